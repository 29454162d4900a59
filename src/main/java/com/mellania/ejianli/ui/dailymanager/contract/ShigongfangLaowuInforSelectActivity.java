package com.mellania.ejianli.ui.dailymanager.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.UserRegistedImageActivity;
import com.mellania.ejianli.ui.UserRegisteredActivity;
import com.mellania.ejianli.ui.register.AddCustomInfoActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工方选工种
 */
public class ShigongfangLaowuInforSelectActivity extends BaseActivity {
	private ListView lv;
	private Button bt_confirm;
	private String curretSelectId;
	private String addAccount;
	private boolean addCustomerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		// bindViews must run before bindListeners and initDatas, because both use bt_confirm.
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		addCustomerInfo = intent.getBooleanExtra("addCustomerInfo", false);
		addAccount = intent.getStringExtra("addAccount");

	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
		bt_confirm = (Button) findViewById(R.id.bt_confirm_base_listview);
	}

	private void initDatas() {
		setBaseTitle("劳务信息填写");
		bt_confirm.setVisibility(View.VISIBLE);
		bt_confirm.setText("下一步");
	}

	private void bindListeners() {
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses the incoming intent, so every extra this screen received is passed on to
				// the next one, along with speciaty and type.
				Intent intent = getIntent();
				// Nothing is selected until a grid item is tapped, so a toast is shown instead of
				// moving on.
				if (!StringUtil.isNullOrEmpty(curretSelectId)) {
					// When addAccount is "1", the addCustomerInfo flag chooses between the two
					// screens below. Any other value, including null, goes to
					// UserRegisteredActivity.
					if ("1".equals(addAccount)) {
						if (addCustomerInfo) {
							intent.setClass(context, AddCustomInfoActivity.class);
						} else {
							intent.setClass(context, UserRegistedImageActivity.class);
						}

					} else {
						intent.setClass(context, UserRegisteredActivity.class);
					}
					intent.putExtra("speciaty", "" + curretSelectId);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else {
					ToastUtils.shortgmsg(context, "请先选中工种后在操作");
				}
			}
		});
	}

	/**
	 * 网络请求
	 */
	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("type", "1");
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSpeciaty, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", msg);
							// On success, msg holds the JSON payload that is parsed into
							// RequstResult. Otherwise msg is the text shown in the toast.
							if (Integer.parseInt(errcode) == 200) {
								RequstResult requstResult = JsonUtils
										.ToGson(msg, RequstResult.class);
								loadSuccess();
								// A null or empty top-level list shows the no-data state instead
								// of an adapter.
								if (Util.isListNotNull(requstResult.speciaty)) {
									lv.setAdapter(new MyAdapter(context, requstResult.speciaty));
								} else {
									setNoDataPrompt("暂无数据");
									loadNoData();
								}

							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		addXUtilThread(httpHandler);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload repeats the same request and replaces the adapter on success.
		getDatas();
	}

	class MyAdapter extends BaseListAdapter<RequstResult.Speciaty> {

		public MyAdapter(Context context, List<RequstResult.Speciaty> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int groupPostion, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_shigongfang_laowu_infor_select, null);
				holder = new ViewHolder();
				holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
				holder.gv = (MyGridView) convertView.findViewById(R.id.gv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RequstResult.Speciaty speciaty = list.get(groupPostion);
			holder.tv_name.setText(speciaty.speciaty_desc);
			if (speciaty.isOpen) {
				holder.gv.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.zhedie_red_open);
			} else {
				holder.gv.setVisibility(View.GONE);
				holder.iv_state.setImageResource(R.drawable.zhedie_gray_shouqi);
			}
			// A new grid adapter is built on every bind because a recycled row's grid may still
			// hold another group's children.
			holder.gv.setAdapter(new MyGridAdapter(context, speciaty.speciaty));
			holder.ll_top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the group between expanded and collapsed. The whole list is then
					// redrawn, so the grid's visibility and arrow icon are set again from isOpen
					// in the bind above.
					speciaty.isOpen ^= true;
					notifyDataSetChanged();
				}
			});
			holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
					// Clears the selection in every group, not only this one. This keeps exactly
					// one second-level item selected across the whole list, matching the single
					// curretSelectId.
					for (int i = 0; i < list.size(); i++) {
						RequstResult.Speciaty speciaty = list.get(i);
						if (Util.isListNotNull(speciaty.speciaty)) {
							for (RequstResult.Speciaty speciaty2 : speciaty.speciaty) {
								speciaty2.isSelect = false;
							}
						}
					}
					// groupPostion is the position captured when this row was last bound. The
					// listener is set again on every bind, so a recycled row always points at its
					// current group.
					list.get(groupPostion).speciaty.get(postion).isSelect = true;
					curretSelectId = list.get(groupPostion).speciaty.get(postion).speciaty_code_id;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class ViewHolder {
			private LinearLayout ll_top;
			private TextView tv_name;
			private MyGridView gv;
			private ImageView iv_state;
		}
	}

	class MyGridAdapter extends BaseListAdapter<RequstResult.Speciaty> {

		public MyGridAdapter(Context context, List<RequstResult.Speciaty> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			TitleHolder holder;
			if (convertView == null) {
				holder = new TitleHolder();
				convertView = View.inflate(context, R.layout.item_user_type, null);
				holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
				holder.iv_ischecked = (ImageView) convertView.findViewById(R.id.iv_ischecked);
				holder.ll_user_type = (LinearLayout) convertView.findViewById(R.id.ll_user_type);
				convertView.setTag(holder);
			} else {
				holder = (TitleHolder) convertView.getTag();
			}
			final RequstResult.Speciaty speciaty = list.get(position);
			holder.tv_type_name.setText(speciaty.speciaty_desc);
			// The selected child is drawn with black text and a selected check icon, and the
			// others with gray text.
			if (speciaty.isSelect) {
				holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_black));
				holder.iv_ischecked.setSelected(true);
			} else {
				holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_gray));
				holder.iv_ischecked.setSelected(false);
			}
			return convertView;
		}

	}

	/**
	 * --参建单位类型显示的布局容器,防止重复加载(title布局)
	 */
	static class TitleHolder {
		public TextView tv_type_name;
		public LinearLayout ll_user_type;
		public ImageView iv_ischecked;
	}

	/**
	 * http请求结果json对象
	 */
	private class RequstResult implements Serializable {
		public List<Speciaty> speciaty;

		/**
		 * Only two levels are shown: top-level groups as list rows and their speciaty children in
		 * the grid.
		 */
		public class Speciaty implements Serializable {
			// 二级工种
			public List<Speciaty> speciaty;

			// 名字
			public String speciaty_desc;
			// 编码id
			public String speciaty_code_id;
			// 当前类型是否打开
			public boolean isOpen = false;
			// 被选中的
			public boolean isSelect = false;
		}
	}
}
