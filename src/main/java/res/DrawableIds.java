/*
 * Holds drawable resource IDs as static int fields; most are literals whose value follows from the
 * hex in the name, while the last four are copied from fields of the imported class R.
 */
package res;

import com.telritia.kaushalmehra.drawingfun.R;

/**
 * Same ID scheme as AttrIds with type byte 0x08, e.g. 0x7f08002f = 2131230767. The low 16 bits are
 * the entry index, and entries are not contiguous. A new field's value must come from its own hex
 * name, not from counting on from its neighbours.
 */
public abstract class DrawableIds {
    /**
     * Entry index here is 0x2f = 47, so the value is 0x7f080000 (2131230720) plus 47 = 2131230767.
     */
    public static int drawable7f08002f = 2131230767;
    public static int drawable7f080030 = 2131230768;
    public static int drawable7f080031 = 2131230769;
    /**
     * Entries jump from 0x31 to 0x34 here, so the value rises by 3, from 2131230769 to 2131230772,
     * not by 1.
     */
    public static int drawable7f080034 = 2131230772;
    public static int drawable7f080035 = 2131230773;
    public static int drawable7f080037 = 2131230775;
    public static int drawable7f08003b = 2131230779;
    public static int drawable7f08003d = 2131230781;
    public static int drawable7f08003e = 2131230782;
    public static int drawable7f080046 = 2131230790;
    public static int drawable7f080073 = 2131230835;
    public static int drawable7f080087 = 2131230855;
    public static int drawable7f080088 = 2131230856;
    public static int drawable7f08008c = 2131230860;
    public static int drawable7f08008d = 2131230861;
    public static int drawable7f080091 = 2131230865;
    public static int drawable7f0800ab = 2131230891;
    public static int drawable7f0800b9 = 2131230905;
    public static int drawable7f0800de = 2131230942;
    public static int drawable7f0800f7 = 2131230967;
    /**
     * From 0x10e the entries run on through 0x110, then skip 0x111 to 0x113; 0x110 = 272 gives
     * 2131230720 + 272 = 2131230992.
     */
    public static int drawable7f08010e = 2131230990;
    public static int drawable7f08010f = 2131230991;
    public static int drawable7f080110 = 2131230992;
    public static int drawable7f080114 = 2131230996;
    public static int drawable7f080115 = 2131230997;
    public static int drawable7f080116 = 2131230998;
    public static int drawable7f080117 = 2131230999;
    public static int drawable7f080118 = 2131231000;
    public static int drawable7f080119 = 2131231001;
    public static int drawable7f08011a = 2131231002;
    public static int drawable7f08011b = 2131231003;
    public static int drawable7f080123 = 2131231011;
    public static int drawable7f08012c = 2131231020;
    public static int drawable7f08012f = 2131231023;
    public static int drawable7f08013f = 2131231039;
    public static int drawable7f080140 = 2131231040;
    public static int drawable7f080152 = 2131231058;
    public static int drawable7f080153 = 2131231059;
    public static int drawable7f080156 = 2131231062;
    public static int drawable7f080157 = 2131231063;
    public static int drawable7f080158 = 2131231064;
    /**
     * The last literal entry is 0x15b = 347, giving 2131230720 + 347 = 2131231067.
     */
    public static int drawable7f08015b = 2131231067;
    /**
     * These four hold no literal; their values come from the referenced fields, so their names
     * carry no hex to check them against as the fields above can be checked.
     */
    public static int paint = R.drawable.paint;
    public static int paintPressed = R.drawable.paint_pressed;
    public static int toolBackground = R.drawable.tool_background;
    public static int toolBackgroundSelected = R.drawable.tool_background_selected;
}
