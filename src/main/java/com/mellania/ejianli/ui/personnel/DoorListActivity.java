package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.mellania.ejianli.utils.ToastUtils;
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
 * Shows the attendance members of one project group in a grid, followed by a delete tile and an
 * add tile. The manager's name is shown above the grid.
 */
public class DoorListActivity extends BaseActivity {
    private MyGridView gview;
    private BitmapUtils bitmapUtils;
    private DepartmentListAdapter departmentListAdapter;
    private String project_group_id;
    private TextView tv_department_name;
    private TextView tv_department_manager;
    private String department_id;
    private RelativeLayout rl_set_manager;
    private ImageView iv_back;
    String personal_management_id;
    private TextView tv_title_personnel;
    private int kq_auth = 2;//2为无权限
    String manager;
    String user_id;
    List<KaoQinMembersBean.MsgBean.MembersBean> membersBeanList;
    /**
     * Backing list for the grid. getKaoQinMembers appends to it, so it must be emptied before each
     * reload.
     */
    private List<KaoQinMembersBean.MsgBean.MembersBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_door_list, R.id.ll_personnel_title, R.id.tv_title_personnel);
        // fetchIntent must run before getKaoQinMembers, because the request URL is built from
        // project_group_id.
        fetchIntent();
        // Views are bound before the request starts, because its callback writes to
        // tv_department_manager and gview.
        bindViews();
        getKaoQinMembers();
        bindListeners();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        department_id = intent.getStringExtra("department_id");
        manager = intent.getStringExtra("manager");
        personal_management_id = intent.getStringExtra("personal_management_id");
        kq_auth = intent.getIntExtra("kq_auth", 2);
        user_id = SpUtils.getInstance(context).getString("user_id", "");

    }

    private void bindViews() {
        rl_set_manager = (RelativeLayout) findViewById(R.id.rl_set_manager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_personnel = (TextView) findViewById(R.id.tv_title_personnel);
        tv_department_manager = (TextView) findViewById(R.id.tv_department_manager);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        gview = (MyGridView) findViewById(R.id.gview);

    }

    private void bindListeners() {
        rl_set_manager.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back://返回上一页
                finish();
                setResult(10002, new Intent());
                break;
            case R.id.rl_set_manager:
                // Only kq_auth 2 is refused here. Any other value, including one passed in the
                // intent, opens the manager picker.
                if (kq_auth == 2) {
                    ToastUtils.shortgmsg(context, "无权限修改");
                    return;
                }
                Intent intent = new Intent(this, DoorManagerActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                // membersBeanList stays null until the first successful load, and it is passed on
                // as it is.
                intent.putExtra("listobj", (Serializable) membersBeanList);
                startActivityForResult(intent, 10001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The this prefix is required because the parameter named data shadows the field. Clearing
        // first keeps the reload from adding the same members twice. This runs for any request or
        // result code, including a cancelled child screen.
        this.data.clear();
        getKaoQinMembers();
    }

    private void getKaoQinMembers() {
        loadStart();

        String token = SpUtils.getInstance(context).get("token", null);
        // The URL is the endpoint, then "/", then project_group_id.
        String url = ConstantUtils.getKaoQinMembers+"/"+project_group_id;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("assigntask", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.d("123456789", msg);
                    if (errcode.equals("200")) {
                        KaoQinMembersBean kaoQinMembersBean = JsonUtils.ToGson(responseInfo.result, KaoQinMembersBean.class);
                        membersBeanList = kaoQinMembersBean.getMsg().getMembers();
                        // The manager name is set before the empty check, so it is shown even when
                        // the group has no members.
                        tv_department_manager.setText(kaoQinMembersBean.getMsg().getManager().getName());
                        if (membersBeanList == null || membersBeanList.size() <= 0) {
                            // An empty group still gets the grid, so the add tile is shown.
                            departmentListAdapter = new DepartmentListAdapter();
                            gview.setAdapter(departmentListAdapter);
                            return;
                        }
                        loadSuccess();
                        data.addAll(membersBeanList);
                        departmentListAdapter = new DepartmentListAdapter();
                        gview.setAdapter(departmentListAdapter);
                    } else {
                        // A non-200 errcode is shown the same way as a network failure.
                        loadNonet();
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
        getKaoQinMembers();
    }

    /**
     * Positions 0 to N-1 are members, N is the delete tile and N+1 is the add tile. With 3 members
     * getCount returns 5, position 3 deletes and position 4 adds.
     */
    class DepartmentListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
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
            // Both tiles open DoorAddMembersActivity with the full list. Only the "from" extra
            // differs, and both use request code 10001, so onActivityResult reloads afterwards.
            if (position == data.size() + 1) {
                viewHolder.user_pic.setBackground(getResources().getDrawable(R.drawable.addgroupfriend));
                viewHolder.user_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DoorListActivity.this, DoorAddMembersActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("from", "add");
                        intent.putExtra("listobj", (Serializable) data);
                        startActivityForResult(intent, 10001);
                    }
                });
            } else if (position == data.size()) {
                viewHolder.user_pic.setBackground(getResources().getDrawable(R.drawable.delete));
                viewHolder.user_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DoorListActivity.this, DoorAddMembersActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("from", "delete");
                        intent.putExtra("listobj", (Serializable) data);
                        startActivityForResult(intent, 10001);
                    }
                });
            } else {
                // A new BitmapUtils is built for every member cell and stored in the field.
                bitmapUtils = new BitmapUtils(getApplicationContext());
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
                bitmapUtils.display(viewHolder.user_pic, data.get(position).getUser_pic());
                viewHolder.name.setText(data.get(position).getName());
                // The no-op listener replaces any add or delete listener left on a recycled view.
                viewHolder.user_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView name;
        public ImageView user_pic;
    }
}
