package com.mellania.ejianli.model;

import android.content.Context;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmGroupMemberAuthority;
import com.mellania.ejianli.bean.GetSmGroupMemberList;
import com.mellania.ejianli.bean.GetSmNonGroupMemberList;
import com.mellania.ejianli.ui.schedule.UploadData;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Static calls for the safety file group's members and permissions. Each one sends the stored
 * token as Authorization and turns off the response cache. Each reports through the listener:
 * onSuccess only when errcode is 200, onError with msg otherwise, and onTimeOut for any transport
 * failure.
 */
public class SmGroupMemberListModel {
	
	/**
	 * 获取安全管理文件群组人员列表
	 * @param projectGroupId 项目群组id
	 * @param range 范围
	 */
	public static HttpHandler getSmGroupMemberList(final Context context, String projectGroupId, String range, String fileType, final int fileModule, final OnRequestListener<List<GetSmGroupMemberList.Unit>> listener) {
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String getSmGroupMemberList = ConstantUtils.getSmGroupMemberList;
	
		HttpUtils httpUtils = new HttpUtils();
		// An expiry of 0 keeps a repeated GET from being answered from cache, so lists and
		// permissions come from the server each time.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		requestParams.addQueryStringParameter("range",range);
		requestParams.addQueryStringParameter("file_type",fileType);
		// Query values are text, so fileModule 2 is sent as file_module=2.
		requestParams.addQueryStringParameter("file_module", fileModule+"");
		requestParams.addHeader("Authorization", token);

		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.GET, getSmGroupMemberList, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg);
						ToastUtils.shortgmsg(context, context.getResources()
								.getString(R.string.net_error));
						// Every failure reaches onTimeOut, carrying the exception's message rather
						// than a server msg. By the time it runs, the network-error toast has
						// already been shown.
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
								// msg is read as text, so the member data arrives as a JSON string
								// and is parsed a second time. Only its units list is passed on.
								GetSmGroupMemberList getSmGroupMemberListBean = JsonUtils.ToGson(msg, GetSmGroupMemberList.class);
								if(listener!=null){
									listener.onSuccess( getSmGroupMemberListBean.units);
								}
							} else {
								ToastUtils.shortgmsg(context, msg);
								listener.onError(msg);
							}
						} catch (JSONException e) {
							// Malformed JSON, or a missing errcode or msg, stops here and no
							// listener method is called.
							e.printStackTrace();
						}
					}
				});

		return httpHandler;
	}
	
	/**
	 * 获取安全文件群组人员权限
	 * @param projectGroupId 项目群组id
	 * @param fileType 文件类型
	 */
	public static HttpHandler getSmGroupMemberAuthority(final Context context,  String projectGroupId,String fileType, final OnRequestListener<GetSmGroupMemberAuthority > listener) {
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		// This uses the same endpoint as getSmGroupMemberAuthority1, but sends no file_module.
		String getSmGroupMemberAuthority = ConstantUtils.getSmGroupMemberAuthority;
	
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		requestParams.addQueryStringParameter("file_type", fileType);
		requestParams.addHeader("Authorization", token);

		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.GET, getSmGroupMemberAuthority, requestParams,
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
								GetSmGroupMemberAuthority getSmGroupMemberAuthority = JsonUtils.ToGson(msg, GetSmGroupMemberAuthority.class);
								if(listener!=null){
									// The parsed permission object is passed on whole.
									listener.onSuccess(getSmGroupMemberAuthority);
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
	
	/**
	 * 获取安全文件群组人员权限（按模块）
	 * @param projectGroupId 项目群组id
	 * @param fileType 文件类型
	 * @param fileModule 文件模块
	 */
	public static HttpHandler getSmGroupMemberAuthority1(final Context context,  String projectGroupId, String fileType,int fileModule, final OnRequestListener<GetSmGroupMemberAuthority > listener) {
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		// This uses the same endpoint as getSmGroupMemberAuthority, but also narrows the query by
		// file_module. For example, 4 is sent as file_module=4.
		String getSmGroupMemberAuthority = ConstantUtils.getSmGroupMemberAuthority;
	
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		requestParams.addQueryStringParameter("file_type", fileType);
		requestParams.addQueryStringParameter("file_module", fileModule+"");
		requestParams.addHeader("Authorization", token);

		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.GET, getSmGroupMemberAuthority, requestParams,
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
								GetSmGroupMemberAuthority getSmGroupMemberAuthority = JsonUtils.ToGson(msg, GetSmGroupMemberAuthority.class);
								if(listener!=null){
									listener.onSuccess(getSmGroupMemberAuthority);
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


	/**
	 * 获取非安全文件群组人员列表
	 * @param projectGroupId 项目群组id
	 */
	public static HttpHandler getSmNonGroupMemberList(final Context context, String projectGroupId, String fileModule, final OnRequestListener<List<GetSmNonGroupMemberList.User>> listener) {
		
		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String getSmNonGroupMemberList= ConstantUtils.getSmNonGroupMemberList;
	
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("project_group_id", projectGroupId);
		// Here fileModule is already text and is passed through unchanged.
		requestParams.addQueryStringParameter("file_module", fileModule);
		requestParams.addHeader("Authorization", token);

		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.GET, getSmNonGroupMemberList, requestParams,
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
								GetSmNonGroupMemberList getSmNonGroupMemberList = JsonUtils.ToGson(msg, GetSmNonGroupMemberList.class);
								if(listener!=null){
									// Only the users list is passed on, not the wrapper object.
									listener.onSuccess(getSmNonGroupMemberList.users);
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
	
	/**
	 * 添加安全文件群组人员
	 * @param addUsers 需要添加的人员
	 */
	public static HttpHandler addSmGroupMember(final Context context, List<String> addUsers,final OnRequestListener<String> listener) {

		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String addSmGroupMember = ConstantUtils.addSmGroupMember;

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();	

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("add_users", addUsers);
		// The group id comes from stored preferences, not from a parameter. If none is stored, an
		// empty string is sent.
		map.put("project_group_id",spUtils.getString("project_group_id", ""));
		
		Gson gson = new Gson();
		
		try {
			// Gson writes the list as a JSON array, for example
			// {"add_users":["u1","u2"],"project_group_id":"7"}. Key order follows the HashMap and
			// is not fixed. If encoding throws, the request still goes out with no body.
			StringEntity se = new StringEntity(gson.toJson(map),"UTF-8");
			requestParams.setBodyEntity(se);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		requestParams.addHeader("Authorization", token);

		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.POST, addSmGroupMember, requestParams,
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
						if (listener!=null) {
							listener.onSuccess(msg);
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
	
	/**
	 * 更新安全群组人员权限
	 * @param uploadData 上传的参数
	 */
	public static HttpHandler updateSmGroupAuthority(final Context context, UploadData uploadData, final OnRequestListener<String> listener) {

		SpUtils spUtils = SpUtils.getInstance(context);
		String token = spUtils.get("token", null);
		String updateSmGroupAuthority = ConstantUtils.updateSmGroupAuthority;

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams requestParams = new RequestParams();	

		Gson gson = new Gson();

		try {
			// The whole UploadData object, as Gson serializes it, is the request body. Changing
			// its fields changes what the server receives.
			StringEntity se = new StringEntity(gson.toJson(uploadData),"UTF-8");
			requestParams.setBodyEntity(se);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		requestParams.addHeader("Authorization", token);

		HttpHandler httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.POST, updateSmGroupAuthority, requestParams,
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
						if (listener!=null) {
							listener.onSuccess(msg);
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
