/*
 * Ties StickerCatalog to the asset files it names. Each sticker list must have a fixed length and
 * follow the pattern folder key plus one-based index plus .png. Each name must point at a file
 * that exists under tatoos/<key>. The category list must follow R.array.category in order, and
 * each category file must exist under tatoos/category.
 */
package app.eyeglasses.photo.maker.bonso.tattoo;

import android.content.Context;

import app.eyeglasses.photo.maker.bonso.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StickerCatalogTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> assets(String folder) throws Exception {
        // AssetManager.list gives bare file names, not paths, so they compare directly with
        // catalog names.
        return Arrays.asList(context.getAssets().list("tatoos/" + folder));
    }

    @Test
    public void listsNameEveryStickerAsset() throws Exception {
        // Each row holds a folder key, the catalog's list and its expected size; the key is both
        // the asset folder and the file-name prefix.
        Object[][] catalog = {
            {"ears", StickerCatalog.getEarFiles(), 18},
            {"emoji", StickerCatalog.getEmojiFiles(), 30},
            {"flowers", StickerCatalog.getFlowerFiles(), 27},
            {"hair", StickerCatalog.getHairFiles(), 34},
            {"cap", StickerCatalog.getCapFiles(), 32},
            {"masks", StickerCatalog.getMaskFiles(), 24},
            {"lips", StickerCatalog.getLipFiles(), 16},
            {"glasses", StickerCatalog.getGlassesFiles(), 36},
            {"expressions", StickerCatalog.getExpressionFiles(), 12},
            {"tatoage", StickerCatalog.getTattooFiles(), 27},
        };
        for (Object[] entry : catalog) {
            String key = (String) entry[0];
            List<?> names = (List<?>) entry[1];
            // The expected size is a boxed Integer and names.size() autoboxes, so this compares by
            // equals; a wrong count fails before any name is checked.
            assertEquals(key, entry[2], names.size());
            List<String> assets = assets(key);
            for (int i = 0; i < names.size(); i++) {
                // For ears, index 0 must be ears1.png and index 17 ears18.png.
                assertEquals(key + (i + 1) + ".png", names.get(i));
                assertTrue(names.get(i) + " missing", assets.contains(names.get(i)));
            }
        }
    }

    @Test
    public void categoriesFollowArrayAndHaveIcons() throws Exception {
        String[] keys = context.getResources().getStringArray(R.array.category);
        List<StickerCategory> categories = StickerCatalog.loadCategories(context);
        List<String> icons = assets("category");
        assertEquals(keys.length, categories.size());
        for (int i = 0; i < keys.length; i++) {
            // getIcon holds the bare key and getName holds the key with .png, and it is the name
            // that is looked up among the icon files.
            assertEquals(keys[i], categories.get(i).getIcon());
            assertEquals(keys[i] + ".png", categories.get(i).getName());
            assertTrue(keys[i] + " icon missing", icons.contains(categories.get(i).getName()));
        }
    }
}
