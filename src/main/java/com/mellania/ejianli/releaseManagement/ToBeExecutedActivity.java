package com.mellania.ejianli.releaseManagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.baseinterface.AddTrackCallBack;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.UploadTaskData;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.VoiceRecordUtils;
import com.mellania.ejianli.view.BasePopWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for carrying out an extra task. It loads the task from the server, merges in any locally
 * saved draft, and lets the user attach pictures, audio and video. It then uploads the result with
 * new files and the ids of removed server files.
 */
public class ToBeExecutedActivity extends BaseActivity {
	private static final int TO_PICK_PHOTO = 1;
	private static final int TO_SHIPIN = 2;
	private static final int TO_YINPIN = 3;
	private static final int TO_MARK_PIC = 4;
	private TextView tv_from;
	private TextView tv_expand_time;
	private EditText edt_content;
	private ImageView iv_add_pic;
	private HorizontalScrollView hsv_pic;
	private LinearLayout ll_pic;
	private ImageView iv_add_voice;
	private HorizontalScrollView hsv_voice;
	private LinearLayout ll_voice;
	private ImageView iv_add_video;
	private HorizontalScrollView hsv_video;
	private LinearLayout ll_video;
	private Button btn_submit;
	private CheckBox cb_complete;
    private VoiceRecordUtils voiceRecordUtils;
    private TextView tv_yuyin_time;
    private Dialog luyinDialog;
    private String luyinFileName;
    /**
     * Counts of server-side files per media type, taken right after parsing and before draft files
     * are appended. onRight1Click compares against them to tell whether anything was added.
     */
    private int initNetPictureSize = 0;
    private int initNetYinpinSize = 0;
    private int initNetShipinSize = 0;
    private String pdfPath;
	/**
	 * The recording dialog is a small state machine keyed on the state label's text: "开始录音"
	 * (idle), "暂停录音" (recording) and "继续录音" (paused). Changing these strings changes which branch
	 * a tap takes.
	 */
	private void initLuyinDialog() {
		luyinDialog = new Dialog(context, R.style.dialog_full);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_luyin,
				null);
		luyinDialog.setContentView(view);
		tv_yuyin_time = (TextView) view.findViewById(R.id.tv_yuyin_time);
		final ImageView iv_yuyin_play = (ImageView) view.findViewById(R.id.iv_yuyin_play);
		final TextView tv_luyin_state = (TextView) view.findViewById(R.id.tv_luyin_state);
		final LinearLayout ll_luyin_operate = (LinearLayout) view.findViewById(R.id.ll_luyin_operate);
		final ImageView iv_luyin_point = (ImageView) view.findViewById(R.id.iv_luyin_point);
		final TextView tv_luyin_restart = (TextView) view.findViewById(R.id.tv_luyin_restart);
		final TextView tv_luyin_finish = (TextView) view.findViewById(R.id.tv_luyin_finish);
		
		tv_luyin_finish.setVisibility(View.INVISIBLE);
		tv_luyin_restart.setVisibility(View.INVISIBLE);
		iv_yuyin_play.setVisibility(View.INVISIBLE);
		iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
		tv_luyin_state.setText("开始录音");
		
