/*
 * Stands in for MediaStore in tests, serving pictures from the static files list, which tests fill
 * before registering the provider under the MediaStore authority. query answers the collection Uri
 * with every listed file and a per-item Uri with at most one, optionally narrowed to one album by
 * the first selection argument. openFile turns the same index back into the file on disk, so a Uri
 * built from a row's id opens that row's picture.
 */
package tordarix.myphotoapplock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore pictures for the tests: one row per file (id: its place in files), its
 * album the file's folder.
 */
public class MediaStorePictures extends ContentProvider {
    /**
     * Static, so the test and the provider instance that Robolectric creates share one list; the
     * tests shown clear it before adding pictures.
     */
    static final List<File> files = new ArrayList<>();
    /**
     * Degrees reported in every row's orientation column; a test sets 90 to make pictures read as
     * rotated.
     */
    static int orientation;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION});
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // A per-item Uri such as EXTERNAL_CONTENT_URI/0 selects index 0; the bare collection
            // Uri ends in "media", which matches no index.
            boolean one = uri.getLastPathSegment().equals(String.valueOf(i));
            // Only the first selection argument is used, compared with the folder name; the
            // selection text is ignored, and null args keep every file.
            boolean inAlbum = args == null || args[0].equals(file.getParentFile().getName());
            // The collection Uri therefore lists every file in the album, while a per-item Uri
            // yields one row or none.
            if ((one || uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) && inAlbum) {
                cursor.addRow(new Object[]{i, file.getParentFile().getName(), file.getPath(), orientation});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The Uri's last segment is the same index that query puts in the id column; the file is
        // opened read only.
        return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment())),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
