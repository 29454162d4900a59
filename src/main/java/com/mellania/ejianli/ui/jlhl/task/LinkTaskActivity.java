package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 关联任务
 */
public class LinkTaskActivity extends BaseActivity {
    private ListView   lv;
    private Button     bt_guanlian_task;
    /**
     * The fetched tasks. Selection is kept in each Task's isSelect flag, not in the adapter.
     */
    private List<TaskResult.Task> list;
    private MyAdapter  adapter;
    /**
     * code_attr_id and task_name come from the intent and are sent as query filters with
     * project_id.
     */
    private String     code_attr_id;
    private String     task_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.zongjian_link_task);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        code_attr_id = intent.getStringExtra("code_attr_id");
        task_name = intent.getStringExtra("task_name");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv);
        bt_guanlian_task = (Button) findViewById(R.id.bt_guanlian_task);

    }

    private void initDatas() {
        setBaseTitle("已分配的任务");

    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: tapping a row clears every other one. For example, tapping
                // position 2 of 4 leaves only index 2 selected.
                for (int i = 0; i < list.size(); i++)
                {
                    TaskResult.Task task = list.get(i);
                    if (position == i)
                    {
                        task.isSelect = true;
                    }
                    else
                    {
                        task.isSelect = false;
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void getDatas() {

        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);

        HttpUtils httpUtils = new HttpUtils();
        // Falls back to "" when no project is stored.
        String project_id = SpUtils.getInstance(context).getString("project_id", "");
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("name", task_name);
        params.addQueryStringParameter("code_attr_id", code_attr_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCanLinkTasks, params, new RequestCallBack<String>()
        {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try
                {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". msg holds the payload on success
                    // and the error text otherwise.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200"))
                    {
                        TaskResult taskResult = JsonUtils.ToGson(msg, TaskResult.class);
                        list = taskResult.tasks;
                        // A null or empty task list shows the no-data state. The "确定" button text
                        // is set only when tasks exist.
                        if (list != null && list.size() > 0)
                        {
                            setRight1Text("确定");
                            // Wraps the same list instance the click listener mutates, so isSelect
                            // changes appear after notifyDataSetChanged.
                            adapter = new MyAdapter(context, list);
                            lv.setAdapter(adapter);
                        }
                        else
                        {
                            loadNoData();
                        }

                    }
                    else
                    {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                    }

                } catch (Exception e)
                {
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

    class MyAdapter extends BaseListAdapter<TaskResult.Task> {

        public MyAdapter(Context context, List<TaskResult.Task> list) {
            super(context, list);

        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A row layout is inflated only when there is no recycled view. Recycled rows reuse
            // the holder stored in the tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_zongjian_link_task, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();

            }
            TaskResult.Task task = list.get(position);
            holder.tv.setText(task.name);
            convertView.setSelected(task.isSelect);
            return convertView;
        }

        class ViewHolder {

            TextView tv;
        }

    }

    /**
     * Gson target for the msg payload. tasks may be absent, hence the null check on it.
     */
    class TaskResult implements Serializable {

        class Task implements Serializable {
            public String          project_task_id;
            public String          name;
            public int             important;
            public List<User>      users;
            public int             is_finish;
            public String          code_name;
            public String          real_finish_time;
            public String          expected_end_time;
            /**
             * Client-side selection flag, changed only by the row click listener.
             */
            public boolean         isSelect = false;

            class User implements Serializable {
                public String user_id;
                public int    type;
                public String user_pic;
                public String name;
                public String user_task_id;
            }
        }

        public List<Task> tasks;
    }

}
