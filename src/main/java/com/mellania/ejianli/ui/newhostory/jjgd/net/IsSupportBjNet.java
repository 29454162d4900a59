package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.IsSupportBjEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 查询当前项目组是否支持Bj
 */
public abstract class IsSupportBjNet {

	private Context context;

	public IsSupportBjNet(Context context) {
		this.context = context;
	}

	/**
	 * 联网请求
	 */
	public void net() {

		// Dismissed in both callbacks before any subclass code runs.
		Dialog dialog = Util.createProgressDialog(context, "请求数据中");
		dialog.show();

		AddRecodNet addRecodNet = new AddRecodNet(
				new MyCallBack<IsSupportBjEntity>() {

					@Override
					public void onMySucess(IsSupportBjEntity result) {
						dialog.dismiss();
						// Only the support value is handed on, not the whole entity.
						getIsSupportBj(result.getMsg().getSupport());
					}

					@Override
					public void onMyFail(HttpException e, String msg) {
						// On failure only the toast appears, because this class has no failure
						// callback for subclasses.
						dialog.dismiss();
						ToastUtils.centermsg(context, "网络请求异常：" + msg);
					}
				});

		String token = SpUtils.getInstance(context).get("token", null);
		String projectGroupId = SpUtils.getInstance(context).get(
				"project_group_id", null);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The only query parameter is the project group from preferences. The token goes in the
		// Authorization header.
		params.addQueryStringParameter("project_group_id", projectGroupId);

		addRecodNet.request(params, ConstantUtils.isSupportBj,
				HttpRequest.HttpMethod.GET);
	}

	public abstract void getIsSupportBj(int support);
}
