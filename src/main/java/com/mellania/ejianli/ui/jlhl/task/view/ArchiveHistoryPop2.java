package com.mellania.ejianli.ui.jlhl.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
 * 选择流程历史
 */

public abstract class ArchiveHistoryPop2 extends PopupWindow {

    private View mContentView;
    private LayoutInflater mInflater;
    private Activity context;
    private TextView tv_number;
    private ListView lv;
    List<GetTaskSetArchivesBean.MsgBean.ArchiveListBean> archives;

    /**
     * The list is kept by reference, not copied: picking a row sets its chose flag directly on the
     * caller's beans. A null list fails in setDatas when size() is read.
     */
    public ArchiveHistoryPop2(final Activity context, List<GetTaskSetArchivesBean.MsgBean.ArchiveListBean> archives) {
        super(context);
        this.context = context;
        this.archives = archives;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentView = mInflater.inflate(R.layout.pop_archive_history, null);
        setContentView(this.mContentView);

        tv_number = mContentView.findViewById(R.id.tv_number);
        lv = mContentView.findViewById(R.id.lv);

        setAnimationStyle(R.style.MyPopupWindow);
        setListener();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup takes 19/20 of the display width, using integer math. For example, a 1080 px
        // wide screen gives 1080 * 19 / 20 = 1026 px.
        setWidth(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth() * 19 / 20);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);
        // 设置 popWindow 背景
        setBackgroundDrawable(new ColorDrawable());
        // Focusable so the popup gets touches and the back key. With outside touches off, the only
        // ways to close it are picking a row or back.
        setFocusable(true);
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every dismissal puts the screen alpha back to 1, whether a row was picked or
                // not.
                Util.setScreenAlpha(context, 1);
            }
        });
        // This must run after tv_number and lv are looked up. It shows the count and the rows of
        // the list as it is at this moment.
        setDatas();
    }

    private void setDatas() {
        tv_number.setText("共找到相关结果 " + archives.size() + " 个");
        lv.setAdapter(new MyBaseAdapter() {
            @Override
            public int getNum() {
                return archives.size();
            }

            @Override
            public View getContenView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.pop_archive_item_select, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                if (archives.get(position).chose) {
                    holder.iv_chose.setVisibility(View.VISIBLE);
                    holder.tv_unit_name.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.tv_unit_name.setTextColor(context.getResources().getColor(R.color.font_black));
                    holder.iv_chose.setVisibility(View.INVISIBLE);
                }
                // The label is the template type name, then a literal quote and slash, then the
                // branch subitem name. A null field shows as "null".
                holder.tv_unit_name.setText( archives.get(position).template_type_name + "\"/" +  archives.get(position).branch_subitem_name);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only one row is selected at a time. The flag set by the last pick in
                        // this popup is cleared before the new one is set. A chose flag that was
                        // already true in the passed list is never cleared here, because
                        // chose_position starts at -1.
                        if (chose_position != -1) {
                            archives.get(chose_position).chose = false;
                        }
                        chose_position = position;
                        archives.get(chose_position).chose = true;
                        // The subclass gets the bean before the popup closes. It is the same
                        // instance held in the list.
                        getChoseBean(archives.get(chose_position));
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
                return convertView;
            }

            class ViewHolder {
                private TextView tv_unit_name;
                private ImageView iv_chose;

                ViewHolder(View v) {
                    this.tv_unit_name = (TextView) v.findViewById(R.id.tv_unit_name);
                    this.iv_chose = (ImageView) v.findViewById(R.id.iv_chose);
                }
            }
        });
    }

    public abstract void getChoseBean(GetTaskSetArchivesBean.MsgBean.ArchiveListBean bean);

    private void setListener() {
    }

    /**
     * -1 means nothing has been picked yet in this popup.
     */
    private int chose_position = -1;

    public static class GetTaskSetArchivesBean {

        public int errcode;
        public MsgBean msg;
        public boolean success;
        public int unixTimestamp;

        public static class MsgBean {

            public List<ArchiveListBean> archiveList;

            public static class ArchiveListBean {
                public String app_const_item_id;
                public String branch_subitem_id;
                public String branch_subitem_name;
                public String template_type_custom_id;
                public String template_type_id;
                public String template_type_name;

                /**
                 * This is a UI-only flag. Only the popup sets it, and it starts false.
                 */
                public boolean chose = false;

            }
        }


    }

    /**
     * 获取智能推荐
     */
    public static abstract class GetTaskSetArchivesNet {


        private Context context;

        public abstract void success(GetTaskSetArchivesBean bean);

        public GetTaskSetArchivesNet(Context context) {
            this.context = context;
        }

        public void net(String app_const_task_id) {
            // The progress dialog is dismissed in both callbacks, so every finished request closes
            // it.
            final Dialog dialog = Util.createProgressDialog(context, "请在请求智能推荐...");
            dialog.show();
            AddRecodNet net = new AddRecodNet(new MyCallBack<GetTaskSetArchivesBean>() {
                @Override
                public void onMySucess(GetTaskSetArchivesBean bean) {
                    dialog.dismiss();
                    // The bean goes to success() unchecked. Its msg or archiveList may be null.
                    success(bean);
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.centermsg(context, "请求智能推荐异常：" + msg);
                }
            });
            RequestParams params = new RequestParams();
            // With no stored token, the header value is null. A null app_const_task_id is sent as
            // the text "null".
            String spToken = SpUtils.getInstance(context).get("token", null);
            params.addHeader("Authorization", spToken);
            params.addQueryStringParameter("app_const_task_id", app_const_task_id + "");
            net.request(params, ConstantUtils.getArchiveRecommendationList, HttpRequest.HttpMethod.GET);
        }

    }

}
