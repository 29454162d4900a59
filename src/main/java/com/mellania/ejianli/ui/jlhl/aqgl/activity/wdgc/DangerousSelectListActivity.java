package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerousSelectListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Two-level picker built from this one class. With a dangerous_task_id it loads the design list;
 * without one it shows the "son" list passed by its parent instance. The picked son's id and name,
 * plus the parent's name, are passed back through both levels.
 */
public class DangerousSelectListActivity extends BaseActivity {
	private static final int SELECT_DATA = 1;
	private String dangerous_task_id;

	private DangerousSelectListBean dangerousSelectListBean;

	private BaseRecyclerViewAdapter<DangerousSelectListBean.DesignBean> adapter;

	private BaseRecyclerViewAdapter<DangerousSelectListBean.DesignBean.SonBean> sonAdapter;
	private SuperRecyclerView super_recycler_view;
	private List<DangerousSelectListBean.DesignBean.SonBean> sonList;
	private String title;
	private String parentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_recyeclerview);
		fetchIntent();
		initView();
		// A child instance is started without dangerous_task_id, which is what routes it to
		// setData.
		if (!TextUtils.isEmpty(dangerous_task_id)) {
			getData();
		} else {
			setData();
		}
		// Child instances get no title extra, so they also fall back to the default title.
		if (!TextUtils.isEmpty(title)) {
			setBaseTitle(title);
		} else {
			setBaseTitle("单位类型");
		}

	}

	private void fetchIntent() {
		dangerous_task_id = getIntent().getStringExtra("dangerous_task_id");

		title = getIntent().getStringExtra("title");
		sonList = (List<DangerousSelectListBean.DesignBean.SonBean>) getIntent().getSerializableExtra("son");
	}

	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context.getApplicationContext())
				.get("token", null);
		String project_group_id = SpUtils.getInstance(context.getApplicationContext())
				.get("project_group_id", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("dangerous_task_id", dangerous_task_id);
		params.addQueryStringParameter("project_group_id", project_group_id);
		loadStart();
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTaskFilingCatalogue, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("getTaskFilingCatalogue", error.toString());
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("getTaskFilingCatalogue", responseInfo.result);
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcodeStr = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");

							if (errcodeStr.equals("200")) {

								// The bean is kept in a field, and initAdapter copes with a null
								// designs list.
								dangerousSelectListBean = JsonUtils.ToGson(msg, DangerousSelectListBean.class);

								initAdapter(dangerousSelectListBean.designs);

							} else {
								loadNonet();
								ToastUtils.show(msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	private void initView() {
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

	}

	private void setData() {
		// A null or empty son list becomes an empty list, so the adapter always gets a non-null
		// list.
		if (!Util.isListNotNull(sonList)) {
			sonList = new ArrayList<>();
		}
		sonAdapter = new BaseRecyclerViewAdapter<DangerousSelectListBean.DesignBean.SonBean>(context, sonList, R.layout
				.item_textview_16sp) {

			@Override
			public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, DangerousSelectListBean.DesignBean
					.SonBean baseBean) {

				holder.setText(R.id.tv_text_name, baseBean.name);

			}
		};
		sonAdapter.setOnItemClickListener(new OnItemClickListener<DangerousSelectListBean.DesignBean.SonBean>() {

			@Override
			public void onItemClick(ViewGroup viewGroup, View view, DangerousSelectListBean.DesignBean.SonBean baseBean, int i) {
				// Answers on the launch intent, so the "son" extra travels back with the picked id
				// and name.
				Intent intent = DangerousSelectListActivity.this.getIntent();

				intent.putExtra("dangerous_design_item_id", baseBean.dangerous_design_item_id);
				intent.putExtra("sonName", baseBean.name);

				DangerousSelectListActivity.this.setResult(RESULT_OK, intent);

				DangerousSelectListActivity.this.finish();

			}

			@Override
			public boolean onItemLongClick(ViewGroup viewGroup, View view, DangerousSelectListBean.DesignBean.SonBean
					baseBean, int i) {
				return false;
			}
		});
		super_recycler_view.setAdapter(sonAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SELECT_DATA is only used for the child picker started in initAdapter.
		if (requestCode == SELECT_DATA && resultCode == RESULT_OK) {
			String dangerous_design_item_id = data.getStringExtra("dangerous_design_item_id");
			String sonName = data.getStringExtra("sonName");
			Intent intent = getIntent();
			intent.putExtra("dangerous_design_item_id", dangerous_design_item_id);
			intent.putExtra("sonName", sonName);
			// parentName was recorded when the design row was tapped, just before the child was
			// started.
			intent.putExtra("parentName", parentName);

			setResult(RESULT_OK, intent);

			finish();

		}
	}

	private void initAdapter(List<DangerousSelectListBean.DesignBean> designBeen) {

		if (!Util.isListNotNull(designBeen)) {
			designBeen = new ArrayList<>();
		}

		adapter = new BaseRecyclerViewAdapter<DangerousSelectListBean.DesignBean>(context, designBeen, R.layout.item_textview_16sp) {

			@Override
			public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, DangerousSelectListBean.DesignBean designBean) {

				holder.setText(R.id.tv_text_name, designBean.name);

			}
		};

		adapter.setOnItemClickListener(new OnItemClickListener<DangerousSelectListBean.DesignBean>() {

			@Override
			public void onItemClick(ViewGroup viewGroup, View view, DangerousSelectListBean.DesignBean designBean, int i) {

				Intent intent = new Intent(context, DangerousSelectListActivity.class);
				Bundle bundle = new Bundle();
				// The child gets only the son list. With no task id it shows that list instead of
				// fetching.
				bundle.putSerializable("son", (Serializable) designBean.son);
				intent.putExtras(bundle);
				// This must be set before startActivityForResult, because onActivityResult reads
				// it to build the result.
				parentName = designBean.name;
				startActivityForResult(intent, SELECT_DATA);

			}

			@Override
			public boolean onItemLongClick(ViewGroup viewGroup, View view, DangerousSelectListBean.DesignBean
					designBean, int i) {
				return false;
			}
		});

		super_recycler_view.setAdapter(adapter);

	}

}
