package com.mellania.ejianli.ui.dynamicmanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

public class AddressFragment extends BaseFragment {

    private String type;

    private EditText et_address;

    private TextView tv_search;

    private XListView xlv_base;

    private String key;

    private int pageSize = 20;

    private int pageIndex = 1;

    private String token;

    private String project_group_id;

    private TextView tv_no_data_base_xlistview;

    private MyAdapter myAdapter;

    private List<ContactsInfo.Contact> items = new ArrayList<>();

    private ContactsInfo contactsInfo;

    private View view;

    public AddressFragment(String type) {
        this.type = type;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.activity_address, R.id.rl_head, R.id.xlv_base);

        fetchIntent();
        bindView();
        initData();
        getData();
        bindListener();
        return view;
    }

    private void bindListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each new search starts again from page 1 with the current text as the key.
                key = et_address.getText().toString();
                pageIndex = 1;
                getData();
            }
        });

        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // pageIndex moves ahead before the request. The response handler uses it to decide
                // whether to replace the list or append to it.
                pageIndex++;
                getData();
            }
        });

        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactsInfo.Contact data = (ContactsInfo.Contact) parent.getItemAtPosition(position);

                showPopupWindow(data);

            }
        });

    }

    /**
     * The popup offers a call or an SMS to the tapped contact's phone. The screen is dimmed while
     * the popup is open and restored when it closes.
     */
    private void showPopupWindow(ContactsInfo.Contact data) {
        View parent = View.inflate(context, R.layout.activity_address, null);

        View view = View.inflate(context, R.layout.call_or_send_message, null);

        // 1. pop的布局view ; 2和3: pop的宽和高 ; 4:是否具有获取焦点的能力
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        Bitmap bitmap = null;
        // A background drawable is set, even one built from a null bitmap, so that
        // setOutsideTouchable can dismiss the window on outside taps.
        window.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        window.showAsDropDown(parent);
        // The screen is dimmed to 0.2 alpha here, and the dismiss listener below puts it back to
        // 1.0.
        Util.setScreenAlpha(getActivity(), 0.2f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);
            }
        });

        TextView tv_call = (TextView) view.findViewById(R.id.tv_call);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_call.setText("拨号至" + data.phone);
        tv_send.setText("发送消息至" + data.phone);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null phone does nothing. ACTION_CALL dials at once and needs the
                // CALL_PHONE permission.
                if (!StringUtil.isNullOrEmpty(data.phone)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.phone));
                    startActivity(intent);
                }
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(data.phone)) {
                    // SENDTO with "smsto:" opens a messaging app addressed to the number. It does
                    // not send anything by itself.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data.phone));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getData();
    }

    private void getData() {
        // Only the first page shows the full loading state. Load-more keeps the list visible while
        // the next page is fetched.
        if (pageIndex == 1) {
            loadStart();
        }
        String url = ConstantUtils.getContacts;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("unit_type", type);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // The key is only sent when it is non-empty, so a cleared search field lists all contacts
        // of this unit_type.
        if (!StringUtil.isNullOrEmpty(key)) {
            params.addQueryStringParameter("key", key);
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                loadSuccess();
                xlv_base.stopRefresh();
                xlv_base.stopLoadMore();
                UtilLog.e("tag", "responseInfo=" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    switch (errcode) {
                        case "200":
                            if (!StringUtil.isNullOrEmpty(msg)) {
                                contactsInfo = JsonUtils.ToGson(msg, ContactsInfo.class);

                                if (contactsInfo.contacts != null && contactsInfo.contacts.size() > 0) {
                                    // On page 1, the list reference is replaced and a new adapter
                                    // is built over it. Later pages append to that same list,
                                    // which the adapter holds.
                                    if (pageIndex == 1) {
                                        items = contactsInfo.contacts;
                                        myAdapter = new MyAdapter(context, items);
                                        xlv_base.setAdapter(myAdapter);
                                    } else {
                                        items.addAll(contactsInfo.contacts);
                                        myAdapter.notifyDataSetChanged();
                                    }

                                    // Load-more is turned off once the loaded count reaches
                                    // totalRecorder, for example 12 contacts loaded with
                                    // totalRecorder 12.
                                    if (items.size() >= contactsInfo.totalRecorder) {
                                        xlv_base.setPullLoadEnable(false);
                                    } else {
                                        xlv_base.setPullLoadEnable(true);
                                    }

                                } else if (pageIndex == 1) {
                                    loadNoData();
                                } else {
                                    xlv_base.setPullLoadEnable(false);
                                }

                            } else {
                                loadNoData();
                            }
                            break;

                        default:
                            // For any errcode other than "200", the server msg is shown as a toast
                            // before the no-data state.
                            ToastUtils.shortgmsg(context, msg.toString());
                            loadNoData();

                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                xlv_base.stopLoadMore();
                // On failure, the pull-to-load state is ended so the footer does not stay in
                // loading.
                xlv_base.setPullLoadFinish();

                loadNonet();
            }
        });

    }

    private void bindView() {
        tv_no_data_base_xlistview = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);

        tv_search = (TextView) view.findViewById(R.id.tv_search);

        et_address = (EditText) view.findViewById(R.id.et_address);

        xlv_base = (XListView) view.findViewById(R.id.xlv_base);

        xlv_base.setEmptyView(tv_no_data_base_xlistview);
    }

    private void fetchIntent() {
        // Both values come from SpUtils and are null when they have not been stored.
        token = SpUtils.getInstance(context).getString("token", null);

        project_group_id = SpUtils.getInstance(context).getString("project_group_id", null);
    }

    class MyAdapter extends BaseListAdapter<ContactsInfo.Contact> {

        ViewHolder viewHolder = null;

        public MyAdapter(Context context, List<ContactsInfo.Contact> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertview, ViewGroup parent) {
            View view = convertview;
            if (view == null) {
                view = inflater.inflate(R.layout.item_address, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_position = (TextView) view.findViewById(R.id.tv_position);
                viewHolder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }


            ContactsInfo.Contact data = (ContactsInfo.Contact) getItem(position);

            viewHolder.tv_name.setText(data.name);
            viewHolder.tv_unit.setText(data.unit);
            viewHolder.tv_position.setText(data.title);

            return view;
        }

        class ViewHolder {
            TextView tv_name;

            TextView tv_position;

            TextView tv_unit;
        }
    }

    /**
     * These fields are filled by JsonUtils.ToGson from the msg JSON, so renaming them changes
     * which keys are read.
     */
    class ContactsInfo {

        List<Contact> contacts;
        int totalPage;
        int curPage;
        int totalRecorder;

        class Contact {
            int contacts_id;
            String name;
            String unit;
            String title;
            String phone;
            int project_group_id;
        }
    }
}
