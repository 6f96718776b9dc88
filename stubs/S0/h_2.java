// Stand-in for ExoPlayer's extractor input under its compiled name: position i, peek k, skip c.
package S0;

import java.io.IOException;

public class h_2 {
    public long i;
    public int k;

    public void c(int bytes) throws IOException {
        i += bytes;
    }
}
