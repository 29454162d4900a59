package com.mellania.ejianli.ui.leader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.base.project.MeetTonjiActivity;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.releaseManagement.QianqiTongjiActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.EngineeringState;
import com.mellania.ejianli.ui.InformConditionTimeActivity;
import com.mellania.ejianli.ui.MeasureFilteStatisticalFormActivity;
import com.mellania.ejianli.ui.fhys.HouseAcceptanceReportActivity;
import com.mellania.ejianli.ui.finalacceptance.FinalReportViewActivity;
import com.mellania.ejianli.ui.house.StatisticalReportActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.WebviewLoadHtmlStringActivity;
import com.mellania.ejianli.ui.jlhl.jypx.sjjy.StatisticalReportsActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.statistics.StatisticsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReportFragment extends BaseFragment
{

    private View view;
    private LinearLayout ll_aqyhpp, ll_measure, ll_fenhu, ll_jiaofang, ll_gongchengzhuagntai,
            ll_tongzhiqingkuang, ll_huiyitongji, ll_qianqigongzuo, ll_jungongyanshou, ll_bqq, ll_ydjj;
    private final int TO_SELECT_FLOOR = 0;
    private String project_group_id, project_group_name;
    private View v_aqyhpp, view_one, view_two, view_three, view_seven, view_bqq, v_jungongyanshou;
    private LinearLayout ll_process_check_chart, ll_completion_rate, ll_unqualified_checklist, ll_only_completion_rate;
    private View v_completion_rate, v_only_completion_rate, v_unqualified_checklist, v_process_check_chart;
    private String system, unit_type;
    private LinearLayout mLLthridedu,mLlSafetyreport;
    private String token;

    public static StatisticsReportFragment newInstance(String project_group_id,
                                                       String project_group_name)
    {
        StatisticsReportFragment fragment = new StatisticsReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("project_group_name", project_group_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance. Missing keys fall back to "".
        Bundle bundle = getArguments();
        project_group_id = bundle.getString("project_group_id", "");
        project_group_name = bundle.getString("project_group_name", "");
        // The stored value is an int turned into a string. When it is absent this gives "-1",
        // which matches none of the system branches in initDatas.
        system = SpUtils.getInstance(context).getInt("sytem", -1) + "";
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        // The token is captured once at attach time and used as the Authorization header of the
        // process-check request.
        token = SpUtils.getInstance(context).getString("token", "");
    }

    @Override
    public View initView()
    {
        // The views must be bound before the listeners are set, because bindListeners dereferences
        // every row field.
        view = createViewLoad(R.layout.activity_leader_manage, 0, 0);
        bindViews();
        bindListeners();
        return view;
    }

    @Override
    public void initData()
    {
        // initDatas only changes visibility on views already bound in initView, so it must run
        // after them.
        super.initData();
        initDatas();
    }

    private void bindViews()
    {
        ll_aqyhpp = (LinearLayout) view.findViewById(R.id.ll_aqyhpp);
        ll_measure = (LinearLayout) view.findViewById(R.id.ll_measure);
        ll_fenhu = (LinearLayout) view.findViewById(R.id.ll_fenhu);
        ll_jiaofang = (LinearLayout) view.findViewById(R.id.ll_jiaofang);
        ll_gongchengzhuagntai = (LinearLayout) view.findViewById(R.id.ll_gongchengzhuagntai);
        ll_tongzhiqingkuang = (LinearLayout) view.findViewById(R.id.ll_tongzhiqingkuang);
        ll_huiyitongji = (LinearLayout) view.findViewById(R.id.ll_huiyitongji);
        ll_qianqigongzuo = (LinearLayout) view.findViewById(R.id.ll_qianqigongzuo);
        ll_jungongyanshou = (LinearLayout) view.findViewById(R.id.ll_jungongyanshou);
        ll_bqq = (LinearLayout) view.findViewById(R.id.ll_bqq);
        ll_ydjj = (LinearLayout) view.findViewById(R.id.ll_ydjj);
        v_aqyhpp = view.findViewById(R.id.v_aqyhpp);
        view_one = view.findViewById(R.id.view_one);
        view_two = view.findViewById(R.id.view_two);
        view_three = view.findViewById(R.id.view_three);
        view_seven = view.findViewById(R.id.view_seven);
        view_bqq = view.findViewById(R.id.view_bqq);
        ll_process_check_chart = (LinearLayout) view.findViewById(R.id.ll_process_check_chart);
        v_completion_rate = view.findViewById(R.id.v_completion_rate);
        ll_completion_rate = (LinearLayout) view.findViewById(R.id.ll_completion_rate);
        v_unqualified_checklist = view.findViewById(R.id.v_unqualified_checklist);
        ll_unqualified_checklist = (LinearLayout) view.findViewById(R.id.ll_unqualified_checklist);
        v_only_completion_rate = view.findViewById(R.id.v_only_completion_rate);
        ll_only_completion_rate = (LinearLayout) view.findViewById(R.id.ll_only_completion_rate);
        v_process_check_chart = view.findViewById(R.id.v_process_check_chart);
        v_jungongyanshou = view.findViewById(R.id.v_jungongyanshou);
        mLLthridedu= (LinearLayout) view.findViewById(R.id.ll_third_edu); //第三方教育学习
        mLlSafetyreport = (LinearLayout) view.findViewById(R.id.ll_safety_technical_report);//安全技术报告列表
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the floor picker opened by the engineering-state row are handled here.
        // RESULT_OK with a null Intent is ignored, so nothing is saved or opened.
        if (requestCode == TO_SELECT_FLOOR && resultCode == Activity.RESULT_OK && data != null)
        {
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            boolean isProject = data.getBooleanExtra("isProject", false);
            String project_or_group;
            // A project is stored as "1" and a group as "0". EngineeringState receives the same
            // string through "project_or_group".
            if (isProject)
            {
                project_or_group = "1";
            }
            else
            {
                project_or_group = "0";
            }
            // The group id comes from SpUtils here, not from the fragment argument of the same
            // name. The saved keys must be built the same way as in the engineering-state click
            // handler.
            String user_id = SpUtils.getInstance(context).getString("user_id", "");
            String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
            // The selection is saved under user_id + project_group_id + a suffix. With user_id
            // "u1" and group "g9" the keys are "u1g9project_id", "u1g9project_name" and
            // "u1g9project_or_group". The engineering-state row reads these exact keys, so a later
            // tap opens the project directly instead of the picker.
            SpUtils.getInstance(context).save(user_id + project_group_id + "project_id", id);
            SpUtils.getInstance(context).save(user_id + project_group_id + "project_name", name);
            SpUtils.getInstance(context).save(user_id + project_group_id + "project_or_group", project_or_group);
            Intent intent = new Intent(context, EngineeringState.class);
            intent.putExtra("projectId", id);
            intent.putExtra("project_name", name);
            intent.putExtra("floor_name", name);
            intent.putExtra("project_or_group", project_or_group);
            intent.putExtra("boolean", "1");
            startActivity(intent);
        }
    }

    private void getUrl(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("projectGroupId",project_group_id);
        // The response body is passed unparsed to the web view activity as an HTML string. Any
        // body that reaches onSuccess opens that page, whatever it contains.
        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEvaluateStatistics, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag",s.toString()+"---------"+e.toString());
                ToastUtils.centermsg(activity,"接口请求失败，重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Intent intent = new Intent(activity, WebviewLoadHtmlStringActivity.class);
                intent.putExtra("yourData",result);
                startActivity(intent);
            }
        });
        // The handler is registered with addXUtilThread so the base fragment can track this
        // request.
        addXUtilThread(send);
    }

    private void bindListeners()
    {

        ll_aqyhpp.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                getUrl();
            }
        });
        // 措施费用管理
        ll_measure.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MeasureFilteStatisticalFormActivity.class);
                intent.putExtra("curentTabState", 0);
                intent.putExtra("isTongjibaobiao", true);
                startActivity(intent);
            }
        });
        // 分户验收
        ll_fenhu.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, HouseAcceptanceReportActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
            }
        });
        // 交房统计表
        ll_jiaofang.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, StatisticalReportActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("project_group_name", project_group_name);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // 工程状态
        ll_gongchengzhuagntai.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String user_id = SpUtils.getInstance(context).getString("user_id", "");
                String group_id = SpUtils.getInstance(context).getString("project_group_id", "");
                // Without a user id or a group id no storage key can be built, so the tap is
                // silently ignored.
                if (StringUtil.isNullOrEmpty(user_id) || StringUtil.isNullOrEmpty(group_id))
                {
                    return;
                }
                String projectId = SpUtils.getInstance(context).getString(user_id + group_id + "project_id", null);
                String projectName = SpUtils.getInstance(context).getString(user_id + group_id + "project_name", null);
                String projectOrGroup = SpUtils.getInstance(context).getString(user_id + group_id + "project_or_group", "");
                // A saved project name decides the path. If one exists EngineeringState opens
                // directly. Otherwise the picker opens, and its result comes back in
                // onActivityResult under TO_SELECT_FLOOR.
                if (!StringUtil.isNullOrEmpty(projectName))
                {
                    Intent intent = new Intent(context, EngineeringState.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("project_name", projectName);
                    intent.putExtra("floor_name", projectName);
                    intent.putExtra("project_or_group", projectOrGroup);
                    intent.putExtra("boolean", "1");
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("isExistProject", true);
                    intent.putExtra("moduleId", "77");
                    // The request code must stay equal to the one checked in onActivityResult, or
                    // the selection is never saved.
                    startActivityForResult(intent, TO_SELECT_FLOOR);
                }
            }
        });
        // 前期统计
        ll_qianqigongzuo.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, QianqiTongjiActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
            }
        });

        ll_jungongyanshou.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, FinalReportViewActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
            }
        });

        // 通知情况
        ll_tongzhiqingkuang.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, InformConditionTimeActivity.class);
                startActivity(intent);

            }
        });

        // 会议统计
        ll_huiyitongji.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, MeetTonjiActivity.class);
                int unit_type = Integer.parseInt(SpUtils.getInstance(context).get("unit_type", ""));
                intent.putExtra("meeting_belong", 0);
                startActivity(intent);
            }
        });

        ll_bqq.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, jiafangBqqHuizongTongjiActivity.class);
                startActivity(intent);
            }
        });

        ll_ydjj.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, jiafangYdjjHuizongTongjiActivity.class);
                startActivity(intent);
            }
        });

        // 过程检查统计表
        ll_process_check_chart.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                String url = ConstantUtils.getPatrolStatisticForGroup;
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                params.addQueryStringParameter("project_group_id", project_group_id);
                HttpUtils httpUtils = new HttpUtils();
                // The dialog is dismissed first in both callbacks, so it closes even when parsing
                // fails afterwards.
                final Dialog dialog=Util.createProgressDialog(context,"正在加载...");
                dialog.show();
                httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
                {

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        Log.e("tag", msg);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        Log.e("tag", responseInfo.result.toString());
                        dialog.dismiss();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only errcode "200" counts as success. Any other code shows the same
                            // network-failure toast as a transport error.
                            if (errcode.equals("200"))
                            {
                                // "msg" holds a JSON document encoded as a string, so it is parsed
                                // a second time. An example body is
                                // {"errcode":"200","msg":"{\"report\":\"…\"}"}.
                                JSONObject jsonObject2 = new JSONObject(msg);
                                String url = jsonObject2.getString("report");
                                // An empty report URL does nothing and shows no message.
                                if (!StringUtil.isNullOrEmpty(url))
                                {
                                    Intent intent = new Intent(context, BasePDFActivity.class);
                                    intent.putExtra("url_path", url);
                                    intent.putExtra("pdf_name", "过程检查统计表");
                                    intent.putExtra("fileId", "");
                                    context.startActivity(intent);
                                }

                            }
                            else
                            {
                                ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
                            }

                        }
                        catch (JSONException e)
                        {
                            // A malformed body is only logged. The dialog is already gone, and the
                            // user gets no toast.
                            e.printStackTrace();
                        }

                    }

                });
            }
        });

        // 完成率统计
        ll_completion_rate.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The "type" extra picks which report StatisticsActivity shows: 1 is completion
                // rate, 2 is rectification-only completion rate and 3 is the unqualified
                // checklist.
                Intent intent = new Intent(context, StatisticsActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // 仅整改完成率统计
        ll_only_completion_rate.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, StatisticsActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        // 不合格checklist表统计
        ll_unqualified_checklist.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, StatisticsActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        mLLthridedu. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent = new Intent(context, StatisticalReportsActivity.class);
                // Both this row and the safety-report row open the same activity. Only "fromPage"
                // tells the two lists apart.
                intent.putExtra("fromPage","thirdeducation");
                intent.putExtra("pageType","statisticalList");
                startActivity(intent);
            }
        });

        mLlSafetyreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StatisticalReportsActivity.class);
                intent.putExtra("fromPage","safetyreport");
                intent.putExtra("pageType","statisticalList");
                startActivity(intent);
            }
        });
    }


    /**
     * Visibility only ever narrows here, except for the two rows switched to VISIBLE near the end.
     * A row not hidden by any branch keeps its layout default. Unit types "5" and "17" drop the
     * measure, handover, process-check and bqq/ydjj rows in each system branch where they appear.
     */
    private void initDatas()
    {

        // System "0" always hides the three completion-rate statistics rows.
        if ("0".equals(system))
        {

            // Unit types "5" and "17" take precedence. For them the property-management check
            // below is not consulted in this branch.
            if ("5".equals(unit_type) ||  "17".equals(unit_type))
            {

                ll_measure.setVisibility(View.GONE);
                view_one.setVisibility(View.GONE);

                ll_jiaofang.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);

                ll_process_check_chart.setVisibility(View.GONE);
                view_seven.setVisibility(View.GONE);

                ll_bqq.setVisibility(View.GONE);
                view_bqq.setVisibility(View.GONE);
                ll_ydjj.setVisibility(View.GONE);
            }
            else
            {

                // Property-management units lose the measure-cost and bqq/ydjj rows but keep
                // handover and process check.
                if (Util.isCurrentUnitIsWuYe(context))
                {
                    ll_measure.setVisibility(View.GONE);
                    view_one.setVisibility(View.GONE);

                    ll_bqq.setVisibility(View.GONE);
                    view_bqq.setVisibility(View.GONE);
                    ll_ydjj.setVisibility(View.GONE);
                }
            }
            v_completion_rate.setVisibility(View.GONE);
            v_only_completion_rate.setVisibility(View.GONE);
            v_unqualified_checklist.setVisibility(View.GONE);

            ll_completion_rate.setVisibility(View.GONE);
            ll_only_completion_rate.setVisibility(View.GONE);
            ll_unqualified_checklist.setVisibility(View.GONE);
        }
        else if ("1".equals(system) ||  "2".equals(system))
        {

            // Systems "1" and "2" share the same rules. The measure, household-acceptance,
            // handover and completion-rate rows are always hidden.
            ll_measure.setVisibility(View.GONE);
            view_one.setVisibility(View.GONE);

            ll_fenhu.setVisibility(View.GONE);
            view_two.setVisibility(View.GONE);

            ll_jiaofang.setVisibility(View.GONE);
            view_three.setVisibility(View.GONE);

            v_completion_rate.setVisibility(View.GONE);
            v_only_completion_rate.setVisibility(View.GONE);
            v_unqualified_checklist.setVisibility(View.GONE);

            ll_completion_rate.setVisibility(View.GONE);
            ll_only_completion_rate.setVisibility(View.GONE);
            ll_unqualified_checklist.setVisibility(View.GONE);

            // The empty branch keeps the process-check row visible only for these three unit
            // kinds. Every other unit loses it.
            if (Util.isCurrentUnitIsJiafang(context) ||  Util.isCurrentUnitIsJianli(context) ||
                    Util.isCurrentUnitIsShigongfang(context))
            {

            }
            else
            {
                ll_process_check_chart.setVisibility(View.GONE);
                view_seven.setVisibility(View.GONE);
            }

            // This runs after the unit-kind check, so "5" and "17" lose the process-check row even
            // if they matched it above.
            if ("5".equals(unit_type) ||  "17".equals(unit_type))
            {
                ll_process_check_chart.setVisibility(View.GONE);
                view_seven.setVisibility(View.GONE);

                ll_bqq.setVisibility(View.GONE);
                view_bqq.setVisibility(View.GONE);
                ll_ydjj.setVisibility(View.GONE);
            }

        }
        else if ("3".equals(system))
        {

            // System "3" also hides engineering state, process check and final acceptance, on top
            // of the rows hidden for systems "1" and "2".
            ll_measure.setVisibility(View.GONE);
            view_one.setVisibility(View.GONE);

            ll_fenhu.setVisibility(View.GONE);
            view_two.setVisibility(View.GONE);

            ll_jiaofang.setVisibility(View.GONE);
            view_three.setVisibility(View.GONE);

            ll_gongchengzhuagntai.setVisibility(View.GONE);
            ll_process_check_chart.setVisibility(View.GONE);

            v_jungongyanshou.setVisibility(View.GONE);
            ll_jungongyanshou.setVisibility(View.GONE);

            if ("5".equals(unit_type) ||  "17".equals(unit_type))
            {
                ll_process_check_chart.setVisibility(View.GONE);
                view_seven.setVisibility(View.GONE);

                ll_bqq.setVisibility(View.GONE);
                view_bqq.setVisibility(View.GONE);
                ll_ydjj.setVisibility(View.GONE);
            }


        }

        // This runs after every system branch and does not depend on the system value. It relies
        // on unit_type defaulting to "", never null.
        if(unit_type.equals("1") || unit_type.equals("4") || unit_type.equals("7") || unit_type.equals("8")
                || unit_type.equals("5") || unit_type.equals("17")){
            mLLthridedu.setVisibility(View.VISIBLE);
            mLlSafetyreport.setVisibility(View.VISIBLE);
        }
        // This check is applied last, so property-management units lose the preliminary-work row
        // and view_seven in every system, including "-1".
        if(Util.isCurrentUnitIsWuYe(context)){
            ll_qianqigongzuo.setVisibility(View.GONE);
            view_seven.setVisibility(View.GONE);
        }
    }
}
