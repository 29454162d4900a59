package net.sollavia.yzengine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 树的节点
 */
public final class ITreeNode {
    private int m_id;                   /**< id **/
    private String m_name;              /**< 显示名 **/
    private Object m_userData;          /**< 自定义数据 **/
    private int m_parentId;             /**< 父节点 **/
    private ArrayList<ITreeNode> m_children;/**< 子结点 **/
    private final String m_treeId;      /**< 所属树的 id **/
    /**
     * A weak reference, so a node does not keep the engine alive.
     */
    private final WeakReference<YZNative> mNative;      /**< render engine **/

    /** 构造函数。只能在包内创建 **/
    ITreeNode(YZNative yzn, String treeId, int id, String name) {
        m_id = id;
        m_name = name;
        m_treeId = treeId;
        // -1 means no parent until setParent is called.
        m_parentId = -1;
        m_children = new ArrayList<>();
        mNative = new WeakReference<>(yzn);
    }

    /**
     * 自定义数据
     */
    public void setUserData(Object userData) {
        m_userData = userData;
    }
    /**
     * 自定义数据
     */
    public Object getUserData() {
        return m_userData;
    }
    /**
     * 编号
     */
    public int getId() {
        return m_id;
    }
    /**
     * 显示名称
     */
    public String getName() {
        return m_name;
    }
    /**
     * 节点状态
     */
    public int getState() {
        // The state is read from native on each call, not cached in the node.
        return mNative.get().getComponentTreeState(m_treeId, m_id);
    }
    /**
     * 子节点
     * @Return ArrayList<ITreeNode>
     */
    public ArrayList<ITreeNode> getChildren() {
        // Returns the node's own list, so changes to it change the tree. It is null after clear().
        return m_children;
    }
    /**
     * 父节点
     */
    public int getParentId() {
        return m_parentId;
    }

    /**
     * 所属树
     */
    public String getTreeId() {
        return m_treeId;
    }

    /** reset id **/
    void setId(int i) {
        m_id = i;
    }
    void addChild(ITreeNode trNode) {
        m_children.add(trNode);
    }
    void setParent(int parent) {
        m_parentId = parent;
    }
    /**
     * Resets the id to 0 and the name to "", and drops the children. The tree id, parent id and
     * user data are left as they were.
     */
    void clear() {
        m_id = 0;
        m_name = "";
        m_children = null;
    }
}
