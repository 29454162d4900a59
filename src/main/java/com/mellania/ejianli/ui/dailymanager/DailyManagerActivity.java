package com.mellania.ejianli.ui.dailymanager;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BackCountBean;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InProjectDetails;
import com.mellania.ejianli.ui.ModelingListActivity;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleMenuLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyManagerActivity extends BaseActivity {
    private String projectInfo;
    private String project_id;
    private CircleMenuLayout mCircleMenuLayout;
    private ImageView iv_jianmo;
    private LinearLayout ll_back;
    private ImageView iv_project_info; // 企业详情
    private TextView tv_project_name;
    private ImageView iv_center;
    private String token;
    private ImageView iv_project_change;
    private TextView tv_title;
    private ImageView iv_design_drawing;  // 设计图

    private String unit_id;
    private String Sname;

    private String unit_type;

    private View view_top;
    private View view_bottom;
    private ActivityOptions activityOptions;
    private String project_group_name;
    private String project_group_id;
    private BackCountBean backCountBean;

    /**
     * Each text array pairs index by index with the icon array after it, so both must keep the
     * same length and order.
     */
    private String[] jinTaiTexts = new String[] { "智慧工地 ",
            "工程过程管控 ", "监理互联 ", "竣工验收管理 ", "安全管理 ", "质量管理 " };
    private int[] jinTaiImgs = new int[] { R.drawable.icon1_manager,
            R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
            R.drawable.icon5_manager, R.drawable.icon8_manager, R.drawable.icon7_manager };
    // 开发商、造价企业(同监理模块)
    private String[] developerTexts = new String[] { "智慧工地 ",
            "工程过程管控 ", "市场营销管理 ", "成本动态管理 ", "竣工验收管理 ", "规划设计管理 " };
    private int[] developerImgs = new int[] { R.drawable.icon1_manager,
            R.drawable.icon2_manager, R.drawable.icon3_manager,
            R.drawable.icon4_manager, R.drawable.icon5_manager,
            R.drawable.icon6_manager };
    // 监理
    private String[] supervisionTexts = new String[] { "智慧工地 ",
            "工程过程管控 ", "监理互联 ", "成本动态管理 ", "竣工验收管理 ", "规划设计管理 " };
    private int[] supervisionImgs = new int[] { R.drawable.icon1_manager,
            R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
            R.drawable.icon4_manager, R.drawable.icon5_manager,
            R.drawable.icon6_manager };

    //质监站
    private String[] qualityTexts = new String[] { "智慧工地 ",
            "监理互联 ", "合同履约 ", "工作报告 ", "竣工验收 ", "规划设计管理 " };
    private int[] qualityImgs = new int[] { R.drawable.icon1_manager,
            R.drawable.icon2_manager_supervision, R.drawable.icon3_manager_contract,
            R.drawable.icon4_manager_work, R.drawable.icon5_manager, R.drawable.icon6_manager };

    //设计
    private String[] desingTexts = new String[] { "智慧工地 ",
            "工程管控 ", "监理互联 ", "变更洽商管理 ", "竣工验收 ", "规划设计管理 " };
    private int[] designImgs = new int[] { R.drawable.icon1_manager,
            R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
            R.drawable.icon4_manager_work, R.drawable.icon5_manager, R.drawable.icon6_manager };


    /**
     * 租户(物业)
     */
    private String[] titlesProperty = new String[] { "智慧工地",
            "工程过程管控", "监理互联",
            "竣工验收管理", "规划设计管理" };
    /**
     * Five entries, used for unit type 15.
     */
    private int[] imagesProperty = new int[] { R.drawable.icon1_manager,
            R.drawable.icon2_manager, R.drawable.icon3_manager_supervision,
            R.drawable.icon5_manager, R.drawable.icon6_manager};


    private RelativeLayout rl_top;



    private InProjectGroups inProjectGroups;
    private String system;
    private CommissionCountBean commissionCountBean;
    private TextView tv_commission_count;



    private String[] titlesCost = new String[] { "智慧工地",
            "工程过程管控", "监理互联", "成本动态管理", "规划设计管理" };
    /**
     * Five entries, used for unit type 16. There is no acceptance slot.
     */
    private int[] imagesCost = new int[] { R.drawable.icon1_manager,
            R.drawable.icon2_manager, R.drawable.icon3_manager_supervision, R.drawable.icon4_manager, R.drawable.icon6_manager };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
            StatusBarUtil.setImgTransparent(DailyManagerActivity.this);
        }


        setContentView(R.layout.activity_daily_manager);
        rl_top = (RelativeLayout) this.findViewById(R.id.rl_top);
        // rl_top is shown only on the versions where the status bar was made transparent above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
            rl_top.setVisibility(View.VISIBLE);
        } else {
            rl_top.setVisibility(View.GONE);
        }
        // fetchIntent runs first because the title, the menu choice and the count request all read
        // the fields it fills.
        fetchIntent();
        bindViews();
        setTitleAndLogo();
        // Menu items must exist before getData's reply reaches updateView, which looks up menu
        // children by index.
        initData();
        bindListener();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("projectId");
        token = SpUtils.getInstance(context).get("token", null);
        unit_id = intent.getStringExtra("unit_id");
        Sname = intent.getStringExtra("Sname");
        projectInfo = intent.getStringExtra("projectInfo");
        system = intent.getStringExtra("system");

        // unit_type is kept as text, and every branch on it compares against string literals such
        // as "4".
        unit_type = UserTools.getUser(context).getUnit_type() + "";

        // The group name comes from the same "Sname" extra as Sname.
        project_group_name = intent.getStringExtra("Sname");
        // The group id is read from preferences, not the intent. setProjectInfo writes a new id
        // back there after a project switch.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void bindViews() {
        mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        view_bottom = findViewById(R.id.view_bottom);
        view_top = findViewById(R.id.view_top);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_jianmo = (ImageView) findViewById(R.id.iv_jianmo);
        iv_design_drawing = (ImageView) findViewById(R.id.iv_design_drawing);
        tv_commission_count = (TextView) findViewById(R.id.tv_commission_count);

        iv_project_info = (ImageView) findViewById(R.id.iv_project_info);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_project_change = (ImageView) findViewById(R.id.iv_project_change);

        iv_center = (ImageView) findViewById(R.id.iv_center);

    }

    private void setTitleAndLogo() {
        tv_project_name.setText(project_group_name);
        tv_title.setText("项目管理");
    }

    private void initData() {
        // The arrays chosen here fix the slot order that updateView and itemClick index into. A
        // unit type added here needs matching branches in both.
        if ("1".equals(unit_type)) {//开发商
            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs,
                    supervisionTexts);
        } else if ("7".equals(unit_type)) {//造价
            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs,
                    supervisionTexts);
        } else if ("8".equals(unit_type)) {//咨询
            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs,
                    supervisionTexts);
        } else if ("2".equals(unit_type)) {// 施工
            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs, supervisionTexts);
        } else if ("3".equals(unit_type)) {// 分包
            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs,
                    supervisionTexts);
        } else if ("4".equals(unit_type)) {//监理
            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs,
                    supervisionTexts);
        } else if ("5".equals(unit_type)) {//质监
            mCircleMenuLayout.setMenuItemIconsAndTexts(qualityImgs,
                    qualityTexts);
        } else if ("6".equals(unit_type)) {//设计
            mCircleMenuLayout.setMenuItemIconsAndTexts(designImgs,
                    desingTexts);
        } else if ("9".equals(unit_type)) {//设计
            mCircleMenuLayout.setMenuItemIconsAndTexts(designImgs,
                    desingTexts);
        } else if ("15".equals(unit_type)) {
            mCircleMenuLayout.setMenuItemIconsAndTexts(imagesProperty,
                    titlesProperty);
        } else if ("16".equals(unit_type)) {
            mCircleMenuLayout.setMenuItemIconsAndTexts(imagesCost,
                    titlesCost);
        } else {//监理
            mCircleMenuLayout.setMenuItemIconsAndTexts(supervisionImgs,
                    supervisionTexts);
        }

        if (Util.isHasCreateModelAuth(context)) {
            iv_jianmo.setVisibility(View.VISIBLE);
        } else {
            iv_jianmo.setVisibility(View.GONE);
        }
    }

    /**
     * 获取接口数据
     */
    private void getData() {
        // The token is read again from preferences for each request and sent as the Authorization
        // header value.
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        // project_group_id is appended as a path segment. If none is stored in preferences, the
        // segment becomes the text "null".
        String url = ConstantUtils.getPgBacklogCount + "/" + project_group_id;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tagF", msg);
                        // backCountBean is left unchanged here and may still be null; startNext
                        // checks for that.
                        ToastUtils.shortgmsg(context,
                                "网络请求失败，请检查网络是否连接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    response.result);
                            // "msg" holds the payload object. getString returns it as JSON text,
                            // which Gson then parses into BackCountBean.
                            String errcode = jsonObject.getString("errcode");
                            String result = jsonObject.getString("msg");
                            UtilLog.e("tag", response.result);
                            // Only errcode 200 replaces backCountBean and draws dots. Any other
                            // code leaves the previous bean and dots as they were.
                            if (Integer.parseInt(errcode) == 200) {
                                Gson gson = new Gson();
                                backCountBean = gson.fromJson(result,
                                        BackCountBean.class);
                                updateView();
                            } else {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getCommissionCount() {
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        String url = ConstantUtils.getBLTaskCount;
        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        util.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tagF", msg.toString() + error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    response.result);
                            String errcode = jsonObject.getString("errcode");
                            String result = jsonObject.getString("msg");
                            UtilLog.e("tag", response.result);
                            if ("200".equals(errcode)) {
                                Gson gson = new Gson();
                                commissionCountBean = gson.fromJson(result,
                                        CommissionCountBean.class);

                                if (!TextUtils.isEmpty(commissionCountBean.count.sum_count) && Integer.parseInt(commissionCountBean.count.sum_count) > 0) {
                                    tv_commission_count.setVisibility(View.VISIBLE);
                                    if (Integer.parseInt(commissionCountBean.count.sum_count) > 99) {
                                        tv_commission_count.setText("99+");
                                    } else {
                                        tv_commission_count.setText(commissionCountBean.count.sum_count + "");
                                    }
                                }

                            } else {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 根据待办数量，判断哪些头像要显示小红点
     */
    private void updateView() {
        // One drawable instance is attached to every label that gets a dot below.
        Drawable nav_up = getResources().getDrawable(R.drawable.daily_manage_red_point);
        // setCompoundDrawables draws the drawable at the bounds it already has. Without this call
        // the dot would have zero size and would not show. The bounds use the drawable's minimum
        // width and height.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        // The unit type groups here must follow initData. The child index each sum is tested
        // against is the slot that menu set puts there. Types 1, 7 and 8 get supervisionTexts in
        // initData, so child 3 shows 监理互联 for them.
        if ("1".equals(unit_type) || "7".equals(unit_type) || "8".equals(unit_type) ) {// 开发商、造价、咨询
            //智慧工地
            if (backCountBean.extraNotice + backCountBean.meeting + backCountBean.extraTask > 0) {
                // Child indices are one above the menu position: child 1 holds the first label and
                // child 6 the sixth. Each child must be a LinearLayout whose second child is the
                // TextView label, or these casts throw.
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工程过程管控
            if (backCountBean.extraTask + backCountBean.actualMeasure + backCountBean.notice + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.userLog + backCountBean.inspection + backCountBean.sm> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }

            //市场营销管理
            if (backCountBean.notice + backCountBean.userLog + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.inspection + backCountBean.sm > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //成本动态管理
            if (backCountBean.monthlyPrice > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(4);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //竣工验收管理
            if (backCountBean.compAcc + backCountBean.individual + backCountBean.houseDelivery > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //规划设计管理
            if (backCountBean.appConst + backCountBean.sm> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(6);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        } else if ("2".equals(unit_type) || "3".equals(unit_type)) {// 施工、分包
            //智慧工地
            if (backCountBean.extraNotice + backCountBean.meeting > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工程过程管控
            if (backCountBean.sm + backCountBean.extraTask + backCountBean.actualMeasure > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }

            //监理互联
            if (backCountBean.notice + backCountBean.userLog + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.inspection + backCountBean.sm > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //成本动态管理
            if (backCountBean.monthlyPrice > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(4);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //竣工验收管理
            if (backCountBean.compAcc + backCountBean.individual + backCountBean.houseDelivery + backCountBean.actualMeasure > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //规划设计管理
            if (backCountBean.appConst > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(6);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        } else if ("4".equals(unit_type)) {// 监理
            //智慧工地
            if (backCountBean.extraTask + backCountBean.extraNotice + backCountBean.meeting > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工程过程管控
            if (backCountBean.sm + backCountBean.extraTask + backCountBean.actualMeasure > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }

            //监理互联
            if (backCountBean.notice + backCountBean.userLog + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.inspection + backCountBean.sm > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //成本动态管理
            if (backCountBean.monthlyPrice > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(4);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //竣工验收管理
            if (backCountBean.compAcc + backCountBean.individual + backCountBean.houseDelivery + backCountBean.actualMeasure > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //规划设计管理
            if (backCountBean.appConst + backCountBean.sm > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(6);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        }else if ("5".equals(unit_type)) {//质监
            //智慧工地
            if (backCountBean.meeting > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //监理互联
            if (backCountBean.notice + backCountBean.accident > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //合同履约
            if (backCountBean.monthlyPrice > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工作报告
            if (backCountBean.userLog > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(4);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //竣工验收
            if ( backCountBean.compAcc + backCountBean.individual + backCountBean.houseDelivery> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //规划设计管理
            if (backCountBean.appConst + backCountBean.actualMeasure+backCountBean.sm >0 ) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(6);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        } else if ("6".equals(unit_type)||"9".equals(unit_type)) {//设计
            //智慧工地
            if (backCountBean.extraNotice + backCountBean.meeting> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工程管控
            if (backCountBean.sm + backCountBean.extraTask > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //监理互联
            if (backCountBean.notice + backCountBean.userLog + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.inspection + backCountBean.sm> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //竣工验收
            if (backCountBean.compAcc + backCountBean.actualMeasure > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //规划设计管理
            if (backCountBean.appConst > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(6);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        }else if ("15".equals(unit_type)) {
            //智慧工地
            if (backCountBean.extraNotice + backCountBean.meeting + backCountBean.extraTask> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工程过程管控
            if (backCountBean.extraTask + backCountBean.actualMeasure + backCountBean.notice
                    + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.userLog
                    + backCountBean.inspection + backCountBean.sm> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //监理互联
            if ( backCountBean.notice + backCountBean.userLog + backCountBean.rm
                    + backCountBean.task + backCountBean.accident + backCountBean.meeting
                    + backCountBean.inspection + backCountBean.sm> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //竣工验收管理
            if (backCountBean.compAcc + backCountBean.individual + backCountBean.houseDelivery > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(4);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //规划设计管理
            if (backCountBean.sm + backCountBean.appConst> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        }else if ("16".equals(unit_type)) {
            //智慧工地
            if (backCountBean.extraNotice + backCountBean.meeting + backCountBean.extraTask> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工程过程管控
            if (backCountBean.extraTask + backCountBean.actualMeasure + backCountBean.notice
                    + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.userLog
                    + backCountBean.inspection + backCountBean.sm> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //监理互联
            if ( backCountBean.notice + backCountBean.userLog + backCountBean.rm
                    + backCountBean.task + backCountBean.accident + backCountBean.meeting
                    + backCountBean.inspection + backCountBean.sm> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //成本动态管理
            if (backCountBean.monthlyPrice > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(4);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }

            //规划设计管理
            if (backCountBean.sm + backCountBean.appConst> 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        } else {
            //智慧工地
            if (backCountBean.extraNotice + backCountBean.meeting + backCountBean.extraTask > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(1);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //工程过程管控
            if (backCountBean.extraTask + backCountBean.actualMeasure + backCountBean.notice
                    + backCountBean.rm + backCountBean.task + backCountBean.accident + backCountBean.meeting + backCountBean.userLog
                    + backCountBean.inspection + backCountBean.sm > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(2);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //监理互联
            if (backCountBean.notice + backCountBean.userLog + backCountBean.rm
                    + backCountBean.task + backCountBean.accident + backCountBean.meeting
                    + backCountBean.inspection + backCountBean.sm > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(3);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //成本动态管理
            if (backCountBean.monthlyPrice > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(4);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //竣工验收管理
            if (backCountBean.compAcc + backCountBean.individual + backCountBean.houseDelivery > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(5);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
            //规划设计管理
            if (backCountBean.sm + backCountBean.appConst > 0) {
                LinearLayout childAt = (LinearLayout) mCircleMenuLayout.getChildAt(6);
                TextView child = (TextView) childAt.getChildAt(1);
                child.setCompoundDrawables(null, null, nav_up, null);
            }
        }

    }


    private void bindListener() {
        iv_jianmo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModelingListActivity.class);
                DailyManagerActivity.this.startActivity(intent);
            }
        });
        // These views, and iv_design_drawing below, are routed to onClick.
        ll_back.setOnClickListener(this);
        iv_project_info.setOnClickListener(this);
        iv_project_change.setOnClickListener(this);

        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            @Override
            public void itemClick(View view, int pos) {
                Intent intent;
                // pos is the 0-based menu position, one less than the child index updateView marks
                // for the same item.
                switch (pos) {
                    case 0://智能工地
                        intent = new Intent(context,ProjectWorkActivity.class);
                        // "position" passes the menu position on to ProjectWorkActivity. Each case
                        // that uses it sends its own index.
                        intent.putExtra("position",0);
                        // Only this case adds project_group_id; startNext adds the shared extras.
                        intent.putExtra("project_group_id",project_group_id);
                        startNext(intent,view,"projectWork");
                        break;
                    case 1://工程过程管控
                        // For type 5, position 1 shows 监理互联 (qualityTexts), so it opens
                        // InProjectDetails. For the other types, position 2 opens
                        // InProjectDetails.
                        if ("5".equals(unit_type)) {
                            intent = new Intent(context,InProjectDetails.class);
                            intent.putExtra("projectInfo", projectInfo);
                            startActivity(intent);
                        }else {
                            intent = new Intent(context,ProjectWorkActivity.class);
                            intent.putExtra("position",1);
                            startNext(intent,view,"projectWork");
                        }
                        break;
                    case 2://监理互联
                        // Type 5 shows 合同履约 at this position and goes to ProjectWorkActivity.
                        // Every other type opens InProjectDetails from this slot.
                        if ("5".equals(unit_type)) {
                            intent = new Intent(context,ProjectWorkActivity.class);
                            intent.putExtra("position",2);
                            startNext(intent,view,"projectWork");
                        } else if ("2".equals(unit_type) || "3".equals(unit_type)
                                || "4".equals(unit_type) || "6".equals(unit_type)
                                || "9".equals(unit_type)|| "1".equals(unit_type)|| "7".equals(unit_type)|| "8".equals(unit_type)|| "15".equals(unit_type)|| "16".equals(unit_type)) {
                            intent = new Intent(context,InProjectDetails.class);
                            intent.putExtra("projectInfo", projectInfo);
                            startActivity(intent);
                        }else {
                            intent = new Intent(context,InProjectDetails.class);
                            intent.putExtra("projectInfo", projectInfo);
                            startActivity(intent);
                        }
                        break;
                    case 3://成本动态管理 竣工验收管理
                        intent = new Intent(context,ProjectWorkActivity.class);
                        intent.putExtra("position",3);
                        startNext(intent,view,"projectWork");
                        break;
                    case 4://规划设计管理
                        intent = new Intent(context,ProjectWorkActivity.class);
                        intent.putExtra("position",4);
                        startNext(intent,view,"projectWork");
                        break;
                    case 5://竣工验收管理 ---项目施工过程管理
                        // Design types 6 and 9 open project construction through Util with the
                        // group id instead of ProjectWorkActivity. The type 15 and 16 menus have
                        // only positions 0 to 4.
                        if ("6".equals(unit_type) || "9".equals(unit_type)) {
                            Util.openProjectConstruction(context,project_group_id);

                        }else {
                            intent = new Intent(context, ProjectWorkActivity.class);
                            intent.putExtra("position", 5);
                            startNext(intent, view, "projectWork");
                        }
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void itemCenterClick(View view) {
            }
        });
        iv_design_drawing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_project_info:// 企业信息
                Intent intent = new Intent(context, UnitDetailActivity.class);
                // When unit_id is null, the string concatenation sends the text "null".
                intent.putExtra("unit_id", unit_id + "");
                context.startActivity(intent);
                break;
            case R.id.iv_project_change:// 项目切换
                // The picked project comes back in onActivityResult under SELECT_PROJECT.
                startActivityForResult(new Intent(context,
                        ProjectListActivity.class), SELECT_PROJECT);
                break;
            default:
                break;
        }
    }

    private void startNext(Intent intent,View view,String transitionName) {
        // These extras go with every start through this method. "projectId" and "Sname" use the
        // same keys fetchIntent reads.
        intent.putExtra("projectId", project_id);
        intent.putExtra("Sname", project_group_name);
        intent.putExtra("projectInfo", projectInfo);
        intent.putExtra("unit_id", unit_id + "");
        intent.putExtra("name", Sname);
        intent.putExtra("system", system);
        // backCountBean stays null until the first count request succeeds. Until then the
        // "backCountBean" extra is absent.
        if (backCountBean != null) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("backCountBean",backCountBean);
            intent.putExtras(mBundle);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
            // Shared-element transition. The three views are matched by these names in the started
            // activity's layout, so a name changed here must change there too.
            activityOptions = ActivityOptions.makeSceneTransitionAnimation(
                    this,
                    Pair.create(view,transitionName),
                    Pair.create(view_top,"view_top"),
                    Pair.create(view_bottom,"view_bottom")

            );
            startActivity(intent, activityOptions.toBundle());
        }else {
            // Scene transitions need 5.0 or above, so older versions start without them.
            startActivity(intent);
        }
    }

    /**
     * Request code for the project picker.
     */
    private final static int SELECT_PROJECT = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_PROJECT:// 选择项目
                // A cancel or any other result keeps the current project.
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK reply is expected to carry an InProjectGroups under
                    // "projectInfo".
                    inProjectGroups = (InProjectGroups) data
                            .getSerializableExtra("projectInfo");
                    setProjectInfo();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置项目信息
     */
    private void setProjectInfo() {
        // The fields are updated before getData at the end, which builds its URL from
        // project_group_id.
        tv_project_name.setText(inProjectGroups.getName());
        project_group_id = inProjectGroups.getProject_group_id() + "";
        unit_id = inProjectGroups.getUnit_id() + "";
        project_group_name = inProjectGroups.getName();
        // projectInfo is re-serialized from the picked group so later screen starts pass the new
        // project.
        projectInfo = new Gson().toJson(inProjectGroups);
        SpUtils.getInstance(context).save("unit_id_a", unit_id);
        SpUtils.getInstance(context).save("project_group_id", inProjectGroups.getProject_group_id() + "");
        SpUtils.getInstance(context).save("project_name_jgys", inProjectGroups.getName());
        ChongQingSign.INSTANCE.setProjectInfoAboutChongqing(DailyManagerActivity.this);
        // Without docInfo, the saved use_yt_docs flag keeps its earlier value.
        if (inProjectGroups.docInfo != null) {
            SpUtils.getInstance(context).save("use_yt_docs", inProjectGroups.docInfo.useYtdocs);
        }

        SpUtils.getInstance(context).save("proname", inProjectGroups.getName());
        SpUtils.getInstance(context).save("project_group_name", inProjectGroups.getName());
        SpUtils.getInstance(context).save("project_name", inProjectGroups.getName());
        SpUtils.getInstance(context).save("peojectgroupinfo", projectInfo);
        SpUtils.getInstance(context).save("projectgroupstarttime", inProjectGroups.getStart_time() + "");
        // system is stored as an int under the key "sytem"; parseInt throws if getSystem returns
        // non-numeric text.
        SpUtils.getInstance(context).save("sytem", Integer.parseInt(inProjectGroups.getSystem()));
        SpUtils.getInstance(context).save("is_pg_unit_responsible_person", inProjectGroups.is_pg_unit_responsible_person);

        system = inProjectGroups.getSystem();
        // Reloads the counts and dots for the newly chosen group.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
