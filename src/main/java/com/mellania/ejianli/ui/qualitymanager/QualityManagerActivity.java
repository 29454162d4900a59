package com.mellania.ejianli.ui.qualitymanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jintai.fileview.FileViewMainActivity;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyinspectionMainActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 质量管理ui
 */
public class QualityManagerActivity extends BaseActivity {

	private GridView grid_view;
	private List<NineInfo> managerList = new ArrayList<>();
	private String quality_inspection_count;
	private String quality_investigation_count;
	private List<NineInfo> mNineInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_quality_manager);
		// fetchIntent must run before initData, because initData reads the two badge counts it
		// extracts.
		fetchIntent();
		bindView();
		setListener();
		initData();
	}

	private void fetchIntent() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Only ids 36 and 38 are read from "nums". If an id appears more than once, the last
			// entry wins. When there are no extras or the list is empty, both counts stay null.
			mNineInfo = (List<NineInfo>) bundle.getSerializable("nums");
			if(mNineInfo == null || mNineInfo.size() == 0){return;}
			for(int i=0;i<mNineInfo.size();i++){
				NineInfo info = mNineInfo.get(i);
				if(info.id == 36){
					quality_inspection_count = info.count;
				}else if(info.id == 38){
					quality_investigation_count = info.count;
				}
			}
		}
	}

	private void bindView() {
		grid_view = (GridView) findViewById(R.id.grid_view);
	}

	private void setListener() {
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				click(position);
			}
		});
	}

	private void click(int i) {
		// The switch uses NineInfo.id rather than grid position, because the tile order and set
		// differ between unit types.
		switch (managerList.get(i).id) {
		case 1: // 质量保证体系查看
			Intent intent1 = new Intent(context, FileViewMainActivity.class);
			// pagetype selects which content FileViewMainActivity opens for this tile.
			intent1.putExtra("pagetype", 4);
			startActivity(intent1);
			break;
		case 2: // 质量策划查看
			Intent intent2 = new Intent(context, FileViewMainActivity.class);
			intent2.putExtra("pagetype", 1);
			startActivity(intent2);
			break;
		case 3: // 质量控制查看
			Intent intent3 = new Intent(context, FileViewMainActivity.class);
			intent3.putExtra("pagetype", 14);
			startActivity(intent3);
			break;
		case 4: // 巡查检查
			// Jianli and Shigongfang units open the JLSG inspection screen. All other units open
			// the general one, and both receive model "2".
			if (Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsShigongfang(context)) {
				Intent intent4 = new Intent(QualityManagerActivity.this, QualityJLSGInspectionActivity.class);
				intent4.putExtra("model", "2");
				startActivity(intent4);
			} else {
				Intent intent4 = new Intent(QualityManagerActivity.this, QualityInspectionActivity.class);
				intent4.putExtra("model", "2");
				startActivity(intent4);
			}
			break;
		case 5: // 验收交接查看
			Intent intent5 = new Intent(context, FileViewMainActivity.class);
			intent5.putExtra("pagetype", 15);
			startActivity(intent5);
			break;
		case 6: // 日常检查
			Intent intent6 = new Intent(context, DailyinspectionMainActivity.class);
			startActivity(intent6);
			break;
		case 7:
			Intent intent7 = new Intent(context, FileViewMainActivity.class);
			intent7.putExtra("pagetype", 2);
			startActivity(intent7);
			break;
		case 8:
			Intent intent8 = new Intent(context, FileViewMainActivity.class);
			intent8.putExtra("pagetype", 5);
			startActivity(intent8);
			break;
		}
	}

	private void initData() {
		setBaseTitle("质量管理");
		NineInfo quality_system = new NineInfo();
		quality_system.name = "质量保证体系";
		quality_system.id = 1;
		quality_system.image = R.drawable.quality_assurance_system;

		NineInfo quality_planning = new NineInfo();
		quality_planning.name = "质量策划";
		quality_planning.id = 2;
		quality_planning.image = R.drawable.quality_planning;

		NineInfo quality_control = new NineInfo();
		quality_control.name = "质量控制";
		quality_control.id = 3;
		quality_control.image = R.drawable.quality_control;

		NineInfo quality_inspection = new NineInfo();
		quality_inspection.name = "巡查检查";
		quality_inspection.id = 4;
		quality_inspection.hasLine = true;
		// The count is copied only when it is positive, so tiles with zero or no count show no
		// badge.
		if (Util.parseInt(quality_inspection_count) > 0) {
			quality_inspection.count = quality_inspection_count;
		}

		quality_inspection.image = R.drawable.quality_inspection;

		NineInfo acceptance_transfer = new NineInfo();
		acceptance_transfer.name = "验收交接";
		acceptance_transfer.id = 5;
		acceptance_transfer.hasLine = true;
		acceptance_transfer.image = R.drawable.acceptance_transfer;

		NineInfo safety_inspection = new NineInfo();
		safety_inspection.name = "日常检查";
		safety_inspection.id = 6;

		if (Util.parseInt(quality_investigation_count) > 0) {
			safety_inspection.count = quality_investigation_count;
		}

		safety_inspection.hasLine = true;

		safety_inspection.image = R.drawable.safety_inspection;

		NineInfo quality_training = new NineInfo();
		quality_training.name = "质量教育培训";
		quality_training.id = 7;
		quality_training.image = R.drawable.quality_training;

		NineInfo base_situation = new NineInfo();
		base_situation.name = "相关方基本情况";
		base_situation.id = 8;
		base_situation.hasLine = true;
		base_situation.image = R.drawable.base_situation;

		// For a ShenJi unit only tiles 6 and 4 are shown, so the other click cases cannot be
		// reached.
		if (Util.isCurrentUnitIsShenJi(context)) {
			managerList.add(safety_inspection);
			managerList.add(quality_inspection);
		} else {
			managerList.add(safety_inspection);
			managerList.add(quality_inspection);
			managerList.add(quality_planning);
			managerList.add(quality_control);
			managerList.add(acceptance_transfer);
			managerList.add(base_situation);
			managerList.add(quality_system);
			managerList.add(quality_training);
		}
		GridViewItemAdapter adapter = new GridViewItemAdapter();
		grid_view.setAdapter(adapter);
	}

	private class GridViewItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return managerList.size();
		}

		@Override
		public Object getItem(int position) {
			return managerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position. Click handling relies on NineInfo.id instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and reused through the ViewHolder tag. Every field is
			// therefore set on each call, so a recycled row does not keep old badge or line state.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_manager, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.view_line = convertView.findViewById(R.id.view_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NineInfo info = managerList.get(position);
			if (info.hasLine) {
				holder.view_line.setVisibility(View.VISIBLE);
			} else {
				holder.view_line.setVisibility(View.GONE);
			}
			holder.tv_name.setText(info.name);
			holder.iv_icon.setBackgroundResource(info.image);
			UtilLog.e("tag", info.name + "+" + info.count);
			if (Util.parseInt(info.count) > 0) {
				holder.tv_num.setVisibility(View.VISIBLE);
				// The badge caps at 99 or more. For example, "120" and "99" show "99+", while "42"
				// shows "42". The count must be numeric for Integer.valueOf.
				if(Integer.valueOf(info.count)>=99){
					holder.tv_num.setText("99+");
				}else{
					holder.tv_num.setText(info.count);
				}
			} else {
				holder.tv_num.setVisibility(View.GONE);

			}
			return convertView;
		}

		class ViewHolder {
			public TextView tv_name;
			public TextView tv_num;
			public ImageView iv_icon;
			public View view_line;
			public LinearLayout ll_item;
		}
	}
}
