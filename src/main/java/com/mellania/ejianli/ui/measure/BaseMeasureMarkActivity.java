package com.mellania.ejianli.ui.measure;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MeasureImageAdapter;
import com.artifex.mupdfdemo.MeasureImagePageView;
import com.artifex.mupdfdemo.MoveImage;
import com.mellania.ejianli.view.NewMoveLayout;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.ReaderView;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FloorUnderRooms;
import com.mellania.ejianli.bean.GetActualMeasureDrawingMark;
import com.mellania.ejianli.bean.GetAllPackageUnits;
import com.mellania.ejianli.bean.MarkTaskNodes;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.SelectTenderListActivity;
import com.mellania.ejianli.ui.TenderDetailsActivity;
import com.mellania.ejianli.ui.gxys.CodeListActivity;
import com.mellania.ejianli.ui.gxys.FirstCodeSelectListActivity;
import com.mellania.ejianli.ui.gxys.ProcessProgressDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.DragScaleOverlayView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.SquareLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wellevio.handwrite.HandWriteToPDF;
import com.wellevio.view.ScreenShotView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的pdf标注页面
 */
public class BaseMeasureMarkActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport {

	private final static int IMAGE_OVERLAYS = 1000;
	private final static int EQUIPMENT = IMAGE_OVERLAYS + 1;

	public static MuPDFCore core;
	public static ReaderView mDocView;

	public String path;
	public static BaseMeasureMarkActivity THIS;
	
	public static ScreenShotView screenShotView;

	private TextView tv_pdf_title;

	private View mDrapView;

	private PopupWindow pw_biao_zhu;

	/**
	 * 悬浮面板按钮
	 */
	private ImageView dv_image_overlays; // 图片叠加

	private ImageView dv_equipment; // 设备安装

	private ImageView iv_pdf_duigou, iv_pdf_cha;

	private SquareLayout sl_zhengfangxing, sl_cha, sl_duigou, sl_sanjiao, sl_yuan, sl_xingxing, sl_power_box,
			sl_camera, sl_sensor, sl_indicator, sl_location;
	/**
	 * 悬浮面板按钮 end
	 * 
	 */

	private MyListView mlv_overlay;

	private ExpandableListView elv_task;

	public static ViewGroup signView;

	private String mFileName;

	private String draw_name;

	private String draw_mime;

	private String actual_measure_drawing_id;

	private Dialog saveDialog;

	private final int TAP_PAGE_MARGIN = 5;

	private boolean showButtonsDisabled;

	private PopupWindow pw_show_bottom;

	private PopupWindow pw_show_sorting;

	private LinearLayout ll_image_overlays;

	private LinearLayout ll_equipment;

	private LinearLayout ll_rooms;

	/**
	 * 正在书写的是第几页
	 */
	private int writingPageNumble = -1;
	public static List<DragScaleOverlayView> signList = new ArrayList<DragScaleOverlayView>(); // 签名控件集合

	private RelativeLayout rl_content;
	private MeasureImageAdapter imagePDfPagerAdapter;

	private int addViewType = -1;

	private PdfLoadFinishReceiver pdfLoadFinishReceiver;

	private int pageType = 1;

	private List<MoveImage> moveImages = new ArrayList<MoveImage>();

	public float scale = 1;

	private Bundle InstanceState;

	private boolean isTouchable = false;

	private List<GetActualMeasureDrawingMark.ActualMeasureDrawing.ActualMeasureDrawingMark> actualMeasureDrawingMarks = new ArrayList<GetActualMeasureDrawingMark.ActualMeasureDrawing.ActualMeasureDrawingMark>();

	private List<FloorUnderRooms.Room> rooms = new ArrayList<FloorUnderRooms.Room>();

	private GestureDetector mGestureDetector;
	private float oldscale = 1f;
	private int rlwidth = 1, rdhyteight = 1;

	private String token;
	private final int TO_INIT_CENG = 0;
	private GetActualMeasureDrawingMark getActualMeasureDrawingMark;
	private ProjectRequstResult projectRequstResult;
	private final int TO_ADD_TENDER = 1;
	private boolean isBiaozhuStart = false;
	private List<GetAllPackageUnits.Unit> unitList;
	private UnitAdapter unitAdapter;

	private AlertDialog floorDialog;

	private String process_id;

	private String process_name;

	private String room_code;

	private String house_delivery_room_id;

	private String floor_name;

	private String floor_layer_name;

	private String house_delivery_floor_id;

	/**
	 * 是否是家默模块
	 */
	private boolean isjm=false;

	/**
	 * 是否是新楼房
	 */
	private boolean currentIsNewFloor =false;

	private List<MarkTaskNodes.MarkTaskNode> pwmarkTaskNodes = new ArrayList<MarkTaskNodes.MarkTaskNode>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InstanceState = savedInstanceState;
		setViewTitleAndLoad(R.layout.base_pdf_mark);

		fetchIntent();

		bindViews();

		bindListeners();

