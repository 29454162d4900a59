package com.mellania.ejianli.ui.finalacceptance;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetComAccTaskListsOfMe;
import com.mellania.ejianli.bean.MyCompletionTaskInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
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
 * Lists the current user's acceptance tasks for one type and status, either as a flat
 * pull-to-refresh list or as the grouped list elv_jiedian. The host activity's getisJieDian picks
 * which one loads first, and the host must be a MyAcceptanceActivity since it is cast without a
 * check.
 */
public class MyAcceptanceFragment extends BaseFragment implements XListView.IXListViewListener {

    private String projectId;
    private String status;
    private View view;
    private ProgressBar pb;
    // 1 任务可以重新分派，其他类型不可以重新分派
    private int type = 1;
    private XListView xlv_my_construction;
    private RelativeLayout rl_main;
    private MyConstructionAdapter myConstructionAdapter;
    private String token;
    /**
     * Request codes 4, 2 and 3 must stay distinct; onActivityResult reloads the list for any of
     * them.
     */
    private int TO_USER_DETAILS = 4;
    private String url;
    private HttpHandler handler;
    private boolean isRefresh;
    private int TO_DETAILS = 2;
    private int TO_ASSIGN = 3;
    /**
     * Sent as the "from" extra to every screen opened from the flat list.
     */
    private int from_myActvity = 1;
    private int is_again;
    private MyCompletionTaskInfo myCompletionTaskInfo;
    private List<MyCompletionTaskInfo.MsgBean.TaskOfMe> taskOfMe;
    private String time;
    private JieDianAdapter jieDianAdapter;
    private boolean isJieDian;
    private String project_group_id;
    private ExpandableListView elv_jiedian;
    private List<GetComAccTaskListsOfMe.TaskOfMeInfo> jieDianTaskOfMe;
    private RedPaperUtil redPaperUtil;
    private int com_acceptance_task_id;
    private int com_acceptance_task_user_id;

    /**
     * The platform re-creates fragments through this constructor; projectId, status and type then
     * come back from the arguments. Both lists start empty so the adapters and onResume can read
     * their sizes before any response arrives.
     */
    public MyAcceptanceFragment() {
        taskOfMe = new ArrayList<>();
        jieDianTaskOfMe = new ArrayList<>();
    }

