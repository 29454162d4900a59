package com.mellania.ejianli.ui.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmBBSOfMe;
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
 * Paged list of forum posts for the current user, filtered by the fragment arguments. It reloads
 * on every resume and supports pull-to-refresh and load-more.
 */
public class MyBbsMSgFragment extends BaseFragment {


    private View view;
    private XListView xlv_my_bbs_msg;
    private MyBbsMsgAdapter myBbsMsgAdapter;
    /**
     * pageIndex is 1-based and is sent with pageSize on each request.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private List<GetSmBBSOfMe.PostList> postLists = new ArrayList<>();
    private String token;
    private String project_group_id;
    private String type;
    private String file_type;
    private String module_id;
    private int mFileModule;

    @Override
    public View initView() {
        // The view has to exist before bindViews looks up the list in it. The fields read in
        // fetchIntent are used by later requests.
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        fetchIntent();
        bindViews();
        bindListener();
        initDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume reloads from page 1 and re-enables load-more, like pull-to-refresh.
        pageIndex = 1;
        xlv_my_bbs_msg.setPullLoadEnable(true);
        getData();
    }

    private void initDatas() {
        xlv_my_bbs_msg.setDividerHeight(Util.dip2px(context, 2));
    }

    private void getData() {
        String url = ConstantUtils.getSmBBSOfMe;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("file_type", file_type);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("file_module", mFileModule + "");
        // module_id is sent only when non-empty; the other parameters are always sent, even if
        // null.
        if (!StringUtil.isNullOrEmpty(module_id)) {
            params.addQueryStringParameter("module_id", module_id + "");
        }
        Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        // The progress dialog is shown only for the first page. Load-more relies on the footer
        // spinner instead, and each callback dismisses the dialog only if it is showing.
        if (pageIndex == 1) {
            dialog.show();
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        UtilLog.i("tag", responseInfo.result.toString());
                        try {
                            // The reply wraps its data: errcode "200" means success and msg holds
                            // the JSON payload. Otherwise msg is text shown in a toast. A missing
                            // key throws JSONException, which is only printed.
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                GetSmBBSOfMe getSmBBSOfMe = JsonUtils.ToGson(msg, GetSmBBSOfMe.class);
                                if (getSmBBSOfMe != null && getSmBBSOfMe.postLists != null && getSmBBSOfMe.postLists.size() > 0) {

                                    // Page 1 replaces the list and builds a fresh adapter. Later
                                    // pages append and only notify, so they rely on page 1 having
                                    // created myBbsMsgAdapter first. The adapter reads the
                                    // postLists field on each call, so it always sees the current
                                    // list.
                                    if (pageIndex == 1) {
                                        postLists = getSmBBSOfMe.postLists;
                                        myBbsMsgAdapter = new MyBbsMsgAdapter();
                                        xlv_my_bbs_msg.setAdapter(myBbsMsgAdapter);
                                    } else {
                                        postLists.addAll(getSmBBSOfMe.postLists);
                                        myBbsMsgAdapter.notifyDataSetChanged();
                                    }

                                    // pageIndex only advances after a non-empty successful page.
                                    // With totalPage = 3, page 1 moves it to 2 and page 2 moves it
                                    // to 3. Page 3 then turns off load-more and leaves pageIndex
                                    // at 3.
                                    if (pageIndex < getSmBBSOfMe.totalPage) {
                                        pageIndex++;
                                    } else {
                                        xlv_my_bbs_msg.setPullLoadEnable(false);
                                    }

                                    // Both stop calls run on each handled path so the header and
                                    // footer spinners end whether or not data arrived.
                                    xlv_my_bbs_msg.stopLoadMore();
                                    xlv_my_bbs_msg.stopRefresh();
                                } else {

                                    // An empty first page shows the no-data state. An empty later
                                    // page only shows a toast, so the rows already loaded stay
                                    // visible.
                                    if (pageIndex == 1) {
                                        loadNoData();
                                    } else {
                                        ToastUtils.imgmsg(context, msg, false);
                                    }
                                    xlv_my_bbs_msg.stopLoadMore();
                                    xlv_my_bbs_msg.stopRefresh();
                                }
                            } else {

                                if (pageIndex == 1) {
                                    loadNoData();
                                } else {
                                    ToastUtils.imgmsg(context, msg, false);
                                }
                                xlv_my_bbs_msg.stopLoadMore();
                                xlv_my_bbs_msg.stopRefresh();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Network failure follows the same split: full-screen no-network state on
                        // page 1, a toast on later pages.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.imgmsg(context, "请检查网络", false);
                        }

                        xlv_my_bbs_msg.stopLoadMore();
                        xlv_my_bbs_msg.stopRefresh();
                    }
                });
    }

    private void bindListener() {
        xlv_my_bbs_msg.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and re-enables load-more, which was turned off once
                // the last page loaded.
                pageIndex = 1;
                xlv_my_bbs_msg.setPullLoadEnable(true);
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();

            }
        });
    }

    private void bindViews() {
        xlv_my_bbs_msg = (XListView) view.findViewById(R.id.xlv_base);
        xlv_my_bbs_msg.setPullLoadEnable(true);
        xlv_my_bbs_msg.setPullRefreshEnable(true);
    }

    /**
     * The fragment must be created with arguments, or getArguments() is null here. A missing
     * "file_module" reads as 0, and the missing strings read as null.
     */
    private void fetchIntent() {
        token = (String) SpUtils.getInstance(context).get("token", null);
        project_group_id = (String) SpUtils.getInstance(context).get("project_group_id", null);
        type = getArguments().getString("type");
        file_type = getArguments().getString("file_type");
        module_id = getArguments().getString("module_id");
        mFileModule = getArguments().getInt("file_module");

    }

