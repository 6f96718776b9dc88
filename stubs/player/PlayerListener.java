// Stand-in for a video surface listener that knows its player.
package player;

public class PlayerListener {
    public final VideoTarget player;

    public PlayerListener(VideoTarget player) {
        this.player = player;
    }

    public interface VideoTarget {
        void setVideoOutput(Object output);
    }
}
