package com.mellania.ejianli.releaseManagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.ExtraTaskItems;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.DesignFileListActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布任务
 */
public class AssignTaskActivity extends BaseActivity {
	private static final int TO_MARK_PIC = 7;
	private static final int TO_PICK_PHOTO = 3;
	private static final int ADD_PROJECT = 5;
	private static final int DIMENSION_TYPE = 6;// 额外任务
	private static final int ADD_PEOPLE = 1;
	private String userId;
	private EditText et_choose_task;
	private EditText edt_task_content;
	private Button btn_submit;
	private ImageView iv_add_pic;
	private ImageView iv_add_people;
	private List<ExtraTaskItems.MsgEntity.ItemsEntity> items = new ArrayList<>();
	private TextView tv_assigned_name;
	private String content;
	private String extra_mark_id;// 额外任务的id
	private List<String> photos = new ArrayList<>();
	private ListView lv_extra_task;
	private EditText edt_extra_name;
	private Button btn_add;
	private PopupWindow pw_choose_task;
	private View pwView;
	private TimePickerView tpv_assign_task;
	private TextView tv_choose_expend_time;
	private HorizontalScrollView hsv_pic;
	private LinearLayout ll_pic;
	private TextView tv_choose_floor;
	private TextView tv_node_name;
	private String code_name;
	private String project_name;
	private RelativeLayout rl_suolue;
	private MyListView mlv_task_list;
	private LinearLayout ll_node_name;// 节点的下拉框
	private String project_group_id;
	private String user_level;
	private String biaozhu_or_guajie;// 是挂接还是标注的标识符
	private GetMarks.Mark pdfmark;// pdf的小点
	private LinearLayout ll_pdf;
	private ImageView iv_pdf;
	private String pdf_name;// pdf名字
	private String url_path;// PDF的路径
	private String file_type;// 文件类型
	private String file_id;// 文件的id获取连接用
	private int people_chose_type=-1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_assign_task);
		UtilLog.e("tag", "onCreate-----");

		setBaseTitle("新建任务");
		setRight1Text("挂接图纸");// 挂接是右1功能

		// fetchIntent runs after the default right-button text is set, so its choice replaces it.
		// bindView must run before initData, because getPdfData writes to the views it finds.
		fetchIntent();
		bindView();
		bindListener();
		initData();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("tag", "onNewINtent执行了");

		// Without setIntent, getIntent would still return the first intent, and getPdfData would
		// reread the old extras.
		setIntent(intent);// 重新设置intent以便获得新intent传递过来的数据
		getPdfData();

	}

	private void getPdfData() {
		Intent intent = getIntent();
		code_name = intent.getStringExtra("code_name");
		// project_name is kept when the new intent lacks it, while the other fields below are
		// overwritten, even with null.
		if (intent.getStringExtra("project_name") != null) {
			project_name = intent.getStringExtra("project_name");
		}
		extra_mark_id = intent.getStringExtra("extra_mark_id");
		pdf_name = intent.getStringExtra("pdf_name");
		url_path = intent.getStringExtra("url_path");
		file_type = intent.getStringExtra("file_type");
		file_id = intent.getStringExtra("file_id");
		pdfmark = (GetMarks.Mark) intent.getSerializableExtra("mark");

		// The PDF name is written first and is replaced below when project_name is present.
		tv_choose_floor.setText(pdf_name);
		if (pdf_name != null) {
			ll_pdf.setVisibility(View.VISIBLE);
		}
		if (code_name != null) {
			tv_node_name.setText(code_name);
			ll_node_name.setVisibility(View.VISIBLE);
		} else {
			ll_node_name.setVisibility(View.GONE);
		}
		// This check runs after the code_name check, so project_name alone decides whether
		// ll_node_name ends up visible.
		if (project_name != null) {
			tv_choose_floor.setText(project_name);
			ll_node_name.setVisibility(View.VISIBLE);
		} else {
			ll_node_name.setVisibility(View.GONE);
		}

		if (pdfmark != null) {
			UtilLog.e("tag", JsonUtils.toJSonStr(pdfmark));
			tuzhibiaozhu(pdfmark);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!StringUtil.isNullOrEmpty(project_name)) {
			tv_choose_floor.setText(project_name);
		}
		if (!StringUtil.isNullOrEmpty(code_name)) {
			tv_node_name.setText(code_name);
		}
		UtilLog.e("tag", "onResume" + project_name + "--" + code_name);
		if (code_name != null) {
			tv_node_name.setText(code_name);
			ll_node_name.setVisibility(View.VISIBLE);
		} else {
			ll_node_name.setVisibility(View.GONE);
		}
		// As in getPdfData, project_name is checked last and decides ll_node_name's visibility.
		if (project_name != null) {
			tv_choose_floor.setText(project_name);
			ll_node_name.setVisibility(View.VISIBLE);
		} else {
			ll_node_name.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// substring(0, 17) throws if getCurTime returns fewer than 17 characters. The picker
		// callback applies the same cut, so both sources fill the label in the same form.
		tv_choose_expend_time.setText(TimeTools.getCurTime().substring(0, 17));// 默认设置为当前时间
		tpv_assign_task.setVisibility(View.GONE);// 初始化时隐藏时间选择器
		if (!StringUtil.isNullOrEmpty(project_name)) {
			tv_choose_floor.setText(project_name);
		}
		if (!StringUtil.isNullOrEmpty(code_name)) {
			tv_node_name.setText(code_name);
		}

		getPdfData();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
		user_level = SpUtils.getInstance(context).getString("userlevel", null);
		code_name = intent.getStringExtra("code_name");
		project_name = intent.getStringExtra("project_name");
		extra_mark_id = intent.getStringExtra("extra_mark_id");
		// When nothing is stored, "2" is used, which shows the right button. "1" and any other
		// value hide it.
		biaozhu_or_guajie = SpUtils.getInstance(context).get("biaozhu_or_guajie", "2");
		if (biaozhu_or_guajie.equals("1")) {
			setRight1Text("");
		} else if (biaozhu_or_guajie.equals("2")) {
			setRight1Text("挂接图纸");
		} else {
			setRight1Text("");
		}
		pdfmark = (GetMarks.Mark) intent.getSerializableExtra("mark");
		file_type = intent.getStringExtra("file_type");
		file_id = intent.getStringExtra("file_id");
		UtilLog.e("tag", "file_id:" + file_id + "--file_type:" + file_type);

		// The value is -1 when the extra is absent.
		people_chose_type = getIntent().getIntExtra("people_chose_type",-1);

	}



	private void bindListener() {
		iv_add_people.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		iv_add_pic.setOnClickListener(this);
		tv_choose_floor.setOnClickListener(this);
		lv_extra_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设置任务名
				edt_extra_name.setText(items.get(position).getItem_name());
				content = items.get(position).getItem_desc();
			}
		});
		// 时间选择器的接口回掉
		tpv_assign_task.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				tv_choose_expend_time.setText(time.substring(0, 17));
			}

		});
		tv_choose_expend_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tpv_assign_task.getVisibility() == View.VISIBLE) {
					tpv_assign_task.setVisibility(View.GONE);
				} else {
					tpv_assign_task.setVisibility(View.VISIBLE);
				}
			}
		});

		iv_pdf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (url_path != null) {
					Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
					if (pdfmark != null) {
						GetExtraTask taskData = new GetExtraTask();
						GetExtraTask.Task task = taskData.new Task();
						GetExtraTask.Task.Mark mark = task.new Mark();
						mark.color = pdfmark.color;
						mark.page = pdfmark.page;
						mark.comment = pdfmark.comment;
						mark.file_id = pdfmark.file_id;
						mark.loc_x = pdfmark.loc_x;
						mark.loc_y = pdfmark.loc_y;
						mark.mime_mark_id = pdfmark.mime_mark_id;
						// GetMarks keeps mark_type as a string, while the viewer's mark takes an
						// int, so the value must parse.
						mark.mark_type = Integer.parseInt(pdfmark.mark_type);
						intent.putExtra("task_mark", mark);
					}

					intent.putExtra("pdf_name", pdf_name);
					intent.putExtra("url_path", url_path);
					if (pdfmark != null) {
						intent.putExtra("module_id", pdfmark.module_id);
						intent.putExtra("module_type", pdfmark.module_type);
					}
					if (file_type != null) {
						intent.putExtra("file_type", file_type);
					} 
					intent.putExtra("file_id", file_id);
					// The viewer is opened for looking only, not for attaching a drawing.
					intent.putExtra("assign_guajie", false);
					intent.putExtra("is_only_look", true);
					startActivity(intent);// 进入pdf界面
				}
			}
		});
	}

	private void bindView() {
		et_choose_task = (EditText) findViewById(R.id.et_choose_task);
		edt_task_content = (EditText) findViewById(R.id.edt_task_content);
		iv_add_people = (ImageView) findViewById(R.id.iv_add_people);
		pwView = View.inflate(getApplicationContext(), R.layout.extra_list_head, null);
		lv_extra_task = (ListView) pwView.findViewById(R.id.lv_extra_task);
		edt_extra_name = (EditText) pwView.findViewById(R.id.edt_extra_name);
		btn_add = (Button) pwView.findViewById(R.id.btn_add);
		pw_choose_task = new PopupWindow(getApplicationContext());
		tv_assigned_name = (TextView) findViewById(R.id.tv_assigned_name);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tpv_assign_task = (com.mellania.ejianli.view.TimePickerView) findViewById(R.id.tpv_assign_task);
		tv_choose_expend_time = (TextView) findViewById(R.id.tv_choose_expend_time);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		tv_choose_floor = (TextView) findViewById(R.id.tv_choose_floor);
		tv_node_name = (TextView) findViewById(R.id.tv_node_name);
		mlv_task_list = (MyListView) findViewById(R.id.mlv_task_list);
		ll_node_name = (LinearLayout) findViewById(R.id.ll_node_name);
		ll_pdf = (LinearLayout) findViewById(R.id.ll_pdf);
		iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
		rl_suolue = (RelativeLayout) findViewById(R.id.rl_suolue);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 选择任务popwindow上的添加按钮
		case R.id.btn_add:
			Editable text = edt_extra_name.getText();
			// The popup stays open while the name is empty. The description is copied only once a
			// list item has been tapped and has set content.
			if (!text.toString().isEmpty()) {
				// 隐藏popwindow
				pw_choose_task.dismiss();
				if (content != null) {
					edt_task_content.setText(content);
				}
			}
			break;
		// 提交表单
		case R.id.btn_submit:
			upload();
			break;
		// 选择人员
		case R.id.iv_add_people:
			Intent iPeople = new Intent(AssignTaskActivity.this,ProjectUnitPersonActivity.class);
			iPeople.putExtra("single_select", false);
			// The narrower unit list "2,3" applies only when both conditions hold. Otherwise the
			// full list is offered.
			if(Util.isCurrentUnitIsShigongfang(AssignTaskActivity.this) && "5".equals(user_level)){
				iPeople.putExtra("unitKinds", "2,3");
			}else{
				iPeople.putExtra("unitKinds", "1,2,3,4,5,6,7,8,9,15,16,17,18");
			}
			iPeople.putExtra("title_name", "选择人员");
			startActivityForResult(iPeople, ADD_PEOPLE);
			break;
		// 从相册选择照片
		case R.id.iv_add_pic:
			takePhoto();
			break;

		}
	}

	// 点击右1功能(挂接图纸)的点击操作
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		String user_id = SpUtils.getInstance(context).getString("user_id", "");
		String project_id = SpUtils.getInstance(context).getString("project_group_id", "");
		if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_id)) {
			String code_project_id = SpUtils.getInstance(context).getString(user_id + project_id + "code_drawproject_id",
					null);
			String code_project_name = SpUtils.getInstance(context).getString(
					user_id + project_id + "code_drawproject_name", null);

		}

		Intent iMap = new Intent(context, DesignFileListActivity.class);
		iMap.putExtra("assign_guajie", true);
		iMap.putExtra("module_type", 17);// 工作 任务 17
		startActivity(iMap);
	}

	// 上传服务器
	private void upload() {
		// 显示对话框
		final Dialog dialog = Util.createProgressDialog(context, "正在上传...");

		Map<String, String> map = new HashMap<>();
		final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		map.put("project_group_id", project_group_id);
		if (StringUtil.isNullOrEmpty(et_choose_task.getText().toString())) {
			ToastUtils.shortgmsg(getApplicationContext(), "输入任务名称");
			return;
		} else {
			map.put("task_name", et_choose_task.getText().toString());
		}
		String task_content = edt_task_content.getText().toString();
		if (StringUtil.isNullOrEmpty(task_content)) {
			ToastUtils.shortgmsg(context, "输入任务描述");
			return;
		} else {
			map.put("task_desc", edt_task_content.getText().toString());
		}
		// yyyy-MM-dd HH:mm:ss
		String time = TimeTools.createTime(tv_choose_expend_time.getText().toString() + ":00");
		String cur_time = TimeTools.getCurTime();
		if (time != null) {
			// Both sides go through createTime, so they are compared in the same form.
			// Integer.parseInt needs that form to be a decimal string that fits in an int. A
			// deadline earlier than now blocks the submit.
			if (Integer.parseInt(time) < Integer.parseInt(TimeTools.createTime(cur_time))) {
				ToastUtils.shortgmsg(getApplicationContext(), "日期必须大于今天");
				return;
			} else {
				map.put("expect_finish_time", time);
			}

		} else {
			map.put("expect_finish_time", TimeTools.createTime(cur_time));// 默认为当前时间
		}

		// 添加人员id
		if (userId == null) {
			ToastUtils.shortgmsg(context, "用户不能为空");
			return;
		} else {
			map.put("leader_id", userId);

		}
		// 添加图片
		List<File> files = new ArrayList<>();
		for (int i = 0; i < photos.size(); i++) {
			File file = new File(photos.get(i));
			files.add(file);
		}
		if (extra_mark_id != null) {
			map.put("extra_mark_id", extra_mark_id);
		}

		RequestParams params = new RequestParams();

		params.addQueryStringParameter("tag", files.toString());

		dialog.show();
		RequestQueue mRequestQueue = Volley.newRequestQueue(context);
		MultipartRequest request = new MultipartRequest(ConstantUtils.addExtraTaskWithImgs, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadSuccess();
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
			}
		}, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				UtilLog.e("tag", "返回的结果" + s);
				loadSuccess();
				dialog.dismiss();
				try {

					JSONObject json = new JSONObject(s.toString());
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");

					if ("200".equals(errcode)) {// 上传成功，返回主界面
						JSONObject json1 = new JSONObject(msg);

						String extra_task_id = json1.getString("extra_task_id");

						ToastUtils.shortgmsg(context, "上传成功");
						String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
						
						// The activity closes only when the track callback fires, not straight
						// after the success toast.
						AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "17",
								extra_task_id, et_choose_task.getText().toString(), new AddTrackCallBack() {
									@Override
									public void finishNow(boolean isFinish) {
										finish();
									}
								});

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {

				}
			}
		}, "imgs", files, map) {

			/**
			 * 在header中添加token
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			}

		};
		// The timeout is 10 seconds with zero retries, so Volley never resends on timeout and one
		// tap sends at most one request.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
		mRequestQueue.add(request);

	}

	// 去选照片
	private void takePhoto() {

		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DIMENSION_TYPE && resultCode == RESULT_OK) {
			code_name = data.getStringExtra("code_name");
			project_name = data.getStringExtra("project_name");
			extra_mark_id = data.getStringExtra("extra_mark_id");

			if (code_name != null) {
				tv_node_name.setText(code_name);
				ll_node_name.setVisibility(View.VISIBLE);
			} else {
				ll_node_name.setVisibility(View.GONE);
			}
			if (project_name != null) {
				tv_choose_floor.setText(project_name);
				ll_node_name.setVisibility(View.VISIBLE);
			} else {
				ll_node_name.setVisibility(View.GONE);
			}

		}
		if (requestCode == ADD_PEOPLE && resultCode == RESULT_OK) {
			List<ReturnUser> users = new ArrayList<>();
			users = (List<ReturnUser>) data.getSerializableExtra("userList");
			if (users != null && users.size() > 0) {
				String name = "";
				// Picking people again replaces the earlier choice, because index 0 resets both
				// strings. Ids and names are comma-joined in selection order. For example, users A
				// (id 7) and B (id 9) give "7,9" and "A,B".
				for (int i = 0; i < users.size(); i++) {
					if (i == 0) {
						name = users.get(0).user_name;
						userId = users.get(0).user_id;
					} else {
						name = name + "," + users.get(i).user_name;
						userId = userId + "," + users.get(i).user_id;
					}

				}
				tv_assigned_name.setVisibility(View.VISIBLE);
				tv_assigned_name.setText(name);

			}
		}

		if (requestCode == ADD_PROJECT && resultCode == RESULT_OK) {
			// project_group_id set here is what upload sends. The name is held in a local, so the
			// project_name field keeps its earlier value.
			project_group_id = data.getStringExtra("project_id");
			String project_name = data.getStringExtra("project_name");
			tv_choose_floor.setText(project_name);
		}

		/**
		 * 选择照片
		 */
		if (resultCode == Activity.RESULT_OK && requestCode == TO_PICK_PHOTO && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("picker_result");

			if (Util.isListNotNull(photos)) {
				// Only a single picked photo offers marking. "否" adds it as it is, while "是" opens
				// BasePicMarkActivity, and the marked copy comes back under TO_MARK_PIC. Several
				// photos are added with no prompt.
				if (photos.size() == 1) {
					final String path = photos.get(0);
					Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							AssignTaskActivity.this.photos.add(path);
							addPictureImageView(path);
						}
					}, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, BasePicMarkActivity.class);
							intent.putExtra("path", path);
							startActivityForResult(intent, TO_MARK_PIC);
						}
					});
				} else {

					for (String path : photos) {
						AssignTaskActivity.this.photos.add(path);
						addPictureImageView(path);

					}
				}

			}
		} else if (TO_MARK_PIC == requestCode && resultCode == Activity.RESULT_OK && data != null) {
			// Only the first returned path is kept.
			List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
			String path = picPathList.get(0);
			this.photos.add(path);
			addPictureImageView(path);
		}

	}

	/**
	 * Each thumbnail is 60dp square with a 10dp gap on its right. A tap opens the full image, and
	 * a confirmed long press removes both the view and its path from photos.
	 */
	private void addPictureImageView(final String picturePath) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		final View view = LayoutInflater.from(AssignTaskActivity.this).inflate(R.layout.item_task_upload, null);
		ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
				Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);

		bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
		bitmapUtils.display(iv_task_content, picturePath);

		iv_is_upload_sign.setVisibility(View.INVISIBLE);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", picturePath);

				startActivity(intent);

			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Util.showDialog(context, "是否删除？", "确定", "取消", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						ll_pic.removeView(view);
						// remove drops the first equal path, so if the same path was added twice,
						// each deleted thumbnail removes one entry.
						AssignTaskActivity.this.photos.remove(picturePath);
					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				return true;
			}
		});
		ll_pic.addView(view, params);
	}

	/**
	 * Each call adds one more marker view to rl_suolue. A null mark hides the PDF row instead.
	 */
	private void tuzhibiaozhu(GetMarks.Mark task_mark) {
		if (task_mark != null) {// 图纸标注

			// These factors scale the mark from full drawing size down to the 80dp by 100dp
			// thumbnail. For example, with wide 960 and 80dp equal to 240px, wide_b is 4, so loc_x
			// 480 becomes 120.
			float wide_b = task_mark.wide / Util.dip2px(context, 80);
			float length_b = task_mark.length / Util.dip2px(context, 100);

			int loc_x = (int) (task_mark.loc_x / wide_b);
			int loc_y = (int) (task_mark.loc_y / length_b);
			UtilLog.e("tag", task_mark.wide + "--" + task_mark.length + "--" + task_mark.loc_x + "--"
					+ task_mark.loc_y + "--" + loc_x + "--" + loc_y);

			// mark_type arrives as a string, and parseInt throws on anything that is not a decimal
			// integer.
			int mark_type = Integer.parseInt(task_mark.mark_type);

			final ImageView iv = new ImageView(context);

			RelativeLayout.LayoutParams mrParams = new RelativeLayout.LayoutParams(20, 20);

			// The marker is 20px square, so shifting it by 10px centres it on the point. With
			// loc_x 120 the left margin is 110.
			mrParams.setMargins(loc_x - 10, loc_y - 10, 0, 0);

			mrParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iv.setLayoutParams(mrParams);

			iv.setBackground(selectedDrawable(mark_type));

			rl_suolue.addView(iv, mrParams);

		} else {
			ll_pdf.setVisibility(View.GONE);
		}

	}

	/**
	 * Types not listed here, such as 11 or 12, fall back to the same drawable as type 1.
	 */
	public Drawable selectedDrawable(int type) {

		if (type == 2) {
			return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
		}
		if (type == 1) {
			return getResources().getDrawable(R.drawable.pdf_red_yuan);
		}
		if (type == 0) {
			return getResources().getDrawable(R.drawable.pdf_red_location);
		}
		if (type == 3) {
			return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
		}
		if (type == 4) {
			return getResources().getDrawable(R.drawable.pdf_red_xingxing);
		}
		if (type == 5) {
			return getResources().getDrawable(R.drawable.pdf_red_duigou);
		}
		if (type == 6) {
			return getResources().getDrawable(R.drawable.pdf_red_cha);
		}
		if (type == 7) {
			return getResources().getDrawable(R.drawable.pdf_red_camera);
		}
		if (type == 8) {
			return getResources().getDrawable(R.drawable.pdf_red_sensor);
		}
		if (type == 9) {
			return getResources().getDrawable(R.drawable.pdf_red_power_box);
		}
		if (type == 10) {
			return getResources().getDrawable(R.drawable.pdf_red_indicator);
		}
		if (type == 13) {
			return getResources().getDrawable(R.drawable.pdf_red_photo);
		}

		return getResources().getDrawable(R.drawable.pdf_red_yuan);

	}
}
