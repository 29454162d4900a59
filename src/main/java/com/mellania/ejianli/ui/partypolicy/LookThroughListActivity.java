package com.mellania.ejianli.ui.partypolicy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * Hosts two tabs. Index 0 is the confirmed list and index 1 is the unconfirmed list, and btnArray
 * and fragmentArray use the same indexes.
 */
public class LookThroughListActivity extends BaseActivity {

    private Button btnBack;
    private LinearLayout linearLayout;
    private TextView textView;
    private String status = "1";
    private Button confirmBtn;
    private Button noConfirmBtn;
    private String party_notice_id;
    private Bundle bundle;
    private Button[] btnArray = new Button[2];
    private Fragment[] fragmentArray = new Fragment[2];
    private LookConfirmFragment lookConfirmFragment;
    private LookNoConfirmFragment lookNoConfirmFragment;
    private int currentShowFragmentIndex = 0;
    private int clickBtnIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_look_through_list, R.id.send_receiver, R.id.fragment_container_ll);
        // fetchIntent must run before initData, which copies party_notice_id into the fragments'
        // Bundle. bindViews must also run before initData, which stores the buttons in btnArray.
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        linearLayout.setVisibility(View.VISIBLE);
        confirmBtn.setSelected(true);
        confirmBtn.setTextColor(Color.RED);
        // Only tab 0 is added here, matching the starting value of currentShowFragmentIndex. The
        // unconfirmed fragment is added on its first click, so its request waits until then.
        showFirtFragemt(lookConfirmFragment);
    }

    private void showFirtFragemt(Fragment frag) {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.add(R.id.fragment_container_ll, frag);
        fTransaction.show(frag);
        fTransaction.commit();
    }

    private void fetchIntent() {
        party_notice_id = getIntent().getStringExtra("party_notice_id");
    }

    private void bindViews() {
        textView = (TextView) this.findViewById(R.id.look_through_list);
        linearLayout = (LinearLayout) this.findViewById(R.id.send_receiver);
        btnBack = (Button) this.findViewById(R.id.btn_back);
        confirmBtn = (Button) this.findViewById(R.id.confirmBtn);
        noConfirmBtn = (Button) this.findViewById(R.id.noConfirmBtn);
    }

    private void initData() {
        bundle = new Bundle();
        // Both fragments share this one Bundle instance. Each reads only party_notice_id and keeps
        // its own fixed status.
        bundle.putString("party_notice_id", party_notice_id);
        bundle.putString("status", status);

        btnArray[0] = confirmBtn;
        btnArray[1] = noConfirmBtn;

        lookConfirmFragment = new LookConfirmFragment();
        lookNoConfirmFragment = new LookNoConfirmFragment();

        lookConfirmFragment.setArguments(bundle);
        lookNoConfirmFragment.setArguments(bundle);
        fragmentArray[0] = lookConfirmFragment;
        fragmentArray[1] = lookNoConfirmFragment;

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmBtn:
                clickBtnIndex = 0;
                confirmBtn.setSelected(true);
                confirmBtn.setTextColor(Color.RED);
                noConfirmBtn.setSelected(false);
                noConfirmBtn.setTextColor(Color.WHITE);
                break;
            case R.id.noConfirmBtn:
                clickBtnIndex = 1;
                noConfirmBtn.setSelected(true);
                noConfirmBtn.setTextColor(Color.RED);
                confirmBtn.setSelected(false);
                confirmBtn.setTextColor(Color.WHITE);
                break;
        }
        // Clicking the tab already shown does nothing, and so does clicking any other view,
        // because clickBtnIndex then still equals the current index.
        if (clickBtnIndex != currentShowFragmentIndex) {
            FragmentManager fManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            // Hiding rather than removing keeps the fragment and its loaded rows, so switching
            // back does not refetch.
            fTransaction.hide(fragmentArray[currentShowFragmentIndex]);
            Fragment fragment = fragmentArray[clickBtnIndex];
            if (!fragment.isAdded()) {
                fTransaction.add(R.id.fragment_container_ll, fragment);
            }
            fTransaction.show(fragment);
            fTransaction.commit();
            btnArray[currentShowFragmentIndex].setSelected(false);
            btnArray[clickBtnIndex].setSelected(true);
            currentShowFragmentIndex = clickBtnIndex;
        }
    }

    private void bindListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
