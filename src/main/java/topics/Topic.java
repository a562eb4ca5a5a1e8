/*
 * Immutable value holding a topic code with its taxonomy and model versions; equals compares all
 * three fields and hashCode combines them consistently with that.
 */
package topics;

public final class Topic {
    public final long taxonomyVersion;
    public final long modelVersion;
    public final int topicCode;

    @Override
    public String toString() {
        return "Topic { "
                + ("TaxonomyVersion=" + taxonomyVersion + ", ModelVersion=" + modelVersion + ", TopicCode=")
                + topicCode + " }";
    }

    public Topic(int topicCode, long taxonomyVersion, long modelVersion) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Topic)) return false;
        Topic o = (Topic) other;
        return taxonomyVersion == o.taxonomyVersion
                && modelVersion == o.modelVersion
                && topicCode == o.topicCode;
    }

    @Override
    public int hashCode() {
        // Each long is folded as Long.hashCode does, then combined with multiplier 31 in field
        // order; e.g. versions 1 and 2 with code 5 give (1*31+2)*31+5 = 1028.
        int r = (int) (taxonomyVersion ^ (taxonomyVersion >>> 32));
        r = r * 31 + (int) (modelVersion ^ (modelVersion >>> 32));
        r = r * 31 + topicCode;
        return r;
    }
}
