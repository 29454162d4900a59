package com.mellania.ejianli.ui.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (工程量完成率 部分依赖 StatisticsFragment)
 */
public class GongchengliangwanchenglvFragment extends BaseFragment {

	private LinearLayout ll_fragment_title;
	private LinearLayout ll_fu;
	private LinearLayout ll_shigongdanwei;
	private LinearLayout ll_danwei;
	private TextView tv_start;
	private TextView tv_end;
	private LiangHistogramView hv;
	private MyListView lv_hv;
	private Button btn_confirm;
	private TextView tv_danwei;
	private TextView tv_shigong;
	private PieCharView pcv;

	private ImageView iv_danwei;
	private ImageView iv_shigongdanwei;
	private View view2;
	private ImageView iv_delete_time;

	/**
	 * Mode keys passed in the "currentIndex" argument. They are compared as strings and parsed as
	 * the histogram type.
	 */
	private static final String GONGCHENG = "0";
	private static final String BUHEGE = "1";// 不合格情况
	private static final String DANWEIGONGCHENG = "2";// 单位工程

	private String currentIndex;
	private String token;
	private String project_group_id;

	private ArrayList<String> times = new ArrayList<String>();// 时间
	private String newTime;
	View view = null;

	private String selector_position_danwei;// 所选择的单位
	private String selector_position_shigong;// 所选择的施工单位

	private String project_id;
	private MyAdapter myAdapter;

	private List<GetStPerOfProject.PercentageList> percentageLists = new ArrayList<GongchengliangwanchenglvFragment.GetStPerOfProject.PercentageList>();
	// 工程量：根据工程ID获取工程量完成百分比统计
	// 不合格情况：根据工程ID获取工程量不合格统计
	// 单位工程：根据工程项目组获取工程量完成百分比统计
	private GetStPerOfProject getStPerOfProject;
	private GetStDisOfProject getStDisOfProject;

	private final int TO_PROJECT = 1;
	private final int TO_UNIT = 2;

