package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.BigEvent_details_event;
import com.mellania.ejianli.bean.BigEvent_details_imgs;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.TimePickerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建大事记类
 */
public class CreateBigEventActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_big_event)
    TextView tvBigEvent;
    @BindView(R.id.tv_process)
    TextView tvProcess;
    @BindView(R.id.activity_create_big_event)
    LinearLayout activityCreateBigEvent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_project_floor)
    TextView tvProjectFloor;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_MARK_PIC = 3;
    /**
     * Request code for the project/floor picker. Results for it are also passed through
     * addFileView.onActivityResult before being handled here.
     */
    private static final int REQUEST_CODE = 2;
    private String token;
    /**
     * In update mode this holds the stored event_time in seconds as a decimal string. In create
     * mode it holds whatever TimeTools.createTime produced. The clear button in the time picker
     * sets it to null.
     */
    private String startTime;
    private String project_group_name;
    private String project_group_id;
    private String project_id;
    private boolean mUpdataInfo;
    private String type;
    AddFileView addFileView;
    private List<BigEvent_details_imgs> mShowImgs;
    private List<String> mImgeFromServer = new ArrayList<>();
    private int mEvent_id;
    private String unitType;
    private String user_level;
    private RedPaperUtil redPaperUtil;

    /**
     * fetchIntent must run before setData, because setData reads mUpdataInfo and type, which
     * fetchIntent fills from the intent. The two comparisons at the create branch below depend on
     * the same fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_create_big_event, R.id.rl_top, R.id.scroll_view);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        addFileView = (AddFileView) findViewById(R.id.afv_show);

        // In create mode the date defaults to today. Cutting the current time at "日" keeps only
        // the date part for the label, so a value ending in "日 10:30" shows up to and including
        // "日". startTime is still built from the full string.
        if (!mUpdataInfo) {
            String time = TimeTools.getCurTime();
            String[] split = time.split("日");
            tvTime.setText(split[0] + "日");
            startTime = TimeTools.createTime(time);
        }
        setData();
    }

    private void setData() {
        if (mUpdataInfo) {
            //修改，要做数据安排了
            tvAdd.setText("更新");
            if ("1".equals(type)) {
                tvProcess.setVisibility(View.GONE);
                tvTitle.setText("修改大事记");
            } else {
                tvBigEvent.setVisibility(View.GONE);
                tvTitle.setText("修改形象进度");
            }
            // Update mode requires the caller to pass a BigEvent_details_event under "info";
            // without it the next line throws.
            BigEvent_details_event info = (BigEvent_details_event) getIntent().getSerializableExtra("info");
            mEvent_id = info.getEvent_id();
            tvProjectFloor.setText(info.getProject_group_name() == null ? "" : info.getProject_group_name());
            // Floor selection is locked when editing. onClick also skips the picker while
            // mUpdataInfo is true.
            tvProjectFloor.setClickable(false);
            etTitle.setText(info.getEvent_title() == null ? "" : info.getEvent_title());
            int time = info.getEvent_time();
            startTime = String.valueOf(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            // event_time is in seconds and Date wants milliseconds. Widening to long before
            // multiplying avoids int overflow: 1700000000 * 1000 exceeds the int range but fits in
            // a long.
            String date = format.format(new Date(Long.valueOf(time) * 1000));
            tvTime.setText(date == null ? " " : date);
            etContent.setText(info.getContent() != null ? info.getContent() : "");
            mShowImgs = info.getImgs();
            int existPicNum = mShowImgs == null ? 0 : mShowImgs.size();
            List<DefineFile> existImgs = new ArrayList<>();
            if (Util.isListNotNull(info.getImgs())) {
                for (int i = 0; i < info.getImgs().size(); i++) {
                    BigEvent_details_imgs beimgs = info.getImgs().get(i);
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = beimgs.getImg();
                    defineFile.name = beimgs.getName();
                    defineFile.upload_type = beimgs.getUpload_type();
                    // Existing images carry their server id as fileId, so removals can be reported
                    // by id rather than re-uploaded.
                    defineFile.fileId = String.valueOf(beimgs.getEvent_img_id());
                    existImgs.add(defineFile);
                }
            }
            // The attachment view gets the same configuration in both modes; only the starting
            // list differs.
            addFileView.setPicType(true, true, false, false);
            addFileView.setShipinType(true, false, false, false);
            addFileView.setYinpinType(true, true, false, false);
            addFileView.setShowFujian(true);
            addFileView.setDellDetFujian(true);
            addFileView.setDataType(CreateBigEventActivity.this, existImgs, true, true, false);
        } else {
            addFileView.setPicType(true, true, false, false);
            addFileView.setShipinType(true, false, false, false);
            addFileView.setYinpinType(true, true, false, false);
            addFileView.setShowFujian(true);
            addFileView.setDellDetFujian(true);
            addFileView.setDataType(CreateBigEventActivity.this, new ArrayList<>(), true, true, false);
        }
    }

    private void fetchIntent() {
        unitType = SpUtils.getInstance(context).get("unit_type", "");
        user_level = SpUtils.getInstance(context).get("userlevel", "");
        Intent intent = getIntent();
        token = SpUtils.getInstance(context).get("token", null);
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        type = intent.getStringExtra("type");
        mUpdataInfo = intent.getBooleanExtra("updata", false);
        // Shows the stored group name by default. setData replaces it with the event's own group
        // when editing.
        tvProjectFloor.setText(project_group_name);
        // type "1" is the big-event form. Any other value, including a missing extra, gets the
        // image-progress form with its default title.
        if ("1".equals(type)) {
            tvBigEvent.setTextColor(getResources().getColor(R.color.white));
            tvBigEvent.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
            tvBigEvent.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
            tvProcess.setTextColor(getResources().getColor(R.color.font_black));
            tvProcess.setBackgroundColor(getResources().getColor(R.color.white));
            tvProcess.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
            tvTitle.setText("创建大事记");
        } else {
            tvProcess.setTextColor(getResources().getColor(R.color.white));
            tvProcess.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
            tvProcess.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
            tvBigEvent.setTextColor(getResources().getColor(R.color.font_black));
            tvBigEvent.setBackgroundColor(getResources().getColor(R.color.white));
            tvBigEvent.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
            etTitle.setText("整体工程形象进度");
            tvTitle.setText("创建形象进度");
        }
    }

    private void setListener() {
        tvBigEvent.setOnClickListener(this);
        tvProcess.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvProjectFloor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                if (mUpdataInfo) {
                    updataInfo();
                } else {
                    submit();
                }
                break;
            case R.id.tv_big_event:
                // Switching to big-event clears the title. Switching to progress at the next case
                // overwrites it with the default progress title, so typed text is lost either way.
                tvTitle.setText("创建大事记");
                type = "1";
                tvBigEvent.setTextColor(getResources().getColor(R.color.white));
                tvBigEvent.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
                tvBigEvent.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
                tvProcess.setTextColor(getResources().getColor(R.color.font_black));
                tvProcess.setBackgroundColor(getResources().getColor(R.color.white));
                tvProcess.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
                etTitle.setText("");
                break;
            case R.id.tv_process:
                tvTitle.setText("创建形象进度");
                type = "2";
                etTitle.setText("整体工程形象进度");
                tvProcess.setTextColor(getResources().getColor(R.color.white));
                tvProcess.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_red));
                tvProcess.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
                tvBigEvent.setTextColor(getResources().getColor(R.color.font_black));
                tvBigEvent.setBackgroundColor(getResources().getColor(R.color.white));
                tvBigEvent.setPadding(Util.dip2px(context, 20), Util.dip2px(context, 5), Util.dip2px(context, 20), Util.dip2px(context, 5));
                break;
            case R.id.tv_project_floor:
                if (!mUpdataInfo) {
                    Intent intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("isExistProject", true);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
        }
    }

    private void updataInfo() {
        Map<String, String> stringMap = new HashMap<>();
        // Only the title is required when updating. Content may be sent empty, unlike in submit.
        if (!TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            stringMap.put("event_title", etTitle.getText().toString().trim());
        } else {
            Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        stringMap.put("event_id", mEvent_id + "");
        stringMap.put("content", etContent.getText().toString().trim());
        stringMap.put("event_time", startTime);
        // The part names and fileList are matched by position: index 0 "imageVideos" goes with
        // imageVideo, and index 1 "attachments" goes with attachments. Keep both lists in the same
        // order.
        List<String> strings = new ArrayList<>();
        strings.add("imageVideos");
        strings.add("attachments");
        List<List<File>> fileList = new ArrayList<>();
        List<File> imageVideo = new ArrayList<>();
        List<File> attachments = new ArrayList<>();
        List<DefineFile> yinpinLocalList = addFileView.getYinpinLocalList();
        List<DefineFile> shipinLocalList = addFileView.getShipinLocalList();
        List<DefineFile> picLocalList = addFileView.getPicLocalList();
        List<DefineFile> fujianLocalList = addFileView.getFujianLocalList();
        // Audio, video and pictures all travel in the single "imageVideos" part. Only general
        // attachments go separately.
        for (int i = 0; i < yinpinLocalList.size(); i++) {
            imageVideo.add(new File(yinpinLocalList.get(i).mime));
        }
        for (int i = 0; i < shipinLocalList.size(); i++) {
            imageVideo.add(new File(shipinLocalList.get(i).mime));
        }
        for (int i = 0; i < picLocalList.size(); i++) {
            imageVideo.add(new File(picLocalList.get(i).mime));
        }
        for (int i = 0; i < fujianLocalList.size(); i++) {
            attachments.add(new File(fujianLocalList.get(i).mime));
        }
        fileList.add(imageVideo);
        fileList.add(attachments);
        // delImgs is sent only when something was removed, as a JSON array of the removed ids.
        if (Util.isListNotNull(addFileView.delListIds)) {
            stringMap.put("delImgs", JsonUtils.toJSonStr(addFileView.delListIds));
        }
        //加载框
        final Dialog dialog = Util.createProgressDialog(context, "正在新建");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.updateEvent, new Response.ErrorListener() {

            //失败
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                UtilLog.e("tag", error.toString());
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UtilLog.e("tag", "返回的结果" + response);
                //取消加载框
                dialog.dismiss();
                try {
                    // msg is parsed as a JSON object before errcode is checked. A reply whose msg
                    // is not an object ends in the empty catch with no toast, and the screen stays
                    // open.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    JSONObject jsonObject1 = new JSONObject(msg);
                    if ("200".equals(errcode)) {
                        // The caller receives its own launching intent back with "refresh" set to
                        // true.
                        Intent intent = getIntent();
                        intent.putExtra("refresh", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "新建失败", false);
                    }
                } catch (Exception e) {

                }
            }
        }, strings, fileList, stringMap) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The stored token is sent as-is as the Authorization header value. It is null if
                // it was never saved.
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    private void submit() {
        Map<String, String> stringMap = new HashMap<>();
        Log.e("TAG", project_group_id + project_id);
        // The server receives "0" for whichever of the two ids is empty. After a pick in
        // onActivityResult one of them is always "". Before any pick, project_id is null and the
        // group id comes from preferences.
        if (!TextUtils.isEmpty(project_group_id)) {
            stringMap.put("project_group_id", project_group_id);
        } else {
            stringMap.put("project_group_id", "0");
        }
        if (!TextUtils.isEmpty(project_id)) {
            stringMap.put("project_id", project_id);
        } else {
            stringMap.put("project_id", "0");
        }
        stringMap.put("code_attr_id", "1");
        stringMap.put("type", type);
        // Checks run in the order title, time, content. The first failure shows its toast and
        // returns before any request is built.
        if (!TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            stringMap.put("event_title", etTitle.getText().toString().trim());
        } else {
            Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // startTime is empty only after the picker's clear button, so the user must pick a date
        // again before submitting.
        if (!TextUtils.isEmpty(startTime)) {
            stringMap.put("event_time", startTime);
        } else {
            Toast.makeText(this, "请选择时间！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
            stringMap.put("content", etContent.getText().toString().trim());
        } else {
            Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> strings = new ArrayList<>();
        strings.add("imageVideos");
        strings.add("attachments");
        List<List<File>> fileList = new ArrayList<>();
        List<File> imageVideo = new ArrayList<>();
        List<File> attachments = new ArrayList<>();
        List<DefineFile> yinpinLocalList = addFileView.getYinpinLocalList();
        List<DefineFile> shipinLocalList = addFileView.getShipinLocalList();
        List<DefineFile> picLocalList = addFileView.getPicLocalList();
        List<DefineFile> fujianLocalList = addFileView.getFujianLocalList();
        for (int i = 0; i < yinpinLocalList.size(); i++) {
            imageVideo.add(new File(yinpinLocalList.get(i).mime));
        }
        for (int i = 0; i < shipinLocalList.size(); i++) {
            imageVideo.add(new File(shipinLocalList.get(i).mime));
        }
        for (int i = 0; i < picLocalList.size(); i++) {
            imageVideo.add(new File(picLocalList.get(i).mime));
        }
        for (int i = 0; i < fujianLocalList.size(); i++) {
            attachments.add(new File(fujianLocalList.get(i).mime));
        }
        fileList.add(imageVideo);
        fileList.add(attachments);
        //加载框
        final Dialog dialog = Util.createProgressDialog(context, "正在新建");
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.addEvent, new Response.ErrorListener() {

            //失败
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                UtilLog.e("tag", error.toString() + "");
                //取消加载框
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                //取消加载框
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    JSONObject jsonObject1 = new JSONObject(msg);
                    // event_id is read before errcode is checked. A reply without msg.event
                    // therefore lands in the empty catch instead of showing "新建失败".
                    String event = jsonObject1.getString("event");
                    JSONObject jsonObject2 = new JSONObject(event);
                    final String event_id = jsonObject2.getString("event_id");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "新建成功", true);
                        // The reward flow runs only for unit_type "4" with userlevel "2". unitType
                        // defaults to "" in fetchIntent, so equals() cannot hit null here.
                        if (unitType.equals("4") && "2".equals(user_level)) {
                            // This uses the group id saved in preferences, not one chosen in the
                            // floor picker during this session.
                            String company_id = SpUtils.getInstance(context).get("project_group_id", null);
                            // The util and both listeners are created once and reused if a later
                            // success reaches this point again.
                            if (redPaperUtil == null) {
                                redPaperUtil = new RedPaperUtil(context);
                                redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                                    @Override
                                    public void onIsCreateRewordOrder(String isCreate, String type) {
                                        UtilLog.e("tag", "走过创建");
                                        // When isCreate is not 1, nothing closes the screen and no
                                        // result is set. A non-numeric value throws into the empty
                                        // catch.
                                        if (1 == Integer.parseInt(isCreate)) {
                                            UtilLog.e("tag", "可以创建");
                                            redPaperUtil.context = context;
                                            redPaperUtil.showRedPaperPW(context, llAll);
                                        }
                                    }
                                });
                                redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
                                    @Override
                                    public void OnRedPaperDataChange(String content) {
                                        // The result carries the current type so the caller can
                                        // tell which kind of entry was created.
                                        getIntent().putExtra("type", type);
                                        setResult(RESULT_OK, getIntent());
                                        finish();
                                    }
                                });
                            }
                            redPaperUtil.isCreateRewordOrder(context, company_id, "15", event_id);
                        } else {
                            getIntent().putExtra("type", type);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    } else {
                        ToastUtils.imgmsg(context, "新建失败", false);
                    }
                } catch (Exception e) {

                }
            }
        }, strings, fileList, stringMap) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    private void showTimePicker() {

        final PopupWindow pw_timepicker = new PopupWindow(context);

        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // pickedTime follows every wheel change; only submit stores it in startTime, so
                // cancelling keeps the earlier date and label.
                pickedTime[0] = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel never reported a time after a clear, submit falls back to the
                // current time.
                if (pickedTime[0] != null) startTime = pickedTime[0];
                if (!TextUtils.isEmpty(startTime)) {
                    tvTime.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                } else {
                    startTime = TimeTools.createTime(TimeTools.getCurTime());
                    tvTime.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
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
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvTime.setText("选择时间");
                startTime = null;
                pw_timepicker.dismiss();
            }
        });

        // The dim is undone in onDismiss below, which covers every way the popup closes: the three
        // buttons, outside touch and back.
        Util.setScreenAlpha(CreateBigEventActivity.this, 0.7f);

        pw_timepicker.setContentView(view);
        // A non-null background is set together with focusable and outside-touchable so that
        // touches outside the popup and the back key dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

        pw_timepicker.showAtLocation(activityCreateBigEvent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(CreateBigEventActivity.this, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to addFileView first, since it starts its own pickers. Only
        // REQUEST_CODE results are handled after that.
        addFileView.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE) {
                String name = data.getStringExtra("name");
                String id = data.getStringExtra("id");
                boolean isProject = data.getBooleanExtra("isProject", false);
                // isProject true means id is a group id; otherwise it is a single project id. The
                // other id is cleared so submit sends "0" for it. For progress entries the title
                // follows the choice, e.g. name "A栋" gives "[A栋]形象进度".
                if (isProject) {
                    this.project_group_id = id;
                    this.project_id = "";
                    if ("2".equals(type)) {
                        etTitle.setText("整体工程形象进度");
                    }
                } else {
                    this.project_id = id;
                    this.project_group_id = "";
                    if ("2".equals(type)) {
                        etTitle.setText("[" + name + "]形象进度");
                    }
                }
                tvProjectFloor.setText(name);
            }
        }
    }
}
