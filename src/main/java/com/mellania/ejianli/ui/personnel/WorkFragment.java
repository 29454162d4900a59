package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.CheckWorkSettingBean;
import com.mellania.ejianli.bean.PersonAttendanceDetailBean;
import com.mellania.ejianli.bean.VerifyFaceBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.checkwork.CheckWorkModel;
import com.mellania.ejianli.ui.designchange.ChangeFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.prironor.photopicker.PhotoPickerActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 我的打卡
 */
public class WorkFragment extends BaseFragment implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Request codes for the photo picker and the face camera. onActivityResult routes on them.
     */
    private static final int PICK_PHOTO = 1;
    private static final int FACE_TO_PHOTO = 2;
    /**
     * Equatorial Earth radius in metres, used by getDistance2.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    private View view;
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private RelativeLayout rl_more_location;
    private String type;
    private ArrayList<ChangeFragment> fragments = new ArrayList<ChangeFragment>();
    private ImageView iv_refresh;
    private TextView clock_in_time;
    private TextView tv_now_time;
    private TextView tv_location_name;
    private TextView tv_location_name_2;
    private Button bt_clock_in;
    /**
     * These location strings all hold "latitude,longitude".
     */
    String nowLocation = "";
    String setLocation = "";
    String outLocation = "";
    String city = "";
    /**
     * "1" means the fix is outside clockRange, and "0" means inside it or a field punch.
     */
    String location_status = "";
    private GeocodeSearch geocoderSearch;
    private ImageView iv_refresh1;
    EditText et_out_mark;
    private LinearLayout ll_photo_list;
    List<String> photoPaths = new ArrayList<String>();
    private ImageView iv_take_photo;
    private LatLonPoint latLonPoint;
    private Marker regeoMarker;
    private String address = "";
    private String project_group_id;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 comes only from the refresh timer in onClick.
            if (msg.what == 1) {
                iv_refresh.clearAnimation();
                setUpMap();
            }
        }
    };
    String clock_location_address;
    AMapLocation aLocation;
    String clocktype;
    private PersonAttendanceDetailBean.AttendanceBean attendance;
    Date curDate;//获取当前时间

    private CheckWorkSettingBean.SettingBean settingBean;
    private PersonAttendanceDetailBean personAttendanceBean;

    private String personal_management_id;
    private String manager;
    private File mTmpFile;
    private String attence_on;
    private boolean face_identify;
    private String facePath;
    SimpleDateFormat formatter;

    /**
     * WorkFragment的构造方法
     *
     * @param project_group_id 针对哪一个项目
     * @param type             (上下班打卡<type = 1>,外勤打卡<type = 2>)
     */
    public WorkFragment(String project_group_id, String type) {
        // type "1" is on/off-duty punching and "2" is field punching. initView, onClick,
        // onLocationChanged and getData all branch on it.
        this.project_group_id = project_group_id;
        this.type = type;
    }


    @Override
    public View initView() {

        // Any type other than "1" uses the field layout. The on/off-duty map is hidden, but it
        // still gets onCreate because location updates reach this fragment through it.
        if (type.equals("1")) {
            view = createViewLoad(R.layout.fragment_work_in, R.id.ll_head_design, R.id.work_in_main);
            mapView = (MapView) view.findViewById(R.id.map);
            mapView.setVisibility(View.GONE);// 先隐藏地图

            mapView.onCreate(this.getArguments());
        } else {
            view = createViewLoad(R.layout.fragment_work_out, R.id.ll_head_design, R.id.work_out_main);

            mapView = (MapView) view.findViewById(R.id.map);
            mapView.onCreate(this.getArguments());
        }


        bindViews();
        return view;
    }


    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap success code. The returned address is only checked for presence; the
        // camera and marker use the stored latLonPoint.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 15));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
            } else {
                ToastUtils.shortgmsg(context, "无结果");
            }
        } else {
            ToastUtils.shortgmsg(context, rCode + "");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The place chosen in CheckOnWorkAroundActivity comes back with result code 10003, which
        // is also its request code. Only field mode handles it.
        if (resultCode == 10003) {
            if (type.equals("2")) {
                tv_location_name.setText(data.getStringExtra("title"));
                outLocation = data.getStringExtra("nowLocation");
                clock_location_address = data.getStringExtra("address");

                if (aMap != null) {
                    // clear() also removes the previous regeoMarker, so a new marker is added
                    // right after.
                    aMap.clear();
                }
                regeoMarker = aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                .decodeResource(getResources(), R.drawable.localtion_point))));
                try {
                    geocoderSearch = new GeocodeSearch(getActivity());
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                geocoderSearch.setOnGeocodeSearchListener(this);
                aMap.getUiSettings().setZoomControlsEnabled(false);
                // outLocation is split at its first comma into latitude and longitude, the same
                // "lat,lng" shape built in onLocationChanged.
                Double P_x = Double.valueOf(outLocation.substring(0, outLocation.indexOf(",")));
                Double P_y = Double.valueOf(outLocation.substring(outLocation.indexOf(",") + 1, outLocation.length()));
                latLonPoint = new LatLonPoint(P_x, P_y);
                // The reverse-geocode answer arrives in onRegeocodeSearched, which moves the
                // camera and the marker to latLonPoint.
                getAddress(latLonPoint);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> photolist = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < photolist.size(); i++) {
                        // Each picked path gets a thumbnail and an entry in photoPaths, so both
                        // stay in the same order.
                        addPicToList(photolist.get(i));
                        photoPaths.add(photolist.get(i));//添加到photoPaths集合
                    }
                    if (photoPaths.size() > 0) {
                        ll_photo_list.setVisibility(View.VISIBLE);
                    }
                    break;
                case FACE_TO_PHOTO:
                    // The face photo is compared right away, and a good match punches through
                    // clock().
                    facePath = data.getStringExtra("picPath");

                    startComparison();
                    break;

            }
        }
    }


    private void startComparison() {
        String user_id = SpUtils.getInstance(context).get("user_id", null);

        Map<String, String> param = new HashMap<>();
        param.put("project_group_id", project_group_id);
        param.put("user_id", user_id);
        // Always sent as type 1, whatever kind of punch is being verified.
        param.put("type", "1");//1上班卡  2下班卡  3外勤

        RequestQueue mQueue = Volley.newRequestQueue(context);
        final Dialog dialog = Util.createProgressDialog(context, "正在识别...");
        dialog.show();
        // Sends the face photo as the "file" part. The progress dialog is dismissed on both error
        // and response.
        MultipartRequest request = new MultipartRequest(ConstantUtils.detectLiveFaceV3, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                UtilLog.e("TAG", "" + volleyError);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.e("tag", "返回的结果" + o);
                dialog.dismiss();

                JSONObject jobject;
                try {
                    jobject = new JSONObject(o.toString());
                    String errorCode = jobject.getString("errcode");
                    String errorMsg = jobject.getString("msg");
                    if (errorCode.equals("200")) {
                        VerifyFaceBean verifyFaceBean = JsonUtils.ToGson(errorMsg, VerifyFaceBean.class);
                        if (verifyFaceBean != null) {
                            // The float score is truncated before the comparison, so "70.9"
                            // becomes 70 and fails while "71" passes.
                            int score = (int) Float.parseFloat(verifyFaceBean.score);
                            if (score > 70) {
                                // Only a score above 70 punches directly. A lower score shows the
                                // matched photo and lets the user retake it.
                                SpUtils.getInstance(context).save("face_identify", true);//保存到本地
                                //开始打卡
                                ToastUtils.shortgmsg(context, "验证成功！");
                                clock();
                            } else {
                                //弹窗显示验证的相片 使用户自己选择是否继续打卡
                                showPopHint(verifyFaceBean);
                            }
                        } else {
                            ToastUtils.shortgmsg(context, errorMsg);
                        }

                    } else {
                        ToastUtils.shortgmsg(context, errorMsg);
                    }
                } catch (Exception e) {
                }

            }
        }, "file", new File(facePath), param) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String token = SpUtils.getInstance(context).get("token", null);

                headers.put("Authorization", token);

                return headers;
            }
        };

        mQueue.add(request);
        addVolleyThread(request);

    }

    /**
     * Reached only after a successful face match. The time comparisons here only print. The punch
     * type comes from the button label: "1" for on duty, "2" for off duty, and "3" for field
     * punches, which use outLocation.
     */
    public void clock() {
        if (type.equals("1")) {
            DateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String format = dateFormat.format(curDate);

            Calendar c1 = Calendar.getInstance();//上班的时间
            Calendar c2 = Calendar.getInstance();//现在的时间
            Calendar c3 = Calendar.getInstance();//下班的时间

            try {
                c1.setTime(dateFormat.parse(TimeTools.parseTimeS(settingBean.startWorkTime)));
                c2.setTime(dateFormat.parse(format));
                c3.setTime(dateFormat.parse(TimeTools.parseTimeS(settingBean.offWorkTime)));
            } catch (ParseException e) {
                System.err.println("格式不正确");
            }

            if ("上班打卡".equals(bt_clock_in.getText().toString().trim())) {
                int result1 = c1.compareTo(c2);
                if (result1 < 0)
                    System.out.println("c1小于c2");
                clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "1");
            } else {
                int result2 = c2.compareTo(c3);
                if (result2 < 0)
                    System.out.println("c2小于c3");
                else
                    System.out.println("c2大于c3");
                clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "2");
            }
        } else {
            clockWithImg(outLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "3");
        }

    }


    //显示验证的dialog
    private void showPopHint(VerifyFaceBean verifyFaceBean) {
        // The dialog is shown before setContentView so that the custom layout replaces the default
        // AlertDialog content. Its width is the screen width minus 60 dp.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth() - Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.face_identify_dialog);

        TextView tv_base_dialog_message = (TextView) window.findViewById(R.id.tv_base_dialog_message);

        TextView tv_base_dialog_left = (TextView) window.findViewById(R.id.tv_base_dialog_left);
        TextView tv_base_dialog_right = (TextView) window.findViewById(R.id.tv_base_dialog_right);
        CircleImageView user_head_image = (CircleImageView) window.findViewById(R.id.civ);

        Glide.with(context).load(verifyFaceBean.user_img == null ? null : Uri.parse(verifyFaceBean.user_img)).placeholder(R.drawable.headicon).error(R.drawable.headicon).into(user_head_image);
        tv_base_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Retaking reopens the face camera with FACE_TO_PHOTO, so the result loops back into
        // startComparison.
        tv_base_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(getActivity(), AutoTakePhotoActivity.class);
                    startActivityForResult(intent, FACE_TO_PHOTO);

                } else {
                    Toast.makeText(context, "请确认已经插入SD卡",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    private void addPicToList(final String photoPath) {
        final View v = LayoutInflater.from(context).inflate(R.layout.item_file, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        lp.rightMargin = Util.dip2px(context, 10);
        //给view打标记
        v.setTag(ll_photo_list.getChildCount() - 1);


        //图片位置为fitXY
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(photoPath).error(R.drawable.ic_placeholder).into(iv);

        //给view设置点击事件, 图片点击放大, 长按删除图片.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", photoPath);
                startActivity(intent);
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View dialog_view) {


                        //先从list集合中移除路径
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(photoPath)) {
                                photoPaths.remove(i);
                            }
                        }
                        int currentPosition = (int) v.getTag();
                        // Removes the child at this view's index, then renumbers the remaining
                        // children so each tag still equals its index.
                        ll_photo_list.removeViewAt(currentPosition);
                        //移除的位置是currentPosition,更新之后的tag的位置.
                        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                            ll_photo_list.getChildAt(i).setTag(i);
                        }
                    }

                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View dialog_view) {

                    }
                });

                return true;
            }
        });

        ll_photo_list.addView(v, lp);

        //添加完图片后,给新增的ll中的多个view都添加一次tag.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }


    private void bindViews() {
        // 上下班打卡
        if (type.equals("1")) {
            iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
            clock_in_time = (TextView) view.findViewById(R.id.clock_in_time);
            tv_now_time = (TextView) view.findViewById(R.id.tv_now_time);
            tv_location_name = (TextView) view.findViewById(R.id.tv_location_name);
            tv_location_name_2 = (TextView) view.findViewById(R.id.tv_location_name_2);

            bt_clock_in = (Button) view.findViewById(R.id.bt_clock_in);

            bt_clock_in.setOnClickListener(this);
            iv_refresh.setOnClickListener(this);
        }
        // 外勤打卡
        else {
            rl_more_location = (RelativeLayout) view
                    .findViewById(R.id.rl_more_location);
            rl_more_location.setOnClickListener(this);
            iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
            iv_refresh.setOnClickListener(this);
            clock_in_time = (TextView) view.findViewById(R.id.clock_in_time);
            tv_now_time = (TextView) view.findViewById(R.id.tv_now_time);
            tv_location_name = (TextView) view.findViewById(R.id.tv_location_name);
            bt_clock_in = (Button) view.findViewById(R.id.bt_clock_in);
            bt_clock_in.setOnClickListener(this);

            et_out_mark = (EditText) view.findViewById(R.id.et_out_mark);
            ll_photo_list = (LinearLayout) view.findViewById(R.id.ll_photo_list);
            iv_take_photo = (ImageView) view.findViewById(R.id.iv_take_photo);
            iv_take_photo.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_take_photo:
                // At most 4 photos in all: the picker takes only as many as are still free.
                if (photoPaths.size() >= 4) {
                    ToastUtils.shortgmsg(context, "最多只能添加4张照片！");
                } else {
                    Intent intent = new Intent(context, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true);
                    intent.putExtra("select_mode", 1);
                    intent.putExtra("max_num", 4 - photoPaths.size());
                    startActivityForResult(intent, PICK_PHOTO);
                }
                break;
            case R.id.iv_refresh:
                // Refresh does something only in on/off-duty mode.
                if (type.equals("1")) {// 上下班打卡
                    Animation animation = AnimationUtils.loadAnimation(
                            getActivity(), R.anim.tip);
                    animation.setInterpolator(new LinearInterpolator());
                    if (animation != null) {
                        iv_refresh.startAnimation(animation);
                        tv_location_name.setText("重新定位中……");
                        tv_location_name_2.setText("");
                    }
                    // The Timer thread cannot touch views. After 2000 ms it posts what=1 to
                    // mHandler, which stops the spinning icon and calls setUpMap on the handler's
                    // own looper.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        }
                    }, 2000);

                }

                break;
            case R.id.bt_clock_in:
                if (type.equals("1")) {
                    DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    String format = dateFormat.format(curDate);

                    Calendar c1 = Calendar.getInstance();//上班的时间
                    Calendar c2 = Calendar.getInstance();//现在的时间
                    Calendar c3 = Calendar.getInstance();//下班的时间

                    // All three values are parsed with "HH:mm", so they fall on the same day and
                    // compareTo compares only the time of day. If parsing fails, that calendar
                    // keeps the current date and time from getInstance.
                    try {
                        c1.setTime(dateFormat.parse(TimeTools.parseTimeS(settingBean.startWorkTime)));
                        c2.setTime(dateFormat.parse(format));
                        c3.setTime(dateFormat.parse(TimeTools.parseTimeS(settingBean.offWorkTime)));
                    } catch (ParseException e) {
                        System.err.println("格式不正确");
                    }

                    if ("上班打卡".equals(bt_clock_in.getText().toString().trim())) {
                        int result1 = c1.compareTo(c2);
                        // These positions depend on the exact string shape returned by
                        // TimeTools.getCurTime.
                        String startHour = TimeTools.getCurTime().substring(12, 14);
                        String startMinute = TimeTools.getCurTime().substring(15, 17);
                        // parseTimeS output is read as "HH:mm": characters 0-1 are the hours and
                        // 3-4 the minutes.
                        String endHour = TimeTools.parseTimeS(settingBean.startWorkTime).substring(0, 2);
                        String endMinute = TimeTools.parseTimeS(settingBean.startWorkTime).substring(3, 5);

                        // A start time earlier than the current minute counts as late. An equal
                        // minute is not late.
                        if (result1 < 0) {
                            System.out.println("c1小于c2");
                            // Minutes late are now minus the start time, split into hours and
                            // minutes. Start 09:00 and now 10:25 give 625 - 540 = 85, shown as 1
                            // hour 25 minutes.
                            int leateHour = ((Util.parseInt(startHour) * 60 + Util.parseInt(startMinute) - Util.parseInt(endHour) * 60 - Util.parseInt(endMinute)) / 60);
                            int leateMinute5 = ((Util.parseInt(startHour) * 60 + Util.parseInt(startMinute) - Util.parseInt(endHour) * 60 - Util.parseInt(endMinute)) % 60);
                            UtilLog.e("tag", leateHour + "----" + leateMinute5);
                            String leateTime = leateHour + "小时" + leateMinute5 + "分钟";
                            // location_status "1" is set in onLocationChanged when the fix is
                            // outside clockRange, so these dialogs are titled as an abnormal
                            // location.
                            if ("1".equals(location_status)) {
                                Util.showDialog(context, "打卡地点异常", "您已迟到" + leateTime + "！", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "1");
                                    }

                                }, null);
                            } else {
                                Util.showDialog(context, "您已迟到" + leateTime + "！", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "1");
                                    }
                                }, null);
                            }

                        } else
                            if ("1".equals(location_status)) {
                                Util.showDialog(context, "打卡地点异常", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "1");
                                    }
                                }, null);
                            } else {
                                Util.showDialog(context, "提示", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "1");
                                    }

                                }, null);
                            }
                    } else {
                        int result2 = c2.compareTo(c3);
                        // Before the off-duty time the user must confirm an early punch.
                        if (result2 < 0) {
                            System.out.println("c2小于c3");
                            if ("1".equals(location_status)) {
                                Util.showDialog(context, "打卡地点异常", "确定要提前打卡么", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "2");
                                    }
                                }, null);
                            } else {
                                Util.showDialog(context, "确定要提前打卡么", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "2");
                                    }
                                }, null);
                            }
                        } else {
                            System.out.println("c2大于c3");
                            if ("1".equals(location_status)) {
                                Util.showDialog(context, "打卡地点异常", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "2");
                                    }
                                }, null);
                            } else {
                                Util.showDialog(context, "提示", "打卡", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View dialog_view) {
                                        boolean b = faceVerify();
                                        if (b)
                                            clockWithImg(nowLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "2");
                                    }
                                }, null);
                            }
                        }

                    }
                } else {
                    Util.showDialog(context, "提示", "打卡", "返回", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View dialog_view) {
                            boolean b = faceVerify();
                            if (b)
                                clockWithImg(outLocation, tv_location_name.getText().toString(), clock_location_address, location_status, "3");
                        }

                    }, null);
                }
                break;
            case R.id.rl_more_location://查看周边地点
                // A location fix is needed first. The chosen place returns through
                // onActivityResult with code 10003.
                if (!StringUtil.isNullOrEmpty(nowLocation)) {
                    Intent intent = new Intent(getActivity(),
                            CheckOnWorkAroundActivity.class);
                    intent.putExtra("nowLocation", nowLocation);
                    intent.putExtra("city", city);
                    startActivityForResult(intent, 10003);
                } else {
                    ToastUtils.shortgmsg(context, "定位失败，请先定位");
                }
                break;

            default:
                break;
        }

    }

    private boolean faceVerify() {
        //personAttendanceBean.faceVerifyAuth  项目  1开启  0  不开启
        //setting.need_face_verify   公司 1  开启  0 不开启
        if (settingBean == null || !"1".equals(personAttendanceBean.faceVerifyAuth) || !"1".equals(settingBean.needFaceVerify)) {
            return true;
        } else {
            if ((PermissionUtils.applyCameraPermission(getActivity(), PermissionUtils.CAMERA_EXTERNAL))) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(getActivity(), AutoTakePhotoActivity.class);
                    startActivityForResult(intent, FACE_TO_PHOTO);
                } else {
                    Toast.makeText(context, "请确认已经插入SD卡",
                            Toast.LENGTH_LONG).show();
                }
            }
            return false;
        }
    }

    /**
     * Turning on my-location with this fragment as the LocationSource makes the map call
     * activate(). Location updates therefore start here, not in initView.
     */
    private void setUpMap() {
        aMap = mapView.getMap();
        MyLocationStyle mylocationstyle = new MyLocationStyle();
        mylocationstyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.localtion_point));// 设置小蓝点的图标
        mylocationstyle.strokeColor(Color.BLACK);
        // 设置圆形的边框颜色
        mylocationstyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        mylocationstyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(mylocationstyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // Settings and today's attendance are reloaded on every resume, which also refreshes the
        // button state.
        getData();

        formatter = new SimpleDateFormat("HH:mm");
        // curDate is the "now" used by the punch-time comparisons. Each location fix refreshes it
        // as well.
        curDate = new Date(System.currentTimeMillis());//获取当前时间
        tv_now_time.setText(formatter.format(curDate));

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // The location client is stopped and destroyed while the fragment is paused.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mapView.onDestroy();
            if (null != mlocationClient) {
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (mListener != null && aLocation != null) {
            // Error code 0 is a successful fix. A failed fix only writes a log line, and every
            // location field keeps its previous value.
            if (aLocation != null && aLocation.getErrorCode() == 0) {
                this.aLocation = aLocation;

                formatter = new SimpleDateFormat("HH:mm");
                curDate = new Date(System.currentTimeMillis());//获取当前时间

                mListener.onLocationChanged(aLocation);

                tv_now_time.setText(formatter.format(curDate));
                // Built as "latitude,longitude", the shape that getDistance2 and the 10003 result
                // parsing both expect.
                nowLocation = aLocation.getLatitude() + "," + aLocation.getLongitude();
                city = aLocation.getCity();
                // outLocation keeps the raw fix even when the in-range branch below swaps
                // nowLocation for the configured location.
                outLocation = nowLocation;
                address = aLocation.getAddress();

                if (type.equals("1")) {
                    // settingBean and setLocation must already be filled by getData's success
                    // callback. Outside clockRange the raw fix is used and location_status is "1".
                    // Inside it, the configured clock location, name and address replace the fix
                    // and location_status is "0".
                    if (getDistance2(setLocation, nowLocation) > Util.parseLong(settingBean.clockRange)) {
                        tv_location_name_2.setVisibility(View.VISIBLE);
                        tv_location_name_2.setText("(不在工作范围内)");
                        tv_location_name_2.setTextColor(getResources().getColor(R.color.bg_red));
                        tv_location_name.setText(aLocation.getPoiName());
                        location_status = "1";
                        nowLocation = aLocation.getLatitude() + "," + aLocation.getLongitude();
                        clock_location_address = aLocation.getAddress();
                    } else {
                        tv_location_name_2.setVisibility(View.INVISIBLE);
                        tv_location_name.setText(settingBean.clockLocationName);
                        location_status = "0";
                        nowLocation = settingBean.clockLocation;
                        clock_location_address = settingBean.clockLocationAddress;
                    }

                } else {
                    tv_location_name.setText(aLocation.getPoiName());
                    outLocation = nowLocation;
                    location_status = "0";
                    clock_location_address = aLocation.getAddress();
                }
            } else {
                String errText = "定位失败," + aLocation.getErrorCode() + ": "
                        + aLocation.getErrorInfo();
                Log.e("AmapErr", errText);

            }
        }
    }

    /**
     * 计算两个"纬度,经度"坐标之间的距离(米)
     */
    public static double getDistance2(String location1, String location2) {
        // Both arguments must be "latitude,longitude". A string with no comma makes index 1 throw
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] josn = location1.split(",");
        for (int i = 0; i < josn.length; i++) {
            System.out.println(josn[i]);
        }
        String[] json = location2.split(",");
        for (int i = 0; i < json.length; i++) {
            System.out.println(json[i]);
        }
        double plat1 = rad(Double.parseDouble(josn[0]));
        double plat2 = rad(Double.parseDouble(json[0]));
        double plng1 = rad(Double.parseDouble(josn[1]));
        double plng2 = rad(Double.parseDouble(json[1]));
        double dlat = plat1 - plat2;
        double dlng = plng1 - plng2;
        // Haversine formula on a sphere of radius EARTH_RADIUS. Example: two points 0.001 degrees
        // of latitude apart give dlat of about 1.745e-5 rad, times 6378137 is about 111.3 m,
        // returned as 111.
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dlat / 2), 2)
                + Math.cos(plat1) * Math.cos(plat2) * Math.pow(Math.sin(dlng / 2), 2)));
        distance = distance * EARTH_RADIUS;
        // Math.round returns a long and dividing it by 10000 is integer division, so the distance
        // is cut to whole metres: 123.4567 m gives 1234567 / 10000 = 123.
        distance = Math.round(distance * 10000) / 10000;
        return (long) distance;
    }

    private static double rad(double d) {
        // Degrees to radians: 180 gives π.
        return d * Math.PI / 180.0;
    }

    /**
     * GeoCoder
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists. Fixes then repeat every 5000 ms in
        // high-accuracy mode until deactivate().
        if (mlocationClient == null) {
            if (getActivity() != null) {
                try {
                    mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                mLocationOption = new AMapLocationClientOption();
                mlocationClient.setLocationListener(this);
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mLocationOption.setInterval(5000);
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            }
        }

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Setting mlocationClient to null makes the next activate() build a new client instead of
        // reusing the destroyed one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private void getData() {

        if (getActivity() != null) {
            loadStart();
        }

        addXUtilThread(CheckWorkModel.getPersonAttendance(context, new OnRequestListener<PersonAttendanceDetailBean>() {
            @Override
            public void onSuccess(PersonAttendanceDetailBean result) {
                personAttendanceBean = result;
                settingBean = result.setting;
                attendance = result.attendance;
                loadSuccess();

                if (attendance != null) {
                    if (type.equals("1")) {
                        // setUpMap enables the location layer, which makes the map call activate()
                        // and start fixes.
                        setUpMap();
                        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        String format = dateFormat.format(new Date(System.currentTimeMillis()));

                        Calendar c1 = Calendar.getInstance();//上班的时间
                        Calendar c2 = Calendar.getInstance();//现在的时间
                        Calendar c3 = Calendar.getInstance();//下班的时间

                        try {
                            c1.setTime(dateFormat.parse(TimeTools.parseTimeS(settingBean.startWorkTime)));
                            c2.setTime(dateFormat.parse(format));
                            c3.setTime(dateFormat.parse(TimeTools.parseTimeS(settingBean.offWorkTime)));
                        } catch (ParseException e) {
                            System.err.println("格式不正确");
                        }

                        int result2 = c2.compareTo(c3);

                        // At or before the off-duty time, the on-duty punch is offered only when
                        // there is no clock_in and out_attendance parses to 0. Anything else
                        // switches to the off-duty punch, and the button is disabled once
                        // clock_out exists.
                        if (result2 <= 0) {
                            if (attendance.clock_in == null && Util.parseInt(attendance.out_attendance) == 0) {

                                clock_in_time.setText("请在" + TimeTools.parseTimeS(settingBean.offWorkTime) + "之前打卡");
                                bt_clock_in.setText("上班打卡");
                                clocktype = "1";
                            } else {
                                clock_in_time.setText("请在" + TimeTools.parseTimeS(settingBean.offWorkTime) + "之后打卡");
                                bt_clock_in.setText("下班打卡");
                                clocktype = "2";
                                if (attendance.clock_out != null) {
                                    clock_in_time.setText("今日已完成打卡");
                                    bt_clock_in.setText("下班打卡");
                                    bt_clock_in.setBackgroundResource(R.color.gray_normal);
                                    bt_clock_in.setClickable(false);
                                }
                            }
                        } else {
                            //下班后判断
                            if (attendance.clock_out != null) {
                                // After the off-duty time only the off-duty punch is offered, and
                                // an existing clock_out disables the button.
                                clock_in_time.setText("今日已完成打卡");
                                bt_clock_in.setText("下班打卡");
                                bt_clock_in.setBackgroundResource(R.color.gray_normal);
                                bt_clock_in.setClickable(false);
                            } else {
                                clock_in_time.setText("请在" + TimeTools.parseTimeS(settingBean.offWorkTime) + "之后打卡");
                                bt_clock_in.setText("下班打卡");
                                clocktype = "2";
                            }
                        }
                    } else {
                        // Field mode builds the map only once, while on/off-duty mode rebuilds it
                        // on every load.
                        if (aMap == null && mapView != null) {
                            setUpMap();
                        }
                        // out_attendance counts the field punches already made today, so "2" shows
                        // this as the third punch.
                        clock_in_time.setText("今日第" + (Util.parseInt(attendance.out_attendance) + 1) + "次打卡");
                        clocktype = "3";
                    }
                } else {
                    com.mellania.utils.ToastUtils.show("今日无需打卡");
                }
                // Runs even when attendance is null. getDistance2 in onLocationChanged reads this
                // value.
                setLocation = settingBean.clockLocation;
            }

            @Override
            public void onError(String error) {
                com.mellania.utils.ToastUtils.show(error);
            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        }));

    }

    /**
     * Uploads one punch as a multipart request with the token in the Authorization header.
     * location_status "1" marks a punch outside clockRange.
     */
    private void clockWithImg(String location, String location_name, String address, String location_status, String type) {
        String token = SpUtils.getInstance(context).get("token", null);

        final Map<String, String> map = new HashMap<>();
        map.put("projectGroupId", project_group_id);
        map.put("clockLocation", location);
        map.put("clockLocationName", location_name);
        map.put("clockLocationAddress", address);
        map.put("location_status", location_status);
        map.put("type", type);

        List<File> fileLists = new ArrayList<>();

        // The remark and photos are sent only for field punches (type "3"). The remark is sent
        // only when it is non-empty.
        if ("3".equals(type)) {
            if (!StringUtil.isNullOrEmpty(et_out_mark.getText().toString().trim())) {
                map.put("comment", et_out_mark.getText().toString().trim());
            }

            if (photoPaths != null && photoPaths.size() > 0) {// 有图片信息
                for (int i = 0; i < photoPaths.size(); i++) {
                    fileLists.add(new File(photoPaths.get(i)));
                }
            }
        }

        final Dialog progressDialog = Util.createProgressDialog(context, "正在打卡...");
        progressDialog.show();

        RequestQueue mQueue = Volley.newRequestQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.clockAttendance, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UtilLog.e("tag", volleyError.toString());
                progressDialog.dismiss();
                Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                progressDialog.dismiss();
                JSONObject jobject;
                try {
                    jobject = new JSONObject(o.toString());
                    String errorCode = jobject.getString("errcode");
                    String errorMsg = jobject.getString("msg");
                    if ("200".equals(errorCode)) {
                        Toast.makeText(context, "打卡成功", Toast.LENGTH_SHORT).show();
                        // After a field punch the photos and the remark are cleared. getData then
                        // refreshes the button and counters for every punch type.
                        if ("3".equals(type)) {
                            photoPaths.clear();
                            ll_photo_list.removeAllViews();
                            ll_photo_list.setVisibility(View.GONE);
                            et_out_mark.setText("");
                            et_out_mark.setHint("添加备注…");
                        }
                        getData();
                    } else {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "imgs", fileLists, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mQueue.add(request);
        addVolleyThread(request);
    }
}
