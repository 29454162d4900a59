package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grid of users whose journals can be viewed. Tapping one opens that user's journal history
 * list.
 */
public class JournalHistoryJlrzFragment extends BaseFragment {
    private View view;
    private GridView gv;
    private List<UnderUserInfo.User> list = new ArrayList<>();
    private String userId;
    private String project_id;
    private String unit_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_gv, 0, R.id.ll_content);
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        return view;
    }

    private void bindViews() {
        gv = (GridView) view.findViewById(R.id.gv_base_gv);
    }

    private void bindListeners() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnderUserInfo.User user = list.get(position);
                Intent intent = new Intent(context, JournalHistoryListActivity.class);
                // If user_id is null, the concatenation produces the text "null".
                intent.putExtra("lookUserId", user.user_id + "");
                intent.putExtra("lookUserName", user.user_name);
                // The type id is sent as a String extra here because User holds every field as a
                // String.
                intent.putExtra("lookUserTypeId", user.user_type_id);
                intent.putExtra("lookUserUnitId", user.unit_id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void initDatas() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
    }

    private void getDatas() {
        // Every outcome replaces the loading state. A network failure or a non-200 errcode shows
        // the no-network view, and an empty user list shows the no-data view.
        loadStart();
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getUserLogUsers;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(unit_id)) {
            params.addQueryStringParameter("be_viewed_unit", unit_id);
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                loadNonet();
            }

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
                        // The list is cleared and refilled in place, so the click listener and
                        // adapter keep working on the same list object.
                        list.clear();
                        Gson gson = new Gson();
                        // If msg holds a JSON object, org.json's getString returns its JSON text,
                        // which is then parsed into UnderUserInfo.
                        UnderUserInfo info = JsonUtils.ToGson(msg, UnderUserInfo.class);
                        list.addAll(info.users);
                        if (list != null && list.size() > 0) {
                            gv.setAdapter(new MyAdapter(context, list));
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class MyAdapter extends BaseListAdapter<UnderUserInfo.User> {
        BitmapUtils bitmapUtils;

        public MyAdapter(Context context, List<UnderUserInfo.User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            // One placeholder image is used both while loading and when loading fails.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple); //默认加载失败的图片
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple); //默认加载中的图片
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_head_icon, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
                holder.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UnderUserInfo.User user = list.get(position);
            bitmapUtils.display(holder.cir, user.user_pic);
            holder.tv.setText(user.user_name);
            return convertView;
        }

        class ViewHolder {
            CircleImageView cir;
            TextView tv;
        }
    }

    /**
     * Gson fills these fields by matching JSON key names, so renaming a field breaks parsing of
     * that key.
     */
    public class UnderUserInfo implements Serializable {
        public List<User> users;

        class User implements Serializable {
            public String user_id;
            public String level;
            public String unit_id;
            public String user_name;
            public String user_type_id;
            public String user_pic;
            public String user_position;
        }
    }

    /**
     * Stores the unit filter used as be_viewed_unit and reloads the user list.
     */
    public void refresh(String unit_id, String project_id) {
        this.unit_id = unit_id;
        this.project_id = project_id;
        getDatas();
    }
}
