// Stand-in for FishBun's FishBun builder (library not served here): opens AlbumActivity, which hands
// on to the system's image picker; the album's look and count settings have nothing to apply to.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.sangcomz.fishbun.ui.album.AlbumActivity;

public class FishBun {
    public static final int ALBUM_REQUEST_CODE = 27;

    private final Activity activity;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setImageAdapter(GlideAdapter adapter) {
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        return this;
    }

    public FishBun setAlbumThumbnailSize(int size) {
        return this;
    }

    /**
     * Ignored here, while the library caps how many images can be picked; this one returns one
     * image at most.
     */
    public FishBun setMaxCount(int count) {
        return this;
    }

    public FishBun setMinCount(int count) {
        return this;
    }

    public FishBun setCamera(boolean camera) {
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String text) {
        return this;
    }

    public FishBun textOnNothingSelected(String text) {
        return this;
    }

    public FishBun setButtonInAlbumActivity(boolean show) {
        return this;
    }

    public void startAlbum() {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), ALBUM_REQUEST_CODE);
    }
}
