package com.mellania.ejianli.ui.designchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.BqqMainChildTaskResult;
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
 * Lists the sub-tasks of one main task and opens the detail screen for the chosen executor.
 */
public class BqqMainChildTaskListActivity extends BaseActivity {
    private ListView lv;
    private String bqq_main_task_id;
    private String userId ;
    private MyAdapter adapter;
    private List<BqqMainChildTaskResult.User> list;
    /**
     * This request code only has to match the check in onActivityResult.
     */
    private int TO_DETAILS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // fetchIntent must run before getDatas, because the request URL is built from
        // bqq_main_task_id. bindViews must run before bindListeners so lv exists when its listener
        // is attached.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
    }

    private void initDatas() {
        setBaseTitle("子任务");
        userId = SpUtils.getInstance(context).getString("user_id", "");

    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BqqMainChildTaskResult.User user = list.get(position);
                Intent intent = new Intent(context,
                        MainTaskExceptTaskDetailActivity.class);
                // The detail screen is keyed by the executor's bqq_main_task_user_id, not by the
                // main task id.
                intent.putExtra("bqq_main_task_user_id", user.bqq_main_task_user_id);
                startActivityForResult(intent, TO_DETAILS);
            }
        });
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);

    }

    private void getDatas() {
        final String token = SpUtils.getInstance(this).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.bqqMainTaskUsers +"/"+bqq_main_task_id, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        Toast.makeText(context,
                                "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject obj = new JSONObject(info.result);
                            String errcode = obj.getString("errcode");
                            String msg = obj.getString("msg");

                            UtilLog.e("tag", info.result);

                            if (Integer.parseInt(errcode) == 200) {
                                String json = info.result;
                                loadSuccess();
                                // The sub-task list is read from the JSON carried in the "msg"
                                // field.
                                BqqMainChildTaskResult baseResult = JsonUtils.ToGson(msg,
                                        BqqMainChildTaskResult.class);
                                list = baseResult.mtUsers;
                                // A null or empty list shows the no-data state instead of
                                // installing an adapter.
                                if(list!=null&&list.size()>0){
                                    adapter = new MyAdapter(context, list);
                                    lv.setAdapter(adapter);
                                }else{
                                    loadNoData();
                                }


                            } else {
                                // A non-200 errcode uses the same error state as a network
                                // failure, so the reload action can retry it.
                                loadNonet();
                                Toast.makeText(context,
                                        msg, Toast.LENGTH_SHORT).show();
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

    /**
     * Each row shows the task name, the executor, and the expected finish time formatted as a
     * date.
     */
    class MyAdapter extends BaseListAdapter<BqqMainChildTaskResult.User> {

        public MyAdapter(Context context, List<BqqMainChildTaskResult.User> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bqq_main_child_task, null);

                viewHolder = new ViewHolder();

                viewHolder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                viewHolder.tv_excuter_name = (TextView) convertView
                        .findViewById(R.id.tv_excuter_name);
                viewHolder.tv_ecpect_finish_time = (TextView) convertView
                        .findViewById(R.id.tv_ecpect_finish_time);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BqqMainChildTaskResult.User bean = list.get(position);
            viewHolder.tv_title.setText(bean.task_name);
            viewHolder.tv_excuter_name.setText(bean.executor_name);
            viewHolder.tv_ecpect_finish_time.setText(TimeTools
                    .parseTimeYmd(bean.except_time));

            return convertView;
        }

        class ViewHolder {
            TextView tv_title,tv_excuter_name,tv_ecpect_finish_time;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen reports RESULT_OK, so backing out does not cost a
        // request.
        if (requestCode == TO_DETAILS && resultCode == RESULT_OK) {
            getDatas();
        }

    }

}
