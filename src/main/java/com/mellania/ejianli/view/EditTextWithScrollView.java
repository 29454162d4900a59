/*
 * Multiline text box for use inside a scrolling parent: while its own text can scroll, it keeps
 * the ancestors from taking the touch stream, so the drag moves the text and not the page.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 放在ScrollView中的多行输入框：内容超出时在输入框内滚动，外层ScrollView不拦截
 */
public class EditTextWithScrollView extends EditText {

    public EditTextWithScrollView(Context context) {
        super(context);
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Text that fits fails both checks, and the parent is left free to scroll the page as
        // usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
