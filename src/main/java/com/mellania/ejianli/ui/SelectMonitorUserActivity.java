package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.AddMeetPeopleAdapter;
import com.mellania.ejianli.bean.CameraShareUserResult;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.ui.jlhl.task.proceedmeet.AddProessMeetPeopleAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择分享人员
 */

public class SelectMonitorUserActivity extends BaseActivity implements View.OnClickListener {

    private List<UserOfProject.MsgEntity.UnitsEntity> units;
    private UserOfProject userOfProject;
    @ViewInject(R.id.elv_meet_people)
    private ExpandableListView elv_meet_people;
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<>();
    @ViewInject(R.id.tv_cancle)
    private TextView tv_cancle;
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meet_people);
        // Injection has to run before initData, which writes to tv_submit and tv_title.
        ViewUtils.inject(this, this);
        initData();
        initClick();
        getDataPeople();
    }

    private AddMeetPeopleAdapter addMeetPeopleAdapter;
    private int meeting_belong = 0;
    private int chose_num = 0;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private AddProessMeetPeopleAdapter addProessMeetPeopleAdapter;
    private ArrayList<Integer> list_check;
    private String projectid;
    private void initData() {
        meeting_belong = getIntent().getIntExtra("meeting_belong", 0);
        projectid = SpUtils.getInstance(context).getString("project_group_id", "");
        // The caller must pass "list_check", because size() is called on it straight away. Its
        // size is the starting count on the confirm button.
        list_check = getIntent().getIntegerArrayListExtra("list_check");
        chose_num = list_check.size();
        if (chose_num > 0) {
            tv_submit.setText("确定(" + chose_num + ")");
        } else {
            tv_submit.setText("确定");
        }
        tv_title.setText("选择分享人员");
    }

    private List<GetUsersOfProjectGroupByUnit.Unit> units_process;
    private void getDataPeople() {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", projectid);
        params.addQueryStringParameter("with_unitid", "1");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                UtilLog.e("tag", "网络请求失败" + error + "--;r" + message);
                Log.i("addmeetpeople", message.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag1", responseInfo.result);
                try {
                    org.json.JSONObject jsonObj = new org.json.JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    // A non-200 errcode or an empty units list also leaves the screen empty with
                    // no message.
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit infoBean = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        if (infoBean.units != null && infoBean.units.size() > 0) {
                            units_process = infoBean.units;
                            addProessMeetPeopleAdapter = new AddProessMeetPeopleAdapter(SelectMonitorUserActivity.this, units_process,false);
                            // This restores the selection passed in by the caller, so the initial
                            // chose_num matches the checked rows.
                            if (list_check != null && !list_check.isEmpty()) {
                                addProessMeetPeopleAdapter.setList_check(list_check);
                            }
                            // chose_num is only used for the button label. The adapter calls add
                            // or del on each toggle, and the count is shown only while it is above
                            // 0.
                            addProessMeetPeopleAdapter.setChosePeopleNumberListenter(new AddMeetPeopleNumberListener() {
                                @Override
                                public void add() {
                                    chose_num = chose_num + 1;
                                    tv_submit.setText("确定(" + chose_num + ")");
                                }

                                @Override
                                public void del() {
                                    chose_num = chose_num - 1;
                                    if (chose_num > 0) {
                                        tv_submit.setText("确定(" + chose_num + ")");
                                    } else {
                                        tv_submit.setText("确定");
                                    }
                                }
                            });
                            elv_meet_people.setAdapter(addProessMeetPeopleAdapter);
                            elv_meet_people.setGroupIndicator(null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        tv_cancle.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishing without setResult gives the caller RESULT_CANCELED, so the caller's
            // previous selection is left alone.
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 将选中的人员返回到上一个界面
     */
    private void submit() {
        // The result is built from the ischecked flags in units_process, not from chose_num. The
        // same intent that started this screen is returned with the selection added.
        Intent returnIntent = getIntent();
        ArrayList<CameraShareUserResult.User> selectList = new ArrayList<>();
        if (units_process != null) {
            for (int i = 0; i < units_process.size(); i++) {
                for (int j = 0; j < units_process.get(i).users.size(); j++) {
                    if (units_process.get(i).users.get(j).ischecked) {
                        // Each checked user is copied into CameraShareUserResult.User, the type
                        // the caller reads from "selectList". Only name, user_id, user_pic,
                        // unit_id and unit_name are carried over.
                        CameraShareUserResult.User user = new CameraShareUserResult.User();
                        user.name = units_process.get(i).users.get(j).name;
                        user.user_id = units_process.get(i).users.get(j).user_id;
                        user.user_pic = units_process.get(i).users.get(j).user_pic;
                        user.unit_id = units_process.get(i).users.get(j).unit_id;
                        user.unit_name = units_process.get(i).users.get(j).unit_name;
                        selectList.add(user);
                    }
                }
            }
        }
        Bundle bundle = new Bundle();
        // ArrayList is Serializable, so the list fits in the bundle as it is.
        bundle.putSerializable("selectList", selectList);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
