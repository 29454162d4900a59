package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * Hosts three pages. btn_assigned shows page 0, btn_execute shows page 1 and btn_all shows page 2.
 * The page order is set by the fragments.add calls in initViewPager.
 */
public class ComparativeAnalysisListActivity extends BaseActivity
{

	private LinearLayout	ll_title;
	private Button			btn_execute;
	private Button			btn_assigned;
	private Button			btn_all;
	private MainViewPager	mvp_my_or_all;
	private ImageView		iv_add;

	private List<Fragment>	fragments	= new ArrayList<>();
	private final int		MyTask		= 1;
	private final int		AllTask		= 2;
	private String			analyze_id;
	private String			file_id;
	private String			is_private;
	private int mFileModule;
	private LinearLayout		ll_back;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_comparative_analysis_list, R.id.ll_title, R.id.mvp_my_or_all);

		// Must run before initViewPager, because each page copies analyze_id into its arguments
		// when it is built.
		fetchIntent();
		bindViews();
		// Must follow bindViews, because it needs mvp_my_or_all, and must precede initData, which
		// selects a page of this adapter.
		initViewPager();
		initData();
		bindListener();
	}
	
	private void bindListener() {
		btn_execute.setOnClickListener(this);
		btn_assigned.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.btn_execute:
				btn_assigned.setSelected(false);
				btn_execute.setSelected(true);
				btn_all.setSelected(false);
				
				btn_assigned.setTextColor(getResources().getColor(R.color.white));
				btn_execute.setTextColor(getResources().getColor(R.color.font_red));
				btn_all.setTextColor(getResources().getColor(R.color.white));
				
				// Index 1 is executeFragment, the second page added in initViewPager.
				mvp_my_or_all.setCurrentItem(1);
				break;
			case R.id.btn_assigned:
				btn_assigned.setSelected(true);
				btn_execute.setSelected(false);
				btn_all.setSelected(false);
				
				btn_assigned.setTextColor(getResources().getColor(R.color.font_red));
				btn_execute.setTextColor(getResources().getColor(R.color.white));
				btn_all.setTextColor(getResources().getColor(R.color.white));
				
				mvp_my_or_all.setCurrentItem(0);
				break;
			case R.id.btn_all:
				btn_assigned.setSelected(false);
				btn_execute.setSelected(false);
				btn_all.setSelected(true);
				
				btn_assigned.setTextColor(getResources().getColor(R.color.white));
				btn_execute.setTextColor(getResources().getColor(R.color.white));
				btn_all.setTextColor(getResources().getColor(R.color.font_red));
				mvp_my_or_all.setCurrentItem(2);
				break;
			case R.id.ll_back:
				finish();
				break;
			 //引入新建任务
	        case R.id.iv_add:
                // Forwards the extras this screen received unchanged; file_module stays an int, so
                // the receiver has to read it with getIntExtra.
                Intent i=new Intent(context,AssignComparativeAnalysisTaskActivity.class);
                i.putExtra("analyze_id", analyze_id);
                i.putExtra("file_id", file_id);
                i.putExtra("is_private", is_private);
                i.putExtra("file_module", mFileModule);
                startActivity(i);
                break;
		}

	}


	private void initData() {
		btn_assigned.setSelected(true);
		btn_execute.setSelected(false);
		btn_all.setSelected(false);
		
		btn_assigned.setTextColor(getResources().getColor(R.color.font_red));
		btn_execute.setTextColor(getResources().getColor(R.color.white));
		btn_all.setTextColor(getResources().getColor(R.color.white));
		mvp_my_or_all.setCurrentItem(0);
	}


	private void initViewPager() {

		BaseFragment assignedFragment = new ComparativeAssignedFragment();
		Bundle assignedBundle = new Bundle();
		assignedBundle.putString("analyze_id", analyze_id);
		assignedBundle.putString("type", "1");
		assignedFragment.setArguments(assignedBundle);

		BaseFragment executeFragment = new ComparativeExecutedFragment();
		Bundle executeBundle = new Bundle();
		executeBundle.putString("analyze_id", analyze_id);
		executeBundle.putString("type", "1");
		executeFragment.setArguments(executeBundle);

		BaseFragment allFragment = new ComparativeAllTaskFragment();
		Bundle allBundle = new Bundle();
		allBundle.putString("analyze_id", analyze_id);
		// The all-task page gets type "2"; the other two pages get "1".
		allBundle.putString("type", "2");
		allFragment.setArguments(allBundle);


		// The order of these calls fixes the page indexes that onClick and initData use.
		fragments.add(assignedFragment);
		fragments.add(executeFragment);
		fragments.add(allFragment);
		mvp_my_or_all.setAdapter(new VpContentAdapter(getSupportFragmentManager()));
		mvp_my_or_all.setCurrentItem(0);
		
	}

	private void bindViews() {
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		
		btn_execute = (Button) findViewById(R.id.btn_execute);
		btn_assigned = (Button) findViewById(R.id.btn_assigned);
		btn_all = (Button) findViewById(R.id.btn_all);
		mvp_my_or_all = (MainViewPager) findViewById(R.id.mvp_my_or_all);
		iv_add = (ImageView) findViewById(R.id.iv_add);
	}

	/**
	 * Serves the activity's fragments list, so the page count is the list size, here 3.
	 */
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
	private void fetchIntent() {
		Intent intent = getIntent();
		analyze_id = intent.getStringExtra("analyze_id");
		file_id = intent.getStringExtra("file_id");
		is_private = intent.getStringExtra("is_private");
		// Falls back to 0 when the extra is absent; the string extras above are null when absent.
		mFileModule = getIntent().getIntExtra("file_module", 0);
	}

}
