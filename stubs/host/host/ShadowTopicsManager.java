// Stand-in for the platform's Topics service (host part, tests only): Robolectric's TopicsManager
// throws "Service is not available". This one answers later from another thread, as the platform
// does, through the receiver on the executor with the topics (or the error) a test gave it, and
// keeps the last request.
package host;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@Implements(TopicsManager.class)
public class ShadowTopicsManager {
    public static List<Topic> topics = new ArrayList<>();
    public static Exception error;
    public static GetTopicsRequest lastRequest;

    @Implementation
    protected void getTopics(GetTopicsRequest request, Executor executor,
            OutcomeReceiver<GetTopicsResponse, Exception> receiver) {
        // The request is only stored, never read. Its SDK name and record-observation flag change
        // nothing in the answer, unlike on the platform.
        lastRequest = request;
        new Thread(() -> executor.execute(() -> {
            if (error != null) {
                receiver.onError(error);
            } else {
                receiver.onResult(new GetTopicsResponse.Builder(topics).build());
            }
        })).start();
    }
}
