package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.ImageOverlaysActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.MeasureArea;
import com.mellania.ejianli.bean.MeasureTaskDetails;
import com.mellania.ejianli.bean.MeasureTaskResut;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.measure.MeasureNodeAssignDrawListActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.util.FontsTextWatcher;
import com.mellania.util.FontsUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测量任务详情
 */

public class MeasureTaskDetailsActivity extends BaseActivity {


    private DbUtils dbUtils;
    private TextView tv_confirm;
    private LinearLayout ll_zuzhiren_operate;
    private RelativeLayout rl_bottom;
    private TextView tv_zuzhiren_regect;
    private TextView tv_zuzhiren_pass;
    private LinearLayout ll_expect_time;
    private TextView tv_measure_num;
    private TextView tv_fujian;
    private MeasureTaskDetails details;
    private String userId;
    private TextView tv_tas_des_tag;
    private TextView tv_hegelv;
    private TextView tv_task_name;
    private TextView tv_code_name;
    private TextView tv_zuzhizhe;
    private TextView tv_finish_time;
    private TextView tv_tas_des;
    private TextView tv_biaozhun;
    private TextView tv_all_select;
    private ListView lv_data;
    private RelativeLayout rl_data_operate;
    private ImageView iv_add_data;
    private EditText et_remarks;
    private String et_remarks_string = "";
    private TextView tv_xiezhuren;
    private TextView tv_louming;
    private TextView tv_remarks_tag;
    private TextView tv_zhuzeren;
    private TextView tv_wucha;
    private TextView tv_unit;
    public TextView tv_zhenggai_notice;
    private TextView tv_min_qu_number;
    private TextView tv_min_point;
    private TextView tv_tas_explain_tag;
    private TextView tv_tas_explain;
    private TextView tv_spot_show;
    private ScrollView sv;
    private String actual_measure_task_id;
    private String actual_measure_user_id;
    private String parent_actual_measure_task_id;
    private boolean isAssigner = false;
    private boolean is_fujian_task = false;
    private TextView tv_reject_reason_tag;
    private EditText et_reject_reason;
    private String et_reject_reason_string;
    public TextView tv_fujian_task;
    private ImageView iv_copy_data;
    /**
     * Request codes that let onActivityResult tell the add, edit and copy results apart.
     */
    private int TO_ADD_DATA = 1;
    private int TO_MODIFY_DATA = 2;
    private int TO_SELECT_XIEZHUREN = 3;
    private boolean isModify = false;
    public LinearLayout ll_suolue;
    public ImageView iv_biaozhu;
    public TextView tv_room_name;
    public TextView tv_tuzhi_name;
    private String pdfPath;
    private String leaderId;
    private boolean isguiji = false;
    private RedPaperUtil redPaperUtil;
    private LinearLayout ll_designvalue;
    private TextView tv_right1;
    private ImageView iv_mark;
    /**
     * Areas copied from another task, kept across reloads and re-inserted by initPage.
     */
    private List<MeasureArea> copyAreaList = new ArrayList<>();
    private MeasureTaskResut.MeasureTask task;
    private Handler handler = new Handler();

