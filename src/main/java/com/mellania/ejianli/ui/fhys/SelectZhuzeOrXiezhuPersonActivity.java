package com.mellania.ejianli.ui.fhys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FhysOpereateUserResult;
import com.mellania.ejianli.bean.FhysOpereateUserResult.User;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Picks either one main responsible person or several assistants, depending on isXiezhuren, and
 * returns both lists with the overlap removed from the role not being edited.
 */
public class SelectZhuzeOrXiezhuPersonActivity extends BaseActivity {
	private ListView lv;
	private MyAdapter adapter;

	/**
	 * True allows several assistants; false allows at most one main person.
	 */
	private boolean isXiezhuren = false;

	private List<User> list = new ArrayList<FhysOpereateUserResult.User>();
	private List<User> xiezhurenList;
	private List<User> zhuzerenList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		fetchIntent();

		bindViews();

		bindListeners();

		initDatas();

		getData();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		isXiezhuren = intent.getBooleanExtra("isXiezhuren", false);
		zhuzerenList = (List<User>) intent.getSerializableExtra("zhuzerenList");
		// Either list may be null when the caller does not pass it; both are treated as empty.
		xiezhurenList = (List<User>) intent.getSerializableExtra("xiezhurenList");
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				User user = list.get(position);

				if (isXiezhuren) {
					user.isSelect = !user.isSelect;
				} else {
					// Single choice: tapping the selected row clears every row, and tapping
					// another row selects only that one, so at most one row is ever selected.
					if (user.isSelect) {// 如果本是被选中
						for (User test : list) {
							test.isSelect = false;
						}
					} else {// 如果未被选中
						for (int i = 0; i < list.size(); i++) {
							User test = list.get(i);
							if (i == position) {
								test.isSelect = true;
							} else {
								test.isSelect = false;
							}
						}
					}

				}

				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<User> zhuzerenList = new ArrayList<FhysOpereateUserResult.User>();
		List<User> xiezuoList = new ArrayList<FhysOpereateUserResult.User>();

		if (isXiezhuren) {

			for (User user : list) {
				if (user.isSelect) {
					xiezuoList.add(user);
				}
			}

			if (xiezuoList.size() > 0) {
				Intent intent = new Intent();
				// Only the first main person is checked, since main mode returns at most one. If
				// that person is now an assistant, the main list is returned as null.
				if (this.zhuzerenList != null && this.zhuzerenList.size() > 0) {
					if (isUserExist(this.zhuzerenList.get(0), xiezuoList)) {
						this.zhuzerenList = null;
					}
				}
				intent.putExtra("zhuzerenList", (Serializable) this.zhuzerenList);
				intent.putExtra("xiezhurenList", (Serializable) xiezuoList);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(context, "请选择协作人", 2000).show();
			}

		} else {

			for (User user : list) {
				if (user.isSelect) {
					zhuzerenList.add(user);
				}
			}

			// Drops the newly chosen main person from the incoming assistant list, changing that
			// list in place before it is returned.
			if (xiezhurenList != null && xiezhurenList.size() > 0 && zhuzerenList.size() > 0) {
				User selectZhuzeren = zhuzerenList.get(0);
				for (int i = 0; i < xiezhurenList.size(); i++) {
					User temp = xiezhurenList.get(i);
					if (selectZhuzeren.user_id.equals(temp.user_id)) {
						xiezhurenList.remove(i);
						// Steps back after a removal so the element that shifted into index i is
						// checked too; with ids [5, 5, 7] and main id 5, both 5s go, leaving [7].
						i--;
					}
				}
			}

			if (zhuzerenList.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
				// May be null when no assistant list was passed in.
				intent.putExtra("xiezhurenList", (Serializable) xiezhurenList);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(context, "请选择协作人", 2000).show();
			}
		}
	}

	private void initDatas() {
		if (isXiezhuren) {
			setBaseTitle("选择协助人");
		} else {
			setBaseTitle("选择主责人");
		}

		// The confirm button is shown before data arrives, so it can be pressed while loading or
		// with an empty list, which only shows the toast.
		setRight1Text("确定");
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void getData() {
		loadStart();

		String token = SpUtils.getInstance(context).get("token", null);
		String project_Group_Id = SpUtils.getInstance(context).get("project_group_id", null);

		HttpUtils xUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_Group_Id);

		String url = ConstantUtils.getIndividualTaskCanAssignUsers + "/" + project_Group_Id;

		xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络连接异常，请检查网络连接", 2000).show();

				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();

				String result = responseInfo.result;

				try {
					JSONObject object = new JSONObject(result);

					String errcode = object.getString("errcode");
					String msg = object.getString("msg");

					if (errcode.equals("200")) {// 成功

						// Every returned user is listed; unlike the task picker, there is no
						// filter by type here.
						FhysOpereateUserResult tempResult = JsonUtils.ToGson(msg, FhysOpereateUserResult.class);

						if (tempResult.taskCanAssignUsers != null && tempResult.taskCanAssignUsers.size() > 0) {

							if (list != null) {
								list.clear();
							}

							if (tempResult.taskCanAssignUsers != null && tempResult.taskCanAssignUsers.size() > 0) {
								for (User user : tempResult.taskCanAssignUsers) {
									list.add(user);
								}
							}

							// Preselects from the list for the role being edited, matched by
							// user_id.
							if (isXiezhuren) {
								for (User temp : list) {
									if (isUserExist(temp, xiezhurenList)) {// 判断用户是否已经存在
										temp.isSelect = true;
									}
								}
							} else {

								for (User temp : list) {
									if (isUserExist(temp, zhuzerenList)) {// 判断用户是否已经存在
										temp.isSelect = true;
									}
								}

							}

							adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);

						} else {
							loadNoData();
						}

					} else {
						Toast.makeText(context, "网络连接异常，请检查网络连接", 2000).show();

						loadNonet();
					}

				} catch (Exception e) {
					// Any parsing or null error is only printed; loadSuccess has already run, so
					// the screen stays without a list.
					e.printStackTrace();
				}

			}

		});

	}

	private boolean isUserExist(User user, List<User> selectList) {

		if (selectList != null && selectList.size() > 0) {
			for (User temp : selectList) {
				if (temp.user_id.equals(user.user_id)) {
					return true;
				}
			}
		}

		return false;
	}

	private class MyAdapter extends BaseListAdapter<User> {

		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context context, List<User> list) {
			super(context, list);
			// 实例化位图处理工具类
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple); // 设置加载图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);// 设置加载失败显示的图片
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_measure_select_operate, null);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_select_operate);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_select_operate);
				holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_select_operate);
				holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_select_operate);
				holder.iv_isselect = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_select_operate);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			User user = list.get(position);

			bitmapUtils.display(holder.civ_head, user.user_pic);
			holder.tv_name.setText(user.name);
			holder.tv_positon.setText(user.title);
			holder.tv_company.setText(user.unitName);

			if (user.isSelect) {
				holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_current);
			} else {
				holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_normal);
			}

			return convertView;
		}

		class ViewHolder {
			private CircleImageView civ_head;
			private TextView tv_name;
			private TextView tv_positon;
			private TextView tv_company;
			private ImageView iv_isselect;
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

}
