package com.mellania.ejianli.ui.finalacceptance;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.CompletionAcceptanceInfoEntity;
import com.mellania.ejianli.bean.CompletionTaskDetailInfo;
import com.mellania.ejianli.bean.CompletionTaskDetailInfo.Msg;
import com.mellania.ejianli.bean.CompletionTaskDetailInfo.Msg.MobileMimes;
import com.mellania.ejianli.bean.CompletionTaskDetailInfo.Msg.RepeatMimes;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.releaseManagement.PlayLocalVideoActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyCheckBox;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailsActivity extends BaseActivity {

	private int com_acceptance_task_id;
	private int com_acceptance_task_user_id;
	private String status;
	private int type;//判断我是责任人还是督导人     1：我是责任人   2：我是监督人
	private TextView tv_building_num_choose;
	private TextView tv_commit_task_name;
	private TextView tv_distribution_person;
	private EditText edt_task_result;
	private HorizontalScrollView hsv_pic;
	private ImageView iv_add_pic;
	private HorizontalScrollView hsv_video;
	private ImageView iv_add_video;
	private Button btn_submit;
	private CompletionTaskDetailInfo completionTaskDetailInfo;
	private String token;
	private Msg detailmsg;
	private String url;
	private EditText edt_note;
	private Handler handler = new Handler();
	private TextView tv_sec_responsibility_person;
	private TextView tv_main_responsibility_person;
	private LinearLayout ll_pic;
	private LinearLayout ll_video;
	private TextView tv_time_desc;
	private RelativeLayout rl_submit;
	private PopupWindow pw_submit;
	private PopupWindow pw_reject;
	private EditText edt_reject_reason;
	private TextView tv_ok;
	private LinearLayout ll_reject;
	private Button btn_reject;
	private Button btn_reject_agree;
	private LinearLayout ll_all_view;
	private TextView tv_expand_time;
	private TextView tv_reply_image;
	private TextView tv_reply_video;
	private TextView tv_reply_voice;
	private TextView tv_reply_document;
	private TextView tv_reply_pdf;
	private TextView tv_reply_exc;
	private TextView tv_reply_cad;
	private LinearLayout ll_file;
	private List<Msg.MobileMimes> files = new ArrayList<Msg.MobileMimes>();
	private TextView tv_task_complete;
	private TextView tv_submit_cancel;
	private TextView tv_cancel;
	private int from;
	private MyCheckBox mcb_guanlian_floor;
	private LinearLayout ll_about_plan;
	private TextView tv_plan_about;

	private static final int TO_PICK_PHOTO = 0x01;
	private static final int TO_SHIPIN = 0x02;
	private static final int TO_MARK_PIC = 0x03;
	private TextView tv_reject_reason_desc;
	private EditText edt_reject_reason_main;
	private String leaderName;
	private TextView tv_copy;
	private ImageView iv_copy;
	private int is_copy;
	private TextView tv_copy_num;
	private TextView tv_task_not_complete;

	private List<Msg.MobileMimes> pictureFileList = new ArrayList<Msg.MobileMimes>();
	private List<Msg.MobileMimes> shipinFileList = new ArrayList<Msg.MobileMimes>();
	private StringBuffer patronnName = new StringBuffer("");//存放责任人的名字
	private List<LocalMedia> selectMedia = new ArrayList<LocalMedia>();
	private List<LocalMedia> shipinList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fetchIntent must run first: bindView, getData and initData all read type, from, status,
		// the ids and the token it sets.
		setViewTitleAndLoad(R.layout.activity_acc_task_detail);
		fetchIntent();
		bindView();
		// getData is asynchronous, so initData below still sees the status string from the intent.
		// The fetched status replaces the field later, but initData is not run again.
		getData();
		initData();
		// bindListener must follow bindView, which creates pw_reject and pw_submit before their
		// dismiss listeners are attached here.
		bindListener();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_reject:
				showReject();

				break;
			// Status 5 confirms the task; the reject path sends 4 from the popup's tv_ok.
			case R.id.btn_reject_agree://责任人进行通过确认操作
				rejectTask(5);
				break;
			case R.id.iv_add_pic:
				ShowImagePicker();
				break;

			case R.id.iv_add_video:
				ShowVideoPicker();
				break;

			case R.id.tv_ok:// 驳回原因情况填写页面
				rejectTask(4);
				break;

			// The first argument is the list-screen code and is separate from the attachment type
			// given to getUrl/getName. Here cad uses 7 while its attachment type is 6, and exc
			// uses 5 with type 9.
			case R.id.tv_reply_cad:
				Util.openFileListActivity(context, 7, getUrl(6, "reply"),
						getName(6, "reply"));
				break;
			case R.id.tv_reply_document:
				Util.openFileListActivity(context, 3, getUrl(4, "reply"),
						getName(4, "reply"));
				break;
			case R.id.tv_reply_exc:
				Util.openFileListActivity(context, 5, getUrl(9, "reply"),
						getName(9, "reply"));
				break;
			case R.id.tv_reply_image:
				Util.openFileListActivity(context, 0, getUrl(1, "reply"),
						getName(1, "reply"));
				break;
			case R.id.tv_reply_pdf:
				Util.openFileListActivity(context, 4, getUrl(5, "reply"),
						getName(5, "reply"));
				break;
			case R.id.tv_reply_video:
				Util.openFileListActivity(context, 1, getUrl(2, "reply"),
						getName(2, "reply"));
				break;
			case R.id.tv_reply_voice:
				Util.openFileListActivity(context, 2, getUrl(3, "reply"),
						getName(3, "reply"));
				break;
			case R.id.tv_submit_cancel:
				if (pw_submit.isShowing()) {
					pw_submit.dismiss();
				}

				break;
		}
	}

	/**
	 * Every picked item is appended through addShipin. selectMedia is replaced on each selection,
	 * not accumulated.
	 */
	private void ShowVideoPicker() {
		FunctionOptions options = new FunctionOptions.Builder()
				.setType(2)
				.setSelectMode(1)
				.setCompleteColor(Color.parseColor("#c00c0d")).create();
		PictureConfig.getInstance().init(options)
				.openPhoto(this, new PictureConfig.OnSelectResultCallback() {
					@Override
					public void onSelectSuccess(List<LocalMedia> localMedias) {
						selectMedia = localMedias;
						UtilLog.e("tag", selectMedia.size() + "");
						for (int i = 0; i < selectMedia.size(); i++) {
							if (selectMedia != null) {
								addShipin(localMedias.get(i));
							}

						}

					}


					@Override
					public void onSelectSuccess(LocalMedia localMedia) {
					}
				});
	}

	/**
	 * The item is added to shipinList before the view's tag is set to shipinList.size() - 1, so
	 * the tag is the item's index in that list.
	 */
	private void addShipin(final LocalMedia file) {
		shipinList.add(file);
		final View shipinView = LayoutInflater.from(this).inflate(
				R.layout.base_item_file_des, null);
		ImageView iv_base_item_file_des = (ImageView) shipinView
				.findViewById(R.id.iv_base_item_file_des);
		ImageView iv_isupload_base_item_file_des = (ImageView) shipinView
				.findViewById(R.id.iv_isupload_base_item_file_des);
		final TextView tv_des_base_item_file_des = (TextView) shipinView
				.findViewById(R.id.tv_des_base_item_file_des);
		ImageView iv_select_base_item_file_des = (ImageView) shipinView
				.findViewById(R.id.iv_select_base_item_file_des);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = Util.dip2px(context, 10);
		iv_base_item_file_des.setImageResource(R.drawable.luxiang_suoluetu);
		iv_isupload_base_item_file_des.setVisibility(View.GONE);
		ll_video.addView(shipinView, params);
		iv_select_base_item_file_des.setVisibility(View.GONE);
		tv_des_base_item_file_des.setVisibility(View.GONE);
		shipinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(file.getPath())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse("file://" + file.getPath());
					intent.setDataAndType(uri, "video/*");
					Util.openSanfangIntent(context, intent);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});
		shipinView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Util.showDialog(context, "是否删除？", "否", "是", null,
						new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
								// Deleting removes this view and the list entry at its tag index.
								// Every remaining picked-video child is then re-tagged with its
								// index in shipinList so later deletes still line up.
								int index = (Integer) view.getTag();
								LocalMedia bean = shipinList.get(index);
								ll_video.removeView(view);
								shipinList.remove(index);
								int pos = 0;
								for (int i = 0; i < ll_video.getChildCount(); i++) {
									View child = ll_video.getChildAt(i);
									if (child.findViewById(R.id.iv_base_item_file_des) != null) {
										child.setTag(pos++);
									}
								}
							}
						});
				return true;
			}
		});


		// Posted so the scroll runs after the new child has been laid out; scrolling immediately
		// would stop at the old right edge.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_video.fullScroll(View.FOCUS_RIGHT);
			}
		});
		shipinView.setTag(shipinList.size() - 1);
	}

	/**
	 * 检查任务，直接驳回时显示驳回的详情
	 */
	private void showReject() {
		// The popup content is inflated again on every call, so edt_reject_reason and tv_ok always
		// point at the newest popup and an earlier reason is discarded.
		pw_reject.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pw_reject.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		View dialogView = View.inflate(context, R.layout.pw_reject_reason,
				null);
		edt_reject_reason = (EditText) dialogView
				.findViewById(R.id.edt_reject_reason);
		tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
		TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
		tv_ok.setOnClickListener(this);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw_reject.isShowing()) {
					pw_reject.dismiss();
				}
			}
		});
		// Dims the activity while the popup is up. The dismiss listener in bindListener sets alpha
		// back to 1.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		pw_reject.setContentView(dialogView);
		// A background drawable lets outside touches and the back key dismiss the popup.
		pw_reject.setBackgroundDrawable(new BitmapDrawable());
		pw_reject.setFocusable(true);
		pw_reject.setOutsideTouchable(true);
		pw_reject.showAtLocation(ll_all_view, Gravity.CENTER, 0, 0);
	}

	/**
	 * 驳回或确认任务
	 */
	private void rejectTask(final int status) {
		// Shared by reject (status 4) and confirm (status 5); the body is JSON built from the map
		// below.
		String url = ConstantUtils.confirmComAccTaskUser;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<>();
		map.put("com_acceptance_task_id", com_acceptance_task_id);
		map.put("status", status);
		// reject_reason is only sent for 4. That path is reached only from tv_ok inside the reject
		// popup, so showReject has already set edt_reject_reason.
		if (status == 4) {
			if (edt_reject_reason.getText() != null) {
				map.put("reject_reason", edt_reject_reason.getText().toString()
						.trim());
			}
		}
		Gson gson = new Gson();
		String json = gson.toJson(map);
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
			// 设置请求头，普通的字符串
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog progess = Util.createProgressDialog(context, "正在提交数据");
		progess.show();
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						progess.dismiss();
						ToastUtils.shortgmsg(context, "没有网络");
						UtilLog.e("tag", error.toString());
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progess.dismiss();
						// errcode is compared as the string "200". Any other code keeps the page
						// open and only shows a failure toast.
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								if (pw_reject.isShowing()) {
									pw_reject.dismiss();
								}
								if (status == 4) {
									ToastUtils.shortgmsg(context, "驳回成功");
								} else if (status == 5) {
									ToastUtils.shortgmsg(context, "确认成功");
								}
								// 添加轨迹后关闭页面
								String project_group_id = SpUtils.getInstance(
										context).get(
										"project_group_id", null);

								// detailmsg.name requires getData to have succeeded. The page
								// closes in finishNow whatever value isfinish has.
								AddTrackUtils.INSTANCE.addTrack(
										context,
										true,
										project_group_id,
										"4",
										com_acceptance_task_id + "",
										detailmsg.name, new AddTrackCallBack() {

											@Override
											public void finishNow(
													boolean isfinish) {
												finish();
											}
										});

							} else {
								if (status == 4) {
									ToastUtils.shortgmsg(context, "驳回失败");
								} else if (status == 5) {
									ToastUtils.shortgmsg(context, "确认失败");
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void ShowImagePicker() {
		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
			// With exactly one picture the user chooses whether to mark it first. Several pictures
			// are added directly without marking.
			case TO_PICK_PHOTO:// 选择图片
				if (data == null)
					return;
				ArrayList<String> picturePathList = data
						.getStringArrayListExtra("picker_result");
				if (Util.isListNotNull(picturePathList)) {
					if (picturePathList.size() == 1) {
						final String path = picturePathList.get(0);
						// "否" adds the picture unchanged; "是" opens the marker, whose result comes
						// back under TO_MARK_PIC.
						Util.showDialog(context, "是否标记图片?", "否", "是",
								new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										Msg.MobileMimes mobileMimes = new Msg.MobileMimes();
										mobileMimes.setMime(path);
										// The entry must be added to pictureFileList before
										// addPictureImageView, which tags the view with
										// pictureFileList.size() - 1.
										pictureFileList.add(mobileMimes);
										addPictureImageView(path);
									}
								},
								new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(context,
												BasePicMarkActivity.class);
										intent.putExtra("path", path);
										startActivityForResult(intent,
												TO_MARK_PIC);
									}
								});
					} else {
						for (String picPath : picturePathList) {
							Msg.MobileMimes mobileMimes = new Msg.MobileMimes();
							mobileMimes.setMime(picPath);
							pictureFileList.add(mobileMimes);

							addPictureImageView(picPath);
						}
					}
				}
				break;


			case TO_SHIPIN: // 拍摄视频
				if (data == null) {
					return;
				}
				// Only the first cursor row is used; its DATA column gives the file path shown and
				// opened later.
				Uri uri = data.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				if (cursor != null && cursor.moveToNext()) {
					int _id = cursor
							.getInt(cursor
									.getColumnIndex(MediaStore.Video.VideoColumns._ID));
					String shipin = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.VideoColumns.DATA));

					Msg.MobileMimes mobileMimes = new Msg.MobileMimes();
					mobileMimes.setMime(shipin);
					shipinFileList.add(mobileMimes);

					addShipinImageView(shipin);
					UtilLog.e("tag", "当前录制的视频地址" + shipin);
				}
				break;
			case TO_MARK_PIC:
				if (data == null)
					return;

				// The marker result is a list, and only its first path is kept.
				List<String> picturePathList1 = (List<String>) data
						.getSerializableExtra("picPathList");
				String picPath = picturePathList1.get(0);

				Msg.MobileMimes mobileMimes = new Msg.MobileMimes();
				mobileMimes.setMime(picPath);
				pictureFileList.add(mobileMimes);
				addPictureImageView(picPath);

				break;

			default:
				break;
		}
	}

	private void getData() {
		// type 1 loads by task id; any other type loads by the task-user id.
		if (type == 1) {
			url = ConstantUtils.getComAccTaskInfo + "/"
					+ com_acceptance_task_id;
		} else {
			url = ConstantUtils.getComAccTaskUserInfo + "/"
					+ com_acceptance_task_user_id;
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							UtilLog.e("tag", responseInfo.result);
							// A missing msg, a non-200 errcode or any exception while parsing all
							// show the no-data state.
							if (errcode.equals("200")) {
								completionTaskDetailInfo = JsonUtils.ToGson(
										responseInfo.result,
										CompletionTaskDetailInfo.class);
								if (completionTaskDetailInfo.getMsg() == null) {
									loadNoData();
									return;
								}

								loadSuccess();

								detailmsg = new Msg();
								detailmsg = completionTaskDetailInfo.getMsg();
								// The int status is stored as a string, for example 3 becomes "3",
								// to match the string checks in initData.
								status = detailmsg.status + "";
								getAboutPlanData();
								parseData();

							} else {
								loadNoData();
							}
						} catch (Exception e) {
							loadNoData();
							e.printStackTrace();
						}
					}
				});
	}


	private void getAboutPlanData() {
		// The plan section stays hidden unless the server returns a non-empty planList; failures
		// are ignored and leave it hidden.
		ll_about_plan.setVisibility(View.GONE);
		// This overwrites the url field that getData set.
		url = ConstantUtils.getComAccTaskRelantionPlanList;
		HttpUtils utils = new HttpUtils();
		// A very short cache expiry so the plan list is fetched fresh.
		utils.configCurrentHttpCacheExpiry(5);
		utils.configDefaultHttpCacheExpiry(5);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("com_acceptance_task_id",
				com_acceptance_task_id + "");
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							UtilLog.e("tag", responseInfo.result.toString());

							if (errcode.equals("200")) {
								final CompletionAcceptanceInfoEntity completionAcceptanceInfo = JsonUtils.ToGson(
										responseInfo.result,
										CompletionAcceptanceInfoEntity.class);
								if (Util.isListNotNull(completionAcceptanceInfo.msg.planList)) {
									ll_about_plan.setVisibility(View.VISIBLE);
									// The checkbox is forced on and disabled, so it only shows
									// that plans are linked.
									mcb_guanlian_floor.setStateOn(true);
									tv_plan_about.setText("详情");
									mcb_guanlian_floor.setCanUse(false);
									tv_plan_about
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													Intent intent = new Intent(
															TaskDetailsActivity.this,
															CompletionAcceptanceTaskAboutPlanActivity.class);
													Bundle bundle = new Bundle();
													bundle.putSerializable(
															"aboutPlanList",
															(Serializable) completionAcceptanceInfo.msg.planList);
													intent.putExtras(bundle);
													// operate=false opens the plan list for viewing
													// only.
													intent.putExtra("operate",
															false);
													intent.putExtra("title",
															detailmsg.name);

													startActivity(intent);
												}
											});

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initData() {
		// from == 1 lets the UI depend on the role in type. Any other from value makes every
		// control read-only.
		if (from == 1) {// 已完成
			if (type == 1) {// 专业联系人
				if ("4".equals(status)) {// 直接驳回
					// 置灰
					btn_submit.setText("已驳回");
					ll_reject.setVisibility(View.GONE);
					btn_submit.setVisibility(View.VISIBLE);
					btn_submit.setEnabled(false);
					btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);


					iv_add_pic.setVisibility(View.GONE);
					iv_add_video.setVisibility(View.GONE);

					tv_reject_reason_desc.setVisibility(View.VISIBLE);
					edt_reject_reason_main.setVisibility(View.VISIBLE);

				} else if ("2".equals(status)) {
					btn_submit.setText("已开始");
					ll_reject.setVisibility(View.GONE);
					btn_submit.setVisibility(View.VISIBLE);
					btn_submit.setClickable(false);
					btn_submit.setEnabled(true);
					iv_add_pic.setVisibility(View.GONE);
					iv_add_video.setVisibility(View.GONE);

					edt_task_result.setEnabled(true);
					btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);
					tv_reject_reason_desc.setVisibility(View.GONE);
					edt_reject_reason_main.setVisibility(View.GONE);


				} else if ("3".equals(status)) {//已完成
					rl_submit.setVisibility(View.VISIBLE);
					ll_reject.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.GONE);
					btn_reject.setVisibility(View.VISIBLE);
					btn_reject_agree.setVisibility(View.VISIBLE);
					btn_reject_agree.setClickable(true);
					btn_reject.setClickable(true);

					iv_add_pic.setVisibility(View.GONE);
					iv_add_video.setVisibility(View.GONE);

					tv_reject_reason_desc.setVisibility(View.GONE);
					edt_reject_reason_main.setVisibility(View.GONE);

					edt_task_result.setEnabled(false);

				} else {// 其他状态视为已经确认后的完成状态,置灰
					tv_reject_reason_desc.setVisibility(View.GONE);
					edt_reject_reason_main.setVisibility(View.GONE);

					edt_task_result.setEnabled(false);

					iv_add_pic.setVisibility(View.GONE);
					iv_add_video.setVisibility(View.GONE);

					ll_reject.setVisibility(View.GONE);
					btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);
					btn_submit.setClickable(false);
				}

			} else if (type == 2) {// 督导联系人
				if ("3".equals(status)) {// 未确认
					iv_add_pic.setEnabled(false);
					iv_add_video.setEnabled(false);

					ll_reject.setVisibility(View.GONE);
					btn_submit.setVisibility(View.VISIBLE);
					iv_add_pic.setVisibility(View.GONE);
					iv_add_video.setVisibility(View.GONE);
					btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);
					btn_submit.setEnabled(false);
					tv_reject_reason_desc.setVisibility(View.GONE);
					edt_reject_reason_main.setVisibility(View.GONE);
				} else if ("5".equals(status)) {// 已经确认
					edt_task_result.setEnabled(false);
					iv_add_pic.setVisibility(View.GONE);
					iv_add_video.setVisibility(View.GONE);

					ll_reject.setVisibility(View.GONE);
					btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);
					btn_submit.setEnabled(false);
					tv_reject_reason_desc.setVisibility(View.GONE);
					edt_reject_reason_main.setVisibility(View.GONE);
				}

				// Both add buttons are resized to 60x60dp, matching the thumbnail size used for
				// picture and video items.
				LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(Util
						.dip2px(context, 60), Util.dip2px(context, 60));
				iv_add_pic.setLayoutParams(addParams);
				iv_add_video.setLayoutParams(addParams);
			}


		} else {// 未完成
			if ("5".equals(status)) {// 已确认
				btn_submit.setText("已确认");
			} else if ("4".equals(status)) {// 直接驳回
				btn_submit.setText("已驳回");
			} else if (status.equals("3")) {// 待确认
				btn_submit.setText("待确认");
			} else if (status.equals("8")) {// 作废
				btn_submit.setVisibility(View.GONE);
				rl_submit.setVisibility(View.GONE);
			}
			iv_add_pic.setVisibility(View.GONE);
			iv_add_video.setVisibility(View.GONE);
			iv_add_pic.setEnabled(false);
			iv_add_video.setEnabled(false);
			btn_submit.setEnabled(false);
			btn_submit.setBackgroundResource(R.color.bg_gray_not_clickable);
			edt_note.setEnabled(false);
			btn_reject_agree.setEnabled(false);
			btn_reject.setEnabled(false);
			ll_reject.setEnabled(false);
			iv_add_pic.setEnabled(false);
			iv_add_video.setEnabled(false);
		}
	}

	private void bindListener() {
		btn_submit.setOnClickListener(this);
		iv_add_pic.setOnClickListener(this);
		iv_add_video.setOnClickListener(this);
		btn_reject.setOnClickListener(this);
		btn_reject_agree.setOnClickListener(this);

		tv_reply_image.setOnClickListener(this);
		tv_reply_video.setOnClickListener(this);
		tv_reply_voice.setOnClickListener(this);
		tv_reply_document.setOnClickListener(this);
		tv_reply_pdf.setOnClickListener(this);
		tv_reply_exc.setOnClickListener(this);
		tv_reply_cad.setOnClickListener(this);

		pw_reject.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams wl = getWindow()
						.getAttributes();
				wl.alpha = 1f;
				getWindow().setAttributes(wl);
			}
		});
		pw_submit.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams wl = getWindow()
						.getAttributes();
				wl.alpha = 1f;
				getWindow().setAttributes(wl);
			}
		});
	}

	/**
	 * 解析数据
	 */
	protected void parseData() {
		setBaseTitle(detailmsg.name);
		tv_commit_task_name.setText(detailmsg.name);
		tv_building_num_choose.setText(detailmsg.projects);//楼号

		tv_distribution_person.setText(detailmsg.assign_name);//布置人
		// Requires at least one leader; only the first leader's name is shown.
		leaderName = detailmsg.getLeaders().get(0).getLeader_name();

		// Each name is followed by a comma, so two people show as "A,B,". patronnName is a field
		// that is never cleared, so names would repeat if this ran twice.
		for (int i = 0; i <= detailmsg.getPatronns().size() - 1; i++) {//循环拼接责任人
			patronnName.append(detailmsg.getPatronns().get(i).getPatronn_name()).append(",");
		}

		tv_main_responsibility_person.setText(leaderName);//专业负责人
		tv_sec_responsibility_person.setText(patronnName.toString());//责任人
		edt_task_result.setText(detailmsg.getResult());//回复内容
		edt_note.setEnabled(false);//责任人备注
		edt_note.setText(detailmsg.getDesc());//责任人备注
		if (status != null) {
			String time = null;
			CompletionTaskDetailInfo.Msg mMsg = detailmsg;
			// Chooses which timestamp to show and its label. Status 8 and unknown values leave
			// time null, so tv_expand_time keeps its previous text.
			switch (detailmsg.getStatus()) {
				case 1:
					time = mMsg.getPlan_end_time();
					tv_time_desc.setText("预计完成时间");
					break;
				case 2:
					time = mMsg.getPlan_end_time();
					tv_time_desc.setText("预计完成时间");
					break;
				case 3:
					// from == 0 labels a status-3 task as awaiting confirmation; otherwise it is
					// labeled finished.
					if (from == 0) {
						btn_submit.setText("待确认");
					} else {
						btn_submit.setText("已完成");
					}
					time = mMsg.getFinish_time();
					tv_time_desc.setText("完成时间");
					break;
				case 5:
					btn_submit.setText("已确认");
					time = mMsg.getConfirm_time();
					tv_time_desc.setText("确认时间");
					break;
				case 4:
					time = mMsg.getRepeat_time();
					tv_time_desc.setText("驳回时间");
					break;
				case 8:
					break;
			}
			if (time != null) {
				tv_expand_time.setText(TimeTools.parseTimeYmd(time));//完成时间
			}
			if (mMsg.getReject_reason() != null) {
				edt_reject_reason_main.setText(mMsg.getReject_reason());//驳回原因
			}
			// Type 1 is a picture and type 2 a video; other mobile attachment types are not shown
			// here.
			for (int i = 0; i < detailmsg.getMobileMimes().size(); i++) {
				if (detailmsg.getMobileMimes().get(i).getType() == 1) {

					// The list add must come before the view is built, because the view tag is the
					// last list index.
					pictureFileList.add(detailmsg.getMobileMimes().get(i));
					addPictureImageView(detailmsg.getMobileMimes().get(i)
							.getMime());

				} else if (detailmsg.getMobileMimes().get(i).getType() == 2) {

					shipinFileList.add(detailmsg.getMobileMimes().get(i));

					addShipinImageView(detailmsg.getMobileMimes().get(i)
							.getMime());
				}
			}


			// Each reply type present makes its link visible. The codes match those passed to
			// getUrl/getName in onClick; unlisted codes are ignored.
			if (detailmsg.PCmimes != null && detailmsg.PCmimes.size() > 0) {
				for (int i = 0; i < detailmsg.PCmimes.size(); i++) {
					int type = detailmsg.PCmimes.get(i).getType();
					if (type == 1) {
						tv_reply_image.setVisibility(View.VISIBLE);
					} else if (type == 2) {
						tv_reply_video.setVisibility(View.VISIBLE);
					} else if (type == 3) {
						tv_reply_voice.setVisibility(View.VISIBLE);
					} else if (type == 4) {
						tv_reply_document.setVisibility(View.VISIBLE);
					} else if (type == 5) {
						tv_reply_pdf.setVisibility(View.VISIBLE);
					} else if (type == 9) {
						tv_reply_exc.setVisibility(View.VISIBLE);
					} else if (type == 6) {
						tv_reply_cad.setVisibility(View.VISIBLE);
					}
				}
			}


		}
	}

	/**
	 * The caller must add the entry to shipinFileList first, since the tag and the click lookup
	 * use that list's last index.
	 */
	private void addShipinImageView(final String shipin) {
		View shipinView = LayoutInflater.from(this).inflate(
				R.layout.item_task_upload, null);
		ImageView iv_video = (ImageView) shipinView
				.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign = (ImageView) shipinView
				.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util
				.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		iv_video.setImageResource(R.drawable.luxiang_suoluetu);
		iv_video.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!StringUtil.isNullOrEmpty(shipin)) {
			// An "http" prefix, which also matches https, marks the item as uploaded. Remote
			// videos open in an external app, and anything else plays in PlayLocalVideoActivity.
			if (shipin.startsWith("http")) {
				iv_is_upload_sign.setVisibility(View.VISIBLE);
			} else {
				iv_is_upload_sign.setVisibility(View.GONE);
			}
		} else {
			iv_is_upload_sign.setVisibility(View.GONE);
		}

		ll_video.addView(shipinView, params);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_video.fullScroll(View.FOCUS_RIGHT);
			}
		});
		shipinView.setTag(shipinFileList.size() - 1);
		shipinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				String shipin = shipinFileList.get(index).getMime();
				if (shipin.startsWith("http")) {
					// 调用第三方打开网络地址
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(shipin);
					intent.setDataAndType(content_url, "video/*");
					Util.openSanfangIntent(context, intent);
				} else {
					Intent intent = new Intent(context,
							PlayLocalVideoActivity.class);
					intent.putExtra("url", shipin);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * The caller must add the entry to pictureFileList first, since the tag stores
	 * pictureFileList.size() - 1 as the start index.
	 */
	private void addPictureImageView(String path) {
		View pictureView = LayoutInflater.from(this).inflate(
				R.layout.item_task_upload, null);
		final ImageView iv = (ImageView) pictureView
				.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign = (ImageView) pictureView
				.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util
				.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		if (!StringUtil.isNullOrEmpty(path)) {
			if (path.startsWith("http")) {
				iv_is_upload_sign.setVisibility(View.VISIBLE);
				// Remote images show a placeholder while they load, then the bitmap is applied to
				// this item's ImageView.
				ImageLoader.getInstance().loadImage(path,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								Bitmap b = loadedImage;
								iv.setImageBitmap(b);
							}

							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								super.onLoadingStarted(imageUri, view);
								iv.setImageResource(R.drawable.picture_suoluetu);
							}

						});
			} else {
				iv_is_upload_sign.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://" + path, iv);
			}
		} else {
			iv_is_upload_sign.setVisibility(View.GONE);
		}

		ll_pic.addView(pictureView, params);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_pic.fullScroll(View.FOCUS_RIGHT);
			}
		});
		pictureView.setTag(pictureFileList.size() - 1);
		pictureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PicFullScreenShowActivity.class);
				Bundle bundle = new Bundle();
				// The path list is built at click time, so pictures added after this view also
				// appear in the full-screen viewer.
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < pictureFileList.size(); i++) {
					list.add(pictureFileList.get(i).getMime());
				}
				bundle.putSerializable("imgPath", (Serializable) list);
				int startIndex = (Integer) v.getTag();
				bundle.putInt("startIndex", startIndex);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		// Missing extras default to 0 for the ids, 1 for type, 0 for from and 0 for is_copy.
		// status stays null if it is not passed.
		com_acceptance_task_id = intent.getIntExtra("com_acceptance_task_id", 0);
		com_acceptance_task_user_id = intent.getIntExtra("com_acceptance_task_user_id", 0);
		status = intent.getStringExtra("status");
		type = intent.getIntExtra("type", 1);
		is_copy = intent.getIntExtra("is_copy", 0);
		from = intent.getIntExtra("from", 0);
		token = SpUtils.getInstance(context).get("token", null);
	}

	private void bindView() {
		tv_building_num_choose = (TextView) findViewById(R.id.tv_building_num_choose);//楼号
		tv_commit_task_name = (TextView) findViewById(R.id.tv_commit_task_name);//项目名称
		tv_distribution_person = (TextView) findViewById(R.id.tv_distribution_person);//布置人
		tv_sec_responsibility_person = (TextView) findViewById(R.id.tv_sec_responsibility_person);//责任人
		tv_main_responsibility_person = (TextView) findViewById(R.id.tv_main_responsibility_person);//专业负责人
		tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);//完成时间
		edt_task_result = (EditText) findViewById(R.id.edt_task_result);//终验结果
		edt_note = (EditText) findViewById(R.id.edt_note);//备注
		tv_copy_num = (TextView) findViewById(R.id.tv_copy_num);
		ll_file = (LinearLayout) findViewById(R.id.ll_file);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
		hsv_video = (HorizontalScrollView) findViewById(R.id.hsv_video);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);
		rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
		ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
		btn_reject = (Button) findViewById(R.id.btn_reject);
		btn_reject_agree = (Button) findViewById(R.id.btn_reject_agree);
		ll_all_view = (LinearLayout) findViewById(R.id.ll_all_view);
		// The popups are created empty; their content views are set when shown.
		pw_reject = new PopupWindow(context);
		pw_submit = new PopupWindow(context);
		tv_reply_image = (TextView) findViewById(R.id.tv_reply_image);
		tv_reply_video = (TextView) findViewById(R.id.tv_reply_video);
		tv_reply_voice = (TextView) findViewById(R.id.tv_reply_voice);
		tv_reply_document = (TextView) findViewById(R.id.tv_reply_document);
		tv_reply_pdf = (TextView) findViewById(R.id.tv_reply_pdf);
		tv_reply_exc = (TextView) findViewById(R.id.tv_reply_exc);
		tv_reply_cad = (TextView) findViewById(R.id.tv_reply_cad);
		tv_copy = (TextView) findViewById(R.id.tv_copy);
		tv_reject_reason_desc = (TextView) findViewById(R.id.tv_reject_reason_desc);
		edt_reject_reason_main = (EditText) findViewById(R.id.edt_reject_reason_main);
		ll_about_plan = (LinearLayout) findViewById(R.id.ll_about_plan);
		mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
		tv_plan_about = (TextView) findViewById(R.id.tv_plan_about);

	}


	private ArrayList<String> getName(int type, String pc) {
		// "mine" reads the mobile attachments. Any other value reads names from RepeatMimes. Only
		// entries whose type equals the argument are kept, in list order.
		if (pc.equals("mine")) {
			List<MobileMimes> list2 = detailmsg.getMobileMimes();
			ArrayList<String> lists = new ArrayList<>();
			for (int i = 0; i < list2.size(); i++) {
				if (list2.get(i).getType() == type) {
					lists.add(list2.get(i).getName());
				}
			}
			return lists;
		} else {
			List<RepeatMimes> list2 = detailmsg.getRepeatMimes();
			ArrayList<String> lists = new ArrayList<>();
			for (int i = 0; i < list2.size(); i++) {
				if (list2.get(i).getType() == type) {
					lists.add(list2.get(i).getName());
				}
			}
			return lists;
		}
	}

	private ArrayList<String> getUrl(int type, String pc) {
		// "mine" reads the mobile attachments. Any other value reads URLs from PCmimes. The order
		// matches the source list, filtered by type.
		if (pc.equals("mine")) {
			List<MobileMimes> list2 = detailmsg.getMobileMimes();
			ArrayList<String> lists = new ArrayList<>();
			for (int i = 0; i < list2.size(); i++) {
				if (list2.get(i).getType() == type) {
					lists.add(list2.get(i).getMime());
				}
			}
			return lists;
		} else {
			List<Msg.PCmimes> list2 = detailmsg.getPCmimes();
			ArrayList<String> lists = new ArrayList<>();
			for (int i = 0; i < list2.size(); i++) {
				if (list2.get(i).getType() == type) {
					lists.add(list2.get(i).getMime());
				}
			}
			return lists;
		}

	}
}
