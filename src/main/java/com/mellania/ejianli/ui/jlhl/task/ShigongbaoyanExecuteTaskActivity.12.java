package com.mellania.ejianli.ui.jlhl.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.util.GoToNextCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task execution screen. It deletes attached template files, clears signatures, rejects the task,
 * and checks required attachments before continuing.
 */
public class ShigongbaoyanExecuteTaskActivity extends BaseActivity {

	private AddFujianView afv;
	private String car_group_id;
	private GZYDMobanAdapter gzbgMobanAdapter;
	private GZYDMobanAdapter gzydMobanAdapter;
	private MyTaskUploadResult myTaskUploadResult;
	private String project_task_id;
	private String task_mime_id;
	private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();
	private List<TaskUploadFile> shipinFileList = new ArrayList<TaskUploadFile>();
	private List<MyTaskUploadResult.InspectFile> mobanList;
	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
	private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;
	private RedPaperUtil redPaperUtil;

	/**
	 * Obtains a location, then deletes the given files on the server. type selects which local
	 * list is updated afterwards.
	 */
	private void requstDeleteFile(final List<String> task_mime_ids, int position,
			final MyTaskUploadResult.TemplateMimes file, boolean flag, final int type) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				String token = SpUtils.getInstance(context).get("token", null);
				final Dialog dialog = Util.createProgressDialog(context, "正在...");
				Util.showDialog(dialog, context);
				// 100000 ms, i.e. a 100 s timeout for this request.
				HttpUtils utils = new HttpUtils(100000);
				RequestParams params = new RequestParams();
				params.addHeader("Authorization", token);
				// The ids are sent as the list's toString form. For an ArrayList holding "12" and
				// "34" that is "[12, 34]".
				params.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
				// Location is read from getLocLat()/getLocLon(), not from the callback arguments,
				// and sent as "lat,lon", e.g. "29.56,106.55".
				params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
				utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								dialog.dismiss();
								ToastUtils.shortgmsg(context,
										context.getResources().getString(R.string.net_error));
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// Dismissed before parsing, so a malformed body cannot leave
									// the progress dialog showing.
									dialog.dismiss();
									JSONObject object = new JSONObject(responseInfo.result);
									String errcode = object.getString("errcode");
									String msg = object.getString("msg");
									UtilLog.e("tag", msg);
									if (Integer.parseInt(errcode) == 200) {
										// 按列表类型从对应列表中移除已删除的文件
										if (type == 0) {
											gzydMobanList.remove(file);
											gzydMobanAdapter.notifyDataSetChanged();
										} else if (type == 5) {
											gzbgMobanList.remove(file);
											gzbgMobanAdapter.notifyDataSetChanged();
										}
										// Types other than 0 and 5 leave both local lists
										// unchanged, even though the server delete succeeded.
										ToastUtils.shortgmsg(context, "删除成功");
									} else {
										ToastUtils.shortgmsg(context, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * 定位后执行操作：1 清除签字，2 清除 PDF 签字
	 */
	private void getLocationOperate(final String type, final String task_mime_id) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double lat, double lon) {
				// Any type other than "1" or "2" still obtains a location and then does nothing.
				// The requests read the location through getLocLat()/getLocLon().
				if ("1".equals(type)) {
					requstClearSign(task_mime_id);
				} else if ("2".equals(type)) {
					requstClearSignPDF(task_mime_id);
				}
			}
		});
	}

	/**
	 * Clears the signature of one task file with a PUT carrying a JSON body of group id, file id
	 * and location.
	 */
	private void requstClearSign(String taskMimeId) {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils(100000);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// Falls back to "" when no group id is stored, so the key is always present in the body.
		String projectGroupId = SpUtils.getInstance(this).get("project_group_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("projectGroupId", projectGroupId);
		map.put("taskMimeId", taskMimeId);
		map.put("location", getLocLat() + "," + getLocLon());
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "清除签字成功");
						// The task is reloaded only when ChongQingSign.useYtdocs reports true.
						// Otherwise the user sees only the toast.
						if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
							getData(true);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 检查必要的附件是否齐全，缺少时提示用户是否继续提交
	 */
	private void isGoToNext(final GoToNextCallBack goToNextCallBack) {
		String message;
		if (myTaskUploadResult.need_img == 1) {
			List<TaskUploadFile> pictureFileList = this.pictureFileList;
			// && binds tighter than ||, so images count as missing when the list is null, or when
			// it is empty and the attachment view has no type-1 file. A non-empty list alone is
			// enough.
			if (pictureFileList == null || pictureFileList.size() == 0 && !afv.isHaveMimeType(1)) {
				message = "您缺少必要图片文件";
			} else {
				message = "";
			}
		} else {
			message = "";
		}
		// Each later check overwrites message, so only the last missing kind is shown: video beats
		// audio, and audio beats images.
		if (myTaskUploadResult.need_audio == 1 && !afv.isHaveMimeType(3)) {
			message = "您缺少必要音频文件";
		}
		if (myTaskUploadResult.need_video == 1) {
			List<TaskUploadFile> shipinFileList = this.shipinFileList;
			// This check uses || where the image check uses &&. Video therefore needs both a
			// non-empty list and a type-2 file in the attachment view.
			if (shipinFileList == null || shipinFileList.size() == 0 || !afv.isHaveMimeType(2)) {
				message = "您缺少必要视频文件";
			}
		}
		// When nothing is missing, next() runs at once without a dialog.
		if (TextUtils.isEmpty(message)) {
			goToNextCallBack.next();
			return;
		}
		// Only the "继续提交" button continues. The "去补充" listener does nothing.
		Util.showDialog(context, "提示", message, "去补充", "继续提交",
				new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View view) {
						goToNextCallBack.next();
					}
				});
	}

	public void showEditDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The placeholder EditText lets the soft keyboard open for the edit field that
		// setContentView puts in later.
		alertDialog.setView(new EditText(context));
		Util.showDialog(alertDialog, context);
		alertDialog.setCanceledOnTouchOutside(false);
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
		// The dialog is the screen width less 60dp, e.g. 1080 px at density 3 gives 1080 - 180 =
		// 900 px.
		attributes.width = width - Util.dip2px(context, 60.0F);
		alertDialog.getWindow().setAttributes(attributes);
		Window window = alertDialog.getWindow();
		// This must come after show, because AlertDialog installs its own layout when first shown
		// and would replace this one.
		window.setContentView(R.layout.base_dialog_edit);
		((TextView) window.findViewById(R.id.tv_title_base_dialog_edit)).setText("驳回");
		final EditText et = (EditText) window.findViewById(R.id.et_base_dialog_edit);
		TextView tv_left = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_right = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is trimmed, so a reason of only spaces is rejected as empty.
				final String reason = et.getText().toString().trim();
				if (StringUtil.isNullOrEmpty(reason)) {
					ToastUtils.shortgmsg(context, "驳回原因不能为空");
				} else {
					// The dialog closes first. The request itself waits for the location callback.
					alertDialog.dismiss();
					openLocation(new OnReturnLocation() {
						@Override
						public void returnLocation(double lat, double lon) {
							requstReject(reason);
						}
					});
				}
			}
		});
	}

	/**
	 * Sends the rejection with its reason and the current location. On success it returns to the
	 * caller and finishes.
	 */
	private void requstReject(String reason) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils utils = new HttpUtils();
		Map<String, String> map = new HashMap<String, String>();
		// The "" prefix turns the id into a string for the JSON map.
		map.put("project_task_id", "" + myTaskUploadResult.project_task_id);
		map.put("inspection_reject_cause", reason);
		map.put("location", getLocLat() + "," + getLocLon());
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String rejectInspectTask = ConstantUtils.rejectInspectTask;
		utils.send(HttpRequest.HttpMethod.PUT, rejectInspectTask, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				// loadSuccess runs before the body is checked. A non-200 code then switches the
				// screen to loadNonet.
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// The code is compared as text here, so only exactly "200" counts. The other
					// requests parse it as an int.
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "驳回成功");
						// The caller receives RESULT_OK with canRefresh=true on the original
						// intent.
						Intent intent = getIntent();
						intent.putExtra("canRefresh", true);
						setResult(RESULT_OK, intent);
						String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
						finish();
					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private class GZYDMobanAdapter extends BaseListAdapter<MyTaskUploadResult.TemplateMimes> {

		private BitmapUtils bitmapUtils = null;

		public GZYDMobanAdapter(Context context, List list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.base_item_template_des, null);
				holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
				holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
				holder.iv_file_des = (ImageView) convertView.findViewById(R.id.iv_file_des);
				holder.iv_isupload = (ImageView) convertView.findViewById(R.id.iv_isupload);
				holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MyTaskUploadResult.TemplateMimes item = (MyTaskUploadResult.TemplateMimes) list.get(position);
			// An empty name falls back to a name derived from mime.
			if (!StringUtil.isNullOrEmpty(item.name)) {
				holder.tv_des.setText(item.name);
			} else {
				holder.tv_des.setText(StringUtil.getHtmlName(item.mime));
			}
			holder.iv_isupload.setVisibility(View.VISIBLE);
			if (!StringUtil.isNullOrEmpty(item.template_type_id)) {
				holder.iv_left_bottom.setVisibility(View.VISIBLE);
				holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				holder.iv_left_bottom.setVisibility(View.GONE);
			}
			if (!StringUtil.isNullOrEmpty(item.template_type_id)) {
				holder.iv_left_bottom.setVisibility(View.VISIBLE);
				holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				holder.iv_left_bottom.setVisibility(View.GONE);
			}
			// The PDF icon is used when type is "6" or ca_status is "1". Every other item gets the
			// HTML icon.
			if (!item.type.equals("6") && !"1".equals(item.ca_status)) {
				holder.iv_file_des.setImageDrawable(getResources().getDrawable(R.drawable.history_html));
			} else {
				holder.iv_file_des.setImageDrawable(getResources().getDrawable(R.drawable.history_pdf));
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView iv_file_des;
			private ImageView iv_isupload;
			private ImageView iv_left_bottom;
			private ImageView iv_select;
			private TextView tv_des;
			private TextView tv_sign;
		}
	}

	/**
	 * Non-static, so it reads project_task_id, car_group_id and redPaperUtil of the live activity.
	 * redPaperUtil must be set before a share broadcast arrives.
	 */
	public class SharedSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			UtilLog.e("tag", "分享成功");
			// 任务编号存在时才进入领取红包流程
			if (project_task_id != null) {
				UtilLog.e("tag", "进入红包流程");
				String project_group_id = SpUtils.getInstance(context).get(
						"project_group_id", null);
				// A stored group id takes precedence. car_group_id is used only when none is
				// stored, and both may be null.
				if (project_group_id == null && car_group_id != null) {
					project_group_id = car_group_id;
				}
				if (project_task_id != null) {
					redPaperUtil.isCreateRewordOrder(context,
							project_group_id, "3", project_task_id);
				}
			}

		}
	}

	private class MobanAdapter extends BaseListAdapter {

		private BitmapUtils bitmapUtils = null;

		public MobanAdapter(Context context, List list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_moban, null);
				holder.tv_moban_name = (TextView) convertView
						.findViewById(R.id.tv_moban_name);
				holder.iv_moban = (ImageView) convertView
						.findViewById(R.id.iv_moban);
				holder.iv_html_sign = (ImageView) convertView
						.findViewById(R.id.iv_html_sign);
				holder.iv_left_bottom = (ImageView) convertView
						.findViewById(R.id.iv_left_bottom);
				holder.tv_sign = (TextView) convertView
						.findViewById(R.id.tv_sign);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are read from the activity's mobanList, not from the list given to the
			// constructor. That field must hold the same items in the same order as the adapter's
			// list.
			holder.tv_moban_name.setText(mobanList.get(position).name);
			holder.iv_html_sign.setVisibility(View.GONE);

			if (!StringUtil.isNullOrEmpty(mobanList.get(position).template_type_id)) {
				holder.iv_left_bottom.setVisibility(View.VISIBLE);
				holder.iv_left_bottom
						.setImageResource(R.drawable.pic_guidang_icon);
			} else {
				holder.iv_left_bottom.setVisibility(View.GONE);
			}

			// Here type is numeric, unlike the string type in GZYDMobanAdapter, but the icon rule
			// is the same.
			if (mobanList.get(position).type != 6 && !"1".equals(mobanList.get(position).ca_status)) {
				holder.iv_moban.setImageDrawable(getResources().getDrawable(
						R.drawable.history_html));
			} else {
				holder.iv_moban.setImageDrawable(getResources().getDrawable(
						R.drawable.history_pdf));
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView iv_html_sign;
			private ImageView iv_left_bottom;
			private ImageView iv_moban;
			private TextView tv_moban_name;
			private TextView tv_sign;
		}
	}

	/**
	 * Pairs a task file id with its mime value.
	 */
	class DeleteFile implements Serializable {
		public String task_mime_id;
		public String mime;

		public DeleteFile(String task_mime_id, String mime) {
			this.task_mime_id = task_mime_id;
			this.mime = mime;
		}
	}
}
