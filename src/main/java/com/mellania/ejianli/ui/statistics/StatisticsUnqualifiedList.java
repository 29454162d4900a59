package com.mellania.ejianli.ui.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

//填报不合格列表
public class StatisticsUnqualifiedList extends BaseActivity {
    private XListView xlv_base;
    private getStDisLists getStDisLists;
    private List<getStDisLists.disList> disLists = new ArrayList<>();
    private String token;
    private MyAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private String project_id;
    private String start_time;
    private String end_time;
    private String sequence;
    private String unit_name;
    private String title;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_statistics_unqualified_list);
        // The intent extras must be read first: bindView() titles the screen from title/sequence,
        // and getData() builds its query from these fields.
        fetchIntent();
        bindView();
        getData();
        bindListener();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload always restarts from the first page, so the list and adapter are rebuilt, not
        // appended to.
        pageIndex =1 ;
        getData();
    }

    private void bindListener() {
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                getData();
            }
        });
        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the parent, so the position is resolved by the list
                // view's own adapter, including any header rows it adds.
                getStDisLists.disList item = (getStDisLists.disList) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, StatisticsDetail.class);
                intent.putExtra("scene_task_info_id", item.scene_task_info_id);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getStDisLists;
        RequestParams params = new RequestParams();
        params.addHeader("authorization", token);
        if (!TextUtils.isEmpty(project_id)) {
            params.addQueryStringParameter("project_id", project_id);
            UtilLog.e("tag", "project_id:" + project_id + "");
        }
        if (!StringUtil.isNullOrEmpty(start_time)) {
            params.addQueryStringParameter("start_time", start_time);
        }
        if (!StringUtil.isNullOrEmpty(end_time)) {
            params.addQueryStringParameter("end_time", end_time);
        }
        if (!StringUtil.isNullOrEmpty(unit_name)) {
            params.addQueryStringParameter("unit_name", unit_name);
        }
        // Unlike the optional filters above, sequence and project_group_id are added on every
        // request, whether or not they hold a value.
        params.addQueryStringParameter("sequence", sequence);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        UtilLog.e("tag", "project_id:" + project_id + "--sequence:" + sequence + "--project_grouo_id:" + project_group_id);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both indicators are stopped because either a pull-to-refresh or a load-more may
                // have started this request.
                loadSuccess();
                xlv_base.stopLoadMore();
                xlv_base.stopRefresh();
                UtilLog.e("TAG", "responseInfo=" + responseInfo.result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200", and msg carries the page payload as
                    // a JSON string that is parsed a second time.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        if (StringUtil.isNullOrEmpty(msg)) {
                            loadNoData();
                        } else {
                            getStDisLists = JsonUtils.ToGson(msg, getStDisLists.class);
                            // Page 1 replaces disLists with the response's list and installs a new
                            // adapter. Later pages append to that same list object and only notify
                            // the adapter.
                            if (pageIndex == 1) {
                                disLists = getStDisLists.disLists;
                                adapter = new MyAdapter(context, disLists);
                                xlv_base.setAdapter(adapter);
                            } else {
                                if (getStDisLists.disLists != null) {
                                    disLists.addAll(getStDisLists.disLists);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Load-more is switched off once the current page reaches the last
                            // one. For example, with totalPage 3, it stays on after pages 1 and 2
                            // and goes off after page 3.
                            if (getStDisLists.curPage == getStDisLists.totalPage) {
                                xlv_base.setPullLoadEnable(false);
                            } else {
                                xlv_base.setPullLoadEnable(true);
                            }
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure on page 1 shows the no-network page. A failure on a later page only
                // shows a toast, so rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    loadSuccess();
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    pageIndex -= 1;
                }
                xlv_base.stopLoadMore();
                xlv_base.stopRefresh();
            }
        });
    }

    private void bindView() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);
        // When no title extra is passed, the sequence value becomes the screen title.
        if (title != null) {
            setBaseTitle(title);
        } else {
            setBaseTitle(sequence);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        unit_name = intent.getStringExtra("unit_name");
        project_id = intent.getStringExtra("project_id");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        sequence = intent.getStringExtra("sequence");
        title = intent.getStringExtra("title");
        // The token is sent as the authorization header on every page request.
        token = SpUtils.getInstance(context).getString("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    /**
     * Gson fills this type, so the field names must match the JSON keys in msg.
     */
    class getStDisLists {
        int curPage;
        int totalPage;
        int totalRecorder;
        List<disList> disLists;

        class disList {
            String scene_task_info_id;
            String project_name;
            String scene_task_id;
            int scene_task_list_id;
            int scene_template_info_id;
            String create_user_name;
            String template_name;
            long date;
            long insert_time;
            String result;
        }
    }

    class MyAdapter extends BaseListAdapter<getStDisLists.disList> {
        ViewHolder viewHolder;

        public MyAdapter(Context context, List<getStDisLists.disList> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_statistics_detail, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            }
            // The holder is read back from the tag on every call, whether the view was just
            // inflated or recycled.
            viewHolder = (ViewHolder) convertView.getTag();
            getStDisLists.disList item = (getStDisLists.disList) getItem(position);
            viewHolder.tv_name.setText(item.create_user_name);
            String substring = String.valueOf(item.date);
            // date is a number whose digits are laid out as year (4), month (2), day (2), for
            // example 4+2+2 = 8 digits. Fewer than 8 digits makes substring throw.
            viewHolder.tv_time.setText(substring.substring(0, 4) + "年" + substring.substring(4, 6) + "月" + substring.substring(6, 8) + "日");
            viewHolder.tv_item.setText(item.template_name);
            // The project name and the result are shown together in one field, joined by "+".
            viewHolder.tv_position.setText(item.project_name + "+" + item.result);
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_name;
        TextView tv_position;
        TextView tv_item;
    }
}
