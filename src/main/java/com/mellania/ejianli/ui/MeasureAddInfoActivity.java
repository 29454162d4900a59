package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.MeasureArea;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.measure.MeasureSelectUnitActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * 添加测量的详情页
 */
public class MeasureAddInfoActivity extends BaseActivity
{
    private boolean noEditable;//是否不可编辑，true表示不可编辑
    private EditText et_right_value; //右误差值
    private EditText et_left_value; //左误差值
    private EditText et_design_value; //设计值
    private EditText et_location;//填写位置
    private LinearLayout ll_design_value;//设计值容器
    private LinearLayout ll_wucha_parent;//左右两个误差的容器
    private TextView tv_ceng;//楼层
    private ImageView iv_right_arrow;//选择楼户的箭头
    private TextView tv_right1;//右侧文本
    private LinearLayout ll_data;//数据容器,用于添加多个测量item
    private ImageView iv_add_data;//添加测量数据
    private ImageView iv_add_picture;//添加图片
    private ImageView iv_add_luxiang;//添加录像
    private HorizontalScrollView hsv_picture;//图片滚动栏
    private HorizontalScrollView hsv_shipin;//视频滚动栏
    private LinearLayout ll_picture_list;//图片列表
    private LinearLayout ll_luxiang_list;//录像列表
    private boolean isSaveCache = false;
    private List<MeasureArea.File> pictureFileList = new ArrayList<>();//添加的图片文件集合
    private List<MeasureArea.File> shipinFileList = new ArrayList<>();//添加的录像文件集合
    private MeasureArea area;//对应的测量房间area对象
    private boolean canSelectUnit;//能否选择楼层，true：能选择楼层
    private String actual_measure_task_id;//测量的任务id，不为空表示添加测量
    private String deviate_right; //右误差限制值 ，不为空表示添加测量
    private String deviate_left; //左误差限制值 ， 不为空表示添加测量
    private String design_value; //设计值 ， 不为空表示添加测量
    private String actual_measure_area_id; //不为空表示修改测量
    private int formula = 1; // 合格率台公式号，默认为1
    private int spot_num;//测点数,添加测量的时候用到，标识添加几个测点
    private String title;
    private List<String> deletSpotList = new ArrayList<String>(); // 删除的测点的id集合
    private boolean isSaved = false;
    private boolean isModify = false;
    private String unit_name= ""; //楼号
    private String floor_id= ""; //楼层id
    private String floor_name= ""; //楼层号
    private String room_id = "";
    private String room_code = ""; //户号
    private List<LocalMedia> selectMedia = new ArrayList<>();
    private List<LocalMedia> shipinList = new ArrayList<>();
    private String project_id;
    private String project_name;

