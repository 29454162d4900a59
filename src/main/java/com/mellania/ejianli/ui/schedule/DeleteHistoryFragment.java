package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DeleteSmFileHistory;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.RecoverSmFileDelHistoryModel;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划时间功能------已删除计划界面
 */

public class DeleteHistoryFragment extends BaseFragment {


    private View view;
    private XListView xlv_delete_schedule_task;
    private String token;
    private String project_group_id;
    private String type;
    private String is_private;
    private String authority;
    private LinearLayout ll_fragment_schedule;
    private List<DeleteSmFileHistory.FileHistory> fileHistorys = new ArrayList<>();
    private PopupWindow pw;
    private String mCurrentuserauthority;
    private int mFileModule;

    @Override
    public View initView() {
        // Order matters: arguments are read first, views are bound next, and only then are list
        // settings and listeners applied.
        view = createViewLoad(R.layout.fragment_delete_history, 0, R.id.xlv_delete_schedule_task);
       fetchIntent();
        bindViews();
        initDatas();
        bindListener();
        return view;
    }

    private void bindListener() {
        xlv_delete_schedule_task.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Adapter positions are offset by one for the list's header row, so position 1 is
                // the first record.
                boolean isCreateOrManage = isCreateOrManage(fileHistorys.get(position - 1));
                if (isCreateOrManage) {
                    // "否" does nothing; "是" restores the record by its file_id. The dialog appears
                    // only when the user may restore this record.
                    Util.showDialog(context, "是否恢复该计划?", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recoverSmFileDelHistory(fileHistorys.get(position - 1).file_id);
                        }
                    });

                }


                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        xlv_delete_schedule_task.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private boolean isCreateOrManage(DeleteSmFileHistory.FileHistory fileHistory) {
        // Non-contract types: only the record's uploader may restore it. Contract types: only a
        // manager authority may restore it.
        if((!AuthorityUtil.isContract(type)&& AuthorityUtil.isUploader(context,fileHistory.up_user_id))||(AuthorityUtil.isContract(type)&&AuthorityUtil.isManager(authority))){
            return true;
        }

        // In file module 2, any non-empty current-user authority other than "0" also grants
        // restore. A null value or "0" falls through to false.
        if(mFileModule==2&& !TextUtils.isEmpty(mCurrentuserauthority)&&!mCurrentuserauthority.equals("0")){
            return true;
        }

        return false;

    }

    private void recoverSmFileDelHistory(String file_id) {

        final Dialog progressDialog = Util.createProgressDialog(context, "正在恢复...");
        Util.showDialog(progressDialog, context);

        // Every outcome dismisses the progress dialog and shows the returned text. Only success
        // reloads the list, so the restored record drops out of it.
        HttpHandler task = RecoverSmFileDelHistoryModel.recoverSmFileDelHistory(context, file_id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                ToastUtils.shortgmsg(context, result);
                getData();
            }

            @Override
            public void onError(String error) {
                progressDialog.dismiss();
                ToastUtils.shortgmsg(context, error);
            }

            @Override
            public void onTimeOut(String timeOutString) {
                progressDialog.dismiss();
                ToastUtils.shortgmsg(context, timeOutString);
            }
        });
        addXUtilThread(task);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the first display, so the list reflects restores made
        // since it was last shown.
        getData();
    }

    private void fetchIntent() {
        // Token and project group come from shared preferences and are null if never stored. They
        // are sent as the Authorization header and a query parameter.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        Bundle arguments = getArguments();
        type = arguments.getString("type");
        is_private = arguments.getString("is_private");
        authority = arguments.getString("authority");
        // Absent keys leave file_module at 0 and the string arguments at null.
        mFileModule=arguments.getInt("file_module");

        mCurrentuserauthority=arguments.getString("currentuserauthority");
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {

        String url = ConstantUtils.deleteSmFileHistory;
        HttpUtils httpUtils = new HttpUtils();
        // The cache expiry is 5 ms, so repeated GETs are effectively always fetched fresh instead
        // of served from the response cache.
        httpUtils.configDefaultHttpCacheExpiry(5L);
        httpUtils.configCurrentHttpCacheExpiry(5L);

        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);


        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("is_private", is_private);
        // Sent as a string, e.g. "2" in file module 2 or "0" when it was not passed.
        params.addQueryStringParameter("file_module", mFileModule+"");

        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loadSuccess();

                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" counts as success; "msg" then holds the JSON of the
                    // history list. Any other code shows the no-network state.
                    if (errcode.equals("200")) {

                        DeleteSmFileHistory result = JsonUtils.ToGson(msg, DeleteSmFileHistory.class);
                        // A null or empty list shows the no-data state.
                        if (result.fileHistory != null && result.fileHistory.size() > 0) {

                            // The list is replaced and a new adapter is created on each successful
                            // load.
                            fileHistorys = result.fileHistory;
                            SlvAdapter slvAdapter = new SlvAdapter();
                            xlv_delete_schedule_task.setAdapter(slvAdapter);


                            xlv_delete_schedule_task.stopRefresh();
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();

            }
        });
    }

    private void initDatas() {
        xlv_delete_schedule_task.setPullRefreshEnable(true);
        // Load-more is disabled, so onLoadMore is never expected to fetch further pages.
        xlv_delete_schedule_task.setPullLoadEnable(false);

    }

    private void bindViews() {
        xlv_delete_schedule_task = (XListView) view.findViewById(R.id.xlv_delete_schedule_task);
        ll_fragment_schedule = (LinearLayout) view.findViewById(R.id.ll_fragment_schedule);
    }

    class SlvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileHistorys.size();
        }

        @Override
        public Object getItem(int position) {
            return fileHistorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Row views are recycled: child views are looked up once and kept in a ViewHolder on
            // the row's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_delete_history, null);
                holder.tv_plan_name = (TextView) convertView.findViewById(R.id.tv_plan_name);
                holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
                holder.tv_create_user = (TextView) convertView.findViewById(R.id.tv_create_user);
                holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
                holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
                holder.tv_delete_user_name = (TextView) convertView.findViewById(R.id.tv_delete_user_name);
                holder.tv_delete_time = (TextView) convertView.findViewById(R.id.tv_delete_time);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.iv_task_type = (ImageView) convertView.findViewById(R.id.iv_task_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_plan_name.setText(fileHistorys.get(position).file_name);

            if (fileHistorys.get(position).insert_time != null)
                holder.tv_create_time.setText(TimeTools.parseTime(fileHistorys.get(position).insert_time, TimeTools.BAR_YMD_HM));
            holder.tv_create_user.setText(fileHistorys.get(position).up_user_name);
            if (fileHistorys.get(position).start_date != null)
                holder.tv_start_time.setText(TimeTools.parseTime(fileHistorys.get(position).start_date, TimeTools.BAR_YMD));
            if (fileHistorys.get(position).end_date != null)
                holder.tv_end_time.setText(TimeTools.parseTime(fileHistorys.get(position).end_date, TimeTools.BAR_YMD));
            holder.tv_unit_name.setText(fileHistorys.get(position).unit_name);
            holder.tv_delete_user_name.setText(fileHistorys.get(position).delete_user_name);
            // Cleared to empty text when delete_time is null, so a recycled row does not show
            // another record's time.
            if(fileHistorys.get(position).delete_time!=null){
                holder.tv_delete_time.setText(TimeTools.parseTime(fileHistorys.get(position).delete_time, TimeTools.BAR_YMD_HM));
            }else{
                holder.tv_delete_time.setText("");

            }

            // The task-type icon appears only for records with a non-empty bim_model_id.
            if (!StringUtil.isNullOrEmpty(fileHistorys.get(position).bim_model_id)) {
                holder.iv_task_type.setVisibility(View.VISIBLE);
            } else {
                holder.iv_task_type.setVisibility(View.GONE);
            }

            return convertView;
        }


    }

    static class ViewHolder {

        public TextView tv_plan_name;
        public TextView tv_create_time;
        public TextView tv_create_user;
        public TextView tv_start_time;
        public TextView tv_end_time;
        public TextView tv_unit_name;
        public TextView tv_delete_user_name;
        public TextView tv_delete_time;
        public ImageView iv_task_type;
    }

}
