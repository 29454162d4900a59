package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for writing a post with optional pictures. A plan (file_id) and a node (sm_id) can be
 * attached. A node can only be chosen once a plan is set, and it is dropped whenever the plan
 * changes.
 */
public class AddBbsActivity extends BaseActivity {

	private static final int TO_PICK_PHOTO = 1;
	private static final int CHOOSE_NODE = 2;
	private static final int CHOOSE_PLAN = 3;
	private String type = "1";
	private EditText et_post_name;
	private EditText et_post_content;
	private ImageView iv_take_photo;
	private HorizontalScrollView hsv_pic;
	private LinearLayout ll_pic;
	private String token;
	// 用户选择上传的多张图片
	private List<String> piclist = new ArrayList<String>();
	private static final int TO_MARK_PIC = 7;
	private String project_group_id;
	private String file_id;
	private String sm_id;
	private LinearLayout ll_select;
	private LinearLayout ll_plan;
	private TextView tv_plan_name;
	private ImageView iv_delete_plan;
	private LinearLayout ll_node;
	private TextView tv_node_name;
	private ImageView iv_delete_node;
	private LinearLayout ll_choose_node;
	private LinearLayout ll_choose_plan;
	private String file_name;
	private String sm_name;
	private String file_type;
	private String module_id;
	private int mFileModule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_add_bbs);
		fetchIntent();
		bindViews();
		initData();
		bindListener();
	}

	private void bindListener() {
		iv_take_photo.setOnClickListener(this);
		ll_choose_plan.setOnClickListener(this);
		ll_choose_node.setOnClickListener(this);
		iv_delete_plan.setOnClickListener(this);
		iv_delete_node.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_take_photo:
			showImagePicker();
			break;
		case R.id.ll_choose_plan:
			Intent chooseplan = new Intent(context, BbsSearchActivity.class);
			chooseplan.putExtra("type", "3");
			chooseplan.putExtra("file_type", file_type);
			chooseplan.putExtra("file_module", mFileModule);
			startActivityForResult(chooseplan, CHOOSE_PLAN);
			break;
		case R.id.ll_choose_node:
			// Nodes are searched within the chosen plan, so a plan has to be picked first.
			if(file_id != null){
				Intent chooseNode = new Intent(context, BbsSearchActivity.class);
				chooseNode.putExtra("type", "2");
				chooseNode.putExtra("file_id", file_id);
				chooseNode.putExtra("file_type", file_type);
				startActivityForResult(chooseNode, CHOOSE_NODE);
			}else{
				ToastUtils.shortgmsg(context, "必须先选择计划");
			}
			break;
		// Removing the plan also clears the node, because the node belongs to that plan.
		case R.id.iv_delete_plan:
			file_id = null;
			file_name = null;
			tv_plan_name.setText("");
			ll_plan.setVisibility(View.GONE);
			
			sm_id = null;
			sm_name = null;
			tv_node_name.setText("");
			ll_node.setVisibility(View.GONE);
			break;
		case R.id.iv_delete_node:
			sm_id = null;
			sm_name = null;
			tv_node_name.setText("");
			ll_node.setVisibility(View.GONE);
			break;
		}
	}

	// 发表
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		addSmBBS();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and results without data change nothing.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case TO_MARK_PIC:
				List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
				// Only the first marked path is added.
				addPicView(picPathList.get(0));
				break;
			case TO_PICK_PHOTO:
				ArrayList<String> result = data.getStringArrayListExtra("picker_result");
				if (Util.isListNotNull(result)) { // 当重新拍完
					// 照片后,需要追加到原来的列表中
					if (result.size() == 1) {
						final String path = result.get(0);
						// 来标记图片
						Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								addPicView(path);
							}
						}, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) { // 标记图片
								Intent intent = new Intent(context, BasePicMarkActivity.class);
								intent.putExtra("path", path);
								startActivityForResult(intent, TO_MARK_PIC);
							}
						});
					} else {
						for (String pic_path : result) { // 循环遍历图片集合
							addPicView(pic_path);
						}
					}
				}
				break;
			case CHOOSE_NODE:
				sm_id = data.getStringExtra("sm_id");
				sm_name = data.getStringExtra("sm_name");
				tv_node_name.setText(sm_name);
				ll_node.setVisibility(View.VISIBLE);
				break;
			// A new plan drops any previously chosen node. The old node text stays in the view but
			// is hidden.
			case CHOOSE_PLAN:
				file_id = data.getStringExtra("file_id");
				file_name = data.getStringExtra("file_name");
				tv_plan_name.setText(file_name);
				ll_plan.setVisibility(View.VISIBLE);
				
				sm_id = null;
				sm_name = null;
				ll_node.setVisibility(View.GONE);
				break;
			}
		}
	}

	// 发表内容
	private void addSmBBS() {
		String post_name = et_post_name.getText().toString();
		if (TextUtils.isEmpty(post_name)) {
			ToastUtils.shortgmsg(this, "请输入标题");
			return;
		}
		String post_content = et_post_content.getText().toString();
		if(TextUtils.isEmpty(post_content)){
			ToastUtils.shortgmsg(this, "请输入内容");
			return;
		}
		// length() counts UTF-16 chars, so content of 19 characters is rejected.
		if(post_content.length()<20){
			ToastUtils.shortgmsg(this, "内容不能小于20个字符");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// This local token hides the field. It is the value the Authorization header below sends.
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		params.put("project_group_id", project_group_id);
		params.put("type", type);
		params.put("file_module", mFileModule + "");
		if(file_id != null){
			params.put("file_id", file_id);
		}
		if(sm_id != null){
			params.put("sm_id", sm_id);
		}
		// Both fields were already checked as non-empty above, so these puts always happen.
		if (!StringUtil.isNullOrEmpty(et_post_name.getText().toString())) {
			params.put("post_name", et_post_name.getText().toString());
		}
		if (!StringUtil.isNullOrEmpty(et_post_content.getText().toString())) {
			params.put("post_content", et_post_content.getText().toString());
		}
		List<File> fPiclist = new ArrayList<File>();
		for (int i = 0; i < piclist.size(); i++) {
			fPiclist.add(new File(piclist.get(i)));
		}
		// module_id is only sent when the caller passed one.
		if (!StringUtil.isNullOrEmpty(module_id)) {
			params.put("module_id", module_id);
		}

		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
		dialog.show();
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		// Pictures go up as the multipart field "files". Text values travel in params, and absent
		// keys are omitted.
		MultipartRequest stringRequest = new MultipartRequest(ConstantUtils.addSmBBS, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dialog.dismiss();
				ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag", "返回的结果" + response);
				dialog.dismiss();
				try {
					JSONObject js = new JSONObject(response.toString());
					// A missing errcode or msg throws JSONException. The dialog is already
					// dismissed by then, and no toast is shown.
					String errcode = js.getString("errcode");
					String msg = js.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, msg, true);
						Intent j = getIntent();
						// Success returns RESULT_OK to the caller with the starting intent.
						setResult(Activity.RESULT_OK, j);
						finish();
					} else {
						ToastUtils.imgmsg(context, msg, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "files", fPiclist, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Authorization", token);
				return hashMap;
			}
		};
		// The timeout is 10 s with 0 retries, so a slow upload is not posted a second time.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		requestQueue.add(stringRequest);
	}

	private void initData() {
		setBaseTitle("发帖");
		setRight1Text("发表");
		if(file_name != null){
			ll_plan.setVisibility(View.VISIBLE);
			tv_plan_name.setText(file_name);
		}
		if(sm_name != null){
			ll_node.setVisibility(View.VISIBLE);
			tv_node_name.setText(sm_name);
		}
		// For the customer unit the plan and node selection row is hidden.
		if(Util.isCurrentUnitIsCustomer(context)){
			ll_select.setVisibility(View.GONE);
		}
		
	}

	private void bindViews() {
		et_post_name = (EditText) findViewById(R.id.et_post_name);
		et_post_content = (EditText) findViewById(R.id.et_post_content);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		ll_plan = (LinearLayout) findViewById(R.id.ll_plan);
		tv_plan_name = (TextView) findViewById(R.id.tv_plan_name);
		iv_delete_plan = (ImageView) findViewById(R.id.iv_delete_plan);
		ll_node = (LinearLayout) findViewById(R.id.ll_node);
		tv_node_name = (TextView) findViewById(R.id.tv_node_name);
		iv_delete_node = (ImageView) findViewById(R.id.iv_delete_node);
		ll_choose_plan = (LinearLayout) findViewById(R.id.ll_choose_plan);
		ll_choose_node = (LinearLayout) findViewById(R.id.ll_choose_node);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		
	}

	/**
	 * 得到意图
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				null);
		Intent intent = getIntent();
		file_id = intent.getStringExtra("file_id");
		file_name = intent.getStringExtra("file_name");
		sm_id = intent.getStringExtra("sm_id");
		sm_name = intent.getStringExtra("sm_name");
		file_type = intent.getStringExtra("file_type");
		module_id = intent.getStringExtra("module_id");
		// file_module is 0 when the caller did not pass it.
		mFileModule = intent.getIntExtra("file_module", 0);
	}

	private void showImagePicker() {
		// 选择图片
		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
	}

	// 动态添加图片
	private void addPicView(final String picPath) {
		// piclist and the children of ll_pic are kept in the same order. Each view's tag holds its
		// index into piclist.
		piclist.add(picPath);
		View v = LayoutInflater.from(this)
				.inflate(R.layout.item_task_upload, null);
		final ImageView ivTaskContent = (ImageView) v
				.findViewById(R.id.iv_task_content);
		ImageView ivIsUploadSign = (ImageView) v
				.findViewById(R.id.iv_is_upload_sign);
		// Thumbnails are 60 dp squares with a 10 dp gap on the right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
				Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		ivTaskContent.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!StringUtil.isNullOrEmpty(picPath)) {
			if (picPath.startsWith("http")) {
				ivIsUploadSign.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(picPath, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						ivTaskContent
								.setImageResource(R.drawable.picture_suoluetu);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						ivTaskContent.setImageBitmap(loadedImage);
					}
				});
			} else {
				ivIsUploadSign
						.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						"file://" + picPath, ivTaskContent);
			}
		} else {
			ivIsUploadSign.setVisibility(View.GONE);
		}
		// The tag is the index of this picture in piclist. Deletion and full-screen display both
		// rely on it.
		v.setTag(piclist.size() - 1);
		ll_pic.addView(v, params);

		v.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(final View v) {
				// Remote pictures cannot be removed here.
				if (picPath.startsWith("http")) {
					ToastUtils.shortgmsg(context, "不能删除云端资料");
				} else {
					Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v2) {
							// The tag is read when the deletion is confirmed, so it reflects any
							// renumbering done after earlier deletions.
							int position = (Integer) v.getTag();
							piclist.remove(position);
							ll_pic.removeView(v);
							// Remaining views are renumbered so tags match piclist again. For
							// example, deleting index 1 of 3 leaves tags 0 and 1.
							for (int i = 0; i < ll_pic.getChildCount(); i++) {
								ll_pic.getChildAt(i).setTag(i);
							}
						}
					}, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {}
					});
				}
				return true;
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PicFullScreenShowActivity.class);
				Bundle bundle = new Bundle();
				// A snapshot of the list is passed, so the viewer starts at this picture's index.
				List<String> piclist_result = new ArrayList<String>();
				for (int i = 0; i < piclist.size(); i++) {
					piclist_result.add(piclist.get(i));
				}
				bundle.putSerializable("imgPath", (Serializable) piclist_result);
				bundle.putInt("startIndex", (Integer)v.getTag());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
