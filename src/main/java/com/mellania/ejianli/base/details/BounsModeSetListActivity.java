package com.mellania.ejianli.base.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.topupaward.entity.RewordWalletModelSettingsEnity;
import com.mellania.ejianli.ui.topupaward.entity.RewordWalletModelSettingsEnity.MsgBean.SettingsBean;
import com.mellania.ejianli.ui.topupaward.net.GetRewordWalletModelSettingsNet;
import com.mellania.ejianli.ui.topupaward.net.OnOffUnitRewordNet;
import com.mellania.ejianli.ui.topupaward.net.UpdateRewordWalletModelSettingNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List version of the module screen. Rows come from the server settings list instead of three
 * fixed boxes.
 */
public class BounsModeSetListActivity extends BaseActivity {
	private CheckBox cb_bonus_model_set;
	private LinearLayout ll_chose;
	private TextView tv_construction_inspection_set;
	private TextView tv_supervision_notice_set;
	private TextView tv_task_manager_set;
	private boolean net_fail = false;// 为 true 时跳过下一次选中回调
	private boolean bonus_on = false;// 奖励钱包开关
	private String reword_wallet_id = "";
	// 获取钱包模块设置列表
	private GetRewordWalletModelSettingsNet getRewordWalletModelSettingsNet;
	// 更新钱包模块设置开关
	private UpdateRewordWalletModelSettingNet updateRewordWalletModelSettingNet;
	// 钱包奖励开关
	private OnOffUnitRewordNet offUnitReword;
	List<SettingsBean> settings = new ArrayList<RewordWalletModelSettingsEnity.MsgBean.SettingsBean>();
	private MyListView mlv;
	private BounsSetAdapter bounsSetAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bonus_mode_set_list_activity);
		setBaseTitle("模块设置");
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void fetchIntent() {
		reword_wallet_id = SpUtils.getInstance(context).get("reword_wallet_id", "0");
		bonus_on = SpUtils.getInstance(context).get("reword_bonus_on", false);
	}

	private void bindViews() {
		cb_bonus_model_set = (CheckBox) findViewById(R.id.cb_bonus_model_set);
		mlv = (MyListView) findViewById(R.id.mlv);
	}

	private void bindListener() {
		cb_bonus_model_set.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				// Skips the callback once when the check change was made in code.
				if (net_fail) {
					net_fail = false;
					return;
				}
				if (offUnitReword == null) {
					offUnitReword = new OnOffUnitRewordNet(context) {

						@Override
						public void getSuccess(int msg) {
							// A reply of 1 means on. Either way the state is saved and initData
							// reruns to show or hide the list.
							if (msg == 1) {
								SpUtils.getInstance(context).save("reword_bonus_on", true);
								bonus_on = true;
								initData();
							} else {
								SpUtils.getInstance(context).save("reword_bonus_on", false);
								bonus_on = false;
								initData();
							}
						}

						@Override
						public void getFail(int msg) {
							// 请求失败时恢复到切换前的状态
							keepCbModel(cb_bonus_model_set, cb_bonus_model_set.isChecked());
						}
					};
				}
				if (isChecked) {
					offUnitReword.net(1);
				} else {
					offUnitReword.net(0);
				}
			}
		});
	}

	/**
	 * isChecked is the state after the tap, so the box is set to its opposite.
	 */
	private void keepCbModel(CheckBox cb, boolean isChecked) {
		net_fail = true;
		if (isChecked) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}
		net_fail = false;
	}

	/**
	 * One update request is shared by all rows. On failure the list is fetched again, so each row
	 * shows the server state instead of the tap.
	 */
	private void initData() {
		if (updateRewordWalletModelSettingNet == null) {
			updateRewordWalletModelSettingNet = new UpdateRewordWalletModelSettingNet(context) {

				@Override
				public void getSuccess(int msg) {
				}

				@Override
				public void getFail(int msg) {
					// 更新列表
					getRewordWalletModelSettingsNet.net(reword_wallet_id);
				}
			};
		}
		if (bonus_on) {
			mlv.setVisibility(View.VISIBLE);
			// The wallet box is checked while net_fail is raised, so the listener sends no
			// request. net_fail is lowered right after.
			net_fail = true;
			cb_bonus_model_set.setChecked(true);
			net_fail = false;
			if (getRewordWalletModelSettingsNet == null) {
				getRewordWalletModelSettingsNet = new GetRewordWalletModelSettingsNet(context) {
					@Override
					public void getData(RewordWalletModelSettingsEnity enity) {
						// The same list object is refilled because the adapter keeps a reference
						// to it, so notifyDataSetChanged is enough after the first load. The
						// adapter is created only once the list has entries.
						settings.clear();
						settings.addAll(enity.getMsg().getSettings());
						if (settings.size() > 0) {
							if (bounsSetAdapter == null) {
								bounsSetAdapter = new BounsSetAdapter(settings);
								mlv.setAdapter(bounsSetAdapter);
							} else {
								bounsSetAdapter.notifyDataSetChanged();
							}
						} else if (bounsSetAdapter != null) {
							bounsSetAdapter.notifyDataSetChanged();
						}
					}
				};
			}
			getRewordWalletModelSettingsNet.net(reword_wallet_id);
		} else {
			mlv.setVisibility(View.GONE);
		}
	}

	private void getData() {

	}

	class BounsSetAdapter extends MyBaseAdapter {
		List<SettingsBean> datas;
		private boolean layoutChecked = false;

		public BounsSetAdapter(List<SettingsBean> datas) {
			super();
			this.datas = datas;
		}

		@Override
		public int getNum() {
			return datas.size();
		}

		@Override
		public View getContenView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(BounsModeSetListActivity.this.context).inflate(R.layout.item_bouns_set, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// layoutChecked stays raised while the row is bound. Otherwise setChecked on a reused
			// row would fire the previous listener and send a request for another position.
			layoutChecked = true;
			// 1 means the module is on.
			int model_on_off = datas.get(position).getModel_on_off();
			holder.cb.setChecked(model_on_off == 1);
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// 优化只操作用户触动的点击事件
					if (layoutChecked) {
						return;
					}
					if (isChecked) {
						// The setting id is sent as a string, with 1 to turn on and 0 to turn off.
						updateRewordWalletModelSettingNet.net(datas.get(position).getReword_wallet_model_setting_id() + "", 1);
					} else {
						updateRewordWalletModelSettingNet.net(datas.get(position).getReword_wallet_model_setting_id() + "", 0);
					}
				}
			});
			holder.tv.setText(datas.get(position).getModel_name());
			layoutChecked = false;
			return view;
		}

		class ViewHolder {
			TextView tv;
			CheckBox cb;

			public ViewHolder(View view) {
				tv = (TextView) view.findViewById(R.id.tv);
				cb = (CheckBox) view.findViewById(R.id.cb);
			}
		}
	}
}
