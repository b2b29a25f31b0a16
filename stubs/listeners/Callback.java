// Stand-in for the SDK client callback interface.
package listeners;

import client.ClientState;

import events.Event;

public interface Callback {
    void onStart();

    void onStop();

    boolean isEnabled();

    void onStateChanged(ClientState state);

    void onEvent(Event event, String name);
}
