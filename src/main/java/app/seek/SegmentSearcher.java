package app.seek;

import S0.a_2;
import S0.b_2;
import S0.c_2;
import S0.d_2;
import S0.e;
import S0.h_2;
import S0.n_2;

import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;

/**
 * Narrows a byte range around a target until it spans no more than searchSpan bytes, reading
 * forward when the gap is small and asking the caller to seek when it is not.
 */
public final class SegmentSearcher {
    public b_2 currentSegment;
    public final e reader;
    public final int searchSpan;
    public final a_2 seekBounds;

    public SegmentSearcher(c_2 streamInfo, e timestampSearcher, long firstBound, long secondBound, long thirdBound, long fourthBound, long fifthBound, int searchSpan) {
        this.reader = timestampSearcher;
        this.searchSpan = searchSpan;
        this.seekBounds = new a_2(streamInfo, firstBound, secondBound, thirdBound, fourthBound, fifthBound);
    }

    /**
     * Bytes are masked with 255 so negative values do not sign-extend; 00 00 01 02 gives 258.
     * offset + 3 must be inside the array.
     */
    public static int readBigEndianInt(byte[] data, int offset) {
        return (((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8)) | (data[offset + 3] & 255);
    }

    // Returns 0 when the input is already at the position, else stores it in the holder and returns 1.
    public static int positionResult(h_2 extractorInput, long position, n_2 positionHolder) {
        if (position == extractorInput.i) {
            return 0;
        }
        positionHolder.a = position;
        return 1;
    }

    /**
     * prepareSegment must have set currentSegment. Every exit clears it and calls reader.i(),
     * except the seek request for a far-off nextPosition, which keeps the narrowed bounds.
     */
    public final int searchPosition(h_2 extractorInput, n_2 positionHolder) throws IOException {
        while (true) {
            b_2 searchSegment = this.currentSegment;
            Assertions.checkStateNotNull(searchSegment);
            long lowerPosition = searchSegment.f;
            long upperPosition = searchSegment.g;
            long nextPosition = searchSegment.h;
            // Once the range fits within searchSpan, the lower position is returned as the answer.
            if (upperPosition - lowerPosition <= this.searchSpan) {
                this.currentSegment = null;
                this.reader.i();
                return positionResult(extractorInput, lowerPosition, positionHolder);
            }
            // Read forward only when the next position is at most 256 KiB ahead; otherwise request a seek.
            long skipBytes = nextPosition - extractorInput.i;
            if (skipBytes < 0 || skipBytes > 262144) {
                return positionResult(extractorInput, nextPosition, positionHolder);
            }
            // The cast is safe because skipBytes is already limited to 0 to 262144.
            extractorInput.c((int) skipBytes);
            extractorInput.k = 0;
            d_2 result = this.reader.a(extractorInput, searchSegment.b);
            int resultType = result.a;
            long resultPosition = result.c;
            long resultTime = result.b;
            if (resultType != -3) {
                // -2 raises the lower bound to the result and -1 lowers the upper bound; either
                // way h is recomputed from the new bounds and the loop tries again.
                if (resultType == -2) {
                    searchSegment.d = resultTime;
                    searchSegment.f = resultPosition;
                    long segmentUpperTime = searchSegment.e;
                    long segmentUpperPosition = searchSegment.g;
                    long segmentStep = searchSegment.c;
                    searchSegment.h = b_2.a(searchSegment.b, resultTime, segmentUpperTime, resultPosition, segmentUpperPosition, segmentStep);
                } else if (resultType == -1) {
                    searchSegment.e = resultTime;
                    searchSegment.g = resultPosition;
                    long segmentLowerTime = searchSegment.d;
                    long segmentLowerPosition = searchSegment.f;
                    long segmentStep = searchSegment.c;
                    searchSegment.h = b_2.a(searchSegment.b, segmentLowerTime, resultTime, segmentLowerPosition, resultPosition, segmentStep);
                } else {
                    if (resultType != 0) {
                        throw new IllegalStateException("Invalid case");
                    }
                    long skipToResult = resultPosition - extractorInput.i;
                    // Skip ahead only within the same 256 KiB limit; positionResult then returns 0
                    // if the skip landed exactly on the result.
                    if (skipToResult >= 0 && skipToResult <= 262144) {
                        extractorInput.c((int) skipToResult);
                    }
                    this.currentSegment = null;
                    this.reader.i();
                    return positionResult(extractorInput, resultPosition, positionHolder);
                }
            } else {
                // -3 gives up narrowing and returns nextPosition as it stands.
                this.currentSegment = null;
                this.reader.i();
                return positionResult(extractorInput, nextPosition, positionHolder);
            }
        }
    }

    public final void prepareSegment(long target) {
        b_2 searchSegment = this.currentSegment;
        // Calling again with the same target keeps the narrowed bounds; a new target starts over
        // from the full bounds in seekBounds.
        if (searchSegment == null || searchSegment.a != target) {
            a_2 seekBounds = this.seekBounds;
            long targetTime = seekBounds.a.c(target);
            long lowerPosition = seekBounds.e;
            long upperPosition = seekBounds.f;
            long lowerTime = seekBounds.c;
            long upperTime = seekBounds.d;
            this.currentSegment = new b_2(target, targetTime, lowerTime, upperTime, lowerPosition, upperPosition);
        }
    }
}
