package com.mellania.ejianli.ui.dailymanager.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.ContractModel;
import com.mellania.ejianli.model.OnRequestSuccessListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FujianView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 施工方合同列表
 */
public class ShigongfangContractListActivity extends BaseActivity {
	private ListView lv;
	private MyAdapter adapter;
	private String user_id;
	private RequestResult requestResult;
	private String currentUserId;
	private int currentLevel;//当前用户级别
	private int selectPostion;//被添加签名的合同的位置
	private final int TO_SIGN = 0;//手写签名;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		// Contracts are fetched for this user_id, while sign permission is checked against the
		// logged-in user's id from SpUtils.
		user_id = getIntent().getStringExtra("user_id");
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void bindListeners() {

	}

	private void initDatas() {
		setBaseTitle("合同详情");
		currentUserId = SpUtils.getInstance(context).getString("user_id", "");
		currentLevel = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
	}

	private void getDatas() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		params.addQueryStringParameter("user_id", user_id);
		HttpUtils utils = new HttpUtils();
		// A cache expiry of 0 makes every call, including reloads after signing, go to the server
		// instead of reusing a cached GET response.
		utils.configCurrentHttpCacheExpiry(0);
		HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSignContract, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state is cleared before parsing, so a parse failure caught below
				// leaves an empty list with no error view.
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode arrives as a string. On "200", msg holds the payload JSON; otherwise
					// it is the text shown to the user.
					if (errcode.equals("200")) {
						requestResult = JsonUtils.ToGson(msg, RequestResult.class);
						if (Util.isListNotNull(requestResult.contract)) {
							// The first contract starts expanded and the rest start collapsed.
							requestResult.contract.get(0).isOpen = true;
							adapter = new MyAdapter(context, requestResult.contract);
							lv.setAdapter(adapter);
						} else {
							loadNoData();
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNonet();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		addXUtilThread(handler);
	}


	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getDatas();
	}

	/**
	 * Each row shows one contract: a header that toggles the details, sign and confirm actions
	 * that depend on status and user, both parties' signatures, and the attachments.
	 */
	class MyAdapter extends BaseListAdapter<RequestResult.Contract> {
		private BitmapUtils bitmapUtils;

