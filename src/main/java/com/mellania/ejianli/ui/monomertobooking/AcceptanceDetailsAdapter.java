package com.mellania.ejianli.ui.monomertobooking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.UseCondtionentity;
import com.mellania.ejianli.ui.zlaj.ExpandablelistviewThird.CustomExpandableListView;

import java.io.Serializable;
import java.util.List;

/**
 * Three-level list. Each level-1 group has exactly one child: a nested CustomExpandableListView
 * whose SecondAdapter shows the level-2 rows and, under them, the inspectKinds.
 */
public class AcceptanceDetailsAdapter extends BaseExpandableListAdapter {

	private List<UseCondtionentity.StatsBean.ChildsBean> mListData;
	private LayoutInflater mInflate;
	private Context context;
	private String mFloorName;


	public AcceptanceDetailsAdapter(List<UseCondtionentity.StatsBean.ChildsBean> listdata, Context context) {
		this.mListData = listdata;
		mInflate = LayoutInflater.from(context);
		this.context = context;

	}


	@Override
	public int getGroupCount() {
		return mListData.size();
	}

	/**
	 * Every group has exactly one child, the nested list holding all its rows.
	 */
	@Override
	public int getChildrenCount(int i) {
		return 1;
	}

	@Override
	public Object getGroup(int i) {
		return mListData.get(i);
	}

	@Override
	public Object getChild(int i, int i1) {
		return mListData.get(i).childs.get(i1);
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int i, int i1) {
		return i1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
		FirstHolder holder = null;
		if (view == null) {
			holder = new FirstHolder();
			view = mInflate.inflate(R.layout.item_acceptance_details_level_1, viewGroup, false);
			holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
			holder.imgTriangle = (ImageView) view.findViewById(R.id.img_triangle);
			holder.quantity = (TextView) view.findViewById(R.id.tv_quantity);
			holder.total = (TextView) view.findViewById(R.id.tv_total);
			holder.percentage = (TextView) view.findViewById(R.id.tv_percentage);
			view.setTag(holder);
		} else {
			holder = (FirstHolder) view.getTag();
		}
		String name = mListData.get(i).name;
		// A null name is shown as an empty string.
		name = name == null ? "" : name;
		holder.itemName.setText(name);
		int total = mListData.get(i).total;
		Double percent = mListData.get(i).percent;
		int finish = mListData.get(i).finish;
		holder.total.setText(total+"");
		// The Double is concatenated as is, so 50.0 shows as "50.0%".
		holder.percentage.setText(percent+"%");
		holder.quantity.setText(finish+"");
		if (isExpanded) {
			holder.imgTriangle.setBackgroundResource(R.drawable.arrow_up_gray);
		} else {
			holder.imgTriangle.setBackgroundResource(R.drawable.arrow_down_gray);
		}
		// 只有一级需要设置 类型
		if (mListData.get(i).type.equals("SECTION")) {
			holder.itemName.setCompoundDrawables(null, null, null, null);
		}

		return view;
	}

