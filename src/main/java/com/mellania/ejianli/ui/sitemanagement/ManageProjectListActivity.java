package com.mellania.ejianli.ui.sitemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MyProjects;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Lists the projects of the project group stored in preferences. Tapping one opens
 * TemplateListActivity for a result, passing along scene_task_id and bao_id when this screen
 * received them.
 */
public class ManageProjectListActivity extends BaseActivity {
    private RelativeLayout rl_content;
    private XListView xlv_project;
    private String token;
    private List<MyProjects.MyProject> projects = new ArrayList<MyProjects.MyProject>();
    private VillageAdapter villageAdapter;
    private String project_group_id;// 传递参数
    private String scene_task_id;// 从计划表单进来的
    private String bao_id;// 从问题上报进来的标识
    private static final int ADDTEM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        // Order matters: getData needs token and project_group_id from fetchIntent and xlv_project
        // from bindViews, and initData also needs xlv_project.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDTEM:
                    // A returned id replaces the field, so later taps forward it to
                    // TemplateListActivity.
                    scene_task_id = data.getStringExtra("scene_task_id");
                    if (scene_task_id != null) {// 追加成功
                        Intent intent = getIntent();
                        // Puts the id on this screen's own launch intent and sets it as the
                        // result, so the caller receives it whenever this screen finishes, with
                        // all original extras kept.
                        intent.putExtra("scene_task_id", scene_task_id);
                        setResult(RESULT_OK, intent);
                    }

                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        String url = ConstantUtils.getMyProjects;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("status", "-1");
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result
                            .toString());
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as a string, and msg holds the JSON payload only on
                    // "200"; otherwise it is shown to the user as text.
                    if (errcode.equals("200")) {
                        MyProjects p = JsonUtils.ToGson(msg, MyProjects.class);
                        // Replaces the whole list; the adapter reads the field on every call, so a
                        // fresh adapter is attached.
                        projects = p.projects;
                        if (projects == null || projects.size() == 0) {
                            // The adapter is still attached when the list is empty; getCount then
                            // reports 0.
                            loadNoData();
                        }
                        villageAdapter = new VillageAdapter();
                        xlv_project.setAdapter(villageAdapter);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.imgmsg(context, "请检查网络", false);

            }
        });
    }

    private class VillageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // p.projects can be null when the payload has no projects.
            return projects == null ? 0 : projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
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
                convertView = View.inflate(context, R.layout.item_villages,
                        null);
                viewHolder.tv_village_name = (TextView) convertView
                        .findViewById(R.id.tv_village_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_village_name.setText(projects.get(position).name);
            return convertView;
        }
    }

    private void initData() {
        setBaseTitle("单位工程列表");
        xlv_project.setDivider(null);
        xlv_project.setPullLoadEnable(false);
        xlv_project.setPullRefreshEnable(false);
    }

    private void bindListener() {
        xlv_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context,
                        TemplateListActivity.class);
                // The click position is used one lower than the adapter index in getView, so
                // position 1 opens projects.get(0).
                intent.putExtra("project_id", projects.get(position - 1).project_id);
                intent.putExtra("project_name", projects.get(position - 1).name);
                if (scene_task_id != null) {
                    intent.putExtra("scene_task_id", scene_task_id);
                }
                if (bao_id != null) {
                    intent.putExtra("bao_id", bao_id);
                }

                startActivityForResult(intent, ADDTEM);
            }
        });

    }

    private void bindViews() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        xlv_project = (XListView) findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        // Both values come from preferences and stay null if never saved; the request is then sent
        // with null values.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id",
                null);
        scene_task_id = getIntent().getStringExtra("scene_task_id");
        bao_id = getIntent().getStringExtra("bao_id");
    }

    static class ViewHolder {
        public TextView tv_village_name;
    }

}
