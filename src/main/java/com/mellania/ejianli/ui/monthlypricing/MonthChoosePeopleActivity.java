package com.mellania.ejianli.ui.monthlypricing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UsersOfProjectGroupInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//人员列表
public class MonthChoosePeopleActivity extends BaseActivity {


    private ListView lv_choose_group_userlist;
    private MonthChoosePeopleActivity.UserListAdapter userListAdapter;
    private List<UsersOfProjectGroupInfo.UsersEntity> users = new ArrayList<>();
    private String token;
    private String project_group_id;
    private String level;
    private String unitType;
    private String unitKind;
    private String local_unit_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_choose_group_userlist);
        // fetcheIntent must run before getData, which needs token and project_group_id. bindViews
        // must also run before it, since the callback refreshes the adapter.
        fetcheIntent();
        bindViews();
        initData();
        getData();
    }

    private void getData() {
        String getUsersOfProjectGroup = ConstantUtils.getUsersOfProjectGroup;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Only project_group_id is sent as a filter, and narrowing to one unit happens on the
        // client after the response.
        params.addQueryStringParameter("project_group_id", project_group_id);
        Log.i("get111", project_group_id+"---"+level+"---"+unitKind+"---"+unitType+"__"+local_unit_id);
        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroup, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Log.i("getUsersOfProjectGroupF", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUsersOfProjectGroupS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200", and any other code shows the
                    // no-network state.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        UsersOfProjectGroupInfo usersOfProjectGroupInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                        if (usersOfProjectGroupInfo.users != null && usersOfProjectGroupInfo.users.size() > 0) {
                            // With local_unit_id set, users of that unit at any level are kept.
                            // Without it, every returned user is listed.
                            if (local_unit_id != null) {
                                for (int i = 0; i < usersOfProjectGroupInfo.users.size(); i++) {
                                    if (usersOfProjectGroupInfo.users.get(i).unit_id.equals(local_unit_id)) {
                                            users.add(usersOfProjectGroupInfo.users.get(i));       //只添加本单位 人员
                                    }
                                }
                            } else {
                                users.addAll(usersOfProjectGroupInfo.users);
                            }
                            userListAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initData() {
        setBaseTitle("人员列表");
        // The right title-bar button confirms the selection, which is handled in onRight1Click.
        setRight1Text("确定");
    }


    @Override
    public void onRight1Click() {
        // Collects checked users in list order. The result is RESULT_OK even when nothing is
        // checked, in which case the list is empty.
        super.onRight1Click();
        //选择的人员列表
        List<UsersOfProjectGroupInfo.UsersEntity> users_choose=new ArrayList<>();
        for(int i=0;i<users.size();i++){
            if(users.get(i).isChecked){
                users_choose.add(users.get(i));
            }
        }
        Intent intent=getIntent();
        // The list goes out as a Serializable extra, so the ArrayList and every UsersEntity in it
        // must serialize. The caller reads it back under "users".
        intent.putExtra("users",(Serializable) users_choose);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        lv_choose_group_userlist = (ListView) findViewById(R.id.lv_choose_group_userlist);
        userListAdapter = new MonthChoosePeopleActivity.UserListAdapter();
        lv_choose_group_userlist.setAdapter(userListAdapter);
    }

    private void fetcheIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        level = intent.getStringExtra("level");
        unitType = intent.getStringExtra("unitType");
        unitKind = intent.getStringExtra("unitKind");
        token = SpUtils.getInstance(context).get("token", null);
        local_unit_id = intent.getStringExtra("local_unit_id");
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Results are appended, so clearing first keeps a reload from showing rows twice.
        users.clear();
        getData();
    }

    //适配器
    class UserListAdapter extends BaseAdapter {

        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MonthChoosePeopleActivity.ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new MonthChoosePeopleActivity.ViewHolder();
                view = View.inflate(context, R.layout.item_choose_group_userlist, null);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                holder.iv_isChecked = (ImageView) view.findViewById(R.id.iv_isChecked);


                view.setTag(holder);
            } else {
                holder = (MonthChoosePeopleActivity.ViewHolder) convertView.getTag();
                view = convertView;
            }

            // The placeholders are set before display, and a null user_pic skips loading.
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            if (users.get(position).user_pic != null) {
                bitmapUtils.display(holder.civ_user_pic, users.get(position).user_pic);
            } else {
                holder.civ_user_pic.setImageResource(R.drawable.employee_avatar1);
            }

            holder.tv_name.setText(users.get(position).name);
            holder.tv_title.setText(users.get(position).title);
            holder.tv_unit_name.setText(users.get(position).unit_name);
            // The flag is stored on the entity, so it survives row recycling and is what
            // onRight1Click reads.
            holder.iv_isChecked.setSelected(users.get(position).isChecked);
            holder.iv_isChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection here is multiple. Each tap toggles only this row, and the choices
                    // are returned later by onRight1Click.
                    if(users.get(position).isChecked){
                        users.get(position).isChecked=false;
                    }else{
                        users.get(position).isChecked=true;
                    }
                    userListAdapter.notifyDataSetChanged();
                }
            });


            return view;
        }
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_unit_name;

        public ImageView iv_isChecked;

    }
}
