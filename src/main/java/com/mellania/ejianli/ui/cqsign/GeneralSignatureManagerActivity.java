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
import com.mellania.ejianli.ui.signaturechongqing.net.GetGeneralSealsNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.ToastUtils;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists company seals (seal_type "2") or project seals, each with its admins and authorized users.
 * Adding is not offered on this screen, and authorization is handed to
 * GeneralSignAuthorityPersonActivity.
 */
public class GeneralSignatureManagerActivity extends BaseActivity {
    private XListView xlv;
    private GetGeneralSealsNet mNet;
    private Adapter mAdapter;
    private int totalPage;
    private String seal_type = "2";// 公司印章为2   项目印章为1
    private List<GetGeneralSealsBean.MsgBean.SealsBean> seals = new ArrayList<>();
    private int curPage = 1;
    private int pageSize = 20;
    private static int ADMINEPEOPLE = 111;
    private int jumpPosition = 1;//跳转授权人员的位置
    private GetGeneralSealsBean.MsgBean.SealsBean.UserBean myBean =
            new GetGeneralSealsBean.MsgBean.SealsBean.UserBean();
    private String jumpSinature_id = "";//跳转授权人员时的印章id
    private String user_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.signature_manager_activity);
        xlv = (XListView) findViewById(R.id.xlv);

        // Only project seals log a browse record; company seals skip it.
        seal_type = getIntent().getStringExtra("seal_type");
        if (seal_type.equals("2")) {
            setBaseTitle("公司签章");
        } else {
            setBaseTitle("项目签章管理");
            browseRecordAdd("54");
        }
        setListener();

        setRight1ResouceId(R.drawable.new_add);
        myBean.user_id = SpUtils.getInstance(context).getString("user_id", "");

        user_level = SpUtils.getInstance(context).getString("userlevel", "");

    }

    /**
     * Reloads on every resume, so changes made on the authorization screen show up on return,
     * since that screen is started without a result. The request starts again from page 1.
     */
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
                curPage = 1;
                netData();
            }

            @Override
            public void onLoadMore() {
                // curPage is advanced here, but on success it is overwritten by the page number
                // the server echoes back.
                curPage++;
                netData();
            }
        });
    }

    private void netData() {
        if (mNet == null) {
            mNet = new GetGeneralSealsNet(activity) {

                @Override
                public void success(GetGeneralSealsBean bean) {
                    // An empty page shows the no-data state and leaves both the list and curPage
                    // unchanged.
                    if (bean.msg.seals != null && bean.msg.seals.size() > 0) {
                        curPage = bean.msg.curPage;
                        // Page 1 replaces earlier entries; later pages append to them.
                        if (curPage == 1) {
                            seals.clear();
                            xlv.stopRefresh();
                        } else {
                            xlv.stopLoadMore();
                        }
                        // Load-more stays enabled only while pages remain. With totalPage 3,
                        // curPage 2 enables it and curPage 3 disables it.
                        if (bean.msg.curPage < bean.msg.totalPage) {
                            xlv.setPullLoadEnable(true);
                        } else {
                            xlv.setPullLoadEnable(false);
                        }
                        xlv.stopRefresh();
                        // initData must run before addAll, so every appended seal already carries
                        // its display strings and id lists.
                        initData(bean.msg.seals);
                        seals.addAll(bean.msg.seals);

                        // The adapter keeps a reference to seals, which is only cleared and
                        // appended, never reassigned. That is why notifyDataSetChanged is enough
                        // after the first load.
                        if (mAdapter == null) {
                            mAdapter = new Adapter(seals);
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
        // Company seals are requested without a project group id; project seals use the stored
        // project_group_id.
        if (seal_type.equals("2")) {
            mNet.net(null, seal_type, curPage + "", "" + pageSize);
        } else {
            String project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
            mNet.net(project_group_id, seal_type, curPage + "", "" + pageSize);
        }
    }

    /**
     * Fills each seal's derived fields in place. managers and users are names joined by two
     * spaces, e.g. admins "A" and "B" give "A  B". userList and adminUserList hold the matching
     * user_ids. Both id lists are cleared first, so a seal processed again gets no duplicate ids.
     * A seal with no admins keeps its previous managers value.
     */
    private List<GetGeneralSealsBean.MsgBean.SealsBean> initData(List<GetGeneralSealsBean.MsgBean.SealsBean> seals) {
        for (int i = 0; i < seals.size(); i++) {
            List<GetGeneralSealsBean.MsgBean.SealsBean.UserBean> admin = seals.get(i).admin;
            List<GetGeneralSealsBean.MsgBean.SealsBean.UserBean> user = seals.get(i).user;
            seals.get(i).userList.clear();
            seals.get(i).adminUserList.clear();
            for (int j = 0; j < admin.size(); j++) {
                if (j == 0) {
                    seals.get(i).managers = admin.get(0).user_name;
                } else {
                    seals.get(i).managers = seals.get(i).managers + "  " + admin.get(j).user_name;
                }
                if (!seals.get(i).admin.isEmpty()) {
                    seals.get(i).adminUserList.add(admin.get(j).user_id);
                }
            }
            for (int j = 0; j < user.size(); j++) {
                if (j == 0) {
                    seals.get(i).users = user.get(j).user_name;
                } else {
                    seals.get(i).users = seals.get(i).users + "  " + user.get(j).user_name;
                }
                if (!seals.get(i).user.isEmpty()) {
                    seals.get(i).userList.add(user.get(j).user_id);
                }
            }
        }
        return seals;
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        ToastUtils.show("请在PC客户端进行添加操作");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class Adapter extends MyBaseAdapter {
        List<GetGeneralSealsBean.MsgBean.SealsBean> datas;

        public Adapter(List<GetGeneralSealsBean.MsgBean.SealsBean> seals) {
            this.datas = seals;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_sinature_show, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The authorize button shows for admins of the seal or for user level "10". contains
            // relies on UserBean's equals against myBean, which carries only user_id. INVISIBLE
            // keeps the button's layout space in the row.
            if (datas.get(position).admin.contains(myBean)) {
                vh.tv_impower.setVisibility(View.VISIBLE);
            } else {
                if ("10".equals(user_level)) {
                    vh.tv_impower.setVisibility(View.VISIBLE);
                } else {
                    vh.tv_impower.setVisibility(View.INVISIBLE);
                }
            }

            Glide.with(context).load(datas.get(position).seal_mime).placeholder(
                    R.drawable.isloading).error(R.drawable.isloading).transform(new GlideCircleTransform(context)).
                    into(vh.iv);
            vh.tv_name.setText(datas.get(position).seal_name);
            vh.tv_details.setText(datas.get(position).remarks);
            vh.tv_manager.setText("管理员:" + datas.get(position).managers);
            vh.tv_other_name.setText("授权人员:" + datas.get(position).users);
            // The listener is replaced on every bind, so a recycled row always refers to its
            // current position.
            vh.tv_impower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpPosition = position;//记录跳转位置
                    jumpSinature_id = datas.get(position).ca_seal_id;//记录印章id
                    Intent intent = new Intent(context, GeneralSignAuthorityPersonActivity.class);
                    Bundle bundle = new Bundle();
                    // The seal's current authorized users and seal_type go along, so the next
                    // screen works on this seal.
                    bundle.putSerializable("userList", (Serializable) datas.get(position).user);
                    intent.putExtras(bundle);
                    intent.putExtra("ca_seal_id", datas.get(position).ca_seal_id);
                    intent.putExtra("seal_type", seal_type);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {

            private TextView tv_name;
            private TextView tv_details;
            private TextView tv_manager;
            private CircleImageView iv;
            private TextView tv_impower;
            private TextView tv_other_name;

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


}
