package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.SignatureOKFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.WaitSignatureFragment;

import java.util.ArrayList;
import java.util.List;

public class WaterSignatureListActivity extends BaseActivity {


    private ImageView ivBack;
    private RadioButton rbWait;
    private RadioButton rbOk;
    private RadioGroup rgFile;
    private RelativeLayout rlHead;
    private NoScrollViewPager vpSignature;
    private LinearLayout llContent;
    private List<Fragment> list = new ArrayList<>();
    private FragAdapter fragAdapter;
    private SignatureOKFragment mSignatureOKFragment;
    private WaitSignatureFragment mWaitSignatureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_water_signature_list, R.id.rl_head, 0);
        bindView();
        setListenter();
        initDate();
    }

    private void initDate() {
        mSignatureOKFragment = new SignatureOKFragment();
        mWaitSignatureFragment = new WaitSignatureFragment();
        // Order fixes the pages: 0 is the waiting list and 1 is the signed list. The radio
        // listener and onActivityResult rely on this.
        list.add(mWaitSignatureFragment);
        list.add(mSignatureOKFragment);
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vpSignature.setAdapter(fragAdapter);
        vpSignature.setCurrentItem(0);

    }

    private void setListenter() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rgFile.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_wait shows page 1.
                if (checkedId == R.id.rb_wait) {
                    vpSignature.setCurrentItem(0);
                } else {
                    vpSignature.setCurrentItem(1);
                }
            }
        });

    }

    private void bindView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rbWait = (RadioButton) findViewById(R.id.rb_wait);
        rbOk = (RadioButton) findViewById(R.id.rb_ok);
        rgFile = (RadioGroup) findViewById(R.id.rg_file);
        rlHead = (RelativeLayout) findViewById(R.id.rl_head);
        vpSignature = (NoScrollViewPager) findViewById(R.id.vp_signature);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK goes to both fragments so both lists refresh. Request 2 goes
        // only to the signed list on RESULT_OK, or only to the waiting list on result code 123.
        // All other results are dropped.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mSignatureOKFragment.onActivityResult(requestCode, resultCode, data);
            // The activity receives these results first and only passes them on here, so a
            // fragment sees only what this method forwards.
            mWaitSignatureFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                mSignatureOKFragment.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode == 123) {
                mWaitSignatureFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
