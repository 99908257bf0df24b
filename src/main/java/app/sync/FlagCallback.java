package app.sync;

/** A yes/no answer from the server (the parent password check), registered with ApiRequests.setCallback. */
public interface FlagCallback {

    void onResult(boolean result);
}
