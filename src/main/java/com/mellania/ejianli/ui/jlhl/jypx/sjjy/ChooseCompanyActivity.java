package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.adapter.ChooseCompanyAdapter;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the units of the current project group for picking one; a tap sends back RESULT_OK with
 * that unit's id and name and closes the screen.
 */
public class ChooseCompanyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SuperRecyclerView mSuperRecyclerView;
    private String mProjectGroupid;
    private ChooseCompanyAdapter mAdapter;
    private List<GetUsersOfProjectGroupByUnit.Unit> mList = new ArrayList<>();
    private String unitKinds;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_choose_company);
        // This must run before initData, because getData reads unitKinds when it builds the query.
        initIntent();
        setBaseTitle(getResources().getString(R.string.choose_company));
        initView();
        initData();

    }

    private void initIntent() {
        unitKinds = getIntent().getStringExtra("unitKinds");
    }

    private void initView() {
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recycleview_choose_company);

    }

    private void initData() {
        // Read from shared preferences; it is null when nothing is stored and is sent in the query
        // unchanged.
        mProjectGroupid =
                SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mSuperRecyclerView.setLayoutManager(mLayoutManager);
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        mAdapter = new ChooseCompanyAdapter(mList);
        mSuperRecyclerView.setAdapter(mAdapter);
        mSuperRecyclerView.setRefreshListener(this);
        // Picking a company returns its id and name to the caller
        mSuperRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps that arrive before any data has loaded are ignored.
                        if (mList == null || mList.size() == 0) {
                            return;
                        }
                        GetUsersOfProjectGroupByUnit.Unit unit = mList.get(position);
                        String name = unit.name;
                        String unit_id = unit.unit_id;

                        // Only the extras reach the caller through setResult; the keys are
                        // companyId and companyName.
                        Intent intent = new Intent(ChooseCompanyActivity.this, StatisticalReportsActivity.class);
                        intent.putExtra("companyId", unit_id);
                        intent.putExtra("companyName", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );

        // The fetch starts only after the adapter is attached, so onSuccess always has an adapter
        // to notify.
        getData();
    }

    @Override
    public void onRefresh() {

    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);

        HttpUtils utils = new HttpUtils();

        params.addQueryStringParameter("project_group_id", mProjectGroupid);
        // An absent or empty unitKinds extra falls back to "2,3"; any other value is passed
        // through unchanged.
        if (TextUtils.isEmpty(unitKinds)) {
            params.addQueryStringParameter("unitKinds", "2,3");
        } else {
            params.addQueryStringParameter("unitKinds", unitKinds);
        }


        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", "网络请求失败" + error + "--;r" + msg);
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // This runs before the body is checked, so the loading state ends even for
                        // non-200 or unparsable replies.
                        loadSuccess();
                        UtilLog.e("tag1", responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            // errcode is compared as the string "200". Any other code shows a
                            // toast and leaves the list as it was.
                            if (errcode.equals("200")) {

                                if (mList != null || mList.size() != 0) {
                                    mList.clear();
                                }

                                // msg holds a nested JSON string, which is parsed a second time
                                // here into the bean.
                                GetUsersOfProjectGroupByUnit bean = JsonUtils.ToGson(msg,
                                        GetUsersOfProjectGroupByUnit.class);
                                List<GetUsersOfProjectGroupByUnit.Unit> units = bean.units;

                                mList.addAll(units);
                                mAdapter.notifyDataSetChanged();

                            } else {
                                ToastUtils.shortgmsg(context, "没有查询到公司人员");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public List<String> testData() {
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            dataList.add("公司 " + i);
        }
        return dataList;
    }
}
