package com.mellania.ejianli.ui.jlhl.task;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.LinkMimes;
import com.mellania.ejianli.bean.LinkTaskFLoor;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.MyCheckBox;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ShigongbaoyanExecuteTaskActivity extends BaseActivity
{
	private MyTaskUploadResult myTaskUploadResult;

	private String userTaskId;

	private String project_task_id;

	private EditText et_detail_des;

	/** 已删除的网络文件列表 */
	private List<DeleteFile> deleteNetFileList;

	/** 复制获取的文件id列表 */
	private List<String> copyIdList;

	private EditText edt_note;

	private ProgressBar pb;

	private String car_group_id;

	private AddFujianView afv;

	// 选择的视频
	private List<LocalMedia> selectMedia;

	private String task_mime_id;

	ArrayList<LinkMimes> list_linked;
	private MyCheckBox mcb_guanlian_floor;

	private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;

	/** 是否需要刷新网络数据 */
	private boolean isNeedRefresh;

	/** 待删除的drawFile对象列表 */
	private List<MyTaskUploadResult.DrawFile> deleteDrawList;

	/** 待关联的楼层选择 */
	private List<LinkTaskFLoor> selectLinkList;

	/** 是否可以设置关联楼层 */
	private boolean isCanSetLinkFloor;

	private Dialog ziliaoDialog;

	/** 包含图片的表单 */
	private List<TaskUploadFile> pictureFileList = new ArrayList<>();

	/** 视频文件列表 */
	private List<TaskUploadFile> shipinFileList = new ArrayList<>();
	private RedPaperUtil redPaperUtil;

	/** 键盘点击输入事件 */
	@Override
	public void inputChar(String inputText)
	{
		if (edt_note.hasFocus())
		{
			// An empty string means backspace: delete the one character before the cursor.
			if (inputText.isEmpty())
			{
				int start = edt_note.getSelectionStart();
				// A cursor at 0 has nothing before it, and delete(-1, 0) would be out of range.
				if (start == 0)
				{
					return;
				}
				edt_note.getText().delete(start - 1, start);
			} else
			{
				edt_note.getText().insert(edt_note.getSelectionStart(), inputText);
			}
		}

		// Both fields are checked, but only the focused one is edited.
		if (et_detail_des.hasFocus())
		{
			if (inputText.isEmpty())
			{
				int start = et_detail_des.getSelectionStart();
				if (start <= 0)
				{
					return;
				}
				et_detail_des.getText().delete(start - 1, start);
			} else
			{
				et_detail_des.getText().insert(et_detail_des.getSelectionStart(), inputText);
			}
		}
	}

	/**
	 * 清除审批文件模板签字的逻辑
	 */
	private void requstClearSignPDF(String task_mime_id2)
	{
		final String url = ConstantUtils.clearPdfTemplateSigns;

		final String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		Util.showDialog(dialog, context);

		HttpUtils httpUtils = new HttpUtils(100000);
		RequestParams params = new RequestParams();
		// "location"
		// 经纬度,注意：有个逗号隔开
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("task_mime_id", task_mime_id2);
		// The server expects latitude and longitude in one value, joined by a comma.
		params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
		HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1)
			{
				// The progress dialog is dismissed on both failure and success.
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> t)
			{
				try
				{
					dialog.dismiss();
					JSONObject jsonObject = new JSONObject(t.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					// Only errcode 200 counts as success. Any other code shows the server's msg.
					int code = Integer.parseInt(errcode);
					if (code == 200)
					{
						ToastUtils.shortgmsg(context, "清除签字成功");
					} else
					{
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		});
		// Registers the handler with the activity so the request is tracked with its other xUtils
		// requests.
		this.addXUtilThread(httpHandler);

	}

	/**
	 * isFinish is passed through unchanged. The chosen item sets the first argument: position 0
	 * ("资料欠缺") gives false, position 1 ("资料齐全") gives true.
	 */
	private void showZiliaoSelectDialog(final boolean isFinish)
	{
		List<String> xuanxiang = new ArrayList<String>();
		xuanxiang.add("资料欠缺");
		xuanxiang.add("资料齐全");

		ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?", xuanxiang, new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ziliaoDialog.dismiss();
				Integer.parseInt(SpUtils.getInstance(context).getString("level", ""));
				if (position == 0)
				{
					zhuzerenMainTaskExcute(false, false, isFinish, false);
				} else if (position == 1)
				{
					zhuzerenMainTaskExcute(true, false, isFinish, false);
				}
			}
		});
		ziliaoDialog.show();
	}

	@Override
	public void onRight1Click()
	{
		super.onRight1Click();
		startToShareActivity();
	}

	private void startToShareActivity()
	{
		Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
		// The group id is added only when it is non-empty.
		if (!StringUtil.isNullOrEmpty(car_group_id))
		{
			intent.putExtra("project_group_id", car_group_id);
		}
		intent.putExtra("title_name", "选择人员");
		// Request code 13 identifies the person picker in onActivityResult.
		startActivityForResult(intent, 13);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (isNeedRefresh)
		{
			// 如果新增了内容，则需要刷新网络的内容
			isNeedRefresh = false;
			getData(false);
		}
		// 如果标记了需要弹出红包，则进入红包流程
		if (project_task_id != null)
		{
			if ((boolean) SpUtils.getInstance(context).get("show_red_wcbyrw", false))
			{
				UtilLog.e("tag", "进入红包流程");
				String stringString = (String) SpUtils.getInstance(context).get("project_group_id", null);
				// Falls back to this screen's car_group_id when no project_group_id is stored.
				if (stringString == null && car_group_id != null)
				{
					stringString = car_group_id;
				}
				redPaperUtil.isCreateRewordOrder(context, stringString, "3", project_task_id);
				SpUtils.getInstance(context).save("show_red_wcbyrw", false);
			}
		}
	}

	/** 主任务执行的网络请求，成功后申请签字或进入分享 */
	private void zhuzerenMainTaskExcuteAndShare(final boolean isFinish, final boolean apply_signatrue)
	{
		// The whole request is built inside the location callback, so nothing is sent until a
		// location is returned.
		openLocation(new OnReturnLocation()
		{
			@Override
			public void returnLocation(double lat, double lon)
			{
				final Dialog dialog = Util.createProgressDialog(context, "正在执行...");
				dialog.show();
				String url = ConstantUtils.leaderTask;
				final String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

				List<File> files = new ArrayList<>();
				List<File> resultFile = new ArrayList<>();

				// Only local paths are uploaded. Entries whose mime starts with "http" are already
				// on the server and are skipped.
				for (int i = 0; i < pictureFileList.size(); i++)
				{
					TaskUploadFile upfile = pictureFileList.get(i);
					if (!upfile.mime.startsWith("http"))
					{
						files.add(new File(upfile.mime));
					}
				}

				// Videos share the same "imageVideos" part as pictures.
				for (int i = 0; i < shipinFileList.size(); i++)
				{
					TaskUploadFile upfile = shipinFileList.get(i);
					if (!upfile.mime.startsWith("http"))
					{
						files.add(new File(upfile.mime));
					}
				}

				for (int i = 0; i < afv.getFileList().size(); i++)
				{
					// 只上传本地附件
					if (!afv.getFileList().get(i).mime.startsWith("http"))
					{
						resultFile.add(new File(afv.getFileList().get(i).mime));
					}
				}

				// fileKeys and fileValues are paired by index: "imageVideos" with files,
				// "attachments" with resultFile. Both lists must keep the same order.
				List<String> fileKeys = new ArrayList<>();
				fileKeys.add("imageVideos");
				// 附件文件。
				fileKeys.add("attachments");

				List<List<File>> fileValues = new ArrayList<>();
				fileValues.add(files);
				fileValues.add(resultFile);

				Map params = new HashMap();
				params.put("user_task_id", userTaskId);
				params.put("project_task_id", myTaskUploadResult.project_task_id + "");
				// 将父任务所拥有的复制文件id和模板id放在列表中
				if (myTaskUploadResult.files != null && myTaskUploadResult.files.size() > 0)
				{
					// Ids are appended to the copyIdList field itself, so whatever it already
					// holds is sent too.
					for (TaskUploadFile taskUploadFile : myTaskUploadResult.files)
					{
						if (taskUploadFile.isFromCopy)
						{
							copyIdList.add(taskUploadFile.task_mime_id + "");
						}
					}
				}

				if (gzydMobanList != null && gzydMobanList.size() > 0)
				{
					for (MyTaskUploadResult.TemplateMimes templateMimes : gzydMobanList)
					{
						if (templateMimes.isFromCopy)
						{
							copyIdList.add(templateMimes.task_mime_id + "");
						}
					}
				}

				// "checked" is sent only when there are no child tasks.
				if (myTaskUploadResult.childTasks == null || myTaskUploadResult.childTasks.size() == 0)
				{
					// 如果没有子任务直接提交
					params.put("checked", copyIdList);
				}

				// 已删除的网络文件列表
				params.put("delFiles", deleteNetFileList);
				params.put("result", myTaskUploadResult.result);
				// finish is sent as the string "1" or "0".
				if (isFinish)
				{
					params.put("finish", "1");
				} else
				{
					params.put("finish", "0");
				}
				if (Util.isListNotNull(deleteDrawList))
				{
					params.put("files", JsonUtils.toJSonStr(deleteDrawList));
				}
				Log.e("tag", fileValues.toString() + "@@@");
				// 关联任务
				if (isCanSetLinkFloor)
				{
					// 认为当前有关联楼层的需求
					if (mcb_guanlian_floor.getStateOn())
					{
						if (Util.isListNotNull(selectLinkList))
						{
							if (Util.isListNotNull(selectLinkList))
							{
								List<String> linkLIdListSubmit = new ArrayList<>();
								for (LinkTaskFLoor linkTaskFLoor : selectLinkList)
								{
									linkLIdListSubmit.add(linkTaskFLoor.project_task_id);
								}
								params.put("taskLinkIds", linkLIdListSubmit.toString());
							}
						}
					} else
					{
						// 清空关联楼层
						params.put("taskLinkIds", new ArrayList<String>().toString());
					}
				}

				// 去掉已在网络上的关联文件
				if (list_linked.size() > 0)
				{
					// Removes entries in place, so i-- steps back after each removal; otherwise
					// the element shifted into slot i would be skipped. This changes the field
					// itself, so only local links remain afterwards.
					for (int i = 0; i < list_linked.size(); i++)
					{

						if (list_linked.get(i).isNet)
						{
							list_linked.remove(i);
							i--;
						}
					}

				}
				// addLinkMimes is sent only if local links remain after the network ones are
				// removed.
				if (list_linked.size() > 0)
				{
					list_linked.toString();
					params.put("addLinkMimes", list_linked.toString());
				}
				// "location"
				// 经纬度,注意：有个逗号隔开
				params.put("location", getLocLat() + "," + getLocLon());
				RequestQueue mQueue = Volley.newRequestQueue(context);

				final MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						dialog.dismiss();
						UtilLog.e("tag", error.toString());
						Toast.makeText(context, "请检查网络连接是否异常", Toast.LENGTH_SHORT).show();
					}

				}, new Response.Listener()
				{

					@Override
					public void onResponse(Object response)
					{
						dialog.dismiss();
						UtilLog.e("tag", "返回的结果" + response);
						pb.setVisibility(View.GONE);

						try
						{
							JSONObject jsonObject = new JSONObject(response.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if ("200".equals(errcode))
							{
								// 标记需要刷新网络数据
								isNeedRefresh = true;
								Toast.makeText(context, "确定成功", Toast.LENGTH_SHORT).show();
								// The local lists are cleared after success so a later submit does
								// not send them again.
								list_linked.clear();

								Intent intent = getIntent();
								if (project_task_id != null)
								{
									intent.putExtra("project_task_id", project_task_id);
								}
								setResult(RESULT_OK, intent);
								UtilLog.e("tag", "执行成功呀" + project_task_id);
								pictureFileList.clear();
								shipinFileList.clear();
								// Request code 2020 goes to the signature screen. Otherwise the
								// share screen opens with request code 13.
								if (apply_signatrue)
								{
									startActivityForResult(new Intent(activity, ApplyForSignatureActivity.class), 2020);
								} else
								{
									startToShareActivity();
								}
							} else if ("270010003".equals(errcode))
							{
								MsgJWpeopleListEntity entity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
								Util.showDialogJWBAPeople(activity, entity);
							} else
							{
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, fileKeys, fileValues, params)
				{
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError
					{
						Map<String, String> headers = new HashMap<String, String>();
						headers.put("Authorization", token);
						return headers;
					}
				};
				mQueue.add(multipartRequest);
				addVolleyThread(multipartRequest);
			}
		});
	}

	/** 选取视频文件 */
	private void ShowVideoPicker()
	{
		FunctionOptions functionOptions = new FunctionOptions.Builder()
				.setType(2)
				.setSelectMode(1)
				.setCompleteColor(Color.parseColor("#c00c0d"))//使用的颜色
				.create();
		PictureConfig.getInstance().init(functionOptions).openPhoto(ShigongbaoyanExecuteTaskActivity.this, new PictureConfig.OnSelectResultCallback()
		{
			@Override
			public void onSelectSuccess(LocalMedia media)
			{

			}

			@Override
			public void onSelectSuccess(List<LocalMedia> medias)
			{
				// Each picked video is shown and also added to myTaskUploadResult.files.
				selectMedia = medias;
				Log.e("tag", selectMedia.size() + "");
				for (int i = 0; i < selectMedia.size(); i++)
				{
					if (selectMedia != null)
					{
						// 将选择的视频添加进去展示
						TaskUploadFile upfile = new TaskUploadFile();
						upfile.mime = medias.get(i).getPath();
						UtilLog.e("tag", "当前录制的视频地址" + medias.get(i).getPath());
						upfile.type = 2;
						upfile.upload_type = 2;
						addShipinImageView(upfile);
						myTaskUploadResult.files.add(upfile);
					}
				}

			}
		});
	}

	/** 选取图片文件 */
	private void ShowImagePicker()
	{
		Util.startPickPhotoActivity(context, true, 1);
	}
}
