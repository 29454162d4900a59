package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.InformDetailsResult;
import com.mellania.ejianli.bean.NoticeDetailInfo;
import com.mellania.ejianli.bean.ReplyFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.InformModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 销项通知单-公共的界面
 */
public class NoticeCommonOutPutActivity extends BaseActivity {

	private static final int TO_PICK_PHOTO = 1;
	private static final int TO_SIGN = 6; //签名
	private static final int TO_MARK_PIC = 5; //图片标注
	private EditText edt_detail_content;
	private TextView tv_num_ziliao;
	private TextView tv_group_name;
	private TextView tv_unit_name;
	private ImageView iv_sign;
	private ImageView iv_sign_icon;
	private LinearLayout ll_inform_img_list;
	private LinearLayout ll_main;
	private List<File> signFile = new ArrayList<>();
	/**
	 * Only locally picked or marked image paths, in pick order; server images are never in this
	 * list.
	 */
	private List<String> upLoadFilePathList = new ArrayList<>();
	private Dialog selectDialog;
	/**
	 * Paths of every shown image, kept in the same order as the children of ll_inform_img_list.
	 */
	private List<String> pictureFilePathList = new ArrayList<>();
	private String url;
	/**
	 * Ids of server images the user removed, sent with the next submit.
	 */
	private List<String> deleteNetIdList = new ArrayList<>();
	private Handler handler = new Handler();
	private HorizontalScrollView hsv_img_list;
	private ImageView iv_inform_add_img;
	private TextView tv_management;
	private String currentUserId;

