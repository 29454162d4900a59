package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.FloorListInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPreTasksActivity extends BaseActivity {


    private List<FloorListInfo.PreTasksEntity> preTasks = new ArrayList<>();//list集合用来存放预加载任务数据

    private Intent intent;//用来接收intent的数据

    private String applied_to;//适用类型

    private String level;//层级

    private String pid;//父id

    private String project_group_id;//工程组id


    private String name;//名称


    private String token;

    private String house_delivery_room_id;

    private ListView lv_pre_task;//预加载listview

    private LinearLayout ll_pre_task;//多余的视图

    private PreTaskAdapter preTaskAdapter;// 预加载任务的适配器


    private String houseAuthorization;     //有无添加额外任务的权限(0:没有权限,1:有权限)

    private int PreTask_RESULT_CODE = 107;//预加载任务回传值

    private int PreTask_REQUEST_CODE = 7;//预加载任务请求值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_select_pre_tasks);
        //获取传值过来的intent
        intent = getIntent();
        //获取intent传值过来的值
        fetcheIntent();

        // 绑定控件
        bindViews();

        bindListener();

        //初始化信息
        initData();
    }

    /**
     * The list is loaded here rather than in onCreate, so it is refreshed each time the screen
     * returns, for example after adding an extra task. It is cleared first because onSuccess
     * appends with addAll; without the clear, every resume would duplicate the rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        preTasks.clear();
        preTaskAdapter.notifyDataSetChanged();
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getHouseDeliveryPreTasks;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("applied_to", applied_to);

        // A missing level is requested as level 1. pid is sent only below the first level (level >
        // 1), matching the child levels opened from onItemClick.
        if (level != null) {
            params.addQueryStringParameter("level", level);
            if(Integer.parseInt(level)>1){
                params.addQueryStringParameter("pid", pid);
            }
        } else {
            params.addQueryStringParameter("level", "1");
        }
        SpUtils sp= SpUtils.getInstance(getApplicationContext());
        // This overwrites the project_group_id read from the intent with the stored
        // "assist_project_id". The stored value is the one sent here and handed on to child levels
        // and to AddExtraTaskActivity.
        project_group_id=sp.getString("assist_project_id",null);
        params.addQueryStringParameter("project_group_id", project_group_id);

        // applied_to must not be null, because equals is called on it. The room id is sent only
        // when applied_to is "3".
        if(applied_to.equals("3")){
            params.addQueryStringParameter("house_delivery_room_id", house_delivery_room_id);
        }


        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Log.i("Select_DeliveryPreTasksF", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Select_DeliveryPreTasksS", responseInfo.result.toString());
                try {

                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {

                        // The payload under "msg" is itself parsed as FloorListInfo. A non-200
                        // errcode is shown as the empty state, not as a network error.
                        FloorListInfo floorListInfo = JsonUtils.ToGson(msg, FloorListInfo.class);
                        if (floorListInfo.getPreTasks() != null && floorListInfo.getPreTasks().size() > 0) {

                            preTasks.addAll(floorListInfo.getPreTasks());

                            preTaskAdapter.notifyDataSetChanged();
                            loadSuccess();
                        } else {
                            // No tasks shows the empty state; the list was already cleared in
                            // onResume.
                            loadNoData();
                        }

                    } else {
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 初始化相关数据
     */
    private void initData() {
        // 设置名称
        if (name == null) {
            setBaseTitle("预加载任务");
        } else {
            setBaseTitle(name);
        }
        // The add button appears only when isManager is exactly "1"; null or any other value hides
        // it.
        if (houseAuthorization != null) {
            if (houseAuthorization.equals("1")) {
                setRight1ResouceId(R.drawable.addtitlebar);
            }
        }


    }


    /**
     * 绑定监听
     */
    private void bindListener() {


        lv_pre_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose is_task is "0" is a node, not a selectable task. Tapping it opens
                // another instance of this screen one level deeper for that row.
                if (preTasks.get(position).getIs_task().equals("0")) { //不是任务

                    Intent intent = new Intent(SelectPreTasksActivity.this, SelectPreTasksActivity.class);
                    intent.putExtra("applied_to", applied_to);
                    // 未传层级时按第一层处理
                    intent.putExtra("level", "" + ((level == null ? 1 : Integer.parseInt(level)) + 1));
                    intent.putExtra("pid", preTasks.get(position).getPid());
                    intent.putExtra("project_group_id", project_group_id);
                    if (applied_to.equals("3")) {
                        intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                    }
                    intent.putExtra("name", preTasks.get(position).getName());
                    intent.putExtra("isManager", houseAuthorization);
                    startActivityForResult(intent, PreTask_REQUEST_CODE);

                } else {  //是任务
                    String task_preTask_id = preTasks.get(position).getHouse_delivery_pred_task_id();
                    String task_extraTask_id = preTasks.get(position).getHouse_delivery_extra_task_id();
                    String preTask_name = preTasks.get(position).getName();
                    // Both ids are checked independently. If a row carries both, the second block
                    // adds its extra to the same intent and sets the result again. If neither id
                    // is set, the tap does nothing.
                    if (task_preTask_id != null && !task_preTask_id.equals("")) {
                        // The result reuses the launching intent, so the caller also gets back
                        // every extra it originally sent.
                        Intent intent = getIntent();
                        intent.putExtra("task_preTask_id", task_preTask_id);
                        intent.putExtra("preTask_name", preTask_name);
                        Log.i("Select_preTask_id", task_preTask_id + "=======" + preTask_name);
                        setResult(PreTask_RESULT_CODE, intent);
                        finish();
                    }

                    if (task_extraTask_id != null && !task_extraTask_id.equals("")) {
                        Intent intent = getIntent();
                        intent.putExtra("task_extraTask_id", task_extraTask_id);
                        intent.putExtra("preTask_name", preTask_name);
                        Log.i("extraTask_id", task_extraTask_id + "=======" + preTask_name);
                        setResult(PreTask_RESULT_CODE, intent);
                        finish();
                    }


                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relays a selection made in a deeper level up to this level's caller. Each nested
        // instance finishes with the same code, so a pick at any depth returns through every level
        // to the screen that opened the first one. Other result codes, such as a plain back press,
        // are ignored and leave this level open.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PreTask_REQUEST_CODE && resultCode == PreTask_RESULT_CODE) {
            String task_preTask_id = data.getStringExtra("task_preTask_id");
            String task_extraTask_id = data.getStringExtra("task_extraTask_id");
            String preTask_name = data.getStringExtra("preTask_name");
            String project_id = data.getStringExtra("project_group_id");
            String delivery_room_id = data.getStringExtra("house_delivery_room_id");
            Log.i("Sele_activyty_rr", task_preTask_id + "==" + task_extraTask_id + "==" + preTask_name + level);
            if (task_preTask_id != null || task_extraTask_id != null) {
                Intent intent = getIntent();
                intent.putExtra("task_preTask_id", task_preTask_id);
                intent.putExtra("task_extraTask_id", task_extraTask_id);
                intent.putExtra("preTask_name", preTask_name);
                intent.putExtra("project_group_id", project_id);
                intent.putExtra("house_delivery_room_id", delivery_room_id);
                setResult(PreTask_RESULT_CODE, intent);
                finish();
            }

        }
    }


    /**
     * 绑定intent传值过来的数据
     */
    private void fetcheIntent() {

        applied_to = intent.getStringExtra("applied_to");
        level = intent.getStringExtra("level");
        pid = intent.getStringExtra("pid");
        project_group_id = intent.getStringExtra("project_group_id");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        name = intent.getStringExtra("name");
        houseAuthorization = intent.getStringExtra("isManager");
        token = SpUtils.getInstance(context).get("token", null);


    }


    /**
     * 绑定控件
     */
    private void bindViews() {
        lv_pre_task = (ListView) findViewById(R.id.lv_pre_task);
        ll_pre_task = (LinearLayout) findViewById(R.id.ll_pre_task);
        // 设置适配器
        preTaskAdapter = new PreTaskAdapter();
        lv_pre_task.setAdapter(preTaskAdapter);
    }

    /**
     * 添加额外任务按钮(右上角按钮)
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //跳转到添加额外任务界面
        Intent intent = new Intent(this, AddExtraTaskActivity.class);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("applied_to", applied_to);
        if (house_delivery_room_id!=null) {
            intent.putExtra("house_delivery_room_id", house_delivery_room_id);
        }
        // parentNode is sent only below the first level. level may be passed on as null.
        if(level != null && Integer.parseInt(level)>1){
            intent.putExtra("parentNode", pid);
        }
        intent.putExtra("level", level);
        startActivity(intent);
    }

    static class ViewHolder {
        public TextView tv_name_pre_task;
        public ImageView iv_istask_pre_task;
        public TextView tv_status_pre_task;
        public ImageView iv_type;// 节点图标
        public ImageView iv_exe;// 是否执行图标
    }

    /**
     * 预加载任务的适配器
     */
    class PreTaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return preTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return preTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled, so every view property that differs between nodes and tasks is set
         * again on each bind. Otherwise a reused row would keep the previous item's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            ViewHolder viewHolder;
            //复用列表项视图
            if (convertView == null) {
                viewHolder = new ViewHolder();
                v = View.inflate(context, R.layout.item_pre_task, null);
                viewHolder.tv_name_pre_task = (TextView) v.findViewById(R.id.tv_name_pre_task);

                viewHolder.tv_status_pre_task = (TextView) v.findViewById(R.id.tv_status_pre_task);

                viewHolder.iv_istask_pre_task = (ImageView) v.findViewById(R.id.iv_istask_pre_task);

                viewHolder.iv_type = (ImageView) v.findViewById(R.id.iv_type);

                viewHolder.iv_exe = (ImageView) v.findViewById(R.id.iv_exe);
                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }

            viewHolder.tv_name_pre_task.setText(preTasks.get(position).getName());
            String is_task = preTasks.get(position).getIs_task();
            String is_extra = preTasks.get(position).getIs_extra();
            String task_status = preTasks.get(position).getTask_status();

            // is_task must not be null here. is_extra is read only for tasks.
            if (is_task.equals("0")) {  //不是任务

                viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);
                viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                showIcon(1, is_task, viewHolder);

            } else if (is_task.equals("1")) {  //是任务
                viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);
                viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);

                // The status code maps to a label and a colour group. 0 is group 1, 1 to 4 are
                // group 2, and 5 is group 3. A non-numeric status throws NumberFormatException.
                if (task_status != null) {
                    switch (Integer.parseInt(task_status)) {
                        case 0:
                            viewHolder.tv_status_pre_task.setText("未分配");
                            showIcon(1, is_task, viewHolder);
                            break;
                        case 1:
                            viewHolder.tv_status_pre_task.setText("未开始");
                            showIcon(2, is_task, viewHolder);
                            break;

                        case 2:
                            viewHolder.tv_status_pre_task.setText("进行中");
                            showIcon(2, is_task, viewHolder);
                            break;

                        case 3:
                            viewHolder.tv_status_pre_task.setText("待确认");
                            showIcon(2, is_task, viewHolder);
                            break;

                        case 4:
                            viewHolder.tv_status_pre_task.setText("已驳回");
                            showIcon(2, is_task, viewHolder);
                            break;

                        case 5:
                            viewHolder.tv_status_pre_task.setText("已确认");
                            showIcon(3, is_task, viewHolder);
                            break;

                        default:
                            break;
                    }

                }

                // The extra-task icon is shown only for tasks that are not self-built (is_extra
                // "0").
                if (is_extra.equals("0")) {  //不是自建任务

                    viewHolder.iv_exe.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.icon_mine_exe)
                            .into(viewHolder.iv_exe);

                } else if (is_extra.equals("1")) { //是自建任务

                    viewHolder.iv_exe.setVisibility(View.GONE);

                }

            }
            return v;
        }

        /**
         * 设置任务节点图标
         *
         * @param type            1未分配 2未开始、进行中、待确认、已驳回 3已确认
         * @param is_task         是否是任务0不是1是
         * @param viewHolder      列表项视图
         */
        private void showIcon(int type, String is_task, ViewHolder viewHolder) {
            switch (type) {
                case 1://未分配
                    viewHolder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    viewHolder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    if ("0".equals(is_task)) {
                        viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_no_start)
                                .into(viewHolder.iv_type);

                    } else {
                        viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_no_start)
                                .into(viewHolder.iv_type);

                    }
                    break;
                case 2://未开始、进行中、待确认、已驳回
                    viewHolder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    viewHolder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    if ("0".equals(is_task)) {
                        viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_doing)
                                .into(viewHolder.iv_type);

                    } else {
                        viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_dong)
                                .into(viewHolder.iv_type);

                    }
                    break;
                case 3://已确认
                    viewHolder.tv_status_pre_task.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    viewHolder.tv_name_pre_task.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    if ("0".equals(is_task)) {
                        viewHolder.tv_status_pre_task.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_end)
                                .into(viewHolder.iv_type);

                    } else {
                        viewHolder.tv_status_pre_task.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_end)
                                .into(viewHolder.iv_type);

                    }
                    break;
                default:
                    break;
            }
        }


    }


}
