package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.JournalListInfo;
import com.mellania.ejianli.bean.JournalListInfoLogs;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//查看某用户日志的列表
public class JournalHistoryListActivity extends BaseActivity {

	/**
	 * Year and month pickers; the button queries the chosen month, and the list shows that month's
	 * logs for the user being viewed.
	 */
	private JournalPickerView jp_year, jp_month;//时间选择界面
	private Button bt_look;//查看按钮

	private ListView lv;
	private ProgressBar pb;
	private TextView tv_prompt;

	private List<String> months = new ArrayList<>();
	private List<String> years = new ArrayList<>();
	private String year = ""; //年份，用户选完年份后把值赋给它,这是传给接口的时间,格式("2015")
	private String month = "01";//月份，用户选完月份后把值赋给它，这是传给接口的时间,格式("01")

	private List<JournalListInfoLogs> list = new ArrayList<JournalListInfoLogs>();

	private String lookUserId;//被查看的用户id
	private String lookUserName;
	private int lookUserTypeId;
	private String lookUserUnitId;

	/**
	 * Intent extras come first because initDatas uses lookUserName for the title. Views must be
	 * bound before initDatas fills the pickers.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.journal_jianlin);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}


	/**
	 * Reloads every time the screen becomes visible, including the first time after onCreate. So
	 * returning from a detail screen shows the current list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getDatas();
	}

	private String userId;
	private boolean isFromJianlifang = true;
	private int projectStartTime;
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private int projectStartYear;
	private int projectStartMonth;
	private int projectStartDay;

	private void fetchIntent() {
		Intent intent = getIntent();
		lookUserName = intent.getStringExtra("lookUserName");//被查看的用户名字
		lookUserId = intent.getStringExtra("lookUserId");//被查看的用户id
		// -1 when the extra is absent; it is passed on unchanged to the detail screen.
		lookUserTypeId = intent.getIntExtra("lookUserTypeId", -1);
		lookUserUnitId = intent.getStringExtra("lookUserUnitId");
		// Keeps the field default of true when the extra is absent.
		isFromJianlifang = intent.getBooleanExtra("isFromJianlifang", isFromJianlifang);
	}


	//绑定控件
	private void bindViews() {

		jp_year = (JournalPickerView) findViewById(R.id.journal_year);
		jp_month = (JournalPickerView) findViewById(R.id.journal_month);
		bt_look = (Button) findViewById(R.id.bt_look_journal_jianli);

		lv = (ListView) findViewById(R.id.lv_journal_jianli);
		pb = (ProgressBar) findViewById(R.id.pb_journal_jianli);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt_journal_jianli);

	}

	/**
	 * 设置监听
	 */
	private void bindListeners() {

		jp_year.setOnSelectListener(new JournalPickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				year = text;

				// 选中项目开始的年份时，月份从项目开始的月份起
				if (Integer.parseInt(year) == projectStartYear) {
					months.clear();
					for (int i = projectStartMonth; i < 13; i++) {
						// Pads to two digits, e.g. 3 becomes "03", matching the "01" format sent
						// as the month.
						if (i < 10) {
							months.add("0" + i);
						} else {
							months.add(i + "");
						}
					}
					jp_month.setData(months);
					jp_month.setSelected(0);
				} else {
					months.clear();
					for (int i = 1; i < 13; i++) {
						if (i < 10) {
							months.add("0" + i);
						} else {
							months.add(i + "");
						}
					}
					jp_month.setData(months);
					jp_month.setSelected(0);
				}
				month = months.get(0);

			}
		});

		jp_month.setOnSelectListener(new JournalPickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				month = text;
			}
		});

		bt_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Rejects a later year, or a later month within the current year. parseInt reads
				// "03" as 3.
				if (Integer.parseInt(year) > currentYear) {
					ToastUtils.shortgmsg(context, "不能查找未来的日记");
					return;
				} else if (Integer.parseInt(year) == currentYear) {
					if (Integer.parseInt(month) > currentMonth) {
						ToastUtils.shortgmsg(context, "不能查找未来的日记");
						return;
					} else {
						getDatas();
					}
				} else {
					getDatas();
				}

			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position indexes the list handed to the adapter by the last successful response.
				JournalListInfoLogs bean = list.get(position);

				Intent intent = new Intent(context, JournalDetailsActivity.class);//无日志时也跳转至详情界面

				intent.putExtra("isFromBmrz", false);

				intent.putExtra("isNewLog", false);// 是否是新建日志
				intent.putExtra("lookUserId", lookUserId);
				intent.putExtra("lookUserName", lookUserName);
				intent.putExtra("lookUserTypeId", lookUserTypeId);

				intent.putExtra("year", bean.getYear());
				intent.putExtra("month", bean.getMonth());
				intent.putExtra("day", bean.getDay());
				intent.putExtra("user_log_id", bean.getUser_log_id());

				intent.putExtra("isFromJianlifang", isFromJianlifang);

				startActivity(intent);

			}
		});

	}

	/**
	 * Derives today's date and the project start date, then fills both pickers and selects the
	 * current year.
	 */
	private void initDatas() {
		userId = SpUtils.getInstance(context).getString("user_id", "");
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so +1 gives 1..12.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		year = currentYear + "";

		// The stored value is seconds since the epoch; 0 is treated as no start time.
		projectStartTime = Util.parseInt(SpUtils.getInstance(context).getString("projectgroupstarttime", ""));
		if (projectStartTime != 0) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

			// Widened to long before multiplying. Seconds times 1000 overflows int for any current
			// timestamp.
			String previewTime_goalDate = fmt.format(new Date(projectStartTime * 1000L));
			UtilLog.e("tag", "项目开始时间" + previewTime_goalDate);

			String[] time = previewTime_goalDate.split("-");
			projectStartYear = Integer.parseInt(time[0]);
			projectStartMonth = Integer.parseInt(time[1]);
			projectStartDay = Integer.parseInt(time[2]);
			// Years run from the start year up to the current year, inclusive.
			for (int i = projectStartYear; i <= currentYear; i++) {
				years.add(i + "");
			}
		} else {
			// Without a start time, offers the current year and the three before it.
			for (int i = currentYear - 3; i <= currentYear; i++) {
				years.add(i + "");
			}
		}

		// With no start time, projectStartYear stays 0 and this never matches, so all twelve
		// months are offered.
		if (currentYear == projectStartYear) {

			for (int i = projectStartMonth; i < 13; i++) {
				if (i < 10) {
					months.add("0" + i);
				} else {
					months.add(i + "");
				}
			}
			jp_month.setData(months);
			jp_month.setSelected(0);

		} else {
			for (int i = 1; i < 13; i++) {
				if (i < 10) {
					months.add("0" + i);
				} else {
					months.add(i + "");
				}
			}
			jp_month.setData(months);
			// The zero-based month is also the index of the current month in "01".."12", e.g.
			// index 2 selects "03".
			jp_month.setSelected(calendar.get(Calendar.MONTH));
		}

		jp_year.setData(years);
		// The last entry is the current year, matching the year set above.
		jp_year.setSelected(years.size() - 1);
		// Reads month back from the picker so it agrees with whichever list and selection were
		// applied.
		month = months.get(jp_month.getSelectIndex());

		setBaseTitle(lookUserName + "的日记");
	}

	/**
	 * 请求数据
	 */
	private void getDatas() {

		tv_prompt.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);

		String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("user_id", lookUserId);
		params.addQueryStringParameter("year", year);
		params.addQueryStringParameter("month", month);
		params.addQueryStringParameter("log_status", "-1");
		params.addQueryStringParameter("type", "2");
		params.addQueryStringParameter("be_viewed_unit", lookUserUnitId);

		// Both function_block and module are 2 when Util.isCurrentUnitIsShigongfang is true,
		// otherwise 1.
		if (Util.isCurrentUnitIsShigongfang(context)) {
			params.addQueryStringParameter("function_block", "2");
			params.addQueryStringParameter("module", "2");
		}else{
			params.addQueryStringParameter("function_block", "1");
			params.addQueryStringParameter("module", "1");
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogs, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

				pb.setVisibility(View.GONE);
				tv_prompt.setVisibility(View.VISIBLE);
				tv_prompt.setText("网络请求失败，检查网络后重试");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				pb.setVisibility(View.GONE);

				String result = responseInfo.result;
				// Cleared before parsing, so a non-200 reply shows an empty list instead of the
				// previous rows.
				list = new ArrayList<>();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");

					if (Integer.parseInt(errcode) == 200) {
						UtilLog.e("tag", result);

						Gson gson = new Gson();
						JournalListInfo info = gson.fromJson(result, JournalListInfo.class);

						List<JournalListInfoLogs> logs = info.getMsg().getLogs();
						// 去掉状态为0的日志
						if (logs != null && logs.size() > 0) {
							// After a removal the next element shifts into index i. Stepping i
							// back makes it checked too, e.g. two adjacent status-0 entries are
							// both removed.
							for (int i = 0; i < logs.size(); i++) {
								if (logs.get(i).getLog_status() == 0) {
									logs.remove(i);
									i--;
								}
							}
						}
						// May be null when the response has no logs; the check below treats null
						// like empty.
						list = logs;

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
					lv.setAdapter(new MyAdapter(context, list));
					// The prompt is shown for an empty month whether the request succeeded or
					// returned an error code.
					if (list == null || list.size() == 0) {
						tv_prompt.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	class MyAdapter extends BaseListAdapter<JournalListInfoLogs> {

		public MyAdapter(Context context, List<JournalListInfoLogs> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled, so each branch below must set visibility and text on every field
			// it uses.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_journal, null);
				holder = new ViewHolder();

				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_journal);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_item_journal);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_item_journal);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			JournalListInfoLogs bean = list.get(position);
			if(bean.getUser_log_id() == 0){ //当log_id为0时，说明是无日志，则展示“点击补写日记”
				holder.tv_content.setText("无日记，点击补写日记");

				// INVISIBLE rather than GONE keeps the row layout the same as rows with a state.
				holder.tv_state.setVisibility(View.INVISIBLE);

				holder.tv_time.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
			}else{
				holder.tv_content.setText(bean.getLog_content());

				holder.tv_state.setVisibility(View.VISIBLE);

				// 1 shows as reviewed in blue, 2 as not submitted in red, anything else as not
				// reviewed in red. Status 0 entries were already filtered out.
				if(bean.getLog_status() == 1){
					holder.tv_state.setText("已审阅");
					holder.tv_state.setTextColor(getResources().getColor(R.color.font_blue));
				}else if(bean.getLog_status() == 2){
					holder.tv_state.setText("未提交");
					holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
				}else {
					holder.tv_state.setText("未审阅");
					holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
				}

				holder.tv_time.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
			}

			return convertView;
		}

		class ViewHolder{
			TextView tv_content;
			TextView tv_time;
			TextView tv_state;
		}
	}

}
