package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult.User;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.TeamAndGroupModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.RadioBox;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Lists users of the project group not yet placed in a team for the unit passed as "unit_id".
 * Tapping a row opens that user's details.
 */
public class UnSelectBanzuUserListActivity extends BaseActivity {
	private ListView lv;
	private String project_group_id;
	private String unit_id;
	private List<User> userList;
	private MyAdapter adapter;
	/**
	 * Read once at start; only used to decide whether the authentication label is shown.
	 */
	private int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		unit_id = getIntent().getStringExtra("unit_id");
		level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void initDatas() {
		setBaseTitle("未划分班组人员");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// userList is the list handed to the adapter, so positions match.
				User user = userList.get(position);
				Intent intent = new Intent(context, TeamAndGroupPersonDetailsActivity.class);
				// The detail screen gets user_id and is_authentication exactly as received.
				intent.putExtra("user_id", user.user_id);

				intent.putExtra("is_authentication", user.is_authentication);
				startActivity(intent);
			}
		});

	}

	private void getDatas() {
		loadStart();
		addXUtilThread(TeamAndGroupModel.getCanSelectUserList(context, project_group_id, "", unit_id, new OnRequestListener<List<User>>() {

			@Override
			public void onSuccess(List<User> userList) {
				loadSuccess();
				// Stored even when null or empty. Without an adapter no row can be clicked.
				UnSelectBanzuUserListActivity.this.userList = userList;
				if (Util.isListNotNull(userList)) {
					adapter = new MyAdapter(context, UnSelectBanzuUserListActivity.this.userList);
					lv.setAdapter(adapter);
				} else {
					loadNoData();
				}

			}

			@Override
			public void onError(String msg) {
				loadNonet();
			}

			@Override
			public void onTimeOut(String msg) {
				loadNonet();
			}
		}));
	}

	class MyAdapter extends BaseListAdapter<User> {
		private BitmapUtils bitmapUtils;

		public MyAdapter(Context context, List<User> list) {
			super(context, list);
			// Uses one placeholder image both while loading and when the picture fails to load.
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		class ViewHolder {
			private RadioBox rb;
			private CircleImageView civ;
			private TextView tv_name;
			private ImageView age_waring;
			private TextView tv_confirm; // 是否认证。等于1的时候为 --已认证，否则为--未认证。
			private TextView tv_speciaty_desc;// 上岗证

		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_teamandgroup_add_user_list, null);
				holder = new ViewHolder();
				holder.rb = (RadioBox) convertView.findViewById(R.id.rb);
				holder.civ = (CircleImageView) convertView.findViewById(R.id.civ);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.age_waring = (ImageView) convertView.findViewById(R.id.age_waring);// 展示红色或者是橙色视图
				holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);// 是否认证显示
				holder.tv_speciaty_desc = (TextView) convertView.findViewById(R.id.tv_speciaty_desc);// 上岗证

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			User user = list.get(position);

			// This list is view-only, so the selection box is hidden on every bind.
			holder.rb.setVisibility(View.GONE);

			bitmapUtils.display(holder.civ, user.user_pic);

			holder.tv_name.setText(user.name);

			// The standard certificate is shown unless it is empty or exactly "无"; otherwise the
			// custom description is used.
			if (!TextUtils.isEmpty(user.speciaty_desc) && !user.speciaty_desc.equals("无")) {
				holder.tv_speciaty_desc.setText(user.speciaty_desc);
			} else {
				holder.tv_speciaty_desc.setText(user.speciaty_custom_desc);
			}
			// 当前单位为施工方且 level 为 5 时不显示认证状态
			if (Util.isCurrentUnitIsShigongfang(context) && level == 5) {
				holder.tv_confirm.setVisibility(View.GONE);
			} else {
				holder.tv_confirm.setVisibility(View.VISIBLE);
				// Only the exact string "1" counts as authenticated. Null or any other value shows
				// 未认证.
				if ("1".equals(user.is_authentication)) {
					holder.tv_confirm.setText("已认证");
					holder.tv_confirm.setTextColor(getResources().getColor(R.color.bg_red));

				} else {
					holder.tv_confirm.setText("未认证");
					holder.tv_confirm.setTextColor(getResources().getColor(R.color.font_black));

				}

			}

			// ageWarning must not be null; a switch on a null String throws NullPointerException.
			switch (user.ageWarning) {
			case "1":// 橙色预警
				holder.age_waring.setVisibility(View.VISIBLE);
				holder.age_waring.setImageResource(R.drawable.icon_age_waring_orange);
				break;
			case "2":// 红色预警
				holder.age_waring.setVisibility(View.VISIBLE);
				holder.age_waring.setImageResource(R.drawable.icon_age_waring_red);

				break;
			default:
				// Hidden explicitly so a recycled row does not keep a previous user's warning
				// icon.
				holder.age_waring.setVisibility(View.GONE);
				break;
			}

			return convertView;
		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}
}
