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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetInquiry;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.bean.InquiryContent;
import com.mellania.ejianli.bean.InquirySituation;
import com.mellania.ejianli.bean.ReturnUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseOperationHistoryActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce.EngineeringAnnounceDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one inquiry, identified by tendering_inquiry_id. Every reload goes through
 * getDatas and then parseData. parseData rebuilds the whole screen from the server's status plus
 * the current user's role: tenderer (insert_user), auditor (auditor_user), bidder (listed in
 * units) or a unit match.
 */
public class SimpleRelationDetailActivity extends BaseActivity {
    private EditText et_title, et_content;
    private FujianView fv_web_file, fv_bindding_file;
    private LinearLayout ll_pic_list, ll_content;

    /**
     * Values are SUBMIT 1, ANSWER 2, FILE 3, TO_BID_WINNING_UNIT 4, TO_BIDDING_FILE 5,
     * TO_APPLY_USER 6, TO_BIDDING_SITUATION 7, TO_ADD_SITUATION 8, TO_FINISH 9. SUBMIT, ANSWER and
     * FILE are also sent to the server as the "type" of a time change, so renumbering them changes
     * what the server receives.
     */
    private final int SUBMIT = 1;
    private final int ANSWER = SUBMIT + 1;
    private final int FILE = ANSWER + 1;
    private final int TO_BID_WINNING_UNIT = FILE + 1;//中标单位
    private final int TO_APPLY_USER = TO_BID_WINNING_UNIT + 2;//审核人
    private final int TO_BIDDING_FILE = TO_APPLY_USER - 1;//投标文件
    private final int TO_BIDDING_SITUATION = TO_BIDDING_FILE + 2;//投标情况一览表
    private final int TO_ADD_SITUATION = TO_BIDDING_SITUATION + 1;//投标情况一览表
    private final int TO_FINISH = TO_ADD_SITUATION + 1;
    /**
     * BMJZ works out to 4, the same number as TO_BID_WINNING_UNIT. BMJZ is only used as a time
     * type in showTimePicker and putTenderingTime, never as a request code.
     */
    private final int BMJZ = FILE + 1;//报名截止时间

    private String tendering_inquiry_id;
    private HorizontalScrollView hsv_pic;
    private ImageView iv_add_picture;
    private TextView tv_submit_time, tv_answer_time, tv_file_time, tv_save, tv_submit, tv_apply_calibration;
    private LinearLayout ll_bidding_situation, ll_bid_winning_unit, ll_bidding_file, ll_dytjjz_time, ll_dyjz_time, ll_zgtj_time, ll_bmjz_time;
    private LinearLayout ll_examine_record, ll_pay;
    private ImageView iv_submit_question, iv_question;
    private TextView tv_submit_file, tv_bidding_situation_hint, tv_calibration, tv_open_bid, tv_reject, tv_pass, tv_auditing;
    private TextView tv_bid_winning_unit, tv_bid_winning_unit_desc, tv_insert_user, tv_insert_time, tv_time_desc, tv_enrolment, tv_bmjz_time,
            tv_except_time, tv_requirement;
    private TextView tv_number, tv_close, tv_complete;
    private TextView tv_regcapital, tv_transtooltype, tv_processtemplatecode;

    private boolean add;
    private int pagefrom = 0;
    private List<InquiryContent> contents;
    private RelativeLayout rl_gathering_account;
    private RelativeLayout rl_gathering_invoice;

