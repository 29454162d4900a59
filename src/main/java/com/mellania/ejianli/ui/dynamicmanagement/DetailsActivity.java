package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * position=2：项目管理员列表
 * position=3：有 title 时为施工单位列表，否则为项目施工方列表
 */
public class DetailsActivity extends BaseActivity {
    private        XListView      xlv_base;
    private        TextView       tv_no_data_base_listview;
    private        String         title;
    private        MyAdapter      myAdapter;
    private        MyAdapter2     myAdapter2;
    private        MyAdapter3     myAdapter3;
    private        String         selector_position;// 选中的条目
    /**
     * Sent back to the caller with setResult, so the caller must check for 300 rather than
     * RESULT_OK.
     */
    private        int            ResultCode       = 300;
    /**
     * Values of the "position" intent extra. They decide which endpoint getData calls and which
     * model class parses the reply.
     */
    private static final int      ProjectAdmins    = 2;
    private static final int      ProjectConstructors    = 3;
    private                                String         token;
    private                                String         project_group_id;
    private                                int            show_Pager;
    private                                String         project_id;
    private                                getProjectAdmins getProjectAdmins;
    private                                getProjectConstructors getProjectConstructors;
    private                                getStUnitOfProject getStUnitOfProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindView();
        initData();
        getData();
        bindListener();
    }

    private void bindListener() {
        // Rows are clickable only when a title is passed. Without one the list is display-only and
        // never returns a result.
        if (!StringUtil.isNullOrEmpty(title)) {
            xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    UtilLog.e("TAG", "position=" + position);
                    Intent intent = new Intent();
                    if (ProjectAdmins == show_Pager) {// 项目管理员
                        getProjectAdmins.project item = (getProjectAdmins.project) parent
                                .getItemAtPosition(position);
                        intent.putExtra("project_id", String.valueOf(item.project_id));
                        // Stored as position - 1 so it matches the adapter index that getItemView
                        // compares selector_position against, with one header row in front of the
                        // data. Tapping the first data row gives position 1 and stores "0".
                        intent.putExtra("selector_position", String.valueOf(position - 1));
                        intent.putExtra("name", item.name);
                        setResult(ResultCode, intent);
                        finish();
                    } else if (ProjectConstructors == show_Pager && title.equals("选择施工单位")) {// 施工单位
                        getStUnitOfProject.unit item = (getStUnitOfProject.unit) parent
                                .getItemAtPosition(position);
                        intent.putExtra("name", item.name);
                        intent.putExtra("selector_position", String.valueOf(position - 1));
                        setResult(ResultCode, intent);
                        finish();
                    }

                }
            });
        }

        // Each request returns the whole list, so load-more has nothing to fetch and only closes
        // the footer. Refresh repeats the full request and replaces the adapter.
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                xlv_base.setPullLoadFinish();
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void initData() {
        xlv_base.setEmptyView(tv_no_data_base_listview);
        if (!StringUtil.isNullOrEmpty(title)) {
            setBaseTitle(title);
        } else {
            setBaseTitle("详情");
        }
    }

    /**
     * Builds one GET request from show_Pager and title. Any show_Pager other than 2 or 3 returns
     * before a request is sent.
     */
    private void getData() {
        loadStart();
        String                url       = "";
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        RequestParams         params    = new RequestParams();
        params.addHeader("authorization", token);
        if (ProjectAdmins == show_Pager) {// 项目管理员
            url = ConstantUtils.getProjectAdmins;
            params.addQueryStringParameter("project_group_id", project_group_id);
        } else if (ProjectConstructors == show_Pager) {// 施工单位
            // With a title the project's units are listed, which needs project_id from the intent
            // as well as the group id.
            if (!StringUtil.isNullOrEmpty(title)) {
                url = ConstantUtils.getStUnitOfProject;
                params.addQueryStringParameter("project_id", project_id);//选择的项目id
                params.addQueryStringParameter("project_group_id", project_group_id);//项目组
            }else{
                url = ConstantUtils.getProjectConstructors;
                params.addQueryStringParameter("project_group_id", project_group_id);
            }

        } else {
            return;
        }

        UtilLog.e("tag", "url:" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                xlv_base.stopRefresh();
                UtilLog.e("TAG", "responseInfo=" + responseInfo.result);
                JSONObject object;
                try {
                    object = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". On success, msg holds the JSON
                    // payload that Gson parses a second time into the model classes.
                    String errcode = object.getString("errcode");
                    String msg     = object.getString("msg");
                    if (errcode.equals("200")) {
                        // An empty payload shows the no-data state instead of an adapter.
                        if (!StringUtil.isNullOrEmpty(msg)) {
                            if (ProjectAdmins == show_Pager) {
                                getProjectAdmins = JsonUtils.ToGson(msg, getProjectAdmins.class);
                                myAdapter = new MyAdapter(context, getProjectAdmins.projects);
                                xlv_base.setAdapter(myAdapter);

                            } else if (ProjectConstructors == show_Pager) {
                                if (!StringUtil.isNullOrEmpty(title)) {
                                    getStUnitOfProject = JsonUtils.ToGson(msg, getStUnitOfProject.class);
                                    myAdapter3 = new MyAdapter3(context, getStUnitOfProject.units);
                                    xlv_base.setAdapter(myAdapter3);
                                } else {
                                    getProjectConstructors = JsonUtils.ToGson(msg, getProjectConstructors.class);
                                    myAdapter2 = new MyAdapter2(context, getProjectConstructors.projects);
                                    xlv_base.setAdapter(myAdapter2);
                                }

                            } else {
                                // Unreachable in practice, because getData never sends a request
                                // for other show_Pager values.
                                loadNoData();
                            }
                            xlv_base.stopLoadMore();
                            xlv_base.setPullLoadFinish();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // On a non-200 errcode, msg carries the server's message text, which is
                        // shown as a toast.
                        ToastUtils.shortgmsg(context, msg.toString());
                        loadNoData();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

        });
    }

    private void bindView() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);
        tv_no_data_base_listview = (TextView) findViewById(R.id.tv_no_data_base_listview);
    }

    private void fetchIntent() {
        title = getIntent().getStringExtra("title");
        selector_position = getIntent().getStringExtra("selector_position");
        // token and project_group_id come from shared preferences, not the intent. Either may be
        // null.
        token = SpUtils.getInstance(context).getString("token", null);
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
        // A missing "position" extra gives 0, which matches neither list type.
        show_Pager = getIntent().getIntExtra("position", 0);
        project_id = getIntent().getStringExtra("project_id");
    }

    class ViewHolder {
        TextView  tv_name;
        TextView  tv_position;
        ImageView iv_duihao;
    }

    class MyAdapter extends BaseListAdapter<getProjectAdmins.project> {
        /**
         * One holder field shared across calls. It is reassigned on every getItemView before use.
         */
        ViewHolder viewHolder = null;

        public MyAdapter(Context context, List<getProjectAdmins.project> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_work_details, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.iv_duihao = (ImageView) convertView.findViewById(R.id.iv_duihao);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            getProjectAdmins.project item = (getProjectAdmins.project) getItem(position);
            viewHolder.tv_position.setText(item.name);
            // For the title "选择单位工程" the admin name column is left blank and only the project name
            // shows.
            if ("选择单位工程".equals(title)) {// 空

                viewHolder.tv_name.setText("");
            } else {
                viewHolder.tv_name.setText(item.project_admin_name);
            }
            // selector_position must be a decimal integer string. Integer.valueOf is unboxed
            // against the int position, so values are compared, not references.
            if (!StringUtil.isNullOrEmpty(selector_position) && Integer.valueOf(selector_position) == position) {
                viewHolder.iv_duihao.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_duihao.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    class MyAdapter2 extends BaseListAdapter<getProjectConstructors.project> {
        ViewHolder viewHolder = null;

        MyAdapter2(Context context, List<getProjectConstructors.project> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_work_details, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.iv_duihao = (ImageView) convertView.findViewById(R.id.iv_duihao);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            getProjectConstructors.project item = (getProjectConstructors.project) getItem(position);
            viewHolder.tv_position.setText(item.name);
            viewHolder.tv_name.setText(item.constructor);
            if (!StringUtil.isNullOrEmpty(selector_position) && Integer.valueOf(selector_position) == position) {
                viewHolder.iv_duihao.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_duihao.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    class MyAdapter3 extends BaseListAdapter<getStUnitOfProject.unit> {
        ViewHolder viewHolder = null;

        MyAdapter3(Context context, List<getStUnitOfProject.unit> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // tv_name is not bound here. This list shows only the unit name.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_work_details, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.iv_duihao = (ImageView) convertView.findViewById(R.id.iv_duihao);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            getStUnitOfProject.unit item = (getStUnitOfProject.unit) getItem(position);
            viewHolder.tv_position.setText(item.name);
            if (!StringUtil.isNullOrEmpty(selector_position) && Integer.valueOf(selector_position) == position) {
                viewHolder.iv_duihao.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_duihao.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

    /**
     * Gson targets. Field names must match the JSON keys in msg.
     */
    class getProjectAdmins {
        List<project> projects;

        class project {
            String name;
            int    project_id;
            int    project_admin;
            String project_admin_name;
        }
    }

    class getProjectConstructors {
        List<project> projects;

        class project {
            int    project_id;
            String name;
            String constructor;
        }
    }

    class getStUnitOfProject {
        List<unit> units;

        class unit {
            String name;

        }
    }
}
