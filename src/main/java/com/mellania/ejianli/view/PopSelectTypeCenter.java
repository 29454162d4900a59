package com.mellania.ejianli.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.adapter.ShowTvAdapterCenter;
import com.mellania.ejianli.ui.contract.inteface.ChoseCallBack;

import java.util.List;

/**
 * Selection popup. Subclasses receive the result through choseSucceed.
 */
public abstract class PopSelectTypeCenter extends PopupWindow implements ChoseCallBack {
	private Activity context;
	private LayoutInflater mInflater;
	private ListView listView;
	private View mContentView;

	public PopSelectTypeCenter(final Activity context, List<String> list) {

		super(context);

		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.select_type_pop_center, null);

		listView = (ListView) mContentView.findViewById(R.id.lv);
		View bt = mContentView.findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// -1 means the button was pressed instead of a list item.
				choseSucceed(-1);
				dismiss();
			}
		});

		ShowTvAdapterCenter adapter = new ShowTvAdapterCenter(context, list);

		listView.setAdapter(adapter);
		// 设置弹出窗体的View
		this.setContentView(mContentView);
		
	
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = m.getDefaultDisplay().getWidth();
		int screenHeight = m.getDefaultDisplay().getHeight();
		// 设置弹出窗体的宽
		
		this.setWidth(screenWidth*4/5);
		this.setAnimationStyle(R.style.MyPopupWindow);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setListener();

		// The popup is focusable and ignores outside touches, so it closes only through the button
		// or a list choice.
		this.setBackgroundDrawable(new ColorDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(false);

	}


	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reports the list position, counted from 0, then closes the popup.
				choseSucceed(position);
				dismiss();
			}
		});

		
	}

}
