package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SignatureInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignSuggestionListActivity extends BaseActivity {

	private static final int TO_SIGN = 1;
	private static final int TO_DRAW_SIGN = 2;

	private List<SelectUnit.Sign> mSignList = new ArrayList<SelectUnit.Sign>();

	private ListView mListView;
	private MyBaseAdapter mAdapter;
	private LayoutInflater inflater;

	private String tokenSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_lv);

		setBaseTitle("意见结论");
		setRight1Text("确定");

		// The caller must supply "datas"; setData iterates it without a null check.
		mSignList = (List<SelectUnit.Sign>) getIntent().getSerializableExtra("datas");
		tokenSign = getIntent().getStringExtra("tokenSign");
		inflater = LayoutInflater.from(activity);
		setData();
	}

	/**
	 * Drops entries with need_rule 0 before the adapter exists, so list positions equal indices
	 * into mSignList. That position is sent to SignSuggestionActivity and comes back in
	 * onActivityResult.
	 */
	private void setData() {
		for (int i = 0; i < mSignList.size(); i++) {
			if (mSignList.get(i).need_rule == 0) {
				// Removing shifts the rest of the list left, so i is stepped back so the next
				// entry is not skipped.
				mSignList.remove(i);
				i--;
			}
		}
		mListView = (ListView) findViewById(R.id.lv);
		mAdapter = new MyBaseAdapter() {
			@Override
			public View getContenView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_lv_tv_left_show_suggestion, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.tv_name.setText(mSignList.get(position).getName());

				isShowSuggestion(mSignList.get(position).suggestion_content, mSignList.get(position).result_content,
						holder);
				return convertView;
			}

			// Each section is set to VISIBLE or GONE on every bind, because recycled rows keep
			// whatever visibility the previous item left.
			private void isShowSuggestion(String suggestion_content2, String result_content2, ViewHolder holder) {
				if (!TextUtils.isEmpty(suggestion_content2)) {
					holder.ll_suggestion.setVisibility(View.VISIBLE);
					holder.tv_suggestion_value.setText(suggestion_content2);
				} else {
					holder.ll_suggestion.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(result_content2)) {
					holder.ll_result.setVisibility(View.VISIBLE);
					holder.tv_result_value.setText(result_content2);
				} else {
					holder.ll_result.setVisibility(View.GONE);
				}
			}

			@Override
			public int getNum() {
				return mSignList.size();
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(context, SignSuggestionActivity.class);
				intent.putExtra("position", position);
				// Both branches send the same extras, except that the other-sign mode also passes
				// tokenSign.
				if (!ChongQingSign.INSTANCE.isOtherSign(activity)) {
					intent.putExtra("need_suggestion", mSignList.get(position).need_suggestion);
					intent.putExtra("suggestion", mSignList.get(position).suggestion);
					intent.putExtra("need_result", mSignList.get(position).need_result);
					intent.putExtra("result", mSignList.get(position).result);
					intent.putExtra("pageType", 3);
				} else {
					intent.putExtra("need_suggestion", mSignList.get(position).need_suggestion);
					intent.putExtra("suggestion", mSignList.get(position).suggestion);
					intent.putExtra("need_result", mSignList.get(position).need_result);
					intent.putExtra("result", mSignList.get(position).result);
					intent.putExtra("pageType", 3);
					intent.putExtra("tokenSign", tokenSign);
				}
				startActivityForResult(intent, TO_SIGN);
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Only the first unsigned required entry is reported. Entries with need_rule 0 were
		// already removed in setData.
		for (int i = 0; i < mSignList.size(); i++) {
			if (mSignList.get(i).signed == 0 && mSignList.get(i).need_rule == 1) {
				ToastUtils.show(mSignList.get(i).title + "相关意见结论未填写");
				return;
			}
		}
		// If the read/write permission is not yet granted, this click does nothing more; the user
		// has to press again.
		if (PermissionUtils.applyReadWritePermission(activity, PermissionUtils.READ_WRITE_EXTERNAL)) {
			if (!ChongQingSign.INSTANCE.isOtherSign(activity)) {
				getSignature();
			} else {
				ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
					@Override
					public void getSignString(String signString) {
						// Returns the intent this activity was started with, plus "path" and the
						// filtered mSignList, so the caller gets the list without need_rule 0
						// entries.
						Intent intent = getIntent();
						intent.putExtra("path", signString);
						intent.putExtra("mSignList", (Serializable) mSignList);
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && requestCode == TO_SIGN) {
			// A result without a position extra is applied to index 0.
			int position = data.getIntExtra("position", 0);
			String suggestion = data.getStringExtra("suggestion_content");
			String result = data.getStringExtra("result_content");
			mSignList.get(position).suggestion_content = suggestion;
			mSignList.get(position).result_content = result;
			// signed becomes 3 when both need "2", 1 for result only and 2 for suggestion only. If
			// neither is "2", signed keeps its old value.
			if ("2".equals(mSignList.get(position).need_result) && "2".equals(mSignList.get(position).need_suggestion)) {
				mSignList.get(position).signed = 3;
			} else if ("2".equals(mSignList.get(position).need_result)) {
				mSignList.get(position).signed = 1;
			} else if ("2".equals(mSignList.get(position).need_suggestion)) {
				mSignList.get(position).signed = 2;
			}
			mAdapter.notifyDataSetChanged();
		} else if (resultCode == RESULT_OK && data != null && requestCode == TO_DRAW_SIGN) {
			Intent intent = getIntent();
			intent.putExtras(data);
			intent.putExtra("mSignList", (Serializable) mSignList);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private String picPath;

	/**
	 * Fetches the user's stored signature image, downloads it to a local file, then returns it
	 * together with the list.
	 */
	private void getSignature() {// 获取用户签名
		HttpUtils utils = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addHeader("Authorization",
				SpUtils.getInstance(getApplicationContext()).getString("token", null));
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserSignature, rp, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("getUserSignature", arg0.result.toString());
				try {
					JSONObject json = new JSONObject(arg0.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						SignatureInfo signatureInfo = JsonUtils.ToGson(msg, SignatureInfo.class);
						final HttpUtils httpUtils = new HttpUtils();
						if (!StringUtil.isNullOrEmpty(signatureInfo.getSignature())) {
							// The timestamp gives each download a new file name. Any file already
							// at that path is deleted first.
							picPath = UtilVar.TEMPLATE_SIGNATURE + "/" + System.currentTimeMillis() + ".png";
							File file = new File(picPath);
							if (file.exists()) {
								file.delete();
							}
							httpUtils.download(signatureInfo.getSignature(), picPath, true, false, new RequestCallBack<File>() {

								@Override
								public void onStart() {

								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {

								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									Intent intent = getIntent();
									intent.putExtra("path", picPath);
									intent.putExtra("mSignList", (Serializable) mSignList);
									setResult(RESULT_OK, intent);
									finish();
								}

								// If the stored signature cannot be downloaded, the user draws one
								// in BaseSignatureActivity, and picPath is cleared.
								@Override
								public void onFailure(HttpException error, String msg) {
									Log.e("TAG", "BaseSignatureManage下载失败==");
									Intent intent = new Intent(context, BaseSignatureActivity.class);
									startActivityForResult(intent, TO_DRAW_SIGN);
									picPath = "";
								}
							});
						} else {
							Intent intent = new Intent(context, BaseSignatureActivity.class);
							startActivityForResult(intent, TO_DRAW_SIGN);
						}
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Intent intent = new Intent(context, BaseSignatureActivity.class);
				startActivityForResult(intent, TO_DRAW_SIGN);
			}
		});
	}


	/**
	 * Both sections start hidden and the arrow is always shown; isShowSuggestion then reveals the
	 * sections that have content.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_suggestion_title;
		TextView tv_suggestion_value;
		TextView tv_result_title;
		TextView tv_result_value;
		ImageView iv_go;
		LinearLayout ll_suggestion;
		LinearLayout ll_result;

		public ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_suggestion_title = (TextView) view.findViewById(R.id.tv_suggestion_title);
			tv_suggestion_value = (TextView) view.findViewById(R.id.tv_suggestion_value);
			tv_result_title = (TextView) view.findViewById(R.id.tv_result_title);
			tv_result_value = (TextView) view.findViewById(R.id.tv_result_value);
			iv_go = (ImageView) view.findViewById(R.id.iv_go);
			ll_suggestion = (LinearLayout) view.findViewById(R.id.ll_suggestion);
			ll_result = (LinearLayout) view.findViewById(R.id.ll_result);
			iv_go.setVisibility(View.VISIBLE);
			ll_suggestion.setVisibility(View.GONE);
			ll_result.setVisibility(View.GONE);
		}
	}
}
