package listener;

/**
 * The screen that hosts the template canvas.
 */
public interface EditorHost {
}
