package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.EngineeringAnnounceDetailBean;
import com.mellania.ejianli.bean.GetUnitTypes;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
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
import com.mellania.ejianli.view.CoustomFlowLayout;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建公告界面
 */
public class NewEngineeringAnnounceActivity extends BaseActivity {

    private LinearLayout ll_all;
    private TextView tv_public_announce;
    private TextView tv_bidding_announce;
    private TextView tv_hint_title;
    private EditText edit_title;
    private TextView tv_hint_content;
    private EditText edit_content;
    private LinearLayout ll_switch_project;
    private ImageView iv_select_true;
    private TextView tv_select_true;
    private ImageView iv_select_false;
    private TextView tv_select_false;
    private EditText edit_registered_capital;
    private EditText edit_other_content;
    private TextView tv_photo;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private EditText edit_buy_file;
    private EditText edit_drawing_deposit;
    private RelativeLayout rl_announce_time;
    private TextView tv_announce_time;
    private RelativeLayout rl_enroll_time;
    private TextView tv_enroll_time;
    private LinearLayout ll_bottom;
    private TextView tv_reserve;
    private TextView tv_send;
    /**
     * Request code for the photo picker, matched in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    private String tender_announcement_id;
    private TextView tv_publish_name;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private EngineeringAnnounceDetailBean engineeringAnnounceDetailBean;
    private String type;
    private String selectTime;
    private TextView tv_publish_time;
    private String announcement_period;
    private String register_period;
    /**
     * Sent as is unless the user toggles it or the loaded detail holds "0" or "1".
     */
    private String use_agent = "1";
    private EditText edit_number;
    private String need_unit_type;
    private GetUnitTypes getUnitTypes;
    private CoustomFlowLayout cfl_unit;
    private String token;
    private String user_id;
    private boolean add;
    private LinearLayout ll_content;
    private ScrollView scroll_view;
    private TextView tv_attachment;
    private LinearLayout ll_attachment;
    private ArrayList<String> delete_files = new ArrayList<>();
    private ArrayList<String> fileList = new ArrayList<>();

    /**
     * Order matters. The intent and stored login values come first, the views must exist before
     * listeners and defaults touch them, and the network chain starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_new_engineering_announce);
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getUnitData();
    }

    private void fetchIntent() {
        tender_announcement_id = getIntent().getStringExtra("tender_announcement_id");
        // Defaults to false, and without it the screen never wires its click handlers.
        add = getIntent().getBooleanExtra("add", false);
        token = SpUtils.getInstance(context).getString("token", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");

    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_public_announce = (TextView) findViewById(R.id.tv_public_announce);
        tv_bidding_announce = (TextView) findViewById(R.id.tv_bidding_announce);
        tv_hint_title = (TextView) findViewById(R.id.tv_hint_title);
        edit_title = (EditText) findViewById(R.id.edit_title);
        tv_hint_content = (TextView) findViewById(R.id.tv_hint_content);
        edit_content = (EditText) findViewById(R.id.edit_content);
        ll_switch_project = (LinearLayout) findViewById(R.id.ll_switch_project);
        iv_select_true = (ImageView) findViewById(R.id.iv_select_true);
        tv_select_true = (TextView) findViewById(R.id.tv_select_true);
        iv_select_false = (ImageView) findViewById(R.id.iv_select_false);
        tv_select_false = (TextView) findViewById(R.id.tv_select_false);
        edit_registered_capital = (EditText) findViewById(R.id.edit_registered_capital);
        edit_other_content = (EditText) findViewById(R.id.edit_other_content);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        edit_buy_file = (EditText) findViewById(R.id.edit_buy_file);
        edit_drawing_deposit = (EditText) findViewById(R.id.edit_drawing_deposit);
        rl_announce_time = (RelativeLayout) findViewById(R.id.rl_announce_time);
        tv_announce_time = (TextView) findViewById(R.id.tv_announce_time);
        rl_enroll_time = (RelativeLayout) findViewById(R.id.rl_enroll_time);
        tv_enroll_time = (TextView) findViewById(R.id.tv_enroll_time);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_reserve = (TextView) findViewById(R.id.tv_reserve);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_attachment = (TextView) findViewById(R.id.tv_attachment);
        ll_attachment = (LinearLayout) findViewById(R.id.ll_attachment);
        cfl_unit = (CoustomFlowLayout) findViewById(R.id.cfl_unit);
        edit_number = (EditText) findViewById(R.id.edit_number);
        tv_publish_name = (TextView) findViewById(R.id.tv_publish_name);
        tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
    }

    /**
     * Inputs are clickable from the start only for a brand-new announcement. For an existing one,
     * setData calls setClick later, and only when the viewer is its author in add mode.
     */
    private void setListener() {
        if (add && StringUtil.isNullOrEmpty(tender_announcement_id)) {
            setClick();
        }
    }

