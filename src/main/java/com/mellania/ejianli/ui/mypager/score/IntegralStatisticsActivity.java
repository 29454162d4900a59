package com.mellania.ejianli.ui.mypager.score;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ------------- 积分统计
 */
public class IntegralStatisticsActivity extends BaseActivity {
	private TextView tv_ranking, tv_analysis;// 排名，分析
	private View v_ranking, v_analysis;// 选中状态的下划线
	private MainViewPager vp_integral;

	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before bindViews, so the layout set here must contain every view id looked up
		// there.
		setViewTitleAndLoad(R.layout.activity_integral_statistics);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		initViewPager();
	}

	private void initViewPager() {
		IntegralRankFragment fg1 = new IntegralRankFragment();
		IntegralAnalysisFragment fg2 = new IntegralAnalysisFragment();

		// The order in which fragments are added fixes the page indexes: 0 is ranking and 1 is
		// analysis, as used by onClick.
		fragments.add(fg1);
		fragments.add(fg2);

		StatisticsAdapter adapter = new StatisticsAdapter(getSupportFragmentManager());
		vp_integral.setAdapter(adapter);
		// A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
		vp_integral.setOffscreenPageLimit(2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each tab click makes the tapped tab red with a red underline, resets the other to black
		// with a gray underline, then shows the matching page.
		switch (v.getId()) {
		case R.id.tv_ranking:// 排名
			tv_ranking.setTextColor(getResources().getColor(R.color.font_red));
			v_ranking.setBackgroundColor(getResources().getColor(R.color.bg_red));
			tv_analysis.setTextColor(getResources().getColor(R.color.font_black));
			v_analysis.setBackgroundColor(getResources().getColor(R.color.font_gray));
			vp_integral.setCurrentItem(0);
			break;
		case R.id.tv_analysis:// 分析
			tv_ranking.setTextColor(getResources().getColor(R.color.font_black));
			v_ranking.setBackgroundColor(getResources().getColor(R.color.font_gray));
			tv_analysis.setTextColor(getResources().getColor(R.color.font_red));
			v_analysis.setBackgroundColor(getResources().getColor(R.color.bg_red));
			vp_integral.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	private void bindListener() {
		tv_ranking.setOnClickListener(this);
		tv_analysis.setOnClickListener(this);
	}

	private void initData() {
		setBaseTitle("积分统计");
		// Starts on the ranking tab, with the same colors as the ranking case in onClick.
		tv_ranking.setTextColor(getResources().getColor(R.color.font_red));
		v_ranking.setBackgroundColor(getResources().getColor(R.color.bg_red));
		tv_analysis.setTextColor(getResources().getColor(R.color.font_black));
		v_analysis.setBackgroundColor(getResources().getColor(R.color.font_gray));
		vp_integral.setCurrentItem(0);
	}

	private void bindViews() {
		tv_ranking = (TextView) findViewById(R.id.tv_ranking);
		tv_analysis = (TextView) findViewById(R.id.tv_analysis);
		v_ranking = findViewById(R.id.v_ranking);
		v_analysis = findViewById(R.id.v_analysis);
		vp_integral = (MainViewPager) findViewById(R.id.vp_integral);
	}

	private void fetchIntent() {
	}

	/**
	 * Pages come straight from the fragments list, so the page count follows its size.
	 */
	class StatisticsAdapter extends FragmentPagerAdapter {

		public StatisticsAdapter(FragmentManager fm) {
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

}
