/*
 * Defines the Binder IPC contract of an authentication service: a caller can check an app id and
 * key against a service token, register a callback of the interface above, and update or revoke
 * credentials. The stub's onTransact reads the arguments off each parcel in the order the proxy
 * writes them, calls the abstract method, and writes back a no-exception marker plus, for
 * authenticate only, the boolean result as an int. asInterface chooses between the local object
 * and the private proxy in the same way as the callback interface does. Callback registration
 * sends a binder, not data, so the service can later call back into the registering process.
 */
package com.briretec.authentication;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the authentication service.
 */
public interface AuthenticationInterface extends IInterface {

    /**
     * @return true if authenticated
     */
    boolean authenticate(String appId, String appKey, String serviceToken) throws RemoteException;

    /**
     * The callback crosses the process boundary as its binder; on the service side it arrives as a
     * proxy through which results are delivered back to the caller.
     */
    void registerCallback(AuthenticationCallback callback) throws RemoteException;

    /**
     * Takes the same three-string argument layout as revokeCredentials, and both return nothing to
     * the caller.
     */
    void updateCredentials(String appId, String appKey, String token) throws RemoteException;

    void revokeCredentials(String appId, String appKey, String token) throws RemoteException;


    abstract class AuthenticationInterfaceStub extends Binder implements AuthenticationInterface {

        /**
         * Returns null for a null binder, the local object when the descriptor is registered in
         * this process, and otherwise a new proxy around the binder.
         */
        public static AuthenticationInterface asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.briretec.authentication.AuthenticationInterface");
            if (((iin!=null)&&(iin instanceof AuthenticationInterface))) {
                return ((AuthenticationInterface)iin);
            }
            return new AuthenticationInterface.AuthenticationInterfaceStub.AuthenticationInterfaceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString("com.briretec.authentication.AuthenticationInterface");
                    return true;
                }
                case TRANSACTION_authenticate:
                {
                    // Rejects the call unless the parcel starts with this interface's descriptor,
                    // which also keeps callback parcels from being misread here.
                    data.enforceInterface("com.briretec.authentication.AuthenticationInterface");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    // Arguments are read as appId, appKey, serviceToken, matching the proxy's
                    // write order.
                    boolean _result = this.authenticate(_arg0 , _arg1 , _arg2);
                    reply.writeNoException();
                    // The result is written only after the no-exception marker, because the proxy
                    // reads the marker first and then the int.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_registerCallback:
                {
                    data.enforceInterface("com.briretec.authentication.AuthenticationInterface");
                    AuthenticationCallback _arg0;
                    // A null callback from the proxy arrives as a null binder, and asInterface
                    // then returns null, so registerCallback implementations can receive null.
                    _arg0 = AuthenticationCallback.AuthenticationCallbackStub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateCredentials:
                {
                    data.enforceInterface("com.briretec.authentication.AuthenticationInterface");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    // Update and revoke decode identically and differ only in the method they
                    // reach.
                    this.updateCredentials(_arg0 , _arg1 , _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_revokeCredentials:
                {
                    data.enforceInterface("com.briretec.authentication.AuthenticationInterface");
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    this.revokeCredentials(_arg0 , _arg1 , _arg2);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Unknown codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class AuthenticationInterfaceProxy implements AuthenticationInterface
        {
            private android.os.IBinder remote;
            AuthenticationInterfaceProxy(android.os.IBinder remote)
            {
                this.remote = remote;
            }

            public android.os.IBinder asBinder()
            {
                return remote;
            }

            @Override
            public boolean authenticate(String appId , String appKey , String serviceToken) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.briretec.authentication.AuthenticationInterface");
                    _data.writeString(appId);
                    _data.writeString(appKey);
                    _data.writeString(serviceToken);
                    remote.transact(AuthenticationInterfaceStub.TRANSACTION_authenticate , _data , _reply , 0);
                    _reply.readException();
                    // Any nonzero int means authenticated; the stub writes 1 for true and 0 for
                    // false.
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The result was copied out before the finally block recycled the reply parcel.
                return _result;
            }

            @Override
            public void registerCallback(com.briretec.authentication.AuthenticationCallback callback) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.briretec.authentication.AuthenticationInterface");
                    // For a local stub asBinder is the stub itself, and for a proxy it is the
                    // remote binder, so passing a proxy forwards the original callback rather than
                    // wrapping it again.
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    remote.transact(AuthenticationInterfaceStub.TRANSACTION_registerCallback , _data , _reply , 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateCredentials(String appId , String appKey , String token) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.briretec.authentication.AuthenticationInterface");
                    _data.writeString(appId);
                    _data.writeString(appKey);
                    _data.writeString(token);
                    // Blocks until the service's updateCredentials returns; a service-side
                    // exception is rethrown here by readException.
                    remote.transact(AuthenticationInterfaceStub.TRANSACTION_updateCredentials , _data , _reply , 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void revokeCredentials(String appId , String appKey , String token) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.briretec.authentication.AuthenticationInterface");
                    _data.writeString(appId);
                    _data.writeString(appKey);
                    _data.writeString(token);
                    // Same blocking behaviour as updateCredentials, with the revoke code.
                    remote.transact(AuthenticationInterfaceStub.TRANSACTION_revokeCredentials , _data , _reply , 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Codes 1 to 4 are shared by this stub's switch and its proxy; they may overlap the
         * callback's codes because each interface checks its own descriptor.
         */
        static final int TRANSACTION_authenticate = (1);
        static final int TRANSACTION_registerCallback = (2);
        static final int TRANSACTION_updateCredentials = (3);
        static final int TRANSACTION_revokeCredentials = (4);
    }
}
