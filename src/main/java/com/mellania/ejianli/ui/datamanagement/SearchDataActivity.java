package com.mellania.ejianli.ui.datamanagement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChartTypeBean;
import com.mellania.ejianli.bean.GetProjects;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.imagedata.ProjectListActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:项目资料搜索页面
 */
public class SearchDataActivity extends BaseActivity {
    TextView tv_start_time;
    TextView tv_end_time;
    TextView tv_renyuan;
    LinearLayout ll_search;
    LinearLayout ll_renyuan;
    private RelativeLayout rl_renyuan;
    private LinearLayout ll_user_name;
    private ImageView iv_delete_person;
    private RelativeLayout rl_chart_type;
    private LinearLayout ll_chart_type;//标签
    private RelativeLayout rl_time;
    private LinearLayout ll_project;
    private LinearLayout ll_project_list;

    private String newTime;
    private String startTime;//开始时间
    private String endTime;//结束时间

    /**
     * These are picker modes passed to showTimePicker. They share values with the request codes
     * below but are compared separately.
     */
    private int START_TIME = 1;//选择开始时间
    private int END_TIME = 2;//选择结束时间

    /**
     * Request codes, matched against requestCode in onActivityResult.
     */
    private static final int TO_CHOOSE_PEOPLE = 1;
    private static final int TO_CHART_TYPE = 2;
    private static final int TO_CHOOSE_PROJECT = 3;
    private String user_id;
    private String user_name;

