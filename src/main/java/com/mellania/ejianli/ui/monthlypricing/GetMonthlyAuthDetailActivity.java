package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetBqqAuthInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the holders of two posts for one monthly price authorization and lets the project manager
 * assign or change either holder.
 */
public class GetMonthlyAuthDetailActivity extends BaseActivity {
	private TextView tv_name, tv_post1_desc, tv_post2_desc, tv_post1_name, tv_post2_name, tv_change_post1_name,
			tv_change_post2_name, tv_post1, tv_post2;
	private RelativeLayout rl_head_group_settings;
	private ImageView iv_back_design_change, iv_add_post1, iv_add_post2;
	private LinearLayout ll_post1, ll_post2;
	private String project_group_id, monthly_price_auth_id, token, user_name, level = "1", position, type;
	private java.lang.String user_id, post1, post2, manager_user_id, isManager, name, local_unit_id;
	/**
	 * These values are both the request codes for startActivityForResult and the literal cases 1
	 * and 2 in the update callback's switch, so they must stay 1 and 2.
	 */
	private int POST1 = 1, POST2 = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: fetchIntent supplies name and manager_user_id for initData, bindViews
		// must find tv_name before initData writes to it, and getData needs the id and token.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}

	private void bindListener() {
		iv_back_design_change.setOnClickListener(this);
		tv_change_post1_name.setOnClickListener(this);
		tv_change_post2_name.setOnClickListener(this);
		iv_add_post1.setOnClickListener(this);
		iv_add_post2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back_design_change:
			this.finish();
			break;
		case R.id.tv_change_post1_name:
			ChooseUser(POST1, null, null);
			break;
		case R.id.iv_add_post1:
			ChooseUser(POST1, null, null);
			break;
		case R.id.tv_change_post2_name:
			ChooseUser(POST2, null, null);
			break;
		case R.id.iv_add_post2:
			ChooseUser(POST2, null, null);
			break;
		}
	}

	/**
	 * The post1 and post2 parameters are not read. Extras depend on the intent strings type and
	 * position; a null type or position throws here. Combinations not listed send only
	 * project_group_id.
	 */
	private void ChooseUser(int post, String post1, String post2) {
		Intent intent0 = new Intent(GetMonthlyAuthDetailActivity.this, MonthChooseGroupUserListActivity.class);
		intent0.putExtra("project_group_id", project_group_id);
		if (type.equals("1")) {
			if (position.equals("1")) {
				if (post == POST1) {
					intent0.putExtra("unitType", "4");
				}
			} else if (position.equals("2")) {
				if (post == POST1) {
					intent0.putExtra("level", "1");
					intent0.putExtra("unitType", "2");
				}
			} else if (position.equals("3")) {
				if (post == POST1) {
					intent0.putExtra("unitType", "4");
				}
			} else if (position.equals("4")) {
				intent0.putExtra("isV2", 1);
				intent0.putExtra("unit_ids", "");
				intent0.putExtra("unit_type", "1,7,8,16");

			} else if (position.equals("5")) {
				if (post == POST1) {
					intent0.putExtra("unitKind", "1");
				}
			}
		} else if (type.equals("2")) {
			if (position.equals("1")) {
				if (post == POST1) {
					intent0.putExtra("level", "1");
					intent0.putExtra("unit_ids", "");
					intent0.putExtra("unitType", "2");
				}
			} else if (position.equals("2")) {
				if (post == POST1) {
					intent0.putExtra("unitType", "4");
				}
			} else if (position.equals("3")) {
				intent0.putExtra("isV2", 1);
				intent0.putExtra("unit_ids", "");
				intent0.putExtra("unit_type", "1,7,8,16");
			} else if (position.equals("4")) {
				if (post == POST1) {
					intent0.putExtra("unitKind", "1");
				}
			}
		} else if (type.equals("3")) {
			if (position.equals("1")) {
				if (post == POST1) {
					intent0.putExtra("unitType", "2");
				}
			} else if (position.equals("2")) {
				intent0.putExtra("isV2", 1);
				intent0.putExtra("unit_type", "");
				intent0.putExtra("unit_ids", SpUtils.getInstance(context).get("unit_id", ""));
			}
			// This starts a separate if, but the position values are distinct, so at most one
			// branch of type "3" still runs.
			if (position.equals("3")) {
				if (post == POST1) {
					intent0.putExtra("unitType", "2");
				}
			} else if (position.equals("4")) {
				if (post == POST1) {
					intent0.putExtra("unitType", "2");
				}
			}
		}
		// The post number doubles as the request code so onActivityResult knows which post was
		// picked.
		startActivityForResult(intent0, post);

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing. The field is set before YijiaoGangwei because the
		// request body reads post1 or post2 from the fields, not from the user_id argument.
		if (resultCode == RESULT_OK) {
			if (requestCode == POST1) {
				String user_Id = data.getStringExtra("to_user_id");
				String user_Name = data.getStringExtra("to_user_name");
				String user_Post = data.getStringExtra("to_user_post");
				post1 = user_Id;
				YijiaoGangwei(monthly_price_auth_id, user_Id, user_Name, POST1, user_Post);
				// Visibility is set here before the server answers; a successful reply sets it
				// again along with the name and title text.
				if (isManager.equals("1")) {
					tv_post1_name.setVisibility(View.VISIBLE);
					tv_post1.setVisibility(View.VISIBLE);
					tv_change_post1_name.setVisibility(View.VISIBLE);
					iv_add_post1.setVisibility(View.INVISIBLE);
				} else {
					tv_post1_name.setVisibility(View.VISIBLE);
					tv_post1.setVisibility(View.VISIBLE);
					tv_change_post1_name.setVisibility(View.INVISIBLE);
					iv_add_post1.setVisibility(View.INVISIBLE);
				}

			} else if (requestCode == POST2) {
				String user_Id = data.getStringExtra("to_user_id");
				String user_Name = data.getStringExtra("to_user_name");
				String user_Post = data.getStringExtra("to_user_post");
				post2 = user_Id;
				YijiaoGangwei(monthly_price_auth_id, user_Id, user_Name, POST2, user_Post);
				if (isManager.equals("1")) {
					tv_post2_name.setVisibility(View.VISIBLE);
					tv_post2.setVisibility(View.VISIBLE);
					tv_change_post2_name.setVisibility(View.VISIBLE);
					iv_add_post2.setVisibility(View.INVISIBLE);
				} else {
					tv_post2_name.setVisibility(View.VISIBLE);
					tv_post2.setVisibility(View.VISIBLE);
					tv_change_post2_name.setVisibility(View.INVISIBLE);
					iv_add_post2.setVisibility(View.INVISIBLE);
				}
			}
		}

	}

	/**
	 * The type and position parameters shadow the fields: type is POST1 or POST2, position is the
	 * picked user's post title. The body carries monthly_price_auth_id plus at most one post key,
	 * omitted when that field is null, for example {"monthly_price_auth_id":"12","post1":"34"}.
	 */
	private void YijiaoGangwei(String monthly_price_auth_id, String user_id, final String user_name, final int type,
			final String position) {

		String url = ConstantUtils.updateMonthlyPriceAuthPost;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<>();
		map.put("monthly_price_auth_id", monthly_price_auth_id);

		if (type == POST1) {
			if (post1 != null) {
				map.put("post1", post1);
			}
		} else if (type == POST2) {
			if (post2 != null) {
				map.put("post2", post2);
			}
		}

		// If the entity cannot be built, the exception is only printed and the POST is still sent.
		try {
			Gson gson = new Gson();
			String jsonUser = gson.toJson(map);
			params.setBodyEntity(new StringEntity(jsonUser, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();
		final Dialog dialog = Util.createProgressDialog(context, "正在修改");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Log.i("arg1", msg);
				ToastUtils.shortgmsg(GetMonthlyAuthDetailActivity.this.context, "提交失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject objs = new JSONObject(responseInfo.result);
					String errcode = objs.getString("errcode");
					String msg = objs.getString("msg");
					// getString coerces a numeric errcode to text, so 200 sent as a number still
					// matches; on any other code msg is appended to the failure toast.
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(GetMonthlyAuthDetailActivity.this.context, "提交成功");
						switch (type) {
						case 1:
							tv_post1_name.setText(user_name);
							tv_post1.setText(position);
							tv_post1.setVisibility(View.VISIBLE);
							tv_post1_name.setVisibility(View.VISIBLE);
							tv_change_post1_name.setVisibility(View.VISIBLE);
							iv_add_post1.setVisibility(View.INVISIBLE);
							break;
						case 2:
							tv_post2_name.setText(user_name);
							tv_post2.setText(position);
							tv_post2.setVisibility(View.VISIBLE);
							tv_post2_name.setVisibility(View.VISIBLE);
							tv_change_post2_name.setVisibility(View.VISIBLE);
							iv_add_post2.setVisibility(View.INVISIBLE);
							break;
						}
					} else {
						ToastUtils.shortgmsg(GetMonthlyAuthDetailActivity.this.context, "提交失败" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * The id is appended as a path segment. A non-200 errcode and a null auth both show the
	 * no-data state; a JSON error before loadSuccess leaves the loading state shown. msg is itself
	 * JSON text parsed into GetBqqAuthInfo.
	 */
	private void getData() {
		String url = ConstantUtils.getMonthlyPriceAuth + "/" + monthly_price_auth_id;
		Log.i("getBqqAuth1", url);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		HttpUtils httpUtils = new HttpUtils();
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("getBqqAuth", responseInfo.result);
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					if (errcode.equals("200")) {
						loadSuccess();
						GetBqqAuthInfo data = JsonUtils.ToGson(msg, GetBqqAuthInfo.class);
						if (data.auth != null) {
							parseData(data.auth);
						} else {
							loadNoData();
						}

					} else {
						loadNoData();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("getBqqAuth11", msg);
				loadNonet();
			}
		});

	}

	/**
	 * A post row appears only when its description is non-empty. Inside it, a non-empty holder
	 * name shows the holder and, for a manager, the change link; otherwise a manager gets only the
	 * add icon. Non-managers get INVISIBLE rather than GONE, so the row keeps its layout space.
	 */
	protected void parseData(GetBqqAuthInfo.AuthEntity auth) {

		if (auth.post1_desc != null && !auth.post1_desc.toString().equals("")) {
			post1 = auth.post1;
			ll_post1.setVisibility(View.VISIBLE);
			tv_post1_desc.setText(auth.post1_desc);
			Log.i("post_title", auth.post1_tilte);
			if (auth.post1_name != null && !auth.post1_name.toString().equals("")) {
				tv_post1_name.setText(auth.post1_name);
				tv_post1_name.setVisibility(View.VISIBLE);
				tv_post1.setText(auth.post1_tilte);
				if (isManager.equals("1")) {
					tv_change_post1_name.setVisibility(View.VISIBLE);
					iv_add_post1.setVisibility(View.GONE);
				} else {
					tv_change_post1_name.setVisibility(View.INVISIBLE);
					iv_add_post1.setVisibility(View.INVISIBLE);
				}

			} else {
				tv_post1_name.setVisibility(View.GONE);
				tv_post1.setVisibility(View.GONE);
				tv_change_post1_name.setVisibility(View.GONE);
				if (isManager.equals("1")) {
					iv_add_post1.setVisibility(View.VISIBLE);
				} else {
					iv_add_post1.setVisibility(View.INVISIBLE);
				}

			}
		} else {
			ll_post1.setVisibility(View.GONE);
		}
		if (auth.post2_desc != null && !auth.post2_desc.toString().equals("")) {
			post2 = auth.post2_desc;
			ll_post2.setVisibility(View.VISIBLE);
			tv_post2_desc.setText(auth.post2_desc);

			if (auth.post2_name != null && !auth.post2_name.toString().equals("")) {

				tv_post2_name.setText(auth.post2_name);
				tv_post2_name.setVisibility(View.VISIBLE);
				tv_post2.setText(auth.post2_tilte);
				tv_post2.setVisibility(View.VISIBLE);
				if (isManager.equals("1")) {
					tv_change_post2_name.setVisibility(View.VISIBLE);
				iv_add_post2.setVisibility(View.GONE);
				} else {
					tv_change_post2_name.setVisibility(View.INVISIBLE);
					iv_add_post2.setVisibility(View.INVISIBLE);
				}
			} else {
				tv_post2_name.setVisibility(View.GONE);
				tv_post2.setVisibility(View.GONE);
				tv_change_post2_name.setVisibility(View.GONE);
			if (isManager.equals("1")) {
				iv_add_post2.setVisibility(View.VISIBLE);
			} else {
				iv_add_post2.setVisibility(View.INVISIBLE);
			}
				
			}
		} else {
			ll_post2.setVisibility(View.GONE);
		}
	}

	/**
	 * isManager is "1" only when the logged-in user id, turned into text with + "", equals
	 * manager_user_id from the intent; a missing manager id means "0".
	 */
	private void initData() {
		String uId = UserTools.getUser(context).getUser_id() + "";
		if (manager_user_id != null) {
			if (uId.equals(manager_user_id)) {
				isManager = "1";
			} else {
				isManager = "0";
			}
		} else {
			isManager = "0";
		}
		if (name != null) {
			tv_name.setText(name);
		}
	}

	private void fetchIntent() {
		token = (String) SpUtils.getInstance(context).get("token", null);
		Intent intent = getIntent();

		monthly_price_auth_id = intent.getStringExtra("monthly_price_auth_id");
		project_group_id = intent.getStringExtra("project_group_id");
		position = intent.getStringExtra("position");
		name = intent.getStringExtra("name");
		manager_user_id = intent.getStringExtra("manager_user_id");
		type = intent.getStringExtra("type");
	}

	private void bindViews() {
		setViewLoad(R.layout.activity_get_month_auth, R.id.rl_head_group_settings, R.id.sv_content);
		rl_head_group_settings = (RelativeLayout) findViewById(R.id.rl_head_group_settings);
		iv_back_design_change = (ImageView) findViewById(R.id.iv_back_design_change);
		ll_post1 = (LinearLayout) findViewById(R.id.ll_post1);
		tv_post1_name = (TextView) findViewById(R.id.tv_post1_name);
		tv_change_post1_name = (TextView) findViewById(R.id.tv_change_post1_name);
		iv_add_post1 = (ImageView) findViewById(R.id.iv_add_post1);
		tv_post1_desc = (TextView) findViewById(R.id.tv_post1_desc);
		ll_post2 = (LinearLayout) findViewById(R.id.ll_post2);
		tv_post2_name = (TextView) findViewById(R.id.tv_post2_name);
		tv_change_post2_name = (TextView) findViewById(R.id.tv_change_post2_name);
		iv_add_post2 = (ImageView) findViewById(R.id.iv_add_post2);
		tv_post2_desc = (TextView) findViewById(R.id.tv_post2_desc);
		tv_post1 = (TextView) findViewById(R.id.tv_post1);
		tv_post2 = (TextView) findViewById(R.id.tv_post2);
		tv_name = (TextView) findViewById(R.id.tv_name);
	}

}
