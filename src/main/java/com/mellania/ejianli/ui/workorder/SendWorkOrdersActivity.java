package com.mellania.ejianli.ui.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists work orders for the "status" passed in the intent, 20 per page, in an XListView with pull
 * to refresh and load more. onCreate fetches nothing itself; onResume loads page 1.
 */
public class SendWorkOrdersActivity extends BaseActivity {


    private String gdid;
    private String status;
    /**
     * Page numbers start at 1. onResume, onReloadClick and pull to refresh all reset it to 1,
     * which makes getData replace the list instead of appending to it.
     */
    private int pageIndex = 1;
    private TextView tv_team_name;
    private TextView tv_gd_name;
    private XListView xlv_gd;
    private int pageSize = 20;
    /**
     * On page 1 this is replaced by the parsed response list itself. Later pages are appended to
     * it. The adapter reads this field directly.
     */
    private List<Orders.Order> orders = new ArrayList<>();
    private WorkOrdersAdapter workOrdersAdapter;
    /**
     * The last successfully parsed response. It is null until the first "200" reply; onLoadMore
     * reads its totalRecorder and curPage.
     */
    private Orders workorders;

    /**
     * 填充类
     */
    public class Orders implements Serializable {

        public int curPage;
        public int totalPage;
        public int totalRecorder;

        public List<Order> orders;

        public class Order implements Serializable {
            public String order_name;
            public String update_time;
            public String num;
            public String gxxhid;
            public String gxxhmc;
            public String work_order_id;
            public int order_type;
            public String order_status;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_send_work_orders);
        fetchIntent();
        bindViews();
        initDatas();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1 and re-enables load more, which
        // setPullLoadFinish may have turned off.
        pageIndex = 1;
        xlv_gd.setPullLoadEnable(true);
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getData();
    }

