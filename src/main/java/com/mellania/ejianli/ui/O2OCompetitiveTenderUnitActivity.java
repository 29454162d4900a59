package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.addresslist.PersonDetail;
import com.mellania.ejianli.ui.mypager.UnitDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：竞标详情
 */

public class O2OCompetitiveTenderUnitActivity extends BaseActivity {

    public String excel;
    private TextView tv_total_area;
    private TextView tv_baojia_total;
    private TextView tv_baojia_meimi;
    private Button bt_baojia_look;
    private MyListView lv;

    public String total_price;
    public String unit_price;
    public String unit_name;
    public String unit_id;
    public String project_invitation_id;

    private RequstResult requstResult;

    /**
     * Order matters: fetchIntent fills the fields that initDatas reads, bindViews must run before
     * bindListeners and initDatas touch the views, and getDatas runs last because its result fills
     * lv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_o2o_competitive_tender_unit);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        getDatas();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        excel = intent.getStringExtra("excel");
        total_price = intent.getStringExtra("total_price");
        unit_price = intent.getStringExtra("unit_price");
        unit_name = intent.getStringExtra("unit_name");
        unit_id = intent.getStringExtra("unit_id");
        project_invitation_id = intent.getStringExtra("project_invitation_id");
    }

    private void bindViews() {
        tv_total_area = (TextView) findViewById(R.id.tv_total_area);
        tv_baojia_total = (TextView) findViewById(R.id.tv_baojia_total);
        tv_baojia_meimi = (TextView) findViewById(R.id.tv_baojia_meimi);
        bt_baojia_look = (Button) findViewById(R.id.bt_baojia_look);
        lv = (MyListView) findViewById(R.id.lv);
    }

    private void initDatas() {
        setBaseTitle(unit_name);
        setRight1Text("主页");

        // The area is derived rather than received: total_price times 10000, divided by
        // unit_price. For a total of "12" and a unit price of "400", 12 × 10000 / 400 = 300. A
        // zero unit price gives Infinity or NaN, which the BigDecimal constructor rejects, so such
        // a value is shown unrounded.
        double area = Util.parseDouble(total_price) * 10000 / Util.parseDouble(unit_price);
        // Rounds half-up to two decimals, so 300.456 becomes 300.46. BigDecimal(double) takes the
        // exact binary value, so a value like 1.005 can still end up as 1.0.
        double round = (Double.isNaN(area) || Double.isInfinite(area)) ? area
                : new BigDecimal(area).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_total_area.setText("项目面积:"+round+"m\u00B2");
        // Concatenating with "" turns a missing extra into the text "null" instead of throwing.
        tv_baojia_total.setText(total_price + "");
        tv_baojia_meimi.setText(unit_price + "");
        // The button opens excel as a URL, so it is offered only when that extra is present and
        // non-empty.
        if (!StringUtil.isNullOrEmpty(excel)) {
            bt_baojia_look.setVisibility(View.VISIBLE);
        } else {
            bt_baojia_look.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Only unit_id is forwarded to the unit page. The prices and the invitation id stay here.
        Intent intent = new Intent(context, UnitDetailActivity.class);
        intent.putExtra("unit_id", unit_id);
        startActivity(intent);
    }

    private void bindListeners() {
        bt_baojia_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("title", "报价详情");
                intent.putExtra("url", excel);
                startActivity(intent);
            }
        });
    }


    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addQueryStringParameter("unit_id", unit_id);
        params.addQueryStringParameter("project_invitation_id", project_invitation_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitDemandUsers, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request leaves the page in the no-network state. onReloadClick below
                // sends the same request again.
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The body is an envelope with errcode as a string and msg. On 200, msg holds
                    // the JSON payload. Otherwise msg is the text shown in the toast.
                    JSONObject jb = new JSONObject(responseInfo.result);
                    String errcode = jb.getString("errcode");
                    String msg = jb.getString("msg");
                    UtilLog.e("tag", msg);
                    int errCode = Integer.parseInt(errcode);
                    switch (errCode) {
                        case 200:
                            // requstResult must be assigned before initPage, which reads it
                            // without a null check.
                            requstResult = JsonUtils.ToGson(msg, RequstResult.class);
                            loadSuccess();
                            initPage();
                            break;
                        default:
                            loadNonet();
                            ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one row per role whose list is non-null and non-empty, in this fixed order, with the
     * director row last. Roles with no users produce no row. Expects demandUsers to be non-null.
     */
    private void initPage() {
        List<ItemReust.Item> items = new ArrayList<>();
        if (requstResult.demandUsers.jl_users != null && requstResult.demandUsers.jl_users.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.jl_users;
            item.level = "计量专监";
            items.add(item);
        }
        if (requstResult.demandUsers.jd_users != null && requstResult.demandUsers.jd_users.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.jd_users;
            item.level = "机电专监";
            items.add(item);
        }
        if (requstResult.demandUsers.zly_users != null && requstResult.demandUsers.zly_users.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.zly_users;
            item.level = "资料员专监";
            items.add(item);
        }
        if (requstResult.demandUsers.aq_users != null && requstResult.demandUsers.aq_users.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.aq_users;
            item.level = "安全专监";
            items.add(item);
        }
        if (requstResult.demandUsers.other_users != null && requstResult.demandUsers.other_users.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.other_users;
            item.level = "其他专监";
            items.add(item);
        }
        if (requstResult.demandUsers.tj_users != null && requstResult.demandUsers.tj_users.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.tj_users;
            item.level = "土建专监";
            items.add(item);
        }
        if (requstResult.demandUsers.sn_users != null && requstResult.demandUsers.sn_users.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.sn_users;
            item.level = "水暖专监";
            items.add(item);
        }
        if (requstResult.demandUsers.director != null && requstResult.demandUsers.director.size() > 0) {
            ItemReust.Item item = new ItemReust.Item();
            item.userList = requstResult.demandUsers.director;
            item.level = "总监";
            items.add(item);
        }
        // A new adapter is set on every load, so a reload replaces the rows instead of appending
        // to them.
        lv.setAdapter(new MyAdapter(context, items));
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }


