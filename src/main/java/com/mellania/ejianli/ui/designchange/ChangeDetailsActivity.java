package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ChangeDetailInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeDetailsActivity extends BaseActivity {

    private TextView tv_change;
    private TextView tv_specialty_change_detail;
    private TextView tv_name_change_details;
    private TextView tv_table_change_details;
    private TextView tv_look_doc;
    private TextView tv_desc;
    private LinearLayout ll_doc;
    private Button btn_approved_change;
    private ListView lv_step;
    private TextView tv_start;
    private ScrollView sv_content;
    private TextView tv_stop;
    private TextView tv_approve;
    private LinearLayout ll_caozuo;
    private TextView tv_floor;
    private TextView tv_reason;
    private TextView tv_specialty;
    private ImageView iv_communicate;
    private TextView tv_unit_name_desc;
    private TextView tv_expand_time_desc;
    private TextView tv_expand_time;
    private TextView tv_urgent;
    private LinearLayout ll_report;
    private LinearLayout ll_photo_list;
    private TextView tv_fujian_desc;
    private TextView tv_file_desc;

    private List<ChangeDetailInfo.MainTaskEntity.TasksEntity> tasks = new ArrayList<>();
    private String bqq_main_task_id;
    private String project_group_id;
    private String token;
    private String task_status;
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras and the stored token are read before the layout so they are ready for the
        // first request. The views must exist before bindListener attaches to them.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private String bqq_task_name;
    private String userId;
    private String approver_id;
    /**
     * state_now starts empty rather than null. parseData sets it before any adapter is created.
     */
    private String state_now = "";

    private void initData() {
        setBaseTitle("变更详情");
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    private String unit_kind;

    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
        project_group_id = intent.getStringExtra("project_group_id");
        bqq_task_name = intent.getStringExtra("bqq_task_name");
        // The token is read once here and sent as the Authorization header on both the detail and
        // approve requests.
        token = SpUtils.getInstance(context).get("token", null);

        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        // This maps the stored unit type to the unit_kind passed to SetUpChangeActivity: 1, 7 and
        // 8 become "1", 6 stays "6", 2 and 3 become "2". Any other type leaves unit_kind null.
        if (unit_type.equals("1") || unit_type.equals("7") || unit_type.equals("8")) {
            unit_kind = "1";
        } else if (unit_type.equals("6")) {
            unit_kind = "6";
        } else if (unit_type.equals("2") || unit_type.equals("3")) {
            unit_kind = "2";
        }
    }

    private void bindViews() {
        setViewTitleAndLoad(R.layout.activity_change_details);
        tv_expand_time_desc = (TextView) findViewById(R.id.tv_expand_time_desc);
        tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
        tv_urgent = (TextView) findViewById(R.id.tv_urgent);
        tv_name_change_details = (TextView) findViewById(R.id.tv_name_change_details);
        tv_unit_name_desc = (TextView) findViewById(R.id.tv_unit_name_desc);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_specialty_change_detail = (TextView) findViewById(R.id.tv_specialty_change_detail);
        tv_table_change_details = (TextView) findViewById(R.id.tv_table_change_details);
        tv_look_doc = (TextView) findViewById(R.id.tv_look_doc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        ll_doc = (LinearLayout) findViewById(R.id.ll_doc);
        btn_approved_change = (Button) findViewById(R.id.btn_approved_change);
        lv_step = (ListView) findViewById(R.id.lv_step);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        ll_caozuo = (LinearLayout) findViewById(R.id.ll_caozuo);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_approve = (TextView) findViewById(R.id.tv_approve);
        ll_report = (LinearLayout) findViewById(R.id.ll_report);
        tv_floor = (TextView) findViewById(R.id.tv_floor);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_specialty = (TextView) findViewById(R.id.tv_specialty);
        iv_communicate = (ImageView) findViewById(R.id.iv_communicate);
        tv_change = (TextView) findViewById(R.id.tv_change);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_fujian_desc = (TextView) findViewById(R.id.tv_fujian_desc);
        tv_num = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is re-fetched on every resume, so returning from the edit, assign or step
        // screens redraws the current server state. The first load also happens here, after
        // onCreate has set userId.
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retrying after a load failure repeats the same request.
        getData();
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // A null approver_assign is treated the same as "0": the approver may assign the task
        // while it is in status 1 or 2. With "1" the child task list opens for anyone. Any other
        // value does nothing.
        if (changeDetailInfo.mainTask.approver_assign == null) {
            if (changeDetailInfo.mainTask.status.equals("1") || changeDetailInfo.mainTask.status.equals("2")) {
                if (userId.equals(changeDetailInfo.mainTask.approver_id)) {
                    Intent intent = new Intent(context, MainTaskAssignActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("task_name", changeDetailInfo.mainTask.name);
                    intent.putExtra("bqq_main_task_id", changeDetailInfo.mainTask.bqq_main_task_id);
                    startActivity(intent);
                }
            }
        } else {
            if (changeDetailInfo.mainTask.approver_assign.equals("0")) {
                if (changeDetailInfo.mainTask.status.equals("1") || changeDetailInfo.mainTask.status.equals("2")) {
                    if (userId.equals(changeDetailInfo.mainTask.approver_id)) {
                        Intent intent = new Intent(context, MainTaskAssignActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("task_name", changeDetailInfo.mainTask.name);
                        intent.putExtra("bqq_main_task_id", changeDetailInfo.mainTask.bqq_main_task_id);
                        startActivity(intent);
                    }
                }
            } else if (changeDetailInfo.mainTask.approver_assign.equals("1")) {
                // The id is taken from the loaded detail and written back to the field, so later
                // requests use the server's value.
                Intent intent = new Intent(context, BqqMainChildTaskListActivity.class);
                bqq_main_task_id = changeDetailInfo.mainTask.bqq_main_task_id;
                Log.i("bqq_main_task_id", bqq_main_task_id);
                intent.putExtra("bqq_main_task_id", "" + bqq_main_task_id);
                startActivity(intent);
            }
        }
    }
    private ChangeDetailInfo changeDetailInfo;
    private void getData() {
        UtilLog.e("tag", "bqq_main_task_id" + bqq_main_task_id);
        String url = ConstantUtils.getBqqMainTask + "/" + bqq_main_task_id;
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        HttpUtils hu = new HttpUtils();
        // Both cache expiries are 1000 ms, so a GET repeated on resume after another screen
        // changed the task reads fresh data instead of a cached response.
        hu.configCurrentHttpCacheExpiry(1000 * 1);
        hu.configDefaultHttpCacheExpiry(1000 * 1);
        hu.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                Log.i("getBqqMainTaskF", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getBqqMainTaskS", responseInfo.result);
                // The content screen is shown before the body is parsed, so a non-200 errcode or a
                // JSONException leaves it visible with only a toast or a log.
                loadSuccess();
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    // errcode is compared as text. On "200", msg holds the detail JSON. If it has
                    // no mainTask, nothing on screen is updated.
                    if (errcode.equals("200")) {
                        changeDetailInfo = JsonUtils.ToGson(msg, ChangeDetailInfo.class);
                        if (changeDetailInfo.mainTask != null) {
                            parseData(changeDetailInfo);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private String unit_type;

    protected void parseData(final ChangeDetailInfo info) {
        final ChangeDetailInfo.MainTaskEntity mainTask = info.mainTask;
        // The title follows the task type: 1 is 变更, 2 is 洽商, 3 is 签证. Other types keep the title
        // set in initData.
        if ("1".equals(mainTask.type)) {
            this.setBaseTitle("变更详情");
        } else if ("2".equals(mainTask.type)) {
            this.setBaseTitle("洽商详情");
        } else if ("3".equals(mainTask.type)) {
            this.setBaseTitle("签证详情");
        }

        // Any type other than 1 or 2 gets the 签证 prefix. An empty number hides the label.
        if ("1".equals(mainTask.type)) {
            if (!StringUtil.isNullOrEmpty(mainTask.num)) {
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText("变更-" + mainTask.num);
            } else {
                tv_num.setVisibility(View.GONE);
            }
        } else if ("2".equals(mainTask.type)) {
            if (!StringUtil.isNullOrEmpty(mainTask.num)) {
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText("洽商-" + mainTask.num);
            } else {
                tv_num.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtil.isNullOrEmpty(mainTask.num)) {
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText("签证-" + mainTask.num);
            } else {
                tv_num.setVisibility(View.GONE);
            }
        }


        String status = mainTask.status;
        // The adapter reads state_now to decide whether to show a step's operator.
        state_now = status;
        final String name = mainTask.name;
        final String unit_name = mainTask.unit_name;
        final String specialty = mainTask.specialty;
        String desc = mainTask.desc;
        approver_id = mainTask.approver_id;
        final List<ChangeDetailInfo.MainTaskEntity.FilesEntity> files = mainTask.files;
        final List<ChangeDetailInfo.MainTaskEntity.TasksEntity> tasks = mainTask.tasks;

        String time = null;
        // Unfinished statuses 1 to 3 show the expected time, and 4 and 5 show the actual finish
        // time. If the chosen time is null, the label keeps whatever text it had.
        if (status.equals("1") || status.equals("2") || status.equals("3")) {
            tv_expand_time_desc.setText("预计完成时间:");
            time = mainTask.except_time;
        } else {
            tv_expand_time_desc.setText("实际完成时间:");
            time = mainTask.finish_time;
        }

        if (time != null) {
            String parseTime = TimeTools.parseTime(time, TimeTools.ZI_YMD_HM);
            tv_expand_time.setText(parseTime);
        }
        // INVISIBLE rather than GONE keeps the urgent label's space, so the header layout does not
        // shift.
        if (info.mainTask.critical.equals("1")) {
            tv_urgent.setVisibility(View.VISIBLE);
        }else {
            tv_urgent.setVisibility(View.INVISIBLE);
        }

        if (name != null) {

            tv_name_change_details.setText(name);
        }
        if (unit_name != null) {

            tv_start.setText(unit_name);
        }
        if (specialty != null && specialty.equals("0")) {
            tv_specialty_change_detail.setText("综合");
        } else if ("1".equals(specialty)) {
            tv_specialty_change_detail.setText("建筑");
        } else if ("2".equals(specialty)) {
            tv_specialty_change_detail.setText("装饰");
        } else if ("3".equals(specialty)) {
            tv_specialty_change_detail.setText("电气");
        } else if ("3".equals(specialty)) {
            tv_specialty_change_detail.setText("水暖");
        }
        if (desc != null) {

            tv_desc.setText(desc);
        }

        // The document list is emptied when there are no files, so entries from a previous load do
        // not remain.
        if (files != null && files.size() > 0) {
            addFiles();
        } else {
            ll_doc.removeAllViews();
        }

        // Status 1 is editing, 2 approving, 3 in progress, 4 passed and 5 stopped. Steps exist
        // only from status 3 on. Before that the list is hidden, and the approve/stop bar appears
        // only to the approver during status 2.
        if (status.equals("3") || status.equals("4") || status.equals("5")) {
            lv_step.setVisibility(View.VISIBLE);
            ll_caozuo.setVisibility(View.GONE);
            if (tasks != null) {
                // This writes to the field list the adapter reads; the local tasks shadows it. If
                // the server sends no tasks, the field list and the old adapter are left
                // unchanged.
                this.tasks.clear();
                this.tasks.addAll(tasks);

                LvChanegAdapter adapter = new LvChanegAdapter();
                lv_step.setAdapter(adapter);
                // The list sits inside a ScrollView, so its height is computed from all its rows.
                // This has to run after setAdapter, or there are no rows to measure.
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_step);
            }

        } else {
            if (status.equals("2")) {
                lv_step.setVisibility(View.GONE);
                if (approver_id != null && approver_id.equals(userId)) {
                    ll_caozuo.setVisibility(View.VISIBLE);
                } else {
                    ll_caozuo.setVisibility(View.GONE);
                }
            } else {
                lv_step.setVisibility(View.GONE);
                ll_caozuo.setVisibility(View.GONE);
            }

        }

        // Focus is moved onto this label so the ScrollView keeps its scroll position on it instead
        // of following the step list that was just resized.
        tv_expand_time_desc.setFocusable(true);
        tv_expand_time_desc.setFocusableInTouchMode(true);
        tv_expand_time_desc.requestFocus();

        //施工楼层
        tv_floor.setText(mainTask.project_names);
        //专业
        tv_specialty.setText(mainTask.specialty1_num + mainTask.specialty1_name + "-" + mainTask.specialty2_num + mainTask.specialty2_name);
        //变更原因
        tv_reason.setText(mainTask.cause);
        //发起方单位类型 + 关键 + 编辑中或审批中时才显示子任务
        if(info.mainTask.sponsor_unit_kind.equals("2")||info.mainTask.sponsor_unit_kind.equals("4")){
            // The right button reads "子任务" only when the sponsor unit kind is 2 or 4, the task is
            // critical, and the status is 1 or 2. It is reset to "" in every other case, because
            // parseData runs again on each resume.
            if(info.mainTask.critical.equals("1")){
                if(info.mainTask.status.equals("1")||info.mainTask.status.equals("2")){
                    setRight1Text("子任务");
                }else{
                    setRight1Text("");
                }
            }else{
                setRight1Text("");
            }
        }else{
            setRight1Text("");
        }
        //发起人 + 编辑中，审核中判断
        if(info.mainTask.sponsor_id.equals(userId)){
            // Editing is offered only to the sponsor, and only while the task is editing or
            // approving.
            if(info.mainTask.status.equals("1")||info.mainTask.status.equals("2")){
                tv_change.setVisibility(View.VISIBLE);
            }else {
                tv_change.setVisibility(View.INVISIBLE);
            }
        }else {
            tv_change.setVisibility(View.INVISIBLE);
        }

        //审核人或者是发起人多一个沟通
        if(userId.equals(info.mainTask.sponsor_id)||userId.equals(info.mainTask.approver_id)){
            // Only the sponsor or the approver can start a conversation about the task.
            iv_communicate.setVisibility(View.VISIBLE);
        }else {
            iv_communicate.setVisibility(View.INVISIBLE);
        }

        //渲染照片
        if(info.mainTask.imgs!=null&&info.mainTask.imgs.size()>0){
            // The thumbnails are rebuilt from scratch only when the response has images.
            ll_photo_list.removeAllViews();
            for (int i = 0; i < info.mainTask.imgs.size(); i++) {
                String mime = info.mainTask.imgs.get(i).mime;
                addPic(mime);
            }
        }
        // task_status becomes part of the message sent by the communicate button. A status outside
        // 1 to 5 leaves the previous value in place.
        if (status.equals("1")) {
            task_status = "编辑中";
        } else if (status.equals("2")) {
            task_status = "审批中";
        } else if (status.equals("3")) {
            task_status = "进行中";
        } else if (status.equals("4")) {
            task_status = "已通过";
        } else if (status.equals("5")) {
            task_status = "已停止";
        }
    }

    /**
     * This adds one 60dp square thumbnail with a 10dp right margin. Tapping it opens the full
     * image from the same URL.
     */
    private void addPic(String mime) {
        final String url = mime;
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        View view = LayoutInflater.from(ChangeDetailsActivity.this).inflate(R.layout.item_task_upload, null);
        ImageView iv_content = (ImageView) view.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);
        iv_content.setScaleType(ImageView.ScaleType.FIT_XY);


        BitmapUtils bitmapUtils2 = new BitmapUtils(getApplicationContext());
        // 设置加载失败的图片
        bitmapUtils2.configDefaultLoadFailedImage(R.drawable.notpivture);

        // The image loads asynchronously. A failed load shows the notpivture drawable.
        bitmapUtils2.display(iv_content, url);
        // 未上传标识
        iv_is_upload_sign.setVisibility(View.INVISIBLE);

        // 设置控件的tag
        view.setTag(ll_photo_list.getChildCount() - 1);
        view.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);

                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        ll_photo_list.addView(view, layoutParams);
    }

    /**
     * This rebuilds the document rows from the loaded detail. The icon is chosen by type code, and
     * unknown codes fall back to the generic icon.
     */
    private void addFiles() {
        final List<ChangeDetailInfo.MainTaskEntity.FilesEntity> files = changeDetailInfo.mainTask.files;

        ll_doc.removeAllViews();
        for (int i = 0; i < files.size(); i++) {
            final View view = View.inflate(context, R.layout.item_add_file_name, null);
            final ImageView iv_file_icon = (ImageView) view.findViewById(R.id.iv_file_icon);
            TextView tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            final ImageView iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);
            tv_file_name.setText(files.get(i).name);
            if (files.get(i).type.equals("1")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_jpg));
            } else if (files.get(i).type.equals("2")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_wav));
            } else if (files.get(i).type.equals("3")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_mp3));
            } else if (files.get(i).type.equals("4")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_doc));
            } else if (files.get(i).type.equals("5")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
            } else if (files.get(i).type.equals("6")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_cad));
            } else if (files.get(i).type.equals("9")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_xls));
            }else if (files.get(i).type.equals("0")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
            } else if (files.get(i).type.equals("10")) {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_other));
            } else {
                iv_file_icon.setImageDrawable(getResources().getDrawable(R.drawable.history_other));
            }
            //审核人
            if (approver_id != null && approver_id.equals(userId)) {
                // The internal-file checkbox is shown only to the approver and only during
                // approval. The hint text is changed then as well.
                if(changeDetailInfo.mainTask.status.equals("2")){
                    iv_ischecked.setVisibility(View.VISIBLE);
                    tv_fujian_desc.setText("附件:(勾选为内部文件，非创建方不可见)");
                }else{
                    iv_ischecked.setVisibility(View.GONE);
                }
            } else {
                iv_ischecked.setVisibility(View.GONE);
            }

            // A selected checkbox means is_public is "0", an internal file hidden from parties
            // other than the creator.
            if (changeDetailInfo.mainTask.files.get(i).is_public.equals("0")) {
                iv_ischecked.setSelected(true);
            } else {
                iv_ischecked.setSelected(false);
            }

            // The loop index is copied into a final so each listener keeps its own file.
            final int index = i;
            //点击文件图标打开文件
            iv_file_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //跳往图片点击看大图查看
                    if (files.get(index).type.equals("1")) {
                        Intent intent = new Intent(ChangeDetailsActivity.this, ShowBigImage.class);
                        intent.putExtra("url", files.get(index).mime);
                        startActivity(intent);
                    } else {
                        String mime = files.get(index).mime;
                        Intent intent = new Intent();
                        // Non-image files are handed to whichever installed app handles
                        // ACTION_VIEW for the file's mime URL.
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(mime);
                        intent.setData(content_url);
                        startActivity(intent);
                    }

                }
            });
            //是否是内部文件
            iv_ischecked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flipping the checkbox changes only the in-memory file flag that
                    // approveBqqMainTask reads. A value other than "0" or "1" is left unchanged.
                    if (files.get(index).is_public.equals("0")) {
                        iv_ischecked.setSelected(false);
                        changeDetailInfo.mainTask.files.get(index).is_public = "1";
                    } else if (files.get(index).is_public.equals("1")) {
                        iv_ischecked.setSelected(true);
                        changeDetailInfo.mainTask.files.get(index).is_public = "0";
                    }
                }
            });

            ll_doc.addView(view);

        }
    }


    /**
     * Draws the workflow steps from the activity's tasks field, so that list must be refreshed
     * before notifyDataSetChanged or a new adapter.
     */
    class LvChanegAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions use the left layout and odd positions the right one, so steps
            // alternate: 0 left, 1 right, 2 left. getViewTypeCount must stay 2 so a recycled
            // convertView always has the layout its type expects.
            return position % 2;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                holder = new ViewHolder();
                if (type == 0) {
                    convertView = View.inflate(context, R.layout.item_fragment_urgent_left_bqq, null);
                } else if (type == 1) {
                    convertView = View.inflate(context, R.layout.item_fragment_urgent_right_bqq, null);
                }

                holder.tv_name_urgent_list = (TextView) convertView.findViewById(R.id.tv_name_urgent_list);
                holder.ll_urgent_list = (LinearLayout) convertView.findViewById(R.id.ll_urgent_list);
                holder.ll_urgent_left = (LinearLayout) convertView.findViewById(R.id.ll_urgent_left);
                holder.tv_name_and_unit = (TextView) convertView.findViewById(R.id.tv_name_and_unit);
                holder.tv_num_urgent_list = (TextView) convertView.findViewById(R.id.tv_num_urgent_list);
                holder.iv_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_head_urgent_list);
                holder.iv_item_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_item_head_urgent_list);
                holder.iv_foot_urgent_list = (ImageView) convertView.findViewById(R.id.iv_foot_urgent_list);
                holder.iv_task_stop = (ImageView) convertView.findViewById(R.id.iv_task_stop);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first row gets the top cap and every later row gets the connector. A single step
            // gets both the cap and the foot.
            if (position == 0) {
                holder.iv_head_urgent_list.setVisibility(View.VISIBLE);
                holder.iv_item_head_urgent_list.setVisibility(View.GONE);
            } else {
                holder.iv_head_urgent_list.setVisibility(View.GONE);
                holder.iv_item_head_urgent_list.setVisibility(View.VISIBLE);
            }

            if (position == tasks.size() - 1) {
                holder.iv_foot_urgent_list.setVisibility(View.VISIBLE);
            } else {
                holder.iv_foot_urgent_list.setVisibility(View.GONE);

            }
            holder.tv_name_urgent_list.setText(tasks.get(position).name);
            // The step number is the position plus one with a "0" prefixed. The first step shows
            // "01", and the tenth shows "010".
            holder.tv_num_urgent_list.setText("0" + (position + 1));
            //status 1 绿色，2 蓝色，3 红色
            int status = tasks.get(position).status;
            // The operator line starts hidden on every bind, because a recycled row may still be
            // visible from an earlier step. Only case 1 shows it again.
            holder.tv_name_and_unit.setVisibility(View.INVISIBLE);
            // Step status 1 is drawn green, 2 blue and 3 red. Status 3 also shows the stop mark.
            // Any other status keeps whatever colours the recycled row had.
            switch (status) {
                case 1:
                    // The operator is shown only while the whole task is in progress (state "3")
                    // and the step has a next executor.
                    if(state_now.equals("3")){
                        ChangeDetailInfo.MainTaskEntity.TasksEntity.NextExecutorEntity next_executor = tasks.get(position).next_executor;
                        if(next_executor!=null){
                            holder.tv_name_and_unit.setText("操作人：" + next_executor.user_name + "," + next_executor.unit_name);
                            holder.tv_name_and_unit.setVisibility(View.VISIBLE);
                            // The left block can grow to fit the extra operator line.
                            holder.ll_urgent_left.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                    holder.tv_num_urgent_list.setBackgroundColor(getResources().getColor(R.color.bg_dark_green));
                    holder.ll_urgent_list.setBackgroundResource(R.drawable.shape_green_rect_dotted_line);
                    holder.iv_task_stop.setVisibility(View.INVISIBLE);

                    holder.iv_head_urgent_list.setImageResource(R.drawable.green_item_title);
                    if (type == 0) {
                        holder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.green_left);
                    } else if (type == 1) {
                        holder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.green_right);

                    }

                    break;
                case 2:
                    holder.tv_num_urgent_list.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                    holder.ll_urgent_list.setBackgroundResource(R.drawable.shape_blue_rect_dotted_line);
                    holder.iv_task_stop.setVisibility(View.INVISIBLE);
                    holder.tv_name_urgent_list.setLeft(R.drawable.green_yuan);
                    holder.iv_head_urgent_list.setImageResource(R.drawable.blue_item_title);
                    if (type == 0) {
                        holder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.blue_left);
                    } else if (type == 1) {
                        holder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.blue_right);
                    }

                    holder.iv_foot_urgent_list.setImageResource(R.drawable.blue_end);

                    break;
                case 3:
                    holder.tv_num_urgent_list.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    holder.ll_urgent_list.setBackgroundResource(R.drawable.shape_red_rect_dotted_line);
                    holder.iv_task_stop.setVisibility(View.VISIBLE);

                    holder.iv_head_urgent_list.setImageResource(R.drawable.red_item_title);
                    if (type == 0) {
                        holder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.red_left);
                    } else if (type == 1) {
                        holder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.red_right);

                    }

                    break;
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views so a recycled convertView is not searched again.
     */
    static class ViewHolder {
        public TextView tv_name_and_unit;
        public TextView tv_num_urgent_list;
        public TextView tv_name_urgent_list;
        public LinearLayout ll_urgent_list;
        public LinearLayout ll_urgent_left;
        public ImageView iv_head_urgent_list;
        public ImageView iv_item_head_urgent_list;
        public ImageView iv_foot_urgent_list;
        public ImageView iv_task_stop;
    }


    /**
     * Approve and stop both ask for confirmation first. Choosing "否" does nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_stop:
                Util.showDialog(context, "是否终止?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveBqqMainTask(2);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.tv_approve:
                Util.showDialog(context, "是否批准?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveBqqMainTask(1);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.tv_change:
                // The status is checked again here because the button only hides with INVISIBLE
                // and the status may have changed since it was shown.
                if(changeDetailInfo.mainTask.status.equals("1")||changeDetailInfo.mainTask.status.equals("2")){
                    Intent intent = new Intent(context, SetUpChangeActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("unit_id", changeDetailInfo.mainTask.sponsor_unit);
                    intent.putExtra("bqq_main_task_id", bqq_main_task_id);
                    // unit_kind comes from the stored unit type, not from the task, so it may be
                    // null for unmapped types.
                    intent.putExtra("unit_kind", unit_kind);
                    intent.putExtra("title", "修改任务");
                    startActivity(intent);
                }
                break;
            case R.id.iv_communicate:
                // If the same user is both sponsor and approver, there is no one to message.
                // Otherwise the message goes to the other party.
                if(userId.equals(changeDetailInfo.mainTask.sponsor_id)&& userId.equals(changeDetailInfo.mainTask.approver_id)){
                    ToastUtils.shortgmsg(context,"审批人和任务发起人相同不用沟通");
                }else if(userId.equals(changeDetailInfo.mainTask.sponsor_id)){
                    SendMessageUtil.sendTaskTitle(context," [变洽签]  ["+changeDetailInfo.mainTask.name+"] ["+task_status+"]  ", changeDetailInfo.mainTask.approver_id);
                }else if(userId.equals(changeDetailInfo.mainTask.approver_id)){
                    SendMessageUtil.sendTaskTitle(context," [变洽签]  ["+changeDetailInfo.mainTask.name+"] ["+task_status+"]  ", changeDetailInfo.mainTask.sponsor_id);

                }
                break;
        }
    }

    private void bindListener() {
        btn_approved_change.setOnClickListener(this);
        tv_stop.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        iv_communicate.setOnClickListener(this);

        lv_step.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //每一个步骤都做了判断，要开始了并是相关人才能做，进行中的只能能看
                ChangeDetailInfo.MainTaskEntity.TasksEntity tasksEntity = tasks.get(position);
                // Each step number maps to a fixed screen. A step with status 0 has not started
                // and only shows a toast.
                int item_seq = tasksEntity.item_seq;
                String user_id = UserTools.getUser(context).getUser_id() + "";
                int finish_post = tasksEntity.finish_post;

                List<String> executors_id = new ArrayList<>();
                executors_id.add(tasksEntity.post1);
                executors_id.add(tasksEntity.post2);
                executors_id.add(tasksEntity.post3);
                executors_id.add(tasksEntity.post4);
                executors_id.add(tasksEntity.task_post1);
                executors_id.add(tasksEntity.task_post2);
                executors_id.add(tasksEntity.task_post3);
                executors_id.add(tasksEntity.task_post4);
                executors_id.add(tasksEntity.applicant);

                List<ChangeDetailInfo.MainTaskEntity.TasksEntity.ViewersEntity> viewers = tasksEntity.viewers;
                for (int i = 0; i < viewers.size(); i++) {
                    executors_id.add(viewers.get(i).user_id);
                }

                List<ChangeDetailInfo.MainTaskEntity.TasksEntity.ExecutorsEntity> executors = tasksEntity.executors;
                for (int i = 0; i < executors.size(); i++) {
                    executors_id.add(executors.get(i).executor_id);
                }

                boolean isHas = false;
                for (int i = 0; i < executors_id.size(); i++) {
                    if (userId.equals(executors_id.get(i))) {
                        isHas = true;
                        break;
                    }
                }

                if (item_seq == 1) {
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else {

                        if("1".equals(tasksEntity.critical)){//如果是关键需要进行审批或估算
                            Intent intent = new Intent(context, AuditAndCostActivity.class);
                            String bqq_task_id1 = tasksEntity.bqq_task_id;
                            intent.putExtra("bqq_task_id", bqq_task_id1);
                            intent.putExtra("finish_post", tasksEntity.finish_post + "");
                            intent.putExtra("pager_name",tasksEntity.name);
                            startActivity(intent);
                        }else {
                            String current_user_id = SpUtils.getInstance(context).getString("user_id", "");
                            if("1".equals(tasksEntity.task_assign)){//该步骤任务分配过直接跳审核和估算
                                Intent intent = new Intent(context, AuditAndCostActivity.class);
                                String bqq_task_id1 = tasksEntity.bqq_task_id;
                                intent.putExtra("bqq_task_id", bqq_task_id1);
                                intent.putExtra("finish_post", tasksEntity.finish_post + "");
                                intent.putExtra("pager_name",tasksEntity.name);
                                startActivity(intent);

                            }else {
                                // An unassigned, non-critical first step can be assigned only by
                                // its post1 user, and only while finish_post is 0. Everyone else
                                // gets no response.
                                if (current_user_id.equals(tasksEntity.post1)&&tasksEntity.finish_post == 0) {
                                    //进行任务分配
                                    Intent intent1 = new Intent(context, AssignChangeTaskActivity.class);
                                    String bqq_task_id1 = tasksEntity.bqq_task_id;
                                    intent1.putExtra("bqq_task_id", bqq_task_id1);
                                    intent1.putExtra("project_group_id", project_group_id);
                                   if("0".equals(tasksEntity.critical)){
                                       intent1.putExtra("critical", tasksEntity.critical);
                                   }
                                    // The assign screen may only choose units of kinds 1, 7, 8 and
                                    // 16.
                                    intent1.putExtra("unitKind", "1,7,8,16");
                                    startActivity(intent1);
                                }
                            }

                        }

                    }
                } else if (item_seq == 2) {
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else {
                        //图纸会审
                        Intent intent = new Intent(ChangeDetailsActivity.this, StartCheckProcedureActivity.class);
                        String bqq_task_id1 = tasks.get(position).bqq_task_id;
                        intent.putExtra("bqq_task_id", bqq_task_id1);
                        startActivity(intent);

                    }
                } else if (item_seq == 3) {
                    //提执行条件
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else if (tasksEntity.finish_post == 0) {
                        // For steps 3 to 6, finish_post 0 means the step is not yet assigned. Only
                        // post1 may open the assign screen; everyone else is told it is
                        // unassigned.
                        if (userId.equals(tasksEntity.post1)) {
                            Intent intent = new Intent(context, BqqExcuteConditionAssignActivity.class);
                           // bqq_task_id 是子任务id
                            intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                            startActivity(intent);
                        } else {
                            ToastUtils.shortgmsg(context, "该步骤任务暂未分配");

                        }

                    } else if (tasksEntity.finish_post == 1) {
                        //查看进入提执行要求的填写
                        Intent intent = new Intent(context, BqqExcuteConditionListActivity.class);
                        intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                        intent.putExtra("post2", tasksEntity.post2);
                        // The list screen is read-only once the step status is past 1.
                        if (tasksEntity.status == 0 || tasksEntity.status == 1) {
                            intent.putExtra("isFinish", false);
                        } else {
                            intent.putExtra("isFinish", true);

                        }
                        intent.putExtra("bqq_main_task_id", tasksEntity.bqq_main_task_id);
                        intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                        startActivity(intent);

                    } else if (tasksEntity.finish_post == 2) {
                        //查看提执行条件要求
                        Intent intent = new Intent(context, BqqExcuteConditionListActivity.class);
                        intent.putExtra("bqq_main_task_id", tasksEntity.bqq_main_task_id);
                        intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                        intent.putExtra("post2", tasksEntity.post2);
                        if (tasksEntity.status == 0 || tasksEntity.status == 1) {
                            intent.putExtra("isFinish", false);
                        } else {
                            intent.putExtra("isFinish", true);
                        }
                        intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                        startActivity(intent);

                    }
                } else if (item_seq == 4) {
                    //建设单位总包费用
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else if (tasksEntity.finish_post == 0) {
                        if (userId.equals(tasksEntity.post1) ) {
                            //建设单位总包费用填写
                            Intent intent = new Intent(context, BqqBuilderUnitConstructCostAssignDeclarerActivity.class);
                            intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                            startActivity(intent);
                        } else {
                            ToastUtils.shortgmsg(context, "该步骤任务暂未分配");

                        }
                    } else if (tasksEntity.finish_post == 1) {
                        //建设单位和施工单位共同填写总包费用
                        if(tasksEntity.apply_finish==0){
                            // Until the applicant has declared (apply_finish 0), the declare
                            // screen opens. After that, post2 gets the editable details and
                            // everyone else gets them with isEdited false.
                            Intent intent = new Intent(context, BqqBuilderUnitConstructCostDeclareActivity.class);
                            intent.putExtra("isDeclared", false);
                            intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                            intent.putExtra("applicant", tasksEntity.applicant);
                            intent.putExtra("applicant_unit_id", tasksEntity.applicant_unit_id);
                            intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                            intent.putExtra("bqq_main_task_id", tasksEntity.bqq_main_task_id);
                            startActivity(intent);
                        }else if(userId.equals(tasksEntity.post2)){
                            Intent intent = new Intent(context, BqqBuilderUnitConstructCostAlltogetherDetailsActivity.class);
                            intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                            intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, BqqBuilderUnitConstructCostAlltogetherDetailsActivity.class);
                            intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                            intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                            intent.putExtra("isEdited", false);
                            startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(context, BqqBuilderUnitConstructCostAlltogetherDetailsActivity.class);
                        intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                        intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                        startActivity(intent);

                    }
                } else if (item_seq == 5) {
                    //施工单位施工条件
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else if (tasksEntity.finish_post == 0) {
                        if (userId.equals(tasksEntity.post1) ) {
                            //施工单位施工条件填写
                            Intent intent = new Intent(context, BqqConstructionUnitExcuteConditionAssignActivity.class);
                            intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                            startActivity(intent);
                        } else {
                            ToastUtils.shortgmsg(context, "该步骤任务暂未分配");

                        }
                    } else {
                        Intent intent = new Intent(context, BqqConstructionUnitExcuteConditionDetailsActivity.class);
                        intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                        intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                        startActivity(intent);

                    }

                } else if (item_seq == 6) {
                    //施工单位提报费用核实
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else if (tasksEntity.finish_post == 0) {
                        if (userId.equals(tasksEntity.post1) ) {
                            Intent intent = new Intent(context, BqqConstructionUnitCostCheckAssignActivity.class);
                            intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                            startActivity(intent);
                        } else {
                            ToastUtils.shortgmsg(context, "该步骤任务暂未分配");

                        }
                    } else {
                        Intent intent = new Intent(context, BqqConstructionUnitCostCheckDetailsActivity.class);
                        intent.putExtra("bqq_task_id", tasksEntity.bqq_task_id);
                        intent.putExtra("bqq_task_name", bqq_task_name + "--" + tasksEntity.name);
                        startActivity(intent);

                    }
                } else if (item_seq == 7) {
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else {

                        Intent intent = new Intent(ChangeDetailsActivity.this, BqqPerfectDataActivity.class);
                        String bqq_task_id = tasksEntity.bqq_task_id;
                        intent.putExtra("bqq_task_id", bqq_task_id);
                        startActivity(intent);

                    }

                }

            }
        });
    }

    /**
     * Sends the approver's decision together with the ids of the files marked internal, then
     * reloads the detail on success.
     */
    private void approveBqqMainTask(int status) {
        String url1 = ConstantUtils.approveBqqMainTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        Map<String, Object> maps = new HashMap<String, Object>();
        List<Integer> is_private = new ArrayList<>();
        // The checkbox toggles are never sent on their own. This request is the only place the
        // chosen internal files reach the server, so toggles are lost if the user leaves without
        // approving or stopping.
        for (int i = 0; changeDetailInfo.mainTask.files != null && i < changeDetailInfo.mainTask.files.size(); i++) {
            if (changeDetailInfo.mainTask.files.get(i).is_public.equals("0")) {
                // Each file id must be a numeric string, because parseInt throws on anything else.
                // Only files whose in-memory is_public is "0" are collected here, and the
                // checkboxes in addFiles flip that flag.
                int bqq_main_task_mime_id = Integer.parseInt(changeDetailInfo.mainTask.files.get(i).bqq_main_task_mime_id);
                is_private.add(bqq_main_task_mime_id);
            }
        }

        maps.put("bqq_main_task_id", bqq_main_task_id);
        // The result is 1 for approve and 2 for stop, matching the two confirm dialogs. It is sent
        // as text, for example "1".
        maps.put("result", status + "");
        // The value is the list's toString text, not a JSON array. Ids 12 and 15 give the string
        // "[12, 15]", and no internal files gives "[]". Inside the body it is therefore sent as a
        // quoted string.
        maps.put("notPublicFiles", is_private.toString());

        Gson gson = new Gson();
        String str = gson.toJson(maps);

        try {
            // The JSON body is encoded as UTF-8 so non-ASCII ids and text survive the request.
            StringEntity bodyEntity = new StringEntity(str, "UTF-8");
            rp.setBodyEntity(bodyEntity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The progress dialog is dismissed in both callbacks, so every outcome closes it.
        final Dialog dialog = Util.createProgressDialog(context, "正在审核");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.PUT, url1, rp, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("getBqqMainTasks", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "成功");
                        // Reloads the detail so the new status drives the buttons, the step list
                        // and the checkboxes.
                        getData();
                    } else {
                        // On any errcode other than 200, the raw response is shown as a toast.
                        ToastUtils.shortgmsg(context, responseInfo.result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
