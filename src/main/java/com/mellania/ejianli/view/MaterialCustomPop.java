package com.mellania.ejianli.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;

/**
 * Popup for entering a custom material value. Subclasses receive the input through backData.
 */
public abstract class MaterialCustomPop extends PopupWindow {

	private Activity context;
	private LayoutInflater mInflater;
	private View mContentView;
	private int type; // 1: 为自定义材料类型 2:为自定义材料名称 3：为自定义型号/规格/单位
	private TextView tv_title, tv_type;// 标题
	private EditText et_unit;// 规格
	private EditText et_content;// 内容
	private LinearLayout ll_unit;// 单位
	private Button bt_ok;// 确定按钮
	private ImageView iv_close;// 关闭图片按钮

	public MaterialCustomPop(Activity context, int type) {
		super(context);
		this.context = context;
		this.type = type;
		// 找到布局
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.pop_window_material_coustom, null);
		// 设置Popwindow的显示的页面
		setContentView(mContentView);
		// 找到控件
		tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
		tv_type = (TextView) mContentView.findViewById(R.id.tv_type);
		et_unit = (EditText) mContentView.findViewById(R.id.et_unit);
		et_content = (EditText) mContentView.findViewById(R.id.et_content);
		ll_unit = (LinearLayout) mContentView.findViewById(R.id.ll_unit);
		bt_ok = (Button) mContentView.findViewById(R.id.bt_ok);
		iv_close = (ImageView) mContentView.findViewById(R.id.iv_close);
		// type selects the labels. Any value other than 1–3 keeps the layout defaults. Only type 3
		// shows the unit row.
		switch (type) {
		case 1:// 自定义的材料类型
			tv_title.setText("自定义物料类型");
			tv_type.setText("物料类型");
			et_content.setHint("请输入自定义物料类型");
			break;
		case 2:// 自定义的材料名称
			tv_title.setText("自定义物料名称");
			tv_type.setText("物料名称");
			et_content.setHint("请输入自定义物料名称");
			break;
		case 3:// 自定义的型号/规格
			tv_title.setText("自定义型号/规格");
			tv_type.setText("型号/规格");
			et_content.setHint("请输入自定义 型号/规格");
			ll_unit.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		setAnimationStyle(R.style.MyPopupWindow);
		// The screen is dimmed at construction, not when shown. Only onDismiss restores it.
		Util.setScreenAlpha(context, 0.7F);
		setListener();
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Resize mode lets the soft keyboard shrink the window instead of covering the input
		// fields.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable();
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);

		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(context, 1f);

			}
		});
	}

	private void setListener() {
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断数据是否输入
				if (et_content.getText() == null || et_content.getText().toString().isEmpty()) {
					ToastUtils.shortgmsg(context, "请输入自定义数据");
					return;
				}
				// 1: 为自定义材料类型 2:为自定义材料名称 3：为自定义型号/规格/单位
				switch (type) {
				case 1:
				case 2:
					backData(et_content.getText().toString().trim(), "");
					break;

				case 3:
					// A unit is required only for type 3.
					if (et_unit.getText() == null || et_unit.getText().toString().isEmpty()) {
						ToastUtils.shortgmsg(context, "请输入单位类型");
						return;
					}
					backData(et_content.getText().toString().trim(), et_unit.getText().toString().trim());
					break;

				}
				dismiss();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 回调数据
	 * 
	 * @param content
	 *            内容
	 * @param unit
	 *            单位
	 */
	protected abstract void backData(String content, String unit);
}
