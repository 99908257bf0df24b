/*
 * Abstract Volley string request fixed to GET with null URL and listeners, plus a public static
 * counter.
 */
package api;

import com.android.volley.Request;

import com.android.volley.toolbox.StringRequest;

public abstract class BaseApiRequest extends StringRequest {

	protected BaseApiRequest() {
		super(Request.Method.GET, null, null, null);
	}

	public static int requestCounter = 0;

}
