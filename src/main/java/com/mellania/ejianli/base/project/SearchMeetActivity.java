package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.TimePickerView.OnTimeChangeListener;

/**
 * 会议搜索界面
 */
public class SearchMeetActivity extends BaseActivity {

	/**
	 * Meeting-type values sent as the "type" extra.
	 */
	private final int SUPERVISION_MEET = 1;// 监理例会
	private final int SYMPOSIUM_MEET = 2;// 工地例会
	private final int PROJECT_MEET = 3;// 项目会议
	private final int DISCUSS_MEET = 4;// 技术交底
	private final int OTHER_MEET = 5;// 其他会议

	/**
	 * Query values sent as the "query" extra.
	 */
	private final int ALL_TYPE = 1;// 所有类型
	private final int I_START = 2;// 我发起的
	private final int I_ORGANIZED = 3;// 我组织的
	private final int I_INVOLVED = 4;// 我参与的

	private final int START_TIME = 1;// 开始时间
	private final int END_TIME = 2;// 结束时间

	private final int EXPECT_TIME = 3;

	private ImageView iv_symposium_meet;// 工地例会
	private ImageView iv_other_meet;// 其他会议
	private ImageView iv_project_meet;// 项目会议
	private ImageView iv_discuss_meet;// 技术交底
	private ImageView iv_supervision_meet;// 监理例会

	private ImageView iv_all_type;// 所有类型
	private ImageView iv_i_start;// 我发起的
	private ImageView iv_i_organized;// 我组织的
	private ImageView iv_i_involved;// 我参与的

	private TextView tv_start_time;
	private TextView tv_end_time;

	private EditText et_meet_name;

	private RelativeLayout rl_start_search;
	private LinearLayout ll_search_meet;
	private String newTime;

	private int type;// 会议类型
	private int query;// 谁发起
	private String start_time;
	private String end_time;
	/**
	 * Passed through unchanged to the result screen, only when the launching intent supplied it.
	 */
	private String confirmed;
	private boolean zjz_js_two;
	private boolean noJL;

