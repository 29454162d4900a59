package com.mellania.ejianli.ui.workreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.base.project.NumConstant;
import com.mellania.ejianli.bean.MonthWeekDayListInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Lists yearly reports for one project group. The year and owner unit are set in the constructor,
 * and a local broadcast can replace them; each broadcast triggers a new fetch.
 */
public class WorkYearFragment extends BaseFragment {
    private View view;
    private String project_group_id;
    private String token;
    private String unit_id;
    private String year;
    private ListView lv_month;
    public List<MonthWeekDayListInfo.ReportList> reports = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;
    private String projectowner_unit_id;
    private YearAdapter yearAdapter;
    public WorkYearFragment(String project_group_id, String year, String projectowner_unit_id) {
        this.project_group_id = project_group_id;
        this.year = year;
        this.projectowner_unit_id =projectowner_unit_id;
    }


    @Override
    public View initView() {

        // Order matters. fetchIntent loads the stored token that getData sends as Authorization.
        // bindViews creates lv_month and yearAdapter, which bindListener and the success callback
        // use.
        fetchIntent();
        bindViews();
        bindListener();
        registerBoardcast();

        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing here empties the list before the request. onSuccess clears it again before
        // adding, so each successful reply replaces the rows instead of appending.
        reports.clear();
        getData();

    }
    private void registerBoardcast()
    {
        //S1:获取试图本地广播的对象
        broadcastManager=LocalBroadcastManager.getInstance(getActivity());
        //S2:注册本地广播，指定要处理的广播类型
        IntentFilter intentFilter=new IntentFilter();
        // Only broadcasts with exactly this action, sent through LocalBroadcastManager in this
        // process, reach the receiver.
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing or empty extra keeps the current owner unit. projectowner_unit_id must
                // not be null here, because equals is called on it.
                unit_id  = intent.getStringExtra("projectowner_unit_id");
                if(!projectowner_unit_id.equals(unit_id)&&!TextUtils.isEmpty(unit_id)){
                    projectowner_unit_id =unit_id;
                }
                String year_choose = intent.getStringExtra("year");
                // The same rule applies to year: an empty or missing value keeps the old year, and
                // year must be non-null.
                if(!year.equals(year_choose)&&!TextUtils.isEmpty(year_choose)){
                    year=year_choose;
                }
                // The list is refetched on every broadcast, even when neither value changed.
                reports.clear();
                yearAdapter.notifyDataSetChanged();
                getData();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);

    }

    @Override
    public void onDestroy() {
        if (broadcastManager != null && mItemViewListClickReceiver != null) {
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
        super.onDestroy();
    }

    private void bindListener() {
        lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, WorkMonthReportDetailActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("type", "" + NumConstant.YEAR);
                intent.putExtra("year", year);
                intent.putExtra("projectowner_unit_id",projectowner_unit_id );
                // position indexes reports directly. This is valid because getCount returns
                // reports.size().
                intent.putExtra("month",reports.get(position).month);
                intent.putExtra("is_verified",reports.get(position).is_verified);
                startActivity(intent);
            }
        });
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", (String) null);

    }

    private void getData(){
        String getReport_projectowners= ConstantUtils.getReport_projectowners;
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("type",""+NumConstant.YEAR);
        params.addQueryStringParameter("year",""+year);
        // A null or empty owner unit leaves this parameter out of the query entirely.
        if(!TextUtils.isEmpty(projectowner_unit_id)){
            params.addQueryStringParameter("projectowner_unit_id",projectowner_unit_id);
        }
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getReport_projectowners, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Log.i("", s.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("year", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". Any other value shows the no-data
                    // state, and the list keeps its current rows.
                    String errocode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errocode.equals("200")) {
                        // msg carries the report payload as a JSON string, which is parsed a
                        // second time into MonthWeekDayListInfo.
                        MonthWeekDayListInfo monthInfo= JsonUtils.ToGson(msg,MonthWeekDayListInfo.class);
                        reports.clear();
                        reports.addAll(monthInfo.reports);
                        yearAdapter.notifyDataSetChanged();

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        reports.clear();
        getData();
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_month, 0, R.id.lv_month);
        lv_month= (ListView)  view.findViewById(R.id.lv_month);
        yearAdapter = new YearAdapter();
        lv_month.setAdapter(yearAdapter);
    }
    class YearAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return reports.size();
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This uses WorkMonthFragment.ViewHolder, not the ViewHolder declared below, so
            // recycled views must carry tags of that type.
            WorkMonthFragment.ViewHolder holder;
            View v;
            if (convertView == null) {
                holder = new WorkMonthFragment.ViewHolder();
                convertView = View.inflate(context, R.layout.item_month_fragment, null);
                holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time_month);
                holder.iv_status= (ImageView)convertView.findViewById(R.id.iv_status_month);
                convertView.setTag(holder);
                v=convertView;
            } else {
                v = convertView;
                holder = (WorkMonthFragment.ViewHolder) v.getTag();
            }
            // Each row shows the report's year followed by "年".
            holder.tv_time.setText(reports.get(position).year+"年");
            // is_verified must be non-null. "-1" hides the icon, "0" shows yellow and "1" shows
            // blue. Any other value leaves whatever state the recycled view already had.
            if(reports.get(position).is_verified.equals("-1")){
                holder.iv_status.setVisibility(View.INVISIBLE);
            }else if (reports.get(position).is_verified.equals("0")){
                holder.iv_status.setBackgroundResource(R.drawable.yellow);
                holder.iv_status.setVisibility(View.VISIBLE);
            }else if (reports.get(position).is_verified.equals("1")){
                holder.iv_status.setBackgroundResource(R.drawable.blue);
                holder.iv_status.setVisibility(View.VISIBLE);
            }

            return  v;
        }
    }
    static class ViewHolder {
        public TextView tv_time;
        public ImageView iv_arrow;
        public ImageView iv_status;

    }
}
