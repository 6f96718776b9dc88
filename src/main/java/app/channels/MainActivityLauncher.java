package app.channels;

import android.content.Intent;
import android.widget.Toast;

import com.player.myapp.HomeActivity;
import com.player.myapp.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityLauncher implements Function1 {
    public final HomeActivity activity;

    public MainActivityLauncher(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = ((Integer) obj).intValue();
        HomeActivity homeActivity = this.activity;
        Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        try {
            Intent intent;
            if (intValue == 0) {
                intent = new Intent(homeActivity, MainActivity.class);
                intent.setFlags(67108864);
            } else {
                intent = null;
            }
            if (intent != null) {
                homeActivity.startActivity(intent);
                homeActivity.overridePendingTransition(2130771992, 2130771993);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(homeActivity, "Error al abrir la actividad: " + e.getMessage(), 0).show();
        }
        return Unit.INSTANCE;
    }
}
