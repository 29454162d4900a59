package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.SearchDigDataListsEntity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * Lists uploaded files with their archive state. Tapping a row opens JianweiWebViewActivity in add
 * mode when the file is not archived, and in view mode when it is.
 */
public class ShowArchiveAdapter extends MyBaseAdapter {
    private List<SearchDigDataListsEntity.MsgBean.DigDataListsBean> digDataLists;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Sent as "url" whenever an item has an empty special_detail_url.
     */
    private String template_detail_api="";

    public ShowArchiveAdapter(List<SearchDigDataListsEntity.MsgBean.DigDataListsBean> digDataLists, Context context,String template_detail_api) {
        this.digDataLists = digDataLists;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.template_detail_api=template_detail_api;
    }

    @Override
    public int getNum() {
        return digDataLists.size();
    }

    @Override
    public View getContenView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_show_archive, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The concatenation passes a String. An int argument to setText would be read as a string
        // resource id.
        holder.tv_num.setText("" + digDataLists.get(i).getId_value());
        holder.tv_name.setText(digDataLists.get(i).getInsert_user_name() + " " + "于");

        holder.tv_file_name.setText(digDataLists.get(i).getMime_name());
        String upTime = TimeTools.parseTime(digDataLists.get(i).getInsert_time()+"", TimeTools.BAR_YMD_HM + " 上传");

        holder.iv.setImageResource(R.drawable.jianwei_guidang_icon);

        // The unsigned icon shows while signatures remain. For example, 3 total and 1 signed gives
        // 2, so the icon is visible. Equal counts, or a negative difference, hide it.
        if (digDataLists.get(i).getHead_data_sign_total() - digDataLists.get(i).getHead_data_signed_count() > 0) {
            holder.iv_un_sign.setVisibility(View.VISIBLE);
        } else {
            holder.iv_un_sign.setVisibility(View.GONE);
        }
        // The constant comes first, so a null module code hides the label instead of throwing.
        if("T".equals(digDataLists.get(i).getModule_code())){
            holder.tv_task.setVisibility(View.VISIBLE);
        }else{
            holder.tv_task.setVisibility(View.INVISIBLE);

        }
        holder.tv_up_time.setText(upTime);

        // Only 0 counts as not archived. Any other status is shown as archived.
        if (digDataLists.get(i).report_status == 0) {
            holder.tv_archive_ok.setText("未归档");
            holder.tv_archive_ok.setBackground(context.getResources().getDrawable(R.color.font_gray));
        } else {
            holder.tv_archive_ok.setText("已归档");
            holder.tv_archive_ok.setBackground(context.getResources().getDrawable(R.color.bg_red));
        }

