package com.mellania.ejianli.model;

import android.content.Context;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmAnalyzeItem;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static calls for the delay setting and the analysis items. Each returns its handler so the
 * caller can cancel the request.
 */
public class SmDelayModel {
	
	/**
	 * 更新安全管理推后时间设置
	 * @param groupId 项目群组id
	 * @param status 推后时间的状态
	 * @param module 文件模块
	 */
	public static HttpHandler updateSmDelaySetting(final Context context, String groupId, String status,
			String fileType,int module,final OnRequestListener<String> listener) {
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String updateSmDelaySetting = ConstantUtils.updateSmDelaySetting;

		HttpUtils httpUtils = new HttpUtils();
		// An expiry of 0 means no cached response is reused, so a repeated call always reaches the
		// server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);

		Map<String, Object> map = new HashMap<>();
		map.put("project_group_id", groupId);
		// Concatenating with "" turns a null status or file type into the text "null" instead of
		// dropping the key. module is sent as text, so 3 becomes "3".
		map.put("status", status+"");
		map.put("file_type", fileType+"");
		map.put("file_module", module+"");

		ObjectMapper mapper = new ObjectMapper();
		try {
			String json = mapper.writeValueAsString(map);
			requestParams.setBodyEntity(new StringEntity(json.toString(),
					"UTF-8"));
			requestParams.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.POST, updateSmDelaySetting, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context, context.getResources()
								.getString(R.string.net_error));
						// Any failure, not only a timeout, goes to onTimeOut after the
						// network-error toast.
						listener.onTimeOut(error.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						JSONObject obj;
						try {
							obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							UtilLog.e("tag", responseInfo.result);

							// A 200 in errcode means success. Any other code is shown as a toast
							// and handed to onError.
							if (Integer.parseInt(errcode) == 200) {
								if(listener!=null){
									listener.onSuccess(msg);
								}
							} else {
								ToastUtils.shortgmsg(context, msg);
								listener.onError(msg);
							}
						} catch (JSONException e) {
							// Malformed JSON, or a missing errcode or msg, stops here and the
							// listener hears nothing.
							e.printStackTrace();
						}
					}
				});

		return httpHandler;
	}
	
	/**
	 * 获取安全管理的分析项
	 */
	public static HttpHandler getSmAnalyzeItem(final Context context, final OnRequestListener<List<GetSmAnalyzeItem.ItemList>> listener) {
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String getSmAnalyzeItem = ConstantUtils.getSmAnalyzeItem;

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		// This request carries only the token header, with no query or body.
		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.GET, getSmAnalyzeItem, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context, context.getResources()
								.getString(R.string.net_error));
						listener.onTimeOut(error.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						JSONObject obj;
						try {
							obj = new JSONObject(responseInfo.result);
							String errcode = obj.getString("errcode");
							String msg = obj.getString("msg");
							UtilLog.e("tag", responseInfo.result);

							if (Integer.parseInt(errcode) == 200) {
								// msg is read as text, so the item data arrives as a JSON string
								// and is parsed a second time here. The listener gets only its
								// itemList.
								GetSmAnalyzeItem getSmAnalyzeItem = JsonUtils.ToGson(msg, GetSmAnalyzeItem.class);
								if(listener!=null){
									listener.onSuccess( getSmAnalyzeItem.itemList);
								}
							} else {
								ToastUtils.shortgmsg(context, msg);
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
