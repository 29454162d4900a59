package com.mellania.ejianli.ui.personnel.Calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid with single-date selection. Grid child 0 is the weekday header and children 1 to 6
 * are week rows. A horizontal fling pages between months.
 */
public class CalendarView extends LinearLayout implements GestureDetector.OnGestureListener {
	private CellClickListener cellClickListener = new CellClickedListener();
	private OnMonthChangedListener monthChangedListener;
	private OnDateSelectedListener dateListener;
	private OnInvalidDateSelectedListener invalidDateListener = new DefaultOnInvalidDateSelectedListener();
	private DateFormat monthNameFormat;
	private DateFormat weekdayNameFormat;
	private Locale locale;
	private MyCalendar today;
	private Calendar monthCounter;

	MonthDescriptor currentMonthDes;
	private List<List<MonthCellDescriptor>> currentMonthCells;
	final List<MonthCellDescriptor> selectedCellDess = new ArrayList<MonthCellDescriptor>();
	final List<MyCalendar> selectedCals = new ArrayList<MyCalendar>();
	/**
	 * The three mark maps are keyed by the month label from monthNameFormat, so every put and
	 * every lookup for a date must use that same format.
	 */
	final Map<String, List<MyCalendar>> markCalsMap = new HashMap<String, List<MyCalendar>>();
	final Map<String, List<MyCalendar>> markTextCalsMap = new HashMap<String, List<MyCalendar>>();
	final Map<String, List<MyCalendar>> markTaskCalsMap = new HashMap<String, List<MyCalendar>>();
	CalendarGridView grid;
	/**
	 * 日历手势操作
	 */
	private GestureDetector gd;
	/**
	 * 动画
	 */
	private Animation push_left_in, push_left_out, push_right_in, push_right_out;
	private ScrollView scrollView;
	private boolean isOnclick = false;
	private Context context;

