package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.UnitDepartmentResult;
import com.mellania.ejianli.bean.UnitDepartmentResult.UnitDepartment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DashedLine;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择单位下面的部门组织
 */
public class CustomUnitDepartmentSelectActivity extends BaseActivity {


    private Button bt_confirm;
    private ListView lv;
    private String unit_id;
    private UnitDepartmentResult unitDepartmentResult;
    private String all_department_name;//所有选择部门的组合名称
    private String unit_department_id;//选择部门的id
    public List<Boolean> isLeftDashedLineExsitList = new ArrayList<>();
    /**
     * The department tree flattened depth-first with each parent before its children, so list
     * position equals display order. It is cleared at the start of each initPage, so a reload does
     * not duplicate rows.
     */
    List<UnitDepartment> yicengList = new ArrayList<>();
    /**
     * Both maxima are taken over every department visited. They are never reset, so across reloads
     * they only grow. The adapter uses them for a uniform label width.
     */
    private int maxCharacterLength = 0;//最长部门名称的字符数
    private int maxLevel = 0;//最深的一个树节点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_custom_unit_department_select);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    /**
     * 获取Intent
     */
    private void fetchIntent() {
        unit_id = getIntent().getStringExtra("unit_id");
    }


    /**
     * 绑定控件
     */
    private void bindViews() {

        lv = (ListView) findViewById(R.id.lv);
        bt_confirm = (Button) findViewById(R.id.bt_confirm);

    }

