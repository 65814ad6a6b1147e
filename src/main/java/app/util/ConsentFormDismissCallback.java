package app.util;

/**
 * The dismiss result is ignored, and nothing runs after the form closes.
 */
public final class ConsentFormDismissCallback implements d6.b_2.a_2 {
    @Override
    public final void a() {
    }
}
