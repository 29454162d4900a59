package com.mellania.ejianli.ui.signaturechongqing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.signaturechongqing.GetSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.UserSealsBean;
import com.mellania.ejianli.ui.signaturechongqing.net.GetUserSealsNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位签章绑定列表
 *
 */
public class GetSignatureFragtment extends Fragment {

    private View view;
    private XListView xlv;
    private GetSignatureActivity activity;
    private TextView tv_load_no_data;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps reading the same list object.
     */
    public List<UserSealsBean.MsgBean.SealsBean> seals = new ArrayList<>();
    private String seal_type;
    private Adapter mAdapter;
    GetUserSealsNet mNet;

    public GetSignatureFragtment(String seal_type) {
        this.seal_type = seal_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a GetSignatureActivity, or this cast fails. The selection count is
        // reported back through it.
        activity = (GetSignatureActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. Binding and the first request
        // therefore run once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_base_xlv, container, false);
            bindView(view);
            netData();
        }

        return view;
    }

    private void netData() {
        // One request object is created lazily and reused for every reload.
        if (mNet == null) {

            mNet = new GetUserSealsNet(activity) {
                @Override
                public void success(UserSealsBean bean) {
                    // Only a non-empty reply replaces the rows. An empty one leaves the old rows
                    // in place and shows the no-data label with a toast.
                    if (bean.msg.seals != null && bean.msg.seals.size() > 0) {
                        tv_load_no_data.setVisibility(View.GONE);
                        xlv.stopRefresh();
                        seals.clear();
                        seals.addAll(bean.msg.seals);
                        if (mAdapter == null){
                            mAdapter = new Adapter(seals);
                            xlv.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        xlv.stopRefresh();
                        tv_load_no_data.setVisibility(View.VISIBLE);
                        ToastUtils.shortgmsg(activity, "请求数据列表为空");
                    }
                }

            };

        }

        // Types "3" and "4" scope the request to the project_group_id saved in SpUtils, or an
        // empty string if none is saved. "2" and any other type send null.
        if ("2".equals(seal_type)) {
            mNet.net(seal_type, null);
        } else if ("3".equals(seal_type) || "4".equals(seal_type)){
            String project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
            mNet.net(seal_type, project_group_id);
        } else {
            mNet.net(seal_type, null);
        }
    }


    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        xlv.setPullLoadEnable(false);//不允许加载更多
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        // Tapping the no-data label simply repeats the same request.
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netData();
            }
        });

        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh drops the selection, so the host's count for this tab is reset to 0
                // before reloading.
                if ("2".equals(seal_type)) {
                    activity.setUnitChecked(0);
                } else {
                    activity.setProjectCheck(0);
                }
                // Only the counters are reset here. The old checked flags go away when the reply's
                // rows replace the list.
                if (mAdapter != null) {
                    mAdapter.num = 0;
                    mAdapter.checkedPosition = -1;
                }
                netData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Unchecks the selected row. A selection must exist, because checkedPosition is -1 otherwise.
     */
    public void setCheckedFalse(){
        mAdapter.datas.get(mAdapter.checkedPosition).checked = false;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the number of selected seals in this tab. It is 0 before any data has loaded, and
     * the single-choice adapter keeps it at 0 or 1.
     */
    public int getNumChecked(){
        if (mAdapter == null) {
            return 0;
        } else {
            return mAdapter.num;
        }
    }


    /**
     * Returns the rows whose checked flag is set, in list order. The list is empty before the
     * first load.
     */
    public List<UserSealsBean.MsgBean.SealsBean> getUserChecked() {
        List<UserSealsBean.MsgBean.SealsBean> beans = new ArrayList<>();
        if (mAdapter == null) {
            return beans;
        }
        for (int i = 0; i < mAdapter.datas.size(); i++) {
            if (mAdapter.datas.get(i).checked) {
                beans.add(mAdapter.datas.get(i));
            }
        }

        return beans;
    }

    /**
     * Single-choice adapter. num is 0 or 1, and checkedPosition is the selected row or -1.
     */
    class Adapter extends MyBaseAdapter{
        List<UserSealsBean.MsgBean.SealsBean> datas ;
        boolean setcheked = false;
        private int num = 0, checkedPosition = -1;

        public Adapter(List<UserSealsBean.MsgBean.SealsBean> datas) {
            this.datas = datas;
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_sinature_check, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tvName.setText(datas.get(position).seal_name);
            holder.tvDetails.setText(datas.get(position).remarks);
            Glide.with(activity).load(datas.get(position).seal_mime).error(R.mipmap.ic_launcher).transform(new GlideCircleTransform(activity)).into(holder.iv);
            // setcheked mutes the listener while a recycled checkbox is set to this row's state.
            // At that moment the listener from the row it showed before is still attached.
            setcheked = true;
            holder.cb.setChecked(datas.get(position).checked);
             setcheked = false;
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (setcheked) return;
                    if (isChecked) {
                        // Checking a new row while another is selected keeps num at 1 and unchecks
                        // the old row. Example: row 2 selected, tap row 5 gives num 1→2→1 and
                        // checkedPosition 5.
                        num++;
                        if (checkedPosition != -1) {
                            num--;
                            datas.get(checkedPosition).checked = false;
                        }
                        checkedPosition = position;
                        datas.get(checkedPosition).checked = true;
                    } else {
                        num--;
                        datas.get(position).checked = false;
                        checkedPosition = -1;
                    }

                    // Reports the count to the host, as the unit tab for "2" and the project tab
                    // otherwise.
                    if ("2".equals(seal_type)) {
                        activity.setUnitChecked(num);
                    } else {
                        activity.setProjectCheck(num);
                    }
                    // Redraws so that the previously selected row's box clears.
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * The row count is the size of the shared seals list.
         */
        @Override
        public int getNum() {
            return datas.size();
        }

        class ViewHolder {
            private TextView tvName;
            private TextView tvDetails;
            private CircleImageView iv;
            private CheckBox cb;

            public ViewHolder(View holderView) {
                tvName = (TextView) holderView.findViewById(R.id.tv_name);
                tvDetails = (TextView) holderView.findViewById(R.id.tv_details);
                iv = (CircleImageView) holderView.findViewById(R.id.iv);
                cb = (CheckBox) holderView.findViewById(R.id.cb);
            }

        }

    }



}
