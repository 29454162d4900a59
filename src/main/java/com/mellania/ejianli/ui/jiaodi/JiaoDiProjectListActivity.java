package com.mellania.ejianli.ui.jiaodi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DiscloseProjects;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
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

/**
 * Lists the projects of the stored project group. Tapping a row with status "0" or "1" opens
 * JiaoDiAddProActivity with that project's disclose_id, name and project_id.
 */
public class JiaoDiProjectListActivity extends BaseActivity {
    private XListView xlv_project;
    private List<DiscloseProjects.Project> projects = new ArrayList<DiscloseProjects.Project>();
    private ProjectAdatper projectAdatper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        // bindViews must run before initData and binListener, which both use xlv_project. getData
        // runs last.
        fetchIntent();
        bindViews();
        initData();
        binListener();
        getData();
    }

    private void binListener() {
        xlv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (1 <= position && position <= projects.size()) {
                    // Row position 3 maps to projects[2]. Rows with any status other than "0" or
                    // "1" do nothing on tap.
                    if ("0".equals(projects.get(position - 1).status)) {
                        Intent intent = new Intent(context, JiaoDiAddProActivity.class);
                        intent.putExtra("disclose_id", projects.get(position - 1).disclose_id);
                        intent.putExtra("name", projects.get(position - 1).name);
                        intent.putExtra("project_id", projects.get(position - 1).project_id);
                        startActivity(intent);
                    } else if ("1".equals(projects.get(position - 1).status)) {
                        Intent intent = new Intent(context, JiaoDiAddProActivity.class);
                        intent.putExtra("disclose_id", projects.get(position - 1).disclose_id);
                        intent.putExtra("name", projects.get(position - 1).name);
                        intent.putExtra("project_id", projects.get(position - 1).project_id);
                        startActivity(intent);
                    }
                }
            }
        });
        // Only pull-to-refresh is enabled (see initData), so onLoadMore is left empty and every
        // refresh reloads the whole list.
        xlv_project.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initData() {
        setBaseTitle("单位工程列表");
        xlv_project.setPullLoadEnable(false);
        xlv_project.setPullRefreshEnable(true);
    }

    private void bindViews() {
        xlv_project = (XListView) findViewById(R.id.xlv_base);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData() {
        // The stored token is sent unchanged as the Authorization header.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        // For example, project_group_id "12" gives discloseProjects + "/12". An empty id leaves a
        // trailing slash.
        String mUrl = ConstantUtils.discloseProjects + "/" + projectGroupId;
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonobj = new JSONObject(responseInfo.result);
                    // errcode arrives as a string and is parsed to an int below. Only 200 counts
                    // as success.
                    String errcode = jsonobj.getString("errcode");
                    String result = jsonobj.getString("msg");
                    UtilLog.e("tag", "unJiaodi onSuccess" + Integer.parseInt(errcode));
                    if (Integer.parseInt(errcode) == 200) {
                        UtilLog.e("tag", responseInfo.result);
                        // The DiscloseProjects payload is read from the "msg" field, not from the
                        // top-level object.
                        DiscloseProjects discloseProjects = JsonUtils.ToGson(result, DiscloseProjects.class);
                        if (discloseProjects.projects != null && discloseProjects.projects.size() > 0) {
                            // The field is replaced and a new adapter is set. ProjectAdatper reads
                            // the outer projects field on every call.
                            projects = discloseProjects.projects;
                            projectAdatper = new ProjectAdatper();
                            xlv_project.setAdapter(projectAdatper);
                        } else {
                            // A null or empty project list shows the no-data state instead of the
                            // list.
                            loadNoData();
                        }
                    } else {
                        // Any errcode other than 200 shows the no-network state, the same as a
                        // transport failure.
                        loadNonet();
                    }
                    xlv_project.stopLoadMore();
                    xlv_project.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "onFailue");
                error.printStackTrace();
                loadNonet();
                xlv_project.stopLoadMore();
                xlv_project.stopRefresh();
            }
        });
    }

    private void fetchIntent() {

    }

    /**
     * Reads the activity's projects field directly, so it always reflects the list assigned last.
     */
    private class ProjectAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int i) {
            return projects.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // A new row stores its ViewHolder in the tag, and recycled rows read it back. This
            // keeps findViewById to one call per inflated row.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_project_jiaodi, null);
                viewHolder.tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
                viewHolder.tv_project_status = (TextView) view.findViewById(R.id.tv_project_status);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_project_name.setText(projects.get(position).name);
            if ("0".equals(projects.get(position).status)) {
                viewHolder.tv_project_status.setText("未交底");
                viewHolder.tv_project_status.setTextColor(getResources().getColor(R.color.weiyanshou));
            } else if ("1".equals(projects.get(position).status)) {
                viewHolder.tv_project_status.setText("已完成");
                viewHolder.tv_project_status.setTextColor(getResources().getColor(R.color.yiwancheng));
            } else {
                // Any status other than "0" or "1" shows blank status text.
                viewHolder.tv_project_status.setText("");
            }
            return view;
        }
    }

    static class ViewHolder {
        public TextView tv_project_name;
        public TextView tv_project_status;
    }
}
