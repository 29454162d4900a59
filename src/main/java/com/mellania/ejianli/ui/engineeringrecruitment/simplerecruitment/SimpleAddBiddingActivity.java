package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.bean.GetUser1688loginSon;
import com.mellania.ejianli.bean.InquirySituation;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.AliModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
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
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAddBiddingActivity extends BaseActivity {

    private EditText et_title;

    private EditText et_content;
    private FujianView fv_bindding_file;
    private HorizontalScrollView hsv_pic;
    private LinearLayout ll_pic_list;
    private ImageView iv_add_picture;
    private FujianView fv_web_file;
    private TextView tv_submit_time;
    private TextView tv_answer_time;
    private TextView tv_file_time;
    private LinearLayout ll_bidding_situation;
    private TextView tv_save;
    private TextView tv_submit;
    private LinearLayout ll_content;
    //服务端返回的数据
    private GetInquiry getInquiry;
    //招标记录ID
    private String tendering_inquiry_id;

    //选择图片的请求值
    private final int TO_PICK_PHOTO = 1;

    //标记图片的请求值
    private final int TO_MARK_PIC = 5;

    //进入招标情况的请求值
    private final int TO_BIDDING_SITUATION = 8;
    private LinearLayout ll_dytjjz_time;
    private LinearLayout ll_dyjz_time;
    private LinearLayout ll_zgtj_time;
    private final int TO_AUTH = 12;
    /**
     * SUBMIT to END_TIME are picker types passed only to showTimePicker and showExpectTimePicker,
     * never used as request codes. SUBMIT sharing 8 with TO_BIDDING_SITUATION, and START_TIME
     * sharing 12 with TO_AUTH, therefore does not collide in onActivityResult.
     */
    private final int SUBMIT = 8;
    private final int ANSWER = 9;
    private final int FILE = 10;
    private final int BMJZ = 11;
    private final int START_TIME = 12;
    private final int END_TIME = 13;
    /**
     * 招标情况数据对象，保存提交
     */
    private List<InquirySituation> situations = new ArrayList<InquirySituation>();

    /**
     * 图片选择后存放列表
     */
    private List<String> pictureFileList = new ArrayList<String>();
    /**
     * 要删除的网络图片ID
     */
    private List<Integer> mime_ids = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Pending choice of whichever time popup is open. Both pickers share it, and it is reseeded
     * each time a popup opens.
     */
    private String newTime;
    //服务端返回的提交截止时间
    private String dytjjz_time;
    //服务端返回的答疑截止时间
    private String dyjz_time;
    //服务端返回的投标文件递交时间
    private String zgtj_time;

    /**
     * 报名截止时间
     */
    private String bmjz_time;
    private LinearLayout ll_bmjz_time;
    private TextView tv_bmjz_time;
    private EditText et_number;
    private TextView tv_public_1688;
    private TextView tv_login_1688;
    private EditText et_register_money;
    private MyGridView mgv_payment;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private String gmtReceiveBeginDate;
    private String gmtReceive;
    private TextView tv_assuretrade;
    private TextView tv_accountperiod;
    private String processTemplateCode;
    private LinearLayout ll_pay;
    private String transToolType;
    private final String DBJY = "assureTradeBusinessBuy";
    private final String ZQ = "accountPeriod";
    private String login_1688_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_addbidding);
        // fetchIntent must run first, because tendering_inquiry_id decides whether an existing
        // record is loaded. Views are bound before the listeners and initData use them.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        if (tendering_inquiry_id != null) {
            getData();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        if (tendering_inquiry_id != null) {
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case TO_PICK_PHOTO:
                    //选择图片之后返回
                    ArrayList<String> pictruePathList = data.getStringArrayListExtra("picker_result");
                    if (Util.isListNotNull(pictruePathList)) {
                        // A single picked image may be marked first, and the marked file replaces
                        // the original path. Several images are added unmarked.
                        if (pictruePathList.size() == 1) {
                            final String path = pictruePathList.get(0);
                            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addPictureImageView(path, null);
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(context, BasePicMarkActivity.class);
                                    i.putExtra("path", path);
                                    startActivityForResult(i, TO_MARK_PIC);
                                }
                            });
                        } else {
                            for (String path : pictruePathList) {
                                addPictureImageView(path, null);
                            }
                        }
                    }
                    break;
                case TO_MARK_PIC:
                    //图片标记成功之后返回
                    @SuppressWarnings("unchecked")
                    List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
                    // The marking screen returns a list. Only its first path is used.
                    String picPath = picPathList.get(0);
                    addPictureImageView(picPath, null);
                    break;
                case TO_BIDDING_SITUATION:
                    //招标情况返回
                    if (data.getBooleanExtra("deleteall", false) && tendering_inquiry_id != null) {
                        getData();
                    } else {
                        // For a new record the returned situations are kept only locally until
                        // tenderingAdd sends them. For an existing record the title changes are
                        // pushed to the server at once.
                        situations = (List<InquirySituation>) data.getSerializableExtra("situations");
                        List<Integer> del_title_ids = (List<Integer>) data.getSerializableExtra("del_title_ids");
                        if (tendering_inquiry_id != null) {
                            addTenderingSituationTitle(del_title_ids);
                        }
                    }
                    break;
                case TO_AUTH:
                    // A unit user keeps the returned 1688 id for submission. Other users only get
                    // the toggle selected, and login_1688_id stays null because tenderingAdd does
                    // not ask them for it.
                    if (data.getStringExtra("login_1688_id") != null) {
                        if (Util.isCurrentUserIsUnit(context)) {
                            login_1688_id = data.getStringExtra("login_1688_id");
                            tv_login_1688.setText("已登录");
                            tv_login_1688.setTextColor(getResources().getColor(R.color.font_red));
                        } else {
                            tv_public_1688.setSelected(true);
                            tv_login_1688.setText("已登录");
                            login_1688_id = null;
                            showPayView();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Sends the edited situations and the ids of deleted titles for an existing record. On errcode
     * "200" the record is reloaded so the screen shows the server's version.
     */
    private void addTenderingSituationTitle(List<Integer> del_title_ids) {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addInquirySituationTitle;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addBodyParameter("tendering_inquiry_id", tendering_inquiry_id);
        params.addBodyParameter("situation", JsonUtils.toJSonStr(situations));
        params.addBodyParameter("del_title_ids", JsonUtils.toJSonStr(del_title_ids));

        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String message) {
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "成功");
                        getData();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_picture:
                //添加图片
                Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, false, true);
                break;
            case R.id.tv_submit_time:
                //点击提交截止时间
                showTimePicker(SUBMIT);

                break;
            case R.id.tv_answer_time:
                //点击答疑截止时间
                showTimePicker(ANSWER);
                break;
            case R.id.tv_file_time:
                //点击投标文件递交时间
                showTimePicker(FILE);
                break;
            case R.id.ll_bidding_situation:
                //点击招标情况
                String type = "1";
                if (tendering_inquiry_id != null) {
                    for (int i = 0; i < getInquiry.units.size(); i++) {
                        if (Util.getLocalUserId(context).equals(getInquiry.units.get(i).insert_user_id)) {
                            type = "2";
                        }
                    }
                    if (isCreateUnit()) {
                        type = "3";
                    }
                    // Only the creator of a draft (status "1") gets the editable situation screen.
                    // Everyone else gets the read-only list fed from the server's situations.
                    if (getInquiry != null && "1".equals(getInquiry.status) && isCreateUnit()) {
                        //草稿
                        Intent intent = new Intent(context, SimpleAddTenderConditionActivity.class);
                        intent.putExtra("situations", (Serializable) situations);
                        intent.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                        if (getInquiry != null && getInquiry.unit_id != null) {
                            intent.putExtra("unit_id", getInquiry.unit_id);
                            intent.putExtra("insert_user", getInquiry.insert_user);
                        }
                        startActivityForResult(intent, TO_BIDDING_SITUATION);
                    } else {
                        Intent intent = new Intent(context, SimpleTenderConditionsActivity.class);
                        intent.putExtra("situations", (Serializable) getInquiry.situations);
                        intent.putExtra("type", type);
                        intent.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                        startActivityForResult(intent, TO_BIDDING_SITUATION);
                    }
                } else {
                    Intent intent = new Intent(context, SimpleAddTenderConditionActivity.class);
                    intent.putExtra("situations", (Serializable) situations);
                    intent.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                    if (getInquiry != null && getInquiry.unit_id != null) {
                        intent.putExtra("unit_id", getInquiry.unit_id);
                        intent.putExtra("insert_user", getInquiry.insert_user);
                    }
                    startActivityForResult(intent, TO_BIDDING_SITUATION);
                }

                break;
            case R.id.tv_save:
                //保存
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double latitude, double longitude) {
                        tenderingAdd(1);
                    }
                });

                break;
            case R.id.tv_submit:
                //提交
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double latitude, double longitude) {
                        tenderingAdd(3);
                    }
                });

                break;

            case R.id.tv_bmjz_time:
                //点击报名截止时间
                showTimePicker(BMJZ);
                break;
            case R.id.tv_public_1688:
                // Deselecting hides the payment section. Selecting as a unit user always goes
                // through 1688 authorization. Other users first check whether a 1688 sub-account
                // is already linked.
                if (tv_public_1688.isSelected()) {
                    tv_public_1688.setSelected(false);
                    showPayView();
                    tv_login_1688.setText("未登录");
                } else {
                    if (Util.isCurrentUserIsUnit(context)) {
                        tv_public_1688.setSelected(true);
                        showPayView();
                        tv_login_1688.setText("未登录");
                        startActivityForResult(new Intent(context, AliAuthorizationActivity.class), TO_AUTH);
                    } else {
                        tv_public_1688.setSelected(true);
                        showPayView();
                        getUser1688loginSon();
                    }
                }
                break;
            case R.id.tv_start_time:
                showExpectTimePicker(START_TIME);
                break;
            case R.id.tv_end_time:
                showExpectTimePicker(END_TIME);
                break;
            case R.id.tv_assuretrade:
                tv_assuretrade.setSelected(true);
                tv_accountperiod.setSelected(false);
                processTemplateCode = DBJY;
                break;
            case R.id.tv_accountperiod:
                tv_assuretrade.setSelected(false);
                tv_accountperiod.setSelected(true);
                processTemplateCode = ZQ;
                break;
        }

    }

    private void getUser1688loginSon() {
        addXUtilThread(AliModel.getUser1688loginSon(context, new OnRequestListener<GetUser1688loginSon.LoginBean>() {
            @Override
            public void onSuccess(GetUser1688loginSon.LoginBean dataList) {
                // A linked sub-account id greater than 0 counts as logged in. login_1688_id stays
                // null because only unit users submit an id.
                if (dataList != null && !StringUtil.isNullOrEmpty(dataList.login_son_1688_id) && Integer.parseInt(dataList.login_son_1688_id) > 0) {
                    tv_login_1688.setText("已登录");
                    tv_login_1688.setTextColor(getResources().getColor(R.color.font_red));
                    login_1688_id = null;
                } else {
                    // No linked sub-account: the toggle is cleared and authorization is opened. A
                    // successful return from authorization reselects it.
                    tv_public_1688.setSelected(false);
                    showPayView();
                    Intent intent = new Intent(context, AliAuthorizationActivity.class);
                    startActivityForResult(intent, TO_AUTH);
                }
            }

            @Override
            public void onError(String errMsg) {

            }

            @Override
            public void onTimeOut(String errMsg) {

            }
        }));

    }

    /**
     * 创建比价
     *
     * @param status 1 保存，3 提交
     */
    private void tenderingAdd(int status) {
        String token = SpUtils.getInstance(context).get("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("location", getLocLat() + "," + getLocLon());

        if (situations != null) {
            params.put("situation", situations);
        }
        if (!StringUtil.isNullOrEmpty(tendering_inquiry_id)) {
            params.put("tendering_inquiry_id", tendering_inquiry_id);

        }
        // Title, number and content are required for both save and submit. They are checked in
        // this order, so only the first missing one is reported.
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "标题不能为空");
            return;
        }

        params.put("title", et_title.getText().toString().trim());
        if (TextUtils.isEmpty(et_number.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "编号不能为空");
            return;
        }

        params.put("number", et_number.getText().toString().trim());
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(this, "内容不能为空");
            return;
        }

        params.put("content", et_content.getText().toString().trim());

        params.put("status", status);

        if (!StringUtil.isNullOrEmpty(dytjjz_time)) {
            params.put("dytjjz_time", dytjjz_time);
        } else {
            // A save (status 1) may leave any time empty. Only a submit (status 3) requires all
            // four times and then checks their order.
            if (3 == status) {
                ToastUtils.shortgmsg(context, "提交截止时间不能为空");
                return;
            }
        }

        if (!StringUtil.isNullOrEmpty(dyjz_time)) {
            params.put("dyjz_time", dyjz_time);
        } else {
            if (3 == status) {
                ToastUtils.shortgmsg(context, "答疑截止时间不能为空");
                return;
            }
        }


        if (!StringUtil.isNullOrEmpty(zgtj_time)) {
            params.put("zgtj_time", zgtj_time);
        } else {
            if (3 == status) {
                ToastUtils.shortgmsg(context, "投标文件截止时间不能为空");
                return;
            }
        }

        if (!StringUtil.isNullOrEmpty(bmjz_time)) {
            params.put("bmjz_time", bmjz_time);
        } else {
            if (3 == status) {
                ToastUtils.shortgmsg(context, "报名截止时间不能为空");
                return;
            }
        }
        if (3 == status) {
            if (timeIsNotRight()) return;

        }
        // keys and values are parallel lists: keys[i] names the multipart field whose files are
        // values[i]. tenderingFiles is always sent as an empty list.
        List<String> keys = new ArrayList<>();
        keys.add("tenderingFiles");
        keys.add("addFiles");

        List<Object> values = new ArrayList<>();

        List<File> tenderingFiles = new ArrayList<>();
        List<File> files = new ArrayList<>();
        //收集本地图片文件
        if (pictureFileList != null && pictureFileList.size() > 0) {
            for (int i = 0; i < pictureFileList.size(); i++) {
                // Paths starting with "http" are images already on the server and are not uploaded
                // again. Only local paths go into the "addFiles" upload.
                if (!pictureFileList.get(i).startsWith("http")) {
                    UtilLog.e("pictureFileList", "path:" + pictureFileList.get(i));
                    files.add(new File(pictureFileList.get(i)));
                }
            }
        }

        values.add(tenderingFiles);
        values.add(files);

        params.put("mime_ids", mime_ids);
        if (!TextUtils.isEmpty(et_register_money.getText())) {
            params.put("regCapital", et_register_money.getText().toString());
        }
        // These dates are rebuilt from the displayed text in BAR_YMD format rather than taken from
        // gmtReceiveBeginDate or gmtReceive. Clearing the text therefore omits the field.
        if (!TextUtils.isEmpty(tv_start_time.getText())) {
            params.put("gmtReceiveBeginDate", TimeTools.createTime(tv_start_time.getText().toString(), TimeTools.BAR_YMD));
        }
        if (!TextUtils.isEmpty(tv_end_time.getText())) {
            params.put("gmtReceive", TimeTools.createTime(tv_end_time.getText().toString(), TimeTools.BAR_YMD));
        }
        // Publishing to 1688 needs a trade template and a payment type. Only unit users must also
        // supply a 1688 login id, matching onActivityResult, which keeps an id only for unit
        // users.
        if (tv_public_1688.isSelected()) {
            params.put("is_release_1688", "1");
            if (processTemplateCode != null) {
                params.put("processTemplateCode", processTemplateCode);
            } else {
                ToastUtils.shortgmsg(context, "必须选择交易方式");
                return;
            }
            if (transToolType != null) {
                params.put("transToolType", transToolType);
            } else {
                ToastUtils.shortgmsg(context, "必须选择支付方式");
                return;
            }
            if (Util.isCurrentUserIsUnit(context)) {
                if (login_1688_id != null) {
                    params.put("open_1688_loginId", login_1688_id);
                } else {
                    ToastUtils.shortgmsg(context, "必须先登录1688账号");
                    return;
                }
            }
        } else {
            params.put("is_release_1688", "0");
        }

        UtilLog.e("JsonUtils", JsonUtils.toJSonStr(params));

        // The progress dialog is dismissed on both the error and response paths. Only errcode
        // "200" closes the screen.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.inquiryAdd, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "添加失败", false);
                    }
                } catch (Exception e) {
                }
            }

        }, keys, values, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }

        });
    }

    /**
     * 判断时间的逻辑是否正确
     *
     * @return true : 时间不正确
     */
    private boolean timeIsNotRight() {
        Long dy_date = 0l;
        Long js_date = 0l;
        Long tb_date = 0l;
        Long ts_date = 0l;
        if (dytjjz_time != null) {
            dy_date = Long.parseLong(dytjjz_time);
        }
        if (dyjz_time != null) {
            js_date = Long.parseLong(dyjz_time);
        }
        if (zgtj_time != null) {
            tb_date = Long.parseLong(zgtj_time);
        }
        if (bmjz_time != null) {
            ts_date = Long.parseLong(bmjz_time);
        }
        // A zero here means that time was never set or came back from the server as "0", so
        // submission is refused. This branch shows no toast of its own; the per-field checks in
        // tenderingAdd normally catch an empty time first.
        if (tb_date == 0 || js_date == 0 || tb_date == 0 || ts_date == 0) return true;
        // Ordering rules when submitting: 报名截止 must not be later than 提交截止, 答疑截止 must not be
        // earlier than 提交截止, and 投标文件递交 must not be earlier than 答疑截止. For example, bmjz 100,
        // dytjjz 200, dyjz 300 and zgtj 400 pass, while bmjz 250 with dytjjz 200 is rejected.
        if (ts_date > dy_date) {
            ToastUtils.shortgmsg(context, "答疑截止提交时间不能小于报名截止时间");
            return true;
        }
        if (tb_date < js_date) {
            ToastUtils.shortgmsg(context, "投标文件递交时间不能小于答疑截止时间");
            return true;
        }
        if (js_date < dy_date) {
            ToastUtils.shortgmsg(context, "答疑截止时间不能小于答疑提交时间");
            return true;
        }
        if (tb_date < js_date) {
            ToastUtils.shortgmsg(context, "投标文件递交时间不能小于答疑截止时间");
            return true;
        }
        return false;
    }

    private void bindListener() {
        iv_add_picture.setOnClickListener(this);
        tv_submit_time.setOnClickListener(this);
        tv_answer_time.setOnClickListener(this);
        tv_file_time.setOnClickListener(this);
        ll_bidding_situation.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_bmjz_time.setOnClickListener(this);
        tv_public_1688.setOnClickListener(this);
        tv_login_1688.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_assuretrade.setOnClickListener(this);
        tv_accountperiod.setOnClickListener(this);
        mgv_payment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On an existing record only the creator may change the payment type. A new record
                // is always editable. The grid allows exactly one selection, which is mirrored
                // into transToolType.
                if (tendering_inquiry_id != null) {
                    if (isCreateUnit()) {
                        if (!pays.get(position).is_selected) {
                            for (PayInfo payInfo : pays) {
                                payInfo.is_selected = false;
                            }
                            pays.get(position).is_selected = true;
                            transToolType = pays.get(position).transToolType;
                            gvAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (!pays.get(position).is_selected) {
                        for (PayInfo payInfo : pays) {
                            payInfo.is_selected = false;
                        }
                        pays.get(position).is_selected = true;
                        transToolType = pays.get(position).transToolType;
                        gvAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }


    private void initData() {
        setBaseTitle("比价");
        // Defaults make both 1688 choices non-null from the start: the account-period template,
        // and the only payment option, which is preselected.
        processTemplateCode = ZQ;
        tv_accountperiod.setSelected(true);
        String[] pay_names = {"银行转账"};
        String[] transToolTypes = {"3"};
        for (int i = 0; i < pay_names.length; i++) {
            PayInfo payInfo = new PayInfo();
            payInfo.pay_name = pay_names[i];
            payInfo.transToolType = transToolTypes[i];
            if (i == 0) {
                payInfo.is_selected = true;
                transToolType = "3";
            }
            pays.add(payInfo);
        }
        gvAdapter = new GvAdapter();
        mgv_payment.setAdapter(gvAdapter);
    }

    private class PayInfo {
        public String pay_name;
        public boolean is_selected;
        public String transToolType;

    }

    private GvAdapter gvAdapter;
    private List<PayInfo> pays = new ArrayList<>();

    /**
     * Draws each payment option, with its selected state shown through setSelected on the name
     * view.
     */
    private class GvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pays.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_pay_method, null);
                holder.tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);
                view.setTag(holder);
            }
            holder.tv_pay_name.setText(pays.get(position).pay_name);
            if (pays.get(position).is_selected) {
                holder.tv_pay_name.setSelected(true);
            } else {
                holder.tv_pay_name.setSelected(false);
            }
            return view;
        }
    }

    static class ViewHolder {
        public TextView tv_pay_name;

    }

    private void bindViews() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        fv_bindding_file = (FujianView) findViewById(R.id.fv_bindding_file);
        hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
        ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
        iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
        fv_web_file = (FujianView) findViewById(R.id.fv_web_file);
        tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
        tv_answer_time = (TextView) findViewById(R.id.tv_answer_time);
        tv_file_time = (TextView) findViewById(R.id.tv_file_time);
        ll_bidding_situation = (LinearLayout) findViewById(R.id.ll_bidding_situation);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_dytjjz_time = (LinearLayout) findViewById(R.id.ll_dytjjz_time);
        ll_dyjz_time = (LinearLayout) findViewById(R.id.ll_dyjz_time);
        ll_zgtj_time = (LinearLayout) findViewById(R.id.ll_zgtj_time);
        ll_bmjz_time = (LinearLayout) findViewById(R.id.ll_bmjz_time);
        tv_bmjz_time = (TextView) findViewById(R.id.tv_bmjz_time);
        et_number = (EditText) findViewById(R.id.et_number);

        tv_public_1688 = (TextView) findViewById(R.id.tv_public_1688);
        tv_login_1688 = (TextView) findViewById(R.id.tv_login_1688);
        et_register_money = (EditText) findViewById(R.id.et_register_money);
        mgv_payment = (MyGridView) findViewById(R.id.mgv_payment);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_assuretrade = (TextView) findViewById(R.id.tv_assuretrade);
        tv_accountperiod = (TextView) findViewById(R.id.tv_accountperiod);

    }

    private void fetchIntent() {
        tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
    }

    /**
     * 动态添加图片
     *
     * @param picPath 显示的图片路径
     */
    private void addPictureImageView(final String picPath, final String file_id) {
        // The path is appended before the view's tag is taken from the list size, so the tag
        // equals this item's index.
        pictureFileList.add(picPath);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv = (ImageView) itemView.findViewById(R.id.iv_task_content);
        final ImageView uploadSignView = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
        uploadSignView.setVisibility(View.GONE);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        layoutparams.rightMargin = Util.dip2px(context, 10);
        if (picPath.startsWith("http")) {
            //网络图片
            uploadSignView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(picPath, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    iv.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    iv.setImageResource(R.drawable.picture_suoluetu);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });


        } else {
            ImageLoader.getInstance().displayImage("file://" + picPath, iv);
        }

        ll_pic_list.addView(itemView, layoutparams);
        // Posted so the scroll happens after the new item has been laid out, keeping the newest
        // image in view.
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });
        //记录位置，长按删除图片
        itemView.setTag(pictureFileList.size() - 1);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deletion is offered only to the record's creator. isCreateUnit is false until a
                // record has been loaded.
                if (isCreateUnit()) {
                    Util.showDialog(context, "是否删除", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (picPath.startsWith("http")) {
                                //删除网络图片上的数据
                                mime_ids.add(Integer.parseInt(file_id));
                                int index = (int) itemView.getTag();
                                ll_pic_list.removeViewAt(index);
                                pictureFileList.remove(index);
                                // After a removal, every later view has moved down by one, so all
                                // tags are renumbered to match their new positions.
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    View child = ll_pic_list.getChildAt(i);
                                    child.setTag(i);
                                }
                            } else {
                                //删除本地图片上的数据
                                int index = (int) itemView.getTag();
                                ll_pic_list.removeViewAt(index);
                                pictureFileList.remove(index);
                                for (int i = 0; i < ll_pic_list.getChildCount(); i++) {
                                    View child = ll_pic_list.getChildAt(i);
                                    child.setTag(i);
                                }
                            }
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * 显示提交时间选择器
     *
     * @param type 类型
     */
    private void showTimePicker(final int type) {
        if (type == SUBMIT) {
            newTime = dytjjz_time;
        } else if (type == ANSWER) {
            newTime = dyjz_time;
        } else if (type == FILE) {
            newTime = zgtj_time;
        } else {
            newTime = bmjz_time;
        }
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_submit);
        tpv_base.setPickerType(3);
        // With no stored time, the pending value starts at the current time, so confirming without
        // scrolling stores "now".
        if (newTime == null) {
            newTime = TimeTools.createTime(TimeTools.getCurTime());
        } else {
            tpv_base.setTime(TimeTools.parseTime(newTime));
        }
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == SUBMIT) {
                    if (newTime != null) {
                        tv_submit_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                        dytjjz_time = newTime;
                    } else {
                        dytjjz_time = TimeTools.createTime(TimeTools.getCurTime());

                        tv_submit_time.setText(TimeTools.parseTime(dytjjz_time, TimeTools.BAR_YMD_HMS));

                    }

                } else if (type == ANSWER) {
                    if (newTime != null) {
                        tv_answer_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                        dyjz_time = newTime;
                    } else {
                        dyjz_time = TimeTools.createTime(TimeTools.getCurTime());

                        tv_answer_time.setText(TimeTools.parseTime(dyjz_time, TimeTools.BAR_YMD_HMS));

                    }
                } else if (type == FILE) {
                    if (newTime != null) {
                        tv_file_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                        zgtj_time = newTime;
                    } else {
                        zgtj_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_file_time.setText(TimeTools.parseTime(zgtj_time, TimeTools.BAR_YMD_HMS));
                    }
                } else {
                    if (newTime != null) {
                        tv_bmjz_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                        bmjz_time = newTime;
                    } else {
                        bmjz_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_bmjz_time.setText(TimeTools.parseTime(bmjz_time, TimeTools.BAR_YMD_HMS));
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
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside close the popup. Dismissal then restores the 0.7 screen dimming to full.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleAddBiddingActivity.this, 1f);
            }
        });

    }

    /**
     * 获取服务端提供的数据
     */
    public void getData() {

        // Loads the record by id. A non-200 errcode shows the no-network state, and an unparsable
        // body shows the no-data state.
        String url = ConstantUtils.getInquiry + "/" + tendering_inquiry_id;
        String token = SpUtils.getInstance(context).get("token", "");

        HttpUtils util = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        loadStart();
        util.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getInquiry", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        getInquiry = JsonUtils.ToGson(msg, GetInquiry.class);
                        if (getInquiry != null) {
                            //加载数据
                            parseData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }
        });
    }

    private void showExpectTimePicker(final int type) {
        if (type == START_TIME) {
            newTime = gmtReceiveBeginDate;

        } else if (type == END_TIME) {
            newTime = gmtReceive;
        }
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit_time = (TextView) view.findViewById(R.id.tv_submit);
        // The date-only picker. Its value is shown in BAR_YMD format, while the other four times
        // use BAR_YMD_HMS.
        tpv_base.setPickerType(2);
        if (newTime == null) {
            newTime = TimeTools.createTime(TimeTools.getCurTime());
        } else {
            tpv_base.setTime(TimeTools.parseTime(newTime));
        }
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        gmtReceiveBeginDate = newTime;
                    } else {
                        gmtReceiveBeginDate = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.parseTime(gmtReceiveBeginDate, TimeTools.BAR_YMD));
                    }
                } else {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        gmtReceive = newTime;
                    } else {
                        gmtReceive = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.parseTime(gmtReceive, TimeTools.BAR_YMD));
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
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleAddBiddingActivity.this, 1f);
            }
        });
    }

    /**
     * 获取服务器数据成功之后，处理数据
     */
    private void parseData() {
        //判断是否是可编辑状态
        if (!isCreateUnit()) {
            et_number.setEnabled(false);
            et_title.setEnabled(false);
            et_content.setEnabled(false);
            iv_add_picture.setVisibility(View.GONE);
            tv_answer_time.setClickable(false);
            tv_file_time.setClickable(false);
            tv_submit_time.setClickable(false);
            tv_save.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            et_register_money.setEnabled(false);
            tv_assuretrade.setClickable(false);
            tv_accountperiod.setClickable(false);
            tv_start_time.setClickable(false);
            tv_end_time.setClickable(false);
        }
        if (getInquiry.regCapital != null) {
            et_register_money.setText(getInquiry.regCapital);

        }
        if (getInquiry.gmtReceiveBeginDate != null) {
            tv_start_time.setText(TimeTools.parseTime(getInquiry.gmtReceiveBeginDate, TimeTools.BAR_YMD));
            gmtReceiveBeginDate = getInquiry.gmtReceiveBeginDate;
        }
        if (getInquiry.gmtReceive != null) {
            tv_end_time.setText(TimeTools.parseTime(getInquiry.gmtReceive, TimeTools.BAR_YMD));
            gmtReceive = getInquiry.gmtReceive;
        }
        if ("1".equals(getInquiry.is_release_1688)) {
            ll_pay.setVisibility(View.VISIBLE);
            // Any template other than ZQ is shown as assure-trade selected.
            if (ZQ.equals(getInquiry.processTemplateCode)) {
                tv_accountperiod.setSelected(true);
                tv_assuretrade.setSelected(false);
            } else {
                tv_accountperiod.setSelected(false);
                tv_assuretrade.setSelected(true);
            }
            // The payment option whose transToolType matches the server's value becomes selected.
            // If none matches, all are cleared and transToolType keeps its previous value.
            for (PayInfo p : pays) {
                if (p.transToolType.equals(getInquiry.transToolType)) {
                    p.is_selected = true;
                    transToolType = getInquiry.transToolType;
                } else {
                    p.is_selected = false;
                }
            }
            gvAdapter.notifyDataSetChanged();
        } else {
            ll_pay.setVisibility(View.GONE);
        }
        // An empty server list leaves the locally held situations untouched.
        if (Util.isListNotNull(getInquiry.situations)) {
            situations = getInquiry.situations;
        }

        et_title.setText(getInquiry.title);
        et_content.setText(getInquiry.content);
        et_number.setText(getInquiry.number);
        List<DefineFile> dfs = new ArrayList<DefineFile>();
        for (GetInquiry.TenderingMine m : getInquiry.tendering_inquiry_mime) {
            DefineFile d = new DefineFile();
            d.mime = m.mime;
            d.name = m.name;
            dfs.add(d);
        }
        if (Util.isListNotNull(getInquiry.tendering_inquiry_mime)) {
            fv_bindding_file.setVisibility(View.VISIBLE);
        } else {
            fv_bindding_file.setVisibility(View.GONE);
        }
        fv_bindding_file.setText("招标文件：");
        fv_bindding_file.setData(this, dfs, false, false, 0);

        List<DefineFile> dfs1 = new ArrayList<DefineFile>();

        //加载附件
        ll_pic_list.removeAllViews();
        pictureFileList.clear();
        // mime_type "1" entries are images and go into the picture strip with their id, so
        // deleting one can be reported through mime_ids. All other entries are listed as
        // attachments.
        for (GetInquiry.Mime m : getInquiry.mime) {
            if ("1".equals(m.mime_type)) {
                addPictureImageView(m.mime, m.tendering_inquiry_mime_id);
            } else {
                DefineFile d = new DefineFile();
                d.mime = m.mime;
                d.name = m.name;
                dfs1.add(d);
            }
        }
        if (Util.isListNotNull(dfs1)) {
            fv_web_file.setVisibility(View.VISIBLE);
        } else {
            fv_web_file.setVisibility(View.GONE);
        }
        fv_web_file.setText("附件：");
        fv_web_file.setData(this, dfs1, false, false, 0);
        if (getInquiry.dytjjz_time != null) {
            // The server sends "0" for an unset time. It is shown as empty text.
            if (!"0".equals(getInquiry.dytjjz_time)) {
                tv_submit_time.setText(TimeTools.parseTime(getInquiry.dytjjz_time, TimeTools.BAR_YMD_HMS));
                dytjjz_time = getInquiry.dytjjz_time;
            } else {
                tv_submit_time.setText("");
                dytjjz_time = null;
            }
        }
        if (getInquiry.dyjz_time != null) {
            if (!"0".equals(getInquiry.dyjz_time)) {
                tv_answer_time.setText(TimeTools.parseTime(getInquiry.dyjz_time, TimeTools.BAR_YMD_HMS));
                dyjz_time = getInquiry.dyjz_time;
            } else {
                tv_answer_time.setText("");
                dyjz_time = null;
            }
        }
        if (getInquiry.zgtj_time != null) {
            if (!"0".equals(getInquiry.zgtj_time)) {
                tv_file_time.setText(TimeTools.parseTime(getInquiry.zgtj_time, TimeTools.BAR_YMD_HMS));
                zgtj_time = getInquiry.zgtj_time;
            } else {
                tv_file_time.setText("");
                zgtj_time = getInquiry.zgtj_time;
            }
        }
        if (getInquiry.bmjz_time != null) {
            if (!"0".equals(getInquiry.bmjz_time)) {
                tv_bmjz_time.setText(TimeTools.parseTime(getInquiry.bmjz_time, TimeTools.BAR_YMD_HMS));
                bmjz_time = getInquiry.bmjz_time;
            } else {
                tv_bmjz_time.setText("");
                bmjz_time = getInquiry.bmjz_time;
            }
        }
        // Statuses "1" to "3" show the three deadline rows. Every other status hides them.
        if ("1".equals(getInquiry.status)) {
            //草稿状态
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
            if ("1".equals(getInquiry.is_release_1688)) {
                tv_public_1688.setSelected(true);
                showPayView();
                // A draft already published to 1688 restores the login id the server holds, so a
                // later submit passes the login check.
                login_1688_id = getInquiry.open_1688_loginId;
                tv_login_1688.setText("已登录");
                tv_login_1688.setTextColor(getResources().getColor(R.color.font_red));
            }
        } else if ("2".equals(getInquiry.status)) {
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
        } else if ("3".equals(getInquiry.status)) {
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
        } else if ("4".equals(getInquiry.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else if ("5".equals(getInquiry.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else if ("6".equals(getInquiry.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else if ("7".equals(getInquiry.status)) {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        } else {
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        }
    }

    /**
     * 判断当前用户是否是发起方
     *
     * @return true : 发起方，false：不是发起方
     */
    private boolean isCreateUnit() {
        if (getInquiry != null && getInquiry.insert_user != null) {
            if (Util.getLocalUserId(context).equals(getInquiry.insert_user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the payment section's visibility in step with the publish-to-1688 toggle. Call it
     * after every change to that selection.
     */
    private void showPayView() {
        if (tv_public_1688.isSelected()) {
            ll_pay.setVisibility(View.VISIBLE);
        } else {
            ll_pay.setVisibility(View.GONE);
        }
    }
}
