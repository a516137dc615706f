/*
 * Receives the Wi-Fi radio's state, from enabling to disabled, as a State.
 */
package app.wifi;

import com.zalvabex.chaosu.utils.wifimanager.State;

public interface StateListener {
    void change(State state);
}
