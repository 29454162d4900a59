package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class UnitSelectActivity extends BaseActivity {
	private ListView lv_unit_select_activity_unselect;
	private CheckBox cb_all_check;
	private LinearLayout ll_main;
	private MyUnitAdapter mAdapter;
	private List<NoticeCompanyBean.MsgBean.UnitsBean> datas = new ArrayList<>();
	private List<UnitSelectBean> units = new ArrayList<>();
	private List<String> backNames=new ArrayList<>();

	private int chose_type=-1;//点击的类型，根据类型筛选单位
	private boolean singleType = false;//只能选择一个单位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setViewTitleAndLoad(R.layout.activity_unit_select);
		setBaseTitle("选择公司");
		setRight1Text("确认");
		setLeftVisible(View.VISIBLE);
		singleType=getIntent().getBooleanExtra("singleType",false);
		bindViews();
		bindLisenter();
		bindIntent();
	}

	private void bindIntent() {
		if (getIntent().getStringExtra("ishave").toString().equals("1")) {
			// Units handed back from an earlier pick keep their chose flags, and a non-empty list
			// skips the network request.
			units = getIntent().getParcelableArrayListExtra("units");
			if (units == null) {
				units = new ArrayList<>();
			}
		}
		chose_type=getIntent().getIntExtra("chose_type",-1);
		if (units != null && !units.isEmpty()) {
			lv_unit_select_activity_unselect.setAdapter(mAdapter = new MyUnitAdapter());
		} else {
			net();
		}
	}

	private void net() {
		netHttpIP = new NetUtill(new MyCallBack<NoticeCompanyBean>() {
			@Override
			public void onMySucess(NoticeCompanyBean t) {
				if (t.msg.units != null) {
					for (int i = 0; i < t.msg.units.size(); i++) {
						NoticeCompanyBean.MsgBean.UnitsBean liBean = t.msg.units.get(i);
						UnitSelectBean unitSelectBean = new UnitSelectBean();
						unitSelectBean.name=liBean.name;
						unitSelectBean.id=liBean.unit_id;
						unitSelectBean.type=liBean.type;
						units.add(unitSelectBean);
					}
					// Filtering is skipped when the stored "sytem" value is 3, so every returned
					// unit is listed.
					if(SpUtils.getInstance(context).getInt("sytem",-1)!=3){
						judgeUnit();
					}
					lv_unit_select_activity_unselect.setAdapter(mAdapter = new MyUnitAdapter());
				}
			}

			// On failure the list stays empty and the empty view is shown.
			@Override
			public void onMyFail(HttpException error, String msg) {

			}
		});
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
		String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
		// The path ends with the stored project_group_id, or with an empty segment if none is
		// stored.
		netHttpIP.request(params, ConstantUtils.getUnitsOfProjectGroup + "/" + projectGroupId, HttpRequest.HttpMethod.GET);
	}
     private void judgeUnit(){
     	// Keeps only the unit types allowed for chose_type. For example, 9 keeps 1, 4, 6, 7, 8, 15
     	// and 16, because the second pass drops 2 and 3. 16 drops only 2 and 3. Any other value,
     	// including the default -1, keeps every unit.
     	switch (chose_type){//根据chose_type筛选单位
			case 8:
				for (int b=0;b<units.size();b++){
					if(units.get(b).type!=1&&
							units.get(b).type!=7&&
							units.get(b).type!=8&&
							units.get(b).type!=2&&
							units.get(b).type!=3&&
							units.get(b).type!=4&&
							units.get(b).type!=6&&
							units.get(b).type!=9&&
							units.get(b).type!=15&&
							units.get(b).type!=16
							){
						units.remove(b);
						// After a removal the next element moves into slot b. Stepping back tests
						// it on the next pass instead of skipping it.
						--b;
					}
				}
				break;

			case 9:
		     	for (int a=0;a<units.size();a++){
					if(units.get(a).type!=1&&
							units.get(a).type!=7&&
							units.get(a).type!=8&&
							units.get(a).type!=2&&
							units.get(a).type!=3&&
							units.get(a).type!=4&&
							units.get(a).type!=6&&
							units.get(a).type!=15&&
							units.get(a).type!=16
							){
						units.remove(a);
						--a;
					}
				}
				for (int c=0;c<units.size();c++){//去掉类型为2、3的单位
					if(units.get(c).type==2||units.get(c).type==3){
						units.remove(c);
						--c;
					}
				}
				break;

			case 16:
				for (int c=0;c<units.size();c++){//去掉类型为2、3的单位
					if(units.get(c).type==2||units.get(c).type==3){
						units.remove(c);
						--c;
					}
				}
				break;

			case 18:
				for (int b=0;b<units.size();b++){
					if(units.get(b).type!=2&&
							units.get(b).type!=3&&
							units.get(b).type!=4&&
							units.get(b).type!=1&&
							units.get(b).type!=7&&
							units.get(b).type!=8
							){
						units.remove(b);
						--b;
					}
				}
				break;
			default:
				break;
		}
     }
	private void bindLisenter() {
		cb_all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (units == null || units.isEmpty()) {
					return;
				}

				if (isChecked) {
					for (int i = 0; i < units.size(); i++) {
						units.get(i).chose = 1;
					}
				} else {
					for (int i = 0; i < units.size(); i++) {
						units.get(i).chose = 0;
					}
				}
				// A new adapter redraws every row from the new flags. It also resets positionTem
				// to -1.
				lv_unit_select_activity_unselect.setAdapter(mAdapter = new MyUnitAdapter());
			}
		});

	}

	/**
	 * 返回数据
	 */
	private void backDatas() {
		Intent intent = new Intent();
		if(!singleType){
			// Multi mode returns the whole list, picked or not. The caller tells picks apart by
			// chose (1 picked, 0 not).
			intent.putParcelableArrayListExtra("units", (ArrayList<? extends Parcelable>) units);
		}else {
			// Single mode must have exactly one pick. Without it the screen stays open and no
			// result is set.
			if(mAdapter==null||mAdapter.positionTem==-1){
				ToastUtils.show("必须选择一个单位");
				return;
			}
			UnitSelectBean unitSelectBean=units.get(mAdapter.positionTem);
			intent.putExtra("name",unitSelectBean.name);
			// The id is sent as a String, not an int.
			intent.putExtra("unit_id",unitSelectBean.id+"");
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void bindViews() {
		lv_unit_select_activity_unselect = (ListView) findViewById(R.id.lv_unit_select_activity_unit_select);
		cb_all_check = (CheckBox) findViewById(R.id.cb_all_check);
		ll_main= (LinearLayout) findViewById(R.id.ll_main);
		View view = LayoutInflater.from(context).inflate(R.layout.recycler_empty_view, null);
		lv_unit_select_activity_unselect.setEmptyView(view);
		if(singleType){
			// Single mode hides ll_main.
			ll_main.setVisibility(View.GONE);
		}
	}


	@Override
	public void onRight1Click() {
		backDatas();
	}

	class MyUnitAdapter extends MyBaseAdapter {

		private LayoutInflater inflate = LayoutInflater.from(context);
		public int positionTem = -1;
		private boolean setChecked = false;

		@Override
		public int getNum() {
			return units.size();
		}

		@Override
		public View getContenView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call, so no recycled view keeps a listener bound to
			// another position.
			convertView = inflate.inflate(R.layout.item_lv_unit_select, null);
			ViewHolder holder = new ViewHolder(convertView);
			holder.tv_unit_name.setText(units.get(position).name);
			// setChecked is true only while the box is set from the model. A listener firing then
			// leaves chose and positionTem untouched.
			setChecked = true;
			if(units.get(position).chose==0){
				holder.cb_unit_chose.setChecked(false);
			}else {
				holder.cb_unit_chose.setChecked(true);
			}
			setChecked = false;
			holder.cb_unit_chose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(setChecked){
						return;
					}

					if(!singleType) {
						if (isChecked) {
							units.get(position).chose = 1;
						} else {
							units.get(position).chose = 0;
						}
					} else {
						// Single mode: checking a row clears the previous pick, so at most one
						// unit has chose == 1. positionTem holds that row, or -1 when none.
						if (isChecked) {
							units.get(position).chose = 1;
							if (positionTem != -1) {
								units.get(positionTem).chose = 0;
							}
							positionTem = position;
						} else {
							units.get(position).chose = 0;
							positionTem = -1;
						}
						// Redraws so the previously checked box shows unchecked.
						notifyDataSetChanged();
					}
				}

			});

			return convertView;
		}

		class ViewHolder {
			private TextView tv_unit_name;
			private CheckBox cb_unit_chose;

			public ViewHolder(View convertView) {
				tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				cb_unit_chose = (CheckBox) convertView.findViewById(R.id.cb_unit_chose);
			}
		}
	}

}
