package com.mellania.ejianli.ui.contract.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.HtUserOfUnitEntity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.inteface.DelPersonCallBack;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.SwipeMenuLayout;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 合同模块 团队成员适配器
 */
public class ConstractsTeamPeopleAdapter extends MyBaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<HtUserOfUnitEntity.MsgBean.UsersBean> users;
    private DelPersonCallBack delPersonCallBack;
    /**
     * With 2, delete is offered on every row that passes the level and self checks. Any other
     * value also requires the stored responsible-person flag to be nonzero.
     */
    int authority = 2;

    public ConstractsTeamPeopleAdapter(List<HtUserOfUnitEntity.MsgBean.UsersBean> users, Context context,
                                       int authority, DelPersonCallBack delPersonCallBack) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.delPersonCallBack = delPersonCallBack;
        // These stored values replace the field defaults below. Field initializers run before the
        // constructor body, whatever their place in the source.
        userLever = SpUtils.getInstance(context).getString("userlevel", "");
        userId = SpUtils.getInstance(context).getString("user_id", "");
        this.authority = authority;
        this.users = users;
    }

    String userLever = "10";
    String userId = "";

    @Override
    public View getContenView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder hodler;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_del_swipe, null);
            hodler = new ViewHolder(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();

        }

        hodler.tv_name.setText(users.get(position).user_name);
        hodler.tv_job.setText(users.get(position).user_type_name);
        Glide.with(context).load(users.get(position).user_pic == null ? null : Uri.parse(users.get(position).user_pic)).error(R.drawable.person_info).into(hodler.circleView);

        hodler.ll_del.setVisibility(View.VISIBLE);
        // Level "10" users and the current user never get the delete action. user_id is an int and
        // is turned into a string to match the stored id.
        if (users.get(position).level.equals("10") || userId.equals("" + users.get(position).user_id)) {
            hodler.ll_del.setVisibility(View.GONE);
        } else {
            if (authority != 2) {
                // 结构工程师、设备工程师 是否 是负责人
                if (SpUtils.getInstance(context).getInt("is_pg_unit_responsible_person", 0) == 0) {
                    hodler.ll_del.setVisibility(View.GONE);
                } else {

                    hodler.ll_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.shortgmsg(context, "删除权限人员---》" + position);
                            dell(users.get(position).user_id, hodler);
                        }
                    });
                }

            } else {
                hodler.ll_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.shortgmsg(context, "删除权限人员---》" + position);
                        dell(users.get(position).user_id, hodler);

                    }
                });
            }
        }
        return convertView;
    }

    /**
     * delete_users goes into the JSON body as the text of the list, not as a JSON array: for
     * user_id 12 it is the string "[12]".
     */
    private void dell(int user_id, final ViewHolder finalHolder) {
        RequestParams params = new RequestParams();
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        List<Integer> delete_users = new ArrayList<>();
        delete_users.add(user_id);
        HashMap<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("delete_users", delete_users.toString());
        Gson gson = new Gson();
        try {
            // Java always supports UTF-8, so this catch is not expected to run.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        delete_users.toString();
        ContractNet.INSTANCE.addHtAdministrator(params, new MyCallBack<PostEntity>() {
            @Override
            public void onMySucess(PostEntity bean) {
                // Only the exact message "成功" counts as success; any other message is shown to the
                // user as is.
                if (bean.msg.equals("成功")) {
                    ToastUtils.shortgmsg(context, "移除成功");

                    // The adapter does not remove the person from users. Instead the callback is
                    // told, the open swipe menu is closed, and the rows are redrawn.
                    delPersonCallBack.removeSuccees();
                    finalHolder.menuLayout.quickClose();
                    notifyDataSetChanged();
                } else {
                    ToastUtils.shortgmsg(context, bean.msg);
                }

            }

            @Override
            public void onMyFail(HttpException error, String by) {
                ToastUtils.shortgmsg(context, "请求失败：" + by);

            }
        }, context);
    }

    @Override
    public int getNum() {
        return users.size();
    }

    class ViewHolder {
        private CircleImageView circleView;
        private SwipeMenuLayout menuLayout;
        private LinearLayout ll_del;
        private TextView tv_name, tv_job;

        public ViewHolder(View view) {

            circleView = (CircleImageView) view.findViewById(R.id.cv);
            menuLayout = (SwipeMenuLayout) view.findViewById(R.id.sml);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_job = (TextView) view.findViewById(R.id.tv_job);
        }
    }


}
