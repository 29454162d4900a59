package com.mellania.ejianli.fragment;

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
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.dailymanager.contract.ShigongfangContractListActivity;
import com.mellania.ejianli.ui.dailymanager.contract.ShigongfangContractNewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of labour users for one unit and status. Tapping a user opens that user's contract
 * list, or the new-contract form, depending on unit, level and the user's status.
 */
public class ShigongfangContractLaowuUserSelectFragment extends BaseFragment implements OnFragmentRefreshListener {

    private View view;
    private PullToRefreshListView ptr_lv;
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;
    private List<RequestResult.User> list;
    private MyAdapter adapter;
    private boolean isInitView = false;
    private String unit_id;
    private String status;
    private int level;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_ptrlistview, 0, R.id.rl_content);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        isInitView = true;
        return view;
    }

    /**
     * 获取意图
     */
    private void fetchIntent() {
        Bundle bundle = getArguments();
        unit_id = bundle.getString("unit_id");
        status = bundle.getString("status");
    }

    private void bindViews() {
        ptr_lv = (PullToRefreshListView) view.findViewById(R.id.ptr_lv);
    }

    private void initDatas() {
        // Only pull-up, to load the next page, is enabled. The pull-down handler is left empty.
        ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        String s = SpUtils.getInstance(context).getString("level", "");
        level = Util.parseInt(s);

    }

    private void bindListeners() {
        ptr_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its own header row as position 0, so item
                // positions are one ahead of indexes into list.
                RequestResult.User user = list.get(position - 1);
                boolean b = Util.isCurrentUnitIsShigongfang(context);
                if (b) {
                    // On a construction-side unit, levels 1 and 2 may only open existing
                    // contracts. All other levels may also start a new contract.
                    if (level == 1 || level == 2) {
                        String user_status = user.status;
                        // Status "0" means no labour contract has been signed yet, so there is
                        // nothing to list.
                        if ("0".equals(user_status)) {
                            ToastUtils.shortgmsg(context, "未签订劳务合同");
                        } else {
                            // 意味着已经签订了劳务合同了，然后要跳到合同的列表当中去
                            Intent intent = new Intent(context, ShigongfangContractListActivity.class);
                            intent.putExtra("user_id", user.user_id + "");
                            startActivity(intent);
                        }
                    } else {
                        String user_status = user.status;
                        if ("0".equals(user_status) || "3".equals(user_status)) {// 用户状态为0或3时跳到新建合同的界面
                            Intent intent = new Intent(context, ShigongfangContractNewActivity.class);
                            intent.putExtra("user_name", user.name + "");// 用户的用户名
                            intent.putExtra("status", user.status + "");// 该用户签订劳务合同的时候的状态
                            intent.putExtra("user_id", user.user_id + "");// 该用户的用户id
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ShigongfangContractListActivity.class);
                            intent.putExtra("user_id", user.user_id + "");
                            startActivity(intent);
                        }
                    }
                } else {
                    String user_status = user.status;
                    if ("0".equals(user_status)) {
                        ToastUtils.shortgmsg(context, "未签订劳务合同");
                    } else {
                        // 意味着已经签订了劳务合同了，然后要跳到合同的列表当中去
                        Intent intent = new Intent(context, ShigongfangContractListActivity.class);
                        intent.putExtra("user_id", user.user_id + "");
                        startActivity(intent);
                    }
                }
            }
        });


        ptr_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                getDatas();
            }
        });
    }


    /**
     * 服务器获取数据
     */
    private void getDatas() {

        // Only the first page shows the full-screen loading state. Later pages rely on the list's
        // own footer spinner.
        if (pageIndex == 1) {
            loadStart();
            ptr_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        com.lidroid.xutils.HttpUtils xUtils = new com.lidroid.xutils.HttpUtils();

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        Map<String, Object> prarms = new HashMap();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Gson gson = new Gson();

        try {
            params.setBodyEntity(new StringEntity(gson.toJson(prarms), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = ConstantUtils.getLabourServicesUsers;


        // A cache expiry of 0 sends every GET to the server, so a reload or a refresh with new
        // filters never gets a cached page.
        xUtils.configCurrentHttpCacheExpiry(0);

        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("status", status);
        // When unit_id is null or empty, the parameter is left out entirely rather than sent as an
        // empty value.
        if (!StringUtil.isNullOrEmpty(unit_id)) {
            params.addQueryStringParameter("unit_id", unit_id);
        }

        HttpHandler<String> http = xUtils.send(HttpRequest.HttpMethod.GET, url, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                if (pageIndex == 1) {
                    ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    loadNonet();

                } else {
                    // Undo the increment made in onPullUpToRefresh, so the next pull-up asks for
                    // the same page again instead of skipping it.
                    pageIndex--;

                    ToastUtils.shortgmsg(context, "加载更多失败");
                    ptr_lv.onRefreshComplete();
                }


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");

                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {

                        RequestResult requestResult = JsonUtils.ToGson(msg, RequestResult.class);

                        // totalPage is taken from every response, so the stop check below uses the
                        // server's latest count.
                        totalPage = requestResult.totalPage;

                        if (pageIndex == 1) {

                            loadSuccess();

                            // Page 1 replaces the list and builds a new adapter. Later pages
                            // append to this same list object, so it must come from a successful
                            // page-1 response.
                            list = requestResult.user;

                            adapter = new MyAdapter(context, list);
                            ptr_lv.setAdapter(adapter);

                            // An empty first page switches the screen to the no-data state instead
                            // of showing a blank list.
                            if (!Util.isListNotNull(list)) {
                                loadNoData();
                            }

                        } else {
                            if (requestResult.user != null) {
                                list.addAll(requestResult.user);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        ptr_lv.onRefreshComplete();

                        // Once the last page has arrived, paging is switched off. It is switched
                        // back on only when a reload or refresh fetches page 1 again.
                        if (pageIndex >= totalPage) {
                            ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                    } else {

                        if (pageIndex == 1) {
                            loadNonet();

                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            // A non-200 errcode on a later page rolls the page back in the same
                            // way, so the failed page is requested again next time.
                            pageIndex--;
                            ToastUtils.shortgmsg(context, msg);
                        }

                        ptr_lv.onRefreshComplete();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        addXUtilThread(http);


    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();

        // Reload always starts over from the first page, whatever page failed.
        pageIndex = 1;
        getDatas();

    }

    class MyAdapter extends BaseListAdapter<RequestResult.User> {

        private BitmapUtils bitmapUtils;


        public MyAdapter(Context context, List<RequestResult.User> list) {
            super(context, list);

            // While a picture is loading, and if it fails, the default head icon is shown.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_contract_laowu_user_select, null);

                holder = new ViewHolder();

                holder.civ = (CircleImageView) convertView.findViewById(R.id.civ);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_id_number = (TextView) convertView.findViewById(R.id.tv_id_number);

                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RequestResult.User user = list.get(position);

            bitmapUtils.display(holder.civ, user.user_pic);
            holder.tv_name.setText(user.name);
            String identity_code = user.identity_code;
            // Both branches set visibility, because a recycled row may still carry the state of a
            // user shown earlier.
            if (!StringUtil.isNullOrEmpty(identity_code)) {
                holder.tv_id_number.setVisibility(View.VISIBLE);
                holder.tv_id_number.setText(identity_code);
            } else {
                holder.tv_id_number.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            private CircleImageView civ;
            private TextView tv_name;
            private TextView tv_id_number;
        }
    }

    /**
     * 刷新当前Fragment
     */
    @Override
    public void onRefreshFragment(List<Object> refreshInfo) {
        // A refresh that arrives before initView has run is ignored, because the views and
        // arguments are not ready yet. Index 0 of refreshInfo is the unit_id and index 1 is the
        // status.
        if (isInitView) {
            unit_id = (String) refreshInfo.get(0);
            status = (String) refreshInfo.get(1);
            // Filters have changed, so paging restarts from page 1 and the list is rebuilt.
            pageIndex = 1;
            getDatas();
        }
    }

    /**
     * 服务器返回的数据
     */
    private class RequestResult implements Serializable {

        public int totalRecorder;
        public int curPage;
        public int totalPage;
        public List<User> user;

        public class User implements Serializable {

            public String speciaty_desc;
            public String name;
            public String loginid;
            public String sex;
            public String speciaty_code_id;
            public String user_pic;
            public String status;
            public String user_id;
            public String identity_code;

        }


    }
}
