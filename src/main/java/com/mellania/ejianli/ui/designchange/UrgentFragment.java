package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UrgentListInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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

public class UrgentFragment extends BaseFragment {

    private ListView lv_urgent_list;
    private View view;
    private String token;
    private String project_group_id;
    private String critical;
    private String manager_user_id;
    private UrgentAdapter urgentAdapter;
    private List<UrgentListInfo.AuthsEntity> auths = new ArrayList<>();

    /**
     * The three values are stored as given and passed on unchanged: the first two go into the
     * request, and all three go into the detail Intent.
     */
    public UrgentFragment(String project_group_id, String critical, String manager_user_id) {
        this.project_group_id = project_group_id;
        this.critical = critical;
        this.manager_user_id = manager_user_id;
    }

    @Override
    public View initView() {
        // The token must be read before any request. getData is not called here, so the first load
        // happens in onResume.
        fetchIntent();
        bindViews();
        bindListener();
        return view;
    }

    private void bindListener() {
        lv_urgent_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, GetBqqAuthActivity.class);
                intent.putExtra("bqq_auth_id",auths.get(position).getBqq_auth_id());
                intent.putExtra("project_group_id",project_group_id);
                intent.putExtra("level","1");
                intent.putExtra("manager_user_id",manager_user_id);
                intent.putExtra("critical",critical);
                // The "position" extra is 1-based and sent as a string, so row 0 is sent as "1".
                // This matches the number shown in the row.
                intent.putExtra("position",""+(position+1));
                intent.putExtra("name",auths.get(position).getName());
                startActivity(intent);
            }
        });
    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void getData() {
        String url = ConstantUtils.getBqqAuths;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_kind", "1");
        params.addQueryStringParameter("critical", critical);
        // The loading state is shown before the request is sent. onFailure switches it to the
        // no-network state.
        loadStart();

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    switch (errcode) {
                        case "200":
                            // loadSuccess runs first, and loadNoData may then replace that state
                            // when the response has no auths.
                            loadSuccess();
                            UrgentListInfo data = JsonUtils.ToGson(msg, UrgentListInfo.class);
                            // New rows are appended only when the list is non-empty. An empty or
                            // missing auths list shows the no-data state instead.
                            if (data.getAuths() != null && data.getAuths().size() > 0) {
                                auths.addAll(data.getAuths());
                                urgentAdapter.notifyDataSetChanged();
                            } else {
                                loadNoData();
                            }
                            break;

                        default:
                            loadNoData();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_urgent, 0, R.id.lv_urgent_list);
        lv_urgent_list = (ListView) view.findViewById(R.id.lv_urgent_list);
        urgentAdapter = new UrgentAdapter();
        lv_urgent_list.setAdapter(urgentAdapter);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // This is cleared for the same reason as in onResume: getData only appends.
        auths.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared before every reload because onSuccess appends with addAll. Without
        // the clear, each return to this screen would duplicate the rows.
        auths.clear();
        getData();
    }

    class UrgentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return auths.size();
        }

        @Override
        public Object getItem(int position) {
            return auths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions use the left layout and odd positions use the right one.
            // getViewTypeCount must stay 2 so that a recycled convertView always comes from the
            // same layout as its type.
            return position % 2;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();

                switch (type) {
                    case 0:
                        convertView = View.inflate(context, R.layout.item_fragment_urgent_left, null);
                        break;

                    case 1:
                        convertView = View.inflate(context, R.layout.item_fragment_urgent_right, null);
                        break;
                }
                holder.tv_name_urgent_list = (TextView) convertView.findViewById(R.id.tv_name_urgent_list);
                holder.tv_num_urgent_list = (TextView) convertView.findViewById(R.id.tv_num_urgent_list);
                holder.iv_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_head_urgent_list);
                holder.iv_item_head_urgent_list = (ImageView) convertView.findViewById(R.id.iv_item_head_urgent_list);
                holder.iv_foot_urgent_list = (ImageView) convertView.findViewById(R.id.iv_foot_urgent_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows keep their old visibility, so both branches must set the head images
            // explicitly. Only the first row shows the top head image.
            if (position == 0) {
                holder.iv_head_urgent_list.setVisibility(View.VISIBLE);
                holder.iv_item_head_urgent_list.setVisibility(View.GONE);
            } else {
                holder.iv_head_urgent_list.setVisibility(View.GONE);
                holder.iv_item_head_urgent_list.setVisibility(View.VISIBLE);
            }

            // Only the last row shows the foot image. This is rechecked on every bind because a
            // recycled row may have been last before.
            if (position == (auths.size() - 1)) {
                holder.iv_foot_urgent_list.setVisibility(View.VISIBLE);
            } else {
                holder.iv_foot_urgent_list.setVisibility(View.GONE);
            }

            holder.tv_name_urgent_list.setText(auths.get(position).getName());

            // The "0" is always prepended to the 1-based index, so position 0 shows "01" and
            // position 11 shows "012".
            String num = "0" + (position + 1);
            holder.tv_num_urgent_list.setText(num);

            return convertView;
        }


    }

    static class ViewHolder {
        public TextView tv_name_urgent_list;
        public TextView tv_num_urgent_list;
        public ImageView iv_head_urgent_list;
        public ImageView iv_item_head_urgent_list;
        public ImageView iv_foot_urgent_list;

    }
}
