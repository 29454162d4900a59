/*
 * Plain cached record whose bao_id ties it to the AddTelmplateCaChe rows of the same bao, keyed by
 * the annotated findKey.
 */
package com.mellania.ejianli.ui.sitemanagement;

import com.mellania.ejianli.utils.DataBaseFindKey;

import java.io.Serializable;

/**
 * 本地暂存的报（DataBaseUtil按findKey保存，按bao_id删除），其模板暂存在AddTelmplateCaChe中以bao_id关联。
 */
public class BaoCaChe implements Serializable {
    @DataBaseFindKey()
    public String findKey;
    public String bao_id;
    public String project_group_id;
    public String user_id;
    public String user_name;
}
