package com.mellania.ejianli.ui.engineeringrecruitment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.RecruitmentUserBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 查看授权团队的列表
 */
public class AuthorizationGroupActivity extends BaseActivity {

	private ImageView iv_back;
	private SwipeListView swipe_list_view;
	private ImageView iv_add;
	private static final int ADD_PERSON = 1;
	private String project_group_id;
	private String user_level;
	private List<RecruitmentUserBean.UserBean> userList;
	private View view_top;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_authorization_group, R.id.ll_top, R.id.swipe_list_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		this.fetchIntent();
		this.bindViews();
		this.setListener();
		// Only user level "10" gets the add button; the same value also decides whether rows show
		// the delete strip.
		if ("10".equals(user_level)){
			iv_add.setVisibility(View.VISIBLE);
		}else {
			iv_add.setVisibility(View.GONE);
		}
		this.getData();
	}


	/**
	 * 从本地存储读取项目组id和用户等级
	 */
	private void fetchIntent() {
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		// user_level may be null when nothing is stored; every check compares with
		// "10".equals(user_level), so null simply means not level 10.
		user_level =  (String) SpUtils.getInstance(getApplicationContext()).get("userlevel",null);
	}

	/**
	 * 绑定控件id
	 */
	private void bindViews() {
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_add = (ImageView) this.findViewById(R.id.iv_add);
		swipe_list_view = (SwipeListView) this.findViewById(R.id.swipe_list_view);
		view_top = this.findViewById(R.id.view_top);
		// This is the same condition under which onCreate makes the status bar
		// transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_add:
			/**
			 * 添加人员
			 */
			Intent intent = new Intent(AuthorizationGroupActivity.this,AddAuthorizationPersonActivity.class);
			startActivityForResult(intent,ADD_PERSON);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the add-person screen, started with ADD_PERSON (1), triggers a reload, and only
		// when it returns RESULT_OK; a cancelled add leaves the list as it is.
		if (requestCode == ADD_PERSON && resultCode == RESULT_OK){
			getData();
		}
	}


	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", (String) SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils xUtils = new HttpUtils();
		HttpHandler httpHandler = xUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTenderTeamUsers, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The loading state is cleared before parsing, so a parse exception only
						// prints a stack trace; any errcode other than "200" shows the no-network
						// view.
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result.toString());
							if (errcode.equals("200")) {
								RecruitmentUserBean recruitmentUserBean = JsonUtils.ToGson(msg, RecruitmentUserBean.class);
								// Each non-empty result builds a new adapter over the returned
								// list instead of updating the old one.
								if (recruitmentUserBean.users != null && recruitmentUserBean.users.size() > 0){
									userList = recruitmentUserBean.users ;
									MyAdapter myAdapter = new MyAdapter(context, userList);
									swipe_list_view.setAdapter(myAdapter);
								}else {
									// When the server returns no users, the add button is set
									// again from user level before the no-data view is shown, so a
									// level-10 user can still add the first member.
									if ("10".equals(user_level)){
										iv_add.setVisibility(View.VISIBLE);
									}
									else {
										iv_add.setVisibility(View.GONE);
									}
									loadNoData();

								}
							} else {
								loadNonet();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		addXUtilThread(httpHandler);
	}

	private class MyAdapter extends BaseListAdapter<RecruitmentUserBean.UserBean> {

		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context context, List<RecruitmentUserBean.UserBean> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolder();

				View view_left = inflater.inflate(R.layout.item_authorization_group_left, null);
				View view_right = inflater.inflate(R.layout.item_authorization_group_right, null);
				// Each row is a swipe layout made of the left content view and the right delete
				// view; the holder's fields are looked up in the combined view.
				view = new SwipeItemLayout(view_left, view_right, null, null);


				holder.civ_head = (CircleImageView) view.findViewById(R.id.civ_head_item_measure_person_manage_left);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name_item_measure_person_manage_left);
				holder.tv_positon = (TextView) view.findViewById(R.id.tv_positon_item_measure_person_manage_left);
				holder.tv_company = (TextView) view.findViewById(R.id.tv_company_item_measure_person_manage_left);
				holder.iv_quanxian_mark = (ImageView) view.findViewById(R.id.iv_quanxian_mark_item_measure_person_manage_left);
				holder.ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);


				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			/**
			 * 绑定数据
			 */
			RecruitmentUserBean.UserBean userBean = list.get(position);
			bitmapUtils.display(holder.civ_head, userBean.user_pic);
			holder.tv_name.setText(userBean.user_name);
			holder.tv_positon.setText(userBean.user_type_name);
			holder.tv_company.setText(userBean.unit_name);

			if ("10".equals(user_level)){
				// Level-10 users may remove any member except rows whose is_admin is "1"; all
				// other levels never see the delete strip.
				if ("1".equals(userBean.is_admin)){
					holder.ll_delete.setVisibility(View.GONE);
				}else {
					holder.ll_delete.setVisibility(View.VISIBLE);
				}

			}
			else {
				holder.ll_delete.setVisibility(View.GONE);
			}

			// The permission mark is always hidden in this list.
			holder.iv_quanxian_mark.setVisibility(View.GONE);
			/**
			 * 删除某人
			 */
			holder.ll_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener captures the row's own bean, so after view reuse the click
					// still removes the user bound at that moment.
					update(userBean.user_id);
				}
			});

			return view;
		}

		class ViewHolder {
			private CircleImageView civ_head;
			private TextView tv_name;
			private TextView tv_positon;
			private TextView tv_company;
			private ImageView iv_quanxian_mark;
			private LinearLayout ll_delete;
		}

	}

	/**
	 * 取消授权，将该用户从团队中移除
	 * @param user_id 要移除的用户id
	 */
	private void update(String user_id) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",(String) SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils xUtils = new HttpUtils();
		// The user to remove is sent as a query parameter on the DELETE request.
		params.addQueryStringParameter("user_id",user_id);
		final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
		// The dialog is dismissed in both callbacks before the response is handled.
		dialog.show();
		HttpHandler httpHandler = xUtils.send(HttpRequest.HttpMethod.DELETE,ConstantUtils.tenderTeamUserDel,
				params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag","网络请求失败" + error + "--" + msg);
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag",responseInfo.result);
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "移除成功！");
								// After a successful removal the whole list is fetched again, so
								// the removed row disappears.
								getData();
							}else {
								ToastUtils.shortgmsg(context, msg);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
		addXUtilThread(httpHandler);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

}
