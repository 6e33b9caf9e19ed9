// Stand-in for FishBun's AlbumActivity (library not served here): picks one image with the system picker.
package com.sangcomz.fishbun.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class AlbumActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Uses the system picker, so at most one image comes back, unlike the library's
            // multi-select album.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            uris.add(data.getData());
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", uris));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
