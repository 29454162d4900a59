package com.mellania.ejianli.ui.safemanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.SafeQuestionBean;
import com.mellania.ejianli.bean.SafeQuestionBean.PhotoFile;
import com.mellania.ejianli.bean.SafeQuestionBean.VideoFile;
import com.mellania.ejianli.bean.SafeQuestionBean.VoiceFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityQuestionTypeActivity;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.prironor.photopicker.PhotoPickerActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for adding or editing one safety or quality question. The question, with its photo, voice
 * and video paths, travels in a SafeQuestionBean and is returned to the caller when the user
 * confirms.
 */
public class AddSafeQuestionActivity extends BaseActivity {
	private LinearLayout ll_all;
	private RelativeLayout rl_top;
	private ImageView iv_back;
	private RelativeLayout rl_question_type;
	private TextView tv_question_type;
	private EditText edit_locate;
	private EditText edit_content;
	private TextView tv_photo;
	private LinearLayout ll_photo_list;
	private ImageView iv_take_photo;
	private LinearLayout ll_voice_list;
	private ImageView iv_take_voice;
	private LinearLayout ll_video_list;
	private ImageView iv_take_video;
	private TextView tv_add;
	private SafeQuestionBean safeQuestionBean;
	/**
	 * Only the exact string "1" picks the safety type screen. Any other value, including null,
	 * picks the quality type screen.
	 */
	private String safe; // "1":安全，其他:质量
	private String token;
	private VoiceRecordUtils voiceRecordUtils;
	private Dialog luyinDialog;
	private String luyinFileName;
	private TextView tv_yuyin_time;
	private Handler timeHandler = new Handler();
	private int luyinTime = 0;
	private List<LocalMedia> selectMedia = new ArrayList<LocalMedia>();
	private static final int QUESTION_TYPE = 1;
	private static final int PICK_PHOTO = 2;
	private static final int TO_SHIPIN = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_safe_question);
		fetchIntent();
		bindViews();
		setListener();
		// A bean in the intent means edit mode, so its fields and attachments are shown. Otherwise
		// an empty bean is created, so safeQuestionBean is non-null from here on.
		if(safeQuestionBean != null){
			tv_add.setText("修  改");
			initData();
		}else{
			tv_add.setText("添  加");
			safeQuestionBean = new SafeQuestionBean();
		}
		// Builds the recording dialog. This must run before the voice button can be used, because
		// that button calls luyinDialog.show().
		setData();
	}

	private void fetchIntent() {
		safeQuestionBean = (SafeQuestionBean) getIntent().getSerializableExtra("safeQuestionBean");
		safe = getIntent().getStringExtra("safe");
		token = SpUtils.getInstance(this).getString("token", "");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_question_type = (RelativeLayout) findViewById(R.id.rl_question_type);
		tv_question_type = (TextView) findViewById(R.id.tv_question_type);
		edit_locate = (EditText) findViewById(R.id.edit_locate);
		edit_content = (EditText) findViewById(R.id.edit_content);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		ll_photo_list = (LinearLayout) findViewById(R.id.ll_photo_list);
		iv_take_photo = (ImageView) findViewById(R.id.iv_take_photo);
		ll_voice_list = (LinearLayout) findViewById(R.id.ll_voice_list);
		iv_take_voice = (ImageView) findViewById(R.id.iv_take_voice);
		ll_video_list = (LinearLayout) findViewById(R.id.ll_video_list);
		iv_take_video = (ImageView) findViewById(R.id.iv_take_video);
		tv_add = (TextView) findViewById(R.id.tv_add);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		rl_question_type.setOnClickListener(this);
		iv_take_photo.setOnClickListener(this);
		iv_take_voice.setOnClickListener(this);
		iv_take_video.setOnClickListener(this);
		tv_add.setOnClickListener(this);
	}
	/**
	 * Fills the form from an existing bean. The three path lists must be non-null. Each entry is
	 * rebuilt as a thumbnail, in list order.
	 */
	private void initData(){
		// The type name is shown only when a type id is set. A name without an id is left off the
		// screen.
		if(!TextUtils.isEmpty(safeQuestionBean.check_question_type_id)){
			tv_question_type.setText(safeQuestionBean.question_type_name);
		}
		edit_locate.setText(safeQuestionBean.question_location);
		edit_content.setText(safeQuestionBean.question_describe);
		for(int i=0;i<safeQuestionBean.photoPaths.size();i++){
			String photoLocalpath = safeQuestionBean.photoPaths.get(i).path;
			addPicToList(photoLocalpath);
		}
		for(int i=0;i<safeQuestionBean.voicePaths.size();i++){
			String voiceLocalpath = safeQuestionBean.voicePaths.get(i).path;
			addVoiceImageView(voiceLocalpath);
		}
		for(int i=0;i<safeQuestionBean.videoPaths.size();i++){
			String videoLocalpath = safeQuestionBean.videoPaths.get(i).path;
			addVideoImageView(videoLocalpath);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_question_type: // 问题分类
			Intent intent;
			if ("1".equals(safe)) {
				intent = new Intent(this, SafeQuestionTypeActivity.class);
			} else {
				intent = new Intent(this, QualityQuestionTypeActivity.class);
			}
			startActivityForResult(intent, QUESTION_TYPE);
			break;
		case R.id.iv_take_photo:
			// 选择图片
			Intent intentPhoto = new Intent(this, PhotoPickerActivity.class);
			intentPhoto.putExtra("is_show_camera", true);
			intentPhoto.putExtra("select_mode", 1);
			// The limit of 9 applies to one pick only. Repeated picks keep appending, so the total
			// is not capped here.
			intentPhoto.putExtra("max_num", 9);
			startActivityForResult(intentPhoto, PICK_PHOTO);
			break;
		case R.id.iv_take_voice:
			// The dialog opens only when both calls return true, record audio first and then
			// read/write.
			if (PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)) {
				if(PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)){
					luyinDialog.show();
				}
			}
			break;
		case R.id.iv_take_video:
			Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
				
				@Override
				public void onClick(View tv) {
					ShowVideoPicker();
				}
			}, new DialogButtonOnClickListener() {
				
				@Override
				public void onClick(View tv) {
					Intent intent = new Intent(context, BaseVideoRecordActivity.class);
					startActivityForResult(intent, TO_SHIPIN);
				}
			});
			
			break;
		// Location and description are both required after trimming. The trimmed text is stored
		// and the bean goes back to the caller on the same intent with RESULT_OK.
		case R.id.tv_add:
			if (TextUtils.isEmpty(edit_locate.getText().toString().trim())) {
				ToastUtils.shortgmsg(context, "请输入检查位置！");
				return;
			}
			if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
				ToastUtils.shortgmsg(context, "请输入问题描述！");
				return;
			}
			safeQuestionBean.question_location = edit_locate.getText().toString().trim();
			safeQuestionBean.question_describe = edit_content.getText().toString().trim();
			Bundle bundle = new Bundle();
			bundle.putSerializable("safeQuestionBean", safeQuestionBean);
			getIntent().putExtras(bundle);
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored. For every handled code, data is read without a
		// null check.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case QUESTION_TYPE:
				safeQuestionBean.check_question_type_id = data.getStringExtra("question_type_id");
				safeQuestionBean.question_type_name =data.getStringExtra("typeName");
				tv_question_type.setText(safeQuestionBean.question_type_name);
				break;
			case PICK_PHOTO:
				// Each picked path is added to the bean first and then shown as a thumbnail, so
				// the bean list and the views stay in the same order.
				ArrayList<String> picResultList = data.getStringArrayListExtra("picker_result");
				for(int i=0;i<picResultList.size();i++){
					PhotoFile photo = new PhotoFile();
					photo.path = picResultList.get(i);
					safeQuestionBean.photoPaths.add(photo);
				}
				for (int i = 0; i < picResultList.size(); i++) {
					addPicToList(picResultList.get(i));
				}
				break;
			case TO_SHIPIN:
				String videoPath = data.getStringExtra("filePath");
				VideoFile video = new VideoFile();
				video.path = videoPath;
				safeQuestionBean.videoPaths.add(video);
				addVideoImageView(video.path);
				break;
			}
		}
	}

	/**
	 * 添加图片到item
	 * 
	 * @param path
	 */
	private void addPicToList(final String path) {
		final View itemView = LayoutInflater.from(AddSafeQuestionActivity.this).inflate(R.layout.item_file, null);
		ImageView iv = (ImageView) itemView.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		params.rightMargin = Util.dip2px(context, 10);
		itemView.setTag(ll_photo_list.getChildCount() - 1);
		iv.setScaleType(ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage("file://" + path, iv);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentShow = new Intent(context, ShowBigImage.class);
				intentShow.putExtra("url", path);
				startActivity(intentShow);
			}
		});
		itemView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes every bean entry whose path equals this thumbnail's path, so two
						// identical paths share one delete.
						for(int j=0;j<safeQuestionBean.photoPaths.size();j++){
							if(safeQuestionBean.photoPaths.get(j).path.equals(path)){
								safeQuestionBean.photoPaths.remove(j);
							}
						}
						int index = (int) itemView.getTag();
						ll_photo_list.removeViewAt(index);
						// Later items shift down after a removal, so all tags are rewritten to
						// match their new indices.
						for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
							ll_photo_list.getChildAt(i).setTag(i);
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				return true;
			}
		});
		ll_photo_list.addView(itemView, params);
		// Tags are reassigned after addView. The value set before the add is overwritten, and each
		// tag ends up equal to its child position, for example 0, 1, 2 for three items.
		for (int i = 0; i < ll_photo_list.getChildCount(); i++) {
			ll_photo_list.getChildAt(i).setTag(i);
		}
	}

	/**
	 * 添加语音文件显示图片
	 * 
	 * @param path
	 */
	private void addVoiceImageView(final String path) {
		final View itemView = LayoutInflater.from(AddSafeQuestionActivity.this).inflate(R.layout.item_file, null);
		ImageView iv = (ImageView) itemView.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		params.rightMargin = Util.dip2px(context, 10);
		itemView.setTag(ll_voice_list.getChildCount() - 1);
		iv.setScaleType(ScaleType.FIT_XY);
		iv.setBackgroundResource(R.drawable.luyin_suoluetu);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (path.startsWith("http")) {
					intent.setDataAndType(Uri.parse(path), "audio/MP3");
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
						intent.setDataAndType(uri, "audio/MP3");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					} else {
						intent.setDataAndType(Uri.fromFile(new File(path)), "audio/MP3");
					}
				}
				Util.openSanfangIntent(context, intent);

			}
		});
		itemView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						for(int j=0;j<safeQuestionBean.voicePaths.size();j++){
							if(safeQuestionBean.voicePaths.get(j).path.equals(path)){
								safeQuestionBean.voicePaths.remove(j);
							}
						}
						int index = (int) itemView.getTag();
						ll_voice_list.removeViewAt(index);
						for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
							ll_voice_list.getChildAt(i).setTag(i);
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				return true;
			}
		});
		ll_voice_list.addView(itemView, params);
		for (int i = 0; i < ll_voice_list.getChildCount(); i++) {
			ll_voice_list.getChildAt(i).setTag(i);
		}
	}

	/**
	 * 添加视频显示图片
	 * 
	 * @param path
	 */
	private void addVideoImageView(final String path) {
		final View itemView = LayoutInflater.from(AddSafeQuestionActivity.this).inflate(R.layout.item_file, null);
		ImageView iv = (ImageView) itemView.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 50), Util.dip2px(context, 50));
		params.rightMargin = Util.dip2px(context, 10);
		itemView.setTag(ll_video_list.getChildCount() - 1);
		iv.setScaleType(ScaleType.FIT_XY);
		iv.setBackgroundResource(R.drawable.luxiang_suoluetu);
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty path only shows a toast. Nothing is launched.
				if (!StringUtil.isNullOrEmpty(path)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String type = "video/*";
					if (path.startsWith("http")) {
						intent.setDataAndType(Uri.parse(path), type);
					} else {
						intent.setDataAndType(Uri.parse("file://" + path), type);
					}
					Util.openSanfangIntent(context, intent);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});
		itemView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						for(int j=0;j<safeQuestionBean.videoPaths.size();j++){
							if(safeQuestionBean.videoPaths.get(j).path.equals(path)){
								safeQuestionBean.videoPaths.remove(j);
							}
						}
						int index = (int) itemView.getTag();
						ll_video_list.removeViewAt(index);
						for (int i = 0; i < ll_video_list.getChildCount(); i++) {
							ll_video_list.getChildAt(i).setTag(i);
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				return true;
			}
		});
		ll_video_list.addView(itemView, params);
		for (int i = 0; i < ll_video_list.getChildCount(); i++) {
			ll_video_list.getChildAt(i).setTag(i);
		}
	}

	/** 视频选择 **/
	private void ShowVideoPicker() {
		// Type 2 and select mode 1 mean one video from the gallery, without a camera entry. Any
		// results are appended to the bean and shown like recorded videos.
		FunctionOptions options = new FunctionOptions.Builder()
				.setType(2) // 设置查询视频
				.setSelectMode(1) // 单选
				.setShowCamera(false)
				.setCompleteColor(Color.parseColor("#c00c0d"))
				.create();
		PictureConfig.getInstance().init(options).openPhoto(AddSafeQuestionActivity.this, new PictureConfig.OnSelectResultCallback() {
			@Override
			public void onSelectSuccess(LocalMedia localMedia) {
			}

			@Override
			public void onSelectSuccess(List<LocalMedia> resultList) {
				selectMedia = resultList;
				for (int i = 0; i < selectMedia.size(); i++) {
					if (selectMedia != null) {
						VideoFile video = new VideoFile();
						video.path = resultList.get(i).getPath();
						safeQuestionBean.videoPaths.add(video);
						addVideoImageView(video.path);
					}
				}
			}
		});
	}

	/** 初始化录音工具和录音Dialog **/
	private void setData() {
		voiceRecordUtils = new VoiceRecordUtils();
		initLuyinDialog();
	}

	/** 语音录音Dialog **/
	private void initLuyinDialog() {
		luyinDialog = new Dialog(context, R.style.dialog_full);
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_luyin, null);
		luyinDialog.setContentView(dialogView);
		tv_yuyin_time = (TextView) dialogView.findViewById(R.id.tv_yuyin_time);
		ImageView iv_yuyin_play = (ImageView) dialogView.findViewById(R.id.iv_yuyin_play);
		final TextView tv_luyin_state = (TextView) dialogView.findViewById(R.id.tv_luyin_state);
		LinearLayout ll_luyin_operate = (LinearLayout) dialogView.findViewById(R.id.ll_luyin_operate);
		final ImageView iv_luyin_point = (ImageView) dialogView.findViewById(R.id.iv_luyin_point);
		final TextView tv_luyin_restart = (TextView) dialogView.findViewById(R.id.tv_luyin_restart);
		final TextView tv_luyin_finish = (TextView) dialogView.findViewById(R.id.tv_luyin_finish);
		tv_luyin_finish.setVisibility(View.INVISIBLE);
		tv_luyin_restart.setVisibility(View.INVISIBLE);
		iv_yuyin_play.setVisibility(View.INVISIBLE);
		iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
		tv_luyin_state.setText("开始录音");
		ll_luyin_operate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String luyinState = tv_luyin_state.getText().toString();
				// The state label's text is the recorder state. Renaming any of these three
				// strings changes which branch runs.
				if ("开始录音".equals(luyinState)) {// 开始录音
					long currentTimeMillis = System.currentTimeMillis();
					// The name is the current time in milliseconds, so each new take gets a fresh
					// file name.
					luyinFileName = currentTimeMillis + ".mp3";
					voiceRecordUtils.initvoiceRecord(luyinFileName);
					luyinTime = 0;
					// Removing any pending tick before posting keeps a single timer running. Two
					// posted runnables would count twice per second.
					timeHandler.removeCallbacks(timeRunnable);
					timeHandler.post(timeRunnable);
					voiceRecordUtils.startRecord();
					tv_luyin_state.setText("暂停录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.INVISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				} else if ("暂停录音".equals(luyinState)) { // 暂停录音
					timeHandler.removeCallbacks(timeRunnable);
					voiceRecordUtils.pauseRecord();
					tv_luyin_state.setText("继续录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.VISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				} else { // 继续录音
					timeHandler.removeCallbacks(timeRunnable);
					timeHandler.post(timeRunnable);
					voiceRecordUtils.continueRecord();
					tv_luyin_state.setText("暂停录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.INVISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				}
			}
		});
		tv_luyin_restart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restart discards the current recording and prepares a new file, returning the
				// dialog to its initial "start" state.
				voiceRecordUtils.endRecord();
				luyinTime = 0;
				tv_yuyin_time.setText("00:00:00");
				timeHandler.removeCallbacks(timeRunnable);
				long currentTimeMillis = System.currentTimeMillis();
				luyinFileName = currentTimeMillis + ".mp3";
				voiceRecordUtils.initvoiceRecord(luyinFileName);
				tv_luyin_finish.setVisibility(View.INVISIBLE);
				tv_luyin_restart.setVisibility(View.INVISIBLE);
				iv_yuyin_play.setVisibility(View.INVISIBLE);
				iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
				tv_luyin_state.setText("开始录音");
			}
		});
		tv_luyin_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing triggers the dismiss listener below, which ends the recorder and
				// resets the dialog. Conversion then runs off the main thread behind a progress
				// dialog.
				luyinDialog.dismiss();
				final Dialog dialog = Util.createProgressDialog(AddSafeQuestionActivity.this.context, "添加中..");
				dialog.show();
				new AsyncTask<Void, Boolean, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						return voiceRecordUtils.stopRecordingAndConvertFile();
					}

					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						dialog.dismiss();
						// Only a true result from the conversion adds the saved file as a voice
						// attachment. False shows a failure toast and nothing is added.
						if (result) {
							VoiceFile voice = new VoiceFile();
							voice.path = voiceRecordUtils.getSaveAbsolutePath();
							safeQuestionBean.voicePaths.add(voice);
							addVoiceImageView(voice.path);
						} else {
							ToastUtils.shortgmsg(context, "加载失败");
						}
					}
				}.execute();
			}
		});
		// Every way of closing the dialog stops the recorder and the timer and resets the time,
		// the buttons and the label. The next open therefore always starts from "开始录音".
		luyinDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				voiceRecordUtils.endRecord();
				luyinTime = 0;
				timeHandler.removeCallbacks(timeRunnable);
				tv_yuyin_time.setText("00:00:00");
				tv_luyin_finish.setVisibility(View.INVISIBLE);
				tv_luyin_restart.setVisibility(View.INVISIBLE);
				iv_yuyin_play.setVisibility(View.INVISIBLE);
				iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
				tv_luyin_state.setText("开始录音");
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing runs the dismiss listener, which ends the recorder and stops the timer.
		if (luyinDialog != null && luyinDialog.isShowing()) {
			luyinDialog.dismiss();
		}
		timeHandler.removeCallbacks(timeRunnable);
		super.onDestroy();
	}

	/**
	 * Shows the current count and then increments it, once per second. The first run shows 0 at
	 * once, and after three ticks the count is 3. The count is reset to 0 on start, restart and
	 * dismiss.
	 */
	private Runnable timeRunnable = new Runnable() { // 录音计时
		public void run() {
			tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
			timeHandler.postDelayed(this, 1000);
			luyinTime++;
		}
	};
}
