/*
 * Abstract base holding the listener that subclasses notify of login progress and results.
 */
package com.vallaren.miss.universe.missu.login.wrappers;

import com.vallaren.miss.universe.missu.login.model.user.OnUserModelFetchingListener;

public abstract class BaseLoginWrapper {

    protected OnUserModelFetchingListener mOnUserModelFetchingListener;
}
