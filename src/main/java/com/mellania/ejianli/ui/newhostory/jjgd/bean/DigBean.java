/*
 * Pairs a file path with a name that an attached TextWatcher copies from an input field's text on
 * every edit.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import android.text.Editable;
import android.text.TextWatcher;
import java.io.Serializable;

public class DigBean implements Serializable {
    public String file_path;
    public String file_name;
    /** 行内文件名输入框的监听：输入即为该文件的补充文件名 */
    public transient TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit replaces file_name with the whole current text. The watcher is transient,
            // so it is null on a deserialized copy.
            file_name = s.toString();
        }
    };
}
