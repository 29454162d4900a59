package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetManagerBean;
import com.mellania.ejianli.bean.HouseDeliveryUnitsInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.ZGTZSearchActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the house delivery units of the chosen project, their progress shares and the delivery
 * manager. The unit's project manager can rename or delete units from a swipe row.
 */
public class PayHousePlanFragment extends BaseFragment {
    private TextView tv_see_house_progress;
    private View view;
    private SwipeListView lv_unit_house_progress;
    private ImageView iv_init_project;
    private TextView tv_init_project;
    private RelativeLayout rl_init_project;
    /**
     * The single backing list for UnitAdapter. Every change must be followed by
     * notifyDataSetChanged or setAdapter.
     */
    private List<HouseDeliveryUnitsInfo.HouseDeliveryUnitsEntity> houseDeliveryUnits = new ArrayList<>();
    private String project_id;
    private String token;
    private TextView tv_cur_manager_desc;
    private UnitAdapter unitAdapter;
    /**
     * "1" when the logged-in user is the delivery manager returned by getManager, otherwise "0".
     */
    private String isManager = "0";
    private TextView tv_yijiao_house_progress;
    private LinearLayout ll_house_plan;
    private PopupWindow pw_rename;
    private TextView tv_project_name;
    private TextView tv_completed_house_progress;
    private TextView tv_ongoing_house_progress;
    private TextView tv_no_strat_house_progress;
    private TextView tv_manager_name;
    private TextView tv_change_floor;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver changeManagerReceiver;
    private String houseAuthorization;
    private String project_group_id;
    private TextView tv_choose_project;
    private ImageView iv_back;
    private String project_name;
    private String type;
    /**
     * Request code for the floor picker. It must differ from UNIT so onActivityResult can tell the
     * two results apart.
     */
    private int CHOOSFLOOR = 2;
    private ImageView iv_statistical_report;
    /**
     * Request code for HouseDetailActivity, whose result may carry an updated unit image.
     */
    private int UNIT = 1;
    private String project_group_name;

    public PayHousePlanFragment() {
    }

    /**
     * The group id, authorization string and group name are fixed at construction and kept in the
     * arguments, so a page restored after recreation shows the same group. Only
     * houseAuthorization can change later, through updateAuthorization.
     */
    public PayHousePlanFragment(final String project_group_id, String houseAuthorization, String project_group_name) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("houseAuthorization", houseAuthorization);
        bundle.putString("project_group_name", project_group_name);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_group_id = getArguments().getString("project_group_id");
        houseAuthorization = getArguments().getString("houseAuthorization");
        project_group_name = getArguments().getString("project_group_name");
        view = createViewLoad(R.layout.pay_house_plan_fragment, R.id.rl_title, R.id.rl_content);
        token = SpUtils.getInstance(context).get("token", null);
        bindViews();

        bindListener();

        // initView can run again for the same fragment instance. The null check keeps the
        // broadcast receiver registered only once, so there is one unregister in onDestroy.
        if (changeManagerReceiver == null) {
            registerFloorReceiver();
        }
        return view;
    }

    private void registerFloorReceiver() {
        //创建本地广播管理者
        broadcastManager = LocalBroadcastManager.getInstance(context);
//广播接收者
        changeManagerReceiver = new BroadcastReceiver() {

            // A broadcast whose "change" extra is "1" throws away the current units and reloads
            // both the units and the manager.
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("change").equals("1")) {
                    houseDeliveryUnits.clear();
                    getData();
                }
            }
        };
//创建过滤器
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use exactly this action string, "changeMagager", or the receiver never
        // fires.
        intentFilter.addAction("changeMagager");
