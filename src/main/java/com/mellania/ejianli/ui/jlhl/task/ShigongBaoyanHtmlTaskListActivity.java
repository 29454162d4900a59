package com.mellania.ejianli.ui.jlhl.task;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.TemplateTaskBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged, searchable list of the tasks of one template. Picking a task opens its code list, and the
 * code list's result is passed back to this screen's caller.
 */
public class ShigongBaoyanHtmlTaskListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

	private static final int TO_SELECT = 1;
	private SuperRecyclerView super_recycler_view;
	private EditText edit_search;
	/**
	 * Always holds the page last requested. Every path that starts a fresh list sets it to 0,
	 * because getDatas increments it before sending, so the request goes out for page 1.
	 */
	private int pageIndex = 0;

	private int pageSize = 20;
	/**
	 * The full-screen loading state is shown only on the first load and after a new search, not on
	 * pull-to-refresh or paging.
	 */
	private boolean isFirst = true;
	private List<TemplateTaskBean.TaskBean> taskBeanList = new ArrayList<>();
	private RecordAdapter recordAdapter;
	private TemplateTaskBean templateTaskBean;
	private ImageView iv_back;
	private TextView tv_title;
	private View view_top;
	private String project_id;
	private String template_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_shigongbaoyan_html_task_list, R.id.ll_top, R.id.super_recycler_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}
	private void fetchIntent(){
		Intent intent=getIntent();
		// project_id comes from stored preferences, defaulting to "", while template_id comes from
		// the launching intent.
		project_id= SpUtils.getInstance(context).getString("project_id","");
		template_id=intent.getStringExtra("template_id");
	}
	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
		edit_search = (EditText) findViewById(R.id.edit_search);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		view_top= findViewById(R.id.view_top);
		//在5.0以上版本展示沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		}else{
			view_top.setVisibility(View.GONE);
		}
	}

	private void initDatas() {
		tv_title.setText("选择任务");
	}

	private void bindListeners() {
		iv_back.setOnClickListener(this);
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
		super_recycler_view.setRefreshListener(this);//刷新监听器
		super_recycler_view.setOnMoreListener(this);
		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				final TemplateTaskBean.TaskBean task = taskBeanList.get(position);
				Intent intent = new Intent(context, ShigongBaoyanHtmlTaskCodeListActivity.class);
				intent.putExtra("code_tree_id", task.code_tree_id + "");
				startActivityForResult(intent,TO_SELECT);
			}
			@Override
			public void onLongClick(View view, int position) {
			}
		}));

		edit_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before searching so the results are not covered.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

					isFirst = true;
					pageIndex = 0;
					getDatas();
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selection is copied onto this activity's own launching intent and returned as its
		// result, so one pick closes both screens.
		if(requestCode==TO_SELECT && resultCode==RESULT_OK){
			String project_task_id = data.getStringExtra("project_task_id");
			String code_name = data.getStringExtra("code_name");
			String	task_name = data.getStringExtra("task_name");
			int manager_added = data.getIntExtra("manager_added",0);
			Intent intent=getIntent();
			intent.putExtra("project_task_id", project_task_id);
			intent.putExtra("code_name", code_name);
			intent.putExtra("task_name", task_name);
			intent.putExtra("manager_added", manager_added);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		getDatas();
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		// Paging continues only while fewer items are loaded than the total the most recent
		// successful response reported.
		super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
		if (taskBeanList.size() < templateTaskBean.totalRecorder) {
			getDatas();
		}
	}

	private void getDatas() {
		pageIndex++;
		if (isFirst) {
			loadStart();
			isFirst = false;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("project_id", project_id);
		params.addQueryStringParameter("template_id", template_id);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		params.addQueryStringParameter("name", edit_search.getText().toString().trim());
		http.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getTasksOfTemplate,
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Only a failed first page replaces the list with the no-network view.
						// Later pages keep the loaded items and just show a toast.
						if (pageIndex == 1) {
							loadNonet();
							UtilLog.e("tag", s.toString());
							Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
						} else {
							ToastUtils.shortgmsg(context, "请求失败,请检查网络");
						}
						// The page is rolled back so a retry asks for the same page again.
						pageIndex--;
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							super_recycler_view.setVisibility(View.VISIBLE);
							// errcode arrives as a string and is parsed, so a non-numeric value
							// throws NumberFormatException, not JSONException.
							if (Integer.parseInt(errcode) == 200) {
								templateTaskBean = JsonUtils.ToGson(msg, TemplateTaskBean.class);
								if (templateTaskBean.totalRecorder > 0) {
									// Page 1 adopts the server's list object and builds a new
									// adapter, dropping earlier results. Later pages append to
									// that list.
									if (pageIndex == 1) {
										taskBeanList.clear();
										taskBeanList = templateTaskBean.list;
										recordAdapter = new RecordAdapter();
										super_recycler_view.setAdapter(recordAdapter);
										super_recycler_view.setLoadingMore(false);
									} else {
										if (templateTaskBean.list != null) {
											taskBeanList.addAll(templateTaskBean.list);
										}
										recordAdapter.notifyDataSetChanged();
									}
								} else {
									// A total of 0 shows the empty view whatever page was asked
									// for.
									loadNoData();
								}
							} else {
								if (pageIndex == 1) {
									loadNonet();
									ToastUtils.shortgmsg(context, msg);
								} else {
									ToastUtils.shortgmsg(context, "请求失败" + msg);
								}
								// On an error code the page counter is rolled back too, just as on
								// a network failure.
								pageIndex--;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		pageIndex = 0;
		getDatas();
	}

	class RecordAdapter extends RecyclerView.Adapter<LocalViewHolder> {
		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_task_code_textview, parent, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {
			TemplateTaskBean.TaskBean bean = taskBeanList.get(position);
			holder.tv_code_name.setText(bean.parent_names);
			holder.tv_text_name.setText(bean.name);
			// setPadding takes pixels, while setTextSize(16) is in sp. It is applied on every bind
			// because holders are reused.
			holder.tv_text_name.setPadding(30,40,30,40);
			holder.tv_text_name.setTextSize(16);


		}

		@Override
		public int getItemCount() {
			return taskBeanList.size();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_code_name;
		public TextView tv_text_name;

		public LocalViewHolder(View view){
			super(view);
			tv_text_name = ((TextView) view.findViewById(R.id.tv_text_name));
			tv_code_name = ((TextView) view.findViewById(R.id.tv_code_name));
		}
	}
}
