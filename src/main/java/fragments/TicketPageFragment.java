/*
 * Shows one stored ticket as a wallet page. onViewCreated loads the ticket by its id argument,
 * fills the event, title, info, number and field texts, draws the code as a QR image and loads the
 * ticket's picture with Glide. The position label is drawn from the arguments both when the view
 * is created and from updateArguments, which merges new values into the existing bundle so the
 * ticket id stays.
 */
package fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ticket2.Ticket;

import net.branofen.cdc.R;

/**
 * One page of MyTicketActivity: the stored ticket TICKET_ID_ARG names, with its code, as page
 * POSITION_ARG of COUNT_ARG.
 */
public class TicketPageFragment extends Fragment {

    public static final String TICKET_ID_ARG = "ticketId";
    public static final String POSITION_ARG = "position";
    public static final String COUNT_ARG = "count";

    /**
     * Returns 0 when no id was set; requireArguments throws IllegalStateException when the
     * fragment has no arguments at all.
     */
    public long getTicketId() {
        return requireArguments().getLong(TICKET_ID_ARG, 0L);
    }

    /**
     * Takes a new position or count while the page is shown.
     */
    public void updateArguments(Bundle args) {
        // putAll keeps keys that args lacks, so passing only POSITION_ARG leaves the ticket id and
        // count as they were.
        requireArguments().putAll(args);
        // Before the view exists the values are only stored, and onViewCreated shows them later.
        if (getView() != null) {
            showPosition(getView());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_ticket_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showPosition(view);
        Ticket ticket = Ticket.load(getTicketId());
        // When Ticket.load gives null, the page keeps only its position label filled.
        if (ticket == null) {
            return;
        }
        // eventStart is taken as Unix seconds and scaled to milliseconds; the location follows
        // after a comma only when it is not empty.
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY).format(new Date(ticket.eventStart * 1000L));
        ((TextView) view.findViewById(R.id.wallet_page_event)).setText(ticket.eventTitle);
        ((TextView) view.findViewById(R.id.wallet_page_event_info)).setText(
                ticket.eventLocation.isEmpty() ? date : date + ", " + ticket.eventLocation);
        ((TextView) view.findViewById(R.id.wallet_page_title)).setText(ticket.title);
        ((TextView) view.findViewById(R.id.wallet_page_info)).setText(ticket.info);
        ((TextView) view.findViewById(R.id.wallet_page_number)).setText(getString(R.string.wallet_ticket_number, ticket.ticketNo));

        // Primary fields come first, then secondary ones, one "title: value" per line; trim drops
        // the last newline, and two empty lists give an empty text.
        StringBuilder fields = new StringBuilder();
        for (Ticket.InfoField field : ticket.primaryFields) {
            fields.append(field.title).append(": ").append(field.value).append('\n');
        }
        for (Ticket.InfoField field : ticket.secondaryFields) {
            fields.append(field.title).append(": ").append(field.value).append('\n');
        }
        ((TextView) view.findViewById(R.id.wallet_page_fields)).setText(fields.toString().trim());

        ((ImageView) view.findViewById(R.id.wallet_page_code)).setImageBitmap(codeImage(ticket.codeData));
        // An empty image url makes no Glide request, so the image view keeps what the layout gave
        // it.
        if (!ticket.imageUrl.isEmpty()) {
            Glide.with(this).load(ticket.imageUrl).into((ImageView) view.findViewById(R.id.wallet_page_image));
        }
    }

    private void showPosition(View view) {
        ((TextView) view.findViewById(R.id.wallet_page_position)).setText(getString(R.string.wallet_ticket_position,
                requireArguments().getInt(POSITION_ARG), requireArguments().getInt(COUNT_ARG)));
    }

    /**
     * The ticket's code as a QR code, black on white, or null where it cannot be encoded.
     */
    private static Bitmap codeImage(String codeData) {
        try {
            // The bitmap is sized from the matrix rather than from the requested 480, so the pixel
            // array and createBitmap agree.
            BitMatrix matrix = new QRCodeWriter().encode(codeData, BarcodeFormat.QR_CODE, 480, 480);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row at y * width + x, the order createBitmap reads
                    // them in with its stride equal to width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any exception from encoding or bitmap creation gives null, and setImageBitmap(null)
            // leaves the code view empty.
            return null;
        }
    }
}
