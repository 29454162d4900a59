package com.mellania.ejianli.base.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MySwipeListView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferenceDataActivity extends BaseActivity {
	private MySwipeListView slv_party;
	private ListView lv;
	private Button mPersona;
	private Button mProject;
	private RequestResult requestResult;
	private String parent_reference_id;
	private String title;
	private String mNeedFile;
	private View mTitle;
	private TextView mFileTitle;
	private static final int GET_FILE_CODE=100;
	private static final int GET_FILE_CHIRLD_FOLDER_CODE=101;
	private int mType=2;//1：代表项目资料2：代表个人资料
	private View mChooseCurrentFolder;
	private View mDialogView;
	private AlertDialog mAlertDialog;
	private EditText mEditRename;
	private TextView mDialogHint;
	private TextView mDialogFolderName;
	private String mSharefilrId;
	private String mShare_folder_id;
	private String mSharePath;
	private String mShareFielName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Status bar transparency is applied only on API 21 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(ReferenceDataActivity.this);
		}
		setViewLoad(R.layout.activity_normative_documents, R.id.ll_title,
				R.id.lv_base_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initData();
		getDatas();

	}

	private void bindViews() {
		slv_party = (MySwipeListView) findViewById(R.id.slv_base_swipelistview);
		findViewById(R.id.ll_back).setOnClickListener(this);
		mPersona = (Button) findViewById(R.id.btn_persona);
		mProject = (Button) findViewById(R.id.btn_project);
		mFileTitle = (TextView) findViewById(R.id.tv_file_title);
		mTitle = findViewById(R.id.ll_title);
		slv_party.setPullLoadEnable(false);
		slv_party.setPullRefreshEnable(false);
		mChooseCurrentFolder = findViewById(R.id.tv_choose_current_dolder);
		initDialogView();
	}

	private void initDialogView() {
		mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_copy_data,null);
		mDialogView.findViewById(R.id.bt_cancel).setOnClickListener(this);
		mDialogView.findViewById(R.id.bt_ok).setOnClickListener(this);
		mDialogView.findViewById(R.id.btn_choose_dir).setOnClickListener(this);
		mEditRename = (EditText) mDialogView.findViewById(R.id.edt_rename);
		mDialogHint = (TextView) mDialogView.findViewById(R.id.tv_copy_to);
		mDialogFolderName = (TextView) mDialogView.findViewById(R.id.tv_folder_name);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		parent_reference_id=intent.getStringExtra("parent_reference_id");
		title=intent.getStringExtra("title");
		// Without a type the screen opens on personal data.
		mType=intent.getIntExtra("type", 2);
		mNeedFile = intent.getStringExtra("need_file");
		// The path prefix is only read in picker mode.
		if(!TextUtils.isEmpty(mNeedFile)){
			mSharePath = intent.getStringExtra("path");
		}
	}

	private void initData() {
		// 默认是个人资料
		setSelect(mPersona, mProject);
		// The folder-title bar is also shown at the top level in picker mode, where title may be
		// empty, so the choose-current-folder control appears there too.
		if (!StringUtil.isNullOrEmpty(title)) {
			showFilrTitle();
		}else if(!TextUtils.isEmpty(mNeedFile)){
			showFilrTitle();
		}
	}

	public void showFilrTitle() {
		mFileTitle.setText(title);
		mFileTitle.setVisibility(View.VISIBLE);
		mTitle.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(mNeedFile)){
			// A project-type list at the top level has no folder id, so the current folder cannot
			// be chosen there.
			if(mType==1&&TextUtils.isEmpty(parent_reference_id)){
				mChooseCurrentFolder.setVisibility(View.GONE);
			}else{
				mChooseCurrentFolder.setVisibility(View.VISIBLE);
			}
		}
	}

	private void bindListeners() {
		mChooseCurrentFolder.setOnClickListener(this);
		mPersona.setOnClickListener(this);
		mProject.setOnClickListener(this);
		slv_party.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击进入新的列表，或者直接打开文件
				final RequestResult.File file = requestResult.references
						.get(position - 1);
				if (file.is_file == 0) {
					// In picker mode (need_file set), a folder with no subfolders is chosen at
					// once and returned to the caller instead of being opened.
					if(!TextUtils.isEmpty(mNeedFile)&&file.child_folder_count==0){
						// The incoming intent is reused as the result, so the caller's original
						// extras travel back with the chosen folder.
						Intent intent = getIntent();
						intent.putExtra("share_folder_id", file.reference_id);
						if(TextUtils.isEmpty(mSharePath)){
							intent.putExtra("share_folder_name", file.name);
						}else{
							// Path segments are joined with "-", e.g. "A" then "B" gives "A-B";
							// this becomes the label shown in the copy dialog.
							intent.putExtra("share_folder_name", mSharePath+"-"+file.name);
						}
						setResult(RESULT_OK, intent);
						finish();

					}else {
						// 进入下一级目录
						Intent intent = new Intent(context,
								ReferenceDataActivity.class);
						intent.putExtra("parent_reference_id", ""
								+ file.reference_id);
						intent.putExtra("title", file.name);
						intent.putExtra("type", mType);
						if(!TextUtils.isEmpty(mNeedFile)){
							intent.putExtra("need_file", mNeedFile);
							if(TextUtils.isEmpty(mSharePath)){
								intent.putExtra("path", file.name);
							}else{
								intent.putExtra("path", mSharePath+"-"+file.name);
							}
							// In picker mode the child is started for a result so the choice can
							// be passed back up through every open folder screen.
							startActivityForResult(intent, GET_FILE_CHIRLD_FOLDER_CODE);
						}else{
							startActivity(intent);
						}
						
					}
				} else {
					// 打开文件

					openAllFile(context, file.url, file.name);
				}
			}

		});

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_persona:
			setSelect(mPersona, mProject);
			// mType changes before getDatas because the request reads it.
			mType = 2;
			getDatas();
			break;
		case R.id.btn_project:
			setSelect(mProject, mPersona);
			mType = 1;
			getDatas();
			break;
		case R.id.tv_choose_current_dolder:
			Intent intent = getIntent();
			intent.putExtra("share_folder_id", parent_reference_id);
			if(TextUtils.isEmpty(mSharePath)){
				intent.putExtra("share_folder_name", title);
			}else{
				intent.putExtra("share_folder_name", mSharePath);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.bt_cancel:
			mAlertDialog.dismiss();
			break;
		case R.id.bt_ok:
			// A name is required; the dialog stays open until one is entered.
			if(TextUtils.isEmpty(mEditRename.getText().toString())){
				ToastUtils.centermsg(this, "请输入重名名");
				return;
			}
			// The dialog is closed before the request so it cannot be confirmed twice while the
			// copy is in progress.
			mAlertDialog.dismiss();
			shareFile();
			break;
		case R.id.btn_choose_dir:
			// The destination is always the other type: from project (1) pick in personal (2), and
			// from personal pick in project.
			if(mType==1){
				chooseFile(2);
			}else if(mType==2){
				chooseFile(1);
			}
			break;
		}
	}

	public void setSelect(Button mSelect, Button mUnSelect) {
		mUnSelect.setSelected(false);
		mUnSelect.setTextColor(getResources().getColor(R.color.white));
		mSelect.setSelected(true);
		mSelect.setTextColor(getResources().getColor(R.color.font_red));
	}

	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		// A cache expiry of 0 means each fetch goes to the server, so the list reflects recent
		// copies.
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id",
				SpUtils.getInstance(context).getString("project_group_id", ""));
		// At the top level no parent id is sent.
		if (!StringUtil.isNullOrEmpty(parent_reference_id)) {
			params.addQueryStringParameter("parent_reference_id",
					parent_reference_id);
		}
		// belong is read from mType, so mType must be set before this is called.
		params.addQueryStringParameter("belong", "" + mType);
		if(!TextUtils.isEmpty(mNeedFile)){
			params.addQueryStringParameter("need_file", mNeedFile);
		}

		addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDocGuiReference, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils
								.shortgmsg(context, context.getResources()
										.getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							loadSuccess();
							UtilLog.e("tag", msg);
							// errcode arrives as a string and is compared as an integer.
							if (Integer.parseInt(errcode) == 200) {
								// On success msg carries the JSON payload; otherwise it is the
								// error text shown in the toast.
								requestResult = JsonUtils.ToGson(msg,
										RequestResult.class);
								if (Util.isListNotNull(requestResult.references)) {
									slv_party.setAdapter(new MyAdapter(
											context,
											requestResult.references));
								}else{
									// In picker mode an empty folder shows no empty-state view.
									if(TextUtils.isEmpty(mNeedFile)){
										loadNoData();
									}
								}

							} else {
								loadNonet();
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}));

	}

	private class MyAdapter extends BaseListAdapter<RequestResult.File> {

		public MyAdapter(Context context, List<RequestResult.File> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			final View view;
			ViewHolder holder;
			SwipeItemLayout swipeItemLayout;

			if (convertView == null) {
				View contentView = View.inflate(context, R.layout.item_reference_data, null);
				View leftMenu = View.inflate(context, R.layout.item_menu_document, null);
				swipeItemLayout = new SwipeItemLayout(contentView, leftMenu,
						null, null);
				view = swipeItemLayout;
				holder = new ViewHolder();
				holder.tv_name = (TextView) view
						.findViewById(R.id.tv_reference_data);
				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_file);
				holder.v_line = view.findViewById(R.id.v_line);
				holder.img_right = (ImageView) view.findViewById(R.id.img_right);
				holder.ll_share = view.findViewById(R.id.ll_share_file);
				holder.ll_copy = view.findViewById(R.id.ll_copy_file);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			final RequestResult.File file = this.list.get(position);
			holder.tv_name.setText(file.name);
			if (file.is_file == 0) {
				// 文件夹
				holder.ll_share.setVisibility(View.GONE);
				holder.ll_copy.setVisibility(View.GONE);
				holder.iv_icon.setImageResource(R.drawable.refencece_data_file);
				holder.img_right.setBackgroundResource(R.drawable.right_arrow);
				// In picker mode tapping such a folder selects it, so the arrow that suggests
				// opening it is hidden.
				if(!TextUtils.isEmpty(mNeedFile)&&file.child_folder_count==0){
					holder.img_right.setVisibility(View.GONE);
				}else{
					holder.img_right.setVisibility(View.VISIBLE);
				}
			} else {
				// 文件
				holder.ll_share.setVisibility(View.VISIBLE);
				holder.ll_copy.setVisibility(View.VISIBLE);
				holder.iv_icon
						.setImageResource(R.drawable.reference_file_pic);
				holder.img_right.setBackgroundResource(R.drawable.img_down_data);
				//个人资料只能拷贝到项目资料
				if(mType==2){
					holder.ll_share.setVisibility(View.VISIBLE);
					holder.ll_copy.setVisibility(View.GONE);
				}else{
					holder.ll_share.setVisibility(View.GONE);
					holder.ll_copy.setVisibility(View.VISIBLE);
				}
			}
			holder.v_line.setVisibility(View.GONE);
			holder.ll_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The selected file is kept in fields because the upload runs only after the
					// folder picker returns and the dialog is confirmed.
					mSharefilrId = file.reference_id;
					mShareFielName = file.name;
					chooseFile(1);
				}
			});
			holder.ll_copy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mSharefilrId = file.reference_id;
					mShareFielName = file.name;
					chooseFile(2);
				}
			});
			holder.img_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openAllFile(context, file.url, file.name);
				}
			});
			return view;
		}

		class ViewHolder {
			public TextView tv_name;
			public ImageView iv_icon;
			public ImageView img_right;
			public View v_line;
			public View ll_copy;
			public View ll_share;

		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	static class ViewHolder {
		public TextView tv_reference_data;
		public RelativeLayout ll_reference_data;
	}

	/**
	 * Gson model of the list response; field names must match the JSON keys.
	 */
	private class RequestResult implements Serializable {

		public List<File> references;

		public class File implements Serializable {
			public int child_folder_count;
			public String insert_time;
			public int level;
			public String name;
			public String parent_reference_id;
			public int is_file;
			public int type;
			public String project_group_id;
			public String reference_id;
			public String insert_unit_id;
			public String url;
			public String insert_user_id;
		}
	}
	
	public void chooseFile(int type){
		Intent intent = new Intent(context,ReferenceDataActivity.class);
		intent.putExtra("type", type);
		// Any non-empty need_file turns on picker mode, and the value is also sent to the server
		// as a query parameter.
		intent.putExtra("need_file", "0");
		startActivityForResult(intent, GET_FILE_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// The dialog shows this text only when it is not already up; choosing a new folder
			// from inside the open dialog just updates the hint and the path.
			if(requestCode==GET_FILE_CODE){
				mEditRename.setText(mShareFielName);
				mShare_folder_id = data.getStringExtra("share_folder_id");
				// This local value shadows the field and is used only for the dialog label.
				String mSharePath = data.getStringExtra("share_folder_name");
				if(mType==2){
					mDialogHint.setText("确定将该资料分享到项目资料中？");
				}else{
					mDialogHint.setText("确定将该资料拷贝到个人资料中？");
				}
				if(mAlertDialog==null||!mAlertDialog.isShowing()){
					mAlertDialog = Util.showDialogView(this, R.style.Dialog, 1, mDialogView);
				}
				showPath(mSharePath);
			}else if(requestCode==GET_FILE_CHIRLD_FOLDER_CODE){
				Intent intent = getIntent();
				intent.putExtra("share_folder_id", data.getStringExtra("share_folder_id"));
				intent.putExtra("share_folder_name", data.getStringExtra("share_folder_name"));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/**
	 * The label names the destination, not the source: personal data is shared into project, e.g.
	 * "A-B" shows as "项目-A-B".
	 */
	public void showPath(String path){
		if(TextUtils.isEmpty(path)){
			if(mType==2){
				mDialogFolderName.setText("项目");
			}else{
				mDialogFolderName.setText("个人");
			}
		}else{
			if(mType==2){
				mDialogFolderName.setText("项目-"+path);
			}else{
				mDialogFolderName.setText("个人-"+path);
			}
		}
	}
	/**
	 * Sends the selected file, the target folder, the new name and the copy direction as a UTF-8
	 * JSON body.
	 */
	private void shareFile() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Gson gson = new Gson();
		Map<String,String> map = new HashMap<String,String>();
		map.put("reference_id", mSharefilrId);
		// With no chosen folder id, e.g. the current folder was picked at the top level, "0" is
		// sent.
		if(TextUtils.isEmpty(mShare_folder_id)){
			map.put("folder_reference_id", "0");
		}else{
			map.put("folder_reference_id", mShare_folder_id);
		}
		String reName = mEditRename.getText().toString();
		if(!TextUtils.isEmpty(reName)){
			map.put("rename", reName);
		}
		// copyType names the destination type, the same value passed to chooseFile for this mType.
		if(mType==1){
			map.put("copyType", "2");
		}else if(mType==2){
			map.put("copyType", "1");
		}
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map),"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.copyDocGuiReference, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
						ToastUtils
								.shortgmsg(context, context.getResources()
										.getString(R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							loadSuccess();
							UtilLog.e("tag", msg);
							if (Integer.parseInt(errcode) == 200) {
								//success
								finish();
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}));
	}
	

}
