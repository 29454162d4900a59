/*
 * Shows the company's record and lets the user bind a company secret key when none is stored yet.
 * onCreate binds the views, wires the submit and update buttons, then getData fetches the unit
 * record and stores it in unitDetailBean. setData then fills the page and picks its mode: an empty
 * sign_secret shows the key input and submit button, otherwise it shows the decrypted key. submit
 * DES-encrypts the typed key and POSTs it, and a successful reply or a RESULT_OK return from
 * RecordSetUpdateKeyActivity both call getData again.
 */
package com.mellania.ejianli.ui.cqcompanyrecord;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.RecordSetDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.DesUtils;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 公司密钥绑定/更新页面
 */
public class RecordSetCodeDetailActivity extends BaseActivity {

    private TextView tv_company_name;
    private TextView tv_location;
    private TextView tv_company_type;
    private TextView tv_time;
    private TextView tv_organization_code;
    private TextView tv_email;
    private TextView tv_user_name;
    private TextView tv_code;

    private LinearLayout ll_photo_list;
    private TextView tv_submit;
    private LinearLayout ll_all;
    private LinearLayout ll_top;

    /**
     * Unit record from the last successful getData. It stays null until then, and setData reads it
     * without a null check, so setData must only run after a fetch has filled it.
     */
    private RecordSetDetailBean.UnitDetailBean unitDetailBean;
    private TextView tv_organization_code_hint;
    private EditText et_organization_code;
    private LinearLayout ll_key;
    private TextView tv_key;
    private TextView tv_update;
    private TextView tv_user_code;
    private TextView tv_phone;
    /**
     * Request code for RecordSetUpdateKeyActivity, matched in onActivityResult to decide whether
     * to reload.
     */
    private static final int UPDATE_DATA = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_record_code_set_detail);
        setBaseTitle("公司密钥绑定/更新");
        // Views must be bound before setListener attaches click handlers and before getData's
        // callback can reach setData, which writes into these views.
        bindView();
        setListener();
        getData();

    }

    private void bindView() {
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_company_type = (TextView) findViewById(R.id.tv_company_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_organization_code = (TextView) findViewById(R.id.tv_organization_code);
        tv_organization_code_hint = (TextView) findViewById(R.id.tv_organization_code_hint);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        et_organization_code = (EditText) findViewById(R.id.et_organization_code);
        ll_key = (LinearLayout) findViewById(R.id.ll_key);
        tv_key = (TextView) findViewById(R.id.tv_key);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_user_code = (TextView) findViewById(R.id.tv_user_code);
    }

    private void setListener() {
        // The activity is the listener for both buttons, and onClick dispatches on the view id.
        tv_submit.setOnClickListener(this);
        tv_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:

                // The input is trimmed before the check, so whitespace-only text such as "   " is
                // rejected with a toast and no request is sent.
                if (TextUtils.isEmpty(et_organization_code.getText().toString().trim())) {
                    ToastUtils.show("请输入公司密钥");
                    return;
                }

                submit();
                break;
            case R.id.tv_update:
                Intent intent = new Intent(RecordSetCodeDetailActivity.this, RecordSetUpdateKeyActivity.class);
                // The result arrives in onActivityResult under UPDATE_DATA, and only RESULT_OK
                // leads to a reload.
                startActivityForResult(intent, UPDATE_DATA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPDATE_DATA:
                if (resultCode == RESULT_OK) {
                    // Re-fetches so setData shows the key as changed on the other screen; a
                    // cancelled return leaves the page as it was.
                    getData();
                }
                break;
        }
    }

    private void submit() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The value saved under "token" is sent as the Authorization header, with null passed as
        // the fallback when nothing is stored.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));

        Map<String, String> map = new HashMap<>();
        // The trimmed key is encrypted with the same key string that setData uses for decryption,
        // so a bound value reads back as typed. The body becomes the JSON object {"secretKey":
        // cipherText}.
        map.put("secretKey", DesUtils.encryptDES(et_organization_code.getText().toString().trim(), "CHANGEME"));

        try {
            // If building the entity throws, the exception is only printed and the POST is still
            // sent without a body.
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress dialog stays up until one of the two callbacks dismisses it.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();

        HttpHandler handler = utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bindSecretKey, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the dialog and logs; the user gets no toast.
                dialog.dismiss();
                UtilLog.e("tag", e.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result);

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". If the key is missing, getString
                    // throws and the catch below swallows it.
                    if (object.getString("errcode").equals("200")) {
                        ToastUtils.show("提交成功！");
                        // Marks this screen's result as OK for its caller, reusing the launching
                        // intent, then re-fetches so the page switches to showing the stored key.
                        setResult(RESULT_OK, getIntent());
                        getData();
                    } else {
                        // On any other errcode, the server's msg text is shown as the error.
                        ToastUtils.show(object.getString("msg") + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);
    }

    private void getData() {
        // Puts the page into its loading state. The callbacks below move it on with loadSuccess,
        // loadNonet or loadNoData.
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));

        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitApproval, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Called before parsing, so every branch below starts from the success state. A
                // body that fails to parse leaves the page in that state with no fields filled.
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // On "200", msg holds the record as a nested JSON string; otherwise it holds
                    // the error text shown in the toast.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {
                        // msg is parsed a second time into RecordSetDetailBean, and only its unit
                        // member is used.
                        RecordSetDetailBean detailBean = JsonUtils.ToGson(msg, RecordSetDetailBean.class);
                        // When unit is absent the no-data state is shown and unitDetailBean keeps
                        // any earlier value.
                        if (detailBean.unit != null) {
                            unitDetailBean = detailBean.unit;
                            setData();
                        } else {
                            loadNoData();
                        }

                    } else {
                        // Server-side errors reuse the no-network state and add a toast with msg.
                        loadNonet();
                        ToastUtils.show(msg + "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);
    }

    public void setData() {

        // Both null and "" count as no key: that shows the hint, the input and the submit button.
        // Any other value hides them and shows the decrypted key in ll_key.
        if (TextUtils.isEmpty(unitDetailBean.sign_secret)) {//无密钥
            tv_organization_code_hint.setVisibility(View.VISIBLE);
            et_organization_code.setVisibility(View.VISIBLE);
            ll_key.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
        } else {//有密钥
            tv_organization_code_hint.setVisibility(View.GONE);
            et_organization_code.setVisibility(View.GONE);
            // Decrypts with the same key string that submit uses, so a value bound here displays
            // as typed.
            tv_key.setText("公司密钥：" + DesUtils.decryptDES(unitDetailBean.sign_secret, "CHANGEME"));
            ll_key.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);

        }

        // String concatenation turns a null field into the text "null" after the label.
        tv_company_name.setText("公司名称：" + unitDetailBean.company_name);
        // City and address are joined with no separator between them.
        tv_location.setText(unitDetailBean.province_and_city + unitDetailBean.company_address);
        tv_company_type.setText("公司类型：" + unitDetailBean.type_name);
        tv_organization_code.setText(unitDetailBean.org_code);
        tv_time.setText("成立日期：" + unitDetailBean.establish_date);
        tv_email.setText("公司邮箱：" + unitDetailBean.email);
        tv_phone.setText("联系电话：" + unitDetailBean.contact_phone);
        tv_user_name.setText("法人代表：" + unitDetailBean.legal_user);
        tv_user_code.setText(unitDetailBean.legal_user_id_number);
        tv_code.setText(unitDetailBean.access_code);

        // Each attachment appends a row to ll_photo_list. Rows already in the list are not removed
        // here.
        if (Util.isListNotNull(unitDetailBean.mimes)) {
            for (int i = 0; i < unitDetailBean.mimes.size(); i++) {
                addPicToList((unitDetailBean.mimes.get(i).mime),
                        unitDetailBean.mimes.get(i).mime_type,
                        unitDetailBean.mimes.get(i).name,
                        unitDetailBean.mimes.get(i).chongqing_zysd_unit_id);
            }
        }

    }

    private void addPicToList(final String mime, final String type, final String name, String unitId) {
        // Inflated without a parent, so the row gets ll_photo_list's default layout params when it
        // is added.
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        // Type "1" loads mime as an image through Glide, falling back to history_jpg on error. Any
        // other type shows the icon Util.getFileFujianType picks from mime.
        if ("1".equals(type)) {
            // Values starting with "http" are loaded as a parsed Uri; anything else goes to Glide
            // as a plain string.
            if (mime.startsWith("http")) {
                Glide.with(context).load(Uri.parse(mime)).error(R.drawable.history_jpg).into(ivIcon);
            } else {
                Glide.with(this).load(mime).error(R.drawable.history_jpg).into(ivIcon);
            }

        } else {
            ivIcon.setImageResource(Util.getFileFujianType(mime));
        }

        ivIcon.setPadding(0, 0, 10, 0);
        tvName.setText(name + "");
        // The name is set but the label stays hidden, so only the icon is visible.
        tvName.setVisibility(View.GONE);
        //点击打开文件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is parsed only when the row is tapped, so a non-numeric type throws
                // NumberFormatException at that moment.
                Util.openFile(context, Integer.parseInt(type), mime);
            }
        });

        ll_photo_list.addView(view);
        // Re-tags every child with its index, so after each add, child i carries tag i.
        for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
            ll_photo_list.getChildAt(i).setTag(i);
        }

    }

}
