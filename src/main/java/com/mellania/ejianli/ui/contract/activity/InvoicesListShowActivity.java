package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.InvoiceBean;
import com.mellania.ejianli.ui.contract.entity.InvoiceEntity;
import com.mellania.ejianli.ui.contract.entity.InvoicesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 发票 不分页
 *
 */
public class InvoicesListShowActivity extends BaseActivity {

    private ListView lv;
    public List<InvoiceBean> invoiceList;
    InvoiceEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_lv);
        setBaseTitle("发票查验");
         invoiceList= (List<InvoiceBean>) getIntent().getSerializableExtra("invoiceList");
          entity=(InvoiceEntity)getIntent().getSerializableExtra("InvoiceEntity");
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        // With an InvoiceEntity extra, the list is fetched from the server. Otherwise the
        // invoiceList extra is shown as passed in.
        if(entity!=null){
            netHTlist();
        }
        else{
        lv.setAdapter(new MyAdapter());
        }
    }
    /** 获取列表 */
    private void netHTlist() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = ConstantUtils.getInvoices;
        String tk = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);
        params.addHeader("Authorization", tk);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        // moduleTaskId is filled from entity.approveId, not from a task id field.
        params.addQueryStringParameter("moduleId", entity.moduleId);
        params.addQueryStringParameter("moduleTaskId", entity.approveId);

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                // On failure only a toast is shown. No adapter is set, so the list stays blank.
                ToastUtils.shortgmsg(activity, activity.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature",responseInfo.result.toString() + "");
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        InvoicesEntity.Msg data = JsonUtils.ToGson(msg, InvoicesEntity.Msg.class);
                        showData(data);// 展示数据
                    } else {
                        ToastUtils.shortgmsg(activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /** 展示数据 */
    private void showData(InvoicesEntity.Msg data) {
        if (Util.isListNotNull(data.invoices)) {

            // Server results are appended to the invoiceList from the intent, not written into a
            // fresh list.
            invoiceList.addAll(data.invoices);

        } else {
            // An empty response replaces the list with an empty one, so getNum returns 0 alongside
            // the no-data view.
            invoiceList = new ArrayList<InvoiceBean>();
            loadNoData();
        }

        lv.setAdapter(new MyAdapter());
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv);
    }

    private void bindListener() {

    }

    class MyAdapter extends MyBaseAdapter {
        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice_show2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_show.setText((position+1) + ".发票号:" + invoiceList.get(position).invoiceNumber);
            // insertTime is formatted as a year-month-day date using TimeTools.BAR_YMD.
            holder.tv_time.setText("扫描时间:" + TimeTools.parseTime(invoiceList.get(position).insertTime, TimeTools.BAR_YMD));
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every row here opens HtInvoiceDetialShow2Activity, whatever its mime.
                    Intent intent = new Intent(activity, HtInvoiceDetialShow2Activity.class);
                    intent.putExtra("data", invoiceList.get(position));
                    startActivity(intent);
                }
            });
            // A status of "1" hides the warning icon; every other value shows it.
            if(invoiceList.get(position).status.equals("1")){
                holder.iv_warn.setVisibility(View.GONE);
            }else{
                holder.iv_warn.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {

            public ViewHolder(View convertView) {
                tv_show = (TextView) convertView.findViewById(R.id.tv);
                tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                iv_warn = (ImageView) convertView.findViewById(R.id.iv_warn);
            }

            private TextView tv_show;
            private TextView tv_time;
            private ImageView iv_warn;

        }

        @Override
        public int getNum() {
            return invoiceList.size();
        }

    }

}
