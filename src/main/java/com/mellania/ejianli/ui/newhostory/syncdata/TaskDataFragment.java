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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.base.project.MeetDetail;
import com.mellania.ejianli.bean.entity.SyncTaskResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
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
import com.lidroid.xutils.http.HttpHandler;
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

/**
 * Shows the sync records of one module, filtered by one sync status, 20 rows per page, with
 * pull-to-refresh and load-more.
 */
public class TaskDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private View view;
    private SuperRecyclerView mSuperRecyclerView;
    BaseRecyclerViewAdapter<SyncTaskResponse.ListBean> adapter = null;
    private List<SyncTaskResponse.ListBean> mData = new ArrayList<SyncTaskResponse.ListBean>();
    //   mModuleId==15 大会议管理  mModuleId==31 独立文件存储,其他的采用相同处理
    private int mModuleId;
    private String mStatus;
    private int pageIndex;
    private int totalRecorder;
    private Object project_group_id;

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
//        获取参数
        Bundle bundle = getArguments();
        // The fragment must have been created with arguments that hold "status".
        mStatus = bundle.getString("status");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        // mModuleId must be set through setmodule before this runs. Module 31 gets its own layout
        // and binder; every other value shares the task layout and branches per row inside
        // convert.
        if (mModuleId == 31) {
            showIndependentData();
        } else {
            adapter = new BaseRecyclerViewAdapter<SyncTaskResponse.ListBean>(context, mData, R.layout.item_task_data) {
                @Override
                public void convert(ViewHolder holder, SyncTaskResponse.ListBean bean) {
                    if (mModuleId == 15) {  //大会议的处理
                        showMeetingUI(holder, bean);
                    } else if (mModuleId == 2) { //通知的处理
                        showNoticeUI(holder, bean);
                    } else {
                        String code_name = bean.code_name;
                        String name = bean.name;
                        String speciatyName = bean.speciatyName;
                        String time = TimeTools.parseTimeYMDHM(String.valueOf(bean.confirmed_time));
                        holder.setText(R.id.tv_item_type, code_name == null ? "" : code_name);
                        holder.setText(R.id.tv_item_name, name == null ? "" : name);
                        holder.setText(R.id.tv_major, speciatyName == null ? "专业：" : "专业：" + speciatyName);
                        holder.setText(R.id.tv_item_time, time == null ? "完成时间：" : "完成时间：" + time);
                        holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
                        // The click handler captures this copy, and its dialog opens only when a
                        // cause exists.
                        final String fail_cause = bean.fail_cause;
                    // Status "1" is the synced list and "10" the unsynced one. For any other
                    // status this block leaves the icon's visibility untouched.
                    if (TextUtils.equals(mStatus, "1")) {  //同步成功隐藏已同步图标
                        holder.setVisible(R.id.img_check, View.GONE);
                    } else if (TextUtils.equals(mStatus, "10")) {
                        if (TextUtils.isEmpty(fail_cause)) {
                            holder.setVisible(R.id.img_check, View.GONE);
                        } else {
                            holder.setVisible(R.id.img_check, View.VISIBLE);
                        }
                        // setStatus runs after the fail_cause check and overrides it. Status 2
                        // shows the icon even with no cause, while 0 and 3 hide it even when a
                        // cause exists.
                        setStatus(bean, holder);
                    }
                        holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(fail_cause)) {
                                    Util.showTextDialog(context, "未同步原因", fail_cause == null ? "" : fail_cause);
                                }
                            }
                        });
                    }
                }
            };
        }
        mSuperRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Only modules 1, 2, 15 and 31 react to a tap; other modules do nothing.
                switch (mModuleId) {
                    case 1:
                        int project_task_id = mData.get(position).project_task_id;
                        Intent intent_task = new Intent(getActivity(), ExecuteTaskResultDetailsActivity.class);
                        intent_task.putExtra("project_task_id", "" + project_task_id);
                        startActivity(intent_task);
                        break;
                    case 31:
                        SyncTaskResponse.ListBean bean = mData.get(position);
                        // For module 31 the bean's mime field is what is passed as the file
                        // location, and name is used as the display title.
                        openAllFile(context, bean.mime, bean.name);
                        break;
                    case 2:
                        Intent intent_inform = new Intent(getActivity(), ZonjianInformDetailsActivity.class);
                        intent_inform.putExtra("notice_id", "" + mData.get(position).notice_id);
                        startActivity(intent_inform);
                        break;
                    case 15:
                        Intent intent_meet = new Intent(getActivity(), MeetDetail.class);
                        intent_meet.putExtra("MeetingId", "" + mData.get(position).meeting_id);
                        startActivity(intent_meet);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        // Data is requested only after the adapter is attached, because onSuccess calls
        // adapter.notifyDataSetChanged.
        startGetData();
    }

    /**
     * In notice rows the major line is hidden, and number and subject share the name view,
     * separated by a blank line.
     */
    private void showNoticeUI(ViewHolder holder, SyncTaskResponse.ListBean bean) {
        holder.setVisible(R.id.tv_major, View.GONE);
        final String fail_cause = bean.fail_cause;
        if (TextUtils.equals(mStatus, "1")) {  //同步成功隐藏已同步图标
            holder.setVisible(R.id.img_check, View.GONE);
        } else if (TextUtils.equals(mStatus, "10")) {
            if (TextUtils.isEmpty(fail_cause)) {
                holder.setVisible(R.id.img_check, View.GONE);
            } else {
                holder.setVisible(R.id.img_check, View.VISIBLE);
            }
            setStatus(bean, holder);
        }
        holder.setText(R.id.tv_item_type, "发送至：" + bean.recive_unit_name);
        ((TextView) holder.getView(R.id.tv_item_name)).setText("通知编号：" + bean.num + "\n\n通知事由：" + bean.title);
        holder.setText(R.id.tv_item_time, TimeTools.parseTimeYMDHM(String.valueOf(bean.finish_dt)));
        holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
        holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(fail_cause)) {
                    Util.showTextDialog(context, "未同步原因", fail_cause == null ? "" : fail_cause);
                }
            }
        });
    }

    private void getData() {
        // pageIndex is incremented before the request, so it always names the page being fetched.
        // After startGetData it is 1, and each load-more call moves it to 2, 3 and so on.
        pageIndex++;
        // The full-screen loading state is shown only while isFirst is set. It is cleared here, so
        // refreshes and later pages rely on the list's own spinners.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        String token = (String) SpUtils.getInstance(context).get("token", null);
        String path_url = "";
        // Module ids other than 15, 1, 2 and 31 leave path_url empty.
        if (String.valueOf(mModuleId).equals("15")) {  ///getSyncMeetings  大会议
            path_url = ConstantUtils.getSyncMeetings;
        } else if (String.valueOf(mModuleId).equals("1")) {  //1,执行任务
            path_url = ConstantUtils.getSyncTasks;
        } else if (String.valueOf(mModuleId).equals("2")) {  //2,通知
            path_url = ConstantUtils.getSyncNotices;
        } else if (String.valueOf(mModuleId).equals("31")) {   //独立存储
            path_url = ConstantUtils.getSyncDocuments;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params_info = new RequestParams();
        params_info.addHeader("Authorization", token);
        // project_group_id is read once in initData. If nothing was stored, string concatenation
        // sends it as the text "null".
        params_info.addQueryStringParameter("project_group_id", "" + project_group_id);
        params_info.addQueryStringParameter("status", mStatus);
        params_info.addQueryStringParameter("pageIndex", "" + pageIndex);
        params_info.addQueryStringParameter("pageSize", "20");
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, path_url,
                params_info, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", s.toString());
                        ToastUtils.shortgmsg(context, "获取数据失败");
                        loadNonet();
                        mSuperRecyclerView.setLoadingMore(false);
                        mSuperRecyclerView.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both spinners are stopped before parsing, so they end even when the body
                        // is not valid JSON and the catch below only prints the error.
                        mSuperRecyclerView.setLoadingMore(false);
                        mSuperRecyclerView.setRefreshing(false);
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // The success state is shown before errcode is checked. A reply other
                            // than 200 switches it back to the no-network state below.
                            loadSuccess();
                            if (errcode.equals("200")) {
                                SyncTaskResponse syncTaskResponse = JsonUtils.ToGson(msg, SyncTaskResponse.class);
                                totalRecorder = syncTaskResponse.totalRecorder;
                                List<SyncTaskResponse.ListBean> list = syncTaskResponse.list;
                                // Only page 1 replaces the list. Later pages append to it, so a
                                // refresh never keeps rows from the earlier load.
                                if (pageIndex == 1) {
                                    mData.clear();
                                }
                                mData.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, "" + msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        addXUtilThread(httpHandler);
    }

    /**
     * Builds the binder for module 31. This method only assigns adapter; initData attaches it to
     * the list.
     */
    private void showIndependentData() {
        adapter = new BaseRecyclerViewAdapter<SyncTaskResponse.ListBean>(context, mData, R.layout.item_independent_data) {
            @Override
            public void convert(ViewHolder holder, final SyncTaskResponse.ListBean bean) {
                holder.setText(R.id.tv_file_num, "文件编号:" + bean.num);
                holder.setText(R.id.tv_fiel_name, "文件名:" + bean.name);
                holder.setText(R.id.tv_upload_users, "上传人:" + bean.user_name);
                holder.setText(R.id.tv_upload_time, "上传时间:" + TimeTools.parseTimeYMDHM(String.valueOf(bean.insert_time)));

               if (TextUtils.equals(mStatus, "1")) {  //同步成功隐藏已同步图标
                    holder.setVisible(R.id.img_check, View.GONE);
                } else if (TextUtils.equals(mStatus, "10")) {
                    // In this layout the icon is shown for every row of the "10" list, and its
                    // dialog opens even when fail_cause is empty.
                    holder.setVisible(R.id.img_check, View.VISIBLE);
                    setStatus(bean, holder);
                }
                holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String fail_cause = bean.fail_cause;
                        Util.showTextDialog(context, "未同步原因", fail_cause == null ? "" : fail_cause);
                    }
                });
                ImageView img_file_ype = (ImageView) holder.getView(R.id.img_file_ype);
                // Codes outside 1 to 9 get the generic icon, and 7 and 8 share the HTML icon.
                String type = "" + bean.type;
                if ("1".equals(type)) { //图片
                    img_file_ype.setBackgroundResource(R.drawable.history_jpg);
                } else if ("2".equals(type)) { //视频
                    img_file_ype.setBackgroundResource(R.drawable.history_wav);
                } else if ("3".equals(type)) { //音频
                    img_file_ype.setBackgroundResource(R.drawable.history_mp3);
                } else if ("4".equals(type)) { //word
                    img_file_ype.setBackgroundResource(R.drawable.history_doc);
                } else if ("5".equals(type)) { //pdf
                    img_file_ype.setBackgroundResource(R.drawable.history_pdf);
                } else if ("6".equals(type)) {  //cad
                    img_file_ype.setBackgroundResource(R.drawable.history_cad);
                } else if ("7".equals(type) || "8".equals(type)) {
                    img_file_ype.setBackgroundResource(R.drawable.history_html);
                } else if ("9".equals(type)) {
                    img_file_ype.setBackgroundResource(R.drawable.history_xls);
                } else {
                    img_file_ype.setBackgroundResource(R.drawable.history_other);
                }
            }
        };
    }

    /**
     * Sets the row's status label and colour, and whether the failure-reason icon is visible.
     */
    private void setStatus(SyncTaskResponse.ListBean bean, ViewHolder holder) {
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        // Only status 2, 0 and 3 are handled. Any other value leaves the label text, colour and
        // icon as the reused row already had them.
        if (bean.status == 2) {  //同步失败
            tv_status.setText("同步失败");
            tv_status.setBackgroundColor(Color.parseColor("#e13f2c"));
            holder.setVisible(R.id.img_check, View.VISIBLE);
            holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
        } else if (bean.status == 0) {  //未同步
            tv_status.setText("未同步");
            tv_status.setBackgroundColor(Color.parseColor("#909090"));
            holder.setVisible(R.id.img_check, View.GONE);
        } else if (bean.status == 3) {  //同步中
            tv_status.setText("同步中");
            tv_status.setBackgroundColor(Color.parseColor("#00aeef"));
            holder.setVisible(R.id.img_check, View.GONE);
        }
    }

    /**
     * In meeting rows the type label is hidden and tv_major is reused for the "已完成" note.
     * tv_item_time holds the address, while the time goes to the separate meeting-time view.
     */
    private void showMeetingUI(ViewHolder holder, SyncTaskResponse.ListBean bean) {
        holder.setVisible(R.id.tv_item_type, View.GONE);
        holder.setVisible(R.id.img_check, View.VISIBLE);
        TextView tv_major = (TextView) holder.getView(R.id.tv_major);
        tv_major.setTextColor(Color.parseColor("#1aa2e1"));
        final String fail_cause = bean.fail_cause;
        // Unlike the TextUtils.equals checks elsewhere, this call requires mStatus to be non-null.
        if (mStatus.equals("1")) {
            tv_major.setText("已完成");
            holder.setVisible(R.id.img_check, View.GONE);
        } else {
            holder.setVisible(R.id.img_check, View.VISIBLE);
            holder.setBackgroundRes(R.id.img_check, R.drawable.img_info_type);
            tv_major.setText("");
            setStatus(bean, holder);
        }
        TextView tv_item_metting_time = (TextView) holder.getView(R.id.tv_item_metting_time);
        tv_item_metting_time.setVisibility(View.VISIBLE);
        String time = TimeTools.parseTimeYMDHM(String.valueOf(bean.confirmed_time));
        holder.setText(R.id.tv_item_name, bean.title);
        holder.setText(R.id.tv_item_time, bean.address);
        tv_item_metting_time.setText(time);
        // The icon gets a click handler only in the "10" list; in the "1" list it is hidden above.
        if (mStatus.equals("10")) {
            holder.setOnClickListener(R.id.img_check, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(fail_cause)) {
                        Util.showTextDialog(context, "未同步原因", fail_cause == null ? "" : fail_cause);
                    }
                }
            });
        }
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

    public void setmodule(int moduleId) {
        mModuleId = moduleId;
    }

    @Override
    public void onRefresh() {
//刷新列表状态
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((TaskDataActivity) getActivity()).getSyncStatus();

        }
        startGetData();
    }

    public void startGetData() {
        // Resetting to 0 makes the next request fetch page 1, because getData increments before
        // sending. Page 1 is also the signal in onSuccess to clear the old list.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The load-more footer is hidden on every call, including when no further page is
        // requested.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // Another page is loaded only while fewer rows are held than the server reported. With 20
        // rows per page and totalRecorder 45, pages 1 to 3 are requested; after page 3 the size is
        // 45 and loading stops.
        if (mData.size() < totalRecorder) {
            getData();
        }

    }

    /**
     * The type code from Util.getFileType picks the viewer. Codes 1 (image), 5 (PDF), 7 (web
     * page), 2 (video) and 3 (audio) open from the path directly; every other code is downloaded
     * first.
     */
    public void openAllFile(Context context, final String path, String fileName) {
        int fileType = Util.getFileType(path);
        if (fileType == 1) { //图片
            Intent intent = new Intent(context, PicFullScreenShowActivity.class);
            Bundle bundle = new Bundle();
            // The picture viewer takes a list and a start index, so the single image goes into a
            // one-item list starting at 0.
            ArrayList<String> mData1 = new ArrayList<String>();
            mData1.add(path);
            bundle.putSerializable("imgPath", mData1);
            bundle.putInt("startIndex", 0);
            UtilLog.e("tag", "点击的位置0");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if (fileType == 5) {    //pdf
            Intent intent_pdf = new Intent(context, BasePDFActivity.class);
            intent_pdf.putExtra("url_path", path);
            if (!StringUtil.isNullOrEmpty(fileName)) {
                intent_pdf.putExtra("pdf_name", fileName);
            } else {
                intent_pdf.putExtra("pdf_name", StringUtil.getHtmlName(path));
            }
            intent_pdf.putExtra("fileId", "");
            context.startActivity(intent_pdf);
        } else if (fileType == 7) { //HTML 网页
            Intent intent_pdf = new Intent(context, BaseShowWebViewActivity.class);
            intent_pdf.putExtra("url", path);
            if (!StringUtil.isNullOrEmpty(fileName)) {
                intent_pdf.putExtra("title", fileName);
            } else {
                intent_pdf.putExtra("title", StringUtil.getHtmlName(path));
            }
            context.startActivity(intent_pdf);

        } else if (fileType == 2) { //视频
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(path);
            intent.setDataAndType(uri, "video/*");
            Util.openSanfangIntent(context, intent);
        } else if (fileType == 3) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            Uri u = Uri.parse(path);
            it.setDataAndType(u, "audio/MP3");
            Util.openSanfangIntent(context, it);
        } else {
            HttpUtils http = new HttpUtils();
            File parent_file = new File(UtilVar.FILE_PARENT_PATH);
            if (!parent_file.exists()) {
                parent_file.mkdirs();
            }
            // The local name comes from the path through StringUtil.getHtmlName, so two files
            // whose paths give the same name share one local file.
            final String filePath = UtilVar.FILE_PARENT_PATH + "/" + StringUtil.getHtmlName(path);

            final File file = new File(filePath);
            // Any earlier copy is deleted first. The download below is asked to resume an existing
            // file, and without this it would continue from the old copy.
            if (file.exists()) {
                file.delete();
            }
            final Dialog dialog1 = Util.createProgressDialog(context, "正在下载...");
            dialog1.show();
            http.download(path, filePath, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                    false, // 不按返回信息中的文件名重命名，文件留在请求的路径。
                    new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            UtilLog.e("tag", "当前下载的path" + filePath);
                            dialog1.dismiss();
                            // Word (4), Excel (9) and CAD (6) files are opened from the downloaded
                            // local copy. Any other code opens the remote path instead of the file
                            // just saved.
                            if (fileType == 4) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                File file1 = new File(filePath);
                                Uri uri1 = Uri.fromFile(file1);
                                intent.setDataAndType(uri1, "application/msword");
                                Util.openSanfangIntent(context, intent);
                            } else if (fileType == 9) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                File file1 = new File(filePath);
                                Uri uri1 = Uri.fromFile(file1);
                                intent.setDataAndType(uri1, "application/vnd.ms-excel");
                                Util.openSanfangIntent(context, intent);
                            } else if (fileType == 6) {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                File file1 = new File(filePath);
                                Uri uri1 = Uri.fromFile(file1);
                                intent.setDataAndType(uri1, "application/x-autocad");
                                Util.openSanfangIntent(context, intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(path);
                                intent.setData(uri);
                                Util.openSanfangIntent(context, intent);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // The progress dialog is dismissed on both outcomes, so a failed
                            // download does not leave it on screen.
                            dialog1.dismiss();
                            ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                        }
                    });
        }
    }
}
