package com.mellania.ejianli.ui.jlhl.gczt;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetAcceptanceStatistics;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.EngineeringStateCheckList;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per specialty from setData. Tapping a cell opens EngineeringStateCheckList for
 * that specialty with a condition code.
 */
public class EngineeringStateFragment extends BaseFragment {
	private View view;
	private ListView lv_eng_state;
	private List<GetAcceptanceStatistics.Statistic.Specialty> specialtys = new ArrayList<>();
	private GetAcceptanceStatistics.Statistic statistic;
	private StateAdpater stateAdpater;

	@Override
	public View initView() {
		// view must be assigned before bindViews, which looks up the list inside it.
		view = createViewLoad(R.layout.base_listview, 0,R.id.lv_base_listview);
		fetchIntent();
		bindViews();
		return view;
	}
	private void bindViews() {
		lv_eng_state = (ListView) view.findViewById(R.id.lv_base_listview);
	}

	private class StateAdpater extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as empty, so getView and getItem are never asked for a row.
			if (specialtys != null && specialtys.size() > 0) {
				return specialtys.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int i) {
			return specialtys.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View view1, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			if(view1 == null){
				view1 = View.inflate(context,R.layout.item_engin_state,null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) view1.findViewById(R.id.tv_name);
				viewHolder.tv_doc_deficient_count = (TextView)view1.findViewById(R.id.tv_doc_deficient_count);
				viewHolder.tv_confirmed_count = (TextView) view1.findViewById(R.id.tv_confirmed_count);
				view1.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) view1.getTag();
			}
			// A null description is shown as "其他" and "机电" as "电气"; any other text is shown
			// unchanged.
			if(specialtys.get(position).speciaty_desc == null){
				viewHolder.tv_name.setText("其他");
			}else {
				if("机电".equals(specialtys.get(position).speciaty_desc)){
					viewHolder.tv_name.setText("电气");
				}else{
					viewHolder.tv_name.setText(specialtys.get(position).speciaty_desc);
				}
			}
			viewHolder.tv_doc_deficient_count.setText("资料欠缺"+specialtys.get(position).doc_deficient_count);
			viewHolder.tv_confirmed_count.setText("已完成"+specialtys.get(position).confirmed_count);
			// Listeners are set on every bind, replacing those of a recycled row so each click
			// uses this row's position.
			viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Condition codes: 0 for the name cell, 2 for the missing-documents count, 1
					// for the completed count.
					int condition = 0;
					startIntent(condition,specialtys.get(position).speciaty_code_id);
				}
			});
			viewHolder.tv_doc_deficient_count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int condition = 2;
					startIntent(condition,specialtys.get(position).speciaty_code_id);
				}
			});
			viewHolder.tv_confirmed_count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int condition = 1;
					startIntent(condition,specialtys.get(position).speciaty_code_id);
				}
			});
			return view1;
		}
		class ViewHolder{
			public TextView tv_name;
			public TextView tv_doc_deficient_count;
			public TextView tv_confirmed_count;
		}
	}
	
	private void fetchIntent() {
		
	}

	private void startIntent(int condition,String specialty) {
		Intent intent = new Intent(context, EngineeringStateCheckList.class);
		intent.putExtra("specialty",specialty);
		// The condition goes out as a String extra ("0", "1" or "2"), not an int.
		intent.putExtra("condition",condition+"");
		startActivity(intent);
	}
	/**
	 * The first call needs initView to have run, since it sets the adapter on lv_eng_state. Later
	 * calls only notify, because the adapter reads the specialtys field directly.
	 */
	public void setData(GetAcceptanceStatistics.Statistic staticsNum) {
		this.statistic = staticsNum;
		specialtys = staticsNum.specialtys;
		if(stateAdpater != null){
			stateAdpater.notifyDataSetChanged();
		}else{
			stateAdpater = new StateAdpater();
			lv_eng_state.setAdapter(stateAdpater);
			lv_eng_state.setDivider(getResources().getDrawable(R.color.white));
			// The 5 dp divider gap is converted to pixels for this display.
			lv_eng_state.setDividerHeight(Util.dip2px(context,5));
		}
	}
}
