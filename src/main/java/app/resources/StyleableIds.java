/*
 * Groups of int arrays plus index constants into them. indexZero through indexTwo address
 * positions 0 to 2, which exist in every array of three or more entries. altIndexZero and
 * altIndexOne address positions 0 and 1, which every array here has.
 */
package app.resources;

public final class StyleableIds {

    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;

    public static final int[] attrsGroupD = { 16842755, 16842960, 16842961 };

    public static final int[] attrsGroupA = { 16843173,
        16843551, 16844359, 2130903081, 2130903221 };

    public static final int[] attrsGroupB = { 2130903192, 2130903193,
        2130903194, 2130903195, 2130903196,
        2130903197, 2130903198 };

    public static final int[] attrsGroupC = { 16844082,
        16844083, 16844095, 16844143,
        16844144, 2130903190, 2130903199, 2130903200,
        2130903201, 2130903356 };

    public static final int[] attrsGroupK = { 16843165,
        16843166, 16843169, 16843170,
        16843171, 16843172, 16843265,
        16843275, 16844048, 16844049,
        16844050, 16844051 };

    /**
     * A second pair of indexes with the same values as indexZero and indexOne, kept as separate
     * constants.
     */
    public static final int altIndexZero = 0;
    public static final int altIndexOne = 1;

    public static final int[] attrsGroupH = { 16842755,
        16842961 };

    public static final int[] attrsGroupL = { 16843173,
        16844052 };
}
