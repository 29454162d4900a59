package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MemberMangeResult;
import com.mellania.ejianli.bean.MemberMangeResult.User;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 描述： 选择执行人员
 */
public class MeasureSelectTaskOperatePersonActivity extends BaseActivity {
    private ListView lv;
    private ProgressBar pb;
    /**
     * Holds only fetched users whose member_type is not 0. Each user's isSelect flag is the
     * selection state that the adapter draws and the confirm button reads.
     */
    private List<User> list = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * 是否是选协作人
     */
    private boolean isXiezhuren = false;
    /**
     * 主责人集合
     */
    private List<User> zhuzerenList;
    /**
     * 协作人集合
     */
    private List<User> xiezhuorenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        isXiezhuren = intent.getBooleanExtra("isXiezhuren", false);
        zhuzerenList = (List<User>) intent.getSerializableExtra("zhuzerenList");
        xiezhuorenList = (List<User>) intent.getSerializableExtra("xiezhuorenList");
    }

    private void bindListeners() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In collaborator mode each row toggles on its own. In main-person mode, tapping
                // the selected row clears every row, and tapping any other row selects only that
                // row, so at most one row is selected.
                User listBean = list.get(position);
                if (isXiezhuren) {
                    listBean.isSelect = !listBean.isSelect;
                } else {
                    //如果是主责人，则只能选择一个执行人，所以需要将其他的置为没选中状态
                    if (listBean.isSelect) {
                        for (User b : list) {
                            b.isSelect = false;
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            User listBean1 = list.get(i);
                            if (i == position) {
                                listBean1.isSelect = true;
                            } else {
                                listBean1.isSelect = false;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Confirm returns both lists to the caller, so a change to one role is passed back together
     * with the adjusted other role.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<User> list1 = new ArrayList<>();
        List<User> list2 = new ArrayList<User>();
        if (isXiezhuren) {
            for (MemberMangeResult.User item : list) {
                if (item.isSelect) {
                    list2.add(item);
                }
            }
            if (list2.size() > 0) {
                Intent intent = new Intent();
                // Only the first entry of zhuzerenList is checked. If that person was also picked
                // as a collaborator, the main person is returned as null so one user never comes
                // back in both roles.
                if (zhuzerenList != null && zhuzerenList.size() > 0) {
                    boolean userExist = isUserExist(zhuzerenList.get(0), list2);
                    if (userExist) {
                        zhuzerenList = null;
                    }
                }
                // This extra can be null, either because none was passed in or because it was
                // cleared above.
                intent.putExtra("zhuzerenList", (Serializable) zhuzerenList);
                intent.putExtra("xiezhuorenList", (Serializable) list2);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(context, "请选择协作人", 2000).show();
            }
        } else {
            for (MemberMangeResult.User item : list) {
                if (item.isSelect) {
                    list1.add(item);
                }
            }
            // The chosen main person is removed from xiezhuorenList by user_id, and the list is
            // changed in place. Decrementing i after a removal re-reads the same index, so two
            // matching entries next to each other are both removed.
            if (xiezhuorenList != null && xiezhuorenList.size() > 0) {
                if (list1.size() > 0) {
                    User bean1 = list1.get(0);
                    for (int i = 0; i < xiezhuorenList.size(); i++) {
                        User bean = xiezhuorenList.get(i);
                        if (bean1.user_id.equals(bean.user_id)) {
                            xiezhuorenList.remove(i);
                            --i;
                        }
                    }
                }
            }
            if (list1.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("zhuzerenList", (Serializable) list1);
                // xiezhuorenList is returned as passed in, minus the chosen main person, and may
                // be null.
                intent.putExtra("xiezhuorenList", (Serializable) xiezhuorenList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(context, "请选择协作人", 2000).show();
            }
        }
    }

    private void initDatas() {
        if (isXiezhuren) {
            setBaseTitle("选择协助人");
        } else {
            setBaseTitle("选择主责人");
        }
        setRight1Text("确定");
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
        pb = (ProgressBar) findViewById(R.id.pb_base_listview);
    }

    private void getData() {
        loadStart();
        RequestParams entity = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        // The token may be null if none was stored, and it is sent as given.
        entity.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        String id = SpUtils.getInstance(context).getString("project_group_id", "");
        // The path is the stored project_group_id, or an empty string if none is stored, followed
        // by the fixed segment "/11".
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureMembers + "/" + id + "/11", entity, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, "网络连接异常，请检查网络连接", 2000).show();
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loaded state is set before parsing, so a parse exception caught below leaves
                // the screen out of the loading state and without a list.
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        MemberMangeResult memberMangeResult = JsonUtils.ToGson(msg, MemberMangeResult.class);
                        if (memberMangeResult.users != null && memberMangeResult.users.size() > 0) {
                            // Clearing before refilling keeps a reload from appending the same
                            // users twice.
                            if (list != null) {
                                list.clear();
                            }
                            if (memberMangeResult.users != null && memberMangeResult.users.size() > 0) {
                                for (User user : memberMangeResult.users) {
                                    if (user.member_type != 0) {
                                        list.add(user);
                                    }
                                }
                            }
                            // Rows whose user_id appears in the list passed in for the current
                            // mode start as selected. In main-person mode this can preselect
                            // several rows if several users were passed.
                            if (isXiezhuren) {
                                for (User listBean : list) {
                                    boolean userExist = isUserExist(listBean, xiezhuorenList);
                                    if (userExist) {
                                        listBean.isSelect = true;
                                    }
                                }
                            } else {
                                for (User listBean : list) {
                                    boolean userExist = isUserExist(listBean, zhuzerenList);
                                    if (userExist) {
                                        listBean.isSelect = true;
                                    }
                                }
                            }
                            // A new adapter is set only when at least one user came back. Clicks
                            // can only happen on rows that exist, so the adapter is set whenever
                            // the click listener uses it.
                            adapter = new MyAdapter(context, list);
                            lv.setAdapter(adapter);
                        } else {
                            //没有数据
                            loadNoData();
                        }
                    } else {
                        Toast.makeText(context, "网络连接异常，请检查网络连接", 2000).show();
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //查询该选项是否已经选中过，如果选中过，isSelect要变成true
    private boolean isUserExist(User listBean, List<MemberMangeResult.User> infoCode) {
        if (infoCode != null && infoCode.size() > 0) {
            for (MemberMangeResult.User bean : infoCode) {
                if (bean.user_id.equals(listBean.user_id)) {
                    return true;
                }
            }
        }

        return false;
    }

    private class MyAdapter extends BaseListAdapter<User> {
        private BitmapUtils bitmapUtils = null;

        public MyAdapter(Context context, List<User> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: views are looked up once and kept in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_measure_select_operate, null);
                holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_select_operate);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_select_operate);
                holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_select_operate);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_select_operate);
                holder.iv_isselect = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_select_operate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            User listBean = list.get(position);
            bitmapUtils.display(holder.civ_head, listBean.user_pic);
            holder.tv_name.setText(listBean.name);
            holder.tv_positon.setText(listBean.title);
            holder.tv_company.setText(listBean.unit_name);
            // Both branches set the icon, because a recycled row would otherwise keep the previous
            // row's selection state.
            if (listBean.isSelect) {
                holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_current);
            } else {
                holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_normal);
            }
            return convertView;
        }

        class ViewHolder {
            private CircleImageView civ_head;
            private TextView tv_name;
            private TextView tv_positon;
            private TextView tv_company;
            private ImageView iv_isselect;
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload repeats the whole fetch, which resets every row's selection from the lists
        // passed in.
        getData();
    }
}
