package com.mellania.ejianli.ui.teamandgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult.User;
import com.mellania.ejianli.model.AbstractOnRequestSuccessListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.RadioBox;
import com.lidroid.xutils.BitmapUtils;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加成员列表
 */
public class AddUserListActivity extends BaseActivity {

	private String mType;


	private String smart_team_id;
	private ListView lv;
	private List<User> userList;
	private MyAdapter adapter;
	private String project_group_id;
	private String speciaty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.base_listview);
		// Intent extras and project_group_id must be read before getDatas, because the request
		// sends mType, project_group_id and speciaty.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		speciaty = intent.getStringExtra("speciaty");
		smart_team_id = intent.getStringExtra("smart_team_id");
		mType = intent.getStringExtra("smart_team_type");
		LogUtils.e("aaaabba ", mType);
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		setBaseTitle("选择人员");
		// This falls back to "" when no project group has been stored.
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

	}

	private void bindListeners() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This toggles the flag on the shared User object, which the adapter reads when
				// drawing the RadioBox. The list is redrawn so the tick follows the flag. userList
				// and adapter exist only after a non-empty list has loaded.
				userList.get(position).isSelect = !userList.get(position).isSelect;
				adapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<User> selectList = new ArrayList<TeamAndGroupUnAddUserResult.User>();
		for (User user : userList) {
			if(user.isSelect){
				selectList.add(user);
			}
		}

		// The add request is sent only when at least one user is ticked. Otherwise the toast is
		// shown and the screen stays open.
		if(Util.isListNotNull(selectList)){
			addXUtilThread(TeamAndGroupModel.requestAddTeamUser(context,smart_team_id, JsonUtils.toJSonStr(selectList), new AbstractOnRequestSuccessListener<String>() {

				@Override
				public void onSuccess(String str) {
					// RESULT_OK is set only after the server accepts the users, so the caller can
					// rely on it to refresh.
					setResult(Activity.RESULT_OK);
					finish();
				}
			}));
		}else{
			ToastUtils.shortgmsg(context, "请先选择人员后在确定");
		}


	}

	/**
	 * @Title: getDatas
	 * @Description: 获取用户列表数据
	 * @return: void
	 */
	private void getDatas() {
		loadStart();

		addXUtilThread(TeamAndGroupModel.getCanSelectUserList1(context, mType, project_group_id, speciaty, "", new OnRequestListener<List<TeamAndGroupUnAddUserResult.User>>() {

			@Override
			public void onSuccess(List<User> response) {
				loadSuccess();
				// Each load replaces the list with new User objects, so ticks from an earlier load
				// are lost on reload.
				userList = response;
				if (Util.isListNotNull(userList)) {
					adapter = new MyAdapter(context, userList);
					lv.setAdapter(adapter);
					
					// The confirm text is shown only when there is a non-empty list to pick from.
					setRight1Text("确定");

				} else {
					loadNoData();
				}
			}

			@Override
			public void onError(String message) {
				loadNonet();
			}

			@Override
			public void onTimeOut(String message) {
				loadNonet();
			}
		}));
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	class MyAdapter extends BaseListAdapter<User>{

		private BitmapUtils bitmapUtils;

		public MyAdapter(Context context, List<User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);// 加载中显示的图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_teamandgroup_add_user_list, null);
				holder = new ViewHolder();
				holder.rb = (RadioBox) convertView.findViewById(R.id.rb);
				holder.civ = (CircleImageView) convertView.findViewById(R.id.civ);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_speciaty_desc = (TextView) convertView.findViewById(R.id.tv_speciaty_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			User user = list.get(position);

			// Both branches are needed because rows are recycled. Without the else, a reused row
			// would keep the previous user's tick.
			if (user.isSelect) {
				holder.rb.setStateOn(true);
			}else{
				holder.rb.setStateOn(false);
			}
				
			bitmapUtils.display(holder.civ, user.user_pic);
			holder.tv_name.setText(user.name);
			
			
			// The custom description is used when the standard one is empty or is "无".
			if (TextUtils.isEmpty(user.speciaty_desc)||user.speciaty_desc.equals("无")) {
				holder.tv_speciaty_desc.setText(user.speciaty_custom_desc);
			}else{
				holder.tv_speciaty_desc.setText(user.speciaty_desc);
			}

			return convertView;
		}

		class ViewHolder {
			private RadioBox rb;
			private CircleImageView civ;
			private TextView tv_name;
			private TextView tv_speciaty_desc;
		}

	}

}
