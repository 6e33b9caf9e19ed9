// Stand-in for Android-Image-Cropper's CropImageActivity (library not served here): shows the picture and saves it whole as PNG.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            InputStream in = getContentResolver().openInputStream(source);
            try {
                // The picture is decoded at full size, unlike the library, which samples large
                // images down before showing them.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            answerError(new Exception("Failed to load image: " + source));
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE));
        root.addView(title);
        CropImageView image = new CropImageView(this);
        image.setImageBitmap(bitmap);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(crop);
        setContentView(root);
    }

    private void save() {
        try {
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                // The whole decoded picture is saved as PNG, unlike the library, which saves only
                // the area chosen in its crop window, in the format its options set.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to write image: " + file);
                }
            } finally {
                out.close();
            }
            setResult(RESULT_OK, CropImage.resultIntent(Uri.fromFile(file), null));
            finish();
        } catch (IOException e) {
            answerError(e);
        }
    }

    private void answerError(Exception e) {
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, CropImage.resultIntent(null, e));
        finish();
    }
}
