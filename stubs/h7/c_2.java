// Stand-in for DatabaseException (Firebase is not served here).
package h7;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
