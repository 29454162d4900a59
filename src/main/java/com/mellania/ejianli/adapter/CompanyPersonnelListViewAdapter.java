package com.mellania.ejianli.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.bean.CompanyUserInfoUsers;

import java.util.List;

/**
 * Lists company users by title and name. Tapping a row opens PersonDetail for that user.
 */
public class CompanyPersonnelListViewAdapter extends BaseAdapter{
	private LayoutInflater mInflate;
	private Context context;
	private List<CompanyUserInfoUsers> data;
	public CompanyPersonnelListViewAdapter(Context context,List<CompanyUserInfoUsers> data){
		mInflate = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}
	@Override
	public int getCount() {
		if(data!=null){
			return data.size();
		}else{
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
		// Only inflates when no recycled view is offered. The findViewById lookups still run on
		// every bind.
		if(convertView==null){
			convertView = mInflate.inflate(R.layout.company_personnel_item, null);
		}
		TextView text1 = (TextView)convertView.findViewById(R.id.company_personnal_item_textView1);
		TextView text2 = (TextView)convertView.findViewById(R.id.company_personnal_item_textView2);
		
		RelativeLayout rela1 = (RelativeLayout)convertView.findViewById(R.id.company_personnal_item_layout1);
		
		int userId = data.get(position).getUser_id();
		
		text1.setText(data.get(position).getTitle());
		text2.setText(data.get(position).getName());
		rela1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PersonDetail.class);
				 
				// card_id is always "0" and otherUserId is the row's user id as a decimal string.
				// isHidePersonInfo is passed as the boolean false.
				intent.putExtra("card_id", Integer.toString(0));
				intent.putExtra("otherUserId", Integer.toString(data.get(position).getUser_id()));
				intent.putExtra("isHidePersonInfo",false);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

}
