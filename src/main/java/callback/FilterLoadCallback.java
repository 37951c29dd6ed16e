package callback;

/**
 * Reports a LUT file's download: start, progress in percent, the result, then the end.
 */
public interface FilterLoadCallback {
    void onStart();

    void onProgress(int progress);

    void onResult(boolean success, String message);

    void onFinish();
}
