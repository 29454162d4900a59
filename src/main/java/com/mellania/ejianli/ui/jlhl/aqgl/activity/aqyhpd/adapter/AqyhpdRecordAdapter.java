package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AQYHPDNodesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays only the checked entries of listsBeen as numbered records. Deleting one clears its
 * checked flag in listsBeen.
 */
public class AqyhpdRecordAdapter extends MyBaseAdapter {

	private List<AQYHPDNodesEntity.MsgBean.NodesBean> listsBeen = new ArrayList<>();
	private Activity context;
	private LayoutInflater inflate;
	private List<AQYHPDNodesEntity.MsgBean.NodesBean> datasShow = new ArrayList<>();

	public List<AQYHPDNodesEntity.MsgBean.NodesBean> getDatasShow() {
		return datasShow;
	}

	/**
	 * Builds a new datasShow list from the checked entries. A list obtained earlier from
	 * getDatasShow is not updated.
	 */
	public void Resfesh(List<AQYHPDNodesEntity.MsgBean.NodesBean> listsBeen) {
		List<AQYHPDNodesEntity.MsgBean.NodesBean> mDatas = new ArrayList<>();
		this.listsBeen = listsBeen;
		for (int i = 0; i < listsBeen.size(); i++) {
			if (listsBeen.get(i).checked) {
				mDatas.add(listsBeen.get(i));
			}
		}
		this.datasShow = mDatas;
		notifyDataSetChanged();
	}

	public AqyhpdRecordAdapter(List<AQYHPDNodesEntity.MsgBean.NodesBean> listsBeen, Activity context) {
		this.listsBeen = listsBeen;
		this.context = context;
		inflate = LayoutInflater.from(context);
		for (int i = 0; i < listsBeen.size(); i++) {
			if (listsBeen.get(i).checked) {
				datasShow.add(listsBeen.get(i));
			}
		}
	}

	@Override
	public int getNum() {
		if (Util.isListNotNull(datasShow)) {
			return datasShow.size();
		}
		return 0;
	}

	@Override
	public View getContenView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call; the recycled view is ignored.
		view = inflate.inflate(R.layout.item_lv_record_aqyhpd, null);
		ViewHolder viewHolder = new ViewHolder(view);
		// Numbering starts at 1: position 0 is shown as 记录1.
		viewHolder.tv_title.setText("记录" + (position + 1));
		viewHolder.tv_content.setText(datasShow.get(position).name);
		// The first record can never be deleted: both icons are hidden at position 0, and the
		// click handler also ignores that position.
		if (position != 0) {
			viewHolder.iv_del.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_del.setVisibility(View.GONE);
		}
		if (position != 0) {
			viewHolder.iv_del2.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_del2.setVisibility(View.GONE);
		}

		viewHolder.iv_del2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position != 0) {
					Util.showDialog(context, "是否删除该记录？", "否", "是", null, new DialogButtonOnClickListener() {
						@Override
						public void onClick(View v) {
							del(datasShow.get(position));
						}
					});
				}
			}
		});
		return view;
	}

	/**
	 * Removes the bean from datasShow and unchecks every source entry with the same sort, so sort
	 * acts as the record's identity.
	 */
	private void del(AQYHPDNodesEntity.MsgBean.NodesBean bean) {
		datasShow.remove(bean);
		for (int i = 0; i < listsBeen.size(); i++) {
			if (listsBeen.get(i).sort == (bean.sort)) {
				listsBeen.get(i).checked = false;
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView tv_title;
		private TextView tv_content;
		ImageView iv_del, iv_del2;

		public ViewHolder(View view) {
			this.tv_title = (TextView) view.findViewById(R.id.tv_title_lv_add_patrol);
			this.tv_content = (TextView) view.findViewById(R.id.tv_content_lv_add_patrol);
			this.iv_del = (ImageView) view.findViewById(R.id.iv_del);
			this.iv_del2 = (ImageView) view.findViewById(R.id.iv_del2);
		}
	}
}
