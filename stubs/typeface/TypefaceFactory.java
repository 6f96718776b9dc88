// Stand-in for TypefaceCompat's shared implementation.
package typeface;

public final class TypefaceFactory {
    public static TypefaceCompatImpl impl = new TypefaceCompatImpl();

    private TypefaceFactory() {}
}
