/*
 * Supplies sticker asset file names and category entries through static methods. Each file-list
 * method builds a fresh list named <prefix><n>.png for n from 1 up to a fixed count.
 * StickerFragment uses these names inside the assets folder tatoos/<category>/. loadCategories
 * reads the category string-array resource and wraps each entry in a StickerCategory, caching the
 * raw array in a static field.
 */
package app.eyeglasses.photo.maker.bonso.tattoo;

import android.content.Context;

import app.eyeglasses.photo.maker.bonso.R;

import java.util.ArrayList;

public class StickerCatalog {
    /**
     * The prefix and upper bound must match the asset files present. Here 18 gives ears1.png
     * through ears18.png, numbered from 1 with no zero padding.
     */
    public static ArrayList<String> getEarFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 18; i++) {
            items.add("ears" + i + ".png");
        }
        return items;
    }

    /**
     * A new list is built on every call, so callers may keep or change the one they receive.
     */
    public static ArrayList<String> getEmojiFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            items.add("emoji" + i + ".png");
        }
        return items;
    }

    public static ArrayList<String> getFlowerFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 27; i++) {
            items.add("flowers" + i + ".png");
        }
        return items;
    }

    public static ArrayList<String> getHairFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 34; i++) {
            items.add("hair" + i + ".png");
        }
        return items;
    }

    public static ArrayList<String> getCapFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 32; i++) {
            items.add("cap" + i + ".png");
        }
        return items;
    }

    public static ArrayList<String> getMaskFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            items.add("masks" + i + ".png");
        }
        return items;
    }

    public static ArrayList<String> getLipFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            items.add("lips" + i + ".png");
        }
        return items;
    }

    public static ArrayList<String> getGlassesFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 36; i++) {
            items.add("glasses" + i + ".png");
        }
        return items;
    }

    public static ArrayList<String> getExpressionFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            items.add("expressions" + i + ".png");
        }
        return items;
    }

    /**
     * The "tatoage" prefix is the same key StickerFragment matches for this category and uses as
     * its folder name.
     */
    public static ArrayList<String> getTattooFiles() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 1; i <= 27; i++) {
            items.add("tatoage" + i + ".png");
        }
        return items;
    }

    /**
     * Shared static state, overwritten by each loadCategories call with the current resource
     * array.
     */
    static String[] categories;

    public static ArrayList<StickerCategory> loadCategories(Context context) {
        categories = context.getResources().getStringArray(R.array.category);
        ArrayList<StickerCategory> categoryList = new ArrayList<>();
        // One StickerCategory is created per array entry, in resource order; an empty array gives
        // an empty list.
        for (int i = 0; i < categories.length; i++) {
            StickerCategory category = new StickerCategory();
            // icon keeps the bare key while name gets ".png" appended, so "hair" becomes icon
            // "hair" and name "hair.png".
            category.setIcon(categories[i]);
            category.setName(categories[i] + ".png");
            categoryList.add(category);
        }
        return categoryList;
    }


}
