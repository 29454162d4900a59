package com.mellania.ejianli.ui.dailymanager.reportcheck;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two pages, send at index 0 and receive at index 1, switched by the two top buttons.
 */
public class AppointmentCheckActivity extends BaseActivity {

    private RelativeLayout rl_back;

    private Button btn_send;

    private Button btn_receive;

    private MainViewPager view_pager;

    private View view_top;

    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_appointment_check, R.id.ll_top, R.id.view_pager);
        // The status bar is made transparent only on Lollipop and later, the same condition under
        // which bindViews shows view_top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initViewPager();
    }

    private void initViewPager() {
        // The order added here must match the page indices used in onClick: 0 for btn_send, 1 for
        // btn_receive.
        AppointmentCheckFragment sendFragment = new AppointmentCheckFragment("1", "-1");
        AppointmentCheckParentFragment recievefragment = new AppointmentCheckParentFragment("2");
        fragments.add(sendFragment);
        fragments.add(recievefragment);
        // The fragments must be in the list before the adapter is set, because getCount and
        // getItem read it directly.
        InspectionAdapter adapter = new InspectionAdapter(getSupportFragmentManager());
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        view_pager.setOffscreenPageLimit(0);
        // Highlights btn_send to match page 0, which is shown first.
        selectedButton(btn_send);

    }

    private void fetchIntent() {

    }


    private void bindViews() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_receive = (Button) findViewById(R.id.btn_receive);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }


    }


    private void setListener() {
        rl_back.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_receive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_send:
                selectedButton(btn_send);
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_receive:
                selectedButton(btn_receive);
                view_pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * @描述 设置按钮被选中
     */
    private void selectedButton(Button btn) {
        btn_send.setSelected(false);
        btn_receive.setSelected(false);
        btn_send.setTextColor(getResources().getColor(R.color.white));
        btn_receive.setTextColor(getResources().getColor(R.color.white));
        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.bg_red));
    }

    class InspectionAdapter extends FragmentPagerAdapter {

        public InspectionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initViewPager rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
