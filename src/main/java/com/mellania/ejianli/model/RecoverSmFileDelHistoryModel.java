package com.mellania.ejianli.model;

import android.content.Context;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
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
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One static call that asks the server to restore a deleted safety file. The listener gets
 * onSuccess only when the body's errcode is 200.
 */
public class RecoverSmFileDelHistoryModel {

	/**
	 * 恢复安全文件
	 * @param fileId  安全文件Id
	 */
	public static HttpHandler recoverSmFileDelHistory(final Context context, String fileId,final OnRequestListener<String> listener) {

		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String recoverSmFileDelHistoryUrl = ConstantUtils.recoverSmFileDelHistory;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);//设置缓存0秒

		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);//设置头部参数
		
		Map<String,Object> map = new HashMap<>();
		map.put("file_id", fileId);
		
		
		ObjectMapper mapper = new ObjectMapper();
		try {
			// The body is a single-field JSON object. For example, fileId "12" gives
			// {"file_id":"12"}. If building it throws, the request is still sent, with no body.
			String json = mapper.writeValueAsString(map);
			requestParams.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
			requestParams.setHeader("Accept", "application/json");
			requestParams.setHeader("Content-Type", "application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,recoverSmFileDelHistoryUrl, requestParams, new RequestCallBack<String>() {
			/**
			 * 访问网络失败
			 */
			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", msg);
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

				// Every transport failure, not only a timeout, is reported through onTimeOut,
				// after the network-error toast.
				listener.onTimeOut(error.getMessage());
			}

			/**
			 * 访问网络成功
			 */
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject obj;
				try {
					obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// errcode arrives as text and is compared as a number. Any code other than 200
					// shows msg as a toast and passes it to onError.
					if (Integer.parseInt(errcode) == 200) {
						if (listener!=null) {
							listener.onSuccess(msg);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
						listener.onError(msg);
					}
				} catch (JSONException e) {
					// A body that is not JSON, or that lacks errcode or msg, ends here, and no
					// listener method is called.
					e.printStackTrace();
				}
			}
		});
		
		return httpHandler;
	}
}
