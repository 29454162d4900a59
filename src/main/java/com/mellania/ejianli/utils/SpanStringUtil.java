package com.mellania.ejianli.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.mellania.R;

/**
 * 功能：字符串设置可点击
 */
public class SpanStringUtil {

    /**
     * Builds blue + tip + black. For example, "Tom" + ": " + "hi" gives "Tom: hi", with the blue
     * click and colour on 0–3 and the black ones on 3–7, tip included. blueString must be
     * non-null; a null blackString shows as the text "null".
     */
    public static SpannableStringBuilder setClick(Context context, String blueString, String tipString, String blackString, View.OnClickListener blueListener, View.OnClickListener blackListener) {
        UtilLog.i("tag", blueString + "----" + tipString + "----" + blackString);
        // A missing tip, or one containing "null" anywhere, is shown as ": ".
        if (tipString == null || (tipString != null && tipString.contains("null"))) {
            tipString = ": ";
        }
        SpannableStringBuilder style = new SpannableStringBuilder(blueString + tipString + blackString);
        style.setSpan(new Clickable(context, blueListener), 0, blueString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new Clickable(context, blackListener), blueString.length(), (blueString + tipString + blackString).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.bg_blue)), 0, blueString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_black)), blueString.length(), (blueString + tipString + blackString).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    public static class Clickable extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener click;
        private Context context;

        public Clickable(Context context, View.OnClickListener listener) {
            this.context = context;
            this.click = listener;
        }

        @Override
        public void onClick(View view) {
            // The listener given to the constructor must be non-null, or a click throws.
            click.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the superclass link styling but drops its underline.
            ds.setUnderlineText(false);
        }
    }

}
