package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetManagerBean;
import com.mellania.ejianli.bean.HouseDeliveryUnitsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择单元的界面
 */
public class SelectPayHousePlanActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_project_name;
    private TextView tv_completed_house_progress;
    private TextView tv_ongoing_house_progress;
    private TextView tv_no_strat_house_progress;
    private TextView tv_see_house_progress;
    private SwipeListView lv_unit_house_progress;
    /**
     * The adapter's data source. It is cleared before every reload and filled by getData().
     */
    private List<HouseDeliveryUnitsInfo.HouseDeliveryUnitsEntity> houseDeliveryUnits = new ArrayList<>();
    private UnitAdapter unitAdapter;
    private ImageView iv_init_project;
    private TextView tv_init_project;
    private RelativeLayout rl_init_project;
    private View view;
    private PopupWindow pw_rename;
    private TextView tv_cur_manager_desc, tv_yijiao_house_progress;
    private String token;
    private BroadcastReceiver broadcastReceiver, changeManagerReceiver;
    private Activity activity;
    private LocalBroadcastManager broadcastManager;
    private String project_group_id;
    private String project_id;
    private String project_name;
    private String project_floor_id;
    private String project_floor_name;
    private String isManager;
    private String house_delivery_room_id;
    private LinearLayout ll_house_plan;
    private Context context = this;
    private int Select_RESULT_CODE = 104;
    private int Select_REQUEST_CODE = 4;
    private int Task_RESULT_CODE = 105;
    private int CHOOSFLOOR = 2;
    private int Floor_RESULT_CODE = 102;
    private int Floor_REQUEST_CODE = 2;
    private TextView tv_manager_name;
    private TextView tv_change_floor;
    private TextView tv_choose_project;
    private TextView tv_model;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_select_payhouse_plan);
        setBaseTitle("选择单元");
        // The token is sent as the Authorization header on every request from this screen. It is
        // read before the first request.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // The order below matters. Extras must be read before getData() uses project_group_id.
        // Views must be found before the request callbacks touch them, and before bindListener()
        // attaches to tv_change_floor and tv_choose_project, which bindViews() looks up last.
        fetchIntent();
        bindViews();
        getData();
        bindListener();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        type = intent.getStringExtra("type");
    }

    private void bindListener() {
        tv_see_house_progress.setOnClickListener(this);
        tv_init_project.setOnClickListener(this);
        tv_yijiao_house_progress.setOnClickListener(this);
        lv_unit_house_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(context, SelectHouseDetailsActivity.class);
                // The row position indexes houseDeliveryUnits directly. This relies on the list
                // and the adapter staying in step.
                Log.i("Select_statue", houseDeliveryUnits.get(position).status);
                intent.putExtra("house_delivery_unit_id", houseDeliveryUnits.get(position).house_delivery_unit_id);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("unit_name", houseDeliveryUnits.get(position).unit_name);
                Log.i("Select_unit_name", houseDeliveryUnits.get(position).unit_name);
                intent.putExtra("project_group_id", project_group_id);
                // isManager is still null until one of the requests has answered.
                intent.putExtra("isManager", isManager);
                intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                // type is forwarded only when one is known, so the next screen can tell a missing
                // value apart from an empty one.
                if (type != null){
                    intent.putExtra("type", type);
                }
                startActivityForResult(intent, Select_REQUEST_CODE);
            }
        });
        tv_change_floor.setOnClickListener(this);
        tv_choose_project.setOnClickListener(this);
    }

    private void bindViews() {
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
        tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
        tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);
        tv_see_house_progress = (TextView) findViewById(R.id.tv_see_house_progress);
        lv_unit_house_progress = (SwipeListView) findViewById(R.id.lv_unit_house_progress);
        iv_init_project = (ImageView) findViewById(R.id.iv_init_project);
        tv_init_project = (TextView) findViewById(R.id.tv_init_project);
        rl_init_project = (RelativeLayout) findViewById(R.id.rl_init_project);
        tv_cur_manager_desc = (TextView) findViewById(R.id.tv_cur_manager_desc);
        tv_yijiao_house_progress = (TextView) findViewById(R.id.tv_yijiao_house_progress);
        ll_house_plan = (LinearLayout) findViewById(R.id.ll_house_plan);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager_name);
        unitAdapter = new UnitAdapter();
        // The adapter reads houseDeliveryUnits directly. Any change to the list needs
        // notifyDataSetChanged() before the ListView sees it.
        lv_unit_house_progress.setAdapter(unitAdapter);
        if (project_id == null){
            if (UserTools.getUser(context).getLevel() == 1){
                tv_init_project.setVisibility(View.GONE);
                rl_init_project.setVisibility(View.VISIBLE);
                lv_unit_house_progress.setVisibility(View.INVISIBLE);
            }

        }
        // This call comes after the one in onCreate, so 交房计划 is the title that stays.
        setBaseTitle("交房计划");
        tv_change_floor = (TextView) findViewById(R.id.tv_change_floor);
        tv_choose_project = (TextView) findViewById(R.id.tv_choose_project);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_see_house_progress:
                Intent intent = new Intent(SelectPayHousePlanActivity.this, SelectPreTasksActivity.class);
                intent.putExtra("applied_to", "1");
                intent.putExtra("level", "1");
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("name", project_name);
                // isManager is added only once a response has set it to "1" or "0".
                if (isManager != null){
                    intent.putExtra("isManager", isManager);
                }
                startActivity(intent);
                break;
            case R.id.tv_init_project:
                Intent intent1 = new Intent(context, HouseProgressActivity.class);
                intent1.putExtra("project_id", project_id);
                startActivity(intent1);
                break;
            case R.id.tv_yijiao_house_progress:
                Intent intent2 = new Intent(context, YiJiaoActivity.class);
                intent2.putExtra("project_id", project_id);
                intent2.putExtra("project_group_id", project_group_id);
                startActivity(intent2);
                break;
            // Both entries open the same floor picker with the same request code. One branch in
            // onActivityResult handles the result from either.
            case R.id.tv_change_floor:
                Intent intent3 = new Intent(this, ProjectFloorSelectActivity.class);
                if (type != null){
                    intent3.putExtra("type", type);
                }
                intent3.putExtra("showMonomeerStatus", true);
                startActivityForResult(intent3, Floor_REQUEST_CODE);
                break;
            case R.id.tv_choose_project:
                Intent intent4 = new Intent(this, ProjectFloorSelectActivity.class);
                if (type != null){
                    intent4.putExtra("type", type);
                }
                intent4.putExtra("showMonomeerStatus", true);
                startActivityForResult(intent4, Floor_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A room picked in SelectHouseDetailsActivity is passed straight back to this screen's
        // caller, which then closes. The launching intent is reused as the result, with result
        // code 105. project_name is filled from the chosen floor's name, so it stays null unless a
        // floor was picked first.
        if (requestCode == Select_REQUEST_CODE && resultCode == Select_RESULT_CODE) {
            String house_delivery_room_name = data.getStringExtra("house_delivery_room_name");
            String house_delivery_room_id = data.getStringExtra("house_delivery_room_id");
            String unit_name = data.getStringExtra("unit_name");
            String project_group_id = data.getStringExtra("project_group_id");
            // The result is forwarded only when a room name came back; otherwise this screen stays
            // open.
            if (house_delivery_room_name != null) {
                Intent intent = getIntent();
                intent.putExtra("house_delivery_room_name", house_delivery_room_name);
                intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                intent.putExtra("unit_name", unit_name);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("project_name", project_floor_name);
                setResult(Task_RESULT_CODE, intent);
                finish();
            }
        }
        if (requestCode == Floor_REQUEST_CODE && resultCode == RESULT_OK) {
            project_floor_id = data.getStringExtra("id");
            project_floor_name = data.getStringExtra("name");
            // The picker's type replaces the one from the launching intent, even when the picker
            // returns none.
            type = data.getStringExtra("type");
            tv_project_name.setText(project_floor_name);
        }
    }

    private void getData() {

        // project_floor_id is never taken from the launching intent, so the first load always goes
        // through getManager(). A floor only comes from the picker result, and onActivityResult
        // runs before onResume, so the reload in onResume already uses the new floor.
        if(project_floor_id!=null){
            loadStart();
            String url = ConstantUtils.getHouseDeliveryUnits + "/" + project_floor_id;
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    loadNonet();
                    Log.i("getHouseDeliveryUnitsF", e.toString());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("Select_base_value", responseInfo.result.toString());
                    try {
                        // JSONObject.getString coerces its value, so errcode matches whether the
                        // server sends 200 as a number or as a string. msg comes back as the
                        // nested object's JSON text, which Gson parses. A missing errcode or msg
                        // throws JSONException, which is only printed.
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if (errcode.equals("200")) {
                            loadSuccess();
                            HouseDeliveryUnitsInfo houseDeliveryUnitsInfo = JsonUtils.ToGson(msg, HouseDeliveryUnitsInfo.class);
                            if (houseDeliveryUnitsInfo.HouseDeliveryUnits != null) {
                                if (houseDeliveryUnitsInfo.HouseDeliveryUnits.size() > 0) {
                                    // Units are shown only when the list is non-empty. An empty or
                                    // missing list falls to the placeholder branches below, where
                                    // only level-1 users get the init entry.
                                    houseDeliveryUnits.addAll(houseDeliveryUnitsInfo.HouseDeliveryUnits);
                                    unitAdapter.notifyDataSetChanged();
                                    lv_unit_house_progress.setVisibility(View.VISIBLE);
                                    tv_init_project.setVisibility(View.GONE);
                                    rl_init_project.setVisibility(View.INVISIBLE);
                                    if (houseDeliveryUnitsInfo.going != null) {
                                        // The server sends fractions. The cast truncates rather
                                        // than rounds, so "0.355" becomes 35.5 and shows as
                                        // 进行中35%.
                                        tv_ongoing_house_progress.setText("进行中" + (int) (Float.parseFloat(houseDeliveryUnitsInfo.going) * 100) + "%");
                                    }
                                    if (houseDeliveryUnitsInfo.not_start != null) {
                                        tv_no_strat_house_progress.setText("未开始" + (int) (Float.parseFloat(houseDeliveryUnitsInfo.not_start) * 100) + "%");
                                    }
                                    if (houseDeliveryUnitsInfo.ending != null) {
                                        tv_completed_house_progress.setText("已完成" + (int) (Float.parseFloat(houseDeliveryUnitsInfo.ending) * 100) + "%");
                                    }
                                    tv_manager_name.setText(houseDeliveryUnitsInfo.HouseDeliveryUnits.get(0).manager_name);
                                    // Only the first unit's project_manager decides whether this
                                    // user counts as manager. That sets isManager and whether the
                                    // 移交 entry is visible. The user id is turned into a string so
                                    // it compares against the string field.
                                    if (("" + UserTools.getUser(context).getUser_id()).equals(houseDeliveryUnitsInfo.HouseDeliveryUnits.get(0).project_manager)) {

                                        tv_yijiao_house_progress.setVisibility(View.VISIBLE);
                                        isManager = "1";
                                    } else {
                                        tv_yijiao_house_progress.setVisibility(View.INVISIBLE);
                                        isManager = "0";
                                    }

                                } else {
                                    if (UserTools.getUser(context).getLevel() == 1) {
                                        lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                        tv_init_project.setVisibility(View.VISIBLE);
                                        rl_init_project.setVisibility(View.VISIBLE);
                                        tv_choose_project.setVisibility(View.GONE);
                                    } else {
                                        lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                        tv_init_project.setVisibility(View.GONE);
                                        rl_init_project.setVisibility(View.VISIBLE);
                                        tv_choose_project.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                if (UserTools.getUser(context).getLevel() == 1) {
                                    lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                    tv_init_project.setVisibility(View.VISIBLE);
                                    rl_init_project.setVisibility(View.VISIBLE);
                                    tv_choose_project.setVisibility(View.GONE);
                                } else {
                                    lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                    tv_init_project.setVisibility(View.GONE);
                                    rl_init_project.setVisibility(View.VISIBLE);
                                    tv_choose_project.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            loadNoData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }else{
            getManager();
        }


    }

    private void getManager() {
        String url = ConstantUtils.getHouseDeliveryManager;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The manager is looked up by project group, not by floor. This path needs no floor to
        // have been chosen.
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getIndividualTeamManager", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetManagerBean bean = JsonUtils.ToGson(msg, GetManagerBean.class);
                        if (bean != null && bean.managerDetails != null && !StringUtil.isNullOrEmpty(bean.managerDetails.user_id)) {
                            // The local user is the manager for this project group. They get the
                            // choose-project entry while no project_id is set; otherwise they get
                            // the init entry when there are no units, and the list when there are.
                            if (Util.getLocalUserId(context).equals(bean.managerDetails.user_id)){
                                //说明是管理员
                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.VISIBLE);
                                if (StringUtil.isNullOrEmpty(project_id)) {
                                    tv_choose_project.setVisibility(View.VISIBLE);
                                } else {
                                    if (!Util.isListNotNull(houseDeliveryUnits)) {

                                        tv_init_project.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_init_project.setVisibility(View.INVISIBLE);
                                        lv_unit_house_progress.setVisibility(View.VISIBLE);
                                    }
                                }
                                isManager = "1";
                            }else{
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
                            tv_manager_name.setText(bean.managerDetails.user_name);
                        } else {
                            tv_manager_name.setText("暂无");
                            if (Util.isCurrentUnitIsJiafang(context) && ("1".equals(Util.getLocalUserLevel(context)) || ("2".equals(Util.getLocalUserLevel(context))))) {
                                //说明是只能新增 并且是甲方账号 当然是项目级
                                lv_unit_house_progress.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                rl_init_project.setVisibility(View.VISIBLE);
                                if (StringUtil.isNullOrEmpty(project_id)) {
                                    tv_choose_project.setVisibility(View.VISIBLE);
                                } else {
                                    if (!Util.isListNotNull(houseDeliveryUnits)) {

                                        tv_init_project.setVisibility(View.VISIBLE);
                                    } else {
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

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return houseDeliveryUnits.size();
        }

        @Override
        public Object getItem(int i) {
            return houseDeliveryUnits.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // The row layout is picked at inflation time. When the current user is the unit's
            // project_manager, the row gets a swipe layout with rename and delete actions;
            // otherwise it gets the plain layout. Recycled views keep the layout they were first
            // inflated with.
            ViewHolder holder = null;
            String local_user_id = "" + UserTools.getUser(context).getUser_id();
            String project_mangerId = houseDeliveryUnits.get(position).project_manager;
            if (convertView == null) {
                holder = new ViewHolder();
                if (local_user_id.equals(project_mangerId)) {
                    View chooseView = View.inflate(context, R.layout.item_choose_unit, null);
                    View rightView = View.inflate(context, R.layout.item_rename_choose_unit, null);
                    SwipeItemLayout swipeItemLayout = new SwipeItemLayout(chooseView, rightView, null, null);
                    convertView = swipeItemLayout;
                    holder.tv_rename_unit = (TextView) convertView.findViewById(R.id.tv_rename_unit);
                    holder.tv_delete_unit = (TextView) convertView.findViewById(R.id.tv_delete_unit);
                    String status = houseDeliveryUnits.get(position).status;
                    // Delete is offered only for units whose status is "0".
                    if (status.equals("0")) {
                        holder.tv_delete_unit.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_delete_unit.setVisibility(View.GONE);
                    }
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
            String status = houseDeliveryUnits.get(position).status;
            // Status codes "0", "1" and "2" each map to their own icon. Any other value sets no
            // background here.
            if (status.equals("0")) {
                holder.iv_unit_status.setBackgroundResource(R.drawable.not_start);
            }
            if (status.equals("1")) {
                holder.iv_unit_status.setBackgroundResource(R.drawable.status1);
            }
            if (status.equals("2")) {
                holder.iv_unit_status.setBackgroundResource(R.drawable.status2);
            }

            return convertView;
        }


    }

    class ViewHolder {
        public TextView tv_unit_name;
        /**
         * tv_rename_unit and tv_delete_unit are set only for swipe rows, so they are null in plain
         * rows.
         */
        public TextView tv_rename_unit;
        public TextView tv_delete_unit;
        public ImageView iv_unit_status;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getData() appends with addAll rather than replacing, so the list must be emptied first.
        // Without this, every return to the screen would duplicate all units.
        houseDeliveryUnits.clear();
        unitAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are unregistered only when they were created. An unset one is skipped.
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if (changeManagerReceiver != null) {
            broadcastManager.unregisterReceiver(changeManagerReceiver);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Cleared for the same reason as in onResume: the next successful response appends to
        // whatever is left in the list.
        houseDeliveryUnits.clear();
        unitAdapter.notifyDataSetChanged();
        getData();
    }
}
