package com.mellania.ejianli.model;

import android.content.Context;

import com.mellania.ejianli.utils.ConstantUtils;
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
 * 根据分项Id查询工序任务
 */
public class GetSmForeignTaskModel {

	/**
	 * 根据分项Id查询工序任务
	 * @param ctx
	 * @param sm_id
	 * @param listener
	 * @return
	 */
	public static HttpHandler<String> get(Context ctx, String sm_id, final OnRequestListener<String> listener) {
		// The token is read through the application context. When none is stored, the
		// Authorization header carries null.
		String token = SpUtils.getInstance(ctx.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getSmForeignTask;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("sm_id", sm_id);
		HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg);
						listener.onTimeOut(error.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A body that is not JSON, or that lacks errcode or msg, ends in the
							// catch below, and the listener then gets no callback at all.
							JSONObject obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							// errcode arrives as a string and is compared as a number, so "200"
							// and "0200" both count as success.
							if (Integer.parseInt(errcode) == 200) {// sucees
								// On success msg is itself a JSON string, so it is parsed a second
								// time. Only its task_name reaches the listener.
								JSONObject object = new JSONObject(msg);// 解析冒号里面的
								String tname = object.getString("task_name");
								if (listener != null) {
									listener.onSuccess(tname);
								}
							} else {
								listener.onError(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

		// The handler is returned so the caller can keep or cancel the running request.
		return httpHandler;
	}

	/**
	 * 根据分项Id查询工序任务------版本2.0的接口
	 * @param ctx
	 * @param sm_id
	 * @param listener
	 * @return
	 */
	public static HttpHandler<String> get2(Context ctx, String sm_id, final OnRequestListener<String> listener) {
		String token = SpUtils.getInstance(ctx.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getSmForeignTaskv2;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("sm_id", sm_id);
		HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg);
						listener.onTimeOut(error.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {// sucees
								if (listener != null) {
									// Unlike get, this passes the raw msg string on unparsed, and
									// the caller has to read its format.
									listener.onSuccess(msg);
								}
							} else {
								listener.onError(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

		return httpHandler;
	}

}
