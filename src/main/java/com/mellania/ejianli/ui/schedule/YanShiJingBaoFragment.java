package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmDelayTask;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.ShareNewUserListActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * A paged list of delayed tasks for the stored project group, filtered by is_private and
 * file_module from the fragment arguments.
 */
public class YanShiJingBaoFragment extends BaseFragment {

    /**
     * Pages are 1-based. pageIndex == 1 marks a first load or refresh, which decides between the
     * full-page states and a toast.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetSmDelayTask getSmDelayTask;
    private XListView xlv_ysjb;
    private YanShiAdapter yanShiAdapter;
    private List<GetSmDelayTask.Task> tasks = new ArrayList<>();
    private String is_private;
    private View view;
    private String authority;
    private String file_type;
    private int mFileModule;

    @Override
    public View initView() {


        // The view must exist before bindViews() searches it. The arguments are read before
        // getData() because the query uses them.
        view = createViewLoad(R.layout.base_xlistview,0,R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        getData();
        return view;
    }

    private void initDatas() {


        xlv_ysjb.setPullLoadEnable(true);
        xlv_ysjb.setPullRefreshEnable(true);

    }

    private void bindListener() {
        xlv_ysjb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView puts a header row at position 0, so positions are shifted by one:
                // position 1 maps to tasks.get(0). The header (0) and positions past tasks.size()
                // are ignored.
                if ((position <= tasks.size()) && (position > 0)) {
                    Intent intent = new Intent(context, ScheduleTaskDetailActivity.class);
                    intent.putExtra("file_id", tasks.get(position -1).file_id);
                    intent.putExtra("pager_type", 1);
                    intent.putExtra("file_name", tasks.get(position - 1).file_name);
                    intent.putExtra("is_private", is_private);
                    intent.putExtra("yanshi", true);
                    intent.putExtra("yanshi_sm_id", tasks.get(position - 1).sm_id);
                    startActivity(intent);

                }
            }
        });
        xlv_ysjb.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 1.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The next page is curPage + 1 from the last response. Before any response
                // arrives, loading just stops and is marked finished.
                if (getSmDelayTask != null) {
                    if (getSmDelayTask.curPage <= getSmDelayTask.totalPage) {
                        pageIndex = getSmDelayTask.curPage + 1;
                        getData();
                    } else {
                        xlv_ysjb.stopRefresh();
                        xlv_ysjb.stopLoadMore();
                        xlv_ysjb.setPullLoadFinish();

                    }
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
        // A reload after an error starts again from page 1.
        pageIndex = 1;
        getData();
    }

    private void fetchIntent() {
        // getArguments() must be non-null here. A missing "is_private" is sent as null, and a
        // missing "file_module" becomes 0.
        is_private = getArguments().getString("is_private");
        authority = getArguments().getString("authority");
        file_type = getArguments().getString("file_type");
        mFileModule = getArguments().getInt("file_module");
    }

    private void getData() {

        final String token = SpUtils.getInstance(context).get("token", "");
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        String url = ConstantUtils.getSmDelayTask;
        final HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes every pull hit the server instead of reusing a cached GET
        // response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("is_private", is_private);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        params.addQueryStringParameter("file_module", ""+mFileModule);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "getSmDelayTask:" + s.toString());
                // Both indicators are stopped first, so the spinner ends whether the pull was a
                // refresh or a load-more.
                xlv_ysjb.stopLoadMore();
                xlv_ysjb.stopRefresh();
                // A page-1 failure replaces the list with the no-network state. Later pages keep
                // the rows already shown and only toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请检查网络重新请求");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", "getSmDelayTask:" + responseInfo.result.toString());
                xlv_ysjb.stopLoadMore();
                xlv_ysjb.stopRefresh();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200", and msg carries the payload JSON.
                    if (code.equals("200")) {
                        getSmDelayTask = JsonUtils.ToGson(msg, GetSmDelayTask.class);
                        // Page 1 replaces the rows and sets a new adapter, a later page appends.
                        // An empty or missing list shows no-data on page 1 and a toast later.
                        if (getSmDelayTask.fileList != null && getSmDelayTask.fileList.size() > 0) {
                            if (pageIndex == 1) {
                                loadSuccess();
                                tasks = getSmDelayTask.fileList;
                                yanShiAdapter = new YanShiAdapter();
                                xlv_ysjb.setAdapter(yanShiAdapter);
                            } else {
                                tasks.addAll(getSmDelayTask.fileList);
                                yanShiAdapter.notifyDataSetChanged();
                            }
                        } else if (pageIndex == 1) {
                            loadNoData();
                        } else {
                            ToastUtils.shortgmsg(context, "没有更多数据");
                        }

                    } else {
                        // The same split applies: page 1 shows the full-page error, while later
                        // pages toast the server's message.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, msg + "");
                        }
                    }

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void bindViews() {

        xlv_ysjb = (XListView) view.findViewById(R.id.xlv_base);

    }

    /**
     * Backs the list directly with tasks. The click handlers read tasks by position rather than
     * through getItem().
     */
    private class YanShiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Standard view recycling: the holder is created once per inflated row and kept in its
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_yanshijingbao_fragment, null);
                holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
                holder.tv_befor_day = (TextView) convertView.findViewById(R.id.tv_befor_day);
                holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_file_name.setText("(" + tasks.get(position).number + ")" + tasks.get(position).task_name);
            holder.tv_task_name.setText(tasks.get(position).file_name);
            // An empty end_date sets blank text, which also clears any date left over from a
            // recycled row.
            if (!StringUtil.isNullOrEmpty(tasks.get(position).end_date)) {
                holder.tv_end_date.setText(TimeTools.parseTime(tasks.get(position).end_date,TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_end_date.setText("");
            }


            // This adapter always uses the overdue wording, whatever the task's state.
            holder.tv_befor_day.setText("超时"+tasks.get(position).befor_day + "天");

            // The listener is rebound on every getView(), so a recycled row acts on its current
            // position.
            holder.tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Contract-type tasks share through ShareScheduleActivity with file_type "10".
                    // range is "1" for is_private "0" and "2" otherwise.
                    if (AuthorityUtil.isContract(tasks.get(position).type)) {
                        intent = new Intent(context, ShareScheduleActivity.class);
                        intent.putExtra("file_module", mFileModule);
                        if ("0".equals(is_private)) {
                            intent.putExtra("range", "1");
                            intent.putExtra("file_type", "10");
                        } else {
                            intent.putExtra("range", "2");
                            intent.putExtra("file_type", "10");
                        }
                    } else {
                        // For other types, is_private "0" restricts the picker to the listed unit
                        // kinds. Other values open the plain user list.
                        if ("0".equals(is_private)) {
                            intent = new Intent(context, ShareNewUserListActivity.class);
                            intent.putExtra("unitKinds", "1,7,8,4,2,3,6,9,15,16");
                        } else {
                            intent = new Intent(context, ShareUserListActivity.class);
                        }
                    }
                    intent.putExtra("file_module", mFileModule);
                    intent.putExtra("car_title", tasks.get(position).task_name);
                    intent.putExtra("car_type", "20");
                    intent.putExtra("car_id", tasks.get(position).file_id + "");
                    intent.putExtra("car_mime ", tasks.get(position).sm_id);
                    intent.putExtra("car_content", tasks.get(position).file_name);
                    // Private "0" passes the stored unit_id, defaulting to an empty string.
                    // Otherwise people_chose_type is 2.
                    if ("0".equals(is_private)) {
                        intent.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                    } else {
                        intent.putExtra("people_chose_type", 2);
                    }
                    startActivity(intent);
                }
            });
            return convertView;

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
