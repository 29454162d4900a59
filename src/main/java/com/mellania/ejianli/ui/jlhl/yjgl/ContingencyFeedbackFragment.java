package com.mellania.ejianli.ui.jlhl.yjgl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ContingencyFeedbackListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of users for one emergency_id and type. It supports pull-to-refresh and load-more.
 */
public class ContingencyFeedbackFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener{
    View view;
    private SuperRecyclerView super_recycler_view;
    /**
     * Holds the last page requested. getSignData increments it before sending, so a reset to 0
     * makes the next request page 1. A failed request decrements it again.
     */
    private int pageIndex = 0; //当前的页数
    private int pageSize = 20;
    private CheckAdapter checkAdapter;
    private String type;
    private String emergency_id;

    private ContingencyFeedbackListBean contingencyFeedbackListBean; //应急反馈人员列表
    private List<ContingencyFeedbackListBean.UserBean> userBeanList = new ArrayList<ContingencyFeedbackListBean.UserBean>();
    public ContingencyFeedbackFragment(){
    }
    /**
     * The values are kept in the arguments, so a list restored after recreation shows the same
     * users.
     */
    public ContingencyFeedbackFragment(String type,String emergency_id){
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("emergency_id", emergency_id);
        setArguments(bundle);
    }
    @Override
    public View initView() {
        type = getArguments().getString("type");
        emergency_id = getArguments().getString("emergency_id");
        this.view = super.createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    private void bindViews() {
        //初始化下拉刷新控件
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    private void initDatas() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        //设置中间Progress的颜色
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red,
                R.color.bg_red
        );
        //设置分隔线
        DividerItemDecoration itemDecoration=new DividerItemDecoration(context,1);
        super_recycler_view.addItemDecoration(itemDecoration);
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    private void bindListener() {
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1.
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // isFirst makes getSignData show the full loading state again.
        isFirst = true;
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The more-progress view is hidden at once. Another page is requested only while fewer
        // rows are loaded than totalRecorder.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (userBeanList.size() < contingencyFeedbackListBean.totalRecorder) {
            getSignData();
        }
    }


    private void getSignData() {
        // Advanced before the request so that the query carries the new page number.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("emergency_id", emergency_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("type", type + "");
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEmergencyOverUsers, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // If page 1 fails, the whole view switches to the no-net state. Later pages only
                // show a toast, and rows already loaded stay in place.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Rolled back so that the next load-more asks for the same page again.
                pageIndex--;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errmsg = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errmsg) == 200) {
                        contingencyFeedbackListBean = JsonUtils.ToGson(msg, ContingencyFeedbackListBean.class);
                        // A totalRecorder of 0 shows the empty page, on any page.
                        if (contingencyFeedbackListBean.totalRecorder > 0) {
                            if (pageIndex == 1) {
                                userBeanList.clear();
                                // The field now refers to the server's users list. Later pages
                                // append to that list.
                                userBeanList = contingencyFeedbackListBean.users;
                                checkAdapter = new CheckAdapter();
                                super_recycler_view.setAdapter(checkAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (contingencyFeedbackListBean.users != null) {
                                    userBeanList.addAll(contingencyFeedbackListBean.users);
                                }
                                // Later pages append to the list. With pageSize 20, after page 2
                                // there are 40 rows, and load-more continues while 40 <
                                // totalRecorder.
                                checkAdapter.notifyDataSetChanged();//直接通知刷新
                            }
                        } else {
                            //显示缺省页面
                            loadNoData();
                        }
                    } else {
                        // Same split as onFailure: page 1 switches to the no-net state, while
                        // later pages only toast. The page counter is rolled back either way.
                        if (pageIndex == 1) {
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView civ_user_pic;//用户头像
        public ImageView iv_phone;//电话图标
        public TextView tv_name;//名字
        public TextView tv_phone;//电话号码

        public LocalViewHolder(View paramView) {
            super(paramView);
            this.civ_user_pic = ((CircleImageView) paramView.findViewById(R.id.civ_user_pic));
            this.iv_phone = ((ImageView)paramView.findViewById(R.id.iv_phone));
            this.tv_name = ((TextView) paramView.findViewById(R.id.tv_name));
            this.tv_phone = ((TextView) paramView.findViewById(R.id.tv_phone));
        }
    }

    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        CheckAdapter() {
        }

        public LocalViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
            return new LocalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contingency_feedback, paramViewGroup, false));
        }

        public void onBindViewHolder(LocalViewHolder paramLocalViewHolder, int paramInt) {
            ContingencyFeedbackListBean.UserBean userBean = userBeanList.get(paramInt);
            //照片
            Glide.with(context)
                    .load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic))
                    .error(R.drawable.pepple)
                    .into(paramLocalViewHolder.civ_user_pic);
            //名字
            paramLocalViewHolder.tv_name.setText(userBean.user_name);
            //电话号码
            if (!TextUtils.isEmpty(userBean.loginid)) {
                paramLocalViewHolder.tv_phone.setText("电话："+userBean.loginid);
                paramLocalViewHolder.iv_phone.setVisibility(View.VISIBLE);
                // Set on every bind because holders are recycled. The listener captures the
                // userBean of this row.
                paramLocalViewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in. It does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + userBean.loginid);
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
            } else {
                // With no loginid the icon is hidden, but the label prefix stays.
                paramLocalViewHolder.iv_phone.setVisibility(View.GONE);
                paramLocalViewHolder.tv_phone.setText("电话：");
            }
        }

        public int getItemCount() {
            return userBeanList.size();
        }
    }
}
