package com.mellania.ejianli.ui.partypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.NotifyList;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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
 * Lists party notices with status_type "0", 20 per page. pageIndex is 1-based, and every reload
 * path resets it to 1 before fetching.
 */
public class NoConfirmFragment extends BaseFragment {
    private String type;
    private String status_type;
    private String token;
    private String project_group_id;

    private NotifyList notifyList;
    private Adapter adapter;
    private TextView textView;

    View view = null;
    private XListView xListView;
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<NotifyList.User> items = new ArrayList<NotifyList.User>();
    private String is_auth;
    private String group_is_auth;
    private String selectType;

    public NoConfirmFragment(String is_auth, String group_is_auth, String selectType) {
        this.is_auth=is_auth;
        this.group_is_auth=group_is_auth;
        this.selectType=selectType;
    }

    {
        // These query values are sent with every request. After construction only selectType
        // changes, through setData.
        status_type = "0";
        type = "2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindListener dereferences xListView, so initView must already have run and assigned it.
        fetchIntent();
        bindListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, replacing any pages loaded before.
        pageIndex = 1;
        getData();
        initData();
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        xListView = (XListView) view.findViewById(R.id.xlv_base);
        textView = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
        xListView.setEmptyView(textView);
        return view;
    }

    @Override
    public void initData() {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
    }

    private void bindListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UtilLog.e("TAG","position="+position);
                // The list position is one ahead of the items index: position 1 opens items[0],
                // and position 0 would be out of range.
                NotifyList.User user = items.get(position - 1);
                Intent intent = new Intent(getActivity(), NotifyDetailsActivity.class);
                intent.putExtra("is_auth", is_auth);
                intent.putExtra("group_is_auth",group_is_auth);
                intent.putExtra("selectType",selectType);
                intent.putExtra("type","receiveN");
                intent.putExtra("Party_notice_id", user.getParty_notice_id() + "");
                startActivity(intent);
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                UtilLog.e("TAG","onLoadMore");
                // Paging stops once the loaded count equals the server total. For example, with a
                // total of 45, pages give 20, 40 and then 45 items, and no fourth request is sent.
                if (notifyList.getTotalRecorder() == items.size()) {
                    xListView.setPullLoadFinish();
                    return;
                }
                pageIndex++;
                getData();
            }
        });
    }

    private void getData() {
        loadStart();
        String url = ConstantUtils.getPartyNotices;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("status_type", status_type);
        params.addQueryStringParameter("pageIndex", JsonUtils.toJSonStr(pageIndex));
        params.addQueryStringParameter("pageSize", JsonUtils.toJSonStr(pageSize));
        // project_group_id is sent only for selectType "2", while notices_type always carries
        // selectType.
        if("2".equals(selectType)){
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("notices_type",selectType);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // errcode 200 marks success. The payload is a JSON string under "msg", which
                    // is parsed again into NotifyList.
                    if (obj.getInt("errcode") == 200) {
                        String msg = obj.getString("msg");
                        notifyList = JsonUtils.ToGson(msg, NotifyList.class);
                        if (notifyList.getNotices() != null && notifyList.getNotices().size() > 0) {
                            // Page 1 replaces items and builds a new adapter. Later pages are
                            // appended to the list given to that adapter, which is then told to
                            // redraw.
                            if (pageIndex == 1) {
                                items = notifyList.getNotices();
                                UtilLog.e("TAG","NoConfirmFragment-----------items="+items.toString());
                                adapter = new Adapter(context, items);
                                xListView.setAdapter(adapter);
                            } else {
                                items.addAll(notifyList.getNotices());
                                UtilLog.e("TAG","NoConfirmFragmentelse-----------items="+items.toString());
                                adapter.notifyDataSetInvalidated();
                            }
                        } else {
                            // An empty later page changes nothing, so rows already loaded stay on
                            // screen.
                            if (pageIndex == 1) {
                                loadNoData();
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNoData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This is also reached after a JSON error, so the pull indicators still stop.
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only a failed first page swaps the list for the no-network state. A failed later
                // page steps the page back, shows a toast and shows the loaded rows again.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex--;
                    loadSuccess();
                    ToastUtils.shortgmsg(context, "请求失败");
                }
                UtilLog.e("tag", e.toString());
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }
        });
    }


    @Override
    public void onReloadClick() {
        pageIndex = 1;
        getData();
    }

    class Adapter extends BaseListAdapter<NotifyList.User> {
        public Adapter(Context context, List<NotifyList.User> items) {
            super(context, items);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Row views are inflated once and their holder is stored as the tag, so recycled rows
            // reuse it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_notify_list, null);
                ViewHolder holder = new ViewHolder();
                holder.textViewTitle = (TextView) convertView.findViewById(R.id.textTitle);
                holder.textViewLookThrough = (TextView) convertView.findViewById(R.id.textLookThrough);
                holder.textViewDate = (TextView) convertView.findViewById(R.id.textDate);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            NotifyList.User user = (NotifyList.User) getItem(position);
            Log.i("TAG", user.toString());
            holder.textViewTitle.setText(user.getTitle());
            holder.textViewDate.setText(TimeTools.parseTime(user.getInsert_time() + "", TimeTools.BAR_YMD));
            // Shows the confirmed count in red over the total. For example, confirm_num 3 and
            // total_num 10 display "3/10" with the 3 in red.
            String html = "已确认人数：<font color='red'>" + user.getConfirm_num() + "</font>/" + user.getTotal_num();

            holder.textViewLookThrough.setText(Html.fromHtml(html));
            return convertView;
        }

        class ViewHolder {
            TextView textViewTitle;
            TextView textViewLookThrough;
            TextView textViewDate;
        }
    }

    /**
     * Before initView has assigned view there is nothing to refresh, and the next onResume fetches
     * with the new selectType.
     */
    public void setData(String type) {
        this.selectType = type;
        pageIndex=1;
        if(view!=null){
            getData();
        }
    }
}
