package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CommissionJLBYBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExcutedRunningActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of inspection tasks for the current project group, loaded from getBLConBYTaskLists
 * with pull-to-refresh and load-more.
 */
public class CommissionSGInspectionFragment extends BaseFragment implements XListView.IXListViewListener {


    /**
     * One-based page number. Page 1 means a fresh load that replaces the list; higher pages append
     * to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private XListView xListView;
    private List<CommissionJLBYBean.TaskBean> taskList = new ArrayList<>();
    private String unit_type;
    private MyAdapter adapter;
    View view;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        return view;
    }

    private void bindViews() {

        xListView = (XListView) view.findViewById(R.id.xlv_base);

        unit_type = SpUtils.getInstance(context).getString("unit_type", "");

    }

    private void bindListener() {

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // the first row is the list header
                if (position >= 1) {


                    // Shift past the header row so the index points into taskList.
                    final int index = position - 1;
                    // Tasks with manager_confirmed "0" open the running screen; every other value
                    // opens the result details screen.
                    if ("0".equals(taskList.get(index).manager_confirmed)) {
                        Intent intent = new Intent(context, ShigongbaoyanExcutedRunningActivity.class);
                        intent.putExtra("project_task_id", taskList.get(index).project_task_id);
                        intent.putExtra("pageType", 0);
                        startActivity(intent);
                    } else {
                        Intent approval = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                        approval.putExtra("isFromShigongbaoyan", true);
                        approval.putExtra("project_task_id", taskList.get(index).project_task_id);
                        approval.putExtra("isConfirmTask", false);
                        approval.putExtra("isZiliaoConfirm", false);
                        startActivity(approval);
                    }
                }
            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a detail screen shows the current server
        // state.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1. Load-more is re-enabled because reaching the last page
        // turned it off.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. Both failure paths step it back so the next
        // load-more asks for the same page again.
        pageIndex++;
        getDatas();
    }

    private void getDatas() {
        // Only a first-page load shows the full-screen loading state; later pages use the list
        // footer.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLConBYTaskLists, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Undo the increment from onLoadMore so this page is not skipped.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        //成功
                        CommissionJLBYBean commissionJLBYBean = new Gson().fromJson(msg, CommissionJLBYBean.class);
                        // The server reports the page count. It is checked after every successful
                        // page to decide whether load-more stays on.
                        totalPage = commissionJLBYBean.totalPage;
                        if (pageIndex == 1) {
                            if (commissionJLBYBean.tasks != null && commissionJLBYBean.tasks.size() > 0) {

                                // Page 1 replaces taskList and builds a new adapter. The append on
                                // later pages relies on the adapter created here.
                                taskList = commissionJLBYBean.tasks;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                // An empty first page shows the no-data state instead of an empty
                                // list.
                                loadNoData();

                            }
                        } else {
                            if (commissionJLBYBean.tasks != null) {
                                taskList.addAll(commissionJLBYBean.tasks);
                            }
                            adapter.notifyDataSetChanged();

                        }
                        xListView.stopLoadMore();

                        // For example, with totalPage 3, load-more turns off after page 3 arrives.
                        // A totalPage of 0 turns it off after page 1.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A non-200 errcode on page 1 shows the no-network state. On later pages
                        // it rolls back the page and shows the server message.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Binds one task row: time label, cancel button, sign and seal progress, current operators and
     * the BIM tag.
     */
    class MyAdapter extends BaseListAdapter<CommissionJLBYBean.TaskBean> {


        public MyAdapter(Context context, List<CommissionJLBYBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_commission_inspection, null);
                holder = new ViewHolder();
                holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
                holder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
                holder.iv_cancel_assign = (ImageView) convertView.findViewById(R.id.iv_cancel_assign);
                holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
                holder.tv_operate_name = (TextView) convertView.findViewById(R.id.tv_operate_name);
                holder.tv_sign_seal = (TextView) convertView.findViewById(R.id.tv_sign_seal);
                holder.tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CommissionJLBYBean.TaskBean taskBean = list.get(position);

