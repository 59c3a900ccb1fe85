// Stand-in for the ZBar QR-code scanner, written for this project (the scanner can't be had
// here). Scans nothing: it answers RESULT_CANCELED and closes.
package zbar;

import android.app.Activity;
import android.os.Bundle;

public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
