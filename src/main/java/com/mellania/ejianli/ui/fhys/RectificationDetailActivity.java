package com.mellania.ejianli.ui.fhys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RectificationById;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one rectification notice loaded by id and offers role-based actions: the first right
 * button depends on who the current user is and on rectification_type, and the second opens the
 * summary report once the type is "4".
 */
public class RectificationDetailActivity extends BaseActivity {
	/** * 项目名称 */
	private TextView tv_project_name;
	/** * 房间号 */
	private TextView tv_room_num;
	/** * 日期 */
	private TextView tv_data;
	/** * 施工单位名称 */
	private TextView tv_construction_name;
	/** * 责任人 */
	private TextView tv_add_zerenren;
	/** * 要展示的内容 */
	private LinearLayout ll_content;
	/** * 增加的责任人的布局 */
	private LinearLayout ll_zerenren;
	/** * 责任人头像 */
	private CircleImageView civ_zerenren_head;
	/** * 责任人名字 */
	private TextView tv_zerenren_name;
	/** * 整改期限 */
	private TextView tv_zhenggaiqixian;
	/** * 问题原因 */
	private TextView tv_reason;
	/** * 整改审查 */
	private TextView tv_review;
	/** * 开单人名字 */
	private TextView tv_issuer;
	/** * 开单人签名 */
	private ImageView iv_issuer;
	/** * 开单人单位名称 */
	private TextView tv_issuer_unit_name;
	/** * 开单人时间 */
	private TextView tv_issuer_time;
	/** * 接收人布局 */
	private LinearLayout ll_recipient;
	/** * 接收人名字 */
	private TextView tv_recipient;
	/** * 接收人签名 */
	private ImageView iv_recipient;
	/** * 接收人单位名称 */
	private TextView tv_recipient_unit_name;
	/** * 接收人时间 */
	private TextView tv_recipient_time;
	/** * 项目负责人布局 */
	private LinearLayout ll_project_Leader;
	/** * 项目负责人问题处理结果 */
	private TextView tv_problem_result;
	/** * 项目负责人名字 */
	private TextView tv_project_Leader;
	/** * 项目负责人签名 */
	private ImageView iv_project_Leader;
	/** * 项目负责人单位名称 */
	private TextView tv_project_Leader_unit_name;
	/** * 项目负责人时间 */
	private TextView tv_project_Leader_time;
	/** * 总负责人布局 */
	private LinearLayout ll_acceptance;
	/** * 监理负责人签字的结论 */
	private TextView tv_conclusion;
	/** * 总负责人名字 */
	private TextView tv_acceptance;
	/** * 总负责人签名 */
	private ImageView iv_acceptance;
	/** * 总负责人单位名称 */
	private TextView tv_acceptance_unit_name;
	/** * 总负责人时间 */
	private TextView tv_acceptance_time;

