/*
 * Callback reporting whether app credentials passed the server check.
 */
package com.briretec.cloud.core.token.listener;

public interface ValidationListener {
    public void onValidated(boolean validated);
}
