package com.bytedance.sdk.open.tiktok.authorize.model;

/**
 * Stand-in for the TikTok open SDK's authorization model (see TikTokOpenApiFactory).
 */
public class Authorization {

    public static class Request {
        /** The permissions asked for, comma separated. */
        public String scope;
        /** Handed back unchanged with the answer. */
        public String state;
    }
}
