package app.api;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ticketcheck.TicketPrefs;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserApiTest {

    @Before
    public void asAdmin() {
        StandInServer.ensureStarted();
        TicketPrefs.setUserId(1);
        TicketPrefs.setLastCustomerId(1);
    }

    /**
     * The text is id, user name, customer, level, enabled flag, and whether ticketscan and
     * statistics are granted.
     */
    private static String describe(UserApi.UserData user) {
        return user.id + " " + user.username + " " + user.customerName + " " + user.level + " " + user.enabled
                + " " + UserApi.hasPermission("ticketscan", user) + " " + UserApi.hasPermission("statistics", user);
    }

    private static String save(UserApi.UserData user) {
        final Outcome out = new Outcome();
        UserApi.saveUser(user, new UserApi.SaveUserCallback() {
            @Override public void onSaved(int userId) { out.set("saved " + userId); }
            @Override public void onFailure(Exception e) { out.set(Outcome.describe(e)); }
            @Override public void onServerError(int status, String msg, String errorCode) { out.set("status " + status + " " + errorCode); }
        });
        return out.get();
    }

    private static String qrCode(int userId) {
        final Outcome out = new Outcome();
        UserApi.fetchQrCode(userId, new UserApi.QrCodeCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The Bitmap is copied into an ARGB int array, the form RGBLuminanceSource takes;
                // HybridBinarizer and QRCodeReader then turn it into the encoded text.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                try {
                    out.set(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
                } catch (Exception e) {
                    // A decode failure is recorded like any other exception, so the assertion
                    // shows its class.
                    out.set(Outcome.describe(e));
                }
            }
            @Override public void onFailure(Exception e) { out.set(Outcome.describe(e)); }
            @Override public void onServerError(int status, String msg, String errorCode) { out.set("status " + status + " " + errorCode); }
        });
        return out.get();
    }

    @Test
    public void userListAndOneUsersData() {
        final Outcome list = new Outcome();
        UserApi.fetchUserList(new UserApi.UserListCallback() {
            @Override
            public void onSuccess(ArrayList<UserApi.UserData> users) {
                list.set(describe(users.get(0)) + " / " + describe(users.get(1)));
            }
            @Override public void onFailure(Exception e) { list.set(Outcome.describe(e)); }
            @Override public void onServerError(int status, String msg, String errorCode) { list.set("status " + errorCode); }
        });
        // The admin has level 2 with both permissions, and the scanner has level 1 with ticketscan
        // only.
        assertEquals("1 admin Kulturverein Branofen 2 true true true / 2 scanner Kulturverein Branofen 1 true true false",
                list.get());

        final Outcome one = new Outcome();
        UserApi.fetchUserData(3, new UserApi.UserDataCallback() {
            @Override public void onSuccess(UserApi.UserData data) { one.set(describe(data) + " " + data.email); }
            @Override public void onFailure(Exception e) { one.set(Outcome.describe(e)); }
            @Override public void onServerError(int status, String msg, String errorCode) { one.set("status " + errorCode); }
        });
        // User 3 has level 1 and neither permission.
        assertEquals("3 gast Kulturverein Branofen 1 true false false gast@tickets.example", one.get());
    }

    @Test
    public void aSavedUserLogsInWithItsQrCode() {
        UserApi.UserData user = new UserApi.UserData();
        user.name = "Karla Kasse";
        // The timestamp suffix keeps the user name new on every run, since saving a name that is
        // taken is refused.
        user.username = "kasse" + System.currentTimeMillis();
        user.email = "kasse@tickets.example";
        user.password = "kasse123";
        // ticketscan is granted and statistics is explicitly denied.
        user.appPermissions.add(new UserApi.UserData.AppPermission("ticketscan", true));
        user.appPermissions.add(new UserApi.UserData.AppPermission("statistics", false));
        String saved = save(user);
        // substring(6) drops the "saved " prefix and leaves the new id; any other outcome makes
        // parseInt throw.
        int id = Integer.parseInt(saved.substring(6));

        String code = qrCode(id);
        final Outcome login = new Outcome();
        // The decoded text is passed unchanged as the QR token, and the login must report the id
        // that was just saved.
        LoginManager.loginWithQr(code, new LoginManager.QrLoginListener() {
            @Override public void onSuccess(int userId, int lastCustomerId) { login.set("ok " + userId); }
        });
        assertEquals("ok " + id, login.get());
        // The scanner account's code decodes to a fixed token.
        assertEquals("TMQR-2-51c2e8", qrCode(2));
    }

    @Test
    public void refusals() {
        UserApi.UserData taken = new UserApi.UserData();
        taken.name = "Zweiter Admin";
        taken.username = "Admin";
        taken.password = "x";
        // Admin clashes with the existing admin, so user names are compared here without regard to
        // case.
        assertEquals("status 0 USERNAME_TAKEN", save(taken));
        // getUserQrCode's errors: status 0 is a server error, -1 a failure
        assertEquals("status 0 USER_NOT_FOUND", qrCode(99));
        assertEquals("exception Exception ", qrCode(0));

        // As the scan-only user 2, the list request is refused with status 0 and NO_PERMISSION.
        TicketPrefs.setUserId(2);
        final Outcome list = new Outcome();
        UserApi.fetchUserList(new UserApi.UserListCallback() {
            @Override public void onSuccess(ArrayList<UserApi.UserData> users) { list.set("list"); }
            @Override public void onFailure(Exception e) { list.set(Outcome.describe(e)); }
            @Override public void onServerError(int status, String msg, String errorCode) { list.set("status " + status + " " + errorCode); }
        });
        assertEquals("status 0 NO_PERMISSION", list.get());
    }
}
