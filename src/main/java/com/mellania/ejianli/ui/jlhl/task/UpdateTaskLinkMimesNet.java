package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.topupaward.entity.OkEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 更新结果列表
 */
public abstract class UpdateTaskLinkMimesNet {

	private Context context;
	public AMapLocationClientOption mLocationOption = null;
	public AMapLocationClient mlocationClient = null;
	private double loc_x,loc_y;
	public UpdateTaskLinkMimesNet(Context context){
		this.context = context;
	}

	/**
	 * Sends the IDs in del for deletion from the task, with the device location. The request goes
	 * out only after one location fix arrives, and the dialog closes in either callback.
	 */
	public void net(String del, String project_task_id ){
		final Dialog dialog = Util.createProgressDialog(context, "正在请求删除云端文件...");
		dialog.show();
		AddRecodNet netHttpIP = new AddRecodNet(new MyCallBack<OkEntity>() {
			@Override
			public void onMySucess(OkEntity okEntity) {
				dialog.dismiss();
				success(okEntity);
			}

			@Override
			public void onMyFail(HttpException e, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, msg);
			}
		});
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double loc_x, double loc_y) {
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
				Map<String, Object> requestParams = new HashMap<>();
				// del is wrapped in brackets, so "3,7" becomes the text "[3,7]". Gson then writes
				// it as a quoted string value, not a JSON array.
				requestParams.put("delLinkMimeIds", "[" + del + "]");
				requestParams.put("project_task_id", project_task_id);
				// Sent as "latitude,longitude". It is "0.0,0.0" when no fix was obtained.
				requestParams.put("location", loc_x+","+loc_y);
				Gson gson = new Gson();
				try {
					// UTF-8 is a charset every Java platform must support, so the catch below does
					// not run in practice.
					StringEntity entity = new StringEntity(gson.toJson(requestParams), "UTF-8");
					params.setBodyEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				netHttpIP.request(params, ConstantUtils.updateTaskLinkMimes, HttpRequest.HttpMethod.POST);
			}
		});
	}

	/**
	 * Same request as net, but add is sent under addLinkMimes exactly as given, without brackets.
	 */
	public void netAdd(String add, String project_task_id ){
		final Dialog dialog = Util.createProgressDialog(context, "正在请求签章权限...");
		dialog.show();
		AddRecodNet netHttpIP = new AddRecodNet(new MyCallBack<OkEntity>() {
			@Override
			public void onMySucess(OkEntity okEntity) {
				dialog.dismiss();
				success(okEntity);
			}

			@Override
			public void onMyFail(HttpException e, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, msg);
			}
		});
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double loc_x, double loc_y) {
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
				Map<String, Object> requestParams = new HashMap<>();
				requestParams.put("addLinkMimes", add);
				requestParams.put("project_task_id", project_task_id);
				requestParams.put("location", loc_x+","+loc_y);
				Gson gson = new Gson();
				try {
					StringEntity entity = new StringEntity(gson.toJson(requestParams), "UTF-8");
					params.setBodyEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				netHttpIP.request(params, ConstantUtils.updateTaskLinkMimes, HttpRequest.HttpMethod.POST);
			}
		});
	}

	/**
	 * Takes one fix from the client prepared by AddTrackUtils, hands it to onReturnLocation, then
	 * stops, unregisters and nulls the client. Each call therefore runs initLocation again. loc_x
	 * holds latitude and loc_y holds longitude.
	 */
	public void openLocation(final OnReturnLocation onReturnLocation){
		AddTrackUtils.INSTANCE.initLocation(context);
		final AMapLocationClient client = AddTrackUtils.INSTANCE.mlocationClient;
		mlocationClient = client;
		mLocationOption = AddTrackUtils.INSTANCE.mLocationOption;
		//设置定位回调监听
		client.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(final AMapLocation aMapLocation) {
				if (aMapLocation != null) {
					// A null result or a non-zero error code both report 0,0, so callers always
					// get a callback.
					if (aMapLocation.getErrorCode() == 0) {
						loc_x = aMapLocation.getLatitude();//获取纬度
						loc_y = aMapLocation.getLongitude();//获取经度
					} else {
						loc_x = 0;
						loc_y = 0;
					}
				} else {
					loc_x = 0;
					loc_y = 0;
				}
				UtilLog.e("tag", loc_x + "," + loc_y);
				// The request is built and sent inside this callback, before the client is
				// stopped.
				onReturnLocation.returnLocation(loc_x, loc_y);
				client.stopLocation();
				client.unRegisterLocationListener(this);
				if (mlocationClient == client) {
					mlocationClient=null;
					mLocationOption=null;
				}
			}
		});
		client.startLocation();
	}


	public abstract void success(OkEntity okEntity);
}
