package com.mellania.ejianli.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.CompanyPersonnelListViewAdapter;
import com.mellania.ejianli.bean.CompanyUserInfo;
import com.mellania.ejianli.bean.CompanyUserInfoUsers;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of users in the unit stored under "connection_unit_id". The title comes from the
 * "company_name" extra.
 */
public class CompanyPersonnelListView extends BaseActivity implements XListView.IXListViewListener {

    private XListView xlv;
    private CompanyPersonnelListViewAdapter adapter;
    private Context context = this;
    private List<CompanyUserInfoUsers> list;
    private String titleName;
    /**
     * Pages are 1-based with 20 rows each. totalPage comes from each response.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        initDatas();
        getDatas();
    }

    private void bindViews() {
        xlv = (XListView) findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        titleName = getIntent().getStringExtra("company_name");
    }

    private void initDatas() {
        setBaseTitle(titleName);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setXListViewListener(this);
    }

    private void getDatas() {
        // Only the first page uses the full-screen loading state; later pages rely on the list
        // footer.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        HashMap<String, String> hashMap = new HashMap<>();
        String json = SpUtils.getInstance(getApplicationContext()).get("token", null);

        params.addHeader("Authorization", json);
        String unit_id = SpUtils.getInstance(getApplicationContext()).getString("connection_unit_id", null);


        params.addHeader("Authorization", json);
        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfUnit, params, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                xlv.stopLoadMore();
                xlv.stopRefresh();
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    // This undoes the increment from onLoadMore, so the next load-more asks for
                    // the same page again.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", 2000).show();
                    xlv.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("tag", responseInfo.result.toString());

                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String message = json.getString("msg");
                    xlv.stopLoadMore();
                    xlv.stopRefresh();
                    if (errcode.equals("200")) {

                        Gson gson = new Gson();
                        CompanyUserInfo companyInfo = gson.fromJson(responseInfo.result, CompanyUserInfo.class);

                        totalPage = companyInfo.getMsg().getTotalPage();

                        // Page 1, reached on first load or refresh, replaces the list and builds a
                        // new adapter. Later pages append to the existing list.
                        if (pageIndex == 1) {
                            loadSuccess();
                            list = companyInfo.getMsg().getUsers();
                            adapter = new CompanyPersonnelListViewAdapter(
                                    context, list);
                            xlv.setAdapter(adapter);
                        } else {
                            list.addAll(companyInfo.getMsg().getUsers());
                            adapter.notifyDataSetChanged();
                        }

                        // For example, with totalPage 3, load-more is turned off once page 3
                        // arrives.
                        if (pageIndex >= totalPage) {
                            xlv.setPullLoadFinish();
                            xlv.setPullLoadEnable(false);
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                            Toast.makeText(context, message, 2000).show();
                        } else {
                            // A failed later page steps pageIndex back so the next load-more
                            // requests it again.
                            pageIndex--;
                            Toast.makeText(context, message, 2000).show();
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
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1, which rebuilds the adapter.
        pageIndex = 1;
        xlv.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page number is incremented before the request, and the failure paths step it back.
        pageIndex++;
        getDatas();
    }

}
