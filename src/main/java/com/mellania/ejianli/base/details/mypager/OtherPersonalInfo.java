package com.mellania.ejianli.base.details.mypager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.OtherUserInfo;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows another user's profile and certificate images, loaded by the "otherUserId" extra. Tapping
 * a certificate image opens it full screen, and tapping the header layout closes the screen.
 */
public class OtherPersonalInfo extends Activity implements View.OnClickListener{
	private RelativeLayout other_personal_card_layout;
	private RelativeLayout my_personal_card_layouta;
	private LinearLayout my_personal_card_layoutb;

	private RelativeLayout my_personal_card_layoutc;
	private LinearLayout my_personal_card_layoutd;

	private String card_id;
	private ImageView other_personal_image;
	private RelativeLayout other_finish;
	private ImageView other_iv_user_license1;
	private ImageView other_iv_user_license2;
	
	private ImageView other_iv_diploma1;
	private ImageView other_iv_diploma2;
	private ImageView other_iv_identity_card1;
	private ImageView other_iv_identity_card2;
	private ImageView other_iv_title_certificate1;  //等级证书
	private ImageView other_iv_title_certificate2;
	private ImageView other_iv_identity_document1;  //身份证明
	private ImageView other_iv_identity_document2;
	
	
	
	private TextView other_name;
	private TextView other_card_ID;
	private TextView other_phone;
	private TextView other_company;
	private TextView other_job;
	private TextView other_describe;

