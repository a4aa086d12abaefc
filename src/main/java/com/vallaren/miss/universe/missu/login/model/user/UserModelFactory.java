/*
 * Converts each kind of login response, or bare identifiers, into an IUserModel. Guest responses
 * and the token-only overload produce GuestUser instances. Twitter, Facebook, email registration
 * and the id/token/email overload produce LoggedInUserModel instances, filling fields the source
 * lacks with empty strings and gender UNKNOWN. The factory holds no state, so one instance can
 * serve every caller.
 */
package com.vallaren.miss.universe.missu.login.model.user;

import com.vallaren.miss.universe.missu.login.network.responses.FacebookLoginResponse;
import com.vallaren.miss.universe.missu.login.network.responses.GuestLoginResponse;
import com.vallaren.miss.universe.missu.login.network.responses.RegisterWithEmailResponse;
import com.vallaren.miss.universe.missu.login.network.responses.TwitterLoginResponse;

public class UserModelFactory {

    public IUserModel getUserModel(TwitterLoginResponse twitterLoginResponse) {
        // Twitter supplies a display name but no gender, so gender is fixed at UNKNOWN.
        return new LoggedInUserModel(twitterLoginResponse.getSessionToken(),
                twitterLoginResponse.getId(),
                twitterLoginResponse.getEmail(),
                twitterLoginResponse.getDisplayName(),
                twitterLoginResponse.getFirstName(),
                twitterLoginResponse.getLastName(),
                Gender.UNKNOWN, twitterLoginResponse.getProfileImage());
    }

    public IUserModel getUserModel(FacebookLoginResponse facebookLoginResponse) {
        // Facebook gives no display name here, so it is left empty, while gender comes from the
        // response.
        return new LoggedInUserModel(facebookLoginResponse.getSessionToken(),
                facebookLoginResponse.getId(),
                facebookLoginResponse.getEmail(),
                "",
                facebookLoginResponse.getFirstName(),
                facebookLoginResponse.getLastName(),
                facebookLoginResponse.getGender(),
                facebookLoginResponse.getProfilePicture());
    }

    public IUserModel getUserModel(RegisterWithEmailResponse registerWithEmailResponse) {
        return new LoggedInUserModel(registerWithEmailResponse.getSessionToken(),
                registerWithEmailResponse.getId(),
                registerWithEmailResponse.getEmail(),
                "",
                "",
                "",
                Gender.UNKNOWN, "");
    }

    public IUserModel getUserModel(GuestLoginResponse guestLoginResponse) {
        return new GuestUser(guestLoginResponse.getSessionToken(), guestLoginResponse.getId());
    }

    /**
     * Takes user id before session token, the reverse of the constructor's order, so the first two
     * arguments are swapped when passed on.
     */
    public IUserModel getUserModel(String userId, String sessionToken, String email) {
        return new LoggedInUserModel(sessionToken,
                userId,
                email,
                "",
                "",
                "",
                Gender.UNKNOWN, "");
    }

    public IUserModel getUserModel(String sessionToken) {
        // The guest user id is left empty.
        return new GuestUser(sessionToken, "");
    }
}
