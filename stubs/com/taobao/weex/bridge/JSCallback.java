// Stand-in for Weex's callback into a JS page: the module hands each result to it.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invokeAndKeepAlive(Object data);
}
