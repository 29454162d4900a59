package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FindO2OInfoCompetitives;
import com.mellania.ejianli.ui.BiddingDetails_select_a;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.lidroid.xutils.BitmapUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the caller's list directly, not a copy. Fragments append to it and then call
 * notifyDataSetChanged.
 */
public class FindO2OFragmentAdapter extends BaseAdapter {

	private LayoutInflater mInflate;
	private List<FindO2OInfoCompetitives> data = new LinkedList<FindO2OInfoCompetitives>();
	private Context context;
	private BitmapUtils bitmapUtils;

	public FindO2OFragmentAdapter(Context context,
			List<FindO2OInfoCompetitives>data ) {
		mInflate = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return data != null ? data.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled. Every field and both click listeners are set again on each call, so a
		// reused row never keeps a previous item's text or target.
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.find_o2o_fragment_item,
					null);
		}
		TextView b1 = (TextView) convertView.findViewById(R.id.find_o2o_text_2);

		TextView b2 = (TextView) convertView.findViewById(R.id.find_o2o_text_5);
		TextView b3 = (TextView) convertView.findViewById(R.id.find_o2o_text_a);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.find_o2o_image_3);
		RelativeLayout lay1 = (RelativeLayout) convertView
				.findViewById(R.id.find_o2o_item_lay1);

		b1.setText(data.get(position).getProjectUnitName());
		b2.setText(data.get(position).getProject_name());
		int end_time = data.get(position).getEnd_time();
		SimpleDateFormat format = new SimpleDateFormat("招标截止日期:yyyy年MM月dd日");
		// Widen to long before multiplying. In int, 1500000000 seconds * 1000 is past the int
		// range, while in long it gives 1500000000000 ms.
		long time1 = Long.valueOf(end_time);
		// end_time 以秒为单位
		b3.setText(format.format(new Date(time1 * 1000)));
		bitmapUtils
				.configDefaultLoadFailedImage(R.drawable.project_details_top);
		bitmapUtils.display(imageView, data.get(position).getProject_image());

		lay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UnitDetailActivity.class);
				int unit_id = data.get(position).getProjectUnitId();
				// unit_id travels as a String extra.
				intent.putExtra("unit_id", unit_id + "");
				context.startActivity(intent);
			}
		});

		RelativeLayout relativeLayout2 = (RelativeLayout) convertView
				.findViewById(R.id.find_o2o_item_lay2);

		relativeLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						BiddingDetails_select_a.class);
				int project_invitation_id = data.get(position)
						.getProject_invitation_id();
				// The id is stored in SpUtils as a String and also sent as an int extra under
				// "Pro_invation_id".
				SpUtils sputils = SpUtils.getInstance(context);
				sputils.save("project_invitation_id", project_invitation_id
						+ "");
				int unitId = data.get(position).getProjectUnitId();
				intent.putExtra("Pro_invation_id", project_invitation_id);
				context.startActivity(intent);

			}
		});

		return convertView;
	}
}
