/*
 * Shows one material from the user's own store, chosen by the id passed in the intent, along with
 * its history of receive, transfer, return and use records. onCreate reads that id, binds views
 * and listeners and reads the stored user id. onResume then calls getDatas, so the details are
 * fetched again every time the screen comes back to the foreground, including after the use,
 * transfer or return screens close. Each successful response is kept in detailsResult: initPage
 * renders it, and the four action buttons and the record list's click handler read it. A failed or
 * timed-out request shows the no-network state, whose reload button runs the same fetch again.
 */
package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.model.MaterialModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.MyListView;

import java.util.List;

public class MyMaterialDetailsActivity extends BaseActivity {
    private ImageView iv_use;
    private ImageView iv_return;
    private ImageView iv_transfer;
    private ImageView iv_distribute;

    private TextView tv_type;
    private TextView tv_name;
    private TextView tv_xinghao;
    private TextView tv_number;

    private LinearLayout ll_record;
    private MyListView lv;
    private String myhouse_material_id;
    /**
     * Holds the last successful response. It is null until the first fetch succeeds and is
     * replaced on every fetch started from onResume or reload.
     */
    private MyMaterialDetailsResult detailsResult;
    /**
     * Used only to post the scroll-to-top after the list is filled; its pending callbacks are
     * removed in onDestroy.
     */
    private Handler handler = new Handler();
    private ScrollView sv;
    /**
     * The adapter compares this with record.receive_user_id to choose the transfer wording; it is
     * an empty string when no user id is stored.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_my_material_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so this call also does the first load. It reloads the
        // data after returning from any screen the buttons below start.
        getDatas();
    }

    /**
     * 从上一个页面中接受要显示的内容
     */
    private void fetchIntent() {
        myhouse_material_id = getIntent().getStringExtra("myhouse_material_id");
    }

