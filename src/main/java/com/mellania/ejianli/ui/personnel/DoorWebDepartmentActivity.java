/*
 * Shows a server-generated report in a WebView and lets the user share the page address. onCreate
 * first calls getTime to fetch the server time, and only when that succeeds does fetchIntent read
 * the extras and pick a report by the "from" extra. Three branches ask an API for a report URL and
 * load it. The notice-statistics branch builds a signed URL from the stored token, the server time
 * and a random code. The measure-summary branch renders HTML passed in the intent. The right title
 * button opens a share dialog, and onClick hands the current page URL to shareInfo for the chosen
 * app.
 */
package com.mellania.ejianli.ui.personnel;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorWebDepartmentActivity extends BaseActivity {

    /*项目组编号*/
    private String project_group_id;
    /*部门日期报告里面的日期*/
    private String date;
    /*员工部门编号*/
    private String DeptID;
    /*开始时间*/
    private String start;
    /*结束时间*/
    private String end;
    /*员工ID*/
    private String EmployeeID;

    /*密钥*/
    private String mLoginId;
    /*登陆时返回的电子链*/
    private String token;


    /*网络加载的控件*/
    private WebView webView;

    /**
     * Report selector from the intent: "person", "department", "newDepartment",
     * "from_inform_report" or "from_measure_huizong". Any other value sets no title change and
     * loads nothing.
     */
    private String from;

    /*服务器时间*/
    private long mServerTime;

    /*日报里的合同相关id*/
    private String contractor_id;
    /**
     * Created on each right-button click so closeDialfo can dismiss it; stays null until the
     * dialog is first shown.
     */
    private AlertDialog mAlertDialog;
    /**
     * Read at the end of fetchIntent for every branch and placed before the URL in the shared
     * text.
     */
    private String mCompanyname;
    private String mProjectGroupId;
    /**
     * 1 selects the work-log notice report and its extra parameters; anything else, including the
     * default 2, selects the summary report.
     */
    private int reportType;         //报表类型
    private String reportUrl;       //报表url
    private String startDate;       //开始时间
    private String endDate;          //结束时间
    private int dateType;
    private String year;
    private String monthOrWeek;
    private int specialty;

    private String reportStartDate;
    private String reportEndDate;
    /**
     * 通知类型：2 为联系函，默认为0
     */
    private int notice_type=0;

    /**
     * 工作日志位置
     */
    private int status;
    /**
     * Only read for the work-log report; when empty the unit_id parameter is left out of the URL.
     */
    private String unit_id;

    /**
     * bindViews must run before getTime so the WebView exists and notice_type is read before any
     * report branch uses them; everything after getTime happens in its asynchronous callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_door_web);
        setBaseTitle("部门详情表");
        bindViews();
        getTime();
    }

    /**
     * The inflated share view's buttons all route to this activity's onClick, which closes the
     * dialog and shares.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        String url = webView.getUrl();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_view_share, null);
        mAlertDialog = Util.showDialogViewBottom(this, R.style.Dialog, 0, view);
        view.findViewById(R.id.tv_cancle_share).setOnClickListener(this);
        view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
    }

    private void bindViews() {
        webView = (WebView)findViewById(R.id.webView);
        // Read here rather than in fetchIntent, so the notice title and URL parameters see it
        // whichever branch runs.
        notice_type= getIntent().getIntExtra("notice_type",0);
    }

    /**
     * Fetches the server time that the signed notice URL needs, then starts the report flow. A
     * server reply counts as success only when errcode parses to 200; its msg field is itself a
     * JSON string. For example, {"errcode":"200","msg":"{\"time\":1500}"} gives mServerTime 1500
     * and calls fetchIntent. Any other code shows msg as a toast, and a network failure shows the
     * network-error string.
     */
    private void getTime() {
        final String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context,context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag",msg);
                    // errcode is a string in the reply, so it is parsed to an int before
                    // comparing; a non-numeric value would throw NumberFormatException, which the
                    // JSONException catch does not handle.
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject dataJson = new JSONObject(msg);
                        loadSuccess();
                        mServerTime = dataJson.getLong("time");
                        fetchIntent();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(handler);
    }


    /**
     * Runs only from a successful getTime, so mServerTime is already set. Credentials come from
     * SpUtils ("loginid" and "token"), and each branch reads its own extras and replaces the
     * default title before starting its load.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        from = intent.getStringExtra("from");
        mLoginId = SpUtils.getInstance(context).get("loginid", null);
        token = SpUtils.getInstance(context).get("token", null);

        // from is dereferenced directly in the first three tests, while the later two compare from
        // the literal side.
        if(from.equals("person")){
            setBaseTitle("员工详情表");
            start = intent.getStringExtra("start");
            end = intent.getStringExtra("end");
            EmployeeID = intent.getStringExtra("EmployeeID");
            getKaoQinEmployeeEventsReport();  //获得人员考情报告
        }else if(from.equals("department")){
            setBaseTitle("部门详情表");
            date = intent.getStringExtra("date");
            DeptID = intent.getStringExtra("DeptID");
            getKaoQinDeptEventsReport();    //获得部门考情详情
        }else if(from.equals("newDepartment")){
            setBaseTitle("部门详情表");
            date = intent.getStringExtra("date");
            contractor_id = intent.getStringExtra("contractor_id");
            getTaContractorReport();    //获得专业合同报告详情
        }else if ("from_inform_report".equals(from)){


            // notice_type 2 marks contact letters and changes only the title here; the value is
            // also sent as a URL parameter later.
            if (notice_type==2){            /* 代表 联系函 通知*/
                setBaseTitle("联系函情况统计表");
            }else{
                setBaseTitle("通知情况统计表");
            }

            // startDate and endDate are read twice from the same extras, once into the report*
            // fields and once into the fields that getInformReportStatisticsReport appends.
            reportType = intent.getIntExtra("reportType",2);
            mProjectGroupId = intent.getStringExtra("project_group_id");
            reportStartDate = intent.getStringExtra("startDate");
            reportEndDate = intent.getStringExtra("endDate");
            dateType = intent.getIntExtra("dateType",0);
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            year = intent.getStringExtra("year");
            monthOrWeek = intent.getStringExtra("monthOrWeek");
            specialty = intent.getIntExtra("specialty",0);

            // The work-log report also needs status and unit_id from the intent and uses a
            // different endpoint from the summary report.
            if (reportType==1){
                //工作日志
                status = intent.getIntExtra("status",0);
                unit_id = intent.getStringExtra("unit_id");
                reportUrl = ConstantUtils.getExtraNoticeLogs;
            }else{
                //汇总
                reportUrl = ConstantUtils.getExtraNoticeStatics;
            }

            getInformReportStatisticsReport(reportType,reportUrl);


        }else if ("from_measure_huizong".equals(from)){
            // Renders HTML passed in the "result" extra with no base URL, so relative links in it
            // have nothing to resolve against. The client reloads any clicked link inside this
            // WebView by returning true.
            setBaseTitle("汇总统计");
            String result = intent.getStringExtra("result");
            webView.getSettings().setJavaScriptEnabled(true);//允许加载javascript
            webView.getSettings().setSupportZoom(true);//允许缩放
            webView.getSettings().setBuiltInZoomControls(true);//设置原网页
            webView.getSettings().setUseWideViewPort(true);// 关键点
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 图片自适应 很关键
            webView.getSettings().setLoadWithOverviewMode(true);// 关键点
            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
            webView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        mCompanyname = intent.getStringExtra("companyname");
    }

    /**
     * Builds the signed report URL and loads it. The random code is 10 characters, and the
     * signature comes from Util.getSignature(randomCode, mServerTime, mLoginId). With ts 1500 and
     * code "a1b2c3d4e5", the start is reportUrl +
     * "?&keyId=<token>&ts=1500&rCode=a1b2c3d4e5&signature=<sig>". The project, date, year, period
     * and specialty parameters always follow, written as plain string concatenation.
     */
    private void getInformReportStatisticsReport(int reportType,String reportUrl) {
        String randomCode = Util.getRandomCode(10);
        String select =  Util.getSignature(randomCode,mServerTime,mLoginId);
        String info =  "?&keyId=" + token +"&ts="+mServerTime+"&rCode="+randomCode+"&signature="+select;
        info= reportUrl + info +"&project_group_id="+project_group_id;

        info += "&dateType="+dateType;
        info += "&startDate="+startDate;
        info += "&endDate="+endDate;
        info += "&year="+year;
        info += "&monthOrWeek="+monthOrWeek;
        info += "&specialty="+specialty;
        // The default 0 leaves notice_type off the URL; 1 and 2 add it.
        if (notice_type!=0){
            info += "&notice_type="+notice_type;
        }
        if (reportType == 1){      //工作日志



            info += "&status="+status;
            if (!TextUtils.isEmpty(unit_id)){
                info += "&unit_id="+unit_id;
            }
            // Only for notice_type 1 on the work-log report, the user's own unit is added from
            // stored preferences; the default is an empty value when none is saved.
            if (notice_type==1){        /* 代表 并且为建设单位通知   专业通知不需要*/

                    info += "&my_unit_id=" + SpUtils.getInstance(this)
                            .getString("unit_id","");

            }


        }


        webView.getSettings().setJavaScriptEnabled(true);//允许加载javascript
        webView.getSettings().setSupportZoom(true);//允许缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置原网页
        webView.getSettings().setUseWideViewPort(true);// 关键点
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 图片自适应 很关键
        webView.getSettings().setLoadWithOverviewMode(true);// 关键点



        // The token is sent as an Authorization header as well as the keyId query parameter.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Authorization", token);
        webView.loadUrl(info, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    ToastUtils.shortgmsg(context, "不能保存数据");
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 完整地址含有 token，只记录报表基础地址
        Log.e("TAG", "通知报表="+reportType+"=="+reportUrl);

    }

    /**
     * 获得部门考情详情
     */
    private void getKaoQinDeptEventsReport() {
        // Asks the server for the department attendance report for project_group_id, date and
        // DeptID. The reply's msg field is a JSON string holding count and report. When count is
        // above 0, the report URL is loaded. When count is 0, loadNoData is shown. Any errcode
        // other than "200" shows loadNonet.
        loadStart();
        String getKaoQinDeptEventsReport = ConstantUtils.getKaoQinDeptEventsReport;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("date", date);
        params.addQueryStringParameter("DeptID", DeptID);
        utils.send(HttpRequest.HttpMethod.GET, getKaoQinDeptEventsReport, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess is called before parsing, and the later branches then switch to
                // no-data or no-net as needed.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    Log.d("123456789", msg);
                    if (errcode.equals("200")) {

                        JSONObject dataJson = new JSONObject(msg);
                        int count = dataJson.getInt("count");
                        if (count > 0){
                            String report = dataJson.getString("report");
                            webView.getSettings().setJavaScriptEnabled(true);//允许加载javascript
                            webView.getSettings().setSupportZoom(true);//允许缩放
                            webView.getSettings().setBuiltInZoomControls(true);//设置原网页
                            webView.getSettings().setUseWideViewPort(true);// 关键点
                            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 图片自适应 很关键
                            webView.getSettings().setLoadWithOverviewMode(true);// 关键点
                            webView.loadUrl(report);
                            // Returning true after loadUrl keeps clicked links inside this WebView
                            // instead of handing them to another app.
                            webView.setWebViewClient(new WebViewClient() {
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                        }else{
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 获取日报 专业合同报告详情
     */
    private void getTaContractorReport() {
        // Same request and reply handling as the department report, keyed by contractor_id instead
        // of DeptID, for the daily-report contract view.
        loadStart();
        String taContractorReport = ConstantUtils.taContractorReport;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("date", date);
        params.addQueryStringParameter("contractor_id", contractor_id);
        utils.send(HttpRequest.HttpMethod.GET, taContractorReport, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("taContractorReport",msg);
                    if (errcode.equals("200")) {

                        JSONObject dataJson = new JSONObject(msg);
                        int count = dataJson.getInt("count");
                        if (count > 0){
                            String report = dataJson.getString("report");
                            webView.getSettings().setJavaScriptEnabled(true);//允许加载javascript
                            webView.getSettings().setSupportZoom(true);//允许缩放
                            webView.getSettings().setBuiltInZoomControls(true);//设置原网页
                            webView.getSettings().setUseWideViewPort(true);// 关键点
                            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 图片自适应 很关键
                            webView.getSettings().setLoadWithOverviewMode(true);// 关键点
                            webView.loadUrl(report);
                            webView.setWebViewClient(new WebViewClient() {
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                        }else{
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 获得人员考情报告
     */
    private void getKaoQinEmployeeEventsReport() {
        // Same request and reply handling as the department report, for one employee: the start,
        // end and EmployeeID extras replace date and DeptID.
        loadStart();
        String getKaoQinEmployeeEventsReport = ConstantUtils.getKaoQinEmployeeEventsReport;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id",project_group_id);
        params.addQueryStringParameter("start", start);
        params.addQueryStringParameter("end", end);
        params.addQueryStringParameter("EmployeeID", EmployeeID);
        utils.send(HttpRequest.HttpMethod.GET, getKaoQinEmployeeEventsReport, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    Log.d("123456789", msg);
                    if (errcode.equals("200")) {

                        JSONObject dataJson = new JSONObject(msg);
                        int count = dataJson.getInt("count");
                        if (count > 0){
                            String report = dataJson.getString("report");
                            webView.getSettings().setJavaScriptEnabled(true);//允许加载javascript
                            webView.getSettings().setSupportZoom(true);//允许缩放
                            webView.getSettings().setBuiltInZoomControls(true);//设置原网页
                            webView.getSettings().setUseWideViewPort(true);// 关键点
                            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 图片自适应 很关键
                            webView.getSettings().setLoadWithOverviewMode(true);// 关键点
                            webView.loadUrl(report);
                            webView.setWebViewClient(new WebViewClient() {
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                        }else{
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Each share choice closes the dialog first, then checks through Util that the target app is
     * installed. It then passes that app's package and activity name to shareInfo, or shows a
     * toast asking the user to install the app.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancle_share:
                closeDialfo();
                break;
            case R.id.tv_share_qq:
                closeDialfo();
                boolean QQClientAvailable = Util.isQQClientAvailable(this);
                if (QQClientAvailable) {
                    shareInfo("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                } else {
                    ToastUtils.shortgmsg(this, "请您安装QQ");
                }

                break;
            case R.id.tv_share_wx:
                closeDialfo();
                boolean weixinAvilible = Util.isWeixinAvilible(this);
                if (weixinAvilible) {
                    shareInfo("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                } else {
                    ToastUtils.shortgmsg(this, "请您安装微信");
                }
                break;

        }
    }


    /**
     * Guards against null because the dialog exists only after onRight1Click has run.
     */
    public void closeDialfo() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }


    /**
     * Shares the URL the WebView currently shows; a null or empty URL, such as one never loaded,
     * makes this do nothing. The text is the company name, ": ", a newline and then the URL.
     * setComponent targets the given activity directly, and the chooser is shown with an empty
     * title.
     */
    public void shareInfo(String packageName, String className) {
        String url = webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            //设置分享内容
            shareIntent.putExtra(Intent.EXTRA_TEXT, mCompanyname + ": \n" + url);
            shareIntent.setComponent(new ComponentName(packageName, className));

            Intent chooser = Intent.createChooser(shareIntent, "");
            startActivity(chooser);
        }
    }
}
