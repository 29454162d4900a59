/*
 * Plain record of one cached template, with every value held as a String, and saved and looked up
 * through the annotated findKey field. content and address are text blobs that the code reading
 * this record must parse itself.
 */
package com.mellania.ejianli.ui.sitemanagement;

import com.mellania.ejianli.utils.DataBaseFindKey;

import java.io.Serializable;

/**
 * 本地暂存的现场管理模板（DataBaseUtil按findKey保存、按project_group_id、bao_id、local_id查找和删除）。
 * content为模板内容的JSON，address为各检查项图片的本地地址。
 */
public class AddTelmplateCaChe implements Serializable {
    /**
     * The DataBaseFindKey annotation marks this field as the record's key, so each cached template
     * needs a findKey that no other record has.
     */
    @DataBaseFindKey()
    public String findKey;
    public String local_id;
    public String project_id;
    public String project_group_id;
    public String project_name;
    public String scene_template_id;
    public String template_name;
    public String bao_id;
    public String user_id;
    public String user_name;
    public String content;
    public String address;
}
