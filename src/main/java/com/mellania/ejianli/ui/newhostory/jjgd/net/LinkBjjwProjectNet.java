package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.LinkBjjwProjectEntity;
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
 * 关联单位工程
 */
public abstract class LinkBjjwProjectNet {

	private Context context;

	public LinkBjjwProjectNet(Context context) {
		this.context = context;
	}

	/**
	 * 联网请求
	 */
	public void net(String projectId, String dtmc, String dtbm) {

		Dialog dialog = Util.createProgressDialog(context, "正在关联单位工程中...");
		dialog.show();

		AddRecodNet addRecodNet = new AddRecodNet(
				new MyCallBack<LinkBjjwProjectEntity>() {

					@Override
					public void onMySucess(LinkBjjwProjectEntity result) {
						dialog.dismiss();
						success();
					}

					@Override
					public void onMyFail(HttpException e, String msg) {
						dialog.dismiss();
						ToastUtils.centermsg(context, "网络请求异常：" + msg);
						fail();
					}
				});

		String token = SpUtils.getInstance(context).get("token", null);
		String projectGroupId = SpUtils.getInstance(context).get(
				"project_group_id", null);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		Map<String, Object> map = new HashMap<>();
		map.put("project_group_id", projectGroupId);

		// 无工程时以 type 2、project_id "0" 提交
		if (TextUtils.isEmpty(projectId) || projectId.equals("-1")) {
			map.put("type", 2);
			map.put("project_id", "0");
		} else {
			// A real id is sent as the given string, so "35" yields project_id "35" with type 1.
			map.put("project_id", projectId);
			map.put("type", 1);
		}
		// Appending an empty string turns a null dtmc or dtbm into the text "null", so both keys
		// always appear in the JSON body.
		map.put("dtmc", dtmc + "");
		map.put("dtbm", dtbm + "");

		Gson gson = new Gson();
		try {
			// Every Java platform must support UTF-8, so the catch branch below does not run in
			// practice. The map goes out as the JSON body of a PUT.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		addRecodNet.request(params, ConstantUtils.linkBjjwProject,
				HttpRequest.HttpMethod.PUT);
	}

	public abstract void success();

	public abstract void fail();
}
