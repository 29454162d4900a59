package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.DangerousUserBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkMainActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkNodeSelectActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy.SafetyEducationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RoutinePatrolLocalActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.SafetyAcceptanceActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousDataNodeActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousSettingActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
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
 * Entry grid for the safety module. Users whose unit type is "2" or "3" and whose user level is
 * "5" get swapped icons, a hidden first row and a different target for the first icon. Everyone
 * else triggers the dangerous-works role lookup.
 */
public class SafeManageFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private String unit_id;
    private String project_group_id;
    private String unit_tupe;
    private ImageView iv_dangerous_project;
    private ImageView iv_safe_inspection;
    private ImageView iv_safe_check;
    private ImageView iv_safe_educate;
    private ImageView iv_safe_work;
    private ImageView iv_safe_control;
    private String user_level;
    private CommissionCountBean commissionCountBean;
    private ImageView iv_safe_control_data;
    private LinearLayout ll_item_1;
    private LinearLayout ll_item_2;           //重庆地区
    private DangerousUserBean dangerousManageBean;
    private String system;
    private String projectInfo;


    /**
     * param1 project_group_id
     * param2 unit_id
     */
    public static SafeManageFragment newInstance(String project_group_id, String unit_id, String system, String projectInfo, CommissionCountBean commissionCountBean) {
        SafeManageFragment fragment = new SafeManageFragment();
        Bundle args = new Bundle();
        args.putString("project_group_id", project_group_id);
        args.putString("unit_id", unit_id);
        args.putString("system", system);
        args.putString("projectInfo", projectInfo);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    //无参构造
    public SafeManageFragment() {

    }

    /**
     * The host context is kept for intents and preferences. onAttach runs before onCreate, which
     * already needs it.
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
            unit_id = getArguments().getString("unit_id");
            system = getArguments().getString("system");
            projectInfo = getArguments().getString("projectInfo");
            // Appending "" makes the unit type a string so it can be compared with the literals
            // below. This and user_level are set only when arguments exist. If they stay null,
            // every equals check fails and the user takes the unrestricted path.
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            // A missing level defaults to "", which matches none of the levels checked later.
            user_level = SpUtils.getInstance(context).getString("userlevel", "");
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_safe_manage, null);
        iv_dangerous_project = (ImageView) view.findViewById(R.id.iv_dangerous_project);
        iv_safe_inspection = (ImageView) view.findViewById(R.id.iv_safe_inspection);
        iv_safe_check = (ImageView) view.findViewById(R.id.iv_safe_check);
        iv_safe_educate = (ImageView) view.findViewById(R.id.iv_safe_educate);
        iv_safe_work = (ImageView) view.findViewById(R.id.iv_safe_work);
        ll_item_1 = (LinearLayout) view.findViewById(R.id.ll_item_1);
        iv_safe_control_data = (ImageView) view.findViewById(R.id.iv_safe_control_data);
        iv_safe_control = (ImageView) view.findViewById(R.id.iv_safe_control);
        ll_item_2 = (LinearLayout) view.findViewById(R.id.ll_item_2);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iv_dangerous_project.setOnClickListener(this);
        iv_safe_inspection.setOnClickListener(this);
        iv_safe_check.setOnClickListener(this);
        iv_safe_educate.setOnClickListener(this);
        iv_safe_work.setOnClickListener(this);
        iv_safe_control.setOnClickListener(this);
        iv_safe_control_data.setOnClickListener(this);
        // This must match the condition in onClick. If the two drift apart, a restricted user
        // would see the swapped icon but still open the dangerous-works screens.
        if (("2".equals(unit_tupe) || "3".equals(unit_tupe)) && "5".equals(user_level)) {
            iv_dangerous_project.setBackgroundResource(R.drawable.safe_manage_icon6);
            iv_safe_inspection.setBackgroundResource(R.drawable.safe_manage_icon7);
            iv_safe_check.setBackgroundResource(R.drawable.safe_manage_icon8);
            ll_item_1.setVisibility(View.GONE);
        } else {
            // Only unrestricted users query their dangerous-works role, so restricted users never
            // get a dangerousManageBean.
            getUserAuth();
        }
        //重庆地区添加入口
        if (ChongQingSign.INSTANCE.isChongqingLocal(getActivity())) {
            ll_item_2.setVisibility(View.VISIBLE);
        } else {
            ll_item_2.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dangerous_project:
                if (("2".equals(unit_tupe) || "3".equals(unit_tupe)) && "5".equals(user_level)) {
                    Intent mainIntent = new Intent(context, EducateManageActivity.class);
                    startActivity(mainIntent);
                } else {
                    // dangerousManageBean is filled only after getUserAuth succeeds. A tap before
                    // the reply arrives, or after a failed request, sends users not at level "1"
                    // or "2" to the settings screen. Levels "1" and "2" always go to the data node
                    // screen.
                    if (dangerousManageBean != null
                            || "1".equals(user_level)
                            || "2".equals(user_level)) {
                        Intent mainIntent = new Intent(context, DangerousDataNodeActivity.class);
                        startActivity(mainIntent);
                    } else {
                        Intent mainIntent = new Intent(context, DangerousSettingActivity.class);
                        startActivity(mainIntent);
                    }
                }
                break;
            case R.id.iv_safe_inspection:
                Intent mainIntent4 = new Intent(context, RoutinePatrolLocalActivity.class);
                startActivity(mainIntent4);
                break;
            case R.id.iv_safe_educate:
                Intent mainIntent2 = new Intent(context, SafetyEducationActivity.class);
                startActivity(mainIntent2);
                break;
            case R.id.iv_safe_work:
                ToastUtils.show("暂未开放");
                break;
            case R.id.iv_safe_check:
                Intent mainIntent3 = new Intent(context, SafetyAcceptanceActivity.class);
                startActivity(mainIntent3);
                break;
            case R.id.iv_safe_control:
                Intent intent_control = new Intent(context, AqgkMainActivity.class);
                startActivity(intent_control);
                break;
            case R.id.iv_safe_control_data:
                Intent intents = new Intent(context, AqgkNodeSelectActivity.class);
                intents.putExtra("type", 1);
                startActivity(intents);
                break;
        }
    }

    private void getUserAuth() {
        // The stored role is cleared first so a value left from an earlier project or user does
        // not survive a failed request or an unknown level.
        SpUtils.getInstance(context).save("dangerous_manage", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context)
                .get("token", null));
        HttpUtils http = new HttpUtils();
        // The project id comes from preferences, not from the project_group_id argument. An empty
        // preference gives a URL ending in "/".
        String urlPath = ConstantUtils.getDangerousMemberUser + "/" + SpUtils.getInstance(context).getString("project_group_id", "");
        http.send(HttpRequest.HttpMethod.GET, urlPath, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A failure is only logged, and dangerousManageBean stays null.
                UtilLog.e("tag", s.toString() + "---------" + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jobj = new JSONObject(responseInfo.result);
                    String errcode = jobj.getString("errcode");
                    String msg = jobj.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    // msg carries the user record as JSON. Any other errcode or an empty msg
                    // leaves both the bean and the stored role untouched.
                    if (errcode.equals("200") && !TextUtils.isEmpty(msg)) {
                        dangerousManageBean = JsonUtils.ToGson(msg, DangerousUserBean.class);
                        // A level other than "0", "1" or "2" still sets the bean, which sends the
                        // first icon to the data node screen, but it leaves the stored role at "".
                        if (dangerousManageBean != null && "2".equals(dangerousManageBean.level)) {
                            SpUtils.getInstance(context).save("dangerous_manage", "2");
                        } else if (dangerousManageBean != null && "1".equals(dangerousManageBean.level)) {
                            SpUtils.getInstance(context).save("dangerous_manage", "1");
                        } else if (dangerousManageBean != null && "0".equals(dangerousManageBean.level)) {
                            SpUtils.getInstance(context).save("dangerous_manage", "0");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
