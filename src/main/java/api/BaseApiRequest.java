package api;

import a3.Request;

import b3.m_2;

/**
 * Every subclass starts as a GET with null arguments. requestCounter is static and shared by all
 * of them.
 */
public abstract class BaseApiRequest extends m_2 {

	protected BaseApiRequest() {
		super(Request.Method.GET, null, null, null);
	}

	public static int requestCounter = 0;

}
