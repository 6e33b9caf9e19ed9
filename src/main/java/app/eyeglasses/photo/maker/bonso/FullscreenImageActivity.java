/*
 * Displays the image names from the "imageList" extra in a swipeable pager, starting at the
 * "position" extra, with buttons to delete or share the page on screen. Names are joined onto the
 * directory from AppUtils, the same way the grid screen builds paths. A delete removes the file,
 * drops its name from imagePaths and notifies the adapter. Because getItemPosition returns
 * POSITION_NONE, the pages are then rebuilt from the shortened list. The JazzyViewPager records a
 * view for each position through setObjectForPosition in instantiateItem, and destroyItem reads
 * that record back to remove pages.
 */
package app.eyeglasses.photo.maker.bonso;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import app.eyeglasses.photo.maker.bonso.utils.AppUtils;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.hisham.jazzyviewpagerlib.JazzyViewPager;
import com.sangcomz.fishbun.util.TouchImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Class that loads and displays full screen image.
 */

public class FullscreenImageActivity extends AppCompatActivity
{
    /**
     * Shared by the pager adapter, delete and share. It starts as the caller's list and shrinks by
     * one entry on each successful delete.
     */
    ArrayList<String> imagePaths;
    /**
     * Index of the first page shown, or 0 when the extra is absent.
     */
    int startPosition;
    JazzyViewPager viewPager;
    FullscreenPagerAdapter pagerAdapter;
    ImageView backButton, deleteButton, shareButton;

    String imageDirectory;
    AdView adMobBanner;
    com.facebook.ads.AdView fbBanner;

    /**
     * Set up view pager
     *
     * @param transitionEffect - transition effect to load image when you swipe the view pager
     */
    private void setupViewPager(JazzyViewPager.TransitionEffect transitionEffect)
    {
        // setCurrentItem comes after setAdapter, so the pager has pages to move to. The margin of
        // 30 is in pixels, as ViewPager's setPageMargin takes.
        viewPager.setTransitionEffect(transitionEffect);
        pagerAdapter = new FullscreenPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(30);
        viewPager.setCurrentItem(startPosition);
    }

    /**
     * This version starts the chooser without first checking that any app can receive the intent.
     */
    private void shareImage(String imagePath)
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri imageUri = Uri.parse(imagePath);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share image using"));

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        AudienceNetworkAds.initialize(this);

        // Read before the pager is built, because every page load joins a name onto this
        // directory.
        imageDirectory = AppUtils.getImageDirectory(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            imagePaths = intent.getStringArrayListExtra("imageList");
            startPosition = intent.getIntExtra("position", 0);
        }

        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        deleteButton = findViewById(R.id.imageDelete);
        shareButton = findViewById(R.id.imageShare);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(JazzyViewPager.TransitionEffect.CubeOut);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no pages left, a toast is shown instead of a dialog, so the get call below
                // never runs on an empty list.
                if (imagePaths.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FullscreenImageActivity.this);
                    builder.setTitle("Delete image")
                            .setMessage("Are you sure you want to delete this image?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    {
                                        // The current item is read when deletion is confirmed and
                                        // used for both the file and the list entry. After
                                        // deleting page 2 of 5, the list holds 4 names and the
                                        // page that was at 3 moves to 2.
                                        File imageFile = new File(imageDirectory + "/" + imagePaths.get(viewPager.getCurrentItem()));
                                        if (imageFile.delete()) {
                                            imagePaths.remove(viewPager.getCurrentItem());
                                            Toast.makeText(FullscreenImageActivity.this, "Image deleted susccessfully", Toast.LENGTH_SHORT).show();
                                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String s, Uri uri) {

                                                }
                                            });

                                            // Because getItemPosition returns POSITION_NONE, this
                                            // makes the pager drop and rebuild its pages from the
                                            // updated list.
                                            pagerAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else
                    Toast.makeText(FullscreenImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imagePaths.size() > 0) {
                    // Shares a file URI for the page currently on screen.
                    shareImage("file://" + imageDirectory + "/" + imagePaths.get(viewPager.getCurrentItem()));
                } else
                    Toast.makeText(FullscreenImageActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onDestroy()
    {
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }

    /**
     * Builds one page per image name on demand. Each page's view is looked up through the pager's
     * position record, not through the object passed in.
     */
    private class FullscreenPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {

            // The pager may wrap a page in an OutlineContainer. In that case its first child is
            // compared with the object returned by instantiateItem.
            if (view instanceof com.hisham.jazzyviewpagerlib.OutlineContainer) {
                View page = ((com.hisham.jazzyviewpagerlib.OutlineContainer) view).getChildAt(0);
                return page == object;
            } else {
                return view == object;
            }

        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reporting that no page keeps its position makes the pager destroy and recreate every
            // page after notifyDataSetChanged, so none shows the image of a deleted name.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflated without a parent. The page is added to the container at match-parent size
            // below.
            View view = LayoutInflater.from(FullscreenImageActivity.this).inflate(R.layout.item_fullscreen_image, null);
            TouchImageView touchImageView = view.findViewById(R.id.touchImageView);
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            // The spinner stays visible until Glide calls one of the two listener methods. Both
            // hide it and return false, so Glide still applies the image, or the black error
            // color, to the view.
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(FullscreenImageActivity.this)
                    .load("file://" + imageDirectory + "/" + imagePaths.get(position))
                    .apply(new RequestOptions().placeholder(R.color.black).error(R.color.black))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {

                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(touchImageView);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Records the view for this position so destroyItem can find it later.
            viewPager.setObjectForPosition(view, position);
            return view;
        }

        // Removes the page view kept for the given position
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the view recorded for this position rather than the object the pager passes
            // in.
            container.removeView(viewPager.findViewFromObject(position));
        }

    }
}
