/*
 * Shows a BIM model in a WebView and lets the user overlay component states on it and jump to
 * related screens. Startup is a chain of steps: model details are fetched first, then the server
 * time, and only then is the signed page URL built and loaded. Once the page finishes loading, the
 * radio group appears. Each choice fetches a component list, passes it as JSON to a page function,
 * and arms the detail row to open the matching list screen. The page calls back through
 * JSInterface.postMessage to open editing screens for a picked component.
 */
package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.AiBimDetailBean;
import com.mellania.ejianli.bean.AiBimWebBean;
import com.mellania.ejianli.ui.ebim.activity.AddBimSMFileActivity;
import com.mellania.ejianli.ui.ebim.activity.BimMessageActivity;
import com.mellania.ejianli.ui.ebim.activity.BimNocitionListActivity;
import com.mellania.ejianli.ui.ebim.activity.BimPlanShowListActivity;
import com.mellania.ejianli.ui.ebim.activity.PatrolListActivity;
import com.mellania.ejianli.ui.ebim.bean.Node;
import com.mellania.ejianli.ui.ebim.bean.PatrolBimComponentListEntity;
import com.mellania.ejianli.ui.ebim.bean.SmBimComponentListEntity;
import com.mellania.ejianli.ui.ebim.net.ExtraNoticeBimComponentListNet;
import com.mellania.ejianli.ui.ebim.net.PatrolBimComponentListNet;
import com.mellania.ejianli.ui.ebim.net.SmBimComponentListNet;
import com.mellania.ejianli.ui.qhj.inspectioncheck.NewInspectionCheckActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AiBimDetailActivity extends BaseActivity {
    private static final int GET_DATA = 1;
    private WebView web_view;
    private int state_come0;
    private LinearLayout ll_plan, ll_check, ll_rectify, ll_dec;
    private RadioGroup rg_vertial;
    private RadioButton rb_1, rb_2, rb_3;
    /**
     * Model key read from the launching intent; it is sent with every request and passed to every
     * opened screen, as both bim_model_id and uuid.
     */
    private String dxy_bim_model_id;
    /**
     * Filled only by a successful getData response; showWebView and JSInterface read its bimModel
     * and options, and they run only after successData has found bimModel non-null.
     */
    private AiBimDetailBean aiBimDetailBean;
    private String is_see;
    private String modelName;
    /**
     * Built by showWebView and reused by the WebViewClient, which reloads it whenever the page
     * asks to navigate.
     */
    private String url;
    private String project_group_id;
    private String mLoginId;
    private String mToken;
    /**
     * Server timestamp set by getTime; it is used both as the ts URL parameter and inside the
     * signature, so the two always carry the same value.
     */
    private long mServerTime;
    /**
     * The three request helpers are created lazily on first use and then reused, so repeated
     * selections send new requests through the same object.
     */
    private SmBimComponentListNet bimComponentListNet;
    /**
     * Which overlay is active: 0 before any choice, then 1 plan, 2 patrol, 3 notice; jumpDec opens
     * the list screen for this value.
     */
    private int dec_state = 0;
    private PatrolBimComponentListNet patrolBimComponentListNet;
    private ExtraNoticeBimComponentListNet extraNoticeBimComponentListNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: fetchIntent must run first because the title and getData use the intent
        // values, and bindViews must come before setListener, which attaches listeners to the
        // bound views.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.acitivity_detail_ai_bim);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void bindViews() {
        web_view = (WebView) findViewById(R.id.wv_base_webview);
        rg_vertial = (RadioGroup) findViewById(R.id.rg_vertial);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);
        ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        ll_rectify = (LinearLayout) findViewById(R.id.ll_rectify);
        ll_dec = (LinearLayout) findViewById(R.id.ll_dec);
    }

    private void fetchIntent() {
        dxy_bim_model_id = getIntent().getStringExtra("dxy_bim_model_id");
        modelName = getIntent().getStringExtra("modelName");
        // Values read from SpUtils can be null when nothing was stored; mLoginId feeds the
        // signature and mToken becomes the keyId URL parameter.
        project_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
        mLoginId = SpUtils.getInstance(getApplicationContext()).get("loginid", null);
        mToken = SpUtils.getInstance(context).get("token", null);
    }

    private void setListener() {
        // Each choice shows its legend panel, records dec_state, then requests that overlay's
        // data. The detail row is made visible after any choice, so it always opens the list
        // matching the current overlay.
        rg_vertial.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        showLL(1);
                        dec_state = 1;
                        ShowBimComponentState();
                        break;
                    case R.id.rb_2:
                        showLL(2);
                        dec_state = 2;
                        ShowBimPatrolState();
                        break;
                    case R.id.rb_3:
                        showLL(3);
                        dec_state = 3;
                        ShowBimNoticeState();
                        break;
                }
                ll_dec.setVisibility(View.VISIBLE);
            }
        });

        ll_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpDec();
            }
        });

    }

    /**
     * 显示计划做法颜色
     */
    private void ShowBimComponentState() {
        if (bimComponentListNet == null) {
            // getEntity receives the parsed plan list; only a non-empty component list is pushed
            // to the page, so an empty or null list makes no JavaScript call.
            bimComponentListNet = new SmBimComponentListNet(context) {
                @Override
                public void getEntity(final SmBimComponentListEntity entity) {
                    if (entity.msg.components != null && !entity.msg.components.isEmpty()) {
                        // JSONObject.quote wraps the serialized msg in double quotes and escapes
                        // inner quotes, so the page function receives one string argument; for
                        // example {"a":1} becomes "{\"a\":1}".
                        String js = "javascript:paramMethod(" + JSONObject.quote(JsonUtils.toJSonStr(entity.msg)) + ")";

                        web_view.loadUrl(js);
                    }
                }
            };
        }
        bimComponentListNet.net(dxy_bim_model_id);
    }

    private void ShowBimNoticeState() {
        if (extraNoticeBimComponentListNet == null) {
            extraNoticeBimComponentListNet = new ExtraNoticeBimComponentListNet(context) {
                @Override
                public void getEntity(final SmBimComponentListEntity entity) {
                    // Same pattern as the plan overlay, but the data goes to the page function
                    // zgMethod.
                    if (entity.msg.components != null && !entity.msg.components.isEmpty()) {
                        String js = "javascript:zgMethod(" + JSONObject.quote(JsonUtils.toJSonStr(entity.msg)) + ")";
                        web_view.loadUrl(js);

                        List<String> list1 = new ArrayList<String>();
                        List<String> list2 = new ArrayList<String>();
                        List<SmBimComponentListEntity.MsgBean.ComponentsBean> componentsBeen = entity.msg.components;
                        // Component ids are sorted by status: status 1 into list1, status 2 into
                        // list2, and any other status is skipped.
                        for (int i = 0; i < componentsBeen.size(); i++) {
                            int status = componentsBeen.get(i).status;
                            switch (status) {
                                case 1:
                                    list1.add(componentsBeen.get(i).bim_component_id);
                                    break;
                                case 2:
                                    list2.add(componentsBeen.get(i).bim_component_id);
                                    break;
                            }
                        }

                    }
                }
            };
        }
        extraNoticeBimComponentListNet.net(dxy_bim_model_id);
    }

    /**
     * 显示巡查做法颜色
     */
    private void ShowBimPatrolState() {
        if (patrolBimComponentListNet == null) {
            patrolBimComponentListNet = new PatrolBimComponentListNet(context) {
                @Override
                public void getEntity(final PatrolBimComponentListEntity entity) {
                    // Patrol data arrives in componentList rather than components and goes to the
                    // page function jcMethod.
                    if (entity.msg.componentList != null && !entity.msg.componentList.isEmpty()) {
                        String js = "javascript:jcMethod(" + JSONObject.quote(JsonUtils.toJSonStr(entity.msg)) + ")";

                        web_view.loadUrl(js);

                        List<String> list = new ArrayList<String>();
                        List<PatrolBimComponentListEntity.MsgBean.ComponentListBean> componentsBeen = entity.msg.componentList;
                        int a = componentsBeen.size();
                        // Collects every component id in list order; the size is read once before
                        // the loop.
                        for (int i = 0; i < a; i++) {
                            list.add(componentsBeen.get(i).bim_component_id);
                        }
                    }
                }
            };
        }
        patrolBimComponentListNet.net(dxy_bim_model_id);
    }

    private void initData() {
        // The initial title comes from the intent; successData later replaces it with the model
        // name from the server.
        setBaseTitle(modelName);
    }

    private void getData() {
        loadStart();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // Token and project group are read again from preferences here rather than taken from the
        // fields; a missing project group is sent as the text "null" through the string
        // concatenation.
        String token = (String) SpUtils.getInstance(context.getApplicationContext()).get(
                "token", null);
        String users_id = (String) SpUtils.getInstance(context.getApplicationContext()).get(
                "project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", users_id + "");
        params.addQueryStringParameter("dxy_bim_model_id", dxy_bim_model_id + "");
        // The response is JSON with errcode and msg, where msg is itself JSON text holding the
        // model details, parsed a second time into AiBimDetailBean.
        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModel, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure shows the no-network state and a toast asking the user to
                // check the connection.
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // Loading is marked finished before parsing, so a malformed response that throws
                // is only printed and shows no error state.
                loadSuccess();
                UtilLog.e("tag", response.result);
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200"; any other code shows the no-network
                    // state and the server's msg as a toast.
                    if (errcode.equals("200")) {
                        aiBimDetailBean = JsonUtils.ToGson(msg, AiBimDetailBean.class);
                        successData();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows exactly one of the three legend panels; a value outside 1 to 3 changes nothing.
     */
    private void showLL(int showNum) {
        switch (showNum) {
            case 1:
                ll_plan.setVisibility(View.VISIBLE);
                ll_check.setVisibility(View.GONE);
                ll_rectify.setVisibility(View.GONE);
                break;
            case 2:
                ll_plan.setVisibility(View.GONE);
                ll_check.setVisibility(View.VISIBLE);
                ll_rectify.setVisibility(View.GONE);
                break;
            case 3:
                ll_plan.setVisibility(View.GONE);
                ll_check.setVisibility(View.GONE);
                ll_rectify.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void jumpDec() {
        // While dec_state is still 0, no case matches and nothing opens. Every screen gets
        // bim_type "2" and the model id as both bim_model_id and uuid.
        switch (dec_state) {
            case 1:
                Intent intent = new Intent(context, BimPlanShowListActivity.class);
                intent.putExtra("bim_model_id", dxy_bim_model_id);
                intent.putExtra("bim_type", "2");
                // The plan list is opened with an empty bim_component_id instead of a single
                // component.
                intent.putExtra("bim_component_id", "");
                intent.putExtra("uuid", dxy_bim_model_id);

                startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(context, PatrolListActivity.class);
                intent2.putExtra("bim_type", "2");
                intent2.putExtra("project_group_id", SpUtils.getInstance(context).get("project_group_id", ""));
                intent2.putExtra("bim_model_id", dxy_bim_model_id);
                intent2.putExtra("uuid", dxy_bim_model_id);

                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(context, BimNocitionListActivity.class);
                intent3.putExtra("project_group_id", SpUtils.getInstance(context).get("project_group_id", ""));
                intent3.putExtra("bim_model_id", dxy_bim_model_id);
                intent3.putExtra("uuid", dxy_bim_model_id);
                intent3.putExtra("bim_type", "2");
                startActivity(intent3);
                break;
        }

    }

    public void successData() {
        // Without bimModel the chain stops here: no server time is fetched, and the page never
        // loads.
        if (aiBimDetailBean.bimModel != null) {
            modelName = aiBimDetailBean.bimModel.model_name;
            setBaseTitle(aiBimDetailBean.bimModel.model_name);
            // Mixed content mode exists only from API 21; compatibility mode lets the page load
            // some plain-HTTP resources while it is served securely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                web_view.getSettings().setMixedContentMode(
                        WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Server time is needed for the signature, so the page URL can't be built until
            // getTime returns.
            getTime();
        }
    }

    /**
     * 获取服务器时间
     */
    private void getTime() {

        String token = (String) SpUtils.getInstance(context).get("token", null);
        // The loading state is shown again for this second request and cleared only on a 200
        // response.
        loadStart();
        HttpUtils h2 = new HttpUtils();
        RequestParams params2 = new RequestParams();
        params2.addHeader("Authorization", token);
        HttpHandler _handler2 = h2.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getTime, params2, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            // Here errcode is parsed as an int rather than compared as a string;
                            // msg is JSON text whose time field is read as a long.
                            if (Integer.parseInt(errcode) == 200) {
                                JSONObject obJect = new JSONObject(msg);
                                loadSuccess();
                                mServerTime = obJect.getLong("time");
                                // showWebView runs only after mServerTime has been set from this
                                // response.
                                showWebView();

                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        addXUtilThread(_handler2);
    }

    private void showWebView() {
        // String.replace removes every occurrence of "api" in the host string, not just the first
        // one, to form the web host.
        String host_url = ConstantUtils.base_url_host.replace("api", "");
        // Each page load gets a fresh 10-character random code; the signature combines it with the
        // server time and the login id.
        String rCode = getRandomCode(10);
        String signature = getSignature(rCode, mServerTime, mLoginId);

        String studentWeb = host_url + "web/newClient/wisdom.html";
        // The query carries the token, timestamp, random code and signature, followed by hosts,
        // task id, root path and the tt and r options from the model details.
        url = studentWeb + "?&keyId=" + mToken + "&ts=" + mServerTime
                + "&rCode=" + rCode + "&signature=" + signature
                + "&staticHost=" + aiBimDetailBean.options.staticHost
                + "&serverHost="
                + aiBimDetailBean.options.serverHost
                + "&taskId=" + aiBimDetailBean.bimModel.wl_task_id
                + "&docid="
                + aiBimDetailBean.bimModel.wl_task_root_path + "&tt=" + aiBimDetailBean.options.tt + "&r=" + aiBimDetailBean.options.r;

        WebSettings settings = web_view.getSettings();
        // 支持js页面
        settings.setJavaScriptEnabled(true);
        // 支持自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置缩放按钮
        settings.setBuiltInZoomControls(false);
        // 网页优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);// 支持可以打开多窗口
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        // 让网页充满
        settings.setLoadWithOverviewMode(true);
        // 设置是否开启DOM存储API权限
        settings.setDomStorageEnabled(true);
        // 设置是否从网络加载
        settings.setBlockNetworkImage(false);

        settings.setBlockNetworkLoads(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        /**
         * 去除webview的滚动条
         */
        web_view.setVerticalScrollBarEnabled(false);
        /**
         * 去除webview的横向滚动条
         */
        web_view.setHorizontalScrollBarEnabled(false);
        /**
         * 去除webview的纵向滚动条
         */
        web_view.setVerticalScrollBarEnabled(false);

        // Every navigation the page requests is cancelled by returning true and replaced by a
        // reload of the signed url, so the WebView always stays on this page.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The radio group becomes visible only after the page has finished loading, so the
                // page functions exist before any overlay data is pushed to them.
                sendParams();
                rg_vertial.setVisibility(View.VISIBLE);
            }
        });

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                web_view.loadUrl(url);

                // Page scripts reach JSInterface.postMessage under the name saveFloorBimMessage.
                web_view.addJavascriptInterface(new JSInterface(), "saveFloorBimMessage");

            }
        });

    }

    /**
     * Called after every page load; its body is empty.
     */
    private void sendParams() {
    }

    /**
     * 接收网页发来的消息，按按钮类型打开对应页面
     */
    public class JSInterface {

        @JavascriptInterface
        public void postMessage(String data) {
            UtilLog.e("tag", "" + data.toString());
            final AiBimWebBean bimWebBean = JsonUtils.ToGson(data, AiBimWebBean.class);
            if (bimWebBean != null) {
                if ("1".equals(bimWebBean.butonType)) {
                    Intent intent3 = new Intent(context, BimMessageActivity.class);
                    intent3.putExtra("bim_model_id", dxy_bim_model_id);
                    intent3.putExtra("uuid", dxy_bim_model_id);
                    intent3.putExtra("bim_type", "2");
                    // The component id picked in the page is passed on, while the component names
                    // are a fixed placeholder text.
                    intent3.putExtra("bim_component_id", bimWebBean.id);
                    intent3.putExtra("bim_component_names", "暂无");
                    startActivity(intent3);

                } else if ("2".equals(bimWebBean.butonType)) {
                    Intent intent = new Intent(context, AddBimSMFileActivity.class);
                    intent.putExtra("bim_model_id", dxy_bim_model_id);
                    intent.putExtra("uuid", dxy_bim_model_id);
                    intent.putExtra("bim_type", "2");
                    intent.putExtra("bim_model_name", aiBimDetailBean.bimModel.model_name);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("bim_component_id", bimWebBean.id);

                    // The add-file screen also gets a Node carrying the picked component id,
                    // passed as its toString text under "nodes".
                    Node node = new Node();
                    node.bim_component_ids = bimWebBean.id;
                    node.task_name = "暂无";
                    intent.putExtra("nodes", node.toString());
                    startActivity(intent);

                } else if ("3".equals(bimWebBean.butonType)) {
                    Intent intent2 = new Intent(context, NewInspectionCheckActivity.class);
                    intent2.putExtra("bim_model_id", dxy_bim_model_id);
                    intent2.putExtra("bim_model_name", aiBimDetailBean.bimModel.model_name);
                    intent2.putExtra("bim_type", "2");
                    intent2.putExtra("bim_component_ids", bimWebBean.id);
                    intent2.putExtra("bim_component_names", "暂无");

                    startActivity(intent2);

                }else if("4".equals(bimWebBean.butonType)){
                    // The notice screen additionally gets notice_type "0" and receives the
                    // component id under bim_component_ids.
                    Intent intent2 = new Intent(context, InformCommonNewActivity.class);
                    intent2.putExtra("notice_type", "0");
                    intent2.putExtra("bim_model_id", dxy_bim_model_id);
                    intent2.putExtra("bim_model_name", aiBimDetailBean.bimModel.model_name);
                    intent2.putExtra("bim_type", "2");
                    intent2.putExtra("bim_component_ids", bimWebBean.id);
                    intent2.putExtra("bim_component_names", "暂无");

                    startActivity(intent2);
                }

            }

        }

    }

    /**
     * Pool of 62 alphanumeric characters: ten digits, then 26 lowercase and 26 uppercase letters.
     */
    private static String CHARS = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 获得随机码
     *
     * @param len 随机码长度
     * @return
     */
    private String getRandomCode(int len) {
        StringBuffer sb = new StringBuffer();
        int range = CHARS.length();
        for (int i = 0; i < len; i++) {
            // Math.random() lies in [0,1), so multiplying by 62 and truncating gives an index from
            // 0 to 61; for example 0.5 gives 31, which is 'v'.
            sb.append(CHARS.charAt((int) (Math.random() * range)));
        }
        return sb.toString();
    }

    /**
     * 获得签名
     *
     * @param rCode    随机码值
     * @param ts       时间戳
     * @param userCode 当前登录用户账号
     * @return
     */
    public String getSignature(String rCode, long ts, String userCode) {
        StringBuffer sb = new StringBuffer();
        // Joins the three values with underscores; for example, rCode "ab", ts 1700 and userCode
        // "u1" give "ab_1700_u1". A null userCode is appended as "null".
        sb.append(rCode).append("_").append(ts).append("_").append(userCode);
        // 签名
        return encryptToSHA(sb.toString());
    }

    /**
     * 利用SHA加密
     */
    public String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            // Produces the SHA-1 digest of the text's bytes in the platform default charset, 20
            // bytes, which byte2hex turns into 40 lowercase hex characters.
            MessageDigest alga = java.security.MessageDigest.getInstance("SHA-1");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return byte2hex(digesta);
    }

    /**
     * 二进制转字符串
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        for (int i = 0; i < b.length; i++) {
            // Each byte is masked to 0..255 so negative bytes don't give sign-extended hex; for
            // example -1 gives "ff", and 10 gives "a", which is padded to "0a".
            String stmp = (Integer.toHexString(b[i] & 0XFF));
            if (stmp.length() == 1) {
                hs += ("0" + stmp);
            } else {
                hs += stmp;
            }
        }
        return hs;
    }


    @Override
    public void onRight2Click() {
        super.onRight2Click();


    }

}
