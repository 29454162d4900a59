package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.Content;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.bean.ReturnUnit;
import com.mellania.ejianli.bean.TenderCondition;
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
import com.mellania.ejianli.view.TimePickerView.OnTimeChangeListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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
 * 资格预审，关联招标详情
 */

public class RelationDetailActivity extends BaseActivity {

	/**
	 * Detail screen for a prequalification or tender record. What it shows depends on the record
	 * status and on whether the user is the publisher, the auditor or a bidder.
	 */
	private ImageView img_operation_log;
	private LinearLayout ll_relation_notice;
	private TextView tv_notice_name;
	private LinearLayout ll_pretrial_relation;
	private TextView tv_pretrial_relation;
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
	private ImageView iv_submit_question;
	private ImageView iv_question;
	private LinearLayout ll_content;
	private String tendering_id;
	private LinearLayout ll_bid_winning_unit;
	private TextView tv_bid_winning_unit;
	private LinearLayout ll_bidding_file;
	private TextView tv_calibration;
	private LinearLayout ll_dytjjz_time;
	private LinearLayout ll_dyjz_time;
	private LinearLayout ll_zgtj_time;
	private TextView tv_open_bid;
	private TextView tv_apply_calibration;
	private TextView tv_reject;
	private TextView tv_pass;
	private LinearLayout ll_examine_record;
	private String local_unit_id;
	private TextView tv_auditing;
	private TextView tv_bid_winning_unit_desc;
	private TextView tv_insert_user;
	private TextView tv_insert_time;
	private String submit_time;
	private String answer_time;
	private String file_time;
	private String newTime;
	private GetTendering getTendering;
	private TextView tv_time_desc;
	private TextView tv_submit_file;
	private List<TenderCondition> submitSituations;//投标情况一览表文件资料填写

	private TextView tv_bidding_situation_hint;

