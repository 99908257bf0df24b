/*
 * Volley success listener for member requests: it logs the raw reply and hands it, with the stored
 * context, family id and user id, to a new MembersTask that parses it off the main thread.
 */
package api;

import com.android.volley.Response;

import android.content.Context;
import android.util.Log;

public class MembersListener implements Response.Listener {


    public final Context context;
    public final String userId;
    public final String familyId;

    public MembersListener(Context context, String familyId, String userId) {
        this.context = context;
        this.familyId = familyId;
        this.userId = userId;

    }


    public void handleResponse(String strResponse) {
        Log.e("api_msg", "requestMembers-> " + strResponse);
        MembersTask asyncTask = new MembersTask(this, strResponse);
        asyncTask.execute();
    }

    @Override
    public void onResponse(Object response) {
        String strResponse = (String) response;
        handleResponse(strResponse);
    }

}
