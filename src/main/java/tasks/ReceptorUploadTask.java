/*
 * Runs one POST off the main thread with a 7000 ms timeout, then logs the reply and returns it; ""
 * signals failure.
 */
package tasks;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import py.martinsalcedo.pefeqreader.DocumentInfo;
import service.ServiceRequest;

/** Uploads a receptor's document number to the fiscal service. */
public final class ReceptorUploadTask extends AsyncTask<String, Void, String> {
    public final DocumentInfo document;

    public ReceptorUploadTask(DocumentInfo document) {
        this.document = document;
    }

    @Override
    public String doInBackground(String... receptorDocNr) {
        // Each string argument becomes its own path segment, and the empty map sends an empty form
        // body.
        String reply = new ServiceRequest("service.example", 7000, "POST", "ReceptorUpload", receptorDocNr, new HashMap<String, String>()).send();
        Log.i("WS_FISCAL", "ReceptorUpload: " + reply);
        return reply;
    }
}
