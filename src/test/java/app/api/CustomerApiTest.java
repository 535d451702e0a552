package app.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CustomerApiTest {

    @Test
    public void customersFromTheServer() {
        StandInServer.ensureStarted();
        final Outcome out = new Outcome();
        CustomerApi.fetchCustomersOrRefresh(new CustomerApi.CustomerListCallback() {
            @Override
            public void onSuccess(ArrayList<CustomerApi.Customer> customers) {
                out.set(customers.size() + " " + customers.get(0).id + " " + customers.get(0).name + " " + customers.get(1).name);
            }
        }, true);
        assertEquals("2 1 Kulturverein Branofen Stadthalle Branofen", out.get());
    }
}
