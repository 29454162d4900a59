package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccSettingGroupBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Alert settings screen: one row per check node plus a manager line. The current manager, or
 * anyone when no manager is set yet, can change the manager and edit rows.
 */
public class AccAlertSetActivity extends BaseActivity {

	private ImageView ivConnect;
	private TextView tvName;
	private ListView lv;
	boolean canSet = false;
	List<SccSettingGroupBean.Msg.SettingGroupList> settingGroupList;
	Adapter adapter;
	SccSettingGroupBean.Msg.SettingGroupManager settingGroupManager;
	private String pickedManagerName;
	/**
	 * Index of the row last tapped, set just before opening the row editor. It stays -1 until a
	 * row is tapped, so a 1234 result depends on a prior tap.
	 */
	private int position = -1;
	SccSettingGroupBean sccSettingGroupBean;
	LayoutInflater inflate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.safety_patrol_set_aty);
		setBaseTitle("警报设置");
		// The intent must carry "sccSettingGroupBean" with a non-null msg, because initData reads
		// it straight away.
		sccSettingGroupBean = (SccSettingGroupBean) getIntent().getSerializableExtra("sccSettingGroupBean");
		inflate = LayoutInflater.from(activity);
		bindViews();
		initData();
	}

	private void initData() {
		settingGroupManager = sccSettingGroupBean.msg.settingGroupManager;
		settingGroupList = sccSettingGroupBean.msg.settingGroupList;

		if (settingGroupManager != null) {
			tvName.setText(settingGroupManager.user_name);
			if (Util.isCurrentUser(context, settingGroupManager.user_id)) {
				canSet = true;
				ivConnect.setVisibility(View.VISIBLE);
			} else {
				ivConnect.setVisibility(View.GONE);

			}


		} else {
			String user_name = SpUtils.getInstance(context).getString("user_name", "");
			tvName.setText(user_name);
			canSet = true;
			ivConnect.setVisibility(View.VISIBLE);
		}

		adapter = new Adapter();
		lv.setAdapter(adapter);
	}

	private void bindViews() {
		tvName = (TextView) findViewById(R.id.tv_name);

		ivConnect = (ImageView) findViewById(R.id.iv_connect);
		lv = (ListView) findViewById(R.id.lv);
		ivConnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(activity, ProjectUnitPersonActivity.class);
				intent.putExtra("isSingle", true);
				intent.putExtra("unitKinds", "1,7,8,2,3,4");
				intent.putExtra("levels", "1,2,3,4");
				intent.putExtra("title_name", "选择负责人");
				// Request code 1235 picks the manager. It is kept apart from 1234, which edits one
				// row.
				startActivityForResult(intent, 1235);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies the fields returned by AccAlertSetPeopleActivity into the tapped row, then
		// redraws the list.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			SccSettingGroupBean.Msg.SettingGroupList settingGroup = (SccSettingGroupBean.Msg.SettingGroupList) data.getSerializableExtra("settingGroupList");
			settingGroupList.get(position).user_name = settingGroup.user_name;
			settingGroupList.get(position).user_name = settingGroup.user_name;
			settingGroupList.get(position).unit_name = settingGroup.unit_name;
			settingGroupList.get(position).rectification_time = settingGroup.rectification_time;


			adapter.notifyDataSetChanged();
		} else if (requestCode == 1235 && resultCode == RESULT_OK) {

			List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
			// The picker is opened with isSingle, so only the first user is read.
			ReturnUser user = userList.get(0);
			// Editing is switched off before the request. The manager label and the connect icon
			// only change when the server answers errcode "200".
			canSet = false;
			if (settingGroupManager != null) {
				settingGroupManager.user_name = user.user_name;
			}
			pickedManagerName = user.user_name;

			sumbit(user.user_id);
		}
	}

	/**
	 * Posts only project_group_id and the new responsible_user_id, with no node id, to change the
	 * manager.
	 */
	private void sumbit(final String responsible_user_id) {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

		Map<String, String> map = new HashMap<String, String>();
		map.put("project_group_id", project_group_id);
		map.put("responsible_user_id", responsible_user_id);
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSccSettingGroup, params, new RequestCallBack<String>() {


			@Override
			public void onFailure(HttpException error, String msg) {
				// Ends the loading state on failure as well, so it never stays shown.
				loadSuccess();
				UtilLog.e("tag", msg.toString() + "---------" + error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					loadSuccess();
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// errcode is compared as a string. Any other code leaves the screen as it was,
					// but canSet stays false.
					if (errcode.equals("200")) {
						tvName.setText(pickedManagerName);
						ivConnect.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));

	}

	/*********************************************
	 * 列表
	 ************************************************/

	class Adapter extends MyBaseAdapter {
		@Override
		public View getContenView(final int index, View contentView, ViewGroup parent) {
			ViewHolder holder;
			if (contentView == null) {
				contentView = inflate.inflate(R.layout.item_lv_acc_alert_set, null);
				holder = new ViewHolder(contentView);

				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			holder.tvType.setText(settingGroupList.get(index).safety_common_check_node_name);

			// A row with no responsible user hides its detail block.
			if (TextUtils.isEmpty(settingGroupList.get(index).user_name)) {
				holder.ll_show.setVisibility(View.GONE);
			} else {
				holder.ll_show.setVisibility(View.VISIBLE);
				holder.tvName.setText("责任人:" + settingGroupList.get(index).user_name);
				holder.tvUnit.setText("责任单位:" + settingGroupList.get(index).unit_name);
				// rectification_time is shown as hours, e.g. "24" gives "整改时间:24小时".
				holder.tvTime.setText("整改时间:" + settingGroupList.get(index).rectification_time + "小时");
			}
			if (canSet) {
				holder.iv_go.setVisibility(View.VISIBLE);

				holder.ll_go.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, AccAlertSetPeopleActivity.class);
						// The index is captured at click time so the 1234 result updates this same
						// row.
						position = index;
						intent.putExtra("settingGroupList", settingGroupList.get(index));
						startActivityForResult(intent, 1234);
					}
				});

			} else {
				holder.iv_go.setVisibility(View.GONE);
			}


			return contentView;
		}

		@Override
		public int getNum() {
			// settingGroupList must not be null; its size is the row count.
			return settingGroupList.size();
		}

		class ViewHolder {
			private TextView tvType;
			private TextView tvName;
			private TextView tvUnit;
			private TextView tvTime;
			private ImageView iv_go;
			private LinearLayout ll_show;
			private LinearLayout ll_go;

			public ViewHolder(View view) {
				tvType = (TextView) view.findViewById(R.id.tv_type);
				tvName = (TextView) view.findViewById(R.id.tv_name);
				tvUnit = (TextView) view.findViewById(R.id.tv_unit);
				tvTime = (TextView) view.findViewById(R.id.tv_time);
				iv_go = (ImageView) view.findViewById(R.id.iv_go);
				ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
				ll_go = (LinearLayout) view.findViewById(R.id.ll_go);
			}
		}

	}
}