    /**
     * 初始化数据
     */
    private void initDatas() {

        setBaseTitle("选择隶属层级");
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department id is only set by tapping a row, so confirming before any tap
                // shows a toast and keeps the activity open. all_department_name is returned as
                // the comma-joined path from the top level down to the tapped department.
                if (!StringUtil.isNullOrEmpty(unit_department_id)){
                    Intent intent = new Intent();
                    intent.putExtra("unit_department_id", unit_department_id);
                    intent.putExtra("all_department_name", all_department_name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.shortgmsg(context,"当前没有选中的部门");
                }
            }
        });



    }


    /**
     * 获取数据
     */
    private void getDatas() {

        // The token is read but not added to the request; only unit_id is sent as a query
        // parameter.
        String access_token = SpUtils.getInstance(context).get("token", null);
        loadStart();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("unit_id", unit_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUnitDepartmentsMany,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        try {
                            JSONObject object = new JSONObject(info.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", msg);
                            // errcode arrives as a string and is parsed to an int. Any code other
                            // than 200 shows the server msg and switches to the no-network state,
                            // so the reload entry point stays reachable.
                            if (Integer.parseInt(errcode) == 200) {
                                unitDepartmentResult = JsonUtils.ToGson(msg, UnitDepartmentResult.class);
                                loadSuccess();
                                if (Util.isListNotNull(unitDepartmentResult.departments)) {
                                    initPage();
                                } else {
                                    setNoDataPrompt("暂无部门");
                                    loadNoData();
                                }

                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged, and none of the load state methods
                            // are called on this path.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 初始化界面数据，展示数据
     */
    private void initPage() {
        // The first pass flattens the tree and fills tongjiSize. Every ancestor lookup below
        // depends on both, so the second pass must run after it.
        long start = System.currentTimeMillis();
        yicengList.clear();
        traverseAllData(unitDepartmentResult.departments);
        //循环所有数据，找到所有将要显示的分叉线
        for (UnitDepartment department : yicengList) {
            String parent_department_id = department.parent_department_id;
            //标记所有分叉线的值
            isLeftDashedLineExsitList.clear();
            // The shared field list is reused per department and filled from the nearest ancestor
            // upward, so it is reversed and then copied into a new list owned by that department.
            findAllParentIdToShowDashedLine(parent_department_id);
            //收集顺序是从父节点向上，反转为从顶层到当前层
            Collections.reverse(isLeftDashedLineExsitList);
            department.isLeftDashedLineExsitList = new ArrayList<>();
            for (Boolean isExsit : isLeftDashedLineExsitList) {
                Boolean b = Boolean.valueOf(isExsit);
                department.isLeftDashedLineExsitList.add(b);
            }

        }


        TreeViewDepartmentAdapter adapter = new TreeViewDepartmentAdapter(this, yicengList, maxCharacterLength, maxLevel);
        lv.setAdapter(adapter);

        long end = System.currentTimeMillis();
        Log.e("tag", "消耗的时间" + (end - start));


    }

    /**
     * 遍历所有数据，展开成一个列表
     */
    private void traverseAllData(List<UnitDepartment> datas) {

        // A null or empty list ends the recursion. tongjiSize is set only on children, so
        // top-level departments keep whatever value the bean already had.
        if (Util.isListNotNull(datas)) {


            for (UnitDepartment data : datas) {

                //判断最大长度名字的，为了以后设置最大宽度
                String department_name = data.department_name;
                int length = department_name.length();
                //设置最大级别value
                int tier = data.tier;
                if (maxLevel < tier) {
                    maxLevel = tier;
                }
                if (maxCharacterLength < length) {
                    maxCharacterLength = length;
                }


                yicengList.add(data);

                //记录同一父节点下的子节点个数
                List<UnitDepartment> departments = data.departments;
                if (Util.isListNotNull(departments)) {
                    // Every child gets its sibling count, so a child whose sort equals tongjiSize
                    // is treated as the last of its parent's children.
                    for (UnitDepartment department : departments) {
                        department.tongjiSize = departments.size();
                    }

                    traverseAllData(data.departments);
                }

            }


        }


    }

    /**
     * 寻找出所有要显示的线，有tier等级控制
     */
    private void findAllParentIdToShowDashedLine(String unit_department_id) {
        //对yicengList进行遍历,

        if (!StringUtil.isNullOrEmpty(unit_department_id)) {

            // This walks up by parent id and adds one flag per ancestor until a tier-1 ancestor is
            // reached, which adds nothing. A tier-3 node therefore gets one flag, for its tier-2
            // parent. The flag is true when that ancestor has later siblings, so the vertical line
            // continues past it. The scan is linear per level, so flattening n rows costs about n
            // × depth × n comparisons.
            for (UnitDepartment departmentBean : yicengList) {
                if (unit_department_id.equals(departmentBean.unit_department_id)) {
                    //	如果tier等级为1，不添加且停止循环
                    if (departmentBean.tier == 1) {
                        return;

                    } else {//	同级中的最后一个不显示竖线，否则显示竖线

                        if (departmentBean.sort == departmentBean.tongjiSize) {
                            isLeftDashedLineExsitList.add(false);
                        } else {
                            isLeftDashedLineExsitList.add(true);
                        }
                        //继续遍历上级
                        findAllParentIdToShowDashedLine(departmentBean.parent_department_id);


                    }
                    break;
                }

            }

        }

    }


    //adptertree数据
    public class TreeViewDepartmentAdapter extends BaseListAdapter<UnitDepartment> {

        //树分支缩进单位
        private int indentionBase; // 缩进base


        private int maxCharacterLength;//最多字符宽度
        private int maxLevel = 0;//最深的一个树节点
        private List<UnitDepartment> allSelectDepartmentList = new ArrayList<>();
        List<UnitDepartment> allExceptOneAndTwoTierList= new ArrayList<>();

        /**
         * indentionBase is 20dp in pixels. The maxima are passed in so every row gets the same
         * label column width.
         */
        public TreeViewDepartmentAdapter(Context context, List<UnitDepartment> list, int maxCharacterLength, int maxLevel) {
            super(context, list);
            indentionBase = Util.dip2px(context, 20);
            this.maxCharacterLength = maxCharacterLength;
            this.maxLevel = maxLevel;

        }

        /**
         * This approximates the width as one text-size square per character. For example, a text
         * size of 42px and a longest name of 10 characters gives 420px. That suits square glyphs
         * such as CJK text.
         */
        private int getTextWidth(TextView textView, int maxCharacterLength) {
            float textSize = textView.getTextSize();
            return (int) (textSize * maxCharacterLength);
        }

        int getTextSize(TextView textView, String text) {
            Rect bounds = new Rect();
            textView.getPaint().getTextBounds(text, 0, text.length(), bounds);
            return bounds.width();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_treeview_item_department, null);
                holder = new ViewHolder();
                holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
                holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                holder.ll_fencha = (LinearLayout) convertView.findViewById(R.id.ll_fencha);
                holder.ll_dashed_line = (LinearLayout) convertView.findViewById(R.id.ll_dashed_line);
                holder.ll_dashed_line_parent = (LinearLayout) convertView.findViewById(R.id.ll_dashed_line_parent);
                holder.dl_down = (DashedLine) convertView.findViewById(R.id.dl_down);
                holder.dl_up = (DashedLine) convertView.findViewById(R.id.dl_up);
                holder.dl_right = (DashedLine) convertView.findViewById(R.id.dl_right);
                holder.ll_text_parent = (LinearLayout) convertView.findViewById(R.id.ll_text_parent);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final UnitDepartment treeBean = list.get(position);
            holder.contentText.setText(treeBean.department_name);
            int tier = treeBean.tier;
            // Tier 1 gets zero indent, and tier 3 gets 2 × 20dp. The dashed-line column inside
            // this area holds one slot per ancestor.
            ViewGroup.LayoutParams layoutParams = holder.ll_dashed_line_parent.getLayoutParams();
            layoutParams.width = indentionBase * (tier - 1);//设置缩进的像素

            holder.ll_dashed_line_parent.setLayoutParams(layoutParams);


            if (tier >= 2) {//第一层不显示

                holder.ll_fencha.setVisibility(View.VISIBLE);
                //同级中的最后一个不显示下方的线
                if (treeBean.sort == treeBean.tongjiSize) {
                    holder.dl_down.setVisibility(View.INVISIBLE);
                } else {
                    holder.dl_down.setVisibility(View.VISIBLE);
                }
            } else {

                holder.ll_fencha.setVisibility(View.GONE);

            }


            //根据结果设置线的颜色
            if (treeBean.lineUpIsRed) {
                holder.dl_up.setColor(Color.parseColor("#c00c0d"));
            } else {
                holder.dl_up.setColor(Color.parseColor("#c2c2c2"));
            }

            if (treeBean.lineDownIsRed) {
                holder.dl_down.setColor(Color.parseColor("#c00c0d"));
            } else {
                holder.dl_down.setColor(Color.parseColor("#c2c2c2"));
            }

            if (treeBean.lineRightIsRed) {
                holder.dl_right.setColor(Color.parseColor("#c00c0d"));
            } else {
                holder.dl_right.setColor(Color.parseColor("#c2c2c2"));
            }


            //删除之前存在竖直线的UI
            holder.ll_dashed_line.removeAllViews();


            //设置竖线集合
            if (Util.isListNotNull(treeBean.isLeftDashedLineExsitList)) {

                //添加虚线竖线
                for (int i = 0; i < treeBean.isLeftDashedLineExsitList.size(); i++) {
                    // The line is inflated even when hidden, because INVISIBLE keeps its width and
                    // the later slots stay aligned with their ancestor's column.
                    boolean is = treeBean.isLeftDashedLineExsitList.get(i);
                    // 虚线和显示View
                    View dashed_line = inflater.inflate(R.layout.item_tree_dashed_vertical_line, null);
                    if (is) {
                        dashed_line.setVisibility(View.VISIBLE);
                        DashedLine dl = (DashedLine) dashed_line.findViewById(R.id.dl);

                        //没有颜色集合时默认为灰色，否则按颜色集合赋值
                        if (Util.isListNotNull(treeBean.isLeftDashedLineIsRedList)) {
                            // Index i lines up with the existence list because both are built from
                            // the same non-tier-1 ancestors, ordered top-down after reversing.
                            boolean isRed = treeBean.isLeftDashedLineIsRedList.get(i);
                            if (isRed) {
                                dl.setColor(Color.parseColor("#c00c0d"));
                            } else {
                                dl.setColor(Color.parseColor("#c2c2c2"));
                            }
                        } else {
                            dl.setColor(Color.parseColor("#c2c2c2"));

                        }
                    } else {
                        dashed_line.setVisibility(View.INVISIBLE);

                    }

                    holder.ll_dashed_line.addView(dashed_line);
                }

            }


            //设置文字父布局的宽度
            ViewGroup.LayoutParams layout = holder.ll_text_parent.getLayoutParams();
            //获取树最大长度，设置宽度为最长的宽度
            layout.width = getTextWidth(holder.contentText, maxCharacterLength) + Util.dip2px(context, 70);

            // All rows share one width derived from the longest name plus 70dp, so labels line up
            // regardless of their own length.
            holder.ll_text_parent.setLayoutParams(layout);


            if (treeBean.isSelect) {

                holder.contentText.setBackgroundResource(R.drawable.base_shape5_red);
                holder.contentText.setTextColor(getResources().getColor(R.color.white));

            } else {

                holder.contentText.setBackgroundResource(R.drawable.base_shape5_gray);
                holder.contentText.setTextColor(getResources().getColor(R.color.font_black));

            }


            //设置高亮点击事件
            holder.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unit_department_id = treeBean.unit_department_id;
                    //选择当前项，清除迭代上级和下级
                    //找出对应id数据，标注为选择状态
                    long start = System.currentTimeMillis();

                    // This fills allSelectDepartmentList from the tapped node up to its root.
                    // Reversing it makes it top-down, which the name join relies on. It stays
                    // reversed for the line-colouring passes that follow.
                    operateSelectState(treeBean.unit_department_id);
                    Collections.reverse(allSelectDepartmentList);
                    //获取全部部门名称，拼接显示
                    all_department_name = "";
                    if (Util.isListNotNull(allSelectDepartmentList)) {
                        //组合部门名称
                        int size = allSelectDepartmentList.size();
                        for (int i = 0; i < size; i++) {
                            UnitDepartment departmentBean = allSelectDepartmentList.get(i);
                            if (i == size - 1) {
                                all_department_name = all_department_name + departmentBean.department_name;

                            } else {
                                all_department_name = all_department_name + departmentBean.department_name + ",";

                            }

                        }
                    }

                    //根据选择的颜色设置竖线值和颜色
                    traverseAllCodeSetVerticalLineColor();

                    //设置分叉线红色
                    setFenchaHongxian();

                    // A tap can change the selection and line colours of any row, not just this
                    // one, so the whole list is redrawn.
                    notifyDataSetChanged();


                    long end = System.currentTimeMillis();
                    Log.e("tag", "更新耗时" + (end - start));
                }
            });


            return convertView;
        }


        /**
         * 将选中部门及其所有上级标记为选中状态
         *
         * @param unit_department_id
         */
        private void operateSelectState(String unit_department_id) {
            //清除allselectlist
            allSelectDepartmentList.clear();

            // The selected set is the tapped department plus all of its ancestors. Every other row
            // is explicitly deselected, so a previous selection does not linger.
            findAllSelectId(unit_department_id);

            List<String> answerBeanIds = new ArrayList<>();

            //获取所有选择的唯一标示符id
            for (UnitDepartment answerBean : allSelectDepartmentList) {
                answerBeanIds.add(answerBean.unit_department_id);
            }

            for (UnitDepartment departmentBean : list) {
                //比较
                if (answerBeanIds.contains(departmentBean.unit_department_id)) {
                    //选中颜色
                    departmentBean.isSelect = true;
                } else {
                    departmentBean.isSelect = false;
                    //取消选择颜色
                }
            }

        }

        /**
         * 从选中的部门向上找出所有上级部门
         */
        private void findAllSelectId(String unit_department_id) {
            //对list进行遍历,

            if (!StringUtil.isNullOrEmpty(unit_department_id)) {

                // Lookup is by id. If a parent id is not found in the list, the walk stops there
                // and the chain is cut short.
                for (UnitDepartment answerBean : list) {
                    if (unit_department_id.equals(answerBean.unit_department_id)) {
                        //	将当层级bean添加到allSelectDepartmentList
                        allSelectDepartmentList.add(answerBean);
                        if (!StringUtil.isNullOrEmpty(answerBean.parent_department_id)) {
                            findAllSelectId(answerBean.parent_department_id);
                        }

                        break;
                    }


                }

            }

        }

        /**
         * 遍历所有的实体类，set颜色管理集合
         */
        private void traverseAllCodeSetVerticalLineColor() {
            // A vertical line turns red when the selected path passes through that column below
            // this row. That happens when the selected sibling in that column has a larger sort
            // than the ancestor the column belongs to.
            for (int i = 0; i < list.size(); i++) {
                //获取所有实体类
                UnitDepartment departmentBean = list.get(i);
                //竖线颜色集合
                List<Boolean> isRedList = new ArrayList<>();
                //获取除第1层外的所有上级部门
                allExceptOneAndTwoTierList.clear();
                findAllParentDepatementExceptOneAndTwo(departmentBean.parent_department_id);
                //默认是从大集合到小集合，获取竖线需要从level1到最大集合，所以reverse一下
                Collections.reverse(allExceptOneAndTwoTierList);
                departmentBean.isLeftDashedLineIsRedList = isRedList;
                // The ancestors are collected with the same tier-1 cutoff as the existence flags,
                // so isRedList gets one entry per dashed-line slot.
                for (int j = 0; j < allExceptOneAndTwoTierList.size(); j++) {
                    //获取相同层级和父类id的自己集合
                    UnitDepartment departmentBean1 = getSlectSameLeavelDepartment(allExceptOneAndTwoTierList.get(j).tier, allExceptOneAndTwoTierList.get(j).parent_department_id, allSelectDepartmentList);
                    if (departmentBean1 != null) {

                        //如果选中的位置次数向前，则变为红色，之后的竖线全部变为灰色集合
                        if (departmentBean1.sort > allExceptOneAndTwoTierList.get(j).sort) {
                            isRedList.add(true);
                        } else {
                            isRedList.add(false);
                        }

                    } else {
                        isRedList.add(false);
                    }
                }


            }

        }

        /**
         * 找到所有在分叉中的等级在分叉到，为了绘制颜色
         */
        private void findAllParentDepatementExceptOneAndTwo(String unit_department_id) {
            for (UnitDepartment departmentBean : list) {
                if (!StringUtil.isNullOrEmpty(unit_department_id) && unit_department_id.equals(departmentBean.unit_department_id)) {
                    //	将非第1层的上级添加到allExceptOneAndTwoTierList
                    if (departmentBean.tier != 1) {

                        allExceptOneAndTwoTierList.add(departmentBean);
                        if (!StringUtil.isNullOrEmpty(departmentBean.parent_department_id)) {
                            findAllParentDepatementExceptOneAndTwo(departmentBean.parent_department_id);

                        }
                    }

                    break;

                }


            }
        }


        /**
         * 从选中的部门中找出与给定层级相同且父部门相同的部门，用于比较顺序决定红色分叉线
         */
        private UnitDepartment getSlectSameLeavelDepartment(int tier, String parent_department_id, List<UnitDepartment> selectDeparmentBeans) {
            if (Util.isListNotNull(selectDeparmentBeans)) {
                // The selected path has at most one department per tier, so the first tier match
                // is the only candidate. It counts only when it shares the given parent; otherwise
                // null is returned.
                for (UnitDepartment departmentBean : allSelectDepartmentList) {
                    if (departmentBean.tier == tier) {
                        //只比较第一个同层级的部门，父部门相同才取出来
                        if (!StringUtil.isNullOrEmpty(parent_department_id) && parent_department_id.equals(departmentBean.parent_department_id)) {

                            return departmentBean;
                        }
                        return null;

                    }


                }
            }


            return null;
        }


        /**
         * 设置tree顶层分叉线
         */
        private void setFenchaHongxian() {
            for (int i = 0; i < list.size(); i++) {
                //获取所有实体类
                UnitDepartment childBean = list.get(i);
                //获取相同层级和父类id的自己集合
                UnitDepartment departmentBean1 = getSlectSameLeavelDepartment(childBean.tier, childBean.parent_department_id, allSelectDepartmentList);

                // Compared with the selected sibling, an earlier sibling's branch carries the red
                // line straight down. The selected node itself turns red up and right, and later
                // siblings, or branches off the path, stay gray.
                if (departmentBean1 != null) {

                    //如果选中的位置次数向前，则变为红色，之后的竖线全部变为灰色集合
                    if (childBean.sort < departmentBean1.sort) {
                        childBean.lineUpIsRed = true;
                        childBean.lineDownIsRed = true;
                        childBean.lineRightIsRed = false;
                    } else if (childBean.sort == departmentBean1.sort) {
                        childBean.lineUpIsRed = true;
                        childBean.lineDownIsRed = false;
                        childBean.lineRightIsRed = true;

                    } else {
                        childBean.lineUpIsRed = false;
                        childBean.lineDownIsRed = false;
                        childBean.lineRightIsRed = false;
                    }

                } else {
                    childBean.lineUpIsRed = false;
                    childBean.lineDownIsRed = false;
                    childBean.lineRightIsRed = false;
                }

            }

        }



        class ViewHolder {
            TextView contentText;

            LinearLayout ll_parent;
            LinearLayout ll_fencha;
            LinearLayout ll_dashed_line;
            LinearLayout ll_text_parent;
            LinearLayout ll_dashed_line_parent;
            DashedLine dl_down;
            DashedLine dl_up;
            DashedLine dl_right;
        }
    }


    /**
     * Refetching rebuilds the whole page because initPage clears the flattened list first.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }


}
