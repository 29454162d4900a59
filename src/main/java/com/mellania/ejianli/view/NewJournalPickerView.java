/*
 * JournalPickerView with the same two constructors and no behavior of its own, so it is used
 * exactly like its parent.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mellania.ejianli.ui.JournalPickerView;

/**
 * 上下滚动选择一项文字（年、月、周），用法同JournalPickerView
 */
public class NewJournalPickerView extends JournalPickerView {

    public NewJournalPickerView(Context context) {
        super(context);
    }

    public NewJournalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
