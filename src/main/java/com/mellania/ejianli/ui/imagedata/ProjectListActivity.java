package com.mellania.ejianli.ui.imagedata;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetProjects;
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

import org.json.JSONObject;

public class ProjectListActivity extends BaseActivity {

    private ListView lv_project;

    private List<GetProjects.ProjectInfo> projects = new ArrayList<GetProjects.ProjectInfo>();

    private ProjectAdapter projectAdapter;

    private String project_group_id;

    private boolean is_danxuan = false;// 是否是单选，默认是多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_project_list_ranqi);
        fetchIntent();
        bindViews();
        initData();
        bindListener();
        getData();

    }

    private void bindListener() {
        lv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select mode clears every flag and then marks the tapped row. Multi-select
                // toggles only the tapped row. Flags live on the ProjectInfo objects, so they
                // survive row recycling.
                if (is_danxuan) {
                    for (int i = 0; i < projects.size(); i++) {
                        projects.get(i).ischecked = false;
                    }
                    projects.get(position).ischecked = true;
                } else {
                    projects.get(position).ischecked = !projects.get(position).ischecked;
                }

                // projectAdapter stays null until a load returns at least one project.
                if (projectAdapter != null) {
                    projectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<GetProjects.ProjectInfo> projects_ischeck = new ArrayList<>();
        // The intent that started this activity is reused as the result, so the caller's extras
        // come back with "projects" added. A result is sent only when at least one project is
        // checked. Otherwise a toast is shown and the screen stays open.
        Intent intent = getIntent();
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).ischecked) {
                projects_ischeck.add(projects.get(i));
            }
        }
        UtilLog.e("tag", JsonUtils.toJSonStr(projects_ischeck));
        if (projects_ischeck.size() > 0) {
            intent.putExtra("projects", (Serializable) projects_ischeck);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.shortgmsg(context, "选中数据不能为空");
        }
    }


    private void getData() {
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils hu = new HttpUtils();
        String url = ConstantUtils.getRanqiProjects;
        params.addQueryStringParameter("project_group_id", project_group_id);
        // status "-1" is sent on every request along with the stored group id.
        params.addQueryStringParameter("status", "-1");
        hu.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "网络连接异常，请检查网络连接");
                Log.e("tag", "" + s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                String data = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(data);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    Log.e("tag", "" + responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        GetProjects getProjects = JsonUtils.ToGson(msg, GetProjects.class);
                        if (getProjects.projects != null && getProjects.projects.size() > 0) {
                            // The list reference is replaced and a new adapter is attached.
                            // ProjectAdapter reads the outer projects field, so it always shows
                            // the current list. Selections made before a reload are not carried
                            // over.
                            projects = getProjects.projects;
                            projectAdapter = new ProjectAdapter();
                            lv_project.setAdapter(projectAdapter);
                        } else {
                            loadNoData();
                        }

                    } else {
                        // Both a non-200 errcode and an empty project list end in the no-data
                        // state.
                        loadNoData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initData() {
        setRight1Text("确定");
        setBaseTitle("选择单位工程");
    }

    private void bindViews() {
        lv_project = (ListView) findViewById(R.id.lv_project);
    }

    private void fetchIntent() {
        // The group id is read from stored preferences rather than the intent. is_danxuan defaults
        // to false, which means multi-select.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        is_danxuan = getIntent().getBooleanExtra("is_danxuan", false);

    }

    private class ProjectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener relies on position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_projects, null);
                holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
                holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_project_name.setText(projects.get(position).name);
            if (projects.get(position).ischecked) {
                // Selected state is set in both branches so a recycled row never keeps the
                // previous row's check mark.
                holder.iv_checked.setSelected(true);
            } else {
                holder.iv_checked.setSelected(false);
            }

            return convertView;
        }

    }

    static class ViewHolder {
        public TextView tv_project_name;
        public ImageView iv_checked;
    }
}