    private class MyBbsMsgAdapter extends BaseAdapter {

        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return postLists.size();
        }

        @Override
        public Object getItem(int position) {
            return postLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Inflation and lookups happen only for new rows. Recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_bbs_list, null);
                holder.tv_post_name = (TextView) view.findViewById(R.id.tv_post_name);
                holder.iv_user_pic = (CircleImageView) view.findViewById(R.id.iv_user_pic);
                holder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                holder.tv_insert_time = (TextView) view.findViewById(R.id.tv_insert_time);
                holder.tv_post_content = (TextView) view.findViewById(R.id.tv_post_content);
                holder.iv_first_mime = (ImageView) view.findViewById(R.id.iv_first_mime);
                holder.tv_viewed_number = (TextView) view.findViewById(R.id.tv_viewed_number);
                holder.iv_prais_number = (ImageView) view.findViewById(R.id.iv_prais_number);
                holder.tv_prais_number = (TextView) view.findViewById(R.id.tv_prais_number);
                holder.iv_reply_number = (ImageView) view.findViewById(R.id.iv_reply_number);
                holder.tv_reply_number = (TextView) view.findViewById(R.id.tv_reply_number);
                holder.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                holder.tv_node_name = (TextView) view.findViewById(R.id.tv_node_name);
                holder.tv_plan_name = (TextView) view.findViewById(R.id.tv_plan_name);
                holder.ll_plan = (LinearLayout) view.findViewById(R.id.ll_plan);
                holder.ll_node = (LinearLayout) view.findViewById(R.id.ll_node);
                holder.v_bottom = view.findViewById(R.id.v_bottom);
                holder.v_top = view.findViewById(R.id.v_top);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_post_name.setText(postLists.get(position).post_name);

