/*
 * Extends the barcode scanner's CaptureActivity without changes, inheriting all its behavior.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity {
}
