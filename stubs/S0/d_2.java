// Stand-in for ExoPlayer's timestamp search result under its compiled name: type, time, position.
package S0;

public class d_2 {
    public final int a;
    public final long b;
    public final long c;

    public d_2(int type, long time, long position) {
        this.a = type;
        this.b = time;
        this.c = position;
    }
}
