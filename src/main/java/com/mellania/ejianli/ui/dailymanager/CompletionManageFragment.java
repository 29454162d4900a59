package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.GetComAccAuthorization;
import com.mellania.ejianli.bean.GetHouseDeliveryAuthorization;
import com.mellania.ejianli.bean.GetIndividualAuthorization;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.dailymanager.reportcheck.ReportCheckActivity;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.WorkOrderManagementActivity;
import com.mellania.ejianli.ui.fhys.FhysMainActivity;
import com.mellania.ejianli.ui.finalacceptance.CompletionAcceptanceActivity;
import com.mellania.ejianli.ui.finalacceptance.CompletionAcceptanceArchiveDataActivity;
import com.mellania.ejianli.ui.house.CustomerBindRoomActivity;
import com.mellania.ejianli.ui.house.PayHouseActivity;
import com.mellania.ejianli.ui.monomertobooking.UseCondtionActivity;
import com.mellania.ejianli.ui.newhostory.HistoryMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class CompletionManageFragment extends Fragment implements View.OnClickListener {


    private Context context;
    private String token;
    private ImageView iv_final_acceptance, iv_household_acceptance, iv_survey_report, iv_left2, iv_right2, iv_others_manage,
            iv_survey_normal, iv_others_manage_normal, iv_left_normal, iv_left2_normal, iv_my_house;
    private ImageView iv_report_check, iv_report_check2;
    private TextView tv_top_num, tv_left_num, tv_left_num2, tv_right_num, tv_left2_num, tv_bottom_num;
    private RelativeLayout rl_others_manage;
    private LinearLayout ll_middle2;
    /**
     * Starts at -2 and is replaced only by the "authorization" value from a successful
     * initMeasureAuthority response.
     */
    private int measureAuthority = -2;//实测成果填报权限
    private String unit_tupe;
    private String project_group_id;
    private String system;
    private ScrollView sv_content;
    private CommissionCountBean commissionCountBean;
    private String Sname;
    private int user_level = -1;
    private RelativeLayout mReportSchemeAcceptanceView;
    private View mUseCondtion;

    public CompletionManageFragment() {
        // Required empty public constructor
    }

    /**
     * param1 is stored as project_group_id and param2 as system. The count bean goes in as a
     * Serializable and is read back in onCreate.
     */
    public static CompletionManageFragment newInstance(String param1, String param2, String sname, CommissionCountBean parcelable) {
        CompletionManageFragment fragment = new CompletionManageFragment();
        Bundle args = new Bundle();
        args.putString("project_group_id", param1);
        args.putString("system", param2);
        args.putString("Sname", sname);
        args.putSerializable("commissionCountBean", parcelable);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Every later call, including the request callbacks, uses this stored context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            project_group_id = getArguments().getString("project_group_id");
            system = getArguments().getString("system");
            Sname = getArguments().getString("Sname");
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
        // The token is read once here and reused by the completion, household and house-delivery
        // requests. initMeasureAuthority reads it again on its own.
        token = SpUtils.getInstance(context).get("token", null);
        // Concatenating with "" turns the unit type into a String, so every later test compares
        // against string literals such as "2" with equals.
        unit_tupe = UserTools.getUser(context).getUnit_type() + "";
        user_level = UserTools.getUser(context).getLevel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_completion_manage, null);
        iv_final_acceptance = (ImageView) view.findViewById(R.id.iv_final_acceptance);//竣工验收
        iv_household_acceptance = (ImageView) view.findViewById(R.id.iv_household_acceptance);//分户验收
        iv_survey_report = (ImageView) view.findViewById(R.id.iv_survey_report);//实测成果
        rl_others_manage = view.findViewById(R.id.rl_others_manage);
        iv_others_manage = view.findViewById(R.id.iv_others_manage);//其他管理
        iv_left2 = (ImageView) view.findViewById(R.id.iv_left2);//交房管理
        iv_right2 = (ImageView) view.findViewById(R.id.iv_right2);//工单管理
        ll_middle2 = view.findViewById(R.id.ll_middle2);
        tv_top_num = view.findViewById(R.id.tv_top_num);//小红点
        tv_left_num = view.findViewById(R.id.tv_left_num);
        tv_left_num2 = view.findViewById(R.id.tv_left_num2);
        tv_right_num = view.findViewById(R.id.tv_right_num);
        tv_left2_num = view.findViewById(R.id.tv_left2_num);
        tv_bottom_num = view.findViewById(R.id.tv_bottom_num);
        iv_survey_normal = view.findViewById(R.id.iv_survey_normal);
        iv_others_manage_normal = view.findViewById(R.id.iv_others_manage_normal);
        iv_left_normal = view.findViewById(R.id.iv_left_normal);
        iv_left2_normal = view.findViewById(R.id.iv_left2_normal);
        sv_content = view.findViewById(R.id.sv_content);
        iv_report_check = view.findViewById(R.id.iv_report_check);//总监报验
        iv_report_check2 = view.findViewById(R.id.iv_report_check2);
        iv_my_house = view.findViewById(R.id.iv_my_house);//我的户
        mReportSchemeAcceptanceView = (RelativeLayout) view.findViewById(R.id.rl_report_scheme_cceptance);
        mUseCondtion = view.findViewById(R.id.iv_use_condtion);
        // These three text entries and the use-condition view get their listener here; the other
        // tiles get theirs in onActivityCreated.
        view.findViewById(R.id.tv_test_report).setOnClickListener(this);
        view.findViewById(R.id.tv_roadworl).setOnClickListener(this);
        view.findViewById(R.id.tv_check).setOnClickListener(this);
        mUseCondtion.setOnClickListener(this);
        return view;
    }

    /**
     * Wires the tiles and picks icons, badges and visible entries from the unit kind, user level,
     * system and region. It also starts the measure-permission request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iv_final_acceptance.setOnClickListener(this);
        iv_household_acceptance.setOnClickListener(this);
        iv_survey_report.setOnClickListener(this);
        rl_others_manage.setOnClickListener(this);
        iv_left2.setOnClickListener(this);
        iv_right2.setOnClickListener(this);
        iv_others_manage.setOnClickListener(this);
        iv_report_check.setOnClickListener(this);
        iv_report_check2.setOnClickListener(this);
        iv_my_house.setOnClickListener(this);
        // The branches are tried in order and the first match wins. A customer unit, or a unit
        // matched by the Jiafang/ShenJi checks, never reaches the numeric unit_tupe cases below,
        // even if its type string is listed there.
        if (Util.isCurrentUnitIsCustomer(context)) {
            iv_household_acceptance.setBackgroundResource(R.drawable.completion_manage_check);
            iv_my_house.setVisibility(View.VISIBLE);
            ll_middle2.setVisibility(View.VISIBLE);
            rl_others_manage.setVisibility(View.GONE);
            iv_right2.setBackgroundResource(R.drawable.completion_manage_icon9);
            mUseCondtion.setVisibility(View.GONE);
        } else if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context)) {
            iv_household_acceptance.setBackgroundResource(R.drawable.completion_manage_check);
            ll_middle2.setVisibility(View.VISIBLE);
            rl_others_manage.setVisibility(View.GONE);
            // Only levels 1, 2 and 10 get the second report-check entry in this branch.
            if (user_level == 1 || user_level == 2 || user_level == 10) {
                iv_report_check2.setVisibility(View.VISIBLE);
            }
            iv_right2.setBackgroundResource(R.drawable.completion_manage_icon9);
            // Badges show only when a count parses above zero; a count of "0" hides the badge. The
            // fh and jf counts go to tv_left_num2 and tv_left2_num in this branch, but to
            // tv_left_num and tv_bottom_num in the next one.
            if (commissionCountBean != null) {
                if (Integer.parseInt(commissionCountBean.count.jg_count) > 0) {
                    tv_top_num.setText(commissionCountBean.count.jg_count + "");
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.fh_count) > 0) {
                    tv_left_num2.setText(commissionCountBean.count.fh_count + "");
                    tv_left_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num2.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.jf_count) > 0) {
                    tv_left2_num.setText(commissionCountBean.count.jf_count + "");
                    tv_left2_num.setVisibility(View.VISIBLE);
                } else {
                    tv_left2_num.setVisibility(View.GONE);
                }
            }

        } else if ("2".equals(unit_tupe) || "3".equals(unit_tupe) || "15".equals(unit_tupe) || "4".equals(unit_tupe)) {
            iv_household_acceptance.setBackgroundResource(R.drawable.completion_manage_icon2);
            ll_middle2.setVisibility(View.GONE);
            // Unit "2" gets the second report-check entry at every level except 5; unit "4" gets
            // it only at level 2.
            if ("2".equals(unit_tupe) && user_level != 5) {
                iv_report_check2.setVisibility(View.VISIBLE);
            } else if ("4".equals(unit_tupe) && user_level == 2) {
                iv_report_check2.setVisibility(View.VISIBLE);
            }
            rl_others_manage.setVisibility(View.VISIBLE);
            iv_others_manage.setBackgroundResource(R.drawable.completion_manage_icon4);
            if (commissionCountBean != null) {
                if (Integer.parseInt(commissionCountBean.count.jg_count) > 0) {
                    tv_top_num.setText(commissionCountBean.count.jg_count + "");
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.fh_count) > 0) {
                    tv_left_num.setText(commissionCountBean.count.fh_count + "");
                    tv_left_num.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.jf_count) > 0) {
                    tv_bottom_num.setText(commissionCountBean.count.jf_count + "");
                    tv_bottom_num.setVisibility(View.VISIBLE);
                } else {
                    tv_bottom_num.setVisibility(View.GONE);
                }
            }
            // This overrides the VISIBLE set above: for any system other than "0", the
            // others-manage tile stays hidden for these unit types.
            if (!"0".equals(system)) {
                rl_others_manage.setVisibility(View.GONE);
            }
        } else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {
            iv_household_acceptance.setBackgroundResource(R.drawable.completion_manage_check);
            ll_middle2.setVisibility(View.GONE);
            rl_others_manage.setVisibility(View.VISIBLE);

            iv_others_manage.setBackgroundResource(R.drawable.completion_manage_measure_report);

            // setBackgroundColor replaces the drawable set on the line above with a flat colour,
            // and the "normal" overlay is shown on top of it.
            iv_others_manage.setBackgroundColor(getResources().getColor(R.color.completion_manage));
            iv_others_manage_normal.setVisibility(View.VISIBLE);
            if (commissionCountBean != null) {
                if (Integer.parseInt(commissionCountBean.count.jg_count) > 0) {
                    tv_top_num.setText(commissionCountBean.count.jg_count + "");
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.fh_count) > 0) {
                    tv_left_num2.setText(commissionCountBean.count.fh_count + "");
                    tv_left_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num2.setVisibility(View.GONE);
                }
            }
        } else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {
            iv_report_check.setVisibility(View.VISIBLE);
            if (commissionCountBean != null) {
                if (Integer.parseInt(commissionCountBean.count.jg_count) > 0) {
                    tv_top_num.setText(commissionCountBean.count.jg_count + "");
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
                if (Integer.parseInt(commissionCountBean.count.fh_count) > 0) {
                    tv_left_num2.setText(commissionCountBean.count.fh_count + "");
                    tv_left_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num2.setVisibility(View.GONE);
                }
            }
            ll_middle2.setVisibility(View.GONE);
            rl_others_manage.setVisibility(View.GONE);
        } else {
            iv_household_acceptance.setBackgroundResource(R.drawable.completion_manage_check);
            ll_middle2.setVisibility(View.VISIBLE);
            rl_others_manage.setVisibility(View.GONE);
            iv_right2.setBackgroundResource(R.drawable.completion_manage_icon9);
        }
        initMeasureAuthority();           //获取实测成果的权限接口
        // For any system other than "0", the household and house-delivery tiles are greyed with a
        // flat colour, their badges are hidden and the "normal" overlays are shown. The return
        // then skips both the report-scheme visibility and the Chongqing check below, so the
        // report-check entries keep whatever the unit branch above gave them.
        if (!"0".equals(system)) {
            iv_household_acceptance.setBackgroundColor(getResources().getColor(R.color.completion_manage));
            iv_left2.setBackgroundColor(getResources().getColor(R.color.completion_manage));
            tv_left_num.setVisibility(View.GONE);
            tv_left_num2.setVisibility(View.GONE);
            tv_left2_num.setVisibility(View.GONE);
            iv_left_normal.setVisibility(View.VISIBLE);
            iv_left2_normal.setVisibility(View.VISIBLE);
            return;
        } else {
            boolean currentUnitIsJiafang = Util.isCurrentUnitIsJiafang(getActivity());
            boolean currentUnitIsJianli = Util.isCurrentUnitIsJianli(getActivity());
            boolean currentUnitIsShigongfang = Util.isCurrentUnitIsShigongfang(getActivity());
            boolean currentUnitIsKanCaYuan = Util.isCurrentUnitIsKanCaYuan(getActivity());
            boolean currentUnitIsSheJiYuan = Util.isCurrentUnitIsSheJiYuan(getActivity());
            boolean currentUnitIsZhiJianZhan = Util.isCurrentUnitIsZhiJianZhan(getActivity());
            boolean currentUnitIsJianShe = Util.isCurrentUnitIsJianShe(getActivity());
            if (Util.isCurrentUnitIsShenJi(context)
                    || currentUnitIsJiafang
                    || currentUnitIsJianli
                    || currentUnitIsShigongfang
                    || currentUnitIsKanCaYuan
                    || currentUnitIsSheJiYuan
                    || currentUnitIsZhiJianZhan
                    || currentUnitIsJianShe) {
                // Levels 1, 2, 3 and 10 of the listed unit kinds see the report-scheme block;
                // every other level or unit has it hidden.
                if (user_level == 1
                        || user_level == 2
                        || user_level == 3
                        || user_level == 10) {
                    mReportSchemeAcceptanceView.setVisibility(View.VISIBLE);
                } else {
                    mReportSchemeAcceptanceView.setVisibility(View.GONE);
                }
            } else {
                mReportSchemeAcceptanceView.setVisibility(View.GONE);
            }
        }
        // This runs only when system is "0" and must stay after the unit branches. Outside
        // Chongqing it hides the report-scheme block, use-condition entry and both report-check
        // entries, whatever the earlier branches made visible.
        boolean chongQing = Util.isChongQing(context);
        if(!chongQing){
            mReportSchemeAcceptanceView.setVisibility(View.GONE);
            mUseCondtion.setVisibility(View.GONE);
            iv_report_check2.setVisibility(View.GONE);
            iv_report_check.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_final_acceptance://竣工验收

                // These unit kinds skip the permission request and open the archive page directly
                // at page 0.
                if (Util.isCurrentUnitIsCustomer(context) || Util.isCurrentUnitIsWuYe(context) || Util.isCurrentUnitIsShenJi(context) || Util.isCurrentUnitIsZhengFu(context) || Util.isCurrentUnitIsSheJiYuan(context)) {
                    intent = new Intent(context, CompletionAcceptanceArchiveDataActivity.class);
                    intent.putExtra("page", 0);
                    startActivity(intent);
                } else {
                    initCompletionAcceptanceAuthorization();
                }
                break;
            case R.id.iv_household_acceptance://分户验收

                if (Util.isCurrentUnitIsCustomer(context)) {
                    Intent intent1 = new Intent(context, FhysMainActivity.class);
                    intent1.putExtra("authorization",1);
                    startActivity(intent1);
                } else if ("1".equals(unit_tupe) || "2".equals(unit_tupe) || "3".equals(unit_tupe) || "4".equals(unit_tupe) || "5".equals(unit_tupe) || "7".equals(unit_tupe) || "8".equals(unit_tupe) || "6".equals(unit_tupe) || "9".equals(unit_tupe)
                        || "15".equals(unit_tupe) || "17".equals(unit_tupe) || Util.isCurrentUnitIsShenJi(context)) {
                    // When system is not "0" the click does nothing; these tiles were greyed out
                    // in onActivityCreated.
                    if (!"0".equals(system)) {
                        return;
                    }
                    initFhysAuthorization();
                } else {
                    ToastUtils.shortgmsg(context, "暂未开通");
                }
                break;
            case R.id.iv_left2://交房管理

                if (Util.isCurrentUnitIsCustomer(context)) {
                    intent = new Intent(context, PayHouseActivity.class);//交房管理
                    intent.putExtra("project_group_id", project_group_id);
                    // Customers get house authorization "1" without a server check.
                    intent.putExtra("houseAuthorization", "1");
                    intent.putExtra("project_group_name", Sname);
                    startActivity(intent);
                } else {
                    if (!"0".equals(system)) {
                        return;
                    }
                    initHouseDeliveryAuthorization();
                }
                break;
            case R.id.iv_my_house:
                intent = new Intent(context, CustomerBindRoomActivity.class);//我的户
                intent.putExtra("title", "户信息");
                startActivity(intent);
                break;
            case R.id.iv_right2:
                if(Util.isCurrentUnitIsCustomer(context)){
                    com.mellania.utils.ToastUtils.show("暂未开通");
                    return;
                }
                // Resets the stored work-order flag to "0" before opening, so the work-order page
                // always starts from that value when entered from here.
                SpUtils.getInstance(context).remove("work_order_auth");
                SpUtils.getInstance(context).save("work_order_auth", "0");
                intent = new Intent(context, WorkOrderManagementActivity.class);//工单管理
                startActivity(intent);

                break;
            case R.id.iv_others_manage://其他管理
                UtilLog.e("tag", unit_tupe + "--unit_tupe");
                // For these unit kinds, others-manage opens the same house-delivery permission
                // flow as the house-delivery tile.
                if ("1".equals(unit_tupe) || "4".equals(unit_tupe) || "7".equals(unit_tupe)
                        || "8".equals(unit_tupe) || "3".equals(unit_tupe) || "2".equals(unit_tupe) || "15".equals(unit_tupe) || Util.isCurrentUnitIsShenJi(context)) {
                    if (!"0".equals(system)) {
                        return;
                    }
                    initHouseDeliveryAuthorization();
                } else if (!"6".equals(unit_tupe) && !"9".equals(unit_tupe)) {
                    ToastUtils.shortgmsg(context, "没有权限");
                }
                break;
            case R.id.iv_survey_report://实测成果
                Intent intent11 = new Intent(context, HistoryMainActivity.class);//实测成果查看
                startActivity(intent11);
                break;
            case R.id.iv_report_check://总监报验
            case R.id.iv_report_check2:
                startActivity(new Intent(context, ReportCheckActivity.class));
                break;
            case R.id.iv_use_condtion:
                startActivity(new Intent(getActivity(), UseCondtionActivity.class));
                break;
            // The three report-scheme entries open the same activity and differ only in the type
            // string passed; each also asks it to show its reminder.
            case R.id.tv_test_report:
                Intent intent1 = new Intent(getActivity(), ReportSchemeAcceptanceActivity.class);
                intent1.putExtra("type","ycljybg/sybg");
                intent1.putExtra("showRemind",true);
                startActivity(intent1);
                break;
            case R.id.tv_roadworl:
                Intent intent2 = new Intent(getActivity(), ReportSchemeAcceptanceActivity.class);
                intent2.putExtra("type","sgfa");
                intent2.putExtra("showRemind",true);
                startActivity(intent2);
                break;
            case R.id.tv_check:
                Intent intent3 = new Intent(getActivity(), ReportSchemeAcceptanceActivity.class);
                intent3.putExtra("type","yszl");
                intent3.putExtra("showRemind",true);
                startActivity(intent3);
                break;
        }
    }

    /**
     * 查看是否有实测成果填报的权限
     */

    private void initMeasureAuthority() {
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        requestParams.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        // The project group id is appended as a path segment here. The household and
        // house-delivery requests send it as a query parameter instead.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureAuthorization + "/" + project_group_id, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "请求权限失败");
                ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "请求权限成功" + responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. msg is itself a JSON string, so it is
                    // parsed a second time for the authorization field.
                    if (errcode.equals("200")) {
                        JSONObject object1 = new JSONObject(msg);
                        measureAuthority = object1.getInt("authorization");

                    } else {
                        showIKnow();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows the no-permission popup centred over the content, using the screen width minus 40dp.
     * The window is dimmed to 0.7 while it is open.
     */
    private void showIKnow() {
        final PopupWindow pw_show_describe = new PopupWindow(context);
        int width = Util.getScreenWidth(context);
        pw_show_describe.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_show_describe.setWidth(width - Util.dip2px(context, 40));

        View view = View.inflate(context, R.layout.pw_no_auth, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        final TextView tv_i_know = view.findViewById(R.id.tv_i_know);
        Util.setScreenAlpha(getActivity(), 0.7f);
        pw_show_describe.setContentView(view);
        // PopupWindow needs a background drawable for an outside touch to dismiss it on older
        // platforms.
        pw_show_describe.setBackgroundDrawable(new BitmapDrawable());
        pw_show_describe.setFocusable(true);
        pw_show_describe.setOutsideTouchable(true);
        // Anchored on sv_content, so this must run only after onCreateView has set it.
        pw_show_describe.showAtLocation(sv_content, Gravity.CENTER_VERTICAL, 0, 0);
        pw_show_describe.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Any dismissal, including an outside touch, restores full brightness.
                Util.setScreenAlpha(getActivity(), 1.0f);

            }
        });
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pw_show_describe.dismiss();
                Util.setScreenAlpha(getActivity(), 1.0f);
            }
        });

    }

    /*
       竣工验收图标添加权限验证，得到返回码后，authorization=0 直接进入下一页，否则弹出对话框
     * */

    private void initCompletionAcceptanceAuthorization() {

        // The progress dialog is dismissed in both callbacks before the response is examined.
        final Dialog dialog = Util.createProgressDialog(context, "正在获取竣工验收权限");
        dialog.show();

        String url = ConstantUtils.getComAccAuthorization + "/" + project_group_id;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());

                dialog.dismiss();

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        GetComAccAuthorization completionBean = JsonUtils.ToGson(msg, GetComAccAuthorization.class);
                        // Only authorization 0 opens the completion page. Manager details are
                        // attached only when they carry a non-empty user id.
                        if (completionBean.authorization == 0) {
                            Intent intent = new Intent(context, CompletionAcceptanceActivity.class);
                            if (completionBean.managerDetails != null && !StringUtil.isNullOrEmpty(completionBean.managerDetails.user_id)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("managerDetailBean", completionBean.managerDetails);
                                intent.putExtras(bundle);
                            }
                            if (completionBean.memeberUserDetails != null && !StringUtil.isNullOrEmpty(completionBean.memeberUserDetails.user_id)) {
                                // A member record with a user id decides the page's authorization
                                // from member_type. Otherwise Jiafang users at local level "1" or
                                // "2" get 3, and everyone else gets no authorization extra.
                                intent.putExtra("authorization", Util.parseInt(completionBean.memeberUserDetails.member_type));
                            } else if (Util.isCurrentUnitIsJiafang(context)) {
                                if ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context))) {
                                    intent.putExtra("authorization", 3);
                                }
                            }
                            startActivity(intent);

                        } else {
                            // Any non-zero authorization offers to contact the manager when a
                            // manager id is known; otherwise it shows the no-permission toast.
                            if (completionBean.managerDetails != null && completionBean.managerDetails.user_id != null) {
                                showChatDialog(completionBean.managerDetails.user_id, completionBean.managerDetails.user_name);
                            } else {
                                ToastUtils.shortgmsg(context, "暂无权限");
                            }
                        }
                    } else {
                        com.mellania.utils.ToastUtils.show("网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tells the user to contact the named manager. Only the second button acts: it opens that
     * manager's profile page.
     */
    private void showChatDialog(final String user_id, String user_name) {
        Util.showDialog(context, "您没有权限进入，请联系管理员<" + user_name + ">", "取消", "查看资料", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, PersonDetail.class);
                // Prefixing with "" passes the id as a String extra.
                intent.putExtra("otherUserId", "" + user_id);
                startActivity(intent);

            }
        });

    }

    /*
       分户验收权限获取
     * */

    private void initFhysAuthorization() {

        final Dialog dialog = Util.createProgressDialog(context, "正在获取分户验收权限");
        dialog.show();

        String url = ConstantUtils.getIndividualAuthorization;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        UtilLog.e("tag", "project_group_id" + project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("houseAuthorizationF", s.toString());
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        JSONObject object1 = new JSONObject(msg);
                        GetIndividualAuthorization individualAuthorization = JsonUtils.ToGson(msg, GetIndividualAuthorization.class);
                        // Any authorization of 0 or above opens household acceptance with that
                        // value.
                        if (individualAuthorization.authorization > -1) {
                            Util.openFhys(context, individualAuthorization.authorization);
                        } else {
                            // A manager is offered for contact only when both the id and the name
                            // are present.
                            if (individualAuthorization.manager != null && individualAuthorization.manager.user_id != null
                                    && individualAuthorization.manager.name != null) {
                                showChatDialog(individualAuthorization.manager.user_id, individualAuthorization.manager.name);
                            } else {
                                // With no manager, these unit/level combinations still open
                                // household acceptance, passing through the negative
                                // authorization. All other users get the no-permission toast.
                                if ((Util.isCurrentUnitIsJiafang(context) && user_level ==1) ||
                                        (Util.isCurrentUnitIsJianli(context) && user_level==2) ||
                                        (Util.isCurrentUnitIsZongBao(context)&& user_level ==1)||
                                        (Util.isCurrentUnitIsZhiJianZhan(context))||Util.isCurrentUnitIsJianShe(context)) {
                                    Util.openFhys(context, individualAuthorization.authorization);
                                } else {
                                    ToastUtils.shortgmsg(context, "没有权限");
                                }
                            }
                        }

                    } else {
                        ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
       交房管理图标权限验证
     * */

    private void initHouseDeliveryAuthorization() {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取交房权限");
        dialog.show();

        String url = ConstantUtils.getHouseDeliveryAuthorization;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("houseAuthorizationF", s.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("houseAuthorizationS", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        GetHouseDeliveryAuthorization houseDeliveryAuthorization = JsonUtils.ToGson(msg, GetHouseDeliveryAuthorization.class);
                        if (houseDeliveryAuthorization != null && houseDeliveryAuthorization.authorization > -1) {
                            // Contract type "1" together with isAiManage shows the paid-use toast
                            // instead of opening house delivery. The same check repeats in the
                            // fallback path below.
                            if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {

                                ToastUtils.shortgmsg(context, "付费使用");
                            } else {
                                Intent intent = new Intent(context, PayHouseActivity.class);//交房管理
                                intent.putExtra("project_group_id", project_group_id);
                                // The authorization is passed as a String extra, matching the "1"
                                // the customer path sends.
                                intent.putExtra("houseAuthorization", houseDeliveryAuthorization.authorization + "");
                                intent.putExtra("project_group_name", Sname);
                                startActivity(intent);
                            }
                        } else if (houseDeliveryAuthorization.manager == null) {
                            if ((Util.isCurrentUnitIsJiafang(context) && user_level == 1) ||
                                    (Util.isCurrentUnitIsJianli(context) && user_level == 2) ||
                                    (Util.isCurrentUnitIsZongBao(context)&& user_level ==1)||
                                    (Util.isCurrentUnitIsZhiJianZhan(context))||Util.isCurrentUnitIsJianShe(context)) {
                                if ("1".equalsIgnoreCase(SpUtils.getInstance(context).get("contract_type", "")) && Util.isAiManage(context)) {
                                    ToastUtils.shortgmsg(context, "付费使用");
                                } else {
                                    Intent intent = new Intent(context, PayHouseActivity.class);//交房管理
                                    intent.putExtra("project_group_id", project_group_id);
                                    intent.putExtra("project_group_name", Sname);
                                    intent.putExtra("houseAuthorization", houseDeliveryAuthorization.authorization + "");
                                    startActivity(intent);
                                }

                            } else {
                                ToastUtils.shortgmsg(context, "没有权限");
                            }
                        } else {
                            // When a manager record exists, the contact dialog is offered only if
                            // both the id and the name are present.
                            if (houseDeliveryAuthorization.manager.user_id != null && houseDeliveryAuthorization.manager.name != null) {
                                showChatDialog(houseDeliveryAuthorization.manager.user_id, houseDeliveryAuthorization.manager.name);
                            } else {
                                ToastUtils.shortgmsg(context, "没有权限");
                            }

                        }

                    } else {
                        ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
