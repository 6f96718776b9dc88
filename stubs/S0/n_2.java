// Stand-in for ExoPlayer's seek position holder under its compiled name.
package S0;

public class n_2 {
    public long a;
}