	private String other_user_id;
	private OtherUserInfo info;
	private ProgressDialog progressDialog;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_personal_info);

		// Must run before the card_id check below, which reads the extra. Callers must pass a
		// "card_id" extra, because equals is called on it directly.
		fetchIntent();
		
		bindViews();
		// Set before the ProgressDialog and getDatas, both of which use context.
		context = this;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载数据...");
		progressDialog.show();
		// A card_id of "1" hides the layouts c and d and the card layout. The layouts a and b stay
		// visible for every card_id.
		if (card_id.equals(Integer.toString(1))) {
			my_personal_card_layoutc.setVisibility(View.GONE);
			my_personal_card_layoutd.setVisibility(View.GONE);
			other_personal_card_layout.setVisibility(View.GONE);
		}

		// The dialog shown above is dismissed in onSuccess or onFailure.
		getDatas();
		initOnClick();
	}

	private void bindViews() {
		other_personal_card_layout = (RelativeLayout) findViewById(R.id.other_personal_card_layout);

		my_personal_card_layouta = (RelativeLayout) findViewById(R.id.my_personal_card_layouta);
		my_personal_card_layoutb = (LinearLayout) findViewById(R.id.my_personal_card_layoutb);
		my_personal_card_layoutc = (RelativeLayout) findViewById(R.id.my_personal_card_layoutc);
		my_personal_card_layoutd = (LinearLayout) findViewById(R.id.my_personal_card_layoutd);
		other_personal_image = (ImageView) findViewById(R.id.other_personal_imageView1d);

		other_finish = (RelativeLayout) findViewById(R.id.other_personal_layout1);
		other_iv_user_license1 = (ImageView) findViewById(R.id.other_iv_user_license1);
		other_iv_user_license2 = (ImageView) findViewById(R.id.other_iv_user_license2);
		
		other_iv_diploma1 = (ImageView) findViewById(R.id.other_iv_diploma1);
		other_iv_diploma2 = (ImageView) findViewById(R.id.other_iv_diploma2);
		other_iv_identity_card1 = (ImageView) findViewById(R.id.other_iv_identity_card1);
		other_iv_identity_card2 = (ImageView) findViewById(R.id.other_iv_identity_card2);
		other_iv_title_certificate1 = (ImageView) findViewById(R.id.other_iv_title_certificate1);
		other_iv_title_certificate2 = (ImageView) findViewById(R.id.other_iv_title_certificate2);
		other_iv_identity_document1 = (ImageView) findViewById(R.id.other_iv_identity_document1);
		other_iv_identity_document2 = (ImageView) findViewById(R.id.other_iv_identity_document2);
		
		
		other_name = (TextView) findViewById(R.id.other_personal_textView1);
		other_card_ID = (TextView) findViewById(R.id.other_personal_textView2);
		other_phone = (TextView) findViewById(R.id.other_personal_textView3);
		other_company = (TextView) findViewById(R.id.other_personal_textView4);
		other_job = (TextView) findViewById(R.id.other_personal_textView5);

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		other_user_id = intent.getStringExtra("otherUserId");
		card_id = intent.getStringExtra("card_id");

	}

	/**
	 * Requests the other user's profile with the stored "token" as the Authorization header. The
	 * id is sent twice: as the last path segment and as the "other_user_id" query parameter. For
	 * example, an id of 42 gives getOtherUser + "/42?other_user_id=42".
	 */
	private void getDatas() {
		String token = SpUtils.getInstance(context).getString("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("other_user_id", other_user_id);
		String url = ConstantUtils.getOtherUser + "/" + other_user_id;
		
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Dismissed before parsing, so the dialog also closes when errcode is not 200 or
				// the JSON is malformed.
				progressDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// errcode arrives as a string and is compared numerically. Any value other
					// than 200 shows a toast and leaves every view at its layout default.
					if (Integer.parseInt(jsonObject.getString("errcode")) != 200) {
						ToastUtils.shortgmsg(context, "数据请求不成功");

						return;
					}
					// The same body is parsed twice: once as a JSONObject for errcode, and again
					// by Gson into OtherUserInfo.
					String json = responseInfo.result;
					UtilLog.e("tag", json);
					Gson gson = new Gson();
					// info is assigned only here, after errcode 200. onClick reads the image paths
					// from it, not from the ImageViews.
					info = gson.fromJson(json, OtherUserInfo.class);

					String user_pic = info.getMsg().getUser()
							.getUser_pic();
					String user_license1 = info.getMsg().getUser()
							.getUser_license1();
					
					String user_license2 = info.getMsg().getUser()
							.getUser_license2();
					String diploma1 = info.getMsg().getUser()
							.getDiploma1();
					String diploma2 = info.getMsg().getUser()
							.getDiploma2();
					String identity_card1 = info.getMsg().getUser()
							.getIdentity_card1();
					String identity_card2 = info.getMsg().getUser()
							.getIdentity_card2();
					String identity_document1 = info.getMsg().getUser()
							.getIdentity_document1();
					String identity_document2 = info.getMsg().getUser()
							.getIdentity_document2();
					String title_certificate1 = info.getMsg().getUser()
							.getTitle_certificate1();
					String title_certificate2 = info.getMsg().getUser()
							.getTitle_certificate2();
					
					// One options object serves all eleven images. The isloading drawable is shown
					// both while loading and on failure. RGB_565 stores 2 bytes per pixel instead
					// of 4 for ARGB_8888, so a 1000x1000 image takes about 2 MB instead of 4 MB in
					// the memory cache.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.isloading)
					.showImageOnFail(R.drawable.isloading).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
					ImageLoader.getInstance().displayImage(user_pic,
							other_personal_image,options);
					
				
					ImageLoader.getInstance().displayImage(user_license1,
							other_iv_user_license1,options);
					ImageLoader.getInstance().displayImage(user_license2,
							other_iv_user_license2,options);
					ImageLoader.getInstance().displayImage(diploma1,
							other_iv_diploma1,options);
					ImageLoader.getInstance().displayImage(diploma2,
							other_iv_diploma2,options);
					ImageLoader.getInstance().displayImage(identity_card1,
							other_iv_identity_card1,options);
					ImageLoader.getInstance().displayImage(identity_card2,
							other_iv_identity_card2,options);
					ImageLoader.getInstance().displayImage(identity_document1,
							other_iv_identity_document1,options);
					ImageLoader.getInstance().displayImage(identity_document2,
							other_iv_identity_document2,options);
					ImageLoader.getInstance().displayImage(title_certificate1,
							other_iv_title_certificate1,options);
					ImageLoader.getInstance().displayImage(title_certificate2,
							other_iv_title_certificate2,options);
					
					other_name.setText(info.getMsg().getUser().getName());
					other_company.setText(info.getMsg().getUser()
							.getUnit_name());
					other_job.setText(info.getMsg().getUser().getTitle());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				progressDialog.dismiss();
				ToastUtils.shortgmsg(context, "数据请求不成功");
			}
		});

	}

	/**
	 * The avatar image other_personal_image gets no listener, so only the ten certificate images
	 * and the header layout respond to taps.
	 */
	private void initOnClick() {
		other_finish.setOnClickListener(this);
		other_iv_user_license1.setOnClickListener(this);
		other_iv_user_license2.setOnClickListener(this);
		other_iv_diploma1.setOnClickListener(this);
		other_iv_diploma2.setOnClickListener(this);
		other_iv_identity_card1.setOnClickListener(this);
		other_iv_identity_card2.setOnClickListener(this);
		other_iv_title_certificate1.setOnClickListener(this);
		other_iv_title_certificate2.setOnClickListener(this);
		other_iv_identity_document1.setOnClickListener(this);
		other_iv_identity_document2.setOnClickListener(this);
		
		
	}
	/**
	 * Each image case sends a one-element list with startIndex 0, so the full-screen viewer shows
	 * only the tapped image. The list is cast to Serializable so that putExtra resolves to the
	 * Serializable overload. The declared List type alone matches no overload.
	 */
	@Override
	public void onClick(View v) {
		if (info == null && v.getId() != R.id.other_personal_layout1) {
			return;
		}
		switch(v.getId())
		{
		// other_personal_layout1 is bound to other_finish and closes this screen.
		case R.id.other_personal_layout1:
			finish();
			break;
		case R.id.other_iv_user_license1:
			Intent mIntent1 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths1 = new ArrayList<String>();
			imgPaths1.add(info.getMsg().getUser().getUser_license1());
			mIntent1.putExtra("imgPath", (Serializable)imgPaths1);
			mIntent1.putExtra("startIndex", 0);
			startActivity(mIntent1);
			break;
		case R.id.other_iv_user_license2:
			Intent mIntent2 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths2 = new ArrayList<String>();
			imgPaths2.add(info.getMsg().getUser().getUser_license2());
			mIntent2.putExtra("imgPath", (Serializable)imgPaths2);
			mIntent2.putExtra("startIndex", 0);
			startActivity(mIntent2);
			break;
		case R.id.other_iv_diploma1:
			Intent mIntent3 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths3 = new ArrayList<String>();
			imgPaths3.add(info.getMsg().getUser().getDiploma1());
			mIntent3.putExtra("imgPath", (Serializable)imgPaths3);
			mIntent3.putExtra("startIndex", 0);
			startActivity(mIntent3);
			break;
		case R.id.other_iv_diploma2:
			Intent mIntent4 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths4 = new ArrayList<String>();
			imgPaths4.add(info.getMsg().getUser().getDiploma2());
			mIntent4.putExtra("imgPath", (Serializable)imgPaths4);
			mIntent4.putExtra("startIndex", 0);
			startActivity(mIntent4);
			break;
		case R.id.other_iv_identity_card1:
			Intent mIntent5 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths5 = new ArrayList<String>();
			imgPaths5.add(info.getMsg().getUser().getIdentity_card1());
			mIntent5.putExtra("imgPath", (Serializable)imgPaths5);
			mIntent5.putExtra("startIndex", 0);
			startActivity(mIntent5);
			break;
		case R.id.other_iv_identity_card2:
			Intent mIntent6 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths6 = new ArrayList<String>();
			imgPaths6.add(info.getMsg().getUser().getIdentity_card2());
			mIntent6.putExtra("imgPath", (Serializable)imgPaths6);
			mIntent6.putExtra("startIndex", 0);
			startActivity(mIntent6);
			break;
		case R.id.other_iv_title_certificate1:
			Intent mIntent7 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths7 = new ArrayList<String>();
			imgPaths7.add(info.getMsg().getUser().getTitle_certificate1());
			mIntent7.putExtra("imgPath", (Serializable)imgPaths7);
			mIntent7.putExtra("startIndex", 0);
			startActivity(mIntent7);
			break;
		case R.id.other_iv_title_certificate2:
			Intent mIntent8 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths8 = new ArrayList<String>();
			imgPaths8.add(info.getMsg().getUser().getTitle_certificate2());
			mIntent8.putExtra("imgPath", (Serializable)imgPaths8);
			mIntent8.putExtra("startIndex", 0);
			startActivity(mIntent8);
			break;
		case R.id.other_iv_identity_document1:
			Intent mIntent9 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths9 = new ArrayList<String>();
			imgPaths9.add(info.getMsg().getUser().getIdentity_document1());
			mIntent9.putExtra("imgPath", (Serializable)imgPaths9);
			mIntent9.putExtra("startIndex", 0);
			startActivity(mIntent9);
			break;
		case R.id.other_iv_identity_document2:
			Intent mIntent10 = new Intent(context, PicFullScreenShowActivity.class);
			List<String> imgPaths10 = new ArrayList<String>();
			imgPaths10.add(info.getMsg().getUser().getIdentity_document2());
			mIntent10.putExtra("imgPath", (Serializable)imgPaths10);
			mIntent10.putExtra("startIndex", 0);
			startActivity(mIntent10);
			break;
		default:
			break;
		}
		
	}

}
