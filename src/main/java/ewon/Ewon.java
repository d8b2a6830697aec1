/*
 * Models one device as Gson builds it from the getewons or getewon JSON inside EwonResponse.
 * String getters return "Unknown..." when a field was absent, and list getters create an empty
 * list on first use. As a result, the fallback new Ewon() returned by Request can be used without
 * null checks.
 */
package ewon;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to represent the Ewon object.
 *
 */
public class Ewon {

    private int id;

    private String name;

    private String encodedName;

    private String status;

    private String description;

    private String m2webServer;

    private List<String> customAttributes;

    /**
     * Holds the devices listed under this unit; each LanDevice applies its own placeholder
     * handling.
     */
    private List<LanDevice> lanDevices;

    public int getId() {
        return id;
    }

    public String getName() {
        return verifyData(name);
    }

    public String getEncodedName() {
        return verifyData(encodedName);
    }

    public String getStatus() {
        return verifyData(status);
    }

    public String getDescription() {
        return verifyData(description);
    }

    public String getM2webServer() {
        return verifyData(m2webServer);
    }

    public List<String> getCustomAttributes() {
        if (customAttributes == null) {
            customAttributes = new ArrayList<>();
        }
        return customAttributes;
    }

    public List<LanDevice> getLanDevices() {
        if (lanDevices == null) {
            lanDevices = new ArrayList<>();
        }
        return lanDevices;
    }

    private String verifyData(String data) {
        if (data == null) {
            data = "Unknown...";
        }
        return data;
    }
}
