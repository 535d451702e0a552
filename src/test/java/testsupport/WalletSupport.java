package testsupport;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ticket.TicketService;
import app.ticket2.Ticket;

/**
 * What the ticket wallet's tests share: waiting for the server's answers, the dialog on screen,
 * and a QR code for the camera stand-in to film.
 */
public final class WalletSupport {

    /**
     * Runs the main looper until the condition holds, for at most maxMs; its clock goes on with
     * the time waited, so delayed posts run too.
     */
    public static boolean waitFor(BooleanSupplier condition, long maxMs) throws InterruptedException {
        for (long waited = 0; waited < maxMs; waited += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** The message of the dialog on screen, or null where none shows. */
    public static String dialogMessage() {
        AlertDialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static AlertDialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps a button of the dialog on screen: DialogInterface.BUTTON_POSITIVE or _NEGATIVE. */
    public static void tap(int which) {
        dialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tapOk() {
        tap(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Empties the ticket store before and after a test: TicketDatabase keeps the first test's
     * store for the whole test run, as it does for a process.
     */
    public static TestRule emptyStore() {
        return new ExternalResource() {
            @Override
            protected void before() {
                clearStore();
            }

            @Override
            protected void after() {
                clearStore();
            }
        };
    }

    private static void clearStore() {
        for (Ticket ticket : Ticket.getAll()) {
            Ticket.deleteById(ticket.rowId);
        }
    }

    /** Registers the ticket at the stand-in server and stores it, as the add screens do. */
    public static Ticket store(String ticketNo) throws InterruptedException {
        StandInServer.ensureStarted();
        AtomicReference<Ticket> stored = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        TicketService.registerTicket(ticketNo, new TicketService.RegisterCallback() {
            @Override
            public void onRegistered(Ticket ticket) {
                stored.set(Ticket.saveAndReload(ticket));
                done.countDown();
            }
        });
        done.await(5, TimeUnit.SECONDS);
        return stored.get();
    }

    /** Has the camera stand-in film a QR code of the value (README, camera.standin.image). */
    public static void filmQrCode(String value) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("ticket", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("camera.standin.image", file.getPath());
    }
}
