/*
 * Logs a staff user in the way the login screen does, but without the screen, and gives the ticket
 * check's screen tests helpers for reading views. login calls LoginManager.login and waits for a
 * user id. It then stores the user and customer ids in TicketPrefs and waits until the permissions
 * are fetched. A screen opened afterwards finds the user, customer and permissions already in
 * place.
 */
package net.branofen.appmodules.ticketcheck;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.LoginManager;
import app.ticketcheck.TicketPrefs;
import testsupport.StandInServer;
import testsupport.WalletSupport;

/**
 * What the ticket check's screen tests share: a staff login through LoginManager as the login
 * screen makes it (user, customer, permissions), and reading views.
 */
final class Staff {

    static void login(String user, String password) throws InterruptedException {
        StandInServer.ensureStarted();
        TicketPrefs.setLastCustomerId(1);
        // Atomics are used because the listener may run on a different thread from the waiting
        // test.
        final AtomicInteger uid = new AtomicInteger(), cid = new AtomicInteger();
        LoginManager.login(user, password, new LoginManager.LoginListener() {
            @Override
            public void onSuccess(int userId, int lastCustomerId) {
                cid.set(lastCustomerId);
                uid.set(userId);
            }
        });
        // A user id of 0 means not logged in yet, and only onSuccess changes it. A refused login
        // leaves it at 0, so this assertion fails after 5000 ms.
        assertTrue(WalletSupport.waitFor(() -> uid.get() != 0, 5000));
        // The ids are stored only after the wait, so a failed login never stores a user id of 0.
        TicketPrefs.setUserId(uid.get());
        TicketPrefs.setLastCustomerId(cid.get());
        final AtomicBoolean loaded = new AtomicBoolean();
        LoginManager.fetchPermissions(new LoginManager.PermissionsListener() {
            @Override
            public void onPermissionsLoaded(ArrayList<LoginManager.Permission> permissions, int level, String userNameText) {
                loaded.set(true);
            }
        }, true);
        // Returns only after the permissions have arrived, so the caller can open a screen right
        // away.
        assertTrue(WalletSupport.waitFor(loaded::get, 5000));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
