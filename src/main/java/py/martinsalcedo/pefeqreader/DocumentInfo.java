/*
 * Scans a document QR code and shows, stores and uploads its fields. The scan button blanks the
 * screen and starts the scanner activity with request code 101. onActivityResult splits the
 * returned pipe-separated text into nine or ten fields, fills the views, saves a JSON copy through
 * AppPreferences and starts background tasks that upload the transaction, in one case upload the
 * receptor, and query two type codes. The action bar subtitle shows how many scanned documents are
 * stored and is refreshed on create, start and resume. The menu opens the saved document list.
 */
package py.martinsalcedo.pefeqreader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.fiscal.ConsultTypeTask;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import tasks.ReceptorUploadTask;
import tasks.ScanRetryAction;
import tasks.TransactionUploadTask;

import prefs.AppPreferences;

public class DocumentInfo extends AppCompatActivity implements View.OnClickListener {
    /**
     * Result views; onClick blanks all twelve text views before each scan, so values from an
     * earlier scan never mix with a new result.
     */
    public TextView issuerRuc;
    public TextView docTypeLabel;
    public TextView docType;
    public TextView docSerie;
    public TextView docNumber;
    public TextView vatTotal;
    public TextView docTotal;
    public TextView docDate;
    public TextView receptorDocType;
    public TextView receptorDocNr;
    public TextView extraView;
    public TextView observation;

