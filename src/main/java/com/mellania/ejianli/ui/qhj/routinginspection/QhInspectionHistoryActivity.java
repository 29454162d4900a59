package com.mellania.ejianli.ui.qhj.routinginspection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.base.project.ShowBigImage;
import com.mellania.ejianli.bean.qhj.QhPatrolDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a read-only list of reject/reply rounds passed in by the caller. Nothing is fetched here;
 * every row comes from the "reject_history" intent extra.
 */
public class QhInspectionHistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.activity_inspection_history)
    LinearLayout activityInspectionHistory;

    /**
     * The launching intent must supply this list under "reject_history". fetchIntent replaces this
     * empty default with whatever the extra holds.
     */
    private List<QhPatrolDetailBean.RejectBean> rejectHistorys = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before ButterKnife.bind. The binding looks up the ids in the window's
        // decor view, so the layout must already be inflated.
        setViewLoad(R.layout.activity_qh_inspection_history, R.id.rl_top, R.id.super_recycler_view);
        ButterKnife.bind(this);
        // The list is read before the adapter is attached, so the first layout pass counts the
        // passed rows.
        fetchIntent();
        setListener();
        getData();
    }

    private void fetchIntent() {
        rejectHistorys = (List<QhPatrolDetailBean.RejectBean>) getIntent().getSerializableExtra("reject_history");
    }


    private void setListener() {
        ivBack.setOnClickListener(this);
        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, so any shared handling still runs before the back
        // button closes the screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * There is no network request here. The adapter reads the rejectHistorys field directly, so
     * reassigning that field needs a notify call to show up.
     */
    private void getData() {
        InspectionHistoryAdapter inspectionHistoryAdapter = new InspectionHistoryAdapter();
        superRecyclerView.setAdapter(inspectionHistoryAdapter);
    }


    class InspectionHistoryAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the root's layout_width and layout_height from the XML are not
            // applied.
            View view = View.inflate(context, R.layout.qhj_item_inspection_history, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            QhPatrolDetailBean.RejectBean rejectBean = rejectHistorys.get(position);
            holder.tv_reply_content.setText(rejectBean.reply_content);
            holder.tv_reply_time.setText("回复时间：" + TimeTools.parseTime(rejectBean.reply_time, TimeTools.BAR_YMD));
            holder.tv_reject_content.setText(rejectBean.reject_content);
            holder.tv_reject_time.setText("驳回时间：" + TimeTools.parseTime(rejectBean.reject_time, TimeTools.BAR_YMD));
            // Recycled holders still carry the photos of their previous item
            holder.ll_photo_list.removeAllViews();
            // A null or empty media list hides the whole photo row instead of leaving an empty
            // strip.
            if (rejectBean.reject_mimes != null && rejectBean.reject_mimes.size() > 0) {
                holder.ll_photo.setVisibility(View.VISIBLE);
                for (int i = 0; i < rejectBean.reject_mimes.size(); i++) {
                    addPicToList(rejectBean.reject_mimes.get(i).mime, holder.ll_photo_list);
                }
            } else {
                holder.ll_photo.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return rejectHistorys.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_reject_content,tv_reject_time,tv_reply_time,tv_reply_content;
        public LinearLayout ll_photo_list,ll_photo;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_reply_content = (TextView) itemView.findViewById(R.id.tv_reply_content);
            ll_photo_list = (LinearLayout) itemView.findViewById(R.id.ll_photo_list);
            ll_photo = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            tv_reject_time = (TextView) itemView.findViewById(R.id.tv_reject_time);
            tv_reply_time = (TextView) itemView.findViewById(R.id.tv_reply_time);
            tv_reject_content = (TextView) itemView.findViewById(R.id.tv_reject_content);
        }
    }


    /**
     * Appends one thumbnail for url to ll. Tapping the thumbnail opens ShowBigImage with the same
     * url under the "url" extra.
     */
    private void addPicToList(String url, LinearLayout ll) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
        ImageView iv_task_content = (ImageView) view.findViewById(R.id.iv_task_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(context, 60),
                Util.dip2px(context, 85));
        params.rightMargin = Util.dip2px(context, 10);
        final String path = url;
        // The placeholder shows while loading and stays if the load fails.
        Glide.with(this).load(Uri.parse(path)).error(R.drawable.ic_placeholder)
                .placeholder(R.drawable.ic_placeholder).into(iv_task_content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImage.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        ll.addView(view);
    }

}
