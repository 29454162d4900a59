package com.mellania.ejianli.ui.newhostory.jjgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.task.JianweiWebViewActivity;
import com.mellania.ejianli.ui.newhostory.BjArchiveProjectsSingleActivity;
import com.mellania.ejianli.ui.newhostory.CanReportBjMimesActivity;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CanReportBjMimesEntity;
import com.mellania.ejianli.ui.newhostory.jjgd.fragment.ArchiveAddCallBack;
import com.mellania.ejianli.ui.newhostory.jjgd.view.AddNumberForFileDialog;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for mimes that can be reported. booleans holds each row's checked state and
 * canBeCheck whether the row may be checked. Both must stay index-aligned with digDataLists.
 */
public class UpArchiveAdapter extends MyBaseAdapter {

    List<CanReportBjMimesEntity.MsgBean.BjMimesBean> digDataLists;
    private LayoutInflater layoutInflater;
    private ArchiveAddCallBack callBack;
    private List<Boolean> booleans = new ArrayList<>();
    public List<Boolean> canBeCheck = new ArrayList<>();
    private List<Boolean> booleansTemp;
    private boolean choseAll = false;
    private Context context;
    private boolean isSetCheck = false;
    private int TO_BJ_ARCHIVE = 5;
    public int project_id = 0;

    public UpArchiveAdapter(List<CanReportBjMimesEntity.MsgBean.BjMimesBean> digDataLists,
                            Context context, ArchiveAddCallBack callBack) {
        this.digDataLists = digDataLists;
        layoutInflater = LayoutInflater.from(context);
        this.callBack = callBack;
        this.context = context;
        // A row is checkable only with a non-empty id_value and bj_project_id. An entry with
        // project_id -666 is checkable only while the field project_id is not above 0.
        for (int i = 0; i < digDataLists.size(); i++) {
            booleans.add(false);
            if (digDataLists.get(i).getId_value().isEmpty()) {
                canBeCheck.add(false);
            } else if (digDataLists.get(i).getBj_project_id().isEmpty()) {
                // 所属建委单位工程为空
                canBeCheck.add(false);
            } else if (digDataLists.get(i).getProject_id() == -666) {
                // The field project_id is still 0 during construction, so a -666 entry is always
                // checkable here. dataChanged re-evaluates it after the field has been set.
                if (project_id > 0) {
                    canBeCheck.add(false);
                } else {
                    canBeCheck.add(true);
                }
            } else {
                // canBeCheck already holds i entries at this point, so inserting at index i
                // appends, like the other branches.
                canBeCheck.add(i, true);
            }
        }
    }

