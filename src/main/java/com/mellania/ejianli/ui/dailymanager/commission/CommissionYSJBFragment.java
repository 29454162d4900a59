package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBLSmWarningTaskLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.ShareNewUserListActivity;
import com.mellania.ejianli.ui.schedule.ScheduleTaskDetailActivity;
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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：延时预警
 */
public class CommissionYSJBFragment extends BaseFragment {

    /**
     * Lists delayed tasks page by page. A tap opens ScheduleTaskDetailActivity, and each row's
     * send button forwards the task through ShareNewUserListActivity.
     */
    private View view;

    private XListView xlv_ysjb;
    private YanShiAdapter yanShiAdapter;
    private GetBLSmWarningTaskLists getBLSmWarningTaskLists;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<GetBLSmWarningTaskLists.Task> tasks = new ArrayList<>();

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        getDatas();
        return view;
    }


	private void bindListener() {
        xlv_ysjb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only positions 1..tasks.size() are tasks. Position 0 and anything past the last
                // task are ignored, and task i - 1 is opened.
                if (i >= 1 && i <= tasks.size()) {
                    Intent intent = new Intent(context, ScheduleTaskDetailActivity.class);
                    intent.putExtra("file_id", tasks.get(i - 1).file_id);
                    intent.putExtra("pager_type", 1);
                    intent.putExtra("file_name", tasks.get(i - 1).file_name);
                    intent.putExtra("is_private", tasks.get(i - 1).is_private);
                    intent.putExtra("yanshi", true);
                    intent.putExtra("yanshi_sm_id", tasks.get(i - 1).sm_id);
                    startActivity(intent);
                }
            }
        });
        // Both pull directions are enabled up front. Load-more is later switched off through
        // setPullLoadFinish once every record is held.
        xlv_ysjb.setPullRefreshEnable(true);
        xlv_ysjb.setPullLoadEnable(true);
		    xlv_ysjb.setXListViewListener(new XListView.IXListViewListener() {
		        @Override
		        public void onRefresh() {
		            pageIndex = 1;
		            getDatas();
		        }

		        @Override
		        public void onLoadMore() {
                    // The next page is curPage + 1 from the last reply. For example, curPage 1 of
                    // totalPage 3 requests page 2. On the last page, load-more is also marked
                    // finished.
                    if (getBLSmWarningTaskLists == null) {
                        xlv_ysjb.stopLoadMore();
                        return;
                    }
                    if (getBLSmWarningTaskLists.totalPage > getBLSmWarningTaskLists.curPage) {
                        pageIndex = getBLSmWarningTaskLists.curPage + 1;
                        getDatas();
                    } else {
                        xlv_ysjb.stopRefresh();
                        xlv_ysjb.stopLoadMore();
                        xlv_ysjb.setPullLoadFinish();
                    }
		        }
		    });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

	/**
	 * Requests page pageIndex. Page 1 uses the full-screen loading state, and later pages use a
	 * progress dialog over the existing list.
	 */
	private void getDatas() {
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String accessToken= (String) SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        String url = ConstantUtils.getBLSmWarningTaskLists;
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
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    // errcode is compared as a string. msg carries the page as a JSON string for
                    // Gson.
                    if(errcode.equals("200")){
                        getBLSmWarningTaskLists = JsonUtils.ToGson(msg, GetBLSmWarningTaskLists.class);
                        if(getBLSmWarningTaskLists.tasks!=null&&getBLSmWarningTaskLists.tasks.size()>0){
                            // Page 1 replaces tasks and attaches a new adapter. Later pages append
                            // and notify. The adapter reads the tasks field directly.
                            if(pageIndex==1){
                                tasks=getBLSmWarningTaskLists.tasks;
                                yanShiAdapter = new YanShiAdapter();
                                xlv_ysjb.setAdapter(yanShiAdapter);
                            }else{
                                tasks.addAll(getBLSmWarningTaskLists.tasks);
                                yanShiAdapter.notifyDataSetChanged();
                            }
                            if (tasks.size() < getBLSmWarningTaskLists.totalRecorder) {
                                xlv_ysjb.setPullLoadFinish();
                                xlv_ysjb.setPullLoadEnable(true);
                            }else {
                                xlv_ysjb.setPullLoadFinish();
                            }
                        }else{
                            // A first page with a null or empty list shows the no-data view. An
                            // empty later page only stops load-more.
                            if(pageIndex==1){
                                loadNoData();
                            }else{
                                xlv_ysjb.stopLoadMore();
                            }
                        }
                        // Once every record is held, load-more is marked finished. For example, 40
                        // held of totalRecorder 40.
                        if (tasks.size() == getBLSmWarningTaskLists.totalRecorder) {
                            xlv_ysjb.setPullLoadFinish();
                        }
                    }else{
                        loadNonet();
                    }
                    xlv_ysjb.stopLoadMore();
                    xlv_ysjb.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                // Failure calls loadSuccess and shows a toast instead of an error view, so rows
                // already loaded stay on screen.
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.shortgmsg(context,"请求失败,请检查网络");
                xlv_ysjb.stopLoadMore();
                xlv_ysjb.stopRefresh();
            }
        });


    }

    private void bindViews() {
        xlv_ysjb = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
    }

    private class YanShiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem always returns null. Callers read from tasks by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View view_item;
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view_item = View.inflate(context, R.layout.item_yanshijingbao_fragment, null);
                viewHolder.tv_file_name = (TextView) view_item.findViewById(R.id.tv_file_name);
                viewHolder.tv_task_name = (TextView) view_item.findViewById(R.id.tv_task_name);
                viewHolder.tv_number = (TextView) view_item.findViewById(R.id.tv_number);
                viewHolder.tv_end_date = (TextView) view_item.findViewById(R.id.tv_end_date);
                viewHolder.tv_befor_day = (TextView) view_item.findViewById(R.id.tv_befor_day);
                viewHolder.tv_send = (TextView) view_item.findViewById(R.id.tv_send);
                view_item.setTag(viewHolder);
            } else {
                view_item = view;
                viewHolder = (ViewHolder) view_item.getTag();
            }
            // The title is built as "(" + number + ")" + task_name. For example, number 3 and name
            // A give "(3)A".
            viewHolder.tv_file_name.setText("(" + tasks.get(position).number + ")" + tasks.get(position).task_name);

            viewHolder.tv_task_name.setVisibility(View.VISIBLE);
            viewHolder.tv_task_name.setText(tasks.get(position).task_name);

            // A blank end_date clears the field so a recycled row does not show another task's
            // date.
            if (!StringUtil.isNullOrEmpty(tasks.get(position).end_date)) {
                viewHolder.tv_end_date.setText(TimeTools.parseTime(tasks.get(position).end_date, TimeTools.BAR_YMD_HM));
            }else {
                viewHolder.tv_end_date.setText("");
            }
            // befor_day is shown as a day count. For example, 4 gives "超时4天".
            viewHolder.tv_befor_day.setText("超时" + tasks.get(position).befor_day + "天");
            // The listener is set again on every bind, so a recycled row forwards the task at its
            // current position.
            viewHolder.tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShareNewUserListActivity.class);
                    intent.putExtra("car_title", tasks.get(position).task_name);
                    intent.putExtra("car_type", "20");
                    intent.putExtra("car_id", tasks.get(position).file_id + "");
                    intent.putExtra("car_mime ", tasks.get(position).sm_id);
                    intent.putExtra("car_content", "");
                    // unit_id is read from preferences at tap time, not when the row is bound.
                    intent.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                    startActivity(intent);
                }
            });
            return view_item;
        }


        class ViewHolder {
            public TextView tv_file_name;
            public TextView tv_task_name;
            public TextView tv_number;
            public TextView tv_end_date;
            public TextView tv_befor_day;
            public TextView tv_send;
        }
    }
}
