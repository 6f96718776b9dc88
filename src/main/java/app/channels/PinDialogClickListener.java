/*
 * Checks the PIN typed into a dialog's field when a dialog button is clicked. A match with the
 * activity's PIN runs the success action; anything else shows a short toast and runs the failure
 * action, if one was given.
 */
package app.channels;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import com.player.myapp.MainActivity;

import kotlin.jvm.functions.Function0;

public final class PinDialogClickListener implements DialogInterface.OnClickListener {
  public final EditText pinInput;
  public final Function0 onFailure;
  public final Function0 onSuccess;
  public final MainActivity activity;

  public PinDialogClickListener(
      EditText pinInput, MainActivity activity, Function0 onSuccess, Function0 onFailure) {
    this.pinInput = pinInput;
    this.activity = activity;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    EditText editText = this.pinInput;
    MainActivity mainActivity = this.activity;
    Function0 onSuccess = this.onSuccess;
    Editable text = editText.getText();
    // An empty or null field ends up as an empty string, so the comparison below never sees null.
    String typedPin = text != null ? text.toString() : null;
    if (typedPin == null) {
      typedPin = "";
    }
    // The match is exact, so spaces around the typed PIN make it fail.
    if (typedPin.equals(mainActivity.pin)) {
      onSuccess.invoke();
    } else {
      Toast.makeText(mainActivity, "PIN incorrecto", Toast.LENGTH_SHORT).show();
      Function0 onFailure = this.onFailure;
      // The failure action is optional; with null only the toast appears.
      if (onFailure != null) {
        onFailure.invoke();
      }
    }
    // The dialog closes after either outcome.
    dialog.dismiss();
  }
}
