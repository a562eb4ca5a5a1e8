/*
 * Client that fetches the platform TopicsManager at construction and hands it to the parent class,
 * overriding request building so that both the ads SDK name and the record-observation flag are
 * copied into a GetTopicsRequest.
 */
package topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class TopicsClientApi34 extends TopicsManagerClient {
    public TopicsClientApi34(Context context) {
        super(topicsManager(context));
    }

    private static TopicsManager topicsManager(Context context) {
        Object systemService = context.getSystemService(TopicsManager.class);
        // A null service throws a NullPointerException here, so construction fails instead of
        // storing null.
        Intrinsics.checkNotNullExpressionValue(systemService, "context.getSystemService\u2026opicsManager::class.java)");
        return (TopicsManager) systemService;
    }

    @Override
    public GetTopicsRequest buildRequest(TopicsRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        GetTopicsRequest build = new GetTopicsRequest.Builder()
                .setAdsSdkName(request.getAdsSdkName())
                .setShouldRecordObservation(request.getShouldRecordObservation())
                .build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n            .s\u2026ion)\n            .build()");
        return build;
    }
}
