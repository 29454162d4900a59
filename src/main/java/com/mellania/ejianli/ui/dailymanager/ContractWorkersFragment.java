package com.mellania.ejianli.ui.dailymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.PersonAttendanceDetailBean;
import com.mellania.ejianli.bean.TeamAndGroupUserResult;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.checkwork.CheckWorkListActivity;
import com.mellania.ejianli.ui.checkwork.CheckWorkModel;
import com.mellania.ejianli.ui.dailymanager.contract.ShigongfangContractListActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.WorkSalaryActivity;
import com.mellania.ejianli.ui.personnel.CheckOnWorkActivity;
import com.mellania.ejianli.ui.personnel.PersonnelManageActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupBanzuUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows five image tiles: salary, contract, attendance, team and entrance guard. Attendance and
 * team only open their screens after a server check.
 */
public class ContractWorkersFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private String system;
    private String project_group_id;
    private String unit_id;
    private String userId;
    private HttpHandler httpHandler;
    private HttpHandler authHandler;
    private CommissionCountBean commissionCountBean;
    private ImageView iv_salary;
    private ImageView iv_contract;
    private ImageView iv_check_work;
    private ImageView iv_team_group;
    private ImageView iv_entrance_guard;
    private String unit_tupe;

    /**
     * Values travel in the argument bundle so they survive fragment re-creation. The keys must
     * match the ones read back in onCreate.
     */
    public static ContractWorkersFragment newInstance(String system, String project_group_id, String unit_id, CommissionCountBean commissionCountBean) {
        ContractWorkersFragment fragment = new ContractWorkersFragment();
        Bundle args = new Bundle();
        args.putString("system", system);
        // 项目ID
        args.putString("project_group_id", project_group_id);
        args.putString("unit_id", unit_id);
        args.putSerializable("commissionCountBean", commissionCountBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach because onCreate needs a Context for user and preference lookups
        // before any view exists.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field below stays null, including userId, which the team
        // permission check compares against.
        if (getArguments() != null) {
            // 模块类型
            system = getArguments().getString("system");
            // 项目ID
            project_group_id = getArguments().getString("project_group_id");
            //单位Id
            unit_id = getArguments().getString("unit_id");
            //单位类型
            unit_tupe = UserTools.getUser(context).getUnit_type() + "";
            commissionCountBean = (CommissionCountBean) getArguments().getSerializable("commissionCountBean");
            // The user id comes from shared preferences, not the arguments. It defaults to "" when
            // none is stored.
            userId = SpUtils.getInstance(context).getString("user_id", "");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes in the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_contract_work, null);
        iv_salary = view.findViewById(R.id.iv_salary);
        iv_contract = view.findViewById(R.id.iv_contract);
        iv_check_work = view.findViewById(R.id.iv_check_work);
        iv_team_group = view.findViewById(R.id.iv_team_group);
        iv_entrance_guard = (ImageView) view.findViewById(R.id.iv_entrance_guard);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here because the image views only exist after onCreateView.
        super.onActivityCreated(savedInstanceState);
        iv_salary.setOnClickListener(this);
        iv_contract.setOnClickListener(this);
        iv_check_work.setOnClickListener(this);
        iv_team_group.setOnClickListener(this);
        iv_entrance_guard.setOnClickListener(this);
        // The salary tile uses a different icon when Util.isEpc reports true. Its click target
        // stays the same.
        if (Util.isEpc(context)) {
            iv_salary.setBackgroundResource(R.drawable.contract_worker_icon7);
        } else {
            iv_salary.setBackgroundResource(R.drawable.contract_worker_icon1);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_contract:
                // 合同
                Intent intent = new Intent(context, ShigongfangContractListActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            case R.id.iv_salary:
                startActivity(new Intent(context, WorkSalaryActivity.class));
                break;
            case R.id.iv_check_work:
                getAttendanceAuth();
                break;
            case R.id.iv_team_group:
                requestUserList();
                break;
            case R.id.iv_entrance_guard:
                Intent intent1 = new Intent(context, PersonnelManageActivity.class);
                intent1.putExtra("project_group_id", project_group_id);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 获取考勤的权限
     */
    private void getAttendanceAuth() {
        // 先判断考勤系统是否开启
        CheckWorkModel.getPersonAttendance(context, new OnRequestListener<PersonAttendanceDetailBean>() {
            @Override
            public void onSuccess(PersonAttendanceDetailBean bean) {
                // A missing setting is treated as switched off. Only onOff "1" opens
                // CheckOnWorkActivity with request code 10001. Anything else falls through to the
                // permission list in getAuth.
                if (bean.setting != null && "1".equals(bean.setting.onOff)) {
                    Intent intent = new Intent(context, CheckOnWorkActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivityForResult(intent, 10001);
                } else {
                    getAuth();
                }
            }

            @Override
            public void onError(String message) {

                ToastUtils.show(message);
            }

            // A timeout gives the user no message and opens nothing.
            @Override
            public void onTimeOut(String message) {
            }
        });

    }

    /**
     * 获取考勤的权限列表
     */
    private void getAuth() {
        // The project group id here is read from preferences, not from the fragment argument of
        // the same name.
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
        authHandler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.myType, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode arrives as a string and is compared numerically. Any code other than
                    // 200 does nothing visible.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // msg holds a second JSON document, so it is parsed again to read "type".
                        String type = new JSONObject(msg).getString("type");
                        // Types "1" and "2" both open the attendance list. Any other type falls
                        // back to the local user level.
                        if ("1".equals(type)) {
                            Intent intent1 = new Intent(context, CheckWorkListActivity.class);
                            startActivity(intent1);
                        } else if ("2".equals(type)) {
                            Intent intent2 = new Intent(context, CheckWorkListActivity.class);
                            startActivity(intent2);
                        } else {
                            // 权限判断
                            if ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context))||"10".equals(Util.getLocalUserLevel(context))) {
                                Intent intent1 = new Intent(context, CheckWorkListActivity.class);
                                startActivity(intent1);
                            } else {
                                ToastUtils.show("考勤模块未开启");
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求班组人员
     */
    private void requestUserList() {
        // The dialog is shown before the request. Every callback path below dismisses it.
        Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        // The handler is stored so onDestroyView can cancel the request. Only the most recent
        // request is kept.
        httpHandler = TeamAndGroupModel.getTeamUserList(context, project_group_id, "",
                new OnRequestListener<TeamAndGroupUserResult>() {
                    @Override
                    public void onSuccess(TeamAndGroupUserResult result) {
                        dialog.dismiss();
                        // Access needs the current user to appear in the returned team list. A
                        // null result or an empty list is denied.
                        if (result != null && Util.isListNotNull(result.users)) {
                            boolean permission = false;
                            TeamAndGroupUserResult.User user;
                            for (int i = 0; i < result.users.size(); i++) {
                                user = result.users.get(i);
                                if (userId.equals(user.user_id)) {
                                    // 有权限
                                    permission = true;
                                    break;
                                }
                            }
                            if (permission) {
                                Intent intent1 = new Intent(context, TeamAndGroupBanzuUserListActivity.class);
                                // The unit id passed on comes from preferences, not the unit_id
                                // argument.
                                String unitId = SpUtils.getInstance(context).getString("unit_id", "");
                                intent1.putExtra("unit_id", unitId);
                                startActivity(intent1);
                            } else {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无权限进入");
                            }
                        } else {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无权限进入");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Errors and failed lookups show the same "no permission" toast. A timeout
                        // only closes the dialog.
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "无权限进入");
                        dialog.dismiss();
                    }

                    @Override
                    public void onTimeOut(String message) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a late response from starting an activity after the view is gone.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
        if (authHandler != null) {
            authHandler.cancel();
        }
    }
}
