package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitTypes;
import com.mellania.ejianli.ui.register.CustomUserTitleActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

//开发商级别
public class DeveloperClass extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_group_company_user)
    private TextView tv_group_company_user;//集团公司
    @ViewInject(R.id.tv_city_company_user)
    private TextView tv_city_company_user;//城市公司
    @ViewInject(R.id.tv_project_company_user)
    private TextView tv_project_company_user;//项目公司
    @ViewInject(R.id.iv_arrow9)
    private ImageView iv_arrow9;//向右的箭头
    @ViewInject(R.id.iv_arrow8)
    private ImageView iv_arrow8;
    @ViewInject(R.id.iv_arrow7)
    private ImageView iv_arrow7;
    @ViewInject(R.id.ll_group_company_user)
    private LinearLayout ll_group_company_user;//集团公司控件
    @ViewInject(R.id.ll_city_company_user)
    private LinearLayout ll_city_company_user;//城市公司控件
    @ViewInject(R.id.ll_project_company_user)
    private LinearLayout ll_project_company_user;//项目公司控件
    private String mLevel;
    private String addAccount;
    @ViewInject(R.id.ll_registed_title)
    private LinearLayout ll_registed_title;//类型头布局
    @ViewInject(R.id.tv_registered)
    private TextView tv_registered;//注册提示语句
    private GetUnitTypes getUnitTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_developer_class);
        // The extras must be read before initData, which builds the labels from getUnitTypes and
        // uses the fallbacks when it is null or empty.
        fetchIntent();
        // Injection binds the annotated fields to views in the layout set just above. It has to
        // run before initClick and initData, which use those fields.
        ViewUtils.inject(this, this);
        initClick();
        initData();
    }

    private void initData() {
        if (Util.isEpc(context)) {
            setBaseTitle("EPC工程总承包");
        } else {
            setBaseTitle("开发商级别");
        }
        // Server names replace the labels only for unit_type_id "1", "7" and "8"; other ids are
        // ignored. A row whose id is absent from the list keeps the text from the layout.
        if (getUnitTypes != null && getUnitTypes.unitTypes != null && getUnitTypes.unitTypes.size() > 0) {
            for (int i = 0; i < getUnitTypes.unitTypes.size(); i++) {
                if ("1".equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
                    tv_group_company_user.setText(getUnitTypes.unitTypes.get(i).unit_type_name);
                } else if ("7".equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
                    tv_city_company_user.setText(getUnitTypes.unitTypes.get(i).unit_type_name);
                } else if ("8".equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
                    tv_project_company_user.setText(getUnitTypes.unitTypes.get(i).unit_type_name);
                }
            }
        } else {
            // The fallback labels differ for EPC, matching the title chosen above.
            if (Util.isEpc(context)) {
                tv_group_company_user.setText("总公司");
                tv_city_company_user.setText("城市公司");
                tv_project_company_user.setText("事业部/项目部");
            } else {
                tv_group_company_user.setText("集团公司");
                tv_city_company_user.setText("城市公司");
                tv_project_company_user.setText("项目公司");
            }
        }
        // The default "" keeps mLevel non-null for the equals checks in onClick.
        mLevel = SpUtils.getInstance(getApplicationContext()).get("userlevel", "");

    }

    /**
     * 获取Intent传过来的数据
     */
    private void fetchIntent() {
        addAccount = getIntent().getStringExtra("addAccount");
        getUnitTypes = (GetUnitTypes) getIntent().getSerializableExtra("getUnitTypes");
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        ll_group_company_user.setOnClickListener(this);//集团公司
        ll_city_company_user.setOnClickListener(this);//城市公司
        ll_project_company_user.setOnClickListener(this);//项目公司
    }

    /**
     * 控件的点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_group_company_user://总公司
                intent = new Intent();
                // Level "10" opens CompanyRegistedActivity with only unit_type_id. Other levels go
                // to CustomUserTitleActivity with the label text and addAccount.
                if (mLevel.equals("10")) {
                    intent.setClass(this, CompanyRegistedActivity.class);
                } else {
                    intent.setClass(this, CustomUserTitleActivity.class);
                    intent.putExtra("unit_type_name", tv_group_company_user.getText().toString());
                    intent.putExtra("addAccount", addAccount);
                }
                // These ids match the ones initData uses to label each row.
                intent.putExtra("unit_type_id", "1");
                startActivity(intent);
                break;
            case R.id.ll_city_company_user://城市公司
                intent = new Intent();
                if (mLevel.equals("10")) {
                    intent.setClass(this, CompanyRegistedActivity.class);
                } else {
                    intent.setClass(this, CustomUserTitleActivity.class);
                    // Each deeper row also passes the labels of the rows above it. City sends the
                    // group and city labels, and project sends all three.
                    intent.putExtra("unit_type_name", tv_group_company_user.getText().toString());
                    intent.putExtra("unit_type_name_city", tv_city_company_user.getText().toString());
                    intent.putExtra("addAccount", addAccount);
                }
                intent.putExtra("unit_type_id", "7");
                startActivity(intent);
                break;
            case R.id.ll_project_company_user://项目公司

                intent = new Intent();
                if (mLevel.equals("10")) {
                    intent.setClass(this, CompanyRegistedActivity.class);
                } else {
                    intent.setClass(this, CustomUserTitleActivity.class);
                    intent.putExtra("unit_type_name", tv_group_company_user.getText().toString());
                    intent.putExtra("unit_type_name_city", tv_city_company_user.getText().toString());
                    intent.putExtra("unit_type_name_project", tv_project_company_user.getText().toString());
                    intent.putExtra("addAccount", addAccount);
                }
                intent.putExtra("unit_type_id", "8");
                startActivity(intent);
                break;
        }
    }

}
