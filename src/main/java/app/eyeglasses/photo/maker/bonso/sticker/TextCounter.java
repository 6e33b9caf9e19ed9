/*
 * Counts code points rather than chars: a letter followed by one emoji gives 2, not 3.
 */
package app.eyeglasses.photo.maker.bonso.sticker;

public class TextCounter {

    /**
     * The number of characters in text, counting a surrogate pair (an emoji, say) as one.
     */
    public static long count(CharSequence text) {
        return Character.codePointCount(text, 0, text.length());
    }
}
