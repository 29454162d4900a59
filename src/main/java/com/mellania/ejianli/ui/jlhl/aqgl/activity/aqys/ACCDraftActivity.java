package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.AccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Draft box for safety acceptance records. It queries process_schedule 4 with status 0.
 */
public class ACCDraftActivity extends BaseActivity {
    private XListView lv_draft;
    List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<>();

    private String check_process = "4";
    private String status = "0";
    private int num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_draft);
        setBaseTitle("草稿箱");
        // The caller's count is sent as pageSize with pageIndex 1, so one page can hold every
        // draft. With no extra, pageSize is sent as "0".
        num = getIntent().getIntExtra("num", 0);
        lv_draft = (XListView) findViewById(R.id.lv_draft);
        // Pull-to-refresh and load-more are off. The list is fetched once when the screen opens.
        lv_draft.setPullLoadEnable(false);
        lv_draft.setPullRefreshEnable(false);

        netData();

        lv_draft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Util.showDialog(context, "是否编辑草稿", "取消", "编辑", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.shortgmsg(context, "取消");
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(context, StartAcceptanceActivity.class);
                        // position - 1 maps the clicked row to sccListsBeen, because the list
                        // view's positions run one ahead.
                        intent.putExtra("safety_acceptance_id", sccListsBeen.get(position - 1).getSafety_acceptance_id());
                        intent.putExtra("node_id", sccListsBeen.get(position - 1).getNode_id());
                        startActivity(intent);
                        // This screen closes after opening the editor, so back does not return to
                        // this draft list.
                        finish();
                    }
                });
            }
        });
    }

    private void netData() {
        netHttpIP = new NetUtill(new MyCallBack<AccListEntity>() {
            @Override
            public void onMySucess(AccListEntity accListEntity) {
                // The field is replaced and a new adapter is set. The adapter reads the field on
                // every call, so it sees the new list.
                sccListsBeen = accListEntity.getMsg().getSafetyAccLists();
                lv_draft.setAdapter(new MyFraftAdapter());
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                ToastUtils.shortgmsg(context, "请求异常：" + msg);
            }
        });

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("process_schedule", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", num + "");
        netHttpIP.request(params, ConstantUtils.getSafetyAccLists, HttpRequest.HttpMethod.GET);
    }

    class MyFraftAdapter extends MyBaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(context);

        @Override
        public int getNum() {
            return sccListsBeen.size();
        }

        @Override
        public View getContenView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_lv_draft_acc, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // insert_time is turned into a string and formatted as year-month-day. A time of
            // 2024-05-01 would show as that date followed by the record label.
            String time = TimeTools.parseTime(sccListsBeen.get(position).getInsert_time() + "", TimeTools.ZI_YMD);
            holder.tv_draft.setText(time + "检查记录");
            holder.tv_draft_name.setText(sccListsBeen.get(position).getNode_name());
            return convertView;
        }

        class ViewHolder {
            private TextView tv_draft, tv_draft_name;

            public ViewHolder(View view) {
                tv_draft = (TextView) view.findViewById(R.id.tv_draft);
                tv_draft_name = (TextView) view.findViewById(R.id.tv_draft_name);
            }
        }

    }
}
