package com.mellania.ejianli.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MyGroupList;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * 类的功能描述:我的群组
 */
public class GroupList extends BaseActivity {

    private ListView lv_grouplist;
    private List<MyGroupList.GroupsEntity> groups = new ArrayList<>();
    /**
     * @work 获取我的群组信息
     */
    private MyGroupList mygrouplist;
    private MyGroupListAdapter mygrouplistadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_group_list);
        bindViews();
        initData();
        bindListener();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is fetched here and not in onCreate, so the list reloads each time the activity
        // returns to the foreground, such as after coming back from the chat or group detail page.
        getData();
    }

    private void bindListener() {
        lv_grouplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                环信群组聊天页面
                Intent intent = new Intent(GroupList.this, ChatActivity2.class);
                intent.putExtra("chatType", 2);
                // The chat page receives em_group_id under the key userId, while group_id travels
                // separately as a string.
                intent.putExtra("userId",groups.get(position).em_group_id );
                intent.putExtra("group_name",groups.get(position).group_name);
                intent.putExtra("group_id",groups.get(position).group_id+"");
                GroupList.this.startActivity(intent);

            }
        });
    }

    private void getData() {
        // The token falls back to null when none is stored.
        String token = SpUtils.getInstance(context).get("token", null);
        String grouplist_url = ConstantUtils.getGroups;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, grouplist_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state ends before parsing, so a body that fails to parse leaves the
                // list view showing its previous content.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // errcode is compared as a string. Any value other than "200" shows the
                    // no-data state, not an error message.
                    if (errcode.equals("200")) {
                        mygrouplist = JsonUtils.ToGson(msg, MyGroupList.class);
                        // A null or empty groups list shows the no-data state. Any adapter set by
                        // an earlier load stays on the list.
                        if (mygrouplist.groups!=null&&mygrouplist.groups.size()>0){
                            // The field is replaced rather than filled, and a new adapter is set
                            // on every successful load. The adapter reads the outer groups field
                            // on each call, so rows, clicks and counts all follow the latest list.
                            groups = mygrouplist.groups;
                            mygrouplistadapter = new MyGroupListAdapter();
                            lv_grouplist.setAdapter(mygrouplistadapter);

                        }else {
                            loadNoData();
                        }




                    }else{
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void bindViews() {
        lv_grouplist = (ListView) findViewById(R.id.lv_grouplist);

    }

    private void initData() {
        setBaseTitle("群组");


    }



    public class MyGroupListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so click handling relies on position alone.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView==null){
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_group_list, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_group_name);
                holder.iv_change_grouplist = (ImageView) view.findViewById(R.id.iv_change_group_list);
                view.setTag(holder);

            }else{
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.tv_name.setText(groups.get(position).group_name);
            // A fresh listener is set on every bind, so a recycled row opens the detail for its
            // current position, not the position it was first inflated for.
            holder.iv_change_grouplist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupDetail.class);
                    intent.putExtra("group_id",groups.get(position).group_id+"");
                    startActivity(intent);

                }
            });



            return view;
        }

        class ViewHolder{
            public TextView tv_name;
            public ImageView iv_change_grouplist;

        }
    }

}
