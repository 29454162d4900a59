package com.mellania.ejianli.ui.leader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.bean.InProjectMsg;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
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
 * 项目列表，选中一个项目后把它作为结果返回
 */
public class JiafangLeaderProjectSelectListActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private XListView xlv;

    /**
     * Pages are 1-based. Page 1 builds the list and the adapter, and every later page is appended.
     * pageIndex is raised before a request and stepped back on failure, so it always names the
     * last page that loaded.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set from each successful response. Paging stops once pageIndex reaches it.
     */
    private int totalPage = 0;
    private MyAdapter adapter;

    /**
     * Page 1 replaces this with the server's list object, so the adapter and later appends share
     * that same list.
     */
    private List<InProjectGroups> list = new ArrayList<InProjectGroups>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        getIntent();
    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv_base);
    }

    private void bindListeners() {

    }

    private void initDatas() {
        setBaseTitle("项目列表");

        // Only pull-up paging is used. onRefresh does nothing, so pull-down has to stay disabled.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(true);

        xlv.setXListViewListener(this);
    }

    private void getDatas() {

        String token = SpUtils.getInstance(context).get(
                "token", null);
        // The full-screen loading state is only for the first page. Later pages show progress in
        // the list footer.
        if (pageIndex == 1) {
            loadStart();
        }


        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        UtilLog.e("im", "fhys----getData");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.inProjectUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String message) {
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        // A failed first page leaves nothing to show, so the no-network screen
                        // takes over. A failed later page steps pageIndex back so the next pull-up
                        // asks for the same page: failing on page 3 returns pageIndex to 2, and
                        // the retry requests 3 again.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, getString(R.string.net_error));
                        } else {
                            pageIndex--;
                            ToastUtils.shortgmsg(context, "加载更多失败");
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both spinners are stopped before parsing, so a JSON error caught below
                        // still leaves the list idle.
                        xlv.stopLoadMore();
                        xlv.stopRefresh();

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // getString throws JSONException when errcode or msg is missing. That
                            // goes to the catch, which only prints the trace.
                            String errcode = jsonObject.getString("errcode");
                            String errmsg = jsonObject.getString("msg");
                            UtilLog.e("tag", errmsg);

                            if (errcode.equals("200")) {
                                String json = responseInfo.result;
                                Gson gson = new Gson();
                                InProjectInfo result = null;
                                //解析的时候要仔细点，字段每一个都要注意
                                result = gson.fromJson(json,InProjectInfo.class);
                                InProjectMsg Msg = result.getMsg();
                                totalPage = Msg.totalPage;
                                if (pageIndex == 1) {
                                    list = Msg.groups;
                                    // The adapter is only created here, from a non-empty first
                                    // page. The append branch below relies on it already existing.
                                    if (list != null && list.size() > 0) {
                                        loadSuccess();
                                        adapter = new MyAdapter(context, list);
                                        xlv.setAdapter(adapter);

                                    } else {
                                        loadNoData();
                                    }
                                } else {
                                    // This appends into the same list the adapter holds, so
                                    // notifyDataSetChanged is enough.
                                    if (Msg.groups != null) {
                                        list.addAll(Msg.groups);
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                // With totalPage 3, loading page 3 ends paging. An empty result
                                // with totalPage 0 also matches on page 1.
                                if (pageIndex >= totalPage) {
                                    xlv.setPullLoadFinish();
                                    xlv.setPullLoadEnable(false);
                                }
                            } else {
                                // 失败
                                if (pageIndex == 1) {
                                    loadNonet();
                                } else {
                                    pageIndex--;
                                    ToastUtils.shortgmsg(context, errmsg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload always restarts at page 1 and turns the footer back on, since a previous last
        // page may have disabled it.
        pageIndex = 1;
        xlv.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onRefresh() {
        //我们用的是上拉加载
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. Both failure paths undo it.
        pageIndex++;
        getDatas();
    }

    private class PolicyNewResult implements Serializable {

        public List<PolicyNew> policyLists;
        public int totalRecorder;
        public int totalPage;
        public int curPage;

        class PolicyNew implements Serializable {
            public int kind;
            public int has_img;
            public String policy_news_id;
            public String insert_time;
            public String title;
            public String view_num;
            public String detailsUrl;
            public String img;
        }
    }


    static class ViewHolder {
        private ImageView iv_icon ;
        private TextView tv_name,tv_unit_name,tv_time;
    }

    /**
     * adapter
     */
    private class MyAdapter extends BaseListAdapter<InProjectGroups> {
        BitmapUtils bitmapUtils;

        public MyAdapter(Context context,
                         List<InProjectGroups> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            // The same placeholder is shown while an image loads and when it fails.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
            bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder is built once per inflated view and read back from its
            // tag after that.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View
                        .inflate(context, R.layout.item_leader_project_list, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            List<InProjectGroups> normalWorklogInfos = list;
            final InProjectGroups project = normalWorklogInfos.get(position);
            if (!StringUtil.isNullOrEmpty(project.img1)) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                bitmapUtils.display(holder.iv_icon, project.img1);
            } else {
                holder.iv_icon.setVisibility(View.GONE);
            }
            holder.tv_name.setText(project.name);
            holder.tv_unit_name.setText(project.unit_name);
            // start_time is joined with an empty string so parseTimeYmd always receives a String,
            // whatever the field's type.
            holder.tv_time.setText("开始时间:"+ TimeTools.parseTimeYmd(project.start_time + ""));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The chosen project goes back to the caller under "currentProject" with
                    // RESULT_OK. Passing an object to putExtra requires it to be Serializable or
                    // Parcelable.
                    intent.putExtra("currentProject", project);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }

    }

}
