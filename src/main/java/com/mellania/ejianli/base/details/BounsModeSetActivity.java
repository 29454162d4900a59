package com.mellania.ejianli.base.details;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.topupaward.entity.RewordWalletModelSettingsEnity;
import com.mellania.ejianli.ui.topupaward.entity.RewordWalletModelSettingsEnity.MsgBean.SettingsBean;
import com.mellania.ejianli.ui.topupaward.net.GetRewordWalletModelSettingsNet;
import com.mellania.ejianli.ui.topupaward.net.OnOffUnitRewordNet;
import com.mellania.ejianli.ui.topupaward.net.UpdateRewordWalletModelSettingNet;
import com.mellania.ejianli.utils.SpUtils;

import java.util.List;

/**
 * Screen with the wallet reward switch and three fixed module switches. Every switch change is
 * sent to the server, and net_fail hides changes made in code from the listener.
 */
public class BounsModeSetActivity extends BaseActivity {
	private CheckBox cb_bonus_model_set;
	private LinearLayout ll_chose;
	private CheckBox cb_construction_inspection_set;
	private CheckBox cb_supervision_notice_set;
	private CheckBox cb_task_manager_set;
	private TextView tv_construction_inspection_set;
	private TextView tv_supervision_notice_set;
	private TextView tv_task_manager_set;
	private boolean net_fail = false;// 为 true 时跳过下一次选中回调
	private boolean bonus_on = false;// 奖励钱包开关
	private String reword_wallet_id = "";
	// 获取钱包模块设置列表
	private GetRewordWalletModelSettingsNet getRewordWalletModelSettingsNet;
	/**
	 * The three ids stay empty until the settings list arrives. An empty id is how editSet knows
	 * the list must be fetched first.
	 */
	private String reword_wallet_model_setting_id_1 = "";// 建检模块
	private String reword_wallet_model_setting_id_2 = "";// 监理通知模块
	private String reword_wallet_model_setting_id_3 = "";// 任务模块
	// 更新钱包模块设置开关
	private UpdateRewordWalletModelSettingNet updateRewordWalletModelSettingNet;
	// 钱包奖励开关
	private OnOffUnitRewordNet offUnitReword;
	private boolean bonus_turn_on;
	private CheckBox model_cb;
	private boolean model_turn_on;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.bonus_mode_set_activity);
		setBaseTitle("模块设置");
		fetchIntent();
		// Views are bound before listeners and initData because both read the view fields.
		bindViews();
		bindListener();
		initData();
	}

	private void fetchIntent() {
		// Both values come from shared settings. With no stored wallet id, "0" is sent, and the
		// wallet counts as off.
		reword_wallet_id = SpUtils.getInstance(context).get("reword_wallet_id", "0");
		bonus_on = SpUtils.getInstance(context).get("reword_bonus_on", false);
	}

	private void initData() {
		if (bonus_on) {
			// net_fail is raised before the wallet box is checked, so this change made in code
			// does not send an on request back to the server.
			net_fail = true;
			cb_bonus_model_set.setChecked(true);
			net_fail = false;
			ll_chose.setVisibility(View.VISIBLE);
			// The request object is built once and reused for later reloads.
			if (getRewordWalletModelSettingsNet == null) {
				getRewordWalletModelSettingsNet = new GetRewordWalletModelSettingsNet(context) {
					@Override
					public void getData(RewordWalletModelSettingsEnity enity) {
						// Expects at least three entries, in the fixed order construction
						// inspection, supervision notice, task. Fewer entries throw here.
						List<SettingsBean> settings = enity.getMsg().getSettings();
						SettingsBean sb1 = settings.get(0);
						SettingsBean sb2 = settings.get(1);
						SettingsBean sb3 = settings.get(2);
						reword_wallet_model_setting_id_1 = sb1.getReword_wallet_model_setting_id() + "";//建检模块
						reword_wallet_model_setting_id_2 = sb2.getReword_wallet_model_setting_id() + "";//监理通知模块
						reword_wallet_model_setting_id_3 = sb3.getReword_wallet_model_setting_id() + "";//任务模块
						tv_construction_inspection_set.setText(sb1.getModel_name());
						tv_supervision_notice_set.setText(sb2.getModel_name());
						tv_task_manager_set.setText(sb3.getModel_name());
						// A model_on_off of 1 means the module is on. net_fail is raised before
						// each check, so restoring the server state sends no update.
						if (sb1.getModel_on_off() == 1) {
							net_fail = true;
							cb_construction_inspection_set.setChecked(true);
						}
						if (sb2.getModel_on_off() == 1) {
							net_fail = true;
							cb_supervision_notice_set.setChecked(true);
						}
						if (sb3.getModel_on_off() == 1) {
							net_fail = true;
							cb_task_manager_set.setChecked(true);
						}
						net_fail = false;
					}
				};
			}
			getRewordWalletModelSettingsNet.net(reword_wallet_id);
		}
	}

	private void bindListener() {
		// 奖励钱包开关
		setCheckListenter(cb_bonus_model_set, 0);
		// 模块1建检
		setCheckListenter(cb_construction_inspection_set, 1);
		setCheckListenter(cb_supervision_notice_set, 2);
		setCheckListenter(cb_task_manager_set, 3);
	}

	private void setCheckListenter(final CheckBox cb, final int type) {
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (net_fail) {
					net_fail = false;
					return;
				}
				if (isChecked) {
					editSet(true, type, cb);
				} else {
					editSet(false, type, cb);
				}
			}
		});
	}

	// 开关设置
	private void editSet(final boolean turn_on, final int type, final CheckBox cb) {
		// Type 0 is the wallet switch. Types 1 to 3 are the modules, in the same order as the
		// setting ids.
		switch (type) {
		case 0:
			bonus_turn_on = turn_on;
			// 钱包开关设置
			if (offUnitReword == null) {
				offUnitReword = new OnOffUnitRewordNet(context) {

					public void getSuccess(int msg) {
						// A reply of 1 means the wallet is now on, so the flag is saved and the
						// module list reloaded. Otherwise net_fail is raised before each module
						// box is cleared, so clearing them sends no module updates.
						if (msg == 1) {
							SpUtils.getInstance(context).save("reword_bonus_on", true);
							ll_chose.setVisibility(View.VISIBLE);
							bonus_on = true;
							initData();
						} else {
							SpUtils.getInstance(context).save("reword_bonus_on", false);
							ll_chose.setVisibility(View.GONE);
							net_fail = true;
							cb_construction_inspection_set.setChecked(false);
							net_fail = true;
							cb_supervision_notice_set.setChecked(false);
							net_fail = true;
							cb_task_manager_set.setChecked(false);
							net_fail = false;
						}
					}

					public void getFail(int msg) {
						// On failure the box is put back to its state before the tap.
						keepCbModel(cb, bonus_turn_on);
					}
				};
			}
			// 1 turns the wallet on and 0 turns it off.
			if (turn_on) {
				offUnitReword.net(1);
			} else {
				offUnitReword.net(0);
			}
			break;
		case 1:
			model_cb = cb;
			model_turn_on = turn_on;
			// 建检设置
			if (updateRewordWalletModelSettingNet == null) {
				updateRewordWalletModelSettingNet = new UpdateRewordWalletModelSettingNet(context) {
					@Override
					public void getFail(int msg) {
						keepCbModel(model_cb, model_turn_on);
					}

					@Override
					public void getSuccess(int msg) {
					}
				};
			}
			// If the settings have not arrived yet, bonus_on is forced and the list is fetched
			// again.
			if (reword_wallet_model_setting_id_1.isEmpty()) {
				bonus_on = true;
				initData();
			}
			if (turn_on) {
				updateRewordWalletModelSettingNet.net(reword_wallet_model_setting_id_1, 1);
			} else {
				updateRewordWalletModelSettingNet.net(reword_wallet_model_setting_id_1, 0);
			}
			break;
		case 2:
			model_cb = cb;
			model_turn_on = turn_on;
			// 监理通知设置
			if (updateRewordWalletModelSettingNet == null) {
				updateRewordWalletModelSettingNet = new UpdateRewordWalletModelSettingNet(context) {
					@Override
					public void getFail(int msg) {
						keepCbModel(model_cb, model_turn_on);
					}

					@Override
					public void getSuccess(int msg) {
					}
				};
			}
			if (reword_wallet_model_setting_id_2.isEmpty()) {
				bonus_on = true;
				initData();
			}
			if (turn_on) {
				updateRewordWalletModelSettingNet.net(reword_wallet_model_setting_id_2, 1);
			} else {
				updateRewordWalletModelSettingNet.net(reword_wallet_model_setting_id_2, 0);
			}
			break;
		case 3:
			model_cb = cb;
			model_turn_on = turn_on;
			// 任务设置
			if (updateRewordWalletModelSettingNet == null) {
				updateRewordWalletModelSettingNet = new UpdateRewordWalletModelSettingNet(context) {
					@Override
					public void getFail(int msg) {
						keepCbModel(model_cb, model_turn_on);
					}

					@Override
					public void getSuccess(int msg) {
					}
				};
			}
			if (reword_wallet_model_setting_id_3.isEmpty()) {
				bonus_on = true;
				initData();
			}
			if (turn_on) {
				updateRewordWalletModelSettingNet.net(reword_wallet_model_setting_id_3, 1);
			} else {
				updateRewordWalletModelSettingNet.net(reword_wallet_model_setting_id_3, 0);
			}
			break;
		}
	}

	/**
	 * Sets cb to the opposite of turn_on, e.g. a failed request to turn on leaves it unchecked.
	 * net_fail is raised first so the revert sends no request. It is cleared afterwards because no
	 * callback runs when the box already has that state.
	 */
	private void keepCbModel(CheckBox cb, boolean turn_on) {
		net_fail = true;
		if (turn_on) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}
		net_fail = false;
	}

	private void bindViews() {
		cb_bonus_model_set = (CheckBox) findViewById(R.id.cb_bonus_model_set);
		ll_chose = (LinearLayout) findViewById(R.id.ll_chose);
		cb_construction_inspection_set = (CheckBox) findViewById(R.id.cb_construction_inspection_set);
		cb_supervision_notice_set = (CheckBox) findViewById(R.id.cb_supervision_notice_set);
		cb_task_manager_set = (CheckBox) findViewById(R.id.cb_task_manager_set);
		tv_construction_inspection_set = (TextView) findViewById(R.id.tv_construction_inspection_set);
		tv_supervision_notice_set = (TextView) findViewById(R.id.tv_supervision_notice_set);
		tv_task_manager_set = (TextView) findViewById(R.id.tv_task_manager_set);
	}
}
