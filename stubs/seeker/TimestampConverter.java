// Stand-in for ExoPlayer's binary-search seeker timestamp converter.
package seeker;

public interface TimestampConverter {
    long timeUsToTargetTime(long timeUs);
}
