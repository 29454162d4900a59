package com.mellania.ejianli.ui.bim;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;

import java.util.LinkedList;
import java.util.List;

import net.sollavia.yzengine.ITreeNode;

/**
 * Shows a tree as a flat list. nodeLinkedList holds only the visible nodes in display order, and
 * an expanded node's visible descendants come right after it. Each node's user data holds a
 * NodeData with its depth and expand state.
 */
public class BimTreeNodeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private ITreeNode mRootNode;
    private CheckTreeNodeEvent mCheckNode;


    private LayoutInflater inflater;
    private int retract;// 缩进
    private LinkedList<ITreeNode> nodeLinkedList; // 当前显示的节点集合


    /**
     * The root itself is never listed. Its children start at level 1, collapsed. The adapter
     * registers itself as the click handler of mTree.
     */
    public BimTreeNodeAdapter(Context context, ListView mTree, ITreeNode rootNode, CheckTreeNodeEvent event) {
        inflater = LayoutInflater.from(context);

        this.context = context;
        mCheckNode = event;
        mRootNode = rootNode;

        //跟结点设置为展开
        mRootNode.setUserData(new NodeData(0, true));

        nodeLinkedList = new LinkedList<ITreeNode>();

        //将根结点的字结点添加到nodeLinkedList
        if (mRootNode.getChildren() != null) {
            for (ITreeNode childNode : mRootNode.getChildren()) {
                childNode.setUserData(new NodeData(1, false));
                nodeLinkedList.addLast(childNode);
            }
        }
        mTree.setOnItemClickListener(this);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // This is the indent for one level: 10dp rounded to pixels. For example, density 3.0 gives
        // 30.5, which becomes 30px.
        retract = (int) (dm.density * 10 + 0.5f);
    }

    /**
     * Goes back to the first state, with only the root's children shown and all of them collapsed.
     */
    public void recreate() {
        //跟结点设置为展开
        mRootNode.setUserData(new NodeData(0, true));

        nodeLinkedList.clear();

        //将根结点的字结点添加到nodeLinkedList
        if (mRootNode.getChildren() != null) {
            for (ITreeNode childNode : mRootNode.getChildren()) {
                childNode.setUserData(new NodeData(1, false));
                nodeLinkedList.addLast(childNode);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 节点点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        expandOrCollapse(position);
    }


    private void expandOrCollapse(int position) {
        ITreeNode node = nodeLinkedList.get(position);

        if (node != null) {//排除异常情况
            // A leaf has nothing to expand, so clicking it does nothing.
            if (node.getChildren() == null || node.getChildren().isEmpty()) {
                return;
            }

            NodeData mData = (NodeData) node.getUserData();

            // Collapsing works as follows. For each child, first remove its visible descendants,
            // then remove the child itself. Every removal is at position + 1 because the list
            // shifts left after each one. For example, if node is at 2 and has children A
            // (expanded, with a1 and a2) and B, the rows are [2]node [3]A [4]a1 [5]a2 [6]B.
            // Removing index 4 twice, then 3, then 3 again leaves only node.
            if (mData.isExpand) {
                List<ITreeNode> children = node.getChildren();

                int len = children.size();
                for (int i = 0; i < len; i++) {
                    ITreeNode child = children.get(i);
                    NodeData childData = (NodeData) child.getUserData();
                    if (childData.isExpand) {
                        collapse(child, position + 1);
                    }
                    nodeLinkedList.remove(position + 1);
                }
                mData.isExpand = false;
            } else {
                // Children seen for the first time get the next level, collapsed. Children that
                // already have a NodeData keep their level but start collapsed.
                for (ITreeNode child : node.getChildren()) {
                    NodeData childData = (NodeData) child.getUserData();
                    if (childData == null) {
                        child.setUserData(new NodeData(mData.level + 1, false));
                    } else {
                        childData.isExpand = false;
                    }
                }
                nodeLinkedList.addAll(position + 1, node.getChildren());
                mData.isExpand = true;
            }

            notifyDataSetChanged();
        }
    }


    /**
     * position is the index of node itself. This marks node collapsed and removes its visible
     * descendants that follow it.
     */
    private void collapse(ITreeNode node, int position) {
        NodeData mData = (NodeData) node.getUserData();
        mData.isExpand = false;
        List<ITreeNode> children = node.getChildren();
        if (children == null) {
            return;
        }
        int len = children.size();
        for (int i = 0; i < len; i++) {
            ITreeNode child = children.get(i);
            NodeData childData = (NodeData) child.getUserData();
            if (childData.isExpand) {
                collapse(child, position + 1);
            }
            nodeLinkedList.remove(position + 1);
        }
    }

    @Override
    public int getCount() {
        return nodeLinkedList.size();
    }

    @Override
    public Object getItem(int position) {
        return nodeLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 填充数据
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tree_listview_item, null);

            holder = new ViewHolder();
            holder.expandText = (TextView) convertView
                    .findViewById(R.id.id_treenode_expand);
            holder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            holder.confirm = (LinearLayout) convertView
                    .findViewById(R.id.id_confirm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ITreeNode node = nodeLinkedList.get(position);
        NodeData mData = (NodeData) node.getUserData();

        holder.label.setText(node.getName());

        // The marker is blank for a leaf, "-" when expanded and "+" when collapsed.
        if (node.getChildren() == null || node.getChildren().isEmpty()) {
            holder.expandText.setText(" ");
        } else {
            holder.expandText.setText(mData.isExpand ? "-" : "+");
        }
        ImageView id_check_img = (ImageView) holder.confirm.findViewById(R.id.id_check_img);
        if (node.getState() == 0) {
            id_check_img.setImageResource(R.drawable.bim_ic_node_hide);

        } else if (node.getState() == 1) {
            id_check_img.setImageResource(R.drawable.ic_node_part_show);

        } else if (node.getState() == 2) {
            id_check_img.setImageResource(R.drawable.bim_ic_node_show);

        }
        // The row index is stored in the tag and looked up in nodeLinkedList when clicked.
        holder.confirm.setTag(position);
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                ITreeNode node = nodeLinkedList.get(tag);

                if (node != null && mCheckNode != null) {
                    mCheckNode.checkTreeNode(mRootNode, node);
                }

                // The list is redrawn after the callback so the check icons show any state it
                // changed.
                BimTreeNodeAdapter.this.notifyDataSetChanged();
            }
        });

        // Each level indents by retract pixels, so level 1 gets one step of indent.
        convertView.setPadding(mData.level * retract, 5, 5, 5);

        return convertView;
    }

    class NodeData {
        public boolean isExpand;
        public int level;

        NodeData(int level, boolean isExpand) {
            this.level = level;
            this.isExpand = isExpand;
        }
    }

    static class ViewHolder {
        public TextView expandText;
        public TextView label;
        public LinearLayout confirm;
    }

    public interface CheckTreeNodeEvent {
        void checkTreeNode(ITreeNode rootNode, ITreeNode childNode);
    }
}
