package com.mellania.ejianli.ui.designchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BqqRejectDeclareResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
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
 * 施工单位被驳回的费用申请列表
 */
public class BqqBuilderUnitConstructCostRejectListActivity extends BaseActivity {

    private ListView lv;

    private String bqq_task_id;
    private String applicant_unit_id;
    private List<BqqRejectDeclareResult.Declare> list;
    private String bqq_task_name;
    private String bqq_main_task_id;

    /**
     * Lists rejected cost applications for one task. Tapping a row reopens the declare screen with
     * that application. fetchIntent runs before getDatas because the request URL uses bqq_task_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();

        initDatas();
        getDatas();
    }

    /**
     * applicant_unit_id, bqq_task_name and bqq_main_task_id are not used here. They are only
     * forwarded to the declare screen.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        applicant_unit_id = intent.getStringExtra("applicant_unit_id");
        bqq_task_name = intent.getStringExtra("bqq_task_name");
        bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
    }


    private void initDatas() {
        setBaseTitle("费用申请驳回列表");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come only from the adapter built on this list, so position indexes it
                // directly.
                BqqRejectDeclareResult.Declare declare = list.get(position);
                Intent intent = new Intent(context, BqqBuilderUnitConstructCostDeclareActivity.class);
                // isDeclared true, together with the rejected Declare itself, sends the declare
                // screen the earlier application.
                intent.putExtra("isDeclared", true);
                // This passes the row's own task id, not this screen's bqq_task_id.
                intent.putExtra("bqq_task_id", declare.bqq_task_id);
                // Declare travels in the intent, so it must stay Serializable or Parcelable for
                // this call to compile.
                intent.putExtra("rejectDeclare", declare);
                intent.putExtra("applicant_unit_id", applicant_unit_id);
                intent.putExtra("bqq_task_name", bqq_task_name);
                intent.putExtra("bqq_main_task_id", bqq_main_task_id);
                // This is started without a request code, so closing the declare screen does not
                // reload this list. Only onReloadClick does.
                startActivity(intent);
            }
        });
    }


    private void getDatas() {
        String token = SpUtils.getInstance(this).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The task id is appended as a path segment, so a missing extra produces ".../null".
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBqqRejectedApplys + "/" + bqq_task_id, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        loadNonet();
                        Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject obb = new JSONObject(responseInfo.result);
                            String errcode = obb.getString("errcode");
                            String result = obb.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // On errcode 200, msg holds the payload JSON. Otherwise it holds the
                            // error text that is shown.
                            if (Integer.parseInt(errcode) == 200) {
                                loadSuccess();
                                BqqRejectDeclareResult bqqRejectDeclareResult = JsonUtils.ToGson(result, BqqRejectDeclareResult.class);
                                list = bqqRejectDeclareResult.applys;
                                // A null or empty applys list shows the no-data state.
                                if (list != null && list.size() > 0) {
                                    MyAdapter adapter = new MyAdapter(context, list);
                                    lv.setAdapter(adapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                Toast.makeText(context, result, 2000).show();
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
        getDatas();
    }


    class MyAdapter extends BaseListAdapter<BqqRejectDeclareResult.Declare> {
        public MyAdapter(Context context, List<BqqRejectDeclareResult.Declare> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bqq_reject_declare, null);
                holder = new ViewHolder();
                holder.ll_reject_record = (LinearLayout) convertView.findViewById(R.id.ll_reject_record);
                holder.tv_declare_time = (TextView) convertView.findViewById(R.id.tv_declare_time);
                holder.tv_declare_cost = (TextView) convertView.findViewById(R.id.tv_declare_cost);
                holder.et_reject_reason = (EditText) convertView.findViewById(R.id.et_reject_reason);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every recycled row has all three fields reset here, so no text from a previous row
            // remains.
            BqqRejectDeclareResult.Declare declare = list.get(position);
            holder.tv_declare_time.setText(TimeTools.parseTimeYmd(declare.apply_time));
            holder.tv_declare_cost.setText(declare.apply_money+" 元");
            // The reject reason is displayed in an EditText, prefixed with the label "驳回原因:".
            holder.et_reject_reason.setText("驳回原因:"+declare.result);
            return convertView;
        }

        class ViewHolder {
            private LinearLayout ll_reject_record;
            private TextView tv_declare_time;
            private TextView tv_declare_cost;
            private EditText et_reject_reason;
        }
    }

}
