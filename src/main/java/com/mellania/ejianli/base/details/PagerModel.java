package com.mellania.ejianli.base.details;

import android.content.Context;

import com.mellania.ejianli.bean.AuthStudyBean;
import com.mellania.ejianli.bean.BackCountBean;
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

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request helpers. Each reads the token and project_group_id from SpUtils and sends the
 * request with xUtils. Each returns the HttpHandler, so the caller can cancel the request.
 */
public class PagerModel {
	/**
	 * 获取各条代办的数量
	 * 
	 * @param context
	 * @param onRequestListener
	 */
	public static HttpHandler getPgBacklogCount(Context context, final OnRequestListener<BackCountBean> onRequestListener) {
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		// The group id is a path segment here, not a query parameter. A null id becomes the text
		// "null" in the URL.
		String url = ConstantUtils.getPgBacklogCount + "/" + project_group_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);

		return httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tagF", msg);
				onRequestListener.onError(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// HTTP failure and a non-200 errcode both reach onError. A JSON parse error
					// reaches neither callback.
					if (Integer.parseInt(errcode) == 200) {
						BackCountBean backCountBean = JsonUtils.ToGson(msg, BackCountBean.class);
						onRequestListener.onSuccess(backCountBean);
					} else {
						onRequestListener.onError(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	public static HttpHandler getPartyAuth(Context context, final OnRequestListener<AuthStudyBean> onRequestListener) {
		String getPartyAuth = ConstantUtils.getPartyAuth;
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		requestParams.addQueryStringParameter("project_group_id", project_group_id);
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.send(HttpRequest.HttpMethod.GET, getPartyAuth, requestParams, new RequestCallBack<String>() {
			// HTTP failure logs and reaches onError.
			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", error.toString());
				onRequestListener.onError(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as a string, so only "200" matches exactly. The parseInt
					// check above also accepts "0200".
					if ("200".equals(errcode)) {
						if (msg != null) {
							AuthStudyBean authStudyBean = JsonUtils.ToGson(msg, AuthStudyBean.class);
							onRequestListener.onSuccess(authStudyBean);
						} else {
							onRequestListener.onError(msg);
						}
					} else {
						onRequestListener.onError(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 手机添加自定义节点
	public static HttpHandler addPatrolThirdCustomerNode(Context context, String parentId, String nodeType, String isEnd, String name, final OnRequestListener<String> onRequestListener) {
		String addPatrolThirdCustomeNode = ConstantUtils.addPatrolThirdCustomeNode;
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

		RequestParams requestParams = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		requestParams.addHeader("Authorization", token);
		Map<String, Object> maps = new HashMap<>();
		maps.put("parent_id", parentId);
		maps.put("project_group_id", project_group_id);
		maps.put("parent_node_type", nodeType);
		maps.put("is_end", isEnd);
		maps.put("name", name);
		try {
			// The body is the map as a JSON string in UTF-8. If building it throws, the request is
			// still sent with no body.
			StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(maps), "UTF-8");
			requestParams.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpUtils.send(HttpRequest.HttpMethod.POST, addPatrolThirdCustomeNode, requestParams, new RequestCallBack<String>() {
			// HTTP failure logs and reaches onError.
			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", error.toString());
				onRequestListener.onError(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if ("200".equals(errcode)) {
						if (msg != null) {
							// On success the raw msg string goes to the listener unparsed.
							onRequestListener.onSuccess(msg);
						} else {
							onRequestListener.onError(msg);
						}
					} else {
						onRequestListener.onError(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
