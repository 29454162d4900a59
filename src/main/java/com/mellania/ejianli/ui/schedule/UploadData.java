/*
 * Plain request body with four public fields, set directly by the caller before it is sent.
 */
package com.mellania.ejianli.ui.schedule;

import java.io.Serializable;

/**
 * 更新小组成员权限的请求体（Gson 序列化后整体作为 body 发送）：
 * 小组 id、成员 user_id、新权限 new_authority 及是否退出 is_exit
 */
public class UploadData implements Serializable {
    public String project_group_id;
    public int user_id;
    public int new_authority;
    public int is_exit;
}
