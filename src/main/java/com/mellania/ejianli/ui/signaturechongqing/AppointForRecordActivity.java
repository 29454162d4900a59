/*
 * Fetches the unit's record status through GetUnitRelationNet and lists one row per entry, showing
 * its name and a state derived from its code. Rows with code -1 are greyed out and do nothing on
 * tap. Code 0 rows open AppointSetActivity in add mode with the organization code from the same
 * response, under request code 666. Any other code opens AppointShowActivity with the entry's
 * unit. When AppointSetActivity returns RESULT_OK, the same request object is fired again so the
 * list reloads.
 */
package com.mellania.ejianli.ui.signaturechongqing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetUnitRelationBean;
import com.mellania.ejianli.ui.signaturechongqing.net.GetUnitRelationNet;

import java.util.ArrayList;
import java.util.List;

public class AppointForRecordActivity extends BaseActivity {
    /**
     * Created on the first net() call and reused, so a reload after a result re-runs the same
     * success handler.
     */
    GetUnitRelationNet mNet;
    private ListView lv;
    /**
     * Backing list for the adapter; it is cleared and refilled on each non-empty response, so
     * getNum and getContenView always read the latest entries.
     */
    List<GetUnitRelationBean.MsgBean.DataBean> data = new ArrayList<>();
    LayoutInflater layoutInflater;
    /**
     * Taken from the latest response and passed to AppointSetActivity when an unrecorded row is
     * tapped.
     */
    private String organization_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.appoint_activity);
        lv = (ListView) findViewById(R.id.lv);
        layoutInflater = LayoutInflater.from(activity);
        setBaseTitle("建委备案");
        net();
    }

    private void net() {
        // The guard keeps a single request object with its success override; onActivityResult
        // calls mNet.net() directly and relies on this having run in onCreate.
        if (mNet == null) {
            mNet = new GetUnitRelationNet(activity) {
                @Override
                public void success(GetUnitRelationBean bean) {
                    // Stored before the empty check, so the code from the response is kept even
                    // when it has no entries.
                    organization_code = bean.msg.organization_code;
                    // Null or empty data shows the no-data state and leaves the previous list
                    // contents and adapter as they were.
                    if (bean.msg.data == null || bean.msg.data.size() == 0) {
                        loadNoData();
                    } else {
                        data.clear();
                        data.addAll(bean.msg.data);
                        // A new adapter is set on every non-empty load, so all rows are rebuilt
                        // rather than refreshed in place.
                        lv.setAdapter(new MyBaseAdapter() {

                            @Override
                            public int getNum() {
                                return data.size();
                            }

                            @Override
                            public View getContenView(final int position, View view, ViewGroup viewGroup) {
                                ViewHolder holder;
                                // Row views are recycled: a view is inflated only when none is
                                // offered, and its ViewHolder is kept in the tag for later reuse.
                                if (view == null) {
                                    view = layoutInflater.inflate(R.layout.appoint_item, null);
                                    holder = new ViewHolder(view);
                                    view.setTag(holder);
                                } else {
                                    holder = (ViewHolder) view.getTag();
                                }

                                holder.tvName.setText(data.get(position).name);
                                // Every branch sets text, colour, arrow visibility and click
                                // listener, because a recycled row may still carry them from
                                // another state; clearing the listener keeps a greyed row from
                                // reacting to taps.
                                if (data.get(position).code == -1) {
                                    holder.tvOk.setText("暂未开放");
                                    holder.tvOk.setTextColor(getResources().getColor(R.color.black_B0B0B0));
                                    holder.ivGo.setVisibility(View.INVISIBLE);
                                    view.setOnClickListener(null);
                                } else if (data.get(position).code == 0) {
                                    holder.tvOk.setText("未备案");
                                    holder.tvOk.setTextColor(getResources().getColor(R.color.black_525252));
                                    holder.ivGo.setVisibility(View.VISIBLE);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // position is final, so the listener reads the entry's
                                            // name from data when tapped.
                                            Intent intent = new Intent(activity, AppointSetActivity.class);
                                            intent.putExtra("isAdd", true);
                                            intent.putExtra("organization_code", organization_code);
                                            intent.putExtra("title", data.get(position).name);
                                            // Request code 666 is matched in onActivityResult to
                                            // trigger the reload.
                                            startActivityForResult(intent, 666);
                                        }
                                    });
                                } else {
                                    holder.tvOk.setText("已备案");
                                    holder.tvOk.setTextColor(getResources().getColor(R.color.black_A0D519));
                                    holder.ivGo.setVisibility(View.VISIBLE);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, AppointShowActivity.class);
                                            // The unit goes in as an extra; AppointShowActivity
                                            // reads it back with getSerializableExtra.
                                            intent.putExtra("unit", data.get(position).unit);
                                            intent.putExtra("title", data.get(position).name);
                                            startActivity(intent);
                                        }
                                    });
                                }


                                return view;
                            }

                            class ViewHolder {
                                private TextView tvName;
                                private TextView tvOk;
                                private ImageView ivGo;

                                public ViewHolder(View view) {
                                    tvName = (TextView) view.findViewById(R.id.tv_name);
                                    tvOk = (TextView) view.findViewById(R.id.tv_ok);
                                    ivGo = (ImageView) view.findViewById(R.id.iv_go);
                                }
                            }
                        });
                    }
                }
            };
        }
        mNet.net();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add screen reloads; a back press or any other request code
        // leaves the list unchanged.
        if (requestCode == 666 && resultCode == RESULT_OK) {
            mNet.net();
        }
    }
}
