/*
 * Splits a warehouse material's remaining quantity among several recipients and submits the
 * transfer. detailsResult from the intent supplies the header text, the material_model_id that is
 * sent and the residue_count upper bound. bt_add opens SelectTransferUserListActivity, and each OK
 * result appends one recipient to userList. In each list row, the EditText writes its amount back
 * into that recipient's entry. The title-bar button runs isLegal, then sends every user_id/amount
 * pair through MaterialModel.requestTransfer and finishes with RESULT_OK on success.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.bean.MyMaterialUserInfor;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的库房物料的转移
 */
public class MyMaterialTransferActivity extends BaseActivity {

	private MyMaterialDetailsResult detailsResult;
	private TextView tv_name;
	private TextView tv_xinghao;
	private TextView tv_number;
	private MyListView lv;
	private Button bt_add;
	private MyAdapter adapter;
	/**
	 * Starts empty and is handed to the adapter; onActivityResult appends to it, and the row edit
	 * boxes write each entry's amount.
	 */
	private List<MyMaterialUserInfor> userList = new ArrayList<MyMaterialUserInfor>();
	/**
	 * The request code used with startActivityForResult and matched in onActivityResult.
	 */
	private final int TO_SELECT_TRANSFERUSER = 0;
	private TextView tv_type;
	private TextView tv_danwei;

	private String userId;
	private String project_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_my_material_transfer);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	/**
	 * 意图
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		detailsResult = (MyMaterialDetailsResult) intent.getSerializableExtra("detailsResult");

	}

	/**
	 * 绑定id
	 */
	private void bindViews() {
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
		tv_number = (TextView) findViewById(R.id.tv_number);
		lv = (MyListView) findViewById(R.id.lv);
		bt_add = (Button) findViewById(R.id.bt_add);
		tv_danwei = (TextView) findViewById(R.id.tv_danwei);

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		setBaseTitle("物料转移");
		userId = SpUtils.getInstance(context).getString("user_id", "");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		tv_type.setText("物料类型: " + detailsResult.material_type);
		tv_name.setText("物料名称: " + detailsResult.material_name);
		tv_xinghao.setText("型号: " + detailsResult.material_model);
		// This value is also the upper bound that isLegal checks the summed amounts against.
		tv_number.setText("剩余数量: " + detailsResult.residue_count);
		tv_danwei.setText("单位: " + detailsResult.measuring);
		// The right title button is labelled "done", and pressing it calls onRight1Click.
		setRight1Text("完成");
		adapter = new MyAdapter(context, userList);
		lv.setAdapter(adapter);

	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		bt_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 已选人员的id，传给选择页面
				List<String> selectUserIdList = new ArrayList<String>();
				if (Util.isListNotNull(userList)) {
					for (MyMaterialUserInfor userInfor : userList) {
						selectUserIdList.add(userInfor.user_id);
					}
				}
				Intent intent = new Intent(context, SelectTransferUserListActivity.class);
				intent.putExtra("selectUserIdList", (Serializable) selectUserIdList);
				startActivityForResult(intent, TO_SELECT_TRANSFERUSER);

			}
		});

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Nothing is sent if validation fails; isLegal has already shown the reason in a toast.
		if (isLegal()) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = 0; i < userList.size(); i++) {

				MyMaterialUserInfor infor = userList.get(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", infor.user_id);
				map.put("amount", infor.amount);
				list.add(map);
			}
			// One map per recipient, in list order. JsonUtils.toJSonStr turns these maps into the
			// form string that is passed to requestTransfer.
			String form = JsonUtils.toJSonStr(list);

			// 请求数据
			addXUtilThread(MaterialModel.requestTransfer(context, project_group_id, "1", detailsResult.material_model_id,
					form, "", "", new OnRequestSuccessListener<String>() {

						@Override
						public void onSuccess(String value) {

							// 返回成功结果并关闭页面
							setResult(Activity.RESULT_OK);
							finish();

						}
					}));

		}

	}

	/**
	 * 数据是否都合法
	 */
	private boolean isLegal() {

		// Sum of all recipient amounts, compared with the remaining quantity after each row has
		// passed its own check.
		double total = 0;

		if (Util.isListNotNull(userList)) {

			for (int i = 0; i < userList.size(); i++) {
				MyMaterialUserInfor information = userList.get(i);
				// Rows are checked in order and the toast names the first bad row by its 1-based
				// index; a blank third row gives "第3个数量不能为空".
				if (StringUtil.isNullOrEmpty(information.amount)) {
					ToastUtils.shortgmsg(context, "第" + (i + 1) + "个数量不能为空");
					return false;
				} else if (Util.parseDouble(information.amount) <= 0) {
					ToastUtils.shortgmsg(context, "第" + (i + 1) + "个数量不能为0或者小于0");
					return false;
				}
			}

			for (int i = 0; i < userList.size(); i++) {
				total += Util.parseDouble(userList.get(i).amount);
			}
			// With a remaining quantity of "10", amounts 6 and 5 sum to 11 and are rejected;
			// amounts that sum to exactly 10 pass.
			if (total > Util.parseDouble(detailsResult.residue_count)) {
				ToastUtils.shortgmsg(context, "总数量不能大于剩余数量");
				return false;
			}

		} else {
			// A transfer needs at least one recipient.
			ToastUtils.shortgmsg(context, "当前添加的人员不能为空");
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 转移人员的结果
		case TO_SELECT_TRANSFERUSER:
			// A cancelled selection returns without RESULT_OK and adds nothing.
			if (Activity.RESULT_OK == resultCode) {
				// 传过来的数据
				MyMaterialUserInfor userInfor = new MyMaterialUserInfor();
				// The material fields are copied from detailsResult. amount stays unset until the
				// user types one, so isLegal rejects the row until then.
				userInfor.material_id = detailsResult.material_id;
				userInfor.material_model = detailsResult.material_model;
				userInfor.material_name = detailsResult.material_name;

				String user_id = data.getStringExtra("user_id");
				String user_name = data.getStringExtra("user_name");
				String user_unit_name = data.getStringExtra("user_unit_name");
				String user_type_name = data.getStringExtra("user_type_name");
				userInfor.user_id = user_id;
				userInfor.user_name = user_name;
				userInfor.user_unit_name = user_unit_name;
				userInfor.user_type_name = user_type_name;
				userList.add(userInfor);
				adapter.notifyDataSetChanged();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * adapter
	 */
	private class MyAdapter extends BaseListAdapter<MyMaterialUserInfor> {

		public MyAdapter(Context context, List<MyMaterialUserInfor> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call, so each EditText gets exactly one watcher,
			// bound to the entry at this position.
			convertView = inflater.inflate(R.layout.item_my_material_transfer, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.et = (EditText) convertView.findViewById(R.id.et);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

			// 为每一项设置数据
			final MyMaterialUserInfor information = list.get(position);
			holder.tv_name.setText(information.user_name);
			holder.et.setTag(position);
			// The text is set before the watcher is attached, so filling the row does not trigger
			// a write-back.
			holder.et.setText(information.amount);

			holder.et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence text, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence text, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Each edit is stored straight into the entry, so amounts survive redraws and
					// are what isLegal and onRight1Click read.
					information.amount = editable.toString();
				}
			});

			holder.iv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the entry at the position captured when this row was built; the
					// redraw rebuilds the remaining rows with their new positions.
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			private TextView tv_name;
			private EditText et;
			private ImageView iv_delete;
		}
	}
}
