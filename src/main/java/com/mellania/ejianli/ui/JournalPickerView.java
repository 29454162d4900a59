/*
 * A scrolling picker of strings built on LoopView. setData copies the given strings into its own
 * list and hands that list to LoopView. The same list turns an index back into text, both for
 * setSelected(String) and for the selection callback. setData therefore has to run before
 * selecting by text.
 */
package com.mellania.ejianli.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.mellania.ejianli.view.wheelView.LoopView;
import com.mellania.ejianli.view.wheelView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动选择一项文字（年、月、省市区等），滚动停下后回调onSelectListener.onSelect(选中的文字)
 */
public class JournalPickerView extends LoopView {

    /**
     * The picker's own copy of the items; indices coming from LoopView are mapped back to text
     * through it, so it must match what setItems was given.
     */
    private final List<String> data = new ArrayList<>();

    public JournalPickerView(Context context) {
        super(context);
        // Both constructors call setNotLoop, so every instance gets the same setup whichever
        // constructor layout inflation uses.
        setNotLoop();
    }

    public JournalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNotLoop();
    }

    public void setData(List<String> list) {
        // Clears first and then copies, so setData(null) after three items leaves the picker with
        // no items instead of the old three.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        setItems(data);
    }

    /**
     * 选中第index项（不回调）
     */
    public void setSelected(int index) {
        // The index goes to LoopView unchecked; callers keep it within 0 to size minus 1.
        setInitPosition(index);
    }

    /**
     * 选中文字为text的一项（不回调），没有这一项时不变
     */
    public void setSelected(String text) {
        // indexOf uses equals and returns the first match; for example, with data ["A","B","B"],
        // the text "B" selects index 1.
        int index = data.indexOf(text);
        if (index >= 0) {
            setSelected(index);
        }
    }

    public int getSelectIndex() {
        // Returns LoopView's selected index; the list given to setData turns it back into text.
        return getSelectedItem();
    }

    /**
     * A null listener is accepted, and selections are then dropped by the wrapper below.
     */
    public void setOnSelectListener(final onSelectListener listener) {
        setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index is checked against the stored list, so an index out of range, for
                // example after setData emptied the list, is ignored instead of throwing.
                if (listener != null && index >= 0 && index < data.size()) {
                    listener.onSelect(data.get(index));
                }
            }
        });
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
