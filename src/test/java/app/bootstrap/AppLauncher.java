package app.bootstrap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * README's start command: starts the app in Robolectric, its host here (the Application from the manifest,
 * then the launcher activity), and saves a PNG of the window to target/app-start.png once the pictures it shows
 * have their images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    static final String APPLICATION = "app.bootstrap.NewsApplication";
    static final String LAUNCHER = "com.evsanor.pressreader.android.oem.Main";

    public static void main(String[] args) throws Exception {
        for (String name : new String[] {APPLICATION, LAUNCHER}) {
            try {
                Class.forName(name, false, AppLauncher.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println(name + " is still left out of the build (see left-out.txt)");
                System.exit(1);
            }
        }
        // the app's service: the stand-in server on the port of the app's setting service_url
        app.standin.ServiceStandIn server = app.standin.ServiceStandIn.start(8090);
        System.out.println("Service stand-in at " + server.getBaseUrl());
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Class<? extends Activity> main = Class.forName(LAUNCHER).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main).setup().get();
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = window(activity);
        File png = new File("target/app-start.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to " + png);
    }

    /**
     * The activity's window as drawn once the pictures it shows have loaded (at most 30 s) and faded in: a first frame
     * starts their fade-ins, the saved one is drawn when they ended.
     */
    static Bitmap window(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 600 && loadingPicture(root); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Bitmap bitmap = null;
        for (int frame = 0; frame < 2; frame++) {
            bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        return bitmap;
    }

    /** Whether a picture the view shows is still loading (Glide's request of its image not complete). */
    private static boolean loadingPicture(View view) {
        if (!view.isShown()) {
            return false;
        }
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request instanceof com.bumptech.glide.request.Request && !((com.bumptech.glide.request.Request) request).isComplete()) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (loadingPicture(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
