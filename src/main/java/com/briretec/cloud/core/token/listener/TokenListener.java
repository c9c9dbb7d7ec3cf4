/*
 * Callback that receives an access token and refresh token pair.
 */
package com.briretec.cloud.core.token.listener;

public interface TokenListener {
    public void onTokensReceived(String accessToken,String refreshToken);
}
