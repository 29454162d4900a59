package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.QuotaCostDetailBean;
import com.mellania.ejianli.bean.RubbishTypeBean;
import com.mellania.ejianli.bean.TargetBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.CauseRejectDialog;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class QuotaCostAnalysisDetailActivity extends BaseActivity {
	private List<TargetBean> targetBeanList;
	private String plan_design_quota_cost_id;
	private TextView tv_price;
	private TextView tv_content;
	private LinearLayout ll_file_list;
	private LinearLayout ll_reject;
	private TextView tv_reject_reason;
	private TextView tv_send_person;
	private TextView tv_send_time;
	private TextView tv_check_person;
	private TextView tv_check_time;
	private LinearLayout ll_check;
	private List<String> photoPaths = new ArrayList<String>();
	private List<String> videoPaths = new ArrayList<String>();
	private QuotaCostDetailBean quotaCostDetailBean;
	private List<Integer> mime_ids = new ArrayList<Integer>();
	private TextView tv_reject;
	private TextView tv_submit;
	private LinearLayout ll_bottom;
	private String user_id;
	private LinearLayout ll_design_goal;
	private View view_line;
	private List<RubbishTypeBean.TypeBean> typeBeanList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_quota_cost_analysis_detail);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// The id read from the intent must be in place before getData builds its query.
		fetchIntent();
		// Views must be bound before setListener attaches the click handlers.
		bindViews();
		setListener();
		initData();
		// 获取数据
		getData();
	}

	// 初始化一些信息
	private void initData() {
		setBaseTitle("造价分解");
	}

	private String project_group_id;
	private String token;

	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
		token = SpUtils.getInstance(this).getString("token", "");
		plan_design_quota_cost_id = getIntent().getStringExtra("plan_design_quota_cost_id");
	}

	private void bindViews() {
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_file_list = (LinearLayout) findViewById(R.id.ll_file_list);
		ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
		tv_reject_reason = (TextView) findViewById(R.id.tv_reject_reason);
		tv_send_person = (TextView) findViewById(R.id.tv_send_person);
		tv_send_time = (TextView) findViewById(R.id.tv_send_time);
		tv_check_person = (TextView) findViewById(R.id.tv_check_person);
		tv_check_time = (TextView) findViewById(R.id.tv_check_time);
		ll_check = (LinearLayout) findViewById(R.id.ll_check);
		tv_reject = (TextView) findViewById(R.id.tv_reject);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_design_goal = (LinearLayout) findViewById(R.id.ll_design_goal);
		view_line = findViewById(R.id.view_line);
	}

	private void setListener() {
		tv_reject.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		ll_design_goal.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_reject:
			// 驳回
			showRejectReason();
			break;
		case R.id.tv_submit:
			// 通过
			submit("3", "");
			break;
		case R.id.ll_design_goal:
			Intent intent = new Intent(this, QuotaDesignTargetDetailActivity.class);
			Bundle bundle = new Bundle();
			// The cast needs the list instance itself to be Serializable, or it throws
			// ClassCastException. The row is only visible when targets is non-empty, so
			// targetBeanList is set before it can be clicked.
			bundle.putSerializable("targetBeanList", (Serializable) targetBeanList);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 提交审批结果
	 */
	private void submit(String status, String examine_comments) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams entity = new RequestParams();
		// Token and group id are read again here with a null default; "" + null sends the text
		// "null" for a missing group id.
		String localToken = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
		entity.addHeader("Authorization", localToken);
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_group_id", "" + project_group_id);
		map.put("plan_design_quota_cost_id", plan_design_quota_cost_id);
		map.put("status", status);
		map.put("examine_comments", "" + examine_comments);
		try {
			entity.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();

		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.examineCost, entity, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// On success the launching intent is returned with RESULT_OK and the page
						// closes. On any other errcode the server text is shown and the page stays
						// open.
						setResult(RESULT_OK, getIntent());
						finish();
					} else {
						ToastUtils.shortgmsg(context, "" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));

	}

	/**
	 * 驳回框
	 */
	private void showRejectReason() {
		new CauseRejectDialog(context) {
			@Override
			public void backString(String object) {
				// Runs with whatever text the dialog returns as the rejection reason.
				submit("2", object);
			}
		}.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams entity = new RequestParams();
		String localToken = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
		entity.addHeader("Authorization", localToken);

		entity.addQueryStringParameter("project_group_id", "" + project_group_id);
		entity.addQueryStringParameter("plan_design_quota_cost_id", "" + plan_design_quota_cost_id);
		loadStart();
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCost, entity, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// 成功之后
						quotaCostDetailBean = JsonUtils.ToGson(msg, QuotaCostDetailBean.class);
						// Without a cost object the page stays loaded but empty.
						if (quotaCostDetailBean.cost != null) {
							setData();
						}
					} else {
						ToastUtils.shortgmsg(context, "" + msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	// 设置数据
	private void setData() {
		tv_content.setText("内容摘要：" + quotaCostDetailBean.cost.title);
		// new BigDecimal(String) keeps the server's scale, so "12.50" shows as "12.50万元" and not
		// "12.5". A null or non-numeric price throws here; the catch in onSuccess swallows it and
		// leaves the rest of the view unfilled.
		BigDecimal quoted_price = new BigDecimal(quotaCostDetailBean.cost.quoted_price);
		tv_price.setText("分解造价：" + quoted_price + "万元");
		user_id = quotaCostDetailBean.cost.examine_user_id;
		tv_send_person.setText("申报人：" + quotaCostDetailBean.cost.create_user_name);
		tv_send_time.setText("申报时间：" + TimeTools.parseTime(quotaCostDetailBean.cost.create_time, TimeTools.ZI_YMD_HM));
		// Every status branch below only turns sections on, so all three start hidden; any other
		// status shows none of them.
		ll_check.setVisibility(View.GONE);
		ll_reject.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);
		if ("1".equals(quotaCostDetailBean.cost.status)) {
			// 待审核
			String user_id = SpUtils.getInstance(context).get("user_id", "");
			// Only the assigned examiner gets the reject and pass buttons while the record waits
			// for review.
			if (user_id.equals(quotaCostDetailBean.cost.examine_user_id)) {
				// 需要审批
				ll_bottom.setVisibility(View.VISIBLE);
			}
			// A pending record with comments has been rejected before, so the last rejection
			// reason is shown with it.
			if (!TextUtils.isEmpty(quotaCostDetailBean.cost.examine_comments)) {
				ll_reject.setVisibility(View.VISIBLE);
				tv_reject_reason.setText(quotaCostDetailBean.cost.examine_comments);
				tv_check_person.setText("审批人：" + quotaCostDetailBean.cost.examine_user_name);
				tv_check_time.setText("驳回时间：" + TimeTools.parseTime(quotaCostDetailBean.cost.examine_time, TimeTools.ZI_YMD_HM));
			}
		} else if ("2".equals(quotaCostDetailBean.cost.status)) {
			// 驳回
			ll_check.setVisibility(View.VISIBLE);
			ll_reject.setVisibility(View.VISIBLE);
			tv_reject_reason.setText(quotaCostDetailBean.cost.examine_comments);
			tv_check_person.setText("审批人：" + quotaCostDetailBean.cost.examine_user_name);
			tv_check_time.setText("驳回时间：" + TimeTools.parseTime(quotaCostDetailBean.cost.examine_time, TimeTools.ZI_YMD_HM));
		} else if ("3".equals(quotaCostDetailBean.cost.status)) {
			// 完成
			ll_check.setVisibility(View.VISIBLE);
			tv_check_person.setText("审批人：" + quotaCostDetailBean.cost.examine_user_name);
			tv_check_time.setText("审批时间：" + TimeTools.parseTime(quotaCostDetailBean.cost.examine_time, TimeTools.ZI_YMD_HM));

		}
		if (Util.isListNotNull(quotaCostDetailBean.cost.files)) {
			// Called once per load, so photoPaths and the file rows grow with each call.
			for (int i = 0; i < quotaCostDetailBean.cost.files.size(); i++) {
				photoPaths.add(quotaCostDetailBean.cost.files.get(i).mime);
				addPicToList(quotaCostDetailBean.cost.files.get(i).mime, quotaCostDetailBean.cost.files.get(i).mime_type, quotaCostDetailBean.cost.files.get(i).name, quotaCostDetailBean.cost.files.get(i).plan_design_quota_cost_mime_id);
			}
		}
		if (Util.isListNotNull(quotaCostDetailBean.cost.targets)) {
			targetBeanList = quotaCostDetailBean.cost.targets;
			ll_design_goal.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
		} else {
			ll_design_goal.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}
	}

	/**
	 * 将文件添加到list集合中
	 */
	private void addPicToList(String path, String mime_type, String file_name, String id) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.base_item_file, null);
		ImageView iv_type = (ImageView) inflate.findViewById(R.id.iv_base_item_file_des);
		TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		// mime_type codes: 5 pdf, 4 doc, 9 xls, 2 audio/video, 1 image; any other value gets the
		// generic icon.
		if ("5".equals(mime_type)) {
			iv_type.setImageResource(R.drawable.history_pdf);
		} else if ("4".equals(mime_type)) {
			iv_type.setImageResource(R.drawable.history_doc);
		} else if ("9".equals(mime_type)) {
			iv_type.setImageResource(R.drawable.history_xls);
		} else if ("2".equals(mime_type)) {
			iv_type.setImageResource(R.drawable.history_wav);
		} else if ("1".equals(mime_type)) {

			// Remote paths are loaded as a Uri; anything else is passed to Glide as a local path.
			if (path.startsWith("http")) {
				Glide.with(context).load(Uri.parse(path)).error(R.drawable.history_jpg).into(iv_type);
			} else {
				Glide.with(this).load(path).error(R.drawable.history_jpg).into(iv_type);
			}
		} else {
			iv_type.setImageResource(R.drawable.history_other);
		}
		tv_name.setText("" + file_name);
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if ("1".equals(mime_type)) {
					Intent intent = new Intent(context, ShowBigImage.class);
					intent.putExtra("url", path);
					startActivity(intent);
				} else if ("2".equals(mime_type)) {
					if (!StringUtil.isNullOrEmpty(path)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						if (path.startsWith("http")) {
							intent.setDataAndType(Uri.parse(path), "video/*");
						} else {
							intent.setDataAndType(Uri.parse("file://" + path), "video/*");
						}
						// 第三方app播放视频
						Util.openSanfangIntent(context, intent);
					} else {
						ToastUtils.shortgmsg(context, "当前路径为空");
					}

				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setData(Uri.parse(path));
					// 第三方查看文件
					Util.openSanfangIntent(context, intent);
				}
			}
		});
		ll_file_list.addView(inflate);
		// Re-tags every child after each add so a row's tag always equals its index in
		// ll_file_list, e.g. the third file row has tag 2.
		for (int i = 0; i < ll_file_list.getChildCount(); i++) {
			ll_file_list.getChildAt(i).setTag(i);
		}

	}
}
