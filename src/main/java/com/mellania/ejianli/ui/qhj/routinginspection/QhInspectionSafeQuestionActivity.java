package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.QhPatrolItemListBean;
import com.mellania.ejianli.bean.qhj.QhPatrolSafeQuestionBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseVideoRecordActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.WaterStainUtills;
import com.mellania.ejianli.view.BasePopWindow;
import com.prironor.photopicker.PhotoPickerActivity;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加安全问题
 */
public class QhInspectionSafeQuestionActivity extends BaseActivity implements AMapLocationListener {

	@BindView(R.id.rl_back)
	RelativeLayout rlBack;
	@BindView(R.id.tv_send)
	TextView tvSend;
	@BindView(R.id.tv_question_one)
	TextView tvQuestionOne;
	@BindView(R.id.tv_question_two)
	TextView tvQuestionTwo;
	@BindView(R.id.rl_question_type)
	RelativeLayout rlQuestionType;
	@BindView(R.id.edt_score)
	EditText edtScore;
	@BindView(R.id.iv_take_photo)
	ImageView ivTakePhoto;
	@BindView(R.id.iv_take_movie)
	ImageView ivTakeMovie;
	@BindView(R.id.rl_all)
	RelativeLayout rlAll;
	@BindView(R.id.ll_photo_list)
	LinearLayout llPhotoList;
	@BindView(R.id.ll_movie_list)
	LinearLayout llMovieList;
	@BindView(R.id.edt_desc)
	EditText edtDesc;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_tujian)
	TextView tvTujian;
	@BindView(R.id.tv_jidian)
	TextView tvJidian;
	@BindView(R.id.tv_shuinuan)
	TextView tvShuinuan;
	@BindView(R.id.tv_other)
	TextView tvOther;
	@BindView(R.id.tv_score)
	TextView tvScore;
	@BindView(R.id.rl_head_month)
	RelativeLayout rlHeadMonth;
	@BindView(R.id.ll_score)
	LinearLayout llScore;
	@BindView(R.id.scroll_view)
	ScrollView scrollView;
	@BindView(R.id.tv_photo)
	TextView tvPhoto;
	@BindView(R.id.tv_movie)
	TextView tvMovie;
	@BindView(R.id.ll_top)
	LinearLayout llTop;

	/**
	 * These request codes must stay distinct, because onActivityResult branches on them.
	 */
	private static final int TO_XIANGCE = 0;
	private static final int TO_ZHAOXIANGJI = 1;
	private static final int TO_SHIPIN = 2;
	private static final int PARTROL_TYPE = 3;
	private static final int PICK_PHOTO = 4;

	// 照片集合
	private List<String> photoPaths = new ArrayList<String>();
	private File mTmpFile;
	// 视频照片集合
	private List<String> shipinFileList = new ArrayList<String>();
	// 专业
	private String speciaty = "1";
	// 分部类型
	private String distributeType;

	//步骤二：巡检项集合
	private List<QhPatrolItemListBean.PatrolItemBean> patrolItemBeanList = new ArrayList<QhPatrolItemListBean.PatrolItemBean>();
	//分值
	private String score;
	private String grade;
	//第一步，三级分类ID
	private String patrol_third_theme_id;
	//第一步三级分类名字
	private String theme_name;
	//第一步，二级分类名字
	private String patrol_type_name;

	/**
	 * This stays empty until the first successful location fix.
	 */
	private String address = "";
	// 定位参数
	public AMapLocationClientOption mLocationOption = null;
	private AMapLocationClient mlocationClient = null;

	// 编辑时使用
	private QhPatrolSafeQuestionBean mPatrolSafeQuestionBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
			mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
		}
		setContentView(R.layout.activity_qh_add_safe_question);
		ButterKnife.bind(this);
		// fetchIntent writes to the bound views, so it must run after ButterKnife.bind.
		fetchIntent();
		// Location starts when the page opens, so that address is ready before a photo is taken.
		initMap();
		setListener();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTmpFile != null) {
			outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
		}
	}

	private void fetchIntent() {
		distributeType = getIntent().getStringExtra("distributeType");

		mPatrolSafeQuestionBean = (QhPatrolSafeQuestionBean) getIntent().getSerializableExtra("patrolSafeQuestionBean");

		if (mPatrolSafeQuestionBean != null) {
			tvTitle.setText("编辑巡检问题");
			tvSend.setText("完 成");
			// 问题描述
			edtDesc.setText(mPatrolSafeQuestionBean.content);
			// 问题照片
			if (mPatrolSafeQuestionBean.photoPaths != null && mPatrolSafeQuestionBean.photoPaths.size() > 0) {
				// photoPaths now refers to the bean's own list, so later adds and removals go into
				// that list.
				photoPaths = mPatrolSafeQuestionBean.photoPaths;
				for (int i = 0; i < photoPaths.size(); i++) {
					// addPicToList only builds the thumbnail, because the paths are already in
					// photoPaths.
					addPicToList(photoPaths.get(i));
				}
			}

			if (mPatrolSafeQuestionBean.moviePaths != null && mPatrolSafeQuestionBean.moviePaths.size() > 0) {
				// shipinFileList now refers to the bean's list, and each thumbnail is built from
				// it.
				shipinFileList = mPatrolSafeQuestionBean.moviePaths;
				for (int i = 0; i < shipinFileList.size(); i++) {

					addShipinImageView(shipinFileList.get(i));
				}
			}

			// 问题等级
			grade = mPatrolSafeQuestionBean.grade;

			// 问题专业
			speciaty = mPatrolSafeQuestionBean.speciaty;
			// Highlight the specialty button that matches the saved code.
			if ("1".equals(speciaty)) {
				setProfessSelect(tvTujian);
			} else if ("2".equals(speciaty)) {
				setProfessSelect(tvJidian);
			} else if ("3".equals(speciaty)) {
				setProfessSelect(tvShuinuan);
			} else if ("0".equals(speciaty)) {
				setProfessSelect(tvOther);
			}

			patrol_third_theme_id = mPatrolSafeQuestionBean.patrol_third_theme_id;

			theme_name = mPatrolSafeQuestionBean.theme_name;

			patrol_type_name = mPatrolSafeQuestionBean.patrol_type_name;

			tvQuestionOne.setVisibility(View.VISIBLE);
			tvQuestionTwo.setVisibility(View.VISIBLE);

			patrolItemBeanList = mPatrolSafeQuestionBean.patrolItemBeanList;

			String name = "";
			// Item names are joined with no separator. Example: items "A" and "B" show as "AB".
			for (int i = 1; i <= patrolItemBeanList.size(); i++) {

				name = name + patrolItemBeanList.get(i - 1).item_name;
			}
			tvQuestionTwo.setText(name);

			llScore.setVisibility(View.VISIBLE);

			// 满分

			score = mPatrolSafeQuestionBean.basic_score;

			edtScore.setText(mPatrolSafeQuestionBean.deduct_score+"");

			tvScore.setText("分(满分" + score + "分)");

			// Grade "1" is shown as low, "2" as medium, "3" as high and "5" as key. Any other
			// value shows only type and theme. Example: grade "2", type "X", theme "Y" gives
			// "[安全]X>[中]>Y".
			if ("1".equals(grade)) {
				tvQuestionOne.setText("[安全]" + patrol_type_name + ">[低]>" + theme_name);
			} else if ("2".equals(grade)) {
				tvQuestionOne.setText("[安全]" + patrol_type_name + ">[中]>" + theme_name);
			} else if ("3".equals(grade)) {
				tvQuestionOne.setText("[安全]" + patrol_type_name + ">[高]>" + theme_name);
			} else if ("5".equals(grade)) {
				tvQuestionOne.setText("[安全]" + patrol_type_name + ">[关键]>" + theme_name);
			} else {
				tvQuestionOne.setText("[安全]" + patrol_type_name + " > " + theme_name);
			}
		}

	}

	private void setListener() {
		rlBack.setOnClickListener(this);

		tvTujian.setOnClickListener(this);
		tvJidian.setOnClickListener(this);
		tvShuinuan.setOnClickListener(this);
		tvOther.setOnClickListener(this);
		rlQuestionType.setOnClickListener(this);
		ivTakePhoto.setOnClickListener(this);
		ivTakeMovie.setOnClickListener(this);
		tvSend.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// 选择专业
		case R.id.tv_tujian:
			setProfessSelect(tvTujian);
			speciaty = "1";
			break;
		case R.id.tv_jidian:
			setProfessSelect(tvJidian);
			speciaty = "2";
			break;
		case R.id.tv_shuinuan:
			setProfessSelect(tvShuinuan);
			speciaty = "3";
			break;
		case R.id.tv_other:
			setProfessSelect(tvOther);
			speciaty = "0";
			break;
		// 选择安全问题类型
		case R.id.rl_question_type:
			Intent intent = new Intent(QhInspectionSafeQuestionActivity.this, QhPatrolTypeActivity.class);
			intent.putExtra("distributeType", distributeType);
			// distributeType is forwarded so the type picker can filter by it.
			startActivityForResult(intent, PARTROL_TYPE);
			break;
		// 拍照
		case R.id.iv_take_photo:
			Intent intent1 = new Intent(this, PhotoPickerActivity.class);
			intent1.putExtra("is_show_camera", true);
			// max_num caps a single pick, and each later pick appends to the photos already
			// chosen.
			intent1.putExtra("select_mode", 1);
			intent1.putExtra("max_num", 9);
			startActivityForResult(intent1, PICK_PHOTO);
			break;
		// 拍视频
		case R.id.iv_take_movie:
			startActivityForResult(new Intent(context, BaseVideoRecordActivity.class), TO_SHIPIN);
			break;
		// 完成
		case R.id.tv_send:
			send();
			break;
		}
	}

	/**
	 * All four specialty buttons are reset first, so exactly one is highlighted afterwards.
	 */
	private void setProfessSelect(TextView view) {
		tvTujian.setBackgroundResource(0);
		tvJidian.setBackgroundResource(0);
		tvShuinuan.setBackgroundResource(0);
		tvOther.setBackgroundResource(0);

		tvTujian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
		tvJidian.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
		tvShuinuan.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
		tvOther.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));

		view.setBackgroundResource(R.drawable.qh_text_blue_border);
		view.setTextColor(getResources().getColor(R.color.bg_red));
	}

	/**
	 * 校验输入并返回问题数据
	 */
	private void send() {
		int score1;

		if (TextUtils.isEmpty(edtScore.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "请输入分数！");
			return;
		}
		// Both texts must be integer strings, and score is only set by a type pick or by the bean
		// in edit mode; until then the user is asked to choose a type. Example: with a full score
		// of 10, 12 is rejected and 10 is accepted.
		if (TextUtils.isEmpty(score)) {
			ToastUtils.shortgmsg(this, "请选择问题类型！");
			return;
		}
		if (Integer.parseInt(edtScore.getText().toString().trim()) > Integer.parseInt(score)) {
			ToastUtils.shortgmsg(this, "分数不能超过满分！");
			return;
		} else {
			score1 = Integer.parseInt(edtScore.getText().toString().trim());
		}
		if (TextUtils.isEmpty(edtDesc.getText().toString().trim())) {
			ToastUtils.shortgmsg(this, "输入问题描述！");
			return;
		}

		// The launching intent is reused as the result, so its original extras come back too, and
		// "patrolSafeQuestionBean" is overwritten by the new bean.
		Intent intent = getIntent();
		QhPatrolSafeQuestionBean patrolSafeQuestionBean = new QhPatrolSafeQuestionBean();
		patrolSafeQuestionBean.theme_name = theme_name;
		patrolSafeQuestionBean.speciaty = speciaty;
		patrolSafeQuestionBean.patrol_third_theme_id = patrol_third_theme_id;
		patrolSafeQuestionBean.patrol_type_name = patrol_type_name;
		patrolSafeQuestionBean.patrolItemBeanList = patrolItemBeanList;
		patrolSafeQuestionBean.deduct_score = score1+"";
		patrolSafeQuestionBean.basic_score = score;
		patrolSafeQuestionBean.grade = grade;
		patrolSafeQuestionBean.content = edtDesc.getText().toString().trim();
		patrolSafeQuestionBean.photoPaths = photoPaths;
		patrolSafeQuestionBean.moviePaths = shipinFileList;
		
		
		Bundle bundle=new Bundle();
		bundle.putSerializable("patrolSafeQuestionBean", patrolSafeQuestionBean);
		intent.putExtras(bundle);

		// Add and edit both return RESULT_OK with the same extra.
		if (mPatrolSafeQuestionBean != null) {

			setResult(RESULT_OK, intent);
		} else {

			setResult(RESULT_OK, intent);
		}

		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch handles the camera only when it returns a data intent; the else-if branch
		// below covers a camera result with no data.
		if (resultCode == RESULT_OK && data != null) {

				switch (requestCode) {
				case TO_ZHAOXIANGJI:// 照相获取图片
					Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
					final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
					dialog.show();
					// The list and view updates are posted to the UI thread, so photoPaths and the
					// thumbnail strip change together there, in the same order.
					WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {

						@Override
						public void success(final String path) {
							dialog.dismiss();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									photoPaths.add(path);
									addPicToList(path);
								}
							});
						}
					}, mTmpFile.getAbsolutePath(), context, address);
					break;
				case TO_XIANGCE:// 相册获取图片
					String albumPath = AlbumUtils.getAlbumPath(data, context);
					File newFile = new File(albumPath);
					// If the resolved file is missing, nothing is added to the list or the strip.
					if (!newFile.exists()) {
						ToastUtils.shortgmsg(context, "当前文件不存在或者无效!");
						return;
					}
					photoPaths.add(albumPath);
					addPicToList(albumPath);
					break;

				case TO_SHIPIN:// 视频获取
					// 视频录制成功
					String filePath = data.getStringExtra("filePath");
					// The path is added before addShipinImageView runs, so the new thumbnail's
					// index finds it in shipinFileList.
					shipinFileList.add(filePath);
					addShipinImageView(filePath);
					break;
				//巡检项
				case PARTROL_TYPE:
					// 巡检项目集合
					patrolItemBeanList = (List<QhPatrolItemListBean.PatrolItemBean>) data.getSerializableExtra("patrolItems");

					theme_name = data.getStringExtra("theme_name");

					score = data.getStringExtra("score");

					grade = data.getStringExtra("grade");

					patrol_type_name = data.getStringExtra("patrol_type_name");

					patrol_third_theme_id = data.getStringExtra("patrol_third_theme_id");

					tvQuestionOne.setVisibility(View.VISIBLE);
					tvQuestionTwo.setVisibility(View.VISIBLE);

					String name = "";
					for (int i = 1; i <= patrolItemBeanList.size(); i++) {

						name = name + patrolItemBeanList.get(i - 1).item_name;
					}
					tvQuestionTwo.setText(name);

					llScore.setVisibility(View.VISIBLE);

					// 满分


					tvScore.setText("分(满分" + score + "分)");

					if ("1".equals(grade)) {
						tvQuestionOne.setText("[安全]" + patrol_type_name + ">[低]>" + theme_name);
					} else if ("2".equals(grade)) {
						tvQuestionOne.setText("[安全]" + patrol_type_name + ">[中]>" + theme_name);
					} else if ("3".equals(grade)) {
						tvQuestionOne.setText("[安全]" + patrol_type_name + ">[高]>" + theme_name);
					} else if ("5".equals(grade)) {
						tvQuestionOne.setText("[安全]" + patrol_type_name + ">[关键]>" + theme_name);
					} else {
						tvQuestionOne.setText("[安全]" + patrol_type_name + " > " + theme_name);
					}
					break;
				case PICK_PHOTO:

					ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
					// Paths are appended before the views are built, so the list order matches the
					// thumbnail order.
					photoPaths.addAll(stringArrayListExtra);

					for (int i = 0; i < stringArrayListExtra.size(); i++) {

						addPicToList(stringArrayListExtra.get(i));
					}

					break;

				default:
					break;
				}
		} else if (requestCode == TO_ZHAOXIANGJI && resultCode == RESULT_OK) {
			// 拍照返回时没有数据，照片已写入临时文件
			Toast.makeText(getApplicationContext(), "拍摄成功", Toast.LENGTH_SHORT).show();
			final Dialog dialog = Util.createProgressDialog(context, "正在为照片添加水印...");
			dialog.show();
			WaterStainUtills.setMessageCallBack(new WaterStainUtills.WaterStainPathCallBack() {
				@Override
				public void success(final String path) {
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							photoPaths.add(path);
							addPicToList(path);
						}
					});

				}
			}, mTmpFile.getAbsolutePath(), context, address);
		}
	}

	/**
	 * 展示图片
	 * 
	 * @param photoPath
	 */
	private void addPicToList(final String photoPath) {
		View inflate = LayoutInflater.from(QhInspectionSafeQuestionActivity.this).inflate(R.layout.item_photo, null);
		ImageView ivContent = (ImageView) inflate.findViewById(R.id.iv_task_content);
		// Photo thumbnails are 60x85 dp with a 10 dp gap on the right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 85));
		params.rightMargin = Util.dip2px(context, 10);
		ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
		// This tag is only provisional; the loop after addView renumbers every child, so each tag
		// ends up equal to its child index in llPhotoList.
		int tag = llPhotoList.getChildCount() - 1;
		inflate.setTag(tag);

		ImageLoader.getInstance().displayImage("file://" + photoPath, ivContent);
		// 点击事件查看大图
		inflate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentBigImage = new Intent(QhInspectionSafeQuestionActivity.this.context, ShowBigImage.class);
				intentBigImage.putExtra("url", photoPath);
				startActivity(intentBigImage);
			}
		});
		// 长按事件删除
		inflate.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Util.showDialog(QhInspectionSafeQuestionActivity.this.context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View dialog) {
						for (int i = 0; i < QhInspectionSafeQuestionActivity.this.photoPaths.size(); i++) {
							if (QhInspectionSafeQuestionActivity.this.photoPaths.get(i).equals(photoPath)) {
								QhInspectionSafeQuestionActivity.this.photoPaths.remove(i);

							}
						}
						// The tag is used as the child index for removeViewAt, so the remaining
						// children are renumbered afterwards to keep tags and positions equal.
						int i1 = (int) view.getTag();
						QhInspectionSafeQuestionActivity.this.llPhotoList.removeViewAt(i1);
						for (int i = 0; i < QhInspectionSafeQuestionActivity.this.llPhotoList.getChildCount(); i++) {
							QhInspectionSafeQuestionActivity.this.llPhotoList.getChildAt(i).setTag(i);
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View dialog) {

					}
				});
				return true;
			}
		});
		QhInspectionSafeQuestionActivity.this.llPhotoList.addView(inflate, params);

		for (int i = 0; i < QhInspectionSafeQuestionActivity.this.llPhotoList.getChildCount(); i++) {
			QhInspectionSafeQuestionActivity.this.llPhotoList.getChildAt(i).setTag(i);
		}
	}

	/**
	 * 视频展示
	 * 
	 * @param filePath
	 */
	private void addShipinImageView(final String filePath) {
		final View view = LayoutInflater.from(QhInspectionSafeQuestionActivity.this).inflate(R.layout.item_task_upload, null);
		ImageView ivContent = (ImageView) view.findViewById(R.id.iv_task_content);
		ImageView ivUploadSign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
		// Video thumbnails are 60x60 dp with a 10 dp gap on the right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		ivContent.setImageResource(R.drawable.luxiang_suoluetu);
		ivUploadSign.setVisibility(View.GONE);
		QhInspectionSafeQuestionActivity.this.llMovieList.addView(view, params);
		// The tag is this view's child index in llMovieList, and the click
		// handler reads the path back by that index.
		view.setTag(QhInspectionSafeQuestionActivity.this.llMovieList.getChildCount() - 1);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This index must match the path's position in shipinFileList; the delete handler
				// renumbers the tags after each removal to keep them aligned.
				int tag = (int) v.getTag();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				String filePath1 = QhInspectionSafeQuestionActivity.this.shipinFileList.get(tag);
				intent.setDataAndType(Uri.parse(filePath1), "video/*");
				startActivity(intent);
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				Util.showDialog(QhInspectionSafeQuestionActivity.this.context, "是否删除?", "是", "否", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View dialog) {
						for (int i = 0; i < QhInspectionSafeQuestionActivity.this.shipinFileList.size(); i++) {
							if (QhInspectionSafeQuestionActivity.this.shipinFileList.get(i).equals(filePath)) {
								QhInspectionSafeQuestionActivity.this.shipinFileList.remove(i);
							}

						}
						// As with photos, the tag is the child index, and renumbering keeps it
						// equal to the position after a view is removed.
						int i1 = (int) view.getTag();
						QhInspectionSafeQuestionActivity.this.llMovieList.removeViewAt(i1);
						for (int i = 0; i < QhInspectionSafeQuestionActivity.this.llMovieList.getChildCount(); i++) {
							QhInspectionSafeQuestionActivity.this.llMovieList.getChildAt(i).setTag(i);
						}
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View dialog) {

					}
				});
				return true;
			}
		});
	}

	/**
	 * 弹出拍照选择按钮
	 */
	protected void showImagePicker() {
		List<String> titles = new ArrayList<String>();
		titles.add("相册");
		titles.add("拍照");

		List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
		View.OnClickListener albumlistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens only if the permission check returns true, using request code
				// 123.
				if (PermissionUtils.applyReadWritePermission(QhInspectionSafeQuestionActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, TO_XIANGCE);
				}
			}
		};
		View.OnClickListener cameralistener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera opens only if the permission check returns true, using request code
				// 100.
				if (PermissionUtils.applyCameraPermission(QhInspectionSafeQuestionActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						ToastUtils.shortgmsg(context, "SD卡不可用！");
						return;
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes into this file, and onActivityResult reads it back for the
					// watermark.
					mTmpFile = OtherUtils.createFile(getApplicationContext());
					// From API 24 the camera must get a content URI through FileProvider instead
					// of a file URI. The authority is the package name plus ".fileprovider".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						Uri uriForFile = FileProvider.getUriForFile(QhInspectionSafeQuestionActivity.this.context, context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
					} else {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
					}
					startActivityForResult(intent, TO_ZHAOXIANGJI);
				}
			}
		};

		listeners.add(albumlistener);
		listeners.add(cameralistener);

		// The popup is 80% of the screen width. Example: 1080 px gives 864 px.
		int pWidth = (int) ((double) Util.getScreenWidth(context) * 0.8);

		BasePopWindow basePopWindow = new BasePopWindow(context, titles, null, listeners, 2, pWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		basePopWindow.setBackgroudResouce(R.drawable.bg_add_construction_people);

		basePopWindow.showPWinParentCenter(rlAll);
		// The screen is dimmed while the popup is open, and the dismiss listener restores full
		// alpha.
		Util.setScreenAlpha(this, 0.7f);
		basePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(QhInspectionSafeQuestionActivity.this, 1f);
			}
		});
	}

	/**
	 * This starts high-accuracy location updates every 2000 ms, and each successful fix refreshes
	 * address.
	 */
	private void initMap() {
		// 初始化定位
		try {
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);

		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {

			// An error code of 0 means success. On an error the previous address is kept.
			if (aMapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				aMapLocation.getLocationType();// 获取当前定位结果来源
				aMapLocation.getAccuracy();// 获取精度信息
				address = aMapLocation.getAddress();

			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息
				UtilLog.e("tag",
						"location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (null != mlocationClient) {
				// Unregister the listener so that fixes no longer reach this activity after it is
				// destroyed.
				mlocationClient.unRegisterLocationListener(this);
				mlocationClient.stopLocation();
				mlocationClient.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
