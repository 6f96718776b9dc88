// Stand-in for ExoPlayer's binary-search seek bounds (its own fields are private): the converter,
// the duration, and the lower and upper time and byte position.
package seeker;

public class SeekBounds {
    public final TimestampConverter converter;
    public final long durationUs;
    public final long lowerTime;
    public final long upperTime;
    public final long lowerPosition;
    public final long upperPosition;

    public SeekBounds(TimestampConverter converter, long durationUs, long lowerTime, long upperTime, long lowerPosition, long upperPosition) {
        this.converter = converter;
        this.durationUs = durationUs;
        this.lowerTime = lowerTime;
        this.upperTime = upperTime;
        this.lowerPosition = lowerPosition;
        this.upperPosition = upperPosition;
    }
}
