package com.mellania.ejianli.ui.zlaj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.zlaj.bean.ProjectDetailBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.PhotoPickerActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows one project group's details and attachments, and lets the user add or delete
 * attachments before submitting them.
 */
public class ProjectDetailActivity extends BaseActivity {
	private SuperRecyclerView mSuperRecyclerView;
	private TextView mProjectName; //项目名称
	private TextView mAddress;     //地址
	private TextView mProjectType; //项目类型
	private FujianView mFujianView;//附件
	private List<DefineFile> mShowFileDataList = new ArrayList<DefineFile>();
	private ArrayList<String> photoPaths = new ArrayList<String>();
	private ArrayList<String> mDelkIds = new ArrayList<>();

	private Object mToken;
	private String mId;

	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setViewTitleAndLoad(R.layout.activity_project_detail);

	        setBaseTitle("项目详情");
		  // fentch() must run first because getData() reads mToken and mId. initView() must run
		  // before bindListener(), which attaches its listener to mFujianView.
		  fentch();
		  initView();
	        initData();
		  bindListener();
		  getData();
	    }

	//请求网络数据
	private void getData() {
		loadStart();
		Intent intent = getIntent();
		String getScPlanPgDetail = ConstantUtils.getScPlanPgDetail;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token is read from SpUtils with a null default, so a missing token is sent as the
		// text "null".
		params.addHeader("Authorization", ""+mToken);
		params.addQueryStringParameter("project_group_id",mId);
		httpUtils.send(HttpRequest.HttpMethod.GET, getScPlanPgDetail, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("datacontent",s.toString());
				loadNonet();
				Toast.makeText(ProjectDetailActivity.this,"获取数据失败",Toast.LENGTH_LONG).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("datacontent",responseInfo.result.toString());

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// The loading state is set to success before the errcode check, so the default
					// branch can still switch it to the no-network state.
					loadSuccess();
					switch (errcode){
						case "200":
							ProjectDetailBean projectDetailBean = JsonUtils.ToGson(msg, ProjectDetailBean.class);
							ProjectDetailBean.PgInfoBean pgInfoBean = projectDetailBean.pgInfo;
							//项目名称
							String pro_name = pgInfoBean.pro_name;
							//地址
							String pro_name1 = pgInfoBean.pro_name;
							String city_name = pgInfoBean.city_name;
							String district_name = pgInfoBean.district_name;
							String street = pgInfoBean.street;

							if (TextUtils.isEmpty(pro_name1))pro_name1 = "";
							if (TextUtils.isEmpty(city_name))city_name = "";
							if (TextUtils.isEmpty(district_name))district_name = "";
							if (TextUtils.isEmpty(street))street = "";
							if (pro_name == null )pro_name = "";

							mProjectName.setText(pro_name);
							mAddress.setText(pro_name1 + city_name + district_name + street);

							//项目类型
							int system = pgInfoBean.system;
							// A system value outside 0 to 3 leaves the project type text
							// unchanged.
							switch (system){
								case 0:
									mProjectType.setText("房建系统");
									break;
								case 1:
									mProjectType.setText("公路系统");
									break;
								case 2:
									mProjectType.setText("市政");
									break;
								case 3:
									mProjectType.setText("燃气");
									break;
							}
							//附件
							List<ProjectDetailBean.MimeListBean> mime_list = pgInfoBean.mimeList;
							// Server attachments are appended to mShowFileDataList. Each one gets
							// a non-empty fileId, for example mime_id 42 becomes "42". That is how
							// deletion and upload tell server files apart from local picks.
							if (mime_list != null && mime_list.size() != 0){
								for (ProjectDetailBean.MimeListBean mimeListBean : mime_list){
									DefineFile def = new DefineFile();
									def.mime = mimeListBean.mime;
									def.name = mimeListBean.name;
									def.fileId  = mimeListBean.mime_id+"";
									mShowFileDataList.add(def);
								}
							}
							mFujianView.setData(ProjectDetailActivity.this,mShowFileDataList,false,false,0);
							break;
						default:
							loadNonet();
							ToastUtils.shortgmsg(context,msg);
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	//获取界面传来的数据
	private void fentch() {
		mToken = SpUtils.getInstance(getApplicationContext()).get("token", null);
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			mId = extras.getString("project_group_id");
			if (TextUtils.isEmpty(mId)){
				finish();
			}
		}else {
			finish();
		}
	}


	//绑定事件
	private void bindListener() {
		findViewById(R.id.tv_submit).setOnClickListener(this);
		findViewById(R.id.img_add_file).setOnClickListener(this);
		mFujianView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				Util.showDialog(context,"是否删除?","是","否", new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {
						// The id is read before the entry is removed. Only entries with a
						// non-empty id are recorded for server-side deletion. Local picks have ""
						// and are simply dropped from the list.
						String fileId = mShowFileDataList.get(position).fileId;
						if (!TextUtils.isEmpty(fileId)){
							//如果取得到文件id  就说明已经上传到服务器
							mDelkIds.add(mShowFileDataList.get(position).fileId);
						}
						mShowFileDataList.remove(position);
						mFujianView.setData(ProjectDetailActivity.this,mShowFileDataList,false,false,0);
					}
				}, new DialogButtonOnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				return true;
			}

		});
	}

	//点击事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.img_add_file:
				Intent intent = new Intent(this, PhotoPickerActivity.class);
				intent.putExtra("is_show_camera", true);
				intent.putExtra("select_mode", 1);
				// The limit applies to one picker session. Results are appended in
				// onActivityResult, so repeated picks can add more than 9 files in total.
				intent.putExtra("max_num", 9);
				startActivityForResult(intent, PICK_PHOTO);
				break;
			case R.id.tv_submit://提交
				// Submitting is ignored until a project group id is known.
				if (TextUtils.isEmpty(mId))return;
				updateProject();
				break;

		}
	}
	/**
	 * Request code matched in onActivityResult to recognise picker results.
	 */
	private static final int PICK_PHOTO = 100;//从相册获取照片

	private void updateProject() {
		final Dialog dialog = Util.createProgressDialog(context, "正在上传");
		dialog.show();

		//file类型的集合（上传文件用）
		List<File> files = new ArrayList<>();

		for (int i = 0; i < mShowFileDataList.size(); i++) {
			String mime = mShowFileDataList.get(i).mime;//获取路径
			// Entries without a path are not uploaded. Paths containing "http" point to files
			// already on the server, so only local paths become upload parts.
			if (TextUtils.isEmpty(mime))continue;
			if (mime.contains("http")){
				//当路径里面有包含http的时候说明该文件已经上传到服务器  直接跳过
			}else {
				File e = new File(mime);
				files.add(e);
			}
		}

		//String集合类型(上传文件外的参数)
		Map<String,String> stringMap = new HashMap<>();
		stringMap.put("project_group_id",""+mId);
		if (mDelkIds != null && mDelkIds.size()!= 0){
			// The list is sent in List.toString() form, for example ids "12" and "40" become "[12,
			// 40]". The key is left out when nothing was deleted.
			stringMap.put("delete_file_ids",mDelkIds.toString());
		}
		RequestQueue queue = Volley.newRequestQueue(context);
		MultipartRequest multipartRequest =  new MultipartRequest(ConstantUtils.updateScPlanPg, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.shortgmsg(context,"请检查网络连接是否异常");
				Log.e("TAG", "" + error.toString());
				dialog.dismiss();
			}
		}, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				UtilLog.e("tag", "返回的结果" + response);
				// The progress dialog is dismissed on both the success and error paths.
				dialog.dismiss();
				try {
					JSONObject js = new JSONObject(response.toString());
					String errcode = js.getString("errcode");
					String msg = js.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.imgmsg(context, "上传成功", true);
						// The screen closes only when errcode is "200". On any other code it stays
						// open, so the user can retry.
						finish();
					} else {
						ToastUtils.imgmsg(context, "上传失败", false);
					}
				} catch (Exception e) {
				}
			}
		},"files",files,stringMap){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Same Authorization value as the detail request, including "null" when no token
				// is stored.
				headers.put("Authorization", ""+mToken);
				return headers;
			}
		};
		queue.add(multipartRequest);

	}

	private void initView() {
		mProjectName = (TextView) findViewById(R.id.tv_proejct_name);
		mFujianView = (FujianView) findViewById(R.id.fv_baoyanziliao);
		mAddress = (TextView) findViewById(R.id.tv_address);
		mProjectType = (TextView) findViewById(R.id.tv_project_type);
		// Hides these FujianView children, which this screen does not use.
		mFujianView.findViewById(R.id.tv_copy_base_fujian).setVisibility(View.GONE);
		mFujianView.findViewById(R.id.tv_title).setVisibility(View.GONE);
	}

	private void initData() {

  	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handle the result of the image selection activity.
		if (resultCode == Activity.RESULT_OK && data != null){
			if(requestCode == PICK_PHOTO) {
				ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("picker_result");
				photoPaths.addAll(stringArrayListExtra);
				if (stringArrayListExtra != null && stringArrayListExtra.size() != 0){
					for (String str : stringArrayListExtra) {
						DefineFile def = new DefineFile();
						def.mime = str;
						def.name = splitVideoName(str);
						// An empty fileId marks the file as local. Deleting it adds nothing to
						// mDelkIds, and submitting it uploads it.
						def.fileId = "";
						mShowFileDataList.add(def);
					}
				}
				mFujianView.setData(this,mShowFileDataList, false, false,0);
			}
		}


	}
	/**
	 * 分割视频名称
	 *
	 * @param localPath 本地地址
	 * @return 视频名称
	 */

	private String splitVideoName(String localPath) {
		if (localPath == null) {
			return "";
		}
		// Keeps the text after the last slash. For example "/sdcard/DCIM/a.jpg" gives "a.jpg". A
		// path without a slash gives "".
		int i = localPath.lastIndexOf("/");
		if (i != -1) {
			return localPath.substring(i + 1, localPath.length());
		}
		return "";
	}
}
