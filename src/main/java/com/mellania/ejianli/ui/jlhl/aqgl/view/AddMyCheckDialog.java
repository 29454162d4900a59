package com.mellania.ejianli.ui.jlhl.aqgl.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mellania.R;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Subclasses receive the entered title and the chosen option through getData, and only after the
 * confirm button's checks pass.
 */
public abstract class AddMyCheckDialog extends Dialog {
	private Context activity;
	private LinearLayout ll_main_add_task;
	private EditText et_add_check_name;
	private RadioGroup rg_add_check;
	private RadioButton rb_ok_add_check;
	private RadioButton rb_no_add_check;
	private ImageView iv_add_check_no;
	private Button bt_add_check_ok;
	/**
	 * 0 means no option chosen yet, and confirm is refused while it stays 0; the group listener
	 * sets 1 or 2.
	 */
	private int tag_chose = 0;
	private String tag_title = "";

	public AddMyCheckDialog(Context activity) {
		super(activity);
		this.activity = activity;
	}

	protected AddMyCheckDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
		// The layout must be set before initView, because findViewById only finds views from the
		// inflated content.
		setContentView(R.layout.add_my_check_dialog_view);
		initView();
		initListenter();
		this.setCanceledOnTouchOutside(true);

		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Integer arithmetic multiplies before dividing, so a 1080 px wide display gives 864.
		p.width = width * 4 / 5; // 宽度为屏幕4/5
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	private void initListenter() {
		rg_add_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rb_ok_add_check gives 2, including the -1 RadioGroup
				// reports when the check is cleared.
				if (checkedId == R.id.rb_ok_add_check) {
					tag_chose = 1;
				} else {
					tag_chose = 2;
				}
			}
		});
		// 取消筛选
		iv_add_check_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// 确认筛选
		bt_add_check_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The title is checked first, so an empty title shows the title prompt even when
				// no option is chosen.
				if (et_add_check_name.getText() != null
						&& !et_add_check_name.getText().toString().isEmpty()) {
					if (tag_chose == 0) {
						ToastUtils.centermsg(activity, "请确认选项");
					} else {
						tag_title = et_add_check_name.getText().toString();
						// getData runs before dismiss, while the dialog is still showing.
						getData(tag_title, tag_chose);
						dismiss();
					}
				} else {
					ToastUtils.centermsg(activity, "请输入筛选标题");
				}
			}
		});
	}

	private void initView() {
		ll_main_add_task = (LinearLayout) findViewById(R.id.ll_main_add_task);
		et_add_check_name = (EditText) findViewById(R.id.et_add_check_name);
		rg_add_check = (RadioGroup) findViewById(R.id.rg_add_check);
		rb_ok_add_check = (RadioButton) findViewById(R.id.rb_ok_add_check);
		rb_no_add_check = (RadioButton) findViewById(R.id.rb_no_add_check);
		iv_add_check_no = (ImageView) findViewById(R.id.iv_add_check_no);
		bt_add_check_ok = (Button) findViewById(R.id.bt_add_check_ok);
	}

	public abstract void getData(String name, int tag_chose);
}
