package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsApiTest {

    @Before
    public void server() {
        StandInServer.ensureStarted();
    }

    private static StatisticsApi.StatisticsCallback callback(final Outcome out) {
        return new StatisticsApi.StatisticsCallback() {
            @Override
            public void onSuccess(StatisticsApi.StatisticsOverview overview, ArrayList<StatisticsApi.TimeSlot> visitors, ArrayList<StatisticsApi.TimeSlot> scans, StatisticsApi.ScannerInfo scanners) {
                StringBuilder text = new StringBuilder(overview.total + " " + overview.used + " " + overview.in + " " + overview.out);
                // The loop walks the visitor slots by index and reads the scan and scanner series
                // at the same index, so all three series must have one entry per hourly slot.
                for (int i = 0; i < visitors.size(); i++) {
                    text.append(" | ").append(visitors.get(i).timeString).append(" ").append(visitors.get(i).visitorsIn).append("/")
                            .append(visitors.get(i).visitorsOut).append(" ").append(scans.get(i).visitorsIn).append("/")
                            .append(scans.get(i).visitorsOut).append(" ").append(scanners.scanners.get(i).counts);
                }
                out.set(text + " | " + scanners.legends.get(0).name);
            }
            @Override public void onStatusError(int status, String message, String errorCode) { out.set("status " + status + " " + errorCode); }
            @Override public void onError(Exception e) { out.set(Outcome.describe(e)); }
        };
    }

    @Test
    public void statisticsAreCountedFromTheRecordedScans() {
        // the past event 11: T11-0001 in at 18:30, out at 22:10 by Sven Scanner; T11-0002 unused
        Outcome out = new Outcome();
        // The overview reads 2 tickets, 1 used, 0 inside and 1 out. The hours 18 to 22 give five
        // slots: visitors show 1 in until the checkout at 22:00, scans show only the single in at
        // 18:00 and the single out at 22:00, and the count [1] appears only in those two hours.
        StatisticsApi.loadStatistics(1, 1, 11, callback(out));
        assertEquals("2 1 0 1 | 18:00 1/0 1/0 [1] | 19:00 1/0 0/0 [0] | 20:00 1/0 0/0 [0] | 21:00 1/0 0/0 [0]"
                + " | 22:00 0/1 0/1 [1] | Sven Scanner", out.get());
    }

    @Test
    public void aScannerSectionWithoutItsArraysHasNoScanners() throws Exception {
        // An empty JSON object yields empty scanner and legend lists rather than an exception.
        StatisticsApi.ScannerInfo scanners = new StatisticsApi.ScannerInfo(new JSONObject("{}"));
        assertEquals(0, scanners.scanners.size() + scanners.legends.size());
    }

    @Test
    public void refusedMissingEventAndCancelledLoad() {
        Outcome refused = new Outcome();
        // Changing the second argument from 1 to 2 is refused with status 0 and NO_PERMISSION.
        StatisticsApi.loadStatistics(1, 2, 11, callback(refused));
        assertEquals("status 0 NO_PERMISSION", refused.get());

        Outcome missing = new Outcome();
        // Event id 0 ends in onError with a plain Exception and an empty message.
        StatisticsApi.loadStatistics(1, 1, 0, callback(missing));
        assertEquals("exception Exception ", missing.get());

        Outcome cancelled = new Outcome();
        StatisticsApi.loadStatistics(1, 1, 11, callback(cancelled));
        // Cancelling right after the load starts must keep every callback of that load silent
        // during the wait.
        StatisticsApi.cancelPending();
        assertNull(cancelled.within(1500));
    }
}
