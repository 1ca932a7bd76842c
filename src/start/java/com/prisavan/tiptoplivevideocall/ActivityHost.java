/*
 * start runs a new activity through its full setup and pushes it, first stopping the previous top
 * unless that one is already finishing. step advances the main looper, starts every activity
 * intent queued in the meantime, then removes finished activities and resumes the new top if the
 * old top left. Callers must call step after anything that may start or finish an activity,
 * because nothing else drains the start queue.
 */
package com.prisavan.tiptoplivevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of running the app under Robolectric: opens each activity of the app that is
 * started, keeps them as a back stack (pausing the one below, resuming it when it is on top again)
 * and destroys those that finish. Intents for other apps (store, browser, share) are left unopened.
 */
public class ActivityHost {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Activity start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents can reach here, since a null component would throw; that is why
        // step skips intents without one.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A top that is already finishing is not paused here, because step pauses, stops and
        // destroys it.
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        return top();
    }

    /** Runs the main looper for the given time, then opens started and closes finished activities. */
    public void step(long millis) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next;
        // The loop runs until the queue is empty, since setting up one activity can queue the
        // start of another.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                start(next);
            }
        }
        boolean topGone = false;
        // The loop iterates over a copy because finished controllers are removed from stack inside
        // it.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                // Only the top is resumed, so only it needs pause and stop before destroy; lower
                // entries were already stopped by start.
                if (controller == stack.get(stack.size() - 1)) {
                    topGone = true;
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(controller);
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }
}
