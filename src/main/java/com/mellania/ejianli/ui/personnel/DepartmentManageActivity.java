package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.app.Dialog;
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
import com.mellania.ejianli.bean.GetAttendaceUnitDepartment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.XListView;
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

public class DepartmentManageActivity extends BaseActivity {


    private ImageView iv_back;
    private RelativeLayout rl_change_name;
    private RelativeLayout rl_more;
    private List<GetAttendaceUnitDepartment.DepartmentBean> departments = new ArrayList<GetAttendaceUnitDepartment.DepartmentBean>();
    private XListView xlv_department;
    private DepartmentAdapter departmentAdapter;
    private String project_group_id;
    String manager;
    String personal_management_id;
    private String unit_manager_id;
    private String level;
    private String unit_type;
    private String unit_id;
    private String token;
    String user_id;
    private ImageView iv_right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_department_main, R.id.ll_personnel_title, R.id.tv_title_personnel);
        bindViews();
        bindListeners();
        // Must run before setRightTextAndListener and getData, which read the ids, token and level
        // loaded here.
        fetchIntent();
        // Runs after bindListeners, so the click listener set here replaces the one bound to
        // rl_more there.
        setRightTextAndListener();
        getData();
    }

    private void fetchIntent() {
        Intent mIntent = getIntent();
	
	project_group_id = mIntent.getStringExtra("project_group_id");
        manager = mIntent.getStringExtra("manager");
        personal_management_id = mIntent.getStringExtra("personal_management_id");
        unit_manager_id = mIntent.getStringExtra("unit_manager_id");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        level = SpUtils.getInstance(context).get("level", null);
        unit_type = SpUtils.getInstance(context).get("unit_type", null);

    }

    /**
     * Picks the right-hand title button. The unit manager, or level "1"/"2" when no
     * unit_manager_id was passed, gets the action menu; everyone else gets a screen to view the
     * unit manager. It is called again after a returned result, so it must stay safe to repeat.
     */
    private void setRightTextAndListener() {
        // A passed unit_manager_id takes precedence; level is only consulted when it is null or
        // empty.
        if (!StringUtil.isNullOrEmpty(unit_manager_id)) {
            if (unit_manager_id.equals(user_id)) {//对应的单位负责人
                iv_right.setImageResource(R.drawable.more_white);
                rl_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showChoosePW();
                    }
                });
            } else {//普通员工
                iv_right.setImageResource(R.drawable.design_manager_white);

                rl_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                CheckUnitManagerDesActivity.class);
                        startActivity(intent);
                    }
                });
            }
        } else {
            if ("1".equals(level) || "2".equals(level)) {//对应的单位负责人
                iv_right.setImageResource(R.drawable.more_white);

                rl_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showChoosePW();
                    }
                });
            } else {//普通员工

                iv_right.setImageResource(R.drawable.design_manager_white);
                rl_more.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,
                                CheckUnitManagerDesActivity.class);
                        startActivity(intent);
                    }
                });

            }
        }
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_change_name = (RelativeLayout) findViewById(R.id.rl_change_name);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        xlv_department = (XListView) findViewById(R.id.xlv_department);
	iv_right= (ImageView) findViewById(R.id.iv_right);
	
	// The department list is loaded once in full, so pull-to-refresh and load-more are both turned
	// off.
	xlv_department.setPullLoadEnable(false);
        xlv_department.setPullRefreshEnable(false);
        departmentAdapter = new DepartmentAdapter();
        xlv_department.setAdapter(departmentAdapter);
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        // Only a placeholder: onClick has no case for rl_more, and setRightTextAndListener
        // replaces this listener.
        rl_more.setOnClickListener(this);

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
     * Loads every department of project_group_id, authorised by the stored token, behind a
     * blocking progress dialog.
     */
    private void getData() {
        String url = ConstantUtils.getAttendaceUnitDepartments;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpUtils http = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                // Shows the no-network state; onReloadClick retries through getData.
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("msg", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject dataJson = new JSONObject(responseInfo.result);
                    String errcode = dataJson.getString("errcode");
                    String msg = dataJson.getString("msg");
                    // Only errcode "200" changes the list; any other code leaves the previous rows
                    // shown.
                    if (errcode.equals("200")) {
                        GetAttendaceUnitDepartment attendaceUnitDepartment = JsonUtils.ToGson(msg, GetAttendaceUnitDepartment.class);
                        if (attendaceUnitDepartment.departments != null && attendaceUnitDepartment.departments.size() > 0) {
                            // Swapping the list reference is enough because the adapter always
                            // reads the departments field rather than a copy.
                            departments = attendaceUnitDepartment.departments;
                            departmentAdapter.notifyDataSetChanged();
                        } else {
                            // An empty or missing department array clears old rows so stale
                            // departments do not remain after a refresh.
                            departments.clear();
                            departmentAdapter.notifyDataSetChanged();
                            ToastUtils.shortgmsg(context, "没有相关部门");
                        }


                    } else {
                        dialog.dismiss();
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
     * Builds the manager's popup menu. titles, icons and listeners are matched by index, so an
     * entry must be added to all three lists in the same order.
     */
    private void showChoosePW() {
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        titles.add("新建部门");
        icons.add(R.drawable.add_change_task);
        titles.add("移交权限");
        icons.add(R.drawable.change_people);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DepartmentManageActivity.this, NewDepartmentActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("manager", manager);
                intent.putExtra("personal_management_id", personal_management_id);
                // Uses the same request code as the other launches, so onActivityResult treats
                // every returned result the same way.
                startActivityForResult(intent, 10001);

            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DepartmentManageActivity.this, SuperManagerActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("manager", manager);
                intent.putExtra("personal_management_id", personal_management_id);
                startActivityForResult(intent, 10001);
            }
        });

        BasePopWindow pw = new BasePopWindow(context, titles, icons, listeners, 3, 0, 0);

        pw.setTextColor(getResources().getColor(R.color.white));
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        pw.showPopupWindow(rl_more);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list after any returned screen, whether it was confirmed or cancelled.
        getData();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001) {
                // A returned "manager" extra becomes the new unit manager; the button is then
                // rebuilt so a user who handed over the role loses the menu.
                unit_manager_id = data.getStringExtra("manager");
                setRightTextAndListener();
            }

        }
    }

    /**
     * Reads departments on every call, so it always reflects the latest list reference set in
     * getData.
     */
    class DepartmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return departments.size();
        }

        @Override
        public Object getItem(int position) {
            return departments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: views are looked up once per inflated row and cached in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_department_manage, null);
                holder.department_tv_1 = (TextView) convertView.findViewById(R.id.department_tv_1);
                holder.department_tv_2 = (TextView) convertView.findViewById(R.id.department_tv_2);
                holder.department_tv_3 = (TextView) convertView.findViewById(R.id.department_tv_3);
                holder.rl_to_list = (RelativeLayout) convertView.findViewById(R.id.rl_to_list);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            //赋值
            holder.department_tv_1.setText(departments.get(position).department_name);
            holder.department_tv_2.setText(departments.get(position).manager_name);
            // Appends the person-count suffix, e.g. 5 becomes "5人".
            holder.department_tv_3.setText(departments.get(position).personnel_number + "人");
	    
            // Rebound on every getView because a recycled row may now show a different position;
            // the click reads departments at click time.
            holder.rl_to_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(DepartmentManageActivity.this, DepartmentListActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("department_name", departments.get(position).department_name);
                    intent.putExtra("personnel_number", String.valueOf(departments.get(position).personnel_number));
                    intent.putExtra("department_id", String.valueOf(departments.get(position).department_id));
                    intent.putExtra("manager_name", String.valueOf(departments.get(position).manager_name));
                    intent.putExtra("department_id", String.valueOf(departments.get(position).department_id));
		
		    intent.putExtra("manager", manager);
                    intent.putExtra("personal_management_id", personal_management_id);
                    intent.putExtra("unit_manager_id", unit_manager_id);
                    startActivityForResult(intent, 10001);

                }
            });

            return convertView;
        }
    }

    /**
     * Static so that it holds no reference to the activity.
     */
    static class ViewHolder {
        public TextView department_tv_1;
        public TextView department_tv_2;
        public TextView department_tv_3;
        public RelativeLayout rl_to_list;
    }
}
