package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.task.SignSuggestionActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板 详情页
 *
 */
public class DangerHtmlDetailActivity extends BaseActivity {

    private String title;
    private ProgressBar pb;
    private WebView wv;
    private String url;
    private MsgBean msgBean;
    private WebSettings setting;
    private boolean look;
    private boolean isSaved = false;
    private String htmlPath;
    public LayoutInflater inflater;
    private ListView lv_select_unit;
    private TextView tv_submit_add_custom;
    private ImageView iv_cancel;
    private SelectUnitAdapter selectUnitAdapter;
    private List<SelectUnit.Sign> unit = new ArrayList<>();//当前能签的单位
    private boolean isEditable = true; // 当前模板是否能保存数据
    private String dangerous_task_id;
    private String dangerous_template_id;
    private String dangerous_task_mime_id;
    private String unit_kind;
    private boolean toSign;
    private FloatingActionButton fab_qianzi;
    private FloatingActionButton fab_paizhao;
    private String picPath;
    private boolean isbaocun = false;
    private PopupWindow pw_add_people;
    private String token;
    private String project_group_id;
    private String unit_type;
    private boolean fromList = false;
    private SelectUnit.Sign signUnit = new SelectUnit.Sign();
    private HashMap<String, String> templateInforMap = new HashMap<>();
    // 签字意见
    private String need_suggestion;
    private String need_result;
    private String suggestion; //签字意见说明
    private String result;// 签字说明
    private String result_content;
    private String suggestion_content;
    private String dangerous_tmp_sign_id;
    private static final int TO_SIGN = 1;
    private static int TO_SIGNATURE = 1;
    private static final int TO_SIGN2 = 2;
    private static final int TO_ZHAOXIANGJI = 3;
    private static final int TO_MARK_PIC = 4;
    private String curentZhaoxianjiPicPath;// 当前拍摄图片地址
    private String prefix;

    private class TemplateInfor implements Serializable {

        public String jldw_name;// 监理单位
        public String sgdw_name;// 施工单位
        public String fbdw_name;// 分包单位
        public String pg_name;
        public String fs_name;
        public String year_name;// 年
        public String moon_name;// 月
        public String day_name;// 日
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
            dangerous_tmp_sign_id = savedInstanceState.getString("dangerous_tmp_sign_id");
        }
        setViewTitleAndLoad(R.layout.activity_danger_html_detail);
        fetchIntent();
        bindViews();

        bindListeners();
        // Loading starts only if storage permission is already granted. Otherwise
        // onRequestPermissionsResult runs the same branch, and onReloadClick
        // repeats it too, so the three copies must stay in step.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            // Look mode skips setUnitData, so isEditable keeps its default true and the page is
            // downloaded and filled locally.
            if (look) {
                getDatas();
            } else {
                if (!StringUtil.isNullOrEmpty(dangerous_task_mime_id)) {
                    setUnitData();
                } else {
                    getTemplateInfo();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
        outState.putString("dangerous_tmp_sign_id", dangerous_tmp_sign_id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (look) {
                    getDatas();
                } else {
                    if (!StringUtil.isNullOrEmpty(dangerous_task_mime_id)) {
                        setUnitData();
                    } else {
                        getTemplateInfo();
                    }
                }
            }
        }
    }

