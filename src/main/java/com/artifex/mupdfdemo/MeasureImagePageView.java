/*
 * Specialises ImagePageView for marks that are NewMoveLayouts showing a name label. Rename and
 * removal find a mark by its own index field, not by its position in the list, and act only on the
 * first match.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.ejianli.view.NewMoveLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 实测实量、工序的图纸页：标注是楼层、户等（NewMoveLayout），显示名称；
 * 按index修改名称或删除标注。
 */
public class MeasureImagePageView extends ImagePageView {

    public MeasureImagePageView(Context context, Point parentSize, MuPDFCore core) {
        super(context, parentSize, core);
    }

    /**
     * 页面上的NewMoveLayout标注
     */
    @Override
    public List<NewMoveLayout> getAddViews() {
        // Builds a new filtered list on each call, in the order the marks were added, so changing
        // the returned list does not add or remove marks on the page.
        List<NewMoveLayout> list = new ArrayList<>();
        for (View v : addViews) {
            if (v instanceof NewMoveLayout) {
                list.add((NewMoveLayout) v);
            }
        }
        return list;
    }

    /**
     * 添加显示名称的标注，pageType为标注所在的页面类型（1楼层 2建模 3编码 4、5户 6工序）
     */
    public void addChildView(NewMoveLayout moveLayout, int pageType) {
        if (moveLayout.getChildCount() == 0) {
            // A null name becomes an empty but visible label. The content is built before
            // delegating, so the base addChildView sees a non-empty mark and leaves it as it is.
            buildMarkContent(moveLayout, moveLayout.type, moveLayout.name == null ? "" : moveLayout.name);
        }
        addChildView(moveLayout);
    }

    /**
     * 修改第index个标注的名称和类型
     */
    public void modifyView(int index, String name, int type) {
        for (NewMoveLayout moveLayout : getAddViews()) {
            if (moveLayout.index == index) {
                moveLayout.name = name;
                moveLayout.type = type;
                TextView tv = findText(moveLayout);
                if (tv != null) {
                    // Setting the text also shows the label, which stays hidden on a mark that was
                    // built without text.
                    tv.setText(name);
                    tv.setVisibility(View.VISIBLE);
                }
                requestLayout();
                return;
            }
        }
    }

    private TextView findText(NewMoveLayout moveLayout) {
        // Finds the label as the first TextView under rl_image, following the layout from
        // buildMarkContent, and returns null for a mark built any other way.
        View rl = moveLayout.findViewById(com.mellania.R.id.rl_image);
        if (rl instanceof RelativeLayout) {
            for (int i = 0; i < ((RelativeLayout) rl).getChildCount(); i++) {
                if (((RelativeLayout) rl).getChildAt(i) instanceof TextView) {
                    return (TextView) ((RelativeLayout) rl).getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * 删除第index个标注
     */
    public void removeIndex(int index) {
        for (NewMoveLayout moveLayout : getAddViews()) {
            if (moveLayout.index == index) {
                // Passing the view makes removeData ignore the tag.
                removeData(moveLayout, null);
                return;
            }
        }
    }
}
