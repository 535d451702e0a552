/*
 * Server side of a Binder interface: registers itself under a descriptor and passes each incoming
 * call to dispatchTransact after Binder's standard handling.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {
    protected BaseStub(final String descriptor) {
        this.attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Subclass hook; returning false reports an unknown code.
     */
    protected boolean dispatchTransact(int methodCode, Parcel data, Parcel reply, int flags) {
        return false;
    }

    @Override
    public final boolean onTransact(int methodCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION go to Binder first. User codes must carry the
        // descriptor token, or enforceInterface throws.
        if (methodCode > IBinder.LAST_CALL_TRANSACTION) {
            final boolean result = super.onTransact(methodCode, data, reply, flags);
            if (result) {
                return true;
            }
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        return dispatchTransact(methodCode, data, reply, flags);
    }
}
