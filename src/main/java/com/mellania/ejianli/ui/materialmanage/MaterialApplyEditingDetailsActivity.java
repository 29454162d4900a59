package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MatManWarehouseMaterialAmountEntity;
import com.mellania.ejianli.bean.MaterialApplyDetailsResult;
import com.mellania.ejianli.bean.MaterialOrderListTemp;
import com.mellania.ejianli.bean.MaterialResult;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialApplyEditingDetailsActivity extends BaseActivity {

	private static final int TO_SELECT_APPROVER = 1;
	private static final int TO_SELECT_FUZEREN = 2;
	private MyListView lv;
	private String apply_id;
	private MaterialApplyDetailsResult materialApplyDetailsResult;
	private List<MaterialOrderListTemp> list = new ArrayList<MaterialOrderListTemp>();
	private MyAdapter adapter;
	private String order_id;
	private Button bt_add;
	private Button bt_save;
	private String project_group_id;
	private Dialog selectDialog;
	private Button bt_shengcheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_material_apply_editing_details);
		// The intent ids must be read before getDatas, which sends them. Views must be bound
		// before initDatas sets the button text.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		apply_id = intent.getStringExtra("apply_id");
		order_id = intent.getStringExtra("order_id");// 订单ID
	}

	private void bindViews() {
		lv = (MyListView) findViewById(R.id.lv);
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_save = (Button) findViewById(R.id.bt_save);
		bt_shengcheng = (Button) findViewById(R.id.bt_shengcheng);

	}

	private void initDatas() {
		setBaseTitle("物料配送");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

		// The button label follows the same unit check that bt_shengcheng's click handler uses to
		// choose between the approver and responsible-person screens.
		if (Util.isCurrentUnitIsZongBao(context)) {
			bt_shengcheng.setText("提交");
		} else {
			bt_shengcheng.setText("生成");

		}

	}

	/**
	 * 联网获取数据
	 */
	private void getDatas() {
		loadStart();
		HttpHandler getApplyDetails = MaterialModel.getApplyDetails(context, apply_id, order_id,
				new OnRequestListener<MaterialApplyDetailsResult>() {

					@Override
					public void onSuccess(MaterialApplyDetailsResult result) {
						materialApplyDetailsResult = result;
						loadSuccess();
						initPage();
					}

					@Override
					public void onError(String msg) {
						// Errors and timeouts both show the no-network state. onReloadClick then
						// fetches again.
						loadNonet();
					}

					@Override
					public void onTimeOut(String timeOutMsg) {
						loadNonet();
					}
				});

		addXUtilThread(getApplyDetails);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	/**
	 * 刷新界面
	 */
	private void initPage() {
		if (Util.isListNotNull(materialApplyDetailsResult.order_list)) {
			for (MaterialApplyDetailsResult.Order order : materialApplyDetailsResult.order_list) {
				MaterialOrderListTemp temp = new MaterialOrderListTemp();
				if ("1".equals(order.type)) {
					temp.yongtuSelectIndex = 0;
				} else if ("3".equals(order.type)) {
					temp.yongtuSelectIndex = 1;
				}
				temp.typeId0 = order.material_type_id;
				temp.typeId1 = order.material_id;
				temp.typeId2 = order.material_model_id;
				MaterialModel.getMatManWarehouseMaterialAmount(context, temp.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean>() {
					@Override
					public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean result) {
						temp.residue_count = result == null ? 0 : Double.parseDouble(result.residue_count);
					}
				});

				temp.typeName0 = order.material_type;
				temp.typeName1 = order.material_name;
				temp.typeName2 = order.material_model;
				temp.amount = order.amount;
				temp.measuring = order.measuring;
				temp.order_id = order.order_id;
				list.add(temp);
			}
		} else {
			MaterialOrderListTemp temp = new MaterialOrderListTemp();
			list.add(temp);
		}
		// The adapter is also stored in the field so the add button can notify it of new rows.
		MyAdapter adapter = this.adapter = new MyAdapter(context, list);
		lv.setAdapter(adapter);

		// The opinion button appears only if at least one opinion exists. This keeps
		// showSuggestionDialog from opening with nothing to display.
		if (!StringUtil.isNullOrEmpty(materialApplyDetailsResult.charge_view)
				|| !StringUtil.isNullOrEmpty(materialApplyDetailsResult.approve_view)) {
			setRight1Text("意见");
		}
	}

	private void bindListeners() {
		bt_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MaterialOrderListTemp temp = new MaterialOrderListTemp();
				list.add(temp);
				adapter.notifyDataSetChanged();
			}
		});
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLeagal()) {
					List<Map<String, String>> materials = new ArrayList<Map<String, String>>();
					for (int i = 0; i < list.size(); i++) {
						MaterialOrderListTemp temp = list.get(i);
						Map<String, String> map_temp = new HashMap<String, String>();
						map_temp.put("material_id", temp.typeId2);
						map_temp.put("amount", temp.amount);
						if (!StringUtil.isNullOrEmpty(temp.order_id)) {
							map_temp.put("order_id", temp.order_id);
						} else {
							// Rows added on this screen have no order id, so an empty string is
							// sent in its place.
							map_temp.put("order_id", "");
						}
						materials.add(map_temp);
					}
					String material_info = JsonUtils.toJSonStr(materials);
					// Saving sends type "1" with an empty approver id. The screen closes only when
					// the request succeeds.
					HttpHandler modifyApply = MaterialModel.requestApply(context, project_group_id, apply_id, "1", "",
							material_info, new OnRequestSuccessListener<String>() {
								@Override
								public void onSuccess(String msg) {
									finish();
								}
							});

					addXUtilThread(modifyApply);
				}
			}
		});

		bt_shengcheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLeagal()) {
					if (Util.isCurrentUnitIsZongBao(context)) {// 如果当前单位是总包
						// 跳转到选择审批人界面
						Intent intent = new Intent(context, SelectApproverActivity.class);
						startActivityForResult(intent, TO_SELECT_APPROVER);
					} else {// 转向责任人
						Intent intent = new Intent(context, SelectFuzerenActivity.class);
						startActivityForResult(intent, TO_SELECT_FUZEREN);
					}
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on. A cancelled selection leaves the screen and its rows
		// untouched.
		if (requestCode == TO_SELECT_APPROVER && resultCode == Activity.RESULT_OK) {// 表示选择了审批人
			String approver_id = data.getStringExtra("operaterId");
			boolean isZhuanFaTo = data.getBooleanExtra("isApprover", false);

			// isApprover true sends type "3" (forward to a higher reviewer). false sends "4". Both
			// use the id chosen on the approver screen.
			String type = "3";// 转向上级审核
			if (!isZhuanFaTo) {
				type = "4";
			}
			List<Map<String, String>> materials = new ArrayList<Map<String, String>>();
			for (int i = 0; i < list.size(); i++) {
				MaterialOrderListTemp temp = list.get(i);
				Map<String, String> map_temp = new HashMap<String, String>();
				map_temp.put("material_id", temp.typeId2);
				map_temp.put("amount", temp.amount);
				if (!StringUtil.isNullOrEmpty(temp.order_id)) {
					map_temp.put("order_id", temp.order_id);
				} else {
					map_temp.put("order_id", "");
				}
				materials.add(map_temp);
			}
			String material_info = JsonUtils.toJSonStr(materials);
			HttpHandler requestApply = MaterialModel.requestApply(context, project_group_id, apply_id, type,
					approver_id, material_info, new OnRequestSuccessListener<String>() {
						@Override
						public void onSuccess(String msg) {
							finish();
						}
					});

			addXUtilThread(requestApply);
		} else if (requestCode == TO_SELECT_FUZEREN && resultCode == Activity.RESULT_OK) {// 表示选择了负责人
			String approver_id = data.getStringExtra("operaterId");
			List<Map<String, String>> materials = new ArrayList<Map<String, String>>();
			for (int i = 0; i < list.size(); i++) {
				MaterialOrderListTemp temp = list.get(i);
				Map<String, String> map_temp = new HashMap<String, String>();
				map_temp.put("material_id", temp.typeId2);
				map_temp.put("amount", temp.amount);
				if (!StringUtil.isNullOrEmpty(temp.order_id)) {
					map_temp.put("order_id", temp.order_id);
				} else {
					map_temp.put("order_id", "");
				}
				materials.add(map_temp);
			}
			String material_info = JsonUtils.toJSonStr(materials);
			HttpHandler requestApply = MaterialModel.requestApply(context, project_group_id, apply_id, "2",
					approver_id, material_info, new OnRequestSuccessListener<String>() {
						@Override
						public void onSuccess(String msg) {
							finish();
						}
					});
			addXUtilThread(requestApply);
		}
	}

	/**
	 * Rows are checked in order, and only the first failure is reported, numbered from 1. For
	 * example, a missing model in the second row shows "第2个...". The amount must be non-empty,
	 * greater than 0 and not above residue_count.
	 */
	private boolean isLeagal() {

		if (!Util.isListNotNull(list)) {
			ToastUtils.shortgmsg(context, "添加的数据不能为空");
			return false;
		}

		for (int i = 0; i < list.size(); i++) {
			MaterialOrderListTemp temp = list.get(i);
			if (StringUtil.isNullOrEmpty(temp.typeId0)) {
				String errorMsg = "第" + (i + 1) + "个物料信息的物料类型不能为空";
				ToastUtils.shortgmsg(context, errorMsg);
				return false;
			}
			if (StringUtil.isNullOrEmpty(temp.typeId1)) {
				String errorMsg = "第" + (i + 1) + "个物料信息的物料名称不能为空";
				ToastUtils.shortgmsg(context, errorMsg);
				return false;
			}
			if (StringUtil.isNullOrEmpty(temp.typeId2)) {
				String errorMsg = "第" + (i + 1) + "个物料信息的型号/规格不能为空";
				ToastUtils.shortgmsg(context, errorMsg);
				return false;
			}
			if (temp.residue_count == 0) {
				String errorMsg = "第" + (i + 1) + "个物料信息的库存数量不能为空";
				ToastUtils.shortgmsg(context, errorMsg);
				return false;
			}

			if (StringUtil.isNullOrEmpty(temp.amount)) {
				String errorMsg = "第" + (i + 1) + "个物料信息的新增数量不能为空";
				ToastUtils.shortgmsg(context, errorMsg);
				return false;
			}
			double amount_new = Util.parseDouble(temp.amount);
			if (amount_new <= 0) {
				String errorMsg = "第" + (i + 1) + "个物料信息的新增数量不能小于等于0";
				ToastUtils.shortgmsg(context, errorMsg);
				return false;
			}

			if (amount_new > temp.residue_count) {
				String errorMsg = "第" + (i + 1) + "个物料信息的新增数量不能大于仓库总量";
				ToastUtils.shortgmsg(context, errorMsg);
				return false;
			}
		}

		return true;
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		showSuggestionDialog();
	}

	/**
	 * 意见弹出框
	 */
	public void showSuggestionDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		EditText editText = new EditText(context);
		dialog.setView(editText);
		Util.showDialog(dialog, context);
		dialog.setCanceledOnTouchOutside(false);
		// 获取屏幕宽度
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The dialog width is the screen width minus 60dp. For example, on a 1080px-wide screen
		// where 60dp is 180px, the dialog is 900px wide.
		p.width = d.getWidth() - Util.dip2px(context, 60);
		dialog.getWindow().setAttributes(p);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_material_apply_detail);
		ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		TextView tv_operater_name = (TextView) window.findViewById(R.id.tv_operater_name);
		TextView tv_time = (TextView) window.findViewById(R.id.tv_time);
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 显示view
		if (!StringUtil.isNullOrEmpty(materialApplyDetailsResult.charge_view)
				&& !StringUtil.isNullOrEmpty(materialApplyDetailsResult.approve_view)) {
			long charge_time = Util.parseLong(materialApplyDetailsResult.charge_time);
			long approve_time = Util.parseLong(materialApplyDetailsResult.approve_time);
			// When both opinions exist, the one with the later parsed time is shown. A tie goes to
			// the responsible person.
			if (charge_time >= approve_time) {// 如果最新的意见是责任人
				tv_content.setText(materialApplyDetailsResult.charge_view);
				tv_operater_name.setText(materialApplyDetailsResult.charge_unit_name + "-"
						+ materialApplyDetailsResult.charge_user_type_name + " "
						+ materialApplyDetailsResult.charge_user_name);
				tv_time.setText(TimeTools.parseTimeYMDHM(materialApplyDetailsResult.charge_time));
			} else {
				tv_content.setText(materialApplyDetailsResult.approve_view);
				tv_operater_name.setText(materialApplyDetailsResult.approve_unit_name + "-"
						+ materialApplyDetailsResult.approve_user_type_name + " "
						+ materialApplyDetailsResult.approve_user_name);
				tv_time.setText(TimeTools.parseTimeYMDHM(materialApplyDetailsResult.approve_time));
			}

		} else {
			// This branch runs only when at most one opinion is present, so no more than one of
			// these two blocks fills the views.
			if (!StringUtil.isNullOrEmpty(materialApplyDetailsResult.charge_view)) {// 责任人
				tv_content.setText(materialApplyDetailsResult.charge_view);
				tv_operater_name.setText(materialApplyDetailsResult.charge_unit_name + "-"
						+ materialApplyDetailsResult.charge_user_type_name + " "
						+ materialApplyDetailsResult.charge_user_name);
				tv_time.setText(TimeTools.parseTimeYMDHM(materialApplyDetailsResult.charge_time));
			}
			if (!StringUtil.isNullOrEmpty(materialApplyDetailsResult.approve_view)) {// 审批人
				tv_content.setText(materialApplyDetailsResult.approve_view);
				tv_operater_name.setText(materialApplyDetailsResult.approve_unit_name + "-"
						+ materialApplyDetailsResult.approve_user_type_name + " "
						+ materialApplyDetailsResult.approve_user_name);
				tv_time.setText(TimeTools.parseTimeYMDHM(materialApplyDetailsResult.approve_time));
			}

		}
	}

	class MyAdapter extends BaseListAdapter<MaterialOrderListTemp> {

		public MyAdapter(Context context, List<MaterialOrderListTemp> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {

			// A new item view is inflated on every call and convertView is ignored. Each row
			// therefore gets fresh listeners, and TextWatchers never pile up on a reused EditText.
			convertView = inflater.inflate(R.layout.item_material_start_apply, null);
			final ViewHolder holder = new ViewHolder();
			holder.ll_yongtu = (LinearLayout) convertView.findViewById(R.id.ll_yongtu);
			holder.ll_wuliao_type0 = (LinearLayout) convertView.findViewById(R.id.ll_wuliao_type0);
			holder.tv_wuliao_type0 = (TextView) convertView.findViewById(R.id.tv_wuliao_type0);
			holder.ll_wuliao_type1 = (LinearLayout) convertView.findViewById(R.id.ll_wuliao_type1);
			holder.tv_wuliao_type1 = (TextView) convertView.findViewById(R.id.tv_wuliao_type1);
			holder.ll_wuliao_type2 = (LinearLayout) convertView.findViewById(R.id.ll_wuliao_type2);
			holder.tv_wuliao_type2 = (TextView) convertView.findViewById(R.id.tv_wuliao_type2);

			holder.et_number = (EditText) convertView.findViewById(R.id.et_number);
			holder.et_remark = (EditText) convertView.findViewById(R.id.et_remark);
			holder.adv = (AddFileView) convertView.findViewById(R.id.adv);
			holder.et_des = (EditText) convertView.findViewById(R.id.et_des);
			holder.et_link = (EditText) convertView.findViewById(R.id.et_link);

			holder.tv_danwei = (TextView) convertView.findViewById(R.id.tv_danwei);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);

			final MaterialOrderListTemp wuliao = list.get(position);

			holder.iv_delete.setOnClickListener(new View.OnClickListener() {//删除当前元素

						@Override
						public void onClick(View v) {
							// The removal uses the position captured when this row was bound.
							// notifyDataSetChanged rebuilds every row, so the captured positions
							// stay in step with the list. Deleting the last row leaves the list
							// empty, and isLeagal then rejects it.
							list.remove(position);
							notifyDataSetChanged();
						}
					});

			final int yongtuChildCount = holder.ll_yongtu.getChildCount();
			for (int i = 0; i < yongtuChildCount; i++) {
				TextView childAt = (TextView) holder.ll_yongtu.getChildAt(i);
				if (i == wuliao.yongtuSelectIndex) {
					childAt.setBackgroundResource(R.drawable.base_shape5_red);
				} else {
					childAt.setBackgroundResource(R.drawable.base_shape5_gray_dark);
				}
			}

			final LinearLayout ll_yongtu = holder.ll_yongtu;
			for (int i = 0; i < yongtuChildCount; i++) {
				final int index = i;
				((TextView) holder.ll_yongtu.getChildAt(i)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Tapping the use that is already selected returns early and keeps the
						// chosen type, name and model. Switching to another use clears all three
						// levels and the unit, because each use has its own material list.
						if (wuliao.yongtuSelectIndex != index) {// 如果两个选中的用途不一样,切换,则清空其他三个选项
							wuliao.typeId0 = "";
							wuliao.typeName0 = "";
							wuliao.typeId1 = "";
							wuliao.typeId2 = "";
							wuliao.typeName1 = "";
							wuliao.typeName2 = "";
							wuliao.measuring = "";
							holder.tv_wuliao_type0.setText("");
							holder.tv_wuliao_type1.setText("");
							holder.tv_wuliao_type2.setText("");
							holder.tv_danwei.setText("单位    ");
							wuliao.yongtuSelectIndex = index;
						} else {
							return;
						}

						for (int i = 0; i < yongtuChildCount; i++) {
							TextView childAt = (TextView) ll_yongtu.getChildAt(i);
							if (i == wuliao.yongtuSelectIndex) {
								childAt.setBackgroundResource(R.drawable.base_shape5_red);
							} else {
								childAt.setBackgroundResource(R.drawable.base_shape5_gray_dark);
							}
						}

					}

				});
			}

			holder.tv_wuliao_type0.setText(wuliao.typeName0);
			holder.tv_wuliao_type1.setText(wuliao.typeName1);
			holder.tv_wuliao_type2.setText(wuliao.typeName2);
			holder.ll_wuliao_type0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The use index picks the use-type code from this array: index 0 gives "1",
					// index 1 gives "3". This is the same mapping initPage uses to turn order.type
					// into yongtuSelectIndex, so the two must be kept in the same order.
					String types[] = new String[] { "1", "3" };
					MaterialModel.getApplyMaterial(context, project_group_id, types[wuliao.yongtuSelectIndex], "", "",
							new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {
								@Override
								public void onSuccess(final List<MaterialResult.Material> result) {
									if (Util.isListNotNull(result)) {
										List<String> list = new ArrayList<String>();
										for (MaterialResult.Material temp : result) {
											list.add(temp.material_name);
										}
										selectDialog = Util.createSelectDialog(context, "选择", list,
												new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(AdapterView<?> parent, View view, int which,
															long id) {
														// 如果选择的是不一样的高级选项
														MaterialResult.Material material_temp = result.get(which);

														holder.tv_wuliao_type0.setText(material_temp.material_name);

														// If the same type is picked again, the name and
														// model chosen below it are kept.
														if (!material_temp.material_id.equals(wuliao.typeId0)) {
															wuliao.typeId0 = material_temp.material_id;
															wuliao.typeName0 = material_temp.material_name;
															wuliao.typeId1 = "";
															wuliao.typeId2 = "";
															wuliao.typeName1 = "";
															wuliao.typeName2 = "";
															holder.tv_wuliao_type1.setText("");
															holder.tv_wuliao_type2.setText("");
															wuliao.measuring = "";
															holder.tv_danwei.setText("单位    ");
														}

														selectDialog.dismiss();
													}

												});
										Util.showDialog(selectDialog, context);
									} else {
										ToastUtils.shortgmsg(context, "暂无物料类型");
									}
								}
							});

				}
			});
			holder.ll_wuliao_type1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The name list is filtered by the chosen type id, so a type must be picked
					// first.
					if (StringUtil.isNullOrEmpty(wuliao.typeId0)) {
						ToastUtils.shortgmsg(context, "首先先选择物料类型");
						return;
					}

					String types[] = new String[] { "1", "3" };
					MaterialModel.getApplyMaterial(context, project_group_id, types[wuliao.yongtuSelectIndex],
							wuliao.typeId0, "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {
								@Override
								public void onSuccess(final List<MaterialResult.Material> result) {
									if (Util.isListNotNull(result)) {
										List<String> list = new ArrayList<String>();
										for (MaterialResult.Material temp : result) {
											list.add(temp.material_name);
										}
										selectDialog = Util.createSelectDialog(context, "选择", list,
												new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(AdapterView<?> parent, View view, int which,
															long id) {
														// 如果选择的是不一样的高级选项
														MaterialResult.Material material_temp = result.get(which);

														holder.tv_wuliao_type1.setText(material_temp.material_name);

														// A different name clears the model and unit, since
														// the model list is queried with typeId1. Picking
														// the same name again keeps the chosen model.
														if (!material_temp.material_id.equals(wuliao.typeId1)) {
															wuliao.typeId1 = material_temp.material_id;
															wuliao.typeName1 = material_temp.material_name;
															wuliao.typeId2 = "";
															wuliao.typeName2 = "";
															holder.tv_wuliao_type2.setText("");
															wuliao.measuring = "";
															holder.tv_danwei.setText("单位    ");

														}

														selectDialog.dismiss();
													}

												});
										Util.showDialog(selectDialog, context);
									} else {
										ToastUtils.shortgmsg(context, "暂无物料名称");
									}
								}
							});
				}
			});
			holder.ll_wuliao_type2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The model list is filtered by the chosen name id, so both the type and the
					// name must be picked first.
					if (StringUtil.isNullOrEmpty(wuliao.typeId0)) {
						ToastUtils.shortgmsg(context, "首先先选择物料类型");
						return;
					}
					if (StringUtil.isNullOrEmpty(wuliao.typeId1)) {
						ToastUtils.shortgmsg(context, "首先先选择物料名称");
						return;
					}

					String types[] = new String[] { "1", "3" };
					MaterialModel.getApplyMaterial(context, project_group_id, types[wuliao.yongtuSelectIndex],
							wuliao.typeId1, "", new AbstractOnRequestSuccessListener<List<MaterialResult.Material>>() {
								@Override
								public void onSuccess(final List<MaterialResult.Material> result) {
									if (Util.isListNotNull(result)) {
										List<String> list = new ArrayList<String>();
										for (MaterialResult.Material temp : result) {
											list.add(temp.material_name);
										}
										selectDialog = Util.createSelectDialog(context, "选择", list,
												new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(AdapterView<?> parent, View view, int which,
															long id) {
														// 如果选择的是不一样的高级选项
														MaterialResult.Material material_temp = result.get(which);

														holder.tv_wuliao_type2.setText(material_temp.material_name);

														// Only the model level carries a measuring unit. The
														// unit label is refreshed here and cleared whenever
														// a higher level changes.
														if (!material_temp.material_id.equals(wuliao.typeId2)) {
															wuliao.typeId2 = material_temp.material_id;
															wuliao.typeName2 = material_temp.material_name;
															wuliao.measuring = material_temp.measuring;
															if (!StringUtil.isNullOrEmpty(wuliao.measuring)) {
																holder.tv_danwei.setText("单位    " + wuliao.measuring);
															} else {
																holder.tv_danwei.setText("单位    ");

															}
														}
														MaterialModel.getMatManWarehouseMaterialAmount(context, wuliao.typeId2, new AbstractOnRequestSuccessListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean>() {
															@Override
															public void onSuccess(MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean result) {
																wuliao.residue_count = result == null ? 0 : Double.parseDouble(result.residue_count);
															}
														});

														selectDialog.dismiss();
													}

												});
										Util.showDialog(selectDialog, context);
									} else {
										ToastUtils.shortgmsg(context, "暂无型号/规格");
									}
								}
							});

				}
			});
			if (!StringUtil.isNullOrEmpty(wuliao.measuring)) {
				holder.tv_danwei.setText("单位    " + wuliao.measuring);
			} else {
				holder.tv_danwei.setText("单位    ");
			}
			holder.et_number.setTag(position);
			// The text is set before the watcher is attached, so filling in the stored amount does
			// not echo back into wuliao.amount.
			holder.et_number.setText(wuliao.amount);
			holder.et_number.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					wuliao.amount = s.toString();
					UtilLog.e("tag", "哈哈" + s.toString());
				}
			});

			return convertView;
		}

		class ViewHolder {
			private LinearLayout ll_yongtu;
			private LinearLayout ll_wuliao_type0;
			private TextView tv_wuliao_type0;
			private LinearLayout ll_wuliao_type1;
			private TextView tv_wuliao_type1;
			private LinearLayout ll_wuliao_type2;
			private TextView tv_wuliao_type2;
			private EditText et_number;
			private EditText et_remark;
			private AddFileView adv;
			private EditText et_des;
			private EditText et_link;
			private ImageView iv_delete;
			private TextView tv_danwei;

		}
	}

}
