package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.artifex.mupdfdemo.FormCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.adapter.LinkMinesAdapter;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.ExcuteTaskInfomListActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddTemplateView;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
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

public class ShigongbaoyanSignedDetailActivity extends BaseActivity {

	private TextView tv_task_name;// 任务名称

	private TextView tv_finishtime_tag;
	private TextView tv_finishtime;// 完成时间
	private TextView tv_zhuzeren;// 主责人
	private TextView tv_xiezhuren_tag;
	private LinearLayout ll_xiezhuren;
	private MyGridView gv_xiezhuren;
	private ScrollView sv;
	private EditText et_task_des;// 执行任务描述
	private LinearLayout ll_parent_pic;
	private LinearLayout ll_parent_yinpin;
	private LinearLayout ll_parent_shipin;
	private HorizontalScrollView hsv_luyin;
	private HorizontalScrollView hsv_shipin;

	private LinearLayout ll_luyin_list;
	private LinearLayout ll_luxiang_list;
	private TextView tv_code_name;// 分部分项名称
	private LinearLayout ll_oracle;// 关联资料（数据库）
	private LinearLayout ll_parent_moban_jianli;// 模板
	private LinearLayout ll_moban_list_jianli;
	ArrayList<LinkMimes> list_linked = new ArrayList<LinkMimes>();// 关联资料对象（数据库）
	private LinearLayout ll_pic_list;
	private HorizontalScrollView hsv_pic;
	private AddBimDrawRecycleView ABRlv;//bim添加平面图
	private LinearLayout ll_oracle_list;
	private MyListView lv_oracle;
	private LinearLayout ll_play_luyin_operate;
	private LinearLayout ll_excute_content;
	private LinearLayout ll_about_code_list;
	private LinearLayout ll_about_code;
	private LinearLayout ll_assign_time;// 分配时间
	private LinearLayout ll_baoyanfang_name;// 报验方
	private TextView tv_baoyanfang_name;
	private LinearLayout ll_baoyan_time;// 报验时间
	private TextView tv_baoyan_time;
	private TextView tv_baoyan_remark_tag;// 报验备注
	private String initContentStr;
	private FujianView fv_baoyanziliao;
	private LinearLayout ll_guanlian_floor_parent;
	private MyCheckBox mcb_guanlian_floor;
	private TextView tv_set_guanlian_floor;// 设置关联

	private TextView tv_single_name;// 工点名称
	private EditText edt_note;// 备注
	private final static int SELECT_LINK_FILE = 11;
	private TextView tv_assign_time;
	private TextView tv_standard;
	private AddTemplateView atfv_guidang;
	private MyTaskUploadResult myTaskUploadResult;
	private MyListView lv_add_moban_jianli;
	private List<MyTaskUploadResult.InspectFile> mobanList = new ArrayList<MyTaskUploadResult.InspectFile>();
	private TextView tv_creator_name;
	private LinearLayout ll_creation_name;
	private MobanAdapter mobanAdapter;
	private LinearLayout ll_task_des;// 任务描述整个布局
	private TextView tv_task_des;// 任务描述
	private LinearLayout ll_zhuzeren_parent;
	private LinearLayout ll_finishtime_parent;
	private FujianView fv_template;// 工作表格
	private FujianView fv_template_gzyd;// 工作要点
	List<MyTaskUploadResult.LinkMimesBean> linkMimes = new ArrayList();
	private String user_id;
	private int inspection_status = -1;
	private String project_task_id;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList = new ArrayList<MyTaskUploadResult.TemplateMimes>();
	private TextView tv_play_yuyin_time;

	private String unitType;
	private Handler handler = new Handler();
	private List<String> picPathList = new ArrayList<>();// 图片列表
	private Handler timeHandler = new Handler();
	private int playLuyinTime = 0;
	private Dialog playLuyinDialog;
	private MediaPlayer mp = new MediaPlayer();

