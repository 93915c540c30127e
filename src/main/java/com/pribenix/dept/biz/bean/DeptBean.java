/*
 * Plain mutable holder for an id and a name, both Strings, with no checks, so either may stay null
 * until set.
 */
package com.pribenix.dept.biz.bean;

/**
 * 图书馆
 */
public class DeptBean {
    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