    private void setClick() {
        tv_public_announce.setOnClickListener(this);
        tv_bidding_announce.setOnClickListener(this);
        iv_select_true.setOnClickListener(this);
        tv_select_true.setOnClickListener(this);
        iv_select_false.setOnClickListener(this);
        tv_select_false.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        rl_announce_time.setOnClickListener(this);
        rl_enroll_time.setOnClickListener(this);
        tv_reserve.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    /**
     * Defaults to a public announcement, type "1". setData may replace it when an existing
     * announcement is loaded.
     */
    private void initData() {
        setBaseTitle("新建公告");
        tv_public_announce.setSelected(true);
        tv_bidding_announce.setSelected(false);
        type = "1";

    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The first listener belongs to "取消" and does nothing; only "撤销" calls cancel.
        Util.showDialog(context, "撤销后该公告失效", "取消", "撤销", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Revokes this announcement by posting its id as JSON. Success closes the screen; any other
     * code shows the no-network page.
     */
    private void cancel() {
        String url = ConstantUtils.repealTenAnn;
        //创建httpUtils
        HttpUtils httpUtils = new HttpUtils();
        //创建requestParams对象
        RequestParams params = new RequestParams();
        //添加请求头
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("tender_announcement_id", tender_announcement_id);
        UtilLog.e("tender_announcement_id", "" + tender_announcement_id);
        //转成json类型的字符串
        String jsonStr = JsonUtils.toJSonStr(map);

        try {
            params.setBodyEntity(new StringEntity(jsonStr));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //显示dialog
        final Dialog dialog = Util.createProgressDialog(context, "正在撤销");
        dialog.show();
        //send请求
        HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getTenAnnReceivedUnit", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "撤销成功", true);
                        finish();


                    } else {
                        NewEngineeringAnnounceActivity.this.loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        //添加到队列
        addXUtilThread(handler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_public_announce:
                type = "1";
                tv_public_announce.setSelected(true);
                tv_bidding_announce.setSelected(false);
                break;
            case R.id.tv_bidding_announce:
                type = "2";
                tv_public_announce.setSelected(false);
                tv_bidding_announce.setSelected(true);
                break;
            case R.id.iv_select_true:
            case R.id.tv_select_true:
                use_agent = "1";
                iv_select_true.setBackgroundResource(R.drawable.circle_point_true);
                iv_select_false.setBackgroundResource(R.drawable.circle_point_false);
                break;
            case R.id.iv_select_false:
            case R.id.tv_select_false:
                use_agent = "0";
                iv_select_true.setBackgroundResource(R.drawable.circle_point_false);
                iv_select_false.setBackgroundResource(R.drawable.circle_point_true);
                break;
            case R.id.iv_take_photo:
                intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                intent.putExtra("water_show", false);
                // At most 9 pictures per pick. Repeated picks keep appending to the strip.
                intent.putExtra("max_num", 9);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.rl_announce_time:
                showTimePicker("1");
                break;
            case R.id.rl_enroll_time:
                showTimePicker("2");
                break;
            // Reserve skips the checks that send makes below, so it submits whatever has been
            // filled in.
            case R.id.tv_reserve:
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        submit("1");
                    }
                });
                break;
            case R.id.tv_send:
                // All of these must be filled before sending. Registered capital, file cost and
                // drawing deposit stay optional.
                if (TextUtils.isEmpty(edit_number.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入项目编号！");
                    return;
                }
                if (TextUtils.isEmpty(edit_title.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入标题！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入正文！");
                    return;
                }
                if (TextUtils.isEmpty(edit_other_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入其他要求！");
                    return;
                }
                if (TextUtils.isEmpty(tv_announce_time.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请选择公告有效期！");
                    return;
                }
                if (TextUtils.isEmpty(tv_enroll_time.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请选择报名有效期！");
                    return;
                }
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        submit("2");
                    }
                });
                break;
        }
    }

    /**
     * Reload re-runs the whole chain: types first, then the detail when an id is present.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getUnitData();
    }

    /**
     * Builds one multipart request for both new and existing announcements; tender_announcement_id
     * is added only when editing. Blank optional fields are left out rather than sent empty.
     * status is "1" from tv_reserve and "2" from tv_send.
     */
    private void submit(String status) {
        Map<String, String> parms = new HashMap<>();
        parms.put("status", status);
        parms.put("use_agent", use_agent);
        parms.put("type", type);
        // Sent as "lat,lon" from getLocLat and getLocLon, not from the coordinates handed to the
        // callback.
        parms.put("location", getLocLat() + "," + getLocLon());
        if (!TextUtils.isEmpty(edit_number.getText().toString().trim())) {
            parms.put("number", edit_number.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_title.getText().toString().trim())) {
            parms.put("title", edit_title.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_content.getText().toString().trim())) {
            parms.put("content", edit_content.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_registered_capital.getText().toString().trim())) {
            parms.put("register_money", edit_registered_capital.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_other_content.getText().toString().trim())) {
            parms.put("requirement", edit_other_content.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_buy_file.getText().toString().trim())) {
            parms.put("file_cost", edit_buy_file.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edit_drawing_deposit.getText().toString().trim())) {
            parms.put("drowing_diposit", edit_drawing_deposit.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(announcement_period)) {
            parms.put("announcement_period", announcement_period);
            UtilLog.e("tag", "" + announcement_period);
        }
        if (!TextUtils.isEmpty(register_period)) {
            parms.put("register_period", register_period);
        }
        if (!TextUtils.isEmpty(tender_announcement_id)) {
            parms.put("tender_announcement_id", tender_announcement_id);
        }
        // Always sent. It holds the default from setUnitData unless another chip was picked or the
        // loaded detail replaced it.
        parms.put("need_unit_type", need_unit_type);
        List<File> files = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Entries containing "http" are already on the server, so only local picks are
                // uploaded.
                if (!photoPaths.get(i).contains("http")) {
                    files.add(new File(photoPaths.get(i)));
                }
            }
        }

        if (delete_files != null && delete_files.size() > 0) {
            // Sent in the list's toString form, for example "[12, 15]" for ids 12 and 15.
            parms.put("delete_files", delete_files.toString());
        }
        UtilLog.e("tag", "" + files.size());
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addTenAnnV2,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                        UtilLog.e("TAG", "" + volleyError);
                    }
                },
                new Response.Listener() {

                    @Override
                    public void onResponse(Object o) {
                        Log.e("tag", "返回的结果" + o);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                ToastUtils.imgmsg(context, "添加成功", true);
                                // The caller gets RESULT_OK with its own intent back, so it can
                                // tell that something was saved.
                                setResult(RESULT_OK, getIntent());
                                finish();
                            } else {
                                ToastUtils.imgmsg(context, "" + msg, false);
                            }
                        } catch (Exception e) {

                        }

                    }
                }, "files",
                files,
                parms) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);
    }


    /**
     * Unit types are loaded first and the detail only afterwards, because setData calls update,
     * which reads getUnitTypes. An empty list or a non-200 code shows the no-network page.
     */
    private void getUnitData() {
        loadStart();
        String url = ConstantUtils.getUnitTypes;
        //创建httpUtils
        HttpUtils httpUtils = new HttpUtils();
        //send请求
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getUnitTypes", responseInfo.result.toString());
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if (errcode.equals("200")) {
                        getUnitTypes = JsonUtils.ToGson(msg, GetUnitTypes.class);
                        if (getUnitTypes.unitTypes != null && getUnitTypes.unitTypes.size() > 0) {
                            setUnitData();
                            // Only an existing announcement needs its detail. A new one is ready
                            // as soon as the chips are built.
                            if (!TextUtils.isEmpty(tender_announcement_id)) {
                                getData();
                            } else {
                                loadSuccess();
                            }
                        } else {
                            loadNonet();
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

    private void setUnitData() {
        // Walks backwards so that removing an entry never shifts an index the loop still has to
        // visit. Types 1, 7, 8 and 17 are dropped from the choices.
        for (int i = getUnitTypes.unitTypes.size() - 1; i >= 0; i--) {
            if ("1".equals(getUnitTypes.unitTypes.get(i).unit_type_id) || "7".equals(getUnitTypes.unitTypes.get(i).unit_type_id) ||
                    "8".equals(getUnitTypes.unitTypes.get(i).unit_type_id) || "17".equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
                getUnitTypes.unitTypes.remove(i);
            }
            // Runs after any removal at index 0, so the default is the first type left after
            // filtering. For example, with ids 1, 3, 5, removing 1 leaves 3 as the default. At
            // least one type has to survive the filter for this read to succeed.
            if (i == 0) {
                need_unit_type = getUnitTypes.unitTypes.get(i).unit_type_id;
            }
        }
        // A header entry with no unit_type_id goes at position 0. Since update hides child 0, the
        // header keeps its slot but is never shown or matched as a selection.
        GetUnitTypes.UnitType unitType = new GetUnitTypes().new UnitType();
        unitType.unit_type_name = "拟招选单位类型";
        getUnitTypes.unitTypes.add(0, unitType);
        update(need_unit_type);

    }

    private void getData() {
        String url = ConstantUtils.getTenAnnDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("tender_announcement_id", tender_announcement_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // The loading state ends before parsing, so a non-200 reply below switches
                // straight to the no-network page.
                loadSuccess();
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    if (errcode.equals("200")) {
                        engineeringAnnounceDetailBean = JsonUtils.ToGson(msg, EngineeringAnnounceDetailBean.class);
                        setData();
                    } else {
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData() {
        setBaseTitle("编辑公告");
        // Types other than "1" and "2" leave the default "1" set in initData.
        if ("1".equals(engineeringAnnounceDetailBean.type)) {
            type = engineeringAnnounceDetailBean.type;
            tv_public_announce.setSelected(true);
            tv_bidding_announce.setSelected(false);
        } else if ("2".equals(engineeringAnnounceDetailBean.type)) {
            type = engineeringAnnounceDetailBean.type;
            tv_public_announce.setSelected(false);
            tv_bidding_announce.setSelected(true);
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.need_unit_type)) {
            update(engineeringAnnounceDetailBean.need_unit_type);
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.title)) {
            edit_title.setText(engineeringAnnounceDetailBean.title);
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.number)) {
            edit_number.setText(engineeringAnnounceDetailBean.number);
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.content)) {
            edit_content.setText(engineeringAnnounceDetailBean.content);
        }
        if ("1".equals(engineeringAnnounceDetailBean.use_agent)) {
            use_agent = engineeringAnnounceDetailBean.use_agent;
            iv_select_true.setBackgroundResource(R.drawable.circle_point_true);
            iv_select_false.setBackgroundResource(R.drawable.circle_point_false);
        } else if ("0".equals(engineeringAnnounceDetailBean.use_agent)) {
            use_agent = engineeringAnnounceDetailBean.use_agent;
            iv_select_true.setBackgroundResource(R.drawable.circle_point_false);
            iv_select_false.setBackgroundResource(R.drawable.circle_point_true);
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.requirement)) {
            edit_other_content.setText(engineeringAnnounceDetailBean.requirement);
        }
        // A stored "0" counts as not filled, so the field stays empty rather than showing 0. File
        // cost, deposit and the two periods below are treated the same way.
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.register_money) && !"0".equals(engineeringAnnounceDetailBean.register_money)) {
            edit_registered_capital.setText(engineeringAnnounceDetailBean.register_money);
        }

        if (engineeringAnnounceDetailBean.mimes != null && engineeringAnnounceDetailBean.mimes.size() > 0) {
            for (int i = 0; i < engineeringAnnounceDetailBean.mimes.size(); i++) {
                // Type "1" entries are pictures and go to the photo strip with their server id.
                // Every other type is listed as an attachment.
                if ("1".equals(engineeringAnnounceDetailBean.mimes.get(i).type)) {
                    addPicToList(engineeringAnnounceDetailBean.mimes.get(i).mime,engineeringAnnounceDetailBean.mimes.get(i).tender_announcement_mime_id);
                } else {
                    tv_attachment.setVisibility(View.VISIBLE);
                    ll_attachment.setVisibility(View.VISIBLE);
                    addInspectionFujianView(engineeringAnnounceDetailBean.mimes.get(i));
                }
            }
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.file_cost) && !"0".equals(engineeringAnnounceDetailBean.file_cost)) {
            edit_buy_file.setText(engineeringAnnounceDetailBean.file_cost);
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.drowing_diposit) && !"0".equals(engineeringAnnounceDetailBean.drowing_diposit)) {
            edit_drawing_deposit.setText(engineeringAnnounceDetailBean.drowing_diposit);
        }
        // The raw server value is kept for resubmitting; only the displayed text is formatted.
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.announcement_period) && !"0".equals(engineeringAnnounceDetailBean.announcement_period)) {
            announcement_period = engineeringAnnounceDetailBean.announcement_period;
            tv_announce_time.setText(TimeTools.parseTime(engineeringAnnounceDetailBean.announcement_period, TimeTools.BAR_YMD_HM));
        } else {
            // With no stored period, the text is cleared for read-only viewers. The author in add
            // mode keeps whatever the view already shows.
            if (!add || !user_id.equals(engineeringAnnounceDetailBean.insert_user_id)) {
                tv_announce_time.setText("");
            }
        }
        if (!TextUtils.isEmpty(engineeringAnnounceDetailBean.register_period) && !"0".equals(engineeringAnnounceDetailBean.register_period)) {
            register_period = engineeringAnnounceDetailBean.register_period;
            tv_enroll_time.setText(TimeTools.parseTime(engineeringAnnounceDetailBean.register_period, TimeTools.BAR_YMD_HM));
        } else {
            if (!add || !user_id.equals(engineeringAnnounceDetailBean.insert_user_id)) {
                tv_enroll_time.setText("");
            }
        }

        tv_publish_name.setVisibility(View.VISIBLE);
        tv_publish_name.setText("发布者：" + engineeringAnnounceDetailBean.insert_unit_name + "-" + engineeringAnnounceDetailBean.user_type_name + "-" + engineeringAnnounceDetailBean.insert_user_name);
        // Only the author, opened in add mode, may edit or revoke. Any other viewer gets every
        // text field disabled, with the photo button and the bottom bar hidden.
        if (add && user_id.equals(engineeringAnnounceDetailBean.insert_user_id)) {
            setRight1Text("撤销");
            setClick();
        } else {
            setBaseTitle("公告详情");
            edit_number.setEnabled(false);
            edit_number.setFocusable(false);
            edit_title.setEnabled(false);
            edit_title.setFocusable(false);
            edit_content.setEnabled(false);
            edit_content.setFocusable(false);
            edit_other_content.setEnabled(false);
            edit_other_content.setFocusable(false);
            edit_registered_capital.setEnabled(false);
            edit_registered_capital.setFocusable(false);
            edit_drawing_deposit.setEnabled(false);
            edit_drawing_deposit.setFocusable(false);
            edit_buy_file.setEnabled(false);
            edit_buy_file.setFocusable(false);
            iv_take_photo.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * "1" fills the announcement period and anything else fills the registration period. The
     * parameter hides the field of the same name.
     */
    private void showTimePicker(final String type) {
        // Cleared on each opening so that a time from an earlier picker cannot carry into this
        // one.
        selectTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view_timepicker = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv = (TimePickerView) view_timepicker.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view_timepicker.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view_timepicker.findViewById(R.id.tv_submit);
        tpv.setPickerType(3);
        tpv.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(type)) {
                    if (!TextUtils.isEmpty(selectTime)) {
                        announcement_period = selectTime;
                        // Shown with ZI_YMD_HM here, while setData uses BAR_YMD_HM for values
                        // loaded from the server.
                        tv_announce_time.setText(TimeTools.parseTime(announcement_period, TimeTools.ZI_YMD_HM));
                    } else {
                        // Confirming without moving the wheels takes the current time, converted
                        // from seconds since the epoch.
                        selectTime = TimeTools.createTime(TimeTools.parseTime(System.currentTimeMillis() / 1000 + ""));
                        announcement_period = selectTime;
                        tv_announce_time.setText(TimeTools.parseTime(announcement_period, TimeTools.ZI_YMD_HM));
                    }
                } else {
                    if (!TextUtils.isEmpty(selectTime)) {
                        register_period = selectTime;
                        tv_enroll_time.setText(TimeTools.parseTime(register_period, TimeTools.ZI_YMD_HM));
                    } else {
                        selectTime = TimeTools.createTime(TimeTools.parseTime(System.currentTimeMillis() / 1000 + ""));
                        register_period = selectTime;
                        tv_enroll_time.setText(TimeTools.parseTime(register_period, TimeTools.ZI_YMD_HM));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the screen while the picker is up. The dismiss listener restores full opacity after
        // both confirm and cancel.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view_timepicker);
        // A background drawable is what lets the window close on an outside touch on older Android
        // versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(NewEngineeringAnnounceActivity.this, 1.0f);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // Each path returned by the picker becomes a local entry with no server id.
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    for (int i = 0; i < result.size(); i++) {
                        addPicToList(result.get(i), "");
                    }
                    break;
            }

        }
    }

    /**
     * photoPaths holds both server URLs and local file paths, and submit tells them apart by
     * "http". A local pick gets an empty id because nothing on the server refers to it yet.
     */
    private void addPicToList(final String mime, final String tender_announcement_mime_id) {
        photoPaths.add(mime);
        View view = LayoutInflater.from(this).inflate(R.layout.item_file, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
        params.rightMargin = Util.dip2px(context, 10);
        // This tag is temporary; the loop after addView renumbers every tag to the child's current
        // index.
        view.setTag(ll_photo_list.getChildCount() - 1);
        iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
        if (mime.startsWith("http")) {
            Glide.with(context).load(Uri.parse(mime))
                    .error(R.drawable.ic_photo_loading)
                    .into(iv_task_content);
        } else {
            ImageLoader.getInstance().displayImage("file://" + mime, iv_task_content);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", mime);
                startActivity(intent);
            }
        });
        // Deletion by long press is offered only in add mode.
        if (add) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View longV) {
                    // The first listener belongs to "是" and deletes; the second, for "否", does
                    // nothing.
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < photoPaths.size(); i++) {
                                if (photoPaths.get(i).equals(mime)) {
                                    // Only server copies are recorded for deletion. A local pick
                                    // is simply dropped from the upload list.
                                    if (mime.contains("http")) {
                                        delete_files.add(tender_announcement_mime_id);
                                    }
                                    photoPaths.remove(i);
                                }
                            }
                            // The tag is the view's current position, kept in step by renumbering
                            // after every add and remove, so removeViewAt takes out this very
                            // view.
                            int index = (int) longV.getTag();
                            ll_photo_list.removeViewAt(index);
                            for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
                                ll_photo_list.getChildAt(i).setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return true;
                }
            });
        }
        ll_photo_list.addView(view, params);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }

    /**
     * fileList tracks the attachment URLs shown, so a long-press delete can find and drop the
     * matching entry. Tags are renumbered the same way as in the photo strip.
     */
    private void addInspectionFujianView(final EngineeringAnnounceDetailBean.MimeBean file) {
        fileList.add(file.mime);
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        // Only the icon depends on the type code: 5, 4 and 9 get their own icons, and any other
        // code gets the generic one.
        if ("5".equals(file.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_pdf);
        } else if ("4".equals(file.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_doc);
        } else if ("9".equals(file.type)) {
            iv_base_item_file_des.setImageResource(R.drawable.history_xls);
        } else {
            iv_base_item_file_des.setImageResource(R.drawable.history_html);
        }
        tv_name.setText("" + file.name);
        ll_attachment.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Opens the file URL in whatever outside app handles ACTION_VIEW.
                Uri uri = Uri.parse(file.mime);
                intent.setData(uri);
                Util.openSanfangIntent(context, intent);
            }
        });
        if (add) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View longV) {
                    Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < fileList.size(); i++) {
                                if (fileList.get(i).equals(file.mime)) {
                                    // Server files are recorded by their mime id so that submit
                                    // can ask for their removal.
                                    if (file.mime.contains("http")) {
                                        delete_files.add(file.tender_announcement_mime_id);
                                    }
                                    fileList.remove(i);
                                }
                            }
                            int index = (int) longV.getTag();
                            ll_attachment.removeViewAt(index);
                            for (int i = 0; i < ll_attachment.getChildCount(); i++) {
                                ll_attachment.getChildAt(i).setTag(i);
                            }
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    return true;
                }
            });
        }
        for (int i = 0; i < ll_attachment.getChildCount(); i++) {
            ll_attachment.getChildAt(i).setTag(i);
        }
    }

    /**
     * Rebuilds every chip on each call. Chip tags are indexes into unitTypes, so they stay valid
     * only while that list is unchanged between rebuilds.
     */
    private void update(final String unit_type_id) {
        cfl_unit.setHorizontalSpacingNew(10);
        cfl_unit.setVisibility(View.VISIBLE);
        cfl_unit.removeAllViews();
        for (int i = 0; i < getUnitTypes.unitTypes.size(); i++) {
            final View view = View.inflate(context, R.layout.item_unit_type, null);
            TextView tv_part = (TextView) view.findViewById(R.id.tv_part);
            tv_part.setText(getUnitTypes.unitTypes.get(i).unit_type_name);
            tv_part.setText(getUnitTypes.unitTypes.get(i).unit_type_name);
            if (unit_type_id.equals(getUnitTypes.unitTypes.get(i).unit_type_id)) {
                // need_unit_type changes only when the id matches an entry. An unknown id leaves
                // the previous value and selects no chip.
                need_unit_type = getUnitTypes.unitTypes.get(i).unit_type_id;
                tv_part.setSelected(true);
            } else {
                tv_part.setSelected(false);
            }
            tv_part.setTag(i);
            tv_part.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // unit_type_id is the selection this set of chips was built with, so tapping
                    // the chip that is already selected does nothing.
                    if (!unit_type_id.equals(getUnitTypes.unitTypes.get(tag).unit_type_id)) {
                        update(getUnitTypes.unitTypes.get(tag).unit_type_id);
                    }
                }
            });
            cfl_unit.setHorizontalSpacing(10);
            cfl_unit.setVerticalSpacing(10);
            cfl_unit.addView(view);
        }
        // Child 0 is the header added in setUnitData. INVISIBLE rather than GONE keeps its space
        // in the flow layout.
        cfl_unit.getChildAt(0).setVisibility(View.INVISIBLE);
    }

}
