package com.mellania.ejianli.ui.jlhl.jypx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.AqjsjdLWMainActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.AqjsjdMainActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.PersonJSJDListActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

public class JypxMainActivity extends BaseActivity {

	private ImageView iv_sjjy;
	private ImageView iv_jsjd;
	private int user_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_jypx_main);
		setBaseTitle("教育培训");
		// The level is read once here, so a change to the stored level only takes effect when the
		// activity is created again.
		user_level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
		bindViews();
		setListener();
	}

	private void setListener() {
		iv_sjjy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This entry always opens the personal list, whatever the user's level.
				startActivity(new Intent(context, PersonJSJDListActivity.class));
			}
		});
		// The user_level read in onCreate chooses between the two main pages at click time.
		iv_jsjd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 用户级别为5时进入另一主页
				if (user_level == 5) {
					startActivity(new Intent(context, AqjsjdLWMainActivity.class));
				} else {
					startActivity(new Intent(context, AqjsjdMainActivity.class));
				}
			}
		});
	}

	private void bindViews() {
		iv_sjjy = (ImageView) findViewById(R.id.iv_sjjy);
		iv_jsjd = (ImageView) findViewById(R.id.iv_jsjd);
	}

}
