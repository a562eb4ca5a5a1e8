/*
 * Value object carrying an ads SDK name and whether to record an observation; both fields are
 * final, the name is checked non-null, and equals, hashCode and toString all use both fields.
 */
package topics;

import kotlin.jvm.internal.Intrinsics;

public final class TopicsRequest {
    public final String adsSdkName;
    public final boolean shouldRecordObservation;

    public TopicsRequest(String adsSdkName, boolean shouldRecordObservation) {
        Intrinsics.checkNotNullParameter(adsSdkName, "adsSdkName");
        this.adsSdkName = adsSdkName;
        this.shouldRecordObservation = shouldRecordObservation;
    }

    public final String getAdsSdkName() {
        return adsSdkName;
    }

    public final boolean getShouldRecordObservation() {
        return shouldRecordObservation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TopicsRequest)) return false;
        TopicsRequest o = (TopicsRequest) other;
        return Intrinsics.areEqual(adsSdkName, o.adsSdkName)
                && shouldRecordObservation == o.shouldRecordObservation;
    }

    @Override
    public int hashCode() {
        int r = adsSdkName.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so requests that
        // differ only in the flag hash differently.
        r = r * 31 + (shouldRecordObservation ? 1231 : 1237);
        return r;
    }

    @Override
    public String toString() {
        // The text starts with "GetTopicsRequest" even though this type is TopicsRequest.
        return "GetTopicsRequest: adsSdkName=" + adsSdkName
                + ", shouldRecordObservation=" + shouldRecordObservation;
    }
}
