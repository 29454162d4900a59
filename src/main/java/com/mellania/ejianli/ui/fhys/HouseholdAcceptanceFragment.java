package com.mellania.ejianli.ui.fhys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualUnits;
import com.mellania.ejianli.bean.GetManagerBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.ZGTZSearchActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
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

public class HouseholdAcceptanceFragment extends BaseFragment {


    private LinearLayout ll_change_project;
    private View view;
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
    private UnitAdapter unitAdapter;
    private TextView tv_no_data_unit;
    private TextView tv_init_project;
    private TextView tv_choose_project;
    private String project_name;
    private TextView tv_back;
    private LinearLayout ll_back;
    private ImageView iv_more;
    /**
     * Loading starts from onResume only the first time. Later reloads come from onActivityResult,
     * from refresh(), or from deletes and renames. Without this flag, every return from a detail
     * screen would re-request the whole list.
     */
    private boolean isFrist = true;
    private LinearLayout ll_init_project;
    private String project_id;
    /**
     * Request codes for startActivityForResult. They must stay distinct: 20 for choose, 1 for
     * init, 10 for detail.
     */
    private int CHOOSE_PROJECT = 20;
    private int INIT_PROJECT = 1;
    private String token;
    private int applied_to = 1;
    private String project_group_id;
    private String type;
    private LinearLayout ll_house_plan;
    private String project_group_name;
    private int ACCEPTANCEDETAIL = 10;
    private int authorization;

    private boolean isProjectManager;

