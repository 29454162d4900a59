package com.mellania.ejianli.ui.finalacceptance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CompletionAcceptanceInfo;
import com.mellania.ejianli.bean.CompletionTaskDetailInfo;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Description: 选择执行人
 */
public class ExecutorListActivity extends BaseActivity {
    private ListView lv_assist_people;
    private int com_acceptance_task_id,is_copy,com_acceptance_task_user_id;
    public List<CompletionTaskDetailInfo.Msg.MobileMimes> mimes = new ArrayList<>();
    private List<CompletionAcceptanceInfo.MsgEntity.TaskUserLists> taskUserLists = new ArrayList<>();
    private CompletionAcceptanceInfo completionAcceptanceInfo;
    private AssistAdapter assistAdapter;
    private String status,project_group_id;
    private int TO_COPY = 0;
    private List<Integer> oldCopyFileIds = new ArrayList<>();//由启动页面传入的文件id集合
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_assist_people_photos);
        setBaseTitle("选择辅助人");

        lv_assist_people = (ListView) findViewById(R.id.lv_assist_people);
        fetchIntent();
        // fetchIntent must run before this, because the request URL uses com_acceptance_task_id,
        // which stays 0 until the intent is read.
        getData();
        lv_assist_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only assistants with status 3 (completed) can be opened for copying; any other
                // status shows a toast. Position indexes taskUserLists, the adapter's backing
                // list.
                if( taskUserLists.get(position).status == 3){
                    com_acceptance_task_user_id =taskUserLists.get(position).com_acceptance_task_user_id;
                    Intent intent = new Intent(context,TaskUserDetailsActivity.class);
                    intent.putExtra("status",status);
                    intent.putExtra("com_acceptance_task_user_id",com_acceptance_task_user_id);
                    // The detail screen is always opened in copy mode (1), whatever is_copy this
                    // activity itself received.
                    intent.putExtra("is_copy",1);
                    // The file ids received from the launching screen are passed on unchanged.
                    intent.putExtra("oldCopyFileIds", (Serializable) oldCopyFileIds);
                    startActivityForResult(intent,TO_COPY);
                }else{
                    ToastUtils.shortgmsg(context,"协助人未完成任务，无法拷贝");

                }
            }
        });

    }

    //获取辅助人列表
    public void getData(){
        // The task id is appended as a path segment, e.g. id 15 gives
        // "<getComAccTaskUsersLists>/15".
        String url = ConstantUtils.getComAccTaskUsersLists +"/"+com_acceptance_task_id ;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token",null));
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    Log.e("tag", responseInfo.result.toString());
                    // errcode is compared as a string. Any other code, or a null or empty user
                    // list, shows the no-data state instead of the list.
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo =new CompletionAcceptanceInfo();
                        completionAcceptanceInfo = JsonUtils.ToGson(responseInfo.result,CompletionAcceptanceInfo.class);
                        if(completionAcceptanceInfo.getMsg().getTaskUserLists()!=null
                                &&completionAcceptanceInfo.getMsg().getTaskUserLists().size()>0){
                            loadSuccess();
                            // Rows are appended to the existing list, and the adapter is only
                            // created once data has arrived.
                            taskUserLists.addAll(completionAcceptanceInfo.getMsg().getTaskUserLists());
                            assistAdapter = new AssistAdapter();
                            lv_assist_people.setAdapter(assistAdapter);

                        }else{
                            loadNoData();
                        }

                    }else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen relays the result. On RESULT_OK for TO_COPY, the four extras from the detail
        // screen are copied into this activity's own result and it finishes, so the original
        // caller gets the copy selection directly. Any other result leaves this screen open.
        if(requestCode == TO_COPY && resultCode == RESULT_OK){
            List copyFileList = (List) data.getSerializableExtra("copyFileList");
            List selectShipinList  =(List) data.getSerializableExtra("selectShipinList");
            List newCopyNoFileIds  =(List) data.getSerializableExtra("newCopyNoFileIds");
            String resultCopy  = data.getStringExtra("result_copy");
            Intent intent = new Intent();
            intent.putExtra("copyFileList", (Serializable) copyFileList);
            intent.putExtra("selectShipinList",(Serializable)selectShipinList);
            intent.putExtra("result_copy",resultCopy);
            intent.putExtra("newCopyNoFileIds", (Serializable) newCopyNoFileIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class AssistAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return taskUserLists.size();
        }

        @Override
        public Object getItem(int position) {
            return taskUserLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_assist_people, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_is_completed = (TextView) convertView.findViewById(R.id.tv_is_completed);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(taskUserLists.get(position).getUser_name());
            // Status is mapped to a label: 3 is completed, 2 is in progress, 1 is pending. Other
            // values set no text.
            if(taskUserLists.get(position).status == 3){
                holder.tv_is_completed.setText("已完成");
            }else if(taskUserLists.get(position).status == 2){
                holder.tv_is_completed.setText("执行中");
            }else if(taskUserLists.get(position).status == 1){
                holder.tv_is_completed.setText("待执行");
            }
            return convertView;
        }
    }
    private void fetchIntent(){
        Intent intent =getIntent();
        status = intent.getStringExtra("status");
        // Both values default to 0 when the extras are absent.
        is_copy = intent.getIntExtra("is_copy",0);
        com_acceptance_task_id = intent.getIntExtra("com_acceptance_task_id",0);
        oldCopyFileIds  =(List<Integer>) intent.getSerializableExtra("oldCopyFileIds");
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_is_completed;
    }
}
