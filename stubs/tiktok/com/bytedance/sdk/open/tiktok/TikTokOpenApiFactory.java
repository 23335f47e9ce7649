package com.bytedance.sdk.open.tiktok;

import android.app.Activity;

/**
 * Stand-in for the TikTok open SDK, which no registry here serves: a sign-in service is not
 * rebuilt. It holds only what the app calls.
 */
public class TikTokOpenApiFactory {

    public static TikTokOpenApi create(Activity activity) {
        return new TikTokOpenApi();
    }
}
