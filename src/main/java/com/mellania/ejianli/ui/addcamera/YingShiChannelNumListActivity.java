package com.mellania.ejianli.ui.addcamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.CameraChannelListEntity;
import com.mellania.ejianli.bean.entity.EZCameraInfoListEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.monitor.MonitorAreaManageSelectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class YingShiChannelNumListActivity extends BaseActivity implements SurfaceHolder.Callback {
	private SurfaceView mSurfaceView;
	private TextView mShowErrorstr;
	private LinearLayout ll_list;
	private String mSerialNum;
	private String mCode;
	private EZPlayer mEZPlayer;
	private View mDialogView;
	private AlertDialog mAlertDialog;
	private TextView mConfig;
	private Dialog mDialog;
	private SurfaceHolder mSurfaceHolder;
	private String mProjectId;
	private String token;
	private ArrayList<EZCameraInfoListEntity> mData = new ArrayList<EZCameraInfoListEntity>();

	private int selectPosition;
	private boolean mClickAble = true;

	private boolean update;
	private final int GET_DEVICES_INFO_SUCCESS = -1;

	/**
	 * Runs on the main thread. It gets the device-info message from the worker thread and the
	 * 102/103 messages from EZPlayer. Every message re-enables clicks and closes the "requesting"
	 * progress dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mClickAble = true;
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
			switch (msg.what) {
			// The list has to be rebuilt from the device channels before getData runs, because
			// getData only marks entries that already exist in mData. If the device reports no
			// channels, nothing is matched.
			case GET_DEVICES_INFO_SUCCESS:
				initListData();
				getData();
				break;
			// real play succeeded
			case 102:
				showDialog();
				break;
			// real play failed
			case 103:
				int errorCode = ((ErrorInfo) msg.obj).errorCode;
				mSurfaceView.setVisibility(View.INVISIBLE);
				mShowErrorstr.setVisibility(View.VISIBLE);
				showDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_ying_shi_channel_num);
		initIntent();
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		mConfig.setOnClickListener(this);
	}

	private static final int SELECT_AREA = 2;

	private void initIntent() {
		mSerialNum = getIntent().getStringExtra("serialNum");
		mCode = getIntent().getStringExtra("code");
		update = getIntent().getBooleanExtra("update", false);
		mProjectId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");
		token = SpUtils.getInstance(context).get("token", null);

		// Both the serial number and the validate code are required. Without either one, the
		// screen is closed.
		if (TextUtils.isEmpty(mSerialNum) || TextUtils.isEmpty(mCode)) {
			finish();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mConfig.setVisibility(View.VISIBLE);
		mConfig.setCompoundDrawables(null, null, null, null);
		mConfig.setText("确定");
		mConfig.setGravity(Gravity.CENTER_HORIZONTAL);
		mConfig.setBackgroundColor(getResources().getColor(R.color.bg_red));
		mConfig.setTextColor(getResources().getColor(R.color.white));
		// getDeviceInfo is a blocking SDK call, so it runs off the main thread. The rows are only
		// rebuilt from mData once the handler message arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EZDeviceInfo deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(mSerialNum);
					if (deviceInfo != null) {
						List<EZCameraInfo> ezCameraInfoList = deviceInfo.getCameraInfoList();
						if (ezCameraInfoList != null && ezCameraInfoList.size() != 0) {
							for (int i = 0; i < ezCameraInfoList.size(); i++) {
								EZCameraInfo ezCameraInfo = ezCameraInfoList.get(i);
								EZCameraInfoListEntity entity = new EZCameraInfoListEntity();
								entity.cameraNo = ezCameraInfo.getCameraNo();
								UtilLog.e("tag", "" + ezCameraInfo.getCameraNo() + " ezCameraInfo.getCameraNo");
								entity.deviceSerial = ezCameraInfo.getDeviceSerial();
								entity.isAdd = false;
								entity.comment = "";
								// A new channel starts with isConsumer "0" and an empty comment.
								// This matches an unchecked switch and an empty note field.
								entity.isConsumer = "0";
								mData.add(entity);
							}
						}
						// the handler is cleared in onDestroy
						Handler handler = mHandler;
						if (handler != null) {
							handler.sendEmptyMessage(GET_DEVICES_INFO_SUCCESS);
						}
					}
				} catch (BaseException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// This first render usually finds mData empty and just clears the list.
		initListData();
	}

	private void initListData() {
		// This is called after every change, so the list is always rebuilt from mData rather than
		// patched.
		ll_list.removeAllViews();
		if (Util.isListNotNull(mData)) {
			for (int i = 0; i < mData.size(); i++) {
				EZCameraInfoListEntity ezCameraInfoListEntity = mData.get(i);
				View view = View.inflate(this, R.layout.item_choose_monitoring_position, null);
				TextView mChannelNumber = (TextView) view.findViewById(R.id.tv_channel_number);
				TextView mIsADd = (TextView) view.findViewById(R.id.tv_isadd);
				TextView mEquipmentNote = (TextView) view.findViewById(R.id.tv_equipment_note);
				ImageView mPlayVideo = (ImageView) view.findViewById(R.id.img_play_video);
				ImageView img_select = (ImageView) view.findViewById(R.id.img_select);
				LinearLayout ll_note = (LinearLayout) view.findViewById(R.id.ll_note);
				LinearLayout areaLayout = (LinearLayout) view.findViewById(R.id.ll_area);
				LinearLayout ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
				TextView tv_area = (TextView) view.findViewById(R.id.tv_area);
				LinearLayout ll_customer_switch = (LinearLayout) view.findViewById(R.id.ll_customer_switch);
				EditText edit_note = (EditText) view.findViewById(R.id.edit_note);
				Switch swCustomer = (Switch) view.findViewById(R.id.switch_select);

				if(!StringUtil.isNullOrEmpty(mData.get(i).areaName)){
					tv_area.setText(mData.get(i).areaName);
				}

				int position=i;
				// Channels that are already bound show the "added" label. They cannot be selected,
				// given a note, or assigned an area.
				if (!ezCameraInfoListEntity.isAdd) {
					img_select.setVisibility(View.VISIBLE);
					areaLayout.setVisibility(View.VISIBLE);
					if (ezCameraInfoListEntity.select) {
						img_select.setBackgroundResource(R.drawable.check_true);
						edit_note.setTextColor(getResources().getColor(R.color.font_black));
					} else {
						img_select.setBackgroundResource(R.drawable.check_false);
						edit_note.setTextColor(getResources().getColor(R.color.font_gray));
					}

					if(update){
						ll_customer_switch.setVisibility(View.GONE);
					}else{
						ll_customer_switch.setVisibility(View.VISIBLE);
					}
				} else {
					areaLayout.setVisibility(View.GONE);
					mIsADd.setVisibility(View.VISIBLE);
					mEquipmentNote.setVisibility(View.GONE);
					edit_note.setVisibility(View.GONE);
					img_select.setVisibility(View.GONE);
					ll_customer_switch.setVisibility(View.GONE);
				}

				// In update mode, area and comment are hidden for every row, whether it is bound
				// or not.
				if(update){
					areaLayout.setVisibility(View.GONE);
					ll_comment.setVisibility(View.GONE);
				}

				// onActivityResult only receives the request code, so the row that opened the area
				// picker is remembered in selectPosition.
				areaLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPosition = position;
						Intent intent = new Intent(context, MonitorAreaManageSelectActivity.class);
						intent.putExtra("smartCameraRegionId", mData.get(selectPosition).smartCameraRegionId);
						startActivityForResult(intent,SELECT_AREA);
					}
				});

				swCustomer.setChecked("1".equals(ezCameraInfoListEntity.isConsumer));
				swCustomer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						if(b){
							mData.get(position).isConsumer="1";
						}else{
							mData.get(position).isConsumer="0";
						}
					}
				});

				mChannelNumber.setText("通道号：" + ezCameraInfoListEntity.cameraNo);
				mPlayVideo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startPlay(ezCameraInfoListEntity.deviceSerial, ezCameraInfoListEntity.cameraNo);
					}
				});
				// The text is filled in before the watcher is attached, so rebuilding the row does
				// not fire afterTextChanged and does not mark the row as selected or overwrite its
				// comment.
				edit_note.setText(ezCameraInfoListEntity.comment);
				// The tag holds the row index. The watcher only writes the comment while the tag
				// still equals the index this row was built with.
				edit_note.setTag(i);
				edit_note.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						UtilLog.e("onTextChanged", position + s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						UtilLog.e("afterTextChanged", position + s.toString());
						if (s != null) {
							if (edit_note.getTag() == null) {
								return;
							}

							if (position != (Integer) edit_note.getTag()) {
								return;
							}
							int i = (Integer) edit_note.getTag();
							UtilLog.e("tag", "" + s.toString());
							mData.get(i).comment = s.toString();
							// In update mode, selection is exclusive: every row is cleared, this
							// one is selected, and the whole list is rebuilt.
							if(update){
								for (int j = 0; j < mData.size(); j++) {
									mData.get(j).select = false;
								}
								mData.get(position).select = true;
								initListData();
								return;
							}
							// In add mode, any edit selects the row, even one that empties the
							// note. The row can only be unselected again with the check box.
							mData.get(position).select = true;
							img_select.setBackgroundResource(R.drawable.check_true);
							edit_note.setTextColor(getResources().getColor(R.color.font_black));
						}
					}
				});

				img_select.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Update mode works like a radio group, so at most one row is selected.
						// Add mode toggles each row on its own.
						if(update){
							for (int j = 0; j < mData.size(); j++) {
								mData.get(j).select = false;
							}
							mData.get(position).select = true;
							initListData();
							return;
						}
						mData.get(position).select = !mData.get(position).select;
						if (mData.get(position).select) {
							img_select.setBackgroundResource(R.drawable.check_true);
							edit_note.setTextColor(getResources().getColor(R.color.font_black));
						} else {
							img_select.setBackgroundResource(R.drawable.check_false);
							edit_note.setTextColor(getResources().getColor(R.color.font_gray));
						}
					}
				});
				ll_list.addView(view);
			}
		}
	}

	/**
	 * Same checks as the inline watcher, but it only stores the comment and never changes the
	 * selection.
	 */
	public class TextSwitcher implements TextWatcher {
		EditText mEditText;
		int mPosition;

		public TextSwitcher(EditText mEditText, int pos) {
			this.mEditText = mEditText;
			this.mPosition = pos;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			UtilLog.e("onTextChanged", mPosition + s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			UtilLog.e("afterTextChanged", mPosition + s.toString());
			if (s != null) {
				if (mEditText.getTag() == null) {
					return;
				}

				if (mPosition != (Integer) mEditText.getTag()) {
					return;
				}
				int i = (Integer) mEditText.getTag();
				UtilLog.e("tag", "" + s.toString());
				mData.get(i).comment = s.toString();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==SELECT_AREA && resultCode==RESULT_OK){
			// On RESULT_OK this expects "smartCameraRegionId" and "name" extras, and it writes
			// them to the row that was last clicked.
			mData.get(selectPosition).smartCameraRegionId=data.getStringExtra("smartCameraRegionId");
			mData.get(selectPosition).areaName=data.getStringExtra("name");
			initListData();
		}
	}

	/**
	 * Asks the server which channels of this device are already bound. On errcode "200", the "msg"
	 * field is itself a JSON string that is parsed into CameraChannelListEntity.
	 */
	private void getData() {
		loadStart();

		RequestParams mParams = new RequestParams();
		mParams.addHeader("Authorization", token);
		HttpUtils mHttpUtils=new HttpUtils();

		Map<String, Object> params = new HashMap<>();
		params.put("projectGroupId", mProjectId);
		params.put("cameraSerial", mSerialNum);
		params.put("validateCode", mCode);

		ObjectMapper mapper = new ObjectMapper();
		try {
			// If serialization fails, the exception is only printed and the request is sent
			// without a body.
			Object entityParams = mapper.writeValueAsString(params);
			mParams.setBodyEntity(new StringEntity(entityParams.toString(), "UTF-8"));
			mParams.setHeader("Accept", "application/json");
			mParams.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHttpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.bindingCameraInfo,mParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", "" + msg.toString());
				loadSuccess();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();

				UtilLog.e("tag", info.result.toString());
				try {
					JSONObject jb=new JSONObject(info.result);
					String result=jb.getString("errcode");
					String msg=jb.getString("msg");
					if (result.equals("200")) {
						CameraChannelListEntity tzDetailEntity = JsonUtils.ToGson(msg, CameraChannelListEntity.class);
						ArrayList<CameraChannelListEntity.Cameralist> cameras = tzDetailEntity.cameras;
						if (cameras != null && cameras.size() != 0) {
							for (int i = 0; i < cameras.size(); i++) {
								CameraChannelListEntity.Cameralist cameralist = cameras.get(i);
								for (int j = 0; j < mData.size(); j++) {
									// cameraNo is an int and channelId is a string, so the number
									// is turned into text before comparing; for example, channel 1
									// matches channelId "1". A matched channel is shown as already
									// bound, keeps the server's comment, and is left out of the
									// add request.
									if (TextUtils.equals("" + mData.get(j).cameraNo, cameralist.channelId)) {
										mData.get(j).comment = cameralist.comment;
										mData.get(j).isAdd = true;
										mData.get(j).select = false;
									}
								}
							}
						}
						initListData();
					} else {
						if (!TextUtils.isEmpty(msg)) {
							ToastUtils.show(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		setBaseTitle("选择机位");
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		mConfig = (TextView) findViewById(R.id.tv_select_all);
		initVideoDialog();
	}

	/**
	 * Playback starts on a worker thread. Success or failure comes back to mHandler as message 102
	 * or 103, and either one opens the video dialog.
	 */
	private void startPlay(final String serialNum, final int code) {
		if (mEZPlayer != null) {
			mEZPlayer.release();
			mEZPlayer = null;
		}
		mDialog = Util.createProgressDialog(context, "正在请求..");
		mDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				mEZPlayer = EZOpenSDK.getInstance().createPlayer(serialNum, code);
				mEZPlayer.setHandler(mHandler);
				mEZPlayer.setSurfaceHold(mSurfaceHolder);
				mEZPlayer.startRealPlay();
				mEZPlayer.setPlayVerifyCode(mCode);
			}
		}).start();
	}

	/**
	 * The video view is inflated once and reused. It is detached from its parent on dismiss so it
	 * can be added to the next dialog.
	 */
	private void initVideoDialog() {
		mDialogView = View.inflate(YingShiChannelNumListActivity.this, R.layout.dialog_show_video, null);
		mSurfaceView = (SurfaceView) mDialogView.findViewById(R.id.surgaceview);
		mShowErrorstr = (TextView) mDialogView.findViewById(R.id.tv_paly_fail);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
		mDialogView.findViewById(R.id.img_close_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				stopPaly();
			}
		});
	}

	public void showDialog() {
		// A dialog is only built when none is open. mAlertDialog is cleared again in onDismiss.
		if (mAlertDialog == null) {
			mAlertDialog = Util.showDialogView(YingShiChannelNumListActivity.this, Gravity.NO_GRAVITY, 1, mDialogView);
			mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Resets the failure state so the next playback starts with the surface
					// visible.
					mSurfaceView.setVisibility(View.VISIBLE);
					mShowErrorstr.setVisibility(View.GONE);
					mAlertDialog = null;
					ViewGroup parent = (ViewGroup) mDialogView.getParent();
					parent.removeView(mDialogView);
					if (mEZPlayer != null) {
						stopPaly();
					}
				}
			});
		}
	}

	public void stopPaly() {
		if (mEZPlayer != null) {
			mEZPlayer.stopRealPlay();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		mSurfaceHolder = surfaceHolder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
		if (mEZPlayer != null)
			mEZPlayer.setSurfaceHold(surfaceHolder);
		mSurfaceHolder = surfaceHolder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// The player is detached from the surface before the surface goes away. A null holder is
		// then passed to the next player.
		if (mEZPlayer != null)
			mEZPlayer.setSurfaceHold(null);
		mSurfaceHolder = null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_select_all) {
			// Returns the first selected channel to the caller through the launching intent. In
			// update mode only one row can be selected.
			if(update){
				for (int i = 0; i < mData.size(); i++) {
					boolean select = mData.get(i).select;
					if (select) {
						Intent intent = getIntent();
						intent.putExtra("cameraNo",""+mData.get(i).cameraNo);
						setResult(RESULT_OK,intent);
						finish();
						return;
					}
				}
				ToastUtils.show("请选择通道号");
			}else {
				// This flag is set only when at least one selected, unbound channel passes the
				// note check. Any selected new channel without a note stops the submit.
				boolean isAllSelect = false;
				for (int i = 0; i < mData.size(); i++) {
					boolean b = mData.get(i).select;
					boolean isAdd = mData.get(i).isAdd;
					if (b && !isAdd) {
						if (StringUtil.isNullOrEmpty(mData.get(i).comment)) {
							ToastUtils.show("请输入通道号:" + mData.get(i).cameraNo + "的设备备注");
							return;
						}
						isAllSelect = true;
					}
				}

				if (isAllSelect) {
					addMonitorMachine();
				} else {
					ToastUtils.show("请选择通道号");
				}
			}
		}
	}

	/**
	 * Sends only the rows that are selected and not yet bound. Rows without a region id are sent
	 * without one. onClick makes sure there is at least one such row.
	 */
	private void addMonitorMachine() {
		final Dialog loadDialog = Util.createProgressDialog(context, "正在添加");
		loadDialog.show();
		RequestParams mParams = new RequestParams();
		mParams.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils mHttpUtils = new HttpUtils();
		String groupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("projectGroupId", groupId);
		map.put("cameraSerial", mSerialNum);
		map.put("validateCode", mCode);
		List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
		for(int i=0;i<mData.size();i++){
			boolean select = mData.get(i).select;
			boolean isAdd = mData.get(i).isAdd;
			if(select && !isAdd){
				Map<String, Object> info=new HashMap<String,Object>();
				EZCameraInfoListEntity infoListEntity=mData.get(i);
				info.put("comment", infoListEntity.comment);
				info.put("channelId", ""+infoListEntity.cameraNo);
				if(!StringUtil.isNullOrEmpty(infoListEntity.smartCameraRegionId)){
					info.put("smartCameraRegionId",infoListEntity.smartCameraRegionId);
				}
				info.put("isConsumer",""+infoListEntity.isConsumer);
				infos.add(info);
			}
		}

		// "infos" is left out of the request when no row qualifies.
		if(infos.size()>0){
			map.put("infos", infos);
		}

		Gson gson=new Gson();
		try {
			mParams.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		mHttpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addCamerasYsy , mParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadDialog.dismiss();
				try {
					JSONObject jb = new JSONObject(info.result);
					String result = jb.getString("errcode");
					jb.getString("msg");
					if (result.equals("200")) {
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtils.show("添加失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released, and the handler is cleared so the device-info thread does not
		// post after destroy.
		if (mEZPlayer != null) {
			mEZPlayer.release();
		}
		mHandler = null;
	}
}
