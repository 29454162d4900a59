package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.DangerMonthWeekDayListBean;
import com.mellania.ejianli.base.project.NumConstant;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *危险源月报
 */


public class DangerMonthFragment extends BaseFragment {


    /**
     * 视图
     */
    private View view;

    /**
     * listView
     */
    private ListView lv_month;

    /**
     * 传递过来的项目组id
     */
    private String project_group_id;

    /**
     * 传递过来的年份
     */
    private String year;

    /**
     * 月listView的adapter
     */

    private MonthAdapter monthAdapter;



    /**
     * token
     */
    private String token;

    private DangerMonthWeekDayListBean dangerMonthWeekDayListBean;


    /**
     * The two argument keys must match the ones initData reads back. The year is passed as a
     * string so that getCount can parse it.
     */
    public static DangerMonthFragment newInstance(String project_group_id, String year) {
        DangerMonthFragment fragment = new DangerMonthFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("year",year);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This is the one list behind both the adapter and the click handler, so a row position is
     * used directly as an index into it.
     */
    public List<DangerMonthWeekDayListBean.ReportBean> reports = new ArrayList<>();
    @Override
    public View initView() {
        fetchIntent();
        bindViews();
        bindListener();
        return view;
    }


    /**
     * Arguments are read here, not in initView. The adapter must be attached before getData,
     * because the response callback notifies monthAdapter.
     */
    @Override
    public void initData() {
        super.initData();
        year = getArguments().getString("year");
        project_group_id = getArguments().getString("project_group_id");
        monthAdapter = new MonthAdapter();
        lv_month.setAdapter(monthAdapter);
        getData();
    }

    /**
     * 刷新
     */
    public void refresh(String year) {
        this.year = year;
        getData();
    }

    private void bindListener() {

        lv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows without a report URL in mime do nothing on click, which matches the hidden
                // status icon in getView.
                if (!TextUtils.isEmpty(reports.get(position).mime)) {
                    Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                    intent.putExtra("url", reports.get(position).mime);
                    intent.putExtra("hintRightName", "统计截止时间：" + TimeTools.parseTime(reports.get(position).endTime, TimeTools.ZI_YMD_HM));
                    intent.putExtra("title", reports.get(position).year+"年"+reports.get(position).month+"月");
                    context.startActivity(intent);
                }
            }
        });
    }


    private void fetchIntent() {
        // If no token is stored, this is null and the request goes out with that Authorization
        // value.
        token = SpUtils.getInstance(context).get("token", null);

    }


    /**
     * 请求服务器获取数据
     */
    private void getData() {
        String getDangerousWorkSummary = ConstantUtils.getDangerousWorkSummary;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        // The type parameter separates the month summary from other report types on the same
        // endpoint.
        params.addQueryStringParameter("type", NumConstant.MONTH + "");
        params.addQueryStringParameter("year", year + "");
        UtilLog.e("tag",project_group_id+"--"+year);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, getDangerousWorkSummary, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Log.i("", s.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("month", info.result.toString());
                loadSuccess();
                JSONObject root = null;
                try {
                    root = new JSONObject(info.result);
                    // The server code is compared as a string. msg holds the payload as a JSON
                    // string, which Gson then parses into the bean.
                    String errcode = root.getString("errcode");
                    String msg = root.getString("msg");
                    if (errcode.equals("200")) {
                        dangerMonthWeekDayListBean = JsonUtils.ToGson(msg, DangerMonthWeekDayListBean.class);
                        // The list is emptied before the data check, so a successful response with
                        // no data leaves no rows.
                        reports.clear();
                        if (Util.isListNotNull(dangerMonthWeekDayListBean.data)) {
                            //刷新adapter
                            reports.clear();
                            reports.addAll(dangerMonthWeekDayListBean.data);
                            monthAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // Any non-"200" code shows the same state as a network failure.
                        loadNonet();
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
        // The list is cleared before refetching, so stale rows are not kept while the new request
        // is pending.
        reports.clear();
        getData();
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_month, 0, R.id.lv_month);
        lv_month = (ListView) view.findViewById(R.id.lv_month);


    }

    class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Calendar.MONTH is zero-based. In March it returns 2, so the current year lists at
            // most 3 months.
            int month = Calendar.getInstance().get(Calendar.MONTH);
            int year1 = Calendar.getInstance().get(Calendar.YEAR);
            // This throws NumberFormatException if year is not a plain number.
            int countYear = Integer.parseInt(year);
            if (reports.size() > 0) {
                if (year1 == countYear) {
                    return Math.min(month + 1, reports.size());
                } else {
                    return reports.size();
                }

            } else {
                return 0;
            }


        }

        @Override
        public Object getItem(int i) {
            return reports.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so row ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = convertView;
            // The holder caches the views looked up once per inflated row, so recycled rows skip
            // findViewById.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_month_fragment, null);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time_month);

                holder.iv_status = (ImageView) view.findViewById(R.id.iv_status_month);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_time.setText(reports.get(i).year + "年" + reports.get(i).month + "月");

            if (!TextUtils.isEmpty(reports.get(i).mime)) {
                holder.iv_status.setBackgroundResource(R.drawable.blue);
                holder.iv_status.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so rows with and without a report stay
                // aligned.
                holder.iv_status.setVisibility(View.INVISIBLE);
            }


            return view;
        }
    }

    static class ViewHolder {
        public TextView tv_time;
        public ImageView iv_arrow;
        public ImageView iv_status;

    }


}
