package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.bean.MeasureTaskLiraryResult;
import com.mellania.ejianli.ui.measure.MeasureReportSelectUnitActivity;
import com.mellania.ejianli.ui.measure.MeasureSelectCheckProActivity;
import com.mellania.ejianli.ui.measure.MeasureSelectRoomActivity;
import com.mellania.ejianli.ui.measure.MeasureSelectStoreyActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.personnel.DoorWebDepartmentActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选统计报表页面
 */
public class MeasureFilteStatisticalFormActivity extends BaseActivity {
    private static final int TO_SELECT_FLOOR = 1;
    private static final int TO_SELECT_UNIT = 2;
    private static final int TO_SELECT_STOREY = 3;
    private static final int TO_SELECT_ROOM = 4;
    private static final int TO_SELECT_CHECK_PRO = 5;
    private static final int TO_SELECT_CHECK_PRO_ITEM = 6;
    private Button bt_select_floor;
    private Button bt_select_unit;
    private Button bt_select_storey;
    private Button bt_select_room;
    private Button bt_slect_node;
    private LinearLayout ll_celiangfang;
    private Button bt_start_time;
    private Button bt_end_time;
    private TimePickerView tpv;
    private TextView tv_shigongfang;
    private TextView tv_jianlifang;
    private TextView tv_jiafang;
    private TextView tv_daqu;
    private TextView tv_look;
    private NodeResult.Node currentNode;
    private List<NodeResult.Node> nodeList;
    private PopupWindow nodePop;
    /**
     * 0 routes picker changes to the start time and 1 to the end time.
     */
    private int selectTimeIndex = -1;
    private String startTime;
    private String endTime;
    /**
     * Both init paths and the party tabs use this value, and on the trend screen it also sets the
     * celiangfang label passed on.
     */
    private int unitKind = 0;//0 表示 施工方 1 表示 施工总包 2 表示施工分包 3 表示 甲方
    private int curentTabState;
    private MeasureProjectResult.Unit currentUnit;
    private List<MeasureProjectResult.Unit> unitList;
    private PopupWindow floorPop;
    private LinearLayout ll_jiedian;
    private boolean isTongjibaobiao = false;
    private String projectName;
    private String projectId = "";
    private TextView tv_hztj;
    private TextView tv_clsj;
    private LinearLayout ll_select_tj;
    private LinearLayout ll_check_pro;
    //Left 任务库
    private TextView tv_select_check_pro;
    private ListView lv_prolist;
    private TextView tv_ok_select_all;
    private List<MeasureTaskLiraryResult.Task> checkProList = new ArrayList<>();
    private CheckProAdapter checkProAdapter;

    private LinearLayout ll_check_pro_item;
    //rightt 检测项
    private TextView tv_select_check_item;
    private ListView lv_prolist_item;
    private TextView tv_ok_select_all_item;
    private List<MeasureTaskLiraryResult.Task> checkProItemList = new ArrayList<>();
    private CheckItemProAdapter checkProItemAdapter;
    /**
     * 0 is the summary table and 1 is the measure-time table. The default 0 means the summary is
     * requested if neither tab is tapped.
     */
    private int baobiaoType;         //选择汇总表  还是测量时间表
    /**
     * The level of project_id sent to the server: 0 floor, 1 unit, 2 storey, 3 room.
     */
    private String scope = "0";     // 范围

    private String roomId;

    /**
     * "1" means the nodes filter is sent; "0" means all nodes.
     */
    private String nodeType = "0";     // 任务项


    private HashMap<String, String> jcNodesMap;
    private ArrayList<String> checkProIdItemList;
    private List<String> checkProIdList;
    private String jcNodesJson;


    private String pid = "";
    private List nodesList = new ArrayList<>();
    private List nodesProList = new ArrayList<>();


