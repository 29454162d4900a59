package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.EbimAuthEntity;
import com.mellania.ejianli.releaseManagement.ReleaseTaskActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.DrawListActivity;
import com.mellania.ejianli.ui.EbimAuthNet;
import com.mellania.ejianli.ui.bim.NewBimListActivity;
import com.mellania.ejianli.ui.contract.ContractsActivity;
import com.mellania.ejianli.ui.dailymanager.contentvalidation.ContentValidationActivity;
import com.mellania.ejianli.ui.dailymanager.designachievements.QuotaAchievementsActivity;
import com.mellania.ejianli.ui.dailymanager.designreview.DesignReviewActivity;
import com.mellania.ejianli.ui.dailymanager.designschedule.DsesignScheduleActivity;
import com.mellania.ejianli.ui.dailymanager.quotadesign.QuotaDesignActivity;
import com.mellania.ejianli.ui.designchange.DesignChangeActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * 项目文件fragment-》 前期管理
 */
public class PreControlFragment extends Fragment implements View.OnClickListener {

    private static final String PROJECT_GROUP_ID = "project_group_id";
    private static final String SYSTEM = "system";
    private String project_group_id;
    private String system;
    private Context context;
    private RelativeLayout rl_item1;
    private ImageView iv_work_communicate;
    private ImageView iv_pre_work;
    private ImageView iv_drawing;
    private String unit_tupe;
    private TextView tv_top_num;
    private CommissionCountBean commissionCountBean;
    private ImageView iv_drawing_two;
    private LinearLayout ll_content;
    private TextView tv_top_num2;
    private ImageView iv_design_manage;
    private LinearLayout ll_item_1;
    private ImageView iv_design_contract;
    private ImageView iv_design_process;
    private LinearLayout ll_item_2;
    private ImageView iv_quota_design;
    private ImageView iv_design_condition;
    private ImageView iv_design_content;
    private ImageView iv_design_achievements;
    private ImageView iv_design_change;
    private LinearLayout ll_item3;
    private ImageView iv_design_drawing;
    private ImageView iv_design_communicate;
    private ImageView iv_pre_work_normal;
    private LinearLayout ll_content_two;
    private ImageView iv_quota_design_two;
    private ImageView iv_design_process_two;
    private String user_level;

    public PreControlFragment() {
        // Required empty public constructor
    }

