package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.ComplainHistoryActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.FromTypeSelectUnitActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.NewComplainActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.WorkSalaryActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Four-tile salary page. Only the top two tiles start anything: top-left for every role, top-right
 * by role.
 */
public class LightWorkerSalaryActivity extends BaseActivity {

    private LinearLayout ll_left_top, ll_right_bottom, ll_right_top, ll_left_bottom;
    /**
     * Request code for the unit picker; the chosen unit is read back in onActivityResult.
     */
    private static final int SELECT_UNIT = 1;

    private String project_personality_ui;
    private View view_top;
    private ImageView iv_back;
    private String user_level;
    private String system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_light_worker_salary, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();
        setListener();
    }

    /**
     * Same preference reads as LightMeetingNoticeActivity. A missing "sytem" value becomes "-1"
     * and fails both role checks.
     */
    private void fetchIntent() {
        project_personality_ui = SpUtils.getInstance(this).getString("project_personality_ui", "");
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
        system = SpUtils.getInstance(this).getInt("sytem", -1) + "";
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);

        ll_left_top = (LinearLayout) findViewById(R.id.ll_left_top);
        ll_right_top = (LinearLayout) findViewById(R.id.ll_right_top);
        ll_left_bottom = (LinearLayout) findViewById(R.id.ll_left_bottom);
        ll_right_bottom = (LinearLayout) findViewById(R.id.ll_right_bottom);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_left_top.setOnClickListener(this);
        ll_right_top.setOnClickListener(this);
        ll_left_bottom.setOnClickListener(this);
        ll_right_bottom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_left_top:// 左上角劳务工资【甲方现场监督岗】 【时工方劳务员】
                startActivity(new Intent(context, WorkSalaryActivity.class));
                break;
            case R.id.ll_right_top:// 右上角【甲方现场监督岗】 【时工方劳务员】
                // Under isJiaLight a unit is picked first (unitKinds "2,3") and its complaint
                // history opened afterwards. The labour role goes straight to a new complaint.
                if (isJiaLight()) {
                    Intent intent1 = new Intent(this,
                            FromTypeSelectUnitActivity.class);
                    intent1.putExtra("unitKinds", "2,3");
                    startActivityForResult(intent1, SELECT_UNIT);
                } else if (isLabourLight()) {
                    startActivity(new Intent(this, NewComplainActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_UNIT: {
                // Cancelling the picker opens nothing.
                if (resultCode == RESULT_OK) {
                    String unit_name = data.getStringExtra("unit_name");
                    String unit_id = data.getStringExtra("unit_id");
                    Intent intent = new Intent(this, ComplainHistoryActivity.class);
                    intent.putExtra("search", "0");
                    intent.putExtra("unit_name", unit_name);
                    intent.putExtra("unit_id", unit_id);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    public boolean isJiaLight() {
        return Util.isCurrentUnitIsJiafang(context) && "1".equals(project_personality_ui) && "2".equals(system);
    }

    public boolean isLabourLight() {
        return Util.isCurrentUnitIsShigongfang(context) && "1".equals(project_personality_ui) && "2".equals(system) && "5".equals(user_level);
    }
}
