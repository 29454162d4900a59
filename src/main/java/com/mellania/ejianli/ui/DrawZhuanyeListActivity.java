package com.mellania.ejianli.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.artifex.mupdfdemo.WorkCommunicatePDFActivity;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DesignModeLinkBean;
import com.mellania.ejianli.ui.house.UnitLayoutActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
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

/** 图纸-专业文件夹列表Activity */
public class DrawZhuanyeListActivity extends BaseActivity {
	// 当前level级别
	public int level = 1;
	private String parent_id;
	private String parent_path;
	// 是否分配挂接
	private boolean assign_guajie;
	private boolean from_measure;
	private String module_type;
	private String module_id;
	private String fkId;
	// 是否显示挂接图纸
	private boolean showguajie;
	private String file_type;
	private LinearLayout ll_all;
	
	private boolean bujutu;
	
	/** 图纸列表返回结果 */
	class DrawResult implements Serializable {
		/**
		 * is_folder is 1 for a folder and 2 for a file. file_type selects the icon and the viewer
		 * (1 image, 4 document, 5 PDF, 6 CAD, anything else is "other").
		 */
		class Draw implements Serializable{

			public String design_document_id;
			public int add_folder;
			public int is_folder;
			public String insert_time;
			public String name;
			public String mime;
			public int file_type;
			public int level;
			public String convert_status; // 转译状态 0、3 - 未转译 1 - 转译中 2 - 已转译
			public String convert_type; // 转译类型 1 - CAD转PDF
			public String convert_file; // 转译后文件
			public String previewUrl;
		}
		
		public List<Draw> designs;
	}

	private Dialog selectDialog;
	private ListView lv;
	private TextView tv_file_path;
	private TextView tv_no_data;

	private List<DrawResult.Draw> documentList;

