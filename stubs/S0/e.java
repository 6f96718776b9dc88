// Stand-in for ExoPlayer's timestamp searcher under its compiled name.
package S0;

import java.io.IOException;

public interface e {
    d_2 a(h_2 input, long targetTime) throws IOException;

    void i();
}
