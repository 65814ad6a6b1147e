// Stand-in for FirebaseRemoteConfigSettings and its Builder (Firebase is not served here).
package p8;

public class h_2 {
    public final long minimumFetchIntervalInSeconds;

    public h_2(a_2 builder) {
        this.minimumFetchIntervalInSeconds = builder.a;
    }

    public static class a_2 {
        public long a;
    }
}
