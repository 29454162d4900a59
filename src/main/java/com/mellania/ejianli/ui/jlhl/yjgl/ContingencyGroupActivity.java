package com.mellania.ejianli.ui.jlhl.yjgl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.ContingencyGroupBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class ContingencyGroupActivity extends BaseActivity {

    private ImageView iv_back, iv_add;
    private SwipeListView swipe_list_view;

    private String user_level, user_id;
    private List<ContingencyGroupBean.MemberBean> memberBeanList;
    private boolean manager;
    private static final int ADD_PERSON = 1;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_group, R.id.ll_top, R.id.swipe_list_view);
        // view_top is shown only on the same API levels where the status bar is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            StatusBarUtil.setImgTransparent(this);
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        // These values come from stored preferences, not from the Intent.
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        swipe_list_view = (SwipeListView) findViewById(R.id.swipe_list_view);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        swipe_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ContingencyPersonDetailActivity.class);
                // The position indexes memberBeanList, the same list the adapter shows, so the two
                // stay in step.
                intent.putExtra("member", (Serializable) memberBeanList.get(position));
                intent.putExtra("manager", manager);
                // Detail, add and transfer all use ADD_PERSON, so a RESULT_OK from any of them
                // reloads the group.
                startActivityForResult(intent, ADD_PERSON);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                Intent intent = new Intent(this, ContingencyPersonActivity.class);
                intent.putExtra("isAdd", "1");
                startActivityForResult(intent, ADD_PERSON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list as it is.
        if (requestCode == ADD_PERSON && resultCode == RESULT_OK) {
            getData();
        }
    }

    private void getData() {
        loadStart();
        addXUtilThread(ContingencyModel.getEmergencyUserGroupMember(context, new OnRequestListener<ContingencyGroupBean>() {
            @Override
            public void onSuccess(ContingencyGroupBean bean) {
                // A null bean, a null member list and an empty list all take the no-data branch
                // below.
                if (bean != null && bean.members != null && bean.members.size() > 0) {
                    ContingencyGroupActivity.this.loadSuccess();
                    // Reset before the scan so that a reload after management has been transferred
                    // hides the add button again.
                    manager = false;
                    iv_add.setVisibility(View.GONE);
                    memberBeanList = bean.members;
                    for (int i = 0; i < memberBeanList.size(); i++) {
                        // The current user is a manager only if their own entry in the list has
                        // authority "1". The scan stops at the first match.
                        if ("1".equals(memberBeanList.get(i).authority) && user_id.equals(memberBeanList.get(i).user_id)) {
                            manager = true;
                            iv_add.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    // The adapter reads manager while binding rows, so manager must be settled
                    // before the adapter is set.
                    MyAdapter adapter = new MyAdapter(ContingencyGroupActivity.this.context, memberBeanList);
                    swipe_list_view.setAdapter(adapter);
                } else {
                    // With no members yet, a user at level "10" whose current unit passes
                    // Util.isCurrentUnitIsJiafang may add the first member.
                    if ("10".equals(user_level) && Util.isCurrentUnitIsJiafang(context)) {
                        manager = true;
                        iv_add.setVisibility(View.VISIBLE);
                    } else {
                        manager = false;
                        iv_add.setVisibility(View.GONE);
                    }
                    ContingencyGroupActivity.this.loadNoData();
                }
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                // A request error shows the no-network state rather than the empty state.
                ContingencyGroupActivity.this.loadNonet();
            }
        }));
    }

    private class MyAdapter extends BaseListAdapter<ContingencyGroupBean.MemberBean> {
        private BitmapUtils bitmapUtils = null;

        public MyAdapter(Context context, List<ContingencyGroupBean.MemberBean> list) {
            super(context, list);
            // The same placeholder image is used while loading and when loading fails.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            View swipeItemLayout = null;
            ViewHolder holder = null;
            // Each row is a SwipeItemLayout built from a left and a right layout. Its child views
            // are looked up once and kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                View leftView = inflater.inflate(R.layout.item_contingency_group_left, null);
                View rightView = inflater.inflate(R.layout.item_contingency_group_right, null);
                swipeItemLayout = new SwipeItemLayout(leftView, rightView, null, null);
                holder.civ_user_pic = (CircleImageView) swipeItemLayout.findViewById(R.id.civ_user_pic);
                holder.tv_name = (TextView) swipeItemLayout.findViewById(R.id.tv_name);
                holder.tv_position = (TextView) swipeItemLayout.findViewById(R.id.tv_position);
                holder.tv_phone = (TextView) swipeItemLayout.findViewById(R.id.tv_phone);
                holder.iv_manage = (ImageView) swipeItemLayout.findViewById(R.id.iv_manage);
                holder.iv_phone = (ImageView) swipeItemLayout.findViewById(R.id.iv_phone);
                holder.ll_delete = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_delete);
                holder.ll_transfer_manage = (LinearLayout) swipeItemLayout.findViewById(R.id.ll_transfer_manage);
                swipeItemLayout.setTag(holder);
            } else {
                swipeItemLayout = convertView;
                holder = (ViewHolder) swipeItemLayout.getTag();
            }
            // Rows are recycled, so every listener below is set again on each bind. Otherwise a
            // reused row would act on the member it showed before.
            final ContingencyGroupBean.MemberBean memberBean = list.get(position);
            bitmapUtils.display(holder.civ_user_pic, memberBean.user_pic);
            holder.tv_name.setText(memberBean.user_name);
            holder.tv_position.setText(memberBean.user_emergency_position);
            // A null or empty phone hides the dial icon but keeps the bare label, so a recycled
            // row never shows an old number.
            if (!TextUtils.isEmpty(memberBean.user_phone)) {
                holder.tv_phone.setText("电话：" + memberBean.user_phone);
                holder.iv_phone.setVisibility(View.VISIBLE);
                holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + memberBean.user_phone));
                        startActivity(intent);
                    }
                });
            } else {
                holder.iv_phone.setVisibility(View.GONE);
                holder.tv_phone.setText("电话：");
            }
            if ("1".equals(memberBean.authority)) {
                holder.iv_manage.setVisibility(View.VISIBLE);
            } else {
                holder.iv_manage.setVisibility(View.GONE);
            }
            // Managers see transfer on their own row and delete on every other row. Everyone else
            // sees neither action.
            if (manager) {
                if (user_id.equals(memberBean.user_id)) {
                    holder.ll_transfer_manage.setVisibility(View.VISIBLE);
                    holder.ll_delete.setVisibility(View.GONE);
                } else {
                    holder.ll_transfer_manage.setVisibility(View.GONE);
                    holder.ll_delete.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ll_delete.setVisibility(View.GONE);
                holder.ll_transfer_manage.setVisibility(View.GONE);
            }
            holder.ll_transfer_manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyAdapter.this.context, ContingencyPersonActivity.class);
                    intent.putExtra("isAdd", "2");
                    Bundle bundle = new Bundle();
                    // The transfer screen gets the whole member list to choose the new manager
                    // from.
                    bundle.putSerializable("memberBeanList", (Serializable) memberBeanList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ADD_PERSON);
                }
            });
            holder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member's own user_id is passed, not the field of the outer activity.
                    delete(memberBean.user_id);
                }
            });
            return swipeItemLayout;
        }

        class ViewHolder {
            private CircleImageView civ_user_pic;
            private TextView tv_name, tv_position, tv_phone;
            private ImageView iv_manage;
            private ImageView iv_phone;
            private LinearLayout ll_delete, ll_transfer_manage;
        }
    }

    private void delete(String user_id) {
        // The dialog is dismissed on success and on error. On success the server's message is
        // shown and the list is reloaded.
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        addXUtilThread(ContingencyModel.updateEmergencyMemeber(context, user_id, "3", new OnRequestListener<String>() {
            @Override
            public void onSuccess(String message) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, message);
                getData();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }
        }));
    }
}
