package com.mellania.ejianli.ui.jlhl.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * 归档选择附表pop
 */
public abstract class ArchiveHistoryPop extends PopupWindow {
    private Activity context;//上下文
    private View mContentView;
    private LayoutInflater mInflater;
    private TextView tv_number;
    private ListView lv;
    List<GetTaskSetArchivesBean.MsgBean.ArchivesBean> archives;
    /**
     * -1 means nothing has been picked through this popup yet.
     */
    private int chose_position = -1;

    /**
     * archives must be non-null. Its chose flags are changed in place, so the caller's list
     * reflects the pick.
     */
    public ArchiveHistoryPop(Activity context, List<GetTaskSetArchivesBean.MsgBean.ArchivesBean> archives) {
        super(context);
        this.context = context;
        this.archives = archives;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.pop_archive_history, null);
        setContentView(mContentView);
        tv_number = (TextView) mContentView.findViewById(R.id.tv_number);
        lv = (ListView) mContentView.findViewById(R.id.lv);
        setAnimationStyle(R.style.MyPopupWindow);
        setListener();
        //软键盘弹出时调整大小
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置宽高
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Nineteen twentieths of the screen width, e.g. 1080 px gives 1026 px.
        int width = display.getWidth() * 19 / 20;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);
        // A background drawable is set so the back key can dismiss the popup on older Android
        // releases.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        //添加pop窗口关闭事件
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resets the screen alpha to fully opaque when the popup closes.
                Util.setScreenAlpha(context, 1f);
            }
        });
        setDatas();
    }

    /**
     * 设置数据
     */
    private void setDatas() {
        tv_number.setText("共找到相关结果 " + archives.size() + " 个");
        lv.setAdapter(new MyBaseAdapter() {
            @Override
            public int getNum() {
                return archives.size();
            }

            @Override
            public View getContenView(final int position, View contentView, ViewGroup parent) {
                ViewHolder holder;
                if (contentView == null) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.pop_archive_item_select, null);
                    holder = new ViewHolder(contentView);
                    contentView.setTag(holder);
                } else {
                    holder = (ViewHolder) contentView.getTag();
                }
                if (archives.get(position).chose) {
                    holder.iv_chose.setVisibility(View.VISIBLE);
                    holder.tv_unit_name.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.tv_unit_name.setTextColor(context.getResources().getColor(R.color.font_black));
                    holder.iv_chose.setVisibility(View.INVISIBLE);
                }
                // The label is the template name, then a quote and a slash, then the branch name.
                holder.tv_unit_name.setText(archives.get(position).template_type_full_name + "\"/" + archives.get(position).branch_subitem_full_name);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single selection: the previous pick is cleared, the new one is marked
                        // and reported, then the popup closes.
                        if (chose_position != -1) {
                            archives.get(chose_position).chose = false;
                        }
                        chose_position = position;
                        archives.get(chose_position).chose = true;
                        getChoseBean(archives.get(chose_position));
                        notifyDataSetChanged();
                        dismiss();
                    }
                });

                return contentView;
            }

            class ViewHolder {
                private TextView tv_unit_name;
                private ImageView iv_chose;

                ViewHolder(View view) {
                    tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                    iv_chose = (ImageView) view.findViewById(R.id.iv_chose);
                }
            }
        });
    }

    private void setListener() {

    }


    public abstract void getChoseBean(GetTaskSetArchivesBean.MsgBean.ArchivesBean archivesBean);


    /**
     * 获得某个工程每个子项下任务不同阶段对应的附件归档集合
     */
    public static class GetTaskSetArchivesBean {

        public MsgBean msg;
        public boolean success;
        public int errcode;
        public int unixTimestamp;


        public static class MsgBean {

            public List<ArchivesBean> archives;

            /**
             * chose is display state only, false until picked in the popup.
             */
            public static class ArchivesBean {

                public boolean chose = false;
                public String branch_subitem_full_name;
                public String branch_subitem_id;
                public String template_type_id;
                public String template_type_custom_id;
                public String template_type_full_name;
            }
        }
    }


    public static abstract class GetTaskSetArchivesNet {
        private Context context;

        public GetTaskSetArchivesNet(Context context) {
            this.context = context;
        }


        /**
         * Shows a progress dialog, then sends a GET with the token header and project_task_id. The
         * dialog is dismissed on both success and failure.
         */
        public void net(String project_task_id) {
            final Dialog dialog = Util.createProgressDialog(context, "请在请求智能推荐...");
            dialog.show();
            AddRecodNet net = new AddRecodNet(new MyCallBack<GetTaskSetArchivesBean>() {
                @Override
                public void onMySucess(GetTaskSetArchivesBean getTaskSetArchivesBean) {
                    dialog.dismiss();
                    success(getTaskSetArchivesBean);
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    dialog.dismiss();
                    ToastUtils.centermsg(context, "请求智能推荐异常：" + s);
                }
            });
            RequestParams requestParams = new RequestParams();
            requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
            requestParams.addQueryStringParameter("project_task_id", "" + project_task_id);
            net.request(requestParams, ConstantUtils.getTaskSetArchives, HttpRequest.HttpMethod.GET);
        }


        /**
         * Receives the parsed bean after the progress dialog has closed.
         */
        public abstract void success(GetTaskSetArchivesBean bean);

    }
}
