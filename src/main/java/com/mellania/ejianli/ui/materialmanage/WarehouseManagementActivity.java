package com.mellania.ejianli.ui.materialmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;

/**
 * Outbound management page with two tiles: one opens the material application and receipt page,
 * the other opens the administrator's list.
 */
public class WarehouseManagementActivity extends BaseActivity {

	private ImageView iv_apply_for;
	private ImageView iv_distributed_situation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.warehouse_management_activity);
		setBaseTitle("出库管理");
		fetchIntent();
		// bindViews must run first, because the listeners attach to the ImageViews it looks up.
		bindViews();
		bindLisenteners();
	}

	private void bindLisenteners() {
		iv_apply_for.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MaterialApplyAndReceiveActivity.class);
				startActivity(intent);
			}
		});
		iv_distributed_situation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MaterialAdministratorApplyActivity.class);
				startActivity(intent);
			}
		});
	}

	private void bindViews() {
		iv_apply_for = (ImageView) findViewById(R.id.iv_apply_for);
		iv_distributed_situation = (ImageView) findViewById(R.id.iv_distributed_situation);
	}

	private void fetchIntent() {

	}

}
