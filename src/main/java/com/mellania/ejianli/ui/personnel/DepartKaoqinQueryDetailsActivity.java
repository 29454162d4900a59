package com.mellania.ejianli.ui.personnel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班组考勤查询详情
 *
 */
public class DepartKaoqinQueryDetailsActivity extends BaseActivity {
    private String user_id;
    private String year;
    private String month;
    private String department_name;
    private String user_name;
    private TextView tv_depart_name;
    private ListView lv;
    private String project_group_id;
    private TextView tv_no_data;
    private LinearLayout ll_depart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.depart_kaoqin_query_details);
        fetchIntent();
        bindViews();
        // Views are bound before initDatas touches them, and initDatas reads project_group_id
        // before getDatas puts it in the query.
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent it = getIntent();
        user_id = it.getStringExtra("user_id");
        year = it.getStringExtra("year");
        month = it.getStringExtra("month");
        department_name = it.getStringExtra("department_name");
        user_name = it.getStringExtra("user_name");
    }

    private void initDatas() {
        setBaseTitle(user_name + "" + month + "月考勤记录");
        if (StringUtil.isNullOrEmpty(department_name)) {
            ll_depart.setVisibility(View.GONE);
        } else {
            tv_depart_name.setText(department_name);
        }

        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");


    }

    private void bindViews() {
        tv_depart_name = (TextView) findViewById(R.id.tv_depart_name);
        lv = (ListView) findViewById(R.id.lv);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_depart = (LinearLayout) findViewById(R.id.ll_depart);
    }

    private void getDatas() {
        loadStart();
        String access_token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getAttendanceMonthRecord;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", access_token);
        // String concatenation turns every value into text, so a missing extra or preference is
        // sent as the literal "null".
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("user_id", "" + user_id);
        params.addQueryStringParameter("year", "" + year);
        params.addQueryStringParameter("month", "" + month);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg);
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loading is closed before parsing, so a non-200 errcode below can still switch to
                // the no-network state.
                loadSuccess();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    // errcode is compared as text; a missing "errcode" or "msg" key throws
                    // JSONException, which is only printed.
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("tag", msg);
                    if (errcode.equals("200")) {
                        // The "msg" value is read as text and parsed a second time into
                        // KaoqinResult.
                        KaoqinResult result = JsonUtils.ToGson(msg, KaoqinResult.class);
                        if (result.attendances != null && result.attendances.size() > 0) {
                            MyAdapter adapter = new MyAdapter(context, result.attendances);
                            lv.setAdapter(adapter);

                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }

                    } else {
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
        // Reload repeats the same query built from the stored extras and project_group_id.
        getDatas();

    }

    class MyAdapter extends BaseListAdapter<KaoqinResult.Record> {

        public MyAdapter(Context context, List<KaoqinResult.Record> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            ViewHolder vh = null;
            if (view == null) {
                vh = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_depart_kaoqin_details, null);
                vh.tv_time = (TextView) view.findViewById(R.id.tv_time);
                vh.tv_time_kuadu = (TextView) view.findViewById(R.id.tv_time_kuadu);
                vh.tv_state = (TextView) view.findViewById(R.id.tv_state);
                vh.ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            final KaoqinResult.Record record = list.get(position);
            String temp = "";
            temp += record.year + "-";

            // Month and day are zero-padded to two digits, so month 3 shows as "03" and month 11
            // as "11".
            if (record.month < 10) {
                temp += 0 + "" + record.month + "-";
            } else {
                temp += record.month + "-";
            }
            if (record.day < 10) {
                temp += 0 + "" + record.day;
            } else {
                temp += record.day;
            }

            vh.tv_time.setText(temp);
            // working_time is in seconds and is not rounded: 30600 shows "8.5/h", 1000 shows
            // "0.2777777777777778/h".
            vh.tv_time_kuadu.setText(record.working_time / 3600.00 + "/h");

            // Only status 0 counts as normal; every other value is shown as abnormal in red.
            if (record.status == 0) {//正常
                vh.tv_state.setText("正常");
                vh.tv_state.setTextColor(getResources().getColor(R.color.font_black));

            } else {//异常
                vh.tv_state.setText("异常");
                vh.tv_state.setTextColor(getResources().getColor(R.color.bg_red));
            }
            vh.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, CheckOnWorkStatusActivity.class);
                    it.putExtra("attendance_id", record.attendance_id);
                    // Unlike the list text, this date is not zero-padded, e.g. month 3 and day 7
                    // end in "-3-7".
                    it.putExtra("clickDays", "" + record.year + "-" + record.month + "-" + record.day);
                    startActivity(it);
                }
            });
            return view;
        }

        class ViewHolder {
            private TextView tv_time;
            private TextView tv_time_kuadu;
            private TextView tv_state;
            private LinearLayout ll_parent;
        }

    }

    /**
     * Field names must match the response keys, because Gson fills them by name.
     */
    class KaoqinResult implements Serializable {
        public List<Record> attendances;

        class Record implements Serializable {
            public int day;
            public int month;
            public int status;
            // 上班时长（秒）
            public double working_time;
            public int year;
            //attendance_id 此参数用于查询考勤签到状态
            public String attendance_id;
        }

    }

}
