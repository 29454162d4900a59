package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 监理日记首页
 *
 */
public class JournalManageActivity extends BaseActivity {

	private ListView lv;
	private String unit_type;
	private List<Icon> iconList = new ArrayList<Icon>();

	private String userId;
	// 参建单位ID
	private String unitId;
	// 参建人姓名
	private String userName;

	private int module = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		fetchIntent();
		bindViews();
		bindListeners();
		// initDatas must run before the checks below, because it reads module from the intent. If
		// module stays at its default of -1, no browse record is added.
		initDatas();
		// 浏览记录
		if (module == 1) {
			browseRecordAdd("6");
		} else if (module == 2) {
			browseRecordAdd("34");
		} else if (module == 3) {
			browseRecordAdd("35");
		}

	}

	private void fetchIntent() {
		unit_type = SpUtils.getInstance(context).get("unit_type", null);
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		module = getIntent().getIntExtra("module", module);
		userId = SpUtils.getInstance(context).getString("user_id", "");
		userName = SpUtils.getInstance(context).getString("user_name", "");
		unitId = SpUtils.getInstance(context).getString("unit_id", "");
		setBaseTitle(SpUtils.getInstance(context).getString("proname", ""));
		Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
		String name = "";
		if (Util.isEpc(context)) {
			name = "日记";
		} else {
			name = "监理日记";
		}

		// Module 3 shows a fixed two-entry menu whatever the user's role; every other module
		// builds the menu from unit and level.
		if (module != 3) {
			judgeType1(name);
		} else {
			judgeType2(name);
		}
		// The adapter holds iconList itself, so the list must be filled before this line.
		lv.setAdapter(new MyAdapter(context, iconList));

	}

	/**
	 * 日志模块的入口
	 */
	private void judgeType2(String name) {
		int type = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
		Icon qw = new Icon();
		name = "我的日记";
		qw.name = name;
		qw.resId = R.drawable.journal_wdrj;
		iconList.add(qw);

		Icon gc = new Icon();
		gc.name = "工程师日记";
		gc.resId = R.drawable.journal_gcsrj;
		iconList.add(gc);

	}

	/**
	 * @param name
	 * @Description 1施工方2建设单位、5监理下一级、4总监、3监理2上一级、1监理
	 */
	private void judgeType1(String name) {
		// Icons are added in display order. Reordering the adds below reorders the menu.
		int type = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
		// The supervision unit is checked before the construction side. Every other unit falls to
		// the last branch.
		if (Util.isCurrentUnitIsJianli(context)) {// 监理
			if (type == 4) {// 总监
				Icon qw = new Icon();
				qw.name = "部门日志";
				qw.resId = R.drawable.journal_bmrz;
				iconList.add(qw);

				Icon gc = new Icon();
				gc.name = "我的日记";
				gc.resId = R.drawable.journal_wdrj;
				iconList.add(gc);

				Icon jl = new Icon();
				jl.name = name;
				jl.resId = R.drawable.journal_jlrj;
				iconList.add(jl);

			} else if (type == 2 || type == 1) {// 监理上一级
				Icon qw = new Icon();
				qw.name = "部门日志";
				qw.resId = R.drawable.journal_bmrz;
				iconList.add(qw);

				Icon jl = new Icon();
				jl.name = "我的日记";
				jl.resId = R.drawable.journal_wdrj;
				iconList.add(jl);

				Icon zj = new Icon();
				zj.name = "工程师日记";
				zj.resId = R.drawable.journal_gcsrj;
				iconList.add(zj);

			} else if (type == 3) {// 监理
				Icon qw = new Icon();
				qw.name = "部门日志";
				qw.resId = R.drawable.journal_bmrz;
				iconList.add(qw);

				Icon jl = new Icon();
				jl.name = "我的日记";
				jl.resId = R.drawable.journal_wdrj;
				iconList.add(jl);

			} else {// 监理下一级
				Icon jl = new Icon();
				jl.name = "部门日志";
				jl.resId = R.drawable.journal_bmrz;
				iconList.add(jl);

				Icon qw = new Icon();
				qw.name = name;
				qw.resId = R.drawable.journal_jlrj;
				iconList.add(qw);

			}
		} else if (Util.isCurrentUnitIsShigongfang(context)) {// 施工方

			if (type == 1) {// 施工长
				Icon qw = new Icon();
				qw.name = "部门日志";
				qw.resId = R.drawable.journal_bmrz;
				iconList.add(qw);

				Icon zj = new Icon();
				zj.name = "我的日记";
				zj.resId = R.drawable.journal_wdrj;
				iconList.add(zj);

				Icon jl = new Icon();
				jl.name = "工程师日记";
				jl.resId = R.drawable.journal_gcsrj;
				iconList.add(jl);

			} else {// 施工员
				Icon qw = new Icon();
				qw.name = "部门日志";
				qw.resId = R.drawable.journal_bmrz;
				iconList.add(qw);

				Icon zj = new Icon();
				zj.name = "我的日记";
				zj.resId = R.drawable.journal_wdrj;
				iconList.add(zj);

			}
		} else { // 建设单位.
			Icon qw = new Icon();
			qw.name = "部门日志";
			qw.resId = R.drawable.journal_bmrz;
			iconList.add(qw);

			Icon jl = new Icon();
			jl.name = name;
			jl.resId = R.drawable.journal_jlrj;
			iconList.add(jl);
		}

	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes iconList directly, because the adapter is built on this same
				// list with no header rows.
				Icon icon = iconList.get(position);

				// Clicks are dispatched by display label, so the labels built in judgeType1 and
				// judgeType2 must match these literals exactly. Any other label, such as the
				// unit-dependent name ("日记" or "监理日记"), falls through to the last branch.
				if (icon.name.equals("部门日志")) {
					Intent intent = new Intent(context, JournalListActivity.class);
					intent.putExtra("lookUserId", userId);
					intent.putExtra("lookUserName", userName);
					intent.putExtra("lookUserUnitId", unitId);
					// Only the department log passes pageType 0. "My diary" passes module instead,
					// although both open the list for the current user.
					intent.putExtra("pageType", 0);
					startActivity(intent);
				} else if (icon.name.equals("我的日记")) {
					// 我的日记需要传递自己的ID过去
					Intent intent = new Intent(context, JournalListActivity.class);
					intent.putExtra("lookUserId", userId);
					intent.putExtra("lookUserName", userName);
					intent.putExtra("lookUserUnitId", unitId);
					intent.putExtra("module", module);
					startActivity(intent);
				} else if (icon.name.equals("工程师日记")) {
					Intent intent = new Intent(context, NewJournalEngineerListActivity.class);
					intent.putExtra("module", module);
					startActivity(intent);
				} else {
					// The supervision-diary entry opens the engineer list without a module extra.
					Intent intent = new Intent(context, NewJournalEngineerListActivity.class);
					startActivity(intent);
				}

			}
		});

	}

	class Icon {
		String name;

		int resId;

		int type;
	}

	/**
	 * Rows are recycled through a ViewHolder kept in the view tag, so each call must set both text
	 * and image.
	 */
	class MyAdapter extends BaseListAdapter<Icon> {

		public MyAdapter(Context context, List<Icon> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_journal_list, null);
				holder = new ViewHolder();

				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Icon icon = list.get(position);

			holder.tv.setText(icon.name);
			holder.iv.setImageResource(icon.resId);

			return convertView;
		}

		class ViewHolder {
			TextView tv;

			ImageView iv;

		}
	}

}
