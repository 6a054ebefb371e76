/*
 * The report: the dashboard's "Create report" opens the certificate of the stored results; with
 * six passes its share button writes the stamped one-page PDF and offers it to send, with five it
 * only shows the error toast.
 */
package com.quaranor.phoneconditiontest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.karumi.dexter.DexterActivity;
import com.quaranor.phoneconditiontest.activity.CreateReportActivity;
import com.quaranor.phoneconditiontest.activity.HomeActivity;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.shadows.ShadowPdfDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make the layout and PDF drawing real, and the fixed 360x640dp xhdpi screen gives
 * a stable page; the project's ShadowPdfDocument is registered for the PDF step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPdfDocument.class)
public class CreateReportTest {

    @Test
    public void sixPassesShareTheStampedPdf() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Six passes: the touch screen, the four sound tests and Wi-Fi.
        storeResults(context, 6);
        // GPS is stored as failed so that a fail mark also appears among the passes.
        TestPreference.setGpsTest("GPS", "fail", context);
        CreateReportActivity report = openReport();

        // Each pair is a result ImageView id and the drawable it must show; vibration and back
        // camera have nothing stored, so they expect not_tested.
        int[][] marks = {
                {R.id.image_test_touch_screen_result, R.drawable.test_pass},
                {R.id.image_test_speakers_result, R.drawable.test_pass},
                {R.id.image_test_wifi_result, R.drawable.test_pass},
                {R.id.image_test_gps_result, R.drawable.test_fail},
                {R.id.image_test_vibration_result, R.drawable.not_tested},
                {R.id.image_test_backcamera_result, R.drawable.not_tested},
        };
        for (int[] mark : marks) {
            ImageView image = report.findViewById(mark[0]);
            // The id's entry name is the failure message, so it names the mark that did not match.
            assertEquals(report.getResources().getResourceEntryName(mark[0]),
                    mark[1], shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        assertEquals("Phone: " + Build.MANUFACTURER + " " + Build.MODEL, text(report, R.id.textview_phone_name));
        // No IMEI is available here, and the report shows the dash placeholder.
        assertEquals("IMEI: ------", text(report, R.id.textview_phone_imei));

        // The report task runs in turn on the test thread once the 700 ms delay has passed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The click first starts Dexter's permission screen, and the grant must be in place before
        // that screen is built.
        report.findViewById(R.id.relativelayout_share_report_test).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent permission = shadowOf(report).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, permission).setup();
        // Moves past the 700 ms delay, then drains whatever running the task posted.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();

        // listFiles returns null when the folder is missing, and the length check then throws.
        File[] files = new File(Environment.getExternalStorageDirectory(), "PhoneConditionTestReport").listFiles();
        assertEquals(1, files.length);
        File pdf = files[0];
        // "report_", then only digits and underscores, then ".pdf".
        assertTrue(pdf.getName(), pdf.getName().matches("report_[0-9_]+\\.pdf"));
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        // Extraction breaks lines where the page layout does, so runs of whitespace are collapsed
        // before searching.
        String text = PdfTextExtractor.getTextFromPage(reader, 1).replaceAll("\\s+", " ");
        assertTrue(text, text.contains("Verified by 'Phone Condition Test : With Certified Report'"));
        assertTrue(text, text.contains("To download this app click here"));
        // The first annotation on the page is the download link, and its action URI must be the
        // app's store page.
        PdfArray annotations = reader.getPageN(1).getAsArray(PdfName.ANNOTS);
        PdfDictionary action = annotations.getAsDict(0).getAsDict(PdfName.A);
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                action.getAsString(PdfName.URI).toString());

        // The Dexter intent was already taken above, so the next started intent is the share
        // chooser.
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the file URI of the PDF that was just written.
        assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fivePassesOnlyShowTheToast() {
        storeResults(RuntimeEnvironment.getApplication(), 5);
        CreateReportActivity report = openReport();

        report.findViewById(R.id.relativelayout_share_report_test).performClick();
        // Runs any delayed step the click posted before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("To share report you must complete atleast 6 tests!", ShadowToast.getTextOfLatestToast());
        // Nothing is started, neither Dexter nor a chooser, so the share stops before asking for
        // permissions.
        assertNull(shadowOf(report).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PhoneConditionTestReport").exists());
    }

    // Stores the touch screen and the four sound tests as done, and Wi-Fi too for six passes.
    private static void storeResults(Context context, int passes) {
        TestPreference.setTouchScreenTest("TOUCHSCREEN", "done", context);
        TestPreference.setSpeakerTest("SPEAKER", "done", context);
        TestPreference.setEarpieceTest("EARPIECE", "done", context);
        TestPreference.setMicrophoneTest("MICROPHONE", "done", context);
        TestPreference.setHeadphoneTest("HEADPHONE", "done", context);
        // Any value over 5 adds Wi-Fi, which makes six passes; 5 or less leaves five.
        if (passes > 5) {
            TestPreference.setWifiTest("WIFI", "done", context);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CreateReportActivity openReport() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opens the report through the dashboard card, so the activity gets the intent
        // HomeActivity builds.
        home.findViewById(R.id.relativelayout_create_report).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(CreateReportActivity.class, intent).setup().get();
    }
}
