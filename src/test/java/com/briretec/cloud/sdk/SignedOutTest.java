/*
 * Checks that a fresh client reports no authorization and that getMetadata then throws
 * CloudAPIException with USER_UNAUTHAURIZED. It also checks that an empty app id makes the
 * CloudAPI constructor throw IllegalArgumentException.
 */
package com.briretec.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.briretec.cloud.sdk.exception.CloudAPIException;

import org.junit.Test;

public class SignedOutTest extends CloudTestBase {

    @Test
    public void freshAppIsNotAuthorizedAndCallsAreRefused() {
        assertFalse(api.hasAuthorization(context));
        try {
            api.getMetadata(context, "/Documents");
            // fail is reached only if getMetadata returns instead of throwing.
            fail("getMetadata ran without sign-in");
        } catch (CloudAPIException e) {
            assertEquals(CloudAPIException.ErrorCode.USER_UNAUTHAURIZED, e.getCode());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptyAppIdIsRefused() {
        new CloudAPI("", "secret", CALLBACK);
    }
}
