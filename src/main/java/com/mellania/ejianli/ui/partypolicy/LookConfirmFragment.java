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
 * Lists the users who have confirmed a party notice. It shares its layout and row layout with
 * LookNoConfirmFragment; the two differ only in the status sent and the date shown per row.
 */
public class LookConfirmFragment extends BaseFragment {


    private XListView xListView;
    private String token;
    private TextView textView;
    /**
     * Sent both as a URL path segment and as a query parameter. "1" selects the confirmed users.
     */
    private String status = "1";
    private String party_notice_id;
    View view = null;
    private List<NoticeUsers.User> items = new ArrayList<NoticeUsers.User>();
    private Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // xListView and view are assigned in initView, and getData and bindListener both use
        // xListView, so initView must have run before this method.
        fetchIntent();
        initData();
        getData();
        bindListener();
        return view;
    }

    private void bindListener() {
        // Pull-to-refresh and load-more both refetch the whole list. There is no paging, so every
        // successful reply replaces the rows rather than appending.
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
        // party_notice_id and status appear twice, once in the path and once in the query string.
        // token can be null when no token is stored, and it is still sent as the Authorization
        // header.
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
                // This runs before parsing so that loadNoData below can still override it when the
                // reply is empty or not 200.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("errcode");
                    if (code == 200) {
                        NoticeUsers result = JsonUtils.ToGson(jsonObject.getString("msg"), NoticeUsers.class);
                        // Only a non-empty list builds a new adapter. An empty list or a missing
                        // list leaves any earlier adapter attached and switches to the no-data
                        // state.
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
                    // A malformed body is only logged. Execution still falls through to stop the
                    // refresh and load-more indicators below.
                    e.printStackTrace();
                }
                // This is reached for every successful HTTP reply, whatever its errcode, so it
                // ends whichever gesture started the request.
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
        // The fragment must be created with arguments holding "party_notice_id"; getArguments
        // returns null otherwise. Any "status" in that Bundle is ignored, because the field above
        // fixes it.
        party_notice_id = bundle.getString("party_notice_id");
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        textView = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
        // The no-data TextView from the same layout stands in while the list has no rows.
        xListView.setEmptyView(textView);
        return view;
    }

    @Override
    public void initData() {

    }


    /**
     * Row adapter. New rows get a ViewHolder stored as the view's tag, and recycled rows read it
     * back instead of calling findViewById again.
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
            // confirm_time is concatenated into a string and then formatted with
            // TimeTools.BAR_YMD, so this tab shows when each user confirmed.
            finalViewHolder.textDate.setText(TimeTools.parseTime(selectprojectBean.getConfirm_time() + "", TimeTools.BAR_YMD));
            final String tpc = selectprojectBean.getUser_pic();
            // Only pictures whose URL begins with "http" are requested; this prefix also matches
            // "https". The listener writes into the holder captured here, showing the placeholder
            // first and then the bitmap.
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
