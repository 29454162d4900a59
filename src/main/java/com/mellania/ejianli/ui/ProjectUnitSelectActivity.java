package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.entity.InProjectEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists project groups page by page. Each row opens ProjectUnitPersonActivity to pick people, and
 * the users chosen for each row stay in user_map until submit.
 */
public class ProjectUnitSelectActivity extends BaseActivity {


    private TextView tv_cancle;
    private TextView tv_submit;
    private XListView xlv_all_meeting_people;
    private List<InProjectEntity.MsgBean.GroupsBean> datas = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private NetHttpIP netHttpIP;
    Myadapter myadapter;
    /**
     * The key is the row index in datas. Every row has an entry, possibly an empty list.
     */
    Map<Integer, List<ReturnUser>> user_map = new HashMap<>();
    /**
     * Request code for multi-select picks. It is overwritten with the tapped row index before each
     * launch, so it is also the user_map key the result is stored under.
     */
    private int MEETPEOPLE = 1;
    private int ADD_ZHUZHIREN = 999;
    private boolean isSingle;
    private String title_name;
    private String zuzhiren_id;
    private String zuzhiren_name;
    private String user_pic;
    private ArrayList<String> userList = new ArrayList<>();
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_meet_people_all, 0, 0);
        bindIntent();
        bindViews();
        initClick();
        netData();
    }

    private void netData() {

        // Only the first page shows the full-screen loading state; later pages use the list
        // footer.
        if (pageIndex == 1) {
            loadStart();
        }
        // Built once and reused. The callback reads pageIndex when the response arrives, not when
        // the request was sent.
        if (netHttpIP == null) {
            netHttpIP = new NetUtill(new MyCallBack<InProjectEntity>() {

                @Override
                public void onMySucess(InProjectEntity retunBean) {
                    loadSuccess();
                    totalPage = retunBean.msg.totalPage;

                    if (retunBean.msg.groups != null && !retunBean.msg.groups.isEmpty()) {
                        if (pageIndex == 1) {
                            datas.clear();
                            datas.addAll(retunBean.msg.groups);

                            // A fresh adapter for page one replaces any earlier rows.
                            xlv_all_meeting_people.setAdapter(myadapter = new Myadapter(datas));
                            // Reset together with the rows, because keys are row indexes.
                            user_map.clear();
                            for (int i = 0; i < datas.size(); i++) {
                                user_map.put(i, new ArrayList<ReturnUser>());
                            }
                            xlv_all_meeting_people.stopRefresh();
                        } else {
                            datas.addAll(retunBean.msg.groups);

                            for (int i = 0; i < retunBean.msg.groups.size(); i++) {
                                // Keys continue from the current size so they keep matching row
                                // positions. With 20 rows holding keys 0..19, a second page of 20
                                // adds keys 20..39.
                                user_map.put(user_map.size(), new ArrayList<ReturnUser>());
                            }
                            myadapter.notifyDataSetChanged();
                            xlv_all_meeting_people.stopLoadMore();
                        }
                        // Loading more stops once the last reported page is in.
                        if (pageIndex >= totalPage) {
                            xlv_all_meeting_people.setPullLoadFinish();
                            xlv_all_meeting_people.setPullLoadEnable(false);
                        }

                    } else {

                        // An empty groups list shows the no-data state on any page, not only the
                        // first.
                        loadNoData();
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    // A first-page failure shows the no-network state. On a later page, pageIndex
                    // steps back so the next load-more asks for the same page.
                    if (pageIndex == 1) {

                        loadNonet();
                    } else {
                        //如果result异常或fail
                        pageIndex--;
                        Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                        xlv_all_meeting_people.stopLoadMore();
                    }
                }

            });
        }
        String token = SpUtils.getInstance(this).get("token", null);
        project_group_id = SpUtils.getInstance(this).get("project_group_id", null);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        params.addQueryStringParameter("status", "1");
        // pageIndex is 1-based.
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");


        netHttpIP.request(params, ConstantUtils.inProjectUrl, HttpRequest.HttpMethod.GET);

    }

    private void initClick() {
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDatas();
            }
        });
        xlv_all_meeting_people.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                netData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request and undone in onMyFail on failure.
                pageIndex++;
                netData();
            }
        });
        // Only load-more is offered; pull-to-refresh is off.
        xlv_all_meeting_people.setPullRefreshEnable(false);
        xlv_all_meeting_people.setPullLoadEnable(true);
    }

    private void backDatas() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        List<ReturnUser> finalDatas = new ArrayList<>();


        // Walks keys 0..size-1, which relies on keys being contiguous row indexes.
        for (int i = 0; i < user_map.size(); i++) {
            if (user_map.get(i).size() > 0) {
                finalDatas.addAll(user_map.get(i));

            }
        }
        // Submit needs at least one chosen user across all rows.
        if (finalDatas.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择人员！");
            return;
        }
        bundle.putSerializable("userList", (Serializable) finalDatas);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    private void bindViews() {
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        xlv_all_meeting_people = (XListView) findViewById(R.id.xlv_all_meeting_people);
    }

    private void bindIntent() {
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        title_name = getIntent().getStringExtra("title_name");

        // May be null; it is passed on to the person screen only when present.
        userList = getIntent().getStringArrayListExtra("userList");
        // Without a caller title, the title follows the selection mode.
        if (TextUtils.isEmpty(title_name)) {
            if (isSingle) {
                setBaseTitle("选择组织人");
            } else {
                setBaseTitle("选择参加方及人员");
            }
        } else {
            setBaseTitle(title_name);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MEETPEOPLE && resultCode == RESULT_OK) { //往会场添加人员
            List<ReturnUser> datas = (List<ReturnUser>) data.getSerializableExtra("userList");
            List<String> personIds = new ArrayList<>();
            List<String> personName = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                personIds.add(datas.get(i).user_id);
                personName.add(datas.get(i).user_name);
            }
            // Replaces any earlier choice for that row rather than adding to it.
            user_map.put(MEETPEOPLE, datas);
            myadapter.notifyDataSetChanged();

        } else if (requestCode == ADD_ZHUZHIREN && resultCode == RESULT_OK) { //添加组织人

            // In single mode the picked person goes straight back to this screen's caller, and the
            // screen closes.
            zuzhiren_id = data.getStringExtra("user_id");
            zuzhiren_name = data.getStringExtra("name");
            user_pic = data.getStringExtra("user_pic");

            Intent intent = getIntent();
            intent.putExtra("name", zuzhiren_name);
            intent.putExtra("user_id", zuzhiren_id);
            intent.putExtra("user_pic", user_pic);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    class Myadapter extends MyBaseAdapter {

        private List<InProjectEntity.MsgBean.GroupsBean> datas;

        public Myadapter(List<InProjectEntity.MsgBean.GroupsBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_meeting_unit_all, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Names are joined with commas, e.g. users "A" and "B" show as "A,B".
            if (user_map.get(position).size() > 0) {
                holder.tv_names.setVisibility(View.VISIBLE);
                List<ReturnUser> returnUserList = user_map.get(position);
                String personName = "";
                for (int i = 0; i < returnUserList.size(); i++) {
                    if (i == 0) {
                        personName = returnUserList.get(i).user_name;
                    } else {
                        personName = personName + "," + returnUserList.get(i).user_name;
                    }
                }
                holder.tv_names.setText(personName);
            } else {
                holder.tv_names.setVisibility(View.GONE);
            }
            holder.tv_project_show.setText(datas.get(position).name);
            holder.tv_project_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    intent.putExtra("project_group_id", datas.get(position).project_group_id + "");
                    if (userList != null) {
                        intent.putExtra("userList", userList);
                    }
                    // Unless the stored "sytem" value is 3, the person screen is limited to the
                    // listed unit kinds. A missing value reads as -1 and counts as not 3.
                    if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
                        intent.putExtra("unitKinds", "1,7,8,2,4,6,3,15,16,19");
                    }
                    if (isSingle) {
                        intent.putExtra("single_select", true);
                        intent.putExtra("title_name", "选择组织人");

                        startActivityForResult(intent, ADD_ZHUZHIREN);
                    } else {
                        intent.putExtra("single_select", false);
                        // A caller-supplied title switches the child screen to the sharing title.
                        if (title_name == null) {
                            intent.putExtra("title_name", "选择参加方及人员");
                        } else {
                            intent.putExtra("title_name", "选择分享人员");
                        }
                        MEETPEOPLE = position;
                        startActivityForResult(intent, MEETPEOPLE);
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {

            private TextView tv_project_show;
            private TextView tv_names;

            public ViewHolder(View convertView) {
                tv_project_show = (TextView) convertView.findViewById(R.id.tv_project_show);
                tv_names = (TextView) convertView.findViewById(R.id.tv_names);

                // Hidden until the row has chosen users.
                tv_names.setVisibility(View.GONE);

            }
        }
    }
}
