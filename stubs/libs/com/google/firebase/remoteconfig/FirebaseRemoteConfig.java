// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
// here: the app only fetches the instance at start-up; there is no remote source, so it holds no
// values.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }
}
