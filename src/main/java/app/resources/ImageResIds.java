/*
 * Three compile-time int constants, inlined into every class that reads them.
 */
package app.resources;

public final class ImageResIds {

    public static final int firstResId = 2131230880;
    public static final int secondResId = 2131230977;
    public static final int thirdResId = 2131231214;
}
