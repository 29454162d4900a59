package com.mellania.ejianli.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetTaskProjects;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists the projects of the group stored under "project_group_id" and returns the tapped entry to
 * the caller through setResult with the extras "id", "name" and "isProject".
 */
public class GetTaskProjectsActivity extends BaseActivity {

    private ListView lv;

    /**
     * When true, a header row for the project group itself is added above the project rows,
     * shifting every row position by one.
     */
    private boolean isExistProject = false;
    private GetTaskProjects getTaskProjects;
    private List<GetTaskProjects.Project> projects;
    private TextView tv_project_name;
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        // fetchIntent must run before initDatas, because the header is added only when
        // isExistProject is set. bindViews must run before both bindListeners and initDatas, since
        // they use lv. The header is in place before getData sets the adapter.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();

    }

    /**
     * Stays 0 when the intent carries no "pageType" extra.
     */
    private int pageType = 0;

    private void fetchIntent() {
        Intent i = getIntent();
        isExistProject = i.getBooleanExtra("isExistProject", false);
        pageType = i.getIntExtra("pageType", pageType);
    }

    private void initDatas() {
        setBaseTitle("选择楼");
        if (isExistProject) {
            View headView = LayoutInflater.from(context).inflate(R.layout.item_notice_project, null);
            tv_project_name = (TextView) headView.findViewById(R.id.tv_base_iv_and_tv);
            tv_count = (TextView) headView.findViewById(R.id.tv_count);
            ImageView iv_left = (ImageView) headView.findViewById(R.id.iv_base_iv_and_tv);
            iv_left.setBackgroundResource(R.drawable.lou_xm);
            lv.addHeaderView(headView);
        }

    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void bindListeners() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isExistProject) {
                    // position 0 is the project group header
                    if (position == 0) {
                        Intent intent = new Intent();
                        // A header tap returns the group's id with isProject true, so the caller
                        // can tell a whole group from a single project.
                        intent.putExtra("id", getTaskProjects.pg.project_group_id);
                        intent.putExtra("name", getTaskProjects.pg.name);
                        intent.putExtra("isProject", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // The header takes list position 0, so every project row sits one position
                        // later than its list index; for example, position 3 maps to
                        // projects.get(2).
                        GetTaskProjects.Project project = projects.get(position - 1);
                        Intent intent = new Intent();
                        intent.putExtra("name", project.name);
                        intent.putExtra("id", project.project_id);
                        intent.putExtra("isProject", false);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    GetTaskProjects.Project project = projects.get(position);
                    // Only pageType 0 returns the tapped project to the caller.
                    if (pageType == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("name", project.name);
                        intent.putExtra("id", project.project_id);
                        intent.putExtra("isProject", false);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }

            }
        });
    }


    private void getData() {

        loadStart();
        RequestParams params = new RequestParams();
        SpUtils instance = SpUtils.getInstance(getApplicationContext());
        params.addHeader("Authorization", instance.get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        // Sends an empty string when no group id is stored.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("task_belong", "0");
        params.addQueryStringParameter("project_group_id", project_group_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTaskProjects, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                loadSuccess();
                UtilLog.e("tag", result.result.toString());
                JSONObject s;
                try {
                    s = new JSONObject(result.result);
                    String errcode = s.getString("errcode");
                    String msg = s.getString("msg");
                    if (errcode.equals("200")) {
                        getTaskProjects = JsonUtils.ToGson(msg, GetTaskProjects.class);
                        // A missing or empty project list shows the no-data state and sets no
                        // adapter.
                        if (getTaskProjects.projects != null && getTaskProjects.projects.size() > 0) {
                            projects = getTaskProjects.projects;
                            if (isExistProject) {
                                tv_project_name.setText(getTaskProjects.pg.name);
                                // pg.count arrives as a string and is parsed. Values of 99 or more
                                // show "99+": "150" shows "99+", and "42" shows "42".
                                if(Integer.parseInt(getTaskProjects.pg.count)>= 99){
                                    tv_count.setText("99+");
                                }else{
                                    tv_count.setText(getTaskProjects.pg.count);
                                }
                            }
                            MyAdapter myAdapter = new MyAdapter(context, projects);
                            lv.setAdapter(myAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }


    private class MyAdapter extends BaseListAdapter<GetTaskProjects.Project> {

        public MyAdapter(Context context, List<GetTaskProjects.Project> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_notice_project, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv.setBackgroundResource(R.drawable.lt2);
            GetTaskProjects.Project temp = list.get(position);
            holder.tv.setText(temp.name);
            // Views are recycled, so every branch sets both the text and the visibility. A count
            // of 99 or more reads "99+", and a count of 0 hides the badge.
            if(temp.count >= 99){
                holder.tv_count.setText("99+");
                holder.tv_count.setVisibility(View.VISIBLE);
            }
            else if(temp.count == 0){
                holder.tv_count.setText("");
                holder.tv_count.setVisibility(View.GONE);

            }
            else{
                holder.tv_count.setText(temp.count + "");
                holder.tv_count.setVisibility(View.VISIBLE);

            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tv;
            TextView tv_count;
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload repeats the whole request, including the loading state.
        getData();
    }
}
