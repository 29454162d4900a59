package com.mellania.ejianli.base.details;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.GetMeInfo;
import com.mellania.ejianli.bean.PersonInfoTX;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.IDCardUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.FileChooseUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重庆人员信息登记
 */
public class CQPeopleForRecordActivity extends BaseActivity
{

	public static final int PICK_PHOTO = 196;
	public static final int TO_PICK_FUJIAN = 1229;

	private RadioGroup rg_sex;
	private RadioButton rb_man;
	private RadioButton rb_woman;
	private EditText etName;
	private EditText et_phone;
	private EditText et_email;
	private EditText et_born_number; //身份证
	private ImageView ivFront;  //正面
	private ImageView ivReverse;  //反面
	private MyListView lv; //上传证书列表
	private ImageView ivAddCertificate; //添加证书布局
	private Button btnNext; //下一步、保存
	private LinearLayout ll_main;
	private LinearLayout ll_waite;
	private LinearLayout ll_reject;
	private TextView tv_reject;
	private TextView tv_change_front;
	private TextView tv_change_reverse;
	private TextView tv_err;
	private int chosePhotoType = 1; //1  身份证 正面  2 反面  3 证书列表中
	private ScrollView sl;
	private String title = "个人信息填写";
	private ImageView iv_front_add;
	private ImageView iv_reverse_add;
	private IDCardUtils idCardUtils;


	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.cq_people_for_record_activity);
		setBaseTitle(title);
		bindView();
		bindListenner();
		initlv();
		net();
	}

	private void initlv()
	{
		RecordEntity entity = new RecordEntity();
		// Starts with one empty certificate row. The delete dialog refuses to remove the last one.
		mList.add(entity);
		if(mAdapter == null)
		{
			mAdapter = new Adapter();
		}
		lv.setAdapter(mAdapter);
		String string = SpUtils.getInstance(context).getString("identity_code", "");
		// An identity code already stored and valid locks the ID field. sumbit then omits
		// certificateNo.
		if ("YES".equals(idCardUtils.IDCardValidate(string.toLowerCase()))){
			et_born_number.setEnabled(false);
			et_born_number.setFocusable(false);
		}
	}

	private void bindListenner()
	{
		idCardUtils = new IDCardUtils();
		iv_front_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chosePhotoType = 1;
				Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
			}
		});

		iv_reverse_add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chosePhotoType = 2;
				Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
			}
		});

		ivFront.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent imgIntent = new Intent(context, PicFullScreenShowActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<String> imgList = new ArrayList<>();
				imgList.add(pathFront);
				bundle.putSerializable("imgPath", imgList);
				bundle.putInt("startIndex", 0);
				UtilLog.e("tag", "点击的位置" + 0);
				imgIntent.putExtras(bundle);
				context.startActivity(imgIntent);
			}
		});

		ivReverse.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent imgIntent = new Intent(context, PicFullScreenShowActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<String> imgList = new ArrayList<>();
				imgList.add(pathReverse);
				bundle.putSerializable("imgPath", imgList);
				bundle.putInt("startIndex", 0);
				UtilLog.e("tag", "点击的位置" + 0);
				imgIntent.putExtras(bundle);
				context.startActivity(imgIntent);
			}
		});

		tv_change_front.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chosePhotoType = 1;
				Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
			}
		});
		tv_change_reverse.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				chosePhotoType = 2;
				Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// title must hold exactly one of the strings set in this class. For "提交中" and
				// "审核状态" the button is hidden, so those cases are not needed.
				switch (title)
				{
					case "个人信息填写":
						if (!judgeMessage())
						{
							return;
						}
						lubanCompress();
						break;
					case "审核通过":
						Intent intent = new Intent();
						// Approved records are read-only, so the button only closes the page.
						finish();
						break;
					case "审核不通过":
						if (!judgeMessage())
						{
							return;
						}
						lubanCompress();
						break;
					case "提交失败":
						if (!judgeMessage())
						{
							return;
						}
						lubanCompress();
						break;
				}
			}

		});
		ivAddCertificate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RecordEntity entity = new RecordEntity();
				mList.add(entity);
				mAdapter.notifyDataSetChanged();
				sl.fullScroll(View.FOCUS_DOWN);
			}
		});

		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if (checkedId == R.id.rb_man)
				{
					sex = "男";
				}
				else
				{
					sex = "女";
				}
			}
		});
	}
	private Dialog dialog;

	private void lubanCompress()
	{
		// The dialog field is reused by both submit listeners, so it must be created before sumbit
		// runs.
		dialog = Util.createProgressDialog(context, "正在执行...");
		dialog.show();
		sumbit();
	}

	private void sumbit()
	{
		RequestQueue mQueue = Volley.newRequestQueue(context);
		HashMap<String, String> params = new HashMap<String, String>();
		String name = etName.getText().toString();
		params.put("name", name);
		params.put("gender", sex);
		params.put("mobilePhone", et_phone.getText().toString());
		params.put("email", et_email.getText().toString());
		String string = SpUtils.getInstance(context).getString("identity_code", "");
		// certificateNo is sent only when the stored identity code does not validate. That is the
		// same condition under which initlv leaves the ID field editable.
		if (!"YES".equals(idCardUtils.IDCardValidate(string))){
			params.put("certificateNo", et_born_number.getText().toString());
		}

		List list_Certificat = new ArrayList();
		for (int i = 0; i < mList.size(); i++)
		{
			Certificat certificat = new Certificat();
			certificat.certificatName = mList.get(i).name;
			certificat.certificatNo = mList.get(i).id;
			certificat.certificatType = mList.get(i).certificatType;
			certificat.certificatValidityPeriod = mList.get(i).data;
			// Only the file name part of the path is sent, to pair each entry with its uploaded
			// file.
			certificat.fileName =  Util.splitFileName(mList.get(i).path);
			list_Certificat.add(certificat);
			UtilLog.e("certificats", i + "---" + certificat.certificatType + "i---" + mList.get(i).certificatType);
		}
		// Certificat.toString gives single-quoted key/value text. For one row, for example, this
		// gives "[{certificatNo:'A1', certificatName:'B', certificatType:'GC0022001',
		// certificatValidityPeriod:'...', fileName:'c.png'}]".
		params.put("certificatList", list_Certificat.toString());

		Map<String, File> fileUploads = new HashMap<>();
		File file1 = new File(pathFront);
		fileUploads.put("certificatePictureFront", file1);
		File file2 = new File(pathReverse);
		fileUploads.put("certificatePictureBack", file2);

		List<File> mFiles = new ArrayList<>();
		// Files are added in mList order, the same order as certificatList, so entry i and file i
		// describe the same certificate.
		for (int i = 0; i < mList.size(); i++)
		{
			RecordEntity entity = mList.get(i);
			File file = new File(entity.path);
			mFiles.add(file);
		}
		MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.submitPersonInfo,
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
					}
				},
				new Response.Listener()
				{
					@Override
					public void onResponse(Object s)
					{
						// The progress dialog from lubanCompress is dismissed in both the error
						// and response listeners.
						dialog.dismiss();
						UtilLog.e("tag", "返回的结果" + s.toString());
						try
						{
							JSONObject jo = new JSONObject(s.toString());
							String errcode = jo.getString("errcode");
							String msg = jo.getString("msg");
							if ("200".equals(errcode))
							{
								ToastUtils.imgmsg(context, "上传成功", true);
								btnNext.setVisibility(View.GONE);
								ll_waite.setVisibility(View.VISIBLE);
								// After a successful upload the page moves to the waiting state.
								// Inputs and certificate rows are locked, and the add and submit
								// controls are hidden.
								title = "审核状态";
								setBaseTitle(title);
								ivAddCertificate.setVisibility(View.GONE);
								ll_reject.setVisibility(View.GONE);
								removeFouse();
								mAdapter.notifyDataSetChanged();
							}
							else
							{
								ToastUtils.imgmsg(context, msg, false);
							}
						}
						catch (Exception e)
						{

						}
					}
				}, "addFiles", mFiles, params, fileUploads) // 这里是上传文件
		{
			// 设置请求头
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				String token = SpUtils.getInstance(context).get("token", null);
				// The token saved in SpUtils is sent as-is as the Authorization header.
				headers.put("Authorization",token);

				return headers;
			}
		};
		mQueue.add(multipartRequest);
	}


	private boolean judgeMessage()
	{
		// Checks run in screen order and stop at the first failure, so only one toast shows.
		if (TextUtils.isEmpty(sex))
		{
			ToastUtils.centermsg(activity, "请选择性别");
			return false;
		}
		if (TextUtils.isEmpty(etName.getText()))
		{
			ToastUtils.centermsg(activity, "请输入姓名");
			return false;
		}
		if (TextUtils.isEmpty(et_email.getText()))
		{
			ToastUtils.centermsg(activity, "请输入邮箱地址");
			return false;
		}
		if (!Util.isEmail(et_email.getText().toString()))
		{
			ToastUtils.centermsg(activity, "请输入正确的邮箱地址");
			return false;
		}
		if (TextUtils.isEmpty(et_born_number.getText()))
		{
			ToastUtils.centermsg(activity, "请输入身份证号");
			return false;
		}
		if (!"YES".equals(idCardUtils.IDCardValidate(et_born_number.getText().toString().toLowerCase()))){
			ToastUtils.centermsg(activity, "请输入正确的身份证号！");
			return false;
		}
		if (TextUtils.isEmpty(pathFront))
		{
			ToastUtils.centermsg(activity, "选择身份证正面照片");
			return false;
		}
		if (pathFront.startsWith("http"))
		{
			ToastUtils.centermsg(activity, "请重新选择身份证正面照片");
			return false;
		}
		if (TextUtils.isEmpty(pathReverse))
		{
			ToastUtils.centermsg(activity, "选择身份证反面照片");
			return false;
		}
		// Rows are checked in order; the first incomplete row shows its own toast and stops the
		// check.
		if (!mList.isEmpty())
		{
			for (int i = 0; i < mList.size(); i++)
			{
				if (!mList.get(i).isOk())
				{
					return false;
				}
			}
		}
		return true;
	}

	private void removeFouse()
	{
		etName.setEnabled(false);
		etName.setFocusable(false);
		et_email.setEnabled(false);
		et_email.setFocusable(false);
		et_phone.setEnabled(false);
		et_phone.setFocusable(false);
		et_born_number.setEnabled(false);
		et_born_number.setFocusable(false);
		tv_change_front.setEnabled(false);
		tv_change_front.setFocusable(false);
		tv_change_reverse.setEnabled(false);
		tv_change_reverse.setFocusable(false);
		if (mAdapter != null)
		{
			mAdapter.disableAllItemChoser();
		}
	}

	private void bindView()
	{
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_woman = (RadioButton) findViewById(R.id.rb_woman);
		etName = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_born_number = (EditText) findViewById(R.id.et_born_number);
		ivFront = (ImageView) findViewById(R.id.iv_front);
		iv_front_add = (ImageView) findViewById(R.id.iv_front_add);
		iv_reverse_add = (ImageView) findViewById(R.id.iv_reverse_add);
		ivReverse = (ImageView) findViewById(R.id.iv_reverse);
		lv = (MyListView) findViewById(R.id.lv);
		ivAddCertificate = (ImageView) findViewById(R.id.iv_add_certificate);
		btnNext = (Button) findViewById(R.id.btn_next);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		sl = (ScrollView) findViewById(R.id.sl);
		ll_waite = (LinearLayout) findViewById(R.id.ll_waite);
		ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
		tv_reject = (TextView) findViewById(R.id.tv_reject);
		tv_change_front = (TextView) findViewById(R.id.tv_change_front);
		tv_change_reverse = (TextView) findViewById(R.id.tv_change_reverse);
		tv_err = (TextView) findViewById(R.id.tv_err);
		tv_change_front.setVisibility(View.GONE);
		tv_change_reverse.setVisibility(View.GONE);
		ll_waite.setVisibility(View.GONE);
		list = new ArrayList<>();
		// Drop-down labels. The order must match listType below and the indices in getPosition.
		list.add("注册类证书\t");
		list.add("职称类证书\t");
		list.add("岗位类证书\t");
		list.add("操作证\t");
		list.add("三类人员证书\t");
		list.add("技工类证书\t");
		list.add("其他");
		listType = new ArrayList<>();
		// Type codes sent to and read from the server, at the same index as their label in list.
		listType.add("GC0022001");
		listType.add("GC0022002");
		listType.add("GC0022003");
		listType.add("GC0022004");
		listType.add("GC0022005");
		listType.add("GC0022006");
		listType.add("GC0022007");

	}

	private void net()
	{
		getPeopleData();
	}

	private void getPeopleInfo()
	{
		loadStart();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));

		http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMe, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
				loadSuccess();
				try
				{
					JSONObject jObject = new JSONObject(responseInfo.result);
					// errcode arrives as a string. A non-numeric value throws
					// NumberFormatException, which this catch does not handle.
					int errcode = Integer.parseInt(jObject.getString("errcode"));
					if (errcode == 200)
					{
						String json = responseInfo.result;
						UtilLog.e("tag", json);
						GetMeInfo getMeInfo = new Gson().fromJson(json, GetMeInfo.class);
						et_born_number.setText(getMeInfo.getMsg().getUser().getIdentity_code());
						et_phone.setText(getMeInfo.getMsg().getUser().getLoginid());
						etName.setText(getMeInfo.getMsg().getUser().getName());
						et_born_number.setText(getMeInfo.getMsg().getUser().getIdentity_code());
						// In this profile response, sex "1" selects male and anything else selects
						// female.
						if ("1".equals(getMeInfo.getMsg().getUser().getSex()))
						{
							rb_man.setChecked(true);
						}
						else
						{
							rb_woman.setChecked(true);
						}
						if (!TextUtils.isEmpty(getMeInfo.getMsg().getUser().getIdentity_card1()))
						{
							ivFront.setVisibility(View.VISIBLE);
							tv_change_front.setVisibility(View.VISIBLE);
							iv_front_add.setVisibility(View.GONE);
							// The card image is downloaded so a later resubmit can send a local
							// file. The view itself loads from the URL.
							downLoadingImage(getMeInfo.getMsg().getUser().getIdentity_card1(), -1);
							Glide.with(context).load(getMeInfo.getMsg().getUser().getIdentity_card1()).error(R
									.drawable.ease_default_image).into(ivFront);
						}
						if (!TextUtils.isEmpty(getMeInfo.getMsg().getUser().getIdentity_card2()))
						{
							ivReverse.setVisibility(View.VISIBLE);
							tv_change_reverse.setVisibility(View.VISIBLE);
							iv_reverse_add.setVisibility(View.GONE);
							downLoadingImage(getMeInfo.getMsg().getUser().getIdentity_card2(), -2);
							Glide.with(context).load(getMeInfo.getMsg().getUser().getIdentity_card2()).error(R
									.drawable.ease_default_image).into(ivReverse);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private void getPeopleData()
	{
		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getPersonInfoTX;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		addXUtilThread(http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String msg)
			{
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				loadSuccess();
				Log.e("tag", responseInfo.result.toString());
				try
				{
					JSONObject jo = new JSONObject(responseInfo.result);
					String errcode = jo.getString("errcode");
					String msg = jo.getString("msg");
					if (errcode.equals("200"))
					{
						personInfoTX = JsonUtils.ToGson(msg, PersonInfoTX.class);
						// With no saved record, the form is prefilled from the user profile
						// instead.
						if (personInfoTX.user == null)
						{
							getPeopleInfo();
						}
						else
						{
							// Face and signature collection statuses are stored for other screens
							// to read.
							SpUtils.getInstance(activity).save("collection_face_status", personInfoTX.user
									.collection_face_status);
							SpUtils.getInstance(activity).save("collection_signature_status", personInfoTX.user
									.collection_signature_status);
							//如果出现提交中   1
							if ("1".equals(personInfoTX.user.submit_status))
							{
								// submit_status "1" means in progress: the form is shown read-only
								// with the waiting panel.
								title = "提交中";
								checkData();
							}
							//提交失败  3
							else if ("3".equals(personInfoTX.user.submit_status))
							{
								// submit_status "3" means the submit failed: stored values are
								// shown editable and can be resubmitted.
								title = "提交失败";
								checkDataError();
							}
							else
							{
								// The review status is checked only when submit_status is neither
								// "1" nor "3". A status code not listed here changes no layout and
								// leaves the default title.
								switch (personInfoTX.user.status)
								{
									case "GC0011001":
										title = "审核状态";
										checkData();
										break;
									case "GC0011002":
										title = "审核通过";
										setBaseTitle(title);

										setData(personInfoTX.user.certificats);

										ivFront.setVisibility(View.VISIBLE);
										ivAddCertificate.setVisibility(View.GONE);
										iv_front_add.setVisibility(View.GONE);
										ivReverse.setVisibility(View.VISIBLE);
										iv_reverse_add.setVisibility(View.GONE);
										// Remote URLs are used here without downloading. They are
										// only viewed, never resubmitted.
										pathFront = personInfoTX.user.certificate_picture_front;
										pathReverse = personInfoTX.user.certificate_picture_back;
										Glide.with(context).load(personInfoTX.user.certificate_picture_front).error
												(R.drawable.ease_default_image).into(ivFront);
										Glide.with(context).load(personInfoTX.user.certificate_picture_back).error
												(R.drawable.ease_default_image).into(ivReverse);
										removeFouse();
										ll_waite.setVisibility(View.GONE);
										if (Util.isListNotNull(personInfoTX.user.approvals))
										{
											ll_reject.setVisibility(View.VISIBLE);
											// Only the first approval comment is shown.
											tv_reject.setText(personInfoTX.user.approvals.get(0).comments);
										}
										else
										{
											ll_reject.setVisibility(View.GONE);
										}
										btnNext.setText("返回签名列表页");
										break;
									case "GC0011003":
										title = "审核不通过";
										checkDataError();
										break;
								}
							}
							// Basic fields are filled for every status branch above.
							et_email.setText(personInfoTX.user.email);
							et_phone.setText(personInfoTX.user.mobile_phone);
							etName.setText(personInfoTX.user.person_name);
							et_born_number.setText(personInfoTX.user.identity_code);
							et_email.setText(personInfoTX.user.email);
							// Any gender value other than "男" selects the female button.
							if ("男".equals(personInfoTX.user.gender))
							{
								rb_man.setChecked(true);
							}
							else
							{
								rb_woman.setChecked(true);
							}
						}
					}
					else
					{
						tv_err.setText(msg);
						tv_err.setVisibility(View.VISIBLE);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}));
	}

	private void checkDataError()
	{
		setBaseTitle(title);
		pathFront = personInfoTX.user.certificate_picture_front;
		pathReverse = personInfoTX.user.certificate_picture_back;
		ivFront.setVisibility(View.VISIBLE);
		tv_change_front.setVisibility(View.VISIBLE);
		iv_front_add.setVisibility(View.GONE);
		// Resubmit needs local files, so both card images are downloaded. pathFront and
		// pathReverse are switched to the local paths when the downloads finish.
		downLoadingImage(personInfoTX.user.certificate_picture_front, -1);
		Glide.with(context).load(personInfoTX.user.certificate_picture_front).error(R.drawable.ease_default_image)
				.into(ivFront);
		ivReverse.setVisibility(View.VISIBLE);
		tv_change_reverse.setVisibility(View.VISIBLE);
		iv_reverse_add.setVisibility(View.GONE);
		downLoadingImage(personInfoTX.user.certificate_picture_back, -2);
		Glide.with(context).load(personInfoTX.user.certificate_picture_back).error(R.drawable.ease_default_image)
				.into(ivReverse);
		setData(personInfoTX.user.certificats);
		btnNext.setVisibility(View.VISIBLE);
		if (Util.isListNotNull(personInfoTX.user.approvals))
		{
			ll_reject.setVisibility(View.VISIBLE);
			tv_reject.setText(personInfoTX.user.approvals.get(0).comments);
		}
		else
		{
			ll_reject.setVisibility(View.GONE);
		}
		btnNext.setText("重新提交");
	}

	private void checkData()
	{
		setBaseTitle(title);
		setData(personInfoTX.user.certificats);
		ll_waite.setVisibility(View.VISIBLE);
		ivFront.setVisibility(View.VISIBLE);
		iv_front_add.setVisibility(View.GONE);
		ivReverse.setVisibility(View.VISIBLE);
		iv_reverse_add.setVisibility(View.GONE);
		pathFront = personInfoTX.user.certificate_picture_front;
		pathReverse = personInfoTX.user.certificate_picture_back;
		Glide.with(context).load(personInfoTX.user.certificate_picture_front).error(R.drawable.ease_default_image)
				.into(ivFront);
		Glide.with(context).load(personInfoTX.user.certificate_picture_back).error(R.drawable.ease_default_image)
				.into(ivReverse);
		removeFouse();
		btnNext.setVisibility(View.GONE);
		ivAddCertificate.setVisibility(View.GONE);
	}



	class Adapter extends MyBaseAdapter
	{
		boolean isSet = false;
		boolean isAllItemEnable = true;
		/**
		 * -1 means no row touched or chosen yet. chosePhotoPosition must be set before a type 3
		 * result arrives.
		 */
		public int mTouchItemPosition = -1;
		public int chosePhotoPosition = -1;

		@Override
		public View getContenView(final int position, View convertView, ViewGroup parent)
		{
			Holder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_certificate_add, null);
				holder = new Holder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}

			holder.etName.setTag(position);
			holder.etId.setTag(position);
			mList.get(position).index = position;

			/**
			 *  1    删除item
			 */
			isSet = true;
			holder.iv_del.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Util.showDialog(context, "是否删除?", "是", "否", new DialogButtonOnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// At least one certificate row must remain.
							if (mList.size() == 1)
							{
								ToastUtils.shortgmsg(activity, "最少要上传一张证书");
								return;
							}
							lv.clearFocus();
							// position is the one captured when this row was bound.
							// notifyDataSetChanged rebinds every row with its new index.
							mList.remove(position);
							if (mList.isEmpty())
							{
								mList.clear();
							}
							notifyDataSetChanged();
						}
					}, new DialogButtonOnClickListener()
					{
						@Override
						public void onClick(View v)
						{

						}
					});
				}
			});
			/**
			 *  2、已经初始化监听器
			 */
			holder.etName.addTextChangedListener(mList.get(position).textWatcherName);
			holder.etId.addTextChangedListener(mList.get(position).textWatcherId);

			/**
			 * 3、spinner
			 */
			final Holder finalHolder = holder;
			ArrayAdapter<String> searchFunctionAdapter = new ArrayAdapter<String>(activity,
					R.layout.spinner_layout,
					list)
			{
				@Override
				public View getDropDownView(int position1, View convertView, ViewGroup parent)
				{
					// position is this row and mTouchItemPosition is the row whose text field was
					// last touched. When they differ, focus moves to this row's spinner.
					if(position!=mTouchItemPosition){
						finalHolder.spType.requestFocus();
					}

					View root = LayoutInflater.from(activity).inflate(R.layout.spinner_item, parent, false);
					TextView item_tv_name = (TextView) root.findViewById(R.id.spinner_item_label);
					item_tv_name.setGravity(Gravity.LEFT);
					item_tv_name.setText(list.get(position1));
					// While the row has no name yet, building the drop-down row of the current
					// selection records that index and type as the row's selection.
					if (StringUtil.isNullOrEmpty(mList.get(position).name)
							&& position1 == finalHolder.spType.getSelectedItemPosition())
					{
						mList.get(position).position = position1;
						mList.get(position).certificatType = listType.get(position1);
					}
					return root;
				}
			};
			searchFunctionAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
			holder.spType.setAdapter(searchFunctionAdapter);
			// Restores the stored index. It must be a valid index into list, which has 7 entries,
			// 0 to 6.
			holder.spType.setSelection(mList.get(position).position);
			holder.spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position1, long id)
				{
					mList.get(position).position = position1;
					// listType is parallel to list. Picking index 3 ("操作证") stores "GC0022004".
					mList.get(position).certificatType = listType.get(position1);
					UtilLog.e("onItemSelected", mList.get(position).position + "===" + mList.get(position)
							.certificatType);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}
			});

			/**
			 * 4、调用系统相册
			 */
			//获取照片控件
			if (!mList.get(position).path.isEmpty())
			{
				holder.iv_show.setVisibility(View.VISIBLE);
				if (mList.get(position).path.startsWith("http"))
				{
					//固定好图片的展示规则
					Glide.with(context).load(mList.get(position).path).error(R.drawable.ease_default_image).into
							(holder.iv_show);
				}
				else
				{
					//本地图片加载规则
					File file = new File(mList.get(position).path);
					Glide.with(context).load(file).error(R.drawable.ease_default_image).into(holder.iv_show);
				}
				holder.iv_item_del.setVisibility(View.VISIBLE);
				if (title.equals("审核通过"))
				{
					holder.tv_change.setVisibility(View.GONE);

				}
				else
				{
					holder.tv_change.setVisibility(View.VISIBLE);
				}
				holder.ivAddPicture.setVisibility(View.GONE);
				holder.iv_item_del.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Clears only the picture; the row and its other fields stay.
						mList.get(position).path = "";
						CQPeopleForRecordActivity.Adapter.this.notifyDataSetChanged();
					}
				});
				holder.tv_change.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// chosePhotoType and chosePhotoPosition tell onActivityResult which row
						// receives the picked file.
						chosePhotoType = 3;
						chosePhotoPosition = position;
						Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
					}
				});
				holder.iv_show.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent imgIntent = new Intent(context, PicFullScreenShowActivity.class);
						Bundle bundle = new Bundle();
						ArrayList<String> imgList = new ArrayList<>();
						imgList.add(mList.get(position).path);
						bundle.putSerializable("imgPath", imgList);
						bundle.putInt("startIndex", 0);
						UtilLog.e("tag", "点击的位置" + 0);
						imgIntent.putExtras(bundle);
						context.startActivity(imgIntent);
					}
				});
			}
			else
			{
				// 未选择图片时的展示规则
				Glide.with(context).load(R.drawable.lh_image_photo).error(R.drawable.ease_default_image).into
						(holder.iv_show);
				holder.iv_item_del.setVisibility(View.GONE);
				holder.tv_change.setVisibility(View.GONE);
				holder.tv_change.setVisibility(View.GONE);
				holder.iv_show.setVisibility(View.GONE);
				holder.ivAddPicture.setVisibility(View.VISIBLE);
				holder.ivAddPicture.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						chosePhotoType = 3;
						chosePhotoPosition = position;
						Util.showPopSelectPhotoOrFileOne(context, ll_main, PICK_PHOTO, TO_PICK_FUJIAN);
					}
				});
			}

			/**
			 *     输入证书名称
			 */
			holder.etName.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Records which row the user is editing. This is the value the text watchers
					// compare against. Returning false lets the touch reach the EditText.
					mTouchItemPosition = (Integer) v.getTag();
					return false;
				}
			});
			/**
			 *  5、输入证书id
			 */
			holder.etId.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					mTouchItemPosition = (Integer) v.getTag();
					return false;
				}
			});

			holder.etName.setText(mList.get(position).name);
			holder.etId.setText(mList.get(position).id);
			holder.etTime.setEnabled(true);
			holder.etTime.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showTimePicker(position, finalHolder);
				}
			});
			//  7、长期选择
			holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					// Ignores check changes fired while the row is being bound, so binding never
					// clears the stored date.
					if (isSet)
					{
						return;
					}
					if (checkedId == R.id.rb_long)
					{
						// This fixed value marks a certificate as long-term. The read-only branch
						// below compares against the same literal to show "长期", so the two must
						// stay identical.
						mList.get(position).data = "3187323319";
						finalHolder.etTime.setEnabled(false);
					}
					else
					{
						// Switching back to a dated validity clears both the raw value and its
						// display text. isOk then rejects the row until a date is picked.
						mList.get(position).data = "";
						mList.get(position).time = "";
						finalHolder.etTime.setEnabled(true);
						finalHolder.etTime.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								showTimePicker(position, finalHolder);
							}
						});

					}
				}
			});
			// isSet stays true from the delete-listener setup through the setText calls above. The
			// watchers and the radio listener ignore changes made during that span. Only changes
			// after this line count as user input.
			isSet = false;

			//当前状态不可编辑状态
			if (!isAllItemEnable)
			{
				holder.spType.setEnabled(false);
				holder.etName.setEnabled(false);
				holder.etId.setEnabled(false);
				holder.etName.setEnabled(false);
				holder.etTime.setEnabled(false);
				holder.ivAddPicture.setEnabled(false);
				holder.tv_change.setEnabled(false);
				holder.tv_change.setEnabled(false);
				holder.iv_del.setVisibility(View.GONE);
				holder.iv_item_del.setVisibility(View.GONE);
				holder.rb_long.setVisibility(View.GONE);
				holder.rb_time.setVisibility(View.GONE);
				if (!mList.get(position).data.isEmpty())
				{
					// In read-only mode, the long-term marker shows as "长期". Any other non-empty
					// value shows the formatted time.
					if (mList.get(position).data.equals("3187323319"))
					{
						holder.etTime.setText("长期");
					}
					else
					{
						holder.etTime.setText(mList.get(position).time);
					}
				}
			}
			else
			{
				if (!mList.get(position).time.isEmpty())
				{
					holder.etTime.setText(mList.get(position).time);
				}
			}
			return convertView;
		}

		@Override
		public int getNum()
		{
			return mList.size();
		}

		class Holder
		{
			private Spinner spType;
			private EditText etName;
			private EditText etId;
			private TextView etTime;
			private ImageView ivAddPicture;
			private ImageView iv_del;
			private ImageView iv_item_del;
			private TextView tv_change;
			private ImageView iv_show;
			private RadioGroup rg;
			private RadioButton rb_time;
			private RadioButton rb_long;

			private Holder(View v)
			{
				spType = (Spinner) v.findViewById(R.id.sp_type);
				etName = (EditText) v.findViewById(R.id.et_name);
				etId = (EditText) v.findViewById(R.id.et_id);
				etTime = (TextView) v.findViewById(R.id.et_time);
				ivAddPicture = (ImageView) v.findViewById(R.id.iv_add_picture);
				iv_del = (ImageView) v.findViewById(R.id.iv_del);
				iv_item_del = (ImageView) v.findViewById(R.id.iv_item_del);
				iv_show = (ImageView) v.findViewById(R.id.iv_show);
				tv_change = (TextView) v.findViewById(R.id.tv_change);
				rg = (RadioGroup) v.findViewById(R.id.rg);
				rb_time = (RadioButton) v.findViewById(R.id.rb_time);
				rb_long = (RadioButton) v.findViewById(R.id.rb_long);

			}
		}

		public void disableAllItemChoser()
		{
			// Cleared once and never set back in this class. Every later bind renders rows
			// read-only.
			isAllItemEnable = false;
			notifyDataSetChanged();
		}


	}

	class RecordEntity
	{
		/**
		 * Starts as the list size when the entity is built, and is set to the row position each
		 * time the row is bound. The text watchers compare this value with the
		 * adapter's last touched row position.
		 */
		private int index = mList.size();
		private int position = 0;
		private String certificatType = "GC0022001";
		private String name = "";
		private String id = "";
		private String time = "";
		private String data = "";
		private String path = "";
		private List<File> mFiles = new ArrayList<>();
		private List<String> mPaths = new ArrayList<>();

		public TextWatcher textWatcherName = new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Text is stored only when two things hold: the change did not come from binding
				// (isSet is false), and this entity's index equals the row the user last touched.
				// Without these checks, setText during binding or on a recycled view would write
				// into the wrong entity.
				if (mAdapter != null && !mAdapter.isSet && index == mAdapter.mTouchItemPosition)
				{
					name = s.toString();
				}

			}
		};

		public TextWatcher textWatcherId = new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Same rule as the name watcher: only user edits in the touched row reach id.
				if (mAdapter != null && !mAdapter.isSet && index == mAdapter.mTouchItemPosition)
				{
					id = s.toString();
				}
			}
		};

		private boolean isOk()
		{
			// A row passes only with name, number, validity and picture all filled. The toast
			// shows the row's index.
			if (name.isEmpty() || id.isEmpty() || data.isEmpty() || path.isEmpty())
			{
				ToastUtils.centermsg(activity, "请补全所添加的第" + index + "个证书的内容");
				return false;
			}
			else
			{
				return true;
			}
		}
	}

	class DataEntity
	{
		private String name = "";
		private String gender = "";
		private String mobilePhone = "";
		private String email = "";
		private String certificateNo = "";
		private List<Certificat> Certificat;
		private String certificatePictureFront = "";
		private String certificatePictureBack = "";
		private List<File> addFiles;
	}

	public class Certificat
	{
		//证书名称
		public String certificatName;
		//证书编号
		public String certificatNo;
		//证书类型
		public String certificatType;
		//证书有效期
		public String certificatValidityPeriod;
		//文件名
		public String fileName;

		/**
		 * This text is the wire format for certificatList. Field names and quoting are what the
		 * server receives.
		 */
		@Override
		public String toString()
		{
			return "{" +
					"certificatNo:" + "'" + certificatNo + "'" +
					", certificatName:" + "'" + certificatName + "'" +
					", certificatType:" + "'" + certificatType + "'" +
					", certificatValidityPeriod:" + "'" + certificatValidityPeriod + "'" +
					", fileName:" + "'" + fileName + "'" +
					"}";
		}
	}


	private List<String> list;
	private List<String> listType;
	private String pathFront;
	private String pathReverse;
	PersonInfoTX personInfoTX;
	private String date;
	private String newTime;
	private List<RecordEntity> mList = new ArrayList<>();
	private Adapter mAdapter;
	private DataEntity mDataEntity = new DataEntity();
	/**
	 * Defaults to "男" until the radio group reports a change or loaded data sets the buttons.
	 */
	private String sex = "男";

	private void showTimePicker(final int position, final CQPeopleForRecordActivity.Adapter.Holder finalHolder)
	{
		// Reset so that confirming without moving the picker falls back to the current time.
		newTime = null;
		// 创建PopupWindow对象，指定宽度和高度
		final PopupWindow mWindowTime = new PopupWindow(context);
		mWindowTime.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindowTime.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView timePickerView = (TimePickerView) contentView.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);

		timePickerView.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener()
		{

			@Override
			public void getTime(String time)
			{
				newTime = TimeTools.createTime(time);
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// position -1 targets the activity-level field. Any other value must be an index
				// into mList.
				if (position == -1)
				{
					if (newTime != null)
					{
						et_born_number.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
						date = newTime;
					}
					else
					{
						date = TimeTools.createTime(TimeTools.getCurTime());
						et_born_number.setText(TimeTools.parseTime(date, TimeTools.BAR_YMD));
					}
				}
				else
				{
					if (newTime != null)
					{
						// compareTime returning true rejects the chosen date. The picker stays
						// open so another date can be chosen.
						if (TimeTools.compareTime(newTime))
						{
							ToastUtils.shortgmsg(activity, "有效期必须大于今天");
							return;
						}
						mList.get(position).time = TimeTools.parseTime(newTime, TimeTools.BAR_YMD);
						mList.get(position).data = newTime;
						finalHolder.etTime.setText(mList.get(position).time);

					}
					else
					{
						if (TimeTools.compareTime(newTime))
						{
							ToastUtils.shortgmsg(activity, "有效期必须大于今天");
							return;
						}
						// No wheel change: the current time becomes the validity value.
						mList.get(position).data = TimeTools.createTime(TimeTools.getCurTime());
						mList.get(position).time = TimeTools.parseTime(mList.get(position).data, TimeTools.BAR_YMD);
						finalHolder.etTime.setText(mList.get(position).time);
					}
				}
				mWindowTime.dismiss();
			}

		});
		tv_cancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mWindowTime.dismiss();
			}
		});


		// Dims the screen while the picker is open. The dismiss listener restores full opacity.
		Util.setScreenAlpha(this, 0.7f);


		// 设置PopupWindow显示的内容
		mWindowTime.setContentView(contentView);
		// 设置背景
		mWindowTime.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击非PopupWindow区域，PopupWindow会消失
		mWindowTime.setFocusable(true);
		mWindowTime.setOutsideTouchable(true);
		mWindowTime.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		mWindowTime.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		mWindowTime.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				Util.setScreenAlpha(activity, 1f);
			}
		});

	}

	private void setData(List<PersonInfoTX.UserBean.CertificatsBean> certificats)
	{
		// A null or empty list keeps the current rows, such as the single blank row from initlv.
		if (!Util.isListNotNull(certificats))
		{
			return;
		}
		// The list is cleared before adding, so index i here equals the mList position that
		// downLoadingImage later writes to.
		mList.clear();
		for (int i = 0; i < certificats.size(); i++)
		{
			RecordEntity entity = new RecordEntity();
			entity.path = certificats.get(i).certificat_picture;
			downLoadingImage(certificats.get(i).certificat_picture, i);
			entity.certificatType = certificats.get(i).certificat_type;
			entity.name = certificats.get(i).certificat_name;
			entity.id = certificats.get(i).certificat_no;
			entity.data = certificats.get(i).certificat_validity_period;
			// time is the display text and data is the raw value sent as certificatValidityPeriod.
			entity.time = TimeTools.parseTime(certificats.get(i).certificat_validity_period, TimeTools.BAR_YMD);
			entity.position = getPosition(certificats.get(i).certificat_type);
			mList.add(entity);
		}

		mAdapter.notifyDataSetChanged();
	}

	private int getPosition(String type)
	{
		// Reverse of listType: maps a type code to its spinner index. For example, "GC0022005"
		// gives 4. An unknown code falls through to 0, the first entry.
		int a = 0;
		switch (type)
		{
			case "GC0022001":   //注册类证书
				a = 0;
				break;
			case "GC0022002":  //职称类证书
				a = 1;
				break;
			case "GC0022003": //岗位类证书
				a = 2;
				break;
			case "GC0022004":   //操作证
				a = 3;
				break;
			case "GC0022005":   //三类人员证书
				a = 4;
				break;
			case "GC0022006":   //技工类证书
				a = 5;
				break;
			case "GC0022007":    //其他
				a = 6;
				break;
		}
		return a;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// 拍照上传文件
				case PICK_PHOTO:
					// Exactly one result sets a single path on the chosen target. More than one
					// result is appended to the chosen row's mPaths and mFiles lists.
					ArrayList<String> returnPickerList = data.getStringArrayListExtra("picker_result");
					if (Util.isListNotNull(returnPickerList) && returnPickerList.size() == 1)
					{
						String path = returnPickerList.get(0);
						File file = new File(path);
						switch (chosePhotoType)
						{
							case 1:
								pathFront = path;
								ivFront.setVisibility(View.VISIBLE);
								iv_front_add.setVisibility(View.GONE);
								tv_change_front.setVisibility(View.VISIBLE);
								Glide.with(context).load(file).error(R.drawable.ease_default_image).into(ivFront);
								break;
							case 2:
								pathReverse = path;
								ivReverse.setVisibility(View.VISIBLE);
								iv_reverse_add.setVisibility(View.GONE);
								tv_change_reverse.setVisibility(View.VISIBLE);
								Glide.with(context).load(file).error(R.drawable.ease_default_image).into(ivReverse);
								break;
							case 3:
								// Relies on chosePhotoPosition, set by the row's add or change
								// click.
								mList.get(mAdapter.chosePhotoPosition).path = path;
								mAdapter.notifyDataSetChanged();
								break;
						}
					}
					else if (Util.isListNotNull(returnPickerList))
					{
						for (int i = 0; i < returnPickerList.size(); i++)
						{
							File file = new File(returnPickerList.get(i));
							mList.get(mAdapter.chosePhotoPosition).mPaths.add(returnPickerList.get(i));
							mList.get(mAdapter.chosePhotoPosition).mFiles.add(file);
						}
						mAdapter.notifyDataSetChanged();
					}
					break;
				case TO_PICK_FUJIAN:
					// For file picks the chosen file's path is resolved from the returned Uri.
					// That path then goes to the same target chosePhotoType selects.
					Uri uri = data.getData();
					String fileChooseResultPath = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
					File f = new File(fileChooseResultPath);
					switch (chosePhotoType)
					{
						case 1:
							pathFront = fileChooseResultPath;
							Glide.with(context).load(f).error(R.drawable.ic_photo_loading).into(ivFront);
							ivFront.setVisibility(View.VISIBLE);
							iv_front_add.setVisibility(View.GONE);
							tv_change_front.setVisibility(View.VISIBLE);
							break;
						case 2:
							pathReverse = fileChooseResultPath;
							Glide.with(context).load(f).error(R.drawable.ic_photo_loading).into(ivReverse);
							ivReverse.setVisibility(View.VISIBLE);
							iv_reverse_add.setVisibility(View.GONE);
							tv_change_reverse.setVisibility(View.VISIBLE);
							break;
						case 3:
							mList.get(mAdapter.chosePhotoPosition).path = fileChooseResultPath;
							mAdapter.notifyDataSetChanged();
							break;
					}
					break;
			}
		}
	}

	public void downLoadingImage(String url, final int type)
	{
		HttpUtils http = new HttpUtils();
		// 文件保存路径
		final String path;
		// type -1 saves the ID front, -2 saves the ID back, and 0 or more is an index into mList.
		// For example, type 2 saves to "证书2.png" in the same folder.
		if (type == -1)
		{
			path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/" + "身份证正面" + ".png";
		}
		else if (type == -2)
		{
			path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/" + "身份证反面" + ".png";
		}
		else
		{
			path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/" + "证书" + type + ".png";
		}
		final File roomFile = new File(path);
		File file = roomFile.getParentFile();
		if (!file.exists())
		{
			file.mkdirs();
		}
		// The download is started with resume enabled, so an existing file would be continued
		// rather than replaced. Deleting it first forces a fresh copy.
		if (roomFile.exists())
		{
			roomFile.delete();
		}
		// 调用download方法开始下载
		http.download(url, path, true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				false, // 不按返回信息中的文件名重命名，文件留在请求的路径。
				new RequestCallBack<File>()
				{
					@Override
					public void onStart()
					{
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading)
					{

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo)
					{
						// Replaces the remote URL with the local file path. sumbit builds File
						// objects from pathFront, pathReverse and each entity path.
						if (type == -1)
						{
							pathFront = path;
						}
						else if (type == -2)
						{
							pathReverse = path;
						}
						else
						{
							// type must still be a valid index into mList when the download
							// finishes.
							mList.get(type).path = path;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						Log.e("TAG", "BaseSignatureManage下载失败==");
						ToastUtils.shortgmsg(activity, "下载失败");
					}
				});
	}


}
