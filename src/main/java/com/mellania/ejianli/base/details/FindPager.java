package com.mellania.ejianli.base.details;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.TeamAndGroupUserResult;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.FindConnectionActivity;
import com.mellania.ejianli.ui.FindO2OActivity;
import com.mellania.ejianli.ui.FindO2OActivitySupervisor;
import com.mellania.ejianli.ui.Relatedparty;
import com.mellania.ejianli.ui.engineeringrecruitment.EngineeringRecruitmentActivity;
import com.mellania.ejianli.ui.forcedranking.ForcedRankingActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTypeConstants;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * Discover tab. The unit type and user level decide which image entries show and which icons they
 * use. The iv_otoo tap in onClick follows the same split.
 */
public class FindPager extends BaseFragment {
    private View view;
    private ImageView iv_otoo;
    private ImageView iv_contacts;
    private ImageView iv_recruit;
    /**
     * 判断权限的结果对象
     */
    private TeamAndGroupUserResult teamAndGroupResult;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.findpager_activity, R.id.rl_top, R.id.scroll_view);
        bindViews();
        bindListener();
        return view;
    }

    @Override
    public void initData() {

        // Customer, construction-unit and quality-station users see none of the three entries.
        if (Util.isCurrentUnitIsCustomer(context)) {
            iv_recruit.setVisibility(View.GONE);
            iv_otoo.setVisibility(View.GONE);
            iv_contacts.setVisibility(View.GONE);
        } else if (Util.isCurrentUnitIsJianShe(context)
                || Util.isCurrentUnitIsZhiJianZhan(context)) {
            // 建设单位和质监站不显示

            iv_recruit.setVisibility(View.GONE);
            iv_otoo.setVisibility(View.GONE);
            iv_contacts.setVisibility(View.GONE);

        } else if (Util.isCurrentUnitIsGongYingShang(context)) {
            // 可以显示供应商绩效管理
            iv_otoo.setBackgroundResource(R.drawable.performance);
            Util.resizeImageHeight(getContext(), iv_contacts, R.drawable.contacts);
            Util.resizeImageHeight(getContext(), iv_otoo, R.drawable.performance);
            Util.resizeImageHeight(getContext(), iv_recruit, R.drawable.recruit);
        } else if (Util.isCurrentUnitIsShigongfang(context)) {
            // Level "5" on the construction side gets the assess icon. onClick checks the same
            // value to run the team-leader lookup in getData.
            if ("5".equals(SpUtils.getInstance(context).getString("userlevel", ""))) {
                //公司领导 app评估
                iv_otoo.setBackgroundResource(R.drawable.assess);
                Util.resizeImageHeight(getContext(), iv_contacts, R.drawable.contacts);
                Util.resizeImageHeight(getContext(), iv_otoo, R.drawable.assess);
                Util.resizeImageHeight(getContext(), iv_recruit, R.drawable.recruit);
            } else {
                iv_otoo.setBackgroundResource(R.drawable.found_item_icon);
            Util.resizeImageHeight(getContext(), iv_contacts, R.drawable.contacts);
            Util.resizeImageHeight(getContext(), iv_otoo, R.drawable.found_item_icon);
            Util.resizeImageHeight(getContext(), iv_recruit, R.drawable.recruit);
            }

        } else {
        iv_otoo.setBackgroundResource(R.drawable.found_item_icon);
        Util.resizeImageHeight(getContext(), iv_contacts, R.drawable.contacts);
        Util.resizeImageHeight(getContext(), iv_otoo, R.drawable.found_item_icon);
        Util.resizeImageHeight(getContext(), iv_recruit, R.drawable.recruit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 查询项目组人员，判断当前用户是否为团队负责人
     */
    private void getData() {
        String token = SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);
        final String user_id = SpUtils.getInstance(context.getApplicationContext())
                .get("user_id", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get(
                "project_group_id", null);
        String url = ConstantUtils.getSmartTeamUsers;
        HttpUtils httpUtils = new HttpUtils();
        // A zero cache expiry keeps xUtils from answering this GET with a stored response, so team
        // membership is read fresh on each tap.
        httpUtils.configCurrentHttpCacheExpiry(0l);
        RequestParams requestParams = new RequestParams();
        // The dialog is dismissed in both onFailure and onSuccess.
        final Dialog dialog = Util.createProgressDialog(context, "正在初始化...");
        dialog.show();
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        requestParams.addHeader("Authorization", token);

        HttpHandler<String> send = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // A non-200 errcode shows the server's msg text as the toast.
                            if (Integer.parseInt(errcode) == 200) {
                                if (!StringUtil.isNullOrEmpty(msg)) {
                                    // 返回的数据对象携带者团队信息
                                    teamAndGroupResult = JsonUtils.ToGson(msg,
                                            TeamAndGroupUserResult.class);
                                    assess = false;
                                    if (teamAndGroupResult.users != null
                                            && teamAndGroupResult.users.size() > 0) {
                                        // Access is granted only when an entry with the current
                                        // user_id has team_leader equal to 1. A null user_id
                                        // throws here when users is non-empty, and the catch below
                                        // handles it.
                                        for (int i = 0; i < teamAndGroupResult.users.size(); i++) {
                                            if (user_id.equals(teamAndGroupResult.users.get(i).user_id)) {
                                                if (teamAndGroupResult.users.get(i).team_leader == 1) {
                                                    assess = true;
                                                }
                                            }
                                        }
                                    }
                                    // Relatedparty opens only for a team leader. An empty msg or
                                    // no matching leader shows the no-permission toast.
                                    if (assess) {
                                        Intent intent = new Intent(context, Relatedparty.class);
                                        startActivity(intent);
                                    } else {
                                        com.mellania.utils.ToastUtils.show("无权限！");
                                    }
                                } else {
                                    com.mellania.utils.ToastUtils.show("无权限！");
                                }
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a non-numeric errcode, is reported as
                            // no permission rather than as a network error.
                            e.printStackTrace();
                            com.mellania.utils.ToastUtils.show("无权限！");
                        }

                    }
                });
        addXUtilThread(send);
    }

    private boolean assess = false;

    private void bindListener() {

        // Only iv_otoo and iv_contacts get clicks. onClick dispatches on the view id.
        iv_otoo.setOnClickListener(this);

        iv_contacts.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_contacts:
                startActivity(new Intent(context, FindConnectionActivity.class));
                break;
            case R.id.iv_otoo:
                // 查询该项目是否已停用
                if ("2".equals(SpUtils.getInstance(context).getString("usable_status", ""))) {
                   com.mellania.utils.ToastUtils.show("项目已停用");
                    return;
                }
                // Suppliers go to ForcedRankingActivity. Construction-side level "5" goes through
                // the team-leader check. Everyone else goes to EngineeringRecruitmentActivity.
                if (Util.isCurrentUnitIsGongYingShang(context)) {
                    startActivity(new Intent(context, ForcedRankingActivity.class));
                } else if (Util.isCurrentUnitIsShigongfang(context)) {
                    if ("5".equals(SpUtils.getInstance(context).getString("userlevel", ""))) {
                        //公司领导 app评估
                        getData();
                    } else {
                        startActivity(new Intent(context, EngineeringRecruitmentActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, EngineeringRecruitmentActivity.class));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 根据条件跳转立体化办公
     */
    private void startActivityO2O() {
        // Both values must be stored and numeric. A null or non-numeric string makes parseInt
        // throw.
        int unit_type = Integer.parseInt(SpUtils.getInstance(context).get("unit_type", null));
        int user_level = Integer.parseInt(SpUtils.getInstance(activity).get("userlevel", null));
        // Only company, manager and chief-supervisor levels pass. After that, the unit type picks
        // the developer or the supervisor office screen.
        if (user_level == UserTypeConstants.LEVEL_DEVELOPER_COMPANY
                || user_level == UserTypeConstants.LEVEL_JINGLI
                || user_level == UserTypeConstants.LEVEL_ZONGJIAN) {
            if (unit_type == UserTypeConstants.DEVELOPER_CITY_COMPANY
                    || unit_type == UserTypeConstants.DEVELOPER_PROJECT_COMPANY) {
                // 进入建设方的立体化办公
                startActivity(new Intent(getActivity(), FindO2OActivity.class));
            } else if (unit_type == UserTypeConstants.SUPERVISION_COMPANY) {
                // 进入监理方
                startActivity(new Intent(getActivity(), FindO2OActivitySupervisor.class));
            } else {
                ToastUtils.shortgmsg(context, "只有监理、城市、项目公司用户才能进入");
            }
        } else {
            ToastUtils.shortgmsg(context, "只有公司用户才能进入");
        }
    }

    private void bindViews() {
        iv_otoo = (ImageView) view.findViewById(R.id.iv_otoo);
        iv_contacts = (ImageView) view.findViewById(R.id.iv_contacts);
        iv_recruit = (ImageView) view.findViewById(R.id.iv_recruit);
    }

}
