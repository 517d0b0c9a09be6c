/*
 * Works as a launcher rather than a check, since it makes no assertions. It starts the backend
 * server and publishes its URL through a system property. It then builds the launcher activity
 * named by the app's manifest, prints the visible texts of its window and renders the window to a
 * PNG. The property is set before the activity is built, and the bitmap is made only after setup
 * has laid out the window.
 */
package art.jupai.com.jupai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import art.jupai.com.jupai.app.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command (mvn test -Pstart): starts the backend replacement on 127.0.0.1, points
 * the app at it, opens the manifest's launcher activity, prints its texts and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        // Set before the activity is built so that any code reading this property during startup
        // already sees the local server's URL.
        System.setProperty(Constant.SERVER_PROPERTY, server.url());
        // The launch intent resolves the launcher activity declared in the manifest, so the test
        // opens whatever activity is declared there rather than a fixed class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> start = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() drives create, start, postCreate and resume, and the launch intent is passed so
        // the activity sees its normal starting intent.
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root);
        // Width and height come from the decor view after setup has laid it out; a zero width or
        // height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        // Creates target/ if the build has not made it yet; the path is relative to the working
        // directory.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture of the window: " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the view tree depth first in child order and prints one line per visible text view; a
     * view that is not VISIBLE is skipped together with its whole subtree.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested first because it is also a TextView. It prints its hint in brackets
        // followed by its text, even when the text is empty, while a plain TextView with empty
        // text prints nothing.
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
