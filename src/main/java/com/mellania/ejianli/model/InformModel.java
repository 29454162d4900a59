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
import com.mellania.ejianli.bean.InformHistoryResult;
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
 * 和通知有关的操作 
 */
public class InformModel {
	
	/**
	 * 获取紧急联络单回复记录记录
	 * @param ctx
	 * @param notice_id
	 */
	
	public static void getRecord(final Context ctx, String notice_id, final OnRequestListener<InformHistoryResult> listener){
		String token = SpUtils.getInstance(ctx).get("token", null);
		
		String url = ConstantUtils.getNoticeRecords;
		
		HttpUtils httpUtils = new HttpUtils();
		
		RequestParams params = new RequestParams();
		
		params.addHeader("Authorization", token);
		
		// The record query is keyed by notice_id, while getCommonInfromRecord sends
		// extra_notice_id.
		params.addQueryStringParameter("notice_id",  notice_id);
		
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(listener != null){
					// The failure text from the callback is passed on, not the exception message.
					listener.onTimeOut(msg);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", msg);
					// errcode is compared as a number. Success deserializes msg into
					// InformHistoryResult; any other code passes msg on as the error text.
					if(Integer.parseInt(errcode) == 200){//sucees
						InformHistoryResult result = JsonUtils.ToGson(msg, InformHistoryResult.class);
						if(listener != null){
							listener.onSuccess(result);
						}
					}else{
						if(listener != null){
							listener.onError(msg);
						}
					}
				} catch (JSONException e) {
					// A body that is not JSON, or lacks errcode or msg, leaves the listener
					// without any callback.
					e.printStackTrace();
				}
		
			};
		});
		
	}
	
	/**
	 * 获取工序要求回复记录记录
	 * @param ctx
	 * @param notice_id
	 */
	
	public static void getCommonInfromRecord(final Context ctx, String notice_id, final OnRequestListener<InformHistoryResult> listener){
		String token = SpUtils.getInstance(ctx).get("token", null);
		
		String url = ConstantUtils.getExtraNoticeRecordsV2;
		
		HttpUtils httpUtils = new HttpUtils();
		
		RequestParams params = new RequestParams();
		
		params.addHeader("Authorization", token);
		
		// The server expects the key extra_notice_id here, even though the method parameter is
		// called notice_id.
		params.addQueryStringParameter("extra_notice_id",  notice_id);
		
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(listener != null){
					listener.onTimeOut(msg);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String errcode = obj.getString("errcode");
					String msg = obj.getString("msg");
					UtilLog.e("tag", msg);
					if(Integer.parseInt(errcode) == 200){//sucees
						InformHistoryResult result = JsonUtils.ToGson(msg, InformHistoryResult.class);
						if(listener != null){
							listener.onSuccess(result);
						}
					}else{
						if(listener != null){
							listener.onError(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
			};
		});
		
	}
	
	
	
	/**
	 * 发送回复紧急联络单------------版本2.0的接口
	 * @param ctx
	 * @param noticeId 通知ID
	 * @param imagePaths 回复图片
	 * @param signPath 签名图片
	 * @param replyContent 回复的内容
	 */
	public static  Request requstSendCommonInform( final Context ctx,
			final String noticeId, final List<String> imagePaths,
			final String signPath, final String replyContent, final String replyWork, final boolean isNeedZhuanqian, final String delMimeIds,
			double latitude, double longitude,
			final OnRequestSuccessListener<String> listener) {
		String token = SpUtils.getInstance(ctx).get("token",	null);
		// filekey and filesAll are parallel lists: filekey[i] names the multipart field for the
		// files in filesAll[i]. Every add to one needs a matching add to the other, in the same
		// order.
		List<String> filekey = new ArrayList<String>();
		filekey.add("imgs");
		List<List<File>> filesAll = new ArrayList<List<File>>();
		List<File> files = new ArrayList<File>();// 上传回复图片
		// Paths beginning with "http" point at images already on the server and are not uploaded
		// again. If every path is skipped, an empty list still fills the "imgs" entry at index 0.
		for(String imgUrl:imagePaths){
			if(!imgUrl.startsWith("http")){
				files.add(new File(imgUrl));
			}
		}
		filesAll.add(files);
		UtilLog.e("tag", files.toString());
		
		
		// The signature field is added only when signPath is non-empty, and then sits at index 1.
		if(!StringUtil.isNullOrEmpty(signPath)){
			//说明有签名
			filekey.add("sign");
			
			List<File> fileSign = new ArrayList<File>();// 签名
			
            fileSign.add(new File(signPath));
            filesAll.add(fileSign);
		}
		
		Map<String, String> params = new HashMap<String, String>();//请求参数
		params.put("extra_notice_id", noticeId);//通知ID
		params.put("reply_content", replyContent); //回复内容
		params.put("reply_work", replyWork);//工程量
		// reply_finish is "2" for a re-sign (转签) and "1" for a finished reply.
		if(isNeedZhuanqian){//转签
			params.put("reply_finish","2");
		}else{
			params.put("reply_finish", "1"); //是否已经完成
		}
		
		if(!StringUtil.isNullOrEmpty(delMimeIds)){
			params.put("delMimeIds", delMimeIds);//删除的图片ids
		}
		
		
		// Sent as "latitude,longitude" in Java's double formatting. For example, 31.23 and 121.47
		// give "31.23,121.47", and 0.0 and 0.0 give "0.0,0.0".
		params.put("location", latitude+","+longitude);//位置
		
		String url = ConstantUtils.replyExtraNoticeV2;
		
		// The progress dialog is shown before the request is queued. It is dismissed in both the
		// error and the response callback.
		final Dialog dialog1 = Util.createProgressDialog(ctx, "正在回复...");
		dialog1.show();
		// All calls share one request queue.
		RequestQueue mQueue = getQueue(ctx);
		MultipartRequest mutilRequest = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog1.dismiss();
						UtilLog.e("tag", error.toString());
						ToastUtils.shortgmsg(ctx,ctx.getResources().getString(R.string.net_error));
					}
				}, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						dialog1.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						try {
							JSONObject resObject = new JSONObject(response.toString());
							String errcode = resObject.getString("errcode");
							String msg = resObject.getString("msg");
							// errcode must equal the exact string "200" here, unlike the numeric
							// comparison in the GET requests.
							if ("200".equals(errcode)) {
								if(isNeedZhuanqian){
									ToastUtils.shortgmsg(ctx, "转签成功");
								}else{
									ToastUtils.shortgmsg(ctx, "发送成功");
								}
							
								listener.onSuccess("");
								// The local signature file is deleted only after a successful
								// reply, so a failed send keeps it for another attempt.
								Util.delelteFile(signPath);
							} else {
								ToastUtils.shortgmsg(ctx, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, filekey, filesAll, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Authorization", token);			
				return hashMap;
			}
		};
		mQueue.add(mutilRequest);
		// The request is returned so the caller can cancel it.
		return mutilRequest;
	}

	
	/**
	 * 发送回复紧急联络单------------版本2.0的接口
	 * @param ctx
	 * @param noticeId 通知ID
	 * @param imagePaths 回复图片
	 * @param signPath 签名图片
	 * @param replyContent 回复的内容
	 * @param files 附件
	 */
	public static  Request requstSendCommonInform( final Context ctx,
			final String noticeId, final List<String> imagePaths,
			final String signPath, final String replyContent, final String replyWork, final boolean isNeedZhuanqian, final String delMimeIds,
			List<File> files,
			double latitude, double longitude,
			final OnRequestSuccessListener<String> listener) {
		// This overload differs from the one above only by also uploading attachment files under
		// "files".
		String token = SpUtils.getInstance(ctx).get("token",	null);
		List<String> filekey = new ArrayList<String>();
		filekey.add("imgs");
		List<List<File>> filesAll = new ArrayList<List<File>>();
		List<File> files1 = new ArrayList<File>();// 上传回复图片
		for(String imgUrl:imagePaths){
			if(!imgUrl.startsWith("http")){
				files1.add(new File(imgUrl));
			}
		}
		filesAll.add(files1);
		UtilLog.e("tag", files1.toString());
		
		
		if(!StringUtil.isNullOrEmpty(signPath)){
			//说明有签名
			filekey.add("sign");
			
			List<File> fileSign = new ArrayList<File>();// 签名
			
            fileSign.add(new File(signPath));
            filesAll.add(fileSign);
		}
		
		
		//附件
		filekey.add("files");
		// Attachments go last under "files": index 2 with a signature, 1 without, matching the key
		// added just above. An empty list is still sent as that entry.
		filesAll.add(files);
		
		Map<String, String> params = new HashMap<String, String>();//请求参数
		params.put("extra_notice_id", noticeId);//通知ID
		params.put("reply_content", replyContent); //回复内容
		params.put("reply_work", replyWork);//工程量
		if(isNeedZhuanqian){//转签
			params.put("reply_finish","2");
		}else{
			params.put("reply_finish", "1"); //是否已经完成
		}
		
		if(!StringUtil.isNullOrEmpty(delMimeIds)){
			params.put("delMimeIds", delMimeIds);//删除的图片ids
		}
		
		
		params.put("location", latitude+","+longitude);//位置
		
		String url = ConstantUtils.replyExtraNoticeV2;
		
		final Dialog dialog1 = Util.createProgressDialog(ctx, "正在回复...");
		dialog1.show();
		RequestQueue mQueue = getQueue(ctx);
		MultipartRequest mutilRequest = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog1.dismiss();
						UtilLog.e("tag", error.toString());
						ToastUtils.shortgmsg(ctx,ctx.getResources().getString(R.string.net_error));
					}
				}, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						dialog1.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						try {
							JSONObject resObject = new JSONObject(response.toString());
							String errcode = resObject.getString("errcode");
							String msg = resObject.getString("msg");
							if ("200".equals(errcode)) {
								if(isNeedZhuanqian){
									ToastUtils.shortgmsg(ctx, "转签成功");
								}else{
									ToastUtils.shortgmsg(ctx, "发送成功");
								}
							
								listener.onSuccess("");
								Util.delelteFile(signPath);
							} else {
								ToastUtils.shortgmsg(ctx, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, filekey, filesAll, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Authorization", token);			
				return hashMap;
			}
		};
		mQueue.add(mutilRequest);
		return mutilRequest;
	}

	
	/**
	 * 
	 * 复查--通知-----------版本2.0的接口
	 * @param ctx
	 * @param notice_id  工序要求或者整改要求ID
	 * @param imagePaths  回复图片路径
	 * @param signPicPath  签名图片路径
	 * @param replycontent  复查的内容
	 * @param delMimeIdString 删除的fileid
	 * @param isReject 是否驳回
	 */
	public static  Request requestCommonFucha(final Context ctx,
											  String notice_id, List<String> imagePaths, final String signPicPath, String replycontent, String delMimeIdString, boolean isReject,
											  double latitude, double longitude,
											  final OnRequestSuccessListener<String> listener) {
		final Dialog dialog2 = Util.createProgressDialog(ctx, "...");
		Util.showDialog(dialog2, ctx);
		String token = SpUtils.getInstance(ctx).get("token",null);
		String url = ConstantUtils.recheckExtraNoticeV2;
		List<String> filekey = new ArrayList<String>();
		filekey.add("imgs");
		List<List<File>> filesAll = new ArrayList<List<File>>();
		List<File> files = new ArrayList<File>();
		// 上传回复图片
		if(Util.isListNotNull(imagePaths)){
					for(String path:imagePaths){
						files.add(new File(path));
					}
	
		}
		filesAll.add(files);

		// fileSign is always created, but joins filesAll only together with its "sign" key,
		// keeping both lists aligned.
		List<File> fileSign = new ArrayList<File>();// 签名

		if (!StringUtil.isNullOrEmpty(signPicPath)) {
			filekey.add("sign");
			fileSign.add(new File(signPicPath));
			filesAll.add(fileSign);
		}

		Map<String, String> params = new HashMap<String, String>();// 请求参数
		params.put("extra_notice_id", notice_id);// 通知ID
		params.put("recheck_content", replycontent); // 复查内容

		// is_reject is "1" when the recheck rejects the reply and "0" when it passes.
		if (isReject) {
			// 驳回
			params.put("is_reject", "1");
		} else {
			// 回复
			params.put("is_reject","0");
		}

		if (!StringUtil.isNullOrEmpty(delMimeIdString)) {
			params.put("delMimeIds", delMimeIdString);// //被删除的文件ID集合，多个以逗号(英文状态下的)分隔
		}
		
		//经纬度
		
		params.put("location", latitude+","+longitude);
		

		RequestQueue mQueue = getQueue(ctx);
		MultipartRequest mutilRequest = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog2.dismiss();
						ToastUtils.shortgmsg(ctx, ctx.getString(R.string.net_error));
					}
				}, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						dialog2.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						try {
							JSONObject resObject = new JSONObject(response.toString());
							String errcode = resObject.getString("errcode");
							String msg = resObject.getString("msg");
							if ("200".equals(errcode)) {
								if (isReject) {
									ToastUtils.shortgmsg(ctx, "驳回成功");
								} else {
									ToastUtils.shortgmsg(ctx,"复查成功");
								}
								if (listener != null) {
									// Recheck success hands the server's msg to the listener,
									// whereas the reply methods pass an empty string.
									listener.onSuccess(msg);
								}

								// The signature file is removed only on success, so a failed
								// recheck can reuse it.
								Util.delelteFile(signPicPath);
							} else {

								ToastUtils.shortgmsg(ctx,msg);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, filekey, filesAll, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Authorization", token);
				return hashMap;
			}
		};
		mQueue.add(mutilRequest);
		return mutilRequest;
	}
	
	
	
	/**
	 * 
	 * 看更多复查通知回复消项结果-----------版本2.0的接口
	 * @param ctx
	 * @param notice_id  工序要求或者整改要求ID
	 * @param imagePaths  回复图片路径
	 * @param signPicPath  签名图片路径
	 * @param replycontent  销项的内容
	 * @param delMimeIdString 删除的fileid
	 * @param isReject 是否驳回
	 */
	public static  Request requestCommonXiaoxiang(final Context ctx,
											  String notice_id, List<String> imagePaths, final String signPicPath, String replycontent, String delMimeIdString, boolean isReject,
											  double latitude, double longitude,
											  final OnRequestSuccessListener<String> listener) {
		final Dialog dialog3 = Util.createProgressDialog(ctx, "...");
		Util.showDialog(dialog3, ctx);
		String token = SpUtils.getInstance(ctx).get("token",null);
		String url = ConstantUtils.outputExtraNoticeV2;
		List<String> filekey = new ArrayList<String>();
		filekey.add("imgs");
		List<List<File>> filesAll = new ArrayList<List<File>>();
		List<File> files = new ArrayList<File>();
		// 上传回复图片
		if(Util.isListNotNull(imagePaths)){
					for(String path:imagePaths){
						
						files.add(new File(path));
					}
	
		}
		filesAll.add(files);

		List<File> fileSign = new ArrayList<File>();// 签名

		if (!StringUtil.isNullOrEmpty(signPicPath)) {
			filekey.add("sign");
			fileSign.add(new File(signPicPath));
			filesAll.add(fileSign);
		}

		Map<String, String> params = new HashMap<String, String>();// 请求参数
		params.put("extra_notice_id", notice_id);// 通知ID
		// The content is sent as output_content. Apart from that field, the endpoint and the
		// success toast, this request is built like requestCommonFucha.
		params.put("output_content", replycontent); // 销项内容

		if (isReject) {
			// 驳回
			params.put("is_reject", "1");
		} else {
			// 回复
			params.put("is_reject","0");
		}

		if (!StringUtil.isNullOrEmpty(delMimeIdString)) {
			params.put("delMimeIds", delMimeIdString);// //被删除的文件ID集合，多个以逗号(英文状态下的)分隔
		}
		
		//经纬度
		
		params.put("location", latitude+","+longitude);
		

		RequestQueue mQueue = getQueue(ctx);
		MultipartRequest mutilRequest = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog3.dismiss();
						ToastUtils.shortgmsg(ctx, ctx.getString(R.string.net_error));
					}
				}, new Response.Listener<Object>() {
					@Override
					public void onResponse(Object response) {
						dialog3.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						try {
							JSONObject resObject = new JSONObject(response.toString());
							String errcode = resObject.getString("errcode");
							String msg = resObject.getString("msg");
							if ("200".equals(errcode)) {
								if (isReject) {
									ToastUtils.shortgmsg(ctx, "驳回成功");
								} else {
									ToastUtils.shortgmsg(ctx,"销项成功");
								}
								if (listener != null) {
									listener.onSuccess(msg);
								}

								Util.delelteFile(signPicPath);
								
							} else {

								ToastUtils.shortgmsg(ctx,msg);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, filekey, filesAll, params) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Authorization", token);
				return hashMap;
			}
		};
		mQueue.add(mutilRequest);
		return mutilRequest;
	}

	private static RequestQueue sQueue;

	static synchronized RequestQueue getQueue(Context ctx) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(ctx.getApplicationContext());
		}
		return sQueue;
	}
}
