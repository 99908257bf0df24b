/*
 * Background task that logs the settings reply and passes it, with the listener's context and
 * mode, to the shared JsonParser's parseUserSettings. An AsyncTask can run only once, so the
 * listener makes a new task for each reply.
 */
package api;

import android.os.AsyncTask;
import android.util.Log;

import app.geo.JsonParser;

public class UserSettingsTask extends AsyncTask<Void, Void, Void> {

    public final String response;
    public final UserSettingsListener listener;

    public UserSettingsTask(UserSettingsListener settingsListener, String response) {
        this.listener = settingsListener;
        this.response = response;
    }

    @Override
    public Void doInBackground(Void... params) {
        Log.e("api_getUserSettings", response);
        JsonParser dataHandler = ApiRequests.getDataHandler();
        dataHandler.parseUserSettings(listener.context, response, listener.mode);
        return null;
    }
}
