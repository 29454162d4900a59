package com.mellania.ejianli.base.details;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.AddressListAdapter;
import com.mellania.ejianli.addresslist.AddFriend;
import com.mellania.ejianli.addresslist.ChatActivity2;
import com.mellania.ejianli.addresslist.GroupList;
import com.mellania.ejianli.addresslist.NewMessage;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.addresslist.SearchFriends;
import com.mellania.ejianli.bean.AddressListInfo;
import com.mellania.ejianli.bean.InviteMessage;
import com.mellania.ejianli.db.InviteMessgeDao;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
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
 * 描述：通讯录
 */
public class AddresslistPager extends BaseFragment implements View.OnClickListener {


    private View view;
    private ListView lv_addresslist;
    private TextView tv_title_addresslist;
    private ImageView iv_add_friends_project;
    // 定义对象
    private String result;
    private AddressListInfo addresslistinfo;
    private List<AddressListInfo.FriendsEntity> friends = new ArrayList<>();
    private AddressListAdapter addressListAdapter;
    private LinearLayout ll_search; // 搜索框
    private TextView tv_group_fraendslist_head; // 组群
    private RelativeLayout rl_new_message; // 新的朋友
    private TextView tv_new_message_point; // 新的朋友红点
    private CircleImageView civ_new_message_point; // 新的消息提醒小红点
    private RelativeLayout rl_assistant; // 电动助手
    private TextView tv_nodata; // 无数据时提示

    @Override
    public View initView() {
        view = createViewLoad(R.layout.address_list, R.id.ll_project_title, R.id.lv_addresslist);
        bindViews();

        initClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so friends added or accepted on other screens
        // show up on return.
        initDatas();

    }

    private void bindViews() {
        tv_title_addresslist = (TextView) view.findViewById(R.id.tv_title_addresslist);// 标头
        lv_addresslist = (ListView) view.findViewById(R.id.lv_addresslist); // 通讯录列表;
        iv_add_friends_project = (ImageView) view.findViewById(R.id.iv_add_friends_project);// 加号
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata); // 无数据提示

        // 头部ListView
        View head = View.inflate(activity, R.layout.address_head, null);
        ll_search = (LinearLayout) head.findViewById(R.id.ll_search); // 搜索
        tv_group_fraendslist_head = (TextView) head.findViewById(R.id.tv_group_fraendslist_head); // 组群
        rl_new_message = (RelativeLayout) head.findViewById(R.id.rl_new_message); // 新的朋友
        rl_assistant = (RelativeLayout) head.findViewById(R.id.rl_assistant); // 电动助手
        tv_new_message_point = (TextView) head.findViewById(R.id.tv_new_message_point);// 新的朋友红点
        civ_new_message_point = (CircleImageView) head.findViewById(R.id.civ_new_message_point);// 新的朋友红点
        // Added before setAdapter, since older ListView versions reject headers added after an
        // adapter is set.
        lv_addresslist.addHeaderView(head);

