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
 * 更新电子档案资料的编号及关联工程
 */
public abstract class UpdateDigDateInfoNet {

	private Context context;

	public UpdateDigDateInfoNet(Context context) {
		this.context = context;
	}

	/**
	 * 联网请求
	 * @param bjMimeId 资料id
	 * @param idValue 编号，为空时不提交
	 * @param projectId 工程项目
	 */
	public void net(String bjMimeId, String idValue, String projectId) {

		Dialog dialog = Util.createProgressDialog(context, "正在更新编号数据中...");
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
						// Unlike the other requests here, the toast shows the bare message, so a
						// null msg shows as "null".
						ToastUtils.centermsg(context, msg + "");
						fail();
					}
				});

		String token = SpUtils.getInstance(context).get("token", null);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		
		Map<String, Object>map=new HashMap<>();
		// No project_group_id is read here. The body carries only the material id, the optional
		// number and the project link.
		map.put("bj_mime_id", bjMimeId);
		// idValue must not be null, because isEmpty is called on it. Only a non-empty value adds
		// id_value.
		if (!idValue.isEmpty()) {
			map.put("id_value", idValue);
		}

		// 无工程时以 type 2、project_id "0" 提交
		if (TextUtils.isEmpty(projectId) || projectId.equals("-1")) {
			map.put("type", 2);
			map.put("project_id", "0");
		} else {
			map.put("project_id", projectId);
			map.put("type", 1);
		}
		
		Gson gson=new Gson();
		try {
			// UTF-8 is always supported in Java, so the catch below does not run in practice. The
			// body is sent as JSON in a POST.
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		addRecodNet.request(params, ConstantUtils.updateDigDateInfo,
				HttpRequest.HttpMethod.POST);
	}

	public abstract void success();

	public abstract void fail();
}
