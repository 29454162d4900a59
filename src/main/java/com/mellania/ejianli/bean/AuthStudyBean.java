package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Both flags are Strings, so compare them with "0", "1" and "2" as text, not as ints.
 */
public class AuthStudyBean implements Serializable{
    /** 0表示 未申请授权   1,表示 等待设置授权   2 表示授权设置完成 */
    public String is_auth;
    /** 用户文档标记问题 0,表示文档标记没有问题  1,表示文档标记有问题 */
    public String group_is_auth;
}
