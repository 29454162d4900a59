package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.SafManConTaskDetailsBean;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;

import java.util.List;

/**
 * 功能描述: 操作记录
 **/
public class AqgkOperationHistoryActivity extends BaseActivity {
    private ListView mListView;
    private LayoutInflater layoutInflater;
    public List<SafManConTaskDetailsBean.MsgBean.TaskInfoBean.HistoryListBean> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // The list comes from the "historyList" Serializable extra, and getCount needs it to be
        // non-null.
        historyList = (List<SafManConTaskDetailsBean.MsgBean.TaskInfoBean.HistoryListBean>) getIntent().getSerializableExtra("historyList");
        setBaseTitle("操作记录");
        mListView = findViewById(R.id.lv_base_listview);

        layoutInflater = LayoutInflater.from(activity);
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return historyList.size();
            }

            @Override
            public SafManConTaskDetailsBean.MsgBean.TaskInfoBean.HistoryListBean getItem(int position) {
                return historyList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_aqgk_operation_show, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Numbering starts at 1. For example, position 0 shows "1." followed by the
                // operator name.
                holder.tvName.setText((position + 1) + "." + getItem(position).optUserName);
                holder.tvTime.setText(TimeTools.parseTime(getItem(position).optTime, TimeTools.BAR_YMD_HM));
                // taskStatus "1" to "4" maps to cur 0 to 3. Any other value leaves cur at -1, so
                // no case runs, the state label stays empty and no colour is set.
                int cur = -1;
                switch (getItem(position).taskStatus) {
                    case 1 + "":
                        cur = 0;
                        break;
                    case 2 + "":
                        cur = 1;
                        break;
                    case 3 + "":
                        cur = 2;
                        break;
                    case 4 + "":
                        cur = 3;
                        break;
                }
                String state = "";
                switch (cur) {
                    case 0:
                        holder.tvNoteBack.setVisibility(View.GONE);
                        holder.tvState.setBackgroundColor(getResources().getColor(R.color.blue));
                        state = "创建任务";
                        break;
                    case 1:
                        holder.tvNoteBack.setVisibility(View.GONE);
                        holder.tvState.setBackgroundColor(getResources().getColor(R.color.blue_54c0e3));
                        state = "转签任务";
                        break;
                    // Only a rejection shows the note line, which holds the desc text.
                    case 2:
                        holder.tvNoteBack.setText("驳回意见：" + getItem(position).desc);
                        holder.tvNoteBack.setVisibility(View.VISIBLE);
                        holder.tvState.setBackgroundColor(getResources().getColor(R.color.bg_red));
                        state = "  驳回  ";
                        break;
                    case 3:
                        holder.tvNoteBack.setVisibility(View.GONE);
                        holder.tvState.setBackgroundColor(getResources().getColor(R.color.green));
                        state = "完成任务";
                        break;
                }

                holder.tvState.setText(state);
                holder.tvPost.setText(getItem(position).optUserTypeName + "(" + getItem(position).optUnitName + ")");
                // The next operator's name and post appear only when nextOptUserName is non-empty.
                // Otherwise they are hidden so a recycled row shows no stale values.
                if (!StringUtil.isNullOrEmpty(getItem(position).nextOptUserName)) {
                    holder.tvExecutorName.setVisibility(View.VISIBLE);
                    holder.tvPost2.setVisibility(View.VISIBLE);
                    holder.tvExecutorName.setText("执行人：" + getItem(position).nextOptUserName);
                    holder.tvPost2.setText(getItem(position).nextOptUserTypeName + "(" + getItem(position).nextOptUnitName + ")");
                } else {
                    holder.tvExecutorName.setVisibility(View.GONE);
                    holder.tvPost2.setVisibility(View.GONE);
                }
                return convertView;
            }

            class ViewHolder {
                private TextView tvName, tvTime, tvState, tvPost, tvNoteBack, tvExecutorName, tvPost2;

                /**
                 * These views are looked up once per inflated row and reused through the tag.
                 */
                public ViewHolder(View view) {
                    tvName = view.findViewById(R.id.tv_name);
                    tvTime = view.findViewById(R.id.tv_time);
                    tvState = view.findViewById(R.id.tv_state);
                    tvPost = view.findViewById(R.id.tv_post);
                    tvNoteBack = view.findViewById(R.id.tv_note_back);
                    tvExecutorName = view.findViewById(R.id.tv_executor_name);
                    tvPost2 = view.findViewById(R.id.tv_post2);
                }
            }
        });
    }
}
