package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.JournalHistoryListActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the users in a unit whose diaries can be viewed. Tapping one opens that user's diary
 * history.
 */
public class BuildDiarySGFragment extends BaseFragment {
    private View view;
    private GridView gv;
    private String userId;
    private String unit_id;
    private List<RequestResult.User> list;

    /**
     * A unit_id of "-1" means no unit: the no-data state is shown without a request.
     */
    public BuildDiarySGFragment(String unit_id) {
        this.unit_id = unit_id;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_gv, 0, R.id.ll_content);
        bindViews();
        bindListeners();
        initDatas();
        if ("-1".equals(unit_id)) {
            loadNoData();
        } else {
            getDatas();
        }

        return view;
    }

    private void bindViews() {
        gv = ((GridView) view.findViewById(R.id.gv_base_gv));
    }

    private void bindListeners() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // `list` is assigned in the same step that sets the adapter, so positions line up
                // with it.
                RequestResult.User bean = list.get(position);
                Intent intent = new Intent(context, JournalHistoryListActivity.class);
                // String concatenation turns a null user_id into the text "null".
                intent.putExtra("lookUserId", bean.user_id + "");
                intent.putExtra("lookUserName", bean.user_name);
                intent.putExtra("lookUserTypeId", bean.user_type_id);
                intent.putExtra("lookUserUnitId", unit_id);
                intent.putExtra("isFromJianlifang", false);
                startActivity(intent);
            }
        });

    }

    /**
     * Runs again after the failure view's reload button is pressed.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void initDatas() {
        userId = SpUtils.getInstance(context).getString("user_id", "");

    }

    private void getDatas() {
        loadStart();
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String token = SpUtils.getInstance(context).get("token", null);
        String getUserLogUsers = ConstantUtils.getUserLogUsers;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("be_viewed_unit", unit_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getUserLogUsers, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.i("Journal_activity", "连接成功");
                Log.i("JournalActivity", responseInfo.result);

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {

                        // The "msg" value is itself an object, and getString returns its JSON
                        // text. That text is parsed again into RequestResult.
                        RequestResult requestResult = JsonUtils.ToGson(msg, RequestResult.class);
                        list = requestResult.users;
                        // A missing or empty users array shows the no-data state and returns
                        // before the adapter is set.
                        if (list == null || list.size() <= 0) {
                            loadNoData();
                            return;
                        }
                        gv.setAdapter(new MyAdapter(context, list));
                    } else {
                        // A non-200 errcode uses the same state as a network failure, so a reload
                        // is offered.
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                loadNonet();

            }
        });
    }

    /**
     * One BitmapUtils per adapter. The same placeholder is shown while loading and when a picture
     * fails to load.
     */
    class MyAdapter extends BaseListAdapter<RequestResult.User> {
        BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<RequestResult.User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
        }


        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_head_icon, null);

                holder = new ViewHolder();
                holder.tv = ((TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon));
                holder.cir = ((CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RequestResult.User bean = list.get(position);
            // display runs on every bind, so a reused cell gets the new user's picture.
            bitmapUtils.display(holder.cir, bean.user_pic);
            holder.tv.setText(bean.user_name);
            return convertView;
        }

        class ViewHolder {
            CircleImageView cir;
            TextView tv;
        }
    }

    /**
     * Field names must match the response's JSON keys, because Gson maps them by name.
     */
    private class RequestResult implements Serializable {
        public List<User> users;

        class User implements Serializable {
            public String user_id;
            public String user_name;
            public String user_pic;
            public String user_position;
            public String user_type_id;
        }
    }

    /**
     * Switches the viewed unit and reloads the user grid.
     */
    public void refresh(String unit_id) {
        this.unit_id = unit_id;
        getDatas();
    }


}
