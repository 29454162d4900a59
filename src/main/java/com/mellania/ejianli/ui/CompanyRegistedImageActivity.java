/*
 * Collects up to eight document images, two each of four kinds, for a company, and posts them with
 * the text fields handed over by the previous screen as one multipart request. onCreate reads the
 * saved token and status and the incoming intent, binds the views and their clicks, and when
 * status is "2" fills the images from the stored unit or user and relabels the button. Tapping an
 * image stores its slot in chooseImage and opens a gallery or camera chooser. onActivityResult
 * uses that slot to keep the file path in the matching field and show a preview. The next button
 * then sends either a reapplication or a new registration, and on success opens the login screen.
 */
package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.util.DesUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司注册-图片
 */
public class CompanyRegistedImageActivity extends BaseActivity {
	private ImageView iv_license1, iv_license2, iv_identity_document1, iv_identity_document2;// 营业执照1，营业执照2，企业法人身份证复印件1，企业法人身份证复印件2
	private ImageView iv_production_safety1, iv_production_safety2, iv_qualification_certificate1, iv_qualification_certificate2;// 安全生产许可证1，安全生产许可证2，资质证书1,,资质证书2
	private LinearLayout ll_agreement;
	private ImageView iv_agree, iv_down_agree_content;
	private Button btn_next;
	private boolean isAgree = true;// 是否同意协议
	private Uri selectedImage;

	/**
	 * Text values copied from the launching intent in fetchIntent and later sent as body
	 * parameters; any of them is null when the extra was absent.
	 */
	private String name, responsible_person, unit_telphone, user_telphone, type, parent_unit_id, organization_code, zone, phone_code, password;
	/**
	 * Local file paths of images picked on this screen, one per slot, and null until a picture is
	 * chosen; a non-null path is what makes a submit method attach that file.
	 */
	private String license1, license2, identity_document1, identity_document2, safety_production_license1, safety_production_license2, qualification_certificate1, qualification_certificate2;
	/**
	 * Slot 1 to 8 set in onClick before the chooser opens; onActivityResult reads it to decide
	 * which field and view receive the picture, so it must be set before any
	 * startActivityForResult call.
	 */
	private int chooseImage;// 区分哪个图片控件被选中
	/**
	 * Path of the most recently picked image, whichever slot it went to.
	 */
	private String picturePath;
	private String loginid;

