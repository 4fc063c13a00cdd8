// Stand-in for the WeChat SDK (its classes fail the JVM's verifier, so it cannot run here): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
