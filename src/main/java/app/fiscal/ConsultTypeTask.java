/*
 * Sends one GET request on a background thread to look up either a document type or a fiscal
 * transaction type, then writes the returned code and name into a TextView of the given layout.
 * The integer mode picks the service name in the constructor and the branch taken in each
 * callback. AsyncTask sets the order of calls: onPreExecute finds and shows the progress bar,
 * doInBackground sends the request and parses the reply into response, and onPostExecute on the UI
 * thread fills the view, records the name in documentJson and hides the bar.
 */
package app.fiscal;

import service.ServiceRequest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import py.martinsalcedo.pefeqreader.DocumentInfo;

public final class ConsultTypeTask extends AsyncTask {
   public final RelativeLayout layout;
   public final DocumentInfo document;
   /**
    * Raw reply body; it starts empty and is replaced by whatever send() returns.
    */
   public String responseText;
   public final String serviceName;
   public final String host;
   public final Integer timeout;
   public final String httpMethod;
   public final HashMap params;
   public final String[] args;
   /**
    * Stays null when the reply is not valid or not parsable JSON, and that null is what
    * onPostExecute receives.
    */
   public JSONObject response;
   public final int mode;
   /**
    * Not assigned in this class, so the caller must set it before a successful lookup, because
    * onPostExecute writes the looked-up name into it.
    */
   public JSONObject documentJson;
   /**
    * Set in onPreExecute; it is null if the layout has no view with that id, so every later use
    * checks for null.
    */
   public ProgressBar progressBar;

   public ConsultTypeTask(DocumentInfo document, RelativeLayout layout, int mode) {
        super();
        this.mode = mode;   
        
        // mode 1 consults the fiscal transaction type, any other mode the document type
        switch (mode) {
        // The default label is listed first but still runs only when no case matches, so mode 0
        // and any value other than 1 get DocumentTypeConsult; the two branches differ only in
        // serviceName.
        default:
	        this.responseText = "";
	        this.params = new HashMap();
	        this.args = new String[0];
	        this.layout = layout;
	        this.document = document;
	        this.serviceName = "DocumentTypeConsult";
	        this.host = "service.example";
	        this.timeout = 7000;
	        this.httpMethod = "GET";
	        break;
        
        case 1:
	        this.responseText = "";
	        this.params = new HashMap();
	        this.args = new String[0];
	        this.layout = layout;
	        this.document = document;
	        this.serviceName = "FiscalTransTypeConsult";
	        this.host = "service.example";
	        this.timeout = 7000;
	        this.httpMethod = "GET";
        }
    }

   /**
    * The task parameters are ignored; everything the request needs comes from the fields set in
    * the constructor.
    */
   public final Object doInBackground(Object[] taskParams) {
        switch (mode) {
        case 0:
	       // send() blocks this worker thread, and the 7000 timeout set in the constructor is
	       // passed through to ServiceRequest.
	       this.responseText = new ServiceRequest(this.host, this.timeout, this.httpMethod, this.serviceName, this.args, this.params).send();
	       if (ServiceRequest.isValid(this.responseText)) {
	            try {
	               this.response = new JSONObject(this.responseText);
	            } catch (Exception e) {
	               e.printStackTrace();
	            }
	       }
	
	       return this.response;
	   
        default:

            this.responseText = new ServiceRequest(this.host, this.timeout, this.httpMethod, this.serviceName, this.args, this.params).send();

            if (ServiceRequest.isValid(this.responseText)) {
                try {
                    // Only the non-zero modes log the raw body, under the tag WS_FISCAL, before
                    // parsing it.
                    Log.i("WS_FISCAL", this.responseText);
                    this.response = new JSONObject(this.responseText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return this.response;
        }
    }

   /**
    * Only mode 1 hides the progress bar here; in any other mode the bar stays visible after a
    * cancel.
    */
   public void onCancelled() {
        switch (mode) {
        default:
           super.onCancelled();
	      break;
        case 1:
            super.onCancelled();
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

   public final void onPostExecute(Object taskResult) {
       // The cast holds because doInBackground returns either a JSONObject or null.
       JSONObject result = (JSONObject) taskResult;
       switch (mode) {
        case 0:
	       super.onPostExecute(result);
	      // The flag stays true unless the reply carries Object with both Code and Description,
	      // and while it is true the toast for string resource 2131820592 is shown.
	      boolean isSent = true;
	      TextView tv = (TextView) this.layout.findViewById(2131230727);

	      // Example: {"Object":{"Code":"1","Description":"Invoice"}} sets the text to "1 -
	      // Invoice" and DocTypeName to "Invoice".
	      if (result != null && result.has("Object")) {
	         try {
	            JSONObject object = result.getJSONObject("Object");

	            if (object.has("Code") && object.has("Description")) {
	               String code = object.getString("Code");
	               String desc = object.getString("Description");
	               tv.setText(code + " - " + desc);

	               this.documentJson.put("DocTypeName", desc);
	               // The flag is cleared only after put succeeds, so a JSONException thrown before
	               // this point still leads to the toast.
	               isSent = false;
	            }
	         } catch (JSONException e) {
	            e.printStackTrace();
	         }
	      }

	      if (isSent) {
	         // The DocumentInfo passed to the constructor is used as the Context for the toast and
	         // the string lookup.
	         Context context = this.document;
	         Toast.makeText(context, context.getString(2131820592), Toast.LENGTH_SHORT).show();
	      }

	      if (this.progressBar != null) {
	         // The bar is hidden whatever the outcome.
	         this.progressBar.setVisibility(View.GONE);
	      }
	      return;
       
        default:
            super.onPostExecute(result);
            boolean isError = true;
            TextView txtTrxType = (TextView) layout.findViewById(2131230730);
            if (result != null && result.has("Object")) {
                try {
                    JSONObject object = result.getJSONObject("Object");
                    // This branch expects Name rather than Description, and stores the result
                    // under FiscalTransTypeName.
                    if (object.has("Code") && object.has("Name")) {
                        String code = object.getString("Code");
                        String desc = object.getString("Name");
                        txtTrxType.setText((code + " - " + desc));
                        this.documentJson.put("FiscalTransTypeName", desc);
                        isError = false;
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
            if (isError) {
                Context ctx = this.document;
                Toast.makeText(ctx, ctx.getString(2131820592), Toast.LENGTH_SHORT).show();
            }
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.GONE);
            }
            return;
       }

    }

   public final void onPreExecute() {
        switch (mode) {
        case 0:
	       super.onPreExecute();
	      this.progressBar = (ProgressBar)this.layout.findViewById(2131231086);

	      if (this.progressBar != null) {
	         this.progressBar.setVisibility(View.VISIBLE);
	      }
	      break;
        default:
            super.onPreExecute();
            // Both modes look up the same progress bar id in the layout.
            this.progressBar = (ProgressBar) layout.findViewById(2131231086);
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
            return;   
        }
    }
}
