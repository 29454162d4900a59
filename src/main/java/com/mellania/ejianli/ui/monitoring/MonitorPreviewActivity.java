package com.mellania.ejianli.ui.monitoring;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.utils.ToastUtils;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

/**
 * Plays live video for one channel. "选择" returns the remark and the list position to the caller.
 */
public class MonitorPreviewActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	private int  mLoginid;
	private int  mChannelNum;
	private int  mPosition;
	private  TextView  mTvChannelNum;
	private  EditText  mEditRemark;

	private SurfaceView mSurfaceView ;
	private SurfaceHolder mSurfaceHolder;
	private EZPlayer mEZPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.activity_monitor_preview);

		intiIntent();
		intiView();
		initData();
	}
	
	private void initData() {
		mSurfaceHolder  = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
	}

	private void intiIntent() {
		// -1 marks a missing extra. A login id of -1 keeps surfaceCreated from creating a player.
		Intent intent=getIntent();
		
		//萤石登录ID
		mLoginid = intent.getIntExtra("loginid",-1);
		//萤石  通道号
		mChannelNum = intent.getIntExtra("channelNum",-1);
		//列表中的位置
		mPosition = intent.getIntExtra("position", -1);
	}

	private void intiView() {
		setBaseTitle("预览");
		setRight1Text("选择");
		mSurfaceView = (SurfaceView) findViewById(R.id.surgaceview);
		mEditRemark = (EditText)findViewById(R.id.edit_remark);
		mTvChannelNum = (TextView)findViewById(R.id.tv_channel);
		mTvChannelNum.setText("通道号："+mChannelNum);
	}
	
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		String namengemark = mEditRemark.getText().toString();
		if(TextUtils.isEmpty(namengemark)){
			
			ToastUtils.show("请填写备注");
			return;
		}
		// The launching intent itself is returned, so the caller gets its own extras back along
		// with remark and position.
		Intent intent= getIntent();
		
		intent.putExtra("remark", namengemark);
		intent.putExtra("position", mPosition);
		setResult(RESULT_OK, intent);
		finish();
		
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// With no login id, mEZPlayer stays null and every later player call is skipped.
		if(mLoginid == -1){
			return;
		}
		if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
		this.mSurfaceHolder = holder;
		if (mEZPlayer == null) {
			startPlay();
		}
	}
	
	/**
	 * Runs only from surfaceCreated, after mSurfaceHolder holds a live surface.
	 */
	private void startPlay() {
		
		//使用登录ID和通道号创建播放器
		mEZPlayer=EZOpenSDK.getInstance().createPlayerWithUserId(mLoginid, mChannelNum, 1);
		mEZPlayer.setSurfaceHold(mSurfaceHolder);
		mEZPlayer.setHandler(mHandler);
		
		mEZPlayer.startRealPlay();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		 if (mEZPlayer != null) {
	            mEZPlayer.setSurfaceHold(holder);
	        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		 // The player is detached before the surface goes away.
		 if (mEZPlayer != null) {
	            mEZPlayer.setSurfaceHold(null);
	        }

	        mSurfaceHolder = null;	    
	    }
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mEZPlayer!=null){
			mEZPlayer.startRealPlay();
		}
	}
	@Override
	protected void onStop() {
		// Playback stops here and restarts in onResume while the player exists.
		if(mEZPlayer!=null){
			mEZPlayer.stopRealPlay();
		}
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The player is released last and not reused.
		if(mEZPlayer!=null){
			mEZPlayer.release();
		}
		mHandler = null;
	}
	
	
}
