package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.StartJDListActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.fragment.AqjsjdSendFragment;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.fragment.AqjsjdWaterFragment;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.StatisticalReportsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全技术交底
 */
public class AqjsjdMainActivity extends BaseActivity {

    private RelativeLayout ll_personnel_title;
    private ImageView iv_back, iv_add;
    private FragAdapter fragAdapter;
    private RadioGroup rg_title;
    private RadioButton rb_faqi, rb_banli;
    private NoScrollViewPager vp;
    private List<Fragment> list;
    private int title_state = 1;
    private int tab_state = 0;
    private int tab_state1 = 6;
    private List<String> tabTitles = new ArrayList<String>();
    private PopupWindow mPopupWindow;
    private TextView mAqjsjdTitle;
    public String comefrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_aqjsjd_main, R.id.ll_personnel_title, 0);
        // Read before net(), which branches on it; this screen compares it with "待办事项" rather than
        // "backlog".
        comefrom = getIntent().getStringExtra("comefrom");
        bindViews();
        // The radio listener is attached before net(), so the setChecked call there also fires it.
        setListener();
        net();
    }


    private void net() {
        // Index 0 is the send fragment and index 1 the water fragment; rb_faqi and rb_banli switch
        // to these indexes.
        list = new ArrayList<Fragment>();

        AqjsjdSendFragment aqjsjdSendFragment = new AqjsjdSendFragment();
        AqjsjdWaterFragment aqjsjdWaterFragment = new AqjsjdWaterFragment();

        list.add(aqjsjdSendFragment);
        list.add(aqjsjdWaterFragment);

        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(fragAdapter);
        if ("待办事项".equals(comefrom)) {
            // Because the radio listener is already attached, checking rb_banli alone moves to
            // page 1. The radio group and add button are then hidden, so the user cannot leave
            // this page.
            rb_banli.setChecked(true);
            mAqjsjdTitle.setVisibility(View.VISIBLE);
            rg_title.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
            aqjsjdWaterFragment.setShowType();
            vp.setCurrentItem(1);
        } else {
            vp.setCurrentItem(0);
        }
    }

    private void setListener() {

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The add button is the only place that opens the popup menu.
                mPopupWindow.showAsDropDown(iv_add);
            }
        });


        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_faqi:
                        vp.setCurrentItem(0);
                        break;
                    case R.id.rb_banli:
                        vp.setCurrentItem(1);

                        break;
                }
            }
        });
    }

    private void bindViews() {
        ll_personnel_title = (RelativeLayout) findViewById(R.id.ll_personnel_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        iv_add = (ImageView) findViewById(R.id.iv_add);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_faqi = (RadioButton) findViewById(R.id.rb_faqi);
        rb_banli = (RadioButton) findViewById(R.id.rb_banli);
        vp = (NoScrollViewPager) findViewById(R.id.vp);

        View jy_popuwindow_view = View.inflate(this, R.layout.popwindow_third_education, null);
        TextView tv_pop_initiate_education = (TextView) jy_popuwindow_view.findViewById(R.id.tv_pop_initiate_education);
        tv_pop_initiate_education.setText(getResources().getString(R.string.start_jd));
        // Both popup items route to this activity's onClick through setOnClickListener(this).
        tv_pop_initiate_education.setOnClickListener(this);

        TextView tv_statistical_report = (TextView) jy_popuwindow_view.findViewById(R.id.tv_pop_statistical_report);
        tv_statistical_report.setOnClickListener(this);
        // The window is not focusable; setOutsideTouchable(true) lets a touch outside it close it.
        mPopupWindow = new PopupWindow(jy_popuwindow_view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setOutsideTouchable(true);
        mAqjsjdTitle = (TextView) findViewById(R.id.tv_aqjsjd_title);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, then the popup items are handled here.
        super.onClick(v);
        switch (v.getId()) {
            // 发起教育
            case R.id.tv_pop_initiate_education:
                if (mPopupWindow != null || mPopupWindow.isShowing()) {
                    // The popup is dismissed before leaving, so it does not stay open over this
                    // activity.
                    mPopupWindow.dismiss();
                }
                startActivity(new Intent(context, StartJDListActivity.class));
                break;

            // 统计报表
            case R.id.tv_pop_statistical_report:
                if (mPopupWindow != null || mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                Intent intent = new Intent(this, StatisticalReportsActivity.class);
                intent.putExtra("fromPage", "safetyreport");
                startActivity(intent);
                break;

        }
    }
}
