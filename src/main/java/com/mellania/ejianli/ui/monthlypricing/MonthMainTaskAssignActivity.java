package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.UsersOfProjectGroupInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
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
 * Screen where the executor assigns sub-tasks of a monthly pricing task to chosen people, with an
 * expected finish time and a required remark, posted as JSON.
 */
public class MonthMainTaskAssignActivity extends BaseActivity {

    private String project_group_id;
    private String unit_kind;
    private String unit_type;
    private String local_unit_id;
    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private List<GetUsersOfProjectGroupByUnit.Unit.User> users = new ArrayList<>();
    private List<UsersOfProjectGroupInfo.UsersEntity> choose_users = new ArrayList<>();
    private String task_name;
    private String task_name_step;
    private String except_time;
    private String token;
    private String monthly_price_task_user_id;


    private String monthly_price_task_id;

    private TextView tv_task_name;
    private TextView tv_task_name_step;
    private ImageView iv_add_person;
    private ListView lv_person;

    private TextView tv_except_time;


    private TimePickerView tpv_expect_time;

    private EditText edt_assign_desc;
    private TextView tv_assign_main_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_main_task_assign_month);
        setBaseTitle("分配子任务");
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        tv_task_name.setText(task_name);
        tv_task_name_step.setText(task_name_step);
        // Starts from the current time, so a submission made without opening the picker still
        // carries an expected time.
        except_time = TimeTools.createTime(TimeTools.getCurTime());
    }

    private int ADD_PERSON = 1;

    private int ADD_PEOPLE_SAME_UNIT = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges the per-unit results: every user marked ischecked in any returned unit is copied
        // into users.
        if (resultCode == RESULT_OK && requestCode == ADD_PERSON) { //联系人多选
            units.clear();
            users.clear();
            units = (List<GetUsersOfProjectGroupByUnit.Unit>) data.getSerializableExtra("units");
            Log.i("units", units.size() + "");
            for (int i = 0; i < units.size(); i++) {
                for (int j = 0; j < units.get(i).users.size(); j++) {
                    if (units.get(i).users.get(j).ischecked) {
                        users.add(units.get(i).users.get(j));
                    }
                }
            }
            lv_person.setAdapter(new LvAdapter());
            // The list sits inside a scrolling layout, so its height is recomputed after each new
            // adapter to show every row.
            ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_person);
        } else if (resultCode == RESULT_OK && requestCode == ADD_PEOPLE_SAME_UNIT) {
            // The returned list replaces choose_users. This list is both what LvAdapter shows and
            // what is sent as executors.
            choose_users = (List<UsersOfProjectGroupInfo.UsersEntity>) data.getSerializableExtra("users");
            lv_person.setAdapter(new LvAdapter());
            lv_person.setClickable(false);
            ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_person);
        }
    }

    private void bindListener() {
        iv_add_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MonthChoosePeopleActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("unitKind", unit_kind);
                // Both unitKind and unitType carry unit_kind, which fetchIntent sets to unit_type,
                // so the two extras always hold the same value.
                intent.putExtra("unitType", unit_kind);
                intent.putExtra("local_unit_id", local_unit_id);
                startActivityForResult(intent, ADD_PEOPLE_SAME_UNIT);
            }
        });

        tpv_expect_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The label shows only the first 11 characters of the picked time, while
                // except_time keeps createTime's form for the request.
                tv_except_time.setText(time.substring(0, 11));
                except_time = TimeTools.createTime(time);
            }
        });

        tv_assign_main_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(except_time)) {
                    ToastUtils.shortgmsg(context, "请选择预计完成时间");
                    return;
                }
                approverAssignBqqMainTask();
            }
        });


        tv_except_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time label toggles the picker open and closed.
                tv_except_time.setSelected(true);
                if (tpv_expect_time.getVisibility() == View.VISIBLE) {
                    tpv_expect_time.setVisibility(View.GONE);
                } else {
                    tpv_expect_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //执行人发起分配子任务
    private void approverAssignBqqMainTask() {
        String url = ConstantUtils.executorAssignMonthlyPriceTask;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map maps = new HashMap();
        List list = new ArrayList();
        // The request goes out only when at least one executor has been chosen.
        if (users != null && choose_users.size() > 0) {
            for (int i = 0; i < choose_users.size(); i++) {
                // Ids are parsed to int so executors go out as JSON numbers. A non-numeric user_id
                // throws NumberFormatException before any request is made.
                list.add(Integer.parseInt(choose_users.get(i).user_id));
            }
            maps.put("executors", list);
            maps.put("except_time", except_time);
            maps.put("monthly_price_task_id", monthly_price_task_id);
            maps.put("monthly_price_task_user_id", monthly_price_task_user_id);
            // The remark is mandatory. Returning here stops before the dialog or request, with the
            // other fields already in the map but unused.
            if (StringUtil.isNullOrEmpty(edt_assign_desc.getText().toString().trim())) {
                ToastUtils.shortgmsg(context, "备注不能为空");
                return;
            } else {
                maps.put("desc", edt_assign_desc.getText().toString().trim());
            }
            // Jackson turns the map into the JSON body, for example
            // {"executors":[3,7],"except_time":...,"desc":"..."}. HashMap gives no fixed key
            // order.
            ObjectMapper mapper = new ObjectMapper();
//      json转换
            String json = null;
            try {
                json = mapper.writeValueAsString(maps);
                StringEntity entity = new StringEntity(json.toString(), "UTF-8");
                params.setBodyEntity(entity);
                params.setHeader("Accept", "application/json");
                params.setHeader("Content-Type", "application/json");
            } catch (Exception e) {
                e.printStackTrace();
            }
//      加载框
            final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
            dialog.show();
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    ToastUtils.imgmsg(context, "上传失败,检查网络", false);
                    Log.i("approver", s.toString());

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("approver", responseInfo.result.toString());
                    dialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String errcode = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        // Success is signalled by errcode "200" inside the JSON body, not by the
                        // HTTP status. On success the screen closes.
                        if (errcode.equals("200")) {
                            ToastUtils.imgmsg(context, "分配成功", true);
                            finish();
                        } else {
                            // Falls back to a generic message when the server sends an empty msg.
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtils.imgmsg(context, "分配失败", false);
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


            });

        } else {
            ToastUtils.shortgmsg(context, "被分配人不能为空");
        }
    }

    private void bindViews() {
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_task_name_step = (TextView) findViewById(R.id.tv_task_name_step);
        iv_add_person = (ImageView) findViewById(R.id.iv_add_person);
        lv_person = (ListView) findViewById(R.id.lv_person);
        tv_except_time = (TextView) findViewById(R.id.tv_except_time);
        tpv_expect_time = (TimePickerView) findViewById(R.id.tpv_expect_time);
        edt_assign_desc = (EditText) findViewById(R.id.edt_assign_desc);
        tv_assign_main_task = (TextView) findViewById(R.id.tv_assign_main_task);


    }


    private class LvAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return choose_users.size();
        }

        @Override
        public Object getItem(int position) {
            return choose_users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        BitmapUtils bitmapUtils = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_choose_person, null);
                holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(choose_users.get(position).name);
            holder.tv_title.setText(choose_users.get(position).title);
            holder.tv_unit_name.setText(choose_users.get(position).unit_name);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.civ_icon, choose_users.get(position).user_pic);
            return convertView;
        }
    }

    static class ViewHolder {

        public CircleImageView civ_icon;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_unit_name;

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        task_name = intent.getStringExtra("main_name");
        task_name_step = intent.getStringExtra("task_name_step");
        monthly_price_task_user_id = intent.getStringExtra("monthly_price_task_user_id");
        monthly_price_task_id = intent.getStringExtra("monthly_price_task_id");
        // Token and unit values come from SpUtils and are null when not stored.
        token = SpUtils.getInstance(context).get("token", null);
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        local_unit_id = SpUtils.getInstance(context).get("unit_id", null);
        unit_kind = unit_type;
    }
}
