package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.mellania.R;
import com.mellania.ejianli.base.project.CusotomSpecificationActivity;
import com.mellania.ejianli.base.project.ReferenceDataActivity;
import com.mellania.ejianli.utils.Util;

/**
 * 参考资料
 */
public class ReferenceMaterialActivity extends BaseActivity {


    private ScrollView sv;
    private ImageView iv_guicheng;
    private ImageView iv_zidingyi;
    private ImageView iv_ziliaobiaozhun;
    private Handler handler = new Handler();
    private String system;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_reference_material);

        // fetchIntent runs first so that initData finds "title" already set. bindViews runs before
        // bindListeners and initData because both use the view fields.
        fetchIntent();
        bindViews();
        bindListeners();

        initData();

        // 浏览记录添加
        browseRecordAdd("53");
    }

    private void initData() {
        // A missing or empty "title" extra falls back to the default heading.
        setBaseTitle(TextUtils.isEmpty(title) ? "参考资料" : title);
        Util.resizeImageHeight(this, iv_guicheng, R.drawable.ckzl_gggf);
        Util.resizeImageHeight(this, iv_zidingyi, R.drawable.ckzl_custom);
        Util.resizeImageHeight(this, iv_ziliaobiaozhun, R.drawable.ckzl_zlbz);

        // Posted to the main thread so the scroll runs after onCreate and the image resizing have
        // finished, which leaves the page at its top.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void bindViews() {
        sv = (ScrollView) findViewById(R.id.sv);
        iv_guicheng = (ImageView) findViewById(R.id.iv_guicheng);
        iv_zidingyi = (ImageView) findViewById(R.id.iv_zidingyi);
        iv_ziliaobiaozhun = (ImageView) findViewById(R.id.iv_ziliaobiaozhun);
    }

    private void bindListeners() {
        // 规程规范
        iv_guicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReferenceDataActivity.class);
                startActivity(intent);
            }
        });

        // 自定义标准
        iv_zidingyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CusotomSpecificationActivity.class);
                startActivity(intent);
            }
        });

        // 资料标准
        iv_ziliaobiaozhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StandardDataActivity.class);
                // "system" is passed on exactly as received and is null when the launching intent
                // had no such extra.
                intent.putExtra("system", system);
                startActivity(intent);
            }
        });
    }

    private void fetchIntent() {
        system = getIntent().getStringExtra("system");
        title = getIntent().getStringExtra("title");
    }

}
