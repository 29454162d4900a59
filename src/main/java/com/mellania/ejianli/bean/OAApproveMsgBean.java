package com.mellania.ejianli.bean;

import java.io.Serializable;

public class OAApproveMsgBean implements Serializable {
    /**
     * type:	String,	必须	类型:1:编辑,2:正文,3:附件,4:审批意见
     * name: 标题
     * isRequired: 编辑类型必传,是否必填:1:必填
     * comment: 编辑类型必传,提示语
     */

    public String name;
    /**
     * All four fields are Strings, so the numeric codes in type and isRequired compare as text.
     */
    public String type;
    public String isRequired;
    public String comment;
}
