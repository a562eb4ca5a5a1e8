/*
 * Checks that both Topics clients turn the platform's answer into a TopicList and build the
 * platform request from a TopicsRequest, and that a platform error reaches the caller unchanged.
 * The tests fill and read the host ShadowTopicsManager's static fields: setUp sets its topics and
 * clears its error, and each test reads lastRequest after a call. call() drives the suspending
 * getTopics from Java and blocks until the shadow answers from another thread.
 */
package topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import host.ShadowTopicsManager;

import java.util.Arrays;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Topics clients over the platform's TopicsManager. */
@RunWith(RobolectricTestRunner.class)
public class TopicsClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // Calls the suspending getTopics as a coroutine would, waiting when it suspends.
    private static Object call(TopicsManagerClient client, TopicsRequest request) throws Exception {
        CompletableFuture<Object> resumed = new CompletableFuture<>();
        // getTopics returns its value at once or returns COROUTINE_SUSPENDED. In the second case
        // the value arrives later through resumeWith on another thread, and the future carries it
        // back to this thread.
        Object result = client.getTopics(request, new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                resumed.complete(value);
            }
        });
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // A missing answer throws TimeoutException after ten seconds, so the test fails
            // instead of hanging.
            result = resumed.get(10, TimeUnit.SECONDS);
            // A failed resumption comes as a kotlin.Result failure, and this rethrows its
            // exception. That is how the platform's IllegalStateException itself reaches
            // aPlatformErrorReachesTheCaller. A success value passes through unchanged.
            ResultKt.throwOnFailure(result);
        }
        return result;
    }

    @Before
    public void setUp() {
        ShadowTopicsManager.topics = Arrays.asList(new android.adservices.topics.Topic(2L, 3L, 10),
                new android.adservices.topics.Topic(2L, 4L, 11));
        // The shadow's fields are static and outlive a test, so an error set by one test would
        // otherwise fail the next.
        ShadowTopicsManager.error = null;
    }

    @Test
    public void bothClientsReturnThePlatformTopicsWithTheirRequests() throws Exception {
        // The expected entries come in the opposite order to the platform's. This Topic takes the
        // topic id first, where the platform's Topic takes it last.
        TopicList expected = new TopicList(Arrays.asList(new Topic(11, 2L, 4L), new Topic(10, 2L, 3L)));
        Object topics = call(new TopicsClientBase(context), new TopicsRequest("sdk", false));
        assertEquals(expected, topics);
        assertEquals(expected.hashCode(), topics.hashCode());
        assertEquals("sdk", ShadowTopicsManager.lastRequest.getAdsSdkName());
        // The request's second argument is false, yet the base client's platform request still
        // records an observation, while TopicsClientApi34's does not.
        assertTrue(ShadowTopicsManager.lastRequest.shouldRecordObservation());
        assertEquals(expected, call(new TopicsClientApi34(context), new TopicsRequest("sdk", false)));
        assertFalse(ShadowTopicsManager.lastRequest.shouldRecordObservation());
    }

    @Test
    public void aPlatformErrorReachesTheCaller() throws Exception {
        IllegalStateException error = new IllegalStateException("Service is not available");
        ShadowTopicsManager.error = error;
        try {
            call(new TopicsClientApi34(context), new TopicsRequest("sdk", true));
            fail("no error");
        } catch (IllegalStateException e) {
            // The same exception object must arrive, not a wrapper or a copy.
            assertSame(error, e);
        }
    }
}
