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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//项目选择-用户列表
public class MonthChooseGroupUserListActivity extends BaseActivity {


    private ListView lv_choose_group_userlist;
    private UserListAdapter userListAdapter;
    private List<UsersOfProjectGroupInfo.UsersEntity> users = new ArrayList<>();
    private String token;
    private String project_group_id;
    private String level;
    private String unitType;
    private String unitKind;
    private String local_unit_id;
    private int isV2=0;//判断是否需要与新的接口交互
    private String unit_type="";
    private String unit_ids="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_choose_group_userlist);
        // The request reads token, project_group_id and isV2, so the intent must be read first.
        // bindViews must also run before getData, because the response callback calls
        // notifyDataSetChanged on the adapter.
        fetcheIntent();
        bindViews();
        initData();
        getData();
    }

    private void getData() {
        // Only 0 selects the first endpoint and any other value goes to netTwo. unit_type and
        // unit_ids are read from the intent only when isV2 is exactly 1.
        if(isV2==0){
            netOne();
        }else{
            netTwo();
        }
    }

    private void netTwo() {
        String getUsersOfProjectGroupV2 = ConstantUtils.getUsersOfProjectGroupV2;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        //单位类型
        if(unit_type!=null && !unit_type.isEmpty()){
            params.addQueryStringParameter("unit_type", unit_type);
        }
        //单位ID
        if(unit_ids!=null && !unit_ids.isEmpty()){
            params.addQueryStringParameter("unit_ids", unit_ids);
        }

        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroupV2, params, new RequestCallBack<String>() {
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
                    // errcode is read as a string and compared with "200". Any other code shows
                    // the no-network state rather than an error message.
                    if (errcode.equals("200")) {
                        loadSuccess();
                        UsersOfProjectGroupInfo usersOfProjectGroupInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                        // A null or empty user list shows the no-data state and leaves the adapter
                        // unchanged.
                        if (usersOfProjectGroupInfo.users != null && usersOfProjectGroupInfo.users.size() > 0) {
                            // With local_unit_id set, only users of that unit whose level is "1"
                            // are kept. Without it, every returned user is shown. Using "1".equals
                            // keeps a null level from throwing.
                            if (local_unit_id != null) {
                                for (int i = 0; i < usersOfProjectGroupInfo.users.size(); i++) {
                                    if (usersOfProjectGroupInfo.users.get(i).unit_id.equals(local_unit_id)) {
                                        if("1".equals(usersOfProjectGroupInfo.users.get(i).level)){
                                            users.add(usersOfProjectGroupInfo.users.get(i));       //只添加本单位一级人员
                                        }
                                    }
                                }
                            } else {
                                users.addAll(usersOfProjectGroupInfo.users);
                            }
                            // Results are appended to users rather than replacing it, which is why
                            // onReloadClick clears the list before fetching again.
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

    private void netOne() {
        String getUsersOfProjectGroup = ConstantUtils.getUsersOfProjectGroup;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Each optional filter is added only when the intent supplied it, while project_group_id
        // is sent unconditionally.
        if(level!=null){
            params.addQueryStringParameter("level", level );
        }
        if(unitKind!=null){
            params.addQueryStringParameter("unitKind", unitKind);
        }
        if(unitType!=null){
            params.addQueryStringParameter("unitType", unitType);
        }
        Log.i("URL", project_group_id+"   "+level+"   "+unitKind+"   "+unitType+"   "+local_unit_id);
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
                    if (errcode.equals("200")) {
                        loadSuccess();
                        UsersOfProjectGroupInfo usersOfProjectGroupInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
                        if (usersOfProjectGroupInfo.users != null && usersOfProjectGroupInfo.users.size() > 0) {
                            if (local_unit_id != null) {
                                for (int i = 0; i < usersOfProjectGroupInfo.users.size(); i++) {
                                    if (usersOfProjectGroupInfo.users.get(i).unit_id.equals(local_unit_id)) {
                                        if("1".equals(usersOfProjectGroupInfo.users.get(i).level)){
                                            users.add(usersOfProjectGroupInfo.users.get(i));       //只添加本单位一级人员
                                        }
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
    }

    private void bindViews() {
        lv_choose_group_userlist = (ListView) findViewById(R.id.lv_choose_group_userlist);
        userListAdapter = new UserListAdapter();
        lv_choose_group_userlist.setAdapter(userListAdapter);
    }

    private void fetcheIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        level = intent.getStringExtra("level");
        unitType = intent.getStringExtra("unitType");
        unitKind = intent.getStringExtra("unitKind");
        // The token comes from shared preferences, falls back to null, and goes into the
        // Authorization header as is.
        token = SpUtils.getInstance(context).get("token", null);
        local_unit_id = intent.getStringExtra("local_unit_id");
        // When the extra is absent, isV2 defaults to 0, which selects the first endpoint.
        isV2 = intent.getIntExtra("isV2", 0);
        if(isV2==1){
            unit_type=intent.getStringExtra("unit_type");
            unit_ids=intent.getStringExtra("unit_ids");
        }
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clearing first keeps a reload from duplicating rows, since both request paths append to
        // users.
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
            // Every row reports id 0, so rows are addressed by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_choose_group_userlist, null);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                holder.iv_isChecked = (ImageView) view.findViewById(R.id.iv_isChecked);


                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // The loading and failure placeholders are set before display. A row with a null
            // user_pic skips the load entirely.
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
            // The check state lives on the entity, not the row view, so it follows the data when
            // rows are recycled.
            holder.iv_isChecked.setSelected(users.get(position).isChecked);
            holder.iv_isChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection here is single. Every flag is cleared before the tapped row is
                    // marked, and the result is returned at once.
                    for (int i = 0; i < users.size(); i++) {
                        users.get(i).isChecked = false;
                    }
                    users.get(position).isChecked = true;
                    userListAdapter.notifyDataSetChanged();
                    // The chosen user goes back on the launching intent under the to_user_ keys,
                    // and the caller reads them from the RESULT_OK result.
                    Intent intent = getIntent();
                    intent.putExtra("to_user_id", users.get(position).user_id);
                    intent.putExtra("to_user_name", users.get(position).name);
                    intent.putExtra("to_user_post", users.get(position).title);
                    intent.putExtra("to_user_unit_id", users.get(position).unit_id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


            return view;
        }
    }

    /**
     * Holds a row's views in its tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_unit_name;

        public ImageView iv_isChecked;

    }
}
