/*
 * A list adapter for project events. Each row shows a formatted time, the title and a coloured tag
 * naming the kind of event, bound through a ViewHolder kept in the row tag. The time text comes
 * from formatDate, which accepts either seconds since the epoch or a date-time string.
 */
package com.mellania.ejianli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BigEventInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 项目大事记列表(ListView)，行的样式与 ProjectBigEventAdapter 相同：日期、标题和类型标签
 */
public class InProjectBigEAdapter extends BaseAdapter {

    private Context context;
    private List<BigEventInfo.BigDetails.BigEvent_nts> list;

    public InProjectBigEAdapter(Context context, List<BigEventInfo.BigDetails.BigEvent_nts> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.in_project_be_new_item, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null type falls to the progress tag, because the comparison starts from the literal
        // and so never throws.
        BigEventInfo.BigDetails.BigEvent_nts event = list.get(position);
        // 类型 "1" 为大事记，其余为形象进度
        if ("1".equals(event.type)) {
            holder.tv_right.setText("大事记");
            holder.tv_right.setBackgroundColor(Color.parseColor("#cccccc"));
        } else {
            holder.tv_right.setText("形象进度");
            holder.tv_right.setBackgroundColor(Color.parseColor("#fbc7c6"));
        }
        holder.tv_time.setText(formatDate(event.event_time));
        // A null title shows as empty text.
        holder.tv_title.setText(event.event_title);
        return convertView;
    }

    /**
     * event_time 为秒数时转成 "yyyy年MM月dd日"，为日期文字(如 "2017/05/12 00:00:00")时只取日期部分
     */
    private static String formatDate(String eventTime) {
        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(eventTime)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(eventTime)) {
            // Seconds become milliseconds by multiplying by 1000 and are formatted in the device's
            // default time zone; a digit string too long for a long throws NumberFormatException.
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(Long.parseLong(eventTime) * 1000));
        }
        int space = eventTime.indexOf(' ');
        // Keeps the text up to the first space; a string with no space, or one that starts with a
        // space, is returned whole.
        return space > 0 ? eventTime.substring(0, space) : eventTime;
    }

    static class ViewHolder {
        TextView tv_time, tv_right, tv_title;
    }
}
