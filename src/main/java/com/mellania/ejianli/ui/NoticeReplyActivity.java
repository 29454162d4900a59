package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.NoticeDetailInfo;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.inform.InformReplyZhuanqianListActivity;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply form for a notice. Two signature boxes, with the engineer box (gcs) and the project
 * manager box (xmjl), plus optional seals, photos and attachments, are collected here and sent as
 * one multipart request. informType picks the wording: 1, 2, 3, or anything else, which also
 * covers the default 0.
 */
public class NoticeReplyActivity extends BaseActivity {

	private static final int TO_PICK_FUJIAN = 103;
	private static final int TO_PICK_PHOTO = 1;
	private static final int TO_MARK_PIC = 5;
	private EditText edt_notice_num;// 编号
	private EditText edt_detail_content;// 详细内容
	private EditText edt_work_content;// 完成的工作内容
	private EditText edt_zhenggai_content;// 整改意见
	private TextView tv_reply_time;// 回复时间
	private TextView tv_unit_name;
	private TextView tv_group_name;
	private TextView tv_reply_company;
	private TextView tv_num_ziliao;
	private TextView tv_inform_detail_content;
	private String reply_time;// 回复时间
	private String ziliao_num;
	private String notice_id;
	private String unit_name;
	private String unit_name2;
	private String car_title;

	private BitmapUtils bitmapUtils;
	private LinearLayout ll_jianli;
	private List<String> upLoadFilePathList = new ArrayList<>();// 要上传的文件地址
	private List<String> pictureFileList = new ArrayList<>();// 图片文件地址
	private List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity> replyMimes;

	private HorizontalScrollView hsv_img_list;
	private ImageView iv_inform_add_img;
	private LinearLayout ll_reply_time;
	private String car_group_id;// 保存的项目组ID
	private TextView tv_project_group_des, tv_bracket_suffix_tag;
	private TextView tv_zanting;

	private int informType;
	private String content;
	private String sign_reply;
	private String sign_reply_leader;
	private RelativeLayout rl_gcs_parent;// 工程师的框
	private RelativeLayout rl_xmjl_parent;// 项目经理的框
	private ImageView iv_gcs_sign_icon;// 工程师的签字
	private ImageView iv_xmjl_sign_icon;// 项目经理的签字
	private LinearLayout ll_inform_img_list;
	private String reply_content;
	private String reply_work;
	private ImageView iv_gcs_sign;
	private String unitId;
	private String reply_user;

	private TextView tvSignMyself, tvSignUnit;
	private ImageView ivSignMyselfShow, ivSignUnitShow;
	private ImageView ivSignMyselfAdd, ivSignUnitAdd;
	private RelativeLayout rlSignMyself, rlSignUnit;
	private static final int TO_SIGN = 6;
	private static final int TO_SINATURE = 9;

	private AddFujianView mFujianView;
	List<DefineFile> fujianFileListShow = new ArrayList<>();
	private List<TaskUploadFile> fujianFileList = new ArrayList<>();
	private TextView tv_xiangxi_des;

