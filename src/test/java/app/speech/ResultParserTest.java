/*
 * Checks ResultParser's two reply schemas: one with is_final and result.partial/result.text, and
 * one with result.final and a hypotheses array. The parser returns the text and leaves the rest of
 * its outcome in static fields (isFinal, audioUrl, firstResultTime), so the tests read or reset
 * those fields right around each call. Empty, malformed or incomplete replies must come back as
 * empty text rather than as a thrown exception.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The recognizer's reply rules: interim vs final text, the audio URL, and bad replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultParserTest {

    @Test
    public void partialSchemaTakesPartialThenFinalText() {
        // firstResultTime is static and lasts across calls and tests, so it is cleared here to
        // show that this call is the one that sets it.
        ResultParser.firstResultTime = 0;
        // With is_final 0, the partial field is returned and text is ignored; the top-level
        // online_audio_url goes into the static audioUrl.
        String interim = ResultParser.parsePartialJson(
                "{\"is_final\":0,\"result\":{\"partial\":\"how are\",\"text\":\"x\"},\"online_audio_url\":\"http://a/1.mp3\"}", 0, "sid");
        assertEquals("how are", interim);
        assertFalse(ResultParser.isFinal);
        assertEquals("http://a/1.mp3", ResultParser.audioUrl);
        assertTrue(ResultParser.firstResultTime > 0);

        // With is_final 1, the text field wins: partial "x" and text "how are you" return "how are
        // you". This reply carries no audio URL.
        String last = ResultParser.parsePartialJson(
                "{\"is_final\":1,\"result\":{\"partial\":\"x\",\"text\":\"how are you\"}}", 0, "sid");
        assertEquals("how are you", last);
        assertTrue(ResultParser.isFinal);
        assertNull("a URL from an earlier message is not kept", ResultParser.audioUrl);
    }

    @Test
    public void hypothesisSchemaReadsFirstHypothesis() {
        // Until final, the first hypothesis's transcript is returned; once final is true, its text
        // is returned instead.
        assertEquals("hello", ResultParser.parseHypothesisJson(
                "{\"result\":{\"final\":false,\"hypotheses\":[{\"transcript\":\"hello\",\"text\":\"x\"}]}}", 0, "sid"));
        assertFalse(ResultParser.isFinal);
        assertEquals("hello world", ResultParser.parseHypothesisJson(
                "{\"result\":{\"final\":true,\"hypotheses\":[{\"transcript\":\"x\",\"text\":\"hello world\"}]}}", 0, "sid"));
        assertTrue(ResultParser.isFinal);
    }

    @Test
    public void badRepliesGiveEmptyText() {
        assertEquals("", ResultParser.parsePartialJson("", 0, "sid"));
        // A reply without is_final gives empty text even though result.text is present.
        assertEquals("", ResultParser.parsePartialJson("{\"result\":{\"text\":\"t\"}}", 0, "sid"));
        assertEquals("", ResultParser.parseHypothesisJson(
                "{\"result\":{\"final\":true,\"hypotheses\":[]}}", 0, "sid"));
        // Input that is not JSON is absorbed into empty text, not thrown.
        assertEquals("", ResultParser.parsePartialJson("not json", 0, "sid"));
    }
}
