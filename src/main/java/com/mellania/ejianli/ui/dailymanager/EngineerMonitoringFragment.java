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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.GetSmGroupMemberAuthority;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.releaseManagement.ReleaseTaskActivity;
import com.mellania.ejianli.ui.InformListActivity;
import com.mellania.ejianli.ui.MeasureNodeListActivity;
import com.mellania.ejianli.ui.MeasureZuzhirenNodeListActivity;
import com.mellania.ejianli.ui.schedule.ScheduleMainActivity;
import com.mellania.ejianli.ui.workorder.TunnelMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the engineering-monitoring dashboard. Which icons and count badges appear depends on the
 * current unit type and on whether the project template field system is "0". Clicks are routed by
 * the same two values.
 */
public class EngineerMonitoringFragment extends Fragment implements View.OnClickListener{

    private String unit_id;
    private String project_group_id;
    private String Sname;
    private String projectInfo;

    private ImageView iv_real_time_monitoring;

    private ImageView iv_middle_left, iv_middle_right, iv_left_normal, iv_right_normal, iv_gcjc, iv_gcjc_normal;
    private TextView tv_top_num, tv_gcjc_num, tv_left_num2, tv_right_num;
    private Context context;
    private ImageView iv_lxh;
    private ImageView iv_tunnel;
    //项目设置的是龙湖的模版字段
    private String system;
    //龙湖页面的静态界面管理样式
    private LinearLayout ll_longhu;

    //实测实量的权限
    private int measureAuthority = -2;

    private String unit_tupe;

    private CommissionCountBean commissionCountBean;
    private ImageView iv_pre_work;
    private ScrollView sv_content;
    private  LinearLayout ll_middle;


    /**
     * All arguments go into the Bundle so they are restored when the system recreates the
     * fragment.
     */
    public static EngineerMonitoringFragment newInstance(String unit_id,
                                                         String project_group_id, String Sname, String projectInfo, String system,CommissionCountBean commissionCountBean) {

        EngineerMonitoringFragment fragment = new EngineerMonitoringFragment();

        Bundle bundle = new Bundle();
        bundle.putString("unit_id", unit_id);
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("Sname", Sname);
        bundle.putString("projectInfo", projectInfo);
        bundle.putString("system", system);
        bundle.putSerializable("commissionCountBean",commissionCountBean);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This stores the context that onCreate passes to UserTools. onAttach runs before
        // onCreate, so the context is set by then.
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            unit_id = getArguments().getString("unit_id");
            project_group_id = getArguments().getString("project_group_id");
            Sname = getArguments().getString("Sname");
            projectInfo = getArguments().getString("projectInfo");
            system = getArguments().getString("system");
            // The unit type is turned into a string so it can be compared with the literals "2",
            // "4", "15" and so on. It is set only when arguments exist. Without them it stays
            // null, onActivityCreated falls through to its last branch, and no unit-type click
            // branch matches.
            unit_tupe = "" + UserTools.getUser(context).getUnit_type();
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent, so its root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_engineer_monitor, null);

        iv_real_time_monitoring = (ImageView) view.findViewById(R.id.iv_real_time_monitoring);

         ll_middle = (LinearLayout) view.findViewById(R.id.ll_middle);
        ll_longhu = (LinearLayout) view.findViewById(R.id.ll_longhu);

        iv_middle_left = (ImageView) view.findViewById(R.id.iv_middle_left);
        iv_middle_right = (ImageView) view.findViewById(R.id.iv_middle_right);
        iv_left_normal = (ImageView) view.findViewById(R.id.iv_left_normal);
        tv_top_num = (TextView) view.findViewById(R.id.tv_top_num);
        tv_left_num2 = (TextView) view.findViewById(R.id.tv_left_num2);
        tv_gcjc_num = (TextView) view.findViewById(R.id.tv_gcjc_num);
        tv_right_num = (TextView) view.findViewById(R.id.tv_right_num);
        iv_right_normal = (ImageView) view.findViewById(R.id.iv_right_normal);
        iv_gcjc = (ImageView) view.findViewById(R.id.iv_gcjc);
        iv_gcjc_normal = (ImageView) view.findViewById(R.id.iv_gcjc_normal);
         iv_tunnel = (ImageView) view.findViewById(R.id.iv_tunnel);

         sv_content = (ScrollView) view.findViewById(R.id.sv_content);

