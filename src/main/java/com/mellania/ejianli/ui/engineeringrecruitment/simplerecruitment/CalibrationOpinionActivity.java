package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AreaInfo;
import com.mellania.ejianli.bean.AreaInfoDistricts;
import com.mellania.ejianli.bean.CityInfo;
import com.mellania.ejianli.bean.CityInfoCities;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.bean.ProvinceInfo;
import com.mellania.ejianli.bean.ProvinceInfoProvinces;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.JournalPickerView;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定标意见
 */
public class CalibrationOpinionActivity extends BaseActivity {
    private LinearLayout activity_add_hazard;
    /**
     * true means the section is shown. onClick flips each flag together with its visibility and
     * arrow icon.
     */
    private boolean expandHarvestInformation = true;
    private boolean expandContactWay = true;
    private boolean expandInvoiceInformation = true;
    private ImageView iv_contact_way, iv_harvest_information, iv_invoice_information, iv_back, iv_contact_one, iv_contact_two, iv_harvest_one;
    private LinearLayout ll_harvest_information, ll_invoice_information, ll_contact_way, ll_top;
    private TextView tv_submit;
    private RelativeLayout rl_harvest_information, rl_invoice_information, rl_contact_way, rl_harvest_name, rl_harvest_phone, rl_contact_one_name, rl_contact_one_phone, rl_contact_two_name, rl_contact_two_phone, rl_location_name, rl_top;
    private TextView tv_location;
    private View view_top;
    private EditText edit_content, edit_contact_content, edit_invoice_title, edit_invoice_number, edit_harvest_content;
    private EditText et_contact_one_name, et_contact_one_phone, et_contact_two_name, et_contact_two_phone, et_harvest_name, et_harvest_phone;
    private String project_group_id, status, user_id, tendering_inquiry_id;
    private GetInquiry.BidUnit bidUnit;
    private GetInquiry.InvoiceBean invoiceBean;
    private ScrollView scroll_view;
    private JournalPickerView province_textView, city_textView, area_textView;
    private String initProvince, initCity;
    private ProvinceInfo provinceInfo;
    private List<ProvinceInfoProvinces> mdata = new ArrayList<>();
    private List<String> provinceName = new ArrayList<>();
    private CityInfo cityInfo;
    private List<CityInfoCities> cityData = new ArrayList<>();
    private ArrayList<String> cityName = new ArrayList<>();
    private AreaInfo areaInfo;
    private List<AreaInfoDistricts> mDistricts = new ArrayList<>();
    private ArrayList<String> AreaName = new ArrayList<>();
    private String province_code, city_code, area_code, province_Name, city_Name, area_Name, district_id;
    /**
     * These are request codes for ContactPeopleActivity. They must stay distinct so
     * onActivityResult knows which fields to fill.
     */
    private static final int CONTACT_ONE = 1;
    private static final int CONTACT_TWO = 2;
    private static final int HARVEST_TWO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_calibration_opinion, R.id.ll_top, R.id.scroll_view);
        // The transparent status bar on API 21+ pairs with view_top, which bindViews shows on the
        // same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        setData();
    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(CalibrationOpinionActivity.this).getString("project_group_id", "");
        status = getIntent().getStringExtra("status");
        user_id = getIntent().getStringExtra("user_id");
        tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
        // Both extras are optional. When one is null, setData skips that prefill block and the
        // fields start empty.
        bidUnit = (GetInquiry.BidUnit) getIntent().getSerializableExtra("bid_unit");
        invoiceBean = (GetInquiry.InvoiceBean) getIntent().getSerializableExtra("invoice");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上显示view_top
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        activity_add_hazard = (LinearLayout) findViewById(R.id.activity_add_hazard);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        edit_content = (EditText) findViewById(R.id.edit_content);
        //联系方式
        rl_contact_way = (RelativeLayout) findViewById(R.id.rl_contact_way);
        iv_contact_way = (ImageView) findViewById(R.id.iv_contact_way);
        ll_contact_way = (LinearLayout) findViewById(R.id.ll_contact_way);
        rl_contact_one_name = (RelativeLayout) findViewById(R.id.rl_contact_one_name);
        et_contact_one_name = (EditText) findViewById(R.id.et_contact_one_name);
        iv_contact_one = (ImageView) findViewById(R.id.iv_contact_one);
        rl_contact_one_phone = (RelativeLayout) findViewById(R.id.rl_contact_one_phone);
        et_contact_one_phone = (EditText) findViewById(R.id.et_contact_one_phone);
        rl_contact_two_name = (RelativeLayout) findViewById(R.id.rl_contact_two_name);
        et_contact_two_name = (EditText) findViewById(R.id.et_contact_two_name);
        iv_contact_two = (ImageView) findViewById(R.id.iv_contact_two);
        rl_contact_two_phone = (RelativeLayout) findViewById(R.id.rl_contact_two_phone);
        et_contact_two_phone = (EditText) findViewById(R.id.et_contact_two_phone);
        edit_contact_content = (EditText) findViewById(R.id.edit_contact_content);
        //收货信息
        rl_harvest_information = (RelativeLayout) findViewById(R.id.rl_harvest_information);
        iv_harvest_information = (ImageView) findViewById(R.id.iv_harvest_information);
        ll_harvest_information = (LinearLayout) findViewById(R.id.ll_harvest_information);
        rl_harvest_name = (RelativeLayout) findViewById(R.id.rl_harvest_name);
        et_harvest_name = (EditText) findViewById(R.id.et_harvest_name);
        iv_harvest_one = (ImageView) findViewById(R.id.iv_harvest_one);
        rl_harvest_phone = (RelativeLayout) findViewById(R.id.rl_harvest_phone);
        et_harvest_phone = (EditText) findViewById(R.id.et_harvest_phone);
        rl_location_name = (RelativeLayout) findViewById(R.id.rl_location_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        edit_harvest_content = (EditText) findViewById(R.id.edit_harvest_content);
        //发票信息
        rl_invoice_information = (RelativeLayout) findViewById(R.id.rl_invoice_information);
        iv_invoice_information = (ImageView) findViewById(R.id.iv_invoice_information);
        ll_invoice_information = (LinearLayout) findViewById(R.id.ll_invoice_information);
        edit_invoice_title = (EditText) findViewById(R.id.edit_invoice_title);
        edit_invoice_number = (EditText) findViewById(R.id.edit_invoice_number);
        tv_submit = (TextView) findViewById(R.id.tv_submit);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_contact_way://联系方式
                if (expandContactWay) {
                    expandContactWay = false;
                    ll_contact_way.setVisibility(View.GONE);
                    // The collapsed state shows order_expand and the expanded state shows
                    // order_withdraw.
                    iv_contact_way.setBackgroundResource(R.drawable.order_expand);
                } else {
                    expandContactWay = true;
                    ll_contact_way.setVisibility(View.VISIBLE);
                    iv_contact_way.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.iv_contact_one://选择联系人1
                startActivityForResult(new Intent(CalibrationOpinionActivity.this, ContactPeopleActivity.class), CONTACT_ONE);
                break;
            case R.id.iv_contact_two://选择联系人2
                startActivityForResult(new Intent(CalibrationOpinionActivity.this, ContactPeopleActivity.class), CONTACT_TWO);
                break;
            case R.id.rl_harvest_information://收货信息
                if (expandHarvestInformation) {
                    expandHarvestInformation = false;
                    ll_harvest_information.setVisibility(View.GONE);
                    iv_harvest_information.setBackgroundResource(R.drawable.order_expand);
                } else {
                    expandHarvestInformation = true;
                    ll_harvest_information.setVisibility(View.VISIBLE);
                    iv_harvest_information.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.iv_harvest_one://选择联系人
                startActivityForResult(new Intent(CalibrationOpinionActivity.this, ContactPeopleActivity.class), HARVEST_TWO);
                break;
            case R.id.rl_invoice_information://发票信息
                if (expandInvoiceInformation) {
                    expandInvoiceInformation = false;
                    ll_invoice_information.setVisibility(View.GONE);
                    iv_invoice_information.setBackgroundResource(R.drawable.order_expand);
                } else {
                    expandInvoiceInformation = true;
                    ll_invoice_information.setVisibility(View.VISIBLE);
                    iv_invoice_information.setBackgroundResource(R.drawable.order_withdraw);
                }
                break;
            case R.id.rl_location_name://位置
                showPopwindow();
                break;
            case R.id.tv_submit://提交
                // The checks run in a fixed order and only the first failure is toasted. submit()
                // runs only after every check passes.
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入定标意见！");
                    return;
                }
                if ((TextUtils.isEmpty(et_contact_one_name.getText().toString().trim()) && TextUtils.isEmpty(et_contact_one_phone.getText().toString().trim()))
                        && (TextUtils.isEmpty(et_contact_two_name.getText().toString().trim()) && TextUtils.isEmpty(et_contact_two_phone.getText().toString().trim()))) {
                    ToastUtils.shortgmsg(context, "至少输入一个联系人及手机号码！");
                    return;
                }
                // The consignee name, phone, region and detailed address are all required.
                if (TextUtils.isEmpty(et_harvest_name.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入收货人！");
                    return;
                }
                if (TextUtils.isEmpty(et_harvest_phone.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入收货人联系方式！");
                    return;
                }
                if (TextUtils.isEmpty(tv_location.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请选择收货地区！");
                    return;
                }
                if (TextUtils.isEmpty(edit_harvest_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入收货详细地址！");
                    return;
                }
                // Invoice data is all-or-nothing: title and tax number must both be filled or both
                // left empty. Filling only one of them blocks submission.
                if (!TextUtils.isEmpty(edit_invoice_title.getText().toString().trim()) || !TextUtils.isEmpty(edit_invoice_number.getText().toString().trim())) {
                    if (TextUtils.isEmpty(edit_invoice_title.getText().toString().trim()) || TextUtils.isEmpty(edit_invoice_number.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "请补全发票信息！");
                        return;
                    }
                }
                submit();
                break;
            default:
                break;

        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        rl_contact_way.setOnClickListener(this);
        rl_harvest_information.setOnClickListener(this);
        rl_invoice_information.setOnClickListener(this);
        iv_contact_one.setOnClickListener(this);
        iv_contact_two.setOnClickListener(this);
        iv_harvest_one.setOnClickListener(this);
        rl_location_name.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void setData() {
        // Invoice prefill also supplies the consignee name, phone, address and region, not just
        // the invoice title and number.
        if (invoiceBean != null) {
            et_harvest_name.setText(invoiceBean.fullName);
            et_harvest_phone.setText(invoiceBean.mobile);
            edit_harvest_content.setText(invoiceBean.address);
            tv_location.setText(invoiceBean.pro_name + invoiceBean.city_name + invoiceBean.district_name);
            // The prefilled codes let submit send a region without the popup ever being opened.
            province_code = invoiceBean.provinceCode;
            city_code = invoiceBean.cityCode;
            area_code = invoiceBean.areaCode;
            edit_invoice_title.setText(invoiceBean.companyName);
            edit_invoice_number.setText(invoiceBean.taxpayerIdentifier);
        }
        // The bid unit prefill supplies the opinion text, the two contacts and the contact
        // address.
        if (bidUnit != null) {
            edit_content.setText(bidUnit.auditor_opinion);
            et_contact_one_name.setText(bidUnit.contacts1);
            et_contact_one_phone.setText(bidUnit.contacts_phone1);
            et_contact_two_name.setText(bidUnit.contacts2);
            et_contact_two_phone.setText(bidUnit.contacts_phone2);
            edit_contact_content.setText(bidUnit.contacts_address);
        }
    }

    private void submit() {
        String requestUrl = ConstantUtils.submissionInquiryBid;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", tendering_inquiry_id);
        params.addBodyParameter("opinion", edit_content.getText().toString().trim());
        // If no "status" extra was passed, the concatenation sends the literal text "null".
        params.addBodyParameter("status", status + "");
        // The auditor_user field is sent only when status is "5". For any other status it is left
        // out of the body.
        if ("5".equals(status)) {
            params.addBodyParameter("auditor_user", user_id);
        }
        // edit_contact_content maps to contacts_address and edit_harvest_content maps to address.
        // This is the same pairing setData uses when prefilling.
        params.addBodyParameter("contacts_address", edit_contact_content.getText().toString().trim() + "");
        // Each contact field is left out of the body entirely when blank, rather than sent empty.
        if (!StringUtil.isNullOrEmpty(et_contact_one_name.getText().toString().trim())) {
            params.addBodyParameter("contacts1", et_contact_one_name.getText().toString().trim());
        }
        if (!StringUtil.isNullOrEmpty(et_contact_one_phone.getText().toString().trim())) {
            params.addBodyParameter("contacts_phone1", et_contact_one_phone.getText().toString().trim());
        }
        if (!StringUtil.isNullOrEmpty(et_contact_two_name.getText().toString().trim())) {
            params.addBodyParameter("contacts2", et_contact_two_name.getText().toString().trim());
        }
        if (!StringUtil.isNullOrEmpty(et_contact_two_phone.getText().toString().trim())) {
            params.addBodyParameter("contacts_phone2", et_contact_two_phone.getText().toString().trim());
        }
        params.addBodyParameter("address", edit_harvest_content.getText().toString().trim() + "");
        // These codes hold whatever was last set, by prefill or by the picker chain, not values
        // parsed from tv_location.
        params.addBodyParameter("areaCode", area_code);
        params.addBodyParameter("cityCode", city_code);
        params.addBodyParameter("provinceCode", province_code);
        params.addBodyParameter("fullName", et_harvest_name.getText().toString().trim());
        params.addBodyParameter("mobile", et_harvest_phone.getText().toString().trim());
        // Invoice fields are always sent, possibly as empty strings. The check in onClick
        // guarantees both are empty or both filled.
        params.addBodyParameter("companyName", edit_invoice_title.getText().toString().trim());
        params.addBodyParameter("taxpayerIdentifier", edit_invoice_number.getText().toString().trim());
        // The submission goes as a PUT. Its body carries the opinion, the contacts, the delivery
        // details and the invoice data together.
        utils.send(HttpRequest.HttpMethod.PUT, requestUrl, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On Android, org.json's getString turns a numeric errcode into text, so both
                    // 200 and "200" count as success. If errcode or msg is missing, getString
                    // throws, the catch below only prints the trace, and the screen stays open
                    // with no toast.
                    if ("200".equals(code)) {
                        ToastUtils.shortgmsg(context, "成功");
                        // The launching screen gets RESULT_OK with the same intent it started this
                        // activity with.
                        setResult(RESULT_OK, getIntent());
                        finish();

                    } else {
                        ToastUtils.shortgmsg(context, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast. The form keeps its input, so the user can
                // submit again.
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code. For RESULT_OK, data is expected to carry "name"
        // and "phone" extras.
        if (requestCode == CONTACT_ONE && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            et_contact_one_name.setText(name);
            et_contact_one_phone.setText(phone);
        } else if (requestCode == CONTACT_TWO && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            et_contact_two_name.setText(name);
            et_contact_two_phone.setText(phone);
        } else if (requestCode == HARVEST_TWO && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            et_harvest_name.setText(name);
            et_harvest_phone.setText(phone);
        }
    }

    /**
     * 选择地区的弹框
     */
    private void showPopwindow() {
        View view = View.inflate(context,
                R.layout.select_city_popupwindow, null);
        TextView btn_cancel = (TextView) view.findViewById(R.id.select_city_popupwindow_text1);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        province_textView = (JournalPickerView) view.findViewById(R.id.province_textView);
        city_textView = (JournalPickerView) view.findViewById(R.id.city_textView);
        area_textView = (JournalPickerView) view.findViewById(R.id.area_textView);
        // The city and area pickers stay invisible until their lists arrive, so the user cannot
        // select from an empty picker.
        city_textView.setVisibility(View.INVISIBLE);
        area_textView.setVisibility(View.INVISIBLE);
        // The region lists load as an asynchronous chain: provinces, then initData fetches the
        // cities of the first province, then initCity fetches the districts of the first city.
        // Each level defaults to its first entry, so the codes change as soon as the popup opens.
        getProvinceCityCountyList();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenwidth = dm.widthPixels;
        // The popup spans the full screen width and sizes its height to its content, anchored to
        // the bottom.
        final PopupWindow popWindow = new PopupWindow(view, screenwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // Focusable plus a background drawable lets the back key close the popup. Touches outside
        // do not close it, because outside touch is off.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);

        // 监听
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        //确认
                        if (TextUtils.isEmpty(province_Name)) {
                            ToastUtils.shortgmsg(context, "请选择省");
                            return;
                        }
                        if (TextUtils.isEmpty(city_Name)) {
                            ToastUtils.shortgmsg(context, "请选择市");
                            return;
                        }
                        if (TextUtils.isEmpty(area_Name)) {
                            ToastUtils.shortgmsg(context, "请选择区");
                            return;
                        }
                        // The region text is joined with commas here, while setData joins the
                        // prefilled names with no separator. Submit only checks that the text is
                        // non-empty.
                        tv_location.setText(province_Name + "," + city_Name + "," + area_Name);

                        break;
                    default:
                        break;
                }
                // Cancel and a valid confirm both reach this dismiss. A failed confirm check
                // returns earlier, so the popup stays open for another try.
                popWindow.dismiss();
            }
        };

        btn_cancel.setOnClickListener(listener);
        btn_confirm.setOnClickListener(listener);
        //setBackgroundDrawable 影响从外部点击和按返回键消失
        popWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));

        popWindow.showAtLocation((View) findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
        //让背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 70% opacity while the popup is up. The dismiss listener below
        // sets alpha back to 1. Any new way of closing the popup must still go through dismiss, or
        // the screen stays dim.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });

    }

    //获取省市区
    private void getProvinceCityCountyList() {
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The country id 1 is sent in both the path and the query string.
        params.addQueryStringParameter("country_id", "1");
        String url = ConstantUtils.getProvinces + "/" + 1;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the error is only logged. The pickers stay empty and hidden, and
                // confirm then stops at the province check.
                Log.i("DDkjlkjk", "连接不成功");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.i("tag", json);
                Gson gson = new Gson();
                provinceInfo = gson.fromJson(json, ProvinceInfo.class);
                if (provinceInfo == null || provinceInfo.getMsg() == null) {
                    return;
                }
                mdata = provinceInfo.getMsg().getProvinces();

                // The province list is cleared and refilled in place, unlike the city and area
                // lists, which get a new ArrayList each time.
                provinceName.clear();
                if (mdata != null && mdata.size() > 0) {
                    for (ProvinceInfoProvinces provinceList : mdata) {
                        provinceName.add(provinceList.getPro_name());
                    }
                }
                Log.i("tag-1", provinceName.toString());
                if (provinceName.isEmpty()) {
                    return;
                }

                province_textView.setData(provinceName); //设置数据
                // The first province is the default selection. initData relies on initProvince
                // being set before it runs.
                initProvince = provinceName.get(0);
                province_code = mdata.get(0).getCode();
                province_textView.setSelected(initProvince);
                initData();
            }

        });

        // The listener is registered on the picker views inflated for this popup, so each opening
        // gets fresh listeners.
        province_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                province_Name = text;
                // Matching is by display name. Every province whose name equals the picked text
                // starts its own city request, and whichever response arrives last fills the city
                // picker.
                for (int i = 0; i < mdata.size(); i++) {
                    if (mdata.get(i).getPro_name().equals(text)) {//省
                        province_code = mdata.get(i).getCode();
                        String pro_id = Integer.toString(mdata.get(i).getPro_id());
                        Log.i("Pro_jjjjjif", pro_id);

                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                        params.addHeader("Authorization", token);
                        params.addQueryStringParameter("pro_id", pro_id);
                        String cityUrl = ConstantUtils.getCities + pro_id;
                        httpUtils.send(HttpRequest.HttpMethod.GET, cityUrl, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String s) {
                                Log.e("TAG", "请求--province--error");
                                Log.i("Tolo_ppp", "连接不成功");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("TAG", "请求--province" + responseInfo.result);
                                Log.i("Tokklklkl", "连接成功");
                                String json = responseInfo.result;
                                Log.i("Lolo_jjj", json);
                                Gson gson = new Gson();
                                cityInfo = gson.fromJson(json, CityInfo.class);
                                cityData = cityInfo.getMsg().getCities();

                                // cityName is replaced only when the response has cities. An empty
                                // list keeps the previous province's names in the picker data.
                                if (cityData != null && cityData.size() > 0) {
                                    cityName = new ArrayList<>();
                                    for (CityInfoCities cityList : cityData) {
                                        cityName.add(cityList.getCity_name());
                                    }
                                }

                                for (CityInfoCities city : cityData) {
                                    Log.e("TAG", "city" + city.getProvince_id() + "--" + city.getCity_id() + "--" + city.getCity_name());
                                }

                                // The first city is the default and its code is taken at once,
                                // before any user pick.
                                city_textView.setData(cityName); //设置数据
                                initCity = cityName.get(0);
                                city_code = cityData.get(0).getCode();
                                city_textView.setSelected(initCity);
                                city_textView.setVisibility(View.VISIBLE);
                                initCity();
                            }

                        });
                    }
                }
                // The city listener is rebound after each province pick so it reads the cityData
                // of the newly chosen province.
                setCityClick();

            }
        });
    }

    private void setCityClick() {
        city_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                city_Name = text;
                for (int i = 0; i < cityData.size(); i++) {
                    if (cityData.get(i).getCity_name().equals(text)) {//市
                        city_code = cityData.get(i).getCode();
                        String cityId = Integer.toString(cityData.get(i).getCity_id());
                        Log.i("New_KKcityid", cityId);
                        HttpUtils httpUtils = new HttpUtils();
                        RequestParams params = new RequestParams();
                        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
                        params.addHeader("Authorization", token);
                        params.addQueryStringParameter("city_id", cityId);
                        String areaurl = ConstantUtils.getDistricts + cityId;
                        httpUtils.send(HttpRequest.HttpMethod.GET, areaurl, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String s) {
                                Log.i("Qkoolikj", "连接不成功");
                                Log.e("TAG", "请求--city--error");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e("TAG", "请求--city" + responseInfo.result);
                                Log.i("Scdjikgfl", "连接成功");
                                String json = responseInfo.result;
                                Log.i("Mjlojhgkj", json);
                                Gson gson = new Gson();
                                areaInfo = gson.fromJson(json, AreaInfo.class);
                                mDistricts = areaInfo.getMsg().getDistricts();

                                // AreaName is likewise replaced only when districts come back. The
                                // guard below then skips filling the picker.
                                if (mDistricts != null && mDistricts.size() > 0) {
                                    AreaName = new ArrayList<>();
                                    for (AreaInfoDistricts areaList : mDistricts) {
                                        AreaName.add(areaList.getDistrict_name());
                                    }
                                }

                                // Only when districts exist does the area picker get filled, a
                                // default code and name chosen, and the picker made visible.
                                if (mDistricts != null && mDistricts.size() > 0) {
                                    area_Name = AreaName.get(0);
                                    area_textView.setData(AreaName); //设置数据
                                    area_textView.setSelected(0);
                                    area_code = mDistricts.get(0).getCode();
                                    UtilLog.e("tag", "area_Name" + area_Name);
                                    area_textView.setVisibility(View.VISIBLE);
                                }
                            }

                        });

                        // The area listener is attached inside the city pick, so it resolves names
                        // against whatever mDistricts holds when the user scrolls the area picker.
                        area_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

                            @Override
                            public void onSelect(String text) {
                                area_Name = text;
                                for (int i = 0; i < mDistricts.size(); i++) {
                                    if (mDistricts.get(i).getDistrict_name().equals(text)) {//区县
                                        area_code = mDistricts.get(i).getCode();
                                        district_id = Integer.toString(mDistricts.get(i).getDistrict_id());
                                        // The district id is saved to SpUtils under
                                        // "t_district_id" only on an explicit area pick. The
                                        // default district chosen in initCity sets district_id but
                                        // does not save it.
                                        SpUtils.getInstance(getApplicationContext()).save("t_district_id", district_id);
                                        Log.e("TAG", "请求--area");
                                        Log.i("Newsadasdas", district_id);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

     /*初始化省市区*/
    private void initData() {

        if (provinceName != null && provinceName.size() > 0) {
            // This must be called only after provinceName and mdata are filled from the province
            // response. province_Name comes from initProvince, not from a user pick.
            province_Name = initProvince;
            for (int i = 0; i < mdata.size(); i++) {
                if (mdata.get(i).getPro_name().equals(province_Name)) {
                    UtilLog.e("TAG", mdata.get(i).getPro_name() + "-----" + province_Name);
                    province_code = mdata.get(i).getCode();
                    String pro_id = Integer.toString(mdata.get(i).getPro_id());
                    Log.i("tag-id", pro_id);
                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
                    params.addQueryStringParameter("pro_id", pro_id);
                    String cityUrl = ConstantUtils.getCities + pro_id;
                    httpUtils.send(HttpRequest.HttpMethod.GET, cityUrl, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.e("TAG", "请求--province--error");
                            Log.i("Tolo_ppp", "连接不成功");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("TAG", "请求--province" + responseInfo.result);
                            Log.i("Tokklklkl", "连接成功");
                            String json = responseInfo.result;
                            Log.i("Lolo_jjj", json);
                            Gson gson = new Gson();
                            cityInfo = gson.fromJson(json, CityInfo.class);
                            cityData = cityInfo.getMsg().getCities();

                            if (cityData != null && cityData.size() > 0) {
                                cityName = new ArrayList<>();
                                for (CityInfoCities cityList : cityData) {
                                    cityName.add(cityList.getCity_name());
                                }
                            }

                            for (CityInfoCities city : cityData) {
                                Log.e("TAG", "city" + city.getProvince_id() + "--" + city.getCity_id() + "--" + city.getCity_name());
                            }

                            city_textView.setData(cityName); //设置数据
                            initCity = cityName.get(0);
                            city_code = cityData.get(0).getCode();
                            city_textView.setSelected(initCity);
                            city_textView.setVisibility(View.VISIBLE);
                            initCity();
                        }

                    });
                }
            }
        }
    }


    private void initCity() {
        if (cityName != null && cityName.size() > 0) {
            // This needs initCity and cityData from the matching city response. city_Name starts
            // as the first city.
            city_Name = initCity;
            for (int i = 0; i < cityData.size(); i++) {
                if (cityData.get(i).getCity_name().equals(city_Name)) {//市
                    city_code = cityData.get(i).getCode();
                    String cityId = Integer.toString(cityData.get(i).getCity_id());
                    Log.i("New_KKcityid", cityId);
                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
                    params.addQueryStringParameter("city_id", cityId);
                    String areaurl = ConstantUtils.getDistricts + cityId;
                    httpUtils.send(HttpRequest.HttpMethod.GET, areaurl, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.i("Qkoolikj", "连接不成功");
                            Log.e("TAG", "请求--city--error");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Log.e("TAG", "请求--city" + responseInfo.result);
                            Log.i("Scdjikgfl", "连接成功");
                            String json = responseInfo.result;
                            Log.i("Mjlojhgkj", json);
                            Gson gson = new Gson();
                            areaInfo = gson.fromJson(json, AreaInfo.class);
                            mDistricts = areaInfo.getMsg().getDistricts();

                            if (mDistricts != null && mDistricts.size() > 0) {
                                AreaName = new ArrayList<>();
                                for (AreaInfoDistricts areaList : mDistricts) {
                                    AreaName.add(areaList.getDistrict_name());
                                }
                            }

                            if (mDistricts != null && mDistricts.size() > 0) {
                                area_Name = AreaName.get(0);
                                // The first district becomes the default selection, matching how
                                // provinces and cities default to their first entry.
                                district_id = mDistricts.get(0).getDistrict_id() + "";
                                area_textView.setData(AreaName); //设置数据
                                area_code = mDistricts.get(0).getCode();
                                area_textView.setSelected(0);
                                UtilLog.e("tag", "area_Name" + area_Name);
                                area_textView.setVisibility(View.VISIBLE);
                            }

                        }

                    });

                    // The city listener is bound here as well, so picking a city works even before
                    // the user has touched the province picker.
                    setCityClick();

                    area_textView.setOnSelectListener(new JournalPickerView.onSelectListener() {

                        @Override
                        public void onSelect(String text) {
                            area_Name = text;
                            for (int i = 0; i < mDistricts.size(); i++) {
                                if (mDistricts.get(i).getDistrict_name().equals(text)) {//区县
                                    area_code = mDistricts.get(i).getCode();
                                    district_id = Integer.toString(mDistricts.get(i).getDistrict_id());
                                    SpUtils.getInstance(getApplicationContext()).save("t_district_id", district_id);
                                    Log.e("TAG", "请求--area");
                                    Log.i("Newsadasdas", district_id);
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
