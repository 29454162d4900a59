package com.mellania.ejianli.ui.dailymanager.commission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.CheckAccActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ReviewACCActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ShowACCActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.BLSafetyAccTaskListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的用途:委托任务中的安全验收子fragment
 */

public class CommissionAQYSManagerFragment extends BaseFragment {

    /**
     * Built once, on the first initView call. This guard also keeps the broadcast receiver in
     * bindViews from being registered more than once.
     */
    View view;
    private XListView xListView;
    private Adapter adapter;

    private int pageIndex = 1;
    private int pageSize = 20;

    //0,初始化网络请求，1:下拉刷新 2.加载更多
    private int net_state = 0;
    /**
     * Created once and reused. Its handlers read net_state when the response arrives, so net_state
     * must be set before net() is called.
     */
    private MyCallBack<BLSafetyAccTaskListEntity> callBack;

    List<BLSafetyAccTaskListEntity.MsgBean.TasksBean> tasks = new ArrayList<BLSafetyAccTaskListEntity.MsgBean.TasksBean>();
    private UpDataReciever upDataReciever;

    @Override
    public View initView() {
        if (view == null) {
            view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
            bindViews();
            bindListener();
            net();
        }


        return view;
    }

    /**
     * 网络请求
     */
    private void net() {
        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<BLSafetyAccTaskListEntity>() {
                @Override
                public void onMySucess(BLSafetyAccTaskListEntity entity) {
                    loadSuccess();
                    if (net_state == 1) {
                        xListView.stopRefresh();
                    } else if (net_state == 2) {
                        xListView.stopLoadMore();
                    }
                    // Load-more stays enabled only while pages remain. For example, curPage 2 of
                    // totalPage 2 disables it.
                    if (entity.msg.curPage == entity.msg.totalPage) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        xListView.setPullLoadEnable(true);
                    }
                    // With no records at all, the empty state is shown and load-more is turned
                    // off, whatever the page check above decided.
                    if (entity.msg.totalRecorder > 0) {
                        showData(entity.msg.tasks);
                    } else {
                        loadNoData();
                        xListView.setPullLoadEnable(false);
                    }
                }

                @Override
                public void onMyFail(HttpException e, String string) {
                    if (net_state == 1) {
                        xListView.stopRefresh();
                    } else {
                        xListView.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        }
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        ContractNet.INSTANCE.getBLSafetyAccTaskList(params, callBack, context);


    }


    /**
     * 显示加载数据
     */
    private void showData(List<BLSafetyAccTaskListEntity.MsgBean.TasksBean> tasks2) {
        // This always appends. Every path that restarts at page 1 clears tasks before calling
        // net() so rows are not duplicated.
        tasks.addAll(tasks2);
        if (adapter == null) {
            adapter = new Adapter();
            xListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }


    private void bindListener() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                net_state = 1;
                pageIndex = 1;
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                net();
            }

            @Override
            public void onLoadMore() {
                net_state = 2;
                pageIndex++;
                net();
            }
        });
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    private void bindViews() {
        // Any "com.action.broadcast.updata" broadcast reloads the list from page 1. The
        // registration is paired with unregisterReceiver in onDestroy.
        upDataReciever = new UpDataReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.broadcast.updata");
        context.registerReceiver(upDataReciever, filter);

        xListView = (XListView) view.findViewById(R.id.xlv_base);
    }

    class Adapter extends MyBaseAdapter {

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_rectification_activity, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Status 1 and 2 show the deadline. Other statuses show the finish time, and a finish
            // time of 0 falls back to send_time.
            if (tasks.get(position).status == 1 || tasks.get(position).status == 2) {

                String rectification_limit_date = TimeTools.parseTime(String.valueOf(tasks.get(position).rectification_deadline), TimeTools.ZI_YMD_HM);
                viewHolder.tv_time_rectification.setText("整改期限：" + rectification_limit_date);

            } else {

                LogUtils.e("aaaaa== ", tasks.get(position).rectification_finish_time + "");

                String rectification_limit_date = (tasks.get(position).rectification_finish_time == 0) ?
                        TimeTools.parseTime(tasks.get(position).send_time + "", TimeTools.ZI_YMD_HM) :
                        TimeTools.parseTime(tasks.get(position).rectification_finish_time + "", TimeTools.ZI_YMD_HM);

                viewHolder.tv_time_rectification.setText("完成时间：" + rectification_limit_date);
            }

            long currentTimeMillis = System.currentTimeMillis();

            // Parsed for every row, whatever its status. Appending "000" turns seconds into
            // milliseconds, for example 1500000000 becomes 1500000000000, and 0 stays 0.
            long rectification_deadline = Long.parseLong(tasks.get(position).rectification_deadline + "000");
//            是否超期
            if (tasks.get(position).status != 2) {
                viewHolder.tv_time_isok.setVisibility(View.GONE);
            } else {
                if (currentTimeMillis > rectification_deadline) {
                    viewHolder.tv_time_isok.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_time_isok.setVisibility(View.GONE);
                }
            }


            viewHolder.tv_person_create.setText("创建人：" + tasks.get(position).insert_user_name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra key is "safety_common_check_id", but the value is the acceptance
                    // id. Status 3 and 7 are opened for a result, so RESULT_OK reloads the list.
                    if (tasks.get(position).status == 3) {
                        Intent intent = new Intent(activity, CheckAccActivity.class);
                        intent.putExtra("safety_common_check_id", "" + tasks.get(position).safety_acceptance_id);
                        startActivityForResult(intent, 888);
                    } else if (tasks.get(position).status == 7) {
                        Intent intent = new Intent(activity, ShowACCActivity.class);
                        intent.putExtra("safety_common_check_id", "" + tasks.get(position).safety_acceptance_id);
                        startActivityForResult(intent, 888);
                    } else if (tasks.get(position).status == 2) {
                        Intent intent = new Intent(activity, ReviewACCActivity.class);
                        intent.putExtra("safety_common_check_id", "" + tasks.get(position).safety_acceptance_id);

                        // Started without a result, so returning from it does not trigger
                        // onActivityResult.
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getNum() {
            return tasks.size();
        }

        class ViewHolder {
            private TextView tv_time_rectification;
            private TextView tv_person_create;
            private TextView tv_time_isok;

            public ViewHolder(View view1) {
                tv_time_rectification = (TextView) view1.findViewById(R.id.tv_time_rectification);
                tv_person_create = (TextView) view1.findViewById(R.id.tv_person_create);
                tv_time_isok = (TextView) view1.findViewById(R.id.tv_time_isok);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resets with net_state 0. The success handler then stops neither refresh nor load-more,
        // and tasks is cleared here because showData only appends.
        if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            tasks.clear();
            net_state = 0;
            net();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        net_state = 0;
        tasks.clear();
        net();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in bindViews on the same context.
        context.unregisterReceiver(upDataReciever);
    }

    class UpDataReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            tasks.clear();
            net_state = 0;
            net();
        }
    }
}
