package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

public class jiafangYdjjHuizongTongjiActivity extends BaseActivity {

    private LinearLayout ll_changgui;
    private View v_changgui_bottom;
    private LinearLayout ll_a;
    private View v_a_bottom;
    private LinearLayout ll_b;
    private View v_b_bottom;
    private LinearLayout ll_jingxingzhong;
    private View v_jingxingzhong_bottom;
    private LinearLayout ll_finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_jiafang_ydjj_huizong_tongji);
        fetchIntent();
        // bindViews must run before bindListeners and initDatas, because both use the bound rows.
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
    }


    private void bindViews() {
        ll_changgui = (LinearLayout) findViewById(R.id.ll_changgui);
        v_changgui_bottom = findViewById(R.id.v_changgui_bottom);
        ll_a = (LinearLayout) findViewById(R.id.ll_a);
        v_a_bottom = findViewById(R.id.v_a_bottom);
        ll_b = (LinearLayout) findViewById(R.id.ll_b);
        v_b_bottom = findViewById(R.id.v_b_bottom);
        ll_jingxingzhong = (LinearLayout) findViewById(R.id.ll_jingxingzhong);
        v_jingxingzhong_bottom = findViewById(R.id.v_jingxingzhong_bottom);
        ll_finished = (LinearLayout) findViewById(R.id.ll_finished);
    }


    private void initDatas() {
        setBaseTitle("月度计价汇总表");


        // Read before the branch but only consulted when the current unit is not jiafang.
        int unit_type = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));

        // Each row is shown or hidden together with its bottom divider so no lone divider line
        // remains. ll_finished has no divider of its own.
        if (Util.isCurrentUnitIsJiafang(context)) {//如果为甲方用甲方的显示方式
            ll_changgui.setVisibility(View.VISIBLE);
            v_changgui_bottom.setVisibility(View.VISIBLE);
            ll_a.setVisibility(View.VISIBLE);
            v_a_bottom.setVisibility(View.VISIBLE);
            ll_jingxingzhong.setVisibility(View.VISIBLE);
            v_jingxingzhong_bottom.setVisibility(View.VISIBLE);
            ll_finished.setVisibility(View.VISIBLE);

            // The jiafang layout shows every row except ll_b and its divider.
            ll_b.setVisibility(View.GONE);
            v_b_bottom.setVisibility(View.GONE);
        } else {
            // unit_type 2 shows the three statistics rows and hides both project summary rows.
            // Type 3 also hides ll_changgui. Any other value leaves visibility as the layout
            // defines it.
            if (unit_type == 2) {
                ll_changgui.setVisibility(View.VISIBLE);
                v_changgui_bottom.setVisibility(View.VISIBLE);
                ll_a.setVisibility(View.VISIBLE);
                v_a_bottom.setVisibility(View.VISIBLE);
                ll_b.setVisibility(View.VISIBLE);
                v_b_bottom.setVisibility(View.VISIBLE);

                ll_jingxingzhong.setVisibility(View.GONE);
                v_jingxingzhong_bottom.setVisibility(View.GONE);
                ll_finished.setVisibility(View.GONE);
            } else if (unit_type == 3) {
                ll_changgui.setVisibility(View.GONE);
                v_changgui_bottom.setVisibility(View.GONE);
                ll_a.setVisibility(View.VISIBLE);
                v_a_bottom.setVisibility(View.VISIBLE);
                ll_b.setVisibility(View.VISIBLE);
                v_b_bottom.setVisibility(View.VISIBLE);

                ll_jingxingzhong.setVisibility(View.GONE);
                v_jingxingzhong_bottom.setVisibility(View.GONE);
                ll_finished.setVisibility(View.GONE);
            }
        }

    }


    private void bindListeners() {

        ll_changgui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row opens the same web view screen, and only the "type" string and title
                // differ. The values are 1 for 总包, 2 for 甲分包 and 3 for 总分包.
                Intent intent = new Intent(context, JiafangYdjjTongjiWebViewActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("title", "月度计价统计表(总包)");
                startActivity(intent);
            }
        });

        ll_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JiafangYdjjTongjiWebViewActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("title", "月度计价统计表(甲分包)");
                startActivity(intent);
            }
        });

        ll_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JiafangYdjjTongjiWebViewActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("title", "月度计价统计表(总分包)");
                startActivity(intent);
            }
        });


        ll_jingxingzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JiafangYdjjTongjiWebViewActivity.class);
                // The in-progress row sends "5" and the finished row sends "4", out of row order.
                // Keep each value paired with its title when editing.
                intent.putExtra("type", "5");
                intent.putExtra("title", "项目月度计划汇总表(进行中)");
                startActivity(intent);
            }
        });
        ll_finished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JiafangYdjjTongjiWebViewActivity.class);
                intent.putExtra("type", "4");
                intent.putExtra("title", "项目月度计划汇总表(已完成)");
                startActivity(intent);
            }
        });


    }

}
