package com.mellania.ejianli.base.project;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MonthReportDetialInfo;
import com.mellania.ejianli.bean.MonthWeekDayListInfo;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.utils.FileChooseUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月报/周报/日报
 *
 */
public class MonthReportActivity extends BaseActivity {

    public static final String MSG = "msg";
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_MARK_PIC = 2;
    /**
     * This must differ from TO_PICK_PHOTO and TO_MARK_PIC, because onActivityResult switches on
     * all three.
     */
    private static final int TO_PICK_FUJIAN = 103;
    private LinearLayout ll_add_pic;
    private ImageView iv_add_pic;

    private LinearLayout ll_days, ll_week_report;
    private TextView tv_week_num;
    private EditText edt_content;
    private ChildAdapter childAdapter;
    private RedPaperUtil redPaperUtil = null;
    private List<String> pictureFileList = new ArrayList<String>();// 要上传的图片的本地地址
    private List<DelFile> delFiles = new ArrayList<DelFile>();
    private GridView gv_day;

    private String project_group_id;
    private String token;
    private String report_id;
    /**
     * The same codes are compared against NumConstant.WEEK and NumConstant.DAY elsewhere in this
     * class.
     */
    private String type; // 报告类型(1周报告,2月报告,3日报告)
    private String year;
    private String month;
    private String week;
    private String day;
    private int level;
    private String unitType;
    private ArrayList<String> weeks = new ArrayList<>();
    private List<MonthWeekDayListInfo.ReportList> reports = new ArrayList<>();
    private String title = null;
    /**
     * -2 is the "not chosen" sentinel for both chooseDay and weekPosition.
     */
    private int chooseDay = -2;
    private int weekPosition = -2;
    private String is_verified;
    private MonthReportDetialInfo monthReportInfo;
    private MonthReportDetialInfo.Report report;

    private AddFujianView afv;

    /**
     * 要显示的附件列表
     */
    private List<DefineFile> fujianFileListShow = new ArrayList<>();

