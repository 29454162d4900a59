package com.mellania.ejianli.ui.jiaodi;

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
import com.mellania.ejianli.bean.UnJiaodiList;
import com.mellania.ejianli.bean.UnJiaodiList.MsgBean.ProjectsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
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
 * Lets the user pick projects of the stored group and returns them to the caller under
 * "select_bean". into_type "to_my_manage" switches the source to the acceptanceProject endpoint.
 */
public class UnJiaodiListActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.xlv_base)
    XListView xlvBase;
    @BindView(R.id.tv_no_data_base_xlistview)
    TextView tvNoDataBaseXlistview;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    private List<ProjectsBean> mproList;
    private List<ProjectsBean> mSelectUsers;
    private PersonListAdapter mPersonListAdapter;
    private ArrayList requestUserList = new ArrayList();
    private int level = 1;
    private String mUrl;
    private int mCurPage;
    private String intoType;

    @Override
    public void onRefresh() {
        // Each refresh restarts at page 1, which replaces the list and its adapter.
        mCurPage = 1;
        getData(mCurPage);
    }

    @Override
    public void onLoadMore() {
        // mCurPage is advanced before fetching. Failure handlers step it back, so the next attempt
        // retries the same page.
        mCurPage++;
        getData(mCurPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        ButterKnife.bind(this);
        mSelectUsers = new ArrayList<ProjectsBean>();
        setBaseTitle(getString(R.string.select));
        fetchIntent();
        initData();
        bindListener();
    }

    private void fetchIntent() {
        intoType = getIntent().getStringExtra("into_type");
    }

    private void initData() {
        xlvBase.setXListViewListener(this);
        xlvBase.setPullRefreshEnable(false);
        xlvBase.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is reloaded on every resume, including the first, so onCreate does no fetch of
        // its own.
        mCurPage = 1;
        getData(mCurPage);
    }

    /**
     * 获取工程列表
     *
     * @param page 获取数据的页码
     */
    private void getData(final int page) {
        // Only page 1 shows the full-screen loading state. Later pages keep the current list
        // visible.
        if (page == 1)
            loadStart();
        final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        // intoType comes from fetchIntent. A null or any other value uses discloseProjects.
        if ("to_my_manage".equals(intoType)) {
            mUrl = ConstantUtils.acceptanceProject + "/" + projectGroupId;
        } else {
            mUrl = ConstantUtils.discloseProjects + "/" + projectGroupId;
        }
        // The page number is not part of the request. It only decides whether the results replace
        // or extend mproList.
        utils.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("TAG", "请求Url=" + mUrl);
                Log.i("tag", "连接成功" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonobj = new JSONObject(responseInfo.result);
                    String errcode = jsonobj.getString("errcode");
                    jsonobj.getString("msg");

                    Log.e("TAG", "unJiaodi onSuccess" + Integer.parseInt(errcode));
                    if (Integer.parseInt(errcode) == 200) {
                        Log.i("Personal_message", responseInfo.result);
                        // The whole response is parsed here, and the projects sit under
                        // msg.projects.
                        UnJiaodiList unJiaodiList = JsonUtils.ToGson(responseInfo.result, UnJiaodiList.class);
                        if (unJiaodiList != null && unJiaodiList.msg.projects != null && unJiaodiList.msg.projects.size() > 0) {
                            if (page == 1) {
                                loadSuccess();
                                // Page 1 replaces mproList and the adapter. Later pages append to
                                // mproList, which getItemView reads directly.
                                mproList = unJiaodiList.msg.projects;
                                mPersonListAdapter = new PersonListAdapter(context, mproList);
                                xlvBase.setAdapter(mPersonListAdapter);

                            } else {
                                mproList.addAll(unJiaodiList.msg.projects);
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // On a non-200 errcode, page 1 shows the no-network state. A later page
                        // undoes the increment from onLoadMore.
                        if (page == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, getString(R.string.error_refresh));
                        } else {
                            mCurPage--;
                            ToastUtils.shortgmsg(context, getString(R.string.error_load));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "onFailue");
                error.printStackTrace();
                xlvBase.stopLoadMore();
                xlvBase.stopRefresh();
                // This checks mCurPage rather than page, so it reflects whatever page was
                // requested last.
                if (mCurPage == 1)
                    loadNonet();
                else {
                    mCurPage--;
                    ToastUtils.shortgmsg(context, getString(R.string.error_load));
                    xlvBase.stopLoadMore();
                }
            }
        });
    }

    @OnClick(R.id.rl_content)
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public void onRight2Click() {
        super.onRight2Click();
        // Both helpers append without clearing, and both need mproList, which is set only after a
        // successful page-1 load.
        getUsersId();
        getSelectUsers();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The cast requires the concrete list to be Serializable at runtime, or it throws
        // ClassCastException.
        bundle.putSerializable("select_bean", (Serializable) mSelectUsers);
        Log.e("TAG", "selectCheckPro=" + mSelectUsers.toString());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void getSelectUsers() {
        for (int i = 0; i < mproList.size(); i++) {
            if (mproList.get(i).isSelect) {
                mSelectUsers.add(mproList.get(i));
            }
        }
    }

    /**
     * 获取被选中的工程的Id
     */
    private void getUsersId() {
        for (int i = 0; i < mproList.size(); i++) {
            if (mproList.get(i).isSelect) {
                requestUserList.add(mproList.get(i).project_id);
            }
        }
    }


    private void bindListener() {

    }

    /**
     * 工程列表适配器
     */
    public class PersonListAdapter extends BaseListAdapter<ProjectsBean> {

        public PersonListAdapter(Context context, List<ProjectsBean> mList) {
            super(context, mList);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_check_pro_list, null);
                vh.pro_name = (TextView) convertView.findViewById(R.id.tv_admin_name);
                vh.select_img = (ImageView) convertView.findViewById(R.id.iv_is_admin);
                vh.rl_pro_apply = (RelativeLayout) convertView.findViewById(R.id.rl_pro_apply);
                // The selector is set once per inflated row. setSelected below switches its state
                // for each position.
                vh.select_img.setImageResource(R.drawable.blue_duigou_selector);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Both branches set visibility and colour because a recycled row keeps the previous
            // position's values.
            if (mproList.get(position).isSelect) {
                vh.select_img.setVisibility(View.VISIBLE);
                vh.pro_name.setTextColor(getResources().getColor(R.color.font_blue_5f9cf9));
            } else {
                vh.select_img.setVisibility(View.INVISIBLE);
                vh.pro_name.setTextColor(getResources().getColor(R.color.Black));
            }
            vh.pro_name.setText(mproList.get(position).name);
            vh.select_img.setSelected(mproList.get(position).isSelect);
            // Tapping a row returns that single ProjectsBean at once. It uses the same
            // "select_bean" key as onRight2Click, which returns a list.
            vh.rl_pro_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // ProjectsBean must be Serializable at runtime, or this cast throws
                    // ClassCastException.
                    bundle.putSerializable("select_bean", (Serializable) mproList.get(position));
                    Log.e("TAG", "selectCheckPro=" + mproList.get(position));
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView pro_name;
            ImageView select_img;
            RelativeLayout rl_pro_apply;
        }
    }


}
