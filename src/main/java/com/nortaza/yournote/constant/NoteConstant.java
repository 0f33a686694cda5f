/*
 * Holds the database, table and column names that DatabaseHelper builds its schema from, so a
 * rename here changes the created tables.
 */
package com.nortaza.yournote.constant;

public class NoteConstant {

    public static final String KEY_ROWID = "_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_BODY = "body";
    public static final String KEY_CREATED_DATE = "created_date";
    public static final String KEY_MODIFIED_DATE = "modified_date";
    public static final String KEY_MODIFIED_TIME = "modified_time";
    public static final String KEY_REMINDER = "reminder";
    public static final String KEY_HANDWRITING = "handwriting";
    public static final String KEY_BOOLEAN = "hand_boolean";
    public static final String KEY_FOREIGN_KEY = "note_id";
    public static final String KEY_CHECKLIST_ITEM = "items";
    /**
     * Despite its prefix, this names a column of the notes table, not of the checklist table.
     */
    public static final String KEY_CHECKLIST_BOOLEAN = "checkListBoolean";
    public static final String KEY_CHECKLIST_ID = "id";

    public static final String DATABASE_NAME = "dr_note";
    public static final String DATABASE_TABLE = "dr_notes";
    public static final String DATABASE_TABLE_CHECKLIST = "tbl_checklist";
    /**
     * Raising this number makes the helper's upgrade run, which drops both tables and rebuilds
     * them.
     */
    public static final int DATABASE_VERSION = 1;


}
