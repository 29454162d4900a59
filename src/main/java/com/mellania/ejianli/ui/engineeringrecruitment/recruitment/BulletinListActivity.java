package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.EngineeringAnnounceBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce.EngineeringAnnounceDetailActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce.NewEngineeringAnnounceActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表
 */
public class BulletinListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private AnnounceAdapter announceAdapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<EngineeringAnnounceBean.AnnounceBean> announcementLists = new ArrayList<EngineeringAnnounceBean.AnnounceBean>();
    private String list_type = "1";
    private String status = "4";
    private EngineeringAnnounceBean engineeringAnnounceBean;

    /*----------------------------variable----------------------------*/
    public boolean isFirst = true;//是否第一次加载数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the list view. bindListener and
        // initDatas both use that view, so they come after.
        setViewTitleAndLoad(R.layout.activity_bulletinlist);
        bindViews();
        bindListener();
        initDatas();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<EngineeringAnnounceBean.AnnounceBean> redatas = new ArrayList<>();
        // Collects the marked rows. The row tap handlers keep at most one marked, so at most one
        // is returned.
        for (int i = 0; i < announcementLists.size(); i++) {
            if (announcementLists.get(i).is_selected) {
                redatas.add(announcementLists.get(i));
            }
        }
        if (redatas.size()==0){
            ToastUtils.shortgmsg(context,"必须选择公告");
            return;
        }
        // The result goes back on the launching intent under "redatas" with RESULT_OK. With no row
        // marked, the screen stays open and shows a toast.
        Intent data = getIntent();
        data.putExtra("redatas", (Serializable) redatas);
        setResult(RESULT_OK, data);
        finish();
    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
    }

    private void initDatas() {
        setBaseTitle("关联公告");
        setRight1Text("确定");

        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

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
        // Every return to this screen reloads page 1, for example after coming back from the
        // detail or editor screen. This rebuilds the list and clears the current selection.
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        announcementLists.clear();
        isFirst = true;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Hides the footer spinner right away, so nothing spins while a page request is running.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // 更多（上拉加载）
        if (announcementLists.size() < engineeringAnnounceBean.totalRecorder) {
            pageIndex = engineeringAnnounceBean.curPage + 1;
            getDatas();
        }
    }

    private void getDatas() {
        // Shows the full-screen loading state only for the first request. onReloadClick sets the
        // flag again.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", ""));
        // The list filter is fixed by list_type "1" and status "4". Page number and size are sent
        // as strings.
        params.addQueryStringParameter("list_type", "" + list_type);
        params.addQueryStringParameter("status", "" + status);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);


        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTenAnnLists, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                // A failure on page 1 swaps the screen to the no-network state. On later pages
                // only a toast is shown, so rows already loaded stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", s.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }


            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    // errcode arrives as a string and must parse as an integer; 200 means success.
                    // On success, "msg" holds the JSON text that Gson maps to the bean.
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        engineeringAnnounceBean = gson.fromJson(msg, EngineeringAnnounceBean.class);
                        // A total of 0 shows the empty state and leaves the current list as it is.
                        if (engineeringAnnounceBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                announcementLists.clear();
                                // On the first page the field is pointed at the freshly parsed
                                // list and a new adapter is set; the adapter reads the field on
                                // every call, so it always shows the current list. Selections made
                                // earlier are lost because these are new bean objects.
                                announcementLists = engineeringAnnounceBean.announcementLists;

                                announceAdapter = new AnnounceAdapter();
                                super_recycler_view.setAdapter(announceAdapter);
                                super_recycler_view.setLoadingMore(false);
                            } else {
                                // Later pages append to the list the adapter already holds, so
                                // rows loaded before stay in place.
                                if (engineeringAnnounceBean.announcementLists != null) {
                                    announcementLists.addAll(engineeringAnnounceBean.announcementLists);
                                }
                                announceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 code on page 1 uses the no-network state. On later pages the
                        // server message is shown in a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageIndex == 1) {
                        loadNonet();
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }
                }

            }
        });


    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_icon;
        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_task_type;
        public ImageView iv_selected;
        public LinearLayout ll_detail;
        public LinearLayout ll_content;

        public LocalViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

        }
    }


    class AnnounceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        /**
         * 创建 ViewHolder
         */
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_bulletin_list, null);
            return new LocalViewHolder(view);
        }

        /**
         * 绑定数据
         */
        @Override
        public void onBindViewHolder(final LocalViewHolder holder, final int position) {
            EngineeringAnnounceBean.AnnounceBean bean = announcementLists.get(position);
            holder.tv_title.setText(bean.title);
            // Status "1" shows the creation time. Status "2" and "3" show the validity period.
            // Status "3" also hides the type tag and shows the icon. For any other status, the
            // time, tag and icon keep what the recycled holder last showed.
            switch (bean.status) {
                case "1"://创建时间
                    if (!TextUtils.isEmpty(bean.insert_time)) {
                        holder.tv_time.setText("创建时间：" + TimeTools.parseTime(bean.insert_time, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("创建时间：");
                    }
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.iv_icon.setVisibility(View.GONE);
                    // Type "1" gets a red tag and type "2" a green one. Any other type keeps the
                    // tag text and colour from the holder's previous binding.
                    if ("1".equals(bean.type)) {
                        holder.tv_task_type.setText("资审");
                        holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    } else if ("2".equals(bean.type)) {
                        holder.tv_task_type.setText("招标");
                        holder.tv_task_type.setBackgroundColor(Color.parseColor("#55bb5f"));
                    }
                    break;
                case "2"://有效期
                    if (!TextUtils.isEmpty(bean.announcement_period)) {
                        holder.tv_time.setText("有效期：" + TimeTools.parseTime(bean.announcement_period, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("有效期：");
                    }
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                    holder.iv_icon.setVisibility(View.GONE);
                    if ("1".equals(bean.type)) {
                        holder.tv_task_type.setText("资审");
                        holder.tv_task_type.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    } else if ("2".equals(bean.type)) {
                        holder.tv_task_type.setText("招标");
                        holder.tv_task_type.setBackgroundColor(Color.parseColor("#55bb5f"));
                    }
                    break;
                case "3"://有效期
                    if (!TextUtils.isEmpty(bean.announcement_period)) {
                        holder.tv_time.setText("有效期：" + TimeTools.parseTime(bean.announcement_period, TimeTools.BAR_YMD_HM));
                    } else {
                        holder.tv_time.setText("有效期：");
                    }
                    holder.tv_task_type.setVisibility(View.GONE);
                    holder.iv_icon.setVisibility(View.VISIBLE);
                    break;
            }

            if (bean.is_selected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }

            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: tapping a row marks only that position and unmarks every
                    // other row. The full rebind then refreshes the check state of all rows and
                    // the position each listener holds.
                    for (int i = 0; i < announcementLists.size(); i++) {
                        if (i == position) {
                            announcementLists.get(i).is_selected = true;
                        } else {
                            announcementLists.get(i).is_selected = false;
                        }
                    }
                    announceAdapter.notifyDataSetChanged();
                }
            });
            holder.iv_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < announcementLists.size(); i++) {
                        if (i == position) {
                            announcementLists.get(i).is_selected = true;
                        } else {
                            announcementLists.get(i).is_selected = false;
                        }
                    }
                    announceAdapter.notifyDataSetChanged();
                }
            });
            holder.ll_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "1" opens the editor and every other status opens the read-only
                    // detail screen. Both receive the announcement id.
                    if ("1".equals(announcementLists.get(position).status)) {
                        Intent intent = new Intent(context, NewEngineeringAnnounceActivity.class);
                        intent.putExtra("tender_announcement_id", announcementLists.get(position).tender_announcement_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, EngineeringAnnounceDetailActivity.class);
                        intent.putExtra("tender_announcement_id", announcementLists.get(position).tender_announcement_id);
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * 获取数据的数量
         */
        @Override
        public int getItemCount() {
            return announcementLists.size();
        }

    }

}
