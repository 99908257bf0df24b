/*
 * Multipart POST request that uploads an optional file together with the session's user, family,
 * device and token values as text fields, and hands the reply string to a listener. The
 * constructor reads the session and then builds the whole form once through buildForm, which calls
 * getParams to fill params. Volley later calls getBodyContentType and getBody, and each of them
 * builds an entity from the same builder. The reply is decoded in parseNetworkResponse and passed
 * through deliverResponse to the listener.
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
import org.apache.http.util.CharsetUtils;

public class FileUploadRequest extends Request {

    public final Response.Listener listener;

    public Map params;

    public AppPreferences session;

    /**
     * Holds every part of the form; it is filled once in the constructor and read by both
     * getBodyContentType and getBody.
     */
    public MultipartEntityBuilder builder = MultipartEntityBuilder.create();

    public File file = null;

    public FileUploadRequest(String url, File file,

            Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        // Must be set before buildForm, since getParams reads the user, family, device and token
        // values from it.
        session=AppController.getInstance().getPreferences();
        this.listener = listener;
        this.file = file;
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            builder.setCharset(CharsetUtils.get("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buildForm();


    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the reply headers; if that charset is unsupported,
            // the listener still gets a success, with a null string.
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
        // The boundary is fixed, so the Content-Type from getBodyContentType and the body from
        // getBody name the same boundary even though each call builds a new entity.
        builder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));

        try {
            params = getParams();

        } catch (AuthFailureError aError) {
            aError.printStackTrace();
        }
        if (file != null) {
            String mimeType = "application/json";
            // The file part is named userfile, carries the file's own name, and comes before the
            // text fields in the body.
            builder.addBinaryBody("userfile", file, ContentType.create(mimeType), file.getName());
            Logger.log("FILE UPLOAD REQ", "filename:" + file.getName());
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
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    /**
     * Adds an "Accept: application/json" header to the default request headers.
     */
    @Override
    public Map getHeaders() throws AuthFailureError {
        Map<String, String> headers =super.getHeaders();
        // Volley's default headers are an immutable empty map, so a HashMap takes its place before
        // the Accept header is put.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    public Map getParams() throws AuthFailureError {
        Map map = new HashMap();
        // Each call replaces params with a fresh map holding only the four session values.
        this.params = map;
        params.put("userid", session.getUserId());
        params.put("familyid", session.getFamilyId());
        params.put("deviceid", session.getDeviceId());
        params.put("token", session.getToken());

        return map;
    }
}
