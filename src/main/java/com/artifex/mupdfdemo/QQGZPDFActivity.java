package com.artifex.mupdfdemo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.GetMarkMimes;
import com.mellania.ejianli.bean.GetMarkModule;
import com.mellania.ejianli.bean.GetMarkSupervisorNotices;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.MarkNotices;
import com.mellania.ejianli.bean.PaintImageData;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.BaseSignatureManageActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FloatingDraftButton;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.NewMoveLayout;
import com.mellania.ejianli.view.PdfTuYa;
import com.mellania.ejianli.view.SquareLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wellevio.handwrite.HandWriteToPDF;
import com.wellevio.utils.TextToPicUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class QQGZPDFActivity extends BaseActivity implements View.OnClickListener,
		FilePicker.FilePickerSupport{

	/**
	 * Mode values held in pdfBiaoZhuType; YIJIAN is also the request code for the opinion editor.
	 */
	private static final int BIAOZHU = 1000;
	private static final int SHEBEI = 1001;
	private static final int TAKEPHOTO = 1002;
	private static final int PAINT = 1003;
	private static final int QIANMING = 1004;
	private static final int QIANGZHANG = 1005;
	private static final int YIJIAN = 1006;
	/**
	 * Request codes for startActivityForResult; TO_SIGN below is 0.
	 */
	private static final int TO_XIANGCE = 2;
	private static final int TO_ZHAOXIANGJI = 3;
	private static final int TO_MARK_PIC = 7;
	private static final int TO_SINATURE = 9;

	private RelativeLayout rl_all;
	private PopupWindow pw_paint;
	public MuPDFCore core;
	private String mFileName;
	private int mType;

	public MuPDFReaderView mDocView;

	private FloatingDraftButton fab_menu;

	private FloatingActionButton fab_menu_paint,fab_menu_qianming,fab_menu_biaozhu,fab_menu_photo,fab_menu_shebei;

	private PopupWindow pw_show_bottom;
	public RelativeLayout rl_sign;
	private TextView tv_add_note,tv_guajie;
	private ImageView dv_sign_pdf_del, dv_confirm_pdf_sign_operate;

	private List<Mark> mMarkList = new ArrayList<>();
	public String path;
	private String pdfPath;

	private LinearLayout ll_title_mupdf_title;
	private LinearLayout ll_left_mupdf_title;
	private TextView tv_title;
	private String project_name;
	private Bundle InstanceState;
	private TextView mPageNumberView;
	private SeekBar mPageSlider;
	/**
	 * pdf 最后的 输出
	 */
	private String out_path;
	private String code_name;
	private RelativeLayout rl_content;
	private boolean is_only_look;
	private String file_id;
	private String module_type = "5";
	private String module_id;
	private boolean from_measure;
	/**
	 * -1 means open the page saved for this file.
	 */
	private int writingPageNumble = -1;
	private WorkCommunicateAdapter imagePDfPagerAdapter;
	private String url_path;

	private String token;
	private String pdf_name;

	private boolean toSign;

	private String task_mime_id;
	private LinearLayout ll_up_file;
	/**
	 * Overlays on rl_sign in the order added; upFiles reads them back to front.
	 */
	public List<WorkDragScalView> signList = new ArrayList<WorkDragScalView>();

	private Context context;
	private String curentPicPath;
	private ArrayList<String> photoPaths = new ArrayList<>();
	private final int TAP_PAGE_MARGIN = 5;
	private final int TO_SIGN = 0;
	private final int ADD_FILE = 2;
	/**
	 * Starts in signature mode.
	 */
	private int pdfBiaoZhuType = QIANMING;
	public float scale = 1.0f;
	private float linshi_loc_x;
	private float linshi_loc_y;
	private PdfTuYa tyv_pdf;

	private int paint_color;
	private PhotoAdapter photoAdapter;
	private float pdfwidth = 1.0f;
	private float pdfheight = 1.0f;

	private String local_user_id;
	private String first_url = null;
	private boolean assign_guajie;
	private int addViewType = -1;

	private PdfLoadFinishReceiver pdfLoadFinishReceiver;
	private DeleteQianMingReceiver deleteQianMingReceiver;

	private boolean pw_hide = false;
	/**
	 * PDF units per page-view pixel, set by getScale.
	 */
	private float sclaeX, sclaeY;

	private int paint_width = 9;
	private boolean isTouchable = false;
	private GetExtraTask.Task.Mark taskMark;
	private boolean isNewAddBiaozhu = false;

	private List<GetMarks.Mark> marks = new ArrayList<>();
	private List<GetMarkModule.Module> modules = new ArrayList<>();
	private List<GetMarkMimes.Mime> mimes = new ArrayList<>();

	/**
	 * When true, the next menu build or load broadcast returns to the current mode instead of the
	 * default layout.
	 */
	private boolean needreturn = false;

	private HorizontalScrollView hsv_modle;

	private LinearLayout ll_modle;

	/**
	 * Sent as each mark's type; each mode's button sets it before an overlay is made.
	 */
	private String markType = "98";

	private int signType;

	private String sealID;

	private String ticket;

	/**
	 * Date or opinion text sent as mark content in local-signature mode; cleared after a
	 * successful upload.
	 */
	private String contentTemp;

	private String from_activity;

	private boolean showButtonsDisabled;

	private PopupWindow pw_overlay_top;
	private MyListView mlv_overlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			curentPicPath = savedInstanceState.getString("curentPicPath");
		}
		// Kept for initPDF, which runs only after the download finishes.
		this.InstanceState = savedInstanceState;
		setViewLoad(R.layout.activity_work_com_pdf, R.id.ll_title_mupdf_title,
				R.id.rl_all);
		fetchIntent();
		ll_left_mupdf_title = (LinearLayout) findViewById(R.id.ll_left_mupdf_title);
		ll_left_mupdf_title.setOnClickListener(this);

		// Registered before the download starts, so the load-finished broadcast has a receiver.
		regestReceiver();
		// Downloads at once only if permission is already held; otherwise
		// onRequestPermissionsResult starts it.
		if (PermissionUtils.applyReadWritePermission(this, PermissionUtils.READ_WRITE_EXTERNAL)) {
			downFile(url_path);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The storage request comes from onCreate and 100 leads to the camera.
		if (requestCode == PermissionUtils.READ_WRITE_EXTERNAL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			downFile(url_path);
		}else if (requestCode==100&&grantResults.length > 0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
			addPic();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-negative result code is used as a page index and shown before the request is
		// handled.
		UtilLog.e("tag", "resultCode:" + resultCode + "--");
		if (resultCode >= 0)
			mDocView.setDisplayedViewIndex(resultCode);
		if (requestCode == TO_SIGN && resultCode == RESULT_OK) {// 添加签名 返回的结果
			rl_sign.setVisibility(View.VISIBLE);
			// Each result replaces all overlays, so only one set is ever uploaded. The signature
			// sits 50 dp from the top and the date image 100 dp from the top.
			rl_sign.removeAllViews();
			signList.clear();
			int size = signList.size();
				String path = data.getStringExtra("path");
				//添加签名
				WorkDragScalView imageView1 = new WorkDragScalView(this, null, path,0,1);
				int[] widthAndHeight = getPicShowRightSize(path);
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
						widthAndHeight[0], widthAndHeight[1]);
				layoutParams1.topMargin = Util.dip2px(context, 50);
				layoutParams1.leftMargin = Util.dip2px(context, 0);
				imageView1.setLayoutParams(layoutParams1);
				rl_sign.addView(imageView1, layoutParams1);
				signList.add(imageView1);

               //添加签名日期
			   String datePath = TimeTools.parseTimeYmd(System.currentTimeMillis()/1000+"");
				// The date is formatted from seconds since the epoch. The string is kept in
				// contentTemp so the local-signature upload can send it as text.
				String temPath = TextToPicUtil.toPic(context, datePath);//转换为图片
			contentTemp = datePath;
				WorkDragScalView imageView11 = new WorkDragScalView(this, null, temPath,1,2);
				int[] widthAndHeight1 = getDateRightSize(temPath);
				// The date image box is 20 dp taller than its bitmap.
				RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
						widthAndHeight1[0], widthAndHeight1[1] + Util.dip2px(activity, 20));
				layoutParams11.topMargin = Util.dip2px(context, 100);
				layoutParams11.leftMargin = Util.dip2px(context, 0);
				imageView11.setLayoutParams(layoutParams11);
				rl_sign.addView(imageView11, layoutParams11);
				signList.add(imageView11);
			mDocView.getDisplayedView().requestLayout();
			ll_up_file.setVisibility(View.VISIBLE);
		} else if (resultCode == RESULT_OK && requestCode == TO_ZHAOXIANGJI) {
			File imgFile = new  File(curentPicPath);
			if(imgFile.exists()){
				ToastUtils.shortgmsg(context, "拍摄成功");
				try {
					// "否" places the photo as it is. "是" opens BasePicMarkActivity, and the marked
					// image returns as TO_MARK_PIC.
					Util.showDialog(context,"是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
								@Override
								public void onClick(View view) {
							//添加图片
							rl_sign.removeAllViews();
							signList.clear();
							rl_sign.setVisibility(View.VISIBLE);
							int size = signList.size();
							WorkDragScalView imageView1 = new WorkDragScalView(activity, null, curentPicPath,0,3);
							int[] widthAndHeight = getPicShowRightSize(curentPicPath);
							RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
									widthAndHeight[0], widthAndHeight[1]);
							layoutParams1.topMargin = Util.dip2px(context, 50);
							layoutParams1.leftMargin = Util.dip2px(context, 0);
							imageView1.setLayoutParams(layoutParams1);
							rl_sign.addView(imageView1, layoutParams1);
							signList.add(imageView1);
							ll_up_file.setVisibility(View.VISIBLE);

						}
					}, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View view) {
							//点击是  进行标记
							Intent intent = new Intent(context,
									BasePicMarkActivity.class);
							intent.putExtra("path", curentPicPath);
							startActivityForResult(intent,TO_MARK_PIC);
						}
					});
				}catch (Exception e) {
				}
			}else{
				return;
			}
		}else if (requestCode == TO_MARK_PIC&&resultCode == RESULT_OK) {
			ArrayList<String> picPathList = (ArrayList<String>) data.getSerializableExtra("picPathList");
			// Only the first returned path is placed.
			curentPicPath = picPathList.get(0);
			//添加图片
			rl_sign.removeAllViews();
			signList.clear();
			rl_sign.setVisibility(View.VISIBLE);
			int size = signList.size();
			WorkDragScalView imageView1 = new WorkDragScalView(activity, null, curentPicPath,0,4);
			int[] widthAndHeight = getPicShowRightSize(curentPicPath);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					widthAndHeight[0], widthAndHeight[1]);
			layoutParams1.topMargin = Util.dip2px(context, 50);
			layoutParams1.leftMargin = Util.dip2px(context, 0);
			imageView1.setLayoutParams(layoutParams1);
			rl_sign.addView(imageView1, layoutParams1);
			signList.add(imageView1);
			mDocView.getDisplayedView().requestLayout();
			ll_up_file.setVisibility(View.VISIBLE);
		}else if ((requestCode==TO_ZHAOXIANGJI||requestCode==TO_SIGN)&&resultCode==RESULT_CANCELED){
			UtilLog.e("tag","取消操作");
			if (pw_show_bottom != null) {
				if (pw_show_bottom.isShowing()) {
					pw_show_bottom.dismiss();
				}
			}

			// The first receiver unregistered itself after one broadcast, so a new one is
			// registered to catch the next load-finished broadcast after a cancelled signature or
			// photo.
			pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(UtilVar.PDF_LOAD_FINISHI);
			registerReceiver(pdfLoadFinishReceiver, intentFilter);
		}else if (requestCode==TO_XIANGCE&&resultCode==RESULT_OK){
			ArrayList<String> photoPath = data.getStringArrayListExtra("picker_result");
			photoPaths.clear();
			photoPaths.addAll(photoPath);
			// Only the first picked photo is placed; photoPaths keeps the full selection.
			curentPicPath = photoPaths.get(0);
			//添加图片
			rl_sign.removeAllViews();
			signList.clear();
			rl_sign.setVisibility(View.VISIBLE);
			int size = signList.size();
			WorkDragScalView imageView1 = new WorkDragScalView(activity, null, curentPicPath,0,5);
			int[] widthAndHeight = getPicShowRightSize(curentPicPath);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					widthAndHeight[0], widthAndHeight[1]);
			layoutParams1.topMargin = Util.dip2px(context, 50);
			layoutParams1.leftMargin = Util.dip2px(context, 0);
			imageView1.setLayoutParams(layoutParams1);
			rl_sign.addView(imageView1, layoutParams1);
			signList.add(imageView1);
			mDocView.getDisplayedView().requestLayout();
			ll_up_file.setVisibility(View.VISIBLE);
		}else if (requestCode==YIJIAN&&resultCode==RESULT_OK){
			// The opinion text is turned into an image and also kept in contentTemp for the
			// upload.
			contentTemp = data.getStringExtra("content");
			String temPath = TextToPicUtil.toPic(context, contentTemp);//转换为图片
			rl_sign.removeAllViews();
			signList.clear();
			rl_sign.setVisibility(View.VISIBLE);
			WorkDragScalView imageView2 = new WorkDragScalView(this, null, temPath,1,6);
			int[] widthAndHeight2 = getPicShowRightSize(temPath);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					widthAndHeight2[0], widthAndHeight2[1]+Util.dip2px(context,20));
			layoutParams2.topMargin = Util.dip2px(context, 50);
			layoutParams2.leftMargin = Util.dip2px(context, 50);
			rl_sign.addView(imageView2, layoutParams2);
			signList.add(imageView2);
			mDocView.getDisplayedView().requestLayout();
			ll_up_file.setVisibility(View.VISIBLE);
		}else if (requestCode == 6666 && resultCode == RESULT_OK){
			String tokenSign = data.getStringExtra("tokenSign");
			ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
				@Override
				public void getSignString(String path) {
					ticket = SpUtils.getInstance(activity).getString("face_ticket","");
					rl_sign.setVisibility(View.VISIBLE);
					int size = signList.size();
					WorkDragScalView imageView1 = new WorkDragScalView(activity, null, path,0,7);
					int[] widthAndHeight = getPicShowRightSize(path);
					RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
							widthAndHeight[0], widthAndHeight[1]);
					layoutParams1.topMargin = Util.dip2px(context, 50);
					layoutParams1.leftMargin = Util.dip2px(context, 0);
					imageView1.setLayoutParams(layoutParams1);
					rl_sign.addView(imageView1, layoutParams1);
					signList.add(imageView1);

					//添加签名日期
					String datePath = TimeTools.parseTimeYmd(System.currentTimeMillis()/1000+"");
					String temPath = TextToPicUtil.toPic(context, datePath);//转换为图片
					contentTemp = datePath;
					WorkDragScalView imageView11 = new WorkDragScalView(activity, null, temPath,1,8);
					int[] widthAndHeight1 = getDateRightSize(temPath);
					RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
							widthAndHeight1[0], widthAndHeight1[1] + Util.dip2px(activity, 20));
					layoutParams11.topMargin = Util.dip2px(context, 100);
					layoutParams11.leftMargin = Util.dip2px(context, 0);
					imageView11.setLayoutParams(layoutParams11);
					rl_sign.addView(imageView11, layoutParams11);
					signList.add(imageView11);
					mDocView.getDisplayedView().requestLayout();
					ll_up_file.setVisibility(View.VISIBLE);
				}
			});
		}else if (requestCode == 9995 && resultCode == RESULT_OK) {
			ticket = SpUtils.getInstance(activity).getString("face_ticket","");
			markType = "15";
			Intent intent = new Intent(context,BaseEditActivity.class);
			intent.putExtra("title", "意见");
			intent.putExtra("content", "");
			intent.putExtra("isEditable", true);
			startActivityForResult(intent,YIJIAN);
		}else if (requestCode == 8888 && resultCode == RESULT_OK){
			ticket = SpUtils.getInstance(activity).getString("face_ticket","");
			Intent intent = new Intent(activity,GetSignatureActivity.class);
			intent.putExtra("signType",signType);
			startActivityForResult(intent,TO_SINATURE);
		}else if (requestCode == TO_SINATURE&&resultCode == RESULT_OK){
			List<UserSealsBean.MsgBean.SealsBean> signature = (List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
			UserSealsBean.MsgBean.SealsBean sealsBean = signature.get(0);
			sealID = sealsBean.seal_id;
			showLoadingImage(sealsBean.seal_mime);
		}
	}

	/**
	 * Downloads a seal image to one fixed file, deleting any earlier file first so a previous seal
	 * never shows. On success it replaces all overlays, and the date image is added only outside
	 * local-signature mode. A failure only shows a toast.
	 */
	public void showLoadingImage(String url){
		HttpUtils httpUtils = new HttpUtils();
		final String path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/signatureImg.png";
		final File file = new File(path);
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
		httpUtils.download(url, path, true, false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				rl_sign.setVisibility(View.VISIBLE);
				rl_sign.removeAllViews();
				signList.clear();
				int size = signList.size();
				WorkDragScalView imageView1 = new WorkDragScalView(activity, null, path,0,9);
				int[] widthAndHeight = getPicShowRightSize(path);
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
						widthAndHeight[0], widthAndHeight[1]);
				layoutParams1.topMargin = Util.dip2px(context, 50);
				layoutParams1.leftMargin = Util.dip2px(context, 0);
				imageView1.setLayoutParams(layoutParams1);
				rl_sign.addView(imageView1, layoutParams1);
				signList.add(imageView1);

				if (!ChongQingSign.INSTANCE.isOtherSign(activity)){
					//添加签名日期
					String datePath = TimeTools.parseTimeYmd(System.currentTimeMillis()/1000+"");
					String temPath = TextToPicUtil.toPic(context, datePath);//转换为图片
					contentTemp = datePath;
					WorkDragScalView imageView11 = new WorkDragScalView(activity, null, temPath,1,10);
					int[] widthAndHeight1 = getDateRightSize(temPath);
					RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
							widthAndHeight1[0], widthAndHeight1[1] + Util.dip2px(activity, 20));
					layoutParams11.topMargin = Util.dip2px(context, 100);
					layoutParams11.leftMargin = Util.dip2px(context, 0);
					imageView11.setLayoutParams(layoutParams11);
					rl_sign.addView(imageView11, layoutParams11);
					signList.add(imageView11);
				}
				mDocView.getDisplayedView().requestLayout();
				ll_up_file.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("TAG","BaseSignatureManage下载失败==");
                ToastUtils.shortgmsg(activity,"下载失败");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * Captures into a timestamped file under DCIM; without mounted external storage only a toast
	 * is shown.
	 */
	private void addPic() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/DCIM");
			if (!file.exists()) {
				file.mkdirs();
			}

			curentPicPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/DCIM/1_" + System.currentTimeMillis()+ ".jpg";
			File imgFile = new File(curentPicPath);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".fileprovider", imgFile));
			}else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
			}

			startActivityForResult(intent, TO_ZHAOXIANGJI);

		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	private void setCanTouch(){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dv_confirm_pdf_sign_operate://确定  上传pdf
			upFiles();
			break;
		// In paint mode this button undoes the last stroke. Otherwise it discards all overlays,
		// hides the menu, and sets needreturn and pw_hide so the next fab_menu tap returns to the
		// same mode.
		case R.id.dv_sign_pdf_del:
				if (pdfBiaoZhuType!=PAINT){
					needreturn = true;
					pw_hide = true;
					rl_sign.removeAllViews();
					signList.clear();
					ll_up_file.setVisibility(View.GONE);
					pw_show_bottom.dismiss();
				}else {
					((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().undo();
				}
			break;

		case R.id.fab_menu:
			// After the user hid the menu, the existing popup is shown again with its state;
			// otherwise it is rebuilt.
			if (pw_hide) {
				if (pw_show_bottom != null && !pw_show_bottom.isShowing()
						&& Util.isActivityRun(context)) {
					pw_show_bottom.showAtLocation(rl_all,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					pw_hide = false;
				} else {
					showButtomPW();
				}
			}else {
				showButtomPW();
			}

			break;
		case R.id.ll_left_mupdf_title:// 返回
			UtilLog.e("tag","返回");
			finish();
			break;
		}
	}

	private void upFiles() {
		// Signature, seal, opinion and photo overlays are uploaded together by the else branch
		// below.
		if (pdfBiaoZhuType!=QIANMING&&pdfBiaoZhuType!=QIANGZHANG&&pdfBiaoZhuType!=YIJIAN&&pdfBiaoZhuType!=TAKEPHOTO){
			if (pdfBiaoZhuType==PAINT){
				UtilLog.e("tag","PAINT");
				((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence();
				// The stroke bounds are padded by half the pen width so the saved image keeps the
				// outer edge of the strokes. Example: a stroke box from 100 to 300 with pen width
				// 10 becomes 95 to 305, width 210, centre 200.
				int offset = (int) PdfTuYa.paintWidth/2;
				int minX = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minX-offset;
				int minY = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().minY-offset;
				int maxX = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxX+offset;
				int maxY = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().maxY+offset;
				PdfTuYa paintIntence1 = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence();
				String path = paintIntence1.saveToSDCard(TimeTools.createTime(TimeTools.getCurTime()),(maxX-minX),(maxY-minY),2);
				((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().redo();
				if (pw_paint != null) {
					if (pw_paint.isShowing()) {
						pw_paint.dismiss();
					}
				}
				// Width, height and centre are in page-view pixels; addPaintToPdf converts them to
				// PDF units.
				addPaintToPdf(path, (maxX-minX), (maxY-minY), maxX-(maxX-minX)/2, maxY-(maxY-minY)/2);
				((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();
				List<PaintImageData> paintData = ((WorkImagePagerView) mDocView.getDisplayedView()).getPaintData();
				for (int i = 0; i < paintData.size(); i++) {
					if (paintData.get(i).istemporary) {
						Mark mark = new Mark();
						mark.pageNum = paintData.get(i).page;
						mark.type = markType+"";
						mark.x = paintData.get(i).loc_x;
						mark.y = paintData.get(i).loc_y;
						mark.fileName = paintData.get(i).file_name;
						mark.width = paintData.get(i).wide;
						mark.height = paintData.get(i).length;
						// A temporary mark with zero width ends the whole method here: later marks
						// are not sent and initfabView is not run.
						if ( mark.width==0){
							return;
						}
						singleMarkAdd(mark,paintData.get(i).path,1);
					}
				}
			}else if (pdfBiaoZhuType==TAKEPHOTO||pdfBiaoZhuType==YIJIAN){
				//拍摄照片
				Mark mark = new Mark();
				// Page numbers sent to the server and given to PdfReader are 1-based; the view
				// index is 0-based.
				mark.pageNum = mDocView.getDisplayedViewIndex() + 1;
				mark.type = markType+"";
				int[] outLocation = new int[2];
				signList.get(0).iv.getLocationOnScreen(outLocation);
				View child = mDocView.getDisplayedView();
				int[] childvisible = new int[2];
				child.getLocationOnScreen(childvisible);
				try {
					// getPageSizeWithRotation reports the page size with its rotation applied, so
					// width and height match the page as displayed.
					PdfReader reader = new PdfReader(path, "PDF".getBytes());
					Rectangle rect = reader.getPageSizeWithRotation(mark.pageNum);
					float mScaleimgWidth = rect.getWidth();
					float mScaleimgHeight = rect.getHeight();
					float width = signList.get(0).iv.getWidth()/(float)child.getWidth()*mScaleimgWidth;
					float height  = signList.get(0).iv.getHeight()/(float)child.getHeight()*mScaleimgHeight;
					float left = (outLocation[0] - childvisible[0])/(float)child.getWidth()*mScaleimgWidth;
					float top = (outLocation[1] - childvisible[1])/(float)child.getHeight()*mScaleimgHeight;
					mark.x = left+width/2;
					mark.y = top+height/2;
					mark.width = width;
					mark.height = height;
					mark.fileName = signList.get(0).picPath.substring(signList.get(0).picPath.lastIndexOf("/")+1);
					singleMarkAdd(mark,signList.get(0).picPath,1);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else {
			// With no overlay, only a hint for the current mode is shown and nothing is sent.
			if (signList.size()==0){
				switch (pdfBiaoZhuType) {
					case YIJIAN:
						ToastUtils.centermsg(activity,"请先生成意见图片");
						break;
					case QIANMING:
						ToastUtils.centermsg(activity,"请先生成签名图片");
						break;
					case QIANGZHANG:
						ToastUtils.centermsg(activity,"请先生成签章图片");
						break;
					case TAKEPHOTO:
						ToastUtils.centermsg(activity,"请先选择上传图片");
						break;
					default:
						break;
				}
				return;
			}
			// Walking from the end puts mMarkList in reverse order of signList;
			// singleMarkAddChongqing depends on that order.
			mMarkList.clear();
			for (int i = signList.size() - 1; i >=0 ; i--) {
				Mark mark = new Mark();
				mark.pageNum = mDocView.getDisplayedViewIndex() + 1;
				mark.type = markType + "";
				int[] outLocation = new int[2];
				signList.get(i).iv.getLocationOnScreen(outLocation);
				View child = mDocView.getDisplayedView();
				int[] childvisible = new int[2];
				child.getLocationOnScreen(childvisible);
				try {
					// Screen sizes become PDF units by the ratio of page size to displayed page
					// view size. Example: an overlay 200 px wide whose left edge is at 300 px, on
					// a page view 1000 px wide starting at 100 px, on a 595-unit-wide page, gives
					// width 119 and left 119.
					PdfReader reader = new PdfReader(path, "PDF".getBytes());
					Rectangle rect = reader.getPageSizeWithRotation(mark.pageNum);
					float mScaleimgWidth = rect.getWidth();
					float mScaleimgHeight = rect.getHeight();
					float width = signList.get(i).iv.getWidth() / (float) child.getWidth() * mScaleimgWidth;
					float height = signList.get(i).iv.getHeight() / (float) child.getHeight() * mScaleimgHeight;
					float left = (outLocation[0] - childvisible[0]) / (float) child.getWidth() * mScaleimgWidth;
					float top = (outLocation[1] - childvisible[1]) / (float) child.getHeight() * mScaleimgHeight;
					// Example for the lower-left origin: page height 842, top 100 and height 50
					// give y = 842 - 100 - 50 = 692.
					if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
						// 地方签名：左下角为原点
						mark.x = left;
						mark.y = mScaleimgHeight-top-height;
						mark.width = width;
						mark.height = height;
					}else {
						// Otherwise the centre of the overlay is sent: left 119 with width 119
						// gives x 178.5.
						mark.x = left + width / 2;
						mark.y = top + height / 2;
						mark.width = width;
						mark.height = height;
					}
					mark.fileName = signList.get(i).picPath.substring(signList.get(i).picPath.lastIndexOf("/") + 1);
					mMarkList.add(mark);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Type 2 sends all of mMarkList and every overlay file in one request.
			singleMarkAdd(null,"",2);
		}
		// Runs right after the upload starts, hiding the overlays while the request is pending.
		initfabView();
	}


	public void createUI() {
		if (core == null)
			return;
		imagePDfPagerAdapter = new WorkCommunicateAdapter(this, this, core);
		mDocView = new MuPDFReaderView(this) {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Taps in the left fifth go to the previous page and in the right fifth to the
				// next; on a 1000 px wide view that is x below 200 or above 800.
				if (e.getX() < super.getWidth() / TAP_PAGE_MARGIN) {
					super.moveToPrevious();
				} else if (e.getX() > super.getWidth() * (TAP_PAGE_MARGIN - 1)
						/ TAP_PAGE_MARGIN) {
					super.moveToNext();
				} else if (!showButtonsDisabled) {
				}
				return super.onSingleTapUp(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
									float distanceX, float distanceY) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector d) {
				// Disabled showing the buttons until next touch.
				showButtonsDisabled = true;
				return super.onScaleBegin(d);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
					showButtonsDisabled = false;

				return super.onTouchEvent(event);
			}
			@Override
			protected void onMoveToChild(int i) {
				if (core == null){
					return;
				}

				// Kept 1-based for HandWriteToPDF.
				HandWriteToPDF.writePageNumble = i+1;
				// Only when marks were passed in, the new page and both neighbours have their
				// added views cleared; the null checks skip neighbours with no view.
				if (marks != null && marks.size() > 0) {
					// 清空当前页及相邻页上的标记
					if (mDocView != null && mDocView.getChildAt(i)!=null) {
						((WorkImagePagerView) mDocView.getChildAt(i))
								.clearAllViews();
					}
					if (mDocView != null
							&& mDocView.getChildAt(i - 1)!=null) {
						((WorkImagePagerView) mDocView
								.getChildAt(i - 1)).clearAllViews();
					}
					if (mDocView != null
							&& mDocView.getChildAt(i + 1)!=null) {
						((WorkImagePagerView) mDocView
								.getChildAt(i + 1)).clearAllViews();
					}
				}
			}

			@Override
			protected void onSettle(View v) {
				// A settled page gets a high-quality render; onUnsettle drops it while the page
				// moves.
				UtilLog.e("onSettle", "onSettle");
				((WorkImagePagerView) v).updateHq(false);
			}

			@Override
			protected void onUnsettle(View v) {
				UtilLog.e("onUnsettle", "onUnsettle");
				((WorkImagePagerView) v).removeHq();
			}

			@Override
			protected void onChildSetup(int i, View v) {
			}

			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				// Pass touch events through to MuPDFReaderView
				return false;
			}
		};

		// Shows the page saved for this file when writingPageNumble is -1, otherwise that page.
		mDocView.setAdapter(imagePDfPagerAdapter);
		if (writingPageNumble == -1) {
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			mDocView.setDisplayedViewIndex(prefs.getInt("page" + mFileName, 0));
		} else {
			mDocView.setDisplayedViewIndex(writingPageNumble);
		}

		context = this;
		// context must be set before bindViews, which uses it. bindViews must come after mDocView
		// is built because it adds mDocView to rl_content, and bindListeners needs the views
		// bindViews finds.
		bindViews();
		bindListeners();
	}

	/**
	 * Handles the load-finished broadcast. With needreturn set it only reopens the menu for the
	 * current mode. Otherwise it computes the scale, loads marks from the intent, and shows or
	 * hides the signing controls from toSign. It unregisters itself after one broadcast, so the
	 * next load needs a new registration.
	 */
	public class PdfLoadFinishReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			UtilLog.e("tag", "加载完成pdf");
			if (needreturn) {
				showButtomPW();
			}else{
				getScale();
				// marks is replaced only when the intent carries a list.
				Serializable marks1 = getIntent().getSerializableExtra("marks");
				if (marks1!=null){
					marks = (List<GetMarks.Mark>) getIntent().getSerializableExtra("marks");
				}
				if (taskMark != null){
					// A task mark is appended to marks, while passed-in marks clear the displayed
					// page's added views; every branch hides the module strip.
					hsv_modle.setVisibility(View.GONE);
					GetMarks getMarks = new GetMarks();
					GetMarks.Mark mark = getMarks.new Mark();
					mark.mime_mark_id = taskMark.mime_mark_id;
					mark.page = taskMark.page;
					mark.loc_x = taskMark.loc_x;
					mark.loc_y = taskMark.loc_y;
					mark.color = taskMark.color;
					mark.mark_type = taskMark.mark_type+"";
					mark.comment = taskMark.comment;
					marks.add(mark);
				}else if (marks != null&&marks.size()>0){
					hsv_modle.setVisibility(View.GONE);
					((WorkImagePagerView) mDocView.getDisplayedView())
							.clearAllViews();
				} else {
					hsv_modle.setVisibility(View.GONE);
				}

				if (toSign) {
					rl_sign.setVisibility(View.VISIBLE);
					fab_menu.setVisibility(View.VISIBLE);
				}else{
					rl_sign.setVisibility(View.GONE);
					fab_menu.setVisibility(View.GONE);
				}
			}
			/**
			 * 关闭广播
			 */
			if (pdfLoadFinishReceiver != null ) {
				// Unregisters only while the activity runs; otherwise the field keeps the receiver
				// and onDestroy unregisters it.
				if (Util.isActivityRun(context)){
					unregisterReceiver(pdfLoadFinishReceiver);
					pdfLoadFinishReceiver = null;
				}
			}
		}
	}

	public class DeleteQianMingReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			UtilLog.e("tag", "删除签名");
			// -1 means the broadcast carried no id; every overlay with that id is removed.
			int qianmingid = intent.getIntExtra("qianmingid", -1);
			if (qianmingid>=0) {
				removeQianMing(qianmingid);
			}
			// The upload bar stays visible only while at least one overlay remains.
			if (signList.size()==0){
				ll_up_file.setVisibility(View.GONE);
			}
		}
	}

	private void regestReceiver() {
		pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UtilVar.PDF_LOAD_FINISHI);
		registerReceiver(pdfLoadFinishReceiver, intentFilter);
        /**
         * 删除签名广播
         */
		deleteQianMingReceiver = new DeleteQianMingReceiver();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction(UtilVar.ACTION_PDF_DELETE_SIGN);
		registerReceiver(deleteQianMingReceiver, intentFilter1);

	}

	private void bindListeners() {
		tv_add_note.setOnClickListener(this);

		mPageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mDocView.setDisplayedViewIndex(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				updatePageNumView(progress);
			}
		});

		fab_menu.setOnClickListener(this);
		fab_menu_paint.setOnClickListener(this);
		fab_menu_biaozhu.setOnClickListener(this);
		fab_menu_qianming.setOnClickListener(this);
		fab_menu_photo.setOnClickListener(this);
		fab_menu_shebei.setOnClickListener(this);
		dv_confirm_pdf_sign_operate.setOnClickListener(this);
		dv_sign_pdf_del.setOnClickListener(this);
	}

	private void bindViews() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_title_mupdf_title);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);

		fab_menu = (FloatingDraftButton) findViewById(R.id.fab_menu);

		tv_add_note = (TextView) findViewById(R.id.tv_add_note);
		
		fab_menu_qianming = (FloatingActionButton) findViewById(R.id.fab_menu_1);
		fab_menu_biaozhu = (FloatingActionButton) findViewById(R.id.fab_menu_2);
		fab_menu_paint = (FloatingActionButton) findViewById(R.id.fab_menu_3);
		fab_menu_photo = (FloatingActionButton) findViewById(R.id.fab_menu_4);
		fab_menu_shebei = (FloatingActionButton) findViewById(R.id.fab_menu_5);
		fab_menu.registerButton(fab_menu_shebei);
		fab_menu.registerButton(fab_menu_qianming);
		fab_menu.registerButton(fab_menu_paint);
		fab_menu.registerButton(fab_menu_photo);
		fab_menu.registerButton(fab_menu_biaozhu);

		tyv_pdf = (PdfTuYa) findViewById(R.id.tyv_pdf);
		rl_sign = (RelativeLayout) findViewById(R.id.rl_sign);
		ll_title_mupdf_title = (LinearLayout) findViewById(R.id.ll_title_mupdf_title);
		hsv_modle  = (HorizontalScrollView)findViewById(R.id.hsv_modle);
		ll_modle  = (LinearLayout)findViewById(R.id.ll_modle);
		LayoutInflater inflater = getLayoutInflater();
		View pageview = inflater.inflate(R.layout.pdf_seekbar, null);
		mPageSlider = (SeekBar) pageview.findViewById(R.id.pageSlider);
		mPageNumberView = (TextView) pageview.findViewById(R.id.pageNumber);
		mPageNumberView.setVisibility(View.VISIBLE);
		mPageSlider.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
		rl_content.addView(pageview, layoutParams2);
		tv_title = (TextView) findViewById(R.id.tv_title_mupdf_title);

		tv_guajie = (TextView) findViewById(R.id.tv_guajie);
		// 添加整个PDFview
		rl_content.addView(mDocView);
		ll_up_file = (LinearLayout) findViewById(R.id.ll_up_file);
		dv_confirm_pdf_sign_operate = (ImageView) findViewById(R.id.dv_confirm_pdf_sign_operate);
		dv_sign_pdf_del = (ImageView) findViewById(R.id.dv_sign_pdf_del);

		fab_menu.setVisibility(View.GONE);
		tv_guajie.setVisibility(View.GONE);

	}

	/**
	 * One mark sent to the server: pageNum is 1-based, and x, y, width and height are in PDF page
	 * units from upFiles.
	 */
	public class Mark implements Serializable {
		public int pageNum;// 页码
		public String type;//类型
		public float x;//位置坐标x
		public float y;//位置坐标y
		public float width;//div宽
		public float height;//div高
		public String fileName;//图片路径
		public String sealID;  //印章 id
		public String context; //标注备注内容

		@Override
		public String toString() {
			// Two output forms. In local-signature mode every value is quoted and the type picks
			// the extra field: "15" adds context, "99" adds none, any other adds sealID. Otherwise
			// fileName and all fields are written, with numbers unquoted.
			if (ChongQingSign.INSTANCE.isOtherSign(activity)){
				if (type.equals("15")) {
					return "{page:" + "'" + pageNum + "'" + ",type:" + "'" + type + "'" + ",x:"+ "'" + x + "'" + ",y:" + "'" + y + "'" + ",width:" + "'" + width + "'" + ",height:" + "'" + height + "'"+",context:" + "'" +  context + "'"+ "}";
				} else if (type.equals("99")){
					return "{page:" + "'" + pageNum + "'" + ",type:" + "'" + type + "'" + ",x:"+ "'" + x + "'" + ",y:" + "'" + y + "'" + ",width:" + "'" + width + "'" + ",height:" + "'" + height + "'"+ "}";
				}else {
					return "{page:" + "'" + pageNum + "'" + ",type:" + "'" + type + "'" + ",x:"+ "'" + x + "'" + ",y:" + "'" + y + "'" + ",width:" + "'" + width + "'" + ",height:" + "'" + height + "'"+",sealID:" + "'" +  sealID + "'"+ "}";
				}
			}else {
				return "{fileName:" + "'" + fileName + "'" + ", page:" + pageNum + ", type:" + "'" + type + "'"
						+ ", x:" + x + ", y:" + y + ", width:" + width + ", height:" + height + ", sealID:" + sealID + ", context:" + context + "}";
			}
		}
	}
	/**
	 * Rows for MarkNotices; a tap opens InformDetailsActivity with the notice id, type 1 and the
	 * status.
	 */
	class MyAdapter extends BaseListAdapter<MarkNotices.MarkNotice> {

		public MyAdapter(Context context, List<MarkNotices.MarkNotice> data) {
			super(context, data);
		}


		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pdf_notice, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_important = (TextView) convertView.findViewById(R.id.tv_important);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time_notice);
				viewHolder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_state_notice);

				viewHolder.tv_task_num = (TextView) convertView.findViewById(R.id.tv_task_num);
				viewHolder.iv_important = (ImageView) convertView.findViewById(R.id.iv_important);
				viewHolder.iv_measure_notice = (ImageView) convertView.findViewById(R.id.iv_measure_notice);
				viewHolder.iv_has_sign = (ImageView) convertView.findViewById(R.id.iv_has_sign);
				viewHolder.ll_notice_detail = (LinearLayout) convertView.findViewById(R.id.ll_notice_detail);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MarkNotices.MarkNotice task = list.get(position);
			// Statuses other than -10 and -2 to 3 set no text.
			if (task.status == -10){
				viewHolder.tv_state.setText("所有");
			}else if (task.status == -1){
				viewHolder.tv_state.setText("待确认");
			}else if (task.status == -2){
				viewHolder.tv_state.setText("已拒绝");
			}else if (task.status == 0){
				viewHolder.tv_state.setText("已发送");
			}else if (task.status == 1){
				viewHolder.tv_state.setText("已销项");
			}else if (task.status == 2){
				viewHolder.tv_state.setText("已回复");
			}else if (task.status == 3){
				viewHolder.tv_state.setText("已复检");
			}

			if (task.type == 1){
				viewHolder.iv_measure_notice.setVisibility(View.VISIBLE);
			}else {
				viewHolder.iv_measure_notice.setVisibility(View.GONE);
			}

			if (task.level==1){//1低，2中，3高
				viewHolder.iv_important.setImageResource(R.drawable.green_yuan);
				viewHolder.tv_important.setText("重要性 ： 低");
			}else if (task.level == 2){
				viewHolder.iv_important.setImageResource(R.drawable.yellow);
				viewHolder.tv_important.setText("重要性 ： 中");
			}else if (task.level==3){
				viewHolder.iv_important.setImageResource(R.drawable.redpoint);
				viewHolder.tv_important.setText("重要性 ： 高");
			}

			viewHolder.tv_name.setText(task.title);
			viewHolder.tv_time.setText("创建时间："+ TimeTools.parseTimeYmd(task.insert_time));

			if (EmptyUtils.isNotEmpty(task.num)){
				viewHolder.tv_task_num.setVisibility(View.VISIBLE);
				viewHolder.tv_task_num.setText(getString(R.string.task_num) + task.num);
			}else {
				viewHolder.tv_task_num.setVisibility(View.GONE);
			}

			if (task.marksStr==null||"".equals(task.marksStr)){
				viewHolder.iv_has_sign.setVisibility(View.GONE);
			}else {
				viewHolder.iv_has_sign.setVisibility(View.VISIBLE);
			}
			viewHolder.ll_notice_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, InformDetailsActivity.class);
					intent.putExtra("extraNoticeId", task.extra_notice_id + "");
					intent.putExtra("type", 1);
					intent.putExtra("status",task.status);
					startActivity(intent);
				}
			});


			return convertView;
		}

		class ViewHolder {
			TextView tv_name, tv_time, tv_state,tv_task_num,tv_important;
			ImageView iv_has_sign,iv_important,iv_measure_notice;
			LinearLayout ll_notice_detail;
		}
	}

	@Override
	public void performPickFor(FilePicker filePicker) {

	}

	/**
	 * Rows for supervisor notices, whose level and status codes arrive as strings.
	 */
	public class NoticeAdapter extends BaseAdapter{

		private List<GetMarkSupervisorNotices.NoticeInfo> data;

		public NoticeAdapter(List<GetMarkSupervisorNotices.NoticeInfo> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null){
				viewHolder=new ViewHolder();
				convertView = View.inflate(context,R.layout.pdf_notice_item_new,null);

				viewHolder.ll_content = (LinearLayout)convertView.findViewById(R.id.ll_content);
				viewHolder.rl_num = (RelativeLayout)convertView.findViewById(R.id.rl_num);
				viewHolder.iv_importent = (ImageView)convertView.findViewById(R.id.iv_importent);
				viewHolder.enginee_num = (TextView)convertView.findViewById(R.id.enginee_num);
				viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				viewHolder.tv_notice_dt = (TextView)convertView.findViewById(R.id.tv_notice_dt);
				viewHolder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);


				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();

			}

			viewHolder.tv_title.setText("通知事由："+data.get(position).title);
			if (!StringUtil.isNullOrEmpty(data.get(position).num)){
				viewHolder.rl_num.setVisibility(View.VISIBLE);
				viewHolder.enginee_num.setVisibility(View.VISIBLE);
				viewHolder.enginee_num.setText("通知编号："+data.get(position).num);
			}else{
				viewHolder.enginee_num.setVisibility(View.GONE);
				viewHolder.rl_num.setVisibility(View.GONE);
			}

			//1低，2中，3高
			if ("1".equals(data.get(position).level)){
				// Levels "1" to "3" pick the dot; any other level hides it.
				viewHolder.iv_importent.setImageResource(R.drawable.green_yuan);
			}else if ("2".equals(data.get(position).level)){
				viewHolder.iv_importent.setImageResource(R.drawable.yellow);
			}else if("3".equals(data.get(position).level)){
				viewHolder.iv_importent.setImageResource(R.drawable.redpoint);
			}else{
				viewHolder.iv_importent.setVisibility(View.GONE);
			}


			//notice_dt
			String notice_dt = data.get(position).notice_dt;
			if (!StringUtil.isNullOrEmpty(notice_dt)){
				viewHolder.tv_notice_dt.setText("创建时间："+TimeTools.parseTime(notice_dt, TimeTools.ZI_YMD));
			}else{
				viewHolder.tv_notice_dt.setText("创建时间：");
			}

			if ("1".equals(data.get(position).status)){
				viewHolder.tv_status.setText("已发送");
			}else if ("4".equals(data.get(position).status)){
				viewHolder.tv_status.setText("已回复");
			}else if ("2".equals(data.get(position).status)){
				viewHolder.tv_status.setText("已销项");
			}else if ("3".equals(data.get(position).status)){
				viewHolder.tv_status.setText("已拒绝");
			}else if ("0".equals(data.get(position).status)){
				viewHolder.tv_status.setText("未处理");
			}else if ("5".equals(data.get(position).status)){
				viewHolder.tv_status.setText("待上传");
			}else if ("6".equals(data.get(position).status)){
				viewHolder.tv_status.setText("已复查");
			}

			viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ZonjianInformDetailsActivity.class);
					intent.putExtra("notice_id",data.get(position).notice_id);
					startActivity(intent);
				}
			});
			return convertView;
		}
		class ViewHolder{
			public LinearLayout ll_content;
			public RelativeLayout rl_num;
			public ImageView iv_importent;
			public TextView enginee_num,tv_title,tv_notice_dt,tv_status;
		}

	}

	/**
	 * Loads supervisor notices for a file id. A non-200 answer or an empty list sets an empty
	 * adapter, replacing earlier rows; a JSON error leaves them.
	 */
	public void getMarkSupervisorNotices(String mime_id){
		String url = ConstantUtils.getMarkSupervisorNotices+"/"+mime_id;
		UtilLog.e("tag",url);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						GetMarkSupervisorNotices getMarkSupervisorNotices = JsonUtils.ToGson(msg, GetMarkSupervisorNotices.class);
						if (getMarkSupervisorNotices.notices==null||getMarkSupervisorNotices.notices.size()<=0){
							List<GetMarkSupervisorNotices.NoticeInfo> list = new ArrayList<>();
							NoticeAdapter AlapterPdfNotice = new NoticeAdapter(list);
							mlv_overlay.setAdapter(AlapterPdfNotice);
						}else {
							List<GetMarkSupervisorNotices.NoticeInfo> notices = getMarkSupervisorNotices.notices;
							NoticeAdapter AlapterPdfNotice = new NoticeAdapter(notices);
							mlv_overlay.setAdapter(AlapterPdfNotice);
						}
					}else {
						List<GetMarkSupervisorNotices.NoticeInfo> list = new ArrayList<>();
						NoticeAdapter AlapterPdfNotice = new NoticeAdapter(list);
						mlv_overlay.setAdapter(AlapterPdfNotice);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", msg.toString());
			}
		});
	}

	public class PhotoAdapter extends PagerAdapter{
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		@Override
		public int getCount() {
			return mimes.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View inflate = View.inflate(context, R.layout.item_photo_pdf, null);
			ImageView iv_mime = (ImageView) inflate.findViewById(R.id.iv_mime);
			TextView tv_remark = (TextView) inflate.findViewById(R.id.tv_remark);
			int screenWidth = Util.getScreenWidth(context);
			int screenHeight = Util.getScreenHeight(context);
			// Each image box is half the screen wide and a third of it high.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth/2, screenHeight/3);
			iv_mime.setLayoutParams(layoutParams);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
			bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);

			bitmapUtils.display(iv_mime,mimes.get(position).mime);
			tv_remark.setText(mimes.get(position).remark);
			((ViewPager) container).addView(inflate,layoutParams);
			return inflate;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((SquareLayout)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Extras that are absent give null strings, so module_type loses its "5" default here.
	 */
	private void fetchIntent() {

		token =  SpUtils.getInstance(context).get("token", null);
		Intent intent = this.getIntent();
		project_name = intent.getStringExtra("project_name"); // 项目名称
		from_activity = intent.getStringExtra("from_activity");
		code_name = intent.getStringExtra("code_name"); // 工程编码
		is_only_look = intent.getBooleanExtra("is_only_look", false);
		file_id = intent.getStringExtra("file_id"); // pdf 文件id
		module_type = intent.getStringExtra("module_type");
		module_id = intent.getStringExtra("module_id");
		url_path = intent.getStringExtra("url_path");
		pdf_name = intent.getStringExtra("pdf_name");
		toSign = intent.getBooleanExtra("toSign",false);
		task_mime_id = intent.getStringExtra("task_mime_id");
		context = QQGZPDFActivity.this;
		local_user_id = SpUtils.getInstance(this).get("user_id", null);
		// The current field value is the default, so these stay false when the extra is missing.
		assign_guajie = intent.getBooleanExtra("assign_guajie", assign_guajie);
		from_measure = intent.getBooleanExtra("from_measure", from_measure);
		taskMark = (GetExtraTask.Task.Mark)intent.getSerializableExtra("task_mark");
		mType = intent.getIntExtra("type", 0);
	}


	/** 文件下载完成后,初始化PDF */
	private void initPDF() {

		// A core kept across a configuration change is reused, and the saved file name restores
		// the saved-page key.
		if (this.core == null) {
			this.core = (MuPDFCore) this.getLastNonConfigurationInstance();
			if (this.InstanceState != null
					&& this.InstanceState.containsKey("FileName")) {
				mFileName = InstanceState.getString("FileName");
			}
		}
		// In rare cases we might not be able to open the file.
		if (this.core == null) {
			this.core = openFile(this.path);
			// A file that cannot be opened or needs a password stops here: no UI is built and
			// initDatas does not run.
			if (this.core == null || this.core.needsPassword()) {
				return;
			}
		}

		createUI();
		initDatas();
	}

	private void initDatas() {

		File file = new File(path);


		if (!StringUtil.isNullOrEmpty(pdf_name)) {
			tv_title.setText(pdf_name);
		} else {
			tv_title.setText(file.getName() + "");
		}

		// Drops the last four characters as the extension: "/x/a.pdf" becomes "/x/atemp.pdf". path
		// must be at least four characters long.
		out_path = path.substring(0, path.length() - 4) + "temp.pdf";
	}

	/**
	 * Hides the paint layer and rl_sign and removes the paint view from the displayed page;
	 * signList keeps its overlays, only hidden.
	 */
	private void initfabView() {
		isTouchable = false;
		if (tyv_pdf.getVisibility() == View.VISIBLE) {
			tyv_pdf.setVisibility(View.INVISIBLE);
		}

		rl_sign.setVisibility(View.INVISIBLE);
		((WorkImagePagerView) mDocView.getDisplayedView()).removePaint();
	}

	/**
	 * Uses the page index saved under "page" plus the file name, not the displayed index, plus 1
	 * for PdfReader's 1-based pages. The displayed page view must already be measured, since its
	 * width and height are the divisors.
	 */
	public void getScale() {
		try {
			PdfReader reader = new PdfReader(path, "PDF".getBytes());
			Rectangle rect = reader
					.getPageSizeWithRotation(getPreferences(Context.MODE_PRIVATE)
							.getInt("page" + mFileName, 0) + 1);

			sclaeX = rect.getWidth() / mDocView.getDisplayedView().getWidth();
			sclaeY = rect.getHeight() / mDocView.getDisplayedView().getHeight();
			pdfwidth = rect.getWidth();
			pdfheight = rect.getHeight();
			UtilLog.e("tagpdf参数", sclaeX + "--" + sclaeY + "--pdfwidth:"
					+ pdfwidth + "--pdfheight:" + pdfheight + "--getRotation:"
					+ rect.getRotation() + "getPageRotation"
					+ reader.getPageRotation(1));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void addPaintToPdf(final String path, float width, float height, float centerX, float centerY) {

		final ImageView iv_paint = new ImageView(context);
		PaintImageData data = new PaintImageData();

		// sclaeX and sclaeY are PDF units per unzoomed view pixel, and dividing by the current
		// zoom removes the zoom. Example: a 595-unit page on a 1190 px view gives 0.5, so 210 px
		// at zoom 2 becomes 52.
		data.wide = (int) (sclaeX * width / mDocView.getmScale());
		data.length = (int) (sclaeY * height / mDocView.getmScale());
		UtilLog.e("tag",data.wide+"--"+data.length);
		data.pdfwidth = (int) pdfwidth;
		data.pdfheight = (int) pdfheight;
		data.loc_x = (int) (sclaeX * centerX / mDocView.getmScale());
		data.loc_y = (int) (sclaeY * centerY / mDocView.getmScale());
		data.path = path;
		data.mark_type = 12;
		data.istemporary = true;
		// Stored 1-based, like Mark.pageNum.
		data.page = ((WorkImagePagerView) mDocView.getDisplayedView())
				.getPage() + 1;
		data.file_name = path.substring(path.lastIndexOf("/")+1);
		UtilLog.e("tag","path---"+path+"--real_locx:"+centerX+"--loc_x:"+data.loc_x+"--real_locy:"+centerY+"--loc_y"+data.loc_y);
		// The image view is laid out with a 10 px margin around the stroke box.
		iv_paint.layout((int) (centerX - width/2 - 10),
				(int) (centerY - height/2 - 10),
				(int) (centerX + width/2 + 10),
				(int) (centerY + height/2 + 10));
		iv_paint.measure((int) width, (int) height);
		if (path.startsWith("http")) {
			ImageLoader.getInstance().loadImage(path,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view,
									loadedImage);
							iv_paint.setImageBitmap(loadedImage);
						}
					});
		} else {
			ImageLoader.getInstance().displayImage("file://" + path, iv_paint);
		}
		((WorkImagePagerView) mDocView.getDisplayedView()).addPaintView(iv_paint, data);

	}

	/**
	 * Rebuilds the popup content on every call, reusing the PopupWindow. With needreturn it
	 * restores the panel for the current mode and clears the flag. Otherwise the first symbol tile
	 * is preselected and the panel follows pdfBiaoZhuType.
	 */
	private void showButtomPW() {

		if (pw_show_bottom == null) {
			pw_show_bottom = new PopupWindow(context);

		}
		pw_show_bottom.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_show_bottom.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View view = View.inflate(context,R.layout.pw_pdf_menu, null);

		//模块结构
		final LinearLayout ll_image_overlays = (LinearLayout)view.findViewById(R.id.ll_image_overlays);
		final LinearLayout ll_equipment = (LinearLayout)view.findViewById(R.id.ll_equipment);
		final LinearLayout ll_photo = (LinearLayout)view.findViewById(R.id.ll_photo);
		final LinearLayout ll_qianzhange = (LinearLayout)view.findViewById(R.id.ll_qianzhang);

		//设备
		SquareLayout sl_guanxian = (SquareLayout) view.findViewById(R.id.sl_location);
		SquareLayout sl_zhengzhuan = (SquareLayout) view.findViewById(R.id.sl_yuan);
		SquareLayout sl_fengli = (SquareLayout) view.findViewById(R.id.sl_sanjiao);
		SquareLayout sl_luodi = (SquareLayout) view.findViewById(R.id.sl_zhengfangxing);
		SquareLayout sl_cemian = (SquareLayout) view.findViewById(R.id.sl_xingxing);
		SquareLayout sl_zhongxian = (SquareLayout) view.findViewById(R.id.sl_camera);
		SquareLayout sl_bianshengqi = (SquareLayout) view.findViewById(R.id.sl_sensor);
		SquareLayout sl_zhiling = (SquareLayout) view.findViewById(R.id.sl_power_box);
		SquareLayout sl_yangdi = (SquareLayout) view.findViewById(R.id.sl_indicator);
		SquareLayout sl_duigou = (SquareLayout) view.findViewById(R.id.sl_duigou);
		SquareLayout sl_yijian= (SquareLayout) view.findViewById(R.id.sl_yijian);
		SquareLayout sl_cha = (SquareLayout) view.findViewById(R.id.sl_cha);
		SquareLayout sl_shoudong = (SquareLayout) view.findViewById(R.id.sl_shouxie);
		SquareLayout sl_yiyou = (SquareLayout) view.findViewById(R.id.sl_yiyou);
		final SquareLayout sl_photo = (SquareLayout) view.findViewById(R.id.sl_photo);


		ImageView iv_pdf_cha = (ImageView) view.findViewById(R.id.iv_pdf_cha);
		ImageView iv_pdf_duigou = (ImageView) view.findViewById(R.id.iv_pdf_duigou);
		iv_pdf_duigou.setVisibility(View.GONE);

		TextView tv_qianzhng_persion = (TextView) view.findViewById(R.id.tv_qianzhng_persion);
		TextView tv_qianzhng_project = (TextView) view.findViewById(R.id.tv_qianzhng_project);
		TextView tv_qianzhng_unit = (TextView) view.findViewById(R.id.tv_qianzhng_unit);

		TextView tv_pdf_biaozhu = (TextView) view.findViewById(R.id.tv_pdf_biaozhu);
		final TextView tv_pdf_photo = (TextView) view.findViewById(R.id.tv_pdf_photo);
		TextView tv_photo_have = (TextView) view.findViewById(R.id.tv_photo_have);
		TextView tv_yijian = (TextView) view.findViewById(R.id.tv_yijian);
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		final TextView tv_pdf_paint = (TextView) view.findViewById(R.id.tv_pdf_paint);
		final TextView tv_pdf_qianming = (TextView) view.findViewById(R.id.tv_pdf_qianming);
		final TextView tv_pdf_qianzhang = (TextView) view.findViewById(R.id.tv_pdf_qianzhang);
		final TextView tv_pdf_yijian = (TextView) view.findViewById(R.id.tv_pdf_yijian);
		tv_pdf_yijian.setVisibility(View.VISIBLE);
		tv_photo_have.setVisibility(View.VISIBLE);
		tv_yijian.setVisibility(View.VISIBLE);
		TextView tv_pdf_shebei = (TextView) view.findViewById(R.id.tv_pdf_shebei);
		TextView tv_shouxie = (TextView) view.findViewById(R.id.tv_shouxie);
		TextView tv_yiyou = (TextView) view.findViewById(R.id.tv_yiyou);

		final SeekBar sb_paint = (SeekBar) view.findViewById(R.id.sb_paint);
		ImageView iv_undo = (ImageView) view.findViewById(R.id.iv_paint_cancle);
		final LinearLayout ll_paint_size = (LinearLayout) view.findViewById(R.id.ll_paint_size);
		final LinearLayout ll_paint = (LinearLayout) view.findViewById(R.id.ll_paint);
		final LinearLayout ll_qianming = (LinearLayout) view.findViewById(R.id.ll_qianming);
		final LinearLayout ll_yijian = (LinearLayout) view.findViewById(R.id.ll_yijian);

		//是否地方签名
		if (ChongQingSign.INSTANCE.isOtherSign(activity)){
			sl_shoudong.setVisibility(View.GONE); //手写
			tv_pdf_photo.setVisibility(View.GONE);
			tv_pdf_paint.setVisibility(View.GONE);//画笔
			tv_pdf_qianzhang.setVisibility(View.VISIBLE);//印章
		}
		tv_pdf_biaozhu.setVisibility(View.GONE);
		tv_pdf_shebei.setVisibility(View.GONE);
		// 添加进一个list 方便之后的 各种操作
		final ArrayList<TextView> arrayListTv = new ArrayList<TextView>();
		arrayListTv.add(tv_pdf_photo);// 照片
		arrayListTv.add(tv_pdf_paint);// 画笔
		arrayListTv.add(tv_pdf_qianming);// 签名
		arrayListTv.add(tv_pdf_shebei);// 设备
		arrayListTv.add(tv_pdf_qianzhang);// 签章
		arrayListTv.add(tv_pdf_yijian);// 意见

		// Tags are symbol types read back by setSquareViewClick into addViewType; 100 and 101
		// belong to the handwriting and existing-signature tiles.
		sl_guanxian.setTag(0);
		sl_zhengzhuan.setTag(1);
		sl_fengli.setTag(2);
		sl_luodi.setTag(3);
		sl_cemian.setTag(4);
		sl_zhongxian.setTag(7);
		sl_bianshengqi.setTag(8);
		sl_zhiling.setTag(9);
		sl_yangdi.setTag(10);
		sl_duigou.setTag(5);
		sl_yijian.setTag(15);
		sl_cha.setTag(6);
		sl_photo.setTag(14);

		sl_shoudong.setTag(100);
		sl_yiyou.setTag(101);
		final ArrayList<SquareLayout> arrayList = new ArrayList<SquareLayout>();
		arrayList.add(sl_guanxian);
		arrayList.add(sl_zhengzhuan);
		arrayList.add(sl_fengli);
		arrayList.add(sl_luodi);
		arrayList.add(sl_cemian);
		arrayList.add(sl_zhongxian);
		arrayList.add(sl_bianshengqi);
		arrayList.add(sl_zhiling);
		arrayList.add(sl_yangdi);
		arrayList.add(sl_duigou);arrayList.add(sl_cha);arrayList.add(sl_photo);arrayList.add(sl_shoudong);arrayList.add(sl_yiyou);arrayList.add(sl_yijian);

		setSquareViewClick(arrayList);

		pw_show_bottom.setContentView(view);
		pw_show_bottom.setBackgroundDrawable(null);
		// Not focusable and not closed by outside touches, so touches outside it still reach the
		// page.
		pw_show_bottom.setFocusable(false);
		pw_show_bottom.setOutsideTouchable(false);
		pw_show_bottom.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		if (needreturn) {
			if (pdfBiaoZhuType == QIANMING) {
				initfabView();
				selectedViews(tv_pdf_qianming, arrayListTv);
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_paint.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.VISIBLE);
				if (signList.size()>0){
					ll_up_file.setVisibility(View.VISIBLE);
					rl_sign.setVisibility(View.VISIBLE);
				}
			}else if (pdfBiaoZhuType == TAKEPHOTO){
				initfabView();
				selectedViews(tv_pdf_photo, arrayListTv);
				ll_image_overlays.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.VISIBLE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.GONE);
				selectedTypeView(arrayList,sl_photo,14);
				if (signList.size()>0){
					ll_up_file.setVisibility(View.VISIBLE);
					rl_sign.setVisibility(View.VISIBLE);
				}
			}else if (pdfBiaoZhuType == QIANGZHANG){// 签章
				initfabView();
				selectedViews(tv_pdf_qianzhang, arrayListTv);
				ll_image_overlays.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.VISIBLE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.GONE);
				ll_up_file.setVisibility(View.GONE);
				if (signList.size()>0){
					ll_up_file.setVisibility(View.VISIBLE);
					rl_sign.setVisibility(View.VISIBLE);
				}
			}else if (pdfBiaoZhuType==YIJIAN){
				initfabView();
				selectedViews(tv_pdf_yijian, arrayListTv);
				ll_image_overlays.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_paint.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.VISIBLE);
				rl_sign.setVisibility(View.VISIBLE);
				if (signList.size()>0){
					ll_up_file.setVisibility(View.VISIBLE);
					rl_sign.setVisibility(View.VISIBLE);
				}
			}

			needreturn = false;
		} else {
			selectedTypeView(arrayList,sl_guanxian,0);
			
			setCanTouch();
			if (pdfBiaoZhuType==TAKEPHOTO){//图片标注
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.VISIBLE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.GONE);
				selectedViews(tv_pdf_photo, arrayListTv);
			} else if (pdfBiaoZhuType==QIANMING){//签名
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.VISIBLE);
				selectedTypeView(arrayList,sl_photo,13);
				setCanTouch();

				selectedViews(tv_pdf_qianming, arrayListTv);
			} else if (pdfBiaoZhuType==PAINT){//画笔标注
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_paint.setVisibility(View.VISIBLE);
				ll_qianming.setVisibility(View.GONE);
				selectedTypeView(arrayList,sl_photo,13);
				setCanTouch();
				selectedViews(tv_pdf_paint, arrayListTv);
			}
		}

		tv_shouxie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initfabView();
				needreturn = true;
				Intent intent = new Intent(context, BaseSignatureActivity.class);
				startActivityForResult(intent, TO_SIGN);
			}
		});
		// Seal buttons set signType and markType first; getPgSealType runs only when
		// isOther2Signature returns false.
		tv_qianzhng_persion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signType = 4;
				markType = "297";
				if (!ChongQingSign.INSTANCE.isOther2Signature(activity,8888)){
					ChongQingSign.INSTANCE.getPgSealType(activity,new CallBackNum() {
						@Override
						public void backNum(int pgSealType) {

						}
					},6666);
				}
			}
		});
		tv_qianzhng_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signType = 3;
				markType = "298";
				if (!ChongQingSign.INSTANCE.isOther2Signature(activity,8888)){
					ChongQingSign.INSTANCE.getPgSealType(activity,new CallBackNum() {
						@Override
						public void backNum(int pgSealType) {

						}
					},6666);
				}
			}
		});
		tv_qianzhng_unit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markType = "299";//单位
				signType = 2;
				if (!ChongQingSign.INSTANCE.isOther2Signature(activity,8888)){
					ChongQingSign.INSTANCE.getPgSealType(activity,new CallBackNum() {
						@Override
						public void backNum(int pgSealType) {

						}
					},6666);
				}
			}
		});
		tv_yiyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initfabView();
				needreturn = true;
				markType = "99";//已有签名
				// BaseSignatureManageActivity opens only when isOther2Sign returns false; its
				// result arrives as TO_SIGN.
				if (!ChongQingSign.INSTANCE.isOther2Sign(activity,6666)){
					Intent intent = new Intent(context, BaseSignatureManageActivity.class);
					startActivityForResult(intent, TO_SIGN);
				}
			}
		});

		// pdf标注  拍摄照片
		tv_pdf_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pdfBiaoZhuType = TAKEPHOTO;
				markType="14";
				needreturn = true;
				initfabView();
				selectedViews(tv_pdf_photo, arrayListTv);
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.VISIBLE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.GONE);
				selectedTypeView(arrayList,sl_photo,13);
				// Entering photo mode drops overlays left from the previous mode.
				signList.clear();
				rl_sign.removeAllViews();
				ll_up_file.setVisibility(View.GONE);
				setCanTouch();

			}
		});
		// pdf标注 画笔标注
		tv_pdf_paint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_up_file.setVisibility(View.VISIBLE);
				pdfBiaoZhuType = PAINT;
				markType="12";//画笔标记
				initfabView();
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_paint.setVisibility(View.VISIBLE);
				ll_qianming.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.GONE);
				selectedViews(tv_pdf_paint, arrayListTv);
				// 添加画笔操作
				((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence();
				
				paint_width = 9;
				paint_color = getResources().getColor(R.color.paint_red_pdf);
				((WorkImagePagerView) mDocView.getDisplayedView())
						.getPaintIntence().setPaintColor(
								getResources().getColor(R.color.paint_red_pdf));
				((WorkImagePagerView) mDocView.getDisplayedView())
						.getPaintIntence().setPaintWidth(9);
				// The first size button starts selected, matching width 9 set above.
				for (int j = 0; j < ll_paint_size.getChildCount(); j++) {
					if (j==0) {
						ll_paint_size.getChildAt(j).setSelected(true);
					}else {
						ll_paint_size.getChildAt(j).setSelected(false);
					}
					
				}
				ll_paint_size.getChildAt(0).setSelected(true);
	
				for (int i = 0; i < ll_paint_size.getChildCount(); i++) {
					final int finalI = i;
					ll_paint_size.getChildAt(i).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									for (int j = 0; j < ll_paint_size
											.getChildCount(); j++) {
										ll_paint_size.getChildAt(j)
												.setSelected(false);
									}
									ll_paint_size.getChildAt(finalI)
											.setSelected(true);
									// Each button after the first adds 3 dp: button 0 gives 9 px,
									// and button 2 at density 3 gives 18 + 9 = 27 px.
									paint_width = Util.dip2px(context,
											finalI * 3) + 9;
									((WorkImagePagerView) mDocView
											.getDisplayedView())
											.getPaintIntence().setPaintWidth(
													paint_width);
									((WorkImagePagerView) mDocView
											.getDisplayedView())
											.getPaintIntence().setPaintColor(
													paint_color);

								}
							});
				}
				sb_paint.setProgress(1);
				sb_paint.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						UtilLog.e("tag", seekBar.getProgress()
								+ "onStopTrackingTouch");
						// 根据进度区间选择画笔颜色
						int progress = seekBar.getProgress();
						// Bands of 16 progress steps pick one of six colours; a value above 96
						// leaves the colour unchanged. Width and colour are applied to tyv_pdf.
						if (0<=progress&&progress<16) {
							paint_color = getResources().getColor(R.color.paint_red_pdf);
						}else if (16<=progress&&progress<32) {
							paint_color = getResources().getColor(R.color.paint_yellow_pdf);
						}else if (32<=progress&&progress<48) {
							paint_color = getResources().getColor(R.color.paint_green_pdf);
						}else if (48<=progress&&progress<64) {
							paint_color = getResources().getColor(R.color.paint_light_blue_pdf);
						}else if (64<=progress&&progress<80) {
							paint_color = getResources().getColor(R.color.paint_blue_pdf);
						}else if (80<=progress&&progress<=96) {
							paint_color = getResources().getColor(R.color.paint_violet_pdf);
						}
						
						tyv_pdf.setPaintWidth(paint_width);
						tyv_pdf.setPaintColor(paint_color);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						UtilLog.e("tag", seekBar.getProgress()
								+ "onStartTrackingTouch");
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
			}
		});
		tv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markType="14";
				addPic();
			}
		});
		tv_photo_have.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyReadWritePermission(activity,PermissionUtils.READ_WRITE_EXTERNAL)){
					markType="14";
					Intent intent = new Intent(activity, PhotoPickerActivity.class);
					intent.putExtra("is_show_camera", false);
					intent.putExtra("select_mode", 0);
					startActivityForResult(intent, TO_XIANGCE);
				}
			}
		});
		tv_yijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyReadWritePermission(activity,PermissionUtils.READ_WRITE_EXTERNAL)){
					if (!ChongQingSign.INSTANCE.isOther2Sign(activity,9995)){
						markType = "15";
						Intent intent = new Intent(context,BaseEditActivity.class);
						intent.putExtra("title", "意见");
						intent.putExtra("content", "");
						intent.putExtra("isEditable", true);
						startActivityForResult(intent,YIJIAN);
					}
				}
			}
		});

		// 签名标注
		tv_pdf_qianming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signList.clear();
				rl_sign.removeAllViews();
				ll_up_file.setVisibility(View.GONE);
				pdfBiaoZhuType = QIANMING;
				markType="98";
				needreturn = true;
				initfabView();
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.VISIBLE);
				ll_qianzhange.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.GONE);
				selectedViews(tv_pdf_qianming, arrayListTv);

				rl_sign.setVisibility(View.VISIBLE);
				UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE));
			}
		});
		// 意见标注
		tv_pdf_yijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				needreturn = true;
				signList.clear();
				rl_sign.removeAllViews();
				ll_up_file.setVisibility(View.GONE);
				pdfBiaoZhuType = YIJIAN;
				markType="15";
				needreturn = true;
				initfabView();
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.VISIBLE);
				selectedViews(tv_pdf_yijian, arrayListTv);

				rl_sign.setVisibility(View.VISIBLE);
				UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE));

			}
		});

		// pdf标注 选择签章标注
		tv_pdf_qianzhang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signList.clear();
				rl_sign.removeAllViews();
				ll_up_file.setVisibility(View.GONE);
				pdfBiaoZhuType = QIANGZHANG;
				needreturn = true;
				initfabView();
				ll_image_overlays.setVisibility(View.GONE);
				ll_equipment.setVisibility(View.GONE);
				ll_photo.setVisibility(View.GONE);
				ll_paint.setVisibility(View.GONE);
				ll_qianming.setVisibility(View.GONE);
				ll_yijian.setVisibility(View.GONE);
				ll_qianzhange.setVisibility(View.VISIBLE);
				selectedViews(tv_pdf_qianzhang, arrayListTv);
				rl_sign.setVisibility(View.VISIBLE);
				UtilLog.e("tag", "rl_signclick" + (rl_sign.getVisibility() == View.VISIBLE));

			}
		});

		iv_undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((WorkImagePagerView) mDocView.getDisplayedView()).getPaintIntence().undo();
				((WorkImagePagerView) mDocView.getDisplayedView())
						.getPaintIntence().setPaintWidth(paint_width);
				((WorkImagePagerView) mDocView.getDisplayedView())
						.getPaintIntence().setPaintColor(paint_color);
			}
		});

		iv_pdf_cha.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pw_hide=true;
				pw_show_bottom.dismiss();
			}
		});
		iv_pdf_duigou.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		// Shown only when not already showing and the activity is still running.
		if (pw_show_bottom!=null&&!pw_show_bottom.isShowing()){
			if (Util.isActivityRun(context))
				pw_show_bottom.showAtLocation(rl_all,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
		}

		// On dismiss, the module strip comes back only if modules were loaded.
		pw_show_bottom.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isTouchable=false;
				if (ll_modle.getVisibility()!=View.VISIBLE) {
					if (modules != null && modules.size() > 0)
						ll_modle.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}

	/**
	 * Downloads to the template folder under a name taken from the url, deleting an old copy
	 * first. path is set only on success and before initPDF, which reads it.
	 */
	private void downFile(String url) {
		HttpUtils httpUtils = new HttpUtils();
		File dir = new File(UtilVar.TEMPLATE_PARENT_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		pdfPath = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(url);
		File file = new File(pdfPath);
		if (file.exists()) {
			file.delete();
		}
		final Dialog dialog = Util.createProgressDialog(this, "加载文件中");
		dialog.show();
		httpUtils.download(url, pdfPath, true, false, new RequestCallBack<File>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				UtilLog.e("tag", e + "下载pdf错误" + msg);
				dialog.dismiss();
				ToastUtils.centermsg(activity, "下载失败");
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				dialog.dismiss();
				path = pdfPath;
				UtilLog.e("tag", "下载成功" + path + "--" + pdfPath);
				initPDF();
				// Type 1 adds print and open-with buttons.
				if (mType == 1 && core != null) {
					showPrint();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	// 显示打印和其他应用打开按钮
	private void showPrint() {
		LogUtils.e("aaaaaa", "" + mType);
		// getDrawable with a theme argument needs API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			tv_guajie.setText("");
			tv_add_note.setText("");
			tv_guajie.setVisibility(View.VISIBLE);
			tv_add_note.setVisibility(View.VISIBLE);
			Drawable printDrawable = getResources().getDrawable(R.drawable.img_print, null);
			Drawable openDrawable = getResources().getDrawable(R.drawable.img_otheropen, null);
			tv_add_note.setCompoundDrawablesWithIntrinsicBounds(printDrawable, null, null, null);
			tv_guajie.setCompoundDrawablesWithIntrinsicBounds(openDrawable, null, null, null);
			tv_guajie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.shareFille(path);
				}
			});
			tv_add_note.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.createPdfPrintJob(activity, path);
				}
			});
		}
	}

	/**
	 * Shows a 1-based position: index 2 of 10 pages reads "3/10".
	 */
	public void updatePageNumView(int index) {
		if (core == null)
			return;
		mPageNumberView.setText(String.format("%d/%d", index + 1, core.countPages()));
	}

	private MuPDFCore openFile(String path) {
		int lastSlashPos = path.lastIndexOf('/');
		// The last path segment; "page" plus this name is the preference key for the saved page.
		mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
		System.out.println("Trying to open " + path);
		try {
			// Also stores the core in the field; any exception while opening returns null.
			core = new MuPDFCore(context, path);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		return core;
	}

	// 按屏幕宽高各减 100dp 的区域等比缩小图片尺寸
	private int[] getPicShowRightSize(String picPath) {
		Bitmap bitmap = Util.getLoacalBitmap(picPath);
		int maxWidth = Util.getScreenWidth(context) - Util.dip2px(context, 100);
		int maxHeight = Util.getScreenHeight(context) - Util.dip2px(context, 100);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double widthRatio = width * 1.0 / maxWidth;
		double heightRatio = height * 1.0 / maxHeight;
		// The larger ratio decides, so both sides fit; smaller images are never enlarged. Example:
		// a 1080x1920 screen at density 3 leaves 780x1620, so a 1560x800 bitmap (ratios 2.0 and
		// about 0.49) shows at 780x400.
		double ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
		int[] size = new int[2];
		if (ratio >= 1.0) {
			size[0] = (int) (width * 1.0 / ratio);
			size[1] = (int) (height * 1.0 / ratio);
		} else {
			size[0] = width;
			size[1] = height;
		}
		return size;
	}

	// 按整个屏幕宽高等比缩小日期图片尺寸
	private int[] getDateRightSize(String picPath) {
		Bitmap bitmap = Util.getLoacalBitmap(picPath);
		int screenWidth = Util.getScreenWidth(context);
		int screenHeight = Util.getScreenHeight(context);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		double widthRatio = width * 1.0 / screenWidth;
		double heightRatio = height * 1.0 / screenHeight;
		double ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
		int[] size = new int[2];
		// Same rule against the whole screen: a date image 2160 px wide on a 1080 px screen is
		// halved, and anything smaller is kept as is.
		if (ratio >= 1.0) {
			size[0] = (int) (width * 1.0 / ratio);
			size[1] = (int) (height * 1.0 / ratio);
		} else {
			size[0] = width;
			size[1] = height;
		}
		return size;
	}

	/**
	 * Type 1 sends one mark and its file; type 2 sends mMarkList and all overlay files. In
	 * local-signature mode the request goes through singleMarkAddChongqing instead.
	 */
	private void singleMarkAdd(Mark mark,final String path,final int type){//type1 单个标记，2 多图标记
		if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
			singleMarkAddChongqing(mark, path, type);
			return;
		}
		final String token = SpUtils.getInstance(context).getString("token", null);
		Map<String,String> params = new HashMap<String,String>();
		List<File> fileList = new ArrayList<File>();
		if (type==2){//多图标记添加
			params.put("mime_id", task_mime_id);
			// ArrayList.toString wraps each Mark.toString in brackets, giving the same list form
			// as the single case.
			params.put("signInfos", mMarkList.toString());
			for (int i = 0; i < signList.size(); i++) {
				if (signList.get(i).picPath !=null){
					File file = new File(signList.get(i).picPath);
					fileList.add(file);
				}
			}
		}else {//单选标记添加
			params.put("mime_id", task_mime_id);
			params.put("signInfos", "["+mark.toString()+"]");
			if (path!=null) {
				File file = new File(path);
				fileList.add(file);
			}
		}

		UtilLog.e("tag",JsonUtils.toJSonStr(params));
		final Dialog dialog1 = Util.createProgressDialog(context, "正在上传...");

		Util.showDialog(dialog1, context);
		RequestQueue queue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addAppConstSignToPDF ,new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Set whether or not the upload succeeds.
				isNewAddBiaozhu = true;
				dialog1.dismiss();
				ToastUtils.imgmsg(context, "提交失败",false);
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag","返回的结果"+response);
				isNewAddBiaozhu = true;
				dialog1.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if ("200".equals(errcode)){
						if (type==2){
							for (int i = 0; i < signList.size(); i++) {
								if (signList.get(i).picPath !=null){
									Util.delelteFile(path);
								}
							}
						}else {
							Util.delelteFile(path);
						}

						ToastUtils.shortgmsg(context,"提交成功");
						if (pw_show_bottom!=null){
							if (pw_show_bottom.isShowing()){
								pw_show_bottom.dismiss();
							}
						}
						// 重新打开当前页面以刷新
						if (pdfBiaoZhuType == QIANMING||pdfBiaoZhuType==QIANGZHANG){
							Intent intent = new Intent(context,QQGZPDFActivity.class);
							intent.putExtra("url_path",url_path);
							intent.putExtra("pdf_name",pdf_name);
							intent.putExtra("module_id",module_id+"");

							intent.putExtra("task_mime_id",task_mime_id+"");
							intent.putExtra("toSign",toSign);
							startActivity(intent);
							finish();
						}else {
							Intent intent = new Intent(context,QQGZPDFActivity.class);
							intent.putExtra("url_path",url_path);
							intent.putExtra("pdf_name",pdf_name);
							intent.putExtra("module_id",module_id+"");
							intent.putExtra("task_mime_id",task_mime_id+"");
							intent.putExtra("toSign",toSign);
							startActivity(intent);
							finish();
						}
					}else {
						// A rejected upload discards the overlays, so they have to be placed
						// again.
						rl_sign.removeAllViews();
						signList.clear();
						String msg1 = jsonObject.getString("msg");
						ToastUtils.shortgmsg(context,"提交失败："+msg1);
					}
				} catch (Exception e) {
				}
			}
		}, "signFiles", fileList, params){
			//添加header
			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Authorization", token);
				return headers;
			}
		};
		// 10 s timeout and no retries, so a multipart upload is never sent twice; the cache is
		// cleared before queuing.
		multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		queue.getCache().clear();
		queue.add(multipartRequest);
	}

	private void singleMarkAddChongqing(final Mark mark, String path, int type) {
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.addAppConstSignAndSeal;
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ticket", ticket);
		params.put("mime_id", task_mime_id);
		// upFiles walks signList from last to first, so mMarkList holds the overlays in reverse.
		// Index 0 is the last overlay added (the date or opinion text image) and index 1 is the
		// first (the signature or seal image). That is why the seal id goes on index 1 and the
		// text on index 0.
		if (mMarkList.size()==2){
			if (!TextUtils.isEmpty(sealID)) {
				//印章  id 坐标添加
				mMarkList.get(1).sealID = sealID;
			} else {
				mMarkList.get(1).sealID = "";
			}
			mMarkList.get(1).context = "";
			mMarkList.get(0).sealID = "";

			//意见 type坐标添加
			if (!TextUtils.isEmpty(contentTemp)) {
				mMarkList.get(0).context = contentTemp;
				mMarkList.get(0).type = "15";
			} else {
				mMarkList.get(0).context = "";
			}

			params.put("signInfos", mMarkList.toString());
		}else if (mMarkList.size()==1){
			Mark curmark = mMarkList.get(0);
			if (!TextUtils.isEmpty(contentTemp)) {
				curmark.context = contentTemp;
				curmark.type = "15";
			} else {
				curmark.context = "";
			}
			if (!TextUtils.isEmpty(sealID)) {
				curmark.sealID = sealID;
				curmark.context = "";
				curmark.type = markType + "";
			} else {
				curmark.sealID = "";
			}
			params.put("signInfos", "[" + curmark.toString() + "]");
		}
		// This path sends a JSON body holding the ticket, mime_id and positions only. No image
		// file is uploaded here.
		Gson gson = new Gson();
		try {
			requestParams.setBodyEntity(new StringEntity(gson.toJson(params), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag",msg);
							if (Integer.parseInt(errcode) == 200) {
								// Clearing these keeps a seal id or text from one submission off
								// the next one.
								sealID = null;
								contentTemp = null;
								ToastUtils.shortgmsg(context, "提交成功");
								if (pw_show_bottom!=null){
									if (pw_show_bottom.isShowing()){
										pw_show_bottom.dismiss();
									}
								}
								// Both branches reopen this activity with the same url and task
								// extras and close this one, so the file is downloaded again with
								// the stored marks.
								if (pdfBiaoZhuType == QIANMING||pdfBiaoZhuType==QIANGZHANG){
									Intent intent = new Intent(context,QQGZPDFActivity.class);
									intent.putExtra("url_path",url_path);
									intent.putExtra("pdf_name",pdf_name);
									intent.putExtra("module_id",module_id+"");
									intent.putExtra("task_mime_id",task_mime_id+"");
									intent.putExtra("toSign",toSign);
									startActivity(intent);
									finish();
								}else {
									Intent intent = new Intent(context,QQGZPDFActivity.class);
									intent.putExtra("url_path",url_path);
									intent.putExtra("pdf_name",pdf_name);
									intent.putExtra("module_id",module_id+"");
									intent.putExtra("task_mime_id",task_mime_id+"");
									intent.putExtra("toSign",toSign);
									startActivity(intent);
									finish();
								}
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		addXUtilThread(httpHandler);
	}

	static class ViewHolder {
		public TextView tv_node_name;
		public TextView tv_status;
		public TextView tv_node_tag;
		public LinearLayout ll_item_overlays_node;
		public TextView tv_markTaskNum;
	}

	/**
	 * The file name goes into the bundle for initPDF and the page index into preferences, written
	 * synchronously; onPause writes the same key.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("curentPicPath", curentPicPath);

		if (mFileName != null && mDocView != null) {
			outState.putString("FileName", mFileName);
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();

			edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());

			edit.commit();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UtilLog.e("tag", "onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UtilLog.e("tag", "onPause");
		if (mFileName != null && mDocView != null) {
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
			edit.commit();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		if (core != null)
			core.onDestroy();
		core = null;
		ReaderView.NoTouch = true;

		// Each overlay is detached from rl_sign before its list entry is removed.
		while (signList.size() > 0) {
			WorkDragScalView imageView1 = signList.get(0);
			rl_sign.removeView(imageView1);
			signList.remove(0);
		}

		// Receivers still held are unregistered here; pdfLoadFinishReceiver is already null once
		// it has unregistered itself.
		if (deleteQianMingReceiver != null){
			unregisterReceiver(deleteQianMingReceiver);
		}

		if (pdfLoadFinishReceiver != null) {
			unregisterReceiver(pdfLoadFinishReceiver);
		}

		super.onDestroy();
	}

	@Override
	public boolean deleteFile(String fileLo) {
		// Returns true only when a regular file existed at that path.
		File file=new File(fileLo);
		if(file.isFile()&&file.exists()){
			file.delete();
			return true;
		}
		return false;
	}

	//选中某个标记图标
	private void selectedViews(TextView mSelectedView,List<TextView> mTextViews){
		// All mode tabs turn black, then the chosen one turns red.
		for (int i = 0; i < mTextViews.size(); i++) {
			mTextViews.get(i).setSelected(false);
			mTextViews.get(i).setTextColor(getResources().getColor(R.color.font_black));
		}
		mSelectedView.setSelected(true);
		mSelectedView.setTextColor(getResources().getColor(R.color.font_red));
	}

	/**
	 * 删除签名
	 */
	public void removeQianMing(int qianmingid) {

		// Walks backwards so removing by index does not skip the next entry.
		for (int i = signList.size() - 1; i >= 0; i--) {
			if (qianmingid == (signList.get(i).id)) {
				WorkDragScalView imageView1 = signList.get(i);
				rl_sign.removeView(imageView1);
				signList.remove(i);
			}
		}
	}

	/**
	 * Scale runs from 0.85 to 1: position 0.5 gives 0.85 + 0.5 × 0.15 = 0.925. Alpha is 1 -
	 * |position| inside ±0.4, so never below 0.6, and 0.4 beyond that. Side pages shift toward the
	 * centre by twice their scale in pixels.
	 */
	class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MAX_SCALE = 1.0f;
		private static final float MIN_SCALE = 0.85f;

		@Override
		public void transformPage(View page, float position) {

			if (position > -0.4f  && position < 0.4f) {
				float alpha = 1 - Math.abs(position);
				page.setAlpha(alpha);
			} else {
				page.setAlpha(0.4f);
			}

			if (position < -1) { // [-Infinity,-1)
				page.setScaleX(MIN_SCALE);
				page.setScaleY(MIN_SCALE);
			} else if (position <= 1) { // [-1,1]
				float scale = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);

				page.setScaleX(scale);
				if (position>0){
					page.setTranslationX(-scale*2);
				}else if (position<0){
					page.setTranslationX(scale*2);
				}

				page.setScaleY(scale);


			} else { // (1,+Infinity]
				page.setScaleX(MIN_SCALE);
				page.setScaleY(MIN_SCALE);
			}

		}

	}

	/**
	 * 图标
	 * @param mSelectedView
	 */
	public void selectedView(NewMoveLayout mSelectedView){
		// Single selection on the displayed page: every added view is reset before the chosen one
		// is marked.
		for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
			NewMoveLayout newMoveLayout = (NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i);
			newMoveLayout.setSelected(false);
			ImageView mImageView = (ImageView)newMoveLayout.findViewById(R.id.iv_sorting);
			RelativeLayout mRelativeLayout = (RelativeLayout)newMoveLayout.findViewById(R.id.rl_image);
			mImageView.setImageDrawable(noselectedDrawable(newMoveLayout.type));
			mRelativeLayout.setBackground(getResources().getDrawable(R.drawable.pdf_red_circle_line));
		}
		mSelectedView.setSelected(true);
		ImageView mImageView = (ImageView)mSelectedView.findViewById(R.id.iv_sorting);
		RelativeLayout mRelativeLayout = (RelativeLayout)mSelectedView.findViewById(R.id.rl_image);
		mImageView.setImageDrawable(selectedDrawable(mSelectedView.type));
		mRelativeLayout.setBackground(getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
	}

	/**
	 * 切换选中状态
	 * @param mSelectedView
	 */
	public void multiselectView(NewMoveLayout mSelectedView){
		// Toggles one view without touching the others.
		if (mSelectedView.isSelected()) {
			mSelectedView.setSelected(false);
			ImageView mImageView = (ImageView)mSelectedView.findViewById(R.id.iv_sorting);
			RelativeLayout mRelativeLayout = (RelativeLayout)mSelectedView.findViewById(R.id.rl_image);
			mImageView.setImageDrawable(noselectedDrawable(mSelectedView.type));
			mRelativeLayout.setBackground(getResources().getDrawable(R.drawable.pdf_red_circle_line));
		}else {
			mSelectedView.setSelected(true);
			ImageView mImageView = (ImageView)mSelectedView.findViewById(R.id.iv_sorting);
			RelativeLayout mRelativeLayout = (RelativeLayout)mSelectedView.findViewById(R.id.rl_image);
			mImageView.setImageDrawable(selectedDrawable(mSelectedView.type));
			mRelativeLayout.setBackground(getResources().getDrawable(R.drawable.tuzhibiaozhu_checked));
		}
	}

	/**
	 * Types not listed use the same drawable as type 1; selectedDrawable follows the same rule.
	 */
	public Drawable noselectedDrawable(int type) {
		if (type==2) {
			return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
		}else if (type==1) {
			return getResources().getDrawable(R.drawable.pdf_red_yuan);
		}else if (type==0){
			return getResources().getDrawable(R.drawable.pdf_red_location);
		}else if (type==3){
			return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
		}else if (type==4){
			return getResources().getDrawable(R.drawable.pdf_red_xingxing);
		}else if (type==5){
			return getResources().getDrawable(R.drawable.pdf_red_duigou);
		}else if (type==6){
			return getResources().getDrawable(R.drawable.pdf_red_cha);
		}
		else if (type==7){
			return getResources().getDrawable(R.drawable.pdf_red_camera);
		}
		else if (type==8){
			return getResources().getDrawable(R.drawable.pdf_red_sensor);
		}
		else if (type==9){
			return getResources().getDrawable(R.drawable.pdf_red_power_box);
		}
		else if (type==10){
			return getResources().getDrawable(R.drawable.pdf_red_indicator);
		}
		else if (type==13){
			return getResources().getDrawable(R.drawable.pdf_red_photo);
		}
		else {
			return getResources().getDrawable(R.drawable.pdf_red_yuan);
		}
	}
	/**
	 * 标注选中后图标
	 * @param type
	 * @return
	 */
	public Drawable selectedDrawable(int type){
		if (type==2) {
			return getResources().getDrawable(R.drawable.pdf_no_sanjiao);
		}else if (type==1) {
			return getResources().getDrawable(R.drawable.pdf_no_yuan);
		}else if (type==0){
			return getResources().getDrawable(R.drawable.pdf_no_location);
		}else if (type==3){
			return getResources().getDrawable(R.drawable.pdf_no_zhengfangxing);
		}else if (type==4){
			return getResources().getDrawable(R.drawable.pdf_no_xingxing);
		}else if (type==5){
			return getResources().getDrawable(R.drawable.pdf_no_duigou);
		}else if (type==6){
			return getResources().getDrawable(R.drawable.pdf_no_cha);
		}
		else if (type==7){
			return getResources().getDrawable(R.drawable.pdf_no_camera);
		}
		else if (type==8){
			return getResources().getDrawable(R.drawable.pdf_no_sensor);
		}
		else if (type==9){
			return getResources().getDrawable(R.drawable.pdf_no_power_box);
		}
		else if (type==10){
			return getResources().getDrawable(R.drawable.pdf_no_indicator);
		}
		else if (type==13){
			return getResources().getDrawable(R.drawable.pdf_no_photo);
		}
		else {
			return getResources().getDrawable(R.drawable.pdf_no_yuan);
		}
	}
	
	/**
	 * Tiles tagged 100 and 101 skip setCanTouch.
	 */
	private void setSquareViewClick(final List<SquareLayout> arrayList){
		for (final SquareLayout view : arrayList) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTypeView(arrayList,view,(int)view.getTag());
					if (100!=(int)view.getTag()&&101!=(int)view.getTag()) {
						setCanTouch();
					}
				}
			});
		}
	}
	/**
	 * 图片选中类型的标记
	 * @param arrayList
	 * @param SquareLayout
	 * @param type
	 */
	private void selectedTypeView(List<SquareLayout> arrayList,View SquareLayout,int type){
		for (View view : arrayList) {
			view.setSelected(false);
		}
		SquareLayout.setSelected(true);
		// addViewType keeps the last chosen tile's tag.
		addViewType = type;
		
	}

}
