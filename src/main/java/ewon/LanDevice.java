/*
 * Describes one entry in an Ewon's lanDevices list, filled by Gson; missing text fields read as
 * "Unknown..." while a missing port stays 0.
 */
package ewon;

public class LanDevice {

    private String name;

    private String description;

    private String ip;

    private String protocol;

    private int port;

    public String getName() {
        return verifyData(name);
    }

    public String getDescription() {
        return verifyData(description);
    }

    public String getIp() {
        return verifyData(ip);
    }

    public String getProtocol() {
        return verifyData(protocol);
    }

    public int getPort() {
        return port;
    }

    private String verifyData(String data) {
        if (data == null) {
            data = "Unknown...";
        }
        return data;
    }
}
