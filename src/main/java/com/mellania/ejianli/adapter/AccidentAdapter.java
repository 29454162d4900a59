package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AccidentInfo;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Lists accidents one row per entry. Rows are recycled through ViewHolder, so every field that
 * should change per row must be set on each bind.
 */
public class AccidentAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<AccidentInfo.MsgEntity.AccidentsEntity> accidents;
	private AccidentInfo accidentInfo;
	
	public AccidentAdapter(Activity activity,List<AccidentInfo.MsgEntity.AccidentsEntity> accidents){
		
		this.activity = activity;
		this.accidents = accidents;

	}

	@Override
	public int getCount() {

		return accidents.size();
	}

	@Override
	public Object getItem(int position) {
		return accidents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		View view = null;
		// A new row is inflated only when there is no recycled view. Otherwise the holder stored
		// in the view's tag is reused.
		if(convertView == null){
			viewHolder = new ViewHolder();
			view = View.inflate(activity, R.layout.item_accidentlist, null);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			viewHolder.tv_time = (TextView)view.findViewById(R.id.tv_time);
			viewHolder.tv_codetreeid = (TextView)view.findViewById(R.id.tv_codetree);
			System.out.println();
			viewHolder.tv_level = (TextView)view.findViewById(R.id.tv_level);
			viewHolder.tv_time_desc = (TextView)view.findViewById(R.id.tv_time_desc);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.tv_title.setText(accidents.get(position).getName());
		viewHolder.tv_content.setText(accidents.get(position).getTitle());
		
		String tm = null;
		// A finished accident (is_finish == 1) shows the real finish time. Any other value shows
		// the expected end time. If the chosen time is null, tm stays null and is only logged.
		if(accidents.get(position).getIs_finish()==1){
			if(accidents.get(position).getReal_finish_time()!=null){
				 tm =accidents.get(position).getReal_finish_time();
				 viewHolder.tv_time.setText(TimeTools.parseTime(tm,TimeTools.ZI_YMD));
			}
			viewHolder.tv_time_desc.setText("实际完成时间:");
			Log.i("time", String.valueOf(tm));
		}else{
			if(accidents.get(position).getExpected_end_time()!= null){
				 tm = accidents.get(position).getExpected_end_time();
				 viewHolder.tv_time.setText(TimeTools.parseTime(tm,TimeTools.ZI_YMD));
			}
			viewHolder.tv_time_desc.setText("预计完成时间:");
			Log.i("time", String.valueOf(tm));
		}
		
		// Levels 0 to 4 map to labels, from none up to very serious. Any other value sets no text.
		switch (accidents.get(position).getLevel()) {
		case 0:
			viewHolder.tv_level.setText("无 ");
			break;
		case 1:
			viewHolder.tv_level.setText("一般 ");
			break;
		case 2:
			viewHolder.tv_level.setText("较大");
			break;
		case 3:

			viewHolder.tv_level.setText("重大 ");
			break;
		case 4:
			viewHolder.tv_level.setText("非常重大 ");
			break;
		}
		// Attribute id 1 is labelled quality. Every other id, including 0, is labelled safety.
		if(accidents.get(position).getTask_code_attr_id()==1){
			viewHolder.tv_codetreeid.setText("质量");
		}else{
			viewHolder.tv_codetreeid.setText("安全");
		}
		
		return view;
	}

	static class ViewHolder {

		public TextView tv_title,tv_content,tv_time,tv_codetreeid,tv_level,tv_time_desc;
	}

}
