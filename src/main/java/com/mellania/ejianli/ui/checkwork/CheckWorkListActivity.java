package com.mellania.ejianli.ui.checkwork;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.CheckWorkDepartmentBean;
import com.mellania.ejianli.bean.CheckWorkDepartmentBean.CheckDepartmentBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckWorkListActivity extends BaseActivity {

	private static final int UPDATE_DATA = 1;

	private SuperRecyclerView super_recycler_view;
	private BaseRecyclerViewAdapter<CheckDepartmentBean> adapter;

	private List<CheckDepartmentBean> checkDepartmentBeanList;
	private String personManageAuth;
	private BaseBottomSelectDialog baseBottomSelectDialog;
	private List<BottomSelectBean> bottomSelectBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list request and the permission request run side by side; the right title icon
		// appears only after getDataAuth returns.
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_recyeclerview);
		fetchIntent();
		bindViews();
		setListener();
		setBaseTitle("考勤管理");
		getData();
		getDataAuth();
	}

	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
	}

	private void setListener() {
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		// The same red is given four times, so the refresh spinner stays one color.
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
	}

	private void getData() {
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
		requestParams.addQueryStringParameter("withNoDepartment", "2");
		requestParams.addQueryStringParameter("withAllDepartment", "0");
		requestParams.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.list, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
				UtilLog.e("tag", s.toString());
				ToastUtils.show("请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The loading state is cleared before parsing, so a non-200 reply still leaves
					// the no-network view through loadNonet below.
					loadSuccess();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						CheckWorkDepartmentBean checkWorkDepartmentBean = JsonUtils.ToGson(msg, CheckWorkDepartmentBean.class);
						// An empty or null department list shows the no-data view instead of the
						// adapter.
						checkDepartmentBeanList = checkWorkDepartmentBean.departments;
						if (Util.isListNotNull(checkDepartmentBeanList)) {
							setData();
						} else {
							loadNoData();
						}
					} else {
						loadNonet();
						ToastUtils.show("" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	private void getDataAuth() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", ""));
		requestParams.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.myType, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", s.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						JSONObject jsonObject1 = new JSONObject(msg);
						personManageAuth = jsonObject1.getString("type");
						// Type "1" gets the "more" icon, which opens showPopMore; type "2" gets
						// the icon that opens CheckWorkManagerActivity directly.
						if ("1".equals(personManageAuth)) {
							setRight1ResouceId(R.drawable.new_more);
						} else if ("2".equals(personManageAuth)) {
							setRight1ResouceId(R.drawable.check_work_icon1);
						} else {
							// Any other type falls back to the locally stored user level: levels
							// "1", "2" and "10" still get the manager icon.
							if ("1".equals(Util.getLocalUserLevel(context)) || "2".equals(Util.getLocalUserLevel(context)) || "10".equals(Util.getLocalUserLevel(context))) {
								setRight1ResouceId(R.drawable.check_work_icon1);
							} else {
								// Passes 0 instead of a drawable, so no usable resource is set for
								// these users.
								setRight1ResouceId(0);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * The adapter and its click listeners are created once; later reloads only hand it the new
	 * list.
	 */
	private void setData() {
		if (adapter == null) {
			(adapter = new BaseRecyclerViewAdapter<CheckDepartmentBean>(context, checkDepartmentBeanList, R.layout.item_check_work_department) {
				@Override
				public void convert(ViewHolder viewHolder, final CheckDepartmentBean checkDepartmentBean) {
					// For example, departmentName "A" with personnelNumber 5 shows "A(5)人".
					viewHolder.setText(R.id.tv_content, checkDepartmentBean.departmentName + "(" + checkDepartmentBean.personnelNumber + ")人");
				}
			}).setOnItemClickListener(new OnItemClickListener<CheckDepartmentBean>() {
				@Override
				public void onItemClick(ViewGroup viewGroup, View view, CheckDepartmentBean checkDepartmentBean, int i) {
					Intent i1 = new Intent(context, CheckWorkGroupPersonActivity.class);
					i1.putExtra("departmentId", checkDepartmentBean.departmentId);
					i1.putExtra("departmentName", checkDepartmentBean.departmentName);
					// Request code 1 must match the check in onActivityResult, which reloads the
					// list when the group screen returns RESULT_OK.
					startActivityForResult(i1, UPDATE_DATA);
				}

				@Override
				public boolean onItemLongClick(ViewGroup viewGroup, View view, final CheckDepartmentBean checkDepartmentBean, int i) {
					if (!"1".equals(personManageAuth)) {
						return false;
					}

					// The row with departmentId "-1" never gets the menu, so it cannot be renamed,
					// deleted or configured from here.
					if ("-1".equals(checkDepartmentBean.departmentId)) {
						return false;
					}
					// The list is cleared and rebuilt on every long press so each listener
					// captures the department that was just pressed, not an earlier one.
					if (bottomSelectBeans == null) {
						bottomSelectBeans = new ArrayList<>();
					} else {
						bottomSelectBeans.clear();
					}
					BottomSelectBean bottomSelectBean = new BottomSelectBean();
					bottomSelectBean.name = "修改名称";
					bottomSelectBean.type = 1;
					bottomSelectBean.onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 修改名称
							Util.showBaseEditDialog(context, "修改名称", "请输入名称", "取消", "确定", new CallBackOneValue<String>() {
								@Override
								public void backValue(String value) {
									operateAreaNet(value, checkDepartmentBean.departmentId);
								}
							}, 0);
						}
					};
					bottomSelectBeans.add(bottomSelectBean);

					BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
					bottomSelectBean1.name = "删除分组";
					bottomSelectBean1.type = 2;
					bottomSelectBean1.color = R.color.font_color;
					bottomSelectBean1.onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 删除分组
							Util.showDialog(context, "提示", "确定删除分组?", "取消", "确定", null, new DialogButtonOnClickListener() {
								@Override
								public void onClick(View view) {
									deleteGroupNet(checkDepartmentBean.departmentId);
								}
							});
						}
					};
					bottomSelectBeans.add(bottomSelectBean1);

					BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
					bottomSelectBean3.name = "考勤配置";
					bottomSelectBean3.type = 3;
					bottomSelectBean3.onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent i = new Intent(context, CheckOnWorkSettingActivity.class);
							i.putExtra("departmentId", checkDepartmentBean.departmentId);
							startActivity(i);
						}
					};
					bottomSelectBeans.add(bottomSelectBean3);

					// One dialog is kept and refilled with setData, so it always shows the entries
					// built above.
					if (baseBottomSelectDialog == null) {
						baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
					} else {
						baseBottomSelectDialog.setData(bottomSelectBeans);
					}
					baseBottomSelectDialog.show();
					return true;
				}
			});
			super_recycler_view.setAdapter(adapter);
		} else {
			adapter.setData(checkDepartmentBeanList);
		}
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// personManageAuth is the server's "type" from getDataAuth; anything other than "1",
		// including null before that call returns, opens CheckWorkManagerActivity.
		if ("1".equals(personManageAuth)) {
			showPopMore();
		} else {
			Intent i = new Intent(context, CheckWorkManagerActivity.class);
			i.putExtra("personManageAuth", personManageAuth);
			startActivity(i);
		}
	}

	private void showPopMore() {
		// The three lists are read together by index, so each entry needs a text, an icon and a
		// listener added in the same order.
		List<String> listData = new ArrayList<>();
		List<Integer> listResId = new ArrayList<>();
		List<View.OnClickListener> listListener = new ArrayList<>();
		listData.add("新建分组");
		listResId.add(R.drawable.check_work_icon3);
		listListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 新建分组
				Util.showBaseEditDialog(context, "新增分组", "请输入名称", "取消", "确定", new CallBackOneValue<String>() {
					@Override
					public void backValue(String value) {
						operateAreaNet(value, "");
					}
				}, 0);
			}
		});
		listData.add("权限管理");
		listResId.add(R.drawable.check_work_icon1);
		listListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, CheckWorkManagerActivity.class);
				i.putExtra("personManageAuth", personManageAuth);
				startActivity(i);
			}
		});
		listData.add("考勤配置");
		listResId.add(R.drawable.check_work_icon2);
		listListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(context, CheckOnWorkSettingActivity.class);
				// The settings screen gets an empty departmentId here, while the long-press menu
				// passes the pressed department's id.
				i.putExtra("departmentId", "");
				startActivity(i);
			}
		});

		BasePopWindow basePopWindow = new BasePopWindow(context, listData, listResId, listListener, 3, 0, 0);
		basePopWindow.setTextColor(getResources().getColor(R.color.white));
		basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
		basePopWindow.showPopupWindow(getRight1ImageView());
	}

	private void deleteGroupNet(String departmentId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
		params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
		params.addQueryStringParameter("departmentId", departmentId);

		String url = ConstantUtils.departmentDelete;
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				UtilLog.e("tag", s.toString());
				ToastUtils.show("请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.show("成功！");
						// Same as after a rename or create: mark the result as changed and reload
						// the list so the deleted group disappears.
						setResult(RESULT_OK, getIntent());
						getData();
					} else {
						ToastUtils.show("" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	private void operateAreaNet(String value, String departmentId) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));

		String url;
		HttpRequest.HttpMethod HttpMethod;
		Map<String, String> param = new HashMap<>();
		param.put("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", ""));
		param.put("departmentName", value);
		// An empty departmentId means create: POST to departmentAdd with no id. A non-empty id
		// means rename: PUT to departmentRename with that id.
		if (!StringUtil.isNullOrEmpty(departmentId)) {
			param.put("departmentId", departmentId);
			url = ConstantUtils.departmentRename;
			HttpMethod = HttpRequest.HttpMethod.PUT;
		} else {
			url = ConstantUtils.departmentAdd;
			HttpMethod = HttpRequest.HttpMethod.POST;
		}
		try {
			// Both cases send the map as a UTF-8 JSON body with JSON Accept and Content-Type
			// headers, unlike the other requests, which use query parameters.
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(param), "UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		addXUtilThread(httpUtils.send(HttpMethod, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				UtilLog.e("tag", s.toString());
				ToastUtils.show("请检查网络是否连接，然后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result.toString());
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.show("成功！");
						// RESULT_OK tells the activity that started this screen that departments
						// changed; the list here is then reloaded.
						setResult(RESULT_OK, getIntent());
						getData();
					} else {
						ToastUtils.show("" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
			getData();
		}
	}

	private void fetchIntent() {

	}
}
