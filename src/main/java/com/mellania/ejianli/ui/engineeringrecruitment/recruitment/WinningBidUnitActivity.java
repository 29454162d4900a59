package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetTendering;
import com.mellania.ejianli.bean.ReturnUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick winning units from the "units" extra. Returns the picks as a ReturnUnit list
 * under "units". With type "2" the picks are ordered and carry a price.
 */
public class WinningBidUnitActivity extends BaseActivity {
	private ListView lv_unit;
	private List<GetTendering.Unit> units = new ArrayList<>(); //投标单位列表
	private GetTendering.BidUnit bid_unit;  //选中的中标单位
	private List<GetTendering.Unit> unitSort = new ArrayList<>(); //选中中标单位列表
	private InformAdapter informAdapter;
	private TextView tv_hint;
	private String type ; //为"2"时需排序并填写报价
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_winning_bid_unit);
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}



	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<ReturnUnit> returnUnits = new ArrayList<>();
		// With type "2" the result follows unitSort, which is pick order, and includes prices.
		// Otherwise it follows the order of units and has no price.
		if ("2".equals(type)){
			for (GetTendering.Unit unit:unitSort){
				ReturnUnit returnUnit = new ReturnUnit();
				returnUnit.unit_id = unit.unit_id;
				returnUnit.unit_name = unit.name;
				returnUnit.unit_price = unit.unit_price;
				returnUnits.add(returnUnit);
			}
		}else {
			for (GetTendering.Unit unit:units){
				if (unit.is_selected){
					ReturnUnit returnUnit = new ReturnUnit();
					returnUnit.unit_id = unit.unit_id;
					returnUnit.unit_name = unit.name;
					returnUnits.add(returnUnit);
				}
			}
		}
		// With nothing picked the screen stays open, so an empty list is never returned.
		if (returnUnits.size()>0){
			// Reuses the launching intent, so its original extras go back along with the result.
			Intent intent = getIntent();
			intent.putExtra("units",(Serializable) returnUnits);
			setResult(RESULT_OK,intent);
			finish();
		}else {
			ToastUtils.shortgmsg(context,"请选择中标公司");
		}
	}

	private void getData() {
			informAdapter = new InformAdapter();
			lv_unit.setAdapter(informAdapter);
	}

	private void initData() {
		setBaseTitle("选择中标公司");
		setRight1Text("确定");
		if ("2".equals(type)){
			tv_hint.setVisibility(View.VISIBLE);
		}else {
			tv_hint.setVisibility(View.GONE);
		}
		Log.e("TAG",""+bid_unit);
		// bid_unit holds comma-joined parallel lists, and entry i of id, price and name belong
		// together. Price and name need at least as many entries as ids. Example: ids "a,b" with
		// prices "100,200" gives a→100 and b→200.
		if (bid_unit!=null&&!StringUtil.isNullOrEmpty(bid_unit.bid_unit_id)){
			String[] unitId =  bid_unit.bid_unit_id.split(",");
			String[] price = bid_unit.bid_unit_price.split(",");
			String[] name = bid_unit.bid_unit_name.split(",");
			for (int i = 0;i<unitId.length;i++){
				GetTendering.Unit unit =new GetTendering(). new Unit();
				unit.unit_id = unitId[i];
				unit.unit_price =  price[i];
				unit.name = name[i];
				unitSort.add(unit);
			}
			sort();
		}
	}

	/**
	 * number is the 1-based position in unitSort. Example: unitSort [B, A] makes B "1" and A "2".
	 * Entries whose id is not in units are skipped.
	 */
	private void sort(){
		for (int i =0;i<unitSort.size();i++){
			for (int j= 0;j<units.size();j++){
				if (unitSort.get(i).unit_id.equals(units.get(j).unit_id)){
					units.get(j).number= i+1+"";
					units.get(j).unit_price = unitSort.get(i).unit_price;
					break;
				}
			}
		}
	}

	private static boolean isPositiveLong(String s){
		if (StringUtil.isNullOrEmpty(s)){
			return false;
		}
		try {
			return Long.parseLong(s)>0;
		}catch (NumberFormatException e){
			return false;
		}
	}

	private void bindViews() {
		lv_unit = (ListView) findViewById(R.id.lv_unit);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
	}

	private void fetchIntent() {
		// units may be null, and getCount treats null as an empty list.
		units = (List<GetTendering.Unit>) getIntent().getSerializableExtra("units");
		bid_unit =(GetTendering.BidUnit) getIntent().getSerializableExtra("bid_unit");
		type = getIntent().getStringExtra("type");
		UtilLog.e("tag", JsonUtils.toJSonStr(units));

	}

	private void bindListener() {

	}

	class InformAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return units != null ? units.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_new_winning_bid_unit, null);
				holder = new ViewHolder();
				holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
				holder.ll_input = (LinearLayout) convertView.findViewById(R.id.ll_input);
				holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				holder.iv_unit_selected = (ImageView) convertView.findViewById(R.id.iv_unit_selected);
				holder.edit_price = (EditText) convertView.findViewById(R.id.edit_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 复用的行先移除旧位置的监听，避免价格写到别的单位上
			if (holder.priceWatcher != null) {
				holder.edit_price.removeTextChangedListener(holder.priceWatcher);
			}
			if ("2".equals(type)){
				if (units.get(position).is_selected){
					holder.iv_unit_selected.setSelected(true);
					holder.tv_number.setVisibility(View.VISIBLE);
					// A selected row needs number set by sort(), or parseInt fails. Values below
					// 10 get a leading zero, so 3 shows as "03".
					if (Integer.parseInt(units.get(position).number)<10){
						holder.tv_number.setText("0"+units.get(position).number);
					}else {
						holder.tv_number.setText(units.get(position).number);
					}
					holder.ll_input.setVisibility(View.VISIBLE);
					// The stored price is shown only if it parses as a long and is positive.
					if (isPositiveLong(units.get(position).unit_price)){
						holder.edit_price.setText(units.get(position).unit_price);
					}else {
						holder.edit_price.setText("");
					}
				}else {
					holder.iv_unit_selected.setSelected(false);
					holder.tv_number.setVisibility(View.GONE);
					holder.ll_input.setVisibility(View.GONE);
				}
				// Each bind makes a new watcher tied to this position. It writes the price to
				// units and also to the matching unitSort entry, because restored entries are
				// separate objects.
				holder.priceWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
					}

					@Override
					public void onTextChanged(CharSequence s, int i, int i1, int i2) {
						units.get(position).unit_price = s.toString();
						for (int i3 = 0;i3<unitSort.size();i3++){
							if (unitSort.get(i3).unit_id.equals(units.get(position).unit_id)){
								unitSort.get(i3).unit_price = units.get(position).unit_price;
								break;
							}
						}
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				};
				// Added after setText above, so filling in the stored price does not fire the
				// watcher.
				holder.edit_price.addTextChangedListener(holder.priceWatcher);
			}else {
				if (units.get(position).is_selected) {
					holder.iv_unit_selected.setSelected(true);
					holder.tv_number.setVisibility(View.GONE);
					holder.ll_input.setVisibility(View.GONE);
				} else {
					holder.iv_unit_selected.setSelected(false);
					holder.tv_number.setVisibility(View.GONE);
					holder.ll_input.setVisibility(View.GONE);
				}
			}
			holder.tv_unit_name.setText(units.get(position).name);
			holder.iv_unit_selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With type "2", deselecting clears the price and drops the unit from
					// unitSort. Selecting appends it, so it takes the next number. sort() then
					// renumbers, so removing B from [A, B, C] makes C "2".
					units.get(position).is_selected = !units.get(position).is_selected;
					if ("2".equals(type)){
						if (!units.get(position).is_selected){
							units.get(position).unit_price = "";
							for (int i = 0;i<unitSort.size();i++){
								if (units.get(position).unit_id.equals(unitSort.get(i).unit_id)){
									unitSort.remove(i);
									break;
								}
							}
						}else {
							unitSort.add(units.get(position));
						}
						sort();
					}
					// The whole list is redrawn because other rows' numbers can change.
					if (informAdapter!=null){
						informAdapter.notifyDataSetChanged();
					}
				}});
			return convertView;
		}

		class ViewHolder {
			public TextView tv_unit_name;
			public ImageView iv_unit_selected;
			public TextView tv_number;
			public LinearLayout ll_content;
			public LinearLayout ll_input;
			public EditText edit_price;
			public TextWatcher priceWatcher;
		}
	}
}
