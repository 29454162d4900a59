package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.SalaryFileListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工资附件
 */
public class WorkSalaryFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView iv_back;
    private SuperRecyclerView super_recycler_view;
    /**
     * The full-screen loading state is shown only on the first request and after onReloadClick. A
     * swipe refresh calls getData with this already false.
     */
    private boolean isFirst = true;
    private String unitpay_id;
    private String token;
    private SalaryFileListBean salaryFileListBean;
    private View view_top;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_work_salary_file, R.id.ll_top, R.id.super_recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        unitpay_id = getIntent().getStringExtra("unitpay_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        view_top = findViewById(R.id.view_top);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    /**
     * Starts as an empty list so getItemCount and clicks work before any data arrives. Both the
     * adapter and the click listener index this field, so it must be replaced together with the
     * adapter.
     */
    private List<SalaryFileListBean.MimeBean> mimeBeanList = new ArrayList<>();

    private void setListener() {
        iv_back.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        super_recycler_view.setRefreshListener(this);

        // Clicks are handled on the RecyclerView, not in the adapter. postion indexes mimeBeanList
        // directly, so it relies on that list matching the adapter.
        super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                SalaryFileListBean.MimeBean mimeBean = mimeBeanList.get(postion);
                if ("0".equals(mimeBean.mime_type)) {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mimeBean.mime);
                    it.setData(content_url);
                    Util.openSanfangIntent(context, it);
                } else if ("1".equals(mimeBean.mime_type)) {
                    Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                    Bundle bundle = new Bundle();
                    List<String> imgPathList = new ArrayList<String>();
                    imgPathList.add(mimeBean.mime);
                    bundle.putSerializable("imgPath", (Serializable) imgPathList);

                    // The viewer gets a one-element list, so 0 is the only valid start index.
                    bundle.putInt("startIndex", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("2".equals(mimeBean.mime_type)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(mimeBean.mime);
                    intent.setDataAndType(uri, "video/*");
                    Util.openSanfangIntent(context, intent);
                } else if ("3".equals(mimeBean.mime_type)) {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mimeBean.mime);
                    it.setData(content_url);
                    Util.openSanfangIntent(context, it);
                } else {
                    Intent it = new Intent();
                    it.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mimeBean.mime);
                    it.setData(content_url);
                    Util.openSanfangIntent(context, it);
                }

            }

            @Override
            public void onLongClick(View view, int postion) {

            }
        }));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Resetting the flag makes a retry show the loading state again.
        isFirst = true;
        getData();
    }

    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("unitpay_id", unitpay_id);
        UtilLog.e("tag", "" + unitpay_id);

        HttpUtils httpUtils = new HttpUtils();

        // The flag is cleared immediately, so only this request shows loadStart until the next
        // reload.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        HttpHandler<String> qhThirdPatrolListsHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitpayMimes, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("getQHPatrolThirdLists", msg);
                loadNonet();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The success state is set before parsing. A JSONException from a missing errcode
                // or msg is only printed.
                loadSuccess();

                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String code = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as text. getString also accepts a numeric 200. On
                    // success, msg is the payload's JSON text.
                    if (code.equals("200")) {
                        salaryFileListBean = JsonUtils.ToGson(msg, SalaryFileListBean.class);
                        // A missing or empty list shows the no-data state. In that case
                        // mimeBeanList and the current adapter keep their previous contents.
                        if (salaryFileListBean != null && salaryFileListBean.mimes != null && salaryFileListBean.mimes.size() > 0) {
                            mimeBeanList = salaryFileListBean.mimes;
                            // A new adapter is created on every successful load and reads the list
                            // just assigned.
                            FileMimeAdapter fileMimeAdapter = new FileMimeAdapter();
                            super_recycler_view.setAdapter(fileMimeAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();

                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(qhThirdPatrolListsHandler);
    }

    @Override
    public void onRefresh() {
        getData();
    }


    /**
     * The holder is static, so it keeps no reference to the activity, only to its two views.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_task_content;
        public TextView tv_name;

        public LocalViewHolder(View v) {
            super(v);
            iv_task_content = (ImageView) v.findViewById(R.id.iv_task_content);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
        }
    }

    class FileMimeAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with false applies the parent's layout params without attaching the
            // view. RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.base_item_attachment, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            SalaryFileListBean.MimeBean mimeBean = mimeBeanList.get(position);
            holder.tv_name.setText(mimeBean.mime_name);
            // Type "1" loads the file through Glide, showing history_jpg while loading and on
            // error. A code not listed here sets nothing, so a recycled holder keeps the icon from
            // its previous binding.
            if ("1".equals(mimeBean.mime_type)) {
                Glide.with(context).load(Uri.parse(mimeBean.mime)).placeholder(R.drawable.history_jpg).error(R.drawable.history_jpg).into(holder.iv_task_content);
            } else if ("2".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
            } else if ("3".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
            } else if ("4".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
            } else if ("5".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else if ("6".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
            } else if ("7".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            } else if ("8".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            } else if ("9".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
            } else if ("0".equals(mimeBean.mime_type)) {
                holder.iv_task_content
                    .setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            }
        }

        @Override
        public int getItemCount() {
            return mimeBeanList.size();
        }
    }
}