        ll_luyin_operate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String textView_state=tv_luyin_state.getText().toString();
				// Each fresh start names the file after the current millisecond count, e.g.
				// 123456.mp3, so successive recordings do not share a name.
				if("开始录音".equals(textView_state)){
					//按下录音,开始录音
					long currentTimeMillis = System.currentTimeMillis();
					luyinFileName=currentTimeMillis+".mp3";
					voiceRecordUtils.initvoiceRecord(luyinFileName);
					
					luyinTime=0;
					// Removing before posting keeps a single timer chain alive. Two chains would
					// each advance luyinTime, making the clock run twice as fast.
					timeHandler.removeCallbacks(timeRunnable);
					timeHandler.post(timeRunnable);
					voiceRecordUtils.startRecord();
					tv_luyin_state.setText("暂停录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_pause_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.INVISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				}else if("暂停录音".equals(textView_state)){
					timeHandler.removeCallbacks(timeRunnable);
					voiceRecordUtils.pauseRecord();
					tv_luyin_state.setText("继续录音");
					iv_luyin_point.setBackgroundResource(R.drawable.luyin_continue_point);
					tv_luyin_restart.setVisibility(View.VISIBLE);
					tv_luyin_finish.setVisibility(View.VISIBLE);
					iv_yuyin_play.setVisibility(View.INVISIBLE);
				}else{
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
        // Restart drops the current recording, zeroes the clock and prepares a new file name,
        // returning the dialog to the idle state.
        tv_luyin_restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceRecordUtils.endRecord();
				luyinTime=0;
				tv_yuyin_time.setText("00:00:00");
				timeHandler.removeCallbacks(timeRunnable);
				long currentTimeMillis = System.currentTimeMillis();
				luyinFileName=currentTimeMillis+".mp3";
				voiceRecordUtils.initvoiceRecord(luyinFileName);
				
				tv_luyin_finish.setVisibility(View.INVISIBLE);
				tv_luyin_restart.setVisibility(View.INVISIBLE);
				iv_yuyin_play.setVisibility(View.INVISIBLE);
				iv_luyin_point.setBackgroundResource(R.drawable.luyin_start_point);
				tv_luyin_state.setText("开始录音");
			}
		});
        tv_luyin_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing also runs the dismiss listener below, which ends recording and resets
				// the dialog to idle.
				luyinDialog.dismiss();
				//将文件添加到list,添加到最后的ui中去
				final Dialog createProgressDialog = Util.createProgressDialog(context, "添加中..");
				createProgressDialog.show();
				// Stopping and converting the file runs off the main thread; the list and UI are
				// only touched in onPostExecute on the main thread.
				new AsyncTask<Void, Boolean, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						boolean stopRecordingAndConvertFile = voiceRecordUtils.stopRecordingAndConvertFile();
						return stopRecordingAndConvertFile;
					}
					protected void onPostExecute(Boolean result) {
						super.onPostExecute(result);
						createProgressDialog.dismiss();
						// The recording is added to yinpinFileList before its view is created,
						// because addYinpinImageView tags the view with the list's last index.
						if(result){
							GetExtraTask.Task.File yinpinFile = task.new File();
							yinpinFile.mime=voiceRecordUtils.getSaveAbsolutePath();
							yinpinFileList.add(yinpinFile);
							addYinpinImageView(yinpinFile.mime);
						}else{
							ToastUtils.shortgmsg(context, "加载失败");
						}
					};
				}.execute();
			}
		});
        // Any dismissal, including back or tapping outside, ends recording and resets the clock
        // and controls, so the dialog always reopens idle.
        luyinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				voiceRecordUtils.endRecord();
				luyinTime=0;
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored for every request code.
		if(resultCode!=RESULT_OK||data==null){
			return;
		}
		switch (requestCode) {
		case TO_SHIPIN:  //跳转到视频
			String filePath = data.getStringExtra("filePath");
			LocalMedia shipinmedia = new LocalMedia();
			shipinmedia.setPath(filePath);
			addShipin(shipinmedia);
			break;
		case TO_PICK_PHOTO:  //跳转到手机相册
			ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
			if (Util.isListNotNull(stringArrayListExtra)) {
				// A single picture may be marked first. The first listener adds it unchanged. The
				// second opens BasePicMarkActivity, and the marked copy comes back under
				// TO_MARK_PIC.
				if(stringArrayListExtra.size()==1){
					final String path = stringArrayListExtra.get(0);
					Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							GetExtraTask.Task.File file = task.new File();
							file.mime=path;
							pictureFileList.add(file);
							addPictureImageView(path);
						}
					}, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it = new Intent(context,BasePicMarkActivity.class);
							it.putExtra("path", path);
							startActivityForResult(it, TO_MARK_PIC);
						}
					});
				}else{
					// Several pictures are added as-is with no marking step.
					for (String str : stringArrayListExtra) {
						GetExtraTask.Task.File file = task.new File();
						file.mime=str;
						pictureFileList.add(file);
						addPictureImageView(str);
					}
				}
			}
			break;
		case TO_YINPIN:  //跳转到音频
			String audioFilePathFromUri = getAudioFilePathFromUri(data.getData());
			GetExtraTask.Task.File yinpinfile = task.new File();
			yinpinfile.mime=audioFilePathFromUri;
			yinpinFileList.add(yinpinfile);
			addYinpinImageView(audioFilePathFromUri);
			UtilLog.e("tag", "系统音频的路径"+audioFilePathFromUri);
			break;
		case TO_MARK_PIC:
			List<String> stringArrayListExtra2 = (List<String>) data.getSerializableExtra("picPathList");
			// Only the first path of the marked result is used.
			String markPicPath = stringArrayListExtra2.get(0);
			GetExtraTask.Task.File markPicfile = task.new File();
			markPicfile.mime=markPicPath;
			pictureFileList.add(markPicfile);
			addPictureImageView(markPicPath);
			break;
		default:
			break;
		}
	}
	/**
	 * Resolves a content Uri to a file path through the first row's MediaStore DATA column.
	 */
	private String getAudioFilePathFromUri(Uri uri) {
		Cursor cursor = getContentResolver()
		        .query(uri, null, null, null, null);
		cursor.moveToFirst();
		return cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
	}
    private Handler timeHandler = new Handler();
	/**
	 * Seconds elapsed in the current recording, shown as H:M:S by timeRunnable.
	 */
	private int luyinTime=0;
	private DbUtils dbUtils;
	private Handler handler=new Handler();
	private List<GetExtraTask.Task.File> pictureFileList = new ArrayList<GetExtraTask.Task.File>();
	private List<GetExtraTask.Task.File> yinpinFileList= new ArrayList<GetExtraTask.Task.File>();
	private List<GetExtraTask.Task.File> shipinFileList = new ArrayList<GetExtraTask.Task.File>();
	/**
	 * extra_task_mime_id values of server files the user removed; sent as delFiles on upload.
	 */
	private List<Integer> delFiles=new ArrayList<Integer>();
	private boolean isZancun=false;
	/**
	 * Sent as is_finish: 1 marks the task complete, 0 leaves it open.
	 */
	private int isFinish=0;
	/**
	 * True once a saved draft was loaded. Deleting a local item then rewrites the draft so removed
	 * paths do not reappear.
	 */
	private boolean isDatabaseAllreadyExsit=false;
	private List<GetExtraTask.Task.File> pictureInitFileList = new ArrayList<GetExtraTask.Task.File>();
	private List<GetExtraTask.Task.File> yinpinInitFileList = new ArrayList<GetExtraTask.Task.File>();
	private List<GetExtraTask.Task.File> shipinInitFileList = new ArrayList<GetExtraTask.Task.File>();
	private String taskId;
	private String local_user_id;
	private LinearLayout ll_complete;
	private TextView tv_assign_pic;
	private LinearLayout ll_assign_pic;
	private HorizontalScrollView hsv_assign_pic;
	private TextView tv_task_name;
	private TextView tv_user_name;
	private LinearLayout ll_parent;
	public TextView tv_room_name;
	public TextView tv_tuzhi_name;
	public LinearLayout ll_suolue;
	private EditText edt_desc;
	private LinearLayout ll_desc;
	private LinearLayout ll_result;
	private RelativeLayout rl_suolue;
	private ImageView iv_pdf;
	private GetExtraTask.Task task;
	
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
	 * Shows the current value, schedules the next tick one second later, then increments. The
	 * first tick shows 00:00:00 and the display trails the counter by one.
	 */
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			tv_yuyin_time.setText(Util.secondToHMS(luyinTime));
			timeHandler.postDelayed(this, 1000);
			luyinTime++;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: taskId and user id must be read before getData builds the URL and
		// compares the leader. Views must be bound before listeners and the dialog are set up.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_to_be_executed);
		fetchIntent();
		bindView();
		bindListener();
		initData();
		getData();
	}
	private void initData() {
		setBaseTitle("待执行任务");
		dbUtils = DbUtils.create(this);
		voiceRecordUtils = new VoiceRecordUtils();
		initLuyinDialog();
		setRight1Text("暂存");
	}

	private void getData() {
		String token = SpUtils.getInstance(this).get("token", null);
		String url = ConstantUtils.getEextraTask+"/"+taskId;
		HttpUtils httpUtils  = new HttpUtils();
		httpUtils.configDefaultHttpCacheExpiry(5);
		
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				loadStart();
			}
			
			@Override
			public void onFailure(HttpException e, String error) {
				Log.i("releasetask", error.toString());
				loadNonet();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("deyail", responseInfo.result.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Success is the string "200"; msg then holds the task JSON parsed into
					// GetExtraTask.
					if(errcode.equals("200")){
						loadSuccess();
						GetExtraTask gextraTask = JsonUtils.ToGson(msg, GetExtraTask.class);
						task = gextraTask.task;
						if(task!=null){
						  parseData();
						  // Sizes are captured after server files are parsed and before draft
						  // files are appended below.
						  initNetPictureSize = pictureFileList.size();
						  initNetShipinSize = shipinFileList.size();
						  initNetYinpinSize = yinpinFileList.size();
						  
						  try {
							  //判断数据库有没有存储值
							  saveTask= dbUtils.findFirst(Selector.from(UploadTaskData.class).where("userTaskId","=",taskId));
							  if(saveTask!=null){
								  if(!StringUtil.isNullOrEmpty(saveTask.content)){
									  edt_content.setText(saveTask.content);
								  }
								  isDatabaseAllreadyExsit=true;
								  String picturePaths = saveTask.picturePath;
								  String yinpinPaths = saveTask.yinpinPath;
								  String shipinPaths = saveTask.shipinPath;
								  // Stored paths are comma-terminated, e.g. "a.jpg,b.jpg,". split
								  // drops the trailing empty entry, and entries whose file no
								  // longer exists are skipped.
								  String[] split = picturePaths.split(",");
								  String[] split2 = yinpinPaths.split(",");
								  String[] split3 = shipinPaths.split(",");
								  if(split!=null&&split.length>0){
									  for(String picturePath:split){
										  if(Util.isFilePathExist(picturePath)){
											  GetExtraTask.Task.File file = task.new File();
											  file.mime=picturePath;
											  pictureFileList.add(file);
											  addPictureImageView(picturePath);
										  }
									  }
								  }
								  if(split2!=null&&split2.length>0){
									  for(String yinpinPath:split2){
										  if(Util.isFilePathExist(yinpinPath)){
											  GetExtraTask.Task.File file = task.new File();
											  file.mime=yinpinPath;
											  yinpinFileList.add(file);
											  addYinpinImageView(yinpinPath);
										  }
									  }
								  }
								  if(split3!=null&&split3.length>0){
									  for(String shipinPath:split3){
										  if(Util.isFilePathExist(shipinPath)){
											  GetExtraTask.Task.File file = task.new File();
											  file.mime=shipinPath;
											  shipinFileList.add(file);
											  addShipinImageView(shipinPath);
										  }
									  }
								  }
								  // Field-by-field copies, so later edits to the working lists
								  // leave these snapshots unchanged.
								  for(GetExtraTask.Task.File file : pictureFileList){
									  GetExtraTask.Task.File newFile = task.new File();
									  newFile.mime=file.mime;
									  newFile.type=file.type;
									  newFile.extra_task_mime_id=file.extra_task_mime_id;
									  pictureInitFileList.add(newFile);
								  }
								  for(GetExtraTask.Task.File file : yinpinFileList){
									  GetExtraTask.Task.File newFile = task.new File();
									  newFile.mime=file.mime;
									  newFile.type=file.type;
									  newFile.extra_task_mime_id=file.extra_task_mime_id;
									  yinpinInitFileList.add(newFile);
								  }
								  for(GetExtraTask.Task.File file : shipinFileList){
									  GetExtraTask.Task.File newFile = task.new File();
									  newFile.mime=file.mime;
									  newFile.type=file.type;
									  newFile.extra_task_mime_id=file.extra_task_mime_id;
									  shipinInitFileList.add(newFile);
								  }
							  }
						  } catch (DbException e) {
							  e.printStackTrace();	  
						  }
						}else{
							loadNoData();
						}
					}else{
							loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}
		});
	}
	protected void parseData() {
		//图纸标注
		tuzhibiaozhu();
		
		int party_type = Integer.parseInt(task.party_type);
		String create_user_title = task.create_user_title;
		String create_user_name = task.create_user_name;
		
		setBaseTitle(task.task_name);
		tv_task_name.setText(task.task_name);
		tv_from.setText(create_user_name);
		String user_name="";
		List<GetExtraTask.Task.User> users = task.users;
		// Names are concatenated with no separator.
		if(users!=null&&task.users.size()>0){
			for (int i = 0; i < task.users.size(); i++) {
				user_name+=task.users.get(i).name;
			}
		}
		tv_user_name.setText(user_name);
		String expand_time = task.expect_finish_time+"";
		String time = TimeTools.parseTime(expand_time);
		// Keeps the first 11 characters of the formatted time; a shorter string would throw.
		tv_expand_time.setText(time.substring(0, 11));
		edt_desc.setText(task.task_desc);
		edt_desc.setEnabled(false);
		// The result section is hidden only when the current user is not the leader and no result
		// exists yet.
		if(!local_user_id.equals(task.leader_id)&&task.task_result==null){
			ll_result.setVisibility(View.GONE);
		}else{
			edt_content.setText(task.task_result);
			ll_result.setVisibility(View.VISIBLE);
		}
		// Server file types: "1" picture, "2" video, "3" audio; other types are neither listed nor
		// shown.
		for(int i = 0;i<task.files.size();i++){
			if(task.files.get(i).type.equals("1")){
				pictureFileList.add(task.files.get(i));
				addPictureImageView(task.files.get(i).mime);
			}else if(task.files.get(i).type.equals("2")){
				shipinFileList.add(task.files.get(i));
				addShipinImageView(task.files.get(i).mime);
			}else if(task.files.get(i).type.equals("3")){
				yinpinFileList.add(task.files.get(i));
				addYinpinImageView(task.files.get(i).mime);
			}
		}
		if(task.assignImgs!=null&&task.assignImgs.size()>0){
			for(int i = 0;i<task.assignImgs.size();i++){
				addPic(task.assignImgs.get(i).mime);
			}
		}
	}
	
	private void tuzhibiaozhu() {
		UtilLog.e("tag", JsonUtils.toJSonStr(task.mark)+"---"+JsonUtils.toJSonStr(task.design)+"---");
		if(task.mark == null|| task.design==null){
			ll_suolue.setVisibility(View.GONE);
		}else{
			String nodeName="";
			if(task.design.project_name!=null){
				nodeName+=task.design.project_name;
			}
			if(task.design.code_name!=null){
				nodeName+="/"+task.design.code_name;
			}
			// Happens when both name parts are empty, leaving only the separator.
			if("/".equals(nodeName)){
				tv_room_name.setText("");
			}else{
				tv_room_name.setText("节点信息："+nodeName);
			}
			tv_tuzhi_name.setText("图纸名称："+task.design.mime_name);
			ll_suolue.setVisibility(View.VISIBLE);
			BitmapUtils BU = new BitmapUtils(context);
			BU.configDefaultLoadFailedImage(R.drawable.pdf_default);
			BU.configDefaultLoadingImage(R.drawable.pdf_default);
			BU.display(iv_pdf, task.design.page1_img);
			
			//图纸的宽、高 和 固定ImageView的宽高的比值
			float ratio_weight =task.design.page1_width/ Util.dip2px(context,80);
			float ratio_height =task.design.page1_height/Util.dip2px(context,100);

			//mark标注的坐标x和y
			int x = (int) (task.mark.loc_x/ratio_weight);
			int y = (int) (task.mark.loc_y/ratio_height);
			//flag标注类型
			int mark_type=task.mark.mark_type;
			ImageView iv = new ImageView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(20, 20);
			// The 20x20 px marker is shifted by half its size so its centre sits on the mark
			// point.
			lp.setMargins(x-10, y-10, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iv.setLayoutParams(lp);
			iv.setBackground(selectedDrawable(mark_type));
			rl_suolue.addView(iv,lp);
			
			iv_pdf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Written before launching the PDF viewer; the viewer is opened read-only via
					// is_only_look.
					SpUtils.getInstance(context).save("biaozhu_or_guajie", "1");
					Intent intent=new Intent(context,WorkCommunicatePDFActivity.class);
					intent.putExtra("code_name", task.design.project_name+"/"+task.design.floor_name+"/"+task.design.code_name);
					intent.putExtra("path", pdfPath);
					intent.putExtra("project_id", task.project_group_id);
					intent.putExtra("project_name", task.design.project_name);
					intent.putExtra("is_only_look", true);
					intent.putExtra("page1_width", task.design.page1_width+"");
					intent.putExtra("page1_height", task.design.page1_height+"");
					intent.putExtra("url_path", task.design.mime);
					intent.putExtra("pdf_name", task.design.mime_name);
					// The mark is copied field by field into a fresh Mark so it can be passed as
					// an intent extra.
					GetExtraTask mySelfRecord = new GetExtraTask();
					GetExtraTask.Task feedback = mySelfRecord.new Task();
					GetExtraTask.Task.Mark mark = feedback.new Mark();
					
					mark.color=task.mark.color;
					mark.comment=task.mark.comment;
					mark.file_id=task.mark.file_id;
					mark.loc_x=task.mark.loc_x;
					mark.loc_y=task.mark.loc_y;
					mark.mark_type=task.mark.mark_type; 
					mark.mime_mark_id=task.mark.mime_mark_id;
					mark.module_type=task.mark.module_type;
					mark.page=task.mark.page;
					
					intent.putExtra("task_mark", mark);
					// module_type is cast to int and passed as a string.
					intent.putExtra("module_type", task.mark.module_type+"");
					intent.putExtra("file_id", task.design.file_id);
					intent.putExtra("file_type", task.design.file_type);
					
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * Adds a picture tile for the last entry of pictureFileList. Callers must add the file to the
	 * list first, because the tag is taken from the list size.
	 */
	private void addPictureImageView(final String imageFilePath) {
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		final ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
		final ImageView iv_has_upload = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin=Util.dip2px(context, 10);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		if(!StringUtil.isNullOrEmpty(imageFilePath)){
			if(imageFilePath.startsWith("http")){
				iv_has_upload.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(imageFilePath, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						iv_task_content.setImageBitmap(loadedImage);
					}
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						iv_task_content.setImageResource(R.drawable.picture_suoluetu);
					}
				});
			}else{
				iv_has_upload.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://"+imageFilePath, iv_task_content);
			}
		}else{
			iv_has_upload.setVisibility(View.GONE);
		}
		ll_pic.addView(itemView, params);
		// Scrolling is posted so it runs after the new tile is laid out.
		handler.post(new Runnable() {
			public void run() {
				hsv_pic.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		});
		// The tag is both the list index and the child index in ll_pic. Example: the third file
		// added gets tag 2.
		itemView.setTag(pictureFileList.size()-1);
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						int index = (int) v.getTag();
						//判断列表中是否是存在有网的数据的
						if(pictureFileList.get(index).mime.startsWith("http")){
							ll_pic.removeViewAt(index);
							delFiles.add(Integer.parseInt(pictureFileList.get(index).extra_task_mime_id));
							pictureFileList.remove(index);
						}else{
							ll_pic.removeViewAt(index);
							pictureFileList.remove(index);
							if(isDatabaseAllreadyExsit){
								saveDataToDatabase();
							}
						}
							// Tags are renumbered after removal so they match positions again.
							// Example: removing tag 1 of three tiles leaves tags 0 and 1.
							for(int i = 0;i<ll_pic.getChildCount();i++){
								ll_pic.getChildAt(i).setTag(i);
							}
					}
				}).show();
				// Returning true consumes the long press, so the click listener does not also
				// run on release.
				return true;
			}
		});
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PicFullScreenShowActivity.class);
				Bundle bundle = new Bundle();
			    List<String> imgPaths = new ArrayList<String>();
				for(int i=0;i<pictureFileList.size();i++){
					imgPaths.add(pictureFileList.get(i).mime);
				}
				bundle.putSerializable("imgPath", (Serializable)imgPaths);
				bundle.putInt("startIndex", (Integer)v.getTag());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * Same list/tag contract as addPictureImageView, against yinpinFileList and ll_voice.
	 */
	protected void addYinpinImageView(final String yinpinFilePath) {
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		final ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
		final ImageView iv_has_upload = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin=Util.dip2px(context, 10);
		iv_task_content.setImageResource(R.drawable.luyin_suoluetu);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		
		if(!StringUtil.isNullOrEmpty(yinpinFilePath)){
			if(yinpinFilePath.startsWith("http")){
				iv_has_upload.setVisibility(View.VISIBLE);
			}else{
				iv_has_upload.setVisibility(View.GONE);
			}
		}else{
			iv_has_upload.setVisibility(View.GONE);
		}
		ll_voice.addView(itemView, params);
		handler.post(new Runnable() {
			public void run() {
				hsv_voice.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		});
		itemView.setTag(yinpinFileList.size()-1);
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						int index = (int) v.getTag();
						if(yinpinFileList.get(index).mime.startsWith("http")){
							ll_voice.removeViewAt(index);
							delFiles.add(Integer.parseInt(yinpinFileList.get(index).extra_task_mime_id));
							yinpinFileList.remove(index);
							Log.i("index", index+"");
							if(isDatabaseAllreadyExsit){
								saveDataToDatabase();
							}
						}else{
							ll_voice.removeViewAt(index);
							yinpinFileList.remove(index);
							if(isDatabaseAllreadyExsit){
								saveDataToDatabase();
							}
						}
						for(int i = 0;i<ll_voice.getChildCount();i++){
							ll_voice.getChildAt(i).setTag(i);
						}
					}
				}).show();
				return true;
			}
		});
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtil.isNullOrEmpty(yinpinFilePath)){
					ToastUtils.shortgmsg(context, "当前路径为空");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if (yinpinFilePath.startsWith("http")) {
					intent.setDataAndType(Uri.parse(yinpinFilePath), "audio/MP3");
				}else{
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
						Uri contentUri = FileProvider.getUriForFile(ToBeExecutedActivity.this.context,
								ToBeExecutedActivity.this.context.getApplicationContext().getPackageName()+".fileprovider",
								new File(yinpinFilePath));
						intent.setDataAndType(contentUri, "audio/MP3");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}else{
						intent.setDataAndType(Uri.fromFile(new File(yinpinFilePath)), "audio/MP3");
					}
				}
				Util.openSanfangIntent(context, intent);
			}
		});
	}

	/**
	 * Same list/tag contract as addPictureImageView, against shipinFileList and ll_video.
	 */
	private void addShipinImageView(final String shipinFilePath) {
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		final ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
		final ImageView iv_has_upload = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin=Util.dip2px(context, 10);
		iv_task_content.setImageResource(R.drawable.luxiang_suoluetu);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		
		if(!StringUtil.isNullOrEmpty(shipinFilePath)){
			if(shipinFilePath.startsWith("http")){
				iv_has_upload.setVisibility(View.VISIBLE);
			}else{
				iv_has_upload.setVisibility(View.GONE);
			}
		}else{
			iv_has_upload.setVisibility(View.GONE);
		}
		ll_video.addView(itemView, params);
		handler.post(new Runnable() {
			public void run() {
				hsv_video.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		});
		itemView.setTag(shipinFileList.size()-1);
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						int index = (int) v.getTag();
						if(shipinFileList.get(index).mime.startsWith("http")){
							ll_video.removeViewAt(index);
							delFiles.add(Integer.parseInt(shipinFileList.get(index).extra_task_mime_id));
							shipinFileList.remove(index);
							if(isDatabaseAllreadyExsit){
								saveDataToDatabase();
							}
						}else{
							ll_video.removeViewAt(index);
							shipinFileList.remove(index);
							if(isDatabaseAllreadyExsit){
								saveDataToDatabase();
							}
						}
						for(int i = 0;i<ll_video.getChildCount();i++){
							ll_video.getChildAt(i).setTag(i);
						}
					}
				}).show();
				return true;
			}
		});
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtil.isNullOrEmpty(shipinFilePath)){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (shipinFilePath.startsWith("http")) {
						intent.setDataAndType(Uri.parse(shipinFilePath), "video/*");
					}else{
						intent.setDataAndType(Uri.parse("file://"+shipinFilePath), "video/*");
					}
					Util.openSanfangIntent(context, intent);
				}else{
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});
	}
	UploadTaskData saveTask;
	private void bindListener() {
		iv_add_pic.setOnClickListener(this);
		iv_add_video.setOnClickListener(this);
		iv_add_voice.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// The checkbox sets isFinish, but both upload menu choices overwrite it before uploading.
		cb_complete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isFinish=1;
				}else{
					isFinish=0;
				}
				Log.i("isFinish", ""+isFinish+isChecked);
			}
		});
		tv_assign_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(hsv_assign_pic.getVisibility()==View.VISIBLE){
					hsv_assign_pic.setVisibility(View.GONE);
					tv_assign_pic.setText("查看备注图片");
				}else{
					hsv_assign_pic.setVisibility(View.VISIBLE);
					tv_assign_pic.setText("收起");
				}
			}
		});
	}

	private void bindView() {
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
		edt_content = (EditText) findViewById(R.id.edt_content);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		iv_add_voice = (ImageView) findViewById(R.id.iv_add_voice);
		hsv_voice = (HorizontalScrollView) findViewById(R.id.hsv_voice);
		ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
		iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
		hsv_video = (HorizontalScrollView) findViewById(R.id.hsv_video);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		cb_complete = (CheckBox) findViewById(R.id.cb_complete);
		tv_assign_pic = (TextView) findViewById(R.id.tv_assign_pic);
		ll_assign_pic = (LinearLayout) findViewById(R.id.ll_assign_pic);
		hsv_assign_pic = (HorizontalScrollView) findViewById(R.id.hsv_assign_pic);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_room_name = (TextView) findViewById(R.id.tv_room_name);
		tv_tuzhi_name = (TextView) findViewById(R.id.tv_tuzhi_name);
		ll_suolue = (LinearLayout) findViewById(R.id.ll_suolue);
		edt_desc = (EditText) findViewById(R.id.edt_desc);
		ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
		ll_result = (LinearLayout) findViewById(R.id.ll_result);
		rl_suolue = (RelativeLayout) findViewById(R.id.rl_suolue);
		iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
	}

	private void fetchIntent() {
		taskId = getIntent().getStringExtra("extra_task_id");
		local_user_id = SpUtils.getInstance(context).get("user_id", null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			showUploadPw();
			break;
		case R.id.iv_add_pic: 
			ShowImagePicker();
			break;
		case R.id.iv_add_video: 
			Util.showDialog(context, "选择视频方式", "视频", "拍摄", new DialogButtonOnClickListener() {
				@Override
				public void onClick(View v) {
					ShowVideoPicker();
				}
			}, new DialogButtonOnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BaseVideoRecordActivity.class);
					startActivityForResult(intent,TO_SHIPIN);
				}
			});
			break;
		case R.id.iv_add_voice:
			// The recording dialog opens only when both permission calls return true.
			if(!PermissionUtils.applyRecordAudioPermission(this, PermissionUtils.RECORD_AUDIO)||
					!PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)){
				break;
			}
			luyinDialog.show();
			break;
		default:
			break;
		}
	}
	private List<LocalMedia> shipinList = new ArrayList<LocalMedia>();
	/**
	 * Videos picked or recorded in this session live in shipinList rather than shipinFileList, but
	 * share ll_video with the server and draft videos.
	 */
	private void addShipin(LocalMedia file){
		shipinList.add(file);
		View itemView = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		ImageView iv_base_item_file_des = (ImageView) itemView.findViewById(R.id.iv_base_item_file_des);
		final ImageView iv_isupload_base_item_file_des = (ImageView) itemView.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tv_des_base_item_file_des = (TextView) itemView.findViewById(R.id.tv_des_base_item_file_des);
		ImageView iv_select_base_item_file_des = (ImageView) itemView.findViewById(R.id.iv_select_base_item_file_des);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin=Util.dip2px(context, 10);
		iv_base_item_file_des.setImageResource(R.drawable.luxiang_suoluetu);
		iv_isupload_base_item_file_des.setVisibility(View.GONE);
		ll_video.addView(itemView, params);
		iv_select_base_item_file_des.setVisibility(View.GONE);
		
		tv_des_base_item_file_des.setVisibility(View.GONE);
		
		// The tag is the child index in ll_video, which also counts tiles created for
		// shipinFileList.
		itemView.setTag(ll_video.getChildCount()-1);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtil.isNullOrEmpty(file.getPath())){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://"+file.getPath()), "video/*");
				Util.openSanfangIntent(context, intent);
			}else{
				ToastUtils.shortgmsg(context, "当前路径为空");
			}
			}
		});
		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						int index = (int) itemView.getTag();
						ll_video.removeViewAt(index);
						// Maps the child index to a shipinList position on the assumption that all
						// shipinFileList tiles come first. Example: two list tiles plus this one
						// gives tag 2, which maps to shipinList index 0.
						shipinList.remove(index-shipinFileList.size());
						for(int i = 0;i<ll_video.getChildCount();i++){
							ll_video.getChildAt(i).setTag(i);
						}
					}
				});
				// Consumes the long press, so no click follows it.
				return true;
			}
		});
		handler.post(new Runnable() {
			public void run() {
				hsv_video.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		});
		
	}
	 private List<LocalMedia> selectMedia=new ArrayList<>();
		private void ShowVideoPicker() {
			//打开视频的选择器
			FunctionOptions options = new FunctionOptions.Builder()
					.setType(2)
					.setSelectMode(1)
					.setShowCamera(false)
					.setCompleteColor(Color.parseColor("#c00c0d"))
					.create();
			PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
				@Override
				public void onSelectSuccess(List<LocalMedia> resultList) {
					selectMedia=resultList;
					Log.e("tag", selectMedia.size()+"");
					for(int i = 0;i<selectMedia.size();i++){
						if(selectMedia!=null){
							addShipin(resultList.get(i));
						}
					}
				}
				@Override
				public void onSelectSuccess(LocalMedia media) {
					
				}
			});
		}
	/**
	 * Popup at 80% of screen width offering upload without and with completion. The screen is
	 * dimmed to 0.7 while it is shown and restored on dismiss.
	 */
	private void showUploadPw() {
		List<String> items = new ArrayList<String>();
		List<Integer> imgResIds=new ArrayList<Integer>();
		List<View.OnClickListener> ocliks = new ArrayList<View.OnClickListener>();
		items.add("上传数据但不完成");
		items.add("上传数据并完成");
		imgResIds.add(0);
		imgResIds.add(0);
		ocliks.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu choice sets isFinish explicitly, overriding the checkbox.
				isFinish=0;
				upload();
			}
		});
		ocliks.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFinish=1;
				upload();
			}
		});
		int popWinWidth = (int) (Util.getScreenWidth(context)*0.8);
		BasePopWindow  pw = new BasePopWindow(context, items,null, ocliks, 2, popWinWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_add_construction_people));
		pw.showPWinParentCenter(ll_parent);
		Util.setScreenAlpha(ToBeExecutedActivity.this,0.7f);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(ToBeExecutedActivity.this,1f);
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// With no draft yet, saving is skipped when the text is empty and every list still has its
		// server count. Example: 2 server pictures and none added gives 2 == 2, so nothing is
		// saved.
		if(saveTask==null){
			if(StringUtil.isNullOrEmpty(edt_content.getText().toString())&&pictureFileList.size()==initNetPictureSize&&yinpinFileList.size()==initNetYinpinSize&&shipinFileList.size()==initNetShipinSize&&shipinList.isEmpty()){
				ToastUtils.shortgmsg(context, "当前没有暂存的内容");
			}else{
				saveDataToDatabase();
				ToastUtils.shortgmsg(context, "暂存成功");
				isZancun=true;
			}
		}else{
			saveDataToDatabase();
			ToastUtils.shortgmsg(context, "暂存成功");
			isZancun=true;
		}
	}
	private void upload() {
		final Dialog createProgressDialog = Util.createProgressDialog(context, "正在上传...");
		createProgressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String task_result = edt_content.getText().toString().trim();
		
		params.put("extra_task_id", taskId);
		params.put("task_result", task_result);
		params.put("is_finish", isFinish+"");
		// Serialized as a JSON array of ids, e.g. [12,15].
		params.put("delFiles",new Gson().toJson(delFiles));
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < pictureFileList.size(); i++) {
			GetExtraTask.Task.File mFile = pictureFileList.get(i);
			// Only local paths are uploaded; "http" entries are already on the server.
			if(!mFile.mime.startsWith("http")){
				File file = new File(mFile.mime);
				files.add(file);
			}
		}
		for (int i = 0; i < yinpinFileList.size(); i++) {
			GetExtraTask.Task.File mFile = yinpinFileList.get(i);
			if(!mFile.mime.startsWith("http")){
				File file = new File(mFile.mime);
				files.add(file);
			}
		}
		for (int i = 0; i < shipinFileList.size(); i++) {
			GetExtraTask.Task.File mFile = shipinFileList.get(i);
			if(!mFile.mime.startsWith("http")){
				File file = new File(mFile.mime);
				files.add(file);
			}
		}
		for(int i = 0;i<shipinList.size();i++){
			LocalMedia mFile = shipinList.get(i);
			if(!mFile.getPath().startsWith("http")){
				File file = new File(mFile.getPath());
				files.add(file);
			}
		}
		for (File file : files) {
			UtilLog.e("tag", "上传文件的路径"+file.getAbsolutePath());
		}
		Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.executeExtraTask,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						createProgressDialog.dismiss();
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
					}
				},
				new Response.Listener() {
					@Override
					public void onResponse(Object response) {
						UtilLog.e("tag", "返回的结果"+response);
						createProgressDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response.toString());
							String errcode = jsonObject.getString("errcode");
							String message = jsonObject.getString("msg");
							if("200".equals(errcode)){
								ToastUtils.shortgmsg(context, "上传成功");
								// On success the local draft is removed, and the screen closes
								// once the track call reports back.
								dbUtils.delete(UploadTaskData.class, WhereBuilder.b("userTaskId", "=", taskId));
								String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
								AddTrackUtils.INSTANCE.addTrack(context, true, project_group_id, "17", taskId, task.task_name, new AddTrackCallBack() {
									@Override
									public void finishNow(boolean b) {
										finish();
									}
								});
							}else{
								ToastUtils.shortgmsg(context, message);
							}
						} catch (Exception e) {
						}
					}
				}, "addFiles", files, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The same token header scheme as getData.
				headers.put("Authorization", token);
				return headers;
			}
		});
	}
	private void ShowImagePicker() {
		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO);
	}
	/**
	 * Writes a draft holding only local paths, each followed by a comma. Videos come from
	 * shipinFileList and shipinList. The existing row for taskId is updated; otherwise a new one is saved.
	 */
	private void saveDataToDatabase(){
		UploadTaskData saveTask = new UploadTaskData();
		saveTask.setUserTaskId(taskId);
		for(GetExtraTask.Task.File file: pictureFileList ){
			String picturePath = file.mime;
			if(!picturePath.startsWith("http")){
				saveTask.picturePath+=(picturePath+",");
			}
		}
		for(GetExtraTask.Task.File file: yinpinFileList){
			String yinpinPath = file.mime;
			if(!yinpinPath.startsWith("http")){
				saveTask.yinpinPath+= (yinpinPath+",");
			}
		}
		for(GetExtraTask.Task.File file: shipinFileList){
			if(!file.mime.startsWith("http")){
				saveTask.shipinPath+= (file.mime+",");
			}
		}
		for(LocalMedia media: shipinList){
			String shipinPath=media.getPath();
			if(!shipinPath.startsWith("http")){
				saveTask.shipinPath+= (shipinPath+",");
			}
		}
		if(!StringUtil.isNullOrEmpty(edt_content.getText().toString())){
			saveTask.content=edt_content.getText().toString();
		}
		try {
			 UploadTaskData saveTaskData = dbUtils.findFirst(Selector.from(UploadTaskData.class).where("userTaskId","=",taskId));
			if(saveTaskData!=null){
				 dbUtils.update(saveTask, WhereBuilder.b("userTaskId", "=", taskId));
			}else{
				 dbUtils.save(saveTask);
			}
		} catch (DbException e) {
			e.printStackTrace();
			UtilLog.e("tag", "---数据库操作失败"+e.toString());
		}
	}
	
	/**
	 * Assignment pictures are display-only: they have no long-press delete and are never added to
	 * the upload lists.
	 */
	private void addPic(final String picturePath){
		 BitmapUtils bitmapUtils = new BitmapUtils(context);
		 View itemView = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		 ImageView iv_task_content = (ImageView) itemView.findViewById(R.id.iv_task_content);
		 ImageView iv_has_upload = (ImageView) itemView.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin=Util.dip2px(context, 10);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		 bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
		 bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
		bitmapUtils.display(iv_task_content, picturePath);
		 iv_has_upload.setVisibility(View.INVISIBLE);
		 itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowBigImage.class);
				intent.putExtra("url", picturePath);
				startActivity(intent);
			}
		});
		 ll_assign_pic.addView(itemView, params);
		 
	}

	/**
	 * Maps mark_type to its marker icon; unknown types fall back to the same icon as type 1.
	 */
	public Drawable selectedDrawable(int mark_type){

		if(mark_type==2){
			return  this.getResources().getDrawable(R.drawable.pdf_red_sanjiao);
		}else if(mark_type==1){
			return  this.getResources().getDrawable(R.drawable.pdf_red_yuan);
		}else if(mark_type==0){
			return  this.getResources().getDrawable(R.drawable.pdf_red_location);
		}else if(mark_type==3){
			return  this.getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
		}else if(mark_type==4){
			return  this.getResources().getDrawable(R.drawable.pdf_red_xingxing);
		}else if(mark_type==5){
			return  this.getResources().getDrawable(R.drawable.pdf_red_duigou);
		}else if(mark_type==6){
			return  this.getResources().getDrawable(R.drawable.pdf_red_cha);
		}else if(mark_type==7){
			return  this.getResources().getDrawable(R.drawable.pdf_red_camera);
		}else if(mark_type==8){
			return  this.getResources().getDrawable(R.drawable.pdf_red_sensor);
		}else if(mark_type==9){
			return  this.getResources().getDrawable(R.drawable.pdf_red_power_box);
		}else if(mark_type==10){
			return  this.getResources().getDrawable(R.drawable.pdf_red_indicator);
		}else if(mark_type==13){
			return  this.getResources().getDrawable(R.drawable.pdf_red_photo);
		}else{
			return  this.getResources().getDrawable(R.drawable.pdf_red_yuan);
		}
	}
}
