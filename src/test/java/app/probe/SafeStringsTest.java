/*
 * Checks that SafeStrings.describeConfig returns the same text as toString of SharedState.current.
 */
package app.probe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.state.SharedState;

public class SafeStringsTest {

    @Test
    public void describesTheSharedState() {
        assertEquals(SharedState.current.toString(), SafeStrings.describeConfig());
    }
}
