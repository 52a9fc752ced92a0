// Stand-in for Firebase Auth's PhoneAuthProvider. verifyPhoneNumber makes a six-digit code,
// delivers it as the device would show an SMS (a line in the device log, tag "SMS"), remembers it
// under a new verification id and calls onCodeSent on the given executor. As in the library, a
// credential cannot be made without a verification id.
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
        sentCodes.put(verificationId, code);
        Log.i("SMS", "to " + phoneNumber + ": " + code + " is your verification code.");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without a verification id.");
        }
        return new PhoneAuthCredential(verificationId, code);
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }
    }
}