	/**
	 * This value is also the default when the intent carries no meeting_belong extra. It is always
	 * forwarded.
	 */
	private int meeting_belong = 0;//0监理,1施工

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_search_meet);
		setBaseTitle("搜索");
		// fetchIntent must run first because bindViews and initData read meeting_belong,
		// zjz_js_two and noJL. bindViews must run before bindListener and initData, which use the
		// views.
		fetchIntent();
		bindViews();
		bindListener();
		initData();
	}

	private void initData() {
		query = ALL_TYPE;
		if( meeting_belong ==1 ){
			iv_symposium_meet.setSelected(true);
			type = SYMPOSIUM_MEET;
		}else{
			iv_project_meet.setSelected(true);
			type = PROJECT_MEET;
		}
		
		iv_all_type.setSelected(true);

		// When zjz_js_two is set for these unit types, only the supervision and site-meeting icons
		// can remain visible. The default project-meeting choice stays selected, but its icon is
		// hidden.
		if ((Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) && zjz_js_two) {
			iv_project_meet.setVisibility(View.GONE);
			iv_discuss_meet.setVisibility(View.GONE);
			iv_other_meet.setVisibility(View.GONE);
		}

		if (noJL) {// 施工
			iv_supervision_meet.setVisibility(View.GONE);
		}
	}

	private void bindListener() {
		iv_symposium_meet.setOnClickListener(this);
		iv_other_meet.setOnClickListener(this);
		iv_project_meet.setOnClickListener(this);
		iv_discuss_meet.setOnClickListener(this);
		iv_supervision_meet.setOnClickListener(this);

		iv_all_type.setOnClickListener(this);
		iv_i_start.setOnClickListener(this);
		iv_i_organized.setOnClickListener(this);
		iv_i_involved.setOnClickListener(this);

		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		rl_start_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_symposium_meet:// 工地例会
			type = SYMPOSIUM_MEET;
			chooseType(iv_symposium_meet);

			break;

		case R.id.iv_other_meet:// 其他会议
			type = OTHER_MEET;
			chooseType(iv_other_meet);
			break;

		case R.id.iv_project_meet:// 项目会议
			type = PROJECT_MEET;
			chooseType(iv_project_meet);
			break;

		case R.id.iv_discuss_meet:// 技术交底
			type = DISCUSS_MEET;
			chooseType(iv_discuss_meet);
			break;

		case R.id.iv_supervision_meet:// 监理例会
			type = SUPERVISION_MEET;
			chooseType(iv_supervision_meet);
			break;

		case R.id.iv_all_type:// 所有类型
			query = ALL_TYPE;
			chooseQuery(iv_all_type);
			break;

		case R.id.iv_i_start:// 我发起的
			query = I_START;
			chooseQuery(iv_i_start);
			break;

		case R.id.iv_i_organized:// 我组织的
			query = I_ORGANIZED;
			chooseQuery(iv_i_organized);
			break;

		case R.id.iv_i_involved:
			query = I_INVOLVED;// 我参与的
			chooseQuery(iv_i_involved);
			break;

		case R.id.tv_start_time:// 开始时间
			showTimePicker(START_TIME);
			break;

		case R.id.tv_end_time:// 结束时间
			showTimePicker(END_TIME);
			break;

		case R.id.rl_start_search:// 开始搜索

			// The search type and query are always non-zero after initData, so both extras are
			// always sent. The end time goes out under the key "confirmed_time", not "end_time".
			Intent startSearchMeet = new Intent(context, SearchMeetResultActivity.class);
			startSearchMeet.putExtra("meeting_belong", meeting_belong);
			if (type != 0) {
				startSearchMeet.putExtra("type", type);
			}

			if (query != 0) {
				startSearchMeet.putExtra("query", query);
			}

			if (!StringUtil.isNullOrEmpty(et_meet_name.getText().toString())) {
				startSearchMeet.putExtra("title", et_meet_name.getText().toString());
			}

			if (!StringUtil.isNullOrEmpty(start_time)) {
				startSearchMeet.putExtra("start_time", start_time);
			}

			if (!StringUtil.isNullOrEmpty(end_time)) {
				startSearchMeet.putExtra("confirmed_time", end_time);
			}

			if (confirmed != null) {
				startSearchMeet.putExtra("confirmed", confirmed);
			}

			startActivity(startSearchMeet);
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps exactly one meeting-type icon selected. The caller sets type to match the chosen icon.
	 */
	private void chooseType(ImageView chooseImageView) {
		iv_symposium_meet.setSelected(false);
		iv_other_meet.setSelected(false);
		iv_project_meet.setSelected(false);
		iv_discuss_meet.setSelected(false);
		iv_supervision_meet.setSelected(false);

		chooseImageView.setSelected(true);
	}

	/**
	 * Keeps exactly one query icon selected. The caller sets query to match the chosen icon.
	 */
	private void chooseQuery(ImageView chooseImageView) {
		iv_all_type.setSelected(false);
		iv_i_start.setSelected(false);
		iv_i_involved.setSelected(false);
		iv_i_organized.setSelected(false);

		chooseImageView.setSelected(true);
	}

	/**
	 * 显示时间选择器
	 */
	private void showTimePicker(final int type) {
		newTime = null;
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(LayoutParams.MATCH_PARENT);

		View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
		TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
		TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);

		tpv_base.setOnTimeChangeListener(new OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				// newTime is cleared when the popup opens, so a submit with no new pick uses the
				// current time.
				newTime = TimeTools.createTime(time);
			}
		});

		tv_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type == START_TIME) {
					if (newTime != null) {
						tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
						start_time = newTime;
					} else {// 没有选择日期的话
						// With no pick, the current time is used. The label shows the first 11
						// characters of getCurTime().
						start_time = TimeTools.createTime(TimeTools.getCurTime());
						tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
					}
				} else if (type == END_TIME) {
					if (newTime != null) {
						tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
						end_time = newTime;
					} else {// 没有选择日期的话
						end_time = TimeTools.createTime(TimeTools.getCurTime());
						tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
					}

				}

				pw_timepicker.dismiss();
			}
		});

		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});

		tv_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing either picker empties both start and end, so the range is always reset
				// as a pair.
				if (type == START_TIME || type == END_TIME) {// 开始时间和结束时间
					tv_start_time.setText("");
					tv_end_time.setText("");

					start_time = null;
					end_time = null;
				}

				pw_timepicker.dismiss();

			}
		});

		// The screen is dimmed while the popup shows. The dismiss listener restores alpha 1 on
		// every close path: submit, cancel, clear or an outside touch.
		Util.setScreenAlpha(this, 0.7f);

		// 添加界面内容
		pw_timepicker.setContentView(contentView);
		// PopupWindow needs a non-null background for outside touches and the back key to dismiss
		// it on older platform versions.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		// 获取焦点，响应点击事件
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		// 加载popupwindow的显示和隐藏动画效果
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);

		// 显示界面
		pw_timepicker.showAtLocation(ll_search_meet, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		pw_timepicker.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(SearchMeetActivity.this, 1);
			}
		});

	}

	private void bindViews() {
		iv_symposium_meet = (ImageView) findViewById(R.id.iv_symposium_meet);
		iv_other_meet = (ImageView) findViewById(R.id.iv_other_meet);
		iv_project_meet = (ImageView) findViewById(R.id.iv_project_meet);
		iv_discuss_meet = (ImageView) findViewById(R.id.iv_discuss_meet);
		iv_supervision_meet = (ImageView) findViewById(R.id.iv_supervision_meet);
		iv_all_type = (ImageView) findViewById(R.id.iv_all_type);
		iv_i_start = (ImageView) findViewById(R.id.iv_i_start);
		iv_i_organized = (ImageView) findViewById(R.id.iv_i_organized);
		iv_i_involved = (ImageView) findViewById(R.id.iv_i_involved);

		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);

		et_meet_name = (EditText) findViewById(R.id.et_meet_name);

		rl_start_search = (RelativeLayout) findViewById(R.id.rl_start_search);

		ll_search_meet = (LinearLayout) findViewById(R.id.ll_search_meet);
		
		// When meeting_belong is 1, the supervision and technical-briefing icons are hidden, so
		// initData selects the site-meeting icon as the default instead.
		if (meeting_belong == 1) {
			iv_supervision_meet.setVisibility(View.GONE);
			iv_discuss_meet.setVisibility(View.GONE);
		}
		
	}

	private void fetchIntent() {
		confirmed = getIntent().getStringExtra("confirmed");
		zjz_js_two = getIntent().getBooleanExtra("zjz_js_two", false);
		noJL = getIntent().getBooleanExtra("noJL", false);
		meeting_belong = getIntent().getIntExtra("meeting_belong", 0);
	}

}
