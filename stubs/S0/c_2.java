// Stand-in for ExoPlayer's binary-search seeker timestamp converter under its compiled name.
package S0;

public interface c_2 {
    long c(long timeUs);
}
