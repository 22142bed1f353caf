/*
 * Mutable holder for a result code, a JSON object and a string; code starts at -1.
 */
package com.lantavan.trivial;

import org.json.JSONObject;

public final class ApiResult {
	public int code;
	public JSONObject response;
	public String data;
	
	public ApiResult() {
		code     = -1;
		response = null;
		data     = null;
	}
}
