package com.mellania.ejianli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RelatedPartyCompanyInfo;
import com.mellania.ejianli.ui.ProjectRelatedPersonnel;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ViewHolde;

import java.util.HashMap;
import java.util.List;

/**
 * 相关方适配器
 * 
 */
public class RelatedpartyAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> data;
	/**
	 * Rows come from mData. The list is held by reference, and a null list shows as empty.
	 */
	private List<RelatedPartyCompanyInfo.RelatedPartyCompanyInfoMsg.RelatedPartyCompanyInfoRelatedUnits> mData;

	private LayoutInflater mInflate;
	private Context context;

	public RelatedpartyAdapter(
			List<RelatedPartyCompanyInfo.RelatedPartyCompanyInfoMsg.RelatedPartyCompanyInfoRelatedUnits> data, Context context) {
		mInflate = LayoutInflater.from(context);
		this.mData = data;
		this.context = context;
	}

	@Override
	public int getCount() {

		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflate.inflate(R.layout.relatedparty_item, null);
		}
		TextView tv_name = (TextView) ViewHolde.get(convertView,
				R.id.relatedparty_textVeiw1);
		ImageView img1 = (ImageView) ViewHolde.get(convertView,
				R.id.relatedparty_img1);

		tv_name.setText(mData.get(position).getName());


		img1.setBackgroundResource(R.drawable.relatedparty_img1);

		// Listeners are re-attached on every bind so they use this row's position. The icon passes
		// unit_id as a string extra to UnitDetailActivity.
		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(context,UnitDetailActivity.class);
				intent2.putExtra("unit_id", ""+mData.get(position).getUnit_id());
				context.startActivity(intent2);
			}
		});
		tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ProjectRelatedPersonnel gets no extras; the unit id reaches it only through
				// SpUtils under "unit_id", so the save must happen before the start.
				SpUtils.getInstance(context).save("unit_id", Integer.toString(mData.get(position).getUnit_id()));
				Intent intent =new Intent(context,ProjectRelatedPersonnel.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