    /**
     * Chains to this() so the task lists are never null. The values are kept in the arguments, so
     * a fragment restored with a recreated activity loads the same list.
     */
    public MyAcceptanceFragment(String projectId, String status, int type) {
        this();
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putString("status", status);
        bundle.putInt("type", type);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.my_acc_construction_list, 0, R.id.xlv_my_construction);
        // token must be read before the first request, since both loaders send it as the
        // Authorization header; views must be bound before it too, because the callbacks touch pb
        // and both lists.
        fetchIntent();
        bindViews();
        bindListener();
        if (((MyAcceptanceActivity) getActivity()).getisJieDian()) {
            getJieDian();
        } else {
            getData();
        }
        return view;
    }

    private void bindViews() {
        pb = (ProgressBar) view.findViewById(R.id.pb_base_swipelistview);
        rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
        xlv_my_construction = (XListView) view.findViewById(R.id.xlv_my_construction);
        elv_jiedian = (ExpandableListView) view.findViewById(R.id.elv_jiedian);
        myConstructionAdapter = new MyConstructionAdapter();
        xlv_my_construction.setAdapter(myConstructionAdapter);
        // Only pull-to-refresh is used, so onLoadMore stays empty.
        xlv_my_construction.setPullLoadEnable(false);
        jieDianAdapter = new JieDianAdapter();
        elv_jiedian.setAdapter(jieDianAdapter);
    }

    private void bindListener() {
        xlv_my_construction.setXListViewListener(this);
        xlv_my_construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the taskOfMe index, so every lookup below
                // uses position - 1.
                Intent intent;
                // Only type 1 with status "1" opens the reassignment screen, marked with is_again
                // = 1.
                if (type == 1) {
                    if (status.equals("1")) {
                        is_again = 1;
                        intent = new Intent(context, TaskAssignActivity.class);
                        intent.putExtra("name", taskOfMe.get(position - 1).getTask_name());
                        intent.putExtra("project_group_id", projectId);
                        intent.putExtra("type", type);
                        // TaskAssignActivity gets the task id and status as Strings; the detail
                        // screens below get the id unconverted.
                        intent.putExtra("com_acceptance_task_id", taskOfMe.get(position - 1).getCom_acceptance_task_id() + "");
                        intent.putExtra("task_status", taskOfMe.get(position - 1).getStatus() + "");
                        intent.putExtra("is_again", is_again);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_ASSIGN);
                    } else {
                        intent = new Intent(context, TaskDetailsActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("com_acceptance_task_id", taskOfMe.get(position - 1).getCom_acceptance_task_id());
                        intent.putExtra("status", status);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_DETAILS);
                    }
                } else {
                    // For other types, statuses "1", "2" and "4" open the per-user detail screen;
                    // every other status opens the general detail screen.
                    if (status.equals("1") || status.equals("2") || status.equals("4")) {
                        intent = new Intent(context, TaskUserDetailsActivity.class);
                        intent.putExtra("com_acceptance_task_id", taskOfMe.get(position - 1).getCom_acceptance_task_id());
                        intent.putExtra("com_acceptance_task_user_id", taskOfMe.get(position - 1).getCom_acceptance_task_user_id());
                        intent.putExtra("status", status);
                        intent.putExtra("type", type);
                        intent.putExtra("is_copy", 0);
                        intent.putExtra("project_group_id", projectId);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_USER_DETAILS);
                    } else {
                        intent = new Intent(context, TaskDetailsActivity.class);
                        intent.putExtra("com_acceptance_task_id", taskOfMe.get(position - 1).getCom_acceptance_task_id());
                        intent.putExtra("com_acceptance_task_user_id", taskOfMe.get(position - 1).getCom_acceptance_task_user_id());
                        intent.putExtra("status", status);
                        intent.putExtra("type", type);
                        intent.putExtra("from", from_myActvity);
                        startActivityForResult(intent, TO_DETAILS);
                    }
                }
            }
        });
        elv_jiedian.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(context, JieDianTaskListActivity.class);
                // This screen receives type as a String, unlike the screens opened from the flat
                // list.
                intent.putExtra("type", type + "");
                intent.putExtra("status", status);
                intent.putExtra("task_name", jieDianTaskOfMe.get(groupPosition).taskLists.get(childPosition).task_name);
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * Both values come from SpUtils and are null if never stored.
     */
    private void fetchIntent() {
        projectId = getArguments().getString("projectId");
        status = getArguments().getString("status");
        type = getArguments().getInt("type");
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    public void getData() {
        // Path order is projectId, type, status, e.g. .../12/1/3 for project 12, type 1, status
        // "3".
        url = ConstantUtils.getComAccTaskOfMe + "/" + projectId + "/" + type + "/" + status;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Log.i("params", projectId + "," + status);
        // The dialog is dismissed first in both callbacks, so a JSONException in onSuccess still
        // closes it.
        final Dialog dialog = Util.createProgressDialog(context, "");
        Util.showDialog(dialog, context);
        handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                loadNonet();
                ToastUtils.shortgmsg(activity, "没有更多数据");
                xlv_my_construction.stopLoadMore();
                UtilLog.e("tag", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // errcode is read and compared as a string, so only the text "200" counts as
                    // success.
                    if (errcode.equals("200")) {
                        // The whole response body maps onto MyCompletionTaskInfo, unlike
                        // getJieDian, which maps only the msg field.
                        myCompletionTaskInfo = JsonUtils.ToGson(responseInfo.result, MyCompletionTaskInfo.class);
                        if (myCompletionTaskInfo.getMsg().getTaskOfMe() != null && myCompletionTaskInfo.getMsg().getTaskOfMe().size() > 0) {
                            loadSuccess();
                            pb.setVisibility(View.GONE);
                            elv_jiedian.setVisibility(View.GONE);
                            xlv_my_construction.setVisibility(View.VISIBLE);
                            // Clear then addAll keeps the same list instance that the adapter
                            // reads.
                            taskOfMe.clear();
                            taskOfMe.addAll(myCompletionTaskInfo.getMsg().getTaskOfMe());
                            myConstructionAdapter.notifyDataSetChanged();
                        } else {
                            // On an empty or non-200 result taskOfMe keeps its previous contents.
                            pb.setVisibility(View.GONE);
                            loadNoData();
                        }
                    } else {
                        pb.setVisibility(View.GONE);
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getJieDian() {
        pb.setVisibility(View.VISIBLE);
        // Uses project_group_id from SpUtils rather than projectId, sent as query parameters
        // instead of path segments.
        url = ConstantUtils.getComAccTaskListsOfMe;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", type + "");
        params.addQueryStringParameter("status", status);
        handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                pb.setVisibility(View.GONE);
                loadNonet();
                UtilLog.e("tag", "请求错误" + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "请求成功" + responseInfo.result);
                // loadSuccess runs before parsing; any parse failure below falls back to
                // loadNoData.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        // Here msg itself holds a JSON string, which is parsed a second time into
                        // GetComAccTaskListsOfMe.
                        GetComAccTaskListsOfMe myJiedian = JsonUtils.ToGson(msg, GetComAccTaskListsOfMe.class);
                        if (myJiedian.taskOfMe != null && myJiedian.taskOfMe.size() > 0) {
                            UtilLog.e("tag", "信息" + JsonUtils.toJSonStr(myJiedian.taskOfMe));
                            pb.setVisibility(View.GONE);
                            elv_jiedian.setVisibility(View.VISIBLE);
                            xlv_my_construction.setVisibility(View.GONE);
                            // The field is replaced, not filled; the adapter reads the field on
                            // every call, so notifyDataSetChanged sees the new list.
                            jieDianTaskOfMe = myJiedian.taskOfMe;
                            jieDianAdapter.notifyDataSetChanged();
                        } else {
                            pb.setVisibility(View.GONE);
                            loadNoData();
                        }
                    } else {
                        pb.setVisibility(View.GONE);
                        loadNoData();
                    }
                } catch (Exception e) {
                    loadNoData();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when the list for the current mode is still empty, so coming back to the
        // fragment does not reload data already shown. The mode comes from the activity here, not
        // from isJieDian.
        if (jieDianTaskOfMe.size() == 0 && ((MyAcceptanceActivity) getActivity()).getisJieDian()) {
            getJieDian();
        } else if (taskOfMe.size() == 0 && !((MyAcceptanceActivity) getActivity()).getisJieDian()) {
            getData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from these three screens reloads the flat list, whatever the result code.
        if (requestCode == TO_ASSIGN || requestCode == TO_DETAILS || requestCode == TO_USER_DETAILS) {
            getData();
        }
        // A result code of 8888 starts the RedPaperUtil flow; data must then be non-null and carry
        // com_acceptance_task_id as a String.
        if (resultCode == 8888) {
            String com_acceptance_task_id = data.getStringExtra("com_acceptance_task_id");
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            // Created once, then reused for later results.
            if (redPaperUtil == null) {
                redPaperUtil = new RedPaperUtil(context);
            }
            redPaperUtil.isCreateRewordOrder(context, project_group_id, "18", com_acceptance_task_id);
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String code, String message) {

                    UtilLog.e("tag", "走过创建");
                    // code must be numeric, since parseInt throws NumberFormatException otherwise;
                    // only 1 shows the popup, anchored on rl_main.
                    if (1 == Integer.parseInt(code)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, rl_main);
                    }
                }
            });
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // isJieDian is set only by changeListOrJieDian and is false until then, so a reload before
        // that call always picks the flat list.
        if (isJieDian) {
            getJieDian();
        } else {
            getData();
        }
    }

    @Override
    public void onRefresh() {
        // handler holds whichever request either loader started last; cancelling it drops an
        // in-flight response before the new one is sent. It is first assigned by the request in
        // initView, so it is non-null once the view exists.
        handler.cancel();
        xlv_my_construction.setRefreshTime(TimeTools.getCurTime());
        isRefresh = true;
        getData();
        // The refresh header closes right away, not when the response arrives.
        xlv_my_construction.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    public void changeListOrJieDian(boolean isJieDian) {
        this.isJieDian = isJieDian;
        // Both views are null until initView runs; in that case only the mode is stored.
        if (xlv_my_construction != null && elv_jiedian != null) {
            if (isJieDian) {
                getJieDian();
                elv_jiedian.setVisibility(View.VISIBLE);
                xlv_my_construction.setVisibility(View.INVISIBLE);
            } else {
                getData();
                elv_jiedian.setVisibility(View.INVISIBLE);
                xlv_my_construction.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows come straight from taskOfMe; getItemId is always 0.
     */
    class MyConstructionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return taskOfMe.size();
        }

        @Override
        public Object getItem(int i) {
            return taskOfMe.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_my_acc_tasklist, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name_my_construction);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content_my_construction);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time_my_construction);
                viewHolder.tv_time_desc = (TextView) view.findViewById(R.id.tv_time_desc_my_construction);
                viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                viewHolder.tv_tag_type = (TextView) view.findViewById(R.id.tv_tag_type);
                viewHolder.iv_task_tag = (ImageView) view.findViewById(R.id.iv_task_tag);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_name.setText(taskOfMe.get(i).getTask_name());

            // The label and which timestamp is shown depend on both type and status; type 1 and
            // other types use different label texts for the same status codes.
            if (type == 1) {
                switch (status) {
                    case "1":
                        viewHolder.tv_status.setText("已分配");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_assigned));
                        // time is a field shared by all rows, not a local; a status outside "1" to
                        // "5" leaves the previous row's value in it.
                        time = taskOfMe.get(i).getPlan_end_time() + "";
                        viewHolder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "2":
                        viewHolder.tv_status.setText("已开始");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_in_task));
                        time = taskOfMe.get(i).getPlan_end_time() + "";
                        viewHolder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "3":
                        viewHolder.tv_status.setText("待审核");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_confirm));
                        time = taskOfMe.get(i).getFinish_time() + "";
                        viewHolder.tv_time_desc.setText("完成时间:");
                        break;
                    case "4":
                        viewHolder.tv_status.setText("已驳回");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_reject));
                        time = taskOfMe.get(i).getRepeat_time() + "";
                        viewHolder.tv_time_desc.setText("驳回时间:");
                        break;
                    case "5":
                        viewHolder.tv_status.setText("已确认");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_complete));
                        time = taskOfMe.get(i).getConfirm_time() + "";
                        viewHolder.tv_time_desc.setText("确认时间:");
                        break;

                }
            } else {
                switch (status) {
                    case "1":
                        viewHolder.tv_status.setText("待执行");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_assigned));
                        time = taskOfMe.get(i).getPlan_end_time() + "";
                        viewHolder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "2":
                        viewHolder.tv_status.setText("执行中");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_in_task));
                        time = taskOfMe.get(i).getPlan_end_time() + "";
                        viewHolder.tv_time_desc.setText("预计完成时间:");
                        break;
                    case "3":
                        viewHolder.tv_status.setText("已完成");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_confirm));
                        time = taskOfMe.get(i).getFinish_time() + "";
                        viewHolder.tv_time_desc.setText("完成时间:");
                        break;
                    case "4":
                        viewHolder.tv_status.setText("被驳回");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_reject));
                        time = taskOfMe.get(i).getRepeat_time() + "";
                        viewHolder.tv_time_desc.setText("驳回时间:");
                        break;
                    case "5":
                        viewHolder.tv_status.setText("已确认");
                        viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_complete));
                        time = taskOfMe.get(i).getConfirm_time() + "";
                        viewHolder.tv_time_desc.setText("确认时间:");
                        break;

                }
            }

            // Null or "0" means no timestamp, and then tv_time is left untouched, so a recycled
            // row keeps its earlier text. Only the first 10 characters of the formatted time are
            // shown.
            if (time != null && !"0".equals(time)) {
                viewHolder.tv_time.setText(TimeTools.parseTimeSlash(time).substring(0, 10));
            }
            return view;
        }
    }

    class ViewHolder {
        public TextView tv_name, tv_content, tv_time, tv_time_desc, tv_status, tv_tag_type;
        public ImageView iv_task_tag;

    }

    private class JieDianAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return jieDianTaskOfMe.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group's taskLists must be non-null.
            return jieDianTaskOfMe.get(groupPosition).taskLists.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return jieDianTaskOfMe.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return jieDianTaskOfMe.get(groupPosition).taskLists.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GrouHolder holder;
            View view;
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_jiedian_group, null);
                holder = new GrouHolder();
                holder.iv_indictor = (ImageView) view.findViewById(R.id.iv_groupindicator);
                holder.tv_jiedian_name = (TextView) view.findViewById(R.id.tv_jiedian_name);
                view.setTag(holder);
            } else {
                holder = (GrouHolder) convertView.getTag();
                view = convertView;
            }
            // The indicator icon is set on every bind from the expanded state, since group views
            // are recycled.
            if (isExpanded) {
                holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_open));
            } else {
                holder.iv_indictor.setImageDrawable(getResources().getDrawable(R.drawable.elv_chose));
            }
            // name must be non-null; surrounding whitespace is stripped for display.
            holder.tv_jiedian_name.setText(jieDianTaskOfMe.get(groupPosition).name.trim());
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = View.inflate(context, R.layout.item_child_jiedian, null);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            holder.tv_task_name.setText(jieDianTaskOfMe.get(groupPosition).taskLists.get(childPosition).task_name);
            holder.tv_task_num.setText(jieDianTaskOfMe.get(groupPosition).taskLists.get(childPosition).task_count);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    static class GrouHolder {
        public ImageView iv_indictor;
        public TextView tv_jiedian_name;
    }

    static class ChildHolder {
        public TextView tv_task_name;
        public TextView tv_task_num;
    }

}
