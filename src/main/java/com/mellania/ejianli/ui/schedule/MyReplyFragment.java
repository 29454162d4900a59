package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmBBSReplyToMe;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of forum replies for the current project group. The "type" argument picks which side
 * of each reply a row shows: "1" uses the be_reply_* fields and "2" the reply_* fields.
 */
public class MyReplyFragment extends BaseFragment {
    private View view;
    private String token;
    private String project_group_id;//当前项目组id
    private String type;
    private String module_id;
    private XListView xlv_bbs_reply;
    private MyBbsMsgAdapter myBbsMsgAdapter;
    private int pageSize = 20;
    /**
     * 1-based. This is the next page to request, and it advances only after a page loads with more
     * pages remaining.
     */
    private int pageIndex = 1;
    private List<GetSmBBSReplyToMe.ReplyToMeList> replyToMeLists = new ArrayList<>();
    private String file_type;
    private int mFileModule;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_my_reply, 0, R.id.xlv_bbs_reply);
        fetchIntent();
        bindViews();
        bindListener();

        initDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming reloads from page 1, as onRefresh does, so page 1 replaces the rows shown.
        pageIndex = 1;
        xlv_bbs_reply.setPullLoadEnable(true);
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getSmBBSReplyToMe;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("file_type", file_type);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("file_module", mFileModule + "");
        // module_id is added only when non-empty.
        if (!StringUtil.isNullOrEmpty(module_id)) {
            params.addQueryStringParameter("module_id", module_id);
        }

        // A dialog is built on every call, but only a first-page request shows it. Both callbacks
        // therefore check isShowing before dismissing.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        if (pageIndex == 1) {
            dialog.show();
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                UtilLog.i("tag", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result.toString());
                    // errcode is compared as the string "200". On success msg carries the payload
                    // JSON; otherwise its text is the toast shown for later pages.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        GetSmBBSReplyToMe replyToMe = JsonUtils.ToGson(msg, GetSmBBSReplyToMe.class);
                        if (replyToMe != null && replyToMe.replyToMeLists != null && replyToMe.replyToMeLists.size() > 0) {

                            // Page 1 replaces the list and installs a fresh adapter, so a refresh
                            // drops earlier pages. Later pages append to the same list and only
                            // notify.
                            if (pageIndex == 1) {
                                replyToMeLists = replyToMe.replyToMeLists;
                                myBbsMsgAdapter = new MyBbsMsgAdapter();
                                xlv_bbs_reply.setAdapter(myBbsMsgAdapter);
                            } else {
                                replyToMeLists.addAll(replyToMe.replyToMeLists);
                                myBbsMsgAdapter.notifyDataSetChanged();
                            }
                            // Example: with totalPage 3, loading pages 1 and 2 advances pageIndex
                            // to 2 and then 3. After page 3 it stays at 3 and pull-to-load is
                            // switched off.
                            if (pageIndex < replyToMe.totalPage) {
                                pageIndex++;
                            } else {
                                xlv_bbs_reply.setPullLoadEnable(false);
                            }
                            xlv_bbs_reply.stopLoadMore();
                            xlv_bbs_reply.stopRefresh();

                        } else {//没有相关信息
                            // An empty page 1 shows the no-data state. An empty later page only
                            // raises a toast and keeps the rows already shown.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                ToastUtils.imgmsg(context, msg, false);
                            }
                            xlv_bbs_reply.stopLoadMore();
                            xlv_bbs_reply.stopRefresh();
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNoData();
                        } else {
                            ToastUtils.imgmsg(context, msg, false);
                        }
                        xlv_bbs_reply.stopLoadMore();
                        xlv_bbs_reply.stopRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network failure is handled the same way: page 1 shows the no-network state, and
                // later pages keep their rows and toast.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    ToastUtils.imgmsg(context, "请检查网络", false);
                }
                xlv_bbs_reply.stopLoadMore();
                xlv_bbs_reply.stopRefresh();
            }
        });
    }

    //监听
    private void bindListener() {
        xlv_bbs_reply.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and re-enables pull-to-load, which loading the last
                // page switched off.
                pageIndex = 1;
                xlv_bbs_reply.setPullLoadEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });

    }

    private void bindViews() {
        xlv_bbs_reply = (XListView) view.findViewById(R.id.xlv_bbs_reply);
        xlv_bbs_reply.setPullLoadEnable(true);
        xlv_bbs_reply.setPullRefreshEnable(true);
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        type = getArguments().getString("type");
        file_type = getArguments().getString("file_type");
        module_id = getArguments().getString("module_id");
        mFileModule = getArguments().getInt("file_module");

    }

    private void initDatas() {

    }

    private class MyBbsMsgAdapter extends BaseAdapter {
        /**
         * Each adapter has its own BitmapUtils, so a first-page reload also creates a new one.
         */
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return replyToMeLists.size();
        }

        @Override
        public Object getItem(int i) {
            return replyToMeLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_bbs_my_reply, null);
                holder.civ_user_pic = (CircleImageView) view.findViewById(R.id.civ_user_pic);
                holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                holder.tv_insert_time = (TextView) view.findViewById(R.id.tv_insert_time);
                holder.tv_post_content = (TextView) view.findViewById(R.id.tv_post_content);
                holder.tv_post_title = (TextView) view.findViewById(R.id.tv_post_title);
                holder.ll_reply_content = (LinearLayout) view.findViewById(R.id.ll_reply_content);
                holder.tv_original = (TextView) view.findViewById(R.id.tv_original);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            // type must be non-null, or equals throws. For a value other than "1" or "2", these
            // views keep what the recycled row last showed.
            if (type.equals("1")) {
                bitmapUtils.display(holder.civ_user_pic, replyToMeLists.get(i).be_reply_user_pic);
                holder.tv_user_name.setText(replyToMeLists.get(i).be_reply_user_name);
                // The time is set only when present, so a recycled row otherwise keeps the time it
                // showed before.
                if (replyToMeLists.get(i).be_reply_time != null) {
                    holder.tv_insert_time.setText(TimeTools.parseTime(replyToMeLists.get(i).be_reply_time, TimeTools.BAR_YMD_HM));
                }
                holder.tv_post_content.setText(replyToMeLists.get(i).be_reply_content);
                // The second line is hidden when bbs_reply_id is null, so a recycled row does not
                // carry over a previous row's line.
                if (replyToMeLists.get(i).bbs_reply_id != null) {
                    holder.tv_post_title.setText(replyToMeLists.get(i).reply_content);
                    holder.tv_post_title.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_post_title.setVisibility(View.GONE);
                }
            } else if (type.equals("2")) {
                bitmapUtils.display(holder.civ_user_pic, replyToMeLists.get(i).reply_user_pic);
                holder.tv_user_name.setText(replyToMeLists.get(i).reply_user_name);
                if (replyToMeLists.get(i).reply_time != null) {
                    holder.tv_insert_time.setText(TimeTools.parseTime(replyToMeLists.get(i).reply_time, TimeTools.BAR_YMD_HM));
                }
                holder.tv_post_content.setText("评论：" + replyToMeLists.get(i).reply_content);
                if (replyToMeLists.get(i).be_bbs_reply_id != null) {
                    holder.tv_post_title.setText(replyToMeLists.get(i).be_reply_user_name + "：" + replyToMeLists.get(i).be_reply_content);
                    holder.tv_post_title.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_post_title.setVisibility(View.GONE);
                }
            }
            //原帖
            holder.tv_original.setText("原贴：" + replyToMeLists.get(i).post_name);
            // The listener is reattached on every bind because rows are recycled. The captured i
            // makes a tap open the bbs_id of the row currently shown.
            holder.ll_reply_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BbsDetailActivity.class);
                    intent.putExtra("bbs_id", replyToMeLists.get(i).bbs_id);
                    startActivity(intent);
                }
            });


            return view;
        }
    }

    static class ViewHolder {
        public CircleImageView civ_user_pic;
        public TextView tv_user_name;
        public TextView tv_insert_time;
        public TextView tv_post_content;
        public TextView tv_post_title;
        public LinearLayout ll_reply_content;
        public TextView tv_original;
    }
}
