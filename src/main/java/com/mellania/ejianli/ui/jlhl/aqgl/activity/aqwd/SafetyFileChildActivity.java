package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * @Description 子节点数据
 */
public class SafetyFileChildActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView super_recycler_view;
    private ImageView iv_back, iv_search;
    private CheckAdapter checkAdapter;
    /**
     * pageIndex is 1-based once a request starts, because getSignData increments it before
     * sending; 0 means no page has been requested yet.
     */
    private int pageIndex = 0, pageSize = 20;
    private SafetyFileListBean safetyFileListBean;
    private TextView tv_title, tv_folder_name, tv_file_count;
    private boolean isFirst = true;
    private String kind, title, folder_name, safety_document_mime_id, quality_report_mime_id, unit_id;
    private List<SafetyFileListBean.MimeBean> mimeBeanList = new ArrayList<SafetyFileListBean.MimeBean>();
    private View view_top;
    private static final int UNIT = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_file_child, R.id.ll_top, R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        tv_title.setText(title);
        tv_folder_name.setText(folder_name);

        getSignData();
    }


    private void fetchIntent() {
        kind = getIntent().getStringExtra("kind");
        title = getIntent().getStringExtra("title");
        folder_name = getIntent().getStringExtra("folder_name");
        unit_id = getIntent().getStringExtra("unit_id");
        safety_document_mime_id = getIntent().getStringExtra("safety_document_mime_id");
        quality_report_mime_id = getIntent().getStringExtra("quality_report_mime_id");

    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_top = findViewById(R.id.view_top);
        tv_folder_name = (TextView) findViewById(R.id.tv_folder_name);
        tv_file_count = (TextView) findViewById(R.id.tv_file_count);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);

        }

    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(
                context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);

        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_search:
                Intent intent2 = new Intent(SafetyFileChildActivity.this, SafetyFileSearchActivity.class);
                intent2.putExtra("kind", kind);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload resets isFirst so the full-screen loading state shows again, and resets pageIndex
        // so the next request is page 1.
        isFirst = true;
        pageIndex = 0;
        getSignData();
    }


    @Override
    public void onRefresh() {
        // Reset so the next request asks for page 1, which replaces the list instead of appending
        // to it.
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // Stop paging once the loaded rows reach the server's total count.
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        if (mimeBeanList.size() < safetyFileListBean.totalRecorder) {
            getSignData();
        }
    }


    private void getSignData() {
        // Advance the page before sending. Failures undo this, so the next attempt asks for the
        // same page again.
        pageIndex++;
        // The full-screen loading state appears only for the first load, not for refreshes or
        // later pages.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        final String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_id", unit_id);

        // The folder id handed over by the parent screen becomes parent_id. With neither id set,
        // no parent_id is sent.
        if (!TextUtils.isEmpty(safety_document_mime_id)) {
            params.addQueryStringParameter("parent_id", safety_document_mime_id);
        }
        if (!TextUtils.isEmpty(quality_report_mime_id)) {
            params.addQueryStringParameter("parent_id", quality_report_mime_id);
        }
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        String url = "";
        // A kind of "-1" selects the report endpoint and omits the kind parameter. Every other
        // kind goes to the document endpoint along with kind.
        if ("-1".equals(kind)) {
            //质量报告使用的接口
            url = ConstantUtils.reportMimes;
        } else {
            //安全文档使用的接口 其中kind为1 2 3
            url = ConstantUtils.documentMimes;
            params.addQueryStringParameter("kind", kind);
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a page-1 failure replaces the screen with the no-network state; a failed
                // later page just shows a toast.
                if (pageIndex == 1) {
                    loadNonet();
                    UtilLog.e("tag", msg.toString());
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // Roll the page back so a retry re-requests the page that failed.
                pageIndex--;

            }

            @Override
            public void onSuccess(ResponseInfo<String> infos) {
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(infos.result);
                    String code = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", infos.result);
                    if (Integer.parseInt(code) == 200) {
                        safetyFileListBean = JsonUtils.ToGson(msg, SafetyFileListBean.class);
                        // The folder and file counts are updated for every successful page, not
                        // only page 1.
                        tv_file_count.setText("当前目录下共有文件夹" + safetyFileListBean.folder_count + "个,文件" + safetyFileListBean.file_count + "个");
                        // A total of zero shows the empty state, and the current list is left as
                        // it is.
                        if (safetyFileListBean.totalRecorder > 0) {

                            // Page 1 adopts the server's list as the backing list and attaches a
                            // new adapter. Later pages append to that same list and only notify
                            // the adapter.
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
                        // A non-200 code on page 1 shows the no-network state with the server
                        // message. Later pages only show a toast, and either way the page is
                        // rolled back.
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
        super.addXUtilThread(httpHandler);

    }

    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {


        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_safety_file_folder, viewGroup, false);
            return new LocalViewHolder(v);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int i) {
            final SafetyFileListBean.MimeBean mimeBean = mimeBeanList.get(i);
            holder.tv_name.setText(mimeBean.name);
            holder.tv_file_name.setText(mimeBean.name);
            holder.tv_up_user_name.setText("上传人：" + mimeBean.user_name);

            // An empty has_file, or a value of 0 or less, shows the closed-folder icon.
            if (TextUtils.isEmpty(mimeBean.has_file) || Integer.parseInt(mimeBean.has_file) <= 0) {//没有子文件的情况,自定义背景为关闭
                holder.iv_icon.setBackgroundResource(R.drawable.safety_folder_false);
            } else {
                holder.iv_icon.setBackgroundResource(R.drawable.safety_folder_true);
            }
            // Only type "1" loads a remote preview, from mime. The other type codes map to fixed
            // icons, and unknown codes fall back to the html icon.
            holder.iv_file_icon.setImageDrawable(null);
            if ("1".equals(mimeBean.type)) {
                if (!TextUtils.isEmpty(mimeBean.mime)) {
                    Glide.with(context).load(Uri.parse(mimeBean.mime)).error(R.drawable.history_jpg).into(holder.iv_file_icon);
                } else {
                    holder.iv_file_icon.setBackgroundResource(R.drawable.history_jpg);
                }

            } else if ("3".equals(mimeBean.type)) {
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_mp3);

            } else if ("2".equals(mimeBean.type)) {
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_wav);

            } else if ("4".equals(mimeBean.type)) {
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_doc);

            } else if ("5".equals(mimeBean.type)) {
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_pdf);
            } else if ("9".equals(mimeBean.type)) {
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_xls);
            } else {
                holder.iv_file_icon.setImageResource(R.drawable.history_html);
            }
            if (!TextUtils.isEmpty(mimeBean.insert_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(mimeBean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("时间：");
            }


            // An is_file of "0" marks a folder and shows the ll_one row. Any other value,
            // including null, shows the file row ll_two.
            if ("0".equals(mimeBean.is_file)) {//文件夹
                holder.ll_one.setVisibility(View.VISIBLE);
                holder.ll_two.setVisibility(View.GONE);
            } else {
                holder.ll_one.setVisibility(View.GONE);
                holder.ll_two.setVisibility(View.VISIBLE);
            }

            // Opening a folder starts this same screen one level deeper. kind and unit_id are
            // carried down, and the path grows by one segment: "A" with child "B" becomes "A/B".
            holder.ll_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //文件名，文件Id
                    Intent intent = new Intent(context, SafetyFileChildActivity.class);
                    intent.putExtra("kind", kind);
                    intent.putExtra("unit_id", unit_id);
                    if (!TextUtils.isEmpty(mimeBean.quality_report_mime_id)) {
                        intent.putExtra("quality_report_mime_id", mimeBean.quality_report_mime_id);
                    }
                    if (!TextUtils.isEmpty(mimeBean.safety_document_mime_id)) {
                        intent.putExtra("safety_document_mime_id", mimeBean.safety_document_mime_id);
                    }
                    intent.putExtra("title", mimeBean.name);
                    String path = folder_name + "/" + mimeBean.name;
                    intent.putExtra("folder_name", path);
                    startActivity(intent);
                }
            });

            // Files open the detail screen with whichever of the two ids the row carries.
            holder.ll_two.setOnClickListener(new View.OnClickListener() {//文件详细信息的查看
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SafetyFileDetailActivity.class);

                    if (!TextUtils.isEmpty(mimeBean.safety_document_mime_id)) {
                        intent.putExtra("safety_document_mime_id", mimeBean.safety_document_mime_id);
                    }

                    if (!TextUtils.isEmpty(mimeBean.quality_report_mime_id)) {
                        intent.putExtra("quality_report_mime_id", mimeBean.quality_report_mime_id);
                    }
                    startActivity(intent);
                }

            });

        }

        @Override
        public int getItemCount() {
            return mimeBeanList.size();
        }
    }


    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        public ImageView iv_icon;
        public LinearLayout ll_one, ll_two;
        public ImageView iv_file_icon;
        public TextView tv_file_name;
        public TextView tv_up_user_name;
        public TextView tv_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ll_one = (LinearLayout) itemView.findViewById(R.id.ll_one);
            ll_two = (LinearLayout) itemView.findViewById(R.id.ll_two);
            iv_file_icon = (ImageView) itemView.findViewById(R.id.iv_file_icon);
            tv_file_name = (TextView) itemView.findViewById(R.id.tv_file_name);
            tv_up_user_name = (TextView) itemView.findViewById(R.id.tv_up_user_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
