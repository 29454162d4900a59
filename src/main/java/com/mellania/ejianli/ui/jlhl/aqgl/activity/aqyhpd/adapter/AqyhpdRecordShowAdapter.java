package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateInfoEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateNodeInfoDetailEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AqyhpdRecordShowAdapter extends MyBaseAdapter{

	private Activity context;
	private LayoutInflater inflate;
	public List<EvaluateInfoEntity.MsgBean.EvaluateBean.NodesBean> datasShow = new ArrayList<>();
	List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean> datasShowTem = new ArrayList<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean>();
	private String status;
	
	public AqyhpdRecordShowAdapter(List<EvaluateInfoEntity.MsgBean.EvaluateBean.NodesBean> data, Activity context, String status) {
		this.context = context;
		inflate = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so changes on either side are shared.
		datasShow = data;
		this.status = status;
	}
	
	@Override
	public int getNum() {
		if (Util.isListNotNull(datasShow)) {
			return datasShow.size();
		}
		return 0;
	}

	@Override
	public View getContenView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the incoming convertView is never reused.
		convertView = inflate.inflate(R.layout.item_lv_record_aqyhpd, null);
		ViewHolder holder = new ViewHolder(convertView);

		// Titles are 1-based: position 0 shows 记录1.
		holder.tv_title.setText("记录"+(position+1));
		holder.tv_content.setText(datasShow.get(position).name);

		// The icon shows only when isDanger is exactly 1; any other value hides it.
		if (datasShow.get(position).isDanger == 1) {
			//隐患
			holder.iv_del.setVisibility(View.VISIBLE);
		}else{
			//正常
			holder.iv_del.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void del(EvaluateInfoEntity.MsgBean.EvaluateBean.NodesBean record) {
		this.datasShow.remove(record);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		private TextView tv_title;
		private TextView tv_content;
		ImageView iv_del, iv_del2;

		public ViewHolder(View convertView) {
			tv_title = (TextView) convertView.findViewById(R.id.tv_title_lv_add_patrol);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content_lv_add_patrol);
			iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			iv_del2 = (ImageView) convertView.findViewById(R.id.iv_del2);
			iv_del2.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取对象
	 */
	public List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean> getDatasShow() {
		// The same list instance is cleared and refilled on every call, so a list returned earlier
		// changes as well.
		datasShowTem.clear();
		for (int i = 0; i < datasShow.size(); i++) {
			// One record without a nodeBean makes the whole result empty rather than partial: with
			// 3 records and the second unfilled, callers get 0 items.
			if(datasShow.get(i).nodeBean == null) {
				datasShowTem.clear();
				return datasShowTem;
			}
			datasShowTem.add(datasShow.get(i).nodeBean);
		}
		return datasShowTem;
	}

	public void refresh(EvaluateNodeInfoDetailEntity.MsgBean.NodeBean bean, List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean> datas){
		for (int i = 0; i < this.datasShow.size(); i++) {
			// Records are matched by sort, and every record sharing that sort gets the same bean
			// and list; no notifyDataSetChanged is made here.
			if(this.datasShow.get(i).sort == bean.sort) {
				this.datasShow.get(i).nodeBean = bean;
				this.datasShow.get(i).datasShow = datas;
			}
		}
	}
}
