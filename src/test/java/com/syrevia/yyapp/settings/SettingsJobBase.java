package com.syrevia.yyapp.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syrevia.yyapp.AppTestBase;
import com.syrevia.yyapp.ui.HomeActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The owner logged in, on Home's Settings tab; the rows there open the screens of these jobs. */
public abstract class SettingsJobBase extends AppTestBase {
    protected HomeActivity home;

    protected void openSettings() {
        home = loginAsOwner();
        openSettingsTab(home);
    }

    protected <T extends Activity> T openFromSettings(int row, Class<T> screen) {
        click(home, row);
        return next(screen);
    }

    /** Home shown again, as when the screen above it closes (paused and resumed as the platform does). */
    protected void backToHome() {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        waitUntil(() -> true);
    }

    protected static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** The views of this type under root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    protected static TextView withText(View root, String text) {
        for (TextView t : views(root, TextView.class)) if (text.equals(t.getText().toString())) return t;
        return null;
    }

    /** Posts a form to the stand-in backend directly (state a test starts from). */
    protected void backendPost(String endpoint, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/restaurant/api/app/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new IOException("backend answered " + c.getResponseCode());
        c.getInputStream().close();
    }
}
