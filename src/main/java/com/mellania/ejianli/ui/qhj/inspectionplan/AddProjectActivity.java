package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.ProjectListBean;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for ticking one or more projects. It hands the whole list, each entry carrying its
 * isCheck flag, back to the caller as the "projectList" extra with result code 2.
 */
public class AddProjectActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.activity_change_project)
    LinearLayout activityChangeProject;

    /**
     * fetchIntent replaces this with the "projectList" extra, which is null when the caller sent
     * none. onCreate checks for null before use.
     */
    private List<ProjectListBean.ProjectBean> projectList = new ArrayList<ProjectListBean.ProjectBean> ();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_project,R.id.ll_top,R.id.list_view);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        // A non-empty list from the caller is shown as it is, keeping its earlier ticks. Otherwise
        // the list comes from the server.
        if (projectList != null && projectList.size()>0){
            ProjectAdapter projectAdapter = new ProjectAdapter();
            listView.setAdapter(projectAdapter);
        }else{
            getData();
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        projectList = (List<ProjectListBean.ProjectBean>) intent.getSerializableExtra("projectList");
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the bean flag and the row icon together. getView reads the same flag when a
                // row is rebound, so a tick survives scrolling.
                ImageView ivIsCheck = (ImageView) view.findViewById(R.id.iv_is_check);
                if (projectList.get(position).isCheck){
                    projectList.get(position).isCheck = false;
                    ivIsCheck.setBackgroundResource(R.drawable.qh_project_no_select);
                }else{
                    projectList.get(position).isCheck = true;
                    ivIsCheck.setBackgroundResource(R.drawable.qh_project_is_select);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                // Results are sent only when at least one project is ticked. The full list goes
                // back, unticked entries included, so the caller has to filter by isCheck.
                for (int i = 0; i < projectList.size(); i++){
                    if (projectList.get(i).isCheck){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("projectList",(Serializable)projectList);
                        // The result rides on the launching intent, so any extras the caller put
                        // there come back as well.
                        getIntent().putExtras(bundle);
                        // The caller must test for result code 2 to pick up the list.
                        setResult(2,getIntent());// 结果码
                        finish();
                        return;
                    }
                }
                ToastUtils.shortgmsg(AddProjectActivity.this,"请选择项目");
                break;
        }
    }

    private class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projectList.size();
        }

        @Override
        public Object getItem(int position) {
            return projectList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is kept in the view tag so recycled rows skip the findViewById calls.
            ViewHolder viewHolder = null;
            View view = convertView;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.qhj_item_register_project, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.iv_is_check = (ImageView) view.findViewById(R.id.iv_is_check);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_name.setText(projectList.get(position).name);
            // Both branches set the icon because a recycled view may still show the previous row's
            // state.
            if(projectList.get(position).isCheck){
                viewHolder.iv_is_check.setBackgroundResource(R.drawable.qh_project_is_select);
            }else{
                viewHolder.iv_is_check.setBackgroundResource(R.drawable.qh_project_no_select);
            }
            return view;
        }
    }

    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_is_check;
    }

    /**
     * 获取数据（一页显示全部）
     */
    private void getData() {
        // A single request with pageIndex 1 and pageSize 100, so at most 100 projects are listed.
        // No further pages are fetched.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.inProjectUrl;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "100");
        final HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result + "");

                        // The loading state ends as soon as any response arrives, before errcode
                        // is checked.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                ProjectListBean projectListBean = JsonUtils.ToGson(msg, ProjectListBean.class);
                                // Ticks coming from the server are cleared so that nothing starts
                                // out selected.
                                if (projectListBean.groups != null && projectListBean.groups.size()>0) {
                                    for (int i = 0; i < projectListBean.groups.size(); i++){
                                        projectListBean.groups.get(i).isCheck = false;
                                    }
                                    // The finish button is shown only when there is a list to
                                    // choose from. Every empty or failed path hides it.
                                    tvFinish.setVisibility(View.VISIBLE);
                                    projectList = projectListBean.groups;
                                    ProjectAdapter projectAdapter = new ProjectAdapter();
                                    listView.setAdapter(projectAdapter);
                                } else {
                                    tvFinish.setVisibility(View.GONE);
                                    ToastUtils.shortgmsg(AddProjectActivity.this, "未找到相关项目!");
                                }
                            } else {
                                tvFinish.setVisibility(View.GONE);
                                ToastUtils.shortgmsg(AddProjectActivity.this, "未找到相关项目!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", s + "");
                        // The no-network state offers reload, which leads to onReloadClick.
                        loadNonet();
                        tvFinish.setVisibility(View.GONE);
                        ToastUtils.shortgmsg(AddProjectActivity.this, "请检查网络状态!");
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
