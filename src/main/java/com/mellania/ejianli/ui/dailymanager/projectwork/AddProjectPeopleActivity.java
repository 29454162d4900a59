package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.AddMeetPeopleAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.jlhl.task.proceedmeet.AddProessMeetPeopleAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * Picks project members grouped by unit and hands them back through setResult, as one person in
 * single mode or all checked people on submit.
 */
public class AddProjectPeopleActivity extends BaseActivity implements View.OnClickListener {


    private ExpandableListView elv_meet_people;

    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<>();
    private TextView tv_cancle;
    private TextView tv_submit;
    private TextView tv_title;


    private AddMeetPeopleAdapter addMeetPeopleAdapter;
    private UserOfProject userOfProject;
    private ArrayList<Integer> list_check;
    private String projectid;
    private String title;
    private boolean isSingle;
    private List<UserOfProject.MsgEntity.UnitsEntity> units;
    private List<GetUsersOfProjectGroupByUnit.Unit> units_process;
    private AddProessMeetPeopleAdapter addProessMeetPeopleAdapter;


    /**
     * 选中的人数
     */

    private int chose_num = 0;
    private String unitKinds = "";
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meet_people);
        bindViews();
        initData();
        initClick();
    }

    private void bindViews() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        elv_meet_people = (ExpandableListView) findViewById(R.id.elv_meet_people);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initData() {
        Intent intent = getIntent();
        projectid = intent.getStringExtra("projectid");
        unitKinds = intent.getStringExtra("unitKinds");
        isSingle = intent.getBooleanExtra("isSingle", false);
        // Defaults to 1 when the caller omits it. The value is echoed back unchanged in every
        // result bundle.
        type = intent.getIntExtra("type", 1);
        title = intent.getStringExtra("title");
        tv_title.setText(title);
        getDataPeople();


    }


    private void getDataPeople() {
        String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", projectid);
        params.addQueryStringParameter("unitKinds", unitKinds);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                Log.i("addmeetpeople",s.toString());


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag1", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text. getString also turns a numeric 200 into "200",
                    // so either form passes.
                    if (errcode.equals("200")) {

                        GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);

                        // units_process and the adapter are only assigned when the server returns
                        // at least one unit. With a missing or empty list the view keeps no
                        // adapter.
                        if (getUsersOfProjectGroupByUnit.units != null && getUsersOfProjectGroupByUnit.units.size() > 0) {
                            units_process = getUsersOfProjectGroupByUnit.units;
                            addProessMeetPeopleAdapter = new AddProessMeetPeopleAdapter(AddProjectPeopleActivity.this, units_process, isSingle);
                            elv_meet_people.setAdapter(addProessMeetPeopleAdapter);
                            elv_meet_people.setGroupIndicator(null);//将自带的箭头去掉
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
        // The child listener exists only in single mode, where one tap returns that person at
        // once. In multi mode a tap does not finish the screen, and submit() reads the ischecked
        // flags instead.
        if (isSingle) {
            elv_meet_people.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    String name = units_process.get(groupPosition).users.get(childPosition).name;
                    String userId = "" + units_process.get(groupPosition).users.get(childPosition).user_id;
                    String unitId = "" + units_process.get(groupPosition).users.get(childPosition).unit_id;



                    // The launching Intent is reused as the result, so its incoming extras, such
                    // as projectid and unitKinds, go back to the caller along with the selection.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("userName",name);
                    bundle.putString("userId",userId);
                    bundle.putString("unitId",unitId);
                    bundle.putInt("type", type);
                    // Extras added after setResult still reach the caller, because the same Intent
                    // object is held and delivered on finish().
                    setResult(RESULT_OK, intent);
                    intent.putExtras(bundle);
                    finish();
                    // Returning true consumes the click, so the list does not also handle it.
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;

            case R.id.tv_submit:
                submit();
                break;

        }
    }


    /**
     * Builds four parallel lists where index k of unitIds, userids, userNames and userPic
     * describes the same checked user, in group order and then child order. If nothing is checked,
     * the caller gets four empty lists and still RESULT_OK.
     */
    private void submit() {
        Intent intent = getIntent();
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> unitIds = new ArrayList<>();
        ArrayList<String> userPics = new ArrayList<>();

        for (int i = 0; units_process != null && i < units_process.size(); i++) {
            for (int j = 0; units_process.get(i).users != null && j < units_process.get(i).users.size(); j++) {
                if (units_process.get(i).users.get(j).ischecked) {
                    ids.add(Integer.parseInt(units_process.get(i).users.get(j).user_id));
                    names.add(units_process.get(i).users.get(j).name);
                    // In multi mode the unit id comes from the group entry, while single mode
                    // reads unit_id from the user entry.
                    unitIds.add(units_process.get(i).unit_id);
                    userPics.add(units_process.get(i).users.get(j).user_pic);
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("unitIds", unitIds);
        bundle.putIntegerArrayList("userids", ids);
        bundle.putStringArrayList("userNames", names);
        bundle.putStringArrayList("userPic", userPics);
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
