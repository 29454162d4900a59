package com.mellania.ejianli.releaseManagement;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/******
 *
 *发布任务
 */

public class ReleaseTaskDetailActivity extends BaseActivity {



	private GetExtraTask.Task task;
	private TextView tv_from;
	private TextView tv_expand_time;
	private EditText edt_desc;
	private TextView edt_constant;
	private TextView tv_time_show;
	private TextView tv_finish_time;
	private TextView tv_pic;
	private TextView tv_video;
	private TextView tv_voice;
	private TextView tv_word;
	private TextView tv_pdf;
	private TextView tv_exl;
	private TextView tv_pic_reply;
	private TextView tv_video_reply;
	private TextView tv_voice_reply;
	private TextView tv_word_reply;
	private TextView tv_pdf_reply;
	private TextView tv_exl_reply;
	private TextView tv_assign_pic;
	private LinearLayout ll_pic;
	private HorizontalScrollView hsv_pic;
	private TextView tv_task_name;
	private TextView tv_user_name;
	public TextView tv_room_name;
	public TextView tv_tuzhi_name;
	public LinearLayout ll_suolue;
	private LinearLayout ll_desc;
	private LinearLayout ll_result;

	private RelativeLayout rl_suolue;
	private ImageView iv_pdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: taskId must be read before getData builds the URL, and views must be
		// bound before the response fills them.
		setViewTitleAndLoad(R.layout.activity_release_task_detail);
		setBaseTitle("任务详情");
		fetchIntent();
		bindView();
		bindListener();
		getData();
	}

	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);
		// The request URL is the endpoint followed by "/" and the task id taken from the
		// "extra_task_id" extra.
		String getUrl = ConstantUtils.getEextraTask + "/" + taskId;

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getUrl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("releasetask", msg.toString());
				// On network failure the base class shows its no-network state; onReloadClick then
				// requests again.
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("deyail", responseInfo.result.toString());
				JSONObject jobj = null;
				try {
					jobj = new JSONObject(responseInfo.result);
					// errcode is compared as the string "200", and msg holds a second JSON
					// document that Gson parses into GetExtraTask.
					String errcode = jobj.getString("errcode");
					String msg = jobj.getString("msg");
					if (errcode.equals("200")) {
						loadSuccess();
						GetExtraTask data = JsonUtils.ToGson(msg, GetExtraTask.class);
						task = data.task;
						if (task != null) {
							parseData();
						} else {
							loadNoData();

						}

					} else {
						loadNoData();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Fills the screen from task. Apart from the marker section, this only sets text and shows
	 * views; it never hides them.
	 */
	protected void parseData() {
		tuzhibiaozhu();
		Integer.parseInt(task.party_type);

		String name = task.create_user_name;

		tv_task_name.setText(task.task_name);

		tv_from.setText(name);
		List<GetExtraTask.Task.User> users = task.users;
		String names = "";
		if (users != null&&task.users.size()>0) {

			// Names are joined with no separator, so users "A" and "B" show as "AB". A null or
			// empty list shows "".
			for (int i = 0; i < task.users.size() ; i++) {
				names=names+task.users.get(i).name;
			}
			
		}

		tv_user_name.setText(names);


		edt_desc.setText(task.task_desc);
		// The result text is only set when non-empty; otherwise the layout's own text stays.
		if (EmptyUtils.isNotEmpty(task.task_result)) {
			edt_constant.setText(task.task_result);
		}



		//		确认
		if ("1".equals(task.task_confirm)) {
			tv_time_show.setText("确认时间:");
			String time2 = TimeTools.parseTime(task.task_confirm_time+"");
			// Keeps the first 11 characters of the formatted time. A shorter string throws
			// StringIndexOutOfBoundsException.
			String userTime =time2.substring(0, 11);
			tv_expand_time.setText(userTime);
			//			未完成
		}else if ("0".equals(task.task_finish)) {
			tv_time_show.setText("预计完成时间:");
			String time2 = TimeTools.parseTime(task.expect_finish_time+"");
			String userTime =time2.substring(0, 11);
			tv_expand_time.setText(userTime);
			//			完成 没有被确认的情况
		}else if( "1".equals(task.task_finish)&&"0".equals(task.task_confirm)){
			tv_time_show.setText("完成时间:");

			String time2 = TimeTools.parseTime(task.task_finish_time+"");
			String userTime =time2.substring(0, 11);
			tv_expand_time.setText(userTime);
		}

		// task_finish must be non-null here, since equals is called on it directly.
		if (task.task_finish.equals("1")) {
			String time2 = TimeTools.parseTime(task.task_finish_time+"");
			String userTime =time2.substring(0, 11);
			tv_finish_time.setText(userTime);
		}else {
			tv_finish_time.setText("未完成");
		} 
		// File type codes: 1 picture, 2 video, 3 voice, 4 word, 5 pdf, 9 spreadsheet. Any other
		// code shows no button, and a non-numeric type throws NumberFormatException.
		for (int i = 0; i < task.files.size(); i++) {
			int parseInt = Integer.parseInt(task.files.get(i).type);
			switch (parseInt) {
			case 1:
				tv_pic.setVisibility(View.VISIBLE);
				break;
			case 2:
				tv_video.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_voice.setVisibility(View.VISIBLE);
				break;
			case 4:
				tv_word.setVisibility(View.VISIBLE);
				break;
			case 5:
				tv_pdf.setVisibility(View.VISIBLE);
				break;
			case 9:
				tv_exl.setVisibility(View.VISIBLE);
				break;


			default:
				break;
			}
			
		}
		for (int i = 0; i < task.replyFiles.size(); i++) {
			int parseInt = Integer.parseInt(task.replyFiles.get(i).type);
			switch (parseInt) {
			case 1:
				tv_pic_reply.setVisibility(View.VISIBLE);
				break;
			case 2:
				tv_video_reply.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_voice_reply.setVisibility(View.VISIBLE);
				break;
			case 4:
				tv_word_reply.setVisibility(View.VISIBLE);
				break;
			case 5:
				tv_pdf_reply.setVisibility(View.VISIBLE);
				break;
			case 9:
				tv_exl_reply.setVisibility(View.VISIBLE);
				break;


			default:
				break;
			}
			
		}

		if (task.assignImgs!=null&&task.assignImgs.size()>0) {


			for (int i = 0; i < task.assignImgs.size(); i++) {
				addPic(task.assignImgs.get(i).mime);

			}
		}
	}


	/**
	 * Shows the drawing thumbnail with one mark drawn on it. The whole block is hidden unless both
	 * mark and design are present.
	 */
	private void tuzhibiaozhu(){
		UtilLog.e("tag",JsonUtils.toJSonStr(task.mark)+"---"+JsonUtils.toJSonStr(task.design)+"---");
		if (task.mark == null || task.design == null) {

			ll_suolue.setVisibility(View.GONE);
		}else{
			String floorRoom = "";

			if (task.design.project_name!=null){
				floorRoom+=task.design.project_name;
			}
			if (task.design.code_name!=null){
				floorRoom+="/"+task.design.code_name;
			}

			// floorRoom is exactly "/" only when project_name is absent or empty and code_name is
			// empty. That case shows no node text.
			if ("/".equals(floorRoom)) {

				tv_room_name.setText("");
			}else{
				tv_room_name.setText("节点信息：" + floorRoom);

			}
			tv_tuzhi_name.setText("图纸名称：" + task.design.mime_name);

			//设置标注
			ll_suolue.setVisibility(View.VISIBLE);
			//				加载缩略图
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pdf_default);// 设置加载失败时显示的图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.pdf_default);// 设置加载中显示的图片
			bitmapUtils.display(iv_pdf, task.design.page1_img);


			float IVwidth = task.design.page1_width;
			float IVheight = task.design.page1_height;

			int ReheightPixels = Util.dip2px(context,100);//缩略图高度像素 100
			int ReWidthPixels = Util.dip2px(context,80);//缩略图宽度像素 80
			// Page size is scaled to an 80x100 dp box, with x and y scaled separately. Example:
			// page1_width 1600 at density 2 gives ReWidthPixels 160 and wScale 10, so loc_x 800
			// maps to markX 80.
			float wScale = IVwidth/ReWidthPixels;//宽度比例
			float hScale = IVheight/ReheightPixels;//高度比例

			int markX = (int) (task.mark.loc_x / (wScale));//缩略图显示 坐标
			int markY = (int) (task.mark.loc_y / (hScale));//缩略图显示 坐标


			int mark_type = task.mark.mark_type;

			ImageView img = new ImageView(context);

			// The marker is 20x20 px, and the -10 margins centre it on the mapped point.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(20 , 20);
			params2.setMargins(markX-10, markY-10, 0, 0);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			img.setLayoutParams(params2);

			Drawable drawable = selectedDrawable(mark_type);
			img.setBackground(drawable);
			// Each call adds another marker view to rl_suolue.
			rl_suolue.addView(img,params2);


			//						缩略图绑定事件跳转到 pdf 详情页面
			iv_pdf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//定义一个变量 表示是 pdf是 查看标注的 还是挂接的  1查看标注的
					SpUtils.getInstance(context).save("biaozhu_or_guajie","1");
					
					Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
					intent.putExtra("code_name",task.design.project_name+"/"+task.design.floor_name+"/"+task.design.code_name);
					intent.putExtra("project_id",task.project_group_id);
					intent.putExtra("project_name",task.design.project_name);
					intent.putExtra("is_only_look",true);
					intent.putExtra("page1_width",task.design.page1_width+"");
					intent.putExtra("page1_height",task.design.page1_height+"");
					intent.putExtra("url_path",task.design.mime);
					intent.putExtra("pdf_name",task.design.mime_name);

					// A fresh Mark is filled field by field and passed as the "task_mark" extra.
					GetExtraTask gee = new GetExtraTask();
					GetExtraTask.Task ta = gee.new Task();
					GetExtraTask.Task.Mark mark = ta.new Mark();
					mark.color=task.mark.color;
					mark.comment=task.mark.comment;

					mark.file_id=task.mark.file_id;
					mark.loc_x=task.mark.loc_x;
					mark.loc_y=task.mark.loc_y;
					mark.mark_type=task.mark.mark_type;
					mark.mime_mark_id=task.mark.mime_mark_id;
					mark.module_type=task.mark.module_type;
					mark.page=task.mark.page;

					intent.putExtra("task_mark",mark);
					// The cast binds before the string concatenation, so a module_type of 2.0 is
					// sent as "2".
					intent.putExtra("module_type",task.mark.module_type+"");
					intent.putExtra("file_id",task.design.file_id);
					intent.putExtra("file_type",task.design.file_type);

					startActivity(intent);
				}
			});
		}

	}

	/**
	 * Adds one 60x60 dp thumbnail with a 10 dp right margin to the remark-picture row. Tapping it
	 * opens ShowBigImage with the same url.
	 */
	private void addPic(String url) {
		final String picturePath = url;
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		View v = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		ImageView iv_postil_photo = (ImageView) v.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign = (ImageView) v.findViewById(R.id.iv_is_upload_sign);
		LinearLayout.LayoutParams logParams = new LinearLayout.LayoutParams(
				Util.dip2px(context, 60), Util.dip2px(context, 60));
		logParams.rightMargin = Util.dip2px(context, 10);

		iv_postil_photo.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(context).load(picturePath)
				.centerCrop()
				.into(iv_postil_photo);
		bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
		bitmapUtils.display(iv_postil_photo, picturePath);
		iv_is_upload_sign.setVisibility(View.INVISIBLE);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {


				Intent intent = new Intent(context, ShowBigImage.class);

				intent.putExtra("url",picturePath);
				startActivity(intent);
			}
		});

		ll_pic.addView(v, logParams);
	}

	private void bindListener() {
		tv_pic.setOnClickListener(this);
		tv_video.setOnClickListener(this);
		tv_voice.setOnClickListener(this);
		tv_word.setOnClickListener(this);
		tv_pdf.setOnClickListener(this);
		tv_exl.setOnClickListener(this);
		tv_pic_reply.setOnClickListener(this);
		tv_video_reply.setOnClickListener(this);
		tv_voice_reply.setOnClickListener(this);
		tv_word_reply.setOnClickListener(this);
		tv_pdf_reply.setOnClickListener(this);
		tv_exl_reply.setOnClickListener(this);
		// Toggles the picture row, and the label switches between the show text and the collapse
		// text to match.
		tv_assign_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(hsv_pic.getVisibility()==View.VISIBLE) {
					hsv_pic.setVisibility(View.GONE);
					tv_assign_pic.setText("查看备注图片");
				}else{
					hsv_pic.setVisibility(View.VISIBLE);
					tv_assign_pic.setText("收起");
				}
			}
		});
	}

	private void bindView() {
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_expand_time = (TextView) findViewById(R.id.tv_expand_time);
		edt_desc = (EditText) findViewById(R.id.edt_desc);
		edt_constant = (TextView) findViewById(R.id.edt_constant);
		tv_time_show = (TextView) findViewById(R.id.tv_time_show);
		tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
		tv_pic = (TextView) findViewById(R.id.tv_pic);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_voice = (TextView) findViewById(R.id.tv_voice);
		tv_word = (TextView) findViewById(R.id.tv_word);
		tv_pdf = (TextView) findViewById(R.id.tv_pdf);
		tv_exl = (TextView) findViewById(R.id.tv_exl);
		tv_pic_reply = (TextView) findViewById(R.id.tv_pic_reply);
		tv_video_reply = (TextView) findViewById(R.id.tv_video_reply);
		tv_voice_reply = (TextView) findViewById(R.id.tv_voice_reply);
		tv_word_reply = (TextView) findViewById(R.id.tv_word_reply);
		tv_pdf_reply = (TextView) findViewById(R.id.tv_pdf_reply);
		tv_exl_reply = (TextView) findViewById(R.id.tv_exl_reply);
		tv_assign_pic = (TextView) findViewById(R.id.tv_assign_pic);
		ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic);
		tv_task_name = (TextView) findViewById(R.id.tv_task_name);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_room_name =(TextView)findViewById(R.id.tv_room_name);
		tv_tuzhi_name =(TextView)findViewById(R.id.tv_tuzhi_name);
		ll_suolue = (LinearLayout)findViewById(R.id.ll_suolue);
		// edt_desc is looked up a second time here, which yields the same view.
		edt_desc = (EditText) findViewById(R.id.edt_desc);
		ll_desc = (LinearLayout) findViewById(R.id.ll_desc);
		ll_result = (LinearLayout) findViewById(R.id.ll_result);

		rl_suolue =(RelativeLayout)findViewById(R.id.rl_suolue);
		iv_pdf =(ImageView)findViewById(R.id.iv_pdf);

	}

	private String taskId;
	private void fetchIntent() {
		taskId = getIntent().getStringExtra("extra_task_id");

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * The second argument to openFileListActivity is not the file type code. It maps as picture
	 * 1→0, video 2→1, voice 3→2, word 4→3, pdf 5→4, spreadsheet 9→5.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		ArrayList<String> names;
		ArrayList<String> urls;
		switch (view.getId()) {
		case R.id.tv_pic:
			//			图片
			urls = getUrl(1,"mine");
			names = getName(1,"mine");
			Util.openFileListActivity(this, 0, urls, names);
			break;
		case R.id.tv_pic_reply:
			//			图片回复
			urls = getUrl(1,"reply");
			names = getName(1,"reply");
			Util.openFileListActivity(this, 0, urls, names);
			break;
		case R.id.tv_voice:
			urls = getUrl(3,"mine");
			names = getName(3,"mine");
			Util.openFileListActivity(this, 2, urls, names);
			break;
		case R.id.tv_voice_reply:
			urls = getUrl(3,"reply");
			names = getName(3,"reply");
			Util.openFileListActivity(this, 2, urls, names);
			break;
		case R.id.tv_video:
			urls = getUrl(2,"mine");
			names = getName(2,"mine");
			Util.openFileListActivity(this, 1, urls, names);
			break;
		case R.id.tv_video_reply:
			urls = getUrl(2,"reply");
			names = getName(2,"reply");
			Util.openFileListActivity(this, 1, urls, names);
			break;
		case R.id.tv_word:
			//文档
			urls = getUrl(4,"mine");
			names = getName(4,"mine");
			Util.openFileListActivity(this, 3, urls, names);
			break;
		case R.id.tv_word_reply:
			//文档回复
			urls = getUrl(4,"reply");
			names = getName(4,"reply");
			Util.openFileListActivity(this, 3, urls, names);
			break;
		case R.id.tv_pdf:
			urls = getUrl(5,"mine");
			names = getName(5,"mine");
			Util.openFileListActivity(this, 4, urls, names);
			break;
		case R.id.tv_pdf_reply:
			//PDF回复
			urls = getUrl(5,"reply");
			names = getName(5,"reply");
			Util.openFileListActivity(this, 4, urls, names);
			break;
			case R.id.tv_exl:
				//表格
				urls = getUrl(9,"mine");
				names = getName(9,"mine");
				Util.openFileListActivity(this, 5, urls, names);

				break;
			case R.id.tv_exl_reply:
				//表格回复
				urls = getUrl(9,"reply");
				names = getName(9,"reply");
				Util.openFileListActivity(this, 5, urls, names);
				break;

		default:
			break;
		}

	}

	/**
	 * "mine" selects task.files; any other value selects task.replyFiles. The type is compared as
	 * a string, so 9 matches "9". This uses the same filter and order as getUrl, so names and urls
	 * line up by index.
	 */
	private ArrayList<String> getName(int type,String type2) {
		if (type2.equals("mine")) {
			ArrayList<String> names = new ArrayList<String>();

			for (int i = 0; i < task.files.size(); i++) {
				if (task.files.get(i).type.equals(type+"")) {
					names.add(task.files.get(i).name);
				}
			}
			return names;
		}else {
			ArrayList<String> names = new ArrayList<String>();

			for (int i = 0; i < task.replyFiles.size(); i++) {
				if (task.replyFiles.get(i).type.equals(type+"")) {
					names.add(task.replyFiles.get(i).name);
				}
			}
			return names;
		}
	}

	/**
	 * Returns the mime field of the matching files, in the same order as getName.
	 */
	private ArrayList<String> getUrl(int type,String type2) {
		if (type2.equals("mine")) {
			ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < task.files.size(); i++) {
				if (task.files.get(i).type.equals(type+"")) {
					urls.add(task.files.get(i).mime);
				}
			}
			return urls;
		}else {
			ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < task.replyFiles.size(); i++) {
				if (task.replyFiles.get(i).type.equals(type+"")) {
					urls.add(task.replyFiles.get(i).mime);
				}
			}
			return urls;
		}
		
	}

	/**
	 * Maps mark_type to its marker drawable. Codes 11, 12 and anything else not listed fall back
	 * to the same drawable as type 1.
	 */
	public Drawable selectedDrawable(int mark_type) {


		if(mark_type==2){
			return getResources().getDrawable(R.drawable.pdf_red_sanjiao);
		}else if(mark_type==1){
			return getResources().getDrawable(R.drawable.pdf_red_yuan);
		}else if(mark_type==0){
			return getResources().getDrawable(R.drawable.pdf_red_location);
		}else if(mark_type==3){
			return getResources().getDrawable(R.drawable.pdf_red_zhengfangxing);
		}else if(mark_type==4){
			return getResources().getDrawable(R.drawable.pdf_red_xingxing);
		}else if(mark_type==5){
			return getResources().getDrawable(R.drawable.pdf_red_duigou);
		}else if(mark_type==6){
			return getResources().getDrawable(R.drawable.pdf_red_cha);
		}else if(mark_type==7){
			return getResources().getDrawable(R.drawable.pdf_red_camera);            //照相机
		}else if (mark_type==8) {
			return getResources().getDrawable(R.drawable.pdf_red_sensor);
		}else if (mark_type==9) {
			return getResources().getDrawable(R.drawable.pdf_red_power_box);
		}else if (mark_type==10) {
			return getResources().getDrawable(R.drawable.pdf_red_indicator);
		}else if (mark_type==13) {
			return getResources().getDrawable(R.drawable.pdf_red_photo);
		}else{
			return getResources().getDrawable(R.drawable.pdf_red_yuan);
		}
	}
}
