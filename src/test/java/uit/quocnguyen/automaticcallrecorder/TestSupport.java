package uit.quocnguyen.automaticcallrecorder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.room.RoomDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import uit.quocnguyen.automaticcallrecorder.databases.BlackListDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.RecordedCallDatabase;
import uit.quocnguyen.automaticcallrecorder.databases.WhiteListDatabase;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

/** Helpers for work that the app does on its own threads. */
final class TestSupport {

    /**
     * The databases are process-wide singletons, and a test's sandbox outlives its files: each test
     * starts from closed ones.
     */
    static void resetDatabases() {
        for (Class<?> database : new Class<?>[]{RecordedCallDatabase.class, WhiteListDatabase.class, BlackListDatabase.class}) {
            try {
                Field instance = database.getDeclaredField("sInstance");
                instance.setAccessible(true);
                RoomDatabase open = (RoomDatabase) instance.get(null);
                if (open != null) {
                    open.close();
                }
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The word over an icon-only button, which must lie in front of the button and cover it. */
    static TextView word(View button) {
        TextView word = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
        if (word.getLeft() != button.getLeft() || word.getTop() != button.getTop() || word.getRight() != button.getRight() || word.getBottom() != button.getBottom()) {
            fail("the word " + word.getText() + " does not cover its button");
        }
        return word;
    }

    /** A finger's tap at the middle of the view, sent through its window as a real touch is. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met in 5 s");
    }

    /**
     * Runs the action, then waits until the plain threads that it started have ended, leaving what
     * they posted to the main thread unrun.
     */
    static void runAndJoinThreads(Runnable action) {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Room refuses the main thread, so database calls of a test run on another one. */
    static <T> T offMain(Callable<T> work) {
        AtomicReference<Object> result = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                result.set(e);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (result.get() instanceof Exception) {
            throw new IllegalStateException((Exception) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** An empty recording in the recorder's default folder. */
    static File recordingFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "AutomaticCallRecorder/" + name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    static List<RecordedCallItem> rows() {
        return offMain(() -> RecordedCallDatabase.getInstance(app()).getRecordedCallItemDao().getAllRecordedCallItems());
    }

    static RecordedCallItem insertRow(String number, String name, int callType, boolean saved, String file) {
        RecordedCallItem item = new RecordedCallItem();
        item.setNumberPhone(number);
        item.setCallerName(name);
        item.setCallType(callType);
        item.setSaved(saved);
        item.setDuration(65);
        item.setEndTime("17/12/2026 10:00:00.000");
        item.setRecordedFileName(file);
        offMain(() -> {
            RecordedCallDatabase.getInstance(app()).getRecordedCallItemDao().insert(item);
            return null;
        });
        return item;
    }

    private TestSupport() {
    }
}
