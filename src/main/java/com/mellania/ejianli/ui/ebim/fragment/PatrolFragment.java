package com.mellania.ejianli.ui.ebim.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.ebim.activity.BimMessageActivity;
import com.mellania.ejianli.ui.ebim.bean.PatrolBimListEntity;
import com.mellania.ejianli.ui.ebim.net.PatrolBimListNet;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.qhj.inspectioncheck.PatrolDetailCheckActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

///巡检记录
public class PatrolFragment extends BaseFragment {
	private View view;
	private TextView empty_tv;
	private XListView xlv;
	private Adapter adapter;
	/**
	 * Pages start at 1; refresh resets to 1 and load-more adds one.
	 */
	private int pageIndex = 1;
	public List<PatrolBimListEntity.MsgBean.PatrolsBean> patrols = new ArrayList<>();
	private PatrolBimListNet patrolBimListNet;
	BimMessageActivity activity;
	@Override
	public View initView() {
		if(view == null){
			view = createViewLoad(R.layout.activity_xlv, 0, R.id.center_panel);
			activity = (BimMessageActivity) getActivity();
			bindView();
		}
		setListenner();
		net();
		return view;
	}

	private void net () {
		if(patrolBimListNet == null){
			patrolBimListNet = new PatrolBimListNet(context) {
				@Override
				public void getEntity(PatrolBimListEntity message) {
					// Reaching the last page turns off load-more; onRefresh turns it back on.
					if(message.msg.curPage == message.msg.totalPage){
						xlv.setPullLoadEnable(false);
					}
					// A null or empty first page empties the list, a later one leaves it as it was;
					// either stops the refresh or load-more indicator.
					if(null != message.msg.patrols && !message.msg.patrols.isEmpty()){
						// Page 1 replaces the list; later pages append.
						if(pageIndex == 1){
							patrols.clear();
						}
						patrols.addAll(message.msg.patrols);
						if(null == adapter){
							adapter = new Adapter();
							xlv.setAdapter(adapter);
						}else {
							adapter.notifyDataSetChanged();
						}
					}else if(pageIndex == 1){
						patrols.clear();
						if(null != adapter){
							adapter.notifyDataSetChanged();
						}
					}
					xlv.stopRefresh();
					xlv.stopLoadMore();
				}

				@Override
				public void fail() {
					xlv.stopRefresh();
					xlv.stopLoadMore();
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
			};
		}
		patrolBimListNet.net(activity.getBim_model_id(),activity.getBim_component_id(),activity.getBim_type(),pageIndex+"");
	}

	private void setListenner() {
		xlv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Re-enabled because the last-page check may have turned it off.
				xlv.setPullLoadEnable(true);
				pageIndex = 1;
				net();
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				net();
			}
		});
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("TAG","aaaa"+patrols.size());
				Intent intent = new Intent(context,PatrolDetailCheckActivity.class);
				// The list reports positions one higher than the index into patrols, so every
				// lookup uses position - 1.
				intent.putExtra("patrol_id",""+patrols.get(position-1).patrol_id);
				intent.putExtra("condition","0");
				intent.putExtra("status",""+patrols.get(position-1).status);
				intent.putExtra("bim_pic",patrols.get(position-1).bim_pic);
				intent.putExtra("bim_component_ids",""+patrols.get(position-1).bim_component_ids);
				// Model extras are sent only when bimInfo exists.
				if(patrols.get(position-1).bimInfo != null){
					intent.putExtra("bim_model_name",patrols.get(position-1).bimInfo.bim_model_name);
					intent.putExtra("bim_model_id",patrols.get(position-1).bimInfo.uuid);
					intent.putExtra("bim_type",patrols.get(position-1).bimInfo.bim_type);
				}

				// CALLBACK_FRESH is both the request code and the result code expected back.
				startActivityForResult(intent, SearchModelView.CALLBACK_FRESH);
			}
		});
	}

	private void bindView() {
		xlv = ((XListView) view.findViewById(R.id.xlv));
		empty_tv = ((TextView) view.findViewById(R.id.empty_tv));
		xlv.setEmptyView(empty_tv);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode,
								 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a CALLBACK_FRESH result from the detail screen flags the host for a location view.
		if(requestCode == SearchModelView.CALLBACK_FRESH && resultCode == SearchModelView.CALLBACK_FRESH){
			activity.setBimLocation(true);
		}
	}

	class Adapter extends MyBaseAdapter {
		@Override
		public View getContenView(final int position, View convertView,
				ViewGroup parent) {
			LocalViewHolder holder = null;
			if (null == convertView) {
				convertView = View.inflate(context, R.layout.qhj_item_patrol_check, null);
				holder = new LocalViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (LocalViewHolder) convertView.getTag();
			}

			holder.tv_num.setText("巡检编号："+patrols.get(position).patrol_number);
			holder.tv_person.setText("责任人："+patrols.get(position).create_user_name);
			// Keeps the first 11 characters of the formatted time; a shorter string throws
			// StringIndexOutOfBoundsException.
			holder.tv_time.setText("创建时间："+TimeTools.parseTime((patrols.get(position).insert_time)).substring(0, 11));
			holder.iv_bim.setVisibility(View.VISIBLE);
			// The model icon shows only when bimInfo is present; set both ways for recycled rows.
			if(patrols.get(position).bimInfo != null){
				holder.iv_bim.setVisibility(View.VISIBLE);
			}else{
				holder.iv_bim.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public int getNum() {
			return patrols.size();
		}

		class LocalViewHolder {
			public TextView tv_num;
			public TextView tv_person;
			public TextView tv_time;
			public ImageView iv_bim;

			public LocalViewHolder(View convertView) {
				tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				tv_person = (TextView) convertView.findViewById(R.id.tv_person);
				tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				iv_bim = (ImageView) convertView.findViewById(R.id.iv_bim);
			}

		}
	}
}
