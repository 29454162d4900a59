package com.mellania.ejianli.model;

import android.content.Context;

import com.mellania.ejianli.bean.ProjectBindingBean;
import com.mellania.ejianli.bean.ProjectCipherBean;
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

public class ProjectDetailsModel
{

	/**
	 * 安全管理数量
	 * 
	 * @param context
	 * @param projectGroupId
	 * @param listener
	 * @return
	 */
	public static HttpHandler getAnqunguanliNumber(Context context, String projectGroupId,
			final OnRequestSuccessListener<Integer> listener)
	{
		// The token comes from shared preferences. If none is stored, the Authorization header
		// value is null.
		String token = SpUtils.getInstance(context).get("token", (String) null);
		String url = ConstantUtils.getSafetyManagementCount;
		HttpUtils utils = new HttpUtils();
		// A cache expiry of 0 makes every call fetch fresh data instead of reusing an earlier
		// response for the same URL.
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("project_group_id", projectGroupId);
		params.addHeader("Authorization", token);
		// The callbacks run later, after this method has returned. The returned HttpHandler is the
		// caller's handle on the request in flight.
		return utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String errorMsg)
			{
				UtilLog.e("tag", errorMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				try
				{
					JSONObject object = new JSONObject(info.result);
					// In the response envelope, errcode 200 means success, and msg carries the
					// payload as a JSON string that is parsed a second time.
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", info.result);
					// For any other errcode, a network failure or malformed JSON, this method
					// never calls the listener, so the caller gets no count at all.
					if (Integer.parseInt(errcode) == 200)
					{

						JSONObject ob = new JSONObject(msg);
						int total_count = ob.getInt("total_count");
						if (listener != null)
							listener.onSuccess(total_count);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 项目绑定信息
	 * 
	 * @param context
	 * @param projectGroupId
	 * @param listener
	 * @return
	 */
	public static HttpHandler getProjectGroupInfo(Context context, String projectGroupId,
			final OnRequestListener<ProjectBindingBean> listener)
	{
		String token = SpUtils.getInstance(context).get("token", (String) null);
		String url = ConstantUtils.getProjectGroupInfo;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("project_group_id", projectGroupId);
		params.addQueryStringParameter("getUnitBindInfo", "1");
		params.addHeader("Authorization", token);
		return utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String errorMsg)
			{
				UtilLog.e("tag", errorMsg);
				listener.onError("" + errorMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				try
				{
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", info.result);
					// errcode is compared as text here, so a value like "0200" does not count as
					// success.
					if ("200".equals(errcode))
					{

						ProjectBindingBean mProjectBindingBean = JsonUtils.ToGson(msg, ProjectBindingBean.class);
						if (listener != null)
							listener.onSuccess(mProjectBindingBean);
					} else
					{
						// On a non-200 errcode, the server's msg text is passed on as the error.
						listener.onError(msg);
					}
				} catch (JSONException e)
				{
					// A JSONException reaches neither onSuccess nor onError, so the caller hears
					// nothing back.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 打开项目
	 * 
	 * @param context
	 * @param projectGroupId
	 * @param listener
	 * @return
	 */
	public static HttpHandler getOpenProject(Context context, String projectGroupId,
			final OnRequestListener<ProjectCipherBean> listener)
	{
		String token = SpUtils.getInstance(context).get("token", (String) null);
		String url = ConstantUtils.getOpenProject;
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("project_group_id", projectGroupId);
		params.addHeader("Authorization", token);
		return utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String errorMsg)
			{
				UtilLog.e("tag", errorMsg);
				listener.onError("" + errorMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info)
			{
				try
				{
					JSONObject object = new JSONObject(info.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", info.result);
					if ("200".equals(errcode))
					{
						ProjectCipherBean mProjectCipherBean = JsonUtils.ToGson(msg, ProjectCipherBean.class);
						if (listener != null)
							listener.onSuccess(mProjectCipherBean);
					} else
					{
						listener.onError(msg);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}
