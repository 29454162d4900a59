package com.mellania.ejianli.ui.fhys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FhysOpereateUserResult;
import com.mellania.ejianli.bean.FhysOpereateUserResult.User;
import com.mellania.ejianli.bean.GetIndividualPreTasks;
import com.mellania.ejianli.bean.GetIndividualPreTasks.PreTasksEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.designchange.ChooseFloorsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质量---房间验收---任务分配页面
 */
public class TaskAssignActivity extends BaseActivity {

    private LinearLayout ll_task_type, ll_excute_object, ll_zhuzeren_and_xiezhuren, ll_zhuzeren_select,
            ll_sifang;
    private CircleImageView civ_add_jianlifang, civ_add_shigongfang, civ_add_jianshefang, civ_add_wuye;

    private CircleImageView cir_zhuzeren_head, cir_xiezhuren_head;
    private TextView tv_excute_object, tv_zhuzeren_name, tv_xiezhuren_name, tv_time_measure_node_assign, tv_project_name, tv_task_name, tv_expect_time;
    private EditText et_task_des;
    private Button bt_confirm_assign;
    private MyGridView gv_xiezhuren, gv_jianlifang, gv_shigongfang, gv_jianshefang, gv_wuye;
    private RelativeLayout rl_all;
    private ScrollView sv;

    /**
     * The request codes must stay distinct, because onActivityResult tells the pickers apart only
     * by these values.
     */
    private final int TO_SELECT_OBJECT = 0, TO_SELECT_ZHUZHEREN = 1, TO_SELECT_XIEZHUREN = 2, TO_SELECT_JIANLI = 3, TO_SELECT_SHIGONG = 4, TO_SELECT_JIANSHE = 5, TO_SELECT_WUYE = 6, TO_SELECT_TASK = 7, TO_SELECT_PROJECT = 8;
    private String roomName;

    private LinearLayout ll_xiezhuren_select;
    private List<FhysOpereateUserResult.User> zhuzerenList;
    private List<FhysOpereateUserResult.User> xiezhurenList;
    private TextView tv_zhuzeren_edit, tv_xiezhuren_edit;
    private List<FhysOpereateUserResult.User> jianlifagnList = new ArrayList<>();
    private List<FhysOpereateUserResult.User> shigongfangList = new ArrayList<>();
    private List<FhysOpereateUserResult.User> jianshefangList = new ArrayList<>();
    private List<FhysOpereateUserResult.User> wuyeList = new ArrayList<>();


