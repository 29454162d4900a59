/*
 * Shows a return list for one warehouse material, with a QR code that carries an encrypted
 * transfer reference. onCreate reads the intent extras first, then binds views, then initDatas
 * fills in the material line, the amount and the returning user's label from shared preferences.
 * initDatas finishes by calling initErweima, which gets a link from createUserQRLink and draws it
 * into iv_erweima. detailsResult must be in the intent, because initDatas reads its fields
 * directly.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.util.DesUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * 我的库房--生成据物归还清单
 */
public class MyMaterialReturnGenerateActivity extends BaseActivity {

	private LinearLayout ll_record;
	private LinearLayout ll_erweima;
	private TextView tv_name;
	private TextView tv_number;
	private TextView tv_user_tag;
	private TextView tv_user;
	private ImageView iv_erweima;
	/**
	 * The only value that goes into the QR link; it is taken unchanged from the "transfer_id"
	 * extra.
	 */
	public String transfer_id;
	private String amount;
	private MyMaterialDetailsResult detailsResult;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_my_material_return_generate);
		// This order matters: fetchIntent fills detailsResult and amount, and bindViews fills the
		// view fields, before initDatas reads both.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	/**
	 * 获取意图数据
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		transfer_id = intent.getStringExtra("transfer_id");
		detailsResult = (MyMaterialDetailsResult) intent.getSerializableExtra("detailsResult");
		amount = intent.getStringExtra("amount");

	}

	/**
	 * 绑定控件id
	 */
	private void bindViews() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_user_tag = (TextView) findViewById(R.id.tv_user_tag);
		tv_user = (TextView) findViewById(R.id.tv_user);
		ll_erweima = (LinearLayout) findViewById(R.id.ll_erweima);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		ll_record = (LinearLayout) findViewById(R.id.ll_record);
	}

	/**
	 * 数据初始化
	 */
	private void initDatas() {
		setBaseTitle("归还清单");
		userId = SpUtils.getInstance(context).getString("user_id", "");
		// There is always a single item, so the numbering is fixed; name "Pipe" with model "DN50"
		// shows as "1.Pipe [DN50]".
		tv_name.setText("1." + detailsResult.material_name + " [" + detailsResult.material_model + "]");
		tv_number.setText(amount);
		tv_user_tag.setText("归还人");
		String user_unit_name = SpUtils.getInstance(context).getString("unit_name", "");
		String user_type_name = SpUtils.getInstance(context).getString("user_type_name", "");
		String user_name = SpUtils.getInstance(context).getString("user_name", "");
		// Missing preference keys default to empty strings, so the label can show only the
		// separators.
		tv_user.setText(user_unit_name + "-" + user_type_name + " " + user_name);
		ll_erweima.setVisibility(View.VISIBLE);
		initErweima();

	}

	/**
	 * 生成二维码
	 */
	private void initErweima() {
		try {
			String url = createUserQRLink();
			Bitmap qrCodeBitmap = Util.createCode(context, url, R.drawable.dhytlogo, BarcodeFormat.QR_CODE);
			iv_erweima.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成二维码的连接地址
	 */
	private String createUserQRLink() {

		StringBuffer sb = new StringBuffer();
		sb.append("transfer_id=" + transfer_id);

		// The plain text "transfer_id=<id>" is encrypted with DesUtils; appending "" turns a null
		// result into the text "null" instead of failing.
		String user = DesUtils.encryptDES(sb.toString(), "CHANGEME") + "";

		return "http://www.qrlink.example/show/" + user;

	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {

	}
}