    /**
     * 绑定id
     */

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
        // fab
        fab_qianzi = (FloatingActionButton) findViewById(R.id.fab_qianzi);
        fab_paizhao = (FloatingActionButton) findViewById(R.id.fab_paizhao);
    }

    /**
     * 接受上个界面传递过来的信息
     */

    private void fetchIntent() {

        // Appending "" turns a missing preference into the text "null", so unit_type is never null
        // when it is later passed to contains.
        unit_type = SpUtils.getInstance(getApplicationContext()).get("unit_type", null) + "";
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        look = intent.getBooleanExtra("look", false);
        dangerous_task_id = intent.getStringExtra("dangerous_task_id");
        dangerous_template_id = intent.getStringExtra("dangerous_template_id");
        // As with unit_type, a missing extra becomes the text "null" here instead of a Java null.
        dangerous_task_mime_id = intent.getStringExtra("dangerous_task_mime_id") + "";
        toSign = intent.getBooleanExtra("toSign", false);
        // prefix is null on first entry, so this always runs once. Example: template id "12" gives
        // "5_12_", which gives each template its own local file.
        if (StringUtil.isNullOrEmpty(prefix)) {
            prefix = 5 + "_" + dangerous_template_id + "_";
        }
        // Any query string is dropped from the file name. Example: a name "form.html?v=2" with
        // prefix "5_12_" gives TEMPLATE_PARENT_PATH + "/5_12_form.html".
        htmlPath = StringUtil.getHtmlName(url);
        if (htmlPath.contains("?")) {
            String htmlName = htmlPath.split("\\?")[0];
            htmlPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + prefix + htmlName;
        } else {
            htmlPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + prefix + htmlPath;
        }
        UtilLog.e("tag", url + "!!!!!!    " + htmlPath);
    }

    /**
     * 一旦得到数据 更新ui
     */
    private void initDatas() {
        setBaseTitle(title);
        // fab 的大小调整
        fab_qianzi.setMaxHeight(55);
        fab_qianzi.setMaxWidth(55);
        fab_paizhao.setMaxHeight(55);
        fab_paizhao.setMaxWidth(55);
        if (toSign) {
            // With no rows left to sign, both buttons stay hidden even in sign mode.
            if (unit == null || unit.size() < 1) {
                fab_qianzi.setVisibility(View.GONE);
                fab_paizhao.setVisibility(View.GONE);
            } else {
                List<SelectUnit.Sign> qianziList = new ArrayList<>();// 所有已经签字列表
                List<SelectUnit.Sign> leftQianzis = new ArrayList<>();// 还能签字列表
                List<SelectUnit.Sign> leftPaizhaos = new ArrayList<>();// 还能拍照列表
                for (SelectUnit.Sign sign : unit) {
                    if (sign.sign_type == 0 && !StringUtil.isNullOrEmpty(sign.dangerous_task_mime_sign_id)) {
                        qianziList.add(sign);
                    }
                    if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.dangerous_task_mime_sign_id)) {
                        leftQianzis.add(sign);
                    } else if (sign.sign_type == 1 && StringUtil.isNullOrEmpty(sign.dangerous_task_mime_sign_id)) {
                        leftPaizhaos.add(sign);
                    }
                }
                // If any row already carries a sign id, only the sign button shows. Otherwise each
                // button appears only while unsigned rows of its type remain: sign_type 0 for
                // signing, 1 for photos.
                if (qianziList.size() > 0) {
                    fab_paizhao.setVisibility(View.GONE);
                    fab_qianzi.setVisibility(View.VISIBLE);
                    fab_qianzi.show();
                } else {
                    if (leftQianzis.size() > 0) {
                        fab_qianzi.setVisibility(View.VISIBLE);
                        fab_qianzi.show();
                    } else {
                        fab_qianzi.setVisibility(View.GONE);
                    }
                    if (leftPaizhaos.size() > 0) {
                        fab_paizhao.setVisibility(View.VISIBLE);
                        fab_paizhao.show();
                    } else {
                        fab_paizhao.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            fab_qianzi.setVisibility(View.GONE);
            fab_paizhao.setVisibility(View.GONE);
        }
        MyJavaScript jss = new MyJavaScript();

        // 初始化ui内容
        setting = wv.getSettings();
        // 设置支持js代码
        setting.setJavaScriptEnabled(true);
        // 设置显示缩放按钮
        setting.setBuiltInZoomControls(true);
        // 设置支持缩放
        setting.setSupportZoom(true);
        // 设置默认缩放比例
        setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // 设置使用宽视口
        setting.setUseWideViewPort(true);

        // 指定回调的名字
        wv.addJavascriptInterface(jss, "HTMLOUT");

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    // 拦截 url 取出页面html后提交
                    wv.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // A "已保存" alert from the page sets isSaved. showHTML writes the dump to disk only
                // while it is set and then clears it, so one alert allows exactly one overwrite.
                if ("已保存".equals(message)) {
                    isSaved = true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);// 进度条消失
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);// 进度条显示
                    }
                    pb.setProgress(newProgress);// 进度数值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Only the non-editable case loads here. The editable case loads the filled local file in
        // initPage after the download.
        if (!isEditable) {
            wv.loadUrl(url);
            Log.e("tag", "!!!!!!!直接打开webview");
        }
    }

    /**
     * 获取模板基本信息
     */
    private void getTemplateInfo() {
        loadStart();
        String getDangerousTemplateInitInfo = ConstantUtils.getDangerousTemplateInitInfo;

        HttpUtils utils = new HttpUtils();
        // A zero expiry keeps xUtils from answering this GET from its cache, so the fill values
        // are fetched anew each time.
        utils.configCurrentHttpCacheExpiry(0L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Log.e("tag", getDangerousTemplateInitInfo);
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, getDangerousTemplateInitInfo, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        loadNonet();
                        ToastUtils.shortgmsg(context, getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("tag", responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            if (errcode.equals("200")) {
                                JSONObject json2 = new JSONObject(msg);
                                String infoStr = json2.getString("info");
                                JSONObject json3 = new JSONObject(infoStr);
                                Iterator<String> iterator = json3.keys();
                                // The map is cleared first so keys from an earlier response are
                                // not filled into the page. Every key left in it is later matched
                                // against element ids in the downloaded HTML.
                                templateInforMap.clear();

                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String content = json3.getString(key);
                                    templateInforMap.put(key, content);
                                }
                                if (!StringUtil.isNullOrEmpty(dangerous_task_mime_id)) {
                                    setUnitData();
                                } else {
                                    getDatas();
                                }

                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg + "");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if (look) {
            getDatas();
        } else {
            if (!StringUtil.isNullOrEmpty(dangerous_task_mime_id)) {
                setUnitData();
            } else {
                getTemplateInfo();
            }
        }
    }

    /**
     * 如果是可编辑的网页 先把它的本地化地址下载下来
     */
    private void getDatas() {
        UtilLog.e("tag", url + "-----url");
        if (isEditable) {
            // 默认是可编辑的 就下载网页到本地
            HttpUtils utils = new HttpUtils();
            loadStart();
            // The file lands at htmlPath. initPage reads, fills and rewrites that same path before
            // loading it, so both must use it.
            utils.download(url, htmlPath, true, false, new RequestCallBack<File>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    initDatas();
                    initPage();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    UtilLog.e("tag", error + "下载html错误" + msg);
                    loadNonet();
                }
            });
        } else {
            // 不可编辑 直接加载网页
            initDatas();
        }
    }

    /**
     * 加载到本地的网页
     */
    @JavascriptInterface
    private void initPage() {

        // 1.先把内容读取、每个id填充服务器返回来的内容
        try {
            // Each entry of templateInforMap fills the element whose id equals its key. Entries
            // with no matching id leave the text unchanged.
            String thmlStr = Util.readFile(htmlPath);
            Iterator<Map.Entry<String, String>> iterator = templateInforMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                thmlStr = operateTempalteVale(thmlStr, next.getKey(), next.getValue());
            }
            // The filled text replaces the downloaded file before the WebView loads it, so the
            // page opens with the values in place. If reading or writing fails, the error is only
            // logged and whatever is on disk is loaded.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(htmlPath)));
            char[] cs = new char[2 * 1024];
            int num = -1;
            BufferedReader br = new BufferedReader(new StringReader(thmlStr));
            while ((num = br.read(cs)) != -1) {
                bw.write(cs, 0, num);
            }
            bw.flush();

        } catch (Exception e) {

            e.printStackTrace();
        }
        loadSuccess();
        wv.loadUrl("file://" + htmlPath);
    }

    /**
     * Fills one template field in the page text. Every occurrence of the exact attribute id="<id>"
     * (double quotes) is a split point. For each piece after a marker, the text between its first
     * '>' and its first '<' counts as that element's content. Only empty elements get the value,
     * so text already in the page is kept. Example: for id "sgdw_name" and value "A&B", <span
     * id="sgdw_name"></span> becomes <span id="sgdw_name">A&amp;B</span>. If the span already
     * holds text, or the value is empty, the piece is put back unchanged.
     */
    private String operateTempalteVale(String oldThmlStr, String id, String value) {
        String newThmlStr = oldThmlStr;
        String startID = "id=\"" + id + "\"";
        if (newThmlStr.contains(startID)) {
            String[] split = newThmlStr.split(startID);
            for (int i1 = 0; i1 < split.length; i1++) {
                // The first piece comes before any marker and is copied as is. Each later piece is
                // rejoined with the marker that split it off.
                if (i1 == 0) {// 添加第一片
                    newThmlStr = split[i1];
                } else { // 添加其它的
                    String nowStr = split[i1];
                    // 标签内容为空时才填充
                    int indexOf = nowStr.indexOf(">");
                    int indexOf2 = nowStr.indexOf("<");
                    String tempString = nowStr.substring(indexOf + 1, indexOf2);
                    if (StringUtil.isNullOrEmpty(tempString)) {
                        if (!StringUtil.isNullOrEmpty(value)) {
                            // The value is HTML-escaped so markup in it shows as text.
                            // quoteReplacement is needed because replaceFirst treats '$' and '\'
                            // in the replacement as group references and escapes.
                            String resultStr = nowStr.replaceFirst(">", java.util.regex.Matcher.quoteReplacement(">" + TextUtils.htmlEncode(value)));
                            newThmlStr = newThmlStr + startID + resultStr;
                        } else {
                            newThmlStr = newThmlStr + startID + nowStr;
                        }
                    } else {
                        newThmlStr = newThmlStr + startID + nowStr;
                    }
                }
            }
        }
        return newThmlStr;
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {

        fab_qianzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only unsigned signature rows (sign_type 0) are offered here. The photo button
                // below offers unsigned sign_type 1 rows.
                List<SelectUnit.Sign> unContains = new ArrayList<>();
                for (SelectUnit.Sign sign : unit) {
                    if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.dangerous_task_mime_sign_id)) {
                        unContains.add(sign);
                    }
                }

                showUnitList(unContains);
            }
        });
        fab_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SelectUnit.Sign> unContains = new ArrayList<>();
                for (SelectUnit.Sign sign : unit) {
                    if (sign.sign_type == 1 && StringUtil.isNullOrEmpty(sign.dangerous_task_mime_sign_id)) {
                        unContains.add(sign);
                    }
                }
                showUnitList(unContains);// 显示弹出框

            }
        });
    }

    /**
     * 接口请求下来 添加数据
     */
    private void setUnitData() {
        loadStart();
        String getDangerousTemplateSigns = ConstantUtils.getDangerousTemplateSigns;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("dangerous_task_mime_id", dangerous_task_mime_id);
        utils.send(HttpRequest.HttpMethod.GET, getDangerousTemplateSigns, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                try {
                    loadSuccess();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        SelectUnit fromJson = JsonUtils.ToGson(msg, SelectUnit.class);
                        // If the response has no rows, unit is left as it was rather than cleared.
                        // getDatas runs either way.
                        if (fromJson.signs != null && fromJson.signs.size() > 0) {
                            // 设置可以签的信息
                            unit.clear();
                            for (int i = 0; i < fromJson.signs.size(); i++) {
                                SelectUnit.Sign sign = fromJson.signs.get(i);
                                unit_kind = sign.unit_kind;
                                // One row that already has a sign id marks the template as signed.
                                // isEditable then stays false, and initDatas loads the remote url
                                // directly instead of a local filled copy.
                                if (!StringUtil.isNullOrEmpty(fromJson.signs.get(i).dangerous_task_mime_sign_id)) {
                                    isEditable = false;
                                }
                                // contains is a substring test on unit_kind, so unit_type "2"
                                // matches "1,2,3". Only unsigned rows for the user's unit kind are
                                // kept, and they drive the buttons and the picker.
                                if (unit_kind.contains(unit_type) && StringUtil.isNullOrEmpty(sign.dangerous_task_mime_sign_id)) {
                                    unit.add(sign);
                                }
                            }
                        }
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg + "");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 提交数据
     */
    private void submitData() {
        String saveDangerousTemplate = ConstantUtils.saveDangerousTemplate;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("dangerous_task_id", dangerous_task_id);
        params.addQueryStringParameter("dangerous_template_id", dangerous_template_id);
        params.addBodyParameter("file", new File(htmlPath));
        Dialog dialog = Util.createProgressDialog(context, "正在保存...");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, saveDangerousTemplate, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "保存失败", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // isbaocun makes onBackPressed return the new mime id and url to the
                        // caller.
                        isbaocun = true;
                        msgBean = new MsgBean();
                        msgBean = JsonUtils.ToGson(msg, MsgBean.class);
                        dangerous_task_mime_id = msgBean.dangerous_task_mime_id;
                        url = msgBean.mime;
                        toSign = true;
                        // setUnitData is asynchronous, so initDatas here works with the unit list
                        // as it stands. When the sign rows arrive, getDatas runs initDatas again
                        // with the new list and the new url.
                        setUnitData();
                        initDatas();
                    } else {
                        ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson fills this from the save response, so the field names must match its keys.
     */
    public class MsgBean {
        public String dangerous_task_mime_id;
        public String mime;
    }

    private void showUnitList(final List<SelectUnit.Sign> unit) {
        pw_add_people = new PopupWindow(getApplicationContext());
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.e("tag", height + "   " + width);
        pw_add_people.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup takes 80% of the display width, for example 864 px on a 1080 px screen.
        pw_add_people.setWidth((int) (width * 0.8));
        // 加载布局文件
        View view = View.inflate(context, R.layout.pw_select_sigin_unit, null);
        lv_select_unit = (ListView) view.findViewById(R.id.lv_select_unit);
        iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        tv_submit_add_custom = (TextView) view
                .findViewById(R.id.tv_submit_add_custom);
        selectUnitAdapter = new SelectUnitAdapter(context, unit);
        lv_select_unit.setAdapter(selectUnitAdapter);

        // 设置pw背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed while the picker is open. Both the dismiss listener and the close
        // button restore alpha 1.0.
        params.alpha = 0.7f;
        DangerHtmlDetailActivity.this.getWindow().setAttributes(params);
        pw_add_people.setContentView(view);
        pw_add_people
                .setBackgroundDrawable(new BitmapDrawable());
        pw_add_people.setFocusable(false);
        pw_add_people.setOutsideTouchable(true);
        pw_add_people.showAtLocation(wv, Gravity.CENTER, 0,
                0);
        pw_add_people
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        Util.setScreenAlpha(DangerHtmlDetailActivity.this, 1.0f);
                    }
                });
        // 关闭按钮
        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_add_people.dismiss();
                Util.setScreenAlpha(DangerHtmlDetailActivity.this, 1.0f);
            }
        });
        // 提交按钮
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int needSign = 0;
                int sign_type = 0;
                // Every selected row overwrites the fields below, so if several are selected the
                // last one wins. needSign counts them, and zero means nothing was picked. signUnit
                // ends on the last row of the list whatever its state.
                for (int i = 0; i < unit.size(); i++) {
                    (DangerHtmlDetailActivity.this.signUnit) = (unit.get(i));
                    if (DangerHtmlDetailActivity.this.signUnit.isSelected) {
                        dangerous_tmp_sign_id = unit.get(i).dangerous_tmp_sign_id;
                        need_result = unit.get(i).need_result;
                        need_suggestion = unit.get(i).need_suggestion;
                        needSign += 1;
                        result = unit.get(i).result;
                        suggestion = unit.get(i).suggestion;
                        sign_type = unit.get(i).sign_type;
                    }
                }
                if (needSign == 0) {
                    ToastUtils.shortgmsg(context, "请选择！");
                } else {
                    pw_add_people.dismiss();
                    if (sign_type == 0) {// 去签字

                        // "0" in both need_result and need_suggestion means no opinion is needed,
                        // so signing goes straight to the signature flow. Otherwise
                        // SignSuggestionActivity collects the text first and returns under
                        // TO_SIGN2.
                        if ("0".equals(need_result) && "0".equals(need_suggestion)) {
                            if (PermissionUtils.applyReadWritePermission(DangerHtmlDetailActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                                // A result under request code 6666 is handled in onActivityResult,
                                // which uploads the returned signature.
                                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                                        @Override
                                        public void backNum(int backNum) {
                                            getSignature();
                                        }
                                    }, 6666);
                                }
                            }
                        } else {
                            // 如果有签字意见 先填写意见
                            Intent toSignSuggestionIntent = new Intent(context,
                                    SignSuggestionActivity.class);
                            toSignSuggestionIntent.putExtra("need_suggestion", "" + need_suggestion);
                            toSignSuggestionIntent.putExtra("suggestion", "" + suggestion);
                            toSignSuggestionIntent.putExtra("need_result", "" + need_result);
                            toSignSuggestionIntent.putExtra("result", "" + result);
                            // pageType 0 opens the opinion page for a signature, and 1 opens it
                            // for a photo.
                            toSignSuggestionIntent.putExtra("pageType", 0);
                            startActivityForResult(toSignSuggestionIntent, TO_SIGN2);
                        }

                    } else { // 去拍照 如果有意见也更改
                        if ("0".equals(need_result) && "0".equals(need_suggestion)) {
                            if (PermissionUtils.applyCameraPermission(DangerHtmlDetailActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    File file = new File(
                                            Environment.getExternalStorageDirectory().getAbsolutePath()
                                                    + "/DCIM");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    // The photo path is fixed before the camera starts, because
                                    // the camera writes to EXTRA_OUTPUT and the result brings back
                                    // no path. onActivityResult reads curentZhaoxianjiPicPath.
                                    curentZhaoxianjiPicPath = Environment
                                            .getExternalStorageDirectory().getAbsolutePath()
                                            + "/DCIM/1_" + System.currentTimeMillis() + ".jpg";
                                    File pic = new File(curentZhaoxianjiPicPath);
                                    Intent intent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    //兼容7.0
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", pic);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                                    } else {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pic));
                                    }
                                    startActivityForResult(intent, TO_ZHAOXIANGJI);
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Intent toSignSuggestionIntent = new Intent(context,
                                    SignSuggestionActivity.class);
                            toSignSuggestionIntent.putExtra("need_suggestion", "" + need_suggestion);
                            toSignSuggestionIntent.putExtra("suggestion", "" + suggestion);
                            toSignSuggestionIntent.putExtra("need_result", "" + need_result);
                            toSignSuggestionIntent.putExtra("result", "" + result);
                            toSignSuggestionIntent.putExtra("pageType", 1);
                            startActivityForResult(toSignSuggestionIntent, TO_SIGN2);
                        }

                    }

                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch needs a non-null data intent. The camera result is handled below on its own,
        // because a camera given EXTRA_OUTPUT may return no data.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    upLoadData(picPath);
                    break;
                case TO_SIGN2:
                    picPath = data.getStringExtra("path");
                    suggestion_content = data.getStringExtra("suggestion_content");
                    // These two values stay in the fields and are sent with every later upload
                    // from this screen.
                    result_content = data.getStringExtra("result_content");
                    upLoadData(picPath);
                    break;
                case 6666:
                    String newPostLocalizedCallBack = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, newPostLocalizedCallBack, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String signBase64) {

                            picPath = signBase64;
                            upLoadData(picPath);
                        }

                    });
                    break;
                default:
                    break;
            }
        }

        // The photo is used only if the camera actually wrote the file. In the dialog, the first
        // listener uploads it as taken and the second opens BasePicMarkActivity.
        if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            File pic = new File(curentZhaoxianjiPicPath);
            if (!pic.exists()) {
                return;
            } else {
                ToastUtils.shortgmsg(context, "拍摄成功");
            }
            try {
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upLoadData(curentZhaoxianjiPicPath);

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BasePicMarkActivity.class);
                        intent.putExtra("path", curentZhaoxianjiPicPath);
                        startActivityForResult(intent, TO_MARK_PIC);
                    }
                });
            } catch (Exception e) {
            }
        } else if (requestCode == TO_MARK_PIC && resultCode == RESULT_OK) {
            Serializable seri = data.getSerializableExtra("picPathList");
            List<String> path = (List<String>) seri;
            // The marking screen returns a list of paths, and only the first is uploaded.
            upLoadData(path.get(0));
        }
    }

    /**
     * 签字上传照片
     */
    private void upLoadData(final String picPath) {

        // Posts one signature or photo file for the chosen sign row. suggestion_content and
        // result_content stay null unless an opinion page has returned them. On success the file
        // path goes to Util.delelteFile and the screen closes through onBackPressed. On failure
        // the file is left in place.
        String signDangerousTemplate = ConstantUtils.signDangerousTemplate;
        final Dialog dialog = Util.createProgressDialog(context, "...");
        dialog.show();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("dangerous_tmp_sign_id", dangerous_tmp_sign_id);
        params.addQueryStringParameter("dangerous_task_mime_id", dangerous_task_mime_id);
        params.addQueryStringParameter("suggestion_content", suggestion_content);
        params.addQueryStringParameter("result_content", result_content);
        params.addBodyParameter("file", new File(picPath));
        utils.send(HttpRequest.HttpMethod.POST, signDangerousTemplate, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());
                dialog.dismiss();
                ToastUtils.longmsg(getApplicationContext(), "上传失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.longmsg(getApplicationContext(), "上传成功");
                        Util.delelteFile(picPath);
                        onBackPressed();

                    } else {
                        ToastUtils.longmsg(getApplicationContext(), msg.toString() + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private class SelectUnitAdapter extends BaseListAdapter<SelectUnit.Sign> {

        public SelectUnitAdapter(Context context, List<SelectUnit.Sign> list) {
            super(context, list);
        }

        boolean setChecked = false;
        /**
         * lastChecked keeps the picker single-choice. Example: checking row 0 sets lastChecked to
         * 0, then checking row 2 clears row 0 and sets lastChecked to 2. Unchecking a row clears
         * its flag but leaves lastChecked as is.
         */
        int lastChecked = -1;

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_select_unit_sign, null);
                holder.tv_send_to_user_name = (TextView) view.findViewById(R.id.tv_send_to_user_name);
                holder.ll_send_user = (LinearLayout) view.findViewById(R.id.ll_send_user);
                holder.iv_user_checked = (CheckBox) view.findViewById(R.id.cb_user_checked);
                holder.iv_user_checked.setVisibility(View.VISIBLE);
                View viewById = view.findViewById(R.id.iv_user_checked);
                viewById.setVisibility(View.GONE);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_send_to_user_name.setText(list.get(position).title);
            setChecked = true;
            if (list.get(position).isSelected) {
                holder.iv_user_checked.setSelected(true);

            } else {
                holder.iv_user_checked.setSelected(false);
            }
            setChecked = false;
            // A new listener is set on every bind because a recycled row view still carries the
            // listener of its previous position.
            holder.iv_user_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (setChecked) {
                        return;
                    }
                    if (isChecked) {
                        if (lastChecked == -1) {
                            lastChecked = position;
                            list.get(position).isSelected = true;
                            signUnit = list.get(position);
                        } else {
                            list.get(lastChecked).isSelected = false;
                            lastChecked = position;
                            list.get(lastChecked).isSelected = true;
                            signUnit = list.get(position);
                        }
                    } else {
                        list.get(position).isSelected = false;
                        signUnit = list.get(position);
                    }


                    notifyDataSetChanged();
                }
            });
            return view;
        }

    }

    static class ViewHolder {
        public TextView tv_send_to_user_name;
        public LinearLayout ll_send_user;
        public CheckBox iv_user_checked;

    }

    class MyJavaScript {
        /**
         * The page script calls this through the name HTMLOUT. It runs on the WebView's JavaScript
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            try {
                Log.e("imm", html);
                Log.e("tag", "得到的字符串的个数" + html.length());
                // Without an earlier "已保存" alert the dump is dropped, and the file keeps its
                // earlier content.
                if (isSaved) {

                    // 写到文件中
                    try {
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                                new FileOutputStream(htmlPath)));
                        char[] cs = new char[2 * 1024];
                        int num = -1;
                        BufferedReader br = new BufferedReader(new StringReader(html));
                        while ((num = br.read(cs)) != -1) {
                            bw.write(cs, 0, num);
                        }
                        bw.flush();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    isSaved = false;
                }
                // The upload starts only after the dump is written, on the UI thread, since
                // submitData shows a dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // msgBean is set only together with isbaocun in submitData, so these extras are read only
        // after a successful save. The result is RESULT_OK whether or not anything was saved.
        if (isbaocun) {
            intent.putExtra("isbaocun", isbaocun);
            intent.putExtra("url", msgBean.mime + "");
            intent.putExtra("dangerous_task_mime_id", msgBean.dangerous_task_mime_id + "");
        }
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * 获取用户签名
     */
    private void getSignature() {
        // Uses the stored signature if the server has one. If there is none, or the request or the
        // image download fails, BaseSignatureActivity collects a new one and returns it under
        // TO_SIGN.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Intent intent = new Intent(context,
                                BaseSignatureActivity.class);
                        startActivityForResult(intent, TO_SIGN);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Log.i("getUserSignature", arg0.result.toString());
                        try {
                            JSONObject json = new JSONObject(arg0.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            if (errcode.equals("200")) {
                                SignatureInfo fromJson = JsonUtils.ToGson(msg, SignatureInfo.class);
                                HttpUtils httpUtils = new HttpUtils();
                                if (StringUtil.isNullOrEmpty(fromJson.getSignature())) {
                                    Intent intent = new Intent(context,
                                            BaseSignatureActivity.class);
                                    startActivityForResult(intent, TO_SIGN);
                                } else {
                                    // 有图片下载图片
                                    picPath = UtilVar.TEMPLATE_SIGNATURE + "/"
                                            + System.currentTimeMillis() + ".png";
                                    File file = new File(picPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    httpUtils.download(
                                            fromJson.getSignature(),
                                            picPath,
                                            true, false,
                                            new RequestCallBack<File>() {

                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onLoading(
                                                        long arg01, long current,
                                                        boolean isUploading) {

                                                }

                                                @Override
                                                public void onSuccess(
                                                        ResponseInfo<File> responseInfo) {
                                                    upLoadData(picPath);
                                                }

                                                @Override
                                                public void onFailure(
                                                        HttpException error,
                                                        String msg) {
                                                    Log.e("TAG",
                                                            "BaseSignatureManage下载失败==");
                                                    Intent intent = new Intent(
                                                            context,
                                                            BaseSignatureActivity.class);
                                                    startActivityForResult(
                                                            intent, TO_SIGN);
                                                }
                                            });
                                }

                            } else {
                                ToastUtils.shortgmsg(context,
                                        "请求失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
