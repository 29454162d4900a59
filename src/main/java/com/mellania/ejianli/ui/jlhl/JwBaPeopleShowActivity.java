package com.mellania.ejianli.ui.jlhl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.JWPersonsEntity;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.List;

/**
 * Lists the persons carried by the "MsgJWpeopleListEntity" extra. The extra, its other field and
 * persons must all be non-null.
 */
public class JwBaPeopleShowActivity extends BaseActivity {
	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_lv);
		setBaseTitle("人员详情");
		MsgJWpeopleListEntity entity = (MsgJWpeopleListEntity) getIntent().getSerializableExtra("MsgJWpeopleListEntity");
		persons = entity.other.persons;

		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new MyBaseAdapter() {

			@Override
			public View getContenView(int position, View convertView, ViewGroup parent) {

				ViewHolder holder = null;

				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_people_jwba, null);

					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The name line reads "userName(userTypeName)", e.g. "A(B)".
				holder.tv_name.setText(persons.get(position).userName+"("+persons.get(position).userTypeName+")");
				holder.tv_unit.setText(persons.get(position).unitName);

				// Only the string "1" counts as filed. Any other value, null included, shows as
				// not filed in red.
				if("1".equals(persons.get(position).filing)){
					holder.tv_state.setText("已备案");
					holder.tv_state.setTextColor(getResources().getColor(R.color.bg_green));
				}else {
					holder.tv_state.setText("未备案");
					holder.tv_state.setTextColor(getResources().getColor(R.color.bg_red));
				}

				return convertView;
			}

			@Override
			public int getNum() {
				return persons.size();
			}

			class ViewHolder {
				private TextView tv_unit, tv_name, tv_state;

				public ViewHolder(View v) {
					tv_unit = (TextView) v.findViewById(R.id.tv_unit);
					tv_name = (TextView) v.findViewById(R.id.tv_name);
					tv_state = (TextView) v.findViewById(R.id.tv_state);
				}
			}

		});

	}

	List<JWPersonsEntity> persons;

}