            holder.tv_code.setText("" + taskBean.code_name);
            holder.tv_name.setText("" + taskBean.name);
            holder.tv_project_name.setText("单位工程：" + taskBean.project_name);
            Util.setStateTextShow(activity, holder.tv_status, taskBean.condition);

            // The company line is hidden on every row.
            holder.tv_company.setVisibility(View.GONE);
            String time = "";
            String realTime = "";
            // The time label depends on whether the current unit is a supervisor and on the task
            // condition. If the chosen time field is empty, the label stays empty and the time
            // line is hidden.
            if (Util.isCurrentUnitIsJianli(activity)) {//是监理
                switch (taskBean.condition) {
                    case 1:
                        if (!StringUtil.isNullOrEmpty(taskBean.inspection_time)) {
                            realTime = taskBean.inspection_time;
                            time = "报验时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                    case 2:
                    case 3:
                        if (!StringUtil.isNullOrEmpty(taskBean.expected_end_time)) {
                            realTime = taskBean.expected_end_time;
                            time = "预计完成时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                    case 7:
                        if (!StringUtil.isNullOrEmpty(taskBean.inspection_reject_time)) {
                            realTime = taskBean.inspection_reject_time;
                            time = "驳回时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                    default:
                        // Any supervisor condition other than 1, 2, 3 or 7 shows the real finish
                        // time.
                        if (!StringUtil.isNullOrEmpty(taskBean.real_finish_time)) {
                            realTime = taskBean.real_finish_time;
                            time = "完成时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                }

            } else {//不是监理

                switch (taskBean.condition) {
                    // Java checks every case label before default, whatever its position. So
                    // conditions 3, 8 and 7 still reach their own branches below.
                    default:
                        // The start time is preferred, and the expected end time is the fallback.
                        if (!StringUtil.isNullOrEmpty(taskBean.inspection_start_time)) {
                            realTime = taskBean.inspection_start_time;
                            time = "报验发起时间:";
                        } else if (!StringUtil.isNullOrEmpty(taskBean.expected_end_time)) {
                            realTime = taskBean.expected_end_time;
                            time = "预计完成时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                    case 3:
                        if (!StringUtil.isNullOrEmpty(taskBean.inspection_time)) {
                            realTime = taskBean.inspection_time;
                            // The label wording depends on whether the project is EPC; the value
                            // is the same.
                            time = Util.isEpc(activity) ? "上报管理时间:" : "上报监理时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                    case 8:
                        if (!StringUtil.isNullOrEmpty(taskBean.real_finish_time)) {
                            realTime = taskBean.real_finish_time;
                            time = "完成时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                    case 7:
                        if (!StringUtil.isNullOrEmpty(taskBean.inspection_reject_time)) {
                            realTime = taskBean.inspection_reject_time;
                            time = "驳回时间:";
                        } else {
                            realTime = "";
                        }
                        break;
                }

            }

            if (!StringUtil.isNullOrEmpty(time)) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(time + TimeTools.parseTimeYMDHM(realTime));
            } else {
                // INVISIBLE keeps the row height steady, unlike GONE.
                holder.tv_time.setVisibility(View.INVISIBLE);
            }

            // The listener is set on every bind because views are reused. It captures this bind's
            // position for removal after cancelling.
            if (taskBean.canCancelInspect) {
                holder.iv_cancel_assign.setVisibility(View.VISIBLE);
                holder.iv_cancel_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing false selects the cancel-inspection URL rather than
                        // cancel-assignment.
                        cancelTask(taskBean.project_task_id, false, position);
                    }
                });
            } else {
                holder.iv_cancel_assign.setVisibility(View.INVISIBLE);
            }

            // A signTotal of 0 means no signatures are required, so the sign line is hidden.
            if (taskBean.signInfo != null && taskBean.signInfo.signTotal != 0) {
                holder.tv_sign.setVisibility(View.VISIBLE);
                // Partial progress shows finished/total, for example "签字:2/5". Full completion
                // shows the completed text with a red frame.
                if (taskBean.signInfo.signFinish != taskBean.signInfo.signTotal) {
                    String signNum = "签字:" + taskBean.signInfo.signFinish + "/" + taskBean.signInfo.signTotal;
                    holder.tv_sign.setText(Util.setTextColorPosition(2, signNum));
                } else {
                    holder.tv_sign.setText(Util.setTextColorAll("签字完成", "#B93D38"));
                    holder.tv_sign.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
                }
            } else {
                holder.tv_sign.setVisibility(View.GONE);
            }

            // Seal progress follows the same rules as the sign line, using sealFinish and
            // sealTotal.
            if (taskBean.signInfo != null && taskBean.signInfo.sealTotal != 0) {
                holder.tv_sign_seal.setVisibility(View.VISIBLE);

                if (taskBean.signInfo.sealFinish != taskBean.signInfo.sealTotal) {
                    String signNum = "签章:" + taskBean.signInfo.sealFinish + "/" + taskBean.signInfo.sealTotal;
                    holder.tv_sign_seal.setText(Util.setTextColorPosition(2, signNum));
                } else {

                    holder.tv_sign_seal.setText(Util.setTextColorAll("签章完成", "#B93D38"));
                    holder.tv_sign_seal.setBackground(getResources().getDrawable(R.drawable.shape_red_rect_line));
                }
            } else {
                holder.tv_sign_seal.setVisibility(View.GONE);
            }

            if (Util.isListNotNull(taskBean.curOperators)) {
                holder.tv_operate_name.setVisibility(View.VISIBLE);
                // A list's text form looks like "[a, b]". Cutting one character from each end
                // leaves "a, b".
                String operate = taskBean.curOperators.toString();
                // strip the brackets of the list's text form
                operate = operate.substring(1, operate.length() - 1);
                // Only the first operator is checked. A positive user_id shows the names as
                // persons; otherwise the names are shown as a party.
                if (taskBean.curOperators.get(0).user_id > 0) {
                    holder.tv_operate_name.setText("当前操作人: " + operate + "处理中");
                } else {
                    holder.tv_operate_name.setText("当前操作方: " + operate);
                }
            } else {
                holder.tv_operate_name.setVisibility(View.GONE);
            }

            // The BIM tag appears only when the model count exists and bim is above 0.
            if (taskBean.designModelCount != null) {
                if (taskBean.designModelCount.bim > 0) {
                    holder.tv_bim.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_bim.setVisibility(View.GONE);
                }
            } else {
                holder.tv_bim.setVisibility(View.GONE);
            }


            return convertView;
        }


        class ViewHolder {
            TextView tv_code;//任务编号
            TextView tv_name;
            TextView tv_time;
            TextView tv_status;
            TextView tv_company;//公司
            TextView tv_project_name;
            ImageView iv_cancel_assign;
            TextView tv_sign;//签字
            TextView tv_operate_name;
            TextView tv_sign_seal;
            TextView tv_bim;//bim
        }

        /**
         * Removes a row after a successful cancel and redraws the list.
         */
        public void removePosition(int position) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Sends a PUT whose JSON body holds the task id and the location as "lat,lon". The assign flag
     * chooses between the cancel-assignment and cancel-inspection URLs.
     */
    private void cancelTask(final String taskId, final boolean assign, final int position) {
        final Dialog dialog = Util.createProgressDialog(context, "正在撤销...");
        dialog.show();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);

        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_task_id", taskId);
        map.put("location", getLocLat() + "," + getLocLon());
        try {
            // The body is encoded as UTF-8 so non-ASCII text in it is sent intact.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpUtils http = new HttpUtils();

        String url = assign ? ConstantUtils.cancelAssignTask : ConstantUtils.cancelInspectTask;
        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                // The page switches to its loaded state on any HTTP success, before the errcode is
                // read.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {

                        ToastUtils.shortgmsg(context, "撤销成功");
                        // Removes the row at the position captured when the row was bound.
                        adapter.removePosition(position);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String message) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
                // A network failure while cancelling switches the page to its no-network state.
                loadNonet();
            }

        });
    }
}
