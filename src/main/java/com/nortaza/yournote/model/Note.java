/*
 * Holds the fields of one stored note: id, title, body, date and time strings, a reminder string,
 * handwriting image bytes and two int flags. Each constructor fills a different subset of fields,
 * and any field it skips keeps its Java default (0 or null). Getters and setters read and write
 * the fields directly, with no validation. The image array is stored and returned as the same
 * reference, so a caller who changes that array changes the note's image.
 */
package com.nortaza.yournote.model;

import java.sql.Blob;

public class Note {
    private long id;
    private String title;
    private String body;
    private String createdDate;
    private String reminder;
    private String modifiedDate;
    private String modifiedTime;
    private byte[] image;   // for storing byte data : handwriting
    private int flag;
    private int checkFlag;

   /**
    * Sets every field, including checkFlag. Use this constructor when a row's values, both flags
    * included, are all known.
    */
   public Note(long id, String title, String body, String createdDate, String reminder, String modifiedDate, String modifiedTime, byte[] image, int flag, int checkFlag) {
        this.id = id;
        this.title=title;
        this.body=body;
        this.createdDate=createdDate;
        this.reminder=reminder;
        this.modifiedDate=modifiedDate;
        this.modifiedTime=modifiedTime;
        this.image = image;
        this.flag=flag;
        this.checkFlag=checkFlag;

    }

    /**
     * Same as the full constructor except that checkFlag is not set and stays 0.
     */
    public Note(long id, String title, String body, String createdDate, String reminder, String modifiedDate, String modifiedTime, byte[] image, int flag) {
        this.id = id;
        this.title=title;
        this.body=body;
        this.createdDate=createdDate;
        this.reminder=reminder;
        this.modifiedDate=modifiedDate;
        this.modifiedTime=modifiedTime;
        this.image = image;
        this.flag=flag;

    }

    public Note(long id, String title, String body, String createdDate, String reminder, String modifiedDate, String modifiedTime, Blob image) {
        this.id = id;
        this.title=title;
        this.body=body;
        this.createdDate=createdDate;
        this.reminder=reminder;
        this.modifiedDate=modifiedDate;
        this.modifiedTime=modifiedTime;

    }

    /**
     * The checkFlag value is stored as given, with no check that it is 0 or 1.
     */
    public int getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(int checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;

    }

    /**
     * The flag value is returned as stored, with no range check.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Every field keeps its default (id 0, strings and image null, flags 0) until a setter assigns
     * it.
     */
    public Note(){

    }

    /**
     * Sets only the id and the text fields, so image stays null and both flags stay 0.
     */
    public Note(long id, String title, String body, String createdDate, String reminder, String modifiedDate, String modifiedTime){
        this.id = id;
        this.title=title;
        this.body=body;
        this.createdDate=createdDate;
        this.reminder=reminder;
        this.modifiedDate=modifiedDate;
        this.modifiedTime=modifiedTime;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


}
