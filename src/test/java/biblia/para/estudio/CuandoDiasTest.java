/*
 * Robolectric tests that query the content URIs of CuandoDias through the app's ContentResolver
 * against the bundled sample data. rows flattens each result row into a '|'-joined string, so
 * whole result sets compare as lists. As the calls show, the provider takes the book id in the
 * sortOrder argument and the chapter in selection. The tests cover the book lists and their split,
 * a book's chapters and verses, the reader's stored rows, and bad input.
 */
package biblia.para.estudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CuandoDiasTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The rows of a query, each as its columns joined with '|'. */
    private List<String> rows(Uri uri, String selection, String sortOrder) {
        List<String> rows = new ArrayList<>();
        // A null cursor would throw NullPointerException here; each row starts from column 0 and
        // appends the rest in order.
        try (Cursor cursor = resolver.query(uri, null, selection, null, sortOrder)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(cursor.getString(0));
                for (int i = 1; i < cursor.getColumnCount(); i++)
                    row.append('|').append(cursor.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void booksSplitAfterTheLastOldTestamentBook() {
        // The sample data has four books; the old list ends at 19 and the new one starts at 40.
        assertEquals(List.of("1|Genesis|Gen|50", "19|Psalms|Psa|150", "40|Matthew|Mat|28", "43|John|Jhn|21"),
                rows(CuandoDias.booksUri, null, null));
        assertEquals(List.of("1|Genesis|Gen|50", "19|Psalms|Psa|150"), rows(CuandoDias.booksOldUri, null, null));
        assertEquals(List.of("40|Matthew|Mat|28", "43|John|Jhn|21"), rows(CuandoDias.booksNewUri, null, null));
    }

    @Test
    public void chaptersAndVersesOfABook() {
        // John (43) lists only chapters 1 and 3 although its books row says 21, because chapters
        // come from the verses present.
        assertEquals(List.of("1", "3"), rows(CuandoDias.chapsUri, null, "43"));
        List<String> verses = rows(CuandoDias.versUri, "3", "43");
        assertEquals(List.of("3", "16", "17"), verses.stream().map(verse -> verse.split("\\|")[0]).toList());
        // The text keeps its inner ';', which the delimiter in BibleDatabase.onCreate leaves
        // intact.
        assertEquals("17|For God sent not his Son into the world to condemn the world; but that the world through him might be saved.",
                verses.get(2));
    }

    @Test
    public void readersFavoritesNotesAndHighlights() {
        assertEquals(List.of("43|3|16"), rows(CuandoDias.favsUri, null, null));
        assertEquals(List.of("19|23|1|Read it every morning."), rows(CuandoDias.notsUri, null, null));
        assertEquals(List.of("1|1|1|#FFE082"), rows(CuandoDias.highUri, null, null));
    }

    @Test
    public void unknownPathGivesNullAndANonNumericBookThrows() {
        // A path that matches no URI returns null instead of throwing.
        assertNull(resolver.query(Uri.parse("content://biblia.para.estudio/psalms"), null, null, null, null));
        // The book argument is parsed as a number, so "John" makes query throw
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> resolver.query(CuandoDias.versUri, null, "3", null, "John"));
    }
}
