package com.mellania.ejianli.ui.newhostory.syncdata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JianLiRiZhiSyncListResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.JournalDetailsActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JianLiRiZhiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view;
    private int mModuleId;
    private SuperRecyclerView mSuperRecyclerView;
    BaseRecyclerViewAdapter<JianLiRiZhiSyncListResponse.LogSyncListBean> adapter = null;

    private List<JianLiRiZhiSyncListResponse.LogSyncListBean> mData = new ArrayList<JianLiRiZhiSyncListResponse.LogSyncListBean>();
    private int pageIndex;
    private int totalRecorder;
    private Object project_group_id;
    private String mStatus;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);
        findView();
        initListener();
        return view;
    }

    private void findView() {
        mSuperRecyclerView = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);

    }

    @Override
    public void initData() {
        super.initData();

        // getArguments() must be non-null here. The "status" argument selects both the server
        // filter and which tab badge this fragment updates.
        mStatus = getArguments().getString("status");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        //数据适配器
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(
                context, 1));
        // The adapter shares mData, so adding to or clearing mData and then calling
        // notifyDataSetChanged is all that is needed to refresh the rows.
        adapter = new BaseRecyclerViewAdapter<JianLiRiZhiSyncListResponse.LogSyncListBean>(context, mData, R.layout.item_task_data) {


            @Override
            public void convert(ViewHolder holder, JianLiRiZhiSyncListResponse.LogSyncListBean logSyncListBean) {
                String unit_name = logSyncListBean.unit_name;
                String update_time = String.valueOf(logSyncListBean.update_time);
                // update_time is turned into text before formatting. If formatting yields null,
                // the row shows the bare label "时间：".
                update_time = TimeTools.parseTimeYMDHM(update_time);
                holder.setText(R.id.tv_item_type, "监理日志");
                holder.setText(R.id.tv_item_name, unit_name == null ? "" : unit_name);
                holder.setVisible(R.id.tv_major, View.GONE);
                holder.setText(R.id.tv_item_time, update_time != null ? "时间：" + update_time : "时间：");
                holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);

                final String fail_cause = logSyncListBean.fail_cause;
                // Status "2" rows never show the failure icon. Status "1" rows show it only when a
                // failure cause exists, and only those rows get a status label.
                if (TextUtils.equals(mStatus, "2")) {
                    holder.setVisible(R.id.img_check, View.GONE);
                } else if (TextUtils.equals(mStatus, "1")) {
                    if (TextUtils.isEmpty(fail_cause)) {
                        holder.setVisible(R.id.img_check, View.GONE);
                    } else {
                        holder.setVisible(R.id.img_check, View.VISIBLE);
                    }
                    setStatus(logSyncListBean, holder);

                }
                holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null cause shows an empty dialog body instead of the text "null".
                        Util.showTextDialog(context, "未同步原因", fail_cause == null ? "" : fail_cause);
                    }
                });
            }
        };
        mSuperRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object o, int position) {
                Intent intent = new Intent(getActivity(), JournalDetailsActivity.class);
                // The position indexes mData directly. This works because the adapter was built on
                // this same list instance.
                intent.putExtra("user_log_id",mData.get(position).user_log_id);
                intent.putExtra("isFromBmrz",true);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, Object o, int position) {
                return false;
            }
        });


        startGetData();

    }

    //同步状态：0未同步 2同步失败 3同步中
    private void setStatus(JianLiRiZhiSyncListResponse.LogSyncListBean logSyncListBean, ViewHolder helper) {
        TextView view = helper.getView(R.id.tv_status);
        // Any status other than 0, 2 or 3 leaves the label's text and colour unchanged.
        if (logSyncListBean.status == 2) {
            view.setText("同步失败");
            view.setBackgroundColor(Color.parseColor("#e13f2c"));
        } else if (logSyncListBean.status == 0) {
            view.setText("未同步");
            view.setBackgroundColor(Color.parseColor("#909090"));
        } else if (logSyncListBean.status == 3) {
            view.setText("同步中");
            view.setBackgroundColor(Color.parseColor("#00aeef"));
        }
    }

    private void getData() {

        // The page number is advanced before the request, so startGetData's reset to 0 makes the
        // first request ask for page 1. With 45 records and a page size of 20, pages 1, 2 and 3
        // are fetched, and load-more stops once mData holds 45.
        pageIndex++;
        // The full-page loading view is shown only for the very first fetch. Later refreshes rely
        // on the swipe and load-more spinners.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }

        String getHttpAdress = ConstantUtils.getUserLogCQJWSyncList;
        String token = (String) SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams paramsSlideshowActivity = new RequestParams();
        paramsSlideshowActivity.addHeader("Authorization", token);

        // When no project_group_id is stored, the concatenation sends the text "null".
        paramsSlideshowActivity.addQueryStringParameter("project_group_id", project_group_id + "");
        paramsSlideshowActivity.addQueryStringParameter("status", mStatus);
        paramsSlideshowActivity.addQueryStringParameter("pageIndex", pageIndex + "");
        paramsSlideshowActivity.addQueryStringParameter("pageSize", "20");

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getHttpAdress, paramsSlideshowActivity, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();

                // Stopping both spinners lets the user retry by pulling or scrolling again.
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // Both spinners are stopped before parsing, so a JSONException still leaves
                // refresh and load-more usable.
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);

                UtilLog.e("tag", result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The load-state view is switched to success before errcode is checked. The
                    // else branch switches it back to the no-network state.
                    loadSuccess();
                    // errcode is compared as text. On "200", msg holds the JSON body of the list.
                    // Otherwise msg is the error text shown in the toast.
                    if (errcode.equals("200")) {

                        JianLiRiZhiSyncListResponse responseLeft = JsonUtils.ToGson(msg,
                                JianLiRiZhiSyncListResponse.class);
                        totalRecorder = responseLeft.totalRecorder;
                        // The host must be JianliRiZhiActivity, or this cast throws. Both tab
                        // badges are looked up in that activity's layout.
                        TextView tvSynch = (TextView) ((JianliRiZhiActivity) getActivity()).findViewById(R.id.tv_tab_synchronization_num);
                        List<JianLiRiZhiSyncListResponse.LogSyncListBean> logSyncList = responseLeft.logSyncList;
                        TextView tvUnSynch = (TextView) ((JianliRiZhiActivity) getActivity()).findViewById(R.id.tv_tab_no_synchronization_num);

                        // The list is cleared whenever page 1 comes back, even when it is empty.
                        if (pageIndex == 1) {
                            mData.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (logSyncList != null && logSyncList.size() > 0) {

                            mData.addAll(logSyncList);
                            adapter.notifyDataSetChanged();

                            if (TextUtils.equals(mStatus, "2")) {
                                // Counts above 99 are capped, so 150 shows as "99+" and 37 shows
                                // as "37". Status "2" writes the synchronization tab badge and
                                // status "1" writes the no-synchronization badge.
                                tvSynch.setText(totalRecorder > 99 ? "99+" : "" + totalRecorder);
                            } else if (TextUtils.equals(mStatus, "1")) {
                                tvUnSynch.setText(totalRecorder > 99 ? "99+" : "" + totalRecorder);
                            }

                        }

                        if (totalRecorder == 0) {
                            if (TextUtils.equals(mStatus, "2")) {
                                tvSynch.setVisibility(View.GONE);
                            } else if (TextUtils.equals(mStatus, "1")) {
                                tvUnSynch.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        loadNonet();
                        // 异常
                        ToastUtils.shortgmsg(context, "" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }



    private void initListener() {
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);
        mSuperRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        startGetData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
    }

    public void setmodule(int ModuleId) {
        this.mModuleId = ModuleId;
    }

    @Override
    public void onRefresh() {
        // The host is asked to reload its sync status only while it is still attached and not
        // finishing. The list is then reloaded from page 1 either way.
        if(getActivity()!= null&& !getActivity().isFinishing()){
            ((JianliRiZhiActivity)getActivity()).getSyncStatus();
        }
        startGetData();
    }

    public void startGetData() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The library's load-more spinner is hidden at once, so no spinner is shown for pages that
        // are never requested.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // More pages are requested only while fewer rows are loaded than the server total. A total
        // of 0 therefore never triggers another request.
        if (mData.size() < totalRecorder) {
            getData();
        }
    }


    public void openAllFile(final Context context, final String url, String fileName) {
        // 1,图片
        // 2,视频
        // 3,音频
        // 4,文档Word
        // 5,pdf
        // 6,cad
        // 7,html
        // 9,Excel
        final int fileType = Util.getFileType(url);
        // An image opens as a one-item gallery that starts at index 0.
        if (fileType == 1) {
            Intent intent = new Intent(context, PicFullScreenShowActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<String> strings = new ArrayList<>();
            strings.add(url);
            bundle.putSerializable("imgPath", strings);
            bundle.putInt("startIndex", 0);
            UtilLog.e("tag", "点击的位置" + 0);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (fileType == 5) {
            Intent intent = new Intent(context, BasePDFActivity.class);
            intent.putExtra("url_path", url);
            // When no display name is given, the name is taken from the URL.
            if (!StringUtil.isNullOrEmpty(fileName)) {
                intent.putExtra("pdf_name", fileName);
            } else {
                intent.putExtra("pdf_name", StringUtil.getHtmlName(url));
            }
            intent.putExtra("fileId", "");
            context.startActivity(intent);
        } else if (fileType == 7) {
            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
            intent.putExtra("url", url);
            if (!StringUtil.isNullOrEmpty(fileName)) {
                intent.putExtra("title", fileName);
            } else {
                intent.putExtra("title", StringUtil.getHtmlName(url));
            }
            context.startActivity(intent);
        } else if (fileType == 2) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri ur = Uri.parse(url);
            i.setDataAndType(ur, "video/*");
            Util.openSanfangIntent(context, i);
        } else if (fileType == 3) {
            // 音频
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri ur = Uri.parse(url);
            i.setDataAndType(ur, "audio/MP3");
            Util.openSanfangIntent(context, i);
        } else {
            //其余的会下载在打开
            HttpUtils httpUtils = new HttpUtils();
            // Every other type is downloaded into this shared directory. The directory is created
            // on first use.
            File file = new File(UtilVar.FILE_PARENT_PATH);// 指定文件存放的目录
            if (!file.exists()) {// 如果目录不存在
                file.mkdirs();// 则创建文件夹
            }
            final String path = UtilVar.FILE_PARENT_PATH + "/"
                    + StringUtil.getHtmlName(url);
            File file2 = new File(path);
            // Any older file with the same name is removed first, so the download writes a fresh
            // copy.
            if (file2.exists()) {
                file2.delete();
            }
            final Dialog progressDialog = Util.createProgressDialog(context,
                    "正在下载...");
            progressDialog.show();
            httpUtils.download(url, path, true, false, new RequestCallBack<File>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current,
                                      boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    UtilLog.e("tag", "当前下载的path" + path);
                    progressDialog.dismiss();
                    if (fileType == 4) {
                        // 文档
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // NEW_TASK is added because the context passed in may not be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(new File(path)),
                                "application/msword");
                        Util.openSanfangIntent(context, intent);
                    } else if (fileType == 9) {
                        // excel
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(new File(path)),
                                "application/vnd.ms-excel");
                        Util.openSanfangIntent(context, intent);
                    } else if (fileType == 6) {
                        // cad
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(new File(path)),
                                "application/x-autocad");
                        Util.openSanfangIntent(context, intent);
                    } else {
                        // 其余的
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        Util.openSanfangIntent(context, intent);
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    // The progress dialog is dismissed on both success and failure, so it never
                    // stays on screen after the request ends.
                    progressDialog.dismiss();
                    ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                }
            });
        }
    }
}
