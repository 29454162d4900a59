package com.mellania.ejianli.ui.newhostory.jjgd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mellania.R;
import com.mellania.ejianli.ui.newhostory.CanReportBjMimesActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.UpdateDigDateInfoNet;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Dialog that sends a typed digital code for the file bj_mime_id.
 */
public class AddNumberForFileDialog extends Dialog {

	private View view;
	private Context context;
	private EditText et_content;
	private Button bt_ok;
	private ImageButton ib_close;

	private String bj_mime_id;

	private UpdateDigDateInfoNet updateDigDateInfoNet;

	public AddNumberForFileDialog(Context context, String bj_mime_id) {
		super(context);
		this.context = context;
		this.bj_mime_id = bj_mime_id;
	}

	public AddNumberForFileDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected AddNumberForFileDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setGravity(Gravity.CENTER);

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shwo_add_number);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		// Four fifths of the display width, e.g. 720 px gives 576 px.
		getWindow().getAttributes().width = width * 4 / 5;
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		setCanceledOnTouchOutside(false);

		ib_close = (ImageButton) findViewById(R.id.ib_close);

		et_content = (EditText) findViewById(R.id.et_content);

		bt_ok = (Button) findViewById(R.id.bt_ok);

		ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (et_content.getText() == null || et_content.getText().toString().isEmpty()) {
					ToastUtils.centermsg(context, "请输入编号");
					return;
				}
				String digital_code = et_content.getText().toString();
				if (updateDigDateInfoNet == null) {
					// Success casts context to CanReportBjMimesActivity to refresh it, so the
					// dialog must be created with that activity.
					updateDigDateInfoNet = new UpdateDigDateInfoNet(context) {
						@Override
						public void success() {
							dismiss();
							ToastUtils.centermsg(context, "补充成功");
							((CanReportBjMimesActivity) context).refresh();
						}

						// Failure keeps the dialog open with the typed code still in the field.
						@Override
						public void fail() {

						}
					};
				}
				// The third argument is always sent as an empty string here.
				updateDigDateInfoNet.net(bj_mime_id, digital_code, "");
			}
		});
	}
}
