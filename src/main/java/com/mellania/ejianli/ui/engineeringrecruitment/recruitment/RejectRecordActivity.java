package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetQuestion;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rejection records passed in through the intent. Nothing is fetched, so refresh and
 * load-more only stop their indicators.
 */
public class RejectRecordActivity extends BaseActivity {
    private SuperRecyclerView srv_reject_record;
    private List<GetQuestion.Reject> questionReject = new ArrayList<>();
    private InformAdapter informAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_reject_record);
        //接受意见
        fetchIntent();

        // fetchIntent has already replaced the list before the adapter created below reads it.
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void getData() {

        // All data is local, so the content is marked as loaded right away.
        loadSuccess();
        informAdapter = new InformAdapter();
        srv_reject_record.setAdapter(informAdapter);
        srv_reject_record.setRefreshing(false);
        srv_reject_record.setLoadingMore(false);
        // The load-more spinner is hidden because no more items will arrive.
        srv_reject_record.getMoreProgressView().setVisibility(View.GONE);
    }

    private void initData() {
        setBaseTitle("驳回记录");

        srv_reject_record.setLayoutManager(new LinearLayoutManager(context));

        srv_reject_record.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue,
                R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);

        srv_reject_record.addItemDecoration(new DividerItemDecoration(
                context, 1));
    }

    private void bindListener() {
        srv_reject_record.addOnItemTouchListener(new RecyclerItemClickListener(
                context, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {

            }
        }));
        srv_reject_record.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // There is no source to reload from, so a refresh only clears both indicators.
                srv_reject_record.setRefreshing(false);
                srv_reject_record.setLoadingMore(false);
                srv_reject_record.getMoreProgressView().setVisibility(View.GONE);
            }
        });
        srv_reject_record.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                srv_reject_record.setRefreshing(false);
                srv_reject_record.setLoadingMore(false);
                srv_reject_record.getMoreProgressView().setVisibility(View.GONE);
            }
        });
    }
    private void bindViews() {
        srv_reject_record =(SuperRecyclerView)findViewById(R.id.srv_reject_record);
    }
    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder> {
        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_reject_record,parent,false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            holder.tv_reject_user_name.setText(questionReject.get(position).reject_user_name);
            holder.tv_reject_reason.setText(questionReject.get(position).reject_opinion);
            // The time is cleared on null because holders are reused; otherwise a row would keep
            // the previous row's time.
            if (questionReject.get(position).reject_time!=null) {
                holder.tv_reject_time.setText(TimeTools.parseTime(questionReject.get(position).reject_time,TimeTools.BAR_YMD));
            }else {
                holder.tv_reject_time.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // questionReject is null if the intent had no such extra, and this call then throws.
            return questionReject.size();
        }
    }
    static class LocalViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_reject_time;
        public TextView tv_reject_user_name;
        public TextView tv_reject_reason;
        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_reject_time = (TextView)itemView.findViewById(R.id.tv_reject_time);
            tv_reject_user_name =(TextView)itemView.findViewById(R.id.tv_reject_user_name);
            tv_reject_reason =(TextView)itemView.findViewById(R.id.tv_reject_reason);

        }
    }
    private void fetchIntent() {
        Intent intent = getIntent();
        // The caller must put a Serializable list under "questionReject". The field is replaced
        // rather than filled, and the cast is unchecked.
        questionReject = (List<GetQuestion.Reject>) intent.getSerializableExtra("questionReject");

    }
}
