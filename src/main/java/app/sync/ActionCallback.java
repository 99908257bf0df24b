package app.sync;

/** Result of a server request: the server did it, or refused or could not be reached. */
public interface ActionCallback {

    void onSuccess();

    void onFailure();
}
