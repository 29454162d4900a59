/*
 * Shows a fixed list of three authentication types, and a tap on the type-1 entry leads the user
 * toward setting or changing a second-level password. A tap calls getPassword, which asks the
 * server which checks the user already has. If any check has check_type "1",
 * GeneralSignSetDetailActivity opens; otherwise setPassword shows an ID-number dialog. A stored ID
 * that passes IDCardValidate goes straight to GeneralSignSetPasswordActivity, while a newly typed
 * valid ID is first posted by confirmInfo and saved under "identity_code". Every follow-on screen
 * is started with request code SET_PASSWORD.
 */
package com.mellania.ejianli.ui.cqsign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.GeneralSignBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.IDCardUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
import org.json.JSONObject;

public class GeneralSignSetListActivity extends BaseActivity {
	private SuperRecyclerView super_recycler_view;
	/**
	 * Backs the adapter; setData only appends to it, so each call adds three more entries.
	 */
	private List<SelectEntity> selectEntityList = new ArrayList<>();
	private BaseRecyclerViewAdapter<SelectEntity> adapter;
	/**
	 * Kept as a field so the submit and close listeners created in setPassword can dismiss it;
	 * each setPassword call replaces it with a new dialog.
	 */
	private AlertDialog alertDialog;
	/**
	 * Created lazily on the first setPassword call and reused after that.
	 */
	private IDCardUtils idCardUtils;
	/**
	 * Request code for every screen started here; onActivityResult only defers to the superclass,
	 * so results are not inspected in this class.
	 */
	private static final int SET_PASSWORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_recyeclerview);
		// Must run before setData, which attaches the adapter to super_recycler_view.
		initView();
		setBaseTitle("认证类型");
		setData();
	}

	private void initView() {
		super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
	}

	/**
	 * Builds options of types 1, 2 and 3 with their labels stored through setObject; the click
	 * listener branches on getType, so only type 1 leads anywhere.
	 */
	private void setData() {
		SelectEntity selectEntity1 = new SelectEntity();
		selectEntity1.setObject("二级密码");
		selectEntity1.setType(1);
		selectEntityList.add(selectEntity1);
		SelectEntity selectEntity2 = new SelectEntity();
		selectEntity2.setObject("人脸识别");
		selectEntity2.setType(2);
		selectEntityList.add(selectEntity2);
		SelectEntity selectEntity3 = new SelectEntity();
		selectEntity3.setObject("笔迹识别");
		selectEntity3.setType(3);
		selectEntityList.add(selectEntity3);
		// The adapter is built once; on later calls the whole list is handed to its setData
		// instead.
		if (adapter == null) {
			adapter = new BaseRecyclerViewAdapter<SelectEntity>(context, selectEntityList, R.layout.item_record_textview) {
				@Override
				public void convert(ViewHolder holder, SelectEntity data) {
					// getObject is cast to CharSequence, which holds because every entry above is
					// given a String through setObject.
					holder.setText(R.id.tv_location, (CharSequence) data.getObject());
					// The row layout's status text is hidden because these rows only show a label.
					holder.setVisible(R.id.tv_status, View.GONE);
				}
			};
			adapter.setOnItemClickListener(new OnItemClickListener<SelectEntity>() {
				@Override
				public boolean onItemLongClick(ViewGroup parent, View view, SelectEntity itemData, int position) {
					// Returning false leaves long presses unhandled.
					return false;
				}

				@Override
				public void onItemClick(ViewGroup parent, View view, SelectEntity itemData, int position) {
					// Types 2 and 3 only show a toast.
					if (itemData.getType() == 1) {
						getPassword();
					} else {
						ToastUtils.show("暂未开通");
					}
				}
			});
			super_recycler_view.setAdapter(adapter);
		} else {
			adapter.setData(selectEntityList);
		}
	}

	/**
	 * 获取是否设置二级密码
	 */
	private void getPassword() {
		// Sends a GET to getUserCheck with the stored token and chooses the next screen inside the
		// callback.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// If no token is stored, the default null is passed as the header value.
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserCheck, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				// Failure is only logged; the user sees no message and no dialog opens.
				UtilLog.e("getPersonInfo", e.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("getPersonInfo", responseInfo.result);

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getString throws if either key is missing, which falls into the catch below
					// and is only printed.
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// On errcode "200", msg holds the GeneralSignBean JSON; otherwise it holds
						// text that is shown as a toast.
						GeneralSignBean generalSignBean = JsonUtils.ToGson(msg, GeneralSignBean.class);
						if (Util.isListNotNull(generalSignBean.check)) {
							// Works as a flag: for check types "2","1", the loop breaks at the
							// second entry with type "1" and the detail screen opens; for "2","3",
							// it stays "0" and setPassword runs.
							String type = "0";
							for (int i = 0; i < generalSignBean.check.size(); i++) {
								if ("1".equals(generalSignBean.check.get(i).check_type)) {
									type = "1";
									break;
								}
							}
							if ("1".equals(type)) {//修改密码
								Intent intent = new Intent(context, GeneralSignSetDetailActivity.class);
								startActivityForResult(intent, SET_PASSWORD);
							} else {
								setPassword();
							}
						} else {
							// A check list that fails isListNotNull is treated like a list with no
							// type-1 entry.
							setPassword();
						}
					} else {
						ToastUtils.show(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * 设置安全密码
	 */
	private void setPassword() {
		if (idCardUtils == null) {
			idCardUtils = new IDCardUtils();
		}
		// show() runs before the window is sized and filled, and the layout is then placed
		// directly into the window instead of using builder content.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
		// The dialog is the display width less 80 dp; on a 1080-pixel display where 80 dp is 240
		// px, it is 840 px wide.
		params.width = width - Util.dip2px(context, 80);
		alertDialog.getWindow().setAttributes(params);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_view_identify_check);
		ImageView ivClose = (ImageView) window.findViewById(R.id.iv_close);
		final EditText edit_id = (EditText) window.findViewById(R.id.edit_id);
		final TextView tv_warning = (TextView) window.findViewById(R.id.tv_warning);
		tv_warning.setVisibility(View.GONE);
		final TextView tvSubmit = (TextView) window.findViewById(R.id.tv_submit);
		// Prefills the field with the stored ID number, or leaves it empty if none is stored.
		edit_id.setText(SpUtils.getInstance(context).getString("identity_code", ""));
		//解决软键盘不弹出的问题
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The stored ID is lowercased, so a trailing X becomes x, before validation; when it
		// returns "YES", the field is locked and submit relies on the stored value.
		String result = idCardUtils.IDCardValidate(SpUtils.getInstance(context).getString("identity_code", "").toLowerCase());
		if ("YES".equals(result)) {//正确
			edit_id.setFocusable(false);
			edit_id.setEnabled(false);
		}
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emptiness check uses the trimmed text.
				String editId = edit_id.getText().toString().trim();
				if (TextUtils.isEmpty(editId)) {
					ToastUtils.show("请输入身份证号");
					return;
				}
				// The stored ID is checked again first; if it is valid, no server call is made and
				// the password screen opens directly.
				String result = idCardUtils.IDCardValidate(SpUtils.getInstance(context).getString("identity_code", "").toLowerCase());
				if ("YES".equals(result)) {//正确
					alertDialog.dismiss();
					Intent intent = new Intent(context, GeneralSignSetPasswordActivity.class);
					startActivityForResult(intent, SET_PASSWORD);
				} else {
					// Otherwise the typed text is validated; a valid one is posted through
					// confirmInfo, and an invalid one keeps the dialog open with the warning
					// shown.
					String result3 = idCardUtils.IDCardValidate(edit_id.getText().toString().toLowerCase());
					if ("YES".equals(result3)) {//正确
						// 请求服务器，校验身份证
						alertDialog.dismiss();
						confirmInfo(edit_id.getText().toString().toLowerCase());
					} else {
						tv_warning.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only dismisses the dialog; nothing is saved.
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 确认个人信息
	 */
	private void confirmInfo(final String id_code) {
		// The progress dialog stays up until either callback dismisses it.
		final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
		dialog.show();
		String url = ConstantUtils.setUserIdCode;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// Unlike getPassword, a missing token is sent as an empty string here.
		params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
		Map<String, String> map = new HashMap<String, String>();
		// The body is a JSON object with the single key id_code.
		map.put("id_code", id_code);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			// If encoding fails, the body entity stays unset and the request is still sent.
			e1.printStackTrace();
		}
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("cqLinkedProject", error + msg.toString());
						dialog.dismiss();
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "网络请求失败，请重新请求");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("cqLinkedProject", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							if (errcode.equals("200")) {
								// The ID is saved only after the server accepts it, so later
								// setPassword calls find a valid stored ID and skip this request.
								SpUtils.getInstance(context).save("identity_code", id_code);
								Intent intent = new Intent(context, GeneralSignSetPasswordActivity.class);
								startActivityForResult(intent, SET_PASSWORD);
							} else {
								// A response without msg throws into the catch, so no toast
								// appears.
								ToastUtils.show("" + jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
