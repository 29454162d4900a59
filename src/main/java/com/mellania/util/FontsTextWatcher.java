/*
 * Restyles an EditText after every edit by replacing its content with the span-decorated text from
 * FontsUtil.backString, then hands the plain string to the subclass's afterTextChanged(String).
 * The isset flag marks the watcher's own setText call, so the callbacks that call triggers return
 * early instead of recursing.
 */
package com.mellania.util;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class FontsTextWatcher implements TextWatcher {
    private EditText mEditText;
    public boolean isset = false;
    private Activity activity;
    public String mString = "";
    String  mStringOriginal= "";
    public   int position = 0;

    public FontsTextWatcher(EditText editText, Activity activity) {
        mEditText = editText;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (isset) {

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (isset) {
            return;
        }
        if (0 == mString.length()) {
            mString = s.toString();
        } else {
            mString = s.toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isset) {
            return;
        }
        isset = true;
        // The cursor position is read before setText and restored after it, because replacing the
        // text moves the cursor.
        int postion = mEditText.getSelectionStart();
        mEditText.setText(FontsUtil.getInstance(activity).backString(mString));
        mEditText.setSelection(postion);
        isset = false;
        afterTextChanged(mString);

    }

    public abstract void afterTextChanged(String s);
}
