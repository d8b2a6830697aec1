/*
 * Wraps each API endpoint in a blocking call: every method builds a fresh service through
 * EwonService.createService, runs it synchronously on the caller's thread and turns the reply into
 * a domain object. Account-level methods fall back to empty objects or false on I/O failure, while
 * tag reads and writes turn failures into IllegalStateException. The session id from login feeds
 * logout and the stateful methods; the stateless ones need account credentials on every call.
 */
package ewon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * The class defining a Request object. Contains the logic to send
 * requests to the server and process the responses.
 *
 */
public class Request {

    /**
     * An I/O error or an empty body yields a new SessionResult whose success is false, so
     * getSession then returns its error text instead of an id.
     */
    public SessionResult login(String account, String username,
            String password, String developerId) {
        try {
            Call<SessionResult> call = EwonService.createService()
                    .login(account, username, password, developerId);
            SessionResult r = call.execute().body();
            if (r != null) {
                return r;
            }
        } catch (IOException e) {
        }
        return new SessionResult();
    }

    public boolean logout(String sessionId, String developerId) {
        try {
            Call<SessionResult> call = EwonService.createService()
                    .logout(sessionId, developerId);
            SessionResult r = call.execute().body();
            // Retrofit gives a null body for a non-2xx status, and that case counts as a failed
            // logout.
            if (r == null) {
                return false;
            } else {
                return r.getSuccess();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public Account getAccountInformation(String sessionId, String developerId) {
        try {
            Call<Account> call = EwonService.createService()
                    .getAccountInformation(sessionId, developerId);
            Account account = call.execute().body();
            if (account != null) {
                return account;
            }
        } catch (IOException ex) {
            Logger.getLogger(Request.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
        // Through its getters, the fallback Account reports "Unknown..." for names and empty
        // lists.
        return new Account();
    }

    public List<Ewon> getAccountDevices(String sessionId, String developerId) {
        try {
            Call<EwonResponse> call = EwonService.createService()
                    .getAccountDevices(sessionId, developerId);
            EwonResponse response = call.execute().body();
            if (response != null) {
                // Returns the response's ewons list, which is empty if the JSON had none.
                return response.getEwons();
            }
        } catch (IOException ex) {
            Logger.getLogger(Request.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
        return new ArrayList<>();
    }

    public Ewon getSingleEwon(String ewonName, String sessionId,
            String developerId) {
        try {
            Call<EwonResponse> call = EwonService.createService()
                    .getSingleDevice(ewonName, sessionId, developerId);
            EwonResponse response = call.execute().body();
            if (response != null) {
                // Returns the ewon field as parsed, which is null if the reply lacked it; the new
                // Ewon() below covers only a missing body or an I/O error.
                return response.getEwon();
            }
        } catch (IOException ex) {
            Logger.getLogger(Request.class.getName())
                    .log(Level.SEVERE, null, ex);
        }
        return new Ewon();
    }

    public List<Tag> getInstantTagValuesStateful(String ewonName, String sessionId,
            String developerId, String deviceUsername, String devicePassword) {
        return parseTags(EwonService.createService()
                .executeEbdStateful(ewonName, "$dtIV$ftT",
                        sessionId, developerId, deviceUsername, devicePassword));
    }

    public List<Tag> getInstantTagValuesStateless(String ewonName,
            String account, String username, String password,
            String developerId, String deviceUsername, String devicePassword) {
        return parseTags(EwonService.createService()
                .executeEbdStateless(ewonName, "$dtIV$ftT", account, username,
                        password, developerId, deviceUsername, devicePassword));
    }

    public boolean updateTagValueStateful(String ewonName, String tagName,
            double tagValue, String sessionId, String developerId,
            String deviceUsername, String devicePassword) {
        try {
            Call<ResponseBody> call = EwonService.createService()
                    .updateTagValueStateful(ewonName, tagName, tagValue,
                            sessionId, developerId, deviceUsername, devicePassword);
            // A non-2xx reply has a null body, so body().string() throws NullPointerException, and
            // the catch turns it into IllegalStateException just as it does network errors.
            String response = call.execute().body().string();
            // The reply is plain text, and the code only checks whether "Success" appears anywhere
            // in it.
            return response.contains("Success");
        } catch (IOException | NullPointerException ex) {
            throw new IllegalStateException("Unable to contact device. Please verify entries..");
        }
    }

    public boolean updateTagValueStateless(String ewonName, String tagName,
            double tagValue, String account, String username,
            String password, String developerId,
            String deviceUsername, String devicePassword) {
        try {
            Call<ResponseBody> call = EwonService.createService()
                    .updateTagValueStateless(ewonName, tagName, tagValue,
                            account, username, password,
                            developerId, deviceUsername, devicePassword);
            String response = call.execute().body().string();
            return response.contains("Success");
        } catch (IOException | NullPointerException ex) {
            throw new IllegalStateException("Unable to contact device. Please verify entries..");
        }
    }

    private List<Tag> parseTags(Call<ResponseBody> call) {
        List<Tag> tagList = new ArrayList<>();
        try {
            // Removing every double quote lets quoted names and values parse, but it also strips
            // quotes that belong to a tag name.
            String data = call.execute().body()
                    .string().replace("\"", "");
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
            // the remove below.
            List<String> tagString
                    = new ArrayList<>(Arrays.asList(data.split("\n")));
            // Drops the header row. An empty body splits into one empty string, so no rows remain
            // and the result is empty; trailing newlines add no rows because split discards
            // trailing empty strings.
            tagString.remove(0);
            for (String x : tagString) {
                String[] currentTag = x.split(";");
                // For the row 7;Temp;21.5;0;0;192 this builds Tag(7, 0, 0, 192, "Temp", 21.5). A
                // row with fewer than six fields, or with a non-numeric number field, throws an
                // unchecked exception that is not caught here.
                tagList.add(new Tag(
                        Integer.valueOf(currentTag[0].trim()), // TagId
                        Integer.valueOf(currentTag[3].trim()), // AlState
                        Integer.valueOf(currentTag[4].trim()), // AlType
                        Integer.valueOf(currentTag[5].trim()), // Quality
                        currentTag[1].trim(), // TagName
                        Double.valueOf(currentTag[2].trim()) //TagValue
                ));
            }
            return tagList;
        } catch (IOException | NullPointerException ex) {
            // Network errors and a null body reach the caller as this unchecked exception, so
            // callers of the tag methods must catch it rather than test a return value.
            throw new IllegalStateException("Unable to contact device. Please verify entries..");
        }
    }

}
