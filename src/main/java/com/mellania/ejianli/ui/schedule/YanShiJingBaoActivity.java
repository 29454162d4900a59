package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmDelayModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Delay alarm screen with two pages: internal (is_private "0") and shared (is_private "1").
 */
public class YanShiJingBaoActivity extends BaseActivity {

	private ImageView iv_back;
	private Button btn_internal_control;
	private Button btn_share;
	private MainViewPager mvp_share_or_internal;
	/**
	 * These are page indexes and must match the order in which initViewPager adds the fragments.
	 */
	private final int NEIKONG = 0;
	private final int GONGXIANG = 1;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private String authority;
	private String file_type;
	private int mFileModule;
	private TextView tv_close_delay;
	private View view_top;
	private View mTitleWarning;
	private View mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_yanshijingbao, R.id.ll_top, R.id.mvp_share_or_internal);

		// 设置状态栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}

		// fetchIntent must run before initViewPager, which copies authority, file_type and
		// mFileModule into the fragment arguments. initData runs last because setCurrentItem needs
		// the adapter already set.
		fetchIntent();
		bindViews();
		bindListener();
		initViewPager();
		initData();
	}

	private void initViewPager() {
		BaseFragment neikongFragment = new YanShiJingBaoFragment();

		Bundle args = new Bundle();
		args.putString("is_private", "0");
		args.putString("authority", authority);
		args.putString("file_type", file_type);
		args.putInt("file_module", mFileModule);
		neikongFragment.setArguments(args);

		BaseFragment sharedFragment = new YanShiJingBaoFragment();
		Bundle args2 = new Bundle();
		args2.putString("is_private", "1");
		args2.putString("authority", authority);
		args2.putString("file_type", file_type);
		args2.putInt("file_module", mFileModule);
		sharedFragment.setArguments(args2);

		// The add order fixes the page index: internal is 0, shared is 1.
		fragments.add(neikongFragment);
		fragments.add(sharedFragment);

		mvp_share_or_internal.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
		mvp_share_or_internal.setCurrentItem(0);
	}

	class VpContentAdapter extends FragmentPagerAdapter {
		public VpContentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	@Override
	public void onClick(View v) {
		// bindListener registers this activity for all four views, so their clicks land here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_internal_control:
				btn_share.setSelected(false);
				btn_share.setTextColor(getResources().getColor(R.color.white));
				btn_internal_control.setSelected(true);
				btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
				mvp_share_or_internal.setCurrentItem(NEIKONG);
				break;
			case R.id.btn_share:
				btn_share.setSelected(true);
				btn_share.setTextColor(getResources().getColor(R.color.font_red));
				btn_internal_control.setSelected(false);
				btn_internal_control.setTextColor(getResources().getColor(R.color.white));
				mvp_share_or_internal.setCurrentItem(GONGXIANG);
				break;
			case R.id.tv_close_delay: {
				Util.showDialog(
						context,
						"是否关闭延时警报功能?",
						"取消",
						"关闭警报",
						new DialogButtonOnClickListener() {

							// Cancel only closes the dialog.
							@Override
							public void onClick(View v2) {

							}
						},

						new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v2) {
								updateSmDelaySetting();
							}

						});

				break;
			}

			default:
				break;
		}
	}

	private void updateSmDelaySetting() {
		// Falls back to an empty string when no project group is stored.
		String group_id = SpUtils.getInstance(context).get("project_group_id", "");
		Dialog createProgressDialog = Util.createProgressDialog(context, "正在创建...");
		Util.showDialog(createProgressDialog, context);
		// "0" is sent as the new setting. On success the caller also receives setting_status "0".
		addXUtilThread(SmDelayModel.updateSmDelaySetting(
				context, group_id, "0", file_type, mFileModule, new OnRequestListener<String>() {
					@Override
					public void onSuccess(String result) {
						createProgressDialog.dismiss();
						ToastUtils.shortgmsg(
								context, result);

						// 在Intent中保存关闭状态
						Intent intent = getIntent();
						intent.putExtra("setting_status", "0");
						setResult(Activity.RESULT_OK, intent);
						finish();

					}

					@Override
					public void onError(String message) {
						createProgressDialog.dismiss();
						ToastUtils.shortgmsg(
								context, message);

					}

					@Override
					public void onTimeOut(String msg) {
						createProgressDialog.dismiss();
						ToastUtils.shortgmsg(
								context, msg);
					}
				}));
	}

	private void bindListener() {
		iv_back.setOnClickListener(this);
		btn_internal_control.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		tv_close_delay.setOnClickListener(this);
	}

	private void initData() {
		btn_share.setSelected(false);
		btn_share.setTextColor(getResources().getColor(R.color.white));
		btn_internal_control.setSelected(true);
		btn_internal_control.setTextColor(getResources().getColor(R.color.font_red));
		mvp_share_or_internal.setCurrentItem(NEIKONG);
		// File module 2 replaces the normal title bar with the warning title.
		if (mFileModule == 2)
		{
			mTitle.setVisibility(View.GONE);
			mTitleWarning.setVisibility(View.VISIBLE);
		}
	}

	private void bindViews() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_internal_control = (Button) findViewById(R.id.btn_internal_control);
		btn_share = (Button) findViewById(R.id.btn_share);
		mvp_share_or_internal = (MainViewPager) findViewById(R.id.mvp_share_or_internal);
		tv_close_delay = (TextView) findViewById(R.id.tv_close_delay);
		view_top = findViewById(R.id.view_top);
		//设置状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
		mTitle = findViewById(R.id.ll_title);
		mTitleWarning = findViewById(R.id.tv_title_warning);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		authority = intent.getStringExtra("authority");
		file_type = intent.getStringExtra("file_type");
		// Defaults to 0 when the extra is missing, which keeps the normal title.
		mFileModule = intent.getIntExtra("file_module", 0);
	}
}
