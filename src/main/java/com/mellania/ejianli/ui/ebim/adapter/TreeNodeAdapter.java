package com.mellania.ejianli.ui.ebim.adapter;

import android.content.Context;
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

import net.sollavia.layer.BIMTreeNode;

/**
 * 树形节点适配器
 */
public class TreeNodeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater        inflater;
    private Context               context;
    /**
     * Holds the visible rows in display order. The rows of an expanded node's visible subtree sit
     * directly after that node.
     */
    private LinkedList<BIMTreeNode> nodeLinkedList;     // 用来保存当前显示的TreeNode
    private BIMTreeNode             mRootNode;          //mRootNode是列表最顶层的根节点
    private CheckTreeNodeEvent    mCheckNode;         //点击了树上一个节点事件接口
    private int                   retract;

    /**
     * The root itself is never a row. Only its direct children start out visible, at level 1 and
     * collapsed. The adapter registers itself as the list view's click listener.
     */
    public TreeNodeAdapter(Context context, ListView listview, BIMTreeNode rootNode, CheckTreeNodeEvent actionHelper) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mCheckNode = actionHelper;
        this.mRootNode = rootNode;

        rootNode.setUserData(new NodeData(0, true));
        nodeLinkedList = new LinkedList<BIMTreeNode>();

        if (mRootNode.getChildren() != null) {
            for (BIMTreeNode node : mRootNode.getChildren()) {
                node.setUserData(new NodeData(1, false));
                nodeLinkedList.addLast(node);
            }
        }
        listview.setOnItemClickListener(this);
        float density = context.getResources().getDisplayMetrics().density;
        // Indent per level is 10 dp rounded to px. At density 3.0 that is 30 px.
        retract = (int) (density * 10 + 0.5f);
    }

    /**
     * 重新填充树状结构
     */
    public void recreate() {
        // Only the root and its direct children get new NodeData here. Deeper nodes lose their
        // NodeData and get it again the next time they are shown.
        mRootNode.setUserData(new NodeData(0, true));
        nodeLinkedList.clear();
        if (mRootNode.getChildren() != null) {
            for (BIMTreeNode node : mRootNode.getChildren()) {
                node.setUserData(new NodeData(1, false));
                clearUserData(node.getChildren());
                nodeLinkedList.addLast(node);
            }
        }
        notifyDataSetChanged();
    }

    private void clearUserData(List<BIMTreeNode> nodes) {
        if (nodes == null) {
            return;
        }
        for (BIMTreeNode nd : nodes) {
            nd.setUserData(null);
            clearUserData(nd.getChildren());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        expandOrCollapse(position);
    }

    private void expandOrCollapse(int position) {
        BIMTreeNode n = nodeLinkedList.get(position);
        if (n != null) {
            if (n.getChildren() != null && !n.getChildren().isEmpty()) {
                NodeData nodeData = (NodeData) n.getUserData();
                if (nodeData.isExpand) {
                    List<BIMTreeNode> ts = n.getChildren();
                    int len = ts.size();
                    // After a child's own descendants are removed, that child sits at position +
                    // 1. For n at 2 with children A and B, and A expanded to A1 and A2:
                    // collapse(A, 3) removes index 4 twice, then A and B are each removed at 3.
                    for (int i = 0; i < len; i++) {
                        BIMTreeNode nd = ts.get(i);
                        if (((NodeData) nd.getUserData()).isExpand) {
                            collapse(nd, position + 1);
                        }
                        nodeLinkedList.remove(position + 1);
                    }
                    nodeData.isExpand = false;
                } else {
                    for (BIMTreeNode nd : n.getChildren()) {
                        NodeData tmp = (NodeData) nd.getUserData();
                        // A node gets NodeData only the first time it is shown, one level deeper
                        // than its parent.
                        if (tmp == null) {
                            nd.setUserData(new NodeData(nodeData.level + 1, false));
                        }
                    }
                    // Only direct children are inserted. Any child collapsed earlier was marked
                    // not expanded by collapse(), so no deeper rows are expected after them.
                    nodeLinkedList.addAll(position + 1, n.getChildren());
                    nodeData.isExpand = true;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * n is the row at position. Marks it collapsed and removes its visible descendants, which
     * follow it contiguously.
     */
    private void collapse(BIMTreeNode n, int position) {
        NodeData nodeData = (NodeData) n.getUserData();
        nodeData.isExpand = false;
        List<BIMTreeNode> ns = n.getChildren();
        // A leaf is still marked collapsed but has no rows to remove.
        if (ns == null) {
            return;
        }
        int len = ns.size();
        for (int i = 0; i < len; i++) {
            BIMTreeNode nd = ns.get(i);
            if (((NodeData) (nd.getUserData())).isExpand) {
                collapse(nd, position + 1);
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
        // Ids are row positions, so they change whenever rows are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tree_listview_item, null);
            holder = new ViewHolder();
            holder.expandText = (TextView) convertView.findViewById(R.id.id_treenode_expand);
            holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            holder.confirm = (LinearLayout) convertView.findViewById(R.id.id_confirm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BIMTreeNode node = nodeLinkedList.get(position);
        NodeData nodeData = (NodeData) node.getUserData();
        holder.label.setText(node.getName());
        if (node.getChildren() == null || node.getChildren().isEmpty()) {
            // Leaves show a blank instead of "+" or "-".
            holder.expandText.setText(" ");
        } else {
            holder.expandText.setText(nodeData.isExpand ? "-" : "+");
        }

        ImageView checkImg = (ImageView) holder.confirm.findViewById(R.id.id_check_img);
        // States 0, 1 and 2 map to hidden, partly shown and shown. Any other value keeps the icon
        // left in the recycled view.
        if (node.getState() == 0) {
            checkImg.setImageResource(R.drawable.bim_ic_node_hide);
        } else if (node.getState() == 1) {
            checkImg.setImageResource(R.drawable.ic_node_part_show);
        } else if (node.getState() == 2) {
            checkImg.setImageResource(R.drawable.bim_ic_node_show);
        }

        // The click reads the row from the tag at click time, because the same view is rebound to
        // other rows.
        holder.confirm.setTag(position);
        holder.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                BIMTreeNode n = nodeLinkedList.get(pos);
                if ((n != null) && (mCheckNode != null)) {
                    mCheckNode.checkTreeNode(mRootNode, n);
                }
                // Redraws every row so the icons pick up any state changed inside the callback.
                notifyDataSetChanged();
            }
        });
        // Indent grows with depth, for example level 2 × 30 px = 60 px at density 3.0.
        convertView.setPadding(nodeData.level * retract, 5, 5, 5);
        return convertView;
    }

    static class ViewHolder {
        public TextView       expandText;
        public TextView       label;
        public LinearLayout   confirm;
    }

    class NodeData {
        public int     level;
        public boolean isExpand;

        NodeData(int level, boolean isExpand) {
            this.level = level;
            this.isExpand = isExpand;
        }
    }

    /**
     * 树节点点击事件
     */
    public interface CheckTreeNodeEvent {
        void checkTreeNode(BIMTreeNode rootNode, BIMTreeNode selectedNode);
    }

}
