package com.mellania.ejianli.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.RoomDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one room's details and drawing list, and lets the user bind the room by posting
 * relevance_status "1". On success it returns RESULT_OK to the caller.
 */
public class CustomerBindRoomActivity extends BaseActivity implements View.OnClickListener {
	private static final int TO_XIANGCE = 11;
	private static final int TO_ZHAOXIANGJI = 13;
	String token;
	private String room_id;
	private TextView tv_info;
	private ImageView iv_bg;
	private TextView tv_submit;
	private ListView lv_buju;
	private RoomDetailBean roomDetailBean;
	private List<RoomDetailBean.DrawingListBean> marks = new ArrayList<RoomDetailBean.DrawingListBean>();
	private String title;

	/**
	 * The order matters: fetchIntent must run before initDatas, which reads title, and initView
	 * must run before bindListener. getData runs last because it needs token and room_id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_customer_bind_room);
		fetchIntent();
		initView();
		initDatas();
		bindListener();
		getData();
	}

	private void fetchIntent() {
		// The intent extra wins. Only an empty or missing extra falls back to the stored
		// "project_room_id", and if that is missing too the requests carry an empty room_id.
		room_id = getIntent().getStringExtra("room_id");
		if (TextUtils.isEmpty(room_id)) {
			room_id = SpUtils.getInstance(context).getString("project_room_id",
					"");
		}
		title = getIntent().getStringExtra("title");
	}

	private void initDatas() {
		// token stays null if none was stored, and it is sent as the Authorization header as is.
		token = SpUtils.getInstance(context).getString("token", null);
		if(!TextUtils.isEmpty(title)){
			setBaseTitle(title);
		}else{
			setBaseTitle("信息确认");
		}
	}

	private void bindListener() {
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRoom();
			}
		});
		// Clicks index into marks, which initPage replaces with the server list. Each type string
		// picks a viewer: "1" opens a full-screen image list holding only this item, starting at
		// 0. "4", "6" and "9" each pass their own code to downAndOpenActivity. "5" opens the PDF
		// viewer. Any other type hands mime to an external app as an ACTION_VIEW URI.
		lv_buju.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("1".equals(marks.get(position).type)) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(marks.get(position).mime);

					Intent intent = new Intent(context,
							PicFullScreenShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("imgPath", list);
					bundle.putInt("startIndex", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("1".equals(marks.get(position).type)) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(marks.get(position).mime);

					Intent intent = new Intent(context,
							PicFullScreenShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("imgPath", list);
					bundle.putInt("startIndex", 0);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if ("4".equals(marks.get(position).type)) {
					Util.downAndOpenActivity(context, 3,
							marks.get(position).mime);

				} else if ("6".equals(marks.get(position).type)) {
					Util.downAndOpenActivity(context, 7,
							marks.get(position).mime);
				} else if ("9".equals(marks.get(position).type)) {
					Util.downAndOpenActivity(context, 5,
							marks.get(position).mime);
				} else if ("5".equals(marks.get(position).type)) {// pdf
					Intent pdfActivity = new Intent(context,
							BasePDFActivity.class);
					pdfActivity.putExtra("url_path", marks.get(position).mime);
					pdfActivity.putExtra("pdf_name", marks.get(position).name);
					pdfActivity.putExtra("fileId",
							marks.get(position).design_document_id);
					startActivity(pdfActivity);
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setData(Uri.parse(marks.get(position).mime));
					Util.openSanfangIntent(context, intent);
				}
			}
		});
	}

	/**
	 * The dialog is dismissed on both failure and success, so it never outlives the request. Only
	 * errcode 200 finishes the screen. Any other code keeps the user here with the server's msg
	 * shown.
	 */
	private void submitRoom() {
		// 真正的提交
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map map = new HashMap();
		map.put("room_id", room_id);
		map.put("relevance_status", "1");
		StringEntity entity = null;
		// UTF-8 is always supported, so the catch is not expected to run. If it did, the POST
		// would go out without a body.
		try {
			entity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateHouseDeliveryRelevance,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show("网络访问失败，请检查网络连接");
						dialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						UtilLog.e("tag", "连接成功" + response.result.toString());
						dialog.dismiss();
						try {
							JSONObject jObject = new JSONObject(
									response.result.toString());
							// A missing errcode or msg ends in the JSONException catch, with the
							// dialog already dismissed and no toast.
							String errcode = jObject.getString("errcode");
							String msg = jObject.getString("msg");
							if (Integer.parseInt(errcode) == 200) {
								ToastUtils.show("关联成功！");
								setResult(Activity.RESULT_OK, getIntent());
								finish();
							} else {
								ToastUtils.show(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initView() {
		tv_info = (TextView) findViewById(R.id.tv_info);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		lv_buju = (ListView) findViewById(R.id.lv_buju);
	}

	/*
	 * 获取数据
	 */
	private void getData() {
		loadStart();
		String path = ConstantUtils.getHouseDeliveryRoomDetails;
		HttpUtils httputils = new HttpUtils();
		// Cached GET responses expire after 5 ms, so a reload fetches the room again instead of
		// reusing a cached body.
		httputils.configDefaultHttpCacheExpiry(5);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("room_id", room_id);
		httputils.send(HttpRequest.HttpMethod.GET, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag", msg.toString());
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						UtilLog.e("getHouseDeliveryRoomDetails", response.result.toString());
						// The loading state is cleared before parsing. A reply that is not JSON
						// therefore leaves an empty page rather than the reload view.
						loadSuccess();
						try {
							JSONObject jObject = new JSONObject(response.result.toString());
							String errcode = jObject.getString("errcode");
							String msg = jObject.getString("msg");
							// On success msg carries the room payload as a JSON string. Otherwise
							// it carries text for the toast.
							if (errcode.equals("200")) {
								roomDetailBean = JsonUtils.ToGson(msg,
										RoomDetailBean.class);
								// A reply with no roomDetails falls back to the reload view, the
								// same as a network failure.
								if (roomDetailBean.roomDetails != null) {
									initPage();
								} else {
									loadNonet();
								}
							} else {
								ToastUtils.show(msg);
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	/**
	 * The title joins project, unit and room, e.g. "A", "3" and "101" give "A3单元101". A null field
	 * appears as the text "null".
	 */
	private void initPage() {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_placeholder);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_placeholder);
		if (roomDetailBean.roomDetails.room_image != null) {
			bitmapUtils.display(iv_bg, roomDetailBean.roomDetails.room_image);
		}
		setBaseTitle(roomDetailBean.roomDetails.project_name
				+ roomDetailBean.roomDetails.house_delivery_unit_name + "单元"
				+ roomDetailBean.roomDetails.room_code);
		// Both checks here only hide the submit button and never show it. An already bound room,
		// or a user whose current unit is not a customer, cannot submit.
		if ("1".equals(roomDetailBean.roomDetails.relevance_status)) {
			tv_submit.setVisibility(View.GONE);
		}
		marks = roomDetailBean.roomDetails.roomDrawingList;
		BuJuAdapter buJuAdapter = new BuJuAdapter();
		lv_buju.setAdapter(buJuAdapter);
		if(!Util.isCurrentUnitIsCustomer(context)){
			tv_submit.setVisibility(View.GONE);
		}
	}
	static class ViewHolder {
		public ImageView iv_img, iv_icon;
		public TextView tv_name;
	}

	/**
	 * The adapter reads the marks field on every call, so it always reflects the list assigned in
	 * initPage.
	 */
	public class BuJuAdapter extends BaseAdapter {
		
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		@Override
		public int getCount() {
			return marks.size();
		}

		@Override
		public Object getItem(int position) {
			return marks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled row keeps its holder in the view tag, so findViewById runs once per row view.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			UnitLayoutActivity.ViewHolder holder = null;
			if (convertView == null) {
				holder = new UnitLayoutActivity.ViewHolder();
				convertView = View.inflate(context, R.layout.item_unit_layout,
						null);
				holder.iv_img = (ImageView) convertView
						.findViewById(R.id.iv_img);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.iv_more = (ImageView) convertView
						.findViewById(R.id.iv_more);
				holder.iv_more.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (UnitLayoutActivity.ViewHolder) convertView.getTag();
			}
			// Only type "1" loads mime as an image. The shared BitmapUtils gets its placeholder
			// set again on every such row.
			if ("1".equals(marks.get(position).type)) {
				holder.tv_name.setVisibility(View.VISIBLE);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_img.setVisibility(View.GONE);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.load_filed);
				bitmapUtils.configDefaultLoadingImage(R.drawable.load_filed);
				bitmapUtils.display(holder.iv_icon, marks.get(position).mime);
			} else if ("5".equals(marks.get(position).type)) {
				holder.tv_name.setVisibility(View.VISIBLE);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_img.setVisibility(View.GONE);
				holder.iv_icon.setImageDrawable(getResources().getDrawable(
						R.drawable.history_pdf));
			} else if ("6".equals(marks.get(position).type)) {
				holder.tv_name.setVisibility(View.VISIBLE);

				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_img.setVisibility(View.GONE);
				holder.iv_icon.setImageDrawable(getResources().getDrawable(
						R.drawable.history_cad));
			} else {
				holder.tv_name.setVisibility(View.VISIBLE);
				holder.iv_icon.setVisibility(View.VISIBLE);
				holder.iv_img.setVisibility(View.GONE);
			}
			holder.tv_name.setText(marks.get(position).name);
			holder.iv_more.setVisibility(View.GONE);

			holder.iv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}
	}
}
