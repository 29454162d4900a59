package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ProjectsEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 归档工程列表
 */
public abstract class GetProjectsNet {

	private Context context;

	public GetProjectsNet(Context context) {
		this.context = context;
	}

	/**
	 * 联网请求，按 condition_id 筛选工程列表
	 */
	public void net(String conditionId) {

		// Shown before the request and dismissed on both paths before the subclass callback runs.
		// It must stay an effectively final local so the anonymous callback can capture it.
		Dialog dialog = Util.createProgressDialog(context, "请求数据中");
		dialog.show();

		AddRecodNet addRecodNet = new AddRecodNet(
				new MyCallBack<ProjectsEntity>() {

					@Override
					public void onMySucess(ProjectsEntity result) {
						dialog.dismiss();
						getEntity(result);
					}

					@Override
					public void onMyFail(HttpException e, String msg) {
						dialog.dismiss();
						ToastUtils.centermsg(context, "网络请求异常：" + msg);
						fail();
					}
				});

		// Read on every call, so a token or group saved later applies to the next request.
		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get(
				"project_group_id", null);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("condition_id", conditionId);

		addRecodNet.request(params, ConstantUtils.getBJProjects,
				HttpRequest.HttpMethod.GET);
	}

	public abstract void getEntity(ProjectsEntity entity);

	/**
	 * Runs after the error toast has been shown.
	 */
	public abstract void fail();
}
