package com.mellania.ejianli.ui.gxys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CodeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a process node from a tree whose items carry a level, from 1 at the top to 4 at the
 * leaves. Levels can be walked in place (selectLevel1) or handed off to
 * SecondCodeGXYSListActivity.
 */
public class FirstCodeSelectListActivity extends BaseActivity {

	private ListView listview;
	private String mHouseDeliveryFloorId;
	private List<CodeBean.MsgBean.ItemsBean> beanList;
	/**
	 * Gets the first item of every page loaded. onKeyDown reads the level of the last entry to
	 * decide which parent list to reload. Entries are only ever appended.
	 */
	private List<CodeBean.MsgBean.ItemsBean> mBackList = new ArrayList<CodeBean.MsgBean.ItemsBean>();
	private CodeBean.MsgBean.ItemsBean mCurCodeBean = new CodeBean.MsgBean.ItemsBean();
	/** Nodes whose children were opened in place, in the order they were clicked. */
	private List<CodeBean.MsgBean.ItemsBean> mPathList = new ArrayList<CodeBean.MsgBean.ItemsBean>();
	private String houseDeliveryRoomId;
	private String floor_name;// 楼栋名字
	private String room_name;
	private String floor_layer_name;
	private RelativeLayout rlCodeChange;// 切换楼栋
	private TextView tvCodeName;// 切换楼栋
	private boolean hideChangeCode;
	private boolean selectLevel1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_first_code_select_list);
		setBaseTitle("节点");
		// fetchIntent must run before bindViews, which reads hideChangeCode and the three names it
		// fills.
		fetchIntent();
		bindViews();
		bindListeners();
		getDatas(false, null, false);
	}



	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas(false, null, false);
	}
	private boolean isjm;
	private void fetchIntent() {
		mHouseDeliveryFloorId = getIntent().getStringExtra("house_delivery_floor_id");
		houseDeliveryRoomId = getIntent().getStringExtra("house_delivery_room_id");
		floor_name = getIntent().getStringExtra("floor_name");
		room_name = getIntent().getStringExtra("room_name");
		floor_layer_name = getIntent().getStringExtra("floor_layer_name");
		hideChangeCode = getIntent().getBooleanExtra("hideChangeCode", false);
		selectLevel1 = getIntent().getBooleanExtra("selectLevel1", false);
		// The default is the field's own initial value, so a missing extra gives false.
		isjm = getIntent().getBooleanExtra("isjm", isjm);
		// The names are stored under these exact keys; the room key is upper case while the other
		// two are not.
		SpUtils.getInstance(FirstCodeSelectListActivity.this).save("gxys_floor_name", floor_name);
		SpUtils.getInstance(FirstCodeSelectListActivity.this).save("gxys_layer_name", floor_layer_name);
		SpUtils.getInstance(FirstCodeSelectListActivity.this).save("GXYS_ROOM_NAME", room_name);
	}

	/**
	 * With isShowProcessId false, no parent_id is sent and the top-level list comes back.
	 * isShowProcessType picks Level4TechAdapter for the leaf list and CodeListAdapter otherwise.
	 */
	private void getDatas(boolean isShowProcessId, String parentId, final boolean isShowProcessType) {
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		if (isShowProcessId) {
			params.addQueryStringParameter("parent_id", parentId);
		}
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessItems, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("First", "CodeSelect:" + responseInfo.result.toString());
				loadSuccess();
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					// errcode arrives as a string and must parse as an integer; only 200 counts as
					// success.
					int errorCode = Integer.parseInt(errcode);
					Log.e("First", "ProApplyList" + errorCode);
					if (errorCode == 200) {
						String json = responseInfo.result;
						Log.i("First", json);
						Gson gson = new Gson();
						CodeBean requestBean = gson.fromJson(json, CodeBean.class);
						// Replaces the list that both adapters and the item click read by
						// position, so the list on screen always matches beanList.
						beanList = requestBean.msg.items;
						if (isShowProcessType) {
							if (EmptyUtils.isNotEmpty(beanList) ) {
								// Only the first item is kept, as a marker of which level this
								// page shows.
								mBackList.add(beanList.get(0));
								FirstCodeSelectListActivity.Level4TechAdapter adapter = new FirstCodeSelectListActivity.Level4TechAdapter(FirstCodeSelectListActivity.this, beanList);
								listview.setAdapter(adapter);
							}else{
								loadNoData();
							}
						} else {
							if (EmptyUtils.isNotEmpty(beanList)) {
								mBackList.add(beanList.get(0));
								FirstCodeSelectListActivity.CodeListAdapter adapter = new FirstCodeSelectListActivity.CodeListAdapter(FirstCodeSelectListActivity.this, beanList);
								listview.setAdapter(adapter);
								for (int i = 0; i < mBackList.size(); i++) {
									Log.e("First","mBackList="+mBackList.get(i).name+"=="+mBackList.get(i).level);
								}
							}else{
								loadNoData();
							}
						}
						Log.i("First", json);
					} else {
						// Any errcode other than 200 is reported as a network failure, the same as
						// a failed request.
						Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG).show();
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				exception.printStackTrace();
				loadNonet();
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_code_change:
			Intent loucengFj = new Intent(context, GxysCengActivity.class);
			loucengFj.putExtra("pageType", 3);
			startActivity(loucengFj);
			break;

		default:
			break;
		}

	}

	private void bindViews() {
		listview = (ListView) findViewById(R.id.lv_base_listview);
		rlCodeChange = (RelativeLayout) findViewById(R.id.rl_code_change);
		tvCodeName = (TextView) findViewById(R.id.tv_code_name);
		if (hideChangeCode) {
			rlCodeChange.setVisibility(View.GONE);
		} else {
			rlCodeChange.setVisibility(View.VISIBLE);
			tvCodeName.setText(floor_name + ">>" + floor_layer_name + ">>" + room_name);
		}
	}

	private void bindListeners() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes beanList, which must be the list the current adapter was built
				// from.
				mCurCodeBean = beanList.get(position);
				Log.e("First","onItemClick="+mCurCodeBean.level);
				if (selectLevel1) {

					// Level 4 is a leaf, so it opens the detail screen instead of loading
					// children.
					if (beanList.get(position).level == 4) {
						Intent intent = new Intent(context, ProcessProgressDetailActivity.class);
						intent.putExtra("process_id", mCurCodeBean.process_id);
						intent.putExtra("process_name", mCurCodeBean.name);
						UtilLog.e("tag", mCurCodeBean.name);
						startActivity(intent);
					} else {
						mPathList.add(mCurCodeBean);
						// Children of a level-3 node are level-4 items, shown with the
						// type-labelled adapter.
						if (beanList.get(position) != null && beanList.get(position).level == 3) {
							getDatas(true, beanList.get(position).process_id, true);
						} else {
							getDatas(true, beanList.get(position).process_id, false);
						}
					}
				} else {
					Intent intent = new Intent(FirstCodeSelectListActivity.this, SecondCodeGXYSListActivity.class);
					intent.putExtra("house_delivery_floor_id", mHouseDeliveryFloorId);
					intent.putExtra("process_id", beanList.get(position).process_id);
					intent.putExtra("codename", beanList.get(position).name);
					intent.putExtra("isjm", isjm);
					// The room id and the "to_gxys" type are passed only when the building switch
					// bar is shown.
					if (!hideChangeCode) {
						intent.putExtra("type", "to_gxys");
						intent.putExtra("house_delivery_room_id", houseDeliveryRoomId);
					}
					Log.e("TAG","First=="+ mHouseDeliveryFloorId);
					startActivity(intent);
				}
			}
		});
		rlCodeChange.setOnClickListener(this);
	}

	// 菜单、返回键响应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only while walking levels in place; otherwise it behaves normally.
		if (keyCode == KeyEvent.KEYCODE_BACK && selectLevel1) {
			if (Util.isListNotNull(mBackList)) {
				// A level-4 page reloads the children of the latest level-2 node opened. If there is
				// none, the loop ends and control reaches the default back handling below.
				if (mBackList.get(mBackList.size() - 1).level == 4) {
					Log.e("First","level4");
					for (int n = mPathList.size() - 1; n >= 0; n--){
						if(mPathList.get(n).level==2) {
							getDatas(true, mPathList.get(n).process_id, false);
							return true;
						}
					}
				} else if (mBackList.get(mBackList.size() - 1).level == 3) {
					Log.e("First","level3");
					for (int n = mPathList.size() - 1; n >= 0; n--){
						if(mPathList.get(n).level==1) {
							getDatas(true, mPathList.get(n).process_id, false);
							return true;
						}
					}

				} else if (mBackList.get(mBackList.size() - 1).level == 2) {
					Log.e("First","level2");
					getDatas(false, null, false);
					return true;
				} else {
					Log.e("First","==其他==");
					return super.onKeyDown(keyCode, event);
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class Level4TechAdapter extends BaseListAdapter<CodeBean.MsgBean.ItemsBean> {

		public Level4TechAdapter(Context context, List<CodeBean.MsgBean.ItemsBean> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = View.inflate(FirstCodeSelectListActivity.this, R.layout.item_techlist, null);
				viewHolder.rl_tech_detail = (RelativeLayout) view.findViewById(R.id.rl_tech_detail);
				viewHolder.tv_tech_type = (TextView) view.findViewById(R.id.tv_tech_type);
				viewHolder.tv_tech_status = (TextView) view.findViewById(R.id.tv_tech_status);
				viewHolder.tv_tech_name = (TextView) view.findViewById(R.id.tv_tech_name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Types 1, 2 and 3 each get their own label and colour; other values set neither.
			if (beanList.get(position).process_type == 1) {
				viewHolder.tv_tech_type.setText("【" + getString(R.string.guanjian) + "】");
				viewHolder.tv_tech_type.setTextColor(getResources().getColor(R.color.bt_gray));
			} else if (beanList.get(position).process_type == 2) {
				viewHolder.tv_tech_type.setText("【" + getString(R.string.yiban) + "】");
				viewHolder.tv_tech_type.setTextColor(getResources().getColor(R.color.destroy));
			} else if (beanList.get(position).process_type == 3) {
				viewHolder.tv_tech_type.setText("【" + getString(R.string.xingxiang) + "】");
				viewHolder.tv_tech_type.setTextColor(getResources().getColor(R.color.completion_manage));
			}
			// INVISIBLE hides the status but keeps its space, so rows stay aligned.
			viewHolder.tv_tech_status.setVisibility(View.INVISIBLE);
			viewHolder.tv_tech_name.setText(beanList.get(position).name);
			return view;
		}
		class ViewHolder {
			RelativeLayout rl_tech_detail;
			TextView tv_tech_type;
			TextView tv_tech_status;
			TextView tv_tech_name;
		}
	}

	/**
	 * Reads beanList rather than the list passed in, which is the same object at creation time.
	 */
	private class CodeListAdapter extends BaseListAdapter{
		public CodeListAdapter(Context context, List list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.item_proapply_list, null);
				viewHolder.rl_pro_apply = (RelativeLayout) view
						.findViewById(R.id.rl_pro_apply);
				viewHolder.tv_name = (TextView) view
						.findViewById(R.id.tv_name);
				viewHolder.iv_select_img = (ImageView) view
						.findViewById(R.id.iv_select_img);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Types 0 to 3 add a suffix naming which floors the item covers; other values add
			// nothing.
			if (EmptyUtils.isNotEmpty(beanList.get(position).floor_type)) {
				if (beanList.get(position).floor_type == 0) {
					viewHolder.tv_name.setText(beanList.get(position).name + "(" + getString(R.string.all) + ")");
				} else if (beanList.get(position).floor_type == 1) {
					viewHolder.tv_name.setText(beanList.get(position).name + "(" + getString(R.string.dixia_ceng) + ")");
				} else if (beanList.get(position).floor_type == 2) {
					viewHolder.tv_name.setText(beanList.get(position).name + "(" + getString(R.string.zhongjian_ceng) + ")");
				} else if (beanList.get(position).floor_type == 3) {
					viewHolder.tv_name.setText(beanList.get(position).name + "(" + getString(R.string.wumian_ceng) + ")");
				}
			} else {
				viewHolder.tv_name.setText(beanList.get(position).name);
			}
			return view;
		}

		class ViewHolder {
			RelativeLayout rl_pro_apply;
			TextView tv_name;
			ImageView iv_select_img;
		}
	}
}
