package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.UnderUserAs;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.util.FontsTextWatcher;
import com.lidroid.xutils.BitmapUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 指派任务
 */
public class ZongjianTaskAssignActivity extends BaseActivity {

    private EditText et_task_des;
    private BitmapUtils bitmapUtils;
    private Button bt_confirm_assign;
    private List<UnderUserAs> zhuzerenList;
    private List<UnderUserAs> xiezhurenList;
    private LinearLayout ll_zhuzeren_select, ll_xiezhuren_select, ll_task_des, ll_repeat;
    private CircleImageView cir_zhuzeren_head, cir_xiezhuren_head;
    private TextView tv_zhuzeren_name, tv_xiezhuren_name, tv_expect_time, tv_task_name,
            tv_zhuzeren_edit, tv_xiezhuren_edit;
    private TimePickerView tpv;
    private String selectTime;
    private String finishTime = "" + System.currentTimeMillis() / 1000;
    private ScrollView scroll_view;
    private Handler handler = new Handler();
    private String project_task_id;
    private MyGridView gv_xiezhuren;
    private static final int TO_SELECT_ZHUZHEREN = 1;
    private static final int TO_SELECT_XIEZHUREN = 2;
    private static final int PICK_PHOTO = 3;
    private static final int TO_SHIPIN = 4;
    private boolean is_custom;
    private String task_name;
    private ImageView iv_repeat;
    private boolean isNeedRepeat = true;
    public int isrepeated;
    private View view_top;
    private ImageView iv_back;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private TextView tv_video;
    private LinearLayout ll_video_list;
    private ImageView iv_take_video;
    private RelativeLayout ll_all;
    private String et_task_des_string = "";
    private List<String> photoPaths = new ArrayList<>();
    private List<String> videoPaths = new ArrayList<>();
    private List<LocalMedia> selectMedia = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewLoad(R.layout.activity_zongjian_task_assign, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //第一个参数是要适配的activity
            StatusBarUtil.setImgTransparent(this);
        }
        // The order matters: the extras must be read and the views bound before initDatas uses
        // task_name, is_custom and ll_repeat.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_task_id = intent.getStringExtra("project_task_id");
        task_name = intent.getStringExtra("task_name");
        is_custom = intent.getBooleanExtra("is_custom", false);
        // The current field value, 0 at this point, is used as the default, so a missing extra
        // hides the repeat row.
        isrepeated = intent.getIntExtra("isrepeated", isrepeated);
    }

    private void initDatas() {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        tv_task_name.setText(task_name);

        // The scroll is posted so it runs after the layout pass, when the ScrollView has content
        // to move to the top of.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Custom tasks never show the repeat option. Other tasks show it only when isrepeated is
        // 1.
        if (is_custom) {
            //隐藏循环任务
            ll_repeat.setVisibility(View.GONE);
        } else {
            if (isrepeated != 1) {
                //隐藏
                ll_repeat.setVisibility(View.GONE);
            }
        }

        String systemtime = System.currentTimeMillis() / 1000 + "";
        // The deadline starts at the current second, so confirming without choosing a time fails
        // isLegal, because that moment is already past by the time the button is pressed.
        finishTime = systemtime;
        tv_expect_time.setText(TimeTools.parseTime(systemtime, TimeTools.BAR_YMD_HM));

    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        iv_take_video.setOnClickListener(this);
        tv_expect_time.setOnClickListener(this);
        tv_zhuzeren_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectPersonActivity(TO_SELECT_ZHUZHEREN);
            }
        });
        ll_zhuzeren_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row opens the picker only while no leader is chosen. After a leader is
                // chosen, tv_zhuzeren_edit is shown and changes go through that instead.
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
        bt_confirm_assign.setOnClickListener(this);

        iv_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //控制是否显示循环任务标志
                isNeedRepeat = !isNeedRepeat;
                if (isNeedRepeat) {
                    //不需要循环任务
                    iv_repeat.setImageResource(R.drawable.task_checked_no_icon);
                } else {
                    //需要循环任务
                    iv_repeat.setImageResource(R.drawable.task_checked_icon);
                }
            }
        });

        //任务描述字体监听
        et_task_des.addTextChangedListener(new FontsTextWatcher(et_task_des, activity) {
            @Override
            public void afterTextChanged(String text) {
                et_task_des_string = text;
            }
        });

    }

    @Override
    public void inputChar(String input) {
        // Outside input is applied only while the description field has focus. An empty input
        // means delete one character before the cursor.
        if (!et_task_des.hasFocus()) {
            return;
        }
        if (input.isEmpty()) {
            // At the start of the text there is nothing to delete, and a delete would ask for the
            // range -1..0.
            if (et_task_des.getSelectionStart() == 0) {
                return;
            }
            et_task_des.getText().delete(et_task_des.getSelectionStart() - 1, et_task_des.getSelectionStart());
        } else {
            // The text is inserted at the cursor rather than appended, so editing in the middle of
            // the text works.
            et_task_des.getText().insert(et_task_des.getSelectionStart(), input);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.bt_confirm_assign:
                if (isLegal()) {
                    getLocationOperate("1");
                }
                break;
            case R.id.iv_take_photo:
                //启动拍照界面
                Intent photoIntent = new Intent(ZongjianTaskAssignActivity.this, PhotoPickerActivity.class);
                photoIntent.putExtra("is_show_camera", true);
                photoIntent.putExtra("select_mode", 1);
                // Each pick is limited to 9 images, but results are appended to photoPaths, so
                // repeated picks add up.
                photoIntent.putExtra("max_num", 9);
                startActivityForResult(photoIntent, PICK_PHOTO);
                break;
            case R.id.iv_take_video:
                Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowVideoPicker();
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, BaseVideoRecordActivity.class);
                        startActivityForResult(intent2, TO_SHIPIN);
                    }
                });
                break;
            case R.id.tv_expect_time:
                showTimePicker();
                break;
        }
    }

    private void getLocationOperate(final String type) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                // Only type "1" leads to an action. The assignment is sent after openLocation
                // calls back, and the coordinates it receives go unused because assignTask reads
                // getLocLat and getLocLon instead.
                if ("1".equals(type)) {
                    //执行指派任务
                    assignTask();
                }
            }

        });
    }

    private void bindViews() {
        ll_task_des = ((LinearLayout) findViewById(R.id.ll_task_des));
        et_task_des = (EditText) findViewById(R.id.et_task_des);
        bt_confirm_assign = ((Button) findViewById(R.id.bt_confirm_assign));
        scroll_view = ((ScrollView) findViewById(R.id.scroll_view));
        tv_task_name = ((TextView) findViewById(R.id.tv_task_name));
        tv_expect_time = ((TextView) findViewById(R.id.tv_expect_time));
        ll_zhuzeren_select = ((LinearLayout) findViewById(R.id.ll_zhuzeren_select));
        cir_zhuzeren_head = ((CircleImageView) findViewById(R.id.cir_zhuzeren_head));
        tv_zhuzeren_name = ((TextView) findViewById(R.id.tv_zhuzeren_name));
        tv_zhuzeren_edit = ((TextView) findViewById(R.id.tv_zhuzeren_edit));

        tv_xiezhuren_edit = ((TextView) findViewById(R.id.tv_xiezhuren_edit));
        ll_xiezhuren_select = ((LinearLayout) findViewById(R.id.ll_xiezhuren_select));
        cir_xiezhuren_head = ((CircleImageView) findViewById(R.id.cir_xiezhuren_head));
        tv_xiezhuren_name = ((TextView) findViewById(R.id.tv_xiezhuren_name));
        gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren);

        ll_repeat = (LinearLayout) findViewById(R.id.ll_repeat);
        iv_repeat = (ImageView) findViewById(R.id.iv_repeat);//是否为循环任务
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only where onCreate made the status bar transparent, on Lollipop
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);

        tv_video = (TextView) findViewById(R.id.tv_video);
        ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
        iv_take_video = (ImageView) findViewById(R.id.iv_take_video);
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);

    }


    private void showTimePicker() {
        // The value is cleared on each opening, so a time picked during an earlier opening is not
        // reused unless the wheel moves again.
        selectTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePicker = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        timePicker.setPickerType(3);
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);

            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the wheel was never moved, the deadline falls back to a value derived from
                // the current time instead of staying unchanged.
                if (!TextUtils.isEmpty(selectTime)) {
                    finishTime = selectTime;
                    tv_expect_time.setText(TimeTools.parseTime(finishTime, TimeTools.BAR_YMD_HM));
                } else {
                    String now_time = System.currentTimeMillis() / 1000 + "";
                    String currentTime = TimeTools.parseTime(now_time);
                    selectTime = TimeTools.createTime(currentTime);//获取当前时间的秒数
                    finishTime = selectTime;
                    tv_expect_time.setText(TimeTools.parseTime(finishTime, TimeTools.BAR_YMD_HM));
                }
                pw_timepicker.dismiss();

            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the picker is open. The dismiss listener puts alpha back to 1
        // for both cancel and submit.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // Setting a background together with focusable and outside-touchable is what lets a tap
        // outside close the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        //  设置动画
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        //设置位置
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ZongjianTaskAssignActivity.this, 1f);
            }
        });

    }

    private void gotoSelectPersonActivity(int flag) {
        Intent intent;
        if (Util.isCurrentUnitIsShigongfang(context)){
            intent = new Intent(context,
                    ShigongfangSelectZhuzeOrXiezhuPersonActivity.class);
        }else{
            intent = new Intent(context, SelectZhuzeOrXiezhuPersonActivity.class);
        }
        // Both current selections are passed along so the selection screen can show what is
        // already chosen.
        intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
        intent.putExtra("xiezhurenList", (Serializable) xiezhurenList);
        // Only the two known request codes start the picker, and isXiezhuren is added only for the
        // assistant case.
        if (flag == TO_SELECT_XIEZHUREN) {
            intent.putExtra("isXiezhuren", true);
            startActivityForResult(intent, flag);
        } else if (flag == TO_SELECT_ZHUZHEREN) {
            startActivityForResult(intent, flag);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == TO_SELECT_XIEZHUREN || requestCode == TO_SELECT_ZHUZHEREN) && resultCode == RESULT_OK) {
            // Both lists are replaced from the result whichever picker was opened, because the
            // selection screen receives and returns both of them.
            zhuzerenList = (List<UnderUserAs>) data.getSerializableExtra("zhuzerenList");
            xiezhurenList = (List<UnderUserAs>) data.getSerializableExtra("xiezhurenList");
            if (zhuzerenList != null && zhuzerenList.size() > 0) {
                //显示编辑
                tv_zhuzeren_edit.setVisibility(View.VISIBLE);
                bitmapUtils.display(cir_zhuzeren_head, zhuzerenList.get(0).user_pic);
                tv_zhuzeren_name.setText(zhuzerenList.get(0).name);

            } else {
                //隐藏编辑
                tv_zhuzeren_edit.setVisibility(View.GONE);
                cir_zhuzeren_head.setImageResource(R.drawable.pepple);
                tv_zhuzeren_name.setText("请选择");
            }

            // With assistants chosen, the select row gives way to the grid and edit link, and with
            // none it comes back. So exactly one of the two is visible.
            if (xiezhurenList != null && xiezhurenList.size() > 0) {
                //隐藏选择人
                ll_xiezhuren_select.setVisibility(View.GONE);
                gv_xiezhuren.setVisibility(View.VISIBLE);
                tv_xiezhuren_edit.setVisibility(View.VISIBLE);
                PersonAdapter adapter = new PersonAdapter(context, xiezhurenList);
                gv_xiezhuren.setAdapter(adapter);

            } else {
                //显示选择人
                ll_xiezhuren_select.setVisibility(View.VISIBLE);
                gv_xiezhuren.setVisibility(View.GONE);
                tv_xiezhuren_edit.setVisibility(View.GONE);
            }
        } else if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            // Every returned path is both recorded for upload and given a thumbnail, so photoPaths
            // and the row stay in step.
            ArrayList<String> pathLists = data.getStringArrayListExtra("picker_result");
            for (int i = 0; i < pathLists.size(); i++) {
                photoPaths.add(pathLists.get(i));
                addPicToList(pathLists.get(i));
            }
        } else if (requestCode == TO_SHIPIN && resultCode == RESULT_OK) {
            String videoId = data.getStringExtra("filePath");
            // The recorded file path is stored for upload and shown as a thumbnail in the same
            // step.
            videoPaths.add(videoId);
            addVideoImageView(videoId);
        }
    }

    private boolean isLegal() {
        if (zhuzerenList == null || zhuzerenList.size() == 0) {
            ToastUtils.shortgmsg(context, "主责人不能为空");
            return false;
        }
        // finishTime holds whole seconds as a string, so it is scaled to milliseconds before the
        // comparison; for example "100" becomes 100000 ms. An equal time is rejected as well, and
        // a value that is not a number throws here.
        if ((Long.parseLong(finishTime) * 1000) <= System.currentTimeMillis()) {
            Toast.makeText(context, "预计完成时间不能早于当前时间", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void assignTask() {
        // The progress dialog is closed on both the error path and the success path.
        final Dialog dialog = Util.createProgressDialog(context, "正在分配...");
        dialog.show();
        final String token = SpUtils.getInstance(this).get("token", null);

        Map<String, String> map = new HashMap<String, String>();
        map.put("project_task_id", project_task_id);
        map.put("expected_end_time", finishTime);
        // Only the first chosen leader is sent, which matches the single name and head shown in
        // onActivityResult.
        map.put("leader_id", zhuzerenList.get(0).user_id + "");
        map.put("assign_comment", et_task_des_string);
        // no_repeat is sent only while the repeat row is shown, which initDatas allows only for a
        // non-custom task with isrepeated equal to 1. Otherwise the field is left out of the
        // request.
        if (ll_repeat.getVisibility() == View.VISIBLE) {
            // When isNeedRepeat is true, the icon shows task_checked_no_icon and no_repeat is sent
            // as "0". When it is false, the checked icon shows and "1" is sent. The two values
            // stay paired by the toggle in bindListeners.
            if (isNeedRepeat) {
                //不需要循环任务
                map.put("no_repeat", "0");
            } else {
                //需要循环任务
                map.put("no_repeat", "1");
            }
        }

        List<Integer> assists = new ArrayList<Integer>();
        if (xiezhurenList != null && xiezhurenList.size() > 0) {
            for (UnderUserAs underUserAs : xiezhurenList) {
                assists.add(underUserAs.user_id);
            }
            // The ids are sent as the text form of the list, for example ids 3 and 7 become "[3,
            // 7]". The field is omitted when there are no assistants.
            map.put("addAssists", assists.toString());
        }
        List<File> allFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Paths that start with "http" are left out of the upload, so only local files
                // become parts of "imageVideos".
                if (!photoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(photoPaths.get(i)));
                }
            }
        }

        if (videoPaths != null && videoPaths.size() > 0) {
            for (int i = 0; i < videoPaths.size(); i++) {
                if (!videoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(videoPaths.get(i)));
                }
            }
        }
        //获取定位
        map.put("location", getLocLat() + "," + getLocLon());
        UtilLog.e("tag", allFiles.size() + "allFiles.size()");
        // A new request queue is created for each submission. The request is also passed to
        // addVolleyThread.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.assignTaskV2,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        UtilLog.e("TAG", error + "");
                    }
                }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", response.toString() + "");
                    // errcode arrives as a string and is parsed, and only 200 counts as success.
                    // Any other code shows the server's msg and keeps the screen open.
                    if (Integer.parseInt(errcode) == 200) {
                        // The launching intent is returned with RESULT_OK, and project_task_id is
                        // added when present, so the caller can tell which task was assigned.
                        Intent intent = getIntent();
                        if (project_task_id != null) {
                            intent.putExtra("project_task_id", project_task_id);
                        }
                        setResult(RESULT_OK, intent);
                        ToastUtils.shortgmsg(context, "分配成功");
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }


                } catch (Exception e) {

                }

            }
        },
                "imageVideos", allFiles, map
        ) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored token goes into the Authorization header exactly as it is, with no
                // scheme prefix.
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);

    }

    private class PersonAdapter extends BaseListAdapter<UnderUserAs> {

        private BitmapUtils bitmapUtils = null;

        public PersonAdapter(Context context, List<UnderUserAs> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.item_measure_task_assign, null);
                viewHolder.civ_head = (CircleImageView) view.findViewById(R.id.civ_icon_item_measure_task_assign);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name_item_measure_task_assign);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();


            }
            UnderUserAs user = list.get(position);
            bitmapUtils.display(viewHolder.civ_head, user.user_pic);
            viewHolder.tv_name.setText(user.name);

            return view;
        }

        class ViewHolder {
            private CircleImageView civ_head;
            private TextView tv_name;
        }
    }

    /**
     * 展示图片
     */
    private void addPicToList(final String filePath) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is only provisional. The loop after addView renumbers every child, so each tag
        // ends up equal to the child's position, and the delete dialog relies on that for
        // removeViewAt.
        view.setTag(ll_photo_list.getChildCount() - 1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(filePath)
                .error(R.drawable.ic_placeholder) // 设置错误图片
                .into(imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看大图
                Intent intent = new Intent(ZongjianTaskAssignActivity.this.context, ShowBigImage.class);
                intent.putExtra("url", filePath);
                startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //删除
                Util.showDialog(ZongjianTaskAssignActivity.this.context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(filePath)) {
                                photoPaths.remove(i);
                            }
                        }

                        // The tag is read when the dialog button is pressed rather than when the
                        // long press happens, so an earlier deletion that shifted the positions is
                        // already reflected in it.
                        int n = (int) view.getTag();
                        ll_photo_list.removeViewAt(n);
                        //刷新每个子View中tag标签
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        ll_photo_list.addView(view, params);
        //刷新每个子View中tag标签
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * 重新拼接展示视频View
     */
    private void addVideoImageView(final String url) {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
        iv_play.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // Same tag scheme as the photo row: a provisional value that the loop after addView
        // overwrites with the real position.
        view.setTag(ll_video_list.getChildCount() - 1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Memory and disk caching are both skipped, so each thumbnail is loaded from the file
        // again.
        Glide.with(context)
                .load(Uri.fromFile(new File(url)))
                .fitCenter()
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(url)) {
                    //跳转到播放界面
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (url.startsWith("http")){
                        intent.setDataAndType(Uri.parse(url), "video/*");
                    }else{
                        intent.setDataAndType(Uri.parse("file://" + url), "video/*");
                    }
                    Util.openSanfangIntent(context, intent);
                } else {
                    //提示路径为空
                    ToastUtils.shortgmsg(ZongjianTaskAssignActivity.this.context, "当前路径为空");
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //删除
                Util.showDialog(ZongjianTaskAssignActivity.this.context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int i = 0; i < videoPaths.size(); i++) {
                            if (videoPaths.get(i).equals(url)) {
                                videoPaths.remove(i);
                            }
                        }

                        // The tag gives the current position of this view in ll_video_list, as
                        // kept up to date by the renumbering loops.
                        int n = (int) view.getTag();
                        ll_video_list.removeViewAt(n);

                        //刷新每个子View中tag标签
                        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
                            ll_video_list.getChildAt(i).setTag(i);
                        }
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return true;
            }
        });
        ll_video_list.addView(view, params);

        //刷新每个子View中tag标签
        for (int i = 0; i < ll_video_list.getChildCount(); i++) {
            ll_video_list.getChildAt(i).setTag(i);
        }
    }

    private void ShowVideoPicker() {
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)//图片or视频
                .setSelectMode(1)//单选/多选
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            //单选回调
            @Override
            public void onSelectSuccess(LocalMedia localMedia) {

            }

            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // Each chosen item is appended to videoPaths and shown, in the same way as a
                // recorded video. The single-item callback does nothing.
                for (int i = 0; i < resultList.size(); i++) {
                    videoPaths.add(resultList.get(i).getPath());
                    addVideoImageView(resultList.get(i).getPath());
                }
            }
        });

    }

}
