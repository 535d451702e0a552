/*
 * Base AppCompat activity whose two onCreate overloads call initialize before the superclass's
 * onCreate runs.
 */
package app.ticketcheck;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class TicketBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.initialize();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        this.initialize();
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Its body is empty, so both overloads behave like a plain AppCompatActivity.
     */
    private void initialize() {
    }
}
