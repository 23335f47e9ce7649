package com.bytedance.sdk.open.tiktok;

import com.bytedance.sdk.open.tiktok.authorize.model.Authorization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TikTok open SDK's API (see TikTokOpenApiFactory).
 */
public class TikTokOpenApi {

    /** Every request handed to authorize, oldest first. */
    public static final List<Authorization.Request> requests = new ArrayList<>();

    /**
     * Keeps the request. No TikTok app is here to ask, so no authorization starts: false.
     */
    public boolean authorize(Authorization.Request request) {
        requests.add(request);
        return false;
    }
}
