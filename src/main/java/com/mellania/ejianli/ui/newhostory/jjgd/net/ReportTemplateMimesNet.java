package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ReportTemplateMimesEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 上报模板档案数据
 */
public abstract class ReportTemplateMimesNet {

	private Context context;

	public ReportTemplateMimesNet(Context context) {
		this.context = context;
	}

	/**
	 * 联网请求
	 */
	public void net(String bjMimeIds) {

		Dialog dialog = Util.createProgressDialog(context, "上传中，请稍候");
		dialog.show();

		AddRecodNet addRecodNet = new AddRecodNet(
				new MyCallBack<ReportTemplateMimesEntity>() {

					@Override
					public void onMySucess(ReportTemplateMimesEntity result) {
						dialog.dismiss();
						getEntity(result);
					}

					@Override
					public void onMyFail(HttpException e, String msg) {
						dialog.dismiss();
						// No subclass method runs on failure; only the toast is shown.
						ToastUtils.centermsg(context, "网络请求异常：" + msg);
					}
				});

		String token = SpUtils.getInstance(context).get("token", null);
		String projectGroupId = SpUtils.getInstance(context).get(
				"project_group_id", null);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, Object> map = new HashMap<>();
		map.put("project_group_id", projectGroupId);
		// This is sent as one JSON string value, exactly as passed, so the caller builds any
		// multi-id format.
		map.put("bj_mime_ids", bjMimeIds);
		Gson gson = new Gson();
		try {
			// UTF-8 is always available in Java, so the catch below does not run in practice.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		/**设置上传超时时间*/
		addRecodNet.setTimeOut(3 * 60 * 1000);
		// Keep the timeout call ahead of request(). Its value is 3 * 60 * 1000 = 180000.
		addRecodNet.request(params, ConstantUtils.reportTemplateMimes,
				HttpRequest.HttpMethod.PUT);
	}

	public abstract void getEntity(ReportTemplateMimesEntity result);
}
