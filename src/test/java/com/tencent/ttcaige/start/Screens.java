package com.tencent.ttcaige.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ilive.LiveSDK;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.room.RoomActivity;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live SDK's screens as a host app opens them, for the start's lines
 * <pre>
 *   room room-id        the room page for that room, through RoomActivity.launchRoom
 *   livestart           the start-live page in its host activity (LiveStartHost)
 *   tap text-or-name    tap the view that shows this text (or has this id or image resource name)
 *                       on the screen in front (its dialog first); a row of a list or grid that has
 *                       no click of its own is tapped as an item
 *   type text           type into the text field shown in front
 *   back                the back key on the screen in front (its dialog first)
 * </pre>
 * Screens that these start are opened in turn (their results go back to the screen that asked);
 * an intent for another app is printed, and the device's camera answers a capture intent with a
 * photo written into the output URI it is given.
 */
public class Screens {

    static final List<String> LINES = Arrays.asList("room", "livestart", "tap", "type", "back", "show");

    private static final List<Activity> SCREENS = new ArrayList<>();
    // a screen started for a result: who asked, and with which intent
    private static final Map<Activity, Activity> ASKED_BY = new HashMap<>();
    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    static String run(String[] parts) {
        try {
            return screen(parts);
        } catch (Exception e) {
            return "exception " + e;
        }
    }

    private static String screen(String[] parts) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StringBuilder out = new StringBuilder();
        // what earlier lines started is not this line's
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        // the user has granted what the pages ask for
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        if ("room".equals(parts[0])) {
            // as a host does before it: the room page runs on a room engine of the logged-in user
            BizEngineMgr.getInstance().setRoomEngine(LiveSDK.userMgr.createRoomEngine());
            RoomActivity.launchRoom(app, new Intent().putExtra("roomid", Long.parseLong(parts[1])));
        } else if ("livestart".equals(parts[0])) {
            SCREENS.add(Robolectric.buildActivity(LiveStartHost.class).setup().get());
        } else if ("back".equals(parts[0])) {
            if (dialog() != null) {
                dialog().onBackPressed();
            } else {
                front().onBackPressed();
            }
        } else if ("show".equals(parts[0])) {
            return show();
        } else if ("type".equals(parts[0])) {
            EditText field = field(dialog() != null ? dialog().getWindow().getDecorView() : front().getWindow().getDecorView());
            if (field == null) {
                return "no text field shows";
            }
            field.setText(parts.length > 2 ? parts[1] + " " + parts[2] : parts[1]);
        } else if (!tap(dialog() != null ? dialog().getWindow().getDecorView() : front().getWindow().getDecorView(),
                parts.length > 2 ? parts[1] + " " + parts[2] : parts[1])) {
            return "nothing shows " + parts[1];
        }
        DartSide.waitFor(() -> false, 300);
        follow(out);
        return out.append(show()).toString();
    }

    private static Activity front() {
        return SCREENS.get(SCREENS.size() - 1);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Opens the screens that were started, hands back results, and drops finished screens. */
    private static void follow(StringBuilder out) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> forResult = new ArrayList<>();
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            for (ShadowActivity.IntentForResult asked; !SCREENS.isEmpty()
                    && (asked = Shadows.shadowOf(front()).getNextStartedActivityForResult()) != null; ) {
                forResult.add(asked.intent);
            }
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && forResult.contains(intent)) {
                Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                out.append("camera took a photo into ").append(output).append("; ");
                Bitmap photo = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.BLUE);
                try (OutputStream stream = app.getContentResolver().openOutputStream(output)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                Shadows.shadowOf(front()).receiveResult(intent, Activity.RESULT_OK, new Intent());
                DartSide.waitFor(() -> false, 300);
            } else if (intent.getComponent() == null) {
                out.append("started ").append(intent).append("; ");
            } else {
                Activity starter = SCREENS.isEmpty() ? null : front();
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                SCREENS.add(screen);
                out.append("opened ").append(screen.getClass().getSimpleName()).append("; ");
                if (forResult.contains(intent)) {
                    ASKED_BY.put(screen, starter);
                    REQUESTS.put(screen, intent);
                }
            }
        }
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            Activity screen = SCREENS.get(i);
            if (screen.isFinishing()) {
                SCREENS.remove(i);
                out.append("closed ").append(screen.getClass().getSimpleName()).append("; ");
                if (SCREENS.contains(ASKED_BY.get(screen))) {
                    Shadows.shadowOf(ASKED_BY.get(screen)).receiveResult(REQUESTS.get(screen),
                            Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
                    DartSide.waitFor(() -> false, 300);
                }
            }
        }
    }

    /** What the screen in front shows, and its dialog. */
    private static String show() {
        if (SCREENS.isEmpty()) {
            return "MainActivity shows " + Start.texts(Start.main.get().getWindow().getDecorView());
        }
        String shown = front().getClass().getSimpleName() + " shows " + Start.texts(front().getWindow().getDecorView());
        return dialog() == null ? shown : shown + ", its dialog " + Start.texts(dialog().getWindow().getDecorView());
    }

    private static EditText field(View view) {
        if (view.getVisibility() != View.VISIBLE || view instanceof EditText) {
            return view.getVisibility() == View.VISIBLE ? (EditText) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    private static String name(int id) {
        try {
            return id > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) : null;
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    /** Taps the first shown view with this text, id name or image name. */
    private static boolean tap(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        boolean match = view instanceof TextView && ((TextView) view).getText().toString().trim().equals(what)
                || what.equals(name(view.getId()))
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && what.equals(name(Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
        if (match && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (match) {
            for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    return list.performItemClick(row, position, list.getItemIdAtPosition(position));
                }
            }
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), what)) {
                    return true;
                }
            }
        }
        return false;
    }
}
