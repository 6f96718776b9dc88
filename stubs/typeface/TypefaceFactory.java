// Stand-in for TypefaceCompat's shared implementation.
package typeface;

public final class TypefaceFactory {
    public static com.bumptech.glide.c_2 impl = new com.bumptech.glide.c_2();

    private TypefaceFactory() {}
}
