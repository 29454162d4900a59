package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccNodeNameV2Entity;
import com.mellania.ejianli.ui.jlhl.aqgl.view.AddMyCheckDialog;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.util.FontsTextWatcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows check items as an expandable tree. datas holds the groups, with their rows in nodeLists;
 * datasShow is the visible sequence: the groups plus the rows of each open group, in order. Each
 * row's groupPosition indexes datas and its childPosition indexes that group's nodeLists, so edits
 * can be written back.
 */
public class AddPatrolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //全部条目
    public LinkedList<SccNodeNameV2Entity.MsgBean.NodeListsBean> datas;
    //显示的条目
    public LinkedList<SccNodeNameV2Entity.MsgBean.NodeListsBean> datasShow;
    private Activity context;
    private ScrollView mScrollView;
    public EditText et_content_problem;//获取焦点的evt
    public AddFileView afvTemp;

    /**
     * 第一次初始化
     *
     * @param list
     * @param context
     */
    public AddPatrolAdapter(List<SccNodeNameV2Entity.MsgBean.NodeListsBean> list, Activity context, ScrollView scrollView) {
        datas = new LinkedList<>();
        datas.addAll(list);
        this.context = context;
        mScrollView = scrollView;
        datasShow = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).node_parent_id == -1) {
                datasShow.add(list.get(i));
            }
        }
    }

    /**
     * 添加数据
     *
     * @param list
     */
    public void addDatas(List<SccNodeNameV2Entity.MsgBean.NodeListsBean> list) {
        for (int i = 0; i < list.size(); i++) {
            // Every appended item is forced to render as a group header.
            list.get(i).viewType = 0;
            list.get(i).groupPosition = datas.size() + i;
            // nodeLists must be non-null for every appended item.
            for (int j = 0; j < list.get(i).nodeLists.size(); j++) {
                list.get(i).nodeLists.get(j).groupPosition = datas.size() + i;
                list.get(i).nodeLists.get(j).childPosition = j;
            }
        }

        datas.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).node_parent_id == -1) {
                datasShow.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View convertView;
        switch (viewType) {
            case 0:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_father, null);
                holder = new ViewHolderFather(convertView);
                break;
            case 1:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_one, null);
                holder = new ViewHolderOne(convertView);
                break;
            case 2:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_two, null);
                holder = new ViewHolderTwo(convertView);
                break;
            case 3:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_three, null);
                holder = new ViewHolderThree(convertView);
                break;
            case 4:
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_four, null);
                holder = new ViewHolderFour(convertView);
                break;
            case 5://增加的我的检查
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_five, null);
                holder = new ViewHolderFive(convertView);
                break;
        }
        // Any viewType outside 0 to 5 returns null.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                if (holder instanceof ViewHolderFather && bean != null) {

                    initFatherView((ViewHolderFather) holder, position);
                }
                break;
            case 1:
                if (holder instanceof ViewHolderOne && bean != null) {
                    initOneView((ViewHolderOne) holder, position);
                }
                break;
            case 2:
                if (holder instanceof ViewHolderTwo && bean != null) {
                    initTwoView((ViewHolderTwo) holder, position);
                }
                break;
            case 3:
                if (holder instanceof ViewHolderThree && bean != null) {

                    initThreeView((ViewHolderThree) holder, position);
                }
                break;
            case 4:
                if (holder instanceof ViewHolderFour && bean != null) {

                    initFourView((ViewHolderFour) holder, position);
                }
            case 5:
                if (holder instanceof ViewHolderFive && bean != null) {

                    initFiveView((ViewHolderFive) holder, position);
                }
                break;
        }
    }

    /**
     * Row that opens AddMyCheckDialog. On confirm, a new viewType 4 item is inserted into the
     * group's nodeLists and into datasShow, after this row and any items already added from it.
     */
    private void initFiveView(ViewHolderFive holder, final int position) {
        final SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        holder.ll_add_my_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMyCheckDialog dialog = new AddMyCheckDialog(context) {
                    @Override
                    public void getData(String content, int choose) {
                        SccNodeNameV2Entity.MsgBean.NodeListsBean bean_tem = datasShow.get(position);
                        SccNodeNameV2Entity.MsgBean.NodeListsBean bean = new SccNodeNameV2Entity.MsgBean.NodeListsBean();
                        bean.node_parent_id = bean_tem.node_parent_id;
                        bean.viewType = 4;
                        bean.chose = choose;
                        bean.node_name = content;
                        bean.groupPosition = bean_tem.groupPosition;
                        // With childPosition 5 and numMY 2, the new item goes to slot 8 and numMY
                        // becomes 3. The new item keeps 3 as the number shown in initFourView.
                        bean.childPosition = bean_tem.childPosition + bean_tem.numMY + 1;
                        bean_tem.numMY++;
                        bean.numMY = bean_tem.numMY;
                        //改变条目的序号
                        for (int i = 0; i < datas.get(bean_tem.groupPosition).nodeLists.size(); i++) {
                            if (i >= bean.childPosition) {
                                datas.get(bean_tem.groupPosition).nodeLists.get(i).childPosition++;
                            }
                        }
                        datas.get(bean_tem.groupPosition).nodeLists.add(bean.childPosition, bean);
                        // position + numMY places the new item directly below this row and the
                        // earlier added items.
                        datasShow.add(position + bean_tem.numMY, bean);

                        notifyDataSetChanged();
                    }
                };

                dialog.show();
            }
        });
    }

    /**
     * Shared by all rows. It is true while bind code sets widget state itself, so the listeners
     * ignore those changes. It is false otherwise, so user changes are stored. Every programmatic
     * setChecked or setText in a bind must be wrapped this way.
     */
    boolean setChecked = true;

    private void initFourView(ViewHolderFour holder, final int position) {
        final SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        // The number shown is numMY, not childPosition.
        holder.mTv.setText(" " + bean.numMY + "." + bean.node_name);
        holder.mRb_yes.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (setChecked) {//在初始化数据，setAdapter时候会执行这个，所以这里判断一下
                    return;
                }
                if (b) {
                    // chose is 1 for yes, 2 for no and 0 for none. Both the entry found through
                    // group and child position and the visible item are updated.
                    datas.get(bean.groupPosition).nodeLists.get(bean.childPosition).chose = 1;
                    datasShow.get(position).chose = 1;
                }
            }
        });
        holder.mRb_no.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (setChecked) {//在初始化数据，setAdapter时候会执行这个，所以这里判断一下
                    return;
                }
                if (b) {
                    datas.get(bean.groupPosition).nodeLists.get(bean.childPosition).chose = 2;
                    datasShow.get(position).chose = 2;
                }
            }
        });

        // Listeners are attached before state is restored. Without the flag, restoring a recycled
        // holder would fire them and overwrite the bean.
        setChecked = true;//开启判断
        if (bean.chose == 1) {
            holder.mRb_yes.setChecked(true);
        } else if (bean.chose == 2) {

            holder.mRb_no.setChecked(true);
        } else if (bean.chose == 0) {
            // Any other chose value leaves whatever the recycled RadioGroup last showed.
            holder.mRg.clearCheck();
        }
        setChecked = false;//关闭判断
    }


    //viewType 3 初始化问题图片视频等附件
    private void initThreeView(ViewHolderThree holder, int position) {
        final SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        // Each bind resets the AddFileView to an empty list and then reloads this item's
        // questionMimes, so a recycled view never keeps another item's files.
        holder.afv.setPicType(true, true, false, false);//设置图片可选择
        holder.afv.setShipinType(true, true, false, false);//设置视频
        holder.afv.setYinpinType(true, true, false, false);//设置音频
        holder.afv.setVisibility(View.VISIBLE);//设置可见
        holder.afv.setShowFujian(true);//设置显示或者不显示
        holder.afv.setDellDetFujian(true);//设置附件可以长按被删除
        holder.afv.setDataType(context, new ArrayList<DefineFile>(), true, true, true);//设置添加附件和文件列表可见
        holder.afv.setAfvCallBack(new AfvCallBack() {
            @Override
            public void backPositionAfv() {
                //记录当前操作的afv
                afvTemp = holder.afv;
            }

            @Override
            public void backPositionFile(DefineFile df) {
                //回调的文件加入该条目的附件列表
                datas.get(bean.groupPosition).nodeLists.get(bean.childPosition).questionMimes.add(df);
            }
        });
        if (Util.isListNotNull(datas.get(bean.groupPosition).nodeLists.get(bean.childPosition).questionMimes)) {
            showAddFileView(datas.get(bean.groupPosition).nodeLists.get(bean.childPosition).questionMimes, holder.afv);
        } else {
            holder.afv.clearData();
        }
    }

    /**
     * Maps a visible position to that item's index within its group's nodeLists.
     */
    private int backPositionDatas(int position) {
        return datasShow.get(position).childPosition;
    }

    //填充图片视频等附件
    private void showAddFileView(List<DefineFile> afvList, AddFileView afv) {
        afv.clearData();
        if (Util.isListNotNull(afvList)) {
            afv.setShowFujian(true);
            afv.setDataType(context, afvList, true, true, true);
        }
    }

    //viewType 2 初始化问题描述的数据
    private void initTwoView(final ViewHolderTwo holder, final int position) {
        SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        // One watcher per holder, reused across binds; only its position is refreshed.
        if (holder.textWatcher == null) {
            holder.textWatcher = new FontsTextWatcher(holder.et_content_problem, context) {
                @Override
                public void afterTextChanged(String question_desc) {
                    if (setChecked) {//在初始化数据，setAdapter时候会执行这个，所以这里判断一下
                        return;
                    }
                    // 这里的position是FontsTextWatcher自身的position字段
                    datasShow.get(position).question_desc = question_desc;
                    datas.get(datasShow.get(position).groupPosition).nodeLists.get(datasShow.get(position).childPosition).question_desc = question_desc;

                }
            };
            holder.textWatcher.position = position;
        } else {
            holder.textWatcher.position = position;
        }
        holder.et_content_problem.addTextChangedListener(holder.textWatcher);
        holder.et_content_problem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Remembers the focused EditText in the adapter field. On focus loss, the
                    // remembered view is the one cleared.
                    et_content_problem = holder.et_content_problem;
                } else {
                    et_content_problem.clearFocus();
                }
            }
        });

        setChecked = true;//开启判断
        // A null or empty description shows empty text.
        if (!TextUtils.isEmpty(bean.question_desc)) {
            holder.et_content_problem.setText(bean.question_desc);
        } else {
            holder.et_content_problem.setText("");
        }
        setChecked = false;//关闭判断
    }

    //viewType 0
    private void initFatherView(ViewHolderFather holder, final int position) {
        final SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        holder.tv_type_name.setText(datasShow.get(position).node_name);
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (setChecked) {//在初始化数据，setAdapter时候会执行这个，所以这里判断一下
                    return;
                }
                holder.itemView.requestFocus();//让group获取焦点
                // y is read before notifyDataSetChanged, so the outer ScrollView scrolls to where
                // the header was before the list changed.
                int y = (int) holder.itemView.getY();
                if (b) {
                    datas.get(bean.groupPosition).open = true;
                    bean.open = true;
                    openItem(position);
                } else {
                    datas.get(bean.groupPosition).open = false;
                    bean.open = false;
                    closeItem(position);
                }
                notifyDataSetChanged();
                mScrollView.smoothScrollTo(0, y);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemView.requestFocus();//让group获取焦点
                // Toggling the checkbox runs its listener above, which opens or closes the group.
                holder.cb.setChecked(!holder.cb.isChecked());
            }
        });

        setChecked = true;//开启判断
        holder.cb.setChecked(bean.open);
        setChecked = false;//关闭判断
    }

    /**
     * Rebuilds groupPosition and childPosition from the current order of datas and nodeLists.
     * Numbering in initOneView and the write-backs depend on these.
     */
    public void notifyPosition() {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).groupPosition = i;
            for (int j = 0; j < datas.get(i).nodeLists.size(); j++) {
                datas.get(i).nodeLists.get(j).groupPosition = i;
                datas.get(i).nodeLists.get(j).childPosition = j;

            }
        }
    }

    public void closeItem(int position) {
        SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        // Removes every row of the group by equals, including items added from the dialog.
        datasShow.removeAll(datas.get(bean.groupPosition).nodeLists);
    }

    private void openItem(int position) {
        SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        // Rows are inserted directly below the header in nodeLists order.
        datasShow.addAll(position + 1, datas.get(bean.groupPosition).nodeLists);
    }

    //viewType 1 初始化添加了 否是 的 数据
    private void initOneView(ViewHolderOne holder, final int position) {
        final SccNodeNameV2Entity.MsgBean.NodeListsBean bean = datasShow.get(position);
        // childPosition is 0-based, so childPosition 0 shows "1.".
        holder.mTv.setText("  " + (bean.childPosition + 1) + "." + bean.node_name);
        holder.mRb_yes.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (setChecked) {//在初始化数据，setAdapter时候会执行这个，所以这里判断一下
                    return;
                }
                if (b) {
                    datas.get(bean.groupPosition).nodeLists.get(bean.childPosition).chose = 1;
                    datasShow.get(position).chose = 1;
                }
            }
        });
        holder.mRb_no.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (setChecked) {//在初始化数据，setAdapter时候会执行这个，所以这里判断一下
                    return;
                }
                if (b) {
                    datas.get(bean.groupPosition).nodeLists.get(bean.childPosition).chose = 2;
                    datasShow.get(position).chose = 2;
                }
            }
        });

        setChecked = true;//开启判断
        if (bean.chose == 1) {
            holder.mRb_yes.setChecked(true);
        } else if (bean.chose == 2) {

            holder.mRb_no.setChecked(true);
        } else if (bean.chose == 0) {
            holder.mRg.clearCheck();
        }
        setChecked = false;//关闭判断
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself: 0 group, 1 yes/no, 2 description, 3 attachments, 4
        // added check, 5 add-check row.
        return datasShow.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return datasShow.size();
    }


    //viewType 0   检查项
    class ViewHolderFather extends RecyclerView.ViewHolder {
        private TextView tv_type_name;
        private CheckBox cb;

        public ViewHolderFather(@NonNull View itemView) {
            super(itemView);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
            cb = itemView.findViewById(R.id.cb);
        }
    }

    //viewType 1   否是检查项
    class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView mTv;
        private RadioGroup mRg;
        private RadioButton mRb_yes;
        private RadioButton mRb_no;

        public ViewHolderOne(@NonNull View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv_title_add_record);
            mRg = itemView.findViewById(R.id.rg_add_record);
            mRb_yes = itemView.findViewById(R.id.rb_yes_add_record);
            mRb_no = itemView.findViewById(R.id.rb_no_add_record);
        }
    }

    //viewType 2   检查项的问题描述
    class ViewHolderTwo extends RecyclerView.ViewHolder {
        private EditText et_content_problem;
        private FontsTextWatcher textWatcher;

        public ViewHolderTwo(@NonNull View itemView) {
            super(itemView);
            et_content_problem = itemView.findViewById(R.id.et_content_problem);
        }
    }

    //viewType 3   检查项的问题图片视频
    class ViewHolderThree extends RecyclerView.ViewHolder {
        private AddFileView afv;

        public ViewHolderThree(@NonNull View itemView) {
            super(itemView);
            afv = itemView.findViewById(R.id.afv);
        }
    }

    //viewType 4   添加的我的检查项
    class ViewHolderFour extends RecyclerView.ViewHolder {
        private TextView mTv;
        private RadioGroup mRg;
        private RadioButton mRb_yes;
        private RadioButton mRb_no;
        private EditText et_content_acc;

        public ViewHolderFour(@NonNull View itemView) {
            super(itemView);
            mTv = itemView.findViewById(R.id.tv_title_add_record);
            mRg = itemView.findViewById(R.id.rg_add_record);
            mRb_yes = itemView.findViewById(R.id.rb_yes_add_record);
            mRb_no = itemView.findViewById(R.id.rb_no_add_record);
            et_content_acc = itemView.findViewById(R.id.et_content_acc);
        }
    }

    //viewType 5   我的检查
    class ViewHolderFive extends RecyclerView.ViewHolder {
        private LinearLayout ll_add_my_check;

        public ViewHolderFive(@NonNull View itemView) {
            super(itemView);
            ll_add_my_check = itemView.findViewById(R.id.ll_add_my_check);
        }
    }

}
