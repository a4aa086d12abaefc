// Part of the stand-ins of this folder (Play services' InstanceID, the Facebook and Twitter
// sign-ins): a random id per name, made once and kept for the install in the app's preferences.
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class InstallIds {
    private static final String PREFERENCES = "standin.install_ids";

    private InstallIds() {
    }

    public static String get(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(name, id).apply();
        }
        return id;
    }
}
