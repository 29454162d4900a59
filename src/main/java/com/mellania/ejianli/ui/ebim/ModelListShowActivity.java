package com.mellania.ejianli.ui.ebim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ebim.bean.SearchShowClassifyBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.newhostory.jjgd.bean.CanReportBjMimesEntity;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lets the user pick rows from "show_datas" and returns the g_ids of the picked rows as "guidList"
 * with result code 667.
 */
public class ModelListShowActivity extends BaseActivity {

    List<SearchShowClassifyBean> datas;
    private XListView xlv;
    private TextView tv_empty;
    private CheckBox cb_all_check;
    /**
     * Selected row positions (value equals key); its size is the count shown in tv_num.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    private TextView tv_num;
    private TextView tv_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_modle_list_show);
        setBaseTitle("构件列表");
        bindView();
        xlv = (XListView) findViewById(R.id.xlv);
        // Must run before setListener, because the adapter sizes its per-row flags from datas. The
        // "show_datas" extra is required.
        bindIntent();
        setListener();
    }

    private Adapter adapter;
    private AddCallBack addCallBack;

    private void bindView() {
        xlv = (XListView) findViewById(R.id.xlv);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        cb_all_check = (CheckBox) findViewById(R.id.cb_all_check);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_location = (TextView) findViewById(R.id.tv_location);
        xlv.setEmptyView(tv_empty);
    }


    private void setListener() {
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        // adapter is still null on the first call, so this branch builds it.
        if (adapter == null) {
            addCallBack = new AddCallBack() {
                @Override
                public void add(int position) {
                    map.put(position, position);
                    tv_num.setText("" + map.size());

                }

                @Override
                public void del(int position) {
                    map.remove(position);
                    tv_num.setText("" + map.size());

                }
            };
            adapter = new Adapter(datas, context, addCallBack);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        cb_all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (addCallBack == null)
                    return;
                adapter.checkAll(isChecked);

                // checkAll has already rebuilt booleans, so the map is refilled from them. For
                // example, with 5 rows every index 0 to 4 is added and tv_num shows 5.
                if (isChecked) {
                    map.clear();
                    for (int i = 0; i < adapter.booleans.size(); i++) {
                        if (adapter.booleans.get(i)) {
                            map.put(i, i);
                        }
                    }
                    tv_num.setText("" + map.size());
                } else {
                    map.clear();
                    tv_num.setText("" + map.size());
                }
            }
        });

        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the screen stays open and sets no result.
                if (map.isEmpty()){
                    ToastUtils.shortgmsg(context,"请选择定位模块");
                    return;
                }
                ArrayList<String> s=new ArrayList<>();
                Set<Map.Entry<Integer, Integer>> entries = map.entrySet();
                // Ids are appended in map iteration order, not necessarily row order. Ids shared
                // by two rows appear twice.
                for (Map.Entry<Integer, Integer> entry : entries) {

                    s.addAll(datas.get(entry.getValue()).g_ids);

                }
                ToastUtils.shortgmsg(context, "定位");
                Intent intent = new Intent();
                intent.putStringArrayListExtra("guidList",s);
                setResult(667,intent);
                finish();

            }
        });
    }


    private void bindIntent() {
        datas = ((List<SearchShowClassifyBean>) getIntent().getSerializableExtra("show_datas"));

    }

    class Adapter extends MyBaseAdapter {
        List<SearchShowClassifyBean> modes;
        private LayoutInflater layoutInflater;
        private AddCallBack callBack;
        private List<Boolean> booleansTemp;
        /**
         * One flag per row, always the same length as modes, so get(position) stays in range.
         */
        private List<Boolean> booleans = new ArrayList<>();
        private boolean choseAll = false;
        private boolean isSetCheck = false;

        public Adapter(List<SearchShowClassifyBean> datas, Context context, AddCallBack addCallBack) {
            this.modes = datas;
            layoutInflater = LayoutInflater.from(context);
            callBack = addCallBack;
            for (int i = 0; i < modes.size(); i++) {
                booleans.add(false);
            }
        }

        public void dataChanged(List<CanReportBjMimesEntity.MsgBean.BjMimesBean> list, int currcount) {
            notifyDataSetChanged();
        }

        /**
         * Rebuilds every flag, so any single-row choices are overwritten.
         */
        public void checkAll(boolean all) {
            booleans.clear();
            if (all) {
                for (int i = 0; i < modes.size(); i++) {
                    booleans.add(true);
                }
            } else {
                for (int i = 0; i < modes.size(); i++) {
                    booleans.add(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_mode_bim_show, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(modes.get(position).name);
            holder.tv_num.setText("数量：" + modes.get(position).g_ids.size());
            holder.tv_type.setText("类型：" + modes.get(position).type);

            // Suppresses the callback triggered by setChecked on a recycled row
            isSetCheck = true;
            holder.cb.setChecked(booleans.get(position));
            // The listener is replaced on every bind, so a recycled view reports its current
            // position and not the one it was last bound to.
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isSetCheck) {
                        isSetCheck = false;
                        return;
                    }
                    if (isChecked) {
                        // The row flag and the activity map change together, which keeps the shown
                        // count in step with the checkboxes.
                        booleans.set(position, true);
                        callBack.add(position);
                    } else {
                        booleans.set(position, false);
                        callBack.del(position);
                    }
                }
            });
            // setChecked fires only when the state changes. Without this reset the flag could stay
            // true and swallow the user's next tap.
            isSetCheck = false;

            return convertView;
        }

        private void initData(ViewHolder holder, int position) {
        }

        @Override
        public int getNum() {
            return modes.size();
        }


        class ViewHolder {
            CheckBox cb;
            TextView tv_name;
            TextView tv_num;
            TextView tv_type;

            public ViewHolder(View v) {
                cb = (CheckBox) v.findViewById(R.id.cb);
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_num = (TextView) v.findViewById(R.id.tv_num);
                tv_type = (TextView) v.findViewById(R.id.tv_type);
            }
        }
    }

    /**
     * Positions passed here are indices into the activity's datas list.
     */
    public interface AddCallBack {
        void add(int position);

        void del(int position);
    }
}
