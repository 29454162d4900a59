package com.mellania.ejianli.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.GetSmGroupMemberList;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmGroupMemberListModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 责任人
 */
public class ResponsiblePersonActivity extends BaseActivity {

    private XListView xlv_base;

    private ContractAdapter contractAdapter;
    private List<GetSmGroupMemberList.User> members = new ArrayList<>();
    private int mFileModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * Collects the selected members. If none is selected, nothing happens and the screen stays
     * open.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<ReturnUser> returnUsers = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).isselected) {
                ReturnUser returnUser = new ReturnUser();
                returnUser.user_id = members.get(i).user_id;
                returnUser.user_name = members.get(i).user_name;
                returnUser.unit_id = members.get(i).unit_id;
                returnUser.unit_name = members.get(i).unit_name;
                returnUsers.add(returnUser);

            }
        }
        Intent intent = getIntent();
        if (returnUsers.size()==0){
            return;
        }
        // The cast holds because ArrayList implements Serializable.
        intent.putExtra("users", (Serializable) returnUsers);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps only the members of the unit whose unit_id equals the stored unit_id. Every outcome
     * calls stopRefresh to end pull-to-refresh.
     */
    private void getData() {
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        loadStart();
        addXUtilThread(SmGroupMemberListModel.getSmGroupMemberList(context, project_group_id, "1", "10", mFileModule, new OnRequestListener<List<GetSmGroupMemberList.Unit>>() {


            @Override
            public void onSuccess(List<GetSmGroupMemberList.Unit> units) {
                loadSuccess();
                xlv_base.stopRefresh();
                // A null or empty result leaves members unchanged and shows the no-data state.
                if (Util.isListNotNull(units)) {
                    String unit_id = SpUtils.getInstance(context).get("unit_id", "");

                    // Drop members of an earlier load so a refresh does not duplicate them
                    members.clear();
                    for (int i = 0; i < units.size(); i++) {
                        // If no unit matches, the list shows empty without the no-data state.
                        if (unit_id.equals(units.get(i).unit_id)) {
                            for (int j = 0; j < units.get(i).users.size(); j++) {
                                members.add(units.get(i).users.get(j));
                            }
                        }
                    }
                    // A new adapter is built on every load over the same members list.
                    contractAdapter = new ContractAdapter(context, members);
                    xlv_base.setAdapter(contractAdapter);
                } else {
                    loadNoData();
                }

            }

            @Override
            public void onError(String e) {
                loadNonet();
                xlv_base.stopRefresh();
            }

            @Override
            public void onTimeOut(String e) {
                loadNonet();
                xlv_base.stopRefresh();
            }
        }));

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();

    }

    private void initData() {
        setBaseTitle("合约招采小组");
        // Only pull-to-refresh is enabled, and onLoadMore does nothing.
        xlv_base.setPullLoadEnable(false);
        xlv_base.setPullRefreshEnable(true);
        xlv_base.setPullLoadFinish();
        setRight1Text("确定");

    }

    private void bindListener() {

        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();

            }

            @Override
            public void onLoadMore() {

            }
        });


    }

    private void fetchIntent() {
        // Throws NullPointerException if the screen is started without extras. A missing
        // file_module gives 0.
        mFileModule = getIntent().getExtras().getInt("file_module");

    }

    private void bindViews() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);


    }

    static class ViewHolder {
        public LinearLayout ll_content;
        public ImageView iv_user_pic;
        public TextView tv_user_name;
        public TextView tv_user_type;
        public ImageView iv_isselected;
    }

    /**
     * Rows read the members field directly. It is the same list that is passed to the constructor.
     */
    private class ContractAdapter extends BaseListAdapter<GetSmGroupMemberList.User> {
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        public ContractAdapter(Context context, List<GetSmGroupMemberList.User> lists) {
            super(context, lists);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_responsible_person, null);
                holder.iv_user_pic = (CircleImageView) convertView.findViewById(R.id.iv_user_pic);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
                holder.iv_isselected = (ImageView) convertView.findViewById(R.id.iv_isselected);
                holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_user_name.setText(members.get(position).user_name);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_user_pic, members.get(position).user_pic);
            holder.tv_user_type.setText(members.get(position).user_type_name);
            // Both states are set because recycled rows may carry the previous selection.
            if (members.get(position).isselected) {
                holder.iv_isselected.setSelected(true);
            } else {
                holder.iv_isselected.setSelected(false);
            }
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every selection, so after the tap exactly one member is selected.
                    for (int i = 0; i < members.size(); i++) {
                        for (int j = 0; j < members.size(); j++) {
                            members.get(j).isselected = false;
                        }
                    }
                    members.get(position).isselected = true;
                    contractAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
