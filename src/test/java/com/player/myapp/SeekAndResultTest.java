/*
 * Robolectric tests for SegmentSearcher's timestamp search, ActivityResult's parceling and
 * toString, RequestCodeSource and ApiCompat. The seek test feeds the searcher through Script,
 * which returns queued results in order and counts onSeekFinished calls, over inputs that accept
 * any read, so only each input's starting position shapes the outcome. Every search starts with
 * prepareSegment, which creates or keeps the current segment that searchPosition then narrows.
 */
package com.player.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import app.result.ActivityResult;
import app.result.RequestCodeSource;
import app.seek.SegmentSearcher;
import app.tasks.ApiCompat;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;

import seeker.SearchSegment;
import seeker.TimestampSearchResult;
import seeker.TimestampSearcher;

@RunWith(RobolectricTestRunner.class)
public class SeekAndResultTest {
    /** Answers the searcher with scripted results and counts resets. */
    static final class Script implements TimestampSearcher {
        /**
         * One result is taken from the front per searchForTimestamp call; an empty queue makes
         * removeFirst throw NoSuchElementException.
         */
        final Deque<TimestampSearchResult> results = new ArrayDeque<>();
        int resets;

        @Override
        public TimestampSearchResult searchForTimestamp(ExtractorInput input, long targetTime) {
            return results.removeFirst();
        }

        @Override
        public void onSeekFinished() {
            resets++;
        }
    }

    /** An input at the given position whose reads always succeed. */
    private static ExtractorInput input(long position) {
        // The reader reports every read as filling the whole requested length without touching the
        // buffer, and the total length is left unset.
        return new DefaultExtractorInput((buffer, offset, length) -> length, position, C.LENGTH_UNSET);
    }

    @Test
    public void segmentSearcherNarrowsReadsForwardOrAsksForASeek() throws Exception {
        Script script = new Script();
        SegmentSearcher searcher = new SegmentSearcher(time -> time, script, 1000, 0, 1000, 0, 1_000_000, 100);
        ExtractorInput input = input(0);
        PositionHolder holder = new PositionHolder();
        try {
            searcher.searchPosition(input, holder);
            fail();
        } catch (IllegalStateException expected) {
            // prepareSegment first
        }
        // Target 500 gives next position 500_000 in the new segment; with the input still at 0,
        // searchPosition returns 1 and puts 500_000 in the holder for the caller to seek to.
        searcher.prepareSegment(500);
        SearchSegment segment = searcher.currentSegment;
        assertEquals(500_000, segment.nextPosition);
        assertEquals(1, searcher.searchPosition(input, holder));
        assertEquals(500_000, holder.position);
        // Preparing the same target again keeps the existing segment object instead of starting
        // over.
        searcher.prepareSegment(500);
        assertSame(segment, searcher.currentSegment);

        // With the input at 500_000, one call consumes all three results: after -2 the lower bound
        // is 400_000, after -1 the upper bound is 550_000, and 0 ends the search with the input
        // read forward to 500_100, the segment cleared and onSeekFinished run once.
        input = input(500_000);
        script.results.add(new TimestampSearchResult(-2, 400, 400_000));
        script.results.add(new TimestampSearchResult(-1, 550, 550_000));
        script.results.add(new TimestampSearchResult(0, 500, 500_100));
        assertEquals(0, searcher.searchPosition(input, holder));
        assertEquals(400_000, segment.lowerPosition);
        assertEquals(550_000, segment.upperPosition);
        assertEquals(500_100, input.getPosition());
        assertNull(searcher.currentSegment);
        assertEquals(1, script.resets);

        // A target of 600 starts a new segment; the result points at 900_000, so a seek there is
        // requested (1) and the input is left at 600_000.
        searcher.prepareSegment(600);
        assertNotSame(segment, searcher.currentSegment);
        input = input(600_000);
        script.results.add(new TimestampSearchResult(0, 600, 900_000));
        assertEquals(1, searcher.searchPosition(input, holder));
        assertEquals(900_000, holder.position);
        assertEquals(600_000, input.getPosition());

        // Starting at 690_000, the result type -3 leads to the input being read forward to 700_000
        // and the search reported done (0).
        searcher.prepareSegment(700);
        input = input(690_000);
        script.results.add(new TimestampSearchResult(-3, 0, 0));
        assertEquals(0, searcher.searchPosition(input, holder));
        assertEquals(700_000, input.getPosition());

        // A result type the searcher does not handle, here 5, ends in IllegalStateException with
        // the message Invalid case.
        searcher.prepareSegment(800);
        input = input(800_000);
        script.results.add(new TimestampSearchResult(5, 0, 0));
        try {
            searcher.searchPosition(input, holder);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Invalid case", expected.getMessage());
        }

        // With these bounds target 5 yields position 10, and since the input is at 0 a seek there
        // is requested.
        SegmentSearcher narrow = new SegmentSearcher(time -> time, script, 1000, 0, 1000, 10, 60, 100);
        narrow.prepareSegment(5);
        input = input(0);
        assertEquals(1, narrow.searchPosition(input, holder));
        assertEquals(10, holder.position);

        // Four bytes are read from the offset, most significant first: 0, 0, 1, 2 from offset 1
        // give 1 * 256 + 2 = 258, while 0x80 0 0 0 gives Integer.MIN_VALUE and four 0xFF bytes
        // give -1, so the top byte carries the sign.
        assertEquals(258, SegmentSearcher.readBigEndianInt(new byte[] {9, 0, 0, 1, 2}, 1));
        assertEquals(Integer.MIN_VALUE, SegmentSearcher.readBigEndianInt(new byte[] {(byte) 0x80, 0, 0, 0}, 0));
        assertEquals(-1, SegmentSearcher.readBigEndianInt(new byte[] {-1, -1, -1, -1}, 0));
    }

    @Test
    public void activityResultsRoundTripAndNameTheirCode() {
        // Both results go into one parcel and, after rewinding to 0, come back in the order
        // written, the second with a null intent.
        Parcel parcel = Parcel.obtain();
        new ActivityResult(new Intent("done").putExtra("id", 7), Activity.RESULT_OK).writeToParcel(parcel, 0);
        new ActivityResult(null, 5).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityResult ok = ActivityResult.CREATOR.createFromParcel(parcel);
        ActivityResult plain = ActivityResult.CREATOR.createFromParcel(parcel);
        assertEquals(Activity.RESULT_OK, ok.resultCode);
        assertEquals(7, ok.data.getIntExtra("id", 0));
        // toString names RESULT_OK and RESULT_CANCELED (0) but prints any other code, such as 5,
        // as a number, and prints data=null without an intent.
        assertTrue(ok.toString().startsWith("ActivityResult{resultCode=RESULT_OK, data=Intent { act=done"));
        assertEquals("ActivityResult{resultCode=5, data=null}", plain.toString());
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", new ActivityResult(null, 0).toString());
        assertEquals(2, ActivityResult.CREATOR.newArray(2).length);
    }

    @Test
    public void requestCodesStayInRangeAndApiCompatCalls() {
        // Each of 500 codes from the default source must be at least 65536, above every value that
        // fits in 16 bits.
        for (int i = 0; i < 500; i++) {
            int code = (Integer) RequestCodeSource.DEFAULT.invoke();
            assertTrue(code >= 65536);
        }
        assertEquals(RuntimeEnvironment.getApplication().getOpPackageName(), ApiCompat.getOpPackage(RuntimeEnvironment.getApplication()));
        // createInsets takes left, top, right, bottom, so its third argument 3 becomes right.
        assertEquals(3, ApiCompat.createInsets(1, 2, 3, 4).right);
    }
}
