// Stand-in for ExoPlayer's binary-search seek operation (its own fields are private): bounds and the
// next position to read.
package seeker;

public class SearchSegment {
    public final long target;
    public final long targetTime;
    public long step;
    public long lowerTime;
    public long upperTime;
    public long lowerPosition;
    public long upperPosition;
    public long nextPosition;

    public SearchSegment(long target, long targetTime, long lowerTime, long upperTime, long lowerPosition, long upperPosition) {
        this.target = target;
        this.targetTime = targetTime;
        this.lowerTime = lowerTime;
        this.upperTime = upperTime;
        this.lowerPosition = lowerPosition;
        this.upperPosition = upperPosition;
        // step is still 0 here, so the first estimate backs off by nothing, unlike ExoPlayer's,
        // which subtracts the bytes per frame.
        this.nextPosition = estimateNextPosition(targetTime, lowerTime, upperTime, lowerPosition, upperPosition, step);
    }

    // Interpolates the target time linearly between the bounds, backs off by step and stays in range.
    public static long estimateNextPosition(long targetTime, long lowerTime, long upperTime, long lowerPosition, long upperPosition, long step) {
        if (lowerPosition + 1 >= upperPosition || lowerTime + 1 >= upperTime) {
            return lowerPosition;
        }
        long offset = (long) ((targetTime - lowerTime) * ((double) (upperPosition - lowerPosition) / (upperTime - lowerTime)));
        return Math.max(lowerPosition, Math.min(lowerPosition + offset - step, upperPosition - 1));
    }
}
