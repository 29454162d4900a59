package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.updatehistorydata.HistoryDataWebViewActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReportSingActivty;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.RectificationFeedBackBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * Description:整改回复
 */

public class RectificationFeedBackActivity extends BaseActivity {

    private ImageView iv_back;
    private ListView list_view;
    private String mSafetyAcceptanceId;
    private RectificationFeedBackBean mRectificationFeedBackBean;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the top bar and the list so the base class can switch between loading, no-data
        // and no-network states.
        setViewLoad(R.layout.activity_rectification_feed_back, R.id.rl_top, R.id.list_view);
        // fetchIntent may call finish(), but onCreate still goes on to bind views and request
        // data. In that case mSafetyAcceptanceId is null.
        fetchIntent();
        bindViews();
        setListener();

        getDatas();
    }

    private void getDatas() {
        // The loading state is shown before the request. Every outcome except a JSON parse error
        // replaces it.
        loadStart();
        String token=SpUtils.getInstance(getApplicationContext()).get("token",null);
        String getSafetAccRecReport= ConstantUtils.getSafetAccRecReport;
        HttpUtils utils =new HttpUtils();
        RequestParams params=new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("safety_acceptance_id",mSafetyAcceptanceId);
        utils.send(HttpRequest.HttpMethod.GET, getSafetAccRecReport, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("datacontent",msg.toString());
                loadNonet();
                Toast.makeText(RectificationFeedBackActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("getBLConBYTaskLists", responseInfo.result);
                    // errcode must be a numeric string. For 200, msg holds the payload JSON;
                    // otherwise msg is the text shown in the toast.
                    if (Integer.parseInt(errcode) == 200) {
                      //解析数据

                        mRectificationFeedBackBean= JsonUtils.ToGson(msg,RectificationFeedBackBean.class);
                        // A null or empty reportList shows the no-data state. The adapter is only
                        // set when there is at least one report.
                        if(mRectificationFeedBackBean.reportList!=null &&mRectificationFeedBackBean.reportList.size()>0){
                            adapter=new MyAdapter(RectificationFeedBackActivity.this,mRectificationFeedBackBean.reportList);
                            list_view.setAdapter(adapter);
                            loadSuccess();
                        }else {
                            loadNoData();
                        }



                    } else {
                        loadNonet();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RectificationFeedBackActivity.this.finish();
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing is by Util.getFileType(mime). Type 7 opens the mime value as a URL in
                // the web view, type 5 opens it in ReportSingActivty with signing disabled, and
                // other types do nothing. Clicks only arrive after the adapter is set, so
                // reportList is non-null here.
                if (Util.getFileType(mRectificationFeedBackBean.reportList.get(position).mime) == 7) {
                    Intent intent = new Intent(context, HistoryDataWebViewActivity.class);
                    intent.putExtra("url", mRectificationFeedBackBean.reportList.get(position).mime);
                    intent.putExtra("title", "网页浏览");
                    intent.putExtra("type", "-1");
                    intent.putExtra("print", 1);
                    startActivity(intent);
                } else if (Util.getFileType(mRectificationFeedBackBean.reportList.get(position).mime)== 5) {
                    Intent intent11 = new Intent(context, ReportSingActivty.class);
                    intent11.putExtra("url_path", mRectificationFeedBackBean.reportList.get(position).mime);
                    intent11.putExtra("pdf_name", mRectificationFeedBackBean.reportList.get(position).name);
                    intent11.putExtra("isCanSign", false);
                    intent11.putExtra("taskType", 1);
                    context.startActivity(intent11);
                }
            }
        });
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        list_view = (ListView) findViewById(R.id.list_view);
    }

    private void fetchIntent() {
        Bundle bundle = getIntent().getExtras();
        // With no extras there is no acceptance id to query, so the screen closes.
        if (bundle == null) {
            finish();
            return;
        }
        mSafetyAcceptanceId = bundle.getString("safety_acceptance_id");
    }


    class MyAdapter extends BaseListAdapter<RectificationFeedBackBean.ReportLitBean> {

        public MyAdapter(Context context, List<RectificationFeedBackBean.ReportLitBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the tag instead of looking up the views
            // again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_data, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                viewHolder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                viewHolder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final RectificationFeedBackBean.ReportLitBean item = list.get(position);
            // Row numbers are zero-padded to three digits: position 0 shows "001", 9 shows "010",
            // and 99 onward shows the plain number, such as "100".
            if (position < 9) {
                viewHolder.tv_position.setText("00" + (position + 1));
            } else if (position < 99) {
                viewHolder.tv_position.setText("0" + (position + 1));
            } else {
                viewHolder.tv_position.setText("" + (position + 1));
            }

            // Every row gets the same HTML icon, whatever the file type.
            viewHolder.iv_type.setBackgroundResource(R.drawable.history_html);
            viewHolder.tv_num.setText("文件编号：" + item.code);
            viewHolder.tv_name.setText("文件名：" + item.name );
            viewHolder.tv_code_name.setText("整改单位：" + item.unit_name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_code_name;
            TextView tv_time;
            TextView tv_user_name;
            TextView tv_name;
            TextView tv_num;

            TextView tv_position;
            ImageView iv_type;

        }
    }

}