        // stored value when no archive project is selected
        final Integer dig_project = -1;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (digDataLists.get(i).report_status == 0) {
                    intent = new Intent(context, JianweiWebViewActivity.class);
                String projectId=SpUtils.getInstance(context).get("archive_project_id","-1");
                    // The preference holds a String, so it is compared as text. A missing key
                    // returns the default "-1", which is handled the same as no selection and
                    // sends an empty project_id.
                    if(projectId.equals(String.valueOf(dig_project))){
                        intent.putExtra("project_id", "");

                    }else {
                        intent.putExtra("project_id", projectId);

                    }

                    intent.putExtra("isAdd",true);
                    intent.putExtra("isShowFujian",true);

                    intent.putExtra("module_code",digDataLists.get(i).getModule_code());
                    intent.putExtra("module_fk_id",digDataLists.get(i).getModule_fk_id()+"");
                    intent.putExtra("bj_mime_id",digDataLists.get(i).getBj_mime_id()+"");
                    // The standard id is appended after a space only when present. For example,
                    // name "Report" with id "GB1" gives "Report GB1".
                    if(TextUtils.isEmpty(digDataLists.get(i).getStandard_id())){
                        intent.putExtra("template_name",digDataLists.get(i).getMime_name());

                    }else {
                        intent.putExtra("template_name",digDataLists.get(i).getMime_name()+" "+digDataLists.get(i).getStandard_id());

                    }

                    intent.putExtra("bj_template_id",digDataLists.get(i).getBj_template_id()+"");
                    // If special_modify_url is empty, the shared template_detail_api is sent.
                    // Otherwise the item's special_modify_url is sent.
                    if (TextUtils.isEmpty(digDataLists.get(i).getSpecial_modify_url())) {
                        intent.putExtra("url", template_detail_api);
                    }else {
                        intent.putExtra("url", digDataLists.get(i).getSpecial_modify_url());
                    }
                    context.startActivity(intent);
                } else {

                    intent = new Intent(context, JianweiWebViewActivity.class);
                    intent.putExtra("isAdd",false);

                    intent.putExtra("isShowFujian",true);
                    intent.putExtra("module_code",digDataLists.get(i).getModule_code());
                    intent.putExtra("module_fk_id",digDataLists.get(i).getModule_fk_id()+"");
                    intent.putExtra("bj_mime_id",digDataLists.get(i).getBj_mime_id()+"");

                    if(TextUtils.isEmpty(digDataLists.get(i).getStandard_id())){
                        intent.putExtra("template_name",digDataLists.get(i).getMime_name());

                    }else {
                        intent.putExtra("template_name",digDataLists.get(i).getMime_name()+" "+digDataLists.get(i).getStandard_id());

                    }
                    intent.putExtra("bj_template_id",digDataLists.get(i).getBj_template_id()+"");

                     String projectId=SpUtils.getInstance(context).get("archive_project_id","-1");
                    if(projectId.equals(String.valueOf(dig_project))){
                        intent.putExtra("project_id", "");

                    }else {
                        intent.putExtra("project_id", projectId);

                    }
                    // View mode: isAdd and isModify are both false.
                    intent.putExtra("isModify",false);
                    if (TextUtils.isEmpty(digDataLists.get(i).getSpecial_detail_url())) {
                        intent.putExtra("url", template_detail_api);

                    }else {
                        intent.putExtra("url", digDataLists.get(i).getSpecial_detail_url());
                    }
                    // putExtra with an existing key replaces the earlier value. These are the same
                    // values set above.
                    intent.putExtra("module_code",digDataLists.get(i).getModule_code());
                    intent.putExtra("module_fk_id",digDataLists.get(i).getModule_fk_id()+"");
                    context.startActivity(intent);
                }
            }
        });

        // The archive line is hidden with GONE when there is no archiver name. Both branches set
        // visibility, so a recycled view never keeps another row's archive line.
        if(TextUtils.isEmpty(digDataLists.get(i).getArchiveName())){
            holder.ll_archive.setVisibility(View.GONE);
        }else{
            holder.ll_archive.setVisibility(View.VISIBLE);
            holder.tv_name_archive.setText(digDataLists.get(i).getArchiveName() + " " + "于");
            // archive_time is passed as it is. The format pattern carries the trailing label text.
            String upTime_archive = TimeTools.parseTime(digDataLists.get(i).getArchive_time(), TimeTools.BAR_YMD_HM + " 建委归档");
            holder.tv_up_time_archive.setText(upTime_archive);
        }


        return view;
    }


    private void initData(AllArchiveAdapter.ViewHolder holder, int i) {
    }

    class ViewHolder {
        ImageView iv;
        TextView tv_file_name;
        TextView tv_archive_ok;
        TextView tv_num;
        TextView tv_name;
        TextView tv_up_time;
        ImageView iv_un_sign;
        TextView tv_task;
        LinearLayout ll_archive;
        TextView tv_name_archive;
        TextView tv_up_time_archive;

        public ViewHolder(View view) {
            iv = (ImageView) view.findViewById(R.id.iv);
            iv_un_sign = (ImageView) view.findViewById(R.id.iv_un_sign);
            tv_archive_ok = (TextView) view.findViewById(R.id.tv_archive_ok);
            tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_up_time = (TextView) view.findViewById(R.id.tv_up_time);
            tv_task = (TextView) view.findViewById(R.id.tv_task);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
           ll_archive = (LinearLayout) view.findViewById(R.id.ll_archive);
           tv_name_archive = (TextView) view.findViewById(R.id.tv_name_archive);
           tv_up_time_archive = (TextView) view.findViewById(R.id.tv_up_time_archive);

        }
    }
}
