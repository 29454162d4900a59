package com.mellania.ejianli.ui.qhj.locallight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.LocalLightListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亮点
 */
public class LightFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private View view;
    private SuperRecyclerView super_recycler_view;
    //view
    private MainViewPager view_pager;
    private LinearLayout ll_all;
    //图片加载器
    private BitmapUtils bitmapUtils;
    /**
     * Number of the last page requested. 0 means nothing is loaded yet, so resetting it to 0 makes
     * getData fetch page 1 and replace the list.
     */
    private int pageIndex;
    private int pageSize = 20;
    private LightFragmentAdapter lightFragmentAdapter;
    private LocalLightListBean localLightListBean;
    /**
     * Rows shown by the adapter. Page 1 replaces them and later pages append to them.
     */
    private List<LocalLightListBean.LocalLightBean> lightList = new ArrayList<>();
    private String kind;
    private String unit_type;
    private String status;
    private String project_group_id;

    public LightFragment() {
    }

    /**
     * status is sent unchanged as the server filter: "0" all, "1" pending, "2" published, "3"
     * rejected.
     */
    public LightFragment(String project_group_id, String kind, String status) {
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("kind", kind);
        bundle.putString("status", status);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        kind = getArguments().getString("kind");
        status = getArguments().getString("status");
        project_group_id = getArguments().getString("project_group_id");
        bindViews();
        initDatas();
        return view;
    }

    private void initDatas() {
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        //初始化imageLoader
        bitmapUtils = new BitmapUtils(context);
        //设置加载中显示的图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_light_loading);
        //设置加载失败的图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_light_loading);
        //设置图片的最大尺寸
        bitmapUtils.configDefaultBitmapMaxSize(540, 360);
        bindListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the list reflects reviews made elsewhere.
        pageIndex = 0;
        getData();
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_inspection_light, 0, R.id.super_recycler_view);
        ll_all = view.findViewById(R.id.ll_all);
        super_recycler_view = view.findViewById(R.id.super_recycler_view);
    }

    private void getData() {
        String token = (String) SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getHighlights;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("kind", kind);
        params.addQueryStringParameter("status", status);
        Log.e("TAG", status + "");
        // The page number is raised before sending. Failure paths lower it again so the next
        // attempt asks for the same page. Example: if page 2 fails, pageIndex drops back to 1 and
        // the next load-more requests page 2 again.
        pageIndex++;
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        HttpUtils httpUtils = new HttpUtils();
        // The full-screen loading state is shown only for the first request this fragment sends.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String strMsg) {
                Log.e("tag", strMsg.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                // Only a failed first page switches to the no-network view. A failed later page
                // keeps the rows already shown.
                if (pageIndex == 1) {
                    loadNonet();
                }
                --pageIndex;
                super_recycler_view.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        localLightListBean = JsonUtils.ToGson(msg, LocalLightListBean.class);
                        // A total of zero shows the empty view, even on a refresh.
                        if (localLightListBean.totalRecorder > 0) {
                            loadSuccess();
                            //适配
                            if (pageIndex == 1) {
                                // Page 1 clears the list and builds a fresh adapter, so a refresh
                                // does not duplicate rows.
                                lightList.clear();
                                lightList.addAll(localLightListBean.highlights);
                                lightFragmentAdapter = new LightFragmentAdapter();
                                super_recycler_view.setAdapter(lightFragmentAdapter);
                                // Clears any loading-more state left by an earlier load-more
                                // request.
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                if (localLightListBean.highlights != null) {
                                    lightList.addAll(localLightListBean.highlights);
                                }
                                lightFragmentAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {//获取失败
                        // Same rule as network failure: a first page switches views, a later page
                        // only shows a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        --pageIndex;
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
        getData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over from page 1.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int overallItemCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hides the library's load-more spinner.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        //请求下一页数据
        if (lightList.size() < localLightListBean.totalRecorder) {
            getData();
        }
    }


    //绑定监听器
    private void bindListener() {

    }

    //适配器
    class LightFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mItemView = View.inflate(context, R.layout.qhj_item_light, null);
            return new LocalViewHolder(mItemView, context);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            LocalLightListBean.LocalLightBean localLightBean = lightList.get(position);
            //时间
            holder.tv_time.setText("" + TimeTools.parseTimeYMDHM(localLightBean.insert_time));
            //内容
            holder.tv_content.setText(localLightBean.title);
            // Holders are recycled, so the review button is hidden first. Otherwise a row that was
            // pending before would keep its button.
            holder.rl_setting.setVisibility(View.GONE);
            // Only pending items ("1") get a review button, and only when
            // Util.isCurrentUnitIsZhiJianZhan or Util.isCurrentUnitIsJianShe holds for the current
            // unit.
            if ("1".equals(localLightBean.status)) {
                holder.tv_status.setText("待审核");
                if (Util.isCurrentUnitIsZhiJianZhan(context) || Util.isCurrentUnitIsJianShe(context)) {
                    holder.rl_setting.setVisibility(View.VISIBLE);
                    holder.rl_setting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPop(localLightBean);
                        }
                    });
                } else {
                    holder.rl_setting.setVisibility(View.GONE);
                }
            } else if ("2".equals(localLightBean.status)) {
                holder.tv_status.setText("已发布");
                holder.rl_setting.setVisibility(View.GONE);
            } else if ("3".equals(localLightBean.status)) {
                holder.tv_status.setText("未通过");
                holder.rl_setting.setVisibility(View.GONE);
            }

            //图片
            Glide.with(context)
                    .load(Uri.parse(localLightBean.img))
                    .centerCrop()
                    .error(R.drawable.ic_light_loading)
                    .into(holder.image_view);
            // Opens the full image using the same URL the thumbnail loads.
            holder.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowBigImage.class);
                    intent.putExtra("url", localLightBean.img);
                    context.startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return lightList.size();
        }
    }

    /**
     * Shows a bottom popup with approve, reject and cancel actions. The screen is dimmed while it
     * is open.
     */
    private void showPop(LocalLightListBean.LocalLightBean localLightBean) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View pw_view = View.inflate(context, R.layout.pw_qh_show_check, null);
        TextView tvThrough = pw_view.findViewById(R.id.tv_through);
        TextView tvReject = pw_view.findViewById(R.id.tv_reject);
        TextView tvCancel = pw_view.findViewById(R.id.tv_cancel);
        tvThrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2.通过 3.未通过
                putCheck(localLightBean, "2");
                pw_timepicker.dismiss();
            }
        });
        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 2.通过 3.未通过
                putCheck(localLightBean, "3");
                pw_timepicker.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });

        // 控制屏幕透明度
        Util.setScreenAlpha(activity, 0.7f);
        pw_timepicker.setContentView(pw_view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());//响应返回按键事件
        pw_timepicker.setFocusable(true);//获取焦点 响应触摸事件
        pw_timepicker.setOutsideTouchable(true);//点击外面弹出框消失
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        // Brightness is restored on every kind of dismissal: a button, back, or a touch outside
        // the popup.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1f);
            }
        });
    }

    /**
     * 审核
     *
     * @param localLightBean
     */
    private void putCheck(LocalLightListBean.LocalLightBean localLightBean, String status) {
        // Sends a PUT whose JSON body holds status ("2" approve, "3" reject) and highlight_id.
        String url = ConstantUtils.updateHilight;
        String token = SpUtils.getInstance(context).getString("token", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        // The progress dialog is dismissed in both callbacks.
        final Dialog dialog = Util.createProgressDialog(context, "正在执行");
        dialog.show();
        Map map = new HashMap<>();
        map.put("status", status);
        map.put("highlight_id", localLightBean.highlight_id);
        try {
            StringEntity entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String strMsg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                Log.e("tag", "" + info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        if ("2".equals(status)) {
                            ToastUtils.shortgmsg(context, "审核成功");
                        } else {
                            ToastUtils.shortgmsg(context, "驳回成功");
                        }
                        // After a successful review, the list reloads from page 1 so the item
                        // leaves or changes its status.
                        pageIndex = 0;
                        getData();
                    } else {
                        if ("2".equals(status)) {
                            ToastUtils.shortgmsg(context, "审核失败");
                        } else {
                            ToastUtils.shortgmsg(context, "驳回失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * ViewHolder
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public Context mContext;
        public TextView tv_content, tv_status, tv_time;
        public ImageView image_view;
        public RelativeLayout rl_setting;

        public LocalViewHolder(final View itemView, Context mContext) {
            super(itemView);
            this.mContext = mContext;
            tv_time = itemView.findViewById(R.id.tv_time);
            image_view = itemView.findViewById(R.id.image_view);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_content = itemView.findViewById(R.id.tv_content);
            rl_setting = itemView.findViewById(R.id.rl_setting);
        }
    }
}
