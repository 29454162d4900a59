package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.FaultTypeBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 工单搜索
 *
 */
public class OrderSearchActivity extends BaseActivity {

	private LinearLayout ll_all;
	private RelativeLayout rl_top;
	private ImageView iv_back;
	private ScrollView scroll_view;

	private LinearLayout ll_time;
	private TextView tv_start_time, tv_end_time;

	private GridView grid_view;

	private TextView tv_reset, tv_search;

	private String start_time;
	private String end_time;

	private String token;

	private FaultTypeAdapter faultTypeAdapter;
	private FaultTypeBean faultTypeBean;
	private List<FaultTypeBean.FaultBean> faultBeanList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewLoad(R.layout.activity_order_search, R.id.rl_top, R.id.scroll_view);
		fetchIntent();
		bindViews();
		setListener();

		getFaultType();
	}

	private void fetchIntent() {
		token = SpUtils.getInstance(this).getString("token", "");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);

		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_search = (TextView) findViewById(R.id.tv_search);
		grid_view = (GridView) findViewById(R.id.grid_view);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_reset.setOnClickListener(this);
		tv_search.setOnClickListener(this);

		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the item's selection and recolors only the tapped cell. getView applies
				// the same colors from isSelect, so recycled cells stay consistent.
				TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				if (faultBeanList.get(position).isSelect) {
					faultBeanList.get(position).isSelect = false;
					tv_msg.setTextColor(getResources().getColor(R.color.font_black));
				} else {
					faultBeanList.get(position).isSelect = true;
					tv_msg.setTextColor(getResources().getColor(R.color.bg_red));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;

		case R.id.tv_start_time:
			showMonthTimePicker(1);
			break;

		case R.id.tv_end_time:
			showMonthTimePicker(2);
			break;

		case R.id.tv_reset:
			// Reset clears both dates and every selection but keeps the loaded fault types.
			start_time = "";
			end_time = "";
			tv_start_time.setText("");
			tv_end_time.setText("");
			for (int i = 0; i < faultBeanList.size(); i++) {
				faultBeanList.get(i).isSelect = false;
			}
			// The adapter is null until fault types have loaded. Reset may run before that.
			if (faultTypeAdapter != null) {
				faultTypeAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.tv_search:
			String fault_type_id = "";
			// The result reuses the launching Intent, so any extras the caller put in come back
			// along with the search fields.
			Intent intent = getIntent();
			// start_time and end_time are null until a date is picked, and "" after reset or
			// clear. Both values are passed back unchanged.
			intent.putExtra("start_time", start_time);
			intent.putExtra("end_time", end_time);

			// Joins the ids of the selected fault types with commas, in list order. For example,
			// if ids 3 and 7 are selected the result is "3,7". With nothing selected it stays "".
			// The empty check keeps a leading comma off the first id.
			for (int i = 0; i < faultBeanList.size(); i++) {
				if (faultBeanList.get(i).isSelect) {
					if (TextUtils.isEmpty(fault_type_id)) {
						fault_type_id += faultBeanList.get(i).fault_type_id;
					} else {
						fault_type_id += "," + faultBeanList.get(i).fault_type_id;
					}
				}
			}

			intent.putExtra("fault_type_id", fault_type_id);

			setResult(RESULT_OK, intent);
			this.finish();
			break;

		default:
			break;
		}

	}

	private void getFaultType() {
		String url = ConstantUtils.getFaultTypes;

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");

					// errcode is compared as a String, so the code must come back as "200"
					// exactly.
					if (errcode.equals("200")) {
						faultTypeBean = JsonUtils.ToGson(msg, FaultTypeBean.class);
						// The list and adapter are only replaced when the server returns at least
						// one type. Otherwise the grid stays empty.
						if (faultTypeBean.faultTypes != null && faultTypeBean.faultTypes.size() > 0) {
							faultBeanList = faultTypeBean.faultTypes;
							faultTypeAdapter = new FaultTypeAdapter();
							grid_view.setAdapter(faultTypeAdapter);
							ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view);
						}
					}
				} catch (JSONException e) {
					// A malformed response is only logged. The grid keeps its current state.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", msg.toString());
			}
		});
	}

	/**
	 * 年月日选择
	 */
	private void showMonthTimePicker(final int type) {
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

		View view = View.inflate(context, R.layout.pw_show_time_picker, null);

		final TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
		tpv_base.setPickerType(2);
		// Holds the scrolled date until Submit confirms it.
		final String[] picked = new String[1];
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

		tv_clear.setVisibility(View.VISIBLE);

		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				// The first 11 characters must be a "yyyy年MM月dd日" date (4+1+2+1+2+1 = 11). A
				// shorter string throws here. The stored value is the timestamp turned into a
				// String.
				picked[0] = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
			}
		});

		tv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 1) {
					start_time = "";
					tv_start_time.setText("");
				} else {
					end_time = "";
					tv_end_time.setText("");
				}
				pw_timepicker.dismiss();
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == 1) {
					if (picked[0] != null) start_time = picked[0];

					// If the picker never reported a change, start_time may still be empty. In
					// that case today's date is stored and shown, so Submit always leaves a value
					// set. A value kept from an earlier pick is shown as it is.
					if (!TextUtils.isEmpty(start_time)) {
						tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
					} else {
						start_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
						tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
					}
				} else {
					if (picked[0] != null) end_time = picked[0];

					if (!TextUtils.isEmpty(end_time)) {
						tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));

					} else {
						end_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
						tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
					}
				}

				pw_timepicker.dismiss();
			}
		});

		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});

		// The screen is dimmed while the popup is open. The dismiss listener below restores it,
		// and every exit path ends up there: clear, submit, cancel and an outside touch.
		Util.setScreenAlpha(OrderSearchActivity.this, 0.7f);
		pw_timepicker.setContentView(view);
		// On older Android versions a PopupWindow only closes on an outside touch when it has a
		// background drawable.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(OrderSearchActivity.this, 1.0f);
			}
		});
	}

	/**
	 * 故障类型
	 */
	private class FaultTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return faultBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return faultBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_search, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_msg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_name.setTextSize(14);
			holder.tv_name.setText(faultBeanList.get(position).fault_type_name);
			holder.tv_name.setGravity(Gravity.CENTER);

			if (faultBeanList.get(position).isSelect) {
				holder.tv_name.setTextColor(getResources().getColor(R.color.bg_red));
			} else {
				holder.tv_name.setTextColor(getResources().getColor(R.color.font_black));
			}

			return convertView;
		}
	}

	static class ViewHolder {
		public TextView tv_name;
	}

}
