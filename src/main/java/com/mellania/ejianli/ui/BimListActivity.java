package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * BIM 图纸列表
 */
public class BimListActivity extends BaseActivity {


    private XListView xlv;
    private TextView tv_empty;
    private LinearLayout ll_progress;



    List<BIMEntity.MsgBean.ModelsBean> mimes = new ArrayList<>();

    private Dialog dialog ;
    private Dialog dialog2;
    private Dialog dialog3;

    private BIMListAdapter adapter;

    GetEBIMSetingNet ebimSetingNet;
    GetEBIMNet getEBIMNet;
    private String token_key;
    private String token_value;
    private Long expire_time;
    String sever_url = "";
    private boolean destroyed;

    /**
     * what 0 shows the preparing dialog and what 1 dismisses it. removeMessages drops any queued
     * copies of the same message, so a burst of them acts only once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 0:
                    dialog.show();
                    handler.removeMessages(0);
                    break;
                case 1:
                    dialog.dismiss();
                    handler.removeMessages(1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.uav_video_list_activity);

        setBaseTitle("BIM图纸");
        xlv = (XListView) findViewById(R.id.xlv);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);


        setListener();


        // The dialogs are built in onCreate, which runs before the first onResume calls initData
        // and uses them.
        dialog = Util.createProgressDialog(context,"正在准备加载bim资源");
        dialog2 = Util.createProgressDialog(context,"正在获取bim配置信息");
        dialog3 = Util.createProgressDialog(context,"正在获取列表");


        browseRecordAdd("100");
    }


    /**
     * Loading takes two steps: the BIM settings request comes first, and the model list is
     * requested only after it succeeds. This runs on every onResume, so the list reloads each time
     * the screen returns. Each network helper is created once and reused.
     */
    private void initData() {
        dialog2.show();
        if (ebimSetingNet == null) {
            ebimSetingNet = new GetEBIMSetingNet(context) {
                @Override
                public void getEntity(BimSetEntity entity) {

                    token_key = entity.msg.token_key;
                    token_value = entity.msg.token_value;
                    expire_time = entity.msg.expire_time;


                    // The settings dialog is dismissed before the list dialog is shown, so only
                    // one progress dialog is visible at a time.
                    dialog2.dismiss();

                    if (destroyed) {
                        return;
                    }
                    dialog3.show();
                    if (getEBIMNet == null) {
                        getEBIMNet = new GetEBIMNet(context) {
                            @Override
                            public void getEntity(BIMEntity entity) {
                                dialog3.dismiss();
                                showData(entity);
                            }

                            @Override
                            public void fail() {
                                dialog3.dismiss();
                                loadNonet();
                            }
                        };
                    }

                    getEBIMNet.net(1);

                }

                @Override
                public void fail() {

                    dialog2.dismiss();


                    loadNonet();
                }
            };

        }
        ebimSetingNet.net();


    }

    private void showData(BIMEntity entity) {

            // For example, a server_url of "X" gives "X/api/v1/files/".
            sever_url = entity.msg.server_url+"/api/v1/files/";

            if(entity.msg.models.size()>0){
                // The list is cleared and refilled rather than replaced, because the adapter holds
                // this same list object.
                mimes.clear();
                tv_empty.setVisibility(View.GONE);
                mimes.addAll(entity.msg.models);

                if(adapter == null){
                    adapter = new BIMListAdapter(context,mimes);
                    xlv.setAdapter(adapter);
                }else {

                    adapter.notifyDataSetChanged();
                }

            }else {
                // With no models, the no-data state is shown instead of the list.
                tv_empty.setVisibility(View.GONE);
                loadNoData();
            }

        }


    @Override
    protected void onDestroy() {
        destroyed = true;
        dialog2.dismiss();
        dialog3.dismiss();
        super.onDestroy();
    }