    private GetInquiry getInquiry;
    private List<InquirySituation> situations = new ArrayList<InquirySituation>();
    private String submit_time, answer_time, file_time, newTime, bmjz_time;
    private String local_unit_id;
    private ImageView img_operation_log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_relation_detail);

        // fetchIntent runs first so tendering_inquiry_id is set before getDatas builds its URL.
        // bindListener must follow bindViews because it uses the found views.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getDatas();

    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void getDatas() {
        String url = ConstantUtils.getInquiry + "/" + tendering_inquiry_id;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Loading state is cleared before parsing. A JSON error after this point is only
                // printed, so the screen stays without content and without an error state.
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        getInquiry = JsonUtils.ToGson(msg, GetInquiry.class);
                        if (getInquiry != null) {
                            parseData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // Any errcode other than "200" shows the no-network state, even though the
                        // request itself succeeded.
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    private void parseData() {
        //注册资本
        if (getInquiry.regCapital != null) {
            // regCapital must be an integer string. Anything else makes parseInt throw and stops
            // the rest of parseData.
            tv_regcapital.setText("注册资本金要求: " + Integer.parseInt(getInquiry.regCapital) + "万元");
            tv_regcapital.setVisibility(View.VISIBLE);
        } else {
            tv_regcapital.setVisibility(View.GONE);
        }
        //期望到货日期
        if (getInquiry.gmtReceive != null || getInquiry.gmtReceiveBeginDate != null) {
            // With only an end date the text reads "期望收货日期:  至 <end>". With only a begin date
            // there is no " 至 " part.
            String time = "期望收货日期: ";
            if (getInquiry.gmtReceiveBeginDate != null) {
                time = "期望收货日期: " + TimeTools.parseTime(getInquiry.gmtReceiveBeginDate, TimeTools.BAR_YMD);
            }
            if (getInquiry.gmtReceive != null) {
                time = time + " 至 " + TimeTools.parseTime(getInquiry.gmtReceive, TimeTools.BAR_YMD);
            }

            tv_except_time.setText(time);
            tv_except_time.setVisibility(View.VISIBLE);
        } else {
            tv_except_time.setVisibility(View.GONE);
        }
        //交易方式
        if (!StringUtil.isNullOrEmpty(getInquiry.is_release_1688) && (Integer.parseInt(getInquiry.is_release_1688) > 0)) {
            if (getInquiry.processTemplateCode != null) {
                if ("assureTradeBusinessBuy".equals(getInquiry.processTemplateCode)) {
                    tv_processtemplatecode.setText("交易方式: 担保交易");
                } else {
                    tv_processtemplatecode.setText("交易方式: 账期");
                }
                tv_processtemplatecode.setVisibility(View.VISIBLE);
            } else {
                tv_processtemplatecode.setVisibility(View.GONE);
            }


            //支付方式
            if (getInquiry.transToolType != null) {

                if ("1".equals(getInquiry.transToolType)) {
                    tv_transtooltype.setText("支付方式: 个人支付宝");
                } else if ("2".equals(getInquiry.transToolType)) {
                    tv_transtooltype.setText("支付方式: 企业支付宝");
                } else if ("3".equals(getInquiry.transToolType)) {
                    tv_transtooltype.setText("支付方式: 银行转账");
                } else {
                    tv_transtooltype.setText("支付方式: 电子承兑汇票");
                }
                tv_transtooltype.setVisibility(View.VISIBLE);
            } else {
                tv_transtooltype.setVisibility(View.GONE);
            }
        } else {
            tv_processtemplatecode.setVisibility(View.GONE);
            tv_transtooltype.setVisibility(View.GONE);
        }


        // When none of the four requirement rows is visible, the header and the whole payment
        // block are hidden too.
        if (tv_regcapital.getVisibility() == View.GONE && tv_processtemplatecode.getVisibility() == View.GONE
                && tv_transtooltype.getVisibility() == View.GONE && tv_except_time.getVisibility() == View.GONE) {
            tv_requirement.setVisibility(View.GONE);
            ll_pay.setVisibility(View.GONE);
        }


        if (getInquiry.situations != null) {
            situations = getInquiry.situations;
        }
        if (!StringUtil.isNullOrEmpty(getInquiry.number)) {
            tv_number.setText(getInquiry.number);
        }
        if (!StringUtil.isNullOrEmpty(getInquiry.name)) {
            tv_insert_user.setText("发布者:" + getInquiry.name);
        }
        if (!StringUtil.isNullOrEmpty(getInquiry.insert_time)) {
            tv_insert_time.setText("发布时间:" + TimeTools.parseTime(getInquiry.insert_time, TimeTools.BAR_YMD_HM));
        }
        if ("2".equals(getInquiry.type)) {
            tv_time_desc.setText("投标文件递交截止时间");
        } else {
            tv_time_desc.setText("投标文件递交截止时间");
        }
        et_title.setText(getInquiry.title);
        et_content.setText(getInquiry.content);
        List<DefineFile> files = new ArrayList<>();
        GetInquiry.TenderingMine mine;
        // tendering_inquiry_mime and mime are iterated directly, so the server must send both
        // lists, even if empty.
        for (int i = 0; i < getInquiry.tendering_inquiry_mime.size(); i++) {
            mine = getInquiry.tendering_inquiry_mime.get(i);
            DefineFile file = new DefineFile();
            file.mime = mine.mime;
            file.name = mine.name;
            files.add(file);
        }
        if (Util.isListNotNull(getInquiry.tendering_inquiry_mime)) {
            fv_bindding_file.setVisibility(View.VISIBLE);
        } else {
            fv_bindding_file.setVisibility(View.GONE);
        }
        fv_bindding_file.setText("招标文件：");
        fv_bindding_file.setData(SimpleRelationDetailActivity.this, files, false, false, 0);


        List<DefineFile> files1 = new ArrayList<>();
        // Cleared first because getDatas runs again after most actions, and each pass would
        // otherwise append the same pictures again.
        ll_pic_list.removeAllViews();
        for (GetInquiry.Mime mime : getInquiry.mime) {
            // mime_type "1" entries become thumbnails. Every other type goes to the attachment
            // list.
            if ("1".equals(mime.mime_type)) {
                addPictureImageView(mime.mime);
            } else {
                DefineFile file1 = new DefineFile();
                file1.mime = mime.mime;
                file1.name = mime.name;
                files1.add(file1);
            }
        }
        if (Util.isListNotNull(files1)) {
            fv_web_file.setVisibility(View.VISIBLE);
        } else {
            fv_web_file.setVisibility(View.GONE);
        }
        fv_web_file.setText("附件：");
        fv_web_file.setData(this, files1, false, false, 0);

        if (getInquiry.dytjjz_time != null) {
            tv_submit_time.setText(TimeTools.parseTime(getInquiry.dytjjz_time, TimeTools.BAR_YMD_HMS));
            submit_time = getInquiry.dytjjz_time;
        }
        if (getInquiry.dyjz_time != null) {
            tv_answer_time.setText(TimeTools.parseTime(getInquiry.dyjz_time, TimeTools.BAR_YMD_HMS));
            answer_time = getInquiry.dyjz_time;
        }
        if (getInquiry.zgtj_time != null) {
            tv_file_time.setText(TimeTools.parseTime(getInquiry.zgtj_time, TimeTools.BAR_YMD_HMS));
            file_time = getInquiry.zgtj_time;
        }
        if (getInquiry.bmjz_time != null) {
            tv_bmjz_time.setText(TimeTools.parseTime(getInquiry.bmjz_time, TimeTools.BAR_YMD_HMS));
            bmjz_time = getInquiry.bmjz_time;
        }
        // Bid submission controls appear only while dytjjz_time is still in the future, and only
        // for a user listed in units. Both stamps are parsed as long numbers, so the server and
        // TimeTools.createTime must use the same numeric form.
        if (getInquiry.dytjjz_time != null && Long.parseLong(getInquiry.dytjjz_time) >
                Long.parseLong(TimeTools.createTime(TimeTools.getCurTime()))) {
            if (isBidder()) {//如果是投标人
                iv_submit_question.setVisibility(View.VISIBLE);
                tv_submit_file.setVisibility(View.VISIBLE);
                // The loop leaves "修改" and "修改投标文件" if any situation row has a non-empty tax, and
                // otherwise "去填写" and "提交投标文件". It stops at the first row with tax. With an empty
                // or null list the hint keeps whatever state the layout gave it.
                if (getInquiry.situations != null && getInquiry.situations.size() > 0) {
                    for (int i = 0; i < getInquiry.situations.size(); i++) {
                        tv_bidding_situation_hint.setVisibility(View.VISIBLE);
                        tv_bidding_situation_hint.setText("去填写");
                        tv_submit_file.setText("提交投标文件");
                        if (!TextUtils.isEmpty(getInquiry.situations.get(i).tax)) {
                            tv_bidding_situation_hint.setText("修改");
                            tv_submit_file.setText("修改投标文件");
                            break;
                        }
                    }
                }
            } else {
                tv_submit_file.setVisibility(View.GONE);
                iv_submit_question.setVisibility(View.GONE);
            }
        } else {
            tv_submit_file.setVisibility(View.GONE);
            iv_submit_question.setVisibility(View.GONE);
        }

        if (pagefrom == 1 && !isBidder() && add) {
            tv_enrolment.setVisibility(View.VISIBLE);
        } else {
            tv_enrolment.setVisibility(View.GONE);
        }

        // These three are reset on every parse so a reload after a status change does not keep
        // buttons from the previous status. The status branches below only switch them back on.
        rl_gathering_invoice.setVisibility(View.GONE);
        rl_gathering_account.setVisibility(View.GONE);
        tv_close.setVisibility(View.GONE);
        // Status "1" and "2" keep all four deadline rows visible. "3" keeps them only until
        // zgtj_time passes. "4" to "7" hide them. Any other value also hides them.
        if ("1".equals(getInquiry.status)) {
            ll_bmjz_time.setVisibility(View.VISIBLE);
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
            ll_bid_winning_unit.setVisibility(View.GONE);
        } else if ("2".equals(getInquiry.status)) {
            ll_bmjz_time.setVisibility(View.VISIBLE);
            ll_dytjjz_time.setVisibility(View.VISIBLE);
            ll_dyjz_time.setVisibility(View.VISIBLE);
            ll_zgtj_time.setVisibility(View.VISIBLE);
        } else if ("3".equals(getInquiry.status)) {
            if (isBidder()) {//如果是投标人
                iv_submit_question.setVisibility(View.VISIBLE);
                tv_submit_file.setVisibility(View.VISIBLE);
                if (getInquiry.situations != null && getInquiry.situations.size() > 0) {
                    for (int i = 0; i < getInquiry.situations.size(); i++) {
                        tv_bidding_situation_hint.setVisibility(View.VISIBLE);
                        tv_bidding_situation_hint.setText("去填写");
                        tv_submit_file.setText("提交投标文件");
                        if (!TextUtils.isEmpty(getInquiry.situations.get(i).tax)) {
                            tv_bidding_situation_hint.setText("修改");
                            tv_submit_file.setText("修改投标文件");
                            break;
                        }
                    }
                }
            } else {
                iv_submit_question.setVisibility(View.GONE);
                tv_submit_file.setVisibility(View.GONE);
            }

            // Once zgtj_time has passed, submission controls and deadlines are hidden. Only the
            // tenderer gets the open-bid button. Before that moment the open-bid button is forced
            // hidden.
            if (getInquiry.zgtj_time != null && Long.parseLong(getInquiry.zgtj_time) <= Long.parseLong(TimeTools.createTime(TimeTools.getCurTime()))) {//如果投标后则开标时可以开标
                if (isTender()) {
                    tv_open_bid.setVisibility(View.VISIBLE);
                }
                iv_submit_question.setVisibility(View.GONE);
                tv_submit_file.setVisibility(View.GONE);
                ll_dytjjz_time.setVisibility(View.GONE);
                ll_bmjz_time.setVisibility(View.GONE);
                ll_dyjz_time.setVisibility(View.GONE);
                ll_zgtj_time.setVisibility(View.GONE);
            } else {
                ll_dytjjz_time.setVisibility(View.VISIBLE);
                ll_dyjz_time.setVisibility(View.VISIBLE);
                ll_zgtj_time.setVisibility(View.VISIBLE);
                ll_bmjz_time.setVisibility(View.VISIBLE);
                tv_open_bid.setVisibility(View.GONE);
            }
            ll_bidding_situation.setVisibility(View.VISIBLE);

        } else if ("4".equals(getInquiry.status)) {
            ll_bmjz_time.setVisibility(View.GONE);
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
            iv_submit_question.setVisibility(View.GONE);
            tv_submit_file.setVisibility(View.GONE);
            ll_bidding_situation.setVisibility(View.VISIBLE);
            // Status "4": the tenderer gets the winner selection and calibration actions. Everyone
            // else sees a greyed, non-clickable "开标中" label in place of the open-bid button.
            if (isTender()) {//如果是招标人
                ll_bid_winning_unit.setVisibility(View.VISIBLE);
                ll_bidding_file.setVisibility(View.VISIBLE);
                tv_apply_calibration.setVisibility(View.VISIBLE);
                tv_calibration.setVisibility(View.VISIBLE);
            } else {
                tv_open_bid.setVisibility(View.VISIBLE);
                tv_open_bid.setBackground(getResources().getDrawable(R.color.bg_gray_change));
                tv_open_bid.setText("开标中");
                tv_open_bid.setClickable(false);
                if (getInquiry.units != null && getInquiry.units.size() > 0) {
                    int count = 0;
                    for (int i = 0; i < getInquiry.units.size(); i++) {
                        if (isBidder()) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        ll_bidding_file.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if ("5".equals(getInquiry.status)) {
            ll_bmjz_time.setVisibility(View.GONE);
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
            iv_submit_question.setVisibility(View.GONE);
            tv_submit_file.setVisibility(View.GONE);
            tv_bid_winning_unit_desc.setText("拟定标单位及意见");
            ll_bidding_situation.setVisibility(View.VISIBLE);
            tv_apply_calibration.setVisibility(View.GONE);
            tv_calibration.setVisibility(View.GONE);
            // Status "5": the auditor check comes before the tenderer check, so a user who is both
            // gets the pass and reject buttons rather than the auditing label.
            if (isAuditor()) {
                tv_pass.setVisibility(View.VISIBLE);
                tv_reject.setVisibility(View.VISIBLE);
                ll_bid_winning_unit.setVisibility(View.VISIBLE);
                ll_bidding_file.setVisibility(View.VISIBLE);
                ll_examine_record.setVisibility(View.VISIBLE);
            } else if (isTender()) {
                ll_bid_winning_unit.setVisibility(View.VISIBLE);
                ll_bidding_file.setVisibility(View.VISIBLE);
                ll_examine_record.setVisibility(View.VISIBLE);
                tv_auditing.setVisibility(View.VISIBLE);
            } else {
                tv_pass.setVisibility(View.GONE);
                tv_reject.setVisibility(View.GONE);
                tv_auditing.setVisibility(View.VISIBLE);
            }

            // The invoice row in status "5" needs the tendering unit, an invoice with a full name,
            // and is_release_1688 other than "0".
            if (isTenderUnit() && getInquiry.invoice != null && !StringUtil.isNullOrEmpty(getInquiry.invoice.fullName) && !"0".equals(getInquiry.is_release_1688)) {
                rl_gathering_invoice.setVisibility(View.VISIBLE);
            }
        } else if ("6".equals(getInquiry.status)) {
            ll_bmjz_time.setVisibility(View.GONE);
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
            iv_submit_question.setVisibility(View.GONE);
            tv_submit_file.setVisibility(View.GONE);
            ll_bidding_situation.setVisibility(View.VISIBLE);

            // Status "6": the auditor sees the records and files but not the calibration buttons.
            // Those are only for a tenderer who is not also the auditor.
            if (isTender() || isAuditor()) {//如果是招标人或者审核人
                ll_examine_record.setVisibility(View.VISIBLE);
                ll_bid_winning_unit.setVisibility(View.VISIBLE);
                ll_bidding_file.setVisibility(View.VISIBLE);
                if (!isAuditor()) {
                    tv_apply_calibration.setVisibility(View.VISIBLE);
                    tv_calibration.setVisibility(View.VISIBLE);
                }
            } else {
                tv_open_bid.setVisibility(View.VISIBLE);
                tv_open_bid.setBackground(getResources().getDrawable(R.color.bg_gray_change));
                tv_open_bid.setText("开标中");
                tv_open_bid.setClickable(false);
            }


        } else if ("7".equals(getInquiry.status)) {
            tv_bid_winning_unit_desc.setText("定标单位");
            String name = "";
            // Joins the bid unit names of auditor entries whose status is "3" or "5" with commas.
            // For example, two such entries give "A,B". auditor must be non-null in status "7".
            for (int i = 0; i < getInquiry.auditor.size(); i++) {
                if ("3".equals(getInquiry.auditor.get(i).status) || "5".equals(getInquiry.auditor.get(i).status)) {
                    if ("".equals(name)) {
                        name = getInquiry.auditor.get(i).bid_unit_name;
                    } else {
                        name = name + "," + getInquiry.auditor.get(i).bid_unit_name;
                    }
                }
            }
            tv_bid_winning_unit.setText(name);
            if (!isTender() && !isAuditor()) {
                ll_examine_record.setVisibility(View.GONE);
                ll_bid_winning_unit.setClickable(false);
            } else {
                ll_examine_record.setVisibility(View.VISIBLE);
                ll_bid_winning_unit.setClickable(true);
            }
            //招标单位或投标单位可查看发票和收款账户
            if (isTenderUnit() || isBidUnit()) {
                if (getInquiry.invoice != null && !StringUtil.isNullOrEmpty(getInquiry.invoice.fullName)) {
                    rl_gathering_invoice.setVisibility(View.VISIBLE);
                }
                if ("6".equals(getInquiry.is_release_1688)) {
                    if (getInquiry.sellerBankAccountInfo != null && !StringUtil.isNullOrEmpty(getInquiry.sellerBankAccountInfo.accountName)) {
                        rl_gathering_account.setVisibility(View.VISIBLE);
                    }
                }

            }
            ll_bmjz_time.setVisibility(View.GONE);
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
            iv_submit_question.setVisibility(View.GONE);
            tv_submit_file.setVisibility(View.GONE);
            ll_bidding_situation.setVisibility(View.VISIBLE);
            ll_bid_winning_unit.setVisibility(View.VISIBLE);
            ll_bidding_file.setVisibility(View.VISIBLE);

            // In status "7", is_release_1688 "4" or "5" gives the tenderer an action button,
            // labelled from the value. Other users get a matching read-only waiting label.
            if (isTender()) {
                if ("4".equals(getInquiry.is_release_1688)) {
                    tv_close.setVisibility(View.VISIBLE);
                    tv_close.setText("账期支付");
                } else if ("5".equals(getInquiry.is_release_1688)) {
                    tv_close.setVisibility(View.VISIBLE);
                    tv_close.setText("确认收货");
                }
            } else {
                if ("4".equals(getInquiry.is_release_1688)) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_complete.setText("等待买家付款");
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.bg_yiwancheng));
                    tv_complete.setTextColor(getResources().getColor(R.color.bg_red));
                } else if ("5".equals(getInquiry.is_release_1688)) {
                    tv_complete.setVisibility(View.VISIBLE);
                    tv_complete.setText("等待买家收货");
                    tv_complete.setBackgroundColor(getResources().getColor(R.color.bg_yiwancheng));
                    tv_complete.setTextColor(getResources().getColor(R.color.bg_red));
                }
            }

        } else {
            ll_bmjz_time.setVisibility(View.GONE);
            ll_dytjjz_time.setVisibility(View.GONE);
            ll_dyjz_time.setVisibility(View.GONE);
            ll_zgtj_time.setVisibility(View.GONE);
        }
    }

    private boolean isAuditor() {
        // Auditor is a single user id compared to the local user. isTender compares against
        // insert_user the same way.
        if (Util.getLocalUserId(context).equals(getInquiry.auditor_user)) {
            return true;
        }
        return false;
    }

    private boolean isTender() {//判断是否是招标人
        if (Util.getLocalUserId(context).equals(getInquiry.insert_user)) {
            return true;
        }
        return false;
    }

    private boolean isTenderUnit() {//判断是否是招标单位
        if (Util.getLocalUnitId(context).equals(getInquiry.unit_id)) {
            return true;
        }
        return false;
    }

    private boolean isBidUnit() {//判断是否是投标单位
        // Only the first auditor entry's bid_unit_id is compared, so a bid unit recorded in a
        // later entry does not count here.
        if (getInquiry.auditor != null && getInquiry.auditor.size() > 0 && Util.getLocalUnitId(context).equals(getInquiry.auditor.get(0).bid_unit_id)) {
            return true;
        }
        return false;
    }

    private boolean isBidder() {//判断是否是投标人
        // units must be non-null. A null list throws here, and parseData calls this in several
        // statuses.
        for (int i = 0; i < getInquiry.units.size(); i++) {
            if (Util.getLocalUserId(context).equals(getInquiry.units.get(i).insert_user_id)) {
                return true;
            }
        }
        return false;
    }


    private void fetchIntent() {
        tendering_inquiry_id = getIntent().getStringExtra("tendering_inquiry_id");
        pagefrom = getIntent().getIntExtra("pagefrom", 0);
        add = getIntent().getBooleanExtra("add", false);
    }

    private void initData() {
        setBaseTitle("比价");
        // local_unit_id is read once here. The bidding-file filter and the calibration popups call
        // equals on it, so a stored "unit_id" is required there.
        local_unit_id = SpUtils.getInstance(context).getString("unit_id", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_BID_WINNING_UNIT) {//返回结果是添加投标单位
            // When the picker returns no units, an empty list is still posted, so the request
            // always carries bid_units.
            List<ReturnUnit> units = (List<ReturnUnit>) data.getSerializableExtra("units");
            if (units != null && units.size() > 0) {
                bidAdd(units);
            } else {
                bidAdd(new ArrayList<ReturnUnit>());
            }


        } else if (resultCode == RESULT_OK && requestCode == TO_APPLY_USER) {//返回结果是审核人
            List<GetUsersOfUnit.UserInfo> users = new ArrayList<>();
            users = (List<GetUsersOfUnit.UserInfo>) data.getSerializableExtra("users");
            if (users != null && users.size() > 0) {
                // Without a detail id, the opinion is entered in the in-screen popup with status 5
                // and the first chosen user as auditor. With one, CalibrationOpinionActivity is
                // opened with the same status. Only users.get(0) is used either way.
                if (StringUtil.isNullOrEmpty(getInquiry.bid_unit.tendering_inquiry_bid_unit_detail_1688_id)) {//如果投标详情id为空
                    showNewCalibrationPw(5, users.get(0).user_id, null, null, null);
                } else {
                    Intent intent = new Intent(this, CalibrationOpinionActivity.class);
                    intent.putExtra("status", "5");
                    if ("6".equals(getInquiry.status)) {
                        if (getInquiry.bid_unit != null) {
                            intent.putExtra("bid_unit", getInquiry.bid_unit);
                        }
                        if (getInquiry.invoice != null) {
                            intent.putExtra("invoice", getInquiry.invoice);
                        }
                    }
                    intent.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                    intent.putExtra("user_id", users.get(0).user_id);
                    startActivityForResult(intent, TO_FINISH);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == TO_BIDDING_SITUATION) {//如果是从投标情况一览表回来的回来
            // Kept until tv_submit_file is pressed. submitFile clears it after a successful post.
            contents = (List<InquiryContent>) data.getSerializableExtra("contents");

        } else if (resultCode == RESULT_OK && requestCode == TO_FINISH) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == TO_ADD_SITUATION) {//投标情况一览表回来
            boolean deleteAll = data.getBooleanExtra("deleteall", false);
            UtilLog.e("tag", "返回的数据：" + deleteAll + "--" + data.getSerializableExtra("situations") + "--" + data.getSerializableExtra("del_title_ids"));
            // When the child screen reports everything deleted, the list is reloaded instead of
            // posting titles, and del_title_ids is ignored.
            if (deleteAll && tendering_inquiry_id != null) {//刷新数据
                getDatas();
                return;
            }
            // These situations replace the field and are what addTenderingSituationTitle posts
            // next.
            situations = (List<InquirySituation>) data.getSerializableExtra("situations");
            List<Integer> del_ids = (List<Integer>) data.getSerializableExtra("del_title_ids");
            if (tendering_inquiry_id != null) {
                addTenderingSituationTitle(del_ids);
            }
        }
    }

    private class BidAddData {
        public String tendering_inquiry_id;
        public List<UploadUnit> bid_units;
    }


    /**
     * 添加多个单位进来去投标
     */
    private void bidAdd(List<ReturnUnit> units) {
        // Sends the chosen units as one JSON body. Unit fields are copied by name, with unit_name
        // mapped to name. A success reloads the whole screen.
        BidAddData bidAddData = new BidAddData();
        List<UploadUnit> bid_units = new ArrayList<>();
        UploadUnit upload_unit;
        for (ReturnUnit unit : units) {
            upload_unit = new UploadUnit();
            upload_unit.unit_id = unit.unit_id;
            upload_unit.name = unit.unit_name;
            upload_unit.unit_price = unit.unit_price;
            bid_units.add(upload_unit);
        }
        bidAddData.bid_units = bid_units;
        bidAddData.tendering_inquiry_id = tendering_inquiry_id;
        String url = ConstantUtils.inquiryBidAdd;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        try {
            // On an encoding failure the body is left unset, but the request is still sent.
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(bidAddData), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });

    }

    private class UploadUnit {
        public String unit_id;
        public String name;
        public String unit_price;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit_time:
                //判断当前用户是否是招标人
                if (tendering_inquiry_id != null) {
                    if (isTender()) {
                        // 3 * 24 * 60 * 60 is 259200, three days counted in seconds, so this
                        // comparison only means three days if the stored stamps are in seconds.
                        // The tenderer may reopen the picker only while the current deadline is
                        // more than that far away. For example, with now at 1000000 the deadline
                        // must exceed 1259200. Same rule for the other three deadline fields.
                        if (getInquiry != null && getInquiry.dytjjz_time != null && Long.parseLong(getInquiry.dytjjz_time) > Long.parseLong(TimeTools.getCurTimeStamp()) + 3 * 24 * 60 * 60l) {
                            showTimePicker(SUBMIT);
                        }
                    }
                    return;
                }
                showTimePicker(SUBMIT);
                break;
            case R.id.tv_answer_time:
                if (tendering_inquiry_id != null) {
                    if (isTender()) {
                        if (getInquiry != null && getInquiry.dyjz_time != null && Long.parseLong(getInquiry.dyjz_time) > Long.parseLong(TimeTools.getCurTimeStamp()) + 3 * 24 * 60 * 60l) {
                            showTimePicker(ANSWER);
                        }
                    }
                    return;
                }
                showTimePicker(ANSWER);
                break;
            case R.id.tv_file_time:
                if (tendering_inquiry_id != null) {
                    if (isTender()) {
                        if (getInquiry != null && getInquiry.zgtj_time != null && Long.parseLong(getInquiry.zgtj_time) > Long.parseLong(TimeTools.getCurTimeStamp()) + 3 * 24 * 60 * 60l) {
                            showTimePicker(FILE);
                        }
                    }
                    return;
                }
                showTimePicker(FILE);
                break;
            case R.id.ll_bidding_situation:
                if ("3".equals(getInquiry.status)) {
                    String type = "1";
                    // Type defaults to "1", becomes "2" for a bidder of any listed unit, and is
                    // forced to "3" for the tenderer even if the tenderer is also listed.
                    for (int i = 0; i < getInquiry.units.size(); i++) {
                        if (Util.getLocalUserId(context).equals(getInquiry.units.get(i).insert_user_id)) {
                            type = "2";
                        }
                    }
                    if (this.isTender()) {
                        type = "3";
                    }

                    // Parses dyjz_time without a null check, so status "3" requires the server to
                    // send dyjz_time. Before that deadline the tenderer gets the editing screen,
                    // whose result comes back as TO_ADD_SITUATION. Everyone else gets the
                    // read-only list.
                    if (getInquiry != null && Long.parseLong(TimeTools.getCurTimeStamp()) < Long.parseLong(getInquiry.dyjz_time) && isTender()) {

                        Intent intent = new Intent(context, SimpleAddTenderConditionActivity.class);
                        intent.putExtra("situations", (Serializable) getInquiry.situations);
                        intent.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                        if (getInquiry != null && getInquiry.unit_id != null) {
                            intent.putExtra("unit_id", getInquiry.unit_id);
                            intent.putExtra("insert_user", getInquiry.insert_user);//招标人
                        }
                        startActivityForResult(intent, TO_ADD_SITUATION);
                    } else {
                        Intent intent = new Intent(context, SimpleTenderConditionsActivity.class);
                        intent.putExtra("situations", (Serializable) getInquiry.situations);
                        intent.putExtra("type", type);
                        intent.putExtra("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
                        // Bidders may edit the situation list only until zgtj_time. The tenderer
                        // reaches the type "3" branch below only when the earlier test failed,
                        // which means now is at or past dyjz_time, so for type "3" enable is
                        // always false here.
                        if ("2".equals(type)) { //如果是投标人，通过招标文件递送截止时间确定是否可以修改
                            if (Long.parseLong(TimeTools.getCurTimeStamp()) < Long.parseLong(getInquiry.zgtj_time)) {
                                intent.putExtra("enable", true);
                            } else {
                                intent.putExtra("enable", false);
                            }

                        } else if ("3".equals(type)) {//通过答疑递送截止时间
                            if (Long.parseLong(TimeTools.getCurTimeStamp()) < Long.parseLong(getInquiry.dyjz_time)) {
                                intent.putExtra("enable", true);
                            } else {
                                intent.putExtra("enable", false);
                            }
                        }
                        startActivityForResult(intent, TO_BIDDING_SITUATION);
                    }
                } else {
                    // status must be numeric here. Below "4" nothing opens. From "4" on, the
                    // quotation list opens.
                    if (Integer.parseInt(getInquiry.status) >= 4) {
                        Intent intent = new Intent(context, UnitQuotationListActivity.class);
                        intent.putExtra("units", (Serializable) getInquiry.units);
                        intent.putExtra("tender_situation", getInquiry.tender_situation);
                        intent.putExtra("is_release_1688", getInquiry.is_release_1688);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_examine_record:

                Intent intent = new Intent(context, SimpleExamineRecordActivity.class);
                intent.putExtra("auditor", (Serializable) getInquiry.auditor);
                startActivity(intent);
                break;
            case R.id.ll_relation_notice:
                Intent noticeIntent = new Intent(context, EngineeringAnnounceDetailActivity.class);
                noticeIntent.putExtra("tender_announcement_id", getInquiry.tender_announcement_id);
                startActivity(noticeIntent);
                break;
            case R.id.iv_question:
                Intent intent1 = new Intent(context, SimpleReplyToAnswerActivity.class);
                intent1.putExtra("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
                intent1.putExtra("unit_id", getInquiry.unit_id);
                intent1.putExtra("dytjjz_time", getInquiry.dytjjz_time);
                intent1.putExtra("dyjz_time", getInquiry.dyjz_time);
                if (getInquiry.insert_user != null) {
                    intent1.putExtra("insert_user", getInquiry.insert_user);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("units", (Serializable) getInquiry.units);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.iv_submit_question:
                Intent intent2 = new Intent(context, SimpleSubmissionActivity.class);
                intent2.putExtra("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
                intent2.putExtra("unit_id", getInquiry.unit_id);
                if (getInquiry.insert_user != null) {
                    intent2.putExtra("insert_user", getInquiry.insert_user);
                }
                startActivity(intent2);
                break;
            case R.id.ll_bid_winning_unit:
                // Order matters. The auditor sees the read-only result in any status but "7".
                // Anyone sees it in "5". Status "7" opens nothing. Only the tenderer reaches the
                // selection screen.
                if (isAuditor() && !"7".equals(getInquiry.status)) {
                    showCalibrationPw(getInquiry.bid_unit.bid_opinion, getInquiry.bid_unit.bid_unit_price, getInquiry.bid_unit.bid_unit_name);
                    return;
                }
                if ("5".equals(getInquiry.status)) {
                    showCalibrationPw(getInquiry.bid_unit.bid_opinion, getInquiry.bid_unit.bid_unit_price, getInquiry.bid_unit.bid_unit_name);
                    return;
                }
                if ("7".equals(getInquiry.status)) {
                    return;
                }
                if (isTender()) {
                    List<GetInquiry.Unit> selectUnits = new ArrayList<GetInquiry.Unit>();
                    if (getInquiry.units != null) {
                        // The tenderer's own unit is left out. Units whose id appears in the
                        // comma-separated bid_unit_id are flagged is_selected on the shared
                        // getInquiry.units objects, so the flag stays until the next reload
                        // replaces them.
                        for (int i = 0; i < getInquiry.units.size(); i++) {//去掉招标单位自己
                            if (!getInquiry.unit_id.equals(getInquiry.units.get(i).unit_id)) {
                                if (getInquiry != null && getInquiry.bid_unit != null && getInquiry.bid_unit.bid_unit_id != null) {//设置中标单位
                                    String[] bidUnitIds = getInquiry.bid_unit.bid_unit_id.split(",");
                                    if (useLoop(bidUnitIds, getInquiry.units.get(i).unit_id)) {
                                        getInquiry.units.get(i).is_selected = true;
                                    }
                                }
                                selectUnits.add(getInquiry.units.get(i));
                            }
                        }

                    }
                    Intent intent5 = new Intent(context,
                            SimpleWinningBidUnitActivity.class);
                    intent5.putExtra("units", (Serializable) selectUnits);
                    intent5.putExtra("type", getInquiry.type);
                    if (getInquiry.bid_unit != null) {
                        intent5.putExtra("bid_unit", getInquiry.bid_unit);
                    }
                    startActivityForResult(intent5, TO_BID_WINNING_UNIT);
                }
                break;
            case R.id.ll_bidding_file:
                List<GetInquiry.Unit> selectUnits = new ArrayList<GetInquiry.Unit>();
                if (getInquiry.units != null) {
                    for (int i = 0; i < getInquiry.units.size(); i++) {
                        // Users who are neither tenderer nor auditor see only the unit matching
                        // local_unit_id. Others see every unit except the tendering unit.
                        if (!isTender() && !isAuditor()) {//如果不是招标单位和专家就只能看自己的标书

                            if (local_unit_id.equals(getInquiry.units.get(i).unit_id)) {
                                selectUnits.add(getInquiry.units.get(i));
                            }
                        } else {
                            if (!getInquiry.unit_id.equals(getInquiry.units.get(i).unit_id)) {//去掉招标单位自己
                                selectUnits.add(getInquiry.units.get(i));
                            }
                        }
                    }
                }
                Intent intent3 = new Intent(context, SimpleBiddingFileActivity.class);
                intent3.putExtra("units", (Serializable) selectUnits);
                startActivityForResult(intent3, TO_BIDDING_FILE);
                break;
            case R.id.tv_calibration:
                if (getInquiry.bid_unit == null) {
                    ToastUtils.shortgmsg(context, "请选择拟中标单位！");
                    return;
                }

                // The detail id decides the path again: with it, CalibrationOpinionActivity is
                // opened with status "7". Without it, the popup is used with status 7 and no
                // auditor.
                if (!StringUtil.isNullOrEmpty(getInquiry.bid_unit.tendering_inquiry_bid_unit_detail_1688_id)) {
                    Intent intent4 = new Intent(this, CalibrationOpinionActivity.class);
                    if ("6".equals(getInquiry.status)) {
                        if (getInquiry.bid_unit != null) {
                            intent4.putExtra("bid_unit", getInquiry.bid_unit);
                        }
                        if (getInquiry.invoice != null) {
                            intent4.putExtra("invoice", getInquiry.invoice);
                        }
                    }
                    intent4.putExtra("tendering_inquiry_id", tendering_inquiry_id);
                    intent4.putExtra("status", "7");
                    startActivityForResult(intent4, TO_FINISH);
                } else {
                    showNewCalibrationPw(7, null, null, null, null);
                }
                break;
            case R.id.tv_apply_calibration:
                if (getInquiry.bid_unit == null) {
                    ToastUtils.shortgmsg(context, "请选择拟中标单位！");
                    return;
                }
                Intent intent5 = new Intent(context, SimpleAuditorActivity.class);
                intent5.putExtra("unit_id", getInquiry.unit_id);
                if (getInquiry.insert_user != null) {
                    intent5.putExtra("insert_user", getInquiry.insert_user);
                }
                startActivityForResult(intent5, TO_APPLY_USER);
                break;
            case R.id.tv_submit_file:
                if (this.contents != null && this.contents.size() > 0) {
                    submitFile();
                } else {
                    // This relies on the exact hint text set in parseData, which is "去填写" when no
                    // situation row has a tax value yet. If that label text changes there, this
                    // branch silently falls through to the "no changes" toast.
                    if ("去填写".equals(tv_bidding_situation_hint.getText().toString().trim())) {
                        ToastUtils.shortgmsg(context, "请填写投标情况一览表!");
                    } else {
                        ToastUtils.shortgmsg(context, "暂无任何修改!");
                    }

                }
                break;
            case R.id.tv_open_bid://开标
                // The bid is opened only after a location comes back. openTheBid reads getLocLat
                // and getLocLon rather than the callback's values.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        openTheBid();
                    }
                });
                break;
            case R.id.tv_reject://驳回
                // Reject sends status 6 and pass sends status 7 to auditorBid.
                showAuditorBidPw(6);
                break;
            case R.id.tv_pass://通过
                showAuditorBidPw(7);
                break;
            case R.id.tv_bmjz_time://报名截止时间
                if (tendering_inquiry_id != null) {
                    if (isTender()) {//如果是招标人
                        if (getInquiry != null && getInquiry.bmjz_time != null && Long.parseLong(getInquiry.bmjz_time) > Long.parseLong(TimeTools.getCurTimeStamp()) + 3 * 24 * 60 * 60l) {
                            showTimePicker(Integer.valueOf(BMJZ));
                        }
                    }
                    return;
                }
                showTimePicker(Integer.valueOf(BMJZ));
                break;
            case R.id.tv_close:
                if ("4".equals(getInquiry.is_release_1688)) {//账期支付
                    getAccountInfo();
                } else if ("5".equals(getInquiry.is_release_1688)) {//确认收货，收货成功后显示供应商的收款账户
                    confirm();
                }
                break;
            case R.id.rl_gathering_invoice:
                Intent intent6 = new Intent(this, ReceiptInvoiceActivity.class);
                intent6.putExtra("invoice", getInquiry.invoice);
                startActivity(intent6);
                break;
            case R.id.rl_gathering_account://供应商的对公对私账户信息
                Intent intent7 = new Intent(this, SupplierGatheringAccountActivity.class);
                intent7.putExtra("sellerBankAccountInfo", getInquiry.sellerBankAccountInfo);
                startActivity(intent7);
                break;
            case R.id.tv_enrolment:
                showEnrolmentPw();
                break;
            case R.id.img_operation_log:
                Intent intent2_log = new Intent(this, BaseOperationHistoryActivity.class);

                // 操作记录
                intent2_log.putExtra("module_id", tendering_inquiry_id);
                intent2_log.putExtra("module", "122");
                startActivity(intent2_log);
                break;
            default:
                break;
        }
    }

    /**
     * 提交投标情况一览表
     */
    private void submitFile() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addInquirySituationContent;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", tendering_inquiry_id);
        params.addBodyParameter("contents", JsonUtils.toJSonStr(contents));
        UtilLog.e("tag", tendering_inquiry_id + "--" + JsonUtils.toJSonStr(contents));
        final Dialog dialog = Util.createProgressDialog(context, "正在添加");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "成功");
                        // Cleared so a second press without new edits shows the no-changes toast
                        // instead of posting again.
                        contents.clear();
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 账期支付，获取供应商对公对私账户信息
     */
    private void getAccountInfo() {
        String url = ConstantUtils.orderBankCreate;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在获取信息...");
        Util.showDialog(dialog, context);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.getExceptionCode() + "--getExceptionCode");
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
        // The handler is registered with the base activity, unlike most other requests in this
        // class.
        addXUtilThread(httpHandler);
    }

    /**
     * 确认收货
     */
    private void confirm() {
        String url = ConstantUtils.receiveGoods;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        Util.showDialog(dialog, context);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        // This local getInquiry shadows the field, so the field is not replaced by
                        // the receive-goods response. It is only used to pass
                        // sellerBankAccountInfo on. The field is refreshed by the getDatas call
                        // that follows.
                        GetInquiry getInquiry = JsonUtils.ToGson(msg, GetInquiry.class);
                        //跳转到供应商收款账户界面
                        Intent intent = new Intent(context, SupplierGatheringAccountActivity.class);
                        intent.putExtra("sellerBankAccountInfo", getInquiry.sellerBankAccountInfo);
                        startActivity(intent);
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.getExceptionCode() + "--getExceptionCode");
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
        addXUtilThread(httpHandler);
    }

    private void endInquiry() {
        String url = ConstantUtils.endInquiry;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在开标");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.getExceptionCode() + "--getExceptionCode");
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });


    }

    /**
     * 显示报名Popupwindow
     */
    private void showEnrolmentPw() {
        final PopupWindow pw_enrolment = new PopupWindow(context);
        pw_enrolment.setHeight(LayoutParams.WRAP_CONTENT);
        pw_enrolment.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_enrolment, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final EditText et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_enrolment.dismiss();
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_user_name.getText()) || TextUtils.isEmpty(et_phone.getText())) {
                    ToastUtils.shortgmsg(context, "必须输入联系人和联系电话");
                    return;
                }
                inquirySignUp(et_user_name.getText().toString(), et_phone.getText().toString());
                pw_enrolment.dismiss();
            }
        });
        // The screen is dimmed when the popup opens and restored only by the dismiss listener
        // below, so every close path must go through dismiss.
        Util.setScreenAlpha(this, 0.7f);
        pw_enrolment.setContentView(view);
        // A background drawable is set so that focus and outside touches can dismiss the popup.
        pw_enrolment.setBackgroundDrawable(new BitmapDrawable());
        pw_enrolment.setFocusable(true);
        pw_enrolment.setOutsideTouchable(true);
        pw_enrolment.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_enrolment.showAtLocation(ll_content, Gravity.CENTER,
                0, 0);

        pw_enrolment.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleRelationDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 联系人报名信息
     *
     * @param username
     * @param phone
     */
    private void inquirySignUp(String username, String phone) {
        String url = ConstantUtils.inquirySignUp;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
        map.put("responsible_person", username);
        map.put("unit_telphone", "" + phone);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
            // The body is JSON, so Content-Type is set explicitly. On an exception the request
            // still goes out without a body.
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "审核中...");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        // Marks the result as OK so the opening screen can tell a sign-up
                        // happened, then reloads here.
                        setResult(RESULT_OK);
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }

    /**
     * 显示审核Popupwindow
     */
    private void showAuditorBidPw(final int status) {
        final PopupWindow pw_auditorbid = new PopupWindow(context);
        pw_auditorbid.setHeight(LayoutParams.WRAP_CONTENT);
        pw_auditorbid.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_calibration, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final EditText et_calibration = (EditText) view
                .findViewById(R.id.et_calibration);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_auditorbid != null && pw_auditorbid.isShowing()) {
                    pw_auditorbid.dismiss();
                }
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_calibration.getText())) {
                    ToastUtils.shortgmsg(context, "必须输入意见");
                    return;
                }
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        auditorBid(status, et_calibration.getText().toString());
                    }
                });
                // The popup closes right away, while auditorBid runs later when the location
                // arrives. The opinion text is read at that point from the retained view.
                pw_auditorbid.dismiss();
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_auditorbid.setContentView(view);
        pw_auditorbid.setBackgroundDrawable(new BitmapDrawable());
        pw_auditorbid.setFocusable(true);
        pw_auditorbid.setOutsideTouchable(true);
        pw_auditorbid.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_auditorbid.showAtLocation(ll_content, Gravity.CENTER,
                0, 0);

        pw_auditorbid.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleRelationDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 开标
     */
    private void openTheBid() {
        String url = ConstantUtils.OpenTheInquiryBid;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
        // Location is sent as one "lat,lon" string.
        map.put("location", getLocLat() + "," + getLocLon());
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在开标");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        // A successful bid opening closes this screen instead of reloading it.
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
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }

    /**
     * 显示新的定标意见Popupwindow
     */
    private void showNewCalibrationPw(final int status, final String auditor_user, String calibrationContext, String unit_price, String unit_name) {
        final PopupWindow pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(LayoutParams.WRAP_CONTENT);
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_new_calibration, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final EditText et_name_one = (EditText) view.findViewById(R.id.et_name_one);
        final EditText et_phone_one = (EditText) view.findViewById(R.id.et_phone_one);
        final EditText et_name_two = (EditText) view.findViewById(R.id.et_name_two);
        final EditText et_phone_two = (EditText) view.findViewById(R.id.et_phone_two);
        final EditText et_address = (EditText) view.findViewById(R.id.et_address);
        TextView tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        TextView tv_unit_name_desc = (TextView) view.findViewById(R.id.tv_unit_name_desc);
        final EditText et_calibration = (EditText) view.findViewById(R.id.et_calibration);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        tv_title.setText("定标意见");
        // A non-null opinion turns the popup into a read-only result view with the unit list. Null
        // keeps it as an input form, except in status "7".
        if (calibrationContext != null) {//设置定标意见
            tv_submit.setVisibility(View.GONE);
            et_calibration.setText(calibrationContext);
            et_calibration.setEnabled(false);
            // The opinion text is shown only to the tendering unit. Other units see just the names
            // and prices.
            if (local_unit_id.equals(getInquiry.unit_id)) {
                et_calibration.setVisibility(View.VISIBLE);
            } else {
                et_calibration.setVisibility(View.GONE);
            }
            tv_title.setText("拟定标结果");
            tv_unit_name.setVisibility(View.VISIBLE);
            tv_unit_name_desc.setVisibility(View.VISIBLE);
            // unit_name must be non-null, and when prices are given, the price list needs at least
            // as many comma parts as the name list, or the index goes out of range. A price of "0"
            // is shown as a dash. Example: names "A,B" with prices "0,1200" give "1.A【-】元" and
            // "2.B【1200】元" on two lines. The initial "\n" is overwritten at index 0, so no leading
            // blank line appears. split drops trailing empties, so the length is zero only for a
            // string made of commas, such as ",".
            String[] bidUnitNames = unit_name.split(",");
            String[] bidUnitPrices = null;
            if (!StringUtil.isNullOrEmpty(unit_price)) {
                bidUnitPrices = unit_price.split(",");
            }
            if (bidUnitNames.length > 0) {
                String bid_unit_name = "\n";
                for (int i = 0; i < bidUnitNames.length; i++) {
                    if (i == 0) {
                        if (bidUnitPrices != null) {
                            if ("0".equals(bidUnitPrices[i])) {
                                bid_unit_name = (i + 1) + "." + bidUnitNames[i] + "【-】元";
                            } else {
                                bid_unit_name = (i + 1) + "." + bidUnitNames[i] + "【" + bidUnitPrices[i] + "】元";
                            }
                        } else {
                            bid_unit_name = (i + 1) + "." + bidUnitNames[i] + "【-】元";
                        }

                    } else {
                        if (bidUnitPrices != null) {
                            if ("0".equals(bidUnitPrices[i])) {
                                bid_unit_name = bid_unit_name + "\n" + (i + 1) + "." + bidUnitNames[i] + "【-】元";
                            } else {
                                bid_unit_name = bid_unit_name + "\n" + (i + 1) + "." + bidUnitNames[i] + "【" + bidUnitPrices[i] + "】元";
                            }
                        } else {
                            bid_unit_name = bid_unit_name + "\n" + (i + 1) + "." + bidUnitNames[i] + "【-】元";
                        }

                    }
                }
                tv_unit_name.setText(bid_unit_name);
            } else {
                tv_unit_name.setText("");
            }
        } else if (getInquiry != null && "7".equals(getInquiry.status)) {
            et_calibration.setEnabled(false);
            tv_submit.setVisibility(View.GONE);
            if (local_unit_id.equals(getInquiry.unit_id)) {
                et_calibration.setVisibility(View.VISIBLE);
            } else {
                et_calibration.setVisibility(View.GONE);
            }
        }
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_calibration != null && pw_calibration.isShowing()) {
                    pw_calibration.dismiss();
                }
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_calibration.getText())) {
                    ToastUtils.shortgmsg(context, "必须输入意见！");
                    return;
                }
                // Taken together, the four checks accept the form only when at least one numbered
                // pair is complete: name one with phone one, or name two with phone two. For
                // example, name one plus phone two alone is rejected by the third check. Name two
                // plus phone two alone passes.
                if (StringUtil.isNullOrEmpty(et_name_one.getText().toString().trim()) && StringUtil.isNullOrEmpty(et_name_two.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_phone_one.getText().toString().trim()) && StringUtil.isNullOrEmpty(et_phone_two.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_name_one.getText().toString().trim()) && StringUtil.isNullOrEmpty(et_phone_two.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_name_two.getText().toString().trim()) && StringUtil.isNullOrEmpty(et_phone_one.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
                    return;
                }
                if (StringUtil.isNullOrEmpty(et_address.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入地址！");
                    return;
                }
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        // Arguments go as name one, name two, phone one, phone two, address,
                        // matching submissionBid's parameter order. All are trimmed first.
                        submissionBid(status, et_calibration.getText().toString(), auditor_user, et_name_one.getText().toString().trim(), et_name_two.getText().toString().trim(),
                                et_phone_one.getText().toString().trim(), et_phone_two.getText().toString().trim(), et_address.getText().toString().trim());
                    }
                });
                pw_calibration.dismiss();
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_calibration.setContentView(view);
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_content, Gravity.CENTER,
                0, 0);

        pw_calibration.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleRelationDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 显示老定标意见Popupwindow
     */
    private void showCalibrationPw(String calibrationContext, String unit_price, String unit_name) {
        final PopupWindow pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(LayoutParams.WRAP_CONTENT);
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_calibration, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
        TextView tv_unit_name_desc = (TextView) view.findViewById(R.id.tv_unit_name_desc);
        final EditText et_calibration = (EditText) view
                .findViewById(R.id.et_calibration);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_title.setText("拟定标结果");
        tv_submit.setVisibility(View.GONE);
        et_calibration.setText(calibrationContext);
        et_calibration.setEnabled(false);
        if (local_unit_id.equals(getInquiry.unit_id)) {
            et_calibration.setVisibility(View.VISIBLE);
        } else {
            et_calibration.setVisibility(View.GONE);
        }
        tv_unit_name.setVisibility(View.VISIBLE);
        tv_unit_name_desc.setVisibility(View.VISIBLE);
        // Same formatting rule as the new calibration popup. unit_name must be non-null, the price
        // parts must cover every name, and a price of "0" shows as a dash.
        String[] bidUnitNames = unit_name.split(",");
        String[] bidUnitPrices = null;
        if (!StringUtil.isNullOrEmpty(unit_price)) {
            bidUnitPrices = unit_price.split(",");
        }
        if (bidUnitNames.length > 0) {
            String bid_unit_name = "\n";
            for (int i = 0; i < bidUnitNames.length; i++) {
                if (i == 0) {
                    if (bidUnitPrices != null) {
                        if ("0".equals(bidUnitPrices[i])) {
                            bid_unit_name = (i + 1) + "." + bidUnitNames[i] + "【-】元";
                        } else {
                            bid_unit_name = (i + 1) + "." + bidUnitNames[i] + "【" + bidUnitPrices[i] + "】元";
                        }
                    } else {
                        bid_unit_name = (i + 1) + "." + bidUnitNames[i] + "【-】元";
                    }

                } else {
                    if (bidUnitPrices != null) {
                        if ("0".equals(bidUnitPrices[i])) {
                            bid_unit_name = bid_unit_name + "\n" + (i + 1) + "." + bidUnitNames[i] + "【-】元";
                        } else {
                            bid_unit_name = bid_unit_name + "\n" + (i + 1) + "." + bidUnitNames[i] + "【" + bidUnitPrices[i] + "】元";
                        }
                    } else {
                        bid_unit_name = bid_unit_name + "\n" + (i + 1) + "." + bidUnitNames[i] + "【-】元";
                    }

                }
            }
            tv_unit_name.setText(bid_unit_name);
        } else {
            tv_unit_name.setText("");
        }
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_calibration != null && pw_calibration.isShowing()) {
                    pw_calibration.dismiss();
                }
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_calibration.setContentView(view);
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_content, Gravity.CENTER,
                0, 0);

        pw_calibration.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleRelationDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 显示时间选择Popupwindow
     */
    private void showTimePicker(final int type) {
        // newTime is a shared field seeded from the stored value for the chosen type. Any type
        // other than SUBMIT, ANSWER or FILE is treated as the sign-up deadline.
        if (type == SUBMIT) {
            newTime = submit_time;
        } else if (type == ANSWER) {
            newTime = answer_time;
        } else if (type == FILE) {
            newTime = file_time;
        } else {
            newTime = bmjz_time;
        }
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view
                .findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tpv_base.setPickerType(3);
        // Without a stored value the picker keeps its own default, but newTime becomes now.
        // Confirming without scrolling therefore submits the current time.
        if (newTime == null) {
            newTime = TimeTools.createTime(TimeTools.getCurTime());
        } else {
            tpv_base.setTime(TimeTools.parseTime(newTime));
        }
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String newdata) {
                newTime = TimeTools.createTime(newdata);
            }
        });
        tv_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends whatever newTime holds at confirm time, updated by the change listener as
                // the user scrolls.
                putTenderingTime(type, newTime);
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new OnClickListener() {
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
        pw_timepicker.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SimpleRelationDetailActivity.this, 1f);
            }
        });
    }

    /**
     * 修改招标的时间
     *
     * @param type
     */
    private void putTenderingTime(final int type, String time) {
        String url = ConstantUtils.PutInquiryTime;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
        // type is sent as its number, 1 to 4, as defined by the constants.
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("time", time);
        final Dialog dialog = Util.createProgressDialog(context, "新建");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
                        // On success the label and stored value are updated locally from newTime,
                        // without a reload.
                        if (type == SUBMIT) {
                            if (newTime != null) {
                                tv_submit_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                                submit_time = newTime;
                            } else {
                                submit_time = TimeTools.createTime(TimeTools.getCurTime());
                                tv_submit_time.setText(TimeTools.parseTime(submit_time, TimeTools.BAR_YMD_HMS));
                            }
                        } else if (type == ANSWER) {
                            if (newTime != null) {
                                tv_answer_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                                answer_time = newTime;
                            } else {
                                answer_time = TimeTools.createTime(TimeTools.getCurTime());
                                tv_answer_time.setText(TimeTools.parseTime(answer_time, TimeTools.BAR_YMD_HMS));
                            }
                        } else if (type == FILE) {
                            if (newTime != null) {
                                tv_file_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                                file_time = newTime;
                            } else {
                                file_time = TimeTools.createTime(TimeTools.getCurTime());
                                tv_file_time.setText(TimeTools.parseTime(file_time, TimeTools.BAR_YMD_HMS));
                            }
                        } else {//BMJZ
                            if (newTime != null) {
                                tv_bmjz_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
                                bmjz_time = newTime;
                            } else {
                                bmjz_time = TimeTools.createTime(TimeTools.getCurTime());
                                tv_bmjz_time.setText(TimeTools.parseTime(bmjz_time, TimeTools.BAR_YMD_HMS));
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.getExceptionCode() + "--");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The failure toast shows the library's own message text.
                ToastUtils.shortgmsg(context, s);
            }
        });

    }

    private void bindListener() {
        iv_add_picture.setOnClickListener(this);
        tv_submit_time.setOnClickListener(this);
        tv_answer_time.setOnClickListener(this);
        tv_file_time.setOnClickListener(this);
        ll_bidding_situation.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_question.setOnClickListener(this);
        ll_bid_winning_unit.setOnClickListener(this);
        ll_bidding_file.setOnClickListener(this);
        tv_calibration.setOnClickListener(this);
        iv_submit_question.setOnClickListener(this);
        tv_open_bid.setOnClickListener(this);
        tv_apply_calibration.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        ll_examine_record.setOnClickListener(this);
        tv_enrolment.setOnClickListener(this);
        tv_bmjz_time.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        rl_gathering_account.setOnClickListener(this);
        rl_gathering_invoice.setOnClickListener(this);
        tv_submit_file.setOnClickListener(this);
        img_operation_log.setOnClickListener(this);

    }

    private void bindViews() {
        img_operation_log = (ImageView) findViewById(R.id.img_operation_log);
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
        iv_submit_question = (ImageView) findViewById(R.id.iv_submit_question);
        tv_submit_file = (TextView) findViewById(R.id.tv_submit_file);
        tv_bidding_situation_hint = (TextView) findViewById(R.id.tv_bidding_situation_hint);
        iv_question = (ImageView) findViewById(R.id.iv_question);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_bid_winning_unit = (LinearLayout) findViewById(R.id.ll_bid_winning_unit);
        tv_bid_winning_unit = (TextView) findViewById(R.id.tv_bid_winning_unit);
        ll_bidding_file = (LinearLayout) findViewById(R.id.ll_bidding_file);
        tv_calibration = (TextView) findViewById(R.id.tv_calibration);
        ll_dytjjz_time = (LinearLayout) findViewById(R.id.ll_dytjjz_time);
        ll_dyjz_time = (LinearLayout) findViewById(R.id.ll_dyjz_time);
        ll_zgtj_time = (LinearLayout) findViewById(R.id.ll_zgtj_time);
        tv_open_bid = (TextView) findViewById(R.id.tv_open_bid);
        tv_apply_calibration = (TextView) findViewById(R.id.tv_apply_calibration);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        ll_examine_record = (LinearLayout) findViewById(R.id.ll_examine_record);
        tv_auditing = (TextView) findViewById(R.id.tv_auditing);
        tv_bid_winning_unit_desc = (TextView) findViewById(R.id.tv_bid_winning_unit_desc);
        tv_insert_user = (TextView) findViewById(R.id.tv_insert_user);
        tv_insert_time = (TextView) findViewById(R.id.tv_insert_time);
        tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);
        tv_enrolment = (TextView) findViewById(R.id.tv_enrolment);
        ll_bmjz_time = (LinearLayout) findViewById(R.id.ll_bmjz_time);
        tv_bmjz_time = (TextView) findViewById(R.id.tv_bmjz_time);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        tv_regcapital = (TextView) findViewById(R.id.tv_regcapital);
        tv_transtooltype = (TextView) findViewById(R.id.tv_transtooltype);
        tv_processtemplatecode = (TextView) findViewById(R.id.tv_processtemplatecode);
        tv_except_time = (TextView) findViewById(R.id.tv_except_time);
        tv_requirement = (TextView) findViewById(R.id.tv_requirement);
        rl_gathering_invoice = (RelativeLayout) findViewById(R.id.rl_gathering_invoice);
        rl_gathering_account = (RelativeLayout) findViewById(R.id.rl_gathering_account);

    }

    private void addPictureImageView(final String mime) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
        final ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
        iv_is_upload_sign.setVisibility(View.GONE);
        iv.setScaleType(ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
        params.rightMargin = Util.dip2px(context, 10);
        if (mime.startsWith("http")) {
            iv_is_upload_sign.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(mime, new SimpleImageLoadingListener() {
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
            ImageLoader.getInstance().displayImage("file://" + mime, iv);
        }
        ll_pic_list.addView(view, params);
        // Posted so the scroll runs after the new view has been laid out, keeping the newest
        // picture in sight.
        handler.post(new Runnable() {

            @Override
            public void run() {
                hsv_pic.fullScroll(View.FOCUS_RIGHT);
            }
        });


    }

    private Handler handler = new Handler();

    /**
     * 提交定标意见
     *
     * @param opinion
     * @param contactName1
     * @param contactName2
     * @param contactPhone1
     * @param contactPhone2
     */
    private void submissionBid(final int status, final String opinion, final String auditor_user,
                               final String contactName1, final String contactName2, final String contactPhone1
            , final String contactPhone2, final String address) {
        String url = ConstantUtils.submissionInquiryBid;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", tendering_inquiry_id);
        params.addBodyParameter("opinion", opinion);
        params.addBodyParameter("status", "" + status);
        params.addBodyParameter("contacts_address", "" + address);
        params.addBodyParameter("location", getLocLat() + "," + getLocLon());
        // Empty contact fields are left out of the request rather than sent blank. auditor_user is
        // sent only when a user was picked.
        if (!StringUtil.isNullOrEmpty(contactName1)) {
            params.addBodyParameter("contacts1", contactName1);
        }
        if (!StringUtil.isNullOrEmpty(contactPhone1)) {
            params.addBodyParameter("contacts_phone1", contactPhone1);
        }
        if (!StringUtil.isNullOrEmpty(contactName2)) {
            params.addBodyParameter("contacts2", contactName2);
        }
        if (!StringUtil.isNullOrEmpty(contactPhone2)) {
            params.addBodyParameter("contacts_phone2", contactPhone2);
        }
        if (auditor_user != null) {
            params.addBodyParameter("auditor_user", auditor_user);
        }
        utils.send(HttpRequest.HttpMethod.PUT, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if ("200".equals(errcode)) {
                                ToastUtils.shortgmsg(context, "成功");
                                // No progress dialog is shown for this request. Success closes the
                                // screen.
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
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                    }
                });
    }

    /**
     * 专家审核
     *
     * @param status
     * @param opinion
     */
    private void auditorBid(int status, String opinion) {
        String url = ConstantUtils.auditorInquiryBid;
        String token = SpUtils.getInstance(context).get("token", "");
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", getInquiry.tendering_inquiry_id);
        params.addBodyParameter("opinion", opinion);
        params.addBodyParameter("status", "" + status);
        params.addBodyParameter("location", getLocLat() + "," + getLocLon());
        final Dialog dialog = Util.createProgressDialog(context, "审核中...");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "成功");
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
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }
        });
    }

    /**
     * 判断时间是否符合规定,当符合规定时返回false
     *
     * @return
     */
    private boolean timeIsNotRight() {
        // Returns true when the deadlines break the rules, with a toast for most cases. A missing
        // answer, file or sign-up time counts as wrong with no toast. Otherwise file time must
        // exceed answer time by more than 259200. For example, with answer at 1000000, file must
        // be above 1259200.
        Long submitTime = 0l;
        Long answerTime = 0l;
        Long fileTime = 0l;
        Long bmjzTime = 0l;
        if (this.submit_time != null) {
            submitTime = Long.parseLong(this.submit_time);
        }
        if (this.answer_time != null) {
            answerTime = Long.parseLong(this.answer_time);
        }
        if (this.file_time != null) {
            fileTime = Long.parseLong(this.file_time);
        }
        if (this.bmjz_time != null) {
            bmjzTime = Long.parseLong(this.bmjz_time);
        }
        if (answerTime == 0l || fileTime == 0l || fileTime == 0l || bmjzTime == 0l) {
            return true;
        }
        if (bmjzTime >= submitTime) {
            ToastUtils.shortgmsg(context, "答疑截止提交时间不能小于报名截止时间");
            return true;
        }
        if (fileTime < answerTime) {
            ToastUtils.shortgmsg(context, "投标文件递交时间不能小于答疑截止时间");
            return true;
        }
        if (answerTime < submitTime) {
            ToastUtils.shortgmsg(context, "答疑截止时间不能小于答疑提交时间");
            return true;
        }
        if (fileTime > answerTime + 3 * 24 * 60 * 60l) {
            return false;
        }
        ToastUtils.shortgmsg(context, "文件递交截止时间必须大于答疑截止时间3天");
        return true;

    }

    /**
     * 比较字符串数组中是否包含某个字符串
     *
     * @param arr
     * @param targetValue
     * @return
     */
    public static boolean useLoop(String[] arr, String targetValue) {
        // Exact, case-sensitive match. A null element in arr throws.
        for (String s : arr) {
            if (s.equals(targetValue))
                return true;
        }
        return false;
    }

    /**
     * 添加招标情况一览表的标题
     */
    private void addTenderingSituationTitle(List<Integer> del_title_ids) {
        final String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addInquirySituationTitle;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addBodyParameter("tendering_inquiry_id", tendering_inquiry_id);
        // Posts the situations from the last TO_ADD_SITUATION result and the deleted title ids,
        // then reloads on success.
        params.addBodyParameter("situation", JsonUtils.toJSonStr(situations));
        params.addBodyParameter("del_title_ids", JsonUtils.toJSonStr(del_title_ids));
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        Util.showDialog(dialog, context);
        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, msg);
                        getDatas();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
