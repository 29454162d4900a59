package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.HtUserOfUnitEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkbox list of users. Each user toggle updates the bean's check flag and the chosen map, and
 * calls the listener's add or del.
 */
public class ShowPeopleAdapter extends MyBaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private AddMeetPeopleNumberListener addMeetPeopleNumberListener;

	/**
	 * Keyed by list position, so entries stay correct only while the order of datas is unchanged.
	 */
	HashMap<Integer, HtUserOfUnitEntity.MsgBean.UsersBean> hashMap = new HashMap<Integer, HtUserOfUnitEntity.MsgBean.UsersBean>();
	/**
	 * True while getContenView sets the checkbox from data, so the listener ignores that change.
	 */
	private boolean setChecked = false;

	List<HtUserOfUnitEntity.MsgBean.UsersBean> datas;

	public ShowPeopleAdapter(List<HtUserOfUnitEntity.MsgBean.UsersBean> datas, Context context, AddMeetPeopleNumberListener addMeetPeopleNumberListener) {
		this.context = context;
		this.addMeetPeopleNumberListener = addMeetPeopleNumberListener;
		layoutInflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public View getContenView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_people_chose_show, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced before the programmatic setChecked. Otherwise a recycled view's
		// old listener, bound to another position, would fire. The new listener is muted by the
		// flag.
		holder.cb_isadd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (setChecked) {
					return;
				}
				if (isChecked) {
					addMeetPeopleNumberListener.add();
					hashMap.put(position, datas.get(position));
					datas.get(position).check = true;
				} else {
					addMeetPeopleNumberListener.del();
					hashMap.remove(position);
					datas.get(position).check = false;
				}

			}
		});

		// The flag stays raised until the end of binding, where it is cleared.
		if (datas.get(position).check) {
			setChecked = true;
			holder.cb_isadd.setChecked(true);
		} else {
			setChecked = true;
			holder.cb_isadd.setChecked(false);
		}

		holder.tv_name.setText(datas.get(position).user_name);
		holder.tv_type.setText(datas.get(position).user_type_name);
		Glide.with(context).load(datas.get(position).user_pic == null ? null : Uri.parse(datas.get(position).user_pic)).error(R.drawable.person_info).into(holder.iv_icon);
		// Cleared once binding is done, so later taps reach the listener.
		setChecked = false;
		return convertView;
	}

	@Override
	public int getNum() {
		return datas.size();
	}

	/**
	 * Returns the adapter's own map, so a caller that changes it changes the selection.
	 */
	public Map<Integer, HtUserOfUnitEntity.MsgBean.UsersBean> getChosePerson() {
		return hashMap;
	}

	class ViewHolder {
		public CircleImageView iv_icon;
		public TextView tv_name;
		public TextView tv_type;
		public CheckBox cb_isadd;

		public ViewHolder(View convertView) {
			iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon_friends_addresslist);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
			tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
			cb_isadd = (CheckBox) convertView.findViewById(R.id.cb_isadd);
		}
	}

}
