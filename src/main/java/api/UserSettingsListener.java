/*
 * Volley success listener for user settings: it logs the raw reply between separator lines and
 * starts a new UserSettingsTask, which parses it with the stored context and mode off the main
 * thread.
 */
package api;

import com.android.volley.Response;

import android.content.Context;
import android.util.Log;

public class UserSettingsListener implements Response.Listener {

    public final Context context;
    public final int mode;

    public UserSettingsListener(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    @Override
    public void onResponse(Object response) {
        // A null response passes this cast but makes the toString call in handleResponse throw.
        String strResponse = (String) response;
        handleResponse(strResponse);
    }

    public void handleResponse(String strResponse) {
        Log.e("getusersetting", "-----------------------------------------------------");
        Log.e("getusersetting", "GetUserSettings->" + strResponse.toString());
        Log.e("getusersetting", "-----------------------------------------------------");

        // parse and save
        UserSettingsTask loader = new UserSettingsTask(this, strResponse);
        loader.execute();
    }
}
