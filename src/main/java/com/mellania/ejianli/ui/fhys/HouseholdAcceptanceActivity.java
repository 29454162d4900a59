package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualUnits;
import com.mellania.ejianli.bean.GetManagerBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.house.HouseProgressActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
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
 * 入户验收  分户验收
 */
public class HouseholdAcceptanceActivity extends BaseActivity {


    private LinearLayout ll_change_project;
    private TextView tv_project_name;
    private TextView tv_change_project;
    private TextView tv_completed_house_progress;
    private TextView tv_ongoing_house_progress;
    private TextView tv_no_strat_house_progress;
    private TextView tv_cur_manager_desc;
    private TextView tv_manager_name;
    private TextView tv_yijiao_house_progress;

    private TextView tv_see_house_progress;

    private SwipeListView lv_units;

    private List<GetIndividualUnits.IndividualUnit> individualUnits = new ArrayList<>();

    private String token;
    private String project_group_id;
    private TextView tv_no_data_unit;
    private TextView tv_init_project;
    private TextView tv_choose_project;
    private LinearLayout ll_back;
    private ImageView iv_more;
    private String project_id;
    private String project_name;
    private boolean isFrist = true;
    private LinearLayout ll_init_project;
    private LinearLayout ll_house_plan;
    private UnitAdapter unitAdapter;
    /**
     * Request codes CHOOSE_PROJECT (20), INIT_PROJECT (1) and ACCEPTANCEDETAIL (10) must stay
     * distinct, because onActivityResult tells the three returns apart only by them.
     */
    private int CHOOSE_PROJECT = 20;
    private int INIT_PROJECT = 1;
    private boolean isProjectManager;
    private int applied_to = 3;
    private int authorization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: token and project_group_id are read here and every request below sends
        // them.
        fetchIntent();
        // Views have to be bound before listeners are attached and before initDatas changes their
        // visibility.
        bindViews();
        bindListener();
        initDatas();
        // project_id is only ever set from a project picker result, so on this first call it is
        // null and the manager lookup runs instead of the unit list request.
        getData();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_PROJECT) {
                //选择项目
                project_id = data.getStringExtra("id");
                project_name = data.getStringExtra("name");
                tv_project_name.setText(project_name);

                getData();
            } else if (requestCode == INIT_PROJECT) {
                //初始化房间
                getData();
            } else if (requestCode == ACCEPTANCEDETAIL) {

                Intent intent = getIntent();
                // Hands the rooms chosen on the detail screen back to whoever opened this screen,
                // reusing this activity's own launch intent as the result, then closes so that
                // caller gets them at once.
                intent.putExtra("house_delivery_room_ids", data.getIntegerArrayListExtra("house_delivery_room_ids"));
                intent.putExtra("house_delivery_room_names", data.getStringArrayListExtra("house_delivery_room_names"));
                intent.putExtra("unit_name", data.getStringExtra("unit_name"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private int ACCEPTANCEDETAIL = 10;


    private void getData() {
        // With no project chosen there is nothing to list, so the screen falls back to checking
        // who manages the project group.
        if (project_id != null) {
            loadStart();

            Log.i("getHouseDeliveryUnits", project_id);
            String getHouseDeliveryUnits = ConstantUtils.getIndividualUnits + "/" + project_id;
            HttpUtils httpUtils = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            httpUtils.send(HttpRequest.HttpMethod.GET, getHouseDeliveryUnits, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    loadNonet();
                    Log.i("getHouseDeliveryUnitsF", e.toString());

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
                            GetIndividualUnits getIndividualUnits = JsonUtils.ToGson(msg, GetIndividualUnits.class);

                            if (getIndividualUnits.individualUnits != null) {
                                List<GetIndividualUnits.IndividualUnit> individualUnits1 = getIndividualUnits.individualUnits;
                                if (individualUnits1.size() > 0) {
                                    // Clear and refill the same list instance, because UnitAdapter
                                    // reads this field directly; assigning a new list would leave
                                    // the adapter showing the old one.
                                    individualUnits.clear();
                                    individualUnits.addAll(individualUnits1);
                                    unitAdapter.notifyDataSetChanged();
                                    // The list sits inside a scrolling container, so its height is
                                    // recomputed from its rows after every data change.
                                    ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_units);

                                    // Focus is moved to the project name at the top so the freshly
                                    // sized list does not pull focus to itself.
                                    tv_project_name.setFocusable(true);
                                    tv_project_name.setFocusableInTouchMode(true);
                                    tv_project_name.requestFocus();
                                    //显示模块
                                    lv_units.setVisibility(View.VISIBLE);
                                    tv_init_project.setVisibility(View.GONE);
                                    ll_init_project.setVisibility(View.INVISIBLE);

                                    tv_choose_project.setVisibility(View.GONE);


                                    if (getIndividualUnits.going != null) {
                                        String ongoing = getIndividualUnits.going;
                                        // The server sends each share as a fraction string;
                                        // multiplying by 100 and casting truncates toward zero, so
                                        // "0.256" shows as 25%.
                                        int ow = (int) (Float.parseFloat(ongoing) * 100);
                                        tv_ongoing_house_progress.setText("进行中" + ow + "%");
                                    }

                                    if (getIndividualUnits.not_start != null) {
                                        String not_start = getIndividualUnits.not_start;
                                        int not_start_percent = (int) (Float.parseFloat(not_start) * 100);
                                        tv_no_strat_house_progress.setText("未开始" + not_start_percent + "%");
                                    }
                                    if (getIndividualUnits.ending != null) {
                                        String ending = getIndividualUnits.ending;
                                        int ending_percent = (int) (Float.parseFloat(ending) * 100);
                                        tv_completed_house_progress.setText("已完成" + ending_percent + "%");
                                    }

                                    // Manager name and project manager are read from the first
                                    // unit only, so all units are treated as sharing the same
                                    // manager.
                                    String manager_name = getIndividualUnits.individualUnits.get(0).manager_name;
                                    if (!StringUtil.isNullOrEmpty(manager_name)) {
                                        tv_manager_name.setText(manager_name);
                                    } else {
                                        tv_manager_name.setText("暂无管理者");
                                    }

                                    /***********权限判断************/
                                    String userid = UserTools.getUser(context).getUser_id() + "";
                                    String project_manager = getIndividualUnits.individualUnits.get(0).project_manager;

                                    // Only the project manager sees the hand-over progress entry,
                                    // and isProjectManager is passed on to the detail screen from
                                    // here.
                                    if (userid.equals(project_manager)) {
                                        tv_yijiao_house_progress.setVisibility(View.VISIBLE);
                                        isProjectManager = true;
                                    } else {

                                        isProjectManager = false;
                                        tv_yijiao_house_progress.setVisibility(View.INVISIBLE);
                                    }

                                } else {
                                    //没有单位且需要初始化
                                    if ((UserTools.getUser(context).getLevel() == 1) || (UserTools.getUser(context).getLevel() == 2)) {
                                        lv_units.setVisibility(View.INVISIBLE);
                                        tv_init_project.setVisibility(View.VISIBLE);
                                        ll_init_project.setVisibility(View.VISIBLE);

                                        tv_choose_project.setVisibility(View.GONE);

                                        //显示弹窗
                                        showInitPw();

                                    } else {
                                        //没有单位未初始化，提示管理者需要初始化
                                        lv_units.setVisibility(View.INVISIBLE);
                                        tv_init_project.setVisibility(View.GONE);
                                        ll_init_project.setVisibility(View.VISIBLE);

                                        tv_choose_project.setVisibility(View.GONE);

                                    }


                                }
                            } else {
                                // A missing unit list is handled the same way as an empty one.
                                if ((UserTools.getUser(context).getLevel() == 1) || (UserTools.getUser(context).getLevel() == 2)) {
                                    lv_units.setVisibility(View.INVISIBLE);
                                    tv_init_project.setVisibility(View.VISIBLE);
                                    ll_init_project.setVisibility(View.VISIBLE);

                                    tv_choose_project.setVisibility(View.GONE);
                                    //显示弹窗
                                    showInitPw();

                                } else {
                                    lv_units.setVisibility(View.INVISIBLE);
                                    tv_init_project.setVisibility(View.GONE);
                                    ll_init_project.setVisibility(View.VISIBLE);

                                    tv_choose_project.setVisibility(View.GONE);

                                }
                            }
                        } else {
                            //无数据
                            loadNoData();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        } else {
            //如果没有选择工程，需要判断是否是管理者
            getManager();
        }
    }

    //获取管理者
    private void getManager() {

        String url = ConstantUtils.getIndividualTeamManager;


        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getIndividualTeamManager", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        //成功判断

                        GetManagerBean getManagerBean = JsonUtils.ToGson(msg, GetManagerBean.class);
                        // No manager assigned: a Jiafang user at level 1 or 2 may still choose a
                        // building or initialise; other users only get the unit list when one is
                        // already loaded.
                        if (getManagerBean == null || getManagerBean.managerDetails == null || StringUtil.isNullOrEmpty(getManagerBean.managerDetails.user_id)) {
                            tv_manager_name.setText("暂无");
                            if (Util.isCurrentUnitIsJiafang(context) && ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context)))) { //是甲方管理者
                                lv_units.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                ll_init_project.setVisibility(View.VISIBLE);
                                // Without a chosen project the first step is picking a building,
                                // so the choose-building prompt and button are shown instead of
                                // initialisation.
                                if (StringUtil.isNullOrEmpty(project_id)) {//没有选择项目
                                    //显示选择楼的弹窗
                                    showChooseFloor();
                                    tv_choose_project.setVisibility(View.VISIBLE);
                                } else {
                                    if (!Util.isListNotNull(individualUnits)) {//没有初始化的工程
                                        showInitPw();
                                        tv_init_project.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_init_project.setVisibility(View.INVISIBLE);
                                        lv_units.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                lv_units.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);

                                ll_init_project.setVisibility(View.VISIBLE);
                                if (Util.isListNotNull(individualUnits)) {
                                    ll_init_project.setVisibility(View.INVISIBLE);
                                    lv_units.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            //管理者信息
                            if (Util.getLocalUserId(context).equals(getManagerBean.managerDetails.user_id)) {
                                //是管理者
                                lv_units.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                ll_init_project.setVisibility(View.VISIBLE);
                                if (StringUtil.isNullOrEmpty(project_id)) {//没有选择项目
                                    //显示选择楼的弹窗
                                    showChooseFloor();
                                    tv_choose_project.setVisibility(View.VISIBLE);
                                } else {
                                    if (!Util.isListNotNull(individualUnits)) {//没有初始化的工程
                                        showInitPw();
                                        tv_init_project.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_init_project.setVisibility(View.INVISIBLE);
                                        lv_units.setVisibility(View.VISIBLE);
                                    }
                                }
                                isProjectManager = true;

                            } else {
                                //不是管理者
                                isProjectManager = false;

                                lv_units.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                ll_init_project.setVisibility(View.VISIBLE);
                                tv_choose_project.setVisibility(View.GONE);
                                if (Util.isListNotNull(individualUnits)) {
                                    ll_init_project.setVisibility(View.INVISIBLE);
                                    lv_units.setVisibility(View.VISIBLE);
                                }
                            }
                            // The manager name is shown whether or not the current user is that
                            // manager.
                            tv_manager_name.setText(getManagerBean.managerDetails.user_name);
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Asks to initialise the unit project; the first button has no action of its own and only the
     * second opens initialisation.
     */
    private void showInitPw() {
        Util.showDialog(context, "该单位工程暂未初始化", "以后再说", "初始化", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                //去初始化工程
                initBuilding();
            }
        });
    }

    private void initBuilding() {
        Intent intent = new Intent(context, HouseProgressActivity.class);
        // The initialisation screen needs the chosen project; its result comes back under
        // INIT_PROJECT, which reloads the unit list.
        intent.putExtra("project_id", project_id);
        startActivityForResult(intent, INIT_PROJECT);
    }

    private void showChooseFloor() {
        Util.showDialog(context, "暂未选择楼", "以后再说", "选择楼", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                //去选择楼
                chooseProject();
            }
        });
    }


    private void chooseProject() {
        Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
        // Asks the picker to show the building status; the picked id and name come back as "id"
        // and "name" under CHOOSE_PROJECT.
        intent.putExtra("showMonomeerStatus", true);
        startActivityForResult(intent, CHOOSE_PROJECT);
    }

    private void initDatas() {

        setBaseTitle("分户进度");
        // Hidden until getData finds that the current user is the project manager.
        tv_yijiao_house_progress.setVisibility(View.INVISIBLE);
    }

    private void bindListener() {
        ll_change_project.setOnClickListener(this);
        tv_init_project.setOnClickListener(this);
        tv_choose_project.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_see_house_progress.setOnClickListener(this);
        lv_units.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HouseAcceptanceDetailActivity.class);
                // position indexes individualUnits directly, the same list the adapter draws, so
                // the two must stay in step.
                intent.putExtra("house_delivery_unit_id", individualUnits.get(position).house_delivery_unit_id);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("unit_name", individualUnits.get(position).unit_name);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("isProjectManager", isProjectManager);
                intent.putExtra("img", individualUnits.get(position).img);
                intent.putExtra("project_type", individualUnits.get(position).project_type);
                // position is passed as a string, and isAssignTask is always true from this
                // screen.
                intent.putExtra("position", position + "");
                intent.putExtra("isAssignTask", true);
                intent.putExtra("authorization", authorization);
                startActivityForResult(intent, ACCEPTANCEDETAIL);

            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back: // 返回
                finish();
                break;
            case R.id.ll_change_project: // 切换工程
                chooseProject();
                break;
            case R.id.tv_choose_project:
                chooseProject();
                break;
            case R.id.tv_init_project: // 进行初始化
                initBuilding();
                break;
            case R.id.tv_see_house_progress: // 看房间交接流程图
                Intent intent = new Intent(context, HouseAcceptancePreTasksActivity.class);
                // applied_to is sent as a string, and the level is fixed at "1" for this entry
                // point.
                intent.putExtra("applied_to", applied_to + "");
                intent.putExtra("level", "1");
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("name", project_name);
                intent.putExtra("authorization", authorization);

                startActivity(intent);
                break;
        }
    }

    private void bindViews() {
        // Sets the content layout together with the title and scroll areas that the base
        // activity's loading states switch between.
        setViewLoad(R.layout.fragment_household_acceptance, R.id.ll_title, R.id.sv_content);

        ll_change_project = (LinearLayout) findViewById(R.id.ll_change_project);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_change_project = (TextView) findViewById(R.id.tv_change_project);
        tv_completed_house_progress = (TextView) findViewById(R.id.tv_completed_house_progress);
        tv_ongoing_house_progress = (TextView) findViewById(R.id.tv_ongoing_house_progress);
        tv_no_strat_house_progress = (TextView) findViewById(R.id.tv_no_strat_house_progress);
        tv_cur_manager_desc = (TextView) findViewById(R.id.tv_cur_manager_desc);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager_name);
        tv_yijiao_house_progress = (TextView) findViewById(R.id.tv_yijiao_house_progress);
        tv_see_house_progress = (TextView) findViewById(R.id.tv_see_house_progress);
        lv_units = (SwipeListView) findViewById(R.id.lv_units);
        tv_no_data_unit = (TextView) findViewById(R.id.tv_no_data_unit);
        tv_init_project = (TextView) findViewById(R.id.tv_init_project);
        tv_choose_project = (TextView) findViewById(R.id.tv_choose_project);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        // The more button is never used on this screen, so it is hidden.
        iv_more.setVisibility(View.GONE);
        ll_init_project = (LinearLayout) findViewById(R.id.ll_init_project);
        ll_house_plan = (LinearLayout) findViewById(R.id.ll_house_plan);

        unitAdapter = new UnitAdapter();
        lv_units.setAdapter(unitAdapter);

    }

    /**
     * Rows come straight from individualUnits; the project manager gets swipeable rows with rename
     * and delete actions, while everyone else gets plain rows.
     */
    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return individualUnits.size();
        }

        @Override
        public Object getItem(int position) {
            return individualUnits.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            String userid = UserTools.getUser(context).getUser_id() + "";
            String project_manager = individualUnits.get(position).project_manager;
            if (convertView == null || userid.equals(project_manager) != (((ViewHolder) convertView.getTag()).tv_delete_unit != null)) {
                holder = new ViewHolder();
                // The swipe layout is picked when a row view is created; a recycled row is reused
                // only when it was built with the layout this unit needs.
                if (userid.equals(project_manager)) {
                    View view = View.inflate(context, R.layout.item_choose_unit, null);
                    View hview = View.inflate(context, R.layout.item_rename_choose_unit, null);

                    SwipeItemLayout swipeItemLayout = new SwipeItemLayout(view, hview, null, null);
                    convertView = swipeItemLayout;
                    holder.tv_rename_unit = (TextView) convertView.findViewById(R.id.tv_rename_unit);
                    holder.tv_delete_unit = (TextView) convertView.findViewById(R.id.tv_delete_unit);
                    // Delete is offered only while a unit has status "0", not started.
                    if (individualUnits.get(position).ia_unit_status.equals("0")) {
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

            holder.tv_unit_name.setText(individualUnits.get(position).unit_name);

            String ia_unit_status = individualUnits.get(position).ia_unit_status;
            if (holder.tv_delete_unit != null) {
                holder.tv_delete_unit.setVisibility(ia_unit_status.equals("0") ? View.VISIBLE : View.GONE);
            }
            //0未开始，1进行中，2已完成
            if (ia_unit_status.equals("0")) {
                // A status other than "0", "1" or "2" leaves the icon unchanged.
                holder.iv_unit_status.setImageResource(R.drawable.not_start);
            } else if (ia_unit_status.equals("1")) {
                holder.iv_unit_status.setImageResource(R.drawable.status1);
            } else if (ia_unit_status.equals("2")) {
                holder.iv_unit_status.setImageResource(R.drawable.status2);
            }


            return convertView;
        }
    }

    class ViewHolder {
        public TextView tv_rename_unit;
        public TextView tv_delete_unit;
        public TextView tv_unit_name;
        public ImageView iv_unit_status;
    }

    /**
     * Reads stored values and launch extras; applied_to defaults to 3 and authorization to 0 when
     * the caller leaves them out, and token or project_group_id stay null if they were never
     * stored.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        applied_to = getIntent().getIntExtra("applied_to", 3);
        authorization = getIntent().getIntExtra("authorization", 0);
    }
}
