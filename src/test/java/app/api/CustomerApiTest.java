package app.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerApiTest {

    /** Reports the customers; a listener with a next outcome refreshes while it is told. */
    private static CustomerApi.CustomerListCallback customers(final Outcome out, final Outcome again) {
        return new CustomerApi.CustomerListCallback() {
            @Override
            public void onSuccess(ArrayList<CustomerApi.Customer> customers) {
                // Entries 0 and 1 are read without a size check, so a list with fewer than two
                // customers throws here and leaves the Outcome unset, which get() then returns as
                // null.
                out.set(customers.size() + " " + customers.get(0).id + " " + customers.get(0).name + " " + customers.get(1).name);
                if (again != null) {
                    // Passing null as the next outcome ends the chain after one refresh, so the
                    // nested callback does not fetch a third time.
                    CustomerApi.fetchCustomersOrRefresh(customers(again, null), true);
                }
            }
            @Override public void onFailure(Exception e) { out.set(Outcome.describe(e)); }
        };
    }

    @Test
    public void customersFromTheServer() {
        StandInServer.ensureStarted();
        Outcome out = new Outcome();
        Outcome refreshed = new Outcome();
        CustomerApi.fetchCustomersOrRefresh(customers(out, refreshed), true);
        assertEquals("2 1 Kulturverein Branofen Stadthalle Branofen", out.get());
        // This assertion waits for the refresh that the first callback started, so it passes only
        // if a fetch begun during a callback also answers.
        assertEquals("2 1 Kulturverein Branofen Stadthalle Branofen", refreshed.get());
    }
}
