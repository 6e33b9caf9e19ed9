package app.eyeglasses.photo.maker.bonso.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.g.a.c;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eyeglasses.photo.maker.bonso.ImageEditorActivity;
import app.eyeglasses.photo.maker.bonso.R;
import app.eyeglasses.photo.maker.bonso.decoration.GridSpacingDecoration;
import app.eyeglasses.photo.maker.bonso.tattoo.StickerCatalog;

import com.a.a.c_2;
import com.a.a.g.a.f;
import com.a.a.g.b.b;

import java.util.ArrayList;

/**
 * Shows a 3-column grid of stickers for one category. Tapping a sticker loads it as a Bitmap and
 * passes it to ImageEditorActivity.showEditDialog.
 */
public class StickerFragment extends c {

    RecyclerView recyclerView;
    String category;

    private void showStickers(String category) {
        // An unrecognised category leaves this list empty, so the grid shows nothing. A null
        // category throws on the first equals call.
        ArrayList<String> files=new ArrayList<>();
        // These keys are also the asset subfolder names under tatoos/, because the same string
        // builds the image path.
        if(category.equals("emoji")){
            files= StickerCatalog.getEmojiFiles();
        }else if(category.equals("hair")){
            files= StickerCatalog.getHairFiles();
        }else if(category.equals("cap")){
            files= StickerCatalog.getCapFiles();
        }else if(category.equals("masks")){
            files= StickerCatalog.getMaskFiles();
        }else if(category.equals("flowers")){
            files= StickerCatalog.getFlowerFiles();
        }else if(category.equals("ears")){
            files= StickerCatalog.getEarFiles();
        }else if(category.equals("lips")){
            files= StickerCatalog.getLipFiles();
        }else if(category.equals("glasses")){
            files= StickerCatalog.getGlassesFiles();
        }else if(category.equals("expressions")){
            files= StickerCatalog.getExpressionFiles();
        }else if(category.equals("tatoage")){
            files= StickerCatalog.getTattooFiles();
        }

        StickerAdapter adapter = new StickerAdapter(files);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragmentlayout, container, false);
        recyclerView = v.findViewById(R.id.rv_fullscore);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(h(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.a(new GridSpacingDecoration
                (i().getDimensionPixelSize(R.dimen._1sdp)));


        // This "category" value picks both the file list and the asset subfolder.
        category = c().getString("category");

        showStickers(category);
        return v;
    }


    /**
     * Holds only file names. The folder comes from the fragment's category field.
     */
    private class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> items;

        private StickerAdapter(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerViewHolder
                    (LayoutInflater.from(StickerFragment.this.e()).inflate(R.layout.listimageitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            StickerViewHolder holder = (StickerViewHolder) viewHolder;

            c_2.a(StickerFragment.this.h())
                    .a("file:///android_asset/tatoos/" + category + "/" + items.get(i))
                    .a(holder.imageView);

        }

        private class StickerViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            private StickerViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.stickerimage);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same asset path as the thumbnail, this time loaded as a Bitmap. The cast
                        // throws ClassCastException unless the host is an ImageEditorActivity.
                        c_2.a(StickerFragment.this.h()).f().a("file:///android_asset/tatoos/" + category + "/" + items.get(StickerViewHolder.this.e())).a(
                                new f<Bitmap>() {
                                    @Override
                                    public void a(Bitmap resource, b<? super Bitmap> transition) {
                                        ((ImageEditorActivity) StickerFragment.this.h()).showEditDialog(resource);
                                    }
                                }
                        );
                    }
                });
            }
        }


    }


}
