package com.mellania.ejianli.bean;

import java.io.Serializable;

public class ProjectUnitManageBean implements Serializable {


    public ResponsiblePersonBean responsiblePerson;

    /**
     * Not static, so every instance is bound to an enclosing ProjectUnitManageBean.
     */
    public class ResponsiblePersonBean implements Serializable {
        public String responsible_person;
        public String user_name;
        public String user_id;
    }


}
