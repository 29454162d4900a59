package com.artifex.mupdfdemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.bean.GetExtraTask;
import com.mellania.ejianli.bean.GetMarkTasks;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.releaseManagement.AssignedTaskDetailActivity;
import com.mellania.ejianli.releaseManagement.ConfirmExtraTaskActivity;
import com.mellania.ejianli.releaseManagement.ReleaseTaskDetailActivity;
import com.mellania.ejianli.releaseManagement.ToBeExecutedActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.FloatingDraftButton;
import java.io.Serializable;
import java.util.List;

public class WorkCommunicatePDFActivity extends BaseActivity implements
        View.OnClickListener, FilePicker.FilePickerSupport {

    private Context context;
    public MuPDFReaderView mDocView;

    private FloatingDraftButton fab_menu;
    public RelativeLayout rl_sign;
    private List<GetMarks.Mark> marks;
    private GetExtraTask.Task.Mark taskMark;

    /**
     * 是否需要返回标注信息
     */
    private boolean needreturn;
    private boolean from_measure;


    private String module_type;

    private boolean onlyshowbiaozhu;

    private PdfLoadFinishReceiver pdfLoadFinishReceiver;

    /**
     * Runs once the PDF has finished loading, because marks can only be placed on a displayed
     * page.
     */
    public class PdfLoadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            UtilLog.e("tag", "加载完成pdf");

            // When the caller wants mark data back, it only loads the module marks and shows the
            // bottom popup. The visibility rules of the other branch are skipped.
            if (needreturn) {
                // 获取模块标注
                getMarks();
                showButtomPW();

            } else {
                getScale();
                // marks设置
                if (getIntent().getSerializableExtra("marks") != null) {
                    marks = (List<com.mellania.ejianli.bean.GetMarks.Mark>) getIntent()
                            .getSerializableExtra("marks");
                }
                // The checks run in order of priority: a single task mark, then marks passed in,
                // then module type, then the measure flag, then all other modules.
                if (taskMark != null) {
                    hsv_modle.setVisibility(View.GONE);
                    GetMarks taskMarks = new GetMarks();
                    GetMarks.Mark entity = taskMarks.new Mark();
                    // Copies the task mark into the list's own Mark type. The numeric mark_type
                    // becomes a string, for example 5 becomes "5".
                    entity.mime_mark_id = taskMark.mime_mark_id;
                    entity.page = taskMark.page;
                    entity.loc_x = taskMark.loc_x;
                    entity.loc_y = taskMark.loc_y;
                    entity.color = taskMark.color;
                    entity.mark_type = taskMark.mark_type + "";
                    entity.comment = taskMark.comment;
                    marks.add(entity);
                    addNewPdfBiaoZhu(entity);
                } else if (marks != null && marks.size() > 0) {
                    // Clears the current page's views before re-adding the marks, so marks are not
                    // added twice on the page.
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.GONE);
                    ((WorkImagePagerView) mDocView.getDisplayedView())
                            .clearAllViews();
                    UtilLog.e("tag", marks.size() + "");
                    for (int i = 0; i < marks.size(); i++) {
                        // Types 11 and 12 are drawn as paint strokes. Types below 11, and type 13,
                        // are placed as pins. Any other type is not shown.
                        if (Util.parseInt(marks.get(i).mark_type) == 12
                                || Util.parseInt(marks.get(i).mark_type) == 11) {
                            addPaintToPdf(marks.get(i));
                        } else if ((Util.parseInt(marks.get(i).mark_type) < 11)
                                || (Util.parseInt(marks.get(i).mark_type) == 13)) {
                            addNewPdfBiaoZhu(marks.get(i));
                        }
                    }
                } else if (String.valueOf(17).equals(module_type)) {
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.GONE);
                    getMarks();
                } else if (String.valueOf(2).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(3).equals(module_type)) {
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.VISIBLE);
                    // In read-only mode the hang-up label stays hidden and no marks are fetched.
                    if (is_only_look) {
                        tv_guajie.setVisibility(View.GONE);
                    } else {
                        getMarks();
                    }

                } else if (String.valueOf(1).equals(module_type)
                        || String.valueOf(29).equals(module_type)
                        || String.valueOf(30).equals(module_type)) {
                    hsv_modle.setVisibility(View.GONE);
                    tv_guajie.setVisibility(View.GONE);
                    getMarks();
                } else if (from_measure) {
                    hsv_modle.setVisibility(View.GONE);
                    rl_sign.setVisibility(View.GONE);
                } else {// 其它的模块
                    // Other modules show the module strip and the switch, fetch the module list,
                    // and only display marks.
                    hsv_modle.setVisibility(View.VISIBLE);

                    getMarkModule();
                    onlyshowbiaozhu = true;
                    ll_switch.setVisibility(View.VISIBLE);
                }

                // Read-only mode hides signing and the floating menu whatever the module.
                // Otherwise they are shown unless the view was opened from measuring.
                if (is_only_look) {
                    rl_sign.setVisibility(View.GONE);
                    fab_menu.setVisibility(View.GONE);
                } else {
                    if (!from_measure) {
                        rl_sign.setVisibility(View.VISIBLE);
                        fab_menu.setVisibility(View.VISIBLE);
                    } else {
                        rl_sign.setVisibility(View.GONE);
                        fab_menu.setVisibility(View.GONE);
                    }
                }
            }
            // Unregisters itself after the first broadcast, so the load-finished setup runs once
            // per registration. Clearing the field keeps a later call from unregistering twice.
            // The guard skips this when the activity is no longer running.
            if(pdfLoadFinishReceiver!=null&&Util.isActivityRun(context)) {
                unregisterReceiver(pdfLoadFinishReceiver);
                pdfLoadFinishReceiver=null;
            }
        }
    }

    private boolean is_only_look;

    /**
     * 标注类
     */
    public class Mark implements Serializable {
        public String mime_mark_id;
        /**
         * 标注X位置
         */
        public float loc_x;
        /**
         * 标注Y位置
         */
        public float loc_y;
        /**
         * 标注类型
         */
        public String mark_type;
        /**
         * 标注备注
         */
        public String comment;
        /**
         * 颜色
         */
        public int color;
        /**
         * 宽度
         */
        public float wide;
        /**
         * 长度
         */
        public float length;
        public String file_name;
        /**
         * 用户id
         */
        public String user_id;
        /**
         * 标注所在页
         */
        public int page;
    }

    /**
     * 绘制标注任务的adapter
     */
    private class DrawingMarkTasksAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return extraTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return extraTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row returns the same id, 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Reuses the row and its holder when one is recycled, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_work_task,
                        null);
                holder.tv_node_name = (TextView) convertView
                        .findViewById(R.id.tv_node_name);
                holder.ll_item_overlays_node = (LinearLayout) convertView
                        .findViewById(R.id.ll_item_overlays_node);
                holder.tv_status = (TextView) convertView
                        .findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_node_name
                    .setText(extraTasks.get(position).task_name);// 节点名称

            // The first matching state wins. For example, start "1", finish "1" and confirm "0"
            // shows 待确认. A row with none of these values hides the label.
            if ("0".equals(extraTasks.get(position).task_start)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("未开始");
            } else if ("1".equals(extraTasks.get(position).task_start)
                    && "0".equals(extraTasks.get(position).task_finish)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("执行中");
            } else if ("1".equals(extraTasks.get(position).task_finish)
                    && "0".equals(extraTasks.get(position).task_confirm)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("待确认");
            } else if ("1".equals(extraTasks.get(position).task_confirm)) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText("已确认");
            } else {
                holder.tv_status.setVisibility(View.GONE);
                holder.tv_status.setText("");
            }

            holder.tv_node_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Defaults to null when no user is stored. A null id never equals a leader or
                    // creator id, so the non-owner screen opens instead.
                    String login_user_id = SpUtils.getInstance(context)
                            .get("user_id", null);
                    // Not started or in progress: the leader sees the executor screen, and
                    // everyone else sees the assigned or release detail.
                    if (extraTasks.get(position).task_start.equals("0")) {// 未开始
                        if (extraTasks.get(position).leader_id != null
                                && extraTasks.get(position).leader_id
                                .equals(login_user_id)) {// 领导看的与执行人看的不一样
                            Intent intent = new Intent(context,
                                    ToBeExecutedActivity.class);
                            // The task id is sent as a string extra, so the receiving screens read
                            // it as a string.
                            intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    AssignedTaskDetailActivity.class);
                            intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                            startActivity(intent);
                        }
                    } else if (extraTasks.get(position).task_start.equals("1")) {// 开始
                        if (extraTasks.get(position).task_finish.equals("0")) {// 待完成
                            if (extraTasks.get(position).leader_id != null
                                    && extraTasks.get(position).leader_id
                                    .equals(login_user_id)) {
                                Intent intent = new Intent(context,
                                        ToBeExecutedActivity.class);
                                intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context,
                                        ReleaseTaskDetailActivity.class);
                                intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                startActivity(intent);
                            }
                        } else if (extraTasks.get(position).task_finish
                                .equals("1")) {// 完成
                            if (extraTasks.get(position).task_confirm
                                    .equals("0")) {// 待确认
                                // Finished but not confirmed: only the task creator gets the
                                // confirm screen.
                                if (extraTasks.get(position).create_user_id != null
                                        && extraTasks.get(position).create_user_id
                                        .equals(login_user_id)) {
                                    Intent intent = new Intent(context,
                                            ConfirmExtraTaskActivity.class);
                                    intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context,
                                            ReleaseTaskDetailActivity.class);
                                    intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                    startActivity(intent);
                                }
                            } else if (extraTasks.get(position).task_confirm
                                    .equals("1")) {// 已确认
                                Intent intent = new Intent(context,
                                        ReleaseTaskDetailActivity.class);
                                intent.putExtra("extra_task_id", extraTasks.get(position).extra_task_id + "");
                                startActivity(intent);
                            }
                        }

                    }
                    // The popup closes after any tap, even when no state matched and no screen was
                    // opened.
                    pw_overlay_top.dismiss();
                }
            });

            return convertView;
        }

    }

    /**
     * Static, so a holder keeps no reference to the activity. It is stored as the row view's tag.
     */
    static class ViewHolder {
        /**
         * 节点名称
         */
        public TextView tv_node_name;
        /**
         * 节点条目 包含的是节点名称超链接
         */
        public LinearLayout ll_item_overlays_node;
        /**
         * 节点名称后显示的状态
         */
        public TextView tv_status;
        /**
         * 节点标签
         */
        public TextView tv_node_tag;
        /**
         * 标注任务数量
         */
        public TextView tv_markTaskNum;
    }

    private PopupWindow pw_overlay_top;
    private List<GetMarkTasks.ExtraTask> extraTasks;
    private LinearLayout ll_switch;
    private TextView tv_guajie;
    private HorizontalScrollView hsv_modle;
}
