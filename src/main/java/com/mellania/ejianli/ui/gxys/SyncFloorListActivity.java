package com.mellania.ejianli.ui.gxys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.SynchFloorInfoBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the floors of a project that process progress can be synced to. The user toggles floors
 * and confirms with the right title button, which posts the sync.
 */
public class SyncFloorListActivity extends BaseActivity implements XListView.IXListViewListener {


    @BindView(R.id.xlv_base)
    XListView xlvBase;
    @BindView(R.id.tv_no_data_base_xlistview)
    TextView tvNoDataBaseXlistview;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    //变量
    private List<SynchFloorInfoBean.MsgBean.FloorsBean> mFloorsList;
    private int mCurPage;
    //请求参数
    private String mProjectId;
    private String mFloorId;

    private PersonListAdapter mPersonListAdapter;
    private List<SynchFloorInfoBean.MsgBean.FloorsBean> mSelectFloors;//保存所有选中的楼层
    /**
     * Holds the selected floor ids as Integer. It is rebuilt before each sync request and sent as
     * "to_floors".
     */
    private ArrayList requestUserList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        ButterKnife.bind(this);
        mSelectFloors = new ArrayList<>();
        setBaseTitle(getString(R.string.select));
        setRight2Text(getString(R.string.ok));
        fetchIntent();
        initData();
    }

    private void fetchIntent() {
        mProjectId = getIntent().getStringExtra("project_id");
        mFloorId = getIntent().getStringExtra("floor_id");
        Log.e("TAG","Sync=="+mFloorId);
    }

    private void initData() {
        xlvBase.setXListViewListener(this);
        // Both pull gestures are off, so the whole list comes from a single request.
        xlvBase.setPullRefreshEnable(false);
        xlvBase.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取数据
        getData();
    }

    private void getData() {
        Log.e("TAG","Synch");
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The project id is appended as a path segment, and the stored token goes in the
        // Authorization header.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCanSyncProcessFloors+"/"+mProjectId, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> parentFloorListtFloorInfo) {
                Log.e("TAG","连接成功"+parentFloorListtFloorInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(parentFloorListtFloorInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("TAG","ProApplyList"+Integer.parseInt(errcode));
                    // errcode arrives as a string and is compared as an int. Only 200 counts as
                    // success; any other code shows the no-network page.
                    if (Integer.parseInt(errcode) == 200) {
                        String result = parentFloorListtFloorInfo.result;
                        Log.e("TAG", result);
                        Gson gson = new Gson();
                        // The raw text is parsed a second time with Gson, now into the typed bean.
                        SynchFloorInfoBean synchFloorInfoBean = gson.fromJson(result, SynchFloorInfoBean.class);
                        mFloorsList = synchFloorInfoBean.msg.floors;
                        // A null or empty floor list shows the no-data view instead of setting an
                        // adapter.
                        if (EmptyUtils.isNotEmpty(mFloorsList)) {
                            Log.e("TAG", "isNotEmpty");
                            mPersonListAdapter = new PersonListAdapter(SyncFloorListActivity.this,mFloorsList);
                            xlvBase.setAdapter(mPersonListAdapter);
                        } else {
                            // 展示暂无数据的图标
                            Log.e("TAG", "isEmpty");
                            loadNoData();
                        }
                    } else {
                        // 加载失败
                        loadNonet();
                    }
                } catch (JSONException e) {
                    Log.e("TAG","===========");
                    e.printStackTrace();
                    loadNonet();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("TAG", "onFailure----");
                e.printStackTrace();
                Log.e("TAG", "onFailure----");
                xlvBase.stopLoadMore();
                xlvBase.stopRefresh();
                // 记录当前页减1
                if (mCurPage <= 1) {
                    loadNonet();
                } else {
                    mCurPage -= 1;
                    // 服务器访问失败
                    ToastUtils.shortgmsg(SyncFloorListActivity.this, getString(R.string.error_load));
                    xlvBase.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @OnClick(2131301208)
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        getRequestSyncFloor();
    }

    //请求同步进度接口
    private void getRequestSyncFloor() {
        // Must run first: it rebuilds requestUserList from the current isSelect flags. This needs
        // mFloorsList from a successful load.
        if (mFloorsList == null) {
            return;
        }
        getFloorsId();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        //使用map集合方便创建json对象
        Map<String, Object> map = new HashMap<>();
        // The body looks like {"floor_id":"12","to_floors":[3,7]}: the source floor id string from
        // the intent and the selected ids as integers.
        map.put("floor_id", mFloorId);
        map.put("to_floors", requestUserList);
        //Gson提供了专门操作json工具类
        //创建gzon对象
        Gson gson = new Gson();
        //使用gzon对象进行转化操作
        try {
            // If building the entity fails, the error is only logged and the request is still sent
            // without a body.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
            Log.e("TAG", "gson==" + gson.toJson(map));
        } catch (Exception e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.syncProcessFloors, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "Adj===onFailure");
                UtilLog.e("tag", "网络请求失败" + error + "--" + msg);
                Toast.makeText(context,"请求失败，请检查网络是否连接",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", "Adj===onSuccess");
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    //错误编号
                    String errcode = jsonObject.getString("errcode");
                    //错误信息
                    String msg = jsonObject.getString("msg");
                    // On "200" the caller gets RESULT_OK and the screen closes. Otherwise the
                    // server msg is shown and the user can retry.
                    if (errcode.equals("200")){
                        Toast.makeText(context, "同步成功", Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("TAG","----------");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 2 closes this screen too, without setting a result.
        if (requestCode == 2
                && resultCode == RESULT_OK){
            finish();
        }
    }

    //获取列表中复选框状态
    private void getSelectUsers() {
        for (int i = 0; i < mFloorsList.size(); i++) {
            if (mFloorsList.get(i).isSelect) {
                mSelectFloors.add(mFloorsList.get(i));
            }
        }
    }

    private void getFloorsId() {
        requestUserList.clear();
        for (int i = 0; i < mFloorsList.size(); i++) {
            if (mFloorsList.get(i).isSelect) {
                // house_delivery_floor_id must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                requestUserList.add(Integer.valueOf(mFloorsList.get(i).house_delivery_floor_id));
            }
        }
    }


    @Override
    public void onRefresh() {
        mCurPage = 1;
        // 从服务器获取数据
        getData();
    }

    @Override
    public void onLoadMore() {
        // 从服务器获取数据
        getData();
    }

    /**
     * Selection is stored in each bean's isSelect field rather than in the row view, so recycled
     * rows redraw correctly.
     */
    public class PersonListAdapter extends BaseListAdapter<SynchFloorInfoBean.MsgBean.FloorsBean> {
        public PersonListAdapter(Context context,List<SynchFloorInfoBean.MsgBean.FloorsBean> floors) {
            super(context, floors);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_personlist_left, null);
                holder.pro_name = (TextView) view.findViewById(R.id.tv_admin_name);
                holder.pro_post_name = (TextView) view.findViewById(R.id.tv_admin_postname);
                holder.select_img = (ImageView) view.findViewById(R.id.iv_is_admin);
                holder.rl_pro_apply = (RelativeLayout) view.findViewById(R.id.rl_pro_apply);
                holder.select_img.setImageResource(R.drawable.blue_duigou_selector);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.pro_post_name.setVisibility(View.GONE);
            // Selected rows show the check and blue text. Others hide the check with INVISIBLE,
            // which keeps its space, and use black text.
            if (mFloorsList.get(position).isSelect) {
                holder.select_img.setVisibility(View.VISIBLE);
                holder.pro_name.setTextColor(getResources().getColor(R.color.font_blue_5f9cf9));

            } else {
                holder.select_img.setVisibility(View.INVISIBLE);
                holder.pro_name.setTextColor(getResources().getColor(R.color.Black));
            }
            holder.pro_name.setText(mFloorsList.get(position).floor_name);
            holder.select_img.setSelected(mFloorsList.get(position).isSelect);
            holder.rl_pro_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and redraws the list. The listener is set again on every
                    // bind, so position always matches the row shown.
                    if (mFloorsList.get(position).isSelect) {
                        mFloorsList.get(position).isSelect = false;
                    } else {
                        mFloorsList.get(position).isSelect = true;
                    }
                    mPersonListAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            TextView pro_name;
            TextView pro_post_name;
            ImageView select_img;
            RelativeLayout rl_pro_apply;
        }
    }

}
