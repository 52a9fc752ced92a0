// Stand-in for Firebase Auth's AuthResult, part of the phone-verification stand-in.
package com.google.firebase.auth;

public interface AuthResult {
}
