package com.mellania.ejianli.ui.processcheck;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MeasureImageAdapter;
import com.artifex.mupdfdemo.MeasureImagePageView;
import com.mellania.ejianli.view.NewMoveLayout;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.ReaderView;
import com.mellania.R;
import com.mellania.ejianli.bean.PatrolDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.wellevio.handwrite.HandWriteToPDF;

import java.io.File;
import java.io.IOException;

/**
* Description:电子标识pdf打开后的界面
* Description: 查看标签
*/
public class ProcessImageMarkActivity extends BaseActivity implements FilePicker.FilePickerSupport {

	/**
	 * Opens the design PDF from the intent and draws one saved mark on it, with moving disabled.
	 */
	private final int TAP_PAGE_MARGIN = 5;
	private  PdfLoadFinishReceiver pdfLoadFinishReceiver;
	private String path;
	private float pdfwidth, pdfheight;
	private BitmapUtils bitmapUtils;
	private int rlwidth =1 , rdhyteight =1;
	private float oldscale = 1;
	private PatrolDetailBean.MarkBean marks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters. fetchIntent supplies design_mime for downPdf. bindView supplies
		// rl_content, which initPage uses after the download.
		setContentView(R.layout.activity_process_image_mark);
		fetchIntent();
		bindView();
		setListener();
		// initDatas registers the receiver right after the download starts; the mark is only added
		// when the load-finished broadcast arrives.
		downPdf(design_mime);
		initDatas();

	}

	private ImageView image_view;
	private String design_mime;

	private void bindView() {
		rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		image_view = (ImageView)findViewById(R.id.image_view);
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);

	}

	private void fetchIntent() {
		marks = (PatrolDetailBean.MarkBean) getIntent().getSerializableExtra("marks");
		design_mime = getIntent().getStringExtra("design_mime");
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.project_details_top);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
	}

	private void setListener() {
		rl_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}


  	/**
  	 * core and mDocView are static, so every instance shares them. onDestroy clears core so the
  	 * next open does not reuse a closed document.
  	 */
  	public static MuPDFCore core;
	private Bundle InstanceState;
	private String mFileName;

	public static ReaderView mDocView;
	private MeasureImageAdapter imagePDfPagerAdapter;
	private boolean showButtonsDisabled;
	private boolean destroyed;
	private RelativeLayout rl_back;

	private RelativeLayout rl_content;

	private void downPdf(String url) {
		HttpUtils utils = new HttpUtils();
		File fileparentPath = new File(UtilVar.TEMPLATE_PARENT_PATH);  // 父目录
		if (!fileparentPath.exists()) {
			fileparentPath.mkdirs();
		}

		// The local name comes from the URL, so the same URL always maps to the same file. An old
		// copy is deleted first so the download writes a fresh one.
		path = UtilVar.TEMPLATE_PARENT_PATH + "/"
				+ StringUtil.getHtmlName(url);
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		final Dialog dialog = Util.createProgressDialog(context, "下载中");
		dialog.show();
		utils.download(url, path, true, false,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}


					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (destroyed) {
							return;
						}
						dialog.dismiss();
						initPage();

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", e  + "下载html错误"+msg);
						dialog.dismiss();
						ToastUtils.centermsg(context, "下载失败");
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
					}

				});
	}


	private void initPage() {
		// A core kept across a configuration change is reused before a new file is opened.
		if (core == null) {
			core = (MuPDFCore)getLastNonConfigurationInstance();

			if (InstanceState != null && InstanceState.containsKey("FileName")) {
				mFileName = InstanceState.getString("FileName");
			}
		}
		if (core == null) {
			core = openFile(path);
			// A document that cannot be opened or needs a password returns here, and no reader view is created.
			if (core == null || core.needsPassword()) {
				return;
			}
		}

		mDocView = new ReaderView(this) {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Taps in the left fifth go back a page and taps in the right fifth go forward.
				// For example, at width 1000, x < 200 goes to the previous page and x > 800 to the
				// next.
				if (e.getX()<super.getWidth()/5)
					moveToPrevious();
				else if (e.getX() > super.getWidth()*4/5)
					moveToNext();
				return super.onSingleTapUp(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
									float distanceX, float distanceY) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				showButtonsDisabled = true;
				return super.onScaleBegin(d);
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
					showButtonsDisabled = false;
				}
				return super.onTouchEvent(ev);
			}

			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return false;
			}

			@Override
			protected void onChildSetup(int i, View v) {
			}

			@Override
			protected void onMoveToChild(int i) {
				if (core == null) {
					return;
				}

				// The child index is 0-based, while the handwriting page number is 1-based.
				HandWriteToPDF.writePageNumble = i+1;
			}

			// A page renders in high quality only once scrolling settles, and drops that render
			// when it starts moving again.
			@Override
			protected void onSettle(View v) {
				((MeasureImagePageView) v).updateHq(false);
			}

			@Override
			protected void onUnsettle(View v) {
				((MeasureImagePageView) v).removeHq();
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				((MeasureImagePageView) mDocView.getDisplayedView())
						.setScal(mDocView.getmScale());
				return super.onScale(detector);
			}
		};

		imagePDfPagerAdapter = new MeasureImageAdapter(this, this, core);

		mDocView.setAdapter(imagePDfPagerAdapter);

		rl_content.addView(mDocView, 0);
		// Container size is only known after layout, so it is read in a posted runnable. rlwidth
		// and rdhyteight start at 1 so getScale never divides by zero.
		rl_content.post(new Runnable() {

			@Override
			public void run() {
				rlwidth = rl_content.getWidth();
				rdhyteight = rl_content.getHeight();
				getScale();

			}
		});
		StringUtil.getHtmlName(path);
	}

	private void initDatas() {
		pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(UtilVar.PDF_LOAD_FINISHI);
		registerReceiver(pdfLoadFinishReceiver, filter);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/**
	 * Returns null if MuPDFCore cannot open the file. mFileName becomes the part after the last
	 * '/', or the whole path if there is none.
	 */
	private MuPDFCore openFile(String path) {
		int lastSlashPos = path.lastIndexOf('/');
		mFileName = new String(lastSlashPos == -1 ? path : path
				.substring(lastSlashPos + 1));
		System.out.println("Trying to open " + path);
		try {
			core = new MuPDFCore(this, path);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		PdfReader reader = null;
		try {
			reader = new PdfReader(path, "PDF".getBytes());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Rectangle pagesize = reader.getPageSize(1);

		return core;
	}

	/**
	 * oldscale is the smaller of the page-to-container ratios for page 1. For example, a 595x842
	 * page in a 1080x1920 container gives 0.551 and 0.4385, so the result is 0.4385.
	 */
	public void getScale() {
		PdfReader reader = null;
		try {
			reader = new PdfReader(path, "PDF".getBytes());
			Rectangle pagesize = reader.getPageSize(1);
			float d = pagesize.getWidth() / rlwidth;
			float d1 = pagesize.getHeight() / rdhyteight;
			pdfwidth = pagesize.getWidth();
			pdfheight = pagesize.getHeight();
			if (d > d1) {
				oldscale = d1;
			} else {
				oldscale = d;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		destroyed = true;

		// The static core is released and cleared before super.onDestroy, so no later screen sees
		// a destroyed core.
		if (core != null)
			core.onDestroy();
		core = null;
		ReaderView.NoTouch = true;
		super.onDestroy();

		if(pdfLoadFinishReceiver != null)
		{
			unregisterReceiver(pdfLoadFinishReceiver);
		}

		// The downloaded PDF is a temporary copy and is removed when the screen closes.
		if(!StringUtil.isNullOrEmpty(path))
		{
			File file = new File(path);
			if(file.exists())
			{
				file.delete();
			}
		}


	}

	public class PdfLoadFinishReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			UtilLog.e("tag", "加载完成pdf");

			NewMoveLayout moveLayout = new NewMoveLayout(context);
			// marks must come in the intent with numeric strings. A non-numeric value throws
			// NumberFormatException here.
			moveLayout.loc_x = Float.parseFloat(marks.loc_x);
			moveLayout.loc_y = Float.parseFloat(marks.loc_y);
			moveLayout.page = Integer.parseInt(marks.page);
			moveLayout.oldscale = oldscale;
			moveLayout.type = Integer.parseInt(marks.type);
			// Pairing the fit scale from getScale with the current zoom lets the mark be placed
			// relative to the displayed page.
			moveLayout.newscale = mDocView.getmScale();
			moveLayout.pdfwidth = pdfwidth;
			moveLayout.pdfheight = pdfheight;
			moveLayout.setCanMove(false);
			moveLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UtilLog.e("tag", "--onClick");
				}
			});
			// The mark is attached to whichever page is shown when the broadcast arrives.
			MeasureImagePageView wtv = (MeasureImagePageView) mDocView.getDisplayedView();
			wtv.addChildView(moveLayout);
		}

	}


	@Override
	public void performPickFor(FilePicker fragment) {
	}

}
