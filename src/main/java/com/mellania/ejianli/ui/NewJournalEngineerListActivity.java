package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.CacheJournal;
import com.mellania.ejianli.bean.JournalListInfo;
import com.mellania.ejianli.bean.JournalListInfoLogs;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工程师日记列表
 */
public class NewJournalEngineerListActivity extends BaseActivity {

	private LinearLayout ll_show;

	private JournalPickerVerticalView show_year;

	private JournalPickerVerticalView show_month;

	private LinearLayout ll_content;

	private ListView lv;
	
	private ListView lv_journal_people;

	private ProgressBar pb;

	private TextView tv_prompt;

	private Button bt_look;
	/**
	 * 当前年
	 */
	private int currentYear;

	/**
	 * 当前月
	 */
	private int currentMonth;

	/**
	 * 当前日期
	 */
	private int currentDay;

	private String userId;

	private final int PAGE_JIANLI_RIZHI = 0;
	private final int PAGE_OTHRE = 1;

	/**
	 * 页面类型 0表示监理日志1表示其他
	 */
	private int pageType = PAGE_OTHRE;

	/**
	 * 被查看者的id
	 */
	private String lookUserId;

	/**
	 * 被查看者的姓名
	 */
	private String lookUserName;

	/**
	 * 被查看者的角色id
	 */
	private int lookUserTypeId;
	
	/**
	 * 被查看者的单位id
	 */
	private String lookUserUnitId;

	private List<DataListBean.Msg.DataList> years = new ArrayList<DataListBean.Msg.DataList>();
	private List<DataListBean.Msg.DataList> months = new ArrayList<DataListBean.Msg.DataList>();
	private List<DataListBean.Msg.DataList> peoples = new ArrayList<DataListBean.Msg.DataList>();

	/**
	 * 将要查看的年
	 */
	private String year = "";
	/**
	 * 季度月份
	 */
	private String month = "01";
	private TextView show_time;

	private List<JournalListInfoLogs> list = new ArrayList<JournalListInfoLogs>();
	/**
	 * 红包
	 */
	private RedPaperUtil redPaperUtil;
	/**
	 * 跳转详情页的请求吗
	 */
	private int SHOW_RED_PAGE = 888;

	/**
	 * 项目组开始时间戳
	 */
	private int projectStartTime;
	/**
	 * 工程开始时间的年月日
	 */
	private int projectStartYear;
	private int projectStartMonth;
	private int projectStartDay;

