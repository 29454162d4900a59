package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.inteface.DelPersonCallBack;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.SwipeMenuLayout;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the warehouse managers of the stored project group. The add button appears only when the
 * stored flag is "1". Swiping a row allows removal, except for managers at level 10, 1 or 2.
 */
public class MaTerialSetManagerActivity extends BaseActivity {
    String warehouseId;
    private MyAdapter adapter;
    private ListView mlv;
    private String shigongfang_material_kuguanyuan;
    /**
     * This request code is used for picking managers. Any result for it reloads the list.
     */
    private int CHOSE_PEOPLE = 666;
    /**
     * The adapter holds this same list instance. Every reload clears it before net() refills it;
     * otherwise rows would be appended twice.
     */
    List<MatManWarehouseManagerEntity.MsgBean.WarehouseManagerListBean> datas = new ArrayList<MatManWarehouseManagerEntity.MsgBean.WarehouseManagerListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.team_manage_main_activity);
        setBaseTitle("库管员设置");
        bindViews();
        bindListener();
        net();
    }

    private void bindViews() {

        mlv = (ListView) findViewById(R.id.mlv);

        shigongfang_material_kuguanyuan = SpUtils.getInstance(context).getString("shigongfang_material_kuguanyuan", "");
        // A missing flag reads as "", so the add button stays hidden.
        if ("1".equals(shigongfang_material_kuguanyuan)) {
            setRight2ResouceId(R.drawable.add_change_task);
        }
    }

    @Override
    public void onRight2Click() {
        Intent intent = new Intent(context, AddMaterialManagerListActivity.class);
        // warehouseId stays null until a list load has succeeded.
        intent.putExtra("warehouse_id", warehouseId);
        startActivityForResult(intent, CHOSE_PEOPLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOSE_PEOPLE) {
            // The list reloads for any resultCode, including a cancelled pick.
            datas.clear();
            net();
        }
    }

    private void net() {
        loadStart();
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).get("project_group_id", null));
        ContractNet.INSTANCE.getMatManWarehouseManagerList(requestParams, new MyCallBack<MatManWarehouseManagerEntity>() {
            @Override
            public void onMySucess(MatManWarehouseManagerEntity matManWarehouseManagerEntity) {
                // warehouseId is stored even when the list is empty, so adding still works on an
                // empty warehouse.
                warehouseId = matManWarehouseManagerEntity.msg.warehouseId;
                // An empty list switches to the no-data state without touching datas, so callers
                // clear it first.
                if (matManWarehouseManagerEntity.msg.warehouseManagerList.isEmpty()) {
                    loadNoData();

                } else {
                    loadSuccess();
                    showData(matManWarehouseManagerEntity.msg.warehouseManagerList);
                }
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                loadNonet();
            }

        }, context);
    }

    /**
     * Adds rows to datas. The adapter is created once around datas, and later calls only notify
     * it. Callers must clear datas beforehand.
     */
    private void showData(List<MatManWarehouseManagerEntity.MsgBean.WarehouseManagerListBean> list) {
        datas.addAll(list);
        if (adapter == null) {
            adapter = new MyAdapter(datas, context, new DelPersonCallBack() {
                @Override
                public void removeSuccees() {
                    datas.clear();
                    net();
                }
            });
            mlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    class MyAdapter extends MyBaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        private DelPersonCallBack delPersonCallBack;
        private List<MatManWarehouseManagerEntity.MsgBean.WarehouseManagerListBean> users;

        public MyAdapter(List<MatManWarehouseManagerEntity.MsgBean.WarehouseManagerListBean> users, Context context, DelPersonCallBack delPersonCallBack) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
            this.delPersonCallBack = delPersonCallBack;
            this.users = users;
        }

        @Override
        public int getNum() {
            return users.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.add_material_people, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (users.get(position).unit_type.equals("3")) {
                holder.lv_zb.setVisibility(View.INVISIBLE);
            }
            holder.tv_name.setText(users.get(position).manager_name);
            holder.tv_job.setText(users.get(position).user_type_name);
            holder.tv_unit.setText(users.get(position).unit_name);
            Glide.with(context).load(users.get(position).user_pic == null ? null : Uri.parse(users.get(position).user_pic)).error(R.drawable.person_info).into(holder.circleView);

            // Both branches set the visibility because recycled rows keep the previous row's
            // state. The level check runs after the unit_type check, so it decides the final
            // visibility.
            if (users.get(position).level == 10 || users.get(position).level == 1 || users.get(position).level == 2) {
                holder.lv_zb.setVisibility(View.VISIBLE);
            }else{
                holder.lv_zb.setVisibility(View.INVISIBLE);
            }

            // The listener is reassigned on every bind, so position always refers to the row
            // currently shown.
            final ViewHolder finalHolder = holder;
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The levels that show the badge (10, 1, 2) are refused here before any request
                   // is sent.
                   if(users.get(position).level==10||users.get(position).level==1||users.get(position).level==2) {
                       ToastUtils.shortgmsg(context, "无权限移除");
                    return;
                }
                    dell( users.get(position).manager_id,users.get(position).warehouse_id, finalHolder);

                }
            });
            return convertView;
        }


        /**
         * Removes one manager from the row's warehouse. On errcode 200 the list is reloaded from
         * scratch; any other code shows the server's msg. A network failure puts the whole screen
         * into the no-network state.
         */
        private void dell(int manager_id,int warehouse_id, final ViewHolder holder) {
            RequestParams requestParams = new RequestParams();
            requestParams.addQueryStringParameter("manager_ids",manager_id+"");
            requestParams.addQueryStringParameter("warehouse_id",warehouse_id+"");

            ContractNet.INSTANCE.deleteMatManWarehouseManager( requestParams,new MyCallBack<PostEntity>() {
                @Override
                public void onMySucess(PostEntity postEntity) {
                    if (postEntity.errcode == 200) {
                        ToastUtils.shortgmsg(context, "移除成功");
                        datas.clear();
                        net();
                    }else{
                        ToastUtils.shortgmsg(context, postEntity.msg);
                    }
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    loadNonet();
                }
            },context);
        }


        class ViewHolder {
            private CircleImageView circleView;
            private SwipeMenuLayout menuLayout;
            private LinearLayout ll_del;
            private LinearLayout lv_zb;
            private TextView tv_name;
            private TextView tv_job;
            private TextView tv_unit;

            public ViewHolder(View view) {
                this.circleView = (CircleImageView) view.findViewById(R.id.cv);
                this.menuLayout = (SwipeMenuLayout) view.findViewById(R.id.sml);
                this.ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
                this.lv_zb = (LinearLayout) view.findViewById(R.id.lv_zb);
                this.tv_name = (TextView) view.findViewById(R.id.tv_name);
                this.tv_job = (TextView) view.findViewById(R.id.tv_job);
                this.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            }
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Clearing first keeps the reload from appending to the old rows.
        datas.clear();
        net();
    }

    private void bindListener() {
    }

    /**
     * Server response. msg carries warehouseId as a String, while each row carries warehouse_id as
     * an int.
     */
    static class MatManWarehouseManagerEntity {

        public int errcode;
        public MsgBean msg;

        public static class MsgBean {

            public String warehouseId;
            public List<WarehouseManagerListBean> warehouseManagerList;

            public static class WarehouseManagerListBean {

                public int project_group_id;
                public String unit_type;
                public String user_type_name;
                public int manager_id;
                public int level;
                public String unit_name;
                public int warehouse_id;
                public String manager_name;
                public String user_pic;
            }
        }
    }
}
