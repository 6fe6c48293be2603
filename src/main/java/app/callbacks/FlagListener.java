/*
 * Callback that reports a boxed Boolean response flag, which can be null.
 */
package app.callbacks;

public interface FlagListener {
    void onFlag(Boolean responseOk);
}