    /**
     * 新建实例
     *
     * @return A new instance of fragment PreControlFragment.
     */
    public static PreControlFragment newInstance(String system, String projectGroupId, CommissionCountBean commissionCountBean) {
        // State is passed through arguments so the empty constructor can restore it when the
        // system recreates the fragment. The bean must therefore be Serializable.
        PreControlFragment fragment = new PreControlFragment();
        Bundle args = new Bundle();
        args.putString(PROJECT_GROUP_ID, projectGroupId);
        args.putString(SYSTEM, system);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so context is already set when onCreate reads the user
        // and preferences.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, unit_tupe and user_level stay null. No branch in onActivityCreated
        // then matches, and only the system-based icon rule applies.
        if (getArguments() != null) {
            project_group_id = getArguments().getString(PROJECT_GROUP_ID);
            system = getArguments().getString(SYSTEM);
            // Concatenation turns the unit type into text, so every later check compares strings
            // such as "9".
            unit_tupe = "" + UserTools.getUser(context).getUnit_type();
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
            user_level = SpUtils.getInstance(context).getString("userlevel", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_control, null);
        rl_item1 = (RelativeLayout) view.findViewById(R.id.rl_item1);
        iv_work_communicate = (ImageView) view.findViewById(R.id.iv_work_communicate);
        iv_pre_work = (ImageView) view.findViewById(R.id.iv_pre_work);
        iv_drawing = (ImageView) view.findViewById(R.id.iv_drawing);
        iv_drawing_two = (ImageView) view.findViewById(R.id.iv_drawing_two);

        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_top_num = (TextView) view.findViewById(R.id.tv_top_num);
        tv_top_num2 = (TextView) view.findViewById(R.id.tv_top_num2);


        iv_design_manage = (ImageView) view.findViewById(R.id.iv_design_manage);
        ll_item_1 = (LinearLayout) view.findViewById(R.id.ll_item_1);
        iv_design_contract = (ImageView) view.findViewById(R.id.iv_design_contract);
        iv_design_process = (ImageView) view.findViewById(R.id.iv_design_process);

        ll_item_2 = (LinearLayout) view.findViewById(R.id.ll_item_2);
        iv_quota_design = (ImageView) view.findViewById(R.id.iv_quota_design);
        iv_design_condition = (ImageView) view.findViewById(R.id.iv_design_condition);
        iv_design_content = (ImageView) view.findViewById(R.id.iv_design_content);
        iv_design_achievements = (ImageView) view.findViewById(R.id.iv_design_achievements);
        iv_design_change = (ImageView) view.findViewById(R.id.iv_design_change);

        ll_item3 = (LinearLayout) view.findViewById(R.id.ll_item3);
        iv_design_drawing = (ImageView) view.findViewById(R.id.iv_design_drawing);
        iv_design_communicate = (ImageView) view.findViewById(R.id.iv_design_communicate);
        iv_pre_work_normal = (ImageView) view.findViewById(R.id.iv_pre_work_normal);
        ll_content_two = (LinearLayout) view.findViewById(R.id.ll_content_two);
        iv_quota_design_two = (ImageView) view.findViewById(R.id.iv_quota_design_two);
        iv_design_process_two = (ImageView) view.findViewById(R.id.iv_design_process_two);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here because the views are assigned in onCreateView, which runs
        // before this method.
        iv_work_communicate.setOnClickListener(this);
        iv_pre_work.setOnClickListener(this);
        iv_drawing.setOnClickListener(this);
        iv_drawing_two.setOnClickListener(this);
        iv_design_manage.setOnClickListener(this);
        iv_design_contract.setOnClickListener(this);
        iv_design_process.setOnClickListener(this);
        iv_quota_design.setOnClickListener(this);
        iv_design_condition.setOnClickListener(this);
        iv_design_content.setOnClickListener(this);
        iv_design_achievements.setOnClickListener(this);
        iv_design_change.setOnClickListener(this);
        iv_design_drawing.setOnClickListener(this);
        iv_design_communicate.setOnClickListener(this);
        iv_quota_design_two.setOnClickListener(this);
        iv_design_process_two.setOnClickListener(this);


        // Unit types "9" and "6" get the design-institute layout only when system is not "3". This
        // branch runs first, so those types never reach the later branches that also name "6" and
        // "9" unless system is "3".
        if (!"3".equals(system) && ("9".equals(unit_tupe) || "6".equals(unit_tupe))) {
            //设计院
            rl_item1.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            iv_drawing_two.setVisibility(View.GONE);
            iv_design_manage.setVisibility(View.VISIBLE);
            ll_item_1.setVisibility(View.VISIBLE);
            ll_item_2.setVisibility(View.VISIBLE);
            ll_item3.setVisibility(View.VISIBLE);
            iv_design_process.setVisibility(View.VISIBLE);

        } else if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context)) {
            iv_work_communicate.setBackgroundResource(R.drawable.pre_control_icon1);
            if (commissionCountBean != null) {
                // xcjh_count must hold a decimal integer string, since Integer.parseInt throws
                // otherwise. A positive count such as "3" shows the badge with "3". Zero or a
                // negative count hides it. With no bean at all, the badge keeps its layout
                // default.
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.xcjh_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
            }
            //甲方和审计都显示设计文件列表
            ll_content_two.setVisibility(View.VISIBLE);

        } else if ("4".equals(unit_tupe) || "6".equals(unit_tupe) || "9".equals(unit_tupe)) {
            // Unit types "6" and "9" reach this branch only when system is "3" and the unit is
            // neither Jiafang nor ShenJi, because the earlier branches take every other case.
            iv_work_communicate.setBackgroundResource(R.drawable.pre_control_icon1);
            if (commissionCountBean != null) {
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.xcjh_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
            }
        } else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
            // A user level of "5" on unit types "2" or "3" swaps both icons and hides the file
            // list. This check does not depend on system, but the matching click in onClick sends
            // level 5 to the material screen only when system is not "3".
            if ("5".equals(user_level)) {
                //总工后台配置文件资料列表
                ll_content.setVisibility(View.GONE);
                iv_work_communicate.setBackgroundResource(R.drawable.pre_control_icon9);
                iv_drawing_two.setBackgroundResource(R.drawable.pre_control_icon10);
                iv_drawing_two.setVisibility(View.VISIBLE);

            } else {
                iv_work_communicate.setBackgroundResource(R.drawable.pre_control_icon1);
                if (commissionCountBean != null) {
                    if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                        tv_top_num.setText("" + commissionCountBean.count.xcjh_count);
                        tv_top_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_top_num.setVisibility(View.GONE);
                    }
                }
            }
        } else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {//施工
            ll_content.setVisibility(View.VISIBLE);
            iv_drawing_two.setVisibility(View.GONE);
            if (commissionCountBean != null) {
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.xcjh_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
            }
        } else if ("15".equals(unit_tupe) || "16".equals(unit_tupe)) {
            iv_work_communicate.setBackgroundResource(R.drawable.pre_control_icon1);
            if (commissionCountBean != null) {
                if (Integer.parseInt(commissionCountBean.count.xcjh_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.xcjh_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
            }
        }

        // The pre-work icon depends on system alone, after the unit-specific setup above. In
        // system "3", unit types "15" and "16" keep their current icon and the normal pre-work
        // view.
        if ("3".equals(system)) {
            if (!"15".equals(unit_tupe) && !"16".equals(unit_tupe)) {
                iv_pre_work.setBackgroundResource(R.drawable.pre_control_icon2);
                iv_pre_work_normal.setVisibility(View.GONE);
            }

        } else {
            iv_pre_work.setBackgroundResource(R.drawable.pre_control_icon23);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_work_communicate:

                // Construction units ("5" and "17") open the task screen without
                // people_chose_type. Every other path here passes 14.
                if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {// 工作联系单，到发布任务
                    intent = new Intent(context, ReleaseTaskActivity.class);
                    intent.putExtra("projectId", project_group_id);
                    startActivity(intent);

                } else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
                    // Level "5" opens the material screen only outside system "3". In system "3",
                    // every user of these unit types gets the task screen with people_chose_type
                    // 14.
                    if ("5".equals(user_level) && !"3".equals(system)) {
                        Util.startToMaterialActivity(context);

                    } else {
                        intent = new Intent(context, ReleaseTaskActivity.class);
                        intent.putExtra("projectId", project_group_id);
                        intent.putExtra("people_chose_type", 14);
                        startActivity(intent);
                    }

                } else {
                    intent = new Intent(context, ReleaseTaskActivity.class);
                    intent.putExtra("projectId", project_group_id);
                    intent.putExtra("people_chose_type", 14);
                    startActivity(intent);
                }

                break;
            case R.id.iv_pre_work:
                // Unit types "15" and "16" always go to BIM. Other units go to BIM only outside
                // system "3" and otherwise open the task screen.
                if ("15".equals(unit_tupe) || "16".equals(unit_tupe)) {
                    // 点击后进入BIM

                    getBimAuth();

                } else if (!"3".equals(system)) {
                    getBimAuth();

                } else {
                    intent = new Intent(context, ReleaseTaskActivity.class);
                    intent.putExtra("people_chose_type", 14);
                    intent.putExtra("projectId", project_group_id);
                    startActivity(intent);

                }
                break;
            case R.id.iv_drawing:// 设计文件列表
            case R.id.iv_drawing_two:
                // System "3" is checked first, so the level-"5" early return below applies only
                // outside system "3". In that case the click opens nothing.
                if ("3".equals(system)) {
                    intent = new Intent(context, DrawListActivity.class);
                    intent.putExtra("pageType", 0);
                    intent.putExtra("file_type", "1");
                    startActivity(intent);
                } else if ("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
                    if ("5".equals(user_level)) {
                        return;
                    }
                    intent = new Intent(context, DesignFileListActivity.class);//设计文件列表
                    intent.putExtra("assign_guajie", false);
                    startActivity(intent);

                } else {
                    intent = new Intent(context, DesignFileListActivity.class);
                    intent.putExtra("assign_guajie", false);
                    startActivity(intent);
                }

                break;
            case R.id.iv_design_manage://设计组成员
                intent = new Intent(context, SJYTeamManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_design_contract:
                intent = new Intent(context, ContractsActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_quota_design_two:
            case R.id.iv_quota_design://限额设计
                getAuth("1");

                break;
            case R.id.iv_design_achievements://限额设计成果
                getAuth("2");
                break;
            case R.id.iv_design_content://内容验证
                getAuth("3");


                break;
            case R.id.iv_design_condition://设计评审
                getAuth("4");

                break;
            case R.id.iv_design_process:
            case R.id.iv_design_process_two:
                //设计进度控制
                if (Util.isCurrentUnitIsSheJiYuan(context)) {
                    intent = new Intent(context, DsesignScheduleActivity.class);
                    intent.putExtra("file_module", 2);
                    startActivity(intent);

                } else {
                    getAuth("5");//设计进度控制

                }

                break;
            case R.id.iv_design_change://设计变更

                intent = new Intent(context, DesignChangeActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                // type "2" marks a design change. unit_id comes from preferences and is an empty
                // string when none is stored.
                intent.putExtra("type", "2");//设计
                intent.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
                startActivity(intent);

                break;
            case R.id.iv_design_drawing://设计文件列表
                intent = new Intent(context, DesignFileListActivity.class);
                intent.putExtra("assign_guajie", false);
                startActivity(intent);

                break;
            case R.id.iv_design_communicate://工作联系单列表

                intent = new Intent(context, ReleaseTaskActivity.class);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("people_chose_type", 14);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private EbimAuthNet ebimAuthNet;
    /**
     * Checks BIM access and opens the BIM list only when the feature is switched on.
     */
    private void getBimAuth() {
        // The network helper is created once and reused on later clicks, and its callback always
        // refers to this fragment.
        if (ebimAuthNet==null){
            ebimAuthNet=new EbimAuthNet(context) {
                @Override
                public void getEntity(EbimAuthEntity entity) {
                    // Only offAndOn "1" opens the BIM list. Any other value shows the paid-use
                    // toast.
                    if ("1".equals(entity.msg.authDetails.offAndOn)){
                        Intent intent = new Intent(PreControlFragment.this.context, NewBimListActivity.class);
                        PreControlFragment.this.startActivity(intent);
                    }else {
                        ToastUtils.show("付费使用");
                    }
                }

                @Override
                public void fail() {

                }
            };
        }
        ebimAuthNet.net();
    }



    /**
     * Starts at -2 and is not changed anywhere in this class.
     */
    private int measureAuthority = -2;
    private Dialog dialog;

    private void getAuth(final String type) {

        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // This local variable shadows the field and comes from SharedPreferences, not from the
        // fragment arguments. The query therefore uses whatever project id is currently stored.
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        // unit_id is sent only for Jiafang units. Other units are identified by the token and the
        // project id alone.
        if (Util.isCurrentUnitIsJiafang(context)) {
            requestParams.addQueryStringParameter("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
        }
        HttpUtils httpUtils = new HttpUtils();
        // The dialog field is replaced on every call, and the callbacks below dismiss whatever the
        // field holds when they run.
        dialog = Util.createProgressDialog(context, "正在获取权限");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTeamUserAuthority, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "请求权限失败");
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context.getApplicationContext(), "获取权限失败");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "请求权限成功" + responseInfo.result);
                // The dialog is dismissed before parsing, so it closes even if the body is not
                // valid JSON.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // msg is itself a JSON string and is parsed a second time to read
                        // authority.
                        JSONObject json = new JSONObject(msg);
                        String authority = json.getString("authority");
                        authToPage(authority, type);

                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context.getApplicationContext(), "获取权限失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Turns the authority returned by the server into navigation. type is the code the click
     * handler passed to getAuth, from "1" to "5".
     */
    private void authToPage(String authority, String type) {
        Intent intent = null;
        // Authority "1", "2" and "3" all grant access and are passed on to the target screen. Any
        // other value, including a missing one, shows the no-permission toast.
        if ("1".equals(authority) || "2".equals(authority) || "3".equals(authority)) {
            if ("1".equals(type)) {//限额设计
                intent = new Intent(context, QuotaDesignActivity.class);
                intent.putExtra("authority", authority);
                startActivity(intent);
            } else if ("2".equals(type)) {//限额设计成果
                intent = new Intent(context, QuotaAchievementsActivity.class);
                intent.putExtra("authority", authority);
                startActivity(intent);
            } else if ("3".equals(type)) {
                intent = new Intent(context, ContentValidationActivity.class);//内容验证
                intent.putExtra("authority", authority);
                startActivity(intent);
            } else if ("4".equals(type)) {//设计评审
                intent = new Intent(context, DesignReviewActivity.class);
                intent.putExtra("authority", authority);
                startActivity(intent);
            } else if ("5".equals(type)) {
                // The schedule screen receives file_module 2 instead of the authority, the same
                // extra the design-institute path in onClick uses.
                intent = new Intent(context, DsesignScheduleActivity.class);//设计进度控制
                intent.putExtra("file_module", 2);
                startActivity(intent);
            }
        } else {
            ToastUtils.show("非设计小组成员，无权限");
        }

    }
}