    /**
     * The order matters. fetchIntent supplies is_fujian_task for initDatas, views are bound before
     * anything touches them, and getData runs last because its callback fills the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString=true;
        setViewTitleAndLoad(R.layout.measure_task_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        task = (MeasureTaskResut.MeasureTask) intent.getSerializableExtra("task");
        actual_measure_user_id = intent.getStringExtra("actual_measure_user_id");
        actual_measure_task_id = intent.getStringExtra("actual_measure_task_id");
        parent_actual_measure_task_id = intent.getStringExtra("parent_actual_measure_task_id");
        isAssigner = intent.getBooleanExtra("isAssigner", false);
        leaderId = intent.getStringExtra("leaderId");
        // Falls back to the field's own initial false.
        is_fujian_task = intent.getBooleanExtra("is_fujian_task", is_fujian_task);
        isguiji = intent.getBooleanExtra("isguiji", false);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom_task_measure_task_details);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm_task_measure_task_details);
        ll_zuzhiren_operate = (LinearLayout) findViewById(R.id.ll_zuzhiren_operate_measure_task_details);
        tv_zuzhiren_regect = (TextView) findViewById(R.id.tv_zuzhiren_regect_measure_task_details);
        tv_zuzhiren_pass = (TextView) findViewById(R.id.tv_zuzhiren_pass_measure_task_details);
        tv_measure_num = (TextView) findViewById(R.id.tv_measure_num);
        tv_hegelv = (TextView) findViewById(R.id.tv_hegelv_measure_task_details);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name_measure_task_details);
        tv_fujian = (TextView) findViewById(R.id.tv_fujian);
        tv_code_name = (TextView) findViewById(R.id.tv_code_name);
        tv_zuzhizhe = (TextView) findViewById(R.id.tv_zuzhezhe_measure_task_details);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time_measure_task_details);
        tv_tas_des = (TextView) findViewById(R.id.tv_tas_des_measure_task_details);
        tv_biaozhun = (TextView) findViewById(R.id.tv_biaozhun_measure_task_details);
        tv_all_select = (TextView) findViewById(R.id.tv_all_select_measure_task_details);
        lv_data = (ListView) findViewById(R.id.lv_data_measure_task_details);
        rl_data_operate = (RelativeLayout) findViewById(R.id.rl_data_operate_measure_task_details);
        iv_add_data = (ImageView) findViewById(R.id.iv_add_data_measure_task_details);
        iv_copy_data = (ImageView) findViewById(R.id.iv_copy_data_measure_task_details);
        et_remarks = (EditText) findViewById(R.id.et_remarks_measure_task_details);
        tv_right1 = (TextView) findViewById(R.id.tv_base_right1);
        tv_xiezhuren = (TextView) findViewById(R.id.tv_xiezhuren_measure_task_details);
        tv_louming = (TextView) findViewById(R.id.tv_louming);
        tv_tas_des_tag = (TextView) findViewById(R.id.tv_tas_des_tag_measure_task_details);
        tv_remarks_tag = (TextView) findViewById(R.id.tv_remarks_tag_measure_task_details);
        tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren_measure_task_details);
        tv_wucha = (TextView) findViewById(R.id.tv_wucha_measure_task_details);
        tv_unit = (TextView) findViewById(R.id.tv_unit_measure_task_details);
        tv_min_qu_number = (TextView) findViewById(R.id.tv_min_qu_number_measure_task_details);
        tv_min_point = (TextView) findViewById(R.id.tv_min_point_measure_task_details);
        tv_tas_explain_tag = (TextView) findViewById(R.id.tv_tas_explain_tag_measure_task_details);
        tv_tas_explain = (TextView) findViewById(R.id.tv_tas_explain_measure_task_details);
        tv_spot_show = (TextView) findViewById(R.id.tv_spot_show);
        sv = (ScrollView) findViewById(R.id.sv_measure_task_details);
        tv_reject_reason_tag = (TextView) findViewById(R.id.tv_reject_reason_tag_measure_task_details);
        et_reject_reason = (EditText) findViewById(R.id.et_reject_reason_measure_task_details);
        iv_mark = (ImageView) findViewById(R.id.iv_mark);
        tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        tv_tuzhi_name = (TextView) findViewById(R.id.tv_tuzhi_name);
        iv_biaozhu = (ImageView) findViewById(R.id.iv_biaozhu);
        ll_suolue = (LinearLayout) findViewById(R.id.ll_suolue);
        ll_expect_time = (LinearLayout) findViewById(R.id.ll_expect_time);
        ll_zhenggai = (LinearLayout) findViewById(R.id.ll_zhenggai);
        tv_zhenggai_notice = (TextView) findViewById(R.id.tv_zhenggai_notice);
        tv_fujian_task = (TextView) findViewById(R.id.tv_fujian_task);
        ll_designvalue = (LinearLayout) findViewById(R.id.ll_designvalue);
    }

    private void bindListeners() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户确认执行任务
                excuteTask();
            }
        });
        iv_add_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加新数据
                Intent intent = new Intent(context, MeasureAddInfoActivity.class);
                intent.putExtra("actual_measure_task_id", actual_measure_task_id);
                intent.putExtra("project_id", details.project_id);
                intent.putExtra("project_name", details.project_name);
                intent.putExtra("deviate_left", details.deviate_left + "");
                intent.putExtra("deviate_right", details.deviate_right + "");
                intent.putExtra("design_value", details.design_value + "");
                intent.putExtra("formula", details.formula);
                intent.putExtra("spot_num", details.spot_num);
                intent.putExtra("spot_num_bigger", details.spot_num_bigger);
                intent.putExtra("title", details.name);
                // A task tied to a marked drawing fixes the unit to the drawing's node. Otherwise
                // the user may pick it.
                if (details.mark != null && details.drawing != null) {
                    intent.putExtra("canSelectUnit", false);
                    intent.putExtra("unit_name", details.drawing.unit_name);
                    intent.putExtra("floor_name", details.drawing.floor_name);
                    intent.putExtra("room_code", details.drawing.room_code);
                } else {
                    intent.putExtra("canSelectUnit", true);
                }
                Log.e("TAG", "MeasureTaskDetailA=" + details.project_name);
                // When areas exist, the last area's location and design value overwrite the extras
                // set above under the same keys. The new area then starts from the most recent one
                // rather than from the drawing or the task's design value.
                if (details != null && details.areas != null && details.areas.size() > 0) {
                    MeasureArea measureArea = details.areas.get(details.areas.size() - 1);
                    intent.putExtra("unit_name", measureArea.unit_name);
                    intent.putExtra("floor_id", measureArea.floor_id);
                    intent.putExtra("floor_name", measureArea.floor_name);
                    intent.putExtra("room_id", measureArea.room_id);
                    intent.putExtra("room_code", measureArea.room_code);
                    intent.putExtra("area_name", measureArea.area_name);
                    intent.putExtra("design_value", measureArea.design_value + "");
                    Log.e("TAG", "TaskDetail=" + measureArea.unit_name + "==" + measureArea.floor_name + "==" + measureArea.room_code);
                }
                startActivityForResult(intent, TO_ADD_DATA);
            }
        });
        iv_copy_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制任务
                Intent intent = new Intent(context, MeasureSelectXiezhurenTaskActivity.class);
                intent.putExtra("details", details);
                startActivityForResult(intent, TO_SELECT_XIEZHUREN);
            }
        });
        tv_zuzhiren_regect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //驳回当前任务
                Intent intent = new Intent(context, MeasureRejectActivity.class);
                // Rejection opens MeasureRejectActivity without waiting for a result.
                intent.putExtra("actual_measure_task_id", actual_measure_task_id);
                startActivity(intent);
            }
        });
        tv_zuzhiren_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过当前任务
                passData();
            }
        });
        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //修改数据
                final MeasureArea area = details.areas.get(position);
                Intent intent = new Intent(context, MeasureAddInfoActivity.class);
                intent.putExtra("isModify", isModify);
                intent.putExtra("actual_measure_area_id", area.actual_measure_area_id);
                intent.putExtra("spot_num", details.spot_num);
                intent.putExtra("spot_num_bigger", details.spot_num_bigger);
                intent.putExtra("title", details.name);

                intent.putExtra("unit_name", details.areas.get(position).unit_name);
                intent.putExtra("floor_id", details.areas.get(position).floor_id);
                intent.putExtra("floor_name", details.areas.get(position).floor_name);
                intent.putExtra("room_id", details.areas.get(position).room_id);
                intent.putExtra("room_code", details.areas.get(position).room_code);

                intent.putExtra("project_id", details.project_id);
                intent.putExtra("noEditable", true);
                // Units are fixed for drawing-marked tasks and for review tasks (is_review 1).
                // noEditable is always true on this path.
                if ((details.mark != null && details.drawing != null) || details.is_review == 1) {
                    intent.putExtra("canSelectUnit", false);
                } else {
                    intent.putExtra("canSelectUnit", true);
                }
                intent.putExtra("project_name", details.project_name);
                startActivityForResult(intent, TO_MODIFY_DATA);
            }
        });
        lv_data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //删除数据
                String login_user_id = SpUtils.getInstance(context).getString("user_id", "");
                final MeasureArea area = details.areas.get(position);
                // Only areas created by the logged-in user can be deleted, and only while isModify
                // is on. Returning true consumes the long press either way, so no item click
                // follows.
                if (isModify && login_user_id.equals(area.user_id)) {
                    Util.showDialog(context, "是否删除测量区?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteData(area.actual_measure_area_id);
                        }
                    }, null);
                }
                return true;
            }
        });
        tv_zhenggai_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //整改通知书详情
                Intent intent = new Intent(context, InformDetailsActivity.class);
                intent.putExtra("extraNoticeId", "" + details.extra_notice_id);
                startActivity(intent);
            }
        });

        tv_fujian_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复检任务
                Intent intent = new Intent(context, MeasureTaskDetailsActivity.class);
                intent.putExtra("leaderId", leaderId);
                intent.putExtra("task", task);
                String preference = SpUtils.getInstance(context).getString("user_id", "");
                // The child's assigner flag is recomputed from the stored user id against
                // task.assigner. A null task gives false.
                intent.putExtra("isAssigner", task != null && preference.equals(task.assigner));
                intent.putExtra("actual_measure_task_id", details.review_task_id);
                intent.putExtra("parent_actual_measure_task_id", actual_measure_task_id);
                intent.putExtra("is_fujian_task", true);
                context.startActivity(intent);
            }
        });

        // The watchers keep plain-string copies of both fields for the requests.
        et_remarks.addTextChangedListener(new FontsTextWatcher(et_remarks, activity) {
            @Override
            public void afterTextChanged(String str) {
                et_remarks_string = str;
            }
        });
        et_reject_reason.addTextChangedListener(new FontsTextWatcher(et_reject_reason, activity) {
            @Override
            public void afterTextChanged(String str) {
                et_reject_reason_string = str;
            }
        });


    }

    @Override
    public void inputChar(String string) {
        if (et_remarks.hasFocus()) {
            // From the custom keyboard, an empty string means backspace: it deletes the character
            // before the cursor, or does nothing at the start. A backspace at the start of the
            // remarks field returns before the reject-reason field is checked.
            if (string.isEmpty()) {
                if (et_remarks.getSelectionStart() == 0) {
                    return;
                }
                et_remarks.getText().delete(et_remarks.getSelectionStart() - 1, et_remarks.getSelectionStart());
            } else {
                et_remarks.getText().insert(et_remarks.getSelectionStart(), string);
            }
        }
        if (et_reject_reason.hasFocus()) {
            if (string.isEmpty()) {
                if (et_reject_reason.getSelectionStart() == 0) {
                    return;
                }
                et_reject_reason.getText().delete(et_reject_reason.getSelectionStart() - 1, et_reject_reason.getSelectionStart());
            } else {
                et_reject_reason.getText().insert(et_reject_reason.getSelectionStart(), string);
            }
        }
    }

    /**
     * 验收通过
     */
    private void passData() {
        final Dialog dialog = Util.createProgressDialog(context, "请求中...");
        dialog.show();
        String token = SpUtils.getInstance(this).get(
                "token", null);
        // 联网请求
        HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("actual_measure_task_id", actual_measure_task_id);
        map.put("confirm_result", "2");  //2通过
        Gson gson = new Gson();
        try {
            StringEntity requestEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(requestEntity);
        } catch (Exception e) {
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT,
                ConstantUtils.confirmActualMeasureTask, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context,
                                "请检查网络是否连接，然后重试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        String str = responseInfo.result;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(str);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            int parseInt = Integer.parseInt(errcode);
                            if (parseInt == 200) {
                                // After a pass, an unqualified task (is_qualified 0) asks whether
                                // to rectify. "不整改" closes the screen and "整改" opens area
                                // selection with the details. A qualified task records a track and
                                // then checks for a reward.
                                if (details.is_qualified == 0) {
                                    Util.showDialog(context, "有测试点的偏差值不在合格范围是否整改?", "不整改", "整改", new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, MeasureSelectAreaActivity.class);
                                            intent.putExtra("details", details);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    final String project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);
                                    //添加轨迹
                                    AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "9", actual_measure_task_id, details.name, new AddTrackCallBack() {
                                        @Override
                                        public void finishNow(boolean finish) {
                                            showRed(actual_measure_task_id);
                                        }
                                    });
                                }


                            } else {
                                Toast.makeText(context, msg,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    /**
     * 红包雨
     */
    private void showRed(final String parent_actual_measure_task_id) {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);
        // Listeners are attached only when the helper is first created. If excuteTask created it
        // first, its toast text and anchor view stay in effect here too.
        if (redPaperUtil == null) {
            redPaperUtil = new RedPaperUtil(context);
            redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {

                @Override
                public void OnRedPaperDataChange(String requestCode) {
                    // 从红包中跳转过来的回调
                    Toast.makeText(context, "通过成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {

                @Override
                public void onIsCreateRewordOrder(String status, String message) {
                    // 判断是否可以劵码
                    UtilLog.e("tag", "走过创建");

                    // status must be numeric text. Only 1 shows the popup, anchored to
                    // ll_expect_time here.
                    if (1 == Integer.parseInt(status)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_expect_time);
                    }
                }
            });
        }
        // This path passes "27" with the given task id, while excuteTask passes "26".
        redPaperUtil.isCreateRewordOrder(context, project_group_id, "27", parent_actual_measure_task_id);
    }

    /**
     * 删除数据
     * 这个接口是测量区的实体区域
     *
     * @param actual_measure_area_id
     */
    private void deleteData(String actual_measure_area_id) {
        final Dialog dialog = Util.createProgressDialog(context, "请求中...");
        dialog.show();
        String token = SpUtils.getInstance(this).get(
                "token", null);
        // 联网请求
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.DELETE,
                ConstantUtils.deleteActualMeasureArea + "/" + actual_measure_area_id, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context,
                                "请检查网络是否连接，然后重试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        String str = responseInfo.result;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(str);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            int parseInt = Integer.parseInt(errcode);
                            if (parseInt == 200) {
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                getData();
                            } else {
                                Toast.makeText(context, msg,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();
        //查看图纸
        Intent intent = new Intent(context, MeasureNodeAssignDrawListActivity.class);
        // With distribution maps, the drawing list opens as page type 2 for this task. Otherwise
        // it opens as page type 1 without a task id.
        if (!StringUtil.isNullOrEmpty(details.distribution_maps)) {
            intent.putExtra("actual_measure_task_id", actual_measure_task_id);
            intent.putExtra("pageType", 2);
        } else {
            intent.putExtra("pageType", 1);
        }
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adding and editing both reload from the server. Copying is merged locally instead.
        if (requestCode == TO_ADD_DATA && resultCode == RESULT_OK) {
            //添加数据
            getData();
        } else if (requestCode == TO_MODIFY_DATA && resultCode == RESULT_OK) {
            //修改数据
            getData();
        } else if (requestCode == TO_SELECT_XIEZHUREN && resultCode == RESULT_OK) {
            //复制数据
            List<MeasureArea> areaList = (List<MeasureArea>) data.getSerializableExtra("areaList");
            int size = details.areas.size();
            if (areaList != null && areaList.size() > 0) {
                for (int i = 0; i < areaList.size(); i++) {
                    // Each copied area records the list index it will take, counted on from the
                    // current end. For example, with 4 areas loaded, three copies get 4, 5 and 6.
                    // initPage later uses these indexes to re-insert them.
                    areaList.get(i).copyPosion = size + i;
                }
                // Copies are also kept in copyAreaList because getData replaces details with a
                // freshly parsed object. Copies held only in details.areas would be lost on the
                // next reload.
                copyAreaList.addAll(areaList);
                details.areas.addAll(areaList);
                MyAdapter mAdapter = new MyAdapter(context, details.areas);
                lv_data.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //驳回原因
        Intent intent = new Intent(context, MeasureRejectActivity.class);
        intent.putExtra("actual_measure_task_id", actual_measure_task_id);
        intent.putExtra("reject_reason", details.reject_reason);
        startActivity(intent);
    }

    private void initDatas() {
        ActivityCollector.addActivity(this);
        setBaseTitle("任务详情");
        dbUtils = DbUtils.create(context);
        userId = SpUtils.getInstance(context).getString(
                "user_id", "");

        addDialog = Util.createProgressDialog(context, "添加中...");
        tv_all_select.setVisibility(View.GONE);
        //是否可以创建复检任务
        if (is_fujian_task) {
            tv_zhenggai_notice.setVisibility(View.GONE);
            tv_fujian_task.setVisibility(View.GONE);
        } else {
            tv_zhenggai_notice.setVisibility(View.VISIBLE);
            tv_fujian_task.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取任务详情
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get(
                "token", null);
        // 联网请求
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // A cache expiry of 0 makes each reload after an add, edit or delete read fresh data.
        utils.configCurrentHttpCacheExpiry(0);//取消网络缓存

        String url;
        // A per-user task id takes priority over the task id when both are present.
        if (!StringUtil.isNullOrEmpty(actual_measure_user_id)) {
            url = ConstantUtils.getActualMeasureUserTask + "/" + actual_measure_user_id;
        } else {
            url = ConstantUtils.getActualMeasureTask + "/" + actual_measure_task_id;
        }
        utils.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        details = null;
                        ToastUtils.shortgmsg(context,
                                "请检查网络是否连接，然后重试");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", "getData=" + responseInfo.result);
                            int parseInt = Integer.parseInt(errcode);
                            // errcode arrives as text, and 200 is the only success code. Any other
                            // code clears details just like a network failure.
                            if (parseInt == 200) {
                                loadSuccess();
                                String result = responseInfo.result;
                                Gson gson = new Gson();
                                // The msg field carries a JSON object as text, and the task sits
                                // under its "task" key.
                                jsonObject = new JSONObject(msg);
                                details = JsonUtils.ToGson(jsonObject.getString("task"),
                                        MeasureTaskDetails.class);
                                initPage();
                            } else {
                                details = null;
                                loadNonet();
                                Toast.makeText(context, "请检查网络是否连接，然后重试",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }


    /**
     * 执行任务
     */
    private void excuteTask() {
        //检查检测区数量是否够
        int size = 0;
        if (details.areas != null && details.areas.size() > 0) {
            size = details.areas.size();
        }
        // Confirm is refused while there are fewer areas than area_num. A null area list counts as
        // 0.
        if (size < details.area_num) {
            ToastUtils.shortgmsg(context, "当前测试区数量不够，不能确定");
            return;
        }
        final Dialog dialog = Util.createProgressDialog(context, "执行中...");
        dialog.show();
        String token = SpUtils.getInstance(context).get(
                "token", null);
        // 联网请求
        HttpUtils utils = new HttpUtils();
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("actual_measure_task_id", actual_measure_task_id);
        // et_remarks_string starts as "", so an untouched remarks field sends an empty comment
        // rather than null.
        map.put("executor_comment", et_remarks_string);
        map.put("is_finish", 1);
        // Every area id goes into checked, and unchecked is always sent empty. Each id must parse
        // as an integer.
        List<Integer> checked = new ArrayList<>();//勾选的ID
        if (details.areas != null && details.areas.size() > 0) {
            for (MeasureArea area : details.areas) {
                checked.add(Integer.parseInt(area.actual_measure_area_id));
            }
        }
        List<Integer> unchecked = new ArrayList<>();//未勾选的ID

        map.put("checked", checked);
        map.put("unchecked", unchecked);
        Gson gson = new Gson();
        try {
            StringEntity requestEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(requestEntity);
        } catch (Exception e) {
        }
        utils.send(HttpRequest.HttpMethod.PUT,
                ConstantUtils.executeActualMeasureTask, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        Toast.makeText(context,
                                "请检查网络是否连接，然后重试",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", "MeasureDetail执行任务" + responseInfo.result);
                            int parseInt = Integer.parseInt(errcode);
                            if (parseInt == 200) {


                                final String project_group_id = SpUtils.getInstance(context).get("project_group_id", (String) null);
                                // This is the same shared helper as showRed, and its listeners are
                                // attached only on first creation. Here the popup anchors to
                                // ll_designvalue.
                                if (redPaperUtil == null) {
                                    redPaperUtil = new RedPaperUtil(context);
                                    redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {

                                        @Override
                                        public void OnRedPaperDataChange(String requestCode) {
                                            // 从红包中跳转过来的回调
                                            Toast.makeText(context, "确定完成任务成功", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });

                                    redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {

                                        @Override
                                        public void onIsCreateRewordOrder(String status, String message) {
                                            // 判断是否可以劵码
                                            UtilLog.e("tag", "走过创建");

                                            if (1 == Integer.parseInt(status)) {
                                                UtilLog.e("tag", "可以创建");
                                                redPaperUtil.context = context;
                                                redPaperUtil.showRedPaperPW(context, ll_designvalue);
                                            }
                                        }
                                    });
                                }

                                //添加轨迹
                                AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "9", actual_measure_task_id, details.name, new AddTrackCallBack() {
                                    @Override
                                    public void finishNow(boolean finish) {
                                        redPaperUtil.isCreateRewordOrder(context, project_group_id, "26", actual_measure_task_id);
                                    }
                                });
                            } else {
                                Toast.makeText(context, msg,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        // The drawing icon on the right is set only when the task has no drawing.
        if (details.drawing == null) {
            setRight2ResouceId(R.drawable.measure_draw_sign_white);
        }
        //图纸标注
        tuzhibiaozhu();
        if (details.is_review == 1) {
            tv_fujian.setVisibility(View.VISIBLE);
        } else {
            tv_fujian.setVisibility(View.GONE);
        }
        tv_task_name.setText(FontsUtil.getInstance(activity).backString(details.name));
        tv_code_name.setText(details.code_name);
        tv_zuzhizhe.setText(details.assigner_name);

        // This count is taken before the copied areas are re-inserted below, so it shows only the
        // areas parsed from the response.
        if (details.areas != null && details.areas.size() > 0) {
            tv_measure_num.setText(details.areas.size() + "");
        } else {
            tv_measure_num.setText("");
        }
        // Re-inserts locally copied areas after every reload, in the order they were added.
        // An index beyond the current end of the list appends the area instead. This
        // runs before the null fallback further down, so nothing is re-inserted when the response
        // has no area list.
        if (copyAreaList != null && copyAreaList.size() > 0
                && copyAreaList != null && copyAreaList.size() > 0 && details.areas != null) {
            for (int i = 0; i < copyAreaList.size(); i++) {
                MeasureArea area = copyAreaList.get(i);
                details.areas.add(Math.min(area.copyPosion, details.areas.size()), area);
            }
        }
        if (details.spot_num_bigger == 0) {
            tv_spot_show.setText("每区测量点数：");
        } else {
            tv_spot_show.setText("每区至少测量点数：");
        }
        String executorNames = "";
        boolean isAssistor = false;
        if (details.assistors != null && details.assistors.size() > 0) {
            for (MeasureTaskDetails.Assistor assistor : details.assistors) {
                // isAssistor is decided by user id alone, separately from the name list built in
                // the same loop.
                if (userId.equals(assistor.executor_user_id)) {
                    isAssistor = true;
                }
                // Every name gets a leading comma, and the first comma is cut off afterwards: "A",
                // "B" becomes ",A,B" and then "A,B". The substring only runs when the list is
                // non-empty, so it never sees an empty string.
                executorNames += "," + assistor.executor_name;
            }
            executorNames = executorNames.substring(1, executorNames.length());
        }
        if (details.need_rectification == 1) {
            ll_zhenggai.setVisibility(View.VISIBLE);
        } else {
            ll_zhenggai.setVisibility(View.GONE);
        }
        Log.e("TAG", "用户id" + userId);
        //根据用户的角色判断用户可以执行的操作
        if (isguiji) {
            //审批过的轨迹
            if (details.task_status == 4) {     //任务的状态为,确定 3，驳回 4, （驳回的任务组长可以有编辑功能）
                // In the track view, a rejected task gets the same add, copy and confirm buttons
                // as the leader.
                setRight1Text("已驳回");
                iv_add_data.setVisibility(View.VISIBLE);
                iv_copy_data.setVisibility(View.VISIBLE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
            } else {
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            }
        } else if (isAssigner) {//委托人  委托人只能修改  委托人自己测试的任务，也就只有验收的时候可以修改这个字段
            if (details.task_status == 1 || details.task_status == 2) { //任务的状态为,已分派 1，待分派 2
                setRight1Text("");
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            } else if (details.task_status == 3) {//任务的状态为,确定 3，驳回 4,
                setRight1Text("");
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                // Status 3 is the only case where the assigner gets the pass and reject buttons.
                ll_zuzhiren_operate.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
            } else if (details.task_status == 4) {     //任务的状态为,确定 3，驳回 4, （驳回的任务组长可以有编辑功能）
                setRight1Text("已驳回");
                //老板不做编辑功能
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            } else {
                setRight1Text("");
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            }
        } else if (userId.equals(details.leader)) {  //项目组长,只有未执行的组长才可以添加测试点
            if (details.task_status == 1 || details.task_status == 2) { //任务的状态为,已分派 1，待分派 2
                iv_add_data.setVisibility(View.VISIBLE);
                iv_copy_data.setVisibility(View.VISIBLE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                // isModify is passed to the edit screen on item click and also gates long-press
                // delete.
                isModify = true;
            } else if (details.task_status == 3) {
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            } else if (details.task_status == 4) {     //任务的状态为,确定 3，驳回 4, （驳回的任务组长可以有编辑功能）
                setRight1Text("已驳回");
                iv_add_data.setVisibility(View.VISIBLE);
                iv_copy_data.setVisibility(View.VISIBLE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                isModify = true;
            } else {
                setRight1Text("");
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            }
        } else if (isAssistor) { //协助人,协助人员是可以添加并且编辑只有自己添加的，
            // An assistor who has already finished their own share loses add and confirm, even
            // while the task is still open.
            boolean executor_finish = getAssitorExcuteFinish(userId);
            if (details.task_status == 1 || details.task_status == 2) {  //任务的状态为,已分派 1，待分派 2
                if (executor_finish) {
                    iv_add_data.setVisibility(View.GONE);
                    iv_copy_data.setVisibility(View.GONE);
                    ll_zuzhiren_operate.setVisibility(View.GONE);
                    tv_confirm.setVisibility(View.GONE);
                    isModify = false;
                } else {
                    iv_add_data.setVisibility(View.VISIBLE);
                    // Assistors may add areas but never copy them.
                    iv_copy_data.setVisibility(View.GONE);
                    ll_zuzhiren_operate.setVisibility(View.GONE);
                    tv_confirm.setVisibility(View.VISIBLE);
                    isModify = true;
                }
            } else if (details.task_status == 3) {
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            } else if (details.task_status == 4) {     //任务的状态为,确定 3，驳回 4, （驳回的任务组长可以有编辑功能）
                if (executor_finish) {
                    iv_add_data.setVisibility(View.GONE);
                    iv_copy_data.setVisibility(View.GONE);
                    ll_zuzhiren_operate.setVisibility(View.GONE);
                    tv_confirm.setVisibility(View.GONE);
                    isModify = false;
                } else {
                    setRight1Text("已驳回");
                    iv_add_data.setVisibility(View.VISIBLE);
                    iv_copy_data.setVisibility(View.GONE);
                    ll_zuzhiren_operate.setVisibility(View.GONE);
                    tv_confirm.setVisibility(View.VISIBLE);
                    isModify = true;
                }
            } else {
                setRight1Text("");
                iv_add_data.setVisibility(View.GONE);
                iv_copy_data.setVisibility(View.GONE);
                ll_zuzhiren_operate.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
            }

        } else {
            setRight1Text("");
            iv_add_data.setVisibility(View.GONE);
            iv_copy_data.setVisibility(View.GONE);
            ll_zuzhiren_operate.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
        }
        // The task's pass rate stays hidden until executor_finish is non-zero.
        if (details.executor_finish == 0) {
            tv_hegelv.setVisibility(View.GONE);
        } else {
            tv_hegelv.setVisibility(View.VISIBLE);
            // qualified_rate is a fraction, so "0.9555" times 100 shows as 95.55 after
            // keepTwoDecimal. An empty rate shows 0.
            String areas_qualified_rate = details.qualified_rate;
            if (!TextUtils.isEmpty(areas_qualified_rate)) {
                double areaRate = Double.parseDouble(areas_qualified_rate);
                tv_hegelv.setText("合格率:" + Util.keepTwoDecimal(areaRate * 100) + "%");
            } else {
                areas_qualified_rate = "0";
                tv_hegelv.setText("合格率:" + Util.keepTwoDecimal(Double.parseDouble(areas_qualified_rate)) + "%");
            }
        }


        tv_xiezhuren.setText(executorNames);
        tv_louming.setText(details.project_name);

        if (StringUtil.isNullOrEmpty(details.expect_time)) {
            ll_expect_time.setVisibility(View.GONE);
        } else {
            ll_expect_time.setVisibility(View.VISIBLE);
            //完成时间
            tv_finish_time.setText(TimeTools
                    .parseTimeYmd(details.expect_time));
        }

        if (StringUtil.isNullOrEmpty(details.assign_comment)) {
            tv_tas_des_tag.setVisibility(View.GONE);
            tv_tas_des.setVisibility(View.GONE);
        } else {
            //委托说明
            tv_tas_des.setText(details.assign_comment);
        }
        if (StringUtil.isNullOrEmpty(details.comment)) {
            tv_tas_explain_tag.setVisibility(View.GONE);
            tv_tas_explain.setVisibility(View.GONE);
        } else {
            //任务说明
            tv_tas_explain.setText(details.comment);
        }

        tv_zhuzeren.setText(details.leader_name);
        // An empty design_value hides this row, which is also the popup anchor used after
        // executing.
        if (StringUtil.isNullOrEmpty(details.design_value)) {
            ll_designvalue.setVisibility(View.GONE);
        } else {
            ll_designvalue.setVisibility(View.VISIBLE);
            tv_biaozhun.setText(details.design_value + "");
        }
        // With no left deviation, the tolerance reads as judged by the standard. Otherwise it
        // shows both bounds, e.g. 【-3,3】.
        if (StringUtil.isNullOrEmpty(details.deviate_left)) {
            tv_wucha.setText("按规范标准检查判定");
        } else {
            tv_wucha.setText("【" + details.deviate_left + "," + details.deviate_right + "】");
        }
        tv_unit.setText(details.unit);
        tv_min_qu_number.setText(details.area_num + "");
        tv_min_point.setText(details.spot_num + "");
        // task_comment is shown in preference to executor_comment, and both being empty hides the
        // box. The box is always read-only on this screen.
        if (StringUtil.isNullOrEmpty(details.task_comment) && StringUtil.isNullOrEmpty(details.executor_comment)) {
            et_remarks.setVisibility(View.GONE);
            tv_remarks_tag.setVisibility(View.GONE);
        } else {
            if (!StringUtil.isNullOrEmpty(details.task_comment)) {
                et_remarks.setText(details.task_comment);
            } else {
                et_remarks.setText(details.executor_comment);
            }
        }
        et_remarks.setEnabled(false);

        // An empty list is substituted so the adapter and the item handlers never see null.
        if (details.areas == null) {
            details.areas = new ArrayList<>();
        }
        MyAdapter myAdapter = new MyAdapter(context, details.areas);
        lv_data.setAdapter(myAdapter);
        // Posted rather than run directly, so the scroll to the top happens after the layout pass
        // that setAdapter starts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // The reject reason is shown read-only, and only when one is present.
        if (StringUtil.isNullOrEmpty(details.reject_reason)) {
            tv_reject_reason_tag.setVisibility(View.GONE);
            et_reject_reason.setVisibility(View.GONE);
        } else {
            tv_reject_reason_tag.setVisibility(View.VISIBLE);
            et_reject_reason.setVisibility(View.VISIBLE);
            et_reject_reason.setText(details.reject_reason);
            et_reject_reason.setEnabled(false);
        }
    }

    /**
     * Returns true if any assistor entry for this user id has executor_finish 1. No matching entry
     * gives false.
     */
    private boolean getAssitorExcuteFinish(String preference) {
        boolean executor_finish = false;
        if (details.assistors != null) {
            for (MeasureTaskDetails.Assistor assistor : details.assistors) {
                if (preference.equals(assistor.executor_user_id)) {
                    if (assistor.executor_finish == 1) {
                        executor_finish = true;
                    }
                }
            }
        }
        return executor_finish;
    }

    private Dialog addDialog;


    /**
     * The drawing thumbnail and marker are shown only when both mark and drawing exist.
     */
    private void tuzhibiaozhu() {
        if (details.mark != null && details.drawing != null) {
            tv_room_name.setText("节点信息：" + details.drawing.unit_name + "/" + details.drawing.room_code);
            tv_tuzhi_name.setText("图纸名称：" + details.drawing.name);
            ll_suolue.setVisibility(View.VISIBLE);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            //下载失败显示的图片
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.measure_default);
            //加载图片
            bitmapUtils.display(iv_mark, details.drawing.page1_img);
            // Scale from drawing-page units to the thumbnail, which is 80 dp wide and 100 dp tall.
            // For example, a page 1600 wide on a screen where 80 dp is 160 px gives scalX 10, so a
            // mark at loc_x 500 lands 50 px in.
            float scalX = details.drawing.page1_width / Util.dip2px(context, 80.0F);
            float scalY = details.drawing.page1_height / Util.dip2px(context, 100.0F);
            int x = (int) (details.mark.loc_x / scalX);
            int y = (int) (details.mark.loc_y / scalY);
            UtilLog.e("tag", "tuzhibiaozhuscalX:" + scalX + "scalY:" + scalY + "iv_mark.getMeasuredWidth():" + iv_mark.getMeasuredWidth() + "details.mark.loc_x:" + details.mark.loc_x);
            // Marker types 0 to 10 each pick a red icon. Any other type leaves the background as
            // it was.
            if (details.mark.type == 2) {//三角形
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_sanjiao));
            } else if (details.mark.type == 1) {//圆形
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_yuan));
            } else if (details.mark.type == 0) {//点
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_location));
            } else if (details.mark.type == 3) {//正方形
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_zhengfangxing));
            } else if (details.mark.type == 4) {//星星
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_xingxing));
            } else if (details.mark.type == 5) {//对勾
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_duigou));
            } else if (details.mark.type == 6) {//叉叉
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_cha));
            } else if (details.mark.type == 7) {//相机
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_camera));
            } else if (details.mark.type == 8) {//感应器
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_sensor));
            } else if (details.mark.type == 9) {//电箱
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_power_box));
            } else if (details.mark.type == 10) {//指示牌
                iv_biaozhu.setBackground(getResources().getDrawable(R.drawable.pdf_red_indicator));
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv_biaozhu
                    .getLayoutParams();
            // The left and top margins put the marker 5 px above and left of the mapped point. The
            // right and bottom margins take the mirrored values.
            params.setMargins(x - 5, y - 5, x + 5, y + 5);
            iv_biaozhu.setLayoutParams(params);
            iv_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageOverlaysActivity.class);
                    intent.putExtra("actual_measure_drawing_id", details.mark.actual_measure_drawing_id);
                    intent.putExtra("room_code", details.drawing.room_code);
                    intent.putExtra("unit_name", details.drawing.unit_name);
                    intent.putExtra("path", pdfPath);
                    intent.putExtra("project_id", details.project_id);
                    intent.putExtra("project_name", details.project_name);
                    intent.putExtra("is_only_look", true);
                    intent.putExtra("page1_width", details.drawing.page1_width + "");
                    intent.putExtra("page1_height", details.drawing.page1_height + "");
                    intent.putExtra("url_path", details.drawing.mime);
                    intent.putExtra("pdf_name", details.drawing.name);
                    if (details.mark != null) {
                        intent.putExtra("localmark", details.mark);
                    }
                    startActivity(intent);
                }
            });
        } else {
            ll_suolue.setVisibility(View.GONE);
        }
    }

    /**
     * 下载pdf文件
     *
     * @param urlString
     */
    private void downPdf(String urlString, final String code_design_id) {
        HttpUtils utils = new HttpUtils();
        // Creates the template folder if needed and removes any earlier file of the same name, so
        // each download writes a fresh copy. The thumbnail click also passes pdfPath on.
        File file = new File(UtilVar.TEMPLATE_PARENT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/"
                + StringUtil.getHtmlName(urlString);
        File file2 = new File(pdfPath);
        if (file2.exists()) {
            file2.delete();
        }

        final Dialog dialog = Util.createProgressDialog(context, "下载中");
        dialog.show();
        utils.download(urlString, pdfPath, true, false,
                new RequestCallBack<File>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", e + "下载html错误" + s);
                        dialog.dismiss();
                        ToastUtils.centermsg(context, "下载失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        dialog.dismiss();
                        UtilLog.e("tag", details.drawing.page1_width + "--" + details.drawing.page1_height + "--code_design_id" + code_design_id);
                        Intent intent = new Intent(context, ImageOverlaysActivity.class);

                        intent.putExtra("actual_measure_drawing_id", details.mark.actual_measure_drawing_id);
                        intent.putExtra("room_code", details.drawing.room_code);
                        intent.putExtra("unit_name", details.drawing.unit_name);
                        intent.putExtra("path", pdfPath);
                        intent.putExtra("project_id", details.project_id);
                        intent.putExtra("project_name", details.project_name);
                        intent.putExtra("is_only_look", true);
                        intent.putExtra("page1_width", details.drawing.page1_width + "");
                        intent.putExtra("page1_height", details.drawing.page1_height + "");
                        intent.putExtra("url_path", details.drawing.mime);
                        intent.putExtra("pdf_name", details.drawing.name);
                        startActivity(intent);
                    }
                });
    }

    class MyAdapter extends BaseListAdapter<MeasureArea> {

        public MyAdapter(Context context, List<MeasureArea> datas) {
            super(context, datas);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_meassure_detail, null);
                holder = new ViewHolder();
                holder.tv_index = (TextView) convertView.findViewById(R.id.tv_number_item_measure_details);
                holder.tv_hegelv = (TextView) convertView.findViewById(R.id.tv_hegelv_tag_item_measure_details);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location_item_measure_details);
                holder.tv_design_value = (TextView) convertView.findViewById(R.id.tv_design_value_item_measure_details);
                holder.tv_upload_result = (TextView) convertView.findViewById(R.id.tv_upload_result_item_measure_details);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_details);
                holder.ll_design_value = (LinearLayout) convertView.findViewById(R.id.ll_design_value_item_measure_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions below 9 are zero-padded: position 0 shows "01" and position 9 shows "10".
            if (position < 9) {
                holder.tv_index.setText("0" + (position + 1));
            } else {
                holder.tv_index.setText((position + 1) + "");
            }

            MeasureArea area = list.get(position);
            if (StringUtil.isNullOrEmpty(area.qualified_rate)) {
                holder.tv_hegelv.setVisibility(View.GONE);
            } else {
                holder.tv_hegelv.setVisibility(View.VISIBLE);
                // Unlike the header rate, this one is not rounded, so "0.5" shows as 50.0%.
                holder.tv_hegelv.setText("合格率:  " + StringUtil.toDouble(area.qualified_rate) * 100 + "%");
            }

            // Location uses the most specific part present: room, then floor, then unit alone.
            if (EmptyUtils.isNotEmpty(area.room_code)) {
                holder.tv_location.setText(area.unit_name + area.floor_name + area.room_code);
            } else if (EmptyUtils.isNotEmpty(area.floor_name)) {
                holder.tv_location.setText(area.unit_name + area.floor_name);
            } else if (EmptyUtils.isNotEmpty(area.unit_name)) {
                holder.tv_location.setText(area.unit_name);
            }
            holder.tv_design_value.setText(area.area_name);
            // Formula codes "1", "3" and "4" hide the design-value row. Rows read details.formula,
            // so details must be loaded before the list is filled.
            if (details.formula.equals("1") || details.formula.equals("3") || details.formula.equals("4")) {
                holder.ll_design_value.setVisibility(View.GONE);
            } else {
                holder.ll_design_value.setVisibility(View.VISIBLE);
            }
            // An area counts as uploaded once it has a server area id.
            if (StringUtil.isNullOrEmpty(area.actual_measure_area_id)) {
                holder.tv_upload_result.setText("未上传");
            } else {
                holder.tv_upload_result.setText("已上传");
            }
            holder.iv_select.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            TextView tv_hegelv;
            TextView tv_location;
            TextView tv_design_value;
            TextView tv_upload_result;
            TextView tv_index;
            ImageView iv_select;
            LinearLayout ll_design_value;
        }


    }

    private LinearLayout ll_zhenggai;

    @Override
    public void onReloadClick() {
        super.onReloadClick();
    }


}
