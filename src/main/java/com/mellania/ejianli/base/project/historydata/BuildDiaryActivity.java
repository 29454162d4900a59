package com.mellania.ejianli.base.project.historydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.fragment.BuildDiaryBMFragment;
import com.mellania.ejianli.fragment.BuildDiarySGFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工日志
 *
 */
public class BuildDiaryActivity extends BaseActivity {
	/**
	 * Request code for the unit picker. onActivityResult matches on it.
	 */
	private static final int UNIT = 1;
	private RelativeLayout rl_head;
	private ImageView iv_back;
	private Button bt_bmrz, bt_jlrz;
	private String unit_type, unit_name, unit_id, level, project_id, name, project_group_id, template_type_id;
	private MainViewPager vp;
	private List<Fragment> list = new ArrayList<>();
	private LinearLayout ll_choose_unit;
	private TextView tv_unit_name,tv_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and listeners must exist before initDatas, which changes visibility and sets the
		// pager adapter.
		setViewLoad(R.layout.activity_build_diary, R.id.rl_head, R.id.vp);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_id = intent.getStringExtra("project_id");
		project_group_id = intent.getStringExtra("project_group_id");
		template_type_id = intent.getStringExtra("template_type_id");
		name = intent.getStringExtra("name");
	}

	private void bindViews() {
		rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		bt_bmrz = (Button) findViewById(R.id.bt_bmrz);
		bt_jlrz = (Button) findViewById(R.id.bt_jlrz);
		vp = (MainViewPager) findViewById(R.id.vp);

		ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
		tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
		tv_data = (TextView)findViewById(R.id.tv_data);
		tv_data.setVisibility(View.GONE);
	}

	/**
	 * unit_type (from SpUtils) decides the starting unit and whether the chooser shows. The BM
	 * fragment must stay at index 0 and SG at index 1, because onActivityResult and getData cast
	 * list.get(0) and list.get(1). Any other unit_type adds no fragments and sets no adapter.
	 */
	private void initDatas() {
		unit_type = SpUtils.getInstance(this).getString("unit_type", "");
		unit_name = SpUtils.getInstance(this).getString("unit_name", "");
		unit_id = SpUtils.getInstance(this).getString("unit_id", "");
		level = SpUtils.getInstance(this).getString("level", "");
		// Type "3" is fixed to the user's own unit. The chooser is hidden.
		if ("3".equals(unit_type)) {
			BuildDiaryBMFragment fragment1 = new BuildDiaryBMFragment(unit_id);
			BuildDiarySGFragment fragment2 = new BuildDiarySGFragment(unit_id);
			list.add(fragment1);
			list.add(fragment2);
			ll_choose_unit.setVisibility(View.GONE);
			BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), list);
			vp.setAdapter(mAdapter);
			bt_bmrz.setSelected(true);
			bt_bmrz.setTextColor(getResources().getColor(R.color.base_title_bg));
			bt_jlrz.setSelected(false);
			bt_jlrz.setTextColor(getResources().getColor(R.color.white));
			vp.setCurrentItem(0);
		} else if ("2".equals(unit_type)) {
			BuildDiaryBMFragment fragment1 = new BuildDiaryBMFragment(unit_id);
			BuildDiarySGFragment fragment2 = new BuildDiarySGFragment(unit_id);
			list.add(fragment1);
			list.add(fragment2);
			ll_choose_unit.setVisibility(View.VISIBLE);
			tv_unit_name.setText(unit_name);
			BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), list);
			vp.setAdapter(mAdapter);
			bt_bmrz.setSelected(true);
			bt_bmrz.setTextColor(getResources().getColor(R.color.base_title_bg));
			bt_jlrz.setSelected(false);
			bt_jlrz.setTextColor(getResources().getColor(R.color.white));
			vp.setCurrentItem(0);
		} else if ("1".equals(unit_type)
				|| "7".equals(unit_type)
				|| "8".equals(unit_type)
				|| "5".equals(unit_type)
				|| "4".equals(unit_type)
				&&"2".equals(level)) {
			ll_choose_unit.setVisibility(View.GONE);
			// Fragments start with unit id "-1" and a blank name until getData loads a real unit.
			// The VISIBLE call below overrides the GONE above.
			BuildDiaryBMFragment fragment1 = new BuildDiaryBMFragment("-1");
			BuildDiarySGFragment fragment2 = new BuildDiarySGFragment("-1");
			list.add(fragment1);
			list.add(fragment2);
			ll_choose_unit.setVisibility(View.VISIBLE);
			tv_unit_name.setText("");
			BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), list);
			vp.setAdapter(mAdapter);
			bt_bmrz.setSelected(true);
			bt_bmrz.setTextColor(getResources().getColor(R.color.base_title_bg));
			bt_jlrz.setSelected(false);
			bt_jlrz.setTextColor(getResources().getColor(R.color.white));
			vp.setCurrentItem(0);
			// Only this branch fetches a default unit from the server.
			getData();
		}
	}

	/**
	 * bt_bmrz maps to page 0 and bt_jlrz to page 1. Each click sets both buttons' selected state
	 * and color so exactly one looks active.
	 */
	private void bindListeners() {
		bt_bmrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bt_bmrz.setSelected(true);
				bt_bmrz.setTextColor(getResources().getColor(R.color.base_title_bg));
				bt_jlrz.setSelected(false);
				bt_jlrz.setTextColor(getResources().getColor(R.color.white));
				vp.setCurrentItem(0);
			}
		});

		bt_jlrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bt_jlrz.setSelected(true);
				bt_bmrz.setSelected(false);
				bt_jlrz.setTextColor(getResources().getColor(R.color.base_title_bg));
				bt_bmrz.setTextColor(getResources().getColor(R.color.white));
				vp.setCurrentItem(1);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_choose_unit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProjectUnitActivity.class);
				// Type "2" may pick among unit kinds "2,3". All others may only pick kind "2".
				if("2".equals(unit_type)){
					intent.putExtra("unitKinds","2,3");
				}else{
					intent.putExtra("unitKinds","2");
				}
				startActivityForResult(intent, UNIT);
			}
		});
		tv_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(context,DataSearchActivity.class);
				
				intent.putExtra("project_id",project_id);
				intent.putExtra("project_group_id",project_group_id);
				intent.putExtra("template_type_id",template_type_id);
				intent.putExtra("originated","3");
				intent.putExtra("name",name);
				
				intent.putExtra("isHistory",true);
				
				startActivity(intent);				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the unit picker is handled, so data carries unit_name and
		// unit_id. Both fragments reload with the chosen unit.
		if (requestCode == UNIT && resultCode == Activity.RESULT_OK) {
			unit_name = data.getStringExtra("unit_name");
			unit_id = data.getStringExtra("unit_id");
			tv_unit_name.setText(unit_name);
			BuildDiaryBMFragment fragment1 = (BuildDiaryBMFragment) list.get(0);
			BuildDiarySGFragment fragment2 = (BuildDiarySGFragment) list.get(1);
			fragment1.refresh(unit_id);
			fragment2.refresh(unit_id);
		}
	}

	/**
	 * Fetches the project group's units of kind "2", without members (with_user "0"). The stored
	 * token goes in the Authorization header.
	 */
	private void getData() {
		String token = SpUtils.getInstance(context).get("token", null);//获取token
		String url = ConstantUtils.getUsersOfProjectGroupByUnitV2;

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("unitKinds", "2");
		params.addQueryStringParameter("with_user", "0");
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject baseobj = new JSONObject(responseInfo.result);
					String errcode = baseobj.getString("errcode");
					String msg = baseobj.getString("msg");
					// errcode is compared as a string. Any other code is ignored, as are missing
					// keys, because getString throws the caught JSONException.
					if (errcode.equals("200")) {
						UserOfProject userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
						List<UserOfProject.MsgEntity.UnitsEntity> unitlist = userOfProject.getMsg().getUnits();
						// The first unit returned becomes the default. An empty list leaves the
						// fragments on "-1" and the name blank.
						if (unitlist != null && unitlist.size() > 0) {
							unit_id = unitlist.get(0).getUnit_id() + "";
							BuildDiaryBMFragment fragment1 = (BuildDiaryBMFragment) list.get(0);
							BuildDiarySGFragment fragment2 = (BuildDiarySGFragment) list.get(1);
							fragment1.refresh(unit_id);
							fragment2.refresh(unit_id);
							tv_unit_name.setText(unitlist.get(0).getName());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			// On failure nothing changes. The fragments keep unit id "-1".
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
}
