package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.KaoQinEmployeesBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 部门员工列表
 */
public class DoorEmployeesActivity extends BaseActivity {
    private ListView listview;
    private ImageView iv_back;
    private DoorAdapter doorAdapter;
    private String search;
    private String project_group_id;
    private String from;
    private String start;
    private String end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_door_employees, R.id.ll_personnel_title, R.id.tv_title_personnel);
        bindViews();
        fetchIntent();
        bindListener();
        // The search key comes from the intent, so fetchIntent must run first; the key may be
        // null.
        getKaoQinEmployees(search);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (ListView) findViewById(R.id.listview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        from = intent.getStringExtra("from");
        search = intent.getStringExtra("search");
        start = intent.getStringExtra("start");
        end = intent.getStringExtra("end");
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Queries employees of project_group_id matching key. The list is only replaced when the
     * response holds at least one employee, so an empty result keeps whatever was shown.
     */
    private void getKaoQinEmployees(final String key) {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getKaoQinEmployees;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("key", key);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String errorMsg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("assigntask", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String status = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.d("123456789", msg);
                    // errcode is compared as the string "200"; other codes show the no-network
                    // state.
                    if (status.equals("200")) {
                        // The msg string is parsed a second time into the employee bean.
                        KaoQinEmployeesBean kaoQinEmployeesBean = JsonUtils.ToGson(msg, KaoQinEmployeesBean.class);
                        List<KaoQinEmployeesBean.EmployeesBean> employees = kaoQinEmployeesBean.getEmployees();
                        if (employees != null && employees.size() > 0) {
                            doorAdapter = new DoorAdapter(DoorEmployeesActivity.this, employees);
                            listview.setAdapter(doorAdapter);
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
     * Lists employees by department name and employee name. A row tap opens the detail page for
     * that employee with the start and end received by this activity.
     */
    private class DoorAdapter extends BaseAdapter {
        private List<KaoQinEmployeesBean.EmployeesBean> items;
        private Activity activity;

        public DoorAdapter(Activity act, List<KaoQinEmployeesBean.EmployeesBean> items) {
            this.activity = act;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0, so ids cannot tell rows apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolders holder = null;
            View inflate = null;
            // Recycled rows reuse the holder kept in the view tag instead of finding the views
            // again.
            if (convertView == null) {
                holder = new ViewHolders();
                inflate = View.inflate(activity, R.layout.item_door_list, null);
                holder.tv_department_name = (TextView) inflate.findViewById(R.id.tv_department_name);
                holder.tv_department_num = (TextView) inflate.findViewById(R.id.tv_department_num);
                holder.to_detail = (LinearLayout) inflate.findViewById(R.id.to_detail);
                inflate.setTag(holder);
            } else {
                inflate = convertView;
                holder = (ViewHolders) inflate.getTag();
            }
            holder.tv_department_name.setText(items.get(position).getDeptName());
            holder.tv_department_num.setText(items.get(position).getEmployeeName());
            // The listener is set on every bind so it captures this row's position, not the one
            // the recycled view was first made for.
            holder.to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DoorEmployeesActivity.this, DoorWebDepartmentActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("start", start);
                    intent.putExtra("end", end);
                    // from is always "person" here, whatever this activity received as from.
                    intent.putExtra("from", "person");
                    // EmployeeID is passed as a string.
                    intent.putExtra("EmployeeID", items.get(position).getEmployeeID() + "");
                    startActivityForResult(intent, 10001);
                }
            });
            return inflate;
        }
    }

    /**
     * Caches a row's views; stored as that row view's tag.
     */
    public static class ViewHolders {
        public TextView tv_department_name;
        public TextView tv_department_num;
        public LinearLayout to_detail;
    }
}
