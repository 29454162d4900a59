package com.mellania.ejianli.ui;

import android.content.Context;

import com.mellania.ejianli.bean.EbimAuthEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 功能:bim集成平台认证帮助类
 */
public abstract class EbimAuthNet {
	private Context context;

	public EbimAuthNet(Context context) {
		this.context = context;
	}

	/**
	 * GETs getBimAuth with the stored token as Authorization and project_group_id as a query
	 * parameter. A result goes to getEntity; a failure shows a toast with the message, then calls
	 * fail().
	 */
	public void net() {
		AddRecodNet addRecodNet = new AddRecodNet(new MyCallBack<EbimAuthEntity>() {

			@Override
			public void onMySucess(EbimAuthEntity entity) {
				getEntity(entity);
			}

			@Override
			public void onMyFail(HttpException error, String msg) {

				ToastUtils.centermsg(context, "EbimAuthNet：" + msg);

				fail();
			}

		});
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		String prjId = SpUtils.getInstance(context).get("project_group_id", null);

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", prjId);

		addRecodNet.request(params, ConstantUtils.getBimAuth, HttpRequest.HttpMethod.GET);

	}

	/**
	 * Subclasses receive the parsed authentication result here.
	 */
	public abstract void getEntity(EbimAuthEntity entity);

	public abstract void fail();
}
