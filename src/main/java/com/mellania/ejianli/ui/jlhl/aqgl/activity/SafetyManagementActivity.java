package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DangerousListBean;
import com.mellania.ejianli.bean.DangerousTaskNodeBean;
import com.mellania.ejianli.bean.DangerousUserBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkMainActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AqgkNodeSelectActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy.SafetyEducationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd.SafetyFileFolderActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RoutinePatrolLocalActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AQYHManageActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AqyhppNumberEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.SafetyAcceptanceActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousProjectActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousSettingActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.RemindEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccBacklogCountEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SafetyManagementActivity extends BaseActivity {

    private GridView gv;
    private List<Icon> iconList = new ArrayList<Icon>();
    private MyAdapter adapter;
    private RelativeLayout rl_danger;
    private String user_level;
    private DangerousUserBean dangerousManageBean;
    private String project_group_id;
    private RelativeLayout rl_number;
    private TextView tv_number;
    private RelativeLayout rl_danger_aq;
    private RelativeLayout rl_number_aq;
    private TextView tv_number_aq;
    private ScrollView scroll_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the views. initData then needs those
        // views before it attaches adapters and listeners.
        setViewTitleAndLoad(R.layout.base_lgv_safety_management_activity);
        fetchIntent();
        bindViews();
        initData();
        getUserAuth();
        getDangerCount();

        // 获取安全隐患评判待处理的数量
        getEvaluatePendingNumber();
    }

    /**
     * 安全隐患评判是否可添加
     */
    private void getRemind() {
        Util.getRemindBean(activity, "", new CallBackOneValue<RemindEntity>() {

            @Override
            public void backValue(RemindEntity value) {
                // A null remind means the feature is not yet enabled, so the user is asked whether
                // to enable it. Otherwise the management screen opens directly.
                if (value.msg.remind == null) {
                    judgeMsg(value);
                } else {
                    Intent intent = new Intent(context, AQYHManageActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private NetHttpIP netHttpIPACC;

    /**
     * 获取安全隐患评判待处理的数量
     */
    private void getEvaluatePendingNumber() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils http = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", project_group_id);

        HttpHandler<String> send = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEvaluatePendingNumber, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString() + "---------" + error.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The msg field is parsed before errcode is checked. An error response goes to
                    // the catch block, or its parsed value is simply ignored.
                    AqyhppNumberEntity aqyhppNumberEntity = JsonUtils.ToGson(msg, AqyhppNumberEntity.class);
                    // errcode arrives as a string, so the comparison is against "200" and not the
                    // number.
                    if (errcode.equals("200")) {
                        // The badge shows pending items plus the tip count. For example, 3 pending
                        // and 1 tip shows 4. No 99 cap is applied here.
                        int evaluatePendingNumber = aqyhppNumberEntity.data.pendingNumber+aqyhppNumberEntity.data.isTips;
                        if (evaluatePendingNumber > 0) {
                            rl_number_aq.setVisibility(View.VISIBLE);
                            tv_number_aq.setText(evaluatePendingNumber + "");
                        } else {
                            rl_number_aq.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
        addXUtilThread(send);
    }

    private void judgeMsg(RemindEntity remindEntity) {
        String user_id = SpUtils.getInstance(context).get("user_id", null);
        String userlevel = SpUtils.getInstance(context).get("userlevel", null);
        DangerousListBean.NodeBean nodeBean = new DangerousListBean.NodeBean();
        nodeBean.remindEntity = remindEntity;
        nodeBean.dangerousManageBean = dangerousManageBean;
        // The entry button is shown for five unit types, but only these three can get past this
        // check. Audit and government units always get the not-open dialog.
        if (Util.isCurrentUnitIsJiafang(activity) || Util.isCurrentUnitIsShigongfang(activity) || Util.isCurrentUnitIsJianli(activity)) {
            // && binds tighter than ||. The test passes when a role record exists with level "2",
            // or when no record exists and the stored userlevel is "1" or "2".
            if (dangerousManageBean != null && dangerousManageBean.level.equals("2") || (dangerousManageBean == null && ("1".equals(userlevel) || "2".equals(userlevel)))) {
                Util.showDialogWarning(activity, 0, "是否开启安全隐患评判功能？", nodeBean, new CallBackNum() {

                    @Override
                    public void backNum(int num) {
                        // Only choice 1 from the warning dialog continues to the management
                        // screen. Any other choice just closes it.
                        if (num == 1) {
                            Intent intent = new Intent(context, AQYHManageActivity.class);
                            startActivity(intent);
                        }
                    }
                }, 3);

            } else {
                Util.showTextDialogNoOpen(activity);
            }

        } else {
            Util.showTextDialogNoOpen(activity);
        }
    }


    private void fetchIntent() {
        // These values come from preferences, not from the launching intent. An empty string means
        // no value is stored.
        user_level = SpUtils.getInstance(this).getString("level", "");
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {
        gv = (GridView) findViewById(R.id.lgv_base_safety_manage_activity);
        rl_danger = (RelativeLayout) findViewById(R.id.rl_danger);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        tv_number = (TextView) findViewById(R.id.tv_number);

        rl_danger_aq = (RelativeLayout) findViewById(R.id.rl_danger_aq);
        rl_number_aq = (RelativeLayout) findViewById(R.id.rl_number_aq);
        tv_number_aq = (TextView) findViewById(R.id.tv_number_aq);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
    }

    private void initData() {
        gv.setNumColumns(2);
        setBaseTitle("安全管理");
        String[] arr;
        String[] allArr;
        int[] resArr;
        int[] allResArr;

        if (ChongQingSign.INSTANCE.isChongqingLocal(activity)) {
            arr = new String[]{"安全管控", "安全管控档案", "安全检查", "安全验收", "安全教育", "安全归档资料"};
            allArr = new String[]{"安全管控", "安全管控档案","安全检查", "安全验收", "安全教育", "安全归档资料", "动火作业管理","安全事故"};
            resArr = new int[]{R.drawable.icon_aqgk, R.drawable.icon_aqgkda,R.drawable.aqxc_safety_management, R.drawable.aqys_safety_management, R.drawable.aqjy_safety_management, R.drawable.aqwd_safety_management, R.drawable.aqgz_safety_management};
            allResArr = new int[]{R.drawable.aqxc_safety_management,R.drawable.aqxc_safety_management, R.drawable.aqxc_safety_management, R.drawable.aqys_safety_management, R.drawable.aqjy_safety_management, R.drawable.aqwd_safety_management, R.drawable.aqgz_safety_management, R.drawable.dhgl_safety_management,R.drawable.aqsg_safety_management};
        } else {
            arr = new String[]{"安全检查", "安全验收", "安全教育", "安全归档资料"};
            allArr = new String[]{"安全检查", "安全验收", "安全教育", "安全归档资料", "动火作业管理", "安全事故"};
            resArr = new int[]{R.drawable.aqxc_safety_management, R.drawable.aqys_safety_management, R.drawable.aqjy_safety_management, R.drawable.aqwd_safety_management, R.drawable.aqgz_safety_management};
            allResArr = new int[]{R.drawable.aqxc_safety_management, R.drawable.aqys_safety_management, R.drawable.aqjy_safety_management, R.drawable.aqwd_safety_management, R.drawable.aqgz_safety_management, R.drawable.dhgl_safety_management, R.drawable.aqsg_safety_management};
        }

        // 这两个包名显示全部功能（含动火作业管理和安全事故）
        String currentProcName = context.getPackageName();
        // Only these two package names get the full lists. Swapping arrays here changes which grid
        // position maps to which screen, so the click switch, the badge colours and the count
        // indices in net() all depend on it.
        if ("com.dhytepc.ceshi".equals(currentProcName) || "com.dhytepc".equals(currentProcName)) {
            arr = allArr;
            resArr = allResArr;
        }

        // The loop is bounded by arr, so resArr must have at least as many entries, in the same
        // order. Any extra trailing drawables are never used.
        for (int i = 0; i < arr.length; i++) {
            Icon icon = new Icon();
            icon.name = arr[i];
            icon.res = resArr[i];
            iconList.add(icon);
        }

        adapter = new MyAdapter(context, iconList);
        gv.setAdapter(adapter);

        ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(gv);

        net();

        rl_danger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // A user with no role record and a level other than 1 or 2 goes to the settings
                // screen. Everyone else goes to the project list.
                if (dangerousManageBean == null && !"1".equals(user_level) && !"2".equals(user_level)) {
                    intent = new Intent(context, DangerousSettingActivity.class);
                } else {
                    intent = new Intent(context, DangerousProjectActivity.class);
                }
                startActivity(intent);
            }
        });

        /**
         * 安全評判通知
         */
        rl_danger_aq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getRemind();
            }
        });

        // The evaluation entry is visible only for these five unit types. Its badge is filled
        // separately by getEvaluatePendingNumber.
        if (Util.isCurrentUnitIsShenJi(activity)
                || Util.isCurrentUnitIsJianli(activity)
                || Util.isCurrentUnitIsShigongfang(activity)
                || Util.isCurrentUnitIsJiafang(activity)
                || Util.isCurrentUnitIsZhengFu(activity)) {
            rl_danger_aq.setVisibility(View.VISIBLE);
        } else {
            rl_danger_aq.setVisibility(View.GONE);
        }


        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the arrays built in initData. The local variant puts 安全管控 and
                // 安全管控档案 first, so every shared entry sits two places later than in the other
                // branch.
                if (ChongQingSign.INSTANCE.isChongqingLocal(activity)) {
                    switch (position) {
                        case 0: // 安全管控
                            startActivity(new Intent(activity, AqgkMainActivity.class));
                            break;
                        case 1: // 安全管控档案
                            Intent intent = new Intent(context, AqgkNodeSelectActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            break;
                        case 2: // 安全检查
                            startActivity(new Intent(context, RoutinePatrolLocalActivity.class));
                            break;
                        case 3: // 安全验收
                            startActivity(new Intent(context, SafetyAcceptanceActivity.class));
                            break;
                        case 4: // 安全教育
                            startActivity(new Intent(context, SafetyEducationActivity.class));
                            break;
                        case 5: // 安全归档资料
                            Intent intentGD = new Intent(context, SafetyFileFolderActivity.class);
                            intentGD.putExtra("kind", "1");
                            intentGD.putExtra("title", "安全检查档案");
                            startActivity(intentGD);
                            break;
                        case 6: // 动火作业管理
                            startActivity(new Intent(context, DhListActivity.class));
                            break;
                        case 7: // 安全事故
                            startActivity(new Intent(context, SafetyAccidentListActivity.class));
                            break;
                        // This is reached only when a position has no case, for example if more
                        // items are added to the arrays without a matching case here.
                        default:
                            ToastUtils.shortgmsg(context, "正在开发");
                            break;
                    }
                } else {
                    switch (position) {
                        case 0: // 安全检查
                            startActivity(new Intent(context, RoutinePatrolLocalActivity.class));
                            break;
                        case 1: // 安全验收
                            startActivity(new Intent(context, SafetyAcceptanceActivity.class));
                            break;
                        case 2: // 安全教育
                            startActivity(new Intent(context, SafetyEducationActivity.class));
                            break;
                        case 3: // 安全归档资料
                            Intent intentGD = new Intent(context, SafetyFileFolderActivity.class);
                            intentGD.putExtra("kind", "1");
                            intentGD.putExtra("title", "安全检查档案");
                            startActivity(intentGD);
                            break;
                        case 4: // 动火作业管理
                            startActivity(new Intent(context, DhListActivity.class));
                            break;
                        case 5: // 安全事故
                            startActivity(new Intent(context, SafetyAccidentListActivity.class));
                            break;
                        default:
                            ToastUtils.shortgmsg(context, "正在开发");
                            break;
                    }
                }

            }
        });
    }

    /**
     * 危大工程的红色数字
     */
    private void getDangerCount() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils http = new HttpUtils();
        // This uses the project group id captured in fetchIntent, so a group change made while
        // this screen is open is not seen here.
        HttpHandler<String> send = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousTaskNodeNumber + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        DangerousTaskNodeBean dangerousTaskNodeBean = JsonUtils.ToGson(msg, DangerousTaskNodeBean.class);
                        // The badge appears when sign + reject is above zero.
                        if (dangerousTaskNodeBean != null && Util.parseInt(dangerousTaskNodeBean.sign) + Util.parseInt(dangerousTaskNodeBean.reject) > 0) {
                            rl_number.setVisibility(View.VISIBLE);
                            // A combined total above 99 shows "99+". Otherwise the text is the
                            // sign value alone: sign 3 with reject 2 shows "3".
                            if (Util.parseInt(dangerousTaskNodeBean.sign) + Util.parseInt(dangerousTaskNodeBean.reject) > 99) {
                                tv_number.setText("99+");
                            } else {
                                tv_number.setText(dangerousTaskNodeBean.sign);
                            }
                        } else {
                            rl_number.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        addXUtilThread(send);
    }

    /**
     * 获取权限
     */
    private void getUserAuth() {
        // The stored level is cleared before the request. If the request fails, or returns a level
        // other than 0, 1 or 2, no value from an earlier project stays behind.
        SpUtils.getInstance(context).save("dangerous_manage", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils http = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        HttpHandler<String> send = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousMemberUser + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString() + "---------" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        if (!TextUtils.isEmpty(msg)) {
                            // dangerousManageBean stays null until this response arrives. Until
                            // then, the click handlers treat the user as having no
                            // dangerous-project role.
                            dangerousManageBean = JsonUtils.ToGson(msg, DangerousUserBean.class);
                            if (dangerousManageBean != null) {
                                if ("2".equals(dangerousManageBean.level)) {
                                    SpUtils.getInstance(context).save("dangerous_manage", "2");
                                } else if ("1".equals(dangerousManageBean.level)) {
                                    SpUtils.getInstance(context).save("dangerous_manage", "1");
                                } else if ("0".equals(dangerousManageBean.level)) {
                                    SpUtils.getInstance(context).save("dangerous_manage", "0");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        addXUtilThread(send);
    }

    /**
     * 联网数据
     */
    private void net() {
        // loadStart is called once, but each of the two responses calls loadSuccess, whichever one
        // arrives first.
        loadStart();
        // Each request helper is built once and reused, so repeated calls from onResume only send
        // a new request.
        if (netHttpIP == null) {
            netHttpIP = new NetUtill(new MyCallBack<SccBacklogCountEntity>() {

                @Override
                public void onMySucess(SccBacklogCountEntity bean) {
                    loadSuccess();

                    if (ChongQingSign.INSTANCE.isChongqingLocal(activity)) {
                        // The 安全检查 badge index must match its grid position: 2 in the local
                        // variant, 0 otherwise. Moving items in initData requires changing this
                        // too.
                        iconList.get(2).num = bean.msg.total_count;
                    } else {
                        iconList.get(0).num = bean.msg.total_count;
                    }
                    adapter.notifyDataSetChanged();

                    // The grid height is fixed from its children, so it is recomputed after a
                    // count change. Otherwise a resized cell could be clipped.
                    ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(gv);
                }

                @Override
                public void onMyFail(HttpException exception, String json) {
                    loadSuccess();
                    ToastUtils.shortgmsg(context, "安全检查数量接口异常：" + json);
                }
            });
        }
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        // This reads the project group from preferences on every call, with null as the default.
        // The field set in fetchIntent is read only once, in onCreate.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        netHttpIP.request(params, ConstantUtils.getSccBacklogCount, HttpRequest.HttpMethod.GET);

        if (netHttpIPACC == null) {
            netHttpIPACC = new NetUtill(new MyCallBack<SccBacklogCountEntity>() {

                @Override
                public void onMySucess(SccBacklogCountEntity bean) {
                    loadSuccess();

                    if (ChongQingSign.INSTANCE.isChongqingLocal(activity)) {
                        // The 安全验收 badge is the sum of three counters. For example, 2 replies, 5
                        // unrectified and 1 signing gives 8. As above, the index is 3 in the local
                        // variant and 1 otherwise.
                        iconList.get(3).num = (bean.msg.check_reply_count + bean.msg.rectification_unrectification_count + bean.msg.all_signing_count);
                    } else {
                        iconList.get(1).num = (bean.msg.check_reply_count + bean.msg.rectification_unrectification_count + bean.msg.all_signing_count);
                    }

                    adapter.notifyDataSetChanged();
                    ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(gv);
                }

                @Override
                public void onMyFail(HttpException exception, String json) {
                    loadSuccess();
                    ToastUtils.shortgmsg(context, "安全验收数量接口异常：" + json);
                }
            });
        }
        RequestParams paramsACC = new RequestParams();
        paramsACC.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        paramsACC.addQueryStringParameter("project_group_id", project_group_id);
        netHttpIPACC.request(paramsACC, ConstantUtils.getSafetyAccBacklogCount, HttpRequest.HttpMethod.GET);

    }

    /**
     * Holds one grid cell. num is 0 until a count request returns, and 0 hides the badge.
     */
    public class Icon implements Serializable {
        int res;
        String name;
        int num;
    }


    class MyAdapter extends BaseListAdapter<Icon> {
        int scrrenWidth = 0, scrrenHight = 0;

        public MyAdapter(Context context, List<Icon> list) {
            super(context, list);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            scrrenWidth = wm.getDefaultDisplay().getWidth();
            scrrenHight = wm.getDefaultDisplay().getHeight();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shigongfang_task_manage, null);

                // Two columns, so each cell is half the screen width. The height uses integer
                // division before multiplying: a 1920-pixel screen gives 1920 / 14 = 137, times 4
                // = 548.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(scrrenWidth / 2, scrrenHight / 14 * 4);
                convertView.setLayoutParams(params);

                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                viewHolder.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
                viewHolder.cbv = (CircleBackView) convertView.findViewById(R.id.cbv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Icon icon = list.get(position);

            viewHolder.tv_name.setText(icon.name);
            viewHolder.iv.setImageResource(icon.res);

            // The badge is hidden, not removed, so a recycled view never shows an old count.
            if (icon.num == 0) {
                viewHolder.rl_number.setVisibility(View.GONE);
            } else {
                viewHolder.cbv.setStrokeColor("#ffffff");

                // Badge colours are chosen by position and so follow the same two-place shift as
                // the click handler. Positions without a case get no colour call.
                if (ChongQingSign.INSTANCE.isChongqingLocal(activity)) {
                    switch (position) {
                        case 2: // 安全检查
                            viewHolder.cbv.setColor("#d07373");
                            break;
                        case 3: // 安全验收
                            viewHolder.cbv.setColor("#dd9c4a");
                            break;
                        case 4: // 安全教育
                            viewHolder.cbv.setColor("#4e9bea");
                            break;
                        case 5: // 安全归档资料
                            viewHolder.cbv.setColor("#7d88dc");
                            break;
                    }
                } else {
                    switch (position) {
                        case 0: // 安全检查
                            viewHolder.cbv.setColor("#d07373");
                            break;
                        case 1: // 安全验收
                            viewHolder.cbv.setColor("#dd9c4a");
                            break;
                        case 2: // 安全教育
                            viewHolder.cbv.setColor("#4e9bea");
                            break;
                        case 3: // 安全归档资料
                            viewHolder.cbv.setColor("#7d88dc");
                            break;
                    }
                }

                viewHolder.rl_number.setVisibility(View.VISIBLE);
                // Counts above 99 are shown as "+99". The 危大工程 badge uses "99+" instead.
                if (icon.num > 99) {
                    viewHolder.tv_number.setText("+99");
                } else {
                    viewHolder.tv_number.setText("" + icon.num);
                }
            }

            // The name colour is reset on every bind, so recycled views always get the same text
            // colour.
            viewHolder.tv_name.setTextColor(getResources().getColor(R.color.font_black));

            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv_name;
            private RelativeLayout rl_number;
            private TextView tv_number;
            private CircleBackView cbv;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badge counts are refreshed every time the screen comes back to the front. The first
        // resume after onCreate sends the same two requests that initData already sent.
        net();
    }

}
