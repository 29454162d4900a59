package com.mellania.ejianli.ui.ebim.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.ebim.bean.SearchShowBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模型构件属性页
 *
 */
public class MessageShowFragment extends BaseFragment {
	private SearchShowBean prop;
	ListView mCenterListView;

	private View view;// 本页面视图;

	@Override
	public View initView() {
		// The arguments are read and the list is filled only on first creation, so later calls
		// return the same rows.
		if (view == null) {
			view = createViewLoad(R.layout.detail_message_show_fragment,
					Gravity.NO_GRAVITY, R.id.center_panel);
			prop = (SearchShowBean) getArguments().getSerializable(
					"entityAttribute");
			mCenterListView = (ListView) view.findViewById(R.id.ListView_center);
			bindView();
		}
		return view;

	}

	private void bindView() {
		List<String> propList = new ArrayList<>();
		// The fixed base group comes first, then one bracketed header per parameter group followed
		// by its indented "key: value" lines. For example, a group "Size" holding Width=200 adds
		// "[Size]" and "   Width: 200".
		propList.add("[基础属性]");
		propList.add("   名称:" + prop.m_name);
		propList.add("   楼层:" + prop.m_floor);
		propList.add("   专业：" + prop.m_domain);
		propList.add("   类型：" + prop.m_category);
		propList.add("   数字ID:" + prop.m_ID);
		propList.add("   GUID:" + prop.m_GUID);
		propList.add("   工程:" + prop.m_project);
		propList.add("   小类:" + prop.m_type);
		for (SearchShowBean.EntityParameter t_group : prop.m_allparameter) {
			propList.add("[" + t_group.m_paragroup + "]");
			for (Map.Entry<String, String> v_paramentry : t_group.m_parameter
					.entrySet()) {
				propList.add("   " + v_paramentry.getKey() + ": "
						+ v_paramentry.getValue());
			}
		}
		Adapter myAdapter=new Adapter(context, propList);
		mCenterListView.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
	}

	class Adapter extends MyBaseAdapter {

		private List<String> datas;
		private Context context;
		private LayoutInflater layoutInflater;

		public Adapter(Context context, List<String> datas) {

			this.context = context;// 获取上下文

			this.datas = datas;// 接收数据源

			this.layoutInflater = LayoutInflater.from(context);// 装载布局
		}

		@Override
		public View getContenView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = layoutInflater.inflate(R.layout.tv_show, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 以"["开头的是分组标题
			if(datas.get(position).substring(0,1).equals("[")) {
				// Both branches set background, text and text color because a recycled row may
				// have shown the other kind.
				holder.textView.setBackgroundColor(getResources().getColor(R.color.bg_red));
				holder.textView.setText(datas.get(position));
				holder.textView.setTextColor(context.getResources().getColor(R.color.white_bg));
			} else
			{
				holder.textView.setBackgroundColor(getResources().getColor(R.color.white_bg));
				holder.textView.setText(datas.get(position));
				holder.textView.setTextColor(context.getResources().getColor(R.color.black));
			}
			return convertView;
		}

		@Override
		public int getNum() {
			return datas.size();
		}

		class ViewHolder{
			private TextView textView;

			public ViewHolder(View convertView) {
				textView = (TextView) convertView.findViewById(R.id.tv);
			}
		}
	}


}
