// Stand-in for ExoPlayer's timestamp search result (its own fields are private): type, time, position.
package seeker;

public class TimestampSearchResult {
    public final int type;
    public final long time;
    public final long position;

    public TimestampSearchResult(int type, long time, long position) {
        this.type = type;
        this.time = time;
        this.position = position;
    }
}
