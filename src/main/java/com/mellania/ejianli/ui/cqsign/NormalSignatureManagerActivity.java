package com.mellania.ejianli.ui.cqsign;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.GetGeneralSealsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.signaturechongqing.net.NormalGetGeneralSealsNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.ToastUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists seals of one seal_type page by page. Pull-to-refresh starts again at page 1 and load-more
 * appends the next page. Data is refetched on every resume.
 */
public class NormalSignatureManagerActivity extends BaseActivity {
    private XListView xlv;

    private String seal_type = "2";
    private List<GetGeneralSealsBean.MsgBean.SealsBean> seals = new ArrayList<>();
    private int curPage = 1;
    private int pageSize = 20;
    private int totalPage;
    private int jumpPosition = 1;
    private String jumpSinature_id = "";
    private static int ADMINEPEOPLE = 111;
    private Adapter mAdapter;
    private NormalGetGeneralSealsNet mNet;
    private GetGeneralSealsBean.MsgBean.SealsBean.UserBean myBean = new GetGeneralSealsBean.MsgBean.SealsBean.UserBean();
    private String user_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.signature_manager_activity);
        xlv = findViewById(R.id.xlv);
        seal_type = getIntent().getStringExtra("seal_type");
        if (seal_type.equals("2")) {
            setBaseTitle("公司签章");
        } else {
            setBaseTitle("项目签章管理");
            browseRecordAdd("54");
        }
        setListener();
        setRight1ResouceId(R.drawable.new_add);
        // myBean carries only the current user's id. The adapter matches it against each seal's
        // admin list.
        myBean.user_id = SpUtils.getInstance(context).getString("user_id", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        curPage = 1;
        netData();
    }


    private void setListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback clear the list, so a refresh
                // replaces the rows instead of appending to them.
                curPage = 1;
                netData();
            }

            @Override
            public void onLoadMore() {
                curPage++;
                netData();
            }
        });
    }

    private void netData() {
        if (mNet == null) {
            mNet = new NormalGetGeneralSealsNet(activity) {
                @Override
                public void success(GetGeneralSealsBean bean) {

                    if (bean.msg.seals != null && bean.msg.seals.size() > 0) {


                        // The page number the server returns becomes curPage, so the next
                        // load-more continues from there.
                        curPage = bean.msg.curPage;
                        if (curPage == 1) {
                            seals.clear();
                            xlv.stopRefresh();
                        } else {
                            xlv.stopLoadMore();
                        }
                        // Load-more stays enabled only while pages remain. For example, curPage 2
                        // of totalPage 3 keeps it on, and 3 of 3 turns it off.
                        if (bean.msg.curPage < bean.msg.totalPage) {
                            xlv.setPullLoadEnable(true);
                        } else {
                            xlv.setPullLoadEnable(false);
                        }

                        xlv.stopRefresh();
                        // initData runs before addAll so the new items already have their managers
                        // and users strings when the rows bind.
                        initData(bean.msg.seals);

                        seals.addAll(bean.msg.seals);
                        // The adapter wraps this same seals list. It is created once, and later
                        // pages only call notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new Adapter(seals);
                            xlv.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null or empty seals list shows the no-data state and leaves any rows
                        // already loaded untouched.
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
        // Type "2" (company seals) sends no project group. Other types send the project_group_id
        // stored in preferences.
        if (seal_type.equals("2")) {
            mNet.net(null, seal_type, curPage + "", pageSize + "");
        } else {
            String project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
            mNet.net(project_group_id, seal_type, curPage + "", pageSize + "");
        }
    }

    /**
     * 初始化请求过来的数据
     */
    private List<GetGeneralSealsBean.MsgBean.SealsBean> initData(List<GetGeneralSealsBean.MsgBean.SealsBean> beans) {
        // Mutates the beans in place and returns the same list. Names are joined with two spaces,
        // so admins A and B give managers "A  B".
        for (int i = 0; i < beans.size(); i++) {
            List<GetGeneralSealsBean.MsgBean.SealsBean.UserBean> admin = beans.get(i).admin;
            List<GetGeneralSealsBean.MsgBean.SealsBean.UserBean> user = beans.get(i).user;

            // The id lists are cleared first so that processing the same bean again does not
            // duplicate ids. managers and users are only reassigned when the matching list is
            // non-empty.
            beans.get(i).userList.clear();
            beans.get(i).adminUserList.clear();
            for (int j = 0; j < admin.size(); j++) {
                if (j == 0) {
                    beans.get(i).managers = admin.get(j).user_name;
                } else {
                    beans.get(i).managers += "  " + admin.get(j).user_name;
                }
                if (!beans.get(i).admin.isEmpty())
                    beans.get(i).adminUserList.add(admin.get(j).user_id);
            }

            for (int j = 0; j < user.size(); j++) {
                if (j == 0) {
                    beans.get(i).users = user.get(j).user_name;
                } else {
                    beans.get(i).users += "  " + user.get(j).user_name;
                }
                if (!beans.get(i).user.isEmpty())
                    beans.get(i).userList.add(user.get(j).user_id);
            }
        }
        return beans;
    }

    /**
     * Seals cannot be added from the app. The add button only shows a toast pointing to the PC
     * client.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //只在PC端添加签章
        ToastUtils.show("请在PC客户端进行添加操作");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds a reference to the activity's seals list rather than a copy, so clear and addAll in
     * the callback show up after a notify.
     */
    class Adapter extends MyBaseAdapter {
        List<GetGeneralSealsBean.MsgBean.SealsBean> datas;

        public Adapter(List<GetGeneralSealsBean.MsgBean.SealsBean> datas) {
            super();
            this.datas = datas;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(final int i, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_sinature_show, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The authorize entry shows when the current user's UserBean equals one in admin, or
            // when user_level is "10". INVISIBLE keeps the row layout stable.
            if (datas.get(i).admin.contains(myBean)) {
                holder.tv_impower.setVisibility(View.VISIBLE);
            } else {
                if ("10".equals(user_level)) {
                    holder.tv_impower.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_impower.setVisibility(View.INVISIBLE);
                }
            }

            Glide.with(context)
                    .load(datas.get(i).seal_mime)
                    .placeholder(R.drawable.isloading)
                    .error(R.drawable.isloading)
                    .transform(new GlideCircleTransform(context))
                    .into(holder.iv);
            holder.tv_name.setText(datas.get(i).seal_name);
            holder.tv_details.setText(datas.get(i).remarks);
            holder.tv_manager.setText("管理员:" + datas.get(i).managers);
            holder.tv_other_name.setText("授权人员:" + datas.get(i).users);
            // The listener is set again on every bind so that a recycled row uses its current
            // position i.
            holder.tv_impower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpPosition = i;
                    jumpSinature_id = datas.get(i).ca_seal_id;
                    Intent intent = new Intent(context, GeneralSignAuthorityPersonActivity.class);
                    Bundle bundle = new Bundle();
                    // The seal's user list is passed as a Serializable extra for the authority
                    // screen.
                    bundle.putSerializable("userList", (Serializable) datas.get(i).user);
                    intent.putExtras(bundle);
                    intent.putExtra("ca_seal_id", datas.get(i).ca_seal_id);
                    intent.putExtra("seal_type", seal_type);
                    startActivity(intent);
                }
            });
            return view;
        }


        class ViewHolder {
            private TextView tv_name;
            private CircleImageView iv;
            private TextView tv_details;
            private TextView tv_manager;
            private TextView tv_impower;
            private TextView tv_other_name;

            public ViewHolder(View view) {
                tv_name = view.findViewById(R.id.tv_name);
                tv_details = view.findViewById(R.id.tv_details);
                tv_manager = view.findViewById(R.id.tv_manager);
                iv = view.findViewById(R.id.iv);
                tv_impower = view.findViewById(R.id.tv_impower);
                tv_other_name = view.findViewById(R.id.tv_other_name);
            }
        }
    }

}
