package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.KaoQinMembersBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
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

/**
 * Member management for one project group. It shows a grid of members followed by a delete tile
 * and an add tile. Changes are made in other screens, and the list is reloaded on return.
 */
public class AllbDoorListActivity extends BaseActivity {
    private MyGridView gview;
    private List<KaoQinMembersBean.MsgBean.MembersBean> data = new ArrayList<>();
    private DepartmentListAdapter departmentListAdapter;
    private TextView tv_name;// 组名
    private ImageView iv_right_2;
    private TextView tv_department_manager;// 部门经理

    private RelativeLayout rl_set_manager;// 设置部门经理

    List<KaoQinMembersBean.MsgBean.MembersBean> membersBeanList;

    private String project_group_id;
    String user_id;
    private String department_id;

    String manager;
    private TextView tv_department_name;
    String personal_management_id;

    private int yth_auth;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_allb_door_list);
        fetchIntent();
        bindViews();
        getKaoQinMembers();
        bindListeners();
        setBaseTitle("人员管理");
    }

    /**
     * 获取数据
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        department_id = intent.getStringExtra("department_id");
        manager = intent.getStringExtra("manager");
        personal_management_id = intent.getStringExtra("personal_management_id");
        // Defaults to 0. Only 3 allows opening the manager settings screen.
        yth_auth = intent.getIntExtra("yth_auth", 0);
        user_id = SpUtils.getInstance(context).getString("user_id", "");
    }

    /**
     * 绑定id
     */
    private void bindViews() {
        rl_set_manager = (RelativeLayout) findViewById(R.id.rl_set_manager);
        tv_department_manager = (TextView) findViewById(R.id.tv_department_manager);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_right_2 = (ImageView) findViewById(R.id.iv_right_2);
        gview = (MyGridView) findViewById(R.id.gview);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        rl_set_manager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_set_manager:
                if (yth_auth == 3) {
                    Intent intent = new Intent(AllbDoorListActivity.this, AllbDoorManagerActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    // membersBeanList is null until the first successful member fetch.
                    intent.putExtra("listobj", (Serializable) membersBeanList);
                    startActivityForResult(intent, 10001);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs for every result code, including a cancel. The list is cleared first because
        // the fetch appends with addAll; without the clear, members would be listed twice.
        this.data.clear();
        getKaoQinMembers();
    }

    /**
     * 请求成员
     */
    private void getKaoQinMembers() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getYthMembers + "/" + project_group_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before parsing, so the loading state ends even if the body is not valid
                // JSON.
                loadSuccess();
                UtilLog.e("getYthMembers", responseInfo.result.toString());
                JSONObject jb;
                try {
                    jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    jb.getString("msg");
                    if (errcode.equals("200")) {
                        KaoQinMembersBean kaoQinMembersBean = JsonUtils.ToGson(responseInfo.result, KaoQinMembersBean.class);
                        membersBeanList = kaoQinMembersBean.getMsg().getMembers();

                        // This assumes every "200" response carries msg and a manager entry.
                        tv_department_manager.setText(kaoQinMembersBean.getMsg().getManager().getName());
                        // An empty member list still gets an adapter, so the delete and add tiles
                        // appear.
                        if (membersBeanList != null && membersBeanList.size() > 0) {
                            loadSuccess();
                            data.addAll(membersBeanList);
                            departmentListAdapter = new DepartmentListAdapter();
                            gview.setAdapter(departmentListAdapter);

                        } else {
                            departmentListAdapter = new DepartmentListAdapter();
                            gview.setAdapter(departmentListAdapter);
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

    /**
     * 重新加载
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getKaoQinMembers();
    }

    class DepartmentListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Two extra cells follow the members. For example, 3 members give 5 cells: 0–2 are
            // members, 3 is delete, 4 is add.
            return data == null ? 1 : data.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_department_list, null);
                viewHolder.user_pic = (ImageView) convertView.findViewById(R.id.user_pic);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The last cell, at data.size() + 1, is the add tile. The add and delete tiles both
            // open AllbDoorAddMembersActivity and are told apart by the "from" extra.
            if (position == data.size() + 1) {
                viewHolder.user_pic.setBackground(getResources().getDrawable(R.drawable.addgroupfriend));
                viewHolder.user_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllbDoorListActivity.this, AllbDoorAddMembersActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("from", "add");
                        intent.putExtra("listobj", (Serializable) data);
                        startActivityForResult(intent, 10001);
                    }
                });
            } else if (position == data.size()) {
                // The cell directly after the members is the delete tile.
                viewHolder.user_pic.setBackground(getResources().getDrawable(R.drawable.delete));
                viewHolder.user_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllbDoorListActivity.this, AllbDoorAddMembersActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("from", "delete");
                        intent.putExtra("listobj", (Serializable) data);
                        startActivityForResult(intent, 10001);
                    }
                });
            } else {
                // Member cell. A failed image load shows notpivture instead.
                bitmapUtils = new BitmapUtils(getApplicationContext());
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
                bitmapUtils.display(viewHolder.user_pic, data.get(position).getUser_pic());
                viewHolder.name.setText(data.get(position).getName());
                // This replaces any add or delete listener left on a recycled view, so tapping a
                // member does nothing.
                viewHolder.user_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Static, so it keeps no reference to the activity.
     */
    static class ViewHolder {
        public TextView name;

        public ImageView user_pic;
    }

}
