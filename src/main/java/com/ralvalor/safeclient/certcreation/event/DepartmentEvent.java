/*
 * Holds a current department and a list of further departments; each is set by its own setter and
 * stays null until then.
 */
package com.ralvalor.safeclient.certcreation.event;

import java.util.List;

/**
 * 选择部门：当前部门及下级部门
 */
public class DepartmentEvent {

    private ProfessionDepartment current;

    private List<ProfessionDepartment> rest;

    public void setCurrent(ProfessionDepartment current) {
        this.current = current;
    }

    public void setRest(List<ProfessionDepartment> rest) {
        this.rest = rest;
    }
}
