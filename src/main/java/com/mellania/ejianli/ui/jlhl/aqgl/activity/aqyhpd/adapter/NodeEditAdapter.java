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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.adapter.AfvCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.AddDiyPDDialog;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateNodeInfoDetailEntity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.util.FontsTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class NodeEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    public List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean> datasShow;
    public EvaluateNodeInfoDetailEntity.MsgBean.NodeBean
                   mNodeBean;
    /**
     * Attachment view that last reported through backPositionAfv.
     */
    public AddFileView             afvTemp;
    public EditText et_content_problem;
    /**
     * True while the adapter itself sets text or check state.
     */
    boolean setChecked = true;

    /**
     * Builds the flat row list from the node tree. With layer 1 the bean passed in is changed:
     * three child nodes are appended. Building another adapter from the same bean with layer 1
     * appends them again.
     */
    public NodeEditAdapter(EvaluateNodeInfoDetailEntity.MsgBean.NodeBean mNodeBean, Activity context, int layer) {
        this.context = context;
        datasShow = new ArrayList<>();
        this.mNodeBean = mNodeBean;

        if (layer == 1) {
            EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBeanProblem = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
            EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBeanFile = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
            EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBeanFive = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
            mNodesBeanProblem.node_parent_id = this.mNodeBean.parentId;
            mNodesBeanFile.node_parent_id = this.mNodeBean.parentId;
            mNodesBeanFive.node_parent_id = this.mNodeBean.parentId;
            mNodesBeanProblem.viewType = 2;
            mNodesBeanFile.viewType = 3;
            mNodesBeanFive.viewType = 5;
            // This order decides row order: add button, problem box, then attachments, all after
            // the real children.
            this.mNodeBean.nodes.add(mNodesBeanFive);
            this.mNodeBean.nodes.add(mNodesBeanProblem);
            this.mNodeBean.nodes.add(mNodesBeanFile);
        }


        // Row 0 is always the header with the bean's own name.
        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean0 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
        mNodesBean0.level = "1";
        mNodesBean0.viewType = 0;
        mNodesBean0.name = this.mNodeBean.name;
        datasShow.add(mNodesBean0);
        // Each row keeps level2Position, and level3Position for level 3, as indices into
        // mNodeBean.nodes; listeners write through them. Example with sort 2, layer 1 and nodes [A
        // (sort 4, two children), B]: nodes becomes [A, B, add, problem, file]. The rows are the
        // header, A as sub-header, A's two items, B, add, problem and file, eight in all.
        for (int level2 = 0; level2 < this.mNodeBean.nodes.size(); level2++) {
            if (this.mNodeBean.sort != 2) {
                EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean1 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                mNodesBean1.level = "2";
                mNodesBean1.viewType = this.mNodeBean.nodes.get(level2).viewType;
                mNodesBean1.name = this.mNodeBean.nodes.get(level2).name;
                mNodesBean1.level2Position = level2;
                mNodesBean1.chose = this.mNodeBean.nodes.get(level2).chose;//noinfo    0  yes  1 no  2
                datasShow.add(mNodesBean1);

            } else {
                // Under sort 2, a child with sort 4 becomes a numbered sub-header followed by its
                // children as level 3 choice rows. Any other child is a single level 2 row.
                if (this.mNodeBean.nodes.get(level2).sort != 4) {
                    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean1 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                    mNodesBean1.level = "2";
                    mNodesBean1.viewType = this.mNodeBean.nodes.get(level2).viewType;
                    mNodesBean1.name = this.mNodeBean.nodes.get(level2).name;
                    mNodesBean1.level2Position = level2;
                    mNodesBean1.chose = this.mNodeBean.nodes.get(level2).chose;
                    datasShow.add(mNodesBean1);

                } else {

                    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBeanFalg = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                    mNodesBeanFalg.level = "2";
                    mNodesBeanFalg.viewType = 0;
                    mNodesBeanFalg.name = this.mNodeBean.nodes.get(level2).name;
                    mNodesBeanFalg.level2Position = level2;
                    datasShow.add(mNodesBeanFalg);


                    for (int level3 = 0; level3 < this.mNodeBean.nodes.get(level2).nodes.size(); level3++) {
                        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean1 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                        mNodesBean1.level = "3";
                        mNodesBean1.viewType = 1;
                        mNodesBean1.name = this.mNodeBean.nodes.get(level2).nodes.get(level3).name;
                        mNodesBean1.level2Position = level2;
                        mNodesBean1.level3Position = level3;
                        mNodesBean1.chose = this.mNodeBean.nodes.get(level2).nodes.get(level3).chose;
                        datasShow.add(mNodesBean1);
                    }
                }
            }

        }
    }


    public NodeEditAdapter(EvaluateNodeInfoDetailEntity.MsgBean.NodeBean mNodeBean, Activity context, int layer, List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean> datasShow) {
        this.context = context;
        this.datasShow = new ArrayList<>();
        this.mNodeBean = mNodeBean;
        // The given list is used as is: no header or extra rows are added. Inserts made here show
        // in the caller's list, since both hold the same object.
        this.datasShow = datasShow;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder handles only types 0 to 5; any other type leaves the holder null.
        return datasShow.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0://创造父标题
                View view0 = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_father, null);
                viewHolder = new ViewHolderFather(view0);
                break;
            case 1://创造选择栏目
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_one, null);
                viewHolder = new ViewHolderOne(view1);
                break;
            case 2://创造 问题 编辑框
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_two, null);
                viewHolder = new ViewHolderTwo(view2);
                break;
            case 3://创造 附件
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_add_patrol_three, null);
                viewHolder = new ViewHolderThree(view3);
                break;

            case 4://创造自定义 问题
                // Custom items reuse the layout and binding of type 1.
                View view4 = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_one, null);
                viewHolder = new ViewHolderOne(view4);
                break;
            case 5://创造增加选择检查
                View view5 = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_five, null);
                viewHolder = new ViewHolderFive(view5);
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0://父类
                if (holder instanceof ViewHolderFather && mNodesBean != null) {
                    initFatherView((ViewHolderFather) holder, position);
                }
                break;
            case 1://选择
                if (holder instanceof ViewHolderOne && mNodesBean != null) {
                    initOneView((ViewHolderOne) holder, position);
                }
                break;
            case 2:
                if (holder instanceof ViewHolderTwo && mNodesBean != null) {
                    initTwoView((ViewHolderTwo) holder, position);
                } //问题描述
                break;
            case 3:
                if (holder instanceof ViewHolderThree && mNodesBean != null) {
                    initThreeView((ViewHolderThree) holder, position);
                } //附件
                break;
            case 4:
                if (holder instanceof ViewHolderOne && mNodesBean != null) {
                    initOneView((ViewHolderOne) holder, position);
                } //自定义问题
                break;
            case 5:
                if (holder instanceof ViewHolderFive && mNodesBean != null) {
                    initFiveView((ViewHolderFive) holder, position);
                } //增加自定义问题
                break;
        }
    }

    private void initFiveView(ViewHolderFive holder, final int position) {
        holder.ll_add_my_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDiyPDDialog addDiyPDDialog = new AddDiyPDDialog(context) {
                    @Override
                    public void getData(String data, int onlyFour) {

                        // Row of the add button itself. The new item takes its place in both
                        // lists, which pushes the button one row down.
                        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean2 = datasShow.get(position);

                        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean1_zidingyi = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                        mNodesBean1_zidingyi.node_parent_id = mNodesBean2.safetyDangerEvaluateId;
                        mNodesBean1_zidingyi.viewType = 4;
                        // initOneView reads this value: 1 checks the first button, 2 the second, 0
                        // clears both.
                        mNodesBean1_zidingyi.chose = onlyFour;
                        mNodesBean1_zidingyi.name = data + "(自定义)";

                        // Only a level "2" button adds a node to mNodeBean.nodes; for level "3"
                        // the row is still shown but the tree is untouched. A null level throws
                        // here, because switching on a null String fails.
                        switch (mNodesBean2.level) {
                            case "2":
                                mNodesBean1_zidingyi.level2Position = mNodesBean2.level2Position;
                                // Node indices are shifted before the add at 228, for the same
                                // reason as the row loop below.
                                for (int i = 0; i < mNodeBean.nodes.size(); i++) {
                                    if (i >= mNodesBean2.level2Position) {
                                        mNodeBean.nodes.get(i).level2Position++;
                                    }
                                }
                                // Rows from the add button onward refer to nodes that move down
                                // one slot, so their level2Position must rise by one. This runs
                                // before the new row is inserted below, so the new row itself is
                                // not shifted. Example: nodes [A, B, add, problem, file] with the
                                // add button at row 3 and level2Position 2. After the insert, the
                                // custom node sits at index 2 and the add, problem and file rows
                                // hold 3, 4 and 5.
                                for (int i = 0; i < datasShow.size(); i++) {
                                    if (i >= position) {
                                        datasShow.get(i).level2Position++;
                                    }
                                }
                                mNodesBean1_zidingyi.level = "2";
                                // Inserting at the button's old index keeps nodes and rows in the
                                // same order. The new row's level2Position then indexes this node,
                                // and initOneView writes the custom item's choice through that
                                // index.
                                mNodeBean.nodes.add(mNodesBean1_zidingyi.level2Position, mNodesBean1_zidingyi);
                                break;
                            case "3":
                                break;
                        }
                        datasShow.add(position, mNodesBean1_zidingyi);
                        // Full refresh, because every later row changed its number and position.
                        // Rebinding also gives each listener its new position.
                        notifyDataSetChanged();

                    }
                };

                addDiyPDDialog.show();
            }
        });
    }

    class ViewHolderFive extends RecyclerView.ViewHolder {
        private LinearLayout ll_add_my_check;

        public ViewHolderFive(View itemView) {
            super(itemView);
            ll_add_my_check = (LinearLayout) itemView.findViewById(R.id.ll_add_my_check);
        }
    }

    class ViewHolderFour extends RecyclerView.ViewHolder {
        private TextView mTv;
        private RadioGroup mRg;
        private RadioButton mRb_yes;
        private RadioButton mRb_no;
        private EditText     et_content_acc;

        public ViewHolderFour(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_title_add_record);
            mRg = (RadioGroup) itemView.findViewById(R.id.rg_add_record);
            mRb_yes = (RadioButton) itemView.findViewById(R.id.rb_yes_add_record);
            mRb_no = (RadioButton) itemView.findViewById(R.id.rb_no_add_record);
            et_content_acc = (EditText) itemView.findViewById(R.id.et_content_acc);
        }
    }

    class ViewHolderThree extends RecyclerView.ViewHolder {
        private AddFileView afv;

        public ViewHolderThree(View itemView) {
            super(itemView);
            afv = (AddFileView) itemView.findViewById(R.id.afv);

        }
    }

    class ViewHolderTwo extends RecyclerView.ViewHolder {
        private FontsTextWatcher textWatcher;
        private EditText et_content_problem;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            et_content_problem = (EditText) itemView.findViewById(R.id.et_content_problem);
        }
    }

    private void initThreeView(final ViewHolderThree holder, int position) {

        final EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(position);

        holder.afv.setPicType(true, true, false, false);//默认按钮
        holder.afv.setShipinType(true, true, false, false);//默认按钮
        holder.afv.setYinpinType(true, true, false, false);//默认按钮
        holder.afv.setVisibility(View.VISIBLE);
        holder.afv.setShowFujian(true);
        holder.afv.setDellDetFujian(true);
        // Starts from an empty file list; stored attachments are put back below.
        holder.afv.setDataType(context, new ArrayList<DefineFile>(), true, true, true);
        holder.afv.setAfvCallBack(new AfvCallBack() {
            @Override
            public void backPositionAfv() {
                afvTemp = holder.afv;
            }

            @Override
            public void backPositionFile(DefineFile bean) {
                // Each added file is kept on the level 2 node, so the attachments reappear when
                // the row is rebound. Level 3 rows keep nothing.
                switch (mNodesBean.level) {
                    case "3":
                        break;
                    case "2":
                        mNodeBean.nodes.get(mNodesBean.level2Position).questionMimes.add(bean);
                        break;
                }

            }
        });


        switch (mNodesBean.level) {
            case "3":
                break;
            case "2":
                if (Util.isListNotNull(mNodeBean.nodes.get(mNodesBean.level2Position).questionMimes)) {
                    showAddFileView(mNodeBean.nodes.get(mNodesBean.level2Position).questionMimes, holder.afv);
                } else {
                    // With no stored files the view is cleared, so nothing carries over from a
                    // recycled holder.
                    holder.afv.clearData();
                }
                break;
        }

    }

    private void showAddFileView(List<DefineFile> list_files, AddFileView fileView) {
        fileView.clearData();
        //如果有附件，执行附件显示
        if (Util.isListNotNull(list_files)) {
            fileView.setShowFujian(true);
            fileView.setDataType(context, list_files, true, true, true);
        }
    }


    private void initTwoView(final ViewHolderTwo holder, final int positian) {
        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(positian);

        // One watcher per holder, created on first bind. Later binds only move its position.
        if (holder.textWatcher == null) {
            holder.textWatcher = new FontsTextWatcher(holder.et_content_problem, context) {
                @Override
                public void afterTextChanged(String s) {
                    if (setChecked) {
                        return;
                    }
                    // Here position is the watcher's own field, not this method's parameter.

                    // Remarks go to both the row and the source node. Level 2 goes through
                    // level2Position, level 3 through both indices.
                    datasShow.get(position).remarks = s;
                    switch (mNodesBean.level) {
                        case "2":
                            mNodeBean.nodes.get(datasShow.get(position).level2Position).remarks = s;
                            break;
                        case "3":
                            mNodeBean.nodes.get(datasShow.get(position).level2Position).nodes.get(datasShow.get(position).level3Position).remarks = s;
                            break;
                    }

                }
            };

            holder.textWatcher.position = positian;
        } else {
            holder.textWatcher.position = positian;
        }
        holder.et_content_problem.addTextChangedListener(holder.textWatcher);
        holder.et_content_problem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The public field holds the problem box that last gained focus; on focus
                    // loss, that stored box is the one cleared.
                    et_content_problem = holder.et_content_problem;
                } else {
                    et_content_problem.clearFocus();
                }
            }
        });
        // setChecked is raised around every programmatic update so the text and check listeners
        // return early. It must be lowered again afterwards, or user input is ignored.
        setChecked = true;

        if (!TextUtils.isEmpty(mNodesBean.remarks)) {
            holder.et_content_problem.setText(mNodesBean.remarks);//问题描述
        } else {
            // Empty text is set explicitly so a recycled box does not keep another row's remarks.
            holder.et_content_problem.setText("");
        }
        setChecked = false;
    }

    @Override
    public int getItemCount() {
        return datasShow.size();
    }

    private void initOneView(final ViewHolderOne holder, final int position) {

        final EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(position);
        switch (mNodesBean.level) {
            case "3":
                // Level 3 labels are indented four spaces and use Util.backNumString on the
                // 1-based index. Level 2 labels read "  n." with n = level2Position + 1, so index
                // 0 shows "  1.".
                holder.mTv.setText("    " + Util.backNumString(mNodesBean.level3Position + 1) + mNodesBean.name);
                break;
            case "2":
                holder.mTv.setText("  " + (mNodesBean.level2Position + 1) + "." + mNodesBean.name);
                break;
        }
        // setOnCheckedChangeListener replaces the previous listener, so a recycled holder never
        // writes to its old row.
        holder.mRb_yes.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (setChecked) {
                    return;
                }
                // The first button stores 1 with "不合格", the second 2 with "合格". Both the node and
                // the row are updated so a rebind shows the same choice. The unchecked event of
                // the other button is ignored.
                if (isChecked) {
                    switch (mNodesBean.level) {
                        case "3":
                            mNodeBean.nodes.get(mNodesBean.level2Position).nodes.get(mNodesBean.level3Position).chose = 1;
                            mNodeBean.nodes.get(mNodesBean.level2Position).nodes.get(mNodesBean.level3Position).choseString = "不合格";
                            break;
                        case "2":
                            mNodeBean.nodes.get(mNodesBean.level2Position).chose = 1;
                            mNodeBean.nodes.get(mNodesBean.level2Position).choseString = "不合格";
                            break;
                    }
                    datasShow.get(position).chose = 1;
                }

            }
        });

        holder.mRb_no.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (setChecked) {
                    return;
                }
                if (isChecked) {
                    switch (mNodesBean.level) {
                        case "3":
                            mNodeBean.nodes.get(mNodesBean.level2Position).nodes.get(mNodesBean.level3Position).chose = 2;
                            mNodeBean.nodes.get(mNodesBean.level2Position).nodes.get(mNodesBean.level3Position).choseString = "合格";
                            break;
                        case "2":
                            mNodeBean.nodes.get(mNodesBean.level2Position).chose = 2;
                            mNodeBean.nodes.get(mNodesBean.level2Position).choseString = "合格";
                            break;
                    }
                    datasShow.get(position).chose = 2;
                }

            }
        });

        // 1 不合格 2 合格  信息为空0
        setChecked = true;
        // Any value other than 0, 1 or 2 leaves the group as the recycled holder had it.
        if (mNodesBean.chose == 1) {
            holder.mRb_yes.setChecked(true);
        } else if (mNodesBean.chose == 2) {
            holder.mRb_no.setChecked(true);
        } else if (mNodesBean.chose == 0) {
            holder.mRg.clearCheck();
        }
        setChecked = false;
    }

    class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView   mTv;
        private RadioGroup mRg;
        private RadioButton mRb_yes;
        private RadioButton mRb_no;

        public ViewHolderOne(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_title_add_record);
            mRg = (RadioGroup) itemView.findViewById(R.id.rg_add_record);
            mRb_yes = (RadioButton) itemView.findViewById(R.id.rb_yes_add_record);
            mRb_no = (RadioButton) itemView.findViewById(R.id.rb_no_add_record);
        }


    }

    class ViewHolderFather extends RecyclerView.ViewHolder {
        private CheckBox cb;
        private TextView tv_type_name;

        public ViewHolderFather(View itemView) {
            super(itemView);
            tv_type_name = (TextView) itemView.findViewById(R.id.tv_type_name);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }

    private void initFatherView(ViewHolderFather holder, final int position) {
        final EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(position);
        // Level 1 shows the plain name; level 2 sub-headers get the same "  n." numbering as level
        // 2 items. Other levels keep the old text.
        switch (mNodesBean.level) {
            case "1":
                holder.tv_type_name.setText(datasShow.get(position).name);
                break;
            case "2":
                holder.tv_type_name.setText("  " + (mNodesBean.level2Position + 1) + "." + mNodesBean.name);
                break;
        }
        // The checkbox is never shown on header rows.
        holder.cb.setVisibility(View.GONE);

    }
}
