package com.mellania.ejianli.base.details.mypager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mellania.R;
import com.mellania.ejianli.bean.GetMeInfo;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.monthly.Personal_Profile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.OtherUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInfo extends BaseActivity implements View.OnClickListener {

	private final static int TO_XIANGCE = 11;// 从相册取
	private final static int TO_ZHAOXIANGJI = 13;// 从照相机件
	private TextView tv_unit_name;
	private TextView tv_gangwei;
	private TextView tv_shenfenzheng;
	private TextView tv_user_name;
	private TextView tv_phone;
	private RelativeLayout rl_user_pic;
	private CircleImageView civ_user_pic;
	private RelativeLayout rl_jianjie;
	private TextView tv_base_desc;
	private RelativeLayout rl_biyezhengshu;
	private TextView tv_base_desc_change;
	private TextView tv_name_desc;
	private RelativeLayout rl_shenfenzheng;
	private GetMeInfo info;
	private LinearLayout ll_biyezhengshu;
	private RelativeLayout rl_shenfezheng;
	private LinearLayout ll_shenfenzheng;
	private ImageView iv_user_license1;
	private ImageView iv_user_license2;
	private ImageView iv_diploma1;
	private ImageView iv_diploma2;
	private ImageView iv_identity_card1;
	private ImageView iv_identity_card2;
	private ImageView iv_title_certificate1;
	private ImageView iv_title_certificate2;
	private ImageView iv_identity_document1;
	private ImageView iv_identity_document2;
	private ImageView zy_image1;
	private ImageView zy_image2;
	private ImageView by_image1;
	private ImageView by_image2;
	private ImageView sf_image1;
	private ImageView sf_image2;
	private ImageView zc_image1;
	private ImageView zc_image2;
	private ImageView py_image1;
	private ImageView py_image2;

	private List<ImageView> imgList = new ArrayList<ImageView>();
	private List<String> imgPathList = new ArrayList<String>();
	private List<View> imgDeleteList = new ArrayList<View>();
	private List<String> imgDelteUrlList = new ArrayList<String>();
	private List<String> imgUpdateUrlList = new ArrayList<String>();
	private List<String> imgUpdateUrlParameterList = new ArrayList<String>();
	/**
	 * Request codes for the document slots are this base plus the slot index, so camera results
	 * arrive as 100..109 and album results as 200..209. For example, slot 4 (identity_card1) from
	 * the album uses 204. Neither range may overlap the avatar codes 11 and 13.
	 */
	private final int TO_ZHAOXIANG_STATE_INDEX = 100;
	private final int TO_XIANCE_START_INDEX = 200;

	private File mTmpFile;

	String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("mTmpFile") != null) {
			mTmpFile = new File(savedInstanceState.getString("mTmpFile"));
		}
		setViewTitleAndLoad(R.layout.my_personal_information);
		this.context = PersonInfo.this;
		// Order matters here. initView must run first so that initDatas fills the lists with real
		// views. bindListener then iterates those filled lists, and getData runs last because its
		// callback writes into them.
		initView();
		initDatas();
		bindListener();
		getData();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTmpFile != null) {
			outState.putString("mTmpFile", mTmpFile.getAbsolutePath());
		}
	}

	private void initDatas() {
		/** 取出保持的 */
		token = SpUtils.getInstance(context).getString("token", null);

		// A user level of "10" is shown as a company account. The title and labels switch to
		// company wording, and the profile and certificate sections are hidden.
		if (SpUtils.getInstance(context).getString("userlevel", null).equals("10")) {
			setBaseTitle("公司信息");
			tv_base_desc.setText("管理员信息");
			rl_jianjie.setVisibility(View.GONE);
			tv_name_desc.setText("公司名称");
			rl_shenfenzheng.setVisibility(View.GONE);
			rl_biyezhengshu.setVisibility(View.GONE);
			ll_biyezhengshu.setVisibility(View.GONE);
			rl_shenfezheng.setVisibility(View.GONE);
			ll_shenfenzheng.setVisibility(View.GONE);
		} else {
			setBaseTitle("个人信息");
		}
		// The six lists below are parallel and indexed by slot 0..9. Entry i of each list (view,
		// path, delete button, delete key, upload URL, upload field name) must describe the same
		// document, so the order must be kept identical in all of them and in initPage.
		imgList.add(iv_user_license1);
		imgList.add(iv_user_license2);
		imgList.add(iv_diploma1);
		imgList.add(iv_diploma2);
		imgList.add(iv_identity_card1);
		imgList.add(iv_identity_card2);
		imgList.add(iv_title_certificate1);
		imgList.add(iv_title_certificate2);
		imgList.add(iv_identity_document1);
		imgList.add(iv_identity_document2);

		// Pre-fills ten nulls so initPage and update can call set(i) without an
		// IndexOutOfBoundsException. A null or empty entry means the slot has no image, and
		// tapping it starts a pick instead of a preview.
		for (int i = 0; i < 10; i++) {
			imgPathList.add(null);
		}

		imgDeleteList.add(zy_image1);
		imgDeleteList.add(zy_image2);
		imgDeleteList.add(by_image1);
		imgDeleteList.add(by_image2);
		imgDeleteList.add(sf_image1);
		imgDeleteList.add(sf_image2);
		imgDeleteList.add(zc_image1);
		imgDeleteList.add(zc_image2);
		imgDeleteList.add(py_image1);
		imgDeleteList.add(py_image2);

		imgDelteUrlList.add("user_license1");
		imgDelteUrlList.add("user_license2");
		imgDelteUrlList.add("diploma1");
		imgDelteUrlList.add("diploma2");
		imgDelteUrlList.add("identity_card1");
		imgDelteUrlList.add("identity_card2");
		imgDelteUrlList.add("title_certificate1");
		imgDelteUrlList.add("title_certificate2");
		imgDelteUrlList.add("identity_document1");
		imgDelteUrlList.add("identity_document2");

		imgUpdateUrlList.add(ConstantUtils.updateUserLicense);
		imgUpdateUrlList.add(ConstantUtils.updateUserLicense);
		imgUpdateUrlList.add(ConstantUtils.updateUserDiploma);
		imgUpdateUrlList.add(ConstantUtils.updateUserDiploma);
		imgUpdateUrlList.add(ConstantUtils.updateUserIdentityCard);
		imgUpdateUrlList.add(ConstantUtils.updateUserIdentityCard);
		imgUpdateUrlList.add(ConstantUtils.updateUserTitleCertificate);
		imgUpdateUrlList.add(ConstantUtils.updateUserTitleCertificate);
		imgUpdateUrlList.add(ConstantUtils.updateUserIdentityDocument);
		imgUpdateUrlList.add(ConstantUtils.updateUserIdentityDocument);

		imgUpdateUrlParameterList.add("user_license1");
		imgUpdateUrlParameterList.add("user_license2");
		imgUpdateUrlParameterList.add("diploma1");
		imgUpdateUrlParameterList.add("diploma2");
		imgUpdateUrlParameterList.add("identity_card1");
		imgUpdateUrlParameterList.add("identity_card2");
		imgUpdateUrlParameterList.add("title_certificate1");
		imgUpdateUrlParameterList.add("title_certificate2");
		imgUpdateUrlParameterList.add("identity_document1");
		imgUpdateUrlParameterList.add("identity_document2");

	}

	private void bindListener() {

		civ_user_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> mlistBimap = new ArrayList<String>();
				mlistBimap.add(info.getMsg().getUser().getUser_pic());
				Util.openBigPicActivity(context, mlistBimap, 0);
			}
		});
		rl_user_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowImagePicker();

			}
		});
		rl_jianjie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonInfo.this, Personal_Profile.class);
				startActivity(intent);
			}
		});
		for (int i = 0; i < imgDeleteList.size(); i++) {
			final int index = i;
			imgDeleteList.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// delete runs only from the second button ("是"); the first button passes null.
					Util.showDialog(context, "是否删除图片?", "否", "是", null, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							delete(index);
						}
					});
				}
			});
		}

		for (int i = 0; i < imgList.size(); i++) {
			final int index = i;
			imgList.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String imgPath = imgPathList.get(index);
					// An empty slot opens the album/camera chooser, while a filled slot opens the
					// full-size viewer.
					if (StringUtil.isNullOrEmpty(imgPath)) {
						// 图片为空，拍照或者从相册选择
						showUpdateImg(index);
					} else {
						// 图片不为空，查看大图
						ArrayList<String> data = new ArrayList<String>();
						data.add(imgPath);
						Util.openBigPicActivity(context, data, 0);
					}
				}
			});
		}
	}

	private void initView() {

		zy_image1 = (ImageView) findViewById(R.id.zy_image1);
		zy_image2 = (ImageView) findViewById(R.id.zy_image2);
		by_image1 = (ImageView) findViewById(R.id.by_image1);
		by_image2 = (ImageView) findViewById(R.id.by_image2);
		sf_image1 = (ImageView) findViewById(R.id.sf_image1);
		sf_image2 = (ImageView) findViewById(R.id.sf_image2);
		zc_image1 = (ImageView) findViewById(R.id.zc_image1);
		zc_image2 = (ImageView) findViewById(R.id.zc_image2);
		py_image1 = (ImageView) findViewById(R.id.py_image1);
		py_image2 = (ImageView) findViewById(R.id.py_image2);

		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_shenfenzheng = (TextView) findViewById(R.id.tv_shenfenzheng);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		tv_gangwei = (TextView) findViewById(R.id.tv_gangwei);
		rl_user_pic = (RelativeLayout) findViewById(R.id.rl_user_pic);
		civ_user_pic = (CircleImageView) findViewById(R.id.civ_user_pic);
		rl_biyezhengshu = (RelativeLayout) findViewById(R.id.rl_biyezhengshu);
		ll_biyezhengshu = (LinearLayout) findViewById(R.id.ll_biyezhengshu);
		rl_shenfezheng = (RelativeLayout) findViewById(R.id.rl_shenfezheng);
		ll_shenfenzheng = (LinearLayout) findViewById(R.id.ll_shenfenzheng);

		rl_jianjie = (RelativeLayout) findViewById(R.id.rl_jianjie);
		tv_base_desc = (TextView) findViewById(R.id.tv_base_desc);
		tv_name_desc = (TextView) findViewById(R.id.tv_name_desc);
		rl_shenfenzheng = (RelativeLayout) findViewById(R.id.rl_shenfenzheng);
		iv_user_license1 = (ImageView) findViewById(R.id.iv_user_license1);
		iv_user_license2 = (ImageView) findViewById(R.id.iv_user_license2);
		iv_diploma1 = (ImageView) findViewById(R.id.iv_diploma1);
		iv_diploma2 = (ImageView) findViewById(R.id.iv_diploma2);
		iv_identity_card1 = (ImageView) findViewById(R.id.iv_identity_card1);
		iv_identity_card2 = (ImageView) findViewById(R.id.iv_identity_card2);
		iv_title_certificate1 = (ImageView) findViewById(R.id.iv_title_certificate1);
		iv_title_certificate2 = (ImageView) findViewById(R.id.iv_title_certificate2);
		iv_identity_document1 = (ImageView) findViewById(R.id.iv_identity_document1);
		iv_identity_document2 = (ImageView) findViewById(R.id.iv_identity_document2);

	}

	/**
	 * 更新图片
	 * 
	 * @param index
	 * @param path
	 */
	private void update(final int index, final String path) {
		final Dialog dialog = Util.createProgressDialog(context, "正在替换...");

		dialog.show();
		HttpUtils utils = new HttpUtils();

		RequestParams params = new RequestParams();

		params.addHeader("Authorization", token);
		// The multipart field name comes from the slot's entry in imgUpdateUrlParameterList, and
		// the URL from imgUpdateUrlList. Slots 2i and 2i+1 share a URL but send different field
		// names.
		params.addBodyParameter(imgUpdateUrlParameterList.get(index), new File(path));
		utils.send(HttpRequest.HttpMethod.POST, imgUpdateUrlList.get(index), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "更新失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "更新成功");
						// The slot now holds a local file path instead of a server URL, so a later
						// tap previews the local file. This happens only when errcode is "200", so
						// a failed upload leaves the slot unchanged.
						imgPathList.set(index, path);
						imgDeleteList.get(index).setVisibility(View.VISIBLE);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decodes at half width and height (a quarter of the pixels) to limit
						// memory for the thumbnail. For example, a 4000x3000 photo becomes
						// 2000x1500.
						options.inSampleSize = 2;
						imgList.get(index).setImageBitmap(BitmapFactory.decodeFile(path, options));
						Log.e("TAG", responseInfo.result.toString());
					} else {
						ToastUtils.shortgmsg(context, "更新失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发送请求 删除图片
	 * 
	 * @param index
	 */
	private void delete(final int index) {
		final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
		dialog.show();
		String key = imgDelteUrlList.get(index);

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The slot key is appended directly to the delete URL, for example deleteUserImg +
		// "diploma1".
		String url = ConstantUtils.deleteUserImg + key;

		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		utils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "与服务器连接不成功");
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "删除图片成功");
						// Resets the slot to its empty state: placeholder image, null path (so a
						// tap opens the picker again), and a hidden delete button.
						imgList.get(index).setImageResource(R.drawable.isloading);
						imgPathList.set(index, null);
						imgDeleteList.get(index).setVisibility(View.GONE);
					} else {
						ToastUtils.shortgmsg(context, "删除图片失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 选择上传的图片方式
	 * 
	 * @param index
	 */
	private void showUpdateImg(final int index) {
		Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				// The album is opened only when the permission helper returns true. Otherwise the
				// tap does nothing here.
				if (PermissionUtils.applyReadWritePermission(PersonInfo.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, TO_XIANCE_START_INDEX + index);
				}
			}
		}, new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyCameraPermission(PersonInfo.this, PermissionUtils.CAMERA_EXTERNAL)) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes into mTmpFile, and onActivityResult reads the same
						// field back. This means only one capture can be pending at a time, and a
						// later capture overwrites the field.
						mTmpFile = OtherUtils.createFile(getApplicationContext());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Uri imageUri = FileProvider.getUriForFile(PersonInfo.this.context,
									context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						} else {
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
						}
						startActivityForResult(intent, TO_ZHAOXIANG_STATE_INDEX + index);
					} else {
						Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	private void ShowImagePicker() {
		Util.showDialog(context, "选择图片方式？", "相册", "拍照", new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyReadWritePermission(PersonInfo.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, TO_XIANGCE);
				}
			}
		}, new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyCameraPermission(PersonInfo.this, PermissionUtils.CAMERA_EXTERNAL)) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, TO_ZHAOXIANGJI);
					} else {
						Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TO_XIANGCE) {
				String path = AlbumUtils.getAlbumPath(data, context);
				File file = new File(path);
				if (!file.exists()) {
					ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
					return;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				// 更新图片
				if (path != null) {
					changeUserPic(path);
				}
				// The preview is set right away from the local file while the upload runs. It is
				// not reverted if the upload fails.
				civ_user_pic.setImageBitmap(BitmapFactory.decodeFile(path, options));

			} else if (requestCode == TO_ZHAOXIANGJI) {
				String photo = AlbumUtils.getPhoto(data, context);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				changeUserPic(photo);
				civ_user_pic.setImageBitmap(BitmapFactory.decodeFile(photo, options));

			}

			// Maps a document request code back to its slot index. Album codes are base 200 and
			// camera codes are base 100. The avatar branches above use 11 and 13, so they never
			// match in this loop.
			for (int i = 0; i < imgList.size(); i++) {
				if (requestCode == TO_XIANCE_START_INDEX + i) {
					String path = AlbumUtils.getAlbumPath(data, context);
					File file = new File(path);
					if (!file.exists()) {
						ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
						return;
					}
					update(i, path);
				} else if (requestCode == TO_ZHAOXIANG_STATE_INDEX + i) {
					try {
						update(i, mTmpFile.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void changeUserPic(String path) {
		try {
			String token = SpUtils.getInstance(getApplicationContext()).getString("token", null);
			HttpUtils utils = new HttpUtils();
			RequestParams params = new RequestParams();

			params.addHeader("Authorization", token);
			params.addBodyParameter("head", new File(path));
			utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateHead, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					UtilLog.e("tag", "上传不成功");
					ToastUtils.shortgmsg(context, "上传不成功");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					UtilLog.e("tag", responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String errcode = jsonObject.getString("errcode");
						String msg = jsonObject.getString("msg");
						if (!errcode.equals("200")) {
							ToastUtils.shortgmsg(context, "上传不成功");
							return;
						}
						// Marks this activity's result as OK so the caller can refresh the avatar.
						// Both this and the success toast happen only after errcode is "200".
						setResult(Activity.RESULT_OK);
						ToastUtils.shortgmsg(context, "上传成功");

						UserPic bean = JsonUtils.ToGson(msg, UserPic.class);
						/** 存储头像到sp */
						SpUtils.getInstance(context).save("user_pic", bean.user_pic);
						/** 修改本地用户数据库 */
						String userId = SpUtils.getInstance(context).get("user_id", null);
						String userName = SpUtils.getInstance(context).get("user_name", null);
						UserDao dao = new UserDao(context.getApplicationContext());

						// The local user row is written only when it is missing or its avatar
						// differs from the new one.
						if (null != dao.getUser(userId)) {
							if (!bean.user_pic.equals(dao.getUser(userId).getAvatar())) {
								/** 存储用户 */
								dao.addUser(userId, bean.user_pic, userName);
							}
						} else {
							/** 存储用户 */
							dao.addUser(userId, bean.user_pic, userName);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getData() {
		// 此处显示网络加载页
		loadStart();
		HttpUtils util = new HttpUtils();
		RequestParams params = new RequestParams();
		String userId = SpUtils.getInstance(context).getString("user_id", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("user_id", userId);

		util.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMe, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "网络访问失败，请检查网络连接");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
				// The loading page is dismissed before the body is parsed. A non-200 errcode then
				// switches to the no-network page.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// errcode is parsed as an int here, while the other handlers compare it as the
					// string "200". A non-numeric value throws NumberFormatException, which this
					// catch block does not handle.
					int errocod = Integer.parseInt(object.getString("errcode"));
					if (errocod == 200) {
						String result = responseInfo.result;
						UtilLog.e("tag", result);

						Gson gson = new Gson();
						// The whole response is mapped onto GetMeInfo. initPage relies on its
						// msg.user fields.
						info = gson.fromJson(result, GetMeInfo.class);

						initPage();
					} else {

						ToastUtils.shortgmsg(context, "网络访问失败，请检查网络连接");
						loadNonet();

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
	 * 填充数据
	 */
	private void initPage() {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// The default avatar is shown both while the picture loads and when loading fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
		if (info.getMsg().getUser().getUser_pic() != null) {
			bitmapUtils.display(civ_user_pic, info.getMsg().getUser().getUser_pic());
		}
		if (info != null) {
			if (info.getMsg().getUser().getLoginid() != null) {
				tv_phone.setText(info.getMsg().getUser().getLoginid());
			}
		}
		tv_user_name.setText(info.getMsg().getUser().getName());
		String temp = info.getMsg().getUser().getIdentity_code();
		if (!TextUtils.isEmpty(info.getMsg().getUser().getIdentity_code())) {
			// 设置隐私身份证
			if (temp.length() == 18) {
				String empty = "****";
				// replace() swaps every occurrence of the tail, not just the final one.
				String front = temp.substring(14, temp.length());
				String iden = temp.replace(front, empty);
				tv_shenfenzheng.setText(iden);

			} else if (temp.length() == 15) {
				String empty = "****";
				String front = temp.substring(11, temp.length());
				String iden = temp.replace(front, empty);
				tv_shenfenzheng.setText(iden);

			}

		}
		tv_unit_name.setText(info.getMsg().getUser().getUnit_name());// 公司名称
		tv_gangwei.setText(info.getMsg().getUser().getTitle());
		String user_license1 = info.getMsg().getUser().getUser_license1();
		String user_license2 = info.getMsg().getUser().getUser_license2();
		String diploma1 = info.getMsg().getUser().getDiploma1();
		String diploma2 = info.getMsg().getUser().getDiploma2();
		String identity_card1 = info.getMsg().getUser().getIdentity_card1();
		String identity_card2 = info.getMsg().getUser().getIdentity_card2();
		String identity_document1 = info.getMsg().getUser().getIdentity_document1();
		String identity_document2 = info.getMsg().getUser().getIdentity_document2();
		String title_certificate1 = info.getMsg().getUser().getTitle_certificate1();
		String title_certificate2 = info.getMsg().getUser().getTitle_certificate2();
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.employee_avatar1) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.employee_avatar1) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成

		// Slot order here must match imgList. Indexes 6 and 7 are the title certificates and 8 and
		// 9 are the identity documents, which differs from the order of the local variables above.
		imgPathList.set(0, user_license1);
		imgPathList.set(1, user_license2);
		imgPathList.set(2, diploma1);
		imgPathList.set(3, diploma2);
		imgPathList.set(4, identity_card1);
		imgPathList.set(5, identity_card2);
		imgPathList.set(6, title_certificate1);
		imgPathList.set(7, title_certificate2);
		imgPathList.set(8, identity_document1);
		imgPathList.set(9, identity_document2);
		for (int i = 0; i < imgList.size(); i++) {
			String imgpath = imgPathList.get(i);
			ImageView imgView = imgList.get(i);
			View imgDelete = imgDeleteList.get(i);
			// A slot shows its delete button only while it has a URL. update and delete keep the
			// same rule afterwards.
			if (!StringUtil.isNullOrEmpty(imgpath)) {
				ImageLoader.getInstance().displayImage(imgpath, imgView, options);
				imgDelete.setVisibility(View.VISIBLE);
			} else {
				imgDelete.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Gson target for the msg field of the avatar upload response. Only user_pic is read.
	 */
	public class UserPic implements Serializable {
		public String user_pic;
	}

}
