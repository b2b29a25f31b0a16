// Stand-in for an intent handler: keeps the intents it handles.
package intents;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IntentHandler {
    public final List<Intent> handled = new ArrayList<>();

    public void handle(Intent intent) {
        handled.add(intent);
    }
}
