/*
 * Looks for the byte position of a target time in a stream by narrowing a byte range between two
 * known time and position bounds. prepareSegment sets the range for a target from the configured
 * bounds. searchPosition then either reads forward through the input or asks the caller to seek,
 * until the range is small enough or the reader reports a result. The current segment is the state
 * shared between calls, and it survives a seek request so the next call goes on from the narrowed
 * bounds. Return values follow the ExoPlayer extractor convention: 0 to continue reading and 1 to
 * seek to the holder's position.
 */
package app.seek;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;

import seeker.SearchSegment;
import seeker.SeekBounds;
import seeker.TimestampConverter;
import seeker.TimestampSearchResult;
import seeker.TimestampSearcher;

public final class SegmentSearcher {
    public SearchSegment currentSegment;
    public final TimestampSearcher reader;
    public final int searchSpan;
    public final SeekBounds seekBounds;

    /**
     * The converter and the five bound values only go into the SeekBounds made here. searchSpan is
     * the byte width at or below which the search stops and returns the lower position.
     */
    public SegmentSearcher(TimestampConverter streamInfo, TimestampSearcher timestampSearcher, long firstBound, long secondBound, long thirdBound, long fourthBound, long fifthBound, int searchSpan) {
        this.reader = timestampSearcher;
        this.searchSpan = searchSpan;
        this.seekBounds = new SeekBounds(streamInfo, firstBound, secondBound, thirdBound, fourthBound, fifthBound);
    }

    /**
     * Masking each byte with 255 stops sign extension. For example, the bytes {0, 0, 1, 2} give
     * 258, and a first byte of 128 or more gives a negative int.
     */
    public static int readBigEndianInt(byte[] data, int offset) {
        return (((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8)) | (data[offset + 3] & 255);
    }

    // Returns 0 when the input is already at the position, else stores it in the holder and returns 1.
    public static int positionResult(ExtractorInput extractorInput, long position, PositionHolder positionHolder) {
        if (position == extractorInput.getPosition()) {
            return 0;
        }
        positionHolder.position = position;
        return 1;
    }

    /**
     * prepareSegment must have set currentSegment. Every exit clears it and calls reader.onSeekFinished(),
     * except the seek request for a far-off nextPosition, which keeps the narrowed bounds.
     */
    public final int searchPosition(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        // The loop only goes round again after a -2 or -1 result narrows the bounds. Every other
        // path returns.
        while (true) {
            SearchSegment searchSegment = this.currentSegment;
            Assertions.checkStateNotNull(searchSegment);
            long lowerPosition = searchSegment.lowerPosition;
            long upperPosition = searchSegment.upperPosition;
            long nextPosition = searchSegment.nextPosition;
            // For example, with a span of 100000, bounds 0 and 80000 end the search at position 0
            // without reading anything.
            if (upperPosition - lowerPosition <= this.searchSpan) {
                this.currentSegment = null;
                this.reader.onSeekFinished();
                return positionResult(extractorInput, lowerPosition, positionHolder);
            }
            // Read forward only when the next position is at most 256 KiB ahead; otherwise request a seek.
            long skipBytes = nextPosition - extractorInput.getPosition();
            if (skipBytes < 0 || skipBytes > 262144) {
                return positionResult(extractorInput, nextPosition, positionHolder);
            }
            // The distance is at most 262144, so the cast to int cannot overflow. For example, at
            // position 1000 with nextPosition 50000, 49000 bytes are skipped.
            extractorInput.skipFully((int) skipBytes);
            // Resetting the peek position makes the reader's peeks start from the newly reached
            // read position, not from an earlier peek.
            extractorInput.resetPeekPosition();
            TimestampSearchResult result = this.reader.searchForTimestamp(extractorInput, searchSegment.targetTime);
            int resultType = result.type;
            long resultPosition = result.position;
            long resultTime = result.time;
            if (resultType != -3) {
                // -2 raises the lower bound to the result and -1 lowers the upper bound; either
                // way nextPosition is recomputed from the new bounds and the loop tries again.
                if (resultType == -2) {
                    searchSegment.lowerTime = resultTime;
                    searchSegment.lowerPosition = resultPosition;
                    long segmentUpperTime = searchSegment.upperTime;
                    long segmentUpperPosition = searchSegment.upperPosition;
                    long segmentStep = searchSegment.step;
                    searchSegment.nextPosition = SearchSegment.estimateNextPosition(searchSegment.targetTime, resultTime, segmentUpperTime, resultPosition, segmentUpperPosition, segmentStep);
                } else if (resultType == -1) {
                    searchSegment.upperTime = resultTime;
                    searchSegment.upperPosition = resultPosition;
                    long segmentLowerTime = searchSegment.lowerTime;
                    long segmentLowerPosition = searchSegment.lowerPosition;
                    long segmentStep = searchSegment.step;
                    searchSegment.nextPosition = SearchSegment.estimateNextPosition(searchSegment.targetTime, segmentLowerTime, resultTime, segmentLowerPosition, resultPosition, segmentStep);
                } else {
                    // Only -3, -2, -1 and 0 are handled; any other result type is rejected.
                    if (resultType != 0) {
                        throw new IllegalStateException("Invalid case");
                    }
                    // When the result is a short distance ahead, skipping to it lets
                    // positionResult return 0, so reading goes on without a seek. If it is behind
                    // or far off, a seek is requested instead.
                    long skipToResult = resultPosition - extractorInput.getPosition();
                    if (skipToResult >= 0 && skipToResult <= 262144) {
                        extractorInput.skipFully((int) skipToResult);
                    }
                    this.currentSegment = null;
                    this.reader.onSeekFinished();
                    return positionResult(extractorInput, resultPosition, positionHolder);
                }
            } else {
                // A -3 result also ends the search, at the estimated nextPosition and not at a
                // position returned by the reader.
                this.currentSegment = null;
                this.reader.onSeekFinished();
                return positionResult(extractorInput, nextPosition, positionHolder);
            }
        }
    }

    /**
     * A repeated call with the same target keeps the existing segment and its narrowed bounds, so
     * a search interrupted by a seek request resumes. A new target, or no segment, starts again
     * from the configured bounds.
     */
    public final void prepareSegment(long target) {
        SearchSegment searchSegment = this.currentSegment;
        if (searchSegment == null || searchSegment.target != target) {
            SeekBounds seekBounds = this.seekBounds;
            long targetTime = seekBounds.converter.timeUsToTargetTime(target);
            long lowerPosition = seekBounds.lowerPosition;
            long upperPosition = seekBounds.upperPosition;
            long lowerTime = seekBounds.lowerTime;
            long upperTime = seekBounds.upperTime;
            this.currentSegment = new SearchSegment(target, targetTime, lowerTime, upperTime, lowerPosition, upperPosition);
        }
    }
}
