/*
 * Shows the project id and project secret passed in through the "cipherBean" intent extra and
 * copies either one to the clipboard when it is tapped. onCreate sets up the layout, then either
 * shows the no-data state or fills the two TextViews and registers this activity as their click
 * listener. onClick copies only for those two view ids, after the base class has handled the
 * click.
 */
package com.mellania.ejianli.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ProjectCipherBean;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * 项目密钥：显示 "cipherBean" 的项目ID和项目密钥，点击复制
 */
public class ProjectCipherActivity extends BaseActivity {

    private TextView tv_project_id;
    private TextView tv_project_secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_project_cipher);
        setBaseTitle("项目密钥");
        tv_project_id = (TextView) findViewById(R.id.tv_project_id);
        tv_project_secret = (TextView) findViewById(R.id.tv_project_secret);
        // The extra must be a ProjectCipherBean.CipherBean; the result is null only when the extra
        // is absent, and then no click listener is ever registered.
        ProjectCipherBean.CipherBean cipherBean = (ProjectCipherBean.CipherBean) getIntent().getSerializableExtra("cipherBean");
        if (cipherBean == null) {
            loadNoData();
            return;
        }
        tv_project_id.setText(cipherBean.projectId);
        tv_project_secret.setText(cipherBean.projectSecret);
        tv_project_id.setOnClickListener(this);
        tv_project_secret.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_project_id || v.getId() == R.id.tv_project_secret) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text currently shown in the tapped view.
            clipboard.setPrimaryClip(ClipData.newPlainText("cipher", ((TextView) v).getText()));
            ToastUtils.shortgmsg(context, "已复制");
        }
    }
}
