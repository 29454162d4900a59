package com.mellania.ejianli.ui.safemanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.InspectionNumBean;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jintai.SpecialEquipmentMainActivity;
import com.mellania.ejianli.ui.jintai.SpecialEquipmentTwoMainActivity;
import com.mellania.ejianli.ui.jintai.SpecialPersonnelMainActivity;
import com.mellania.ejianli.ui.jintai.SpecialPersonnelTwoMainActivity;
import com.mellania.ejianli.ui.jintai.fileview.FileViewMainActivity;
import com.mellania.ejianli.ui.jintai.safety.SafetyEnvironmentalMainActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityInspectionActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityJLSGInspectionActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全管理
 */
public class SafeManagerActivity extends BaseActivity {


    private ImageView iv_back;

    private GridView grid_view;


    /**
     * Grid contents in display order. The order depends on the unit type, so clicks and count
     * updates look tiles up by NineInfo.id, never by position.
     */
    private List<NineInfo> managerList = new ArrayList<NineInfo>();


    private List<NineInfo> mNineInfo;

    /**
     * Badge counts read from the "nums" extra. Each stays null when its id is absent, and the
     * matching tile then shows no badge.
     */
    private String safety_inspection_count;       //日常检查的待办数量
    private String trouble_investigation_count;          //隐患排查的待办数量
    private String Tzsb_count;          //特种设备的待办数量
    private String Tzzy_count;          //特种作业人员的待办数量
    private String Safety_inspection_two_count;          //巡查检查的待办数量
    private GridViewItemAdapter gridViewItemAdapter;
    private String unit_type; //用户的单位类型
    /**
     * Running total across both getTypeNum requests. It is never reset, so getTypeNum(1) must
     * start only once per activity or the total is counted twice.
     */
    private int xcjxCount = 0; //巡查检查次数


