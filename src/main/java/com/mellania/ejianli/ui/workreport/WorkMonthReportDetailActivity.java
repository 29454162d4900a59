package com.mellania.ejianli.ui.workreport;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.NumConstant;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MonthReportDetialInfo;
import com.mellania.ejianli.bean.MonthWeekDayListInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.listener.OnAddFileChangedListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.utils.FileChooseUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作报告详情页
 */

public class WorkMonthReportDetailActivity extends BaseActivity {

	private BroadcastReceiver mItemViewListClickReceiver;
	private int level;
	private LinearLayout ll_days;
	private GridView gv_day;
	private ChildAdapter childAdapter;
	static class ViewHolder {
		public LinearLayout ll_item;
		public ImageView iv_status;
	}
	private TextView tv_user_name;
	private TextView tv_time;
	private LocalBroadcastManager broadcastManager;
	private String type;
	private String year;
	private String quarter;
	private String month;
	private String week;
	private String day;
	private String title = null;
	private EditText edt_content;

	private LinearLayout ll_add_pic;

	private static final int TO_PICK_PHOTO = 1;
	private static final int TO_MARK_PIC = 2;
	private static final int TO_PICK_FUJIAN = 103;
	private List<String> pictureFileList = new ArrayList<>();
	private ImageView iv_add_pic;

	private ArrayList<String> weeks = new ArrayList<>();
	private List<MonthWeekDayListInfo.ReportList> reports = new ArrayList<>();
	private LinearLayout ll_week_report;

