package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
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

public class ReferenceCustomActivity extends BaseActivity {
	private RequestResult requestResult;
	private MySwipeListView lv;
	private TextView mChooseFolder;
	private TextView mDialogHint;
	private TextView mDialogFolderName;
	private String parent_custom_id;
	private String title;
	private String mSharefileName;
	private String mShare_folder_id;
	private int mType;
	private View mDialogView;
	private EditText mEditRename;
	private AlertDialog mAlertDialog;
	private String mNeedFile;
	private String mSharefilrId;
	private String mSharePath;
	private static final int GET_FILE_CODE = 100;
	private static final int GET_FILE_CODE_FROM_CHILS_DOLDER = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_reference_custom);
		fetchIntent();
		bindViews();
		bindListeners();
		initData();
		getDatas();
	}

	private void bindViews() {
		lv = (MySwipeListView)findViewById(R.id.slv_base_swipelistview);
		mChooseFolder = (TextView)findViewById(R.id.tv_choose_current_dolder);
		// The "choose current folder" button exists only in picking mode.
		if(!TextUtils.isEmpty(mNeedFile)) {
			mChooseFolder.setVisibility(View.VISIBLE);
		}
		initDialogView();
	}



	/**
	 * Inflated once and reused by every share or copy dialog this screen shows.
	 */
	private void initDialogView() {
		mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_copy_data, null);
		mDialogView.findViewById(R.id.bt_cancel).setOnClickListener(this);
		mDialogView.findViewById(R.id.bt_ok).setOnClickListener(this);
		mDialogView.findViewById(R.id.btn_choose_dir).setOnClickListener(this);
		mEditRename = (EditText)mDialogView.findViewById(R.id.edt_rename);
		mDialogHint = (TextView)mDialogView.findViewById(R.id.tv_copy_to);
		mDialogFolderName = (TextView)mDialogView.findViewById(R.id.tv_folder_name);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		parent_custom_id = intent.getStringExtra("parent_custom_id");
		title = intent.getStringExtra("title");
		// Without a type extra the screen behaves as type 2.
		mType = intent.getIntExtra("type", 2);
		mNeedFile = intent.getStringExtra("need_file");
		if(!TextUtils.isEmpty(mNeedFile)) {
			mSharePath = intent.getStringExtra("path");
		}
	}

	private void initData() {
		if(!StringUtil.isNullOrEmpty(title)) {
			setBaseTitle(title);
		}else {
			setBaseTitle("自定义规范");
		}
		lv.setPullLoadEnable(false);
		lv.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()) {
			case R.id.bt_cancel:
				mAlertDialog.dismiss();
				break;
			case R.id.bt_ok:
				String fileName = mEditRename.getText().toString();
				// An empty name is rejected here, so shareFile always sends a rename.
				if(TextUtils.isEmpty(fileName)) {
					ToastUtils.centermsg(this, "请输入重名名");
					return;
				}
				mAlertDialog.dismiss();
				shareFile();
				break;
			case R.id.btn_choose_dir:
				// The picker lists the other side: type 1 opens belong 2 and type 2 opens belong
				// 1, matching copyType in shareFile.
				if(mType == 1) {
					chooseFile(2);
				}else if(mType == 2) {
					chooseFile(1);
				}
				break;
			case R.id.tv_choose_current_dolder:
				// Reuses the incoming intent as the result, so the caller gets its own extras back
				// plus the chosen folder id and name.
				Intent intent = getIntent();
				intent.putExtra("share_folder_id", parent_custom_id);
				intent.putExtra("share_folder_name", title);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
		}
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions run one ahead of the data index, so the row at position 1 maps to
				// customs[0].
				final RequestResult.File file = requestResult.customs.get(position - 1);
				if (file.is_file == 0) {
					// When picking a folder, a folder with no child folders is returned straight
					// away as the target; any other folder is opened one level deeper.
					if(!TextUtils.isEmpty(mNeedFile) && file.child_folder_count == 0) {
						Intent intent = getIntent();
						intent.putExtra("share_folder_id", file.custom_id);
						if(TextUtils.isEmpty(mSharePath)) {
							intent.putExtra("share_folder_name", file.name);
						}else {
							// The path grows one name per level: picking "B" inside "A" returns
							// "A-B".
							intent.putExtra("share_folder_name", mSharePath+"-"+file.name);
						}
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else {
						Intent intent = new Intent(context, ReferenceCustomActivity.class);
						intent.putExtra("parent_custom_id", "" + file.custom_id);
						intent.putExtra("title", file.name);
						if(!TextUtils.isEmpty(mNeedFile)) {
							intent.putExtra("need_file", mNeedFile);
							if(TextUtils.isEmpty(mSharePath)) {
								intent.putExtra("path", file.name);
							}else {
								intent.putExtra("path", mSharePath+"-"+file.name);
							}
							// In picking mode the child is started for a result, so a chosen
							// folder travels back up through every level in onActivityResult.
							startActivityForResult(intent, GET_FILE_CODE);
						} else {
							startActivity(intent);
						}
					}
				} else {
					openAllFile(context, file.url, file.name);
				}
			}
		});
		mChooseFolder.setOnClickListener(this);
	}

	private void getDatas() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils client = new HttpUtils();
		// Expiry 0 keeps xUtils from answering this GET from its cache, so each load reflects the
		// server.
		client.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		// Without parent_custom_id the request asks for the top level.
		if(!StringUtil.isNullOrEmpty(parent_custom_id)) {
			params.addQueryStringParameter("parent_custom_id", parent_custom_id);
		}
		params.addQueryStringParameter("belong", mType+"");
		if(!TextUtils.isEmpty(mNeedFile)) {
			params.addQueryStringParameter("need_file",mNeedFile);
		}
		addXUtilThread(client.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDocGuiCustom, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					loadSuccess();
					UtilLog.e("tag",msg);
					// Only errcode 200 counts as success; any other code shows the server's msg
					// and the no-network view.
					if (Integer.parseInt(errcode) == 200) {
						requestResult = JsonUtils.ToGson(msg, RequestResult.class);
						// With a null or empty list no adapter is set, so the list keeps whatever
						// it showed before.
						if(Util.isListNotNull(requestResult.customs)) {
							lv.setAdapter(new MyAdapter(context,requestResult.customs));
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}}
		));
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	public void chooseFile(int type) {
		Intent intent = new Intent(context, ReferenceCustomActivity.class);
		intent.putExtra("type", type);
		// Any non-empty need_file switches the child into folder-picking mode; the value is also
		// sent to the server as a query parameter.
		intent.putExtra("need_file", "0");
		startActivityForResult(intent, GET_FILE_CODE_FROM_CHILS_DOLDER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored, so nothing is set and no dialog opens.
		if(resultCode == Activity.RESULT_OK) {
			// Relays the folder chosen deeper down to this screen's caller and closes this level,
			// so the whole chain of pickers closes in turn.
			if(requestCode == GET_FILE_CODE) {
				Intent intent = getIntent();
				intent.putExtra("share_folder_id", data.getStringExtra("share_folder_id"));
				intent.putExtra("share_folder_name", data.getStringExtra("share_folder_name"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if(requestCode == GET_FILE_CODE_FROM_CHILS_DOLDER) {
				if(mType == 2) {
					mDialogHint.setText("确定将该资料分享到项目资料中？");
				}else {
					mDialogHint.setText("确定将该资料拷贝到个人资料中？");
				}
				// All dialogs share the single mDialogView, so a new dialog is built only when
				// none is currently showing.
				if (mAlertDialog == null || !mAlertDialog.isShowing()) {
					mAlertDialog = Util.showDialogView(this, R.style.Dialog, 1, mDialogView);
				}
				// Prefills the rename box with the name of the file whose share or copy button was
				// tapped.
				mEditRename.setText(mSharefileName);
				mShare_folder_id = data.getStringExtra("share_folder_id");
				showPath(data.getStringExtra("share_folder_name"));
			}
		}
	}

	/**
	 * An empty path shows only the root label; otherwise the root label is joined with "-", giving
	 * for example "项目-A-B".
	 */
	public void showPath(String path) {
		if(TextUtils.isEmpty(path)) {
			if(mType == 2) {
				mDialogFolderName.setText("项目");
			}else {
				mDialogFolderName.setText("个人");
			}
		}else {
			if(mType == 2) {
				mDialogFolderName.setText("项目-"+path);
			}else {
				mDialogFolderName.setText("个人-"+path);
			}
		}
	}

	/**
	 * Folders (is_file 0) show no share or copy action; a file shows exactly one of them, share
	 * for type 2 and copy otherwise.
	 */
	private class MyAdapter extends BaseListAdapter<RequestResult.File> {

		public MyAdapter(Context context, List<RequestResult.File> list) {
			super(context,list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			View view = null;
			final ViewHolder holder;
			if (convertView == null) {
				View ownView = inflater.inflate(R.layout.item_reference_data, null);
				View downView = View.inflate(context, R.layout.item_menu_document, null);
				SwipeItemLayout swipeItemLayout = new SwipeItemLayout(ownView, downView, null,
						null);
				view = swipeItemLayout;
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_reference_data);
				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_file);
				holder.v_line = view.findViewById(R.id.v_line);
				holder.img_right = (ImageView) view.findViewById(R.id.img_right);
				holder.ll_share = view.findViewById(R.id.ll_share_file);
				holder.ll_copy = view.findViewById(R.id.ll_copy_file);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			final RequestResult.File file = list.get(position);
			holder.tv_name.setText(file.name);
			if (file.is_file == 0) {
				holder.ll_share.setVisibility(View.GONE);
				holder.ll_copy.setVisibility(View.GONE);
				holder.iv_icon.setImageResource(R.drawable.refencece_data_file);
			} else {
				holder.ll_share.setVisibility(View.VISIBLE);
				holder.ll_copy.setVisibility(View.VISIBLE);
				holder.img_right.setBackgroundResource(R.drawable.img_down_data);
				holder.iv_icon.setImageResource(R.drawable.reference_file_pic);
				if(mType == 2) {
					holder.ll_share.setVisibility(View.VISIBLE);
					holder.ll_copy.setVisibility(View.GONE);
				} else {
					holder.ll_share.setVisibility(View.GONE);
					holder.ll_copy.setVisibility(View.VISIBLE);
				}
			}
			holder.v_line.setVisibility(View.GONE);
			// Listeners are set on every bind so a recycled row acts on the file it now shows.
			holder.ll_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Kept in fields because the target folder arrives later in onActivityResult.
					mSharefilrId = file.custom_id;
					mSharefileName = file.name;
					chooseFile(1);
				}
			});
			holder.ll_copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSharefilrId = file.custom_id;
					mSharefileName = file.name;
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
			public View v_line;
			public ImageView iv_icon;
			public ImageView img_right;
			public View ll_share;
			public View ll_copy;
		}
	}

	private void shareFile() {
		String token = SpUtils.getInstance(context).get("token", null);
		loadStart();
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Gson gson = new Gson();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("custom_id", mSharefilrId);
		map.put("folder_custom_id", mShare_folder_id);
		String fileName = mEditRename.getText().toString();
		if(!TextUtils.isEmpty(fileName)) {
			map.put("rename", fileName);
		}
		// copyType is the reverse of the screen type, the same mapping chooseFile uses.
		if(mType == 1) {
			map.put("copyType", "2");
		}else if(mType == 2) {
			map.put("copyType", "1");
		}
		try {
			// The request body is the map as UTF-8 JSON.
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addXUtilThread(client.send(HttpRequest.HttpMethod.POST, ConstantUtils.copyDocGuiCustome, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					loadSuccess();
					UtilLog.e("tag",msg);
					if (Integer.parseInt(errcode) == 200) {
						// A successful copy or share closes this screen.
						finish();
					} else {
						ToastUtils.shortgmsg(context,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}}
		));
	}

	static class ViewHolder {
		public RelativeLayout ll_reference_data;
		public TextView tv_reference_data;
	}

	/**
	 * Parsed by Gson from the msg field; is_file 0 marks a folder, any other value a file.
	 */
	private class RequestResult implements Serializable {
		public List<File> customs;

		public class File implements Serializable {
			public int child_folder_count;
			public String custom_id;
			public String insert_time;
			public String insert_unit_id;
			public String insert_user_id;
			public int is_file;
			public int level;
			public String name;
			public String parent_custom_id;
			public String project_group_id;
			public int type;
			public String url;
		}
	}
}
