package com.mellania.ejianli.base.project.historynote;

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
import com.mellania.ejianli.bean.GetKaoQinDeptCollectBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.DoorWebDepartmentActivity;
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
 * 汇总考勤数据
 */
public class DoorDepartListActivity extends BaseActivity {
    private ListView listview;
    private String nowDate;
    private ProgressBar pb_load;
    private TextView tv_load_no_data;
    private String project_group_id;
    private String kind;
    private String mCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.door_depart_list);
        fetchIntent();
        //初始化视图
        bindViews();
        //初始化数据
        intDatas();
        //获取数据
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        nowDate = intent.getStringExtra("nowDate");
        kind = intent.getStringExtra("kind");
        mCompanyName = intent.getStringExtra("companyname");
    }


    //初始化视图
    private void bindViews() {
        listview = (ListView) findViewById(R.id.listview);
        pb_load = (ProgressBar)findViewById(R.id.pb_load_door_depart_list);
        tv_load_no_data = (TextView)findViewById(R.id.tv_load_no_data_door_depart_list);
    }

    //初始化数据
    private void intDatas() {
        setBaseTitle("部门统计");
        // An empty string is sent when no project group is stored.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id","");
    }

    //获取网络数据
    private void getDatas() {
        // The spinner is shown once per request and hidden on every path below.
        pb_load.setVisibility(View.VISIBLE);
        String token = SpUtils.getInstance(context).get("token", null);
        String urlPath = ConstantUtils.getKaoQinDeptCollect;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("date", nowDate);
        params.addQueryStringParameter("Kind", kind);
        httpUtils.send(HttpRequest.HttpMethod.GET, urlPath, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only a toast appears. Whatever the list showed before stays on
                // screen.
                pb_load.setVisibility(View.GONE);
                ToastUtils.shortgmsg(context, "请检查网络后重新请求");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("assigntask", responseInfo.result.toString());
                // The spinner is hidden before parsing, so a JSONException does not leave it
                // running.
                pb_load.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.d("123456789",msg);
                    if (errcode.equals("200")) {
                        GetKaoQinDeptCollectBean getKaoQinDeptCollectBean = JsonUtils.ToGson(responseInfo.result, GetKaoQinDeptCollectBean.class);
                        List<GetKaoQinDeptCollectBean.MsgBean.CollectBean> list = getKaoQinDeptCollectBean.getMsg().getCollect();
                        // A null or empty collect list leaves the list and the no-data text as
                        // they were.
                        if(list!=null&&list.size()>0){
                            listview.setVisibility(View.VISIBLE);
                            pb_load.setVisibility(View.GONE);
                            tv_load_no_data.setVisibility(View.GONE);
                            // Each successful response builds a new adapter around the parsed
                            // list.
                            DoorAdapter doorAdapter = new DoorAdapter(DoorDepartListActivity.this,list);
                            listview.setAdapter(doorAdapter);
                        }
                    } else {
                        pb_load.setVisibility(View.GONE);
                        tv_load_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class DoorAdapter extends BaseAdapter{

        private List<GetKaoQinDeptCollectBean.MsgBean.CollectBean> items;
        private Activity activity;

        public DoorAdapter(Activity activity, List<GetKaoQinDeptCollectBean.MsgBean.CollectBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Nothing in this screen reads item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, and their views are cached in the tag so
            // findViewById runs only once per inflated row.
            ViewHolders holders = null;
            if (convertView == null) {
                holders = new ViewHolders();
                convertView = View.inflate(activity, R.layout.item_door_list, null);
                holders.tv_department_name = (TextView)convertView.findViewById(R.id.tv_department_name);
                holders.tv_department_num = (TextView)convertView.findViewById(R.id.tv_department_num);
                holders.to_detail = (LinearLayout)convertView.findViewById(R.id.to_detail);
                convertView.setTag(holders);
            } else {
                holders = (ViewHolders) convertView.getTag();
            }
            holders.tv_department_name.setText(items.get(position).getDeptName());
            holders.tv_department_num.setText(items.get(position).getCount()+"人");
            // The listener is reattached on every bind, so a recycled row always opens the
            // department of its current position.
            holders.to_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DoorDepartListActivity.this.context, DoorWebDepartmentActivity.class);
                    intent.putExtra("project_group_id",project_group_id);
                    intent.putExtra("date", nowDate);
                    intent.putExtra("from","department");
                    // String concatenation makes the DeptID extra a String whatever type getDeptID
                    // returns.
                    intent.putExtra("DeptID",""+items.get(position).getDeptID());
                    intent.putExtra("companyname",mCompanyName);
                    // This starts on the enclosing activity, so the result comes back to
                    // DoorDepartListActivity under request code 10001.
                    startActivityForResult(intent, 10001);
                }
            });
            return convertView;
        }

        public class ViewHolders {
            public TextView tv_department_name;
            public TextView tv_department_num;
            public LinearLayout to_detail;
        }
    }
}
