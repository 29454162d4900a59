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
import com.mellania.ejianli.ui.ProjectUnitActivity;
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
 * A paged list of folders and files for the selected unit. kind "-1" switches to the quality
 * report endpoints and unit picker. Every other kind uses the document endpoints and sends kind as
 * a query parameter.
 */
public class SafetyFileFolderActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {
    private ImageView iv_back;
    private ImageView iv_search;
    private SuperRecyclerView super_recycler_view;
    private TextView tv_title;
    private String title;

    private String kind;
    /**
     * Holds the last page requested. getSignData increments it before sending, so 0 means page 1
     * comes next. Failed requests roll it back: with pages 1 and 2 loaded it is 2, a failed
     * load-more raises it to 3, and then it returns to 2.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Only the first load of a fresh list shows the full-screen loading state. It is reset on unit
     * change and reload, but not on pull-to-refresh, where the swipe indicator shows progress.
     */
    private boolean isFirst = true;

    private String unit_id;
    private List<SafetyFileListBean.MimeBean> mimeBeanList = new ArrayList<>();
    private CheckAdapter checkAdapter;
    private View view_top;
    private LinearLayout ll_unit;
    private TextView tv_unit_name;
    private String unit_name;
    private String unit_type;
    private static final int UNIT = 1;
    private SafetyFileListBean safetyFileListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safety_file_folder, R.id.ll_top, R.id.super_recycler_view);
        // A transparent status bar is applied only from Lollipop on. view_top is shown on the same
        // versions so the header keeps clear of the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        tv_title.setText(title);
        tv_unit_name.setText(unit_name);
        getSignData();
        // The record code depends only on whether kind is "-1".
        if ("-1".equals(kind)){
            browseRecordAdd("55");
        }else {
            browseRecordAdd("59");
        }
    }

    private void fetchIntent() {
        kind = getIntent().getStringExtra("kind");
        title = getIntent().getStringExtra("title");
        // The stored unit is only the starting value. A unit picked in the picker replaces it for
        // this screen and is not written back to preferences.
        unit_id = SpUtils.getInstance(SafetyFileFolderActivity.this).getString("unit_id", "");
        unit_name = SpUtils.getInstance(SafetyFileFolderActivity.this).getString("unit_name", "");
        unit_type = SpUtils.getInstance(SafetyFileFolderActivity.this).getString("unit_type", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        view_top = findViewById(R.id.view_top);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(
                R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);
        super_recycler_view.setOnMoreListener(this);
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        ll_unit.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(this, SafetyFileSearchActivity.class);
                intent.putExtra("kind", kind);
                startActivity(intent);
                break;
            case R.id.ll_unit:
                Intent unit_intent;
                // The "-1" kind picks from QualityReportUnitActivity. Other kinds use
                // ProjectUnitActivity, filtered by the signed-in user's unit_type.
                if ("-1".equals(kind)){
                    unit_intent = new Intent(context, QualityReportUnitActivity.class);
                }else {
                    unit_intent = new Intent(context, ProjectUnitActivity.class);
                    // unit_type "1" sends no unitKinds, so the picker gets no kind filter. "7" and
                    // all other values each send a fixed list.
                    if ("1".equals(unit_type)){
                        // unit type "1" gets no unit kind filter
                    }else if ("7".equals(unit_type)){
                            unit_intent.putExtra("unitKinds", "7,8,2,4");
                    }
                    else {
                        unit_intent.putExtra("unitKinds", "2,3,4,5,6,8,9,15,16,17,18");
                    }
                }
                startActivityForResult(unit_intent, UNIT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UNIT:
                // data is read only on RESULT_OK, so backing out of the picker keeps the current
                // unit and list.
                if (resultCode == RESULT_OK) {
                    unit_name = data.getStringExtra("unit_name");
                    unit_id = data.getStringExtra("unit_id");
                    tv_unit_name.setText(unit_name);
                    // Resetting paging makes the next request page 1, which replaces the old
                    // unit's rows instead of appending to them.
                    pageIndex = 0;
                    isFirst = true;
                    getSignData();
                }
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
        isFirst = true;
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so the response replaces the list and adapter rather than extending
        // them.
        pageIndex = 0;
        getSignData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
        // Asks for more only while fewer rows are loaded than totalRecorder. With a total of 45
        // and pageSize 20, pages 1 and 2 give 40 rows, page 3 is fetched, and at 45 rows it stops.
        if (mimeBeanList.size() < safetyFileListBean.totalRecorder) {
            getSignData();
        }
    }

    private void getSignData() {
        // Incremented before sending. Both callbacks test pageIndex == 1 to tell a first load from
        // a load-more.
        pageIndex++;
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(
                context.getApplicationContext()).get("token", null);
        String groupId = SpUtils.getInstance(
                context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", groupId);
        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        String url = "";
        if ("-1".equals(kind)){
            url = ConstantUtils.reportMimes;
        }else {
            url = ConstantUtils.documentMimes;
            params.addQueryStringParameter("kind", kind);
        }

        addXUtilThread(xUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed first page shows the no-network state. A failed later page only
                        // shows a toast and keeps the rows already loaded.
                        if (pageIndex == 1) {
                            loadNonet();
                            UtilLog.e("tag", s.toString());
                            Toast.makeText(context, "请检查网络是否连接，然后重试",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        }
                        // Rolling back lets the next refresh or load-more ask for the same page
                        // again.
                        pageIndex = pageIndex - 1;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        try {
                            JSONObject js = new JSONObject(responseInfo.result);
                            String errcode = js.getString("errcode");
                            String msg = js.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // errcode is parsed as a number here. msg holds the JSON payload on
                            // success and the error text otherwise.
                            if (Integer.parseInt(errcode) == 200) {
                                safetyFileListBean = JsonUtils.ToGson(msg, SafetyFileListBean.class);
                                // A totalRecorder of 0 shows the empty state and leaves the list
                                // as it was.
                                if (safetyFileListBean.totalRecorder > 0) {
                                    // Page 1 takes the response list as the backing list and
                                    // builds a fresh adapter. Later pages append to that list and
                                    // refresh the existing adapter.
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
                                // A non-200 code is handled like a network failure, including the
                                // page rollback.
                                if (pageIndex == 1) {
                                    loadNonet();
                                    ToastUtils.shortgmsg(context, msg);

                                } else {
                                    ToastUtils.shortgmsg(context, "请求失败" + msg);
                                }
                                pageIndex = pageIndex - 1;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Reads the outer mimeBeanList field on every call, so replacing that field is visible to the
     * adapter.
     */
    class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_safety_file_folder, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, final int position) {
            final SafetyFileListBean.MimeBean mimeBean = mimeBeanList.get(position);

            holder.tv_name.setText(mimeBean.name);
            holder.tv_file_name.setText(mimeBean.name);
            holder.tv_up_user_name.setText("上传人：" + mimeBean.user_name);
            // The folder shows as non-empty only when has_file is a number above 0. Null or ""
            // count as empty.
            if (!TextUtils.isEmpty(mimeBean.has_file) && Integer.parseInt(mimeBean.has_file) > 0) {
                holder.iv_icon.setBackgroundResource(R.drawable.safety_folder_true);
            } else {
                holder.iv_icon.setBackgroundResource(R.drawable.safety_folder_false);
            }

            // Type "1" with an empty URL skips Glide and shows the static image icon.
            holder.iv_file_icon.setImageDrawable(null);
            if ("1".equals(mimeBean.type)){
                if (!TextUtils.isEmpty(mimeBean.mime)) {
                    Glide.with(context).load(Uri.parse(mimeBean.mime))
                            .error(R.drawable.history_jpg).into(holder.iv_file_icon);
                } else {
                    holder.iv_file_icon.setBackgroundResource(R.drawable.history_jpg);
                }
            }else if ("3".equals(mimeBean.type)){
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_mp3);
            }else if ("2".equals(mimeBean.type)){
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_wav);
            }else if ("4".equals(mimeBean.type)){
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_doc);
            }else if ("5".equals(mimeBean.type)){
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_pdf);
            }else if ("9".equals(mimeBean.type)){
                holder.iv_file_icon.setBackgroundResource(R.drawable.history_xls);
            }else {
                holder.iv_file_icon.setImageResource(R.drawable.history_html);
            }


            // The "时间：" label is always set, even with no time, so a recycled row never keeps
            // another item's date.
            if (!TextUtils.isEmpty(mimeBean.insert_time)) {
                holder.tv_time.setText("时间：" + TimeTools.parseTime(mimeBean.insert_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_time.setText("时间：");
            }

            // is_file "0" shows the folder row, which opens SafetyFileChildActivity. Any other
            // value shows the file row, which opens the detail screen. Exactly one row is visible
            // per item.
            if ("0".equals(mimeBean.is_file)) {
                holder.ll_one.setVisibility(View.VISIBLE);
                holder.ll_two.setVisibility(View.GONE);
            } else {
                holder.ll_one.setVisibility(View.GONE);
                holder.ll_two.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind because holders are reused and each one must
            // capture the current mimeBean.
            holder.ll_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SafetyFileChildActivity.class);
                    intent.putExtra("kind", kind);
                    intent.putExtra("unit_id", unit_id);
                    // Only non-empty ids are passed as extras, so the receiving screen sees a
                    // missing extra rather than an empty one.
                    if (!TextUtils.isEmpty(mimeBean.safety_document_mime_id)) {
                        intent.putExtra("safety_document_mime_id", mimeBean.safety_document_mime_id);
                    }
                    if (!TextUtils.isEmpty(mimeBean.quality_report_mime_id)) {
                        intent.putExtra("quality_report_mime_id", mimeBean.quality_report_mime_id);
                    }
                    intent.putExtra("title", mimeBean.name);
                    intent.putExtra("folder_name", mimeBean.name);
                    startActivity(intent);
                }
            });
            holder.ll_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SafetyFileDetailActivity.class);
                    // SafetyFileDetailActivity uses the safety document id when it is present and
                    // falls back to the quality report id otherwise.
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
        public LinearLayout ll_one;
        public LinearLayout ll_two;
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
