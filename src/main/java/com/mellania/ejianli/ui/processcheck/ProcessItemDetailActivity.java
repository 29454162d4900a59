package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.ProcessItemDetail;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one third-level patrol item: name, comment and its attached photos or PDFs.
 */
public class ProcessItemDetailActivity extends BaseActivity {
	private RelativeLayout rl_back;
	private String token;
	private ProcessItemDetail processItemDetail;
	private TextView tv_label_title;
	private EditText edt_content;
	private LinearLayout ll_photo_list;
	private String patrol_third_item_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_process_item_detail, R.id.ll_top, R.id.ll_content);
		// fetchIntent runs first because getData needs patrol_third_item_id.
		fetchIntent();
		bindView();
		setListener();
		getData();
	}

	private void bindView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_label_title = findViewById(R.id.tv_label_title);
		edt_content = findViewById(R.id.edt_content);
		ll_photo_list = findViewById(R.id.ll_photo_list);
	}

	private void setListener() {

		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void fetchIntent() {
		patrol_third_item_id = getIntent().getStringExtra("patrol_third_item_id");

	}


	private void getData() {
		// An empty token is still sent when none is stored.
		token = SpUtils.getInstance(this).getString("token", "");
		String url = ConstantUtils.getPatrolThirdItemDetails;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("item_id", patrol_third_item_id);
		HttpUtils httpUtils = new HttpUtils();
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						ToastUtils.shortgmsg(context, "请求失败,请检查网络");
						Log.e("TAG", "" + msg.toString());
						loadNonet();



					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						Log.e("tag", "" + responseInfo.result.toString());
						try {
							JSONObject js = new JSONObject(responseInfo.result);
							// errcode is compared as a string. On "200", msg holds the item JSON;
							// otherwise it holds the error text shown in the toast.
							String errcode = js.getString("errcode");
							String msg = js.getString("msg");
							//请求成功
							if (errcode.equals("200")) {
								// setData assumes itemDetails and its mimes list are present in
								// the parsed result.
								processItemDetail = JsonUtils.ToGson(msg, ProcessItemDetail.class);
								setData();

							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, "请求失败" + msg);
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	private void setData() {
		tv_label_title.setText("标签名称：" + processItemDetail.itemDetails.item_name);

		edt_content.setText(processItemDetail.itemDetails.item_comment);

		for (int i = 0; i < processItemDetail.itemDetails.mimes.size(); i++) {
			addPicToList(processItemDetail.itemDetails.mimes.get(i).mime, processItemDetail.itemDetails.mimes.get(i).type);
		}

	}

	/**
	 * Each attachment becomes one 60x85 dp tile with a 10 dp right margin. Types other than "1"
	 * and "5" add no tile.
	 */
	private void addPicToList(final String path, String type) {

		View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
		// 文件类型：1照片，5pdf
		ImageView iv_task_content = view.findViewById(R.id.iv_task_content);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
				Util.dip2px(context, 85));
		layoutParams.rightMargin = Util.dip2px(context, 10);
		if ("1".equals(type)) {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.lh_image_photo);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.lh_image_photo);
			// Loading and failed states both show the same placeholder image.
			bitmapUtils.display(iv_task_content, path);


			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, ShowBigImage.class);

					intent.putExtra("url", path);
					startActivity(intent);
				}
			});
			ll_photo_list.addView(view, layoutParams);

		} else if ("5".equals(type)) {
			//PDF打开
			iv_task_content.setBackgroundResource(R.drawable.history_pdf);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The PDF goes to any app that handles ACTION_VIEW for this URI. startActivity
					// throws ActivityNotFoundException if none is installed.
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.parse(path);
					intent.setData(uri);
					startActivity(intent);
				}
			});
			ll_photo_list.addView(view, layoutParams);
		}


	}


}
