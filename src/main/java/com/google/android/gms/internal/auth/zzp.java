package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.api.internal.IStatusCallback;

// Binder proxy for the IGoogleAuthService remote interface.
public final class zzp extends zza {
    zzp(IBinder iBinder) {
        // The descriptor string must match the remote service's interface name exactly.
        super(iBinder, "com.google.android.gms.auth.account.data.IGoogleAuthService");
    }

    // Transaction code 2: status callback plus a parcelable request.
    public final void zzd(IStatusCallback iStatusCallback, zzbw request) {
        Parcel obtainParcel = zza();
        zzc.zzd(obtainParcel, iStatusCallback);
        zzc.zzc(obtainParcel, request);
        zzc(2, obtainParcel);
    }

    // Transaction code 1: callback, account, string argument and extras bundle.
    public final void zzf(zzo callback, Account account, String value, Bundle bundle) {
        Parcel obtainParcel = zza();
        // Parcel values are read back by position, so this write order must match the remote
        // side's read order exactly.
        zzc.zzd(obtainParcel, callback);
        zzc.zzc(obtainParcel, account);
        obtainParcel.writeString(value);
        zzc.zzc(obtainParcel, bundle);
        zzc(1, obtainParcel);
    }
}
