package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformCommonSelectUnitActivity extends BaseActivity {

	private String project_group_id;
	private int commonInformType;
	private String sendToPersonIds;
	private String copyToPersonIds;
	private String sendToPersonNames = "";
	private String copyToPersonNames = "";
	private boolean isFromSend = false;
	private String notice_type = "-1";


	private int people_chose_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getData();
	}

	/**
	 * 接收上一页面传递过来的数据
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("projectid");
		commonInformType = intent.getIntExtra("commonInformType", 0);
		sendToPersonIds = intent.getStringExtra("sendToPersonIds");
		copyToPersonIds = intent.getStringExtra("copyToPersonIds");
		sendToPersonNames = intent.getStringExtra("sendToPersonNames");
		copyToPersonNames = intent.getStringExtra("copyToPersonNames");
		UtilLog.e("tag", "select 接收的"+sendToPersonIds+"  name"+sendToPersonNames+
				"--copyid---"+copyToPersonIds+"name "+copyToPersonNames);
		isFromSend = intent.getBooleanExtra("isFromSend", false);
		people_chose_type = intent.getIntExtra("people_chose_type", 0);
		notice_type = intent.getStringExtra("notice_type");
	}

	/**
	 * 绑定视图id
	 */
	private void bindViews() {
		xlv = (XListView) findViewById(R.id.xlv_base);
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions run one higher than indexes in unitList, so subtracting one maps
				// the tapped row to its unit. State 0 means unselected, 1 means send and 2 means
				// copy, matching the labels the adapter draws.
				final GetUsersOfProjectGroupByUnit.Unit unit = unitList.get(position-1);

				// In send mode, tapping toggles a unit between unselected and send. A unit already
				// marked copy is moved to send only after the user confirms.
				if (isFromSend) {
					if (unit.state == 0) {
						unit.state = 1;
					} else if (unit.state == 1) {
						unit.state = 0;
					} else if (unit.state == 2) {
						Util.showDialog(context, "是否取消抄送方？", "否", "是",
								null, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								unit.state = 1;
								adapter.notifyDataSetChanged();
							}
						});
					}
					// This also runs while the confirm dialog is open. The confirm callback
					// refreshes the list again after it changes the state.
					adapter.notifyDataSetChanged();
				} else {
					// In copy mode, tapping toggles a unit between unselected and copy. A unit
					// already marked send is moved to copy only after the user confirms.
					if (unit.state == 0) {
						unit.state = 2;
						adapter.notifyDataSetChanged();
					} else if (unit.state == 1) {
						Util.showDialog(context, "是否取消发送方？", "否", "是", null,
								new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										unit.state = 2;
										adapter.notifyDataSetChanged();
									}
								});
					} else {
						unit.state = 0;
						adapter.notifyDataSetChanged();
					}
				}

			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		setBaseTitle("选择公司");
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(false);
	}

	private List<GetUsersOfProjectGroupByUnit.Unit> unitList;
	private MyAdapter adapter;
	private XListView xlv;

	/**
	 * 初始化页面
	 */
	private void initPage() {
		
		// Units with no users are dropped before the type filters run. Stepping i back one after a
		// removal keeps the next element from being skipped, because the list shifts left.
		for (int i = 0; i < unitList.size(); i++) {
			if(!Util.isListNotNull(unitList.get(i).users)){
				unitList.remove(i);
				i = i-1;
			}
		}

		// The stored "sytem" value picks the rule set. Only 3 uses judgePeople; any other value,
		// including the missing default -1, uses judgePeopleFJ.
		if(SpUtils.getInstance(context).getInt("sytem", -1)!=3){
			judgePeopleFJ();
		}else{
			judgePeople();
		}
		// A new adapter is built on every successful load, so a reload shows only the freshly
		// filtered list.
		adapter = new MyAdapter(context, unitList);
		xlv.setAdapter(adapter);

		setRight1Text("完成");
	}

	/**
	 * 验证公司显示条件
	 */
	private void judgePeople() {
		// In send mode, type 1 keeps units of type 2, 3 and 8, and types 2 to 4 keep units of type
		// 2 and 3. Every other type only drops units of type 17, 18 and 19.
		if(isFromSend){
			if(commonInformType==1){
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type != 2&&type!= 3&&type!= 8) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}else if(commonInformType==2||commonInformType==3||commonInformType==4){
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type != 2&&type!= 3) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}else{
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type == 19||type == 17||type == 18) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}
			setListState(unitList);
		}else{//抄送
			if(commonInformType==4){
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type == 2||type == 3) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}else{
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type == 19||type == 17||type == 18) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}
			setListState(unitList);
		}
	}
	/**
	 * 验证公司显示条件
	 */
	private void judgePeopleFJ() {
		if(isFromSend){
			if(commonInformType==1){
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type != 2&&type!= 3&&type!= 8) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}else if(commonInformType==2||commonInformType==3||commonInformType==4){
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type != 2&&type!= 3) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}else if(commonInformType==0){
				// For notice_type "2", the allowed list is the same as for "0" plus types 18 and
				// 19. Any other notice_type value leaves the list unfiltered. notice_type is read
				// only on this branch, so callers sending type 0 must supply it.
				if(notice_type.equals("2")){
					for (int i = 0; i < unitList.size(); i++) {
						int type = Util.parseInt(unitList.get(i).type);
						if (type != 1&&type!= 7&&type!= 8&&type!= 4&&type!= 2
								&&type!= 3&&type!= 6&&type!= 9&&type!= 15&&type!= 16
								&&type!= 18&&type!= 19) {
							unitList.remove(i);
							i = i - 1;
						} else {
							// 去掉 level 为 "5" 的人员
							if (type == 2 || type == 3) {
								for (int j = 0; j < unitList.get(i).users.size(); j++) {
									if (unitList.get(i).users.get(j).level.equals("5")) {
										unitList.get(i).users.remove(j);
										j = j - 1;
									}
								}
							}
						}
					}
				}else if(notice_type.equals("0")){
					for (int i = 0; i < unitList.size(); i++) {
						int type = Util.parseInt(unitList.get(i).type);
						if (type != 1&&type!= 7&&type!= 8&&type!= 4&&type!= 2
								&&type!= 3&&type!= 6&&type!= 9&&type!= 15&&type!= 16) {
							unitList.remove(i);
							i = i - 1;
						} else {
							if (type == 2 || type == 3) {
								for (int j = 0; j < unitList.get(i).users.size(); j++) {
									if (unitList.get(i).users.get(j).level.equals("5")) {
										unitList.get(i).users.remove(j);
										j = j - 1;
									}
								}
							}
						}
					}
				}
			}else{
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type == 19||type == 17||type == 18) {
						unitList.remove(i);
						i = i - 1;
					} 
				}
			}
			setListState(unitList);
		}else{//抄送
			if(commonInformType==4){
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type != 2&&type!= 3) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}else if(commonInformType==0){
				if(notice_type.equals("2")){
					for (int i = 0; i < unitList.size(); i++) {
						int type = Util.parseInt(unitList.get(i).type);
						if (type != 1&&type!= 7&&type!= 8&&type!= 4&&type!= 2
								&&type!= 3&&type!= 6&&type!= 9&&type!= 15&&type!= 16
								&&type!= 18&&type!= 19) {
							unitList.remove(i);
							i = i - 1;
						} else {
							if (type == 2 || type == 3) {
								for (int j = 0; j < unitList.get(i).users.size(); j++) {
									if (unitList.get(i).users.get(j).level.equals("5")) {
										unitList.get(i).users.remove(j);
										j = j - 1;
									}
								}
							}
						}
					}
				}else if(notice_type.equals("0")){
					for (int i = 0; i < unitList.size(); i++) {
						int type = Util.parseInt(unitList.get(i).type);
						if (type != 1&&type!= 7&&type!= 8&&type!= 4&&type!= 2
								&&type!= 3&&type!= 6&&type!= 9&&type!= 15&&type!= 16) {
							unitList.remove(i);
							i = i - 1;
						} else {
							if (type == 2 || type == 3) {
								for (int j = 0; j < unitList.get(i).users.size(); j++) {
									if (unitList.get(i).users.get(j).level.equals("5")) {
										unitList.get(i).users.remove(j);
										j = j - 1;
									}
								}
							}
						}
					}
				}
			}else if(commonInformType==3){
				// Copy mode with type 3 keeps its own allowed set, which includes 5 and 17.
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type != 1&&type!= 7&&type!= 8&&type!= 4&&type!= 2
							&&type!= 3&&type!= 6&&type!= 15&&type!= 5&&type!= 17) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}else{
				for (int i = 0; i < unitList.size(); i++) {
					int type = Util.parseInt(unitList.get(i).type);
					if (type == 19||type == 17||type == 18) {
						unitList.remove(i);
						i = i - 1;
					}
				}
			}
			setListState(unitList);
		}
	}

	/**
	 * Restores the marks passed in by the caller. Ids are matched exactly against the
	 * comma-separated lists, and an id found in both lists becomes send.
	 */
	private void setListState(List<GetUsersOfProjectGroupByUnit.Unit> unitList) {
		if (unitList != null && unitList.size() > 0) {
			for (GetUsersOfProjectGroupByUnit.Unit unit : unitList) {
				if (arrContain(sendToPersonIds.split(","), unit.unit_id)) {
					unit.state = 1;
				} else if (arrContain(copyToPersonIds.split(","), unit.unit_id)) {
					unit.state = 2;
				} else {
					unit.state = 0;
				}
			}
		}

	}

	/**
	 * Rebuilds all four results from the current states, so marks passed in for units filtered out
	 * above are dropped. For example, send units with ids 5 and 7 give "5,7" once the trailing
	 * comma is cut.
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent data = new Intent();
		copyToPersonIds = "";
		copyToPersonNames ="";
		sendToPersonIds = "";
		sendToPersonNames = "";
		for (GetUsersOfProjectGroupByUnit.Unit unit : unitList) {
			if (unit.state == 1) {
				sendToPersonIds += unit.unit_id + ",";
				sendToPersonNames +=  unit.name  + ",";
			} else if (unit.state == 2) {
				copyToPersonIds += unit.unit_id + ",";
				copyToPersonNames +=  unit.name  + ",";
				Log.i("copyToPersonIds", copyToPersonIds +"      0");
			}
		}
		//去除多余的逗号
		if (!StringUtil.isNullOrEmpty(sendToPersonIds)) {
			sendToPersonIds = sendToPersonIds.substring(0,
					sendToPersonIds.length() - 1);
		}

		if (!StringUtil.isNullOrEmpty(copyToPersonIds)) {
			copyToPersonIds = copyToPersonIds.substring(0,
					copyToPersonIds.length() - 1);
			Log.i("copyToPersonIds", copyToPersonIds +"      1");
		}
		Log.i("copyToPersonIds", copyToPersonIds +"      2");
		data.putExtra("copyToPersonIds", copyToPersonIds);
		data.putExtra("copyToPersonNames", copyToPersonNames);
		data.putExtra("sendToPersonIds", sendToPersonIds);
		data.putExtra("sendToPersonNames", sendToPersonNames);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Returns true on the first exact match. A null or empty array gives false.
	 */
	private boolean arrContain(String[] userIds, String userId) {
		boolean isContain = false;
		if (userIds != null && userIds.length > 0) {
			for (String string : userIds) {
				if (string.equals(userId)) {
					return true;
				}
			}
		}
		return isContain;
	}

	/**
	 * 填充页面数据
	 *
	 */
	private void getData() {
		// The token header and project_group_id must already be set, which is why onCreate calls
		// fetchIntent first. with_user=1 is what fills each unit's users, and initPage depends on
		// that.
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",	SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("with_user", "1");
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						UtilLog.e("tag","返回错误"+errorMsg);
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							// Only errcode 200 is a success. Any other code is shown as the
							// no-network state.
							if (Integer.parseInt(errcode) == 200) {
								MsgResult mr = new Gson().fromJson(msg, MsgResult.class);
								GetUsersOfProjectGroupByUnit getUsersOfProjectGroupByUnit = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
								// An empty or absent units list shows the no-data state, and
								// initPage is skipped.
								if (getUsersOfProjectGroupByUnit.units != null
										&& getUsersOfProjectGroupByUnit.units.size() > 0) {
									unitList = getUsersOfProjectGroupByUnit.units;
									initPage();
								} else {
									loadNoData();
								}
							} else {
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	class MyAdapter extends BaseListAdapter<GetUsersOfProjectGroupByUnit.Unit> {

		public MyAdapter(Context context, List<GetUsersOfProjectGroupByUnit.Unit> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_select_unit, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.text_item_company_name);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_item_select_unit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GetUsersOfProjectGroupByUnit.Unit unit = list.get(position);
			holder.tv_name.setText(unit.name);
			// INVISIBLE rather than GONE keeps the row height the same whether a label is shown or
			// not. Every state other than 0 and 1 is drawn as copy.
			if (unit.state == 0) {
				holder.tv_state.setVisibility(View.INVISIBLE);
			} else if (unit.state == 1) {
				holder.tv_state.setVisibility(View.VISIBLE);
				holder.tv_state.setText("发送");
				holder.tv_state
						.setBackgroundResource(R.drawable.base_shape5_blue);
			} else {
				holder.tv_state.setVisibility(View.VISIBLE);
				holder.tv_state.setText("抄送");
				holder.tv_state
						.setBackgroundResource(R.drawable.base_shape5_green);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			TextView tv_state;
		}
	}
	class MsgResult implements Serializable{

		public List<GetUsersOfProjectGroupByUnit.Unit> units;
		class Unit implements Serializable {
			public String name;
			public int state = 0;
			public int type;
			public String unit_id;
			public boolean is_check = false;

		}
	}

}