	private List<String> deleteNetIdList = new ArrayList<>();// 被删除的网络图片id
	private List<DefineFile> fileList = new ArrayList<>();
	private String token;
	private int signType = -1;
	private int signShowType = -1;
	private String picPathSign3 = "";
	private String picPathSign2 = "";
	private String picPath;
	private String send_sign_ticket = "";
	private String send_zyyz_seal_id = "";
	private String send_zyyz_seal_ticket = "";
	private String send_unit_seal_id = "";
	private String send_unit_seal_ticket = "";
	private boolean isClickXmjlSign = true;
	private ImageView iv_xmjl_sign;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.notice_reply_zhenggai);
		ActivityCollector.addActivity(this);
		fetchIntent();
		bindViews();
		initDatas();
		bindListeners();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		reply_time = intent.getStringExtra("reply_time");// 回复时间
		ziliao_num = intent.getStringExtra("ziliao_num");
		notice_id = intent.getStringExtra("notice_id");
		unit_name = intent.getStringExtra("name");
		content = intent.getStringExtra("content");
		informType = intent.getIntExtra("informType", 0);
		token = SpUtils.getInstance(context).getString("token", "");
		sign_reply = intent.getStringExtra("sign_reply");// 工程师签字
		sign_reply_leader = intent.getStringExtra("sign_reply_leader");// 项目经理
		reply_content = intent.getStringExtra("reply_content");// 详情
		reply_work = intent.getStringExtra("reply_work");
		unitId = intent.getStringExtra("unitId");
		replyMimes = (List<NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity>) intent.getSerializableExtra("replyMimes");

		car_title = intent.getStringExtra("car_title");
		car_group_id = intent.getStringExtra("car_group_id");
		reply_user = intent.getStringExtra("reply_user");

	}

	private void bindViews() {
		tv_xiangxi_des = (TextView) findViewById(R.id.tv_xiangxi_des);
		if (informType != 3) {
			tv_xiangxi_des.setVisibility(View.GONE);
		}

		ll_jianli = (LinearLayout) findViewById(R.id.ll_jianli);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		edt_detail_content = (EditText) findViewById(R.id.edt_detail_content);
		edt_notice_num = (EditText) findViewById(R.id.edt_notice_num);

		edt_work_content = (EditText) findViewById(R.id.edt_work_content);
		edt_zhenggai_content = (EditText) findViewById(R.id.edt_zhenggai_content);
		tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
		tv_num_ziliao = (TextView) findViewById(R.id.tv_num_ziliao);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_reply_company = (TextView) findViewById(R.id.tv_reply_company);
		iv_xmjl_sign = (ImageView) findViewById(R.id.iv_xmjl_sign);
		iv_xmjl_sign_icon = (ImageView) findViewById(R.id.iv_xmjl_sign_icon);

		ll_inform_img_list = (LinearLayout) findViewById(R.id.ll_inform_img_list);
		hsv_img_list = (HorizontalScrollView) findViewById(R.id.hsv_img_list);
		iv_inform_add_img = (ImageView) findViewById(R.id.iv_inform_add_img);
		ll_reply_time = (LinearLayout) findViewById(R.id.ll_reply_time);
		tv_zanting = (TextView) findViewById(R.id.tv_3);

		tv_project_group_des = (TextView) findViewById(R.id.tv_project_group_des);
		tv_bracket_suffix_tag = (TextView) findViewById(R.id.tv_bracket_suffix_tag);
		rl_gcs_parent = (RelativeLayout) findViewById(R.id.rl_gcs_parent);
		iv_gcs_sign_icon = (ImageView) findViewById(R.id.iv_gcs_sign_icon);
		iv_gcs_sign = (ImageView) findViewById(R.id.iv_gcs_sign);// 工程师签字
		rl_xmjl_parent = (RelativeLayout) findViewById(R.id.rl_xmjl_parent);

		tvSignMyself = (TextView) findViewById(R.id.tv_sign_myself);
		ivSignMyselfShow = (ImageView) findViewById(R.id.iv_sign_myself_show);
		ivSignMyselfAdd = (ImageView) findViewById(R.id.iv_sign_myself_add);
		rlSignMyself = (RelativeLayout) findViewById(R.id.rl_sign_myself);
		tvSignUnit = (TextView) findViewById(R.id.tv_sign_unit);
		ivSignUnitShow = (ImageView) findViewById(R.id.iv_sign_unit_show);
		ivSignUnitAdd = (ImageView) findViewById(R.id.iv_sign_unit_add);
		rlSignUnit = (RelativeLayout) findViewById(R.id.rl_sign_unit);

		if (informType == 2 || informType == 3) {
			int showType = CityAndRecordUtil.INSTANCE.getShowType(activity);
			switch (showType) {
				case 0:
					signShowType = -1;
					rlSignMyself.setVisibility(View.GONE);
					rlSignUnit.setVisibility(View.GONE);
					break;
				case 1:
					signShowType = 1;
					rlSignMyself.setVisibility(View.VISIBLE);
					rlSignUnit.setVisibility(View.VISIBLE);
					break;
				case 2:
					signShowType = -1;
					rlSignMyself.setVisibility(View.GONE);
					rlSignUnit.setVisibility(View.GONE);
					break;
				case 3:
					signShowType = -1;
					rlSignMyself.setVisibility(View.GONE);
					rlSignUnit.setVisibility(View.GONE);
					break;
			}
		} else {
			signShowType = -1;
			rlSignMyself.setVisibility(View.GONE);
			rlSignUnit.setVisibility(View.GONE);
		}

		rl_xmjl_parent = (RelativeLayout) findViewById(R.id.rl_xmjl_parent);
		mFujianView = (AddFujianView) findViewById(R.id.fujain_view);
	}

	private void bindListeners() {

		iv_xmjl_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isClickXmjlSign = true;
				// 6666 is the request code that onActivityResult handles by reading "tokenSign".
				// When isChongqing2Sign returns false, the seal type is fetched first and the
				// stored signature is loaded afterwards.
				if (!ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {
					ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
						@Override
						public void backNum(int num) {
							getSignature();
						}
					}, 6666);
				}
			}
		});

		iv_gcs_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is set before the asynchronous request, so the returned image goes to the
				// engineer box. picPath is shared by both boxes, so the latest signature replaces
				// any earlier one.
				isClickXmjlSign = false;
				if (!ChongQingSign.INSTANCE.isChongqing2Sign(activity, 6666)) {
					ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
						@Override
						public void backNum(int num) {
							getSignature();
						}
					}, 6666);
				}
			}
		});

		iv_inform_add_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowImagePicker();
			}
		});

		ivSignMyselfAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// signType 4 stores the result as the practising seal (zyyz). Any other value
				// stores it as the unit seal. See the request 9 case.
				signType = 4;
				ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
			}
		});
		ivSignUnitAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signType = 3;
				ChongQingSign.INSTANCE.isChongqing2Signature(activity, 8888);
			}
		});
		mFujianView.setOnAddListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(intent, TO_PICK_FUJIAN);
			}
		});
	}

	private void ShowImagePicker() {
		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
	}

	private void addPictureImageView(final String picPath) {
		pictureFileList.add(picPath);
		final View view = LayoutInflater.from(this).inflate(R.layout.item_task_upload, null);
		ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
		iv_is_upload_sign.setVisibility(View.GONE);
		// Thumbnails are a 60dp square with a 10dp gap on the right.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);
		// 加载图片
		if (picPath.startsWith("http")) {
			bitmapUtils.display(iv_task_content, picPath);
		} else {
			ImageLoader.getInstance().displayImage("file://" + picPath, iv_task_content);
		}
		ll_inform_img_list.addView(view, params);

		// 滚动到最右边
		handler.post(new Runnable() {
			@Override
			public void run() {
				// This is posted rather than run directly, so the scroll happens after the new
				// child is laid out. Scrolling now would use the old content width.
				hsv_img_list.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
		// The tag is this view's index in pictureFileList, and it must match its position in
		// ll_inform_img_list. Both delete handlers renumber every child after a removal, so
		// indexes stay dense. Deleting index 1 of three views gives the last view tag 1.
		view.setTag(pictureFileList.size() - 1);

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (picPath.startsWith("http")) {// 网络图片
					// Deleting is allowed only while the add-image button is visible.
					// initSignState hides that button whenever the reply text is locked.
					if (iv_inform_add_img.getVisibility() == View.VISIBLE) {
						new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final int index = (int) view.getTag();
								String tag_path = pictureFileList.get(index);
								// replyMimes shares indexes with pictureFileList because initDatas
								// adds the server images before the user can pick any. Network
								// images therefore always sit at the front of the list.
								NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity replyMimesEntity = replyMimes.get(index);
								deleteNetIdList.add(replyMimesEntity.getNotice_mime_id() + "");// 放到服务器记录id数组
								replyMimes.remove(index);
								ll_inform_img_list.removeViewAt(index);
								pictureFileList.remove(index);
								for (int j = 0; j < ll_inform_img_list.getChildCount(); j++) {
									View v_child = ll_inform_img_list.getChildAt(j);
									v_child.setTag(j);
								}
							}
						}).show();
					}
				} else {// 本地图片
					if (iv_inform_add_img.getVisibility() == View.VISIBLE) {
						new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final int index = (int) view.getTag();
								String picturePath = pictureFileList.get(index);
								File pictureFiie = new File(picturePath);
								// Names starting with "1_" are matched by the text between the
								// first "_" and the first ".". Every upload path containing that
								// text is dropped. "1_abc.jpg" removes each path that contains
								// "abc".
								if (pictureFiie.getName().startsWith("1_")) {
									String[] suofang_split = pictureFiie.getName().split("\\.");
									String[] split = suofang_split[0].split("_");

									for (int a = 0; a < upLoadFilePathList.size(); a++) {
										String stringPath = upLoadFilePathList.get(a);
										boolean contains = stringPath.contains(split[1]);// 判断动态添加的图片
										if (contains) {
											upLoadFilePathList.remove(a);
											// This steps back after a removal so the element that
											// shifted into slot a is not skipped.
											a--;
										}
									}
								} else {
									if (Util.isListNotNull(replyMimes)) {// 有网络图片时减去其数量
										// Only local paths go into upLoadFilePathList, so the
										// leading network images are subtracted. With 2 server
										// images, the view at index 3 is upLoadFilePathList entry
										// 1.
										upLoadFilePathList.remove(index - replyMimes.size());
									} else {
										upLoadFilePathList.remove(index);// 本地图片
									}
								}
								ll_inform_img_list.removeViewAt(index);
								pictureFileList.remove(index);

								for (int a = 0; a < ll_inform_img_list.getChildCount(); a++) {
									View v_child = ll_inform_img_list.getChildAt(a);
									v_child.setTag(a);
								}
							}
						}).show();
					}

				}
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				switch (requestCode) {
					case TO_PICK_PHOTO:
						ArrayList<String> picker_result = data.getStringArrayListExtra("picker_result");
						if (Util.isListNotNull(picker_result)) {
							// A single image first asks whether to mark it. "否" adds it at once.
							// "是" opens the marking page, and the result comes back as
							// TO_MARK_PIC. Several images are added without asking.
							if (picker_result.size() == 1) {// 一张图片询问是否标记
								final String picPath = picker_result.get(0);// 路径
								Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										upLoadFilePathList.add(picPath);
										addPictureImageView(picPath);
									}
								}, new DialogButtonOnClickListener() {
									@Override
									public void onClick(View v) {
										// 去图片标记页面
										Intent intent = new Intent(context, BasePicMarkActivity.class);
										intent.putExtra("path", picPath);
										startActivityForResult(intent, TO_MARK_PIC);
									}
								});
							} else {// 多张图片
								for (String picPath : picker_result) {
									upLoadFilePathList.add(picPath);
									addPictureImageView(picPath);
								}
							}
						}
						break;
					case TO_MARK_PIC:
						// Only the first path returned by the marking page is used.
						List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
						upLoadFilePathList.add(picPathList.get(0));
						addPictureImageView(picPathList.get(0));
						break;
					case TO_SIGN:// 签字
						// Which icon shows the signature depends on isClickXmjlSign as it was when
						// the signing flow started.
						picPath = data.getStringExtra("path");
						if (isClickXmjlSign) {
							ImageLoader.getInstance().displayImage("file://" + picPath, iv_xmjl_sign_icon);
						} else {
							ImageLoader.getInstance().displayImage("file://" + picPath, iv_gcs_sign_icon);
						}
						break;
					case TO_PICK_FUJIAN:
						Uri mUri = data.getData();
						String path = FileChooseUtil.getInstance(this).getChooseFileResultPath(mUri);
						TaskUploadFile taskUploadFile = new TaskUploadFile();
						taskUploadFile.mime = path;
						UtilLog.e("tag", "当前附件地址" + path);
						taskUploadFile.type = Util.getFileShowType(path);
						taskUploadFile.typeList = 2;

						DefineFile defineFile = new DefineFile();
						defineFile.name = Util.splitFileName(path);
						defineFile.isCanSelect = false;
						defineFile.mime = path;
						defineFile.type = 1;
						defineFile.iconResId = Util.getFileFujianType(path);

						fujianFileList.add(taskUploadFile);
						mFujianView.addData(defineFile);
						break;
					// send_sign_ticket is read from the stored "face_ticket" at the moment the
					// signature arrives, and is sent only when signShowType is 1.
					case 6666:
						String tokenSign = data.getStringExtra("tokenSign");
						ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
							@Override
							public void getSignString(String base64) {
								send_sign_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
								picPath = base64;
								if (isClickXmjlSign) {
									ImageLoader.getInstance().displayImage("file://" + picPath, iv_xmjl_sign_icon);
								} else {
									ImageLoader.getInstance().displayImage("file://" + picPath, iv_gcs_sign_icon);
								}
							}
						});
						break;
					case 8888:
						// The seal picker's result comes back as TO_SINATURE and is handled below.
						Intent intentSign = new Intent(activity, GetSignatureActivity.class);
						intentSign.putExtra("signType", signType);//签章类型
						startActivityForResult(intentSign, TO_SINATURE);
						break;
					case TO_SINATURE:
						// Only the first seal returned is used. The ticket is read from
						// "face_ticket" when the path comes back.
						List<UserSealsBean.MsgBean.SealsBean> signature = (List<UserSealsBean.MsgBean.SealsBean>) data.getSerializableExtra("signature");
						final UserSealsBean.MsgBean.SealsBean sealsBean = signature.get(0);
						CityAndRecordUtil.INSTANCE.getPath(sealsBean.seal_mime, signType, new CityAndRecordUtil.BackPath() {
							@Override
							public void backString(String path) {
								if (signType == 4) {
									send_zyyz_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
									send_zyyz_seal_id = sealsBean.chongqing_zysd_unit_seal_id;
									picPathSign3 = path;//执业印章
									ImageLoader.getInstance().displayImage("file://" + picPathSign3, ivSignMyselfShow);
								} else {
									send_unit_seal_id = sealsBean.chongqing_zysd_unit_seal_id;
									send_unit_seal_ticket = SpUtils.getInstance(activity).getString("face_ticket", "");
									picPathSign2 = path;//项目章
									ImageLoader.getInstance().displayImage("file://" + picPathSign2, ivSignUnitShow);
								}
							}
						});

						break;
					default:
						break;
				}

			}

		}
	}

	private void initDatas() {
		// bitmapUtils must exist before addPictureImageView and initSignState run below, because
		// both display network images with it.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.picture_suoluetu);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);

		setBaseTitle("回复通知单");

		// Without a reply time, the whole row is hidden rather than left blank.
		if (!StringUtil.isNullOrEmpty(reply_time)) {
			tv_reply_time.setText(TimeTools.parseTimeYmd(reply_time));

		} else {
			ll_reply_time.setVisibility(View.GONE);
		}

		if (!StringUtil.isNullOrEmpty(unit_name)) {// 回复单位
			tv_reply_company.setText(unit_name);
		}

		if (!StringUtil.isNullOrEmpty(ziliao_num)) {// 资料编号
			tv_num_ziliao.setText(ziliao_num);
		}

		unit_name2 = SpUtils.getInstance(context).get("unit_name", "");// 收件单位
		if (!StringUtil.isNullOrEmpty(unit_name2)) {
			tv_unit_name.setText(unit_name2);
		}

		String project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");// 标段名称
		if (!StringUtil.isNullOrEmpty(project_group_name)) {
			tv_group_name.setText(project_group_name);
		}

		if (!StringUtil.isNullOrEmpty(ziliao_num)) {
			edt_notice_num.setText(ziliao_num);
		}

		if (!StringUtil.isNullOrEmpty(content)) {
			edt_detail_content.setText(content);
		}
		// The number and the notice body come from the intent and are shown read-only.
		edt_detail_content.setEnabled(false);
		edt_notice_num.setEnabled(false);

		// Types 1, 2 and anything else show the "work done" box with a matching suffix. Type 3
		// hides it and shows a resume-work sentence instead.
		if (informType == 1) {
			ll_jianli.setVisibility(View.VISIBLE);
			tv_project_group_des.setVisibility(View.GONE);
			tv_bracket_suffix_tag.setText("）号工作联系单后，已按要求完成");
		} else if (informType == 2) {
			ll_jianli.setVisibility(View.VISIBLE);
			tv_project_group_des.setVisibility(View.GONE);
			tv_bracket_suffix_tag.setText("）号监理通知后，已按要求完成");
		} else if (informType == 3) {
			ll_jianli.setVisibility(View.GONE);
			tv_project_group_des.setVisibility(View.VISIBLE);

			// Missing parts are left out. With group "A" and number "5", the text reads
			// "A工程，由总监工程师签发的第（5）号…".
			String project_des = "";
			if (!StringUtil.isNullOrEmpty(project_group_name)) {
				project_des = project_des + project_group_name;
			}

			project_des = project_des + "工程，由总监工程师签发的第（";
			if (!StringUtil.isNullOrEmpty(ziliao_num)) {
				project_des = project_des + ziliao_num;
			}
			project_des = project_des + "）号工程暂停令指出的原因已消除，经检查已具备复工条件，请予审核并批准复工。";
			tv_project_group_des.setText(project_des);
		} else {
			ll_jianli.setVisibility(View.VISIBLE);
			tv_project_group_des.setVisibility(View.GONE);
			tv_bracket_suffix_tag.setText("）号其他通知后，已按要求完成");
		}

		if (!StringUtil.isNullOrEmpty(reply_content)) {
			edt_zhenggai_content.setText(reply_content);
		}

		if (!StringUtil.isNullOrEmpty(reply_work)) {
			edt_work_content.setText(reply_work);
		}

		// Server images are added before any user pick, which keeps them at the front of
		// pictureFileList. The delete handlers depend on that order.
		if (Util.isListNotNull(replyMimes)) {
			for (NoticeDetailInfo.MsgEntity.NoticeEntity.ReplyMimesEntity replyMimesEntity : replyMimes) {
				addPictureImageView(replyMimesEntity.mime);
			}
		}
		initSignState();
		mFujianView.setData(this, fujianFileListShow, true, false, 0);
	}

	private void initSignState() {
		String user_id = SpUtils.getInstance(context).getString("user_id", "");
		int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));

		// This is the case where the reply belongs to another user. Level 3 or 4 then gets a
		// read-only view with no send button, and the existing signatures are shown without sign
		// buttons.
		if (!StringUtil.isNullOrEmpty(reply_user) && !user_id.equals(reply_user)) {
			if (level == 3 || level == 4) {// 工程师 或者是 监理
				setRight1Text("");
				rl_gcs_parent.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(sign_reply)) {// 工程师 签字
					bitmapUtils.display(iv_gcs_sign_icon, sign_reply);
				}
				iv_gcs_sign.setVisibility(View.GONE);
				edt_zhenggai_content.setEnabled(false);
				edt_work_content.setEnabled(false);
				iv_inform_add_img.setVisibility(View.GONE);
				if (!StringUtil.isNullOrEmpty(sign_reply_leader)) {
					rl_xmjl_parent.setVisibility(View.VISIBLE);
					bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader);// 项目经理
					iv_xmjl_sign.setVisibility(View.GONE);
				} else {
					rl_xmjl_parent.setVisibility(View.GONE);
				}
			} else {// 项目经理 或者是其他
				// Here the manager can still sign. Once an engineer signature exists, the reply
				// text and images lock.
				setRight1Text("发送");
				if (!StringUtil.isNullOrEmpty(sign_reply_leader)) {
					bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader);// 项目经理
				}
				rl_xmjl_parent.setVisibility(View.VISIBLE);
				iv_xmjl_sign.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(sign_reply)) {
					rl_gcs_parent.setVisibility(View.VISIBLE);
					bitmapUtils.display(iv_gcs_sign_icon, sign_reply); // 工程师 签字

					iv_gcs_sign.setVisibility(View.GONE);
					edt_zhenggai_content.setEnabled(false);
					edt_work_content.setEnabled(false);
					iv_inform_add_img.setVisibility(View.GONE);
				} else {
					rl_gcs_parent.setVisibility(View.GONE);
				}
			}
		} else {
			// This is the case for the replier's own reply or a new one, and sending is always
			// offered. The text stays editable unless an engineer signature already exists and the
			// user is not level 3 or 4.
			setRight1Text("发送");
			if (level == 3 || level == 4) {// 工程师 或者是 监理

				rl_gcs_parent.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(sign_reply)) {// 工程师 签字
					bitmapUtils.display(iv_gcs_sign_icon, sign_reply);
				}
				iv_gcs_sign.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(sign_reply_leader)) {
					rl_xmjl_parent.setVisibility(View.VISIBLE);
					bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader);// 项目经理
					iv_xmjl_sign.setVisibility(View.GONE);
				} else {
					rl_xmjl_parent.setVisibility(View.GONE);
				}
			} else {// 项目经理 或者是其他

				rl_xmjl_parent.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(sign_reply_leader)) {
					bitmapUtils.display(iv_xmjl_sign_icon, sign_reply_leader);// 项目经理
				}
				iv_xmjl_sign.setVisibility(View.VISIBLE);
				if (!StringUtil.isNullOrEmpty(sign_reply)) {
					rl_gcs_parent.setVisibility(View.VISIBLE);
					bitmapUtils.display(iv_gcs_sign_icon, sign_reply); // 工程师 签字
					iv_gcs_sign.setVisibility(View.GONE);
					edt_zhenggai_content.setEnabled(false);
					edt_work_content.setEnabled(false);
					iv_inform_add_img.setVisibility(View.GONE);
				} else {
					rl_gcs_parent.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

		// Level 3 or 4 chooses between sending now and passing the draft to a forwarding list. The
		// forwarding path uploads nothing here.
		if (isLegal()) {
			int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
			if (level == 3 || level == 4) {// 工程师 或者是 监理
				Util.showDialog(context, "是否转签?", "否", "是", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						sendNotice();
					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, InformReplyZhuanqianListActivity.class);// 转发的上级
						intent.putExtra("car_title", car_title);
						intent.putExtra("car_type", "0");
						intent.putExtra("car_id", notice_id + "");
						intent.putExtra("car_group_id", car_group_id);
						intent.putExtra("car_content", edt_zhenggai_content.getText().toString() + "");
						intent.putExtra("informReplyWork", edt_work_content.getText().toString().trim());
						intent.putExtra("unitId", unitId);
						if (Util.isListNotNull(deleteNetIdList)) {
							intent.putExtra("informDelMimeIds", deleteNetIdList.toString());
						}
						// Only local image paths are forwarded. Server images stay on the server
						// unless listed in informDelMimeIds.
						List<String> picPathList = new ArrayList<>();
						for (String picPath : upLoadFilePathList) {// 非网络图片
							if (!picPath.startsWith("http")) {
								picPathList.add(picPath);
							}
						}
						intent.putExtra("informUpLoadFilePathList", (Serializable) picPathList);
						intent.putExtra("informSignPicPath", picPath);
						startActivity(intent);
					}
				});
			} else {// 项目经理 或者是其他
				sendNotice();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	private boolean isLegal() {
		// Text is checked only while the form is editable. "Work done" is checked only when its
		// section is shown.
		if (iv_inform_add_img.getVisibility() == View.VISIBLE) {
			if (StringUtil.isNullOrEmpty("" + edt_zhenggai_content.getText().toString().trim())) {
				Toast.makeText(context, "详细内容不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (ll_jianli.getVisibility() == View.VISIBLE) {
				if (StringUtil.isNullOrEmpty("" + edt_work_content.getText().toString().trim())) {
					Toast.makeText(context, "完成的工作内容不能为空", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}


		int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
		if (level == 3 || level == 4) {// 工程师 或者是 监理
			// A signature counts as present if one came with the intent or one was captured here.
			// The check is skipped when Util.getNeedSign is false.
			if (StringUtil.isNullOrEmpty(sign_reply) && StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {// 工程师 签字
				Toast.makeText(context, "工程师签字不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {// 项目经理 或者是其他
			if (StringUtil.isNullOrEmpty(sign_reply_leader) && StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {
				Toast.makeText(context, "项目负责人签字不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		// Both seals are required only when signShowType is 1, which needs informType 2 or 3 and
		// show type 1.
		if ((signShowType == 1) && TextUtils.isEmpty(picPathSign3) && Util.getNeedSign(context)) {
			ToastUtils.show("执业章不能为空");
			return false;
		}
		if ((signShowType == 1) && TextUtils.isEmpty(picPathSign2) && Util.getNeedSign(context)) {
			ToastUtils.show("项目章不能为空");
			return false;
		}
		return true;
	}

	private void sendNotice() {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
				// bodyKeyList and bodyValueList are parallel lists. Each key is paired with the
				// value at the same index, so adds must stay in pairs and in order: imgs, optional
				// sign, files.
				List<String> bodyKeyList = new ArrayList<String>();
				bodyKeyList.add("imgs");
				List<Object> bodyValueList = new ArrayList<Object>();
				List<File> imgFiles = new ArrayList<>();
				for (String imageFile : upLoadFilePathList) {// 图片
					if (!imageFile.startsWith("http")) {// 非网络图片
						imgFiles.add(new File(imageFile));
					}
				}
				bodyValueList.add(imgFiles);
				UtilLog.e("tag", imgFiles.toString());
				// A "sign" part is sent only when a signature file was captured in this session.
				if (!StringUtil.isNullOrEmpty(picPath)) {
					bodyKeyList.add("sign");// 签字
					File file = new File(picPath);
					List<File> signFile = new ArrayList<>();
					signFile.add(file);
					bodyValueList.add(signFile);
				}

				bodyKeyList.add("files");//附件
				List<File> fileList = new ArrayList<>();
				for (TaskUploadFile taskUploadFile : fujianFileList) {
					if (!TextUtils.isEmpty(taskUploadFile.mime)) {
						fileList.add(new File(taskUploadFile.mime));
					}
				}
				bodyValueList.add(fileList);

				Map<String, String> params = new HashMap<String, String>();
				if (notice_id != null) {
					params.put("notice_id", notice_id);// notice_id
				}
				// Reply text goes only while it is editable. A locked reply sends just the finish
				// flag and signatures.
				if (iv_inform_add_img.getVisibility() == View.VISIBLE) {
					params.put("reply_content", edt_zhenggai_content.getText().toString().trim());
					params.put("reply_work", edt_work_content.getText().toString().trim());
				}
				params.put("reply_finish", "1");

				// The IDs go as a list's toString, for example "[12, 15]", and only when something
				// was deleted.
				if (Util.isListNotNull(deleteNetIdList)) {
					params.put("delMimeIds", deleteNetIdList.toString());
				}

				if (signShowType == 1) {
					params.put("reply_sign_ticket", send_sign_ticket);
					params.put("reply_zyyz_seal_id", send_zyyz_seal_id);
					params.put("reply_zyyz_seal_ticket", send_zyyz_seal_ticket);
					params.put("reply_unit_seal_id", send_unit_seal_id);
					params.put("reply_unit_seal_ticket", send_unit_seal_ticket);
				}

				// Location is sent as "lat,lon", for example "29.5,106.5".
				params.put("location", getLocLat() + "," + getLocLon());

				final Dialog dialog = Util.createProgressDialog(context, "正在回复...");
				dialog.show();
				RequestQueue queue = Volley.newRequestQueue(context);
				MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.replyNoticeV2, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						UtilLog.e("tag", error.toString());
						Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						// 封装结果数据
						try {
							JSONObject jsonObject = new JSONObject(response.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// Only errcode "200" counts as success. Any other code shows the
							// server's msg and keeps the form open.
							if ("200".equals(errcode)) {
								Toast.makeText(context, "回复成功", Toast.LENGTH_SHORT).show();
								// The caller gets RESULT_OK on its own launch intent with
								// notice_id added.
								Intent i = getIntent();
								i.putExtra("notice_id", notice_id);// 通知单id
								setResult(RESULT_OK, i);
								finish();
							} else {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, bodyKeyList, bodyValueList, params) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> headers = new HashMap<String, String>();
						headers.put("Authorization", token);
						return headers;
					}
				};
				queue.add(multipartRequest);
			}
		});
	}

	/**
	 * This loads the user's stored signature into picPath. With no stored signature, or when the
	 * request fails, it opens the drawing page instead, and that result comes back as TO_SIGN.
	 */
	private void getSignature() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getUserSignature", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
						HttpUtils httpUtils = new HttpUtils();
						if (StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
							Intent intent = new Intent(context, BaseSignatureActivity.class);
							startActivityForResult(intent, TO_SIGN);
						} else {
							// A fresh timestamped file is used each time. Any existing file at the
							// path is removed, so the download starts empty.
							picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
							File file_delete = new File(picPath);
							if (file_delete.exists()) {
								file_delete.delete();
							}
							// 下载签名图片，失败则重新签字
							httpUtils.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {
								@Override
								public void onStart() {
								}

								@Override
								public void onFailure(HttpException e, String s) {
									Log.e("TAG", "BaseSignatureManage下载失败==");
									Intent intent = new Intent(context, BaseSignatureActivity.class);
									startActivityForResult(intent, TO_SIGN);
									// picPath is cleared so isLegal and sendNotice do not treat
									// the failed download as a signature.
									picPath = "";
								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									//下载后设置图片
									if (isClickXmjlSign) {
										ImageLoader.getInstance().displayImage("file://" + picPath, iv_xmjl_sign_icon);
									} else {
										ImageLoader.getInstance().displayImage("file://" + picPath, iv_gcs_sign_icon);
									}
								}
							});
						}
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Intent intent = new Intent(context, BaseSignatureActivity.class);
				startActivityForResult(intent, TO_SIGN);
			}
		});
	}

}
