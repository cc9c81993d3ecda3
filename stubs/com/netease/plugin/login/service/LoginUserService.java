// Stand-in for the sign-in plug-in's login service. Logged out unless a test sets it.
package com.netease.plugin.login.service;

/**
 * Whether a user is signed in. Nobody signs in here, so it stays false unless setUserLogin is
 * called.
 */
public class LoginUserService {

    private volatile boolean userLogin;

    public boolean hasUserLogin() {
        return userLogin;
    }

    /** For tests: sets the login state. */
    public void setUserLogin(boolean userLogin) {
        this.userLogin = userLogin;
    }
}
