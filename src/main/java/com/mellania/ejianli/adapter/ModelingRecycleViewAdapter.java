package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.BuildingTypesOfPgBean;
import com.mellania.ejianli.bean.entity.MonomerlistResponseEntity;
import com.mellania.ejianli.ui.cqprojectfloor.CreateProjectFloorActivity;
import com.mellania.ejianli.ui.cqprojectfloor.ProjectFloorDetailActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for a flat list of group rows (parentId "-1") and unit rows, each unit following its
 * group row. The last tapped row is held in fields that the menu, rename, delete and move dialogs
 * then read.
 */
public class ModelingRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Activity context;
    private LayoutInflater mLayoutInflater;
    private boolean IS_SHOW_DOT = false;// 显示或隐藏分组和单位的点击
    private int mMonomerId;// 单位id
    private String mClickMonomerName;
    private AlertDialog mAlertDialog;
    private int mMonnmerGroupid;// 分组的id
    private int IS_ADD_OR_REMOVE = 0;// 0 移动位置,1 添加单位 2添加分组
    private LinearLayout mShowGroupList;
    private int mType;// 单位工程的类型id
    private String mTypeName;// 添加新的单位时的名字
    public List<MonomerlistResponseEntity.MsgBean.TagsBean> mDataList = new ArrayList<>();
    private String mTypeLog;
    private int mMonomerStatus;// 单位工程的状态
    private String except_project_tag_id;// 选择分组时过滤的id
    private boolean IS_PARENT_CLICK = true;// true 分组的点击 false 单位的点击
    private String mGroupName;// 分组的名字
    private AdapterListener itemClckListener;
    private String project_number;// 单位的编号;
    private String examineStatus;// 单位的审核状态
    private List<MonomerlistResponseEntity.MsgBean.TagsBean> mGroupChoices = new ArrayList<>();// 对话框中显示的分组

    public ModelingRecycleViewAdapter(Activity context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * Keeps the caller's list itself, not a copy, so rows inserted after a successful create also
     * show up in the caller's list.
     */
    public void setData(List<MonomerlistResponseEntity.MsgBean.TagsBean> msg) {
        this.mDataList = msg;
        notifyDataSetChanged();
    }

    public interface AdapterListener {
        /**
         * parentOrChild is 1 for a group row and 2 for a unit row; postion is the row's adapter
         * position.
         */
        void itemClick(int parentOrChild, int postion);// 点击跳转到其他页面

        /**
         * netType is "1" create unit, "2" create group, "3" rename unit, "4" rename group, "5"
         * delete unit, "6" delete group.
         */
        void modifyMonomerResult(String netType, Map<String, String> monomerInfo);// 修改/创建 是否成功
    }


    /**
     * 获取viewType
     */
    @Override
    public int getItemViewType(int position) {
        // With no data every position reports the group type, so the empty case never reaches a
        // parentId lookup.
        if (mDataList == null || mDataList.size() == 0)
            return 0;
        // Every row needs a non-null parentId, or equals throws here.
        return mDataList.get(position).parentId.equals("-1") ? 0 : 1;//-1为分组
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.item_monomer_expandable_group_view, parent, false);
            return new ParentViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_monomer_expandable_child_view, parent, false);
            return new ChildrenViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            ParentViewHolder parentViewHolder = (ParentViewHolder) holder;

            MonomerlistResponseEntity.MsgBean.TagsBean mData = mDataList.get(position);
            parentViewHolder.titlev.setText(mData.getTag_name());
            if (mData.open) {
                parentViewHolder.group_state.setImageDrawable(context.getResources().getDrawable(R.drawable.filview_open));
            } else {
                parentViewHolder.group_state.setImageDrawable(context.getResources().getDrawable(R.drawable.elv_chose));
            }
            parentViewHolder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClckListener != null) {
                        itemClckListener.itemClick(1, position);
                    }

                }
            });

            // 分组的id
            String projeck_tag_id = mDataList.get(position).getProject_tag_id() + "";
            // While dots are shown, the group with project_tag_id 0 never gets a menu; every other
            // group does.
            if (IS_SHOW_DOT) {
                if (projeck_tag_id.equals("0")) {
                    parentViewHolder.parent.setVisibility(View.INVISIBLE);
                } else {
                    parentViewHolder.parent.setVisibility(View.VISIBLE);

                }

            } else {
                if (!projeck_tag_id.equals("0")) {
                    parentViewHolder.parent.setVisibility(View.INVISIBLE);

                }
            }
            parentViewHolder.parent.setOnClickListener(new MyViewClickListener(parentViewHolder));

        } else {
            final ChildrenViewHolder childrenViewHolder = (ChildrenViewHolder) holder;

            MonomerlistResponseEntity.MsgBean.TagsBean mData = mDataList.get(position);
            // parentId "0" marks a unit outside any group, so it is drawn without the left indent.
            if ("0".equals(mData.parentId)) {
                childrenViewHolder.view_left.setVisibility(View.GONE);
            } else {
                childrenViewHolder.view_left.setVisibility(View.VISIBLE);
            }
            String name = mData.name;
            childrenViewHolder.titleView.setText(name);
            if (IS_SHOW_DOT) {
                childrenViewHolder.childDot.setVisibility(View.VISIBLE);
            } else {
                childrenViewHolder.childDot.setVisibility(View.INVISIBLE);
            }

            childrenViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClckListener != null) {
                        itemClckListener.itemClick(2, childrenViewHolder.getAdapterPosition());
                    }

                }
            });

            childrenViewHolder.childDot.setOnClickListener(new MyViewClickListener(childrenViewHolder));
            setImgView(childrenViewHolder.imgMonomerType, mData.type, mData.typeLogo);
            String unitName = mData.unit_name;
            if (TextUtils.isEmpty(unitName)) {
                childrenViewHolder.hookUnit.setText("待挂接");
            } else {
                childrenViewHolder.hookUnit.setText(unitName);
            }
            // Chongqing status: an existing cq_project_id hides the badge; otherwise examineStatus
            // picks the text and colour.
            if (ChongQingSign.INSTANCE.isChongqing(context)) {
                if (!StringUtil.isNullOrEmpty(mData.cq_project_id)) {
                    // 已有重庆项目id
                    childrenViewHolder.tv_status.setVisibility(View.GONE);
                } else if (StringUtil.isNullOrEmpty(mData.cq_project_id) && "0".equals(mData.examineStatus)) {
                    // 未发起
                    childrenViewHolder.tv_status.setText("待发起");
                    childrenViewHolder.tv_status.setVisibility(View.VISIBLE);
                    childrenViewHolder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.paint_gray));
                } else {
                    childrenViewHolder.tv_status.setVisibility(View.VISIBLE);
                    switch (mData.examineStatus) {
                        case "0":
                        case "5":
                            childrenViewHolder.tv_status.setVisibility(View.GONE);
                            break;
                        case "1":
                            childrenViewHolder.tv_status.setText("待审核");
                            childrenViewHolder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.state_contracts_0));
                            break;
                        case "2":
                        case "4":
                            childrenViewHolder.tv_status.setText("待确认");
                            childrenViewHolder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.bg_green_sendmessage));
                            break;
                        case "3":
                        case "6":
                            childrenViewHolder.tv_status.setText("已驳回");
                            childrenViewHolder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
                            break;
                    }
                }
            } else {
                // 不是重庆
                childrenViewHolder.tv_status.setVisibility(View.GONE);

            }

        }

    }

    /**
     * 设置列表单位图片的值
     */
    private void setImgView(ImageView img, int type, String typeLogo) {
        // A logo URL from the server takes precedence over the built-in icon for the type;
        // unlisted types get the default icon.
        if (!TextUtils.isEmpty(typeLogo)) {
            Glide.with(context).load(typeLogo).into(img);
        } else {
            switch (type) {
                case 1:
                    img.setImageResource(R.drawable.model_louti);
                    break;
                case 2:
                    img.setImageResource(R.drawable.model_qunlou);
                    break;
                case 3:
                    img.setImageResource(R.drawable.model_dixia);
                    break;
                case 4:
                    img.setImageResource(R.drawable.model_shizhenggongyuan);
                    break;
                case 5:
                    img.setImageResource(R.drawable.model_lianlagn);
                    break;
                case 101:
                    img.setImageResource(R.drawable.model_zhengti_kaigongqian);
                    break;
                case 102:
                    img.setImageResource(R.drawable.model_lumian);
                    break;
                case 103:
                    img.setImageResource(R.drawable.model_luji);
                    break;
                case 104:
                    img.setImageResource(R.drawable.model_huanbao);
                    break;
                case 105:
                    img.setImageResource(R.drawable.model_jiaotongsheshi);
                    break;
                case 106:
                    img.setImageResource(R.drawable.model_jidiangongcheng);
                    break;
                case 107:
                    img.setImageResource(R.drawable.model_qiaolianggongcheng);
                    break;
                case 108:
                    img.setImageResource(R.drawable.model_jiaotonglijiao);
                    break;
                case 109:
                    img.setImageResource(R.drawable.model_suidaogongcheng);
                    break;
                case 201:
                    img.setImageResource(R.drawable.node_one_yes);
                    break;
                case 202:
                    img.setImageResource(R.drawable.node_two_yes);
                    break;
                case 203:
                    img.setImageResource(R.drawable.node_three_yes);
                    break;
                case 204:
                    img.setImageResource(R.drawable.node_four_yes);
                    break;
                case 205:
                    img.setImageResource(R.drawable.node_five_yes);
                    break;
                case 206:
                    img.setImageResource(R.drawable.node_six_yes);
                    break;
                case 207:
                    img.setImageResource(R.drawable.node_seven_yes);
                    break;
                case 208:
                    img.setImageResource(R.drawable.node_eight_yes);
                    break;
                case 209:
                    img.setImageResource(R.drawable.node_nine_yes);
                    break;
                case 210:
                    img.setImageResource(R.drawable.node_ten_yes);
                    break;
                case 211:
                    img.setImageResource(R.drawable.node_eleven_yes);
                    break;
                case 212:
                    img.setImageResource(R.drawable.node_twelve_yes);
                    break;
                case 213:
                    img.setImageResource(R.drawable.node_thirteen_yes);
                    break;
                case 214:
                    img.setImageResource(R.drawable.node_fourteen_yes);
                    break;
                case 215:
                    img.setImageResource(R.drawable.node_fifteen_yes);
                    break;
                case 301:
                    img.setImageResource(R.drawable.model_ranqi);
                    break;
                default:
                    img.setImageResource(R.drawable.model_zhengtigongcheng_yanshou);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mDataList == null)
            return 0;
        return mDataList.size();
    }

    /**
     * 选择分组的回调
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs for picks in the group list in the dialog: close the dialog first, then act on the
        // chosen group.
        closeDialog();
        if (parent.getAdapter() != null) {
            // position is used as an index into the group rows shown in the dialog.
            mMonnmerGroupid = mGroupChoices.get(position).getProject_tag_id();
            // 0 means a pick moves the selected unit into the chosen group; any other mode starts
            // unit creation in that group.
            if (IS_ADD_OR_REMOVE == 0) {
                Map<String, String> removeInfo = new HashMap<String, String>();
                removeInfo.put("project_id", mMonomerId + "");
                removeInfo.put("project_tag_id", mMonnmerGroupid + "");// 移动项目到某个分组的id号
                subMitInfo(removeInfo, HttpRequest.HttpMethod.PUT, ConstantUtils.removeToTag);
            } else {
                createFloorCondition();
            }
        }

    }

    /**
     * 显示各种点击
     */
    public void showDot() {
        IS_SHOW_DOT = true;
        notifyDataSetChanged();

    }

    /**
     * 隐藏各种点击
     */
    public void hitDot() {
        IS_SHOW_DOT = false;
        notifyDataSetChanged();

    }

    /**
     * 分组和单位的三个点的点击
     */
    public class MyViewClickListener implements View.OnClickListener {
        ChildrenViewHolder childrenViewHolder;
        ParentViewHolder parentViewHolder;
        private int mPositioin;

        public MyViewClickListener(ChildrenViewHolder childrenViewHolder) {
            this.childrenViewHolder = childrenViewHolder;
        }

        public MyViewClickListener(ParentViewHolder parentViewHolder) {
            this.parentViewHolder = parentViewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_dot_child:
                    IS_PARENT_CLICK = false;
                    if (mDataList == null || mDataList.size() == 0)
                        return;
                    // Reads the position at click time rather than the position captured at bind
                    // time.
                    mPositioin = childrenViewHolder.getAdapterPosition();
                    mMonomerId = mDataList.get(mPositioin).project_id;
                    mClickMonomerName = mDataList.get(mPositioin).name;
                    project_number = mDataList.get(mPositioin).project_number;
                    mMonomerStatus = mDataList.get(mPositioin).status;
                    examineStatus= mDataList.get(mPositioin).examineStatus;
                    // For a unit, parentId is the id of its current group; the move picker leaves
                    // that group out.
                    except_project_tag_id = "" + mDataList.get(mPositioin).parentId;
                    showDialog(false);
                    break;
                case R.id.ll_dot_group:
                    IS_PARENT_CLICK = true;
                    if (mDataList == null || mDataList.size() == 0)
                        return;
                    mPositioin = parentViewHolder.getAdapterPosition();
                    IS_PARENT_CLICK = true;
                    mMonnmerGroupid = mDataList.get(mPositioin).getProject_tag_id();
                    mGroupName = mDataList.get(mPositioin).getTag_name();
                    showDialog(false);
                    break;
            }

        }
    }

    /**
     * With isShowGroup false this is the row menu; with true, the same dialog shows only the group
     * list, for a move.
     */
    public void showDialog(boolean isShowGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_monomer, null);
        TextView group = (TextView) view.findViewById(R.id.tv_dialog_title_choose_group);
        TextView rename = (TextView) view.findViewById(R.id.tv_rename);
        TextView deletedMonomer = (TextView) view.findViewById(R.id.tv_delete_monomer);
        // 查看详情
        LinearLayout llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        // 选择分组
        mShowGroupList = (LinearLayout) view.findViewById(R.id.ll_choose_group);

        ListView lv_monomer_group = (ListView) view.findViewById(R.id.lv_monomer_group);
        View view_line_first = view.findViewById(R.id.view_line_first);
        // The adapter itself handles every option in the dialog, in onClick and onItemClick.
        group.setOnClickListener(this);
        rename.setOnClickListener(this);
        deletedMonomer.setOnClickListener(this);
        llDetail.setOnClickListener(this);
        lv_monomer_group.setOnItemClickListener(this);
        // Moving is offered only for a unit, and only when the list has more than one row.
        if ((IS_PARENT_CLICK) || (mDataList.size() <= 1)) {
            group.setVisibility(View.GONE);
            view_line_first.setVisibility(View.GONE);
        }
        if (!IS_PARENT_CLICK) {
            deletedMonomer.setText(context.getResources().getString(R.string.dialog_item_delete_monomer));
            if (ChongQingSign.INSTANCE.isChongqing(context)) {
                // 修改单位工程编号
                rename.setText("修改单位工程编号");
                // 查看详情
                llDetail.setVisibility(View.VISIBLE);
                // 审核状态为 0 或 3 时可删除
                if ("0".equals(examineStatus)||"3".equals(examineStatus)) {
                    deletedMonomer.setVisibility(View.VISIBLE);
                } else {
                    deletedMonomer.setVisibility(View.GONE);
                }

            } else {
                llDetail.setVisibility(View.GONE);
                // 修改单位工程信息
                rename.setText("修改单位工程信息");
            }
        }
        // Expects except_project_tag_id to be set already by a unit's menu click, since every row
        // is compared with it.
        if (isShowGroup) {
            // 选择分组
            llDetail.setVisibility(View.GONE);
            group.setClickable(false);
            mShowGroupList.setVisibility(View.VISIBLE);
            rename.setVisibility(View.GONE);
            deletedMonomer.setVisibility(View.GONE);
            List<MonomerlistResponseEntity.MsgBean.TagsBean> mDataListCopy = new ArrayList<>();
            if (Util.isListNotNull(mDataList)) {
                for (int i = 0; i < mDataList.size(); i++) {
                    if (!except_project_tag_id.equals("" + mDataList.get(i).getProject_tag_id())) {
                        mDataListCopy.add(mDataList.get(i));
                    }
                }
            }
            mGroupChoices = getListNoItem(mDataListCopy);
            lv_monomer_group.setAdapter(new MononmerGroupAdapter(context, mGroupChoices));
        }
        // Keeps the dialog in mAlertDialog so that closeDialog can dismiss it later.
        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
        mAlertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Clears the reference after dismissing, so a second call does nothing.
     */
    public void closeDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    class ParentViewHolder extends RecyclerView.ViewHolder {
        //分组是否展开的标志
        ImageView group_state;
        TextView titlev;
        LinearLayout parent;
        RelativeLayout root;
        ImageView remind;

        public ParentViewHolder(View convertView) {
            super(convertView);
            titlev = ((TextView) convertView.findViewById(R.id.tv_monnmer_group_name));
            parent = (LinearLayout) convertView.findViewById(R.id.ll_dot_group);
            group_state = (ImageView) convertView.findViewById(R.id.group_state);
            root = (RelativeLayout) convertView.findViewById(R.id.rl_root);

        }
    }

    class ChildrenViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView titleView;
        ImageView imgMonomerType;
        //提示
        ImageView remind;
        //挂接单位
        TextView hookUnit;
        //超期次数
        TextView count;
        //单位对应的三个点
        LinearLayout childDot;
        //是否被选中
        ImageView chooseMonomer;
        //单位是否开工
        TextView monomerStatus;
        //状态
        TextView tv_status;
        View view_left;

        public ChildrenViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_monnmer_child_name);
            childDot = (LinearLayout) itemView.findViewById(R.id.ll_dot_child);
            imgMonomerType = (ImageView) itemView.findViewById(R.id.img_monomer_type);
            chooseMonomer = (ImageView) itemView.findViewById(R.id.img_choose_monomer);
            monomerStatus = (TextView) itemView.findViewById(R.id.tv_monomer_status);
            hookUnit = (TextView) itemView.findViewById(R.id.tv_hook_unit);
            count = (TextView) itemView.findViewById(R.id.tv_count);
            remind = (ImageView) itemView.findViewById(R.id.img_remind);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            view_left = itemView.findViewById(R.id.view_left);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the menu and reopens it in group-list mode; mode 0 sends the next pick to the
            // move request.
            case R.id.tv_dialog_title_choose_group:
                closeDialog();
                if (mDataList == null || mDataList.size() == 0) {
                    ToastUtils.shortgmsg(context, "暂无分组");
                    return;
                }
                mShowGroupList.setVisibility(View.VISIBLE);
                IS_ADD_OR_REMOVE = 0;
                showDialog(true);
                break;
            case R.id.tv_rename:
                closeDialog();
                renameDialgo();
                break;
            case R.id.tv_delete_monomer:
                closeDialog();
                showDeleteDialog();
                break;
            case R.id.ll_detail:
                // 查看单位工程详情
                closeDialog();
                Intent intent = new Intent(context, ProjectFloorDetailActivity.class);
                intent.putExtra("project_id", mMonomerId + "");

                // Request code 5 is the same one used when opening the create-unit screen.
                context.startActivityForResult(intent, 5);
                break;

        }
    }

    /**
     * 删除分组和单位
     */
    public void showDeleteDialog() {
        // Reuses the edit dialog as a confirmation, with the text field hidden.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_monomer, null);
        EditText edit_dialog_edit = (EditText) view.findViewById(R.id.edit_dialog_edit_name);
        TextView tv_dialog_title_edit = (TextView) view.findViewById(R.id.tv_dialog_title_edit);
        edit_dialog_edit.setVisibility(View.GONE);
        if (IS_PARENT_CLICK) {
            tv_dialog_title_edit.setText(context.getResources().getString(R.string.dialog_message_delete_group));
        } else {
            tv_dialog_title_edit.setText(context.getResources().getString(R.string.dialog_message_confirm_delete));

        }
        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
        mAlertDialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.edit_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
                RequestParams params = new RequestParams();
                Map<String, String> groupInfo = new HashMap<String, String>();
                if (IS_PARENT_CLICK) {
                    params.addQueryStringParameter("project_tag_id", mMonnmerGroupid + "");
                    groupInfo.put("project_tag_id", mMonnmerGroupid + "");
                    subMitInfo(params, HttpRequest.HttpMethod.DELETE, ConstantUtils.delProjectGroup, groupInfo);

                } else {
                    // A unit is deleted only when status is 0; otherwise a toast is shown and no
                    // request is sent.
                    if (mMonomerStatus != 0) {
                        ToastUtils.shortgmsg(context, "未开工的才能删除");
                        return;
                    }
                    groupInfo.put("project_id", mMonomerId + "");
                    params.addQueryStringParameter("project_id", mMonomerId + "");
                    subMitInfo(params, HttpRequest.HttpMethod.DELETE, ConstantUtils.delProject, groupInfo);

                }
            }
        });
        view.findViewById(R.id.edit_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    /**
     * Query-parameter form used for deletes; the delete-group URL is reported as netType "6" and
     * every other URL as "5".
     */
    private void subMitInfo(RequestParams params, HttpRequest.HttpMethod httpMethod, String delProjectGroup, Map<String, String> groupInfo) {
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        sendHttpRequest(params, httpMethod, delProjectGroup, delProjectGroup.equals(ConstantUtils.delProjectGroup) ? "6" : "5", groupInfo);
    }

    /**
     * 以json请求体提交创建/移动/修改单位工程和分组
     */
    private void subMitInfo(Map<String, String> httpInfo, HttpRequest.HttpMethod httpMethod, String urlType) {
        // netType is taken out of the map so it is not serialised into the body; the rest of the
        // map goes into the body and is also passed to the callback.
        String netType = httpInfo.remove("netType");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addHeader("Content-Type", "application/json");
        Gson gson = new Gson();
        try {
            // The JSON body is built from the map as a flat object of string fields.
            StringEntity entity = new StringEntity(gson.toJson(httpInfo), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendHttpRequest(params, httpMethod, urlType, netType, httpInfo);
    }

    public void renameDialgo() {
        View view = null;
        EditText edit_dialog_edit_number = null;
        // Only units use the layout with a number field; outside Chongqing that field is hidden
        // but is still read on confirm, giving whatever text it holds.
        if (!IS_PARENT_CLICK) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_new_edit_monomer, null);
            edit_dialog_edit_number = (EditText) view.findViewById(R.id.edit_dialog_edit_number);
            TextView tv_dialog_number_edit = (TextView) view.findViewById(R.id.tv_dialog_number_edit);
            if (!Util.isChongQing(context)) {
                edit_dialog_edit_number.setVisibility(View.GONE);
                tv_dialog_number_edit.setVisibility(View.GONE);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_monomer, null);
        }
        EditText edit_dialog_edit_name = (EditText) view.findViewById(R.id.edit_dialog_edit_name);
        TextView tv_dialog_title_edit = (TextView) view.findViewById(R.id.tv_dialog_title_edit);
        if (!IS_PARENT_CLICK) {
            tv_dialog_title_edit.setText("单位工程名称：");
            edit_dialog_edit_name.setText(mClickMonomerName + "");
            // edit_dialog_edit_number is non-null only in this unit branch.
            edit_dialog_edit_number.setText(project_number + "");
            edit_dialog_edit_number.setSelection(edit_dialog_edit_number.getText().length());

            // In Chongqing only the unit number can be changed; the name field is shown but cannot
            // be edited.
            if (ChongQingSign.INSTANCE.isChongqing(context)) {
                // 屏蔽单位名称的编辑
                edit_dialog_edit_name.setFocusable(false);
                edit_dialog_edit_name.setEnabled(false);
            } else {
                edit_dialog_edit_name.setSelection(edit_dialog_edit_name.getText().length());
            }
        } else {
            edit_dialog_edit_name.setText(mGroupName + "");
            edit_dialog_edit_name.setSelection(edit_dialog_edit_name.getText().length());

        }
        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
        mAlertDialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.edit_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        // Copied to a final local so the click listener can read it.
        final EditText finalProjectNumber = edit_dialog_edit_number;
        view.findViewById(R.id.edit_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before validation, so an empty name ends the edit with a
                // toast and the user must open it again.
                closeDialog();
                String reanmeResult = edit_dialog_edit_name.getText().toString();
                if (TextUtils.isEmpty(reanmeResult)) {
                    ToastUtils.shortgmsg(context, "请输入名称");
                    return;
                }
                new RequestParams();
                Map<String, String> monomerInfo = new HashMap<>();
                if (!IS_PARENT_CLICK) {// 切换接口,修改单位
                    monomerInfo.put("netType", "3");// 修改单位工程名字的接口标志
                    monomerInfo.put("name", reanmeResult);
                    monomerInfo.put("project_id", mMonomerId + "");
                    monomerInfo.put("number", finalProjectNumber.getText().toString().trim());
                    subMitInfo(monomerInfo, HttpRequest.HttpMethod.PUT, ConstantUtils.renameProject);
                } else {// 切换接口,修改分组
                    monomerInfo.put("netType", "4");// 修改分组工程名字的接口标志
                    monomerInfo.put("tag_name", reanmeResult);// 组的名字
                    monomerInfo.put("type", "1");
                    monomerInfo.put("project_tag_id", mMonnmerGroupid + "");
                    subMitInfo(monomerInfo, HttpRequest.HttpMethod.PUT, ConstantUtils.renameProjectTag);
                }

            }
        });
    }

    /**
     * @param sendType HttpMethod.DELETE 删除,HttpMethod.POST 创建,HttpMethod.PUT 修改,
     * @param urlType  接口
     * @描述 http请求网络
     */
    private void sendHttpRequest(RequestParams requestParams, HttpRequest.HttpMethod sendType, String
            urlType, final String netType, final Map<String, String> hasMap) {
        HttpUtils httpUtils = new HttpUtils();
        //设置请求的缓存的时间
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(sendType, urlType, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode arrives as a string and must parse as an int; 200 means success, and
                    // any other value shows msg as a toast.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.imgmsg(context, "成功", true);
                        if ("1".equals(netType)) {
                            // 创建单位工程
                            String project_id = new JSONObject(msg).getString("project_id");
                            hasMap.put("project_id", project_id);
                            // Project_tag_id "0" means no group: the new unit is added at the end
                            // of the list with the logo sent in the request.
                            if (hasMap.get("project_tag_id").equals("0")) {
                                // 不在分组中的单位
                                MonomerlistResponseEntity.MsgBean.TagsBean bean = new MonomerlistResponseEntity.MsgBean.TagsBean();
                                bean.parentId = "0";
                                bean.project_id = Integer.parseInt(project_id);
                                bean.name = hasMap.get("name");
                                bean.type = Integer.parseInt(hasMap.get("type"));
                                bean.typeLogo = hasMap.get("mTypeLog");
                                mDataList.add(mDataList.size(), bean);
                                notifyItemInserted(mDataList.size() - 1);
                            } else {
                                // 在分组中的单位
                                int listNoItemPosition = getListNoItemPosition(mDataList, Integer.parseInt(hasMap.get("project_tag_id")));
                                MonomerlistResponseEntity.MsgBean.TagsBean bean = new MonomerlistResponseEntity.MsgBean.TagsBean();
                                bean.parentId = hasMap.get("project_tag_id");
                                bean.project_id = Integer.parseInt(project_id);
                                bean.name = hasMap.get("name");
                                bean.type = Integer.parseInt(hasMap.get("type"));
                                // Inserted right after its group row, so it becomes that group's
                                // first unit.
                                mDataList.add(listNoItemPosition + 1, bean);
                                notifyItemInserted(listNoItemPosition + 1);
                            }
                        } else if ("2".equals(netType)) {
                            String project_tag_id = new JSONObject(msg).getString("project_tag_id");
                            hasMap.put("project_tag_id", project_tag_id);
                            // 创建分组
                            int indexOfLastOne = mDataList.indexOf(getListNoItem(mDataList).get(getListNoItem(mDataList).size() - 1));
                            MonomerlistResponseEntity.MsgBean.TagsBean bean = new MonomerlistResponseEntity.MsgBean.TagsBean();
                            bean.setTag_name(hasMap.get("tag_name"));
                            bean.project_tag_id = Integer.parseInt(project_tag_id);
                            bean.parentId = "-1";
                            bean.open = true;
                            // seq_num is the group count before insertion minus one, e.g. 3
                            // existing groups give 2.
                            bean.seq_num = getListNoItem(mDataList).size() - 1;
                            // 将分组插入到最后一个分组的位置
                            mDataList.add(indexOfLastOne, bean);
                            notifyItemInserted(indexOfLastOne);
                        }
                        // Called only on success; on a JSON error the exception is printed and the
                        // listener is not called.
                        if (itemClckListener != null && netType != null) {
                            itemClckListener.modifyMonomerResult(netType, hasMap);
                        }

                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 移动单位/添加单位/添加分组的对话框
     */
    public void removeTotagDialog() {
        // Mode IS_ADD_OR_REMOVE picks the layout and the default name: 1 uses the layout with a
        // number field, 0 and 2 the plain edit layout.
        View view = null;
        EditText edit_dialog_edit_number = null;
        if (IS_ADD_OR_REMOVE == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_new_edit_monomer, null);
            edit_dialog_edit_number = (EditText) view.findViewById(R.id.edit_dialog_edit_number);
            TextView tv_dialog_number_edit = (TextView) view.findViewById(R.id.tv_dialog_number_edit);
            if (!Util.isChongQing(context)) {
                edit_dialog_edit_number.setVisibility(View.GONE);
                tv_dialog_number_edit.setVisibility(View.GONE);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_monomer, null);
        }
        EditText edit_dialog_edit_name = (EditText) view.findViewById(R.id.edit_dialog_edit_name);
        TextView tv_dialog_title_edit = (TextView) view.findViewById(R.id.tv_dialog_title_edit);
        switch (IS_ADD_OR_REMOVE) {
            case 0:
                // 移动单位到分组之类的
                break;
            case 1:
                tv_dialog_title_edit.setText("单位工程名称：");
                // Default unit name is the type name, "_" and the count of same-type projects
                // across all rows plus one, e.g. type "A" with 2 existing gives "A_3".
                int num = 0;
                if (mDataList != null && mDataList.size() != 0) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        int count = getCount(i);
                        num += count;
                    }
                }
                edit_dialog_edit_name.setText(mTypeName + "_" + (num + 1));
                break;
            case 2:
                tv_dialog_title_edit.setText(context.getResources().getString(R.string.dialog_title_add_group));
                // Counts all rows, units included, e.g. 5 rows give "分组5".
                edit_dialog_edit_name.setText("分组" + mDataList.size());
                break;
        }
        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
        mAlertDialog.setCanceledOnTouchOutside(true);
        final EditText finalProjectNumber = edit_dialog_edit_number;
        view.findViewById(R.id.edit_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
                String inputResult = edit_dialog_edit_name.getText().toString();
                // Unlike rename, an empty name leaves this dialog open.
                if (TextUtils.isEmpty(inputResult)) {
                    if (IS_ADD_OR_REMOVE == 2) {
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.dialog_title_add_group));
                    } else {
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.dialog_title_edit_group));
                    }
                    return;
                }
                closeDialog();
                new RequestParams();
                switch (IS_ADD_OR_REMOVE) {
                    case 0:
                        Map<String, String> removeInfo = new HashMap<String, String>();
                        removeInfo.put("project_id", mMonomerId + "");
                        removeInfo.put("project_tag_id", mMonnmerGroupid + "");
                        subMitInfo(removeInfo, HttpRequest.HttpMethod.PUT, ConstantUtils.removeToTag);
                        break;
                    case 1:
                        Map<String, String> monomerInfo = new HashMap<>();
                        monomerInfo.put("netType", "1");
                        monomerInfo.put("project_group_id", projectGroupId);
                        monomerInfo.put("name", inputResult);
                        monomerInfo.put("type", mType + "");
                        // The logo is sent in the body under "mTypeLog" and read back from the map
                        // on success for the new row.
                        monomerInfo.put("mTypeLog", mTypeLog);
                        monomerInfo.put("project_tag_id", mMonnmerGroupid + "");
                        monomerInfo.put("number", finalProjectNumber.getText().toString().trim());
                        // Creation uses the same URLs as deletion; the POST method tells them
                        // apart.
                        subMitInfo(monomerInfo, HttpRequest.HttpMethod.POST, ConstantUtils.delProject);
                        break;
                    case 2:
                        Map<String, String> groupInfo = new HashMap<>();
                        groupInfo.put("netType", "2");
                        groupInfo.put("project_group_id", projectGroupId);
                        groupInfo.put("tag_name", inputResult);
                        subMitInfo(groupInfo, HttpRequest.HttpMethod.POST, ConstantUtils.delProjectGroup);
                        break;
                }

            }
        });
        view.findViewById(R.id.edit_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    /**
     * 获取分组下与当前类型相同的工程数
     */
    private int getCount(int pos) {
        // Counts projects of row pos whose type equals mType; a row with a null or empty project
        // list adds 0.
        int mCount = 0;
        List<MonomerlistResponseEntity.MsgBean.ProjectsBean> projects = mDataList.get(pos).getProjects();
        if (Util.isListNotNull(projects)) {
            for (int i = 0; i < projects.size(); i++) {
                if (mType == projects.get(i).type) {
                    mCount++;
                }
            }
        }
        return mCount;
    }

    /**
     * 添加分组
     */
    public void addGroup() {
        IS_ADD_OR_REMOVE = 2;
        removeTotagDialog();
    }

    /**
     * 添加单位
     */
    public void addMonomer(BuildingTypesOfPgBean.Msg.Datas datas) {
        // The type fields are stored first because the dialogs and createFloorCondition read them
        // afterwards.
        mType = datas.id;
        mTypeName = datas.name;
        mTypeLog = datas.logo;
        IS_ADD_OR_REMOVE = 1;
        closeDialog();
        // With more than one row the user picks a group first; otherwise the unit is created with
        // group id 0, meaning no group.
        if (mDataList != null && mDataList.size() > 1) {
            // 1 显示分组
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_monomer, null);
            TextView group = (TextView) view.findViewById(R.id.tv_dialog_title_choose_group);
            TextView rename = (TextView) view.findViewById(R.id.tv_rename);
            TextView deletedMonomer = (TextView) view.findViewById(R.id.tv_delete_monomer);
            rename.setVisibility(View.GONE);
            deletedMonomer.setVisibility(View.GONE);
            // 选择分组
            mShowGroupList = (LinearLayout) view.findViewById(R.id.ll_choose_group);
            ListView lv_monomer_group = (ListView) view.findViewById(R.id.lv_monomer_group);
            mShowGroupList.setVisibility(View.VISIBLE);
            lv_monomer_group.setOnItemClickListener(this);
            mGroupChoices = getListNoItem(mDataList);
            lv_monomer_group.setAdapter(new MononmerGroupAdapter(context, mGroupChoices));
            mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
            mAlertDialog.setCanceledOnTouchOutside(true);

        } else {
            // 2 直接创建单位工程
            mMonnmerGroupid = 0;
            createFloorCondition();
        }

    }

    /**
     * Returns the group rows in list order; the list must not be null.
     */
    public List<MonomerlistResponseEntity.MsgBean.TagsBean> getListNoItem(List<MonomerlistResponseEntity.MsgBean.TagsBean> list) {
        List<MonomerlistResponseEntity.MsgBean.TagsBean> objects = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).parentId.equals("-1")) {
                objects.add(list.get(i));
            }
        }
        return objects;
    }

    /**
     * Returns the list index of the group with this id; if several match, the last wins, and if
     * none match it returns 0.
     */
    public int getListNoItemPosition(List<MonomerlistResponseEntity.MsgBean.TagsBean> list, int project_tag_id) {
        int index = 0;
        List<MonomerlistResponseEntity.MsgBean.TagsBean> objects = getListNoItem(list);
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).project_tag_id == project_tag_id) {
                index = list.indexOf(objects.get(i));
            }
        }
        return index;
    }

    /**
     * 创建单位工程的条件
     */
    private void createFloorCondition() {
        // In Chongqing creation moves to its own screen with a suggested name; elsewhere the name
        // dialog sends the create request directly.
        if (ChongQingSign.INSTANCE.isChongqing(context)) {
            String name = "";
            int num = 0;
            if (mDataList == null || mDataList.size() == 0) {
            } else {
                for (int i = 0; i < mDataList.size(); i++) {
                    num += getCount(i);
                }
            }
            // Same naming rule as the name dialog, e.g. 2 existing units of type "A" give "A_3".
            name = mTypeName + "_" + (num + 1);
            Intent createProjectFloor = new Intent(context, CreateProjectFloorActivity.class);
            createProjectFloor.putExtra("project_tag_id", mMonnmerGroupid + "");
            createProjectFloor.putExtra("floorName", name);
            createProjectFloor.putExtra("type", mType + "");
            context.startActivityForResult(createProjectFloor, 5);
        } else {
            removeTotagDialog();
        }
    }

    private void openAll() {
    }

    public void setItemClckListener(AdapterListener itemClckListener) {
        this.itemClckListener = itemClckListener;
    }
}
