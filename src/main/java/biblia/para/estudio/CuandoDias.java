/*
 * Exposes Bible data read-only through eight content paths under the biblia.para.estudio
 * authority. Each path maps to one BibleDatabase query. A query matches the URI to a code, opens
 * the database and returns the cursor for that code. Insert, update, delete and getType do nothing
 * and return 0 or null. The old and new book ranges are split at a number read from the
 * last_nt_book resource.
 */
package biblia.para.estudio;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class CuandoDias extends ContentProvider {
    /**
     * Static, so it is shared by every instance. It is reloaded from the resource on every query.
     */
    public static int lastBookNumber;

    public static final Uri booksUri = Uri.parse("content://biblia.para.estudio/books");
    public static final Uri chapsUri = Uri.parse("content://biblia.para.estudio/chaps");
    public static final Uri versUri = Uri.parse("content://biblia.para.estudio/vers");
    public static final Uri favsUri = Uri.parse("content://biblia.para.estudio/favs");
    public static final Uri notsUri = Uri.parse("content://biblia.para.estudio/nots");
    public static final Uri highUri = Uri.parse("content://biblia.para.estudio/high");
    public static final Uri booksOldUri = Uri.parse("content://biblia.para.estudio/books_old");
    public static final Uri booksNewUri = Uri.parse("content://biblia.para.estudio/books_new");

    BibleDatabase database;

    /**
     * Codes that uriMatcher returns for each path. They select the branch in query.
     */
    static final int BOOKS = 1;
    static final int CHAPS = 2;
    static final int VERS = 3;
    static final int FAVS = 4;
    static final int NOTS = 5;
    static final int BOOKS_OLD = 6;
    static final int BOOKS_NEW = 7;
    static final int HIGHS = 8;

    private static final UriMatcher uriMatcher;
    static {
        // Any path not registered below matches as NO_MATCH, falls through the switch and yields a
        // null cursor.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("biblia.para.estudio", "books", BOOKS);
        uriMatcher.addURI("biblia.para.estudio", "chaps", CHAPS);
        uriMatcher.addURI("biblia.para.estudio", "vers", VERS);
        uriMatcher.addURI("biblia.para.estudio", "favs", FAVS);
        uriMatcher.addURI("biblia.para.estudio", "nots", NOTS);
        uriMatcher.addURI("biblia.para.estudio", "high", HIGHS);
        uriMatcher.addURI("biblia.para.estudio", "books_old", BOOKS_OLD);
        uriMatcher.addURI("biblia.para.estudio", "books_new", BOOKS_NEW);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
         // Write operations are not supported: this returns 0 rows and changes nothing.
         return 0;
    }

    @Override
    public String getType(Uri uri) {
         return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
         return null;
    }

    @Override
    public boolean onCreate() {
        // The database object is only created here. It is opened on each call to query.
        database = new BibleDatabase(getContext());
        return true;
    }

    // The book id goes in sortOrder and the chapter in selection
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;

        int uriType = uriMatcher.match(uri);
        // The resource is read through VosotrosSalomon rather than getContext(), and a non-numeric
        // value throws here.
        lastBookNumber = Integer.parseInt(VosotrosSalomon.getInstance().getString(R.string.last_nt_book));
        database.openDatabase();

        switch (uriType) {
            case BOOKS:
                cursor = database.getBooks(0, 100);
                break;
            case CHAPS:
                // A null or non-numeric sortOrder throws NumberFormatException. For example,
                // sortOrder "43" requests the chapters of book 43.
                cursor = database.getChapters(Integer.valueOf(sortOrder));
                break;
            case VERS:
                // Example: sortOrder "43" and selection "3" request the verses of book 43, chapter
                // 3.
                cursor = database.getVerses(Integer.valueOf(sortOrder), Integer.valueOf(selection));
                break;
            case FAVS:
                cursor = database.getFavorites();
                break;
            case NOTS:
                cursor = database.getNotes();
                break;
            case HIGHS:
                cursor = database.getHighlights();
                break;
            case BOOKS_OLD:
                // With the resource at 10, books_old calls getBooks(0, 10) and books_new calls
                // getBooks(11, 100).
                cursor = database.getBooks(0, lastBookNumber);
                break;
            case BOOKS_NEW:
                cursor = database.getBooks(lastBookNumber + 1, 100);
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
         return 0;
    }

}