    private List<ChartTypeBean> chartTypeList;//标签
    LinearLayout ll_xiangmu;
    TextView tv_xiangmu;
    LinearLayout ll_shigong_unit;
    TextView tv_shigong_unit;
    LinearLayout ll_moban;
    TextView tv_moban;
    private List<GetProjects.ProjectInfo> projects = new ArrayList<GetProjects.ProjectInfo>();
    private String project_id;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_search_data);
        // This must run before initData, which reads project_id and time. bindViews must run
        // before the listener and visibility setup.
        fetchIntent();
        setBaseTitle("搜索");
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {

        // The person row is hidden when Util.isCurrentUnitIsJianli is true. user_id still keeps
        // the stored value and is still sent with the search.
        if (Util.isCurrentUnitIsJianli(context)){
            ll_renyuan.setVisibility(View.GONE);
        }else {
            ll_renyuan.setVisibility(View.VISIBLE);
        }
        // Opening with a project_id hides the time row and sets both ends of the range to the
        // "time" extra, so the search covers that single value and the user cannot change it.
        if (!TextUtils.isEmpty(project_id)) {
            rl_time.setVisibility(View.GONE);
            startTime = time;
            endTime = time;
        } else {
            rl_time.setVisibility(View.VISIBLE);
        }

    }

    private void fetchIntent() {
        // The search defaults to the stored login user until a person is chosen or cleared. It is
        // null if nothing is stored.
        user_id = SpUtils.getInstance(context).get("user_id", null);
        project_id = getIntent().getStringExtra("project_id");
        time = getIntent().getStringExtra("time");
    }

    private void bindViews() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_renyuan = (TextView) findViewById(R.id.tv_renyuan);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_renyuan = (LinearLayout) findViewById(R.id.ll_renyuan);
        rl_renyuan = (RelativeLayout) findViewById(R.id.rl_renyuan);
        ll_user_name = (LinearLayout) findViewById(R.id.ll_user_name);
        iv_delete_person = (ImageView) findViewById(R.id.iv_delete_person);
        rl_chart_type = (RelativeLayout) findViewById(R.id.rl_chart_type);
        ll_chart_type = (LinearLayout) findViewById(R.id.ll_chart_type);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        ll_project = (LinearLayout) findViewById(R.id.ll_project);
        ll_project_list = (LinearLayout) findViewById(R.id.ll_project_list);
    }

    private void bindListener() {
        rl_renyuan.setOnClickListener(this);
        ll_renyuan.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_delete_person.setOnClickListener(this);
        rl_chart_type.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_project.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(END_TIME);
                break;
            case R.id.rl_renyuan:
                startActivityForResult(new Intent(this, ProjectPeopleActivity.class), TO_CHOOSE_PEOPLE);
                break;
            case R.id.iv_delete_person:
                // Clearing sets "" rather than null, so the search then sends an empty user_id
                // instead of the stored login id.
                user_id = "";
                tv_renyuan.setText("");
                ll_user_name.setVisibility(View.GONE);
                user_name = "";
                break;
            case R.id.rl_chart_type:
                Intent intent = new Intent(this, ProjectChartTypeActivity.class);
                // The current selection is passed only when non-empty, so the chooser can show
                // what was picked before.
                if (chartTypeList != null && chartTypeList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chartTypeList", (Serializable) chartTypeList);
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, TO_CHART_TYPE);
                break;
            case R.id.ll_search:
                //搜索
                Intent intent1 = new Intent(this, SearchDataListActivity.class);
                intent1.putExtra("user_id", user_id);
                intent1.putExtra("startTime", startTime);
                intent1.putExtra("endTime", endTime);
                if (chartTypeList != null && chartTypeList.size() > 0) {
                    List<String> chartType = new ArrayList<String>();
                    for (int i = 0; i < chartTypeList.size(); i++) {
                        if (chartTypeList.get(i).isCheck) {
                            chartType.add(chartTypeList.get(i).type);
                        }
                    }
                    if (chartType.size() > 0) {
                        // The List's toString() form is what gets sent, e.g. types a and b give
                        // "[a, b]". The extra is left out when no type is checked.
                        intent1.putExtra("subtype", chartType.toString());
                    }
                }
                //设置项目id
                if (projects != null && projects.size() > 0) {
                    String project_ids = null;
                    for (int i = 0; i < projects.size(); i++) {
                        if (projects.get(i).ischecked) {
                            // Checked ids are joined with commas, e.g. checked ids 3 and 7 give
                            // "3,7". If none are checked, project_ids stays null and the extra is
                            // left out, so the list page gets no project filter.
                            project_ids = project_ids == null ? projects.get(i).project_id : project_ids + "," + projects.get(i).project_id;
                        }
                    }
                    if (project_ids != null) {
                        intent1.putExtra("project_id", project_ids);
                    }
                }
                startActivity(intent1);
                break;
            case R.id.ll_project:
                //选择项目
                Intent intent2 = new Intent(context, ProjectListActivity.class);
                startActivityForResult(intent2, TO_CHOOSE_PROJECT);
                break;
            default:
                break;
        }
    }

    /**
     * 选择开始或结束时间
     */
    private void showTimePicker(final int type) {
        // Reset on every popup so a pick from an earlier popup is not reused. If the picker never
        // reports a change, submit falls back to the current time.
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        View menuView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) menuView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) menuView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) menuView.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String parseTime) {
                newTime = TimeTools.createTime(parseTime);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == START_TIME) {
                    if (newTime != null) {
                        // Only the first 11 characters of the formatted time are shown. The
                        // formatted string must be at least 11 characters long, or substring
                        // throws.
                        tv_start_time.setText(TimeTools.parseTime(newTime).substring(0, 11));
                        startTime = newTime;
                    } else {
                        // With no pick, the current time is used both for the stored value (via
                        // createTime) and for the label.
                        startTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }

                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime).substring(0, 11));
                        endTime = newTime;
                    } else {
                        endTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            // Clear wipes both start and end, whichever field opened the popup.
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });
        //设置点击背景色是暗黑
        Util.setScreenAlpha(this, 0.7f);

        pw_timepicker.setContentView(menuView);
        // Without a background drawable, touching outside and the back key do not dismiss the
        // popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable()); // 设置背景图片，不能在布局中设置，要通过代码来设置
        pw_timepicker.setFocusable(true); // 设置PopupWindow可获得焦点
        pw_timepicker.setOutsideTouchable(true); // 设置PopupWindow可触摸
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景色还原
                Util.setScreenAlpha(SearchDataActivity.this, 1.0f);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_CHOOSE_PEOPLE && data != null) {
            user_id = data.getStringExtra("user_id");
            user_name = data.getStringExtra("user_name");
            tv_renyuan.setText(user_name);

            ll_user_name.setVisibility(View.VISIBLE);
        }

        if (resultCode == RESULT_OK && requestCode == TO_CHART_TYPE && data != null) {
            //返回标签
            ll_chart_type.removeAllViews();
            chartTypeList = (List<ChartTypeBean>) data.getSerializableExtra("chartTypeList");
            for (int i = 0; i < chartTypeList.size(); i++) {
                if (chartTypeList.get(i).isCheck) {
                    addChartType(chartTypeList.get(i));
                }
            }
        }
        if (resultCode == RESULT_OK && requestCode == TO_CHOOSE_PROJECT && data != null) {
            //返回选择的项目
            ll_project_list.removeAllViews();
            projects = (List<GetProjects.ProjectInfo>) data.getSerializableExtra("projects");
            // Every returned project becomes a row, without checking ischecked. Chart types below
            // are filtered by isCheck instead.
            for (int i = 0; i < projects.size(); i++) {
                addProject(projects.get(i));
            }
        }
    }

    /**
     * 添加项目名称
     */
    private void addProject(final GetProjects.ProjectInfo projectInfo) {
        View child = LayoutInflater.from(this).inflate(R.layout.item_add_chart, null);
        TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
        ImageView iv_delete = (ImageView) child.findViewById(R.id.iv_delete);
        tv_name.setText(projectInfo.name);
        //点击删除
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除具体项目名称
                projectInfo.ischecked = false;
                ll_project_list.removeAllViews();
                for (int i = 0; i < projects.size(); i++) {
                    if (projects.get(i).ischecked) {
                        addProject(projects.get(i));
                    }
                }
            }
        });
        ll_project_list.addView(child);
    }

    /**
     * 添加标签视图
     */
    private void addChartType(final ChartTypeBean chartTypeBean) {
        View child = LayoutInflater.from(this).inflate(R.layout.item_add_chart, null);
        TextView tv_name = (TextView) child.findViewById(R.id.tv_name);
        ImageView iv_delete = (ImageView) child.findViewById(R.id.iv_delete);

        tv_name.setText(chartTypeBean.name);
        //点击删除
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除具体标签
                chartTypeBean.isCheck = false;
                ll_chart_type.removeAllViews();
                for (int i = 0; i < chartTypeList.size(); i++) {
                    if (chartTypeList.get(i).isCheck) {
                        addChartType(chartTypeList.get(i));
                    }
                }
            }
        });
        ll_chart_type.addView(child);
    }


}
