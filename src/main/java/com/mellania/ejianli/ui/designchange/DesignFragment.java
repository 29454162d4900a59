package com.mellania.ejianli.ui.designchange;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class DesignFragment extends BaseFragment implements OnFragmentRefreshListener{

	private View view;
	private LinearLayout ll_head_design;
	private TextView tv_in_editing, tv_in_approval, tv_ongoing, tv_passed, tv_end;
	private MainViewPager vp_content;
	private ArrayList<ChangeFragment> fragments = new ArrayList<>();
	private String project_group_id,type,approver_name,approver_user_id;
	private RelativeLayout rl_count0,rl_count1,rl_count2,rl_count3,rl_count4;
	private TextView tv_count0,tv_count1,tv_count2,tv_count3,tv_count4;
	//左上角数量相关集合
    private List<RelativeLayout> rlCountList=new ArrayList<>();
	private List<TextView> tvCountList=new ArrayList<>();

	public DesignFragment() {
	}

	/**
	 * The values are kept in the arguments, so a page restored after recreation lists the same
	 * changes.
	 */
	public DesignFragment(String project_group_id,String type) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("project_group_id", project_group_id);
		setArguments(bundle);
	}

	@Override
	public View initView() {
		type = getArguments().getString("type");
		project_group_id = getArguments().getString("project_group_id");

		// bindViews must run first: initDatas and initViewPager read the views it assigns, and the
		// badge lists must be filled before onRefreshFragment runs.
		bindViews();
		initDatas();//初始化变更数量
		initViewPager();
		binistener();
		return view;
	}

	private void initDatas() {
        rlCountList.clear();
		// List position must match the tab and page index (0 to 4), because onRefreshFragment
		// looks up badges by position.
		rlCountList.add(rl_count0);
		rlCountList.add(rl_count1);
		rlCountList.add(rl_count2);
		rlCountList.add(rl_count3);
		rlCountList.add(rl_count4);
        tvCountList.clear();
        tvCountList.add(tv_count0);
		tvCountList.add(tv_count1);
		tvCountList.add(tv_count2);
		tvCountList.add(tv_count3);
		tvCountList.add(tv_count4);
		//初始化隐藏
		rl_count0.setVisibility(View.GONE);
		rl_count1.setVisibility(View.GONE);
		rl_count2.setVisibility(View.GONE);
		rl_count3.setVisibility(View.GONE);
		rl_count4.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViewPager() {

		// Page index i gets status string i+1, so page 0 is "1" and page 4 is "5".
		ChangeFragment fragment = new ChangeFragment(project_group_id, type,"1");
		ChangeFragment fragment1 = new ChangeFragment(project_group_id, type,"2");
		ChangeFragment fragment2 = new ChangeFragment(project_group_id, type,"3");
		ChangeFragment fragment3 = new ChangeFragment(project_group_id, type,"4");
		ChangeFragment fragment4 = new ChangeFragment(project_group_id, type,"5");

		Log.i("getBqqMainTasks", project_group_id+"--"+type+"--");

		fragments.add(fragment);
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		fragments.add(fragment4);

		DesignFragment.VpContentAdapter adapter = new DesignFragment.VpContentAdapter(getChildFragmentManager());
		vp_content.setAdapter(adapter);
		// The fragment opens on the "ongoing" tab, page 2. The highlighted tab must match the page
		// that is shown.
		vp_content.setCurrentItem(2);
		selected(tv_ongoing);
	}
	
	private void binistener() {
		tv_in_editing.setOnClickListener(this);
		tv_in_approval.setOnClickListener(this);
		tv_ongoing.setOnClickListener(this);
		tv_passed.setOnClickListener(this);
		tv_end.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Each tab is tied to a fixed page index, and these must stay in step with the order in
		// initViewPager.
		switch (view.getId()) {
		case R.id.tv_in_editing:
			selected(tv_in_editing);
			vp_content.setCurrentItem(0);
			break;
		case R.id.tv_in_approval:
			selected(tv_in_approval);
			vp_content.setCurrentItem(1);
			break;
		case R.id.tv_ongoing:
			selected(tv_ongoing);
			vp_content.setCurrentItem(2);
			break;
		case R.id.tv_passed:
			selected(tv_passed);
			vp_content.setCurrentItem(3);
			break;
		case R.id.tv_end:
			selected(tv_end);
			vp_content.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every tab first so only the passed one is selected and red.
	 */
	private void selected(TextView view) {
		tv_in_editing.setSelected(false);
		tv_in_approval.setSelected(false);
		tv_ongoing.setSelected(false);
		tv_passed.setSelected(false);
		tv_end.setSelected(false);

		tv_in_editing.setTextColor(getResources().getColor(R.color.font_black));
		tv_in_approval.setTextColor(getResources().getColor(R.color.font_black));
		tv_ongoing.setTextColor(getResources().getColor(R.color.font_black));
		tv_passed.setTextColor(getResources().getColor(R.color.font_black));
		tv_end.setTextColor(getResources().getColor(R.color.font_black));

		view.setSelected(true);
		view.setTextColor(getResources().getColor(R.color.font_red));
	}


	class VpContentAdapter extends FragmentPagerAdapter {

		public VpContentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			return fragments.get(pos);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}


	private void bindViews() {
		view = createViewLoad(R.layout.fragment_design, R.id.ll_head_design, R.id.vp_content);

		ll_head_design = (LinearLayout) view.findViewById(R.id.ll_head_design);

		tv_in_editing = (TextView) view.findViewById(R.id.tv_in_editing);
		//在编数量
		rl_count0 = (RelativeLayout) view.findViewById(R.id.rl_count0);
		tv_count0 = (TextView) view.findViewById(R.id.tv_count0);

		tv_in_approval = (TextView) view.findViewById(R.id.tv_in_approval);
		//待审数量
		rl_count1 = (RelativeLayout) view.findViewById(R.id.rl_count1);
		tv_count1 = (TextView) view.findViewById(R.id.tv_count1);
		tv_ongoing = (TextView) view.findViewById(R.id.tv_ongoing);
		//待落实
		rl_count2 = (RelativeLayout) view.findViewById(R.id.rl_count2);
		tv_count2 = (TextView) view.findViewById(R.id.tv_count2);
		tv_passed = (TextView) view.findViewById(R.id.tv_passed);
		//落实中
		rl_count3 = (RelativeLayout) view.findViewById(R.id.rl_count3);
		tv_count3 = (TextView) view.findViewById(R.id.tv_count3);
		tv_end = (TextView) view.findViewById(R.id.tv_end);
		//已结束
		rl_count4 = (RelativeLayout) view.findViewById(R.id.rl_count4);
		tv_count4 = (TextView) view.findViewById(R.id.tv_count4);

		vp_content = (MainViewPager) view.findViewById(R.id.vp_content);

	}

	@Override
	public void onRefreshFragment(List<Object> data) {
		//接收各状态的数量数据
		if (data!=null){
			for (int i = 0; i <data.size() ; i++) {
				int count = (int) data.get(i);
				//0隐藏，超过99显示99+
				if (count==0){
					rlCountList.get(i).setVisibility(View.GONE);
				}else if (count<=99){
					rlCountList.get(i).setVisibility(View.VISIBLE);
					tvCountList.get(i).setText(count+"");
				}else if (count>99){
					rlCountList.get(i).setVisibility(View.VISIBLE);
					tvCountList.get(i).setText("99+");
				}
			}
		}
	}
}
