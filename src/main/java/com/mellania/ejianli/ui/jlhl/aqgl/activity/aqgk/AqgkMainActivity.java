package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.fragment.AqgkMainFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全管控列表页
 */
public class AqgkMainActivity extends BaseActivity {
    private RadioButton rbMyFile;
    private RadioButton rbAllFile;
    private RadioGroup rgFile;
    private ImageView ivAdd;
    private RelativeLayout rlHead;
    private NoScrollViewPager vpReport;
    private FragAdapter fragAdapter;
    private List<Fragment> list = new ArrayList<>();
    private LinearLayout llContent;
    /**
     * This request code marks the result coming back from the node selection page in
     * onActivityResult.
     */
    private static int NEW_TASK = 1;
    private ImageView ivBack;
    private View view_top;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.aqgk_list_activity, R.id.ll_top, R.id.vp_report);
        // The transparent status bar is applied only on API 21 and up. bindViews shows view_top
        // under the same condition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        bindLinstener();
        initData();
    }

    private void bindLinstener() {
        rgFile.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Radio ids map to pager indexes: rb_my_file goes to page 0 and rb_all_file to
                // page 1. These follow the order in which initData adds the fragments.
                switch (checkId) {
                    case R.id.rb_my_file:
                        vpReport.setCurrentItem(0);
                        break;
                    case R.id.rb_all_file:
                        vpReport.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AqgkNodeSelectActivity.class);
                startActivityForResult(intent, NEW_TASK);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        // Chongqing local government units get only the "state_fm" 1 page, with a plain title and
        // no tabs or add button. Every other unit gets page 0 with "state_fm" 0 and page 1 with
        // "state_fm" 1.
        if (ChongQingSign.INSTANCE.isChongqingLocal(this) && Util.isCurrentUnitIsZhengFu(this)) {
            tv_title.setVisibility(View.VISIBLE);
            rgFile.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.GONE);
            rgFile.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.VISIBLE);
            AqgkMainFragment aqgkMainFragment1 = new AqgkMainFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("state_fm", 0);
            aqgkMainFragment1.setArguments(bundle1);
            list.add(aqgkMainFragment1);
        }

        AqgkMainFragment aqgkMainFragment2 = new AqgkMainFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("state_fm", 1);
        aqgkMainFragment2.setArguments(bundle2);
        list.add(aqgkMainFragment2);

        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vpReport.setAdapter(fragAdapter);
        vpReport.setCurrentItem(0);
        // This keeps every page besides the current one loaded. For example, two pages give a
        // limit of 1.
        vpReport.setOffscreenPageLimit(list.size() - 1);
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rbMyFile = (RadioButton) findViewById(R.id.rb_my_file);
        rbAllFile = (RadioButton) findViewById(R.id.rb_all_file);
        rgFile = (RadioGroup) findViewById(R.id.rg_file);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        vpReport = (NoScrollViewPager) findViewById(R.id.vp_report);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //点击新建按钮-回刷
        if (requestCode == NEW_TASK) {
            if (resultCode == RESULT_OK) {
                // A "state" of "1" to "4" is added after the fixed 0. For example, "3" gives [0,
                // 3]. A missing or other value leaves just [0].
                String state = data.getStringExtra("state");
                // Index 0 is the "state_fm" 0 page and index 1 is the "state_fm" 1 page. Both get
                // the same state list.
                AqgkMainFragment aqgkMyFragment = (AqgkMainFragment) list.get(0);
                AqgkMainFragment aqgkAllFragment = (AqgkMainFragment) list.get(1);
                List<Integer> taskStates = new ArrayList<>();
                taskStates.add(0);
                if (state != null) {
                    switch (state) {
                        case 1 + "":
                            taskStates.add(1);
                            break;
                        case 2 + "":
                            taskStates.add(2);
                            break;
                        case 3 + "":
                            taskStates.add(3);
                            break;
                        case 4 + "":
                            taskStates.add(4);
                            break;
                        default:
                            break;
                    }
                }
                aqgkMyFragment.refresh(taskStates);
                aqgkAllFragment.refresh(taskStates);
            }
        }
    }
}
