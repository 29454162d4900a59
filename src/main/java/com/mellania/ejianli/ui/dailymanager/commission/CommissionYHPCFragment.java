package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAQYHPCLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jintai.hiddentrouble.HiddenTroubleDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of tasks loaded from ConstantUtils.getAQYHPCLists, 20 per request. Tapping a row
 * opens HiddenTroubleDetailActivity for that task's safety_danger_id.
 */
public class CommissionYHPCFragment extends BaseFragment {

    private View view;

    private XListView xlv_yhpc;
    /**
     * Pages are 1-based. Setting this back to 1 makes the next reply replace the list instead of
     * appending to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetAQYHPCLists getAQYHPCLists;
    private List<GetAQYHPCLists.TaskInfo> taskLists = new ArrayList<>();

    private HiddenTroubleAdapter hiddenTroubleAdapter;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        getDatas();//加载数据
        return view;
    }

    /**
     * @说明 失败再次点击后加载
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();//加载数据
    }



    private void bindViews() {
        xlv_yhpc = (XListView) view.findViewById(R.id.xlv_base);
    }


    private void bindListener() {
        xlv_yhpc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, HiddenTroubleDetailActivity.class);
                // XListView positions are shifted by one against taskLists, so tapped position i
                // maps to task i - 1.
                intent.putExtra("safety_danger_id", taskLists.get(i - 1).safety_danger_id);
                startActivity(intent);
            }
        });
        xlv_yhpc.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();//加载数据
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the server's curPage in the last reply, not from
                // pageIndex. For example, curPage 2 of totalPage 5 requests page 3.
                if (getAQYHPCLists != null && getAQYHPCLists.totalPage > getAQYHPCLists.curPage) {
                    pageIndex = getAQYHPCLists.curPage + 1;
                    getDatas();//加载数据
                } else {
                    // On the last page there is nothing to fetch, so only the refresh and
                    // load-more indicators are ended.
                    xlv_yhpc.stopRefresh();
                    xlv_yhpc.stopLoadMore();
                }
            }
        });
    }


    /**
     * Requests page pageIndex with the stored project group and token. Page 1 uses the fragment's
     * full-screen loading state. Later pages keep the list visible and show a progress dialog
     * instead.
     */
    private void getDatas() {
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String accessToken= (String) SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getAQYHPCLists;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", accessToken);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        final Dialog dialog = Util.createProgressDialog(context, "正在加载");
        if (pageIndex == 1) {
            loadStart();
        } else {
            dialog.show();
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state and dialog are cleared before parsing, so they end even when
                // errcode is not 200.
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    // errcode is compared as a string. msg holds the page as a JSON string that is
                    // handed to Gson.
                    if(errcode.equals("200")){
                        getAQYHPCLists = JsonUtils.ToGson(msg, GetAQYHPCLists.class);
                        if(getAQYHPCLists.taskLists!=null&&getAQYHPCLists.taskLists.size()>0){
                            // Page 1 takes the parsed list as taskLists and attaches a new
                            // adapter. Later pages append to that same list. The adapter reads the
                            // taskLists field on every call, so both paths show up.
                            if(pageIndex==1){
                                taskLists=getAQYHPCLists.taskLists;
                                hiddenTroubleAdapter = new HiddenTroubleAdapter();
                                xlv_yhpc.setAdapter(hiddenTroubleAdapter);
                            }else{
                                taskLists.addAll(getAQYHPCLists.taskLists);
                                hiddenTroubleAdapter.notifyDataSetChanged();
                            }
                            // Load-more stays enabled while fewer rows are held than
                            // totalRecorder. For example, 20 held of 45 total keeps it on.
                            if (taskLists.size() < getAQYHPCLists.totalRecorder) {
                                xlv_yhpc.setPullLoadFinish();
                                xlv_yhpc.setPullLoadEnable(true);
                            }else {
                                xlv_yhpc.setPullLoadFinish();
                            }
                        }else{
                            // An empty first page shows the no-data view. A missing list shows the
                            // no-network view. An empty later page only stops the load-more
                            // spinner.
                            if(pageIndex==1){
                                if(getAQYHPCLists.taskLists!=null&&getAQYHPCLists.taskLists.size()==0){
                                    loadNoData();
                                }else{
                                    loadNonet();
                                }
                            }else{
                                xlv_yhpc.stopLoadMore();
                            }
                        }
                        if ((taskLists.size()+"").equals(getAQYHPCLists.totalRecorder)) {
                            xlv_yhpc.setPullLoadFinish();
                        }
                    }else{
                        loadNonet();
                    }
                    // Both indicators are stopped after every parsed reply, whichever branch ran.
                    xlv_yhpc.stopLoadMore();
                    xlv_yhpc.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                loadNonet();
                xlv_yhpc.stopLoadMore();
                xlv_yhpc.stopRefresh();
            }
        });
    }


    private void fetchIntent() {
    }

    /**
     * Binds rows straight from taskLists, so its size and contents always match the fragment's
     * current list.
     */
    private class HiddenTroubleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskLists.size();
        }

        @Override
        public Object getItem(int i) {
            return taskLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view_item;
            ViewHolder viewHolder;
            // Rows are recycled. The ViewHolder keeps the child lookups from running again on
            // reuse.
            if (view == null) {
                viewHolder = new ViewHolder();
                view_item = View.inflate(context, R.layout.item_hidden_trouble, null);
                viewHolder.tv_unit_name = (TextView) view_item.findViewById(R.id.tv_unit_name);
                viewHolder.tv_task_type = (TextView) view_item.findViewById(R.id.tv_task_type);
                viewHolder.tv_task_name = (TextView) view_item.findViewById(R.id.tv_task_name);
                viewHolder.tv_user_name = (TextView) view_item.findViewById(R.id.tv_user_name);
                viewHolder.tv_task_time = (TextView) view_item.findViewById(R.id.tv_task_time);
                view_item.setTag(viewHolder);
            } else {
                view_item = view;
                viewHolder = (ViewHolder) view_item.getTag();
            }
            viewHolder.tv_unit_name.setText(taskLists.get(i).originate_unit_name);
            viewHolder.tv_task_type.setText(taskLists.get(i).type_name);
            viewHolder.tv_task_name.setText(taskLists.get(i).title);
            viewHolder.tv_user_name.setText(taskLists.get(i).duty_user_name);
            // originate_time is optional. The label is cleared when it is missing so a recycled
            // row does not keep an earlier task's time.
            if (taskLists.get(i).originate_time != null) {
                String temp = taskLists.get(i).originate_time;
                temp = TimeTools.parseTime(temp, TimeTools.ZI_YMD);
                viewHolder.tv_task_time.setText("创建时间：" + temp);
            } else {
                viewHolder.tv_task_time.setText("");
            }
            return view_item;
        }


        class ViewHolder {
            public TextView tv_unit_name;
            public TextView tv_task_type;
            public TextView tv_task_name;
            public TextView tv_user_name;
            public TextView tv_task_time;
        }
    }
}
