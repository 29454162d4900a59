package com.mellania.ejianli.ui.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tabs over four pages; the child of ll_title at index i selects page i.
 */
public class ComparativeAssignedFragment extends BaseFragment
{
	private View				view;
	private LinearLayout		ll_title;						// 标题容器
	private TextView			tv_tobe_executed;
	private TextView			tv_tobe_confirm;
	private TextView			tv_has_confirmed;
	private MainViewPager		mvp_schedule_task_list;
	private String type;
	private String analyze_id;

	private List<BaseFragment>	fragments	= new ArrayList<>();

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_comparative_assigned, R.id.ll_title, R.id.mvp_schedule_task_list);
		// Must run before initViewPager, because each page copies analyze_id and type into its
		// arguments when it is created.
		fetcIntent();
		bindViews();
		initViewPager();
		bindListener();
		initDatas();
		return view;
	}

	private void bindListener() {
		// Every direct child of ll_title must be a TextView, or the cast throws. The children's
		// order must match the page order in initViewPager.
		for (int i = 0; i < ll_title.getChildCount(); i++)
		{
			// A final copy of i, so each listener keeps its own tab index.
			final int index = i;
			((TextView) ll_title.getChildAt(i)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks only the tapped tab red and selected, resets every other tab, and
					// switches to the matching page.
					for (int j = 0; j < ll_title.getChildCount(); j++)
					{
						TextView item = (TextView) ll_title.getChildAt(j);
						if (index == j)
						{
							item.setSelected(true);
							item.setTextColor(getResources().getColor(R.color.font_red));
							mvp_schedule_task_list.setCurrentItem(j);
						}
						else
						{
							item.setSelected(false);
							item.setTextColor(getResources().getColor(R.color.font_black));
						}
					}

				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())
		{

			default:
				break;
		}
	}

	private void initViewPager() {
		// Page statuses in order: 8, 2, 5, 4. Each list fragment sends its status to the server as
		// its filter.
		ComparativeAnalysisListFragment toBeExecutedFragment = new ComparativeAnalysisListFragment();
		Bundle toBeExecutedBundle = new Bundle();
		toBeExecutedBundle.putString("analyze_id", analyze_id);
		// Forwarded as a string; the list fragment later parses it with Integer.parseInt.
		toBeExecutedBundle.putString("type",""+type);
		toBeExecutedBundle.putInt("status",8);
		toBeExecutedFragment.setArguments(toBeExecutedBundle);

		ComparativeAnalysisListFragment toConfirmFragment = new ComparativeAnalysisListFragment();
		Bundle toConfirmBundle = new Bundle();
		toConfirmBundle.putString("analyze_id", analyze_id);
		toConfirmBundle.putString("type",""+type);
		toConfirmBundle.putInt("status", 2);
		toConfirmFragment.setArguments(toConfirmBundle);

		ComparativeAnalysisListFragment unConfirmFragment = new ComparativeAnalysisListFragment();
		Bundle unConfirmBundle = new Bundle();
		unConfirmBundle.putString("analyze_id", analyze_id);
		unConfirmBundle.putString("type",""+type);
		unConfirmBundle.putInt("status",5);
		unConfirmFragment.setArguments(unConfirmBundle);

		ComparativeAnalysisListFragment hasConfirmFragment = new ComparativeAnalysisListFragment();
		Bundle hasConfirmBundle = new Bundle();
		hasConfirmBundle.putString("analyze_id", analyze_id);
		hasConfirmBundle.putString("type",""+type);
		hasConfirmBundle.putInt("status",4);
		hasConfirmFragment.setArguments(hasConfirmBundle);

		fragments.add(toBeExecutedFragment);
		fragments.add(toConfirmFragment);
		fragments.add(unConfirmFragment);
		fragments.add(hasConfirmFragment);
		// Uses the child fragment manager because these pages live inside this fragment.
		mvp_schedule_task_list.setAdapter(new VpContentAdapter(getChildFragmentManager()));
		mvp_schedule_task_list.setCurrentItem(0);
		// Sets the same look that a tap on tab 0 would give, since the listeners only act on
		// clicks.
		ll_title.getChildAt(0).setSelected(true);
		((TextView) ll_title.getChildAt(0)).setTextColor(getResources().getColor(R.color.font_red));
	}

	private void fetcIntent() {
		analyze_id = getArguments().getString("analyze_id");
		type=getArguments().getString("type");
	}

	private void bindViews() {
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		tv_tobe_executed = (TextView) view.findViewById(R.id.tv_tobe_executed);
		tv_tobe_confirm = (TextView) view.findViewById(R.id.tv_tobe_confirm);
		tv_has_confirmed = (TextView) view.findViewById(R.id.tv_has_confirmed);
		mvp_schedule_task_list = (MainViewPager) view.findViewById(R.id.mvp_schedule_task_list);
	}

	private void initDatas() {
	}

	class VpContentAdapter extends FragmentPagerAdapter
	{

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

}