        // 单项ListView
        addressListAdapter = new AddressListAdapter(activity, friends);
        lv_addresslist.setAdapter(addressListAdapter);

    }

    /**
     * 监听
     */
    private void initClick() {
        // The no-data text doubles as a retry button.
        tv_nodata.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_add_friends_project.setOnClickListener(this);
        tv_group_fraendslist_head.setOnClickListener(this);
        rl_new_message.setOnClickListener(this);
        rl_assistant.setOnClickListener(this); //电动助手
        // ListView监听
        lv_addresslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 位置0是头部
                if (position >= 1) {
                    Intent intent = new Intent(activity, PersonDetail.class);
                    // Position 0 is the header view, so list positions are shifted by one from the
                    // friends list; position 1 maps to friends.get(0).
                    intent.putExtra("otherUserId", "" + friends.get(position - 1).getUser_id());
                    // The detail screen always receives "1" here, as a string.
                    intent.putExtra("card_id", Integer.toString(1));
                    AddresslistPager.this.startActivity(intent);
                }
            }
        });

    }

    public void initDatas() {

        // The red dot comes from the local invite store and is updated before the network request
        // starts.
        showPoint();

        // Null when no token has been saved; the header is then sent with that value.
        String token = SpUtils.getInstance(activity).get("token", null);
        String url = ConstantUtils.getFriends;
        HttpUtils utils = new HttpUtils();
        // 设置本地内存缓存
        utils.configDefaultHttpCacheExpiry(5L);
        utils.configCurrentHttpCacheExpiry(5L);
        // 请求参数
        RequestParams params = new RequestParams();
        // 加入请求头
        params.addHeader("Authorization", token);
        // 显示进度条
        final Dialog dialog = Util.createProgressDialog(context, "正在刷新");
        Util.showDialog(dialog, context);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", msg.toString());
                // 隐藏对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lv_addresslist.setVisibility(View.INVISIBLE);
                tv_nodata.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // 隐藏对话框
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Kept even when errcode is not "200"; the search screen receives this raw
                    // string and gets null if no response has been parsed yet.
                    result = msg;
                    if (errcode.equals("200")) {
                        addresslistinfo = JsonUtils.ToGson(msg, AddressListInfo.class);
                        if (addresslistinfo != null && addresslistinfo.friends != null && addresslistinfo.friends.size() > 0) {
                            // The field is replaced by the parsed list, so a new adapter is built
                            // on it; the old adapter still holds the previous list. The item click
                            // handler reads this field, so it and the adapter must stay on the
                            // same list.
                            friends = addresslistinfo.friends;
                            //设置adapter
                            addressListAdapter = new AddressListAdapter(activity, friends);
                            lv_addresslist.setAdapter(addressListAdapter);
                            lv_addresslist.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.INVISIBLE);
                        } else {
                            // The list stays visible on empty data so the header rows (search,
                            // groups, new friends, assistant) remain usable, with the no-data text
                            // shown alongside.
                            friends = new ArrayList<>(); //暂无数据，初始化一个空的
                            //设置adapter
                            addressListAdapter = new AddressListAdapter(activity, friends);
                            lv_addresslist.setAdapter(addressListAdapter);
                            lv_addresslist.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any errcode other than "200" hides the whole list, header included,
                        // leaving only the no-data text, which can be tapped to retry.
                        lv_addresslist.setVisibility(View.INVISIBLE);
                        tv_nodata.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * 初始化新消息小圆点
     */
    public void showPoint() {
        InviteMessgeDao messgeDao = new InviteMessgeDao(activity);
        int unReadInvitationCount = 0;
        for (int i = 0; i < messgeDao.getMessagesList().size(); i++) {
            // Only invites still in BEINVITEED status count; any nonzero count shows the dot.
            if (messgeDao.getMessagesList().get(i).getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
                unReadInvitationCount++;
            }
        }
        if (unReadInvitationCount != 0) {
            civ_new_message_point.setVisibility(View.VISIBLE);

        } else {
            civ_new_message_point.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_nodata: // 刷新
                initDatas();
                break;
            case R.id.iv_add_friends_project:// 添加好友
                startActivity(new Intent(activity, AddFriend.class));
                break;

            case R.id.ll_search: // 搜索
                Intent intent = new Intent(activity, SearchFriends.class);
                intent.putExtra("result", result);
                startActivity(intent);
                break;
            case R.id.tv_group_fraendslist_head: // 组群
                startActivity(new Intent(activity, GroupList.class));
                break;
            case R.id.rl_new_message: // 新的朋友
                startActivity(new Intent(getActivity(), NewMessage.class));
                break;
            case R.id.rl_assistant: // 电动助手
                intent = new Intent(activity, ChatActivity2.class);
                // The assistant chat always opens with the fixed user id "servicedesk" and
                // chatType 1.
                intent.putExtra("userId", "servicedesk");
                intent.putExtra("chatType", 1);
                startActivity(intent);
                break;

        }
    }
}
