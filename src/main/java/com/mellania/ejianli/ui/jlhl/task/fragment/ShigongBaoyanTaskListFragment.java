package com.mellania.ejianli.ui.jlhl.task.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.AddSmForeignTaskModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表 监理 和 施工的 审核,验收 使用
 */
public class ShigongBaoyanTaskListFragment extends BaseFragment {

    private String project_cur_code_id;//分部id
    private String section_id;//单元id
    private List historyList;//标签里原有数据
    private String code_name;//科目名称
    private int pagefrom = 0;//上一个页面
    private String sm_id;// 专项id

    private EditText edit_search;
    private ListView lv;
    private List<RequetResult.Task> taskList;


    private View view;

    private int constructor_visible = -1;
    private int task_kind = 1;
    private String project_id;

    public ShigongBaoyanTaskListFragment() {
    }

    /**
     * The second argument is either the constructor_visible filter or, under the five-tab layout,
     * a task kind that bindIntent moves to task_kind. Both are kept in the arguments, so a list
     * restored after recreation shows the same tasks.
     */
    public ShigongBaoyanTaskListFragment(String project_id, int constructor_visible){
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putInt("constructor_visible", constructor_visible);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        project_id = getArguments().getString("project_id");
        constructor_visible = getArguments().getInt("constructor_visible");
        // Unlike the parent, this has no guard, so each call rebuilds the view and reloads the
        // list.
        view = createViewLoad(R.layout.activity_shigongbaoyan_task_list, 0, R.id.ll_main);

        bindIntent();
        bindViews();
        bindListener();
        getDatas();
        return view;
    }

    /**
     * 绑定意图
     */
    private void bindIntent() {
        Intent intent = activity.getIntent();
        project_cur_code_id = intent.getStringExtra("project_cur_code_id");
        section_id = intent.getStringExtra("section_id");
        historyList = (List) intent.getSerializableExtra("historyList");
        code_name = intent.getStringExtra("code_name");
        pagefrom = intent.getIntExtra("pagefrom", 0);
        sm_id = intent.getStringExtra("sm_id");
        // Under the five-tab layout the constructor argument is a task kind. It moves into
        // task_kind and constructor_visible is sent as -1, with the filtering by kind done on the
        // client in getDatas.
        if (Util.getEpcShowSpiner(context,code_name)){
            task_kind = constructor_visible;
            constructor_visible = -1;
        }
    }

