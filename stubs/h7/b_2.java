// Stand-in for DatabaseError (Firebase Realtime Database is not served here).
package h7;

public class b_2 {
    public final String message;

    public b_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
