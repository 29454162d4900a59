package com.mellania.ejianli.ui.finalacceptance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CompletionAcceptanceInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 竣工验收节点选择列表
 */

public class NoteListActivity extends BaseActivity {
    private XListView mListView;
    private CompletionAcceptanceAdapter completionAcceptanceAdapter;
    private CompletionAcceptanceInfo completionAcceptanceInfo;
    /**
     * This is the same list instance the adapter reads. It is cleared and refilled in place, never
     * reassigned.
     */
    private List<CompletionAcceptanceInfo.ComAccsEntity> comAccLists = new ArrayList<CompletionAcceptanceInfo.ComAccsEntity>();
    private boolean isRefresh;
    private String url;
    private String token;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_note_list);
        // fetchIntent reads the token and builds url, so it must run before getData. bindView
        // creates the adapter that onSuccess notifies.
        fetchIntent();
        bindView();
        getData();
        bindListener();
    }

    /**
     * Returns the tapped node's name to the caller and closes the screen.
     */
    private void bindListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("name",
                        comAccLists.get(position - 1).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Log.i("project_group_id", project_group_id);
        // onStart shows the loading view only when isRefresh is false.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isRefresh) {
                    loadStart();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("111", responseInfo.result.toString());
                String returnjson = responseInfo.result;

                try {
                    JSONObject job = new JSONObject(returnjson);
                    String errcode = job.getString("errcode");
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo = new CompletionAcceptanceInfo();
                        // The whole response body is mapped to the bean; the node list sits under
                        // its msg.
                        completionAcceptanceInfo = JsonUtils.ToGson(
                                responseInfo.result, CompletionAcceptanceInfo.class);
                        if (completionAcceptanceInfo.getMsg().getComAccLists() != null && completionAcceptanceInfo.getMsg().getComAccLists().size() > 0) {
                            loadSuccess();
                            comAccLists.clear();
                            comAccLists.addAll(completionAcceptanceInfo.getMsg().getComAccLists());
                            completionAcceptanceAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode shows the empty state, not the network error state.
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    private void fetchIntent() {
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        // type=1 is fixed, and project_group_id is appended as it arrived, with no encoding
        // applied here.
        url = ConstantUtils.getComAccLists + "?type=1&project_group_id=" + project_group_id;
    }

    private void bindView() {
        setBaseTitle("请选择节点");
        mListView = (XListView) findViewById(R.id.lv_completion_acceptance);
        completionAcceptanceAdapter = new CompletionAcceptanceAdapter(context, comAccLists);
        mListView.setAdapter(completionAcceptanceAdapter);
        mListView.setDividerHeight(0);
        // Pull-to-refresh is off; data is refreshed by onResume and the reload button instead.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.stopLoadMore();
        mListView.setPullLoadFinish();

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Cleared before refetching so old nodes do not stay visible while the new request runs.
        comAccLists.clear();
        completionAcceptanceAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, and again each time the screen returns. isRefresh is
        // reset so the loading view shows.
        isRefresh = false;
        comAccLists.clear();
        completionAcceptanceAdapter.notifyDataSetChanged();
        getData();
    }

    private class CompletionAcceptanceAdapter extends BaseListAdapter {
        private BitmapUtils bitmapUtils = null;

        public CompletionAcceptanceAdapter(Context context,
                                           List<CompletionAcceptanceInfo.ComAccsEntity> productLists) {
            super(context, productLists);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.acc_com_1);
        }

        @Override
        public int getCount() {
            // Counts come from the outer comAccLists, not from the list passed to super.
            return comAccLists.size();
        }

        @Override
        public Object getItem(int position) {
            return comAccLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row shares id 0.
            return 0;
        }

        @Override
        public View getItemView(int position, View convertView,
                                ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_com_acc, null);
                holder.ll_acc_content = (LinearLayout) convertView.findViewById(R.id.ll_acc_content);
                holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.iv_com_acc = (ImageView) convertView.findViewById(R.id.iv_com_acc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_item_name.setText(comAccLists.get(position).getName());
            Log.i("name", comAccLists.get(position).getName());
            bitmapUtils.display(holder.iv_com_acc, comAccLists.get(position).getImage());
            return convertView;
        }

    }

    static class ViewHolder {
        public LinearLayout ll_acc_content;
        public TextView tv_item_name;
        public ImageView iv_com_acc;
    }
}
