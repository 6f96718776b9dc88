// Stand-in for ExoPlayer's binary-search segment under its compiled name: bounds and the next position to read.
package S0;

public class b_2 {
    public final long a;
    public final long b;
    public long c;
    public long d;
    public long e;
    public long f;
    public long g;
    public long h;

    public b_2(long target, long targetTime, long lowerTime, long upperTime, long lowerPosition, long upperPosition) {
        this.a = target;
        this.b = targetTime;
        this.d = lowerTime;
        this.e = upperTime;
        this.f = lowerPosition;
        this.g = upperPosition;
        this.h = a(targetTime, lowerTime, upperTime, lowerPosition, upperPosition, c);
    }

    // Interpolates the target time linearly between the bounds, backs off by step and stays in range.
    public static long a(long targetTime, long lowerTime, long upperTime, long lowerPosition, long upperPosition, long step) {
        if (lowerPosition + 1 >= upperPosition || lowerTime + 1 >= upperTime) {
            return lowerPosition;
        }
        long offset = (long) ((targetTime - lowerTime) * ((double) (upperPosition - lowerPosition) / (upperTime - lowerTime)));
        return Math.max(lowerPosition, Math.min(lowerPosition + offset - step, upperPosition - 1));
    }
}