    private void bindListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RequetResult.Task task = taskList.get(position);
                // pagefrom 1 means picking a task to link to sm_id after a confirm dialog.
                // Otherwise the task goes back as the result with -1, the value of
                // Activity.RESULT_OK, and the activity closes.
                if (pagefrom == 1) {
                    showTaskPw(task.name, task.project_task_id);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("project_task_id",task.project_task_id);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("task_name", task.name);
                    intent.putExtra("historyList", (Serializable) historyList);
                    intent.putExtra("manager_added", task.manager_added);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });

        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and searches. Returning false leaves the key event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    methodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //做搜索操作
                    getDatas();
                }
                return false;
            }
        });

    }

    private void showTaskPw(String task_name, final String project_task_id) {
        Util.showDialog(activity, "是否确定关联任务" + task_name + "?",
                "取消", "关联", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSmForeignTask(project_task_id);
                    }
                }
        );
    }

    private void addSmForeignTask(String task_id) {

        addXUtilThread(AddSmForeignTaskModel.add(context, sm_id, task_id, "1", new OnRequestListener<String>() {
            @Override
            public void onSuccess(String obj) {
                // On success, the returned text is only stored in the host activity's intent as
                // task_name. The list and screen stay as they are.
                activity.getIntent().putExtra("task_name", obj);
            }
            @Override
            public void onError(String msg) {
                ToastUtils.shortgmsg(context, msg);
            }

            @Override
            public void onTimeOut(String msg) {
                ToastUtils.shortgmsg(context, msg);
            }
        }));

    }

    /**
     * This is public because the parent's refresh() calls it to reload the visible tab.
     */
    public void getDatas() {
        loadStart();
        HttpUtils xUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        Map<String, String> maps = new HashMap<>();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

        String url = ConstantUtils.getCanInspectionTasks;
        // A cache expiry of 0 makes every call, including a repeated search, reach the server
        // instead of reusing a cached GET response.
        xUtils.configCurrentHttpCacheExpiry(0);

        params.addQueryStringParameter("project_id",project_id);
        params.addQueryStringParameter("project_cur_code_id",project_cur_code_id);
        params.addQueryStringParameter("section_id",section_id);

        // Blank search text leaves out the name parameter, so the full list is returned.
        if (!TextUtils.isEmpty(edit_search.getText().toString().trim())){
            params.addQueryStringParameter("name",edit_search.getText().toString().trim());
        }

        params.addQueryStringParameter("constructor_visible" ,"" + constructor_visible);

        UtilLog.e("tag",project_id + "--" + project_cur_code_id + "--" + section_id + "--" + constructor_visible);
        xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                UtilLog.e("tag",info.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the text "200". Any other code shows msg as a toast
                    // along with the no-network state.
                    if (code.equals("200")) {
                        if(pagefrom != 1)
                            setRight1ResouceId(R.drawable.add_change_task);
                        RequetResult requetResult = JsonUtils.ToGson(msg,RequetResult.class);
                        taskList = requetResult.tasks;
                        if (Util.getEpcShowSpiner(context,code_name)){
                            // This walks backward so a removal does not shift the next item past
                            // the check. It keeps tasks whose task_kind text equals this tab's
                            // kind, and the kind-1 tab also keeps tasks that parse to 0. For
                            // example, with kind 1 and tasks "1", "0", "3", it keeps "1" and "0".
                            for (int aa = taskList.size() - 1 ;aa >= 0 ;aa--) {
                                if (!String.valueOf(task_kind).equals(taskList.get(aa).task_kind)) {
                                    if (task_kind == 1 && Util.stringParseInt(taskList.get(aa).task_kind) == 0) {

                                    } else {
                                        taskList.remove(aa);
                                    }
                                }
                            }
                        }
                        // When nothing is left after filtering, the no-data state is shown and the
                        // previous adapter stays on the list.
                        if (taskList != null && taskList.size() > 0) {
                            TaskAdapter taskAdapter = new TaskAdapter(context, taskList);
                            lv.setAdapter(taskAdapter);
                        }else{
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        lv = (ListView) view.findViewById(R.id.lv_base_listview);
        edit_search = (EditText) view.findViewById(R.id.edit_search);
    }

    /**
     * Field names must match the JSON keys inside msg for JsonUtils.ToGson to fill them. task_kind
     * stays a String because the filter compares it as text.
     */
    class RequetResult implements Serializable{
        public List<Task> tasks;
        class Task implements Serializable{
            public String link_schedule_count;
            public String project_task_id;//任务id
            public String task_kind;
            public String name;//任务名称
            public int important;//是否重要任务，1：重要
            public int constructor_visible;
            public int manager_added;
        }

    }

    private class TaskAdapter extends BaseListAdapter<RequetResult.Task> {

        public TaskAdapter(Context context, List<RequetResult.Task> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_zongjian_assigned_task_left, null);

                viewHolder.tv_custom_task = (TextView) convertView.findViewById(R.id.tv_custom_task);
                viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_repeat_task = (TextView) convertView.findViewById(R.id.tv_repeat_task);
                viewHolder.tv_can_zhuaqu = (TextView) convertView.findViewById(R.id.tv_can_zhuaqu);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RequetResult.Task task = list.get(position);
            // Every visibility is reset on each bind, so state from a recycled row does not carry
            // over.
            viewHolder.tv_custom_task.setVisibility(View.GONE);
            viewHolder.tv_task_name.setText(task.name);

            viewHolder.tv_can_zhuaqu.setVisibility(View.GONE);
            if (task.important == 1) {//重要任务
                viewHolder.tv_repeat_task.setVisibility(View.VISIBLE);
                viewHolder.tv_repeat_task.setText("重要任务");
            } else {
                viewHolder.tv_repeat_task.setVisibility(View.GONE);
            }

            // link_schedule_count arrives as text, and the icon shows only when it parses above
            // zero.
            if (Util.parseInt(task.link_schedule_count) > 0) {
                viewHolder.iv_icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_icon.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_task_name;
            private TextView tv_repeat_task;
            private TextView tv_can_zhuaqu;
            private TextView tv_custom_task;
            private ImageView iv_select;
            private ImageView iv_icon;

        }
    }
}
