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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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

public class JiafangLeaderZcqyListActivity extends BaseActivity implements
        XListView.IXListViewListener {
    private XListView xlv;

    /**
     * Pages are 1-based. Page 1 builds the list and the adapter, and later pages are appended.
     * pageIndex is raised before a request and stepped back on failure.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set from each successful response. Paging stops once pageIndex reaches it.
     */
    private int totalPage = 0;
    private MyAdapter adapter;

    /**
     * Page 1 replaces this with the parsed policyLists, so the adapter and later appends share
     * that one list.
     */
    private List<PolicyNewResult.PolicyNew> list = new ArrayList<PolicyNewResult.PolicyNew>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        // This is recorded once per screen creation, after the first page request has been sent.
        browseRecordAdd("44");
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
        setBaseTitle("政策前沿");

        // Only pull-up paging is used. onRefresh does nothing, so pull-down stays off.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(true);

        xlv.setXListViewListener(this);
    }

    private void getDatas() {

        String token = SpUtils.getInstance(context).get(
                "token", null);
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        UtilLog.e("im", "fhys----getData");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getPolicyNewsLists, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String message) {
                        xlv.stopLoadMore();
                        xlv.stopRefresh();
                        // A failed first page switches to the no-network screen. A failed later
                        // page steps pageIndex back so the next pull-up retries it: failing on
                        // page 4 leaves pageIndex at 3, and the retry asks for 4.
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
                        // The spinners are stopped before parsing, so a JSON error still leaves
                        // the list idle.
                        xlv.stopLoadMore();
                        xlv.stopRefresh();

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // A missing errcode or msg key throws JSONException into the catch,
                            // which only prints the trace.
                            String errcode = jsonObject.getString("errcode");
                            String errmsg = jsonObject.getString("msg");
                            UtilLog.e("tag", errmsg);

                            if (errcode.equals("200")) {
                                String json = responseInfo.result;
                                new Gson();
                                PolicyNewResult result = null;
                                //解析的时候要仔细点，字段每一个都要注意
                                result = JsonUtils.ToGson(errmsg, PolicyNewResult.class);
                                totalPage = result.totalPage;
                                if (pageIndex == 1) {
                                    list = result.policyLists;
                                    // The adapter only exists after a non-empty first page, and
                                    // the append branch below depends on that.
                                    if (list != null && list.size() > 0) {
                                        loadSuccess();
                                        adapter = new MyAdapter(context, list);
                                        xlv.setAdapter(adapter);

                                    } else {
                                        loadNoData();
                                    }
                                } else {
                                    if (result.policyLists != null) {
                                        list.addAll(result.policyLists);
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                // With totalPage 2, loading page 2 ends paging. If totalPage is 0,
                                // page 1 ends it too.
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
        // Reload restarts at page 1 and re-enables the footer, which an earlier last page may have
        // turned off.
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
        public ImageView iv_new;
        public TextView tv_title, tv_time;
    }

    /**
     * adapter
     */
    private class MyAdapter extends BaseListAdapter<PolicyNewResult.PolicyNew> {
        BitmapUtils bitmapUtils;

        public MyAdapter(Context context,
                         List<PolicyNewResult.PolicyNew> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
            bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The holder is created once per inflated view and read from its
            // tag afterwards.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View
                        .inflate(context, R.layout.item_study_fragment, null);
                holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            List<PolicyNewResult.PolicyNew> normalWorklogInfos = list;

            final PolicyNewResult.PolicyNew policyNew = normalWorklogInfos.get(position);
            // Visibility is set in both branches because rows are reused. A row with no img must
            // not keep the previous item's picture.
            if (!StringUtil.isNullOrEmpty(policyNew.img)) {
                holder.iv_new.setVisibility(View.VISIBLE);
                bitmapUtils.display(holder.iv_new, policyNew.img);
            } else {
                holder.iv_new.setVisibility(View.GONE);
            }

            holder.tv_title.setText(policyNew.title);

            // An empty insert_time hides the date line rather than showing a blank or a stale date
            // from a reused row.
            if(!StringUtil.isNullOrEmpty(policyNew.insert_time)){
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(TimeTools.parseTimeYmd(policyNew.insert_time));
            }else {
                holder.tv_time.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the item in the web view screen, passing its title and detailsUrl
                    // under the "title" and "url" keys.
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("title", policyNew.title);
                    intent.putExtra("url", policyNew.detailsUrl);
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

}
