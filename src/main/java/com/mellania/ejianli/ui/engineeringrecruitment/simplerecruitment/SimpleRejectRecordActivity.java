package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetInquiryQuestion;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the reject records passed in through the intent. Nothing is fetched, so refresh and
 * load-more only stop their indicators.
 */
public class SimpleRejectRecordActivity extends BaseActivity  {

    private List<GetInquiryQuestion.Reject> questionReject = new ArrayList<>();

    // 基础控件
    private SuperRecyclerView srv_reject_record;
    // 变量
    private InformAdapter informAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_simple_reject_record);
        // fetchIntent must run before getData, because the adapter reads questionReject.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    private void getData() {
        // The data already arrived with the intent, so the page is marked loaded at once.
        loadSuccess();

        informAdapter = new InformAdapter();
        srv_reject_record.setAdapter(informAdapter);
        srv_reject_record.setRefreshing(false);
        srv_reject_record.setLoadingMore(false);
        srv_reject_record.getMoreProgressView().setVisibility(View.GONE);
    }

    private void initData() {
        setBaseTitle("驳回记录");
        srv_reject_record.setLayoutManager(new LinearLayoutManager(context));
        // Four identical colors keep the refresh spinner a single color.
        srv_reject_record.getSwipeToRefresh().setColorSchemeResources(R.color.bg_blue, R.color.bg_blue, R.color.bg_blue, R.color.bg_blue);
        srv_reject_record.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    private void bindListener() {
        srv_reject_record.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        srv_reject_record.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // There is nothing to reload; this only clears the spinner and the load-more view.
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
        srv_reject_record = (SuperRecyclerView)findViewById(R.id.srv_reject_record);
    }

    private void fetchIntent() {
        // Replaces the empty default list even when the extra is absent. Callers must pass a
        // Serializable list of Reject under "questionReject".
        questionReject = (List<GetInquiryQuestion.Reject>) getIntent().getSerializableExtra("questionReject");
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_reject_user_name;
        public TextView tv_reject_reason;
        public TextView tv_reject_time;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_reject_time = (TextView)itemView.findViewById(R.id.tv_reject_time);
            tv_reject_user_name = (TextView)itemView.findViewById(R.id.tv_reject_user_name);
            tv_reject_reason = (TextView)itemView.findViewById(R.id.tv_reject_reason);
        }
    }

    class InformAdapter extends RecyclerView.Adapter<LocalViewHolder>{
        @NonNull
        @Override
        public LocalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_reject_record, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LocalViewHolder holder, int position) {
            holder.tv_reject_user_name.setText(questionReject.get(position).reject_user_name);
            holder.tv_reject_reason.setText(questionReject.get(position).reject_opinion);
            // A null reject_time shows empty text. Setting "" also clears the time left over from
            // a recycled row.
            if(questionReject.get(position).reject_time != null){

                holder.tv_reject_time.setText(TimeTools.parseTime(questionReject.get(position).reject_time,TimeTools.BAR_YMD));
            }else{
                holder.tv_reject_time.setText("");
            }

        }

        @Override
        public int getItemCount() {
            return questionReject.size();
        }
    }
}
