/*
 * Read-only view of a user, implemented by both guest and logged-in models: session token, profile
 * fields and login state.
 */
package com.vallaren.miss.universe.missu.login.model.user;

public interface IUserModel {

    String getSessionToken();

    String getUserEmail();

    String getUserDisplayName();

    String getUserFirstName();

    String getUserLastName();

    Gender getGender();

    boolean isLoggedIn();

    String getImage();

    String getUserId();
}