	@SuppressWarnings("deprecation")
	@Override
	public View initView() {
		// fetchIntent comes first so that token, mode and group are known before initData runs.
		fetchIntent();
		view = createViewLoad(R.layout.fragment_gongchengliang_wanchenglv, R.id.ll_fragment_title, R.id.sv_content);
		view2 = view.findViewById(R.id.view2);
		ll_fragment_title = (LinearLayout) view.findViewById(R.id.ll_fragment_title);
		ll_shigongdanwei = (LinearLayout) view.findViewById(R.id.ll_shigongdanwei);
		ll_danwei = (LinearLayout) view.findViewById(R.id.ll_danwei);
		tv_start = (TextView) view.findViewById(R.id.tv_start);
		tv_end = (TextView) view.findViewById(R.id.tv_end);
		hv = (LiangHistogramView) view.findViewById(R.id.hv);
		lv_hv = (MyListView) view.findViewById(R.id.lv_hv);
		btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
		tv_danwei = (TextView) view.findViewById(R.id.tv_danwei);
		tv_shigong = (TextView) view.findViewById(R.id.tv_shigong);
		pcv = (PieCharView) view.findViewById(R.id.pcv);
		iv_danwei = (ImageView) view.findViewById(R.id.iv_danwei);
		iv_shigongdanwei = (ImageView) view.findViewById(R.id.iv_shigongdanwei);
		iv_delete_time = (ImageView) view.findViewById(R.id.iv_delete_time);

		return view;
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	@Override
	public void initData() {
		loadSuccess();

		// When an adapter already exists, an empty list is attached before data is loaded again.
		if (myAdapter != null) {
			percentageLists = new ArrayList<GongchengliangwanchenglvFragment.GetStPerOfProject.PercentageList>();
			myAdapter = new MyAdapter(context, percentageLists);
			lv_hv.setAdapter(myAdapter);
		}
		switch (currentIndex) {
		case GONGCHENG:
			ll_shigongdanwei.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			break;
		case BUHEGE:
			ArrayList<HistogramData> histogramDatas = new ArrayList<HistogramData>();
			hv.upData(histogramDatas);

			break;
		// The project-group mode has no confirm button or filter title, so it loads right away.
		case DANWEIGONGCHENG:
			btn_confirm.setVisibility(View.GONE);
			ll_fragment_title.setVisibility(View.GONE);
			getData();
			break;
		}
		// Slots 0 and 1 hold the start and end time. "0" means unset, and an unset slot is left
		// out of requests and intents.
		times.add("0");
		times.add("0");
		times.add("0");
		bindListener();
		// currentIndex must be a numeric string ("0", "1" or "2"), because it is parsed as the
		// histogram type.
		hv.setType(Integer.parseInt(currentIndex));
	}

	private void getData() {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("authorization", token);

		// The project-group mode filters by group only. The other two modes add project_id when a
		// project has been chosen.
		if (!currentIndex.equals(DANWEIGONGCHENG)) {
			if (!StringUtil.isNullOrEmpty(project_id))
				params.addQueryStringParameter("project_id", project_id);
		}

		String url;
		switch (currentIndex) {
		case GONGCHENG:
			url = ConstantUtils.getStPerOfProject;
			if (!times.get(0).equals("0"))
				params.addQueryStringParameter("start_time", times.get(0));
			if (!times.get(1).equals("0"))
				params.addQueryStringParameter("end_time", times.get(1));

			break;
		case BUHEGE:
			url = ConstantUtils.getStDisOfProject;

			if (!times.get(0).equals("0"))
				params.addQueryStringParameter("start_time", times.get(0));
			if (!times.get(1).equals("0"))
				params.addQueryStringParameter("end_time", times.get(1));
			if (!StringUtil.isNullOrEmpty(tv_shigong.getText().toString()))
				params.addQueryStringParameter("unit_name", tv_shigong.getText().toString());

			break;
		case DANWEIGONGCHENG:
			url = ConstantUtils.getStPerOfProjectGroup;
			break;
		// An unknown mode returns before loadStart, so no request is sent.
		default:
			return;
		}
		// project_group_id is sent in every mode, even when it was read as null from preferences.
		params.addQueryStringParameter("project_group_id", project_group_id);
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();

				UtilLog.e("TAG", "responseInfo=" + responseInfo.result);

				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// Only errcode "200" with a non-empty msg reaches parse. Any other code shows
					// the no-data state.
					if (errcode.equals("200")) {
						if (!StringUtil.isNullOrEmpty(msg)) {
							parse(msg);
						} else {
							loadNoData();
						}

					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();

			}
		});

	}

	/**
	 * Turns the msg payload into the chart for the current mode. Each mode maps msg onto its own
	 * model, so the JSON field names must match those model fields exactly.
	 */
	private void parse(String msg) {
		List<PieCharData> datas;
		switch (currentIndex) {
		case GONGCHENG:

			getStPerOfProject = JsonUtils.ToGson(msg, GetStPerOfProject.class);
			if (getStPerOfProject.percentageLists != null && getStPerOfProject.percentageLists.size() > 0) {
				lv_hv.setVisibility(View.VISIBLE);
				percentageLists = getStPerOfProject.percentageLists;
				if (percentageLists != null && percentageLists.size() > 0) {
					myAdapter = new MyAdapter(context, percentageLists);
					lv_hv.setAdapter(myAdapter);
				} else {
					ToastUtils.shortgmsg(context, "没有数据");
				}
			} else {
				loadNoData();
			}

			break;
		case BUHEGE:
			final List<HistogramData> items = new ArrayList<HistogramData>();
			getStDisOfProject = JsonUtils.ToGson(msg, GetStDisOfProject.class);
			if (getStDisOfProject == null || getStDisOfProject.disqualifications.size() <= 0) {
				ToastUtils.shortgmsg(context, "没有数据");
			}
			UtilLog.e("TAG", "getStDisOfProject" + getStDisOfProject.toString());

			if (getStDisOfProject.disqualifications != null && getStDisOfProject.disqualifications.size() > 0) {
				hv.setVisibility(View.VISIBLE);
				// Items are added in the same order as disqualifications, so a click position
				// refers to the same row.
				for (GetStDisOfProject.Disqualification disqualification : getStDisOfProject.disqualifications) {
					items.add(new HistogramData(disqualification.count, disqualification.count + "", "",
							disqualification.alias + "", true, disqualification.sequence));
				}
				UtilLog.e("TAG", "items=" + items.toString());
				hv.setRectColor(getResources().getColor(R.color.bg_red));
				hv.upData(items);
				// The filters (time range and construction unit) go into the list screen's intent
				// only when they are set, the same way getData applies them.
				hv.setOnItemClickListener(new LiangHistogramView.OnItemClickListener() {

					@Override
					public void onItem(int position) {
						Intent intent = new Intent(context, StatisticsUnqualifiedList.class);
						intent.putExtra("project_id", project_id);
						if (!times.get(0).equals("0"))
							intent.putExtra("start_time", times.get(0));
						if (!times.get(1).equals("0"))
							intent.putExtra("end_time", times.get(1));
						if (!StringUtil.isNullOrEmpty(tv_shigong.getText().toString()))
							intent.putExtra("unit_name", tv_shigong.getText().toString());
						intent.putExtra("sequence", items.get(position).content);

						intent.putExtra("title", items.get(position).yValue);
						startActivity(intent);
					}
				});
			} else {
				hv.setVisibility(View.GONE);
			}
			break;
		// Pie chart with two slices that always add up to 100: completed and remaining. For
		// example, 37.5 gives slices of 37.5 and 62.5. Nothing is drawn when the model is null.
		case DANWEIGONGCHENG:
			datas = new ArrayList<PieCharData>();
			StatisticsFragment.getStPerOfProjectGroup getStPerOfProjectGroup = JsonUtils.ToGson(msg,
					StatisticsFragment.getStPerOfProjectGroup.class);
			if (getStPerOfProjectGroup != null) {
				pcv.setVisibility(View.VISIBLE);
				datas.add(new PieCharData(0xffffb239, getStPerOfProjectGroup.percentage, "已完成"));

				datas.add(new PieCharData(0xff326765, 100 - getStPerOfProjectGroup.percentage, "未完成"));
				pcv.upData(datas);
			}
			break;
		}

	}

	private void bindListener() {
		btn_confirm.setOnClickListener(this);
		tv_start.setOnClickListener(this);
		tv_end.setOnClickListener(this);
		ll_danwei.setOnClickListener(this);
		ll_shigongdanwei.setOnClickListener(this);
		iv_danwei.setOnClickListener(this);
		iv_shigongdanwei.setOnClickListener(this);
		iv_delete_time.setOnClickListener(this);

	}

	/**
	 * Gson model for the per-project completion response. The field names must match the JSON
	 * keys.
	 */
	class GetStPerOfProject {
		List<PercentageList> percentageLists;

		class PercentageList {
			String examine;
			float gross;
			float percentage;
			String result;
		}
	}

	// 根据工程ID获取工程量不合格统计
	class GetStDisOfProject {
		List<Disqualification> disqualifications;

		class Disqualification {
			String alias;
			int count;
			String examine;
			int rowno;
			String sequence;
			int scene_template_info_id;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_confirm:
			getData();
			break;
		case R.id.tv_start:

			showTimePicker(tv_start, 0);
			break;
		case R.id.tv_end:

			showTimePicker(tv_end, 1);
			break;
		case R.id.ll_danwei:

			UtilLog.e("TAG", "ll_damwei");

			startActivityForResult(new Intent(context, SelectFloorActivity.class), TO_PROJECT);

			break;
		case R.id.ll_shigongdanwei:
			UtilLog.e("TAG", "ll_shigongdanwei");
			startActivityForResult(new Intent(context, ShiGongListActivity.class), TO_UNIT);

			break;
		case R.id.iv_danwei:
			// Clearing the project also clears the construction-unit choice, the same as picking a
			// new project does.
			project_id = "";
			selector_position_danwei = "";
			tv_danwei.setText("全部");
			iv_danwei.setVisibility(View.GONE);
			tv_shigong.setText("");
			iv_shigongdanwei.setVisibility(View.GONE);
			break;
		case R.id.iv_shigongdanwei:
			selector_position_shigong = "";
			tv_shigong.setText("");
			iv_shigongdanwei.setVisibility(View.GONE);
			break;
		case R.id.iv_delete_time:
			// Resets only the start and end slots to the unset marker and puts the placeholder
			// labels back.
			times.set(0, "0");
			times.set(1, "0");
			tv_start.setText("选择开始时间");
			tv_end.setText("选择结束时间");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == TO_PROJECT) {

			// A missing "id" extra gives project_id "0", not an empty string.
			project_id = data.getIntExtra("id", 0) + "";
			tv_danwei.setText(data.getStringExtra("name"));
			// A new project clears the construction-unit selection and hides its delete icon.
			selector_position_shigong = null;
			tv_shigong.setText("");
			iv_danwei.setVisibility(View.VISIBLE);
			iv_shigongdanwei.setVisibility(View.GONE);

			UtilLog.e("tag", project_id + "---");
			// initData runs again so the view state matches the new filter.
			initData();
		} else if (resultCode == Activity.RESULT_OK && requestCode == TO_UNIT) {

			selector_position_shigong = data.getStringExtra("unit_id");
			tv_shigong.setText(data.getStringExtra("name"));
			iv_shigongdanwei.setVisibility(View.VISIBLE);
			initData();
		}

	}

	/**
	 * Must run before anything reads currentIndex. getArguments must be non-null and hold
	 * "currentIndex".
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(context).getString("token", null);
		Bundle arguments = getArguments();
		currentIndex = arguments.getString("currentIndex");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);

	}

	/**
	 * 给日期赋值
	 * 
	 * @param textView
	 * @param setTime
	 */
	private void setTime(TextView textView, int setTime) {

		if (newTime != null) {
			// A start or end left at "0" counts as unset. When the other end is unset, the new
			// time is stored without any order check.
			if ((setTime == 0 && times.get(1).equals("0")) || (setTime == 1 && times.get(0).equals("0"))) {
				// 另一端为默认值
				Collections.fill(times.subList(setTime, setTime + 1), newTime);
				textView.setText(TimeTools.parseTime(times.get(setTime), TimeTools.BAR_YMD));

			} else {

				String oldTime = times.get(setTime);
				Collections.fill(times.subList(setTime, setTime + 1), newTime);
				// Times are compared as numbers, so the strings from TimeTools.createTime must
				// parse as longs. An equal start and end is rejected just like a reversed pair.
				if (Long.valueOf(times.get(0)) < Long.valueOf(times.get(1))) {
					textView.setText(TimeTools.parseTime(times.get(setTime), TimeTools.BAR_YMD));

				} else {
					times.set(setTime, oldTime);
					ToastUtils.shortgmsg(context, "开始时间必须小于结束时间");
				}
			}

		} else {// 设置为当前时间
			newTime = TimeTools.createTime(TimeTools.getCurTime(TimeTools.ZI_YMD), TimeTools.ZI_YMD);
			if ((setTime == 0 && times.get(1).equals("0")) || (setTime == 1 && times.get(0).equals("0"))) {
				// 另一端为默认值
				Collections.fill(times.subList(setTime, setTime + 1), newTime);
				textView.setText(TimeTools.parseTime(times.get(setTime), TimeTools.BAR_YMD));

			} else {// 开始时间和结束时间都有值就需要判断

				String oldTime = times.get(setTime);
				Collections.fill(times.subList(setTime, setTime + 1), newTime);
				if (Long.valueOf(times.get(0)) < Long.valueOf(times.get(1))) {
					textView.setText(TimeTools.parseTime(times.get(setTime), TimeTools.BAR_YMD));

				} else {
					times.set(setTime, oldTime);
					ToastUtils.shortgmsg(context, "开始时间必须小于结束时间");
				}
			}

		}
		// Cleared so the next picker starts with no carried-over value.
		newTime = null;
	}

	private void showTimePicker(final TextView textView, final int setTime) {// 0 开始时间1结束时间

		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View contentView = View.inflate(context, R.layout.pw_show_time_picker_add_schedule, null);

		TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);

		// Picker type 2 is used together with the ZI_YMD pattern when the picked value is
		// converted.
		tpv_base.setPickerType(2);
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				newTime = TimeTools.createTime(time, TimeTools.ZI_YMD);

			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTime(textView, setTime);
				pw_timepicker.dismiss();

			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();

			}
		});

		tv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				times.set(setTime, "0");
				textView.setText("请选择时间");
				pw_timepicker.dismiss();

			}
		});

		// The screen is dimmed while the popup is open and restored in onDismiss.
		Util.setScreenAlpha(activity, 0.7f);
		pw_timepicker.setContentView(contentView);
		// A non-null background lets the popup close on an outside touch. Focusable lets it take
		// key and touch events.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(activity, 1);
			}
		});

	}

	class MyAdapter extends BaseListAdapter<GetStPerOfProject.PercentageList> {
		ViewHolder viewHolder = null;

		public MyAdapter(Context context, List<GetStPerOfProject.PercentageList> mData) {
			super(context, mData);
		}

		/**
		 * Each row has two bars: gross and result, both labelled with the same percentage. A null
		 * result is drawn as 0.
		 */
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			final List<HistogramData> items = new ArrayList<HistogramData>();

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gongchengliang, null);

				viewHolder.hv = (LiangHistogramView) convertView.findViewById(R.id.hv);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(viewHolder);

			}
			// Always reads the holder from the tag, so recycled and new rows go through the same
			// path.
			viewHolder = (ViewHolder) convertView.getTag();

			final GetStPerOfProject.PercentageList percentageList = (GetStPerOfProject.PercentageList) getItem(position);
			viewHolder.tv_name.setText(percentageList.examine);
			items.add(new HistogramData(percentageList.gross, percentageList.gross + "",
					percentageList.percentage + "", "", false));
			if (percentageList.result != null) {
				// result arrives as a String. A non-numeric value, like a null one, is drawn as 0.
				float r_f;
				try {
					r_f = Float.parseFloat("" + percentageList.result);
				} catch (NumberFormatException e) {
					r_f = 0f;
				}
				items.add(new HistogramData(r_f, percentageList.result, percentageList.percentage + "", "", false));
			} else {
				float f = Float.parseFloat("0");
				items.add(new HistogramData(f, "0", percentageList.percentage + "", "", false));

			}
			viewHolder.hv.setRectColor(GongchengliangwanchenglvFragment.this.getResources().getColor(R.color.bg_red));
			viewHolder.hv.upData(items);
			return convertView;
		}

	}

	class ViewHolder {
		LiangHistogramView hv;
		TextView tv_name;
	}
}
