package com.mellania.ejianli.ui.newhostory.syncdata;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.SyncTaskResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据
 */
public class SyncDataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private boolean isFirst = true;
    private SuperRecyclerView mSuperRecyclerView;                            //recyclerview控件
    private BaseRecyclerViewAdapter<SyncTaskResponse.ListBean> adapter;  //适配器
    private List<SyncTaskResponse.ListBean> mData = new ArrayList<>();      //数据集合
    private Dialog dialog;     //提交的dialog
    private String token;    //口令
    private String project_group_id;
    private int module_id;   //此页面的类型：15、会议  1、任务  2、通知  31、文件
    private int pageIndex;  //页码
    private int totalRecorder;  //总条数
    /**
     * Holds the selected ids as strings, in list order; it is filled only in onRight1Click.
     */
    private List<String> mTaskIds = new ArrayList<>();    //被选中的数据id集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        // module_id must be read before initData, which picks the adapter and URLs from it.
        initIntent();
        initView();
        initData();
        initListener();
    }

    //取值
    private void initIntent() {
        // -1 is used when the extra is absent; no module branch in this class matches it.
        module_id = getIntent().getIntExtra("module_id", -1);
    }

    //设置监听
    private void initListener() {
        // Listeners are attached after initData, when the adapter is set and the first request has
        // already been sent.
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnMoreListener(this);
    }

    private void initView() {
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        setBaseTitle("同步数据");
        setRight1Text("提交");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The id list is rebuilt on each submit, so pressing submit again never sends ids twice.
        mTaskIds.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).selected) {
                // The id field sent depends on the module: meeting, task, notice or document id.
                if (module_id == 15) {
                    mTaskIds.add(mData.get(i).meeting_id + "");
                } else if (module_id == 1) {
                    mTaskIds.add(mData.get(i).project_task_id + "");
                } else if (module_id == 2) {
                    mTaskIds.add(mData.get(i).notice_id + "");
                } else if (module_id == 31) {
                    mTaskIds.add(mData.get(i).document_mime_id + "");
                }
            }
        }
        // With nothing selected no request is sent; only the toast appears.
        if (mTaskIds.size() == 0) {
            ToastUtils.shortgmsg(context, "请选择需要同步的数据");
            return;
        }
        syncData();
    }

    private void syncData() {
        dialog = Util.createProgressDialog(context, "正在同步...");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = "";
        // 发送Json类型参数设置
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_group_id", project_group_id);

        if (module_id == 15) {
            url = ConstantUtils.syncMeetings;
            // ArrayList.toString gives a text such as "[12, 15]", so the ids travel as one
            // bracketed string value inside the JSON, not as a JSON array.
            map.put("meetingIds", mTaskIds.toString());
        } else if (module_id == 1) {
            url = ConstantUtils.syncTasks;
            map.put("taskIds", mTaskIds.toString());
        } else if (module_id == 2) {
            url = ConstantUtils.syncNotices;
            map.put("noticeIds", mTaskIds.toString());
        } else if (module_id == 31) {
            url = ConstantUtils.syncDocuments;
            map.put("documentMimeIds", mTaskIds.toString());
        }
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only the dialog closes; selections stay so the user can submit again.
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" ends the page with RESULT_OK. Any other code shows the
                    // network error and leaves the page and its selections in place.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, msg);
                        SyncDataActivity.this.setResult(RESULT_OK);
                        SyncDataActivity.this.finish();
                    } else {
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initData() {
        // Token and project group are read here because startGetData at the end of this method
        // sends the first request.
        token = SpUtils.getInstance(context).get("token", "");
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSuperRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // File sync (31) has its own row layout. Meetings, notices and tasks share item_task_data
        // and branch inside convert.
        if (module_id == 31) {
            showIndependentData();  //独立文件条目
        } else {
            adapter = new BaseRecyclerViewAdapter<SyncTaskResponse.ListBean>(context, mData, R.layout.item_task_data) {
                @Override
                public void convert(ViewHolder holder, SyncTaskResponse.ListBean item) {
                    holder.setVisible(R.id.tv_major, View.GONE);
                    // Both check states are set explicitly because rows are reused and would
                    // otherwise keep the previous row's image.
                    if (item.selected) {
                        holder.setBackgroundRes(R.id.img_check, R.drawable.check_true);
                    } else {
                        holder.setBackgroundRes(R.id.img_check, R.drawable.check_false);
                    }
                    if (module_id == 15) {
                        //展示会议条目
                        showMeetingUI(holder, item);
                    } else if (module_id == 2) {
                        showNoticeUI(holder, item);   //通知
                    } else {
                        //展示任务条目
                        String code_name = item.code_name;
                        String name = item.name;
                        String speciatyName = item.speciatyName;
                        String time = TimeTools.parseTimeYMDHM(String.valueOf(item.confirmed_time));

                        holder.setText(R.id.tv_item_type, code_name == null ? "" : code_name);
                        holder.setText(R.id.tv_item_name, name == null ? "" : name);
                        holder.setText(R.id.tv_major, speciatyName != null ? "专业：" + speciatyName : "专业：");
                        holder.setText(R.id.tv_item_time, time != null ? "完成时间：" + time : "完成时间：");
                    }
                }
            };
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                SyncTaskResponse.ListBean listBean = mData.get(position);
                // Selection is stored on the list item itself. A refresh clears mData at page 1,
                // which also drops every selection.
                listBean.selected = !listBean.selected;
                mData.set(position, listBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int position) {
                return false;
            }
        });
        mSuperRecyclerView.setAdapter(adapter);
        startGetData();
    }

    //获取数据
    private void getData() {
        pageIndex++;

        // The full-screen loading state is shown only for the very first request, not for refresh
        // or further pages.
        if (isFirst) {
            loadStart();
            isFirst = false;
        }
        String url = "";
        if (module_id == 15) {
            url = ConstantUtils.getSyncMeetings;
        } else if (module_id == 1) {
            url = ConstantUtils.getSyncTasks;
        } else if (module_id == 2) {
            url = ConstantUtils.getSyncNotices;
        } else if (module_id == 31) {
            url = ConstantUtils.getSyncDocuments;
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("status", "10");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "20");

        HttpHandler<String> send = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                ToastUtils.shortgmsg(context, "获取数据失败");
                loadNonet();
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mSuperRecyclerView.setLoadingMore(false);
                mSuperRecyclerView.setRefreshing(false);
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The page is marked loaded before errcode is checked; a non-200 answer then
                    // switches it to the no-network state.
                    loadSuccess();
                    if (errcode.equals("200")) {
                        SyncTaskResponse syncMetting = JsonUtils.ToGson(msg, SyncTaskResponse.class);
                        totalRecorder = syncMetting.totalRecorder;
                        List<SyncTaskResponse.ListBean> list = syncMetting.list;
                        // Only a first-page result replaces the list. Later pages append, so
                        // refresh and reload must go through startGetData to reset pageIndex.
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
        // The request handle is passed to BaseActivity along with other xUtils requests.
        addXUtilThread(send);
    }

    //刷新
    @Override
    public void onRefresh() {
        startGetData();
    }

    // 从第一页重新获取数据
    private void startGetData() {
        // Resetting to 0 makes the increment in getData request page 1, and page 1 is the page
        // that clears the old list before filling it.
        pageIndex = 0;
        getData();
    }

    //加载更多
    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The library's own load-more spinner is hidden at once; the refresh and loading state
        // calls report progress instead.
        mSuperRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // Pages are fetched only while fewer rows are held than the server total. With 20 per page
        // and totalRecorder 45, pages 1, 2 and 3 are loaded (20 + 20 + 5), then scrolling stops
        // requesting.
        if (mData.size() < totalRecorder) {
            getData();
        }
    }

    //重新加载
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        startGetData();
    }

    //展示会议的UI
    private void showMeetingUI(ViewHolder holder, SyncTaskResponse.ListBean item) {
        holder.setVisible(R.id.tv_item_type, View.GONE);
        holder.setVisible(R.id.img_check, View.VISIBLE);

        TextView tv_major = (TextView) holder.getView(R.id.tv_major);
        tv_major.setTextColor(Color.parseColor("#1aa2e1"));
        tv_major.setText("已完成");
        TextView tv_item_metting_time = (TextView) holder.getView(R.id.tv_item_metting_time);
        tv_item_metting_time.setVisibility(View.VISIBLE);

        String time = TimeTools.parseTimeYMDHM(String.valueOf(item.confirmed_time));
        holder.setText(R.id.tv_item_name, item.title);
        holder.setText(R.id.tv_item_time, item.address);
        tv_item_metting_time.setText(time);
    }

    //展示通知的UI
    private void showNoticeUI(ViewHolder holder, SyncTaskResponse.ListBean item) {
        holder.setVisible(R.id.tv_major, View.GONE);
        holder.setText(R.id.tv_item_type, "发送至：" + item.recive_unit_name);
        TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);
        // Number and reason are joined with a blank line between them in the single name field.
        String notice = "通知编号：" + item.num + "\n\n通知事由：" + item.title;
        tv_item_name.setText(notice);
        String time = TimeTools.parseTimeYMDHM(String.valueOf(item.upload_time));
        holder.setText(R.id.tv_item_time, time);
    }

    //独立文件条目
    private void showIndependentData() {
        adapter = new BaseRecyclerViewAdapter<SyncTaskResponse.ListBean>(context, mData, R.layout.item_independent_data) {
            @Override
            public void convert(ViewHolder holder, SyncTaskResponse.ListBean item) {
                if (item.selected) {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_true);
                } else {
                    holder.setBackgroundRes(R.id.img_check, R.drawable.check_false);
                }
                holder.setText(R.id.tv_file_num, "文件编号:" + item.num);
                holder.setText(R.id.tv_fiel_name, "文件名:" + item.name);
                holder.setText(R.id.tv_upload_users, "上传人:" + item.user_name);

                String uploadtime = TimeTools.parseTimeYMDHM(String.valueOf(item.insert_time));
                holder.setText(R.id.tv_upload_time, "上传时间:" + uploadtime);
                ImageView img_file_ype = (ImageView) holder.getView(R.id.img_file_ype);
                // 按文件类型显示图标
                switch (item.type) {
                    case 0:
                        img_file_ype.setBackgroundResource(R.drawable.history_jpg);
                        break;
                    case 1:
                        img_file_ype.setBackgroundResource(R.drawable.history_wav);
                        break;
                    case 2:
                        img_file_ype.setBackgroundResource(R.drawable.history_mp3);
                        break;
                    case 3:
                        img_file_ype.setBackgroundResource(R.drawable.history_doc);
                        break;
                    case 4:
                        img_file_ype.setBackgroundResource(R.drawable.history_pdf);
                        break;
                    case 5:
                        img_file_ype.setBackgroundResource(R.drawable.history_xls);
                        break;
                    case 6:
                        img_file_ype.setBackgroundResource(R.drawable.history_html);
                        break;
                    case 7:
                        img_file_ype.setBackgroundResource(R.drawable.history_cad);
                        break;
                }
            }
        };

    }
}
