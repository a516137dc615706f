/*
 * Stand-in for the result callback of Getui's GTC SDK internals (com.getui.gtc.g.a.b_2), which no
 * registry serves. Written from its caller com.getui.gtc.g.a.a_2: told on the plugin worker
 * thread whether the plugin service processed the request.
 */
package com.getui.gtc.g.a;

public interface b_2 {

    void a(boolean success);
}
