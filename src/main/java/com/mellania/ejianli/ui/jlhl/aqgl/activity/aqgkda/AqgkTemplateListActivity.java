package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgkda;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.AddNewAqgkTaskActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean.SafManConTaskListByNodeIdBean;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * Shows the task list for a node (or for a fixed module when useYtdocs is on), marks the task
 * whose id matches checked_id, and opens AddNewAqgkTaskActivity for any other row.
 */
public class AqgkTemplateListActivity extends BaseActivity {
    private ListView lv;

    private String checked_id;

    MyBaseAdapter mAdapter;

    List<SafManConTaskListByNodeIdBean.MsgBean.TaskListBean> taskList;

    private String nodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_lv);
        // Intent data must be read before getData(), which sends nodeId. bindView() must run
        // before bindListener(), which uses lv.
        fetchIntent();
        bindView();
        bindListener();
        getData();
    }

    private void bindListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // checkedId is set only while the matching row is drawn, so this check relies on
                // getContenView having rendered that row.
                if (mAdapter.checkedId == position) {
                    ToastUtils.show("当前任务已被选择");
                    return;
                }
                Intent intent = new Intent(activity, AddNewAqgkTaskActivity.class);
                // The row's own nodeId is passed on, not the nodeId this screen received.
                intent.putExtra("nodeId", taskList.get(position).nodeId);
                intent.putExtra("taskId", taskList.get(position).taskId);

                startActivity(intent);
            }
        });
    }

    private void bindView() {
        lv = (ListView) findViewById(R.id.lv);
    }

    /**
     * 数据的初始化
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        nodeId = intent.getStringExtra("nodeId");
        checked_id = intent.getStringExtra("checked_id");
        setBaseTitle("任务列表");
    }

    /**
     * 获取任务信息
     */
    private void getData() {
        netHttpIP = new AddRecodNet(new MyCallBack<SafManConTaskListByNodeIdBean>() {
            @Override
            public void onMySucess(SafManConTaskListByNodeIdBean msg) {
                loadSuccess();
                // On an empty or null list, taskList stays unset and no adapter is built, so no
                // row can be clicked.
                if (msg.msg.taskList != null && msg.msg.taskList.size() > 0) {
                    taskList = msg.msg.taskList;
                    initPage();
                } else {
                    loadNoData();
                }

            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
            }
        });
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        String projectGroupId = SpUtils.getInstance(activity).get("project_group_id", null);
        String url = ConstantUtils.getSafManConTaskListByNodeId;
        // In this branch nodeId is not sent; tasks are filtered by project group and module
        // instead.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
            url = ConstantUtils.listForModule;
            params.addQueryStringParameter("projectGroupId", projectGroupId);
            params.addQueryStringParameter("moduleId", "114");
        } else {
            params.addQueryStringParameter("nodeId", nodeId);
            // Here a missing project_group_id is sent as the text "null", while the other branch
            // passes the raw value.
            params.addQueryStringParameter("projectGroupId", projectGroupId + "");
        }
        addXUtilThread(netHttpIP.request(params, url, HttpRequest.HttpMethod.GET));
    }

    /**
     * 数据显示
     */
    private void initPage() {
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        mAdapter = new MyBaseAdapter() {
            @Override
            public View getContenView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_lv_tv_left_show_checked, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.tv_name.setText(taskList.get(position).nodeName);
                // A null checked_id matches no row, so no check mark is shown.
                if (taskList.get(position).taskId.equals(checked_id)) {
                    checkedId = position;
                    viewHolder.iv_checked.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_checked.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }

            @Override
            public int getNum() {

                return taskList.size();
            }

            class ViewHolder {
                TextView tv_name;
                ImageView iv_checked;

                public ViewHolder(View view) {
                    tv_name = (TextView) view.findViewById(R.id.tv_name);
                    iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
                }
            }
        };
        lv.setAdapter(mAdapter);
    }
}
