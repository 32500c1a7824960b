package app.request;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A class for tracking, canceling, and restarting in progress, completed, and failed requests.
 */
public class RequestTracker {
    /**
     * Tag for the verbose message in runRequest; that message is written only when Log.isLoggable
     * allows VERBOSE for this tag.
     */
    public static final String TAG = "RequestTracker";
    // Requests are held weakly.
    public final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    // Requests that have been cleared or paused and should be restarted.
    public final List<Request> pendingRequests = new ArrayList<>();
    /**
     * While true, runRequest queues new requests instead of beginning them. retryRequests also
     * queues instead of restarting.
     */
    public boolean paused;

    /**
     * Starts tracking the given request.
     *
     * @see #runRequest(Request)
     */
    @VisibleForTesting
    public void addRequest(Request request) {
        requests.add(request);
    }

    /**
     * Stops tracking the given request and clears it, and returns {@code true} if the
     * request was removed or null or {@code false} if the request was not found.
     */
    public boolean removeRequest(@Nullable Request request) {
        // A null request counts as removed.
        if (request == null) {
            return true;
        }

        // Both collections are checked. A paused request can sit in requests and pendingRequests
        // at once, and each must drop it.
        boolean isOwnedByUs = requests.remove(request);
        // Avoid short circuiting.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;

        // Only a request this tracker held is cleared. An unknown request is left running.
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    /**
     * Removes and clears all tracked requests.
     */
    public void clearRequests() {
        // removeRequest removes from requests, so the loop walks getSnapshot(requests) rather than
        // the live set.
        for (Request request : Util.getSnapshot(requests)) {
            removeRequest(request);
        }
        // Entries found only in pendingRequests are dropped here without clear().
        pendingRequests.clear();
    }

    /**
     * Returns {@code true} if requests are currently paused, and {@code false} otherwise.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Pauses, clearing running and complete requests and queueing them for restart.
     */
    public void pauseAndClearRequests() {
        paused = true;
        for (Request request : Util.getSnapshot(requests)) {
            // Only running or complete requests are cleared and queued. Failed or already cleared
            // ones are left as they are.
            if (request.isRunning() || request.isComplete()) {
                request.clear();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Pauses any in progress requests.
     */
    public void pauseRunningRequests() {
        paused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Restarts failed requests and cancels and restarts in progress requests.
     */
    public void retryRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Complete and cleared requests are skipped. While paused, the restart waits in
            // pendingRequests until resumeRequests.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!paused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Resumes, starting requests that are neither complete nor running.
     */
    public void resumeRequests() {
        paused = false;
        for (Request request : Util.getSnapshot(requests)) {
            // Any tracked request that is neither complete nor running is begun, queued or not, so
            // the pending list can be emptied afterwards.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    /**
     * Starts tracking the given request and begins it, or clears and queues it while paused.
     */
    public void runRequest(@NonNull Request request) {
        // The request is tracked before the paused check, so clearRequests and resumeRequests
        // reach it in either branch.
        requests.add(request);
        if (!paused) {
            request.begin();
        } else {
            request.clear();
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + paused + "}";
    }
}