    private LinearLayout ll_project_group; //新 下拉项目组
    private ImageView iv_select_project; // 新选中
    private String project_id;
    /**
     * true reports on the chosen floor or room; false reports on the project group stored in
     * preferences.
     */
    private boolean isSelectProject = true;
    private ImageView iv_select_project_group; // 新 选中
    private TextView tv_project_group_name; // 新 选中
    private String unitId;
    private String storeyId;
    private TextView tv_celiangfang;
    private TextView tv_celiangfang_all;  //测量方全部
    private List<TextView> tvList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.measure_filter_statistical_form);
        // The intent must be read before initDatas, which switches the layout on isTongjibaobiao.
        // bindViews must also run first, because initDatas changes those views.
        fetchIntent();
        bindViews();
        initDatas();

        bindListeners();
        // The loading chain is asynchronous, so the adapters below are attached before any
        // response arrives.
        getData();
        checkProAdapter = new CheckProAdapter(context, checkProList);
        lv_prolist.setAdapter(checkProAdapter);
        checkProItemAdapter = new CheckItemProAdapter(context, checkProItemList);
        lv_prolist_item.setAdapter(checkProItemAdapter);

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // -1 is used when the caller passes no tab state. A missing isTongjibaobiao extra selects
        // the trend screen.
        curentTabState = intent.getIntExtra("curentTabState", -1);
        isTongjibaobiao = intent.getBooleanExtra("isTongjibaobiao", false);
    }

    private void bindViews() {
        bt_select_floor = (Button) findViewById(R.id.bt_select_floor_measure_filter_statistical_form);
        bt_select_unit = (Button) findViewById(R.id.bt_select_unit);
        bt_select_storey = (Button) findViewById(R.id.bt_select_storey);
        bt_select_room = (Button) findViewById(R.id.bt_select_room);
        ll_check_pro = (LinearLayout) findViewById(R.id.ll_check_pro);
        ll_check_pro_item = (LinearLayout) findViewById(R.id.ll_check_pro_item);
        ll_select_tj = (LinearLayout) findViewById(R.id.ll_select_tj);
        tv_hztj = (TextView) findViewById(R.id.tv_hztj);
        tv_clsj = (TextView) findViewById(R.id.tv_clsj);
        tv_select_check_pro = (TextView) findViewById(R.id.tv_select_check_pro);
        tv_select_check_item = (TextView) findViewById(R.id.tv_select_check_item);
        tv_ok_select_all = (TextView) findViewById(R.id.tv_ok_select_all);
        tv_ok_select_all_item = (TextView) findViewById(R.id.tv_ok_select_all_item);
        lv_prolist = (ListView) findViewById(R.id.lv_prolist);
        lv_prolist_item = (ListView) findViewById(R.id.lv_prolist_item);
        bt_slect_node = (Button) findViewById(R.id.bt_slect_node_measure_filter_statistical_form);
        ll_celiangfang = (LinearLayout) findViewById(R.id.ll_celiangfang_measure_filter_statistical_form);

        bt_start_time = (Button) findViewById(R.id.bt_start_time_measure_filter_statistical_form);
        bt_end_time = (Button) findViewById(R.id.bt_end_time_measure_filter_statistical_form);
        tpv = (TimePickerView) findViewById(R.id.tpv_measure_filter_statistical_form);
        tv_look = (TextView) findViewById(R.id.tv_look_measure_filter_statistical_form);
        tv_shigongfang = (TextView) findViewById(R.id.tv_shigongfang_measure_filter_statistical_form);
        tv_jianlifang = (TextView) findViewById(R.id.tv_jianlifang_measure_filter_statistical_form);
        tv_jiafang = (TextView) findViewById(R.id.tv_jiafang_measure_filter_statistical_form);
        tv_daqu = (TextView) findViewById(R.id.tv_daqu_measure_filter_statistical_form);
        ll_jiedian = (LinearLayout) findViewById(R.id.ll_jiedian_measure_filter_statistical_form);


        iv_select_project = (ImageView) findViewById(R.id.iv_select_project);
        ll_project_group = (LinearLayout) findViewById(R.id.ll_project_group);
        tv_project_group_name = (TextView) findViewById(R.id.tv_project_group_name);
        iv_select_project_group = (ImageView) findViewById(R.id.iv_select_project_group);
        tv_celiangfang = (TextView) findViewById(R.id.tv_celiangfang);
        tv_celiangfang_all = (TextView) findViewById(R.id.tv_celiangfang_all);
    }


    private void bindListeners() {
        iv_select_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag and the two check icons change; nothing is reloaded.
                isSelectProject = true;
                iv_select_project.setImageResource(R.drawable.rect_red_select);
                iv_select_project_group.setImageResource(R.drawable.rect_unselect);
            }
        });

        iv_select_project_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectProject = false;
                iv_select_project.setImageResource(R.drawable.rect_unselect);
                iv_select_project_group.setImageResource(R.drawable.rect_red_select);
            }
        });

        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // Picker changes are ignored until one of the time buttons has been tapped. -1
                // means neither is selected.
                if (selectTimeIndex == 0) {
                    startTime = TimeTools.createTime(time);
                    bt_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                } else if (selectTimeIndex == 1) {
                    endTime = TimeTools.createTime(time);
                    bt_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
                }
            }
        });

        bt_slect_node.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the node popup that initPage builds once both lists have loaded.
                if (nodePop == null) {
                    return;
                }
                if (nodePop.isShowing()) {
                    nodePop.dismiss();
                } else {
                    nodePop.showAsDropDown(v);
                }
            }
        });

        bt_select_floor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectFloorActivity();
            }
        });

        bt_select_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectUnitActivity();
            }
        });

        bt_select_storey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectStoreyActivity();
            }
        });

        bt_select_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectRoomActivity();
            }
        });
        tv_select_check_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSelectTaskLibrary();
            }
        });
        bt_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeIndex = 0;
                bt_start_time.setSelected(true);
                bt_end_time.setSelected(false);
            }
        });

        bt_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeIndex = 1;
                bt_start_time.setSelected(false);
                bt_end_time.setSelected(true);
            }
        });
        tv_celiangfang_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each party tab sets unitKind, highlights itself in red and resets the other tabs
                // to black.
                unitKind = 0;
                tv_celiangfang_all.setTextColor(getResources().getColor(R.color.bg_red));
                tv_shigongfang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jianlifang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jiafang.setTextColor(getResources().getColor(R.color.font_black));
                tv_daqu.setTextColor(getResources().getColor(R.color.font_black));
            }
        });
        tv_shigongfang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitKind = 1;
                tv_shigongfang.setTextColor(getResources().getColor(R.color.bg_red));
                tv_jianlifang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jiafang.setTextColor(getResources().getColor(R.color.font_black));
                tv_daqu.setTextColor(getResources().getColor(R.color.font_black));
                tv_celiangfang_all.setTextColor(getResources().getColor(R.color.font_black));
            }
        });
        tv_jianlifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitKind = 2;
                tv_shigongfang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jianlifang.setTextColor(getResources().getColor(R.color.bg_red));
                tv_jiafang.setTextColor(getResources().getColor(R.color.font_black));
                tv_daqu.setTextColor(getResources().getColor(R.color.font_black));
                tv_celiangfang_all.setTextColor(getResources().getColor(R.color.font_black));
            }
        });
        tv_jiafang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitKind = 3;
                tv_shigongfang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jianlifang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jiafang.setTextColor(getResources().getColor(R.color.bg_red));
                tv_daqu.setTextColor(getResources().getColor(R.color.font_black));
                tv_celiangfang_all.setTextColor(getResources().getColor(R.color.font_black));
            }
        });
        tv_daqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitKind = 1;
                tv_shigongfang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jianlifang.setTextColor(getResources().getColor(R.color.font_black));
                tv_jiafang.setTextColor(getResources().getColor(R.color.font_black));
                tv_daqu.setTextColor(getResources().getColor(R.color.bg_red));
                tv_celiangfang_all.setTextColor(getResources().getColor(R.color.font_black));
            }
        });
        tv_look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkLegal()) {
                    if (isTongjibaobiao) {
                        if (baobiaoType == 1) {   //测量时间统计表
                            String token = SpUtils.getInstance(context).get("token", null);
                            final Dialog dialog = Util.createProgressDialog(context, "加载中...");
                            dialog.show();
                            HttpUtils httpUtils = new HttpUtils();
                            RequestParams requestParams = new RequestParams();
                            requestParams.addHeader("Authorization", token);
                            String url = "";
                            if (isSelectProject) {
                                requestParams.addQueryStringParameter("scope", scope);
                                requestParams.addQueryStringParameter("project_id", project_id);
                                // With no check project chosen, nodeType is forced back to "0" so
                                // no nodes parameter is sent.
                                if (EmptyUtils.isEmpty(checkProList)){
                                    nodeType = "0";
                                }
                                requestParams.addQueryStringParameter("nodeType", nodeType);
                                HashMap<String, String> jcNodesMap = new HashMap<>();
                                if ("1".equals(nodeType)) {
                                    getCheckProList();
                                    // The measure-time report gets nodes as List.toString()
                                    // output, not JSON. Ids "12" and "15" are sent as "[12, 15]",
                                    // while the summary report below sends JSON built by
                                    // JsonUtils.
                                    requestParams.addQueryStringParameter("nodes", checkProIdList.toString());
                                    Log.e("TAG", "报表array=" + checkProIdList.toString());
                                    Log.e("TAG", "报表array=" + checkProIdList.toArray().toString());
                                    // Only logging; nothing here affects the request.
                                    Log.e("TAG", "报表array=" + checkProIdList.toArray(new String[checkProIdList.size()]));
                                }
                                url = ConstantUtils.getActualMeasureReport;
                            } else {
                                requestParams.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
                                url = ConstantUtils.actualMeasurePGReportHtml;
                            }

                            requestParams.addQueryStringParameter("startTime", startTime);
                            requestParams.addQueryStringParameter("endTime", endTime);
                            requestParams.addQueryStringParameter("unitKind", "" + unitKind);
                            Log.e("TAG", "实测实量报表=" + requestParams.getQueryStringParams());
                            // The progress dialog is dismissed on both success and failure.
                            httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    dialog.dismiss();
                                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    UtilLog.e("tag", responseInfo.result);
                                    dialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                                        String errcode = jsonObject.getString("errcode");
                                        String msg = jsonObject.getString("msg");

                                        // On errcode 200, msg is itself a JSON string and has to
                                        // be parsed a second time to read report.
                                        if (Integer.parseInt(errcode) == 200) {
                                            JSONObject msgObject = new JSONObject(msg);
                                            String report = msgObject.getString("report");
                                            if (isSelectProject) {
                                                if (StringUtil.isNullOrEmpty(report)) {
                                                    ToastUtils.shortgmsg(context, "暂无数据");
                                                } else {
                                                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                                                    intent.putExtra("url", report);
                                                    intent.putExtra("title", "统计报表");
                                                    startActivity(intent);
                                                }
                                            } else {
                                                Intent intent = new Intent(context, DoorWebDepartmentActivity.class);
                                                intent.putExtra("from", "from_measure_huizong");
                                                intent.putExtra("result", responseInfo.result);
                                                startActivity(intent);
                                            }
                                        } else {
                                            ToastUtils.shortgmsg(context, msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (!StringUtil.isNullOrEmpty(responseInfo.result)) {
                                            Intent intent = new Intent(context, DoorWebDepartmentActivity.class);
                                            intent.putExtra("from", "from_measure_huizong");
                                            intent.putExtra("result", responseInfo.result);
                                            startActivity(intent);
                                        } else {
                                            ToastUtils.shortgmsg(context, "暂无数据");
                                        }
                                    }

                                }
                            });
                        } else if (baobiaoType == 0) {  //汇总统计表

                            String token = SpUtils.getInstance(context).get("token", null);
                            final Dialog dialog = Util.createProgressDialog(context, "加载中...");
                            dialog.show();
                            HttpUtils httpUtils = new HttpUtils();
                            RequestParams requestParams = new RequestParams();
                            requestParams.addHeader("Authorization", token);
                            String url = "";
                            if (isSelectProject) {
                                requestParams.addQueryStringParameter("scope", scope);
                                requestParams.addQueryStringParameter("scope_id", project_id);
                                // Same rule as the measure-time report: an empty project list
                                // means no nodes filter.
                                if (EmptyUtils.isEmpty(checkProList)){
                                    nodeType = "0";
                                }
                                requestParams.addQueryStringParameter("nodeType", nodeType);
                                if ("1".equals(nodeType)) {
                                    // With exactly one check project, one node entry is sent
                                    // carrying that project's chosen items. With several, one
                                    // entry is sent per project.
                                    if (checkProList.size() == 1) {
                                        getCheckProItemsList();
                                        requestParams.addQueryStringParameter("nodes", JsonUtils.toJSonStr(nodesList));
                                        Log.e("TAG", "汇总统计报表array=" + JsonUtils.toJSonStr(nodesList));
                                    } else {
                                        getHuizongChckProList();
                                        requestParams.addQueryStringParameter("nodes", JsonUtils.toJSonStr(nodesProList));
                                        Log.e("TAG", "汇总统计报表array检测项目=" + JsonUtils.toJSonStr(nodesProList));
                                    }
                                }
                                url = ConstantUtils.getActualMeasureStatics;
                            } else {
                                requestParams.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
                                url = ConstantUtils.actualMeasurePGReportHtml;
                            }

                            requestParams.addQueryStringParameter("startTime", startTime);
                            requestParams.addQueryStringParameter("endTime", endTime);
                            requestParams.addQueryStringParameter("unitKind", "" + unitKind);
                            Log.e("TAG", "汇总统计报表=" + requestParams.getQueryStringParams());
                            httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Log.e("TAG", "汇总统计报表onFailre");
                                    error.printStackTrace();
                                    dialog.dismiss();
                                    ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    dialog.dismiss();
                                    UtilLog.e("tag", responseInfo.result);
                                    // The summary response is forwarded whole, without reading
                                    // errcode, and DoorWebDepartmentActivity handles it.
                                    Intent intent = new Intent(context, DoorWebDepartmentActivity.class);
                                    intent.putExtra("from", "from_measure_huizong");
                                    intent.putExtra("result", responseInfo.result);
                                    startActivity(intent);
                                }
                            });


                        }
                    } else {
                        // The trend screen hands the query to the details page instead of
                        // requesting it here.
                        Intent intent = new Intent(context, MeasureStatisticalFormDetailsActivity.class);
                        intent.putExtra("curentTabState", curentTabState);
                        intent.putExtra("project_id", projectId);
                        intent.putExtra("actual_measure_item_id", currentNode.actual_measure_item_id);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("unitKind", unitKind);
                        intent.putExtra("floorName", projectName);
                        // The celiangfang label is set only for unitKind 0 to 2; any other value
                        // leaves it out.
                        if (unitKind == 0) {
                            intent.putExtra("celiangfang", "施工方");
                        } else if (unitKind == 1) {
                            intent.putExtra("celiangfang", "施工总包");
                        } else if (unitKind == 2) {
                            intent.putExtra("celiangfang", "施工分包");
                        }
                        startActivity(intent);
                    }
                }
            }
        });

        tv_hztj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baobiaoType = 0;
                tv_hztj.setSelected(true);
                tv_clsj.setSelected(false);
                tv_hztj.setTextColor(getResources().getColor(R.color.bg_red));
                tv_clsj.setTextColor(getResources().getColor(R.color.font_black));
                // The summary tab shows the item panel only when at most one project is chosen; a
                // null list counts as none.
                if (checkProList != null && checkProList.size() > 1) {  //多选
                    ll_check_pro_item.setVisibility(View.GONE);
                } else {
                    ll_check_pro_item.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_clsj.setOnClickListener(new View.OnClickListener() {// 测量时间统计表
            @Override
            public void onClick(View v) {
                baobiaoType = 1;
                tv_clsj.setSelected(true);
                tv_hztj.setSelected(false);
                tv_hztj.setTextColor(getResources().getColor(R.color.font_black));
                tv_clsj.setTextColor(getResources().getColor(R.color.bg_red));
                ll_check_pro_item.setVisibility(View.GONE);
                // The measure-time report has no item level, so chosen items are discarded. The
                // list is rebound and resized to match.
                checkProItemList.clear();
                checkProItemAdapter = new CheckItemProAdapter(context, checkProItemList);
                lv_prolist_item.setAdapter(checkProItemAdapter);
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist_item);
            }
        });
        tv_select_check_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLegal()) {
                    // Items are picked under the first chosen project. Level 2 asks the selection
                    // screen for items rather than projects.
                    pid = checkProList.get(0).actual_measure_item_id;
                    Intent intent = new Intent(context, MeasureSelectCheckProActivity.class);
                    intent.putExtra("pid", pid);
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("level", 2);
                    startActivityForResult(intent, TO_SELECT_CHECK_PRO_ITEM);
                }

            }
        });

    }

    /*获取所有选择的检测项目+检测项*/
    public void getHuizongChckProList() {
        nodesProList.clear();
        for (int i = 0; i < checkProList.size(); i++) {
            // A new map per project, so each list entry is independent.
            jcNodesMap = new HashMap<String, String>();
            // node_id is wrapped in literal double quotes here but not in getCheckProItemsList, so
            // id 12 goes out as "\"12\"" on this path and as "12" on the single-project path. The
            // items value reuses checkProIdItemList, which only getCheckProItemsList fills.
            jcNodesMap.put("node_id", "" + "\"" + checkProList.get(i).actual_measure_item_id + "\"");
            if (EmptyUtils.isEmpty(checkProItemList)) {
                jcNodesMap.put("itemType", String.valueOf(0));
            } else {
                jcNodesMap.put("itemType", String.valueOf(1));
                jcNodesMap.put("items", JsonUtils.toJSonStr(checkProIdItemList));
            }
            nodesProList.add(jcNodesMap);
        }
    }

    /*是否选择检测项*/
    private boolean isLegal() {
        /*选择检测项目时跳转*/
        if (tv_ok_select_all.getVisibility() == View.GONE && EmptyUtils.isEmpty(checkProList)) {
            ToastUtils.shortgmsg(context, "请选择检测项目！");
            return false;
        }
        return true;
    }

    /*获取所有选择的检测项目*/
    private void getCheckProList() {
        // The id list is rebuilt on every call so it matches the current selection.
        checkProIdList = new ArrayList<>();
        for (int i = 0; i < checkProList.size(); i++) {
            checkProIdList.add(checkProList.get(i).actual_measure_item_id);
        }
    }

    /*获取所有选择的检测项目*/
    private void getCheckProItemsList() {
        // Precondition: checkProList is not empty, because get(0) supplies the node id. Both lists
        // are rebuilt from scratch on each call.
        nodesList.clear();
        checkProIdItemList = new ArrayList<>();
        for (int i = 0; i < checkProItemList.size(); i++) {
            // Ids are forced to String so the JSON items array holds strings.
            checkProIdItemList.add("" + checkProItemList.get(i).actual_measure_item_id);
        }

        jcNodesMap = new HashMap<String, String>();
        jcNodesMap.put("node_id", checkProList.get(0).actual_measure_item_id);
        if (EmptyUtils.isEmpty(checkProItemList)) {
            jcNodesMap.put("itemType", String.valueOf(0));
        } else {
            jcNodesMap.put("itemType", String.valueOf(1));
            jcNodesMap.put("items", JsonUtils.toJSonStr(checkProIdItemList));
        }
        nodesList.add(jcNodesMap);
    }

    /*多选任务项目*/
    private void toSelectTaskLibrary() {
        Intent intent = new Intent(context, MeasureSelectCheckProActivity.class);
        startActivityForResult(intent, TO_SELECT_CHECK_PRO);
    }

    private void toSelectRoomActivity() {
        // Each level requires the one above it: room needs floor, unit and storey to be chosen
        // first.
        if (EmptyUtils.isEmpty(projectId)) {
            ToastUtils.shortgmsg(this, "请先选择楼！");
            return;
        } else if (EmptyUtils.isEmpty(unitId)) {
            ToastUtils.shortgmsg(this, "请先选择单元！");
            return;
        } else if (EmptyUtils.isEmpty(storeyId)) {
            ToastUtils.shortgmsg(this, "请先选择层！");
            return;
        }
        Intent intent = new Intent(this, MeasureSelectRoomActivity.class);
        intent.putExtra("storey_id", storeyId);
        startActivityForResult(intent, TO_SELECT_ROOM);
    }

    private void toSelectStoreyActivity() {
        // A storey needs both a floor and a unit to be chosen first.
        if (EmptyUtils.isEmpty(projectId)) {
            ToastUtils.shortgmsg(this, "请先选择楼！");
            return;
        } else if (EmptyUtils.isEmpty(unitId)) {
            ToastUtils.shortgmsg(this, "请先选择层！");
            return;
        }
        Intent intent = new Intent(this, MeasureSelectStoreyActivity.class);
        intent.putExtra("unit_id", unitId);
        startActivityForResult(intent, TO_SELECT_STOREY);
    }

    private void toSelectUnitActivity() {
        // Units are listed under the chosen floor, so a floor must be picked first.
        if (EmptyUtils.isEmpty(projectId)) {
            ToastUtils.shortgmsg(this, "请先选择楼！");
            return;
        }
        Intent intent = new Intent(this, MeasureReportSelectUnitActivity.class);
        intent.putExtra("project_id", projectId);
        startActivityForResult(intent, TO_SELECT_UNIT);
    }

    private void toSelectFloorActivity() {
        Intent intent = new Intent(this, ProjectFloorSelectActivity.class);
        startActivityForResult(intent, TO_SELECT_FLOOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_SELECT_FLOOR && resultCode == RESULT_OK && data != null) {//选择楼
            projectId = data.getStringExtra("id");
            projectName = data.getStringExtra("name");
            SpUtils.getInstance(getApplicationContext()).save("project_id", projectId);
            SpUtils.getInstance(getApplicationContext()).save("project_name", projectName);
            bt_select_floor.setText(projectName);
            bt_select_unit.setText(null);
            bt_select_storey.setText(null);
            bt_select_room.setText(null);
            // Picking a floor resets the scope to the floor level and blanks the lower-level
            // button labels. projectId stays the floor id that checkLegal and toSelectUnitActivity
            // require, while project_id is what gets sent to the server.
            project_id = projectId;
            unitId = null;
            storeyId = null;
            scope = "0";
            Log.e("TAG", "projectId==" + projectId + "=projectName=" + projectName);
        } else if (requestCode == TO_SELECT_UNIT && resultCode == RESULT_OK && data != null) {//选择单元
            unitId = data.getStringExtra("unitId");
            String unitName = data.getStringExtra("unitName");
            bt_select_unit.setText(unitName);
            bt_select_storey.setText(null);
            bt_select_room.setText(null);
            // project_id always holds the id of the deepest level picked so far, and scope records
            // which level it is: floor "0", unit "1", storey "2", room "3". Picking a floor and
            // then a unit sends scope "1" with the unit id.
            project_id = unitId;
            storeyId = null;
            scope = "1";
            Log.e("TAG", "unitId==" + unitId + "=unitName=" + unitName);
        } else if (requestCode == TO_SELECT_STOREY && resultCode == RESULT_OK && data != null) {//选择层
            storeyId = data.getStringExtra("storeyId");
            String storeyName = data.getStringExtra("storeyName");
            bt_select_storey.setText(storeyName);
            bt_select_room.setText(null);
            project_id = storeyId;
            scope = "2";
            Log.e("TAG", "storeyId==" + storeyId + "=storeyName=" + storeyName);
        } else if (requestCode == TO_SELECT_ROOM && resultCode == RESULT_OK && data != null) {//选择房间
            roomId = data.getStringExtra("roomId");
            String roomName = data.getStringExtra("roomName");
            bt_select_room.setText(roomName);
            project_id = roomId;
            scope = "3";
            Log.e("TAG", "roomId==" + roomId + "=roomName=" + roomName);
        } else if (requestCode == TO_SELECT_CHECK_PRO && resultCode == RESULT_OK && data != null) {
            // Earlier project and item selections are dropped first, because chosen items belong
            // to the previously chosen project.
            if (EmptyUtils.isNotEmpty(checkProList)) {
                checkProList.clear();
            }
            if (EmptyUtils.isNotEmpty(checkProItemList)) {
                checkProItemList.clear();
                checkProItemAdapter = new CheckItemProAdapter(context, checkProItemList);
                lv_prolist_item.setAdapter(checkProItemAdapter);
            }
            tv_ok_select_all_item.setVisibility(View.GONE);
            // A null result means every check project was chosen. The "all" label is shown,
            // nodeType becomes "0" and no nodes filter is sent. A non-null list switches nodeType
            // to "1".
            checkProList = (List<MeasureTaskLiraryResult.Task>) data.getSerializableExtra("select_bean");
            if (checkProList == null) {
                tv_ok_select_all.setVisibility(View.VISIBLE);
                ll_check_pro_item.setVisibility(View.GONE);
                nodeType = "0";
                checkProAdapter = new CheckProAdapter(context, checkProList);
                lv_prolist.setAdapter(checkProAdapter);
                // Both lists are resized after their adapters change.
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist);
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist_item);
            } else {
                // The item panel is shown only for a single project on the summary tab. The
                // measure-time report and multi-project summaries have no item level.
                if (checkProList.size() == 1 && tv_hztj.isSelected()) {
                    ll_check_pro_item.setVisibility(View.VISIBLE);
                } else {
                    ll_check_pro_item.setVisibility(View.GONE);
                }
                tv_ok_select_all.setVisibility(View.GONE);
                nodeType = "1";
                for (int i = 0; i < checkProList.size(); i++) {
                    Log.e("TAG", "checkProList==name=" + checkProList.get(i).name);
                    Log.e("TAG", "checkProList==id=" + checkProList.get(i).actual_measure_item_id);
                }
                checkProAdapter = new CheckProAdapter(context, checkProList);
                lv_prolist.setAdapter(checkProAdapter);
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist);
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist_item);
            }


        } else if (requestCode == TO_SELECT_CHECK_PRO_ITEM && resultCode == RESULT_OK && data != null) {
            if (EmptyUtils.isNotEmpty(checkProItemList)) {
                checkProItemList.clear();
            }
            // A null item result means all items of the chosen project, so no items filter is sent.
            checkProItemList = (List<MeasureTaskLiraryResult.Task>) data.getSerializableExtra("select_bean");
            if (checkProItemList == null) {
                tv_ok_select_all_item.setVisibility(View.VISIBLE);
                checkProItemList = new ArrayList<>();
                nodeType = "1";
                checkProItemAdapter = new CheckItemProAdapter(context, checkProItemList);
                lv_prolist_item.setAdapter(checkProItemAdapter);
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist_item);
            } else {
                for (int i = 0; i < checkProItemList.size(); i++) {
                    Log.e("TAG", "checkProItemList==name=" + checkProItemList.get(i).name);
                    Log.e("TAG", "checkProItemList==id=" + checkProItemList.get(i).actual_measure_item_id);
                }
                checkProItemAdapter = new CheckItemProAdapter(context, checkProItemList);
                lv_prolist_item.setAdapter(checkProItemAdapter);
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist_item);
            }


        }
    }

    private boolean checkLegal() { // 对填入的参数进行时间.楼层.节点等数据合法判断
        // A floor is required unless this is the statistics screen with the project group
        // selected. The node is required only on the trend screen, because the node row is hidden
        // in statistics mode.
        if ((!isTongjibaobiao || isSelectProject) && EmptyUtils.isEmpty(projectId)) {
            ToastUtils.shortgmsg(context, "请先选择楼");
            return false;
        }
        if (!isTongjibaobiao && currentNode == null) {
            ToastUtils.shortgmsg(context, "请先选择节点");
            return false;
        }
        if (StringUtil.isNullOrEmpty(startTime)) {
            ToastUtils.shortgmsg(context, "请先选择开始时间");
            return false;
        }
        if (StringUtil.isNullOrEmpty(endTime)) {
            ToastUtils.shortgmsg(context, "请先选择结束时间");
            return false;
        }
        // Start and end are compared as numbers, so TimeTools.createTime must return a numeric
        // string. Equal values pass, which allows a one-day range.
        if (Double.parseDouble(startTime) > Double.parseDouble(endTime)) {
            ToastUtils.shortgmsg(context, "开始时间不能晚于结束时间");
            return false;
        }
        return true;
    }

    private void initDatas() {
        // Statistics mode hides the node row. Trend mode hides the project-group, unit, storey,
        // room, check-project and report-type controls.
        if (isTongjibaobiao) {
            setBaseTitle("统计报表");
            ll_jiedian.setVisibility(View.GONE);
            String proname = SpUtils.getInstance(context).get("proname", "");
            tv_project_group_name.setText(proname);
            // The statistics screen starts on the first party tab with value 1, and the "all"
            // option is hidden. The trend screen starts on "all" with value 0.
            unitKind = 1;
            tv_shigongfang.setTextColor(getResources().getColor(R.color.bg_red));
            tv_celiangfang.setText("测量方:");
            tv_celiangfang_all.setVisibility(View.GONE);
        } else {
            setBaseTitle("成果趋势");
            iv_select_project.setVisibility(View.GONE);
            ll_project_group.setVisibility(View.GONE);
            bt_select_unit.setVisibility(View.GONE);
            bt_select_storey.setVisibility(View.GONE);
            bt_select_room.setVisibility(View.GONE);
            ll_check_pro.setVisibility(View.GONE);
            ll_check_pro_item.setVisibility(View.GONE);
            ll_select_tj.setVisibility(View.GONE);
            tv_celiangfang.setText("主责人:");
            tv_celiangfang_all.setVisibility(View.VISIBLE);
            unitKind = 0;
            tv_celiangfang_all.setTextColor(getResources().getColor(R.color.bg_red));
        }


    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload restarts the whole chain, nodes and then floors.
        getData();
    }

    private void getData() {
        String token = SpUtils.getInstance(MeasureFilteStatisticalFormActivity.this).get("token", null);

        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureLastNodes, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // Any errcode other than 200 shows the server message and switches to the
                    // no-network state.
                    if (Integer.parseInt(errcode) == 200) {
                        NodeResult nodeResult = JsonUtils.ToGson(msg,
                                NodeResult.class);
                        nodeList = nodeResult.nodes;

                        // Floors are loaded only after the node list succeeds, so initPage never
                        // runs without both nodeList and unitList set.
                        getFloor();

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getFloor() {
        RequestParams requestParams = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get(
                "token", null);
        requestParams.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjects + "/" + project_group_id, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context,
                        "网络连接异常，请检查网络连接");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        MeasureProjectResult unitsResult = JsonUtils.ToGson(msg,MeasureProjectResult.class);
                        // An empty project list counts as "no data", and the popups are not built.
                        if (unitsResult.projects != null && unitsResult.projects.size() > 0) {
                            loadSuccess();
                            unitList = unitsResult.projects;
                            initPage();
                        } else {
                            loadNoData();
                        }

                    } else {
                        ToastUtils.shortgmsg(context,
                                "网络连接异常，请检查网络连接");
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPage() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup contentView1 = (ViewGroup) inflater.inflate(R.layout.base_listview, null, true);
        ListView listView1 = (ListView) contentView1.findViewById(R.id.lv_base_listview);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row index maps straight into nodeList in adapter order.
                NodeResult.Node node = nodeList.get(position);
                currentNode = node;
                bt_slect_node.setText(currentNode.name);
                nodePop.dismiss();
            }
        });
        listView1.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        listView1.setAdapter(new NodeAdapter(context, nodeList));
        // The popup width comes from the button as measured when the response arrives. The popup
        // is focusable, so it takes input while shown.
        nodePop = new PopupWindow(contentView1, bt_slect_node.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        nodePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the popup are not passed on to dismiss it, so the button toggles it
        // instead.
        nodePop.setOutsideTouchable(false);


        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.base_listview, null, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_base_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped row index maps straight into unitList, which the adapter renders in
                // the same order.
                MeasureProjectResult.Unit unit = unitList.get(position);
                currentUnit = unit;
                bt_select_floor.setText(currentUnit.name);
                floorPop.dismiss();
            }
        });
        listView.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        FloorAdapter floorAdapter = new FloorAdapter(context, unitList);
        listView.setAdapter(floorAdapter);
        floorPop = new PopupWindow(contentView, bt_select_floor.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        floorPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        floorPop.setOutsideTouchable(false);
    }

    /**
     * Renders each project by name for the floor popup.
     */
    class FloorAdapter extends BaseListAdapter<MeasureProjectResult.Unit> {

        public FloorAdapter(Context context, List<MeasureProjectResult.Unit> list) {
            super(context, list);

        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MeasureProjectResult.Unit unit = list.get(position);
            holder.tv.setText(unit.name);
            return convertView;
        }

        class ViewHolder {
            private TextView tv;
        }

    }

    /**
     * Renders each node by name for the node popup.
     */
    class NodeAdapter extends BaseListAdapter<NodeResult.Node> {

        public NodeAdapter(Context context, List<NodeResult.Node> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NodeResult.Node node = list.get(position);
            holder.tv.setText(node.name);
            return convertView;
        }

        class ViewHolder {
            private TextView tv;
        }

    }

    /**
     * Gson target for the msg of the last-nodes response. Only the id and name of each node are
     * read.
     */
    class NodeResult implements Serializable {
        public List<Node> nodes;

        class Node implements Serializable {
            public String actual_measure_item_id;
            public String name;
        }
    }

    /**
     * Lists the chosen check projects, each with a delete button.
     */
    private class CheckProAdapter extends BaseListAdapter {

        public CheckProAdapter(Context context, List<MeasureTaskLiraryResult.Task> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_check_pro, null);
                holder.ll_apply_list = (RelativeLayout) convertView.findViewById(R.id.ll_apply_list);
                holder.tv_apply_post_name = (TextView) convertView.findViewById(R.id.tv_apply_post_name);
                holder.iv_delete_apply = (ImageView) convertView.findViewById(R.id.iv_delete_apply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows read the outer checkProList field rather than the adapter's own list. For that
            // reason the adapter is recreated whenever the field is reassigned in
            // onActivityResult.
            holder.tv_apply_post_name.setText(checkProList.get(position).name);
            holder.iv_delete_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkProList.remove(position);
                    // Chosen items depend on the single selected project, so removing any project
                    // discards them. The item panel comes back once one or no project is left.
                    checkProItemList.clear();
                    checkProItemAdapter.notifyDataSetChanged();
                    if (checkProList.size() <= 1) {
                        ll_check_pro_item.setVisibility(View.VISIBLE);
                    } else {
                        ll_check_pro_item.setVisibility(View.GONE);
                    }
                    // position was captured when the row was bound. notifyDataSetChanged rebinds
                    // every row so each delete button gets its new index.
                    checkProAdapter.notifyDataSetChanged();
                    // The list height is recomputed after a delete.
                    ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist);
                }
            });

            return convertView;
        }

        class ViewHolder {
            RelativeLayout ll_apply_list;
            TextView tv_apply_post_name;
            ImageView iv_delete_apply;
        }
    }

    /**
     * Lists the chosen check items, each with a delete button.
     */
    private class CheckItemProAdapter extends BaseListAdapter {

        public CheckItemProAdapter(Context context, List<MeasureTaskLiraryResult.Task> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_check_pro, null);
                holder.ll_apply_list = (RelativeLayout) convertView
                        .findViewById(R.id.ll_apply_list);
                holder.tv_apply_post_name = (TextView) convertView
                        .findViewById(R.id.tv_apply_post_name);
                holder.iv_delete_apply = (ImageView) convertView
                        .findViewById(R.id.iv_delete_apply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows read the outer checkProItemList field, so the adapter must be replaced whenever
            // that field is reassigned.
            holder.tv_apply_post_name.setText(checkProItemList.get(position).name);
            holder.iv_delete_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkProItemList.remove(position);
                    checkProItemAdapter.notifyDataSetChanged();
                    // The list is resized after a delete so the removed row no longer takes space.
                    ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_prolist_item);
                }
            });

            return convertView;
        }

        class ViewHolder {
            RelativeLayout ll_apply_list;
            TextView tv_apply_post_name;
            ImageView iv_delete_apply;

        }
    }

}
