package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DepartmentListInfo;
import com.mellania.ejianli.bean.DepartmentListInfo.MsgEntity.DepartmentEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 班组成员界面
 *
 */
public class DepartmentListActivity extends BaseActivity {
    private MyGridView gview;
    private List<DepartmentEntity.PersonnelsEntity> data = new ArrayList<DepartmentEntity.PersonnelsEntity>();
    private DepartmentListAdapter departmentListAdapter;
    DepartmentEntity department;
    String manager;
    String personal_management_id;
    String user_id;
    private RelativeLayout rl_change_name;
    private RelativeLayout rl_set_manager;
    private ImageView iv_back;
    private Button btn_delete_group;
    private TextView tv_department_manager;
    private TextView tv_department_name;
    private String department_id;
    private String project_group_id;
    private BitmapUtils bitmapUtils;
    private TextView tv_title_personnel;
    private String unit_manager_id;
    private TextView tv_look_work;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_department_list, R.id.ll_personnel_title,R.id.tv_title_personnel);

        // fetchIntent runs first so user_id and unit_manager_id are set before initData compares
        // them. getData is asynchronous, so initData runs before any response arrives.
        fetchIntent();
        bindViews();
        getData();
        initData();
        bindListeners();
    }

    private void initData() {
        // Only the unit manager sees rename, set-manager and dissolve. The click handlers check
        // the same condition again.
        if (!user_id.equals(unit_manager_id)) {

            rl_set_manager.setVisibility(View.GONE);
            rl_change_name.setVisibility(View.GONE);
            btn_delete_group.setVisibility(View.GONE);


        }
    }

    /**
     * 解析数据
     */
    private void fetchIntent() {
        // 获取传递过来的参数
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        department_id = intent.getStringExtra("department_id");
        manager = intent.getStringExtra("manager");
        personal_management_id = intent.getStringExtra("personal_management_id");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        unit_manager_id = intent.getStringExtra("unit_manager_id");
    }

    private void bindViews() {
        rl_change_name = (RelativeLayout) findViewById(R.id.rl_change_name);
        rl_set_manager = (RelativeLayout) findViewById(R.id.rl_set_manager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_personnel = (TextView) findViewById(R.id.tv_title_personnel);
        tv_department_manager = (TextView) findViewById(R.id.tv_department_manager);
        tv_department_name = (TextView) findViewById(R.id.tv_department_name);
        gview = (MyGridView) findViewById(R.id.gview);
        btn_delete_group = (Button) findViewById(R.id.btn_delete_group);
        tv_look_work = (TextView) findViewById(R.id.tv_look_work);
    }

    private void bindListeners() {
        rl_change_name.setOnClickListener(this);
        rl_set_manager.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_delete_group.setOnClickListener(this);
        tv_look_work.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_change_name:
                if (unit_manager_id.equals(user_id)) {
                    Intent intent = new Intent(this, ChangeDepartmentActivity.class);
                    intent.putExtra("department_id", department_id);
                    // Every result from this screen, whatever its codes, reloads the members in
                    // onActivityResult.
                    startActivityForResult(intent, 10001);
                } else {
                    ToastUtils.shortgmsg(context, "没有权限");
                }

                break;
            case R.id.rl_set_manager:
                if (unit_manager_id.equals(user_id)) {
                    Intent intent = new Intent(this, AddDepartmentActivity.class);
                    intent.putExtra("department_id", department_id);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("from", "manager");
                    startActivityForResult(intent, 10001);
                } else {
                    ToastUtils.shortgmsg(context, "没有权限");
                }


                break;
            case R.id.iv_back:

                // The back button returns result code 10002 with an empty Intent.
                setResult(10002, new Intent());
                finish();
                break;
            case R.id.btn_delete_group:
                if (unit_manager_id.equals(user_id)) {
                    Util.showDialog(context, "确定要解散部门么？", "确定", "取消", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDepartment();
                        }
                    }, null);
                } else {
                    ToastUtils.shortgmsg(context, "没有权限");
                }

                break;
            case R.id.tv_look_work:
                Intent it = new Intent(context, CheckOnWorkQueryActivity.class);
                it.putExtra("department_id", department_id);
                startActivity(it);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getData appends with addAll, so the list is cleared first or every member would appear
        // twice.
        this.data.clear();
        getData();

    }

    private void deleteDepartment() {
        loadStart();
        String access_token = SpUtils.getInstance(context).get("token", null);

        String url = ConstantUtils.deleteDepartment + "/" + department_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", access_token);
        utils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();


            }

            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "解散部门成功");
                        // On success the screen closes without setting a result.
                        finish();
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
     * 获取数据
     */
    private void getData() {
        loadStart();
        String access_token = SpUtils.getInstance(context).get("token", null);

        String url = ConstantUtils.getDepartment + "/" + department_id;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", access_token);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("msg", responseInfo.result.toString());


                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        // The whole response is parsed here, not only the "msg" value.
                        DepartmentListInfo departmentListInfo = JsonUtils.ToGson(responseInfo.result, DepartmentListInfo.class);
                        department = departmentListInfo.getMsg().getDepartment();

                        tv_department_name.setText(department.getDepartment_name());
                        tv_department_manager.setText(department.getManager_name());

                        // The title reads "name(N人)" with the personnel count from the response.
                        tv_title_personnel.setText(department.getDepartment_name() + "(" + department.getPersonnel_number() + "人)");


                        List<DepartmentEntity.PersonnelsEntity> temp_data = department.getPersonnels();
                        if (temp_data != null && temp_data.size() > 0) {
                            loadSuccess();
                            // Only the department manager gets "look work". This is manager_id
                            // from the response, not unit_manager_id. String.valueOf lets a
                            // non-string id compare as text with the stored user_id.
                            if ((String.valueOf(department.getManager_id())).equals(user_id)) {
                                tv_look_work.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE keeps the entry's space in the layout.
                                tv_look_work.setVisibility(View.INVISIBLE);
                            }

                            data.addAll(temp_data);
                        }
                        // A new adapter is set on every successful load; an empty department
                        // still gets the grid, so the add tile is shown.
                        departmentListAdapter = new DepartmentListAdapter();
                        gview.setAdapter(departmentListAdapter);


                    } else {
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
        getData();
    }

    class DepartmentListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Two extra cells follow the members. With 3 members there are 5 cells: 0 to 2 are
            // members, 3 is delete and 4 is add.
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
            ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_department_list, null);
                holder.user_pic = (ImageView) convertView.findViewById(R.id.user_pic);
                holder.name = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The last cell is add and the one before it is delete. Both are shown only to the
            // department manager.
            if (position == data.size() + 1) {
                if ((String.valueOf(department.getManager_id())).equals(user_id)) {
                    holder.user_pic.setVisibility(View.VISIBLE);

                } else {
                    holder.user_pic.setVisibility(View.GONE);
                }
                holder.user_pic.setBackground(getResources().getDrawable(
                        R.drawable.addgroupfriend));
                holder.user_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Permission is checked again when the cell is clicked.
                        if ((String.valueOf(department.getManager_id())).equals(user_id)) {
                            Intent intent = new Intent(DepartmentListActivity.this, CheckDepartmentActivity.class);
                            intent.putExtra("department_id", department_id);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("from", "add");
                            // The member list goes to the next screen as a serializable extra.
                            intent.putExtra("listobj", (Serializable) data);
                            startActivityForResult(intent, 10001);
                        } else {
                            ToastUtils.shortgmsg(context, "没有权限");
                        }

                    }
                });
            } else if (position == data.size()) {

                if ((String.valueOf(department.getManager_id())).equals(user_id)) {
                    holder.user_pic.setVisibility(View.VISIBLE);

                } else {
                    holder.user_pic.setVisibility(View.GONE);
                }
                holder.user_pic.setBackground(getResources().getDrawable(
                        R.drawable.delete));
                holder.user_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ((String.valueOf(department.getManager_id())).equals(user_id)) {
                            Intent intent = new Intent(DepartmentListActivity.this, CheckDepartmentActivity.class);
                            intent.putExtra("department_id", department_id);
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("from", "delete");
                            intent.putExtra("listobj", (Serializable) data);
                            startActivityForResult(intent, 10001);
                        } else {
                            ToastUtils.shortgmsg(context, "没有权限");
                        }


                    }
                });
            } else {

                // A failed image load shows the notpivture drawable.
                bitmapUtils = new BitmapUtils(getApplicationContext());
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
                bitmapUtils.display(holder.user_pic, data.get(position).getUser_pic());
                holder.name.setText(data.get(position).getName());
                // A no-op listener replaces any add or delete handler left on a recycled cell.
                holder.user_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

            }


            return convertView;
        }
    }

    /**
     * One holder per cell keeps the findViewById lookups from repeating on reuse.
     */
    static class ViewHolder {
        public ImageView user_pic;
        public TextView name;


    }


}
