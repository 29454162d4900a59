package com.welvetro.maillist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;

import java.text.DecimalFormat;

/**
 * 项目报价界面
 ****/

public class SupervisionProjectQuotation extends Activity implements
		View.OnClickListener {
	private RelativeLayout supervision_finish;
	private RelativeLayout supervision_cancel;
	private EditText supervision_edit_total;
	private String total_cost;
	private TextView supervision_project_area;
	private String area;
	private TextView tv_price;
	private String part_cost;

	/***
	 * 返回值
	 ***/
	private int SUPERVISION_CODE = 0x12f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supervision_project_quotation);
		this.fetchIntent();
		supervision_finish = (RelativeLayout) findViewById(R.id.supervision_project_quotation_finish);

		supervision_cancel = (RelativeLayout) findViewById(R.id.supervision_project_quotation_cancel);
		supervision_edit_total = (EditText) findViewById(R.id.supervision_project_quotation_total);
		supervision_project_area = (TextView) findViewById(R.id.supervision_project_area);
		tv_price = (TextView) findViewById(R.id.tv_price);
		supervision_project_area.setText("项目面积是:" + area + "平米");
		initClick();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		area = intent.getStringExtra("area");
	}

	private void initClick() {
		tv_price.setOnClickListener(this);
		// Each watcher below acts only while its own field has focus. They write each other's
		// field, so without that check each setText would set off the other watcher in turn.
		tv_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 单价变化时按面积换算总价
				if (tv_price.hasFocus()) {
					if (!StringUtil.isNullOrEmpty(s.toString())) {
						try {
							// Total is price times area divided by 10000, so price 200 and area
							// 500 give 10.00. A non-numeric entry or area falls back to 0.
							double temp1 = Double
									.parseDouble(s.toString().trim())
									* Double.parseDouble(area) / 10000;
							// The #.00 pattern keeps two decimals but no leading zero, so 0.5
							// formats as .50.
							DecimalFormat df = new DecimalFormat("#.00");
							supervision_edit_total.setText(df.format(temp1)
									+ "");
						} catch (Exception e) {
							supervision_edit_total.setText("0");
						}
					} else {
						supervision_edit_total.setText("0");
					}
				}
			}
		});
		supervision_finish.setOnClickListener(this);
		supervision_cancel.setOnClickListener(this);
		supervision_edit_total.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("TAG", "onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.e("TAG", "beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("TAG", "afterTextChanged");
				// 总价变化时按面积换算单价
				if (supervision_edit_total.hasFocus()) {
					if (!StringUtil.isNullOrEmpty(s.toString())) {
						try {
							// This is the inverse of the price formula: total 10 and area 500 give
							// 200.00.
							double temp = Double
									.parseDouble(s.toString().trim())
									* 10000
									/ Double.parseDouble(area);
							DecimalFormat df = new DecimalFormat("#.00");
							tv_price.setText(df.format(temp) + "");
						} catch (Exception e) {
							tv_price.setText("0");
						}
					} else {
						tv_price.setText("0");
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.supervision_project_quotation_finish:
			Intent intent = new Intent();
			// Both fields are returned as raw text, possibly empty or in the .50 form, without
			// parsing.
			total_cost = supervision_edit_total.getText().toString();
			intent.putExtra("total_cost", total_cost);
			intent.putExtra("part_cost", tv_price.getText().toString());
			setResult(SUPERVISION_CODE, intent);
			finish();
			break;
		case R.id.supervision_project_quotation_cancel:
			finish();
			break;
		}
	}
}