	/**
	 * Request codes for a deeper folder level and for the PDF viewer. Both lead to the same result
	 * handling in onActivityResult.
	 */
	private final int TO_NEXT = 0;
	private final int TO_DRAW_MARK = 1;
	private String token;
	private String project_group_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.draw_list);

		fetchIntent();
		// 在加载数据之前调用
		bindViews();
		bindListeners();
		// initDatas writes to tv_file_path, so it must run after bindViews. fetchIntent must come
		// before getDatas, because the request uses token, level and parent_id.
		initDatas();

		getDatas();
	}

	/** 解析意图 */
	private void fetchIntent() {
		Intent i = getIntent();
		this.parent_id = i.getStringExtra("parent_id");
		this.parent_path = i.getStringExtra("parent_path");
		// Missing extras keep the field defaults: level stays 1 and the flags stay false.
		this.level = i.getIntExtra("level", level);
		this.file_type = i.getStringExtra("file_type");
		this.assign_guajie = i.getBooleanExtra("assign_guajie", assign_guajie);
		this.from_measure = i.getBooleanExtra("from_measure", from_measure);
		this.module_type = i.getStringExtra("module_type");
		this.showguajie = i.getBooleanExtra("showguajie", showguajie);
		this.module_id = i.getStringExtra("module_id");
		this.fkId = i.getStringExtra("fkId");
		this.bujutu = i.getBooleanExtra("bujutu",false);
		this.token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		this.project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
	}

	/** 绑定控件 */
	private void bindViews() {
		tv_file_path = (TextView) findViewById(R.id.tv_file_path);
		lv = (ListView) findViewById(R.id.lv);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);

	}

	/** 初始化数据 */
	private void initDatas() {
		setBaseTitle("专业图纸");
		if (!StringUtil.isNullOrEmpty(parent_path)) {
			tv_file_path.setText("当前路径:" + parent_path);
		} else {
			tv_file_path.setText("当前路径:");
		}
	}

	/** 绑定监听器 */
	private void bindListeners() {
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final DrawResult.Draw document = documentList
						.get(position);
				int is_folder = document.is_folder;
				if (is_folder == 1) {// 目录..
					Intent intent = new Intent(context,
							DrawZhuanyeListActivity.class);
					// Builds the child path shown in the header. Example: parent_path "结构" and
					// name "一层" give "结构/一层"; at the root the name alone is used.
					String ppath = "";
					if (!StringUtil.isNullOrEmpty(parent_path)) {
						ppath = parent_path + "/" + document.name;
					} else {
						ppath = document.name;
					}
					intent.putExtra("fkId", fkId);
					// The child lists one level deeper under this folder's id. All mode flags are
					// copied so they stay in force down the whole folder chain.
					intent.putExtra("level", level + 1);
					intent.putExtra("parent_path", ppath);
					intent.putExtra("parent_id", document.design_document_id
							+ "");
					if (file_type != null) {
						intent.putExtra("file_type", file_type);
					}
					intent.putExtra("assign_guajie", assign_guajie);
					intent.putExtra("from_measure", from_measure);
					if (module_type != null) {
						intent.putExtra("module_type", module_type);
					}
					intent.putExtra("module_id", module_id);
					intent.putExtra("showguajie", showguajie);
					intent.putExtra("bujutu",bujutu);
					startActivityForResult(intent, TO_NEXT);
				} else {// 文件...
					// mime_type holds the numeric file_type (1 image, 4 document, 5 PDF, 6 CAD),
					// while path holds the file's URL from the mime field.
					final int mime_type = document.file_type;
					final String path = document.mime;
					// In layout-drawing mode every file, whatever its type, opens in
					// UnitLayoutActivity, and nothing is returned to this screen.
					if(bujutu){// 布局图
						Intent intent = new Intent(context,UnitLayoutActivity.class);
						intent.putExtra("file_type", file_type+"");
						intent.putExtra("file_id", document.design_document_id);
						startActivity(intent);
					}else{
					// PDFs are started for a result so that an attachment made in the viewer
					// closes this level too.
					if (mime_type == 5) {
						Intent intent = new Intent(context,
								WorkCommunicatePDFActivity.class);
						intent.putExtra("url_path", path);
						intent.putExtra("pdf_name", document.name);
						if (file_type != null) {
							intent.putExtra("file_type", file_type);
						}
						if (document.design_document_id != null) {
							intent.putExtra("file_id", document.design_document_id);
						}
						intent.putExtra("assign_guajie", assign_guajie);
						intent.putExtra("from_measure", from_measure);
						if (module_type != null) {
							intent.putExtra("module_type", module_type);
						}
						intent.putExtra("module_id", module_id);
						intent.putExtra("showguajie", showguajie);
						startActivityForResult(intent, TO_DRAW_MARK);
					} else {// 其它文件..
						// Only module_type 1, 29 and 30 get the choice dialog. In it, index 0 is
						// the attach or link action and index 1 is viewing. An empty fkId selects
						// attaching through guajieDrawFile; otherwise the drawing is linked to
						// fkId.
						if(String.valueOf(1).equals(module_type) 
								|| String.valueOf(29).equals(module_type) 
								|| String.valueOf(30).equals(module_type)){
							if (TextUtils.isEmpty(fkId)) {
								List<String> list =new ArrayList<>();
								list.add("挂结图纸");
								list.add("下载并查看图纸");
								selectDialog = Util.createSelectDialog(context, "请选择操作内容", list, new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
										selectDialog.dismiss();
										if(position==0){
											// module_id is sent as project_task_id. On success
											// this activity finishes with RESULT_OK, which the
											// parent levels pass upward.
											guajieDrawFile(module_id,file_type,document.design_document_id+"");
										}else{
											if (mime_type == 1) {
												ArrayList<String> imgPathList = new ArrayList<String>();
												imgPathList.add(path);
												Intent intent = new Intent(context, PicFullScreenShowActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("imgPath", imgPathList);// 图片url
												bundle.putInt("startIndex", 0);
												intent.putExtras(bundle);
												startActivity(intent);
											} else if (mime_type == 4) {
												Util.downAndOpenActivity(context, 4, path);
											} else if (mime_type == 6){
												if (!TextUtils.isEmpty(document.previewUrl)) {
													openCadHasBim(document,6);
												}else {
													Util.downAndOpenActivity(context,6,path);
												}
											} else {
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.setData(Uri.parse(path));
												Util.openSanfangIntent(context,intent);
											}
										}
										
									}
								});
							}else{
								List<String> list =new ArrayList<>();
								list.add("关联图纸");
								list.add("下载并查看图纸");

								selectDialog = Util.createSelectDialog(context, "请选择操作内容", list, new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
															View view, int position, long id) {
										selectDialog.dismiss();
										if(position==0){
											DesignModeLinkBean bean = new DesignModeLinkBean("drawing", module_type,fkId,document.design_document_id,"","","", new CallBackNum() {
												@Override
												public void backNum(int cfgNum) {
													// Only cfgNum 200 closes the screen with RESULT_OK.
													// Any other value leaves the list open.
													if (cfgNum == 200){
														Intent intent = getIntent();
														setResult(RESULT_OK, intent);
														finish();
													}
												}
											});
											DesignModeLinkBean.DrawingLinkInfo drawingLinkInfo = new DesignModeLinkBean.DrawingLinkInfo(file_type);
											bean.drawingLinkInfo = drawingLinkInfo;
											Util.linkDesign(activity,bean);

										}else{
											if (mime_type == 1) {
												ArrayList<String> imgPathList = new ArrayList<String>();
												imgPathList.add(path);
												Intent intent = new Intent(context, PicFullScreenShowActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("imgPath", imgPathList);// 图片url
												bundle.putInt("startIndex", 0);
												intent.putExtras(bundle);
												startActivity(intent);
											} else if (mime_type == 4) {
												Util.downAndOpenActivity(context, 4, path);
											} else if (mime_type == 6){
												if (!TextUtils.isEmpty(document.previewUrl)) {
													openCadHasBim(document,6);
												}else {
													Util.downAndOpenActivity(context,6,path);
												}
											} else {
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_VIEW);
												intent.setData(Uri.parse(path));
												Util.openSanfangIntent(context,intent);
											}
										}

									}
								});
							}

							Util.showDialog(selectDialog, context);
						}else{
							if (mime_type == 1) {
								ArrayList<String> imgPathList = new ArrayList<String>();
								imgPathList.add(path);
								Intent intent = new Intent(context, PicFullScreenShowActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("imgPath", imgPathList);// 图片url
								bundle.putInt("startIndex", 0);
								intent.putExtras(bundle);
								startActivity(intent);
							} else if (mime_type == 4) {
								Util.downAndOpenActivity(context, 4, path);
							} else if (mime_type == 6){
								// A CAD file with a previewUrl goes through openCadHasBim. Without
								// one it is downloaded and opened as type 6.
								if (!TextUtils.isEmpty(document.previewUrl)) {
									openCadHasBim(document,6);
								}else {
									Util.downAndOpenActivity(context,6,path);
								}
							} else {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(path));
								Util.openSanfangIntent(context,intent);
							}
						}
					}
				}
			}
		}
		});
	}
	private void openCadHasBim(DrawResult.Draw documentInfoDesigns,int fileTypeCad){
		// bim_open defaults to "" when it has never been stored, which counts as off.
		String bim_open = SpUtils.getInstance(context).getString("bim_open","");
		// The choice popup appears only when Util.isAiManage is true and the stored bim_open is
		// "1". Otherwise previewUrl opens straight in the web view.
		if (Util.isAiManage(context) && "1".equals(bim_open)){
			final PopupWindow pwSelect = new PopupWindow(context);
			pwSelect.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			pwSelect.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			View view = View.inflate(context, R.layout.pw_photo_choce, null);
			view.findViewById(R.id.tv_one).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.downAndOpenActivity(context,fileTypeCad,documentInfoDesigns.mime);
					pwSelect.dismiss();
				}
			});
			TextView tvOne = (TextView) view.findViewById(R.id.tv_one);
			TextView tvTwo = (TextView) view.findViewById(R.id.tv_two);
			tvOne.setText("查看CAD文件");
			if ("0".equals(documentInfoDesigns.convert_status) || "3".equals(documentInfoDesigns.convert_status)){
				tvTwo.setText("转成PDF查看");
			}else if ("1".equals(documentInfoDesigns.convert_status)){
				tvTwo.setText("PDF文件转译中");
			}else if ("2".equals(documentInfoDesigns.convert_status)){
				tvTwo.setText("查看PDF文件");

			}
			view.findViewById(R.id.tv_two).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This branches on the same convert_status as the label above, so the text and
					// the action always match. Status 0 or 3 requests a conversion, 1 only shows a
					// toast, and 2 opens convert_file as a PDF. Any other status only closes the
					// window.
					if ("0".equals(documentInfoDesigns.convert_status) || "3".equals(documentInfoDesigns.convert_status)){
						submit(documentInfoDesigns.design_document_id);
					}else if ("1".equals(documentInfoDesigns.convert_status)){
						ToastUtils.show("转移中请稍后");
					}else if ("2".equals(documentInfoDesigns.convert_status)){
						Intent intent = new Intent(context, WorkCommunicatePDFActivity.class);
						intent.putExtra("url_path", documentInfoDesigns.convert_file);
						intent.putExtra("pdf_name", documentInfoDesigns.name);
						if (file_type != null) {
							intent.putExtra("file_type", file_type);
						}
						if (documentInfoDesigns.design_document_id != null) {
							intent.putExtra("file_id", documentInfoDesigns.design_document_id);
						}
						intent.putExtra("assign_guajie", assign_guajie);
						intent.putExtra("from_measure", from_measure);
						if (module_type != null) {
							intent.putExtra("module_type", module_type);
						}
						intent.putExtra("module_id", module_id);
						intent.putExtra("showguajie", showguajie);
						startActivityForResult(intent, TO_DRAW_MARK);
					}
					pwSelect.dismiss();

				}
			});
			view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pwSelect.dismiss();
				}
			});

			pwSelect.setContentView(view);
			// A background drawable is set together with focusable and outsideTouchable, so a
			// touch outside the popup closes it.
			pwSelect.setBackgroundDrawable(new BitmapDrawable());
			pwSelect.setFocusable(true);
			pwSelect.setOutsideTouchable(true);
			pwSelect.setAnimationStyle(R.style.PopupwindowBottomAnimation);

			// The dim to 0.7 is undone only in this dismiss listener. Every way of closing the
			// popup must go through dismiss() or the screen stays dimmed.
			pwSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Util.setScreenAlpha((Activity)context,1.0f);
				}
			});
			Util.setScreenAlpha((Activity)context,0.7f);
			pwSelect.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,-20,0);
		}else{
			Intent intent = new Intent(context,X5WebviwShowActivity.class);
			intent.putExtra("url", documentInfoDesigns.previewUrl);
			intent.putExtra("title", documentInfoDesigns.name);
			startActivity(intent);
		}
	}
	private void submit(String design_document_id) {
		// 联网
		HttpUtils httpUtils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> bodyParams = new HashMap<>();
		bodyParams.put("project_group_id", project_group_id);
		bodyParams.put("target_type", "pdf");
		bodyParams.put("convert_type", "1");
		bodyParams.put("contract_design_id", design_document_id);
		try {
			// The body is JSON with convert_type 1 (CAD to PDF) and target_type "pdf", keyed by
			// contract_design_id.
			params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(bodyParams), "UTF-8"));
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.convertDrawing
				, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						try {
							JSONObject object = new JSONObject(
									responseInfo.result.toString());
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if ("200".equals(errcode)) {
								// Reloads the list so the item's new convert_status is read again
								// from the server.
								getDatas();
							} else {
								com.mellania.ejianli.utils.ToastUtils.shortgmsg(
										context,
										context.getResources().getString(
												R.string.net_error));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 挂接图纸
	 */
	private void guajieDrawFile(String module_id, String file_type, String mime_id) {

		String token2 = SpUtils.getInstance(context).get("token", null);
		final Dialog pd = Util.createProgressDialog(context, "正在添加...");
		Util.showDialog(pd, context);

		HttpUtils HttpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token2);

		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("project_task_id", module_id);
		hashMap.put("file_type", file_type);
		hashMap.put("mime_id", mime_id);
		// 把map转化为json
		Gson gson = new Gson();
		String json = gson.toJson(hashMap);
		try {
			StringEntity entity = new StringEntity(json, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.engineerAddmime,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pd.dismiss();
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources()
								.getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							pd.dismiss();
							JSONObject jsonobject = new JSONObject(responseInfo.result);
							String errcode = jsonobject.getString("errcode");
							String msg = jsonobject.getString("msg");
							UtilLog.e("tag",msg);
							// Both outcomes close the progress dialog first. On success the screen
							// finishes with RESULT_OK; on failure the server's msg is shown.
							if (Integer.parseInt(errcode) == 200) {
								com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "添加图纸成功");
								setResult(RESULT_OK);
								finish();
							} else {
								com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}
	private void getDatas() {
		tv_no_data.setVisibility(View.GONE);
		loadStart();
		HttpUtils httpUtils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("level", "" + level);
		// parent_id is sent only when present, so the top level is queried by level alone.
		if (!StringUtil.isNullOrEmpty(parent_id)) {
			params.addQueryStringParameter("parent_id", parent_id);
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getContractDesigns,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						UtilLog.e("tag", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							String errcode = jsonObject.getString("errcode");
							String strDocuments = jsonObject.getString("msg");
							// errcode arrives as a string and "200" means success. The list JSON
							// itself is carried in the msg field.
							if ("200".equals(errcode)) {
								DrawResult result = JsonUtils.ToGson(
										strDocuments, DrawResult.class);
								documentList = result.designs;
								if(documentList!=null && documentList.size() > 0){
									// Pruning has to happen before the adapter is built, because
									// the adapter and the click handler both read documentList by
									// position.
									removedData();
									MyAdapter adapter = new MyAdapter(context,documentList);
									lv.setAdapter(adapter);
								}else{
									// An empty or missing designs list shows the no-data text and
									// leaves the current adapter as it is.
									tv_no_data.setVisibility(View.VISIBLE);
								}
							} else {
								// loadNonet shows the reload state, whose onReloadClick runs this
								// request again.
								loadNonet();
								com.mellania.ejianli.utils.ToastUtils.shortgmsg(
										context,
										context.getResources().getString(
												R.string.net_error));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 挂接时移除非PDF的文件,文件夹保留
	 */
	private void removedData() {
		// Files are only pruned while assigning an attachment. Entries with is_folder 2 whose
		// file_type is not 5 are dropped, so only PDFs and folders stay and folders can still be
		// opened. Example: [folder, PDF, CAD] becomes [folder, PDF].
		if (assign_guajie) {
			for (int i = 0;i < documentList.size(); i++) {
				boolean files = "2".equals(documentList.get(i).is_folder + "");
				boolean cadType = !"5".equals(documentList.get(i).file_type+ "");
				if (files && cadType) {
					// Removing shifts the next entry into slot i, so i is stepped back to check
					// that slot again. Without this, the entry after each removed one would be
					// skipped.
					documentList.remove(i);
					i--;
				}

			}

		}
	}

	class MyAdapter extends BaseListAdapter<DrawResult.Draw> {

		public MyAdapter(Context context,
						 List<DrawResult.Draw> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, final View convertView,
								final ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			// The row view and its ViewHolder are reused when convertView is given, so the icon is
			// set on every call to overwrite the previous row's icon.
			if (view == null) {
				view = inflater.inflate(R.layout.drawing_item, null);
				holder = new ViewHolder();
				holder.iv_document = (ImageView) view
						.findViewById(R.id.iv_document);
				holder.tv_name = (TextView) view
						.findViewById(R.id.drawing_item_text1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			DrawResult.Draw document = list.get(position);
			holder.tv_name.setText(document.name);
			int is_folder = document.is_folder;
			int file_type = document.file_type;
			if (is_folder == 1) {// 目录
				holder.iv_document.setBackgroundResource(R.drawable.folder);
			} else {// 文件
				if (file_type == 1) {// 图片
					holder.iv_document
							.setBackgroundResource(R.drawable.design_type_pic);
				} else if (file_type == 4) {// 文档
					holder.iv_document
							.setBackgroundResource(R.drawable.design_type_word);
				} else if (file_type == 5) {// PDF
					holder.iv_document
							.setBackgroundResource(R.drawable.design_type_pdf);
				} else if (file_type == 6) {// CAD
					holder.iv_document
							.setBackgroundResource(R.drawable.design_type_cad);
				} else {// 其它
					holder.iv_document
							.setBackgroundResource(R.drawable.design_type_xls);
				}
			}
			return view;
		}

		class ViewHolder {
			private ImageView iv_document;
			private TextView tv_name;
		}

	}
	
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from a deeper folder level or from the PDF viewer is passed up with the same
		// data, and this level closes. A pick made several folders deep therefore unwinds every
		// level back to the first caller.
		if(requestCode == TO_NEXT && resultCode == RESULT_OK) {
			setResult(RESULT_OK,data);
			finish();
		} else if(requestCode == TO_DRAW_MARK && resultCode == RESULT_OK) {
			setResult(RESULT_OK,data);
			finish();
		}
	}

}
