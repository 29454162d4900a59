package com.mellania.ejianli.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标段详情
 */
public class TenderDetailsActivity extends BaseActivity {

	private String tenders_id;
	private TextView tv_tender_name;
	private TextView tv_tender_people_name;
	private TextView tv_tender_time;
	private EditText et_tender_details;
	private DetailInfo detailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fetchIntent must run before getData, because the URL needs tenders_id. bindViews must
		// also run before the response arrives, since initData writes into those views.
		setViewTitleAndLoad(R.layout.activity_tender_details);
		fetchIntent();
		bindViews();
		getData();
		bindListener();
	}

	/**
	 * 单个标段详情
	 */
	private void getData() {

		// The token is null if none was stored, and it is sent as-is in the Authorization header.
		String token = SpUtils.getInstance(context).get("token", null);
		// The tender id becomes the last path segment. For example, id "12" gives getTenders +
		// "/12".
		String url = ConstantUtils.getTenders + "/" + tenders_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				UtilLog.e("tag", msg);
				ToastUtils.shortgmsg(context, "网络请求失败，请检查网络是否连接");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state ends as soon as any response arrives. A JSONException below is
				// only printed, so the screen stays in the success state with empty views.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					UtilLog.e("tag", responseInfo.result);

					// Only an errcode of 200 is treated as success, with msg holding the tender
					// JSON. Any other code means msg is a text message, which is shown as a toast.
					// An errcode that is not numeric makes parseInt throw.
					if (Integer.parseInt(errcode) == 200) {
						detailInfo = JsonUtils.ToGson(msg, DetailInfo.class);
						initData();
					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNoData();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	private void initData() {
		tv_tender_name.setText(detailInfo.tenders.tenders_name);
		et_tender_details.setText(detailInfo.tenders.comment);
		// Disabled so the details field is display-only.
		et_tender_details.setEnabled(false);
		// Keeps the first 11 characters of the formatted time. A shorter string would throw
		// StringIndexOutOfBoundsException.
		tv_tender_time.setText(TimeTools.parseTime(
				detailInfo.tenders.create_time).substring(0, 11));
		tv_tender_people_name.setText(detailInfo.tenders.user_name);
	}

	/**
	 * Built from msg by JsonUtils.ToGson. initData reads only tenders_name, comment, create_time
	 * and user_name from the nested tenders object.
	 */
	class DetailInfo {

		public TendersBean tenders;

		public class TendersBean {

			public String comment;
			public String tenders_name;
			public String create_time;
			public int project_group_id;
			public int create_user_id;
			public String user_name;
			public int tenders_id;
		}
	}

	private void bindViews() {
		setBaseTitle("标段详情");
		tv_tender_name = (TextView) this.findViewById(R.id.tv_tender_name);
		tv_tender_people_name = (TextView) this
				.findViewById(R.id.tv_tender_people_name);
		tv_tender_time = (TextView) this.findViewById(R.id.tv_tender_time);
		et_tender_details = (EditText) this
				.findViewById(R.id.et_tender_details);

	}

	private void fetchIntent() {

		tenders_id = getIntent().getStringExtra("tenders_id");

	}

	private void bindListener() {

	}
}