	/**
	 * SUBMIT, ANSWER and FILE are also sent as the "type" body field of putTenderingTime, so
	 * these three values must stay 1, 2 and 3.
	 */
	private final int SUBMIT = 1;
	private final int ANSWER = 2;
	private final int FILE = 3;
	private final int TO_BID_WINNING_UNIT = 4;
	private final int TO_BIDDING_FILE = 5;
	private final int TO_APPLY_USER = 6;
	private final int TO_BIDDING_SITUATION = 7;//维护投标情况一览指标
	private final int TO_TENDERCONDITION=8;//填写投标情况一览表文件资料


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_relation_detail);
		// Must run before getDatas, which builds its URL from tendering_id. initData must also run
		// before any click handler that reads local_unit_id.
		fetchIntent();

		bindViews();
		bindListener();
		initData();

		getDatas();

	}


	/**
	 * The GET URL ends in tendering_id. Only errcode "200" counts as success, and msg then holds
	 * the record as JSON. A JSON parse error is only logged, after loadSuccess has already run.
	 */
	private void getDatas(){

		String url = ConstantUtils.getTendering + "/" + tendering_id;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		utils.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> response) {

				UtilLog.e("tag",response.result.toString());
				loadSuccess();
				try {
					JSONObject jsonfFirst = new JSONObject(response.result);
					String errcode = jsonfFirst.getString("errcode");
					String msg = jsonfFirst.getString("msg");
					if ("200".equals(errcode)) {
						getTendering = JsonUtils.ToGson(msg,GetTendering.class);
						if (getTendering != null) {

							parseData();
						}else{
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

	/**
	 * Replaced only when the server sends a non-null list, so a reload without situations keeps
	 * the previous list. It is also overwritten by the result of AddTenderConditionActivity before
	 * that result is posted.
	 */
	private List<TenderCondition> situations = new ArrayList<>();//几个大指标的集合
	/**
	 * Sets every role- and status-dependent view from getTendering. The loops iterate
	 * tendering_mime and mime without null checks, and isBidder iterates units, so the payload
	 * must carry all three lists, even if empty.
	 */
	private void parseData() {
		if(getTendering.situations != null){
			situations = getTendering.situations;
		}
		if(!StringUtil.isNullOrEmpty(getTendering.name)){
			tv_insert_user.setText("发布者:"+getTendering.name);
		}
		if(!StringUtil.isNullOrEmpty(getTendering.insert_time)){
			tv_insert_time.setText("发布时间:"+TimeTools.parseTime(getTendering.insert_time, TimeTools.BAR_YMD_HMS));
		}
		tv_notice_name.setText(getTendering.tender_announcement_name);
		// Type "2" links to a pretrial record and renames the deadline label.
		if ("2".equals(getTendering.type)) {
			ll_pretrial_relation.setVisibility(View.VISIBLE);
			if(StringUtil.isNullOrEmpty(getTendering.pretrial_name)){
				tv_pretrial_relation.setText("");
			}else{
				tv_pretrial_relation.setText(getTendering.pretrial_name);
			}
			tv_time_desc.setText("投标文件递交截止时间");
		}else{
			tv_time_desc.setText("资格预审文件递交截止时间");
			ll_pretrial_relation.setVisibility(View.GONE);
		}
		et_title.setText(getTendering.title);
		et_content.setText(getTendering.content);

		//招标文件
		List<DefineFile> list = new ArrayList<>();
        // tendering_mime is iterated directly, so the payload must include it even when it is
        // empty.
        for(GetTendering.TenderingMine me : getTendering.tendering_mime){
            DefineFile df = new DefineFile();
            df.mime = me.mime;
            df.name = me.name;
            list.add(df);
        }
        if (Util.isListNotNull(getTendering.tendering_mime)) {
        	fv_bindding_file.setVisibility(View.VISIBLE);
		}else{
			fv_bindding_file.setVisibility(View.GONE);
		}
        fv_bindding_file.setText("招标文件：");
        fv_bindding_file.setData(this, list, false, false, 0);
    	
		//附件列表
        List<DefineFile> list1 = new ArrayList<>();
        // Clearing first keeps a reload from adding the same thumbnails twice.
        ll_pic_list.removeAllViews();
		for(GetTendering.Mime mime :getTendering.mime){
			// Type "1" goes to the picture strip. Every other type goes to the attachment list.
			if ("1".equals(mime.mime_type)) {//图片
				addPictureImageView(mime.mime);
			}else{
				DefineFile df = new DefineFile();
	            df.mime = mime.mime;
	            df.name = mime.name;
	            list1.add(df);
			}
		}
		if (Util.isListNotNull(list1)) {
			fv_web_file.setVisibility(View.VISIBLE);
		}else{
			fv_web_file.setVisibility(View.GONE);
		}
		fv_web_file.setText("附件：");
		fv_web_file.setData(this, list1, false, false, 0);
		
		//时间
		if (getTendering.dytjjz_time != null) {
			tv_submit_time.setText(TimeTools.parseTime(getTendering.dytjjz_time, TimeTools.BAR_YMD_HMS));
			submit_time = getTendering.dytjjz_time;
		}
		if(getTendering.dyjz_time!=null){
			tv_answer_time.setText(TimeTools.parseTime(getTendering.dyjz_time, TimeTools.BAR_YMD_HMS));
			answer_time = getTendering.dyjz_time;
		}
		if(getTendering.zgtj_time!=null){
			tv_file_time.setText(TimeTools.parseTime(getTendering.zgtj_time, TimeTools.BAR_YMD_HMS));
			file_time = getTendering.zgtj_time;
		}

		// Hidden by default. It is shown only to a bidder before the submit deadline when
		// indicators exist.
		tv_bidding_situation_hint.setVisibility(View.GONE);
		// 判断是否为该资格预审文件的投标人
		if (getTendering.dytjjz_time != null && Long.parseLong(getTendering.dytjjz_time) > Long.parseLong(TimeTools.getCurTimeStamp())) {
			if (isBidder()) {
				iv_submit_question.setVisibility(View.VISIBLE);
				tv_submit_file.setVisibility(View.VISIBLE);
				if (getTendering.situations != null && getTendering.situations.size() > 0) {
					// The labels start as "去填写" and "提交投标文件". The first indicator with non-empty
					// content switches them to "修改" and "修改投标文件" and ends the loop. The hint text
					// is read again when tv_submit_file is tapped to pick the toast.
					for (int j = 0; j < getTendering.situations.size(); j++) {
						tv_bidding_situation_hint.setVisibility(View.VISIBLE);
						tv_bidding_situation_hint.setText("去填写");
						tv_submit_file.setText("提交投标文件");

						if (!TextUtils.isEmpty(getTendering.situations.get(j).content)) {
							tv_bidding_situation_hint.setText("修改");
							tv_submit_file.setText("修改投标文件");
							break;
						}
					}
				}
			}else{
				iv_submit_question.setVisibility(View.GONE);
				tv_submit_file.setVisibility(View.GONE);
			}
		}else{
			iv_submit_question.setVisibility(View.GONE);
			tv_submit_file.setVisibility(View.GONE);

		}


		// The status chain runs from "1" to "7". The audit popup submits 6 for reject and 7 for
		// pass, the same values tested below. Anything else only hides the deadline rows.
		if ("1".equals(getTendering.status)) {
			ll_dytjjz_time.setVisibility(View.VISIBLE);
			ll_dyjz_time.setVisibility(View.VISIBLE);
			ll_zgtj_time.setVisibility(View.VISIBLE);
			ll_bid_winning_unit.setVisibility(View.GONE);
		}else if("2".equals(getTendering.status)){
			ll_dytjjz_time.setVisibility(View.VISIBLE);
			ll_dyjz_time.setVisibility(View.VISIBLE);
			ll_zgtj_time.setVisibility(View.VISIBLE);
		}else if("3".equals(getTendering.status)){

			// isBidder() is evaluated first, so dytjjz_time is parsed only for bidders. For them,
			// status 3 data must carry a numeric dytjjz_time, because here it is parsed without a
			// null check.
			if(isBidder() && Long.parseLong(getTendering.dytjjz_time) > Long.parseLong(TimeTools.getCurTimeStamp())){
				iv_submit_question.setVisibility(View.VISIBLE);
				if (getTendering.situations != null &&getTendering.situations.size()>0) {
					for (int j=0;j<getTendering.situations.size();j++) {
						tv_bidding_situation_hint.setVisibility(View.VISIBLE);
						tv_bidding_situation_hint.setText("去填写");
						tv_submit_file.setText("提交投标文件");

						if (!TextUtils.isEmpty(getTendering.situations.get(j).content)) {
							tv_bidding_situation_hint.setText("修改");
							tv_submit_file.setText("修改投标文件");
							break;
						}
					}
				}

				tv_submit_file.setVisibility(View.VISIBLE);
			}else{
				tv_submit_file.setVisibility(View.GONE);
				iv_submit_question.setVisibility(View.GONE);
			}
				// Once zgtj_time has passed, the three deadline rows are hidden and the publisher
				// gets the open-bid button.
				if (getTendering.zgtj_time!=null && Long.parseLong(getTendering.zgtj_time) <= Long.parseLong(TimeTools.getCurTimeStamp())) {
					if (isTender()) {//当前用户为招标人
						tv_open_bid.setVisibility(View.VISIBLE);
					}
					ll_dytjjz_time.setVisibility(View.GONE);
					ll_dyjz_time.setVisibility(View.GONE);
					ll_zgtj_time.setVisibility(View.GONE);
				}else{
					ll_dytjjz_time.setVisibility(View.VISIBLE);
					ll_dyjz_time.setVisibility(View.VISIBLE);
					ll_zgtj_time.setVisibility(View.VISIBLE);
					tv_open_bid.setVisibility(View.GONE);
				}
			ll_bidding_situation.setVisibility(View.VISIBLE);
		}else if("4".equals(getTendering.status)){
			ll_dytjjz_time.setVisibility(View.GONE);
			ll_dyjz_time.setVisibility(View.GONE);
			ll_zgtj_time.setVisibility(View.GONE);
			iv_submit_question.setVisibility(View.GONE);
			tv_submit_file.setVisibility(View.GONE);
			ll_bidding_situation.setVisibility(View.VISIBLE);
			if (isTender()) {//当前用户为招标人
				ll_bid_winning_unit.setVisibility(View.VISIBLE);
				ll_bidding_file.setVisibility(View.VISIBLE);
				tv_apply_calibration.setVisibility(View.VISIBLE);
				tv_calibration.setVisibility(View.VISIBLE);
			}else {
				tv_open_bid.setVisibility(View.VISIBLE);
				// For non-publishers the open-bid button is reused as a grey, unclickable "开标中"
				// label.
				tv_open_bid.setBackground(getResources().getDrawable(R.color.bg_gray_change));
				tv_open_bid.setText("开标中");
				tv_open_bid.setClickable(false);
				if(getTendering.units != null && getTendering.units.size()>0){
					int k = 0;
					// isBidder() does not depend on i, so k ends as either 0 or units.size(). The
					// file row shows only for a bidder, and only when units is non-empty.
					for (int i = 0; i < getTendering.units.size(); i++) {
						if (isBidder()) {
							k++;
						}
					}
					if (k > 0) {
						ll_bidding_file.setVisibility(View.VISIBLE);
					}
				}
			}
		}else if("5".equals(getTendering.status)){
			ll_dytjjz_time.setVisibility(View.GONE);
			ll_dyjz_time.setVisibility(View.GONE);
			ll_zgtj_time.setVisibility(View.GONE);
			iv_submit_question.setVisibility(View.GONE);
			tv_submit_file.setVisibility(View.GONE);
			tv_bid_winning_unit_desc.setText("拟定标单位及意见");
			ll_bidding_situation.setVisibility(View.VISIBLE);
			// The auditor test runs before the publisher test, so a user who is both gets the pass
			// and reject buttons.
			if(isAuditor()){
				tv_pass.setVisibility(View.VISIBLE);
				tv_reject.setVisibility(View.VISIBLE);
				ll_bid_winning_unit.setVisibility(View.VISIBLE);
				ll_bidding_file.setVisibility(View.VISIBLE);
				ll_examine_record.setVisibility(View.VISIBLE);
			}else if(isTender()){
				ll_bid_winning_unit.setVisibility(View.VISIBLE);
				ll_bidding_file.setVisibility(View.VISIBLE);
				ll_examine_record.setVisibility(View.VISIBLE);
				tv_auditing.setVisibility(View.VISIBLE);
			}else{
				tv_pass.setVisibility(View.GONE);
				tv_reject.setVisibility(View.GONE);
				tv_auditing.setVisibility(View.VISIBLE);
			}
		}else if("6".equals(getTendering.status)){
			ll_dytjjz_time.setVisibility(View.GONE);
			ll_dyjz_time.setVisibility(View.GONE);
			ll_zgtj_time.setVisibility(View.GONE);
			iv_submit_question.setVisibility(View.GONE);
			tv_submit_file.setVisibility(View.GONE);
			ll_bidding_situation.setVisibility(View.VISIBLE);
			if (!isTender()&&!isAuditor()) {
				tv_open_bid.setVisibility(View.VISIBLE);
				tv_open_bid.setBackground(getResources().getDrawable(R.color.bg_gray_change));
				tv_open_bid.setText("开标中");
				tv_open_bid.setClickable(false);
			}else {
				ll_examine_record.setVisibility(View.VISIBLE);
				ll_bid_winning_unit.setVisibility(View.VISIBLE);
				ll_bidding_file.setVisibility(View.VISIBLE);
				if (!isAuditor()) {
					tv_apply_calibration.setVisibility(View.VISIBLE);
					tv_calibration.setVisibility(View.VISIBLE);
				}
			}
		}else if("7".equals(getTendering.status)){
			tv_bid_winning_unit_desc.setText("定标单位");
			//中标名字
			String names = "";
			for (int i=0;i<getTendering.auditor.size();i++){
				if ("3".equals(getTendering.auditor.get(i).status)||"5".equals(getTendering.auditor.get(i).status)) {
					if ("".equals(names)) {
						names = getTendering.auditor.get(i).bid_unit_name;
					}else{
						names = names +","+ getTendering.auditor.get(i).bid_unit_name;
					}
				}
			}
			tv_bid_winning_unit.setText(names);
			if (!isTender()&&!isAuditor()) {
				ll_examine_record.setVisibility(View.GONE);
				ll_bid_winning_unit.setClickable(false);
			}else {
				ll_examine_record.setVisibility(View.VISIBLE);
				ll_bid_winning_unit.setClickable(true);
			}
			ll_dytjjz_time.setVisibility(View.GONE);
			ll_dyjz_time.setVisibility(View.GONE);
			ll_zgtj_time.setVisibility(View.GONE);
			iv_submit_question.setVisibility(View.GONE);
			tv_submit_file.setVisibility(View.GONE);
			ll_bidding_situation.setVisibility(View.VISIBLE);
			ll_bid_winning_unit.setVisibility(View.VISIBLE);
			ll_bidding_file.setVisibility(View.VISIBLE);
		}else{
			ll_dytjjz_time.setVisibility(View.GONE);
			ll_dyjz_time.setVisibility(View.GONE);
			ll_zgtj_time.setVisibility(View.GONE);
		}
	}

	/**
	 * The local user id must be non-null, because equals is called on it.
	 */
	private boolean isAuditor(){
		String local_user_id = Util.getLocalUserId(context);
		if (local_user_id.equals(getTendering.auditor_user)) {
			return true;
		}else{
			return false;
		}
	}

	private boolean isTender(){
		String local_user_id = Util.getLocalUserId(context);
		if (local_user_id.equals(getTendering.insert_user)) {
			UtilLog.e("tag","isTender");
			return true;
		}else{
			return false;
		}
	}

	/**
	 * A user counts as a bidder when any unit entry was inserted by them. units must be non-null.
	 */
	private boolean isBidder(){
		for (int j=0;j<getTendering.units.size();j++){
			String local_user_id = Util.getLocalUserId(context);
			if (local_user_id.equals(getTendering.units.get(j).insert_user_id)) {
				return true;
			}
		}
		return false;
	}
	private void fetchIntent() {
		tendering_id = getIntent().getStringExtra("tendering_id");
	}
	
	private void initData() {
		setBaseTitle("资格预审");
		local_unit_id = SpUtils.getInstance(context).getString("unit_id", null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An empty or missing unit list still posts an empty bid_units list instead of skipping
		// the request. Data is assumed non-null whenever the result is RESULT_OK.
		if (resultCode == Activity.RESULT_OK && requestCode == TO_BID_WINNING_UNIT) {//投标单位 	
			List<ReturnUnit> units = (List<ReturnUnit>) data.getSerializableExtra("units");
			if (units != null && units.size() > 0) {
				bidAdd(units);
			}else{
				bidAdd(new ArrayList<ReturnUnit>());
			}
		}else if(resultCode==Activity.RESULT_OK&&requestCode==TO_APPLY_USER){//申请拟定标
			// Only the first selected user becomes auditor_user, and the calibration popup then
			// submits status 5.
			List<GetUsersOfUnit.UserInfo> users = new ArrayList<>();
			users = (List<GetUsersOfUnit.UserInfo>) data.getSerializableExtra("users");
			if(users!=null&&users.size()>0){
                showNewCalibrationPw(5,users.get(0).user_id,null,null,null);
			}
		}else if(resultCode==Activity.RESULT_OK&&requestCode==TO_BIDDING_SITUATION){
			// With deleteall the screen simply reloads. Otherwise the returned list replaces
			// situations and is posted together with the ids of removed titles.
			boolean deleteall = data.getBooleanExtra("deleteall", false);
			if(deleteall && tendering_id != null){
				getDatas();
			}else{
				situations = (List<TenderCondition>) data.getSerializableExtra("situations");
				List<Integer> del_title_ids  = (List<Integer>) data.getSerializableExtra("del_title_ids");
				if(tendering_id != null){
					addTenderingSituationTitle(del_title_ids);
				}
			}
		}else if (resultCode==Activity.RESULT_OK&&requestCode==TO_TENDERCONDITION){
			// Only stored here. It is sent when tv_submit_file is tapped, and it is cleared after
			// a successful post.
			submitSituations = (List<TenderCondition>) data.getSerializableExtra("situations");


		}
	}
		

	/**
	 * unit_price is filled only for type "2". The body is UTF-8 JSON, and a successful save
	 * reloads the whole screen.
	 */
	private void bidAdd(List<ReturnUnit> units) {
		BidAddData data = new BidAddData();
		List<UploadUnit> uplist = new ArrayList<UploadUnit>();
		for (ReturnUnit unit : units) {
			UploadUnit u = new UploadUnit();
			u.unit_id = unit.unit_id;
			u.name = unit.unit_name;
			if ("2".equals(getTendering.type)) {
				u.unit_price = unit.unit_price;
			}
			uplist.add(u);
		}
		data.bid_units = uplist;
		data.tendering_id = tendering_id;
		String bidAddData = ConstantUtils.bidAddData;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(data),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpMethod.POST, bidAddData,params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				UtilLog.e("tag",response.result.toString());
				try {
					JSONObject jsonfFirst = new JSONObject(response.result);
					String errcode = jsonfFirst.getString("errcode");
					String msg = jsonfFirst.getString("msg");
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
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

		});
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_submit_question:// 提交问题
			Intent submissionActi = new Intent(context, SubmissionActivity.class);
			submissionActi.putExtra("tendering_id", getTendering.tendering_id);
			submissionActi.putExtra("unit_id", getTendering.unit_id);
			if (getTendering.insert_user != null) {//招标人id
				submissionActi.putExtra("insert_user", getTendering.insert_user);
			}
			startActivity(submissionActi);
			break;
		case R.id.iv_question:// 回答问题
			Intent takeActi = new Intent(context, ReplyToAnswerActivity.class);
			takeActi.putExtra("tendering_id", getTendering.tendering_id);
			takeActi.putExtra("unit_id", getTendering.unit_id);
			takeActi.putExtra("dytjjz_time", getTendering.dytjjz_time);
			takeActi.putExtra("dyjz_time", getTendering.dyjz_time);
			if (getTendering.insert_user != null) {//招标人id
				takeActi.putExtra("insert_user", getTendering.insert_user);
			}
			Bundle Bundle = new Bundle();
			Bundle.putSerializable("units", (Serializable) getTendering.units);
			takeActi.putExtras(Bundle);
			startActivity(takeActi);
			break;
		case R.id.ll_relation_notice://关联招标公告
			Intent noticeIntent = new Intent(context,EngineeringAnnounceDetailActivity.class);
			noticeIntent.putExtra("tender_announcement_id", getTendering.tender_announcement_id);
			startActivity(noticeIntent);
			break;
		case R.id.ll_pretrial_relation:
			if(!StringUtil.isNullOrEmpty(getTendering.pretrial_id)){
				Intent it = new Intent(context,RelationDetailActivity.class);
				it.putExtra("tendering_id", getTendering.pretrial_id);
				startActivity(it);
			}else{
				ToastUtils.shortgmsg(context, "预审关联ID为null");
			}
			break;
		case R.id.tv_submit_time:
			if (tendering_id != null) {
				if(this.isTender()){
					if(getTendering != null && getTendering.dytjjz_time != null){
						// The picker opens only if the deadline lies more than 3*24*60*60 = 259200
						// units past the current stamp. The unit is whatever
						// TimeTools.getCurTimeStamp returns. Without a tendering_id the picker
						// always opens; with one, only the publisher can open it.
						if(Long.parseLong(getTendering.dytjjz_time)>Long.parseLong(TimeTools.getCurTimeStamp())+3*24*60*60){
							showTimePicker(SUBMIT);
						}
					}
				}
			}else{
				showTimePicker(SUBMIT);
			}
			break;
		case R.id.tv_answer_time:
			if (tendering_id != null) {
				if(this.isTender()){
					if(getTendering != null && getTendering.dyjz_time != null){
						if(Long.parseLong(getTendering.dyjz_time)>Long.parseLong(TimeTools.getCurTimeStamp())+3*24*60*60){
							showTimePicker(ANSWER);
						}
					}
				}
			}else{
				showTimePicker(ANSWER);
			}
			break;
		case R.id.tv_file_time:
			if (tendering_id != null) {
				if(this.isTender()){
					if(getTendering != null && getTendering.zgtj_time != null){
						if(Long.parseLong(getTendering.zgtj_time)>Long.parseLong(TimeTools.getCurTimeStamp())+3*24*60*60){
							showTimePicker(FILE);
						}
					}
				}
			}else{
				showTimePicker(FILE);
			}
		
			break;
		case R.id.ll_bidding_situation://投标情况一览表
			// "1" means a plain viewer and "2" a user who inserted a unit entry. "3" means the
			// publisher, and it is checked last so it overrides "2".
			if ("3".equals(getTendering.status)) {
				String type = "1";
				for (int j=0;j<getTendering.units.size();j++) {

					String local_user_id = Util.getLocalUserId(context);
					if (local_user_id.equals(getTendering.units.get(j).insert_user_id)) {
						type = "2";
					}
				}
				if (isTender()) {
					type = "3";
				}


				//当前时间小于答疑截止时间时，招标人可以维护指标
				if (getTendering != null && Long.parseLong(TimeTools.getCurTimeStamp())< Long.parseLong(getTendering.dyjz_time) && isTender()) {
					Intent intent1 = new Intent(context, AddTenderConditionActivity.class);
					//传递指标集合
					intent1.putExtra("situations",(Serializable) getTendering.situations);
					intent1.putExtra("tendering_id",tendering_id);

					if (getTendering != null && getTendering.unit_id != null) {
						intent1.putExtra("unit_id",getTendering.unit_id );
						intent1.putExtra("insert_user",getTendering.insert_user );
					}
					startActivityForResult(intent1,TO_BIDDING_SITUATION);

				}else {
					Intent intent1 = new Intent(context, TenderConditionsActivity.class);
					intent1.putExtra("situations", (Serializable) getTendering.situations);
					intent1.putExtra("type", type);
					intent1.putExtra("tendering_id", getTendering.tendering_id);
					// Bidders may edit until zgtj_time and the publisher until dyjz_time. A viewer
					// gets no "enable" extra at all.
					if ("2".equals(type)) {
						if (Long.parseLong(TimeTools.getCurTimeStamp())<Long.parseLong(getTendering.zgtj_time)) {
							intent1.putExtra("enable",true);
						}else{
							intent1.putExtra("enable",false);
						}
					} else if ("3".equals(type)) {
						if (Long.parseLong(TimeTools.getCurTimeStamp())<Long.parseLong(getTendering.dyjz_time)) {//答疑截止时间
							intent1.putExtra("enable",true);
						}else{
							intent1.putExtra("enable",false);
						}
					}
					startActivityForResult(intent1,TO_TENDERCONDITION);

				}


			}else{
				// Status must be numeric here. From 4 on, the table is opened as a file instead of
				// an editable screen.
				if (Integer.parseInt(getTendering.status)>=4) {
					Util.openAllFile(context, getTendering.tender_situation, "投标情况一览表");
				}
			}
		
			break;
		case R.id.ll_bid_winning_unit:
			// An auditor outside status 7, and anyone in status 5, sees the proposed result
			// read-only. A tap in status 7 does nothing here. Otherwise only the publisher opens
			// the unit picker.
			if (isAuditor()& !"7".equals(getTendering.status)) {
				showCalibrationPw(getTendering.bid_unit.bid_opinion, getTendering.bid_unit.bid_unit_price, 
						getTendering.bid_unit.bid_unit_name);
			}else if("5".equals(getTendering.status)){
				showCalibrationPw(getTendering.bid_unit.bid_opinion, getTendering.bid_unit.bid_unit_price, 
						getTendering.bid_unit.bid_unit_name);
			}else if("7".equals(getTendering.status)){
			}else{
				if (isTender()) {
					List<GetTendering.Unit> units = new ArrayList<>();
					if(getTendering.units!=null){
						List<GetTendering.Unit> units2 = getTendering.units;
						for(int i=0;i<units2.size();i++){
							// The publisher's own unit is left out of the choices. A unit is
							// pre-marked as selected when its id appears in the comma list
							// bid_unit_id, so "12,15" marks units 12 and 15. The flag is set on
							// the shared getTendering.units entries and stays until the next
							// reload.
							if(!getTendering.unit_id.equals(units2.get(i).unit_id)){
								if(getTendering!=null&&getTendering.bid_unit!=null&&getTendering.bid_unit.bid_unit_id!=null){
									if(useLoop(getTendering.bid_unit.bid_unit_id.split(","),units2.get(i).unit_id)){
										getTendering.units.get(i).is_selected=true;
									}
								}
								units.add(getTendering.units.get(i));
							}
						}
					}
					Intent intent = new Intent(context,WinningBidUnitActivity.class);
					intent.putExtra("units",(Serializable)units);
					intent.putExtra("type",getTendering.type);
					if ("2".equals(getTendering.type) && getTendering.bid_unit!=null) {
						intent.putExtra("bid_unit",getTendering.bid_unit);
					}
					startActivityForResult(intent, TO_BID_WINNING_UNIT);
				}
			}
			break;
		case R.id.ll_bidding_file:
			List<GetTendering.Unit> units = new ArrayList<>();
			if(getTendering.units!=null){
				List<GetTendering.Unit> units2 = getTendering.units;
				for (int i=0;i<units2.size();i++){
					// The publisher and the auditor see every unit except the publisher's own.
					// Others see only entries of their own unit, which needs unit_id in
					// preferences.
					if(isTender() ||isAuditor()){//招标人和审核人
						if (!getTendering.unit_id.equals(units2.get(i).unit_id)) {
							units.add(getTendering.units.get(i));
						}
					}else{
						if(local_unit_id.equals(units2.get(i).unit_id)){
							units.add(getTendering.units.get(i));
						}

					}
				}
			}
			Intent intent = new Intent(context,BiddingFileActivity.class);
			intent.putExtra("units", (Serializable)units);
			startActivityForResult(intent, TO_BIDDING_FILE);
			break;
		case R.id.tv_calibration: //定标
			showNewCalibrationPw(7,null,null,null,null);
			break;
		case R.id.tv_open_bid: 
			openLocation(new OnReturnLocation() {
				
				@Override
				public void returnLocation(double lat, double lon) {
					openTheBid();
				}
			});
			
			break;
		case R.id.tv_apply_calibration://申请拟定标
			if (StringUtil.isNullOrEmpty(tv_bid_winning_unit.getText().toString().trim())) {
				com.mellania.utils.ToastUtils.show("请添加拟中标单位");
				return;
			}
			Intent applyUser = new Intent(context, AuditorActivity.class);
			applyUser.putExtra("unit_id", getTendering.unit_id);
			if (getTendering.insert_user != null) {
				applyUser.putExtra("insert_user", getTendering.insert_user);
			}
			startActivityForResult(applyUser, TO_APPLY_USER);
			break;
		case R.id.tv_reject://驳回
			showAuditorBidPw(6);
			break;
		case R.id.tv_pass://通过
			showAuditorBidPw(7);
			break;
		case R.id.ll_examine_record://审核记录
			Intent examine = new Intent(context, ExamineRecordActivity.class);
			examine.putExtra("auditor",(Serializable) getTendering.auditor);
			startActivity(examine);
			break;
		
		case R.id.img_operation_log:
			Intent intent1 = new Intent(this, BaseOperationHistoryActivity.class);
			intent1.putExtra("module_id", tendering_id);
			intent1.putExtra("module", "121");
			startActivity(intent1);
			break;
		case R.id.tv_submit_file:

			// When nothing is pending, the hint text decides the toast: "去填写" means the table was
			// never filled, and anything else means there is nothing new to send.
			if (submitSituations != null && submitSituations.size() > 0) {

				submitFile();

			}else {

				if ("去填写".equals(tv_bidding_situation_hint.getText().toString().trim())) {
					ToastUtils.shortgmsg(context, "请填写投标情况一览表!");
				} else {
					ToastUtils.shortgmsg(context, "暂无任何修改!");
				}
			}

			break;
		default:
			break;
		}
	}

	private void submitFile() {
		List<Content> list = new ArrayList<>();
		// Entries are read from situations and submitSituations at the same index, so both lists
		// are expected to share length and order.
		for (int j = 0; j < submitSituations.size(); j++) {
			Content content = new Content();
			content.content = submitSituations.get(j).content;
			if (situations.get(j).tendering_situation_title_id != null) {
				content.tendering_situation_title_id = submitSituations.get(j).tendering_situation_title_id;
			}
			list.add(content);
		}

		String token = SpUtils.getInstance(context).get("token", null);
		String URL = ConstantUtils.addTenderingSituationContent;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String,Object> map = new HashMap<>();
		map.put("tendering_id", tendering_id);
		map.put("contents", list);

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		UtilLog.e("tag", tendering_id + "--" + JsonUtils.toJSonStr(list));
		final Dialog dialog = Util.createProgressDialog(context, "正在添加");
		Util.showDialog(dialog, context);
		addXUtilThread(utils.send(HttpMethod.POST, URL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请求失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dialog.dismiss();
				UtilLog.e("tag", response.result.toString());
				try {
					JSONObject json = new JSONObject(response.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "成功");
						// Clearing it makes a second tap show a toast instead of posting the same
						// contents again.
						submitSituations.clear();
						getDatas();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}));
	}

	/**
	 * 通过/驳回
	 * @param status 6 驳回  7通过
	 */
	private void showAuditorBidPw(final int status) {
		final PopupWindow pw_auditorbid = new PopupWindow(context);
		 pw_auditorbid.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 pw_auditorbid.setWidth((int) (Util.getScreenWidth(context)*0.9));
		 View view = View.inflate(context, R.layout.pw_calibration,null);
		 ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		 final EditText et_calibration = (EditText) view.findViewById(R.id.et_calibration);
		 TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		 iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pw_auditorbid!=null&&pw_auditorbid.isShowing()) {
					pw_auditorbid.dismiss();
				}
			}
		});
		 tv_submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An opinion is required. The location is fetched first, and the audit request
					// carries it.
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
					pw_auditorbid.dismiss();
				}
			});
		 // Dims the activity to 0.7 alpha while the popup shows; the dismiss listener restores 1.
		 Util.setScreenAlpha(RelationDetailActivity.this, 0.7f);
		 pw_auditorbid.setContentView(view);
		 // A background drawable is needed for outside touches and the back key to dismiss a
		 // PopupWindow on older platform versions.
		 pw_auditorbid.setBackgroundDrawable(new BitmapDrawable());
		 pw_auditorbid.setFocusable(true);
		 pw_auditorbid.setOutsideTouchable(true);
		 pw_auditorbid.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		 pw_auditorbid.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
		 pw_auditorbid.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					Util.setScreenAlpha(RelationDetailActivity.this, 1);
				}
			});
	}
	
	/**
	 * PUT with a UTF-8 JSON body holding tendering_id and "lat,lon". On success the activity
	 * finishes, so the caller sees the new status after it reloads.
	 */
	private void openTheBid() {
		String openTheBid = ConstantUtils.openTheBid;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String,String> map = new HashMap<String,String>();
		map.put("tendering_id",getTendering.tendering_id);
		map.put("location",getLocLat()+","+getLocLon());
		try {
			String json = JsonUtils.toJSonStr(map);
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context,"正在开标");
		Util.showDialog(dialog, context);
		utils.send(HttpMethod.PUT, openTheBid, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				UtilLog.e("tag",response.result.toString());
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(response.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.shortgmsg(context, "成功");
						finish();
					}else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}
		});
	}

	
	/**
	 * Status 5 sends the proposal to auditor_user, and status 7 fixes the result directly. A
	 * non-null opinion turns the popup into a read-only result view. Every call in this class
	 * passes a null opinion, so only the editable branch runs from here.
	 */
	private void showNewCalibrationPw(final int status, final String auditor_user, final String opinion, final String unitPrices, final String unitNames) {
		final PopupWindow pw_calibration = new PopupWindow(context);
		 pw_calibration.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 pw_calibration.setWidth((int) (Util.getScreenWidth(context)*0.9));
		 View view = View.inflate(context, R.layout.pw_new_calibration,null);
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
		 if (opinion!=null) {
			 tv_submit.setVisibility(View.GONE);
			 et_calibration.setText(opinion);
			 et_calibration.setEnabled(false);
			 // local_unit_id comes from preferences with a null default, so a stored unit_id is
			 // required before this equals call. The opinion is visible only to the publisher's
			 // unit.
			 if(local_unit_id.equals(getTendering.unit_id)){
				 et_calibration.setVisibility(View.VISIBLE);
			 }else{
				 et_calibration.setVisibility(View.GONE);
			 }
			 tv_title.setText("拟定标结果");
			 tv_unit_name.setVisibility(View.VISIBLE);
			 tv_unit_name_desc.setVisibility(View.VISIBLE);
			 // Names and prices are split on commas and paired by index, so prices needs at least
			 // as many entries as names. A price of "0" prints as a dash. With names "A,B" and
			 // prices "100,0" the text is "1.A【100】元" then a new line and "2.B【-】元". The leading
			 // "\n" is replaced when i is 0.
			 String[] names = unitNames.split(",");
			 String[] prices = null;
			 if (!StringUtil.isNullOrEmpty(unitPrices)) {
				 prices = unitPrices.split(",");
			 }
			 if (names.length > 0) {
				 String name = "\n";
				 for (int i=0;i<names.length;i++) {
					 if (i==0) {
						 if (prices != null) {
							 if ("0".equals(prices[i])) {
								 name = (i+1)+"."+names[i]+"【-】元";
							 }else{
								 name = (i+1)+"."+names[i]+"【"+prices[i]+"】元";
							 }
						 } else {
							 name = (i+1)+"."+names[i]+"【-】元";
						 }
					 }else{
						 if (prices != null) {
							 if ("0".equals(prices[i])) {
								 name = name+"\n"+(i+1)+"."+names[i]+"【-】元";
							 }else{
								 name = name+"\n"+(i+1)+"."+names[i]+"【"+prices[i]+"】元";
							 }
						 } else {
							 name = name+"\n"+(i+1)+"."+names[i]+"【-】元";
						 }
					}
				}
				 tv_unit_name.setText(name);
			} else {
				tv_unit_name.setText("");
			}
		}else if(getTendering!=null&& "7".equals(getTendering.status)){//定标时候无法输入.
			et_calibration.setEnabled(false);
			tv_submit.setVisibility(View.GONE);
			if(local_unit_id.equals(getTendering.unit_id)){
				et_calibration.setVisibility(View.VISIBLE);
			}else{
				et_calibration.setVisibility(View.GONE);
			}
		}
		 iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pw_calibration!=null&&pw_calibration.isShowing()) {
					pw_calibration.dismiss();
				}
			}
		});
		 tv_submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//判空处理
					if (TextUtils.isEmpty(et_calibration.getText())) {
						ToastUtils.shortgmsg(context, "必须输入意见！");
						return;
					}
					// These four checks together demand at least one complete row, either name one
					// with phone one or name two with phone two. A name in one row with only the
					// phone of the other row is rejected: name one plus phone two fails the fourth
					// check. A full row plus half of the other row passes.
					if (StringUtil.isNullOrEmpty(et_name_one.getText().toString().trim())&&StringUtil.isNullOrEmpty(et_name_two.getText().toString().trim())) {
						ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
						return;
					}
					if (StringUtil.isNullOrEmpty(et_phone_one.getText().toString().trim())&&StringUtil.isNullOrEmpty(et_phone_two.getText().toString().trim())) {
						ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
						return;
					}
					if (StringUtil.isNullOrEmpty(et_name_one.getText().toString().trim())&&StringUtil.isNullOrEmpty(et_phone_two.getText().toString().trim())) {
						ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
						return;
					}
					if (StringUtil.isNullOrEmpty(et_name_two.getText().toString().trim())&&StringUtil.isNullOrEmpty(et_phone_one.getText().toString().trim())) {
						ToastUtils.shortgmsg(context, "联系人+联系人电话至少填写一组!");
						return;
					}
					if (StringUtil.isNullOrEmpty(et_address.getText().toString().trim())) {
						ToastUtils.shortgmsg(context, "请输入地址！");
						return;
					}
					// The popup closes at once. The request runs only when a location is returned,
					// and it carries that location.
					openLocation(new OnReturnLocation() {
						
						@Override
						public void returnLocation(double lat, double lon) {
							submissionBid(status, et_calibration.getText().toString(), auditor_user,
									et_name_one.getText().toString().trim(),et_name_two.getText().toString().trim(),
									et_phone_one.getText().toString().trim(),et_phone_two.getText().toString().trim(),
									et_address.getText().toString().trim());	
						}
					});
					pw_calibration.dismiss();
				}
			});
		 
		 Util.setScreenAlpha(RelationDetailActivity.this, 0.7f);
		 pw_calibration.setContentView(view);
		 pw_calibration.setBackgroundDrawable(new BitmapDrawable());
		 pw_calibration.setFocusable(true);
		 pw_calibration.setOutsideTouchable(true);
		 pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		 pw_calibration.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
		 pw_calibration.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					Util.setScreenAlpha(RelationDetailActivity.this, 1);
				}
			});
	}
	
	/**
	 * A read-only view of the proposed units and opinion. unitNames must be non-null because it is
	 * split directly; a null or empty unitPrices shows a dash for every unit.
	 */
	private void showCalibrationPw(String opinion, String unitPrices, String unitNames) {
		final PopupWindow pw_calibration = new PopupWindow(context);
		 pw_calibration.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 pw_calibration.setWidth((int) (Util.getScreenWidth(context)*0.9));
		 View view = View.inflate(context, R.layout.pw_calibration,null);
		 ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		 TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		 TextView tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
		 TextView tv_unit_name_desc = (TextView) view.findViewById(R.id.tv_unit_name_desc);
		 final EditText et_calibration = (EditText) view.findViewById(R.id.et_calibration);
		 TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		 tv_title.setText("拟定标结果");
		 tv_submit.setVisibility(View.GONE);
		 et_calibration.setText(opinion);
		 et_calibration.setEnabled(false);
		 if(local_unit_id.equals(getTendering.unit_id)){
			 et_calibration.setVisibility(View.VISIBLE);
		 }else{
			 et_calibration.setVisibility(View.GONE);
		 }
		 tv_unit_name.setVisibility(View.VISIBLE);
		 tv_unit_name_desc.setVisibility(View.VISIBLE);
		 String[] names = unitNames.split(",");
		 String[] prices = null;
		 if (!StringUtil.isNullOrEmpty(unitPrices)) {
			 prices = unitPrices.split(",");
		 }
		 if (names.length > 0) {
			 String name = "\n";
			 for (int i=0;i<names.length;i++) {
				 if (i==0) {
					 if (prices != null) {
						 if ("0".equals(prices[i])) {
							 name = (i+1)+"."+names[i]+"【-】元";
						 }else{
							 name = (i+1)+"."+names[i]+"【"+prices[i]+"】元";
						 }
					 } else {
						 name = (i+1)+"."+names[i]+"【-】元";
					 }
				 }else{
					 if (prices != null) {
						 if ("0".equals(prices[i])) {
							 name = name+"\n"+(i+1)+"."+names[i]+"【-】元";
						 }else{
							 name = name+"\n"+(i+1)+"."+names[i]+"【"+prices[i]+"】元";
						 }
					 } else {
						 name = name+"\n"+(i+1)+"."+names[i]+"【-】元";
					 }
				}
			}
			 tv_unit_name.setText(name);
		} else {
			tv_unit_name.setText("");
		}
		 iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pw_calibration!=null&&pw_calibration.isShowing()) {
					pw_calibration.dismiss();
				}
			}
		});
		 Util.setScreenAlpha(RelationDetailActivity.this, 0.7f);
		 pw_calibration.setContentView(view);
		 pw_calibration.setBackgroundDrawable(new BitmapDrawable());
		 pw_calibration.setFocusable(true);
		 pw_calibration.setOutsideTouchable(true);
		 pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		 pw_calibration.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
		 pw_calibration.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					Util.setScreenAlpha(RelationDetailActivity.this, 1);
				}
			});
	}



	/**
	 * Seeds newTime from the stored time of the chosen row. With no stored time, the current time
	 * is used and the picker keeps its default position. newTime is a field shared by all three
	 * rows.
	 */
	private void showTimePicker(final int type) {
		if (type == SUBMIT) {
			newTime = submit_time;
		}else if(type == ANSWER){
			newTime = answer_time;
		}else{
			newTime = file_time;
		}
		final PopupWindow pw_timepicker = new PopupWindow(context);
	      pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	      pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	      View view = View.inflate(context, R.layout.pw_show_time_picker,null);
	      TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
	      TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
	      TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
	      tpv_base.setPickerType(3);
	      if(newTime==null){
	    	  newTime = TimeTools.createTime(TimeTools.getCurTime());
	      }else{
	    	  tpv_base.setTime(TimeTools.parseTime(newTime));
	      }
	      tpv_base.setOnTimeChangeListener(new OnTimeChangeListener() {
				@Override
				public void getTime(String cTime) {
					newTime = TimeTools.createTime(cTime);
				}
			});
	      tv_submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					putTenderingTime(type,newTime);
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
				Util.setScreenAlpha(RelationDetailActivity.this, 1f);
			}
		});
	}
	
	private void putTenderingTime(final int type, final String Time) {
		String putTenderingTime = ConstantUtils.putTenderingTime;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("tendering_id", tendering_id);
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("time", Time);
		final Dialog dialog = Util.createProgressDialog(context, "新建");
		Util.showDialog(dialog, context);
		utils.send(HttpMethod.POST, putTenderingTime, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						UtilLog.e("tag",response.result.toString());
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(response.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if ("200".equals(errcode)) {
								ToastUtils.shortgmsg(context, "成功");
								// On success the label and stored value of row 1, 2 or 3 are
								// refreshed from newTime.
								if(type==SUBMIT){
									if(newTime!=null){
										tv_submit_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
										submit_time = newTime;
									}else{
										submit_time = TimeTools.createTime(TimeTools.getCurTime());
										tv_submit_time.setText(TimeTools.parseTime(submit_time, TimeTools.BAR_YMD_HMS));
									}
								}else if(type==ANSWER){
									
									if(newTime!=null){
										tv_answer_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
										answer_time = newTime;
									}else{
										answer_time = TimeTools.createTime(TimeTools.getCurTime());
										tv_answer_time.setText(TimeTools.parseTime(answer_time, TimeTools.BAR_YMD_HMS));
									}
								}else{
									if(newTime!=null){
										tv_file_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD_HMS));
										file_time = newTime;
									}else{
										file_time = TimeTools.createTime(TimeTools.getCurTime());
										tv_file_time.setText(TimeTools.parseTime(file_time, TimeTools.BAR_YMD_HMS));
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
					public void onFailure(HttpException error, String msg) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtils.shortgmsg(context, msg);
					}
				});
	}
	
	private void bindListener() {
		ll_relation_notice.setOnClickListener(this);
		ll_pretrial_relation.setOnClickListener(this);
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
		tv_submit_file.setOnClickListener(this);
		tv_open_bid.setOnClickListener(this);
		tv_apply_calibration.setOnClickListener(this);
		tv_reject.setOnClickListener(this);
		tv_pass.setOnClickListener(this);
		ll_examine_record.setOnClickListener(this);
		img_operation_log.setOnClickListener(this);
	}
	private void bindViews() {
		img_operation_log=(ImageView)findViewById(R.id.img_operation_log);
		ll_relation_notice = (LinearLayout) findViewById(R.id.ll_relation_notice);
		tv_notice_name = (TextView) findViewById(R.id.tv_notice_name);
		ll_pretrial_relation = (LinearLayout) findViewById(R.id.ll_pretrial_relation);
		tv_pretrial_relation = (TextView) findViewById(R.id.tv_pretrial_relation);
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
		tv_submit_file = (TextView) findViewById(R.id.tv_submit_file);

		tv_bidding_situation_hint = (TextView) findViewById(R.id.tv_bidding_situation_hint);

	}
	
	/**
	 * Paths starting with "http" load remotely and show the upload sign; anything else is read as
	 * a local file. Each thumbnail is 60dp square with a 10dp gap.
	 */
	private void addPictureImageView(String mime){
		View addview = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		final ImageView iv = (ImageView) addview.findViewById(R.id.iv_task_content);
		final ImageView iv_is_upload_sign = (ImageView) addview.findViewById(R.id.iv_is_upload_sign);
		iv_is_upload_sign.setVisibility(View.GONE);
		iv.setScaleType(ScaleType.FIT_XY);
		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		if (mime.startsWith("http")) {//远程url
			iv_is_upload_sign.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(mime,new SimpleImageLoadingListener(){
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
		}else{//本地地址
			ImageLoader.getInstance().displayImage("file://"+mime, iv);
		}
        ll_pic_list.addView(addview, params);
        
        // Posted so the scroll runs after the new child has been laid out, which keeps the last
        // thumbnail in view.
        handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_pic.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so posted work runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Contact fields are included only when non-empty, and auditor_user only when one was chosen.
	 * On success the activity finishes.
	 */
	private void submissionBid(int status, String opinion,
			String auditor_user,String contactsName1,String contactsName2,
			String contactsPhone1, String contactsPhone2, String address) {
		String submissionBid = ConstantUtils.submissionBid;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		Map<String,String> map = new HashMap<String, String>();
		params.addHeader("Authorization", token);
		map.put("tendering_id", tendering_id);
		map.put("opinion", opinion);
		map.put("status", status + "");
		map.put("contacts_address", address + "");
		map.put("location", getLocLat()+","+getLocLon());
		if (!StringUtil.isNullOrEmpty(contactsName1)) {
			map.put("contacts1", contactsName1);
		}
		if (!StringUtil.isNullOrEmpty(contactsPhone1)) {
			map.put("contacts_phone1", contactsPhone1);
		}
		if (!StringUtil.isNullOrEmpty(contactsName2)) {
			map.put("contacts2", contactsName2);
		}
		if (!StringUtil.isNullOrEmpty(contactsPhone2)) {
			map.put("contacts_phone2", contactsPhone2);
		}
		if (auditor_user != null) {
			map.put("auditor_user", auditor_user);
		}
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpMethod.PUT, submissionBid, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						UtilLog.e("tag",response.result.toString());
						try {
							JSONObject json = new JSONObject(response.result);
							String errcode = json.getString("errcode");
							String msg = json.getString("msg");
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
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, "请求失败,请检查网络");
					}
				});
	}

	/**
	 * Form-encoded PUT. Status is 6 to reject or 7 to pass, and the location goes as "lat,lon".
	 */
	private void auditorBid(int status, String opinion) {
		String auditorBid = ConstantUtils.auditorBid;
		String token = SpUtils.getInstance(context).get("token", "");
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("tendering_id", getTendering.tendering_id);
		params.addBodyParameter("opinion", opinion);
		params.addBodyParameter("status", status + "");
		params.addBodyParameter("location", getLocLat()+","+getLocLon());
		final Dialog dialog = Util.createProgressDialog(context,"审核中...");
		Util.showDialog(dialog, context);
		utils.send(HttpMethod.PUT, auditorBid, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				UtilLog.e("tag",response.result.toString());
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(response.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.shortgmsg(context, "成功");
						finish();
					}else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}
		});
	}
	
	/**
	 * Returns true, after a toast where one applies, when the answer or file time is missing (left
	 * at 0) or out of order. The required order is submit ≤ answer ≤ file, so submit 100, answer
	 * 200, file 150 fails.
	 */
	private boolean timeIsNotRight() {
		Long submitTime = 0L;
		Long answerTime= 0L;
		Long fileTime = 0L;
		if(submit_time!=null){
			submitTime = Long.parseLong(submit_time);
		}
		if(answer_time!=null){
			answerTime = Long.parseLong(answer_time);
		}
		if(file_time!=null){
			fileTime = Long.parseLong(file_time);
		}
		if(fileTime==0||answerTime==0||fileTime==0){
			return true;
		}
		UtilLog.e("tag",submitTime+"--"+answerTime+"--"+fileTime);
		if (fileTime >= answerTime) {
			if (answerTime >= submitTime) {
				return false;
			} else {
				ToastUtils.shortgmsg(context, "答疑截止时间不能小于答疑提交时间");
				return true;
			}
		} else {
			ToastUtils.shortgmsg(context, "投标文件递交时间不能小于答疑截止时间");
			return true;
		}
	}

	/**
	 * Matching is exact String.equals with no trimming. Splitting "12, 15" on commas yields " 15",
	 * which does not match "15".
	 */
	public static boolean useLoop(String[] arr, String targetValue) {
	    for(String s: arr){
	        if(s.equals(targetValue))
	            return true;
	    }
	    return false;
	}

	/**
	 * Sends the full indicator list and the removed title ids as JSON strings in form fields. On
	 * success the screen reloads from the server.
	 */
	private void addTenderingSituationTitle(List<Integer> del_title_ids){
		String token = SpUtils.getInstance(context).get("token",null);
		String addTenderingSituationTitle = ConstantUtils.addTenderingSituationTitle;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("tendering_id", tendering_id);
		params.addBodyParameter("situation", JsonUtils.toJSonStr(situations));
		params.addBodyParameter("del_title_ids", JsonUtils.toJSonStr(del_title_ids));
		utils.send(HttpMethod.POST, addTenderingSituationTitle, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
					ToastUtils.shortgmsg(context, "请求失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject jsonO = new JSONObject(response.result);
						String errcode = jsonO.getString("errcode");
						String msg = jsonO.getString("msg");
						if (errcode.equals("200")) {
							ToastUtils.shortgmsg(context, "成功");
							getDatas();
						}else {
							ToastUtils.shortgmsg(context, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		});
	}

	/**
	 * Field names become JSON keys through JsonUtils, so renaming a field changes the request
	 * body.
	 */
	private class UploadUnit {
		public String name;
		public String unit_id;
		public String unit_price;
	}

	/**
	 * Serialized as the body of the bidAddData request. Both names are request keys.
	 */
	private class BidAddData {
		public List<UploadUnit> bid_units;
		public String tendering_id;
	}
}
