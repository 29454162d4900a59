// Stands in for com.hyphenate.easeui.ui.EaseConversationListFragment of the EaseUI source module
// (never published as an artifact; the app's copy was customised with a notice entry): an androidx
// Fragment built in code: title bar, the notice entry (notice_main with its red point
// iv_notice_point) and the conversation list, refreshed on resume.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.EaseTitleBar;

public class EaseConversationListFragment extends EaseBaseFragment {
    protected EaseConversationList conversationListView;
    /** 通知入口 */
    protected LinearLayout notice_main;
    /** 通知入口上的小红点 */
    protected ImageView iv_notice_point;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(inflater.getContext());
        titleBar.setLeftLayoutVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        notice_main = new LinearLayout(inflater.getContext());
        notice_main.setOrientation(LinearLayout.HORIZONTAL);
        notice_main.setGravity(Gravity.CENTER_VERTICAL);
        notice_main.setPadding(24, 24, 24, 24);
        TextView notice = new TextView(inflater.getContext());
        notice.setText("通知");
        notice.setTextColor(Color.BLACK);
        notice_main.addView(notice);
        iv_notice_point = new ImageView(inflater.getContext());
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(Color.RED);
        point.setSize(16, 16);
        iv_notice_point.setImageDrawable(point);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(16, 16);
        pointParams.leftMargin = 8;
        notice_main.addView(iv_notice_point, pointParams);
        root.addView(notice_main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        conversationListView = new EaseConversationList(inflater.getContext());
        root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setUpView() {
        conversationListView.refresh();
    }

    /**
     * 刷新会话列表
     */
    public void refresh() {
        if (conversationListView != null) {
            conversationListView.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