    private void bindListener() {
        xlv_gd.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                xlv_gd.setPullLoadEnable(true); // 设置可以下拉加载
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the server's curPage, not the local pageIndex. For
                // example, with curPage 2, totalRecorder 55 and 40 rows loaded, it requests page
                // 3.
                if (workorders != null && workorders.totalRecorder > orders.size()) {

                    pageIndex = workorders.curPage + 1;
                    getData();
                } else {
                    xlv_gd.stopLoadMore();
                }
            }
        });

        xlv_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions run one ahead of indexes in orders, so position 1 maps to
                // orders[0].
                Orders.Order order = orders.get(position - 1);
                // Type 1 opens the template detail and also passes order_type. Every other type
                // opens the temporary detail with only the id.
                if (1 == order.order_type) {
                    Intent intent = new Intent(context, WorkSheetTemplateDetailActivity.class);
                    intent.putExtra("order_type", order.order_type);
                    intent.putExtra("work_order_id", order.work_order_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TempWordOrderDetailActivity.class);
                    intent.putExtra("work_order_id", order.work_order_id);
                    startActivity(intent);
                }

            }
        });
    }

    private void initDatas() {
        SpUtils spUtils = SpUtils.getInstance(context);
        String tunnel_name = spUtils.getString("tunnel_name", "");
        tv_team_name.setText(tunnel_name);

        setTitleBackColor("#FFFFFF");
        setTilteTextColor("#5a5858");
        setImmersiveTitleBarGone();
        setLeftIcon(R.drawable.arrow_person1);


        // Status codes map to titles: 1 sent, 2 in progress, 3 awaiting acceptance, 4 accepted.
        // Any other value, including null, gets the plain title.
        if ("1".equals(status)) {
            setBaseTitle("已发送工单");
        } else if ("3".equals(status)) {
            setBaseTitle("待验收工单");
        } else if ("2".equals(status)) {
            setBaseTitle("执行中工单");
        } else if ("4".equals(status)) {
            setBaseTitle("已验收工单");
        } else {
            setBaseTitle("工单");
        }
    }

    /**
     * Sends a GET with the saved token as Authorization, the saved tunnel_id as project_id, plus
     * status and paging. gdid is only logged, never sent.
     */
    private void getData() {
        String url = ConstantUtils.getOrders;

        String token = SpUtils.getInstance(context).getString(
                "token", "");
        HttpUtils httpUtils = new HttpUtils();
        // A short cache expiry, so pulling the same page again fetches fresh results.
        httpUtils.configDefaultHttpCacheExpiry(5);
        httpUtils.configCurrentHttpCacheExpiry(5);
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id", SpUtils.getInstance(context).getString("tunnel_id", ""));
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        UtilLog.e("tag", "params" + gdid + "-" + status + "-" + pageIndex + "-" + pageSize);

        loadStart();

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                        // This runs for every reply, even a non-"200" errcode, so the loading
                        // state always ends here.
                        loadSuccess();

                        UtilLog.e("tag", stringResponseInfo.result.toString());

                        JSONObject jb;
                        try {
                            jb = new JSONObject(stringResponseInfo.result);

                            // getString throws if "errcode" or "msg" is absent. The JSONException
                            // is caught below and only printed, so the list and the refresh
                            // indicators stay as they were.
                            String errcode = jb.getString("errcode");
                            String msg = jb.getString("msg");

                            if ("200".equals(errcode)) {
                                workorders = JsonUtils.ToGson(msg, Orders.class);
                                // Page 1 swaps in the new list and a fresh adapter. An empty page
                                // 1 shows the no-data state and leaves the old orders in place.
                                if (pageIndex == 1) {
                                    //第一页

                                    if (workorders.orders != null && workorders.orders.size() > 0) {
                                        orders = workorders.orders;
                                        workOrdersAdapter = new WorkOrdersAdapter();
                                        xlv_gd.setAdapter(workOrdersAdapter);
                                    } else {
                                        loadNoData();
                                    }
                                } else {
                                    // A later page that comes back empty leaves the list unchanged
                                    // and toasts msg.
                                    if (workorders.orders != null && workorders.orders.size() > 0) {
                                        orders.addAll(workorders.orders);
                                        workOrdersAdapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtils.shortgmsg(context, msg);

                                    }
                                }
                                xlv_gd.stopRefresh();
                                xlv_gd.stopLoadMore();
                                // 如果list数据的长度等于总长度的话，设置不可加载更多
                                if (orders.size() >= workorders.totalRecorder) {
                                    xlv_gd.setPullLoadFinish();
                                } else {
                                    xlv_gd.setPullLoadEnable(true);
                                    xlv_gd.setPullLoadEnable(true);
                                }

                            } else {
                                // An error code on page 1 shows the no-network state. On later
                                // pages the loaded rows stay and only a toast appears.
                                if (pageIndex == 1) {
                                    loadNonet();
                                } else {
                                    xlv_gd.stopRefresh();
                                    xlv_gd.stopLoadMore();
                                    ToastUtils.shortgmsg(context, msg);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {


                        // Any transport failure, on any page, shows the no-network state.
                        loadNonet();
                    }
                });

    }

    /**
     * Reads the activity's orders field on every call, so it sees the list reassigned on page 1.
     * Item ids are always 0.
     */
    private class WorkOrdersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrdersHolder holder = null;
            if (null == convertView) {
                holder = new OrdersHolder();
                convertView = View.inflate(context, R.layout.item_work_order, null);
                holder.tv_type = (TextView) convertView
                        .findViewById(R.id.tv_type);
                holder.tv_gd_name = (TextView) convertView
                        .findViewById(R.id.tv_gd_name);
                holder.tv_send_time = (TextView) convertView
                        .findViewById(R.id.tv_send_time);
                convertView.setTag(holder);
            } else {

                holder = (OrdersHolder) convertView.getTag();
            }
            holder.tv_gd_name.setText(orders.get(position).order_name);
            // Type 1 shows gxxhmc, type 2 shows "模型", and every other type shows "非模型".
            if (1 == orders.get(position).order_type) {
                holder.tv_type.setText(orders.get(position).gxxhmc);
            } else if (2 == orders.get(position).order_type) {
                holder.tv_type.setText("模型");
            } else {
                holder.tv_type.setText("非模型");
            }

            String update_time = orders.get(position).update_time;
            if (update_time != null) {
                // update_time must be all digits, or Long.parseLong throws NumberFormatException.
                // A null value gives an empty field.
                holder.tv_send_time.setText(TimeTools.parseTime("" + Long.parseLong(update_time), TimeTools.ZI_YMD_HMS));
            } else {
                holder.tv_send_time.setText("");
            }

            return convertView;
        }
    }

    /**
     * Caches the three row TextViews on a recycled view so findViewById runs only when a row is
     * inflated.
     */
    static class OrdersHolder implements Serializable {
        public TextView tv_type;
        public TextView tv_gd_name;
        public TextView tv_send_time;

    }

    private void bindViews() {
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_gd_name = (TextView) findViewById(R.id.tv_gd_name);
        xlv_gd = (XListView) findViewById(R.id.xlv_gd);
    }

    private void fetchIntent() {
        gdid = getIntent().getStringExtra("gdid");
        // A missing "status" extra leaves this null, which gives the plain title and a null status
        // parameter.
        status = getIntent().getStringExtra("status");
    }
}
