// Stands in for the base fragment of the EaseUI source module (never published as an artifact):
// an androidx Fragment with the title bar, which runs initView() and then setUpView() once its
// activity is created.
package com.hyphenate.easeui.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hyphenate.easeui.widget.EaseTitleBar;

public abstract class EaseBaseFragment extends Fragment {
    protected EaseTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 设置数据和监听
     */
    protected abstract void setUpView();
}
