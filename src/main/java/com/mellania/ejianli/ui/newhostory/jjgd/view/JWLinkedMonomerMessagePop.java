package com.mellania.ejianli.ui.newhostory.jjgd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.ReportTemplateMimesEntity;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Popup listing one row per detail with file name, file code, and either a success mark or the
 * error message. It never dims the screen itself, but dismissing it resets alpha to 1.
 */
public class JWLinkedMonomerMessagePop extends PopupWindow {

	private Activity context;
	private View mContentView;
	private LayoutInflater mInflater;
	private ListView lv_show_tv;
	List<ReportTemplateMimesEntity.MsgBean.DetailsBean> details;

	public JWLinkedMonomerMessagePop(Activity context, List<ReportTemplateMimesEntity.MsgBean.DetailsBean> details) {
		this.context = context;
		// The list is kept as given, not copied. Its size gives the row count.
		this.details = details;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.pop_window_jwgd_show_link_message, null);
		lv_show_tv = (ListView) mContentView.findViewById(R.id.lv_show_tv);
		setContentView(mContentView);
		setAnimationStyle(R.style.MyPopupWindow);
		WindowManager wm = context.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int mScreenWidth = display.getWidth();
		int mScreenHeight = display.getHeight();
		// Integer division runs first, e.g. a 1920 px height gives 192 * 6 = 1152 and a 1080 px
		// width gives 972.
		setHeight(mScreenHeight / 10 * 6);
		setWidth(mScreenWidth / 10 * 9);

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setBackgroundDrawable(new ColorDrawable());
		setFocusable(true);
		setOutsideTouchable(false);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(context, 1f);
			}
		});
		setterner();

	}

	private void setterner() {
		lv_show_tv.setAdapter(new MyBaseAdapter() {
			@Override
			public int getNum() {
				return details.size();
			}

			@Override
			public View getContenView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_show_link_message, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Only success == 1 counts as success. Every other value shows the error text.
				if (details.get(position).success == 1) {
					// Both branches set both views because recycled rows keep the visibility of
					// the previous item.
					holder.tv_ser.setVisibility(View.GONE);
					holder.tv_success.setVisibility(View.VISIBLE);
				}else{
					holder.tv_ser.setVisibility(View.VISIBLE);
					holder.tv_success.setVisibility(View.GONE);
					holder.tv_ser.setText("错误信息" +details.get(position).msg);
				}

				holder.tv_name.setText("文件名称" +details.get(position).mime_name);
				holder.tv_id.setText("文件编号" +details.get(position).id_value);
				return convertView;
			}
		});

	}

	class ViewHolder {
		private TextView tv_id;
		private TextView tv_success;
		private TextView tv_name;
		private TextView tv_ser;

		private ViewHolder(View mView) {
			tv_id = (TextView) mView.findViewById(R.id.tv_id);
			tv_success = (TextView) mView.findViewById(R.id.tv_success);
			tv_name = (TextView) mView.findViewById(R.id.tv_name);
			tv_ser = (TextView) mView.findViewById(R.id.tv_ser);
		}
	}
}
