package com.mellania.ejianli.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.CameraDetailsResult;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Each unit row can expand into a grid of its people. units and userAdapters are matched by index.
 */
public class UnitShowAdapter extends MyBaseAdapter {
	private List<ShareVideoAdapter> userAdapters;
	private Context context;
	private List<CameraDetailsResult.MsgBean.UnitsBean> units;

	public UnitShowAdapter(Context context,List<ShareVideoAdapter> userAdapters,List<CameraDetailsResult.MsgBean.UnitsBean>units) {
		this.context=context;
		this.userAdapters=userAdapters;
		this.units=units;
	}

	@Override
	public View getContenView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_people_expand_show, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_time);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			holder.hlv_people = (MyGridView) convertView.findViewById(R.id.hlv_people);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The grid is shown only when the adapter for this position has people. The isChecked
		// check further down can still hide it.
		if (Util.isListNotNull(userAdapters) && Util.isListNotNull(userAdapters.get(position).list)){
			holder. hlv_people.setVisibility(View.VISIBLE);
			holder. hlv_people.setAdapter(userAdapters.get(position));
		}else {
			holder. hlv_people.setVisibility(View.GONE);
		}
		final ViewHolder finalHolder = holder;
		// Each bind replaces the listener, so a reused checkbox writes to the unit at its current
		// position.
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					units.get(position).isChecked=true;
					finalHolder. hlv_people.setVisibility(View.VISIBLE);
				}else {
					finalHolder. hlv_people.setVisibility(View.GONE);
					units.get(position).isChecked=false;

				}
			}
		});
		holder.cb.setChecked(units.get(position).isChecked);
		// The stored isChecked flag decides the final visibility and overrides the choice made
		// above.
		if (units.get(position).isChecked){
			holder.hlv_people.setVisibility(View.VISIBLE);

		}else {
			holder.hlv_people.setVisibility(View.GONE);
		}

		holder.tv_name.setText(units.get(position).unit_name);

		return convertView;
	}

	@Override
	public int getNum() {
		// units must not be null here; no null check is made.
		return units.size();
	}

	class ViewHolder {
		public TextView tv_name;
		public TextView tv_type;
		public CheckBox cb;
		public MyGridView hlv_people;
	}
}
