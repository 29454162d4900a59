/*
 * Floating action button that the user can drag around its parent while its registered child
 * buttons are all hidden. A touch records the raw down point and the button's start position. A
 * move past the touch slop starts a drag, which shifts the button by the raw finger offset. The UP
 * that ends a drag is swallowed, so no click follows. The child list is shared with callers
 * through getButtons, and isDraftable reads it on every move until a drag starts.
 */
package com.mellania.ejianli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * 可拖动的悬浮按钮，带一组登记的子按钮（由AnimationUtil展开/收起）。
 * 子按钮都未显示时（菜单收起）才能拖动，isDraftable返回此状态；拖动结束不触发点击。
 */
public class FloatingDraftButton extends FloatingActionButton {

    /**
     * Registered child buttons. Null and repeats are never added, and getButtons hands out this
     * same list rather than a copy.
     */
    private final ArrayList<FloatingActionButton> buttons = new ArrayList<>();
    private final int touchSlop;
    private float downRawX, downRawY;
    private float startX, startY;
    private boolean dragging;

    public FloatingDraftButton(Context context) {
        this(context, null);
    }

    public FloatingDraftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 登记一个子按钮
     */
    public void registerButton(FloatingActionButton button) {
        if (button != null && !buttons.contains(button)) {
            buttons.add(button);
        }
    }

    public void removeButton(FloatingActionButton button) {
        // The button is set GONE even if it was never registered.
        buttons.remove(button);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    public ArrayList<FloatingActionButton> getButtons() {
        return buttons;
    }

    public int getButtonSize() {
        return buttons.size();
    }

    /**
     * 子按钮都没有显示（菜单收起）时为true，此时可以拖动
     */
    public boolean isDraftable() {
        for (FloatingActionButton button : buttons) {
            if (button.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift event-local coordinates.
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downRawX;
                float dy = ev.getRawY() - downRawY;
                // The collapsed-menu check runs only until a drag starts. Once dragging, a menu
                // that opens does not stop the drag.
                if (!dragging && isDraftable() && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging && getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // The new position is start plus finger offset, clamped to the parent. For
                    // example, a parent 1080 px wide, a button 150 px wide, start 900 and dx 100
                    // give min(1000, 930) = 930.
                    setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Returning without calling super ends the gesture with no click, and
                // setPressed(false) clears the pressed look left from the DOWN that super did see.
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
