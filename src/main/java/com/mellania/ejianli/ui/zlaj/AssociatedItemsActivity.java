package com.mellania.ejianli.ui.zlaj;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.zlaj.adapter.AssociatedItemsAdapter;
import com.mellania.ejianli.ui.zlaj.bean.AssociatedItemBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联项目列表
 */
public class AssociatedItemsActivity extends BaseActivity {
    /**
     * Shows the linked project groups. With type "0" a tap returns the pick to the caller. With
     * type "1" it opens the group detail.
     */
    private SuperRecyclerView mSuperRecyclerView;
    private List<AssociatedItemBean.PgListBean> mShowData = new ArrayList<>();
    private AssociatedItemsAdapter mAdapter;
    private String mType;
    private Object mProjectGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_associated_items);
        fetchIntent();
        setBaseTitle("关联项目");
        setRight1Text("确定");
        initView();
        initData();
        bindListener();
        mProjectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        getData();
    }

    /**
     * The launching intent must carry extras. A missing "type" makes the tap handler throw on
     * mType.equals.
     */
    private void fetchIntent() {
        Bundle extras = getIntent().getExtras();
        mType = extras.getString("type");


    }

    private void bindListener() {
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mShowData directly, with no header offset.
                AssociatedItemBean.PgListBean pgListBean = mShowData.get(position);

                int project_group_id = pgListBean.project_group_id;
                String project_group_name = pgListBean.project_group_name;

                //表示只是选择项目
                if (mType.equals("0")) {
                    // Reuses the launching intent as the result, carrying the id as a string.
                    Intent intent = getIntent();
                    intent.putExtra("project_group_id", "" + project_group_id);
                    intent.putExtra("project_group_name", project_group_name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (mType.equals("1")) {
                    Intent intent = new Intent(AssociatedItemsActivity.this, ProjectDetailActivity.class);
                    intent.putExtra("project_group_id", project_group_id + "");
                    intent.putExtra("project_group_name", project_group_name);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    private void initData() {
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        mAdapter = new AssociatedItemsAdapter();
        mSuperRecyclerView.setAdapter(mAdapter);

    }

    private void initView() {
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recycle_items);
    }

    /**
     * Loads the list with the same linked-group request as ALLProjectActivity.
     */
    private void getData() {
        loadStart();
        getIntent();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getScPlanPgList;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("datacontent", s.toString());
                loadNonet();
                Toast.makeText(AssociatedItemsActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("datacontent", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Shown as loaded before errcode is checked. The error branch then switches to
                    // the no-network state.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        // msg is a nested JSON string, parsed a second time into
                        // AssociatedItemBean.
                        AssociatedItemBean getCurrentTelevanceBean = JsonUtils.ToGson(msg, AssociatedItemBean.class);
                        List<AssociatedItemBean.PgListBean> pgList = getCurrentTelevanceBean.pgList;
                        // Cleared before refilling. An empty pgList does not reach updateList.
                        mShowData.clear();
                        if (pgList != null && pgList.size() != 0) {
                            mShowData.addAll(pgList);
                            mAdapter.updateList(mShowData);
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
