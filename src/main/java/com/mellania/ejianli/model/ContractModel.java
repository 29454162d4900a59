package com.mellania.ejianli.model;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.ContractNewResult;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contract requests. Calls with a progress dialog close it in both callbacks. A success passes the
 * server msg to the listener; a non-200 errcode shows it as a toast.
 */
public class ContractModel {
	// 获取合同条款
	public static HttpHandler getTiaokuan(final Context context, final OnRequestListener<ContractNewResult> listener) {

		// get("token", null) yields null when no token has been saved; the header is set from that
		// value either way.
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String url = ConstantUtils.getContractClause;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		
		// Fetches the contract clause. A request failure goes to onTimeOut with the exception
		// message, not onError.
		return httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String error) {
				UtilLog.e("tag", error);
				listener.onTimeOut(e.getMessage());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonobject = new JSONObject(responseInfo.result);
					String errcode = jsonobject.getString("errcode");
					String msg = jsonobject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						// With errcode 200, msg is JSON text whose "contract" field holds the
						// ContractNewResult JSON.
						JSONObject object = new JSONObject(msg);
						String string = object.getString("contract");
						ContractNewResult result = JsonUtils.ToGson(string, ContractNewResult.class);
						if (listener != null) {
							listener.onSuccess(result);
						}
					} else {
						listener.onError(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	
	/**
	 * Creates a contract with a file upload through Volley's MultipartRequest instead of xUtils.
	 * It returns the Volley Request so the caller can cancel it. user_id, type, title, start_time,
	 * probation and contract_clause are always sent; end_time, end and mime_ids only when
	 * non-empty.
	 */
	public static Request requestAddContract(Context context, final String userId, final int type, final String title,
			final String start_time, final String end_time, final String probation,final String end,
			final String contractClause, File file, final String mimeIds,
			final OnRequestSuccessListener<String> listener) {
		
		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		
		final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		final String contractAdd = ConstantUtils.contractAdd;
		
		Map<String, String> map = new HashMap<String, String>();
		// key and listFile are parallel lists: key i is the form field name for the files in
		// listFile i. Here there is one field, "file", with the single given file.
		List<String> key = new ArrayList<String>();
		key.add("file");
		
		List<List<File>> listFile = new ArrayList<List<File>>();
		List<File> fileTemp = new ArrayList<File>();
		fileTemp.add(file);
		listFile.add(fileTemp);

		map.put("user_id", userId);
		// type is sent as decimal text, e.g. 3 becomes "3".
		map.put("type", type + "");
		map.put("title", title);
		map.put("start_time", start_time);
		if (!StringUtil.isNullOrEmpty(end_time)) {
			map.put("end_time", end_time);
		}
		if (!StringUtil.isNullOrEmpty(end)) {
			map.put("end", end);
		}
		if (!StringUtil.isNullOrEmpty(mimeIds)) {
			map.put("mime_ids", mimeIds);
		}
		map.put("probation", probation);
		map.put("contract_clause", contractClause);

		// A new request queue is created on each call.
		RequestQueue requestQueue = Volley.newRequestQueue(context);

		MultipartRequest multipartRequest = new MultipartRequest(contractAdd, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				UtilLog.e("tag", error.toString());
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				dialog.dismiss();
				try {
					JSONObject jsonobject = new JSONObject(response.toString());
					String errcode = jsonobject.getString("errcode");
					String msg = jsonobject.getString("msg");
					UtilLog.e("tag", response.toString());
					if (Integer.parseInt(errcode) == 200) {
						if (listener != null) {
							listener.onSuccess(msg);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, key, listFile, map) {

			// Volley takes request headers from getHeaders, so the token is supplied here rather
			// than through the form map.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headerMaps = new HashMap<String, String>();
				headerMaps.put("Authorization", token);
				return headerMaps;
			}
		};
		requestQueue.add(multipartRequest);
		return multipartRequest;

	}

	/**
	 * Uploads the signed file for sign_contract_id. The id goes in the query string and the file
	 * as the "file" body part.
	 */
	public static HttpHandler requestSignContract(Context context, final String signContractId, File file,
			final OnRequestSuccessListener<String> listener) {

		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		
		final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		
		String url = ConstantUtils.signContract;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("sign_contract_id", signContractId);
		params.addBodyParameter("file", file);
		
		return httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String error) {
				UtilLog.e("tag", error);
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonobject = new JSONObject(responseInfo.result);
					String errcode = jsonobject.getString("errcode");
					String msg = jsonobject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						if (listener != null) {
							listener.onSuccess(msg);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Ends a contract. The POST carries only the sign_contract_id query parameter and the
	 * Authorization header, with no body.
	 */
	public static HttpHandler requestEndContract(Context context, final String signContractId,
			final OnRequestSuccessListener<String> listener) {

		final Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		
		final String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		
		String url = ConstantUtils.endContract;
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("sign_contract_id", signContractId);
		
		return httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String error) {
				UtilLog.e("tag", error);
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject jsonobject = new JSONObject(responseInfo.result);
					String errcode = jsonobject.getString("errcode");
					String msg = jsonobject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						if (listener != null) {
							listener.onSuccess(msg);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
