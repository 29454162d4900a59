package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Edits the project description and returns it under the same "project_plan" key it was given.
 */
public class ItemDescription extends Activity{
	
	private TextView textView1,textView2;
	private EditText editText;
	private String project_plan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_description_activity);
		textView1 = (TextView) findViewById(R.id.item_description_textView1);
		textView2 = (TextView) findViewById(R.id.item_description_textView2);
		editText = (EditText) findViewById(R.id.item_description_editText1);
		project_plan = getIntent().getStringExtra("project_plan");
		// Prefills only when a non-empty description was passed in.
		if(!StringUtil.isNullOrEmpty(project_plan)){
			editText.setText(project_plan);
		}
		textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without setResult, so the caller gets RESULT_CANCELED and no data.
				finish();
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String besc = editText.getText().toString();
				// An empty description is refused with a toast and the screen stays open.
				if(StringUtil.isNullOrEmpty(besc)){
					ToastUtils.shortgmsg(ItemDescription.this, "项目描述不能为空");
				}else{
					Intent intent =new Intent();
					intent.putExtra("project_plan", besc);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			}
		});
	}
}
