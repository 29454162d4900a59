package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.DigDataListsEntity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;

import java.util.List;

/**
 * List adapter for archived mimes. Rows here have no checkbox and no click handling.
 */
public class YesArchiveAdapter extends MyBaseAdapter {

    private List<DigDataListsEntity.MsgBean.DigDataListsBean> digDataLists;
    private LayoutInflater layoutInflater;
    private boolean canModify;
    private boolean jumpFile;
    private String template_detail_api = "";
    private Context context;

    public YesArchiveAdapter(List<DigDataListsEntity.MsgBean.DigDataListsBean> digDataLists,
                             Context context, String template_detail_api, boolean canModify, boolean jumpFile) {
        this.digDataLists = digDataLists;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.template_detail_api = template_detail_api;
        this.canModify = canModify;
        this.jumpFile = jumpFile;
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled, so every text and visibility below is set on each bind. This clears
        // state left over from the row the view last showed.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_all_archive, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_number.setText("文件编号：" + digDataLists.get(position).getId_value());
        viewHolder.tv_archive_ok.setVisibility(View.GONE);
        viewHolder.tv_file_name.setText(digDataLists.get(position).getMime_name());
        viewHolder.tv_name.setText(digDataLists.get(position).getInsert_user_name() + " 于");
        String time_up = TimeTools.parseTime(String.valueOf(digDataLists.get(position).getInsert_time()),
                TimeTools.BAR_YMD_HM + " 上传");
        viewHolder.tv_up_time.setText(time_up);
        viewHolder.iv.setImageResource(R.drawable.jianwei_guidang_icon);
        // The unsigned icon shows while signatures remain. For example, a total of 3 with 2 signed
        // leaves 1 and shows it.
        if (digDataLists.get(position).getHead_data_sign_total()
                - digDataLists.get(position).getHead_data_signed_count() > 0) {
            viewHolder.iv_un_sign.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_un_sign.setVisibility(View.GONE);
        }
        if ("T".equals(digDataLists.get(position).getModule_code())) {
            viewHolder.tv_task.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the task label takes.
            viewHolder.tv_task.setVisibility(View.INVISIBLE);
        }
        if (Util.parseInt(digDataLists.get(position).link_task_id) > 0) {
            viewHolder.iv_count_about.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_count_about.setVisibility(View.GONE);
        }
        //  是否归档 ，包括信息
        if (TextUtils.isEmpty(digDataLists.get(position).getArchiveName())) {
            // Rows without an archive name hide the whole archive block. Otherwise the archiver
            // name and archive time are filled in.
            viewHolder.ll_archive.setVisibility(View.GONE);
        } else {
            viewHolder.ll_archive.setVisibility(View.VISIBLE);
            viewHolder.tv_name_archive.setText(digDataLists.get(position).getArchiveName() + " 于");
            // archive_time is passed to parseTime as it is, while insert_time above goes through
            // String.valueOf.
            String time_up_archive = TimeTools.parseTime(digDataLists.get(position).getArchive_time(),
                    TimeTools.BAR_YMD_HM + " 归档建委");
            viewHolder.tv_up_time_archive.setText(time_up_archive);
        }

        return convertView;

    }

    class ViewHolder {
        ImageView iv;
        TextView tv_archive_ok;
        ImageView iv_count_about;
        TextView tv_file_name;
        TextView tv_name;
        TextView tv_number;
        TextView tv_up_time;
        ImageView iv_un_sign;
        TextView tv_task;

        //  归档
        LinearLayout ll_archive;
        TextView tv_name_archive;
        TextView tv_up_time_archive;

        public ViewHolder(View view) {
            iv = view.findViewById(R.id.iv);
            tv_archive_ok = view.findViewById(R.id.tv_archive_ok);
            iv_count_about = view.findViewById(R.id.iv_count_about);
            tv_file_name = view.findViewById(R.id.tv_file_name);
            tv_name = view.findViewById(R.id.tv_name);
            tv_number = view.findViewById(R.id.tv_number);
            tv_up_time = view.findViewById(R.id.tv_up_time);
            iv_un_sign = view.findViewById(R.id.iv_un_sign);
            tv_task = view.findViewById(R.id.tv_task);

            ll_archive = view.findViewById(R.id.ll_archive);
            tv_name_archive = view.findViewById(R.id.tv_name_archive);
            tv_up_time_archive = view.findViewById(R.id.tv_up_time_archive);
        }
    }

    private void initData(AllArchiveAdapter.ViewHolder holder, final int position) {

    }

    @Override
    public int getNum() {
        return digDataLists.size();
    }
}
