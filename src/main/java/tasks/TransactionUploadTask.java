/*
 * Sends the JSON held in documentJson as the form field OBJECT in a POST, with the issuer RUC
 * arguments as path segments. It then logs and returns the reply, which is "" on failure.
 */
package tasks;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

import py.martinsalcedo.pefeqreader.DocumentInfo;
import service.ServiceRequest;

/** Uploads a scanned document's JSON to the fiscal service, under the issuer's RUC. */
public final class TransactionUploadTask extends AsyncTask<String, Void, String> {
    public final DocumentInfo document;
    /**
     * Must be set before execute(); if it is null, doInBackground throws.
     */
    public JSONObject documentJson;

    public TransactionUploadTask(DocumentInfo document) {
        this.document = document;
    }

    @Override
    public String doInBackground(String... issuerRuc) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OBJECT", documentJson.toString());
        String reply = new ServiceRequest("service.example", 7000, "POST", "TransactionUpload", issuerRuc, params).send();
        Log.i("WS_FISCAL", "TransactionUpload: " + reply);
        return reply;
    }
}
