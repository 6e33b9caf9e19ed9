/*
 * Hosts the photo editing screen: a picked photo is decoded into userImage, stickers are stacked
 * on editorLayout, and the composed layout is written as a PNG and handed to ResultActivity. A
 * horizontal category strip drives the editing; its first entry opens TextEditDialog, and the
 * others toggle a bottom panel whose ViewPager shows a StickerFragment for the tapped category.
 * Both TextEditDialog and ColorPickerDialog (opened through showEditDialog) end in addSticker,
 * which records each StickerView in stickers and hands edit mode to it through selectedSticker.
 * The gallery button runs the album picker and then the crop screen, whose result replaces the
 * base image through loadImage. Saving and interstitial ads meet in openResultScreen, which may
 * hold back the result screen until an AdMob ad closes.
 */
package app.eyeglasses.photo.maker.bonso;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sangcomz.fishbun.FishBun;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uz.shift.colorpicker.LineColorPicker;

import app.eyeglasses.photo.maker.bonso.utils.AppUtils;
import app.eyeglasses.photo.maker.bonso.fragment.StickerFragment;
import app.eyeglasses.photo.maker.bonso.sticker.InputDialog;
import app.eyeglasses.photo.maker.bonso.sticker.StickerView;
import app.eyeglasses.photo.maker.bonso.sticker.TextSticker;
import app.eyeglasses.photo.maker.bonso.tattoo.StickerCatalog;
import app.eyeglasses.photo.maker.bonso.tattoo.StickerCategory;

