/*
 * Continuation state for the suspending topics fetch: when resumed it stores the result and
 * re-enters TopicsManagerClient.fetchTopicsInternal with itself as the continuation.
 */
package topics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TopicsFetchContinuation extends ContinuationImpl {
    public TopicsManagerClient savedClient;
    public Object result;
    public int label;
    /**
     * Client whose fetch is resumed; fixed at construction.
     */
    public final TopicsManagerClient topicsClient;

    public TopicsFetchContinuation(TopicsManagerClient topicsClient, Continuation completion) {
        super(completion);
        this.topicsClient = topicsClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Flags the call as resumed before re-entering the suspending function
        label |= Integer.MIN_VALUE;
        return TopicsManagerClient.fetchTopicsInternal(topicsClient, null, this);
    }
}
