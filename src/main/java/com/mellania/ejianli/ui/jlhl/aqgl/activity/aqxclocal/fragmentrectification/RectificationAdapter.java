package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccListEntity;
import com.mellania.ejianli.utils.TimeTools;

import java.util.ArrayList;
import java.util.List;

public class RectificationAdapter extends MyBaseAdapter {
	private Context context;
	private LayoutInflater inflate;
	List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
	private String states;
	/**
	 * The state string selects which time each row shows. It must not be null, since equals is
	 * called on it for every row.
	 */
	public RectificationAdapter(Context context, List<SccListEntity.MsgBean.SccListsBean> sccListsBeen,String state) {
		this.context = context;
		this.sccListsBeen = sccListsBeen;
		this.inflate = LayoutInflater.from(context);
		this.states = state;
	}

	@Override
	public int getNum() {
		return sccListsBeen.size();
	}

	@Override
	public View getContenView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.item_lv_rectification_activity, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// "2" shows the deadline, "5" the creation time, "4" the output time, and any other state
		// the finish time.
		if (states.equals("2")){
			String time = TimeTools.parseTime(sccListsBeen.get(position).getRectification_deadline() + "", TimeTools.ZI_YMD_HM);
			holder.tv_time_rectification.setText("整改期限：" +time);
		}else if (states.equals("5")){
			String time = TimeTools.parseTime(sccListsBeen.get(position).getInsert_time() + "", TimeTools.ZI_YMD_HM);
			holder.tv_time_rectification.setText("创建时间："+time);
		}else if (states.equals("4")){
			// A missing output time shows an empty value instead of parsing the text "null".
			if (sccListsBeen.get(position).getOutput_time()==null){
				holder.tv_time_rectification.setText("完成时间："+"");
			}else {
				String time = TimeTools.parseTime(sccListsBeen.get(position).getOutput_time() + "", TimeTools.ZI_YMD_HM);
				holder.tv_time_rectification.setText("完成时间："+time);
			}
		}else{
			String time = TimeTools.parseTime(sccListsBeen.get(position).getRectification_finish_time() + "", TimeTools.ZI_YMD_HM);
			holder.tv_time_rectification.setText("完成时间："+time);
		}
		long currentTimeMillis = System.currentTimeMillis();
		// The deadline is in seconds, and appending "000" makes it milliseconds, so 1700000000
		// becomes 1700000000000. It is parsed before the state check, so every row needs a numeric
		// deadline.
		long parseLong = Long.parseLong(sccListsBeen.get(position).getRectification_deadline()+"000");
		// The overdue label shows only for states other than 3, 4 and 5, and only once the
		// deadline has passed.
		if (states.equals("3") || states.equals("5") || states.equals("4")){
			holder.tv_time_isok.setVisibility(View.GONE);
		}else{
			if (currentTimeMillis > parseLong){
				holder.tv_time_isok.setVisibility(View.VISIBLE);
			}else {
				holder.tv_time_isok.setVisibility(View.GONE);
			}
		}
		holder.tv_person_create.setText("创建人："+sccListsBeen.get(position).getInsert_user_name());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_time_rectification;
		private TextView tv_person_create;
		private TextView tv_time_isok;
		public ViewHolder(View convertView) {
			tv_time_rectification = (TextView) convertView.findViewById(R.id.tv_time_rectification);
			tv_person_create = (TextView) convertView.findViewById(R.id.tv_person_create);
			tv_time_isok = (TextView) convertView.findViewById(R.id.tv_time_isok);
		}
	}

}
