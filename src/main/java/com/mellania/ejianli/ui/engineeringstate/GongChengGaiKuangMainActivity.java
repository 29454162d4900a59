package com.mellania.ejianli.ui.engineeringstate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Lists the projects of the current project group. Each row can expand to show its detail fields.
 */
public class GongChengGaiKuangMainActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult. The list is reloaded only when this code returns
     * RESULT_OK.
     */
    private int ADD_GONGCHENG = 1;
    private ProgressBar pb;
    private MyAdapter myAdapter;
    /**
     * The adapter is built on this same list instance. Fill it in place and call
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<GongCheng.ProjectsBean> gongchengList = new ArrayList<>();

    private ListView lv;
    private GongCheng gongCheng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        bindViews();
        getData();
    }
    private void bindViews() {
        setBaseTitle("工程状态");

        lv = (ListView) findViewById(R.id.lv_base_listview);
        pb = (ProgressBar) findViewById(R.id.pb_base_listview);

        myAdapter = new MyAdapter(context, this.gongchengList);
        lv.setAdapter(myAdapter);
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        // The token and project_group_id both come from SpUtils. A missing group id is sent as an
        // empty query value.
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils http = new HttpUtils();
        String projectId = SpUtils.getInstance(getApplicationContext()).getString("project_group_id", "");
        UtilLog.e("tag", "projectId" + projectId);
        params.addQueryStringParameter("project_group_id", "" + projectId);

        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRanqiProjects, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    // Response envelope: errcode "200" means success, and msg carries the JSON
                    // body that is parsed into GongCheng. Any other code shows the no-network
                    // state. Parse exceptions are only printed.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        gongCheng = JsonUtils.ToGson(msg, GongCheng.class);
                        // A null or empty projects list shows the no-data state.
                        if (gongCheng.projects != null && gongCheng.projects.size() > 0) {
                            gongchengList.addAll(gongCheng.projects);
                            myAdapter.notifyDataSetChanged();
                        }else {
                            loadNoData();
                        }
                    } else {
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
        // Both the request code and RESULT_OK must match before the data is fetched again.
        if (resultCode == RESULT_OK && requestCode == ADD_GONGCHENG) {
            getData();
        }

    }

    private class MyAdapter extends BaseListAdapter<GongCheng.ProjectsBean> {

        public MyAdapter(Context context, List<GongCheng.ProjectsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_engineering_state_list, null);
                holder = new ViewHolder();
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                holder.ll_line_name = (LinearLayout) convertView.findViewById(R.id.ll_line_name);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_Zhongya = (TextView) convertView.findViewById(R.id.tv_zhongya);
                holder.tv_Fajing = (TextView) convertView.findViewById(R.id.tv_fajing);
                holder.tv_Chuanyue = (TextView) convertView.findViewById(R.id.tv_chuanyue);
                holder.tv_Guabiao = (TextView) convertView.findViewById(R.id.tv_guabiao);
                holder.tv_Shebei = (TextView) convertView.findViewById(R.id.tv_shebei);
                holder.iv_switch_open = (ImageView) convertView.findViewById(R.id.iv_switch_open);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Kept final so the click listener below toggles this row's own bean.
            final GongCheng.ProjectsBean project = list.get(position);
            // Every field follows the same rule. An empty or null value hides the view with
            // INVISIBLE, which keeps column spacing. Because the view is hidden, text left over
            // from a recycled row is never shown.
            if (!StringUtil.isNullOrEmpty(project.name)) {
                holder.tv_name.setText(project.name + "");
                holder.tv_name.setVisibility(View.VISIBLE);
            } else {
                holder.tv_name.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isNullOrEmpty(project.medium_pressure)) {
                holder.tv_Zhongya.setText(project.medium_pressure + "");
                holder.tv_Zhongya.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Zhongya.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isNullOrEmpty(project.valve_well)) {
                holder.tv_Fajing.setText(project.valve_well + "");
                holder.tv_Fajing.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Fajing.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isNullOrEmpty(project.crossing)) {
                holder.tv_Chuanyue.setText(project.crossing + "");
                holder.tv_Chuanyue.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Chuanyue.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isNullOrEmpty(project.pocket_watch)) {
                holder.tv_Guabiao.setText(project.pocket_watch + "");
                holder.tv_Guabiao.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Guabiao.setVisibility(View.INVISIBLE);
            }
            if (!StringUtil.isNullOrEmpty(project.pressure_regulating)) {
                holder.tv_Shebei.setText(project.pressure_regulating + "");
                holder.tv_Shebei.setVisibility(View.VISIBLE);
            } else {
                holder.tv_Shebei.setVisibility(View.INVISIBLE);
            }

            // Expanded state is stored on the bean rather than the view, so it survives view
            // recycling. The arrow image follows the same flag.
            if (project.isOpen) {
                holder.ll_content.setVisibility(View.VISIBLE);
                holder.iv_switch_open.setImageResource(R.drawable.arrow_up_red);
            } else {
                holder.ll_content.setVisibility(View.GONE);
                holder.iv_switch_open.setImageResource(R.drawable.arrow_down_red);
            }

            // The listener is set on every bind, so a recycled row always toggles the project it
            // currently shows.
            holder.ll_line_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flip the flag, then rebind all rows so the content visibility and the arrow
                    // update.
                    project.isOpen = !project.isOpen;
                    myAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout ll_content, ll_line_name;
            TextView tv_name, tv_Zhongya, tv_Fajing,
                    tv_Chuanyue, tv_Guabiao, tv_Shebei;
            private ImageView iv_switch_open;
        }
    }

    private void addMember(List<Integer> organisers, List<Integer> members) {
        pb.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils http = new HttpUtils();
        String projectId = SpUtils.getInstance(context).getString("project_group_id", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_group_id", projectId);
        map.put("organisers", organisers);
        map.put("members", members);
        Gson json = new Gson();
        try {
            params.setBodyEntity(new StringEntity(json.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.POST, ConstantUtils.addActualMeasureMembers, params, new RequestCallBack<String>() {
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
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();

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

    /**
     * Gson model for the msg body. Field names must match the JSON keys.
     */
    public class GongCheng {
        public List<ProjectsBean> projects;

        public class ProjectsBean {
            public String name;
            public String project_id;
            public String medium_pressure;
            public String valve_well;
            public String crossing;
            public String pocket_watch;
            public String pressure_regulating;
            /**
             * Client-only UI state, not part of the response. false means the row is collapsed.
             */
            public boolean isOpen = false;
        }
    }
}
