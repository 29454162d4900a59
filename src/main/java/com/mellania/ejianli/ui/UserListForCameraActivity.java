package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.mellania.R;
import com.mellania.ejianli.adapter.UserListForCameraAdapter;
import com.mellania.ejianli.bean.entity.UserListForCameraResponse;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListForCameraActivity extends BaseActivity {
    private String token;
    private String camera_id;
    private ExpandableListView mExpandableListView;
    private UserListForCameraAdapter mAdapter;
    private List<UserListForCameraResponse.Units> mUnits;
    /**
     * Number of users currently marked selected. It is shown in the right-hand "完成" button.
     */
    private int mSelectNum = 0;
    private String mProjectId;
    private String mCreate_user_id;
    private String mManager_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_user_list_for_camera);
        initIntent();
        initView();
        initListener();
        getData();

    }

    private void initListener() {
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //点击子条目，改变当前数据状态
                if(mUnits!=null && mUnits.size()>0){
                    // The user object is toggled in place. The set() call stores back the same
                    // instance.
                    UserListForCameraResponse.Units.User user = mUnits.get(groupPosition).users.get(childPosition);
                    user.selected=!user.selected;
                    mUnits.get(groupPosition).users.set(childPosition,user);
                    mAdapter.notifyDataSetChanged();
                    // The counter follows the new state: +1 when turned on, -1 when turned off.
                    if(user.selected){
                        mSelectNum++;
                    }else{
                        mSelectNum--;
                    }
                }
                setRightNum(mSelectNum);

                // Returning true consumes the click, so the list does no default child-click
                // handling.
                return true;
            }
        });
    }

    private void initView() {
        setBaseTitle("编辑共享人员");
        mExpandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
        mAdapter = new UserListForCameraAdapter();
        mExpandableListView.setAdapter(mAdapter);

        mAdapter.setExpandableListView(mExpandableListView);

    }

    public void setRightNum(int selectNum){
        if(selectNum>0){
            setRight1Text("("+selectNum+")完成");
        }else{
            setRight1Text("完成");
        }

    }
    private void initIntent() {
        camera_id = getIntent().getStringExtra("camera_id");
        // finish() does not end onCreate. The remaining setup and the request in getData() still
        // run.
        if(TextUtils.isEmpty(camera_id)){
            finish();
        }
        mCreate_user_id = getIntent().getStringExtra("create_user_id");
        mManager_user_id = getIntent().getStringExtra("manager_id");
        // Either value may be null if it was never stored. It is then passed as a null header or
        // query value.
        token = SpUtils.getInstance(context).get("token", null);
        mProjectId = SpUtils.getInstance(context).get("project_group_id", null);
    }

    //获取数据
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("camera_id",camera_id);
        params.addQueryStringParameter("project_group_id",mProjectId);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserListForCamera, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    if(errcode.equals("200")){
                        UserListForCameraResponse response = JsonUtils.ToGson(msg, UserListForCameraResponse.class);
                        // Users whose camera_id is non-empty already share this camera. They start
                        // selected, and their group is opened with a red dot.
                        mUnits=response.units;
                        if(mUnits!=null  && mUnits.size()>0){
                           for(int i=0;i<mUnits.size();i++){
                               UserListForCameraResponse.Units unit = mUnits.get(i);
                               List<UserListForCameraResponse.Units.User> users = unit.users;
                               for(int k=0;k<users.size();k++){
                                   UserListForCameraResponse.Units.User user = users.get(k);
                                   String user_id = user.user_id;
                                   // This local camera_id shadows the field of the same name and
                                   // refers only to this user.
                                   String camera_id = user.camera_id;

                                   if(!TextUtils.isEmpty(camera_id)){
                                       user.selected=true;
                                       unit.open=true;
                                       unit.showRedDot=true;
                                       mSelectNum++;

                                   }

                                   // The creator and the manager are dropped from the list, and
                                   // the counter is reduced once for each removal. Stepping k back
                                   // revisits the element that shifts into the removed slot. For
                                   // example, removing index 1 from [A,B,C] moves C to index 1,
                                   // and k-- then k++ checks index 1 again.
                                   if(TextUtils.equals(user_id, mCreate_user_id) || TextUtils.equals(user_id,mManager_user_id)){
                                        //排除项目经理和设备主人
                                        users.remove(k);
                                       mSelectNum--;
                                       k--;
                                   }

                               }
                           }

                            // The count is shown before the adapter receives the groups.
                            setRightNum(mSelectNum);
                            mAdapter.setmGroupData(mUnits);
                        }else{
                            // A success reply with no units shows the empty state.
                            loadNoData();
                        }
                    }else{
                         // Any errcode other than "200" shows the same view as a network failure.
                         loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        ArrayList<String> user_ids=new ArrayList<>();
        // Collects the ids of selected users across all groups, in list order.
        for(int i=0;i<mUnits.size();i++){
            List<UserListForCameraResponse.Units.User> users = mUnits.get(i).users;
            for(int k=0;k<users.size();k++){
                if(users.get(k).selected){
                    user_ids.add(users.get(k).user_id);
                }
            }
        }
        // No request is sent when nothing is selected.
        if(user_ids.size()>0){
            //提交
            sbumitInfo(user_ids);
        }else{
            ToastUtils.shortgmsg(context,"请选择人员");
        }

    }

    private void sbumitInfo(ArrayList<String> user_ids) {
        final Dialog dialog= Util.createProgressDialog(context,"正在上传...");
        dialog.show();
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("camera_id",camera_id);
        // Gson serialises the id list as a JSON array inside the request body.
        map.put("user_ids",user_ids);
        map.put("project_group_id",mProjectId);
        Gson gson=new Gson();
        params.addHeader("Content-Type","application/json");
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHandler httpHandler=httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.cameraUserManage, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    // On success the screen closes without setting a result. Otherwise the
                    // server's msg is shown and the screen stays open.
                    if(Integer.parseInt(errcode)==200){
                        finish();
                    }else{
                        ToastUtils.centermsg(context,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only dismisses the dialog. The selection stays on screen so
                // the user can try again.
                dialog.dismiss();
            }
        });
        addXUtilThread(httpHandler);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
