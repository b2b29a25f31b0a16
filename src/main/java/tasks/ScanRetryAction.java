/*
 * On click, looks up the Scan button in the activity and hands it to the activity's onClick, so
 * the retry runs as if that button had been tapped.
 */
package tasks;

import android.view.View;

import py.martinsalcedo.pefeqreader.DocumentInfo;
import py.martinsalcedo.pefeqreader.R;

/** Scans again through the Scan button's own path. */
public final class ScanRetryAction implements View.OnClickListener {
    public final DocumentInfo document;
    public final String qrData;

    public ScanRetryAction(DocumentInfo document, String qrData) {
        this.document = document;
        this.qrData = qrData;
    }

    @Override
    public void onClick(View view) {
        document.onClick(document.findViewById(R.id.btnQRScan));
    }
}
