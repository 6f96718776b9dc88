/*
 * Turns a click into one of four actions, chosen by the code fixed at construction. Codes 0 to 2
 * need the host to be a MainActivity. Code 0 builds a dialog of track choices from the player's
 * track selector. Code 1 brings up the channel list over the player, and code 2 either hides that
 * list or goes back to HomeActivity. Any other code needs a HomeActivity and signs out by clearing
 * the "login" preferences and opening LoginActivity. The listener holds only the code and the
 * host; everything it reads or changes lives on the host activity.
 */
package app.channels;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.tasks.DispatchTask;

import com.google.android.exoplayer2.ui.PlayerView;
import com.player.myapp.HomeActivity;
import com.player.myapp.LoginActivity;
import com.player.myapp.MainActivity;
import com.player.myapp.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick. Any value other than 0, 1 or 2 runs the sign-out
     * branch, so such a listener must be given a HomeActivity or the cast there fails.
     */
    public final int action;
    public final AppCompatActivity host;

    public MenuClickListener(AppCompatActivity hostActivity, int action) {
        this.action = action;
        this.host = hostActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AppCompatActivity hostActivity = this.host;
        switch (action) {
            // Builds one dialog listing every audio, video and subtitle choice, then closes with
            // no feedback when there is no player or no mapped track info.
            case 0:
                MainActivity mainActivity = (MainActivity) hostActivity;
                // Stops at once with an exception if the host is null, before any field is read.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (mainActivity.player != null) {
                    DefaultTrackSelector trackSelector = mainActivity.trackSelector;
                    // The track selector is a late-initialised property, so it must be set before
                    // the player is used. Otherwise the intrinsic throws, and the throw null after
                    // it is never reached.
                    if (trackSelector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("trackSelector");
                        throw null;
                    }
                    // The selector returns null until it has mapped tracks for the current media,
                    // so this branch only runs once tracks are known.
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                    if (mappedTrackInfo != null) {
                        // The two lists always grow together, one label and one action per entry,
                        // so each label's position matches the position of its action.
                        ArrayList labels = new ArrayList();
                        ArrayList actions = new ArrayList();
                        int rendererCount = mappedTrackInfo.getRendererCount();
                        // Entries come in renderer order, then group order, then track order
                        // within each group. So the dialog lists tracks in the order the selector
                        // reports them, not grouped by type.
                        for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
                            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
                            Intrinsics.checkNotNullExpressionValue(trackGroupArray, "getTrackGroups(...)");
                            int groupCount = trackGroupArray.length;
                            int trackType = mappedTrackInfo.getRendererType(rendererIndex);
                            // Type 1: audio tracks
                            if (trackType == C.TRACK_TYPE_AUDIO) {
                                int groupIndex = 0;
                                while (groupIndex < groupCount) {
                                    TrackGroup trackGroup = trackGroupArray.get(groupIndex);
                                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                        Format format = trackGroup.getFormat(trackIndex);
                                        Intrinsics.checkNotNullExpressionValue(format, "getFormat(...)");
                                        String label = format.label;
                                        // The label is the first non-null of label and language;
                                        // only when both are null is one generated from the index.
                                        if (label == null && (label = format.language) == null) {
                                            // The index counts from zero inside each group, so two
                                            // audio groups with unnamed tracks both give "Audio
                                            // 0".
                                            label = "Audio " + trackIndex;
                                        }
                                        labels.add("Audio: " + label);
                                        actions.add(new TrackOverrideAction(trackSelector, rendererIndex, trackGroupArray, groupIndex, trackIndex, 0));
                                    }
                                    groupIndex++;
                                }
                            }
                            // Type 2: video tracks
                            if (trackType == C.TRACK_TYPE_VIDEO) {
                                int groupIndex = 0;
                                while (groupIndex < groupCount) {
                                    TrackGroup trackGroup = trackGroupArray.get(groupIndex);
                                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                        Format format = trackGroup.getFormat(trackIndex);
                                        Intrinsics.checkNotNullExpressionValue(format, "getFormat(...)");
                                        int height = format.height;
                                        // A positive height gives a label such as "1080p"; otherwise
                                        // the bitrate is divided by 1000 with integer division, so 2500000
                                        // becomes "2500 kbps" and 999 becomes "0 kbps".
                                        String quality = height > 0 ? height + "p" : (format.bitrate / 1000) + " kbps";
                                        // For example, a 720-pixel-high track is listed as
                                        // "Calidad: 720p". A bitrate of -1, ExoPlayer's no-value
                                        // marker, gives "0 kbps".
                                        labels.add("Calidad: " + quality);
                                        actions.add(new TrackOverrideAction(trackSelector, rendererIndex, trackGroupArray, groupIndex, trackIndex, 1));
                                    }
                                    groupIndex++;
                                }
                            }
                            // Type 3: subtitle tracks
                            if (trackType == C.TRACK_TYPE_TEXT) {
                                int groupIndex = 0;
                                while (groupIndex < groupCount) {
                                    TrackGroup trackGroup = trackGroupArray.get(groupIndex);
                                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                        Format format = trackGroup.getFormat(trackIndex);
                                        Intrinsics.checkNotNullExpressionValue(format, "getFormat(...)");
                                        String label = format.label;
                                        if (label == null && (label = format.language) == null) {
                                            label = "Subtítulo " + trackIndex;
                                        }
                                        labels.add("Subtítulo: " + label);
                                        actions.add(new TrackOverrideAction(trackSelector, rendererIndex, trackGroupArray, groupIndex, trackIndex, 2));
                                    }
                                    groupIndex++;
                                }
                                // One "disable" entry is added for each text renderer, even one
                                // with no groups. That alone keeps the list from being empty.
                                labels.add("Desactivar subtítulos");
                                actions.add(new ClearTrackOverrideAction(trackSelector, rendererIndex));
                            }
                        }
                        // This is reached only when no renderer is audio, video or text, or when
                        // those renderers have no tracks and none is text.
                        if (labels.isEmpty()) {
                            Toast.makeText(mainActivity, "No hay pistas disponibles", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mainActivity);
                        alertBuilder.setTitle("Opciones de pista");
                        // A String array can be used as a CharSequence array because Java arrays
                        // are covariant, so the cast cannot fail.
                        CharSequence[] items = (CharSequence[]) labels.toArray(new String[0]);
                        // The dialog listener gets the same actions list, so the item chosen by
                        // position selects the action at that index.
                        DialogClickListener dialogClickListener = new DialogClickListener(2, actions);
                        alertBuilder.setItems(items, dialogClickListener);
                        // A null listener means the Cancel button only closes the dialog.
                        alertBuilder.setNegativeButton("Cancelar", null);
                        alertBuilder.create().show();
                        return;
                    }
                    return;
                }
                return;
            // Each lateinit view is checked every time it is read, so the list and the player view
            // must both exist before this button can be used.
            case 1:
                MainActivity mainActivity2 = (MainActivity) hostActivity;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                View view2 = mainActivity2.channelsListView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsListView");
                    throw null;
                }
                view2.setVisibility(View.VISIBLE);
                View view3 = mainActivity2.channelsListView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsListView");
                    throw null;
                }
                view3.requestFocus();
                PlayerView playerView = mainActivity2.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // The overlay is optional: if the player's layout has no view with this id, that
                // step is skipped and the rest still runs.
                View childView = playerView.findViewById(R.id.channel_overlay);
                if (childView != null) {
                    childView.setVisibility(View.VISIBLE);
                }
                PlayerView playerView2 = mainActivity2.playerView;
                if (playerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                playerView2.showController();
                View view4 = mainActivity2.channelsListView;
                if (view4 != null) {
                    // The task goes onto the list's message queue, so it runs later on the UI
                    // thread, after this click returns and after the visibility and focus changes
                    // above.
                    view4.post(new DispatchTask(8, mainActivity2));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsListView");
                    throw null;
                }
            case 2:
                MainActivity mainActivity3 = (MainActivity) hostActivity;
                Intrinsics.checkNotNullParameter(mainActivity3, "this$0");
                View view5 = mainActivity3.channelsListView;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelsListView");
                    throw null;
                }
                // Acts as a back step. While the channel list is showing, a click only hides it;
                // the activity is left only when the list is already hidden.
                if (view5.getVisibility() == View.VISIBLE) {
                    mainActivity3.hideChannelList();
                    return;
                }
                Intent intent = new Intent(mainActivity3, HomeActivity.class);
                mainActivity3.startActivity(intent);
                // Finishing after starting HomeActivity removes this screen from the back stack,
                // so going back from HomeActivity does not return to it.
                mainActivity3.finish();
                return;
            default:
                HomeActivity homeActivity = (HomeActivity) hostActivity;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                SharedPreferences sharedPreferences = homeActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
                // apply writes the cleared preferences in the background. Later code that reads
                // them in this process already sees them empty.
                sharedPreferences.edit().clear().apply();
                Intent intent2 = new Intent(homeActivity, LoginActivity.class);
                homeActivity.startActivity(intent2);
                homeActivity.finish();
                // The toast is made with the finishing activity as its context. It is shown after
                // the switch to LoginActivity has been requested.
                Toast.makeText(homeActivity, "Sesión cerrada exitosamente", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
