/*
 * Calls each Request operation once with values from the command line and prints what comes back.
 * Login runs first and gives the session string that the account, device listing, single-device
 * and stateful tag calls all reuse. The stateless tag calls send the account credentials instead
 * of a session. Logout runs last, so it follows every call that needs the session. The tag is
 * written twice, once in each style, the second time with the new value plus one.
 */
import ewon.Account;
import ewon.Ewon;
import ewon.Pool;
import ewon.Request;
import ewon.SessionResult;
import ewon.Tag;

import java.util.List;

/**
 * Runs every job of Request once. Arguments: account, username, password, developer ID, device
 * name, device username, device password, tag name, new value.
 */
public class Example {

    public static void main(String[] args) {
        // Nine arguments are needed, in the order of the class comment; with fewer, an
        // ArrayIndexOutOfBoundsException is thrown before any request is made.
        String account = args[0], username = args[1], password = args[2], developerId = args[3];
        String device = args[4], deviceUsername = args[5], devicePassword = args[6];
        String tagName = args[7];
        // A ninth argument that is not a number throws NumberFormatException here, also before
        // login.
        double newValue = Double.parseDouble(args[8]);
        Request request = new Request();

        SessionResult login = request.login(account, username, password, developerId);
        System.out.println("login: success " + login.getSuccess() + ", session " + login.getSession());
        String session = login.getSession();

        Account info = request.getAccountInformation(session, developerId);
        System.out.println("account: " + info.getAccountReference() + " " + info.getAccountName()
                + ", " + info.getCompany() + ", " + info.getAccountType()
                + ", attributes " + info.getCustomAttributes());
        for (Pool pool : info.getPools()) {
            System.out.println("  pool " + pool.getId() + " " + pool.getName());
        }

        // Only the count of each device's LAN devices is printed, not the LAN devices themselves.
        for (Ewon ewon : request.getAccountDevices(session, developerId)) {
            System.out.println("device: " + ewon.getId() + " " + ewon.getName() + " ("
                    + ewon.getStatus() + "), " + ewon.getLanDevices().size() + " LAN device(s)");
        }

        Ewon single = request.getSingleEwon(device, session, developerId);
        System.out.println("single device: " + single.getId() + " " + single.getName() + ", "
                + single.getDescription());

        print("tags with the session", request.getInstantTagValuesStateful(
                device, session, developerId, deviceUsername, devicePassword));
        System.out.println("write with the session: " + request.updateTagValueStateful(
                device, tagName, newValue, session, developerId, deviceUsername, devicePassword));
        print("tags with the credentials", request.getInstantTagValuesStateless(device,
                account, username, password, developerId, deviceUsername, devicePassword));
        // Adding one makes the second write differ from the first: for example, 5.0 is written
        // with the session and 6.0 with the credentials.
        System.out.println("write with the credentials: " + request.updateTagValueStateless(
                device, tagName, newValue + 1, account, username, password, developerId,
                deviceUsername, devicePassword));

        System.out.println("logout: " + request.logout(session, developerId));
    }

    private static void print(String title, List<Tag> tags) {
        System.out.println(title + ":");
        for (Tag tag : tags) {
            System.out.println("  " + tag.getTagId() + " " + tag.getTagName() + " = " + tag.getValue()
                    + " (alarm " + tag.getAlStatus() + "/" + tag.getAlType()
                    + ", quality " + tag.getQuality() + ")");
        }
    }
}
