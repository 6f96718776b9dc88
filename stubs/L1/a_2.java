// Stand-in for ExoPlayer's Assertions.checkStateNotNull under its compiled name.
package L1;

public final class a_2 {
    private a_2() {}

    public static <T> T l(T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }
}
