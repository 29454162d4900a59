package com.mellania.ejianli.ui.dailymanager.discharge;

import android.content.Context;
import android.util.Log;

import com.mellania.ejianli.bean.AlertRecordCountBean;
import com.mellania.ejianli.bean.AlertRecordDetailBean;
import com.mellania.ejianli.bean.AlertRecordListBean;
import com.mellania.ejianli.bean.DischargeDetailBean;
import com.mellania.ejianli.bean.DischargeDeviceListBean;
import com.mellania.ejianli.bean.DischargeStatisticBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static HTTP calls for unloading platforms. Each call builds its own HttpUtils, sends the stored
 * token as the Authorization header, and returns the HttpHandler to the caller. A response body is
 * JSON with errcode and msg. Only errcode 200 counts as success, and then msg carries the payload
 * as JSON text. For any other code, msg is passed to onError.
 */
public class DischargeModel {


	public static HttpHandler getUnloadPlaList(final Context mContext, String project_group_id, String is_use, final OnRequestListener<DischargeDeviceListBean> listener) {
		String url = ConstantUtils.getUnloadPlaList;
		HttpUtils httpUtils = new HttpUtils();
		// An empty string is used when no token is stored, and it is still sent as the header.
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("project_group_id",project_group_id);
		params.addQueryStringParameter("is_use",is_use);
		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","getUnloadPlaList" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getString also returns a numeric errcode as text, so both 200 and "200" pass
					// the parseInt check below.
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						// msg is itself a JSON string, and ToGson maps it onto the bean.
						DischargeDeviceListBean result = JsonUtils.ToGson(msg, DischargeDeviceListBean.class);
						listener.onSuccess(result);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				// A transport failure passes the failure message from xUtils through onError. The
				// same listener is used for server-side errors.
				listener.onError(o.toString());
			}
		});
		return handler;

	}


	/**
	 * Fetches one platform's detail by unloading_platform_id, which is sent as a query parameter.
	 */
	public static HttpHandler getUnloadPlaDetails(final Context mContext, String  unloading_platform_id, final OnRequestListener<DischargeDetailBean> listener) {
		String url = ConstantUtils.getUnloadPlaDetails;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("unloading_platform_id", unloading_platform_id);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","getUnloadPlaDetails" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						DischargeDetailBean result = JsonUtils.ToGson(msg, DischargeDetailBean.class);
						listener.onSuccess(result);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				listener.onError(o.toString());
			}
		});
		return handler;

	}



	/**
	 * Sends a DELETE with the id as a query parameter. On errcode 200 the raw msg text goes to
	 * onSuccess without parsing.
	 */
	public static HttpHandler deleteUnloadPla(final Context mContext, String  unloading_platform_id, final OnRequestListener<String> listener) {
		String url = ConstantUtils.deleteUnloadPla;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("unloading_platform_id", unloading_platform_id);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","deleteUnloadPla" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						listener.onSuccess(msg);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				listener.onError(o.toString());
			}
		});
		return handler;

	}



	/**
	 * Fetches one alert record by record_id.
	 */
	public static HttpHandler getUnloadPlaRecordDetails(final Context mContext, String  record_id, final OnRequestListener<AlertRecordDetailBean> listener) {
		String url = ConstantUtils.getUnloadPlaRecordDetails;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("record_id", record_id);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","getUnloadPlaRecordDetails" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						AlertRecordDetailBean result = JsonUtils.ToGson(msg, AlertRecordDetailBean.class);
						listener.onSuccess(result);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				listener.onError(o.toString());
			}
		});
		return handler;

	}


	/**
	 * Takes project_group_id from preferences, not from the caller as getUnloadPlaRecordByDay
	 * does. year and month are sent as given.
	 */
	public static HttpHandler getUnloadPlaStatusByMonth(final Context mContext, String  year,
														String  month, final OnRequestListener<AlertRecordCountBean> listener) {
		String url = ConstantUtils.getUnloadPlaStatusByMonth;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		// An empty string is sent when no group is stored.
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(mContext).getString("project_group_id", ""));
		params.addQueryStringParameter("year", year);
		params.addQueryStringParameter("month", month);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","getUnloadPlaStatusByMonth" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						AlertRecordCountBean result = JsonUtils.ToGson(msg, AlertRecordCountBean.class);
						listener.onSuccess(result);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				listener.onError(o.toString());
			}
		});
		return handler;

	}


	/**
	 * Records for a single day. project_group_id comes from the caller, so it can differ from the
	 * stored group.
	 */
	public static HttpHandler getUnloadPlaRecordByDay(final Context mContext, String project_group_id, String  year,
														String  month,String  day, final OnRequestListener<AlertRecordListBean> listener) {
		String url = ConstantUtils.getUnloadPlaRecordByDay;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("year", year);
		params.addQueryStringParameter("month", month);
		params.addQueryStringParameter("day", day);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","getUnloadPlaRecordByDay" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						AlertRecordListBean result = JsonUtils.ToGson(msg, AlertRecordListBean.class);
						listener.onSuccess(result);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				listener.onError(o.toString());
			}
		});
		return handler;

	}



	/**
	 * Statistics for a time range. unloading_platform_ids is sent as one string, so any joining of
	 * several ids is up to the caller. project_group_id comes from preferences.
	 */
	public static HttpHandler statisticUnloadPla(final Context mContext, String unloading_platform_ids, String start_time,
												   String end_time, String status,final OnRequestListener<DischargeStatisticBean> listener) {
		String url = ConstantUtils.statisticUnloadPla;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(mContext).getString("project_group_id", ""));
		params.addQueryStringParameter("unloading_platform_ids", unloading_platform_ids);
		params.addQueryStringParameter("start_time", start_time);
		params.addQueryStringParameter("end_time", end_time);
		params.addQueryStringParameter("status", status);
		Log.e("TAG","status"+status);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","statisticUnloadPla" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						DischargeStatisticBean result = JsonUtils.ToGson(msg, DischargeStatisticBean.class);
						listener.onSuccess(result);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				listener.onError(o.toString());
			}
		});
		return handler;

	}



	/**
	 * Checks whether machine_number is already registered under smart_from_id. The reply is
	 * nested: msg holds info, and info holds exist. onSuccess receives exist as a string.
	 */
	public static HttpHandler existUnloadPla(final Context mContext,String smart_from_id,
											  String machine_number,final OnRequestListener<String> listener) {
		String url = ConstantUtils.existUnloadPla;
		HttpUtils httpUtils = new HttpUtils();
		String token = SpUtils.getInstance(mContext).getString("token", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization",token);
		params.addQueryStringParameter("machine_number", machine_number);
		params.addQueryStringParameter("smart_from_id", smart_from_id);

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					UtilLog.e("TAG","existUnloadPla" + responseInfo.result);
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {

						// Each level is read as a string and parsed again. getString returns the
						// JSON text of a nested object, so a msg of {"info":{"exist":X}} yields X
						// as text.
						JSONObject jsonObject1 = new JSONObject(msg);
						String info = jsonObject1.getString("info");
						JSONObject jsonObject2 = new JSONObject(info);
						String exist = jsonObject2.getString("exist");
						listener.onSuccess(exist);
					} else {
						listener.onError(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String o) {
				listener.onError(o.toString());
			}
		});
		return handler;

	}



}
