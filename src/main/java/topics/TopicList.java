/*
 * Wraps a non-null topic list and treats two lists as equal when they have the same size and the
 * same set of topics, in any order.
 */
package topics;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class TopicList {
    public final List<Topic> topics;

    public TopicList(List<Topic> topics) {
        Intrinsics.checkNotNullParameter(topics, "topics");
        this.topics = topics;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TopicList)) return false;
        // Because only size and set are compared, duplicates can differ: [A,A,B] equals [A,B,B].
        if (topics.size() != ((TopicList) other).topics.size()) return false;
        // Same topics regardless of order
        return Intrinsics.areEqual(
                new HashSet<>(topics),
                new HashSet<>(((TopicList) other).topics));
    }

    @Override
    public int hashCode() {
        // Hashing the set keeps equal lists in any order at the same hash.
        return Objects.hash(new HashSet<>(topics));
    }

    @Override
    public String toString() {
        return "Topics=" + topics;
    }
}