    /**
     * tag 1 rebuilds both flag lists and clears every check. tag 2 keeps existing checks and only
     * adds flags for rows appended past the old size. Other tags only refresh the view. Entries
     * are read from the held list, so the list passed in must be no longer than it.
     */
    public void dataChanged(List<CanReportBjMimesEntity.MsgBean.BjMimesBean> digDataLists, int tag) {
        if (tag == 1) {
            booleans.clear();
            canBeCheck.clear();
            for (int i = 0; i < digDataLists.size(); i++) {
                booleans.add(false);
                if (this.digDataLists.get(i).getId_value().isEmpty()) {
                    canBeCheck.add(false);
                } else if (this.digDataLists.get(i).getBj_project_id().isEmpty()) {
                    // 所属建委单位工程为空
                    canBeCheck.add(false);
                } else if (this.digDataLists.get(i).getProject_id() == -666) {
                    if (project_id > 0) {
                        canBeCheck.add(false);
                    } else {
                        canBeCheck.add(true);
                    }
                } else {
                    canBeCheck.add(i, true);
                }
            }

        }

        if (tag == 2) {
            // booleansTemp is the same list as booleans, so the loop starts at the size before
            // appending. For example, 20 old rows and 35 now gives rows 20 to 34.
            booleansTemp = booleans;
            for (int i = booleansTemp.size(); i < digDataLists.size(); i++) {
                booleans.add(false);
                if (this.digDataLists.get(i).getId_value().isEmpty()) {
                    canBeCheck.add(false);
                } else if (this.digDataLists.get(i).getBj_project_id().isEmpty()) {
                    // 所属建委单位工程为空
                    canBeCheck.add(false);
                } else if (this.digDataLists.get(i).getProject_id() == -666) {
                    if (project_id > 0) {
                        canBeCheck.add(false);
                    } else {
                        canBeCheck.add(true);
                    }
                } else {
                    canBeCheck.add(i, true);
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Rebuilds the checked flags from scratch. With choseAll, only rows allowed by canBeCheck
     * become checked, so canBeCheck must hold one entry per row. callBack is not told about these
     * changes.
     */
    public void checkAll(boolean choseAll) {
        booleans.clear();
        if (choseAll) {
            for (int i = 0; i < digDataLists.size(); i++) {
                if (canBeCheck.get(i)) {
                    booleans.add(true);
                } else {
                    booleans.add(false);
                }

            }
        } else {
            for (int i = 0; i < digDataLists.size(); i++) {
                booleans.add(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getContenView(int position, View convertView, ViewGroup parent) {
        // 每次都重新创建条目视图
        convertView = layoutInflater.inflate(R.layout.item_no_archive, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        viewHolder.tv_number.setText("编号：" + digDataLists.get(position).getId_value());
        viewHolder.tv_archive_ok.setVisibility(View.VISIBLE);
        viewHolder.tv_file_name.setText(digDataLists.get(position).getMime_name());
        viewHolder.tv_name.setText(digDataLists.get(position).getInsert_user_name() + " 于");
        String time_up = TimeTools.parseTime(String.valueOf(digDataLists.get(position).getInsert_time()),
                TimeTools.BAR_YMD_HM + " 上传");
        viewHolder.tv_up_time.setText(time_up);
        // Set while the saved checkbox state is restored. It is cleared again before returning, so
        // later user taps reach the listener.
        isSetCheck = true;
        viewHolder.cb.setChecked(booleans.get(position));
        // Rows that cannot be checked hide the checkbox and show a reason with an action.
        if (!canBeCheck.get(position)) {
            //  不可关联归档
            viewHolder.ll_message.setVisibility(View.VISIBLE);
            viewHolder.cb.setVisibility(View.GONE);
            // The first matching reason wins: missing number first, then an unset or -666
            // project_id while the field project_id is above 0, then an empty bj_project_id. For
            // example, a -666 row with a field project_id of 5 shows 无单位工程信息.
            if (digDataLists.get(position).getId_value().isEmpty()) {
                //   无编号信息
                viewHolder.tv_message.setText("无编号信息");
                viewHolder.tv_model.setText("去补充");
                viewHolder.tv_model.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //  创建编号
                        new AddNumberForFileDialog(context, digDataLists.get(position).getBj_mime_id() + "")
                                .show();
                    }
                });
            } else if (digDataLists.get(position).getProject_id() <= 0
                    && project_id > 0) {
                //  所属建委单位工程信息不完善
                viewHolder.tv_message.setText("无单位工程信息");
                viewHolder.tv_model.setText("去设置");
                viewHolder.tv_model.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local project_id is the stored archive_project_id string and
                        // shadows the field. An empty value stops with a toast instead of opening
                        // the picker.
                        String project_id = SpUtils.getInstance(context).getString("archive_project_id", "");
                        if (TextUtils.isEmpty(project_id)) {
                            ToastUtils.show("请选择到楼体下进行设置单体");
                            return;
                        }
                        // The result returns under request code TO_BJ_ARCHIVE (5). context must be
                        // a CanReportBjMimesActivity or the cast below fails.
                        Intent intent = new Intent(context, BjArchiveProjectsSingleActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("project_id", project_id);
                        intent.putExtra("bj_mime_id", digDataLists.get(position).getBj_mime_id() + "");
                        ((CanReportBjMimesActivity) context).startActivityForResult(intent, TO_BJ_ARCHIVE);
                    }
                });
            } else if (digDataLists.get(position).getBj_project_id().isEmpty()) {
                //  所属建委单位工程信息不完善
                viewHolder.tv_message.setText("未关联建委单位工程");
                viewHolder.tv_model.setText("去关联");
                viewHolder.tv_model.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //   进入到关联关系
                        Intent intent = new Intent(context, BjArchiveProjectsSingleActivity.class);
                        intent.putExtra("type", 1);
                        // Here project_id is the int field, not the stored string used by the 去设置
                        // handler.
                        intent.putExtra("project_id", project_id);
                        ((CanReportBjMimesActivity) context).startActivityForResult(intent, TO_BJ_ARCHIVE);
                    }
                });
            }


        } else {
            viewHolder.ll_message.setVisibility(View.GONE);
            // The listener is attached after setChecked above, so restoring the saved state does
            // not reach callBack.
            viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isSetCheck) {
                        isSetCheck = false;
                        return;
                    }
                    if (isChecked) {
                        // callBack receives the row position, not the entity, so positions must
                        // stay stable while selections are held.
                        booleans.set(position, true);
                        callBack.add(position);
                    } else {
                        booleans.set(position, false);
                        callBack.del(position);
                    }
                }
            });
        }

        viewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // report_status 0 opens the page in add mode. Any other status opens it with isAdd
                // false and isModify false.
                if (digDataLists.get(position).report_status == 0) {
                    Intent intent = new Intent(context, JianweiWebViewActivity.class);
                    // "-1" is the default when no archive_project_id is stored, and it is sent as
                    // an empty project_id.
                    String s = SpUtils.getInstance(context).get("archive_project_id", "-1");
                    if ("-1".equals(s)) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", s);
                    }
                    intent.putExtra("isAdd", true);
                    intent.putExtra("isShowFujian", true);
                    intent.putExtra("module_code", digDataLists.get(position).module_code);
                    intent.putExtra("module_fk_id", digDataLists.get(position).module_fk_id + "");
                    intent.putExtra("bj_mime_id", digDataLists.get(position).getBj_mime_id() + "");
                    // template_name is the mime name, plus a space and standard_id when that is
                    // not empty. For example, "X" and "A1" give "X A1".
                    if (TextUtils.isEmpty(digDataLists.get(position).getStandard_id())) {
                        intent.putExtra("template_name", digDataLists.get(position).getMime_name());
                    } else {
                        intent.putExtra("template_name", digDataLists.get(position).getMime_name() + " " + digDataLists.get(position).getStandard_id());
                    }
                    intent.putExtra("bj_template_id", digDataLists.get(position).bj_template_id + "");
                    intent.putExtra("url", digDataLists.get(position).getSpecial_detail_url());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, JianweiWebViewActivity.class);
                    intent.putExtra("isAdd", false);
                    intent.putExtra("isShowFujian", true);
                    intent.putExtra("module_code", digDataLists.get(position).module_code);
                    intent.putExtra("module_fk_id", digDataLists.get(position).module_fk_id + "");
                    intent.putExtra("bj_mime_id", digDataLists.get(position).getBj_mime_id() + "");
                    if (TextUtils.isEmpty(digDataLists.get(position).getStandard_id())) {
                        intent.putExtra("template_name", digDataLists.get(position).getMime_name());
                    } else {
                        intent.putExtra("template_name", digDataLists.get(position).getMime_name() + " " + digDataLists.get(position).getStandard_id());
                    }
                    intent.putExtra("bj_template_id", digDataLists.get(position).getBj_template_id() + "");
                    String s = SpUtils.getInstance(context).get("archive_project_id", "-1");
                    if ("-1".equals(s)) {
                        intent.putExtra("project_id", "");
                    } else {
                        intent.putExtra("project_id", s);
                    }

                    intent.putExtra("isModify", false);
                    intent.putExtra("url", digDataLists.get(position).getSpecial_detail_url());
                    context.startActivity(intent);
                }
            }
        });

        isSetCheck = false;
        return convertView;

    }

    class ViewHolder {
        LinearLayout ll_message;
        LinearLayout ll_detail;
        ImageView iv;
        CheckBox cb;
        TextView tv_message;
        TextView tv_archive_ok;
        TextView tv_file_name;
        TextView tv_number;
        TextView tv_name;
        TextView tv_model;
        TextView tv_up_time;

        public ViewHolder(View view) {
            ll_message = view.findViewById(R.id.ll_message);
            ll_detail = view.findViewById(R.id.ll_detail);
            iv = view.findViewById(R.id.iv);
            cb = view.findViewById(R.id.cb);
            tv_message = view.findViewById(R.id.tv_message);
            tv_archive_ok = view.findViewById(R.id.tv_archive_ok);
            tv_file_name = view.findViewById(R.id.tv_file_name);
            tv_number = view.findViewById(R.id.tv_number);
            tv_name = view.findViewById(R.id.tv_name);
            tv_model = view.findViewById(R.id.tv_model);
            tv_up_time = view.findViewById(R.id.tv_up_time);
        }
    }

    private void initData(AllArchiveAdapter.ViewHolder holder, final int position) {

    }

    @Override
    public int getNum() {
        return digDataLists.size();
    }
}
