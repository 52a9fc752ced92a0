// Stand-in for Firebase's FirebaseException, part of the phone-verification stand-in.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
