/*
 * Holds email login credentials, the email address and the password, tagged with the EMAIL_LOGIN
 * type.
 */
package com.vallaren.miss.universe.missu.login.model.loginDetails;

public class EmailLoginDetails extends BaseLoginDetails {
    private String mPassword;
    private String mEmail;

    /**
     * Both values are stored as given, with no null or format check.
     */
    public EmailLoginDetails(String email, String password) {
        super(LoginDetailsType.EMAIL_LOGIN);

        mEmail = email;
        mPassword = password;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getEmail() {
        return mEmail;
    }
}
