package com.mellania.ejianli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TemplateTypePgBean;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * Lists template types. A custom name takes precedence over the plain name and is shown after a
 * red "【自定义】" prefix.
 */
public class DataHistoryAdapter extends BaseAdapter {

	private Context context;
	List<TemplateTypePgBean.TemplateTypeBean> data;
	private boolean isFromGuidang;// 是否是从归档进入的 如果是 则不需要显示资料个数和关联个数

	public DataHistoryAdapter(Context context, List<TemplateTypePgBean.TemplateTypeBean> data, boolean isFromGuidang) {
		this.context = context;
		this.data = data;
		this.isFromGuidang = isFromGuidang;
	}

	@Override
	public int getCount() {
		// data must be non-null, because size() is called without a check.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_note_history_count, null);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_title_note_history);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_note_icon);
			holder.iv_count_about = (ImageView) convertView.findViewById(R.id.iv_count_about);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_icon.setVisibility(View.GONE);
		if (TextUtils.isEmpty(data.get(position).custom_name)) {

			// name 显示普通字段
			holder.tv_name.setText(data.get(position).name);
		} else {
			String str_custom = "【自定义】" + data.get(position).custom_name;

			// Colours characters 0 to 5, which is exactly the five-character prefix, so the custom
			// name keeps its normal colour.
			SpannableStringBuilder builder = Util.setTextColorPosition(0, 5, str_custom, "#e13f2c");

			// name显示自定义字段
			holder.tv_name.setText(builder);

		}
		// Leaf entries (is_last "1") are grey #b9b9b9 unless isSaveUnit is "1". Every branch sets
		// a colour so recycled rows never keep the previous one.
		if ("1".equals(data.get(position).is_last)) {

			if ("1".equals(data.get(position).isSaveUnit)) {
				holder.tv_name.setTextColor(Color.parseColor("#5a5858"));

			} else {
				holder.tv_name.setTextColor(Color.parseColor("#b9b9b9"));

			}
		} else {
			holder.tv_name.setTextColor(Color.parseColor("#5a5858"));

		}

		// 数据归档显示个数
		holder.iv_count_about.setVisibility(View.GONE);
		// Both count views are hidden first so a recycled row drops old counts. They reappear only
		// outside the archive view and only for positive values.
		holder.tv_count.setVisibility(View.GONE);

		if (!isFromGuidang) {

			TemplateTypePgBean.TemplateTypeBean.DocFileCount docFileCount = data.get(position).docFileCount;

			if (docFileCount != null) {
				int total = docFileCount.total;

				if (total > 0) {
					holder.tv_count.setText("" + total);

					holder.tv_count.setVisibility(View.VISIBLE);


				} else {
					holder.tv_count.setVisibility(View.GONE);

				}
				// The link icon appears only when linkCount parses to a positive number.
				if (Util.parseInt(docFileCount.linkCount) > 0) {

					holder.iv_count_about.setVisibility(View.VISIBLE);
				}

			}
		}
		return convertView;
	}

	static class ViewHolder {

		public TextView tv_name;

		public ImageView iv_icon;

		public ImageView iv_count_about;
		public TextView tv_count;

	}
}