	/**
	 * 后台指定日记类型
	 */
	private int module = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.journal_engineer_activity);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 得到意图
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		// With no extras, the page falls back to type 1 (not the supervision journal) and module
		// -1, which the requests turn into 1 or 2.
		pageType = intent.getIntExtra("pageType", pageType);
		lookUserName = intent.getStringExtra("lookUserName");
		lookUserId = intent.getStringExtra("lookUserId");
		// -1 marks a missing role id.
		lookUserTypeId = intent.getIntExtra("lookUserTypeId", -1);
		lookUserUnitId = intent.getStringExtra("lookUserUnitId");

		module = intent.getIntExtra("module", module);

	}

	boolean isSetData = true;

	private void bindViews() {
		ll_show = (LinearLayout) findViewById(R.id.ll_show);

		show_year = (JournalPickerVerticalView) findViewById(R.id.show_year);
		show_month = (JournalPickerVerticalView) findViewById(R.id.show_month);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		lv = (ListView) findViewById(R.id.lv_journal_jianli);
		lv_journal_people = (ListView) findViewById(R.id.lv_journal_people);
		pb = (ProgressBar) findViewById(R.id.pb_journal_jianli);
		tv_prompt = (TextView) findViewById(R.id.tv_prompt_journal_jianli);

		show_time = (TextView) findViewById(R.id.show_time);

	}

	private void bindListeners() {

		show_year.setCallBackNum(new CallBackNum() {

			@Override
			public void backNum(int number) {
				// The picker reports an index two above the list position, so a number of 2 reads
				// the first year. The current month string is kept, then months and people are
				// refetched for the new year.
				year = years.get(number - 2).year;
				show_time.setText(year + "年" + month + "月");
				netDataMonth();
				lookPepple();
			}

		});
		show_month.setCallBackNum(new CallBackNum() {
			@Override
			public void backNum(int number) {
				// 根据数据源改变的方案
				if (!isSetData) {
					// Only taken after the delayed selection in netDataMonth has cleared
					// isSetData. Selections reported while a new month list is being loaded are
					// ignored, so month is not overwritten from a half-set picker.
					month = months.get(number - 2).month;
					show_time.setText(year + "年" + month + "月");
					lookPepple();

				}

			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				JournalListInfoLogs journalListInfoLogs = list.get(position);
				Intent intent = new Intent(context, JournalDetailsActivity.class);
				if (pageType == PAGE_JIANLI_RIZHI) {
					intent.putExtra("isFromBmrz", true);
				} else {

					intent.putExtra("isFromBmrz", false);
				}
				// A log id of 0 means the server has no journal for that day, and status 2 is the
				// unsubmitted draft state shown by the adapter. Both open the detail page as a new
				// log.
				if (journalListInfoLogs.getUser_log_id() == 0||journalListInfoLogs.getLog_status()==2) {
					// 就代表服务器为空
					intent.putExtra("isNewLog", true);
				} else {
					intent.putExtra("isNewLog", false);
				}

				intent.putExtra("lookUserId", lookUserId);
				intent.putExtra("lookUserName", lookUserName);
				intent.putExtra("lookUserTypeId", lookUserTypeId);
				intent.putExtra("year", journalListInfoLogs.getYear());
				intent.putExtra("month", journalListInfoLogs.getMonth());
				intent.putExtra("day", journalListInfoLogs.getDay());
				intent.putExtra("user_log_id", journalListInfoLogs.getUser_log_id());

				intent.putExtra("module", module);

				if (Util.isCurrentUnitIsShigongfang(context)) {
					intent.putExtra("isFromJianlifang", false);
				} else {
					intent.putExtra("isFromJianlifang", true);
				}
				startActivityForResult(intent, SHOW_RED_PAGE);
			}
		});

	}

	/**
	 * 查看本项目组的成员
	 */
	private void lookPepple() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("project_group_id",
				SpUtils.getInstance(context).getString("project_group_id", ""));
		// Type 1 is sent for the supervision-journal page, 2 for every other page. The cache key
		// prefix below uses 0 and 1 instead.
		if (pageType == PAGE_JIANLI_RIZHI) {
			params.addQueryStringParameter("type", "1");
		} else {
			params.addQueryStringParameter("type", "2");
		}
		params.addQueryStringParameter("year", year);
		params.addQueryStringParameter("month", month);
		params.addQueryStringParameter("select_user_id", lookUserId);
		params.addQueryStringParameter("select_unit_id", lookUserUnitId);

		// Module 3 from the intent is sent unchanged. Any other value is replaced by 2 for a
		// Shigongfang unit or 1 otherwise. The same rule is used in every request here.
		if (module == 3) {
			params.addQueryStringParameter("module", module + "");
		} else {
			if (Util.isCurrentUnitIsShigongfang(context)) {
				params.addQueryStringParameter("module", "2");
			} else {
				params.addQueryStringParameter("module", "1");
			}
		}

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogUserList, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						UtilLog.e("tag", errorMsg.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							// Called before parsing, so the loading state ends even when the body
							// is not valid JSON or errcode is not 200.
							loadSuccess();
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							// 数据的请求成功了
							DataListBean bean = JsonUtils.ToGson(responseInfo.result, DataListBean.class);
							if ("200".equals(errcode)) {
								// The adapter and click listener are rebuilt on every reply, so a
								// tap always indexes the newest people list.
								peoples = bean.msg.userList;

								lv_journal_people.setAdapter(new PeopleAdapter());
								lv_journal_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										// The person list area is hidden while one person's
										// journals are shown. onBackPressed brings it back.
										ll_show.setVisibility(View.GONE);
										lookNotes(position);

									}
								});

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		addXUtilThread(handler);

	}

	@Override
	public void onBackPressed() {

		// Back leaves the screen only when the list area is visible. Otherwise the first back
		// press restores the list.
		if (ll_show.getVisibility() == View.VISIBLE) {
			super.onBackPressed();
		} else {
			ll_show.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据年份和月份的选择，查看某一个人的日记
	 * 
	 * @param position
	 *            说明：选中某一个人，通过当前查找的月份，统计日记情况，查找其中某一天的日记或者新建日记
	 */
	private void lookNotes(int position) {
		// year and month must be numeric strings here. The month is compared only within the
		// current year, so any earlier year is always allowed.
		if (Integer.parseInt(year) > currentYear) {
			ToastUtils.shortgmsg(context, "不能查找未来的日记");

		} else if (Integer.parseInt(year) == currentYear) {
			// 今年
			if (Integer.parseInt(month) > currentMonth) {
				ToastUtils.shortgmsg(context, "不能查找未来的日记");
			} else {
				getDatas(position);
			}
		} else {
			getDatas(position);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {

		userId = SpUtils.getInstance(context).getString("user_id", "");
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// 在java中是从0开始的
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		// 当前年
		year = currentYear + "";
		// 当前月
		month = currentMonth + "";

		/**
		 * 获取项目组开始时间
		 */
		projectStartTime = Util.parseInt(SpUtils.getInstance(context).getString("projectgroupstarttime", ""));
		// A value of 0 skips this block, so the project start year, month and day stay 0 and the
		// start-month branches in getDatas never match a real year.
		if (projectStartTime != 0) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Timestamp is in seconds; the long literal keeps the multiply out of int range, since
			// a value near 1.5e9 times 1000 is 1.5e12, far past 2,147,483,647.
			String startTime = sdf.format(new Date(projectStartTime * 1000l));

			UtilLog.e("tag", "项目开始时间" + startTime);

			String[] arr = startTime.split("-");
			projectStartYear = Integer.parseInt(arr[0]);
			projectStartMonth = Integer.parseInt(arr[1]);
			projectStartDay = Integer.parseInt(arr[2]);

		}

		setBaseTitle("工程师的日记");

		netDataYears();
	}

	/**
	 * 请求月份信息
	 */
	private void netDataMonth() {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("project_group_id",
				SpUtils.getInstance(context).getString("project_group_id", ""));
		if (pageType == PAGE_JIANLI_RIZHI) {
			params.addQueryStringParameter("type", "1");
		} else {
			params.addQueryStringParameter("type", "2");
		}
		params.addQueryStringParameter("year", year);
		params.addQueryStringParameter("select_user_id", lookUserId);
		params.addQueryStringParameter("select_unit_id", lookUserUnitId);

		if (module == 3) {
			params.addQueryStringParameter("module", module + "");
		} else {
			if (Util.isCurrentUnitIsShigongfang(context)) {
				params.addQueryStringParameter("module", "2");
			} else {
				params.addQueryStringParameter("module", "1");
			}
		}

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogMonthList, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						UtilLog.e("tag", errorMsg.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							loadSuccess();
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							// 数据的请求成功了
							DataListBean bean = JsonUtils.ToGson(responseInfo.result, DataListBean.class);
							if ("200".equals(errcode)) {

								months = bean.msg.monthList;

								for (int i = 0; i < months.size(); i++) {
									if (month.equals(months.get(i).month)) {
										show_month.setSelect_position(i);
									}
								}

								// Set before setData so that month callbacks fired during the
								// reload are dropped. It is cleared in the delayed task, before
								// the programmatic selection, even when the kept month is not in
								// the new list, so later user picks update month.
								isSetData = true;
								show_month.setData(months, context, 2);
								// The TimerTask runs on a timer thread, so picker work is posted
								// back with runOnUiThread. The 500 ms delay puts the selection
								// after setData has been applied.
								TimerTask task = new TimerTask() {

									@Override
									public void run() {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												isSetData = false;
												for (int i = 0; i < months.size(); i++) {
													if (month.equals(months.get(i).month)) {
														show_month.setSelected(i);

													}
												}
											}
										});
									}
								};
								Timer timer = new Timer();
								timer.schedule(task, 500);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		addXUtilThread(handler);
	}

	/**
	 * 请求年份信息
	 */
	private void netDataYears() {

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		params.addQueryStringParameter("project_group_id",
				SpUtils.getInstance(context).getString("project_group_id", ""));
		if (pageType == PAGE_JIANLI_RIZHI) {
			params.addQueryStringParameter("type", "1");
		} else {
			params.addQueryStringParameter("type", "2");
		}
		params.addQueryStringParameter("select_user_id", lookUserId);
		params.addQueryStringParameter("select_unit_id", lookUserUnitId);

		if (module == 3) {
			params.addQueryStringParameter("module", module + "");
		} else {
			if (Util.isCurrentUnitIsShigongfang(context)) {
				params.addQueryStringParameter("module", "2");
			} else {
				params.addQueryStringParameter("module", "1");
			}
		}

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogYearList, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						UtilLog.e("tag", errorMsg.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							loadSuccess();
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							// 数据的请求成功了
							DataListBean bean = JsonUtils.ToGson(responseInfo.result, DataListBean.class);
							if ("200".equals(errcode)) {

								years = bean.msg.yearList;

								for (int i = 0; i < years.size(); i++) {
									if (year.equals(years.get(i).year)) {
										show_year.setSelect_position(i);
									}
								}
								show_year.setData(years, context, 1);
								// Same delayed selection as the month picker. The month list is
								// only requested from here, after the year is selected, so the
								// start sequence is years, then months.
								TimerTask task = new TimerTask() {

									@Override
									public void run() {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												for (int i = 0; i < years.size(); i++) {
													if (year.equals(years.get(i).year)) {

														show_year.setSelected(i);

													}
												}

												netDataMonth();
											}
										});
									}
								};
								Timer timer = new Timer();
								timer.schedule(task, 500);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		addXUtilThread(handler);
	}

	/**
	 * 获取数据
	 * 
	 * @param position
	 *            选中的人员位置
	 */
	private void getDatas(final int position) {

		// This overwrites the viewed user with the person tapped, so later month and people
		// requests send this person as select_user_id.
		lookUserId = peoples.get(position).userId;
		lookUserName = peoples.get(position).userName;
		lookUserTypeId = peoples.get(position).userTypeId;

		tv_prompt.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		String projectgroup_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

		HttpUtils httpUtils = new HttpUtils();

		// 不缓存请求结果
		httpUtils.configCurrentHttpCacheExpiry(0);

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", projectgroup_id);

		params.addQueryStringParameter("user_id", peoples.get(position).userId);
		params.addQueryStringParameter("be_viewed_unit", peoples.get(position).unitId);

		params.addQueryStringParameter("year", year + "");
		params.addQueryStringParameter("month", month + "");
		// -1 is sent as the status filter for every log request.
		params.addQueryStringParameter("log_status", -1 + "");
		if (pageType == PAGE_JIANLI_RIZHI) {
			params.addQueryStringParameter("type", 1 + "");
		} else {
			params.addQueryStringParameter("type", 2 + "");
		}

		// Uses the same unit test as the module rule: 2 for a Shigongfang unit, 1 otherwise.
		if (Util.isCurrentUnitIsShigongfang(context)) {
			params.addQueryStringParameter("function_block", "2");
		} else {
			params.addQueryStringParameter("function_block", "1");
		}

		if (module == 3) {
			params.addQueryStringParameter("module", module + "");
		} else {
			if (Util.isCurrentUnitIsShigongfang(context)) {
				params.addQueryStringParameter("module", "2");
			} else {
				params.addQueryStringParameter("module", "1");
			}
		}

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogs, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						pb.setVisibility(View.GONE);

						list = null;
						lv.setAdapter(new MyAdapter(context, list));
						tv_prompt.setVisibility(View.VISIBLE);
						tv_prompt.setText("网络请求失败，检查网络后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> objectResponseInfo) {
						pb.setVisibility(View.GONE);

						// 数据的请求成功了
						String json = objectResponseInfo.result;
						list = new ArrayList<JournalListInfoLogs>();

						try {
							JSONObject object = new JSONObject(objectResponseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (Integer.parseInt(errcode) == 200) {

								UtilLog.e("tag", json);
								// 得到数据池
								JournalListInfo info = new Gson().fromJson(json, JournalListInfo.class);
								List<JournalListInfoLogs> tempList = info.getMsg().getLogs();

								// 得到该月的最大天数
								int maxDay = Util.getDayNumber(Integer.parseInt(year), Integer.parseInt(month));

								// 用户等级
								int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));

								// Users matching this condition see the own-journal view, which
								// fills empty days for the current month. Everyone else gets the
								// other-user view, which is filtered by the project start date.
								if ((pageType == PAGE_JIANLI_RIZHI && Util.isCurrentUnitIsShigongfang(context)
										&& (level == 1 || level == 4))
										|| (pageType == PAGE_JIANLI_RIZHI
												&& (isJianlifangOneLever() || level == 2 || level == 4))
										|| (pageType == PAGE_OTHRE && userId.equals(lookUserId))) {
									// 监理日志,看自己
									if (Integer.parseInt(year) == currentYear
											&& (Integer.parseInt(month) == currentMonth)) {
										// 查看的是当前年月
										if (tempList != null && tempList.size() > 0) {
											list.addAll(tempList);
										} else {
											// 创建从1日到今天的列表
											for (int i = 1; i <= currentDay; i++) {
												JournalListInfoLogs info3 = new JournalListInfoLogs();
												info3.setYear(Integer.parseInt(year));
												info3.setMonth(Integer.parseInt(month));
												// 日从1开始
												info3.setDay(i);
												list.add(info3);
											}
										}
									} else if (Integer.parseInt(year) == projectStartYear
											&& Integer.parseInt(month) == projectStartMonth) {
										// 查看的是工程开始的年月
										if (tempList != null && tempList.size() > 0) {
											list.addAll(tempList);
										}
									} else {
										if (tempList != null && tempList.size() > 0) {
											list.addAll(tempList);
										}
									}
								} else {
									// 查看别人的日志
									if (Integer.parseInt(year) == projectStartYear
											&& Integer.parseInt(month) == projectStartMonth) {
										// In the project's first month, only logs from the start
										// day to month end are kept, in day order. If a day has
										// more than one log, only the first is kept.
										for (int i = projectStartDay; i <= maxDay; i++) {
											int index = getLogsFormDayIndex(i, tempList);
											if (index > -1) {
												list.add(tempList.get(index));
											}
										}
									} else {
										// This shares the server list directly. It may be null,
										// and that case is handled below as an empty list.
										list = tempList;
									}
								}

							} else {
								ToastUtils.shortgmsg(context, msg);
							}

							// Reached for both success and error codes, so a non-200 reply also
							// ends with the empty prompt shown.
							if (list == null || list.size() == 0) {
								tv_prompt.setVisibility(View.VISIBLE);
								lv.setAdapter(new MyAdapter(context, list));
							} else {
								tv_prompt.setVisibility(View.GONE);
								lv.setAdapter(new MyAdapter(context, list));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}

	/**
	 * True only for a Jianli unit at level 1.
	 */
	public boolean isJianlifangOneLever() {
		int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
		if (Util.isCurrentUnitIsJianli(context) && level == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 在集合中找到给出的天数
	 * 
	 * @param day
	 * @param list
	 * 
	 * @return 该天在集合中的位置，没有则返回-1
	 */
	private int getLogsFormDayIndex(int day, List<JournalListInfoLogs> list) {
		// Returns the first matching position, or -1 for a null list, an empty list, or no match.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				JournalListInfoLogs logs = list.get(i);
				if (logs.getDay() == day) {
					return i;
				}
			}
		}
		return -1;
	}

	class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 得到当前的user_id
			String user_id = SpUtils.getInstance(context).getString("user_id", "");
			String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

			// 查询是否有本地缓存
			if (Util.isListNotNull(list)) {
				for (JournalListInfoLogs logs : list) {
					// 当服务器对应的数据为空的时候，才去查找是否有该类型的日记缓存
					if (logs.getUser_log_id() == 0) {
						String id = "";
						if (pageType == PAGE_JIANLI_RIZHI) {
							// Key layout is page flag, user, project group, then year, month and
							// day as unpadded ints, joined by underscores. It must match the key
							// used when the cache is written.
							id = 0 + "_" + user_id + "_" + project_group_id + "_" + logs.getYear() + "_" + logs.getMonth()
									+ "_" + logs.getDay();
						} else {
							id = 1 + "_" + user_id + "_" + project_group_id + "_" + logs.getYear() + "_" + logs.getMonth()
									+ "_" + logs.getDay();
						}
						CacheJournal cj = DataBaseUtil.getCache(context, CacheJournal.class, id);
						if (cj != null) {
							// 存在
							logs.isExsitCache = true;
						} else {
							// 不存在缓存
							logs.isExsitCache = false;
						}
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);
			lv.setAdapter(new MyAdapter(context, list));
		}

	}

	class MyAdapter extends BaseListAdapter<JournalListInfoLogs> {

		public MyAdapter(Context context, List<JournalListInfoLogs> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.item_journal, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_journal);
				holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_item_journal);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_item_journal);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JournalListInfoLogs item = list.get(position);
			// A log id of 0 means the day has no server journal, so the row offers to write one
			// and the state label is hidden.
			if (item.getUser_log_id() == 0) {
				// 代表服务器端的数据库没有日记
				holder.tv_content.setText("无日记，点击补写日记");
				holder.tv_state.setVisibility(View.INVISIBLE);
				// 日期
				holder.tv_time.setText(item.getYear() + "-" + item.getMonth() + "-" + item.getDay());
			} else {
				// 代表服务器有日记
				holder.tv_content.setText(item.getLog_content());
				holder.tv_state.setVisibility(View.VISIBLE);
				// Status 1 is reviewed, 2 is an unsubmitted draft, and any other value is shown as
				// not reviewed.
				if (item.getLog_status() == 1) {
					holder.tv_state.setText("已审阅");
					holder.tv_state.setTextColor(getResources().getColor(R.color.font_blue));
				} else if (item.getLog_status() == 2) {
					// 未提交暂存
					holder.tv_state.setText("未提交");
					holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
				} else {
					// 未审阅
					holder.tv_state.setText("未审阅");
					holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
				}
				// 日期
				holder.tv_time.setText(item.getYear() + "-" + item.getMonth() + "-" + item.getDay());
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_time;
			TextView tv_content;
			TextView tv_state;
		}
	}

	class PeopleAdapter extends MyBaseAdapter {

		@Override
		public int getNum() {
			return peoples.size();
		}

		@Override
		public View getContenView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.people_left_red_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 设置数据
			Glide.with(activity).load(peoples.get(position).userPic).into(viewHolder.civUserPic);
			viewHolder.tvName.setText(peoples.get(position).userName);
			viewHolder.tvPosition.setText(peoples.get(position).userTypeName);
			// 小点点是否显示
			if (peoples.get(position).hasData == 1) {
				viewHolder.cvRed.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cvRed.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {

			/**
			 * 用户头像，姓名，角色
			 */
			private CircleImageView civUserPic;
			private TextView tvName;
			private TextView tvPosition;
			private CircleBackView cvRed;

			public ViewHolder(View view) {
				civUserPic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
				tvName = (TextView) view.findViewById(R.id.tv_name);
				tvPosition = (TextView) view.findViewById(R.id.tv_position);
				cvRed = (CircleBackView) view.findViewById(R.id.cv_red);
			}
		}

	}

	/**
	 * 跳转详情回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the detail page opened with SHOW_RED_PAGE and finished with RESULT_OK
		// are handled, and data must carry log_id.
		if (requestCode == SHOW_RED_PAGE && resultCode == RESULT_OK) {
			// 数据的得到
			String log_id = data.getStringExtra("log_id");

			String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
			// One RedPaperUtil is created lazily and reused for later results.
			if (redPaperUtil == null) {
				redPaperUtil = new RedPaperUtil(context);
			}
			redPaperUtil.isCreateRewordOrder(context, project_group_id, "14", log_id);

			redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {

				@Override
				public void onIsCreateRewordOrder(String isCreateRewordOrder, String msg) {
					UtilLog.e("tag", "走过创建");
					// parseInt throws if the reply is not numeric. The red paper popup opens only
					// for "1".
					if (1 == Integer.parseInt(isCreateRewordOrder)) {
						UtilLog.e("tag", "可以创建");
						redPaperUtil.context = context;
						redPaperUtil.showRedPaperPW(context, ll_content);
					}
				}
			});

		}

	}
}