    private void setListener() {

        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);

    }

    /**
     * A model counts as downloaded when <external storage root>/<uuid>.zip exists. Only existence
     * is checked, not whether the file is complete.
     */
    private boolean isDown(String uuid){

        String path1 = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+uuid+".zip";


        File uuidFIle1 = new File(path1);
        if(uuidFIle1.exists()){
            return true;
        }else {
            return false;
        }
    }


    @Override
    protected void onPause() {
        // This clears the loading state on pause. onResume starts a fresh load.
        loadSuccess();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initData();
    }

    private class BIMListAdapter extends MyBaseAdapter {

        List<BIMEntity.MsgBean.ModelsBean> datas;
        private Context context;

        public BIMListAdapter(Context context, List<BIMEntity.MsgBean.ModelsBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bim_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText("文件名："+datas.get(position).name);

            // file_size is in bytes. For example, 5,242,880 / 1,048,576 = 5.00 MB. String.format
            // uses the default locale, so the decimal separator can be a comma.
            double file_size_megabyte = (double)(datas.get(position).file_size)/ (double)(1024*1024);
            String file_size = String.format("%.2f", file_size_megabyte);


            holder.tv_file_size.setText("文件大小："+file_size+"M");

            if(isDown(datas.get(position).uuid)){
                holder.tv_down.setText("已下载");
            }else {
                holder.tv_down.setText("未下载");

            }


            // A tap only shows a "not yet available" toast; no download starts.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.show("暂未开通");

                }
            });
            return convertView;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        class ViewHolder {

            private TextView tv_name, tv_file_size,tv_down ;

            public ViewHolder(View convertView) {
                tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_down = (TextView) convertView.findViewById(R.id.tv_down);

            }
        }
    }

    /**
     * Fetches the BIM settings with a GET request, sending the stored "token" as the Authorization
     * header. Success is passed to getEntity. Failure shows two toasts and then calls fail().
     */
    abstract class GetEBIMSetingNet {

        private Context context;

        public GetEBIMSetingNet(Context context) {
            this.context = context;
        }

        public void net() {

            AddRecodNet net = new AddRecodNet(new MyCallBack<BimSetEntity>() {

                @Override
                public void onMySucess(BimSetEntity result) {

                    getEntity(result);
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    com.mellania.ejianli.utils.ToastUtils.centermsg(context,"BimListActivity获取BimSetting失败："+ msg);
                    com.mellania.ejianli.utils.ToastUtils.imgMsgShow(context, "", R.drawable.bim_err_show);
                    fail();
                }
            });
            RequestParams params = new RequestParams();


            // When no token is stored, the default here is null.
            String token = SpUtils.getInstance(context).get("token", null);
            params.addHeader("Authorization", token);


            net.request(params,ConstantUtils.getBimSeting,HttpRequest.HttpMethod.GET);

        }


        public abstract void getEntity(BimSetEntity baseSuccessEntity);
        public abstract void fail();
    }

    /**
     * Fetches the model list for the stored project_group_id, using the same Authorization header
     * as the settings request.
     */
    abstract class GetEBIMNet {

        private Context context;

        public GetEBIMNet(Context context) {
            this.context = context;
        }

        public void net(int pram) {

            AddRecodNet net = new AddRecodNet(new MyCallBack<BIMEntity>() {
                @Override
                public void onMySucess(BIMEntity result) {


                    getEntity(result);
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    com.mellania.ejianli.utils.ToastUtils.imgMsgShow(context, "", R.drawable.bim_err_show);
                    fail();
                }
            });
            RequestParams params = new RequestParams();
            String token = SpUtils.getInstance(context).get("token", null);
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            params.addHeader("Authorization", token);
            params.addQueryStringParameter("project_group_id",project_group_id);

            net.request(params,ConstantUtils.getBIMMimes,HttpRequest.HttpMethod.GET);

        }
        public abstract void getEntity(BIMEntity baseSuccessEntity);
        public abstract void fail();
    }


    static class BimSetEntity {

        public MsgBean msg;
        public int errcode;

        public static  class MsgBean {

            public String token_value;
            public String token_key;
            public long expire_time;
            public long now_time;
            public String server_url;

        }
    }


    static class BIMEntity {

        public MsgBean msg;
        public int errcode;

        public static  class MsgBean {

            public String server_url;
            public List<ModelsBean> models;

            public static class ModelsBean {
                public int version;         //版本号
                public int file_size;       //文件大小
                public int insert_time;     //插入时间
                public String name;         //文件名称
                public int ebim_model_id;
                public String file_id;      //文件id
                public int preprocessed;
                public int project_group_id;
                public String uuid;
            }
        }
    }
}
