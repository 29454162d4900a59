package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.activity.HtInvoiceDetialShow2Activity;
import com.mellania.ejianli.ui.contract.entity.InvoiceBean;
import com.mellania.ejianli.ui.contract.entity.InvoicesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Paged list of invoices from getInvoiceAbnormals, 20 per page, with pull-to-refresh and
 * load-more. pageIndex decides whether a response replaces or extends the list.
 */
public class CommissionHTInvoiceLIstFragment extends BaseFragment {
    View view;
    private XListView xlv;
    
    
    /**
     * Every page loaded so far, in order. The adapter reads this list directly, so rows always
     * show its current contents.
     */
    public List<InvoiceBean> invoiceList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.ll_main);

        bindViews();
        bindListener();
        net();
        return view;
    }

    private void bindListener() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              
            }
        });
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showData clear the list before adding, so a refresh
                // replaces rather than appends.
                pageIndex = 1;
                xlv.setPullLoadEnable(true);
                net();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. onFailure steps it back so the same
                // page is asked for again.
                pageIndex++;
                net();

            }
        });
    }




    private void bindViews() {

        xlv = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void net() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = ConstantUtils.getInvoiceAbnormals;
        String token = SpUtils.getInstance(activity).get("token", null);
        String projectGroupId = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
              
                // A failure on page 1 shows the no-network page. On a later page it undoes the
                // increment: page 3 failing sets pageIndex back to 2, and the next load-more
                // requests 3 again.
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xlv.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                // Stops whichever indicator this request started before parsing, so it stops even
                // when the body is not valid JSON.
                if (pageIndex == 1) {
                    xlv.stopRefresh();
                } else {
                    xlv.stopLoadMore();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // errcode is compared as a string. On "200", msg carries the JSON payload;
                    // otherwise it is shown as the error text.
                    if (errcode.equals("200")) {
                        InvoicesEntity.Msg msg1 = JsonUtils.ToGson(msg, InvoicesEntity.Msg.class);
                        showData(msg1);
                    } else {
                        ToastUtils.shortgmsg(activity, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));

    }

    private void showData(InvoicesEntity.Msg msg1) {
        // Only a first-page response replaces earlier rows.
        if (pageIndex==1){
            invoiceList.clear();
        }
        if (Util.isListNotNull(msg1.invoices)){
            invoiceList.addAll(msg1.invoices);
        }else if (pageIndex==1) {
            invoiceList= new ArrayList<>();
        }
        xlv.setAdapter(new MyAdapter());
        if (invoiceList.size()==0){
            loadNoData();

        }
        // Load-more turns off once the loaded count equals totalRecorder, or when the total is 0.
        // For example, with totalRecorder 45, pages of 20, 20 and 5 reach 45 and load-more is
        // disabled.
        if (msg1.totalRecorder != 0) {
            if (msg1.totalRecorder == invoiceList.size()) {
                xlv.setPullLoadEnable(false);
            }
        } else {
            xlv.setPullLoadEnable(false);
        }

    }

    class MyAdapter extends MyBaseAdapter {

        @Override
        public View getContenView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = View.inflate(context, R.layout.item_invoice_show2, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Numbering is 1-based, from the row position.
            viewHolder.tv_show.setText((i+1)+".发票号:" +invoiceList.get(i).invoiceNumber);
            viewHolder.tv_time.setText("扫描时间:" + TimeTools.parseTime(invoiceList.get(i).insertTime, TimeTools.BAR_YMD));
            // Set on every bind so a recycled row opens the invoice at its current position i.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, HtInvoiceDetialShow2Activity.class);
                    // Passes the whole InvoiceBean, which this putExtra overload requires to be
                    // Serializable or Parcelable.
                    intent.putExtra("data",invoiceList.get(i));
                    startActivity(intent);
                }
            });
            // status "1" hides the warning icon and any other value shows it. status must not be
            // null here.
            if (invoiceList.get(i).status.equals("1")){
                viewHolder.iv_warn.setVisibility(View.GONE);
            }else{
                viewHolder.iv_warn.setVisibility(View.VISIBLE);
            }
            
            return view;
        }

        @Override
        public int getNum() {

            return invoiceList.size();
        }

        class ViewHolder {
            private TextView tv_show;
            private TextView tv_time;
            private ImageView iv_warn;

            public ViewHolder(View view) {
                tv_show = (TextView) view.findViewById(R.id.tv);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_warn = (ImageView) view.findViewById(R.id.iv_warn);
            }
        }
    }


}
