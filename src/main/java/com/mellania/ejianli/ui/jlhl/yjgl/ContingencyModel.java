package com.mellania.ejianli.ui.jlhl.yjgl;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.bean.ContingencyDetailBean;
import com.mellania.ejianli.bean.ContingencyGroupBean;
import com.mellania.ejianli.bean.ContingencyPersonBean;
import com.mellania.ejianli.bean.ContingencyRecordBean;
import com.mellania.ejianli.bean.ContingencyRecordDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static network helpers for the emergency (应急) screens. Each call reads the token and project
 * group id from SpUtils at call time, so a change to either applies to the next request. The
 * returned handle lets the caller cancel the request.
 */
public class ContingencyModel {

	// 应急组成员
	public static HttpHandler getEmergencyUserGroupMember(Context context, final OnRequestListener<ContingencyGroupBean> onRequestListener) {
		// GET with project_group_id as a query parameter. A token or project id that was never
		// stored is read as null.
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		String projectId = SpUtils.getInstance(context).get("project_group_id", null);
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("project_group_id", projectId);

		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEmergencyUserGroupMember, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String failMsg) {
				UtilLog.e("tag",failMsg.toString());
				onRequestListener.onError(failMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject object = new JSONObject(info.result);
					// getString throws if "errcode" or "msg" is missing or the body is not JSON.
					// The catch below then runs, and neither listener callback is called for that
					// response.
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag",info.result.toString());
					// The server reports its own result in the JSON body, separate from HTTP
					// status. Only the string "200" in "errcode" counts as success. Any other code
					// hands the whole raw body to onError, and for bean endpoints "msg" holds the
					// payload JSON that is parsed into the bean.
					if (errcode.equals("200")) {
						ContingencyGroupBean bean = JsonUtils.ToGson(msg, ContingencyGroupBean.class);
						onRequestListener.onSuccess(bean);
					} else {
						onRequestListener.onError(info.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return httpHandler;
	}

	// 应急组成员的移交、删除、添加
	public static HttpHandler updateEmergencyMemeber(Context context, String user_id, final String new_authority, final OnRequestListener<String> onRequestListener) {
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		String projectId = SpUtils.getInstance(context).get("project_group_id", null);
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		// The update is sent as POST body parameters, scoped to the current project group.
		params.addBodyParameter("project_group_id", projectId);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("new_authority", new_authority);

		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateEmergencyMemeber, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String failMsg) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + failMsg);
				onRequestListener.onError(failMsg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result);
				try {
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						// new_authority picks the success text: "1" transfer, "2" add, "3" remove.
						// Any other value with errcode "200" reaches no callback.
						if ("1".equals(new_authority)) {
							onRequestListener.onSuccess("移交成功！");
						} else if ("2".equals(new_authority)) {
							onRequestListener.onSuccess("添加成功！");
						} else if ("3".equals(new_authority)) {
							onRequestListener.onSuccess("移除成功！");
						}

					} else {
						onRequestListener.onError(info.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return httpHandler;
	}

	// 应急组成员的添加
	public static HttpHandler addEmergencyMember(Context context, String user_id, String user_phone, String user_emergency_position, String user_emergency_duty,
			final OnRequestListener<String> onRequestListener) {
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		String projectId = SpUtils.getInstance(context).get("project_group_id", null);
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		// All member fields are posted as given. The success text is fixed regardless of what the
		// server returns in "msg".
		params.addBodyParameter("project_group_id", projectId);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("user_phone", user_phone);
		params.addBodyParameter("user_emergency_position", user_emergency_position);
		params.addBodyParameter("user_emergency_duty", user_emergency_duty);

		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.POST, ConstantUtils.addEmergencyMember, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String failMsg) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + failMsg);
				onRequestListener.onError(failMsg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result);
				try {
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {

						onRequestListener.onSuccess("添加成功！");

					} else {
						onRequestListener.onError(info.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return httpHandler;
	}

	// 可添加到应急组的人员
	public static HttpHandler getEmergencyUserNotGroupMember(Context context, final String type, final OnRequestListener<ContingencyPersonBean> onRequestListener) {
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		String projectId = SpUtils.getInstance(context).get("project_group_id", null);
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("project_group_id", projectId);
		String url = "";

		// type "1" lists people not yet in the emergency group. Type "2" uses the
		// project-group-by-unit endpoint filtered to levels "1,2,3,4". Any other type keeps url as
		// "".
		if ("1".equals(type)) {
			url = ConstantUtils.getEmergencyUserNotGroupMember;
		} else if ("2".equals(type)) {
			url = ConstantUtils.getUsersOfProjectGroupByUnitV2;
			params.addQueryStringParameter("levels", "1,2,3,4");
		}

		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String failMsg) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + failMsg);
				onRequestListener.onError(failMsg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result);
				try {
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						ContingencyPersonBean bean = JsonUtils.ToGson(msg, ContingencyPersonBean.class);
						onRequestListener.onSuccess(bean);
					} else {
						onRequestListener.onError(info.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return httpHandler;
	}

	// 应急事件详情
	public static HttpHandler getEmergencyDetails(Context context, String emergency_id, final OnRequestListener<ContingencyDetailBean> onRequestListener) {
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		// This request is keyed only by emergency_id, so no project group id is sent.
		params.addQueryStringParameter("emergency_id", emergency_id);

		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEmergencyDetails, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String failMsg) {
				UtilLog.e("tag", "网络请求失败" + error + "--" + failMsg);
				onRequestListener.onError(failMsg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				UtilLog.e("tag", info.result);
				try {
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if (errcode.equals("200")) {
						ContingencyDetailBean bean = JsonUtils.ToGson(msg, ContingencyDetailBean.class);
						onRequestListener.onSuccess(bean);
					} else {
						onRequestListener.onError(info.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return httpHandler;
	}

	/**
	 * 应急处理 resolveEmergency
	 */
	public static MultipartRequest resolveEmergency(Context context, String statu, String emergency_id, String status_type, final String resolution, List<File> allFiles,
			List<Integer> integers, final OnRequestListener<String> onRequestListener) {
		// Unlike the xUtils calls, a missing token here becomes "" rather than null.
		final String token = SpUtils.getInstance(context).getString("token", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("emergency_id", emergency_id);
		params.put("status_type", status_type);
		params.put("resolution", resolution);
		params.put("status", statu);
		// List.toString formats the ids in brackets, so ids 3 and 7 are sent as "[3, 7]" and an
		// empty list as "[]". The list must be non-null.
		params.put("delete_files", integers.toString());
		UtilLog.e("tag", allFiles.size() + "allFiles.size()");
		UtilLog.e("tag", resolution + "resolution");
		// Each call creates its own Volley queue. The request starts once added below, and the
		// returned request can be used to cancel it.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest mRequest = new MultipartRequest(ConstantUtils.resolveEmergency, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onRequestListener.onError(error.toString());
			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object response) {

				UtilLog.e("tag", "返回的结果" + response);

				try {
					JSONObject object = new JSONObject(response.toString());
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// On success the listener gets the server's "msg" text as is, not a parsed
					// bean.
					if ("200".equals(errcode)) {
						onRequestListener.onSuccess(msg);
					} else {
						onRequestListener.onError(response.toString());
					}
				} catch (Exception e) {
				}

			}
		}, "files", allFiles, params) {
			// Volley adds no Authorization header by itself, so it is supplied here from the token
			// captured when the request was built.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", token);
				return headers;
			};
		};
		mQueue.add(mRequest);
		return mRequest;

	}

	// 记录list
	public static HttpHandler getEmergencyRecordList(Context context, String emergency_id, final OnRequestListener<ContingencyRecordBean> onRequestListener) {
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		HttpUtils http = new HttpUtils();
		// The record list is scoped by emergency_id. Its "msg" payload is parsed into
		// ContingencyRecordBean.
		params.addQueryStringParameter("emergency_id", emergency_id);

		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEmergencyRecordList, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String failMsg) {
			    UtilLog.e("tag",failMsg.toString());
				onRequestListener.onError(failMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
			    UtilLog.e("tag",""+info.result.toString());
				try {
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag",info.result.toString());
					if (errcode.equals("200")) {
						ContingencyRecordBean bean = JsonUtils.ToGson(msg, ContingencyRecordBean.class);
						onRequestListener.onSuccess(bean);
					} else {
						onRequestListener.onError(info.result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return httpHandler;
	}
	
	
	//应急记录详情
		public static HttpHandler getEmergencyRecordDetails(Context context, String record_id, final OnRequestListener<ContingencyRecordDetailBean> onRequestListener) {
			RequestParams params = new RequestParams();
			String token = SpUtils.getInstance(context).get("token", null);
			params.addHeader("Authorization", token);
			HttpUtils http = new HttpUtils();
			// A single record is fetched by record_id and parsed into ContingencyRecordDetailBean.
			params.addQueryStringParameter("record_id", record_id);

			HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEmergencyRecordDetails, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String failMsg) {
					UtilLog.e("tag", "网络请求失败" + error + "--" + failMsg);
					onRequestListener.onError(failMsg.toString());
				}

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					UtilLog.e("tag", info.result);
					try {
						JSONObject object = new JSONObject(info.result);
						String errcode = object.getString("errcode");
						String msg = object.getString("msg");
						if (errcode.equals("200")) {
							ContingencyRecordDetailBean bean = JsonUtils.ToGson(msg, ContingencyRecordDetailBean.class);
							onRequestListener.onSuccess(bean);
						} else {
							onRequestListener.onError(info.result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return httpHandler;
		}

}
