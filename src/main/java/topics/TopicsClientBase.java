/*
 * Client that looks up the platform TopicsManager once at construction and passes it to the
 * parent, keeping the parent's request building; a null service fails in the not-null check.
 */
package topics;

import android.adservices.topics.TopicsManager;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class TopicsClientBase extends TopicsManagerClient {
    public TopicsClientBase(Context context) {
        super(topicsManager(context));
    }

    private static TopicsManager topicsManager(Context context) {
        Object systemService = context.getSystemService(TopicsManager.class);
        Intrinsics.checkNotNullExpressionValue(systemService, "context.getSystemService\u2026opicsManager::class.java)");
        return (TopicsManager) systemService;
    }
}
