/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry), written from this app's call sites.
 */
package com.tencent.mm.sdk.openapi;

/**
 * A web page link to share.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
