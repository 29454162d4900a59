package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDependencyActivity extends BaseActivity {

    private ListView lv_schedule_node;
    private String file_id;
    private LvAdapter lvAdapter;
    private List<GetSmFile.File> rootList = new ArrayList<>();
    private List<GetSmFile.File> displayList = new ArrayList<>();
    private List<GetSmFile.File> saveList = new ArrayList<>();
    private String token;
    private LinearLayout ll_content;
    private String pager_type;
    private List<GetSmFile.File> changeList = new ArrayList<>();
    private String sm_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_dependency);
        setBaseTitle("添加节点");
        fetchIntent();
        bindViews();
        initData();
        getDatas();
    }

    private void getDatas() {
        String url = ConstantUtils.getSmFile;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("file_id", file_id);
        loadStart();
        // The request needs token and file_id, so fetchIntent must run before this.
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("getSmFile", info.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(info.result);
                    // errcode arrives as a string and success is the exact text "200". msg holds
                    // the JSON payload, not a message.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        GetSmFile file = JsonUtils.ToGson(msg, GetSmFile.class);
                        if (file.file != null && file.file.size() > 0) {
                            // The three lists are cleared first because parseData and addNote only
                            // append. A second load would otherwise duplicate rows.
                            saveList.clear();
                            displayList.clear();
                            rootList.clear();
                            parseData(file.file);
                            lvAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // Any errcode other than "200" shows the no-network state, whatever the
                        // server sent.
                        loadNonet();
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged. loadSuccess has already run, so the screen
                    // leaves the loading state with no rows.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    /**
     * Builds the tree from the flat list by comparing every pair (i, j) with j > i, so a parent
     * can appear before or after its child. A child is added to its parent's file list and gets
     * parentFile set.
     */
    private void parseData(List<GetSmFile.File> file) {

        //创建file集合
        for (int i = 0; i < file.size(); i++) {
            file.get(i).file = new ArrayList<GetSmFile.File>();
        }
        /*=====添加成员======*/
        for (int i = 0; i < file.size(); i++) {
            // Every node starts expanded, so filterVisibleNode keeps every linked child on first
            // load.
            file.get(i).isExpand = true;
            // Temporary 1-based index; filterVisibleNode later overwrites it with the row's place
            // in displayList.
            file.get(i).position = i + 1;

            for (int j = i + 1; j < file.size(); j++) {
                /*======如果前面的对象是后面的父节点========*/
                if (file.get(j) != null && file.get(j).parent_seq != null && file.get(i).sm_id.equals(file.get(j).parent_seq))
                {
                    file.get(i).file.add(file.get(j));
                    file.get(j).parentFile = file.get(i);

                    // The child takes the parent's top_sm_id as it stands at the moment of
                    // linking, or the parent's own sm_id if that is still null.
                    if (file.get(i).top_sm_id != null)
                    {
                        file.get(j).top_sm_id = file.get(i).top_sm_id;
                    }else
                    {
                        file.get(j).top_sm_id = file.get(i).sm_id;
                    }
                }
                /*======如果后面的对象是前面的父节点========*/
                else if (file.get(i) != null && file.get(i).parent_seq != null && file.get(j).sm_id.equals(file.get(i).parent_seq))
                {
                    file.get(j).file.add(file.get(i));
                    file.get(i).parentFile = file.get(j);

                    if(file.get(j).top_sm_id != null)
                    {
                        file.get(i).top_sm_id = file.get(j).top_sm_id;
                    }else
                    {
                        file.get(i).top_sm_id = file.get(j).sm_id;
                    }
                }
            }
        }
        /**======保存根节点======*/
        for (int i = 0; i < file.size(); i++)
        {
            // A node counts as a root when parent_seq is null or the string "0"; only these start
            // the walk in addNote.
            if (file.get(i).parent_seq == null || (file.get(i).parent_seq != null && file.get(i).parent_seq.equals("0")))
            {
                rootList.add(file.get(i));
            }
        }
        //===递归加入保存的list集合===
        for (GetSmFile.File root : rootList)
        {
            // Roots are walked in list order, each followed by its subtree, so saveList ends up in
            // depth-first pre-order.
            addNote(root, 1);
        }
        //====过滤不显示的节点====
        displayList = filterVisibleNode(saveList);
        // A fresh adapter replaces the one made in bindViews and is set on the list view here.
        lvAdapter = new LvAdapter();
        lv_schedule_node.setAdapter(lvAdapter);
    }

    /**
     * Keeps a node when its parent_seq is "0" or when it has a parentFile that is expanded. A node
     * whose parent_seq is null and that has no parentFile is not kept. Each kept node's position
     * is reset to its 1-based row. For example, the third kept node gets position 3.
     */
    private List<GetSmFile.File> filterVisibleNode(List<GetSmFile.File> lists) {
        List<GetSmFile.File> result = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            if ((lists.get(i).parent_seq != null && lists.get(i).parent_seq.equals("0")) || (lists.get(i).parentFile != null && lists.get(i).parentFile.isExpand)) {
                result.add(lists.get(i));
                result.get(result.size() - 1).position = result.size();
            }
        }
        return result;
    }

    /**
     * Appends root and then, recursively, each child in file order. Children are always added
     * after their parent.
     */
    private void addNote(GetSmFile.File root, int n)
    {
        saveList.add(root);
        if (root.file != null && root.file.size() > 0) {
            for (int i = 0; i < root.file.size(); i++) {
                addNote(root.file.get(i), n + 1);
            }
        }
    }

    private void initData()
    {
        setRight1Text("保存");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Counts the selected entries whose dependency type and days were set.
        int count = 0;
        for (int i = 0; i < changeList.size(); i++) {
            if (changeList.get(i).local_before_node != null) {
                count++;
            }
        }
        // An empty changeList also lands here and shows the prompt to choose a dependency node.
        if (count == 0) {
            ToastUtils.shortgmsg(context, "请选择依赖节点");
        } else {
            Intent intent = getIntent();
            // The whole changeList goes back to the caller under "before_task". The cast works
            // because changeList is an ArrayList.
            intent.putExtra("before_task", (Serializable) changeList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void bindViews()
    {
        lv_schedule_node = (ListView) findViewById(R.id.lv_schedule_node);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        lvAdapter = new LvAdapter();
        lv_schedule_node.setAdapter(lvAdapter);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        file_id = intent.getStringExtra("file_id");
        pager_type = intent.getStringExtra("pager_type");
        // A missing token gives null, which is then sent as the Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
        // sm_id is the node being edited; the row click handler refuses a row with the same sm_id.
        sm_id = intent.getStringExtra("sm_id");
    }

    public class BeforeTask {
        private String day;            //前置依赖天
        private String depend_sm_id;

        private String name;
        private String seq;
        private String task_type;

    }

    private class LvAdapter extends BaseAdapter
    {

        @Override
        public int getCount() {
            return displayList.size();
        }

        @Override
        public Object getItem(int position) {
            return displayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_add_dependency, null);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);  //编号
                holder.tv_expect_start_time = (TextView) convertView.findViewById(R.id.tv_expect_start_time);   //预计开始时间
                holder.tv_expect_end_time = (TextView) convertView.findViewById(R.id.tv_expect_end_time);   //预计结束时间
                holder.tv_actual_end_time = (TextView) convertView.findViewById(R.id.tv_actual_end_time);   //实质结束时间
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);   //计划名称
                holder.tv_actual_start_time = (TextView) convertView.findViewById(R.id.tv_actual_start_time);   //实质开始时间
                holder.tv_actual_end_time = (TextView) convertView.findViewById(R.id.tv_actual_end_time);   //实质结束时间
                holder.tv_sb_progress = (TextView) convertView.findViewById(R.id.tv_sb_progress);   //进度条进度文字
                holder.iv_pb_task = (ImageView) convertView.findViewById(R.id.iv_pb_task);   //与计划时间滞后超出标志图标
                holder.tv_task_status = (TextView) convertView.findViewById(R.id.tv_task_status);   //任务状态文字（提前or滞后）
                holder.ll_item_content = (LinearLayout) convertView.findViewById(R.id.ll_item_content);   //list的item内容整体布局
                holder.tv_cycle = (TextView) convertView.findViewById(R.id.tv_cycle);   //生命周期
                holder.tv_change_data = (TextView) convertView.findViewById(R.id.tv_change_data);   //修改前置依赖数据


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These views are looked up on every call and not kept in the holder, because the
            // click listeners below capture them as finals for this row.
            final ImageView iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            final LinearLayout ll_change_data = (LinearLayout) convertView.findViewById(R.id.ll_change_data);
            final TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            final TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            final SeekBar sb_plan = (SeekBar) convertView.findViewById(R.id.sb_plan);

            sb_plan.setEnabled(false);
            /* =====添加要显示在主界面的数据=======*/
            if(displayList.get(position).percentage_work_complete != null)
            {
                // Non-null percentage_work_complete must be integer text, or parseInt throws while
                // the row is drawn.
                sb_plan.setProgress(Integer.parseInt(displayList.get(position).percentage_work_complete));
            }else
            {
                sb_plan.setProgress(0);
            }
            holder.tv_number.setText(displayList.get(position).number + "");

            if(displayList.get(position).start_date != null)
            {
                holder.tv_expect_start_time.setText(TimeTools.parseTime(displayList.get(position).start_date, TimeTools.BAR_YMD));
            }else
            {
                holder.tv_expect_start_time.setText("");
            }
            if(displayList.get(position).end_date != null)
            {
                holder.tv_expect_end_time.setText(TimeTools.parseTime(displayList.get(position).end_date, TimeTools.BAR_YMD));
            }else
            {
                holder.tv_expect_end_time.setText("");
            }
            holder.tv_task_name.setText(displayList.get(position).task_name);

            if(displayList.get(position).actual_start != null)
            {
                holder.tv_actual_start_time.setText(TimeTools.parseTime(displayList.get(position).actual_start, TimeTools.BAR_YMD));
            }else
            {
                holder.tv_actual_start_time.setText("");
            }
            if(displayList.get(position).actual_end != null)
            {
                holder.tv_actual_end_time.setText(TimeTools.parseTime(displayList.get(position).actual_end, TimeTools.BAR_YMD));
            }else
            {
                holder.tv_actual_end_time.setText("");
            }
            holder.tv_sb_progress.setText(displayList.get(position).percentage_work_complete + "%");

            holder.ll_item_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtils.d("aaaa",sm_id +"--------------" + displayList.get(position).sm_id);
                    /*====判断,如果依赖的是同一节点的话提示不可依赖====*/
                    if(!TextUtils.isEmpty(sm_id) && sm_id.equals(displayList.get(position).sm_id))
                    {
                        ToastUtils.shortgmsg(AddDependencyActivity.this, "不可依赖同一节点");
                        return;
                    }
                    /*====判断该item是否被选中====*/
                    if (displayList.get(position).ischecked) {       //如果被选中,就去除选中,从list集合中删除被选中的item
                        displayList.get(position).ischecked = false;
                        ll_change_data.setVisibility(View.GONE);
                        iv_checked.setSelected(false);
                        for (int i = 0; i < changeList.size(); i++) {
                            // Matches by sm_id and removes only the first hit, then returns.
                            if (changeList.get(i).sm_id.equals(displayList.get(position).sm_id)) {
                                changeList.remove(i);
                                Log.i("delete", i + "");
                                // The row's local_before_node is cleared to null. tv_type and
                                // tv_day show blank on the next redraw.
                                displayList.get(position).local_before_node = null;
                                return;
                            }
                        }
                    } else {       //如果没被选中,就选中该item,并添加进集合中
                        iv_checked.setSelected(true);
                        displayList.get(position).ischecked = true;
                        // The same object is held in both displayList and changeList, so later
                        // edits through either list show in both.
                        changeList.add(displayList.get(position));
                        ll_change_data.setVisibility(View.VISIBLE);
                    }

                }
            });
            // Check state is set again on every bind because convertView may be reused from a row
            // with a different state.
            if (displayList.get(position).ischecked) {
                iv_checked.setSelected(true);
                ll_change_data.setVisibility(View.VISIBLE);
            } else {
                iv_checked.setSelected(false);
                ll_change_data.setVisibility(View.GONE);
            }
            /**=======工作进度状态======**/
            String task_status = "";
            // ahead_or_lag must be non-null. The codes are "0" not started, "1" ahead, "2" normal
            // and "3" behind. Any other value leaves the status text empty.
            if (displayList.get(position).ahead_or_lag.equals("0"))   //未开始
            {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
                task_status = "未开始";
            } else if (displayList.get(position).ahead_or_lag.equals("1"))  //提前
            {
                // befor_day is shown for both ahead and behind. For example, "3" with befor_day 5
                // reads "滞后5天".
                task_status = "提前" + displayList.get(position).befor_day + "天";
                holder.iv_pb_task.setVisibility(View.VISIBLE);
                holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_before));

            } else if (displayList.get(position).ahead_or_lag.equals("2"))  //正常
            {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
                task_status = "正常";
            } else if (displayList.get(position).ahead_or_lag.equals("3"))  //滞后
            {
                task_status = "滞后" + displayList.get(position).befor_day + "天";
                holder.iv_pb_task.setVisibility(View.VISIBLE);
                holder.iv_pb_task.setImageDrawable(getResources().getDrawable(R.drawable.acc_plan_behind));
            } else {
                holder.iv_pb_task.setVisibility(View.INVISIBLE);
            }
            holder.tv_task_status.setText(task_status);

            // A null local_before_node and a node whose fields are null both show blank.
            if (displayList.get(position).local_before_node != null && displayList.get(position).local_before_node.task_type != null) {
                tv_type.setText(displayList.get(position).local_before_node.task_type);
            } else {
                tv_type.setText("");
            }

            if(displayList.get(position).local_before_node != null && displayList.get(position).local_before_node.day != null)
            {
                tv_day.setText(displayList.get(position).local_before_node.day + "天");
            }
            else
            {
                tv_day.setText("");
            }

            /*=======修改前置依赖关系=======*/
            holder.tv_change_data.setOnClickListener(new View.OnClickListener() {

                // Holds the chosen relation type for this row's popup. It is reset to "FS" each
                // time the popup opens.
                String type = null;

                @Override
                public void onClick(View v) {
                    showsfPW();
                }
                /**
                 * 显示修改前置依赖pw
                 */
                private void showsfPW() {
                    final PopupWindow pw = new PopupWindow(context);
                    View popupView = View.inflate(context, R.layout.pw_show_sf, null);

                    /*====设置pw====*/
                    int pwWidth = Util.getScreenWidth(context);
                    pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The popup width is 80% of the screen width, truncated. For example, 1080 px
                    // gives 864.
                    pw.setWidth((int) (pwWidth * 0.8));
                    /*=====设置屏幕透明度======*/
                    Util.setScreenAlpha(AddDependencyActivity.this, 0.7f);
                    pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Util.setScreenAlpha(AddDependencyActivity.this, 1.0f);
                        }
                    });

                    final TextView tv_fs = (TextView) popupView.findViewById(R.id.tv_fs);
                    final TextView tv_ff = (TextView) popupView.findViewById(R.id.tv_ff);
                    final TextView tv_sf = (TextView) popupView.findViewById(R.id.tv_sf);
                    final TextView tv_ss = (TextView) popupView.findViewById(R.id.tv_ss);
                    ImageView iv_add = (ImageView) popupView.findViewById(R.id.iv_add);
                    ImageView iv_delete = (ImageView) popupView.findViewById(R.id.iv_delete);
                    final EditText et_delayed_days = (EditText) popupView.findViewById(R.id.et_delayed_days);
                    TextView tv_cancle = (TextView) popupView.findViewById(R.id.tv_cancle);
                    TextView tv_submit = (TextView) popupView.findViewById(R.id.tv_submit);

                    // "FS" is preselected so that type is never null when submit is pressed
                    // without picking a type.
                    tv_fs.setSelected(true);
                    tv_fs.setTextColor(getResources().getColor(R.color.white));
                    type = "FS";
                    tv_fs.setOnClickListener(new View.OnClickListener() {
                        @Override                                //{"FS", "FF", "SF", "SS"}
                        public void onClick(View v) {
                            tv_fs.setSelected(true);
                            tv_ff.setSelected(false);
                            tv_sf.setSelected(false);
                            tv_ss.setSelected(false);

                            tv_fs.setTextColor(getResources().getColor(R.color.white));
                            tv_ff.setTextColor(getResources().getColor(R.color.font_black));
                            tv_sf.setTextColor(getResources().getColor(R.color.font_black));
                            tv_ss.setTextColor(getResources().getColor(R.color.font_black));
                            type = "FS";

                        }
                    });
                    tv_ff.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_fs.setSelected(false);
                            tv_ff.setSelected(true);
                            tv_sf.setSelected(false);
                            tv_ss.setSelected(false);

                            tv_fs.setTextColor(getResources().getColor(R.color.font_black));
                            tv_ff.setTextColor(getResources().getColor(R.color.white));
                            tv_sf.setTextColor(getResources().getColor(R.color.font_black));
                            tv_ss.setTextColor(getResources().getColor(R.color.font_black));

                            type = "FF";
                        }
                    });
                    tv_sf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_fs.setSelected(false);
                            tv_ff.setSelected(false);
                            tv_sf.setSelected(true);
                            tv_ss.setSelected(false);

                            tv_fs.setTextColor(getResources().getColor(R.color.font_black));
                            tv_ff.setTextColor(getResources().getColor(R.color.font_black));
                            tv_sf.setTextColor(getResources().getColor(R.color.white));
                            tv_ss.setTextColor(getResources().getColor(R.color.font_black));

                            type = "SF";

                        }
                    });
                    tv_ss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_fs.setSelected(false);
                            tv_ff.setSelected(false);
                            tv_sf.setSelected(false);
                            tv_ss.setSelected(true);

                            tv_fs.setTextColor(getResources().getColor(R.color.font_black));
                            tv_ff.setTextColor(getResources().getColor(R.color.font_black));
                            tv_sf.setTextColor(getResources().getColor(R.color.font_black));
                            tv_ss.setTextColor(getResources().getColor(R.color.white));

                            type = "SS";

                        }
                    });
                    iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only steps when the field holds text. Non-integer text makes
                            // parseInt throw.
                            if (!StringUtil.isNullOrEmpty(et_delayed_days.getText().toString().trim())) {
                                int a = Integer.parseInt(et_delayed_days.getText().toString().trim());
                                a++;
                                et_delayed_days.setText(a + "");
                            }
                        }
                    });
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!StringUtil.isNullOrEmpty(et_delayed_days.getText().toString().trim())) {
                                int a = Integer.parseInt(et_delayed_days.getText().toString().trim());
                                a--;
                                et_delayed_days.setText(a + "");
                            }
                        }
                    });
                    tv_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pw.dismiss();
                        }
                    });
                    tv_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Submit only applies when this row is already in changeList. An
                            // unselected row's popup closes and changes nothing.
                            pw.dismiss();
                            for(int i = 0; i < changeList.size(); i++)
                            {
                                // A fresh LocalBeforeNode is built on each submit, so earlier type
                                // and day values are replaced rather than merged.
                                GetSmFile.File.LocalBeforeNode local_before_node = changeList.get(i).new LocalBeforeNode();
                                if(changeList.get(i).sm_id.equals(displayList.get(position).sm_id))
                                {
                                    local_before_node.task_type = type;
                                    local_before_node.depend_sm_id = displayList.get(position).sm_id;
                                    local_before_node.depend_number = displayList.get(position).number;
                                    // seq is taken from the row's before_number. depend_sm_id and
                                    // depend_number point at the row itself.
                                    local_before_node.seq = displayList.get(position).before_number;
                                    if (!StringUtil.isNullOrEmpty(et_delayed_days.getText().toString().trim())) {
                                        local_before_node.day = et_delayed_days.getText().toString().trim();                     //前置依赖天
                                    } else {
                                        // An empty delay field is stored as "0" days, never as
                                        // null.
                                        local_before_node.day = "0";
                                    }
                                    changeList.get(i).local_before_node = local_before_node;
                                    displayList.get(position).local_before_node = local_before_node;
                                    tv_type.setText(changeList.get(i).local_before_node.task_type);

                                    tv_day.setText(changeList.get(i).local_before_node.day + "天");
                                    return;
                                }
                            }
                        }
                    });

                    pw.setContentView(popupView);
                    // A background drawable is set so that, on older platform versions, outside
                    // touches and the back key can dismiss the popup.
                    pw.setBackgroundDrawable(new BitmapDrawable());
                    pw.setFocusable(true);
                    pw.setOutsideTouchable(true);
                    // ll_content serves only as the anchor window. Gravity.CENTER with zero
                    // offsets centres the popup on screen.
                    pw.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_number;
        public TextView tv_expect_start_time;
        public TextView tv_expect_end_time;
        public TextView tv_actual_end_time;
        public TextView tv_task_name;
        public TextView tv_actual_start_time;
        public TextView tv_sb_progress;
        public ImageView iv_pb_task;
        public TextView tv_task_status;
        public LinearLayout ll_item_content;
        public TextView tv_cycle;
        public TextView tv_change_data;
        public SeekBar sb_plan;
    }


}
