package com.mellania.ejianli.ui.personnel.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;

/**
 * 日历单元格视图
 */

public class NewCalendarCellView extends LinearLayout{
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	private ImageView iv_has_task;
	private CalendarCellView tv_calendar;
	/**
	 * Wraps a CalendarCellView and passes each state setter through to it. Views are bound right
	 * after new_calendar_cell_view is inflated.
	 */
	public NewCalendarCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.new_calendar_cell_view, this);
		bindViews();
	}
	private void bindViews(){
		iv_has_task = (ImageView) findViewById(R.id.iv_has_task);
		tv_calendar = (CalendarCellView) findViewById(R.id.tv_calendar);
	
	}
	/**
	 * Any value that StringUtil.isNullOrEmpty accepts is shown as empty text.
	 */
	public void setText(String value){
		if (!StringUtil.isNullOrEmpty(value)) {
			tv_calendar.setText(value);
		}else{
			tv_calendar.setText("");
		}
	}
	public void setSelectable(boolean isSelected){
		tv_calendar.setSelectable(isSelected);
	}

	public void setCurrentMonth(boolean CurrentMonth){
		tv_calendar.setCurrentMonth(CurrentMonth);
	}
	public void setToday(boolean Today){
		tv_calendar.setToday(Today);
	}
	public void setRangeState(MonthCellDescriptor.RangeState rangeState){
		tv_calendar.setRangeState(rangeState);
	}
	public void setMark(int mark){
		tv_calendar.setMark(mark);
	}
	public void setMarkText(boolean MarkText){
		tv_calendar.setMarkText(MarkText);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
