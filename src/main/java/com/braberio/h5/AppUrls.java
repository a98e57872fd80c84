/*
 * Singleton of fixed H5 page addresses reached through INSTANCE; each method returns a constant
 * string.
 */
package com.braberio.h5;

public final class AppUrls {

    @org.jetbrains.annotations.NotNull
    public static final AppUrls INSTANCE = new AppUrls();
    /**
     * Private, so INSTANCE stays the only instance.
     */
    private AppUrls(){

    }

    @org.jetbrains.annotations.NotNull
    public final String liveListUrl(){
        return "http://static.example/h5/live-list/app/angellist/index.html";
    }

    @org.jetbrains.annotations.NotNull
    public final String policyUrl(){
        return "http://static.example/h5/app-policy/policy.html";
    }

    /** The name the privacy screens read {@link #policyUrl()} under. */
    @org.jetbrains.annotations.NotNull
    public final String getPrivacyPolicyUrl(){
        // Delegates rather than repeating the string, so changing policyUrl changes both.
        return policyUrl();
    }

    @org.jetbrains.annotations.NotNull
    public final String liveShareUrl(){
        return "http://static.example/h5/liveShare/index.html";
    }
}
