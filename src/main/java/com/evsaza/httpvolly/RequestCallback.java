/*
 * Callback contract for a Volley-based request, with hooks for start, JSON result, parsed data,
 * cancellation, failure and Volley errors.
 */
package com.evsaza.httpvolly;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface RequestCallback {

	public void onFinished(JSONObject result);
	
	public void onCancelled();
	
	public void onFailed(RequestError error);
	
	public void onStarted(ProgressCancelNotifer nf);
	
	public void onVollyError(VolleyError error);

	public void onParse(Object data);

}
