/*
 * Holds color resource IDs as static int fields, each value fixed by the hex in its field's name.
 */
package res;

/**
 * Same ID scheme as AttrIds with type byte 0x06, e.g. 0x7f060016 = 2131099670.
 */
public abstract class ColorIds {
    public static int color7f060016 = 2131099670;
    public static int color7f060017 = 2131099671;
    public static int color7f060029 = 2131099689;
    public static int color7f06002a = 2131099690;
    public static int color7f060036 = 2131099702;
    public static int color7f060037 = 2131099703;
    public static int color7f06003b = 2131099707;
    public static int color7f06003c = 2131099708;
    public static int color7f06003d = 2131099709;
    public static int color7f06007e = 2131099774;
    public static int color7f06007f = 2131099775;
    public static int color7f060081 = 2131099777;
    /**
     * Entry index here is 0x82 = 130, so the value is 0x7f060000 (2131099648) plus 130 =
     * 2131099778.
     */
    public static int color7f060082 = 2131099778;
}
