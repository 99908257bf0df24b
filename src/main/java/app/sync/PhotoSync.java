package app.sync;

import java.util.ArrayList;
import java.util.List;

import com.jalmelia.child.controller.AppController;
import com.jalmelia.child.model.Photo;

/**
 * Index of shared photos, kept in the local database.
 */
public final class PhotoSync {

    private PhotoSync() {
    }

    /**
     * File names of the photos shared by a member (userId -1: by everyone), newest first. The
     * first and last arguments (list page and album flag of the callers) select no further.
     */
    public static String[] getUserPhotoPaths(int page, int userId, int flag) {
        List<String> names = AppController.getInstance().getDataProvider().getPhotoNames(userId);
        return names.toArray(new String[0]);
    }

    /** The photo with this file name, null if unknown. */
    public static Photo getPhotoByPath(String name) {
        return AppController.getInstance().getDataProvider().getPhotoByName(name);
    }

    /** Stores the photos; returns the row id of the last one. */
    public static long insertPhotos(ArrayList photos) {
        long id = -1;
        for (Object photo : photos) {
            id = AppController.getInstance().getDataProvider().savePhoto((Photo) photo);
        }
        return id;
    }
}
