package com.mellania.ejianli.ui.monitoring;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.CameraChannelIdEntity;
import com.mellania.ejianli.bean.entity.MonitorinInfoEntirt;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.monitor.MonitorAreaManageSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.ezviz.hcnetsdk.EZLoginDeviceInfo;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 选择萤石云通道
 * 
 */
public class AddMonitoringPositionActivity extends BaseActivity implements SurfaceHolder.Callback {
    private LinearLayout ll_list;

    private String token;
    private TextView mConfig;
    private String link_address;
    private String port_number;
    private String username;
    private String password;

    private final int SHOW_VIDEO_CODE = 100;

    private ArrayList<MonitorinInfoEntirt> mdata = new ArrayList<MonitorinInfoEntirt>();
    private String project_group_id;
    private boolean mMdifyDevice;
    private String mCameraId;
    // 视屏对话框
    private View mDialogView;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private TextView mShowErrorstr;
    private AlertDialog mAlertDialog;
    private int mLoginId = -1;// -1 表示尚未选择通道
    private boolean mClickAble = true;// 点击按钮
    private EZPlayer mEZPlayer;
    private int mChannel;
    private boolean mChooseChanNum;
    private int mStartChan = 0;

    private static final int SELECT_AREA = 2;

    // 播放结果回调：102 播放成功，103 播放失败
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every player message re-enables the play buttons, whether playback started or
            // failed. This releases the gate that img_play_video sets.
            mClickAble = true;
            switch (msg.what) {
            case 102:
                showDialog();
                break;
            case 103:
                // For message 103 the player puts an ErrorInfo in msg.obj. The surface is hidden
                // and the error text is shown, and the same dialog opens as on success.
                ErrorInfo errorinfo = (ErrorInfo) msg.obj;
                int code = errorinfo.errorCode;
                mSurfaceView.setVisibility(View.INVISIBLE);
                mShowErrorstr.setVisibility(View.VISIBLE);
                showDialog();

                break;

            default:
                break;
            }
        }
    };
    private TextView tv_area;
    private int selectPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_ying_shi_channel_num);
        initIntent();
        inintView();
        intiData();
        initListener();
    }

    private void initListener() {
        mConfig.setOnClickListener(this);
    }

    private void initIntent() {
        // The token and project group come from shared preferences. The device fields are read
        // only when a deviceInfo parcel is present.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        Bundle bundle = getIntent().getExtras();
        // The channel list is rebuilt from the parcel each time, starting from empty.
        mdata.clear();
        if (bundle != null) {

            EZLoginDeviceInfo deviceInfo1 = (EZLoginDeviceInfo) bundle.getParcelable("deviceInfo");
            if (deviceInfo1 != null) {
                link_address = bundle.getString("link_address");
                port_number = bundle.getString("port_number");
                username = bundle.getString("username");
                password = bundle.getString("password");
                mMdifyDevice = bundle.getBoolean("modifyDevice", false);
                mChooseChanNum = bundle.getBoolean("chooseChanNum", false);
                if (mMdifyDevice) {
                    mCameraId = bundle.getString("camera_id");
                }

                int mStartChan = deviceInfo1.getByStartChan();// 模拟通道起始号（软件设置）
                int mChanNum = deviceInfo1.getByChanNum();// 模拟通道数
                int mStartDChan = deviceInfo1.getByStartDChan();// IP通道起始号（软件设置）
                int mIPChanNum = deviceInfo1.getByIPChanNum();// IP通道数
                // Analog channels take precedence. IP channels are listed only when the device
                // reports no analog channel, so the two kinds are never mixed in mdata.
                if (mChanNum > 0) {
                    // This assigns the field, not the local of the same name. startPlay needs it
                    // to turn the zero-based channelId back into a device channel number.
                    this.mStartChan = mStartChan;
                    // 如果有模拟通道
                    for (int i = 0; i < mChanNum; i++) {
                        MonitorinInfoEntirt entiry = new MonitorinInfoEntirt();
                        // The start number is added and then taken away, so channelId is the
                        // zero-based index i. For example, with a start channel of 33 and i = 2,
                        // channelId is 2. startPlay adds mStartChan back, so 35 is the channel
                        // that plays.
                        entiry.channelId = mStartChan + i - mStartChan;
                        entiry.channelIdCount = mChanNum;
                        entiry.loginId = deviceInfo1.getLoginId();
                        mdata.add(entiry);
                    }
                } else if (mIPChanNum > 0) {
                    // 可能没有模拟通道，拿ip通道
                    this.mStartChan = mStartDChan;
                    for (int i = 0; i < mIPChanNum; i++) {
                        MonitorinInfoEntirt entiry = new MonitorinInfoEntirt();
                        entiry.channelId = mStartDChan + i - mStartDChan;
                        entiry.channelIdCount = deviceInfo1.getByIPChanNum();
                        entiry.loginId = deviceInfo1.getLoginId();
                        // mdata was cleared above, so inserting at index i here is the same as
                        // appending.
                        mdata.add(i, entiry);
                    }
                }
            } else {
                LogUtils.e("eeee", "deviceInfo1  ==null");
            }
        }

    }

    private void intiData() {
        // 设置确定按钮
        mConfig.setVisibility(View.VISIBLE);
        mConfig.setCompoundDrawables(null, null, null, null);
        mConfig.setText("确定");
        mConfig.setGravity(Gravity.CENTER_HORIZONTAL);
        mConfig.setBackgroundColor(getResources().getColor(R.color.bg_red));
        mConfig.setTextColor(getResources().getColor(R.color.white));
        getData();
    }

    private void getData() {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求..");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", this.token);
        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("username", username);
        params.addQueryStringParameter("password", password);
        params.addQueryStringParameter("port_number", port_number);
        params.addQueryStringParameter("link_address", link_address);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCameraChannelId, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject localJSONObject = new JSONObject(responseInfo.result);
                    // getString throws when a key is missing. The catch below then swallows it,
                    // and the screen stays as it was.
                    String mErrcode = localJSONObject.getString("errcode");
                    String mMsg = localJSONObject.getString("msg");
                    if (mErrcode.equals("200")) {
                        CameraChannelIdEntity bean = JsonUtils.ToGson(mMsg, CameraChannelIdEntity.class);
                        ArrayList<CameraChannelIdEntity.ChannelId> ChannelId = bean.channelIds;

                        // A null or empty channel list from the server leaves every row addable.
                        if (ChannelId != null && ChannelId.size() != 0) {
                            for (int i = 0; i < ChannelId.size(); i++) {
                                int channel_id = ChannelId.get(i).channel_id;

                                for (int j = 0; j < mdata.size(); j++) {
                                    // The server's channel_id is compared with the zero-based
                                    // channelId. A match marks the row as already added and
                                    // selected, and copies the server comment into remark.
                                    if (mdata.get(j).channelId == channel_id) {
                                        mdata.get(j).remark = ChannelId.get(i).comment;
                                        mdata.get(j).isAdd = true;
                                        mdata.get(j).selected = true;
                                    }
                                }
                            }
                        }
                    }
                    // This runs even when errcode is not "200", so the device channels are still
                    // listed with nothing marked as added. It is skipped on onFailure and on a
                    // parse exception, so the list stays empty in those cases.
                    initListData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListData() {
        ll_list.removeAllViews();
        if (Util.isListNotNull(mdata)) {
            for (int i = 0; i < mdata.size(); i++) {

                final MonitorinInfoEntirt entirt = mdata.get(i);
                final View view = View.inflate(this, R.layout.item_choose_monitoring_position, null);
                final TextView tv_channel_number = (TextView) view.findViewById(R.id.tv_channel_number);
                final TextView tv_isadd = (TextView) view.findViewById(R.id.tv_isadd);
                final TextView tv_equipment_note = (TextView) view.findViewById(R.id.tv_equipment_note);
                final ImageView img_play_video = (ImageView) view.findViewById(R.id.img_play_video);
                final ImageView img_select = (ImageView) view.findViewById(R.id.img_select);
                final LinearLayout ll_note = (LinearLayout) view.findViewById(R.id.ll_note);
                final LinearLayout ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
                final LinearLayout ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
                final TextView tv_area = (TextView) view.findViewById(R.id.tv_area);

                final LinearLayout ll_customer_switch = (LinearLayout) view.findViewById(R.id.ll_customer_switch);
                final EditText edit_note = (EditText) view.findViewById(R.id.edit_note);
                Switch switch_select = (Switch) view.findViewById(R.id.switch_select);
                final int layoutPosition = i;
                if (!StringUtil.isNullOrEmpty(mdata.get(layoutPosition).areaName)) {
                    tv_area.setText(mdata.get(layoutPosition).areaName);
                }
                if (!entirt.isAdd) {
                    img_select.setVisibility(View.VISIBLE);

                    ll_area.setVisibility(View.VISIBLE);

                    if (entirt.selected) {
                        img_select.setBackgroundResource(R.drawable.check_true);
                        edit_note.setTextColor(getResources().getColor(R.color.font_black));
                    } else {
                        img_select.setBackgroundResource(R.drawable.check_false);
                        edit_note.setTextColor(getResources().getColor(R.color.font_gray));
                    }

                    // The consumer switch is offered only when adding channels. Its value is sent
                    // as is_consumer by addMonitorMachine.
                    if (mMdifyDevice) {
                        ll_customer_switch.setVisibility(View.GONE);
                    } else {
                        ll_customer_switch.setVisibility(View.VISIBLE);

                    }
                } else {// 已添加的

                    ll_area.setVisibility(View.GONE);
                    tv_isadd.setVisibility(View.VISIBLE);
                    tv_equipment_note.setVisibility(View.GONE);
                    edit_note.setVisibility(View.GONE);
                    img_select.setVisibility(View.GONE);
                    ll_customer_switch.setVisibility(View.GONE);

                }
                // When the caller only wants a channel number, the area and comment inputs are
                // hidden because onClick returns just chanNum.
                if (mMdifyDevice && mChooseChanNum) {
                    ll_area.setVisibility(View.GONE);
                    ll_comment.setVisibility(View.GONE);
                }

                ll_area.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This records which row the area picker belongs to. onActivityResult
                        // writes the returned region into mdata at this index.
                        selectPosition = layoutPosition;
                        Intent intent = new Intent(context, MonitorAreaManageSelectActivity.class);
                        intent.putExtra("", "");
                        startActivityForResult(intent, SELECT_AREA);
                    }
                });

                switch_select.setChecked(entirt.check);
                switch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mdata.get(layoutPosition).check = isChecked;
                    }
                });

                tv_channel_number.setText("通道号：" + entirt.channelId);

                img_play_video.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mLoginId = entirt.loginId;
                        mChannel = entirt.channelId;

                        // This gate stops a second player from being created while one start is
                        // still pending. The handler lifts it when the player reports back.
                        if (mClickAble) {
                            mClickAble = false;
                            startPlay(mLoginId, mChannel);
                        }

                    }
                });

                // setText runs before the watcher is attached, so filling in the saved remark does
                // not fire afterTextChanged. In modify mode, afterTextChanged restyles every row in
                // place.
                edit_note.setText(entirt.remark);
                // The tag holds the row index. afterTextChanged checks it against the captured
                // layoutPosition before writing into mdata.
                edit_note.setTag(i);
                edit_note.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        UtilLog.e("onTextChanged", layoutPosition + s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        UtilLog.e("afterTextChanged", layoutPosition + s.toString());
                        if (s != null) {
                            if (edit_note.getTag() != null) {
                                if (layoutPosition == ((Integer) edit_note.getTag())) {
                                    int tag = (int) edit_note.getTag();
                                    UtilLog.e("tag", "" + s.toString());
                                    mdata.get(tag).remark = s.toString();
                                    // In modify mode only one channel may be selected. Typing a
                                    // note makes that row the only selected one and restyles
                                    // every row in place.
                                    if (mMdifyDevice) {
                                        for (int j = 0; j < mdata.size(); j++) {
                                            mdata.get(j).selected = false;
                                        }
                                        mdata.get(layoutPosition).selected = true;
                                        for (int j = 0; j < ll_list.getChildCount(); j++) {
                                            View row = ll_list.getChildAt(j);
                                            boolean sel = j == layoutPosition;
                                            row.findViewById(R.id.img_select).setBackgroundResource(sel ? R.drawable.check_true : R.drawable.check_false);
                                            ((EditText) row.findViewById(R.id.edit_note)).setTextColor(getResources().getColor(sel ? R.color.font_black : R.color.font_gray));
                                        }
                                    } else {
                                        mdata.get(layoutPosition).selected = true;
                                        img_select.setBackgroundResource(R.drawable.check_true);
                                        edit_note.setTextColor(getResources().getColor(R.color.font_black));
                                    }
                                }
                            }

                        }

                    }
                });

                img_select.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // In modify mode a tap works like a radio button: it clears every row,
                        // selects this one, and redraws. In add mode it only toggles this row and
                        // restyles it in place.
                        if (mMdifyDevice) {
                            for (int j = 0; j < mdata.size(); j++) {
                                mdata.get(j).selected = false;
                            }
                            mdata.get(layoutPosition).selected = true;
                            initListData();
                        } else {
                            mdata.get(layoutPosition).selected = !mdata.get(layoutPosition).selected;
                            if (mdata.get(layoutPosition).selected) {
                                img_select.setBackgroundResource(R.drawable.check_true);
                                edit_note.setTextColor(getResources().getColor(R.color.font_black));
                            } else {
                                img_select.setBackgroundResource(R.drawable.check_false);
                                edit_note.setTextColor(getResources().getColor(R.color.font_gray));
                            }
                        }

                    }
                });
                ll_list.addView(view);
            }
        }

    }

    private void inintView() {
        setBaseTitle("选择机位");
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        mConfig = (TextView) findViewById(R.id.tv_select_all);
        initVideoDialog();
    }

    private void initVideoDialog() {
        // 视频view
        mDialogView = View.inflate(this, R.layout.dialog_show_video, null);
        mSurfaceView = (SurfaceView) mDialogView.findViewById(R.id.surgaceview);
        mShowErrorstr = (TextView) mDialogView.findViewById(R.id.tv_paly_fail);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        View mHidden = mDialogView.findViewById(R.id.img_close_video);
        // 关闭视频播放
        mHidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                stopPaly();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.tv_select_all:
            int chanNum = 0;
            String remark = "";
            String smartCameraRegionId = "";
            String areaName = "";
            boolean isCheck = false;
            for (int i = 0; i < mdata.size(); i++) {
                boolean selected = mdata.get(i).selected;
                boolean isAdd = mdata.get(i).isAdd;
                // Already-added rows never count, even when selected. In modify mode the values
                // come from the last matching row. The single-selection rule above means there is
                // only one such row.
                if (selected && !isAdd) {
                    isCheck = true;
                    if (mMdifyDevice) {
                        chanNum = mdata.get(i).channelId;
                        remark = mdata.get(i).remark;
                        areaName = mdata.get(i).areaName;
                        smartCameraRegionId = mdata.get(i).smartCameraRegionId;
                    }
                }
            }

            if (isCheck == true) {
                if (mMdifyDevice) {
                    // In this mode nothing is sent to the server. The chosen zero-based channel
                    // goes back to the caller in the launching intent under "chanNum".
                    if (mChooseChanNum) {
                        Intent intent = getIntent();
                        intent.putExtra("chanNum", chanNum);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (TextUtils.isEmpty(remark)) {
                        ToastUtils.show("请输入备注");
                    } else {
                        modifyDevices(remark, chanNum);
                    }

                } else {
                    addMonitorMachine();
                }

            } else {
                ToastUtils.show("请选择通道号");
            }
            break;

        }
    }

    private void modifyDevices(String remark, int chanNum) {
        final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("link_address", link_address);
        map.put("port_number", port_number);
        map.put("channel_id", chanNum);
        map.put("network_protocol", "2");
        map.put("comment", remark);
        map.put("username", username);
        map.put("password", password);
        map.put("camera_id", mCameraId);

        Gson gson = new Gson();
        try {
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateCamera, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.show("网络请求异常，请重新再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject localJSONObject = new JSONObject(responseInfo.result);
                    String mErrcode = localJSONObject.getString("errcode");
                    String mMsg = localJSONObject.getString("msg");
                    // The server message is shown whatever the errcode. Only "200" closes the
                    // screen with RESULT_OK.
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "" + mMsg);
                    if (mErrcode.equals("200")) {
                        setResult(RESULT_OK);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_AREA && resultCode == RESULT_OK) {
            // The SELECT_AREA result must carry "smartCameraRegionId" and "name". The whole list
            // is rebuilt so the row shows the new area.
            mdata.get(selectPosition).smartCameraRegionId = data.getStringExtra("smartCameraRegionId");
            mdata.get(selectPosition).areaName = data.getStringExtra("name");
            initListData();
        } else if (resultCode == RESULT_OK && data != null) {// 添加备注信息
            String remark1 = data.getStringExtra("remark");
            int position = data.getIntExtra("position", -1);
            if (mdata != null) {
                mdata.get(position).remark = remark1;
                initListData();
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // When the dialog's surface is created before any channel has been chosen, nothing plays.
        // Later surfaces restart play on the last chosen channel.
        if (mLoginId == -1) {
            return;
        }
        mSurfaceHolder = holder;
        startPlay(mLoginId, mChannel);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // This detaches the player from the surface that is being destroyed. surfaceCreated
        // attaches a fresh player to the next one.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStop halts playback, so this resumes the last player when the screen comes back
        // with the video dialog still showing.
        if (mEZPlayer != null && mAlertDialog != null && mAlertDialog.isShowing()) {
            mEZPlayer.startRealPlay();
        }
    }

    @Override
    protected void onStop() {
        stopPaly();
        super.onStop();
    }

    /**
     * The SDK channel is channel + mStartChan, because channelId is stored as an offset from the
     * first channel. A new player is created on every call, and the one before is released.
     */
    private void startPlay(int loginId, int channel) {
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }

        // 设置播放器
        mEZPlayer = EZOpenSDK.getInstance().createPlayerWithUserId(loginId, channel + mStartChan, 1);
        mEZPlayer.setSurfaceHold(mSurfaceHolder);
        mEZPlayer.setHandler(mHandler);
        mEZPlayer.startRealPlay();
    }

    private void addMonitorMachine() {
        final Dialog dialog = Util.createProgressDialog(context, "正在添加");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("project_group_id", project_group_id);
        map.put("link_address", link_address);
        map.put("port_number", port_number);
        map.put("password", password);
        map.put("username", username);
        map.put("network_protocol", "2");
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < mdata.size(); i++) {
            boolean selected = mdata.get(i).selected;
            boolean isAdd = mdata.get(i).isAdd;
            // Only the selected, not-yet-added rows are sent. These are the same rows that set
            // isCheck in onClick, so this method is only reached with at least one entry.
            if (selected && !isAdd) {
                HashMap<String, Object> keyMap = new HashMap<String, Object>();
                MonitorinInfoEntirt entirt = mdata.get(i);
                // The switch state is sent as the string "1" or "0".
                keyMap.put("is_consumer", entirt.check ? "1" : "0");
                keyMap.put("comment", entirt.remark);
                keyMap.put("camera_serial", "");
                // channel_id goes out as the zero-based index in string form. modifyDevices sends
                // it as a number.
                keyMap.put("channel_id", entirt.channelId + "");
                // The region key is left out entirely when no area was chosen.
                if (!StringUtil.isNullOrEmpty(entirt.smartCameraRegionId)) {
                    keyMap.put("smartCameraRegionId", entirt.smartCameraRegionId + "");
                }

                list.add(keyMap);
            }
        }
        // When nothing qualifies, "data" is omitted rather than sent as an empty array.
        if (list.size() > 0) {
            map.put("data", list);
        }

        // data 里面有 camera_serial channel_id comment
        Gson gson = new Gson();
        try {
            // If encoding the body throws, the request is still sent, but without a body.
            StringEntity stringEntity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addCameras, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "" + error.toString());
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());

                try {
                    JSONObject localJSONObject = new JSONObject(responseInfo.result);
                    String mErrcode = localJSONObject.getString("errcode");
                    String mMsg = localJSONObject.getString("msg");
                    if (mErrcode.equals("200")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show("添加失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void stopPaly() {
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last player is released on destroy. stopPaly only stops the stream so it can be
        // started again.
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        // After this, the player's handler reference no longer points at this activity's handler.
        mHandler = null;
    }

    public void showDialog() {
        // A new dialog is built only when none is showing, so the 102 and 103 messages never stack
        // dialogs.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            // 弹出对话框
            mAlertDialog = Util.showDialogView(this, 0, 1, mDialogView);
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This puts the surface and error text back to their default state so the next
                    // dialog starts out showing video.
                    mSurfaceView.setVisibility(View.VISIBLE);
                    mShowErrorstr.setVisibility(View.GONE);
                    // 如果对话框关闭 释放对话框
                    if (mAlertDialog != null) {
                        mAlertDialog = null;
                    }
                    // mDialogView is reused by every dialog. It must be detached from its old
                    // parent here, or the next showDialog would add a view that already has a
                    // parent, which Android rejects.
                    ViewGroup mViewGroup = (ViewGroup) mDialogView.getParent();
                    mViewGroup.removeView(mDialogView);
                    // 如果有播放 停止播放
                    if (mEZPlayer != null) {
                        stopPaly();
                    }

                }
            });

        }
    }

    /**
     * This watcher does the same tag-checked remark update as the inline watcher in initListData,
     * but without changing the selection or redrawing the list.
     */
    public class TextSwitcher implements TextWatcher {

        EditText mEditText;
        int mPosition;

        public TextSwitcher(EditText mEditText, int mPosition) {
            super();
            this.mEditText = mEditText;
            this.mPosition = mPosition;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (mEditText.getTag() != null) {
                    // The tag must still equal the position this watcher was made for before mdata
                    // is written.
                    if (mPosition == (Integer) mEditText.getTag()) {
                        int tag = (int) mEditText.getTag();
                        mdata.get(tag).remark = s.toString();
                    }
                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

}
