/*
 * Menu selection callback used by MenuAdapter. It receives the clicked position as an Integer and,
 * for position 0 only, opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and custom enter and exit
 * animations. Other positions build no intent and do nothing. A launch failure is logged and shown
 * as a toast instead of propagating, and the call returns Unit in every case.
 */
package app.channels;

import android.content.Intent;
import android.widget.Toast;

import com.player.myapp.HomeActivity;
import com.player.myapp.MainActivity;
import com.player.myapp.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityLauncher implements Function1 {
    public final HomeActivity activity;

    public MainActivityLauncher(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object item) {
        int position = ((Integer) item).intValue();
        HomeActivity homeActivity = this.activity;
        Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        try {
            Intent intent;
            if (position == 0) {
                intent = new Intent(homeActivity, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity in the task
                // instead of stacking another copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = null;
            }
            if (intent != null) {
                homeActivity.startActivity(intent);
                homeActivity.overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(homeActivity, "Error al abrir la actividad: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
