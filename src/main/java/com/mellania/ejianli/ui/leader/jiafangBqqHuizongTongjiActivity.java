package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;

public class jiafangBqqHuizongTongjiActivity extends BaseActivity {


    private LinearLayout ll_jingxingzhong;
    private LinearLayout ll_confirmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_jiafang_bqq_huizong_tongji);
        fetchIntent();
        // Views must be bound before bindListeners attaches click handlers to them.
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
    }


    private void bindViews() {
        ll_jingxingzhong = (LinearLayout) findViewById(R.id.ll_jingxingzhong);
        ll_confirmed = (LinearLayout) findViewById(R.id.ll_confirmed);
    }


    private void initDatas() {
        setBaseTitle("变洽签汇总表");


    }


    private void bindListeners() {

        // 项目变洽签汇总表(进行中)
        ll_jingxingzhong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read at click time, so the currently stored group id is used. With nothing
                // stored the query becomes "project_group_id=&condition=1".
                String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                // condition picks the table state: 1 for in progress here, 2 for confirmed below.
                // For example, group id "12" gives "...?project_group_id=12&condition=1".
                String url = ConstantUtils.getBqqSummaryTable + "?project_group_id=" + project_group_id + "&condition=" + 1;
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "项目变洽签汇总表(进行中)");
                // Both rows set isAddToken to true for BaseShowWebViewActivity.
                intent.putExtra("isAddToken", true);
                startActivity(intent);
            }
        });

        // 项目变洽签汇总表(已确认)
        ll_confirmed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

                String url = ConstantUtils.getBqqSummaryTable + "?project_group_id=" + project_group_id + "&condition=" + 2;
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "项目变洽签汇总表(已确认)");
                intent.putExtra("isAddToken", true);
                startActivity(intent);
            }
        });

    }

}
