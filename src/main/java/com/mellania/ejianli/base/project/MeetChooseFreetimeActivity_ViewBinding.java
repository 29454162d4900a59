package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the views of MeetChooseFreetimeActivity and routes the four clickable ids to its onClick.
 */
public class MeetChooseFreetimeActivity_ViewBinding implements Unbinder {
	private MeetChooseFreetimeActivity target;

	private View startTimeView;
	private View endTimeView;
	private View backView;
	private View right1View;

	public MeetChooseFreetimeActivity_ViewBinding(MeetChooseFreetimeActivity target) {
		// Looks up the views under the window's decor view, so the content view must already be
		// set.
		this(target, target.getWindow().getDecorView());
	}

	public MeetChooseFreetimeActivity_ViewBinding(final MeetChooseFreetimeActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent, and the message names the field and
		// method that needed it.
		target.gvFreetime = Utils.findRequiredViewAsType(source, R.id.gv_freetime, "field 'gvFreetime'", GridView.class);
		view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
		target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
		// Kept so that unbind can detach the listener from this view.
		startTimeView = view;
		// A debouncing listener ignores a second click that arrives before the first has been
		// handled, which prevents opening two pickers at once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
		target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
		endTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.llMeetFreetime = Utils.findRequiredViewAsType(source, R.id.ll_meet_freetime, "field 'llMeetFreetime'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
		target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_right1, "field 'tvRight1' and method 'onClick'");
		target.tvRight1 = Utils.castView(view, R.id.tv_right1, "field 'tvRight1'", TextView.class);
		right1View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.llBaseRight = Utils.findRequiredViewAsType(source, R.id.ll_base_right, "field 'llBaseRight'", LinearLayout.class);
		target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
		target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		MeetChooseFreetimeActivity target = this.target;
		// A second unbind call throws instead of failing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.gvFreetime = null;
		target.tvStartTime = null;
		target.tvEndTime = null;
		target.llMeetFreetime = null;
		target.ivBack = null;
		target.llBack = null;
		target.tvTitle = null;
		target.tvRight1 = null;
		target.llBaseRight = null;
		target.llTitle = null;
		target.llContent = null;

		// Removing the listeners drops their reference to the activity, so the views no longer
		// keep it alive after unbind.
		startTimeView.setOnClickListener(null);
		startTimeView = null;
		endTimeView.setOnClickListener(null);
		endTimeView = null;
		backView.setOnClickListener(null);
		backView = null;
		right1View.setOnClickListener(null);
		right1View = null;
	}
}
