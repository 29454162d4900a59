package com.mellania.ejianli.ui.teamandgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;

public class SearchActivity extends BaseActivity {
	/**
	 * Request code for the type picker; onActivityResult only acts on a result carrying this code
	 * with RESULT_OK.
	 */
	private static final int TO_SELECT_TYPE = 0;
	private TextView tv_banzu_type;
	private LinearLayout ll_select_banzu_type;
	private EditText et_banzu_name;
	private EditText et_chengyuan_name;
	private Button bt_reset;
	private Button bt_confirm;
	
	private String curretspeciatyCodeId;
	private String currentSpeciatyDesc;
	private String mIsCustom;
	
	private String unit_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_teamandgroup_search);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		//获取搜索单位的unit_id;
		Intent intent = getIntent();
		// Passed on unchanged to whichever result page opens; stays null when the caller sets no
		// "unit_id" extra.
		unit_id = intent.getStringExtra("unit_id");
	}

	private void bindViews() {
		et_banzu_name = (EditText) findViewById(R.id.et_banzu_name);
		ll_select_banzu_type = (LinearLayout) findViewById(R.id.ll_select_banzu_type);
		tv_banzu_type = (TextView) findViewById(R.id.tv_banzu_type);
		et_chengyuan_name = (EditText) findViewById(R.id.et_chengyuan_name);
		bt_reset = (Button) findViewById(R.id.bt_reset);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
	}

	private void initDatas() {
		setBaseTitle("搜索");
	}

	private void bindListeners() {
		ll_select_banzu_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BanzuTypeSelectActivity.class);
				startActivityForResult(intent, TO_SELECT_TYPE);
			}
		});

		bt_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code id makes the type count as unset in the confirm checks; mIsCustom
				// is not cleared and is still sent with the next group search.
				curretspeciatyCodeId = "";
				currentSpeciatyDesc = "";
				tv_banzu_type.setText("");
				et_banzu_name.setText("");
				et_chengyuan_name.setText("");
			}
		});
		
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String teamName = et_banzu_name.getText().toString().trim();
				String userName = et_chengyuan_name.getText().toString().trim();
				
				// The first four branches all need an empty member name and open the group list
				// with the same extras, so empty team name or type values are forwarded as they
				// are.
				if (!StringUtil.isNullOrEmpty(teamName)&& StringUtil.isNullOrEmpty(curretspeciatyCodeId)&&StringUtil.isNullOrEmpty(userName)) {
					//只输入了班组名
					Intent intent = new Intent(context,SearchGroupListActivity.class);
					intent.putExtra("unit_id", unit_id);
					intent.putExtra("team_name", teamName);
					intent.putExtra("speciaty", curretspeciatyCodeId);
					intent.putExtra("is_custom", mIsCustom);
					startActivity(intent);
					
				}else if(StringUtil.isNullOrEmpty(teamName)&&!StringUtil.isNullOrEmpty(curretspeciatyCodeId)&&StringUtil.isNullOrEmpty(userName)){
					//只输入了班组类型
					Intent intent = new Intent(context,SearchGroupListActivity.class);
					intent.putExtra("unit_id", unit_id);
					intent.putExtra("team_name", teamName);
					intent.putExtra("speciaty", curretspeciatyCodeId);
					intent.putExtra("is_custom", mIsCustom);
					startActivity(intent);
				}else if(!StringUtil.isNullOrEmpty(teamName)&&!StringUtil.isNullOrEmpty(curretspeciatyCodeId)&&StringUtil.isNullOrEmpty(userName)){
					//输入了班组名和班组类型
					Intent intent = new Intent(context,SearchGroupListActivity.class);
					intent.putExtra("unit_id", unit_id);
					intent.putExtra("team_name", teamName);
					intent.putExtra("speciaty", curretspeciatyCodeId);
					intent.putExtra("is_custom", mIsCustom);
					startActivity(intent);
				}else if(StringUtil.isNullOrEmpty(curretspeciatyCodeId)&&StringUtil.isNullOrEmpty(et_banzu_name.getText().toString().trim())&&StringUtil.isNullOrEmpty(et_chengyuan_name.getText().toString())){
					//什么条件都没输入
					Intent intent = new Intent(context,SearchGroupListActivity.class);
					intent.putExtra("unit_id", unit_id);
					intent.putExtra("team_name", teamName);
					intent.putExtra("speciaty", curretspeciatyCodeId);
					intent.putExtra("is_custom", mIsCustom);
					startActivity(intent);
				}else{
					// Reached by any search with a non-blank member name, whatever else is filled;
					// it opens the member list and sends user_name but not is_custom.
					Intent intent = new Intent(context,SearchBanzuUserListActivity.class);
					intent.putExtra("unit_id", unit_id);
					intent.putExtra("team_name", teamName);
					intent.putExtra("speciaty", curretspeciatyCodeId);
					intent.putExtra("user_name", userName);
					startActivity(intent);
				}
				
			}
		});
		
	}

	private boolean isLegal() {
		if (StringUtil.isNullOrEmpty(curretspeciatyCodeId)&&StringUtil.isNullOrEmpty(et_banzu_name.getText().toString().trim())&&StringUtil.isNullOrEmpty(et_chengyuan_name.getText().toString())) {
			ToastUtils.shortgmsg(context, "当前所有的条件都为空");
			return false;
		}
		
		return true;
		
	}
	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==TO_SELECT_TYPE&&resultCode==Activity.RESULT_OK) {
			String speciatyCodeId = data.getStringExtra("curretspeciatyCodeId");
			String speciatyDesc = data.getStringExtra("currentSpeciatyDesc");
			mIsCustom = data.getStringExtra("is_custom");
			
			// Only a different code id replaces the stored type and label; mIsCustom above is
			// updated even when the same type is picked again.
			if (!speciatyCodeId.equals(curretspeciatyCodeId)) {
				curretspeciatyCodeId = speciatyCodeId;
				currentSpeciatyDesc = speciatyDesc;
				tv_banzu_type.setText(speciatyDesc);
			}
		}
	}
	
}