    /**
     * 要显示的网络图片列表
     */
    private List<DefineFile> imageNetFileListShow = new ArrayList<>();
    private String localUserId;
    private boolean isHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fetchIntent must run before bindViews, because the grid adapter needs month and day.
        // initData likewise needs the views before getData loads the report.
        fetchIntent();
        bindViews();
        ActivityCollector.addActivity(this);
        bindListener();
        initData();
        getData();
    }

    /**
     * Gson serialises these field names into the delFiles JSON sent on upload. Renaming them
     * changes the request.
     */
    private class DelFile implements Serializable {
        public String mime;
        public String report_mime_id;
    }

    private void addPictureImageView(final String picturePath) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        final View itemView = LayoutInflater.from(this).inflate(
                R.layout.item_task_upload, null);
        ImageView picIv = (ImageView) itemView
                .findViewById(R.id.iv_task_content);
        ImageView delIv = (ImageView) itemView
                .findViewById(R.id.iv_is_upload_sign);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                Util.dip2px(context, 60), Util.dip2px(context, 60));
        lp.rightMargin = Util.dip2px(context, 10);
        picIv.setScaleType(ImageView.ScaleType.FIT_XY);
        bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
        bitmapUtils.display(picIv, picturePath);
        delIv.setVisibility(View.INVISIBLE);
        ll_add_pic.addView(itemView, lp);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                ArrayList<String> paths = new ArrayList<>();
                paths.add(picturePath);
                // The full-screen viewer always gets a one-item list starting at index 0.
                bundle.putSerializable("imgPath", paths);
                bundle.putInt("startIndex", 0);
                UtilLog.e("tag", "点击的位置0");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "http" prefix is the only thing separating server images from newly
                        // picked local files. Server images are queued in delFiles so the next
                        // upload deletes them. Local ones are just dropped from the upload list.
                        if (picturePath.startsWith("http")) {// 暂时 认为
                            // 网络文件路径肯定以http开头;本地文件路径肯定不是
                            ll_add_pic.removeView(itemView);
                            for (int i = 0; i < imageNetFileListShow.size(); i++) {
                                // Matching is by URL. Every shown server image with that URL is
                                // queued for deletion.
                                if (imageNetFileListShow.get(i).mime
                                        .equals(picturePath)) {
                                    DelFile delFile = new DelFile();
                                    delFile.mime = imageNetFileListShow.get(i).mime;
                                    delFile.report_mime_id = imageNetFileListShow
                                            .get(i).fileId;
                                    delFiles.add(delFile);
                                }
                            }
                        } else {// 这一部分处理的是本地刚刚选择的文件路径
                            ll_add_pic.removeView(itemView);
                            pictureFileList.remove(picturePath);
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
    }

    private void getData() {
        // Local picks and typed text are cleared first, so a reload shows only what the server
        // returns.
        ll_add_pic.removeAllViews();
        pictureFileList.clear();
        edt_content.setText("");
        afv.clearData();
        imageNetFileListShow.clear();
        fujianFileListShow.clear();
        String url = ConstantUtils.getReport;

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addQueryStringParameter("project_group_id", project_group_id);
        // A known report_id takes precedence. Otherwise the report is looked up by type and
        // period: week for "1", month for "2", month and day for "3".
        if (!TextUtils.isEmpty(report_id)) {
            params.addQueryStringParameter("report_id", report_id);
        } else {

            params.addQueryStringParameter("type", type);
            params.addQueryStringParameter("year", year);
            if (type.equals("1")) {
                params.addQueryStringParameter("week", week);
            } else if (type.equals("2")) {
                params.addQueryStringParameter("month", month);
            }
            if (type.equals("3")) {
                params.addQueryStringParameter("month", month);
                params.addQueryStringParameter("day", day);
            }
        }

        Log.i("getReport", type + "-" + year + "-" + month + "-" + week + "-"
                + day + "-");
        HttpUtils utils = new HttpUtils();

        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "加载失败,请检查网络");

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("getReport", info.result.toString());
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // A 200 with a null report means nothing has been submitted for this period
                    // yet. setIsVisible then takes its empty-report branch. A JSON error is only
                    // logged, after the dialog is already dismissed.
                    if (errcode.equals("200")) {// 如果返回为200表示报告获取成功
                        monthReportInfo = JsonUtils.ToGson(msg, MonthReportDetialInfo.class);
                        if (null != monthReportInfo.report) {// 如果为报告不为空表示可以获取里面的内容
                            report = monthReportInfo.report;
                            parseData();
                        } else{//表示没有周报,如果是管理员可以编辑上传,如果不是管理员不能操作
                            setIsVisible();
                        }
                    }else{//如果返回不成功可能是网络不好
                        setIsVisible();
                        ToastUtils.shortgmsg(context, "加载失败,请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseData() {// 解析数据内容刷新界面
        // The period fields are taken from the server's report. The title and any later upload
        // then use the same period.
        year = report.year;
        month = report.month;
        week = report.week;
        day = report.day;
        setReportTitle();

        // A daily report with no day list hides the calendar grid.
        if (month != null && day != null) {// 表示日报月份号有值 并且号数有值

            if (!Util.isListNotNull(reports)) {
                ll_days.setVisibility(View.GONE);
            }

        }
        if (report.content != null) {
            edt_content.setText(report.content + "");
        }

        is_verified = report.is_verified;
        setIsVisible();
        // 表示有被提交的附件,做回显
        if (null == report || report != null && report.mimes != null && report.mimes.size() > 0) {
            addData(report.mimes);

        }
    }

    /**
     * This is the permission table. History mode is read-only. Otherwise the attachment add button
     * starts hidden and is re-shown only in the editable branches. Only unit type "4" can ever
     * edit. Within it, a submitted but unreviewed report ("0") shows the review button to levels 1
     * and 2. The author can re-upload, and so can level 4 users on someone else's report. A
     * reviewed report ("1") is locked. With no report yet, levels 1 to 4 may upload.
     */
    private void setIsVisible() {
        if (isHistory) {
            edt_content.setEnabled(false);
            iv_add_pic.setVisibility(View.GONE);
            afv.setAddVisible(View.GONE);
        } else {
            afv.setAddVisible(View.GONE);
            // unitType comes from preferences and is compared with equals, so it must be non-null
            // by the time a response arrives.
            if (unitType.equals("4")) {
                if (monthReportInfo != null && monthReportInfo.report != null) {

                    if (report.is_verified != null
                            && report.is_verified.equals("0")) {
                        // 0表示未审核;1表示审核通过
                        if (report.user_id.equals(localUserId)) {// 如果是自己添加的日报且未审核通过
                            if (level == 2 || level == 1) {// 管理员审核
                                setRight1Text("审核");
                            } else {
                                setRight1Text("");
                            }
                            setRight2Text("上传");
                            edt_content.setEnabled(true);
                            iv_add_pic.setVisibility(View.VISIBLE);
                            afv.setAddVisible(View.VISIBLE);
                        } else {
                            if (level == 2 || level == 1) {// 管理员审核
                                setRight1Text("审核");
                            } else {
                                setRight1Text("");
                            }
                            if (level == 4) {// 如果是施工人员，其他施工人员可以上传
                                setRight2Text("上传");
                                edt_content.setEnabled(true);
                                iv_add_pic.setVisibility(View.VISIBLE);
                                afv.setAddVisible(View.VISIBLE);
                            } else {
                                setRight2Text("");
                                edt_content.setEnabled(false);
                                iv_add_pic.setVisibility(View.GONE);
                            }

                        }

                    } else if ("1".equals(report.is_verified)) {// 表示已经审核
                        // 过了
                        setRight1Text("");
                        setRight2Text("");
                        edt_content.setEnabled(false);
                        iv_add_pic.setVisibility(View.GONE);
                    }

                } else {// 如果获取的数据为空
                    if (level == 2 || level == 3 || level == 4 || level == 1) {
                        setRight1Text("");
                        setRight2Text("上传");
                        edt_content.setEnabled(true);
                        iv_add_pic.setVisibility(View.VISIBLE);
                        afv.setAddVisible(View.VISIBLE);
                    } else {
                        setRight1Text("");
                        setRight2Text("");
                        edt_content.setEnabled(false);
                        iv_add_pic.setVisibility(View.GONE);
                    }

                }
            } else {
                setRight1Text("");
                setRight2Text("");
                edt_content.setEnabled(false);
                iv_add_pic.setVisibility(View.GONE);
            }

        }

    }

    private void addData(List<MonthReportDetialInfo.Report.Mimes> mimes) {
        // 附件
        List<String> fujian = new ArrayList<>();
        for (int i = 0; i < mimes.size(); i++) {
            // Type "1" mimes are images, shown as thumbnails. Every other type is echoed back as
            // an attachment. Both keep report_mime_id so a later delete can name them.
            if (mimes.get(i).type.equals("1")) {// 如果是图片类型
                addPictureImageView(mimes.get(i).mime);
                DefineFile file = new DefineFile();
                file.mime = mimes.get(i).mime;
                file.fileId = mimes.get(i).report_mime_id + "";
                imageNetFileListShow.add(file);
            } else {// 表示是附件,做附件回显
                DefineFile file = new DefineFile();
                file.mime = mimes.get(i).mime;
                file.name = Util.splitFileName(mimes.get(i).mime);
                file.iconResId = Util.getFileFujianType(file.name);

                file.fileId = mimes.get(i).report_mime_id + "";
                fujianFileListShow.add(file);
            }

        }

        // 如果有附件,添加到view上
        if (fujianFileListShow.size() > 0) {
            afv.setData(activity, fujianFileListShow);
            afv.setFileChangeListener(new OnAddFileChangedListener() {
                @Override
                public void onChange(String file_id) {
                    // 看看移除的文件，是不是在网络文件中

                    for (int i = 0; i < fujianFileListShow.size(); i++) {
                        // Only attachments that came from the server have a fileId in this list. A
                        // removed id found here is queued for server deletion. A removed local
                        // file is not matched and is simply not uploaded.
                        if (fujianFileListShow.get(i).fileId.equals(file_id)) {// 如果在当前显示的网络文件中
                            // 那么这个文件一定不在localpath中，可以直接放入delfileid
                            DelFile delFile = new DelFile();
                            delFile.mime = fujianFileListShow.get(i).mime;
                            delFile.report_mime_id = file_id;
                            delFiles.add(delFile);
                        }
                    }
                }
            });
            afv.setNetCanDelete(true);
        }


    }

    private void initData() {

        setReportTitle();
        setTitleLeftIcon(R.drawable.nine);

        if (type.equals(NumConstant.WEEK + "")) {// 表示是周报
            if (weeks != null && weeks.size() > 0) {
                if (weekPosition == -2) {
                    for (int i = 0; i < weeks.size(); i++) {
                        if (week.equals(weeks.get(i))) {
                            // Week numbers are 1-based strings, and reports is indexed by week -
                            // 1. Week "3" maps to reports[2], so reports must hold one entry per
                            // week, in order. The -2 sentinel means no week has been chosen yet.
                            weekPosition = Integer.parseInt(weeks.get(i)) - 1;
                            Log.i("sss", "" + weekPosition);
                        }
                    }
                }
                addweeks();
                ll_week_report.setVisibility(View.VISIBLE);
                tv_week_num.setVisibility(View.VISIBLE);
                // TimeTools receives the zero-based week, so week "5" is passed as "4".
                tv_week_num.setText(TimeTools.getWeekFirstDay(year, (Integer.parseInt(week) - 1) + "")
                        + " - " + TimeTools.getWeekLastDay(year, (Integer.parseInt(week) - 1) + ""));

            } else {
                ll_week_report.setVisibility(View.GONE);
                tv_week_num.setVisibility(View.GONE);
            }

        } else if (type.equals(NumConstant.DAY + "")) {
            ll_days.setVisibility(View.VISIBLE);
        } else {// 表示是月报或者是列表为空

            ll_days.setVisibility(View.GONE);
            ll_week_report.setVisibility(View.GONE);
        }
    }

    private void setReportTitle() {
        if (type.equals("1")) {// 周报
            title = year + "年" + "第" + week + "周工作周报";
        } else if (type.equals("2")) {// 月报
            title = year + "年" + month + "月工作月报";
        } else if (type.equals("3")) {// 日报
            title = year + "年" + month + "月" + day + "日工作日报";
        }
        setBaseTitle(title);

    }

    private void addweeks() {
        for (int i = 0; i < weeks.size(); i++) {
            View inflate = View.inflate(context, R.layout.item_one_week, null);
            final TextView tv_one_week = (TextView) inflate
                    .findViewById(R.id.tv_one_week);
            final ImageView one_week = (ImageView) inflate
                    .findViewById(R.id.iv_week_status);
            tv_one_week.setText("第"
                    + CapitalUtil.toChinese(Integer.parseInt(weeks.get(i)))
                    + "周");
            tv_one_week.setGravity(Gravity.CENTER);
            int dp = Util.dip2px(context, 5);
            tv_one_week.setPadding(dp, dp, dp, dp);
            // Each week's status dot follows the is_verified of the matching reports entry. An
            // unknown or null value leaves it hidden.
            String is_verified = reports.get(
                    Integer.parseInt(weeks.get(i)) - 1).is_verified;
            if (is_verified != null) {
                if (is_verified.equals("-1")) {// -1未提交;0表示已提交但是未审核;1表示已经审核
                    one_week.setVisibility(View.INVISIBLE);
                } else if (is_verified.equals("0")) {
                    one_week.setVisibility(View.VISIBLE);
                    one_week.setImageResource(R.drawable.yellow);
                } else if (is_verified.equals("1")) {
                    one_week.setVisibility(View.VISIBLE);
                    one_week.setImageResource(R.drawable.blue);
                }
            } else {
                one_week.setVisibility(View.INVISIBLE);
            }
            final int position1 = i;
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching week drops the pending pictures and deletions of the previous week
                    // before its report is loaded. This keeps them from being sent with the wrong
                    // week.
                    weekPosition = Integer.parseInt(weeks.get(position1)) - 1;

                    pictureFileList.clear();
                    delFiles.clear();
                    ll_add_pic.removeAllViews();
                    week = weeks.get(position1);
                    tv_week_num.setText(TimeTools.getWeekFirstDay(year, (Integer.parseInt(week) - 1) + "")
                            + " - " + TimeTools.getWeekLastDay(year, (Integer.parseInt(week) - 1) + ""));
                    getData();
                    setReportTitle();
                }
            });
            ll_week_report.addView(inflate);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();// 审核
        getLocationOperate("2");
    }

    private void examine() {
        String getIs_verified = ConstantUtils.verifyReport;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        // Review needs a loaded report, because report_id comes from it.
        map.put("report_id", report.report_id);
        map.put("location", getLocLat() + "," + getLocLon());
        try {
            final StringEntity stringEntity = new StringEntity(
                    JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在审核");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, getIs_verified, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        Log.i("getIs_verified", message.toString());
                        dialog.dismiss();
                        ToastUtils.longmsg(context, "审核失败,请检查网络");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.i("getIs_verified", info.result.toString());
                        dialog.dismiss();
                        loadSuccess();
                        try {
                            JSONObject jo = new JSONObject(info.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            // On review success, the current day or week is marked "1" locally so
                            // its dot turns blue. The report is then reloaded. chooseDay or
                            // weekPosition must already point at it.
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "审核成功");
                                setRight1Text("");
                                if (type.equals(NumConstant.DAY + "")) {
                                    reports.get(chooseDay).is_verified = "1";
                                    childAdapter.notifyDataSetChanged();
                                } else if (type.equals(NumConstant.WEEK + "")) {
                                    reports.get(weekPosition).is_verified = "1";
                                    ll_week_report.removeAllViews();
                                    if (ll_week_report.getChildCount() == 0) {
                                        addweeks();
                                    }
                                }
                                getData();

                            } else if ("270010003".equals(errcode)) {

                                MsgJWpeopleListEntity entity = JsonUtils.ToGson(info.result, MsgJWpeopleListEntity.class);
                                Util.showDialogJWBAPeople(activity, entity);
                            } else {
                                ToastUtils.shortgmsg(context, "审核失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();// 提交

        // Submission is refused only when there are no thumbnails, no non-blank text and no
        // attachments. Server images already shown count as content.
        if (ll_add_pic.getChildCount() == 0 && edt_content.getText().toString().trim().isEmpty() && fujianFileListShow.size() == 0) {
            ToastUtils.shortgmsg(context, "内容不能为空");
        } else {
            getLocationOperate("1");
        }

    }

    /**
     * The parameter type is the operation code, not the report type: "1" uploads and "2" reviews.
     * Both requests send getLocLat() and getLocLon() as "lat,lon", so they run only once
     * openLocation has returned a position.
     */
    private void getLocationOperate(final String type) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                if ("1".equals(type)) {
                    uploadPic();
                } else if ("2".equals(type)) {
                    examine();
                }
            }
        });
    }

    private void uploadPic() {
        String url = ConstantUtils.updateReport;
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        String user_id = "" + UserTools.getUser(context).getUser_id();
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("project_group_id", project_group_id);
        params.put("user_id", user_id);
        params.put("type", type);
        params.put("year", year);
        if (type.equals("1")) {
            params.put("week", week);
        } else if (type.equals("2")) {
            params.put("month", month);
        } else if (type.equals("3")) {
            params.put("month", month);
            params.put("day", day);
        }
        // content is sent trimmed, and only when the field is not empty.
        if (!edt_content.getText().toString().isEmpty()) {

            params.put("content", edt_content.getText().toString().trim());
        }
        // Deletions go as a JSON array of {mime, report_mime_id}. This goes even when the array is
        // empty.
        params.put("delFiles", new Gson().toJson(delFiles));
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < this.pictureFileList.size(); i++) {
            files.add(new File(this.pictureFileList.get(i)));
        }

        // Only attachments that do not start with "http", meaning newly picked local files, are
        // uploaded. Server attachments stay as they are unless listed in delFiles.
        for (int j = 0; j < afv.getFileList().size(); j++) {
            if (!afv.getFileList().get(j).mime.startsWith("http")) {
                files.add(new File(afv.getFileList().get(j).mime));
            }

        }

        params.put("location", getLocLat() + "," + getLocLon());

        Volley.newRequestQueue(context).add(
                new MultipartRequest(url, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadSuccess();
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        UtilLog.e("tag", "返回的结果" + response);
                        loadSuccess();
                        try {
                            JSONObject jsonObject1 = new JSONObject(response
                                    .toString());
                            String errCode = jsonObject1.getString("errcode");
                            String msg = jsonObject1.getString("msg");
                            // report_id is read from msg.report once errcode is 200. It is
                            // needed for the reward check below. Any parse exception is swallowed
                            // silently.
                            if ("200".equals(errCode)) {
                                String report = new JSONObject(msg).getString("report");
                                String reportId = new JSONObject(report).getString("report_id");
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, "上传成功");
                                // Only unit type "4" goes through the reward flow. The popup shows
                                // only when the returned result parses to 1.
                                if (unitType.equals("4")) { // 施工单位，日报打赏
                                    String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
                                    if (redPaperUtil == null) {
                                        redPaperUtil = new RedPaperUtil(context);
                                    }
                                    redPaperUtil.isCreateRewordOrder(context, project_group_id, "13", reportId);
                                    redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                                        @Override
                                        public void onIsCreateRewordOrder(String result, String project_group_id) {
                                            UtilLog.e("tag", "走过创建");
                                            Objects.requireNonNull(redPaperUtil);
                                            if (1 == Integer.parseInt(result)) {

                                                UtilLog.e("tag", "可以创建");

                                                redPaperUtil.context = context;
                                                redPaperUtil.showRedPaperPW(context,ll_days);
                                            }
                                        }
                                    });
                                }
                                // After a successful upload, the pending lists are emptied and the
                                // current period is marked "0" (submitted, awaiting review). The
                                // day grid or week row is then redrawn and the report reloaded.
                                pictureFileList.clear();
                                delFiles.clear();
                                ll_add_pic.removeAllViews();
                                afv.clearData();
                                if (type.equals(NumConstant.DAY + "")) {
                                    reports.get(chooseDay).is_verified = "0";
                                    childAdapter.notifyDataSetChanged();
                                } else if (type.equals(NumConstant.WEEK + "")) {
                                    reports.get(weekPosition).is_verified = "0";
                                    ll_week_report.removeAllViews();
                                    if (ll_week_report.getChildCount() == 0) {
                                        addweeks();
                                    }

                                }
                                getData();
                            } else {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (Exception e) {
                        }

                    }
                }, "addFiles", files, params) {
                    // MultipartRequest carries the token through getHeaders rather than through
                    // the body params.
                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", token);
                        return headers;
                    }
                }

        );
    }

    private void bindListener() {

        iv_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 添加照片
                ShowImagePicker();
            }
        });

        afv.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.startPickFujianActivity(activity, TO_PICK_FUJIAN);

            }
        });

    }

    @Override
    public void onTitleLeftClick() {
        super.onTitleLeftClick();
        // The activity is removed from ActivityCollector here and again in onDestroy, so leaving
        // by either route unregisters it.
        ActivityCollector.removeActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        type = intent.getStringExtra("type");
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("month");
        week = intent.getStringExtra("week");
        day = intent.getStringExtra("day");
        report_id = intent.getStringExtra("report_id");
        is_verified = intent.getStringExtra("is_verified");
        isHistory = intent.getBooleanExtra("isHistory", false);
        // Missing extras come back as null and replace the initial empty lists, so weeks and
        // reports may be null from here on.
        weeks = intent.getStringArrayListExtra("weeks");
        reports = (List<MonthWeekDayListInfo.ReportList>) intent
                .getSerializableExtra("reports");
        level = UserTools.getUser(context).getLevel();

        localUserId = SpUtils.getInstance(context).get("user_id", null);
        unitType = SpUtils.getInstance(context).get("unit_type", null);
    }

    private void bindViews() {
        setViewTitleAndLoad(R.layout.activity_month_report);
        afv = (AddFujianView) findViewById(R.id.atv);
        edt_content = (EditText) findViewById(R.id.edt_content);
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
        iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);

        ll_week_report = (LinearLayout) findViewById(R.id.ll_week_report);
        ll_days = (LinearLayout) findViewById(R.id.ll_days);
        gv_day = (GridView) findViewById(R.id.gv_day);
        // The day grid exists only when month and day were passed, which is the daily-report case.
        // childAdapter stays null otherwise. The month is shifted to zero-based for Calendar.
        if (month != null && day != null) {
            childAdapter = new ChildAdapter(year, Integer.parseInt(month) - 1);
            gv_day.setAdapter(childAdapter);
        }
        tv_week_num = (TextView) findViewById(R.id.tv_week_num);
        afv.setActivity(activity);
    }

    /**
     * 图片选择 图片
     */
    private void ShowImagePicker() {
        Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {

                case TO_PICK_PHOTO:// 选择照片
                    List<String> mSelectPath = data
                            .getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(mSelectPath)) {
                        // A single pick offers marking. The first button ("否") adds the picture as
                        // is, and the second ("是") opens the marking screen. Several picks are
                        // added directly.
                        if (mSelectPath.size() == 1) {
                            final String path = mSelectPath.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是",
                                    new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pictureFileList.add(path);
                                            addPictureImageView(path);
                                        }
                                    }, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context,
                                                    BasePicMarkActivity.class);
                                            intent.putExtra("path", path);
                                            startActivityForResult(intent,
                                                    TO_MARK_PIC);
                                        }
                                    });
                        } else {
                            for (String path : mSelectPath) {
                                pictureFileList.add(path);
                                addPictureImageView(path);
                            }
                        }
                    }

                    break;

                case TO_MARK_PIC:
                    List<String> pathList = (List<String>) data
                            .getSerializableExtra("picPathList");
                    // The marking screen returns its result as a list, and only the first path is
                    // used.
                    String path2 = pathList.get(0);
                    pictureFileList.add(path2);
                    addPictureImageView(path2);

                    break;
                case TO_PICK_FUJIAN:// 选择附件
                    Uri uri = data.getData();

                    LogUtils.e("路径：", uri.getPathSegments() + "-->TOSTRING"
                            + uri.toString() + "--->PATH" + uri.getPath() + "--->getEncodedPath"
                            + uri.getEncodedPath());

                    // The chosen content Uri is resolved to a file path. Because it has no "http"
                    // prefix, uploadPic treats it as a new attachment.
                    String result = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
                    DefineFile file = new DefineFile();
                    file.mime = result;
                    file.type = 1;// 1表示新添加的，0表示已上传的网络文件
                    file.iconResId = Util.getFileFujianType(result);
                    afv.addData(file);
                    break;
            }
        }
    }

    class ChildAdapter extends BaseAdapter {
        private int groupPosition;
        private String year;
        private int void_day;
        private int oldPosition = -2;

        public ChildAdapter(String year, int groupPosition) {
            this.year = year;
            this.groupPosition = groupPosition;
        }

        @Override
        public int getCount() {
            int a = 0;
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based and DAY_OF_WEEK runs from 1 for Sunday to 7 for
            // Saturday. void_day - 1 is therefore the number of blank cells before the 1st. For
            // example, a month starting on a Wednesday gives void_day = 4, so 3 leading blanks,
            // and 30 reports give 33 cells. getView reads void_day, so it relies on getCount
            // having run first.
            calendar.set(Integer.parseInt(year), groupPosition, 1);

            void_day = calendar.get(Calendar.DAY_OF_WEEK);

            if (Util.isListNotNull(reports)) {
                a = reports.size() + void_day;
            } else {
                a = void_day;
            }

            return a - 1;
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View
                        .inflate(context, R.layout.item_day, null);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            LinearLayout ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

            String is_verified = null;
            // 判断是不是今天的日期，如果是今日就用红色字体显示
            if (position >= void_day - 1) {
                tv_num.setText(reports.get(position - void_day + 1).day);
                is_verified = reports.get(position - void_day + 1).is_verified;
                if (reports.get(position - void_day + 1).isChecked) {
                    tv_num.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.day_blue));
                    tv_num.setTextColor(getResources().getColor(R.color.white));
                    // chooseDay tracks the checked entry. Review and upload success use it to
                    // update that day's status dot without a reload.
                    chooseDay = position - void_day + 1;
                } else {
                    tv_num.setBackgroundColor(getResources().getColor(R.color.bg_gray_day));
                    // The leading blanks line the 1st up with its weekday, so position % 7 is 0 on
                    // Sundays and 6 on Saturdays. Those days are greyed.
                    int dayOfWeek = (position) % 7;
                    if (dayOfWeek == 6 || dayOfWeek == 0) {
                        tv_num.setTextColor(getResources().getColor(
                                R.color.font_gray));
                    } else {
                        tv_num.setTextColor(getResources().getColor(
                                R.color.font_black));
                    }
                }
                int month2 = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int year2 = Calendar.getInstance().get(Calendar.YEAR);
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // The day number is index + 1, so this assumes reports holds one entry per day of
                // the month, in order, starting at the 1st.
                String thatDate = year + "年" + (groupPosition + 1) + "月"
                        + (position - void_day + 2) + "日";

                String todayDate = year2 + "年" + month2 + "月" + day + "日";
                if (thatDate.equals(todayDate)) {// 表示当前日期和判断日期相同
                    tv_num.setTextColor(getResources().getColor(R.color.font_red));
                }
                final int finalPosition = position;
                ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The clicked index is put on this activity's own launch intent and
                        // returned as the result, as a string.
                        Intent intent = getIntent();
                        intent.putExtra("childPosition", (finalPosition - void_day + 1) + "");
                        setResult(RESULT_OK, intent);

                        chooseDay = finalPosition - void_day + 1;
                        for (int i = 0; i < reports.size(); i++) {
                            reports.get(i).isChecked = false;
                        }
                        // Clicking the selected day again clears the selection and resets
                        // oldPosition to the -2 sentinel. Clicking any other day selects only that
                        // day. Either way the report for the clicked day is reloaded.
                        if (oldPosition != finalPosition) {
                            reports.get(finalPosition - void_day + 1).isChecked = true;
                            oldPosition = finalPosition;
                        } else {
                            reports.get(finalPosition - void_day + 1).isChecked = false;
                            oldPosition = -2;
                        }
                        notifyDataSetChanged();
                        delFiles.clear();
                        MonthReportActivity.this.day = reports.get(finalPosition - void_day + 1).day;
                        setReportTitle();
                        getData();
                    }

                });
            }
            if (is_verified != null) {
                if (is_verified.equals("-1")) {// -1未提交;0表示已提交但是未审核;1表示已经审核
                    holder.iv_status.setVisibility(View.INVISIBLE);
                } else if (is_verified.equals("0")) {
                    holder.iv_status.setVisibility(View.VISIBLE);
                    holder.iv_status.setImageResource(R.drawable.yellow);
                } else if (is_verified.equals("1")) {
                    holder.iv_status.setVisibility(View.VISIBLE);
                    holder.iv_status.setImageResource(R.drawable.blue);
                }
            } else {
                holder.iv_status.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Only the status icon and item layout are cached. getView looks up the day text view each
     * time.
     */
    static class ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_status;
    }

}
