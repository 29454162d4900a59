/*
 * Lets the user pick seals from two pages and hands the picks back to the calling screen. A
 * non-swipeable pager holds two UnitSignatureFragtment pages, built with "2" and "3", and the
 * radio group switches between them. setNumUnit and setNumProject store a count for each page and
 * refresh the submit label. On submit, both pages' checked seals are merged and returned with
 * RESULT_OK, or a toast asks for at least one seal if both counts are zero.
 */
package com.mellania.ejianli.ui.signaturechongqing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.ui.signaturechongqing.fragment.UnitSignatureFragtment;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请电子签章页面
 * 电子签章添加页面
 */

public class ApplyForSignatureActivity extends BaseActivity {


    private RelativeLayout ll_main;
    private ImageView iv_back;
    private RadioGroup rg_title;
    private RadioButton rb_unit;
    private RadioButton rb_project;
    TextView tv_sumbit;
    private NoScrollViewPager vp;
    private List<Fragment> list = new ArrayList<Fragment>();
    private FragAdapter fragAdapter;
    /**
     * Index of the page last chosen by the radio group: 0 or 1.
     */
    private int typeCurue = 0;
    /**
     * Selection counts per page, set only through the setters below; their sum decides whether
     * submit may finish.
     */
    private int numUnit=0;
    private int numProject=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.apply_signature_activity, R.id.ll_main, 0);
        // Views must be bound first because the listeners and the pager setup read these fields.
        bindViews();
        bindListener();
        initView();
    }

    private void initView() {
        UnitSignatureFragtment ustag = new UnitSignatureFragtment("2");
        UnitSignatureFragtment pstag = new UnitSignatureFragtment("3");
        list.add(ustag);
        list.add(pstag);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < list.size(); i++) {
            // Both new fragments are already in the list, so indices 0 and 1 line up with the
            // restored tags.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                list.set(i, restored);
            }
        }
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp.setAdapter(fragAdapter);
        vp.setCurrentItem(0);
    }

    private void bindListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The casts hold because initView fills both slots with UnitSignatureFragtment,
                // either fresh or restored.
                UnitSignatureFragtment ustag = (UnitSignatureFragtment) list.get(0);
                UnitSignatureFragtment pstag = (UnitSignatureFragtment) list.get(1);
                List<GetSealsBean.MsgBean.SealsBean> userChecked = ustag.getUserChecked();
                List<GetSealsBean.MsgBean.SealsBean> userChecked1 = pstag.getUserChecked();
                // The project page's picks are appended to the list returned by the unit page.
                userChecked.addAll(userChecked1);
                // The check uses the stored counters, not the merged list's size.
                if (numProject+numUnit <= 0) {
                    ToastUtils.shortgmsg(activity, "请选中至少一个签章");
                }else {
                    Intent intent = new Intent();
                    // The cast needs the list implementation returned by getUserChecked to be
                    // Serializable, or putExtra cannot take it.
                    intent.putExtra("signature", (Serializable) userChecked);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });


        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any checked id other than rb_unit selects page 1.
                if (i == R.id.rb_unit) {
                    vp.setCurrentItem(0);
                    typeCurue = 0;
                } else {
                    vp.setCurrentItem(1);
                    typeCurue = 1;
                }
            }
        });
    }

    private void bindViews() {
        ll_main = (RelativeLayout) findViewById(R.id.ll_main);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_unit = (RadioButton) findViewById(R.id.rb_unit);
        rb_project = (RadioButton) findViewById(R.id.rb_project);
        tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
    }

    /**
     * Keeps the stored project count, e.g. numUnit 2 with numProject 1 gives the label 完成（3), and
     * a total of 0 gives plain 完成.
     */
    public void setNumUnit(int numUnit) {
        this.numUnit = numUnit;
        int num = numUnit + numProject;
        if (num == 0){
            tv_sumbit.setText("完成");
        }else {
            tv_sumbit.setText("完成（"+num+")");
        }
    }
    /**
     * Same as setNumUnit, but replaces only the project count.
     */
    public void setNumProject(int numProject) {
        this.numProject = numProject;
        int num = numUnit + numProject;
        if (num == 0){
            tv_sumbit.setText("完成");
        }else {
            tv_sumbit.setText("完成（"+num+")");
        }
    }
}
