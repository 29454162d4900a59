package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;

import com.mellania.ejianli.bean.TeamAndGroupResult;
import com.mellania.ejianli.bean.TeamGroupPersonListBean;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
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
 * Static request helpers. Each reads the token and project_group_id from SpUtils and reports
 * through OnRequestListener. onError receives either the transport message or the raw response
 * body. The returned handler lets the caller keep or cancel the request.
 */
public class SignModel {

	/**
	 * 获取所有组人员
	 */

	public static HttpHandler getUsersOfProjectGroupByUnitV2(Context context,
			final OnRequestListener<UserOfProject> onRequestListener) {
		RequestParams rp = new RequestParams();

		String token = SpUtils.getInstance(context).getString("token", "");
		String project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", "");
		rp.addHeader("Authorization", token);
		rp.addQueryStringParameter("project_group_id", project_group_id);

		// The unit-kind filter depends on whether Util treats the current unit as ZongBao. It is
		// sent as a comma-separated list.
		if (Util.isCurrentUnitIsZongBao(context)) {
			rp.addQueryStringParameter("unitKinds", "3");
		}else {
			rp.addQueryStringParameter("unitKinds", "2,3");
		}
		
		rp.addQueryStringParameter("leader", "-1");
		rp.addQueryStringParameter("with_user", "0");
		HttpUtils httpUtils = new HttpUtils();
		return httpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getUsersOfProjectGroupByUnitV2, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg.toString());
						onRequestListener.onError(msg);
					
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("getUsersOfProjectGroupByUnitV2",
									responseInfo.result.toString());
							// Here errcode is compared as a string, not parsed.
							if (errcode.equals("200")) {
								// Unlike the other two calls, the whole response body, not its msg
								// field, is mapped to UserOfProject.
								UserOfProject teamGroupPersonListBean = JsonUtils
										.ToGson(responseInfo.result,
												UserOfProject.class);
								onRequestListener
										.onSuccess(teamGroupPersonListBean);
							} else {
								// A non-200 reply passes the full raw body to onError, while
								// onFailure passes only the HTTP message.
								onRequestListener.onError(responseInfo.result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 获取登录用户可管理的班组列表
	 */
	public static HttpHandler getSmartTeams(Context context, String unit_id,
			final OnRequestListener<TeamAndGroupResult> onRequestListener) {
		String getSmartTeams = ConstantUtils.getSmartTeams;
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 stops xUtils from answering this GET from its response cache, so every
		// call goes to the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams rp = new RequestParams();

		String token = SpUtils.getInstance(context).get("token", null);

		String project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", null);

		rp.addQueryStringParameter("project_group_id", project_group_id);
		rp.addQueryStringParameter("unit_id", unit_id);
		rp.addHeader("Authorization", token);
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				getSmartTeams, rp, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

						UtilLog.e("tag", msg);
						onRequestListener.onError(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("getSmartTeams", responseInfo.result);
							// The payload sits in the msg field as a JSON string and is mapped to
							// TeamAndGroupResult.
							if (Integer.parseInt(errcode) == 200) {
								TeamAndGroupResult teamAndGroupResult = JsonUtils
										.ToGson(msg, TeamAndGroupResult.class);
								onRequestListener.onSuccess(teamAndGroupResult);
							} else {
								onRequestListener.onError(responseInfo.result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		return httpHandler;
	}
	
	/***
	 * 获取当前用户管理的班组下面的人员列表
	 */
	public static HttpHandler getUserManageTeam(Context context,final OnRequestListener<TeamGroupPersonListBean> onRequestListener){
		String getUserManageTeamUrl = ConstantUtils.getUserManageTeam;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams rp = new RequestParams();

		String token = SpUtils.getInstance(context).get("token", null);

		String project_group_id = SpUtils.getInstance(context).getString(
				"project_group_id", null);

		// This endpoint takes the camel-case name projectGroupId, unlike the project_group_id used
		// by the other calls.
		rp.addQueryStringParameter("projectGroupId", project_group_id);
		rp.addHeader("Authorization", token);
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				getUserManageTeamUrl, rp, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

						UtilLog.e("tag", msg);
						onRequestListener.onError(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// This call logs under the getSmartTeams tag, so its log lines mix
							// with getSmartTeams output.
							UtilLog.e("getSmartTeams", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {
								TeamGroupPersonListBean teamGroupPersonListBean = JsonUtils
										.ToGson(msg, TeamGroupPersonListBean.class);
								onRequestListener.onSuccess(teamGroupPersonListBean);
							} else {
								onRequestListener.onError(responseInfo.result);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		return httpHandler;
		
	}

}
