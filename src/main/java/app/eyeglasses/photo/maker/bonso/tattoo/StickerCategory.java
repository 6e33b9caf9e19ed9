/*
 * Holds a sticker category's icon and name strings; loadCategories fills icon with the bare
 * category key and name with that key plus ".png".
 */
package app.eyeglasses.photo.maker.bonso.tattoo;

public class StickerCategory {

    String icon;
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
