/*
 * Holds a fixed set of integer values under names, for other code to read through the class rather
 * than writing the numbers inline. Each value is a plain int field with no logic, lookup or
 * validation around it.
 */
package res;

/**
 * Abstract with no abstract methods, so it cannot be instantiated and serves only to hold static
 * fields read through the class name.
 */
public abstract class AttrIds {
    /**
     * The fields are public static but not final, so any code can reassign them at run time, and
     * every later reader sees the changed value.
     */
    public static int attr7f030004 = 2130903044;
    public static int attr7f030005 = 2130903045;
    public static int attr7f030007 = 2130903047;
    public static int attr7f03000b = 2130903051;
    public static int attr7f03000c = 2130903052;
    public static int attr7f03001a = 2130903066;
    public static int attr7f03001e = 2130903070;
    public static int attr7f030021 = 2130903073;
    public static int attr7f030022 = 2130903074;
    public static int attr7f03002a = 2130903082;
    public static int attr7f03002b = 2130903083;
    public static int attr7f03002c = 2130903084;
    public static int attr7f030039 = 2130903097;
    public static int attr7f030058 = 2130903128;
    public static int attr7f03006a = 2130903146;
    public static int attr7f03006b = 2130903147;
    public static int attr7f03007a = 2130903162;
    public static int attr7f03007c = 2130903164;
    public static int attr7f03007d = 2130903165;
    public static int attr7f03007e = 2130903166;
    public static int attr7f03007f = 2130903167;
    public static int attr7f030084 = 2130903172;
    public static int attr7f0300ac = 2130903212;
    public static int attr7f0300c0 = 2130903232;
    public static int attr7f0300c5 = 2130903237;
    public static int attr7f0300f9 = 2130903289;
    public static int attr7f03014a = 2130903370;
    public static int attr7f03018b = 2130903435;
    public static int attr7f0301a3 = 2130903459;
    public static int attr7f0301a4 = 2130903460;
    public static int attr7f0301b7 = 2130903479;
    public static int attr7f0301b8 = 2130903480;
    public static int attr7f0301c6 = 2130903494;
    public static int attr7f0301ef = 2130903535;
    public static int attr7f03020e = 2130903566;
    public static int attr7f03020f = 2130903567;
}
