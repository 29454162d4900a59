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

import com.mellania.R;
import com.mellania.ejianli.ui.newhostory.jjgd.DiyModelListActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.NewConstructionCommitteeArchivedActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.net.AddJWGDFolderNet;
import com.mellania.ejianli.utils.ToastUtils;

/**
 * Dialog that takes a custom folder name and sends it with the ids given at construction. An empty
 * custom_id is reported to the user as an add, and any other value as an edit.
 */
public class AddDiyFolderDialog extends Dialog {

	private View view;
	private Context context;
	private EditText et_content;

	private Button bt_ok;
	private Button bt_cancel;

	private String bj_template_id;
	private String parent_custom_id;
	private String custom_name;
	private String custom_id;
	private int from_type = 0;

	private AddJWGDFolderNet addJWGDFolderNet;

	/**
	 * from_type chooses which screen is refreshed after success: 1 casts context to
	 * NewConstructionCommitteeArchivedActivity, 2 to DiyModelListActivity, and any other value
	 * refreshes nothing. With 1 or 2, context must be that activity or the cast throws.
	 */
	public AddDiyFolderDialog(Context context, String bj_template_id, String parent_custom_id, String custom_name, String custom_id, int from_type) {
		super(context);
		this.context = context;
		this.bj_template_id = bj_template_id;
		this.parent_custom_id = parent_custom_id;
		this.custom_name = custom_name;
		this.custom_id = custom_id;
		this.from_type = from_type;
	}

	public AddDiyFolderDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected AddDiyFolderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setGravity(Gravity.CENTER);

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shwo_add_folder);
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		// Width is four fifths of the display width, e.g. 1080 px gives 864 px.
		getWindow().getAttributes().width = width * 4 / 5;
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		setCanceledOnTouchOutside(false);
		et_content = (EditText) findViewById(R.id.et_content);

		bt_ok = (Button) findViewById(R.id.bt_ok);

		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (et_content.getText() == null || et_content.getText().toString().isEmpty()) {
					ToastUtils.centermsg(context, "自定义文件夹名称不能为空");
					return;
				}
				String custom_name = et_content.getText().toString();
				// The request object is built on the first click and reused on later clicks.
				// Failure leaves the dialog open so the user can retry.
				if (addJWGDFolderNet == null) {
					addJWGDFolderNet = new AddJWGDFolderNet(context) {
						@Override
						public void success() {
									dismiss();
							if (custom_id.isEmpty()) {
								ToastUtils.centermsg(context, "添加成功");
							} else {
								ToastUtils.centermsg(context, "修改成功");
							}
								if (from_type == 1) {
									((NewConstructionCommitteeArchivedActivity) context).refresh();
								} else if (from_type == 2) {
									((DiyModelListActivity) context).refresh();
								}

						}

						@Override
						public void fail() {

						}
					};
				}
				// The name read from the field on this click is sent together with the ids fixed
				// at construction.
				addJWGDFolderNet.net(bj_template_id, custom_name, parent_custom_id, custom_id);
			}
		});
	}
}
