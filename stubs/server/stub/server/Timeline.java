// Stand-in for the app's backend (used by tests and the start command): the timeline (moods) area.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The timeline area. So far only the count of a user's mood notifications (likes and comments on
 * the user's moods) that the Discovery tab shows; no route posts a mood yet, so nothing adds one.
 */
final class Timeline {

    /** userId to the times (microseconds) of the user's mood notifications, oldest first. */
    private final Map<String, List<Long>> notifications = new HashMap<>();

    Timeline(ServerDispatcher d, State state) {
        d.authed("GET /v2/mood/notification/count", this::notificationCount);
    }

    private synchronized Object notificationCount(ServerDispatcher.Call call) {
        List<Long> list = notifications.getOrDefault(call.session.userId, new ArrayList<>());
        return Json.object("notification_count", list.size(), "notification_timestamp", list.isEmpty() ? 0L : list.get(list.size() - 1));
    }
}
