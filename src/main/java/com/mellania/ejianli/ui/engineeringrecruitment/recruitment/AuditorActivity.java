package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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
 * Lets the user pick one person from a unit, given by the "unit_id" extra. Users load in pages of
 * pageSize from getUsersOfUnits, and the choice goes back to the caller as the activity result.
 */
public class AuditorActivity extends BaseActivity {


    private String unit_id;
    private GetUsersOfUnit getUsersOfUnit;
    private XListView xlv_people;
    private UnitPeopleAdapter unitPeopleAdapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<GetUsersOfUnit.UserInfo> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        unit_id = intent.getStringExtra("unit_id");

    }

    private void initDatas() {
        xlv_people.setPullRefreshEnable(true);
        xlv_people.setPullLoadEnable(true);
        setBaseTitle("选择人员");
    }


    private void bindListener() {
        xlv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller always receives a list holding exactly one user under the "users"
                // extra.
                List<GetUsersOfUnit.UserInfo> list = new ArrayList<>();

                // position is offset by one because of the list header
                GetUsersOfUnit.UserInfo userInfo = getUsersOfUnit.new UserInfo();
                userInfo.name = users.get(position - 1).name;
                userInfo.user_id = users.get(position - 1).user_id;
                userInfo.user_pic = users.get(position - 1).user_pic;
                userInfo.title = users.get(position - 1).title;

                list.add(userInfo);
                // Reusing the launching intent means its own extras, such as "unit_id", travel
                // back with the result too.
                Intent intent = getIntent();
                intent.putExtra("users", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        xlv_people.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // totalRecorder is the server's total count. Another page is requested only while
                // fewer users than that are loaded; otherwise the footer is told loading has
                // finished.
                if (getUsersOfUnit != null && getUsersOfUnit.totalRecorder > users.size()) {
                    pageIndex = users.size() + 1;
                    getDatas();
                } else {
                    xlv_people.setPullLoadFinish();
                }
            }
        });
    }

    private void getDatas() {
        SpUtils instance = SpUtils.getInstance(context);
        String token = instance.get("token", null);
        String parseUrl = ConstantUtils.getUsersOfUnits;
        // Unless pageIndex is 1 (first load or refresh), the page to request is derived from how
        // many users are already loaded. For example, 0 users gives page 1, 20 gives page
        // 2, and 25 gives page 2 again.
        if (pageIndex != 1) {
            pageIndex = users.size() / pageSize + 1;
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The session token saved in SpUtils authorizes the request.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, parseUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Both indicators are stopped because a failure can follow either a
                // pull-to-refresh or a load-more.
                loadNonet();
                xlv_people.stopLoadMore();
                xlv_people.stopRefresh();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag", info.result);
                xlv_people.stopRefresh();
                xlv_people.stopLoadMore();
                try {


                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode arrives as a string and "200" marks success. msg then holds the JSON
                    // body that is parsed into GetUsersOfUnit.
                    if (errcode.equals("200")) {
                        getUsersOfUnit = JsonUtils.ToGson(msg, GetUsersOfUnit.class);
                        if (getUsersOfUnit.users != null && getUsersOfUnit.users.size() > 0) {
                            // The first page replaces the list and installs a fresh adapter; later
                            // pages append and only notify.
                            if (pageIndex == 1) {
                                users = getUsersOfUnit.users;
                                unitPeopleAdapter = new UnitPeopleAdapter();
                                xlv_people.setAdapter(unitPeopleAdapter);
                            } else {

                                users.addAll(getUsersOfUnit.users);
                                unitPeopleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or unsuccessful later page keeps the rows already shown.
                            // Only an empty first page switches to the no-data view.
                            if (pageIndex == 1) {
                                loadNoData();
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNoData();
                        }
                    }

                    xlv_people.stopLoadMore();
                    xlv_people.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void bindViews() {
        xlv_people = (XListView) findViewById(R.id.xlv_base);
    }

    public class UnitPeopleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads the activity's users field directly, so it follows the list even
            // after the first page replaces it.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_company_project, null);
                holder.iv_icon = (ImageView) view.findViewById(R.id.iv_project_icon);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_project_name);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_project_area);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // A failed avatar download falls back to employee_avatar1.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_icon, users.get(position).user_pic);
            holder.tv_name.setText(users.get(position).name);
            holder.tv_title.setText("职务:" + users.get(position).title);
            return view;
        }

        class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_name;
            public TextView tv_title;
        }
    }
}