    public String area_name;
    private Handler handler = new Handler();
    private String initAreaContent = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setViewTitleAndLoad(R.layout.measure_add_info);
	fetchIntent();
	bindViews();
	bindListeners();
	initDatas();
    }

    private void fetchIntent() {
	Intent intent = getIntent();
	noEditable = intent.getBooleanExtra("noEditable", false);
	spot_num = intent.getIntExtra("spot_num", 0);
	title = intent.getStringExtra("title");
	canSelectUnit = intent.getBooleanExtra("canSelectUnit", true);
	actual_measure_task_id = intent.getStringExtra("actual_measure_task_id");
	deviate_right = intent.getStringExtra("deviate_right");
	deviate_left = intent.getStringExtra("deviate_left");
	design_value = intent.getStringExtra("design_value");
	String formula_str = intent.getStringExtra("formula");
	if (!TextUtils.isEmpty(formula_str))
	{
	    // A non-empty formula that is not an integer throws here during onCreate. An empty or
	    // missing one keeps formula 1.
	    formula = Integer.parseInt(formula_str);
	}
	mSpot_num_bigger = intent.getIntExtra("spot_num_bigger",0);

	actual_measure_area_id = intent.getStringExtra("actual_measure_area_id");
	isModify = intent.getBooleanExtra("isModify", false);
	// A missing extra yields null, replacing the "" default of these fields.
	unit_name = intent.getStringExtra("unit_name");

	floor_id = intent.getStringExtra("floor_id");
	floor_name = intent.getStringExtra("floor_name");
	room_id = intent.getStringExtra("room_id");//户号id
	room_code = intent.getStringExtra("room_code");//户号
	area_name = intent.getStringExtra("area_name");
	project_id = intent.getStringExtra("project_id");
	project_name = intent.getStringExtra("project_name");
	Log.e("TAG", "MeasureAddInfoAcitivt=" + project_name);
	Log.e("TAG", "AddInfo=fetchIntent=" + unit_name + "==" + floor_id + "==" + floor_name + "==" + room_id + "==" + noEditable);
    }

    private void bindViews() {
	ll_data = (LinearLayout) findViewById(R.id.ll_data_measure_add_info);
	iv_add_data = (ImageView) findViewById(R.id.iv_add_data_measure_add_info);
	hsv_picture = (HorizontalScrollView) findViewById(R.id.hsv_picture);
	ll_picture_list = (LinearLayout) findViewById(R.id.ll_picture_list);
	iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
	hsv_shipin = (HorizontalScrollView) findViewById(R.id.hsv_shipin);
	ll_luxiang_list = (LinearLayout) findViewById(R.id.ll_luxiang_list);
	iv_add_luxiang = (ImageView) findViewById(R.id.iv_add_luxiang);
	tv_ceng = (TextView) findViewById(R.id.tv_ceng_measure_add_info_head);
	iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
	et_location = (EditText) findViewById(R.id.et_location_measure_add_info_head);
	et_design_value = (EditText) findViewById(R.id.et_design_value_measure_add_info_head);
	tv_right1 = (TextView) findViewById(R.id.tv_base_right1);
	et_left_value = (EditText) findViewById(R.id.et_left_value_measure_add_info_head);
	et_right_value = (EditText) findViewById(R.id.et_right_value_measure_add_info_head);
	ll_wucha_parent = (LinearLayout) findViewById(R.id.ll_wucha_parent_measure_add_info);
	ll_design_value = (LinearLayout) findViewById(R.id.ll_design_value_measure_add_info);
	// 如果是不可编辑，那么要禁用掉所有的操作
	if (noEditable) {
	    tv_ceng.setEnabled(false);
	    iv_right_arrow.setVisibility(View.GONE);
	    et_location.setEnabled(false);
	    et_design_value.setEnabled(false);
	    et_left_value.setEnabled(false);
	    et_right_value.setEnabled(false);
	    iv_add_data.setVisibility(View.GONE);
	    iv_add_picture.setVisibility(View.GONE);
	    iv_add_luxiang.setVisibility(View.GONE);
	    tv_right1.setText("");
	}
    }

    private void bindListeners() {
	if (!canSelectUnit) {
	    tv_ceng.setEnabled(false);
	    iv_right_arrow.setVisibility(View.GONE);
	}
	tv_ceng.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(context, MeasureSelectUnitActivity.class);
		// Only measurement_authority 2 passes isCanInitUnit as true; a missing value reads as 0.
		int authority = SpUtils.getInstance(MeasureAddInfoActivity.this).getInt("measurement_authority",0);
		if(authority == 2){
		    intent.putExtra("isCanInitUnit", true);
		}else{
		    intent.putExtra("isCanInitUnit", false);
		}
		intent.putExtra("project_id", project_id);
		intent.putExtra("project_name", project_name);
		intent.putExtra("INTO_TYPE", "select_ceng");
		Log.e("TAG","MeasureAddInfoActivity=" + project_name);
		startActivityForResult(intent, TO_SELECT_CENG);

	    }
	});
	tv_ceng.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {

	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		Log.e("TAG","afterTextChanged=" + unit_name + "=" + floor_name + "=" + room_code);
		        // Only non-empty names are copied. When a new selection clears the room or floor,
		        // area keeps the earlier name.
		        if (EmptyUtils.isNotEmpty(unit_name)) {
		            area.unit_name = unit_name;
		        }
		        if (EmptyUtils.isNotEmpty(floor_name)) {
		            area.floor_name = floor_name;
		        }
		        if (EmptyUtils.isNotEmpty(room_code)) {
		            area.room_code = room_code;
		        }

	    }
	});
	et_location.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		area.area_name = et_location.getText().toString().trim();

	    }
	});
	et_design_value.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		area.design_value = et_design_value.getText().toString().trim();

	    }
	});

	et_left_value.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		area.deviate_left = et_left_value.getText().toString().trim();
	    }
	});
	et_right_value.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
		area.deviate_right = et_right_value.getText().toString().trim();
	    }
	});
	// 添加测量数据
	iv_add_data.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// A mSpot_num_bigger of 0 caps the spots at spot_num: with spot_num 3, a fourth add is
		// refused. Any other value allows unlimited adds.
		int size = 0;
		if (area.spots != null && area.spots.size() > 0) {
		    size = area.spots.size();
		}

		Log.e("TAG","测试测量mSpot_num_bigger=" + mSpot_num_bigger);
		if (mSpot_num_bigger == 0) {
		    if (size == spot_num) {
			Log.e("TAG","spot_bigger为0");
			Toast.makeText(context, "不能再添加了,已经达到限制个数", Toast.LENGTH_SHORT).show();

		    } else {
			MeasureArea.Spot spot = new MeasureArea.Spot();
			area.spots.add(spot);
			assignMeasureDataView();
		    }

		} else {
		    Log.e("TAG","spot_bigger不为0");
		    MeasureArea.Spot a = new MeasureArea.Spot();
		    area.spots.add(a);
		    assignMeasureDataView();
		}

	    }
	});
	// 添加图片
	iv_add_picture.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		ShowImagePicker();
	    }

	});

	// 添加录像
	iv_add_luxiang.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		ShowVideoPicker();
	    }
	});

    }

    private void addShipin(final LocalMedia file) {

	shipinList.add(file);
	final View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
	final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
	ImageView iv_is_upload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
	TextView tv_des = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
	ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);

	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	lp.rightMargin = Util.dip2px(context, 10);

	iv_pic.setImageResource(R.drawable.luxiang_suoluetu);
	iv_is_upload.setVisibility(View.GONE);

	ll_luxiang_list.addView(view, lp);
	iv_select.setVisibility(View.GONE);
	tv_des.setVisibility(View.GONE);

	view.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (!StringUtil.isNullOrEmpty(file.getPath())) {
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setDataAndType(Uri.parse("file://" + file.getPath()), "video/*");
		    Util.openSanfangIntent(context, intent);
		} else {
		    ToastUtils.shortgmsg(context, "当前路径为空");
		}
	    }
	});

	view.setOnLongClickListener(new View.OnLongClickListener() {

	    @Override
	    public boolean onLongClick(View v) {
		Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {

		    @Override
		    public void onClick(View v) {
			// The index is this view's position among the video views. After a removal, every child
			// is renumbered to its new position.
			int index = ll_luxiang_list.indexOfChild(view);// 点击事件索引值
			LocalMedia temfile = file;
			ll_luxiang_list.removeViewAt(index);// 删除一行view
			shipinList.remove(temfile);// 删除temfile
			for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
			    ll_luxiang_list.getChildAt(i).setTag(i);
			}
		    }
		});
		return true;
	    }
	});

	handler.post(new Runnable() {

	    @Override
	    public void run() {
		hsv_shipin.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	    }
	});
	// Set after shipinList.add, so the first video gets tag 0.
	view.setTag(shipinList.size() - 1);

    }

    private void ShowVideoPicker() {
	FunctionOptions options = new FunctionOptions.Builder()
		.setType(2)
		.setSelectMode(1)
		.setCompleteColor(Color.parseColor("#c00c0d"))
		.create();

	PictureConfig.getInstance().init(options).openPhoto(MeasureAddInfoActivity.this, new PictureConfig.OnSelectResultCallback() {
	    @Override
	    public void onSelectSuccess(List<LocalMedia> resultList) {
		selectMedia = resultList;
		Log.e("tag",selectMedia.size()+"");
		for (int i = 0; i < selectMedia.size(); i++) {
		    if (selectMedia != null) {
			addShipin(resultList.get(i));//选完视频为bean对象添加数据
		    }
		}
	    }
	    @Override
	    public void onSelectSuccess(LocalMedia media) {
	    }

	});
    }
    private void ShowImagePicker() {
	boolean show = true; // 默认显示照相
	boolean isMulit = true; // 默认是多选
	Util.startPickPhotoActivity(context, isMulit, TO_PICK_PHOTO, show, true);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	Log.e("TAG","MeasureAddInfo=" + requestCode + "==" + resultCode);
	if (requestCode == TO_SELECT_CENG && resultCode == RESULT_OK) {
	    // data is read without a null check, so the unit selector must return an Intent whenever
	    // it reports RESULT_OK.
	    unit_name = data.getStringExtra("unit_name");
	    floor_name = data.getStringExtra("cengName");
	    floor_id = data.getStringExtra("cengId");
	    // A room counts only when both its name and id come back. Otherwise the room is cleared,
	    // and if no floor name came back the floor is cleared too. The label is a plain
	    // concatenation: unit "1栋", floor "3层" and room "301" give "1栋3层301".
	    if(EmptyUtils.isNotEmpty(data.getStringExtra("huName"))&& EmptyUtils.isNotEmpty(data.getStringExtra("huId"))){
		room_code = data.getStringExtra("huName");
		room_id = data.getStringExtra("huId");
		Log.e("TAG","MeasurAddInfo=onResult=" + floor_name + "==" + floor_id + "==" + room_code + "==" + room_id);
		// setText fires the tv_ceng watcher, which copies these names into area, so the fields
		// must be assigned before it.
		tv_ceng.setText(unit_name + floor_name + room_code);
	    }else if (EmptyUtils.isNotEmpty(floor_name)) {
		room_code = null;
		room_id = null;
		tv_ceng.setText(unit_name + floor_name );
	    }else{
		room_code = null;
		room_id = null;
		floor_name = null;
		floor_id = null;
		tv_ceng.setText(unit_name);
	    }
	    Log.e("TAG","MeasurAddInfo=onResult=" + floor_name + "==" + floor_id);
	} else if (resultCode == RESULT_OK && data != null) {
	    switch (requestCode) {
		case TO_PICK_PHOTO:
		    ArrayList<String> tem = data.getStringArrayListExtra("picker_result");// 获取到选择的total图片

		    if (Util.isListNotNull(tem)) {

			// A single picture may be marked first. "否" adds it as is; "是" opens the marking
			// screen, and the marked result arrives under TO_MARK_PIC.
			if (tem.size() == 1) {// 如果选择图片一张图片，那么弹出对话框是否需要标记
			    final String path = tem.get(0);
			    Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {

				@Override
				public void onClick(View v) {

				    addPictureImageView(path);
				}
			    }, new DialogButtonOnClickListener() {

				@Override
				public void onClick(View v) {
				    Intent intent = new Intent(context, BasePicMarkActivity.class);
				    intent.putExtra("path", path);
				    startActivityForResult(intent, TO_MARK_PIC);
				}
			    });

			} else {
			    for (String tempStr : tem) {
				addPictureImageView(tempStr);
			    }
			}
		    }

		    break;
		case TO_MARK_PIC:
		    List<String> tem2 = (List<String>) data.getSerializableExtra("picPathList");
		    // Only the first returned path is used.
		    addPictureImageView(tem2.get(0));
		    break;

	    }
	}
    }

    private void addPictureImageView(String mine) {
	MeasureArea.File file = new MeasureArea.File();
	file.mime = mine;
	file.type = 1;
	pictureFileList.add(file);
	View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
	final ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
	ImageView iv_is_upload = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));

	lp.rightMargin = Util.dip2px(context, 10);
	if (!StringUtil.isNullOrEmpty(mine)) {
	    if (mine.startsWith("http")) {
		iv_is_upload.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().loadImage(mine, new SimpleImageLoadingListener() {
		    @Override
		    public void onLoadingComplete(String imageUri, View view,
			    Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			iv.setImageBitmap(loadedImage);
		    }

		    @Override
		    public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
			iv.setImageResource(R.drawable.picture_suoluetu);
		    }
		});

	    } else {
		iv_is_upload.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage("file://" + mine, iv);
	    }
	} else {
	    iv_is_upload.setVisibility(View.GONE);
	}

	ll_picture_list.addView(view, lp);
	// 自动滚动到最右边
	handler.post(new Runnable() {

	    @Override
	    public void run() {
		hsv_picture.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	    }
	});

	// The tag is the index into pictureFileList. It is set after the add, so it equals size - 1.
	view.setTag(pictureFileList.size() - 1);
	// 设置长按监听
	view.setOnLongClickListener(new View.OnLongClickListener() {

	    @Override
	    public boolean onLongClick(final View v) {
		new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		    }
		}).setPositiveButton("是", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			final int index = (Integer) v.getTag();
			//如果是网络图片不能删除
			    MeasureArea.File s = pictureFileList.get(index);
			    // Server pictures stay. A local one is removed from the view and from the list at
			    // the same index, keeping the two aligned.
			    if (s.mime.startsWith("http")) {
				Toast.makeText(context, "服务器图片不能删除", Toast.LENGTH_SHORT).show();
			    } else {

				ll_picture_list.removeViewAt(index);// 移除视图
				pictureFileList.remove(index);// 移除集合中的数据
			    }
			    // 重新赋值tag，一定要在移除数据之后进行刷新
			    for (int i = 0; i < ll_picture_list.getChildCount(); i++) {
				ll_picture_list.getChildAt(i).setTag(i);
			    }

		    }
		}).show();
		return true;
	    }
	});

	view.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// The viewer receives every picture path and starts at this view's tag.
		Intent intent = new Intent(context, PicFullScreenShowActivity.class);
		Bundle bundle = new Bundle();
		List<String> array = new ArrayList<>();
		for (int i = 0; i < pictureFileList.size(); i++) {
		    array.add(pictureFileList.get(i).mime);
		}
		bundle.putSerializable("imgPath", (Serializable) array);
		bundle.putInt("startIndex", (Integer) v.getTag());
		intent.putExtras(bundle);
		startActivity(intent);
	    }
	});

    }
    private void addShipinImageView(final String shipinStr) {
	MeasureArea.File file = new MeasureArea.File();
	file.mime = shipinStr;
	file.type = 2;
	shipinFileList.add(file);
	View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
	final ImageView iv = (ImageView) view.findViewById(R.id.iv_task_content);
	ImageView iv_is_upload = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));

	lp.rightMargin = Util.dip2px(context, 10);
	iv.setImageResource(R.drawable.luxiang_suoluetu);
	if (!StringUtil.isNullOrEmpty(shipinStr)) {
	    if (shipinStr.startsWith("http")) {
		iv_is_upload.setVisibility(View.VISIBLE);
	    } else {
		iv_is_upload.setVisibility(View.GONE);
	    }
	} else {
	    iv_is_upload.setVisibility(View.GONE);
	}

	ll_luxiang_list.addView(view, lp);
	// 自动滚动到最右边
	handler.post(new Runnable() {

	    @Override
	    public void run() {
		hsv_shipin.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	    }
	});

	view.setTag(shipinFileList.size() - 1);
	view.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (!StringUtil.isNullOrEmpty(shipinStr)) {
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    if (shipinStr.startsWith("http")) {
			Uri uri = Uri.parse(shipinStr);
			intent.setDataAndType(uri, "video/*");
		    } else {
			intent.setDataAndType(Uri.parse("file://" + shipinStr), "video/*");
		    }

		    Util.openSanfangIntent(context, intent);
		} else {
		    ToastUtils.shortgmsg(context, "当前路径为空");
		}
	    }
	});

	view.setOnLongClickListener(new View.OnLongClickListener() {

	    @Override
	    public boolean onLongClick(final View v) {
		new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		    }
		}).setPositiveButton("是", new DialogInterface.OnClickListener() {

		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			final int index = (Integer) v.getTag();
			//如果是网络视频不能删除
			MeasureArea.File s = shipinFileList.get(index);
			if (s.mime.startsWith("http")) {
			    Toast.makeText(context, "服务器视频不能删除", Toast.LENGTH_SHORT).show();
			} else {

			    ll_luxiang_list.removeViewAt(index);// 移除视图
			    shipinFileList.remove(index);// 移除集合中的数据
			}
			// 重新赋值tag，一定要在移除数据之后进行刷新
			for (int i = 0; i < ll_luxiang_list.getChildCount(); i++) {
			    ll_luxiang_list.getChildAt(i).setTag(i);
			}
		    }
		}).show();
		return true;
	    }
	});

  }
    /**
     * 初始化数据
     */
    private void initDatas() {
	dbUtils = DbUtils.create(context);
	// A non-empty task id means adding a new area with spot_num empty spots. Otherwise an existing
	// area is loaded by actual_measure_area_id, and it is editable only when isModify is set.
	if (!StringUtil.isNullOrEmpty(actual_measure_task_id)) {// 如果传过来的actual_task_id不为空
	    setRight1Text("提交");
	    // area must exist before the setText calls below, because the text watchers set up in
	    // bindListeners write straight into it.
	    area = new MeasureArea();
	    if (area.spots == null) {
		area.spots = new ArrayList<MeasureArea.Spot>();
	    }
	    et_left_value.setText(deviate_left);
	    et_right_value.setText(deviate_right);
	    if (!StringUtil.isNullOrEmpty(design_value)) {
		et_design_value.setText(design_value);
	    }
	    area.actual_measure_task_id = actual_measure_task_id;
	    for (int i = 0; i < spot_num; i++) {// 默认添加测量点
		MeasureArea.Spot spot = new MeasureArea.Spot();
		area.spots.add(spot);
		assignMeasureDataView();
	    }
	    Log.e("TAG","MeasureAddInfo=" + floor_name + "=户名=" + room_code);
	    if (EmptyUtils.isNotEmpty(room_code)) {
		tv_ceng.setText(unit_name + floor_name + room_code);
	    } else if (EmptyUtils.isNotEmpty(floor_name)) {
		tv_ceng.setText(unit_name + floor_name);
	    }else  if (EmptyUtils.isNotEmpty(unit_name)) {
		tv_ceng.setText(unit_name);
	    }

	    if(!StringUtil.isNullOrEmpty(area_name)) {
		// In add mode a passed-in area name is prefilled with its trailing number raised by one,
		// so a previous location "3号楼12" prefills "3号楼13".
		et_location.setText(operateAddress(area_name));
	    }

	   // The snapshot is taken after all prefilled text has passed through the watchers into area,
	   // so onBackPressed only prompts for changes the user makes afterwards.
	   initAreaContent = area.toString();
	    assignMeasureDataView();
	    calculateHegelvSetting();//根据合格率公式设置设计值和误差的显示
	} else {// 如果是不填，那么采用外界传过来的是否修改字段
	    if (isModify) {
		setRight1Text("修改");
	    } else {
		iv_add_data.setVisibility(View.GONE);
	    }

	    getData();
	}
	// Pictures and videos can only be added in add or modify mode.
	if (StringUtil.isNullOrEmpty(actual_measure_task_id)&&(!isModify)) {
	    iv_add_picture.setVisibility(View.GONE);
	    iv_add_luxiang.setVisibility(View.GONE);
	}
	    setBaseTitle(title);

    }

    /**
     * 根据合格率公式显示或隐藏设计值和误差输入
     */
    private void calculateHegelvSetting() {
	// The formula decides which inputs appear, and checkLegal validates only what is visible.
	// Formulas 1 and 3 show only the error limits, 2 shows the design value and the limits, 4
	// shows neither and turns spots into qualified or unqualified choices, and 5 shows only the
	// design value. Any other value leaves the layout's own visibility.
	if (formula == 1) {
	    ll_design_value.setVisibility(View.GONE);
	    ll_wucha_parent.setVisibility(View.VISIBLE);

	} else if (formula == 2) {
	    ll_design_value.setVisibility(View.VISIBLE);
	    ll_wucha_parent.setVisibility(View.VISIBLE);


	} else if (formula == 3) {
	    ll_design_value.setVisibility(View.GONE);
	    ll_wucha_parent.setVisibility(View.VISIBLE);

	} else if (formula == 4) {
	    ll_design_value.setVisibility(View.GONE);
	    ll_wucha_parent.setVisibility(View.GONE);

	} else if (formula == 5) {
	    ll_design_value.setVisibility(View.VISIBLE);
	    ll_wucha_parent.setVisibility(View.GONE);

	}

    }

    @Override
    public void onRight1Click() {
	super.onRight1Click();
	// The button text selects the action: "提交" in add mode and "修改" in modify mode. Any other text
	// does nothing.
	if (tv_right1.getText().equals("提交")) {
	    addData();
	} else if (tv_right1.getText().equals("修改"))

	{
	    modifyData();
	}
    }

    /**
     * Checks only the inputs currently visible and shows a toast for the first one that fails.
     */
    private boolean checkLegal() {
	String cengHu = tv_ceng.getText().toString().trim();// 楼/户

	if (StringUtil.isNullOrEmpty(cengHu)) {
	    Toast.makeText(context, "层数不能为空", Toast.LENGTH_SHORT).show();
	    return false;
	}
	String address = et_location.getText().toString().trim();
	if (StringUtil.isNullOrEmpty(address)) {
	    Toast.makeText(context, "输入的地址不能为空", Toast.LENGTH_SHORT).show();
	    return false;
	}
	if (ll_design_value.getVisibility() == View.VISIBLE) {// 当ll_design_value可见的时候
	    String design_value = et_design_value.getText().toString().trim();
	    if (StringUtil.isNullOrEmpty(design_value)) {
		Toast.makeText(context, "设计值不能为空", Toast.LENGTH_SHORT).show();
		return false;
	    }
	}
	if (ll_wucha_parent.getVisibility() == View.VISIBLE) {// 当ll_wucha_parent可见的时候
	    String leftStr = et_left_value.getText().toString().trim();
	    if (StringUtil.isNullOrEmpty(leftStr)) {
		Toast.makeText(context, "左误差不能为空", Toast.LENGTH_SHORT).show();
		return false;
	    }
	    String rightStr = et_right_value.getText().toString().trim();
	    if (StringUtil.isNullOrEmpty(rightStr)) {
		Toast.makeText(context, "右误差不能为空", Toast.LENGTH_SHORT).show();
		return false;
	    }
	}

	return true;
}

    /**
     * 检验提交数据合法性
     */
    private boolean checkLegalWithoutPrompt() {
	String cengHu = tv_ceng.getText().toString().trim();// 楼/户
	if (StringUtil.isNullOrEmpty(cengHu)) {
	    return false;
	}
	String address = et_location.getText().toString().trim();
	if (StringUtil.isNullOrEmpty(address)) {
	    return false;
	}
	String design_value = et_design_value.getText().toString().trim();
	return !StringUtil.isNullOrEmpty(design_value);
    }

    /**
     * 添加data
     */
    private void addData() {
	final Dialog dialog = Util.createProgressDialog(context, "添加中...");
	UtilLog.e("tag","添加时候的userID" + SpUtils.getInstance(context).getString("user_id", ""));
	Log.e("TAG","测试测量值"+area.spots.toString()+"=="+area.spots.size()+"=="+checkLegal());
	    // Needs at least one spot and a legal form, and every spot must then have a value before
	    // anything is sent.
	    if (area.spots != null && area.spots.size() > 0 && checkLegal()) {
		for (int i = 0; i < area.spots.size(); i++) {
		    MeasureArea.Spot spot = area.spots.get(i);
		    if (StringUtil.isNullOrEmpty(spot.spot_value)) {
			if (formula == 4) {
			    Toast.makeText(context, "第" + (i + 1) + "个没有选择合格还是不合格", Toast.LENGTH_SHORT).show();
			} else {
			    Toast.makeText(context, "第" + (i + 1) + "个测试点无值", Toast.LENGTH_SHORT).show();
			}
			return;
		    }
		    try {
			Double.parseDouble(spot.spot_value);
		    } catch (NumberFormatException e) {
			Toast.makeText(context, "第" + (i + 1) + "个测试点数值无效", Toast.LENGTH_SHORT).show();
			return;
		    }
		}
		dialog.show();
		area.design_value = et_design_value.getText().toString().trim();

		area.floor_id = floor_id;
		area.room_id = room_id;
		 Log.e("TAG","addData="+area.floor_id+"=="+area.room_id);
		area.area_name = et_location.getText().toString().trim();
		HttpUtils http = new HttpUtils();
		String url = ConstantUtils.addActualMeasureArea;
		Map<String, String> params = new HashMap<>();
		params.put("actual_measure_task_id", actual_measure_task_id);
		params.put("floor_id", area.floor_id);
		params.put("room_id", area.room_id);
		params.put("area_name", area.area_name);
		params.put("design_value", area.design_value);
		params.put("deviate_left", area.deviate_left);
		params.put("deviate_right", area.deviate_right);
		List<Double> tem = new ArrayList<>();
		for (MeasureArea.Spot spot : area.spots) {
		    // Every spot_value must parse as a double. Values "12" and "13.5" go out as the string
		    // "[12.0, 13.5]".
		    tem.add(Double.parseDouble(spot.spot_value));
		}
		params.put("spots", tem.toString());

		List<File> files = new ArrayList<>();

		// Only local pictures are uploaded; paths starting with "http" are already on the server.
		if (pictureFileList.size() > 0) {
		    for (MeasureArea.File pictureFile : pictureFileList) {
			if (!pictureFile.mime.startsWith("http")) {
			    files.add(new File(pictureFile.mime));
			}
		    }
		}

		// Videos are taken from shipinList, which holds only the videos picked on this screen.
		// Server videos shown from area.files are kept in shipinFileList and are not sent again.
		for (int i = 0; i < shipinList.size(); i++) {
		    LocalMedia file = shipinList.get(i);
if (!file.getPath().startsWith("http"))
{
    files.add(new File(file.getPath()));
}

		}
		final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

		    @Override
		    public void onErrorResponse(VolleyError error) {
			dialog.dismiss();
			Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
		    }
		}, new Response.Listener() {

		    @Override
		    public void onResponse(Object content) {
			dialog.dismiss();
			UtilLog.e("tag","返回的结果" + content);
			try {
			    JSONObject object = new JSONObject(content.toString());
			    String errcode = object.getString("errcode");
			    String msg = object.getString("msg");
			    // errcode is compared as the string "200". Any other code shows the server's msg
			    // and keeps the screen open. A body that is not JSON, or lacks these keys, is
			    // ignored once the dialog is closed.
			    if ("200".equals(errcode)) {
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			    } else {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			    }

			} catch (Exception e) {
			}
		    }
		}, "addFiles", files, params) {

		    @Override
		    public Map<String, String> getHeaders() throws AuthFailureError {
			Map<String, String> headers = new HashMap<String, String>();
			// The stored token is sent as-is as the Authorization header value.
			headers.put("Authorization", token);
			return headers;
		    }

		};
		requestQueue.add(multipartRequest);
	    } else {
		Toast.makeText(context, "请添加测量值", Toast.LENGTH_SHORT).show();
	    }
    }


    /**
     * 修改data
     */
    private void modifyData() {
	final Dialog dialog = Util.createProgressDialog(context, "修改中...");
	    if (area.spots != null && area.spots.size() > 0) {
		for (int i = 0; i < area.spots.size(); i++) {
		    MeasureArea.Spot spot = area.spots.get(i);
		    if (StringUtil.isNullOrEmpty(spot.spot_value)) {
			if (formula == 4) {
			    Toast.makeText(context, "第" + (i + 1) + "个没有选择合格还是不合格", Toast.LENGTH_SHORT).show();
			} else {
			    Toast.makeText(context, "第" + (i + 1) + "个测试点无值", Toast.LENGTH_SHORT).show();
			}

			return;
		    }
		    try {
			Double.parseDouble(spot.spot_value);
		    } catch (NumberFormatException e) {
			Toast.makeText(context, "第" + (i + 1) + "个测试点数值无效", Toast.LENGTH_SHORT).show();
			return;
		    }

		}
		dialog.show();
		area.design_value = et_design_value.getText().toString().trim();
		area.floor_id = floor_id;
		area.room_id = room_id;

		area.area_name = et_location.getText().toString().trim();
		HttpUtils http = new HttpUtils();
		String url = ConstantUtils.updateActualMeasureArea;
		Map<String, String> params = new HashMap<>();
		params.put("actual_measure_area_id", area.actual_measure_area_id);
		params.put("floor_id", area.floor_id);
		params.put("room_id", area.room_id);
		params.put("area_name", area.area_name);
		params.put("design_value", area.design_value);
		params.put("deviate_left", area.deviate_left);
		params.put("deviate_right", area.deviate_right);
		// The deleted ids go out in list toString form, so an empty list is sent as "[]".
		params.put("delFiles", deletSpotList.toString());
		List<Double> tem = new ArrayList<>();
		for (MeasureArea.Spot spot : area.spots) {
		    tem.add(Double.parseDouble(spot.spot_value));
		}
		params.put("spots", tem.toString());

		List<File> files = new ArrayList<>();

		if (pictureFileList.size() > 0) {
		    for (MeasureArea.File pictureFile : pictureFileList) {
			if (!pictureFile.mime.startsWith("http"))
			{
			    files.add(new File(pictureFile.mime));
			}
		    }
		}
	for (int i = 0; i < shipinList.size(); i++) {
	    LocalMedia file = shipinList.get(i);
	    if (!file.getPath().startsWith("http"))
	{
		files.add(new File(file.getPath()));
	}
	}
		final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {

		    @Override
		    public void onErrorResponse(VolleyError error) {
			dialog.dismiss();
			Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
		    }
		}, new Response.Listener() {

		    @Override
		    public void onResponse(Object content) {
			dialog.dismiss();
			UtilLog.e("tag","返回的结果" + content);
			try {
			    JSONObject object = new JSONObject(content.toString());
			    String errcode = object.getString("errcode");
			    String msg = object.getString("msg");
			    if ("200".equals(errcode)) {
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			    } else {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			    }

			} catch (Exception e) {
			}
		    }
		}, "addFiles", files, params) {

		    @Override
		    public Map<String, String> getHeaders() throws AuthFailureError {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", token);
			return headers;
		    }

		};
		requestQueue.add(multipartRequest);
	    } else {
		Toast.makeText(context, "请添加测量值", Toast.LENGTH_SHORT).show();
	    }
    }

    /**
     * 获取data
     */
    private void getData() {
	loadStart();
	String token = SpUtils.getInstance(this).get("token", null);
	HttpUtils utils = new HttpUtils();
	RequestParams params = new RequestParams();
	params.addHeader("Authorization", token);
	// The area id is appended to the URL as a path segment.
	utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureArea + "/" + actual_measure_area_id, params, new RequestCallBack<String>() {

	    @Override
	    public void onFailure(HttpException error, String msg) {
		// loadNonet shows the reload state, and onReloadClick calls getData again.
		loadNonet();
		Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> response) {

		try {
		    JSONObject object = new JSONObject(response.result);
		    String errcode = object.getString("errcode");
		    String msg = object.getString("msg");
		    UtilLog.e("tag",response.result);
		    if (Integer.parseInt(errcode) == 200) {
			loadSuccess();
			// msg is itself a JSON string wrapping the area object, so it is parsed a second time.
			JSONObject objectTemp = new JSONObject(msg);
			String dataJson = objectTemp.getString("area");
			area = JsonUtils.ToGson(dataJson, MeasureArea.class);
			initPage();

		    } else {
			loadNonet();
			Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
		    }

		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }
	});
    }

    @Override
    public void onReloadClick() {
	super.onReloadClick();
	getData();
    }

    /**
     * 修改的时候，初始化视图
     */
    private void initPage() {
	// The server's formula replaces the one from the intent, so the layout below follows the
	// stored area.
	formula = area.formula;
        // The floor label is built from the names passed in the intent, not from the loaded area.
        if (EmptyUtils.isNotEmpty(room_code)) {
            tv_ceng.setText(unit_name + floor_name + room_code);
        } else if (EmptyUtils.isNotEmpty(floor_name)) {
            tv_ceng.setText(unit_name + floor_name);
        }else  if (EmptyUtils.isNotEmpty(unit_name)) {
            tv_ceng.setText(unit_name);
        }

		et_location.setText(area.area_name);
	if (!StringUtil.isNullOrEmpty(area.design_value)) {
	    et_design_value.setText(area.design_value);
	}

	et_left_value.setText(area.deviate_left);
	et_right_value.setText(area.deviate_right);

	if (area.spots == null) {
	    area.spots = new ArrayList<MeasureArea.Spot>();
	}

	// 初始化图片和录像
	if (area.files != null) {
	    if (area.files.size() > 0) {
		for (int i = 0; i < area.files.size(); i++) {
		    MeasureArea.File file = area.files.get(i);
		    // Type 1 is a picture; every other type is shown as a video.
		    if (file.type == 1) {
			addPictureImageView(file.mime);
		    } else {
			addShipinImageView(file.mime);
		    }
		}
	    }
	}
	initAreaContent = area.toString();
	assignMeasureDataView();

	calculateHegelvSetting();//根据合格率公式设置设计值和误差的显示
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is consumed and routed to onBackPressed so the unsaved-changes prompt runs.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    onBackPressed();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    private DbUtils dbUtils;
    /**
     * TO_SELECT_CENG is checked first in onActivityResult; the other request codes are handled
     * only when data is present.
     */
    private static final int TO_SELECT_CENG = 2;// 选择楼
    private static final int TO_PICK_PHOTO = 1;
    private static final int TO_MARK_PIC = 3;
    private int mSpot_num_bigger;

    @Override
    protected void onDestroy() {
	super.onDestroy();
	try {
	    if(area!=null)
	    {
		// On every exit the current area is cached in the local database, keyed by
		// actual_measure_task_id. An existing row is updated, otherwise a new one is saved.
		// Database errors are only logged.
		Object obj = dbUtils.findFirst(Selector.from(MeasureArea.class).where("actual_measure_task_id", "=", area.actual_measure_task_id));
		if (obj != null) {
		    // 修改area
		    dbUtils.update(area, WhereBuilder.b("actual_measure_task_id", "=", area.actual_measure_task_id));
		} else {
		    // 保存area
		    dbUtils.save(area);
		}
	    }

	} catch (DbException e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void onBackPressed() {
	// Prompts only when area's toString differs from the snapshot. "是" submits through addData in
	// add mode and through modifyData in modify mode, and "否" leaves without saving. If validation
	// fails, the screen stays open.
	if (area!= null && !initAreaContent.equals(area.toString())) {
	    if (!StringUtil.isNullOrEmpty(actual_measure_task_id)) {
		Util.showDialog(context, "是否保存添加的数据", "是", "否", new DialogButtonOnClickListener() {

		    @Override
		    public void onClick(View v) {
			addData();
		    }

		}, new DialogButtonOnClickListener() {

		    @Override
		    public void onClick(View v) {
			finish();
		    }
		});
	    } else if (isModify) {
		Util.showDialog(context, "是否保存修改的数据", "是", "否", new DialogButtonOnClickListener() {

		    @Override
		    public void onClick(View v) {
			modifyData();
		    }

		}, new DialogButtonOnClickListener() {

		    @Override
		    public void onClick(View v) {
			finish();
		    }
		});
	    } else {
		finish();
	    }

	} else {
	    finish();
	}

    }

    /**
     * 赋值测量数据视图
     */
    private void assignMeasureDataView() {

	    UtilLog.e("tag","formula" + formula);

	    // Rebuilds every row from area.spots. It is called after each add or delete instead of
	    // updating a single row.
	    ll_data.removeAllViews();
	    if (area.spots != null && area.spots.size() > 0) {
	    for (int i = 0; i < area.spots.size(); i++) {

		        final MeasureArea.Spot spot = area.spots.get(i);

		View view = LayoutInflater.from(context).inflate(R.layout.item_measure_add_info, null);
		final EditText et_content = (EditText) view.findViewById(R.id.et_content_item_measure_add_info);
		ImageView iv_del = (ImageView) view.findViewById(R.id.iv_del_item_measure_add_info);
		LinearLayout ll_hege_state = (LinearLayout) view.findViewById(R.id.ll_hege_state_item_measure_add_info);
		final TextView tv_hege_state = (TextView) view.findViewById(R.id.tv_hege_state_item_measure_add_info);
		final TextView tv_no_hege_state = (TextView) view.findViewById(R.id.tv_no_hege_state_item_measure_add_info);
		ImageView iv_no_hege_sign = (ImageView) view.findViewById(R.id.iv_hege_state_item_measure_add_info);

		if(!StringUtil.isNullOrEmpty(actual_measure_task_id)){
		    iv_no_hege_sign.setVisibility(View.GONE);
		}else{
		    if (StringUtil.isNullOrEmpty(spot.is_qualified)){
			iv_no_hege_sign.setVisibility(View.GONE);

		    }else{

			iv_no_hege_sign.setVisibility(View.VISIBLE);
			// In view or modify mode the server's is_qualified picks the icon: "0" means
			// unqualified and any other non-empty value means qualified. In add mode the icon is
			// always hidden.
			int status = StringUtil.toInt(spot.is_qualified);
			if (status == 0){//不合格
			    iv_no_hege_sign.setBackgroundResource(R.drawable.measure_area_no_hege);

			}else{
			    iv_no_hege_sign.setBackgroundResource(R.drawable.measure_area_hege);

			}
		    }
		}
		if (formula == 4) {
		    ll_hege_state.setVisibility(View.VISIBLE);
		    et_content.setVisibility(View.GONE);
		    if (!StringUtil.isNullOrEmpty(spot.spot_value)) {
			// Any stored value other than 1, such as "0", shows as unqualified.
			if (Double.parseDouble(spot.spot_value) == 1) {
			    tv_hege_state.setTextColor(getResources().getColor(R.color.bg_green));
			    tv_no_hege_state.setTextColor(getResources().getColor(R.color.font_gray));

			} else {
			    tv_hege_state.setTextColor(getResources().getColor(R.color.font_gray));
			    tv_no_hege_state.setTextColor(getResources().getColor(R.color.bg_red));
			}
		    } else {
			tv_hege_state.setTextColor(getResources().getColor(R.color.font_gray));
			tv_no_hege_state.setTextColor(getResources().getColor(R.color.font_gray));
		    }

		} else {
		    ll_hege_state.setVisibility(View.GONE);
			et_content.setVisibility(View.VISIBLE);
		    if (StringUtil.isNullOrEmpty(spot.spot_value)) {
			et_content.setText("");
			et_content.setHint("请输入测量值");
		    } else {
			et_content.setText("" + spot.spot_value);
		    }

		}
		    // 只有添加或修改时才可以编辑和删除测量点
		    if(StringUtil.isNullOrEmpty(actual_measure_task_id)&&!isModify){
			et_content.setEnabled(false);
			tv_hege_state.setEnabled(false);
			tv_no_hege_state.setEnabled(false);
			iv_del.setVisibility(View.GONE);
		    }else{
			et_content.setEnabled(true);
			tv_hege_state.setEnabled(true);
			tv_no_hege_state.setEnabled(true);
			iv_del.setVisibility(View.VISIBLE);
		    }

		        // The tag is this row's position in area.spots. A delete removes the spot and
		        // rebuilds every row, which renumbers all tags.
		        iv_del.setTag(i);
		iv_del.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			int index = (Integer) v.getTag();

			area.spots.remove(index);
			assignMeasureDataView();
		    }


		});

		tv_hege_state.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			tv_hege_state.setTextColor(getResources().getColor(R.color.bg_green));
			tv_no_hege_state.setTextColor(getResources().getColor(R.color.font_gray));
			// Under formula 4 a spot's value is "1" for qualified and "0" for unqualified, and it
			// is sent as a number like any other measurement.
			spot.spot_value = "1";
		    }

		});
		tv_no_hege_state.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			tv_hege_state.setTextColor(getResources().getColor(R.color.font_gray));
			tv_no_hege_state.setTextColor(getResources().getColor(R.color.bg_red));
			spot.spot_value = "0";

		    }

		});
		//给值加监听
		et_content.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Stores the raw text on every keystroke, including an empty string when the field is
			// cleared. The empty-value check in addData and modifyData then refuses to submit.
			spot.spot_value = "" + s;