	private TextView tv_report_desc, tv_week_num;
	/**
	 * 被删除的文件
	 */
	private List<Map<String, String>> delFiles = new ArrayList<>();
	private String  unit_id;
	private MonthReportDetialInfo.Report report;
	private MonthReportDetialInfo monthReportInfo;
	private String project_group_id;
	private String token;
	private String is_verified;
	private int weekPosition=-2;
	private int chooseDay=-2;
	private List<DefineFile> fujianFileListShow = new ArrayList<>();
	private List<DefineFile> imageNetFileListShow = new ArrayList<>();
	private AddFujianView afv;
	/**
	 * fetchIntent must run before bindViews, which reads month and day. Views must exist before
	 * the listeners, initData and getData use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fetchIntent();
		bindViews();
		ActivityCollector.addActivity(WorkMonthReportDetailActivity.this);
		bindListener();
		initData();
		getData();
	}

	/**
	 * 添加照片
	 */
	private void addPictureImageView(final String picturePath) {
		BitmapUtils bu=new BitmapUtils(context);
		View view=LayoutInflater.from(this).inflate(R.layout.item_task_upload,null);
		ImageView iv_task_content=(ImageView) view.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign=(ImageView) view.findViewById(R.id.iv_is_upload_sign);
		// Thumbnails are 60dp squares with a 10dp gap on the right.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Util.dip2px(context, 60),Util.dip2px(context, 60));
		lp.rightMargin = Util.dip2px(context, 10);
		iv_task_content.setScaleType(ImageView.ScaleType.FIT_XY);
		bu.configDefaultLoadingImage(R.drawable.isloading);
		bu.configDefaultLoadFailedImage(R.drawable.isloading);
		bu.display(iv_task_content, picturePath);
		// An "http" prefix marks a file already on the server, and anything else is a local path
		// still waiting to upload. Only server files show the uploaded sign.
		if(picturePath.startsWith("http")){
			iv_is_upload_sign.setVisibility(View.VISIBLE);
		}else{
			iv_is_upload_sign.setVisibility(View.INVISIBLE);
		}
		ll_add_pic.addView(view,lp);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//进入放大照片页面
				Intent intent=new Intent(context, PicFullScreenShowActivity.class);
				Bundle bundle=new Bundle();
				ArrayList<String> images=new ArrayList<String>();
				images.add(picturePath);
				bundle.putSerializable("imgPath", images);
				bundle.putInt("startIndex", 0);
				UtilLog.e("tag", "点击的位置"+0);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
					
					@Override
					public void onClick(View v) {// 是
						// Deleting a server picture queues its mime and id so the next save
						// removes it there. A local picture is simply dropped from the upload
						// list.
						if(picturePath.startsWith("http")){
							ll_add_pic.removeView(view);
							for (int i = 0; i < imageNetFileListShow.size(); i++) {
								if(imageNetFileListShow.get(i).mime.equals(picturePath)){
									Map<String, String> map = new HashMap<>();
									map.put("mime", imageNetFileListShow.get(i).mime);
									map.put("report_projectowner_mime_id", imageNetFileListShow.get(i).fileId);
									delFiles.add(map);
								}
							}
						}else{
							ll_add_pic.removeView(view);
							pictureFileList.remove(picturePath);
						}
						
					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {// 否

					}
				});
				return true;
			}
		});
		
		
	}
	/**
	 * Loads the report for the current period and unit. Pending local pictures and picture views
	 * are dropped first so that a reload never shows files from another period.
	 */
	private void getData() {
		ll_add_pic.removeAllViews();
		pictureFileList.clear();
		afv.clearData();
		fujianFileListShow.clear();
		edt_content.setText("");
		String url = ConstantUtils.getDetailsReport_projectowner;
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization",token);
		requestParams.addQueryStringParameter("project_group_id", project_group_id);
		requestParams.addQueryStringParameter("type", type);

		requestParams.addQueryStringParameter("year", year);

		requestParams.addQueryStringParameter("unit_id",unit_id);
		// Type codes are 1 week, 2 month, 3 day, 4 quarter and 5 year. Each type sends only the
		// period fields that identify it; years send just year.
		if(type.equals("1")){
		requestParams.addQueryStringParameter("week", week);
		}else if(type.equals("2")){
			requestParams.addQueryStringParameter("month", month);
		}

		if(type.equals("3")){
			requestParams.addQueryStringParameter("month", month);
			requestParams.addQueryStringParameter("day", day);
		}
		if(type.equals("4")){
			// Quarter reports are keyed by the last month of the quarter, e.g. month 5 becomes
			// "6". The field itself is overwritten, so repeating the mapping leaves it unchanged.
			// Values outside 1–12 pass through as they are, and a null month fails to parse.
			switch (Integer.parseInt(month)){
				case 1:
				case 2:
				case 3:
					month = "3";
					break;
				case 4:
				case 5:
				case 6:
					month = "6";
					break;
				case 7:
				case 8:
				case 9:
					month = "9";
					break;
				case 10:
				case 11:
				case 12:
					month = "12";
					break;
			}

			requestParams.addQueryStringParameter("month", month);
		}


		Log.i("getReport",type+"-"+year+"-"+month+"-"+week+"-"+day+"-");
		HttpUtils utils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "加载失败,请检查网络");
				Log.e("msg",error+"---"+msg);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getReport", responseInfo.result.toString() + "");
				loadSuccess();
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String code = json.getString("errcode");
					String msg = json.getString("msg");
					// Only errcode "200" counts as success, and in that case msg carries the
					// report JSON rather than a message.
					if(code.equals("200")){
						Log.e("msg",msg);

						monthReportInfo = JsonUtils.ToGson(msg, MonthReportDetialInfo.class);
						if(monthReportInfo.report != null){
							report = monthReportInfo.report;
							parseData();
						}else{
							//为空 报告不存在，新建
							tv_user_name.setVisibility(View.GONE);
							tv_time.setVisibility(View.GONE);

							String unit_id = SpUtils.getInstance(context).get("unit_id","");
							//本单位的用户才能新建

							if(unit_id.equals(WorkMonthReportDetailActivity.this.unit_id)){
								edt_content.setEnabled(true);
								iv_add_pic.setVisibility(View.VISIBLE);
								setRight2Text("保存");
							}
							
						}
					}else{
						ToastUtils.shortgmsg(context, "加载失败,请检查网络");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void parseData() {

		// Expects a stored user_id, because the null default would fail on equals. Only the
		// report's author gets the editable field, the add-picture button and Save.
		String user_id = (String) SpUtils.getInstance(context).get("user_id", null);
		if(user_id.equals(report.user_id)){
			//是自己，有保存按钮

			edt_content.setEnabled(true);
			iv_add_pic.setVisibility(View.VISIBLE);
			setRight2Text("保存");
		}else{
			//不是自己，没有保存按钮

			edt_content.setEnabled(false);
			iv_add_pic.setVisibility(View.INVISIBLE);
			setRight2Text("");

		}
		if (report.content!=null) {
			edt_content.setText(report.content);
		}
		is_verified = report.is_verified;
		if(report.mimes!=null && report.mimes.size()>0){
			addData(report.mimes);
		}
		// The last editor takes priority over the creator. The label is hidden when neither name
		// is present.
		if (!TextUtils.isEmpty(report.update_user_name)) {
			tv_user_name.setText("编辑人："+report.update_user_name);
			tv_user_name.setVisibility(View.VISIBLE);
		}else {
			if (!TextUtils.isEmpty(report.user_name)) {
				tv_user_name.setText("创建人："+report.user_name);
				tv_user_name.setVisibility(View.VISIBLE);
			}else{
				tv_user_name.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(report.update_time)) {
			tv_time.setText("编辑时间："+TimeTools.parseTime(report.update_time, TimeTools.BAR_YMD));
			tv_time.setVisibility(View.VISIBLE);
		}else {
			tv_time.setVisibility(View.GONE);
		}
	}
	/**
	 * Mime type "1" is a picture, and any other type is an attachment. Server pictures are also
	 * kept with their ids so that a long-press delete can queue them in delFiles.
	 */
	private void addData(List<MonthReportDetialInfo.Report.Mimes> mimes) {
		fujianFileListShow.clear();
		for (int i = 0; i < mimes.size(); i++) {
			if(mimes.get(i).type.equals("1")){
				addPictureImageView(mimes.get(i).mime);
				DefineFile df = new DefineFile();
				df.mime = mimes.get(i).mime;
				// Concatenation stores the id as a string, which is what delFiles and the
				// attachment view compare against.
				df.fileId = mimes.get(i).report_projectowner_mime_id+"";
				imageNetFileListShow.add(df);
			}else{
				DefineFile fujian = new DefineFile();
				fujian.mime = mimes.get(i).mime;
				fujian.name = mimes.get(i).name;
				fujian.iconResId = Util.getFileFujianType(fujian.name);
				fujian.fileId = mimes.get(i).report_projectowner_mime_id+"";
				fujianFileListShow.add(fujian);
			}
		}
		if (fujianFileListShow.size() > 0) {
			afv.setData(activity, fujianFileListShow);
			afv.setFileChangeListener(new OnAddFileChangedListener() {
				
				@Override
				public void onChange(String fileId) {
					for (int i = 0; i < fujianFileListShow.size(); i++) {
						if(fujianFileListShow.get(i).fileId.equals(fileId)){
							Map<String, String> map = new HashMap<>();
							map.put("mime", fujianFileListShow.get(i).mime);
							map.put("report_projectowner_mime_id", fileId);
							delFiles.add(map);
							
						}
					}
				}
			});
			afv.setNetCanDelete(true);
		}
		
	}
	/**
	 * Sets the title and shows the period selector that fits the type: a week strip for weekly
	 * reports, the day grid for daily ones, and neither for the others.
	 */
	private void initData() {
		setReportTitle();
		setTitleLeftIcon(R.drawable.nine);
		tv_report_desc.setText("备注");
				if(type.equals(""+NumConstant.WEEK)){
					//周报
					if(weeks != null && weeks.size() > 0 ){
						// -2 means no week has been chosen yet. The position is the week number
						// minus one and indexes reports directly.
						if(weekPosition == -2){
							for (int i = 0; i < weeks.size(); i++) {
								if(week.equals(weeks.get(i))){
									weekPosition= Integer.parseInt(weeks.get(i))-1;
									Log.i("sss",""+weekPosition);
								}
							}
						}
						addweeks();
						
						ll_week_report.setVisibility(View.VISIBLE);
						tv_week_num.setVisibility(View.VISIBLE);
						// TimeTools receives the week number minus one, so week "1" is passed as
						// "0".
						tv_week_num.setText(TimeTools.getWeekFirstDay(year, ""+(Integer.parseInt(week)-1))+" - "+TimeTools.getWeekLastDay(year, ""+(Integer.parseInt(week)-1)));
					}else{
						ll_week_report.setVisibility(View.GONE);
						tv_week_num.setVisibility(View.GONE);
					}
				}else if(type.equals(""+NumConstant.DAY)){
					//日报
					ll_days.setVisibility(View.VISIBLE);
				}else{
					ll_days.setVisibility(View.GONE);
					ll_week_report.setVisibility(View.GONE);
				}
	}
	private void setReportTitle() {
		if(type.equals("1")){
			//周报
			title = year+"年"+"第"+week+"周工作周报";

		}else if(type.equals("2")){
			//月报
			title = year+"年"+"第"+month+"月"+"工作月报";

		}else if(type.equals("3")){
			//日报
			title = year+"年"+"第"+month+"月"+"第"+day+"日"+"工作日报";

		}else if(type.equals("4")){
			//季报
			title = year+"年"+"第"+quarter+"季度工作季报";


		}else if(type.equals("5")){
			title = year+"年工作年报";
		}
		setBaseTitle(title);
	}
	/**
	 * Appends one cell per week and never clears first, so callers must empty ll_week_report
	 * before calling it again.
	 */
	private void addweeks() {
		for (int i = 0; i < weeks.size(); i++) {
			View view = View.inflate(context, R.layout.item_one_week, null);
			TextView tv_one_week = (TextView) view.findViewById(R.id.tv_one_week);
			ImageView iv_week_status = (ImageView) view.findViewById(R.id.iv_week_status);
			
			tv_one_week.setText("第"+CapitalUtil.toChinese(Integer.parseInt(weeks.get(i)))+"周");
			tv_one_week.setGravity(Gravity.CENTER);
			int dip2px = Util.dip2px(context, 5);
			tv_one_week.setPadding(dip2px, dip2px, dip2px, dip2px);
			// reports is indexed by week number minus one, not by position in weeks.
			String is_verified= reports.get(Integer.parseInt(weeks.get(i))-1).is_verified;
			if(is_verified!=null){
				// Status "-1" has no icon, "0" is yellow and "1" is blue. Other values keep the
				// layout's default.
				if(is_verified.equals("-1")){
					iv_week_status.setVisibility(View.INVISIBLE);
				}else if(is_verified.equals("0")){
					iv_week_status.setVisibility(View.VISIBLE);
					iv_week_status.setImageResource(R.drawable.yellow);
				}else if(is_verified.equals("1")){
					iv_week_status.setVisibility(View.VISIBLE);
					iv_week_status.setImageResource(R.drawable.blue);
				}
			}else{
				iv_week_status.setVisibility(View.INVISIBLE);
			}
			final int position = i;
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					weekPosition= Integer.parseInt(weeks.get(position))-1;
					// Switching weeks discards unsaved pictures and queued deletions before the
					// reload, so they can't be saved against the new week.
					pictureFileList.clear();
					delFiles.clear();
					ll_add_pic.removeAllViews();
					week=weeks.get(position);
					tv_week_num.setText(TimeTools.getWeekFirstDay(year, ""+(Integer.parseInt(week)-1))+" - "+TimeTools.getWeekLastDay(year, ""+(Integer.parseInt(week)-1)));
					//点击哪一个周，切换页面
					getData();
					setReportTitle();
				}
			});
			ll_week_report.addView(view);
		}
		
	}
	

	@Override
	public void onRight2Click() {// 保存按钮
		super.onRight2Click();
		// Save is refused only when there are no picture views, no trimmed text and no
		// attachments. Any one of these is enough.
		if (ll_add_pic.getChildCount() == 0) {
			if (edt_content.getText().toString().trim().isEmpty()) {
				if(afv.getFileList().isEmpty()){
					ToastUtils.shortgmsg(context, "内容不能为空");
					return;
				}
			}
		}
		uploadPic();//上传
	}
	/**
	 * 保存报告，上传内容、照片和附件
	 */
	private void uploadPic() {
		String url = ConstantUtils.updateReport_projectowner;
		final Dialog dialog = Util.createProgressDialog(context, "正在保存");
		String user_id = ""+UserTools.getUser(context).getUser_id();
		dialog.show();

		Map<String, String> map = new HashMap<>();



		map.put("project_group_id", project_group_id);
		map.put("user_id", user_id);
		map.put("type", type);
				map.put("year", year);
				if(type.equals("1")){
					map.put("week", week);
				}else if(type.equals("2")){
					map.put("month", month);
				}else if(type.equals("3")){
					map.put("month", month);
					map.put("day", day);
				}else if(type.equals("4")){
					// Same quarter-end mapping as in getData, so the save goes to the same key the
					// load used.
					switch (Integer.parseInt(month)){
						case 1:
						case 2:
						case 3:
							month = "3";
							break;
						case 4:
						case 5:
						case 6:
							month = "6";
							break;
						case 7:
						case 8:
						case 9:
							month = "9";
							break;
						case 10:
						case 11:
						case 12:
							month = "12";
							break;
					}
					//季
					map.put("month", month);

					Log.i("month",month);


				}
		// Whitespace-only text passes this check and is sent as an empty string after trimming.
		if(!edt_content.getText().toString().isEmpty()){
			map.put("content", edt_content.getText().toString().trim());
		}
		//删除的附件
		map.put("delFiles",new Gson().toJson(delFiles));
		//----照片-----

		final List<File> files = new ArrayList<>();
		for (int i = 0; i < pictureFileList.size(); i++) {
			File file = new File(pictureFileList.get(i));
			files.add(file);
		}
		for (int i = 0; i < this.afv.getFileList().size(); i++) {
			// Attachments already on the server are not uploaded again. Only local ones go into
			// addFiles.
			if(!this.afv.getFileList().get(i).mime.startsWith("http")){
				files.add(new File(this.afv.getFileList().get(i).mime));
			}
		}
		RequestQueue mSingleQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadSuccess();
						dialog.dismiss();

						Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
					}
				}, new  Response.Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag", "返回的结果"+response);
				loadSuccess();
				JSONObject json;
				try {
					json = new JSONObject(response.toString());
					String code = json.getString("errcode");
					String msg = json.getString("msg");
					// A non-200 code shows the server's msg text as the toast.
					if("200".equals(code)){
						dialog.dismiss();
						Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
						pictureFileList.clear();
						delFiles.clear();
						ll_add_pic.removeAllViews();

						fujianFileListShow.clear();
						afv.clearData();
						// Marks the saved day or week as "0" (yellow) in the local list so the
						// selector updates without reloading the list.
						if(type.equals(""+NumConstant.DAY)){
							if(chooseDay >= 0){
								reports.get(chooseDay).is_verified="0";
								childAdapter.notifyDataSetChanged();
							}
						}else if(type.equals(""+NumConstant.WEEK)){
							reports.get(weekPosition).is_verified="0";
							ll_week_report.removeAllViews();
							// The strip was just emptied, so this is always true and the weeks are
							// rebuilt once.
							if(ll_week_report.getChildCount() == 0 ){
								addweeks();
							}
						}
						getData();
					}else{
						dialog.dismiss();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, "addFiles",  files ,map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = new HashMap();
                headers.put("Authorization", token);
                return headers;
            }
		};
		mSingleQueue.add(multipartRequest);
	}
	private void bindListener() {
		iv_add_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowImagePicker();
			}
		});
		afv.setOnAddListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.startPickFujianActivity(WorkMonthReportDetailActivity.this.activity,TO_PICK_FUJIAN);
			}
		});
	}

	@Override
	public void onTitleLeftClick() {
		super.onTitleLeftClick();
		ActivityCollector.removeActivity(WorkMonthReportDetailActivity.this);
	}
	/**
	 * Also removed in onTitleLeftClick, so the activity is dropped from ActivityCollector on
	 * either path out.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(WorkMonthReportDetailActivity.this);

	}
	private void fetchIntent() {
		// Token comes from preferences and is sent as the Authorization header on both load and
		// save. weeks and reports may be null when the caller did not pass them.
		token = (String) SpUtils.getInstance(context).get("token", null);
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		type=intent.getStringExtra("type");
		year=intent.getStringExtra("year");
		month = intent.getStringExtra("month");
		week = intent.getStringExtra("week");
		day = intent.getStringExtra("day");
		quarter = intent.getStringExtra("quarter");
		is_verified = intent.getStringExtra("is_verified");
		weeks = intent.getStringArrayListExtra("weeks");
		reports = (List<MonthWeekDayListInfo.ReportList>) intent.getSerializableExtra("reports");
		unit_id = intent.getStringExtra("projectowner_unit_id");
		level = UserTools.getUser(context).getLevel();

	}

	private void bindViews() {
		setViewTitleAndLoad(R.layout.activity_year_month_report);
		afv =(AddFujianView) findViewById(R.id.atv);
		afv.setActivity(activity);
		tv_report_desc = (TextView) findViewById(R.id.tv_report_desc);
		edt_content = (EditText) findViewById(R.id.edt_content);

		ll_add_pic = (LinearLayout) findViewById(R.id.ll_add_pic);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		ll_week_report = (LinearLayout) findViewById(R.id.ll_week_report);
		ll_days = (LinearLayout) findViewById(R.id.ll_days);
		gv_day = (GridView) findViewById(R.id.gv_day);
		// The day grid is built only when both month and day were passed. Calendar months are
		// zero-based, hence month-1.
		if(month != null && day != null){
			childAdapter = new ChildAdapter(year, Integer.parseInt(month)-1);
			gv_day.setAdapter(childAdapter);
		}

		tv_week_num = (TextView) findViewById(R.id.tv_week_num);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	private void ShowImagePicker() {
		Util.startPickPhotoActivity(context,true,TO_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			switch (requestCode) {
			case TO_PICK_PHOTO://照片选择返回
				final ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
				if (Util.isListNotNull(stringArrayListExtra)) {
					if (stringArrayListExtra.size() == 1) {
						final String path = stringArrayListExtra.get(0);
						// The negative button is passed first: "否" adds the picture as it is, and
						// "是" opens the marking screen.
						Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {// 否
								pictureFileList.add(path);
								addPictureImageView(path);
							}
						}, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {// 是
									Intent intent = new Intent(context, BasePicMarkActivity.class);
								intent.putExtra("path", path);
								startActivityForResult(intent, TO_MARK_PIC);
							}
						});
						
					}else{
						for (int i = 0; i < stringArrayListExtra.size(); i++) {
							String path = stringArrayListExtra.get(i);
							pictureFileList.add(path);
							addPictureImageView(path);
						}
					}
				}
				break;
			case TO_MARK_PIC://标记图片返回
				// Only the first path returned by the marking screen is used.
				List<String> files = (List<String>) data.getSerializableExtra("picPathList");
				String path = files.get(0);
				pictureFileList.add(path);
				addPictureImageView(path);
				break;
			case TO_PICK_FUJIAN:
				Uri uri = data.getData();//返回选择的文件UriPath
				LogUtils.e("路径：", uri.getPathSegments()+"-->TOSTRING"+uri.toString()+"--->PATH"+uri.getPath()+"--->getEncodedPath"+uri.getEncodedPath());
				// The content Uri is turned into a file path, because uploadPic builds File
				// objects from mime.
				final String chooseFileResultPath = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
				DefineFile fujian = new DefineFile();
				fujian.mime = chooseFileResultPath;
				fujian.type = 1;
				fujian.name = Util.splitFileName(chooseFileResultPath);
				fujian.iconResId=Util.getFileFujianType(chooseFileResultPath);
				afv.addData(fujian);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Day grid for one month. groupPosition is the zero-based Calendar month, and reports is
	 * expected to hold one entry per day, in order, starting at day 1.
	 */
	class ChildAdapter extends BaseAdapter {
		private String year;
		private int groupPosition;

		private int void_day;//本月第一天前面的位置
		private int oldPosition = -2;

		public ChildAdapter(String year,int groupPosition){
			this.year = year;
			this.groupPosition = groupPosition;
		}
		/**
		 * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so void_day-1 blank cells come
		 * before day 1 in a Sunday-first grid. For example, a month whose first day is a Wednesday
		 * (4) with 30 report entries gives 30+4-1 = 33 cells, the first 3 blank. getView relies on
		 * void_day being set here before it runs.
		 */
		@Override
		public int getCount() {
			Calendar lastDate = Calendar.getInstance();
			//获取1号是星期几
			lastDate.set(Integer.parseInt(year),groupPosition,1);//设置为这个月的第一天
			void_day = lastDate.get(Calendar.DAY_OF_WEEK);

			return reports.size()+void_day-1;
		}

		@Override
		public Object getItem(int position) {
			return reports.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String isVerified=null;
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_day,null);
				viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
				viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final TextView tv_num=(TextView)convertView.findViewById(R.id.tv_num);
			LinearLayout itemView = (LinearLayout) convertView.findViewById(R.id.ll_item);

			// Cells before void_day-1 are blanks. Cell position p maps to reports index
			// p-void_day+1; with void_day 4, cell 3 is reports[0].
			if(position >= (void_day-1)){
				tv_num.setText(reports.get(position-(void_day)+1).day);
				isVerified = reports.get(position-(void_day)+1).is_verified;
				if(reports.get(position-(void_day)+1).isChecked){
					//选中状态改变
					tv_num.setBackgroundDrawable(getResources().getDrawable(R.drawable.day_blue));
					tv_num.setTextColor(getResources().getColor(R.color.white));
					chooseDay=position-(void_day)+1;
				}else{
					tv_num.setBackgroundColor(getResources().getColor(R.color.bg_gray_day));

					// In a Sunday-first grid, column 0 is Sunday and column 6 is Saturday, so
					// weekends are drawn in gray unless the day is selected.
					if(position%7 == 6 || position%7 == 0){
						tv_num.setTextColor(getResources().getColor(R.color.font_gray));//灰色

					}else{
						tv_num.setTextColor(getResources().getColor(R.color.font_black));

					}
				}

				// 设置今天
				int MONTH =Calendar.getInstance().get(Calendar.MONTH) + 1;
				int YEAR = Calendar.getInstance().get(Calendar.YEAR) ;
				int DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

				//当前时间
				String currentTime = YEAR+"年"+MONTH+"月"+DAY+"日";
				// Both strings use the same "年/月/日" format without zero padding. The match only
				// works if the year extra has the same form as the integer year.
				String time = year+"年"+(groupPosition+1)+"月"+((position-(void_day-1))+1)+"日";

				if(time.equals(currentTime)){
					tv_num.setTextColor(getResources().getColor(R.color.font_red));//红色

				}

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = getIntent();
						// childPosition is the zero-based day index into reports, passed back to
						// the caller as a string.
						intent.putExtra("childPosition",""+(position-void_day+1));
						setResult(RESULT_OK, intent);
						// chooseDay is the reports index that uploadPic marks as submitted after a
						// successful save.
						chooseDay=position-(void_day)+1;
						for (int i = 0; i < reports.size(); i++) {
							reports.get(i).isChecked = false;
						}
						// Tapping the selected cell again clears the selection. oldPosition -2
						// means nothing is selected.
						if(oldPosition != position){
							reports.get(position-(void_day)+1).isChecked = true;
							oldPosition = position;
						}else{
							reports.get(position-(void_day)+1).isChecked = false;
							oldPosition= -2;
						}

						notifyDataSetChanged();
						day=reports.get(position-(void_day)+1).day;
						delFiles.clear();

						setReportTitle();
						getData();
					}
				});
			}
			if(isVerified!=null){
				if(isVerified.equals("-1")){
					viewHolder.iv_status.setVisibility(View.INVISIBLE);
				}else if(isVerified.equals("0")){
					viewHolder.iv_status.setVisibility(View.VISIBLE);
					viewHolder.iv_status.setImageResource(R.drawable.yellow);
				}else if(isVerified.equals("1")){
					viewHolder.iv_status.setVisibility(View.VISIBLE);
					viewHolder.iv_status.setImageResource(R.drawable.blue);
				}
			}else{
				viewHolder.iv_status.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}
	/**
	 * 被删除的文件
	 */
	private class DelFile implements Serializable {
		public String mime;//路径
		public String report_projectowner_mime_id;//文件id
	}
}
