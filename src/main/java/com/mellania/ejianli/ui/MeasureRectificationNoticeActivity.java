package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 实测实量整改通知
 */
public class MeasureRectificationNoticeActivity extends BaseActivity {

    private Button btn_choose_floor;
    private PopupWindow pw;
    private ListView listview;
    private LinearLayout ll_measure_notice;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_look;
    private TimePickerView tpv_base;

    private List<MeasureProjectResult.Unit> list = new ArrayList<>();
    private String token;
    private String project_group_id;
    private String project_id;
    private String startTime;
    private String endTime;
    private String project_name;

    /**
     * chooseTime starts at 0, so picker changes are ignored until one of the two date fields has
     * been tapped.
     */
    private int chooseTime;//1,选择开始时间,2,选择结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_measure_rectification_notice);
        setBaseTitle("整改通知");

        // bindViews must run before bindListener, which attaches listeners to the pw, listview and
        // tpv_base objects created there.
        fetchIntent();
        bindViews();
        bindListener();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_look:
                Intent intent = new Intent(MeasureRectificationNoticeActivity.this, MeasureRectificationListActivity.class);
                // project_name travels only together with project_id. The list screen hides its
                // selector when no name arrives.
                if (project_id != null) {
                    intent.putExtra("project_id", project_id);
                    intent.putExtra("project_name", project_name);
                }
                if (startTime != null) {
                    intent.putExtra("startTime", startTime);
                }
                if (endTime != null) {
                    intent.putExtra("endTime", endTime);
                }

                // The range is checked after the extras are filled but before startActivity, so
                // returning here drops the prepared intent. Equal start and end times are rejected
                // as well as reversed ones. parseInt throws on any value that is not a whole
                // number within int range.
                if (startTime != null) {
                    if (endTime != null) {
                        int int_endTime = Integer.parseInt(endTime);
                        int int_startTime = Integer.parseInt(startTime);
                        if (int_endTime <= int_startTime) {
                            ToastUtils.shortgmsg(context, "结束时间不能小于开始时间");
                            return;
                        }
                    }
                }

                startActivity(intent);
                break;
            case R.id.btn_choose_floor:
                Intent intent1 = new Intent(MeasureRectificationNoticeActivity.this, ProjectFloorSelectActivity.class);
                startActivityForResult(intent1, 0);
                break;
            case R.id.tv_start_time:

                tv_start_time.setSelected(true);
                tv_end_time.setSelected(false);
                chooseTime = 1;
                break;
            case R.id.tv_end_time:
                tv_start_time.setSelected(false);
                tv_end_time.setSelected(true);
                chooseTime = 2;
                break;
            default:
                break;
        }
    }


    /**
     * 显示楼栋列表
     */
    private void showFloorList() {

        // Both sizes come from the screen width. On a 1080 px wide screen the popup is 648 px high
        // and 864 px wide.
        pw.setHeight((int) (Util.getScreenWidth(context) * 0.6));
        pw.setWidth((int) (Util.getScreenWidth(context) * 0.8));
        // The screen stays dimmed until the popup is dismissed, and the dismiss listener set in
        // bindListener restores full alpha.
        Util.setScreenAlpha(MeasureRectificationNoticeActivity.this, 0.7f);

        // The popup itself is shown only once the project list has loaded, not here.
        getFloorListData();
    }

    /**
     * 获取楼栋列表的数据
     */
    private void getFloorListData() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // project_group_id is read again on every request and appended as the last path segment.
        String url = ConstantUtils.getProjects + "/" + project_group_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The progress dialog is opened in onStart and closed at the start of both onFailure and
        // onSuccess.
        final Dialog dialog = Util.createProgressDialog(context, "正在加载数据...");//创建进度条对话框
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                ToastUtils.shortgmsg(context, "获取失败,请检查网络");
                dialog.dismiss();
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                dialog.show();//开启进度条对话框
            }

            @Override
            public void onSuccess(ResponseInfo<String> results) {
                Log.i("getProjects", results.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(results.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        MeasureProjectResult result = JsonUtils.ToGson(msg, MeasureProjectResult.class);
                        if (result.projects != null && result.projects.size() > 0) {
                            // The field is replaced rather than refilled, so the item click
                            // handler indexes the same list the adapter shows.
                            list = result.projects;
                            MyAdapter adapter = new MyAdapter(context, list);
                            listview.setAdapter(adapter);
                            pw.setContentView(listview);
                            pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_add_construction_people));
                            // The popup takes no focus and accepts touches outside it, which
                            // together with the background set above lets a tap outside close it.
                            pw.setFocusable(false); // PopupWindow不获取焦点
                            pw.setOutsideTouchable(true); // 设置PopupWindow外部区域可触摸
                            pw.showAtLocation(ll_measure_notice, Gravity.CENTER, 0, 0);

                        } else {
                            if (pw != null && pw.isShowing()) {
                                pw.dismiss();
                            }
                            ToastUtils.centermsg(context, "没有数据");
                        }
                    } else {
                        if (pw != null && pw.isShowing()) {
                            pw.dismiss();
                        }
                        ToastUtils.centermsg(context, "网络连接异常，请检查网络连接");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 绑定控件点击事件
     */
    private void bindListener() {

        tv_look.setOnClickListener(this);
        btn_choose_floor.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btn_choose_floor.setText(list.get(position).name);
                project_name = list.get(position).name;
                // project_id is kept as a String to match the value returned by the floor
                // selector.
                project_id = list.get(position).project_id + "";
                pw.dismiss();
            }
        });

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MeasureRectificationNoticeActivity.this, 1f);
            }
        });

        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The picked time goes to whichever date field was tapped last. A null result from
                // createTime leaves the shown text unchanged.
                if (chooseTime == 1) {
                    startTime = TimeTools.createTime(time);
                    if (startTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                    } else {
                        ToastUtils.shortgmsg(context, "未选择时间");
                    }
                } else if (chooseTime == 2) {
                    endTime = TimeTools.createTime(time);
                    if (endTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
                    } else {
                        ToastUtils.shortgmsg(context, "未选择时间");
                    }
                }
            }
        });

    }

    /**
     * 读取token
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void bindViews() {
        btn_choose_floor = (Button) findViewById(R.id.btn_choose_floor);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_look = (TextView) findViewById(R.id.tv_look);
        ll_measure_notice = (LinearLayout) findViewById(R.id.ll_measure_notice);
        //弹出框
        listview = new ListView(context);
        pw = new PopupWindow(context);
        tpv_base = (TimePickerView) findViewById(R.id.tpv_base);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is started from this screen, so any OK result is taken as the floor
        // selection.
        if (resultCode == RESULT_OK) {
            project_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");
            btn_choose_floor.setText(project_name);
        }
    }

    /**
     * 列表适配器
     */
    private class MyAdapter extends BaseListAdapter<MeasureProjectResult.Unit> {

        public MyAdapter(Context context, List<MeasureProjectResult.Unit> list) {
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
            TextView tv;
        }

    }
}