    @Override
    public View initView() {
        // Order matters. The token and project_group_id are read before any request. Views are
        // built before listeners are attached to them. initView returns the view created in
        // bindViews.
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results matter. For CHOOSE_PROJECT the result intent must carry "id" and
        // "name".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_PROJECT) {
                // The chosen project replaces the current one and the units are reloaded for it.
                project_id = data.getStringExtra("id");
                project_name = data.getStringExtra("name");
                tv_project_name.setText(project_name);
                UtilLog.e("tag", "2222");
                getData();
            } else if (requestCode == INIT_PROJECT) {
                getData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read from the host on every resume, because rights can change while another screen is
        // on top. The cast means this fragment works only inside FhysMainActivity; any other host
        // throws ClassCastException here.
        authorization = ((FhysMainActivity) getActivity()).getAuthorization();

        if (isFrist) {
            getData();
            isFrist = false;
        }


    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void getData() {
        // With no project chosen, no unit request is made. Only the manager check runs, so a
        // manager can still be prompted to choose a building.
        if (project_id != null) {
            loadStart();
            Log.i("getHouseDeliveryUnits", project_id);
            String url = ConstantUtils.getIndividualUnits + "/" + this.project_id;
            HttpUtils http = new HttpUtils();
            RequestParams rp = new RequestParams();
            rp.addHeader("Authorization", token);
            http.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    loadNonet();
                    UtilLog.e("getIndividualUnits", error.toString());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    UtilLog.e("getIndividualUnits", responseInfo.result.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if (errcode.equals("200")) {
                            loadSuccess();
                            GetIndividualUnits getHouseDeliveryUnits = JsonUtils.ToGson(msg, GetIndividualUnits.class);
                            // Old units are dropped before the new ones are added, so a reload
                            // never duplicates rows.
                            individualUnits.clear();
                            unitAdapter.notifyDataSetChanged();
                            if (Util.isListNotNull(getHouseDeliveryUnits.individualUnits)) {
                                individualUnits.addAll(getHouseDeliveryUnits.individualUnits);
                                unitAdapter.notifyDataSetChanged();

                                // The list sits inside a scroll view, so its height has to be
                                // recomputed after each change in row count, or rows are cut off.
                                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_units);

                                tv_project_name.setFocusable(true);
                                tv_project_name.setFocusableInTouchMode(true);
                                tv_project_name.requestFocus();

                                lv_units.setVisibility(View.VISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                // INVISIBLE rather than GONE keeps the init block's space in the
                                // layout.
                                ll_init_project.setVisibility(View.INVISIBLE);
                                tv_choose_project.setVisibility(View.GONE);

                                //ongoing
                                if (getHouseDeliveryUnits.going != null) {
                                    // Server sends a fraction and the cast truncates toward zero.
                                    // For example, "0.456" gives 45.6, which becomes 45 and shows
                                    // "进行中45%"; "0.999" shows 99%. A non-numeric value throws
                                    // NumberFormatException, which the JSONException catch does
                                    // not handle.
                                    tv_ongoing_house_progress.setText("进行中" + (int) (Float.parseFloat(getHouseDeliveryUnits.going) * 100) + "%");
                                }
                                //not started
                                if (getHouseDeliveryUnits.not_start != null) {
                                    tv_no_strat_house_progress.setText("未开始" + (int) (Float.parseFloat(getHouseDeliveryUnits.not_start) * 100) + "%");
                                }
                                //completed
                                if (getHouseDeliveryUnits.ending != null) {
                                    tv_completed_house_progress.setText("已完成" + (int) (Float.parseFloat(getHouseDeliveryUnits.ending) * 100) + "%");
                                }
                            }


                        } else {
                            loadNoData();

                        }
                        //判断是否为项目经理

                        getManager();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            getManager();
        }


    }

    /**
     * Decides which of the unit list, the init prompt or the choose prompt is shown. The current
     * user gets prompts when they are the listed manager. When there is no manager, a jiafang user
     * at level 1 or 2 gets them too. Anyone else only ever sees the list, and only when it has
     * units.
     */
    private void getManager() {
        String url = ConstantUtils.getIndividualTeamManager;
        HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("project_group_id", project_group_id);
        http.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {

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

                        GetManagerBean managerBean = JsonUtils.ToGson(msg, GetManagerBean.class);
                        if (managerBean != null && managerBean.managerDetails != null && !StringUtil.isNullOrEmpty(managerBean.managerDetails.user_id)) {


                            if (Util.getLocalUserId(context).equals(managerBean.managerDetails.user_id)) {
                                lv_units.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                ll_init_project.setVisibility(View.VISIBLE);
                                // Dialogs pop only while this page is the one the user sees. When
                                // hidden, only the list/placeholder visibility is switched, so a
                                // background refresh never raises a dialog over another page.
                                if (getUserVisibleHint()) {
                                    // Ask to choose a building before asking to initialise.
                                    // Initialising needs a project_id.
                                    if (StringUtil.isNullOrEmpty(project_id)) {
                                        showChooseFloor();
                                        tv_choose_project.setVisibility(View.VISIBLE);

                                    } else {
                                        if (!Util.isListNotNull(individualUnits)) {
                                            showInitPw();
                                            tv_init_project.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_init_project.setVisibility(View.INVISIBLE);
                                            lv_units.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    if (Util.isListNotNull(individualUnits)) {
                                        ll_init_project.setVisibility(View.INVISIBLE);
                                        lv_units.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Carried into the detail screen so it can offer manager-only
                                // actions.
                                isProjectManager = true;
                            } else {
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

                            tv_manager_name.setText(managerBean.managerDetails.user_name);
                        } else {
                            tv_manager_name.setText("暂无");
                            // User level is compared as the strings "1" and "2", not as numbers.
                            if (Util.isCurrentUnitIsJiafang(context) && ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context)))) {
                                lv_units.setVisibility(View.INVISIBLE);
                                tv_init_project.setVisibility(View.GONE);
                                tv_choose_project.setVisibility(View.GONE);
                                ll_init_project.setVisibility(View.VISIBLE);

                                if (getUserVisibleHint()) {
                                    if (StringUtil.isNullOrEmpty(project_id)) {
                                        showChooseFloor();
                                        tv_choose_project.setVisibility(View.VISIBLE);

                                    } else {
                                        if (!Util.isListNotNull(individualUnits)) {
                                            showInitPw();
                                            tv_init_project.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_init_project.setVisibility(View.INVISIBLE);
                                            lv_units.setVisibility(View.VISIBLE);
                                        }
                                    }

                                } else {
                                    if (Util.isListNotNull(individualUnits)) {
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
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 选择楼的dialog
     */
    private void showChooseFloor() {
        // The "选择楼" button opens the building picker; the other button only closes the dialog.
        Util.showDialog(context, "暂未选择楼", "以后再说", "选择楼", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        chooseProject();
                    }
                }
        );
    }

    /**
     * 初始化页面弹窗
     */
    private void showInitPw() {
        // The "初始化" button leads to the same init screen as tv_init_project.
        Util.showDialog(context, "该单位工程暂未初始化", "以后再说", "初始化", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        initBuilding();
                    }
                }
        );
    }

    private void initDatas() {
        setBaseTitle("分户进度");
        setRight1ResouceId(R.drawable.new_more);
    }

    private void bindListener() {
        ll_change_project.setOnClickListener(this);
        tv_init_project.setOnClickListener(this);
        tv_choose_project.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        tv_see_house_progress.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        // Opens the detail screen for the tapped unit. Position is passed as a string, and
        // isProjectManager carries the result of the last manager check.
        lv_units.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HouseAcceptanceDetailActivity.class);
                intent.putExtra("house_delivery_unit_id", individualUnits.get(position).house_delivery_unit_id);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_name", project_name);
                intent.putExtra("unit_name", individualUnits.get(position).unit_name);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("isProjectManager", isProjectManager);
                intent.putExtra("img", individualUnits.get(position).img);
                intent.putExtra("project_type", individualUnits.get(position).project_type);
                intent.putExtra("position", "" + position);
                intent.putExtra("authorization", authorization);
                startActivityForResult(intent, ACCEPTANCEDETAIL);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_init_project:
                initBuilding();
                break;
            case R.id.tv_choose_project:
                chooseProject();
                break;
            case R.id.ll_change_project:
                chooseProject();
                break;
            case R.id.tv_see_house_progress:
                Intent intent = new Intent(context, HouseAcceptancePreTasksActivity.class);
                // applied_to and level are sent as strings.
                intent.putExtra("applied_to", "1");
                intent.putExtra("level", "1");
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("name", project_name);
                intent.putExtra("authorization", authorization);
                startActivity(intent);
                break;
            case R.id.ll_back:
                getActivity().finish();
                break;
            case R.id.iv_more:
                showChoosePW();
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
        }
    }

    private void showChoosePW() {
        // The three lists are matched by index. title[i], image[i] and listener[i] make one menu
        // entry, so they must be added in the same order.
        List<String> title = new ArrayList<>();
        List<Integer> image = new ArrayList<>();
        List<View.OnClickListener> listener = new ArrayList<>();

        title.add("统计报表");
        title.add("整改通知");

        image.add(R.drawable.statistics_management);
        image.add(R.drawable.rectification_notice);

        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HouseAcceptanceReportActivity.class);
                intent.putExtra("project_group_id",project_group_id);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
            }
        });
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZGTZSearchActivity.TypeSearch typeSearch = new ZGTZSearchActivity.TypeSearch();
                typeSearch.typeList.add(6);
                Intent intent = new Intent(context, ZGTZSearchActivity.class);
                intent.putExtra("mTypeSearch", typeSearch);;
                startActivity(intent);
            }
        });


        title.add("使用帮助");
        image.add(R.drawable.function_introduction_icon);
        listener.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(getActivity(), 0, null, "10", Util.getVersionName(context), "android");
            }
        });
        // Built fresh each time the more-button is tapped and anchored to it.
        BasePopWindow basePopWindow = new BasePopWindow(context, title, image, listener, 1, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_more);
    }

    /**
     * 初始化楼
     */
    private void initBuilding() {
        Intent intent = new Intent(context, InitActivity.class);
        intent.putExtra("project_id", project_id);
        intent.putExtra("project_name", project_name);
        startActivityForResult(intent, INIT_PROJECT);
    }

    /**
     * 选择楼
     */
    private void chooseProject() {
        Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
        // List.toString() sends the types as "[1]", not as JSON built by a mapper.
        List<String> types = new ArrayList<>();
        types.add("1");
        intent.putExtra("project_types", types.toString());
        startActivityForResult(intent, CHOOSE_PROJECT);
    }

    /**
     * bind views
     */
    private void bindViews() {

        view = createViewLoad(R.layout.fragment_household_acceptance, R.id.ll_title, R.id.sv_content);
        ll_change_project = (LinearLayout) view.findViewById(R.id.ll_change_project);
        tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
        tv_change_project = (TextView) view.findViewById(R.id.tv_change_project);
        tv_completed_house_progress = (TextView) view.findViewById(R.id.tv_completed_house_progress);
        tv_ongoing_house_progress = (TextView) view.findViewById(R.id.tv_ongoing_house_progress);
        tv_no_strat_house_progress = (TextView) view.findViewById(R.id.tv_no_strat_house_progress);
        tv_cur_manager_desc = (TextView) view.findViewById(R.id.tv_cur_manager_desc);
        tv_manager_name = (TextView) view.findViewById(R.id.tv_manager_name);
        tv_yijiao_house_progress = (TextView) view.findViewById(R.id.tv_yijiao_house_progress);
        tv_see_house_progress = (TextView) view.findViewById(R.id.tv_see_house_progress);
        lv_units = (SwipeListView) view.findViewById(R.id.lv_units);
        tv_no_data_unit = (TextView) view.findViewById(R.id.tv_no_data_unit);
        tv_init_project = (TextView) view.findViewById(R.id.tv_init_project);
        tv_choose_project = (TextView) view.findViewById(R.id.tv_choose_project);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        ll_init_project = (LinearLayout) view.findViewById(R.id.ll_init_project);
        ll_house_plan = (LinearLayout) view.findViewById(R.id.ll_house_plan);

        tv_back = (TextView) view.findViewById(R.id.tv_back);

        unitAdapter = new UnitAdapter();
        lv_units.setAdapter(unitAdapter);

    }


    /**
     * Public hook for the host to reload units and the manager check.
     */
    public void refresh() {
        getData();
    }

    /**
     * Lets the host push new rights without waiting for the next resume.
     */
    public void updateAuthorization(int authorization) {
        this.authorization = authorization;
    }


    /**
     * Reads individualUnits directly. Every change to that list must be followed by
     * notifyDataSetChanged, or the list view and its data disagree.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View frontView;

            // The user id is turned into a string with + "" so it can be compared with the
            // project_manager string. A null id becomes "null" and matches no one.
            String user_id = UserTools.getUser(context).getUser_id() + "";

            String project_manager = individualUnits.get(position).project_manager;

            if (convertView == null || user_id.equals(project_manager) != (((ViewHolder) convertView.getTag()).tv_delete_unit != null)) {
                holder = new ViewHolder();

                // Only rows whose project_manager equals the current user get the swipe wrapper
                // with rename and delete. Delete is offered only while the unit's status is "0".
                if (user_id.equals(project_manager)) {

                    frontView = View.inflate(context, R.layout.item_choose_unit, null);
                    View mLeftItemView = View.inflate(context, R.layout.item_rename_choose_unit, null);
                    frontView = new SwipeItemLayout(frontView, mLeftItemView, null, null);

                    holder.tv_rename_unit = (TextView) frontView.findViewById(R.id.tv_rename_unit);
                    holder.tv_delete_unit = (TextView) frontView.findViewById(R.id.tv_delete_unit);

                    if (individualUnits.get(position).ia_unit_status.equals("0")) {
                        holder.tv_delete_unit.setVisibility(View.VISIBLE);
                    } else {

                        holder.tv_delete_unit.setVisibility(View.GONE);

                    }

                } else {

                    frontView = View.inflate(context, R.layout.item_choose_unit, null);
                }

                holder.tv_unit_name = (TextView) frontView.findViewById(R.id.tv_unit_name);
                holder.iv_unit_status = (ImageView) frontView.findViewById(R.id.iv_unit_status);

                frontView.setTag(holder);
            } else {
                frontView = convertView;
                holder = (ViewHolder) frontView.getTag();
            }

            holder.tv_unit_name.setText(individualUnits.get(position).unit_name);

            String ia_unit_status = individualUnits.get(position).ia_unit_status;

            // Status "0", "1" and "2" each map to an icon. Any other value leaves whatever image
            // the reused row already showed.
            if (ia_unit_status.equals("0")) {
                holder.iv_unit_status.setImageResource(R.drawable.not_start);
            } else if (ia_unit_status.equals("1")) {
                holder.iv_unit_status.setImageResource(R.drawable.status1);
            } else if (ia_unit_status.equals("2")) {
                holder.iv_unit_status.setImageResource(R.drawable.status2);
            }

            // Listeners are set again on every bind because they capture this row's position.
            if (user_id.equals(project_manager)) {
                holder.tv_delete_unit.setVisibility(ia_unit_status.equals("0") ? View.VISIBLE : View.GONE);
                holder.tv_delete_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeletePW();
                    }

                    private void showDeletePW() {
                        Util.showDialog(context, "确认删除?", "取消", "确定", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }, new DialogButtonOnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        // Uses the position captured when the row was bound to
                                        // pick both the server id and the local entry to remove.
                                        deleteUnit(position, individualUnits.get(position).house_delivery_unit_id);
                                    }
                                }
                        );
                    }
                });

                holder.tv_rename_unit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRenamePW();
                    }

                    private void showRenamePW() {
                        final PopupWindow pw_rename = new PopupWindow(context);
                        WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        int width = wm1.getDefaultDisplay().getWidth();
                        pw_rename.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The popup is 80% of the screen width. A 1080 px wide screen gives 864
                        // px.
                        pw_rename.setWidth((int) (width * 0.8));
                        View contentView = View.inflate(context, R.layout.pw_custom_task, null);
                        final EditText edt_add_custom_task = (EditText) contentView.findViewById(R.id.edt_add_custom_task);
                        TextView tv_cancle_add_custom = (TextView) contentView.findViewById(R.id.tv_cancle_add_custom);
                        TextView tv_submit_add_custom = (TextView) contentView.findViewById(R.id.tv_submit_add_custom);

                        TextView tv_title_pw = (TextView) contentView.findViewById(R.id.tv_title_pw);

                        tv_title_pw.setText("重新输入名称");

                        // Dims the screen behind the popup. Both the dismiss listener and the
                        // cancel button put alpha back to 1.0, so every way of closing restores
                        // it.
                        Util.setScreenAlpha(activity, 0.7f);

                        pw_rename.setContentView(contentView);
                        // On older platform versions a PopupWindow needs a background before
                        // outside touches and the back key dismiss it.
                        pw_rename.setBackgroundDrawable(new BitmapDrawable());
                        pw_rename.setFocusable(true);
                        pw_rename.setOutsideTouchable(true);
                        pw_rename.showAtLocation(ll_house_plan, Gravity.CENTER, 0, 0);
                        pw_rename.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                Util.setScreenAlpha(activity, 1.0f);
                            }
                        });

                        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw_rename.dismiss();
                                Util.setScreenAlpha(activity, 1.0f);
                            }
                        });

                        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Empty names and unchanged names are refused while the popup
                                // stays open. It closes only when a rename request is about to go
                                // out.
                                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                                    if (individualUnits.get(position).unit_name.equals(edt_add_custom_task.getText().toString())) {
                                        ToastUtils.shortgmsg(context, "任务名称相同不需要修改");
                                    } else {
                                        pw_rename.dismiss();
                                        renameUnit(position, individualUnits.get(position).house_delivery_unit_id, edt_add_custom_task.getText().toString());
                                    }

                                } else {
                                    ToastUtils.shortgmsg(context, "任务名称不能为空");
                                }

                            }
                        });

                    }
                });
            }
            return frontView;
        }
    }

    /**
     * 删除单元
     *
     * @param position
     * @param project_sign_id
     */
    private void deleteUnit(final int position, String project_sign_id) {

        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        String url = ConstantUtils.deleteHouseDeliveryUnit + "/" + project_sign_id;
        HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.DELETE, url, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Shown from onStart, so the progress dialog appears only once the request is
                // actually sent.
                dialog.show();
            }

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

                        // The local entry is removed only after the server confirms. When the last
                        // unit goes, the list is also hidden and the init prompt returns.
                        individualUnits.remove(position);
                        unitAdapter.notifyDataSetChanged();

                        if (individualUnits.size()==0){
                            lv_units.setVisibility(View.INVISIBLE);
                            tv_init_project.setVisibility(View.VISIBLE);
                            tv_choose_project.setVisibility(View.GONE);
                            ll_init_project.setVisibility(View.VISIBLE);
                            if (getUserVisibleHint()){
                                showInitPw();
                            }
                        }else{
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
     * 修改单元名称
     *
     * @param unitId
     * @param newName
     */

    private void renameUnit(final int position, String unitId, final String newName) {

        final Dialog dialog = Util.createProgressDialog(context, "正在修改");
        String url = ConstantUtils.updateHouseDeliveryUnitName;
        HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);

        // Body JSON keys the server reads: project_id, unitName, house_delivery_unit_id. HashMap
        // gives no fixed key order, for example {"unitName":"A","project_id":"12",...}.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("project_id", project_id);
        params.put("unitName", newName);
        params.put("house_delivery_unit_id", unitId);
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            String json = objectMapper.writeValueAsString(params);
            // The body is encoded as UTF-8 so non-ASCII unit names survive.
            rp.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            rp.setHeader("Accept", "application/json");
            rp.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }


        http.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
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

                        // The row's name changes locally only after the server answers "200". On
                        // failure the old name stays.
                        individualUnits.get(position).unit_name = newName;
                        unitAdapter.notifyDataSetChanged();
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
     * tv_delete_unit and tv_rename_unit are filled only for rows built with the swipe layout, and
     * stay null for other rows.
     */
    class ViewHolder {
        public TextView tv_unit_name;
        public ImageView iv_unit_status;
        public TextView tv_delete_unit, tv_rename_unit;
    }
}
