package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.CharactersVersionCanch;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.util.FontsUtil;

import java.util.List;
import java.util.Map;

/**
 * String list in which entries found as keys in the cached character map are rendered through
 * FontsUtil as spannable text, and all others as plain text.
 */
public class ShowDiyStrAdapter extends MyBaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private List<String> datas;
	public Map<String, String> mapCharactersShow;
	/**
	 * Static, so it is shared by all instances; each constructor reloads it.
	 */
	private static CharactersVersionCanch sCache;

	public List<String> getDatas() {
		return datas;
	}

	public ShowDiyStrAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
		layoutInflater = LayoutInflater.from(context);

		// The next statement dereferences the result, so a cache entry under this key must exist
		// before the adapter is built.
		sCache = DataBaseUtil.getCache(
				context, CharactersVersionCanch.class, "9527"); 

		this.mapCharactersShow = JsonUtils
				.getMap(sCache.mapCharactersShow);
		 
	}

	@Override
	public View getContenView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.tv_show_diy_str,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is reset on every bind because convertView may be recycled. The image is
		// always hidden here.
		holder.textView.setVisibility(View.VISIBLE);
		holder.iv.setVisibility(View.GONE);
		// Only key membership is tested; the mapped value is not used here.
		if (!mapCharactersShow.keySet().contains(datas.get(position))) {
			holder.textView.setText(datas.get(position));
		} else {
			SpannableString string = FontsUtil.getInstance(context).backString(
					datas.get(position));
			holder.textView.setText(string);
		}

		return convertView;
	}

	@Override
	public int getNum() {
		return datas.size();
	}

	/**
	 * Replaces the list reference, not its contents, then redraws.
	 */
	public void notifyDataChanged(List<String> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView textView;
		private ImageView iv;

		public ViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.tv);
			iv = (ImageView) view.findViewById(R.id.iv);
		}

	}

}
