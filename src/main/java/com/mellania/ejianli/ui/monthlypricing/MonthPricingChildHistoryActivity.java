package com.mellania.ejianli.ui.monthlypricing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthlyChildHistoryBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the reject history of one child task user, given by the monthly_price_task_user_id extra.
 * The list is fetched again on every resume.
 */
public class MonthPricingChildHistoryActivity extends BaseActivity {

    /**
     * Package-private, not private, because the generated binding class in this package assigns it
     * directly.
     */
    @BindView(R.id.lv_base_listview)
     ListView xListView;
     private List<MonthlyChildHistoryBean.ChildHistoryBean> historys;
     private String project_group_id;
     private String token;
     private String localUserId;
     private String monthly_price_task_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        ButterKnife.bind(this);
        setBaseTitle("历史记录");
        // No request is sent here. onResume runs after onCreate and calls getData, so the first
        // load happens there. It repeats when returning from the detail screen.
        fetchIntent();
    }
    private void fetchIntent() {

        monthly_price_task_user_id = getIntent().getStringExtra("monthly_price_task_user_id");
        // The stored values fall back to null when absent. A null token is sent as a null
        // Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
        localUserId = SpUtils.getInstance(context).get("user_id", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void getData() {
        // Base path, then "/", then the id. For example, id "15" yields the base path followed by
        // "/15". A missing extra is concatenated as the text "null".
        String url = ConstantUtils.getMonthlyPriceChildhistorys+"/"+monthly_price_task_user_id;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getHistories", responseInfo.result.toString());
                // Called before parsing, so the loading state ends even when the body is not valid
                // JSON. A JSONException is only printed and leaves any earlier list in place.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as text. On success, msg holds the payload JSON, which
                    // is parsed a second time into the bean.
                    String errcode=jsonObject.getString("errcode");
                    String msg=jsonObject.getString("msg");
                    Log.e("TAG",jsonObject.toString());
                    if(errcode.equals("200")){
                        MonthlyChildHistoryBean historyBean= JsonUtils.ToGson(msg,MonthlyChildHistoryBean.class);
                        // A null or empty list shows the no-data state rather than an empty
                        // ListView.
                        if(historyBean.childHistorys!=null&&historyBean.childHistorys.size()>0){
                            historys=historyBean.childHistorys;
                            parseData();
                        }else{
                            loadNoData();
                        }
                    }else{
                        // A non-200 errcode shows the no-network state here. The task-level
                        // history screen toasts msg instead.
                        loadNonet();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("getHistories", s);
                loadNonet();

            }
        });
    }

    /**
     * A fresh adapter is set on each load, so the rows always reflect the latest response.
     */
    private void parseData() {
        MonthlyChildHistoryAdapter adapter=new MonthlyChildHistoryAdapter(this,historys);
        xListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    class MonthlyChildHistoryAdapter extends BaseAdapter {
        private Context mContext;
        private List<MonthlyChildHistoryBean.ChildHistoryBean> historyBeanList;
        public MonthlyChildHistoryAdapter(Context mContext, List<MonthlyChildHistoryBean.ChildHistoryBean> historyBeanList){
            this.mContext=mContext;
            this.historyBeanList=historyBeanList;
        }
        @Override
        public int getCount() {
            return historyBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            MonthlyChildHistoryAdapter.ViewHolder holder;
            // The child views are looked up once per inflated row and cached in its tag. Recycled
            // rows reuse that holder.
            if(convertView==null){
                holder=new ViewHolder();
                view=View.inflate(mContext, R.layout.item_history_monthly,null);
                holder.tv_type=view.findViewById(R.id.tv_type);
                holder.tv_page=view.findViewById(R.id.tv_page);
                holder.tv_time=view.findViewById(R.id.tv_time);
                holder.et_content=view.findViewById(R.id.et_content);
                view.setTag(holder);

            }else{
                view=convertView;
                holder=(ViewHolder)view.getTag();
            }
            // Only is_finish "1" gives the 驳回 label. Any other value, including null, gives 被驳回.
            if("1".equals(historyBeanList.get(position).is_finish)){
                holder.tv_type.setText("类型："+"驳回");
            }else{
                holder.tv_type.setText("类型："+"被驳回");
            }

            // Keeps the first 11 characters of the formatted time. The formatted string must be at
            // least that long, or substring throws.
            holder.tv_time.setText(TimeTools.parseTimeBar(historyBeanList.get(position).finish_time).substring(0,11));
            holder.et_content.setText(historyBeanList.get(position).result);
            // The listener is replaced on every bind, so a recycled row opens the entry at its
            // current position. position is final so the click handler can capture it.
            holder.tv_page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(mContext,MonthlyPricingChildrenTaskActivity.class);
                    intent.putExtra("monthly_price_task_user_id",historyBeanList.get(position).monthly_price_task_user_id);
                    intent.putExtra("type","3");
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
        class ViewHolder{
            TextView tv_type;
            TextView tv_time;
            EditText et_content;
            TextView tv_page;

        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