//注册广播
        broadcastManager.registerReceiver(changeManagerReceiver, intentFilter);
    }

    private void bindListener() {
        tv_see_house_progress.setOnClickListener(this);
        tv_init_project.setOnClickListener(this);
        tv_yijiao_house_progress.setOnClickListener(this);
        tv_change_floor.setOnClickListener(this);
        tv_choose_project.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_statistical_report.setOnClickListener(this);

        lv_unit_house_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HouseDetailActivity.class);
                intent.putExtra("house_delivery_unit_id", houseDeliveryUnits.get(position).house_delivery_unit_id);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("unit_name", houseDeliveryUnits.get(position).unit_name);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("isManager", isManager);
                intent.putExtra("img", houseDeliveryUnits.get(position).img);
                intent.putExtra("project_type", houseDeliveryUnits.get(position).project_type);
                // The position is sent as a String and comes back the same way in
                // onActivityResult.
                intent.putExtra("position", position + "");
                intent.putExtra("houseAuthorization", houseAuthorization);
                startActivityForResult(intent, UNIT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. onResume runs after this callback and clears and
        // refetches the unit list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UNIT) {
                String position = data.getStringExtra("position");
                String img = data.getStringExtra("img");
                if (position != null && img != null) {
                    Log.i("img", img);
                    // The position string was put into the intent on item click. It indexes
                    // houseDeliveryUnits as it stood then, and only the img of that entry is
                    // replaced.
                    houseDeliveryUnits.get(Integer.parseInt(position)).img = img;
                }
            } else if (requestCode == CHOOSFLOOR) {
                // A floor choice replaces project_id, project_name and type together. A result
                // without a name leaves the title text unchanged.
                project_id = data.getStringExtra("id");
                project_name = data.getStringExtra("name");
                type = data.getStringExtra("type");
                if (project_name != null) {
                    tv_project_name.setText(project_name);
                }
            }
        }
    }

    private void bindViews() {
        tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
        tv_completed_house_progress = (TextView) view.findViewById(R.id.tv_completed_house_progress);
        tv_ongoing_house_progress = (TextView) view.findViewById(R.id.tv_ongoing_house_progress);
        tv_no_strat_house_progress = (TextView) view.findViewById(R.id.tv_no_strat_house_progress);
        tv_see_house_progress = (TextView) view.findViewById(R.id.tv_see_house_progress);
        lv_unit_house_progress = (SwipeListView) view.findViewById(R.id.lv_unit_house_progress);
        iv_init_project = (ImageView) view.findViewById(R.id.iv_init_project);
        tv_init_project = (TextView) view.findViewById(R.id.tv_init_project);
        rl_init_project = (RelativeLayout) view.findViewById(R.id.rl_init_project);
        tv_cur_manager_desc = (TextView) view.findViewById(R.id.tv_cur_manager_desc);
        tv_yijiao_house_progress = (TextView) view.findViewById(R.id.tv_yijiao_house_progress);
        ll_house_plan = (LinearLayout) view.findViewById(R.id.ll_house_plan);
        tv_manager_name = (TextView) view.findViewById(R.id.tv_manager_name);
        tv_change_floor = (TextView) view.findViewById(R.id.tv_change_floor);
        tv_choose_project = (TextView) view.findViewById(R.id.tv_choose_project);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_statistical_report = (ImageView) view.findViewById(R.id.iv_statistical_report);

        unitAdapter = new UnitAdapter();
        lv_unit_house_progress.setAdapter(unitAdapter);
    }

    @Override
    public void onTitleLeftClick() {
        super.onTitleLeftClick();
        // The back title action closes the host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_see_house_progress:
                Intent intent = new Intent(context, PreTasksActivity.class);
                intent.putExtra("applied_to", "1");
                intent.putExtra("level", "1");
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("name", project_name);
                intent.putExtra("houseAuthorization", houseAuthorization);
                // This isManager extra comes from houseAuthorization through UtilHouse.isAssigner,
                // not from the isManager field that getManager sets.
                if (UtilHouse.isAssigner(houseAuthorization)) {
                    intent.putExtra("isManager", "1");
                } else {
                    intent.putExtra("isManager", "0");
                }
                startActivity(intent);
                break;
            //已交房进度详情
            case R.id.tv_yijiao_house_progress:
                intent = new Intent(context, YiJiaoActivity.class);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case R.id.tv_choose_project:
            case R.id.tv_change_floor:
                intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("type", "projectOver");
                List<String> types = new ArrayList<>();
                types.add("1");
                // The types list goes out as its toString form, "[1]". The receiver gets that
                // text, not a list.
                intent.putExtra("project_types", types.toString());
                startActivityForResult(intent, CHOOSFLOOR);
                break;
            case R.id.tv_init_project:
                Intent intent1 = new Intent(context, HouseProgressActivity.class);
                intent1.putExtra("project_id", project_id);
                if (project_name != null) {
                    intent1.putExtra("project_name", project_name);
                }
                intent1.putExtra("type", type);
                Log.i("type", type);
                startActivity(intent1);
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_statistical_report:
                showChoosePW();
                break;
            default:
                break;
        }
    }

    private void showChoosePW() {
        List<String> title = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        //统计报表
        title.add("统计报表");
        ids.add(R.drawable.statistics_management);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StatisticalReportActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("project_group_name", project_group_name);
                // The type extra here is the int 2, while the other screens receive type as a
                // String. The receiver has to read it with getIntExtra.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        //整改通知
        title.add("整改通知");
        ids.add(R.drawable.rectification_notice);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZGTZSearchActivity.TypeSearch typeSearch = new ZGTZSearchActivity.TypeSearch();
                // Type 2 is the only entry in the search filter passed to the notice list.
                typeSearch.typeList.add(2);
                Intent intent = new Intent(context, RectificationNoticeActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("mTypeSearch", typeSearch);
                startActivity(intent);
            }
        });

        //使用帮助
        title.add("使用帮助");
        ids.add(R.drawable.function_introduction_icon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(getActivity(), 0, null, "18",
                        Util.getVersionName(context), "android");
            }
        });
        // title, ids and listeners are parallel lists. Entry i of each describes the same menu
        // row, so they must be added in the same order and have equal length.
        BasePopWindow popWindow = new BasePopWindow(context, title, ids, listeners, 1, 0, 0);
        popWindow.setTextColor(getResources().getColor(R.color.white));
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popWindow.showPopupWindow(iv_statistical_report);
    }

    /**
     * Without a project_id there are no units to fetch, so only the manager lookup runs. The list
     * stays empty, and getManager then shows the placeholder or the choose-floor prompt.
     */
    private void getData() {
        if (project_id != null) {
            loadStart();
            Log.i("getHouseDeliveryUnits", project_id);
            String getHouseDeliveryUnits = ConstantUtils.getHouseDeliveryUnits + "/" + project_id;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("Authorization", token);
            httpUtils.send(HttpRequest.HttpMethod.GET, getHouseDeliveryUnits, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    loadNonet();
                    Log.i("getHouseDeliveryUnitsF", error.toString());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("getHouseDeliveryUnitsS", responseInfo.result.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if (errcode.equals("200")) {
                            loadSuccess();
                            HouseDeliveryUnitsInfo houseDeliveryUnitsInfo = JsonUtils.ToGson(msg, HouseDeliveryUnitsInfo.class);
                            houseDeliveryUnits.clear();
                            // An empty or missing unit list leaves the list views as they were and
                            // leaves the percentage labels showing their previous text. getManager
                            // decides what to show next.
                            if (houseDeliveryUnitsInfo.HouseDeliveryUnits != null && houseDeliveryUnitsInfo.HouseDeliveryUnits.size() > 0) {

                                houseDeliveryUnits.addAll(houseDeliveryUnitsInfo.HouseDeliveryUnits);
                                // Setting the adapter again makes the list redraw from the
                                // refilled houseDeliveryUnits.
                                lv_unit_house_progress.setAdapter(unitAdapter);
                                lv_unit_house_progress.setVisibility(View.VISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.INVISIBLE);
                                tv_choose_project.setVisibility(View.GONE);
                                if (houseDeliveryUnitsInfo.going != null) {
                                    // The server sends each share as a fraction string. It is
                                    // scaled to a percent and truncated, not rounded: "0.375"
                                    // becomes 37.5 and then 37, shown as "进行中37%".
                                    tv_ongoing_house_progress.setText("进行中" + (int) (100 * Float.parseFloat(houseDeliveryUnitsInfo.going)) + "%");
                                }
                                if (houseDeliveryUnitsInfo.not_start != null) {
                                    tv_no_strat_house_progress.setText("未开始" + (int) (100 * Float.parseFloat(houseDeliveryUnitsInfo.not_start)) + "%");
                                }
                                if (houseDeliveryUnitsInfo.ending != null) {
                                    tv_completed_house_progress.setText("已完成" + (int) (100 * Float.parseFloat(houseDeliveryUnitsInfo.ending)) + "%");
                                }
                            }
                        } else {
                            loadNoData();
                        }
                        // getManager runs after every response that parses, whether errcode is
                        // "200" or not, because it sets the final visibility of the list and
                        // placeholder. It does not run when the request fails.
                        getManager();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            getManager();
        }

    }

    /**
     * Looks up the delivery manager of the project group and settles which of the list, the
     * placeholder and the prompt buttons are visible. A failed request leaves the screen as it
     * was.
     */
    private void getManager() {
        String getHouseDeliveryManager = ConstantUtils.getHouseDeliveryManager;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getHouseDeliveryManager, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getIndividualTeamManager", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        final GetManagerBean getManagerRes = JsonUtils.ToGson(msg, GetManagerBean.class);

                        // A manager counts as assigned only when a non-empty user_id is present.
                        if (getManagerRes != null && getManagerRes.managerDetails != null && (!StringUtil.isNullOrEmpty(getManagerRes.managerDetails.user_id))) {
                            if (Util.getLocalUserId(context).equals(getManagerRes.managerDetails.user_id)) {

                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.VISIBLE);
                                // The choose-floor and initialize prompts are shown only while
                                // this fragment is visible to the user. When it is not visible,
                                // only the list-versus-placeholder visibility is settled, so no
                                // dialog pops up over another page.
                                if (getUserVisibleHint()) {

                                    // With no project chosen yet, the user is asked to pick a
                                    // floor. With a project but an empty unit list, the user is
                                    // asked to initialize it. With units loaded, the list replaces
                                    // the placeholder.
                                    if (StringUtil.isNullOrEmpty(project_id)) {
                                        showChooseFloor();
                                        tv_choose_project.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!Util.isListNotNull(houseDeliveryUnits)) {
                                            showInitPw();
                                            tv_init_project.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_init_project.setVisibility(View.INVISIBLE);
                                            lv_unit_house_progress.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    if (Util.isListNotNull(houseDeliveryUnits)) {
                                        rl_init_project.setVisibility(View.INVISIBLE);
                                        lv_unit_house_progress.setVisibility(View.VISIBLE);
                                    }
                                }
                                // isManager is stored as "1" or "0". It is passed to
                                // HouseDetailActivity on the next item click, so it reflects the
                                // latest manager response.
                                isManager = "1";
                            } else {
                                isManager = "0";
                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.VISIBLE);
                                tv_choose_project.setVisibility(View.GONE);
                                if (Util.isListNotNull(houseDeliveryUnits)) {
                                    rl_init_project.setVisibility(View.INVISIBLE);
                                    lv_unit_house_progress.setVisibility(View.VISIBLE);
                                }
                            }
                            // The manager's name is shown whether or not the manager is the
                            // current user.
                            tv_manager_name.setText(getManagerRes.managerDetails.user_name);

                        } else {
                            tv_manager_name.setText("暂无");

                            //甲方
                            if (Util.isCurrentUnitIsJiafang(context) && ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context)))) {

                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.VISIBLE);
                                if (getUserVisibleHint()) {

                                    if (StringUtil.isNullOrEmpty(project_id)) {
                                        showChooseFloor();
                                        tv_choose_project.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!Util.isListNotNull(houseDeliveryUnits)) {
                                            showInitPw();
                                            tv_init_project.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_init_project.setVisibility(View.INVISIBLE);
                                            lv_unit_house_progress.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    if (Util.isListNotNull(houseDeliveryUnits)) {
                                        rl_init_project.setVisibility(View.INVISIBLE);
                                        lv_unit_house_progress.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.VISIBLE);
                                if (Util.isListNotNull(houseDeliveryUnits)) {
                                    rl_init_project.setVisibility(View.INVISIBLE);
                                    lv_unit_house_progress.setVisibility(View.VISIBLE);
                                }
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
     * The left button, "以后再说", has an empty handler. Only the right button opens
     * HouseProgressActivity for the current project_id and type.
     */
    protected void showInitPw() {
        Util.showDialog(context, "该楼暂未初始化", "以后再说", "初始化", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                // project_name is added only when it is known, so the receiver sees no extra
                // instead of a null one.
                Intent intent1 = new Intent(context, HouseProgressActivity.class);
                intent1.putExtra("project_id", project_id);
                if (project_name != null) {
                    intent1.putExtra("project_name", project_name);
                }
                intent1.putExtra("type", type);
                startActivity(intent1);
            }
        });

    }


    /**
     * The list is cleared and fetched again every time the fragment resumes, including after any
     * activity started from here returns. A floor picked in CHOOSFLOOR takes effect this way.
     */
    @Override
    public void onResume() {
        super.onResume();
        houseDeliveryUnits.clear();
        unitAdapter.notifyDataSetChanged();
        getData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerFloorReceiver ran, which is the only place broadcastManager
        // is set.
        if (changeManagerReceiver != null) {
            //注销广播:
            broadcastManager.unregisterReceiver(changeManagerReceiver);
        }
    }

    /**
     * Caches the row views. tv_delete_unit and tv_rename_unit are looked up only for swipe rows.
     */
    class ViewHolder {
        public TextView tv_unit_name;
        public TextView tv_delete_unit;
        public TextView tv_rename_unit;
        public ImageView iv_unit_status;
    }

    /**
     * Reads houseDeliveryUnits directly, so getCount always reflects that list.
     */
    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return houseDeliveryUnits.size();
        }

        @Override
        public Object getItem(int position) {
            return houseDeliveryUnits.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The user id is turned into a String so it can be compared with project_manager,
            // which is a String from the server.
            String user_id = "" + UserTools.getUser(context).getUser_id();
            String project_manager = houseDeliveryUnits.get(position).project_manager;
            // The row layout depends on the unit: a swipe row with rename and delete actions if
            // the current user is this unit's project_manager, otherwise a plain row. A recycled
            // convertView is reused only when it has the layout this unit needs.
            if (convertView == null || convertView instanceof SwipeItemLayout != user_id.equals(project_manager)) {
                holder = new ViewHolder();
                if (user_id.equals(project_manager)) {
                    View mainView = View.inflate(context, R.layout.item_choose_unit, null);
                    View hiddenView = View.inflate(context, R.layout.item_rename_choose_unit, null);
                    convertView = new SwipeItemLayout(mainView, hiddenView, null, null);
                    holder.tv_rename_unit = (TextView) convertView.findViewById(R.id.tv_rename_unit);
                    holder.tv_delete_unit = (TextView) convertView.findViewById(R.id.tv_delete_unit);
                } else {
                    convertView = View.inflate(context, R.layout.item_choose_unit, null);
                }

                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.iv_unit_status = (ImageView) convertView.findViewById(R.id.iv_unit_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_unit_name.setText(houseDeliveryUnits.get(position).unit_name);
            String unit_status = houseDeliveryUnits.get(position).status;
            // Status "0", "1" and "2" each map to an icon. Any other value leaves whatever image
            // the recycled row already had.
            if (unit_status.equals("0")) {
                holder.iv_unit_status.setImageResource(R.drawable.not_start);
            } else if (unit_status.equals("1")) {
                holder.iv_unit_status.setImageResource(R.drawable.status1);
            } else if (unit_status.equals("2")) {
                holder.iv_unit_status.setImageResource(R.drawable.status2);
            }

            if (user_id.equals(project_manager)) {
                // The delete action is shown only for units whose status is "0".
                if (houseDeliveryUnits.get(position).status.equals("0")) {
                    holder.tv_delete_unit.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_delete_unit.setVisibility(View.GONE);
                }
                holder.tv_delete_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeletePW();
                    }

                    private void showDeletePW() {
                        Util.showDialog(context, "确认删除?", "取消", "确定", new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, new DialogButtonOnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // position was captured when the row was bound. The id is read
                                // again at confirm time from that index of houseDeliveryUnits.
                                deleteUnit(position, houseDeliveryUnits.get(position).house_delivery_unit_id);
                            }
                        });
                    }
                });
                holder.tv_rename_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRenamePW();
                    }

                    private void showRenamePW() {
                        pw_rename = new PopupWindow(context);
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        int screenWidth = windowManager.getDefaultDisplay().getWidth();
                        pw_rename.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The popup is 80% of the screen width. A 1080 px wide display gives (int)
                        // 864.0 = 864 px.
                        pw_rename.setWidth((int) (0.8 * screenWidth));
                        final View popView = View.inflate(context, R.layout.pw_custom_task, null);
                        final EditText edt_add_custom_task = (EditText) popView.findViewById(R.id.edt_add_custom_task);
                        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancle_add_custom);
                        TextView tv_submit = (TextView) popView.findViewById(R.id.tv_submit_add_custom);
                        TextView tv_title_pw = (TextView) popView.findViewById(R.id.tv_title_pw);
                        tv_title_pw.setText("重新输入名称");
                        // The screen is dimmed to 0.7 while the popup is open. The dismiss
                        // listener restores 1.0 however the popup closes.
                        Util.setScreenAlpha(activity, 0.7f);
                        pw_rename.setContentView(popView);
                        // A background drawable is set so that focusable and outside-touchable
                        // take effect and a tap outside closes the popup.
                        pw_rename.setBackgroundDrawable(new BitmapDrawable());
                        pw_rename.setFocusable(true);
                        pw_rename.setOutsideTouchable(true);
                        pw_rename.showAtLocation(ll_house_plan, Gravity.CENTER, 0, 0);
                        pw_rename.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            // 在dismiss中恢复透明度
                            public void onDismiss() {
                                Util.setScreenAlpha(activity, 1f);
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw_rename.dismiss();
                                Util.setScreenAlpha(activity, 1f);
                            }
                        });

                        tv_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty name is rejected, and so is a name equal to the current
                                // one. Neither case sends a request.
                                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                                    if (houseDeliveryUnits.get(position).unit_name.equals(edt_add_custom_task.getText().toString())) {
                                        ToastUtils.shortgmsg(context, "任务名称相同不需要修改");
                                    } else {
                                        renameUnit(position, houseDeliveryUnits.get(position).house_delivery_unit_id, edt_add_custom_task.getText().toString());
                                    }
                                } else {
                                    ToastUtils.shortgmsg(context, "任务名称不能为空");
                                }
                            }
                        });

                    }
                });
            }
            return convertView;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload retries both requests from an empty list, as onResume does.
        houseDeliveryUnits.clear();
        getData();
    }

    /**
     * Replaces the authorization sent with later intents. Screens already open keep the value they
     * were given.
     */
    public void updateAuthorization(String houseAuthorization) {
        this.houseAuthorization = houseAuthorization;

    }

    /**
     * Deletes the unit on the server, then removes it locally at the given position.
     */
    private void deleteUnit(final int position, String house_delivery_unit_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        String updateUnitName = ConstantUtils.deleteHouseDeliveryUnit + "/" + house_delivery_unit_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.DELETE, updateUnitName, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "提交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "删除成功");
                        // The unit is removed locally by its index only after the server returns
                        // errcode "200".
                        houseDeliveryUnits.remove(position);
                        // Once the last unit is deleted, the list is hidden. A level 1 or 2 user
                        // also gets the initialize button back. Here the level is read as an int
                        // from UserTools, not from the string level used in getManager.
                        if (houseDeliveryUnits.size() == 0) {
                            if (UserTools.getUser(context).getLevel() == 1 || UserTools.getUser(context).getLevel() == 2) {
                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.VISIBLE);
                                rl_init_project.setVisibility(View.VISIBLE);
                            } else {
                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The adapter reads houseDeliveryUnits directly, so it must be
                            // notified after every change to the list.
                            unitAdapter.notifyDataSetChanged();
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                }
            }
        });
    }

    /**
     * The body is a JSON object with keys "project_id", "unitName" and "house_delivery_unit_id".
     * For example: {"project_id":"12","unitName":"A1","house_delivery_unit_id":"7"}.
     */
    private void renameUnit(final int position, String house_delivery_unit_id, final String name) {
        final Dialog dialog = Util.createProgressDialog(context, "正在修改");
        String updateUnitName = ConstantUtils.updateHouseDeliveryUnitName;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        ObjectMapper mapper = new ObjectMapper();
        final Map<String, String> map = new HashMap<>();
        map.put("project_id", project_id);
        map.put("unitName", name);
        map.put("house_delivery_unit_id", house_delivery_unit_id);

        try {
            String jsonStr = mapper.writeValueAsString(map);

            requestParams.setBodyEntity(new StringEntity(jsonStr.toString(), "UTF-8"));
            requestParams.setHeader("Accept", "application/json");
            requestParams.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, updateUnitName, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown when the request starts and is dismissed on both
                // failure and non-200 replies.
                dialog.show();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "修改失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "修改成功");
                        houseDeliveryUnits.get(position).unit_name = name;
                        unitAdapter.notifyDataSetChanged();
                        // The rename popup closes only on success, so after a failure the typed
                        // name stays for another try.
                        pw_rename.dismiss();
                    } else {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    ToastUtils.shortgmsg(context, "修改失败");
                }
            }
        });

    }
    /**
     * This prompt opens the floor picker without the project_types extra that the menu path sends.
     */
    private void showChooseFloor() {
        Util.showDialog(context, "暂未选择楼", "以后再说", "选择楼", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                intent.putExtra("type", "projectOver");
                // The result comes back through onActivityResult with requestCode CHOOSFLOOR, like
                // the menu path.
                startActivityForResult(intent, CHOOSFLOOR);
            }
        });

    }
}