	public CalendarView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.month_inner, this, true);
		// Inflating from code does not trigger onFinishInflate, so it is called here to bind the
		// grid and run initData. The XML constructor leaves that call to the inflater.
		onFinishInflate();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.month_inner, this, true);

	}

	/**
	 * Needs grid to be bound already. selectedDate is changed inside the loop and its day of week
	 * is restored afterwards.
	 */
	public void create(ViewGroup container, LayoutInflater inflater,
			DateFormat weekdayNameFormat, CellClickListener listener,
			Calendar selectedDate) {
		CalendarView calendarView = (CalendarView) inflater.inflate(
				R.layout.month, container, false);

		int originalDayOfWeek = selectedDate.get(Calendar.DAY_OF_WEEK);
		int firstDayOfWeek = selectedDate.getFirstDayOfWeek();
		CalendarRowView headerRow = (CalendarRowView) grid.getChildAt(0);
		for (int offset = 0; offset < 7; offset++) {
			selectedDate.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + offset);
			TextView cellView = (TextView) headerRow.getChildAt(offset);
			cellView.setText("周" + offset);
		}
		selectedDate.set(Calendar.DAY_OF_WEEK, originalDayOfWeek);
	}

	private void initData(Context context) {
		locale = Locale.getDefault();
		today = new MyCalendar();
		monthCounter = Calendar.getInstance(locale);
		monthNameFormat = new SimpleDateFormat(
				context.getString(R.string.month_name_format), locale);
		weekdayNameFormat = new SimpleDateFormat(
				context.getString(R.string.day_name_format), locale);
		gd = new GestureDetector(this.getContext(), this);
		push_left_in = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.push_left_in);
		push_left_out = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.push_left_out);
		push_right_in = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.push_right_in);
		push_right_out = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.push_right_out);
		int todayIdx = today.get(Calendar.DAY_OF_WEEK);
		int firstDayOfWeek = monthCounter.getFirstDayOfWeek();
		// Labels start at the locale's first day of week, matching the order of the grid rows.
		CalendarRowView headerRow = (CalendarRowView) grid.getChildAt(0);
		for (int offset = 0; offset < 7; offset++) {

			TextView cellView = (TextView) headerRow.getChildAt(offset);
			switch ((firstDayOfWeek - 1 + offset) % 7) {
			case 0:
				cellView.setText("周日");
				break;
			case 1:
				cellView.setText("周一");
				break;
			case 2:
				cellView.setText("周二");
				break;
			case 3:
				cellView.setText("周三");
				break;
			case 4:
				cellView.setText("周四");
				break;
			case 5:
				cellView.setText("周五");
				break;
			case 6:
				cellView.setText("周六");
				break;
			}

		}
		today.set(Calendar.DAY_OF_WEEK, todayIdx);

		// Must run after the formats and the grid exist, since building the month formats its
		// label and writes into the grid.
		initAndUpdateCalendar();
	}

	private void initAndUpdateCalendar() {
		// monthCounter keeps whatever day of month it holds. Only its year and month are used,
		// because getMonthCells works on a copy moved to day 1.
		Date startofMonth = monthCounter.getTime();
		MonthDescriptor monthDes = new MonthDescriptor(
				monthCounter.get(Calendar.MONTH), monthCounter.get(Calendar.YEAR),
				startofMonth, monthNameFormat.format(startofMonth));
		List<List<MonthCellDescriptor>> monthCells = getMonthCells(monthDes,
				monthCounter);

		currentMonthDes = monthDes;
		currentMonthCells = monthCells;
		updateCellViews(monthDes, monthCells);
	}

	public void updateDataSetChanged() {
		updateCellViews(currentMonthDes, currentMonthCells);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		grid = (CalendarGridView) findViewById(R.id.calendar_grid);
		initData(context);
	}

	public void nextMonth() {
		// Adding a month from the 31st clamps to the last day of the shorter month, which is still
		// the right month.
		monthCounter.add(Calendar.MONTH, 1);
		initAndUpdateCalendar();
		this.invalidate();

		// 使外面页面进行相应的回调
		if (monthChangedListener != null) {
			monthChangedListener.onChangedToNextMonth(monthCounter.getTime());
		}
	}

	public void previousMonth() {
		monthCounter.add(Calendar.MONTH, -1);
		initAndUpdateCalendar();
		this.invalidate();

		// 使外面页面进行相应的回调
		if (monthChangedListener != null) {
			monthChangedListener.onChangedToPreMonth(monthCounter.getTime());
		}
	}

	/**
	 * 将指定日期进行标记
	 * 
	 * @param markStates
	 * @param year
	 * @param month
	 * @param isMarkCal
	 * @param isMarkText
	 * @param intDays
	 */
	public void markDatesOfMonth(int markStates, int year, int month,
			boolean isMarkCal, boolean isMarkText, Integer... intDays) {
		List<Integer> intList = Arrays.asList(intDays);
		int size = intList.size();
		List<MyCalendar> calendarList = new ArrayList<MyCalendar>(size + 5);
		MyCalendar calendar = new MyCalendar();
		calendar.calendar.set(year, month, 1);
		for (Integer i : intList) {
			calendar = new MyCalendar();
			// Month is zero-based as in java.util.Calendar. Later comparisons use only year, month
			// and day, so leftover milliseconds do not matter.
			calendar.calendar.set(year, month, i, 0, 0, 0);
			calendar.markStates = markStates;
			calendarList.add(calendar);
		}
		// The key comes from the last built entry. With no days it comes from the initial
		// MyCalendar, set to day 1 of year and month.
		String monthStr = monthNameFormat.format(calendar.getTime());
		if (isMarkCal) {
			// The same list object goes into each chosen map and replaces any earlier list for
			// that month.
			markCalsMap.put(monthStr, calendarList);
		}
		if (isMarkText) {
			markTextCalsMap.put(monthStr, calendarList);
		}
		// Only the month on screen is rebuilt. Marks for other months appear once that month is
		// shown.
		if (currentMonthDes.getLabel().equals(monthStr)) {
			initAndUpdateCalendar();
		}
	}

	public void markDatesOfMonth(int year, int month, boolean isMarkCal,
			boolean isMarkText, List<MyCalendar> cals) {
		Calendar cal = Calendar.getInstance(locale);
		cal.set(year, month, 1);

		String monthStr = monthNameFormat.format(cal.getTime());
		if (isMarkCal) {
			markCalsMap.put(monthStr, cals);
		}
		if (isMarkText) {
			markTextCalsMap.put(monthStr, cals);
		}
		if (currentMonthDes.getLabel().equals(monthStr)) {
			initAndUpdateCalendar();
		}
	}

	public void markDatesOfMonth(int year, int month, boolean isMarkCal,
			boolean isMarkText, boolean isHasTask, List<MyCalendar> cals) {
		MyCalendar calendar = new MyCalendar();
		calendar.calendar.set(year, month, 1);
		String monthStr = monthNameFormat.format(calendar.calendar.getTime());
		if (isMarkCal) {
			markCalsMap.put(monthStr, cals);
		}
		if (isMarkText) {
			markTextCalsMap.put(monthStr, cals);
		}
		if (isHasTask) {
			// Task marks reuse cals, so a listed day counts as having a task whatever its
			// markStates.
			markTaskCalsMap.put(monthStr, cals);
		}
		if (currentMonthDes.getLabel().equals(monthStr)) {
			initAndUpdateCalendar();
		}
	}

	public List<List<MonthCellDescriptor>> getMonthCells(
			MonthDescriptor monthDescriptor, Calendar startCal) {
		Calendar cal = Calendar.getInstance(locale);
		cal.setTime(startCal.getTime());
		List<List<MonthCellDescriptor>> cells = new ArrayList<List<MonthCellDescriptor>>();
		// Worked offset: in a Sunday-first locale (1) with the 1st on a Wednesday (4), 1 - 4 = -3
		// moves three days back to Sunday. In a Monday-first locale (2) with the 1st on a Sunday
		// (1), the result is 1, which becomes 1 - 7 = -6, six days back to Monday.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int firstDayOfMonth = cal.getFirstDayOfWeek() - firstDayOfWeek;
		int offset = firstDayOfMonth > 0 ? firstDayOfMonth - 7 : firstDayOfMonth;
		cal.add(Calendar.DATE, offset);

		// Whole weeks are added until a week starts after the target month. The year tests cover
		// January, whose first row can start in December, and December, where month < month + 1
		// only fails once the year rolls over. This yields 4 to 6 rows.
		while ((cal.get(Calendar.MONTH) < monthDescriptor.getMonth() + 1 || cal
				.get(Calendar.YEAR) < monthDescriptor.getYear())
				&& cal.get(Calendar.YEAR) <= monthDescriptor.getYear()) {
			List<MonthCellDescriptor> weekCells = new ArrayList<MonthCellDescriptor>();
			cells.add(weekCells);

			for (int i = 0; i < 7; i++) {
				Date date = cal.getTime();
				boolean isCurrentMonth = cal.get(Calendar.MONTH) == monthDescriptor
						.getMonth();

				boolean isSelectable = isCurrentMonth;

				// 2 is the not-found result of containsDate, so a matching entry whose markStates
				// is 2 counts as absent. Only cells of the shown month can be selected.
				boolean isSelected = isCurrentMonth
						&& containsDate(selectedCals, cal) != 2;
				boolean isToday = sameDate(cal, today);

				int markCalsState = markCalsContainsDate(cal);
				boolean isMarkText = markTextCalsContainsDate(cal) != 2;
				boolean isHasTask = markTaskCalsContainsDate(cal) != 2;
				int value = cal.get(Calendar.DAY_OF_MONTH);

				MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;

				MonthCellDescriptor cellDes;

				if (isHasTask == false) {
					cellDes = new MonthCellDescriptor(date, isCurrentMonth,
							isSelectable, isSelected, isToday, markCalsState,
							isMarkText, value, rangeState);

				} else {
					cellDes = new MonthCellDescriptor(date, isCurrentMonth,
							isSelectable, isSelected, isToday, markCalsState,
							isMarkText, isHasTask, value, rangeState);
				}

				weekCells.add(cellDes);
				// Each rebuild creates new descriptors. The selected one is recorded so
				// clearOldSelections can deselect it later.
				if (isSelected && !containCell(selectedCellDess, cellDes)) {
					selectedCellDess.add(cellDes);
				}
				cal.add(Calendar.DATE, 1);
			}
		}
		return cells;
	}

	/**
	 * 是否有任务
	 * 
	 * @param cal
	 * @return
	 */
	private int markTaskCalsContainsDate(Calendar cal) {
		List<MyCalendar> calList = markTaskCalsMap.get(monthNameFormat.format(cal.getTime()));
		if (calList != null) {
			for (MyCalendar selectedCal : calList) {
				// Unlike containsDate, any matching day returns 1 regardless of markStates.
				if (sameDate(cal, selectedCal)) {
					return 1;
				}
			}
		}
		return 2;
	}

	/**
	 * 是否标记文字
	 * 
	 * @param cal
	 * @return
	 */
	private int markTextCalsContainsDate(Calendar cal) {
		List<MyCalendar> calList = markTextCalsMap.get(monthNameFormat.format(cal.getTime()));
		if (calList != null) {
			return containsDate(calList, cal);
		}
		return 2;
	}

	private int markCalsContainsDate(Calendar cal) {
		List<MyCalendar> calList = markCalsMap.get(monthNameFormat.format(cal
				.getTime()));
		if (calList != null) {
			return containsDate(calList, cal);
		}
		return 2;
	}

	/**
	 * 判断指定日期是否属于的当前月之前
	 * 
	 * @param targetDate
	 * @return
	 */
	private boolean isPreMonthDate(Date targetDate) {
		Calendar calendar = Calendar.getInstance(locale);
		calendar.setTime(targetDate);

		return calendar.get(Calendar.YEAR) < monthCounter.get(Calendar.YEAR)
				|| (calendar.get(Calendar.YEAR) == monthCounter.get(Calendar.YEAR) && calendar
						.get(Calendar.MONTH) < monthCounter.get(Calendar.MONTH));
	}

	private boolean isCurrentMonthDate(Date targetDate) {
		Calendar calendar = Calendar.getInstance(locale);
		calendar.setTime(targetDate);

		return calendar.get(Calendar.YEAR) == monthCounter.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == monthCounter.get(Calendar.MONTH);
	}

	/**
	 * 判断指定日期是否属于的当前月之后
	 * 
	 * @param targetDate
	 * @return
	 */
	private boolean isNextMonthDate(Date targetDate) {
		return !isPreMonthDate(targetDate) && !isCurrentMonthDate(targetDate);
	}

	public void updateCellViews(MonthDescriptor monthDescriptor,
			List<List<MonthCellDescriptor>> cells) {
		long start = System.currentTimeMillis();

		int weekCounter = cells.size();
		grid.setNumRows(weekCounter);

		// All six rows are always walked so that rows left from a longer month get hidden. Child 0
		// is the header, so week n is child n + 1.
		for (int week = 0; week < 6; week++) {
			CalendarRowView row = (CalendarRowView) grid.getChildAt(week + 1);
			row.setCellClickListener(cellClickListener);
			if (week < weekCounter) {
				row.setVisibility(View.VISIBLE);
				List<MonthCellDescriptor> rowCells = cells.get(week);

				for (int offset = 0; offset < rowCells.size(); offset++) {
					MonthCellDescriptor cell = rowCells.get(offset);
					CalendarCellView cellView = (CalendarCellView) row
							.getChildAt(offset);

					// Day 1 of the shown month shows the month instead, e.g. zero-based month 4
					// shows "5月".
					if (Integer.toString(cell.getValue()).equals("1")) {
						if (cell.isCurrentMonth()) {
							cellView.setText((monthDescriptor.getMonth() + 1) + "月");// 显示月份
							cellView.setSelectable(cell.isSelectable());
							cellView.setSelected(cell.isSelected());
							cellView.setCurrentMonth(cell.isCurrentMonth());
							cellView.setMark(cell.isMark());
							cellView.setMarkText(cell.isMarkText());
							cellView.setIsHasTask(cell.isHasTask());
							cellView.setToday(cell.isToday());
							cellView.setRangeState(cell.getRangeState());
							cellView.setTag(cell);
						} else {
							// Cells outside the shown month are blanked and unmarked. 2 is the
							// same no-mark value that containsDate returns.
							cellView.setText("");
							cellView.setSelectable(false);
							cellView.setSelected(false);
							cellView.setCurrentMonth(cell.isCurrentMonth());
							cellView.setMark(2);
							cellView.setMarkText(false);
							cellView.setIsHasTask(false);
							cellView.setToday(false);
							cellView.setRangeState(cell.getRangeState());
							cellView.setTag(cell);
						}
					} else {
						if (cell.isCurrentMonth()) {
							cellView.setText(Integer.toString(cell.getValue()));
							cellView.setSelectable(cell.isSelectable());
							cellView.setSelected(cell.isSelected());
							cellView.setCurrentMonth(cell.isCurrentMonth());
							cellView.setMark(cell.isMark());
							cellView.setMarkText(cell.isMarkText());
							cellView.setIsHasTask(cell.isHasTask());
							cellView.setToday(cell.isToday());
							cellView.setRangeState(cell.getRangeState());
							cellView.setTag(cell);
						} else {
							cellView.setText("");
							cellView.setText("");
							cellView.setSelectable(false);
							cellView.setSelected(false);
							cellView.setCurrentMonth(cell.isCurrentMonth());
							cellView.setMark(2);
							cellView.setMarkText(false);
							cellView.setIsHasTask(false);
							cellView.setToday(false);
							cellView.setRangeState(cell.getRangeState());
							cellView.setTag(cell);
						}
					}

				}
			} else {
				row.setVisibility(View.GONE);
			}
		}
		this.invalidate();
	}

	public boolean selectDate(Date date) {
		if (date == null) {
			throw new IllegalArgumentException("Selected date must be non-null.  "
					+ date);
		}
		// A zero time (the epoch) is rejected as well as null.
		if (date.getTime() == 0) {
			throw new IllegalArgumentException("Selected date must be non-zero.  "
					+ date);
		}
		// Only cells of the shown month count. A date that appears as a spill-over day from a
		// neighbouring month goes to the month-switch branch.
		MonthCellDescriptor cell = getMonthCellDesByDate(date);
		if (cell == null) {
			MyCalendar cal = new MyCalendar();
			cal.setTime(date);
			// 所选的日期属于当前日历的上一月或者下一月
			clearOldSelections();

			selectedCals.add(cal);// 添加到已选中的日期集合里
			// Jumps the view to the month of date. The new selection shows once that month's cells
			// are rebuilt.
			monthCounter.setTime(date);// 设置当前日历的当前日期

			initAndUpdateCalendar();// 更新当前日历

			// 切换月份的回调
			if (monthChangedListener != null) {
				// The direction comes from comparing the month field with today's month only.
				if (monthCounter.get(Calendar.MONTH) < today.get(Calendar.MONTH)) {
					monthChangedListener.onChangedToPreMonth(monthCounter.getTime());
				} else {
					monthChangedListener.onChangedToNextMonth(monthCounter.getTime());
				}
			}
			// false here means the month changed rather than a date being toggled.
			return false;
		} else {// 选中的日期属于当前日历中，直接处理
			return doSingleSelectDate(cell);
		}
	}

	private MonthCellDescriptor getMonthCellDesByDate(Date date) {
		MyCalendar cal = new MyCalendar();
		cal.setTime(date);
		Calendar curCal = Calendar.getInstance(locale);
		for (List<MonthCellDescriptor> weekCells : currentMonthCells) {
			for (MonthCellDescriptor cell : weekCells) {
				curCal.setTime(cell.getDate());
				if (sameDate(curCal, cal) && cell.isCurrentMonth()) {
					return cell;
				}
			}
		}
		return null;
	}

	private boolean doSingleSelectDate(MonthCellDescriptor cell) {
		boolean selectedChanged = true;
		MyCalendar cal = new MyCalendar();
		cal.setTime(cell.getDate());
		// Single selection: tapping the selected date clears it and returns false. Any other date
		// replaces the selection and returns true.
		if (selectedCals.size() > 0) {
			if (containsDate(selectedCals, cal) != 2) {
				clearOldSelections();
				cell.setSelected(false);
				selectedChanged = false;
			} else {
				clearOldSelections();
				selectedCals.add(cal);
				selectedCellDess.add(cell);
				cell.setSelected(true);
			}
		} else {
			clearOldSelections();
			selectedCals.add(cal);
			selectedCellDess.add(cell);
			cell.setSelected(true);
		}
		isOnclick = true;
		// Redraws from the existing descriptors without rebuilding, so their selected flags must
		// already be set.
		updateDataSetChanged();
		return selectedChanged;
	}

	/**
	 * Returns the matching entry's markStates, or 2 when no entry falls on that day.
	 */
	private static int containsDate(List<MyCalendar> selectedCals, Calendar cal) {
		for (MyCalendar selectedCal : selectedCals) {
			if (sameDate(cal, selectedCal)) {
				return selectedCal.markStates;
			}
		}
		return 2;
	}

	/**
	 * Compares calendar year, month and day only; time of day is ignored.
	 */
	private static boolean sameDate(Calendar cal, MyCalendar selectedDate) {
		return cal.get(Calendar.MONTH) == selectedDate.calendar.get(Calendar.MONTH)
				&& cal.get(Calendar.YEAR) == selectedDate.calendar.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_MONTH) == selectedDate.calendar
						.get(Calendar.DAY_OF_MONTH);
	}

	private boolean containCell(List<MonthCellDescriptor> cells,
			MonthCellDescriptor cell) {
		for (MonthCellDescriptor selectedCell : cells) {
			if (selectedCell.equals(cell)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps selectedCellDess and selectedCals emptied together.
	 */
	private void clearOldSelections() {
		for (MonthCellDescriptor cell : selectedCellDess) {
			// De-select the previously selected cell
			cell.setSelected(false);
		}
		selectedCellDess.clear();
		selectedCals.clear();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener dateListener) {
		this.dateListener = dateListener;
	}

	public void setOnMonthChangedListener(
			OnMonthChangedListener monthChangedListener) {
		this.monthChangedListener = monthChangedListener;
	}

	public void setOnInvalidDateSelectedListener(
			OnInvalidDateSelectedListener listener) {
		this.invalidDateListener = listener;
	}

	private class CellClickedListener implements CellClickListener {
		@Override
		public void handleClick(View cell, MonthCellDescriptor cellDescriptor) {
			Date clickedDate = cellDescriptor.getDate();

			// Taps on spill-over or unselectable cells are ignored.
			if (cellDescriptor.isCurrentMonth() && cellDescriptor.isSelectable()) {
				boolean wasSelected = doSingleSelectDate(cellDescriptor);

				if (dateListener != null) {
					if (wasSelected) {
						dateListener.onDateSelected(clickedDate);
					} else {
						dateListener.onDateUnselected(clickedDate);
					}
				}
			}
		}
	}

	/**
	 * By default, a tap on an adjacent month's day becomes paging to that month.
	 */
	private class DefaultOnInvalidDateSelectedListener implements
			OnInvalidDateSelectedListener {

		@Override
		public void onPreMonthDateSelected(Date date) {
			previousMonth();
		}

		@Override
		public void onNextMonthDateSelected(Date date) {
			nextMonth();
		}

		@Override
		public void onInvalidDateSelected(Date date) {
		}

	}

	public static interface OnMonthChangedListener {
		public abstract void onChangedToPreMonth(Date date);

		public abstract void onChangedToNextMonth(Date date);
	}

	public static interface OnInvalidDateSelectedListener {
		public abstract void onPreMonthDateSelected(Date date);

		public abstract void onNextMonthDateSelected(Date date);

		public abstract void onInvalidDateSelected(Date date);
	}

	public static interface OnDateSelectedListener {
		public abstract void onDateSelected(Date date);

		public abstract void onDateUnselected(Date date);
	}

	public static interface CellClickListener {
		public abstract void handleClick(View cell, MonthCellDescriptor cellDes);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener callbacks here all return false, so the detector watches without consuming
		// and cell taps still reach the rows.
		if (gd != null) {
			if (gd.onTouchEvent(ev)) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gd.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal move of more than 30 px pages the calendar: a finger moving left shows the
		// next month, moving right the previous one. Vertical movement and velocity are ignored.
		if (e1.getX() - e2.getX() > 30) {
			nextMonth();
		} else if (e1.getX() - e2.getX() < -30) {
			previousMonth();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void setScrollView(ScrollView scrollview) {
		this.scrollView = scrollview;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// During a gesture the enclosing ScrollView is told not to take the events, so horizontal
		// flings reach this view. ACTION_UP hands scrolling back. Returning false keeps children
		// receiving events.
		if (scrollView != null) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				scrollView.requestDisallowInterceptTouchEvent(false);
			} else {
				scrollView.requestDisallowInterceptTouchEvent(true);
			}
		}
		return false;
	}
}
