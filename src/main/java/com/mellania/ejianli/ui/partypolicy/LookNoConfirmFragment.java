package com.mellania.ejianli.ui.partypolicy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.NoticeUsers;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users who have not yet confirmed a party notice. It mirrors LookConfirmFragment except
 * for the status value and the date shown in each row.
 */
public class LookNoConfirmFragment extends BaseFragment {

    private XListView xListView;
    /**
     * "0" selects the unconfirmed users. It goes into both the path and the query string of the
     * request.
     */
    private String status = "0";
    private String party_notice_id;
    private String token;
    private TextView textView;
    View view = null;
    private List<NoticeUsers.User> items = new ArrayList<NoticeUsers.User>();
    private Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must already have assigned view and xListView, because getData and bindListener
        // dereference xListView right away.
        fetchIntent();
        initData();
        getData();
        bindListener();
        return view;
    }

    private void bindListener() {
        // Both gestures reload the entire list. Nothing is appended, so no page counter is kept.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getData();
            }
        });
    }

    private void getData() {
        // A new HttpUtils and a new set of params are built on every call. A null token is passed
        // through unchanged as the Authorization header.
        String path = ConstantUtils.getPartyNoticeUsers + "/" + party_notice_id + "/" + status;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("party_notice_id", party_notice_id);
        rp.addQueryStringParameter("status", status);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, path, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loaded state is set first, so the no-data branches below take precedence
                // over it.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("errcode");
                    if (code == 200) {
                        NoticeUsers result = JsonUtils.ToGson(jsonObject.getString("msg"), NoticeUsers.class);
                        // Rows are replaced only when the reply carries at least one user.
                        // Otherwise the old adapter stays attached and the no-data state is shown.
                        if (result.getNoticeUsers() != null && result.getNoticeUsers().size() > 0) {
                            items = result.getNoticeUsers();
                            adapter = new Adapter(context, items);
                            xListView.setAdapter(adapter);
                            xListView.setPullLoadFinish();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is only printed, and the indicator calls below
                    // still run.
                    e.printStackTrace();
                }
                // This runs after every successful reply, including non-200 errcodes, to close the
                // refresh and load-more headers.
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("tag", error.toString());
            }
        });
    }

    //重新加载

    @Override
    public void onReloadClick() {
        getData();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Bundle bundle = this.getArguments();
        // This needs a non-null arguments Bundle containing "party_notice_id". The Bundle's
        // "status" entry is not read.
        party_notice_id = bundle.getString("party_notice_id");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        textView = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
        // The placeholder text is shown whenever the list has no rows.
        xListView.setEmptyView(textView);
        return view;
    }

    @Override
    public void initData() {

    }


    /**
     * Same row adapter as in LookConfirmFragment. The ViewHolder rides on the row's tag, so
     * recycled rows skip the findViewById calls.
     */
    class Adapter extends BaseListAdapter<NoticeUsers.User> {

        public Adapter(Context context, List<NoticeUsers.User> items) {
            super(context, items);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            final ViewHolder finalViewHolder;
            if (convertView == null) {
                finalViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_look_through_list, null);
                finalViewHolder.textName = (TextView) convertView.findViewById(R.id.textName);
                finalViewHolder.textJob = (TextView) convertView.findViewById(R.id.textJob);
                finalViewHolder.textDate = (TextView) convertView.findViewById(R.id.textDate);
                finalViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(finalViewHolder);
            } else {
                finalViewHolder = (ViewHolder) convertView.getTag();
            }
            NoticeUsers.User selectprojectBean = (NoticeUsers.User) getItem(position);
            finalViewHolder.textName.setText(selectprojectBean.getUser_name());
            finalViewHolder.textJob.setText(selectprojectBean.getType_name());
            // insert_time is used here instead of confirm_time, since these users have no
            // confirmation time. It is stringified and formatted as BAR_YMD.
            finalViewHolder.textDate.setText(TimeTools.parseTime(selectprojectBean.getInsert_time() + "", TimeTools.BAR_YMD));
            final String tpc = selectprojectBean.getUser_pic();
            // Only URLs that start with "http" (which includes https) are fetched. The placeholder
            // is shown until the bitmap arrives in the captured holder.
            finalViewHolder.imageView.setTag(tpc);
            if (tpc.startsWith("http")) {
                ImageLoader.getInstance().loadImage(tpc, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        finalViewHolder.imageView.setImageResource(R.drawable.picture_suoluetu);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (tpc.equals(finalViewHolder.imageView.getTag())) {
                            finalViewHolder.imageView.setImageBitmap(loadedImage);
                        }
                    }
                });
            } else {
                finalViewHolder.imageView.setImageResource(R.drawable.picture_suoluetu);
            }
            return convertView;
        }

        class ViewHolder {
            TextView textName;
            TextView textJob;
            TextView textDate;
            ImageView imageView;

        }
    }

}
