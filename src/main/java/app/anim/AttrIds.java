/*
 * Holds one public array of seven integer attribute ids.
 */
package app.anim;

public final class AttrIds {
    public static final int[] attrIds = {16843014, 2130968914, 2130969524, 2130969525, 2130969526, 2130969527, 2130969529};

}