    class MyAdapter extends BaseListAdapter<ItemReust.Item> {

        public MyAdapter(Context context, List<ItemReust.Item> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their holder. Every field is rewritten below, so nothing from
            // the previous position remains.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_o2o_competitive_tender_unit, null);
                holder = new ViewHolder();
                holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.gv = (MyGridView) convertView.findViewById(R.id.gv);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            ItemReust.Item item = list.get(position);
            holder.tv_level.setText(item.level);
            // A null list counts as 0. initPage never adds such a row, so this only guards the
            // count.
            int number = 0;
            if (item.userList != null) {
                number = item.userList.size();
            }
            holder.tv_number.setText(number + "个");
            // Each bind creates a fresh grid adapter holding this row's users.
            holder.gv.setAdapter(new GridAdapter(context, item.userList));
            return convertView;
        }

        class ViewHolder {
            private TextView tv_level;
            private TextView tv_number;
            private MyGridView gv;
        }
    }


    private class GridAdapter extends BaseListAdapter<RequstResult.Demand.User> {

        private BitmapUtils bitmapUtils = null;

        public GridAdapter(Context function_context, List<RequstResult.Demand.User> list) {
            super(function_context, list);
            // One BitmapUtils is created per grid adapter, which means one per bound row. The same
            // placeholder shows while loading and on failure.
            this.bitmapUtils = new BitmapUtils(function_context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final RequstResult.Demand.User user;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.base_item_person_head, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.cv = (CircleImageView) convertView.findViewById(R.id.cv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            user = list.get(position);

            // The shared head layout has a title line that this grid does not use.
            holder.tv_title.setVisibility(View.GONE);
            bitmapUtils.display(holder.cv, user.user_pic);
            holder.tv_name.setText(user.name);
            // The listener is reassigned on every bind, so a recycled cell opens the user now at
            // this position, held in the final variable user.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonDetail.class);
                    // The id is passed as a string. A null id becomes the text "null".
                    intent.putExtra("otherUserId", user.user_id + "");
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView tv_title;
            private TextView tv_name;
            private CircleImageView cv;
        }
    }

    /**
     * Row model: a role label and the users listed under it.
     */
    static class ItemReust implements Serializable {

        public static class Item implements Serializable {
            public String level;
            public List<RequstResult.Demand.User> userList;
        }
    }

    class RequstResult implements Serializable {
        public Demand demandUsers;
        public List<Tender> tenders;

        class Demand implements Serializable {
            public List<User> jl_users;
            public List<User> jd_users;
            public List<User> zly_users;
            public List<User> aq_users;
            public List<User> other_users;
            public List<User> tj_users;
            public List<User> sn_users;
            public List<User> director;

            class User implements Serializable {
                public String user_id;
                public String name;
                public String user_pic;
            }
        }

        class Tender implements Serializable {
            public String tender_mime_id;
            public String name;
            public String unit_id;
            public String mime;
            public int type;
            public String insert_time;
            public String user_id;
            public int tender_type;
            public String project_invitation_id;
        }
    }


}
