// Stand-in for ExoPlayer's timestamp seeker, answering with the result type above.
package seeker;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public interface TimestampSearcher {
    TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetTime) throws IOException;

    void onSeekFinished();
}
