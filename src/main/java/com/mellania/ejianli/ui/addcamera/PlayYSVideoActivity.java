package com.mellania.ejianli.ui.addcamera;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.UnitShowAdapter;
import com.mellania.ejianli.bean.CameraDetailsResult;
import com.mellania.ejianli.bean.CameraShareUserResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ImageUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 播放萤石云的视频的界面
 */
public class PlayYSVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private EZPlayer mEZPlayer;
    private SurfaceView mRealPlaySv;
    private SurfaceHolder mRealPlaySh;
    private TextView mFullScreen;
    private View mImgControlSet;
    private String mSeriNum;
    private String mContent;
    private String mCode;
    private int mCameraNum;
    private static final int MSG_ON_DEVICE_RESPONSE = 1;
    private LinearLayout ll_base_title;
    private MyListView lv_show_people;
    private TextView tv_transfer;
    private TextView tv_manager_name;
    private TextView tv_position_name;
    private TextView mCreateName;
    private String createId;
    private List<CameraDetailsResult.MsgBean.UnitsBean> units;
    private String cameraId;
    private TextView tv_share;
    private CameraDetailsResult.MsgBean detailsResult;
    private int TO_EDIT_MACHINE_INFO = 3;
    /**
     * Number of people the camera is shared with, not counting the manager or the creator.
     */
    private int num_share = 0;
    /**
     * One adapter per kept unit, holding that unit's users minus the manager and the creator.
     */
    private List<com.mellania.ejianli.adapter.ShareVideoAdapter> userAdapters = new ArrayList<com.mellania.ejianli.adapter.ShareVideoAdapter>();
    private boolean canShare = true;
    private List<EZDeviceInfo> mDeviceInfoList;
    private View mllDeviceInfo;
    private View mllConrrol;
    private static final int ADD_ZHUZHIREN = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the intent extras are read first, views are found next, and initData
        // and initListener use those views.
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_play_ysvideo);
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mRealPlaySv = (SurfaceView) findViewById(R.id.sf_ys_play);
        mCreateName = (TextView) findViewById(R.id.tv_create_name);
        mFullScreen = (TextView) findViewById(R.id.tv_full_screen);
        ll_base_title = (LinearLayout) findViewById(R.id.ll_base_title);
        lv_show_people = (MyListView) findViewById(R.id.lv_show_people);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        tv_manager_name = (TextView) findViewById(R.id.tv_manager_name);
        tv_position_name = (TextView) findViewById(R.id.tv_position_name);
        tv_share = (TextView) findViewById(R.id.tv_share_monitor_play);
        mllDeviceInfo = findViewById(R.id.ll_show_deviceo_info);
        mllConrrol = findViewById(R.id.ll_control_device);
        mImgControlSet = findViewById(R.id.iv_control_set);
    }


    private void initData() {
        mRealPlaySh = mRealPlaySv.getHolder();
        // Registering this class as the holder callback is what triggers surfaceCreated and, from
        // there, startPlay.
        mRealPlaySh.addCallback(this);
        getData();//初始化视频管理人、创建人、共享人的信息
    }

    private void initIntent() {
        Intent intent = getIntent();
        createId = intent.getStringExtra("createId");
        cameraId = intent.getStringExtra("cameraId");
        mSeriNum = intent.getStringExtra("serinum");
        mContent = intent.getStringExtra("content");
        mCode = intent.getStringExtra("code");
        // A serial and a verify code are both required to play. finish() only schedules closing,
        // so the rest of onCreate still runs.
        if (TextUtils.isEmpty(mSeriNum) || TextUtils.isEmpty(mCode)) {
            finish();
        }
    }

    private void initListener() {
        mFullScreen.setOnClickListener(this);
        tv_transfer.setOnClickListener(this);
        mImgControlSet.setOnClickListener(this);
        findViewById(R.id.tv_screen_shot).setOnClickListener(this);
        findViewById(R.id.ll_pack_up).setOnClickListener(this);
        //遥控
        findViewById(R.id.iv_moove_up).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.iv_move_down).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.iv_move_right).setOnTouchListener(mOnTouchListener);
        findViewById(R.id.iv_move_left).setOnTouchListener(mOnTouchListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_full_screen://全屏
                setScreencrreOrientation(true);
                break;
            case R.id.tv_transfer:
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                intent.putExtra("single_select", true);
                intent.putExtra("title_name", "移交管理员");
                intent.putExtra("levels", "1,2,3,4,10");
                startActivityForResult(intent, ADD_ZHUZHIREN);
                break;
            case R.id.tv_screen_shot:
                if (null != mEZPlayer) {//缓冲中不能截屏 不过播放成功的时候默认截屏一次
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-read the field on the worker thread, because it can change
                            // between the click and this run.
                            if (null == mEZPlayer) {
                                return;
                            }
                            Bitmap bitmap = mEZPlayer.capturePicture();
                            if (null != bitmap) {

                                // Saved as JPEG at quality 90 to the album.
                                ImageUtils.saveAlbum(context, bitmap, Bitmap.CompressFormat.JPEG, 90, true);
                                ToastUtils.show("成功保存到相册");
                            } else {
                                ToastUtils.show("截屏失败");
                            }
                        }
                    }).start();
                }
                break;
            case R.id.iv_control_set://查看控制设备
                mllDeviceInfo.setVisibility(View.GONE);
                mllConrrol.setVisibility(View.VISIBLE);
                mImgControlSet.setVisibility(View.GONE);
                break;
            case R.id.ll_pack_up://收放 设备
                mllDeviceInfo.setVisibility(View.VISIBLE);
                mllConrrol.setVisibility(View.GONE);
                mImgControlSet.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mEZPlayer) {
            mEZPlayer.startRealPlay();
        }
    }

    /**
     * 设置旋转
     */
    private void setScreencrreOrientation(boolean isAllScreen) {//是否切换为全屏
        if (isAllScreen) {
            mImgControlSet.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
            if (ll_base_title != null) {
                ll_base_title.setVisibility(View.GONE);
            }
            // This cast requires the SurfaceView's parent to be a RelativeLayout. Full screen
            // turns landscape, hides the title and stretches the surface to the parent's height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRealPlaySv.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mRealPlaySv.setLayoutParams(params);
        } else {
            mImgControlSet.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //   竖屏
            //还原标题的显示
            if (ll_base_title != null) {
                ll_base_title.setVisibility(View.VISIBLE);
            }
            //设置布局的大小
            ViewGroup.LayoutParams params = mRealPlaySv.getLayoutParams();
            // Leaving full screen returns to portrait with a fixed surface height of 200dp.
            params.height = Util.dip2px(context, 200);
            mRealPlaySv.setLayoutParams(params);
        }
    }

    /**
     * 视频播放的一些初始化操作
     */
    private void startPlay() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    EZDeviceInfo deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(mSeriNum);
                    if (null == deviceInfo) {
                        ToastUtils.show("获取设备信息失败");
                        return;
                    }
                    // ptzOption reads this field, so pan and tilt commands go out with 0 until
                    // device info has loaded.
                    mCameraNum = deviceInfo.getCameraNum();
                    // mEZPlayer stays null until the device info comes back on this thread. Until
                    // then, the null checks in onResume, onStop, the screenshot and savePicNet do
                    // nothing.
                    mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceInfo.getDeviceSerial(), deviceInfo.getCameraNum());
                    mEZPlayer.setHandler(handler);
                    mEZPlayer.setSurfaceHold(mRealPlaySh);
                    mEZPlayer.startRealPlay();
                    mEZPlayer.setPlayVerifyCode(mCode);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_DEVICE_RESPONSE:  //设备sdk请求回来了
                    LogUtils.e("eeee", "MSG_ON_DEVICE_RESPONSE  ");
                    break;
                case 103: //播放失败
                    ErrorInfo obj = (ErrorInfo) msg.obj;
                    LogUtils.e("eeee", "失败  " + obj.errorCode + "   " + obj.moduleCode + "    " + obj.description + "   " + obj.sulution);
                    break;
                case 102: //播放成功
                    LogUtils.e("eeee", "MSG_REALPLAY_PLAY_SUCCESS");
                    // Every successful start grabs a frame and uploads it as the camera picture.
                    savePicNet();
                    break;
                case 134: //视频尺寸变化
                    LogUtils.e("eeee", "MSG_VIDEO_SIZE_CHANGED  ");
                    try {
                        // msg.obj is expected as "width:height", for example "1920:1080" gives
                        // 1920 and 1080. A malformed value is caught and only logged.
                        String[] split = ((String) msg.obj).split(":");
                        LogUtils.e("eeee", Integer.parseInt(split[0]) + "   " + Integer.parseInt(split[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    LogUtils.e("eeee", " default   " + msg.what);
            }

            // Returning false lets the Handler's own handleMessage run as well, since no case here
            // claims the message as fully handled.
            return false;
        }
    });


    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int posNum) {
        if (null == deviceInfo) {
            return null;
        }
        // Returns null for a device with no cameras, no camera list, or posNum at or past the list
        // size. posNum counts from 0, so a one-camera list accepts only 0.
        if (deviceInfo.getCameraNum() <= 0 || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() <= posNum) {
            return null;
        }
        return deviceInfo.getCameraInfoList().get(posNum);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (null != mEZPlayer) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
        // Playback starts only once a surface exists, so the player always has somewhere to draw.
        if (null == mEZPlayer) {
            startPlay();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (null != mEZPlayer) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != mEZPlayer) {
            // Detach the player before the surface goes away so it stops drawing into a destroyed
            // holder.
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        // In landscape, back leaves full screen instead of closing the screen.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setScreencrreOrientation(false);
        } else {
            finish();
        }
    }

    /**
     * 获取管理人的详情
     */
    private void getData() {
        loadStart();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        params.addQueryStringParameter("camera_id", cameraId);
        String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        new HttpUtils().send(HttpRequest.HttpMethod.GET, ConstantUtils.camera, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", "camera" + responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as the string "200". On success, msg holds the camera
                    // detail JSON.
                    if (errcode.equals("200")) {
                        detailsResult = JsonUtils.ToGson(msg, CameraDetailsResult.MsgBean.class);
                        units = detailsResult.units;
                        setBaseTitle(detailsResult.camera.comment);
                        String user_id = SpUtils.getInstance(context).get("user_id", "");
                        if (TextUtils.isEmpty(detailsResult.camera.manager_id)) {
                            // With no manager set, the creator's id, name and type stand in as
                            // manager. This must run before the share loop below, which filters on
                            // manager_id.
                            detailsResult.camera.manager_id = detailsResult.camera.create_user;
                            detailsResult.camera.manager_name = detailsResult.camera.create_user_name;
                            detailsResult.camera.manager_type_name = detailsResult.camera.create_user_type_name;
                        }
                        // The edit entry is shown only when the signed-in user's id matches the
                        // stored monitor_manager_id.
                        if (user_id.equals(SpUtils.getInstance(context).getString("monitor_manager_id", ""))) {//全景管理人
                            setRight1Text("编辑");
                        } else {
                            setRight1Text("");
                        }
                        // The handover button is always hidden here, and the manager name and
                        // position come from stored preferences rather than from this response.
                        tv_transfer.setVisibility(View.GONE);
                        tv_manager_name.setText("管理员:" + SpUtils.getInstance(context).getString("monitor_manager_name", ""));
                        tv_position_name.setText(SpUtils.getInstance(context).getString("monitor_manager_position_name", ""));
                        mCreateName.setText("创建人:" + detailsResult.camera.create_user_name + "-" + detailsResult.camera.create_unit_name + "/" + detailsResult.camera.create_user_type_name);


                        if (units != null && !units.isEmpty()) {
                            // getData runs again after an edit or a handover, so the count and
                            // adapters are reset before being rebuilt rather than appended to.
                            num_share = 0;
                            userAdapters.clear();
                            for (int i = 0; i < units.size(); i++) {
                                if (detailsResult.units.get(i).usersX != null && detailsResult.units.get(i).usersX.size() > 0) {
                                    List<CameraShareUserResult.User> users = new ArrayList<>();
                                    for (CameraDetailsResult.MsgBean.UnitsBean.UsersBean usersBean : detailsResult.units.get(i).usersX) {
                                        CameraShareUserResult.User user = new CameraShareUserResult.User();
                                        user.name = usersBean.name;
                                        user.user_id = usersBean.user_id + "";
                                        user.user_pic = usersBean.user_pic;
                                        // A user is left out when they are the manager or the
                                        // creator. Because the manager defaults to the creator
                                        // above, an unmanaged camera filters the creator only
                                        // once.
                                        if (user.user_id.equals(detailsResult.camera.manager_id) || user.user_id.equals(detailsResult.camera.create_user)) {//去除管理人
                                        } else {//不是管理人和创建人
                                            users.add(user);
                                        }
                                    }
                                    if (users.isEmpty()) {
                                        // Drop a unit whose every user was filtered out. units and
                                        // detailsResult.units are the same list, so the loop bound
                                        // shrinks with it, and i-- makes the next pass look at the
                                        // element that moved into slot i.
                                        detailsResult.units.remove(i);
                                        i--;
                                    } else {
                                        // Only the users left after filtering are counted. For
                                        // example, a unit with 3 users, one of them the creator,
                                        // adds 2.
                                        num_share += users.size();
                                        com.mellania.ejianli.adapter.ShareVideoAdapter shareVideoAdapter = new com.mellania.ejianli.adapter.ShareVideoAdapter(PlayYSVideoActivity.this, users);
                                        userAdapters.add(shareVideoAdapter);
                                    }
                                } else {
                                    detailsResult.units.remove(i);
                                    i--;
                                }
                            }

                            tv_share.setText("" + num_share);
                            // The unit list and the per-unit adapters are handed over together;
                            // each adapter holds one kept unit's users in list order.
                            UnitShowAdapter unitShowAdapter = new UnitShowAdapter(context, userAdapters, units);
                            lv_show_people.setAdapter(unitShowAdapter);
                        }
                    } else {
                        // Any errcode other than "200" shows the no-data state.
                        loadNoData();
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
        if (requestCode == TO_EDIT_MACHINE_INFO && resultCode == RESULT_OK) {//编辑机械成功
            getData();
        } else if (requestCode == TO_EDIT_MACHINE_INFO && resultCode == RESULT_OK) {//编辑机械成功
            getData();
        } else if (requestCode == ADD_ZHUZHIREN && resultCode == RESULT_OK) {//添加主执人  移交权限
            // The picker returns the chosen person's id under "user_id", which becomes the new
            // manager.
            String manager_id = data.getStringExtra("user_id");
            updateManager(manager_id);
        }

    }

    private void updateManager(String manager_id) {//添加主执人
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        Map<String, String> map = new HashMap<>();
        map.put("camera_id", cameraId);
        map.put("manager_id", manager_id);
        try {
            // The PUT body is JSON holding camera_id and manager_id.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        HttpHandler<String> send = utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateCameraManager, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.show("移交失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.show("移交成功");
                        // After a handover, the details are reloaded so the manager and share
                        // lists reflect it.
                        getData();
                    } else {
                        ToastUtils.show("" + msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    @Override
    public void onRight1Click() {//编辑
        super.onRight1Click();
        Intent intent = new Intent(context, EditYSVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailsResult", detailsResult);
        intent.putExtra("cameraId", cameraId);
        intent.putExtra("canShare", canShare);
        intent.putExtra("content", mContent);
        intent.putExtra("code", mCode);
        // The + "" turns each value into a string, so a null field arrives as the text "null".
        intent.putExtra("channel_id", detailsResult.camera.channel_id + "");
        intent.putExtra("is_consumer", detailsResult.camera.is_consumer + "");
        intent.putExtra("smart_camera_region_id", detailsResult.camera.smart_camera_region_id + "");
        intent.putExtra("region_name", detailsResult.camera.region_name + "");
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_EDIT_MACHINE_INFO);
    }

    /**
     * 遥控视频
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Press starts moving in the pressed direction and release stops it, so the camera
                // moves only while a direction is held.
                case MotionEvent.ACTION_DOWN: {
                    if ((v.getId() == R.id.iv_moove_up)) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                    } else if (v.getId() == R.id.iv_move_down) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                    } else if (v.getId() == R.id.iv_move_left) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                    } else if (v.getId() == R.id.iv_move_right) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (v.getId() == R.id.iv_moove_up) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
                    } else if (v.getId() == R.id.iv_move_down) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
                    } else if (v.getId() == R.id.iv_move_left) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
                    } else if (v.getId() == R.id.iv_move_right) {
                        ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
                    }
                }
                break;
            }
            // Returning true consumes the press, so the same view still receives the ACTION_UP
            // that sends the stop.
            return true;
        }
    };

    /**
     * 遥控设备
     */
    private void ptzOption(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EZOpenSDK.getInstance().controlPTZ(mSeriNum, mCameraNum,
                            command, action, 1);
                    LogUtils.e("eeeee", "EZPTZCommandUp55555");
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mEZPlayer) {
            // Live play stops when the screen is hidden and restarts in onResume. The player
            // itself is released only in onDestroy.
            mEZPlayer.stopRealPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mEZPlayer) {
            mEZPlayer.release();
        }
        handler = null;
    }

    /**
     * 网络截屏
     */
    private void savePicNet() {
        if (null != mEZPlayer) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (null == mEZPlayer) {
                        return;
                    }
                    Bitmap bitmap = mEZPlayer.capturePicture();
                    if (null != bitmap) {
                        // The frame is written to the album first, because the upload needs a file
                        // on disk.
                        Uri uri = ImageUtils.saveAlbum(context, bitmap, Bitmap.CompressFormat.JPEG, 90, true);
                        submit(uri);
                    } else {
                        ToastUtils.show("截屏失败");
                    }
                }
            }).start();
        }

    }

    private void saveBitmap() {


    }

    /**
     * 上传
     */
    private void submit(Uri uri) {
        Map<String, String> map = new HashMap<>();
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        map.put("projectGroupId", projectGroupId);//拿到项目id
        map.put("cameraId", cameraId);//拿到camera_id
        String[] proj = {MediaStore.Images.Media.DATA};

        // Resolve the content Uri to a file path through the DATA column, so the multipart request
        // can send the file itself.
        if (null == uri) {
            return;
        }
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (null == cursor) {
            return;
        }

// 将光标移至开头 ，这个很重要，不小心很容易引起越界

        if (!cursor.moveToFirst()) {
            cursor.close();
            return;
        }

// 获得文件路径所在列的索引值

        int column_index = cursor.getColumnIndex(proj[0]);

// 最后根据索引值获取图片路径

        String uri_string = cursor.getString(column_index);
        final File allFiles = new File(uri_string);
        cursor.close();
        UtilLog.e("tag", allFiles.getAbsolutePath());
        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.updateCamerImgUrl, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UtilLog.e("TAG", "" + error.toString());
                // The album copy is removed whether the upload fails or succeeds.
                allFiles.delete();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                allFiles.delete();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        // On a "200" reply, the starting intent is returned with RESULT_OK and
                        // cameraId set to an empty string.
                        Intent intent = getIntent();
                        intent.putExtra("cameraId", "");
                        setResult(RESULT_OK,intent);
                    }

                } catch (Exception e) {

                }
            }
        }, "file", allFiles, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("Authorization", SpUtils.getInstance(context).getString("token", ""));
                return map;
            }
        };

        mQueue.add(multipartRequest);
        addVolleyThread(multipartRequest);
    }
}