UtilLog.e("tag","改变之后的value"+spot.spot_value);
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		    }

		    @Override
		    public void afterTextChanged(Editable s) {

		    }
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.topMargin = Util.dip2px(context, 10);
		ll_data.addView(view, lp);

	    }

	}

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    return true;
    }
	return super.onKeyUp(keyCode, event);
    }

    /**
     * 处理地址：将地址末尾的数字加1
     */

    private static String operateAddress(String address) {
	try {

	    String tem ="";
	    // Walks back from the last character, collecting digits and dots until the first other
	    // character, so tem holds them reversed: "12.5" is collected as "5.21".
	    for (int i = 1; i <= address.length(); i++) {

		String  tem_char= address.charAt(address.length() - i) + "";

		if ("1234567890.".contains(tem_char)) {

		    tem += tem_char;
		} else {

		    break;
		}
	    }

	    String tempTem = new StringBuffer(tem).reverse().toString();

	    if (tempTem.equals("")) {
		return address;
	    }

	    //小数点在首尾时不处理，直接返回
	    if(tempTem.startsWith(".") || tempTem.endsWith(".")){
		return address;
	    }
	    String[] split = tempTem.split("\\.");
	    long num = 0;
	    if (split.length == 1) {
		num = Long.parseLong(split[0]) + 1;
		// The prefix is cut at the first place the trailing number's text occurs in the address.
		address = address.substring(0, address.indexOf(tempTem))
			+ num;
	    } else if (split.length == 2) {

		num = Long.parseLong(split[0]) + 1;
		address = address.substring(0, address.indexOf(tempTem)) + num
			+ "." + split[1];
	    }
	    return address;

	} catch (Exception e) {
	    return address;
	}
	
    }
}