		initDatas();
		getData();

	}

	private void getData() {
		// pageType picks the data source: 1, 2, 3 and 6 load building marks for the project group,
		// and 4 and 5 load the rooms of one floor. Any other value loads nothing and shows no
		// drawing.
		if (pageType == 1 || pageType == 2||pageType==3||pageType==6) {
			getFloorMarks();
		} else if (pageType == 4 || pageType == 5) {
			getRoomList();
		}
	}

	/**
	 * 加载pdf
	 */
	private void initPage() {
		isBiaozhuStart = false;
		core = openFile(path);

		mDocView = new ReaderView(this) {

			// A tap in the left or right fifth of the view turns the page. With a width of 1000,
			// x<200 moves back and x>800 moves forward; taps in between only reach the default
			// handling.
			public boolean onSingleTapUp(MotionEvent e) {
				if (e.getX() < super.getWidth() / TAP_PAGE_MARGIN) {
					super.moveToPrevious();
				} else if (e.getX() > super.getWidth() * (TAP_PAGE_MARGIN - 1) / TAP_PAGE_MARGIN) {
					super.moveToNext();
				}
				return super.onSingleTapUp(e);
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			public boolean onScaleBegin(ScaleGestureDetector d) {
				showButtonsDisabled = true;
				return super.onScaleBegin(d);
			}

			public boolean onTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
					showButtonsDisabled = false;
				return super.onTouchEvent(event);
			}

			protected void onChildSetup(int i, View v) {
			}

			protected void onMoveToChild(int i) {
				if (BaseMeasureMarkActivity.core == null)
					return;
				// The child index is 0-based, while writePageNumble is 1-based.
				HandWriteToPDF.writePageNumble = i + 1;
			}

			// A page that settles on screen gets a high-quality render, which is dropped again
			// when it leaves.
			protected void onSettle(View v) {
				((MeasureImagePageView) v).updateHq(false);
			}

			protected void onUnsettle(View v) {
				((MeasureImagePageView) v).removeHq();
			}

			// Returning false means this view never takes touches from its children, so the marks
			// on the page always get them.
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return false;
			}

			// Passes the current zoom to the displayed page before the default scale handling
			// runs.
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				((MeasureImagePageView) mDocView.getDisplayedView())
						.setScal(mDocView.getmScale());
				return super.onScale(detector);
			}};
		
			
			imagePDfPagerAdapter = new MeasureImageAdapter(this,this, core);
			mDocView.setAdapter(imagePDfPagerAdapter);
			
			rl_content.addView(mDocView,0);
	
			
			// Only pageType 1, 5 or isjm shows the edit button. The equipment button stays hidden
			// in every case.
			if (pageType==1||pageType==5||isjm) {
				dv_image_overlays.setVisibility(View.VISIBLE);
				dv_equipment.setVisibility(View.INVISIBLE);
			} else if (pageType==2||pageType==3||pageType==4) {
				dv_image_overlays.setVisibility(View.INVISIBLE);
				dv_equipment.setVisibility(View.INVISIBLE);
			}


	}

	private void getFloorMarks() {
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		loadStart();
		String url = ConstantUtils.getProjectDrawingMarks+"/"+project_group_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject object = new JSONObject(result.result);
					String errcode = object.getString("errcode");
					String exception = object.getString("msg");
					UtilLog.e("tag", exception);
					if (errcode.equals("200")) {

						loadSuccess();
						JSONObject object1 = new JSONObject(exception);
						 projectRequstResult = JsonUtils.ToGson(object1.getString("projectGroupDrawing"), ProjectRequstResult.class);
						// For pageType 1 the unit list is loaded first, and getUnits starts the
						// drawing download when it finishes. Other page types download the drawing
						// straight away.
						if (pageType == 1) {
							getUnits();
						}else{
							downPdfDraw(projectRequstResult.mime,projectRequstResult.mime_name);
						}
					} else {
						ToastUtils.shortgmsg(context, exception);
						loadNonet();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

				ToastUtils.shortgmsg(context, getString(R.string.net_error));
				loadNonet();
			}
		});


	}

	private void downPdfDraw(String draw_mime,final String draw_name) {
		UtilLog.e("tag","mime"+draw_mime);
		HttpUtils httpUtils = new HttpUtils();
		File file = new File(UtilVar.TEMPLATE_PARENT_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The local file is named after the last part of the drawing URL, and any earlier copy is
		// deleted so each open downloads fresh. onDestroy deletes the file again.
		path = UtilVar.TEMPLATE_PARENT_PATH + "/" + StringUtil.getHtmlName(draw_mime);

		File file1 = new File(path);
		if (file1.exists()) {
			file1.delete();
		}

		// Without a drawing URL the screen closes, because there is nothing to show.
		if(StringUtil.isNullOrEmpty(draw_mime)){
			ToastUtils.shortgmsg(context,"当前项目没有上传图纸，请先上传图纸");
			finish();
			return;
		}

		final Dialog dialog = Util.createProgressDialog(context, "下载中");
		dialog.show();

		httpUtils.download(draw_mime, path, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {

				dialog.dismiss();
				if(!StringUtil.isNullOrEmpty(draw_name)){
					setBaseTitle(draw_name);
				}else{
					String htmlName = StringUtil.getHtmlName(path);
					setBaseTitle(htmlName);
				}

				// initPage opens the file from path, so it can only run once the download has
				// finished.
				initPage();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag",e+"下载html错误"+s);
				dialog.dismiss();
				ToastUtils.centermsg(context, "下载失败");
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getRoomList() {
		loadStart();
		String url = ConstantUtils.lhFloorUnderRooms+"/"+house_delivery_floor_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					JSONObject object = new JSONObject(result.result);
					String errcode = object.getString("errcode");
					String exception = object.getString("msg");
					UtilLog.e("tag", "获取户的列表"+result.result.toString());
					if (errcode.equals("200")) {

						loadSuccess();
						FloorUnderRooms floorUnderRooms = JsonUtils.ToGson(exception, FloorUnderRooms.class);
						if (floorUnderRooms.rooms != null && floorUnderRooms.rooms.size() > 0) {
							rooms = floorUnderRooms.rooms;
							for (FloorUnderRooms.Room room : rooms) {
								// Rooms without a stored position are placed 50dp from the
								// top-left corner of page 1, so every room gets a mark.
								if (room.loc_x == null) {
									room.loc_x = (float) Util.dip2px(context, 50);
								}
								if (room.loc_y == null) {
									room.loc_y = (float) Util.dip2px(context, 50);
								}
								if (room.page == null) {
									room.page = 1;
								}
							}
						}
						// For room pages the drawing URL and title come from the intent, not from
						// the response.
						downPdfDraw(draw_mime,draw_name);
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, getString(R.string.net_error));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				ToastUtils.shortgmsg(context, getString(R.string.net_error));
			}
		});

	}

	/**
	 * 获取标注信息
	 */
	private void getData(String actual_measure_process_id, String actual_measure_drawing_id) {

		String urlString = ConstantUtils.getActualMeasureDrawingMarks + "/" + actual_measure_process_id + "/"
				+ actual_measure_drawing_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.GET, urlString, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", "ImageOverlaysActivity" + responseInfo.result.toString());

					if (errcode.equals("200")) {
						getActualMeasureDrawingMark = JsonUtils.ToGson(msg, GetActualMeasureDrawingMark.class);

						// Restored marks get the load-time scale and the current zoom and are
						// added to the displayed page only.
						if (getActualMeasureDrawingMark.actualMeasureDrawing.actualMeasureDrawingMarks != null
								&& getActualMeasureDrawingMark.actualMeasureDrawing.actualMeasureDrawingMarks.size() > 0) {
							actualMeasureDrawingMarks = getActualMeasureDrawingMark.actualMeasureDrawing.actualMeasureDrawingMarks;
							UtilLog.e("tag", "actualMeasureDrawingMarks" + actualMeasureDrawingMarks.size());
							for (int i = 0; i < actualMeasureDrawingMarks.size(); i++) {
								NewMoveLayout moveLayout = new NewMoveLayout(context);
								moveLayout.loc_x = actualMeasureDrawingMarks.get(i).loc_x;
								moveLayout.loc_y = actualMeasureDrawingMarks.get(i).loc_y;
								moveLayout.page = actualMeasureDrawingMarks.get(i).page;
								moveLayout.oldscale = oldscale;
								moveLayout.type = actualMeasureDrawingMarks.get(i).type;
								moveLayout.newscale = mDocView.getmScale();
								moveLayout.comment = actualMeasureDrawingMarks.get(i).comment;
								moveLayout.actual_measure_drawing_mark_id = actualMeasureDrawingMarks.get(i).actual_measure_drawing_mark_id;
								moveLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										UtilLog.e("tag", "--onClick");
									}
								});
								((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout);
							}

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				UtilLog.e("tag", e.toString());
			}
		});

	}


	private void initDatas() {
		pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UtilVar.PDF_LOAD_FINISHI);
		// The receiver fires when the PDF page has loaded, and it sizes and places all marks.
		registerReceiver(pdfLoadFinishReceiver, intentFilter);

		saveDialog = Util.createProgressDialog(context, "...");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The displayed page index is stored per file name, under "page" followed by mFileName.
		if (mFileName != null && mDocView != null) {
			SharedPreferences.Editor edit = getPreferences(Context.MODE_PRIVATE).edit();
			edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
			edit.commit();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Releases the native core and removes every signature view from the shared static list before
	 * the activity goes away.
	 */
	public void onDestroy() {
		if (core != null)
			core.onDestroy();
		core = null;
		ReaderView.NoTouch = true;
		while (signList.size() > 0) {
			DragScaleOverlayView signatureImageView = signList.get(0);
			signView.removeView(signatureImageView);
			signList.remove(0);
		}
		super.onDestroy();
		if (pdfLoadFinishReceiver != null) {
			unregisterReceiver(pdfLoadFinishReceiver);
		}
		// The drawing is deleted here because every open downloads it again.
		if(!StringUtil.isNullOrEmpty(path)){
			File file = new File(path);
			if(file.exists()){
				file.delete();
			}
		}
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {

		ll_rooms = (LinearLayout) findViewById(R.id.ll_rooms);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The signature layer is added to rl_content now. initPage later inserts the document view
		// at index 0, so the signature layer stays on top of the drawing.
		signView = (ViewGroup) inflater.inflate(R.layout.new_pdf_biaozhu, null);
		RelativeLayout.LayoutParams signParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_content.addView(signView, signParams);

		/**
		 * 悬浮面板按钮
		 */

		dv_image_overlays = (ImageView) findViewById(R.id.dv_image_overlays);
		dv_equipment = (ImageView) findViewById(R.id.dv_equipment);

		dv_image_overlays.setVisibility(View.INVISIBLE);
		dv_equipment.setVisibility(View.INVISIBLE);
	}

	/**
	 * 绑定点击事件
	 */
	private void bindListeners() {

		dv_image_overlays.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This button toggles edit mode. The first tap switches the icon and makes the
				// displayed marks draggable; the second tap saves positions. The save goes to
				// addRoomMark for pageType 5 or isjm, and to updateFloorMark for pageType 1.
				// Saving succeeds through resetResources, which restores the icon.
				if (pageType==5||isjm) {
					isBiaozhuStart = !isBiaozhuStart;
					if (isBiaozhuStart) {
						dv_image_overlays.setImageResource(R.drawable.biaozhu_finish);
						List<NewMoveLayout>  addViews = ((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews();
						if (addViews != null) {
							for (NewMoveLayout moveLayout : addViews) {
								moveLayout.setCanMove(true);
							}
						}
					} else {
						addRoomMark();
					}
				} else if (pageType == 1) {
					isBiaozhuStart = !isBiaozhuStart;
					if (isBiaozhuStart) {
						dv_image_overlays.setImageResource(R.drawable.biaozhu_finish);
						List<NewMoveLayout> addViews = ((MeasureImagePageView) mDocView.getDisplayedView()).getAddViews();

						if (addViews != null) {
							for (NewMoveLayout moveLayout : addViews) {
								moveLayout.setCanMove(true);
							}
						}
						// In building mode, a tap on the page also opens the dialog for a new
						// building at the tap point.
						isTouchable = true;
						setCanTouch();
					} else {
						updateFloorMark();
					}
				}
			}
		});

		dv_equipment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TO_INIT_CENG comes from the MeasureInitFloorActivity launch in the pageType 2 mark
		// click. On success it opens the code list for the returned project.
		if (requestCode == TO_INIT_CENG && resultCode == Activity.RESULT_OK) {
			String project_id = data.getStringExtra("project_id");
			Intent intent = new Intent(context, CodeListActivity.class);
			intent.putExtra("project_id", project_id);
			intent.putExtra("isFromJianmo",true);
			startActivity(intent);
		}else if(pageType==1&&requestCode==TO_ADD_TENDER&&resultCode==Activity.RESULT_OK){
			if (floorDialog != null&&floorDialog.isShowing()) {
				floorDialog.dismiss();
			}
			// After a tender is added (request code 1), the whole drawing is reloaded so the mark
			// shows the new tender.
			resetResources();
			getData();
		}
	}

	/**
	 * 显示楼的编辑弹窗
	 *
	 * @param moveLayout
	 * @param loc_X
	 * @param loc_y
	 */
	private void showFloorDialog(final NewMoveLayout moveLayout, final float loc_X, final float loc_y) {
		final EditText editText = new EditText(context);
		floorDialog = new AlertDialog.Builder(context).create();
		floorDialog.setView(editText);
		floorDialog.show();
		floorDialog.setCanceledOnTouchOutside(false);
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = m.getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = floorDialog.getWindow().getAttributes();
		params.width = width - Util.dip2px(context, 60);
		floorDialog.getWindow().setAttributes(params);
		Window window = floorDialog.getWindow();
		window.setContentView(R.layout.pw_mark_floor);
		Button bt_confirm = (Button) window.findViewById(R.id.bt_confirm);
		final EditText et_floor_name = (EditText) window.findViewById(R.id.et_floor_name);
		final ImageView iv_delete_view = (ImageView) window.findViewById(R.id.iv_delete_view);
		final LinearLayout ll_aready_exsit_floor_detail = (LinearLayout) window.findViewById(R.id.ll_aready_exsit_floor_detail);
		TextView tv_unit_name = (TextView) window.findViewById(R.id.tv_unit_name);
		final TextView tv_tender_name = (TextView) window.findViewById(R.id.tv_tender_name);
		final Button bt_tender_operate = (Button) window.findViewById(R.id.bt_tender_operate);
		LinearLayout ll_unit_name = (LinearLayout) window.findViewById(R.id.ll_unit_name);
		final Button bt_unit_operate = (Button) window.findViewById(R.id.bt_unit_operate);
		currentIsNewFloor = false;
		// A mark without an id is treated as new. A null moveLayout means the dialog came from a
		// tap on empty page space.
		if (moveLayout == null || StringUtil.isNullOrEmpty(moveLayout.id)) {//新的楼层
            currentIsNewFloor = true;
        }

		bt_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside edit mode the confirm button only closes the dialog.
				if (!isBiaozhuStart) {
					floorDialog.dismiss();
					return;
				}
				if (currentIsNewFloor && moveLayout == null) {
					if (StringUtil.isNullOrEmpty(et_floor_name.getText().toString())) {
						ToastUtils.shortgmsg(context,"创建的楼名不能为空");
						return;
					}
					List<String> nameList = new ArrayList<String>();
					List<NewMoveLayout>  addViews = ((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews();
					if (addViews != null&&addViews.size()>0) {
						for (NewMoveLayout moveLayout : addViews) {
							if (!StringUtil.isNullOrEmpty(moveLayout.name)) {
								nameList.add(moveLayout.name);
							}
						}
					}
					// A new name must not match any named mark on the displayed page. The
					// comparison uses the trimmed input.
					if (nameList.contains(et_floor_name.getText().toString().trim())){
						ToastUtils.shortgmsg(context,"创建的楼名不能重名");
						return;
					}

					floorDialog.dismiss();
					addFloorView(et_floor_name.getText().toString().trim(), loc_X, loc_y);
				} else {
					if (StringUtil.isNullOrEmpty(et_floor_name.getText().toString())) {
						ToastUtils.shortgmsg(context,"修改的楼名不能为空");
						return;
					}
					List<String> nameList = new ArrayList<String>();
					List<NewMoveLayout>  addViews = ((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews();
					if (addViews != null&&addViews.size()>0) {
						for (NewMoveLayout moveLayout0 : addViews) {
							// When renaming, the mark itself is left out, so keeping its
							// current name is allowed.
							if (moveLayout0 != moveLayout){
								nameList.add(moveLayout0.name);
							}
						}
					}
					if (nameList.contains(et_floor_name.getText().toString().trim())){
						ToastUtils.shortgmsg(context,"修改的楼名不能重名");
						return;
					}

					((MeasureImagePageView)mDocView.getDisplayedView()).modifyView(moveLayout.index, et_floor_name.getText().toString().trim(),1);
					floorDialog.dismiss();
				}
			}
		});

		if(currentIsNewFloor) {//新的楼层
			ll_aready_exsit_floor_detail.setVisibility(View.GONE);
			if (moveLayout != null) {
				et_floor_name.setText(moveLayout.name);
			}
		}else{//老楼层
			ll_aready_exsit_floor_detail.setVisibility(View.VISIBLE);
			if (StringUtil.isNullOrEmpty(moveLayout.unit_name)) {
				tv_unit_name.setText("");
				ll_unit_name.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
							}else{
				tv_unit_name.setText(moveLayout.unit_name);
			}
			et_floor_name.setText(moveLayout.name);

			if(!StringUtil.isNullOrEmpty(moveLayout.tenders_id)){
				bt_tender_operate.setText("查看标段");
				tv_tender_name.setText(moveLayout.tenders_name);
				bt_tender_operate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,TenderDetailsActivity.class);
						intent.putExtra("tenders_id",moveLayout.tenders_id);
						startActivity(intent);
					}
				});
			}else{
				bt_tender_operate.setText("添加标段");
				bt_tender_operate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,SelectTenderListActivity.class);
						intent.putExtra("project_id",moveLayout.id+"");
						startActivityForResult(intent,TO_ADD_TENDER);
					}
				});
				tv_tender_name.setText(moveLayout.tenders_name);
			}

			if (!StringUtil.isNullOrEmpty(moveLayout.id)) {
				tv_unit_name.setText(moveLayout.unit_name);
			}
		}




		iv_delete_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(currentIsNewFloor && moveLayout == null){
					floorDialog.dismiss();
				}else{
					((MeasureImagePageView)mDocView.getDisplayedView()).removeIndex(moveLayout.index);
					floorDialog.dismiss();
				}
			}
		});
		if (isBiaozhuStart) {
			et_floor_name.setEnabled(true);
			if(currentIsNewFloor){
				iv_delete_view.setVisibility(View.VISIBLE);
				bt_unit_operate.setVisibility(View.GONE);
			}else{
				// Besides new marks, only existing buildings with floor_number 0 show the delete
				// button.
				if(moveLayout.floor_number==0){//原来的楼层也可以删除
					iv_delete_view.setVisibility(View.VISIBLE);
				}else{
					iv_delete_view.setVisibility(View.GONE);
				}

				// The unit button appears only in edit mode and only for a building that has no
				// unit yet.
				if (StringUtil.isNullOrEmpty(moveLayout.unit_id)) {//当没有单位的时候，显示挂接按钮
					bt_unit_operate.setVisibility(View.VISIBLE);
					bt_unit_operate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (StringUtil.isNullOrEmpty(moveLayout.unit_id)) {
								// With an empty or missing unit list the select dialog is not
								// shown at all.
								if (unitList == null || unitList.size() == 0) {
									ToastUtils.shortgmsg(context,"当前没有可挂结的公司");
								} else {
									floorDialog.dismiss();
									Util.createSelectDialog(context, "选择公司", "确定", new DialogButtonOnClickListener() {
										@Override
										public void onClick(View view) {
											// The first unit flagged isSelect is used. The flags
											// live on the unitList items, so a choice stays marked
											// the next time the dialog opens.
											String unit_id = "";
											for (int i = 0; i < unitList.size(); i++) {
												GetAllPackageUnits.Unit unit = unitList.get(i);
												if (unit.isSelect) {
													unit_id = unit.unit_id;
													break;
												}
											}
											if (!StringUtil.isNullOrEmpty(unit_id)) {

												setUnit( moveLayout.id + "", unit_id);
											} else {
												ToastUtils.shortgmsg(context,"当前没有选中任何内容");
											}

										}
									}, unitAdapter, new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											// Keeps exactly one unit selected: the tapped position
											// is set and every other unit is cleared.
											for (int i = 0; i < unitList.size(); i++) {
												GetAllPackageUnits.Unit unit = unitList.get(i);
												if (i == position) {
													unit.isSelect = true;
												} else {
													unit.isSelect = false;
												}
											}
											unitAdapter.notifyDataSetChanged();
										}
									}).show();
								}
							}
						}
					});
				} else {//当有挂接公司的时候
					bt_unit_operate.setVisibility(View.GONE);
				}
			}

		} else {
			et_floor_name.setEnabled(false);
			iv_delete_view.setVisibility(View.GONE);
			bt_unit_operate.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化获取公司列表接口
	 */
	private void getUnits() {
		loadStart();
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		String uri = ConstantUtils.getAllPackageUnits+"/"+project_group_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		params.addQueryStringParameter("status", "1");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, uri, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						UtilLog.e("tag",msg);
						GetAllPackageUnits getAllPackageUnits = JsonUtils.ToGson(msg, GetAllPackageUnits.class);
						unitList = getAllPackageUnits.units;
						if (unitList!=null&&unitList.size()>0) {
							for (int i = 0; i < unitList.size(); i++) {
								// Filters the list in place to units whose type is "2".
								// Decrementing i after a removal re-checks slot i, which now holds
								// the next element. Without it, two non-matching units in a row
								// would leave the second one in the list.
								if (!"2".equals(unitList.get(i).type)) {//只保留type为2的公司
									unitList.remove(i);
									i--;
								}
							}
						}
						unitAdapter = new UnitAdapter(context, unitList);
					}
					// The drawing download starts whether or not the unit request returned 200, so
					// the drawing still opens without units. projectRequstResult was set by
					// getFloorMarks before this request was sent.
					downPdfDraw(projectRequstResult.mime,projectRequstResult.mime_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置公司挂接
	 */
	private void setUnit(String id, String unit_id) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		String tokenString = SpUtils.getInstance(this).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", tokenString);
		httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateProjectUnit + "/" + id + "/" + unit_id, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context,"请检查网络是否连接，然后重试");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					dialog.dismiss();
					UtilLog.e("tag",responseInfo.result);
					// On success the drawing is reloaded so the mark shows its new unit.
					if(Integer.parseInt(errcode) == 200){
						ToastUtils.shortgmsg(context,"挂接成功");
						resetResources();
						getData();
					}else{
						ToastUtils.shortgmsg(context,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					ToastUtils.shortgmsg(context,"请检查网络是否连接，然后重试");
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mFileName != null && mDocView != null) {
			outState.putString("FileName", mFileName);
			// Store current page in the prefs against the file name,
			// so that we can pick it up each time the file is loaded
			SharedPreferences.Editor edit = getPreferences(Context.MODE_PRIVATE).edit();
			edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
			edit.commit();
		}

	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 设置可触摸
	 */
	private void setCanTouch() {
		isTouchable = true;
		// The listener returns false, so the touch still reaches the page and its marks. A dialog
		// opens on every ACTION_DOWN only while isTouchable is set, and resetResources clears it.
		mDocView.getDisplayedView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isTouchable) {
						UtilLog.e("tag", event.getX() + "--" + event.getY());
						if (pageType == 1) {
							showFloorDialog(null, event.getX(), event.getY());
						}
					}

				}

				return false;
			}
		});
	}

	/**
	 * 更新楼层标注
	 */
	private void updateFloorMark() {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		// The token is read from preferences again before each save.
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String urlString = ConstantUtils.projectMarkAdd;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("Authorization", token);

		List<NewMoveLayout>  imgs = new ArrayList<NewMoveLayout>();
		imgs.addAll(((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews());
		UtilLog.e("tag",imgs.size()+"ImageOverlaysActivity--imgs");
		List<FloorMark> floorMarks = new ArrayList<FloorMark>();
		for (int i = 0; i < imgs.size(); i++) {
			FloorMark floorMark = new FloorMark();
			NewMoveLayout moveLayout = imgs.get(i);
			// Every mark is sent with the 1-based number of the displayed page, not with its own
			// page field. Only the marks held by the displayed page view are collected.
			floorMark.page = mDocView.getDisplayedViewIndex() + 1;
			floorMark.loc_x = moveLayout.loc_x;
			floorMark.loc_y = moveLayout.loc_y;
			floorMark.project_id = moveLayout.id;
			floorMark.name = moveLayout.name;
			floorMarks.add(floorMark);
		}

		String project_group_id = SpUtils.getInstance(context).getString("project_group_id","");

		Map<String,Object> body = new HashMap<String,Object>();
		// The mark list is turned into JSON text first and then placed in the body as a string
		// value, so the server receives it as a nested JSON string. The page is sent as text for
		// the same body.
		body.put("projectMarkList",JsonUtils.toJSonStr(floorMarks));
		body.put("project_group_id",project_group_id);
		body.put("page",(mDocView.getDisplayedViewIndex() + 1)+"");
		UtilLog.e("tag",JsonUtils.toJSonStr(floorMarks));
		ObjectMapper objectMapper = new ObjectMapper();
		StringEntity stringEntity;
		try {
			String objectMapperStr = objectMapper.writeValueAsString(body);
			stringEntity = new StringEntity(objectMapperStr.toString(),"UTF-8");
			params.setBodyEntity(stringEntity);
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, urlString, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
				dialog.dismiss();
				JSONObject object = new JSONObject(result.result);
				String errcode = object.getString("errcode");
				String msg = object.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context,"成功",true);
						resetResources();
						getData();
					} else {
						ToastUtils.imgmsg(context,msg,false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.imgmsg(context,"提交失败",true);
			}
		});
	}

	/**
	 * 更新户的位置
	 */
	private void addRoomMark() {
		final Dialog dialog = Util.createProgressDialog(context, "正在保存户...");
		dialog.show();
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String urlString = ConstantUtils.lhUpdateRoomLocations;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("Authorization", token);

		List<NewMoveLayout>  imgs = new ArrayList<NewMoveLayout>();
		// Only rooms on the displayed page view are saved, each with that page's 1-based number.
		imgs.addAll(((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews());
		UtilLog.e("tag",imgs.size()+"ImageOverlaysActivity--imgs");
		List<RoomMark> roomMarks = new ArrayList<RoomMark>();
		for (int i = 0; i < imgs.size(); i++) {
			RoomMark roomMark = new RoomMark();
			NewMoveLayout moveLayout = imgs.get(i);
			roomMark.page = mDocView.getDisplayedViewIndex() + 1;
			roomMark.loc_x = moveLayout.loc_x;
			roomMark.loc_y = moveLayout.loc_y;
			roomMark.house_delivery_room_id = moveLayout.id;

			roomMarks.add(roomMark);
		}


		Map<String,Object> body = new HashMap<String,Object>();
		// As in updateFloorMark, the room list is sent as a JSON string nested inside the outer
		// JSON body.
		body.put("rooms",JsonUtils.toJSonStr(roomMarks));
		ObjectMapper objectMapper = new ObjectMapper();
		StringEntity stringEntity;
		try {
			String objectMapperStr = objectMapper.writeValueAsString(body);
			stringEntity = new StringEntity(objectMapperStr.toString(),"UTF-8");
			params.setBodyEntity(stringEntity);
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.PUT, urlString, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> result) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(result.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context,"成功",true);
						resetResources();
						getData();
					} else {
						ToastUtils.imgmsg(context,msg,false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.imgmsg(context,"提交失败",true);
			}
		});
	}


	/**
	 * Tears down the page view and the native core so the next getData rebuilds the drawing and
	 * its marks from the server. The load receiver is unregistered only if it is still registered,
	 * because it sets itself to null after firing. A new receiver is then registered so the
	 * reloaded PDF places its marks again.
	 */
	private void resetResources() {
		isTouchable = false;
		if (core != null)
			core.onDestroy();
		core = null;
		isBiaozhuStart = false;
		if (dv_image_overlays != null) {
			dv_image_overlays.setImageResource(R.drawable.new_biaozhu_light);
		}
		ReaderView.NoTouch = true;
		while (signList.size() > 0) {
			DragScaleOverlayView signatureImageView = signList.get(0);
			signView.removeView(signatureImageView);
			signList.remove(0);
		}
		if (floorDialog != null && floorDialog.isShowing()) {
			floorDialog.dismiss();
		}
		if (pdfLoadFinishReceiver != null) {
			unregisterReceiver(pdfLoadFinishReceiver);
		}
		if (mDocView != null) {
			rl_content.removeView(mDocView);
			mDocView = null;
		}
		// This new receiver must be registered before getData leads to initPage, or the loaded
		// page would get no marks.
		pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UtilVar.PDF_LOAD_FINISHI);
		registerReceiver(pdfLoadFinishReceiver, intentFilter);
	}

	/**
	 * 动态添加楼的view
	 *
	 * @param name
	 * @param loc_X
	 * @param loc_y
	 */
	private void addFloorView(String name, float loc_X, float loc_y) {
		//新建楼
		final NewMoveLayout moveLayout = new NewMoveLayout(context);
		UtilLog.e("tag", loc_X + "--x+y" + loc_y);
		// Converts a tap from screen pixels at the current zoom into PDF page units. sclaeX is the
		// page width divided by the view width at load time, and dividing by the current scale
		// undoes the zoom. For example, a page 1190 wide in a view 595 wide gives sclaeX 2; a tap
		// at x=300 at scale 1.5 is stored as 300*(2/1.5)=400.
		moveLayout.loc_x = loc_X * (sclaeX / mDocView.getmScale());
		moveLayout.loc_y =  loc_y * (sclaeY / mDocView.getmScale());
		moveLayout.name = name;
		moveLayout.pdfwidth = pdfwidth;
		moveLayout.pdfheight = pdfheight;
		// index is the number of marks before this one is added; edits and deletes from
		// showFloorDialog look the mark up by it.
		moveLayout.index = ((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews().size();
		moveLayout.oldscale = oldscale;
		moveLayout.newscale = mDocView.getmScale();
		moveLayout.setCanMove(true);
		moveLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFloorDialog(moveLayout,0,0);
			}
		});


		((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout,pageType);

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		process_id = intent.getStringExtra("process_id");
		process_name = intent.getStringExtra("process_name");
		draw_name = intent.getStringExtra("draw_name");
		draw_mime = intent.getStringExtra("draw_mime");
		actual_measure_drawing_id = intent.getStringExtra("actual_measure_drawing_id");
		room_code = intent.getStringExtra("room_code");
		house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
		floor_name = intent.getStringExtra("floor_name");
		floor_layer_name = intent.getStringExtra("floor_layer_name");
		house_delivery_floor_id = intent.getStringExtra("house_delivery_floor_id");
		pageType = intent.getIntExtra("pageType", pageType);
		token = SpUtils.getInstance(context).get("token", null);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		THIS = this;
		isjm = intent.getBooleanExtra("isjm",isjm);
	}

	private int screenWidth;

	private int screenHeight;

	private MuPDFCore openFile(String path) {
		int lastSlashPos = path.lastIndexOf('/');
		// mFileName is the part after the last slash, or the whole path if there is none. It keys
		// the saved page in preferences.
		mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
		System.out.println("Trying to open " + path);
		try {
			// If MuPDF cannot open the file, null is returned and no page view gets a core.
			core = new MuPDFCore(this, path);
		} catch (Exception e) {
			System.out.println(e);
			return null;
		}
		PdfReader reader = null;
		try {
			reader = new PdfReader(path, "PDF".getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		reader.getPageSize(1);
		return core;
	}

	float pdfwidth, pdfheight;
	float sclaeX;
	float sclaeY;

	public void getScale() {
		try {
			PdfReader reader = new PdfReader(path, "PDF".getBytes());
			Rectangle pageSize = reader.getPageSize(1);
			pdfwidth = pageSize.getWidth();
			pdfheight = pageSize.getHeight();
			// These ratios map view pixels to page-1 units. rlwidth and rdhyteight come from the
			// displayed page view measured in PdfLoadFinishReceiver, so this must run after that
			// measurement. For example, a page 600x800 in a view 300x500 gives sclaeX 2 and sclaeY
			// 1.6.
			sclaeX = pageSize.getWidth() / rlwidth;
			sclaeY = pageSize.getHeight() / rdhyteight;

			// oldscale keeps the smaller of the two ratios; with the numbers above it becomes 1.6.
			// Every mark created afterwards copies this value as its oldscale.
			if (sclaeX > sclaeY) {
				oldscale = sclaeY;
			} else {
				oldscale = sclaeX;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void performPickFor(FilePicker picker) {

	}

	private class DrapGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			// The drag carries an empty clip; the dragged view itself is passed as the local
			// state.
			ClipData data = ClipData.newPlainText("", "");
			MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
					mDrapView);

			mDrapView.startDrag(data, shadowBuilder, mDrapView, 0);
		}
	}

	private class MyDragShadowBuilder extends View.DragShadowBuilder {

		/**
		 * The view is held weakly; if it is gone, the shadow metrics are left unset.
		 */
		private final WeakReference<View> mView;

		public MyDragShadowBuilder(View v) {
			super(v);
			mView = new WeakReference<View>(v);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			// The canvas is scaled by the same 1.5 used in onProvideShadowMetrics, so the drawing
			// fills the enlarged shadow.
			final float scale = 1.5f;
			canvas.scale(scale, scale);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point outShadowSize,
										   Point outShadowTouchPoint) {

			final float scale = 1.5f;
			View v = mView.get();
			if (v != null) {
				// For example, a 100x40 view gives a 150x60 shadow held at its centre, (75, 30).
				int width = (int) (v.getWidth() * scale);
				int height = (int) (v.getHeight() * scale);
				int x = width / 2;
				int y = height / 2;
				outShadowSize.set(width, height);
				outShadowTouchPoint.set(x, y);
			}
		}
	}

	class FloorDrawMark implements Serializable {

		public int type;
		public String project_id;
		public int page;
		public String name;
		public String unit_name;
		public String unit_id;
		public int floor_number;
		public float loc_x;
		public float loc_y;
		public String tenders_name;
		public String tenders_id;
	}

	class FloorMark implements Serializable {

		public String project_id;
		public Float loc_x;
		public Float loc_y;
		/**
		 * The page defaults to 1, but updateFloorMark always sets it to the displayed page.
		 */
		public Integer page = 1;
		public String name;
	}

	class RoomMark implements Serializable {
		public String house_delivery_room_id;
		public Float loc_x;
		public Float loc_y;
		public Integer page = 1;
	}

	class ProjectRequstResult implements Serializable{

		public String design_document_id;
		public String group_name;
		public int mime_type;
		public String mime_name;
		public String mime;
		public String project_group_id;
		public List<FloorDrawMark> drawingMarks;
	}


	/**
	 * 接受Pdf加载完成广播的广播接受者
	 */
	public class PdfLoadFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			// The displayed page view's size becomes the divisor in getScale, so it is read here,
			// after loading has finished.
			MeasureImagePageView measureImagePageView = (MeasureImagePageView) mDocView.getDisplayedView();
			rlwidth = measureImagePageView.getWidth();
			rdhyteight = measureImagePageView.getHeight();
			UtilLog.e("tag", "rlwidth" + rlwidth + "__" + rdhyteight);
			getScale();
			UtilLog.e("tag", "加载完成pdf");
			// The receiver removes itself after the first broadcast, so marks are placed once per
			// load. A second broadcast for the same load would add every mark again.
			// resetResources registers a fresh receiver before the next initPage.
			if (pdfLoadFinishReceiver != null) {
				unregisterReceiver(pdfLoadFinishReceiver);
				pdfLoadFinishReceiver = null;
			}

			// Building marks are shown for pageType 1, 2, 3 and 6, and room marks for 4 and 5.
			// projectRequstResult is filled by getFloorMarks, which is the only loader that runs
			// for the building page types.
			if ((pageType == 1 ||pageType ==3|| pageType == 2||pageType==6)&&projectRequstResult.drawingMarks != null&&projectRequstResult.drawingMarks.size()>0) {
				for (final FloorDrawMark floorDrawMark : projectRequstResult.drawingMarks) {
					final NewMoveLayout moveLayout = new NewMoveLayout(context);
					// index is the count of marks already on the page, so it equals the new mark's
					// position once added. showFloorDialog passes this index to modifyView and
					// removeIndex.
					moveLayout.index = ((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews().size();
					moveLayout.id = floorDrawMark.project_id;
					moveLayout.name = floorDrawMark.name;
					moveLayout.unit_name = floorDrawMark.unit_name;
					moveLayout.unit_id = floorDrawMark.unit_id;
					moveLayout.tenders_id = floorDrawMark.tenders_id;
					moveLayout.tenders_name = floorDrawMark.tenders_name;
					moveLayout.floor_number = floorDrawMark.floor_number;
					moveLayout.loc_x = floorDrawMark.loc_x;
					moveLayout.loc_y = floorDrawMark.loc_y;
					moveLayout.page = floorDrawMark.page;
					moveLayout.oldscale = oldscale;
					moveLayout.type = floorDrawMark.type;
					moveLayout.newscale = mDocView.getmScale();
					moveLayout.pdfwidth = pdfwidth;
					moveLayout.pdfheight = pdfheight;
					moveLayout.setCanMove(false);
					if(pageType==1){
						moveLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								showFloorDialog(moveLayout,0,0);
							}
						});
						((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout,1);//楼层标注
					}else if(pageType==3){
						moveLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								UtilLog.e("tag", "--onClick");
								Intent intent = new Intent(context, CodeListActivity.class);
								intent.putExtra("isFromJianmo",false);
								intent.putExtra("project_id",floorDrawMark.project_id);
								intent.putExtra("floor_name",floorDrawMark.name);
								startActivity(intent);
							}
						});
						((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout,3);
					}else if(pageType==2){
						moveLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								UtilLog.e("tag", "--onClick");
								// floor_number 0 opens MeasureInitFloorActivity for a result,
								// which onActivityResult handles with request code 0. Any other
								// value goes straight to the code list.
								if (floorDrawMark.floor_number == 0) {
									Intent intent = new Intent(context, MeasureInitFloorActivity.class);
									intent.putExtra("project_id",floorDrawMark.project_id);
									startActivityForResult(intent,TO_INIT_CENG);
								}else{
									Intent intent = new Intent(context, CodeListActivity.class);
									intent.putExtra("isFromJianmo",true);
									intent.putExtra("project_id",floorDrawMark.project_id);
									intent.putExtra("floor_name",floorDrawMark.name);
									startActivity(intent);
								}

							}
						});
						((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout,2);
					}else if(pageType==6){
						moveLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context, ProcessProgressDetailActivity.class);
								intent.putExtra("project_id",floorDrawMark.project_id);
								intent.putExtra("process_id",process_id);
								intent.putExtra("process_name",process_name);
								startActivity(intent);
							}
						});
						((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout,6);
					}
				}
			}else if((pageType==4||pageType==5)&&rooms!=null&&rooms.size()>0){//显示户
				for (final FloorUnderRooms.Room room : rooms) {
					final NewMoveLayout moveLayout = new NewMoveLayout(context);
					moveLayout.index = ((MeasureImagePageView)mDocView.getDisplayedView()).getAddViews().size();
					moveLayout.id = room.house_delivery_room_id;
					moveLayout.name = room.room_code;
					moveLayout.loc_x = room.loc_x;
					moveLayout.loc_y = room.loc_y;
					moveLayout.pdfwidth = pdfwidth;
					moveLayout.pdfheight = pdfheight;
					moveLayout.page = room.page;
					moveLayout.oldscale = oldscale;
					moveLayout.newscale = mDocView.getmScale();
					if (pageType==4) {
						moveLayout.setCanMove(false);
						moveLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// In the isjm module, tapping a room does nothing.
								if (!isjm) {
									Intent intent = new Intent(context, FirstCodeSelectListActivity.class);
									intent.putExtra("house_delivery_room_id", room.house_delivery_room_id);
									intent.putExtra("room_name", room.room_code);
									intent.putExtra("floor_name", floor_name);
									intent.putExtra("floor_layer_name", floor_layer_name);
									intent.putExtra("house_delivery_floor_id", house_delivery_floor_id);
									intent.putExtra("isjm", isjm);
									startActivity(intent);
								}
							}
						});
						((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout,4);
					}else{
						// In pageType 5 room marks start fixed; the edit button makes them
						// movable.
						moveLayout.setCanMove(false);
						moveLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
						((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout,5);
					}


				}
			}
		}

	}

	/**
	 * 初始化公司列表弹框数据适配器
	 */
	class UnitAdapter extends BaseListAdapter<GetAllPackageUnits.Unit> {

		public UnitAdapter(Context context, List<GetAllPackageUnits.Unit> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Rows are reused: a new row is inflated only when there is none to recycle, and its
			// views are cached in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv_and_select, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			GetAllPackageUnits.Unit unit = list.get(position);
			viewHolder.tv_name.setText(unit.name);
			if (unit.isSelect) {
				viewHolder.iv_select.setImageResource(R.drawable.check_true);
			} else {
				viewHolder.iv_select.setImageResource(R.drawable.check_false);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			ImageView iv_select;
		}
	}
	
}
