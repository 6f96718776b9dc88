package app.channels;

import android.content.DialogInterface;

import com.player.myapp.HomeActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int initialIndex = HomeActivity.INITIAL_INDEX;
        dialogInterface.dismiss();
    }
}
