package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolQuestionCheckBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ebim.activity.ChoseContentActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen for creating an inspection record. The user picks an inspection type and a kind (quality
 * or safety) and adds one or more questions. Submitting sends everything as one multipart request
 * to addPatrol.
 */
public class NewInspectionCheckActivity extends BaseActivity {

	private RelativeLayout rl_back, rl_all, rl_inspection_type;
	private String project_group_id, token, project_name, user_name,
			currentTime, url_icon, inspection_code;
	private ImageView iv_icon, iv_location;
	private TextView tv_name, tv_person_name, tv_time, tv_type,
			tv_add_question, tv_send;
	private static final int QUESTION = 5;
	private static final int UPDATE_QUESTION = 6;
	private static final int INSPECTION_TYPE = 7;
	private RadioGroup rb_type;
	private RadioButton rb_quality, rb_safe;
	private int jump_type = 1;// 1是质量 2是安全问题

	private LinearLayout ll_question;
	private List<Map<String, String>> listQuestion = new ArrayList<>();
	private List<List<File>> allFiles = new ArrayList<>();
	private List<String> fileNames = new ArrayList<>();
	private List<File> bimFile = new ArrayList<>();
	private List<PatrolQuestionCheckBean> questionBeanList = new ArrayList<>();
	private int count = 0;
	private static final int EDIT_CODE = 1;
	private int index = -1;
	private View view_top;
	/**
	 * 巡检类型(="1":不定期, ="2":日检, ="3":周检, ="4":月检)
	 */
	private String inspectionType;
	/**
	 * 巡检周期
	 */
	private String patrol_period;
	// 需要传的参数
	private String bim_model_id, bim_model_name, bim_component_ids,
			bim_component_names, bim_pic, bim_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_new_inspection_check, R.id.rl_top,
				R.id.scroll_view);
		fetchIntent();
		bindViews();
		setListener();
		setData();
	}

	private void setData() {
		tv_name.setText(project_name);
		tv_person_name.setText("巡检员:" + user_name);
		tv_name.setText(project_name);
		tv_time.setText("巡检时间:" + currentTime);
	}

	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
		project_name = SpUtils.getInstance(context).getString("proname", "");
		user_name = SpUtils.getInstance(context).getString("user_name", "");
		url_icon = SpUtils.getInstance(context).getString("project_img", "");
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		bitmapUtils.display(iv_icon, url_icon);
		currentTime = TimeTools.getCurTime().substring(0, 11);
		bim_model_id = getIntent().getStringExtra("bim_model_id");
		bim_model_name = getIntent().getStringExtra("bim_model_name");
		bim_component_ids = getIntent().getStringExtra("bim_component_ids");
		bim_component_names = getIntent().getStringExtra("bim_component_names");
		bim_pic = getIntent().getStringExtra("bim_pic");
		bim_type = getIntent().getStringExtra("bim_type");
	}

	private void bindViews() {
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_time = (TextView) findViewById(R.id.tv_time);

		rl_inspection_type = (RelativeLayout) findViewById(R.id.rl_inspection_type);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_add_question = (TextView) findViewById(R.id.tv_add_question);
		tv_send = (TextView) findViewById(R.id.tv_send);
		ll_question = (LinearLayout) findViewById(R.id.ll_question);

		rb_type = (RadioGroup) findViewById(R.id.rb_type);
		rb_quality = (RadioButton) findViewById(R.id.rb_quality);
		rb_safe = (RadioButton) findViewById(R.id.rb_safe);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		// With a BIM picture, it replaces the project icon and the location marker is shown. With
		// bim_type "2" and no picture, a default BIM icon is used instead.
		if (bim_pic != null) {
			iv_location.setVisibility(View.VISIBLE);
			Glide.with(this).load(bim_pic).into(iv_icon);
		} else {
			if ("2".equals(bim_type)) {
				iv_location.setVisibility(View.VISIBLE);
				iv_icon.setImageResource(R.drawable.bim_default_icon1);
			} else {
				iv_location.setVisibility(View.GONE);
			}
		}

	}

	private void setListener() {
		rl_back.setOnClickListener(this);
		rl_inspection_type.setOnClickListener(this);
		tv_add_question.setOnClickListener(this);
		tv_send.setOnClickListener(this);
		rb_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching kind discards all added questions, since they were picked under the
				// other kind and are labelled and scored by it.
				if (checkedId == R.id.rb_quality) {
					jump_type = 1;
					ll_question.removeAllViews();
					questionBeanList.clear();
				} else {
					ll_question.removeAllViews();
					questionBeanList.clear();
					jump_type = 2;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_inspection_type:
			Intent typeIntent = new Intent(this, InspectionCheckTypeActivity.class);
			startActivityForResult(typeIntent, INSPECTION_TYPE);
			break;
		case R.id.tv_add_question:
			Intent intent = new Intent(this, AddCheckQuestionActivity.class);
			intent.putExtra("kind", jump_type);
			startActivityForResult(intent, QUESTION);
			break;
		case R.id.tv_send:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		// Read here rather than in onCreate, so the value current at submit time is used.
		token = SpUtils.getInstance(context).get("token", null);
		// holds both text values and the bim_pic file
		final Map params = new HashMap<>();
		params.put("project_group_id", project_group_id);
		params.put("patrol_kind", jump_type + "");
		// The type is checked before the questions, so the type message shows first when both are
		// missing.
		if (TextUtils.isEmpty(inspectionType)) {
			ToastUtils.shortgmsg(this, "请选择巡检类型！");
			return;
		} else {
			params.put("type", inspectionType);
		}
		// Type "1" (不定期) has no period; every other type sends the period chosen in
		// InspectionCheckTypeActivity.
		if(!"1".equals(inspectionType)){
			params.put("patrol_period", patrol_period);
		}
		if (questionBeanList.size() <= 0) {
			ToastUtils.shortgmsg(this, "请至少添加一个问题！");
			return;
		} else {
			// Rebuild these lists on every submit so a retry after a failed request does not send
			// the previous parts twice.
			allFiles = new ArrayList<>();
			fileNames = new ArrayList<>();
			listQuestion = new ArrayList<>();
			bimFile = new ArrayList<>();
			for (int i = 0; i < questionBeanList.size(); i++) {
				Map<String, String> map = new HashMap<>();
				map.put("patrol_theme_id",
						questionBeanList.get(i).patrol_theme_id);
				map.put("content", questionBeanList.get(i).content);
				// Only safety questions carry a deduct score.
				if (jump_type == 2) {
					map.put("deduct_score", questionBeanList.get(i).deduct_score);
				}
				List<File> listFile = new ArrayList<>();
				if (questionBeanList.get(i).photoPaths != null
						&& questionBeanList.get(i).photoPaths.size() > 0) {
					for (int j = 0; j < questionBeanList.get(i).photoPaths
							.size(); j++) {
						listFile.add(new File(
								questionBeanList.get(i).photoPaths.get(j)));

					}

				}
				if (questionBeanList.get(i).moviePaths != null && questionBeanList.get(i).moviePaths.size() > 0) {
					for (int j = 0; j < questionBeanList.get(i).moviePaths
							.size(); j++) {
						listFile.add(new File(
								questionBeanList.get(i).moviePaths.get(j)));

					}

				}
				// Questions with no photos or videos get no file_key and add no entry to allFiles
				// or fileNames.
				if (listFile.size() > 0) {
					// count is never reset, so file keys keep rising across repeated submits, e.g.
					// files1 and files2, then files3 and files4. Each key only has to match the
					// name at the same position in fileNames and allFiles within one request.
					count++;
					map.put("file_key", "files" + count);
					allFiles.add(listFile);
					fileNames.add("files" + count);
				}

				listQuestion.add(map);
			}
			params.put("problems", new Gson().toJson(listQuestion));
		}
		if (!StringUtil.isNullOrEmpty(bim_type)) {
			// For bim_type "1", the BIM picture is appended after all question file groups, under
			// the part name "bim_pic". fileNames and allFiles must stay the same length and in the
			// same order.
			if ("1".equals(bim_type)) {
				fileNames.add("bim_pic");
				bimFile.add(new File(bim_pic));
				allFiles.add(bimFile);
				params.put("bim_pic", new File(bim_pic));
			}
			params.put("bim_model_id", bim_model_id);
			params.put("bim_model_name", bim_model_name);
			params.put("bim_component_ids", bim_component_ids);
			params.put("bim_component_names", bim_component_names);
			params.put("bim_type", bim_type);
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		RequestQueue queue = Volley.newRequestQueue(context);
		queue.add(new MultipartRequest(ConstantUtils.addPatrol,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
						dialog.dismiss();
						listQuestion.clear();
					}
				}, new Response.Listener<String>() {

					@Override
					public void onResponse(String str) {
						Log.e("tag", "返回的结果" + str);
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(str
									.toString());
							String errcode = jsonObject.getString("errcode");
							jsonObject.getString("msg");
							// Only errcode "200" counts as success. Any other code keeps the
							// screen open so the user can resubmit.
							if ("200".equals(errcode)) {
								ToastUtils.imgmsg(context, "添加成功", true);
								// Records linked to a BIM model offer a follow-up step. Choosing
								// 整改 forwards the questions and BIM fields to
								// ChoseContentActivity.
								if(!StringUtil.isNullOrEmpty(bim_model_id)){
									Util.showDialog(context, "是否需要整改?", "不整改", "整改", new DialogButtonOnClickListener() {
										
										@Override
										public void onClick(View v) {
											finish();
										}
									}, new DialogButtonOnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(context,ChoseContentActivity.class);
											intent.putExtra("questionBeanList", (Serializable) questionBeanList);
											intent.putExtra("jump_type", jump_type);
											intent.putExtra("bim_model_id", bim_model_id);
											intent.putExtra("bim_model_name", bim_model_name);
											intent.putExtra("bim_component_ids", bim_component_ids);
											intent.putExtra("bim_component_names", bim_component_names);
											intent.putExtra("bim_pic", bim_pic + "");
											intent.putExtra("bim_type", bim_type);
											startActivity(intent);
											finish();
										}
									});
								}else{
									finish();
								}
								
							} else {
								ToastUtils.imgmsg(context, "添加失败", false);
								listQuestion.clear();
							}
						} catch (Exception e) {
						}
					}

				}, fileNames, allFiles, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<>();
				// The token is read at submit time and sent as the Authorization header.
				map.put("Authorization", token);
				return map;
			}
		});
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. The child activities return a result code equal to the request
		// code.
		if (QUESTION == requestCode && QUESTION == resultCode) {
			// 选择问题添加
			PatrolQuestionCheckBean bean = (PatrolQuestionCheckBean) data.getSerializableExtra("patrolQuestionCheckBean");
			questionBeanList.add(bean);
			initQuestion();
		} else if (UPDATE_QUESTION == requestCode
				&& UPDATE_QUESTION == resultCode) {
			PatrolQuestionCheckBean bean = (PatrolQuestionCheckBean) data
					.getSerializableExtra("patrolQuestionCheckBean");
			// index was set by the item's click listener just before this edit was launched.
			questionBeanList.set(index, bean);
			initQuestion();
		}else if(INSPECTION_TYPE == requestCode && INSPECTION_TYPE == resultCode){
			// The period is stored before the type label is built because the periodic labels
			// append it.
			patrol_period = data.getStringExtra("patrol_period");
			inspectionType = data.getStringExtra("inspectionType");
			if("2".equals(inspectionType)){
				tv_type.setText("日检-"+patrol_period);
			}else if("3".equals(inspectionType)){
				tv_type.setText("周检-"+patrol_period);
			}else if("4".equals(inspectionType)){
				tv_type.setText("月检-"+patrol_period);
			}else if("1".equals(inspectionType)){
				tv_type.setText("不定期");
			}
		}
	}

	/**
	 * Rebuild all views after every add, edit or delete so tags and the "问题N" numbers stay equal
	 * to list positions. For example, deleting question 2 of 3 renumbers the old third question as
	 * 2, with tag 1.
	 */
	private void initQuestion() {
		ll_question.removeAllViews();
		for (int i = 0; i < questionBeanList.size(); i++) {
			addQuestionView(questionBeanList.get(i));
		}
	}

	private void addQuestionView(
			final PatrolQuestionCheckBean patrolQuestionCheckBean) {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.item_qh_question, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		// The tag is the child count before this view is added. Because initQuestion always
		// rebuilds every view in list order, the tag equals the question's position in
		// questionBeanList. Edit and delete both rely on this.
		view.setTag(ll_question.getChildCount());
		tv_name.setText("问题" + (ll_question.getChildCount() + 1));
		if (jump_type == 2) {
			tv_content.setText("[安全]" + patrolQuestionCheckBean.patrol_type_name
					+ patrolQuestionCheckBean.theme_name);
		} else {
			tv_content.setText("[质量]" + patrolQuestionCheckBean.patrol_type_name
					+ ">" + patrolQuestionCheckBean.theme_name);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = (Integer) view.getTag();
				Intent intent = new Intent(context,
						AddCheckQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("patrolQuestionCheckBean",
						patrolQuestionCheckBean);
				intent.putExtra("kind", jump_type);
				intent.putExtras(bundle);
				startActivityForResult(intent, UPDATE_QUESTION);

			}
		});
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showDialog(context, "是否删除?", "是", "否",
						new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								index = (Integer) view.getTag();
								// index is an int, so this removes by position, not by object.
								// Declaring it as Integer would make this call remove(Object)
								// instead.
								questionBeanList.remove(index);
								initQuestion();
							}
						}, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
			}
		});
		ll_question.addView(view);

	}

}
