package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChildCountResult;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the counts returned by getYthAttendanceSubCounts for the given id and date. A row can open
 * a department detail screen.
 */
public class AllbDoorDepartListActivity extends BaseActivity {

    private String nowDate;
    private int yth_contractor;

    private ListView listview;
    private ProgressBar pb_load;
    private TextView tv_load_no_data;

    private String id,name;

    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.allb_door_depart_list);
        fetchIntent();
        bindViews();
        intDatas();
        getDatas();
    }


    /**
     * 获取数据
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        nowDate = intent.getStringExtra("nowDate");
        // Defaults to 0 when the extra is absent. Rows only open the detail screen when this
        // equals 4.
        yth_contractor = intent.getIntExtra("yth_contractor", 0);
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
    }

    /**
     * 绑定id
     */
    private void bindViews() {
        listview = (ListView) findViewById(R.id.listview);
        pb_load = (ProgressBar) findViewById(R.id.pb_load_door_depart_list);
        tv_load_no_data = (TextView) findViewById(R.id.tv_load_no_data_door_depart_list);
    }

    /**
     * 设置数据
     */
    private void intDatas() {
        // The concatenation makes the title a String, so a missing name extra shows as the text
        // "null".
        setBaseTitle(""+name);

        // This is an empty string when nothing is stored, and it is sent as-is in the query.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    /**
     * 请求网络
     */
    private void getDatas() {
        pb_load.setVisibility(View.VISIBLE);
        // The token may be null if it was never stored. It is passed straight into the
        // Authorization header.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getYthAttendanceSubCounts;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("date",nowDate);
        params.addQueryStringParameter("id",id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                pb_load.setVisibility(View.GONE);

                ToastUtils.shortgmsg(context, "请检查网络后重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("assigntask", responseInfo.result.toString());
                pb_load.setVisibility(View.GONE);
                JSONObject jb;
                try {
                    jb = new JSONObject(responseInfo.result);
                    // getString throws JSONException when errcode or msg is missing. The catch
                    // only logs, so the progress bar stays hidden and the list is left unchanged.
                    String errcode = jb.getString("errcode");
                    // getString returns the msg value as text even when it holds an object, so the
                    // nested JSON is parsed again into ChildCountResult below.
                    String msg = jb.getString("msg");
                    Log.d("123456789", msg);
                    if (errcode.equals("200")) {
                        ChildCountResult result2 = JsonUtils.ToGson(msg, ChildCountResult.class);
                        List<ChildCountResult.ChildCountBean> result = result2.counts;
                        // A null or empty counts list changes no visibility here. The list stays
                        // as it was and the no-data text is not shown.
                        if (null != result && result.size() > 0) {
                            listview.setVisibility(View.VISIBLE);
                            pb_load.setVisibility(View.GONE);
                            tv_load_no_data.setVisibility(View.GONE);

                            DoorAdapter doorAdapter = new DoorAdapter(AllbDoorDepartListActivity.this, result);
                            listview.setAdapter(doorAdapter);
                        }
                    } else {
                        // Any errcode other than "200" shows the no-data text.
                        pb_load.setVisibility(View.GONE);
                        tv_load_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps the list passed in. getItemId is always 0, so item ids cannot tell rows apart.
     */
    private class DoorAdapter extends BaseAdapter {
        private Activity activity;

        public DoorAdapter(Activity activity, List<ChildCountResult.ChildCountBean> items) {
            this.activity = activity;
            this.items = items;
        }

        private List<ChildCountResult.ChildCountBean> items;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolders v;
            // Views are recycled, so the click listener is set again on every bind to capture the
            // current position.
            if (convertView == null) {
                v = new ViewHolders();
                convertView = View.inflate(activity, R.layout.item_door_list, null);
                v.tv_department_name = (TextView) convertView.findViewById(R.id.tv_department_name);
                v.tv_department_num = (TextView) convertView.findViewById(R.id.tv_department_num);
                v.to_detail = (LinearLayout) convertView.findViewById(R.id.to_detail);
                convertView.setTag(v);
            } else {
                v = (ViewHolders) convertView.getTag();
            }
            v.tv_department_name.setText(items.get(position).name);
            v.tv_department_num.setText(items.get(position).count + "人");
            v.to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a yth_contractor of 4 opens the detail screen. For any other value the
                    // tap does nothing.
                    if (yth_contractor == 4) {
                        Intent intent = new Intent(context, DoorWebDepartmentActivity.class);
                        intent.putExtra("project_group_id",project_group_id);
                        intent.putExtra("date",nowDate);
                        intent.putExtra("from", "newDepartment");
                        // Prefixing "" sends contractor_id as a String extra, whatever the field's
                        // type.
                        intent.putExtra("contractor_id", "" + items.get(position).contractor_id);
                        startActivityForResult(intent, 10001);
                    }
                }
            });
            return convertView;
        }

        public class ViewHolders {
            public LinearLayout to_detail;
            public TextView tv_department_name;
            public TextView tv_department_num;

        }
    }
}
