/*
 * Background task that passes the reply string and the listener's context, family id and user id
 * to the shared JsonParser's parseMembers; it yields no result.
 */
package api;

import android.os.AsyncTask;

import app.geo.JsonParser;

public class MembersTask extends AsyncTask<Void, Void, Void> {

    public final String response;
    public final MembersListener listener;

    public MembersTask(MembersListener membersListener, String response) {
        this.listener = membersListener;
        this.response = response;
    }

    @Override
    public Void doInBackground(Void... params) {
        JsonParser dataHandler = ApiRequests.getDataHandler();
        dataHandler.parseMembers(listener.context, response, listener.familyId, listener.userId);
        return null;
    }
}
