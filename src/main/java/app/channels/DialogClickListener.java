/*
 * One dialog click listener whose behaviour is chosen by the action code, with target cast to a
 * different type for each action. Action 0 treats target as a HomeActivity and starts the update
 * download held in its pendingUrl. Below Android 10, when storage write permission is not yet
 * granted, it asks for that permission first. Action 1 runs an optional Function0 and then cancels
 * the dialog. Any other code treats target as a list of Function0 and runs the one at the clicked
 * index.
 */
package app.channels;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.player.myapp.HomeActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick, so it must match the runtime type of target, or the cast
     * there throws ClassCastException.
     */
    public final int action;
    public final Object target;

    public DialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (this.action) {
            case 0: {
                final HomeActivity homeActivity = (HomeActivity) target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                String url = homeActivity.pendingUrl;
                // With no stored URL there is nothing to download, so the click does nothing.
                if (url == null) {
                    return;
                }
                // From Android 10 (Q) on, or when the permission is already granted, the download
                // starts directly without a permission request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || security.SecurityUtils.checkPermission(homeActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    homeActivity.downloadUpdateWithPermissionCheck(url);
                    return;
                }
                String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                HashSet hashSet = new HashSet();
                if (!TextUtils.isEmpty(strArr[0])) {
                    // The only entry is WRITE_EXTERNAL_STORAGE, so this notification check never
                    // matches: hashSet stays empty, size is 0, and strArr itself is requested
                    // below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(strArr[0], "android.permission.POST_NOTIFICATIONS")) {
                        hashSet.add(0);
                    }
                    int size = hashSet.size();
                    String[] strArr2 = size > 0 ? new String[(1 - size)] : strArr;
                    if (size > 0) {
                        if (size != 1) {
                            if (!hashSet.contains(0)) {
                                strArr2[0] = strArr[0];
                            }
                        } else {
                            return;
                        }
                    }
                    // The grant result arrives later through the activity's permission result
                    // callback under storagePermissionRequestCode, and the download is not started
                    // from here.
                    homeActivity.requestPermissions(strArr, homeActivity.storagePermissionRequestCode);
                    return;
                }
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(strArr) + " must not contain null or empty values");
            }
            case 1: {
                Function0 callback = (Function0) target;
                if (callback != null) {
                    callback.invoke();
                }
                dialog.cancel();
                return;
            }
            default: {
                ((Function0) ((ArrayList) target).get(which)).invoke();
                return;
            }
        }
    }
}
