package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.WorkOrderManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

//工单分组成员管理界面
public class WorkOrderGroupManageActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_add;
    private SwipeListView swipe_list_view;
    private LinearLayout ll_all;

    private static final int ADD_PERSON = 1; //添加人员
    private static final int UPDATE_FAULT_TYPE = 2;  //设置故障类型

    private String work_order_auth;
    private String project_group_id;   //项目组id
    private String user_id;   //用戶id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_work_order_group_manage, R.id.rl_top, R.id.swipe_list_view);
        fetchIntent();
        bindViews();
        setListener();
        // An auth of "1" hides the add button and "2" shows it. Any other value, including the
        // empty default, keeps the layout's own visibility. Only "2" hides the manager option in
        // the popup.
        if ("1".equals(work_order_auth)) {
            iv_add.setVisibility(View.GONE);

        } else if ("2".equals(work_order_auth)) {
            iv_add.setVisibility(View.VISIBLE);
        }
        getData();
    }

    private void fetchIntent() {
        work_order_auth = SpUtils.getInstance(context).getString("work_order_auth", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        user_id = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        swipe_list_view = (SwipeListView) findViewById(R.id.swipe_list_view);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        swipe_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes memberBeanList. Each successful load replaces that list and
                // sets a new adapter over the same list, so a tapped row always maps to the member
                // it shows.
                WorkOrderManageBean.MemberBean memberBean = memberBeanList.get(position);
                //按工单权限决定能否修改该成员的故障类型
                if ("3".equals(work_order_auth)) {
                    updateFaultType(memberBean);
                } else if ("2".equals(work_order_auth)) {
                    if ("1".equals(memberBean.member_type)) {
                        updateFaultType(memberBean);
                    } else { //其他成员只能改自己的故障类别
                        if (user_id.equals(memberBean.member_user)) {
                            updateFaultType(memberBean);
                        }
                    }
                } else {
                    if (user_id.equals(memberBean.member_user)) {
                        updateFaultType(memberBean);
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add:
                showAddPerson();
                break;

        }
    }

    //添加人员
    private void showAddPerson() {
        final PopupWindow pwAddPerson = new PopupWindow(context);
        pwAddPerson.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pwAddPerson.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_add_order_person, null);
        View view_one = view.findViewById(R.id.view_one);  //分割线
        TextView tv_add_manager = (TextView) view.findViewById(R.id.tv_add_manager);
        TextView tv_add_person = (TextView) view.findViewById(R.id.tv_add_person);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // An auth-"2" user can only add ordinary members (type "1"). This matches the list, where
        // auth "2" may edit or delete only type-"1" members.
        if ("2".equals(work_order_auth)) {
            view_one.setVisibility(View.GONE);
            tv_add_manager.setVisibility(View.GONE);
        }

        tv_add_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAddPerson.dismiss();

                Intent intent = new Intent(context, AddOrderPersonActivity.class);
                // Type "2" is passed for the manager option and "1" for the ordinary-person
                // option. The same picker screen serves both.
                intent.putExtra("member_type", "2");
                startActivityForResult(intent, ADD_PERSON);
            }
        });
        tv_add_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAddPerson.dismiss();

                Intent intent = new Intent(context, AddOrderPersonActivity.class);
                intent.putExtra("member_type", "1");
                startActivityForResult(intent, ADD_PERSON);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAddPerson.dismiss();


            }
        });
        // The screen is dimmed before the popup shows. The dismiss listener restores full alpha
        // for every way the popup closes: the buttons, an outside touch or back.
        Util.setScreenAlpha(WorkOrderGroupManageActivity.this, 0.7f);
        pwAddPerson.setContentView(view);
        // A background drawable is needed for outside touches and the back key to dismiss the
        // popup on older Android releases.
        pwAddPerson.setBackgroundDrawable(new BitmapDrawable());
        pwAddPerson.setFocusable(true);
        pwAddPerson.setOutsideTouchable(true);
        pwAddPerson.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pwAddPerson.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);

        pwAddPerson.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(WorkOrderGroupManageActivity.this, 1f);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results reload the whole list. A cancelled result leaves the current list
        // untouched.
        if (requestCode == ADD_PERSON && resultCode == RESULT_OK) {  //添加人员
            getData();
        } else if (requestCode == UPDATE_FAULT_TYPE && resultCode == RESULT_OK) {  //设置故障类型
            getData();
        }

    }

    private List<WorkOrderManageBean.MemberBean> memberBeanList;

    //获得工单管理成员列表
    private void getData() {
        // The load states: a network failure and a non-200 errcode both show the no-network view,
        // and an empty or missing member list shows the no-data view. loadSuccess runs before
        // parsing, so a parse error is only printed.
        loadStart();
        RequestParams params = new RequestParams();
        SpUtils sp = SpUtils.getInstance(
                getApplicationContext());
        // The token is read fresh on every request, so a token changed elsewhere is picked up on
        // the next load.
        String authorization = (String) sp.get(
                "token", null);
        params.addHeader("Authorization",
                authorization);
        params.addQueryStringParameter("project_group_id", project_group_id);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getWorkOrderMembers, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(
                            HttpException exception,
                            String msg) {
                        // 请求失败
                        loadNonet();

                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> response) {
                        // 请求成功
                        loadSuccess();

                        try {
                            JSONObject jsonObject = new JSONObject(
                                    response.result);
                            String errcode = jsonObject
                                    .getString("errcode");
                            String msg = jsonObject
                                    .getString("msg");
                            UtilLog.e("tag",
                                    response.result.toString());

                            if (errcode
                                    .equals("200")) {
                                WorkOrderManageBean workOrderManageBean = JsonUtils
                                        .ToGson(msg, WorkOrderManageBean.class);
                                if (workOrderManageBean.members != null && workOrderManageBean.members.size() > 0) {

                                    memberBeanList = workOrderManageBean.members;

                                    // A new adapter is built on each load instead of updating the
                                    // old one. It shares the list instance with memberBeanList.
                                    MyAdapter myAdapter = new MyAdapter(context, memberBeanList);
                                    swipe_list_view.setAdapter(myAdapter);

                                } else {
                                    loadNoData();
                                }

                            } else {
                                loadNonet();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private class MyAdapter extends BaseListAdapter<WorkOrderManageBean.MemberBean> {

        private BitmapUtils bitmapUtils = null;

        public MyAdapter(Context context, List<WorkOrderManageBean.MemberBean> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            // Each row is a SwipeItemLayout that joins the left content and the right delete view.
            // The holder is kept in the tag so recycled rows skip inflating.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                View leftView = inflater.inflate(R.layout.item_order_group_left, null);
                View rightView = inflater.inflate(R.layout.item_order_group_right, null);
                SwipeItemLayout swipeItemLayout = new SwipeItemLayout(leftView, rightView, null, null);

                viewHolder.civ_user_pic = swipeItemLayout.findViewById(R.id.civ_user_pic);
                viewHolder.ll_item = swipeItemLayout.findViewById(R.id.ll_item);
                viewHolder.tv_name = swipeItemLayout.findViewById(R.id.tv_name);
                viewHolder.tv_position = swipeItemLayout.findViewById(R.id.tv_position);
                viewHolder.iv_sign = swipeItemLayout.findViewById(R.id.iv_sign);
                viewHolder.tv_delete = swipeItemLayout.findViewById(R.id.tv_delete);

                convertView = swipeItemLayout;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final WorkOrderManageBean.MemberBean memberBean = list.get(position);

            Glide.with(context)
                    .load(memberBean.user_pic == null ? null : Uri.parse(memberBean.user_pic))
                    .placeholder(R.drawable.headicon) // 加载中显示的图片
                    .error(R.drawable.headicon)// 加载失败显示的图片
                    .into(viewHolder.civ_user_pic);
            viewHolder.tv_name.setText(memberBean.name);
            viewHolder.tv_position.setText(memberBean.user_type_name);
            //按成员类型显示标记
            if ("3".equals(memberBean.member_type)) {
                viewHolder.iv_sign.setBackgroundResource(R.drawable.manager_completion);
            } else if ("2".equals(memberBean.member_type)) {
                viewHolder.iv_sign.setBackgroundResource(R.drawable.star_red);
            } else {
                viewHolder.iv_sign.setBackground(null);
            }

            //按工单权限决定是否显示删除按钮
            if ("3".equals(work_order_auth)) {
                viewHolder.tv_delete.setVisibility(View.VISIBLE);
            } else if ("2".equals(work_order_auth)) {
                if ("1".equals(memberBean.member_type)) {
                    viewHolder.tv_delete.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_delete.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tv_delete.setVisibility(View.GONE);
            }

            // The listener is set again on every bind so a recycled row deletes the member it now
            // shows, not the one it was first built for.
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除成员
                    delete(memberBean.work_order_member_id);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private CircleImageView civ_user_pic;
            private LinearLayout ll_item;
            private TextView tv_name;
            private TextView tv_position;
            private ImageView iv_sign;
            private TextView tv_delete;
        }
    }

    //设置故障类型
    private void updateFaultType(WorkOrderManageBean.MemberBean memberBean) {
        Intent intent = new Intent(context, OrderSetFaultTypeActivity.class);
        intent.putExtra("fault_types", memberBean.fault_types);
        intent.putExtra("fault_type_name", memberBean.fault_type_name);
        intent.putExtra("work_order_member_id", memberBean.work_order_member_id);
        startActivityForResult(intent, UPDATE_FAULT_TYPE);
    }


    //删除成员
    private void delete(String id) {
        RequestParams params = new RequestParams();
        SpUtils sp = SpUtils.getInstance(
                getApplicationContext());
        String authorization = (String) sp.get(
                "token", null);
        params.addHeader("Authorization",
                authorization);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // The server takes a list of ids. A single id is wrapped in brackets, so id 15 is sent as
        // "[15]".
        params.addQueryStringParameter("work_order_member_ids", "[" + id + "]");
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.DELETE,
                ConstantUtils.deleteWorkOrderMembers, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(
                            HttpException exception,
                            String msg) {
                        // 请求失败
                        UtilLog.e("tag", "网络请求失败" + exception + "--" + msg);
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");

                    }

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> response) {
                        UtilLog.e("tag",
                                response.result);
                        // The dialog is dismissed before parsing, so it closes even if the
                        // response is not valid JSON.
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    response.result);
                            String errcode = jsonObject
                                    .getString("errcode");
                            String msg = jsonObject
                                    .getString("msg");

                            // On success the whole list is fetched again rather than the row being
                            // removed locally. On failure the server's msg is shown as it is.
                            if (errcode
                                    .equals("200")) {
                                ToastUtils.shortgmsg(context, "删除成功！");
                                getData();

                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retrying from the no-network or no-data view simply repeats the fetch.
        getData();
    }
}
