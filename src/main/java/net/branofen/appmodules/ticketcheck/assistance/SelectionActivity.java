/*
 * Builds a single-choice list from string-list extras, checks the preselected entry, and finishes
 * with the tapped position as its result. Up navigation finishes with no result set, so the caller
 * sees RESULT_CANCELED. The list view is created in code rather than from a layout.
 */
package net.branofen.appmodules.ticketcheck.assistance;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.ticketcheck.TicketBaseActivity;

/**
 * Shows the entries it is given ("items", with "itemsSecondary" beside them) under "title", the
 * entry "selectedIndex" checked, and returns the chosen entry as "selectedIndex".
 */
public class SelectionActivity extends TicketBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ArrayList<String> items = intent.getStringArrayListExtra("items");
        ArrayList<String> secondary = intent.getStringArrayListExtra("itemsSecondary");
        ArrayList<String> entries = new ArrayList<>();
        // A missing items extra gives an empty list. Secondary texts are optional per entry, so
        // items [A, B] with itemsSecondary [x] give the entries "A x" and "B".
        for (int i = 0; items != null && i < items.size(); i++) {
            entries.add(secondary != null && i < secondary.size() ? items.get(i) + " " + secondary.get(i) : items.get(i));
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, entries));
        int selected = intent.getIntExtra("selectedIndex", -1);
        // The default of -1 for an absent extra, or any index at or past the end, leaves nothing
        // checked.
        if (selected >= 0 && selected < entries.size()) list.setItemChecked(selected, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes entries, which keeps the order and length of items, so the
                // caller can use it directly as an index into its own items list.
                setResult(RESULT_OK, new Intent().putExtra("selectedIndex", position));
                finish();
            }
        });
        setContentView(list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
