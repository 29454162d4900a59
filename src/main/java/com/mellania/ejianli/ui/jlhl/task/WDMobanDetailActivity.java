package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.WorkCommunicateAdapter;
import com.artifex.mupdfdemo.WorkImagePagerView;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.HtStatisticReportBean;
import com.mellania.ejianli.ui.cqsign.SignAreaListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.net.InitNayunTemplateForModuleNet;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.BeiJingSign;
import com.mellania.ejianli.utils.CallBackSignValue;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.xxpermissions.XXPermissions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wellevio.handwrite.HandWriteToPDF;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one form of a task. While unsigned or after returning to edit, it is an editable web form;
 * once signed or encrypted, it is the downloaded PDF. Floating buttons drive photo, signature,
 * seal, save and return-to-edit, and the sign flows end in signYT.
 */
public class WDMobanDetailActivity extends BaseActivity implements TbsReaderView.ReaderCallback,
        FilePicker.FilePickerSupport {

    /**
     * Request codes for startActivityForResult. They must stay distinct from 123, 256, 5555, 6666
     * and 8888, which are used below.
     */
    private final static int TO_SIGN = 1;
    private final static int TO_SIGN2 = 2;
    private final static int TO_SINATURE = 9;
    private String result;
    private String docName;
    private WebSettings setting;
    private WebView wv;
    private ProgressBar pb;
    private String url;

    private ListView lv_select_unit;
    private ImageView iv_cancel;
    private String suggestion;
    private String seal_id = "";
    private String picPath;
    public String mFileName;
    private TbsReaderView TbReader;

    private String fileType;
    private String token;
    private FloatingActionButton fab_paizhao;
    private FloatingActionButton fab_qianzi;
    private FloatingActionButton fab_gaizhang;
    private FloatingActionButton fab_ca;
    private FloatingActionButton fab_ca_clear_image;
    private String BASE_PATH = Environment.getExternalStorageDirectory().toString() + "/00文件存储/";
    private String module_id;
    private String module_foreign_id;
    private boolean isbaocun = false;
    private boolean haveSign = false;
    private WDSelectUnit.Sign signUnit = new WDSelectUnit.Sign();

    private List<WDSelectUnit.Sign> unit = new ArrayList<>();
    private List<WDSelectUnit.Sign> unitImg = new ArrayList<>();
    private String project_group_id;
    private LinearLayout ll_edit;
    private String task_mime_id;
    private String title;
    private int mType;
    private boolean isBack = false;
    private PopupWindow pw_add_people;
    private SelectUnitAdapter selectUnitAdapter;
    private TextView tv_submit_add_custom;
    private FloatingActionButton fab_save;
    private FloatingActionButton fab_eidt;
    LinearLayout linearLayout;
    public MuPDFCore core;
    public MuPDFReaderView mDocView;
    String tableEditorUrl;
    private String template_id;
    private String unit_kind;
    private String prefix;
    private boolean isFromNewBaoyan = false;
    private boolean is_need_judge = true;
    private int sign_type = 2;
    MyTaskUploadResult.InspectFile inspectFile;
    private boolean isSaved = false;
    private boolean isEditable = true;
    private boolean signOK = false;
    private int inspection_status = 2;
    private RelativeLayout rl_content;
    private MyCallBack<HtStatisticReportBean> callBack;
    private boolean canClearImg = false;
    private static int TO_SIGNATURE = 1;
    private boolean toSign;
    private boolean toGaizhang;
    private boolean showButtonsDisabled;
    private final int TAP_PAGE_MARGIN = 5;
    private WorkCommunicateAdapter imagePDfPagerAdapter;
    private int writingPageNumble = -1;
    public LayoutInflater inflater;

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    static class ViewHolder {
        public LinearLayout ll_send_user;
        public CheckBox iv_user_checked;
        public TextView tv_send_to_user_name;
        public LinearLayout ll_state;
        public ImageView iv_state;
        public ImageView iv_time;
        public ImageView iv_sign;
        public ImageView iv_edit;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview_selectsign_x5);

        fetchIntent();

        bindViews();

        bindListeners();

        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            netUrl();
        }
    }

    private void netUrl() {
        // An existing task shows its file only when an InspectFile came with the intent. With a
        // task id but no InspectFile, nothing is loaded.
        if (!StringUtil.isNullOrEmpty(task_mime_id)) {
            if (inspectFile != null) {
                if (!inspectFile.canEdit) {
                    ll_edit.setVisibility(View.GONE);//电子表单固定 iscanEdit 为否 不能编辑 保存 放弃
                }
                judgeShow(false);
            }
        } else {
            //新建或初始化电子表单
            fab_save.setMaxHeight(55);
            fab_save.setMaxWidth(55);
            fab_save.setVisibility(View.VISIBLE);
            fab_save.show();
            fab_eidt.setMaxHeight(55);
            fab_eidt.setMaxWidth(55);
            fab_eidt.setVisibility(View.VISIBLE);
            fab_eidt.hide();

            // The template is created on the server only after a location fix, because the request
            // carries the location. The callback's lat and lon are not used; the values come from
            // getLocLat and getLocLon.
            final InitNayunTemplateForModuleNet initNayunTemplateForModuleNet = new InitNayunTemplateForModuleNet(activity) {
                @Override
                public void success(InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean bean) {
                    // isbaocun marks that this screen created the record, which makes
                    // onBackPressed also return module_foreign_id.
                    isbaocun = true;
                    url = bean.tableEditorUrl;
                    task_mime_id = bean.taskMimeId;

                    // getSigns runs with the new taskMimeId, so it must come after the assignment
                    // above.
                    getSigns();

                    SumbitObject object = new SumbitObject();
                    setting = wv.getSettings();
                    wv.clearCache(true);
                    // Initial scale 1, together with overview mode and a wide viewport, starts the
                    // page zoomed out to its full width.
                    wv.setInitialScale(1);
                    setting.setBuiltInZoomControls(true);//显示放大缩小controler
                    setting.setSupportZoom(true);
                    setting.setDomStorageEnabled(true);//缓存
                    setting.setJavaScriptEnabled(true);//设置js
                    setting.setLoadWithOverviewMode(true);//页面调节到全屏
                    setting.setUseWideViewPort(true);
                    wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // The page reports the save result through the object registered as
                    // saveTemplateComplete.
                    wv.addJavascriptInterface(object, "saveTemplateComplete");
                    wv.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView webView, String s) {

                            if (mType == 1) {
                                setRight1ResouceId(R.drawable.img_print);
                                setRight2ResouceId(R.drawable.img_otheropen);
                            }

                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return super.shouldOverrideUrlLoading(view, url);

                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // 证书校验失败时不继续加载
                            handler.cancel();
                            super.onReceivedSslError(view, handler, error);
                        }
                    });

                    wv.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                            // Only this alert text marks the form as saved; any other alert leaves
                            // isSaved unchanged.
                            if ("已保存".equals(s1)) {
                                isSaved = true;
                            }
                            return super.onJsAlert(webView, s, s1, jsResult);
                        }

                        @Override
                        public void onProgressChanged(WebView webView, int i) {
                            if (i == 100) {
                                pb.setVisibility(View.GONE);

                            } else {
                                // Only an INVISIBLE bar is shown again. Once it is GONE after
                                // reaching 100, it stays hidden for later loads.
                                if (View.INVISIBLE == pb.getVisibility()) {

                                    pb.setVisibility(View.VISIBLE);
                                }
                                pb.setProgress(i);
                            }
                            super.onProgressChanged(webView, i);
                        }
                    });
                    wv.loadUrl(url);
                }

                @Override
                public void fail() {

                }
            };
            final String project_id = SpUtils.getInstance(context).getString("project_id", "");
            openLocation(new OnReturnLocation() {
                @Override
                public void returnLocation(double lat, double lon) {
                    initNayunTemplateForModuleNet.net(template_id, project_id, module_id, getLocLat() + "," + getLocLon(), module_foreign_id);
                }
            });
        }
    }

    private void judgeShow(boolean isFinishEdit) {
        //ca_status为0或刚返回编辑时，加载可编辑的网页表单；否则显示pdf
        if (inspectFile != null && "0".equals(inspectFile.ca_status) || isFinishEdit) {
            fab_save.setMaxHeight(55);
            fab_save.setMaxWidth(55);

            fab_save.show();
            fab_save.setVisibility(View.VISIBLE);
            fab_eidt.setVisibility(View.VISIBLE);
            fab_eidt.hide();
            // canSign 0 hides all three action buttons. Otherwise getSigns decides which of them
            // appear once the lists arrive.
            if (inspectFile != null && inspectFile.canSign == 0) {
                fab_qianzi.setVisibility(View.GONE);
                fab_gaizhang.setVisibility(View.GONE);
                fab_paizhao.setVisibility(View.GONE);

            } else {
                getSigns();

            }
            //如果CanClearSign是0的话，不允许 返回编辑
            if (inspectFile != null && inspectFile.canClearSign == 0) {
                fab_eidt.setVisibility(View.GONE);
            }

            setting = wv.getSettings();
            wv.setInitialScale(1);
            setting.setBuiltInZoomControls(true);//显示放大缩小controler
            setting.setSupportZoom(true);
            setting.setDomStorageEnabled(true);//缓存
            setting.setJavaScriptEnabled(true);//设置js
            setting.setLoadWithOverviewMode(true);//页面调节到全屏
            setting.setUseWideViewPort(true);
            SumbitObject object = new SumbitObject();
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.addJavascriptInterface(object, "saveTemplateComplete");

            wv.loadUrl(url);
        } else {

            fab_save.hide();
            fab_eidt.show();

            getSigns();
            fab_qianzi.show();
            fab_gaizhang.show();
            fab_paizhao.show();

            // This branch is reached only when ca_status is not "0" and isFinishEdit is false.
            // clearSign always passes true, and netUrl calls in only with inspectFile non-null, so
            // inspectFile is not null here.
            initPdfPage(inspectFile.tableEditorUrl);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked, and the dialog offers the settings page
        // for the same permissions.
        if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Util.showDialog(context, "提示", "被永久拒绝授权，是否手动授予读写权限?", "取消", "确定", null, new DialogButtonOnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> tmp = new ArrayList<String>(permissions.length);
                    Collections.addAll(tmp, permissions);
                    XXPermissions.startPermissionActivity(context, tmp);
                }
            });
        }
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
        /**
         * 拍照、签名、盖章、保存  放弃签字
         */
        fab_paizhao = (FloatingActionButton) findViewById(R.id.fab_paizhao);
        fab_qianzi = (FloatingActionButton) findViewById(R.id.fab_qianzi);
        fab_gaizhang = (FloatingActionButton) findViewById(R.id.fab_gaizhang);
        fab_ca = (FloatingActionButton) findViewById(R.id.fab_ca);
        fab_save = (FloatingActionButton) findViewById(R.id.fab_save);
        fab_eidt = (FloatingActionButton) findViewById(R.id.fab_edit);
        fab_ca_clear_image = (FloatingActionButton) findViewById(R.id.fab_ca_clear_image);
        fab_ca_clear_image.hide();
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Printing of the WebView page is gated on the read/write permission.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            Util.createWebPrintJobX5(this, wv);
        }
    }

    /**
     * 从intent中获取值
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if (url == null) {
            url = "";
        }
        // Appending "" turns a missing extra into the text "null", which is not empty. netUrl
        // therefore takes the create-new path only when the caller passes an empty string.
        task_mime_id = intent.getStringExtra("task_mime_id") + "";
        title = intent.getStringExtra("title");
        template_id = intent.getStringExtra("template_id");
        setBaseTitle(title);
        MyTaskUploadResult.InspectFile inspect_file = (MyTaskUploadResult.InspectFile) intent.getSerializableExtra("InspectFile");
        inspectFile = inspect_file;
        if (inspectFile != null && "1".equals(inspectFile.ca_status)) {
            //外面传进来的文件已经加密
            signOK = true;
        }
        module_id = intent.getStringExtra("module_id");
        module_foreign_id = intent.getStringExtra("module_foreign_id");
        project_group_id = intent.getStringExtra("project_group_id");
        // Falls back to the stored project group. The sign, clear, encrypt and list requests read
        // the stored value directly; only getSignature uses this field.
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
        }
        inspection_status = intent.getIntExtra("inspection_status", 2);
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();

    }

    /**
     * 给某些组件设置监听事件
     */
    private void bindListeners() {

        //拍照
        fab_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBack = true;
                // When isOther2Sign returns false, the picture screen opens after getPgSealType
                // calls back; the 5555 result in onActivityResult also opens it.
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 5555)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backNum) {
                            //跳转添加图片页面
                            Intent intent = new Intent(activity, AddPicDocActivity.class);
                            intent.putExtra("task_mime_id", task_mime_id);
                            startActivityForResult(intent, 256);
                        }
                    }, 5555);


                }

            }
        });

        fab_qianzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBack = true;
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backNum) {
                            // Keeps only signature rows (type 0 or 9) without a signer. An empty
                            // list still opens the popup, and onActivityResult repeats this filter
                            // for code 6666.
                            List<WDSelectUnit.Sign> copy = new ArrayList<>();
                            //只保留尚未签字的签字项
                            for (WDSelectUnit.Sign each : unit) {
                                if (each.type == 0 || each.type == 9) {
                                    if (StringUtil.isNullOrEmpty(each.signUserId)) {
                                        copy.add(each);
                                    }
                                }
                            }
                            showUnitList(copy, true, null);
                        }
                    }, 6666);
                }
            }
        });
        fab_gaizhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBack = true;
                if (!ChongQingSign.INSTANCE.isOther2Signature(activity, 8888)) {

                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int backNum) {
                            //筛选
                            List<WDSelectUnit.Sign> copy = new ArrayList<>();
                            // Seal rows are types 2 to 5, whether or not they have a signer.
                            for (WDSelectUnit.Sign each : unit) {
                                if (each.type == 2 || each.type == 3 || each.type == 4 || each.type == 5) {
                                    copy.add(each);
                                }
                            }
                            if (copy.size() == 0) {
                                ToastUtils.shortgmsg(context, "当前可盖章列表为空");
                            } else {
                                showUnitList(copy, false, null);
                            }
                        }
                    }, 8888);


                }
            }
        });

        fab_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存js代码
                wv.loadUrl("javascript:saveTemplate()");
            }
        });


        fab_eidt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showDialog(WDMobanDetailActivity.this.context, "返回编辑将清空签字、签章信息，是否返回编辑？", "取消", "确定", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A location fix is taken first because clearSign sends the location.
                        openLocation(new OnReturnLocation() {
                            @Override
                            public void returnLocation(double lat, double lon) {
                                clearSign();

                            }
                        });
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 展示待盖章、签字的自然人和法人的人员列表 点击item  可以录入签字 或者 盖章
     *
     * @param unit
     */
    private void showUnitList(List<WDSelectUnit.Sign> unit, boolean canFace, String faceSign) {
        pw_add_people = new PopupWindow(getApplicationContext());

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Log.e("tag", height + "   " + width);
        // Width is 80 percent of the screen, e.g. 864 px on a 1080 px display.
        pw_add_people.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_add_people.setWidth((int) (width * 0.8));
        View conentView = View.inflate(context, R.layout.pw_select_sigin_unit, null);

        lv_select_unit = (ListView) conentView.findViewById(R.id.lv_select_unit);

        iv_cancel = (ImageView) conentView.findViewById(R.id.iv_cancel);
        tv_submit_add_custom = (TextView) conentView.findViewById(R.id.tv_submit_add_custom);
        selectUnitAdapter = new SelectUnitAdapter(context, unit, 1);
        lv_select_unit.setAdapter(selectUnitAdapter);


        // The window is dimmed to 0.7 while the popup is open. The dismiss listener and the cancel
        // button set it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        pw_add_people.setContentView(conentView);
        pw_add_people.setBackgroundDrawable(new BitmapDrawable());
        pw_add_people.setFocusable(false);
        pw_add_people.setOutsideTouchable(true);

        pw_add_people.showAtLocation(wv, Gravity.CENTER, 0, 0);
        pw_add_people.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(activity, 1);

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the shared selection so a later submit cannot reuse it.
                if (signUnit != null) {
                    signUnit.isSelected = false;
                    signUnit = null;
                }
                pw_add_people.dismiss();
                Util.setScreenAlpha(activity, 1);
            }
        });

        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isJump = false;
                int type = 0;
                links = new ArrayList<>();
                // signUnit is set by the adapter's listener. It starts as an empty Sign, so
                // isSelected must be checked as well.
                if (signUnit != null && signUnit.isSelected) {
                    isJump = true;
                    type = signUnit.getType();
                }
                if (isJump) {
                    // canFace is true for the signature list. After the signature check, rows with
                    // link cells go through WDSignSuggestionActivity first, unless there is a
                    // single type 7 cell, which signs directly.
                    if (canFace) {
                        getSignature(type, new CallBackSignValue<SignatureInfo>() {
                            @Override
                            public void SendMessageValue(SignatureInfo signatureInfo) {
                                seal_id = signatureInfo.sealId;
                                if (Util.isListNotNull(signUnit.linkCells) && !judgeToSign(signUnit.linkCells)) {
                                    Intent intent = new Intent(context, WDSignSuggestionActivity.class);
                                    intent.putExtra("linkCells", (Serializable) signUnit.linkCells);
                                    startActivityForResult(intent, TO_SIGN2);
                                } else {
                                    getLocation(signUnit.type);
                                }
                                pw_add_people.dismiss();
                            }
                        });

                    } else {
                        // For seals, types 2, 3 and 5 let the user pick a seal on
                        // GetSignatureActivity, and type 4 uses the practice seal returned by
                        // getSignature. Any other type does nothing.
                        if (type == 2 || type == 3 || type == 5) {
                            pw_add_people.dismiss();
                            Intent intent = new Intent(activity, GetSignatureActivity.class);
                            intent.putExtra("signType", type);
                            startActivityForResult(intent, TO_SINATURE);

                        } else if (type == 4) {
                            getSignature(type, new CallBackSignValue<SignatureInfo>() {
                                @Override
                                public void SendMessageValue(SignatureInfo signatureInfo) {
                                    seal_id = signatureInfo.sealId;
                                    getLocation(signUnit.type);
                                    pw_add_people.dismiss();
                                }
                            });

                        }

                    }
                } else {
                    ToastUtils.shortgmsg(context, "请选择签名负责人");
                }

            }
        });
    }

    /**
     * Returns true only for exactly one link cell of type 7, and then makes that cell the sole
     * entry in links. In every other case links keeps whatever it held before.
     */
    private boolean judgeToSign(List<WDSelectUnit.LinkCell> linkCells) {
        if (Util.isListNotNull(linkCells) && linkCells.size() == 1 && linkCells.get(0).type == 7) {
            //type为7 直接签字

            links.clear();
            links.add(linkCells.get(0));
            return true;
        }
        return false;
    }

    List<WDSelectUnit.LinkCell> links = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch handles only results that carry data, and the chain below runs for every
        // result and checks its own codes. A request code must appear in only one of the two
        // places, or it would be handled twice.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_SIGN:
                    picPath = data.getStringExtra("path");
                    getLocation(signUnit.type);
                    break;
                case TO_SIGN2:
                    String string = data.getStringExtra("linkCells");
                    links = (List<WDSelectUnit.LinkCell>) data.getSerializableExtra("links");
                    signUnit.linkCellsUp = string;
                    getLocation(signUnit.type);
                    break;
                // 6666, 8888 and 5555 are the request codes handed to ChongQingSign. When it
                // starts its own screen instead of calling back, the flow resumes here and repeats
                // the filtering done in the matching button handler, so both copies must stay in
                // step.
                case 6666:
                    String tokenSign = data.getStringExtra("tokenSign");
                    //只保留尚未签字的签字项
                    List<WDSelectUnit.Sign> copy = new ArrayList<>();
                    for (WDSelectUnit.Sign each : unit) {
                        if (each.type == 0 || each.type == 9) {
                            if (StringUtil.isNullOrEmpty(each.signUserId)) {
                                copy.add(each);
                            }
                        }
                    }
                    showUnitList(copy, true, tokenSign);
                    break;
            }
        }

        if (requestCode == 8888 && resultCode == RESULT_OK) {
            List<WDSelectUnit.Sign> copy1 = new ArrayList<>();
            for (WDSelectUnit.Sign each : unit) {
                if (each.type == 2 || each.type == 3 || each.type == 4 || each.type == 5) {
                    copy1.add(each);
                }
            }
            if (copy1.size() == 0) {
                ToastUtils.shortgmsg(context, "当前可盖章列表为空");
            } else {
                showUnitList(copy1, false, null);
            }
        } else if (requestCode == TO_SINATURE && resultCode == RESULT_OK) {
            List<UserSealsBean.MsgBean.SealsBean> signature = (List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
            seal_id = signature.get(0).seal_id;
            getLocation(signUnit.type);
        } else if (requestCode == 5555 && resultCode == RESULT_OK) {
            Intent intent = new Intent(activity, AddPicDocActivity.class);
            intent.putExtra("task_mime_id", task_mime_id);
            startActivityForResult(intent, 256);
        } else if (requestCode == 256 && resultCode == RESULT_OK) {
            if (linearLayout != null && linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.removeAllViews();
                core = null;
                getSigns();
                initPdfPage(tableEditorUrl);
            } else {
                netUrl();
            }
        }


    }

    /**
     * Signing waits for a location fix because signYT sends the location.
     */
    private void getLocation(final int type) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {
                signYT(type);
            }
        });
    }

    /**
     * 提交签字、盖章
     */
    private void signYT(final int type) {
        String project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
        String url = ConstantUtils.sign;
        final Dialog dialog = Util.createProgressDialog(context, "...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        //按ca类型附带对应的认证票据
        switch (ChongQingSign.INSTANCE.caType(activity)) {
            case "27":
                // Under CA type 27, the ticket comes from one of two stored face tickets, picked
                // by backSingType. Type "0" sends a ticket only for Beijing, and any other type
                // sends none.
                if (ChongQingSign.INSTANCE.backSingType(activity) == 2) {
                    map.put("ticket", SpUtils.getInstance(activity).getString("face_ticket", ""));
                } else {
                    map.put("ticket", SpUtils.getInstance(activity).getString("face_ticket_cqjw", ""));
                }
                break;
            case "-1":
                map.put("ticket", SpUtils.getInstance(activity).getString("sign_value_ticket", ""));
                map.put("checkType", SpUtils.getInstance(context).getString("sign_check_type", ""));
                break;
            case "0":
                if (BeiJingSign.INSTANCE.isBeijing(activity)) {
                    map.put("ticket", SpUtils.getInstance(activity).getString("sign_value_ticket", ""));
                    map.put("checkType", SpUtils.getInstance(context).getString("sign_check_type", ""));
                }
                break;
            default:
                break;
        }
        // Type 0 is a plain signature and sends no seal id. Types 2 to 5 and 9 send the seal_id
        // chosen earlier, so seal_id must be set before this runs for those types.
        if (type == 2 || type == 3 || type == 4 || type == 5 || type == 9) {
            map.put("sealId", seal_id);
        }
        map.put("location", getLocLat() + "," + getLocLon());
        map.put("taskMimeId", task_mime_id);
        map.put("projectGroupId", project_group_id);
        // signUnit must be non-null here; it is the row picked in the popup.
        map.put("tableSignId", signUnit.tableSignId);
        // links is sent whenever it is non-empty, both in the JSON body and as its toString form
        // in the query. judgeToSign and the TO_SIGN2 result are what fill it.
        if (Util.isListNotNull(links)) {
            String linksString = links.toString();
            map.put("links", links);
            requestParams.addQueryStringParameter("links", linksString);
        }

        Gson gson = new Gson();
        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both the connect and the socket timeout are 60 000 ms.
        httpUtils.configTimeout(60 * 1000);
        httpUtils.configSoTimeout(60 * 1000);

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s.toString());
                dialog.dismiss();
                ToastUtils.longmsg(getApplicationContext(), "上传失败" + e);
                // Clearing the selection on failure forces the user to pick a row again before
                // resubmitting.
                if (signUnit != null) {
                    signUnit.isSelected = false;
                    signUnit = null;
                }
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                // The response is handled 2000 ms later, and the progress dialog stays up until
                // then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            JSONObject jb = new JSONObject(responseInfo.result);
                            String errcode = jb.getString("errcode");
                            String msg = jb.getString("msg");
                            if (errcode.equals("200")) {
                                if (type == 0 || type == 2 || type == 3 || type == 4 || type == 5 || type == 9) {
                                    signOK = true;
                                }
                                InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean bean = JsonUtils.ToGson(msg, InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean.class);
                                if (linearLayout != null) {
                                    linearLayout.setVisibility(View.VISIBLE);
                                    linearLayout.removeAllViews();
                                }
                                fab_save.hide();
                                fab_eidt.show();
                                getSigns();
                                // Dropping core makes PDFshow open the newly downloaded file
                                // instead of reusing the document already shown. The old pages
                                // were removed from linearLayout above, so the new view is not
                                // added next to them.
                                core = null;
                                initPdfPage(bean.tableEditorUrl);
                            } else {
                                ToastUtils.longmsg(getApplicationContext(), "" + msg.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Counts signature rows (type 0 or 9) with no signer yet, using the same filter as the
        // sign button.
        List<WDSelectUnit.Sign> copy = new ArrayList<>();
        for (WDSelectUnit.Sign each : unit) {
            if (each.type == 0 || each.type == 9) {
                if (StringUtil.isNullOrEmpty(each.signUserId)) {
                    copy.add(each);
                }
            }
        }
        // The status returned is 2 when getFileType reports 5 and no signature is pending. It is
        // 0, with the web form url, when getFileType reports 7, and 1 otherwise, with the last PDF
        // url.
        if (Util.getFileType(tableEditorUrl) == 5 && copy.size() == 0) {
            intent.putExtra("template_sign_status", "2");
            intent.putExtra("url", tableEditorUrl);
        } else if (Util.getFileType(tableEditorUrl) == 7) {
            intent.putExtra("template_sign_status", "0");
            intent.putExtra("url", url);
        } else {
            intent.putExtra("template_sign_status", "1");
            intent.putExtra("url", tableEditorUrl);
        }
        intent.putExtra("task_mime_id", task_mime_id);
        // Both paths return RESULT_OK and differ only in the extras.
        if (isbaocun) {
            intent.putExtra("isbaocun", isbaocun);
            intent.putExtra("module_foreign_id", module_foreign_id);
            setResult(RESULT_OK, intent);
        } else {
            if (haveSign) {
                intent.putExtra("haveSign", haveSign);
            }
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * Fetches the user's signature and seal, and passes them on only if the type's requirements
     * are met. A failed request just shows a toast.
     */
    private void getSignature(int type, final CallBackSignValue callBackValue) {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);

        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignAll, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "签名签章接口请求失败" + msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getUserSignature", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signature = JsonUtils.ToGson(msg, SignatureInfo.class);
                        // Types 0 and 9 need a personal signature, and types 4 and 9 need a
                        // practice seal. When one is missing, the dialog is shown and the callback
                        // is not run, so the popup stays open.
                        if (type == 0 || type == 9) {
                            //判断是否有个人签名
                            if (StringUtil.isNullOrEmpty(signature.getSignature())) {
                                Util.showDialog(context, "请先设置个人签名！", "忽略", "去设置", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //跳转签名页面

                                        Util.jumpSign(activity);
                                    }
                                });
                                return;
                            }
                        }

                        if (type == 4 || type == 9) {
                            //判断是否有执业印章
                            if (StringUtil.isNullOrEmpty(signature.sealId))  {
                                Util.showDialog(context, "个人执业章不存在，请前往相关页面上传签章", "取消", "确认", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(activity, SignAreaListActivity.class);
                                        activity.startActivity(intent);
                                    }
                                });
                                return;

                            }
                        }

                        callBackValue.SendMessageValue(signature);

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }));

    }

    @Override
    public void performPickFor(FilePicker picker) {

    }

    @Override
    public void inputChar(String charToSend) {
        String url;
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; the text then fits inside a single-quoted JavaScript string. For example,
        // a'b becomes fullFont('a\'b'), and an empty string calls deleFont instead.
        if (charToSend.isEmpty())
            url = "javascript:deleFont()";
        else
            url = "javascript:fullFont('" + charToSend.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r") + "');";
        wv.loadUrl(url);
    }

    /**
     * Asks the server to remove all signatures and seals, then reloads the editable web form from
     * the url it returns. This must run after initPdfPage has set linearLayout, because the
     * success path uses it without a null check.
     */
    public void clearSign() {
        String url = ConstantUtils.clearSign;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
        Map<String, Object> map = new HashMap<>();
        map.put("projectGroupId", project_group_id);
        map.put("taskMimeId", task_mime_id);
        map.put("location", getLocLat() + "," + getLocLon());

        Gson gson = new Gson();
        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "清除签名...");
        dialog.show();

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.PUT, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "保存失败", false);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();

                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    String errorMsg = jb.getString("errorMsg");
                    if (errcode.equals("200")) {
                        InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean bean = JsonUtils.ToGson(msg, InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean.class);
                        // signOK false lets the next getSigns fetch pictures and refresh the
                        // buttons again.
                        signOK = false;
                        fab_gaizhang.hide();
                        fab_qianzi.hide();
                        linearLayout.setVisibility(View.GONE);
                        WDMobanDetailActivity.this.url = bean.tableEditorUrl;//清除后获取的已清除签字盖章的文件url
                        linearLayout.removeAllViews();
                        // core is dropped so a later PDF load opens the new file.
                        core = null;
                        judgeShow(true);
                    } else {
                        ToastUtils.imgmsg(context, errorMsg + msg, false);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Posts the finished form for encryption. On success the web form gives way to the returned
     * PDF, and the sign lists are fetched again.
     */
    public void finishEditTemplate() {
        String url = ConstantUtils.finishEditTemplate;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configTimeout(60 * 1000);
        httpUtils.configSoTimeout(60 * 1000);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addHeader("Content-Type", "application/json");
        String project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
        Map<String, Object> map = new HashMap<>();
        map.put("projectGroupId", project_group_id);
        map.put("taskMimeId", task_mime_id);
        map.put("location", getLocLat() + "," + getLocLon());

        Gson gson = new Gson();
        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在加密...");
        dialog.show();

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "保存失败", false);

            }

            @Override
            public void onSuccess(ResponseInfo<String > responseInfo) {
                dialog.dismiss();

                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {
                        InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean bean = JsonUtils.ToGson(msg, InitNayunTemplateForModuleNet.TemplateWithLatestDataBean.MsgBean.class);
                        if (linearLayout != null) {
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                        fab_save.hide();
                        fab_eidt.show();
                        //加密完毕，判断是否有盖章权限，没有的话不显示签字盖章三件套
                        getSigns();
                        initPdfPage(bean.tableEditorUrl);
                    } else {
                        ToastUtils.imgmsg(context, msg, false);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 获取尚未签字、盖章的签字项
     */
    private void getSigns() {
        String url = ConstantUtils.getSigns;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("projectGroupId", SpUtils.getInstance(activity).getString("project_group_id", ""));
        requestParams.addQueryStringParameter("taskMimeId", task_mime_id);
        // The server is asked only for unsigned rows the user can sign, and rows whose signed is 1
        // are still dropped below.
        requestParams.addQueryStringParameter("signed", "0");
        requestParams.addQueryStringParameter("onlyCanSign", "1");
        final Dialog dialog = Util.createProgressDialog(context, "正在获取签字信息...");
        dialog.show();

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s.toString());
                dialog.dismiss();
                ToastUtils.imgmsg(context, "保存失败", false);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();

                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {

                        WDSelectUnit wdSelectUnit = JsonUtils.ToGson(msg, WDSelectUnit.class);
                        if (wdSelectUnit.signs != null && wdSelectUnit.signs.size() > 0) {
                            // unit is replaced, not appended, so each call reflects the server
                            // state. An empty or missing list clears it.
                            unit.clear();

                            for (int i = 0; i < wdSelectUnit.signs.size(); i++) {
                                WDSelectUnit.Sign sign = wdSelectUnit.signs.get(i);
                                if (sign.signed != 1 ) {
                                    unit.add(sign);
                                }
                            }
                        } else {
                            unit.clear();
                        }
                        // Once signed or encrypted, the photo button is hidden and pictures and
                        // button visibility are not refreshed. Otherwise bindDataImages runs and
                        // ends in initFabShow, which needs unit filled first.
                        if (!signOK) {
                            bindDataImages();
                        } else {
                            fab_paizhao.hide();
                        }
                    } else {
                        ToastUtils.imgmsg(context, msg, false);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 获取拍照图片信息
     */
    private void bindDataImages() {
        String url = ConstantUtils.bindDataImages;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("projectGroupId", SpUtils.getInstance(activity).getString("project_group_id", ""));
        requestParams.addQueryStringParameter("taskMimeId", task_mime_id);
        requestParams.addQueryStringParameter("onlyHasAuth", "1");

        final Dialog dialog = Util.createProgressDialog(context, "正在获取图片信息...");
        dialog.show();

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("tag", s.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();

                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    if (errcode.equals("200")) {

                        WDSelectUnit wdSelectUnit = JsonUtils.ToGson(msg, WDSelectUnit.class);
                        // The photo button appears only when the server returns at least one
                        // picture; initFabShow runs either way.
                        if (wdSelectUnit.images != null && wdSelectUnit.images.size() > 0) {
                            unitImg.clear();
                            unitImg.addAll(wdSelectUnit.images);
                            for (int i = 0; i < wdSelectUnit.images.size(); i++) {
                                TextUtils.isEmpty(wdSelectUnit.images.get(i).imageUrl);
                            }
                            fab_paizhao.show();
                        } else {
                            unitImg.clear();
                        }
                        initFabShow();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Types 0 and 9 feed the sign button, and types 2 to 5 feed the seal button. A button with no
     * rows is hidden, and both are hidden when unit is empty.
     */
    private void initFabShow() {
        fab_qianzi.show();
        fab_gaizhang.show();

        if (unit != null && unit.size() > 0) {
            List<WDSelectUnit.Sign> qianziList = new ArrayList<>();
            List<WDSelectUnit.Sign> photoList = new ArrayList<>();
            List<WDSelectUnit.Sign> gaizhangList = new ArrayList<>();
            for (int i = 0; i < unit.size(); i++) {
                WDSelectUnit.Sign unit1 = unit.get(i);
                if (unit1.type == 0 || unit1.type == 9) {
                    qianziList.add(unit1);
                } else if (unit1.type == 2 || unit1.type == 3 || unit1.type == 4 || unit1.type == 5) {
                    gaizhangList.add(unit1);
                }
            }
            if (gaizhangList.size() > 0) {
                fab_gaizhang.setVisibility(View.VISIBLE);
                fab_gaizhang.show();
            } else {
                fab_gaizhang.hide();
            }
            if (qianziList.size() > 0) {
                fab_qianzi.setVisibility(View.VISIBLE);
                fab_qianzi.show();
            } else {
                fab_qianzi.setVisibility(View.GONE);
            }
        } else {
            fab_qianzi.setVisibility(View.GONE);
            fab_gaizhang.setVisibility(View.GONE);
        }


        // These flags are applied last so they override the list-based visibility above.
        if (inspectFile != null) {
            if (inspectFile.canSign == 0) {
                fab_qianzi.setVisibility(View.GONE);
                fab_gaizhang.setVisibility(View.GONE);
                fab_paizhao.setVisibility(View.GONE);
            }
            if (inspectFile.canClearSign == 0) {
                fab_eidt.setVisibility(View.GONE);
            }
        }
    }

    private void initPdfPage(String path) {
        // Recorded before the download, so onBackPressed returns the latest file url even if the
        // download fails.
        tableEditorUrl = path;
        if (linearLayout == null) {
            linearLayout = findViewById(R.id.ll_main);
            linearLayout.setVisibility(View.VISIBLE);
        }
        // Without read/write permission nothing is downloaded. The permission request uses code
        // 123, like the other calls here.
        if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
            HttpUtils http = new HttpUtils();

            File file = new File(UtilVar.TEMPLATE_PARENT_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            String name = StringUtil.getHtmlName(path);
            String url = UtilVar.TEMPLATE_PARENT_PATH + "/" + name;

            File file2 = new File(url);
            // A file with the same name is removed first so the download, started with resume
            // enabled, does not continue an old copy.
            if (file2.exists()) {
                file2.delete();
            }
            final Dialog dialog = Util.createProgressDialog(this, "加载文件中");
            dialog.show();
            http.download(path, url, true, false, new RequestCallBack<File>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    UtilLog.e("tag", error + "下载pdf错误" + msg);
                    dialog.dismiss();
                    ToastUtils.centermsg(activity, "下载失败");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }


                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {

                    PDFshow(url);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Reuses core if a document is already open, so callers that need a new file set core to null
     * first. A password-protected file is left unshown. Each call adds another view, so callers
     * clear linearLayout before reloading.
     */
    private void PDFshow(String url) {
        if (core == null) {
            // Takes over a document kept across a configuration change, if there is one.
            core = (MuPDFCore) getLastNonConfigurationInstance();
        }

        if (core == null) {
            core = openFile(url);
            if (core == null || core.needsPassword()) {
                return;
            }
        }
        createUI();
        linearLayout.addView(mDocView);
    }

    private MuPDFCore openFile(String path) {
        // mFileName is the last path segment, e.g. /x/y/a.pdf gives a.pdf, and it keys the saved
        // page as pagea.pdf. A file that fails to open yields null.
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            core = new MuPDFCore(context, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
        return core;
    }

    public void createUI() {
        if (core == null)
            return;

        // First create the document view
        imagePDfPagerAdapter = new WorkCommunicateAdapter(this, this, core);
        mDocView = new MuPDFReaderView(this) {
            //点击左右两侧翻页
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The outer fifths flip pages. On a 1000 px wide view, a tap below x 200 goes back
                // and one above x 800 goes forward; taps in between are passed on unchanged.
                if (e.getX() < getWidth() / 5) {
                    moveToPrevious();
                } else if (e.getX() > getWidth() * 4 / 5) {
                    moveToNext();
                } else if (!showButtonsDisabled) {
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // A pinch sets showButtonsDisabled, and the next finger down clears it.
                showButtonsDisabled = true;
                return super.onScaleBegin(detector);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    showButtonsDisabled = false;
                }
                return super.onTouchEvent(event);
            }

            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                // Stored 1-based for HandWriteToPDF, so the first page is 1.
                HandWriteToPDF.writePageNumble = i + 1;
            }

            @Override
            protected void onSettle(View v) {
                UtilLog.e("onSettle", "onSettle");
                ((WorkImagePagerView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                ((WorkImagePagerView) v).removeHq();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ((WorkImagePagerView) mDocView.getDisplayedView()).setScal(mDocView.getmScale());
                return super.onScale(detector);
            }

            @Override
            protected void onChildSetup(int i, View view1) {
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Never intercepts, so page views receive their own touches.
                return false;
            }
        };

        mDocView.setAdapter(imagePDfPagerAdapter);
        SharedPreferences prefs;
        // With no page requested, the last page shown for this file name is restored from the
        // activity's preferences, defaulting to 0.
        if (writingPageNumble == -1) {
            prefs = getPreferences(Context.MODE_PRIVATE);
            mDocView.setDisplayedViewIndex(prefs.getInt("page" + mFileName, 0));
        } else {
            mDocView.setDisplayedViewIndex(writingPageNumble);
        }
        context = this;
    }

    /**
     * 供网页表单保存完成后回调
     */
    public class SumbitObject {
        @JavascriptInterface
        public void postMessage(boolean isTrue) {
            if (isTrue) {
                com.mellania.utils.ToastUtils.show("保存成功");
            } else {
                com.mellania.utils.ToastUtils.show("保存失败");
            }
        }
    }


    public class MsgBean {
        public String task_mime_id;
        public String mime;
    }

    /**
     * 签字、盖章人员单选列表
     */
    private class SelectUnitAdapter extends BaseListAdapter<WDSelectUnit.Sign> {
        boolean setChecked = false;
        int lastChecked = -1;

        public SelectUnitAdapter(Context context, List<WDSelectUnit.Sign> list, int currentState) {
            super(context, list, currentState);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_select_unit_sign, null);
                holder.tv_send_to_user_name = (TextView) view.findViewById(R.id.tv_send_to_user_name);
                holder.ll_state = (LinearLayout) view.findViewById(R.id.ll_state);
                holder.ll_send_user = (LinearLayout) view.findViewById(R.id.ll_send_user);
                holder.iv_user_checked = (CheckBox) view.findViewById(R.id.cb_user_checked);
                holder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
                holder.iv_time = (ImageView) view.findViewById(R.id.iv_time);
                holder.iv_sign = (ImageView) view.findViewById(R.id.iv_sign);
                holder.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
                holder.iv_user_checked.setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_user_checked).setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.tv_send_to_user_name.setText(list.get(position).getName());
            //代码设置选中状态时不触发监听
            setChecked = true;
            if (list.get(position).isSelected) {
                holder.iv_user_checked.setChecked(true);
                // Binding restores lastChecked from the data, so a reopened list still knows which
                // row to clear on the next pick.
                lastChecked = position;
            } else {
                holder.iv_user_checked.setChecked(false);
            }
            setChecked = false;
            // A recycled row still carries the listener bound to its previous position, so the
            // setChecked calls above would fire it with a stale position. The setChecked flag
            // makes that old listener return early, and the new listener is attached only after
            // the flag is cleared.
            holder.iv_user_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (setChecked) {
                        return;
                    }
                    // currentState 0 lets each row toggle on its own. Any other value, including
                    // the 1 passed by showUnitList, keeps a single selection: the row at
                    // lastChecked is cleared before the new one is marked, and signUnit follows
                    // the checked row or becomes null when that row is unchecked.
                    if (currentState == 0) {
                        list.get(position).isSelected = isChecked;
                    } else {
                        //单选
                        if (isChecked) {
                            if (lastChecked == -1) {
                                lastChecked = position;
                                list.get(position).isSelected = true;
                                signUnit = list.get(position);
                            } else {
                                list.get(lastChecked).isSelected = false;
                                lastChecked = position;
                                list.get(position).isSelected = true;
                                signUnit = list.get(position);
                            }
                        } else {
                            list.get(position).isSelected = false;
                            signUnit = null;
                        }
                        // Redraw so the previously checked row shows as unchecked.
                        notifyDataSetChanged();
                    }
                }
            });
            List<WDSelectUnit.LinkCell> linkCells = list.get(position).linkCells;
            if (Util.isListNotNull(linkCells)) {
                holder.ll_state.setVisibility(View.VISIBLE);
                holder.iv_sign.setVisibility(View.GONE);
                holder.iv_edit.setVisibility(View.GONE);
                holder.iv_state.setVisibility(View.GONE);
                holder.iv_time.setVisibility(View.GONE);
                for (int i = 0; i < linkCells.size(); i++) {
                    switch (linkCells.get(i).type) {
                        case 0:
                            holder.iv_sign.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            holder.iv_state.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                        case 10:
                            holder.iv_edit.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            holder.iv_time.setVisibility(View.VISIBLE);
                            break;
                        case 9:
                            holder.iv_state.setVisibility(View.VISIBLE);
                            holder.iv_sign.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                holder.ll_state.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
