package com.mellania.ejianli.releaseManagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认额外任务
 */
public class ConfirmExtraTaskActivity extends BaseActivity {
	private TextView tv_from;
	private TextView tv_expand_time;
	private EditText edt_content;
	private EditText edt_desc;
	private ArrayList<String> picList = new ArrayList<String>();
	private ArrayList<String> voiceList = new ArrayList<String>();
	private ArrayList<String> videoList = new ArrayList<String>();

	private AddFileView afv_show;

	private Button btn_submit;
	private TextView tv_assign_pic;
	private LinearLayout ll_pic;
	private HorizontalScrollView hsv_pic;
	private TextView tv_task_name;
	private TextView tv_user_name;
	public TextView tv_tuzhi_name;
	public TextView tv_room_name;
	public LinearLayout ll_suolue;

	private String taskId;
	private GetExtraTask.Task task;
	private LinearLayout ll_desc;
	private LinearLayout ll_result;
	private RelativeLayout rl_suolue;
	private ImageView iv_pdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_confirm_extra_task);
		setBaseTitle("待确认");
		// The intent is read before the request is built because the detail URL ends with taskId;
		// views are bound before listeners are attached to them.
		fetchIntent();
		bindView();
		bindListener();
		initData();
		getData();
	}

	private void bindListener() {
		btn_submit.setOnClickListener(this);
		tv_assign_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the remark-picture strip, and the label always names the next action.
				if (hsv_pic.getVisibility() == View.VISIBLE) {
					hsv_pic.setVisibility(View.GONE);
					tv_assign_pic.setText("查看备注图片");
				} else {
					hsv_pic.setVisibility(View.VISIBLE);
					tv_assign_pic.setText("收起");
				}
			}
		});
	}

	private void getData() {
		String token = SpUtils.getInstance(ConfirmExtraTaskActivity.this).get("token", null);
		// The detail URL is the base task address followed by "/" and the task id, and the stored
		// token is sent as the Authorization header.
		String extra_task_id_url = ConstantUtils.getEextraTask + "/" + taskId;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, extra_task_id_url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				loadStart();
			}

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				Log.i("releasetask", errorMsg.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 解析json数据
				Log.i("deyail", responseInfo.result.toString());
				try {
					JSONObject jobj = new JSONObject(responseInfo.result);
					String errcode = jobj.getString("errcode");
					String msg = jobj.getString("msg");
					// Only errcode "200" with a non-null task fills the screen; any other errcode
					// or a missing task shows the no-data state.
					if (errcode.equals("200")) {
						loadSuccess();
						GetExtraTask tasks = JsonUtils.ToGson(msg, GetExtraTask.class);
						task = tasks.task;
						if (task != null) {
							parseData();
						} else {
							loadNoData();
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void parseData() {
		// /////////////显示图纸标注start//////////////
		tuzhibiaozhu();
		// /////////////显示图纸标注end//////////////
		String create_user_name = task.create_user_name;
		setBaseTitle("执行任务");
		tv_task_name.setText(task.task_name);
		tv_from.setText(create_user_name);

		String name = "";
		if (task.users != null && task.users.size() > 0) {
			// Names of all assigned users are concatenated in list order.
			for (int i = 0; i < task.users.size(); i++) {
				name = name + task.users.get(i).name;
			}
		}
		tv_user_name.setText(name);
		tv_from.setText(create_user_name);
		String expect_finish_time = task.expect_finish_time + "";
		String formatTime = TimeTools.parseTime(expect_finish_time);
		// Keeps the first 11 characters of the formatted time.
		String time = formatTime.substring(0, 11);
		tv_expand_time.setText(time);

		edt_desc.setText(task.task_desc);

		String task_result = task.task_result;
		if (EmptyUtils.isNotEmpty(task_result)) {
			edt_content.setText(task_result);
		}

		List<DefineFile> allfiles = new ArrayList<DefineFile>();
		// The file view is cleared before it is refilled, so parsing again does not show the same
		// files twice.
		if (afv_show != null) {
			afv_show.clearData();
		}

		boolean is_have_img = false;
		boolean is_have_doc = false;
		boolean is_have_video = false;
		boolean is_have_voice = false;

		List<GetExtraTask.Task.File> files = task.files;
		if (Util.isListNotNull(files)) {
			for (int i = 0; i < files.size(); i++) {
				GetExtraTask.Task.File file = files.get(i);
				// Type code 1 sets the image flag, 3 the voice flag and 2 the video flag; every
				// other type counts as a document attachment.
				if (Util.getFileType(file.mime) == 1) {
					is_have_img = true;
				} else if (Util.getFileType(file.mime) == 3) {
					is_have_voice = true;
				} else if (Util.getFileType(file.mime) == 2) {
					is_have_video = true;
				} else {
					is_have_doc = true;
				}

				DefineFile define_file = new DefineFile();
				define_file.mime = file.mime;
				define_file.name = file.name;
				define_file.upload_type = "2";
				define_file.fileId = String.valueOf(file.extra_task_mime_id);
				allfiles.add(define_file);
			}
		}

		// All add and delete options are turned off because this screen only displays the task's
		// files.
		afv_show.setPicType(false, false, false, false);
		afv_show.setShipinType(false, false, false, false);
		afv_show.setYinpinType(false, false, false, false);
		afv_show.setShowFujian(is_have_doc);
		afv_show.setDellDetFujian(false);
		afv_show.setShowFujianAdd(false);
		afv_show.setDataType(ConfirmExtraTaskActivity.this, allfiles, is_have_img, is_have_video, is_have_voice);

		if (task.assignImgs != null && task.assignImgs.size() > 0) {
			for (int i = 0; i < task.assignImgs.size(); i++) {
				addPic(task.assignImgs.get(i).mime);
			}
		}

		String mine_useId = SpUtils.getInstance(context).get("user_id", null);
		String create_user_id = task.create_user_id + "";
		// The submit button is shown only to the task's creator; submitTask checks the same
		// condition again before sending.
		if (create_user_id != null && mine_useId.equals(create_user_id)) {
			btn_submit.setVisibility(View.VISIBLE);
		} else {
			btn_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the drawing thumbnail with one marker only when both mark and design are present;
	 * otherwise the thumbnail block is hidden. Runs before the text fields are filled.
	 */
	private void tuzhibiaozhu() {
		UtilLog.e("tag", JsonUtils.toJSonStr(task.mark) + "---" + JsonUtils.toJSonStr(task.design) + "---");
		if (task.mark != null && task.design != null) {
			String name = "";
			if (task.design.project_name != null) {
				name = name + task.design.project_name;
			}
			if (task.design.code_name != null) {
				name = name + "/" + task.design.code_name;
			}
			// When project_name is null and code_name is empty, name is just "/", and the node
			// label is cleared instead of showing a bare separator.
			if ("/".equals(name)) {
				tv_room_name.setText("");
			} else {
				tv_room_name.setText("节点信息：" + name);
			}
			tv_tuzhi_name.setText("图纸名称：" + task.design.mime_name);

			ll_suolue.setVisibility(View.VISIBLE);
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pdf_default);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pdf_default);
			bitmapUtils.display(iv_pdf, task.design.page1_img);

			float abs_x = task.design.page1_width;
			float abs_y = task.design.page1_height;
			// Scale factors map page coordinates onto the 80dp by 100dp thumbnail. Example:
			// page1_width 1600 with 80dp = 160px gives x = 10, so a mark at loc_x 500 lands at
			// 50px.
			float x = abs_x / Util.dip2px(context, 80);
			float y = abs_y / Util.dip2px(context, 100);

			int loc_x = (int) (task.mark.loc_x / x);
			int loc_y = (int) (task.mark.loc_y / y);
			final int mark_type = task.mark.mark_type;

			ImageView mView = new ImageView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(20, 20);
			// The marker is 20px square, so pulling the margins back by 10 centres it on the
			// scaled point rather than placing its corner there.
			lp.setMargins(loc_x - 10, loc_y - 10, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mView.setLayoutParams(lp);
			mView.setBackground(selectedDrawable(mark_type));

			rl_suolue.addView(mView, lp);

			iv_pdf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
					// 跳转到pdf
					Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
					intent.putExtra("code_name",
							task.design.project_name + "/" + task.design.floor_name + "/" + task.design.code_name);
					intent.putExtra("project_id", task.project_group_id);
					intent.putExtra("project_name", task.design.project_name);
					intent.putExtra("is_only_look", true);
					intent.putExtra("page1_width", task.design.page1_width + "");
					intent.putExtra("page1_height", task.design.page1_height + "");
					intent.putExtra("url_path", task.design.mime);
					intent.putExtra("pdf_name", task.design.mime_name);

					// Mark is an inner class of Task, which is an inner class of GetExtraTask, so
					// the enclosing instances must be built before the mark fields can be copied
					// into a new object for the intent.
					GetExtraTask bean = new GetExtraTask();
					GetExtraTask.Task taskbean = bean.new Task();
					GetExtraTask.Task.Mark mark = taskbean.new Mark();
					mark.color = task.mark.color;
					mark.comment = task.mark.comment;
					mark.file_id = task.mark.file_id;
					mark.loc_x = task.mark.loc_x;
					mark.loc_y = task.mark.loc_y;
					mark.mark_type = task.mark.mark_type;
					mark.mime_mark_id = task.mark.mime_mark_id;
					mark.module_type = task.mark.module_type;
					mark.page = task.mark.page;

					intent.putExtra("task_mark", mark);
					// Passed as a string, built from module_type cast to int.
					intent.putExtra("module_type", task.mark.module_type + "");

					intent.putExtra("file_id", task.design.file_id);
					intent.putExtra("file_type", task.design.file_type);
					startActivity(intent);
				}
			});

		} else {
			ll_suolue.setVisibility(View.GONE);
		}

	}

	/**
	 * Adds one 60dp square thumbnail with a 10dp right gap to the picture strip; tapping it opens
	 * the full-size image.
	 */
	private void addPic(String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		View contentView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		ImageView iv_task_content = (ImageView) contentView.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign = (ImageView) contentView.findViewById(R.id.iv_is_upload_sign);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
				Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);

		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
		bitmapUtils.display(iv_task_content, url);
		// The upload-status badge is hidden but still takes up space, because these pictures are
		// shown, not uploaded.
		iv_is_upload_sign.setVisibility(View.INVISIBLE);

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		ll_pic.addView(contentView, params);
	}

	private void bindView() {
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
		edt_desc = (EditText) findViewById(R.id.edt_desc);
		edt_content = (EditText) findViewById(R.id.edt_content);
		afv_show = (AddFileView) findViewById(R.id.afv_show);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_assign_pic = (TextView) findViewById(R.id.tv_assign_pic);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		tv_tuzhi_name = (TextView) findViewById(R.id.tv_tuzhi_name);
		ll_suolue = (LinearLayout) findViewById(R.id.ll_suolue);
		edt_desc = (EditText) findViewById(R.id.edt_desc);
		ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
		ll_result = (LinearLayout) findViewById(R.id.ll_result);
		rl_suolue = (RelativeLayout) findViewById(R.id.rl_suolue);
		iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
	}

	private void initData() {
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		taskId = intent.getStringExtra("extra_task_id");
	}

	/**
	 * Only the submit button is handled here; other clicks go to the base class.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			submitTask();
			break;
		default:
			break;
		}

	}

	private void submitTask() {
		String mine_useId = SpUtils.getInstance(context).get("user_id", null);
		String create_user_id = task.create_user_id + "";

		// Only the creator may confirm; anyone else gets a toast and no request is sent.
		if (mine_useId.equals(create_user_id)) {
			final String token = SpUtils.getInstance(ConfirmExtraTaskActivity.this).get("token", null);

			String submitTaskUrl = ConstantUtils.confirmExtraTask;
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addHeader("Authorization", token);
			// Held in a final local so the track callback can still read the id after this method
			// returns.
			final String extra_task_id = task.extra_task_id;

			Gson gson = new Gson();
			Map<String, String> map = new HashMap<String, String>();
			// The body is a one-field JSON object, for example {"extra_task_id":"42"}, sent as
			// UTF-8 with PUT.
			map.put("extra_task_id", task.extra_task_id + "");
			try {
				String json = gson.toJson(map);
				StringEntity entity = new StringEntity(json, "UTF-8");
				params.setBodyEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is dismissed in both callbacks, so it closes on network failure as well
			// as on any server reply.
			final ProgressDialog pd = ProgressDialog.show(this, "提示", "正在提交数据中");
			httpUtils.send(HttpRequest.HttpMethod.PUT, submitTaskUrl, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String errorMsg) {
					ToastUtils.shortgmsg(getApplicationContext(), "没有网络");
					pd.dismiss();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					pd.dismiss();
					try {
						JSONObject jobj = new JSONObject(responseInfo.result);
						String errcode = jobj.getString("errcode");
						String msg = jobj.getString("msg");
						if (errcode.equals("200")) {
							ToastUtils.shortgmsg(context, "确认成功");
							// 确认任务成功后添加足迹
							String groupId = SpUtils.getInstance(context).get("project_group_id", null);
							// The footprint is recorded only after the server reports "200", and
							// the screen closes from its callback whatever isSuccess is.
							AddTrackUtils.INSTANCE.addTrack(context, true, groupId, "17",
									extra_task_id, task.task_name + "", new AddTrackCallBack() {

										@Override
										public void finishNow(boolean isSuccess) {
											ConfirmExtraTaskActivity.this.finish();
										}
									});
						} else {
							// On any other errcode the server's msg is shown and the screen stays
							// open.
							ToastUtils.shortgmsg(context, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			ToastUtils.shortgmsg(context, "不是分配人不能确认");
		}
	}

	/**
	 * Maps a mark type to its red marker icon. Types 0 to 10 and 13 have their own icon; any other
	 * value gets the same icon as type 1.
	 */
	public Drawable selectedDrawable(int type) {
		if (type == 2) {
			return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
		} else if (type == 1) {
			return getResources().getDrawable(R.drawable.pdf_red_yuan);
		} else if (type == 0) {
			return getResources().getDrawable(R.drawable.pdf_red_location);
		} else if (type == 3) {
			return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
		} else if (type == 4) {
			return getResources().getDrawable(R.drawable.pdf_red_xingxing);
		} else if (type == 5) {
			return getResources().getDrawable(R.drawable.pdf_red_duigou);
		} else if (type == 6) {
			return getResources().getDrawable(R.drawable.pdf_red_cha);
		} else if (type == 7) {
			return getResources().getDrawable(R.drawable.pdf_red_camera);
		} else if (type == 8) {
			return getResources().getDrawable(R.drawable.pdf_red_sensor);
		} else if (type == 9) {
			return getResources().getDrawable(R.drawable.pdf_red_power_box);
		} else if (type == 10) {
			return getResources().getDrawable(R.drawable.pdf_red_indicator);
		} else if (type == 13) {
			return getResources().getDrawable(R.drawable.pdf_red_photo);
		}
		return getResources().getDrawable(R.drawable.pdf_red_yuan);
	}
}
