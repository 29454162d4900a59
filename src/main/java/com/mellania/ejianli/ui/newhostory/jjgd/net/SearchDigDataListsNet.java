package com.mellania.ejianli.ui.newhostory.jjgd.net;

import android.app.Dialog;
import android.content.Context;

import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.SearchDigDataListsEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 搜索归档资料列表
 */
public abstract class SearchDigDataListsNet {

	private Context context;

	public SearchDigDataListsNet(Context context) {
		this.context = context;
	}

	/**
	 * 联网请求
	 */
	public void net(String is_sign_finish, long report_start_time,
			long report_end_time, long insert_start_time, long insert_end_time,
			String insert_user_name, int page_index, String project_id,
			String directory, String doc_name, String insert_unit_name,
			String matchTemplateMimes) {

		Dialog dialog = Util.createProgressDialog(context, "请求数据中");
		dialog.show();

		AddRecodNet addRecodNet = new AddRecodNet(
				new MyCallBack<SearchDigDataListsEntity>() {

					@Override
					public void onMySucess(SearchDigDataListsEntity result) {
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

		String token = SpUtils.getInstance(context).get("token", null);
		String project_group_id = SpUtils.getInstance(context).get(
				"project_group_id", null);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Appending "" sends a missing group id as the text "null".
		params.addQueryStringParameter("project_group_id", project_group_id + "");
		params.addQueryStringParameter("pageIndex", page_index + "");

		// For each of the four time filters, -1 means no bound. Any other value, including 0, is
		// sent.
		if (report_start_time != -1) {
			params.addQueryStringParameter("report_start_time",
					report_start_time + "");// 上报时间开始
		}

		if (report_end_time != -1) {
			params.addQueryStringParameter("report_end_time", report_end_time
					+ "");// 上报时间结束
		}

		if (insert_start_time != -1) {
			params.addQueryStringParameter("insert_start_time",
					insert_start_time + "");// 归档时间开始
		}

		if (insert_end_time != -1) {
			params.addQueryStringParameter("insert_end_time", insert_end_time
					+ "");// 归档时间结束
		}

		// insert_user_name must not be null. The empty string leaves this filter out.
		if (!insert_user_name.isEmpty()) {
			params.addQueryStringParameter("insert_user_name",
					insert_user_name + "");// 归档人名称
		}

		// project_id, directory, doc_name and insert_unit_name use "-1" for no filter. They must
		// not be null, since equals is called on them.
		if (!project_id.equals("-1")) {
			params.addQueryStringParameter("project_id", project_id + "");
		}

		// This is sent on every search, unlike the optional filters above.
		params.addQueryStringParameter("is_sign_finish", is_sign_finish);

		/**
		 * "1"：按模板搜索档案列表；"2"：附加目录、文件名、单位条件搜索资料
		 */
		if (matchTemplateMimes.equals("1")) {// 档案
			// Mode "1" takes the template id from preferences and ignores directory, doc_name and
			// insert_unit_name.
			params.addQueryStringParameter(
					"bj_template_id",
					SpUtils.getInstance(context).get("archive_bj_template_id",
							null));

			addRecodNet.request(params, ConstantUtils.searchDigDataLists,
					HttpRequest.HttpMethod.GET);
		}  else if (matchTemplateMimes.equals("2")) {
			
			// Only mode "2" adds these three filters, and it uses a different endpoint from mode
			// "1".
			if (!directory.equals("-1")) {
				params.addQueryStringParameter("directory", directory + "");
			}

			if (!doc_name.equals("-1")) {
				params.addQueryStringParameter("doc_name", doc_name + "");
			}

			if (!insert_unit_name.equals("-1")) {
				params.addQueryStringParameter("insert_unit_name", insert_unit_name
						+ "");
			}
			
			addRecodNet.request(params, ConstantUtils.searchDigData,
					HttpRequest.HttpMethod.GET);
		}
	}

	public abstract void getEntity(SearchDigDataListsEntity entity);
	public abstract void fail();
}