	private String individual_acceptan_rectification_id;
	/** * 令牌 */
	private String token;
	private RectificationById.Rectification rectification;
	private String createUserId;
	/** * 当前用户id */
	private String localUserId;
	/**
	 * Request codes for NoticeReplyActivity. All three lead to the same reload in
	 * onActivityResult.
	 */
	private static int XIAOXIANG = 1;
	private static int JIESHOU = 2;
	private static int HUIFU = 3;
	private String acceptanceId;
	private String receiveUserId;
	private String projectLeaderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_rectification_detail);
		setBaseTitle("通知详情");
		// fetchIntent must run before getData because the URL needs the id and the header needs
		// the token. bindViews must also run first, since parseData writes into the views.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(context, NoticeReplyActivity.class);
		intent.putExtra("rectification_type", rectification.rectification_type);
		// 质量通知单id
		intent.putExtra("individual_acceptan_task_id", rectification.individual_acceptan_task_id);
		intent.putExtra("individual_acceptan_rectification_id", rectification.individual_acceptan_rectification_id);
		// 质量通知单详情
		intent.putExtra("rectification", rectification);
		if (createUserId != null && createUserId.equals(localUserId)) {
			startActivityForResult(intent, XIAOXIANG);
			/** * 接收按钮 */
		} else if (rectification.user_id.equals(localUserId) && rectification.rectification_type.equals("1")) {
			startActivityForResult(intent, JIESHOU);
			/** * 回复按钮 */
		} else if (rectification.user_id.equals(localUserId) && rectification.rectification_type.equals("2")) {
			startActivityForResult(intent, HUIFU);
		} else if (rectification.user_id.equals(localUserId) && createUserId.equals(localUserId)
				&& rectification.rectification_type.equals("3")) {
			startActivityForResult(intent, XIAOXIANG);
		}
	}

	@Override
	public void onRight2Click() {
		super.onRight2Click();
		Intent intent = new Intent(context, ReportFromActivity.class);
		intent.putExtra("individual_acceptan_rectification_id", individual_acceptan_rectification_id);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail is reloaded only when the reply screen returns RESULT_OK. The same result is
		// then passed up with the original intent so the caller can refresh its list.
		if (resultCode == RESULT_OK) {
			if (requestCode == XIAOXIANG) {
				getData();
			} else if (requestCode == JIESHOU) {
				getData();
			} else if (requestCode == HUIFU) {
				getData();
			}
			setResult(RESULT_OK, getIntent());
		}
	}

	/**
	 * Fetches the notice with the token as the Authorization header. The "msg" field is read as a
	 * string holding the notice JSON. An errcode other than "200" shows the no-data state, and a
	 * network failure shows the no-network state.
	 */
	private void getData() {
		String url = ConstantUtils.RectificationById + "/" + individual_acceptan_rectification_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("RectificationById", responseInfo.result.toString());
				// The loading state is cleared before parsing. A JSONException is therefore only
				// logged and leaves the views as they were.
				loadSuccess();
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String status = jo.getString("errcode");
					String msg = jo.getString("msg");
					if (status.equals("200")) {
						RectificationById rectificationById = JsonUtils.ToGson(msg, RectificationById.class);
						// If the response has no rectification, nothing is updated and any earlier
						// values stay on screen.
						if (rectificationById.rectification != null) {
							rectification = rectificationById.rectification;
							parseData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Log.i("noticeDetail", msg.toString());
			}
		});
	}

	/**
	 * Fills the views from rectification and then chooses the button labels. The label choice must
	 * come after the signs loop because it reads createUserId, which only a type "1" sign sets.
	 */
	private void parseData() {
		BitmapUtils util = new BitmapUtils(context);
		tv_project_name.setText(rectification.project_group_name);
		// Parts are joined with no separator, e.g. "A" + "1" + "3F" + "301" gives "A13F301". A
		// null part would appear as "null".
		tv_room_num.setText(rectification.project_name + rectification.unit_name + rectification.floor_name
				+ rectification.room_code);
		tv_data.setText(TimeTools.parseTime(rectification.insert_time, TimeTools.BAR_YMD_HM));
		tv_construction_name.setText(rectification.unitName);
		tv_zerenren_name.setText(rectification.user_name);
		// The default images are shared by every display call on this BitmapUtils. They are set
		// again before each call: headicon for the avatar, load_filed for the signatures.
		util.configDefaultLoadingImage(R.drawable.headicon);
		util.configDefaultLoadFailedImage(R.drawable.headicon);
		util.display(civ_zerenren_head, rectification.user_pic);
		tv_zhenggaiqixian.setText(TimeTools.parseTime(rectification.rectification_time, TimeTools.BAR_YMD_HM));// 整改期限
		tv_reason.setText(rectification.quality_comment);
		tv_review.setText(rectification.measures);
		// Each sign_type from "1" to "4" fills its own block. A later sign of the same type
		// overwrites an earlier one, and other types are ignored.
		for (int i = 0; i < rectification.signs.size(); i++) {
			// 开单人
			if (rectification.signs.get(i).sign_type.equals("1")) {
				util.configDefaultLoadingImage(R.drawable.load_filed);
				util.configDefaultLoadFailedImage(R.drawable.load_filed);
				util.display(iv_issuer, rectification.signs.get(i).signature);
				tv_issuer.setText(rectification.signs.get(i).user_name);
				tv_issuer_unit_name.setText(rectification.signs.get(i).unit_name);
				tv_issuer_time.setText(TimeTools.parseTime(rectification.signs.get(i).insert_time, TimeTools.BAR_YMD_HM));
				createUserId = rectification.signs.get(i).user_id;
				// 接收人
			} else if (rectification.signs.get(i).sign_type.equals("2")) {
				util.configDefaultLoadingImage(R.drawable.load_filed);
				util.configDefaultLoadFailedImage(R.drawable.load_filed);
				util.display(iv_recipient, rectification.signs.get(i).signature);
				tv_recipient.setText(rectification.signs.get(i).user_name);
				tv_recipient_unit_name.setText(rectification.signs.get(i).unit_name);
				tv_recipient_time.setText(TimeTools.parseTime(rectification.signs.get(i).insert_time, TimeTools.BAR_YMD_HM));
				receiveUserId = rectification.signs.get(i).user_id;
				// Blocks are only ever made visible here. A reload with fewer signs does not hide
				// a block that was already shown.
				ll_recipient.setVisibility(View.VISIBLE);
				// 项目负责人
			} else if (rectification.signs.get(i).sign_type.equals("3")) {
				tv_problem_result.setText(rectification.results_comment);
				util.configDefaultLoadingImage(R.drawable.load_filed);
				util.configDefaultLoadFailedImage(R.drawable.load_filed);
				util.display(iv_project_Leader, rectification.signs.get(i).signature);
				tv_project_Leader.setText(rectification.signs.get(i).user_name);
				tv_project_Leader_unit_name.setText(rectification.signs.get(i).unit_name);
				tv_project_Leader_time.setText(TimeTools.parseTime(rectification.signs.get(i).insert_time,
						TimeTools.BAR_YMD_HM));
				projectLeaderId = rectification.signs.get(i).user_id;
				ll_project_Leader.setVisibility(View.VISIBLE);
				// 总负责人
			} else if (rectification.signs.get(i).sign_type.equals("4")) {
				tv_conclusion.setText(rectification.rectification_comment);
				util.configDefaultLoadingImage(R.drawable.load_filed);
				util.configDefaultLoadFailedImage(R.drawable.load_filed);
				util.display(iv_acceptance, rectification.signs.get(i).signature);
				tv_acceptance.setText(rectification.signs.get(i).user_name);
				tv_acceptance_unit_name.setText(rectification.signs.get(i).unit_name);
				tv_acceptance_time.setText(TimeTools.parseTime(rectification.signs.get(i).insert_time,
						TimeTools.BAR_YMD_HM));
				acceptanceId = rectification.signs.get(i).user_id;
				ll_acceptance.setVisibility(View.VISIBLE);
			}
		}
		// 开单人的销项按钮
		if (createUserId != null && createUserId.equals(localUserId)
				&& !rectification.rectification_type.equals("4")) {
			setRight1Text("销项");
			/** * 接收按钮 */
		} else if (rectification.user_id.equals(localUserId) && rectification.rectification_type.equals("1")) {
			setRight1Text("接收");
			/** * 回复按钮 */
		} else if (rectification.user_id.equals(localUserId) && rectification.rectification_type.equals("2")) {
			setRight1Text("回复");
		} else {
			setRight1Text("");
		}
		/** * 如果同意 ,每个用户都可以查看汇总报表 */
		if (rectification.rectification_type.equals("4")) {
			setRight2Text("报表");
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		individual_acceptan_rectification_id = intent.getStringExtra("individual_acceptan_rectification_id");
		// Both values default to null when nothing is stored.
		token = SpUtils.getInstance(context).get("token", null);
		localUserId = SpUtils.getInstance(context).get("user_id", null);
	}

	private void bindViews() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_room_num = (TextView) findViewById(R.id.tv_room_num);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_construction_name = (TextView) findViewById(R.id.tv_construction_name);
		tv_add_zerenren = (TextView) findViewById(R.id.tv_add_zerenren);
		ll_zerenren = (LinearLayout) findViewById(R.id.ll_zerenren);
		civ_zerenren_head = (CircleImageView) findViewById(R.id.civ_zerenren_head);
		tv_zerenren_name = (TextView) findViewById(R.id.tv_zerenren_name);
		tv_zhenggaiqixian = (TextView) findViewById(R.id.tv_zhenggaiqixian);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_review = (TextView) findViewById(R.id.tv_review);
		tv_issuer = (TextView) findViewById(R.id.tv_issuer);
		iv_issuer = (ImageView) findViewById(R.id.iv_issuer);
		tv_issuer_unit_name = (TextView) findViewById(R.id.tv_issuer_unit_name);
		tv_issuer_time = (TextView) findViewById(R.id.tv_issuer_time);
		ll_recipient = (LinearLayout) findViewById(R.id.ll_recipient);
		tv_recipient = (TextView) findViewById(R.id.tv_recipient);
		iv_recipient = (ImageView) findViewById(R.id.iv_recipient);
		tv_recipient_unit_name = (TextView) findViewById(R.id.tv_recipient_unit_name);
		tv_recipient_time = (TextView) findViewById(R.id.tv_recipient_time);
		ll_project_Leader = (LinearLayout) findViewById(R.id.ll_project_Leader);
		tv_problem_result = (TextView) findViewById(R.id.tv_problem_result);
		tv_project_Leader = (TextView) findViewById(R.id.tv_project_Leader);
		iv_project_Leader = (ImageView) findViewById(R.id.iv_project_Leader);
		tv_project_Leader_unit_name = (TextView) findViewById(R.id.tv_project_Leader_unit_name);
		tv_project_Leader_time = (TextView) findViewById(R.id.tv_project_Leader_time);
		ll_acceptance = (LinearLayout) findViewById(R.id.ll_acceptance);
		tv_conclusion = (TextView) findViewById(R.id.tv_conclusion);
		tv_acceptance = (TextView) findViewById(R.id.tv_acceptance);
		iv_acceptance = (ImageView) findViewById(R.id.iv_acceptance);
		tv_acceptance_unit_name = (TextView) findViewById(R.id.tv_acceptance_unit_name);
		tv_acceptance_time = (TextView) findViewById(R.id.tv_acceptance_time);
	}

	private void bindListener() {
	}

	private void initData() {
	}

}
