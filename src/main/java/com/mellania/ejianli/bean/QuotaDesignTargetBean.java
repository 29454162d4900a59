package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tree of targets: each node's children have the same shape. parent_plan_design_quota_target_id
 * "0" marks a root, and is_parent "0" marks a leaf. parentlist gives ancestors root first, comma
 * separated, while parent_names gives them nearest first with ", ". For example, a third-level
 * node under root A and parent B has parentlist "A,B" and parent_names "B, A".
 */
public class QuotaDesignTargetBean implements Serializable {

    /*"targets": [
        {
            "plan_design_quota_target_id": "eb8d3fb5e1ae481691436ebbbe6f7203",
            "parent_plan_design_quota_target_id": "0",
            "name": "2、排水及供水系统材料(元/户)",
            "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
            "create_user_name": "设计人一",
            "create_time": "1544441335",
            "update_user_id": "baabd599fb8f4ff0be1d65fab97b3b8b",
            "update_user_name": "设计人二",
            "update_time": "1544441336",
            "is_parent": "1",
            "amount": "1",
            "cost": "1.49",
            "parent_names": "",
            "parents": [],
            "children": [
               {
                   "plan_design_quota_target_id": "8e3191c00c4142fd8731d704678e5777",
                   "parent_plan_design_quota_target_id": "eb8d3fb5e1ae481691436ebbbe6f7203",
                   "name": "户内管线(含给水管、排水管、PVC-U排水管、PP－R给水管)",
                   "units": "m",
                   "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
                   "create_user_name": "设计人一",
                   "create_time": "1544441335",
                   "update_user_id": "baabd599fb8f4ff0be1d65fab97b3b8b",
                   "update_user_name": "设计人二",
                   "update_time": "1544441336",
                   "is_parent": "1",
                   "amount": "1",
                   "cost": "0.5407",
                   "parent_names": "eb8d3fb5e1ae481691436ebbbe6f7203",
                   "parents": [],
                   "children": [
                       {
                           "plan_design_quota_target_id": "2dbfcde9f4214c729991c2e5ec5bc4d3",
                           "parent_plan_design_quota_target_id": "8e3191c00c4142fd8731d704678e5777",
                           "name": "户内管线 轻板隔墙(壁厚) DN50",
                           "units": "m",
                           "create_user_id": "30cf89b0a01c4a21b41a8e69b2623ff7",
                           "create_user_name": "设计人一",
                           "create_time": "1544441335",
                           "update_user_id": "baabd599fb8f4ff0be1d65fab97b3b8b",
                           "update_user_name": "设计人二",
                           "update_time": "1544441336",
                           "is_parent": "0",
                           "amount": "1",
                           "cost": "0.2789",
                           "parent_names": "8e3191c00c4142fd8731d704678e5777, eb8d3fb5e1ae481691436ebbbe6f7203",
                           "parents": [],
                           "children": [],
                           "parentlist": "eb8d3fb5e1ae481691436ebbbe6f7203,8e3191c00c4142fd8731d704678e5777"
                       }
                   ],
                   "parentlist": "eb8d3fb5e1ae481691436ebbbe6f7203"
               }
            ]
       }
   ]*/

    public List<TargetBean> targets;
}
