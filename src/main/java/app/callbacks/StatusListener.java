/*
 * Callback that splits an outcome into success or failure, each with a code and message.
 */
package app.callbacks;

public interface StatusListener {
    void onSuccess(int resultCode, String message);
    void onFailure(int resultCode, String message);
}
