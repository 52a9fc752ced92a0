// Stand-in for Firebase Auth's FirebaseAuth: signing in with a phone credential succeeds only
// when its code is the one sent for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.sentCodes.get(credential.verificationId);
        return new Task<>(sent != null && sent.equals(credential.smsCode));
    }
}
