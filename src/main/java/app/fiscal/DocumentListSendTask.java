/*
 * Calls the SendDocumentList service with a GET request off the UI thread, then tells the user on
 * the UI thread whether the mail went out, with the layout's progress bar shown in between.
 * onPreExecute finds and shows the bar, doInBackground stores the raw text and the parsed JSON in
 * responseText and response, and onPostExecute reads the MailSent flag and hides the bar.
 * onCancelled also hides the bar.
 */
package app.fiscal;

import service.ServiceRequest;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import py.martinsalcedo.pefeqreader.DocumentList;
import prefs.AppPreferences;

public final class DocumentListSendTask extends AsyncTask {
    
    public final RelativeLayout layout;
    /**
     * Used as the Context for the toasts, the string lookups and the preference read.
     */
    public final DocumentList documents;
    public String responseText;
    public final String serviceName;
    public final String host;
    public final Integer timeout;
    public String httpMethod;
    public final HashMap params;
    public final String[] args;
    public JSONObject response;
    public ProgressBar progressBar;
    

   public DocumentListSendTask(DocumentList documents, RelativeLayout layout) {
        super();
        this.responseText = "";
        this.params = new HashMap();
        this.args = new String[0];
        this.layout = layout;
        this.documents = documents;
        this.serviceName = "SendDocumentList";
        this.host = "service.example";
        this.timeout = 7000;
        this.httpMethod = "GET";
    }

    

   public final Object doInBackground(Object[] taskParams) {
      // The request carries no arguments and no parameters, only the service name, host, timeout
      // and method.
      this.responseText = new ServiceRequest(this.host, this.timeout, this.httpMethod, this.serviceName, this.args, this.params).send();
      if (ServiceRequest.isValid(this.responseText)) {
            try {
               this.response = new JSONObject(this.responseText);
            } catch (Exception e) {
               e.printStackTrace();
            }
      }

      // This is null when the reply is invalid or fails to parse, and onPostExecute then shows the
      // failure toast.
      return this.response;
   }

   public final void onCancelled() {
      super.onCancelled();
      if (this.progressBar != null) {
         this.progressBar.setVisibility(View.GONE);
      }

   }

   public final void onPostExecute(Object taskResult) {
       JSONObject result = (JSONObject) taskResult;
       super.onPostExecute(result);
       // The flag stays true unless success is confirmed; despite its name, true here leads to the
       // toast for resource 2131820592.
       boolean isSent = true;
       Context context = this.documents;
       JSONObject object;

       if (result != null && result.has("Object")) {
           try {
               object = result.getJSONObject("Object");

               // The match is exact and case-sensitive. For example, {"Object":{"MailSent":"OK"}}
               // shows "<text>: <DefaultEMail value>", while "ok" or a missing key falls through
               // to the other toast.
               if (object.has("MailSent") && object.getString("MailSent").equals("OK")) {
                   isSent = false;
                   // The stored address is read only to build the message and is not checked.
                   String eMail = AppPreferences.getPreference(context, "DefaultEMail");
                   String success = context.getString(2131820576);

                   Toast.makeText(context, (success + ": " + eMail), Toast.LENGTH_SHORT).show();
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }

       if (isSent) {
           Toast.makeText(context, context.getString(2131820592), Toast.LENGTH_SHORT).show();
       }

       // The bar is hidden on both outcomes.
       if (this.progressBar != null) {
           this.progressBar.setVisibility(View.GONE);
       }

   }

    
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressBar = (ProgressBar) layout.findViewById(2131231086);
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
