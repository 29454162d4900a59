package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafetyAccidentResult implements Serializable{

    /*"curPage": 1,
    "totalRecorder": 14,
    "totalPage": 2,
    "acciLists": [
    {
        "status": 1,
            "insert_time": "1520404287",
            "accidents_id": "c4139ac626e1413c8f209f5d5bfd5d28",//事故ID
            "project_group_id": "d332d7bee640425d8e8fca42693bb62c",//项目分组
            "insert_user_id": "5c34f50886004f59885f7d4281ab6007",//创建人ID
            "project_group_name": "测试项目二分组1.1",//项目分组名称
            "insert_user_name": "",//创建人名称
            "title": "标题",//事故标题
            "des": "iiiii"//事故描述
    }
    }*/

    public int curPage;
    /**
     * In the sample, 14 records span 2 pages.
     */
    public int totalRecorder;
    public int totalPage;
    public List<Accident> acciLists;


    /**
     * status is an int, 1 in the sample, while every other field is text.
     */
    public class Accident implements Serializable{
        public int status;
        public String insert_time;
        public String accidents_id;
        public String project_group_id;
        public String insert_user_id;
        public String project_group_name;
        public String insert_user_name;
        public String title;
        public String des;
    }

}
