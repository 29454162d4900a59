/*
 * Lets the user choose one seal from GetSignatureFragtment tabs, whose set depends on the signType
 * extra. Values 2 to 5 show a single tab of type "2", "3", "1" or "4" with the radio group hidden.
 * Any other value shows type "2" and "3" tabs switched by the radio group. The fragments report
 * selections through setUnitChecked and setProjectCheck, which keep only one tab's choice by
 * clearing the other when both reach 1. Submit picks the fragment holding the choice and returns
 * its checked seals as the "signature" extra with RESULT_OK.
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
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.ui.signaturechongqing.fragment.GetSignatureFragtment;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请印章
 */

public class GetSignatureActivity extends BaseActivity {
    private RelativeLayout ll_main;
    private ImageView iv_back;
    private RadioGroup rg_title;
    private RadioButton rb_unit;
    private RadioButton rb_project;
    TextView tv_sumbit;
    private NoScrollViewPager vp;
    private List<Fragment> list = new ArrayList<Fragment>();
    private FragAdapter fragAdapter;
    private int typeCurue = 0;

    private int numCheck = 0;
    /**
     * Selection flags reported by the fragments; only the values 0 and 1 are compared, and submit
     * needs either one above zero.
     */
    private int unitCheck = 0;
    private int projectCheck = 0;

    /**
     * Comes from the caller, defaulting to 0, which gives the two-tab layout.
     */
    private int signType = 0;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.apply_signature_activity, R.id.ll_main, 0);
        // Read before initView, since it decides which fragments go into list.
        signType = getIntent().getIntExtra("signType", 0);
        bindViews();
        bindListener();
        initView();
    }


    private void initView() {
        GetSignatureFragtment ustag = new GetSignatureFragtment("2");
        GetSignatureFragtment pstag = new GetSignatureFragtment("3");
        GetSignatureFragtment mstag = new GetSignatureFragtment("1");
        GetSignatureFragtment msstag = new GetSignatureFragtment("4");
        // Each single-tab case has list size 1, so only index 0 is valid afterwards.
        if (signType == 2) {
            rg_title.setVisibility(View.GONE);
            list.add(ustag);
        } else if (signType == 3) {
            //项目章
            tv_title.setText("项目签章");
            rg_title.setVisibility(View.GONE);
            list.add(pstag);
        } else if (signType == 4) {
            //个人执业章
            tv_title.setText("个人执业章");
            rg_title.setVisibility(View.GONE);
            list.add(mstag);
        } else if (signType == 5) {
            //见证取样章
            tv_title.setText("见证取样章");
            rg_title.setVisibility(View.GONE);
            list.add(msstag);
        } else {
            // Two-tab case: index 0 is the type "2" fragment and index 1 the type "3" one; the
            // checked setters and the submit handler rely on this order.
            tv_title.setVisibility(View.GONE);
            list.add(ustag);
            list.add(pstag);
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

                if (projectCheck > 0 || unitCheck > 0) {
                    // 单一类型页面只有一个页签，项目章取第0个；两个页签时项目章在第1个
                    int tag = 0;
                    // Example: with signType 0 and projectCheck 1, tag is 1 (the second tab). With
                    // signType 3 and projectCheck 1, tag is 0 (the only tab). With unitCheck 1
                    // alone, tag is 0.
                    if (projectCheck == 1) {
                        if (signType != 0) {
                            signType = 0;
                            tag = 0;
                        } else {
                            tag = 1;
                        }
                    } else {
                        tag = 0;
                    }

                    GetSignatureFragtment gstag = (GetSignatureFragtment) list.get(tag);
                    // Only the chosen fragment's seals are returned, unlike the merged list built
                    // by the multi-selection screen.
                    List<UserSealsBean.MsgBean.SealsBean> userChecked = gstag.getUserChecked();

                    Intent intent = new Intent();
                    intent.putExtra("signature", (Serializable) userChecked);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ToastUtils.shortgmsg(activity, "请先选中一个签章");
                }

            }
        });


        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any checked id other than rb_unit selects the second page.
                if (i == R.id.rb_unit) {
                    typeCurue = 0;
                    vp.setCurrentItem(0);

                } else {
                    typeCurue = 1;
                    vp.setCurrentItem(1);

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
        tv_title = (TextView) findViewById(R.id.tv_title);
        vp = (NoScrollViewPager) findViewById(R.id.vp);
    }

    public void setNumId(String numId) {
        // Sets the label to 确定 whatever numId holds.
        tv_sumbit.setText("确定");

    }

    public void setUnitChecked(int num) {
        this.unitCheck = num;
        // When both flags reach 1, the project tab's choice is cleared so the latest unit choice
        // wins; index 1 exists only in the two-tab layout.
        if (unitCheck == 1 && projectCheck == 1) {
            GetSignatureFragtment projectFragment = (GetSignatureFragtment) list.get(1);
            projectFragment.setCheckedFalse();
            projectCheck = 0;
        }
    }

    public void setProjectCheck(int num) {
        this.projectCheck = num;
        // Mirror of setUnitChecked: a new project choice clears the unit tab at index 0 and resets
        // unitCheck.
        if (unitCheck == 1 && projectCheck == 1) {
            GetSignatureFragtment unitFragment = (GetSignatureFragtment) list.get(0);
            unitFragment.setCheckedFalse();
            unitCheck = 0;
        }
    }
}
