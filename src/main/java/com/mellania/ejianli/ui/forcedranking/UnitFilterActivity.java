package com.mellania.ejianli.ui.forcedranking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.UnitTypeAdpter;
import com.mellania.ejianli.bean.GetUnitTypes;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公司排名筛选
 */

public class UnitFilterActivity extends BaseActivity {

    private TextView tv_all_type;
    private MyGridView mgv_unit_type;
    private TextView tv_end_time;
    private TextView tv_start_time;
    private ImageView iv_delete_time;
    private TimePickerView tpv_base;
    private TextView tv_reset;
    private TextView tv_submit;
    private ImageView iv_all_type;

    private String start_time;
    private String end_time;
    private String time;
    private String unit_type_id = "0";
    private UnitTypeAdpter unitTypeAdpter;
    private TextView tv_top;
    private String mChooseUnitId;
    private LinearLayout mIsShowUnit;
    private String mProjectGroupid;
    private String mUnitType;
    private List<GetUsersOfProjectGroupByUnit.Unit> mList=new ArrayList<>();
    private List<GetUsersOfProjectGroupByUnit.Unit> mSaveData=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fetchIntent must run before showUnit, so mChooseUnitId is known when the unit list
        // response arrives and marks the checked item.
        setViewTitleAndLoad(R.layout.activity_unit_filter);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        showUnit();
    }

    private List<GetUnitTypes.UnitType> list1 = new ArrayList<>();

    private void initData() {
        time = TimeTools.getCurTime();
        tv_all_type.setSelected(true);
        iv_all_type.setSelected(true);
        // "0" goes with the all-types selection set just above. The all-types and all-types-icon
        // clicks restore the same pair.
        unit_type_id = "0";
        tv_top.setFocusable(true);
        tv_top.setFocusableInTouchMode(true);
        tv_top.requestFocus();
        setBaseTitle("筛选");
    }

    private void bindListener() {
        tv_all_type.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_delete_time.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_all_type.setOnClickListener(this);
        //获取时间
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The picker writes to whichever label is selected. If neither has been tapped
                // yet, both are unselected and the value goes to end_time.
                if (tv_start_time.isSelected()) {
                    start_time = TimeTools.createTime(time);
                    tv_start_time.setText(TimeTools.parseTime(TimeTools.createTime(time), TimeTools.BAR_YMD));
                } else {
                    end_time = TimeTools.createTime(time);
                    tv_end_time.setText(TimeTools.parseTime(TimeTools.createTime(time), TimeTools.BAR_YMD));
                }
            }
        });
        mgv_unit_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one unit stays checked. mChooseUnitId follows the tapped item and is
                // what submit returns.
                mChooseUnitId = mList.get(position).unit_id;
                for (int i = 0; i < mList.size(); i++) {
                    GetUsersOfProjectGroupByUnit.Unit unit = mList.get(i);
                    if (position != i) {
                        unit.ischecked=false;

                    } else {
                        unit.ischecked=true;
                    }
                }
                unitTypeAdpter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all_type:
                tv_all_type.setSelected(true);
                iv_all_type.setSelected(true);
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).selected = false;
                }
                if (unitTypeAdpter != null) {
                    unitTypeAdpter.notifyDataSetChanged();
                }
                unit_type_id = "0";
                break;
            case R.id.tv_start_time:
                tv_start_time.setSelected(true);
                tv_end_time.setSelected(false);
                tpv_base.setVisibility(View.VISIBLE);
                // With no start_time yet, the label shows today and the picker starts at the time
                // captured in initData. start_time stays empty, but submit reads the label, so
                // today is still sent.
                if (!StringUtil.isNullOrEmpty(start_time)) {
                    tpv_base.setTime(TimeTools.parseTime(start_time));
                } else {
                    tv_start_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
                    tpv_base.setTime(time);
                }
                break;
            case R.id.tv_end_time:
                tv_start_time.setSelected(false);
                tv_end_time.setSelected(true);
                tpv_base.setVisibility(View.VISIBLE);
                // Same rule as the start label, applied to end_time.
                if (!StringUtil.isNullOrEmpty(end_time)) {
                    tpv_base.setTime(TimeTools.parseTime(end_time));
                } else {
                    tv_end_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
                    tpv_base.setTime(time);
                }
                break;
            case R.id.iv_delete_time:
                // Clearing both values puts the placeholder labels back, so submit sends no time
                // range.
                start_time = "";
                end_time = "";
                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
                tpv_base.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_reset:
                tv_all_type.setSelected(true);
                start_time = "";
                end_time = "";
                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
                tpv_base.setVisibility(View.INVISIBLE);

                //默认选中本公司(列表第一项)
                if (mList == null || mList.size() == 0) {
                    return;
                }
                // Index 0 is always the "本公司" entry that onSuccess inserts before the server
                // units.
                mChooseUnitId = mList.get(0).unit_id;
                for (int i = 0; i < mList.size(); i++) {
                    GetUsersOfProjectGroupByUnit.Unit unit = mList.get(i);
                    if (i != 0) {
                      unit.ischecked=false;

                    } else {
                        unit.ischecked=true;
                    }
                }
                unitTypeAdpter.notifyDataSetChanged();
                break;
            case R.id.tv_submit:
                // The extras go onto the starting intent, so extras passed in, such as
                // chooseUnitId, come back with the result as well.
                Intent intent = getIntent();
                //保存筛选条件
                if (!TextUtils.isEmpty(tv_start_time.getText()) && !"开始时间".equals(tv_start_time.getText().toString())) {
                    // Labels hold only a date, so the time of day is added here. A start on day D
                    // becomes D 00:00:01 and an end on day E becomes E 23:59:59, which covers both
                    // whole days.
                    start_time = TimeTools.createTime(tv_start_time.getText().toString() + " 00:00:01", TimeTools.BAR_YMD_HMS);
                } else {
                    start_time = "";
                }
                if (!TextUtils.isEmpty(tv_end_time.getText()) && !"结束时间".equals(tv_end_time.getText().toString())) {
                    end_time = TimeTools.createTime(tv_end_time.getText().toString() + " 23:59:59", TimeTools.BAR_YMD_HMS);
                } else {
                    end_time = "";
                }
                UtilLog.e("tag", "start_time:" + start_time + "--end_time:" + end_time);
                if (!StringUtil.isNullOrEmpty(start_time) && !StringUtil.isNullOrEmpty(end_time)) {
                    // Both values are parsed as numbers, so createTime must return a numeric
                    // string. If the end is earlier, only the end is cleared and the screen stays
                    // open.
                    if (Long.parseLong(end_time) < Long.parseLong(start_time)) {
                        ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
                        end_time = "";
                        tv_end_time.setText("结束时间");
                        return;
                    }
                }
                // If only one bound is set, the other is taken from the same day. A single date
                // then filters just that day, from 00:00:01 to 23:59:59. If neither is set, no
                // time extras are added.
                if (!StringUtil.isNullOrEmpty(start_time)) {
                    intent.putExtra("start_time", start_time);
                    if (!StringUtil.isNullOrEmpty(end_time)) {
                        intent.putExtra("end_time", "" + end_time);
                    } else {
                        String endtime = TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + " 23:59:59";
                        UtilLog.e("tag", "endtime---" + endtime);
                        intent.putExtra("end_time", "" + TimeTools.createTime(endtime, TimeTools.BAR_YMD_HMS));
                    }
                } else {
                    if (!StringUtil.isNullOrEmpty(end_time)) {
                        intent.putExtra("end_time", "" + end_time);
                        String starttime = TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + " 00:00:01";
                        UtilLog.e("tag", "starttime---" + starttime);
                        intent.putExtra("start_time", "" + TimeTools.createTime(starttime, TimeTools.BAR_YMD_HMS));
                    }
                }
               // If no unit was chosen, the stored unit_id is sent. If nothing is stored, "" +
               // null makes the extra the text "null".
               if(TextUtils.isEmpty(mChooseUnitId)){
                   //没有选择则返回本公司id
                   intent.putExtra("unitId", ""+ SpUtils.getInstance(getApplicationContext()).get("unit_id", null));
               }else{
                   intent.putExtra("unitId", mChooseUnitId);
               }

                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_all_type:
                tv_all_type.setSelected(true);
                iv_all_type.setSelected(true);
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).selected = false;
                }
                if (unitTypeAdpter != null) {
                    unitTypeAdpter.notifyDataSetChanged();
                }
                unit_type_id = "0";
                break;
        }
    }

  private void showUnit() {
      String level = Util.getLocalUserLevel(context);
      // Only users of level "1" or "2" get the unit list. Everyone else has the unit section
      // hidden and always submits their own unit.
      if (level.equals("1") || level.equals("2")) {
          //显示
          mProjectGroupid = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
          if (Util.isCurrentUnitIsJiafang(this)) {//代表是甲方
              //获取工程部下所有公司,甲方调用此接口
              mUnitType = "2,3,4,6,9,15,16";
              getDataInfo();
          } else if (Util.isCurrentUnitIsZongBao(this)) {//总包
              //获取工程部下所有公司，总包
              mUnitType = "3";
              getDataInfo();
          } else {
              mIsShowUnit.setVisibility(View.GONE);
          }
      } else {
          mIsShowUnit.setVisibility(View.GONE);
      }
  }

  //获取工程部所有公司信息
  private void getDataInfo() {
      String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
      loadStart();
      RequestParams params = new RequestParams();
      params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
      HttpUtils utils = new HttpUtils();
      params.addQueryStringParameter("project_group_id", project_group_id);
      params.addQueryStringParameter("unitKinds", mUnitType);
      params.addQueryStringParameter("with_user", "0");//返回的结果公司下没有人员信息
      utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
          @Override
          public void onFailure(HttpException e, String s) {
              UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
              loadNonet();
          }

          @Override
          public void onSuccess(ResponseInfo<String> responseInfo) {
              loadSuccess();
              if (mList != null || mList.size() != 0) {
                  mList.clear();
              }
              //默认添加自己公司
              GetUsersOfProjectGroupByUnit.Unit unit = new GetUsersOfProjectGroupByUnit.Unit();
              String unit_id = SpUtils.getInstance(getApplicationContext()).get("unit_id", null);
              unit.name = "本公司";
              unit.unit_id = unit_id;
              unit.ischecked = true;
              mList.add(unit);
              try {

                  JSONObject j = new JSONObject(responseInfo.result);
                  String errcode = j.getString("errcode");
                  String msg = j.getString("msg");
                  if (errcode.equals("200")) {
                      GetUsersOfProjectGroupByUnit data = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                      List<GetUsersOfProjectGroupByUnit.Unit> unitlist = data.units;
                      // Server units follow the own-company entry, so index 0 stays "本公司".
                      mList.addAll(unitlist);
                      // A unit id passed in replaces the default check. If it matches no entry,
                      // every item ends up unchecked.
                      if(!TextUtils.isEmpty(mChooseUnitId)){
                          for (int i = 0; i < mList.size(); i++) {
                              GetUsersOfProjectGroupByUnit.Unit unitBean = mList.get(i);
                              if (unitBean.unit_id.equals(mChooseUnitId)) {
                                  //设置为选中状态
                                 unitBean.ischecked=true;
                              }else{
                                  unitBean.ischecked=false;
                              }
                          }
                      }

                  } else {
                      ToastUtils.shortgmsg(context, "没有查询到公司人员");
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
              //适配
             unitTypeAdpter = new UnitTypeAdpter(mList, UnitFilterActivity.this);
             mgv_unit_type.setAdapter(unitTypeAdpter);
          }
      });
  }

  private void bindViews() {
      setBaseTitle("筛选");
      tv_all_type = (TextView) findViewById(R.id.tv_all_type);
      mgv_unit_type = (MyGridView) findViewById(R.id.mgv_unit_type);
      tv_start_time = (TextView) findViewById(R.id.tv_start_time);
      tv_end_time = (TextView) findViewById(R.id.tv_end_time);
      iv_delete_time = (ImageView) findViewById(R.id.iv_delete_time);
      tpv_base = (TimePickerView) findViewById(R.id.tpv_base);
      tv_reset = (TextView) findViewById(R.id.tv_reset);
      tv_submit = (TextView) findViewById(R.id.tv_submit);
      iv_all_type = (ImageView) findViewById(R.id.iv_all_type);
      tv_top = (TextView) findViewById(R.id.tv_top);
      mIsShowUnit = (LinearLayout) findViewById(R.id.ll_show_unit);
  }

  private void fetchIntent() {
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
          mChooseUnitId = extras.getString("chooseUnitId");
      }
  }
}
