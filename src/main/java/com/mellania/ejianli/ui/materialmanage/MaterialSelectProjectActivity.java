/*
 * Shows a paged list of project groups fetched from the in-project endpoint and returns the one
 * the user taps to the calling activity. onCreate lays out the pull-to-refresh list, wires
 * listeners and requests page 1, and pulling up from the end bumps pageIndex and requests the next
 * page. getDatas and its callback share pageIndex, totalPage, list and adapter: page 1 replaces
 * the list and adapter, later pages append to the same list, and a failed later page rolls
 * pageIndex back. A tap sends the group's id and name back with RESULT_OK and finishes.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectMsg;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MaterialSelectProjectActivity
 * @Description: 物料选择收货方
 */
public class MaterialSelectProjectActivity extends BaseActivity {

    private PullToRefreshListView ptr_lv;
    /**
     * 1-based number of the page being or last requested; incremented before a load-more request
     * and decremented again when that request fails or the server rejects it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Page count reported by the server, compared with pageIndex after each successful load to
     * switch off pull-up loading.
     */
    private int totalPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_ptrlistview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void bindViews() {
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
    }
    private MyAdapter adapter;
    private void initDatas() {
        // Only pull-up from the end is enabled, since the pull-down handler does nothing; getDatas
        // sets this mode again on every page-1 load because a fully loaded list may have set it to
        // DISABLED.
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        setBaseTitle("选择接收方");
    }

    private void bindListeners() {
        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Left empty; the mode set in initDatas and getDatas never allows pulling down.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance before requesting so getDatas sends the next page number; the failure
                // paths undo this step.
                pageIndex += 1;
                getDatas();

            }
        });
        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView puts its loading header in the first row of the inner
                // ListView, so row positions are one higher than indices in list: tapping position
                // 2 selects list.get(1).
                position = position - 1;
                InProjectGroups groups = list.get(position);

                Intent intent = new Intent();
                // Both extras are built by string concatenation, so the caller always receives
                // Strings, and a null name arrives as the text null.
                intent.putExtra("received_project_group_id",""+groups.project_group_id);
                intent.putExtra("received_project_group_name",""+groups.name);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }
    /**
     * Backing data shared with the adapter; replaced on page 1 and appended to for later pages, so
     * the adapter built on page 1 sees the appended rows after notifyDataSetChanged.
     */
    private List<InProjectGroups> list;
    private void getDatas() {
        // Page 1 is a fresh load (first open or reload): show the loading state and re-enable
        // pull-up in case an earlier load disabled it.
        if (pageIndex == 1) {
            loadStart();
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        HashMap<String, String> paramsMap = new HashMap<String, String>();// 请求参数

        // The token saved in SpUtils is sent as the Authorization header, and the body is the
        // empty JSON object serialized from paramsMap.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(paramsMap), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        SpUtils.getInstance(context).getString("project_group_id", "");
        String url = ConstantUtils.inProjectUrl;
        utils.configCurrentHttpCacheExpiry(0);// 不使用缓存
        // Asks for groups with status 1, one page of pageSize rows at a time.
        params.addQueryStringParameter("status","1");
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // A failure on the first page swaps the screen to the no-network state, whose
                // reload action calls onReloadClick; a failure while loading more keeps the shown
                // rows and undoes the page increment so the next pull retries the same page.
                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    loadNonet();
                } else {
                    pageIndex -= 1;
                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only errcode 200 counts as success; msg then holds the JSON of an
                    // InProjectMsg with the page's groups and totalPage, otherwise it holds the
                    // text shown in the toast.
                    if (errcode.equals("200")) {
                        InProjectMsg inProjectMsg = JsonUtils.ToGson(msg, InProjectMsg.class);
                        totalPage = inProjectMsg.totalPage;
                        if (pageIndex == 1) {
                            loadSuccess();

                            list = inProjectMsg.groups;

                            // A new adapter is made on each page-1 load, so a reload discards old
                            // rows.
                            adapter = new MyAdapter(context, list);

                            ptr_lv.setAdapter(adapter);
                            // If Util.isListNotNull rejects the first page's list, the empty-data
                            // state is shown instead of the list.
                            if(!Util.isListNotNull(list)){
                                loadNoData();
                            }
                        } else {
                            // A page with no groups leaves the list unchanged but still ends the
                            // refresh and checks the page count.
                            if (inProjectMsg.groups != null) {
                                list.addAll(inProjectMsg.groups);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        ptr_lv.onRefreshComplete();
                        // Stops further pull-up once the last page is in: with totalPage 3,
                        // loading page 3 disables it; with totalPage 0 or 1 it is disabled right
                        // after page 1.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                    } else {
                        // Server-side error: page 1 falls back to the no-network state with the
                        // server message, while later pages roll back pageIndex as a network
                        // failure does.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            pageIndex -= 1;
                            ToastUtils.shortgmsg(context, msg);
                        }
                        ptr_lv.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reload from the error state; pageIndex is still 1 here because first-page failures never
     * change it, so this repeats the initial load.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void fetchIntent() {

    }

    class MyAdapter extends BaseListAdapter<InProjectGroups> {

        public MyAdapter(Context context, List<InProjectGroups> datas) {
            super(context, datas);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the group name, read from the activity's list field, the same
            // list this adapter was built on.
            holder.tv.setText(list.get(position).name);
            return convertView;
        }
        class ViewHolder {
            TextView tv;
        }

    }


}
