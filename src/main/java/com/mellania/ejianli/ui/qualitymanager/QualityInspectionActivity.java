package com.mellania.ejianli.ui.qualitymanager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists inspection records in a pager. Outside a ShenJi unit there are two pages, index 0 built
 * with "1" and index 1 with "2", switched by btn_left and btn_right. In a ShenJi unit only the "2"
 * page exists, and a plain title replaces the button bar.
 */
public class QualityInspectionActivity extends BaseActivity {

    private static final int NEW_INSPECTION = 1;
    private String model;
    private ImageView iv_back;
    private ImageView iv_more;
    private MainViewPager view_pager;
    private List<Fragment> fragments = new ArrayList<>();
    private VpContentAdapter vpContentAdapter;
    private String token;
    private Button btn_left;
    private Button btn_right;
    private QualityJFInspectionFragment allFragment;
    private QualityJFInspectionFragment myFragment;
    private String unit_type;
    private TextView tv_title;
    private LinearLayout ll_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_quality_inspection, R.id.rl_top, R.id.view_pager);
        // Must run before initViewPager, which passes model to each fragment. A missing extra
        // leaves model null.
        fetchIntent();
        bindView();
        setListener();
        // Starts with the left button selected to match page 0, which initViewPager shows at the
        // end.
        initData();
        initViewPager();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(this).getString("token", "");
        unit_type = SpUtils.getInstance(this).getString("unit_type", "");
        model = getIntent().getStringExtra("model");
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    private void initData() {
        btn_left.setSelected(true);
        btn_left.setTextColor(getResources().getColor(R.color.font_red));
        btn_right.setSelected(false);
        btn_right.setTextColor(getResources().getColor(R.color.white));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showPop();
                break;
            case R.id.btn_left:
                btn_left.setSelected(true);
                btn_left.setTextColor(getResources().getColor(R.color.font_red));
                btn_right.setSelected(false);
                btn_right.setTextColor(getResources().getColor(R.color.white));
                // Both button cases set opposite states, so exactly one button is selected at a
                // time.
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_right:
                btn_right.setSelected(true);
                btn_right.setTextColor(getResources().getColor(R.color.font_red));
                btn_left.setSelected(false);
                btn_left.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
        }
    }

    public void showPop() {
        PopupWindow pw_order = new PopupWindow(context);
        View view = View.inflate(context, R.layout.pw_company_inspection, null);
        TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        View view_one = view.findViewById(R.id.view_one);
        // ShenJi units cannot add an inspection from this menu. The divider beside the add entry
        // is hidden with it.
        if (Util.isCurrentUnitIsShenJi(context)) {
            tv_add.setVisibility(View.GONE);
            view_one.setVisibility(View.GONE);
        }
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu action dismisses the popup before starting the next screen.
                pw_order.dismiss();
                Intent intent = new Intent(context, NewQualityInspectionActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("internallyPiloting", "1");
                intent.putExtra("task_type", "0");
                startActivityForResult(intent, NEW_INSPECTION);
            }
        });

        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, InspectionYearFileActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_order.dismiss();
                Intent intent = new Intent(context, InspectionSearchActivity.class);
                intent.putExtra("model", model);
                intent.putExtra("task_type", "0");
                startActivity(intent);
            }
        });

        pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_order.setContentView(view);
        //点击外部消失
        pw_order.setBackgroundDrawable(new BitmapDrawable());
        //获取焦点
        pw_order.setFocusable(true);
        //设置可以点击
        pw_order.setOutsideTouchable(true);
        //设置动画
        pw_order.setAnimationStyle(R.style.AnimationPreview);
        //更多
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24 the popup hangs under iv_more. From API 24 it is placed at a fixed
            // offset of 16 and 190 pixels from the window's top-right corner. The offset is in
            // pixels, so the spot shifts with screen density.
            pw_order.showAsDropDown(iv_more, 0, 0);
        } else {
            //7.0
            pw_order.showAtLocation(iv_more, Gravity.TOP | Gravity.RIGHT, 16, 190);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViewPager() {

        if (Util.isCurrentUnitIsShenJi(context)) {
            allFragment = new QualityJFInspectionFragment("2", model);
            tv_title.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.GONE);

            // model "3" gets the first title. Any other value, including null, gets the second.
            if ("3".equals(model)) {
                tv_title.setText("隐患排查");
            } else {
                tv_title.setText("巡查检查");
            }
        } else {
            tv_title.setVisibility(View.GONE);
            ll_title.setVisibility(View.VISIBLE);
            // List order is page order: the "1" page is added first, so it sits at index 0 and "2"
            // at index 1.
            myFragment = new QualityJFInspectionFragment("1", model);
            allFragment = new QualityJFInspectionFragment("2", model);
            fragments.add(myFragment);
        }
        fragments.add(allFragment);
        // The fragments list must be complete before the adapter is set. getCount reads its size,
        // 1 or 2, directly, and the list is not changed afterwards.
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);
        view_pager.setCurrentItem(0);
    }

    /**
     * Pages come straight from the activity's fragments list. FragmentPagerAdapter keeps created
     * fragments in the FragmentManager, so getItem is used only when the manager has no fragment
     * for that position yet.
     */
    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg) {
            return fragments.get(arg);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
