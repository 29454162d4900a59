package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mellania.R;

public class EvaluationActivity extends Activity{

	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private EditText editText;
	private int evaluationLevel = 1;
	private boolean editable = false;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_activity);
		Log.i("Posadsa",position+"");
		layout1 = (RelativeLayout) findViewById(R.id.evalution_layout1);
		layout2 = (RelativeLayout) findViewById(R.id.evalution_layout2);
		editText = (EditText) findViewById(R.id.evalution_edittext1);
		String data = editText.getText().toString();
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing here calls no setResult, so the caller receives the default
				// RESULT_CANCELED.
				finish();
			}
		});
		layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取输入框中的文本
				String evaluation = editText.getText().toString();
				// The result reuses the launching intent, so any extras the caller passed come
				// back along with "text".
				Intent intent =getIntent();
				intent.putExtra("text", evaluation);
				Log.i("Posadsa_a",position+"");
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
		});
	}
}
