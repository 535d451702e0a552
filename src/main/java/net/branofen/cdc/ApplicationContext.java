/*
 * Application subclass that records itself as a static singleton and sets up app-wide helpers.
 * BaseContextHelper attaches when the base context is attached. onCreate then installs an
 * AppContextImpl and a DefaultHandler, and finally deletes expired tickets.
 */
package net.branofen.cdc;

import android.content.Context;

import base.BaseApplication;
import base.BaseContextHelper;

import impl.AppContextImpl;
import impl.DefaultHandler;

import app.ticketcheck.AppContext;
import app.ticket2.Ticket;
import tickets.TicketsConfig;

public class ApplicationContext extends BaseApplication {
    // Singleton
    private static ApplicationContext instance;

    public static ApplicationContext getInstance() {
        if(instance == null) {
            // Creates a bare instance only if called before the system constructs the application.
            // Later construction replaces it through the constructor.
            instance = new ApplicationContext();
        }
        return instance;
    }

    public ApplicationContext() {
        super();
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BaseContextHelper.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Singleton initialization
        AppContext.setInstance(new AppContextImpl(getApplicationContext()));
        TicketsConfig.setHandler(new DefaultHandler());

        Ticket.deleteExpired();
    }
}