    /**
     * 获取控件实例
     */
    private void bindViews() {
        iv_use = (ImageView) findViewById(R.id.iv_use);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_transfer = (ImageView) findViewById(R.id.iv_transfer);
        iv_distribute = (ImageView) findViewById(R.id.iv_distribute);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
        tv_number = (TextView) findViewById(R.id.tv_number);
        ll_record = (LinearLayout) findViewById(R.id.ll_record);
        lv = (MyListView) findViewById(R.id.lv);
        sv = (ScrollView) findViewById(R.id.sv);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        setBaseTitle("物料详情");
        // Set in onCreate before any fetch can complete, so it is already available when the
        // adapter first renders rows.
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyMaterialUseActivity.class);
                // The whole details object goes as a serializable extra; the return screen reads
                // type, name, model, residue_count, measuring and material_model_id from it.
                intent.putExtra("detailsResult", detailsResult);
                startActivityForResult(intent, 1314);
            }
        });

        iv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyMaterialTransferActivity.class);
                intent.putExtra("detailsResult", detailsResult);
                startActivity(intent);
            }
        });
        iv_distribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MaterialDistributionActivity.class);
                // Unlike the other three buttons, this one passes only the model id.
                intent.putExtra("material_model_id", detailsResult.material_model_id);
                startActivity(intent);
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyMaterialReturnActivity.class);
                intent.putExtra("detailsResult", detailsResult);
                startActivity(intent);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes record_list directly, which matches the rows because MyAdapter
                // is built on that same list.
                MyMaterialDetailsResult.Record record = detailsResult.record_list.get(position);
                // Only a transfer record (option_type 2) with status 1 opens the order screen.
                // These are the rows whose item shows the cvb and tv_receive views; taps on any
                // other row do nothing.
                if (record.option_type == 2 && record.status == 1) {
                    Intent intent = new Intent(context, MyMaterialOrderActivity.class);
                    intent.putExtra("transfer_id", record.transfer_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        loadStart();
        // The request handle is registered with the base activity through addXUtilThread; the
        // callback stores the result in the field before initPage reads it.
        addXUtilThread(MaterialModel.getMyMaterialDetails(context, myhouse_material_id, new OnRequestListener<MyMaterialDetailsResult>() {
            @Override
            public void onSuccess(MyMaterialDetailsResult detailsResult) {
                // The outer class is named explicitly because the callback parameter shadows the
                // field.
                MyMaterialDetailsActivity.this.detailsResult = detailsResult;
                loadSuccess();
                initPage();
            }

            @Override
            public void onError(String msg) {
                loadNonet();
            }

            @Override
            public void onTimeOut(String msg) {
                loadNonet();
            }
        }));
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        tv_type.setText(detailsResult.material_type);
        tv_name.setText(detailsResult.material_name);
        tv_xinghao.setText(detailsResult.material_model);
        tv_number.setText(detailsResult.residue_count);
        lv.setAdapter(new MyAdapter(context, detailsResult.record_list));

        // Setting the adapter triggers a layout that can move the scroll position. scrollTo(0, 0)
        // resets the position at once, and the posted fullScroll(FOCUS_UP) runs again after the
        // pending layout pass.
        handler.post(new Runnable() {
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        sv.scrollTo(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the posted scroll so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reloads through the same path onResume uses.
        getDatas();
    }


    /**
     * Renders one row per record. option_type 1, 2, 3 and 4 are labelled receive, transfer, return
     * and use, and each type gets its own color, text and set of visible views.
     */
    private class MyAdapter extends BaseListAdapter<MyMaterialDetailsResult.Record> {

        public MyAdapter(Context context, List<MyMaterialDetailsResult.Record> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated row and cached in the tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                // Inflating with a null parent means the layout parameters on the row's XML root
                // are not applied.
                convertView = inflater.inflate(R.layout.item_my_material_details, null);
                holder = new ViewHolder();
                holder.cvb = (CircleBackView) convertView.findViewById(R.id.cvb);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_receive = (TextView) convertView.findViewById(R.id.tv_receive);
                holder.iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
                holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyMaterialDetailsResult.Record record = list.get(position);
            // A receive row shows the amount and unit and the receive_time. For example, amount
            // "5" with measuring "m" gives content ending in "[5] m".
            if (record.option_type == 1) {
                holder.tv_note.setVisibility(View.GONE);
                holder.cvb.setVisibility(View.GONE);
                holder.tv_content.setText("从管理员处领取 [" + record.amount + "] " + record.measuring);
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_green));
                holder.tv_state.setText("领取");
                holder.tv_receive.setVisibility(View.GONE);
                holder.iv_go.setVisibility(View.INVISIBLE);
                holder.tv_time.setText(TimeTools.parseTimeYMDHM(record.receive_time));
            } else if (record.option_type == 2) {
                holder.tv_note.setVisibility(View.GONE);
                // A status 1 transfer shows the cvb badge and tv_receive and uses insert_time.
                // Every other status hides those views and uses receive_time.
                if (record.status == 1) {
                    holder.cvb.setVisibility(View.VISIBLE);
                    holder.tv_receive.setVisibility(View.VISIBLE);
                    holder.tv_time.setText(TimeTools.parseTimeYMDHM(record.insert_time));
                } else {
                    holder.iv_go.setVisibility(View.INVISIBLE);
                    holder.cvb.setVisibility(View.GONE);
                    holder.tv_receive.setVisibility(View.GONE);
                    holder.tv_time.setText(TimeTools.parseTimeYMDHM(record.receive_time));
                }
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                holder.tv_state.setText("转移");
                // The wording depends on direction. If the current user is the receiver, the text
                // names the sender, insert_user_name; otherwise it names receive_user_name.
                // Calling equals on userId means a null receive_user_id simply falls to the else
                // branch.
                if (userId.equals(record.receive_user_id)) {
                    holder.tv_content.setText(record.insert_user_name + "给了[" + record.amount + "] " + record.measuring);
                } else {
                    holder.tv_content.setText("转移给" + record.receive_user_name + "[" + record.amount + "] " + record.measuring);
                }
            } else if (record.option_type == 3) {
                holder.tv_note.setVisibility(View.GONE);
                holder.iv_go.setVisibility(View.INVISIBLE);
                holder.cvb.setVisibility(View.GONE);
                holder.tv_receive.setVisibility(View.GONE);
                holder.tv_time.setText(TimeTools.parseTimeYMDHM(record.insert_time));
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_back));
                holder.tv_state.setText("归还");
                holder.tv_content.setText("归还给库管员 [" + record.amount + "] " + record.measuring);
            } else if (record.option_type == 4) {
                holder.cvb.setVisibility(View.GONE);
                holder.tv_receive.setVisibility(View.GONE);
                holder.tv_time.setText(TimeTools.parseTimeYMDHM(record.insert_time));
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_use));
                holder.tv_state.setText("使用");
                // project_name and position are joined with no separator inside the brackets.
                holder.tv_content.setText("【" + record.project_name + record.position + "】使用 [" + record.amount + "] " + record.measuring);
                // The note line appears only on use rows with a non-empty remark; every other
                // branch hides it.
                if (!TextUtils.isEmpty(record.remarke)) {
                    holder.tv_note.setVisibility(View.VISIBLE);
                    holder.tv_note.setText("备注:" + record.remarke);
                } else {
                    holder.tv_note.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {

            private CircleBackView cvb;
            private TextView tv_content;
            private TextView tv_state;
            private TextView tv_time;
            private TextView tv_receive;
            private ImageView iv_go;
            private TextView tv_note;
        }
    }
}
