// Stand-in for FishBun's FishBun builder (library not served here): keeps the settings and opens AlbumActivity.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.sangcomz.fishbun.ui.album.AlbumActivity;

public class FishBun {
    public static final int ALBUM_REQUEST_CODE = 27;

    private final Activity activity;
    GlideAdapter imageAdapter;
    int actionBarColor, statusBarColor, thumbnailSize, maxCount, minCount;
    boolean statusBarLight, camera, buttonInAlbum;
    String limitText, nothingText;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    public FishBun setImageAdapter(GlideAdapter adapter) {
        imageAdapter = adapter;
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        statusBarLight = isStatusBarLight;
        return this;
    }

    public FishBun setAlbumThumbnailSize(int size) {
        thumbnailSize = size;
        return this;
    }

    public FishBun setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public FishBun setMinCount(int count) {
        minCount = count;
        return this;
    }

    public FishBun setCamera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String text) {
        limitText = text;
        return this;
    }

    public FishBun textOnNothingSelected(String text) {
        nothingText = text;
        return this;
    }

    public FishBun setButtonInAlbumActivity(boolean show) {
        buttonInAlbum = show;
        return this;
    }

    public void startAlbum() {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), ALBUM_REQUEST_CODE);
    }
}
