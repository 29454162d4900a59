package com.mellania.ejianli.ui.yanshou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Lets the user pick a unit project from the stored project group. Tapping a row returns
 * project_id and project_name to the caller with RESULT_OK.
 */
public class MyProjectsListActivity extends BaseActivity {
    private MyAdapter myAdapter;
    private int ADD_GONGCHENG = 1;
    private ListView lv;
    private ProgressBar pb;
    private String user_type_id;
    private GongCheng gongCheng;
    private List<GongCheng.ProjectsBean> gongchengList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        bindViews();
        getData();

    }


    private void bindViews() {
        setBaseTitle("单位工程");
        lv = (ListView) findViewById(R.id.lv_base_listview);
        pb = (ProgressBar) findViewById(R.id.pb_base_listview);
        myAdapter = new MyAdapter(context, gongchengList);
        lv.setAdapter(myAdapter);
    }

    private void getData() {

        loadStart();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", (String) null));
        HttpUtils httpUtils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(getApplicationContext()).getString("project_group_id", "");
        // The project group id is appended as a path segment. If nothing is stored, the URL ends
        // in "/".
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.acceptanceProject + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        gongCheng = JsonUtils.ToGson(msg, GongCheng.class);
                        // A null or empty projects list shows the no-data state instead of an
                        // empty list.
                        if (gongCheng.projects != null && gongCheng.projects.size() > 0) {
                            // Rows are appended to gongchengList, the same list instance myAdapter
                            // reads. Nothing in getData clears it first.
                            gongchengList.addAll(gongCheng.projects);
                            myAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // Any errcode other than "200" is shown as the no-network state, and msg
                        // is not displayed.
                        loadNonet();
                    }
                } catch (Exception e) {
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

    @Override
    public void onRight1Click() {
        super.onRight1Click();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refetch happens only for ADD_GONGCHENG with RESULT_OK. Other results leave the list as
        // it is.
        if (resultCode == RESULT_OK && requestCode == ADD_GONGCHENG) {
            getData();
        }
    }

    /**
     * Posts a JSON body with project_group_id, organisers and members. Gson writes both lists as
     * JSON arrays. On errcode "200" this screen finishes with RESULT_OK.
     */
    private void addMember(List<Integer> leader_id, List<Integer> user_ids) {
        pb.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", (String) null);

        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_group_id", project_group_id);
        map.put("organisers", leader_id);
        map.put("members", user_ids);
        Gson gs = new Gson();
        try {
            // The body is encoded as UTF-8 so Chinese text survives. If building the entity
            // throws, the request is still sent without a body.
            StringEntity entity = new StringEntity(gs.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addActualMeasureMembers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                pb.setVisibility(View.GONE);
                Toast.makeText(context, "请求失败，请检查网络是否连接", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                pb.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
                        // RESULT_OK is set here with no data intent, unlike the row-click path.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private class MyAdapter extends BaseListAdapter<GongCheng.ProjectsBean> {
        public MyAdapter(Context context, List<GongCheng.ProjectsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_mygongcheng_list, null);
                mHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                mHolder.ll_line_name = (LinearLayout) convertView.findViewById(R.id.ll_line_name);
                mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // project is final so the click listener below captures this row's item.
            final GongCheng.ProjectsBean project = list.get(position);
            if (!StringUtil.isNullOrEmpty(project.name)) {
                mHolder.tv_name.setText("" + project.name);
                mHolder.tv_name.setVisibility(View.VISIBLE);
            } else {
                // An empty name only hides the text. The row can still be clicked and returns an
                // empty or null name.
                mHolder.tv_name.setVisibility(View.INVISIBLE);
            }
            // The listener sits on ll_line_name rather than the whole row. It is reattached on
            // every getView, so a recycled view always returns its current project.
            mHolder.ll_line_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reuses the launching intent, so the caller gets back its original
                    // extras plus project_id and project_name.
                    Intent intent = getIntent();
                    intent.putExtra("project_id", project.project_id);
                    intent.putExtra("project_name", project.name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout ll_content;
            LinearLayout ll_line_name;
            TextView tv_name;

        }
    }

    /**
     * Gson target for msg. Only project_id and name are read on this screen. isOpen stays false
     * unless the JSON supplies it.
     */
    public class GongCheng {
        public List<ProjectsBean> projects;

        public class ProjectsBean {
            public String project_id;
            public String name;
            public String pocket_watch;
            public String crossing;
            public String pressure_regulating;
            public String valve_well;
            public String medium_pressure;
            public boolean isOpen = false;
        }
    }
}
