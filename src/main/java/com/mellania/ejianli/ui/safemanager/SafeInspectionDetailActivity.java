package com.mellania.ejianli.ui.safemanager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.SafeInspectionDetailBean;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全/质量检查记录单详情页面
 */
public class SafeInspectionDetailActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. The external signing flow uses the separate code
     * 6666.
     */
    private static final int CHECK_PERSON = 1;//选择检查人员
    private static final int BE_CHECK_PERSON = 2;//选择被检查人员
    private static final int CHANGE_PERSON = 3;//选择整改人员
    private static final int TO_SIGN = 4;//跳转手写签字

    private static final int TO_CHECK_SIGN = 5;//我检查，需要签字，根据获取到的签字情况做不同操作
    private static final int TO_BE_CHECK_SIGN = 6;//我被检查，需要签字，根据获取到的签字情况做不同操作
    private static final int UPDATE_DATA = 7;//做完整改，回到本页面更新数据
    private ImageView iv_back, iv_icon, iv_sign_photo, iv_charge_sign_photo, iv_check_sign, iv_be_check_sign, iv_charge_sign, iv_change_arrow;
    private LinearLayout ll_all, ll_question, ll_deal_data, ll_change_sign;
    private ScrollView scroll_view;
    private TextView tv_unit_name, tv_person_name, tv_time, tv_form_name,
            tv_title, tv_content, tv_type, tv_inspection_time, tv_charge_name,
            tv_be_check, tv_company, tv_charge_company,
            tv_check_sign_person, tv_be_check_sign_person, tv_change_person_name, tv_send, tv_change_person_name2,
            tv_change_content, tv_project_name;
    private EditText edit_change_content;

    private RelativeLayout rl_top, rl_inspection_type, rl_check_person, rl_be_check_person, rl_change_person;

    private String check_id, model;
    private String token;
    private String user_id;
    private SafeInspectionDetailBean.CheckDetailBean checkDetailBean;
    private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> usersEntityList = new ArrayList<>();

    private String signPath;
    private List<Integer> checkPersonList = new ArrayList<>();
    private List<Integer> beCheckPersonList = new ArrayList<>();
    private List<Integer> changePersonList = new ArrayList<>();
    /**
     * This value is passed unchanged to SafeInspectionPeopleActivity for each person picker.
     */
    private String internallyPiloting;//是否是内部试点
    private boolean checkSign = true;
    private boolean beCheckSign = true;

    /**
     * Holds "1", "2" or "3" for the slot that started the external signing flow with request code
     * 6666.
     */
    private String type_tem = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_safe_inspection_detail, R.id.rl_top, R.id.scroll_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();

        // model "1" selects the safety form title, and any other value selects the quality form.
        if ("1".equals(model)) {
            tv_form_name.setText("安全检查记录表");
        } else {
            tv_form_name.setText("质量检查记录表");
        }
    }

    private void fetchIntent() {
        check_id = getIntent().getStringExtra("check_id");
        model = getIntent().getStringExtra("model");
        internallyPiloting = getIntent().getStringExtra("internallyPiloting");
        token = SpUtils.getInstance(this).getString("token", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_inspection_type = (RelativeLayout) findViewById(R.id.rl_inspection_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_inspection_time = (TextView) findViewById(R.id.tv_inspection_time);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        tv_be_check = (TextView) findViewById(R.id.tv_be_check);
        ll_question = (LinearLayout) findViewById(R.id.ll_question);
        tv_company = (TextView) findViewById(R.id.tv_company);
        iv_sign_photo = (ImageView) findViewById(R.id.iv_sign_photo);

        ll_deal_data = (LinearLayout) findViewById(R.id.ll_deal_data);
        iv_check_sign = (ImageView) findViewById(R.id.iv_check_sign);
        tv_check_sign_person = (TextView) findViewById(R.id.tv_check_sign_person);
        iv_be_check_sign = (ImageView) findViewById(R.id.iv_be_check_sign);
        tv_be_check_sign_person = (TextView) findViewById(R.id.tv_be_check_sign_person);
        rl_change_person = (RelativeLayout) findViewById(R.id.rl_change_person);
        tv_change_person_name = (TextView) findViewById(R.id.tv_change_person_name);
        edit_change_content = (EditText) findViewById(R.id.edit_change_content);
        tv_change_content = (TextView) findViewById(R.id.tv_change_content);
        tv_charge_company = (TextView) findViewById(R.id.tv_charge_company);
        iv_charge_sign_photo = (ImageView) findViewById(R.id.iv_charge_sign_photo);
        iv_charge_sign = (ImageView) findViewById(R.id.iv_charge_sign);
        tv_send = (TextView) findViewById(R.id.tv_send);

        rl_check_person = (RelativeLayout) findViewById(R.id.rl_check_person);
        rl_be_check_person = (RelativeLayout) findViewById(R.id.rl_be_check_person);
        iv_change_arrow = (ImageView) findViewById(R.id.iv_change_arrow);
        tv_change_person_name2 = (TextView) findViewById(R.id.tv_change_person_name2);
        ll_change_sign = (LinearLayout) findViewById(R.id.ll_change_sign);

        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_form_name = (TextView) findViewById(R.id.tv_form_name);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_change_sign.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_check_sign:
                // checkSign stays true unless setData found an entry for the current user with an
                // empty sign_mime. True opens the read-only sign list; false starts signing.
                if (checkSign) {
                    Intent intent = new Intent(this, SignListActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is cast to Serializable for the Bundle, so its runtime type has to
                    // implement Serializable.
                    bundle.putSerializable("checkSignLists", (Serializable) checkDetailBean.checkSignLists);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    // type_tem is set before the external signing flow starts. Its result comes
                    // back through onActivityResult, where the tapped slot is no longer known.
                    // Note the offset: slot type "2" (checker) is uploaded as sign_type "1", and
                    // "3" (checked party) as sign_type "2".
                    type_tem = "2";
                    // When isOther2Sign returns true, this branch does nothing more here. The
                    // continuation for request code 6666 is the branch in onActivityResult.
                    if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                            @Override
                            public void backNum(int num) {
                                //请求用户签字
                                getSignature("2");
                            }
                        }, 6666);
                    }
                }
                break;
            case R.id.iv_be_check_sign:
                if (beCheckSign) {
                    Intent intent = new Intent(this, SignListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("beCheckSignLists", (Serializable) checkDetailBean.beCheckSignLists);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    type_tem = "3";
                    if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                        ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                            @Override
                            public void backNum(int num) {
                                //请求用户签字
                                getSignature("3");
                            }
                        }, 6666);
                    }
                }
                break;
            case R.id.iv_charge_sign:
                type_tem = "1";
                if (!ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
                    ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
                        @Override
                        public void backNum(int num) {
                            //请求用户签字
                            getSignature("1");
                        }
                    }, 6666);
                }
                break;
            case R.id.rl_check_person://选择检查人
                Intent i1 = new Intent(this, SafeInspectionPeopleActivity.class);
                i1.putExtra("type", "3");
                i1.putExtra("internallyPiloting", internallyPiloting);
                // checkDetailBean is set only after a successful load. These rows get their
                // listeners inside setData, which runs only after that.
                i1.putExtra("insert_unit_type_id", checkDetailBean.insert_unit_type_id);
                startActivityForResult(i1, CHECK_PERSON);
                break;
            case R.id.rl_be_check_person://选择被检查人
                Intent i2 = new Intent(this, SafeInspectionPeopleActivity.class);
                i2.putExtra("type", "4");
                i2.putExtra("internallyPiloting", internallyPiloting);
                i2.putExtra("insert_unit_type_id", checkDetailBean.insert_unit_type_id);
                startActivityForResult(i2, BE_CHECK_PERSON);
                break;
            case R.id.rl_change_person://选择整改人员
                Intent i3 = new Intent(this, SafeInspectionPeopleActivity.class);
                i3.putExtra("type", "5");
                i3.putExtra("internallyPiloting", internallyPiloting);
                i3.putExtra("insert_unit_type_id", checkDetailBean.insert_unit_type_id);
                // The head and checked users are also passed to the rectification picker, on top
                // of the extras the other two pickers get.
                i3.putExtra("head_user", checkDetailBean.head_user);
                i3.putExtra("be_checked_user", checkDetailBean.be_checked_user);
                startActivityForResult(i3, CHANGE_PERSON);
                break;
            case R.id.tv_send://发送
                submit();
                break;
            case R.id.ll_change_sign://检查记录表
                Intent intent = new Intent(this, BaseShowWebViewActivity.class);
                intent.putExtra("url", checkDetailBean.check_form);
                intent.putExtra("title", "检查记录表");
                startActivity(intent);
                break;
        }
    }

    private void submit() {

        // Checks run in this order: checkers, checked parties, rectification group, opinion text,
        // signature. The first failure shows a toast and stops the submit.
        if (checkPersonList == null || checkPersonList.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择检查签字人员！");
            return;
        }

        if (beCheckPersonList == null || beCheckPersonList.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择被检查签字人员！");
            return;
        }

        if (changePersonList == null || changePersonList.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择整改组人员！");
            return;
        }

        if (TextUtils.isEmpty(edit_change_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "请输入整改意见！");
            return;
        }

        // signPath is shared by all three signature flows, so it holds whichever signature was
        // obtained last. A non-empty path here passes this check.
        if (TextUtils.isEmpty(signPath)) {
            ToastUtils.shortgmsg(this, "未签字！");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("check_id", check_id);
        // List.toString gives a bracketed, comma-separated form. For example, ids 12 and 34 are
        // sent as "[12, 34]".
        map.put("check_users", checkPersonList.toString());
        map.put("be_check_users", beCheckPersonList.toString());
        map.put("rectification_users", changePersonList.toString());
        map.put("rectification_idea", edit_change_content.getText().toString().trim());
        UtilLog.e("tag", "" + checkPersonList.toString());
        UtilLog.e("tag", "" + beCheckPersonList.toString());
        UtilLog.e("tag", "" + changePersonList.toString());
        // The signature image is sent as the multipart part "sign", next to the text fields in
        // map.
        final File file = new File(signPath);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.addJtCheckRecIdea, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                Log.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        // A successful submit reloads the record, so the new status redraws the
                        // page through setData.
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }
            }
        }, "sign", file, map) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Authorization header carries the stored token as it is, with no scheme
                // prefix, the same as in getData and getSignature.
                HashMap<String, String> map = new HashMap();
                map.put("Authorization", token);
                return map;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selected names are joined with "、". For example, names A and B give "A、B". An empty
        // first name leaves userName empty, so the next name is added without a separator.
        String userName = "";
        if (requestCode == CHECK_PERSON && resultCode == RESULT_OK) {
            // Each pick replaces the earlier selection, because the list is cleared before the new
            // ids are added.
            usersEntityList = (List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>) data.getSerializableExtra("usersEntityList");
            checkPersonList.clear();
            for (int i = 0; i < usersEntityList.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = usersEntityList.get(i);
                // User ids must be numeric strings, since Integer.valueOf throws
                // NumberFormatException otherwise.
                checkPersonList.add(Integer.valueOf(usersEntity.getUser_id()));

                if (TextUtils.isEmpty(userName)) {
                    userName += usersEntity.getName();
                } else {
                    userName += "" + "、" + usersEntity.getName();
                }
            }
            tv_check_sign_person.setVisibility(View.VISIBLE);
            tv_check_sign_person.setText(userName);
        } else if (requestCode == BE_CHECK_PERSON && resultCode == RESULT_OK) {
            usersEntityList = (List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>) data.getSerializableExtra("usersEntityList");
            beCheckPersonList.clear();
            for (int i = 0; i < usersEntityList.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = usersEntityList.get(i);
                beCheckPersonList.add(Integer.valueOf(usersEntity.getUser_id()));

                if (TextUtils.isEmpty(userName)) {
                    userName += usersEntity.getName();
                } else {
                    userName += "" + "、" + usersEntity.getName();
                }
            }
            tv_be_check_sign_person.setVisibility(View.VISIBLE);
            tv_be_check_sign_person.setText(userName);
        } else if (requestCode == CHANGE_PERSON && resultCode == RESULT_OK) {
            usersEntityList = (List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>) data.getSerializableExtra("usersEntityList");
            changePersonList.clear();
            for (int i = 0; i < usersEntityList.size(); i++) {
                UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = usersEntityList.get(i);
                changePersonList.add(Integer.valueOf(usersEntity.getUser_id()));

                if (TextUtils.isEmpty(userName)) {
                    userName += usersEntity.getName();
                } else {
                    userName += "" + "、" + usersEntity.getName();
                }
            }
            tv_change_person_name.setText(userName);
        } else if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
            // The head signature is only kept and shown here. It is uploaded with the opinion by
            // submit().
            signPath = data.getStringExtra("path");
            ImageLoader.getInstance().displayImage("file://" + signPath, iv_charge_sign_photo);
        } else if (requestCode == TO_CHECK_SIGN && resultCode == RESULT_OK) {
            // A checker signature is uploaded at once as sign_type "1". A checked-party signature
            // is uploaded below as sign_type "2".
            signPath = data.getStringExtra("path");
            signPerson("1");
        } else if (requestCode == TO_BE_CHECK_SIGN && resultCode == RESULT_OK) {
            signPath = data.getStringExtra("path");
            signPerson("2");
        } else if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            // The question detail page returns RESULT_OK after a change, and the whole record is
            // then reloaded.
            getData();
        } else if (requestCode == 6666 && resultCode == RESULT_OK) {
            String tokenSign = data.getStringExtra("tokenSign");
            ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
                @Override
                public void getSignString(String path) {
                    signPath = path;
                    //显示图片签字
                    if ("1".equals(type_tem)) {
                        ImageLoader.getInstance().displayImage("file://" + signPath, iv_charge_sign_photo);
                    } else if ("2".equals(type_tem)) {
                        signPerson("1");
                    } else if ("3".equals(type_tem)) {
                        signPerson("2");
                    }
                }
            });
        }
    }

    /**
     * Loads the record by check_id. setData runs only when errcode is "200". A network failure or
     * any other errcode shows the no-network state.
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.getJtCheckDetails;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("check_id", check_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // The msg field holds the record as a JSON string and is parsed a second
                        // time into the bean.
                        SafeInspectionDetailBean safeInspectionDetailBean = JsonUtils.ToGson(msg, SafeInspectionDetailBean.class);
                        checkDetailBean = safeInspectionDetailBean.checkDetails;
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
        tv_unit_name.setText("发起公司：" + checkDetailBean.insert_unit_name);
        tv_person_name.setText("发起人：" + checkDetailBean.insert_user_name);
        if (!TextUtils.isEmpty(checkDetailBean.insert_time)) {
            tv_time.setText("发起时间：" + TimeTools.parseTime(checkDetailBean.insert_time, TimeTools.ZI_YMD));
        } else {
            tv_time.setText("发起时间：");
        }

        BitmapUtils utils = new BitmapUtils(context);
        utils.configDefaultLoadingImage(R.drawable.project_details_top);
        utils.configDefaultLoadFailedImage(R.drawable.project_details_top);
        utils.display(iv_icon, checkDetailBean.insert_unit_name_img);
        tv_project_name.setText(checkDetailBean.project_group_name);
        tv_title.setText(checkDetailBean.title);
        tv_content.setText(checkDetailBean.describe);
        if (!TextUtils.isEmpty(checkDetailBean.check_date)) {
            tv_inspection_time.setText(TimeTools.parseTime(checkDetailBean.check_date, TimeTools.ZI_YMD));
        }

        tv_charge_name.setText(checkDetailBean.head_user_name);
        tv_be_check.setText(checkDetailBean.be_checked_user_name);
        tv_company.setText("发出单位名称：" + checkDetailBean.insert_unit_name);
        Glide.with(this).load(Uri.parse(checkDetailBean.insert_sign)).error(R.drawable.ic_photo_loading).into(iv_sign_photo);
        tv_charge_company.setText("负责单位名称：" + checkDetailBean.head_unit_name);

        // The deal section is hidden first. In status "1", every user except head_user then sees
        // no deal section at all.
        ll_deal_data.setVisibility(View.GONE);
        // Status labels: "1" is 待处理, "2" is 待整改, "4" is 待签字 and "5" is 已销项. Only the head user of
        // a status "1" record gets the editable section. Any other status takes the else branch
        // with the read-only setup and keeps the previous tv_send label.
        if ("1".equals(checkDetailBean.status)) {
            tv_send.setText("待处理");
            tv_send.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            // user_id defaults to "" in fetchIntent. An empty id only matches a head_user that is
            // also empty.
            if (user_id.equals(checkDetailBean.head_user)) {
                ll_deal_data.setVisibility(View.VISIBLE);
                tv_send.setText("发  送");
                tv_send.setBackgroundColor(getResources().getColor(R.color.bg_red));
                tv_check_sign_person.setVisibility(View.GONE);
                tv_be_check_sign_person.setVisibility(View.GONE);
                iv_check_sign.setBackgroundResource(R.drawable.right_arrow);
                iv_be_check_sign.setBackgroundResource(R.drawable.right_arrow);
                // These listeners are attached only for the head user in status "1". Until then,
                // the picker rows, the send button and the head signature do not respond to taps.
                tv_send.setOnClickListener(this);
                rl_check_person.setOnClickListener(this);
                rl_be_check_person.setOnClickListener(this);
                rl_change_person.setOnClickListener(this);
                iv_charge_sign.setOnClickListener(this);
                iv_charge_sign.setVisibility(View.VISIBLE);
                tv_change_person_name.setVisibility(View.VISIBLE);
                iv_change_arrow.setVisibility(View.VISIBLE);
                tv_change_person_name2.setVisibility(View.GONE);
                tv_change_content.setVisibility(View.GONE);
                edit_change_content.setVisibility(View.VISIBLE);
                iv_charge_sign_photo.setVisibility(View.VISIBLE);
            }
        } else {
            if ("2".equals(checkDetailBean.status)) {
                tv_send.setVisibility(View.GONE);
                tv_send.setText("待整改");
                tv_send.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            } else if ("4".equals(checkDetailBean.status)) {
                tv_send.setVisibility(View.GONE);
                tv_send.setText("待签字");
                tv_send.setBackgroundColor(getResources().getColor(R.color.gray_normal));
            } else if ("5".equals(checkDetailBean.status)) {
                tv_send.setVisibility(View.VISIBLE);
                tv_send.setText("已销项");
                tv_send.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            }
            ll_deal_data.setVisibility(View.VISIBLE);
            tv_check_sign_person.setVisibility(View.VISIBLE);
            iv_check_sign.setBackgroundResource(R.drawable.sign_situation);
            // The flag and icon are reset on every load before the scan. After a successful
            // signing and reload, the user falls back to viewing the list.
            checkSign = true;
            iv_check_sign.setOnClickListener(this);
            if (checkDetailBean.checkSignLists != null && checkDetailBean.checkSignLists.size() > 0) {

                String checkName = "";
                for (int i = 0; i < checkDetailBean.checkSignLists.size(); i++) {
                    SafeInspectionDetailBean.CheckDetailBean.CheckSignBean checkSignBean = checkDetailBean.checkSignLists.get(i);
                    if (TextUtils.isEmpty(checkName)) {
                        checkName += checkSignBean.sign_user_name;
                    } else {
                        checkName += "" + "、" + checkSignBean.sign_user_name;
                    }
                }
                tv_check_sign_person.setText(checkName);

                for (int i = 0; i < checkDetailBean.checkSignLists.size(); i++) {
                    SafeInspectionDetailBean.CheckDetailBean.CheckSignBean checkSignBean = checkDetailBean.checkSignLists.get(i);
                    // An empty sign_mime marks this user's signature as still missing. The first
                    // such entry switches the icon to to_sign and ends the scan.
                    if (user_id.equals(checkSignBean.sign_user)) {
                        if (TextUtils.isEmpty(checkSignBean.sign_mime)) {
                            //需要签字
                            iv_check_sign.setBackgroundResource(R.drawable.to_sign);
                            checkSign = false;
                            break;
                        }
                    }
                }
            }

            tv_be_check_sign_person.setVisibility(View.VISIBLE);
            iv_be_check_sign.setBackgroundResource(R.drawable.sign_situation);
            beCheckSign = true;
            iv_be_check_sign.setOnClickListener(this);
            if (checkDetailBean.beCheckSignLists != null && checkDetailBean.beCheckSignLists.size() > 0) {
                String beCheckName = "";
                for (int i = 0; i < checkDetailBean.beCheckSignLists.size(); i++) {
                    SafeInspectionDetailBean.CheckDetailBean.BeCheckSignBean beCheckSignBean = checkDetailBean.beCheckSignLists.get(i);
                    if (TextUtils.isEmpty(beCheckName)) {
                        beCheckName += beCheckSignBean.sign_user_name;
                    } else {
                        beCheckName += "" + "、" + beCheckSignBean.sign_user_name;
                    }
                }
                tv_be_check_sign_person.setText(beCheckName);

                for (int i = 0; i < checkDetailBean.beCheckSignLists.size(); i++) {
                    SafeInspectionDetailBean.CheckDetailBean.BeCheckSignBean beCheckSignBean = checkDetailBean.beCheckSignLists.get(i);
                    if (user_id.equals(beCheckSignBean.sign_user)) {
                        if (TextUtils.isEmpty(beCheckSignBean.sign_mime)) {
                            //需要签字
                            iv_be_check_sign.setBackgroundResource(R.drawable.to_sign);
                            beCheckSign = false;
                            break;
                        }
                    }
                }
            }

            iv_charge_sign.setVisibility(View.GONE);
            tv_change_person_name.setVisibility(View.GONE);
            iv_change_arrow.setVisibility(View.GONE);
            tv_change_person_name2.setVisibility(View.VISIBLE);
            tv_change_person_name2.setText(checkDetailBean.excutors);
            tv_change_content.setVisibility(View.VISIBLE);
            edit_change_content.setVisibility(View.GONE);
            tv_change_content.setText(checkDetailBean.rectification_idea);
            // The read-only view shows the head signature from the server in the same image view
            // that the head user fills while editing.
            iv_charge_sign_photo.setVisibility(View.VISIBLE);
            Glide.with(this).load(Uri.parse(checkDetailBean.head_sign)).error(R.drawable.ic_photo_loading).into(iv_charge_sign_photo);
        }

        // The question list is cleared in both branches, so a reload never shows the same item
        // twice.
        if (checkDetailBean.questions != null && checkDetailBean.questions.size() > 0) {
            ll_question.removeAllViews();
            for (int i = 0; i < checkDetailBean.questions.size(); i++) {
                addQuestionItem(checkDetailBean.questions.get(i), i);
            }
        } else {
            ll_question.removeAllViews();
        }

        if (!TextUtils.isEmpty(checkDetailBean.check_form)) {
            ll_change_sign.setVisibility(View.VISIBLE);
        } else {
            ll_change_sign.setVisibility(View.GONE);
        }
    }

    private void addQuestionItem(final SafeInspectionDetailBean.CheckDetailBean.QuestionBean questionBean, int position) {
        View view = View.inflate(context, R.layout.item_safe_question, null);
        TextView tv_position = (TextView) view.findViewById(R.id.tv_position);
        TextView tv_locate = (TextView) view.findViewById(R.id.tv_locate);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        ImageView iv_more = (ImageView) view.findViewById(R.id.iv_more);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        iv_delete.setVisibility(View.GONE);

        // Items are numbered from one. Index 0 shows "记录1".
        tv_position.setText("记录" + (position + 1));
        tv_locate.setText("【" + questionBean.insert_user_name + "】" + questionBean.question_location);

        // parseInt throws on a non-numeric record status. A record at status "1" or lower shows no
        // status for its questions.
        if (TextUtils.isEmpty(checkDetailBean.status) || Integer.parseInt(checkDetailBean.status) <= 1) {
            tv_status.setVisibility(View.GONE);
        } else {
            if ("1".equals(questionBean.status)) {
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("未整改");
                tv_status.setTextColor(Color.parseColor("#d93333"));
            } else if ("2".equals(questionBean.status)) {
                // The bracketed name follows the question's state: the creator by default, the
                // rectifier at "2", and the rechecker at "3".
                tv_locate.setText("【" + questionBean.rectification_user_name + "】" + questionBean.question_location);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("已整改");
                tv_status.setTextColor(Color.parseColor("#6bb352"));
            } else if ("3".equals(questionBean.status)) {
                tv_locate.setText("【" + questionBean.recheck_user_name + "】" + questionBean.question_location);
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText("已复查");
                tv_status.setTextColor(Color.parseColor("#0f96e3"));
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SafeQuestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("questionBean", questionBean);
                intent.putExtras(bundle);
                intent.putExtra("is_rectification", checkDetailBean.is_rectification);
                intent.putExtra("head_user", checkDetailBean.head_user);
                // Opened with UPDATE_DATA, so a RESULT_OK from the question page reloads this
                // record.
                startActivityForResult(intent, UPDATE_DATA);
            }
        });
        ll_question.addView(view);
    }

    /**
     * Tries the user's stored signature first, and falls back to handwriting in
     * BaseSignatureActivity when the request fails, the stored signature is empty, or its download
     * fails. type "1" maps to TO_SIGN, "2" to TO_CHECK_SIGN and "3" to TO_BE_CHECK_SIGN. An
     * errcode other than "200" only shows a toast, with no fallback.
     */
    private void getSignature(final String type) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String json) {
                Intent intent = new Intent(context, BaseSignatureActivity.class);
                if ("1".equals(type)) {
                    startActivityForResult(intent, TO_SIGN);
                } else if ("2".equals(type)) {
                    startActivityForResult(intent, TO_CHECK_SIGN);
                } else if ("3".equals(type)) {
                    startActivityForResult(intent, TO_BE_CHECK_SIGN);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.i("getUserSignature", arg0.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SignatureInfo signatureInfo = JsonUtils.ToGson(msg,
                                SignatureInfo.class);
                        final HttpUtils downloader = new HttpUtils();
                        if (!StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
                            // Each download gets a new file name from the current time in
                            // milliseconds, such as TEMPLATE_SIGNATURE + "/<millis>.png". The
                            // exists/delete step only matters if that exact name is already
                            // present.
                            signPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
                            File f = new File(signPath);
                            if (f.exists()) {
                                f.delete();
                            }
                            downloader.download(signatureInfo.getSignature(), signPath, true,
                                    false, new RequestCallBack<File>() {

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            Log.e("TAG", "BaseSignatureManage下载失败==");
                                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                                            if ("1".equals(type)) {
                                                startActivityForResult(intent, TO_SIGN);
                                            } else if ("2".equals(type)) {
                                                startActivityForResult(intent, TO_CHECK_SIGN);
                                            } else if ("3".equals(type)) {
                                                startActivityForResult(intent, TO_BE_CHECK_SIGN);
                                            }
                                            // The failed download path is cleared so it is not
                                            // taken as a signature. The handwriting result sets
                                            // signPath again when it returns.
                                            signPath = "";
                                        }

                                        @Override
                                        public void onLoading(long total, long current, boolean isUploading) {
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            // Type "1" is the head signature. It is only displayed
                                            // here and is uploaded later by submit(). Types "2"
                                            // and "3" are uploaded at once through signPerson.
                                            if ("1".equals(type)) {
                                                ImageLoader.getInstance().displayImage("file://" + signPath, iv_charge_sign_photo);
                                            } else if ("2".equals(type)) {
                                                signPerson("1");
                                            } else if ("3".equals(type)) {
                                                signPerson("2");
                                            }
                                        }
                                    });
                        } else {
                            Intent intent = new Intent(context, BaseSignatureActivity.class);
                            if ("1".equals(type)) {
                                startActivityForResult(intent, TO_SIGN);
                            } else if ("2".equals(type)) {
                                startActivityForResult(intent, TO_CHECK_SIGN);
                            } else if ("3".equals(type)) {
                                startActivityForResult(intent, TO_BE_CHECK_SIGN);
                            }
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
     * Uploads the current signPath file at once. sign_type "1" is the checker signature and "2"
     * the checked-party signature. Success reloads the record so the sign icons and flags are
     * rebuilt.
     */
    private void signPerson(String sign_type) {
        Map<String, String> map = new HashMap<>();
        map.put("check_id", check_id);
        map.put("sign_type", sign_type);
        final File file = new File(signPath);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.addJtCheckUserSign, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
                Log.e("TAG", "" + error);
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "签字成功", true);
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (Exception e) {

                }
            }
        }, "sign", file, map) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap();
                map.put("Authorization", token);
                return map;
            }
        });
    }
}
