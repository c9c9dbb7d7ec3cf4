/*
 * Defines a Binder IPC contract through which another process hands this one an access token and a
 * refresh token, or a boolean state change. The receiving side subclasses the stub, whose
 * onTransact decodes each incoming parcel by transaction code and calls the matching abstract
 * method. The sending side obtains an object through asInterface, which returns the local object
 * itself when the binder lives in the same process, or wraps it in the private proxy otherwise.
 * The proxy writes its arguments in exactly the order the stub reads them, and the transaction
 * codes at the end must stay identical on both sides.
 */
package com.briretec.authentication;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for receiving authentication results.
 */
public interface AuthenticationCallback extends IInterface {

    public void onResult(String accessToken, String refreshToken) throws RemoteException;

    public void onStateChanged(boolean state) throws RemoteException;

    public static abstract class AuthenticationCallbackStub extends Binder implements AuthenticationCallback {
        public AuthenticationCallbackStub()
        {
            // Registering under the descriptor makes queryLocalInterface return this object for
            // that same string, which is what lets asInterface skip the proxy for in-process
            // callers.
            this.attachInterface(this , "com.briretec.authentication.AuthenticationCallback");
        }

        public static AuthenticationCallback asInterface(android.os.IBinder obj)
        {
            // A null binder gives a null callback rather than a proxy around nothing.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.briretec.authentication.AuthenticationCallback");
            if (((iin!=null)&&(iin instanceof AuthenticationCallback))) {
                return ((AuthenticationCallback)iin);
            }
            return new AuthenticationCallbackStub.AuthenticationCallbackProxy(obj);
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code) {
                // Descriptor queries are answered with the same string that the proxy writes as
                // its interface token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("com.briretec.authentication.AuthenticationCallback");
                    return true;
                }
                case TRANSACTION_onResult:
                {
                    // Rejects a parcel whose interface token differs from the descriptor the proxy
                    // writes first, so a mismatched caller fails before any argument is read.
                    data.enforceInterface("com.briretec.authentication.AuthenticationCallback");
                    String _arg0;
                    // Arguments are read in the order the proxy wrote them: accessToken first,
                    // then refreshToken.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.onResult(_arg0, _arg1);
                    // Marks success in the reply, which the proxy's readException consumes before
                    // it returns.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStateChanged:
                {
                    data.enforceInterface("com.briretec.authentication.AuthenticationCallback");
                    boolean _arg0;
                    // The boolean travels as an int; the proxy sends 1 or 0, and any nonzero value
                    // reads as true.
                    _arg0 = (0!=data.readInt());
                    this.onStateChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }

                default:
                {
                    // Codes other than the two defined here fall back to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class AuthenticationCallbackProxy implements AuthenticationCallback
        {
            private android.os.IBinder remote;
            AuthenticationCallbackProxy(android.os.IBinder remote)
            {
                this.remote = remote;
            }

            public android.os.IBinder asBinder()
            {
                return remote;
            }

            @Override
            public void onResult(String accessToken , String refreshToken) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.briretec.authentication.AuthenticationCallback");
                    _data.writeString(accessToken);
                    _data.writeString(refreshToken);
                    // Flags of 0 make this a synchronous call that blocks until the stub's
                    // onTransact has returned.
                    remote.transact(AuthenticationCallbackStub.TRANSACTION_onResult , _data , _reply , 0);
                    _reply.readException();
                }
                finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStateChanged(boolean state) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.briretec.authentication.AuthenticationCallback");
                    _data.writeInt(((state)?(1):(0)));
                    remote.transact(AuthenticationCallbackStub.TRANSACTION_onStateChanged , _data , _reply , 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Codes start at 1 and are shared by the stub's switch and the proxy's calls; renumbering
         * them breaks any peer built with the old values.
         */
        static final int TRANSACTION_onResult = (1);
        static final int TRANSACTION_onStateChanged = (2);
    }
}
