package com.mellania.ejianli.ui.signaturechongqing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.ui.signaturechongqing.net.GetSealsNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 重庆签章管理
 */

public class SignatureManagerActivity extends BaseActivity {


    /**
     * Receives the adapter's datas list by reference, so initData results, clear() and addAll()
     * all show up through notifyDataSetChanged.
     */
    private XListView xlv;
    /**
     * Replaced in onCreate by the "seal_type" intent extra. "2" means company seals, and any other
     * value is treated as project seals.
     */
    private String seal_type = "2";//1、项目签章；2、公司签章
    private List<GetSealsBean.MsgBean.SealsBean> seals = new ArrayList<>();
    private GetSealsNet mNet;
    private int curPage = 1;
    private int pageSize = 20;
    private Adapter mAdapter;
    private int totalPage;
    private static int ADMINEPEOPLE = 111;
    private int jumpPosition = 1;//用作跳转
    private String jumpSinature_id = "";
    /**
     * Only user_id is filled in. It is used as a lookup key in admin.contains(), which matches
     * only if UserBean equality compares user_id.
     */
    private GetSealsBean.MsgBean.SealsBean.UserBean myBean = new GetSealsBean.MsgBean.SealsBean.UserBean();
    private String user_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.signature_manager_activity);

        xlv = (XListView) findViewById(R.id.xlv);

        seal_type = getIntent().getStringExtra("seal_type");
        if (seal_type.equals("2")) {
            setBaseTitle("公司签章");
        } else {
            setBaseTitle("项目签章管理");
        }
        setListener();
        setRight1ResouceId(R.drawable.new_add);

        myBean.user_id = SpUtils.getInstance(context).getString("user_id", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returning from SignAuthorityPersonActivity, so
        // authorization changes are fetched again, starting from page 1.
        curPage = 1;
        netData();
    }

    private void setListener() {

        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes success() clear the list, so a refresh replaces the rows instead of
                // appending to them.
                curPage = 1;
                netData();
            }

            @Override
            public void onLoadMore() {
                // Only a request value. On success curPage is overwritten with the page number the
                // server reports.
                curPage++;
                netData();
            }
        });

    }

    private void netData() {
        if (mNet == null) {
            // Created once and reused for every page. The callback writes into the shared seals
            // list.
            mNet = new GetSealsNet(activity) {
                @Override
                public void success(GetSealsBean bean) {
                    // A null or empty page leaves the current rows as they are and only shows the
                    // no-data state.
                    if (bean.msg.seals != null && bean.msg.seals.size() > 0) {

                        curPage = bean.msg.curPage;
                        if (curPage == 1) {

                            seals.clear();
                            xlv.stopRefresh();
                        } else {
                            xlv.stopLoadMore();
                        }

                        // More pages exist only while curPage < totalPage. For example, page 3 of
                        // 3 disables pull-to-load.
                        if (bean.msg.curPage < bean.msg.totalPage) {
                            xlv.setPullLoadEnable(true);
                        } else {
                            xlv.setPullLoadEnable(false);
                        }
                        xlv.stopRefresh();

                        // Display strings must be built before the rows reach the adapter.
                        bean.msg.seals = initData(bean.msg.seals);
                        SignatureManagerActivity.this.seals.addAll(bean.msg.seals);
                        if (mAdapter == null) {
                            mAdapter = new Adapter(SignatureManagerActivity.this.seals);
                            xlv.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        loadNoData();
                    }

                }

                @Override
                public void fail() {
                    xlv.stopRefresh();
                    xlv.stopLoadMore();
                    if (curPage > 1) {
                        curPage--;
                    }
                }
            };
        }

        final String pid;
        // Company seals are queried without a project id. Project seals use the stored
        // project_group_id, or "" if none is stored.
        if (seal_type.equals("2")) {
            //公司
            pid = null;
            mNet.net(pid, seal_type, curPage + "", pageSize + "");
        } else {
            //项目
            pid = SpUtils.getInstance(activity).getString("project_group_id", "");
            mNet.net(pid, seal_type, curPage + "", pageSize + "");
        }

    }

    /**
     * 函数添加字段
     */
    private List<GetSealsBean.MsgBean.SealsBean> initData(List<GetSealsBean.MsgBean.SealsBean> seals) {
        // Joins names with two spaces. Admins "A" and "B" give managers "A  B". With no admins,
        // managers is not assigned.
        for (int i = 0; i < seals.size(); i++) {
            List<GetSealsBean.MsgBean.SealsBean.UserBean> admin = seals.get(i).admin;
            List<GetSealsBean.MsgBean.SealsBean.UserBean> user = seals.get(i).user;

            // Clearing first keeps the id lists from collecting duplicates if the same beans pass
            // through twice.
            seals.get(i).userList.clear();
            seals.get(i).adminUserList.clear();
            for (int j = 0; j < admin.size(); j++) {
                if (j == 0) {
                    seals.get(i).managers = admin.get(j).person_name;
                } else {
                    seals.get(i).managers = seals.get(i).managers + "  " + admin.get(j).person_name;
                }
                if (!seals.get(i).admin.isEmpty()) {
                    seals.get(i).adminUserList.add(admin.get(j).user_id);
                }
            }
            for (int j = 0; j < user.size(); j++) {
                if (j == 0) {
                    seals.get(i).users = user.get(j).person_name;
                } else {
                    seals.get(i).users = seals.get(i).users + "  " + user.get(j).person_name;
                }
                if (!seals.get(i).user.isEmpty()) {
                    seals.get(i).userList.add(user.get(j).user_id);
                }
            }
        }
        return seals;
    }


    class Adapter extends MyBaseAdapter {

        List<GetSealsBean.MsgBean.SealsBean> datas;

        public Adapter(List<GetSealsBean.MsgBean.SealsBean> seals) {
            this.datas = seals;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_sinature_show, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The authorize button shows for admins of this seal, or for user level "10".
            // INVISIBLE keeps its space in the row layout.
            if (datas.get(position).admin.contains(myBean)) {
                holder.tv_impower.setVisibility(View.VISIBLE);
            } else {
                if ("10".equals(user_level)) {
                    holder.tv_impower.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_impower.setVisibility(View.INVISIBLE);
                }
            }

            Glide.with(context)
                    .load(datas.get(position).seal_mime)
                    .placeholder(R.drawable.isloading)
                    .error(R.drawable.isloading)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .into(holder.iv);
            holder.tv_name.setText(datas.get(position).seal_name);
            holder.tv_details.setText(datas.get(position).remarks);
            holder.tv_manager.setText("管理员:" + datas.get(position).managers);
            holder.tv_other_name.setText("授权人员:" + datas.get(position).users);

            // Rebound on every getView because rows are recycled, so the listener uses this bind's
            // position.
            holder.tv_impower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPosition = position;
                    jumpSinature_id = datas.get(position).chongqing_zysd_unit_seal_id;
                    Intent intent = new Intent(context, SignAuthorityPersonActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the list's runtime type to be Serializable, otherwise it
                    // throws ClassCastException here.
                    bundle.putSerializable("userList", (Serializable) datas.get(position).user);
                    intent.putExtras(bundle);
                    intent.putExtra("chongqing_zysd_unit_seal_id", datas.get(position).chongqing_zysd_unit_seal_id);
                    intent.putExtra("seal_type", seal_type);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView tv_name, tv_details, tv_manager, tv_other_name;
            private CircleImageView iv;
            private TextView tv_impower;

            public ViewHolder(View convertView) {
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_details = (TextView) convertView.findViewById(R.id.tv_details);
                tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
                iv = (CircleImageView) convertView.findViewById(R.id.iv);
                tv_impower = (TextView) convertView.findViewById(R.id.tv_impower);
                tv_other_name = (TextView) convertView.findViewById(R.id.tv_other_name);
            }
        }
    }

    /**
     * 添加
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Adding seals is not offered in the app; the button only shows this hint.
        ToastUtils.shortgmsg(context, "请在PC客户端进行添加操作");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
