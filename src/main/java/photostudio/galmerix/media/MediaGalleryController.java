package photostudio.galmerix.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the device's pictures from MediaStore into albums for the gallery picker.
 */
public class MediaGalleryController {

    /**
     * The albums of the last loadGalleryPhotosAlbums, the one with the newest picture first.
     */
    public static ArrayList<AlbumEntry> albumsSorted = new ArrayList<AlbumEntry>();

    /**
     * Reads every picture of MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newest first, into
     * albumsSorted. Pictures are grouped by bucket name, the key AlbumListAdapter counts by. A failed
     * query leaves the list empty.
     */
    public void loadGalleryPhotosAlbums(Context context) {
        // The albums are built in locals and assigned at the end, so readers of albumsSorted see
        // either the old list or the whole new one, never a half-filled list.
        ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();
        // HashMap takes a null key, so pictures with no bucket name share one album.
        HashMap<String, AlbumEntry> byName = new HashMap<String, AlbumEntry>();
        Cursor cursor = null;
        try {
            String[] projection = {
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    // Rows with no file path are skipped, because an entry needs a path to be
                    // shown.
                    if (path == null) {
                        continue;
                    }
                    String bucketName = cursor.getString(bucketColumn);
                    PhotoEntry photo = new PhotoEntry(path);
                    AlbumEntry album = byName.get(bucketName);
                    if (album == null) {
                        // The cover picture is also added to photos by addPhoto below, so it
                        // counts as the album's first picture.
                        album = new AlbumEntry(bucketName, photo);
                        byName.put(bucketName, album);
                        albums.add(album);
                    }
                    album.addPhoto(photo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        albumsSorted = albums;
    }

    /**
     * One album: its bucket name, cover (its newest picture), pictures and the count shown for it.
     */
    public static class AlbumEntry {
        public String bucketName;
        public PhotoEntry coverPhoto;
        public ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
        private int photoCount;

        public AlbumEntry(String bucketName, PhotoEntry coverPhoto) {
            this.bucketName = bucketName;
            this.coverPhoto = coverPhoto;
        }

        public void addPhoto(PhotoEntry photo) {
            photos.add(photo);
            // The count follows the list size; setPhotoCount can override it, but the next
            // addPhoto sets it back to the size.
            photoCount = photos.size();
        }

        /** The number of pictures shown for the album. */
        public int getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }
    }

    /**
     * One picture: path is its plain file path, thumbPath the file:// address the image loaders
     * read.
     */
    public static class PhotoEntry {
        public String path;
        public String thumbPath;
        /**
         * Selection lives on the entry, and a new load makes new entries, so every picture starts
         * unselected.
         */
        private boolean selected;

        public PhotoEntry(String path) {
            this.path = path;
            this.thumbPath = "file://" + path;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
