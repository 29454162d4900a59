package com.mellania.ejianli.ui.teamandgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BanzuTypeSelectActivity extends BaseActivity {

	private ListView lv;
	private Button bt_confirm;

	private String is_custom;
	private String curretspeciatyCodeId;
	private String currentSpeciatyDesc;
	private View mCustomWork;
	private View mFootView;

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
		getIntent();
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
		bt_confirm = (Button) findViewById(R.id.bt_confirm_base_listview);
	}

	private void initDatas() {
		setBaseTitle("班组类型");
		bt_confirm.setVisibility(View.VISIBLE);
		bt_confirm.setText("确定");

	}

	private void bindListeners() {
		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent();

				// A result is returned only once a child work type has been tapped. Before that,
				// curretspeciatyCodeId is null and only the toast is shown.
				if (!StringUtil.isNullOrEmpty(curretspeciatyCodeId)) {
					in.putExtra("curretspeciatyCodeId", curretspeciatyCodeId);
					in.putExtra("currentSpeciatyDesc", currentSpeciatyDesc);
					in.putExtra("is_custom", is_custom);
					setResult(BaseActivity.RESULT_OK, in);
					finish();
				} else {

					ToastUtils.shortgmsg(context, "请先选中工种后在操作");
				}

			}
		});

	}

	/**
	 * 添加自定义工种
	 * 
	 * @param custom
	 */
	public void addCustomWork(String custom) {

		String url = ConstantUtils.addSpeciatyCustomAdd;
		RequestParams rp = new RequestParams();
		Map<String, String> params = new HashMap<String, String>();
		// project_group_id and the token are read from preferences and are null when not stored.
		params.put("project_group_id", (String) SpUtils.getInstance(this).get("project_group_id", null));
		params.put("speciaty_desc", custom);
		ObjectMapper mapper = new ObjectMapper();
		try {
			rp.setHeader("Accept", "application/json");
			rp.setHeader("Content-Type", "application/json");
			// The body is a JSON object with two fields: project_group_id and speciaty_desc.
			String json = mapper.writeValueAsString(params);
			rp.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		rp.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
		HttpUtils httpUtil = new HttpUtils();
		loadStart();
		addXUtilThread(httpUtil.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Log.e("getCranePreWarningList", msg);
				loadNonet();
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// On success the work-type list is reloaded, so the new custom type appears.
					if (errcode.equals("200")) {
						getDatas();
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + msg);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * @Title: getDatas
	 * @Description: 获取工种列表信息
	 * @return: void
	 */

	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		final HttpUtils utils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization", token);
		rp.addQueryStringParameter("type", "1");
		rp.addQueryStringParameter("project_group_id", SpUtils.getInstance(this).get("project_group_id", null));

		addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSpeciatysProjectGroupAndUnit, rp, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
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

					if (Integer.parseInt(errcode) == 200) {
						// On success the "msg" field holds the payload JSON string, which is
						// parsed a second time into RequstResult. On failure it holds the error
						// text shown in the toast.
						RequstResult result = JsonUtils.ToGson(msg, RequstResult.class);
						loadSuccess();
						if (Util.isListNotNull(result.speciatys)) {

							// The first group starts expanded. All other groups start collapsed
							// because isOpen defaults to false.
							result.speciatys.get(0).isOpen = true;
							lv.setAdapter(new MyAdapter(context, result.speciatys));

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

		}));
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	static class TitleHolder {
		public TextView tv_type_name;
		public ImageView iv_ischecked;
		public LinearLayout ll_user_type;
	}

	/**
	 * This adapter fills one group's grid with its child work types.
	 */
	class MyGridAdapter extends BaseListAdapter<RequstResult.Speciaty> {

		public MyGridAdapter(Context context, List<RequstResult.Speciaty> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			TitleHolder holder = null;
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
			RequstResult.Speciaty bean = list.get(position);
			holder.tv_type_name.setText(bean.speciaty_desc);

			// Text colour and check icon are set in both branches because grid cells are reused.
			if (bean.isSelect) {
				holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_black));
				holder.iv_ischecked.setSelected(true);
			} else {
				holder.tv_type_name.setTextColor(getResources().getColorStateList(R.color.font_gray));
				holder.iv_ischecked.setSelected(false);
			}

			return convertView;
		}
	}

	class MyAdapter extends BaseListAdapter<RequstResult.Speciaty> {

		public MyAdapter(Context context, List<RequstResult.Speciaty> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int groupPostion, View convertView, ViewGroup parent) {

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

			// Groups flagged is_custom "1" get a fixed label instead of their own description.
			if (speciaty.is_custom.equals("1")) {
				holder.tv_name.setText("自定义工种");
			} else {
				holder.tv_name.setText(speciaty.speciaty_desc);
			}

			// Visibility and the arrow icon are set in both branches because rows are recycled. A
			// reused row would otherwise keep another group's state.
			if (speciaty.isOpen) {
				holder.gv.setVisibility(View.VISIBLE);
				holder.iv_state.setImageResource(R.drawable.zhedie_red_open);

			} else {
				holder.gv.setVisibility(View.GONE);
				holder.iv_state.setImageResource(R.drawable.zhedie_gray_shouqi);

			}

			// A new grid adapter is built on every bind, so the grid always shows this group's own
			// children.
			holder.gv.setAdapter(new MyGridAdapter(context, speciaty.speciaty));

			holder.ll_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only this group is toggled. Other groups keep their expanded or collapsed
					// state.
					speciaty.isOpen = !speciaty.isOpen;
					notifyDataSetChanged();

				}
			});

			holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// All children in every group are cleared first, so only one work type stays
					// selected across the whole list. Groups whose child list is null or empty are
					// skipped.
					for (int i = 0; i < list.size(); i++) {
						RequstResult.Speciaty speciaty2 = list.get(i);

						if (Util.isListNotNull(speciaty2.speciaty)) {

							for (RequstResult.Speciaty sp : speciaty2.speciaty) {
								sp.isSelect = false;
							}

						}
					}

					// The group index is captured as final at bind time. Together with the tapped
					// grid position, it identifies the chosen child. Its code id, description and
					// is_custom flag become the result that the confirm button returns.
					list.get(groupPostion).speciaty.get(position).isSelect = true;
					curretspeciatyCodeId = list.get(groupPostion).speciaty.get(position).speciaty_code_id;
					currentSpeciatyDesc = list.get(groupPostion).speciaty.get(position).speciaty_desc;
					is_custom = list.get(groupPostion).speciaty.get(position).is_custom;
					LogUtils.e("aaaaa", is_custom);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {

			private LinearLayout ll_top;
			private TextView tv_name;
			private ImageView iv_state;
			private MyGridView gv;
		}

	}

	/**
	 * Groups arrive in speciatys. Each group's children sit in its own speciaty list, which uses
	 * the same class. isOpen and isSelect start false and are changed on screen to drive expansion
	 * and ticks.
	 */
	private class RequstResult implements Serializable {

		public String is_custom;
		public List<Speciaty> speciatys;

		public class Speciaty implements Serializable {
			public String is_custom;
			public List<Speciaty> speciaty;
			public String speciaty_code_id;
			public String speciaty_desc;
			public boolean isOpen = false;// 是否展开
			public boolean isSelect = false;// 是否选中

		}

	}

}
