package net.sollavia.layer;

import java.util.ArrayList;

/**
 * BIMTreeNode 树节点
 */
public final class BIMTreeNode
{
	private BIMTreeNode parent = null;
	/**
	 * Stays null until setChildren, so leaf nodes return null from getChildren rather than an
	 * empty list.
	 */
	private ArrayList<BIMTreeNode> m_children = null;
	// id　唯一标识值;　原始id值
	private int m_id;
	//名称
	private String m_name;
	//CheckBox 的状态（无选中, 部分选中, 全部选中）
	private int m_state;
	//记录用户设置的个性化信息
	private Object m_userData;

	/**
	 * Package-private; parent and children start null.
	 */
	BIMTreeNode(int id, String name, int state) {
        m_id = id;
        m_name = name;
        m_state = state;
    }

    public void setUserData(Object userData)
	{
	    m_userData = userData;
    }

    public Object getUserData()
    {
        return m_userData;
    }

    // 获取id
    public int getId()
    {
        return m_id;
    }

    //获取名称
    public String getName()
    {
        return m_name;
    }

    //获取CheckBox 的状态（无选中, 部分选中, 全部选中）
    public int getState()
    {
        return m_state;
    }

    //获取节点子节点列表
    public ArrayList<BIMTreeNode> getChildren()
    {
        // Returns the stored list itself, so changes made by the caller change this node.
        return m_children;
    }

    //获取父节点
    public BIMTreeNode getParent()
    {
        return parent;
    }

    // 设置ID
    void setId(int id)
    {
        m_id = id;
    }

    //设置名称
    void setName(String name)
    {
        m_name = name;
    }

    //设置CheckBox 的状态（无选中, 部分选中, 全部选中）
    void setState(int state)
    {
        m_state = state;
    }

    //设置子节点列表
    void setChildren(ArrayList<BIMTreeNode> children)
    {
        m_children = children;
    }

    //设置父节点
    void setParent(BIMTreeNode tree)
    {
        parent = tree;
    }

    //初始化数据
    void clear()
    {
        // Parent and user data are kept. Only state, id, name and children are reset.
        m_state = 0; //无选中
        m_id = 0;
        m_name = "";
        m_children = null;
    }
}
