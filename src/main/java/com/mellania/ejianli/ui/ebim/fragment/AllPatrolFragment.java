package com.mellania.ejianli.ui.ebim.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.ebim.activity.PatrolListActivity;
import com.mellania.ejianli.ui.ebim.bean.PatrolBimListEntity;
import com.mellania.ejianli.ui.ebim.net.PatrolBimListNet;
import com.mellania.ejianli.ui.ebim.view.SearchModelView;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.qhj.inspectioncheck.PatrolDetailCheckActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every patrol for the model and component chosen in the host activity, one page per
 * request. The host must be a PatrolListActivity, or the cast in initView throws.
 */
public class AllPatrolFragment extends BaseFragment {

    private View view;
    private XListView xlv;
    private int pageIndex = 1;
    public List<PatrolBimListEntity.MsgBean.PatrolsBean> patrols = new ArrayList<>();
    private Adapter adapter;
    private PatrolBimListNet patrolBimListNet;
    private TextView empty_tv;
    PatrolListActivity activity;

    @Override
    public View initView() {
        // The layout, its bindings and the first request happen only once; listeners still run
        // on every initView call.
        if (view == null) {
            view = createViewLoad(R.layout.activity_xlv, 0, R.id.center_panel);
            activity = (PatrolListActivity) getActivity();
            bindView();
            net();
        }
        setListenner();
        return view;
    }

    private void net() {
        // One network helper is reused; each call sends whatever pageIndex holds at that moment.
        if (patrolBimListNet == null) {
            patrolBimListNet = new PatrolBimListNet(context) {
                @Override
                public void getEntity(PatrolBimListEntity patrolBimListEntity) {
                    // Turns load-more off on the last page; onRefresh turns it back on.
                    if (patrolBimListEntity.msg.curPage == patrolBimListEntity.msg.totalPage) {
                        xlv.setPullLoadEnable(false);
                    }
                    // A null or empty first page empties the list, a later one leaves it as it is;
                    // either stops the refresh or load-more indicator.
                    if ((patrolBimListEntity.msg.patrols != null) && !patrolBimListEntity.msg.patrols.isEmpty()) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageIndex == 1) {
                            xlv.stopRefresh();
                            patrols.clear();
                        } else {
                            xlv.stopLoadMore();
                        }
                        patrols.addAll(patrolBimListEntity.msg.patrols);
                        // The adapter is attached only once data first arrives, so the empty view
                        // shows until then.
                        if (adapter == null) {
                            adapter = new Adapter();
                            xlv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (pageIndex == 1) {
                        xlv.stopRefresh();
                        patrols.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        xlv.stopLoadMore();
                    }
                }

                @Override
                public void fail() {
                    xlv.stopRefresh();
                    xlv.stopLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            };
        }
        // The page number is 1-based and sent as a string.
        patrolBimListNet.net(activity.getBim_model_id(), activity.getBim_component_id(), activity.getBim_type(), pageIndex + "");
    }

    private void setListenner() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                xlv.setPullLoadEnable(true);
                pageIndex = 1;
                net();
            }

            @Override
            public void onLoadMore() {
                // Advances before the request, so pageIndex names the page being fetched.
                pageIndex++;
                net();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "aaaa" + patrols.size());
                // List positions run one row ahead of the data, so position 1 is patrols index 0.
                int targetNum = position - 1;
                // A tap beyond the loaded data requests the next page instead of opening a patrol.
                if (targetNum >= patrols.size()) {
                    pageIndex = pageIndex + 1;
                    net();
                    return;
                }
                Intent intent =new Intent(context, PatrolDetailCheckActivity.class);
                intent.putExtra("patrol_id",patrols.get(targetNum).patrol_id+"");
                intent.putExtra("condition","0");
                intent.putExtra("status",patrols.get(targetNum).status+"");
                intent.putExtra("bim_pic", patrols.get(targetNum).bim_pic);
                // Concatenating with "" turns a null into the text "null".
                intent.putExtra("bim_component_ids",patrols.get(targetNum).bim_component_ids+"");
                if (patrols.get(targetNum).bimInfo != null) {
                    intent.putExtra("bim_model_name",patrols.get(targetNum).bimInfo.bim_model_name);
                    intent.putExtra("bim_model_id",patrols.get(targetNum).bimInfo.uuid);
                    intent.putExtra("bim_type",patrols.get(targetNum).bimInfo.bim_type);
                }
                // The detail screen is opened for a result under CALLBACK_FRESH; see
                // onActivityResult.
                startActivityForResult(intent, SearchModelView.CALLBACK_FRESH);
            }
        });
    }

    private void bindView() {
        xlv = (XListView) view.findViewById(R.id.xlv);
        empty_tv = (TextView) view.findViewById(R.id.empty_tv);
        xlv.setEmptyView(empty_tv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when both the request code and the result code equal CALLBACK_FRESH does the host
        // re-locate the model.
        if (requestCode == SearchModelView.CALLBACK_FRESH && resultCode == SearchModelView.CALLBACK_FRESH) {
            activity.setBimLocation(true);
        }
    }

    class Adapter extends MyBaseAdapter {

        @Override
        public int getNum() {
            return patrols.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            LocalViewHolder lvh;
            // Rows are recycled, and the holder saves repeating findViewById on every bind.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.qhj_item_patrol_check, null);
                lvh = new LocalViewHolder(convertView);
                convertView.setTag(lvh);
            } else {
                lvh = (LocalViewHolder) convertView.getTag();
            }
            lvh.tv_num.setText("巡检编号：" + patrols.get(position).patrol_number);
            lvh.tv_person.setText("责任人：" + patrols.get(position).create_user_name);
            // Keeps the first 11 characters of the parsed time, so a parsed string shorter than 11
            // characters throws.
            lvh.tv_time.setText("创建时间：" + TimeTools.parseTime(patrols.get(position).insert_time).substring(0, 11));
            lvh.iv_bim.setVisibility(View.VISIBLE);
            // 模型构件的巡检
            if (patrols.get(position).bimInfo != null) {
                lvh.iv_bim.setVisibility(View.VISIBLE);
            } else {
                lvh.iv_bim.setVisibility(View.GONE);
            }


            return convertView;
        }

        class LocalViewHolder {
            public TextView tv_num;
            public TextView tv_person;
            public TextView tv_time;
            public ImageView iv_bim;

            public LocalViewHolder(View convertView) {
                tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                tv_person = (TextView) convertView.findViewById(R.id.tv_person);
                tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                iv_bim = (ImageView) convertView.findViewById(R.id.iv_bim);
            }
        }


    }
}
