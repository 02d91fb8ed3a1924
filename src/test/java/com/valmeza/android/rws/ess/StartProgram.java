package com.valmeza.android.rws.ess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valmeza.android.rws.ess.activity.ESSSplashActivity;
import com.valmeza.stub.server.AppServerSetting;
import com.valmeza.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (README): runs the program as its host does. The application starts, the server stand-in listens on a
 * free port of 127.0.0.1 and the app's server setting points at it, then the launcher intent opens
 * ESSSplashActivity. Every activity the program starts is created in turn, and a finished one hands its result to
 * the one that started it, until the program waits for its user. Prints the screen reached and saves its picture.
 * Not a test: run it with {@code mvn -B test -Dtest=StartProgram}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = AppServerSetting.start(app);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, ESSSplashActivity.class);
            Activity screen = run(launch);
            String name = screen.getClass().getSimpleName();
            File png = new File("target/start/" + name + ".png");
            save(screen, png);
            System.out.println("START reached " + screen.getClass().getName() + "; picture: " + png);
            System.out.println("START server calls: " + server.received());
        } finally {
            server.stop();
        }
    }

    /** Follows the activities the program starts; returns the one on top when nothing more happens. */
    public static Activity run(Intent launch) throws Exception {
        countTasks();
        Deque<Activity> stack = new ArrayDeque<>();
        Deque<Intent> startedBy = new ArrayDeque<>();
        startedBy.push(launch);
        stack.push(Robolectric.buildActivity(ESSSplashActivity.class, launch).setup().get());
        for (int step = 0; step < 30; step++) {
            settle();
            Activity top = stack.peek();
            ShadowActivity shadow = shadowOf(top);
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                startedBy.push(next);
                stack.push(Robolectric.buildActivity(type, next).setup().get());
                continue;
            }
            if (top.isFinishing() && stack.size() > 1) {
                stack.pop();
                shadowOf(stack.peek()).receiveResult(startedBy.pop(), shadow.getResultCode(), shadow.getResultIntent());
                continue;
            }
            break;
        }
        return stack.peek();
    }

    /** Lets the main looper and the background tasks the program started run until they are done. */
    public static void settle() throws InterruptedException {
        // at least a second; longer while a counted task is unfinished (up to 30 s on a busy machine)
        long end = System.currentTimeMillis() + 30_000;
        for (int i = 0; i < 50 || (UNFINISHED.get() > 0 && System.currentTimeMillis() < end); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final AtomicInteger UNFINISHED = new AtomicInteger();

    /** True while a counted background task is unfinished. */
    public static boolean tasksRunning() {
        return UNFINISHED.get() > 0;
    }
    private static final ExecutorService ONE_AT_A_TIME = Executors.newSingleThreadExecutor();

    /**
     * Counts the program's background tasks (AsyncTask.execute), so that settle waits for them. They run one at a
     * time on a background thread, as execute() runs them on a device.
     */
    public static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            UNFINISHED.incrementAndGet();
            ONE_AT_A_TIME.execute(() -> {
                try {
                    task.run();
                } finally {
                    UNFINISHED.decrementAndGet();
                }
            });
        });
    }

    static void save(Activity screen, File png) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
