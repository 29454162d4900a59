package com.mellania.ejianli.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.TaskDetail;
import com.mellania.ejianli.bean.SpeakSearchBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.task.NewSpeakShigongBaoyanActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.JsonParser;
import com.mellania.ejianli.view.WaveView;
import com.mellania.utils.ToastUtils;
import com.prironor.photopicker.utils.xxpermissions.OnPermission;
import com.mellania.xxpermissions.XXPermissions;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索页面
 */
public class VoiceSpeakSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView iv_speak, iv_close;
    private TextView tv_content;
    private LinearLayout ll_hint;
    private ListView list_view;
    private String project_group_id;
    private String unit_type;
    private WaveView wave_view;
    private TextView tv_data_hint;
    private AlertDialog showDialog;
    private TextView tv_hint;
    /**
     * Request code used when starting NewSpeakShigongBaoyanActivity and matched in
     * onActivityResult.
     */
    private static int ADD_NEW_TASK = 1229;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_speak_search);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        // The storage request follows only when applyRecordAudioPermission returns
        // true. Both request codes are matched in onRequestPermissionsResult.
        if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
            PermissionUtils.applyReadWritePermission(VoiceSpeakSearchActivity.this, PermissionUtils.READ_WRITE_EXTERNAL);
        }
    }

    private void initData() {
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

        mSharedPreferences = getSharedPreferences("com.mellania", MODE_PRIVATE);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        wave_view.setInitialRadius(74f);//震动圆半径
        wave_view.setDuration(5000);//设置 波动时间
        wave_view.setColor(Color.parseColor("#15ffffff"));//设置 颜色
        wave_view.setStyle(Paint.Style.FILL);//设置 为 填充样式
        wave_view.setInterpolator(new LinearOutSlowInInterpolator());//插值器  解决波纹不平滑
        // The example path shown to non-Jiafang units starts with an extra 新建 segment.
        if (Util.isCurrentUnitIsJiafang(this)) {
            tv_hint.setText("施工报验/1号楼/主体结构/钢结构/1层1段/紧固件链接紧/固件链接检验批/质量验收");
        } else {
            tv_hint.setText("新建/施工报验/1号楼/主体结构/钢结构/1层1段/紧固件链接紧/固件链接检验批/质量验收");
        }
    }

    private void fetchIntent() {
        // Both values are read from SpUtils and are an empty string when unset. project_group_id
        // is sent with every search.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        unit_type = SpUtils.getInstance(this).getString("unit_type", "");

    }

    private void setListener() {
        // 语音按钮
        iv_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!XXPermissions.hasPermission(context, mPermissions)) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN) {
                        return false;
                    }
                    XXPermissions.with(VoiceSpeakSearchActivity.this).permission(mPermissions).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Recording starts on the next press once every entry in
                            // mPermissions is granted; this press's event is gone by now.
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // quick marks a permanent denial. In that case the user is offered the
                            // system settings page instead of a new request.
                            if (quick) {
                                // showDialog is reused so a second prompt is not stacked on one
                                // that is still showing.
                                if (showDialog != null && showDialog.isShowing()) {

                                } else {
                                    showDialog = Util.showDialog(context, "提示", "被永久拒绝授权，是否手动授予录制、存储权限?", "取消", "确定", null, new DialogButtonOnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            XXPermissions.startPermissionActivity(VoiceSpeakSearchActivity.this, denied);
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.show("获取权限失败");
                            }
                        }
                    });
                } else {
                    clickSpeak(event);
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs. Because a click listener is set below, that handling accepts
                // ACTION_DOWN, and ACTION_UP is then delivered here too to stop listening.
                return false;
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Setting a click listener makes iv_speak clickable. Without it, ACTION_DOWN would go
        // unclaimed and the touch listener above would never see ACTION_UP.
        iv_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        list_view.setOnItemClickListener(this);
    }

    /**
     * ACTION_DOWN resets the page and starts a recognition session. ACTION_UP stops recording and
     * the wave. Other actions are ignored.
     */
    private void clickSpeak(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ll_hint.setVisibility(View.INVISIBLE);
                tv_data_hint.setVisibility(View.GONE);
                list_view.setVisibility(View.GONE);
                tv_content.setText("");
                FlowerCollector.onEvent(VoiceSpeakSearchActivity.this, "iat_recognize");
                // Both result stores are cleared on each new press, so text from the previous
                // utterance is not joined onto the new one.
                buffer.setLength(0);
                mIatResults.clear();
                // 设置参数
                setParam();
                // 不显示听写对话框
                ret = mIat.startListening(mRecognizerListener);
                if (ret != 0) {
                    showTip("听写失败,错误码：" + ret);
                }
                wave_view.setVisibility(View.VISIBLE);
                wave_view.start();
                break;
            case MotionEvent.ACTION_UP:
                wave_view.setVisibility(View.GONE);
                // This ends audio capture. Recognised text still arrives afterwards through
                // mRecognizerListener.onResult.
                mIat.stopListening();
                wave_view.stop();
                break;
        }
    }

    private void bindViews() {
        iv_speak = (ImageView) findViewById(R.id.iv_speak);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_hint = (LinearLayout) findViewById(R.id.ll_hint);
        list_view = (ListView) findViewById(R.id.list_view);
        wave_view = (WaveView) findViewById(R.id.wave_view);
        tv_data_hint = (TextView) findViewById(R.id.tv_data_hint);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
    }

    //语音对象
    private SpeechRecognizer mIat;
    // 引擎类型
    private String mEngineType = "cloud";
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private SharedPreferences mSharedPreferences;
    private Toast mToast;
    private StringBuffer buffer = new StringBuffer();
    private String resultType = "json";
    private boolean mTranslateEnable = false;


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("tag", "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    int ret = 0;
    /**
     * Merges one partial JSON result into mIatResults, shows the joined text, and searches with
     * it.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Partial results are keyed by their sn field, so a result with an sn already seen
        // replaces that segment's text instead of appending it again. If the result string is not
        // valid JSON, sn stays null and all such segments share the null key.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        // If the joined text is empty, no request is sent and the example hint is shown instead.
        if (!StringUtil.isNullOrEmpty(resultBuffer.toString())) {
            // The full-width period is removed from the shown text, the saved key and the query.
            // With asr_ptt "1" the engine adds punctuation that would otherwise become part of the
            // search key. Each partial result starts a new search with all the text gathered so
            // far.
            tv_content.setText(resultBuffer.toString().replace("。","") + "...");
            key = resultBuffer.toString().replace("。","");
            getData(resultBuffer.toString().replace("。",""));
        } else {
            ll_hint.setVisibility(View.VISIBLE);
        }
    }

    // 搜索关键字
    private String key = "";

    /**
     * Searches tasks by the spoken key within project_group_id and shows either the result list or
     * the example hint.
     */
    private void getData(String key) {

        String getTasksByKey = ConstantUtils.getTasksByKey;
        HttpUtils httpUtils = new HttpUtils();
        String string = SpUtils.getInstance(this).getString("token", "");
        // Cached GET responses expire after 1 * 1000 ms, that is 1 second.
        httpUtils.configDefaultHttpCacheExpiry(1 * 1000);
        httpUtils.configDefaultHttpCacheExpiry(1 * 1000);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", string);
        requestParams.addQueryStringParameter("key", key);//搜索关键字
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        HttpHandler<String> stringHttpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
                getTasksByKey, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as a string. msg holds the payload parsed into
                            // SpeakSearchBean. If errcode or msg is missing, getString throws and
                            // the JSONException is only logged.
                            if (errcode.equals("200")) {
                                SpeakSearchBean speakSearchBean = JsonUtils.ToGson(msg, SpeakSearchBean.class);
                                // The list is shown only for a non-null, non-empty tasks list.
                                // Anything else shows the example hint.
                                if (speakSearchBean != null && speakSearchBean.tasks != null && speakSearchBean.tasks.size() > 0) {
                                    //有数据
                                    ll_hint.setVisibility(View.GONE);
                                    // The field must be set before the adapter is created, because
                                    // ListAdapter reads taskBeanList directly on every call.
                                    taskBeanList = speakSearchBean.tasks;
                                    ListAdapter listAdapter = new ListAdapter();
                                    list_view.setAdapter(listAdapter);
                                    list_view.setVisibility(View.VISIBLE);
                                    tv_data_hint.setVisibility(View.VISIBLE);
                                } else {
                                    // 没数据
                                    list_view.setVisibility(View.GONE);
                                    tv_data_hint.setVisibility(View.GONE);
                                    tv_content.setText("你可以这样问我：");
                                    ll_hint.setVisibility(View.VISIBLE);
                                }
                            } else {
                                loadNonet();
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                });
        addXUtilThread(stringHttpHandler);

    }

    private void printTransResult(RecognizerResult results) {
        String trans = JsonParser.parseTransResult(results.getResultString(), "dst");
        String oris = JsonParser.parseTransResult(results.getResultString(), "src");

        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris)) {
            showTip("解析结果失败，请确认是否已开通翻译功能。");
        } else {
            tv_content.setText("原始语言:\n" + oris + "\n目标语言:\n" + trans);
        }
    }

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", resultType);


        //###########################################################
        //##################### 设置开通翻译功能 #####################
        //###########################################################
        mTranslateEnable = mSharedPreferences.getBoolean("translate", false);
        // With translate on, onResult goes to printTransResult, which only shows text and never
        // runs a search.
        if (mTranslateEnable) {
            //开通中英文翻译功能
            UtilLog.e("tag", "translate enable");
            mIat.setParameter("asr_sch", "1");
            mIat.setParameter("addcap", "translate");
            mIat.setParameter("trssrc", "its");
        }

        // 设置语言
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");


        //###########################################################
        //#################### 设置中英文语言对应的语言编码 ##################
        //###########################################################
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
            // 设置语言区域
            mIat.setParameter("accent", null);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "en");
                mIat.setParameter("translang", "cn");
            }
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);

            if (mTranslateEnable) {
                mIat.setParameter("orilang", "cn");
                mIat.setParameter("translang", "en");
            }
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // Writing the audio to external storage is why the storage permissions are requested along
        // with RECORD_AUDIO.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    //听写监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
            if (mTranslateEnable && error.getErrorCode() == 14002) {
                showTip(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            } else {
                tv_content.setText("你可以这样问我：");
                ll_hint.setVisibility(View.VISIBLE);
                wave_view.stop();
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d("tag", results.getResultString());

            if (resultType.equals("json")) {
                if (mTranslateEnable) {
                    printTransResult(results);
                } else {
                    printResult(results);
                }
            } else if (resultType.equals("plain")) {
                buffer.append(results.getResultString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d("tag", "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    /**
     * The adapter reads the shared taskBeanList field, so replacing that field changes what this
     * adapter returns.
     */
    class ListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // taskBeanList is null until the first search that returns tasks. An adapter is only
            // attached after it has been set.
            return taskBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return taskBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mHolder;
            if (view == null) {
                view = View.inflate(context, R.layout.item_speak_text, null);
                mHolder = new ViewHolder();
                mHolder.tv_text_name = (TextView) view.findViewById(R.id.tv_text_name);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            // Each row is shown as "project_name/fullname".
            mHolder.tv_text_name.setText(taskBeanList.get(i).project_name + "/" + taskBeanList.get(i).fullname);
            return view;
        }

        class ViewHolder {
            public TextView tv_text_name;
        }
    }

    private List<SpeakSearchBean.TaskBean> taskBeanList;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        SpeakSearchBean.TaskBean taskBean = taskBeanList.get(i);
        // Routing by unit: Jiafang opens TaskDetail. Otherwise, tasks with task_belong "1" and
        // units that are not Shigongfang claim the task after getting a location. Other
        // Shigongfang tasks open NewSpeakShigongBaoyanActivity for a result.
        if (Util.isCurrentUnitIsJiafang(context)) {
            Intent intent = new Intent(this, TaskDetail.class);
            intent.putExtra("riskId", taskBean.project_task_id);
            intent.putExtra("name", taskBean.fullname);
            startActivity(intent);
        } else {
            if ("1".equals(taskBean.task_belong)) {
                getLocationOperate(taskBean.project_task_id);
            } else {
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    Intent intent = new Intent(context, NewSpeakShigongBaoyanActivity.class);
                    intent.putExtra("projectName", taskBean.project_name);
                    intent.putExtra("projectId", taskBean.project_id);
                    intent.putExtra("project_task_id", taskBean.project_task_id);
                    intent.putExtra("fullname", taskBean.fullname);
                    intent.putExtra("manager_added", taskBean.manager_added);
                    intent.putExtra("pagefrom", 2);
                    // On RESULT_OK, onActivityResult repeats the last search with the saved key.
                    startActivityForResult(intent, ADD_NEW_TASK);
                } else {
                    getLocationOperate(taskBean.project_task_id);
                }
            }
        }
    }

    private void getLocationOperate(String project_task_id) {
        // assignTask runs only after a location is returned. It reads the position through
        // getLocLat/getLocLon rather than the lat and lon passed here.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double lat, double lon) {

                //定位成功  开始分配任务
                assignTask(project_task_id);
            }
        });
    }

    /***
     * 获取当前位置坐标成功后，开始领取该任务
     */

    private void assignTask(final String project_task_id) {

        final Dialog dialog = Util.createProgressDialog(context, "加载中...");
        dialog.show();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();

        Map<String, String> map = new HashMap<>();
        map.put("project_task_id", project_task_id);
        // The location is sent as "lat,lon". For example, 30.52 and 114.31 give "30.52,114.31".
        map.put("location", getLocLat() + "," + getLocLon());

        Gson gson = new Gson();
        String json = gson.toJson(map);


        try {
            // The body is the map as UTF-8 JSON, such as
            // {"project_task_id":"12","location":"30.52,114.31"}.
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String userTaskUrl = ConstantUtils.assignSelfTask;
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, userTaskUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The progress dialog is dismissed before parsing, so it closes even when the
                // response cannot be read.
                dialog.dismiss();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", result.result);
                    if (errcode.equals("200")) {
                        // msg is itself a JSON string that carries user_task_id.
                        JSONObject jsonObject1 = new JSONObject(msg);
                        String userTaskId = jsonObject1.getString("user_task_id");
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "分配成功");
                        if (Util.isCurrentUnitIsShigongfang(context)) {
                            Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                            intent.putExtra("pageType", 0);
                            intent.putExtra("isEiditable", true);
                            intent.putExtra("userTaskId", userTaskId);
                            intent.putExtra("project_task_id", project_task_id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ExecuteTaskActivity.class);
                            intent.putExtra("pageType", 0);
                            intent.putExtra("isEiditable", true);
                            intent.putExtra("userTaskId", userTaskId);
                            intent.putExtra("project_task_id", project_task_id);
                            startActivity(intent);
                        }
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });
        addXUtilThread(handler);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from NewSpeakShigongBaoyanActivity, matched by ADD_NEW_TASK, trigger a
        // refresh.
        if (ADD_NEW_TASK == requestCode) {
            if (resultCode == RESULT_OK) {
                getData(key);//进行刷新
            }
        }
    }

    /**
     * The touch handler requires all three together before recording starts.
     */
    private String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    @Override
    protected void onResume() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onResume(VoiceSpeakSearchActivity.this);
        FlowerCollector.onPageStart(VoiceSpeakSearchActivity.class.getSimpleName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 开放统计 移动数据统计分析
        FlowerCollector.onPageEnd(VoiceSpeakSearchActivity.class.getSimpleName());
        FlowerCollector.onPause(VoiceSpeakSearchActivity.this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 申请录音权限被拒绝
        if (requestCode == PermissionUtils.RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (showDialog != null && showDialog.isShowing()) {

            } else {
                showDialog = Util.showDialog(context, "提示", "被永久拒绝授权，是否手动授予录制权限?", "取消", "确定", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The granted-array callback gives a String[], which is copied into a list
                        // for startPermissionActivity.
                        List<String> permissionsList = new ArrayList<>(permissions.length);
                        Collections.addAll(permissionsList, permissions);

                        XXPermissions.startPermissionActivity(context, permissionsList);
                    }
                });
            }
        } else if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (showDialog != null && showDialog.isShowing()) {

            } else {
                showDialog = Util.showDialog(context, "提示", "被永久拒绝授权，是否手动授予存储权限?", "取消", "确定", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> permissionsList = new ArrayList<>(permissions.length);
                        Collections.addAll(permissionsList, permissions);
                        XXPermissions.startPermissionActivity(context, permissionsList);
                    }
                });
            }
        }
    }

}
