package com.mellania.ejianli.ui.mypager;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

public class DhytVersionActivity extends BaseActivity {

    private LinearLayout ll_title;
    private LinearLayout ll_content;
    private ImageView iv_back;
    private TextView tv_version;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_dhyt_version, R.id.ll_title, R.id.ll_content);
        bindViews();
        bindListener();

        getData();
    }

    private void bindListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the label and versionName of this app's own package. If the package lookup fails, the
     * text stays "未知版本".
     */
    private void getData() {
        // 通过PackageManager获取应用名和版本号
        PackageManager pm = context.getPackageManager();
        String appName = context.getApplicationInfo().loadLabel(pm).toString();
        String versionName = "未知版本";
        try {
            // The + "" turns a null versionName into the text "null" instead of throwing.
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        // No separator is added: app name "X" with version "1.2.0" shows "X1.2.0版本".
        tv_version.setText(appName + versionName + "版本");
        tv_title.setText("欢迎使用" + appName);
    }

    private void bindViews() {
        tv_version = (TextView) findViewById(R.id.tv_version);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

}