	/**
	 * Read from SpUtils in fetchIntent and sent as the Authorization header, only by
	 * changeUnitInfo.
	 */
	private String token;
	/**
	 * Also from SpUtils; the value "2" switches the screen into the reapplication mode used by
	 * initData, onClick and fetchIntent.
	 */
	private String status;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: fetchIntent sets status, which initData reads, and bindViews
		// must fill the view fields before bindListener and initData touch them.
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.activity_company_registed_image);
		setBaseTitle("公司信息填写");
		fetchIntent();// 获取用户的填写信息
		bindViews();
		bindListener();
		initData();
	}

	/**
	 * Runs only in reapplication mode, when status is "2", and otherwise leaves the layout's
	 * images as they are.
	 */
	private void initData() {

        if (status!= null && status.equals("2")){

            // Both come from UserTools; the unit is preferred and the user is used only when no
            // unit is stored.
            UserInfo.MsgEntity.UserEntity user = UserTools.getUser(context);
            UserInfo.MsgEntity.UnitEntity unit = UserTools.getUnit(context);

            String add_license1, add_license2, add_identity_document1, add_identity_document2, add_safety_production_license1, add_safety_production_license2,
                   add_qualification_certificate1, add_qualification_certificate2;

            // The load-failed image is configured so that a stored URL that cannot be fetched
            // shows the same default drawable as a null URL does.
            BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.image_default);
            if (unit != null ){
                add_license1 = unit.getLicense1();
                add_license2 = unit.getLicense2();
                add_identity_document1 = unit.getIdentity_document1();
                add_identity_document2 = unit.getIdentity_document2();
                add_safety_production_license1 = unit.getSafety_production_license1();
                add_safety_production_license2 = unit.getSafety_production_license2();
                add_qualification_certificate1 = unit.getQualification_certificate1();
                add_qualification_certificate2 = unit.getQualification_certificate2();
            }else{
                add_license1 = user.getLicense1();
                add_license2 = user.getLicense2();
                add_identity_document1 = user.getIdentity_document1();
                add_identity_document2 = user.getIdentity_document2();
                add_safety_production_license1 = user.getSafety_production_license1();
                add_safety_production_license2 = user.getSafety_production_license2();
                add_qualification_certificate1 = user.getQualification_certificate1();
                add_qualification_certificate2 = user.getQualification_certificate2();
            }



            // Each slot shows its stored URL when non-null and the default drawable otherwise. The
            // path fields such as license1 stay null here, so images shown from URLs are not
            // attached to the request unless the user picks a replacement.
            if (add_license1 != null) {
                bitmapUtils.display(iv_license1, add_license1);
            } else {
                iv_license1.setImageResource(R.drawable.image_default);
            }
            if (add_license2 != null) {
                bitmapUtils.display(iv_license2, add_license2);
            } else {
                iv_license2.setImageResource(R.drawable.image_default);
            }



            if (add_identity_document1 != null) {
                bitmapUtils.display(iv_identity_document1, add_identity_document1);
            } else {
                iv_identity_document1.setImageResource(R.drawable.image_default);
            }
            if (add_identity_document2 != null) {
                bitmapUtils.display(iv_identity_document2, add_identity_document2);
            } else {
                iv_identity_document2.setImageResource(R.drawable.image_default);
            }


            if (add_safety_production_license1 != null) {
                bitmapUtils.display(iv_production_safety1, add_safety_production_license1);
            } else {
                iv_production_safety1.setImageResource(R.drawable.image_default);
            }
            if (add_safety_production_license2 != null) {
                bitmapUtils.display(iv_production_safety2, add_safety_production_license2);
            } else {
                iv_production_safety2.setImageResource(R.drawable.image_default);
            }


            if (add_qualification_certificate1 != null) {
                bitmapUtils.display(iv_qualification_certificate1, add_qualification_certificate1);
            } else {
                iv_qualification_certificate1.setImageResource(R.drawable.image_default);
            }
            if (add_qualification_certificate2 != null) {
                bitmapUtils.display(iv_qualification_certificate2, add_qualification_certificate2);
            } else {
                iv_qualification_certificate2.setImageResource(R.drawable.image_default);
            }

            // Relabels the submit button for the reapplication flow, which btn_next routes to
            // changeUnitInfo.
            btn_next.setText("确认修改");
        }

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every image case records its slot number in chooseImage, which is the value
		// onActivityResult later uses to place the result.
		switch (v.getId()) {
			case R.id.iv_license1:// 营业执照1
				chooseImage = 1;
				ShowImagePicker(1);
				break;
			case R.id.iv_license2:// 营业执照2
				chooseImage = 2;
				ShowImagePicker(2);
				break;
			case R.id.iv_identity_document1:// 身份证1
				chooseImage = 3;
				ShowImagePicker(3);
				break;
			case R.id.iv_identity_document2:// 身份证2
				chooseImage = 4;
				ShowImagePicker(4);
				break;
			case R.id.iv_production_safety1:// 安全生产1
				chooseImage = 5;
				ShowImagePicker(5);
				break;

			case R.id.iv_production_safety2:// 安全生产2
				chooseImage = 6;
				ShowImagePicker(6);
				break;
			case R.id.iv_qualification_certificate1:// 资质证书 1
				chooseImage = 7;
				ShowImagePicker(7);
				break;

			case R.id.iv_qualification_certificate2:// 资质证书 2
				chooseImage = 8;
				ShowImagePicker(8);
				break;

			case R.id.iv_agree:
				// The flag starts true, so the agreement counts as accepted until the user taps to
				// clear it; the background image mirrors the flag.
				isAgree = !isAgree;
				if (isAgree) {
					iv_agree.setBackgroundResource(R.drawable.chedked_agree);
				} else {
					iv_agree.setBackgroundResource(R.drawable.notchecked);
				}

				break;
			case R.id.iv_down_agree_content://查看法律条款
				// Opens the web view screen with the URL from Util.getLawUrl and a fixed title.
				Intent intent = new Intent(this, BaseShowWebViewActivity.class);
				intent.putExtra("url", Util.getLawUrl(context));
				intent.putExtra("title", "法律条款");
				startActivity(intent);
				break;
			case R.id.btn_next:// 下一步
				// Submission is blocked with a toast while the agreement flag is false.
				if (!isAgree) {
					ToastUtils.shortgmsg(context, "请先同意法律条款");
					break;
				}

				// Status "2" sends the edited unit to the reapplication endpoint; any other
				// status, including null, registers a new company.
				if (status != null && status.equals("2")) {  //重新申请审核中的公司。
					changeUnitInfo();
				} else {
					companyRegisted();
				}
				break;
		}
	}

	//重新申请的公司修改
	private void changeUnitInfo() {
		// Reapplication request: unlike companyRegisted it carries the saved token as a header,
		// adds each text field only when non-null, and never sends zone or phone_code.
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);//请求头
		if (name != null) {
			params.addBodyParameter("name", name);
		}
		if (responsible_person != null) {
			params.addBodyParameter("responsible_person", responsible_person);
		}
		if (unit_telphone != null) {
			params.addBodyParameter("unit_telphone", unit_telphone);
		}
		if (type != null) {
			params.addBodyParameter("type", type);
		}
		// parent_unit_id is sent only for types "7" and "8", and then only when non-null.
		if (type.equals("7") || type.equals("8")) {
			if (parent_unit_id != null) {
				params.addBodyParameter("parent_unit_id", parent_unit_id);
			}
		}
		if (organization_code != null) {
			params.addBodyParameter("organization_code", organization_code);
		}

		// TextUtils.isEmpty skips both null and empty strings, so an empty phone or loginid is
		// left out rather than sent blank.
		if (!TextUtils.isEmpty(user_telphone)) {
			params.addBodyParameter("user_telphone", user_telphone);
		}

		if (!TextUtils.isEmpty(loginid)) {
			params.addBodyParameter("loginid", loginid);
		}

		try {
			// The password is DES-encrypted with a fixed key when the app's package name is one of
			// the two listed values, and MD5-encoded otherwise. If encoding throws, the trace is
			// printed and the request goes out with no password field.
			if ("com.yygc.test".equals(context.getPackageName()) || "com.yygc.formal".equals(context.getPackageName())) {
				params.addBodyParameter("password", DesUtils.encryptDES(password, "CHANGEME"));
			} else {
				params.addBodyParameter("password", MD5Utils.encode(password));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only images picked on this screen are attached, each as a file part named after its
		// slot.
		if (license1 != null) {
			params.addBodyParameter("license1", new File(license1));
		}
		if (license2 != null) {
			params.addBodyParameter("license2", new File(license2));
		}
		if (identity_document1 != null) {
			params.addBodyParameter("identity_document1", new File(identity_document1));
		}
		if (identity_document2 != null) {
			params.addBodyParameter("identity_document2", new File(identity_document2));
		}
		if (safety_production_license1 != null) {
			params.addBodyParameter("safety_production_license1", new File(safety_production_license1));
		}
		if (safety_production_license2 != null) {
			params.addBodyParameter("safety_production_license2", new File(safety_production_license2));
		}
		if (qualification_certificate1 != null) {
			params.addBodyParameter("qualification_certificate1", new File(qualification_certificate1));
		}
		if (qualification_certificate2 != null) {
			params.addBodyParameter("qualification_certificate2", new File(qualification_certificate2));
		}

		// The dialog is created before sending, shown in onStart and dismissed in both onFailure
		// and onSuccess, so it never stays on screen after a reply.
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		String applyUnitAgain = ConstantUtils.applyUnitAgain;
		utils.send(HttpRequest.HttpMethod.POST, applyUnitAgain, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "上传失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					// The reply must be JSON with string-readable errcode and msg keys. A parse
					// error or missing key is only printed, so the dialog closes without any
					// message to the user.
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Success is errcode "200" compared as a string; any other code shows the
					// server's msg and keeps the user on this screen.
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "上传成功");
						//成功后清空本地保存的数据
						SpUtils.getInstance(getApplicationContext()).clear();
						Intent intent = new Intent(CompanyRegistedImageActivity.this, Login.class);
						startActivity(intent);
						Log.e("TAG", responseInfo.result.toString());
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 公司注册接口
	 */
	private void companyRegisted() {
		// New-company request: every text field is added as it is, with organization_code skipped
		// when null, zone and phone_code included, and no Authorization header.
		RequestParams params = new RequestParams();
		params.addBodyParameter("name", name);
		params.addBodyParameter("responsible_person", responsible_person);
		params.addBodyParameter("unit_telphone", unit_telphone);
		params.addBodyParameter("user_telphone", user_telphone);
		params.addBodyParameter("type", type);
		params.addBodyParameter("parent_unit_id", parent_unit_id);
		if (organization_code != null) {
			params.addBodyParameter("organization_code", organization_code);
		}
		params.addBodyParameter("zone", zone);

		params.addBodyParameter("phone_code", phone_code);
		// Logs name and type through UtilLog for debugging.
		UtilLog.e("tag", name + "----------" + type);

		//经过判断当为这两包名的时候,用DESUtils否者用MD5
		try {
			// Uses the same package-name test as changeUnitInfo to pick DES with the fixed key or
			// MD5 for the password.
			if ("com.yygc.test".equals(context.getPackageName()) || "com.yygc.formal".equals(context.getPackageName())) {
				params.addBodyParameter("password", DesUtils.encryptDES(password, "CHANGEME"));
			} else {
				params.addBodyParameter("password", MD5Utils.encode(password));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addBodyParameter("loginid", loginid);

		// When no image has been picked in any slot, the current content of iv_license1 is drawn
		// into a bitmap and saved as a PNG, and its path becomes license1. The request therefore
		// always carries at least one file part.
		if (license1 == null && license2 == null && identity_document1 == null && identity_document2 == null && safety_production_license1 == null && safety_production_license2 == null && qualification_certificate1 == null && qualification_certificate2 == null) {
			// createBirmap needs the view to be laid out with a non-zero size; by the time
			// btn_next is tapped the layout has been drawn.
			license1 = savebitmap("license1", createBirmap(iv_license1));
		}

		// Same attachment rule as the reapplication path: one file part for each non-null slot
		// path.
		if (license1 != null) {
			params.addBodyParameter("license1", new File(license1));
		}
		if (license2 != null) {
			params.addBodyParameter("license2", new File(license2));
		}
		if (identity_document1 != null) {
			params.addBodyParameter("identity_document1", new File(identity_document1));
		}
		if (identity_document2 != null) {
			params.addBodyParameter("identity_document2", new File(identity_document2));
		}
		if (safety_production_license1 != null) {
			params.addBodyParameter("safety_production_license1", new File(safety_production_license1));
		}
		if (safety_production_license2 != null) {
			params.addBodyParameter("safety_production_license2", new File(safety_production_license2));
		}
		if (qualification_certificate1 != null) {
			params.addBodyParameter("qualification_certificate1", new File(qualification_certificate1));
		}
		if (qualification_certificate2 != null) {
			params.addBodyParameter("qualification_certificate2", new File(qualification_certificate2));
		}
		// Progress dialog handling matches changeUnitInfo: shown in onStart and dismissed on
		// either outcome.
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.registerUnit, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.longmsg(context, "注册失败,请检查网络");
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					// The raw reply is logged before parsing so a malformed body can still be
					// inspected.
					Log.e("Company_Regis", "注册的结果" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// On success the login screen opens, but unlike changeUnitInfo nothing stored
					// in SpUtils is cleared.
					if (errcode.equals("200")) {
						ToastUtils.longmsg(context, "提交成功");
						Intent intent = new Intent(CompanyRegistedImageActivity.this, Login.class);
						startActivity(intent);
					} else {
						ToastUtils.longmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}


	// 获取图片后返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the gallery and 2 is the camera, matching the codes used in
		// ShowImagePicker. Results that are cancelled or come back without data are ignored,
		// leaving the slot unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && null != data) {
			String path = null;
			BitmapFactory.Options options = null;
			switch (requestCode) {
				case 1:
					// AlbumUtils turns the gallery result into a file path. The existence check
					// stops a missing file from being stored in a slot and later attached to the
					// request.
					path = AlbumUtils.getAlbumPath(data, context);
					File file = new File(path);
					if (!file.exists()) {
						ToastUtils.shortgmsg(context, "当前文件不存在或者无效");
						return;
					}
					options = new BitmapFactory.Options();
					// With inSampleSize 2 a 4000×3000 photo decodes as 2000×1500, a quarter of the
					// pixels. Only the preview is reduced; the stored path still points at the
					// full file, which is what gets uploaded.
					options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
					Bitmap bitmap;

					picturePath = path;
					Log.i("path", path);
					// chooseImage, set in onClick, selects the field to store the path and the
					// view that shows the preview; a value outside 1 to 8 stores nothing.
					if (chooseImage == 1) {// 营业执照1

						license1 = picturePath;
						bitmap = BitmapFactory.decodeFile(license1, options); // 此时返回bm为缩小的二分之一宽高

						iv_license1.setImageBitmap(bitmap);
					} else if (chooseImage == 2) {// 营业执照2

						license2 = picturePath;
						bitmap = BitmapFactory.decodeFile(license2, options); // 此时返回bm为缩小的二分之一宽高

						iv_license2.setImageBitmap(bitmap);
					} else if (chooseImage == 3) {// 身份证1

						identity_document1 = picturePath;
						bitmap = BitmapFactory.decodeFile(identity_document1, options); // 此时返回bm为缩小的二分之一宽高

						iv_identity_document1.setImageBitmap(bitmap);
					} else if (chooseImage == 4) {// 身份证2

						identity_document2 = picturePath;
						bitmap = BitmapFactory.decodeFile(identity_document2, options); // 此时返回bm为缩小的二分之一宽高

						iv_identity_document2.setImageBitmap(bitmap);
					} else if (chooseImage == 5) {// 安全生产1

						safety_production_license1 = picturePath;
						bitmap = BitmapFactory.decodeFile(safety_production_license1, options); // 此时返回bm为缩小的二分之一宽高

						iv_production_safety1.setImageBitmap(bitmap);
					} else if (chooseImage == 6) {// 安全生产2

						safety_production_license2 = picturePath;
						bitmap = BitmapFactory.decodeFile(safety_production_license2, options); // 此时返回bm为缩小的二分之一宽高

						iv_production_safety2.setImageBitmap(bitmap);
					} else if (chooseImage == 7) {// 资质证书1

						qualification_certificate1 = picturePath;
						bitmap = BitmapFactory.decodeFile(qualification_certificate1, options); // 此时返回bm为缩小的二分之一宽高

						iv_qualification_certificate1.setImageBitmap(bitmap);
					} else if (chooseImage == 8) {// 资质证书2

						qualification_certificate2 = picturePath;
						bitmap = BitmapFactory.decodeFile(qualification_certificate2, options); // 此时返回bm为缩小的二分之一宽高
						iv_qualification_certificate2.setImageBitmap(bitmap);
					}
					break;
				case 2:

					// The toast appears before the path is resolved. This branch has no existence
					// check, unlike the gallery branch.
					ToastUtils.shortgmsg(context, "拍摄成功");
					// The camera intent carries no output URI, so the result arrives in the
					// returned data intent, which AlbumUtils.getPhoto turns into a path.
					path = AlbumUtils.getPhoto(data, context);
					options = new BitmapFactory.Options();
					options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片为原来的四分之一
					picturePath = path;
					Bitmap bitmap_ = null;

					// Same slot routing as the gallery branch, decoding the preview at the same
					// half size.
					if (chooseImage == 1) {// 营业执照1
						license1 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_license1.setImageBitmap(bitmap_);
					} else if (chooseImage == 2) {// 营业执照2
						license2 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_license2.setImageBitmap(bitmap_);
					} else if (chooseImage == 3) {// 身份证1
						identity_document1 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_identity_document1.setImageBitmap(bitmap_);
					} else if (chooseImage == 4) {// 身份证2
						identity_document2 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_identity_document2.setImageBitmap(bitmap_);
					} else if (chooseImage == 5) {// 安全生产1
						safety_production_license1 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_production_safety1.setImageBitmap(bitmap_);
					} else if (chooseImage == 6) {// 安全生产2
						safety_production_license2 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_production_safety2.setImageBitmap(bitmap_);
					} else if (chooseImage == 7) {// 资质证书1
						qualification_certificate1 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_qualification_certificate1.setImageBitmap(bitmap_);
					} else if (chooseImage == 8) {// 资质证书2
						qualification_certificate2 = path;
						bitmap_ = BitmapFactory.decodeFile(picturePath, options); // 此时返回bm为缩小的二分之一宽高
						iv_qualification_certificate2.setImageBitmap(bitmap_);
					}
					break;
			}

		}
	}

	/**
	 * 弹出对话框选择图片
	 */
	private void ShowImagePicker(int id) {
		// Shows a two-button dialog. The first button starts the gallery with request code 1, and
		// the second starts the camera with request code 2, which is how onActivityResult tells
		// them apart.
		Util.showDialog(context, "选择图片方式", "相册", "拍照", new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {//相册,需要请求读写权限
				// The gallery starts only when PermissionUtils reports that read/write storage
				// permission is granted.
				if (PermissionUtils.applyReadWritePermission(CompanyRegistedImageActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) {
					// ACTION_PICK over the external images collection, limited to image MIME
					// types.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, 1);
				}
			}
		}, new DialogButtonOnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 判断是否动态获取相机权限
				 */

				if (PermissionUtils.applyCameraPermission(CompanyRegistedImageActivity.this, PermissionUtils.CAMERA_EXTERNAL)) {
					// The camera opens only when external storage is mounted; otherwise a toast is
					// shown.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						ToastUtils.shortgmsg(context, "SD卡不可用！");
					} else {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, 2);
					}
				}
			}
		});
	}

	/**
	 * All clickable views route to this activity's onClick. ll_agreement has no case in its
	 * switch, so only super.onClick handles it.
	 */
	private void bindListener() {
		btn_next.setOnClickListener(this);
		iv_license1.setOnClickListener(this);
		iv_license2.setOnClickListener(this);
		iv_identity_document1.setOnClickListener(this);
		iv_identity_document2.setOnClickListener(this);
		ll_agreement.setOnClickListener(this);
		iv_production_safety1.setOnClickListener(this);
		iv_production_safety2.setOnClickListener(this);
		iv_qualification_certificate1.setOnClickListener(this);
		iv_qualification_certificate2.setOnClickListener(this);
		iv_agree.setOnClickListener(this);
		iv_down_agree_content.setOnClickListener(this);

	}

	/**
	 * 获取用户的填写的信息
	 */
	private void fetchIntent() {
		// Token and status come from shared storage rather than the intent, so they reflect the
		// saved login state.
		token = SpUtils.getInstance(context).get("token", null);
		status = SpUtils.getInstance(context).get("status", null);
		Intent intent = getIntent();
		// Marks the launching intent with isChecked "1" and sets RESULT_OK at once, so the calling
		// screen gets that result whenever this activity finishes, even without a submit.
		intent.putExtra("isChecked", "1");
		setResult(RESULT_OK, intent);
		// Both branches read the same set of extras into the same fields.
		if (status != null && status.equals("2")) {
			name = intent.getStringExtra("name");
			responsible_person = intent.getStringExtra("responsible_person");
			unit_telphone = intent.getStringExtra("unit_telphone");
			type = intent.getStringExtra("type");
			parent_unit_id = intent.getStringExtra("parent_unit_id");
			organization_code = intent.getStringExtra("organization_code");
			zone = intent.getStringExtra("zone");
			user_telphone = intent.getStringExtra("user_telphone");
			phone_code = intent.getStringExtra("phone_code");
			password = intent.getStringExtra("password");
			loginid = intent.getStringExtra("loginid");
		} else {
			name = intent.getStringExtra("name");
			responsible_person = intent.getStringExtra("responsible_person");
			unit_telphone = intent.getStringExtra("unit_telphone");
			user_telphone = intent.getStringExtra("user_telphone");
			type = intent.getStringExtra("type");
			parent_unit_id = intent.getStringExtra("parent_unit_id");
			zone = intent.getStringExtra("zone");
			phone_code = intent.getStringExtra("phone_code");
			password = intent.getStringExtra("password");
			loginid = intent.getStringExtra("loginid");
            organization_code = intent.getStringExtra("organization_code");
		}
	}

	private void bindViews() {

		// Needs the layout already inflated by setViewTitleAndLoad in onCreate, or findViewById
		// returns null.
		iv_license1 = (ImageView) findViewById(R.id.iv_license1);
		iv_license2 = (ImageView) findViewById(R.id.iv_license2);

		iv_identity_document1 = (ImageView) findViewById(R.id.iv_identity_document1);
		iv_identity_document2 = (ImageView) findViewById(R.id.iv_identity_document2);

		iv_production_safety1 = (ImageView) findViewById(R.id.iv_production_safety1);
		iv_production_safety2 = (ImageView) findViewById(R.id.iv_production_safety2);

		iv_qualification_certificate1 = (ImageView) findViewById(R.id.iv_qualification_certificate1);
		iv_qualification_certificate2 = (ImageView) findViewById(R.id.iv_qualification_certificate2);

		ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);
		iv_agree = (ImageView) findViewById(R.id.iv_agree);
		iv_down_agree_content = (ImageView) findViewById(R.id.iv_down_agree_content);

		btn_next = (Button) findViewById(R.id.btn_next);
	}


	/**
	 * 将视图绘制成Bitmap
	 */
	private Bitmap createBirmap(View view) {
		// Copies the view at its current size in ARGB_8888, four bytes per pixel, so a 300×200
		// view needs 240,000 bytes. The view draws whatever drawable it is showing at that moment.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * 保存图片为png文件，返回文件路径
	 */
	private String savebitmap(String name, Bitmap bmp) {
		// The file name is built from the name argument, so the same name writes to the same file
		// each time. Compression is PNG, which is lossless, so the quality value of 100 has no
		// effect.
		File file = new File("/sdcard/" + name + ".png");
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getPath();
	}


	@Override
	protected void onDestroy() {
		// Only defers to the superclass; no resources are released here.
		super.onDestroy();
	}
}
