package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds SearchMeetRoomActivity's views by id and sends clicks on five of them to target.onClick.
 * unbind() reverses both steps.
 */
public class SearchMeetRoomActivity_ViewBinding implements Unbinder {
  private SearchMeetRoomActivity target;

  /**
   * Views that carry click listeners are kept here so unbind() can detach them after the target
   * fields are cleared.
   */
  private View textView10View;

  private View tvStartTimeView;

  private View tvEndTimeView;

  private View rlStartSearchView;

  private View ivAddCalendarView;

  public SearchMeetRoomActivity_ViewBinding(SearchMeetRoomActivity target) {
    // The window's decor view is the lookup root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SearchMeetRoomActivity_ViewBinding(final SearchMeetRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string is only
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.textView10, "field 'textView10' and method 'onClick'");
    target.textView10 = Utils.castView(view, R.id.textView10, "field 'textView10'", TextView.class);
    textView10View = view;
    // The debouncing listener collapses rapid repeated taps, so onClick is not run twice for one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtMeetPeopleNum = Utils.findRequiredViewAsType(source, R.id.edt_meet_people_num, "field 'edtMeetPeopleNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start_search, "field 'rlStartSearch' and method 'onClick'");
    target.rlStartSearch = Utils.castView(view, R.id.rl_start_search, "field 'rlStartSearch'", LinearLayout.class);
    rlStartSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSearchMeet = Utils.findRequiredViewAsType(source, R.id.ll_search_meet, "field 'llSearchMeet'", LinearLayout.class);
    target.ivSetTime = Utils.findRequiredViewAsType(source, R.id.iv_set_time, "field 'ivSetTime'", ImageView.class);
    target.tvTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'tvTimeDesc'", TextView.class);
    target.lvMeet = Utils.findRequiredViewAsType(source, R.id.lv_meet, "field 'lvMeet'", ListView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llBaseRight = Utils.findRequiredViewAsType(source, R.id.ll_base_right, "field 'llBaseRight'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right1, "field 'tvRight1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_calendar, "field 'ivAddCalendar' and method 'onClick'");
    target.ivAddCalendar = Utils.castView(view, R.id.iv_add_calendar, "field 'ivAddCalendar'", ImageView.class);
    ivAddCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchMeetRoomActivity target = this.target;
    // A second unbind() call throws. target is nulled first, so the binding no longer refers to
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView10 = null;
    target.edtMeetPeopleNum = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.rlStartSearch = null;
    target.llSearchMeet = null;
    target.ivSetTime = null;
    target.tvTimeDesc = null;
    target.lvMeet = null;
    target.ivBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.llBaseRight = null;
    target.llTitle = null;
    target.llList = null;
    target.llContent = null;
    target.tvRight1 = null;
    target.ivAddCalendar = null;

    // Listeners are removed so these views stop referring to the activity through the anonymous
    // listener classes.
    textView10View.setOnClickListener(null);
    textView10View = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    rlStartSearchView.setOnClickListener(null);
    rlStartSearchView = null;
    ivAddCalendarView.setOnClickListener(null);
    ivAddCalendarView = null;
  }
}
