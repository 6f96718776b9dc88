// Stand-in for ExoPlayer's binary-search seek bounds under its compiled name.
package S0;

public class a_2 {
    public final c_2 a;
    public final long b;
    public final long c;
    public final long d;
    public final long e;
    public final long f;

    public a_2(c_2 converter, long durationUs, long lowerTime, long upperTime, long lowerPosition, long upperPosition) {
        this.a = converter;
        this.b = durationUs;
        this.c = lowerTime;
        this.d = upperTime;
        this.e = lowerPosition;
        this.f = upperPosition;
    }
}
