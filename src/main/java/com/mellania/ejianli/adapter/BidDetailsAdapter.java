package com.mellania.ejianli.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BidUnits;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ViewHolde;

import java.util.List;

public class BidDetailsAdapter extends BaseAdapter {
	private LayoutInflater mInflate;
	private Context context;
	private List<BidUnits> data;
	private Handler handler;
	/**
	 * Static, so one value is shared by every instance of this adapter.
	 */
	public static int selectedid;

	public BidDetailsAdapter(Context context, List<BidUnits> data) {
		mInflate = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		} else {
			return 0;
		}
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

		// Rows are recycled, so a new view is inflated only when none is offered. ViewHolde.get
		// runs on either.
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.bidding_com_list_item, null);
		}

		TextView text2 = ViewHolde.get(convertView, R.id.bidding_itemtext2);
		final ImageView img1 = ViewHolde.get(convertView, R.id.bidding_itemimg1);
		final ImageView img2 = ViewHolde.get(convertView, R.id.bidding_itemimg2);
		// 为控件赋值
		text2.setText(data.get(position).getName());
		img1.setBackgroundResource(R.drawable.select_not);

		RelativeLayout rela1 = ViewHolde.get(convertView, R.id.bidding_rela1);
		rela1.setOnClickListener(new View.OnClickListener() {
			// count belongs to this listener, so odd clicks show select_round and even clicks show
			// select_not. A new listener is attached on every bind, so the toggle restarts at 1.
			int count = 1;

			@Override
			public void onClick(View v) {
				
				int unit_id = data.get(position).getUnit_id();
				// Every click stores this row's unit id under "unit_id" as a string, replacing the
				// earlier value, whichever way the icon toggles.
				SpUtils.getInstance(context).save("unit_id",
						unit_id + "");
				Log.i("BidDetails_unitid",SpUtils.getInstance(context).getString("unit_id", null)); 
				if (count % 2 != 0) {
					img1.setBackgroundResource(R.drawable.select_round);
					count++;
				} else {
					img1.setBackgroundResource(R.drawable.select_not);
					count++;
				}
			}
		});
		return convertView;

	}

}