	private String reply_time;
	private String ziliao_num;
	private String status;
	private String extra_notice_id;
	private String company_name;
	private String project_group_name;
	private String user_id;
	private String recheck_content;
	private ArrayList<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes> outputMimes;
	private String car_title;
	private String car_group_id;
	private String sign_recheck;
	private String recheck_user;
	private String userLevel;
	private RedPaperUtil redPaperUtil;
	private String output_user;
	private TextView tv_reject;
	private TextView tv_gongchengsh_pass;
	private TextView tv_zongjian_xiaoxiang;
	private String unit_name;
	private int notice_type=0;
	/**
	 * Signature image path; while it is empty, isLegal blocks submitting if a signature is
	 * required.
	 */
	private String picPath;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.notice_output_common);
		ActivityCollector.addActivity(this);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		SpUtils.getInstance(context).get("project_name", "");
		Intent intent = getIntent();
		reply_time = intent.getStringExtra("reply_time");
		ziliao_num = intent.getStringExtra("ziliao_num");
		status = intent.getStringExtra("status");
		extra_notice_id = intent.getStringExtra("extra_notice_id");
		company_name = intent.getStringExtra("name");
		project_group_name = intent.getStringExtra("project_group_name");
		user_id = intent.getStringExtra("user_id");
		recheck_content = intent.getStringExtra("recheck_content");
		outputMimes = (ArrayList<NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes>) intent.getSerializableExtra("outputMimes");
		car_title = intent.getStringExtra("car_title");
		car_group_id = intent.getStringExtra("car_group_id");
		sign_recheck=intent.getStringExtra("sign_recheck");
		recheck_user=intent.getStringExtra("recheck_user");
		output_user=intent.getStringExtra("output_user");
		userLevel= SpUtils.getInstance(context).get("userlevel","");
		// Notice type defaults to 0 when the caller does not pass it.
		notice_type= intent.getIntExtra("notice_type",0);

	}

	private void bindViews() {
		edt_detail_content = (EditText) findViewById(R.id.edt_detail_content);
		tv_num_ziliao = (TextView) findViewById(R.id.tv_num_ziliao);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		iv_sign = (ImageView) findViewById(R.id.iv_sign);
		iv_sign_icon = (ImageView) findViewById(R.id.iv_sign_icon);
		ll_inform_img_list = (LinearLayout) findViewById(R.id.ll_inform_img_list);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		hsv_img_list = (HorizontalScrollView) findViewById(R.id.hsv_img_list);
		iv_inform_add_img = (ImageView) findViewById(R.id.iv_inform_add_img);
		tv_management = (TextView) findViewById(R.id.tv_management);
		tv_reject = (TextView) findViewById(R.id.tv_reject);
		tv_gongchengsh_pass = (TextView) findViewById(R.id.tv_gongchengsh_pass);
		tv_zongjian_xiaoxiang = (TextView) findViewById(R.id.tv_zongjian_xiaoxiang);
		// For notice type 0 this text is replaced again in initDatas.
		if (notice_type==0){
			tv_management.setText("监理负责人（签名）");
		}
	}


	private void bindListeners() {
		iv_sign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getSignature();

			}
		});
		iv_inform_add_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowImagePicker();

			}
		});
		tv_reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isLegal()) {
					openLocation(new OnReturnLocation() {
						@Override
						public void returnLocation(double latitude, double longitude) {
							// The engineer pass button's visibility, set in initDatas, decides
							// which request a rejection goes to. Both reject paths send true, and
							// both pass buttons send false.
							if (tv_gongchengsh_pass.getVisibility() == View.VISIBLE) {
								InformModel.requestCommonFucha(context, extra_notice_id,
										upLoadFilePathList, picPath,
										edt_detail_content.getText().toString(),
										deleteNetIdList.toString(),
										true, latitude, longitude,
										new OnRequestSuccessListener<String>() {
											@Override
											public void onSuccess(String result) {
												// Step type 2 marks a rejection and 1 marks a pass;
												// business type "24" is used for all three buttons.
												showRed(extra_notice_id, "24", 2);
											}
										});
							} else {
								InformModel.requestCommonXiaoxiang(context, extra_notice_id,
										upLoadFilePathList, picPath,
										edt_detail_content.getText().toString(),
										deleteNetIdList.toString(),
										true, latitude, longitude,
										new OnRequestSuccessListener<String>() {
											@Override
											public void onSuccess(String result) {
												showRed(extra_notice_id, "24", 2);
											}
										});
							}
						}
					});

				}
			}
		});
		tv_gongchengsh_pass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isLegal()) {
					openLocation(new OnReturnLocation() {
						@Override
						public void returnLocation(double latitude, double longitude) {
							InformModel.requestCommonXiaoxiang(context, extra_notice_id,
									upLoadFilePathList, picPath,
									edt_detail_content.getText().toString(),
									deleteNetIdList.toString(),
									false, latitude, longitude,
									new OnRequestSuccessListener<String>() {
										@Override
										public void onSuccess(String result) {
											showRed(extra_notice_id, "24", 1);
										}
									});
						}
					});

				}
			}
		});
		tv_zongjian_xiaoxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isLegal()) {
					openLocation(new OnReturnLocation() {
						@Override
						public void returnLocation(double latitude, double longitude) {
							InformModel.requestCommonXiaoxiang(context, extra_notice_id,
									upLoadFilePathList, picPath,
									edt_detail_content.getText().toString(),
									deleteNetIdList.toString(),
									false, latitude, longitude,
									new OnRequestSuccessListener<String>() {
										@Override
										public void onSuccess(String result) {
											showRed(extra_notice_id, "24", 1);
										}
									});
						}
					});

				}
			}
		});
	}

	/**
	 * The util and its listeners are created once and reused for later submits.
	 */
	private void showRed(String extra_notice_id, String businessType, int stepType) {
		String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
		if (redPaperUtil == null) {
			redPaperUtil = new RedPaperUtil(context);
			redPaperUtil.setOnRedPaperDataChangeListener(new RedPaperUtil.OnRedPaperDataChangeListener() {
				@Override
				public void OnRedPaperDataChange(String data) {
					String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
					// Type 1 just closes, types 0 and 6 hand the notice id back with RESULT_OK,
					// and any other type leaves the screen open.
					if(notice_type==1){
						finish();
					}else if(notice_type==0||notice_type==6){
						Intent intent=new Intent();
						intent.putExtra("notice_id",""+extra_notice_id);
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			});
			redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
				@Override
				public void onIsCreateRewordOrder(String isCreateRewordOrder, String extra_notice_id) {
					UtilLog.e("tag", "走过创建");
					// Only the value 1 opens the red-paper popup, anchored on ll_main.
					if (1 == Integer.parseInt(isCreateRewordOrder)) {
						UtilLog.e("tag", "可以创建");
						redPaperUtil.context = context;
						redPaperUtil.showRedPaperPW(context, ll_main);
					}
				}
			});
		}
		redPaperUtil.isCreateRewordOrder(context, projectGroupId, businessType, extra_notice_id);
	}

	/**
	 * 选择图片和拍照
	 */

	private void ShowImagePicker() {
		Util.startPickPhotoActivity(context, true, TO_PICK_PHOTO, true, true);
	}

	/**
	 * 当从其他页面回调回来时的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case TO_PICK_PHOTO:
					//照片选取结果回调
					ArrayList<String> pictureList = data.getStringArrayListExtra("picker_result");
					if (Util.isListNotNull(pictureList)) {
						// A single picked image first asks whether to mark it. "否" adds it as is,
						// and "是" opens the marking screen, whose result comes back as
						// TO_MARK_PIC.
						if (pictureList.size() == 1) {
							String chosePath = pictureList.get(0);
							Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener() {
								@Override
								public void onClick(View view) {
									upLoadFilePathList.add(chosePath);
									addPictureImageView(chosePath);
								}
							}, new DialogButtonOnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(context, BasePicMarkActivity.class);
									intent.putExtra("path", chosePath);
									startActivityForResult(intent, TO_MARK_PIC);
								}
							});
						} else {
							// Several picked images are added directly without the marking prompt.
							for (String path : pictureList) {
								upLoadFilePathList.add(path);
								addPictureImageView(path);
							}
						}
					}
					break;
				case TO_MARK_PIC:
					List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
					// Only the first marked path is used.
					upLoadFilePathList.add(picPathList.get(0));
					addPictureImageView(picPathList.get(0));
					break;
				// 6666 is the request code getSignature passes for the external signing flow; the
				// signature path arrives later through the callback.
				case 6666:
					String tokenSign = data.getStringExtra("tokenSign");
					ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
						@Override
						public void getSignString(String path) {
							picPath = path;
							ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
						}
					});
					break;
				case TO_SIGN:
					picPath = data.getStringExtra("path");
					ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
					break;
			}

		}
	}

	private void initDatas() {
		setBaseTitle("销项通知单");
		currentUserId = SpUtils.getInstance(context).getString("user_id", "");
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);

		if (Util.isListNotNull(outputMimes))
			for (NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes outputMime : outputMimes) {
				addPictureImageView(outputMime.mime);
			}
		if (!StringUtil.isNullOrEmpty(recheck_content))
			edt_detail_content.setText(recheck_content);

		tv_num_ziliao.setText(ziliao_num);
		unit_name = SpUtils.getInstance(context).get("unit_name", "");
		tv_unit_name.setText(unit_name);
		tv_group_name.setText(project_group_name);
		if(notice_type==0){
			tv_management.setText("负责人（签名）");
		}else{
			// For notice types other than 0 the stored user level must parse as an integer; level
			// 3 gets the engineer label.
			if (Integer.parseInt(userLevel)==3){
				tv_management.setText("工程师（签名）:");
			}else{
				tv_management.setText("项目负责人（签名）:");
			}
		}
		// For status 0, 2, 4 or 5 the notice's own user, unless at level 1 or 2, gets the engineer
		// pass button. Everyone else, and every other status, gets the other pass button.
		if (Util.parseInt(status) == 0 || Util.parseInt(status) == 4 || Util.parseInt(status) == 5 || Util.parseInt(status) == 2) {
			if (currentUserId.equals(user_id) && !"1".equals(userLevel) && !"2".equals(userLevel)) {// 是自己
				tv_zongjian_xiaoxiang.setVisibility(View.GONE);
				tv_gongchengsh_pass.setVisibility(View.VISIBLE);
			} else {
				tv_zongjian_xiaoxiang.setVisibility(View.VISIBLE);
				tv_gongchengsh_pass.setVisibility(View.GONE);
			}

		} else {
			tv_zongjian_xiaoxiang.setVisibility(View.VISIBLE);
			tv_gongchengsh_pass.setVisibility(View.GONE);
		}


	}

	/**
	 * 给ll_inform_img_list添加图片
	 */
	private void addPictureImageView(final String picPath) {
		// Every shown image is recorded here, server ones first because initDatas adds outputMimes
		// before any pick.
		pictureFilePathList.add(picPath);
		View view = LayoutInflater.from(NoticeCommonOutPutActivity.this).inflate(R.layout.item_task_upload, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_task_content);
		ImageView iv_is_upload_sign = (ImageView) view.findViewById(R.id.iv_is_upload_sign);
		iv_is_upload_sign.setVisibility(View.GONE); //这里统一不显示已标注

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60), Util.dip2px(context, 60));
		params.rightMargin = Util.dip2px(context, 10);

		ImageLoader.getInstance().displayImage("file://" + picPath, imageView);
		if (picPath.startsWith("http")) {
			bitmapUtils.display(imageView, picPath);
		} else {
			ImageLoader.getInstance().displayImage("file://" + picPath, imageView);

		}

		ll_inform_img_list.addView(view, params);
		// Posted so the scroll runs after the new child is laid out, which brings the newest image
		// into view.
		handler.post(new Runnable() {

			@Override
			public void run() {
				hsv_img_list.fullScroll(HorizontalScrollView.FOCUS_RIGHT);

			}
		});
		// The new view's index is the last slot of pictureFilePathList, and it matches its child
		// position in ll_inform_img_list.
		view.setTag(pictureFilePathList.size() - 1);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (!picPath.startsWith("http")) {
					new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					}).setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The tag always equals the view's position in ll_inform_img_list and
							// in pictureFilePathList, because every add appends to both and every
							// delete renumbers.
							int index = (int) view.getTag();
							String path = pictureFilePathList.get(index);
							File file = new File(path);
							// Names starting with "1_" are matched by the token between the first
							// underscore and the first dot, so "1_12345.jpg" removes every upload
							// path containing "12345", which can be more than one entry.
							if (file.getName().startsWith("1_")) {
								String stop_moment = file.getName().split("\\.")[0].split("_")[1];
								for (int j = 0; j < upLoadFilePathList.size(); j++) {
									if (upLoadFilePathList.get(j).contains(stop_moment)) {
										upLoadFilePathList.remove(j);
										j--;
									}
								}
							} else {
								if (Util.isListNotNull(outputMimes)) {
									int size = outputMimes.size();
									// upLoadFilePathList holds only local images, while
									// pictureFilePathList starts with the server images from
									// outputMimes. So a local image shown at index 5 after 3
									// server images is upload entry 2.
									upLoadFilePathList.remove(index - size);
								} else {
									upLoadFilePathList.remove(index);
								}
							}
							// Removing a child shifts later views left, so the tags are renumbered
							// to keep them equal to child positions.
							ll_inform_img_list.removeViewAt(index);
							pictureFilePathList.remove(index);
							for (int j = 0; j < ll_inform_img_list.getChildCount(); j++) {
								ll_inform_img_list.getChildAt(j).setTag(j);
							}
						}
					}).show();
				} else {
					// Server images occupy the leading positions, so this tag also indexes
					// outputMimes directly.
					final int index = (int) view.getTag();
					// A server image can be deleted only while the add button is visible and only
					// by the user who uploaded it.
					if (iv_inform_add_img.getVisibility() == View.VISIBLE && currentUserId.equals(outputMimes.get(index).user_id))
						new AlertDialog.Builder(context).setTitle("是否删除？").setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						}).setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								String path = pictureFilePathList.get(index);
								NoticeDetailInfo.MsgEntity.NoticeEntity.OutputMimes outputMime = outputMimes.get(index);
								// The id is only queued here. Requests send
								// deleteNetIdList.toString(), so ids 12 and 34 go out as "[12,
								// 34]".
								deleteNetIdList.add("" + outputMime.extra_notice_mime_id);
								// All three lists are shrunk at the same index so later tags and
								// the offset used for local deletes stay aligned.
								outputMimes.remove(index);
								ll_inform_img_list.removeViewAt(index);
								pictureFilePathList.remove(index);
								for (int j = 0; j < ll_inform_img_list.getChildCount(); j++) {
									ll_inform_img_list.getChildAt(j).setTag(j);
								}
							}
						}).show();
				}
				return true;
			}
		});
	}

	/**
	 * 验证输入是否合法
	 */
	private boolean isLegal() {

		// The signature is checked first, so the user sees only one toast at a time.
		if (StringUtil.isNullOrEmpty(picPath) && Util.getNeedSign(context)) {
			Toast.makeText(context, "您还没有签名", Toast.LENGTH_SHORT).show();
			return false;
		} else

			if (StringUtil.isNullOrEmpty(edt_detail_content.getText().toString().trim() + "")) {
				Toast.makeText(context, "复查意见不能为空", Toast.LENGTH_SHORT).show();
				return false;
			}
		return true;
	}

	private void getSignature() {
		// When an external signing flow applies, it is started with request code 6666 and its
		// result is handled in onActivityResult.
		if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
			return;
		}

		// 没有其他签章时获取图片签名
		ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
			@Override
			public void backNum(int sealType) {
				// Otherwise the image signature is fetched after the seal type is known, and its
				// request handlers are passed to the activity's thread list.
				List<HttpHandler> httpHandlers = BaseModel.getSignature(NoticeCommonOutPutActivity.this, TO_SIGN, new OnRequestSuccessListener<String>() {
					@Override
					public void onSuccess(String signPath) {
						picPath = signPath;
						ImageLoader.getInstance().displayImage("file://" + picPath, iv_sign_icon);
					}
				});
				NoticeCommonOutPutActivity.this.addXUtilThreadList(httpHandlers);
			}
		}, 6666);

	}

	class MyAdapter extends BaseListAdapter<InformDetailsResult.Reply> {


		public MyAdapter(Context context, List<InformDetailsResult.Reply> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int i, View contentView, ViewGroup viewGroup) {
			ViewHolder holder;
			// Rows are recycled through the holder, so every visibility and listener below is set
			// again on each bind.
			if (contentView == null) {
				contentView = inflater.inflate(R.layout.item_inform_detail, null);
				holder = new ViewHolder();
				holder.tv_tag = (TextView) contentView.findViewById(R.id.tv_rely_tag);
				holder.tv_content = (TextView) contentView.findViewById(R.id.tv_rely_content);
				holder.tv_img_list = (TextView) contentView.findViewById(R.id.tv_reply_img_list);
				holder.tv_shipin_list = (TextView) contentView.findViewById(R.id.tv_reply_shipin_list);
				holder.tv_yinpin_list = (TextView) contentView.findViewById(R.id.tv_reply_yinpin_list);
				holder.tv_word_list = (TextView) contentView.findViewById(R.id.tv_reply_word_list);
				holder.tv_pdf_list = (TextView) contentView.findViewById(R.id.tv_reply_pdf_list);
				holder.tv_xls_list = (TextView) contentView.findViewById(R.id.tv_reply_xls_list);
				holder.ll_file_list = (LinearLayout) contentView.findViewById(R.id.ll_reply_file_list);
				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			InformDetailsResult.Reply reply = list.get(i);
			if (!StringUtil.isNullOrEmpty(reply.name))
				holder.tv_tag.setText(reply.name + "回复内容:");
			else
				holder.tv_tag.setText("回复内容:");
			holder.tv_content.setText(reply.reply_content);
			List<ReplyFile> imaList = new ArrayList<>();
			List<ReplyFile> shipinList = new ArrayList<>();
			List<ReplyFile> yinpinList = new ArrayList<>();
			List<ReplyFile> wordList = new ArrayList<>();
			List<ReplyFile> excelList = new ArrayList<>();
			List<ReplyFile> pdfList = new ArrayList<>();
			if (reply.replyMimes != null && reply.replyMimes.size() > 0) {
				for (ReplyFile replyMime : reply.replyMimes) {
					// Type codes: 1 image, 2 video, 3 audio, 4 word, 5 pdf, 9 excel. Replies of
					// other types are dropped, yet the file area still shows when any files exist.
					switch (replyMime.type) {
						case 1:
							imaList.add(replyMime);
							break;
						case 2:
							shipinList.add(replyMime);
							break;
						case 3:
							yinpinList.add(replyMime);
							break;
						case 9:
							excelList.add(replyMime);
							break;
						case 4:
							wordList.add(replyMime);
							break;
						case 5:
							pdfList.add(replyMime);
							break;
					}
				}
				holder.ll_file_list.setVisibility(View.VISIBLE);
			} else {
				holder.ll_file_list.setVisibility(View.GONE);
			}
			if (imaList.size() > 0) {
				holder.tv_img_list.setVisibility(View.VISIBLE);
			} else {
				holder.tv_img_list.setVisibility(View.GONE);
			}
			if (shipinList.size() > 0) {
				holder.tv_shipin_list.setVisibility(View.VISIBLE);
			} else {
				holder.tv_shipin_list.setVisibility(View.GONE);
			}

			if (yinpinList.size() > 0) {
				holder.tv_yinpin_list.setVisibility(View.VISIBLE);
			} else {
				holder.tv_yinpin_list.setVisibility(View.GONE);
			}

			if (pdfList.size() > 0) {
				holder.tv_pdf_list.setVisibility(View.VISIBLE);
			} else {
				holder.tv_pdf_list.setVisibility(View.GONE);
			}
			if (wordList.size() > 0) {
				holder.tv_word_list.setVisibility(View.VISIBLE);
			} else {
				holder.tv_word_list.setVisibility(View.GONE);
			}
			if (excelList.size() > 0) {
				holder.tv_xls_list.setVisibility(View.VISIBLE);
			} else {
				holder.tv_xls_list.setVisibility(View.GONE);
			}
			// Listeners are rebound per row so they read this row's lists rather than those of a
			// recycled row.
			holder.tv_img_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<String> files = new ArrayList<String>();
					ArrayList<String> netFiles = new ArrayList<String>();
					for (ReplyFile img : imaList) {
						files.add(img.name);
						netFiles.add(img.mime);
					}
					// The list type passed here is not the reply type code: images 0, video 1,
					// audio 2, word 3, pdf 4, excel 5.
					Util.openFileListActivity(context, 0, netFiles, files);
				}
			});
			holder.tv_shipin_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<String> files = new ArrayList<String>();
					ArrayList<String> netFiles = new ArrayList<String>();
					for (ReplyFile img : shipinList) {
						files.add(img.name);
						netFiles.add(img.mime);
					}
					Util.openFileListActivity(context, 1, netFiles, files);
				}
			});
			holder.tv_yinpin_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<String> files = new ArrayList<String>();
					ArrayList<String> netFiles = new ArrayList<String>();
					for (ReplyFile img : yinpinList) {
						files.add(img.name);
						netFiles.add(img.mime);
					}
					Util.openFileListActivity(context, 2, netFiles, files);
				}
			});
			holder.tv_pdf_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<String> files = new ArrayList<String>();
					ArrayList<String> netFiles = new ArrayList<String>();
					for (ReplyFile img : pdfList) {
						files.add(img.name);
						netFiles.add(img.mime);
					}
					Util.openFileListActivity(context, 4, netFiles, files);
				}
			});
			holder.tv_word_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<String> files = new ArrayList<String>();
					ArrayList<String> netFiles = new ArrayList<String>();
					for (ReplyFile img : wordList) {
						files.add(img.name);
						netFiles.add(img.mime);
					}
					Util.openFileListActivity(context, 3, netFiles, files);
				}
			});
			holder.tv_xls_list.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArrayList<String> files = new ArrayList<String>();
					ArrayList<String> netFiles = new ArrayList<String>();
					for (ReplyFile img : excelList) {
						files.add(img.name);
						netFiles.add(img.mime);
					}
					Util.openFileListActivity(context, 5, netFiles, files);
				}
			});
			return contentView;
		}

		class ViewHolder {
			TextView tv_tag;
			TextView tv_content;
			TextView tv_img_list;
			TextView tv_shipin_list;
			TextView tv_yinpin_list;
			TextView tv_word_list;
			TextView tv_xls_list;
			TextView tv_pdf_list;
			LinearLayout ll_file_list;
		}
	}
}
