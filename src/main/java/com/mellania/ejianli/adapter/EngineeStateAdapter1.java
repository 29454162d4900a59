package com.mellania.ejianli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.EnginStateMsg;
import com.mellania.ejianli.ui.EngineeringStateCheckList;

import java.util.List;

/**
 * 工程里面继续施工及已完成
 * 
 * 
 */
public class EngineeStateAdapter1 extends BaseAdapter {
	private Context context;
	private List<EnginStateMsg.EnginStateDetalMsg.EnginStateStatis.EnginStateSpecil> he;

	/**
	 * h must not be null. Entries are removed from this same list object, so the caller's list
	 * also loses them.
	 */
	public EngineeStateAdapter1(Context context, List<EnginStateMsg.EnginStateDetalMsg.EnginStateStatis.EnginStateSpecil> h) {
		this.context = context;
		this.he = h;
		// 去掉专业4和5
		for (int i = 0; i < he.size(); i++) {
			if (he.get(i).getSpeciaty_code_id() == 4
					|| he.get(i).getSpeciaty_code_id() == 5) {
				he.remove(i);
				i--;
			}
		}
	}

	@Override
	public int getCount() {
		return he != null ? he.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return he.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// No holder; the three views are looked up again on each bind.
			view = LayoutInflater.from(context).inflate(R.layout.enginee_item,
					null);
		} else {
			view = convertView;
		}
		TextView textView1 = (TextView) view
				.findViewById(R.id.enginee_textView1);
		TextView textView2 = (TextView) view
				.findViewById(R.id.enginee_textView2);
		TextView textView3 = (TextView) view
				.findViewById(R.id.enginee_textView3);

		// A null description shows "其他"; "机电" is shown as "电气"; any other text is shown as it is.
		if (he.get(position).getSpeciaty_desc() == null) {
			textView1.setText("其他");
		} else if (he.get(position).getSpeciaty_desc().equals("机电")) {
			textView1.setText("电气");
		} else {
			textView1.setText(he.get(position).getSpeciaty_desc());
		}
		textView2.setText("资料欠缺" + he.get(position).getDoc_deficient_count());
		textView3.setText("已完成" + he.get(position).getConfirmed_count());
		// Each of the three texts opens the same list screen for this specialty: name with
		// condition "0", the deficient count with "2", the completed count with "1".
		textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so a click reads whatever entry is
				// at that index in the list when it happens.
				Intent intent = new Intent(context,
						EngineeringStateCheckList.class);
				String a = Integer.toString(0);
				intent.putExtra("specialty", Integer.toString(he.get(position)
						.getSpeciaty_code_id()));
				intent.putExtra("condition", a);
				context.startActivity(intent);

			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						EngineeringStateCheckList.class);
				String a = Integer.toString(2);
				intent.putExtra("specialty", Integer.toString(he.get(position)
						.getSpeciaty_code_id()));
				intent.putExtra("condition", a);
				context.startActivity(intent);

			}
		});
		textView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						EngineeringStateCheckList.class);
				String a = Integer.toString(1);
				intent.putExtra("specialty", Integer.toString(he.get(position)
						.getSpeciaty_code_id()));
				intent.putExtra("condition", a);
				context.startActivity(intent);

			}
		});
		return view;
	}

}
