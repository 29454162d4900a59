package com.mellania.ejianli.ui.contract.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.InvoiceBean;
import com.mellania.ejianli.ui.contract.entity.InvoiceInfoEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.AlbumUtils;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.FileChooseUtil;
import com.mellania.utils.ToastUtils;
import com.prironor.photopicker.utils.OtherUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发票列表(新增)
 * 
 */
public class HtInvoiceListActivity extends BaseActivity  {

	private ListView lv;
	private MyAdapter adapter;
	private BaseBottomSelectDialog baseBottomSelectDialog;
	private File mTmpFile;
	private List<BottomSelectBean> bottomSelectBeans = new ArrayList<BottomSelectBean>();
	private List<InvoiceBean> datas = new ArrayList<InvoiceBean>();
	private static final int TO_ZHAOXIANGJI = 1;
	private static final int TO_XIANGCE = 2;
	private List<InvoiceBean> invoiceList=new ArrayList<InvoiceBean>();
	private List<String> delete_mimes=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mTmpFile = (File) savedInstanceState.getSerializable("mTmpFile");
		}
		// Both extras may be absent. invoiceList is copied into datas only when it is non-empty,
		// and delete_mimes is replaced with an empty list so the long-press delete can always add
		// to it.
		setViewTitleAndLoad(R.layout.base_lv);
		invoiceList=(List<InvoiceBean>) getIntent().getSerializableExtra("invoiceList");
		delete_mimes=(List<String>) getIntent().getSerializableExtra("delete_mimes");
		if(Util.isListNotNull(invoiceList)){
			datas.addAll(invoiceList);
		}
		
		if(!Util.isListNotNull(delete_mimes)){
			delete_mimes=new ArrayList<String>();
		}
		
		setBaseTitle("发票查验");
		setRight1ResouceId(R.drawable.new_add);
		setRight2Text("确定");
		bindViews();
		bindListener();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mTmpFile", mTmpFile);
	}

	private void initData() {

		lv.setAdapter(adapter = new MyAdapter());

	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv);
	}

	private void bindListener() {

	}
	
	
	@Override
	public void onRight2Click() {
		super.onRight2Click();
		// Confirm is accepted when either list is non-empty, so a result that only removes
		// invoices is still returned.
		if(Util.isListNotNull(datas)||Util.isListNotNull(delete_mimes)){
			Intent intent=new Intent();
			intent.putExtra("datas", (Serializable)datas);
			intent.putExtra("delete_mimes", (Serializable)delete_mimes);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			ToastUtils.show("发票列表不能为空");			
		}
		
	}

	/**
	 * 点击加号添加
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// The options are rebuilt on every tap, so the list is cleared first to keep it at three
		// entries.
		bottomSelectBeans.clear();
		BottomSelectBean bs = new BottomSelectBean();
		bs.name = "相册";
		bs.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyReadWritePermission(HtInvoiceListActivity.this.activity, PermissionUtils.READ_WRITE_EXTERNAL)) {
					Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
					intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent_photo, TO_XIANGCE);
				}
			}
		};
		BottomSelectBean bs1 = new BottomSelectBean();
		bs1.name = "拍照";
		bs1.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionUtils.applyCameraPermission(HtInvoiceListActivity.this.activity, PermissionUtils.CAMERA_EXTERNAL)) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
						// 跳转到调用系统相机
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定调用相机拍照后照片的储存路径
						mTmpFile = OtherUtils.createFile(getApplicationContext());
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							Uri uri = FileProvider.getUriForFile(context,
									context.getApplicationContext().getPackageName() + ".fileprovider", mTmpFile);
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						} else {
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
						}
						startActivityForResult(openCameraIntent, TO_ZHAOXIANGJI);
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "SD卡不可用！");
					}
				}
			}
		};

		// 手机文件
		BottomSelectBean bs2 = new BottomSelectBean();
		bs2.name = "手机文件";
		bs2.onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.startPickFujianImageActivity(context, 4);
			}
		};

		bottomSelectBeans.add(bs);
		bottomSelectBeans.add(bs1);
		bottomSelectBeans.add(bs2);
		baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
		baseBottomSelectDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 matches the code passed to startPickFujianImageActivity for the file
		// picker.
		if (resultCode == RESULT_OK && requestCode == 4) {
			Uri uri = data.getData();
			String filepath = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);
			getDataFP(new File(filepath));
		} else if (resultCode == RESULT_OK && requestCode == TO_XIANGCE) {
			String albumPath = AlbumUtils.getAlbumPath(data, context);
			File file = new File(albumPath);
			// The album path may not point to an existing file. In that case the upload is skipped
			// and a toast is shown.
			if (!file.exists()) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "当前文件路径不存在！");
				return;
			}
			getDataFP(file);
		} else if (resultCode == RESULT_OK && requestCode == TO_ZHAOXIANGJI) {
			// mTmpFile is the file that the camera intent was told to write to through
			// EXTRA_OUTPUT.
			getDataFP(mTmpFile);
		}

	}

	/**
	 * 上传发票照片到服务端, 获取发票信息
	 * 
	 * @param file
	 */
	private void getDataFP(final File file) {
		String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
		Map<String, String> map = new HashMap<String, String>();
		map.put("projectGroupId", projectGroupId);
		final Dialog dialog = Util.createProgressDialog(context, "正在获取发票信息...");
		dialog.show();
		RequestQueue mQueue = Volley.newRequestQueue(context);
		MultipartRequest multiRequest = new MultipartRequest(ConstantUtils.getInvoiceInfo, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
				dialog.dismiss();
				UtilLog.e("TAG", "" + error);
			}
		}, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
				Log.e("tag", "返回的结果" + response + "");
				// The progress dialog is dismissed on both the response and the error path.
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as a string. On "200", msg holds the invoice JSON;
					// otherwise it is the message text shown to the user.
					if (errcode.equals("200")) {
						InvoiceInfoEntity.Msg invoice = JsonUtils.ToGson(msg, InvoiceInfoEntity.Msg.class);
						// mime is set to the local file path, so this entry never matches the
						// "http" checks. It is not added to delete_mimes when removed.
						invoice.data.mime = file.getAbsolutePath();
						datas.add(invoice.data);
						adapter.notifyDataSetChanged();
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
				}
			}

		}, "file", file, map) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", SpUtils.getInstance(context).get("token", null));
				return headers;
			}
		};
		mQueue.add(multiRequest);
		addVolleyThread(multiRequest);
	}

	class MyAdapter extends MyBaseAdapter {
		@Override
		public View getContenView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice_show, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A status of "1" hides the warning icon. Any other value, including null, shows it.
			if("1".equals(datas.get(position).status)){
				holder.iv_warn.setVisibility(View.GONE);
			}else{
				holder.iv_warn.setVisibility(View.VISIBLE);
			}
			
			// Rows are numbered from 1, e.g. position 0 shows "1.发票号:…".
			holder.tv_show.setText((position + 1) + ".发票号:" + datas.get(position).invoiceNumber);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, HtInvoiceDetialShowActivity.class);
					// Entries whose mime starts with "http" come from the incoming invoiceList.
					// Entries added on this screen hold a local absolute path (set in getDataFP),
					// so they open the other detail screen.
					if (datas.get(position).mime.startsWith("http")) {
						intent = new Intent(activity, HtInvoiceDetialShow2Activity.class);
					}
					intent.putExtra("data", (Serializable) datas.get(position));
					startActivity(intent);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Util.showDialog(context, "是否删除本条发票?", "是", "否", new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
							// Only entries whose mime starts with "http" have their invoiceId
							// recorded in delete_mimes for the caller. Local entries are just
							// dropped from datas.
							if (datas.get(position).mime.startsWith("http")) {
								delete_mimes.add(datas.get(position).invoiceId);
							}
							// position is captured when the row is bound. notifyDataSetChanged
							// rebinds the rows, so the rows after the removed one get their
							// shifted positions.
							datas.remove(position);
							adapter.notifyDataSetChanged();
						}
					}, new DialogButtonOnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					return true;
				}
			});
			return convertView;
		}

		class ViewHolder {

			public ViewHolder(View convertView) {
				tv_show = (TextView) convertView.findViewById(R.id.tv);
				iv_warn = (ImageView) convertView.findViewById(R.id.iv_warn);
			}

			private TextView tv_show;
			private ImageView iv_warn;

		}

		@Override
		public int getNum() {
			return datas.size();
		}

	}

}
