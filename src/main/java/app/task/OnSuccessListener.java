/*
 * Generic marker interface that declares no methods.
 */
package app.task;

public interface OnSuccessListener<T> {
}
