/*
 * Wraps the SQLite file bible.db at schema version 1, built the first time the file is created by
 * running the bundled SQL script one statement at a time. openDatabase must be called before any
 * query, because the queries use the database field it sets; closeDatabase closes the helper's
 * connection. Cursor methods bind their int arguments as strings through args and hand back open
 * cursors that the caller closes. getChapterCount and getBookCode return one value, and
 * getDailyVerse copies one random row into a list.
 */
package biblia.para.estudio;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Scanner;

/**
 * The Bible database: books, verses, and the reader's favorites, notes and highlights. It is made
 * from the script res/raw/bible.sql when first opened.
 */
public class BibleDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    private final Context context;

    public BibleDatabase(Context context) {
        super(context, "bible.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Reads the raw resource as UTF-8; try-with-resources closes the stream even when an
        // execSQL call throws, and that exception leaves onCreate so creation fails.
        try (Scanner script = new Scanner(context.getResources().openRawResource(R.raw.bible), "UTF-8")) {
            // Statements end with ';' at the end of a line; verse texts may hold ';' inside.
            script.useDelimiter(";\\s*\n");
            while (script.hasNext())
                db.execSQL(script.next());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        // The first call creates the file and runs onCreate; until then the field is null and
        // every query throws NullPointerException.
        database = getWritableDatabase();
    }

    public void closeDatabase() {
        close();
    }

    public Cursor getBooks(int from, int to) {
        // BETWEEN includes both ends, so getBooks(1, 19) returns books 1 and 19 when both exist.
        return query("SELECT * FROM books WHERE id BETWEEN ? AND ? ORDER BY id", from, to);
    }

    public Cursor getChapters(int book) {
        // DISTINCT lists each chapter once, however many verses it has; only chapters with verses
        // appear, so the result can differ from getChapterCount, which reads the books table.
        return query("SELECT DISTINCT chapter FROM verses WHERE book = ? ORDER BY chapter", book);
    }

    public Cursor getVerses(int book, int chapter) {
        return query("SELECT verse, text FROM verses WHERE book = ? AND chapter = ? ORDER BY verse", book, chapter);
    }

    public Cursor getFavorites() {
        return query("SELECT * FROM favorites");
    }

    public Cursor getNotes() {
        return query("SELECT * FROM notes");
    }

    public Cursor getHighlights() {
        return query("SELECT * FROM highlights");
    }

    public int getChapterCount(int book) {
        // longForQuery reads the first column of the first row and throws SQLiteDoneException when
        // the book id has no row; stringForQuery below does the same.
        return (int) DatabaseUtils.longForQuery(database, "SELECT chapters FROM books WHERE id = ?", args(book));
    }

    public String getBookCode(int book) {
        return DatabaseUtils.stringForQuery(database, "SELECT code FROM books WHERE id = ?", args(book));
    }

    /** A verse at random: verse, book id, chapter, book name and text; empty when there is none. */
    public ArrayList<String> getDailyVerse() {
        ArrayList<String> verse = new ArrayList<>();
        // The inner join drops verses whose book row is missing, and ORDER BY RANDOM() LIMIT 1
        // keeps one row.
        try (Cursor cursor = query("SELECT v.verse, v.book, v.chapter, b.name, v.text FROM verses v"
                + " JOIN books b ON b.id = v.book ORDER BY RANDOM() LIMIT 1")) {
            // Columns are read as strings in SELECT order, so index 0 holds the verse number and
            // index 4 the text; an empty result leaves the list empty.
            if (cursor.moveToFirst())
                for (int i = 0; i < cursor.getColumnCount(); i++)
                    verse.add(cursor.getString(i));
        }
        return verse;
    }

    private Cursor query(String sql, int... values) {
        // rawQuery binds each ? in order; with no values, args yields an empty array.
        return database.rawQuery(sql, args(values));
    }

    private static String[] args(int... values) {
        // For example, the values (43, 3) become {"43", "3"}.
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++)
            args[i] = String.valueOf(values[i]);
        return args;
    }
}