            // One BitmapUtils serves every row, and its default images apply to the display calls
            // that follow. So the avatar defaults are set again before each avatar, after the
            // previous row switched them to the attachment placeholder.
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(holder.iv_user_pic, postLists.get(position).user_pic);
            holder.tv_user_name.setText(postLists.get(position).user_name);
            // Type "2" lists viewed posts, so it shows the browse time. Any other type shows the
            // posting time. A null time clears the text, so a recycled row does not keep an old
            // time.
            if ("2".equals(type)) {
                if (postLists.get(position).browser_time != null) {
                    holder.tv_insert_time.setText("浏览时间:" + TimeTools.parseTime(postLists.get(position).browser_time, TimeTools.BAR_YMD_HM));
                } else {
                    holder.tv_insert_time.setText("");
                }
            } else {
                if (postLists.get(position).insert_time != null) {
                    holder.tv_insert_time.setText("发表时间:" + TimeTools.parseTime(postLists.get(position).insert_time, TimeTools.BAR_YMD_HM));
                } else {
                    holder.tv_insert_time.setText("");
                }
            }
            holder.tv_post_content.setText(postLists.get(position).post_content);

            holder.tv_viewed_number.setText("浏览" + postLists.get(position).viewed_number + "次");
            if (postLists.get(position).prais_number != 0) {
                holder.tv_prais_number.setText("" + postLists.get(position).prais_number);
            } else {
                holder.tv_prais_number.setText("0");
            }
            if (postLists.get(position).reply_number != 0) {
                holder.tv_reply_number.setText("" + postLists.get(position).reply_number);
            } else {
                holder.tv_reply_number.setText("0");
            }

            // Only the first attachment is shown as a thumbnail. The image is hidden when there
            // are none, so recycled rows never keep an old picture.
            if (postLists.get(position).mimes != null && postLists.get(position).mimes.size() > 0) {
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.isloading);
                bitmapUtils.configDefaultLoadingImage(R.drawable.isloading);
                bitmapUtils.display(holder.iv_first_mime, postLists.get(position).mimes.get(0).mime);
                holder.iv_first_mime.setVisibility(View.VISIBLE);
            } else {
                holder.iv_first_mime.setVisibility(View.GONE);
            }

            holder.iv_prais_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Listeners are set again on every bind because rows are recycled. The final position
            // makes the click open the post for this row's bbs_id.
            holder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BbsDetailActivity.class);
                    intent.putExtra("bbs_id", postLists.get(position).bbs_id);
                    startActivity(intent);
                }
            });

            if (postLists.get(position).file_name != null && !postLists.get(position).file_name.equals("")) {
                holder.ll_plan.setVisibility(View.VISIBLE);
                holder.tv_plan_name.setText(postLists.get(position).file_name);
            } else {
                holder.ll_plan.setVisibility(View.GONE);
            }

            if (postLists.get(position).node_name != null && !postLists.get(position).node_name.equals("")) {
                holder.ll_node.setVisibility(View.VISIBLE);
                holder.tv_node_name.setText(postLists.get(position).node_name);
            } else {
                holder.ll_node.setVisibility(View.GONE);
            }

            // This must run after the plan and node visibilities are set, because it reads them.
            // INVISIBLE keeps the divider's space when neither row is shown.
            if (holder.ll_node.getVisibility() == View.VISIBLE || holder.ll_plan.getVisibility() == View.VISIBLE) {
                holder.v_top.setVisibility(View.VISIBLE);
            } else {
                holder.v_top.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    static class ViewHolder {
        public TextView tv_post_name;
        public CircleImageView iv_user_pic;
        public TextView tv_user_name;
        public TextView tv_insert_time;
        public TextView tv_post_content;
        public ImageView iv_first_mime;
        public TextView tv_viewed_number;
        public ImageView iv_prais_number;
        public TextView tv_prais_number;
        public ImageView iv_reply_number;
        public TextView tv_reply_number;
        public LinearLayout ll_content;
        public TextView tv_node_name;
        public TextView tv_plan_name;
        public LinearLayout ll_plan;
        public LinearLayout ll_node;
        public View v_bottom;
        public View v_top;
    }
}
