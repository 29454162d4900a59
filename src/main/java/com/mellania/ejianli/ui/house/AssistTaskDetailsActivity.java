package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.PersonalTaskInfo;
import com.mellania.ejianli.bean.PersonalTaskInfoMimes;
import com.mellania.ejianli.bean.PersonalTaskInfoReplyMimes;
import com.mellania.ejianli.bean.PersonalTaskInfoUsers;
import com.mellania.ejianli.bean.TaskImageInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one member's task details and its images. Checked images can be copied into
 * NewTaskActivity.
 */
public class AssistTaskDetailsActivity extends BaseActivity implements View.OnClickListener {
    private  String house_delivery_task_member_id_ass;
    private RelativeLayout rl_back;
    private TextView tv_task_name, tv_task_type, tv_finish_time, tv_implement_object;
    private TextView  tv_assist_people, tv_task_describe_content, tv_remarks, tv_remarks_content;
    private GridView gv_personnel;
    private List<PersonalTaskInfoUsers> users = new ArrayList<>();
    private String house_delivery_task_member_id;
    private String user_name;
    private String house_delivery_task_id;
    private List<PersonalTaskInfoReplyMimes> replyMimes = new ArrayList<>();
    private List<PersonalTaskInfoMimes> mimes = new ArrayList<>();
    private List<String> Assist_user_name = new ArrayList<>();
    private List<String> user_pic = new ArrayList<>();
    private List<Map<String, String>> data = new ArrayList<>();
    private LinearLayout ll_show_view;
    private List<TaskImageInfo> image_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_assist_task_details, 0, 0);
        // Views are bound and intent ids read before the request starts. The callback writes into
        // these views, and the URL needs the member id.
        bindViews();
        fetchIntent();
        getData();
        bindListeners();
    }

    private void bindListeners() {
        rl_back.setOnClickListener(this);
        ll_show_view.setOnClickListener(this);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        house_delivery_task_member_id_ass = intent.getStringExtra("house_delivery_task_member_id_ass");
        house_delivery_task_member_id = intent.getStringExtra("house_delivery_task_member_id");
        house_delivery_task_id = intent.getStringExtra("house_delivery_task_id");
    }


    private void bindViews() {
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_assist_people = (TextView) findViewById(R.id.tv_assist_people);
        tv_implement_object = (TextView) findViewById(R.id.tv_implement_object);
        tv_task_describe_content = (TextView) findViewById(R.id.tv_task_describe_content);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_remarks_content = (TextView) findViewById(R.id.tv_remarks_content);
        ll_show_view = (LinearLayout) findViewById(R.id.ll_show_view);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        gv_personnel = (GridView) findViewById(R.id.gv_personnel);
    }

    /**
     * Fetches the task for the "_ass" member id with a GET. The id goes both at the end of the
     * path and as a query parameter. The stored token is sent as the Authorization header.
     */
    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token" ,null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("house_delivery_task_member_id", house_delivery_task_member_id_ass);
        String url = ConstantUtils.getHouseDeliveryTaskById +house_delivery_task_member_id_ass;
        utils.send(HttpRequest.HttpMethod.GET, url , params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("New_assist_details", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    // The value is discarded, but a missing "msg" key still throws JSONException
                    // and ends in the catch below.
                    object.getString("msg");
                    int errCode = Integer.parseInt(errcode);
                    // Only code 200 fills the screen. Any other code leaves the views as they are,
                    // with no message.
                    if (errCode == 200) {
                        String result = responseInfo.result;
                        Log.i("NewAssistValue_result", result);
                        // The whole body is parsed again with Gson, so the typed model sees the
                        // same "msg" object.
                        PersonalTaskInfo info = new Gson().fromJson(result, PersonalTaskInfo.class);
                        Object taskObj = info.getMsg().getTask();
                        String task = taskObj != null ? taskObj.toString() : null;
                        Log.i("Activity_task_details", String.valueOf(task));
                        if (task != null && !task.equals("")) {

                            //责任人信息
                            users = info.getMsg().getTask().getUsers();
                            mimes = info.getMsg().getTask().getMimes();
                            if (info.getMsg().getTask().getTask_name() != null && !info.getMsg().getTask().getTask_name().equals("")) {
                                tv_task_name.setText(info.getMsg().getTask().getTask_name());
                            } else {
                                tv_task_name.setText("");
                            }
                            //获取规定完成时间
                            if (info.getMsg().getTask().getExpected_dt() != null && !info.getMsg().getTask().getExpected_dt().equals("")) {
                                // Expected_dt is in seconds and must fit an int. For example,
                                // 1500000000 becomes 1500000000000 ms for Date and is formatted in
                                // the device's default time zone.
                                int time = Integer.parseInt(info.getMsg().getTask().getExpected_dt());
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                long lt = new Long(time);
                                Date date = new Date(lt * 1000L);// 秒为单位*1000
                                String finish_time = simpleDateFormat.format(date);
                                tv_finish_time.setText(finish_time);
                            } else {
                                tv_finish_time.setText("");
                            }
                            //获取任务适用级别
                            if (info.getMsg().getTask().getApplied_to() != null && !info.getMsg().getTask().getApplied_to().equals("")) {
                                // Applied_to 1, 2 and 3 map to the project, building and household
                                // level labels. Any other number leaves the previous text in
                                // place.
                                if (Integer.parseInt(info.getMsg().getTask().getApplied_to()) == 1) {
                                    tv_task_type.setText("工程级别");
                                }
                                if (Integer.parseInt(info.getMsg().getTask().getApplied_to()) == 2) {
                                    tv_task_type.setText("楼级别");
                                }
                                if (Integer.parseInt(info.getMsg().getTask().getApplied_to()) == 3) {
                                    tv_task_type.setText("户级别");
                                }
                            } else {
                                tv_task_type.setText("");
                            }
                            //获取任务描述
                            if (info.getMsg().getTask().getComments() != null && !info.getMsg().getTask().getComments().equals("")) {
                                tv_task_describe_content.setText(info.getMsg().getTask().getComments());
                            } else {
                                tv_task_describe_content.setText("");
                            }
                            //获取参与人的名称
                            if (users != null && users.size() > 0) {
                                // Collects each responsible user's name for the assist-people line
                                // below.
                                for (int i = 0; i < users.size(); i++) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    user_name = users.get(i).getName();
                                    Log.i("Newtask_name", String.valueOf(user_name));
                                    map.put("user_name", user_name);
                                    map.put("is_finish", users.get(i).getIs_finish());
                                    map.put("house_delivery_task_member_id", users.get(i).getHouse_delivery_task_member_id());
                                    Assist_user_name.add(user_name);
                                }

                            }
                            // Each mime becomes a TaskImageInfo in image_list. That same list
                            // backs the grid and the copy action, so selection flags are shared.
                            if (mimes != null && mimes.size() > 0) {
                                for (int i = 0; i < mimes.size(); i++) {
                                    TaskImageInfo imageInfo = new TaskImageInfo();
                                    String mime = mimes.get(i).getMime();
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("user_pic", mime);
                                    user_pic.add(mime);
                                    data.add(map);
                                    imageInfo.setImage_url(mime);
                                    image_list.add(imageInfo);
                                }
                            }
                            // The list's toString is shown as is. For example, users A and B show
                            // as "[A, B]".
                            if (Assist_user_name.toString() != null && !Assist_user_name.toString().equals("")) {
                                tv_assist_people.setText(Assist_user_name.toString());
                            } else {
                                tv_assist_people.setText("");
                            }
                            //工程下的具体楼名称
                            if (info.getMsg().getTask().getProject_name() != null && !info.getMsg().getTask().getProject_name().equals("")) {
                                // Joins the project name stored locally with the task's project,
                                // unit and room, separated by spaces.
                                String name = (String) SpUtils.getInstance(getApplicationContext()).get("project_name", null);
                                tv_implement_object.setText(name+" "+info.getMsg().getTask().getProject_name() + " " + info.getMsg().getTask().getUnit_name() + " " + info.getMsg().getTask().getRoom_code());
                            } else {
                                tv_implement_object.setText("");
                            }
                            // The grid gets an adapter only when there is at least one image.
                            // Otherwise it stays blank.
                            if (image_list.size() > 0) {
                                AssistTaskDetailsAdapter assistTaskDetailsAdapter = new AssistTaskDetailsAdapter(
                                        getApplicationContext(), image_list);
                                gv_personnel.setAdapter(assistTaskDetailsAdapter);
                            }
                        } else {
                            ToastUtils.centermsg(getApplicationContext(), "暂无数据");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_show_view:

                // Only images whose checkbox is ticked in the grid are forwarded. With none
                // ticked, a toast is shown and nothing is started.
                Intent intent = new Intent(this, NewTaskActivity.class);
                List<TaskImageInfo> diagnose_img_list = new ArrayList<>();
                for (TaskImageInfo imageInfo : image_list) {
                    if (imageInfo.isChecked()) {
                        diagnose_img_list.add(imageInfo);
                    }
                }
                if (diagnose_img_list.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The ArrayList is Serializable, which lets it pass through the Bundle under
                    // "list".
                    bundle.putSerializable("list", (Serializable) diagnose_img_list);
                    intent.putExtras(bundle);
                    // NewTaskActivity receives the ids under different keys: task_delivery_id and
                    // task_member_id.
                    if (house_delivery_task_id != null) {
                        intent.putExtra("task_delivery_id", house_delivery_task_id);
                    }
                    if (house_delivery_task_member_id != null) {
                        intent.putExtra("task_member_id", house_delivery_task_member_id);
                    }

                    startActivity(intent);
                } else {
                    ToastUtils.centermsg(getApplicationContext(), "没有数据不能拷贝");
                }

                break;

            default:
                break;
        }
    }
}
