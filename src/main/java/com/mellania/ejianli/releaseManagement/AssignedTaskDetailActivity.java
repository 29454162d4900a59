package com.mellania.ejianli.releaseManagement;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已分配任务详情
 */
public class AssignedTaskDetailActivity extends BaseActivity {

    private String taskId;
    private TextView tv_task_name;
    private TextView tv_expand_finish_time;
    private TextView tv_user_name;
    private TextView edt_content;
    private TextView tv_from;
    private TextView tv_assign_pic;
    private GetExtraTask.Task task;
    private LinearLayout ll_pic;
    public TextView tv_room_name;
    public TextView tv_tuzhi_name;
    public LinearLayout ll_suolue;
    private EditText edt_desc;
    private LinearLayout ll_desc;
    private LinearLayout ll_result;
    private ImageView iv_pdf;
    private String pdfPath;
    private RelativeLayout rl_suolue;
    private HorizontalScrollView hsv_pic;
    private String local_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before getData(), because the response callback writes straight into
        // them.
        setViewTitleAndLoad(R.layout.activity_assigned_task_detail);
        setBaseTitle("已分配任务");
        setTitleLeftIcon(R.drawable.nine);
        // Runs first: getData() builds its URL from taskId.
        fetchIntent();
        bindView();
        bindListener();
        getData();
    }

    private void bindListener() {
        tv_assign_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the remark picture strip; the label always names the action the next tap
                // will take.
                if (hsv_pic.getVisibility() == View.VISIBLE) {
                    hsv_pic.setVisibility(View.GONE);
                    tv_assign_pic.setText("查看备注图片");
                } else {
                    hsv_pic.setVisibility(View.VISIBLE);
                    tv_assign_pic.setText("收起");
                }
            }
        });
    }

    private void getData() {
        SpUtils instance = SpUtils.getInstance(this);
        String token = instance.get("token", null);
        // A null "extra_task_id" still sends a request, to a URL ending in "/null".
        String url = ConstantUtils.getEextraTask + "/" + taskId;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("releasetask", s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The body is an envelope: errcode is compared as the string "200", and msg holds
                // the task JSON, which is parsed a second time below.
                Log.i("deyail", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        loadSuccess();
                        GetExtraTask getExtraTask = JsonUtils.ToGson(msg, GetExtraTask.class);
                        // Any errcode other than "200", or a missing task, shows the no-data
                        // state.
                        task = getExtraTask.task;

                        if (task != null) {
                            parseData();
                        } else {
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
     * Runs once per successful response. Note that addPic appends and never clears ll_pic.
     */
    protected void parseData() {
        tuzhibiaozhu();
        String task_name = task.task_name;
        String expect_finish_time = task.expect_finish_time + "";
        String parseTime = TimeTools.parseTime(expect_finish_time);
        String task_result = task.task_result;
        String task_desc = task.task_desc;
        edt_desc.setText(task_desc);
        String user_name = null;
        // task.users must be non-null. If several users have executor_type "1", the last one wins;
        // if none does, the name shown is null.
        for (int i = 0; i < task.users.size(); i++) {
            if (task.users.get(i).executor_type.equals("1")) {
                user_name = task.users.get(i).name;
            }
        }
        tv_task_name.setText(task_name);
        // Shows only the first 11 characters of the formatted time, so parseTime must return at
        // least 11 characters or substring throws.
        tv_expand_finish_time.setText(parseTime.substring(0, 11));
        tv_user_name.setText(user_name);
        tv_from.setText(task.create_user_name);

        if (!TextUtils.isEmpty(task_result)) {
            edt_content.setText(task_result);
            ll_result.setVisibility(View.VISIBLE);
        } else {
            ll_result.setVisibility(View.GONE);
        }
        // A null or empty image list leaves the strip empty.
        if (task.assignImgs != null) {
            if (task.assignImgs.size() > 0) {
                for (int i = 0; i < task.assignImgs.size(); i++) {
                    addPic(task.assignImgs.get(i).mime);
                }
            }
        }
    }

    private void tuzhibiaozhu() {
        UtilLog.e("tag", JsonUtils.toJSonStr(task.mark) + "---" + JsonUtils.toJSonStr(task.design) + "---");
        // The thumbnail block needs both a mark and a design; if either is missing, the whole
        // block is hidden.
        if (task.mark == null || task.design == null) {
            ll_suolue.setVisibility(View.GONE);
        } else {
            String activity_name = "";
            if (task.design.project_name != null) {
                activity_name += task.design.project_name;
            }
            if (task.design.code_name != null) {
                activity_name = activity_name + "/" + task.design.code_name;
            }
            // "/" means the project name was null or empty and code_name was "", so the label is
            // left blank rather than showing a bare slash.
            if ("/".equals(activity_name)) {
                tv_room_name.setText("");
            } else {
                tv_room_name.setText("节点信息：" + activity_name);
            }
            tv_tuzhi_name.setText("图纸名称：" + task.design.mime_name);

            ll_suolue.setVisibility(View.VISIBLE);
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pdf_default);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pdf_default);
            bitmapUtils.display(iv_pdf, task.design.page1_img);
            // 按缩略图尺寸换算标注坐标
            float parentWidthPixels = task.design.page1_width / Util.dip2px(context, 80);
            float parentHeightPixels = task.design.page1_height / Util.dip2px(context, 100);
            int mark_x_pixels = (int) ((task.mark.loc_x) / parentWidthPixels);
            int mark_y_pixels = (int) ((task.mark.loc_y) / parentHeightPixels);
            int mark_type = task.mark.mark_type;
            ImageView tuding_tv = new ImageView(context);
            // The pin is 20x20 px. Subtracting 10 from each margin centres it on the mapped point.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(20, 20);
            params.setMargins(mark_x_pixels - 10, mark_y_pixels - 10, 0, 0);
            // Aligning to the parent's left edge makes the margins measure from the thumbnail's
            // left edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            tuding_tv.setLayoutParams(params);
            tuding_tv.setBackground(selectedDrawable(mark_type));
            rl_suolue.addView(tuding_tv, params);
            iv_pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
                    Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
                    // floor_name is included here but not in the on-screen label, so a null part
                    // appears as "null" in the path.
                    intent.putExtra("code_name", task.design.project_name + "/" + task.design.floor_name + "/" + task.design.code_name);
                    intent.putExtra("path", pdfPath);
                    intent.putExtra("project_id", task.project_group_id);
                    intent.putExtra("project_name", task.design.project_name);
                    intent.putExtra("is_only_look", true);
                    intent.putExtra("page1_width", task.design.page1_width + "");
                    intent.putExtra("page1_height", task.design.page1_height + "");
                    intent.putExtra("url_path", task.design.mime);
                    intent.putExtra("pdf_name", task.design.mime_name);

                    // The mark is copied field by field into a new Mark. putExtra needs that type
                    // to be Serializable or Parcelable.
                    GetExtraTask getExtraTask = new GetExtraTask();
                    GetExtraTask.Task t = getExtraTask.new Task();
                    GetExtraTask.Task.Mark mark = t.new Mark();
                    mark.color = task.mark.color;
                    mark.comment = task.mark.comment;
                    mark.file_id = task.mark.file_id;
                    mark.loc_x = task.mark.loc_x;
                    mark.loc_y = task.mark.loc_y;
                    mark.mark_type = task.mark.mark_type;
                    mark.mime_mark_id = task.mark.mime_mark_id;
                    mark.module_type = task.mark.module_type;
                    mark.page = task.mark.page;

                    intent.putExtra("task_mark", mark);
                    // The int cast drops any fraction before module_type is sent as a string.
                    intent.putExtra("module_type", task.mark.module_type + "");
                    intent.putExtra("file_id", task.design.file_id);//pdf 文件id
                    intent.putExtra("file_type", task.design.file_type);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Adds one 60dp square thumbnail with a 10dp right gap. Tapping it opens the full image from
     * the same URL.
     */
    private void addPic(String url) {
        BitmapUtils ab = new BitmapUtils(context);

        View leave_item = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) leave_item.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) leave_item.findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        ab.configDefaultLoadingImage(R.drawable.isloading);
        ab.configDefaultLoadFailedImage(R.drawable.isloading);
        ab.display(iv_task_content, url);
        // Hidden because these images are only viewed here; the sign is not needed.
        iv_is_upload_sign.setVisibility(View.INVISIBLE);

        final String finalUrl_path = url;
        leave_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", finalUrl_path);
                startActivity(intent);
            }


        });

        ll_pic.addView(leave_item, params);
    }

    private void bindView() {
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_expand_finish_time = (TextView) findViewById(R.id.tv_expand_finish_time);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        edt_content = (TextView) findViewById(R.id.edt_content);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_assign_pic = (TextView) findViewById(R.id.tv_assign_pic);
        ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        //节点、图纸、备注信息
        tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        tv_tuzhi_name = (TextView) findViewById(R.id.tv_tuzhi_name);
        ll_suolue = (LinearLayout) findViewById(R.id.ll_suolue);
        edt_desc = (EditText) findViewById(R.id.edt_desc);
        ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        rl_suolue = (RelativeLayout) findViewById(R.id.rl_suolue);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        taskId = intent.getStringExtra("extra_task_id");
        SpUtils instance = SpUtils.getInstance(context);
        local_user_id = instance.get("user_id", null);
    }

    /**
     * Maps mark_type to a red pin icon. Types 11, 12 and any unknown value fall back to the same
     * icon as type 1.
     */
    public Drawable selectedDrawable(int type) {
        Drawable selected = null;
        if (type == 2) {
            selected = getResources().getDrawable(R.drawable.pdf_red_sanjiao);
        } else if (type == 1) {
            selected = getResources().getDrawable(R.drawable.pdf_red_yuan);
        } else if (type == 0) {
            selected = getResources().getDrawable(R.drawable.pdf_red_location);
        } else if (type == 3) {
            selected = getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
        } else if (type == 4) {
            selected = getResources().getDrawable(R.drawable.pdf_red_xingxing);
        } else if (type == 5) {
            selected = getResources().getDrawable(R.drawable.pdf_red_duigou);
        } else if (type == 6) {
            selected = getResources().getDrawable(R.drawable.pdf_red_cha);
        } else if (type == 7) {
            selected = getResources().getDrawable(R.drawable.pdf_red_camera);
        } else if (type == 8) {
            selected = getResources().getDrawable(R.drawable.pdf_red_sensor);
        } else if (type == 9) {
            selected = getResources().getDrawable(R.drawable.pdf_red_power_box);
        } else if (type == 10) {
            selected = getResources().getDrawable(R.drawable.pdf_red_indicator);
        } else if (type == 13) {
            selected = getResources().getDrawable(R.drawable.pdf_red_photo);
        } else {
            selected = getResources().getDrawable(R.drawable.pdf_red_yuan);
        }
        return selected;
    }

}
