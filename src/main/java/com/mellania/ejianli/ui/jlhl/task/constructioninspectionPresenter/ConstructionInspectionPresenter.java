package com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter;

import android.content.Context;

import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.RequestResultBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * Static helpers for the construction-inspection screens. Each call sends the stored login token
 * as the Authorization header and reports through the listener. Each returns the xUtils
 * HttpHandler so the caller can keep or cancel the request.
 */
public class ConstructionInspectionPresenter {

	/**
	 * 获取施工报验数量角标
	 */
	public static HttpHandler getInspectBacklogCount(Context context, String project_id,
									   final OnRequestListener<RequestResultBean> listener) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 makes each call reach the server, so the badge count is never served from
		// xUtils' GET response cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		// project_id goes into the URL path as a segment, not into the query string.
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getInspectBacklogCount+"/"+ project_id, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String errorMsg) {
				listener.onError(errorMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("getInspectBacklogCount", responseInfo.result.toString() + "");
					// errcode is compared as the string "200". On success, "msg" holds another
					// JSON object encoded as a string, so it is parsed a second time.
					if(errcode.equals("200")){
						JSONObject jsonObjectm = new JSONObject(msg);
						String json = jsonObjectm.getString("inspect");
						RequestResultBean templateBeanList = null;
						// If "inspect" is empty, onSuccess still fires, with null. Listeners must
						// accept a null result.
						if (!StringUtil.isNullOrEmpty(json)) {
							templateBeanList = JsonUtils.ToGson(json, RequestResultBean.class);

						}
						listener.onSuccess(templateBeanList);
					}else{
						listener.onError(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return httpHandler;
	}

	/**
	 * 获取施工报验结果详情
	 */
	public static HttpHandler getTaskResult(Context context, String project_task_id,
											final OnRequestListener<MyTaskUploadResult> listener) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		params.addQueryStringParameter("project_task_id", project_task_id);
		// Unlike the count request, this one leaves the xUtils cache settings at their defaults.
		HttpUtils httpUtils = new HttpUtils();
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getTaskResult, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						listener.onError(errorMsg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("getTaskResult", responseInfo.result.toString() + "");
							if (errcode.equals("200")) {
								JSONObject jsonObjectm = new JSONObject(msg);
								// "task" is passed to Gson without an emptiness check, unlike
								// "inspect" above.
								String json = jsonObjectm.getString("task");
								MyTaskUploadResult dailyLog = JsonUtils.ToGson(json,
										MyTaskUploadResult.class);
								listener.onSuccess(dailyLog);
							} else {
								listener.onError(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
		return httpHandler;
	}
}
