/*
 * Checks which options objects ConnectClientFactory.buildClient accepts. Plain ClientOptions and
 * null are each expected to yield a ConnectedClient, while InternalClientOptions is expected to
 * make the call fail with a ClassCastException.
 */
package app.playservices;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import client.ConnectedClient;
import common.ClientSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectClientFactoryTest {

    @Test
    public void buildsASignInClientFromClientOptionsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectClientFactory factory = new ConnectClientFactory();
        assertTrue(factory.buildClient(context, Looper.getMainLooper(), new ClientSettings(), new ClientOptions(),
                null, null) instanceof ConnectedClient);
        // Null options must be accepted as well.
        assertTrue(factory.buildClient(context, Looper.getMainLooper(), new ClientSettings(), null,
                null, null) instanceof ConnectedClient);
        try {
            // This options type must be refused by a failing cast inside the factory rather than
            // by a returned value.
            factory.buildClient(context, Looper.getMainLooper(), new ClientSettings(), new InternalClientOptions(),
                    null, null);
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
