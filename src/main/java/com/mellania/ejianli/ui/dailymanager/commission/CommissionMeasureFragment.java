package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MeasureNodeResult;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.MeasureTaskListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:委派任务测量
 */



public class CommissionMeasureFragment extends BaseFragment implements XListView.IXListViewListener {

    View view;

    private XListView xListView;

    private MyAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;

    private List<MeasureNodeResult.MeasureNode> taskList = new ArrayList<>();//任务列表

    @Override
    public View initView() {

        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);

        bindViews();

        bindListener();

        return view;
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void bindListener() {

        //listView条目的点击事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the list header, so clicks start at 1 and the list index is position -
                // 1. For example, position 3 opens taskList.get(2). Clicking the header itself
                // does nothing.
                if (position >= 1) {//因为加入了头布局，所以点击位置从1开始
                    //获取点击的这一条实体
                    MeasureNodeResult.MeasureNode mn = taskList.get(position - 1);
                    Intent intent = new Intent(context, MeasureTaskListActivity.class);
                    // Only status 3 opens the target screen on tab 1; every other status opens tab
                    // 2. The extra key is spelled "curentTabState", and the receiving screen must
                    // read that exact key.
                    if (mn.task_status == 3) {
                        intent.putExtra("curentTabState", 1);
                    } else {
                        intent.putExtra("curentTabState", 2);
                    }
                    intent.putExtra("name", mn.name);
                    intent.putExtra("assigner_name", mn.assigner_name);
                    intent.putExtra("leader_name", mn.leader_name);
                    intent.putExtra("leaderId", mn.leader);
                    intent.putExtra("actual_measure_task_id", mn.actual_measure_task_id);
                    intent.putExtra("project_name", mn.project_name);
                    context.startActivity(intent);
                }
            }
        });

        xListView.setXListViewListener(this);
        /**
         * 是否可以下拉刷新
         */
        xListView.setPullRefreshEnable(true);
        /**
         * 是否可以加载更多
         */
        xListView.setPullLoadEnable(true);

    }

    @Override
    public void onResume() {
        super.onResume();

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
        // Starts again from page 1 and turns load-more back on, in case the last page had switched
        // it off.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request; both failure paths step it back.
        pageIndex++;
        getDatas();
    }

    private void getDatas() {

        // Only the first page shows the full-screen loading view; later pages use the list footer.
        if (pageIndex == 1) {
            // 展示首页加载页面
            loadStart();
        }

        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();

        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        // String concatenation sends the text "null" if no project group id is stored.
        params.addQueryStringParameter("project_group_id", "" + projectGroupId);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLSCSLTaskLists, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {

                // A first-page failure replaces the list with the no-network view. Later pages
                // keep the rows already shown.
                if (pageIndex == 1) {
                    // 加载失败、无网络
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // onLoadMore has already advanced the page, so this undoes it. For example, a
                    // failed request for page 3 puts pageIndex back to 2, and the next pull asks
                    // for page 3 again.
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
                    UtilLog.e("getBLSCSLTaskLists", responseInfo.result);
                    // A success is a JSON envelope whose "errcode" equals 200. Its "msg" field is
                    // itself a JSON string, which Gson parses into the page result.
                    if (Integer.parseInt(errcode) == HttpURLConnection.HTTP_OK) {//成功
                        Gson gson = new Gson();
                        MeasureNodeResult mn = gson.fromJson(msg, MeasureNodeResult.class);

                        // Refreshed on every successful response, so the page limit follows the
                        // server's latest count.
                        totalPage = mn.totalPage;

                        // Page 1 replaces the whole list and builds a new adapter, so a refresh
                        // throws away any pages loaded before. An empty or absent node list shows
                        // the no-data view instead.
                        if (pageIndex == 1) {
                            if (mn.nodes != null && mn.nodes.size() > 0) {
                                taskList = mn.nodes;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            // Later pages are appended to taskList, and the adapter is told the
                            // data changed.
                            if (mn.nodes != null) {
                                taskList.addAll(mn.nodes);
                            }
                            // 向适配器中增加数据，并通知适配器刷新数据
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        // When the last page is reached, load-more is switched off. For example,
                        // with totalPage 3, loading page 3 hides the footer. If totalPage is 0 or
                        // 1, it turns off right after the first page. onRefresh turns it back on.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {//服务器返回失败
                        if (pageIndex == 1) {
                            // 加载失败、无网络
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

    class MyAdapter extends BaseListAdapter<MeasureNodeResult.MeasureNode> {

        public MyAdapter(Context context, List<MeasureNodeResult.MeasureNode> list) {
            super(context, list);
        }


        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the views only for a new row; reused rows get their holder back
            // from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_commission_measure, null);
                holder = new ViewHolder();

                holder.tv_code_state = (TextView) convertView.findViewById(R.id.tv_code_state_item_measure_true);//状态（待确认，待执行，驳回）
                holder.tv_content_zhenggai = (TextView) convertView.findViewById(R.id.tv_content_zhenggai_measure_true);//整改 1 无整改 0
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_measure_true);//任务名称

                holder.tv_finish_time = (TextView) convertView.findViewById(R.id.tv_finish_time_item_measure_true);//截止时间
                holder.tv_zuzhizhe = (TextView) convertView.findViewById(R.id.tv_zuzhizhe_item_measure_true);//组织者
                holder.tv_zhuzeren = (TextView) convertView.findViewById(R.id.tv_zhuzeren_item_measure_true);//主责人
                holder.tv_zuzhizhe_tag = (TextView) convertView.findViewById(R.id.tv_zuzhizhe_tag_item_measure_true);
                holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor_item_measure_true);
                holder.ll_floor = (LinearLayout) convertView.findViewById(R.id.ll_floor_item_measure_true);//楼层
                holder.ll_expect_time = (LinearLayout) convertView.findViewById(R.id.ll_expect_time);//预计完成时间
                holder.tv_unit_tag = (TextView) convertView.findViewById(R.id.tv_unit_tag);

                //图纸标记前的小图标
                holder.iv_draw_sign = (ImageView) convertView.findViewById(R.id.iv_draw_sign);

                //复检标记
                holder.tv_fujian = (TextView) convertView.findViewById(R.id.tv_fujian);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MeasureNodeResult.MeasureNode mn = list.get(position);

            if (mn.is_review == 1) {
                holder.tv_fujian.setVisibility(View.VISIBLE);
            } else {
                holder.tv_fujian.setVisibility(View.GONE);
            }
            // With no drawing id, the row shows only the project, the "单位:" label and no drawing
            // icon. Otherwise it shows project>unit>room with the "户:" label.
            if (StringUtil.isNullOrEmpty(mn.actual_measure_drawing_id)) {// 无图纸关联，只显示项目
                holder.tv_floor.setText(mn.project_name);
                holder.tv_unit_tag.setText("单位:");
                holder.iv_draw_sign.setVisibility(View.GONE);
            } else {
                holder.tv_floor.setText(mn.project_name + ">" + mn.unit_name + ">" + mn.room_code);
                holder.tv_unit_tag.setText("户:");
                holder.iv_draw_sign.setVisibility(View.VISIBLE);
            }
            // Status 1 or 2 shows as pending execution in blue, 4 as rejected in red, and 3 as
            // awaiting confirmation in black. Any other value sets no text, so a reused row keeps
            // its previous label.
            if (mn.task_status == 1 || mn.task_status == 2) {
                holder.tv_code_state.setText("待执行");
                holder.tv_code_state.setTextColor(getResources().getColor(R.color.font_blue));

            } else if (mn.task_status == 4) {
                holder.tv_code_state.setText("被驳回");
                holder.tv_code_state.setTextColor(getResources().getColor(R.color.font_red));

            } else if (mn.task_status == 3) {
                holder.tv_code_state.setText("待确认");
                holder.tv_code_state.setTextColor(getResources().getColor(R.color.font_black));
            }

            if (mn.need_rectification == 1) {
                holder.tv_content_zhenggai.setVisibility(View.VISIBLE);
            } else {
                holder.tv_content_zhenggai.setVisibility(View.GONE);
            }
            holder.tv_content.setText(mn.name);
            // Label and tag are hidden and shown together. Both branches set visibility because
            // rows are reused.
            if (StringUtil.isNullOrEmpty(mn.assigner_name)) {
                holder.tv_zuzhizhe.setVisibility(View.GONE);
                holder.tv_zuzhizhe_tag.setVisibility(View.GONE);
            } else {
                holder.tv_zuzhizhe.setVisibility(View.VISIBLE);
                holder.tv_zuzhizhe_tag.setVisibility(View.VISIBLE);
                holder.tv_zuzhizhe.setText(mn.assigner_name);
            }
            holder.tv_zhuzeren.setText(mn.leader_name);

            // 预计完成时间
            if (StringUtil.isNullOrEmpty(mn.expect_time)) {
                holder.ll_expect_time.setVisibility(View.GONE);
            } else {
                holder.ll_expect_time.setVisibility(View.VISIBLE);
                holder.tv_finish_time.setText(TimeTools.parseTimeYmd(mn.expect_time));
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_code_state;
            private TextView tv_content_zhenggai;
            private TextView tv_content;
            private TextView tv_finish_time;
            private TextView tv_zuzhizhe;
            private TextView tv_zhuzeren;
            private TextView tv_zuzhizhe_tag;
            private TextView tv_floor;
            private LinearLayout ll_floor;
            private LinearLayout ll_expect_time;
            private TextView tv_unit_tag;
            private ImageView iv_draw_sign;//图纸标记前的小图标
            private TextView tv_fujian;
        }
    }
}
