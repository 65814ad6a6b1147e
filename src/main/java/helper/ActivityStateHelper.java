package helper;

/**
 * The index of an editor mode in MainActivity.SlideIndex.modeIndex.
 */
public final class ActivityStateHelper {
    public static int ordinal(Enum<?> mode) {
        return mode.ordinal();
    }
}
