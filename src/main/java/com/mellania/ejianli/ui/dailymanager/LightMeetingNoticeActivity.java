package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.details.PagerModel;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.bean.BackCountBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformListActivity;
import com.mellania.ejianli.ui.safemanager.KinTaiAnnounceActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

/**
 * Three-tile entry page whose icons, badge counts and click targets depend on which role check
 * passes. When neither passes, the tiles keep their layout icons and do nothing on click.
 */
public class LightMeetingNoticeActivity extends BaseActivity {
    private RelativeLayout rl_left_top, rl_right_top;
    private LinearLayout ll_left_bottom, ll_right_bottom;
    private View view_line_bottom;
    private ImageView iv_right_top, iv_left_top, iv_left_bottom, iv_back;
    private View view_top;
    private String project_personality_ui;
    private TextView tv_left_top_count, tv_title, tv_right_top_count;
    private BackCountBean backCountBean;
    private String project_group_name;
    private String user_level;
    private String system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_light_meeting_notice, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Preferences must be read before initData and getBackCountData, because the role checks
        // read project_personality_ui, system and user_level.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getBackCountData();
    }

    /**
     * The labour role shifts the icons one slot left and shows no bottom-left tile. Its icon is
     * cleared with resource 0, and the divider goes INVISIBLE, which keeps its space unlike GONE.
     */
    private void initData() {
        if (isJiaLight()) {//甲方现场监督岗
            iv_left_top.setBackgroundResource(R.drawable.light_build_icon1);
            iv_right_top.setBackgroundResource(R.drawable.light_build_icon2);
            iv_left_bottom.setBackgroundResource(R.drawable.light_build_icon3);
            view_line_bottom.setVisibility(View.VISIBLE);
        } else if (isLabourLight()) {// 时工方劳务员
            iv_left_top.setBackgroundResource(R.drawable.light_build_icon2);
            iv_right_top.setBackgroundResource(R.drawable.light_build_icon3);
            iv_left_bottom.setBackgroundResource(0);
            view_line_bottom.setVisibility(View.INVISIBLE);
        }

    }

    private void fetchIntent() {
        project_group_name = getIntent().getStringExtra("project_group_name");
        project_personality_ui = SpUtils.getInstance(this).getString("project_personality_ui", "");
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
        // Stored as an int but compared as a string. A missing "sytem" value becomes "-1", which
        // fails both role checks.
        system = SpUtils.getInstance(this).getInt("sytem", -1) + "";
    }

    private void bindViews() {
        view_line_bottom = findViewById(R.id.view_line_bottom);
        view_top = findViewById(R.id.view_top);
        // From API 21 the status bar is made transparent in onCreate, so this view takes up the
        // status bar's space above the title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_left_top = (RelativeLayout) findViewById(R.id.rl_left_top);
        rl_right_top = (RelativeLayout) findViewById(R.id.rl_right_top);
        ll_left_bottom = (LinearLayout) findViewById(R.id.ll_left_bottom);
        ll_right_bottom = (LinearLayout) findViewById(R.id.ll_right_bottom);
        tv_title = (TextView) findViewById(R.id.tv_title);

        iv_left_top = (ImageView) findViewById(R.id.iv_left_top);
        iv_right_top = (ImageView) findViewById(R.id.iv_right_top);
        iv_left_bottom = (ImageView) findViewById(R.id.iv_left_bottom);

        tv_right_top_count = (TextView) findViewById(R.id.tv_right_top_count);
        tv_left_top_count = (TextView) findViewById(R.id.tv_left_top_count);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_left_top.setOnClickListener(this);
        rl_right_top.setOnClickListener(this);
        ll_left_bottom.setOnClickListener(this);
        ll_right_bottom.setOnClickListener(this);
    }

    /**
     * 获取后台待办数量
     */
    private void getBackCountData() {
        addXUtilThread(PagerModel.getPgBacklogCount(
                context, new OnRequestListener<BackCountBean>() {

                    @Override
                    public void onSuccess(BackCountBean bean) {
                        backCountBean = bean;
                        // A null result leaves the badges as the layout defines them.
                        if (backCountBean != null) {
                            updateView();
                        }
                    }

                    @Override
                    public void onError(String e1) {
                        UtilLog.e("tagF", e1 + "");
                        ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
                    }

                    @Override
                    public void onTimeOut(String toastMgs) {

                    }
                }
        ));
    }

    /**
     * Badges show only for counts above zero; zero or negative hides them. Each count sits on the
     * tile that opens its list. Under isJiaLight, meeting is top-left and extraNotice top-right.
     * Under isLabourLight, extraNotice moves to top-left.
     */
    private void updateView() {
        if (isJiaLight()) {
            if (backCountBean.meeting > 0) {
                tv_left_top_count.setText(backCountBean.meeting + "");
                tv_left_top_count.setVisibility(View.VISIBLE);
            } else {
                tv_left_top_count.setVisibility(View.GONE);
            }

            if (backCountBean.extraNotice > 0) {
                tv_right_top_count.setText(backCountBean.extraNotice + "");
                tv_right_top_count.setVisibility(View.VISIBLE);
            } else {
                tv_right_top_count.setVisibility(View.GONE);
            }

        } else if (isLabourLight()) {
            if (backCountBean.extraNotice > 0) {
                tv_left_top_count.setText(backCountBean.extraNotice + "");
                tv_left_top_count.setVisibility(View.VISIBLE);
            } else {
                tv_left_top_count.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every branch tries isJiaLight first, so if both checks passed the Jia targets would win.
        // The bottom-left tile responds only under isJiaLight.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_left_top:// 左上角【甲方现场监督岗】 【时工方劳务员】
                if (isJiaLight()) {
                    Intent intent = new Intent(context, Meeting.class);
                    intent.putExtra("showAdd", true);
                    intent.putExtra("project_group_name", project_group_name);
                    startActivity(intent);
                } else if (isLabourLight()) {
                    Intent intent = new Intent(context, InformListActivity.class);
                    // Same extras as the Jia top-right tile, so both roles reach the same notice
                    // list from different corners.
                    intent.putExtra("people_chose_type", 14);
                    intent.putExtra("kind", "0");
                    startActivity(intent);
                }
                break;
            case R.id.rl_right_top:// 右上角【甲方现场监督岗】 【时工方劳务员】
                if (isJiaLight()) {
                    Intent intent = new Intent(context, InformListActivity.class);
                    intent.putExtra("people_chose_type", 14);
                    intent.putExtra("kind", "0");
                    startActivity(intent);
                } else if (isLabourLight()) {
                    startActivity(new Intent(context, KinTaiAnnounceActivity.class));
                }
                break;
            case R.id.ll_left_bottom:// 左下角【甲方现场监督岗】
                if (isJiaLight()) {
                    startActivity(new Intent(context, KinTaiAnnounceActivity.class));
                }
                break;
        }
    }

    /**
     * LightWorkerSalaryActivity holds an identical copy of both role checks; change them together.
     */
    public boolean isJiaLight() {
        return Util.isCurrentUnitIsJiafang(context) && "1".equals(project_personality_ui) && "2".equals(system);
    }

    /**
     * Same preference checks as isJiaLight, plus user_level "5".
     */
    public boolean isLabourLight() {
        return Util.isCurrentUnitIsShigongfang(context) && "1".equals(project_personality_ui) && "2".equals(system) && "5".equals(user_level);
    }

}
