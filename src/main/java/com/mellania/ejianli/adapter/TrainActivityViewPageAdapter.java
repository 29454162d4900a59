package com.mellania.ejianli.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TrainActivityViewPageAdapter extends PagerAdapter {

	private List<ImageView> views;

	public TrainActivityViewPageAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own key, because instantiateItem returns the ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are removed by position, so the list must not change between instantiate and
		// destroy.
		container.removeView(views.get(position));
	}

}
