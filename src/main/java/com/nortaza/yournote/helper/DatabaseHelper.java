/*
 * Creates and versions the SQLite store for notes. On first open SQLiteOpenHelper calls onCreate,
 * which builds the notes table and then the checklist table, whose note_id column refers to note
 * rows. When the stored version is lower than DATABASE_VERSION, onUpgrade drops both tables and
 * rebuilds them, so every saved note and checklist item is lost in an upgrade.
 */
package com.nortaza.yournote.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortaza.yournote.constant.NoteConstant;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, NoteConstant.DATABASE_NAME, null, NoteConstant.DATABASE_VERSION);
    }

    /**
     * Only the body and the handwriting blob may be null; the two int columns are flags that every
     * insert must supply, because they are not null.
     */
    private static final String DATABASE_CREATE = "CREATE TABLE "+NoteConstant.DATABASE_TABLE
            +"("+ NoteConstant.KEY_ROWID +" INTEGER PRIMARY KEY AUTOINCREMENT," 
            + NoteConstant.KEY_TITLE + " text not null, " 
            + NoteConstant.KEY_BODY + " text null, "
            + NoteConstant.KEY_CREATED_DATE + " text not null, "
            + NoteConstant.KEY_MODIFIED_DATE + " text not null, " 
            + NoteConstant.KEY_MODIFIED_TIME + " text not null, " 
            + NoteConstant.KEY_REMINDER + " text not null, "
            + NoteConstant.KEY_HANDWRITING + " blob null, "
            + NoteConstant.KEY_BOOLEAN +" int not null, "
            + NoteConstant.KEY_CHECKLIST_BOOLEAN +" int not null)";

    /**
     * SQLite enforces this foreign key only when foreign key support is enabled on the connection;
     * otherwise note_id may hold any value.
     */
    private static final String DATABASE_CREATE_CHECKLIST = "CREATE TABLE "+ NoteConstant.DATABASE_TABLE_CHECKLIST
            +"("+ NoteConstant.KEY_CHECKLIST_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NoteConstant.KEY_CHECKLIST_ITEM + " text not null, "
            + NoteConstant.KEY_FOREIGN_KEY + " integer, FOREIGN KEY (note_id) REFERENCES "+NoteConstant.DATABASE_TABLE
            + "("+NoteConstant.KEY_ROWID+"));";


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(DATABASE_CREATE);
        sqLiteDatabase.execSQL(DATABASE_CREATE_CHECKLIST);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // IF EXISTS keeps the drop from failing when a table is already missing, and onCreate then
        // builds both tables afresh.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +  NoteConstant.DATABASE_TABLE);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + NoteConstant.DATABASE_TABLE_CHECKLIST);
        onCreate(sqLiteDatabase);

    }
}