        iv_lxh = (ImageView) view.findViewById(R.id.iv_lxh);
        iv_pre_work = (ImageView) view.findViewById(R.id.iv_pre_work);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here because the views are only bound in onCreateView.
        iv_real_time_monitoring.setOnClickListener(this);


        iv_middle_left.setOnClickListener(this);
        iv_middle_right.setOnClickListener(this);
        iv_lxh.setOnClickListener(this);
        iv_gcjc.setOnClickListener(this);
        iv_tunnel.setOnClickListener(this);
        iv_pre_work.setOnClickListener(this);

       // This defaults to "", so a missing level never matches "5" and the pre-work icon stays
       // visible.
       String userlevel = SpUtils.getInstance(context).getString("userlevel","");
        //建设方、审计方显示施工前
        if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context)) {
            iv_pre_work.setVisibility(View.VISIBLE);
            //单位类型2、3且userlevel为5时不显示施工前
            if("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
                if("5".equals(userlevel)){
                    iv_pre_work.setVisibility(View.GONE);
                }
            }
            ll_middle.setVisibility(View.VISIBLE);
            iv_lxh.setVisibility(View.GONE);
            if (null != commissionCountBean) {
                // Each count must be a decimal integer string. A badge shows the raw text only
                // when its value is above zero. For example, "3" shows "3", and "0" hides the
                // badge.
                if (Integer.parseInt(commissionCountBean.count.scsl_count) > 0) {
                    tv_left_num2.setText("" + commissionCountBean.count.scsl_count);
                    tv_left_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num2.setVisibility(View.GONE);
                }
                //进度
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.jdgl_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
                //工程检查
                if (Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    tv_gcjc_num.setText("" + commissionCountBean.count.patrol_third_count);
                    tv_gcjc_num.setVisibility(View.VISIBLE);
                } else {
                    tv_gcjc_num.setVisibility(View.GONE);
                }
            } else {
                tv_top_num.setVisibility(View.GONE);
            }

            // Any system value other than "0", including null, hides the Longhu layout and
            // switches the middle-left icon to a plain color. With "0", the layout keeps its
            // inflated visibility.
            if (!"0".equals(system)) {
                ll_longhu.setVisibility(View.GONE);
                iv_left_normal.setVisibility(View.VISIBLE);
                iv_middle_left.setBackgroundColor(getResources().getColor(R.color.engineer_monitor));
            }

        } else if ("4".equals(unit_tupe) || "2".equals(unit_tupe) || "3".equals(unit_tupe)) {
            iv_pre_work.setVisibility(View.VISIBLE);
            if("2".equals(unit_tupe) || "3".equals(unit_tupe)) {
                if("5".equals(userlevel)){
                    iv_pre_work.setVisibility(View.GONE);
                }
            }
            ll_middle.setVisibility(View.VISIBLE);
            iv_lxh.setVisibility(View.GONE);
            if (null != commissionCountBean) {
                if (Integer.parseInt(commissionCountBean.count.scsl_count) > 0) {
                    tv_left_num2.setText("" + commissionCountBean.count.scsl_count);
                    tv_left_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num2.setVisibility(View.GONE);
                }
                //进度
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.jdgl_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
                //工程检查
                if (Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    tv_gcjc_num.setText("" + commissionCountBean.count.patrol_third_count);
                    tv_gcjc_num.setVisibility(View.VISIBLE);
                } else {
                    tv_gcjc_num.setVisibility(View.GONE);
                }
            } else {
                tv_top_num.setVisibility(View.GONE);
            }

            if (!"0".equals(system)) {
                ll_longhu.setVisibility(View.GONE);
                iv_left_normal.setVisibility(View.VISIBLE);
                iv_middle_left.setBackgroundColor(getResources().getColor(R.color.engineer_monitor));
            }

        } else if ("15".equals(unit_tupe) || "16".equals(unit_tupe)) {
            //判断可是看龙湖模版。
            CommissionCountBean commissionCountBean = this.commissionCountBean;
            if (null != commissionCountBean) {
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.jdgl_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
                //工程检查
                if (Integer.parseInt(commissionCountBean.count.patrol_third_count) > 0) {
                    tv_gcjc_num.setText("" + commissionCountBean.count.patrol_third_count);
                    tv_gcjc_num.setVisibility(View.VISIBLE);
                } else {
                    tv_gcjc_num.setVisibility(View.GONE);
                }
            } else {
                tv_top_num.setVisibility(View.GONE);
            }
            ll_middle.setVisibility(View.VISIBLE);
            iv_lxh.setVisibility(View.GONE);
            iv_left_normal.setVisibility(View.VISIBLE);
            ll_longhu.setVisibility(View.GONE);
            // With template "0", both middle icons switch to the Longhu notice and process-check
            // images.
            if (!"0".equals(system)) {
                iv_middle_left.setBackgroundColor(getResources().getColor(R.color.engineer_monitor));
            } else {
                iv_middle_left.setBackgroundResource(R.drawable.icon_notice_wlhj);
                iv_middle_right.setBackgroundResource(R.drawable.guochengjianchatwo);
            }
        }
        else if("6".equals(unit_tupe) || "9".equals(unit_tupe)){
            iv_pre_work.setVisibility(View.VISIBLE);
            //判断可是看龙湖模版。
            CommissionCountBean commissionCountBean = this.commissionCountBean;
            if (null != commissionCountBean) {
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.jdgl_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }

            } else {
                tv_top_num.setVisibility(View.GONE);
            }
            // The middle row is hidden first and shown again only for system "0". Otherwise the
            // single iv_lxh icon stands in for the whole row.
            ll_middle.setVisibility(View.GONE);
            ll_longhu.setVisibility(View.GONE);
            if (!"0".equals(system)) {
                ll_middle.setVisibility(View.GONE);
                iv_lxh.setVisibility(View.VISIBLE);
            } else {
                ll_middle.setVisibility(View.VISIBLE);
                iv_lxh.setVisibility(View.GONE);
                iv_middle_left.setBackgroundResource(R.drawable.icon_notice_wlhj);
                iv_middle_right.setBackgroundResource(R.drawable.guochengjianchatwo);
            }
        }
        else if("18".equals(unit_tupe)){
            ll_middle.setVisibility(View.VISIBLE);
            iv_lxh.setVisibility(View.GONE);
            iv_left_normal.setVisibility(View.VISIBLE);
            iv_middle_left.setBackgroundColor(getResources().getColor(R.color.engineer_monitor));

            ll_longhu.setVisibility(View.GONE);
        }
        else {
            ll_middle.setVisibility(View.VISIBLE);
            iv_lxh.setVisibility(View.GONE);
            CommissionCountBean commissionCountBean = this.commissionCountBean;
            if (null != commissionCountBean) {
                if (Integer.parseInt(commissionCountBean.count.scsl_count) > 0) {
                    tv_left_num2.setText("" + commissionCountBean.count.scsl_count);
                    tv_left_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_left_num2.setVisibility(View.GONE);
                }
                //进度
                if (Integer.parseInt(commissionCountBean.count.jdgl_count) > 0) {
                    tv_top_num.setText("" + commissionCountBean.count.jdgl_count);
                    tv_top_num.setVisibility(View.VISIBLE);
                } else {
                    tv_top_num.setVisibility(View.GONE);
                }
            } else {
                tv_top_num.setVisibility(View.GONE);
            }

            if (!"0".equals(system)) {
                ll_longhu.setVisibility(View.GONE);
            }
        }
        // The tunnel icon starts hidden. It becomes visible only after initTunnelAuth succeeds and
        // returns an auth value other than -1 or 0.
        iv_tunnel.setVisibility(View.GONE);
        //建设、施工、监理单位查询隧道权限
        if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShigongfang(context)
                || Util.isCurrentUnitIsJianli(context)) {
            initTunnelAuth();
        }
        else {
            iv_tunnel.setVisibility(View.GONE);
        }

}

    /**
     * The project id sent to the authority request comes from shared preferences, but toSchedule
     * passes this fragment's argument id. On error or timeout the dialog closes and nothing opens.
     */
    private void getAuth(){
        final Dialog getauth = Util.createProgressDialog(context,"获取权限");
        Util.showDialog(getauth,context);
        String project_group = SpUtils.getInstance(context).get("project_group_id","");
        SmGroupMemberListModel.getSmGroupMemberAuthority(context, project_group, "0", new OnRequestListener<GetSmGroupMemberAuthority>() {
            @Override
            public void onSuccess(GetSmGroupMemberAuthority data) {
                getauth.dismiss();
                toSchedule(data.authority,data.setting_status);
            }

            @Override
            public void onError(String error) {
                getauth.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {
                getauth.dismiss();

            }
        });
    }

    /**
     * Null authority or status values are replaced by "", so ScheduleMainActivity always receives
     * string extras. pageFrom 1 marks this entry point.
     */
    public void toSchedule(String authority,String setting_status){
        Intent i = new Intent(context, ScheduleMainActivity.class);
        i.putExtra("project_group_id", project_group_id);
        if (authority!=null) {
            i.putExtra("authority", authority);
        }else{
            i.putExtra("authority", "");
        }
        if (setting_status!=null) {
            i.putExtra("setting_status", setting_status);
        }else{
            i.putExtra("setting_status", "");
        }
        i.putExtra("pageFrom",1);
        startActivity(i);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_real_time_monitoring:// 进入进度管理界面
                getAuth();
                break;

            case R.id.iv_middle_left:
                // For these unit types, the middle-left icon opens measurement only when the
                // project uses template "0". Otherwise the click does nothing.
                if ("1".equals(unit_tupe) || "7".equals(unit_tupe) || "8".equals(unit_tupe) || "4".equals(unit_tupe)||"2".equals(unit_tupe) || "3".equals(unit_tupe)) {
                    if("0".equals(system)){
                        initMeasureAuthority();
                    }else{

                        return;
                    }
                } else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {
                    Intent intent = new Intent(context, ReleaseTaskActivity.class);
                    intent.putExtra("projectId", project_group_id);
                    startActivity(intent);
                } else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {
                    // Unit types 6 and 9 open the notice list from this icon only under template
                    // "0". Under any other template this icon is hidden along with the middle row.
                    if ("0".equals(system)) {
                        Intent intent = new Intent(context, InformListActivity.class);
                        intent.putExtra("kind", "2");
                        startActivity(intent);
                    }
                } else if ("15".equals(unit_tupe) || "16".equals(unit_tupe)) {
                    if ("0".equals(system)) {
                        Intent intent = new Intent(context, InformListActivity.class);
                        intent.putExtra("kind", "2");
                        startActivity(intent);
                    }

                }
                break;


            case R.id.iv_middle_right:
                if ("1".equals(unit_tupe) || "7".equals(unit_tupe) || "8".equals(unit_tupe) || "4".equals(unit_tupe)||"2".equals(unit_tupe) || "3".equals(unit_tupe)) {
                    Intent intent = new Intent(context, InformListActivity.class);
                    intent.putExtra("kind", "2");
                    startActivity(intent);
                } else if ("5".equals(unit_tupe) || "17".equals(unit_tupe)) {
                } else if ("6".equals(unit_tupe) || "9".equals(unit_tupe)) {

                    if ("0".equals(system)) {
                        Util.openNewProcessCheck(context);
                    }

                } else if ("15".equals(unit_tupe) || "16".equals(unit_tupe)) {
                    if ("0".equals(system)) {
                        Util.openNewProcessCheck(context);

                    } else {
                        Intent intent = new Intent(context, InformListActivity.class);
                        intent.putExtra("kind", "2");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, InformListActivity.class);
                    intent.putExtra("kind", "2");
                    startActivity(intent);
                }
                break;

            case R.id.iv_lxh:
                Intent intent = new Intent(context, InformListActivity.class);
                intent.putExtra("kind", "2");
                startActivity(intent);
                break;

            case R.id.iv_gcjc:
                // Template "0" opens process check for every unit type. Any other template opens
                // it only for the unit types listed below.
                if ("0".equals(system)) {// 龙湖工程检查
                    Util.openNewProcessCheck(context);

                } else if ("1".equals(unit_tupe) || "7".equals(unit_tupe) || "8".equals(unit_tupe)||"4".equals(unit_tupe)||"2".equals(unit_tupe) || "3".equals(unit_tupe)) {
                    Util.openNewProcessCheck(context);

                }
                break;
            // This is reachable only after initTunnelAuth has made the icon visible.
            case R.id.iv_tunnel:
                startActivity(new Intent(context, TunnelMainActivity.class));
                break;
            //施工前
            case R.id.iv_pre_work:
                Util.openProjectConstruction(context,project_group_id);
                break;
        }

    }
    /**
     * 获取实测实量的权限
     */
    private void initMeasureAuthority() {
        RequestParams params = new RequestParams();
        final Dialog loadingDialog = Util.createProgressDialog(context, "...");
        Util.showDialog(loadingDialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);
        // 设置header
        params.addHeader("Authorization", token);

        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 makes every click fetch the current authorization instead of reusing
        // an earlier response.
        http.configCurrentHttpCacheExpiry(0); // 不设置缓存
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureAuthorization + "/" + project_group_id,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", "请求权限失败");
                        loadingDialog.dismiss();
                        ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", "请求权限成功");
                        // The dialog is dismissed before parsing, so it closes even when the
                        // response cannot be read.
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.e("TAG", "Home==msg" + msg);
                            // When errcode is not "200", the dialog closes and nothing else
                            // happens. The catch below also ends quietly on any parse failure.
                            if (errcode.equals("200")) {
                                // The msg field holds a JSON object encoded as a string, so it is
                                // parsed a second time to read "authorization".
                                JSONObject j = new JSONObject(msg);
                                measureAuthority = j.getInt("authorization");
                                // Authorization 0 or 1 opens the node list, and 2 or 3 opens the
                                // organizer node list. Any other value, including the initial -2,
                                // shows the no-permission popup and toast.
                                if (measureAuthority == 0||measureAuthority == 1) {
                                    Intent intent = new Intent(context, MeasureNodeListActivity.class);
                                    intent.putExtra("authority", measureAuthority);
                                    startActivity(intent);
                                } else if (measureAuthority == 2||measureAuthority == 3) {
                                    Intent intent = new Intent(context, MeasureZuzhirenNodeListActivity.class);
                                    intent.putExtra("authority", measureAuthority);
                                    startActivity(intent);
                                } else {
                                    showIKnow();
                                    ToastUtils.longmsg(context, "没有操作权限，不可进入该模块");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }
    /**
     * This shows a centered no-permission popup and dims the screen to 0.7 while it is open.
     */
    private void showIKnow() {
        View inflate = View.inflate(context, R.layout.pw_no_auth, null);
        TextView tv_i_know = (TextView) inflate.findViewById(R.id.tv_i_know);
        TextView tv_message = (TextView) inflate.findViewById(R.id.tv_message);

        int width = Util.getScreenWidth(context);
        final PopupWindow pw_show_describe = new PopupWindow(context);
        pw_show_describe.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 40dp narrower than the screen. For example, a 1080px-wide screen at density
        // 3 gives 1080 - 120 = 960px.
        pw_show_describe.setWidth(width - Util.dip2px(context, 40));
        pw_show_describe.setContentView(inflate);
        // An empty background drawable lets outside touches and the back key dismiss the popup on
        // older platform versions.
        pw_show_describe.setBackgroundDrawable(new BitmapDrawable());
        pw_show_describe.setFocusable(true);
        pw_show_describe.setOutsideTouchable(true);
        Util.setScreenAlpha(getActivity(), 0.7f);
        pw_show_describe.showAtLocation(sv_content, Gravity.CENTER_VERTICAL, 0, 0);
        // Every dismissal path restores full brightness, including outside touches.
        pw_show_describe.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);

            }
        });
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener, so alpha is reset to 1.0 twice.
                pw_show_describe.dismiss();
                Util.setScreenAlpha(getActivity(), 1.0f);
            }
        });
    }

    /**
     * This asks the server for tunnel permission for this project and decides whether the tunnel
     * icon is shown.
     */
    private void initTunnelAuth(){
        String token = SpUtils.getInstance(context).get("token", null);

        final Dialog loadingDialog = Util.createProgressDialog(context, "...");
        Util.showDialog(loadingDialog,context);

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTunnelAuth +"/"+project_group_id,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadingDialog.dismiss();
                        ToastUtils.shortgmsg(context,context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is dismissed first, so it closes even if parsing fails.
                            // Only JSONException is caught here.
                            loadingDialog.dismiss();
                            JSONObject  jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            UtilLog.e("tag",msg);

                            // errcode is parsed as an integer here, while the measurement request
                            // compares it as a string. Any non-200 code shows the server message
                            // as a toast.
                            if (Integer.parseInt(errcode) == 200) {
                                JSONObject json = new JSONObject(msg);
                                int auth  = json.getInt("auth");
                                String bzid  = json.getString("bzid");
                                String member_type  = json.getString("member_type");
                                String bzmc  = json.getString("bzmc");
                                //权限
                                SpUtils.getInstance(context).save("tunnel_auth",auth+"");
                                //班组id
                                SpUtils.getInstance(context).save("tunnel_bzid",bzid+"");
                                //人员身份
                                SpUtils.getInstance(context).save("tunnel_member_type",member_type+"");
                                //班组名称
                                SpUtils.getInstance(context).save("tunnel_bzmc",bzmc+"");

                                // Auth -1 and 0 both mean no tunnel access. Any other value shows
                                // the icon.
                                if (auth==-1||auth==0){
                                    iv_tunnel.setVisibility(View.GONE);
                                }else{
                                    iv_tunnel.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
