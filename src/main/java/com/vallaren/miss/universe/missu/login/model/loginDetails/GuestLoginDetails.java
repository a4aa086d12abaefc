/*
 * Login details with no credentials, only the GUEST_LOGIN type tag.
 */
package com.vallaren.miss.universe.missu.login.model.loginDetails;

public class GuestLoginDetails extends BaseLoginDetails {

    public GuestLoginDetails() {
        super(LoginDetailsType.GUEST_LOGIN);
    }
}
