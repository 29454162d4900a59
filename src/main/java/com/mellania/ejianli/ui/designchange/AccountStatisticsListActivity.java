package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBqqAccounts;
import com.mellania.ejianli.ui.BaseActivity;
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
 * @desc 台账统计列表页面
 */
public class AccountStatisticsListActivity extends BaseActivity implements XListView.IXListViewListener{
    private RelativeLayout rl_head_chage;
    private ImageView iv_back_design_change;

    /**
     * Pull-down refresh and load-more events from this list arrive through the activity's listener
     * methods.
     */
    private XListView xlv_account;


    private String project_group_id;
    private String main_name;//主表任务名称
    private String type;//任务类型
    private String number;//任务编号
    private String specialty;//专业
    private String unit_id;//施工班组id
    private String summary;//变更单号
    private String start_time;//创建起始时间
    private String end_time;//创建结束时间


    private String token;
    private  GetBqqAccountsAdapter getBqqAccountsAdapter;
    private List<GetBqqAccounts.Account> accounts = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_account_statistics_list, R.id.rl_head_chage, R.id.xlv_account);
        fetchIntent();
        bindViews();
        bindListener();
        getData();
    }

    private void bindListener() {
        iv_back_design_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountStatisticsListActivity.this.finish();
            }
        });
        xlv_account.setXListViewListener(this);
        xlv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context , BqqPerfectDataActivity.class);
                // Row positions from the list run one above the accounts index, so position 1
                // opens accounts[0].
                intent.putExtra("bqq_task_id" , accounts.get(position-1).bqq_task_id);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        String url = ConstantUtils.getBqqAccounts;
        // Pages hold 20 rows, so the next page follows from how many rows are loaded: 40 rows
        // gives page 3, while 35 rows gives page 2 again. Clearing the list first makes this page
        // 1.
        int currentPageIndex = (accounts.size() / 20) + 1;
        int pageSize = 20;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // Each filter is sent only when the starting intent supplied it; absent extras leave the
        // query unfiltered on that field.
        if ( main_name != null )
            params.addQueryStringParameter("main_name", main_name);
        if ( type != null )
            params.addQueryStringParameter("type", type);
        if ( number != null )
            params.addQueryStringParameter("number", number);
        if ( specialty != null )
            params.addQueryStringParameter("specialty", specialty);
        if ( unit_id != null )
            params.addQueryStringParameter("unit_id", unit_id);
        if ( summary != null )
            params.addQueryStringParameter("summary", summary);
        if ( start_time != null )
            params.addQueryStringParameter("start_time", start_time);
        if ( end_time != null )
            params.addQueryStringParameter("end_time", end_time);
        params.addQueryStringParameter("pageIndex", currentPageIndex+"");
        params.addQueryStringParameter("pageSize", pageSize+"");
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context , "正在获取数据");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url	, params,	new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg( context, "请求失败");
                xlv_account.stopLoadMore();
                xlv_account.stopRefresh();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("getBqqMainTasks" , responseInfo.result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);

                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")){
                        // The "msg" field carries the account data as a JSON string, parsed
                        // separately from the envelope.
                        GetBqqAccounts getBqqAccounts = JsonUtils.ToGson(msg , GetBqqAccounts.class);
                        // The captured page index decides the branch. Page 1 replaces the rows and
                        // builds a new adapter; later pages append and rely on that adapter
                        // already existing.
                        if(currentPageIndex == 1){
                            if ( getBqqAccounts.accounts != null && getBqqAccounts.accounts.size() > 0) {
                                accounts.clear();
                                accounts.addAll(getBqqAccounts.accounts);
                                getBqqAccountsAdapter = new GetBqqAccountsAdapter();
                                xlv_account.setAdapter(getBqqAccountsAdapter);
                            } else {
                                loadNoData();
                            }
                        } else {
                            if ( getBqqAccounts.accounts != null && getBqqAccounts.accounts.size() > 0) {
                                accounts.addAll( getBqqAccounts.accounts);
                                getBqqAccountsAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg( context, "请求失败");
                            }
                        }
                        // A page shorter than pageSize, or with no list at all, is taken as the
                        // last one, so pull-to-load is switched off.
                        if(getBqqAccounts.accounts == null || getBqqAccounts.accounts.size() < pageSize ){
                            xlv_account.setPullLoadFinish();
                        }

                    }else {
                        // A non-200 code on the first page shows the no-network state; on later
                        // pages only a toast appears so the loaded rows stay visible.
                        if ( currentPageIndex == 1 ){
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg( context, "请求失败");
                        }
                    }
                    // Both loading indicators are stopped for any parsed response, whatever its
                    // code.
                    xlv_account.stopLoadMore();
                    xlv_account.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });


    }

    private void bindViews() {
        rl_head_chage = (RelativeLayout) findViewById(R.id.rl_head_chage);
        iv_back_design_change = (ImageView) findViewById(R.id.iv_back_design_change);
        xlv_account = (XListView) findViewById(R.id.xlv_account);


    }

    private void fetchIntent(){
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        main_name = intent.getStringExtra("main_name");
        type = intent.getStringExtra("type");
        number = intent.getStringExtra("number");
        specialty = intent.getStringExtra("specialty");
        unit_id = intent.getStringExtra("unit_id");
        summary = intent.getStringExtra("summary");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
        // The token comes from stored preferences and is null when none has been saved; it is sent
        // as the Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
    }

    @Override
    public void onRefresh() {
        // Clearing before loading resets the derived page index to 1, so the list is rebuilt from
        // the start.
        accounts.clear();
        if (getBqqAccountsAdapter != null) {
            getBqqAccountsAdapter.notifyDataSetChanged();
        }
        getData();
    }


    @Override
    public void onLoadMore() {
        getData();
    }




    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Same reset as refresh: the rows are cleared so the reload starts again from page 1.
        accounts.clear();
        getData();

    }

    /**
     * The adapter reads the activity's accounts list directly, so every change to that list must
     * be followed by notifyDataSetChanged.
     */
    private class GetBqqAccountsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if ( convertView == null ) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_getbqqaccounts, null);
                viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                viewHolder.tv_specialty = (TextView) convertView.findViewById(R.id.tv_specialty);
                viewHolder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_task_name.setText(accounts.get(position).main_name);
            // Only critical values "0" (normal) and "1" (urgent) set the text.
            if (accounts.get(position).critical.equals("0"))
                viewHolder.tv_specialty.setText("正常");
            else if ( accounts.get(position).critical.equals("1"))
                viewHolder.tv_specialty.setText("紧急");
            viewHolder.tv_unit_name.setText(accounts.get(position).unit_name);
            if ( accounts.get(position).time != null )
                viewHolder.tv_time.setText(TimeTools.parseTimeBar(accounts.get(position).time).substring(0, 11));
            return convertView;
        }

    }

    /**
     * Cached in each row view's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder{
        public TextView tv_task_name;//任务名字
        public TextView tv_specialty;//紧急程度
        public TextView tv_unit_name;//分包单位
        public TextView tv_time;//创建时间

    }

}
