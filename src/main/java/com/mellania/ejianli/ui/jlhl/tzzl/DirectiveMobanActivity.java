package com.mellania.ejianli.ui.jlhl.tzzl;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mellania.ejianli.ui.jlhl.tzzl.SelectUnit.Sign;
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
import com.mellania.xxpermissions.XXPermissions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @包名: com.mellania.ejianli.ui.jlhl.tzzl
 * @说明 : 指令函-签章-模板
 */
public class DirectiveMobanActivity extends BaseActivity {

    private WebView wv;
    private ProgressBar pb;
    private String url;
    private String title;
    private WebSettings setting;
    /**
     * 模板id
     */
    private String template_id;
    /**
     * 本地html路径
     */
    private String htmlPath;
    /**
     * 项目任务id
     */
    private String project_task_id;
    private String token;
    public LayoutInflater inflater;
    private String prefix;
    private String unit_type;
    private String unit_kind;
    private String notice_directive_id;
    private SelectUnitAdapter selectUnitAdapter;
    private ListView lv_select_unit;
    private TextView tv_submit_add_custom;
    private ImageView iv_cancel;
    private PopupWindow pw_add_people;
    /**
     * Read from the Intent but not used elsewhere in this class.
     */
    private boolean isFromNewBaoyan = false;
    private boolean is_need_judge = true;
    /**
     * Set by the page's "已保存" alert and consumed by MyJavaScript.showHTML.
     */
    private boolean isSaved = false;
    /**
     * Request codes for onActivityResult. 6666 is used for ChongQingSign, 123 for read/write
     * permission and 100 for the camera permission.
     */
    private static final int TO_SIGN = 1;
    private static final int TO_SIGN2 = 2;
    private static final int TO_ZHAOXIANGJI = 3;
    private static final int TO_MARK_PIC = 4;
    private String notice_directive_template_sign_id;
    private String need_suggestion;
    private String need_result;
    private String suggestion;
    private String result;
    private String picPath;
    private String suggestion_content;
    private String result_content;
    private String curentZhaoxianjiPicPath;
    /**
     * Becomes false once any fetched sign has a user_id. It then decides whether the template is
     * downloaded for editing or shown from url.
     */
    private boolean isEditable = true;
    /**
     * Unsigned signs of sign_type 0 or 1 that belong to the user's unit_type, or have no
     * unit_kind. It is refilled by setUnitData.
     */
    private List<Sign> unit = new ArrayList<>();
    private static int TO_SIGNATURE = 1;
    private boolean isbaocun = false;
    private boolean fromList = false;
    private boolean toSign;
    private MsgBean msgBean;
    private Sign signUnit = new Sign();
    private FloatingActionButton fab_qianzi, fab_paizhao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            curentZhaoxianjiPicPath = savedInstanceState.getString("curentZhaoxianjiPicPath");
            notice_directive_template_sign_id = savedInstanceState.getString("notice_directive_template_sign_id");
        }
        setViewTitleAndLoad(R.layout.base_webview_selectsign);//调用父类
        fetchIntent();
        bindViews();
        bindListeners();
        // The template is written to local storage, so loading starts only after read/write
        // permission is held. Otherwise it starts from onRequestPermissionsResult.
        if (PermissionUtils.applyReadWritePermission(DirectiveMobanActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            // With a notice_directive_id, the signs are fetched first, because they decide
            // isEditable. setUnitData then calls getDatas itself.
            if (!StringUtil.isNullOrEmpty(notice_directive_id)) {
                setUnitData();
            } else
                getDatas();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curentZhaoxianjiPicPath", curentZhaoxianjiPicPath);
        outState.putString("notice_directive_template_sign_id", notice_directive_template_sign_id);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This is also the code used by the read/write request in the signature branch of
        // showUnitList. A grant from either request therefore starts the same template load as
        // onCreate.
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!StringUtil.isNullOrEmpty(notice_directive_id)) {
                setUnitData();
            } else
                getDatas();
        }
        //拒绝授权
        else if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Lets the user open the system permission screen through XXPermissions, using the
            // same permissions that were just denied.
            Util.showDialog(context, "提示", "被永久拒绝授权，是否手动授予读写权限?", "取消", "确定", null, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> permissionList = new ArrayList<>(permissions.length);
                    Collections.addAll(permissionList, permissions);
                    XXPermissions.startPermissionActivity(context, permissionList);
                }
            });
        }
    }

    /**
     * 初始化界面
     */
    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
        fab_qianzi = findViewById(R.id.fab_qianzi);
        fab_paizhao = findViewById(R.id.fab_paizhao);

    }

    private void fetchIntent() {
        unit_type = (String) SpUtils.getInstance(getApplicationContext()).get("unit_type", null);
        token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
        Intent intent = getIntent();
        isFromNewBaoyan = intent.getBooleanExtra("isFromNewBaoyan", isFromNewBaoyan);
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        project_task_id = intent.getStringExtra("project_task_id");
        template_id = intent.getStringExtra("template_id");
        // Concatenating with "" gives a String even when the extra is absent.
        notice_directive_id = "" + intent.getStringExtra("notice_directive_id");
        toSign = intent.getBooleanExtra("toSign", false);
        // prefix is never set before this point, so it is always "5_" + template_id + "_". For
        // example, template_id "12" gives "5_12_", and the local file is named 5_12_ followed by
        // StringUtil.getHtmlName(url).
        if (StringUtil.isNullOrEmpty(prefix))
            prefix = "5_" + template_id + "_";

        htmlPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + prefix + StringUtil.getHtmlName(url);
        Log.e("tag", url + "!!!!!!    " + htmlPath);
        is_need_judge = intent.getBooleanExtra("is_need_judge", is_need_judge);
    }

    private void initDatas() {
        setBaseTitle(title);
        fab_qianzi.setMaxHeight(55);
        fab_qianzi.setMaxWidth(55);
        fab_paizhao.setMaxHeight(55);
        fab_paizhao.setMaxWidth(55);

        // The sign buttons appear only when signing was requested and unsigned signs exist.
        // Signature signs (sign_type 0) enable fab_qianzi, photo signs (sign_type 1) enable
        // fab_paizhao.
        if (toSign && unit != null && unit.size() > 0) {
            List<Sign> zhiding = new ArrayList<>();
            List<Sign> qianzi = new ArrayList<>();
            List<Sign> paizhao = new ArrayList<>();
            for (Sign sign : unit) {
                if (sign.sign_type == 0 && !StringUtil.isNullOrEmpty(sign.user_id)) {
                    zhiding.add(sign);
                }
                if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.user_id)) {
                    qianzi.add(sign);
                } else if (sign.sign_type == 1 && StringUtil.isNullOrEmpty(sign.user_id)) {
                    paizhao.add(sign);
                }
            }
            // When a sign_type 0 sign has a user_id, only the signature button is offered and the
            // photo button is hidden.
            if (zhiding.size() > 0) {
                fab_paizhao.setVisibility(View.GONE);
                fab_qianzi.setVisibility(View.VISIBLE);
                fab_qianzi.show();
            } else {
                if (qianzi.size() > 0) {
                    fab_qianzi.setVisibility(View.VISIBLE);
                    fab_qianzi.show();
                } else {
                    fab_qianzi.setVisibility(View.GONE);
                }
                if (paizhao.size() > 0) {
                    fab_paizhao.setVisibility(View.VISIBLE);
                    fab_paizhao.show();
                } else {
                    fab_paizhao.setVisibility(View.GONE);
                }
            }
        } else {
            fab_qianzi.setVisibility(View.GONE);
            fab_paizhao.setVisibility(View.GONE);
        }
        final MyJavaScript myJavaScript = new MyJavaScript();
        setting = wv.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);//显示放大缩小按钮
        setting.setSupportZoom(true);//支持缩放
        //设置默认缩放
        setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // 使用宽视口
        setting.setUseWideViewPort(true);


        // The page's JavaScript reaches MyJavaScript through this name, as window.HTMLOUT.
        wv.addJavascriptInterface(myJavaScript, "HTMLOUT");

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {

                    // 重载此方法可获取页面渲染好后的代码
                    wv.loadUrl("javascript:window.HTMLOUT.showHTML('" + "<head>" +
                            "'+document.getElementsByTagName('html')[0].innerHTML+'" + "</head>" + "');");
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (("已保存").equals(message)) {
                    isSaved = true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // For an editable template, the page is loaded by initPage after the download instead.
        if (!isEditable) {
            wv.loadUrl(url);
            Log.e("tag", "!!!!!!!直接打开webview");

        }

    }

    @Override
    public void onReloadClick() {
        // Repeats the onCreate load order, but without the permission check.
        super.onReloadClick();
        if (!StringUtil.isNullOrEmpty(notice_directive_id)) {
            Log.e("tag", "有task_mime_id =" + notice_directive_id);
            setUnitData();
        } else
            getDatas();

    }


    /**
     * 获取数据
     */
    private void getDatas() {
        // An editable template is downloaded to htmlPath and shown from there, so page edits can
        // be saved back into that file. A template that is no longer editable is shown straight
        // from url inside initDatas.
        if (isEditable) {
            HttpUtils utils = new HttpUtils();
            loadStart();
            utils.download(url, htmlPath, true, false, new RequestCallBack<File>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    UtilLog.e("tag", error + "下载html错误" + msg);
                    loadNonet();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // initDatas must run before initPage: it enables JavaScript, registers HTMLOUT
                    // and installs the clients that the local page depends on.
                    initDatas();
                    initPage();

                }

            });
        } else {

            initDatas();

        }

    }

    @JavascriptInterface
    private void initPage() {
        loadSuccess();
        wv.loadUrl("file://" + htmlPath);
    }


    /**
     * 根据传入的模板数据，和模板的id的value，进行替换
     *
     * @param data
     * @param key
     * @param value
     */
    private String operateTempalteVale(String data, String key, String value) {
        // Fills the element whose attribute is exactly id="key" with value, but only when the text
        // between its first '>' and next '<' is empty; existing content is kept. For example, data
        // <td id="a"></td> with key "a" and value "X" splits into "<td " and "></td>", and
        // "></td>" becomes ">X</td>", giving <td id="a">X</td>. Every element carrying that id is
        // handled this way, and data without the id comes back unchanged.
        String k = "id=\"" + key + "\"";
        String content = data;
        if (data.contains(k)) {
            String[] split = data.split(k);
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    content = split[i];
                } else {
                    String temp = split[i];
                    // Each piece after the split starts right after the id attribute, so this is
                    // the element's first text run. It assumes a '>' comes before the next '<' in
                    // that piece.
                    String substring = temp.substring(temp.indexOf(">") + 1, temp.indexOf("<"));
                    if (StringUtil.isNullOrEmpty(substring)) {// 说明begin<>标签中间没有内容
                        if (!StringUtil.isNullOrEmpty(value)) {
                            // replaceFirst takes ">" as a regex, and value as a replacement
                            // string, so '$' and '\' in value carry their regex replacement
                            // meaning.
                            String newStr = temp.replaceFirst(">", ">" + value);
                            content += k + newStr;
                        } else {
                            content += k + temp;
                        }
                    } else {//<>中间有内容则将原内容填入
                        content += k + temp;
                    }
                }
            }
        }
        return content;
    }

    class MyJavaScript {
        @JavascriptInterface
        public void showHTML(String s) {
            try {
                Log.e("imm", s);
                Log.e("tag", "得到的字符串的个数" + s.length());
                // Markup that arrives while isSaved is false is ignored. The flag is cleared after
                // one write attempt, so each save alert leads to at most one upload, even when the
                // write fails.
                if (isSaved) {

                    try {
                        //使用输入输出流写入String到本地
                        File htmlFile = new File(htmlPath);
                        // Overwrites the local template at htmlPath, so submitData uploads the
                        // page as edited in the WebView rather than the downloaded copy.
                        BufferedWriter writer1 = new BufferedWriter(new OutputStreamWriter(
                                new FileOutputStream(htmlFile)));
                        char[] buf = new char[2048];
                        int len = 0;
                        BufferedReader reader = new BufferedReader(new StringReader(s));
                        while ((len = reader.read(buf)) != -1) {
                            writer1.write(buf, 0, len);
                        }
                        writer1.flush();
                        // submitData shows a dialog, so it runs on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                submitData();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSaved = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private class TemplateInfor implements Serializable {
        public String year_name;
        public String moon_name;
        public String day_name;
        public String fbdw_name;
        public String jldw_name;
        public String fs_name;
        public String pg_name;
        public String sgdw_name;
    }

    private void bindListeners() {
        fab_qianzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Sign> unit = new ArrayList<>();
                for (int i = 0; i < DirectiveMobanActivity.this.unit.size(); i++) {
                    Sign sign = DirectiveMobanActivity.this.unit.get(i);
                    if (sign.sign_type == 0 && StringUtil.isNullOrEmpty(sign.user_id)) {
                        unit.add(sign);
                    }
                }
                showUnitList(unit);
            }
        });
        fab_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Sign> unit = new ArrayList<>();
                for (int i = 0; i < DirectiveMobanActivity.this.unit.size(); i++) {
                    Sign sign = DirectiveMobanActivity.this.unit.get(i);
                    if (sign.sign_type == 1 && StringUtil.isNullOrEmpty(sign.user_id)) {
                        unit.add(sign);
                    }
                }
                showUnitList(unit);
            }
        });
    }

    /**
     * 调取签章单元数据
     */
    private void setUnitData() {
        loadStart();
        // 需要绑定到服务器的模板签章数据
        String url = ConstantUtils.templateSigns;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("notice_directive_id", notice_directive_id);
        // Cache expiry 0 keeps xUtils from answering this GET from its cache, so a refresh after
        // saving sees the new sign state.
        http.configCurrentHttpCacheExpiry(0);
        Log.e("tag", url);
        HttpHandler<String> send = http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.e("tag", info.result.toString());
                try {
                    loadSuccess();
                    JSONObject jo = new JSONObject(info.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if (errcode.equals("200")) {
                        SelectUnit unit1 = JsonUtils.ToGson(msg, SelectUnit.class);
                        // The list is cleared only when the response has signs. An empty or
                        // missing signs array keeps the previous list.
                        if (unit1.signs != null && unit1.signs.size() > 0) {
                            unit.clear();
                            for (int i = 0; i < unit1.signs.size(); i++) {
                                Sign sign = unit1.signs.get(i);
                                unit_kind = sign.unit_kind;
                                //已有人签字则模板不可再编辑
                                if (!StringUtil.isNullOrEmpty(unit1.signs.get(i).user_id)) {
                                    // Any signed entry, whatever its unit, makes the whole
                                    // template read-only. It is then no longer downloaded to disk
                                    // for editing.
                                    isEditable = false;
                                }
                                // Keeps signs whose unit_kind contains the user's unit_type, or
                                // has no unit_kind. Of those, only unsigned ones with sign_type 0
                                // or 1 go into unit.
                                if (unit_kind.contains(unit_type) || StringUtil.isNullOrEmpty(unit_kind)) {
                                    Log.e("TAG", "=====" + sign.name);
                                    if (StringUtil.isNullOrEmpty(sign.user_id)
                                            && ("0".equals("" + sign.sign_type) || "1".equals("" + sign.sign_type))) {
                                        Log.e("TAG", "----" + sign.name);
                                        unit.add(sign);
                                    }
                                }
                            }
                        }
                        // getDatas runs only after the sign list and isEditable are settled.
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, "" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    /**
     * 向服务器提交编辑好的模板
     */
    private void submitData() {
        String url = ConstantUtils.saveTemplate;
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("notice_directive_id", notice_directive_id);
        params.addBodyParameter("file", new File(htmlPath));
        final Dialog dialog = Util.createProgressDialog(context, "正在保存...");
        dialog.show();
        addXUtilThread(http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "保存失败", false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                Log.e("saveTemplate", info.result.toString());
                try {
                    JSONObject jo = new JSONObject(info.result);
                    // {"msg":"","errcode":"200"}
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // Makes onBackPressed return isbaocun and the new template address to the
                        // caller.
                        isbaocun = true;
                        msgBean = new MsgBean();
                        // {"msg":"{\"notice_directive_id\":\"49\",
                        // \"template_mime\":\"aaa.png\"}","errcode":"200"}
                        msgBean = JsonUtils.ToGson(msg,
                                MsgBean.class);
                        // From here on the page is loaded from the saved template address that the
                        // server returned.
                        DirectiveMobanActivity.this.url = msgBean.template_mime;
                        toSign = true;
                        // setUnitData is asynchronous. initDatas runs now with the current list,
                        // and runs again through getDatas once the refreshed signs arrive.
                        setUnitData();
                        initDatas();
                    } else {
                        ToastUtils.imgmsg(context, "上传失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 展示未签字的单位列表
     */
    private void showUnitList(final List<Sign> currentUnitList) {
        pw_add_people = new PopupWindow(getApplicationContext());
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.e("tag", height + "   " + width);
        pw_add_people.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 80 percent of the screen width. A 1080-pixel-wide display gives 864.
        pw_add_people.setWidth((int) (width * 0.8));
        View v = View.inflate(context, R.layout.pw_select_sigin_unit, null);
        lv_select_unit = (ListView) v
                .findViewById(R.id.lv_select_unit);
        iv_cancel = (ImageView) v.findViewById(R.id.iv_cancel);
        tv_submit_add_custom = (TextView) v
                .findViewById(R.id.tv_submit_add_custom);
        selectUnitAdapter = new SelectUnitAdapter(context, currentUnitList);
        lv_select_unit.setAdapter(selectUnitAdapter);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup. Every dismissal path restores alpha 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pw_add_people.setContentView(v);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pw_add_people.setBackgroundDrawable(new BitmapDrawable());
        pw_add_people.setFocusable(false);
        pw_add_people.setOutsideTouchable(true);
        pw_add_people.showAtLocation(wv, Gravity.CENTER,
                0, 0);
        pw_add_people.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(DirectiveMobanActivity.this, 1.0f);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_add_people.dismiss();
                Util.setScreenAlpha(DirectiveMobanActivity.this, 1.0f);
            }
        });

        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sign_type = 0;
                for (int i = 0; i < currentUnitList.size(); i++) {
                    signUnit = currentUnitList.get(i);
                    // The adapter keeps at most one entry selected. If none is selected, sign_type
                    // stays 0, and the sign id and need_* fields keep whatever an earlier
                    // selection left.
                    if (signUnit.isSelected == true) {
                        notice_directive_template_sign_id = currentUnitList.get(i).notice_directive_template_sign_id;
                        need_result = currentUnitList.get(i).need_result;
                        need_suggestion = currentUnitList.get(i).need_suggestion;
                        result = currentUnitList.get(i).result;
                        suggestion = currentUnitList.get(i).suggestion;
                        sign_type = currentUnitList.get(i).sign_type;
                    }
                }
                pw_add_people.dismiss();
                if (sign_type == 0) {
                    // A need_* value other than null, empty or "0" means a suggestion or result
                    // must be entered first. SignSuggestionActivity then returns the picture path
                    // and texts as TO_SIGN2. pageType 0 is used for a signature, 1 for a photo.
                    if ((!"0".equals(need_result) && !StringUtil.isNullOrEmpty(need_result)) ||
                            (!"0".equals(need_suggestion) && !StringUtil.isNullOrEmpty(need_suggestion))) {
                        Intent i = new Intent(context, SignSuggestionActivity.class);
                        i.putExtra("need_suggestion", "" + need_suggestion);
                        i.putExtra("suggestion", "" + suggestion);
                        i.putExtra("need_result", "" + need_result);
                        i.putExtra("result", "" + result);
                        i.putExtra("pageType", 0);
                        startActivityForResult(i, TO_SIGN2);
                    } else {
                        if (PermissionUtils.applyReadWritePermission(DirectiveMobanActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
                            // getSignature runs only from the getPgSealType callback, and only
                            // when isOther2Sign returns false. The number passed to backNum is not
                            // used.
                            if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                                ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                                    @Override
                                    public void backNum(int num) {
                                        getSignature();
                                    }
                                }, 6666);
                            }
                        }
                    }
                } else {
                    if ((!"0".equals(need_result) && !StringUtil.isNullOrEmpty(need_result)) ||
                            (!"0".equals(need_suggestion) && !StringUtil.isNullOrEmpty(need_suggestion))) {
                        Intent i = new Intent(context, SignSuggestionActivity.class);
                        i.putExtra("need_suggestion", "" + need_suggestion);
                        i.putExtra("suggestion", "" + suggestion);
                        i.putExtra("need_result", "" + need_result);
                        i.putExtra("result", "" + result);
                        i.putExtra("pageType", 1);
                        startActivityForResult(i, TO_SIGN2);
                    } else {
                        if (PermissionUtils.applyCameraPermission(DirectiveMobanActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
                                //2.文件夹对象
                                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                //3.图片文件的路径
                                curentZhaoxianjiPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + "1_" + System.currentTimeMillis() + ".jpg";

                                //4.创建文件对象
                                File imageFile = new File(curentZhaoxianjiPicPath);
                                //5.隐式意图打开系统相机
                                Intent zhaoxianji = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                //判断当前系统
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    //我们通过FileProvider创建一个content类型的Uri
                                    Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", imageFile);
                                    zhaoxianji.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                                } else {
                                    Uri uri = Uri.fromFile(imageFile);
                                    zhaoxianji.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                //6.传递文件路径
                                startActivityForResult(zhaoxianji, TO_ZHAOXIANGJI);
                            } else {
                                Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is handled below, outside this check, because with EXTRA_OUTPUT set
        // the camera may return no Intent. TO_ZHAOXIANGJI is deliberately absent from this switch.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    Log.e("TAG", "" + picPath);
                    // After a drawn signature, suggestion_content and result_content still hold
                    // any values set by an earlier TO_SIGN2 result.
                    upLoadData(picPath);
                    break;
                case TO_SIGN2:
                    picPath = data.getStringExtra("path");
                    suggestion_content = data.getStringExtra("suggestion_content");
                    result_content = data.getStringExtra("result_content");
                    upLoadData(picPath);
                    break;
                // 6666 is the request code passed to ChongQingSign in the submit handler of
                // showUnitList. Its result carries a tokenSign, which is turned into the picture
                // path that gets uploaded.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String signString) {
                            picPath = signString;
                            Log.e("TAG", "" + picPath);
                            upLoadData(picPath);
                        }
                    });
                    break;
            }

        }

        //8.判断拍照是否成功
        if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
            //检查该文件是否存在
            if (!(new File(curentZhaoxianjiPicPath).exists())) {
                // The camera did not write the file at curentZhaoxianjiPicPath, so nothing is
                // uploaded.
                return;
            }
            ToastUtils.shortgmsg(context, "拍摄成功");
            try {
                // "否" uploads the photo as taken. "是" opens BasePicMarkActivity first, and its
                // result comes back as TO_MARK_PIC.
                Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        upLoadData(curentZhaoxianjiPicPath);
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(context, BasePicMarkActivity.class);
                        it.putExtra("path", curentZhaoxianjiPicPath);
                        startActivityForResult(it, TO_MARK_PIC);
                    }
                });
            } catch (Exception e) {
            }
        } else if (requestCode == TO_MARK_PIC && resultCode == RESULT_OK) {
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            // Only the first marked picture is uploaded.
            upLoadData(picPathList.get(0));
        }
    }

    /**
     * Uploads one signature or photo for the selected sign. On success, the local file is deleted
     * and the activity closes through onBackPressed.
     */
    private void upLoadData(final String picpath) {
        String url = ConstantUtils.signTemplate;
        final Dialog dialog = Util.createProgressDialog(context, "...");
        dialog.show();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Log.e("TAG", notice_directive_template_sign_id + "--" + suggestion_content + "--" + result_content);
        params.addBodyParameter("notice_directive_template_sign_id", notice_directive_template_sign_id);
        params.addBodyParameter("suggestion_content", "" + suggestion_content);
        params.addBodyParameter("result_content", "" + result_content);
        params.addBodyParameter("file", new File(picpath));
        addXUtilThread(http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.e("tag", msg.toString());
                        dialog.dismiss();
                        ToastUtils.longmsg(getApplicationContext(), "上传失败");

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        Log.e("tag", info.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");

                            if (errcode.equals("200")) {
                                ToastUtils.longmsg(getApplicationContext(), "上传成功");
                                // The local picture is removed once the server has accepted it.
                                Util.delelteFile(picpath);
                                onBackPressed();
                            } else {
                                ToastUtils.longmsg(getApplicationContext(), "" + msg.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK. Only after a successful template save does it also carry
        // isbaocun and the saved template address.
        if (isbaocun) {
            Intent i = new Intent();
            i.putExtra("isbaocun", isbaocun);
            i.putExtra("url", "" + msgBean.template_mime);
            setResult(RESULT_OK, i);
        } else
            setResult(RESULT_OK);
        finish();
    }

    /**
     * 获取用户签名
     */
    private void getSignature() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Intent i = new Intent(context, BaseSignatureActivity.class);
                startActivityForResult(i, TO_SIGN);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                Log.i("getUserSignature", info.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo bean = JsonUtils.ToGson(msg, SignatureInfo.class);
                        HttpUtils http1 = new HttpUtils();
                        if (StringUtil.isNullOrEmpty(bean.getSignature())) {
                            Intent i = new Intent(context, BaseSignatureActivity.class);
                            startActivityForResult(i, TO_SIGN);
                        } else {
                            // Each download gets a new millisecond-based name under
                            // TEMPLATE_SIGNATURE, and the file is removed after a successful
                            // upload.
                            picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File file = new File(picPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            http1.download(bean.getSignature(),
                                    picPath, true, false, new RequestCallBack<File>() {

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                            Intent i = new Intent(context, BaseSignatureActivity.class);
                                            startActivityForResult(i, TO_SIGN);
                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {
                                        }

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            upLoadData(picPath);
                                        }

                                    });
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }));
    }


    /**
     * Single-choice list: tapping the selected row clears every selection, and tapping another row
     * selects only that row.
     */
    private class SelectUnitAdapter extends BaseListAdapter<Sign> {

        public SelectUnitAdapter(Context context, List<Sign> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_select_unit_sign, null);
                holder.tv_send_to_user_name = (TextView) convertView.findViewById(R.id.tv_send_to_user_name);
                holder.ll_send_user = (LinearLayout) convertView.findViewById(R.id.ll_send_user);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // 名字重新设置
            holder.tv_send_to_user_name.setText(list.get(position).title);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_user_checked);
            if (list.get(position).isSelected) {
                iv.setSelected(true);
            } else {
                iv.setSelected(false);
            }


            holder.ll_send_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选中则取消
                    if (list.get(position).isSelected) {
                        for (int j = 0; j < list.size(); j++) {
                            signUnit = list.get(j);
                            signUnit.isSelected = false;
                        }
                    } else {
                        for (int j = 0; j < list.size(); j++) {
                            signUnit = list.get(j);
                            if (j == position) {
                                signUnit.isSelected = true;
                            } else {
                                signUnit.isSelected = false;
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_send_to_user_name;
        public LinearLayout ll_send_user;
        public ImageView iv_user_checked;
    }

    /**
     * Gson target for the msg of a successful saveTemplate response. Field names must match its
     * JSON keys.
     */
    public class MsgBean {
        public String notice_directive_id;
        public String template_mime;

    }
}
