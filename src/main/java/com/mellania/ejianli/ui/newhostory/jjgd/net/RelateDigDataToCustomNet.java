package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.LinkBjjwProjectEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 将资料(bj_mime_id)关联到 custom_id
 */
public abstract class RelateDigDataToCustomNet {

	private Context context;

	public RelateDigDataToCustomNet(Context context) {
		this.context = context;
	}

	/**
	 * 联网请求
	 */
	public void net(String bjMimeId, String customId) {

		Dialog dialog = Util.createProgressDialog(context, "关联中...");
		dialog.show();

		AddRecodNet addRecodNet = new AddRecodNet(
				new MyCallBack<LinkBjjwProjectEntity>() {

					@Override
					public void onMySucess(LinkBjjwProjectEntity result) {
						dialog.dismiss();
						// The response entity is not read, and any success response only triggers
						// success().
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
		// These are sent as form body fields of a POST, not as a JSON body like the PUT requests
		// in this package.
		params.addBodyParameter("bj_mime_id", bjMimeId);
		// The empty-string append turns a null customId into "null". bjMimeId gets no such
		// treatment and is passed as given.
		params.addBodyParameter("custom_id", customId + "");

		addRecodNet.request(params, ConstantUtils.relateDigDataToCustom,
				HttpRequest.HttpMethod.POST);
	}

	public abstract void success();

	public abstract void fail();
}
