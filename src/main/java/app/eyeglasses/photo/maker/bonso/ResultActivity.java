/*
 * Builds the result screen from result_activity and hands the URI string straight to Glide, which
 * loads it into imgresult bound to this activity's lifecycle.
 */
package app.eyeglasses.photo.maker.bonso;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the saved picture named by the "imageUri" extra.
 */
public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        ImageView resultImage = findViewById(R.id.imgresult);
        Glide.with(this).load(getIntent().getStringExtra("imageUri")).into(resultImage);
    }
}
