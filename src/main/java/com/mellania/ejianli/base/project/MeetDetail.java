package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.MeetingDetailOperatingAdapter;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MeetDetailInfo;
import com.mellania.ejianli.bean.MeetingDetailOperatingInfo;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.bean.entity.OperationHistoryBean;
import com.mellania.ejianli.bean.entity.RelativeProjectGroupsEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.ProjectUnitSelectActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MeetCheckDetailActivity;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.FujianView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meeting detail screen. It shows the meeting's header, the signed and unsigned attendee grids,
 * the minutes text and attachments, and the operation record. From here a user can sign in, invite
 * people, share the meeting, and save or finish the minutes. Editing is open only to the creator
 * or the organizer, only while the meeting is not confirmed, and never in the search view.
 */
public class MeetDetail extends BaseActivity implements
        android.view.View.OnClickListener {
    private TextView tv_property_name;
    private TextView tv_type_meetdetail;
    private TextView tv_start_time_meetdetail;
    private TextView tv_meet_title_meetdetail;
    private TextView tv_meet_creater;
    private TextView tv_meet_address_meetdetail;
    private TextView tv_meet_conference_meetdetail;
    private TextView tv_partic_engineer_meetdetail;
    private TextView tv_partic_person_meetdetail;
    private TextView tv_timer_sign;
    private EditText et_content_meetdetail;
    private EditText et_content_meetdetail_1;
    private FujianView mFv_meet_detail;
    private FujianView mFv_meet_detail_operating;
    private AddFileView mAdv_meet_detail;
    TextView tvMeetroomAddressMeetdetail;

    private LinearLayout ll_reply_layout;

    private MeetDetailInfo meetDetailInfo;

    String meetingId;
    String is_confirmed;
    private long serviceTime;
    private boolean showCheck;
    private boolean checkable;
    private CountDownTimer countDownTimer;
    private ArrayList<Map<String, Object>> checklist = new ArrayList<Map<String, Object>>();
    private ArrayList<Map<String, Object>> unchecklist = new ArrayList<Map<String, Object>>();
    private MyGridView gv_check;
    private MyGridView gv_uncheck;
    private MeetCheckAdapter meetCheckAdapter;
    private MeetCheckAdapter meetUnCheckAdapter;
    TextView tvAddPeopleName;
    TextView tvAddPeopleDetail;
    TextView tvAddPeopleDesc;
    ImageView ivAddPeople;

    String project_id;
    private String token;
    private ProgressDialog progressDialog;
    private List<String> pictureFileList = new ArrayList<>();
    private List<String> yinpinFileList = new ArrayList<>();
    private List<String> shipinFileList = new ArrayList<>();
    TextView tvComplete;
    TextView tvSave;
    LinearLayout llOpetate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_meet_detail_new);
        fetchIntent();
        getRelativeProjectGroups();
        bindViews();
        getData();
        initClick();
        setBaseTitle("会议");
        setRight1ResouceId(R.drawable.share);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在上传...");
        initLocation();
    }

    /**
     * If an extra is missing, getStringExtra returns null and that replaces the field default.
     * This is safe because search and is_confirmed are only compared with "1".equals(...) or
     * TextUtils.isEmpty. meeting_belong falls back to 0 and decides which people picker opens.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        meetingId = intent.getStringExtra("MeetingId");
        is_confirmed = intent.getStringExtra("is_confirmed");
        search = intent.getStringExtra("search");

        token = SpUtils.getInstance(context).get("token", null);
        project_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        // This intent value only drives the pickers and file view. The operation-record module
        // comes from the server's meeting_belong instead.
        meeting_belong = intent.getIntExtra("meeting_belong", 0);
    }

    private void bindViews() {

        mAdv_meet_detail = (AddFileView) findViewById(R.id.adv_meet_detail);
        mFv_meet_detail = (FujianView) findViewById(R.id.fv_meet_detail);
        mFv_meet_detail_operating = (FujianView) findViewById(R.id.fv_meet_detail_operating);
        tv_timer_sign = (TextView) findViewById(R.id.tv_timer_sign);
        gv_check = (MyGridView) findViewById(R.id.gv_check);
        gv_uncheck = (MyGridView) findViewById(R.id.gv_uncheck);
        gv_check.setSelector(new ColorDrawable(Color.TRANSPARENT));//表格点击背景色
        gv_uncheck.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tvAddPeopleDesc = (TextView) findViewById(R.id.tv_add_people_desc);
        ivAddPeople = (ImageView) findViewById(R.id.iv_add_people);
        tvAddPeopleName = (TextView) findViewById(R.id.tv_add_people_name);
        tvAddPeopleDetail = (TextView) findViewById(R.id.tv_add_people_detail);
        tvMeetroomAddressMeetdetail = (TextView) findViewById(R.id.tv_meetroom_address_meetdetail);
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        tvSave = (TextView) findViewById(R.id.tv_save);
        llOpetate = (LinearLayout) findViewById(R.id.ll_opetate);
        tv_type_meetdetail = (TextView) findViewById(R.id.tv_type_meetdetail);
        tv_start_time_meetdetail = (TextView) findViewById(R.id.tv_start_time_meetdetail);
        tv_meet_title_meetdetail = (TextView) findViewById(R.id.tv_meet_title_meetdetail);
        tv_meet_address_meetdetail = (TextView) findViewById(R.id.tv_meet_address_meetdetail);
        tv_meet_conference_meetdetail = (TextView) findViewById(R.id.tv_meet_conference_meetdetail);
        tv_partic_engineer_meetdetail = (TextView) findViewById(R.id.tv_partic_engineer_meetdetail);
        tv_partic_person_meetdetail = (TextView) findViewById(R.id.tv_partic_person_meetdetail);
        et_content_meetdetail = (EditText) findViewById(R.id.et_content_meetdetail);
        et_content_meetdetail_1 = (EditText) findViewById(R.id.et_content_meetdetail_1);
        tv_property_name = (TextView) findViewById(R.id.tv_property_name);
        tv_meet_creater = (TextView) findViewById(R.id.tv_meet_creater);

    }

    /**
     * 当前位置
     */
    private String clock_location;
    private String clock_location_name;
    private String clock_location_address;
    private String particEngineer;
    private String addpeople;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        clock_location = amapLocation.getLatitude() + "," + amapLocation.getLongitude();
                        clock_location_name = amapLocation.getPoiName();
                        clock_location_address = amapLocation.getAddress();
                    } else {
                        //定位失败:
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        };
        try {
            mLocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        //设置客户端参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Complete and Save share the same empty-content guard. Complete uploads with is_confirm 1 and
     * Save with 0. Once complete, the minutes cannot be added to later.
     */
    private void initClick() {
        tvAddPeopleDetail.setOnClickListener(this);
        ivAddPeople.setOnClickListener(this);
        tvComplete.setOnClickListener(v -> {
            if (pictureFileList.size() == 0 && yinpinFileList.size() == 0 && shipinFileList.size() == 0 && et_content_meetdetail.getText().toString().equals("huiyiContent") && et_content_meetdetail_1.getText().toString().equals("huiyiContent")) {
                ToastUtils.shortgmsg(context, "当前没有内容要修改,不能上传");
            } else if (!mAdv_meet_detail.havaFile()) {
                Util.showDialog(context, "结束后不可补充会议纪要，是否继续?", "取消", "结束", null, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        upload(true);
                    }
                });
            } else {
                upload(true);
            }
        });
        tvSave.setOnClickListener(v -> {
            if (pictureFileList.size() == 0 && yinpinFileList.size() == 0 && shipinFileList.size() == 0 && et_content_meetdetail.getText().toString().equals("huiyiContent") && et_content_meetdetail_1.getText().toString().equals("huiyiContent")) {
                ToastUtils.shortgmsg(context, "当前没有内容要修改,不能上传");
            } else {
                upload(false);

            }

        });
    }

    /**
     * Uploads the minutes text, the summary, deleted attachment ids and newly picked local files
     * in one multipart request. It runs only after openLocation reports a position. meetDetailInfo
     * must already be loaded, because meeting_id is read from it.
     */
    private void upload(boolean isFinish) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                progressDialog.show();
                List<File> files = new ArrayList<>();
                Map<String, String> params = new HashMap<>();
                params.put("meeting_id", meetDetailInfo.getMsg().meeting.meeting_id);
                if (isFinish) {
                    params.put("is_confirm", "1");
                } else {
                    params.put("is_confirm", "0");
                }
                // This uses the base activity's position, not the AMap fields used for sign-in.
                params.put("location", getLocLat() + "," + getLocLon());
                params.put("content", et_content_meetdetail.getText().toString());
                params.put("summary", et_content_meetdetail_1.getText().toString());
                // delMimeIds is sent only when something was deleted. It is a JSON array string,
                // for example ids 12 and 15 become "[12,15]".
                if (mAdv_meet_detail.delListIds.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < mAdv_meet_detail.delListIds.size(); i++) {
                        jsonArray.put(mAdv_meet_detail.delListIds.get(i));
                    }
                    params.put("delMimeIds", jsonArray.toString());
                }
                // Local files are added in this order: pictures, audio, video, then other
                // attachments. All of them go under the single part name "files".
                for (int i = 0; i < mAdv_meet_detail.getPicLocalList().size(); i++) {
                    files.add(new File(mAdv_meet_detail.getPicLocalList().get(i).mime));
                }
                for (int i = 0; i < mAdv_meet_detail.getYinpinLocalList().size(); i++) {
                    files.add(new File(mAdv_meet_detail.getYinpinLocalList().get(i).mime));
                }
                for (int i = 0; i < mAdv_meet_detail.getShipinLocalList().size(); i++) {
                    files.add(new File(mAdv_meet_detail.getShipinLocalList().get(i).mime));
                }

                for (int i = 0; i < mAdv_meet_detail.getFujianLocalList().size(); i++) {
                    files.add(new File(mAdv_meet_detail.getFujianLocalList().get(i).mime));
                }
                for (File s : files) {
                    UtilLog.e("tag", "上传的路径" + s.getAbsolutePath());
                }
                // Each upload creates a new request queue.
                RequestQueue queue = Volley.newRequestQueue(context);
                MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.uploadMeetingMime, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                    }
                }, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        progressDialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response.toString());
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            // On success the screen closes, so nothing here refreshes the data.
                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(context, "上传成功", true);
                                String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
                                MeetDetail.this.finish();
                            } else if ("270010003".equals(errcode)) {
                                MsgJWpeopleListEntity jwEntity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
                                Util.showDialogJWBAPeople(activity, jwEntity);
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, "files", files, params) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("Authorization", token);
                        return map;
                    }
                };
                queue.add(multipartRequest);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The attachment view gets every result first, so its own picker requests work whatever
        // the request code is.
        if (mAdv_meet_detail != null)
            mAdv_meet_detail.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case MEETPEOPLE:
                    List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");

                    // New picks are merged into the field list and deduplicated by user_id. The
                    // list grows over repeated invitations, and addfriend always sends the whole
                    // accumulated list.
                    for (int i = 0; i < userList.size(); i++) {
                        if (!list.contains(userList.get(i).user_id)) {
                            list.add(Integer.valueOf(userList.get(i).user_id));
                            userNames.add(userList.get(i).user_name);
                        }
                    }
                    // The invitation is sent only after a location is available, because addfriend
                    // includes it.
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double latitude, double longitude) {
                            addfriend(list);
                        }
                    });

                    break;
                case GET_SHARE_PEOPLE:
                    // The local list declared in this case shadows the field only from here on.
                    // The MEETPEOPLE case above still uses the field.
                    List<ReturnUser> users = (List<ReturnUser>) data.getSerializableExtra("userList");
                    List<Integer> list = new ArrayList<>();
                    // Deduplicates by user_id before the ids go to the share screen.
                    for (int i = 0; i < users.size(); i++) {
                        if (!list.contains(users.get(i).user_id)) {
                            list.add(Integer.valueOf(users.get(i).user_id));
                        }
                    }
                    String projectGroupId = SpUtils.getInstance(getApplicationContext()).get(
                            "project_group_id", null);
                    Intent intent = new Intent(context, ShareDetail.class);
                    intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) list);
                    intent.putExtra("car_title", meetDetailInfo.getMsg().meeting.title);
                    intent.putExtra("car_id", meetDetailInfo.getMsg().meeting.meeting_id + "");
                    intent.putExtra("car_type", "4");
                    intent.putExtra("car_content", meetDetailInfo.getMsg().meeting.content);
                    intent.putExtra("car_group_id", projectGroupId);
                    intent.putExtra("project_task_id", "");
                    // The TO_SHARE result is only logged.
                    startActivityForResult(intent, TO_SHARE);
                    break;
                case TO_SHARE:
                    UtilLog.e("tag", "分享成功");
                    break;
                case 6666://电子签名
                    // The electronic-signature path. The signature file produced from tokenSign is
                    // submitted the same way as a hand-drawn one.
                    String tokenSign = data.getStringExtra("tokenSign");
                    ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                        @Override
                        public void getSignString(String signPath) {
                            File fileSign = new File(signPath);
                            meetingSign(fileSign);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // This is handled outside the switch. The hand-drawn signature screen returns its image
        // path under "path".
        if (requestCode == SIGNATURE && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            File fileSign = new File(path);
            meetingSign(fileSign);

        }
    }

    /**
     * Ids and names of everyone invited from this screen so far. Entries are only ever added.
     */
    private ArrayList<Integer> list = new ArrayList<Integer>();
    private List<String> userNames = new ArrayList<>();

    /**
     * Sends an invitation as a JSON PUT body, for example
     * {"meeting_id":..,"userIds":[3,7],"location":"lat,lon"}. On failure it only logs.
     */
    private void addfriend(List<Integer> list) {
        String path = ConstantUtils.inviteAttendMeeting;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        // 创建Key-Value参数集合
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("meeting_id", meetDetailInfo.getMsg().meeting.meeting_id);
        map.put("userIds", list);
        map.put("location", getLocLat() + "," + getLocLon());
        Log.e("tag", map.toString() + "111");
        ObjectMapper mapper = new ObjectMapper();
        try {
            String s = mapper.writeValueAsString(map);
            Log.e("tag", s + "2222");
            // If serialization throws, the request still goes out with no body.
            params.setBodyEntity(new StringEntity(s.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, path, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("tag", error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("tag", responseInfo.result);
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            if (errcode.equals("200")) {
                                Toast.makeText(getApplicationContext(), "已发送邀请", Toast.LENGTH_SHORT)
                                        .show();
                                // The sign lists must be cleared before getData, because getData
                                // only appends to them. Setting updata_sign keeps the user's
                                // unsaved text and attachment edits during the refresh.
                                checklist.clear();
                                unchecklist.clear();
                                updata_sign = true;
                                getData();
                            } else {
                                Toast.makeText(getApplicationContext(), "邀请失败" + msg.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the meeting and rebuilds the whole screen from it. It runs on create, on reload, and
     * after a successful sign-in or invitation. checklist and unchecklist are only appended to, so
     * a caller refreshing after a success clears them first.
     */
    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        UtilLog.e("get", "meetingId" + meetingId);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeeting + "/" + meetingId, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    UtilLog.e("MeetFiles", responseInfo.result.toString());
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    loadSuccess();
                    if (errcode.equals("200")) {
                        // A refresh may arrive while an earlier countdown is still running. That
                        // timer is cancelled so only one can flip checkable.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        checkable = false;
                        showCheck = false;
                        meetDetailInfo = JsonUtils.ToGson(responseInfo.result, MeetDetailInfo.class);
                        // unixTimestamp and start_time are both in seconds. The 15 * 60 offsets
                        // below are seconds, and l * 1000 turns them into the milliseconds that
                        // CountDownTimer needs.
                        serviceTime = Util.parseLong(meetDetailInfo.unixTimestamp);
                        /**
                         * 性质： 0 无性质 1 质量 2 安全 3 进度 4 投资
                         */
                        String property = meetDetailInfo.getMsg().meeting.property;
                        if ("0".equals(property)) {
                            tv_property_name.setVisibility(View.GONE);
                        } else {
                            tv_property_name.setVisibility(View.VISIBLE);
                            if ("1".equals(property)) {
                                tv_property_name.setText("质量");
                            } else if ("2".equals(property)) {
                                tv_property_name.setText("安全");
                            } else if ("3".equals(property)) {
                                tv_property_name.setText("进度");
                            } else if ("4".equals(property)) {
                                tv_property_name.setText("投资");
                            }
                        }

                        tv_meet_title_meetdetail.setText(meetDetailInfo.getMsg().meeting.title);
                        String start_time = meetDetailInfo.getMsg().meeting.start_time;
                        // Once server time reaches the start time, no more people can be added.
                        if (serviceTime >= Util.parseLong(start_time)) {
                            ivAddPeople.setVisibility(View.GONE);
                        }
                        tv_start_time_meetdetail.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD_HM));
                        // A non-empty is_confirmed from the intent overrides the server value.
                        if (TextUtils.isEmpty(is_confirmed)) {
                            is_confirmed = meetDetailInfo.getMsg().meeting.confirmed;
                        }
                        tv_meet_creater.setText(meetDetailInfo.getMsg().meeting.create_user_name);
                        if ("1".equals(is_confirmed)) {
                            checkable = false;
                            et_content_meetdetail.setEnabled(false);
                            et_content_meetdetail_1.setEnabled(false);
                            llOpetate.setVisibility(View.GONE);
                            mAdv_meet_detail.setDellDetFujian(false);
                            mAdv_meet_detail.setDelPic(false);
                            mAdv_meet_detail.setDelShiPin(false);
                            mAdv_meet_detail.setDelFuJiian(false);

                        } else if (serviceTime > 0 && Util.parseLong(start_time) > 0 && serviceTime >= (Util.parseLong(start_time) - 15 * 60)) {
                            checkable = true;
                        } else if (serviceTime > 0 && Util.parseLong(start_time) > 0 && serviceTime < (Util.parseLong(start_time) - 15 * 60)) {
                            tv_timer_sign.setVisibility(View.VISIBLE);
                            gv_check.setVisibility(View.GONE);
                            long l = Util.parseLong(start_time) - 15 * 60 - serviceTime;
                            l = l * 1000;
                            countDownTimer = new CountDownTimer(l, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    tv_timer_sign.setText("距签到时间"
                                            + Util.timeParseCountDownDate(millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    checkable = true;
                                    tv_timer_sign.setVisibility(View.GONE);
                                    if (meetCheckAdapter != null) {
                                        meetCheckAdapter.setCheckable(checkable);
                                        meetCheckAdapter.notifyDataSetChanged();
                                    } else {
                                        meetCheckAdapter = new MeetCheckAdapter(MeetDetail.this, checklist, showCheck, checkable, 1);
                                        gv_check.setAdapter(meetCheckAdapter);
                                    }
                                    gv_check.setVisibility(View.VISIBLE);
                                }
                            };
                            countDownTimer.start();
                        } else {
                            checkable = false;
                        }

                        String type = meetDetailInfo.getMsg().meeting.type;
                        String room_name = meetDetailInfo.getMsg().meeting.room_name;
                        // If a room name exists, it goes in the first field and the address in the
                        // second. Otherwise the address takes the first field and the second is
                        // hidden.
                        if (!StringUtil.isNullOrEmpty(room_name)) {
                            tvMeetroomAddressMeetdetail.setText(room_name);
                            tv_meet_address_meetdetail.setText(meetDetailInfo.getMsg().meeting.address);
                        } else {
                            tvMeetroomAddressMeetdetail.setText(meetDetailInfo.getMsg().meeting.address);
                            tv_meet_address_meetdetail.setVisibility(View.GONE);
                        }

                        String content = meetDetailInfo.getMsg().meeting.content;
                        String summary = meetDetailInfo.getMsg().meeting.summary;
                        String confirmed_user_name = meetDetailInfo.getMsg().meeting.confirmed_user_name;
                        List<MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity> users = new ArrayList<>();
                        users = meetDetailInfo.getMsg().meeting.users;
                        String create_user = meetDetailInfo.getMsg().meeting.create_user;
                        String organizerId = "";
                        // The organizer is the last user with is_organizer "1". The add-people
                        // detail link appears if any user has an inviter.
                        if (users != null && users.size() > 0) {
                            for (MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity usersEntity : users) {
                                if ("1".equals(usersEntity.is_organizer)) {
                                    organizerId = "" + usersEntity.user_id;
                                }
                            }
                            for (int i = 0; i < users.size(); i++) {
                                if (!StringUtil.isNullOrEmpty(users.get(i).inviter)) {
                                    tvAddPeopleDetail.setVisibility(View.VISIBLE);
                                }
                                if ("1".equals(users.get(i).is_organizer)) {
                                    organizerId = "" + users.get(i).user_id;
                                }
                            }
                        }
                        String user_id = SpUtils.getInstance(context).getString("user_id", "");
                        // Only the creator or the organizer may edit the minutes and attachments.
                        // Everyone else sees a read-only view with no action bar.
                        if (!user_id.equals(create_user) && !user_id.equals(organizerId)) {
                            et_content_meetdetail.setEnabled(false);
                            et_content_meetdetail_1.setEnabled(false);
                            mAdv_meet_detail.setDellDetFujian(false);
                            mAdv_meet_detail.setDelPic(false);
                            mAdv_meet_detail.setDelShiPin(false);
                            mAdv_meet_detail.setDelFuJiian(false);
                            llOpetate.setVisibility(View.GONE);
                        }
                        // The search view is always read-only, whoever the user is.
                        if ("1".equals(search)) {
                            et_content_meetdetail.setEnabled(false);
                            et_content_meetdetail_1.setEnabled(false);
                            mAdv_meet_detail.setDellDetFujian(false);
                            mAdv_meet_detail.setDelPic(false);
                            mAdv_meet_detail.setDelShiPin(false);
                            mAdv_meet_detail.setDelFuJiian(false);
                            llOpetate.setVisibility(View.GONE);
                        }
                        StringBuilder engineerName = new StringBuilder("");
                        StringBuilder personName = new StringBuilder("");

                        for (int i = 0; i < users.size(); i++) {
                            if ("1".equals(users.get(i).is_organizer)) {
                                tv_meet_conference_meetdetail.setText(users.get(i).name);
                            }
                            // Users without an inviter are listed as participants, and users with
                            // one as added people. The substring removes the trailing comma, so
                            // "A,B," becomes "A,B". If a group has no users, the field keeps its
                            // earlier value, which is null at first.
                            if (StringUtil.isNullOrEmpty(users.get(i).inviter)) {
                                engineerName.append(users.get(i).name + ",");
                                particEngineer = engineerName.toString().substring(0, engineerName.length() - 1);

                            } else {
                                personName.append(users.get(i).name + ",");
                                addpeople = personName.toString().substring(0, personName.length() - 1);

                            }
                            // The current user's entry goes to index 0 of its list so it is shown
                            // first. showCheck follows only that user's own signed state, so the
                            // sign-in cell appears only to an attendee who has not signed.
                            if (SpUtils.getInstance(context).getString("user_id", "").equals(users.get(i).user_id)) {
                                if ("1".equals(users.get(i).is_sign)) {
                                    showCheck = false;
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", users.get(i).name);
                                    map.put("user_id", users.get(i).user_id);
                                    map.put("user_pic", users.get(i).user_pic);
                                    map.put("sign_img", users.get(i).sign_img);
                                    map.put("clock_location_name", users.get(i).clock_location_name);
                                    map.put("clock_location_address", users.get(i).clock_location_address);
                                    checklist.add(0, map);
                                } else if ("0".equals(users.get(i).is_sign)) {
                                    showCheck = true;
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", users.get(i).name);
                                    map.put("user_id", users.get(i).user_id);
                                    map.put("user_pic", users.get(i).user_pic);
                                    map.put("clock_location_name", users.get(i).clock_location_name);
                                    map.put("clock_location_address", users.get(i).clock_location_address);
                                    unchecklist.add(0, map);
                                }
                            } else {
                                if ("1".equals(users.get(i).is_sign)) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", users.get(i).name);
                                    map.put("user_id", users.get(i).user_id);
                                    map.put("user_pic", users.get(i).user_pic);
                                    map.put("clock_location_name", users.get(i).clock_location_name);
                                    map.put("clock_location_address", users.get(i).clock_location_address);
                                    map.put("sign_img", users.get(i).sign_img);
                                    checklist.add(map);

                                } else if ("0".equals(users.get(i).is_sign)) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("name", users.get(i).name);
                                    map.put("user_id", users.get(i).user_id);
                                    map.put("user_pic", users.get(i).user_pic);
                                    map.put("clock_location_name", users.get(i).clock_location);
                                    map.put("clock_location_address", users.get(i).clock_location_address);
                                    unchecklist.add(map);
                                }
                            }
                        }
                        // invateList is made of the unsigned attendees' ids and is handed to the
                        // people pickers.
                        for (int i = 0; i < unchecklist.size(); i++) {
                            invateList.add(String.valueOf(unchecklist.get(i).get("user_id")));
                        }
                        // A confirmed meeting never offers sign-in.
                        if ("1".equals(is_confirmed)) {
                            showCheck = false;
                        }
                        // Both adapters are recreated on every load. The signed grid uses mode 1
                        // and shows signature images. The unsigned grid uses mode 2, shows
                        // avatars, and gets showCheck false, so it never has a sign-in cell.
                        meetCheckAdapter = new MeetCheckAdapter(MeetDetail.this, checklist, showCheck, checkable, 1);
                        gv_check.setAdapter(meetCheckAdapter);
                        meetUnCheckAdapter = new MeetCheckAdapter(MeetDetail.this, unchecklist, false, checkable, 2);
                        gv_uncheck.setAdapter(meetUnCheckAdapter);
                        if (type.equals("1")) {
                            tv_type_meetdetail.setText("监理例会");
                            tv_type_meetdetail.setVisibility(View.VISIBLE);
                        } else if (type.equals("2")) {
                            tv_type_meetdetail.setText("专题会");
                            tv_type_meetdetail.setVisibility(View.VISIBLE);
                        } else if (type.equals("3")) {
                            tv_type_meetdetail.setText("项目例会");
                            tv_type_meetdetail.setVisibility(View.VISIBLE);
                        } else if (type.equals("4")) {
                            tv_type_meetdetail.setText("讨论会");
                            tv_type_meetdetail.setVisibility(View.VISIBLE);
                        } else if (type.equals("5")) {
                            tv_type_meetdetail.setText("其他会");
                            tv_type_meetdetail.setVisibility(View.VISIBLE);
                        } else {
                            tv_type_meetdetail.setVisibility(View.GONE);
                        }
                        tv_partic_engineer_meetdetail.setText(particEngineer);
                        tvAddPeopleName.setText(addpeople);
                        // The text fields are filled from the server only on a normal load. After
                        // a sign-in or invitation refresh, the user's unsaved text stays in place.
                        huiyiContent = content;
                        if (!updata_sign) {
                            et_content_meetdetail_1.setText(summary);
                            et_content_meetdetail.setText(content);
                        }
                        List<MeetDetailInfo.MsgEntity.MeetingEntity.FilesEntity> files;
                        files = meetDetailInfo.getMsg().meeting.files;
                        // is_confirmed and organizerId decide whether the attachment view is
                        // read-only or editable.
                        showAddFileView(files, is_confirmed, organizerId);
                        List<MeetDetailInfo.MsgEntity.MeetingEntity.ReplyFilesEntity> replyFiles;
                        replyFiles = meetDetailInfo.getMsg().meeting.replyFiles;
                        showFujianView(replyFiles);
                        getOperateData(meetDetailInfo.getMsg().meeting.meeting_belong);
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads the operation record for the meeting. The module is chosen from the loaded
     * meetDetailInfo's meeting_belong. Any value other than the four handled ones returns without
     * a request and leaves the record view unchanged.
     */
    private void getOperateData(String meetingBelong) {
        String getAllPathsByModuleId = ConstantUtils.getAllPathsByModuleId;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        String module = "";
        if ("1".equals(meetDetailInfo.getMsg().meeting.meeting_belong)) {
            module = "16";
        } else if ("0".equals(meetDetailInfo.getMsg().meeting.meeting_belong)) {
            module = "15";
        } else if ("3".equals(meetDetailInfo.getMsg().meeting.meeting_belong)) {
            module = "33";
        } else if ("2".equals(meetDetailInfo.getMsg().meeting.meeting_belong)) {
            module = "116";
        } else {
            return;
        }
        UtilLog.e("tag", module + "--");
        params.addQueryStringParameter("module", module + "");
        params.addQueryStringParameter("module_id", meetingId);
        params.addQueryStringParameter("order", "1");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getAllPathsByModuleId, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // On this path loadSuccess is called a second time, after getData's own call.
                loadSuccess();
                UtilLog.e("getAllPathsByModuleId", responseInfo.result + "");
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if (errcode.equals("200")) {
                        // msg holds a nested object here. getString returns its JSON text, which
                        // is then parsed into the bean.
                        OperationHistoryBean operationHistoryBeans = JsonUtils.ToGson(msg, OperationHistoryBean.class);
                        if (Util.isListNotNull(operationHistoryBeans.paths)) {
                            mFv_meet_detail_operating.setVisibility(View.VISIBLE);
                            // updata_sign is reset only when the record is non-empty. With an
                            // empty record it stays true, and the next getData keeps skipping the
                            // text and attachment refresh.
                            if (updata_sign) {
                                updata_sign = false;
                            }
                            List<MeetingDetailOperatingInfo> meetingDetailOperatingInfos = new ArrayList<>();
                            for (int i = 0; i < operationHistoryBeans.paths.size(); i++) {
                                OperationHistoryBean.PathsBean operationHistoryResponse = operationHistoryBeans.paths.get(i);
                                MeetingDetailOperatingInfo meetingDetailOperatingInfo = new MeetingDetailOperatingInfo();
                                meetingDetailOperatingInfo.setName(operationHistoryResponse.user_name);
                                meetingDetailOperatingInfo.setContent(operationHistoryResponse.opt_name);
                                meetingDetailOperatingInfo.setTime(TimeTools.parseTime(operationHistoryResponse.time, TimeTools.BAR_YMD_HM));
                                meetingDetailOperatingInfos.add(meetingDetailOperatingInfo);
                            }
                            MeetingDetailOperatingAdapter meetingDetailOperatingAdapter = new MeetingDetailOperatingAdapter(context, meetingDetailOperatingInfos);
                            mFv_meet_detail_operating.setText("操作记录：");
                            mFv_meet_detail_operating.setDividerHeight();
                            mFv_meet_detail_operating.setData(MeetDetail.this, false, false, 0, meetingDetailOperatingAdapter);
                        } else {
                            mFv_meet_detail_operating.setVisibility(View.GONE);
                        }
                    } else {
                        // This uses a different ToastUtils from the one imported at the top.
                        com.mellania.utils.ToastUtils.show(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Builds an operation record on the device from meeting fields. It lists creation, then each
     * signed user in list order, then completion only when confirmed_time is non-null.
     */
    private void showFujianViewOperating(String create_user_name, String create_time, String confirmed_user_name, String confirmed_time, List<MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity> users) {
        if (updata_sign) {
            updata_sign = false;
        }
        List<MeetingDetailOperatingInfo> meetingDetailOperatingInfos = new ArrayList<>();
        MeetingDetailOperatingInfo meetingDetailOperatingInfo = new MeetingDetailOperatingInfo();
        meetingDetailOperatingInfo.setName(create_user_name);
        meetingDetailOperatingInfo.setContent("创建");
        meetingDetailOperatingInfo.setTime(TimeTools.parseTimeYMDHM(create_time));
        meetingDetailOperatingInfos.add(meetingDetailOperatingInfo);
        for (int i = 0; i < users.size(); i++) {
            MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity userss = users.get(i);
            if ("1".equals(userss.is_sign)) {
                MeetingDetailOperatingInfo meetingDetailOperatingInfos1 = new MeetingDetailOperatingInfo();
                meetingDetailOperatingInfos1.setName(userss.name);
                meetingDetailOperatingInfos1.setContent("签到");
                meetingDetailOperatingInfos1.setTime(TimeTools.parseTimeYMDHM(userss.sign_time));
                meetingDetailOperatingInfos.add(meetingDetailOperatingInfos1);
            }
        }


        MeetingDetailOperatingInfo meetingDetailOperatingInfos1 = new MeetingDetailOperatingInfo();
        if (confirmed_time != null) {
            meetingDetailOperatingInfos1.setName(confirmed_user_name);
            meetingDetailOperatingInfos1.setContent("完成");
            meetingDetailOperatingInfos1.setTime(TimeTools.parseTimeYMDHM(confirmed_time));
            meetingDetailOperatingInfos.add(meetingDetailOperatingInfos1);
        }
        MeetingDetailOperatingAdapter meetingDetailOperatingAdapter = new MeetingDetailOperatingAdapter(this, meetingDetailOperatingInfos);
        mFv_meet_detail_operating.setText("操作记录：");
        mFv_meet_detail_operating.setDividerHeight();
        mFv_meet_detail_operating.setData(this, false, false, 0, meetingDetailOperatingAdapter);
    }

    /**
     * Shows the reply files. Entries whose file does not start with "http" are removed from the
     * server list in place, so meetDetailInfo changes too. It is skipped during an updata_sign
     * refresh.
     */
    private void showFujianView(List<MeetDetailInfo.MsgEntity.MeetingEntity.ReplyFilesEntity> replyFiles) {
        if (updata_sign) {
            return;
        }
        if (Util.isListNotNull(replyFiles)) {
            for (int i = 0; i < replyFiles.size(); i++) {
                if (!replyFiles.get(i).file.startsWith("http")) {
                    // The index steps back so the element moved into slot i is checked too. For
                    // example, with [http a, b, http c], b is removed and c is then checked at
                    // index 1.
                    replyFiles.remove(i);
                    i--;
                }
            }

            if (Util.isListNotNull(replyFiles)) {
                List<DefineFile> defineFiles = new ArrayList<>();
                for (int i = 0; i < replyFiles.size(); i++) {
                    MeetDetailInfo.MsgEntity.MeetingEntity.ReplyFilesEntity replyFilesEntity = replyFiles.get(i);
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = replyFilesEntity.file;
                    defineFile.name = replyFilesEntity.name;
                    defineFile.fileId = replyFilesEntity.meeting_mime_id + "";
                    defineFiles.add(defineFile);
                }
                mFv_meet_detail.setVisibility(View.VISIBLE);
                mFv_meet_detail.setDividerHeight();
                mFv_meet_detail.setData(this, defineFiles, false, false, 0);
            } else {
                mFv_meet_detail.setVisibility(View.GONE);
            }

        } else {
            mFv_meet_detail.setVisibility(View.GONE);
        }
    }

    /**
     * Comes from the intent and defaults to 0. It selects the picker screen and the unitKinds
     * passed to it.
     */
    private int meeting_belong;

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent in = null;
        if (meeting_belong == 2 && !no_relative_project_groups) {
            in = new Intent(MeetDetail.this, ProjectUnitSelectActivity.class);
            in.putExtra("isSingle", false);
            in.putExtra("invateList", invateList);
        } else {
            in = new Intent(MeetDetail.this, ProjectUnitPersonActivity.class);
        }

        // The unitKinds and levels lists are passed unchanged to the picker. The same three-way
        // choice appears in onClick.
        if (meeting_belong == 0) {
            in.putExtra("unitKinds", "1,7,8,2,4,6,3,15,16,5,17,18,19");
            in.putExtra("levels", "1,2,3,4");
        } else if (meeting_belong == 1) {
            in.putExtra("unitKinds", "2,3");
            in.putExtra("levels", "1,2,3,4");
        } else {
            in.putExtra("unitKinds", "1,7,8");
            in.putExtra("levels", "1,2,3,4");
        }
        in.putExtra("title_name", "选择分享人员");
        startActivityForResult(in, GET_SHARE_PEOPLE);
    }

    private ArrayList<String> invateList = new ArrayList<>();

    /**
     * The add-people icon uses the same picker rule as sharing. It passes invateList and returns
     * to onActivityResult under MEETPEOPLE.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_people_detail:
                Intent intent = new Intent(this, MeetInvitersListActivity.class);
                intent.putExtra("meeting_id", meetingId);
                startActivity(intent);
                break;
            case R.id.iv_add_people:
                Intent in = null;
                if (meeting_belong == 2 && !no_relative_project_groups) {
                    in = new Intent(context, ProjectUnitSelectActivity.class);
                    in.putExtra("isSingle", false);
                    in.putExtra("invateList", invateList);
                    startActivityForResult(in, MEETPEOPLE);
                } else {
                    in = new Intent(context, ProjectUnitPersonActivity.class);
                    in.putExtra("project_group_id", project_id);
                    in.putExtra("single_select", false);
                    in.putExtra("title_name", "选择参加方及人员");
                    in.putExtra("userList", invateList);

                    if (meeting_belong == 0) {
                        in.putExtra("unitKinds", "1,7,8,2,4,6,3,15,16,5,17,18,19");
                        in.putExtra("levels", "1,2,3,4");
                    } else if (meeting_belong == 1) {
                        in.putExtra("unitKinds", "2,3");
                        in.putExtra("levels", "1,2,3,4");
                    } else {
                        in.putExtra("unitKinds", "1,7,8");
                        in.putExtra("levels", "1,2,3,4");
                    }
                    startActivityForResult(in, MEETPEOPLE);
                }
                break;
        }
    }

    /**
     * Gets the user's stored signature. If there is none, or the lookup or download fails, the
     * drawing screen opens with the given request code and its result comes back through
     * onActivityResult. A stored signature is downloaded to a new .png named by timestamp and
     * submitted directly. A non-200 reply only shows a toast.
     */
    private void getSignature(int signature) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).getString("token", ""));

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Intent intent = new Intent(context,
                                BaseSignatureActivity.class);
                        startActivityForResult(intent, signature);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStr) {
                        Log.i("getUserSignature", resultStr.result.toString());
                        try {
                            JSONObject jo = new JSONObject(resultStr.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            if (errcode.equals("200")) {

                                SignatureInfo signatureInfo = JsonUtils.ToGson(
                                        msg, SignatureInfo.class);
                                HttpUtils httpUtils = new HttpUtils();
                                if (StringUtil.isNullOrEmpty(signatureInfo
                                        .getSignature())) {
                                    Intent intent = new Intent(context,
                                            BaseSignatureActivity.class);
                                    startActivityForResult(intent, signature);
                                } else {
                                    final String newPath = UtilVar.TEMPLATE_SIGNATURE
                                            + "/"
                                            + System.currentTimeMillis()
                                            + ".png";
                                    // 下载文件
                                    File deleteFile = new File(newPath);
                                    if (deleteFile.exists()) {
                                        deleteFile.delete();
                                    }

                                    httpUtils.download(signatureInfo
                                                    .getSignature(), newPath,
                                            true, false,
                                            new RequestCallBack<File>() {
                                                @Override
                                                public void onStart() {
                                                }

                                                @Override
                                                public void onFailure(
                                                        HttpException e,
                                                        String s) {
                                                    Log.e("TAG", "BaseSignatureManage下载失败==");
                                                    Intent intent = new Intent(context, BaseSignatureActivity.class);
                                                    startActivityForResult(intent, signature);
                                                }

                                                @Override
                                                public void onSuccess(
                                                        ResponseInfo<File> responseInfo) {
                                                    File signFile = new File(newPath);
                                                    meetingSign(signFile);

                                                }

                                                @Override
                                                public void onLoading(
                                                        long total,
                                                        long current,
                                                        boolean isUploading) {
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
                });
    }

    /**
     * Request codes that onActivityResult switches on. They must stay distinct from each other and
     * from SIGNATURE (666) and the electronic-signature code 6666.
     */
    private static final int MEETPEOPLE = 4;
    private static final int TO_SHARE = 5;
    private static final int TO_XIANGCE = 0;
    private static final int TO_ZHAOXIANGJI = 1;
    private static final int TO_SHIPIN = 2;
    private static final int TO_YINPIN = 3;
    private static final int GET_SHARE_PEOPLE = 6;
    /**
     * True from a successful sign-in or invitation until the operation record resets it. While it
     * is true, getData leaves the text fields and both attachment views alone.
     */
    private boolean updata_sign = false;

    private String search = "0";// 0为审核会议 1为搜索会议查看会议纪要

    /**
     * Finds the loaded meeting user whose user_id equals userId by linear search. It returns null
     * when there is no match or no users.
     */
    private MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity getSignUser(String userId) {
        if (Util.isListNotNull(meetDetailInfo.getMsg().meeting.users)) {
            for (MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity user : meetDetailInfo.getMsg().meeting.users) {
                if (userId.equals(user.user_id)) {
                    return user;
                }
            }
        }

        return null;
    }

    /**
     * Submits a sign-in with the signature image, once a location is available. It sends the AMap
     * fix (coordinates, POI name, address) and the base activity's location separately.
     */
    private void meetingSign(File signFile) {
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double latitude, double longitude) {
                String token = SpUtils.getInstance(context).get("token", null);
                String path = ConstantUtils.meetingSign;
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                params.addQueryStringParameter("meeting_id", meetingId);
                params.addQueryStringParameter("clock_location", clock_location);
                params.addQueryStringParameter("clock_location_name", clock_location_name);
                params.addQueryStringParameter("clock_location_address", clock_location_address);
                params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
                params.addBodyParameter("file", signFile);
                httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String errcode = jo.getString("errcode");
                            jo.getString("msg");
                            if (errcode.equals("200")) {
                                ToastUtils.imgmsg(context, "签到成功", true);
                                checklist.clear();
                                unchecklist.clear();
                                updata_sign = true;
                                // The local signature file is deleted only after a successful
                                // sign-in. A failed reply leaves it on disk. Network failures are
                                // ignored.
                                if (signFile.exists()) {
                                    signFile.delete();
                                }
                                getData();
                            } else {
                                ToastUtils.imgmsg(context, "签到失败", false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
            }
        });
    }

    private String huiyiContent = "";

    /**
     * Grid adapter for attendees. In mode 1 it shows signature images, otherwise avatars. When
     * showCheck is set outside the search view, position 0 is the sign-in cell and the data starts
     * at position 1.
     */
    class MeetCheckAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList data;
        private boolean showCheck;
        private boolean checkable;
        private int mode;

        public MeetCheckAdapter(Activity activity, ArrayList data, boolean showCheck, boolean checkable, int mode) {
            this.activity = activity;
            this.data = data;
            this.showCheck = showCheck;
            this.checkable = checkable;
            this.mode = mode;
        }

        public void setCheckable(boolean checkable) {
            this.checkable = checkable;
        }

        @Override
        public int getCount() {
            // For example, 3 attendees plus the sign-in cell gives a count of 4. The other branch
            // needs data to be non-null.
            if (showCheck && !"1".equals(search)) {
                if (data != null) {
                    return data.size() + 1;
                } else {
                    return 1;
                }
            } else {
                return data.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;

            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(activity, R.layout.item_meet_check, null);
                holder.user_pic = (CircleImageView) view.findViewById(R.id.user_pic);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.user_pic_sign = (ImageView) view.findViewById(R.id.user_pic_sign);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (showCheck && !"1".equals(search)) {
                if (position == 0) {
                    holder.user_pic.setBackground(activity.getResources().getDrawable(R.drawable.qiandao));
                    holder.name.setText("点击签到");
                    holder.name.setTextColor(activity.getResources().getColor(R.color.bg_red));
                    holder.user_pic.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // checkable is copied into the adapter when it is built. A countdown
                            // ending later must update it through setCheckable.
                            if (checkable) {
                                Util.showDialog(context, "提示", "签到", "返回", new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 6666 为电子签名的请求码
                                        if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                                            ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                                                @Override
                                                public void backNum(int num) {
                                                    getSignature(SIGNATURE);
                                                }
                                            }, 6666);
                                        }
                                    }
                                }, null);
                            } else {
                                ToastUtils.imgmsg(context, "当前时间不能签到", false);
                            }
                        }
                    });

                    return view;
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // The data index is shifted by one because of the sign-in cell at position 0.
                    final HashMap<String, Object> finalMap = (HashMap<String, Object>) data.get(position - 1);
                    holder.name.setText(String.valueOf(finalMap.get("name")));
                    // A new BitmapUtils is created each time a cell is bound. Images that fail to
                    // load show the default image.
                    BitmapUtils utils = new BitmapUtils(context);
                    utils.configDefaultLoadFailedImage(R.drawable.notpivture);
                    if (mode == 1) {

                        utils.display(holder.user_pic_sign, (String) finalMap.get("sign_img"));
                        holder.user_pic_sign.setVisibility(View.VISIBLE);
                    } else {
                        utils.display(holder.user_pic, (String) finalMap.get("user_pic"));
                    }
                    holder.user_pic.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String user_id = finalMap.get("user_id").toString();
                            MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity signUser = getSignUser(user_id);
                            // Only signed attendees open the sign-in detail. Unsigned ones do
                            // nothing.
                            if ("1".equals(signUser.is_sign)) {
                                Intent in = new Intent(MeetDetail.this,
                                        MeetCheckDetailActivity.class);
                                in.putExtra("transmit", signUser);
                                MeetDetail.this.startActivity(in);
                            }
                        }
                    });
                    return view;
                }
            } else {
                Map<String, Object> map = new HashMap<>();
                final HashMap<String, Object> finalMap = (HashMap<String, Object>) data.get(position);
                holder.name.setText(String.valueOf(finalMap.get("name")));
                BitmapUtils utils = new BitmapUtils(context);
                utils.configDefaultLoadFailedImage(R.drawable.notpivture);
                if (mode == 1) {
                    utils.display(holder.user_pic_sign, (String) finalMap.get("sign_img"));
                    holder.user_pic_sign.setVisibility(View.VISIBLE);
                } else {
                    utils.display(holder.user_pic, (String) finalMap.get("user_pic"));
                }
                holder.user_pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String user_id = finalMap.get("user_id").toString();
                        MeetDetailInfo.MsgEntity.MeetingEntity.UsersEntity signUser = getSignUser(user_id);
                        if ("1".equals(signUser.is_sign)) {
                            Intent in = new Intent(MeetDetail.this, MeetCheckDetailActivity.class);
                            in.putExtra("transmit", signUser);
                            MeetDetail.this.startActivity(in);
                        }

                    }
                });
                return view;
            }

        }

        class ViewHolder {
            public TextView name;
            public CircleImageView user_pic;
            public ImageView user_pic_sign;
        }

    }

    private List<LocalMedia> selectMedia = new ArrayList<>();
    private List<LocalMedia> shipinList = new ArrayList<>();

    /**
     * Request code for the hand-drawn signature screen. It is handled after the switch in
     * onActivityResult.
     */
    private int SIGNATURE = 666;

    /**
     * Picks the attachment view mode. detailCauseOfAccident carries is_confirmed and s1 carries
     * the organizer id. Mode 1 means confirmed and read-only, mode 3 means the creator or
     * organizer may add, and mode 2 means read-only for everyone else. It is skipped during an
     * updata_sign refresh.
     */
    private void showAddFileView(List<MeetDetailInfo.MsgEntity.MeetingEntity.FilesEntity> files, String detailCauseOfAccident, String s1) {
        if (updata_sign) {
            return;
        }
        String creator_id = SpUtils.getInstance(context).getString("user_id", "");
        if (detailCauseOfAccident.equals("1")) {
            judgeFile(files, 1);
        } else {
            if (creator_id.equals(meetDetailInfo.getMsg().meeting.create_user) || creator_id.equals(s1)) {
                judgeFile(files, 3);

            } else {
                judgeFile(files, 2);

            }
        }
    }

    private boolean no_relative_project_groups = true;

    /**
     * Sets up the attachment view for mode i. Non-http entries are removed in place first, just
     * like in showFujianView. When meeting_belong is 2, the project name on pictures is hidden.
     */
    private void judgeFile(List<MeetDetailInfo.MsgEntity.MeetingEntity.FilesEntity> files, int i) {
        if (meeting_belong == 2) {
            mAdv_meet_detail.setShowPicProjectName(false);
        }

        if (Util.isListNotNull(files)) {
            for (int j = 0; j < files.size(); j++) {
                if (!files.get(j).file.startsWith("http")) {
                    files.remove(j);
                    j--;
                }
            }

            if (Util.isListNotNull(files)) {
                List<DefineFile> defineFiles = new ArrayList<DefineFile>();
                boolean hasPj = false;
                boolean hasSp = false;
                boolean hasYp = false;
                boolean hasFj = false;
                for (int j = 0; j < files.size(); j++) {
                    MeetDetailInfo.MsgEntity.MeetingEntity.FilesEntity replyFilesEntity = files.get(j);
                    // File types 1, 2 and 3 set hasPj, hasSp and hasYp. Any other type counts as
                    // an attachment and sets hasFj.
                    if (Util.getFileType(replyFilesEntity.file) == 1) {
                        hasPj = true;
                    } else if (Util.getFileType(replyFilesEntity.file) == 2) {
                        hasSp = true;
                    } else if (Util.getFileType(replyFilesEntity.file) == 3) {
                        hasYp = true;
                    } else {
                        hasFj = true;
                    }
                    DefineFile defineFile = new DefineFile();
                    defineFile.mime = replyFilesEntity.file;
                    defineFile.name = replyFilesEntity.name;
                    defineFile.iconResId = Util.getFileFujianType(replyFilesEntity.name);
                    defineFile.fileId = replyFilesEntity.meeting_mime_id + "";
                    defineFiles.add(defineFile);
                }
                // Read-only modes show only the groups that actually have files. Mode 3 enables
                // all three groups, plus deletion of detail attachments.
                switch (i) {
                    case 1://完成
                        mAdv_meet_detail.setPicType(false, false, false, false);
                        mAdv_meet_detail.setShipinType(false, false, false, false);
                        mAdv_meet_detail.setYinpinType(false, false, false, false);
                        mAdv_meet_detail.setVisibility(View.VISIBLE);
                        mAdv_meet_detail.setShowFujian(hasFj);
                        mAdv_meet_detail.setShowFujianAdd(false);
                        mAdv_meet_detail.setDataType(this, defineFiles, hasPj, hasSp, hasYp);
                        break;
                    case 2://未完成且无编辑权限
                        mAdv_meet_detail.setPicType(false, false, false, false);
                        mAdv_meet_detail.setShipinType(false, false, false, false);
                        mAdv_meet_detail.setYinpinType(false, false, false, false);
                        mAdv_meet_detail.setVisibility(View.VISIBLE);
                        mAdv_meet_detail.setShowFujian(hasFj);
                        mAdv_meet_detail.setShowFujianAdd(false);
                        mAdv_meet_detail.setDataType(this, defineFiles, hasPj, hasSp, hasYp);
                        break;
                    case 3://显示添加
                        mAdv_meet_detail.setShowFujian(true);
                        mAdv_meet_detail.setPicType(true, true, false, true);
                        mAdv_meet_detail.setShipinType(true, true, false, true);
                        mAdv_meet_detail.setYinpinType(true, true, false, true);
                        mAdv_meet_detail.setVisibility(View.VISIBLE);
                        mAdv_meet_detail.setDellDetFujian(true);
                        mAdv_meet_detail.setDataType(this, defineFiles, true, true, true);
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 1://完成
                        mAdv_meet_detail.setVisibility(View.GONE);
                        break;
                    case 2://未完成且无编辑权限
                        mAdv_meet_detail.setShowFujian(true);
                        mAdv_meet_detail.setPicType(false, false, false, false);
                        mAdv_meet_detail.setShipinType(false, false, false, false);
                        mAdv_meet_detail.setYinpinType(false, false, false, false);
                        mAdv_meet_detail.setVisibility(View.VISIBLE);
                        mAdv_meet_detail.setShowFujian(true);
                        mAdv_meet_detail.setShowFujianAdd(false);
                        mAdv_meet_detail.setDataType(this, new ArrayList<>(), true, true, true);
                        break;
                    case 3://显示添加
                        mAdv_meet_detail.setShowFujian(true);
                        mAdv_meet_detail.setPicType(true, true, false, false);
                        mAdv_meet_detail.setShipinType(true, true, false, false);
                        mAdv_meet_detail.setYinpinType(true, true, false, false);
                        mAdv_meet_detail.setVisibility(View.VISIBLE);
                        mAdv_meet_detail.setDellDetFujian(true);
                        mAdv_meet_detail.setDataType(this, new ArrayList<>(), true, true, true);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // With no files, read-only modes hide the view and mode 3 shows empty groups that can
            // be added to.
            switch (i) {
                case 1://完成
                    mAdv_meet_detail.setVisibility(View.GONE);
                    break;
                case 2://未完成且无编辑权限
                    mAdv_meet_detail.setVisibility(View.GONE);
                    break;
                case 3://显示添加
                    mAdv_meet_detail.setShowFujian(true);
                    mAdv_meet_detail.setPicType(true, true, false, false);
                    mAdv_meet_detail.setShipinType(true, true, false, false);
                    mAdv_meet_detail.setYinpinType(true, true, false, false);
                    mAdv_meet_detail.setVisibility(View.VISIBLE);
                    mAdv_meet_detail.setDataType(this, new ArrayList<>(), true, true, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that onFinish cannot touch views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (mLocationClient != null && mLocationListener != null)
                mLocationClient.unRegisterLocationListener(mLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records whether the project group has related groups, which decides between the unit and
     * person pickers. If the request fails, the flag keeps its default of true.
     */
    private void getRelativeProjectGroups() {
        netHttpIP = new NetUtill(new MyCallBack<RelativeProjectGroupsEntity>() {
            @Override
            public void onMySucess(RelativeProjectGroupsEntity response) {
                if (response.msg.projectGroups == null || response.msg.projectGroups.isEmpty()) {
                    no_relative_project_groups = true;
                } else {
                    no_relative_project_groups = false;
                }
            }

            @Override
            public void onMyFail(HttpException e, String result) {
                ToastUtils.shortgmsg(context, "请求异常：" + result);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",
                SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(this).get("project_group_id", null));

        netHttpIP.request(params, ConstantUtils.getRelativeProjectGroups,
                HttpRequest.HttpMethod.GET);
    }

    @Override
    public void onReloadClick() {
        getData();
    }
}