public class ImageEditorActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Base photo shown in userImage; loadImage replaces and recycles it, and it stays null while
     * no image has been decoded.
     */
    Bitmap bitmap;
    /**
     * Horizontal strip of categories filled by TattooAdapter.
     */
    RecyclerView tattooList;
    /**
     * StickerView currently in edit mode, set by selectSticker and by each sticker's onSelect
     * callback; null until the first sticker is added.
     */
    private StickerView selectedSticker;
    ImageView userImage;
    /**
     * Measured size of userImage, filled once by the pre-draw listener in onCreate; both stay 0
     * until that first draw pass.
     */
    int imageWidth, imageHeight;
    TextView galleryButton, saveButton;
    LinearLayout bottomView;
    RelativeLayout fullView;
    /**
     * AppLovin interstitial delivered by the preload in onCreate; null until adReceived runs.
     */
    private AppLovinAd loadedAd;
    private ViewPager pager;
    private FrameLayout editorLayout;
    /**
     * Stickers in the order they were added, with the last entry being the one most recently added
     * or brought to front; onRemove takes entries out.
     */
    private ArrayList<View> stickers;
    /**
     * PNG file name fixed once in onCreate, so every save from one instance of this screen uses
     * the same name in the image directory.
     */
    private String imageName;
    private InputDialog inputDialog;
    /**
     * Taken out of edit mode whenever another sticker is selected; it is checked for null before
     * each use.
     */
    private TextSticker textSticker;
    /**
     * Category whose panel is open, or the empty string when the panel is closed; showCategory
     * compares against it to decide whether to open or close.
     */
    private String currentCategory = "";
    /**
     * AdMob interstitial, created only by initInterstitialAd, so it is null when onCreate found no
     * network or ads disabled.
     */
    private InterstitialAd interstitialAd;

    /**
     * Takes edit mode from the previous selection and from any text sticker before granting it to
     * view, so only the new sticker is left in edit. view must be non-null.
     */
    private void selectSticker(StickerView view) {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);

        if (textSticker != null)
            textSticker.setInEdit(false);

        selectedSticker = view;
        selectedSticker.setInEdit(true);
    }

    /**
     * Works as a toggle. With "a" open, showCategory("a") resets currentCategory to "" and hides
     * the panel, while showCategory("b") builds a pager for "b" and slides the panel up.
     */
    private void showCategory(String category) {
        if (currentCategory.equals(category)) {
            currentCategory = "";
            hideCategoryPanel();
        } else {
            currentCategory = category;
            // A new adapter per category, together with getItemId keyed on the category, makes the
            // pager build a StickerFragment for the new category instead of showing the old page.
            CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), currentCategory);
            pager.setAdapter(adapter);
            showCategoryPanel();
        }
    }

    /**
     * Decodes the image at path, passing the display height in pixels to BitmapLoader, and puts
     * it on imageView. An IOException is only logged.
     */
    private void loadImage(String path, ImageView imageView) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        if (path != null) {
            try {
                // The old bitmap is recycled after the new decode, so userImage must not draw it
                // again until the new one is set below.
                Bitmap decoded = BitmapLoader.decodeBitmap(getApplicationContext(), Uri.parse(path), height);
                if (bitmap != null)
                    bitmap.recycle();
                bitmap = decoded;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Scaling to the bitmap's own width and height keeps its size; the copy that
                // follows gives a mutable ARGB_8888 bitmap whatever config the decoder produced.
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Also reached when path is null or the decode throws. The decode runs before the recycle,
        // so a failure leaves the previous bitmap in place and it is shown again, or null on the
        // first load.
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Wraps bitmap in a new StickerView, adds it to editorLayout and to stickers, and selects it.
     * The listener closes over this one sticker, so onRemove deletes exactly the view and the list
     * entry created here.
     */
    private void addSticker(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerListener() {
            @Override
            public void onRemove() {
                stickers.remove(sticker);
                editorLayout.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView view) {
                if (textSticker != null)
                    textSticker.setInEdit(false);

                // selectedSticker is non-null here because addSticker selects each new sticker
                // before any sticker can report a tap.
                selectedSticker.setInEdit(false);
                selectedSticker = view;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                // Moves the sticker to the end of stickers, and leaves the list as is when it is
                // already last. With [a, b, c] and b, remove(1) followed by add at index 2 gives
                // [a, c, b].
                int index = stickers.indexOf(sticker);
                if (index == stickers.size() - 1)
                    return;

                View movedSticker = stickers.remove(index);
                stickers.add(stickers.size(), movedSticker);
            }
        });
        // MATCH_PARENT on both axes makes the sticker view cover the whole editor area rather than
        // take the size of its bitmap.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        editorLayout.addView(sticker, lp);
        stickers.add(sticker);

        selectSticker(sticker);
    }

    /**
     * Reports whether an active network is connected or connecting. With no active network,
     * getActiveNetworkInfo returns null and the call on it throws; the catch turns that, and any
     * other failure, into false.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * interstitialAd must already exist; initInterstitialAd creates it just before calling this
     * method.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Saves the edited image, then starts ResultActivity either from the interstitial listener's
     * onAdClosed() callback or at once when the ad is not ready.
     */
    private void openResultScreen() {
        // The image is saved before any ad check, so it is written even when the result screen
        // waits for an ad to close; when it cannot be written, no result screen opens.
        File savedImage = saveEditedImage();
        if (savedImage == null)
            return;
        final String imagePath = savedImage.getAbsolutePath();

        // The interstitial is shown only with a network, ads enabled, the "admob" provider and a
        // loaded ad; otherwise the result screen opens at once. interstitialAd stays null when
        // onCreate saw no network or ads disabled, so it is checked before use.
        if (isNetworkAvailable() && AppUtils.adsEnabled && AppUtils.adNetwork.equals("admob")
                && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The result screen opens only once the ad has been dismissed.
                    Intent intent = new Intent(ImageEditorActivity.this, ResultActivity.class);
                    intent.putExtra("imageUri", "file://" + imagePath);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }
            });
        } else {
            // The same hand-off as in onAdClosed, run at once when no ad is shown.
            Intent intent = new Intent(ImageEditorActivity.this, ResultActivity.class);
            intent.putExtra("imageUri", "file://" + imagePath);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        }
    }


    /**
     * Renders editorLayout into an ARGB_8888 bitmap, writes it as PNG into the app directory and
     * asks the media scanner to index it.
     * Returns null, after a message, when the file could not be written.
     */
    private File saveEditedImage() {
        // createBitmap sits outside the try, so editorLayout must already be laid out: a width or
        // height of 0 throws IllegalArgumentException to the caller instead of producing null.
        Bitmap imageBitmap = Bitmap.createBitmap(editorLayout.getWidth(), editorLayout.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(imageBitmap);
        // Drawing the whole layout captures the base photo and every sticker child as they appear
        // on screen, at the layout's pixel size.
        editorLayout.draw(canvas);
        // imageName is fixed per activity instance, so saving a second time overwrites the first
        // file.
        File imageFile = new File(getImageDirectory(), getImageFileName());
        try {

            FileOutputStream out = new FileOutputStream(imageFile);
            try {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }


            // The scan only indexes the new file for media apps. Its completion callback does
            // nothing, and the save does not wait for it.
            MediaScannerConnection
                    .scanFile(
                            getApplicationContext(),
                            new String[]{imageFile
                                    .getAbsolutePath()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(
                                        String path, Uri uri) {
                                }
                            });
            AppUtils.showMessage("Image save successfully", ImageEditorActivity.this);


        } catch (Exception e) {
            // Any failure while writing, such as a missing directory, is reported to the user and
            // turns into null, and then openResultScreen opens nothing.
            e.printStackTrace();
            AppUtils.showMessage("Image could not be saved", ImageEditorActivity.this);
            return null;
        }

        return imageFile;

    }

    /**
     * Closes the sticker panel and opens ColorPickerDialog on stickerBitmap; the dialog's OK
     * button adds the tinted result as a new sticker.
     */
    public void showEditDialog(Bitmap stickerBitmap) {
        hideCategoryPanel();
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(ImageEditorActivity.this, stickerBitmap);
        colorPickerDialog.show();
    }

    /**
     * Slides fullView up and dims bottomView to 0.8 alpha while the panel is open;
     * hideCategoryPanel undoes both.
     */
    private void showCategoryPanel() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        fullView.startAnimation(anim);
        fullView.setVisibility(View.VISIBLE);
        bottomView.setAlpha(0.8f);
    }

    /**
     * Creates the AdMob interstitial with the save ad unit and starts loading it at once, so it
     * can be ready by the time the user saves.
     */
    void initInterstitialAd() throws Exception {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_save));
        loadAdRequest();
    }

    public String getImageDirectory() {
        return AppUtils.getImageDirectory(ImageEditorActivity.this);
    }

    /**
     * Returns null before onCreate has set imageName.
     */
    public String getImageFileName() {
        return imageName;
    }

    /**
     * Clearing currentCategory here means the next tap on any category, even the one just closed,
     * opens the panel again.
     */
    public void hideCategoryPanel() {
        currentCategory = "";
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        fullView.startAnimation(anim);
        fullView.setVisibility(View.GONE);
        bottomView.setAlpha(1f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // image picked from the album
            case 27:
                if (resultCode == Activity.RESULT_OK) {
                    // data is read only on RESULT_OK, and the picker must return at least one Uri
                    // under "intent_path". The first one goes to the crop screen with guidelines
                    // shown.
                    com.theartofdev.edmodo.cropper.CropImage
                            .activity(data.<Uri>getParcelableArrayListExtra("intent_path")
                                    .get(0))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setActivityTitle("Crop Image").start(this);
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                    break;
                }
                break;
            // result of the crop screen
            case com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read before the result code is checked, so it is on hand for
                // the error branch. Any other code, such as a cancel, leaves the image as it was.
                com.theartofdev.edmodo.cropper.CropImage.ActivityResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // The cropped Uri goes through loadImage, which replaces and recycles the
                    // current base bitmap; stickers already on editorLayout are kept.
                    loadImage(resultUri.toString(), userImage);
                    break;
                } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(ImageEditorActivity.this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }

                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a confirmation. setCancelable(false) means only
        // Yes or No closes it, and only Yes finishes the screen, with the right-slide transition.
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                                ImageEditorActivity.this
                                        .finish();
                                overridePendingTransition(R.anim.anim_slide_in_right,
                                        R.anim.anim_slide_out_right);

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();

                            }
                        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor_activity);
        // AppLovin is initialised and asked for an interstitial at once; adReceived stores it in
        // loadedAd, and a failure is ignored.
        AppLovinSdk.initializeSdk(this);
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int i) {
            }
        });

        AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        // The AdMob interstitial is prepared only with a network and ads enabled. Any exception
        // from that setup is printed, so the editor still opens without it.
        if (isNetworkAvailable() && AppUtils.adsEnabled) {
            try {
                initInterstitialAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tattooList = findViewById(R.id.rv_scorecard);
        bottomView = findViewById(R.id.ll_bottomview);
        fullView = findViewById(R.id.ll_fullview);
        userImage = findViewById(R.id.userimage);
        galleryButton = findViewById(R.id.txtgallery);
        saveButton = findViewById(R.id.imgsvae);

        // A missing "imageUri" extra passes null, and loadImage then leaves userImage empty.
        loadImage(getIntent().getStringExtra("imageUri"), userImage);
        // The name embeds the current time in milliseconds, so a time of 1234 gives
        // "image1234.png".
        imageName = "image" + Calendar.getInstance().getTimeInMillis() + ".png";

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        tattooList.setLayoutManager(layoutManager);
        // The strip is filled once here from StickerCatalog, and the adapter keeps the list it
        // receives.
        RecyclerView.Adapter adapter = new TattooAdapter(StickerCatalog.loadCategories(getApplicationContext()));
        tattooList.setAdapter(adapter);

        editorLayout = findViewById(R.id.flEditor);

        pager = findViewById(R.id.pager);

        ((PagerTabStrip) findViewById(R.id.pager_tab_strip)).setTabIndicatorColor(androidx.core.content.ContextCompat.getColor(getApplicationContext(),
                R.color.white));
        ((PagerTabStrip) findViewById(R.id.pager_tab_strip)).setDrawFullUnderline(true);

        stickers = new ArrayList<>();
        inputDialog = new InputDialog(this);
        // The listener casts the view to TextSticker, so input must only be requested for a
        // TextSticker.
        inputDialog.setListener(new InputDialog.OnInputListener() {
            @Override
            public void onInput(View view, String text) {
                ((TextSticker) view).setText(text);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode first keeps the selected sticker out of edit state when
                // editorLayout is drawn into the saved image.
                if (selectedSticker != null)
                    selectedSticker.setInEdit(false);
                openResultScreen();
            }
        });

        // Tapping empty editor space takes the current sticker out of edit mode, but
        // selectedSticker still refers to it.
        editorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSticker != null)
                    selectedSticker.setInEdit(false);
            }
        });


        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album picker set to exactly one image and no camera; the picked image comes back
                // to the case 27 branch of onActivityResult.
                FishBun.with(ImageEditorActivity.this)
                        .setImageAdapter(new com.sangcomz.fishbun.adapter.image.impl.GlideAdapter())
                        .setActionBarColor(
                                androidx.core.content.ContextCompat.getColor(ImageEditorActivity.this,
                                        R.color.fishbun_actionbar_color),
                                androidx.core.content.ContextCompat.getColor(ImageEditorActivity.this,
                                        R.color.fishbun_actionbar_color), false)
                        .setAlbumThumbnailSize(150).setMaxCount(1).setMinCount(1)
                        .setCamera(false).textOnImagesSelectionLimitReached("Limit Reached!")
                        .textOnNothingSelected("Nothing Selected").setButtonInAlbumActivity(false).startAlbum();

                ImageEditorActivity.this
                        .overridePendingTransition(R.anim.anim_slide_in_right,
                                R.anim.anim_slide_out_right);

            }
        });
        userImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the size is read only on the first
                        // draw pass; returning true lets that frame draw.
                        userImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        imageHeight = userImage.getMeasuredHeight();
                        imageWidth = userImage.getMeasuredWidth();
                        return true;
                    }
                });

    }

    /**
     * Dialog for composing a text sticker: the user types into an EditText and sets its font,
     * style, alignment, size and colour, and OK snapshots the surrounding layout into a bitmap
     * that goes to addSticker.
     */
    private class TextEditDialog extends Dialog implements View.OnClickListener {

        ImageView italicButton, boldButton, boldItalicButton, leftAlignButton, rightAlignButton, centerAlignButton, colorButton, normalButton;
        EditText textInput;
        DiscreteSeekBar textSizeBar;
        Spinner fontSpinner;
        TextView okButton, cancelButton;
        Activity ownerActivity;
        RelativeLayout textLayout;
        /**
         * Font chosen in the spinner. While it is null, the style buttons apply their style to the
         * default face, since TextView.setTypeface falls back to it for a null face.
         */
        Typeface typeface;

        private TextEditDialog(Activity activity) {
            super(activity);
            ownerActivity = activity;
        }

        /**
         * Returns a snapshot of textLayout at its current pixel size, so the bitmap shows exactly
         * what the layout displays, styled by the EditText's own settings. textLayout must be laid
         * out with a non-zero size.
         */
        private Bitmap renderText(String text, float size, int color, Typeface typeface) {
            Bitmap bitmap = Bitmap.createBitmap(textLayout.getWidth(), textLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            textLayout.draw(canvas);
            return bitmap;
        }

        /**
         * Opens a colour wheel that starts at white. Only the ok button applies the chosen colour
         * to the text; live selection changes nothing.
         */
        private void pickColor() {
            com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(ImageEditorActivity.this)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int i) {

                        }
                    })
                    .setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int color, Integer[] selectedColors) {
                            applyTextColor(color);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .build()
                    .show();
        }

        private void applyTextColor(int color) {
            textInput.setTextColor(color);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.aright) {
                textInput.setGravity(Gravity.RIGHT);

            } else if (v.getId() == R.id.alignleft) {
                textInput.setGravity(Gravity.LEFT);
            } else if (v.getId() == R.id.acenter) {
                textInput.setGravity(Gravity.CENTER);

            } else if (v.getId() == R.id.llokbutton) {

                // Blank input shows a message and keeps the dialog open.
                if (textInput.getText().toString().equals("")) {
                    AppUtils.showMessage("Please write text.", ImageEditorActivity.this);
                } else {
                    // Hiding the cursor before the snapshot keeps the caret out of the sticker
                    // bitmap.
                    textInput.setCursorVisible(false);
                    Bitmap bitmap = renderText(textInput.getText().toString(), textInput.getTextSize(), textInput.getCurrentTextColor(), textInput.getTypeface());
                    addSticker(bitmap);
                    dismiss();
                }
            } else if (v.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (v.getId() == R.id.imgtextcolor) {
                pickColor();
            } else if (v.getId() == R.id.textstypebold) {
                // Each style button applies one fixed style to the current spinner font, so
                // tapping bold then italic gives italic, not bold italic.
                textInput.setTypeface(typeface, Typeface.BOLD);
            } else if (v.getId() == R.id.textstypeitalik) {
                textInput.setTypeface(typeface, Typeface.ITALIC);
            } else if (v.getId() == R.id.textstypebolditalik) {
                textInput.setTypeface(typeface, Typeface.BOLD_ITALIC);
            } else if (v.getId() == R.id.textstypenormal) {
                textInput.setTypeface(typeface, Typeface.NORMAL);
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialogtext);

            // Font asset file names; spinner position i maps to fontFiles.get(i) under the fonts
            // asset folder.
            List fontFiles = Arrays.asList(getResources().getStringArray(R.array.fontcategory));
            textLayout = findViewById(R.id.imglayout);


            okButton = findViewById(R.id.llokbutton);
            textInput = findViewById(R.id.tatootext);
            colorButton = findViewById(R.id.imgtextcolor);
            cancelButton = findViewById(R.id.llcancelbutton);
            boldButton = findViewById(R.id.textstypebold);
            italicButton = findViewById(R.id.textstypeitalik);
            boldItalicButton = findViewById(R.id.textstypebolditalik);
            normalButton = findViewById(R.id.textstypenormal);
            leftAlignButton = findViewById(R.id.alignleft);
            centerAlignButton = findViewById(R.id.acenter);
            rightAlignButton = findViewById(R.id.aright);
            fontSpinner = findViewById(R.id.buttonchange);

            FontAdapter adapter = new FontAdapter(ownerActivity, fontFiles);
            fontSpinner.setAdapter(adapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.
                    OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    typeface = Typeface.createFromAsset(getAssets(), "fonts" + "/" + fontFiles.get(position));
                    textInput.setTypeface(typeface);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
            rightAlignButton.setOnClickListener(this);
            leftAlignButton.setOnClickListener(this);
            centerAlignButton.setOnClickListener(this);
            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            boldButton.setOnClickListener(this);
            italicButton.setOnClickListener(this);
            boldItalicButton.setOnClickListener(this);
            normalButton.setOnClickListener(this);
            textSizeBar = findViewById(R.id.seekbarbrightness);
            // The start value of 25 is set before the listener is attached, so it does not resize
            // the text; later moves set the text size in sp.
            textSizeBar.setProgress(25);


            textSizeBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    textInput.setTextSize(value);
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });


        }
    }

    /**
     * Dialog that tints a sticker bitmap with a palette or wheel colour and an opacity bar. On OK
     * it adds a snapshot of the preview as a sticker through the activity's addSticker.
     */
    private class ColorPickerDialog extends Dialog implements View.OnClickListener {

        LineColorPicker colorPicker;
        ImageView previewImage;
        ImageView removeButton, textColorButton;
        TextView cancelButton, okButton;
        RelativeLayout previewLayout;
        DiscreteSeekBar opacityBar;

        ImageEditorActivity owner;
        /**
         * Untinted source bitmap; every tint starts again from it, so colours never stack on one
         * another.
         */
        Bitmap originalBitmap;

        private ColorPickerDialog(ImageEditorActivity activity, Bitmap stickerBitmap) {
            super(activity);
            owner = activity;
            originalBitmap = stickerBitmap;
        }

        /**
         * The same wheel as in the text dialog; ok closes it and tints the preview with the chosen
         * colour.
         */
        private void pickColor() {
            com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(owner)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(com.flask.colorpicker.ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int i) {
                        }
                    })
                    .setPositiveButton("ok", new com.flask.colorpicker.builder.ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int color, Integer[] selectedColors) {
                            dialog.dismiss();
                            applyColor(color);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .build()
                    .show();
        }

        /**
         * Resets the preview to originalBitmap and tints it with color. It then bakes the result
         * into a new bitmap drawn from previewLayout, which becomes the preview image.
         */
        private void applyColor(int color) {
            previewImage.setImageBitmap(null);
            previewImage.setImageBitmap(originalBitmap);
            previewImage.setColorFilter(color);
            Bitmap bitmap = Bitmap.createBitmap(previewLayout.getWidth(), previewLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The snapshot is drawn at full opacity, since previewImage applies the bar's opacity to
            // it again.
            int opacity = opacityBar.getProgress();
            opacityBar.setProgress(opacityBar.getMax());
            previewLayout.draw(canvas);
            opacityBar.setProgress(opacity);
            previewImage.setImageBitmap(bitmap);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llokbutton) {
                // The snapshot keeps the opacity currently applied to previewImage, so the new
                // sticker carries the bar's transparency.
                Bitmap bitmap = Bitmap.createBitmap(previewLayout.getWidth(), previewLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                previewLayout.draw(canvas);
                addSticker(bitmap);
                dismiss();
            } else if (v.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (v.getId() == R.id.imgremove) {
                // 0 is a fully transparent colour. As the source-atop tint that
                // ImageView.setColorFilter applies, it leaves the original pixels unchanged, which
                // undoes any earlier tint.
                applyColor(0);
            } else if (v.getId() == R.id.imgtextcolor) {
                pickColor();

            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.popupdialog);

            previewImage = findViewById(R.id.mainimage);
            removeButton = findViewById(R.id.imgremove);
            textColorButton = findViewById(R.id.imgtextcolor);
            previewLayout = findViewById(R.id.imglayout);
            okButton = findViewById(R.id.llokbutton);
            cancelButton = findViewById(R.id.llcancelbutton);
            colorPicker = findViewById(R.id.picker);
            opacityBar = findViewById(R.id.seekbarbrightness);


            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            removeButton.setOnClickListener(this);
            textColorButton.setOnClickListener(this);
            previewImage.setImageBitmap(originalBitmap);

            opacityBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // setImageAlpha exists only from Jelly Bean on, so older versions use the
                    // deprecated ImageView.setAlpha(int). Both take an alpha from 0 to 255.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        previewImage.setAlpha(value);
                    else
                        previewImage.setImageAlpha(value);
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            // Eleven fixed colours for the line picker; choosing one tints the preview through
            // applyColor.
            int[] palette = {Color.parseColor("#284A4A"), Color.parseColor("#4C2B2B"), Color.parseColor("#4C2B40"), Color.parseColor("#422B49"), Color.parseColor("#2C2B49"), Color.parseColor("#000000"), Color.parseColor("#2A3B49"), Color.parseColor("#29454A"), Color.parseColor("#284A43"), Color.parseColor("#4B3C2C"), Color.parseColor("#4B332C")};

            colorPicker.setColors(palette);
            colorPicker.setSelectedColor(0);
            colorPicker.setOnColorChangedListener(new uz.shift.colorpicker.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    applyColor(color);
                }
            });


        }
    }

    /**
     * Single-page adapter for the sticker pager. Its page is a StickerFragment given the category
     * under the "category" argument, and the page title is the category in upper case.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        String category;

        private CategoryPagerAdapter(FragmentManager supportFragmentManager, String category) {
            super(supportFragmentManager);
            this.category = category;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int i) {
            Bundle args = new Bundle();
            args.putSerializable("category", category);
            StickerFragment fragment = new StickerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return category.toUpperCase();
        }

        @Override
        public long getItemId(int position) {
            // The pager tags each fragment by this id; one per category keeps it from reattaching
            // the previous category's page.
            return category.hashCode();
        }
    }

    /**
     * Spinner adapter over font asset names; each row shows a shortened name drawn in its own
     * font.
     */
    private class FontAdapter extends BaseAdapter {
        Activity activity;
        List fonts;

        private FontAdapter(Activity _activity, List _fonts) {
            activity = _activity;
            fonts = _fonts;
        }

        @Override
        public int getCount() {
            return fonts.size();
        }

        @Override
        public Object getItem(int position) {
            return fonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.spinneritem, null);
            TextView txttype = convertView
                    .findViewById(R.id.txttype);
            // Drops the first character and the last four, so each entry must be at least five
            // characters long; for example "xSerif.ttf" is shown as "Serif".
            txttype.setText(fonts.get(position).toString().substring(1, fonts.get(position).toString().length() - 4));
            Typeface tf = Typeface.createFromAsset(
                    getAssets(), "fonts" + "/" + fonts.get(position));
            txttype.setTypeface(tf);
            return convertView;
        }
    }

    /**
     * Feeds the category strip. Each row shows a thumbnail that Glide loads from the bundled
     * assets and a label made from the category's icon string.
     */
    private class TattooAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<StickerCategory> items;

        private TattooAdapter(ArrayList<StickerCategory> _items) {
            items = _items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TattooViewHolder(inflater.inflate(R.layout.displayview, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TattooViewHolder tattooViewHolder = (TattooViewHolder) holder;
            final StickerCategory category = items.get(position);
            // The asset path is built from getName, while the label and the value passed to
            // showCategory come from getIcon.
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .load("file:///android_asset/tatoos/category/" + category.getName())
                    .into(tattooViewHolder.thumbnail);
            // Capitalises the first letter, so "abc" becomes "Abc"; getIcon must not be empty.
            tattooViewHolder.label.setText(category.getIcon().substring(0, 1).toUpperCase() + category.getIcon().substring(1));
        }

        private class TattooViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView label;

            private TattooViewHolder(View itemView) {
                super(itemView);

                thumbnail = itemView.findViewById(R.id.img_display);
                label = itemView.findViewById(R.id.texttype);
                thumbnail.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // the first item opens the text editor, the others open a sticker category
                        if (getAdapterPosition() == 0) {
                            TextEditDialog textEditDialog = new TextEditDialog(ImageEditorActivity.this);
                            textEditDialog.show();
                        } else {
                            // The tapped category's getIcon value is the key the panel toggles on
                            // and the category that StickerFragment receives.
                            showCategory(items.get(getAdapterPosition()).getIcon());
                        }
                    }
                });
            }
        }
    }

}
