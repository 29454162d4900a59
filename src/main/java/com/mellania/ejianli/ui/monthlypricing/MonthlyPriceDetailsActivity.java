package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ChangeDetailInfo;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.designchange.SendMessageUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFujianView;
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

/**
 * 月结详情界面
 */

public class MonthlyPriceDetailsActivity extends BaseActivity {
    private TextView tv_expand_time_desc;
    private TextView tv_expand_time;
    private TextView tv_name_change_details;
    private TextView tv_unit_name_desc;
    private TextView tv_start;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_specialty_change_detail;
    private TextView tv_table_change_details;
    private TextView tv_look_doc;
    private TextView tv_desc;
    private LinearLayout ll_doc;
    private ListView lv_step;
    private ScrollView sv_content;
    private TextView tv_stop;
    private TextView tv_approve;
    private TextView tv_floor;
    private ImageView iv_back;
    private ImageView iv_communicate;
    private TextView tv_change;
    private LinearLayout ll_photo_list;
    private TextView tv_fujian_desc;
    private ChangeDetailInfo changeDetailInfo;
    /**
     * The single step list shared by the adapter and the item click listener. It is refilled in
     * place on each parse and never replaced.
     */
    private List<ChangeDetailInfo.MainTaskEntity.TasksEntity> tasks = new ArrayList<>();
    private LinearLayout ll_caozuo;
    private String task_name;
    private String project_group_id;
    private String kind;
    private String approver_id;
    private String monthly_price_main_task_id;
    private String userId;
    private String token;
    private AddFujianView fujain_view;
    /**
     * The process order path from the last parse, used as the PDF location.
     */
    private String mProcess_order;
    private ImageView mImgCreatePdf;
    private LinearLayout ll_contract;
    private TextView tv_contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent must run first so the task id and token are set before the first fetch.
        // bindListener needs the views from bindViews. The first network load happens in onResume,
        // not here.
        super.onCreate(savedInstanceState);
        fetchIntent();
        bindViews();
        bindListener();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * Called from onResume and onReloadClick, so the details are refetched every time the screen
     * comes back into view, including after a step screen or the editor closes.
     */
    private void getData() {
        String replace = monthly_price_main_task_id;
        String url = ConstantUtils.getMonthlyPriceMainTaskById + "/" + replace;
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        //---- 设置1秒缓存过期
        utils.configCurrentHttpCacheExpiry(1000);
        utils.configDefaultHttpCacheExpiry(1000);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Switches to the no-network state, whose reload action calls onReloadClick.
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                Log.i("getBqqMainTaskF", s.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getBqqMainTaskS", responseInfo.result);
                loadSuccess();

                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as the string "200". On success msg holds the task
                    // details as a JSON string, which is parsed into ChangeDetailInfo.
                    if (errcode.equals("200")) {
                        changeDetailInfo = JsonUtils.ToGson(msg, ChangeDetailInfo.class);
                        // The UI is filled only when the payload contains a main task. Otherwise
                        // the previous values stay on screen.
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

    /**
     * Holds the main task status from the last parse for the adapter to read while binding rows.
     */
    private String state_now = "";

    protected void parseData(ChangeDetailInfo changeDetailInfo) {

        String expand_time = "";
        ChangeDetailInfo.MainTaskEntity mainTask = changeDetailInfo.mainTask;
        String status = mainTask.status;
        state_now = status;
        String critical = mainTask.critical;
        String name = mainTask.name;
        String unit_name = mainTask.unit_name;
        String specialty = mainTask.specialty;
        String desc = mainTask.desc;
        approver_id = mainTask.approver_id;
        List<ChangeDetailInfo.MainTaskEntity.FilesEntity> files = mainTask.files;
        List<ChangeDetailInfo.MainTaskEntity.TasksEntity> tasks = mainTask.tasks;
        // Statuses "1" to "3" show the expected completion time and every other status shows the
        // actual finish time. The label is changed to match.
        if (status.equals("1") || status.equals("2") || status.equals("3")) {
            tv_expand_time_desc.setText("预计完成时间:");
            expand_time = mainTask.except_time;
        } else {
            tv_expand_time_desc.setText("实际完成时间:");
            expand_time = mainTask.finish_time;
        }

        if (expand_time != null) {
            tv_expand_time.setText(TimeTools.parseTimeYMDHM(expand_time));
        }
        if (name != null) {
            tv_name_change_details.setText(name);
        }
        if (unit_name != null) {
            tv_start.setText(unit_name);
        }
        tv_start_time.setText(TimeTools.parseTime(mainTask.start_time, TimeTools.ZI_YMD));
        tv_end_time.setText(TimeTools.parseTime(mainTask.end_time, TimeTools.ZI_YMD));
        if (desc != null) {
            tv_desc.setText(desc);
        }
        // The document area is emptied on each parse so that reloads do not stack old entries.
        ll_doc.removeAllViews();
        if (files != null && files.size() > 0) {
            addFiles();
        }

        // For statuses "3", "4" and "5" the step list is shown and the approve/stop bar is hidden.
        // For "2" the list is hidden and the bar is shown only to the approver. For every other
        // status both are hidden.
        if (status.equals("3") || status.equals("4") || status.equals("5")) {
            lv_step.setVisibility(View.VISIBLE);
            ll_caozuo.setVisibility(View.GONE);
            if (tasks != null) {
                // The field list is refilled in place because both the adapter and the item click
                // listener read it. The local tasks variable above shadows the field.
                this.tasks.clear();
                this.tasks.addAll(tasks);
                LvChanegAdapter adapter = new LvChanegAdapter();
                lv_step.setAdapter(adapter);
                // A ListView inside a ScrollView does not size itself, so its height is set from
                // its children after the adapter is attached.
                ScrollviewAndListViewUtils.setListViewHeightBasedOnChildren(lv_step);
            }
        } else if (status.equals("2")) {
            lv_step.setVisibility(View.GONE);
            Log.i("approver_id", "" + approver_id);
            Log.i("userId", userId);

            if (approver_id != null) {

                if (approver_id.equals(userId)) {
                    ll_caozuo.setVisibility(View.VISIBLE);
                } else {
                    ll_caozuo.setVisibility(View.GONE);
                }
            } else {
                ll_caozuo.setVisibility(View.GONE);
            }

        } else {
            lv_step.setVisibility(View.GONE);
            ll_caozuo.setVisibility(View.GONE);
        }

        // Moving focus to the top label makes it the focused view once the step list has been laid
        // out.
        tv_expand_time_desc.setFocusable(true);
        tv_expand_time_desc.setFocusableInTouchMode(true);
        tv_expand_time_desc.requestFocus();
        tv_floor.setText(mainTask.project_names);
        // The edit button is offered only to the sponsor while status is "1" or "2". The click
        // handler checks the status again before opening the editor.
        if (changeDetailInfo.mainTask.sponsor_id.equals(userId) && (changeDetailInfo.mainTask.status.equals("1") || changeDetailInfo.mainTask.status.equals("2"))) {
            tv_change.setVisibility(View.VISIBLE);
        } else {
            tv_change.setVisibility(View.INVISIBLE);
        }

        // The chat icon is hidden when sponsor and approver are the same user. Otherwise only
        // those two users see it, and the click handler messages whichever of them is not the
        // current user.
        if (changeDetailInfo.mainTask.sponsor_id.equals(changeDetailInfo.mainTask.approver_id)) {
            iv_communicate.setVisibility(View.INVISIBLE);
        } else {
            if (userId.equals(changeDetailInfo.mainTask.sponsor_id) || userId.equals(changeDetailInfo.mainTask.approver_id)) {
                iv_communicate.setVisibility(View.VISIBLE);
            } else {
                iv_communicate.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 添加图片到线性布局里面
         */
        if (changeDetailInfo.mainTask.imgs != null && changeDetailInfo.mainTask.imgs.size() > 0) {
            // Thumbnails are cleared before re-adding because every onResume reloads and calls
            // parseData again.
            ll_photo_list.removeAllViews();

            for (int i = 0; i < changeDetailInfo.mainTask.imgs.size(); i++) {
                addPic(changeDetailInfo.mainTask.imgs.get(i).mime);
            }
        }

        mProcess_order = mainTask.process_order;
        // The PDF icon is shown only for status "4" with a non-empty process order. Nothing in
        // this method hides it again.
        if (status.equals("4") && !TextUtils.isEmpty(mProcess_order)) {
            mImgCreatePdf.setVisibility(View.VISIBLE);
        }

        /**
         * 合同
         */
        if (TextUtils.isEmpty(mainTask.contract_name)) {
            ll_contract.setVisibility(View.GONE);
        } else {
            ll_contract.setVisibility(View.VISIBLE);
            tv_contract.setText(mainTask.contract_name);

            ll_contract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    private void addPic(final String mime) {

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        View container_task_upload = View.inflate(this, R.layout.item_task_upload, null);
        ImageView iv_task_content = (ImageView) container_task_upload.findViewById(R.id.iv_task_content);
        ImageView iv_is_upload_sign = (ImageView) container_task_upload.findViewById(R.id.iv_is_upload_sign);

        // Each thumbnail is a 60 dp square with a 10 dp gap on its right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(
                context, 60), Util.dip2px(context, 60));
        layoutParams.rightMargin = Util.dip2px(context, 10);

        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmapUtils = new BitmapUtils(this.getApplicationContext());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.notpivture);
        bitmapUtils.display(iv_task_content, mime);
        iv_is_upload_sign.setVisibility(View.INVISIBLE);

        //---- 添加tag
        container_task_upload.setTag(ll_photo_list.getChildCount() - 1);

        container_task_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                // The full-size viewer is opened with the same image URL that the thumbnail loads.
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });


        ll_photo_list.addView(container_task_upload, layoutParams);
    }


    /**
     * Maps each attached file to a DefineFile that cannot be selected. The icon is chosen from the
     * file's mime, and the list is handed to the attachment view.
     */
    private void addFiles() {
        List<DefineFile> fileList = new ArrayList<DefineFile>();

        for (int i = 0; i < changeDetailInfo.mainTask.files.size(); i++) {
            DefineFile file = new DefineFile();
            file.name = changeDetailInfo.mainTask.files.get(i).name;
            file.isCanSelect = false;
            file.fileId = changeDetailInfo.mainTask.files.get(i).monthly_price_main_task_mime_id;
            file.mime = changeDetailInfo.mainTask.files.get(i).mime;
            file.type = 0;
            file.iconResId = Util.getFileFujianType(changeDetailInfo.mainTask.files.get(i).mime);
            fileList.add(file);
        }

        fujain_view.setData(this, fileList, false, false, 0);
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        tv_stop.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        iv_communicate.setOnClickListener(this);
        mImgCreatePdf.setOnClickListener(this);
        lv_step.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //---- 根据不同的类型进入不同类型的每步的详情
                ChangeDetailInfo.MainTaskEntity.TasksEntity tasksEntity = tasks.get(position);
                int item_seq = tasksEntity.item_seq;
                UserTools.getUser(context).getUser_id();
                int finish_post = tasksEntity.finish_post;
                List<String> post = new ArrayList<>();
                post.add(tasksEntity.post1);
                post.add(tasksEntity.post2);
                post.add(tasksEntity.task_post1);
                post.add(tasksEntity.task_post2);
                post.add(tasksEntity.applicant);
                // Steps with item_seq 1 to 4 and 6 to 8 open the execute screen, and step 5 opens
                // the final pricing screen. Any other item_seq does nothing. A step whose status
                // is 0 has not started and only shows a toast.
                if (item_seq == 1 || item_seq == 2 || item_seq == 3 || item_seq == 6 || item_seq == 7 || item_seq == 8) {

                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else {

                        Intent intent = new Intent(context, MonthlyPricingExecuteTaskActivity.class);
                        intent.putExtra("monthly_price_task_id", tasksEntity.monthly_price_task_id);
                        intent.putExtra("project_group_id", project_group_id);
                        // kind is the value this screen received as the "type" extra, passed on
                        // here under the key "kind".
                        intent.putExtra("kind", kind);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }

                } else if (item_seq == 4) {

                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else {
                        Intent intent = new Intent(context, MonthlyPricingExecuteTaskActivity.class);
                        intent.putExtra("monthly_price_task_id", tasksEntity.monthly_price_task_id);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("kind", kind);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }

                } else if (item_seq == 5) {
                    if (tasksEntity.status == 0) {
                        ToastUtils.shortgmsg(context, "该步骤还没有开始");
                    } else {
                        Intent intent = new Intent(context, FinalMonthlyPricingActivity.class);
                        intent.putExtra("monthly_price_task_id", tasksEntity.monthly_price_task_id);
                        intent.putExtra("status", tasksEntity.status + "");
                        intent.putExtra("kind", kind);
                        intent.putExtra("position", position);
                        // The "type" extra is added only when the current user is the step's
                        // post1. Otherwise the extra is absent.
                        if (userId.equals(tasksEntity.post1)) {
                            intent.putExtra("type", "1");
                        }
                        startActivity(intent);

                    }

                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_stop:
                Util.showDialog(context, "是否终止?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        approveBqqMainTask(2);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            case R.id.tv_approve:
                Util.showDialog(context, "是否批准?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        approveBqqMainTask(1);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            case R.id.tv_change:

                // The status is checked again here because the button stays clickable even while
                // INVISIBLE.
                if (changeDetailInfo.mainTask.status.equals("1") || changeDetailInfo.mainTask.status.equals("2")) {
                    Intent intent1 = new Intent(context, NewMonthSetUpActivity.class);
                    intent1.putExtra("project_group_id", project_group_id);
                    intent1.putExtra("unit_id", changeDetailInfo.mainTask.sponsor_unit);
                    intent1.putExtra("monthly_price_main_task_id", monthly_price_main_task_id);
                    startActivity(intent1);

                }
                break;
            // Opens the PDF viewer on the process order path, titled with the task name currently
            // shown.
            case R.id.img_create_pdf:
                Intent intent = new Intent(this, BasePDFActivity.class);
                intent.putExtra("url_path", mProcess_order);
                intent.putExtra("pdf_name", tv_name_change_details.getText());
                intent.putExtra("fileId", "");
                startActivity(intent);
                break;
            case R.id.iv_communicate:
                // The chat message always goes to the other party. A user who is neither sponsor
                // nor approver sends nothing.
                if (userId.equals(changeDetailInfo.mainTask.sponsor_id)) {

                    SendMessageUtil.sendTaskTitle(context, changeDetailInfo.mainTask.name, changeDetailInfo.mainTask.approver_id);
                } else if (userId.equals(changeDetailInfo.mainTask.approver_id)) {
                    SendMessageUtil.sendTaskTitle(context, changeDetailInfo.mainTask.name, changeDetailInfo.mainTask.sponsor_id);
                }
                break;
        }
    }

    /**
     * 批准或终止
     *
     * @param result 审批结果
     */
    private void approveBqqMainTask(int result) {
        String url = ConstantUtils.approveMonthlyPriceMainTask;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("monthly_price_main_task_id", monthly_price_main_task_id);
        map.put("result", result + "");
        List<Integer> fileIds = new ArrayList<Integer>();
        if (changeDetailInfo.mainTask.files != null) {
            for (int i = 0; i < changeDetailInfo.mainTask.files.size(); i++) {
                // Only files whose is_public is "0" are listed. Each id must parse as an integer,
                // or parseInt throws before any request is sent.
                if (changeDetailInfo.mainTask.files.get(i).is_public.equals("0")) {
                    fileIds.add(Integer.parseInt(changeDetailInfo.mainTask.files.get(i).monthly_price_main_task_mime_id));
                }

            }
        }
        // The ids go into the body as List.toString text inside a JSON string, so ids 12 and 15
        // are sent as "[12, 15]" and not as a JSON array.
        map.put("notPublicFiles", fileIds.toString());
        Util.printMap(map);
        Gson gson = new Gson();
        try {
            params.setBodyEntity((new StringEntity(gson.toJson(map), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在审核");
        dialog.show();
        Log.e("tag", fileIds.toString() + result + "     " + monthly_price_main_task_id);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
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

                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "成功");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, responseInfo.result);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void initData() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        monthly_price_main_task_id = intent.getStringExtra("monthly_price_main_task_id");
        project_group_id = intent.getStringExtra("project_group_id");
        // The token is read from preferences, not from the intent, and is sent as the
        // Authorization header on every request.
        token = SpUtils.getInstance(context).get("token", null);
        // The caller's "type" extra is stored as kind and forwarded to the step screens.
        kind = intent.getStringExtra("type");
    }

    private void bindViews() {

        // Inflates the layout through the base class loading frame, with the content scroll view
        // as the area swapped by loadStart, loadSuccess and loadNonet.
        setViewLoad(R.layout.activity_month_details, R.id.rl_top, R.id.sv_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_expand_time_desc = (TextView) findViewById(R.id.tv_expand_time_desc);
        tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
        tv_name_change_details = (TextView) findViewById(R.id.tv_name_change_details);
        tv_unit_name_desc = (TextView) findViewById(R.id.tv_unit_name_desc);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_specialty_change_detail = (TextView) findViewById(R.id.tv_specialty_change_detail);
        tv_table_change_details = (TextView) findViewById(R.id.tv_table_change_details);
        tv_look_doc = (TextView) findViewById(R.id.tv_look_doc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        ll_doc = (LinearLayout) findViewById(R.id.ll_doc);
        lv_step = (ListView) findViewById(R.id.lv_step);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        ll_caozuo = (LinearLayout) findViewById(R.id.ll_caozuo);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_approve = (TextView) findViewById(R.id.tv_approve);
        tv_floor = (TextView) findViewById(R.id.tv_floor);
        iv_communicate = (ImageView) findViewById(R.id.iv_communicate);
        tv_change = (TextView) findViewById(R.id.tv_change);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_fujian_desc = (TextView) findViewById(R.id.tv_fujian_desc);
        mImgCreatePdf = (ImageView) findViewById(R.id.img_create_pdf);
        ll_contract = (LinearLayout) findViewById(R.id.ll_contract);
        tv_contract = (TextView) findViewById(R.id.tv_contract);
        fujain_view = (AddFujianView) findViewById(R.id.fujain_view);
        fujain_view.setActivity(activity);

    }

    /**
     * Caches the row's child views in the row tag, so a recycled row skips findViewById.
     */
    static class ViewHolder {

        public TextView tv_name_urgent_list;
        public TextView tv_num_urgent_list;
        public RelativeLayout ll_urgent_list;
        public TextView tv_name_and_unit;
        public ImageView iv_head_urgent_list;
        public ImageView iv_foot_urgent_list;
        public ImageView iv_item_head_urgent_list;
        public ImageView iv_task_stop;
    }

    /**
     * Reads the outer tasks field directly, so its row count changes whenever that list is
     * refilled.
     */
    class LvChanegAdapter extends BaseAdapter {


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Rows alternate between the left and right layouts by parity, so position 0 is left, 1 is
         * right and 2 is left again. This must stay in step with getViewTypeCount returning 2, or
         * the ListView would hand back recycled rows of the other layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            //根据位置得到不同的条目类型
            int itemViewType = getItemViewType(position);

            //利用getItemViewType方法的返回值，来加载不同的布局文件
            ViewHolder viewHolder;
            // A recycled convertView always comes from the same view type as this position, so the
            // ViewHolder in its tag matches the layout chosen below.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                switch (itemViewType) {
                    case 0:
                        convertView = View.inflate(context, R.layout.item_fragment_urgent_left, null);
                        break;
                    case 1:
                        convertView = View.inflate(context, R.layout.item_fragment_urgent_right, null);
                        break;


                }
                viewHolder.tv_name_urgent_list = (TextView) convertView.findViewById(R.id.tv_name_urgent_list);
                viewHolder.tv_num_urgent_list = (TextView) convertView.findViewById(R.id.tv_num_urgent_list);
                viewHolder.ll_urgent_list = (RelativeLayout) convertView.findViewById(R.id.ll_urgent_list);
                viewHolder.tv_name_and_unit = (TextView) convertView.findViewById(R.id.tv_name_and_unit);
                viewHolder.iv_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_head_urgent_list);
                viewHolder.iv_item_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_item_head_urgent_list);
                viewHolder.iv_foot_urgent_list = (ImageView) convertView.findViewById(R.id.iv_foot_urgent_list);
                viewHolder.iv_task_stop = (ImageView) convertView.findViewById(R.id.iv_task_stop);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();

            }

            // Only the first row shows the top heading image and only the last row shows the foot
            // image. Every other row shows the per-row heading that is coloured below.
            if (position == 0) {
                viewHolder.iv_head_urgent_list.setVisibility(View.VISIBLE);
                viewHolder.iv_item_head_urgent_list.setVisibility(View.GONE);
            } else {
                viewHolder.iv_head_urgent_list.setVisibility(View.GONE);
                viewHolder.iv_item_head_urgent_list.setVisibility(View.VISIBLE);
            }
            if (position == tasks.size() - 1) {
                viewHolder.iv_foot_urgent_list.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_foot_urgent_list.setVisibility(View.GONE);
            }
            viewHolder.tv_name_urgent_list.setText(tasks.get(position).name);
            // The step number is a literal "0" followed by the one-based position, so position 0
            // shows "01" and position 8 shows "09".
            viewHolder.tv_num_urgent_list.setText("0" + (position + 1));
            int status = tasks.get(position).status;
            // The executor line is hidden on every bind because rows are recycled. It is shown
            // again only for a step with status 1 while the whole task is in status "3".
            viewHolder.tv_name_and_unit.setVisibility(View.GONE);
            // Step status 1 is drawn green, 2 blue, and 3 red with the stop marker visible. Any
            // other status skips all styling here and keeps whatever the recycled row last showed.
            switch (status) {
                case 1:
                    // state_now is the main task status stored by parseData before this adapter is
                    // created, so it reflects the latest fetch.
                    if (state_now.equals("3")) {
                        ChangeDetailInfo.MainTaskEntity.TasksEntity.NextExecutorEntity next_executor = tasks.get(position).next_executor;
                        viewHolder.tv_name_and_unit.setText("操作人：" + next_executor.user_name + "," + next_executor.unit_name);
                        viewHolder.tv_name_and_unit.setVisibility(View.VISIBLE);
                    }
                    viewHolder.tv_num_urgent_list.setBackgroundColor(getResources().getColor(R.color.bg_dark_green));
                    viewHolder.ll_urgent_list.setBackgroundResource(R.drawable.shape_green_rect_dotted_line);
                    viewHolder.iv_task_stop.setVisibility(View.INVISIBLE);
                    viewHolder.iv_head_urgent_list.setImageResource(R.drawable.green_item_title_month);
                    //判断条目类型
                    if (itemViewType == 0) {
                        viewHolder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.green_left);
                    } else if (itemViewType == 1) {
                        viewHolder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.green_right);
                    }

                    break;
                case 2:
                    viewHolder.tv_num_urgent_list.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                    viewHolder.ll_urgent_list.setBackgroundResource(R.drawable.shape_blue_rect_dotted_line);
                    viewHolder.iv_task_stop.setVisibility(View.INVISIBLE);
                    viewHolder.ll_urgent_list.setLeft(R.drawable.green_yuan);
                    viewHolder.iv_head_urgent_list.setImageResource(R.drawable.blue_item_title_month);
                    //判断条目类型
                    if (itemViewType == 0) {
                        viewHolder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.blue_left);
                    } else if (itemViewType == 1) {
                        viewHolder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.blue_right);
                    }
                    viewHolder.iv_foot_urgent_list.setImageResource(R.drawable.blue_end);

                    break;
                case 3:
                    viewHolder.tv_num_urgent_list.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    viewHolder.ll_urgent_list.setBackgroundResource(R.drawable.shape_red_rect_dotted_line);
                    viewHolder.iv_task_stop.setVisibility(View.VISIBLE);
                    viewHolder.iv_head_urgent_list.setImageResource(R.drawable.red_item_title_month);
                    //判断条目类型
                    if (itemViewType == 0) {
                        viewHolder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.red_left);
                    } else if (itemViewType == 1) {
                        viewHolder.iv_item_head_urgent_list.setBackgroundResource(R.drawable.red_right);
                    }

                    break;


            }


            return convertView;
        }

    }

}
