package com.mellania.ejianli.ui.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureTaskLiraryResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * Lets the user pick measure items at the level given by the intent. Confirming returns the
 * checked items under "select_bean". Tapping the "select all" header returns RESULT_OK with no
 * extras.
 */
public class MeasureSelectCheckProActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.xlv_base)
    XListView xlvBase;
    @BindView(R.id.tv_no_data_base_xlistview)
    TextView tvNoDataBaseXlistview;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    private List<MeasureTaskLiraryResult.Task> mUsersList = new ArrayList<>();
    private ArrayList requestUserList = new ArrayList();
    private RelativeLayout rl_select_all;

    private PersonListAdapter mPersonListAdapter;
    private List<MeasureTaskLiraryResult.Task> mSelectUsers;
    private TextView tv_all_company;
    /**
     * Stays 1 unless the intent carries a "level" extra. Level 1 requests are sent without a pid.
     */
    private int level = 1;
    private String pid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        ButterKnife.bind(this);
        mSelectUsers = new ArrayList<>();
        setBaseTitle(getString(R.string.select));
        setRight2Text(getString(R.string.ok));

        // The header is added here, before getData calls setAdapter. Older ListView versions do
        // not support addHeaderView after an adapter is set.
        View view = View.inflate(context, R.layout.item_head_select_all, null);
        fetchIntent();
        rl_select_all = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        tv_all_company = (TextView) view.findViewById(R.id.tv_all_company);
        xlvBase.addHeaderView(view);

        initData();
        bindListener();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        level = intent.getIntExtra("level", 1);
        pid = intent.getStringExtra("pid");
    }

    private void bindListener() {
        // The caller gets RESULT_OK with an empty intent, so the absence of "select_bean" is what
        // marks "all". The colour change lasts only until finish().
        rl_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_all_company.setTextColor(getResources().getColor(R.color.font_blue_5f9cf9));
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Page counter. It is reset to 1 on resume and refresh, and stepped back after a failed later
     * page so the next load-more asks for the same page again.
     */
    private int mCurPage;

    private void initData() {
        xlvBase.setXListViewListener(this);
        // Pull-to-refresh and load-more are both off, so in practice data is loaded only as page 1
        // from onResume.
        xlvBase.setPullRefreshEnable(false);
        xlvBase.setPullLoadEnable(false);
    }


    /**
     * Every return to the foreground reloads page 1, which replaces the list and adapter. Checks
     * made before leaving are therefore replaced by the server's isSelect values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mCurPage = 1;
        getData(mCurPage);
    }

    private void getData(final int page) {

        Log.e("TAG", "ProApplyList--getData");
        if (page == 1) {
            loadStart();
        }
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        final HttpUtils httpUtils = new HttpUtils();
        final RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("level", "" + level);
        // pid is sent only for levels other than 1. At level 1 the query is scoped by level and
        // project_group_id alone.
        if (level != 1) {
            rp.addQueryStringParameter("pid", "" + pid);
        }
        rp.addQueryStringParameter("project_group_id", SpUtils.getInstance(this).getString("project_group_id", null));
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureItems, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseinfo) {
                Log.i("tag", "连接成功" + responseinfo.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseinfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    Log.e("TAG", "ProApplyList" + Integer.parseInt(errcode));
                    if (Integer.parseInt(errcode) == 200) {
                        Log.i("Personal_message", responseinfo.result);
                        Gson gson = new Gson();
                        // The "msg" field holds the payload as a JSON string, which is parsed a
                        // second time here.
                        MeasureTaskLiraryResult applyListResult = JsonUtils.ToGson(msg,
                                MeasureTaskLiraryResult.class);
                        Log.e("TAG", "Person===page=" + page);
                        if (EmptyUtils.isNotEmpty(applyListResult) && EmptyUtils.isNotEmpty(applyListResult.items.size())) {
                            // Page 1 replaces mUsersList and builds a new adapter around it. Later
                            // pages append to that same list, which the rows read directly.
                            if (page == 1) {
                                loadSuccess();
                                mUsersList = applyListResult.items;
                                mPersonListAdapter = new PersonListAdapter(MeasureSelectCheckProActivity.this, mUsersList);
                                xlvBase.setAdapter(mPersonListAdapter);
                            } else {
                                mUsersList.addAll(applyListResult.items);
                            }
                        }
                    } else {
                        // A non-200 code on page 1 shows the no-network view. On a later page the
                        // counter is stepped back so the page is retried.
                        if (page == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(MeasureSelectCheckProActivity.this, getString(R.string.error_refresh));
                        } else {
                            mCurPage--;
                            ToastUtils.shortgmsg(MeasureSelectCheckProActivity.this, getString(R.string.error_load));
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged. loadSuccess already ran above, so the
                    // previous content stays shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                xlvBase.stopLoadMore();
                xlvBase.stopRefresh();
                // Mirrors the non-200 branch. The first page falls back to the no-network view,
                // and later pages undo the page increment.
                if (mCurPage == 1) {
                    loadNonet();
                } else {
                    mCurPage--;
                    ToastUtils.shortgmsg(MeasureSelectCheckProActivity.this, getString(R.string.error_load));
                    xlvBase.stopLoadMore();
                }
            }
        });
    }

    @OnClick({R.id.rl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }

    }


    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // Fills requestUserList with the ids of checked items, and mSelectUsers with the items
        // themselves, in list order.
        getUsersId();
        getSelectUsers();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // mSelectUsers is an ArrayList, so the cast holds. Its elements must also be Serializable
        // for the extra to be written.
        bundle.putSerializable("select_bean", (Serializable) mSelectUsers);
        Log.e("TAG", "selectCheckPro=" + mSelectUsers.toString());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getSelectUsers() {

        for (int i = 0; i < mUsersList.size(); i++) {
            if (mUsersList.get(i).isSelect) {
                mSelectUsers.add(mUsersList.get(i));
            }
        }
    }

    /**
     * 收集选中条目的id
     */
    private void getUsersId() {
        for (int i = 0; i < mUsersList.size(); i++) {
            if (mUsersList.get(i).isSelect) {
                requestUserList.add(mUsersList.get(i).actual_measure_item_id);
            }
        }
    }

    @Override
    public void onRefresh() {
        mCurPage = 1;
        getData(mCurPage);
    }

    @Override
    public void onLoadMore() {
        mCurPage++;
        getData(mCurPage);
    }

    /**
     * Rows read mUsersList rather than the adapter's own list. Page 1 passes mUsersList in, so
     * both name the same object.
     */
    public class PersonListAdapter extends BaseListAdapter<MeasureTaskLiraryResult.Task> {

        public PersonListAdapter(Context context, List<MeasureTaskLiraryResult.Task> list) {
            super(context, list);
        }

        class ViewHolder {
            TextView pro_name;
            ImageView select_img;
            RelativeLayout rl_pro_apply;
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_check_pro_list, null);

                holder.pro_name = (TextView) convertView.findViewById(R.id.tv_admin_name);
                holder.select_img = (ImageView) convertView.findViewById(R.id.iv_is_admin);
                holder.rl_pro_apply = (RelativeLayout) convertView.findViewById(R.id.rl_pro_apply);
                holder.select_img.setImageResource(R.drawable.blue_duigou_selector);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set visibility and colour because convertView is recycled. A reused
            // row would otherwise keep the previous row's look.
            if (mUsersList.get(position).isSelect) {
                holder.select_img.setVisibility(View.VISIBLE);
                holder.pro_name.setTextColor(getResources().getColor(R.color.font_blue_5f9cf9));

            } else {
                holder.select_img.setVisibility(View.INVISIBLE);
                holder.pro_name.setTextColor(getResources().getColor(R.color.Black));
            }
            holder.pro_name.setText(mUsersList.get(position).name);
            holder.select_img.setSelected(mUsersList.get(position).isSelect);

            // The listener is replaced on each bind, so the captured position always matches the
            // row currently shown.
            holder.rl_pro_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUsersList.get(position).isSelect) {
                        mUsersList.get(position).isSelect = false;
                    } else {
                        mUsersList.get(position).isSelect = true;
                    }
                    // Redraws all rows so the tick and text colour follow the new isSelect value.
                    mPersonListAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }
}
