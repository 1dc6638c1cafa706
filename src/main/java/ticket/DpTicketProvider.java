package ticket;

/**
 * The device-protection ticket sent in the "Dp-Ticket" header. The SDK that issues tickets is not
 * part of this app, so the ticket is empty.
 */
public class DpTicketProvider {

    public static String getTicket() {
        return "";
    }
}