		public MyAdapter(Context context, List<RequestResult.Contract> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.picture_suoluetu);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_shigongfang_contract_list, null);
				holder = new ViewHolder();
				holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
				holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
				holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				holder.tv_gongzhong_name = (TextView) convertView.findViewById(R.id.tv_gongzhong_name);
				holder.tv_hetongqixian = (TextView) convertView.findViewById(R.id.tv_hetongqixian);
				holder.tv_tiaokuan = (TextView) convertView.findViewById(R.id.tv_tiaokuan);
				holder.iv_sign_icon = (ImageView) convertView.findViewById(R.id.iv_sign_icon);
				holder.iv_sign = (ImageView) convertView.findViewById(R.id.iv_sign);
				holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
				holder.iv_daoqi_icon = (ImageView) convertView.findViewById(R.id.iv_daoqi_icon);
				holder.iv_jiafang_sign_icon = (ImageView) convertView.findViewById(R.id.iv_jiafang_sign_icon);
				holder.tv_jiafang_sign_time = (TextView) convertView.findViewById(R.id.tv_jiafang_sign_time);
				holder.tv_yifang_sign_time = (TextView) convertView.findViewById(R.id.tv_yifang_sign_time);
				holder.fv = (FujianView) convertView.findViewById(R.id.fv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RequestResult.Contract contract = list.get(position);
			// The expanded state is kept on the contract, not on the row view, so it survives view
			// recycling. Listeners are set again on every bind because a recycled view still holds
			// the previous row's contract.
			holder.ll_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					contract.isOpen = !contract.isOpen;
					notifyDataSetChanged();
				}
			});
			if (contract.isOpen) {
				holder.ll_bottom.setVisibility(View.VISIBLE);
			} else {
				holder.ll_bottom.setVisibility(View.GONE);
			}
			holder.tv_time.setText("开始时间:" + TimeTools.parseTimeYmd(contract.start_time));
			holder.tv_unit_name.setText("甲方:" + contract.unit_name);
			holder.tv_gongzhong_name.setText("乙方:" + contract.user_name);
			holder.tv_hetongqixian.setText(contract.title);
			holder.tv_tiaokuan.setText(contract.contract_clause);
			//是否显示签名
			//合同状态 1：合同生效天数以内,2:合同过期
			if ("1".equals(contract.status)) {
				//用当前登录用户的id判断是否为签名用户
				if (currentUserId.equals(contract.sign_user)) {
					// With status "1", only the user named in sign_user sees the sign and confirm
					// controls. Everyone else sees the contract read-only.
					holder.iv_sign.setVisibility(View.VISIBLE);
					holder.tv_confirm.setVisibility(View.VISIBLE);
					holder.tv_confirm.setText("确定");
				} else {
					holder.iv_sign.setVisibility(View.GONE);
					holder.tv_confirm.setVisibility(View.GONE);
				}
				holder.iv_daoqi_icon.setVisibility(View.GONE);
			} else if ("2".equals(contract.status)) {
				holder.iv_sign.setVisibility(View.GONE);
				// With status "2", the confirm button becomes the expiry acknowledgement. It is
				// shown only to a 施工方 unit user at level 10.
				if (Util.isCurrentUnitIsShigongfang(context) && currentLevel == 10) {
					holder.tv_confirm.setVisibility(View.VISIBLE);
					holder.tv_confirm.setText("已到期");
				} else {
					holder.tv_confirm.setVisibility(View.GONE);
				}
				holder.iv_daoqi_icon.setVisibility(View.GONE);
			} else {
				// Any status other than "1" or "2" shows the expired icon and hides both actions.
				holder.iv_sign.setVisibility(View.GONE);
				holder.tv_confirm.setVisibility(View.GONE);
				holder.iv_daoqi_icon.setVisibility(View.VISIBLE);
			}
			//签名照片是乙方签名
			if (!StringUtil.isNullOrEmpty(contract.sign)) {
				holder.iv_sign_icon.setVisibility(View.VISIBLE);
				if (contract.sign.startsWith("http")) {
					bitmapUtils.display(holder.iv_sign_icon, contract.sign);
				} else {
					ImageLoader.getInstance().displayImage("file://" + contract.sign, holder.iv_sign_icon);
				}

			} else {
				holder.iv_sign_icon.setVisibility(View.GONE);
			}
			holder.iv_sign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ChongQingSign.INSTANCE.isOther2Sign(activity, 6666)) {
						return;
					} else {
						ChongQingSign.INSTANCE.getPgSealType(activity, new CallBackNum() {
							@Override
							public void backNum(int num) {
								// Saved here so that onActivityResult knows which contract
								// receives the signature returned by the signing screen.
								selectPostion = position;
								//网络请求获取签名
								List<HttpHandler> list = BaseModel.getSignature(ShigongfangContractListActivity.this, 0, new OnRequestSuccessListener<String>() {
									@Override
									public void onSuccess(String response) {
										contract.sign = response;
										MyAdapter.this.notifyDataSetChanged();
									}
								});
								addXUtilThreadList(list);

							}
						}, 6666);
					}
				}
			});
			holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(contract.status)) {
						//签字确认
						if (StringUtil.isNullOrEmpty(contract.sign) || contract.sign.startsWith("http")) {
							 ToastUtils.shortgmsg(context, "当前没有签名图片");
						} else {
							// Only a non-http sign counts as a new local signature. An http value
							// is an image already on the server, so there is nothing new to submit
							// and the toast above is shown instead. The file must still exist
							// because it is uploaded as a java.io.File.
							if (!Util.isFilePathExist(contract.sign)) {
								ToastUtils.shortgmsg(context, "签名图片地址不存在");
								return;
							}
							HttpHandler handler = ContractModel.requestSignContract(context, contract.sign_contract_id, new java.io.File(contract.sign),
									new OnRequestSuccessListener<String>() {
										@Override
										public void onSuccess(String response) {
											ToastUtils.shortgmsg(context, "签订合同成功");
											// Reloading replaces the adapter with fresh server
											// data, so the signed state shown comes from the
											// server, and only the first contract is expanded
											// again.
											getDatas();
										}
									});
							addXUtilThread(handler);
						}
					} else {
						//合同到期确认
						HttpHandler handler = ContractModel.requestEndContract(context, contract.sign_contract_id, new OnRequestSuccessListener<String>() {
							@Override
							public void onSuccess(String response) {
								ToastUtils.shortgmsg(context, "已到期合同成功");
								getDatas();
							}
						});
						addXUtilThread(handler);
					}

				}
			});
			holder.tv_jiafang_sign_time.setText("甲方签字日期:" + TimeTools.parseTimeYmd(contract.first_party_sign_time));
			if (!StringUtil.isNullOrEmpty(contract.first_party_sign)) {
				holder.iv_jiafang_sign_icon.setVisibility(View.VISIBLE);
				bitmapUtils.display(holder.iv_jiafang_sign_icon, contract.first_party_sign);
			} else {
				holder.iv_jiafang_sign_icon.setVisibility(View.GONE);
			}
			if (!StringUtil.isNullOrEmpty(contract.sign_time)) {
				holder.tv_yifang_sign_time.setVisibility(View.VISIBLE);
				holder.tv_yifang_sign_time.setText("乙方签字日期:" + TimeTools.parseTimeYmd(contract.sign_time));
			} else {
				holder.tv_yifang_sign_time.setVisibility(View.GONE);
			}
			//处理附件
			List<DefineFile> fileList = new ArrayList<>();
			if(Util.isListNotNull(contract.mimes)){
				for (RequestResult.Contract.File item : contract.mimes) {
					// Attachments of type 15 are left out of the attachment view.
					if(item.type == 15){
						continue;
					}
					DefineFile defineFile = new DefineFile();
					defineFile.mime = item.mime;
					defineFile.name = item.name;
					defineFile.leftBottomResId = 0;
					defineFile.isCanSelect = false;
					fileList.add(defineFile);
				}
			}
			holder.fv.setData(ShigongfangContractListActivity.this,fileList,false,false,0);

			return convertView;
		}

		class ViewHolder {
			private LinearLayout ll_top;
			private LinearLayout ll_bottom;
			private TextView tv_time;
			private ImageView iv_state;
			private TextView tv_unit_name;
			private TextView tv_gongzhong_name;
			private TextView tv_hetongqixian;
			private TextView tv_tiaokuan;
			private ImageView iv_sign_icon;
			private ImageView iv_sign;
			private TextView tv_confirm;
			private ImageView iv_daoqi_icon;

			private ImageView iv_jiafang_sign_icon;
			private TextView tv_jiafang_sign_time;
			private TextView tv_yifang_sign_time;
			private FujianView fv;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A TO_SIGN result carries a handwritten signature as a local file path in the "path"
		// extra. Storing it on the contract lets the confirm button upload it.
		if (requestCode == TO_SIGN && resultCode == RESULT_OK) {
			String path = data.getStringExtra("path");
			requestResult.contract.get(selectPostion).sign = path;
			adapter.notifyDataSetChanged();
		}else if (requestCode == 6666 && resultCode == RESULT_OK) {
			// Request code 6666 must match the code passed to isOther2Sign and getPgSealType in
			// the sign button listener. The returned signature string is stored on the contract at
			// selectPostion, which backNum set before the signing screen opened.
			String tokenSign = data.getStringExtra("tokenSign");
			ChongQingSign.INSTANCE.getSignature(activity, tokenSign, new ChongQingSign.BackSign() {
				@Override
				public void getSignString(String signString) {
					requestResult.contract.get(selectPostion).sign = signString;
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	//(sign) 乙方签名 (first_party_sign)甲方签名
	class RequestResult implements Serializable {
		/**
		 * Field names match the JSON keys inside msg, because Gson fills them by name.
		 */
		public List<Contract> contract;

		class Contract implements Serializable {
			public String title;//合同名称
			public String start_time;
			public String end_time;
			public String contract_clause;
			public String status;
			public String speciaty_desc;
			public String unit_name;
			public String user_name;
			public boolean isOpen = false;
			public String type;
			public String sign;//乙方签名路径
			public String sign_time;//乙方签字时间
			public String first_party_sign_time;//甲方签字时间
			public String first_party_sign;//甲方签名路径
			public String sign_user;//乙方签名用户id
			public String sign_contract_id;
			public String probation;//合同试用期
			public List<File> mimes;//附件

			public class File implements Serializable {
				public String mime;
				public String name;
				public String sign_contract_mime_id;
				public int type;
			}
		}
	}
}