    /**
     * Holds the most recent request only. The task_type 2 request replaces the task_type 1 handle,
     * so onDestroy cancels whichever is in flight.
     */
    private HttpHandler<String> handler;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safe_manager, R.id.rl_top, R.id.grid_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initData, which copies the badge counts it reads into the
        // tiles. bindView must run before setListener and initData, which use iv_back and
        // grid_view.
        fetchIntent();
        bindView();
        setListener();
        initData();

    }

    /**
     * Reads the unit type from preferences, then pulls the per-module counts from the "nums"
     * extra. A missing bundle or an empty list leaves every count null.
     */
    private void fetchIntent() {
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNineInfo = (List<NineInfo>) bundle.getSerializable("nums");
            if (mNineInfo != null && mNineInfo.size() != 0) {
                for (int i = 0; i < mNineInfo.size(); i++) {
                    NineInfo nineInfo = mNineInfo.get(i);
                    // Incoming ids are a separate numbering from the tile ids 1 to 16. For
                    // example, the count for id 19 goes to tile 4 and the count for id 37 goes to
                    // tile 12. If an id repeats, the last entry wins.
                    if (nineInfo.id == 39) {
                        safety_inspection_count = nineInfo.count;
                    }
                    if (nineInfo.id == 19) {
                        trouble_investigation_count = nineInfo.count;
                    }
                    if (nineInfo.id == 37) {
                        Safety_inspection_two_count = nineInfo.count;
                    }
                    if (nineInfo.id == 29) {
                        Tzzy_count = nineInfo.count;
                    }
                    if (nineInfo.id == 30) {
                        Tzsb_count = nineInfo.count;
                    }
                }
            }
        }
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        grid_view = (GridView) findViewById(R.id.grid_view);
        view_top = findViewById(R.id.view_top);
        // The spacer is shown only on the same API levels where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                click(position);
            }
        });
    }


    /**
     * Dispatches on the tile's id, not its position, because both unit-type layouts share one id
     * scheme. An id with no case does nothing.
     */
    private void click(int position) {
        switch (managerList.get(position).id) {

            case 1://组织机构管理
                Intent OrganizationManage = new Intent(context, FileViewMainActivity.class);
                OrganizationManage.putExtra("pagetype", 7);
                startActivity(OrganizationManage);
                break;
            case 2://规章制度
                Intent rulesRegulations = new Intent(context, FileViewMainActivity.class);
                rulesRegulations.putExtra("pagetype", 8);
                startActivity(rulesRegulations);
                break;
            case 3://安全教育培训
                Intent safeEducation = new Intent(context, FileViewMainActivity.class);
                safeEducation.putExtra("pagetype", 3);
                startActivity(safeEducation);
                break;
            // Tiles 4 and 12 open the same two screens and differ only by "model": "3" here, "1"
            // for tile 12.
            case 4://隐患排查
                if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
                    Intent intent = new Intent(this, QualityJLSGInspectionActivity.class);
                    intent.putExtra("model", "3");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, QualityInspectionActivity.class);
                    intent.putExtra("model", "3");
                    startActivity(intent);
                }
                break;
            case 5://日常检查--安全环保监查
                startActivity(new Intent(context, SafetyEnvironmentalMainActivity.class));
                break;
            case 6://特种设备管理
                //判断显示单位的类型
                if ("1".equals(unit_type) || "7".equals(unit_type)) {
                    startActivity(new Intent(context, SpecialEquipmentTwoMainActivity.class));
                } else {
                    startActivity(new Intent(context, SpecialEquipmentMainActivity.class));
                }
                break;
            case 7://应急响应管理
                Intent emergencyResponseManage = new Intent(context, FileViewMainActivity.class);
                emergencyResponseManage.putExtra("pagetype", 9);
                startActivity(emergencyResponseManage);
                break;
            case 8://安全危险源
                startActivity(new Intent(context, SafeHazardActivity.class));
                break;
            case 9://环保管理
                Intent safeMessageManage = new Intent(context, FileViewMainActivity.class);
                safeMessageManage.putExtra("pagetype", 10);
                startActivity(safeMessageManage);
                break;
            case 10://相关方管理
                Intent specialOperatorManage = new Intent(context, FileViewMainActivity.class);
                specialOperatorManage.putExtra("pagetype", 6);
                startActivity(specialOperatorManage);
                break;
            case 11://特种作业人员管理
                //判断显示单位的类型
                if ("1".equals(unit_type) || "7".equals(unit_type)) {
                    startActivity(new Intent(context, SpecialPersonnelTwoMainActivity.class));
                } else {
                    startActivity(new Intent(context, SpecialPersonnelMainActivity.class));
                }
                break;
            case 12://巡查检查
                //判断显示单位的类型
                if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
                    Intent intent = new Intent(this, QualityJLSGInspectionActivity.class);
                    intent.putExtra("model", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, QualityInspectionActivity.class);
                    intent.putExtra("model", "1");
                    startActivity(intent);
                }
                break;
            case 13://安全防汛管理
                Intent safeFloodManage = new Intent(context, FileViewMainActivity.class);
                safeFloodManage.putExtra("pagetype", 11);
                startActivity(safeFloodManage);
                break;

            case 14://消防安全管理
                Intent fireSafeManage = new Intent(context, FileViewMainActivity.class);
                fireSafeManage.putExtra("pagetype", 12);
                startActivity(fireSafeManage);
                break;

            case 15://其它
                Intent otherSafeManage = new Intent(context, FileViewMainActivity.class);
                otherSafeManage.putExtra("pagetype", 13);
                startActivity(otherSafeManage);
                break;
            case 16://环境因素管理
                startActivity(new Intent(context, EnvironmentManageActivity.class));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        //1.组织机构管理
        NineInfo OrganizationManage = new NineInfo();
        OrganizationManage.name = "组织机构管理";
        OrganizationManage.id = 1;
        OrganizationManage.image = R.drawable.organization_manage;

        //2.规章制度
        NineInfo rulesRegulations = new NineInfo();
        rulesRegulations.name = "规章制度";
        rulesRegulations.id = 2;
        rulesRegulations.image = R.drawable.rules_regulations;


        //3.安全教育培训
        NineInfo safeEducation = new NineInfo();
        safeEducation.name = "安全教育培训";
        safeEducation.id = 3;
        safeEducation.image = R.drawable.safety_education;

        //4.隐患排查
        NineInfo troubleInvestigation = new NineInfo();
        // The count is copied only when non-empty, so a missing or empty intent count leaves the
        // tile's count unset and the badge hidden.
        if (!StringUtil.isNullOrEmpty(trouble_investigation_count))
            troubleInvestigation.count = trouble_investigation_count;
        troubleInvestigation.name = "隐患排查";
        troubleInvestigation.id = 4;
        // hasLine controls view_line in the adapter. Only tiles 4, 5, 6, 10, 11 and 12 set it.
        troubleInvestigation.hasLine = true;
        troubleInvestigation.image = R.drawable.trouble_investigation;

        //5.日常检查
        NineInfo safeInspection = new NineInfo();
        if (!StringUtil.isNullOrEmpty(safety_inspection_count))
            safeInspection.count = safety_inspection_count;
        safeInspection.name = "日常检查";
        safeInspection.id = 5;
        safeInspection.hasLine = true;
        safeInspection.image = R.drawable.safety_inspection;

        //6.特种设备管理
        NineInfo specialEquipmentManage = new NineInfo();
        if (!StringUtil.isNullOrEmpty(Tzsb_count))
            specialEquipmentManage.count = Tzsb_count;
        specialEquipmentManage.name = "特种设备管理";
        specialEquipmentManage.id = 6;
        specialEquipmentManage.hasLine = true;
        specialEquipmentManage.image = R.drawable.special_equipment_manage;


        //7.应急响应管理
        NineInfo emergencyResponseManage = new NineInfo();
        emergencyResponseManage.name = "应急响应管理";
        emergencyResponseManage.id = 7;
        emergencyResponseManage.image = R.drawable.emergency_response_manage;

        //8.安全危险源
        NineInfo safeHazard = new NineInfo();
        safeHazard.name = "安全危险源管理";
        safeHazard.id = 8;
        safeHazard.image = R.drawable.safety_hazard;

        //9.环保管理
        NineInfo safeMessageManage = new NineInfo();
        safeMessageManage.name = "环保管理";
        safeMessageManage.id = 9;
        safeMessageManage.image = R.drawable.safe_message_manage;

        //10.相关方管理
        NineInfo specialOperatorManage = new NineInfo();
        specialOperatorManage.name = "相关方管理";
        specialOperatorManage.id = 10;
        specialOperatorManage.hasLine = true;
        specialOperatorManage.image = R.drawable.related_party_manage;

        //11.特种作业人员管理
        NineInfo specialOperatorManage2 = new NineInfo();
        if (!StringUtil.isNullOrEmpty(Tzzy_count))
            specialOperatorManage2.count = Tzzy_count;
        specialOperatorManage2.name = "特种作业人员管理";
        specialOperatorManage2.id = 11;
        specialOperatorManage2.hasLine = true;
        specialOperatorManage2.image = R.drawable.special_operator_manage;


        //12.巡查检查
        NineInfo safeInspection2 = new NineInfo();
        if (!StringUtil.isNullOrEmpty(Safety_inspection_two_count))
            safeInspection2.count = Safety_inspection_two_count;
        safeInspection2.name = "巡查检查";
        safeInspection2.id = 12;
        safeInspection2.hasLine = true;
        safeInspection2.image = R.drawable.safe_inspection;

        //13.安全防汛管理
        NineInfo safeFloodManage = new NineInfo();
        safeFloodManage.name = "安全防汛管理";
        safeFloodManage.id = 13;
        safeFloodManage.image = R.drawable.safe_flood_manage;


        //14.消防安全管理
        NineInfo fireSafeManage = new NineInfo();
        fireSafeManage.name = "消防安全管理";
        fireSafeManage.id = 14;
        fireSafeManage.image = R.drawable.fire_safe_manage;

        //15.其它
        NineInfo otherSafeManage = new NineInfo();
        otherSafeManage.name = "其它";
        otherSafeManage.id = 15;
        otherSafeManage.image = R.drawable.other_safe_manage;

        //16 环境因素管理
        NineInfo environmentalFactor = new NineInfo();
        environmentalFactor.name = "环境因素管理";
        environmentalFactor.id = 16;
        environmentalFactor.image = R.drawable.safe_environment;

        //判断显示一般单位类型的设定权限   一般单位：安全管理：日常检查、隐患排查、巡查检查
        //判断单位的类型，显示相应的权限
        if (Util.isCurrentUnitIsJiafang(context)
                || Util.isCurrentUnitIsJianli(context)
                || Util.isCurrentUnitIsShigongfang(context)) {
            // Jiafang, Jianli and Shigongfang units get all 16 tiles in this order. Every id added
            // here must have a case in click().
            managerList.add(safeInspection);//日常检查
            managerList.add(troubleInvestigation);//隐患排查
            managerList.add(safeInspection2);//巡查检查
            managerList.add(specialOperatorManage);//相关方管理
            managerList.add(specialEquipmentManage);//特种设备管理
            managerList.add(specialOperatorManage2);//特种作业人员管理
            managerList.add(rulesRegulations);//规章制度
            managerList.add(OrganizationManage);//组织机构管理
            managerList.add(safeMessageManage);//环保管理
            managerList.add(safeHazard);//安全危险源管理
            managerList.add(environmentalFactor);//环境因素管理
            managerList.add(fireSafeManage);//消防安全管理
            managerList.add(safeFloodManage);//安全防汛管理
            managerList.add(emergencyResponseManage);//应急响应管理
            managerList.add(safeEducation);//安全教育培训
            managerList.add(otherSafeManage);//其它
        } else {
            // Every other unit sees only the three inspection tiles.
            managerList.add(safeInspection);//日常检查
            managerList.add(troubleInvestigation);//隐患排查
            managerList.add(safeInspection2);//巡查检查
        }
        // The adapter reads managerList directly, so later edits to the list need
        // notifyDataSetChanged.
        gridViewItemAdapter = new GridViewItemAdapter();
        grid_view.setAdapter(gridViewItemAdapter);
        //待办数量
        getTypeNum(1);


    }


    private class GridViewItemAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return managerList.size();
        }

        @Override
        public Object getItem(int position) {
            return managerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions. Click handling uses NineInfo.id instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views are inflated once and reused through the ViewHolder tag. Every field is reset
            // below because a recycled view still holds the previous tile's state.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_manager, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NineInfo manageInfo = managerList.get(position);
            if (manageInfo.hasLine) {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_line.setVisibility(View.GONE);
            }

            viewHolder.tv_name.setText(manageInfo.name);
            viewHolder.iv_icon.setImageResource(manageInfo.image);
            // The badge appears only for a positive count. For example, "5" shows "5", while "0"
            // hides it.
            if (Util.parseInt(manageInfo.count) > 0) {
                viewHolder.tv_num.setVisibility(View.VISIBLE);
                // Counts of 99 or more are capped, so "150" shows "99+" and "99" itself also shows
                // "99+".
                if (Integer.valueOf(manageInfo.count) >= 99) {
                    viewHolder.tv_num.setText("99+");
                } else {
                    viewHolder.tv_num.setText(manageInfo.count);
                }
            } else {
                viewHolder.tv_num.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public TextView tv_num;
            public ImageView iv_icon;
            public LinearLayout ll_item;
            public View view_line;
        }
    }


    //model =1  获得巡查检查的待办次数，task_type 为 1 的结果返回后再请求 task_type 为 2
    private void getTypeNum(int task_type) {
        String token = SpUtils.getInstance(context).get("token", null);
        String getJtPatrolBacklogCount = ConstantUtils.getJtPatrolBacklogCount;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // model is always "1", matching tile 12. Only task_type changes between the two calls.
        params.addQueryStringParameter("model", "1");
        params.addQueryStringParameter("task_type", task_type + "");

        handler = utils.send(HttpRequest.HttpMethod.GET, getJtPatrolBacklogCount,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200")) {
                                InspectionNumBean inspectionNumBean = JsonUtils.ToGson(msg, InspectionNumBean.class);
                                if (inspectionNumBean != null) {
                                    // Each status field is parsed separately and added to the
                                    // running total below.
                                    Integer status_ = Integer.valueOf(inspectionNumBean.status_);
                                    Integer status_1 = Integer.valueOf(inspectionNumBean.status_1);
                                    Integer status_2 = Integer.valueOf(inspectionNumBean.status_2);
                                    Integer status_4 = Integer.valueOf(inspectionNumBean.status_4);

                                    Integer status_5 = Integer.valueOf(inspectionNumBean.status_5);

                                    Integer status_6 = Integer.valueOf(inspectionNumBean.status_6);
                                    Integer status_7 = Integer.valueOf(inspectionNumBean.status_7);
                                    Integer status_8 = Integer.valueOf(inspectionNumBean.status_8);
                                    // The total accumulates over both task types. For example,
                                    // statuses summing to 3 for task_type 1 and 4 for task_type 2
                                    // give a badge of "7".
                                    xcjxCount = xcjxCount + status_ + status_1 + status_2 + status_4 + status_5 + status_6 + status_7 + status_8;
                                    // The requests are chained, so task_type 2 starts only after
                                    // task_type 1 succeeds with errcode "200". The tile is updated
                                    // only after the second request.
                                    if (task_type == 1) {
                                        getTypeNum(2);
                                    } else {
                                        if (managerList != null && managerList.size() > 0) {
                                            for (int i = 0; i < managerList.size(); i++) {
                                                NineInfo nineInfo = managerList.get(i);
                                                // Only the first tile with id 12 is updated. Units
                                                // without that tile leave the grid unchanged.
                                                if (nineInfo.id == 12) {
                                                    nineInfo.count = xcjxCount + "";
                                                    managerList.set(i, nineInfo);
                                                    gridViewItemAdapter.notifyDataSetChanged();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failure is ignored. The tile keeps its intent count, and a failed task_type
                    // 1 request means task_type 2 is never requested.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }






    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending count request so its callback does not touch the adapter after the
        // activity is gone.
        handler.cancel();
    }
}
