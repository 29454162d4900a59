/*
 * Collects a company's registration details in a form and submits them, along with attached images
 * or files, as one multipart request. On creation the form is filled in one of two ways: from a
 * detail bean passed in the intent (resubmit mode), or from basic unit data fetched from the
 * server. A bottom popup runs a cascading province → city → district picker, where each level's
 * selection fires an HTTP request for the next level; the chosen district's code is kept in
 * district_code for submission. A second popup stores the establishment date as a timestamp string
 * in startTime. Submit checks the fields in a fixed order and picks an endpoint. If the server
 * reports the company is already registered, a key field is revealed that must be filled before
 * the next submit.
 */
package com.mellania.ejianli.ui.cqcompanyrecord;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.AreaInfo;
import com.mellania.ejianli.bean.AreaInfoDistricts;
import com.mellania.ejianli.bean.CityInfo;
import com.mellania.ejianli.bean.CityInfoCities;
import com.mellania.ejianli.bean.GetUnitTypes;
import com.mellania.ejianli.bean.ProvinceInfo;
import com.mellania.ejianli.bean.ProvinceInfoProvinces;
import com.mellania.ejianli.bean.RecordSetDetailBean;
import com.mellania.ejianli.bean.UnitDetail;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.JournalPickerView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.IDCardUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.util.DesUtils;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordSetActivity extends BaseActivity {
    /**
     * Request codes passed to Util.showPopSelectPhotoOrFile and matched again in onActivityResult.
     * PICK_PHOTO returns a list of image paths under "picker_result", while TO_PICK_FUJIAN returns
     * a single file Uri.
     */
    private static final int PICK_PHOTO = 1;
    private static final int TO_PICK_FUJIAN = 2;
    private EditText et_company_name;
    private EditText et_location;
    private RelativeLayout rl_company_type;
    private TextView tv_select_location, tv_company_type, tv_select_time;
    private EditText et_organization_code;
    private EditText et_email;
    private EditText et_phone;
    private EditText et_user_name;
    private EditText et_user_code;
    private EditText et_code;
    private LinearLayout ll_photo_list;
    private ImageView iv_take_photo;
    private TextView tv_submit;

    private LinearLayout ll_all;
    /**
     * Paths of every attachment row shown in ll_photo_list, kept in the order added. submit
     * uploads only entries that don't start with "http", so remote entries stay listed but are
     * never re-sent.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * File ids removed by long-press. They are sent as del_file_ids in List.toString form, e.g.
     * "[3, 7]", and only when the list is non-empty.
     */
    private ArrayList<String> delMimeIds = new ArrayList<>();
    private String token;
    /**
     * Non-null only when the launching intent carries "unitDetailBean". That switches the screen
     * to resubmit mode: setData fills the form, and the bean's sign_secret later decides between
     * the add and update endpoints.
     */
    private RecordSetDetailBean.UnitDetailBean unitDetailBean;
    private String title;
    /**
     * Establishment date as the string form of TimeTools.date2TimeStamp. submit calls trim() on it
     * without a null check. That is safe because the date-text check runs first, and both paths
     * that fill tv_select_time (setData and the picker's confirm) also set this field.
     */
    private String startTime;
    /**
     * Pending date chosen in the picker but not yet confirmed. It is reset to "" each time the
     * picker opens, so confirming without scrolling falls back to today's date.
     */
    private  String changeTime;
    private String unit_type_id;
    private boolean update;
    private UnitDetail.MsgEntity.UnitEntity units;
    private IDCardUtils idCardUtils;


    /**
     * Last parsed responses of the three cascading lookups. Each is overwritten by the newest
     * response, so they describe the most recent request at each level, not necessarily the
     * visible selection.
     */
    private ProvinceInfo provinceInfo;
    private CityInfo cityInfo;
    private AreaInfo areaInfo;
    private JournalPickerView province_textView;
    private JournalPickerView city_textView;
    private JournalPickerView area_textView;
    /**
     * Default province and city: the first entry of each freshly loaded list. initData and
     * initCity use them to auto-load the next level without user input.
     */
    private String initProvince;
    private String initCity;

    /**
     * Province beans in server order. Names are matched against provinceName entries to recover
     * pro_id, so two provinces with the same name would both match.
     */
    private List<ProvinceInfoProvinces> Mdata = new ArrayList<>();
    private List<String> provinceName = new ArrayList<>();
    /**
     * Replaced by a new list only when a city response is non-empty. An empty response leaves the
     * previous province's names in place.
     */
    private List<String> cityName = new ArrayList<>();;
    private List<CityInfoCities> CityData = new ArrayList<>();
    private List<AreaInfoDistricts> MDistricts = new ArrayList<>();
    private ArrayList<String> AreaName = new ArrayList<>();;

    /**
     * Current picker selection. The three names are concatenated into tv_select_location on
     * confirm. district_code is sent as adminDivisionItemId and comes from the resubmit bean, the
     * auto-selected first district in initCity, or an explicit district pick.
     */
    private String province_Name;
    private String area_Name;
    private String city_Name;
    private String district_id;
    private String district_code;
    /**
     * Hidden in onCreate and shown only after the server answers errcode 270010002. While visible,
     * submit requires et_secret and always targets addParticipant.
     */
    private LinearLayout ll_secret;
    private EditText et_secret;
    /**
     * The order is required: fetchIntent must load the bean and token before setData reads them,
     * and bindView must run before setListener or setData touch any view. The key row is hidden
     * before either fill path runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_record_set);
        setBaseTitle("公司信息填写");
        fetchIntent();
        bindView();
        setListener();

        ll_secret.setVisibility(View.GONE);
        if (unitDetailBean != null) {
            tv_submit.setText("重新提交");
            setData();
        } else {
            getData();
        }

    }

    private void fetchIntent() {
        // Read once here with an empty default. It is used only by the multipart request's header;
        // the other requests re-read the token themselves with a null default.
        token = SpUtils.getInstance(context).get("token", "");
        unitDetailBean = (RecordSetDetailBean.UnitDetailBean) getIntent().getSerializableExtra("unitDetailBean");
        update = getIntent().getBooleanExtra("update", false);
    }

    private void bindView() {
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        tv_select_location = (TextView) findViewById(R.id.tv_select_location);
        et_location = (EditText) findViewById(R.id.et_location);
        rl_company_type = (RelativeLayout) findViewById(R.id.rl_company_type);
        tv_company_type = (TextView) findViewById(R.id.tv_company_type);
        et_organization_code = (EditText) findViewById(R.id.et_organization_code);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        et_email = (EditText) findViewById(R.id.et_email);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_code = (EditText) findViewById(R.id.et_code);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        et_user_code = (EditText) findViewById(R.id.et_user_code);
        ll_secret = (LinearLayout) findViewById(R.id.ll_secret);
        et_secret = (EditText) findViewById(R.id.et_secret);
    }

    private void setListener() {
        tv_select_location.setOnClickListener(this);
        rl_company_type.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

        private void getData() {
        // The stored unit_id is appended as a path segment, e.g. an id of 42 gives getUnitInfo +
        // "/42"; a missing id gives a trailing "/".
        String url = ConstantUtils.getUnitInfo + "/" + SpUtils.getInstance(context).get("unit_id", "");
        String token = (String) SpUtils.getInstance(this.getApplicationContext()).get("token", null);
        final HttpUtils utils = new HttpUtils();
        final com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);
            utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("companyUserDetail", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode "200" fills the form. Any other code leaves it empty with no
                    // message, and a missing errcode or msg key throws JSONException, which is
                    // caught and printed.
                    if (errcode.equals("200")) {
                        UnitDetail detail = JsonUtils.ToGson(responseInfo.result, UnitDetail.class);
                            // Only name, responsible person, phone and organization code come from
                            // the server. Address, date, email, ID number and access code are left
                            // for the user to enter.
                            units = detail.getMsg().getUnit();
                        et_company_name.setText(units.getName());
                        et_user_name.setText(units.getResponsible_person());
                        et_phone.setText(units.getUnit_telphone());
                        et_organization_code.setText(units.getOrganization_code());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored here, so the form simply stays empty.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Copies the bean into the form. district_code is taken from admin_division_item_id so that a
     * resubmit without reopening the location picker still sends the original district.
     */
    private void setData() {
        et_company_name.setText(unitDetailBean.company_name);
        tv_select_location.setText(unitDetailBean.province_and_city);
        et_location.setText(unitDetailBean.company_address);
        tv_company_type.setText(unitDetailBean.type_name);
        et_organization_code.setText(unitDetailBean.org_code);
        // Converts the bean's BAR_YMD date text to the same timestamp form the date picker
        // produces, so submit sends one format regardless of where the date came from.
        startTime = Long.toString(TimeTools.date2TimeStamp(unitDetailBean.establish_date, TimeTools.BAR_YMD));
        tv_select_time.setText(unitDetailBean.establish_date);
        et_email.setText(unitDetailBean.email);
        et_phone.setText(unitDetailBean.contact_phone);
        et_user_name.setText(unitDetailBean.legal_user);
        et_user_code.setText(unitDetailBean.legal_user_id_number);
        et_code.setText(unitDetailBean.access_code);
        district_code = unitDetailBean.admin_division_item_id;

    }

    /**
     * Handles taps on the five views registered in setListener. rl_company_type is registered but
     * has no case here, so tapping it only reaches the superclass handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_take_photo:
                // Opens the photo-or-file chooser; its results come back through onActivityResult
                // with PICK_PHOTO or TO_PICK_FUJIAN.
                Util.showPopSelectPhotoOrFile(this, ll_all, PICK_PHOTO, TO_PICK_FUJIAN);
                break;
            case R.id.tv_select_location:
                //选择地址
                showPopwindow();
                break;
            case R.id.tv_select_time:
                showMonthTimePicker();
                break;
            case R.id.tv_submit:
                // Checks run top to bottom and stop at the first failure with a toast. Every value
                // is trimmed, so whitespace-only input counts as empty.
                if(TextUtils.isEmpty(et_company_name.getText().toString().trim())) {
                    ToastUtils.show("请填写公司名称");
                    return;
                }
                if(TextUtils.isEmpty(tv_select_location.getText().toString().trim())) {
                    ToastUtils.show("请选择公司地址");
                    return;
                }
                if(TextUtils.isEmpty(et_location.getText().toString().trim())) {
                    ToastUtils.show("请填写公司详细地址");
                    return;
                }
                if(TextUtils.isEmpty(et_organization_code.getText().toString().trim())) {
                    ToastUtils.show("请填写统一社会代码");
                    return;
                }
                if(TextUtils.isEmpty(tv_select_time.getText().toString().trim())) {
                    ToastUtils.show("请选择公司成立日期");
                    return;
                }
                if(TextUtils.isEmpty(et_email.getText().toString().trim())) {
                    ToastUtils.show("请填写公司邮箱");
                    return;
                }
                if(TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastUtils.show("请填写您的手机号码");
                    return;
                }
                if(TextUtils.isEmpty(et_user_name.getText().toString().trim())) {
                    ToastUtils.show("请填写公司法人代表");
                    return;
                }if(TextUtils.isEmpty(et_user_code.getText().toString().trim())) {
                    // Only emptiness is checked here; the ID format is checked next.
                    ToastUtils.show("请填写公司法人身份证号");
                    return;
                }

                // Created lazily on the first submit attempt and reused on later taps.
                if(idCardUtils == null){
                    idCardUtils = new IDCardUtils();
                }

                // Only the exact string "YES" counts as valid. The input is lowercased first, so
                // an uppercase X check digit is passed as "x". Because this runs before the
                // access-code check, an invalid ID is reported before a missing access code.
                if(!"YES".equals(idCardUtils.IDCardValidate(et_user_code.getText().toString().toLowerCase()))){
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,"请输入正确的身份证号！");
                    return;
                }

                if(TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    ToastUtils.show("请填写项目准入码");
                    return;
                }
                // submit can still stop early: if the key row is visible and empty, it toasts and
                // sends nothing.
                submit();

                break;

        }
    }

    private void submit() {

        // Form fields sent as text parts. Every value except startTime and district_code is read
        // freshly from its view at submit time.
        Map<String, String> params = new HashMap<>();
        params.put("legalUser", et_user_name.getText().toString().trim());
        params.put("legalUserIdNumber", et_user_code.getText().toString().trim());
        params.put("orgCode", et_organization_code.getText().toString().trim());
        params.put("companyName", et_company_name.getText().toString().trim());
        params.put("provinceAndCity", tv_select_location.getText().toString().trim());
        params.put("companyAddress", et_location.getText().toString().trim());
        params.put("accessCode", et_code.getText().toString().trim());
        params.put("contactPhone", et_phone.getText().toString().trim());
        // startTime holds a timestamp string, not the displayed date text.
        params.put("establishDate", startTime.trim());
        params.put("email", et_email.getText().toString().trim());
        params.put("orgCode", et_organization_code.getText().toString().trim());
        // Comes from whichever set it last: the resubmit bean, the default first district of
        // initCity, or a district the user picked.
        params.put("adminDivisionItemId", district_code);
        if (Util.isListNotNull(this.delMimeIds)) {
            params.put("del_file_ids", this.delMimeIds.toString());
        }
        List<File> allFiles = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                // Entries beginning with "http" are skipped, so only local paths become upload
                // files.
                if (!photoPaths.get(i).startsWith("http")) {
                    allFiles.add(new File(photoPaths.get(i)));
                }
            }
        }
        // The endpoint is chosen in three cases. If the key row is visible, the key must be
        // present, is encrypted with DesUtils.encryptDES and added as secretKey, and the request
        // goes to addParticipant. Otherwise, a resubmit bean with a non-empty sign_secret routes
        // to updateParticipant. Everything else goes to addParticipant.
        String url=null;
        //如果公司有密钥
        if(ll_secret.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(et_secret.getText().toString().trim())) {
                ToastUtils.show("请填写项目密钥");
                return;
            }
            params.put("secretKey", DesUtils.encryptDES(et_secret.getText().toString().trim(), "YOUR_DES_KEY"));
            url = ConstantUtils.addParticipant;
        }else{
            if(unitDetailBean != null && !TextUtils.isEmpty(unitDetailBean.sign_secret)){
                url = ConstantUtils.updateParticipant;
            }else{
                url = ConstantUtils.addParticipant;
            }
        }

        UtilLog.e("tag", allFiles.size() + "allFiles.size()");
        // The dialog is shown before sending and dismissed in both the error and the success
        // callback.
        final Dialog progressDialog = Util.createProgressDialog(context, "正在提交");
        progressDialog.show();
        // A new Volley queue is created for every submission.
        RequestQueue queue = Volley.newRequestQueue(context);

        // Files are sent under the part name "addFiles" and params as text parts; the
        // Authorization header is added by the getHeaders override below.
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                progressDialog.dismiss();
                UtilLog.e("TAG", error + "");
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String errcode = obj.getString("errcode");
                    // errcode "200" opens the detail screen, returns RESULT_OK with the original
                    // intent, and finishes. Errcode 270010002 reveals the key row and keeps the
                    // form, so the user must tap submit again. Any other code shows the server's
                    // msg. Parse errors are caught and ignored after the dialog is already
                    // dismissed.
                    if ("200".equals(errcode)) {
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, "提交成功", true);
                        Intent intent = new Intent(context, RecordSetDetailActivity.class);
                        startActivity(intent);
                        // setResult must be called before finish so the caller receives RESULT_OK.
                        setResult(RESULT_OK,getIntent());
                        finish();
                        //公司已备案
                    } else if("270010002".equals(errcode)){
                        ToastUtils.show("公司已备案，请补充公司秘钥");
                        ll_secret.setVisibility(View.VISIBLE);
                    }else {
                        String msg = obj.getString("msg");
                        com.mellania.ejianli.utils.ToastUtils.imgmsg(context, msg + "", false);
                    }
                } catch (Exception e) {
                }

            }
        }, "addFiles", allFiles, params) {



            // Uses the token field read in fetchIntent, so a token changed elsewhere after launch
            // is not picked up.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        queue.add(multipartRequest);
        // Also passes the request to BaseActivity's addVolleyThread after queueing it.
        addVolleyThread(multipartRequest);

    }
    /**
     * Builds the location popup. The city and district columns stay invisible until their lists
     * arrive. Each opening restarts the cascade from the province level, and province_Name,
     * city_Name and area_Name keep their values from earlier openings until overwritten.
     */
    private void showPopwindow() {
        View view_popwindow = View.inflate(context, R.layout.select_city_popupwindow, null);
        TextView tv_popupwindow_title = (TextView) view_popwindow.findViewById(R.id.select_city_popupwindow_text1);
        TextView btn_confirm = (TextView) view_popwindow.findViewById(R.id.btn_confirm);

        province_textView = (JournalPickerView) view_popwindow.findViewById(R.id.province_textView);
        city_textView = (JournalPickerView) view_popwindow.findViewById(R.id.city_textView);
        area_textView = (JournalPickerView) view_popwindow.findViewById(R.id.area_textView);
        city_textView.setVisibility(View.INVISIBLE);
        area_textView.setVisibility(View.INVISIBLE);

        // Starts the asynchronous province request before the popup appears; the columns fill in
        // as responses arrive.
        getProvinceCityCountyList();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int popWidth = metrics.widthPixels;

        // The popup spans the full screen width.
        final PopupWindow popupWindow = new PopupWindow(view_popwindow, popWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        // Confirm requires all three names. On success the location text is their
                        // plain concatenation, e.g. "广东省" + "广州市" + "天河区" gives "广东省广州市天河区". A
                        // failed check returns before dismiss, so the popup stays open.
                        if(TextUtils.isEmpty(province_Name)){
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,"请选择省");
                            return;
                        }
                        if(TextUtils.isEmpty(city_Name)){
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,"请选择市");
                            return;
                        }
                        if(TextUtils.isEmpty(area_Name)){
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,"请选择区");
                            return;
                        }
                        tv_select_location.setText(province_Name + city_Name + area_Name);
                        break;
                }
                // Reached both for a successful confirm and for a tap on the title text, which
                // just closes the popup.
                popupWindow.dismiss();
            }
        };
        tv_popupwindow_title.setOnClickListener(onClickListener);
        btn_confirm.setOnClickListener(onClickListener);
        /**
         * 使用ColorDrawble可以颜色作为参数,而BitmapDrawble是要用图片,这里把popWindow的背景设为了半透明
         */
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        // 设置背景透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is open. The dismiss listener restores
        // it to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }

        });
    }

    /**
     * 从服务器获取省/市/区的list
     */
    private void getProvinceCityCountyList() {
        // 从服务器获取省/市/区的信息
        String token = (String) SpUtils.getInstance(this.getApplicationContext()).get("token", null);
        // Fetches all provinces. On success it fills the province column, selects the first entry,
        // and calls initData, which loads that province's cities and then, through initCity, its
        // districts. So all three columns fill without any user action.
        final HttpUtils utils = new HttpUtils();
        final com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("country_id", "1");//country_id是全国
        String url = ConstantUtils.getProvinces + "/1";//country_id是全国
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("DDkjlkjk", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("tag", result);
                Gson gson = new Gson();
                provinceInfo = gson.fromJson(result, ProvinceInfo.class);
                // A null body or msg ends the chain silently, leaving the province column empty.
                if (provinceInfo == null || provinceInfo.getMsg() == null) {
                    return;
                }
                Mdata = provinceInfo.getMsg().getProvinces();
                provinceName.clear();
                if (Mdata != null && Mdata.size() > 0) {
                    for (ProvinceInfoProvinces provinces : Mdata) {
                        provinceName.add(provinces.getPro_name());
                    }
                }
                Log.i("tag-1", provinceName.toString());
                // An empty province list also stops the cascade, so get(0) below is only reached
                // with at least one name.
                if (provinceName.isEmpty()) {
                    return;
                }

                province_textView.setData(provinceName);//初始化省的spinner
                initProvince = provinceName.get(0);
                province_textView.setSelected(initProvince);
                initData();
            }
        });
        // Runs right after send returns, before onSuccess, so it logs whatever the list held
        // before this request.
        Log.i("tag-2", provinceName.toString());
        // Registered synchronously, before the province data arrives. A selection finds the
        // province id by name in Mdata and requests its cities. The response selects the first
        // city and calls initCity, so picking a province also refreshes the districts.
        province_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                province_Name = text;
                for (int j = 0; j < Mdata.size(); j++) {
                    if (Mdata.get(j).getPro_name().equals(province_Name)) {
                        final String pro_id = Integer.toString(Mdata.get(j).getPro_id());
                        Log.i("Pro_jjjjjif", pro_id);
                        final HttpUtils utils = new HttpUtils();
                        final RequestParams params = new RequestParams();
                        //从服务器获取市的list
                        String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
                        params.addHeader("Authorization", token);
                        params.addQueryStringParameter("pro_id", pro_id + "");
                        // The id is appended directly to getCities with no separator added here,
                        // e.g. pro_id 44 gives getCities + "44", whereas the province URL adds
                        // "/1" itself.
                        String url = ConstantUtils.getCities + pro_id + "";
                        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e("TAG", "请求--province--error");
                                Log.i("Tolo_ppp", "连接不成功");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("TAG", "请求--province" + responseInfo.result);
                                Log.i("Tokklklkl", "连接成功");
                                String result = responseInfo.result;
                                Log.i("Lolo_jjj", result);
                                Gson gson = new Gson();
                                cityInfo = gson.fromJson(result, CityInfo.class);
                                // msg is read without a null check on this path.
                                CityData = cityInfo.getMsg().getCities();
                                if (CityData != null && CityData.size() > 0) {
                                    cityName = new ArrayList<>();
                                    for (CityInfoCities cities : CityData) {
                                        cityName.add(cities.getCity_name());
                                    }
                                }
                                for (CityInfoCities city : CityData) {
                                    Log.e("TAG", "city" + city.getProvince_id() + "--" + city.getCity_id() + "--" + city.getCity_name());
                                }


                                // The first city becomes the default, and initCity then loads its
                                // districts and sets district_code to the first one.
                                city_textView.setData(cityName);//初始化市的spinner
                                initCity = cityName.get(0);
                                city_textView.setSelected(initCity);
                                city_textView.setVisibility(View.VISIBLE);
                                initCity();
                            }
                        });
                    }
                }
                // Runs after the loop, not after the city response, so the city listener is in
                // place even before the new city list arrives.
                setCityClick();

            }
        });
    }
    /**
     * Replaces the city column's listener. A city pick looks up the city id by name in CityData,
     * requests that city's districts, and registers a new district listener for the resulting
     * list.
     */
    private void setCityClick() {
        city_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                city_Name = text;
                for (int k = 0; k < CityData.size(); k++) {
                    if (CityData.get(k).getCity_name().equals(city_Name)) {
                        final String cityid = Integer.toString(CityData.get(k).getCity_id());
                        Log.i("New_KKcityid", cityid);
                        final HttpUtils utils = new HttpUtils();
                        final RequestParams params = new RequestParams();
                        //从服务器获取区/县的list
                        String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
                        params.addHeader("Authorization", token);
                        params.addQueryStringParameter("city_id", cityid + "");
                        // As with cities, the id is appended directly, e.g. city 101 gives
                        // getDistricts + "101".
                        String url = ConstantUtils.getDistricts + cityid + "";
                        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.i("Qkoolikj", "连接不成功");
                                Log.e("TAG", "请求--city--error");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("TAG", "请求--city" + responseInfo.result);
                                Log.i("Scdjikgfl", "连接成功");
                                String result = responseInfo.result;
                                Log.i("Mjlojhgkj", result);
                                Gson gson = new Gson();
                                areaInfo = gson.fromJson(result, AreaInfo.class);
                                MDistricts = areaInfo.getMsg().getDistricts();
                                if (MDistricts != null && MDistricts.size() > 0) {
                                    AreaName = new ArrayList<>();
                                    for (AreaInfoDistricts areas : MDistricts) {
                                        AreaName.add(areas.getDistrict_name());
                                    }
                                }
                                // On this path the first district becomes area_Name, but
                                // district_id and district_code keep their old values until a
                                // district is explicitly picked; initCity, by contrast, also sets
                                // them to the first district.
                                if(MDistricts != null && MDistricts.size() > 0) {
                                    area_Name = AreaName.get(0);
                                    area_textView.setData(AreaName);//初始化区/县的spinner
                                    area_textView.setSelected(0);
                                    UtilLog.e("tag","area_Name"+area_Name);
                                    area_textView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        //设置地区的监听
                        area_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {
                            @Override
                            public void onSelect(String text) {
                                // Looks up the picked name in the newest MDistricts and takes its
                                // id and code; if two districts share a name, the last match wins.
                                area_Name = text;
                                for (int l = 0; l < MDistricts.size(); l++) {
                                    if (MDistricts.get(l).getDistrict_name().equals(area_Name)) {
                                        district_id = Integer.toString(MDistricts.get(l).getDistrict_id());
                                        district_code = MDistricts.get(l).getCode();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Default-province path: performs the same city request as the province listener, but for
     * initProvince and without the user touching the province column.
     */
    private void initData() {
        if(provinceName != null && provinceName.size() > 0) {
            province_Name = initProvince;
            for (int j = 0; j < Mdata.size(); j++) {
                if (Mdata.get(j).getPro_name().equals(province_Name)) {
                    Log.e("TAG", Mdata.get(j).getPro_name() + "-----" + province_Name);
                    final String pro_id = Integer.toString(Mdata.get(j).getPro_id());
                    Log.i("tag-id", pro_id);
                    final HttpUtils utils = new HttpUtils();
                    final RequestParams params = new RequestParams();
                    //从服务器获取市的list
                    String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
                    params.addHeader("Authorization", token);
                    params.addQueryStringParameter("pro_id", pro_id + "");
                    // Same URL form as in the province listener: the province id is appended
                    // straight to getCities.
                    String url = ConstantUtils.getCities + pro_id + "";
                    utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("TAG", "请求--province--error");
                            Log.i("Tolo_ppp", "连接不成功");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("TAG", "请求--province" + responseInfo.result);
                            Log.i("Tokklklkl", "连接成功");
                            String result = responseInfo.result;
                            Log.i("Lolo_jjj", result);
                            Gson gson = new Gson();
                            cityInfo = gson.fromJson(result, CityInfo.class);
                            CityData = cityInfo.getMsg().getCities();
                            if (CityData != null && CityData.size() > 0) {
                                cityName = new ArrayList<>();
                                for (CityInfoCities cities : CityData) {
                                    cityName.add(cities.getCity_name());
                                }
                            }
                            for (CityInfoCities city : CityData) {
                                Log.e("TAG", "city" + city.getProvince_id() + "--" + city.getCity_id() + "--" + city.getCity_name());
                            }


                            // Shows the first city and chains to initCity for the district level.
                            city_textView.setData(cityName);//初始化市的spinner
                            initCity = cityName.get(0);
                            city_textView.setSelected(initCity);
                            city_textView.setVisibility(View.VISIBLE);
                            initCity();
                        }
                    });
                }
            }
        }
    }

    /**
     * Default-city path. It loads districts for initCity, selects the first, and sets district_id
     * and district_code to it, so confirming the popup untouched still yields a code. It also
     * registers the city listener and the district listener.
     */
    private void initCity() {
        if (cityName != null && cityName.size() > 0) {
            city_Name = initCity;
            for (int k = 0; k < CityData.size(); k++) {
                if (CityData.get(k).getCity_name().equals(city_Name)) {
                    final String cityid = Integer.toString(CityData.get(k).getCity_id());
                    Log.i("New_KKcityid", cityid);
                    final HttpUtils utils = new HttpUtils();
                    final RequestParams params = new RequestParams();
                    //从服务器获取区/县的list
                    String token = (String) SpUtils.getInstance(getApplicationContext()).get("token", null);
                    params.addHeader("Authorization", token);
                    params.addQueryStringParameter("city_id", cityid + "");
                    String url = ConstantUtils.getDistricts + cityid + "";
                    utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.i("Qkoolikj", "连接不成功");
                            Log.e("TAG", "请求--city--error");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("TAG", "请求--city" + responseInfo.result);
                            Log.i("Scdjikgfl", "连接成功");
                            String result = responseInfo.result;
                            Log.i("Mjlojhgkj", result);
                            Gson gson = new Gson();
                            areaInfo = gson.fromJson(result, AreaInfo.class);
                            MDistricts = areaInfo.getMsg().getDistricts();
                            if (MDistricts != null && MDistricts.size() > 0) {
                                AreaName = new ArrayList<>();
                                for (AreaInfoDistricts areas : MDistricts) {
                                    AreaName.add(areas.getDistrict_name());
                                }
                            }
                            if(MDistricts != null && MDistricts.size() > 0) {
                                area_Name = AreaName.get(0);

                                // Unlike setCityClick's response, this path assigns the code of
                                // the auto-selected first district.
                                district_id = MDistricts.get(0).getDistrict_id() + "";
                                district_code =  MDistricts.get(0).getCode();

                                area_textView.setData(AreaName);//初始化区/县的spinner
                                area_textView.setSelected(0);
                                UtilLog.e("tag","area_Name"+area_Name);
                                area_textView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // Registered here so the city column reacts to picks after the default load;
                    // it is registered again on every province pick.
                    setCityClick();
                    area_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {
                        @Override
                        public void onSelect(String text) {
                            area_Name = text;
                            // Matches the picked name against the current MDistricts; if two
                            // districts share a name, the last one wins.
                            for (int l = 0; l < MDistricts.size(); l++) {
                                if (MDistricts.get(l).getDistrict_name().equals(area_Name)) {
                                    district_id = Integer.toString(MDistricts.get(l).getDistrict_id());
                                    district_code = MDistricts.get(l).getCode();
                                }
                            }
                        }
                    });
                }
            }
        }
    }
        /**
         * Shows a bottom date picker. The picker's text is converted to a timestamp only when it
         * changes. Confirm stores either that value or today's date in startTime and writes the
         * display text; cancel leaves both unchanged.
         */
        private void showMonthTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        // Uses picker type 2, which the TimePickerView is configured with before listeners are
        // attached.
        tpv_base.setPickerType(2);

        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);

        changeTime = "";
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The first 11 characters cover the pattern "yyyy年MM月dd日" (4+1+2+1+2+1 = 11), so
                // any time portion is dropped before conversion.
                changeTime = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日")+"";
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty changeTime means the wheel was never moved, so the current day from
                // TimeTools.getCurTime, cut to the same 11 characters, is used instead.
                if (!TextUtils.isEmpty(changeTime)) {
                    startTime = changeTime;
                    // The stored timestamp is rendered back as ZI_YMD text, so the field always
                    // shows the value that will be sent.
                    tv_select_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));

                } else {
                    startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日")+"";
                    tv_select_time.setText(TimeTools.getCurTime().substring(0, 11));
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


        // 设置背景变暗
        Util.setScreenAlpha(this, 0.7f);

        // The screen was dimmed to 0.7 just before this. The dismiss listener restores it for
        // confirm, cancel and outside taps alike.
        pw_timepicker.setContentView(contentView);
        // A background drawable is set so that outside touches can close the popup, as
        // setOutsideTouchable expects.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(RecordSetActivity.this, 1.0f);
            }
        });
    }
    /**
     * Only RESULT_OK results are handled; cancelled picks change nothing. Each accepted file is
     * appended to photoPaths and gets a row via addPicToList with an empty file_id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    // Every returned path is treated as an image (type "1").
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    photoPaths.addAll(result);
                    for (int i = 0; i < result.size(); i++) {
                        String filePath = result.get(i);
                        String type = "1";
                        // The name is the text after the last "/", e.g. "/sdcard/a/b.jpg" gives
                        // "b.jpg". A path without "/" gives the whole string, since -1 + 1 = 0.
                        String fileName = result.get(i).substring(result.get(i).lastIndexOf("/") + 1);
                        String file_id = "";
                        addPicToList(filePath, type, fileName, file_id);
                    }
                    break;
                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    // The Uri is resolved to a file path, and its numeric type from
                    // Util.getFileType decides below whether a thumbnail or a type icon is shown.
                    String picturePath = FileChooseUtil.getInstance(getApplicationContext()).getChooseFileResultPath(uri);
                    photoPaths.add(picturePath);
                    /**判断文件的类型*/
                    String type = Util.getFileType(picturePath) + "";
                    String fileName = Util.splitFileName(picturePath);
                    String file_id = "";
                    addPicToList(picturePath, type, fileName, file_id);
                    break;

            }
        }
    }


    // 点击图片查看图片或其他文件
    private void addPicToList(final String filePath, final String type, String fileName, final String file_id) {
        // Each row's tag holds its index in ll_photo_list and is renumbered after every add or
        // delete. Long-press deletion relies on that tag to remove the right child.
        LayoutInflater inflater = LayoutInflater.from(RecordSetActivity.this);
        View view = inflater.inflate(R.layout.base_item_file, null);
        ImageView iv_base_item_file_des = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        // Type "1" rows load a thumbnail with Glide, falling back to history_jpg on error; other
        // types show an icon chosen by Util.getFileFujianType.
        if ("1".equals(type)) {
            // Remote entries are loaded as a parsed Uri, local ones directly as a path string.
            if (filePath.startsWith("http")) {
                Glide.with(context).load(Uri.parse(filePath)).error(R.drawable.history_jpg).into(iv_base_item_file_des);
            } else {
                Glide.with(RecordSetActivity.this).load(filePath)
                        .error(R.drawable.history_jpg).into(iv_base_item_file_des);
            }
        } else {
            iv_base_item_file_des.setImageResource(Util.getFileFujianType(filePath));
        }
        iv_base_item_file_des.setPadding(0, 0, 10, 0);

        tv_name.setText(fileName + "");
        // The name is set but hidden, so rows show only the image or icon.
        tv_name.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must be a numeric string, because it is parsed as an int for Util.openFile.
                Util.openFile(RecordSetActivity.this.context, Integer.parseInt(type), filePath);
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Util.showDialog(RecordSetActivity.this.context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes paths equal to this row's path from photoPaths, so the file is
                        // no longer uploaded.
                        for (int i = 0; i < photoPaths.size(); i++) {
                            if (photoPaths.get(i).equals(filePath)) {
                                photoPaths.remove(i);
                            }
                        }
                        // Only rows with a server file id record it for del_file_ids; rows added
                        // from the pickers carry "".
                        if (!TextUtils.isEmpty(file_id)) {
                            delMimeIds.add(file_id);
                        }
                        // Removes by the row's current index, then renumbers. For example, with
                        // rows 0, 1, 2, deleting row 1 retags the old row 2 as 1, so a later
                        // delete still hits the right child.
                        int viewTag = (int) view.getTag();
                        ll_photo_list.removeViewAt(viewTag);
                        for (int ii = 0; ii < ll_photo_list.getChildCount(); ii++) {
                            ll_photo_list.getChildAt(ii).setTag(ii);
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
        // Appends the row and retags all rows with their positions.
        ll_photo_list.addView(view);
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }
    }


    /**
     * Caches the text view of a CompanyAdapter row so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_unit_name;

    }


    /**
     * Lists unit types by name using the item_search layout. getItemId returns 0 for every row.
     */
    private class CompanyAdapter extends BaseAdapter {
        List<GetUnitTypes.UnitType> units = new ArrayList<GetUnitTypes.UnitType>();

        public CompanyAdapter(List<GetUnitTypes.UnitType> units) {
            this.units = units;
        }

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int i) {
            return units.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder = null;
            // A null view means a fresh row is inflated and its holder attached; a recycled view
            // reuses the holder from its tag.
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_search, null);
                holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_msg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_unit_name.setText(units.get(i).unit_type_name);
            return view;
        }
    }
}
