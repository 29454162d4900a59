package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeInfoNotice;
import com.mellania.ejianli.utils.CityAndRecordUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * 通知的列表适配器
 *
 */
public class NoticeFragmentAdapter1 extends BaseAdapter {
	private Activity context;
	private List<NoticeInfoNotice> data;
	private LayoutInflater mInflate;
	private String notice_type;

	/**
	 * notice_type must hold a decimal integer. It goes through Integer.parseInt for every status 1
	 * or 9 row when Util.isCurrentUnitIsJianli returns false, and a non-numeric value throws while
	 * rows are drawn.
	 */
	public NoticeFragmentAdapter1(Activity context,
			List<NoticeInfoNotice> data, String notice_type) {
		mInflate = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.notice_type = notice_type;
	}

	/**
	 * 修改适配器中单个条目的状态值
	 * 
	 * @param position
	 * @param status
	 */
	public void upPosition(int position, int status) {

		data.get(position).status = status;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list shows as empty.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = mInflate.inflate(R.layout.item_commission_notice,
					null);
			mViewHolder.tv_important = (TextView) convertView
					.findViewById(R.id.tv_important);
			mViewHolder.enginee_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			mViewHolder.tv_sendto = (TextView) convertView
					.findViewById(R.id.tv_name_js);
			mViewHolder.textView2 = (TextView) convertView
					.findViewById(R.id.tv_time);
			mViewHolder.textView1 = (TextView) convertView
					.findViewById(R.id.tv_name);
			mViewHolder.iv_importent = (ImageView) convertView
					.findViewById(R.id.iv_important);
			mViewHolder.textView3 = (TextView) convertView
					.findViewById(R.id.tv_status);
			mViewHolder.tv_bim = (TextView) convertView.findViewById(R.id.tv_bim);
			mViewHolder.iv_has_sign=(ImageView)convertView.findViewById(R.id.iv_has_sign);
			// Set once at inflate time and never hidden below, so every row, recycled or new,
			// shows the receiver line.
			mViewHolder.tv_sendto.setVisibility(View.VISIBLE);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();

		}
		mViewHolder.tv_sendto.setText("接收方: "
				+ data.get(position).recive_unit_name);

		mViewHolder.textView1.setText("通知事由："
				+ data.get(position).getTitle());
		// The number line is hidden when num is null or empty. Both branches set visibility, so a
		// recycled row never shows another notice's number.
		if (!TextUtils.isEmpty(data.get(position).num)) {
			mViewHolder.enginee_num.setVisibility(View.VISIBLE);
			mViewHolder.enginee_num.setText("通知编号："
					+ data.get(position).num);
		} else {
			mViewHolder.enginee_num.setVisibility(View.GONE);

		}

		// Levels 1, 2 and 3 map to low, medium and high, each with its own dot drawable.
		if (data.get(position).getLevel() == 1) {
			mViewHolder.iv_importent.setImageResource(R.drawable.green_yuan);
			mViewHolder.tv_important.setText("重要性：" + "低");

		} else if (data.get(position).getLevel() == 2) {
			mViewHolder.iv_importent.setImageResource(R.drawable.yellow);
			mViewHolder.tv_important.setText("重要性：" + "中");

		} else if (data.get(position).getLevel() == 3) {
			mViewHolder.iv_importent.setImageResource(R.drawable.redpoint);
			mViewHolder.tv_important.setText("重要性：" + "高");

		}

		// Appending "" turns the value into the string that TimeTools.parseTime is given.
		String tim = data.get(position).getNotice_dt() + "";
		mViewHolder.textView2.setText("创建时间：" + TimeTools.parseTime(tim, TimeTools.ZI_YMD));

		String statusStr = "";
		// Statuses 1 and 9 share a label, and 4 depends on the current unit. Any code not listed,
		// such as 7 or 8, falls through to 已驳回.
		if (data.get(position).getStatus() == 1
				|| data.get(position).getStatus() == 9) {
			if (Util.isCurrentUnitIsJianli(context)) {
				statusStr = "已发送";
			}else{
				statusStr = CityAndRecordUtil.INSTANCE.BackListItemStringState(context, data.get(position).status + "", Integer.parseInt(notice_type));
			}
		} else if (data.get(position).getStatus() == 4) {
			if (Util.isCurrentUnitIsJianli(context)) {
				statusStr = "待复检";
			} else {
				statusStr = "已回复";
			}
		} else if (data.get(position).getStatus() == 2) {
			statusStr = "已销项";
		} else if (data.get(position).getStatus() == 3) {
			statusStr = "已拒绝";
		} else if (data.get(position).getStatus() == 0) {
			statusStr = "未处理";
		} else if (data.get(position).getStatus() == 5) {
			statusStr = "待上传";
		} else if (data.get(position).getStatus() == 6) {
			statusStr = "已复检";
		} else {
			statusStr = "已驳回";
		}
		mViewHolder.textView3.setText(statusStr);
		// The colour is looked up from the label text, not the status code, so the same label
		// always gets the same colour. An empty result skips parseColor.
		String colorString = CityAndRecordUtil.INSTANCE
				.BackListItemStringStateColor(statusStr);
		if (!TextUtils.isEmpty(colorString)) {
			mViewHolder.textView3.setBackgroundColor(Color
					.parseColor(colorString));
		}

		// The bim and drawing counts go through Util.parseInt. Each guard checks linkDetails and
		// designModelCount for null first, and a badge shows only for a count above zero.
		if (data.get(position).linkDetails != null && data.get(position).linkDetails.designModelCount != null&& Util.parseInt(data.get(position).linkDetails.designModelCount.bim)>0) {
			mViewHolder.tv_bim.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.tv_bim.setVisibility(View.GONE);
		}
		if (data.get(position).linkDetails != null && data.get(position).linkDetails.designModelCount != null&& Util.parseInt(data.get(position).linkDetails.designModelCount.drawing)>0) {
			mViewHolder.iv_has_sign.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.iv_has_sign.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {

		public ImageView iv_importent;
		public TextView tv_important;
		public TextView enginee_num;
		public TextView tv_sendto;
		public TextView textView2;
		public TextView textView1;
		public TextView textView3;
		public ImageView iv_has_sign;
		public TextView tv_bim;
	}

}
