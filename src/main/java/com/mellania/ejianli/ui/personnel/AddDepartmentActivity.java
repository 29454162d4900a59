package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DepartmentListInfo;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PinYinUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

/**
 * Lists the people of the current user's own unit within a project group. What tapping a person
 * does depends on the "from" extra: return them to the caller, or make them department manager.
 */
public class AddDepartmentActivity extends BaseActivity{
    DepartmentListInfo.MsgEntity.DepartmentEntity department;
    String token ;
    private String department_id;
    private String project_group_id;
    private ListView lv_addresslist;
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> friends;
    private UserOfProject userOfProject;
    private List<UserOfProject.MsgEntity.UnitsEntity> units;
    private String from;
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>  users = new ArrayList();
    private AddressListAdapter addressListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.department_list);
        setBaseTitle("管理员设置");
        setTitleColor(R.color.white);
        lv_addresslist = (ListView) findViewById(R.id.lv_addresslist);
        bindListeners();
        // project_group_id builds the request path, department_id goes into the manager-change
        // body, and from picks the tap behaviour.
        Intent intent = getIntent();
        department_id = intent.getStringExtra("department_id");
        project_group_id = intent.getStringExtra("project_group_id");
        from = intent.getStringExtra("from");

        // Runs after lv_addresslist is found, because the success callback attaches the adapter to
        // it.
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }
    private void getData() {
        loadStart();
       String token = SpUtils.getInstance(context).get("token", null);

        // The group id is appended as a path segment, so id "12" gives getUsersOfProjectGroup +
        // "/12".
        String doorPersonListUrl = ConstantUtils.getUsersOfProjectGroup + "/" + project_group_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, doorPersonListUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context,"没有数据");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("manager", responseInfo.result.toString());
                loadSuccess();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // getString also turns a numeric errcode into text, so 200 and "200" both pass
                    // the check below. A missing key throws and lands in the catch.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200")){

                        userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
                        units = userOfProject.getMsg().getUnits();
                        // Each unit id is turned into a string with ""+ so a numeric id can match
                        // the stored unit_id.
                        String unit_id =  SpUtils.getInstance(context).get("unit_id", null);

                        if(units != null && units.size()>0) {
                            for (int j = 0; j < units.size(); j++) {
                                UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(j);
                                Log.i("",unit_id+"--"+unitsEntity.getUnit_id());
                                if(unit_id.equals(""+unitsEntity.getUnit_id())){
                                    // Each user is copied into a new entity with isChecked false,
                                    // so every row starts unchecked.
                                    for (int t = 0; t < unitsEntity.getUsers().size(); t++) {
                                        UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
                                        usersEntity.setName(unitsEntity.getUsers().get(t).getName());
                                        usersEntity.setTitle(unitsEntity.getUsers().get(t).getTitle());
                                        usersEntity.setUser_id(unitsEntity.getUsers().get(t).getUser_id());
                                        usersEntity.setUser_pic(unitsEntity.getUsers().get(t).getUser_pic());
                                        usersEntity.setIsChecked(false);
                                        users.add(usersEntity);
                                    }
                                }

                                }
                            // Only the toast is shown here. The adapter is still attached below
                            // and shows no rows.
                            if(users.size()==0){
                                ToastUtils.shortgmsg(context,"本公司没有其他人员");
                            }

                                } else {
                                    loadNoData();
                                }

                        // friends and users are the same list object. The adapter reads friends.
                        friends = users;
                        addressListAdapter = new AddressListAdapter();
                        lv_addresslist.setAdapter(addressListAdapter);

                        }else
                        {

                      loadNoData();
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Sends a PUT with JSON {"department_id": ..., "department_manager": managerId}. The screen
     * closes only when errcode is "200"; any other errcode leaves it open with no message.
     */
    private  void changeManager(String managerId){
        String token = SpUtils.getInstance(context).get("token", null);

        String changeDepartmentManager = ConstantUtils.changeDepartmentManager;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<String, String>();

        // +"" makes a missing department_id go out as the text "null".
        map.put("department_id",department_id+"");
        map.put("department_manager",managerId);


        Gson gson = new Gson();
        try {
            // UTF-8 keeps Chinese text intact in the body. Every JVM supports UTF-8, so the catch
            // is not expected to run.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, changeDepartmentManager, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context,"提交失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if(errcode.equals("200")){
                        Intent intent1 = new Intent();
                        // Result code 10001 is also used by the "limit" and "setmanager" taps. On
                        // this path the intent carries no extras.
                        setResult(10001,intent1);
                        ToastUtils.shortgmsg(context,"更换管理员成功");
                        finish();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
    private void bindListeners() {


    }

    /**
     * Created only after a successful load, so friends is set whenever this adapter is in use.
     */
    class AddressListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHldor holder;
            View mView;
            if (convertView == null) {
                holder = new ViewHldor();
                // A recycled row keeps its old holder, so every view in the holder is set again
                // below.
                mView = View.inflate(getApplicationContext(), R.layout.item_friends_addresslist, null);
                holder.iv_icon = (CircleImageView) mView.findViewById(R.id.civ_icon_friends_addresslist);
                holder.tv_name = (TextView) mView.findViewById(R.id.tv_name_friends_addresslist);
                holder.tv_type = (TextView) mView.findViewById(R.id.tv_type_friends_addresslist);
                holder.tv_item_first_word = (TextView) mView.findViewById(R.id.tv_item_first_word);
                holder.personnel_main = (RelativeLayout) mView.findViewById(R.id.personnel_main);

                mView.setTag(holder);
            } else {
                mView = convertView;
                holder = (ViewHldor) convertView.getTag();
            }
           // The section letter is the first character of the name's pinyin. It needs a non-empty
           // pinyin string.
           String firstWord = PinYinUtils.getPinYin(friends.get(position).getName()).substring(0, 1);;
            // ARGB_4444 uses 2 bytes per pixel instead of 4. A 100x100 avatar takes 20,000 bytes
            // rather than 40,000. The head icon covers both loading and failure.
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
            bitmapUtils.display(holder.iv_icon, friends.get(position).getUser_pic());

            //由于使用了封装ViewHolder 会导致ViewHolder内存在多个对象 使用了控件复用 所以需要都设置一遍
            holder.tv_name.setText(friends.get(position).getName());
            // A null title falls back to fixed placeholder text.
            if (friends.get(position).getTitle() != null) {
                holder.tv_type.setText(friends.get(position).getTitle());
            } else {
                holder.tv_type.setText("公司ID");
            }
            holder.tv_item_first_word.setText(firstWord);
            // The listener is replaced on every bind, so the captured position always matches this
            // row.
            holder.personnel_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "limit" and "setmanager" both return id and name with 10001 and close.
                    // "manager" asks the server first and closes only on success. Any other value
                    // does nothing.
                    if(from.equals("limit")) {
                        String id = String.valueOf(friends.get(position).getUser_id());
                        Intent intent = new Intent();
                        intent.putExtra("id",id);
                        intent.putExtra("name",friends.get(position).getName());
                        setResult(10001,intent);
                        finish();
                    }else if(from.equals("manager")){
                        changeManager(String.valueOf(friends.get(position).getUser_id()));

                    }else if(from.equals("setmanager")){
                        String id = String.valueOf(friends.get(position).getUser_id());
                        Intent intent = new Intent();
                        intent.putExtra("id",id);
                        intent.putExtra("name",friends.get(position).getName());
                        setResult(10001,intent);
                        finish();
                    }

                }
            });
            // The letter shows on the first row and wherever it differs from the row above. Only
            // neighbouring rows are compared, so an unsorted list shows the same letter again.
            if (position == 0) {
                holder.tv_item_first_word.setVisibility(View.VISIBLE);
            } else {
                String lastFirstName = PinYinUtils.getPinYin(friends.get(position-1).getName()).substring
                        (0,1);
                if(lastFirstName.equals(firstWord)){
                    holder.tv_item_first_word.setVisibility(View.GONE);
                }else{
                    holder.tv_item_first_word.setVisibility(View.VISIBLE);
                }
            }

            return mView;
        }}
    /**
     * Row views, stored as the row's tag for reuse.
     */
    static class ViewHldor {

        public CircleImageView iv_icon;
        public TextView tv_item_first_word;
        public TextView tv_name;
        public TextView tv_type;
        public RelativeLayout personnel_main;

    }

}
