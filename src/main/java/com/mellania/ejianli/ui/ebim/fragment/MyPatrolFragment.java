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
 * Paged list of patrols for the model, component and type held by the hosting PatrolListActivity.
 * The cast below requires that activity as host. Pull down reloads page 1, and pull up fetches the
 * next page.
 */
public class MyPatrolFragment extends BaseFragment {
    private View view;
    private XListView xlv;
    PatrolListActivity activity;

    private int pageIndex = 1;
    private PatrolBimListNet patrolBimListNet;
    public List<PatrolBimListEntity.MsgBean.PatrolsBean> patrols = new ArrayList<>();
    private Adapter adapter;
    private TextView empty_tv;

    @Override
    public View initView() {
        // The view is built and the first page requested only once, but listeners are set on every
        // initView call.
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
        if (patrolBimListNet == null) {
            // The request object and its condition "1" are set up once and reused for every page.
            patrolBimListNet = new PatrolBimListNet(context) {
                @Override
                public void getEntity(PatrolBimListEntity entity) {
                    // 如果分页过了-- 就不让他上拉加载
                    if (entity.msg.curPage == entity.msg.totalPage) {
                        xlv.setPullLoadEnable(false);
                    }
                    // Page 1 replaces the rows and later pages append to them. Clearing must
                    // happen before addAll.
                    if (pageIndex == 1) {
                        patrols.clear();
                        xlv.stopRefresh();
                    } else {
                        xlv.stopLoadMore();
                    }
                    // An empty or null page adds no rows.
                    if (entity.msg.patrols != null && !entity.msg.patrols.isEmpty()) {
                        patrols.addAll(entity.msg.patrols);
                    }

                    // The adapter is attached only when the first page arrives.
                    if (adapter == null) {
                        adapter = new Adapter();
                        xlv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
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
            patrolBimListNet.setCondition("1");
        }
        // The page number is sent as text. After a refresh and two load-mores it is "3".
        patrolBimListNet.net(activity.getBim_model_id(), activity.getBim_component_id(), activity.getBim_type(), pageIndex + "");

    }

    private void setListenner() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Reaching the last page turns load-more off, so a refresh turns it back on along
                // with the reset to page 1.
                xlv.setPullLoadEnable(true);
                pageIndex = 1;
                net();
            }

            @Override
            public void onLoadMore() {
                // The index is raised before the request, so the callback sees pageIndex > 1 and
                // appends.
                pageIndex++;
                net();
            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG","aaaa"+patrols.size());
                Intent intent=new Intent(context, PatrolDetailCheckActivity.class);
                // Click positions are shifted by one relative to patrols: position 1 maps to
                // patrols[0].
                intent.putExtra("patrol_id",patrols.get(position-1).patrol_id+"");
                intent.putExtra("condition","0");
                intent.putExtra("status",patrols.get(position-1).status+"");
                intent.putExtra("bim_pic",patrols.get(position-1).bim_pic);
                intent.putExtra("bim_component_ids",patrols.get(position-1).bim_component_ids+"");
                // The model name, id and type are passed only when the patrol has bimInfo.
                if (patrols.get(position-1).bimInfo != null) {
                    intent.putExtra("bim_model_name", patrols.get(position - 1).bimInfo.bim_model_name);
                    intent.putExtra("bim_model_id",patrols.get(position-1).bimInfo.uuid);
                    intent.putExtra("bim_type",patrols.get(position-1).bimInfo.bim_type);
                }
                // The detail screen's result comes back to onActivityResult under this request
                // code.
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

        // BIM location is flagged only when both the request and result codes equal
        // CALLBACK_FRESH.
        if (requestCode == SearchModelView.CALLBACK_FRESH && resultCode == SearchModelView.CALLBACK_FRESH) {
            activity.setBimLocation(true);
        }
    }


    class Adapter extends MyBaseAdapter {

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            LocalViewHolder vh = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.qhj_item_patrol_check, null);
                vh = new LocalViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (LocalViewHolder) convertView.getTag();
            }
            vh.tv_num.setText("巡检编号：" + patrols.get(position).patrol_number);
            vh.tv_person.setText("责任人：" + patrols.get(position).create_user_name);
            // Only the first 11 characters of the parsed time are kept, so the parsed string must
            // be at least that long.
            vh.tv_time.setText("创建时间：" + TimeTools.parseTime(patrols.get(position).insert_time).substring(0, 11));
            vh.iv_bim.setVisibility(View.VISIBLE);
            // Rows are recycled, so the icon's visibility is set on both branches.
            if(patrols.get(position).bimInfo!=null){
                vh.iv_bim.setVisibility(View.VISIBLE);
            }else{
                vh.iv_bim.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getNum() {
            return patrols.size();
        }

        class LocalViewHolder {
            public TextView tv_num;
            public TextView tv_person;
            public TextView tv_time;
            public ImageView iv_bim;

            public LocalViewHolder(View view) {
                tv_num = (TextView) view.findViewById(R.id.tv_num);
                tv_person = (TextView) view.findViewById(R.id.tv_person);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                iv_bim = (ImageView) view.findViewById(R.id.iv_bim);
            }
        }

    }
}
