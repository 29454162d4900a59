package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerousSelectListBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Lets the user mark which of the passed files to archive and, when no archive item is fixed, pick
 * the archive path. The marked list and the item id go back to the caller.
 */
public class DangerousSelectGuidangFileListActivity extends BaseActivity {
	private final int TO_GUIDANG = 0;
	private AddFileView adv;
	private String custom_id;
	private String custom_name;
	private List<DefineFile> defineFileList;
	private ScrollView sv;
	private String template_type_id;
	private String pathName;
	private LinearLayout ll_select_load;
	private TextView tv_select_load;
	private String dangerous_task_id;
	private String dangerous_task_item_id;
	private String branch_subitem_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_dangerous_select_guidang_file_list);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		setRight1Text("完成");
		// "-1" means no archive item is fixed yet. In that case the path is picked through
		// DangerousSelectListActivity instead of being loaded here.
		if (!"-1".equals(dangerous_task_item_id)) {
			getData();
		}

	}

	private void fetchIntent() {

		Intent intent = getIntent();
		dangerous_task_id = getIntent().getStringExtra("dangerous_task_id");
		dangerous_task_item_id = getIntent().getStringExtra("dangerous_task_item_id");

		// This list instance is edited in place and sent back in onRight1Click, so marks made in
		// AddFileView travel with it.
		defineFileList = (List<DefineFile>) intent.getSerializableExtra("defineFileList");
	}

	private void bindViews() {
		sv = (ScrollView) findViewById(R.id.sv);
		adv = (AddFileView) findViewById(R.id.adv);
		ll_select_load = (LinearLayout) findViewById(R.id.ll_select_load);
		tv_select_load = (TextView) findViewById(R.id.tv_select_load);
	}

	private void initDatas() {

		setBaseTitle("选择归档文件");
		boolean showFujian = false;
		boolean showPic = false;
		boolean showShipin = false;
		boolean showYinpin = false;

		// A null or empty list hides the file view entirely.
		if (Util.isListNotNull(defineFileList)) {

			// Turns on the per-file selection flag while this screen is open; onRight1Click turns
			// it off again before returning.
			for (int i = 0; i < defineFileList.size(); i++) {
				defineFileList.get(i).isDangerCanSelect = true;
			}

			for (int i = 0; i < defineFileList.size(); i++) {

				DefineFile defineFile = defineFileList.get(i);

				// Entries with upload_type "2" go to the picture, video or audio section when
				// Util.getFileType gives 1, 2 or 3. Any other upload type counts as an attachment
				// and gets an icon.
				if ("2".equals(defineFile.upload_type)) {

					if (Util.getFileType(defineFile.mime) == 1) {
						showPic = true;
					} else if (Util.getFileType(defineFile.mime) == 2) {
						showShipin = true;
					} else if (Util.getFileType(defineFile.mime) == 3) {
						showYinpin = true;
					}

				} else {
					defineFile.iconResId = Util.getFileFujianTypeByType(Util.getFileShowType(defineFile.mime));
					showFujian = true;
				}

			}
			adv.setVisibility(View.VISIBLE);

			adv.setShowFujian(showFujian);
			adv.setShowFujianAdd(false);
			adv.setPicType(false, false, true, false);
			adv.setShipinType(false, false, true, false);
			adv.setYinpinType(false, false, true, false);
			adv.setDataType(this, defineFileList, showPic, showShipin, showYinpin);

		} else {
			adv.setVisibility(View.GONE);
		}
	}

	private void getData() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("dangerous_task_id", dangerous_task_id);

		params.addQueryStringParameter("project_group_id", project_group_id);

		loadStart();
		addXUtilThread(
				httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTaskFilingCatalogue, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("getTaskFilingCatalogue", error.toString());
						loadNonet();
						// Blanks the finish action text when the catalogue can't be loaded.
						setRight1Text("");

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

								DangerousSelectListBean dangerousSelectListBean = JsonUtils.ToGson(msg, DangerousSelectListBean.class);

								if (Util.isListNotNull(dangerousSelectListBean.designs)) {

									tv_select_load.setText("");

									// Lists every design/son pair, and each son except a design's
									// last one ends with "/\n". For example, design A with sons x
									// and y gives "A/x/\nA/y".
									for (int i = 0; i < dangerousSelectListBean.designs.size(); i++) {
										for (int j = 0; j < dangerousSelectListBean.designs.get(i).son.size(); j++) {

											if (j == dangerousSelectListBean.designs.get(i).son.size() - 1) {
												tv_select_load.append(dangerousSelectListBean.designs.get(i).name + "/" + dangerousSelectListBean.designs
														.get(i).son.get(j).name);
											} else {
												tv_select_load
														.append(dangerousSelectListBean.designs.get(i).name + "/" + dangerousSelectListBean.designs
																.get(i).son.get(j).name + "/\n");

											}

										}
									}

								}

							} else {
								setRight1Text("");
								loadNonet();
								ToastUtils.show(msg);
							}

						} catch (Exception e) {
							// Parse errors are only logged, and the screen stays in its loaded
							// state.
							e.printStackTrace();
						}

					}
				})

		);
	}

	private void bindListeners() {

		ll_select_load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The path can only be picked when no item is fixed. Otherwise the loaded text is
				// for display only and a click does nothing.
				if ("-1".equals(dangerous_task_item_id)) {
					Intent intent = new Intent(context, DangerousSelectListActivity.class);
					intent.putExtra("dangerous_task_id", dangerous_task_id);
					startActivityForResult(intent, TO_GUIDANG);
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// TO_GUIDANG must match the request code used in bindListeners.
		if (requestCode == TO_GUIDANG && resultCode == RESULT_OK) {
			if (data != null) {

				// The picked id replaces "-1" and is what onRight1Click returns as
				// dangerous_design_item_id.
				dangerous_task_item_id = data.getStringExtra("dangerous_design_item_id");
				String sonName = data.getStringExtra("sonName");

				String parentName = data.getStringExtra("parentName");

				tv_select_load.setText(parentName + "/" + sonName);

			}
		}

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = getIntent();

		if (!"-1".equals(dangerous_task_item_id)) {

			// Selection is switched off on every file before the list is handed back.
			for (int i = 0; i < defineFileList.size(); i++) {
				defineFileList.get(i).isDangerCanSelect = false;
			}

			boolean isSelect = false;
			// At least one file must be marked. If none is, a toast asks for a selection and the
			// screen stays open.
			for (int i = 0; i < defineFileList.size(); i++) {
				if (defineFileList.get(i).isSelect) {
					isSelect = true;
					break;
				}
			}
			if (isSelect) {
				// The result reuses the launch intent, so its original extras go back too.
				intent.putExtra("dangerous_design_item_id", dangerous_task_item_id);
				Bundle bundle = new Bundle();
				bundle.putSerializable("defineFileList", (Serializable) defineFileList);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtils.show("请选择归档文件");
			}

		} else {
			ToastUtils.show("请选择归档路径");
		}

	}
}
