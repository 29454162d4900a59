package com.mellania.ejianli.ui.contract.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * Lists contracts waiting on a payment step. The intent extra "type" picks the title, the query
 * filter and the label on each row's amount.
 */
public class WaitListConstractActivity extends BaseActivity
{

    /**
     * Sent as the "type" query parameter. It stays 1 when the intent carries no extra.
     */
    private int type = 1;

    /**
     * Prefix for each row's amount line. The value "待付款" hides that line instead.
     */
    private String showTv = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.base_lv);

        // Runs first so type and showTv are set before the request is sent and the rows are drawn.
        bindIntent();

        // lv must be bound before the success callback attaches an adapter to it.
        bindView();

        net();
    }

    private void net()
    {
        loadStart();

        netHttpIP = new NetUtill(new MyCallBack<ShowBean>()
        {

            @Override
            public void onMySucess(ShowBean bean)
            {
                loadSuccess();
                // A null or empty list shows the no-data state instead of an empty adapter.
                if (Util.isListNotNull(bean.msg.contractLists))
                {
                    initData(bean.msg.contractLists);
                } else
                {
                    loadNoData();
                }

            }

            @Override
            public void onMyFail(HttpException e, String error)
            {
                // Shows the server's error text, then switches to the no-network state.
                ToastUtils.shortgmsg(context, "请求异常：" + error);

                loadNonet();
            }
        });

        RequestParams params = new RequestParams();

        // Both values are read with a null default, so a missing entry is sent as null.
        String token = SpUtils.getInstance(this).get("token", null);

        String project_group_id = SpUtils.getInstance(this).get("project_group_id", null);

        params.addHeader("Authorization", token);

        params.addQueryStringParameter("project_group_id", project_group_id);

        params.addQueryStringParameter("type", type + "");

        netHttpIP.request(params, ConstantUtils.getHtApproveRemindProcessContracList, HttpRequest.HttpMethod.GET);

    }

    /**
     * The adapter reads the given list directly. It is final so the anonymous adapter can hold it.
     */
    private void initData(final List<ShowBean.Msg.ContractLists> contractLists)
    {

        lv.setAdapter(new MyBaseAdapter()
        {

            @Override
            public View getContenView(int position, View convertView, ViewGroup parent)
            {
                ViewHolder holder = null;

                View view = null;

                // Rows are recycled, so every view below is set on each call, including both
                // visibility branches.
                if (convertView == null)
                {
                    view = LayoutInflater.from(activity).inflate(R.layout.item_constract_pay_show, null);

                    holder = new ViewHolder(view);

                    view.setTag(holder);
                } else
                {
                    view = convertView;

                    holder = (ViewHolder) convertView.getTag();
                }

                // "1".equals also covers a null is_remind, which hides the marker.
                if ("1".equals(getItem(position).is_remind))
                {
                    holder.iv_show.setVisibility(View.VISIBLE);

                } else
                {
                    holder.iv_show.setVisibility(View.GONE);
                }

                holder.tv_name.setText(getItem(position).contract_name);

                holder.tv_num.setText("编号:" + getItem(position).contract_number);

                holder.tv_all.setText("合同金额:" + getItem(position).contract_total_price + "元");

                // Only type 5 sets this label. All other types show "label:amount元".
                if (showTv.equals("待付款"))
                {
                    holder.tv_wait.setVisibility(View.GONE);
                } else
                {
                    holder.tv_wait.setVisibility(View.VISIBLE);

                    holder.tv_wait.setText(showTv + ":" + getItem(position).pay_amount + "元");

                }

                return view;
            }

            class ViewHolder
            {
                ImageView iv_show;

                TextView tv_name;

                TextView tv_all;

                TextView tv_wait;

                TextView tv_num;

                public ViewHolder(View view)
                {
                    iv_show = (ImageView) view.findViewById(R.id.iv_show);

                    tv_name = (TextView) view.findViewById(R.id.tv_name);

                    tv_all = (TextView) view.findViewById(R.id.tv_all);

                    tv_wait = (TextView) view.findViewById(R.id.tv_wait);

                    tv_num = (TextView) view.findViewById(R.id.tv_num);

                }

            }

            @Override
            public int getNum()
            {
                return contractLists.size();
            }

            @Override
            public ShowBean.Msg.ContractLists getItem(int position)
            {
                return contractLists.get(position);
            }
        });

    }

    private ListView lv;

    private void bindView()
    {

        lv = (ListView) findViewById(R.id.lv);

    }

    private void bindIntent()
    {

        type = getIntent().getIntExtra("type", 1);

        switch (type)
        {
        case 1:
            setBaseTitle("时间费用");

            showTv = "预付款";

            break;
        case 2:
            setBaseTitle("预完成形象进度费用");

            showTv = "预付款";

            break;

        case 3:
            setBaseTitle("月度计价");

            showTv = "预付款";

            break;

        case 4:
            setBaseTitle("其他");

            showTv = "预付款";

            break;
        case 5:
            setBaseTitle("累计");

            showTv = "待付款";

            break;
        case 6:
            setBaseTitle("待申报");

            showTv = "待申报";

            break;
        case 7:
            setBaseTitle("审批中");

            showTv = "审批中";

            break;

        // An unknown type sets no title and leaves showTv empty, so rows read ":amount元".
        default:
            break;
        }

    }

    /**
     * Shape of the list response. Contract values are strings and are shown as received.
     */
    static class ShowBean
    {
        public int errcode;

        public String errorMsg;

        public Msg msg;

        public String unixTimestamp;

        public Boolean success;

        public static class Msg
        {
            public List<ContractLists> contractLists;

            public static class ContractLists
            {
                public String base_info_id;

                public String contract_id;

                public String contract_name;

                public String contract_number;

                public String contract_short_number;

                public String contract_total_price;

                public String pay_amount;

                public String pay_condition;

                public String confirm_time;

                public String is_remind;

                public String serial;
            }
        }

    }

}
