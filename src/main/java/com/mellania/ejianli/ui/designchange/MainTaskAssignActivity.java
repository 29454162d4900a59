package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

// 审批人分配子任务
public class MainTaskAssignActivity extends BaseActivity {
    /**
     * Request codes that tell the chooser results apart in onActivityResult.
     */
    private int ADD_PERSON = 1;
    private int ADD_PEOPLE_SAME_UNIT = 2;

    private TextView tv_task_name;
    private ImageView iv_add_person;
    private ListView lv_person;
    private TextView tv_except_time;
    private TimePickerView tpv_expect_time;
    private EditText edt_assign_desc;

    private String except_time;        //期望完成时间
    private TextView tv_assign_main_task;
    private String project_group_id;//工程id号
    private String task_name;          //任务名字
    private String unit_type;//用户类型
    private String local_unit_id;//本地id
    private String unit_kind;
    private String bqq_main_task_id;

    private List<GetUsersOfProjectGroupByUnit.Unit> units = new ArrayList<>();
    private List<GetUsersOfProjectGroupByUnit.Unit.User> users = new ArrayList<>();
    private List<UsersOfProjectGroupInfo.UsersEntity> choose_users = new ArrayList<>();
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_main_task_assign);
        setBaseTitle("分配子任务");
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        tv_task_name.setText(task_name);
        // Defaults to the current time, so a task submitted without touching the picker expects
        // completion now.
        except_time = TimeTools.createTime(TimeTools.getCurTime());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result lists arrive as Serializable extras and replace the current selection. The
        // adapter always reads choose_users.
        if (resultCode == RESULT_OK && requestCode == ADD_PERSON) {
            units.clear();
            users.clear();
            units = (List<GetUsersOfProjectGroupByUnit.Unit>) data.getSerializableExtra("units");
            Log.i("units", "" + units.size());
            // Collects only the users marked ischecked across all returned units, in unit order.
            for (int i = 0; i < units.size(); i++) {
                for (int j = 0; j < units.get(i).users.size(); j++) {
                    if (units.get(i).users.get(j).ischecked) {
                        users.add(units.get(i).users.get(j));
                    }
                }
            }
            lv_person.setAdapter(new LvAdapter());
            // The height is recomputed after each new adapter so the list shows every chosen
            // person.
            ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_person);
        } else if (resultCode == RESULT_OK && requestCode == ADD_PEOPLE_SAME_UNIT) {
            // Replaces the chosen executors wholesale; earlier choices are not merged.
            choose_users = (List<UsersOfProjectGroupInfo.UsersEntity>) data.getSerializableExtra("users");
            lv_person.setAdapter(new LvAdapter());
            ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_person);
        }
    }

    private void bindListener() {
        iv_add_person.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChoosePeopleActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                // Kinds "1" and "2" pass unitKind with levels 1 and 2. Kind "6" passes unitType
                // instead, at level 1.
                if ("1".equals(unit_kind)) {
                    intent.putExtra("level", "1");
                    intent.putExtra("unitKind", unit_kind);
                } else if ("2".equals(unit_kind)) {
                    intent.putExtra("unitKind", unit_kind);
                    intent.putExtra("level", "2");
                } else if ("6".equals(unit_kind)) {
                    intent.putExtra("level", "1");
                    intent.putExtra("unitType", "6");
                }
                intent.putExtra("local_unit_id", local_unit_id);
                // The result comes back with ADD_PEOPLE_SAME_UNIT and is handled in
                // onActivityResult.
                startActivityForResult(intent, ADD_PEOPLE_SAME_UNIT);
            }
        });
        tpv_expect_time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The picker text must be at least 17 characters or substring throws; only the
                // first 17 are shown, while except_time keeps the full value converted by
                // createTime.
                tv_except_time.setText(time.substring(0, 17));
                except_time = TimeTools.createTime(time);
            }
        });
        tv_assign_main_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approverAssignBqqMainTask();
            }
        });
        tv_except_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time label toggles the picker between shown and gone.
                if (tpv_expect_time.getVisibility() == View.VISIBLE) {
                    tpv_expect_time.setVisibility(View.GONE);
                } else {
                    tpv_expect_time.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 审批人分配主任务
     */
    private void approverAssignBqqMainTask() {
        String servicePath = ConstantUtils.approverAssignBqqMainTask;
        RequestParams params = new RequestParams();
        // The stored token is sent as-is as the Authorization header.
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        // The executor list must be checked before the remark. An empty selection stops here
        // without a request or a progress dialog.
        if (users == null || choose_users.size() <= 0) {
            ToastUtils.shortgmsg(context, "被分配人不能为空");
        } else {
            for (int i = 0; i < choose_users.size(); i++) {
                // Each user_id must be a decimal integer string; parseInt throws on anything else.
                list.add(Integer.parseInt(choose_users.get(i).user_id));
            }
            map.put("executors", list);
            map.put("except_time", except_time);
            map.put("bqq_main_task_id", bqq_main_task_id);
            // A remark that is blank after trimming aborts the upload before the dialog is shown.
            if (StringUtil.isNullOrEmpty(edt_assign_desc.getText().toString().trim())) {
                ToastUtils.shortgmsg(context, "备注不能为空");
                return;
            }

            map.put("assign_desc", edt_assign_desc.getText().toString().trim());

            ObjectMapper mapper = new ObjectMapper();

            try {
                // The body is a JSON object with executors (int array), except_time,
                // bqq_main_task_id and assign_desc.
                String jsonStr = mapper.writeValueAsString(map); //将集合变为json字符串
                params.setBodyEntity(new StringEntity(jsonStr
                        .toString(), "UTF-8"));
                params.setHeader("Accept", "application/json");
                params.setHeader("Content-Type", "application/json");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
            dialog.show();
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, servicePath, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    ToastUtils.imgmsg(context, "上传失败,检查网络", false);
                    Log.i("approver", s.toString());
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("approver", responseInfo.result.toString());
                    // Dismissing before parsing closes the dialog even when the response is not
                    // valid JSON.
                    dialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(responseInfo.result);
                        // Success is only the string errcode "200", and only then does the screen
                        // close. Any other code keeps the screen open for a retry. A missing
                        // errcode throws and is only logged.
                        if (object.getString("errcode").equals("200")) {
                            ToastUtils.imgmsg(context, "上传成功", true);
                            MainTaskAssignActivity.this.finish();
                        } else {
                            ToastUtils.imgmsg(context, "上传失败", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindViews() {
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        iv_add_person = (ImageView) findViewById(R.id.iv_add_person);
        lv_person = (ListView) findViewById(R.id.lv_person);
        tv_except_time = (TextView) findViewById(R.id.tv_except_time);
        tpv_expect_time = (TimePickerView) findViewById(R.id.tpv_expect_time);
        edt_assign_desc = (EditText) findViewById(R.id.edt_assign_desc);
        tv_assign_main_task = (TextView) findViewById(R.id.tv_assign_main_task);
    }

    private void fetchIntent() {
        Intent i = getIntent();
        project_group_id = i.getStringExtra("project_group_id");
        task_name = i.getStringExtra("task_name");
        bqq_main_task_id = i.getStringExtra("bqq_main_task_id");
        // token, unit_type and unit_id come from SpUtils, not from the intent, so they reflect the
        // logged-in user.
        token = SpUtils.getInstance(context).get("token", null);
        unit_type = (String) SpUtils.getInstance(context).get("unit_type", null);
        local_unit_id = (String) SpUtils.getInstance(context).get("unit_id", null);
        // Maps the stored unit_type to unit_kind: 1, 7 and 8 become "1", 6 stays "6", and 2 and 3
        // become "2". Any other value leaves unit_kind unset, and the add-person click reads it.
        if (unit_type.equals("1") || unit_type.equals("7") || unit_type.equals("8")) {
            unit_kind = "1";
        } else if (unit_type.equals("6")) {
            unit_kind = "6";
        } else if (unit_type.equals("2") || unit_type.equals("3")) {
            unit_kind = "2";
        }
    }


    private class LvAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils = null;

        @Override
        public int getCount() {
            // Rows mirror choose_users, so a new adapter must be set after that list is replaced.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Recycled rows reuse their ViewHolder, so every field is set again below for the
            // current position.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_choose_person, null);
                holder.civ_icon = (CircleImageView) view.findViewById(R.id.civ_icon);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(choose_users.get(position).name);

            holder.tv_title.setText(choose_users.get(position).title);

            holder.tv_unit_name.setText(choose_users.get(position).name);

            bitmapUtils = new BitmapUtils(context);
            // The same avatar shows while loading and on failure.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.civ_icon, choose_users.get(position).user_pic);

            return view;
        }
    }

    static class ViewHolder {
        public CircleImageView civ_icon;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_unit_name;
    }
}
