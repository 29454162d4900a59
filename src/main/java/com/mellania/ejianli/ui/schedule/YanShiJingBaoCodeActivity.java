package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmDelayTask;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ShareNewUserListActivity;
import com.mellania.ejianli.ui.ShareUserListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONObject;

/**
 * Lists the delayed nodes of a single file, identified by the "fileId" extra. Tapping a row opens
 * the task detail, and the send button opens a share screen.
 */
public class YanShiJingBaoCodeActivity extends BaseActivity {

    private BaseRecyclerViewAdapter<GetSmDelayTask.DelayNodeBean> adapter;
    private GetSmDelayTask getSmDelayTask;
    private SuperRecyclerView super_recycler_view;
    private String is_private;
    private static final int UPDATE_DATA =1;
    private String fileId;
    private int mFileModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before initView() looks up super_recycler_view.
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        // The intent must be read before net(), because the request sends fileId. mFileModule
        // falls back to 0 when the extra is absent.
        fetchIntent();
        initView();
        setBaseTitle("延迟节点");
        net();

    }

    private void fetchIntent() {
        is_private = getIntent().getStringExtra("is_private");
        fileId = getIntent().getStringExtra("fileId");
        mFileModule = getIntent().getIntExtra("mFileModule", 0);
    }

    private void initView() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));


    }

    /**
     * The base reload action simply repeats the same request for the same fileId.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }

    private void net() {

        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The header value is null when no token has been stored.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("fileId", fileId);

        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSmDelayTask, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                loadNonet();
                UtilLog.e("tag", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the string "200". On success msg holds the payload
                    // JSON; otherwise it holds the text shown in the toast.
                    if (code.equals("200")) {
                        getSmDelayTask = JsonUtils.ToGson(msg, GetSmDelayTask.class);
                        // An absent or empty delayNodeList shows the no-data state instead of an
                        // empty list.
                        if (Util.isListNotNull(getSmDelayTask.delayNodeList)) {
                            setData();
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.show(msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {
        // A new adapter is built on every successful load, so a reload replaces the whole list
        // rather than appending to it.
        adapter = new BaseRecyclerViewAdapter<GetSmDelayTask.DelayNodeBean>(context, getSmDelayTask.delayNodeList, R.layout.item_yanshijingbao_fragment) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, final GetSmDelayTask.DelayNodeBean dataBean) {
                holder.setText(R.id.tv_file_name, "(" + dataBean.number + ")" + dataBean.taskName);
                holder.setText(R.id.tv_task_name, dataBean.fileName);

                holder.setText(R.id.tv_end_date, TimeTools.parseTimeYMDHM(dataBean.endDate));
                // is_warning == 1 means the node is overdue and beforDay counts days past the end
                // date. Any other value counts down the days left.
                if (dataBean.is_warning==1){
                    holder.setBackgroundRes(R.id.img_item_tyep, R.drawable.jingbaoicon);
                    holder.setText(R.id.tv_befor_day, "超时" + dataBean.beforDay + "天");

                }else {
                    holder.setBackgroundRes(R.id.img_item_tyep, R.drawable.img_warning);
                    holder.setText(R.id.tv_befor_day, "还有" + dataBean.beforDay + "天到期");

                }
                holder.setOnClickListener(R.id.tv_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Contract-type nodes go to ShareScheduleActivity. range is "1" when
                        // is_private is "0" and "2" otherwise, and file_type is "10" either way.
                        if (AuthorityUtil.isContract(dataBean.type)) {
                            intent = new Intent(context, ShareScheduleActivity.class);
                            intent.putExtra("file_module", mFileModule);
                            // "0".equals(...) also handles a null is_private, which takes the else
                            // branch.
                            if ("0".equals(is_private)) {
                                intent.putExtra("range", "1");
                                intent.putExtra("file_type", "10");
                            } else {
                                intent.putExtra("range", "2");
                                intent.putExtra("file_type", "10");
                            }
                        } else {
                            // For other types, is_private "0" opens the unit-kind picker limited
                            // to the listed kinds. Any other value opens the plain user list.
                            if ("0".equals(is_private)) {
                                intent = new Intent(context, ShareNewUserListActivity.class);
                                intent.putExtra("unitKinds", "1,7,8,4,2,3,6,9,15,16");
                            } else {
                                intent = new Intent(context, ShareUserListActivity.class);
                            }
                        }
                        // These extras apply to all three targets, and car_type is always "20".
                        intent.putExtra("file_module", mFileModule);
                        intent.putExtra("car_title", dataBean.taskName);
                        intent.putExtra("car_type", "20");
                        intent.putExtra("car_id", dataBean.fileId + "");
                        intent.putExtra("car_mime ", dataBean.smId);
                        intent.putExtra("car_content", dataBean.fileName);
                        // Private "0" passes the stored unit_id (empty when unset). Otherwise the
                        // target gets people_chose_type 2.
                        if ("0".equals(is_private)) {
                            intent.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                        } else {
                            intent.putExtra("people_chose_type", 2);
                        }
                        startActivity(intent);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<GetSmDelayTask.DelayNodeBean>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, GetSmDelayTask.DelayNodeBean dataBean, int position) {
                // Opens the detail page in delay mode (yanshi = true), carrying the node's smId.
                Intent intent = new Intent(context, ScheduleTaskDetailActivity.class);
                intent.putExtra("file_id", dataBean.fileId);
                intent.putExtra("pager_type", 1);
                intent.putExtra("file_name", dataBean.fileId);
                intent.putExtra("is_private", is_private);
                intent.putExtra("yanshi", true);
                intent.putExtra("yanshi_sm_id", dataBean.smId);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, GetSmDelayTask.DelayNodeBean dataBean, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }


        });
        super_recycler_view.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for UPDATE_DATA with RESULT_OK; cancelled results keep the current
        // list.
        if(requestCode==UPDATE_DATA&&resultCode==RESULT_OK){
            net();
        }

    }
}