    private BitmapUtils bitmapUtils;
    private String project_group_id;
    private FhysOpereateUserResult.User emptyJiliUser;
    private FhysOpereateUserResult.User emptyShigongUser;
    private FhysOpereateUserResult.User emptyJianseUser;
    private String selectTime;
    /**
     * Defaults to now in epoch seconds, so the expected date starts as today.
     */
    private String finishTime = System.currentTimeMillis() / 1000 + "";
    private String individual_acceptan_extra_task_id;
    private List<String> individual_acceptan_pred_task_id = new ArrayList<>();
    private ArrayList<Integer> house_delivery_room_id = new ArrayList<>();
    private String pre_task_id;
    private int authorization;
    //类别
    private int applied_to = 1;
    private String pre_house_delivery_room_id;
    private ArrayList<Integer> project_id = new ArrayList<>();
    private List<String> project_name = new ArrayList<>();
    private String assignName;
    private int curentSelectIndex = 0;
    private String name;
    private RedPaperUtil redPaperUtil;
    private List<GetIndividualPreTasks.PreTasksEntity> taskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.fhys_task_assign);
        // fetchIntent must run before bindListeners, which branches on pre_task_id.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        // A task id from the intent seeds the id list, so it is submitted even though the task
        // picker is never opened.
        pre_task_id = getIntent().getStringExtra("individual_acceptan_pred_task_id");
        pre_house_delivery_room_id = getIntent().getStringExtra("house_delivery_room_id");
        name = getIntent().getStringExtra("name");
        assignName = getIntent().getStringExtra("assignName");
        authorization = getIntent().getIntExtra("authorization", 0);
        if (!StringUtil.isNullOrEmpty(pre_task_id)) {
            individual_acceptan_pred_task_id.add(pre_task_id);
        }
        if (!StringUtil.isNullOrEmpty(pre_house_delivery_room_id)) {
            // The room id arrives as a string extra and is stored as an Integer.
            house_delivery_room_id.add(Util.parseInt(pre_house_delivery_room_id));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The lead and assistant picker returns both lists for either request code, so both are
        // replaced together. A null or empty list puts that row back to its placeholder.
        if ((requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZHEREN) && resultCode == RESULT_OK) {
            zhuzerenList = (List<FhysOpereateUserResult.User>) data.getSerializableExtra("zhuzerenList");
            xiezhurenList = (List<FhysOpereateUserResult.User>) data.getSerializableExtra("xiezhurenList");
            //更新主责任人信息
            if (zhuzerenList != null && zhuzerenList.size() > 0) {
                tv_zhuzeren_edit.setVisibility(View.VISIBLE);
                bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
                tv_zhuzeren_name.setText(zhuzerenList.get(0).name);
            } else {
                tv_zhuzeren_edit.setVisibility(View.GONE);
                cir_zhuzeren_head.setImageResource(R.drawable.pepple);
                tv_zhuzeren_name.setText("请选择");
            }

            if (xiezhurenList != null && xiezhurenList.size() > 0) {
                ll_xiezhuren_select.setVisibility(View.GONE);
                gv_xiezhuren.setVisibility(View.VISIBLE);
                tv_xiezhuren_edit.setVisibility(View.VISIBLE);
                PersonAdapter personAdapter = new PersonAdapter(context, xiezhurenList);
                gv_xiezhuren.setAdapter(personAdapter);
            } else {
                ll_xiezhuren_select.setVisibility(View.VISIBLE);
                gv_xiezhuren.setVisibility(View.GONE);
                tv_xiezhuren_edit.setVisibility(View.GONE);
            }
        }
        // An empty or missing result leaves the current party list unchanged. A non-empty one
        // replaces it and does not merge.
        if (requestCode == TO_SELECT_JIANLI && resultCode == RESULT_OK) {
            List<User> selectList = (List<User>) data.getSerializableExtra("selectList");
            if (selectList != null && selectList.size() > 0) {
                // Each user is tagged with the party label before being stored in that party's
                // list.
                for (User user : selectList) {
                    user.tag = "监理方";
                }
                jianlifagnList.clear();
                jianlifagnList.addAll(selectList);
                SanfangPersonAdapter adapter = new SanfangPersonAdapter(context, jianlifagnList);
                gv_jianlifang.setAdapter(adapter);
            }
        } else if (requestCode == TO_SELECT_SHIGONG && resultCode == RESULT_OK) {
            List<User> selectList = (List<User>) data.getSerializableExtra("selectList");
            if (selectList != null && selectList.size() > 0) {
                for (User user : selectList) {
                    user.tag = "施工方";
                }
                shigongfangList.clear();
                shigongfangList.addAll(selectList);
                SanfangPersonAdapter adapter = new SanfangPersonAdapter(context, shigongfangList);
                gv_shigongfang.setAdapter(adapter);
            }
        } else if (requestCode == TO_SELECT_JIANSHE && resultCode == RESULT_OK) {
            List<User> selectList = (List<User>) data.getSerializableExtra("selectList");
            if (selectList != null && selectList.size() > 0) {
                for (User user : selectList) {
                    user.tag = "建设方";
                }
                jianshefangList.clear();
                jianshefangList.addAll(selectList);
                SanfangPersonAdapter adapter = new SanfangPersonAdapter(context, jianshefangList);
                gv_jianshefang.setAdapter(adapter);
            }
        } else if (requestCode == TO_SELECT_WUYE && resultCode == RESULT_OK) {
            List<User> selectList = (List<User>) data.getSerializableExtra("selectList");
            if (selectList != null && selectList.size() > 0) {
                for (User user : selectList) {
                    user.tag = "物业方";
                }
                wuyeList.clear();
                wuyeList.addAll(selectList);
                SanfangPersonAdapter adapter = new SanfangPersonAdapter(context, wuyeList);
                gv_wuye.setAdapter(adapter);
            }
        } else if (resultCode == RESULT_OK && requestCode == TO_SELECT_OBJECT) {
            //更新要执行的验收信息
            house_delivery_room_id = data.getIntegerArrayListExtra("house_delivery_room_ids");
            List<String> roomNames = data.getStringArrayListExtra("house_delivery_room_names");
            roomName = null;
            for (int i = 0; i < roomNames.size(); i++) {
                // The room names are joined with single spaces onto roomName, for example "101
                // 102".
                if (roomName == null) {
                    roomName = roomNames.get(i);
                } else {
                    roomName += " " + roomNames.get(i);
                }
            }
            tv_excute_object.setText(data.getStringExtra("unit_name") + "" + "(" + roomName + ")");
            Log.i("TO_SELECT_OBJECT", house_delivery_room_id + "--" + roomName);
        } else if (resultCode == RESULT_OK && requestCode == TO_SELECT_TASK) {
            //更新任务信息
            individual_acceptan_extra_task_id = data.getStringExtra("individual_acceptan_extra_task_id");
            this.taskList = (List<PreTasksEntity>) data.getSerializableExtra("tasks");
            String taskName = "";
            if (taskList != null && taskList.size() > 0) {
                individual_acceptan_pred_task_id.clear();
                for (int i = 0; i < taskList.size(); i++) {
                    PreTasksEntity task = taskList.get(i);
                    // Ids replace those of any earlier pick in individual_acceptan_pred_task_id.
                    // The list is also cleared when the type is switched.
                    individual_acceptan_pred_task_id.add(task.individual_acceptan_pred_task_id);
                    // The tasks are numbered, with no newline after the last one. Tasks A and B
                    // give "1、A\n2、B".
                    if (i == taskList.size() - 1) {
                        taskName = taskName + (i + 1) + "、" + task.name;
                    } else {
                        taskName = taskName + (i + 1) + "、" + task.name + "\n";
                    }
                }
                tv_task_name.setText(taskName);
            }


        } else if (resultCode == RESULT_OK && requestCode == TO_SELECT_PROJECT) {
            //更新单体信息

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                project_id = bundle.getIntegerArrayList("projectIds");
                project_name = bundle.getStringArrayList("projectNames");//项目名称
                String allName = "";
                for (int i = 0; i < project_name.size(); i++) {
                    // Each project name is followed by two spaces, so ["1#","2#"] shows as "1#  2#
                    // ".
                    allName += project_name.get(i) + "  ";
                }
                tv_excute_object.setText(allName);
            }


        }
    }

    private void bindViews() {
        sv = (ScrollView) findViewById(R.id.sv);
        bt_confirm_assign = (Button) findViewById(R.id.bt_confirm_assign);
        ll_task_type = (LinearLayout) findViewById(R.id.ll_task_type);
        ll_excute_object = (LinearLayout) findViewById(R.id.ll_excute_object);
        tv_excute_object = (TextView) findViewById(R.id.tv_excute_object);
        ll_zhuzeren_and_xiezhuren = (LinearLayout) findViewById(R.id.ll_zhuzeren_and_xiezhuren);
        ll_zhuzeren_select = (LinearLayout) findViewById(R.id.ll_zhuzeren_select);

        cir_zhuzeren_head = (CircleImageView) findViewById(R.id.cir_zhuzeren_head);
        tv_zhuzeren_name = (TextView) findViewById(R.id.tv_zhuzeren_name);
        tv_zhuzeren_edit = (TextView) findViewById(R.id.tv_zhuzeren_edit);

        tv_xiezhuren_edit = (TextView) findViewById(R.id.tv_xiezhuren_edit);
        ll_xiezhuren_select = (LinearLayout) findViewById(R.id.ll_xiezhuren_select);
        cir_xiezhuren_head = (CircleImageView) findViewById(R.id.cir_xiezhuren_head);
        tv_xiezhuren_name = (TextView) findViewById(R.id.tv_xiezhuren_name);
        gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren);
        tv_time_measure_node_assign = (TextView) findViewById(R.id.tv_time_measure_node_assign);
        et_task_des = (EditText) findViewById(R.id.et_task_des);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        ll_sifang = (LinearLayout) findViewById(R.id.ll_sifang);

        gv_jianlifang = (MyGridView) findViewById(R.id.gv_jianlifang);
        gv_shigongfang = (MyGridView) findViewById(R.id.gv_shigongfang);
        gv_jianshefang = (MyGridView) findViewById(R.id.gv_jianshefang);
        gv_wuye = (MyGridView) findViewById(R.id.gv_wuye);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
        civ_add_wuye = (CircleImageView) findViewById(R.id.civ_add_wuye);
        civ_add_jianlifang = (CircleImageView) findViewById(R.id.civ_add_jianlifang);
        civ_add_jianshefang = (CircleImageView) findViewById(R.id.civ_add_jianshefang);
        civ_add_shigongfang = (CircleImageView) findViewById(R.id.civ_add_shigongfang);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
    }

    private void bindListeners() {
        // A task passed in through the intent fixes the type to 3 (four parties), the task name
        // and the object. No type listeners are attached in that case.
        if (!TextUtils.isEmpty(pre_task_id)) {
            //任务已经被选中了，一些字段要被固定
            tv_task_name.setText(name);
            ((TextView) ll_task_type.getChildAt(0)).setTextColor(getResources().getColor(R.color.font_black));
            ((TextView) ll_task_type.getChildAt(2)).setTextColor(getResources().getColor(R.color.bg_red));
            tv_excute_object.setText(assignName);
            applied_to = 3;
            if (applied_to == 1) {
                //主分包人分配
                ll_sifang.setVisibility(View.GONE);
                ll_zhuzeren_and_xiezhuren.setVisibility(View.VISIBLE);
            } else if (applied_to == 2) {
                //主分包人分配
                ll_sifang.setVisibility(View.GONE);
                ll_zhuzeren_and_xiezhuren.setVisibility(View.VISIBLE);
            } else {
                //四方分配
                ll_sifang.setVisibility(View.VISIBLE);
                ll_zhuzeren_and_xiezhuren.setVisibility(View.GONE);
                sv.smoothScrollTo(0, 0);
            }
            ll_excute_object.setVisibility(View.VISIBLE);

        } else {
            for (int i = 0; i < ll_task_type.getChildCount(); i++) {
                final int index = i;
                TextView layout = (TextView) ll_task_type.getChildAt(i);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < ll_task_type.getChildCount(); j++) {
                            TextView layoutView = (TextView) ll_task_type.getChildAt(j);
                            if (j == index) {
                                layoutView.setTextColor(getResources().getColor(R.color.bg_red));
                            } else {
                                layoutView.setTextColor(getResources().getColor(R.color.font_black));
                            }
                            // The buttons' index maps to the type: the first button is 1, the
                            // second 2, the third 3.
                            applied_to = index + 1;
                            if (applied_to == 1) {
                                //主分包人分配
                                ll_sifang.setVisibility(View.GONE);
                                ll_zhuzeren_and_xiezhuren.setVisibility(View.VISIBLE);

                            } else if (applied_to == 2) {
                                //主分包人分配
                                ll_sifang.setVisibility(View.GONE);
                                ll_zhuzeren_and_xiezhuren.setVisibility(View.VISIBLE);
                            } else {
                                //四方分配
                                ll_sifang.setVisibility(View.VISIBLE);
                                ll_zhuzeren_and_xiezhuren.setVisibility(View.GONE);

                            }


                            //选择分包人时
                            if (applied_to == 1) {
                                // Type 1 hides the object row. isLegal and the task picker only
                                // require an object while this row is visible.
                                ll_excute_object.setVisibility(View.GONE);
                            } else {
                                ll_excute_object.setVisibility(View.VISIBLE);
                            }
                            //由于更改了分包类型，那么下边选择的内容都需要清空重新选
                            if (curentSelectIndex != index) {
                                //如果上一次不是这次选择的选项，那么对该了，需要清空下边选择好了的数据信息
                                roomName = "";
                                taskList = null;
                                individual_acceptan_pred_task_id.clear();
                                house_delivery_room_id.clear();
                                project_name.clear();
                                project_id.clear();
                                tv_task_name.setText("");
                                tv_excute_object.setText("");
                            }
                            curentSelectIndex = index;
                        }
                        // Posting the scroll lets it run after the visibility changes above have
                        // been laid out.
                        sv.post(new Runnable() {
                            public void run() {
                                sv.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                });
            }
        }
        tv_zhuzeren_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectPersonActivity(TO_SELECT_ZHUZHEREN);
            }
        });
        ll_zhuzeren_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row opens the picker only while no lead is chosen. After that, the edit
                // link is used.
                if (zhuzerenList == null || zhuzerenList.size() == 0) {
                    gotoSelectPersonActivity(TO_SELECT_ZHUZHEREN);
                }
            }
        });
        tv_xiezhuren_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
            }
        });
        ll_xiezhuren_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectPersonActivity(TO_SELECT_XIEZHUREN);
            }
        });


        tv_excute_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The object cannot be changed when the task was passed in through the intent.
                if (TextUtils.isEmpty(pre_task_id)) {//这个不能修改
                    // Types 1 and 3 pick households (result code TO_SELECT_OBJECT). Type 2 picks
                    // projects (TO_SELECT_PROJECT).
                    if (applied_to == 1 || applied_to == 3) {
                        //如果是按户分配的话，就选择户信息
                        Intent intent = new Intent(context, HouseholdAcceptanceActivity.class);
                        intent.putExtra("authorization", authorization);
                        startActivityForResult(intent, TO_SELECT_OBJECT);
                    } else if (applied_to == 2) {
                        //如果是按单体分配任务，那么就是选择单体的信息
                        Intent intent = new Intent(context, ChooseFloorsActivity.class);
                        intent.putExtra("authorization", authorization);
                        startActivityForResult(intent, TO_SELECT_PROJECT);
                    }
                }

            }
        });
        // The task row is clickable only when no task was passed in.
        if (TextUtils.isEmpty(pre_task_id)) {//这个不能修改

            tv_task_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断对象是否选择了
                    if (ll_excute_object.getVisibility() == View.VISIBLE && StringUtil.isNullOrEmpty(tv_excute_object.getText().toString())) {
                        ToastUtils.shortgmsg(context, "请先选择对象");
                        return;
                    }
                    Intent intent = new Intent(context, HouseAcceptancePreTasksActivity.class);
                    if (applied_to == 0) {
                        ToastUtils.shortgmsg(context, "请先选择任务类型");
                        return;
                    }
                    intent.putExtra("applied_to", applied_to + "");
                    intent.putExtra("level", "1");
                    intent.putExtra("project_group_id", project_group_id);
                    if (ll_excute_object.getVisibility() == View.VISIBLE && applied_to == 3) {
                        if (house_delivery_room_id.size() == 0) {
                            ToastUtils.shortgmsg(context, "必须先选择对象");
                            return;
                        }
                        // Only the first chosen room id is passed to the task picker, even when
                        // several rooms were chosen.
                        intent.putExtra("house_delivery_room_id", house_delivery_room_id.get(0) + "");
                    }
                    if (project_name != null && project_name.size() > 0) {
                        intent.putExtra("project_name", project_name.get(0));
                    }
                    intent.putExtra("isAssignTask", true);
                    intent.putExtra("project_id", project_id);
                    Log.i("taskAssign", applied_to + "--" + project_group_id + "--" + house_delivery_room_id + "--" + project_id);
                    startActivityForResult(intent, TO_SELECT_TASK);
                }
            });
        }
        tv_expect_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthTimePicker();
            }
        });
        bt_confirm_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLegal()) {

                    // assignTask runs only after a location has been returned, so the request
                    // always carries a location.
                    openLocation(new OnReturnLocation() {

                        @Override
                        public void returnLocation(double lat, double lon) {
                            assignTask();
                        }
                    });


                }
            }
        });
        civ_add_wuye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectTaskOperatePersonActivity.class);
                intent.putExtra("pageType", 6);
                if (jianlifagnList != null) {
                    intent.putExtra("allreadyExsitList", (Serializable) wuyeList);
                }
                startActivityForResult(intent, TO_SELECT_WUYE);
            }
        });
        civ_add_jianlifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectTaskOperatePersonActivity.class);
                intent.putExtra("pageType", 2);
                if (jianlifagnList != null) {
                    intent.putExtra("allreadyExsitList", (Serializable) jianlifagnList);
                }
                startActivityForResult(intent, TO_SELECT_JIANLI);
            }
        });
        civ_add_jianshefang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectTaskOperatePersonActivity.class);
                intent.putExtra("pageType", 4);
                if (jianshefangList != null) {
                    intent.putExtra("allreadyExsitList", (Serializable) jianshefangList);
                }
                startActivityForResult(intent, TO_SELECT_JIANSHE);
            }
        });
        civ_add_shigongfang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectTaskOperatePersonActivity.class);
                intent.putExtra("pageType", 3);
                if (shigongfangList != null) {
                    intent.putExtra("allreadyExsitList", (Serializable) shigongfangList);
                }
                startActivityForResult(intent, TO_SELECT_SHIGONG);
            }
        });
    }

    private void initDatas() {
        setBaseTitle("任务分配");
        tv_expect_time.setText(TimeTools.parseTime(finishTime, TimeTools.ZI_YMD));
        // project_group_id comes from preferences and is sent both to the task picker and in the
        // request.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        tv_project_name.setText(project_group_name);


        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

        //监理方
        emptyJiliUser = new FhysOpereateUserResult.User();
        emptyJiliUser.tag = "监理方";
        emptyJiliUser.name = "名字";
        // Each grid starts bound to its party list, which is empty until a picker returns.
        SanfangPersonAdapter adapter = new SanfangPersonAdapter(context, jianlifagnList);
        gv_jianlifang.setAdapter(adapter);

        //施工方
        emptyShigongUser = new FhysOpereateUserResult.User();
        emptyShigongUser.tag = "施工方";
        emptyShigongUser.name = "名字";
        SanfangPersonAdapter adapter2 = new SanfangPersonAdapter(context, shigongfangList);
        gv_shigongfang.setAdapter(adapter2);

        //建设方
        emptyJianseUser = new FhysOpereateUserResult.User();
        emptyJianseUser.tag = "建设方";
        emptyJianseUser.name = "名字";
        SanfangPersonAdapter adapter3 = new SanfangPersonAdapter(context, jianshefangList);
        gv_jianshefang.setAdapter(adapter3);
        //物业方
        SanfangPersonAdapter adapter4 = new SanfangPersonAdapter(context, wuyeList);
        gv_wuye.setAdapter(adapter4);
    }

    /**
     * 去选择责任人和协作人页面
     */
    private void gotoSelectPersonActivity(
            int code) {
        Intent intent = new Intent(context, SelectZhuzeOrXiezhuPersonActivity.class);
        intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
        intent.putExtra("xiezhurenList", (Serializable) xiezhurenList);
        // Only the assistant request sets isXiezhuren. Any other code starts nothing.
        if (code == TO_SELECT_XIEZHUREN) {
            intent.putExtra("isXiezhuren", true);
            startActivityForResult(intent, code);
        } else if (code == TO_SELECT_ZHUZHEREN) {
            startActivityForResult(intent, code);
        }
    }

    /**
     * 是否合法
     */
    private boolean isLegal() {
        //执行对象
        if (ll_excute_object.getVisibility() == View.VISIBLE && StringUtil.isNullOrEmpty(tv_excute_object.getText().toString())) {
            ToastUtils.shortgmsg(context, "选择户不能为空");
            return false;
        }
        // When a task came in through the intent it cannot be changed, so the task list is not
        // required.
        if (TextUtils.isEmpty(pre_task_id)) {//这个不能修改
            if (taskList == null || taskList.size() == 0) {
                ToastUtils.shortgmsg(context, "任务不能为空");
                return false;
            }
        }

        // The party lists are checked only when the lead panel is hidden. The property party
        // (wuye) is optional.
        if (ll_zhuzeren_and_xiezhuren.getVisibility() == View.VISIBLE) {
            UtilLog.e("tag", "可见");
            if (zhuzerenList == null || zhuzerenList.size() == 0) {
                ToastUtils.shortgmsg(context, "主责人不能为空");
                return false;
            }
        } else {
            UtilLog.e("tag", "不可见");
            if (jianlifagnList == null || jianlifagnList.size() == 0) {
                ToastUtils.shortgmsg(context, "监理方不能为空");
                return false;
            }
            if (shigongfangList == null || shigongfangList.size() == 0) {
                ToastUtils.shortgmsg(context, "施工方不能为空");
                return false;
            }
            if (jianshefangList == null || jianshefangList.size() == 0) {
                ToastUtils.shortgmsg(context, "建设方不能为空");
                return false;
            }
            // finishTime holds a timestamp string. The default set at field initialisation is the
            // current time in seconds.
            long select = Long.parseLong(finishTime);//选择时间
            long cur = Util.parseLong(TimeTools.createTime(TimeTools.parseTime(System.currentTimeMillis() / 1000 + "", TimeTools.ZI_YMD), TimeTools.ZI_YMD));//当前时间
            // The date check only runs in four-party mode. In the other modes any date is
            // accepted.
            if (select < cur) {
                Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
                return false;
            }
        }


        //任务描述
        if (StringUtil.isNullOrEmpty(et_task_des.getText().toString())) {
            ToastUtils.shortgmsg(context, "任务描述不能为空");
            return false;
        }
        return true;

    }

    /**
     * 质量---房间验收---任务分配
     */
    private void assignTask() {
        Log.i("assign", project_group_id + "--" + individual_acceptan_pred_task_id + "--" + house_delivery_room_id + "--" + applied_to + "--" + finishTime + "--" + et_task_des
                .getText().toString());
        // The dialog is dismissed in both onFailure and onSuccess.
        final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
        dialog.show();
        String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("individual_acceptan_pred_task_id", individual_acceptan_pred_task_id);
        // Room ids are sent only for type 3 and project ids only for type 2. Type 1 sends neither.
        if (applied_to == 3) {
            map.put("house_delivery_room_id", house_delivery_room_id);
        } else if (applied_to == 2) {
            map.put("project_id", project_id);
        }
        // applied_to is sent as a string, for example "3", not as a number.
        map.put("applied_to", applied_to + "");
        map.put("expected_dt", finishTime);
        map.put("comments", et_task_des.getText().toString());
        // The location is sent as "lat,lon" from the last fix. The coordinates passed to
        // returnLocation are not used directly.
        map.put("location", getLocLat() + "," + getLocLon());


        // The mode is read from the visibility of the lead-and-assistant panel, the same test
        // isLegal uses. Both must agree so that the lists validated there are the lists sent here.
        if (ll_zhuzeren_and_xiezhuren.getVisibility() == View.VISIBLE) {
            //"责任部门id",
            map.put("leader_id", zhuzerenList.get(0).individual_acceptan_team_id);
            List<Integer> assistants_ids = new ArrayList<>();
            if (xiezhurenList != null && xiezhurenList.size() > 0) {
                for (FhysOpereateUserResult.User user : xiezhurenList) {
                    // Integer.parseInt throws NumberFormatException if a team id is not a plain
                    // decimal integer.
                    assistants_ids.add(Integer.parseInt(user.individual_acceptan_team_id));
                }
                map.put("assistants_ids", assistants_ids);
            }
        } else {
            // In four-party mode there is no leader_id. Team ids from every party are merged into
            // one assistants_ids list, in the order supervision, construction, owner, property.
            List<Integer> assistants_ids = new ArrayList<>();
            for (FhysOpereateUserResult.User user : jianlifagnList) {
                if (!StringUtil.isNullOrEmpty(user.individual_acceptan_team_id)) {
                    assistants_ids.add(Integer.parseInt(user.individual_acceptan_team_id));
                }
            }
            for (FhysOpereateUserResult.User user : shigongfangList) {
                if (!StringUtil.isNullOrEmpty(user.individual_acceptan_team_id)) {
                    assistants_ids.add(Integer.parseInt(user.individual_acceptan_team_id));
                }
            }
            for (FhysOpereateUserResult.User user : jianshefangList) {
                if (!StringUtil.isNullOrEmpty(user.individual_acceptan_team_id)) {
                    assistants_ids.add(Integer.parseInt(user.individual_acceptan_team_id));
                }
            }
            if (Util.isListNotNull(wuyeList)) {
                for (FhysOpereateUserResult.User user : wuyeList) {
                    if (!StringUtil.isNullOrEmpty(user.individual_acceptan_team_id)) {
                        assistants_ids.add(Integer.parseInt(user.individual_acceptan_team_id));
                    }
                }
            }
            map.put("assistants_ids", assistants_ids);
        }
        // The map is flattened into one string for logging only. It is not part of the request.
        String str = "";
        Set<String> keys = map.keySet();
        for (String key : keys) {
            Object obj = map.get(key);
            str += key + "的值" + obj + "  ";
        }
        UtilLog.e("tag", str);
        Gson gson = new Gson();
        try {
            // The whole map is sent as one JSON body in UTF-8, so lists such as assistants_ids go
            // out as JSON arrays.
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (Exception e) {
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.assignIndividualTask, params, new RequestCallBack<String>
                () {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resp.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", resp.result);
                    // Only errcode 200 counts as success. Any other code shows the server's msg
                    // and keeps the page open for another try.
                    if (Integer.parseInt(errcode) == 200) {
                        // The original intent is handed back with RESULT_OK so the caller can tell
                        // that a task was assigned.
                        setResult(RESULT_OK, getIntent());
                        ToastUtils.shortgmsg(context, "分配成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示时间选择弹窗
     */
    private void showMonthTimePicker() {
        // The popup is built anew on each open, so the picker starts fresh every time.
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) inflate.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);
        TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) inflate.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) inflate.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String str) {
                // The first 11 characters are the date part "yyyy年MM月dd日" (4+1+2+1+2+1 = 11). They
                // are converted to a timestamp string, so any time of day shown by the picker is
                // dropped.
                selectTime = TimeTools.date2TimeStamp(str.substring(0, 11), "yyyy年MM月dd日") + "";

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the picker was never moved, selectTime is still null and submitting falls
                // back to today's date.
                if (!TextUtils.isEmpty(selectTime)) {
                    finishTime = selectTime;
                    tv_expect_time.setText(TimeTools.parseTime(selectTime, TimeTools.ZI_YMD));
                } else {
                    finishTime = TimeTools.date2TimeStamp(TimeTools.getCurTime()
                            .substring(0, 11), "yyyy年MM月dd日") + "";
                    tv_expect_time.setText(TimeTools.getCurTime().substring(0, 11));
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed to 0.7 while the picker is open and restored to 1 in onDismiss.
        Util.setScreenAlpha(TaskAssignActivity.this, 0.7f);
        pw_timepicker.setContentView(inflate);
        // 设置弹窗中view 以外可以点击
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        // Focusable and outside-touchable let a tap outside the popup dismiss it, which also
        // triggers the alpha reset.
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rl_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(TaskAssignActivity.this, 1f);
            }
        });
    }

    /**
     * 工作小组人员适配器
     */
    private class SanfangPersonAdapter extends BaseListAdapter<User> {
        private BitmapUtils bitmapUtils = null;

        public SanfangPersonAdapter(Context context,
                                    List<User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils
                    .configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils
                    .configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Cells are reused through the holder in the tag, so every field is set again for each
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.base_item_person_head, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.cv = (CircleImageView) convertView
                        .findViewById(R.id.cv);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            User item = list.get(position);
            // INVISIBLE hides the title but keeps its space, so all cells keep the same height.
            holder.tv_title.setVisibility(View.INVISIBLE);
            bitmapUtils.display(holder.cv, item.user_pic);
            holder.tv_name.setText(item.name);
            return convertView;
        }

        class ViewHolder {
            private CircleImageView cv;
            private TextView tv_name;
            private TextView tv_title;


        }
    }

    /**
     * Each row shows a task with its 1-based position: position 0 named A reads "1、A".
     */
    private class TaskAdapter extends BaseListAdapter<PreTasksEntity> {

        public TaskAdapter(Context context,
                           List<PreTasksEntity> list) {
            super(context, list);

        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PreTasksEntity item = list.get(position);
            holder.tv.setText((position + 1) + "、" + item.name);
            return convertView;
        }

        class ViewHolder {
            private TextView tv;
        }
    }

    /**
     * Shows the chosen assistants in the assistants grid, with the default head image for missing
     * avatars.
     */
    private class PersonAdapter extends BaseListAdapter<User> {
        private BitmapUtils bitmapUtils = null;

        public PersonAdapter(Context context,
                             List<User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils
                    .configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils
                    .configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_measure_task_assign, null);
                holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_icon_item_measure_task_assign);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name_item_measure_task_assign);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            User item = list.get(position);
            bitmapUtils.display(holder.civ_head, item.user_pic);
            holder.tv_name.setText(item.name);
            return convertView;
        }

        class ViewHolder {
            private CircleImageView civ_head;
            private TextView tv_name;


        }
    }
}