	// 播放语音时间
	private Runnable playTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// 把播放时长显示在界面上
			tv_play_yuyin_time.setText(Util.secondToHMS(playLuyinTime));
			// 一秒钟之后再做一次相同的操作
			timeHandler.postDelayed(this, 1000);
			// 播放时间自增
			playLuyinTime++;
		}
	};
	// 责任人全局id
	private String zhuzerenUserId = "";// 主责人的id
	private LinearLayout ll_code_name;

	private List<LinkTaskFLoor> selectLinkList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.activity_shigongbaoyan_signed_detail);
		// fetchIntent must run before bindViews, which reads inspection_status and project_task_id
		// (ABRlv.setTask_id).
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		// getData must run after bindViews, because its success callback calls initPage, which
		// writes into the bound views.
		getData();
		Util.netLinkDates(activity, ABRlv, null);
	}

	/**
	 * 获取传递过来的数据
	 */
	private void fetchIntent() {
		// Defaults to "" so that the later unitType.equals("4") cannot meet a null.
		unitType = SpUtils.getInstance(context).get("unit_type", "");
		Intent intent = getIntent();
		project_task_id = intent.getStringExtra("project_task_id");
		// -1 when the extra is absent, which selects the top linked-materials layout in bindViews.
		inspection_status = intent.getIntExtra("inspection_status", -1);
	}

	private void bindViews() {
		fv_template_gzyd = (FujianView) findViewById(R.id.fv_template_gzyd);
		edt_note = (EditText) findViewById(R.id.edt_note);
		ll_task_des = (LinearLayout) findViewById(R.id.ll_task_des);
		tv_task_des = (TextView) findViewById(R.id.tv_task_des);
		ll_code_name = (LinearLayout) findViewById(R.id.ll_code_name);
		tv_code_name = (TextView) findViewById(R.id.tv_code_name);

		tv_task_name = (TextView) findViewById(R.id.tv_task_name_excute_task);
		tv_finishtime_tag = (TextView) findViewById(R.id.tv_finishtime_tag_excute_task);
		tv_finishtime = (TextView) findViewById(R.id.tv_finishtime_excute_task);
		tv_zhuzeren = (TextView) findViewById(R.id.tv_zhuzeren_excute_task);
		ll_xiezhuren = (LinearLayout) findViewById(R.id.ll_xiezhuren_excute_task);
		tv_xiezhuren_tag = (TextView) findViewById(R.id.tv_xiezhuren_tag_excute_task);
		gv_xiezhuren = (MyGridView) findViewById(R.id.gv_xiezhuren_excute_task);
		et_task_des = (EditText) findViewById(R.id.et_task_des_excute_task);
		ll_parent_pic = (LinearLayout) findViewById(R.id.ll_parent_pic_excute_task);
		hsv_pic = (HorizontalScrollView) findViewById(R.id.hsv_pic_excute_task);
		ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list_excute_task);

		ll_parent_yinpin = (LinearLayout) findViewById(R.id.ll_parent_yinpin_excute_task);
		hsv_luyin = (HorizontalScrollView) findViewById(R.id.hsv_luyin);
		ll_luyin_list = (LinearLayout) findViewById(R.id.ll_luyin_list);
		ll_parent_shipin = (LinearLayout) findViewById(R.id.ll_parent_shipin_excute_task);
		hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
		ll_luxiang_list = (LinearLayout) findViewById(R.id.ll_luxiang_list);
		tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
		ll_assign_time = (LinearLayout) findViewById(R.id.ll_assign_time);
		ll_baoyanfang_name = (LinearLayout) findViewById(R.id.ll_baoyanfang_name);
		tv_baoyanfang_name = (TextView) findViewById(R.id.tv_baoyanfang_name);
		ll_baoyan_time = (LinearLayout) findViewById(R.id.ll_baoyan_time);
		tv_baoyan_time = (TextView) findViewById(R.id.tv_baoyan_time);
		ll_excute_content = (LinearLayout) findViewById(R.id.ll_excute_content);

		ll_parent_moban_jianli = (LinearLayout) findViewById(R.id.ll_parent_moban_jianli);
		ll_moban_list_jianli = (LinearLayout) findViewById(R.id.ll_moban_list_jianli);
		lv_add_moban_jianli = (MyListView) findViewById(R.id.lv_add_moban_jianli);
		mobanAdapter = new MobanAdapter(this, mobanList);
		lv_add_moban_jianli.setAdapter(mobanAdapter);
		// 附件
		fv_baoyanziliao = (FujianView) findViewById(R.id.fv_baoyanziliao);
		fv_template = (FujianView) findViewById(R.id.fv_template);
		tv_baoyan_remark_tag = (TextView) findViewById(R.id.tv_baoyan_remark_tag);
		tv_standard = (TextView) findViewById(R.id.tv_standard);
		atfv_guidang = (AddTemplateView) findViewById(R.id.atfv_guidang);
		ll_zhuzeren_parent = (LinearLayout) findViewById(R.id.ll_zhuzeren_parent);
		ll_finishtime_parent = (LinearLayout) findViewById(R.id.ll_finishtime_parent);
		sv = (ScrollView) findViewById(R.id.sv);
		ll_guanlian_floor_parent = (LinearLayout) findViewById(R.id.ll_guanlian_floor_parent);// 关联任务楼层
		mcb_guanlian_floor = (MyCheckBox) findViewById(R.id.mcb_guanlian_floor);
		tv_set_guanlian_floor = (TextView) findViewById(R.id.tv_set_guanlian_floor);
		// inspection_status must already be read (fetchIntent) before this runs. Status 1 or 3
		// uses the bottom linked-materials block and hides the top one; any other value, including
		// the default -1, does the reverse. lv_oracle, ll_oracle_list and ll_oracle then point at
		// whichever block is shown.
		if (inspection_status == 1 || inspection_status == 3) {
			// 状态为1或3时关联资料显示在底部
			findViewById(R.id.ll_oracle).setVisibility(View.GONE);
			lv_oracle = (MyListView) findViewById(R.id.lv_oracle_bottom);
			ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list_bottom);
			ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle_bottom);
		} else {
			findViewById(R.id.ll_oracle_bottom).setVisibility(View.GONE);
			lv_oracle = (MyListView) findViewById(R.id.lv_oracle);
			ll_oracle_list = (LinearLayout) findViewById(R.id.ll_oracle_list);
			ll_oracle = (LinearLayout) findViewById(R.id.ll_oracle);
		}
		tv_creator_name = (TextView) findViewById(R.id.tv_creator_name);
		ll_creation_name = (LinearLayout) findViewById(R.id.ll_creation_name);

		ll_about_code = (LinearLayout) findViewById(R.id.ll_about_code);
		ll_about_code_list = (LinearLayout) findViewById(R.id.ll_about_code_list);
		tv_single_name = (TextView) findViewById(R.id.tv_single_name);
		ABRlv = (AddBimDrawRecycleView) findViewById(R.id.abdrv);
		ABRlv.setModuleId("1");
		ABRlv.setTask_id(project_task_id);
	}
	private void bindListeners() {

		lv_add_moban_jianli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type 6 items open in the PDF activity in view-only mode (toSign false); all
				// other items open as a web page titled with the item name.
				if (mobanList.get(position).type == 6) {
					// PDF容器
					Intent intent = new Intent(context, FormCommunicatePDFActivity.class);
					intent.putExtra("url_path", mobanList.get(position).mime);
					intent.putExtra("pdf_name", mobanList.get(position).name);
					intent.putExtra("module_id", project_task_id + "");
					intent.putExtra("task_mime_id", mobanList.get(position).task_mime_id + "");
					intent.putExtra("module_type", "5");
					intent.putExtra("toSign", false);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, BaseShowWebViewActivity.class);
					intent.putExtra("url", mobanList.get(position).mime);
					intent.putExtra("title", mobanList.get(position).name);
					startActivity(intent);
				}
			}
		});

		// Returning true consumes the long press, so the item click does not also fire.
		lv_add_moban_jianli.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				MyTaskUploadResult.InspectFile file = mobanList.get(position);
				DefineFile df = new DefineFile();
				df.up_time = file.insert_time;
				df.up_person_name = file.getInsert_user_name();
				df.up_person_unit = file.getInsert_user_unit();
				df.up_person_post = file.getInsert_user_post();
				df.template_type_id = file.template_type_id;
				df.template_type_name = file.template_type_name;
				df.branch_subitem_name = file.branch_subitem_name;
				if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
					Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, df);
				} else {
					Util.showTextDialog(context, "归档信息", file.template_type_name, df);
				}
				return true;
			}
		});

		tv_standard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is hidden in initPage when acceptance_standards is empty, so a click
				// only happens when a value exists.
				Util.openAllFile(context, myTaskUploadResult.acceptance_standards,
						myTaskUploadResult.acceptance_standards_name);
			}
		});
	}
	private void addPictureImageView(final TaskUploadFile file) {
		// Each call appends one path here and one child to ll_pic_list. The child index stored as
		// the view tag below is therefore the image's index in picPathList, and it becomes
		// startIndex for the full-screen viewer.
		picPathList.add(file.mime);
		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		final ImageView ivPicture = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView ivIsUpload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tvDes = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
		ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
		ImageView ivLeftBottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
		if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
			ivLeftBottom.setVisibility(View.VISIBLE);
			ivLeftBottom.setImageResource(R.drawable.pic_guidang_icon);
		} else {
			ivLeftBottom.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		UtilLog.e("tag", "pic的高度" + view.getHeight());
		ll.rightMargin = Util.dip2px(context, 10.0F);
		tvDes.setVisibility(View.GONE);
		if (!StringUtil.isNullOrEmpty(file.mime)) {
			if (file.mime.startsWith("http")) {
				ivIsUpload.setVisibility(View.VISIBLE);
				// loadImage hands back a bitmap instead of binding a view. The placeholder is set
				// when loading starts, and the bitmap is applied by hand once it completes.
				ImageLoader.getInstance().loadImage(file.mime, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						ivPicture.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						ivPicture.setImageResource(R.drawable.picture_suoluetu);
					}
				});
			} else {
				ivIsUpload.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://" + file.mime, ivPicture);
			}
		} else {
			ivIsUpload.setVisibility(View.GONE);
		}
		ll_pic_list.addView(view, ll);
		// The scroll is posted rather than called directly, so it runs after the new child has
		// been laid out; the newest item is then scrolled into view.
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_pic.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// Tag equals the index of the child just added, e.g. 0 for the first picture and 2 for the
		// third.
		view.setTag(ll_pic_list.getChildCount() - 1);
		iv_select.setTag(ll_pic_list.getChildCount() - 1);
		iv_select.setVisibility(View.GONE);
		final DefineFile df = new DefineFile();
		df.up_time = file.insert_time;
		df.up_person_name = file.getInsert_user_name();
		df.up_person_unit = file.getInsert_user_unit();
		df.up_person_post = file.getInsert_user_post();
		df.template_type_id = file.template_type_id;
		df.template_type_name = file.template_type_name;
		df.branch_subitem_name = file.branch_subitem_name;
		// 查看大图
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PicFullScreenShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("imgPath", (Serializable) picPathList);
				bundle.putInt("startIndex", (Integer) v.getTag());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
					Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, df);
				} else {
					Util.showTextDialog(context, "归档信息", file.template_type_name, df);
				}
				return true;
			}
		});
	}

	/**
	 * 增加音频控件
	 */
	private void addYinpinImageView(final TaskUploadFile file) {
		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView ivIsUpload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tvDes = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
		ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
		ImageView ivLeftBottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
		if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
			ivLeftBottom.setVisibility(View.VISIBLE);
			ivLeftBottom.setImageResource(R.drawable.pic_guidang_icon);
		} else {
			ivLeftBottom.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.rightMargin = Util.dip2px(context, 10.0F);
		ivIcon.setImageResource(R.drawable.luyin_suoluetu);
		if (!StringUtil.isNullOrEmpty(file.mime)) {
			if (file.mime.startsWith("http")) {
				ivIsUpload.setVisibility(View.VISIBLE);
			} else {
				ivIsUpload.setVisibility(View.GONE);
			}
		} else {
			ivIsUpload.setVisibility(View.GONE);
		}
		tvDes.setVisibility(View.GONE);
		ivSelect.setVisibility(View.GONE);
		ll_luyin_list.addView(view, ll);
		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_luyin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		view.setTag(ll_luyin_list.getChildCount() - 1);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isNullOrEmpty(file.mime)) {
					ToastUtils.shortgmsg(context, "当前路径为空");
					return;
				}
				// 打开音频所需要的intent，本身系统包含了
				Intent audio = new Intent(Intent.ACTION_VIEW);
				// 定义uri，参数是音频文件的路径
				Uri mUri;
				if (file.mime.startsWith("http")) {
					mUri = Uri.parse(file.mime);
					audio.setDataAndType(mUri, "audio/MP3");
				} else {
					mUri = Uri.parse("file://" + file.mime);
					audio.setDataAndType(mUri, "audio/MP3");
				}
				Util.openSanfangIntent(context, audio);
			}
		});
		final DefineFile df = new DefineFile();
		df.up_time = file.insert_time;
		df.up_person_name = file.getInsert_user_name();
		df.up_person_unit = file.getInsert_user_unit();
		df.up_person_post = file.getInsert_user_post();
		df.template_type_id = file.template_type_id;
		df.template_type_name = file.template_type_name;
		df.branch_subitem_name = file.branch_subitem_name;
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
					Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, df);
				} else {
					Util.showTextDialog(context, "归档信息", file.template_type_name, df);
				}
				return true;
			}
		});
	}

	/**
	 * 增加视频控件
	 */
	private void addShipinImageView(final TaskUploadFile file) {
		View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
		ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
		ImageView ivIsUpload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
		TextView tvDes = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
		ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
		ImageView ivLeftBottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
		if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
			ivLeftBottom.setVisibility(View.VISIBLE);
			ivLeftBottom.setImageResource(R.drawable.pic_guidang_icon);
		} else {
			ivLeftBottom.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll.rightMargin = Util.dip2px(context, 10.0F);
		ivIcon.setImageResource(R.drawable.luxiang_suoluetu);
		if (!StringUtil.isNullOrEmpty(file.mime)) {
			if (file.mime.startsWith("http")) {
				ivIsUpload.setVisibility(View.VISIBLE);
			} else {
				ivIsUpload.setVisibility(View.GONE);
			}
		} else {
			ivIsUpload.setVisibility(View.GONE);
		}
		ll_luxiang_list.addView(view, ll);
		tvDes.setVisibility(View.GONE);
		ivSelect.setVisibility(View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty mime shows a toast instead of launching a player.
				if (!StringUtil.isNullOrEmpty(file.mime)) {
					Intent videoIntent = new Intent(Intent.ACTION_VIEW);
					Uri mUri;
					if (file.mime.startsWith("http")) {
						mUri = Uri.parse(file.mime);
						videoIntent.setDataAndType(mUri, "video/*");
					} else {
						mUri = Uri.parse("file://" + file.mime);
						videoIntent.setDataAndType(mUri, "video/*");
					}
					Util.openSanfangIntent(context, videoIntent);
				} else {
					ToastUtils.shortgmsg(context, "当前路径为空");
				}
			}
		});
		final DefineFile df = new DefineFile();
		df.up_time = file.insert_time;
		df.up_person_name = file.getInsert_user_name();
		df.up_person_unit = file.getInsert_user_unit();
		df.up_person_post = file.getInsert_user_post();
		df.template_type_id = file.template_type_id;
		df.template_type_name = file.template_type_name;
		df.branch_subitem_name = file.branch_subitem_name;
		// 长按显示归档
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int index = (Integer) v.getTag();
				if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
					Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, df);
				} else {
					Util.showTextDialog(context, "归档信息", file.template_type_name, df);
				}
				return true;
			}
		});

		handler.post(new Runnable() {
			@Override
			public void run() {
				hsv_shipin.fullScroll(View.FOCUS_RIGHT);
			}
		});
		// The tag is set after the listeners are attached, but always before any click can arrive.
		view.setTag(ll_luxiang_list.getChildCount() - 1);
		ivSelect.setVisibility(View.GONE);
	}
	private void initDatas() {
		user_id = SpUtils.getInstance(context).getString("user_id", "");
		setBaseTitle("任务详情");
	}
	private void initPage() {

		tv_single_name.setText(myTaskUploadResult.project_name);
		if (Util.isListNotNull(myTaskUploadResult.linkSchedules)) {
			Util.addLinkScheduleView(context, ll_about_code_list, myTaskUploadResult.linkSchedules);
			ll_about_code.setVisibility(View.VISIBLE);
		}
		if ((myTaskUploadResult.inspection_start_user_info != null)
				&& !StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_start_user_info.user_name)) {

			ll_creation_name.setVisibility(View.VISIBLE);
			tv_creator_name.setText(myTaskUploadResult.inspection_start_user_info.user_name);
		} else {
			ll_creation_name.setVisibility(View.GONE);
		}

		if (Util.isListNotNull(myTaskUploadResult.bj_mimes)) {
			atfv_guidang.setText("建委归档表:");
			atfv_guidang.setAddVisible(View.GONE);
			atfv_guidang.setVisibility(View.VISIBLE);
			List<DefineFile> defineFiles = new ArrayList<>();
			for (MyTaskUploadResult.JianweiTemplate jianweiTemplate : myTaskUploadResult.bj_mimes) {
				String name;
				// Display name example: mime_name "A" with standard_id "B" gives "A B"; with no
				// standard_id it is just "A".
				if (!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)) {
					name = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
				} else {
					name = jianweiTemplate.mime_name;
				}
				DefineFile df = new DefineFile();
				df.name = name;
				df.fileId = jianweiTemplate.bj_template_id;
				df.isCanSelect = false;
				df.iconResId = R.drawable.jianwei_guidang_icon;
				defineFiles.add(df);
			}
			atfv_guidang.setData(this, defineFiles);

			atfv_guidang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position maps straight onto bj_mimes because defineFiles was built from
					// bj_mimes one-for-one and in the same order.
					MyTaskUploadResult.JianweiTemplate jianweiTemplate = myTaskUploadResult.bj_mimes.get(position);
					String name;
					if (!StringUtil.isNullOrEmpty(jianweiTemplate.standard_id)) {
						name = jianweiTemplate.mime_name + " " + jianweiTemplate.standard_id;
					} else {
						name = jianweiTemplate.mime_name;
					}

					// The page opens in edit/add mode only when a special_modify_url exists and
					// report_status is 0. In every other case it is read-only and loads
					// template_detail_api instead of the item's own url.
					if (!StringUtil.isNullOrEmpty(jianweiTemplate.special_modify_url)
							&& jianweiTemplate.report_status == 0) {
						// 查看网页
						Intent intent = new Intent(context, JianweiWebViewActivity.class);
						intent.putExtra("isModify", true);
						intent.putExtra("isAdd", true);
						intent.putExtra("bj_template_id", jianweiTemplate.bj_template_id);
						intent.putExtra("template_name", name);
						intent.putExtra("url", jianweiTemplate.special_modify_url);
						intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
						intent.putExtra("project_id",
								SpUtils.getInstance(context).getString("project_id", ""));
						intent.putExtra("module_code", jianweiTemplate.module_code);
						intent.putExtra("module_fk_id", project_task_id);
						startActivity(intent);
					} else {
						// 跳转网页
						Intent intent = new Intent(context, JianweiWebViewActivity.class);
						intent.putExtra("isModify", false);
						intent.putExtra("isAdd", false);
						intent.putExtra("bj_mime_id", jianweiTemplate.bj_mime_id);
						intent.putExtra("template_name", name);
						intent.putExtra("url", myTaskUploadResult.template_detail_api);
						startActivity(intent);
					}
				}
			});
		} else {
			//隐藏建委归档表
			atfv_guidang.setVisibility(View.GONE);
		}

		if (StringUtil.isNullOrEmpty(myTaskUploadResult.acceptance_standards)) {
			tv_standard.setVisibility(View.GONE);
		}
		// 任务描述
		if (!StringUtil.isNullOrEmpty(myTaskUploadResult.assign_comment)) {
			ll_task_des.setVisibility(View.VISIBLE);
			tv_task_des.setText(myTaskUploadResult.assign_comment);
		} else {
			ll_task_des.setVisibility(View.GONE);
		}
		// 报验时间
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_time)) {
			ll_baoyan_time.setVisibility(View.GONE);
		} else {
			ll_baoyan_time.setVisibility(View.VISIBLE);
			tv_baoyan_time.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.inspection_time));
		}
		// 报验方
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.inspection_user_name)) {
			ll_baoyanfang_name.setVisibility(View.GONE);
		} else {
			ll_baoyanfang_name.setVisibility(View.VISIBLE);
			tv_baoyanfang_name.setText(myTaskUploadResult.inspection_user_name);
		}
		tv_code_name.setText(myTaskUploadResult.code_name);
		tv_task_name.setText(myTaskUploadResult.task_name);
		// is_finish 0 shows the expected end time; any other value shows the real finish time. The
		// row is hidden when the chosen time is empty.
		if (myTaskUploadResult.is_finish == 0) {
			if (!StringUtil.isNullOrEmpty(myTaskUploadResult.expected_end_time)) {
				tv_finishtime_tag.setText("预计完成时间");
				tv_finishtime.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.expected_end_time + ""));
				ll_finishtime_parent.setVisibility(View.VISIBLE);
			} else {
				ll_finishtime_parent.setVisibility(View.GONE);
			}
		} else {
			if (!StringUtil.isNullOrEmpty(myTaskUploadResult.real_finish_time)) {
				tv_finishtime_tag.setText("完成时间");
				tv_finishtime.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.real_finish_time + ""));
				ll_finishtime_parent.setVisibility(View.VISIBLE);
			} else {
				ll_finishtime_parent.setVisibility(View.GONE);
			}
		}
		if (StringUtil.isNullOrEmpty(myTaskUploadResult.assign_time)) {
			ll_assign_time.setVisibility(View.GONE);
		} else {
			ll_assign_time.setVisibility(View.VISIBLE);
			tv_assign_time.setText(TimeTools.parseTimeYMDHM(myTaskUploadResult.assign_time));
		}
		// 执行内容
		et_task_des.setText(myTaskUploadResult.result);
		et_task_des.setEnabled(false);
		edt_note.setText(myTaskUploadResult.inspection_comment + "");
		edt_note.setEnabled(false);
		// 工作表格模板
		final List<DefineFile> templateFileList = new ArrayList<>();
		if (Util.isListNotNull(myTaskUploadResult.workTemplateMimes)) {
			for (MyTaskUploadResult.TemplateMimes templateMimes : myTaskUploadResult.workTemplateMimes) {
				DefineFile df = new DefineFile();
				df.mime = templateMimes.mime;
				df.name = templateMimes.name;
				if (!StringUtil.isNullOrEmpty(templateMimes.template_type_id)) {
					df.leftBottomResId = R.drawable.pic_guidang_icon;
				}
				df.prompt = templateMimes.template_type_name;
				df.up_time = templateMimes.insert_time;
				df.up_person_name = templateMimes.getInsert_user_name();
				df.up_person_unit = templateMimes.getInsert_user_unit();
				df.up_person_post = templateMimes.getInsert_user_post();
				df.template_type_id = templateMimes.template_type_id;
				df.template_type_name = templateMimes.template_type_name;
				df.branch_subitem_name = templateMimes.branch_subitem_name;
				templateFileList.add(df);
			}
		}
		// templateFileList is final and built before this listener, so the position indexes it
		// directly. A dialog appears only when prompt (the template type name) is non-empty.
		fv_template.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				DefineFile file = templateFileList.get(position);
				// 判断归档信息
				if (!StringUtil.isNullOrEmpty(file.prompt)) {
					Util.showTextDialog(context, "归档信息", file.prompt, file);
				}
				return true;
			}
		});
		if (Util.isListNotNull(templateFileList)) {
			fv_template.setVisibility(View.VISIBLE);
			fv_template.setText("工作表格：");
			fv_template.setData(this, templateFileList, false, false, 0);
		} else {
			fv_template.setVisibility(View.GONE);
		}

		// 工作要点模板
		final List<DefineFile> templateFileListGzyd = new ArrayList<>();
		if (Util.isListNotNull(myTaskUploadResult.workPointTemplateMimes)) {
			for (MyTaskUploadResult.TemplateMimes templateMimes : myTaskUploadResult.workPointTemplateMimes) {
				DefineFile df = new DefineFile();
				df.mime = templateMimes.mime;
				df.name = templateMimes.name;
				if (!StringUtil.isNullOrEmpty(templateMimes.template_type_id)) {
					df.leftBottomResId = R.drawable.pic_guidang_icon;
				}
				df.prompt = templateMimes.template_type_name;
				df.up_time = templateMimes.insert_time;
				df.up_person_name = templateMimes.getInsert_user_name();
				df.up_person_unit = templateMimes.getInsert_user_unit();
				df.up_person_post = templateMimes.getInsert_user_post();
				df.template_type_id = templateMimes.template_type_id;
				df.template_type_name = templateMimes.template_type_name;
				df.branch_subitem_name = templateMimes.branch_subitem_name;
				templateFileListGzyd.add(df);
			}
		}
		// Unlike the work-table list, this long press always opens the dialog. It adds the branch
		// name as "type/branch" only when both template_type_id and branch_subitem_name are set.
		fv_template_gzyd.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				DefineFile file = templateFileListGzyd.get(position);
				// 判断归档信息
				if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
					if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
						Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name,
								file);
					} else {
						Util.showTextDialog(context, "归档信息", file.template_type_name, file);
					}
				} else {
					Util.showTextDialog(context, "归档信息", file.template_type_name, file);
				}
				return true;
			}
		});
		if (Util.isListNotNull(templateFileListGzyd)) {
			fv_template_gzyd.setVisibility(View.VISIBLE);
			fv_template_gzyd.setText("工作要点：");
			fv_template_gzyd.setData(this, templateFileListGzyd, false, false, 0);
		} else {
			fv_template_gzyd.setVisibility(View.GONE);
		}
		// 文件信息：1图片，2视频，其余为音频
		if (myTaskUploadResult.files == null || myTaskUploadResult.files.size() <= 0) {
			if (myTaskUploadResult.files == null) {
				myTaskUploadResult.files = new ArrayList<TaskUploadFile>();
			}
		} else {
			int size = myTaskUploadResult.files.size();
			for (int i = 0; i < size; i++) {
				TaskUploadFile file = myTaskUploadResult.files.get(i);

				if (file.type == 1) {
					addPictureImageView(file);
				} else if (file.type == 2) {
					addShipinImageView(file);
				} else {
					addYinpinImageView(file);
				}
			}
		}
		// 执行人判断主责任人和协作人，主责任人
		List<MyTaskUploadResult.User> mList = new ArrayList<MyTaskUploadResult.User>();
		String busi_name = "";
		// The user with type 1 is the responsible person; if several have type 1, the last one
		// wins. Every other user goes into the helper grid.
		for (MyTaskUploadResult.User user : myTaskUploadResult.users) {
			if (user.type == 1) {
				busi_name = user.name;
				zhuzerenUserId = user.user_id;
				continue;
			}
			mList.add(user);
		}

		if (!StringUtil.isNullOrEmpty(busi_name)) {
			ll_zhuzeren_parent.setVisibility(View.VISIBLE);
			tv_zhuzeren.setText(busi_name);
		} else {
			ll_zhuzeren_parent.setVisibility(View.GONE);
		}
		// With no helpers, the whole helper row is hidden instead of showing an empty grid.
		if (mList.size() > 0) {
			gv_xiezhuren.setAdapter(new PersonAdapter(context, mList));
		} else {
			ll_xiezhuren.setVisibility(View.GONE);
		}
		// 处理资料
		if (myTaskUploadResult.files == null) {
			myTaskUploadResult.files = new ArrayList<>();
		}
		List<DefineFile> baoyanFiles = new ArrayList<>();

		final List<MyTaskUploadResult.InspectFile> ziliaoList = new ArrayList<>();
		if (Util.isListNotNull(myTaskUploadResult.inspectFiles)) {
			fv_baoyanziliao.setVisibility(View.VISIBLE);
			for (MyTaskUploadResult.InspectFile file : myTaskUploadResult.inspectFiles) {
				// 跳过类型15和6（PDF模板）
				if (file.type != 15 && file.type != 6) {
					ziliaoList.add(file);
					DefineFile defineFile = new DefineFile();
					defineFile.mime = file.mime;
					defineFile.name = file.name;
					defineFile.fileId = file.task_mime_id + "";
					if (!StringUtil.isNullOrEmpty(file.template_type_id)) {
						defineFile.leftBottomResId = R.drawable.pic_guidang_icon;
					}
					baoyanFiles.add(defineFile);
				}
			}
			//长按资料显示归档信息
			fv_baoyanziliao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// position is valid for ziliaoList only because the filtering loop above adds
					// to it and to baoyanFiles together.
					MyTaskUploadResult.InspectFile file = ziliaoList.get(position);
					DefineFile df = new DefineFile();
					df.up_time = file.insert_time;
					df.up_person_name = file.getInsert_user_name();
					df.up_person_unit = file.getInsert_user_unit();
					df.up_person_post = file.getInsert_user_post();
					df.template_type_id = file.template_type_id;
					df.template_type_name = file.template_type_name;
					df.branch_subitem_name = file.branch_subitem_name;
					if (!StringUtil.isNullOrEmpty(file.branch_subitem_name)) {
						Util.showTextDialog(context, "归档信息", file.template_type_name + "/" + file.branch_subitem_name, df);
					} else {
						Util.showTextDialog(context, "归档信息", file.template_type_name, df);
					}
					return true;
				}
			});
		} else {
			fv_baoyanziliao.setVisibility(View.GONE);
		}
		// setData is still called when the view is hidden, with an empty list in that case.
		fv_baoyanziliao.setText("报验资料：");
		fv_baoyanziliao.setData(this, baoyanFiles, false, false, 0);
		// 检查记录模板
		boolean areadyBusy = false;
		// 先清
		mobanList.clear();
		// 再添加
		if (myTaskUploadResult.inspectTemplateMimes != null && myTaskUploadResult.inspectTemplateMimes.size() > 0) {
			areadyBusy = true;
			mobanList.addAll(myTaskUploadResult.inspectTemplateMimes);
		}

		if (areadyBusy) {
			ll_parent_moban_jianli.setVisibility(View.VISIBLE);
			ll_moban_list_jianli.setVisibility(View.VISIBLE);
			mobanAdapter.notifyDataSetChanged();
		} else {
			ll_parent_moban_jianli.setVisibility(View.GONE);
		}
		// 滚动到顶部
		handler.post(new Runnable() {
			@Override
			public void run() {
				sv.fullScroll(View.FOCUS_UP);
			}
		});
		// 处理关联资料(数据库)
		linkMimes.clear();
		// Drop only the entries that came from the server (isNet); locally added ones stay. The
		// i-- steps back after remove() because the next element has shifted into index i. Without
		// this, each reload would add the server links a second time.
		for (int i = 0; i < this.list_linked.size(); i++) {
			if (this.list_linked.get(i).isNet) {
				this.list_linked.remove(i);
				i--;
			}
		}
		if (myTaskUploadResult.linkMimes != null && myTaskUploadResult.linkMimes.size() > 0) {
			linkMimes.clear();
			linkMimes.addAll(myTaskUploadResult.linkMimes);
			for (int i = 0; i < linkMimes.size(); i++) {
				// 关联资料类型 1-任务
				if (linkMimes.get(i).task_or_document.equals("1")) {
					list_linked.add(
							new LinkMimes(linkMimes.get(i).task_or_document, linkMimes.get(i).task_mime_id,
									new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
				} else {
					list_linked.add(new LinkMimes(linkMimes.get(i).task_or_document,
							linkMimes.get(i).document_mime_id,
							new LinkMimes.File(linkMimes.get(i).name, linkMimes.get(i).type)));
				}
				// The fields below are set on the entry just appended, so they must follow the
				// add() above. isNet = true marks it for removal on the next reload.
				list_linked.get(list_linked.size() - 1).isNet = true;
				list_linked.get(list_linked.size() - 1).linked_id = linkMimes.get(i).task_link_mime_id;
				list_linked.get(list_linked.size() - 1).file.mime = linkMimes.get(i).mime;
				list_linked.get(list_linked.size() - 1).project_task_id = linkMimes.get(i).project_task_id;
			}
			// Del is left empty and setCallDel(false) is applied, so the linked list on this page
			// is display-only.
			lv_oracle.setAdapter(new LinkMinesAdapter(activity, list_linked) {
				@Override
				public void Del(int position) {
				}
			});
			((LinkMinesAdapter) lv_oracle.getAdapter()).setCallDel(false);
		} else {
			ll_oracle.setVisibility(View.GONE);
		}
		setLinkFloor();
	}
	/**
	 * 设置关联任务点
	 */
	private void setLinkFloor() {
		// With linked tasks, the checkbox is forced on and locked, and "详情" opens the list in
		// uneditable mode. Without them, the whole row is hidden.
		if (Util.isListNotNull(myTaskUploadResult.linkTasks)) {
			ll_guanlian_floor_parent.setVisibility(View.VISIBLE);
			tv_set_guanlian_floor.setVisibility(View.VISIBLE);
			mcb_guanlian_floor.setStateOn(true);
			mcb_guanlian_floor.setCanUse(false);
			tv_set_guanlian_floor.setText("详情");
			tv_set_guanlian_floor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, LinkFloorListActivity.class);
					intent.putExtra("pageType", UtilVar.LINK_FLOOR_LIST_PAGE_TYPE_UNEDITABLE);
					intent.putExtra("selectLinkList", (Serializable) myTaskUploadResult.linkTasks);
					startActivity(intent);
				}
			});
		} else {
			ll_guanlian_floor_parent.setVisibility(View.GONE);
		}
	}
	@Override
	public void onRight2Click() {
		super.onRight2Click();
		Intent intent = new Intent(context, ExcuteTaskInfomListActivity.class);
		intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
		startActivity(intent);
	}

	@Override
	public void onReloadClick() {
		// Data is requested first, then the base class handles its own reload state.
		getData();
		super.onReloadClick();
	}
	private void getData() {
		loadStart();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<>();
		// Every request carries the stored token as the Authorization header.
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		Gson gson = new Gson();
		String url = ConstantUtils.getTaskResult;
		params.addQueryStringParameter("inspect_alone", "1");
		params.addQueryStringParameter("project_task_id", project_task_id);
		params.addQueryStringParameter("templateReturnType", "1");
		// A cache expiry of 0 stops xUtils from answering this GET from its cache, so every load
		// and reload hits the server.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				UtilLog.e("tag", "上传的获取接口返回的数据失败" + msg);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("tag", responseInfo.result.toString());

				try {
					// 1成功，获取json数据当中的errcode和msg ，再将msg当中转成JSONObject
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// 2 判断errcode，200获取数据，否则显示无网络
					if (errcode.equals("200")) {
						loadSuccess();
						JSONObject msgJson = new JSONObject(msg);
						// myTaskUploadResult stays null until the first successful load. The
						// acceptance-standard click and onRight2Click both read it.
						myTaskUploadResult = JsonUtils.ToGson(msgJson.getString("task"),
								MyTaskUploadResult.class);
						initPage();

					} else {
						loadNonet();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 确认任务
	 * 
	 * @param project_task_id
	 */
	private void confirmTask(final Integer project_task_id) {
		List<Integer> list = new ArrayList<>();
		list.add(project_task_id);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<>();
		map.put("project_task_ids", list);
		// Location is sent as one string, latitude then longitude, joined by a comma.
		map.put("location", getLocLat() + "," + getLocLon());
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.POST, ConstantUtils.managerConfirmed, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
						// The progress dialog is dismissed on both the failure and success paths.
						dialog.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						loadSuccess();
						try {
							// 1成功，获取json数据当中的errcode和msg ，再将msg当中转成JSONObject
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "确定成功");
								Intent intent = getIntent();
								intent.putExtra("project_task_id", project_task_id + "");
								setResult(RESULT_OK, intent);
								finish();
							} else if ("270010003".equals(errcode)) {
								MsgJWpeopleListEntity mj = JsonUtils.ToGson(responseInfo.result, MsgJWpeopleListEntity.class);
								Util.showDialogJWBAPeople(activity, mj);
							} else {
								ToastUtils.shortgmsg(context, msg);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * 确认资料
	 * 
	 * @param project_task_id
	 * @param isPass
	 */
	private void confirmZiliao(final String project_task_id, boolean isPass) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<>();
		map.put("project_task_id", project_task_id);
		if (isPass) {
			map.put("required_doc_status", "2");
		} else {
			map.put("required_doc_status", "3");
		}
		map.put("location", getLocLat() + "," + getLocLon());
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		new HttpUtils().send(HttpRequest.HttpMethod.PUT, ConstantUtils.confirmedDoc, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
						dialog.dismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						loadSuccess();
						try {
							// 1成功，获取json数据当中的errcode和msg ，再将msg当中转成JSONObject
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "确定成功");
								// 施工报验直接关闭界面
								Intent intent = new Intent();
								// Result code 666 with the task id is set only when unit_type is
								// "4"; otherwise the page closes without setting a result.
								// unitType defaults to "", so equals() here never sees null.
								if (unitType.equals("4")) {
									intent.putExtra("project_task_id", project_task_id);
									setResult(666, intent);
								}
								finish();
							} else {
								ToastUtils.shortgmsg(context, msg);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Reads the activity's mobanList directly; this is the same instance passed to the
	 * constructor, so clear/addAll plus notifyDataSetChanged keep both in sync.
	 */
	private class MobanAdapter extends BaseListAdapter<MyTaskUploadResult.InspectFile> {
		private BitmapUtils bitmapUtils = null;
		public MobanAdapter(Context context, List<MyTaskUploadResult.InspectFile> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
		}
		@Override
		public View getItemView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.item_moban, null);
				viewHolder.tv_moban_name = (TextView) view.findViewById(R.id.tv_moban_name);
				viewHolder.iv_moban = (ImageView) view.findViewById(R.id.iv_moban);
				viewHolder.iv_html_sign = (ImageView) view.findViewById(R.id.iv_html_sign);
				viewHolder.iv_left_bottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.tv_moban_name.setText(mobanList.get(position).name);
			viewHolder.iv_html_sign.setVisibility(View.GONE);
			if (!StringUtil.isNullOrEmpty(mobanList.get(position).template_type_id)) {
				viewHolder.iv_left_bottom.setVisibility(View.VISIBLE);
				viewHolder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				viewHolder.iv_left_bottom.setVisibility(View.GONE);
			}
			// A PDF icon is shown for type 6 or when ca_status is "1"; every other item gets the
			// HTML icon.
			if (mobanList.get(position).type == 6
					|| "1".equals(mobanList.get(position).ca_status)) {
				viewHolder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
			} else {
				viewHolder.iv_moban.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
			}
			return view;
		}
		class ViewHolder {
			private TextView tv_moban_name;
			private ImageView iv_moban;
			private ImageView iv_html_sign;
			private ImageView iv_left_bottom;
		}
	}
	/**
	 * 责任人适配器
	 */
	class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {
		BitmapUtils bitmapUtils;
		public PersonAdapter(Context context, List<MyTaskUploadResult.User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		}
		@Override
		public View getItemView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.base_item_head_icon, null);
				holder = new ViewHolder();
				holder.tv = (TextView) view.findViewById(R.id.tv_name_base_item_head_icon);
				holder.cir = (CircleImageView) view.findViewById(R.id.civ_base_item_head_icon);
				holder.ll = (LinearLayout) view.findViewById(R.id.ll_parent_base_item_head_icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			MyTaskUploadResult.User user = list.get(position);
			bitmapUtils.display(holder.cir, user.user_pic);
			// Users still pending (is_finish 0) get a half-transparent avatar.
			if (user.is_finish == 0) {// 待完成
				holder.cir.setAlpha(0.5f);
			} else {
				holder.cir.setAlpha(1f);
			}
			holder.tv.setText(user.name);
			return view;
		}
		class ViewHolder {
			CircleImageView cir;
			TextView tv;
			LinearLayout ll;
		}
	}
	/**
	 * Serializable holder pairing a task_mime_id with its mime.
	 */
	class DeleteFile implements Serializable {
		public String task_mime_id;
		public String mime;
		public DeleteFile(String task_mime_id, String mime) {
			this.task_mime_id = task_mime_id;
			this.mime = mime;
		}
	}
}