	@Override
	public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
		// A recycled view is reused as the nested list. A new SecondAdapter is set every time, so
		// it shows group i's children.
		CustomExpandableListView child = (CustomExpandableListView) view;
		if (view == null) {
			child = new CustomExpandableListView(context);
		}
		// The group name is passed along so level-2 taps can build the floor path.
		SecondAdapter adapter = new AcceptanceDetailsAdapter.SecondAdapter(context, mListData.get(i).childs, mListData.get(i).name);
		child.setAdapter(adapter);
		return child;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return false;
	}


	class FirstHolder {
		TextView itemName;
		TextView percentage;
		TextView total;
		TextView quantity;
		ImageView imgTriangle;
		LinearLayout itme;
	}

	class SecondHolder {
		TextView itemName;
		TextView percentage;
		TextView total;
		TextView quantity;
	}

	class ThirdHolder {
		TextView itemName;
		TextView percentage;
		TextView total;
		TextView quantity;
	}


	/**
	 * Adapter for the nested list. Groups are ChildsBean entries and children are their
	 * inspectKinds.
	 */
	class SecondAdapter extends BaseExpandableListAdapter {

		Context context;
		List<UseCondtionentity.StatsBean.ChildsBean> listSecondModel;
		LayoutInflater inflater;
		String itenName;

		public SecondAdapter(Context context, List<UseCondtionentity.StatsBean.ChildsBean> listSecondModel, String itenName) {
			this.context = context;
			this.listSecondModel = listSecondModel;
			this.itenName = itenName;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return listSecondModel.size();
		}

		@Override
		public int getChildrenCount(int i) {
			return listSecondModel.get(i).inspectKinds.size();
		}

		@Override
		public Object getGroup(int i) {
			return listSecondModel.get(i);
		}

		@Override
		public Object getChild(int i, int i1) {
			return listSecondModel.get(i).inspectKinds.get(i1);
		}

		@Override
		public long getGroupId(int i) {
			return i;
		}

		@Override
		public long getChildId(int i, int i1) {
			return i1;
		}


		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
			// Level-2 rows reuse FirstHolder, which also has the itme field used for the click
			// target.
			FirstHolder holder = null;
			if (view == null) {
				holder = new FirstHolder();
				view = AcceptanceDetailsAdapter.this.mInflate.inflate(R.layout.item_acceptance_details_level_2, viewGroup, false);
				holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
				holder.quantity = (TextView) view.findViewById(R.id.tv_quantity);

				holder.total = (TextView) view.findViewById(R.id.tv_total);
				holder.percentage = (TextView) view.findViewById(R.id.tv_percentage);
				holder.itme = (LinearLayout) view.findViewById(R.id.ll_percentage);
				holder.imgTriangle = (ImageView) view.findViewById(R.id.img_triangle);
				view.setTag(holder);
			} else {
				holder = (FirstHolder) view.getTag();
			}
			int total = listSecondModel.get(i).total;
			Double percent = listSecondModel.get(i).percent;
			int finish = listSecondModel.get(i).finish;
			holder.total.setText(total+"");
			holder.percentage.setText(percent+"%");
			holder.quantity.setText(finish+"");

			holder.itemName.setText(listSecondModel.get(i).name);
			int isLast = listSecondModel.get(i).isLast;
			// isLast 1 hides the arrow. Only isLast 0 rows get the click that opens a deeper page.
			if (isLast == 1) {
				holder.imgTriangle.setVisibility(View.GONE);
			} else {
				holder.imgTriangle.setVisibility(View.VISIBLE);
			}
			if (isLast == 0) {

				holder.itme.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", (Serializable) listSecondModel.get(i).childs);
						// Type 2 tells AcceptanceDetailsActivity to read "data" as the child list
						// and hide the summary.
						bundle.putInt("type",2);
						// The floor path joins three names. For example, floor "A", group "B" and
						// row "C" give "A-B-C".
						bundle.putString("floor",mFloorName+"-"+itenName+"-"+listSecondModel.get(i).name);
						Intent intent = new Intent(context, AcceptanceDetailsActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			} else {
				holder.itme.setOnClickListener(null);
				holder.itme.setClickable(false);
			}
			return view;
		}

		@Override
		public View getChildView(final int i, int i1, boolean b, View view, ViewGroup viewGroup) {
			ThirdHolder holder = null;
			if (view == null) {
				holder = new ThirdHolder();
				view = AcceptanceDetailsAdapter.this.mInflate.inflate(R.layout.item_acceptance_details_level_3, viewGroup, false);
				holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
				holder.quantity = (TextView) view.findViewById(R.id.tv_quantity);

				holder.total = (TextView) view.findViewById(R.id.tv_total);
				holder.percentage = (TextView) view.findViewById(R.id.tv_percentage);
				view.setTag(holder);
			} else {
				holder = (ThirdHolder) view.getTag();
			}
			// The counts and the name are set on every bind.
			UseCondtionentity.StatsBean.ChildsBean.InspectKindsBean inspectKindsBean = listSecondModel.get(i).inspectKinds.get(i1);
			int total = inspectKindsBean.total;
			Double percent = inspectKindsBean.percent;
			int finish = inspectKindsBean.finish;
			holder.total.setText(total+"");
			holder.percentage.setText(percent+"%");
			holder.quantity.setText(finish+"");
			holder.itemName.setText(listSecondModel.get(i).inspectKinds.get(i1).name);
			return view;
		}


		@Override
		public boolean isChildSelectable(int i, int i1) {
			return true;
		}
	}

	public interface AddOrUpdateListener {
		void createCheck(String name, String type, String panentId);
	}


	/**
	 * mFloorName is read only when a level-2 row is tapped, so setting it after setAdapter is
	 * enough.
	 */
	public void setFloorName(String floorName) {
		this.mFloorName = floorName;
	}

	/**
	 * num 1 selects schedule_open and num 2 selects schedule_close.
	 */
	public void setDrable(TextView textView, int num) {
		Context context = textView.getContext();
		Drawable drawable = null;
		if (num == 1) {
			drawable = context.getResources().getDrawable(R.drawable.schedule_open);
		} else if (num == 2) {
			drawable = context.getResources().getDrawable(R.drawable.schedule_close);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	private AddOrUpdateListener addOrUpdateListener;

	public void setAddOrUpdateListener(AddOrUpdateListener addOrUpdateListener) {
		this.addOrUpdateListener = addOrUpdateListener;
	}
}
