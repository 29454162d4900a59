package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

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
import com.mellania.ejianli.bean.SafetyFileListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
 * Result list for the search form. Filters arrive as extras and are resent with every page
 * request; kind "-1" switches to the report endpoint.
 */
public class SafetyFileSearchDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {
    private ImageView iv_back;
    private String unit_name;
    private String name;
    private String summary;
    private String start_time;
    private String end_time;
    private String kind;  //-1为安全报告，其他为文件
    private SuperRecyclerView super_recycler_view;
    /**
     * Incremented before each request, so 0 means nothing is loaded yet and the first request asks
     * for page 1. Failed requests step it back so the same page is asked for again.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Starts false, so the first load from onCreate does not call loadStart. Only a reload click
     * sets it.
     */
    private boolean isFirst;
    private List<SafetyFileListBean.MimeBean> mimeBeanList = new ArrayList<>();
    private CheckAdapter checkAdapter;
    private SafetyFileListBean safetyFileListBean;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_file_search_data, R.id.ll_top, R.id.lv_plotfolder);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(SafetyFileSearchDataActivity.this);
        }

        fetchIntent();
        bindViews();
        setListener();
        getSignData();
    }

    private void fetchIntent() {
        unit_name = getIntent().getStringExtra("unit_name");
        name = getIntent().getStringExtra("name");
        summary = getIntent().getStringExtra("summary");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        kind = getIntent().getStringExtra("kind");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red
                , R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        iv_back.setOnClickListener(this);
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Reads the same list the adapter shows, so positions match. Only the ids the item
                // actually has are passed on.
                SafetyFileListBean.MimeBean mime = mimeBeanList.get(position);
                Intent intent = new Intent(context, SafetyFileDetailActivity.class);
                if (!TextUtils.isEmpty(mime.safety_document_mime_id)) {
                    intent.putExtra("safety_document_mime_id", mime.safety_document_mime_id);
                }
                if (!TextUtils.isEmpty(mime.quality_report_mime_id)) {
                    intent.putExtra("quality_report_mime_id", mime.quality_report_mime_id);
                }
                startActivity(intent);

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * pageIndex is reset to 0 so the next request is page 1, which replaces the list instead of
     * appending to it.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        isFirst = true;
        pageIndex = 0;
        getSignData();
    }

    /**
     * Same reset as a reload, but without showing the loading screen.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // totalRecorder from the latest response caps paging. With pageSize 20 and 45 records,
        // pages 1 to 3 are requested. After the third page the list holds 45 items and no further
        // request goes out.
        if (mimeBeanList.size() < safetyFileListBean.totalRecorder) {
            getSignData();
        }
    }


    /**
     * 获取安全文件列表
     */
    private void getSignData() {
        pageIndex++;

        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Token and project group come from shared preferences and are sent as they are, even when
        // absent.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        UtilLog.e("TAG", "kind" + kind + "summary" + summary + "name" + name + "unit_name" + unit_name);

        if (!TextUtils.isEmpty(summary)) {
            params.addQueryStringParameter("summary", summary);
        }
        if (!TextUtils.isEmpty(name)) {
            params.addQueryStringParameter("name", name);
        }
        if (!TextUtils.isEmpty(start_time)) {
            params.addQueryStringParameter("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.addQueryStringParameter("end_time", end_time);
        }
        if (!TextUtils.isEmpty(unit_name)) {
            params.addQueryStringParameter("unit_name", unit_name);
        }

        String httpUrl = "";
        // Reports use their own endpoint and take no kind parameter. Every other kind is sent as a
        // filter to the document endpoint.
        if ("-1".equals(kind)) {
            httpUrl = ConstantUtils.findReportMimes;
        } else {
            params.addQueryStringParameter("kind", kind);
            httpUrl = ConstantUtils.findDocumentMimes;
        }

        HttpHandler<String> httpHandler = utils.send(HttpRequest.HttpMethod.GET,
                httpUrl,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // Only a failed first page swaps in the no-network screen. Later pages
                        // keep the list already shown and just show a toast.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", msg.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        pageIndex--;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // Only errcode 200 means success. msg then holds the JSON payload;
                            // otherwise it is text for the user.
                            if (Integer.parseInt(errcode) == 200) {
                                safetyFileListBean = JsonUtils.ToGson(msg, SafetyFileListBean.class);
                                // A total of zero shows the empty screen instead of a list.
                                if (safetyFileListBean.totalRecorder > 0) {
                                    // Page 1 adopts the response's list as mimeBeanList and builds
                                    // a fresh adapter. Later pages append to that same list, which
                                    // both the adapter and the click handler read.
                                    if (pageIndex == 1) {
                                        mimeBeanList.clear();
                                        mimeBeanList = safetyFileListBean.mimes;
                                        checkAdapter = new CheckAdapter();
                                        super_recycler_view.setAdapter(checkAdapter);
                                        super_recycler_view.setLoadingMore(false);
                                    } else {
                                        if (safetyFileListBean.mimes != null) {
                                            mimeBeanList.addAll(safetyFileListBean.mimes);
                                        }
                                        checkAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    loadNoData();
                                }
                            } else {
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
        addXUtilThread(httpHandler);
    }


    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public int getItemCount() {
            return mimeBeanList.size();
        }

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_safety_file_data, viewGroup, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int i) {
            SafetyFileListBean.MimeBean mimeBean = mimeBeanList.get(i);
            holder.tv_name.setText(mimeBean.name);
            holder.tv_up_user_name.setText("上传人：" + mimeBean.user_name);

            // type codes pick the icon. Only images ("1") load their file through Glide, falling
            // back to the jpg icon when the address is empty or loading fails.
            holder.iv_icon.setImageDrawable(null);
            if ("1".equals(mimeBean.type)) {
                if (!TextUtils.isEmpty(mimeBean.mime)) {
                    Glide.with(context).load(Uri.parse(mimeBean.mime)).error(R.drawable.history_jpg).into(holder.iv_icon);
                } else {
                    holder.iv_icon.setBackgroundResource(R.drawable.history_jpg);
                }

            } else if ("3".equals(mimeBean.type)) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_mp3);
            } else if ("2".equals(mimeBean.type)) {
                holder.iv_icon.setBackgroundResource(R.drawable.history_wav);
            } else if ("4".equals(mimeBean.type)) {//doc
                holder.iv_icon.setBackgroundResource(R.drawable.history_doc);
            } else if ("5".equals(mimeBean.type)) {//pdf
                holder.iv_icon.setBackgroundResource(R.drawable.history_pdf);
            } else if ("9".equals(mimeBean.type)) {//excel
                holder.iv_icon.setBackgroundResource(R.drawable.history_xls);
            } else {//其他
                holder.iv_icon.setImageResource(R.drawable.history_html);
            }
            // insert_time is formatted as a date. When it is empty, the label is shown with no
            // value.
            if (!TextUtils.isEmpty(mimeBean.insert_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(mimeBean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("时间：");
            }
            if (!TextUtils.isEmpty(mimeBean.insert_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(mimeBean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("时间：");
            }

        }
    }

    /**
     * Holds the row's views so binding does not look them up again.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_up_user_name;
        public TextView tv_time;
        public ImageView iv_icon;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_up_user_name = (TextView) itemView.findViewById(R.id.tv_up_user_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

    }
}
