package com.mellania.ejianli.ui.qhj.routinginspection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhPatrolItemListBean;
import com.mellania.ejianli.bean.qhj.QhPatrolThemeListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

/**
 * 主题
 */
public class QhPatrolSubjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private RelativeLayout rl_back;
	private TextView tv_title;
	private ListView list_view;
	private List<QhPatrolThemeListBean.PatrolThemeBean> themeBeanList;
	private QhPatrolThemeListBean patrolThemeListBean;
	private String token;
	private String patrol_third_type_id;
	/**
	 * Decides what a theme click does. "1" opens QhPatrolItemActivity to pick one item, and "2"
	 * fetches all of the theme's items and returns them. For any other value a click only records
	 * the theme.
	 */
	private String distributeType;
	// 主题id
	private String patrol_third_theme_id;
	// 子项数据
	private QhPatrolItemListBean patrolItemListBean;
	// 主题名称
	private String theme_name;
	// 分类等级
	private String grade;
	// 主题分数
	private String score;
	private String patrol_type_name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_qh_patrol_subject, R.id.rl_head_month, R.id.list_view);

		// fetchIntent must run before getData, because the request URL uses patrol_third_type_id
		// and the header uses token. bindViews must run before setListener and before the request
		// callback touches list_view.
		fetchIntent();
		bindViews();
		setListener();
		getData();
		// Concatenating with "" turns a missing extra into the text "null" instead of passing null
		// to setText.
		tv_title.setText(patrol_type_name + "");
	}

	private void getData() {
		// The type id is a path segment. If the extra is absent, the URL ends in "/null".
		String url = ConstantUtils.getQHPatrolThirdTheme + "/" + patrol_third_type_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("tag", msg);
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					// errcode is compared as a string. On "200", msg holds the payload JSON;
					// otherwise it holds error text.
					String code = jo.getString("errcode");
					String jsonData = jo.getString("msg");
					if (code.equals("200")) {
						patrolThemeListBean = JsonUtils.ToGson(jsonData, QhPatrolThemeListBean.class);
						// A null or empty theme list shows the no-data state. The adapter is
						// attached only when there is at least one theme, so themeBeanList is
						// non-null whenever a click arrives.
						if (patrolThemeListBean.themes != null && patrolThemeListBean.themes.size() > 0) {
							setData();
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, "请求失败" + jsonData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setData() {
		themeBeanList = patrolThemeListBean.themes;
		PatrolThemeAdapter mAdapter = new PatrolThemeAdapter();
		list_view.setAdapter(mAdapter);
	}

	class PatrolThemeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return themeBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return themeBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = View.inflate(context, R.layout.qhj_item_text, null);
				viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Grades "1" to "4" get a level tag before the name. Any other value, including null,
			// shows only the number and name.
			if ("1".equals(themeBeanList.get(position).grade)) {
				viewholder.tv_name.setText(themeBeanList.get(position).number + "、" + "【低】" + themeBeanList.get(position).theme_name);
			} else if ("2".equals(themeBeanList.get(position).grade)) {
				viewholder.tv_name.setText(themeBeanList.get(position).number + "、" + "【中】" + themeBeanList.get(position).theme_name);
			} else if ("3".equals(themeBeanList.get(position).grade)) {
				viewholder.tv_name.setText(themeBeanList.get(position).number + "、" + "【高】" + themeBeanList.get(position).theme_name);
			} else if ("4".equals(themeBeanList.get(position).grade)) {
				viewholder.tv_name.setText(themeBeanList.get(position).number + "、" + "【关键】" + themeBeanList.get(position).theme_name);
			} else {
				viewholder.tv_name.setText(themeBeanList.get(position).number + "、" + themeBeanList.get(position).theme_name);
			}
			return convertView;
		}

	}

	static class ViewHolder {
		private TextView tv_name;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// These fields hold the clicked theme because onActivityResult reads them after the item
		// screen returns. Each new click overwrites them.
		theme_name = themeBeanList.get(position).theme_name;
		grade = themeBeanList.get(position).grade;
		score = themeBeanList.get(position).basic_score;
		patrol_third_theme_id = themeBeanList.get(position).patrol_third_theme_id;
		if ("1".equals(distributeType)) {
			Intent intent = new Intent(QhPatrolSubjectActivity.this, QhPatrolItemActivity.class);
			intent.putExtra("patrol_third_theme_id", patrol_third_theme_id);
			intent.putExtra("theme_name", themeBeanList.get(position).theme_name);
			startActivityForResult(intent, 1);
		} else if ("2".equals(distributeType)) {
			getItemData();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String patrol_third_item_id = data.getStringExtra("patrol_third_item_id");
			String item_name = data.getStringExtra("item_name");
			// This local score is the chosen item's score from the child and shadows the field.
			// The theme's basic_score is not returned on this path.
			String score = data.getStringExtra("score");
			// The extras go into this activity's own launch intent. The returned intent therefore
			// also carries the incoming patrol_third_type_id, distributeType and patrol_type_name.
			getIntent().putExtra("theme_name", theme_name);
			getIntent().putExtra("grade", grade);
			getIntent().putExtra("patrol_third_theme_id", patrol_third_theme_id);
			getIntent().putExtra("patrol_third_item_id", patrol_third_item_id);
			getIntent().putExtra("item_name", item_name);
			getIntent().putExtra("score", score);
			// Result code 1, not RESULT_OK, because QhPatrolTypeActivity accepts only 1.
			setResult(1, getIntent());
			finish();
		}
	}

	private void getItemData() {
		String url = ConstantUtils.getQHPatrolThirditem + "/" + patrol_third_theme_id;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils utils = new HttpUtils();
		// The dialog is dismissed in both callbacks. onSuccess dismisses it before parsing, so a
		// JSON error cannot leave it showing.
		final Dialog dialog = Util.createProgressDialog(context, "正在请求");
		dialog.show();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("tag", msg);
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String code = jo.getString("errcode");
					String jsonData = jo.getString("msg");
					if (code.equals("200")) {
						patrolItemListBean = JsonUtils.ToGson(jsonData, QhPatrolItemListBean.class);
						if (patrolItemListBean.items != null && patrolItemListBean.items.size() > 0) {
							setResultData();
						} else {
							// The activity stays open so another theme can be chosen.
							ToastUtils.shortgmsg(context, "主题包含元素为空，请重新选择！");
						}
					} else {
						ToastUtils.shortgmsg(context, "请求失败" + jsonData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setResultData() {
		Bundle bundle = new Bundle();
		// The cast throws ClassCastException if the parsed list's class is not Serializable.
		bundle.putSerializable("patrolItems", (Serializable) patrolItemListBean.items);
		getIntent().putExtras(bundle);
		getIntent().putExtra("theme_name", theme_name);
		getIntent().putExtra("grade", grade);
		getIntent().putExtra("patrol_third_theme_id", patrol_third_theme_id);
		// On this path score is the theme's basic_score, stored in onItemClick.
		getIntent().putExtra("score", score);
		setResult(1, getIntent());
		finish();
	}

	private void bindViews() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		list_view = (ListView) findViewById(R.id.list_view);
	}

	private void fetchIntent() {
		patrol_third_type_id = getIntent().getStringExtra("patrol_third_type_id");
		distributeType = getIntent().getStringExtra("distributeType");
		patrol_type_name = getIntent().getStringExtra("patrol_type_name");
		// Defaults to null when no token is stored.
		token = SpUtils.getInstance(context).get("token", null);
	}

	private void setListener() {
		rl_back.setOnClickListener(this);
		list_view.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

}
