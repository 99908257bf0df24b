/*
 * Multipart POST request that sends profile fields, and optionally a JPEG picture, in a form
 * chosen by requestMode, and passes the reply string to a listener. Each constructor stores its
 * arguments and then calls buildForm, which calls getParams to choose the text fields for the mode
 * and adds the picture part. The two constructors without a mode argument keep the default mode 0.
 * Volley then calls getBodyContentType and getBody, both of which build an entity from the same
 * builder, and the reply goes through parseNetworkResponse and deliverResponse to the listener.
 */
package api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import com.android.volley.toolbox.HttpHeaderParser;

import com.jalmelia.child.controller.AppController;

import app.geo.AppPreferences;
import app.geo.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Multi Part Request object
 *
 */
public class ProfileRequest extends Request {

    public final Response.Listener listener;
    public Map params;
    public final File file;
    /**
     * Filled once in the constructor; every later build reads the same parts.
     */
    public MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    /**
     * Read only by getParams to pick which text fields go into the form.
     */
    public int requestMode = 0;
    /**
     * Fields that a constructor does not take stay null, and getParams sends whatever the mode
     * asks for regardless.
     */
    public String email, firstName, lastName, phoneNumber, deviceToken, deviceUdid, deviceName, systemName, systemModel, systemVersion, timeStamp, isChildOn, yearOfBirth, password;
    public String fileName;
    public Integer gender;
    public AppPreferences session;

    public ProfileRequest(String url, int requestMode, File file,
                          String fileName, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        // Session and mode have to be set before buildForm, because getParams reads both.
        session = AppController.getInstance().getPreferences();
        this.fileName = fileName;
        this.listener = listener;
        this.file = file;
        this.requestMode = requestMode;
        buildForm();
    }

    /**
     * Sets the first name and child flag, which are the fields mode 4 sends beside the family id.
     */
    public ProfileRequest(String url, int requestMode, File file,
                          String firstName, String isChildOn, String fileName, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        session = AppController.getInstance().getPreferences();
        this.firstName = firstName;
        this.fileName = fileName;
        this.isChildOn = isChildOn;
        this.listener = listener;
        this.file = file;
        this.requestMode = requestMode;
        buildForm();
    }


    /**
     * Sets the profile fields that mode 3 sends, apart from the session values that getParams
     * reads itself.
     */
    public ProfileRequest(String url, int requestMode, File file, String email,
                          String firstName, String lastName, String phnumber,
                          String isChildOn,
                          String fileName, String timeStamp,
                          Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        session = AppController.getInstance().getPreferences();
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phnumber;
        this.timeStamp = timeStamp;
        this.fileName = fileName;
        this.isChildOn = isChildOn;
        this.listener = listener;
        this.file = file;
        this.requestMode = requestMode;
        buildForm();
    }

    /**
     * Takes no mode argument, so requestMode keeps its field default of 0 and getParams builds the
     * full profile form, adding the password only when it is not null.
     */
    public ProfileRequest(String url, File file, String email,
                          String firstName, String lastName, String phnumber,
                          String deviceToken, String deviceUdid, String deviceName, String systemName,
                          String systemModel, String systemVersion, String fileName, String timeStamp,
                          Response.Listener listener, Response.ErrorListener errorListener, String password) {
        super(Request.Method.POST, url, errorListener);
        session = AppController.getInstance().getPreferences();
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phnumber;
        this.deviceToken = deviceToken;
        this.deviceUdid = deviceUdid;
        this.deviceName = deviceName;
        this.systemName = systemName;
        this.systemModel = systemModel;
        this.systemVersion = systemVersion;
        this.timeStamp = timeStamp;
        this.fileName = fileName;
        this.password = password;
        this.listener = listener;
        this.file = file;
        buildForm();
    }

