package com.mellania.ejianli.ui.ebim.fragment;

import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;

/**
 * Shows detail_plan_fragment, inflated once and reused on later initView calls.
 */
public class PlanFragment extends BaseFragment {
	private View view;
	@Override
	public View initView() {
		if(view == null){
			view = createViewLoad(R.layout.detail_plan_fragment, 0, R.id.center_panel);
			bindView();
		}
		return view;
	}
	
	private void bindView() {
		
	}

}