    /**
     * Host layout handed to both ConsultTypeTask instances started after a scan.
     */
    public RelativeLayout rootLayout;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_info);

        docTypeLabel = (TextView) findViewById(R.id.txtvTitulo);
        issuerRuc = (TextView) findViewById(R.id.txtRUC);
        docType = (TextView) findViewById(R.id.txtTipoDocumento);
        docSerie = (TextView) findViewById(R.id.txtSerie);
        docNumber = (TextView) findViewById(R.id.txtNroDocumento);
        vatTotal = (TextView) findViewById(R.id.txtTotalIVA);
        docTotal = (TextView) findViewById(R.id.txtTotal);
        docDate = (TextView) findViewById(R.id.txtFecha);
        receptorDocType = (TextView) findViewById(R.id.txtTipoDocReceptor);
        receptorDocNr = (TextView) findViewById(R.id.txtDocNumReceptor);
        extraView = (TextView) findViewById(R.id.txtvExtra);

        observation = (TextView) findViewById(R.id.txtvObservacion);

        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.INVISIBLE);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            updateSubtitle();
        }

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        LinearLayout buttonQR = (LinearLayout) findViewById(R.id.btnQRScan);
        buttonQR.setOnClickListener(this);

        // rootLayout has to be set before any scan result arrives, because onActivityResult passes
        // it to ConsultTypeTask.
        rootLayout = (RelativeLayout) findViewById(R.id.ll_container);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Refreshing on both start and resume keeps the stored-document count current after coming
        // back from another screen.
        updateSubtitle();
    }

    @Override
    public final void onResume() {
        super.onResume();
        updateSubtitle();
    }

    /**
     * Formats the stored-document count into the subtitle template; for example, three stored
     * documents pass "3" as the template's argument.
     */
    public final void updateSubtitle() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            String scannedDocuments = String.format(getString(R.string.activity_saved_documents_quantity), String.valueOf(AppPreferences.getScannedDocuments(this).size()));
            actionbar.setSubtitle(scannedDocuments);
        }
    }

    // Scan button listener
    @Override
    public void onClick(View v) {
        // Scan action listener
        if (v.getId() == R.id.btnQRScan) {
            // Reset texts
            issuerRuc.setText("");
            docTypeLabel.setText("");
            docType.setText("");
            docSerie.setText("");
            docNumber.setText("");
            vatTotal.setText("");
            docTotal.setText("");
            docDate.setText("");
            receptorDocType.setText("");
            receptorDocNr.setText("");
            extraView.setText("");
            observation.setText("");

            // An OutOfMemoryError or RuntimeException from starting the scanner becomes a toast
            // instead of crashing the activity.
            try {
                // Disparar QRScannerView
                Intent QRScannerViewIntent = new Intent(this, QRScannerView.class);
                startActivityForResult(QRScannerViewIntent, 101);
            } catch (OutOfMemoryError ignored) {
                Toast.makeText(this, getResources().getString(R.string.exception_out_of_memory), Toast.LENGTH_LONG).show();
            } catch (RuntimeException ignored) {
                Toast.makeText(this, getResources().getString(R.string.exception_camera_init), Toast.LENGTH_LONG).show();
            }

            // The event is logged whether or not the scanner could be started.
            AppPreferences.logEvent(this, "ButtonAction", "QRScan.New");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Intentos de consulta de QR
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // SearchQ is updated before any check, so it counts every returned result, including
        // cancelled, mismatched and invalid ones.
        int intentos = sharedPreferences.getInt("SearchQ", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SearchQ", intentos + 1);
        editor.apply();

        // Verificación de posibles condiciones de excepción:
        //  - Vuelve sin imagen de QR (resultCode != RESULT_OK)
        //  - Request code inconsistente (requestCode != 101)
        //  - Datos no válidos (data == null)
        //  - QRCode vacío (o nulo)
        //  - QRCode conteniendo string inválida (cantidad de elementos incorrecta)

        // Verificar si posee todos campos en el QR
        // ruc < tipo de documento < serie < nro documento < IVA total < total < fecha < tipo documento receptor < nro documento receptor < [observaciones]
        try {
            // A cancelled scan, or a result for another request code, ends here with the error
            // tone, and no field is filled.
            if (requestCode != 101 || resultCode != RESULT_OK) {
                Toast.makeText(this, getResources().getString(R.string.message_tryAgain), Toast.LENGTH_LONG).show();
                beep(R.raw.err_beep);
                return;
            }

            if (data == null) {
                Toast.makeText(this, getResources().getString(R.string.message_qr_data_empty), Toast.LENGTH_LONG).show();
                beep(R.raw.err_beep);
                return;
            }

            String qrData = data.getStringExtra("QRCode");
            if (qrData == null || qrData.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.message_qr_data_empty), Toast.LENGTH_LONG).show();
                beep(R.raw.err_beep);
                return;
            }

            // The pipe is escaped because split takes a regex; split also drops trailing empty
            // strings, so "a|b|c|d|e|f|g|h|i|" gives nine fields, not ten, and an empty trailing
            // observation counts as absent.
            String[] qrDataArray = qrData.split("\\|");
            // With fewer than nine or more than ten fields a snackbar with a retry action is shown
            // instead of a toast.
            if (qrDataArray == null || qrDataArray.length == 0 || qrDataArray.length < 9 || qrDataArray.length > 10) {
                // Nuevo Snackbar
                Snackbar snackbar = Snackbar.make(findViewById(R.id.btnQRScan), getResources().getString(R.string.message_qr_data_empty), Snackbar.LENGTH_LONG);

                // Setear acción en el Snackbar
                String actionText = getResources().getString(R.string.action_retry);
                ScanRetryAction scanRetryAction = new ScanRetryAction(this, qrData);
                snackbar.setAction(actionText, scanRetryAction);

                snackbar.show();
                beep(R.raw.err_beep);
                return;
            }

            // Checkear si el QR posee la cantidad correcta de campos
            if (qrDataArray.length == 9 || qrDataArray.length == 10) {
                // The success tone plays before parsing, so a later parse failure still follows a
                // success tone.
                beep(R.raw.success_beep);

                JSONObject docJson = new JSONObject();

                // CAMPO: Issuer RUC (qrDataArray[0])
                issuerRuc.setText(qrDataArray[0]);
                // CAMPO: Document type (qrDataArray[1])
                docType.setText(qrDataArray[1]);
                // CAMPO: Receptor doc type (qrDataArray[7])
                receptorDocType.setText(qrDataArray[7]);

                // CAMPO: Date (qrDataArray[6] : "dd/mm/yyyy" o "yyyy-mm-dd")
                String rawDate = qrDataArray[6];
                // Two date formats are accepted, dd/mm/yyyy tried first and then yyyy-mm-dd;
                // matches() requires the whole field to fit the pattern.
                boolean pattern_matches = false;
                String d = "";
                String m = "";
                String y = "";
                String formattedDate = "";

                // For example, "05/03/2021" gives d=05, m=03, y=2021.
                Matcher dayFirstMatcher = Pattern.compile("([0-9][0-9])\\/([0-9][0-9])\\/([0-9][0-9][0-9][0-9])").matcher(rawDate);
                if (dayFirstMatcher.matches() && (dayFirstMatcher.groupCount() > 0)) {
                    d = dayFirstMatcher.group(1);
                    m = dayFirstMatcher.group(2);
                    y = dayFirstMatcher.group(3);

                    pattern_matches = true;
                }

                if (!pattern_matches) {
                    // For example, "2021-03-05" gives y=2021, m=03, d=05, so both formats end up
                    // as 05/03/2021.
                    Matcher dateMatcher = Pattern.compile("([0-9][0-9][0-9][0-9])\\-([0-9][0-9])\\-([0-9][0-9])").matcher(rawDate);
                    if (dateMatcher.matches() && (dateMatcher.groupCount() > 0)) {
                        y = dateMatcher.group(1);
                        m = dateMatcher.group(2);
                        d = dateMatcher.group(3);
                    }
                }

                try {
                    // If neither pattern matches, the parts stay empty and the raw date is shown
                    // and kept instead.
                    formattedDate = d.isEmpty() ? rawDate : d + "/" + m + "/" + y;
                    docDate.setText(formattedDate);
                } catch (Exception ignored) {
                    docDate.setText(rawDate);
                }

                // CAMPO: Serie (qrDataArray[2])
                docSerie.setText(qrDataArray[2]);
                // CAMPO: Numero Documento
                docNumber.setText(qrDataArray[3]);

                // CAMPO: Total IVA: 2 decimales, sino error (qrDataArray[4])
                DecimalFormat df = new DecimalFormat("###,###,###,###.00");
                // DecimalFormat uses the default locale's symbols and exactly two fraction digits
                // with no minimum integer digit: 1234.5 gives 1,234.50 in an English locale, and
                // 0.5 gives .50. A non-numeric amount throws NumberFormatException, which goes to
                // the outer catch after the earlier fields are shown and before anything is saved.
                String resultadoIva = df.format(Double.parseDouble(qrDataArray[4]));
                vatTotal.setText(resultadoIva);

                // CAMPO: Total documento
                String formatedTotal = df.format(Double.parseDouble(qrDataArray[5]));
                docTotal.setText(formatedTotal);

                // CAMPO: Documento Receptor (qrDataArray[8])
                receptorDocNr.setText(qrDataArray[8]);

                // CAMPO: Observaciones si existen (qrDataArray[9])
                if (qrDataArray.length == 10) {
                    if (!qrDataArray[9].isEmpty()) {
                        observation.setText(qrDataArray[9]);
                    }
                } else {
                    observation.setText(getResources().getString(R.string.message_qr_scan_no_observations));
                }

                // Cargar objeto JSON
                docJson.put("IssuerTaxRegNr", qrDataArray[0]);
                // The JSON keeps the raw amount strings but the reformatted date, and has no
                // observation entry.
                docJson.put("DocType", qrDataArray[1]);
                docJson.put("DocSerie", qrDataArray[2]);
                docJson.put("DocNr", qrDataArray[3]);
                docJson.put("DocTotal", qrDataArray[5]);
                docJson.put("DocVATTotal", qrDataArray[4]);
                docJson.put("Date", formattedDate);
                docJson.put("ReceptorDocType",qrDataArray[7]);
                docJson.put("ReceptorDocNr", qrDataArray[8]);
                // The document is stored before any upload or query task is started.
                AppPreferences.addScannedDocument(this, docJson.toString());

                // Cargar información en la nube
                TransactionUploadTask uploadTask = new TransactionUploadTask(this);
                // documentJson is assigned before execute so the task has it when it runs; the
                // issuer field is passed as the task argument.
                uploadTask.documentJson = docJson;
                uploadTask.execute(qrDataArray[0]);

                // Cargar información de receptor en la nube
                if (qrDataArray[7].equals("6")) {
                    // A receptor upload runs only when the receptor document type field is exactly
                    // the string "6"; its argument is the receptor document number.
                    new ReceptorUploadTask(this).execute(qrDataArray[8]);
                }

                // Cargar información de tipo de cbte al servicio fiscal
                ConsultTypeTask type = new ConsultTypeTask(this, rootLayout, 1);
                // Both type queries share this docJson object and differ in the constructor's mode
                // (1 here, 0 below) and in the CODE sent: the document type here, the receptor
                // document type below.
                type.documentJson = docJson;
                Log.i("FISCAL_TRANS_TYPE_CODE", docType.getText().toString());
                // CODE is read back from the view, which holds field 1 unchanged.
                type.params.put("CODE", docType.getText().toString());
                type.params.put("TOKEN", AppPreferences.getPreference(this, "FirebaseToken"));
                type.params.put("APPLICATION", "py.example.pefeqreader");
                type.params.put("VERSION-CODE", "38");
                type.params.put("DEV-COUNTRY", Locale.getDefault().getCountry());
                type.execute();

                // Cargar información de tipo de receptor al servicio fiscal
                ConsultTypeTask rect_type = new ConsultTypeTask(this, rootLayout, 0);
                rect_type.documentJson = docJson;
                rect_type.params.put("CODE", receptorDocType.getText().toString());
                rect_type.params.put("TOKEN", AppPreferences.getPreference(this, "FirebaseToken"));
                rect_type.params.put("APPLICATION", "py.example.pefeqreader");
                rect_type.params.put("VERSION-CODE", "38");
                rect_type.params.put("DEV-COUNTRY", Locale.getDefault().getCountry());
                rect_type.execute();
            }
        }
        catch (Exception err) {
            // Any exception, such as a failed number parse or a JSON error, only logs an
            // ErrorReporting event; the user gets no message or error tone.
            AppPreferences.logEvent(this, "ErrorReporting", "TryCatch");
        }
    }

    /** Plays a tone and releases its player once the tone has played. */
    private void beep(int rawId) {
        MediaPlayer player = MediaPlayer.create(getApplicationContext(), rawId);
        // MediaPlayer::release fits OnCompletionListener's single MediaPlayer parameter, so each
        // player releases itself when its tone ends.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_document_info, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_saved_docs) {
            Toast.makeText(this, getString(R.string.message_saved_documents), Toast.LENGTH_SHORT).show();
            // After the toast and the list start, the item still falls through to the superclass
            // handler.
            startActivity(new Intent(this, DocumentList.class));

            AppPreferences.logEvent(this, "MenuBarAction", "DocumentList");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation finishes this activity and reports it as handled rather than delegating.
        finish();
        return true;
    }
}
