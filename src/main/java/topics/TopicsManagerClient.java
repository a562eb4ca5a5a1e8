/*
 * Wraps the platform TopicsManager for Kotlin callers. buildRequest copies the ads SDK name into a
 * GetTopicsRequest, and getTopics runs fetchTopicsInternal. That state machine calls
 * getTopicsAsync and turns each platform topic into a Topic with the same id, taxonomy version and
 * model version. Saved state lives in a TopicsFetchContinuation, whose label selects where a
 * resumed call picks up.
 */
package topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Asks the platform TopicsManager for the caller's topics. getTopics is a suspending call: it
 * returns the TopicList, or COROUTINE_SUSPENDED and later resumes the continuation with it.
 */
public abstract class TopicsManagerClient {
    public final TopicsManager topicsManager;

    public TopicsManagerClient(TopicsManager topicsManager) {
        Intrinsics.checkNotNullParameter(topicsManager, "mTopicsManager");
        this.topicsManager = topicsManager;
    }

    public GetTopicsRequest buildRequest(TopicsRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        GetTopicsRequest build = new GetTopicsRequest.Builder().setAdsSdkName(request.getAdsSdkName()).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n            .s\u2026ame)\n            .build()");
        return build;
    }

    public Object getTopics(TopicsRequest request, Continuation continuation) {
        return fetchTopicsInternal(this, request, continuation);
    }

    /**
     * label 0 asks the platform and suspends; label 1 is the resumption with the platform's
     * answer. Either way the answer becomes a TopicList.
     */
    public static Object fetchTopicsInternal(TopicsManagerClient client, TopicsRequest request, Continuation continuation) {
        TopicsFetchContinuation state;
        // A continuation of this class with the top bit of label set is a resumption, and clearing
        // that bit recovers the label. Any other continuation is a fresh call and is wrapped in a
        // new state object.
        if (continuation instanceof TopicsFetchContinuation && (((TopicsFetchContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (TopicsFetchContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new TopicsFetchContinuation(client, continuation);
        }
        Object result = state.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (state.label) {
            case 0:
                // A failure passed into a fresh start is rethrown before any request is made.
                ResultKt.throwOnFailure(result);
                state.savedClient = client;
                // label is set before the call, so a later resume of this state lands in case 1.
                state.label = 1;
                result = client.getTopicsAsync(client.buildRequest(request), state);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                client = state.savedClient;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        List<Topic> topics = new ArrayList<>();
        // This point is reached both when the platform answered at once and after a resume; in
        // either case result is the GetTopicsResponse.
        for (android.adservices.topics.Topic topic : ((GetTopicsResponse) result).getTopics()) {
            topics.add(new Topic(topic.getTopicId(), topic.getTaxonomyVersion(), topic.getModelVersion()));
        }
        return new TopicList(topics);
    }

    // Suspends until the platform answers through the receiver; its error resumes as a failure.
    private Object getTopicsAsync(GetTopicsRequest request, Continuation continuation) {
        // SafeContinuation makes getOrThrow return COROUTINE_SUSPENDED if the receiver has not
        // been called yet. If it has, getOrThrow returns the value or throws the failure.
        // Runnable::run delivers the callback on whatever thread the platform uses.
        final SafeContinuation safe = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        topicsManager.getTopics(request, Runnable::run, new OutcomeReceiver<GetTopicsResponse, Exception>() {
            @Override
            public void onResult(GetTopicsResponse response) {
                safe.resumeWith(response);
            }

            @Override
            public void onError(Exception error) {
                safe.resumeWith(ResultKt.createFailure(error));
            }
        });
        return safe.getOrThrow();
    }
}
