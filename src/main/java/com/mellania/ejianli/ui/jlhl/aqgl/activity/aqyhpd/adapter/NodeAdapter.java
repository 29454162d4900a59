package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.adapter.AfvCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AddDiyPDDialog;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AQYHPDNodesEntity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.util.FontsTextWatcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AQYHPDNodesEntity.MsgBean.NodesBean> datasShow;
    public List<AQYHPDNodesEntity.MsgBean.NodesBean> datas;
    private Activity context;
    private ScrollView mScrollView;
    public EditText et_content_problem;
    boolean single = false;

    /**
     * 将数据分为显示的数据和全部的数据
     *
     * @param datas
     * @param context
     * @param mScrollView
     */
    public NodeAdapter(List<AQYHPDNodesEntity.MsgBean.NodesBean> datas, Activity context, ScrollView mScrollView) {

        // The caller's list is copied here, while addDatas keeps the given list itself.
        this.datas = new LinkedList<>();
        this.datas.addAll(datas);
        this.context = context;
        this.mScrollView = mScrollView;
        datasShow = new LinkedList<>();
        for (int i = 0; i < datas.size(); i++) {
            // At first only checked top-level nodes (node_parent_id "-1") are shown. Children are
            // inserted when a row is expanded. node_parent_id must not be null.
            if (datas.get(i).checked && datas.get(i).node_parent_id.equals("-1")) {
                datasShow.add(datas.get(i));
            }
        }
    }

    /**
     * Rebuilds the shown rows from scratch, so rows that were expanded before are collapsed again.
     */
    public void addDatas(List<AQYHPDNodesEntity.MsgBean.NodesBean> datas) {
        this.datas = datas;
        datasShow = new LinkedList<>();
        for (int i = 0; i < this.datas.size(); i++) {
            if (this.datas.get(i).checked && this.datas.get(i).node_parent_id.equals("-1")) {
                datasShow.add(this.datas.get(i));
            }
        }
        this.notifyDataSetChanged();
    }

    /*
     * 父布局和全都是蓝色的字体的布局
     * 子布局是点击出现
     * 4自定义检查项目的布局
     * 5添加自定义检查项目的布局
     * */
    @Override
    public int getItemViewType(int position) {
        // viewType picks the layout. Types 1 and 4 share one layout; 4 marks a custom item added
        // through the dialog. Types 0 and 6 share a holder, but 6 only shows the name. Values
        // outside 0–6 leave the holder null.
        return datasShow.get(position).viewType;//要返回类型的id
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_father, null);
                holder = new ViewHolderFather(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_one, null);
                holder = new ViewHolderOne(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_one, null);
                holder = new ViewHolderOne(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_two, null);
                holder = new ViewHolderTwo(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_three, null);
                holder = new ViewHolderThree(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_five, null);
                holder = new ViewHolderFive(view);
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_six, null);
                holder = new ViewHolderFather(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);

        switch (getItemViewType(position)) {
            case 0:
                // Each case binds only when the holder type matches the view type and the item is
                // not null.
                if (holder instanceof ViewHolderFather && bean != null) {
                    initFatherView((ViewHolderFather) holder, position);
                }
                break;
            case 1:
            case 4:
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
            case 5:
                if (holder instanceof ViewHolderFive && bean != null) {
                    initFiveView((ViewHolderFive) holder, position);
                }
                break;
            case 6:
                if (holder instanceof ViewHolderFather && bean != null) {
                    initFatherViewShow((ViewHolderFather) holder, position);
                }
                break;
        }
    }

    private void initFatherViewShow(ViewHolderFather father, int position) {
        final AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);
        // Level "1" shows the bare name. Level "2" is numbered from level2Position + 1, e.g.
        // position 0 and name "X" give "  1.X". Other levels keep the recycled row's text.
        switch (bean.level) {
            case "1":
                father.tv_type_name.setText((datasShow.get(position)).name);
                break;
            case "2":
                father.tv_type_name.setText("  " + (bean.level2Position + 1) + "." + bean.name);
                break;
        }
    }

    private void initFiveView(ViewHolderFive five, int position) {
        final AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);
        five.ll_add_my_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AddDiyPDDialog(context) {
                    @Override
                    public void getData(String str, int chose) {
                        // 向集合中添加数据
                        AQYHPDNodesEntity.MsgBean.NodesBean nodesBean = NodeAdapter.this.datasShow.get(position);
                        AQYHPDNodesEntity.MsgBean.NodesBean bean = new AQYHPDNodesEntity.MsgBean.NodesBean();
                        // The parent id comes from the add row's parentId field.
                        bean.node_parent_id = nodesBean.parentId;
                        bean.viewType = 4;
                        bean.chose = chose;
                        bean.name = str + "(自定义)";

                        bean.level1Position = nodesBean.level1Position;
                        switch (nodesBean.level) {
                            case "2":
                            case "3":
                                bean.level2Position = nodesBean.level2Position;
                                // This loop assumes each level-2 node's level2Position equals its
                                // index in the parent's nodes list. Every sibling at or after the
                                // insert index moves down one, including the add row. Example:
                                // insert index 3 turns siblings 3, 4, … into 4, 5, …, and the new
                                // item shows as "4.".
                                for (int i = 0; i < NodeAdapter.this.datas.get(nodesBean.level1Position).nodes.size(); i++) {
                                    if (i >= nodesBean.level2Position) {
                                        NodeAdapter.this.datas.get(nodesBean.level1Position).nodes.get(i).level2Position++;
                                    }
                                }
                                bean.level = "2";
                                NodeAdapter.this.datas.get(nodesBean.level1Position).nodes.add(bean.level2Position, bean);
                                break;
                        }
                        NodeAdapter.this.datasShow.add(position, bean);
                        NodeAdapter.this.notifyDataSetChanged();
                    }
                }.show();
            }
        });
    }

    private void initThreeView(final ViewHolderThree holder3, int position) {

        final AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);
        // The file view is set up again on every bind, because holders are reused across rows.
        holder3.afv.setPicType(true, true, false, false);
        holder3.afv.setShipinType(true, true, false, false);
        holder3.afv.setYinpinType(true, true, false, false);
        holder3.afv.setVisibility(View.VISIBLE);
        holder3.afv.setShowFujian(true);
        holder3.afv.setDellDetFujian(true);
        // The file view is reset with an empty list on every bind, then filled from the stored
        // questionMimes below or cleared. A recycled row therefore never keeps the previous row's
        // files.
        holder3.afv.setDataType(context, new ArrayList<DefineFile>(), true, true, true);
        holder3.afv.setAfvCallBack(new AfvCallBack() {

            @Override
            public void backPositionAfv() {
                // 记录当前的AddFileView
                afvTemp = holder3.afv;
            }

            @Override
            public void backPositionFile(DefineFile defineFile) {
                // Picked files are stored on the node in datas found by the bean's level
                // positions. Levels other than "2" and "3" drop the file.
                switch (bean.level) {
                    case "2":
                        datas.get(bean.level1Position).nodes.get(bean.level2Position).questionMimes.add(defineFile);
                        break;
                    case "3":
                        datas.get(datasShow.get(position).level1Position).nodes.get(datasShow.get(position).level2Position).nodes.get(datasShow.get(position).level3Position).questionMimes.add(defineFile);
                        break;
                }
            }
        });
        switch (bean.level) {
            case "2":
                if (Util.isListNotNull(datas.get(bean.level1Position).nodes.get(bean.level2Position).questionMimes)) {
                    showAddFileView(datas.get(bean.level1Position).nodes.get(bean.level2Position).questionMimes, holder3.afv);
                } else {
                    holder3.afv.clearData();
                }
                break;
            case "3":
                if (Util.isListNotNull(datas.get(datasShow.get(position).level1Position).nodes.get(datasShow.get(position).level2Position).nodes.get(datasShow.get(position).level3Position).questionMimes)) {
                    showAddFileView(datas.get(datasShow.get(position).level1Position).nodes.get(datasShow.get(position).level2Position).nodes.get(datasShow.get(position).level3Position).questionMimes, holder3.afv);
                } else {
                    holder3.afv.clearData();
                }
                break;
        }
    }

    private void showAddFileView(List<DefineFile> questionMimes, AddFileView afv) {
        afv.clearData();
        if (Util.isListNotNull(questionMimes)) {
            afv.setShowFujian(true);
            afv.setDataType(context, questionMimes, true, true, true);
        }
    }

    /**
     * @param holder2
     * @param position1 数据的位置
     */
    private void initTwoView(final ViewHolderTwo holder2, final int position1) {
        final AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position1);
        if (holder2.textWatcher == null) {
            holder2.textWatcher = new FontsTextWatcher(holder2.et_content_problem, context) {
                @Override
                public void afterTextChanged(String remarks) {
                    if (NodeAdapter.this.setChecked) return;
                    // A watcher is created once per holder and reused, with only its position
                    // updated. Edits are stored when the field has focus or the watcher's row is
                    // the one bound most recently (positionTem).
                    if (!holder2.et_content_problem.hasFocus() && NodeAdapter.this.positionTem != position) return;
                    (NodeAdapter.this.datasShow.get(position)).remarks = remarks;
                    switch (NodeAdapter.this.datasShow.get(position).level) {
                        case "2":
                            // The remark is written to the shown item and to the node at the same
                            // level positions in datas.
                            NodeAdapter.this.datas.get(NodeAdapter.this.datasShow.get(position).level1Position).nodes.get(NodeAdapter.this.datasShow.get(position).level2Position).remarks = remarks;
                            break;
                        case "3":
                            NodeAdapter.this.datas.get(NodeAdapter.this.datasShow.get(position).level1Position).nodes.get(NodeAdapter.this.datasShow.get(position).level2Position).nodes.get(NodeAdapter.this.datasShow.get(position).level3Position).remarks = remarks;
                            break;
                    }
                }
            };
            holder2.textWatcher.position = position1;
            positionTem = position1;
        } else {
            positionTem = position1;
            holder2.textWatcher.position = position1;
        }
        holder2.et_content_problem.addTextChangedListener(holder2.textWatcher);
        holder2.et_content_problem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    // Keeps the field that last gained focus, so it can be cleared when focus
                    // leaves.
                    et_content_problem = holder2.et_content_problem;
                } else {
                    et_content_problem.clearFocus();
                }
            }
        });
        // setText fires afterTextChanged. While setChecked is true the watcher returns at once, so
        // binding a recycled row never writes the old row's text into this bean.
        setChecked = true;
        if (!TextUtils.isEmpty(bean.remarks)) {
            holder2.et_content_problem.setText(bean.remarks);
        } else {
            holder2.et_content_problem.setText("");
        }
        setChecked = false;
    }

    /**
     * Starts true, so listener callbacks before the first bind finishes are ignored.
     */
    boolean setChecked = true;
    public AddFileView afvTemp;
    public int positionTem = 0;

    private void initOneView(ViewHolderOne one, int position) {
        final AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);
        switch (bean.level) {
            case "2":
                one.mTv.setText("  " + (bean.level2Position + 1) + "." + bean.name);
                break;
            case "3":
                // Level-3 items use Util.backNumString of level3Position + 1 and a deeper indent
                // than level 2.
                String s = Util.backNumString(bean.level3Position + 1);
                one.mTv.setText("    " + s + bean.name);
                break;
        }
        one.mRb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (setChecked) return;
                if (b) {
                    switch (bean.level) {
                        case "2":
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).chose = 1;
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).choseString = "不合格";
                            break;
                        case "3":
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).nodes.get(bean.level3Position).chose = 1;
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).nodes.get(bean.level3Position).choseString = "不合格";
                            break;
                    }
                    datasShow.get(position).chose = 1;
                }
            }
        });
        one.mRb_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (setChecked) return;
                if (b) {
                    switch (bean.level) {
                        case "2":
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).chose = 2;
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).choseString = "合格";
                            break;
                        case "3":
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).nodes.get(bean.level3Position).chose = 2;
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).nodes.get(bean.level3Position).choseString = "合格";
                            break;
                    }
                    datasShow.get(position).chose = 2;
                }
            }
        });
        // setChecked(true) and clearCheck fire the radio listeners. The guard keeps binding from
        // writing chose back into datas. 1 checks yes (不合格), 2 checks no (合格), 0 clears. Any other
        // value leaves the recycled row's check as it was.
        setChecked = true;
        if (bean.chose == 1) {
            one.mRb_yes.setChecked(true);
        } else if (bean.chose == 2) {
            one.mRb_no.setChecked(true);
        } else if (bean.chose == 0) {
            one.mRg.clearCheck();
        }
        setChecked = false;
    }

    private void initFatherView(final ViewHolderFather holder, final int position) {
        final AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);
        switch (bean.level) {
            case "1":
                holder.tv_type_name.setText((datasShow.get(position)).name);
                break;
            case "2":
                holder.tv_type_name.setText("  " + (bean.level2Position + 1) + "." + bean.name);
                break;
        }

        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (setChecked) return;
                holder.itemView.requestFocus();
                // The row's y is read before the list changes, and the outer ScrollView is
                // scrolled back to it after the rebuild.
                int y = (int) holder.itemView.getY();
                if (isChecked) {
                    switch (bean.level) {
                        case "1":
                            datas.get(bean.level1Position).open = true;
                            break;
                        case "2":
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).open = true;
                            break;
                    }
                    bean.open = true;
                    openItem(position);
                } else {
                    switch (bean.level) {
                        case "1":
                            datas.get(bean.level1Position).open = false;
                            break;
                        case "2":
                            datas.get(bean.level1Position).nodes.get(bean.level2Position).open = false;
                            break;
                    }
                    bean.open = false;
                    closeItem(position);
                }
                notifyDataSetChanged();
                mScrollView.smoothScrollTo(0, y);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.itemView.requestFocus();
                // Tapping the row toggles the checkbox, which runs the listener above.
                holder.cb.setChecked(!holder.cb.isChecked());
            }
        });
        // Restores the checkbox from bean.open without running the listener, so binding never
        // expands or collapses rows.
        setChecked = true;
        holder.cb.setChecked(bean.open);
        setChecked = false;
    }

    public void closeItem(final int position) {
        AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);
        switch (bean.level) {
            case "1":
                // A level-1 row removes its direct children and, for "基坑工程", the fourth
                // child's children, the same rows openItem added. Collapsing a level-2 row removes
                // its own children.
                datasShow.removeAll(datas.get(bean.level1Position).nodes);
                if (bean.name.equals("基坑工程")) {
                    datasShow.removeAll(datas.get(bean.level1Position).nodes.get(3).nodes);
                }
                break;
            case "2":
                datasShow.removeAll(datas.get(bean.level1Position).nodes.get(bean.level2Position).nodes);
                break;
        }
    }

    private void openItem(final int position) {
        AQYHPDNodesEntity.MsgBean.NodesBean bean = datasShow.get(position);
        switch (bean.level) {
            case "1":

                if (bean.name.equals("基坑工程")) {
                    // 第4个子节点下的子节点
                    List<AQYHPDNodesEntity.MsgBean.NodesBean> nodesBeen3 = datas.get(bean.level1Position).nodes.get(3).nodes;
                    List<AQYHPDNodesEntity.MsgBean.NodesBean> list = new ArrayList<>();
                    list.addAll(datas.get(bean.level1Position).nodes);
                    // For "基坑工程", the children of its fourth child are spliced in right after that
                    // child. Example: A,B,C,D,E with D holding d1,d2 become A,B,C,D,d1,d2,E. This
                    // needs at least four children.
                    list.addAll(4, nodesBeen3);
                    // Children are inserted right after the expanded row.
                    datasShow.addAll(position + 1, list);
                } else {
                    datasShow.addAll(position + 1, datas.get(bean.level1Position).nodes);
                }

                break;
            case "2":
                // Expanding a level-2 row inserts its own children after it.
                datasShow.addAll(position + 1, datas.get(bean.level1Position).nodes.get(bean.level2Position).nodes);
                break;
        }

    }


    @Override

    public int getItemCount() {
        return datasShow.size();
    }

    public void setSingle(boolean single) {
        this.single = single;
        if (single) {
            // setSingle(true) expands the first shown row without changing its open flag or
            // notifying. A row 0 must exist.
            openItem(0);
        }
    }

    class ViewHolderFather extends RecyclerView.ViewHolder {
        private TextView tv_type_name;
        private CheckBox cb;

        public ViewHolderFather(View view) {
            super(view);
            tv_type_name = view.findViewById(R.id.tv_type_name);
            cb = view.findViewById(R.id.cb);
        }
    }

    class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView mTv;
        private RadioButton mRb_yes;
        private RadioButton mRb_no;
        private RadioGroup mRg;

        public ViewHolderOne(View view) {
            super(view);
            mTv = view.findViewById(R.id.tv_title_add_record);
            mRg = view.findViewById(R.id.rg_add_record);
            mRb_yes = view.findViewById(R.id.rb_yes_add_record);
            mRb_no = view.findViewById(R.id.rb_no_add_record);
        }
    }

    class ViewHolderTwo extends RecyclerView.ViewHolder {
        private EditText et_content_problem;
        private FontsTextWatcher textWatcher;

        public ViewHolderTwo(View view) {
            super(view);
            et_content_problem = view.findViewById(R.id.et_content_problem);
        }
    }

    class ViewHolderThree extends RecyclerView.ViewHolder {
        private AddFileView afv;

        public ViewHolderThree(View view) {
            super(view);
            afv = view.findViewById(R.id.afv);
        }
    }

    private void initFourView(ViewHolderFour four, final int position) {
    }

    class ViewHolderFour extends RecyclerView.ViewHolder {
        private TextView mTv;
        private RadioButton mRb_yes;
        private RadioButton mRb_no;
        private RadioGroup mRg;
        private EditText et_content_acc;

        public ViewHolderFour(View view) {
            super(view);
            mTv = view.findViewById(R.id.tv_title_add_record);
            mRg = view.findViewById(R.id.rg_add_record);
            mRb_yes = view.findViewById(R.id.rb_yes_add_record);
            mRb_no = view.findViewById(R.id.rb_no_add_record);
            et_content_acc = view.findViewById(R.id.et_content_acc);
        }
    }

    class ViewHolderFive extends RecyclerView.ViewHolder {

        private LinearLayout ll_add_my_check;

        public ViewHolderFive(View view) {
            super(view);
            ll_add_my_check = view.findViewById(R.id.ll_add_my_check);
        }
    }

}
