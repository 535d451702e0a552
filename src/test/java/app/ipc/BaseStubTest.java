/*
 * Checks that a BaseStub subclass and a BaseProxy subclass exchange a request through Binder
 * transactions within one process. EchoStub answers one transaction code by upper-casing the
 * string it reads, and leaves other codes to BaseStub. EchoProxy writes the string into a request
 * parcel, transacts and reads the reply. The test also checks that a proxy built with another
 * interface descriptor is refused with a SecurityException.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseStubTest {

    static final String DESCRIPTOR = "app.ipc.Echo";
    /**
     * FIRST_CALL_TRANSACTION is the lowest code for user-defined transactions, so ECHO does not
     * clash with Binder's own codes.
     */
    static final int ECHO = IBinder.FIRST_CALL_TRANSACTION;

    static final class EchoStub extends BaseStub {
        EchoStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean dispatchTransact(int methodCode, Parcel data, Parcel reply, int flags) {
            if (methodCode != ECHO) {
                return super.dispatchTransact(methodCode, data, reply, flags);
            }
            String text = data.readString();
            // The exception header goes before the payload, as Binder's reply convention expects,
            // and the string follows it.
            reply.writeNoException();
            reply.writeString(text.toUpperCase());
            return true;
        }
    }

    static final class EchoProxy extends BaseProxy {
        EchoProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        String echo(String text) throws RemoteException {
            // The request parcel is made by BaseProxy and carries the descriptor given to the
            // constructor; the refusal case below shows the stub checks it.
            Parcel data = newRequestParcel();
            data.writeString(text);
            Parcel reply = transact(ECHO, data);
            try {
                return reply.readString();
            } finally {
                // The reply is recycled once read, even when reading throws.
                reply.recycle();
            }
        }
    }

    @Test
    public void proxyTalksToStubThroughBinderWithTokenChecked() throws Exception {
        EchoStub stub = new EchoStub();
        // A local query with the matching descriptor returns the stub itself.
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
        assertEquals("HELLO", new EchoProxy(stub, DESCRIPTOR).echo("hello"));

        try {
            // The stub is passed as the IBinder, so the request runs in-process and reaches its
            // dispatch directly.
            new EchoProxy(stub, "app.ipc.Other").echo("hello");
            fail("a request with another interface token was dispatched");
        } catch (SecurityException expected) {
            // the stub refused the token
        }
    }
}
