package app.eyeglasses.photo.maker.bonso.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eyeglasses.photo.maker.bonso.ImageEditorActivity;
import app.eyeglasses.photo.maker.bonso.R;
import app.eyeglasses.photo.maker.bonso.utils.GridSpacingDecoration;
import app.eyeglasses.photo.maker.bonso.tattoo.StickerCatalog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class StickerFragment extends Fragment {

    RecyclerView recyclerView;
    String category;

    /**
     * Category keys are matched exactly, so an unrecognised key leaves the list empty and the grid
     * shows no cells. For example, "hair" yields hair1.png to hair34.png, which is 34 cells.
     */
    private void showStickers(String category) {
        ArrayList<String> files=new ArrayList<>();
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

        // The adapter keeps the list itself, and item positions index straight into it.
        StickerAdapter adapter = new StickerAdapter(files);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragmentlayout, container, false);
        recyclerView = v.findViewById(R.id.rv_fullscore);
        // The grid has three columns per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing between cells comes from a dimension resource converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingDecoration
                (getResources().getDimensionPixelSize(R.dimen._1sdp)));


        // The arguments must carry "category". It has to be stored before showStickers runs,
        // because the adapter builds its asset paths from this field.
        category = getArguments().getString("category");

        showStickers(category);
        return v;
    }


    /**
     * Items are bare file names. The full asset path is rebuilt from the fragment's current
     * category each time an item is bound or clicked.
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
                    (LayoutInflater.from(StickerFragment.this.getContext()).inflate(R.layout.listimageitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            StickerViewHolder holder = (StickerViewHolder) viewHolder;

            Glide.with(StickerFragment.this.getActivity())
                    .load("file:///android_asset/tatoos/" + category + "/" + items.get(i))
                    .into(holder.imageView);

        }

        private class StickerViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            private StickerViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.stickerimage);
                // The listener is attached once, when the holder is created. Because holders are
                // reused for other rows, the item is looked up from getAdapterPosition at click
                // time rather than captured here.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The asset is decoded again as a Bitmap and delivered asynchronously. The
                        // host activity must be an ImageEditorActivity, or the cast in the
                        // callback fails.
                        Glide.with(StickerFragment.this.getActivity()).asBitmap().load("file:///android_asset/tatoos/" + category + "/" + items.get(StickerViewHolder.this.getAdapterPosition())).into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        ((ImageEditorActivity) StickerFragment.this.getActivity()).showEditDialog(resource);
                                    }
                                }
                        );
                    }
                });
            }
        }


    }


}
