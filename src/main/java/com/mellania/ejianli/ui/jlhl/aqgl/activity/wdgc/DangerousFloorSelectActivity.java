package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DangerProjectBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 危大工程楼层
 */

public class DangerousFloorSelectActivity extends BaseActivity {
    private ListView lv;
    private ImageView iv_back;
    private RelativeLayout rl_select_all;
    private ImageView iv_select;//全选
    private List<DangerProjectBean.FloorBean> projects = new ArrayList<>();
    /**
     * "1" when every row is selected, "0" otherwise. It starts as null, which the select-all
     * button treats like "0".
     */
    private String isSelectAll;//是否全选
    private TextView tv_reserve;//保存
    private MyAdapter adapter;

    /**
     * true opens the list read-only: no save button, no select-all row and no per-row checkboxes.
     */
    private boolean look;
    private String project_group_id, project_group_name, dangerous_task_node_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_dangerous_floor_select, R.id.rl_top, R.id.lv_base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        getData();
        if (look) {//look等于true查看  false编辑
            tv_reserve.setVisibility(View.GONE);
            rl_select_all.setVisibility(View.GONE);
        } else {
            tv_reserve.setVisibility(View.VISIBLE);
            rl_select_all.setVisibility(View.VISIBLE);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        dangerous_task_node_id = intent.getStringExtra("dangerous_task_node_id");
        look = intent.getBooleanExtra("look", false);
        project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        project_group_name = SpUtils.getInstance(getApplicationContext()).get("project_group_name", null);
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        rl_select_all = (RelativeLayout) findViewById(R.id.rl_select_all);
        iv_select = (ImageView) findViewById(R.id.iv_select);
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's checkbox is flipped together with its bean, so a single tap
                // needs no adapter refresh.
                ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                DangerProjectBean.FloorBean projectTypeBean = projects.get(position);
                if (projectTypeBean.isSelect) {
                    projectTypeBean.isSelect = false;
                    iv_select.setSelected(false);
                } else {
                    projectTypeBean.isSelect = true;
                    iv_select.setSelected(true);
                }

                // The header checkbox is re-synced after every single-row tap.
                isOrNoSelectAll();
            }
        });

        tv_reserve.setOnClickListener(this);
        iv_select.setOnClickListener(this);
    }

    /**
     * 判断是否全选了
     */
    private void isOrNoSelectAll() {
        // Stops at the first unselected row. An empty list counts as all selected.
        for (int i = 0; i < projects.size(); i++) {
            if (!projects.get(i).isSelect) {
                isSelectAll = "0";
                iv_select.setSelected(false);
                return;
            }
        }
        isSelectAll = "1";
        iv_select.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_select:
                // The whole list is inverted based on the flag before it flips. If every row was
                // selected, all are cleared; any other state, including null, selects all.
                for (int i = 0; i < projects.size(); i++) {
                    if ("1".equals(isSelectAll)) {//全部选中了，反选
                        projects.get(i).isSelect = false;
                        iv_select.setSelected(false);
                    } else {
                        projects.get(i).isSelect = true;
                        iv_select.setSelected(true);
                    }
                }

                if ("1".equals(isSelectAll)) {
                    isSelectAll = "0";
                } else {
                    isSelectAll = "1";
                }

                // adapter stays null until the first successful load with rows, but the flags on
                // projects still change.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_reserve:
                // Saving before any rows have loaded does nothing and keeps the screen open.
                if (projects == null || projects.size() <= 0) {
                    return;
                }
                ArrayList<Integer> viewList = new ArrayList<Integer>();
                for (int i = 0; i < projects.size(); i++) {
                    if (projects.get(i).isSelect) {
                        // project_id must be a decimal integer string, or parseInt throws
                        // NumberFormatException.
                        viewList.add(Integer.parseInt(projects.get(i).project_id));
                    }
                }
                // The launching intent is reused as the result, so its extras, such as
                // dangerous_task_node_id and look, come back with it.
                Intent intent = getIntent();
                // With nothing selected the result is still RESULT_OK but has no project_ids
                // extra, so the caller must read a missing extra as an empty selection.
                if (viewList.size() > 0) {
                    intent.putIntegerArrayListExtra("project_ids", viewList);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void getData() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String unit_id = SpUtils.getInstance(getApplicationContext()).get("unit_id", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("dangerous_task_node_id", dangerous_task_node_id);
        String getDangerousProjects = ConstantUtils.getDangerousProjects;
        utils.send(HttpRequest.HttpMethod.GET, getDangerousProjects, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state ends before the body is checked. A non-200 errcode then shows
                // a toast and the no-network view.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {

                        DangerProjectBean projectBean = JsonUtils.ToGson(msg, DangerProjectBean.class);
                        // projects may become null here, and the save handler checks for that. The
                        // adapter below wraps this same list, so later isSelect changes on
                        // projects show on the next redraw.
                        projects = projectBean.projects;
                        if (projects != null && projects.size() > 0) {
                            // Walk backward so that remove(i) never shifts an element that has not
                            // been visited yet.
                            for (int i = projects.size() - 1; i >= 0; i--) {
                                // In look mode only projects already linked to the node (non-empty
                                // dangerous_task_node_id) are kept. In edit mode all are kept and
                                // the linked ones start selected.
                                if (look) {
                                    if (TextUtils.isEmpty(projects.get(i).dangerous_task_node_id)) {
                                        projects.remove(i);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(projects.get(i).dangerous_task_node_id)) {
                                        projects.get(i).isSelect = true;
                                    }
                                }
                            }

                            // The header state is derived only in edit mode, because its row is
                            // hidden in look mode.
                            if (!look) {
                                isOrNoSelectAll();
                            }
                            adapter = new MyAdapter(context, projects);
                            lv.setAdapter(adapter);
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

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }
        });
    }

    @Override
    public void onReloadClick() {
        // Retries the same request with the same node and group ids.
        super.onReloadClick();
        getData();
    }

    private class MyAdapter extends BaseListAdapter<DangerProjectBean.FloorBean> {

        public MyAdapter(Context context, List<DangerProjectBean.FloorBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_dangerous_floor, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_iv_and_tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_base_iv_and_tv);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv.setBackgroundResource(R.drawable.lt2);
            DangerProjectBean.FloorBean lybrbean = list.get(position);
            holder.tv.setText(lybrbean.project_name);
            holder.tv_count.setVisibility(View.GONE);

            // Rows are recycled, so in edit mode the checkbox state is set both ways from the
            // bean.
            if (look) {
                holder.iv_select.setVisibility(View.GONE);
            } else {
                holder.iv_select.setVisibility(View.VISIBLE);
                if (lybrbean.isSelect) {
                    holder.iv_select.setSelected(true);
                } else {
                    holder.iv_select.setSelected(false);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv, tv_count;
            ImageView iv, iv_select;
        }
    }

}
