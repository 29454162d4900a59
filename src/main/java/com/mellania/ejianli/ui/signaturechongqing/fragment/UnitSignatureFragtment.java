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
import com.mellania.ejianli.ui.signaturechongqing.ApplyForSignatureActivity;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;
import com.mellania.ejianli.ui.signaturechongqing.net.GetSealsNet;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位签章绑定列表
 *
 */
public class UnitSignatureFragtment extends Fragment {

    private View view;
    private XListView xlv;
    private ApplyForSignatureActivity activity;
    private TextView tv_load_no_data;
    /**
     * Pages accumulate here. Page 1 replaces the contents, and later pages are appended.
     */
    private List<GetSealsBean.MsgBean.SealsBean> seals = new ArrayList<>();
    private String seal_type;
    private Adapter mAdapter;
    GetSealsNet mNet;
    /**
     * curPage is the page to request next. Each request asks for 20 rows.
     */
    private int curPage = 1, pageSize = 20;

    public UnitSignatureFragtment() {
    }

    public UnitSignatureFragtment(String seal_type) {
        Bundle bundle = new Bundle();
        bundle.putString("seal_type", seal_type);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seal_type = getArguments().getString("seal_type");
        // The host must be an ApplyForSignatureActivity, which receives the checked counts.
        activity = (ApplyForSignatureActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragmentment_base_xlv, container, false);
            bindView(view);
            netData();
        }

        return view;
    }

    private void netData() {
        if (mNet == null) {

            mNet = new GetSealsNet(activity) {
                @Override
                public void success(GetSealsBean bean) {
                    if (bean.msg.seals != null && bean.msg.seals.size() > 0) {
                        // The page number comes from the reply, so the server's curPage decides
                        // whether rows replace or append.
                        curPage = bean.msg.curPage;
                        if (curPage == 1){
                            seals.clear();
                            xlv.stopRefresh();
                        } else {
                            xlv.stopLoadMore();
                        }

                        // Load-more is offered only while pages remain. For example, page 2 of 3
                        // enables it and page 3 of 3 disables it.
                        if (bean.msg.curPage < bean.msg.totalPage) {
                            xlv.setPullLoadEnable(true);
                        } else {
                            xlv.setPullLoadEnable(false);
                        }

                        xlv.stopRefresh();
                        seals.addAll(bean.msg.seals);
                        if (mAdapter == null){
                            mAdapter = new Adapter(seals);
                            xlv.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty reply leaves the current rows untouched and only shows the
                        // no-data label.
                        tv_load_no_data.setVisibility(View.VISIBLE);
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

        // Type "2" sends no project id. Every other type sends the stored project_group_id, or an
        // empty string if unset. Page numbers are sent as strings.
        if ("2".equals(seal_type)) {
            mNet.net(null, seal_type, curPage + "", pageSize + "");
        } else {
            String project_group_id = SpUtils.getInstance(activity).getString("project_group_id", "");
            mNet.net(project_group_id, seal_type, curPage + "", pageSize + "");
        }
    }


    private void bindView(View view) {
        xlv = (XListView) view.findViewById(R.id.xlv);
        xlv.setPullLoadEnable(false);//不允许加载更多
        tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
        tv_load_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts again from page 1 and hides the label before requesting.
                curPage = 1;
                tv_load_no_data.setVisibility(View.GONE);
                netData();
            }
        });

        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and resets both the host's count and the adapter's
                // counter to 0. Rows from the reply arrive unchecked.
                curPage = 1;
                if ("2".equals(seal_type)) {
                    activity.setNumUnit(0);
                } else {
                    activity.setNumProject(0);
                }
                if (mAdapter != null) {
                    mAdapter.num = 0;
                }
                netData();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the current one, and success appends it to the list.
                curPage += 1;
                netData();
            }
        });
    }

    /**
     * Returns the number of checked rows in this tab. It is 0 before the first load.
     */
    public int getNumChecked(){
        if (mAdapter == null) {
            return 0;
        } else {
            return mAdapter.num;
        }
    }


    /**
     * Collects checked rows across all loaded pages, in list order. The result is empty before the
     * first load.
     */
    public List<GetSealsBean.MsgBean.SealsBean> getUserChecked() {
        List<GetSealsBean.MsgBean.SealsBean> beans = new ArrayList<>();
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
     * Multi-choice adapter. num counts the checked rows, and every toggle reports it to the host.
     */
    class Adapter extends MyBaseAdapter{
        List<GetSealsBean.MsgBean.SealsBean> datas ;

        public Adapter(List<GetSealsBean.MsgBean.SealsBean> datas) {
            this.datas = datas;
        }
        boolean setcheked = false;
        private int num = 0;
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
            // The guard stops setChecked on a recycled box from firing the listener still attached
            // from the row it showed before.
            setcheked = true;
            holder.cb.setChecked(datas.get(position).checked);
             setcheked = false;
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (setcheked) return;
                    // Each row keeps its own flag, so any number of rows can be checked. No redraw
                    // is needed because only this box changed.
                    if (isChecked) {
                        datas.get(position).checked = true;
                        num++;
                        if ("2".equals(seal_type)) {
                            activity.setNumUnit(num);
                        } else {
                            activity.setNumProject(num);
                        }
                    } else {
                        datas.get(position).checked = false;
                        num--;

                        if ("2".equals(seal_type)) {
                            activity.setNumUnit(num);
                        } else {
                            activity.setNumProject(num);
                        }
                    }
                }
            });

            return convertView;
        }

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
