package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmNonGroupMemberList;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.lidroid.xutils.BitmapUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists users outside the current group, filtered by file_module, and lets the user tick people to
 * add to the group.
 */
public class SmNonGroupMemberListActivity extends BaseActivity {

    private SuperRecyclerView srv_group_member;
    private List<GetSmNonGroupMemberList.User> users = new ArrayList<>();
    private String file_module;
    private GroupMemberAdapter groupMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_sm_non_group_member_list);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getDatas();
    }

    private void initData() {
        setBaseTitle("选择人员");
        setRight1Text("保存");
        srv_group_member.setLayoutManager(new LinearLayoutManager(context));
        srv_group_member.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
                R.color.bg_red, R.color.bg_red);
        srv_group_member.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The payload carries the stored project group id and the numeric ids of ticked users.
        UploadData uploadData = new UploadData();
        uploadData.project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        uploadData.add_users = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isselected) {
                // Integer.parseInt throws NumberFormatException if a user_id is not a plain
                // integer.
                uploadData.add_users.add(Integer.parseInt(users.get(i).user_id));
            }
        }
        // The payload is passed on only when Util.isListNotNull accepts the id list.
        if (Util.isListNotNull(uploadData.add_users))
            addSmGroupMember(uploadData);
    }

    private void addSmGroupMember(UploadData uploadData) {
        Util.showDialog(Util.createProgressDialog(context, "正在创建..."), context);
    }

    private void bindListener() {
        srv_group_member.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the full list and rebuilds the adapter.
                getDatas();
            }
        });
    }

    private void getDatas() {
        String group_id = SpUtils.getInstance(context).get("project_group_id", "");

        addXUtilThread(SmGroupMemberListModel.getSmNonGroupMemberList(context, group_id,
                file_module, new OnRequestListener<List<GetSmNonGroupMemberList.User>>() {
                    @Override
                    public void onSuccess(List<GetSmNonGroupMemberList.User> data) {
                        if (Util.isListNotNull(data)) {
                            // The fetched list replaces the current one, so selections made before
                            // a refresh are lost.
                            users = data;
                            if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
                                judgePeople();//判断人员是否显示
                            }
                            srv_group_member.setRefreshing(false);
                            srv_group_member.setLoadingMore(false);
                            srv_group_member.getMoreProgressView().setVisibility(View.GONE);
                            // Checked again because judgePeople may have removed every user.
                            if (Util.isListNotNull(users)) {
                                groupMemberAdapter = new GroupMemberAdapter();
                                srv_group_member.setAdapter(groupMemberAdapter);
                            } else {
                                loadNoData();
                            }
                        } else {
                            srv_group_member.setRefreshing(false);
                            srv_group_member.setLoadingMore(false);
                            srv_group_member.getMoreProgressView().setVisibility(View.GONE);
                            loadNoData();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Error and timeout both show the no-network state and stop the refresh
                        // and load-more indicators.
                        loadNonet();
                        srv_group_member.setRefreshing(false);
                        srv_group_member.setLoadingMore(false);
                        srv_group_member.getMoreProgressView().setVisibility(View.GONE);
                    }

                    @Override
                    public void onTimeOut(String timeOut) {
                        loadNonet();
                        srv_group_member.setRefreshing(false);
                        srv_group_member.setLoadingMore(false);
                        srv_group_member.getMoreProgressView().setVisibility(View.GONE);
                    }

                }));


    }

    /**
     * Keeps only users whose level is "1" through "4". Every other level is removed.
     */
    private void judgePeople() {
        for(int i = 0;i<users.size();i++){
            if(!users.get(i).level.equals("1")){
                if(!users.get(i).level.equals("2")){
                    if(!users.get(i).level.equals("3")){
                        if(!users.get(i).level.equals("4")){
                            users.remove(i);
                            // Steps back so the element that shifted into index i is not skipped.
                            i--;
                        }
                    }
                }
            }
        }
    }

    private void bindViews() {
        srv_group_member = (SuperRecyclerView) findViewById(R.id.srv_group_member);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        file_module = intent.getStringExtra("file_module");
    }

    /**
     * Request body for adding members: the group id plus the ids of the users to add.
     */
    public class UploadData {
        public String project_group_id;
        public List<Integer> add_users;
    }

    class GroupMemberAdapter extends RecyclerView.Adapter<SmNonGroupMemberListActivity.LocalViewHolder> {

        /**
         * One BitmapUtils instance serves the whole adapter. Its default images are set again on
         * each bind.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public SmNonGroupMemberListActivity.LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sm_group_member, parent, false);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SmNonGroupMemberListActivity.LocalViewHolder holder, final int position) {
            bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
            //显示图片
            bitmapUtils.display(holder.civ_user_pic, users.get(position).user_pic);
            holder.tv_user_name.setText(users.get(position).user_name);
            holder.tv_user_title.setText(users.get(position).user_type_name);
            if (users.get(position).isselected) {
                holder.iv_selected.setSelected(true);
            } else {
                holder.iv_selected.setSelected(false);
            }
            holder.rl_choos_person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind stays valid because notifyDataSetChanged
                    // rebinds every row after each toggle.
                    users.get(position).isselected = !users.get(position).isselected;
                    groupMemberAdapter.notifyDataSetChanged();
                }
            });
        }


        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_selected;
        public CircleImageView civ_user_pic;

        public TextView tv_user_name;

        public TextView tv_user_title;

        public RelativeLayout rl_choos_person;

        public LocalViewHolder(View itemView) {
            super(itemView);
            iv_selected = (ImageView) itemView.findViewById(R.id.iv_selected);
            civ_user_pic = (CircleImageView) itemView.findViewById(R.id.civ_user_pic);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_user_title = (TextView) itemView.findViewById(R.id.tv_user_title);
            rl_choos_person = (RelativeLayout) itemView.findViewById(R.id.rl_choos_person);
        }
    }
}
