package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;

/**
 * EditText with a tap-to-clear icon in the right compound drawable slot. The icon is shown only
 * while the field is focused and non-empty.
 */
public class SearchClearEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * 输入框清空监听器
     */
    private EditNullListener listener;
    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;
    private int inputType;

    public SearchClearEditText(Context context) {
        this(context, null);
    }

    public SearchClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 获取右侧的drawable
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.search_clear);
        }

        // setCompoundDrawables draws with the drawable's own bounds. Without these bounds it would
        // have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only clears while the icon is shown, because the hidden state sets the right
            // drawable to null.
            if (getCompoundDrawables()[2] != null) {
                boolean isClear;
                // The hit zone is the icon plus its drawable padding. Width 300, total right
                // padding 60 and right padding 10 give 240 < x < 290.
                isClear = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isClear) {
                    setText("");
                }
            }
        }

        // The event always goes on to super, whether or not the text was cleared.
        return super.onTouchEvent(event);

    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables, so only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Text set from code while unfocused leaves the icon hidden. Clearing by the icon hides it
        // because the text becomes empty.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        restartRequest = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     * @return
     */
    private Animation shakeAnimation(int counts) {
        // Moves from 0 to 10 px on the x axis. CycleInterpolator(5) over 1000 ms gives five
        // back-and-forth swings in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        super.setOnEditorActionListener(l);
    }

    private boolean restartRequest = true;
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        // event is null for IME actions, so it is checked before reading the key code.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

            // 监听到EditText的editorAction的时候能够进行处理的时候应该消费掉该editorAction
            // 防止重复收到多个editorAction
            handled = true;
        }

        return handled;

    }

    /**
     * 设置输入框清空监听
     *
     * @param listener
     */
    public void setEditNullListener(EditNullListener listener) {
        this.listener = listener;
    }

    // 定义接口
    public interface EditNullListener {
        public void onEditNull();
    }

}
