package com.mellania.ejianli.ui.mypager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetRewordOrderLists;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.topupaward.net.GetRewordWalletNet;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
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
 * 奖励记录（红包列表）
 */
public class MyRedPaperListActivity extends BaseActivity {
    /**
     * 页码数
     */
    private int pageIndex = 1;
    /**
     * 每页的数量
     */
    private int pageSize = 20;
    /**
     * 总共多少条数据
     */
    private int totalRecord = 0;
    /**
     * 支付历史及详情
     */
    private List<GetRewordOrderLists.Order> orderLists = new ArrayList<>();
    private XListView xlv_base;
    private QianBaoAdapter qianBaoAdapter;
    private LinearLayout ll_pay_details;
    private ImageView iv_pay_details;
    private TextView tv_pay_details_number, tv_pay_details_name, tv_no_data_base_xlistview;
    private String balance;
    private String project_name;
    BitmapUtils bitmapUtils;
    private String imageurl;
    private GetRewordWalletNet getRewordWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        // This must run before bindViews, which reads project_name and imageurl.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private final int TO_DETAIL = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen reloads the list, and it reloads from
        // page 1.
        if (resultCode == RESULT_OK && requestCode == TO_DETAIL) {
            //数据变化了，刷新
            pageIndex = 1;
            getData();
        }
    }

    private void bindListener() {
        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from orderLists: positions 1..size map to indexes
                // 0..size-1, and any other position (such as 0) opens nothing.
                if (position <= orderLists.size() && position >= 1) {
                    Intent intent = new Intent(context, RedPaperDetailActivity.class);
                    intent.putExtra("reword_order_id", orderLists.get(position - 1).reword_order_id);
                    intent.putExtra("pay_out_trade_no", orderLists.get(position - 1).pay_out_trade_no);

                    startActivityForResult(intent, TO_DETAIL);

                }
            }
        });
        //设置刷新监听
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            //刷新
            public void onRefresh() {
                pageIndex = 1;
                xlv_base.setPullRefreshEnable(true);
                xlv_base.setPullLoadEnable(true);
                getData();
            }

            ;

            //加载更多
            public void onLoadMore() {

                // totalRecord stays 0 until the first successful response sets it, so load-more
                // before that only finishes the footer.
                if (totalRecord > orderLists.size()) {
                    // The next page is worked out from the rows already loaded. With 40 rows and
                    // pageSize 20, this requests page 40 / 20 + 1 = 3.
                    pageIndex = orderLists.size() / pageSize + 1;
                    getData();
                } else {
                    xlv_base.setPullLoadFinish();
                }
            }
        });
        // The details row is always shown and opens the details screen without waiting for a
        // result.
        ll_pay_details.setVisibility(View.VISIBLE);
        ll_pay_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RedDetailsActivity.class));
            }
        });
    }

    private void getData() {

        String url = ConstantUtils.getRewordOrderLists;
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = getIntent().getStringExtra("project_group_id");
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The project_group_id filter is sent only when the launching intent supplies it.
        if (project_group_id != null) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // The progress dialog is dismissed in both onSuccess and onFailure.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求..");
        Util.showDialog(dialog, context);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.e("tag", responseInfo.result.toString());

                try {

                    JSONObject object1 = new JSONObject(responseInfo.result);
                    String errcode = object1.getString("errcode");
                    String msg = object1.getString("msg");


                    // errcode is compared as the string "200".
                    if (errcode.equals("200")) {

                        // msg holds the payload as a JSON string, which is converted with Gson.
                        GetRewordOrderLists bean = JsonUtils.ToGson(msg, GetRewordOrderLists.class);
                        totalRecord = bean.totalRecorder;
                        if (bean.orderLists != null && bean.orderLists.size() > 0) {
                            // A short page is taken as the last page, so load-more is turned off.
                            // onRefresh turns it back on.
                            if (bean.orderLists.size() < pageSize) {
                                xlv_base.setPullLoadEnable(false);
                            }
                            // Page 1 replaces the list reference and attaches a new adapter. Later
                            // pages append in place. The adapter reads the orderLists field on
                            // every call.
                            if (pageIndex == 1) {
                                orderLists = bean.orderLists;
                                qianBaoAdapter = new QianBaoAdapter();
                                xlv_base.setAdapter(qianBaoAdapter);
                            } else {
                                orderLists.addAll(bean.orderLists);
                                qianBaoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the no-data label. An empty later page
                            // only shows a toast.
                            if (pageIndex == 1) {
                                tv_no_data_base_xlistview.setVisibility(View.VISIBLE);

                            } else {
                                ToastUtils.shortgmsg(context, "请求失败");
                            }
                        }


                    } else {
                        if (pageIndex == 1) {
                            loadNonet();

                        } else {
                            ToastUtils.shortgmsg(context, "请求失败");
                        }
                    }
                    // Both pull indicators are stopped after any response that parses, whether
                    // errcode is 200 or not.
                    xlv_base.stopRefresh();
                    xlv_base.stopLoadMore();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "请求错误" + error.getExceptionCode());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                xlv_base.stopRefresh();
                xlv_base.stopLoadMore();

            }


        });
    }

    private void initData() {
        setBaseTitle("奖励记录");
        xlv_base.setPullLoadEnable(true);
        xlv_base.setPullRefreshEnable(true);

    }

    private void bindViews() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);
        ll_pay_details = (LinearLayout) findViewById(R.id.ll_pay_details);
        iv_pay_details = (ImageView) findViewById(R.id.iv_pay_details);
        tv_pay_details_number = (TextView) findViewById(R.id.tv_pay_details_number);
        tv_pay_details_name = (TextView) findViewById(R.id.tv_pay_details_name);
        tv_no_data_base_xlistview = (TextView) findViewById(R.id.tv_no_data_base_xlistview);
        tv_pay_details_name.setText(project_name);
        // "0" is the default fetchIntent stores when no image is saved, and no image load is
        // started for it.
        if (!imageurl.equals("0")) {
            if (bitmapUtils == null) {
                bitmapUtils = new BitmapUtils(context);

            }
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
            bitmapUtils.display(iv_pay_details, imageurl);

        }
    }

    private void fetchIntent() {
        balance = SpUtils.getInstance(context).get("reword_wallet_balance", "0");
        project_name = SpUtils.getInstance(context).get("project_group_name", "0");
        imageurl = SpUtils.getInstance(context).get("project_img", "0");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is requested on every resume, including the first one after onCreate.
        getBalance();
    }

    public void getBalance() {
        // The wallet request object is built once and reused on later resumes.
        if (this.getRewordWallet == null) {
            this.getRewordWallet = new GetRewordWalletNet(context) {
                @Override
                public void getBalanceAndId(float balance, int walletId) {
                    // The wallet id and balance are saved to preferences. fetchIntent reads the
                    // balance back, with "0" when nothing is stored.
                    SpUtils.getInstance(context).save("reword_wallet_id", walletId + "");
                    SpUtils.getInstance(context).save("reword_wallet_balance", balance + "");

                    tv_pay_details_number.setText("奖金池余额：" + balance + "元");

                }
            };
        }
        addXUtilThread(this.getRewordWallet.net());
    }

    private class QianBaoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderLists.size();
        }

        @Override
        public Object getItem(int position) {
            return orderLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler uses only the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_red_paper, null);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_num_unit = (TextView) convertView.findViewById(R.id.tv_num_unit);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(orderLists.get(position).opt_name);
            // pay_status "1" shows the returned amount. Any other value shows the total paid
            // amount.
            if ("1".equals(orderLists.get(position).pay_status)) {//退回红包
                holder.tv_num.setText("星辰奖励：" + orderLists.get(position).reword_back_amount);//退还
                holder.iv_status.setImageDrawable(getResources().getDrawable(R.drawable.shigiongbaoyan));
            } else {
                holder.tv_num.setText("星辰奖励：" + orderLists.get(position).pay_total_amount);//支出
                holder.iv_status.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
            }
            //本公司奖励了红包
            if ("1".equals(orderLists.get(position).unit_reword_status)) {
                holder.tv_num_unit.setVisibility(View.VISIBLE);
                holder.tv_num_unit.setText("本公司奖励：" + orderLists.get(position).unit_reword_amount);//支出
            } else {
                holder.tv_num_unit.setVisibility(View.GONE);
            }


            // Status rules: pay_status "1" with reword_status "1" shows returned. pay_status "0"
            // shows pending. Every other combination, including pay_status "1" without
            // reword_status "1", shows cancelled.
            if ("1".equals(orderLists.get(position).pay_status)&&"1".equals(orderLists.get(position).reword_status)) {
                holder.tv_status.setText("已返还");

                holder.tv_status.setTextColor(getResources().getColor(R.color.money_fanhuan));
            } else if ("0"
                    .equals(orderLists.get(position).pay_status)) {
                holder.tv_status.setText("待支付");

                holder.tv_status.setTextColor(getResources().getColor(R.color.money_daizhifu));

            } else {
                holder.tv_status.setText("已取消");
                holder.tv_status.setTextColor(getResources().getColor(R.color.money_yiquxiao));

            }

            // The time is cleared when it is null, so a recycled row does not keep an earlier
            // row's time.
            if (orderLists.get(position).pay_create_time != null) {
                holder.tv_time.setText(TimeTools.parseTimeBar(orderLists.get(position).pay_create_time));
            } else {
                holder.tv_time.setText("");
            }

            return convertView;
        }


    }

    static class ViewHolder {
        public ImageView iv_status;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_num;
        public TextView tv_num_unit;
        public TextView tv_status;

    }
}
