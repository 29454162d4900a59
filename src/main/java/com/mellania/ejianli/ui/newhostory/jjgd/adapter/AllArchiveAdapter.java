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
 * Row adapter for archive records, with sign, task, link and archive state per row.
 */
public class AllArchiveAdapter extends MyBaseAdapter {

    private List<DigDataListsEntity.MsgBean.DigDataListsBean> digDataLists;
    private Context context;
    private LayoutInflater layoutInflater;
    private String template_detail_api="";//详情的api
    private String template_add_api="";//添加子表的api
    private boolean jumpFile=false;

    public AllArchiveAdapter(List<DigDataListsEntity.MsgBean.DigDataListsBean> digDataLists,Context context, String template_detail_api, String template_add_api,boolean jumpFile) {
        this.digDataLists = digDataLists;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.template_detail_api = template_detail_api;
        this.template_add_api = template_add_api;
        this.jumpFile=jumpFile;
    }

    @Override
    public View getContenView(final int position, View view, ViewGroup parent) {
        // Rows are recycled. Each field below is set on both branches, so no state carries over
        // from an earlier row.
        ViewHolder holder = null;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_all_archive, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_number.setText("文件编号："+digDataLists.get(position).getId_value());
        holder.iv.setImageResource(R.drawable.jianwei_guidang_icon);
        // The unsigned badge shows while signatures are still missing. For example, 3 required and
        // 2 signed shows it; 3 and 3 hides it.
        if (digDataLists.get(position).getHead_data_sign_total() - digDataLists.get(position).getHead_data_signed_count() > 0){
            holder.iv_un_sign.setVisibility(View.VISIBLE);
        }else {
            holder.iv_un_sign.setVisibility(View.GONE);
        }
        // Only module code "T" shows the task label. INVISIBLE keeps its space so the row layout
        // does not shift.
        if (("T").equals(digDataLists.get(position).getModule_code())){
            holder.tv_task.setVisibility(View.VISIBLE);
        }else {
            holder.tv_task.setVisibility(View.INVISIBLE);
        }
        // Report status 0 means not archived. Any other value is shown as archived.
        if(digDataLists.get(position).getReport_status()==0){
            holder.tv_archive_ok.setText("未归档");
            holder.tv_archive_ok.setBackground(context.getResources().getDrawable(R.color.font_gray));
        }else {
            holder.tv_archive_ok.setText("已归档");
            holder.tv_archive_ok.setBackground(context.getResources().getDrawable(R.color.bg_red));
        }
        holder.tv_file_name.setText(digDataLists.get(position).getMime_name());
        holder.tv_name.setText(digDataLists.get(position).getInsert_user_name() + " 于");
        // Insert time is turned into a string before parsing. The upload label is appended to the
        // format pattern, not to the result.
        String parseTime = TimeTools.parseTime(String.valueOf(digDataLists.get(position)
                .getInsert_time()), TimeTools.BAR_YMD_HM + " 上传");
        holder.tv_up_time.setText(parseTime);
        // The link icon shows only when the parsed task id is above 0.
        if (Util.parseInt(digDataLists.get(position).link_task_id) > 0) {
            holder.iv_count_about.setVisibility(View.VISIBLE);
        } else {
            holder.iv_count_about.setVisibility(View.GONE);
        }
        // The archive line shows only when an archive name exists. Otherwise it is hidden along
        // with its time.
        if (TextUtils.isEmpty(digDataLists.get(position).getArchiveName())){
            holder.ll_archive.setVisibility(View.GONE);
        }else {
            holder.ll_archive.setVisibility(View.VISIBLE);
            holder.tv_name_archive.setText(digDataLists.get(position).getArchiveName() + " 于");
            String parseTimeArchive = TimeTools.parseTime(digDataLists.get(position)
                    .getArchive_time(), TimeTools.BAR_YMD_HM + " 归档建委");
            holder.tv_up_time_archive.setText(parseTimeArchive);
        }
        return view;
    }

    @Override
    public int getNum() {
        return digDataLists.size();
    }


    private void initData(ViewHolder holder, int position) {


    }


    class ViewHolder {
        ImageView iv;
        ImageView iv_un_sign;
        ImageView iv_count_about;
        TextView tv_archive_ok,tv_name,tv_name_archive;
        TextView tv_number, tv_up_time,tv_up_time_archive,tv_task;
        TextView tv_file_name;
        LinearLayout ll_archive;

        public ViewHolder(View view) {
            iv = (ImageView) view.findViewById(R.id.iv);
            iv_un_sign = (ImageView) view.findViewById(R.id.iv_un_sign);
            iv_count_about = (ImageView) view.findViewById(R.id.iv_count_about);
            tv_archive_ok = (TextView) view.findViewById(R.id.tv_archive_ok);
            tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_up_time = (TextView) view.findViewById(R.id.tv_up_time);
            tv_task = (TextView) view.findViewById(R.id.tv_task);
            ll_archive = (LinearLayout) view.findViewById(R.id.ll_archive);
            tv_name_archive = (TextView) view.findViewById(R.id.tv_name_archive);
            tv_up_time_archive = (TextView) view.findViewById(R.id.tv_up_time_archive);
        }
    }
}
