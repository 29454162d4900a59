/*
 * Opens or closes the child buttons of a FloatingDraftButton by moving them along the Y axis for
 * DURATION milliseconds. Opening places each child at the main button's centre and lifts it by a
 * running total of heights plus an 8dp gap. Closing slides the children back and hides them when
 * the animation ends. slideButtons picks the direction from isDraftable.
 */
package com.mellania.ejianli.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellania.ejianli.view.FloatingDraftButton;

import java.util.ArrayList;

/**
 * 悬浮菜单按钮的展开和收起动画
 */
public class AnimationUtil {

    private static final long DURATION = 200;

    /**
     * 菜单收起时展开，展开时收起
     */
    public static void slideButtons(Context context, FloatingDraftButton floatingDraftButton) {
        // isDraftable being true means the menu is shut, so this branch opens it.
        if (floatingDraftButton.isDraftable()) {
            openButtons(context, floatingDraftButton);
        } else {
            closeButtons(context, floatingDraftButton);
        }
    }

    /**
     * 把登记的子按钮依次排在主按钮上方并显示出来
     */
    private static void openButtons(Context context, FloatingDraftButton floatingDraftButton) {
        ArrayList<FloatingActionButton> buttons = floatingDraftButton.getButtons();
        float gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        float offset = 0;
        for (FloatingActionButton button : buttons) {
            // cancel runs first, so a close animation still in flight ends, and its listener hides
            // the button, before setVisibility makes the button visible again. setListener(null)
            // below then drops that listener, so the end of the open animation does not hide the
            // button.
            button.animate().cancel();
            button.setX(floatingDraftButton.getX() + (floatingDraftButton.getWidth() - button.getWidth()) / 2f);
            button.setY(floatingDraftButton.getY() + (floatingDraftButton.getHeight() - button.getHeight()) / 2f);
            button.setTranslationY(0);
            button.setVisibility(View.VISIBLE);
            // The offset adds up across buttons. With 56px buttons and 8dp equal to 16px, the
            // first button rises 72px and the second 144px. A button with no measured height yet
            // uses the main button's height.
            offset += (button.getHeight() > 0 ? button.getHeight() : floatingDraftButton.getHeight()) + gap;
            button.animate().translationY(-offset).setDuration(DURATION).setListener(null).start();
        }
    }

    /**
     * 把子按钮收回主按钮的位置并隐藏
     */
    public static void closeButtons(Context context, FloatingDraftButton floatingDraftButton) {
        for (final FloatingActionButton button : floatingDraftButton.getButtons()) {
            // Buttons that are already hidden are skipped, so closing twice starts no extra
            // animations.
            if (button.getVisibility() != View.VISIBLE) {
                continue;
            }
            button.animate().cancel();
            // The button becomes GONE only when the slide back to translationY 0 ends, so it stays
            // visible while it moves.
            button.animate().translationY(0).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    button.setVisibility(View.GONE);
                }
            }).start();
        }
    }
}
