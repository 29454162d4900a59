package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateNodeInfoDetailEntity;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 *  显示数据
 */
public class NodeShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean> datasShow;


    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean mNodeBean;

    boolean setChecked = true;
    private Activity context;


    /**
     * Flattens the tree into one list of rows, in display order: the root first, then its
     * children, with each sort-4 child followed by its own children. nodes must be non-null on
     * mNodeBean, and on every sort-4 child when sort is 2. Example: sort 2 with children [A(sort
     * 1), B(sort 4, two children)] gives 5 rows: root, A, B, B1, B2.
     */
    public NodeShowAdapter(EvaluateNodeInfoDetailEntity.MsgBean.NodeBean mNodeBean, Activity context) {
        this.context = context;
        datasShow = new ArrayList<>();
        this.mNodeBean = mNodeBean;

        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
        // Row 0 is always this root header. It uses the father layout and is matched by level "1"
        // when bound.
        mNodesBean.level = "1";//标记根节点
        mNodesBean.viewType = 0;
        mNodesBean.name = mNodeBean.name;
        datasShow.add(mNodesBean);

        for (int i = 0; i < mNodeBean.nodes.size(); i++) {// 根节点下面二级节点
            // Unless sort is 2, every child becomes a flat level-2 row and any nested nodes are
            // not shown.
            if (mNodeBean.sort != 2) {
                EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean2 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                mNodesBean2.level = "2";
                mNodesBean2.viewType = 1;
                mNodesBean2.name = mNodeBean.nodes.get(i).name;
                // Numbering comes from the child's index in mNodeBean.nodes, not its row position.
                // The third child is shown as "3." even when header rows come before it.
                mNodesBean2.level2Position = i;/**两个值一一对应*/
                mNodesBean2.chose = mNodeBean.nodes.get(i).chose;

                // A remark of "不合格" is displayed as "整改合格". Any other remark is shown unchanged.
                if ("不合格".equals(mNodeBean.nodes.get(i).remarks)) {
                    mNodesBean2.remarks = "整改合格";
                } else {
                    mNodesBean2.remarks = mNodeBean.nodes.get(i).remarks;
                }
                mNodesBean2.isDanger = mNodeBean.nodes.get(i).isDanger;
                datasShow.add(mNodesBean2);

            } else {
                if (mNodeBean.nodes.get(i).sort != 4) {
                    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean2 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                    mNodesBean2.level = "2";
                    mNodesBean2.viewType = 1;
                    mNodesBean2.name = mNodeBean.nodes.get(i).name;
                    mNodesBean2.level2Position = i;
                    mNodesBean2.chose = mNodeBean.nodes.get(i).chose;
                    if ("不合格".equals(mNodeBean.nodes.get(i).remarks)) {
                        mNodesBean2.remarks = "整改合格";
                    } else {
                        mNodesBean2.remarks = mNodeBean.nodes.get(i).remarks;
                    }
                    mNodesBean2.isDanger = mNodeBean.nodes.get(i).isDanger;
                    datasShow.add(mNodesBean2);
                } else {
                    // A sort-4 child becomes a header row (viewType 0) with no answer or remark.
                    // Its children follow right after it as level-3 rows.
                    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean2 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                    mNodesBean2.level = "2";
                    mNodesBean2.viewType = 0;
                    mNodesBean2.name = mNodeBean.nodes.get(i).name;
                    mNodesBean2.level2Position = i;
                    datasShow.add(mNodesBean2);
                    for (int c = 0; c < mNodeBean.nodes.get(i).nodes.size(); c++) { // 二级节点下面三级节点
                        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean3 = new EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean();
                        mNodesBean3.level = "3";
                        mNodesBean3.viewType = 1;
                        mNodesBean3.name = mNodeBean.nodes.get(i).nodes.get(c).name;
                        // Level-3 rows keep their parent's index as well as their own, so each one
                        // maps back to nodes[i].nodes[c].
                        mNodesBean3.level2Position = i;
                        mNodesBean3.level3Position = c;
                        if ("不合格".equals(mNodeBean.nodes.get(i).nodes.get(c).remarks)) {
                            mNodesBean3.remarks = "整改合格";
                        } else {
                            mNodesBean3.remarks = mNodeBean.nodes.get(i).nodes.get(c).remarks;
                        }
                        mNodesBean3.isDanger = mNodeBean.nodes.get(i).nodes.get(c).isDanger;
                        datasShow.add(mNodesBean3);
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The constructor only ever sets 0 (father header) or 1 (answer row).
        return datasShow.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_father,
                        null);
                mViewHolder = new ViewHolderFather(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_aqyhpd_one,
                        null);
                mViewHolder = new ViewHolderOne(view);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(position);

        int viewType = getItemViewType(position);


        switch (viewType) {
            case 0:
                //根布局
                if (holder instanceof ViewHolderFather) {
                    if (mNodesBean != null) {
                        initFatherView((ViewHolderFather) holder, position);
                    }
                }
                break;
            case 1:
// 二级 三级布局
            case 4:
                if (holder instanceof ViewHolderOne) {
                    if (mNodesBean != null) {

                        initOneView((ViewHolderOne) holder, position);
                    }
                }
                break;
        }
    }


    /**
     * 子布局
     */
    private void initOneView(ViewHolderOne holder, int position) {
        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(position);
        switch (mNodesBean.level) {
            case "2":// 二级节点
                // The leading spaces indent the row by depth: two for level 2, four for level 3.
                holder.mTv.setText("  " + (mNodesBean.level2Position + 1) + "." + mNodesBean.name);

                break;
            case "3": //三级节点
                holder.mTv.setText("    " + Util.backNumString(mNodesBean.level3Position + 1) + mNodesBean.name);

                break;

        }
        // The "yes" button is used as a read-only label. It is always checked, drawn without its
        // radio circle, and shows the remark text.
        holder.mRb_yes.setChecked(true);
        holder.mRb_yes.setButtonDrawable(null);
        holder.mRb_yes.setText(mNodesBean.remarks);
        setChecked = false;
    }


    /**
     * 根布局
     */
    private void initFatherView(ViewHolderFather holder, int position) {
        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean mNodesBean = datasShow.get(position);

        switch (mNodesBean.level) {

            // Level-2 headers only come from sort-4 children and are numbered the same way as
            // level-2 answer rows.
            case "1": //根节点
                holder.tv_type_name.setText(datasShow.get(position).name);
                break;
            case "2": //二级节点
                holder.tv_type_name.setText("  " + (mNodesBean.level2Position + 1) + "." + mNodesBean.name);
                break;

        }

        // The checkbox is hidden on every header, so this list never offers selection.
        holder.cb.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return datasShow.size();
    }


    class ViewHolderFather extends RecyclerView.ViewHolder {
        private TextView tv_type_name;
        private CheckBox cb;

        public ViewHolderFather(View itemView) {
            super(itemView);

            tv_type_name = (TextView) itemView.findViewById(R.id.tv_type_name);
            cb = (CheckBox) itemView.findViewById(R.id.cb);

        }
    }

    class ViewHolderOne extends RecyclerView.ViewHolder {

        private TextView mTv;
        private RadioGroup mRg;
        private RadioButton mRb_yes;
        private RadioButton mRb_no;


        public ViewHolderOne(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.tv_title_add_record);
            mRg = (RadioGroup) itemView.findViewById(R.id.rg_add_record);
            mRb_yes = (RadioButton) itemView.findViewById(R.id.rb_yes_add_record);
            mRb_no = (RadioButton) itemView.findViewById(R.id.rb_no_add_record);
            // Both buttons are disabled and "no" is hidden, so the row only displays a stored
            // result and cannot be edited.
            mRb_yes.setEnabled(false);
            mRb_no.setEnabled(false);
            mRb_no.setVisibility(View.GONE);
        }
    }
}
