package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.DesignDocumentInfo;
import com.mellania.ejianli.bean.MeasureTaskLiraryResult;
import com.mellania.ejianli.bean.MemberMangeResult;
import com.mellania.ejianli.ui.measure.MeasureNodeAssignDrawListActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量节点分配
 */
public class MeasureNodeAssignActivity extends BaseActivity {


    private TextView tv_node_name;

    private MyListView lv;

    private TextView tv_unit_name;
    private LinearLayout ll_zhuzeren_select;
    private CircleImageView cir_zhuzeren_head;
    private TextView tv_zhuzeren_name;
    private TextView tv_zhuzeren_edit;
    private TextView tv_xiezhuren_edit;
    private LinearLayout ll_xiezhuren_select;
    private MyGridView gv_xiezhuren;
    private CircleImageView cir_xiezhuren_head;
    private TextView tv_xiezhuren_name;
    private EditText et_remarks;

    /**
     * Request codes 0 to 4 must stay distinct, because onActivityResult dispatches on them alone.
     */
    private final int TO_SELECT_UNIT = 0, TO_SELECT_ZHUZEREN = 1, TO_SELECT_XIEZHUREN = 2;
    private BitmapUtils bitmapUtils;
    private String projectId;
    private List<MemberMangeResult.User> zhuzerenList;
    private List<MemberMangeResult.User> xiezhuorenList;

