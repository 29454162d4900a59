package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ChildNoteInfo;

import java.util.List;

/**
 * data must be non-null: the constructor calls data.toString() and getCount calls size() with no
 * guard.
 */
public class ChildNoteHistoryListAdapter extends BaseAdapter {

	private Activity activity;
	private List<ChildNoteInfo.MsgEntity.ChildNote> data;

	public ChildNoteHistoryListAdapter(Activity activity,
			List<ChildNoteInfo.MsgEntity.ChildNote> data) {
		this.activity = activity;
		this.data = data;
		Log.i("notehistory111", data.toString());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// findViewById runs once per inflated row. Recycled rows read their views back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_note_history,
					null);  
			
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_note_history);
			holder.iv_note_icon = (ImageView) convertView.findViewById(R.id.iv_note_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = data.get(position).getName();
		Log.i("noteAdapter", name);
		holder.tv_title.setText(name);
		// Hidden on every bind, so recycled rows never show the icon.
		holder.iv_note_icon.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {

		public TextView tv_title;// 子笔记

		public ImageView iv_note_icon;

	}
}
