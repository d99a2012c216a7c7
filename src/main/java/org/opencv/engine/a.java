/*
 * Defines a binder interface with four remote calls and an abstract stub whose static method turns
 * an IBinder into that interface. The method returns the in-process object when the binder holds
 * one, and otherwise wraps the binder in a proxy. Each proxy call writes the interface token and
 * its arguments into a pooled Parcel, sends a numbered synchronous transaction, then reads any
 * remote exception and the result from the reply. If the transaction is not handled and the shared
 * static default `b` is set, the call is passed to that default instead. Both parcels are recycled
 * on every path.
 */
package org.opencv.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * As an IInterface, every implementation must supply asBinder. Each method may throw
 * RemoteException when it is called across processes.
 */
public interface a extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class a_2 extends Binder implements a {

        /**
         * Casts a binder into this interface, wrapping a remote one in a proxy.
         */
        public static a a(IBinder obj) {
            // A null binder gives null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object registered under this descriptor when the
            // binder lives in this process, so calls skip marshalling.
            IInterface iin = obj.queryLocalInterface("org.opencv.engine.OpenCVEngineInterface");
            if (((iin != null) && (iin instanceof a))) {
                return ((a) iin);
            }
            // No local object was found, so a new proxy is built on each call.
            return new a_3(obj);
        }

        /**
         * The proxy that marshals calls over the remote binder it holds in a_4.
         */
        private static class a_3 implements a {
            private IBinder a_4;

            a_3(IBinder remote) {
                a_4 = remote;
            }

            @Override
            public IBinder asBinder() {
                return a_4;
            }

            @Override
            public int g() throws RemoteException {
                // Parcels come from a pool and must be recycled; the finally block does this even
                // when transact throws or the fallback returns early.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token goes first so the receiving side can check that the descriptor
                    // matches before it reads arguments.
                    _data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    // Code 1 selects g on the receiving side. Flag 0 makes the call synchronous,
                    // so it waits for the reply.
                    boolean _status = a_4.transact(1, _data, _reply, 0);
                    // transact returns false when the code was not handled. The call then goes to
                    // the default implementation, but only if one is set.
                    if (!_status && d() != null) {
                        return d().g();
                    }
                    // readException rethrows an exception the remote side wrote into the reply,
                    // before any result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The static fallback shared by every proxy and exposed by d(). It starts as null.
             */
            public static a b;

            @Override
            public String f(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    _data.writeString(s);
                    // Code 2 selects f.
                    boolean _status = a_4.transact(2, _data, _reply, 0);
                    if (!_status && d() != null) {
                        return d().f(s);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean h(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    _data.writeString(s);
                    boolean _status = a_4.transact(3, _data, _reply, 0);
                    if (!_status && d() != null) {
                        return d().h(s);
                    }
                    _reply.readException();
                    // The boolean comes back as an int, so 0 gives false and any other value, such
                    // as 1, gives true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String i(String s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("org.opencv.engine.OpenCVEngineInterface");
                    _data.writeString(s);
                    // Code 4 selects i; h uses 3.
                    boolean _status = a_4.transact(4, _data, _reply, 0);
                    if (!_status && d() != null) {
                        return d().i(s);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Returns the fallback the proxies use when a transaction goes unhandled.
         */
        public static a d() {
            return a_3.b;
        }
    }

    /**
     * The declaration order differs from the transaction codes: g=1, f=2, h=3, i=4.
     */
    public String f(String s) throws RemoteException;

    public int g() throws RemoteException;

    public String i(String s) throws RemoteException;

    public boolean h(String s) throws RemoteException;
}
