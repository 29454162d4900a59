package com.mellania.ejianli.bean.entity;

public class SingleCoutParamsBean {

    /**
     * taskBelong :
     * task_unit_id :
     * template_type_id :
     * is_all :
     * task_code_tree_id :
     * catalogue_custom_id :
     * branch_subitem_id :
     * project_tag_id : 4547667
     * project_group_id :
     * project_id :
     * module_id :
     * getDocFileCount : doc_all
     */
    public int typeNum = 0;

    public String taskBelong;
    public String taskUnitId;
    public String templateTypeId;
    public String is_all;
    public String taskCodeTreeId;//比如说资料名称的节点
    public String catalogueCustomId;
    public String branchSubitemId;
    public String project_tag_id;
    public String project_group_id;
    public String project_id;
    public String module_id;
    public String getDocFileCount;
    public String returnConfirmedTaskCount;
    public String needAllCount;//是否需要获取全部数量



    /**
     * Only these three fields are set here. All other strings stay null and typeNum stays 0.
     */
    public SingleCoutParamsBean(String templateTypeId, String catalogueCustomId, String branchSubitemId) {
        this.templateTypeId = templateTypeId;

        // "-1" and "0" both become "", so passing "0" stores "". A null value is kept as null.
        if("-1".equals(catalogueCustomId)||"0".equals(catalogueCustomId)){
            this.catalogueCustomId ="";
        }else{
            this.catalogueCustomId = catalogueCustomId;
        }
        this.branchSubitemId = branchSubitemId;

    }
}
