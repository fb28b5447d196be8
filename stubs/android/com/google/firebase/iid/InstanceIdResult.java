package com.google.firebase.iid;

/** Stand-in for Firebase's instance id result (see FirebaseInstanceId): carries the token. */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