    /**
     * Mode 0 with gender and yob.
     */
    public ProfileRequest(String url, File file, String email,
                          String firstName, String lastName, String phnumber,
                          String deviceToken, String deviceUdid, String deviceName, String systemName,
                          String systemModel, String systemVersion, String fileName, String timeStamp, Integer gender,
                          String yearOfBirth,
                          Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        session = AppController.getInstance().getPreferences();
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phnumber;
        this.deviceToken = deviceToken;
        this.deviceUdid = deviceUdid;
        this.deviceName = deviceName;
        this.systemName = systemName;
        this.systemModel = systemModel;
        this.systemVersion = systemVersion;
        this.timeStamp = timeStamp;
        this.yearOfBirth = yearOfBirth;
        this.gender = gender;
        this.fileName = fileName;
        this.listener = listener;
        this.file = file;
        buildForm();
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset from the reply headers; an unsupported charset still yields
            // a success, carrying a null string.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = null;
            e.printStackTrace();
        }
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    public final void buildForm() {
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // A fixed boundary keeps the Content-Type from getBodyContentType and the body from
        // getBody in step, though each call builds a new entity.
        builder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));

        try {
            params = getParams();

        } catch (AuthFailureError aError) {
            aError.printStackTrace();
        }
        if (file != null) {
            String mimeType = "image/jpeg";
            // The part is always labelled image/jpeg and is named by the fileName argument, not by
            // the file's own name.
            builder.addBinaryBody("userfile", file, ContentType.create(mimeType), fileName);
        }
        if (params != null) {
            for (Map.Entry<String, String> item : ((Map<String, String>) params).entrySet()) {
                builder.addTextBody(item.getKey(), item.getValue());
            }
        }
    }

    public void notifyListener(String error) {
        listener.onResponse(error);
    }

    @Override
    public void deliverResponse(final Object response) {
        notifyListener((String) response);
    }

    @Override
    public String getBodyContentType() {
        return builder.build().getContentType().getValue();
    }

    /**
     * Returns the multipart body to be sent.
     */
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            builder.build().writeTo(bos);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    /**
     * Adds an "Accept: application/json" header to the default request headers.
     */
    @Override
    public Map getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        headers.put("Accept", "application/json");
        return headers;
    }

    /*
    Condition of param
    ---------------------------------------------------------------------------------------------------*/
    @Override
    public Map getParams() throws AuthFailureError {
        Map map = new HashMap();
        // Each call starts a new map, so params ends up holding only this mode's fields.
        this.params = map;

        if (requestMode == 0) {
            // session fields are skipped while the device id is -1
            if (Integer.parseInt(session.getDeviceId()) != -1) {
                params.put("userid", session.getUserId());
                params.put("familyid", session.getFamilyId());
                params.put("deviceid", session.getDeviceId());
                params.put("token", session.getToken());
            }
            params.put("emailaddress", email);
            params.put("firstname", firstName);
            params.put("lastname", lastName);
            params.put("phonenumber", phoneNumber);
            params.put("device_token", deviceToken);
            params.put("device_udid", deviceUdid);
            params.put("device_name", deviceName);
            params.put("system_name", systemName);
            params.put("system_model", systemModel);
            params.put("system_version", systemVersion);
            // A null timeStamp throws NullPointerException here, so a mode 0 request needs a
            // constructor that sets it.
            params.put("time_stamp", timeStamp.toString());
            // Password, gender and year of birth are sent only when set; for example, the gender
            // constructor with gender 1 and no password sends gender "1" and yob but no password.
            if (password != null)
                params.put("password", password);
            if (gender != null)
                params.put("gender", gender.toString());
            if (yearOfBirth != null)
                params.put("yob", yearOfBirth);

        } else if (requestMode == 4) {
            // Mode 4 sends only these three fields; string concatenation turns a null child flag
            // into the text null rather than failing.
            params.put("firstname", firstName);
            params.put("is_child_on", "" + isChildOn);
            params.put("familyid", session.getFamilyId());
        } else if (requestMode == 2) {
            // Mode 2 sends only the four stored session values, so a given picture is the only
            // other part.
            params.put("userid", session.getUserId());
            params.put("familyid", session.getFamilyId());
            params.put("deviceid", session.getDeviceId());
            params.put("token", session.getToken());
        } else if (requestMode != 3) {
        } else {

            // Reached only for mode 3, which sends the profile fields with user id, family id and
            // token but no device id; any mode other than 0, 2, 3 and 4 takes the empty branch
            // above and sends no text fields.
            params.put("emailaddress", email);
            params.put("firstname", firstName);
            params.put("lastname", lastName);
            params.put("phonenumber", phoneNumber);
            params.put("time_stamp", timeStamp);
            params.put("is_child_on", "" + isChildOn);
            params.put("userid", session.getUserId());
            params.put("familyid", session.getFamilyId());
            params.put("token", session.getToken());
        }

        // only the keys are logged, the values include the token and password
        Logger.log("edit_profile", "params.keySet()==" + params.keySet().toString());
        return params;
    }

}