    private ScrollView sv;
    private ProgressBar pb;
    private List<MeasureTaskLiraryResult.Task> taskList;
    private String nodeName;
    private String actual_measure_item_id;
    private int selecTaskIndex, TO_TASK_DES = 3;
    private Button bt_select_budian;
    private final int TO_SELECT_BUDIAN = 4;
    private List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> selectDocumentList;
    private ListView lv_draw_list;
    private TextView tv_time;
    private AlertDialog selectTimeDialog;
    private String selectTime;
    /**
     * Seconds since the epoch as a string. For example, 12,345,678 ms gives "12345". initDatas
     * resets it the same way.
     */
    private String finishTime = (System.currentTimeMillis() / 1000) + "";
    private RedPaperUtil redPaperUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.measure_node_assign);
        // Order matters: intent data and views must exist before initDatas fills the list and
        // labels from them.
        fetchIntent();
        bindViews();
        bindListenes();
        initDatas();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        taskList = (List<MeasureTaskLiraryResult.Task>) intent.getSerializableExtra("taskList");
        nodeName = intent.getStringExtra("nodeName");
        actual_measure_item_id = intent.getStringExtra("actual_measure_item_id");

    }

    private void bindViews() {
        tv_node_name = (TextView) findViewById(R.id.tv_node_name_measure_node_assign);
        lv = (MyListView) findViewById(R.id.lv_measure_node_assign);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name_measure_node_assign);
        ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select_measure_node_assign);
        cir_zhuzeren_head = (CircleImageView) findViewById(R.id.cir_zhuzeren_head_measure_node_assign);
        tv_zhuzeren_name = (TextView) findViewById(R.id.tv_zhuzeren_name_measure_node_assign);
        tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit_measure_node_assign);
        tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit_measure_node_assign);
        ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select_measure_node_assign);
        cir_xiezhuren_head = (CircleImageView) findViewById(R.id.cir_xiezhuren_head_measure_node_assign);
        tv_xiezhuren_name = (TextView) findViewById(R.id.tv_xiezhuren_name_measure_node_assign);
        gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren_measure_node_assign);
        et_remarks = (EditText) findViewById(R.id.et_remarks_measure_node_assign);
        sv = (ScrollView) findViewById(R.id.sv_measure_node_assign);
        pb = (ProgressBar) findViewById(R.id.pb_measure_node_assign);
        bt_select_budian = (Button) findViewById(R.id.bt_select_budian);
        lv_draw_list = (ListView) findViewById(R.id.lv_draw_list);
        tv_time = (TextView) findViewById(R.id.tv_time);

    }

    /**
     * 检验是否合法
     */
    private boolean checkLegal() {

        // projectId is set only by a successful floor selection (TO_SELECT_UNIT).
        if (StringUtil.isNullOrEmpty(projectId)) {
            Toast.makeText(context, "请先选择楼", Toast.LENGTH_LONG).show();
            return false;
        }


        List<MemberMangeResult.User> list = zhuzerenList;
        if (list == null || list.size() == 0) {
            Toast.makeText(context, "主责人不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        // finishTime holds seconds, so it is scaled back to milliseconds. A time equal to now
        // counts as too early. Because initDatas sets finishTime to the current second, assignment
        // is refused until a later time is saved from the dialog.
        if (Long.parseLong(finishTime) * 1000 <= System.currentTimeMillis()) {
            Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return false;
        }

        // Custom tasks are identified by their custom item id and others by their item id. Only
        // the count is checked here. assignTaskData rebuilds the selected set itself.
        List<String> taskIdList = new ArrayList<String>();
        if (taskList != null && taskList.size() > 0) {
            for (MeasureTaskLiraryResult.Task task : taskList) {
                if (task.isSelect) {
                    if (task.is_custom == 1) {
                        taskIdList.add(task.actual_measure_custom_item_id);

                    } else {
                        taskIdList.add(task.actual_measure_item_id);

                    }
                }
            }
        }
        if (taskIdList.size() == 0) {
            Toast.makeText(context, "当前没有选中任务", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        assignTaskData();
    }

    /**
     * 批量分配
     */
    private void assignTaskData() {
        if (checkLegal()) {
            pb.setVisibility(View.VISIBLE);
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = new RequestParams();
            String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
            params.addHeader("Authorization", token);

            Map<String, Object> map = new HashMap<String, Object>();

            List<Integer> executors = new ArrayList<Integer>();
            if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
                for (MemberMangeResult.User user : xiezhuorenList) {
                    // Integer.parseInt throws NumberFormatException if a user_id is not numeric.
                    int user_id = Integer.parseInt(user.user_id);
                    executors.add(user_id);
                }
            }

          //确定我要选择的子集，selectedTasks，进行遍历。
            List<MeasureTaskLiraryResult.Task> selectedTasks = new ArrayList<>();
            if (taskList != null && taskList.size() > 0) {
                for (MeasureTaskLiraryResult.Task task : taskList) {
                    if (task.isSelect) {
                        selectedTasks.add(task);
                    }
                }
            }
            // Builds a comma-joined id list with no trailing comma. For example, ids 7 and 9 give
            // "7,9". A null or empty selection gives "".
            String ids = "";
            if (selectDocumentList != null) {
                for (int i = 0; i < selectDocumentList.size(); i++) {
                    DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns selectDocument = selectDocumentList.get(i);
                    if (i == (selectDocumentList.size() - 1)) {
                        ids = ids + selectDocument.design_document_id;
                    } else {
                        ids = ids + selectDocument.design_document_id + ",";
                    }

                }

            }
            for (MeasureTaskLiraryResult.Task task : selectedTasks) {

                // Every selected task gets the same document id string. This changes the task
                // objects held in taskList, so the value stays on them even if the request fails.
                task.distribution_maps = ids;
            }
            map.put("project_id", projectId);
            map.put("actual_measure_item_id", actual_measure_item_id);
            // Only the first leader is sent. checkLegal has already ensured the list is not empty.
            map.put("leader", zhuzerenList.get(0).user_id);
            map.put("executors", executors);
            map.put("expect_time", finishTime);
            map.put("assign_comment", et_remarks.getText().toString().trim());
            // Gson writes each selected task with all of its fields, including isSelect and the
            // distribution_maps set above.
            map.put("tasks", selectedTasks);
            Gson gson = new Gson();
            try {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // reached in practice.
                params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.assignActualMeasureNodeTasks, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(context, "网络访问异常，请检查网络", Toast.LENGTH_LONG).show();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    pb.setVisibility(View.GONE);
                    Log.i("tag", responseInfo.result.toString());
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        // errcode is compared as a string. On "200", msg is itself a JSON object
                        // text carrying the new task id. Otherwise msg is shown to the user as is.
                        String errcode = json.getString("errcode");
                        String msg = json.getString("msg");
                        if (errcode.equals("200")) {
                            JSONObject object=new JSONObject(msg);
                            final String actual_measure_task_id=object.getString("actual_measure_task_id");
                            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                            // showRed runs once tracking finishes, whether or not tracking
                            // succeeded.
                            AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "9",actual_measure_task_id, "",
                                    new AddTrackCallBack() {
                                        @Override
                                        public void finishNow(boolean isTrackSuccess) {

                                            showRed(actual_measure_task_id);
                                        }
                                    });
                        } else {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }
    private void showRed(String actual_measure_task_id) {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        // Listeners are attached only when the helper is first created. Later calls reuse the same
        // helper and listeners.
        if (redPaperUtil == null) {
            redPaperUtil = new RedPaperUtil(context);
            redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                @Override
                public void OnRedPaperDataChange(String code) {
                    Toast.makeText(context, "分配成功", Toast.LENGTH_LONG).show();

                    // Returns RESULT_OK to the caller, then closes this screen and every activity
                    // kept by ActivityCollector.
                    setResult(RESULT_OK);
                    finish();
                    ActivityCollector.finishAll();

                }
            });
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String code, String source_id) {
                    UtilLog.e("tag", "走过创建");
                    // Integer.parseInt throws on a non-numeric code. Only a code of 1 opens the
                    // popup, anchored to the helper selector row.
                    if (1 == Integer.parseInt(code)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_xiezhuren_select);
                    }
                }
            });
        }
        redPaperUtil.isCreateRewordOrder(context, project_group_id, "25", actual_measure_task_id);
    }
    private void initDatas() {
        sv.scrollTo(0, 0);
        finishTime= (System.currentTimeMillis()/1000)+"";
        setBaseTitle("批量分配");
        setRight1Text("分配");
        tv_node_name.setText("节点名称:    " + nodeName);

        TaskAdapter adapter = new TaskAdapter(context, taskList);
        lv.setAdapter(adapter);

        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        tv_time.setText(TimeTools.parseTimeYmd(finishTime));
        // Created here so it exists before the time label can be tapped. The label's listener uses
        // it directly.
        initSelectTimeDialog();

    }

    private void bindListenes() {
        //选择楼层
        tv_unit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeasureNodeAssignActivity.this.context, ProjectFloorSelectActivity.class);
                startActivityForResult(intent, TO_SELECT_UNIT);
            }
        });
        //选择主责人
        tv_zhuzeren_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
            }
        });
        ll_zhuzeren_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row opens the selector only while no leader is chosen. After that, the edit
                // label is the way in.
                if (zhuzerenList == null || zhuzerenList.size() == 0) {
                    gotoSelectPersonActivity(TO_SELECT_ZHUZEREN);
                }
            }
        });
        //选择协助人
        tv_xiezhuren_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
            }
        });
        ll_xiezhuren_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
            }
        });

        //点击lv进入任务详情
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Remembered so the edited task returned under TO_TASK_DES replaces the same list
                // position.
                selecTaskIndex = i;
                MeasureTaskLiraryResult.Task task = taskList.get(i);
                Intent intent = new Intent(context, MeasureTaskDesActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("task", task);

                startActivityForResult(intent, TO_TASK_DES);
            }
        });

        //选择图纸
        bt_select_budian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeasureNodeAssignDrawListActivity.class);
                // pageType 0 is passed to the drawing list screen as its mode. Its result arrives
                // under TO_SELECT_BUDIAN.
                intent.putExtra("pageType", 0);
                startActivityForResult(intent, TO_SELECT_BUDIAN);
            }
        });
        //选择完成时间
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the time label toggles the dialog.
                if (selectTimeDialog.isShowing()) {
                    selectTimeDialog.dismiss();
                } else {
                    selectTimeDialog.show();
                }
            }
        });

    }

    private void gotoSelectPersonActivity(int selectWhich) {
        Intent intent = new Intent(context, MeasureSelectTaskOperatePersonActivity.class);
        // Both current lists go to the selector in either mode. Only isXiezhuren marks helper
        // mode.
        intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
        intent.putExtra("xiezhuorenList", (Serializable) xiezhuorenList);
        // A request code other than these two starts nothing.
        if (selectWhich == TO_SELECT_XIEZHUREN) {
            intent.putExtra("isXiezhuren", true);
            startActivityForResult(intent, selectWhich);

        } else if (selectWhich == TO_SELECT_ZHUZEREN) {
            startActivityForResult(intent, selectWhich);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch acts only on RESULT_OK. Cancelled selections leave the existing state
        // untouched.
        if (requestCode == TO_SELECT_UNIT) {
            if (resultCode == RESULT_OK) {
                projectId = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                tv_unit_name.setText(name);
            }
        } else if (requestCode == TO_SELECT_ZHUZEREN || requestCode == TO_SELECT_XIEZHUREN) {
            if (resultCode == RESULT_OK) {
                // Both lists are replaced from the result, whichever selector mode returned.
                zhuzerenList = (List<MemberMangeResult.User>) data.getSerializableExtra("zhuzerenList");
                xiezhuorenList = (List<MemberMangeResult.User>) data.getSerializableExtra("xiezhuorenList");
                // An empty leader result restores the default picture and prompt text and hides
                // the edit label.
                if (zhuzerenList != null && zhuzerenList.size() > 0) {
                    tv_zhuzeren_edit.setVisibility(View.VISIBLE);
                    bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
                    tv_zhuzeren_name.setText(zhuzerenList.get(0).name);

                } else {
                    tv_zhuzeren_edit.setVisibility(View.GONE);
                    cir_zhuzeren_head.setImageResource(R.drawable.pepple);
                    tv_zhuzeren_name.setText("请选择");
                }
                // With helpers chosen, the placeholder row is hidden and the grid with the edit
                // label is shown. With none, the reverse.
                if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
                    ll_xiezhuren_select.setVisibility(View.GONE);
                    gv_xiezhuren.setVisibility(View.VISIBLE);
                    tv_xiezhuren_edit.setVisibility(View.VISIBLE);
                    PersonAdapter personAdapter = new PersonAdapter(context, xiezhuorenList);
                    gv_xiezhuren.setAdapter(personAdapter);
                } else {
                    ll_xiezhuren_select.setVisibility(View.VISIBLE);
                    gv_xiezhuren.setVisibility(View.GONE);
                    tv_xiezhuren_edit.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == TO_TASK_DES) {
            if (resultCode == RESULT_OK) {
                MeasureTaskLiraryResult.Task task = (MeasureTaskLiraryResult.Task) data.getSerializableExtra("task");
                // The edited task replaces the entry at the remembered index. A new adapter is
                // then set so the row shows the returned object.
                taskList.set(selecTaskIndex, task);
                TaskAdapter taskAdapter = new TaskAdapter(context, taskList);
                lv.setAdapter(taskAdapter);
            }
        } else if (requestCode == TO_SELECT_BUDIAN) {
            if (resultCode == RESULT_OK) {
                // The list shown below is rebuilt only when the returned selection is non-empty.
                selectDocumentList = (List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns>) data.getSerializableExtra("selectDocumentList");
                //绑定布点
                if (selectDocumentList != null && selectDocumentList.size() > 0) {

                    DrawAdapter adapter = new DrawAdapter(context, selectDocumentList);
                    lv_draw_list.setAdapter(adapter);
                }
            }
        }

    }

    private class TaskAdapter extends BaseListAdapter<MeasureTaskLiraryResult.Task> {

        public TaskAdapter(Context context, List<MeasureTaskLiraryResult.Task> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_measure_node, null);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_measure_node);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_node);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MeasureTaskLiraryResult.Task task = list.get(position);

            holder.tv_content.setText(task.name);

            if (task.isSelect) {
                holder.iv_select.setImageResource(R.drawable.checked);
            } else {
                holder.iv_select.setImageResource(R.drawable.uncheck);

            }

            // Listeners are set on every bind because rows are recycled. Each click must act on
            // the task now shown, not on the one the view was first created for.
            holder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the flag on the shared task object in taskList, which is what
                    // checkLegal and assignTaskData read.
                    task.isSelect = !task.isSelect;
                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        class ViewHolder {
            TextView tv_content;
            ImageView iv_select;
        }
    }

    private class PersonAdapter extends BaseListAdapter<MemberMangeResult.User> {
        /**
         * Each helper grid adapter keeps its own loader, using the same placeholder and failure
         * images as the screen.
         */
        private BitmapUtils bitmapUtils = null;

        public PersonAdapter(Context context, List<MemberMangeResult.User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_measure_task_assign, null);
                holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_icon_item_measure_task_assign);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_task_assign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MemberMangeResult.User user = list.get(position);
            bitmapUtils.display(holder.civ_head, user.user_pic);
            holder.tv_name.setText(user.name);
            return convertView;
        }

        class ViewHolder {
            private CircleImageView civ_head;
            private TextView tv_name;
        }
    }

    class DrawAdapter extends BaseListAdapter<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> {

        public DrawAdapter(Context context, List<DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DesignDocumentInfo.DesignDocumentInfoMsg.DesignDocumentInfoDesigns documentInfo = list.get(position);

            holder.tv.setText(documentInfo.name);

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    private void initSelectTimeDialog() {
        selectTimeDialog = new AlertDialog.Builder(context).create();
        // Touching outside does not close it. Save, cancel or tapping the time label again does.
        selectTimeDialog.setCanceledOnTouchOutside(false);
        // Showing and dismissing once makes the dialog build its own layout now, so the custom
        // content set on the window below replaces it and is not itself replaced when the dialog
        // is first shown later.
        selectTimeDialog.show();
        selectTimeDialog.dismiss();
        Window window = selectTimeDialog.getWindow();
        window.setContentView(R.layout.base_dialog_select_time_ymd);
        window.setGravity(Gravity.BOTTOM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = selectTimeDialog.getWindow().getAttributes();
        // Full screen width, pinned to the bottom edge.
        p.width = display.getWidth();
        window.setAttributes(p);
        Button btn_cancle = (Button) window.findViewById(R.id.btn_cancle);
        Button btn_save = (Button) window.findViewById(R.id.btn_save);
        final TimePickerView timePickerview = (TimePickerView) window.findViewById(R.id.tpv);
        timePickerview.setPickerType(2);
        // If the user saves without moving the picker, this initial value becomes finishTime.
        selectTime = timePickerview.getParseTime();
        timePickerview.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // checkLegal parses finishTime with Long.parseLong and treats it as seconds, so
                // the value kept here must be a whole number of seconds.
                selectTime = TimeTools.createTime(time);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
                // finishTime changes only on save. Cancel keeps the previous value.
                finishTime = selectTime;
                tv_time.setText(TimeTools.parseTimeYmd(finishTime));
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTimeDialog.dismiss();
            }
        });
    }

}
