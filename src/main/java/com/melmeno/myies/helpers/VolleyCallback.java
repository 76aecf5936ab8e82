/*
 * Receives the body text of a successful request made through Utils.getVolleyResponse.
 */
package com.melmeno.myies.helpers;

public interface VolleyCallback {
    void onSuccessResponse(String response);
}
