package com.mellania.ejianli.model;

import android.app.Dialog;
import android.content.Context;

import com.mellania.R;
import com.mellania.ejianli.bean.TeamAndGroupResult;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult;
import com.mellania.ejianli.bean.TeamAndGroupUserResult;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the team and group endpoints. Each call reads the "token" preference, sends
 * it as the Authorization header and returns the xUtils HttpHandler, so a caller can cancel the
 * request.
 */
public class TeamAndGroupModel {

	/**
	 * Fetches the teams of a project group, optionally narrowed to one unit. A transport failure
	 * reaches listener.onTimeOut, and a non-200 errcode reaches listener.onError.
	 */
	public static HttpHandler getTeamList(final Context context,
			String projectGroupId, String unitId,
			final OnRequestListener<TeamAndGroupResult> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getSmartTeams;
		HttpUtils utils = new HttpUtils();
		// A zero expiry keeps a repeated GET from being answered out of xUtils' response cache, so
		// a list reloaded after an add or delete shows the server's current state.
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		// The unit filter is sent only when it is non-null and non-empty; otherwise the query
		// carries project_group_id alone.
		if(!StringUtil.isNullOrEmpty(unitId)){
			requestParams.addQueryStringParameter("unit_id", unitId);
		}
		requestParams.addHeader("Authorization", token);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						// The exception message is passed on, not the msg argument, which has
						// already gone to the log and the toast.
						listener.onTimeOut(e.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							// The reply envelope is {"errcode": "...", "msg": "..."}. errcode is
							// read as a string and then parsed, so it must hold digits.
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								// On success msg is itself a JSON document holding the payload, so
								// it goes through a second parse into the result bean.
								TeamAndGroupResult teamAndGroupResult = JsonUtils.ToGson(msg, TeamAndGroupResult.class);
								if(listener!=null){
									listener.onSuccess(teamAndGroupResult);
								}
								
								break;
							// Any code other than 200 counts as an error, and the server's msg
							// text is shown to the user unchanged.
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								listener.onError(msg);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Deletes one team and blocks the screen with a progress dialog until the reply arrives. The
	 * listener is called only on errcode 200; failures and other codes only show a toast.
	 */
	public static HttpHandler requestDeleteTeam(final Context context,
			String smartTeamId, final AbstractOnRequestSuccessListener<String> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.smartTeamDel;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("smart_team_id", smartTeamId);
		requestParams.addHeader("Authorization", token);
		// The dialog is created and shown before send, and both callbacks dismiss it, so each
		// request path closes its own dialog.
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.DELETE, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The dialog is dismissed before parsing, so a malformed reply that
							// throws below cannot leave it on screen.
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								
								ToastUtils.shortgmsg(context, "删除班组成功");
								
								if(listener!=null){
									listener.onSuccess(msg);
								}
								
								break;
							// The listener gets no error callback here; the toast is the only
							// feedback for a rejected delete.
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Removes one user from a team. Dialog, toast and listener rules match requestDeleteTeam.
	 */
	public static HttpHandler requestDeleteTeamUser(final Context context,
			String smartTeamId, String userId, final AbstractOnRequestSuccessListener<String> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.smartTeamUserDel;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("smart_team_id", smartTeamId);
		requestParams.addQueryStringParameter("user_id", userId);
		requestParams.addHeader("Authorization", token);
		
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.DELETE, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								ToastUtils.shortgmsg(context, "删除人员成功");
								if(listener != null){
									listener.onSuccess(msg);
								}
								
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Makes the given user leader of the team with a PUT. Unlike the deletes, the ids travel in a
	 * JSON body, not the query string.
	 */
	public static HttpHandler requestLeaderPut(final Context context,
			String smartTeamId, String userId, final AbstractOnRequestSuccessListener<String> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.teamLeaderPut;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		// Gson writes the map as one JSON object, e.g. smartTeamId "12" and userId "34" give
		// {"smart_team_id":"12","user_id":"34"}. HashMap sets no key order, and Gson leaves out
		// entries whose value is null by default.
		Map<String, String> map = new HashMap<String, String>();
		map.put("smart_team_id", smartTeamId);
		map.put("user_id", userId);
		Gson gson = new Gson();
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not reached in
			// practice.
			requestParams.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestParams.addHeader("Authorization", token);
		
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.PUT, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								ToastUtils.shortgmsg(context, "设置班组长成功");
								if(listener != null){
									listener.onSuccess(msg);
								}
								
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Fetches the users of a project group, optionally for one team only.
	 */
	public static HttpHandler getTeamUserList(final Context context,
			String projectGroupId, String smartTeamId,
			final OnRequestListener<TeamAndGroupUserResult> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getSmartTeamUsers;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		// Without smart_team_id the request is scoped to the whole project group.
		if(!StringUtil.isNullOrEmpty(smartTeamId)){
			requestParams.addQueryStringParameter("smart_team_id", smartTeamId);
		}
		requestParams.addHeader("Authorization", token);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						listener.onTimeOut(e.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								
								TeamAndGroupUserResult userResult = JsonUtils.ToGson(msg,
										TeamAndGroupUserResult.class);
								if(listener !=null){
									listener.onSuccess(userResult);
								}
								
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								listener.onError(msg);

								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							listener.onError(context.getResources().getString(R.string.net_error));
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Fetches users who can still be chosen for a team, filtered by the optional speciaty and
	 * unit_id. Only the user list is handed on, not the whole result bean.
	 */
	public static HttpHandler getCanSelectUserList(final Context context,
			String projectGroupId, String speciaty,String unitId, 
			final OnRequestListener<List<TeamAndGroupUnAddUserResult.User>> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getSmartNotTeamUsers;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		if(!StringUtil.isNullOrEmpty(speciaty)){
			requestParams.addQueryStringParameter("speciaty", speciaty);
		}
		if(!StringUtil.isNullOrEmpty(unitId)){
			requestParams.addQueryStringParameter("unit_id", unitId);
		}
		requestParams.addHeader("Authorization", token);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						listener.onTimeOut(e.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								
								TeamAndGroupUnAddUserResult result = JsonUtils.ToGson(msg, TeamAndGroupUnAddUserResult.class);
								if(listener !=null){
									// result.users is passed as parsed; when the payload has no
									// users field, Gson leaves it null.
									listener.onSuccess(result.users);
								}
								
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								listener.onError(msg);
								
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Same request as getCanSelectUserList, plus a type query parameter. Only the parameter order
	 * sets this overload apart from the one below.
	 */
	public static HttpHandler getCanSelectUserList1(final Context context,
			String type, String projectGroupId, String speciaty,String unitId, 
			final OnRequestListener<List<TeamAndGroupUnAddUserResult.User>> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getSmartNotTeamUsers;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		if(!StringUtil.isNullOrEmpty(speciaty)){
			requestParams.addQueryStringParameter("speciaty", speciaty);
		}
		if(!StringUtil.isNullOrEmpty(unitId)){
			requestParams.addQueryStringParameter("unit_id", unitId);
		}
		// type is added unconditionally, unlike speciaty and unit_id, which are skipped when
		// empty.
		requestParams.addQueryStringParameter("type", type);
		requestParams.addHeader("Authorization", token);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						listener.onTimeOut(e.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								
								TeamAndGroupUnAddUserResult result = JsonUtils.ToGson(msg, TeamAndGroupUnAddUserResult.class);
								if(listener !=null){
									listener.onSuccess(result.users);
								}
								
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								listener.onError(msg);
								
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Overload with type first. It sends the same parameters as the one above, with type placed
	 * first in the query.
	 */
	public static HttpHandler getCanSelectUserList1(String type,final Context context,
			String projectGroupId, String speciaty,String unitId, 
			final OnRequestListener<List<TeamAndGroupUnAddUserResult.User>> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getSmartNotTeamUsers;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("type", type);
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		if(!StringUtil.isNullOrEmpty(speciaty)){
			requestParams.addQueryStringParameter("speciaty", speciaty);
		}
		if(!StringUtil.isNullOrEmpty(unitId)){
			requestParams.addQueryStringParameter("unit_id", unitId);
		}
		requestParams.addHeader("Authorization", token);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						listener.onTimeOut(e.getMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								
								TeamAndGroupUnAddUserResult result = JsonUtils.ToGson(msg, TeamAndGroupUnAddUserResult.class);
								if(listener !=null){
									listener.onSuccess(result.users);
								}
								
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								listener.onError(msg);
								
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Adds users to an existing team with a POST whose JSON body holds smart_team_id and users.
	 * users is sent as a single string value, not a JSON array.
	 */
	public static HttpHandler requestAddTeamUser(final Context context,
			String smartTeamId, String users, final AbstractOnRequestSuccessListener<String> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.smartTeamUserAdd;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("smart_team_id", smartTeamId);
		map.put("users", users);
		Gson gson = new Gson();
		try {
			requestParams.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestParams.addHeader("Authorization", token);
		
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								
								ToastUtils.shortgmsg(context, "添加人员成功");
								if(listener != null){
									listener.onSuccess(msg);
								}
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return httpHandler;
	}
	
	/**
	 * Creates a team in a project group with its name, speciaty, speciaty_type and initial users,
	 * all sent as string fields of one JSON body. As with the other writes, the listener is told
	 * only about errcode 200.
	 */
	public static HttpHandler requestAddTeam(final Context context,
			String speciaty_type, String projectGroupId,
			String speciaty, String name, String users,
			final AbstractOnRequestSuccessListener<String> listener) {
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.smartTeamAdd;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams requestParams = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_group_id", projectGroupId);
		map.put("speciaty", speciaty);
		map.put("name", name);
		// speciaty_type is sent alongside speciaty as a separate field. Any argument left null is
		// dropped from the body by Gson rather than sent as null.
		map.put("speciaty_type", speciaty_type);
		map.put("users", users);
		Gson gson = new Gson();
		try {
			requestParams.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestParams.addHeader("Authorization", token);
		
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context,
								context.getResources().getString(R.string.net_error));
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							dialog.dismiss();
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							final String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							
							UtilLog.e("tag", responseInfo.result);
							
							switch (Integer.parseInt(errcode)) {
							case 200://请求成功
								ToastUtils.shortgmsg(context, "添加小组成功");
								if(listener != null){
									listener.onSuccess(msg);
								}
								break;
							default: //默认错误。
								ToastUtils.shortgmsg(context, msg);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
				});
		return httpHandler;
	}
}
