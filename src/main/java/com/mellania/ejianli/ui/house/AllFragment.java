package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetHouseDeliveryTasks;
import com.mellania.ejianli.fragment.BaseFragment;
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
 * Paged list of house delivery tasks for one condition and project group. A page-1 response
 * replaces the list, and later pages are appended to it.
 */
public class AllFragment extends BaseFragment {

    private View view;
    private XListView xlv;
    private AllFragmentAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private GetHouseDeliveryTasks getHouseDeliveryTasks;
    private List<GetHouseDeliveryTasks.HouseDeliveryTask> list = new ArrayList<>();
    private String project_group_id;

    private String condition;

    public AllFragment() {
    }

    /**
     * The values are kept in the arguments, so a page restored after recreation lists the same
     * tasks.
     */
    public AllFragment(String condition, String project_group_id) {
        Bundle bundle = new Bundle();
        bundle.putString("condition", condition);
        bundle.putString("project_group_id", project_group_id);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        condition = getArguments().getString("condition");
        project_group_id = getArguments().getString("project_group_id");
        view = createViewLoad(R.layout.all_fragment, 0, R.id.xlv_all);
        bindViews();
        initDatas();
        getData();
        bindListeners();
        return view;
    }

    private void initDatas() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
    }

    private void bindViews() {
        xlv = (XListView) view.findViewById(R.id.xlv_all);
    }

    private void bindListeners() {
        //点击进入详情
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HouseTaskDetailActivity.class);
                // Row positions run one ahead of the list index, so position - 1 is the entry that
                // was tapped. Ids that are null are left out of the intent.
                if (list.get(position - 1).house_delivery_task_member_id != null) {
                    intent.putExtra("task_member_id", list.get(position - 1).house_delivery_task_member_id);
                }
                if (list.get(position - 1).house_delivery_task_id != null) {
                    intent.putExtra("task_delivery_id", list.get(position - 1).house_delivery_task_id);
                }
                // The filter and the group are passed on unchanged, so the detail screen works in
                // the same scope as this list.
                intent.putExtra("condition", condition);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
            }
        });

        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so the reply replaces the list instead of
                // appending to it.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The next page number comes from the server's curPage, not from the local
                // counter. Once totalPage is reached, or before any reply has arrived, both
                // indicators stop and loading is marked finished.
                if (getHouseDeliveryTasks != null && getHouseDeliveryTasks.totalPage > getHouseDeliveryTasks.curPage) {
                    pageIndex = getHouseDeliveryTasks.curPage + 1;
                    getData();
                } else {
                    xlv.stopLoadMore();
                    xlv.stopRefresh();
                    xlv.setPullLoadFinish();
                }

            }
        });
    }

    /**
     * Requests page pageIndex with the stored token as the Authorization header. The token is null
     * when none is stored.
     */
    private void getData() {
        String token = SpUtils.getInstance(getActivity()).get("token", null);
        // Only the first page shows the full-screen loading state. Later pages rely on the list's
        // own footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("condition", condition);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getHouseDeliveryTasks, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                // The loading state and both pull indicators are cleared before the outcome is
                // handled, on failure and on success alike.
                loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                // A failure on page 1 shows the no-network screen. On later pages the loaded rows
                // stay and only a toast appears.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.shortgmsg(context, "请求失败，请检查网络");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                xlv.stopRefresh();
                xlv.stopLoadMore();
                try {
                    // The reply carries errcode as text. msg holds the task JSON on success and is
                    // the toast text otherwise.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        getHouseDeliveryTasks = JsonUtils.ToGson(msg, GetHouseDeliveryTasks.class);
                        if (getHouseDeliveryTasks != null && getHouseDeliveryTasks.tasks != null && getHouseDeliveryTasks.tasks.size() > 0) {
                            // Page 1 swaps in the returned list and a new adapter. Later pages
                            // append to it, so list must already hold page 1.
                            if (pageIndex == 1) {
                                list = getHouseDeliveryTasks.tasks;
                                adapter = new AllFragmentAdapter();
                                xlv.setAdapter(adapter);
                            } else {
                                list.addAll(getHouseDeliveryTasks.tasks);
                                adapter.notifyDataSetChanged();
                            }
                            // A page shorter than 20 is taken as the last one. For example, 45
                            // tasks arrive as 20, 20 and 5, and the page of 5 ends loading.
                            if (getHouseDeliveryTasks.tasks.size() < 20) {
                                xlv.setPullLoadFinish();//加载完毕
                            }
                        } else {
                            // An empty page 1 shows the no-data screen. An empty later page only
                            // toasts msg.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        }
                    } else {
                        // Any errcode other than "200" is treated like a network failure on page
                        // 1.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A retry from the error screen reuses the current pageIndex.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, which drops any pages loaded beyond the first.
        pageIndex = 1;
        getData();
    }


    /**
     * Reads the fragment's list field on each call, so a swapped-in list is picked up without
     * rebuilding the adapter.
     */
    public class AllFragmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_all_fragment, null);
                holder.tv_node_name = (TextView) convertView.findViewById(R.id.tv_node_name);
                holder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
                holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
                holder.tv_task = (TextView) convertView.findViewById(R.id.tv_task);
                holder.tv_organizer_name = (TextView) convertView.findViewById(R.id.tv_organizer_name);
                holder.tv_responsibility_name = (TextView) convertView.findViewById(R.id.tv_responsibility_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_zhenggai = (ImageView) convertView.findViewById(R.id.iv_zhenggai);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The fallback label appears only when all four joined parts are blank strings.
            String name_merge = list.get(position).project_name + " " + list.get(position).unit_name + " " + list.get(position).room_code + " " + list.get(position).code_name;
            // The node line and the icon are always hidden in this list.
            holder.tv_node.setVisibility(View.GONE);
            holder.tv_node_name.setText(StringUtil.isNullOrEmpty(name_merge.trim()) ? "前期任务" : name_merge);

            // Statuses "0" to "5" each set both the label and the colour, and any other value
            // clears the label. This keeps a recycled row from showing stale state.
            if ("0".equals(list.get(position).task_status)) {
                holder.tv_confirm.setText("未分配");

                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_blue));
            } else if ("1".equals(list.get(position).task_status)) {
                holder.tv_confirm.setText("未开始");

                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_assigned));
            } else if ("2".equals(list.get(position).task_status)) {
                holder.tv_confirm.setText("进行中");

                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_in_task));
            } else if ("3".equals(list.get(position).task_status)) {
                holder.tv_confirm.setText("待确认");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_confirm));
            } else if ("4".equals(list.get(position).task_status)) {
                holder.tv_confirm.setText("已驳回");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_reject));
            } else if ("5".equals(list.get(position).task_status)) {
                holder.tv_confirm.setText("已完成");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_complete));
            } else {
                holder.tv_confirm.setText("");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_complete));
            }
            holder.tv_task.setText(list.get(position).name);
            holder.tv_organizer_name.setText(list.get(position).assigner_name);
            holder.tv_responsibility_name.setText(list.get(position).keyperson_name);
            // A missing date sets empty text so a recycled row does not keep an old date.
            if (list.get(position).expected_dt != null) {
                holder.tv_time.setText(TimeTools.parseTime(list.get(position).expected_dt, TimeTools.BAR_YMD));
            } else {
                holder.tv_time.setText("");
            }
            holder.iv_zhenggai.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolder {
            public TextView tv_node_name;
            public TextView tv_node;
            public TextView tv_confirm;
            public TextView tv_task;
            public TextView tv_organizer_name;
            public TextView tv_responsibility_name;
            public TextView tv_time;
            public ImageView iv_zhenggai;

        }
    }
}
