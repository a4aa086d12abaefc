/*
 * Static helpers that build a new SignInDialog, LogOutDialog or VoteDialog bound to the given
 * activity on each call, with nothing cached.
 */
package com.vallaren.miss.universe.missu.dialogs;

import android.app.Activity;

public class DialogFactory {

    public static SignInDialog getPromptSignInDialog(Activity activity){
        return new SignInDialog(activity);
    }
    public static LogOutDialog getLogoutDialog(Activity activity){
        return new LogOutDialog(activity);
    }
    public static VoteDialog getVoteDialog(Activity activity){
        return new VoteDialog(activity);
    }
}
