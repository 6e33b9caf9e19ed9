/*
 * Shows the saved images from the app's image directory as a two-column grid, with per-item
 * buttons to share, delete or open an image full screen. onCreate only sets up the views and reads
 * the directory path. onResume calls loadImages, so the list is rebuilt from the filesystem each
 * time the screen returns to the foreground, which picks up changes made in the full-screen
 * viewer. The adapter holds bare file names, and each bind or click rebuilds a path by joining
 * imageDirectory, "/" and the name, so imageDirectory must be set before any item is bound.
 * Tapping a thumbnail may first show a loaded interstitial and then opens the viewer only when
 * that ad is closed.
 */
package app.eyeglasses.photo.maker.bonso;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eyeglasses.photo.maker.bonso.utils.AppUtils;
import app.eyeglasses.photo.maker.bonso.utils.GridSpacingDecoration;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionActivity extends AppCompatActivity
{
    ImageView backButton;
    RecyclerView recyclerView;
    TextView notAvailableText;

    /**
     * Set in onCreate from AppUtils and empty until then. Joined with "/" and a file name, so
     * "/dir" and "a.jpg" give "/dir/a.jpg".
     */
    String imageDirectory = "";

    /**
     * Every lifecycle use of these ad objects below is guarded by a null check, so the screen
     * still runs when none of them exists.
     */
    private com.google.android.gms.ads.AdView adMobBannerView;
    AdView fbBannerAd;

    InterstitialAd fbInterstitialAd;
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Share image
     * @param imagePath - path of image to be shared.
     */
    private void shareImage(String imagePath)
    {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri imageUri = Uri.parse(imagePath);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri );
        // Checked first so that a toast, not an empty chooser, says when no app accepts
        // the intent.
        if ( hasActivityFor(shareIntent) )
            startActivity(Intent.createChooser(shareIntent, "Share image using"));
        else {
            Toast.makeText(this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null result from getActiveNetworkInfo, or any other exception, falls into the catch and
     * counts as no network.
     */
    private boolean isNetworkAvailable()
    {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }

    }

    private void loadImages()
    {
        // Each listImages call reads the directory again. The empty-state text is shown only when
        // the directory exists and has no entries. A fresh adapter over a new listing then
        // replaces the previous one, so calling this after a delete refreshes the grid.
        if (listImages() != null && listImages().size() == 0) {
            notAvailableText.setVisibility(View.VISIBLE);

        }
        RecyclerView.Adapter galleryAdapter = new GalleryAdapter(listImages());
        recyclerView.setAdapter(galleryAdapter);

    }
    /**
     * List images present in imageDirectory
     */
    private ArrayList<String> listImages()
    {
        // Returns entry names, not full paths, in the order File.list gives them, or null when the
        // directory does not exist.
        File directory = new File(imageDirectory);
        if (directory.exists())
            return new ArrayList<>(Arrays.asList(directory.list()));
        return null;
    }

    /**
     * Check if there is application present in device to handle the intent
     */
    public boolean hasActivityFor(Intent intent) {
        final PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        return (list.size() > 0);
    }

    @Override
    public void onBackPressed()
    {
        // The slide-right transition is set after finishing, so leaving with the system back key
        // animates the same way as the on-screen back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_activity);
        AudienceNetworkAds.initialize(this);

        backButton = findViewById(R.id.imageBack);
        recyclerView = findViewById(R.id.rv_gallery);
        notAvailableText = findViewById(R.id.txtnotavailable);


        // Two columns, with the _1sdp dimension converted to pixels as the spacing between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen._1sdp)));

        // Setting image directory
        imageDirectory = AppUtils.getImageDirectory(getApplicationContext());

        // Closes the screen with the same right-sliding transition as onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            finish();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }
        });

    }

    @Override
    public void onDestroy()
    {
        // Each ad object that exists is released before the activity's own teardown runs.
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }

        if (fbBannerAd !=null) {
            fbBannerAd.destroy();
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (adMobBannerView != null) {
            adMobBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading here rather than in onCreate means deletions made in FullscreenImageActivity
        // show up when the user comes back.
        loadImages();

        if (adMobBannerView != null) {
            adMobBannerView.resume();
        }
    }


    /**
     * Positions map directly to indexes in the list of names that loadImages passes in. A delete
     * swaps in a whole new adapter rather than editing this list.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        ArrayList<String> imagePaths;

        private GalleryAdapter(ArrayList<String> paths)
        {
            imagePaths = paths;
        }

        @Override
        public int getItemCount()
        {
            return imagePaths.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            String imagePath = imagePaths.get(position);
            // Glide.with the activity ties the thumbnail request to the activity's lifecycle. The
            // file URI is built from the directory and the name at this position.
            Glide.with(CollectionActivity.this).load("file://" + imageDirectory + "/" + imagePath).into(imageViewHolder.thumbnailView);
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder
        {
            /**
             * The listeners are set once per holder and read getAdapterPosition only when clicked,
             * so a recycled holder acts on the file it shows at that moment.
             */
            ImageView thumbnailView, shareButton, deleteButton;
            private ImageViewHolder(View itemView)
            {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.imageView);
                deleteButton = itemView.findViewById(R.id.imgDelete);
                shareButton = itemView.findViewById(R.id.imgShare);

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CollectionActivity.this);

                        builder.setTitle("Delete image")
                                .setMessage("Are you sure you want to delete this image?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The position is read when Yes is pressed, not when the
                                        // dialog opens.
                                        File imageFile = new File(imageDirectory +"/" +imagePaths.get(getAdapterPosition()));
                                        if (imageFile.delete()) {
                                            // Only runs when the file is really removed. If delete
                                            // returns false, nothing changes and no message
                                            // appears. loadImages installs a new adapter from a
                                            // fresh listing, so the grid no longer contains the
                                            // removed name.
                                            loadImages(); notifyDataSetChanged();
                                            AppUtils.showMessage("Image deleted susccessfully", CollectionActivity.this);
                                            // Scanning the deleted path lets the media store
                                            // update its record for it. The completion callback
                                            // does nothing.
                                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String s, Uri uri) {

                                                }
                                            });

                                        }
                                    }
                                })

                                // An empty listener lets the button just dismiss the dialog.
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareImage("file://"+imageDirectory+"/"+imagePaths.get(getAdapterPosition()));
                    }
                });

                thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The interstitial is shown only when a network is up, ads are enabled,
                        // the configured network is "admob" and an interstitial has loaded. In
                        // every other case the viewer opens at once. On the ad path, the viewer is
                        // opened from onAdClosed, which is attached right after show.
                        if (isNetworkAvailable() && AppUtils.adsEnabled && AppUtils.adNetwork.equals("admob")
                                && adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(CollectionActivity.this, FullscreenImageActivity.class);
                                    // Passes the whole name list plus the tapped index, so the
                                    // viewer can page through every image starting from this one.
                                    intent.putExtra("imageList", imagePaths);
                                    intent.putExtra("position", getAdapterPosition());
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                }
                            });

                        } else {
                            Intent intent = new Intent(CollectionActivity.this, FullscreenImageActivity.class);
                            intent.putExtra("imageList", imagePaths);
                            intent.putExtra("position", getAdapterPosition());
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        }

                    }
                });
            }
        }
    }
}
