package nl.sylenix.whatami;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The word database behind each round: a table of the words to guess, filled once from the word
 * list that ships in assets/ (one word or name a line).
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
    private static final String DB_NAME = "words.db";
    private static final String WORD_LIST = "words.txt";
    private final Context context;

    public DataBaseHelper(Context context)
    {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /** Fills the table from the shipped word list, unless an earlier call has already done so. */
    public void createDataBase() throws IOException
    {
        SQLiteDatabase db = getWritableDatabase();
        // A non-empty table means the list is already in, so every later call returns here. A list
        // that gave no lines leaves the table empty, and the next call reads it again.
        if (DatabaseUtils.queryNumEntries(db, "words") > 0) return;

        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(WORD_LIST), "UTF-8"));
        // One transaction for the whole file. If reading fails partway, setTransactionSuccessful
        // is never reached and endTransaction rolls back every insert. The table stays empty and
        // the next call starts over.
        db.beginTransaction();
        try {
            String word;
            while ((word = reader.readLine()) != null) {
                db.execSQL("INSERT INTO words (word) VALUES (?)", new Object[] { word });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }

    /** How many words there are. */
    public int getMaxRecord()
    {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "words");
    }

    /** The word at the 0-based index, in the list's order. */
    public String getWord(int index)
    {
        // AUTOINCREMENT ids rise in insert order, so ordering by _id gives the file's line order.
        // An index at or past the count finds no row and gives null.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT word FROM words ORDER BY _id LIMIT 1 OFFSET ?",
                new String[] { String.valueOf(index) });
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
