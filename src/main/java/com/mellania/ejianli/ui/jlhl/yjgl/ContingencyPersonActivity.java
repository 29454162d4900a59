package com.mellania.ejianli.ui.jlhl.yjgl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.ContingencyGroupBean;
import com.mellania.ejianli.bean.ContingencyPersonBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users who can be picked for an emergency group and acts on a tap. The "isAdd" extra
 * selects the mode. With "1", a tap opens a form that adds the tapped user as a member. With "2",
 * a tap hands the administrator role to the tapped user. With any other value, taps do nothing.
 */
public class ContingencyPersonActivity extends BaseActivity {
    private String isAdd;
    private String user_id;
    private List<ContingencyPersonBean.UnitBean> unitBeanList = new ArrayList<>();
    private List<ContingencyGroupBean.MemberBean> memberBeanList;
    private ExpandableListView expandable_list_view;
    private DepartmentAdapter departmentAdapter;
    private AlertDialog alertDialog;
    private Window window;
    private ImageView iv_back;
    private TextView tv_add;
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_contingency_person,R.id.ll_top,R.id.expandable_list_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before getData and before any tap, because the request sends isAdd
        // and the click listener branches on it.
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        isAdd = getIntent().getStringExtra("isAdd");
        // Falls back to "" when no id is stored, so the mode "2" equality check below never starts
        // from null.
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        memberBeanList = (List<ContingencyGroupBean.MemberBean>) getIntent().getSerializableExtra("memberBeanList");
    }

    private void bindViews() {
        expandable_list_view = (ExpandableListView) findViewById(R.id.expandable_list_view);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_add = (TextView)findViewById(R.id.tv_add);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
    }
    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        expandable_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                //1是添加挪人进去，2是挪人到管理员
                if ("1".equals(isAdd)) {
                    // In mode "1", the user's loginid is passed in the phone slot. The form
                    // displays it as the phone and submits it as user_phone.
                    showSetData(unitBeanList.get(groupPosition).users.get(childPosition).user_id,
                            unitBeanList.get(groupPosition).users.get(childPosition).user_name
                            , unitBeanList.get(groupPosition).users.get(childPosition).loginid);
                }else if ("2".equals(isAdd)){
                    // Here user_id is the field holding the logged-in user, not a tapped user's
                    // id. A match means that person already holds the role, so no request is sent.
                    if ((user_id).equals(unitBeanList.get(groupPosition).users.get(childPosition).user_id)){
                        ToastUtils.shortgmsg(context,"当前人已经是管理员！");
                    }else {
                        transfer(unitBeanList.get(groupPosition).users.get(childPosition).user_id);
                    }
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
               finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取可选人员列表
     */
    private void getData() {
        loadStart();
        // The mode string goes out with the request, so which units and users come back depends on
        // it. The adapter reads different name fields per mode.
        addXUtilThread(ContingencyModel.getEmergencyUserNotGroupMember(
                context, isAdd, new OnRequestListener<ContingencyPersonBean>() {
                    @Override
                    public void onSuccess(ContingencyPersonBean data) {
                        // A null body, null units or an empty unit list all lead to the no-data
                        // state rather than an empty list.
                        if (data != null && data.units != null && data.units.size() > 0) {
                            loadSuccess();
                            unitBeanList = data.units;
                            // Every successful load builds a fresh adapter, including a retry from
                            // onReloadClick.
                            departmentAdapter = new DepartmentAdapter();
                            expandable_list_view.setAdapter(departmentAdapter);
                        } else {
                            loadNoData();
                        }
                    }

                    @Override
                    public void onTimeOut(String msg) {

                    }

                    @Override
                    public void onError(String msg) {
                        loadNonet();
                    }
                }
        ));
    }

    /**
     * Builds a dialog that is the screen width minus 60dp, e.g. 1080px at density 3 gives 1080 -
     * 180 = 900px. The placeholder EditText set before show() makes AlertDialog treat the window
     * as taking text input, so the soft keyboard can reach the edit fields of the layout that
     * replaces it. The width is applied after show(), once the window exists.
     */
    private void initTotal() {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(new EditText(context));
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        p.width = d.getWidth() - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(p);
        // showSetData replaces this window's whole content with its own layout.
        window = alertDialog.getWindow();
    }

    /**
     * 生成每个人应急条件
     */
    private void showSetData(final String user_id, String user_name, final String user_phone) {
        // Each tap creates a new dialog, and the field keeps only the latest one.
        initTotal();
        window.setContentView(R.layout.pw_set_user_data);
        ImageView iv_close = (ImageView) window.findViewById(R.id.iv_close);
        TextView tv_name = (TextView) window.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) window.findViewById(R.id.tv_phone);
        final TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
        final EditText edit_emergency_position = (EditText) window.findViewById(R.id.edit_emergency_position);
        final EditText edit_content = (EditText) window.findViewById(R.id.edit_content);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_name.setText("姓名：" + user_name);
        // An empty or null phone shows the bare label instead of "null".
        if (!TextUtils.isEmpty(user_phone)) {
            tv_phone.setText("电话：" + user_phone);
        } else {
            tv_phone.setText("电话：");
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and duty are both required after trimming, and the trimmed text is what
                // gets sent.
                if (TextUtils.isEmpty(edit_emergency_position.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入职务！");
                    return;
                }
                if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "请输入职责！");
                    return;
                }
                // user_id here is the tapped user's id passed in, which shadows the field.
                add(user_id, user_phone, edit_emergency_position.getText().toString().trim(), edit_content.getText().toString().trim());

            }
        });

    }

    /**
     * 挪人
     */
    private void add(String user_id, String user_phone, String emergency_position, String content) {
        // The progress dialog is dismissed on both success and error. On success the server's
        // message is toasted and the screen closes.
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        addXUtilThread(ContingencyModel.addEmergencyMember(context, user_id, user_phone, emergency_position, content,
                new OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, data);
                        // The caller receives RESULT_OK with its own intent back, with no added
                        // extras.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void onTimeOut(String msg) {

                    }

                    @Override
                    public void onError(String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
                    }
                }));
    }

    private void transfer(String user_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在加载...");
        dialog.show();
        addXUtilThread(ContingencyModel.updateEmergencyMemeber(context, user_id, "1", new OnRequestListener<String>() {
            @Override
            public void onSuccess(String data) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, data);
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }
        }));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retry repeats the same request with the current mode.
        getData();
    }

    /**
     * Each group is a unit and its children are that unit's users.
     */
    private class DepartmentAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return unitBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A unit with null users shows as a group with no children.
            if (unitBeanList.get(groupPosition).users != null) {
                return unitBeanList.get(groupPosition).users.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return unitBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (unitBeanList.get(groupPosition).users != null) {
                return unitBeanList.get(groupPosition).users.get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_company_type, null);
                holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
                holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Mode "1" labels a group by unit_name and mode "2" by name. In any other mode the
            // recycled view keeps its old text.
            if ("1".equals(isAdd)) {
                holder.tv_type_name.setText(unitBeanList.get(groupPosition).unit_name);
            } else if ("2".equals(isAdd)) {
                holder.tv_type_name.setText(unitBeanList.get(groupPosition).name);
            }
            if (isExpanded) {
                holder.iv_expand.setBackgroundResource(R.drawable.up);
            } else {
                holder.iv_expand.setBackgroundResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_dangerous_manage_select, null);
                holder.civ_head_item = (CircleImageView) convertView.findViewById(R.id.civ_head_item);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_position);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ContingencyPersonBean.UnitBean.UserBean userBean = unitBeanList.get(groupPosition).users.get(childPosition);
            // Falls back to the default picture when the image fails to load.
            Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic)).error(R.drawable.pepple).into(holder.civ_head_item);
            if ("1".equals(isAdd)) {
                holder.tv_name.setText(userBean.user_name);
            } else if ("2".equals(isAdd)) {
                holder.tv_name.setText(userBean.name);
            }
            holder.tv_positon.setText(userBean.user_type_name);
            // Hidden because a tap acts at once instead of marking a selection.
            holder.iv_select.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolder {
            public TextView tv_type_name;
            public ImageView iv_expand;
            public TextView tv_company_name;
            private CircleImageView civ_head_item;
            private TextView tv_name;
            private TextView tv_positon;
            public ImageView iv_select;
        }
    }

}
