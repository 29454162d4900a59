package com.mellania.ejianli.bean;

import java.util.List;

public class KaoQinEmployeesBean {


    private List<EmployeesBean> employees;

    public List<EmployeesBean> getEmployees() {
        return employees;
    }

    public void setEmployees(List<EmployeesBean> employees) {
        this.employees = employees;
    }

    public static class EmployeesBean {

        /**
         * getEmployeeID implies the property employeeID, not EmployeeID, so field-based and
         * accessor-based mapping see different names. The same applies to the other three fields.
         */
        private int EmployeeID;
        private String DeptName;
        private String EmployeeCode;
        private String EmployeeName;

        public int getEmployeeID() {
            return EmployeeID;
        }

        public void setEmployeeID(int EmployeeID) {
            this.EmployeeID = EmployeeID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getEmployeeCode() {
            return EmployeeCode;
        }

        public void setEmployeeCode(String EmployeeCode) {
            this.EmployeeCode = EmployeeCode;
        }

        public String getEmployeeName() {
            return EmployeeName;
        }

        public void setEmployeeName(String EmployeeName) {
            this.EmployeeName = EmployeeName;
        }


    }
}
