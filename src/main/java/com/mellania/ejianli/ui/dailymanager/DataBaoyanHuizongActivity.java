package com.mellania.ejianli.ui.dailymanager;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.DataBaoyanTaskFragment;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs that show the same fragment class, differing only in inspection_status.
 */
public class DataBaoyanHuizongActivity extends FragmentActivity {

	private ImageView iv_back;
	private Button bt_left;
	private Button bt_right;
	private RelativeLayout rl_top;
	private View view_top;
	private MainViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The status bar is made transparent only from Lollipop on, and initDatas shows rl_top on
		// the same API levels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}

		setContentView(R.layout.activity_data_baoyan_huizong);
		bindViews();
		initDatas();
		bindListeners();
	}

	private void bindViews() {

		rl_top=(RelativeLayout) findViewById(R.id.rl_top);
		view_top=findViewById(R.id.view_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		vp =  (MainViewPager)findViewById(R.id.vp);

	}

	private void bindListeners(){
		bt_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initTab(0);

			}
		});
		bt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initTab(1);

			}
		});

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initDatas() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			rl_top.setVisibility(View.VISIBLE);
		}else{
			rl_top.setVisibility(View.GONE);
		}

		List<Fragment> fragments = new ArrayList<Fragment>() ;
		DataBaoyanTaskFragment baoyan = new DataBaoyanTaskFragment();
		Bundle args = new Bundle();
		// Page 0 gets inspection_status 1 and page 1 gets 2, and both get constructor_visible -1.
		args.putInt("inspection_status", 1);
		args.putInt("constructor_visible", -1);
		baoyan.setArguments(args);
		fragments.add(baoyan);
		DataBaoyanTaskFragment cuozhen = new DataBaoyanTaskFragment();
		Bundle args_1 = new Bundle();
		args_1.putInt("inspection_status", 2);
		args_1.putInt("constructor_visible", -1);
		cuozhen.setArguments(args_1);
		fragments.add(cuozhen);
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		vp.setAdapter(adapter);
		// With only two pages, this limit keeps both fragments alive while switching.
		vp.setOffscreenPageLimit(2);

		initTab(0);

	}

	/**
	 * Index 0 selects the left button and any other index selects the right, so the pager and the
	 * buttons change together.
	 */
	private void initTab(int cur_index){
			vp.setCurrentItem(cur_index);
		if (cur_index == 0) {
			bt_left.setSelected(true);
			bt_right.setSelected(false);
			bt_left.setTextColor(getResources().getColor(R.color.bg_red));
			bt_right.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_left.setSelected(false);
			bt_right.setSelected(true);
			bt_left.setTextColor(getResources().getColor(R.color.white));
			bt_right.setTextColor(getResources().getColor(R.color.bg_red));
		}
	}



}
