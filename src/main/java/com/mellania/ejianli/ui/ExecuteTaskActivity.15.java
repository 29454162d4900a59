package com.mellania.ejianli.ui;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.jlhl.task.constructioninspectionPresenter.TaskManagePresenter;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行任务
 */
public class ExecuteTaskActivity extends BaseActivity {

    /**
     * pageType value that opens this activity as a copy page.
     */
    private static int PAGE_COPY = 1; //抄送页面
    private GZYDMobanAdapter gzbgMobanAdapter;
    private GZYDMobanAdapter gzydMobanAdapter;
    private MyTaskUploadResult myTaskUploadResult;
    private Dialog switchDialog;
    List<String> areadyExsitTemplateIdList;
    private List<MyTaskUploadResult.TemplateMimes> gzydMobanList;
    private List<MyTaskUploadResult.TemplateMimes> gzbgMobanList;
    private Handler handler;


    /**
     * 删除文件
     *
     * @param task_mime_ids task_mime_id 任务-附件id(多个则为List)
     * @param type          文件类型(0——工作依据,5——工作报告)
     */
    private void requstDeleteFile(final List<String> task_mime_ids,
                                  final int position, final MyTaskUploadResult.TemplateMimes file,
                                  final boolean isInterupt, final int type) {

        // The request is built inside the location callback, so it goes out only after a position
        // is reported, and the location parameter is sent with it.
        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double longitude, double latitude) {
                String token = SpUtils.getInstance(context).get("token", null);
                //弹出等待框
                final Dialog dialog = Util.createProgressDialog(context, "正在...");
                //显示
                Util.showDialog(dialog, context);
                // HttpUtils takes this timeout in milliseconds, so 100000 gives 100 seconds.
                HttpUtils utils = new HttpUtils(100000);
                RequestParams params = new RequestParams();
                params.addHeader("Authorization", token);
                // Calling toString on a standard list sends its printed form, so ids "12" and "34"
                // go out as "[12, 34]". The server has to accept that bracketed, comma-separated
                // text as task_mime_ids.
                params.addQueryStringParameter("task_mime_ids", task_mime_ids.toString());
                // location is sent latitude first, as "lat,lon", taken from getLocLat() and
                // getLocLon(). The longitude and latitude arguments of this callback are not read.
                params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
                HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteInspectFiles, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }


                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        //隐藏
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            //隐藏
                            dialog.dismiss();
                            JSONObject json = new JSONObject(arg0.result);
                            String errcode = json.getString("errcode");
                            String msg = json.getString("msg");
                            UtilLog.e("tag", msg);
                            // Success means errcode 200 in the JSON body, which is separate from
                            // the HTTP status. The local list changes only on that code; any other
                            // code leaves the row in place and shows the server's msg.
                            if (Integer.parseInt(errcode) == 200) {
                                // type picks the list that holds the file: 0 for work basis and 5
                                // for work report. Any other type is still deleted on the server,
                                // but no list here is updated.
                                if (type == 0) {
                                    // Removal goes by the object, not by position, so file must be
                                    // the same instance held in gzydMobanList or nothing is
                                    // removed. position is not read.
                                    gzydMobanList.remove(file);
                                    gzydMobanAdapter.notifyDataSetChanged();
                                } else if (type == 5) {  //工作报告
                                    gzbgMobanList.remove(file);
                                    gzbgMobanAdapter.notifyDataSetChanged();
                                }
                                ToastUtils.shortgmsg(context, "删除成功");
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                addXUtilThread(httpHandler);
            }
        });
    }


    /**
     * 获取定位位置后清除签字
     *
     * @param type "1"清除签字,"2"清除PDF签字
     */
    private void getLocationOperate(final String type, final String task_mime_id) {

        openLocation(new OnReturnLocation() {

            @Override
            public void returnLocation(double longitude, double latitude) {
                // Only "1" and "2" lead to a request. Any other type does nothing once the
                // location arrives.
                if ("1".equals(type)) {
                    requstClearSign(task_mime_id);
                } else if ("2".equals(type)) {
                    requstClearSignPDF(task_mime_id);
                }
            }
        });
    }

    private void requstClearSign(final String task_mime_id) {
        String token = SpUtils.getInstance(context).get("token", null);
        //弹出等待框
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        //显示
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils(100000);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(this).get("project_group_id", "");
        Map<String, String> map = new HashMap<>();
        // The body is sent as JSON, for example
        // {"projectGroupId":"7","taskMimeId":"12","location":"lat,lon"}; HashMap does not fix the
        // key order. A missing project_group_id is sent as an empty string, not left out.
        map.put("projectGroupId", projectGroupId);
        map.put("taskMimeId", task_mime_id);
        map.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                //隐藏
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    //隐藏
                    dialog.dismiss();
                    JSONObject json = new JSONObject(arg0.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "清除签字成功");
                        // The task is reloaded after clearing only when useYtdocs is true for this
                        // activity. Otherwise the toast is the only visible change.
                        if (ChongQingSign.INSTANCE.useYtdocs(ExecuteTaskActivity.this.activity)) {
                            getData(true);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clearFileSign(final String task_mime_ids) {
        final Dialog dialog = Util.createProgressDialog(context, "正在清除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.clearBjMimeSign(context, task_mime_ids, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.shortgmsg(context, "清除成功！");
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }));
    }

    private void deleteConstructionFile(String id, final String bj_template_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        addXUtilThread(TaskManagePresenter.deleteDigData(context, id, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.shortgmsg(context, "删除成功！");
                // The template id is taken off the list of already-added templates, so that
                // template is no longer counted as present before the reload.
                areadyExsitTemplateIdList.remove(bj_template_id);
                getData(true);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }));
    }

    /**
     * 模板文件适配器
     */
    private class GZYDMobanAdapter extends BaseListAdapter<MyTaskUploadResult.TemplateMimes> {

        private BitmapUtils bitmapUtils = null; //缓存图片

        public GZYDMobanAdapter(Context context, List<MyTaskUploadResult.TemplateMimes> data) {
            super(context, data);
            bitmapUtils = new BitmapUtils(context);
            //初始化图片显示
            bitmapUtils.configDefaultLoadingImage(R.drawable.history_html);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.history_html);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.base_item_template_des, null);
                holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                holder.iv_file_des = (ImageView) convertView.findViewById(R.id.iv_file_des);
                holder.iv_isupload = (ImageView) convertView.findViewById(R.id.iv_isupload);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.iv_left_bottom = (ImageView) convertView.findViewById(R.id.iv_left_bottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //上传的文件
            if (!StringUtil.isNullOrEmpty(list.get(position).name)) {
                holder.tv_des.setText(list.get(position).name);
            } else {
                holder.tv_des.setText(StringUtil.getHtmlName(list.get(position).mime));
            }
            holder.iv_isupload.setVisibility(View.VISIBLE);

            //加入的模板
            if (!StringUtil.isNullOrEmpty(list.get(position).template_type_id)) {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
                holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            } else {
                holder.iv_left_bottom.setVisibility(View.GONE);
            }
            if (!StringUtil.isNullOrEmpty(list.get(position).template_type_id)) {
                holder.iv_left_bottom.setVisibility(View.VISIBLE);
                holder.iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
            } else {
                holder.iv_left_bottom.setVisibility(View.GONE);
            }

            //文件类型判断
            if (list.get(position).type.equals("6") || "1".equals(list.get(position).ca_status)) {

                holder.iv_file_des
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.history_pdf));
            } else {

                holder.iv_file_des
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.history_html));
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_des;
            private ImageView iv_file_des;
            private ImageView iv_isupload;
            private ImageView iv_select;
            private ImageView iv_left_bottom;
        }
    }


    class PersonAdapter extends BaseListAdapter<MyTaskUploadResult.User> {


        BitmapUtils bitmapUtils;

        public PersonAdapter(Context context, List<MyTaskUploadResult.User> data) {
            super(context, data);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_head_icon, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
                holder.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_parent_base_item_head_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MyTaskUploadResult.User bean = list.get(position);
            bitmapUtils.display(holder.cir, bean.user_pic);
            // Alpha is set on every bind because views are recycled. An is_finish of 0 dims the
            // avatar to half, and any other value shows it fully.
            if (bean.is_finish == 0) {
                holder.cir.setAlpha(0.5f);
            } else {
                holder.cir.setAlpha(1.0f);
            }
            // The listener is set again on every bind, so it always captures the bean of the
            // current row.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a finished user on a task of type 1 can be opened. It reopens this
                    // activity as a copy page with request code 4.
                    if (bean.is_finish == 1 && myTaskUploadResult.type == 1) {   //抄送且完成时点击
                        Intent intent = new Intent(context,ExecuteTaskActivity.class);
                        intent.putExtra("userTaskId",bean.user_task_id);
                        intent.putExtra("pageType",PAGE_COPY);

                        startActivityForResult(intent, 4);
                    }
                }
            });
            holder.tv.setText(bean.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            LinearLayout ll;
            CircleImageView cir;

        }
    }

    //文件归档副本
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            switchDialog = Util.createProgressDialog(context, "加载中...");
            Util.showDialog(switchDialog, context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            //整理归档副本
            zhengliGuidangCopy();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            switchDialog.dismiss();
        }
    }

    /**
     * Pairs a task attachment id with its file name.
     */
    class DeleteFile implements Serializable {
        public String task_mime_id; //任务-附件id
        public String mime;      //mime 文件名

        public DeleteFile(String task_mime_id, String mime) {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }
    }


}
