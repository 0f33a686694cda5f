/*
 * A plain mutable bean: the no-argument constructor leaves the text null until setCheckList runs,
 * and nothing here checks either value.
 */
package com.nortaza.yournote.model;

/**
 * One checklist item: the id of its tbl_checklist row and its text. An item that is not stored
 * yet keeps id 0.
 */
public class CheckListNote {
    private long id;
    private String checkList;

    public CheckListNote() {

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCheckList() {
        return checkList;
    }

    public void setCheckList(String checkList) {
        this.checkList = checkList;
    }
}
