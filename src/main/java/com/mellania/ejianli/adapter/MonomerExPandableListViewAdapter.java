package com.mellania.ejianli.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：单位工程数据适配器
 */
public class MonomerExPandableListViewAdapter extends BaseExpandableListAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    //数据源
    private List<MonomerlistResponseEntity.MsgBean.TagsBean> mDataList = new ArrayList<MonomerlistResponseEntity.MsgBean.TagsBean>();
    //分组选择列表中当前显示的分组
    private List<MonomerlistResponseEntity.MsgBean.TagsBean> mGroupChoiceList;

    private Activity context;
    private LayoutInflater mInflater;
    //是否显示“...”按钮
    private boolean IS_SHOW_DOT = false;
    private boolean IS_PARENT_CLICK = true;
    private String except_project_tag_id;
    private int mMonnmerGroupid;
    private int mMonomerId;
    private String mClickMonomerName;
    private String examineStatus;
    private String mGroupName;
    private AlertDialog mAlertDialog;
    private int mRootViewHeight;
    private LinearLayout mShowGroupList;//显示list
    private int IS_ADD_OR_REMOVE = 0;//0->移除的操作，1添加单位工程，2：添加分组
    private RelativeLayout.LayoutParams mlayoutParams;
    private ExpandableListView mExpandableListView;
    private boolean IS_CHOOSE_ALL = false;//是否显示所有的都是选中的
    private boolean IS_SHOW_SELECT = false;//是否显示选择框
    private boolean IS_SHOW_MONOMER_STATUS = false;//是否显示单位工程的状态（开工、未开工、竣工）
    private int mType;//用于判断当前时哪个类型
    //是否显示关联图标
    private boolean showAboutFloor;
    public ModifyMonomerCallBack modifyMonomerCallBack;
    private int mMonomerStatus;
    private String project_number;

    public MonomerExPandableListViewAdapter(Activity context, List<MonomerlistResponseEntity.MsgBean.TagsBean> mDataList, ExpandableListView expandableListView) {
        this.context = context;
        this.mDataList = mDataList;
        mInflater = LayoutInflater.from(context);
        this.mExpandableListView = expandableListView;
        mlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int isShowNumType;

    public MonomerExPandableListViewAdapter(Activity context, List<MonomerlistResponseEntity.MsgBean.TagsBean> mDataList, ExpandableListView expandableListView, int isShowNumType) {
        this.context = context;
        this.mDataList = mDataList;
        mInflater = LayoutInflater.from(context);
        this.mExpandableListView = expandableListView;
        this.isShowNumType = isShowNumType;
        mlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getGroupCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 获取二级条目的数量
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<MonomerlistResponseEntity.MsgBean.ProjectsBean> list = mDataList.get(groupPosition).getProjects();//当前position设置的条目的数量
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getProjects().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 设置一级条目中的内容
     *
     * @param groupPosition
     * @param isExpanded
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HodlerViewFather holderViewFather = null;
        if (convertView == null) {
            holderViewFather = new HodlerViewFather();
            convertView = mInflater.inflate(R.layout.item_monomer_expandable_group_view, parent, false);
            holderViewFather.titlev = (TextView) convertView.findViewById(R.id.tv_monnmer_group_name);
            holderViewFather.parent = (LinearLayout) convertView.findViewById(R.id.ll_dot_group);
            holderViewFather.group_state = (ImageView) convertView.findViewById(R.id.group_state);
            holderViewFather.root = (RelativeLayout) convertView.findViewById(R.id.rl_root);
            holderViewFather.tv_remind = (TextView) convertView.findViewById(R.id.tv_remind);
            holderViewFather.iv_count_about = (ImageView) convertView.findViewById(R.id.iv_count_about);
            holderViewFather.iv_floor_about = (ImageView) convertView.findViewById(R.id.iv_floor_about);
            mRootViewHeight = holderViewFather.root.getLayoutParams().height;
            convertView.setTag(holderViewFather);
        } else {
            holderViewFather = (HodlerViewFather) convertView.getTag();
        }
        holderViewFather.titlev.setText(mDataList.get(groupPosition).getTag_name());

        if (isExpanded) {
            holderViewFather.group_state.setImageDrawable(context.getResources().getDrawable(R.drawable.filview_open));
        } else {
            holderViewFather.group_state.setImageDrawable(context.getResources().getDrawable(R.drawable.elv_chose));
        }
        // Group id 0 is the ungrouped bucket. It never gets the "..." button, its header is shrunk
        // to nothing, and it is expanded automatically. Its children therefore appear without a
        // visible header.
        String project_tag_id = "" + mDataList.get(groupPosition).getProject_tag_id();
        //如果是移除操作，则显示“...”
        if (IS_SHOW_DOT) {
            if (!project_tag_id.equals("0")) {//这个是未分组的按钮，不能显示“...”
                holderViewFather.parent.setVisibility(View.VISIBLE);
            } else {
                holderViewFather.parent.setVisibility(View.INVISIBLE);
            }
        }
        holderViewFather.parent.setOnClickListener(new MyViewClickListener(groupPosition, 0));
        if (project_tag_id.equals("0")) {//如果是未分组的按钮那么自动把他展开，但是不能点击
            //注意：需要RelativeLayout 的layoutParams ,不能是ViewGroup.LayoutParams，
            //否则不生效

            if (mExpandableListView != null) {
                // Each group header gets its own LayoutParams object. Each branch sets both
                // height and width before assigning it, and a recycled header never keeps the
                // size from its previous row.
                mlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mlayoutParams.height = 0;
                mlayoutParams.width = 0;
                holderViewFather.root.setLayoutParams(mlayoutParams);
                //自动展开该条目
                mExpandableListView.expandGroup(groupPosition);
            }

        } else {
            // Restores full width and the captured height. Without this, a convertView that was
            // shown as the ungrouped bucket would stay at 0x0.
            mlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mlayoutParams.height = mRootViewHeight;
            mlayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holderViewFather.root.setLayoutParams(mlayoutParams);
        }

        //根据不同模块得到文档、资料和任务的数量显示出来
        if (isShowNumType != 2) {
            // A group with no DocFileCount leaves the badge and link icon as the recycled view had
            // them.
            if (mDataList.get(groupPosition).getDocFileCount() != null) {
                MonomerlistResponseEntity.MsgBean.DocFileCount docFileCount = mDataList.get(groupPosition).getDocFileCount();
                int count = docFileCount.getTotal();
                if (isShowNumType != 4) {//不等于现场任务
                    if (isShowNumType != 5) {
                        if (isShowNumType == 6||isShowNumType==7) {//项目资料
                            count = docFileCount.moduleCount;
                        }
                    } else {

                        count = docFileCount.getDocumentMimeCount();
                    }
                } else {
                    count = docFileCount.getTaskMimeCount();
                }
                // A count of zero or less hides the badge entirely, so it never shows "0".
                if (count > 0) {
                    holderViewFather.tv_remind.setVisibility(View.VISIBLE);
                    holderViewFather.tv_remind.setText(count + "");
                } else {
                    holderViewFather.tv_remind.setVisibility(View.GONE);
                }

                //判断是否关联对象
                if (docFileCount.getLinkCount() > 0) {
                    holderViewFather.iv_count_about.setVisibility(View.VISIBLE);
                } else {
                    holderViewFather.iv_count_about.setVisibility(View.GONE);
                }
            }
        } else {
            //已确认的任务数量
            int confirmedTaskCount = mDataList.get(groupPosition).confirmedTaskCount;
            if (confirmedTaskCount > 0) {
                holderViewFather.tv_remind.setVisibility(View.VISIBLE);
                holderViewFather.tv_remind.setText(confirmedTaskCount + "");
            } else {
                holderViewFather.tv_remind.setVisibility(View.GONE);
            }

        }
        // The floor link icon needs both a positive linkBjProjectCount and
        // setShowAboutFloor(true).
        if (mDataList.get(groupPosition).linkBjProjectCount > 0 && showAboutFloor) {
            holderViewFather.iv_floor_about.setVisibility(View.VISIBLE);
        } else {
            holderViewFather.iv_floor_about.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 设置二级条目的内容
     *
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.item_monomer_expandable_child_view, parent, false);
            holderView.titleView = (TextView) convertView.findViewById(R.id.tv_monnmer_child_name);
            holderView.childDot = (LinearLayout) convertView.findViewById(R.id.ll_dot_child);
            holderView.imgMonomerType = (ImageView) convertView.findViewById(R.id.img_monomer_type);
            holderView.chooseMonomer = (ImageView) convertView.findViewById(R.id.img_choose_monomer);
            holderView.monomerStatus = (TextView) convertView.findViewById(R.id.tv_monomer_status);
            holderView.hookUnit = (TextView) convertView.findViewById(R.id.tv_hook_unit);
            holderView.count = (TextView) convertView.findViewById(R.id.tv_count);
            holderView.tv_remind = (TextView) convertView.findViewById(R.id.tv_remind);
            holderView.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holderView.iv_count_about = (ImageView) convertView.findViewById(R.id.iv_count_about);
            holderView.iv_floor_about = (ImageView) convertView.findViewById(R.id.iv_floor_about);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        if (IS_SHOW_DOT) {
            holderView.childDot.setVisibility(View.VISIBLE);
        }

        MonomerlistResponseEntity.MsgBean.ProjectsBean projectsBean = mDataList.get(groupPosition).getProjects().get(childPosition);
        String name = projectsBean.getName();
        holderView.titleView.setText(name);
        holderView.childDot.setOnClickListener(new MyViewClickListener(groupPosition, childPosition));
        //设置图标
        setImgView(holderView.imgMonomerType, projectsBean.getType(), projectsBean.typeLogo);
        String unit_name = projectsBean.getUnit_name();
        // An empty or null unit name shows the "待挂接" placeholder.
        if (TextUtils.isEmpty(unit_name)) {
            holderView.hookUnit.setText("待挂接");
        } else {
            holderView.hookUnit.setText(unit_name);
        }
        //获取待办数量
        if (projectsBean.getCount() != 0) {
            // Counts are capped for display. 999 shows "999", and 1000 or more shows "999+". A
            // count of 0 clears the text.
            if (projectsBean.getCount() >= 1000) {
                holderView.count.setText("999+");
            } else {
                holderView.count.setText(projectsBean.getCount() + "");
            }
        } else {
            holderView.count.setText("");
        }
        //重庆：显示单位工程的审核状态
        if (ChongQingSign.INSTANCE.isChongqing(context)) {

            // Chongqing status badge. A project with a cq_project_id shows no badge. Without one,
            // examineStatus "0" shows "待发起" on gray. Other codes map as follows: "1" pending
            // review, "2"/"4" pending confirmation, "3"/"6" rejected, "5" hidden.
            if (!StringUtil.isNullOrEmpty(projectsBean.cq_project_id)) {
                holderView.tv_status.setVisibility(View.GONE);
            } else if (StringUtil.isNullOrEmpty(projectsBean.cq_project_id) && "0".equals(projectsBean.examineStatus)) {
                holderView.tv_status.setText("待发起");
                holderView.tv_status.setVisibility(View.VISIBLE);
                holderView.tv_status.setBackgroundColor(context.getResources().getColor(R.color.paint_gray));
            } else {
                holderView.tv_status.setVisibility(View.VISIBLE);

                switch (projectsBean.examineStatus == null ? "" : projectsBean.examineStatus) {
                    case "1":
                        holderView.tv_status.setText("待审核");
                        holderView.tv_status.setBackgroundColor(context.getResources().getColor(R.color.state_contracts_0));
                        break;
                    case "0":
                    case "5":
                        holderView.tv_status.setVisibility(View.GONE);
                        break;
                    case "2":
                    case "4":
                        holderView.tv_status.setText("待确认");
                        holderView.tv_status.setBackgroundColor(context.getResources().getColor(R.color.bg_green_sendmessage));
                        break;
                    case "3":
                    case "6":
                        holderView.tv_status.setText("已驳回");
                        holderView.tv_status.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
                        break;
                }
            }


        } else {
            holderView.tv_status.setVisibility(View.GONE);
        }
        //全选按钮
        if (IS_SHOW_SELECT) {
            holderView.chooseMonomer.setVisibility(View.VISIBLE);
            if (IS_CHOOSE_ALL) {
                holderView.chooseMonomer.setImageResource(R.drawable.check_true);
            }
            // Each row's check image follows the bean's own checked flag, and this is applied
            // after the select-all image.
            if (projectsBean.isChecked()) {
                holderView.chooseMonomer.setImageResource(R.drawable.check_true);
            } else {
                holderView.chooseMonomer.setImageResource(R.drawable.check_false);
            }
        }
        if (IS_SHOW_MONOMER_STATUS) {
            holderView.monomerStatus.setVisibility(View.VISIBLE);
            // Status codes: 0 not started, 1 in progress, 2 completed. Other values leave the text
            // unchanged.
            int status = projectsBean.getStatus();//0 未开工 1开工 2竣工
            switch (status) {
                case 0:
                    holderView.monomerStatus.setText("未开工");
                    break;
                case 1:
                    holderView.monomerStatus.setText("开工中");
                    break;
                case 2:
                    holderView.monomerStatus.setText("已竣工");
                    break;
            }
        }
        //设置是否显示关联通知
        if (Util.parseInt(mDataList.get(groupPosition).getProjects().get(childPosition).bj_project_id) > 0 && showAboutFloor) {
            holderView.iv_floor_about.setVisibility(View.VISIBLE);
        } else {
            holderView.iv_floor_about.setVisibility(View.GONE);
        }
        if (isShowNumType != 2) {

            // Same count selection as the group header, but read from the child project's own
            // DocFileCount.
            MonomerlistResponseEntity.MsgBean.DocFileCount docFileCount = mDataList.get(groupPosition).getProjects().get(childPosition).getDocFileCount();

            if (docFileCount != null) {
                int count = docFileCount.getTotal();
                if (isShowNumType != 4) {//不等于现场任务
                    if (isShowNumType != 5) {
                        if (isShowNumType == 6||isShowNumType==7) {//项目资料
                            count = docFileCount.moduleCount;
                        }
                    } else {

                        count = docFileCount.getDocumentMimeCount();
                    }
                } else {
                    count = docFileCount.getTaskMimeCount();
                }
                if (count > 0) {
                    holderView.tv_remind.setVisibility(View.VISIBLE);
                    holderView.tv_remind.setText(count + "");
                } else {
                    holderView.tv_remind.setVisibility(View.GONE);
                }

                //判断是否关联对象
                if (docFileCount.getLinkCount() > 0) {
                    holderView.iv_count_about.setVisibility(View.VISIBLE);
                } else {
                    holderView.iv_count_about.setVisibility(View.GONE);
                }
            }
        } else {
            //已确认的任务数量
            int confirmedTaskCount = mDataList.get(groupPosition).getProjects().get(childPosition).confirmedTaskCount;
            if (confirmedTaskCount > 0) {
                holderView.tv_remind.setVisibility(View.VISIBLE);
                holderView.tv_remind.setText(confirmedTaskCount + "");
            } else {
                holderView.tv_remind.setVisibility(View.GONE);
            }


        }


        return convertView;
    }

    private void setImgView(final ImageView imgView, int type, String imageUrl) {
        // A non-empty typeLogo URL takes precedence and is loaded with Glide. The type-based
        // drawables apply only when no logo is given.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).into(imgView);
        } else {
            switch (type) {
                case 1://楼体
                    imgView.setImageResource(R.drawable.model_louti);
                    break;
                case 2://裙楼
                    imgView.setImageResource(R.drawable.model_qunlou);
                    break;
                case 3://地下
                    imgView.setImageResource(R.drawable.model_dixia);
                    break;
                case 4://园林工程
                    imgView.setImageResource(R.drawable.model_shizhenggongyuan);
                    break;
                case 5://连廊
                    imgView.setImageResource(R.drawable.model_lianlagn);
                    break;
                case 301://燃气工程
                    imgView.setImageResource(R.drawable.model_ranqi);
                    break;
                case 101://整体开工前检查
                    imgView.setImageResource(R.drawable.model_zhengti_kaigongqian);
                    break;
                case 102://路面
                    imgView.setImageResource(R.drawable.model_lumian);
                    break;
                case 103://路基
                    imgView.setImageResource(R.drawable.model_luji);
                    break;
                case 104://环保
                    imgView.setImageResource(R.drawable.model_huanbao);
                    break;
                case 105://交通设施
                    imgView.setImageResource(R.drawable.model_jiaotongsheshi);
                    break;
                case 106://机电工程
                    imgView.setImageResource(R.drawable.model_jidiangongcheng);
                    break;
                case 107://桥梁工程
                    imgView.setImageResource(R.drawable.model_qiaolianggongcheng);
                    break;
                case 108://交通立交
                    imgView.setImageResource(R.drawable.model_jiaotonglijiao);
                    break;
                case 109://隧道工程
                    imgView.setImageResource(R.drawable.model_suidaogongcheng);
                    break;
                case 201:
                    imgView.setImageResource(R.drawable.node_one_yes);
                    break;
                case 202:
                    imgView.setImageResource(R.drawable.node_two_yes);
                    break;
                case 203:
                    imgView.setImageResource(R.drawable.node_three_yes);
                    break;
                case 204:
                    imgView.setImageResource(R.drawable.node_four_yes);
                    break;
                case 205:
                    imgView.setImageResource(R.drawable.node_five_yes);
                    break;
                case 206:
                    imgView.setImageResource(R.drawable.node_six_yes);
                    break;
                case 207:
                    imgView.setImageResource(R.drawable.node_seven_yes);
                    break;
                case 208:
                    imgView.setImageResource(R.drawable.node_eight_yes);
                    break;
                case 209:
                    imgView.setImageResource(R.drawable.node_nine_yes);
                    break;
                case 210:
                    imgView.setImageResource(R.drawable.node_ten_yes);
                    break;
                case 211:
                    imgView.setImageResource(R.drawable.node_eleven_yes);
                    break;
                case 212:
                    imgView.setImageResource(R.drawable.node_twelve_yes);
                    break;
                case 213:
                    imgView.setImageResource(R.drawable.node_thirteen_yes);
                    break;
                case 214:
                    imgView.setImageResource(R.drawable.node_fourteen_yes);
                    break;
                case 215:
                    imgView.setImageResource(R.drawable.node_fifteen_yes);
                    break;
                // Any type not listed above falls back to the overall acceptance icon.
                default://整体工程验收
                    imgView.setImageResource(R.drawable.model_zhengtigongcheng_yanshou);
                    break;
            }
        }
    }

    /**
     * 设置是否显示选择框的功能（一般有添加操作时使用）
     *
     * @param IS_SHOW_SELECT
     */
    public void showSelect(boolean IS_SHOW_SELECT) {
        this.IS_SHOW_SELECT = IS_SHOW_SELECT;
    }

    public void setShowAboutFloor(boolean showAboutFloor) {
        this.showAboutFloor = showAboutFloor;
    }

    /**
     * 显示“...”按钮
     */
    public void showDot() {
        IS_SHOW_DOT = true;
        notifyDataSetChanged();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group and child positions as they were when the row was bound. For a group dot the
     * child position is 0 and unused.
     */
    public class MyViewClickListener implements View.OnClickListener {
        private int mParentPositioin;//一级条目的position
        private int mChildPositioin;

        public MyViewClickListener(int mParentPositioin, int mChildPositioin) {
            this.mParentPositioin = mParentPositioin;
            this.mChildPositioin = mChildPositioin;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_dot_child://弹出dialog选择跳转到单位工程的删除页面
                    // IS_PARENT_CLICK must be set before showDialog. showDialog, showDeleteDialog
                    // and renameDialgo all read it to decide whether they act on a project or a
                    // group.
                    IS_PARENT_CLICK = false;
                    if (mDataList == null || mDataList.size() == 0) {
                        return;
                    }
                    mMonomerId = mDataList.get(mParentPositioin).getProjects().get(mChildPositioin).getProject_id();
                    mClickMonomerName = mDataList.get(mParentPositioin).getProjects().get(mChildPositioin).getName();
                    // These fields snapshot the clicked project. The dialogs opened from here read
                    // them later instead of the list.
                    project_number = mDataList.get(mParentPositioin).getProjects().get(mChildPositioin).project_number;
                    mMonomerStatus = mDataList.get(mParentPositioin).getProjects().get(mChildPositioin).getStatus();
                     examineStatus=mDataList.get(mParentPositioin).getProjects().get(mChildPositioin).examineStatus;
                    // Records the project's current group, so the move-to-group list built in
                    // showDialog(true) leaves it out.
                    except_project_tag_id = "" + mDataList.get(mParentPositioin).getProject_tag_id();//排除该条项目
                    showDialog(false);
                    break;
                case R.id.ll_dot_group://显示分组操作dialog
                    IS_PARENT_CLICK = true;
                    if (mDataList == null || mDataList.size() == 0) {
                        return;
                    }
                    IS_PARENT_CLICK = true;
                    // The group id and name are kept for later group rename or delete calls.
                    mMonnmerGroupid = mDataList.get(mParentPositioin).getProject_tag_id();
                    mGroupName = mDataList.get(mParentPositioin).getTag_name();
                    showDialog(false);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 5 is shared with CreateProjectFloorActivity, so the host activity sees
            // the same code for detail and create results.
            case R.id.ll_detail:
                closeDialog();
                Intent intent = new Intent(context, ProjectFloorDetailActivity.class);
                intent.putExtra("project_id", mMonomerId + "");
                context.startActivityForResult(intent, 5);
                break;
            case R.id.tv_delete_monomer:
                closeDialog();
                showDeleteDialog();

                break;
            case R.id.tv_dialog_title_choose_group:
                closeDialog();
                if (mDataList == null || mDataList.size() == 0) {
                    ToastUtils.shortgmsg(context, "暂无分组");
                    return;
                }
                // IS_ADD_OR_REMOVE is reset to 0 here, so picking a group in the follow-up list
                // moves the project instead of creating one.
                mShowGroupList.setVisibility(View.VISIBLE);
                IS_ADD_OR_REMOVE = 0;
                showDialog(true);
                break;
            case R.id.tv_rename:
                closeDialog();
                renameDialgo();
                break;


        }
    }

    /**
     * @param showChildList true代表显示所有的分组，false代表显示普通的dialog
     */
    public void showDialog(boolean showChildList) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_monomer, null);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title_choose_group);
        TextView tv_rename = (TextView) view.findViewById(R.id.tv_rename);
        TextView deleteMonomer = (TextView) view.findViewById(R.id.tv_delete_monomer);
        LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
        mShowGroupList = (LinearLayout) view.findViewById(R.id.ll_choose_group);
        ListView lv_groupList = (ListView) view.findViewById(R.id.lv_monomer_group);
        View view_line_first = view.findViewById(R.id.view_line_first);
        titleView.setOnClickListener(this);
        tv_rename.setOnClickListener(this);
        deleteMonomer.setOnClickListener(this);
        ll_detail.setOnClickListener(this);
        lv_groupList.setOnItemClickListener(this);
        // The "move to group" entry appears only for a project click when there are at least two
        // groups.
        if (IS_PARENT_CLICK || mDataList.size() <= 1) {//当大于一个分组时才显示
            titleView.setVisibility(View.GONE);
            view_line_first.setVisibility(View.GONE);
        }
        if (!IS_PARENT_CLICK) {
            deleteMonomer.setText(context.getResources().getString(R.string.dialog_item_delete_monomer));
            if (ChongQingSign.INSTANCE.isChongqing(context)) {
                tv_rename.setText("修改单位工程编号");
                ll_detail.setVisibility(View.VISIBLE);

                // In Chongqing, delete is offered only when examineStatus is "0" or "3". Elsewhere
                // the delete entry keeps the layout's visibility.
                if ("0".equals(examineStatus) || "3".equals(examineStatus)) {
                    deleteMonomer.setVisibility(View.VISIBLE);
                } else {
                    deleteMonomer.setVisibility(View.GONE);
                }
            } else {
                ll_detail.setVisibility(View.GONE);
                tv_rename.setText("修改单位工程信息");
            }


        }

        if (showChildList) {
            ll_detail.setVisibility(View.GONE);
            titleView.setClickable(false);
            mShowGroupList.setVisibility(View.VISIBLE);
            tv_rename.setVisibility(View.GONE);
            deleteMonomer.setVisibility(View.GONE);
            List<MonomerlistResponseEntity.MsgBean.TagsBean> list = new ArrayList<MonomerlistResponseEntity.MsgBean.TagsBean>();
            if (Util.isListNotNull(mDataList)) {
                for (int j = 0; j < mDataList.size(); j++) {
                    if (!except_project_tag_id.equals("" + mDataList.get(j).getProject_tag_id())) {
                        list.add(mDataList.get(j));
                    }
                }
            }
            // mGroupChoiceList must be the exact list given to the adapter, because onItemClick
            // looks up the clicked group by position in it.
            mGroupChoiceList = list;
            MononmerGroupAdapter adapter = new MononmerGroupAdapter(context, list);
            lv_groupList.setAdapter(adapter);
        }

        // Replaces mAlertDialog, so closeDialog() always acts on the most recently shown dialog.
        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
        mAlertDialog.setCanceledOnTouchOutside(true);
    }


    //展示分组的时候的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeDialog();
        Adapter madApter = parent.getAdapter();
        if (madApter != null) {
            // The position refers to the filtered picker list, not mDataList. Indexing mDataList
            // here would pick the wrong group once one has been excluded.
            mMonnmerGroupid = mGroupChoiceList.get(position).getProject_tag_id();
            // 0 sends a move request. Any other mode, set by addMonomer, goes on to create a
            // project in the chosen group.
            if (IS_ADD_OR_REMOVE == 0) {//0->移除的操作
                Map<String, String> params = new HashMap<String, String>();
                params.put("project_id", mMonomerId + "");
                params.put("project_tag_id", mMonnmerGroupid + "");
                subMitInfo(params, HttpMethod.PUT, ConstantUtils.removeToTag);
            } else {//上面的所有情况都不是，那么就是添加了
                createFloorCondition();
            }
        }


    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {

        // The reference is cleared only when the dialog was showing. A dismissed-by-touch dialog
        // stays referenced until the next one replaces it.
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                mAlertDialog = null;
            }
        }
    }

    /**
     * 删除单位工程dialog
     */
    public void showDeleteDialog() {
        View deleteView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_monomer, null);
        EditText editText = (EditText) deleteView.findViewById(R.id.edit_dialog_edit_name);
        TextView titleView = (TextView) deleteView.findViewById(R.id.tv_dialog_title_edit);
        editText.setVisibility(View.GONE);
        // The same confirm dialog serves groups and projects. IS_PARENT_CLICK picks both the
        // message and the request.
        if (IS_PARENT_CLICK) {
            titleView.setText(context.getResources().getString(R.string.dialog_message_delete_group));
        } else {
            titleView.setText(context.getResources().getString(R.string.dialog_message_confirm_delete));
        }
        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, deleteView);
        mAlertDialog.setCanceledOnTouchOutside(true);
        deleteView.findViewById(R.id.edit_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                RequestParams params = new RequestParams();
                if (IS_PARENT_CLICK) {//删除分组
                    // Deletes send their id as a query parameter, not in a body.
                    params.addQueryStringParameter("project_tag_id", mMonnmerGroupid + "");
                    subMitInfo(params, HttpMethod.DELETE, ConstantUtils.delProjectGroup);
                } else {

                    // Only a project with status 0 (not started) may be deleted. For any other
                    // status a toast is shown and nothing is sent.
                    if (mMonomerStatus != 0) {
                        ToastUtils.shortgmsg(context, "未开工的才能删除");
                    } else {
                        params.addQueryStringParameter("project_id", mMonomerId + "");
                        subMitInfo(params, HttpMethod.DELETE, ConstantUtils.delProject);
                    }

                }
            }
        });
        deleteView.findViewById(R.id.edit_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    /**
     * Query-parameter variant: only the stored token is added as the Authorization header.
     */
    private void subMitInfo(RequestParams params, HttpMethod post, String path) {
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        sendHttpRequest(params, post, path);
    }

    /**
     * JSON-body variant: the map is serialized by Gson and sent as a UTF-8 StringEntity with a
     * JSON content type.
     */
    private void subMitInfo(Map<String, String> host, HttpMethod post, String path) {
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/json");
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(host), "UTF-8");
            params.setBodyEntity(entity);

        } catch (UnsupportedEncodingException e) {
            // If the entity cannot be built, the request is still sent, but without a body.
            e.printStackTrace();
        }
        sendHttpRequest(params, post, path);
    }

    /**
     * 修改名字
     */
    public void renameDialgo() {
        View view = null;
        EditText et_group_name = null;
        EditText editNumber = null;
        TextView tv_dialog_title_number=null;
        //编号输入框仅重庆显示
        if (!IS_PARENT_CLICK) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_new_edit_monomer, null);
            editNumber = (EditText) view.findViewById(R.id.edit_dialog_edit_number);
            tv_dialog_title_number = (TextView) view.findViewById(R.id.tv_dialog_number_edit);
            if (!Util.isChongQing(context)) {
                editNumber.setVisibility(View.GONE);
                tv_dialog_title_number.setVisibility(View.GONE);
            }

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_monomer, null);
        }

        et_group_name = (EditText) view.findViewById(R.id.edit_dialog_edit_name);
        TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title_edit);


        if (!IS_PARENT_CLICK) {//判断修改分组还是单位工程
            titleView.setText("单位工程名称：");
            et_group_name.setText("" + mClickMonomerName);
            editNumber.setText("" + project_number);
            editNumber.setSelection(editNumber.getText().length());
            // In Chongqing the project name is read-only and only the number can be changed.
            if (ChongQingSign.INSTANCE.isChongqing(context)) {
                et_group_name.setFocusable(false);
                et_group_name.setEnabled(false);
            } else {
                et_group_name.setSelection(et_group_name.getText().length());
            }
        } else {
            et_group_name.setText("" + mGroupName);
            et_group_name.setSelection(et_group_name.getText().length());
        }
        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
        mAlertDialog.setCanceledOnTouchOutside(true);
        //取消
        view.findViewById(R.id.edit_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        //确认
        final EditText finalEditNumber = editNumber;
        final EditText finalEt_group_name = et_group_name;
        view.findViewById(R.id.edit_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so an empty name shows a toast and the user
                // must reopen the dialog.
                closeDialog();
                String nameStr = finalEt_group_name.getText().toString();
                if (TextUtils.isEmpty(nameStr)) {
                    ToastUtils.shortgmsg(context, "请输入名称");
                    return;
                }
                RequestParams params = new RequestParams();
                Map<String, String> hostParams = new HashMap<String, String>();
                if (!IS_PARENT_CLICK) {
                    hostParams.put("name", nameStr);
                    hostParams.put("project_id", mMonomerId + "");
                    // The number is trimmed and always sent for projects, including where the
                    // field is hidden. In that case it carries the prefilled project_number.
                    hostParams.put("number", finalEditNumber.getText().toString().trim() + "");
                    subMitInfo(hostParams, HttpMethod.PUT, ConstantUtils.renameProject);

                } else {
                    hostParams.put("tag_name", nameStr);
                    // Group renames always send type "1" along with the new tag name.
                    hostParams.put("type", "1");
                    hostParams.put("project_tag_id", mMonnmerGroupid + "");
                    subMitInfo(hostParams, HttpMethod.PUT, ConstantUtils.renameProjectTag);
                }


            }
        });
    }


    //添加分组和添加完挂号单位工程后的分组
    public void removeTotagDialog() {
        View view = null;
        EditText et_group_name = null;
        EditText editNumber = null;
        TextView tv_dialog_title_number=null;
        //编号输入框仅重庆显示
        if (IS_ADD_OR_REMOVE == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_new_edit_monomer, null);
            editNumber = (EditText) view.findViewById(R.id.edit_dialog_edit_number);
            tv_dialog_title_number = (TextView) view.findViewById(R.id.tv_dialog_number_edit);
            if (!Util.isChongQing(context)) {
                editNumber.setVisibility(View.GONE);
                tv_dialog_title_number.setVisibility(View.GONE);
            }
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_monomer, null);
        }
        et_group_name = (EditText) view.findViewById(R.id.edit_dialog_edit_name);
        final TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title_edit);
        switch (IS_ADD_OR_REMOVE) {
            case 0:
                break;
            case 1:
                titleView.setText("单位工程名称：");
                // The suggested name number is one more than the count of projects of the same
                // type across all groups. For example, groups holding 2 and 1 type-1 projects give
                // "楼体_4".
                int totalCount = 0;
                if (mDataList != null && mDataList.size() != 0) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        int count = getCount(i);
                        totalCount = totalCount + count;
                    }
                }
                totalCount = totalCount + 1;
                if (mType == 214) {
                    et_group_name.setText("边坡及挡护结构工程_" + totalCount);
                }else if (mType==215){
                    et_group_name.setText("城市污水处理厂工程_" +totalCount );

                }else if (mType == 1) {
                    et_group_name.setText("楼体_" + totalCount);
                } else if (mType == 4) {
                    et_group_name.setText("市政园林_" + totalCount);
                } else {
                    et_group_name.setText("单位工程_" + totalCount);
                }

                break;
            case 2:
                titleView.setText(context.getResources().getString(R.string.dialog_title_add_group));
                // The group suggestion uses the current group count. With 3 groups (including
                // ungrouped) it proposes "分组3".
                et_group_name.setText("分组" + mDataList.size() + "");
                break;
        }


        mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
        mAlertDialog.setCanceledOnTouchOutside(true);
        final EditText finalEt_group_name = et_group_name;
        final EditText finalEditNumber = editNumber;
        view.findViewById(R.id.edit_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owning project group id comes from shared preferences, not from the adapter
                // data.
                String groupId = SpUtils.getInstance(context).get("project_group_id", null);
                String nameStr = finalEt_group_name.getText().toString();
                if (TextUtils.isEmpty(nameStr)) {
                    ToastUtils.shortgmsg(context, context.getResources().getString(R.string.dialog_title_add_group));
                    return;
                }
                // Validation runs before closing, so an empty name leaves this dialog open with a
                // toast.
                closeDialog();

                RequestParams params = new RequestParams();
                switch (IS_ADD_OR_REMOVE) {
                    //0->移除的操作，1添加了单位工程将该单位工程移动到哪个分组，2：分组
                    case 0:
                        Map<String, String> host0 = new HashMap<String, String>();
                        host0.put("project_id", mMonomerId + "");
                        host0.put("project_tag_id", mMonnmerGroupid + "");
                        subMitInfo(host0, HttpMethod.PUT, ConstantUtils.removeToTag);
                        break;
                    case 1:
                        Map<String, String> host1 = new HashMap<String, String>();
                        host1.put("project_group_id", groupId);
                        host1.put("name", nameStr);
                        host1.put("type", mType + "");
                        host1.put("project_tag_id", mMonnmerGroupid + "");
                        host1.put("number", finalEditNumber.getText().toString().trim() + "");
                        // The same path is used with DELETE in showDeleteDialog. Here POST with a
                        // JSON body is sent to it instead.
                        subMitInfo(host1, HttpMethod.POST, ConstantUtils.delProject);
                        break;
                    case 2:

                        Map<String, String> host = new HashMap<String, String>();
                        host.put("project_group_id", groupId);
                        host.put("tag_name", nameStr);
                        // Likewise shares its path with the group DELETE request, and differs only
                        // by method and body.
                        subMitInfo(host, HttpMethod.POST, ConstantUtils.delProjectGroup);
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
     * Counts the group's projects whose type equals mType. A null or empty project list counts as
     * 0.
     */
    private int getCount(int position) {
        int count = 0;
        List<MonomerlistResponseEntity.MsgBean.ProjectsBean> projects = mDataList.get(position).getProjects();
        if (Util.isListNotNull(projects)) {
            for (int j = 0; j < projects.size(); j++) {
                if (mType == projects.get(j).type) {
                    count++;
                }
            }
        }
        return count;
    }


    /**
     * 添加分组
     */
    public void addGroup() {
        // The mode must be set before removeTotagDialog, which reads it both for the layout and on
        // confirm.
        IS_ADD_OR_REMOVE = 2;
        removeTotagDialog();
    }


    /**
     * 添加单位工程
     *
     * @param type
     */
    public void addMonomer(int type) {
        // mType and mode 1 must be set first. Both the group picker path and the direct path end
        // in createFloorCondition, which reads them.
        mType = type;
        IS_ADD_OR_REMOVE = 1;
        closeDialog();
        // The group picker is shown only with two or more groups. It lists every group, so the
        // picker and mGroupChoiceList stay index-aligned.
        if (mDataList != null && mDataList.size() > 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_monomer, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_dialog_title_choose_group);
            TextView tv_rename = (TextView) view.findViewById(R.id.tv_rename);
            TextView deleteMonomer = (TextView) view.findViewById(R.id.tv_delete_monomer);
            mShowGroupList = (LinearLayout) view.findViewById(R.id.ll_choose_group);
            ListView lv_groupList = (ListView) view.findViewById(R.id.lv_monomer_group);
            tv_rename.setVisibility(View.GONE);
            deleteMonomer.setVisibility(View.GONE);
            mShowGroupList.setVisibility(View.VISIBLE);
            lv_groupList.setOnItemClickListener(this);
            mGroupChoiceList = mDataList;
            MononmerGroupAdapter adapter = new MononmerGroupAdapter(context, mDataList);
            lv_groupList.setAdapter(adapter);
            mAlertDialog = Util.showDialogView(context, R.style.dialogstyle, 1, view);
            mAlertDialog.setCanceledOnTouchOutside(true);
        } else {//当只有一个分组的时候，躲过该分组选择，直接进来
            //将路由选择标记改为未分组选择
            mMonnmerGroupid = 0;
            // With zero or one group, group id 0 (ungrouped) is used and the picker is skipped.
            createFloorCondition();
        }
    }

    /**
     * 创建单位工程条件
     */
    private void createFloorCondition() {
        // Chongqing creates the project in a separate activity. The name is prefilled with the
        // same numbering as removeTotagDialog, for example "单位工程_1" when no projects of that type
        // exist yet.
        if (ChongQingSign.INSTANCE.isChongqing(context)) {
            String floorName = "单位工程_1";
            int totalCount = 0;
            if (mDataList != null && mDataList.size() != 0) {
                for (int i = 0; i < mDataList.size(); i++) {
                    int count = getCount(i);
                    totalCount = totalCount + count;
                }
            }
            totalCount = totalCount + 1;
            if (mType == 214) {
                floorName = "边坡及挡护结构工程_" + totalCount;
            }
            else if (mType==215){
                floorName="城市污水处理厂工程_"+totalCount;
            }else if (mType == 1) {
                floorName = "楼体_" + totalCount;
            } else if (mType == 4) {
                floorName = "市政园林_" + totalCount;
            } else {
                floorName = "单位工程_" + totalCount;
            }

            Intent intent = new Intent(context, CreateProjectFloorActivity.class);
            intent.putExtra("project_tag_id", mMonnmerGroupid + "");
            intent.putExtra("floorName", floorName);
            intent.putExtra("type", mType + "");
            context.startActivityForResult(intent, 5);
        } else {
            // Outside Chongqing the inline name dialog is used. IS_ADD_OR_REMOVE is 1 here, so it
            // creates a project.
            removeTotagDialog();
        }

    }

    private void sendHttpRequest(RequestParams params, HttpMethod method, String url) {
        HttpUtils httpUtils = new HttpUtils();

        // A cache expiry of 0 keeps repeated PUT/DELETE/POST calls from being answered from the
        // xUtils cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(method, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // Only errcode 200 counts as success and triggers the host callback, so it can
                    // reload the list. Any other code shows the server message.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.imgmsg(context, "成功", true);
                        if (modifyMonomerCallBack != null) {
                            modifyMonomerCallBack.modifyMonomerResult();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                // Any transport failure shows the same generic network message, whatever the
                // cause.
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Called after every successful create, rename, move or delete. The adapter does not change
     * mDataList itself.
     */
    public interface ModifyMonomerCallBack {
        void modifyMonomerResult();
    }
    /**
     * 添加完成单位工程后回调
     */

    public void setModifyMonomerCallBack(ModifyMonomerCallBack modifyMonomerCallBack) {
        this.modifyMonomerCallBack = modifyMonomerCallBack;

    }

    /**
     * Views of a child row, cached in the row's tag so recycled rows skip findViewById.
     */
    private class HolderView {
        TextView titleView;
        TextView tv_status;
        LinearLayout childDot;
        ImageView imgMonomerType;
        ImageView chooseMonomer;
        TextView monomerStatus;
        TextView hookUnit;
        TextView count;
        TextView tv_remind;
        ImageView iv_count_about;
        ImageView iv_floor_about;
    }

    /**
     * Views of a group header. root is the RelativeLayout whose params are swapped to hide the
     * ungrouped bucket.
     */
    private class HodlerViewFather {
        TextView titlev;
        LinearLayout parent;
        ImageView group_state;
        RelativeLayout root;
        TextView tv_remind;
        ImageView iv_count_about;
        ImageView iv_floor_about;
    }

    /**
     * 设置是否显示当前单位工程状态
     *
     * @param IS_SHOW_MONOMER_STATUS
     */
    public void setShowMonomerStatus(boolean IS_SHOW_MONOMER_STATUS) {
        this.IS_SHOW_MONOMER_STATUS = IS_SHOW_MONOMER_STATUS;
    }
}
