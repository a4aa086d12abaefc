/*
 * On each resume, asks VersionManager whether the running version is supported and opens
 * ForceUpgradeActivity when it is not.
 */
package com.vallaren.miss.universe.missu.activities;

import android.content.Intent;

import com.vallaren.miss.universe.missu.managers.VersionManager;
import com.vallaren.miss.universe.missu.utils.log.Log;

public class NewVersionAwareActivity extends BaseFontsSupportedActivity {

    @Override
    protected void onResume() {
        super.onResume();

        VersionManager.getInstance().isVersionSupported(new VersionManager.VersionSupportEventsListener() {
            @Override
            public void isVersionSupported(Boolean versionSupported) {
                // The answer arrives by callback and may come after the activity has started
                // finishing, in which case nothing is started; a null answer would throw when
                // unboxed at the check below.
                if (!isFinishing()) {

                    if (!versionSupported) {

                        // Start Force Upgrade Activity
                        Intent intent = ForceUpgradeActivity.getIntent(NewVersionAwareActivity.this);
                        startActivity(intent);
                    }
                } else {
                    Log.d("can't do operations, activity finished");
                }
            }
        });
    }
}
